/*
 * Lists frame templates from a remote catalogue and opens the chosen one in the frame editor. When
 * a network is available, onCreate binds a three-column grid and queues a category request.
 * buildCategoryMenu, once loadState is 1 and menuItems has entries, adds one label per category
 * and queues the frame load. Lists reach the grid only through showFrames. A category click
 * reloads from the server while no frames are held, and otherwise filters them locally. Choosing a
 * thumbnail downloads the full image into a static ImageAssets field and starts the editor.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

import common.BackgroundItem;
import cn.jzvd.JZVideoPlayer;
import common.AppUtils;
import common.Category;
import common.CatalogueErrorListener;
import common.CatalogueRequest;
import common.FrameCategoriesResponseListener;
import common.ThumbAdapter;
import common.FramesResponseListener;
import common.ImageAssets;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import common.VolleyHelper;

public class Activity_Main_Frames_Layout extends Activity {

    public RecyclerView recyclerView;
    /**
     * Category name sent with each frame request; it starts as "List", and a category click
     * replaces it only while the frames list is empty.
     */
    public String category = "List";
    public LinearLayoutManager layoutManager;
    public ThumbAdapter framesAdapter;
    /**
     * Complete frame set that category filtering reads; an empty list sends category clicks back
     * to the server.
     */
    public ArrayList<BackgroundItem> frames = new ArrayList<>();
    /**
     * Buffer for one category's matches, cleared on each filter pass; showFrames shuffles it in
     * place because it is the list given to the adapter.
     */
    public ArrayList<BackgroundItem> filteredFrames = new ArrayList<>();
    public String frameType = "frame";
    /**
     * buildCategoryMenu does anything only when this equals 1.
     */
    public int loadState = 0;
    public LinearLayout backgroundLayout;
    /**
     * Category entries that become menu labels; an empty list means no labels and no frame load.
     */
    public ArrayList<Category> menuItems = new ArrayList<>();
    public AdView adView;
    public LinearLayout adBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_frames_layout);

        // Any exception from the ad SDK or the container lookup is swallowed here, so the screen
        // still works without a banner.
        try{
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception e) {

        }

        // A null result from getActiveNetworkInfo means no active network and leads to the offline
        // dialog below.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            // Bound only when connected; on the offline path recyclerView and backgroundLayout
            // remain null.
            backgroundLayout = findViewById(R.id.lin_background);
            recyclerView = findViewById(R.id.rvVideoData);
            // Three columns; GridLayoutManager is a LinearLayoutManager subclass, which is why the
            // field accepts it.
            layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);

            // Starts only the category request; frames are fetched later by buildCategoryMenu or a
            // category click.
            new FrameCategoriesTask().execute();

            adBackLayout = findViewById(R.id.lin_ad_back);
            adBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }else {

            // No-network dialog with no title bar and a transparent window background.
            final Dialog dialog = new Dialog(Activity_Main_Frames_Layout.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internet_connection_dialog);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            Button btnTryAgain = dialog.findViewById(R.id.btn_try_again);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing start screen so
                    // the user lands back on it rather than on a new copy.
                    Intent intent = new Intent(Activity_Main_Frames_Layout.this, Activity_App_Start_Layout.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }

    /**
     * doInBackground only enqueues the Volley request and returns; the response is handled later
     * by FrameCategoriesResponseListener.
     */
    public class FrameCategoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            Context context = getApplicationContext();
            String url;
            // URL supplied by native code; this request passes null in the slot where the frame
            // load passes the category.
            url = stringFromGetFrameCategory();
            CatalogueRequest request = new CatalogueRequest(Request.Method.POST, url, new FrameCategoriesResponseListener(Activity_Main_Frames_Layout.this), new CatalogueErrorListener(Activity_Main_Frames_Layout.this), null);
            VolleyHelper.getRequestQueue(context).add(request);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Opens the shared progress dialog before queueing the frame request; showFrames dismisses it.
     */
    public class FramesLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(Activity_Main_Frames_Layout.this);
        }

        @Override
        public Void doInBackground(Void... params) {

            Context context = getApplicationContext();
            String url;
            url = stringFromGetframe();

            // The category field is read when the request is built, so a click must store its name
            // before calling execute.
            CatalogueRequest request = new CatalogueRequest(Request.Method.POST, url, new FramesResponseListener(Activity_Main_Frames_Layout.this), new CatalogueErrorListener(Activity_Main_Frames_Layout.this), category);
            VolleyHelper.getRequestQueue(context).add(request);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Static, so it receives the activity as an argument; because it inflates views and starts an
     * AsyncTask, it must be called on the main thread.
     */
    public static void buildCategoryMenu(Activity_Main_Frames_Layout activity_main_frames_layout){
        // Example: loadState 1 and 2 menu items gives 2 labels and one frame load; any other
        // loadState gives neither.
        boolean showMenu = activity_main_frames_layout.loadState == 1 && activity_main_frames_layout.menuItems.size() > 0;

        if (showMenu) {
            // backgroundLayout is never cleared here, so a second call appends a second set of
            // labels.
            for (int i = 0; i < activity_main_frames_layout.menuItems.size(); i++) {

                String categoryName = activity_main_frames_layout.menuItems.get(i).name;

                final LinearLayout newLabel = (LinearLayout) View.inflate(activity_main_frames_layout, R.layout.listitem_menu, null);
                TextView label = newLabel.findViewById(R.id.txt_title);
                label.setText(categoryName);
                label.setTextColor(Color.WHITE);
                label.setTag(categoryName);
                activity_main_frames_layout.backgroundLayout.addView(newLabel);
                // Created through the activity instance so the listener's onClick works on that
                // activity's frames and category fields.
                label.setOnClickListener(activity_main_frames_layout.new FrameCategoryClickListener(categoryName));
            }

            // A single load for the whole menu, using the current category, which is "List" unless
            // a click has already changed it.
            activity_main_frames_layout.new FramesLoadTask().execute();
        }

    }

    public class FrameCategoryClickListener implements View.OnClickListener {
        public final String categoryName;
        public TextView label;

        public FrameCategoryClickListener(String categoryName) {
            this.categoryName = categoryName;
            label = label;

        }

        @Override
        public void onClick(View view) {
            // No frames held yet: remember this category and fetch from the server instead of
            // filtering.
            if(frames.size()==0){
                category = categoryName;
                new FramesLoadTask().execute();
            } else{
                String frameID;
                String frameUrl;
                String frameThumb;
                String frameEn;

                if(filteredFrames.size()>0){
                    filteredFrames.clear();
                }
                // Case-insensitive match: frames tagged "Wedding", "WEDDING" and "Travel" give two
                // copies for a click on "wedding". Copies carry id, url, thumbUrl and imageUrl but
                // no category. No matches hands showFrames an empty list.
                for(int i = 0; i<frames.size(); i++){
                    if(frames.get(i).category.equalsIgnoreCase(categoryName)){
                        frameID = frames.get(i).id;
                        frameUrl = frames.get(i).url;
                        frameThumb = frames.get(i).thumbUrl;
                        frameEn = frames.get(i).imageUrl;

                        BackgroundItem item = new BackgroundItem();
                        item.id = frameID;
                        item.url = frameUrl;
                        item.thumbUrl = frameThumb;
                        item.imageUrl = frameEn;

                        filteredFrames.add(item);
                    }
                }
                showFrames(filteredFrames);
            }
        }
    }

    /**
     * Builds a new adapter over frameList in random order; the shuffle is in place, so the caller
     * sees the new order as well.
     */
    public void showFrames(ArrayList<BackgroundItem> frameList) {

        // Closes the progress dialog opened by FramesLoadTask before the grid is rebuilt.
        AppUtils.progressDialog.dismiss();
        Collections.shuffle(frameList);

        framesAdapter = new ThumbAdapter(Activity_Main_Frames_Layout.this, frameList, new ThumbAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position refers to the same shuffled list the adapter holds; Glide fetches the
                // full imageUrl, not the thumbnail, as a Bitmap.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(Activity_Main_Frames_Layout.this).asBitmap();
                requestBuilder.load(frameList.get(position).imageUrl);
                requestBuilder.into(new SimpleTarget() {
                      @Override public void onResourceReady(Object resource, Transition glideAnimation) {
                          // The editor receives the bitmap through this static field, not the
                          // Intent, and starts only after the download is ready; if loading fails,
                          // this callback does not run and no editor opens.
                          ImageAssets.frameBitmap = (Bitmap) resource;
                          Intent intent = new Intent(Activity_Main_Frames_Layout.this, Activity_Edit_Frames_Layout.class);
                          startActivity(intent);
                      }

                      @Override public void onLoadCleared(Drawable placeholder) {
                          //ignore
                      }
                  });
            }
        });

        recyclerView.setAdapter(framesAdapter);
    }

    /**
     * Native methods; stringFromGetframe and stringFromGetFrameCategory provide the two request
     * URLs used in this class.
     */
    public native String stringFromGetframe();
    public native String stringFromGetframestr1();
    public native String stringFromGetframestr2();
    public native String stringFromGetFrameCategory();
    public native String stringFromGetFrameCategorystr1();

    // Loads library
    static {
        // Loaded during class initialisation so the native methods resolve before first use; a
        // missing library makes loadLibrary throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }


    @Override
    public void onDestroy() {
        // adView stays null only when its constructor threw in onCreate; otherwise it is destroyed
        // before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every JZVideoPlayer player each time the screen is paused.
        JZVideoPlayer.releaseAllVideos();
    }
}
