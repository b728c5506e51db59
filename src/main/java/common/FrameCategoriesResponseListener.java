package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Frames_Layout;

/**
 * Fills the frame categories and builds the category row, which then loads the frames.
 */
public class FrameCategoriesResponseListener extends CatalogueListener {
    public Activity_Main_Frames_Layout activity;

    public FrameCategoriesResponseListener(Activity_Main_Frames_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        activity.menuItems.addAll(categories(data));
        activity.loadState = 1;
        Activity_Main_Frames_Layout.buildCategoryMenu(activity);
    }
}
