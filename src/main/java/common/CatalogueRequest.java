package common;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A catalogue service's form POST: the category, when there is one, goes as field "category".
 */
public class CatalogueRequest extends StringRequest {
    public String category;

    public CatalogueRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String category) {
        super(method, url, listener, errorListener);
        this.category = category;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        if (category != null) {
            params.put("category", category);
        }
        return params;
    }
}
