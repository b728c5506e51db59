package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Frames_Layout;

/**
 * Asks the frame service for its categories.
 */
public class FrameCategoriesRequest extends CatalogueRequest {
    public FrameCategoriesRequest(Activity_Main_Frames_Layout activity, int method, String url, FrameCategoriesResponseListener listener, FrameCategoriesErrorListener errorListener) {
        super(method, url, listener, errorListener, null);
    }
}
