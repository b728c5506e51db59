/*
 * Shows downloadable stickers by category and returns the chosen one to the caller as an activity
 * result. When online, onCreate sets up a three-column grid and starts LoadCategoriesTask, whose
 * Volley request is answered through StickerCategoriesResponseListener; when offline, it shows a
 * retry dialog instead. showCategories adds one tappable row per category and starts
 * LoadStickersTask. A row tap either fetches stickers or filters allStickers into
 * filteredStickers. showStickers binds a list to a new StickerAdapter, and a tapped item puts a
 * bitmap from the local sticker folder into the result and finishes.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import common.BackgroundItem;
import common.CatalogueErrorListener;
import common.CatalogueRequest;
import common.Category;
import common.StickerCategoriesResponseListener;
import common.StickerResponseListener;
import common.StickerAdapter;
import cn.jzvd.JZVideoPlayer;
import com.android.volley.Request;
import common.AppUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import common.VolleyHelper;

public class Activity_Sticker_Layout extends Activity {

    static {
        // The native methods below come from this library. If it were not loaded before the first
        // call, that call would throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * showCategories builds rows only when mode is 1. Nothing in this class changes it from 0, so
     * the menu stays empty unless another class sets it first.
     */
    public int mode = 0;
    public RelativeLayout backButtonLayout;
    public StickerAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * This class only reads this list. While it is empty, a category tap starts a new fetch
     * instead of filtering locally.
     */
    public ArrayList<BackgroundItem> allStickers = new ArrayList<>();
    /**
     * Reused on every category tap: it is cleared and refilled, then shuffled in place by
     * showStickers.
     */
    public ArrayList<BackgroundItem> filteredStickers = new ArrayList<>();
    /**
     * Sent as the last argument of the sticker CatalogueRequest. It stays "List" until a tap
     * arrives while allStickers is still empty.
     */
    public String categoryName = "List";
    public String stickerFolder = "sticker";
    public ArrayList<Category> categories = new ArrayList<>();
    public LinearLayout backgroundLayout;
    public String stickerType;

    /**
     * Inflates one listitem_menu row per category, shows the name in white, appends the row to
     * backgroundLayout and attaches a CategoryClickListener bound to that name. It then starts one
     * LoadStickersTask for the current categoryName. If mode is not 1 or there are no categories,
     * it adds no rows and fetches nothing. A second call appends a second set of rows.
     */
    public static void showCategories(Activity_Sticker_Layout activity) {
        if (activity.mode == 1 && activity.categories.size() > 0) {
            for (int i = 0; i < activity.categories.size(); i++) {
                String categoryName = activity.categories.get(i).name;
                TextView titleView;
                LinearLayout categoryView = (LinearLayout) View.inflate(activity, R.layout.listitem_menu, null);
                titleView = categoryView.findViewById(R.id.txt_title);
                titleView.setText(categoryName);
                titleView.setTextColor(Color.WHITE);
                titleView.setTag(categoryName);
                activity.backgroundLayout.addView(categoryView);
                titleView.setOnClickListener(activity.new CategoryClickListener(categoryName));
            }
            // The fetch uses categoryName as it stands now, which is "List" unless an earlier tap
            // changed it.
            activity.new LoadStickersTask().execute();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_layout);

        // If the launching intent has no extras, stickerType stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            stickerType = b.getString("PVM_sticker_type");
        }
        // Connectivity is checked once, at creation. In the offline branch the grid, the back
        // button and the category fetch are never set up.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkAvailable = activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
        if (isNetworkAvailable) {
            backgroundLayout = (LinearLayout)
                    findViewById(R.id.lin_background);
            recyclerView = (RecyclerView)
                    findViewById(R.id.rvVideoData);
            // Three stickers per row.
            layoutManager = new GridLayoutManager(Activity_Sticker_Layout.this, 3);
            recyclerView.setLayoutManager(layoutManager);
            // The task only queues a Volley request. Categories arrive later through
            // StickerCategoriesResponseListener, not in onPostExecute.
            new LoadCategoriesTask().execute();

            backButtonLayout = (RelativeLayout)
                    findViewById(R.id.rel_back);

            backButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_Sticker_Layout.this.onBackPressed();
                }
            });
        } else {
            // Tapping outside the dialog closes it and leaves this screen empty. "Try again"
            // starts Activity_App_Start_Layout with CLEAR_TOP, which removes any activities above
            // an existing instance in the task.
            final Dialog mDialogInterNetAlert = new Dialog(Activity_Sticker_Layout.this);
            mDialogInterNetAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogInterNetAlert.setContentView(R.layout.internet_connection_dialog);
            mDialogInterNetAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mDialogInterNetAlert.setCanceledOnTouchOutside(true);
            Button dialogButton = (Button) mDialogInterNetAlert.findViewById(R.id.btn_try_again);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogInterNetAlert.dismiss();
                    Intent refresh = new Intent(Activity_Sticker_Layout.this, Activity_App_Start_Layout.class);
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
        // Any playing JZVideoPlayer instance is stopped whenever this screen leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the category name captured when its row was built and applies it on each tap.
     */
    public class CategoryClickListener implements View.OnClickListener {
        public TextView titleView;
        public final String categoryName;

        public CategoryClickListener(String label) {
            this.categoryName = label;
            this.titleView = titleView;
        }

        @Override
        public void onClick(View view) {
            // Example: a tap on "Birthday" before any stickers are loaded sets categoryName to
            // "Birthday" and fetches. Once allStickers has entries, the same tap filters locally
            // with no request.
            if (allStickers.size() == 0) {
                Activity_Sticker_Layout.this.categoryName = categoryName;
                new LoadStickersTask().execute();
            } else {
                if (filteredStickers.size() > 0) {
                    filteredStickers.clear();
                }
                for (int i = 0; i < allStickers.size(); i++) {
                    // The match ignores case, so "love" selects items whose category is "Love".
                    // Only id, fileName, title and imageUrl are copied into the new item; its
                    // category field is left at its default.
                    if (allStickers.get(i).category.equalsIgnoreCase(categoryName)) {
                        String id = allStickers.get(i).id;
                        String fileName = allStickers.get(i).fileName;
                        String title = allStickers.get(i).title;
                        String imageUrl = allStickers.get(i).imageUrl;
                        BackgroundItem backgroundItem = new BackgroundItem();
                        backgroundItem.id = id;
                        backgroundItem.fileName = fileName;
                        backgroundItem.title = title;
                        backgroundItem.imageUrl = imageUrl;
                        filteredStickers.add(backgroundItem);
                    }
                }
                // The filtered list is passed by reference, so the shuffle in showStickers
                // reorders filteredStickers itself.
                showStickers(filteredStickers);
            }
        }

    }

    /**
     * Dismisses the progress dialog, shuffles the given list in place and installs a new
     * StickerAdapter over it. Because the adapter gets the same list instance, the click position
     * indexes the shuffled order correctly.
     */
    public void showStickers(final ArrayList<BackgroundItem> stickers) {
        // AppUtils.progressDialog must be non-null here. LoadStickersTask calls
        // AppUtils.showProgressDialog before each fetch.
        AppUtils.progressDialog.dismiss();
        Collections.shuffle(stickers);
        adapter = new StickerAdapter(Activity_Sticker_Layout.this, stickers, new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Each tap starts a new Glide bitmap load of the item's imageUrl. The activity
                // result is set only in onResourceReady.
                RequestBuilder<Bitmap> requestBuilder =
                        Glide.with(Activity_Sticker_Layout.this)
                                .asBitmap();
                requestBuilder.load(stickers.get(position).imageUrl);

                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // stickerType is compared, ignoring case, with six names, and every branch
                        // does the same thing. If none matches, no result is set, so the caller
                        // receives the default RESULT_CANCELED once finish runs.
                        if (stickerType.equalsIgnoreCase("PVM_Advance_Photo_Sticker")) {

                            String stickerPath = AppUtils.getFolderPath("pvm_sticker");
                            String stickerPath1 = stickers.get(position).fileName;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Path example: a folder string "F/" and fileName "star" give
                            // "F/star.png". No separator is added, so the folder string must end
                            // with one. decodeFile returns null when the file is missing or cannot
                            // be decoded, and the extra is then null.
                            Bitmap image = BitmapFactory.decodeFile(stickerPath + (stickerPath1) + ".png", options);

                            Intent intent = new Intent();
                            intent.putExtra("sticker_intent", image);
                            setResult(RESULT_OK, intent);

                        } else if (stickerType.equalsIgnoreCase("PVM_Frame_Photo_Sticker")) {

                            String stickerPath = AppUtils.getFolderPath("pvm_sticker");
                            String stickerPath1 = stickers.get(position).fileName;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap image = BitmapFactory.decodeFile(stickerPath + (stickerPath1) + ".png", options);

                            Intent intent = new Intent();
                            intent.putExtra("sticker_intent", image);
                            setResult(RESULT_OK, intent);

                        } else if (stickerType.equalsIgnoreCase("PVM_Card_Photo_Sticker")) {

                            String stickerPath = AppUtils.getFolderPath("pvm_sticker");
                            String stickerPath1 = stickers.get(position).fileName;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap image = BitmapFactory.decodeFile(stickerPath + (stickerPath1) + ".png", options);

                            Intent intent = new Intent();
                            intent.putExtra("sticker_intent", image);
                            setResult(RESULT_OK, intent);

                        } else if (stickerType.equalsIgnoreCase("PVM_Single_Photo_Sticker")) {

                            String stickerPath = AppUtils.getFolderPath("pvm_sticker");
                            String stickerPath1 = stickers.get(position).fileName;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap image = BitmapFactory.decodeFile(stickerPath + (stickerPath1) + ".png", options);

                            Intent intent = new Intent();
                            intent.putExtra("sticker_intent", image);
                            setResult(RESULT_OK, intent);

                        } else if (stickerType.equalsIgnoreCase("PVM_Single_Video_Sticker")) {

                            String stickerPath = AppUtils.getFolderPath("pvm_sticker");
                            String stickerPath1 = stickers.get(position).fileName;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap image = BitmapFactory.decodeFile(stickerPath + (stickerPath1) + ".png", options);

                            Intent intent = new Intent();
                            intent.putExtra("sticker_intent", image);
                            setResult(RESULT_OK, intent);

                        } else if (stickerType.equalsIgnoreCase("PVM_Multi_Video_Sticker")) {

                            String stickerPath = AppUtils.getFolderPath("pvm_sticker");
                            String stickerPath1 = stickers.get(position).fileName;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap image = BitmapFactory.decodeFile(stickerPath + (stickerPath1) + ".png", options);

                            Intent intent = new Intent();
                            intent.putExtra("sticker_intent", image);
                            setResult(RESULT_OK, intent);

                        }
                        // The activity finishes after every successful load, whether or not a
                        // branch matched.
                        finish();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On a failed download only a toast appears, and the activity stays open
                        // for another choice.
                        Toast.makeText(Activity_Sticker_Layout.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Replaces any previous adapter, so the grid shows only the latest list.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Implemented in native-lib. LoadCategoriesTask passes its result as the category request URL.
     */
    public native String stringFromGetStickerCategory();

    public native String stringFromGetStickerCategorystr1();

    /**
     * doInBackground only builds and queues the request, and Volley performs the network call on
     * its own threads. Unlike LoadStickersTask, this task shows no progress dialog.
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // A POST request whose last argument is null, where the sticker request passes
            // categoryName.
            CatalogueRequest categoryRequest = new CatalogueRequest(Request.Method.POST, stringFromGetStickerCategory(), new StickerCategoriesResponseListener(Activity_Sticker_Layout.this), new CatalogueErrorListener(Activity_Sticker_Layout.this), null);
            // The request queue is obtained through the application context rather than the
            // activity.
            VolleyHelper.getRequestQueue(getApplicationContext()).add(categoryRequest);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Implemented in native-lib. LoadStickersTask uses its result as the sticker request URL.
     */
    public native String stringFromGetstickers();

    public native String stringFromGetstickersstr1();

    public native String stringFromGetstickersstr2();

    /**
     * onPreExecute runs on the UI thread, so the progress dialog is showing before the request is
     * queued.
     */
    public class LoadStickersTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(Activity_Sticker_Layout.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            CatalogueRequest stickerRequest = new CatalogueRequest(Request.Method.POST,
                    stringFromGetstickers(),
                    new StickerResponseListener(Activity_Sticker_Layout.this),
                    new CatalogueErrorListener(Activity_Sticker_Layout.this), categoryName);
            VolleyHelper.getRequestQueue(getApplicationContext()).add(stickerRequest);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}
