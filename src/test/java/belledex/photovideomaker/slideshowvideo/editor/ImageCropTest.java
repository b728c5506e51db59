/*
 * Robolectric tests with native graphics run the crop screen on real bitmaps. The first builds the
 * single image editor on a 200x100 JPEG, follows its crop button into the crop activity, rotates
 * right, picks 9:16, and feeds the crop result back to the editor. The second puts a 300x200
 * bitmap in ImageAssets.placeholder and checks the single-video save writes a 480x480 JPEG. Both
 * set the static AudioFileUtils.sourceType before building any screen, and waitFor polls while
 * idling the main looper so work finished on other threads gets delivered.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.AppUtils;
import common.ImageAssets;
import common.AudioFileUtils;

/** Cropping a photo (mode, rotation, done back to the single image editor) and saving a single photo at 480x480. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {

    @Test
    public void aPhotoIsRotatedCroppedAndShownAgainInTheEditor() throws Exception {
        AudioFileUtils.sourceType = "Photo_Video_Maker";
        File photo = new File(App.instance.getCacheDir(), "edit.jpg");
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity_SingleImageEdit_Layout edit = Robolectric.buildActivity(Activity_SingleImageEdit_Layout.class,
                new Intent().putExtra("editImage", photo.getPath())).setup().get();
        // 200 / 100 = 2.0 within 0.05, so the editor reports the photo's own aspect ratio.
        assertEquals(2.0, edit.imageWidth / (double) edit.imageHeight, 0.05);
        edit.cropButton.performClick();
        Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("Arrange_Cut", cropIntent.getStringExtra("select_type"));

        // Built from the exact intent the editor started, so the extras are the editor's.
        Activity_CropImage_Layout crop = Robolectric.buildActivity(Activity_CropImage_Layout.class, cropIntent).setup().get();
        assertEquals(View.VISIBLE, crop.tabLayout.getVisibility());
        // The drawable arrives later, so rotation waits until the crop view has it.
        waitFor(() -> crop.cropView.getDrawable() != null);
        crop.rotateRightButton.performClick();
        crop.ratio9x16Button.performClick();
        crop.rel_done.performClick();
        // Done finishes later; the result code and intent are read only once isFinishing is true.
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // The crop overwrites the original file, and the result carries that same path.
        assertEquals(photo.getPath(), result.getStringExtra("image-path"));
        // Turned to 100x200, then the largest 9:16 part of it.
        Bitmap cropped = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(100, cropped.getWidth());
        // Width 100 stays whole; 100 * 16 / 9 = 177.8, truncated to 177, fits inside the 200 rows.
        assertEquals(177, cropped.getHeight());

        // The editor gets the result as if crop had returned and must reload the file: 100 / 177 =
        // 0.565.
        shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, result);
        assertEquals(100 / 177.0, edit.imageWidth / (double) edit.imageHeight, 0.05);
    }

    @Test
    public void theSingleVideoPhotoIsSavedAt480By480() throws Exception {
        AudioFileUtils.sourceType = "Photo_Single_Maker";
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.MAGENTA);
        // The picked image reaches crop through this static; the image-path extra names a file
        // that is never created.
        ImageAssets.placeholder = picked;
        Activity_CropImage_Layout crop = Robolectric.buildActivity(Activity_CropImage_Layout.class, new Intent()
                .putExtra("image-path", new File(App.instance.getCacheDir(), "none.jpg").getPath())
                .putExtra("select_type", "Single_Video")).setup().get();
        // With select type Single_Video the ratio tabs are hidden.
        assertEquals(View.GONE, crop.tabLayout.getVisibility());

        Activity_SingleImageEdit_Layout edit = Robolectric.buildActivity(Activity_SingleImageEdit_Layout.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With source type Photo_Single_Maker the editor hides its crop button.
        assertEquals(View.GONE, edit.cropButton.getVisibility());
        edit.saveButton.performClick();
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(Activity_SingleVideoEditor_Layout.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(new File(AppUtils.getFolderPath(".temp"), "single_temp_image.jpg").getPath());
        assertEquals(480, saved.getWidth());
        assertEquals(480, saved.getHeight());
        // The save also sets the shared App.videoWidth to 480.
        assertEquals(480, App.videoWidth);
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper each round so
     * posted results run; the final assert fails the test on timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
