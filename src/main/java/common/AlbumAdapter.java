package common;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;
import belledex.photovideomaker.slideshowvideo.editor.R;
import belledex.photovideomaker.slideshowvideo.editor.system.App;

/** The album list of the selection screen: each album's first photo, name and count; the chosen one is marked. */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    public Activity_ImageSelection_Layout activity;
    public AlbumItemListener listener;

    public AlbumAdapter(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivAlbumImage);
            name = view.findViewById(R.id.tvAlbumName);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String album = new ArrayList<>(App.instance.albums.keySet()).get(position);
        ArrayList<ImageItem> images = App.instance.albums.get(album);
        holder.name.setText(album + " (" + images.size() + ")");
        holder.itemView.setBackgroundColor(album.equals(ImageAlbumAdapter.currentAlbum()) ? Color.parseColor("#FFD54F") : Color.TRANSPARENT);
        Glide.with(activity).load(images.get(0).imagePath).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumClick(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return App.instance.albums.size();
    }
}
