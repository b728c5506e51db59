package o;

import android.view.View;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;

/** The selection panel's "clear": empties the selection. */
public class ClearClickListener implements View.OnClickListener {
    public Activity_ImageSelection_Layout activity;

    public ClearClickListener(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearSelection();
    }
}
