package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;

/** A photo of the selection panel was tapped: it leaves the selection. */
public class SelectedImageListener {
    public Activity_ImageSelection_Layout activity;

    public SelectedImageListener(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    public void onImageClick(int position) {
        activity.app.removeSelectedImage(position);
        activity.imageCountText.setText(String.valueOf(activity.app.selectedImages.size()));
        activity.selectedImagesAdapter.notifyDataSetChanged();
    }
}
