package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * Fills the sticker categories and builds the category row, which then loads the stickers.
 */
public class StickerCategoriesResponseListener extends CatalogueListener {
    public Activity_Sticker_Layout activity;

    public StickerCategoriesResponseListener(Activity_Sticker_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        activity.categories.addAll(categories(data));
        activity.mode = 1;
        Activity_Sticker_Layout.showCategories(activity);
    }
}
