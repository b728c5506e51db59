package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;

/** A photo of the grid was tapped: it joins the selection. */
public class ImageAlbumItemListener {
    public Activity_ImageSelection_Layout activity;

    public ImageAlbumItemListener(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    public void onImageClick(ImageItem item) {
        activity.app.addSelectedImage(item);
        activity.imageCountText.setText(String.valueOf(activity.app.selectedImages.size()));
        activity.selectedImagesAdapter.notifyDataSetChanged();
    }
}
