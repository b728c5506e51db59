package common;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Main_Frames_Layout;

/**
 * The frames grid: thumbnails; a tap opens the editor.
 */
public class FramesAdapter extends ThumbAdapter {
    public FramesAdapter(Activity_Main_Frames_Layout activity, ArrayList<BackgroundItem> items, OnItemClickListener listener) {
        super(activity, items, listener);
    }
}
