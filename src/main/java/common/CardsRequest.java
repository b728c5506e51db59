package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Cards_Layout;

/**
 * Asks the card service for the cards of a category.
 */
public class CardsRequest extends CatalogueRequest {
    public CardsRequest(Activity_Main_Cards_Layout activity, int method, String url, CardsResponseListener listener, CardsErrorListener errorListener, String category) {
        super(method, url, listener, errorListener, category);
    }
}
