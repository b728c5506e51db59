package o;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import belledex.photovideomaker.slideshowvideo.editor.Activity_MainList_Layout;
import belledex.photovideomaker.slideshowvideo.editor.AppSession;

/**
 * The Done button of the video share screens: the video is made, so the session ends and the home
 * menu comes back.
 */
public class DoneClickListener implements View.OnClickListener {
    public final Activity activity;

    public DoneClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppSession.reset();
        Intent intent = new Intent(activity, Activity_MainList_Layout.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
