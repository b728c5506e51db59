package common;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the category to the video-status service.
 */
public class VideoListRequest extends StringRequest {
    public String category;

    public VideoListRequest(int method, String url, VideoListResponseListener listener, VideoListErrorListener errorListener, String category) {
        super(method, url, listener, errorListener);
        this.category = category;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        return params;
    }
}
