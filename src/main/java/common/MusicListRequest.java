package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_OnlineMusic_Layout;


/**
 * Asks the online music service for the songs of a category.
 */
public class MusicListRequest extends CatalogueRequest {
    public MusicListRequest(Activity_OnlineMusic_Layout fragment, int method, String url, MusicListResponseListener listener, MusicListErrorListener errorListener, String category) {
        super(method, url, listener, errorListener, category);
    }
}
