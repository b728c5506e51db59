/*
 * Keeps one Volley RequestQueue in a static field, built on the application context.
 */
package common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application's one Volley request queue.
 */
public class VolleyHelper {
    private static RequestQueue requestQueue;
    private static Context queueContext;

    public static RequestQueue getRequestQueue(Context context) {
        // A new queue is made on first use, or when the caller's application context differs from
        // the one stored; otherwise every caller gets the same queue.
        if (requestQueue == null || queueContext != context.getApplicationContext()) {
            queueContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(queueContext);
        }
        return requestQueue;
    }
}
