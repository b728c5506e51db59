package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Frames_Layout;

/**
 * A failed frame request takes the progress dialog down and says so.
 */
public class FramesErrorListener extends CatalogueErrorListener {
    public FramesErrorListener(Activity_Main_Frames_Layout activity) {
        super(activity);
    }
}
