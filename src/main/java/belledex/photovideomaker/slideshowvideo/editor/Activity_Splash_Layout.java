/*
 * Splash screen that stores the display size in default shared preferences as screenWidth and
 * screenHeight. After 5000 ms it opens Activity_App_Start_Layout and finishes. onDestroy cancels
 * that pending start if the splash closes first.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

public class Activity_Splash_Layout extends Activity {
    public static boolean statusListShown;
    public Context context;
    public SharedPreferences pref;
    public Handler handler;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context applicationContext = getApplicationContext();
        // Masking screenLayout with 15 keeps the screen size class bits; 4 is extra large and 3 is
        // large.
        boolean isXLargeTablet = (applicationContext.getResources().getConfiguration().screenLayout & 15) == 4;
        boolean isLargeTablet = (applicationContext.getResources().getConfiguration().screenLayout & 15) == 3;
        setContentView(R.layout.activity_splash_layout);
        this.context = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        pref = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("screenWidth", screenWidth);
        edit.putInt("screenHeight", screenHeight);
        // commit writes synchronously, so both sizes are saved before the delayed start runs.
        edit.commit();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                    Intent intent = new Intent(context, Activity_App_Start_Layout.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishing removes the splash, so back does not return to it.
                    finish();
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending runnable on this handler.
        super.onDestroy();
        // Leaving the splash (back) before the delay cancels the pending start screen.
        handler.removeCallbacksAndMessages(null);
    }
}
