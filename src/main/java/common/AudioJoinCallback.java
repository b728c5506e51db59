package common;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleProgress_Layout;

/** The end of the single video's audio join: only now the export starts, so it reads a complete audio.mp3. */
public class AudioJoinCallback implements ExecuteCallback {
    public final Activity_SingleProgress_Layout activity;

    public AudioJoinCallback(Activity_SingleProgress_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        FFmpeg.executeAsync(activity.ffmpegArgs, new VideoExportCallback(activity, activity.outputVideoPath));
    }
}
