package common;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

/**
 * Shows the template download's percentage in the preview's dialog.
 */
public class DownloadProgressListener implements OnProgressListener {
    public TextView percentText;
    public ProgressBar progressBar;

    public DownloadProgressListener(TextView percentText, ProgressBar progressBar) {
        this.percentText = percentText;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgress(Progress progress) {
        int percent = (int) (progress.currentBytes * 100 / progress.totalBytes);
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }
}
