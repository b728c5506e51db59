package common;

import belledex.photovideomaker.slideshowvideo.editor.Fragment.Activity_VideoStatusList;

/**
 * A failed list request takes the progress dialog down and says so.
 */
public class VideoListErrorListener extends CatalogueErrorListener {

    public VideoListErrorListener(Activity_VideoStatusList activity) {
        super(activity);
    }
}
