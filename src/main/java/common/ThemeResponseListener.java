/*
 * Handles a catalogue response for the theme screen. The parsed items are appended to the screen's
 * theme list, a new ThemeAdapter is built on that list and set on the grid, and then the shared
 * progress dialog is dismissed.
 */
package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ThemeEffect_Layout;

/**
 * Fills the themes and shows them in the grid.
 */
public class ThemeResponseListener extends CatalogueListener {
    public Activity_ThemeEffect_Layout activity;

    public ThemeResponseListener(Activity_ThemeEffect_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        // items(data) runs before anything else changes, so if it throws JSONException the grid is
        // not touched and the dismiss below is never reached.
        activity.themes.addAll(items(data));
        activity.adapter = new ThemeAdapter(activity, activity.themes);
        activity.recyclerView.setAdapter(activity.adapter);
        AppUtils.progressDialog.dismiss();
    }
}
