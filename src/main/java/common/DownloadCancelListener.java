package common;

import com.downloader.OnCancelListener;

/**
 * The preview never cancels its download; nothing to do.
 */
public class DownloadCancelListener implements OnCancelListener {
    @Override
    public void onCancel() {
    }
}
