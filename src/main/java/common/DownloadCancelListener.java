package common;

import com.downloader.OnCancelListener;

import belledex.photovideomaker.slideshowvideo.editor.Activity_StatusPreview_Layout;

/**
 * The preview never cancels its download; nothing to do.
 */
public class DownloadCancelListener implements OnCancelListener {
    public DownloadCancelListener(Activity_StatusPreview_Layout activity) {
    }

    @Override
    public void onCancel() {
    }
}
