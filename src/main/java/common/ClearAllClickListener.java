package common;

import android.view.View;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;

/** The top bar's "clear all" and the selection panel's "clear": empty the selection. */
public class ClearAllClickListener implements View.OnClickListener {
    public Activity_ImageSelection_Layout activity;

    public ClearAllClickListener(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearSelection();
    }
}
