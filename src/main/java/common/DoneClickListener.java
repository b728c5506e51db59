package common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageArrange_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_MainList_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleProgress_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleVideoEditor_Layout;
import belledex.photovideomaker.slideshowvideo.editor.AppSession;

/**
 * The Done button of the screens that hand themselves in:
 * - photo selection: copies the chosen photos (the screen's ImageCopyTask), then arrange. A video
 *   status is made from exactly eight photos, so in that flow it goes on only with eight, and a
 *   slideshow's transitions need at least two;
 * - arrange: the screen's own done dialog;
 * - the single video editor: saves the canvas (photo, border frame, stickers, texts) at 480x480 as the
 *   video's image, sets the theme's frame pattern and the music for the export, and opens the progress
 *   screen;
 * - the video share screens: the video is made, so the session ends and the home menu comes back.
 */
public class DoneClickListener implements View.OnClickListener {
    public final Activity activity;

    public DoneClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity instanceof Activity_ImageSelection_Layout) {
            selectionDone((Activity_ImageSelection_Layout) activity);
        } else if (activity instanceof Activity_ImageArrange_Layout) {
            ((Activity_ImageArrange_Layout) activity).showDoneDialog();
        } else if (activity instanceof Activity_SingleVideoEditor_Layout) {
            singleVideoDone((Activity_SingleVideoEditor_Layout) activity);
        } else {
            AppSession.reset();
            Intent intent = new Intent(activity, Activity_MainList_Layout.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    private static void selectionDone(Activity_ImageSelection_Layout activity) {
        if ("Photo_Video_Status".equals(AudioFileUtils.sourceType) && activity.app.selectedImages.size() != 8) {
            Toast.makeText(activity, "Select exactly 8 photos for a video status", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("Photo_Video_Maker".equals(AudioFileUtils.sourceType) && activity.app.selectedImages.size() < 2) {
            Toast.makeText(activity, "Select at least 2 photos for a slideshow", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.okLayout.setVisibility(View.GONE);
        activity.saveProgressBar.setVisibility(View.VISIBLE);
        activity.new ImageCopyTask().execute();
    }

    private static void singleVideoDone(Activity_SingleVideoEditor_Layout activity) {
        if (Activity_SingleVideoEditor_Layout.currentSticker != null) {
            Activity_SingleVideoEditor_Layout.currentSticker.setInEdit(false);
        }
        View canvasView = Activity_SingleVideoEditor_Layout.canvasLayout;
        Bitmap canvas = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(canvas));
        File image = new File(AudioFileUtils.tempDir, "single_video_image.png");
        AudioFileUtils.tempDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createScaledBitmap(canvas, 480, 480, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        AppUtils.currentImagePath = image.getAbsolutePath();
        AppUtils.overlayPath = AppUtils.getThemeFolder() + activity.themeName + "/" + activity.themeName + "_%d.png";
        activity.app.settings.audioPath = activity.app.selectedMusic.path;
        activity.app.settings.frameDuration = activity.app.selectedMusic.duration;
        activity.startActivity(new Intent(activity, Activity_SingleProgress_Layout.class));
    }
}
