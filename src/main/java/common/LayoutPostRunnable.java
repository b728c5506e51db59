/*
 * Builds the eraser screen once mainLayout has been laid out and its width is known. It scales the
 * loaded bitmap to fit the w by h area while keeping its aspect ratio, and places an EraserView
 * with the scaled copy centred in that area. It records the view's starting mask, which the reset
 * listener later reads back as history step 0. It then attaches a listener and a tint to each of
 * the four seek bars, attaches the tab listener and selects a tab. The eraserView field must be
 * assigned here before any listener that reads it can run.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RelativeLayout;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageErager_Layout;

/**
 * Runs once the eraser screen is laid out: fits the photo into mainLayout, adds the EraserView
 * with its first history step, and wires the bars and tabs to the screen's listeners.
 */
public class LayoutPostRunnable implements Runnable {
    public Activity_ImageErager_Layout activity;

    public LayoutPostRunnable(Activity_ImageErager_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Activity_ImageErager_Layout a = activity;
        a.w = a.mainLayout.getWidth();
        a.h = a.viewHeight;
        // Takes the smaller ratio so both sides fit. For example, a 2000x1000 photo in a 1080x1500
        // area gives min(0.54, 1.5) = 0.54, so the copy is 1080x540 and is offset by (0, 480).
        float scale = Math.min(a.w / (float) a.bitmap.getWidth(), a.h / (float) a.bitmap.getHeight());
        // Math.max keeps each side at least 1 pixel, because createScaledBitmap rejects a width or
        // height of zero, which a very thin photo could otherwise round down to.
        Bitmap fitted = Bitmap.createScaledBitmap(a.bitmap, Math.max(1, (int) (a.bitmap.getWidth() * scale)), Math.max(1, (int) (a.bitmap.getHeight() * scale)), true);
        a.eraserView = new EraserView(a, fitted, (a.w - fitted.getWidth()) / 2f, (a.h - fitted.getHeight()) / 2f);
        a.mainLayout.addView(a.eraserView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Runs after the view is created so that the untouched mask becomes the first history
        // entry, the one that undo, redo and reset index from.
        a.eraserView.addHistory();
        a.offsetSeekBar.setOnSeekBarChangeListener(a.new CircleSpaceSeekListener());
        a.eraseSizeSeekBar.setOnSeekBarChangeListener(a.new OffsetSeekListener());
        a.smoothSeekBar.setOnSeekBarChangeListener(a.new SmoothSeekListener());
        a.autoEraseSeekBar.setOnSeekBarChangeListener(a.new AutoEraseSeekListener());
        a.tintSeekBar(a.offsetSeekBar, Color.MAGENTA, Color.WHITE, Color.GRAY);
        a.tintSeekBar(a.eraseSizeSeekBar, Color.MAGENTA, Color.WHITE, Color.GRAY);
        a.tintSeekBar(a.smoothSeekBar, Color.MAGENTA, Color.WHITE, Color.GRAY);
        a.tintSeekBar(a.autoEraseSeekBar, Color.MAGENTA, Color.WHITE, Color.GRAY);
        // The listener is attached before the select below, so the selection of tab index 1
        // reaches it.
        a.tabLayout.addOnTabSelectedListener(a.new TabSelectedListener());
        a.tabLayout.getTabAt(1).select();
    }
}
