package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_VideoEditor_Layout;

/** Shows the multi video editor's loaded interstitial. */
public class DelayedAdRunnable implements Runnable {
    public final Activity_VideoEditor_Layout activity;

    public DelayedAdRunnable(Activity_VideoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.interstitialAd.show();
    }
}
