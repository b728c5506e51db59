/*
 * Shows each VideoModel as a row with its thumbnail, loaded by Glide, and its videoName. Rows come
 * from the videostatus_listitem layout. A tap on a whole row reports the row's current position to
 * the screen's OnItemClickListener, which decides what happens next.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.R;

/**
 * Rows of the video-status list: the template's thumbnail and name; a tap goes to the listener.
 */
public class VideoStatusAdapter extends RecyclerView.Adapter<VideoStatusAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    /**
     * Held by reference; the adapter reads its size and items at bind time, so callers must notify
     * it after they change the list.
     */
    public ArrayList<VideoModel> videos;
    public OnItemClickListener listener;

    public VideoStatusAdapter(Context context, ArrayList<VideoModel> videos, OnItemClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the context the adapter was given, not the parent's, so the row takes
        // that context's theme.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.videostatus_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoModel model = videos.get(position);
        Glide.with(context).load(model.thumbUrl).into(holder.thumb);
        holder.title.setText(model.videoName);
        // A recycled holder gets a fresh listener on every bind, which replaces the one set for
        // the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION (-1)
                // if the row was just removed.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            // If videostatus_listitem lacks img_thumb or txt_title, the field stays null and the
            // first bind throws NullPointerException.
            thumb = view.findViewById(R.id.img_thumb);
            title = view.findViewById(R.id.txt_title);
        }
    }
}
