package common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import belledex.photovideomaker.slideshowvideo.editor.Activity_MultiProgress_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_VideoEditor_Layout;
import belledex.photovideomaker.slideshowvideo.editor.system.App;

/**
 * The multi video editor's done button: draws the canvas without the photo (so the border frame,
 * stickers and texts) at the video size, saves it as AudioFileUtils.frameImage for CreateVideoService
 * to lay over the video, and opens the progress screen.
 */
public class VideoEditorDoneListener implements View.OnClickListener {
    public final Activity_VideoEditor_Layout activity;

    public VideoEditorDoneListener(Activity_VideoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Activity_VideoEditor_Layout.activeSticker != null) {
            Activity_VideoEditor_Layout.activeSticker.setInEdit(false);
        }
        View canvasView = Activity_VideoEditor_Layout.canvasLayout;
        Bitmap overlay = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.previewImage.setVisibility(View.INVISIBLE);
        canvasView.draw(new Canvas(overlay));
        activity.previewImage.setVisibility(View.VISIBLE);
        AudioFileUtils.frameImage.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(AudioFileUtils.frameImage)) {
            Bitmap.createScaledBitmap(overlay, App.videoWidth, App.videoHeight, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        activity.startActivity(new Intent(activity, Activity_MultiProgress_Layout.class));
    }
}
