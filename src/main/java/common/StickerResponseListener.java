/*
 * Appends the parsed sticker items to allStickers and shows the whole list.
 */
package common;

import org.json.JSONArray;
import org.json.JSONException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * Fills the loaded stickers and shows them.
 */
public class StickerResponseListener extends CatalogueListener {
    public Activity_Sticker_Layout activity;

    public StickerResponseListener(Activity_Sticker_Layout activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        // Appends without clearing, so a later response adds to the earlier stickers.
        activity.allStickers.addAll(items(data));
        activity.showStickers(activity.allStickers);
    }
}
