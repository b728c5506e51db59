/*
 * Reads the shared static list AdItem.exitAdItems once in onCreate and shows it in a three-column
 * grid. The adapter and the click handler both index that same list by position. A tap tries the
 * store app's market URI first and falls back to the web store page when no activity handles it.
 * The two buttons differ only in whether ACTION_CLOSE is broadcast before finish.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import common.AdViewHolder;
import common.ItemClickSupport;

/**
 * Exit screen, opened by back on the start screen. It shows the exit ads that ExitAdsTask left in
 * AdItem.exitAdItems; a tap opens the app's store page. Exit broadcasts "ACTION_CLOSE", which the
 * start screen's CloseReceiver hears, and finishes; Cancel just returns.
 */
public class Activity_Exit_Layout extends Activity {
    /**
     * Holds a reference to the shared list rather than a copy; nothing on this screen changes it.
     */
    public ArrayList<Activity_App_Start_Layout.AdItem> exitAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit_layout);
        exitAds = Activity_App_Start_Layout.AdItem.exitAdItems;

        RecyclerView recyclerView = findViewById(R.id.rvExitAds);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ExitAdsAdapter());
        // The listener is stored in the public field onItemClickListener of the ItemClickSupport
        // built for this list, and position indexes exitAds.
        new ItemClickSupport(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            public void onItemClicked(RecyclerView parent, View convertView, int position, long id) {
                String app_package = exitAds.get(position).packageName;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                }
            }
        };

        findViewById(R.id.btn_exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit broadcast that carries only the action string; only receivers
                // registered for "ACTION_CLOSE" react to it.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
            }
        });
        findViewById(R.id.btn_exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class ExitAdsAdapter extends RecyclerView.Adapter<AdViewHolder> {
        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false));
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            Activity_App_Start_Layout.AdItem adItem = exitAds.get(position);
            // The same loading drawable is both placeholder and error image, so an icon that fails
            // to load keeps showing it.
            Glide.with(Activity_Exit_Layout.this).load(adItem.iconUrl).apply(new RequestOptions().placeholder(R.drawable.ic_loading_gif).error(R.drawable.ic_loading_gif)).into(holder.icon);
            holder.title.setText(adItem.appName);
            holder.title.setSelected(true);
        }

        @Override
        public int getItemCount() {
            // Counts the shared list at each call, so the grid follows whatever it holds when it
            // lays out.
            return exitAds.size();
        }
    }
}
