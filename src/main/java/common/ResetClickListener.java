package common;

import android.view.View;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageErager_Layout;

/** The eraser's reset: the whole photo visible again, as a step that undo can take back. */
public class ResetClickListener implements View.OnClickListener {
    public Activity_ImageErager_Layout activity;

    public ResetClickListener(Activity_ImageErager_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EraserView eraserView = activity.eraserView;
        eraserView.prepareUndo();
        eraserView.touchPoint = null;
        eraserView.maskBitmap.setPixels(eraserView.maskHistory.get(0), 0, eraserView.bitmapWidth, 0, 0, eraserView.bitmapWidth, eraserView.bitmapHeight);
        eraserView.addHistory();
        eraserView.invalidate();
    }
}
