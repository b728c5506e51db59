package common;

import com.android.volley.Response;

import belledex.photovideomaker.slideshowvideo.editor.Activity_MainList_Layout;

/**
 * The country request only reports; its answer is not used.
 */
public class CountrySuccessListener implements Response.Listener<String> {
    public CountrySuccessListener(Activity_MainList_Layout activity) {
    }

    @Override
    public void onResponse(String response) {
    }
}
