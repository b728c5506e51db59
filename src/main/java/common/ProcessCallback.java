package common;

import android.content.Intent;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;

import belledex.photovideomaker.slideshowvideo.editor.Activity_StatusProcess_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_StatusShare_Layout;

/**
 * End of the status render: on success the share screen plays the output (EXTRA_TEXT = its path);
 * on failure it says so. Either way the process screen closes.
 */
public class ProcessCallback implements ExecuteCallback {
    public Activity_StatusProcess_Layout activity;

    public ProcessCallback(Activity_StatusProcess_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        if (returnCode == 0) {
            Intent intent = new Intent(activity, Activity_StatusShare_Layout.class);
            intent.putExtra(Intent.EXTRA_TEXT, activity.outputPath);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "The video could not be made", Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
