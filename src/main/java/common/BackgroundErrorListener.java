package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Background_Layout;


/**
 * A failed background request takes the progress dialog down and says so.
 */
public class BackgroundErrorListener extends CatalogueErrorListener {
    public BackgroundErrorListener(Activity_Background_Layout activity) {
        super(activity);
    }
}
