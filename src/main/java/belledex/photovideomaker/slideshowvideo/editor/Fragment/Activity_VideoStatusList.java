/*
 * Shows a one-column list of status videos and lets the user narrow it by category. On creation
 * the activity wires eleven category buttons to its own click handler and starts FetchVideosTask,
 * which shows a progress dialog and queues a Volley POST request. That request uses a URL from a
 * native method and the current category, and it is given listener objects that hold this
 * activity. showVideos shuffles the list it receives, dismisses the dialog and installs a fresh
 * adapter whose item clicks open the preview screen. A category tap refetches while allVideos is
 * empty; otherwise it filters allVideos locally.
 */
package belledex.photovideomaker.slideshowvideo.editor.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Collections;

import common.AppUtils;
import common.CatalogueErrorListener;
import common.CatalogueRequest;
import common.VideoListResponseListener;
import common.VideoModel;
import common.VideoStatusAdapter;
import common.VolleyHelper;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Splash_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_StatusPreview_Layout;
import belledex.photovideomaker.slideshowvideo.editor.R;

/**
 * Acts as the click listener for every category button. The back button uses its own anonymous
 * listener instead.
 */
public class Activity_VideoStatusList extends Activity implements View.OnClickListener {

    public int selectedIndex = 0;

    /**
     * Each of these eleven buttons maps to one case in onClick and one fixed category string.
     */
    public LinearLayout loveLayout, birthdayLayout, englishLayout, sadLayout, hindiLayout, punjabiLayout, gujaratiLayout, deshbhaktiLayout, dialogueLayout, teluguLayout, tamilLayout;
    public RecyclerView videoRecyclerView;
    public RelativeLayout backLayout;

    /**
     * This file only reads this list. While it is empty, every category tap starts a new fetch
     * instead of filtering.
     */
    public ArrayList<VideoModel> allVideos = new ArrayList<>();
    /**
     * Sent with each CatalogueRequest. It starts as "List" for the first fetch in onCreate, and
     * only the fetch branches of onClick change it.
     */
    public String category = "List";
    public String defaultCategory = "Spectrum";
    public LinearLayoutManager layoutManager;
    public VideoStatusAdapter adapter;

    /**
     * Reused by every filter tap: it is cleared and refilled, then handed to showVideos, which
     * shuffles it in place.
     */
    public ArrayList<VideoModel> filteredVideos = new ArrayList<>();

    // Native library that provides the video list URL
    static {
        // Runs once when the class is initialised, so the library is loaded before any native
        // method below is called. If the library cannot be found, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videostatuslist);

        loveLayout = (LinearLayout) findViewById(R.id.llLove);
        birthdayLayout = (LinearLayout) findViewById(R.id.llBirthday);
        englishLayout = (LinearLayout) findViewById(R.id.llEnglish);
        sadLayout = (LinearLayout) findViewById(R.id.llSad);
        hindiLayout = (LinearLayout) findViewById(R.id.llHindi);
        gujaratiLayout = (LinearLayout) findViewById(R.id.llGujarati);
        punjabiLayout = (LinearLayout) findViewById(R.id.llPunjabi);
        deshbhaktiLayout = (LinearLayout) findViewById(R.id.llDeshbhakti);
        dialogueLayout = (LinearLayout) findViewById(R.id.llDialogue);
        teluguLayout = (LinearLayout) findViewById(R.id.llTelugu);
        tamilLayout = (LinearLayout) findViewById(R.id.llTamil);
        videoRecyclerView = (RecyclerView) findViewById(R.id.rvVideoData);

        loveLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);
        sadLayout.setOnClickListener(this);
        hindiLayout.setOnClickListener(this);
        gujaratiLayout.setOnClickListener(this);
        punjabiLayout.setOnClickListener(this);
        deshbhaktiLayout.setOnClickListener(this);
        dialogueLayout.setOnClickListener(this);
        teluguLayout.setOnClickListener(this);
        tamilLayout.setOnClickListener(this);

        // A grid with a span count of 1 lays items out in a single column, like a vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        videoRecyclerView.setLayoutManager(layoutManager);

        // execute() runs onPreExecute on this thread straight away, so the progress dialog is up
        // before the layout finishes wiring. The request is sent with category still at its
        // initial "List".
        new FetchVideosTask().execute();
        backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Only queues the network request. Volley performs it on its own threads, so onPostExecute
     * runs as soon as the request is queued, long before any response.
     */
    public class FetchVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown here and left up. Each new task started from onClick shows it again.
            AppUtils.showProgressDialog(Activity_VideoStatusList.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            // The application context is used for the request queue, while both
            // listeners are handed this activity itself.
            final Context context = getApplicationContext();

            // The URL comes entirely from native code and is read each time a task runs.
            String url = stringFromSpectrumVideo();
            // category is read at the moment the request is built. A later change to the field
            // does not affect a request that is already queued.
            VolleyHelper.getRequestQueue(context).add(new CatalogueRequest(Request.Method.POST, url, new VideoListResponseListener(Activity_VideoStatusList.this), new CatalogueErrorListener(Activity_VideoStatusList.this), category));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Nothing happens on completion, because results arrive through the Volley listeners
            // and not through this task.
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Takes ownership of the passed list for display: it is shuffled in place and the item click
     * handler indexes the same list. For example, if filteredVideos is passed, it is reordered and
     * the adapter keeps referring to it.
     */
    public void showVideos(final ArrayList<VideoModel> videos) {
        // Only this method dismisses the progress dialog, and onPostExecute leaves it up. It
        // therefore expects AppUtils.showProgressDialog to have run first, including when it is
        // reached from the filter paths in onClick.
        AppUtils.progressDialog.dismiss();

        // A static field on another class, so its value persists across instances of this activity
        // in the same process.
        if (Activity_Splash_Layout.statusListShown) {
            // The shuffle happens before the adapter is built, so adapter positions match the
            // indices used in onItemClick.
            Collections.shuffle(videos);
            // A new adapter is created on every call rather than updating the old one. Any
            // previous adapter is replaced at setAdapter below.
            adapter = new VideoStatusAdapter(this, videos, new VideoStatusAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(Activity_VideoStatusList.this, Activity_StatusPreview_Layout.class);
                    // The preview screen receives three string extras, keyed "videoUrl", "webmUrl"
                    // and "urltitle". videoName and thumbUrl are not passed on.
                    intent.putExtra("videoUrl", videos.get(position).highresUrl);
                    intent.putExtra("webmUrl", videos.get(position).webmUrl);
                    intent.putExtra("urltitle", videos.get(position).thumbTitle);
                    startActivity(intent);
                }
            });
        } else {
            // The static flag is set the first time a list is shown, and only the first
            // branch runs after that. Both branches build the same adapter with the same click
            // handling.
            Activity_Splash_Layout.statusListShown = true;
            Collections.shuffle(videos);
            adapter = new VideoStatusAdapter(this, videos, new VideoStatusAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(Activity_VideoStatusList.this, Activity_StatusPreview_Layout.class);
                    intent.putExtra("videoUrl", videos.get(position).highresUrl);
                    intent.putExtra("webmUrl", videos.get(position).webmUrl);
                    intent.putExtra("urltitle", videos.get(position).thumbTitle);
                    startActivity(intent);
                }
            });
        }
        // Swapping the adapter resets the list to show the newly shuffled items from the top.
        videoRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the JZVideoPlayer library to release its players whenever the activity leaves the
        // foreground. This stops playback started from list items.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every case follows one pattern. With nothing loaded, it stores its category name and
        // starts a fetch. Otherwise it copies the matching entries of allVideos into
        // filteredVideos and shows them.
        switch (view.getId()) {
            case R.id.llLove:


                // With no data yet there is nothing to filter, so the tap becomes a new request
                // carrying this category.
                if (allVideos.size() == 0) {
                    category = "Love";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    // The guard only skips clear() on an already empty list. Either way the list
                    // is empty before refilling, so results from an earlier category never mix in.
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        // The match ignores case, so entries tagged "love" or "LOVE" both match.
                        // For example, with allVideos categories {"love", "Sad", "LOVE"}, two
                        // copies are added. Each entry's category must be non-null, or
                        // equalsIgnoreCase throws.
                        if (allVideos.get(i).category.equalsIgnoreCase("Love")) {
                            // A new model is built for each match, holding only the five fields
                            // assigned below. The category field is not copied, and the entries in
                            // allVideos are left untouched.
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    // Called even when no entry matched, in which case the list shows no items.
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llBirthday:


                // Same flow as the Love case, with the category string "Birthday".
                if (allVideos.size() == 0) {
                    category = "Birthday";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Birthday")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llHindi:


                // Same flow, with "Hindi". The string set here and the one compared below must
                // stay identical for fetch and filter to agree.
                if (allVideos.size() == 0) {
                    category = "Hindi";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Hindi")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llEnglish:

                // Same flow, with "English".
                if (allVideos.size() == 0) {
                    category = "English";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("English")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llDialogue:


                // Same flow, with "Dialogue".
                if (allVideos.size() == 0) {
                    category = "Dialogue";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Dialogue")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llSad:


                // Same flow, with "Sad".
                if (allVideos.size() == 0) {
                    category = "Sad";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Sad")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llDeshbhakti:


                // Same flow, with "Deshbhakti".
                if (allVideos.size() == 0) {
                    category = "Deshbhakti";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Deshbhakti")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llGujarati:


                // Same flow, with "Gujarati".
                if (allVideos.size() == 0) {
                    category = "Gujarati";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Gujarati")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llPunjabi:


                // Same flow, with "Punjabi".
                if (allVideos.size() == 0) {
                    category = "Punjabi";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Punjabi")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llTelugu:


                // Same flow, with "Telugu".
                if (allVideos.size() == 0) {
                    category = "Telugu";
                    new Activity_VideoStatusList.FetchVideosTask().execute();
                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Telugu")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
            case R.id.llTamil:

                // Same flow, with "Tamil". This is the last case; a click from any view id not
                // listed here does nothing.
                if (allVideos.size() == 0) {
                    category = "Tamil";
                    new Activity_VideoStatusList.FetchVideosTask().execute();

                } else {
                    if (filteredVideos.size() > 0) {
                        filteredVideos.clear();
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).category.equalsIgnoreCase("Tamil")) {
                            VideoModel model = new VideoModel();
                            model.thumbUrl = allVideos.get(i).thumbUrl;
                            model.highresUrl = allVideos.get(i).highresUrl;
                            model.videoName = allVideos.get(i).videoName;
                            model.webmUrl = allVideos.get(i).webmUrl;
                            model.thumbTitle = allVideos.get(i).thumbTitle;
                            filteredVideos.add(model);
                        }
                    }
                    showVideos(filteredVideos);
                }
                break;
        }
    }

    /**
     * Implemented in the library loaded by the static block. Its return value is used directly as
     * the request URL in FetchVideosTask.
     */
    public native String stringFromSpectrumVideo();
    public native String stringFromSpectrumVideostr1();
    public native String stringFromSpectrumVideostr2();

}
