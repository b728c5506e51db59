package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ThemeEffect_Layout;

/**
 * Asks the theme service for the themes of a kind ("zip").
 */
public class ThemeRequest extends CatalogueRequest {
    public ThemeRequest(Activity_ThemeEffect_Layout activity, int method, String url, ThemeResponseListener listener, ThemeErrorListener errorListener, String category) {
        super(method, url, listener, errorListener, category);
    }
}
