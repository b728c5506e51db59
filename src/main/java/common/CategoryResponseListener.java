package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Background_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_OnlineMusic_Layout;


/**
 * Fills the categories of the background picker or of the online music list and builds its
 * category row, which then loads the items.
 */
public class CategoryResponseListener extends CatalogueListener {
    public Activity_Background_Layout activity;
    public Activity_OnlineMusic_Layout fragment;

    public CategoryResponseListener(Activity_Background_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    public CategoryResponseListener(Activity_OnlineMusic_Layout fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        if (activity != null) {
            activity.categories.addAll(categories(data));
            activity.mode = 1;
            Activity_Background_Layout.showCategories(activity);
        } else {
            fragment.categories.addAll(categories(data));
            fragment.loadState = 1;
            Activity_OnlineMusic_Layout.buildCategoryViews(fragment);
        }
    }
}
