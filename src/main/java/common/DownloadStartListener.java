package common;

import com.downloader.OnStartOrResumeListener;

/**
 * Start of the template download; the dialog already shows 0 %. Errors arrive in
 * DownloadDoneListener.onError.
 */
public class DownloadStartListener implements OnStartOrResumeListener {
    @Override
    public void onStartOrResume() {
    }
}
