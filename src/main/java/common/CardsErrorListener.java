package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Cards_Layout;

/**
 * A failed card request takes the progress dialog down and says so.
 */
public class CardsErrorListener extends CatalogueErrorListener {
    public CardsErrorListener(Activity_Main_Cards_Layout activity) {
        super(activity);
    }
}
