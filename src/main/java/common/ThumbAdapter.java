/*
 * Binds a list of BackgroundItem thumbnails into a RecyclerView grid and passes taps on to the
 * screen's listener. Each tile's root view is the ImageView that Glide fills from thumbUrl. A tap
 * goes through onClick, which reports the position the holder has at the moment of the tap. The
 * static download helper fetches a file with PRDownloader and calls the caller's Runnable once the
 * file is on disk.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.R;

/**
 * A grid of catalogue thumbnails (cards, frames, stickers, backgrounds, themes); a tap goes to the
 * screen's click listener.
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    /**
     * The list is held by reference, so changes to it show only after the adapter is notified.
     */
    public ArrayList<BackgroundItem> items;
    public OnItemClickListener listener;

    public ThumbAdapter(Context context, ArrayList<BackgroundItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** The picture a tile shows. */
    public String thumbUrl(BackgroundItem item) {
        return item.thumbUrl;
    }

    /** A tap on a tile: the pickers first fetch the file they read. */
    public void onClick(View view, int position) {
        listener.onItemClick(view, position);
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        // The URL comes through thumbUrl rather than the item's field directly, so a subclass that
        // overrides thumbUrl changes which picture every tile loads.
        Glide.with(context).load(thumbUrl(items.get(position))).into(holder.image);
        // The position is read when the tap happens, not when the tile is bound, so it stays right
        // after inserts or removals; it is RecyclerView.NO_POSITION (-1) if the holder has already
        // left the list.
        holder.image.setOnClickListener(v -> onClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ThumbHolder(View view) {
            super(view);
            // listitem_thumb's root must itself be an ImageView, or this cast throws
            // ClassCastException.
            image = (ImageView) view;
        }
    }

    /** Downloads url as dir/name unless it is there already, then runs done on the main thread. */
    public static void download(Context context, String url, String dir, String name, Runnable done) {
        // Only the file's existence is checked, so any file with that name counts, whatever it
        // holds; done then runs at once on the calling thread and nothing is fetched.
        if (new File(dir, name).exists()) {
            done.run();
            return;
        }
        PRDownloader.download(url, dir, name).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                done.run();
            }

            @Override
            public void onError(Error error) {
                // On failure done is never run, so the caller's next step does not happen; the
                // user only sees the toast.
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
