/*
 * Shows a list of online music tracks grouped by category inside a fragment. onCreateView sets up
 * the list and starts CategoryLoadTask, which queues a network request whose reply goes to
 * CategoryResponseListener. buildCategoryViews adds one tappable title per loaded category, then
 * starts MusicLoadTask to fetch tracks for currentCategory. Tapping a title either fetches that
 * category from the network, when allMusic is still empty, or filters allMusic locally. In both
 * cases the list ends in showMusicList. The network request strings come from native methods in
 * the "native-lib" library, which the static block loads.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Collections;

import cn.jzvd.JZVideoPlayer;
import common.AppUtils;
import common.Category;
import common.CatalogueErrorListener;
import common.CatalogueRequest;
import common.CategoryResponseListener;
import common.MusicAdapter;
import common.MusicInfo;
import common.MusicListResponseListener;
import common.VolleyHelper;

public class Activity_OnlineMusic_Layout extends Fragment {

    public LinearLayout backgroundLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MusicAdapter musicAdapter;

    /**
     * Starts as "List" and is sent with every music-list request. A category tap replaces it only
     * while allMusic is empty; after that, taps filter locally and leave it unchanged.
     */
    public String currentCategory;
    public View rootView;
    public String defaultCategory;
    public ArrayList<Category> categories;
    /**
     * Holds the full track list that category taps filter against. The shown code only creates it
     * empty, so taps fetch from the network until it has been filled.
     */
    public ArrayList<MusicInfo> allMusic;
    /**
     * Reused buffer of copied tracks for the current category. It is cleared and refilled on each
     * tap, then shuffled in place by showMusicList.
     */
    public ArrayList<MusicInfo> filteredMusic;
    /**
     * Only the constructor here assigns this field, setting it to 0. buildCategoryViews does
     * anything only when it is 1.
     */
    public int loadState;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every JZ video player when the fragment pauses, so no preview keeps running
        // after the screen is left.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public Activity_OnlineMusic_Layout(){

        this.loadState = 0;
        this.allMusic = new ArrayList<>();
        this.filteredMusic = new ArrayList<>();
        this.currentCategory = "List";
        this.defaultCategory = "birthday";
        this.categories = new ArrayList<>();

    }


    /**
     * Dismisses the shared progress dialog, whichever path led here. It then shuffles the given
     * list in place, so the caller's list order changes, and attaches a new adapter on each call
     * rather than updating the old one.
     */
    public void showMusicList(ArrayList<MusicInfo> songs) {
        AppUtils.progressDialog.dismiss();
        Collections.shuffle(songs);
        this.musicAdapter = new MusicAdapter(getActivity(), songs);
        this.recyclerView.setAdapter(this.musicAdapter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.activity_onlinemusic_layout, viewGroup, false);

        this.backgroundLayout = rootView.findViewById(R.id.lin_background);
        this.recyclerView = rootView.findViewById(R.id.rvVideoData);
        // A grid with a span count of 1 lays items out as a single vertical column.
        this.layoutManager = new GridLayoutManager(getActivity(), 1);
        this.recyclerView.setLayoutManager(this.layoutManager);

        // Only starts the category request. The view is returned at once, and the list stays empty
        // until showMusicList runs.
        new CategoryLoadTask().execute(new Void[0]);
        return this.rootView;
    }

    /**
     * Resolved from the library that the static block loads. This method's result and that of
     * stringFromOnlineMusicList are passed to CatalogueRequest after the POST method.
     */
    public native String stringFromGetMusicCategory();

    public native String stringFromGetMusicCategorystr1();

    public native String stringFromOnlineMusicList();

    public native String stringFromOnlineMusicListstr1();

    // Adds a title view per loaded category, then loads the music list.
    public static void buildCategoryViews(Activity_OnlineMusic_Layout fragment) {

        // Nothing is added and no music load starts unless the state is 1 and at least one
        // category exists. A second successful call appends a second set of titles, because views
        // are only added and never removed.
        if (fragment.loadState == 1 && fragment.categories.size() > 0) {
            for (int i = 0; i < fragment.categories.size(); i++) {
                String name = fragment.categories.get(i).name;
                LinearLayout linearLayout = (LinearLayout) View.inflate(fragment.getActivity(), R.layout.listitem_menu, null);
                TextView textView = linearLayout.findViewById(R.id.txt_title);
                textView.setText(name);
                textView.setTextColor(Color.WHITE);
                textView.setTag(name);
                fragment.backgroundLayout.addView(linearLayout);
                // Each title gets its own listener that holds its category name, so a tap knows
                // which category to show without reading the view.
                textView.setOnClickListener(fragment.new CategoryClickListener(name));
            }
            // Starts one music load after all titles are in place, using currentCategory ("List"
            // unless a tap has changed it).
            fragment.new MusicLoadTask().execute(new Void[0]);
        }
    }

    public class CategoryClickListener implements View.OnClickListener {
        public final String category;

        public void onClick(View view) {
            int i = 0;
            if (Activity_OnlineMusic_Layout.this.allMusic.size() == 0) {
                Activity_OnlineMusic_Layout.this.currentCategory = this.category;
                new MusicLoadTask().execute(new Void[0]);
            } else {
                if (Activity_OnlineMusic_Layout.this.filteredMusic.size() > 0) {
                    Activity_OnlineMusic_Layout.this.filteredMusic.clear();
                }
                // Example: allMusic has categories "Birthday", "love", "BIRTHDAY" and the tapped
                // name is "birthday". The case-insensitive match copies the first and third
                // tracks, in that order, before showMusicList shuffles them.
                while (i < Activity_OnlineMusic_Layout.this.allMusic.size()) {
                    if (Activity_OnlineMusic_Layout.this.allMusic.get(i).category.equalsIgnoreCase(this.category)) {
                        long id = Activity_OnlineMusic_Layout.this.allMusic.get(i).id;
                        String title = Activity_OnlineMusic_Layout.this.allMusic.get(i).title;
                        String url = Activity_OnlineMusic_Layout.this.allMusic.get(i).url;
                        String musicCategory = Activity_OnlineMusic_Layout.this.allMusic.get(i).category;
                        MusicInfo musicInfo = new MusicInfo();
                        musicInfo.id = id;
                        musicInfo.title = title;
                        musicInfo.url = url;
                        musicInfo.category = musicCategory;
                        Activity_OnlineMusic_Layout.this.filteredMusic.add(musicInfo);
                    }
                    i++;
                }
                Activity_OnlineMusic_Layout.this.showMusicList(Activity_OnlineMusic_Layout.this.filteredMusic);
            }
        }

        public CategoryClickListener(String category) {
            this.category = category;
        }
    }

    /**
     * doInBackground only adds the request to the Volley queue. The reply arrives later through
     * CategoryResponseListener, so onPostExecute here does not mean the data has arrived.
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {
        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            VolleyHelper.getRequestQueue(Activity_OnlineMusic_Layout.this.getContext()).add(new CatalogueRequest(Request.Method.POST, Activity_OnlineMusic_Layout.this.stringFromGetMusicCategory(), new CategoryResponseListener(Activity_OnlineMusic_Layout.this), new CatalogueErrorListener(Activity_OnlineMusic_Layout.this.getActivity()), null));
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    public class MusicLoadTask extends AsyncTask<Void, Void, Void> {
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request is queued. The dialog stays up until
            // showMusicList dismisses it.
            AppUtils.showProgressDialog(Activity_OnlineMusic_Layout.this.getActivity());
        }

        public Void doInBackground(Void... params) {
            // Unlike the category request, which passes null last, this request passes
            // currentCategory as its final argument.
            VolleyHelper.getRequestQueue(Activity_OnlineMusic_Layout.this.getContext()).add(new CatalogueRequest(Request.Method.POST, Activity_OnlineMusic_Layout.this.stringFromOnlineMusicList(), new MusicListResponseListener(Activity_OnlineMusic_Layout.this), new CatalogueErrorListener(Activity_OnlineMusic_Layout.this.getActivity()), Activity_OnlineMusic_Layout.this.currentCategory));
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    static {
        // Runs once when the class is initialised, so the library is loaded before any of the
        // native methods can be called.
        System.loadLibrary("native-lib");
    }
}
