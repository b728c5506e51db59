package common;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Cards_Layout;

/**
 * The cards grid: thumbnails; a tap opens the editor.
 */
public class CardsAdapter extends ThumbAdapter {
    public CardsAdapter(Activity_Main_Cards_Layout activity, ArrayList<BackgroundItem> items, OnItemClickListener listener) {
        super(activity, items, listener);
    }
}
