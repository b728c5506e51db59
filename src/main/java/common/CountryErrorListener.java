package common;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import belledex.photovideomaker.slideshowvideo.editor.Activity_MainList_Layout;

/**
 * A failed country request is ignored; the menu does not depend on it.
 */
public class CountryErrorListener implements Response.ErrorListener {
    public CountryErrorListener(Activity_MainList_Layout activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
