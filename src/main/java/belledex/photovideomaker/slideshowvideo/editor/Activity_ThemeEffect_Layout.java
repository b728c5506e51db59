/*
 * Lists theme effects in a two-column grid, fetched from a URL supplied by native-lib. When
 * online, onCreate sets up the grid, starts LoadThemeEffectsTask and wires the back button. When
 * offline, it shows a dialog whose retry button opens Activity_App_Start_Layout.
 * LoadThemeEffectsTask shows a progress dialog, then queues a POST that ThemeResponseListener
 * answers, so the themes arrive after onCreate has returned.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import java.util.ArrayList;

import common.BackgroundItem;
import common.ThemeAdapter;
import common.CatalogueErrorListener;
import common.CatalogueRequest;
import common.ThemeResponseListener;
import cn.jzvd.JZVideoPlayer;
import common.AppUtils;
import common.VolleyHelper;

public class Activity_ThemeEffect_Layout extends Activity {

    static {
        // Must run before any native method is called; otherwise the call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public int mode = 0;
    public LinearLayout backButtonLayout;

    public ThemeAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ArrayList<BackgroundItem> themes = new ArrayList<>();
    /**
     * Sent as the last argument of the theme request.
     */
    public String themeType = "zip";
    public String themeFolder = "zip";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themeeffect_layout);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkAvailable = activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
        if (isNetworkAvailable) {
            recyclerView = (RecyclerView)
                    findViewById(R.id.rvVideoData);
            // Two themes per row.
            layoutManager = new GridLayoutManager(Activity_ThemeEffect_Layout.this, 2);
            recyclerView.setLayoutManager(layoutManager);
            // Started before the back button is wired. The task only queues a request, so onCreate
            // continues right away.
            new LoadThemeEffectsTask().execute();

            // This layout's back control has id lin_ad_back and is a LinearLayout, not the
            // RelativeLayout rel_back used by the sticker screen.
            backButtonLayout = (LinearLayout)
                    findViewById(R.id.lin_ad_back);

            backButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_ThemeEffect_Layout.this.onBackPressed();
                }
            });
        } else {
            // Tapping outside closes the dialog and leaves an empty screen. "Try again" opens the
            // start activity with CLEAR_TOP.
            final Dialog mDialogInterNetAlert = new Dialog(Activity_ThemeEffect_Layout.this);
            mDialogInterNetAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogInterNetAlert.setContentView(R.layout.internet_connection_dialog);
            mDialogInterNetAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mDialogInterNetAlert.setCanceledOnTouchOutside(true);
            Button dialogButton = (Button) mDialogInterNetAlert.findViewById(R.id.btn_try_again);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogInterNetAlert.dismiss();
                    Intent refresh = new Intent(Activity_ThemeEffect_Layout.this, Activity_App_Start_Layout.class);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(refresh);
                }
            });
            mDialogInterNetAlert.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video players are released on every pause, including when the app only goes to the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }

    public native String stringFromGetThemeEffect();

    public native String stringFromGetThemeEffectstr1();

    public native String stringFromGetThemeEffectstr2();

    /**
     * onPreExecute shows the progress dialog on the UI thread before doInBackground queues the
     * request. Nothing in this task dismisses it.
     */
    public class LoadThemeEffectsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(Activity_ThemeEffect_Layout.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            // A POST to the native URL, answered by ThemeResponseListener on success and
            // CatalogueErrorListener on failure.
            CatalogueRequest themeRequest = new CatalogueRequest(Request.Method.POST, stringFromGetThemeEffect(),
                    new ThemeResponseListener(Activity_ThemeEffect_Layout.this),
                    new CatalogueErrorListener(Activity_ThemeEffect_Layout.this), themeType);
            // The shared queue comes from the application context.
            VolleyHelper.getRequestQueue(getApplicationContext()).add(themeRequest);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}
