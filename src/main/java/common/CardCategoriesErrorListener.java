package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Cards_Layout;

/**
 * A failed card category request says so.
 */
public class CardCategoriesErrorListener extends CatalogueErrorListener {
    public CardCategoriesErrorListener(Activity_Main_Cards_Layout activity) {
        super(activity);
    }
}
