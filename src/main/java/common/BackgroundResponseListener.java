package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Background_Layout;


/**
 * Fills the loaded backgrounds and shows them.
 */
public class BackgroundResponseListener extends CatalogueListener {
    public Activity_Background_Layout activity;

    public BackgroundResponseListener(Activity_Background_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        activity.allItems.addAll(items(data));
        activity.showBackgrounds(activity.allItems);
    }
}
