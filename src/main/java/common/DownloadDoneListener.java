package common;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_StatusPreview_Layout;

/**
 * End of the template download: on success the preview goes on to photo selection, as it does
 * when the file is already there; on error it says so and stays.
 */
public class DownloadDoneListener implements OnDownloadListener {
    public Activity_StatusPreview_Layout activity;
    public AlertDialog dialog;

    public DownloadDoneListener(Activity_StatusPreview_Layout activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDownloadComplete() {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, Activity_ImageSelection_Layout.class));
        activity.finish();
    }

    @Override
    public void onError(Error error) {
        dialog.dismiss();
        Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
    }
}
