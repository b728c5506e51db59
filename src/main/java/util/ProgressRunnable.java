package util;

import belledex.photovideomaker.slideshowvideo.editor.Activity_MultiProgress_Layout;

/** Shows CreateImageService's progress (percent) on the multi progress screen once that screen is open. */
public class ProgressRunnable implements Runnable {
    public final int progress;

    public ProgressRunnable(int progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        if (Activity_MultiProgress_Layout.progressBar != null) {
            Activity_MultiProgress_Layout.progressBar.setProgress(progress);
            Activity_MultiProgress_Layout.percentageText.setText(progress + "%");
        }
    }
}
