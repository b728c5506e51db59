package common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageArrange_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleImageEdit_Layout;
import belledex.photovideomaker.slideshowvideo.editor.R;
import belledex.photovideomaker.slideshowvideo.editor.system.App;

/** The arrange grid: the copied photos in order; a photo's edit button opens the single image editor. */
public class ImageArrangeAdapter extends RecyclerView.Adapter<ImageArrangeAdapter.Holder> {
    public Activity_ImageArrange_Layout activity;

    public ImageArrangeAdapter(Activity_ImageArrange_Layout activity) {
        this.activity = activity;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView number;
        public View edit;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivArrangeImage);
            number = view.findViewById(R.id.tvArrangeNumber);
            edit = view.findViewById(R.id.tvArrangeEdit);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrange_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final File file = App.instance.imageFiles.get(position);
        holder.number.setText(String.valueOf(position + 1));
        // The editor overwrites the file in place, so its date keys the cached picture.
        Glide.with(activity).load(file).signature(new ObjectKey(file.lastModified())).into(holder.image);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Activity_SingleImageEdit_Layout.class);
                intent.putExtra("editImage", file.getAbsolutePath());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return App.instance.imageFiles.size();
    }
}
