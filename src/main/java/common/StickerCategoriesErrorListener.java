package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * A failed sticker category request says so.
 */
public class StickerCategoriesErrorListener extends CatalogueErrorListener {
    public StickerCategoriesErrorListener(Activity_Sticker_Layout activity) {
        super(activity);
    }
}
