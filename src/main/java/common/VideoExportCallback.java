/*
 * Receives mobile-ffmpeg's result for the single-video export. A return code of 0 opens the share
 * screen with the output path as EXTRA_TEXT, and any other code shows a toast. The progress screen
 * finishes in both cases.
 */
package common;

import android.content.Intent;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;

import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleProgress_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_VideoShare_Layout;

/** The end of the single video's export: on success the share screen opens with the video's path. */
public class VideoExportCallback implements ExecuteCallback {
    public final Activity_SingleProgress_Layout activity;
    public final String outputPath;

    public VideoExportCallback(Activity_SingleProgress_Layout activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        // mobile-ffmpeg reports success as 0; every other value, including a cancelled run, takes
        // the failure branch.
        if (returnCode == 0) {
            activity.startActivity(new Intent(activity, Activity_VideoShare_Layout.class).putExtra(Intent.EXTRA_TEXT, outputPath));
        } else {
            Toast.makeText(activity, "The video could not be made", Toast.LENGTH_SHORT).show();
        }
        // Finishing after startActivity leaves only the share screen on success, and on failure
        // returns the user to the screen before the progress screen.
        activity.finish();
    }
}
