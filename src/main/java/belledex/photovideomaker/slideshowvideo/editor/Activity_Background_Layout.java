/*
 * Lets the user pick a slideshow background from a remote catalogue and returns the chosen image's
 * local file path to the calling activity. onCreate starts LoadCategoriesTask, which queues a
 * Volley POST whose response listener receives this activity. showCategories, given that activity,
 * builds one text entry per category and queues the background request for selectedCategory
 * through LoadBackgroundsTask. A category click either asks the server again, while allItems is
 * empty, or filters allItems locally into filteredItems. showBackgrounds fills the three-column
 * grid, and a tap on a tile loads that image and ends the activity with a result.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import cn.jzvd.JZVideoPlayer;
import com.android.volley.Request;
import common.AppUtils;
import common.BackgroundAdapter;
import common.BackgroundItem;
import common.CatalogueErrorListener;
import common.CatalogueRequest;
import common.BackgroundResponseListener;
import common.Category;
import common.CategoryResponseListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import common.VolleyHelper;

public class Activity_Background_Layout extends Activity {

    /**
     * showCategories acts only when this equals 1; it starts at 0, and nothing in this class
     * changes it.
     */
    public int mode = 0;
    /**
     * Full catalogue of backgrounds; while it is empty, a category click asks the server again
     * instead of filtering locally.
     */
    public ArrayList<BackgroundItem> allItems = new ArrayList<>();
    /**
     * Reused by every category click: it is cleared, refilled with copies of the matching allItems
     * entries, then shuffled in place by showBackgrounds.
     */
    public ArrayList<BackgroundItem> filteredItems = new ArrayList<>();
    public LinearLayout categoryContainer;
    /**
     * Implemented in the native library loaded below; stringFromGetBackCategory and
     * stringFromGetbackground supply the request URLs of the two load tasks.
     */
    public native String stringFromGetBackCategory();
    public native String stringFromGetBackCategorystr1();
    public native String stringFromGetbackground();
    public native String stringFromGetbackgroundstr1();
    public native String stringFromGetbackgroundstr2();

    static {
        // Runs when the class is first loaded, before any native method can be called; if the
        // library cannot be found, loading throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Category name sent with the background request; it starts as List and is replaced by a
     * clicked category's name only while allItems is empty.
     */
    public String selectedCategory = "List";
    public String type = "background";
    public BackgroundAdapter adapter;

    public ArrayList<Category> categories = new ArrayList<>();

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public RelativeLayout backButtonLayout;

    // Adds one menu entry per category, then loads the backgrounds of the selected category.
    public static void showCategories(Activity_Background_Layout activity) {
        // Does nothing unless mode is 1 and at least one category exists, so in any other case no
        // entries are added and no backgrounds are requested.
        if (activity.mode == 1 && activity.categories.size() > 0) {
            LinearLayout layoutView;
            TextView eachItem;

            for (int k = 0; k < activity.categories.size(); k++) {
                View.OnClickListener clickListener;
                final String thisCategory = activity.categories.get(k).name;

                // Each entry is inflated without a parent and then appended to categoryContainer,
                // so entries appear in the order of categories.
                layoutView = (LinearLayout) View.inflate(activity, R.layout.listitem_menu, null);

                eachItem = (TextView) layoutView.findViewById(R.id.txt_title);
                eachItem.setText(thisCategory);
                eachItem.setTextColor(Color.WHITE);

                eachItem.setTag(thisCategory);
                activity.categoryContainer.addView(layoutView);


                // The listener captures this entry's category name, so each entry filters or loads
                // by its own name.
                clickListener = activity.new CategoryClickListener(thisCategory);
                eachItem.setOnClickListener(clickListener);
            }
            // Backgrounds are requested once here for the current selectedCategory, which is List
            // unless a click has already changed it.
            Activity_Background_Layout.LoadBackgroundsTask backgroundTask = activity.new LoadBackgroundsTask();
            backgroundTask.execute();
        }
    }

    /**
     * Handles a tap on one category entry; actionName is the category name it filters by or
     * requests.
     */
    public class CategoryClickListener implements View.OnClickListener {
        public final String actionName;
        public TextView titleView;

        public CategoryClickListener(String actionName) {
            this.actionName = actionName;
        }

        @Override
        public void onClick(View v) {
            // With no catalogue cached, the click becomes a server request for this category, and
            // the result arrives through BackgroundResponseListener.
            if (allItems.size() == 0) {
                selectedCategory = actionName;
                Activity_Background_Layout.LoadBackgroundsTask backgroundTask = new Activity_Background_Layout.LoadBackgroundsTask();
                backgroundTask.execute();
            } else {
                if (filteredItems.size() > 0)
                    filteredItems.clear();

                // Matching ignores case, so an item stored under Nature is picked by an entry
                // named nature; the copies carry id, fileName, type and url but not category.
                for (int j = 0; j < allItems.size(); j++){
                    if (allItems.get(j).category.equalsIgnoreCase(actionName)){
                        String id = allItems.get(j).id;
                        String filename = allItems.get(j).fileName;
                        String type = allItems.get(j).type;
                        String url = allItems.get(j).url;
                        BackgroundItem bitem = new BackgroundItem();
                        bitem.id = id;
                        bitem.fileName = filename;
                        bitem.type = type;
                        bitem.url = url;
                        filteredItems.add(bitem);
                    }
                }

                // If no item matches, the grid is shown empty.
                showBackgrounds(filteredItems);
            }
        }
    }

    /**
     * Binds the given list to the grid. It first dismisses AppUtils.progressDialog, the dialog
     * LoadBackgroundsTask shows before its request. The list is shuffled in place, so the caller's
     * list order changes as well.
     */
    public void showBackgrounds(final ArrayList<BackgroundItem> items) {
        AppUtils.progressDialog.dismiss();

        // Shuffling before the adapter is built keeps positions consistent, since the adapter and
        // the click handler below read the same list.
        Collections.shuffle(items);
        adapter = new BackgroundAdapter(Activity_Background_Layout.this, items, new BackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                // The image is fetched as a bitmap first, and the activity returns only when Glide
                // reports it ready; if the load fails, nothing is called here and the screen stays
                // open.
                RequestBuilder<Bitmap> builder = Glide.with(Activity_Background_Layout.this).asBitmap();
                builder.load(items.get(position).url);
                builder.into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition imageTarget) {
                        Bitmap bitmap = (Bitmap) resource;
                        String folderPath = AppUtils.getFolderPath("pvm_background");

                        // Returns the chosen background's local file path to the caller
                        String imagePath = items.get(position).fileName;
                        Intent intent = new Intent();
                        // The path is the folder path, then fileName, then .jpg, with no separator
                        // added; a fileName of sky gives a path ending in sky.jpg.
                        intent.putExtra("url_background", folderPath + imagePath + ".jpg");
                        intent.putExtra("select_background", "url_intent");
                        setResult(RESULT_OK, intent);
                        // finish delivers RESULT_OK and both extras to the activity that started
                        // this one for a result.
                        finish();
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                });
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_background_layout);

        this.categoryContainer = (LinearLayout) findViewById(R.id.lin_background);
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoData);
        // Three columns per row.
        layoutManager = new GridLayoutManager(this, 3);
        // Set layout manager to position the items
        recyclerView.setLayoutManager(layoutManager);
        // Categories are requested first; backgrounds are requested only through showCategories or
        // a category click.
        Activity_Background_Layout.LoadCategoriesTask categoryTask = new Activity_Background_Layout.LoadCategoriesTask();
        categoryTask.execute();

        backButtonLayout = findViewById(R.id.rel_back);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * doInBackground only queues the request and returns at once. The network call then runs on
     * Volley's own threads, and its outcome reaches CategoryResponseListener or
     * CatalogueErrorListener, both of which hold this activity.
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {
        private LoadCategoriesTask() {

        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            Activity_Background_Layout activity = Activity_Background_Layout.this;
            Context applicationContext = Activity_Background_Layout.this.getApplicationContext();
            String url = activity.stringFromGetBackCategory();

            // Passes null as the last argument, where LoadBackgroundsTask passes selectedCategory.
            VolleyHelper.getRequestQueue(applicationContext).add(new CatalogueRequest(Request.Method.POST, url, new CategoryResponseListener(activity), new CatalogueErrorListener(activity), null));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    public class LoadBackgroundsTask extends AsyncTask<Void, Void, Void> {
        private LoadBackgroundsTask() {

        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the request is queued; showBackgrounds dismisses this
            // dialog once the items are shown.
            AppUtils.showProgressDialog(Activity_Background_Layout.this);
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            Activity_Background_Layout activity = Activity_Background_Layout.this;
            Context applicationContext = Activity_Background_Layout.this.getApplicationContext();
            String url = activity.stringFromGetbackground();
            // selectedCategory is read when the task runs, so a click that sets it before starting
            // the task has its category sent.
            CatalogueRequest request = new CatalogueRequest(Request.Method.POST, url, new BackgroundResponseListener(activity), new CatalogueErrorListener(activity), selectedCategory);

            VolleyHelper.getRequestQueue(applicationContext).add(request);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases any video playback held by the player library when the screen leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
