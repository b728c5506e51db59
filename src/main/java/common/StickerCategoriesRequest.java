package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * Asks the sticker service for its categories.
 */
public class StickerCategoriesRequest extends CatalogueRequest {
    public StickerCategoriesRequest(Activity_Sticker_Layout activity, int method, String url, StickerCategoriesResponseListener listener, StickerCategoriesErrorListener errorListener) {
        super(method, url, listener, errorListener, null);
    }
}
