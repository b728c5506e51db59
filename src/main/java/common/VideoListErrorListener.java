package common;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import belledex.photovideomaker.slideshowvideo.editor.Fragment.Activity_VideoStatusList;

/**
 * A failed list request takes the progress dialog down and says so.
 */
public class VideoListErrorListener implements Response.ErrorListener {
    public Activity_VideoStatusList activity;

    public VideoListErrorListener(Activity_VideoStatusList activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.progressDialog.dismiss();
        Toast.makeText(activity, "Could not load the videos", Toast.LENGTH_SHORT).show();
    }
}
