/*
 * Lists card templates from a remote catalogue and opens the chosen one in the card editor. When a
 * network is available, onCreate binds a three-column grid and queues a category request.
 * buildCategoryMenu, once loadState is 1 and menuItems has entries, adds one label per category
 * and queues the card load. Lists reach the grid only through showCards. A category click either
 * reloads from the server with that category, while no cards are held, or filters the held cards
 * locally. Picking a thumbnail downloads the full image, parks it in a static ImageAssets field
 * and starts the editor.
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
import common.CatalogueErrorListener;
import common.CatalogueRequest;
import common.CardCategoriesResponseListener;
import common.ThumbAdapter;
import common.CardsResponseListener;
import common.Category;
import common.ImageAssets;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import common.VolleyHelper;

public class Activity_Main_Cards_Layout extends Activity {

    public RecyclerView recyclerView;
    /**
     * Category name sent with each card request; it starts as "List", and a category click
     * replaces it only while no cards are held.
     */
    public String category = "List";
    public LinearLayoutManager layoutManager;
    public ThumbAdapter cardsAdapter;
    /**
     * Full card set that the category filter reads; while it is empty, a category click goes back
     * to the server instead of filtering.
     */
    public ArrayList<BackgroundItem> cards = new ArrayList<>();
    /**
     * Reused buffer for the current category's matches; it is cleared on each filter pass and is
     * the list handed to the adapter, so showCards shuffles it in place.
     */
    public ArrayList<BackgroundItem> filteredCards = new ArrayList<>();
    public String cardType = "card";
    /**
     * Gate for buildCategoryMenu: the menu is built only when this equals 1.
     */
    public int loadState = 0;
    public LinearLayout backgroundLayout;
    /**
     * Categories to turn into menu labels; when it is empty, buildCategoryMenu adds nothing and
     * starts no load.
     */
    public ArrayList<Category> menuItems = new ArrayList<>();
    public AdView adView;
    public LinearLayout adBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_cards_layout);

        // Banner setup is wrapped so that any exception from the ad SDK or the container lookup
        // leaves the screen working without an ad.
        try{
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception e) {

        }

        // getActiveNetworkInfo returns null when no network is active, and the check below treats
        // that the same as a disconnected network.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            // Views are bound only on the connected path, so recyclerView and backgroundLayout
            // stay null when the offline dialog is shown instead.
            backgroundLayout = findViewById(R.id.lin_background);
            recyclerView = findViewById(R.id.rvVideoData);
            // GridLayoutManager extends LinearLayoutManager, so the field type can hold it; 3 is
            // the column count.
            layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);

            // Only the category request starts here; cards are requested later, from
            // buildCategoryMenu or from a category click.
            new CardCategoriesTask().execute();

            adBackLayout = findViewById(R.id.lin_ad_back);
            adBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }else {

            // Offline path: a dialog with no title and a transparent window, so only the dialog
            // layout's own background shows.
            final Dialog dialog = new Dialog(Activity_Main_Cards_Layout.this);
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
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing start
                    // screen in the task, returning there instead of stacking a new copy.
                    Intent intent = new Intent(Activity_Main_Cards_Layout.this, Activity_App_Start_Layout.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }

    /**
     * The background step only builds and enqueues the Volley request; the reply reaches the
     * listener later, after doInBackground has already returned.
     */
    public class CardCategoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            Context context = getApplicationContext();
            String url;
            url = stringFromGetCardCategory();
            // The URL comes from native code, and this request passes null where the card load
            // passes the category.
            CatalogueRequest request = new CatalogueRequest(Request.Method.POST, url, new CardCategoriesResponseListener(Activity_Main_Cards_Layout.this), new CatalogueErrorListener(Activity_Main_Cards_Layout.this), null);
            VolleyHelper.getRequestQueue(context).add(request);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Shows the shared progress dialog before queueing the card request; showCards is where it
     * gets dismissed.
     */
    public class CardsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(Activity_Main_Cards_Layout.this);
        }

        @Override
        public Void doInBackground(Void... params) {

            Context context = getApplicationContext();
            String url;
            url = stringFromGetcards();

            // The current category value travels with the request, so it must be set before
            // execute is called.
            CatalogueRequest request = new CatalogueRequest(Request.Method.POST, url, new CardsResponseListener(Activity_Main_Cards_Layout.this), new CatalogueErrorListener(Activity_Main_Cards_Layout.this), category);
            VolleyHelper.getRequestQueue(context).add(request);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Static, so it takes the activity explicitly; it inflates views and starts an AsyncTask, so
     * it has to run on the main thread.
     */
    public static void buildCategoryMenu(Activity_Main_Cards_Layout activity_main_cards_layout){
        // Example: loadState 1 with 4 menu items adds 4 labels and starts one card load; loadState
        // 0 or an empty list does neither.
        boolean showMenu = activity_main_cards_layout.loadState == 1 && activity_main_cards_layout.menuItems.size() > 0;

        if (showMenu) {
            // Labels are appended without clearing backgroundLayout, so each call adds another
            // full set.
            for (int i = 0; i < activity_main_cards_layout.menuItems.size(); i++) {

                String categoryName = activity_main_cards_layout.menuItems.get(i).name;

                final LinearLayout newLabel = (LinearLayout) View.inflate(activity_main_cards_layout, R.layout.listitem_menu, null);
                TextView label = newLabel.findViewById(R.id.txt_title);
                label.setText(categoryName);
                label.setTextColor(Color.WHITE);
                label.setTag(categoryName);
                activity_main_cards_layout.backgroundLayout.addView(newLabel);
                // The inner-class creation binds each listener to this activity instance, so
                // onClick reaches its cards and category fields.
                label.setOnClickListener(activity_main_cards_layout.new CardCategoryClickListener(categoryName));
            }

            // One load for the whole menu, using whatever category is current: "List" unless a
            // click has changed it.
            activity_main_cards_layout.new CardsLoadTask().execute();
        }

    }

    public class CardCategoryClickListener implements View.OnClickListener {
        public final String categoryName;
        public TextView label;

        public CardCategoryClickListener(String categoryName) {
            this.categoryName = categoryName;
            label = label;

        }

        @Override
        public void onClick(View view) {
            // With no cards held yet, the click stores this category and runs a fresh server load
            // instead of filtering.
            if(cards.size()==0){
                category = categoryName;
                new CardsLoadTask().execute();
            } else{
                String cardID;
                String cardUrl;
                String cardThumb;
                String cardEn;

                if(filteredCards.size()>0){
                    filteredCards.clear();
                }
                // The match is case-insensitive: with cards in "Love", "love" and "Birthday", a
                // click on "LOVE" copies the first two. Copies keep id, url, thumbUrl and imageUrl
                // but not category. No matches passes an empty list to showCards.
                for(int i = 0; i<cards.size(); i++){
                    if(cards.get(i).category.equalsIgnoreCase(categoryName)){
                        cardID = cards.get(i).id;
                        cardUrl = cards.get(i).url;
                        cardThumb = cards.get(i).thumbUrl;
                        cardEn = cards.get(i).imageUrl;

                        BackgroundItem item = new BackgroundItem();
                        item.id = cardID;
                        item.url = cardUrl;
                        item.thumbUrl = cardThumb;
                        item.imageUrl = cardEn;

                        filteredCards.add(item);
                    }
                }
                showCards(filteredCards);
            }
        }
    }

    /**
     * Swaps in a new adapter for cardList in random order; because the list is shuffled in place,
     * the caller's list changes order too.
     */
    public void showCards(ArrayList<BackgroundItem> cardList) {

        // Closes the shared dialog that CardsLoadTask opened before the grid is replaced.
        AppUtils.progressDialog.dismiss();
        Collections.shuffle(cardList);

        cardsAdapter = new ThumbAdapter(Activity_Main_Cards_Layout.this, cardList, new ThumbAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same shuffled list the adapter was given; Glide decodes the
                // full imageUrl, not the thumbnail, as a Bitmap.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(Activity_Main_Cards_Layout.this).asBitmap();
                requestBuilder.load(cardList.get(position).imageUrl);
                requestBuilder.into(new SimpleTarget() {
                      @Override public void onResourceReady(Object resource, Transition glideAnimation) {
                          // The bitmap is handed over through a static field rather than the
                          // Intent, and the editor starts only once the download is ready; on a
                          // failed load this callback is not reached, so nothing opens.
                          ImageAssets.cardBitmap = (Bitmap) resource;
                          Intent intent = new Intent(Activity_Main_Cards_Layout.this, Activity_Edit_Cards_Layout.class);
                          startActivity(intent);
                      }

                      @Override public void onLoadCleared(Drawable placeholder) {
                          //ignore
                      }
                  });
            }
        });

        recyclerView.setAdapter(cardsAdapter);
    }

    /**
     * Implemented in native code; stringFromGetcards and stringFromGetCardCategory supply the two
     * request URLs used above.
     */
    public native String stringFromGetcards();
    public native String stringFromGetcardsstr1();
    public native String stringFromGetcardsstr2();
    public native String stringFromGetCardCategory();
    public native String stringFromGetCardCategorystr1();

    // Loads library
    static {
        // Runs when the class is initialised, before any native method can be called; if the
        // library is missing, loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every JZVideoPlayer player whenever this screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // adView is null only if the AdView constructor threw in onCreate; otherwise it is
        // destroyed before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
