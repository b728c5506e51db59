package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Cards_Layout;

/**
 * Asks the card service for its categories.
 */
public class CardCategoriesRequest extends CatalogueRequest {
    public CardCategoriesRequest(Activity_Main_Cards_Layout activity, int method, String url, CardCategoriesResponseListener listener, CardCategoriesErrorListener errorListener) {
        super(method, url, listener, errorListener, null);
    }
}
