// Stand-in for ExoMedia's VideoView: a plain player view. It renders nothing (no player or
// renderer is rebuilt); it reports prepared, on the main thread, once a video is set, and keeps
// its playing state.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {
    private OnPreparedListener onPreparedListener;
    private boolean playing;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        new Handler(Looper.getMainLooper()).post(() -> onPreparedListener.onPrepared());
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /** Nothing plays to an end here, so there is nothing to repeat. */
    public void setRepeatMode(int repeatMode) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
