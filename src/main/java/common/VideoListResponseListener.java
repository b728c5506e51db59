/*
 * Turns the template catalogue's JSON array into VideoModel objects on the video-status screen.
 * Each element's six string fields are copied into a new model and appended to the screen's
 * allVideos. Once the whole array is read, the full list is handed to showVideos.
 */
package common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belledex.photovideomaker.slideshowvideo.editor.Fragment.Activity_VideoStatusList;

/**
 * Fills the screen's allVideos from the template list and shows them.
 */
public class VideoListResponseListener extends CatalogueListener {
    public Activity_VideoStatusList activity;

    public VideoListResponseListener(Activity_VideoStatusList activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            VideoModel model = new VideoModel();
            // getString throws JSONException when a key is missing, so a bad element stops the
            // loop; the models already added stay in allVideos, but showVideos is not called.
            model.thumbUrl = item.getString("thumbUrl");
            model.highresUrl = item.getString("highresUrl");
            model.videoName = item.getString("videoName");
            model.webmUrl = item.getString("webmUrl");
            model.thumbTitle = item.getString("thumbTitle");
            model.category = item.getString("category");
            // Items are appended, never replaced, so a second response adds its templates after
            // the ones already there.
            activity.allVideos.add(model);
        }
        activity.showVideos(activity.allVideos);
    }
}
