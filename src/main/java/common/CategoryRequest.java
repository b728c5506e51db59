package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * Asks the sticker service for its categories.
 */
public class CategoryRequest extends CatalogueRequest {
    public CategoryRequest(Activity_Sticker_Layout activity, int method, String url, CategoryResponseListener listener, CategoryErrorListener errorListener) {
        super(method, url, listener, errorListener, null);
    }
}
