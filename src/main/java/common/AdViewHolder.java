package common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belledex.photovideomaker.slideshowvideo.editor.R;

/**
 * One cell of the ad grids (start and exit screens): the app's icon and its name.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public AdViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.img_ad_icon);
        title = itemView.findViewById(R.id.txt_ad_name);
    }
}
