/*
 * Steps the eraser's mask forward one history entry, when a later entry exists. It then refreshes
 * the enabled state of the undo and redo buttons.
 */
package common;

import android.view.View;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageErager_Layout;

/** The eraser's redo: the mask of the next history step. */
public class RedoClickListener implements View.OnClickListener {
    public Activity_ImageErager_Layout activity;

    public RedoClickListener(Activity_ImageErager_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EraserView eraserView = activity.eraserView;
        eraserView.prepareUndo();
        // At the last entry nothing changes, but the button states below are still refreshed.
        if (eraserView.historyIndex < eraserView.maskHistory.size() - 1) {
            eraserView.historyIndex++;
            // Each stored entry is a full pixel array with a row stride of bitmapWidth, written
            // over the whole mask.
            eraserView.maskBitmap.setPixels(eraserView.maskHistory.get(eraserView.historyIndex), 0, eraserView.bitmapWidth, 0, 0, eraserView.bitmapWidth, eraserView.bitmapHeight);
            eraserView.invalidate();
        }
        activity.updateUndoState();
        activity.updateRedoState();
    }
}
