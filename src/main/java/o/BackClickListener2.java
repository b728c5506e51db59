package o;

import android.view.View;

import belledex.photovideomaker.slideshowvideo.editor.Activity_VideoEditor_Layout;

/** The multi video editor's back button: the same as the back key. */
public class BackClickListener2 implements View.OnClickListener {
    public final Activity_VideoEditor_Layout activity;

    public BackClickListener2(Activity_VideoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
