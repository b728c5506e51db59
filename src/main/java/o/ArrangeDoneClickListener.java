package o;

import android.view.View;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageArrange_Layout;

/** The arrange screen's done: the screen's own done dialog. */
public class ArrangeDoneClickListener implements View.OnClickListener {
    public Activity_ImageArrange_Layout activity;

    public ArrangeDoneClickListener(Activity_ImageArrange_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDoneDialog();
    }
}
