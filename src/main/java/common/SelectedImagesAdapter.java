/*
 * Lists App.instance.selectedImages in a grid, loading each path with Glide. The count and the
 * rows read that shared list directly, so they stay in step with it. A tap on a row goes to the
 * SelectedImageListener, which removes the image and notifies the adapter. isExpanded decides
 * whether each row's remove mark is visible.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;
import belledex.photovideomaker.slideshowvideo.editor.R;
import belledex.photovideomaker.slideshowvideo.editor.system.App;

/** The selection panel's grid; a tap removes the photo, whose remove mark shows while the panel is open. */
public class SelectedImagesAdapter extends RecyclerView.Adapter<SelectedImagesAdapter.Holder> {
    public Activity_ImageSelection_Layout activity;
    /**
     * Must be assigned before any row is tapped, because the click handler calls it without a
     * check.
     */
    public SelectedImageListener listener;
    /**
     * Read only when a row is bound, so after changing it the owner must notify the adapter for
     * visible rows to update.
     */
    public boolean isExpanded = false;

    public SelectedImagesAdapter(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View remove;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivSelectedPhoto);
            remove = view.findViewById(R.id.tvRemove);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(activity).load(App.instance.selectedImages.get(position).imagePath).into(holder.image);
        holder.remove.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position rather than the bound one, because earlier
                // removals shift rows without rebinding this one.
                listener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return App.instance.selectedImages.size();
    }
}
