package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;
import belledex.photovideomaker.slideshowvideo.editor.R;
import belledex.photovideomaker.slideshowvideo.editor.system.App;

/** The photo grid of the selection screen: the photos of the chosen album (the first album until one is chosen). */
public class ImageAlbumAdapter extends RecyclerView.Adapter<ImageAlbumAdapter.Holder> {
    public Activity_ImageSelection_Layout activity;
    public ImageAlbumItemListener listener;

    public ImageAlbumAdapter(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    public static String currentAlbum() {
        App app = App.instance;
        if (app.currentAlbum == null && !app.albums.isEmpty()) {
            return app.albums.keySet().iterator().next();
        }
        return app.currentAlbum;
    }

    public static ArrayList<ImageItem> images() {
        ArrayList<ImageItem> images = App.instance.albums.get(currentAlbum());
        return images == null ? new ArrayList<ImageItem>() : images;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivAlbumPhoto);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ImageItem item = images().get(position);
        Glide.with(activity).load(item.imagePath).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images().size();
    }
}
