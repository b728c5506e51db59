package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * Asks the sticker service for the stickers of a category.
 */
public class StickerRequest extends CatalogueRequest {
    public StickerRequest(Activity_Sticker_Layout activity, int method, String url, StickerResponseListener listener, StickerErrorListener errorListener, String category) {
        super(method, url, listener, errorListener, category);
    }
}
