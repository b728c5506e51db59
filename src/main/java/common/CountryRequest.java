package common;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import belledex.photovideomaker.slideshowvideo.editor.Activity_MainList_Layout;

/**
 * The home menu's country request: posts the locale's country and the tile's creation type.
 */
public class CountryRequest extends StringRequest {
    public Activity_MainList_Layout activity;
    public String countryCode;

    public CountryRequest(Activity_MainList_Layout activity, int method, String url, CountrySuccessListener listener, CountryErrorListener errorListener, String countryCode) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.countryCode = countryCode;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("country", countryCode);
        params.put("creation_type", activity.creationType);
        return params;
    }
}
