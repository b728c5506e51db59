package common;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed country request is ignored; the menu does not depend on it.
 */
public class CountryErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
