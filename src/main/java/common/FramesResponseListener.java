package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Frames_Layout;

/**
 * Fills the loaded frames and shows them.
 */
public class FramesResponseListener extends CatalogueListener {
    public Activity_Main_Frames_Layout activity;

    public FramesResponseListener(Activity_Main_Frames_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        activity.frames.addAll(items(data));
        activity.showFrames(activity.frames);
    }
}
