package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Background_Layout;


/**
 * Asks the background service for the backgrounds of a category.
 */
public class BackgroundRequest extends CatalogueRequest {
    public BackgroundRequest(Activity_Background_Layout activity, int method, String url, BackgroundResponseListener listener, BackgroundErrorListener errorListener, String category) {
        super(method, url, listener, errorListener, category);
    }
}
