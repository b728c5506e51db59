package common;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed catalogue request takes the progress dialog down and says so.
 */
public class CatalogueErrorListener implements Response.ErrorListener {
    public Context context;

    public CatalogueErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (AppUtils.progressDialog != null) {
            AppUtils.progressDialog.dismiss();
        }
        Toast.makeText(context, "Could not load the list, please try again", Toast.LENGTH_SHORT).show();
    }
}
