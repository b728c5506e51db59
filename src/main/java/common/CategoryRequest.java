package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Background_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_OnlineMusic_Layout;


/**
 * Asks the background or the online music service for its categories.
 */
public class CategoryRequest extends CatalogueRequest {
    public CategoryRequest(Activity_Background_Layout activity, int method, String url, CategoryResponseListener listener, CategoryErrorListener errorListener) {
        super(method, url, listener, errorListener, null);
    }

    public CategoryRequest(Activity_OnlineMusic_Layout fragment, int method, String url, CategoryResponseListener listener, CategoryErrorListener errorListener) {
        super(method, url, listener, errorListener, null);
    }
}
