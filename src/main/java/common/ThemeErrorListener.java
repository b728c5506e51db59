package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ThemeEffect_Layout;

/**
 * A failed theme request takes the progress dialog down and says so.
 */
public class ThemeErrorListener extends CatalogueErrorListener {
    public ThemeErrorListener(Activity_ThemeEffect_Layout activity) {
        super(activity);
    }
}
