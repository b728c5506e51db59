package common;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a catalogue answer {"success": 1, "data": [...]} and hands its data to the screen; an
 * answer it cannot read goes the way of a failed request.
 */
public abstract class CatalogueListener implements Response.Listener<String> {
    public Context context;

    public CatalogueListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("success") != 1) {
                throw new JSONException("success " + json.get("success"));
            }
            onData(json.getJSONArray("data"));
        } catch (JSONException e) {
            new CatalogueErrorListener(context).onErrorResponse(new ParseError(e));
        }
    }

    public abstract void onData(JSONArray data) throws JSONException;

    public static ArrayList<Category> categories(JSONArray data) throws JSONException {
        ArrayList<Category> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            Category category = new Category();
            category.name = data.getJSONObject(i).getString("name");
            list.add(category);
        }
        return list;
    }

    public static ArrayList<BackgroundItem> items(JSONArray data) throws JSONException {
        ArrayList<BackgroundItem> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject json = data.getJSONObject(i);
            BackgroundItem item = new BackgroundItem();
            item.id = json.optString("id", null);
            item.category = json.optString("category", null);
            item.title = json.optString("title", null);
            item.fileName = json.optString("fileName", null);
            item.type = json.optString("type", null);
            item.url = json.optString("url", null);
            item.thumbUrl = json.optString("thumbUrl", null);
            item.imageUrl = json.optString("imageUrl", null);
            list.add(item);
        }
        return list;
    }
}
