package common;

import com.downloader.OnStartOrResumeListener;

import belledex.photovideomaker.slideshowvideo.editor.Activity_StatusPreview_Layout;

/**
 * Start of the template download; the dialog already shows 0 %. Errors arrive in
 * DownloadDoneListener.onError.
 */
public class DownloadErrorListener implements OnStartOrResumeListener {
    public DownloadErrorListener(Activity_StatusPreview_Layout activity) {
    }

    @Override
    public void onStartOrResume() {
    }
}
