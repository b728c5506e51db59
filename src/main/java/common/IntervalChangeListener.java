package common;

import android.widget.SeekBar;

import java.util.Locale;

import belledex.photovideomaker.slideshowvideo.editor.Activity_VideoEditor_Layout;

/** The seconds-per-photo bar of the multi video editor: steps 0..6 are 1 s to 4 s by half seconds. */
public class IntervalChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final Activity_VideoEditor_Layout activity;

    public IntervalChangeListener(Activity_VideoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.secondsPerImage = 1 + progress * 0.5f;
        activity.app.secondsPerImage = activity.secondsPerImage;
        int total = (int) (activity.secondsPerImage * (activity.images.size() - 1));
        activity.endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", total / 60, total % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
