package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Cards_Layout;

/**
 * Fills the card categories and builds the category row, which then loads the cards.
 */
public class CardCategoriesResponseListener extends CatalogueListener {
    public Activity_Main_Cards_Layout activity;

    public CardCategoriesResponseListener(Activity_Main_Cards_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        activity.menuItems.addAll(categories(data));
        activity.loadState = 1;
        Activity_Main_Cards_Layout.buildCategoryMenu(activity);
    }
}
