/*
 * Receives mobile-ffmpeg's result for CreateVideoService's render. On return code 0 it opens the
 * share screen with the service's outputPath as EXTRA_TEXT. On any other code it only shows a
 * toast.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.ExecuteCallback;

import belledex.photovideomaker.slideshowvideo.editor.Activity_VideoShare_Layout;
import belledex.photovideomaker.slideshowvideo.editor.service.CreateVideoService;

/** The end of CreateVideoService's render: on success the share screen opens with the video's path. */
public class VideoExecuteCallback implements ExecuteCallback {
    public final CreateVideoService service;

    public VideoExecuteCallback(CreateVideoService service) {
        this.service = service;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        // The application context is used because the callback belongs to a service, which has no
        // activity of its own to start screens from.
        Context context = service.getApplicationContext();
        if (returnCode != 0) {
            Toast.makeText(context, "The video could not be made", Toast.LENGTH_SHORT).show();
            // On failure no screen is opened, so whatever screen is showing stays in place.
            return;
        }
        Intent intent = new Intent(context, Activity_VideoShare_Layout.class);
        intent.putExtra(Intent.EXTRA_TEXT, service.outputPath);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
