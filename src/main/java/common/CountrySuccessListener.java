package common;

import com.android.volley.Response;

/**
 * The country request only reports; its answer is not used.
 */
public class CountrySuccessListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
    }
}
