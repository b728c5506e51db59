package o;

import android.view.View;
import android.widget.Toast;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;

/**
 * The selection's done: copies the chosen photos (the screen's ImageCopyTask), then arrange. A video
 * status is made from exactly eight photos, so in that flow it goes on only with eight.
 */
public class SelectionDoneClickListener implements View.OnClickListener {
    public Activity_ImageSelection_Layout activity;

    public SelectionDoneClickListener(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ("Photo_Video_Status".equals(AudioFileUtils.sourceType) && activity.app.selectedImages.size() != 8) {
            Toast.makeText(activity, "Select exactly 8 photos for a video status", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.okLayout.setVisibility(View.GONE);
        activity.saveProgressBar.setVisibility(View.VISIBLE);
        activity.new ImageCopyTask().execute();
    }
}
