/*
 * Posted as a Runnable so the editor's interstitialAd is shown from whatever queue runs it.
 */
package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleVideoEditor_Layout;

/** Shows the single video editor's loaded interstitial. */
public class ShowInterstitialTask implements Runnable {
    public final Activity_SingleVideoEditor_Layout activity;

    public ShowInterstitialTask(Activity_SingleVideoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.interstitialAd.show();
    }
}
