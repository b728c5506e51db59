package common;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belledex.photovideomaker.slideshowvideo.editor.Fragment.Activity_VideoStatusList;

/**
 * Reads {"success": 1, "data": [...]} into the screen's allVideos and shows them.
 */
public class VideoListResponseListener implements Response.Listener<String> {
    public Activity_VideoStatusList activity;

    public VideoListResponseListener(Activity_VideoStatusList activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("success") == 1) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    VideoModel model = new VideoModel();
                    model.thumbUrl = item.getString("thumbUrl");
                    model.highresUrl = item.getString("highresUrl");
                    model.videoName = item.getString("videoName");
                    model.webmUrl = item.getString("webmUrl");
                    model.thumbTitle = item.getString("thumbTitle");
                    model.category = item.getString("category");
                    activity.allVideos.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showVideos(activity.allVideos);
    }
}
