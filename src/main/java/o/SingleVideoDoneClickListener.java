package o;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import common.AppUtils;

import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleProgress_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleVideoEditor_Layout;

/**
 * The single video editor's done button: saves the canvas (photo, border frame, stickers, texts) at
 * 480x480 as the video's image, sets the theme's frame pattern and the music for the export, and
 * opens the progress screen.
 */
public class SingleVideoDoneClickListener implements View.OnClickListener {
    public final Activity_SingleVideoEditor_Layout activity;

    public SingleVideoDoneClickListener(Activity_SingleVideoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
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
