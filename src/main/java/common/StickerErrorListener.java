package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * A failed sticker request takes the progress dialog down and says so.
 */
public class StickerErrorListener extends CatalogueErrorListener {
    public StickerErrorListener(Activity_Sticker_Layout activity) {
        super(activity);
    }
}
