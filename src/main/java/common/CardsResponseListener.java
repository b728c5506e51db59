package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Cards_Layout;

/**
 * Fills the loaded cards and shows them.
 */
public class CardsResponseListener extends CatalogueListener {
    public Activity_Main_Cards_Layout activity;

    public CardsResponseListener(Activity_Main_Cards_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        activity.cards.addAll(items(data));
        activity.showCards(activity.cards);
    }
}
