package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Frames_Layout;

/**
 * A failed frame category request says so.
 */
public class FrameCategoriesErrorListener extends CatalogueErrorListener {
    public FrameCategoriesErrorListener(Activity_Main_Frames_Layout activity) {
        super(activity);
    }
}
