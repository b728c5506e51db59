package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Frames_Layout;

/**
 * Asks the frame service for the frames of a category.
 */
public class FramesRequest extends CatalogueRequest {
    public FramesRequest(Activity_Main_Frames_Layout activity, int method, String url, FramesResponseListener listener, FramesErrorListener errorListener, String category) {
        super(method, url, listener, errorListener, category);
    }
}
