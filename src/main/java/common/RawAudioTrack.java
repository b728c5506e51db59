package common;

import belledex.photovideomaker.slideshowvideo.editor.R;

/** The track in res/raw that the editors play and render when no music was picked. */
public class RawAudioTrack {
    public int getMusicResId() {
        return R.raw.slideshow_tune;
    }
}
