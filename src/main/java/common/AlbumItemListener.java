package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;

/** An album was chosen: the photo grid shows its photos. */
public class AlbumItemListener {
    public Activity_ImageSelection_Layout activity;

    public AlbumItemListener(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    public void onAlbumClick(String album) {
        activity.app.currentAlbum = album;
        activity.albumAdapter.notifyDataSetChanged();
        activity.imageAlbumAdapter.notifyDataSetChanged();
        activity.imageAlbumRecycler.scrollToPosition(0);
    }
}
