package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * A failed sticker category request says so.
 */
public class CategoryErrorListener extends CatalogueErrorListener {
    public CategoryErrorListener(Activity_Sticker_Layout activity) {
        super(activity);
    }
}
