/*
 * Tests the single photo video editor with native graphics, so its bitmaps are really decoded and
 * drawn. setUp writes the yellow temp image the editor shows, fixes every media duration at 2 s,
 * opens the editor and waits until its default track has been stored in the App singleton. The
 * tests then check the overlay frame animation, a theme change fed back as an activity result, the
 * export settings written on done, and how the card sizes itself to its aspect.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static belledex.photovideomaker.slideshowvideo.editor.VideoRenderTest.picture;
import static belledex.photovideomaker.slideshowvideo.editor.VideoRenderTest.waitFor;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import belledex.photovideomaker.slideshowvideo.editor.viewfilelib.ScaleCardLayout;
import common.AppUtils;

/** The single-photo editor: the rain overlay from the assets, a downloaded theme, done, and the card's shape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleVideoEditorTest {
    private App app;
    /**
     * Editor opened in setUp and shared by the tests in this class.
     */
    private Activity_SingleVideoEditor_Layout editor;

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        // Every media source reports 2000 ms, which done later writes as the frame duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The editor loads single_temp_image.jpg from the .temp folder as its photo, so the file
        // has to exist before the editor is built.
        picture(new File(AppUtils.getFolderPath(".temp"), "single_temp_image.jpg"), Color.YELLOW, Bitmap.CompressFormat.JPEG);
        editor = Robolectric.buildActivity(Activity_SingleVideoEditor_Layout.class).setup().get();
        // The default track is prepared on a thread, which then starts the playback a second time.
        waitFor(() -> app.selectedMusic != null, 10);
        // Delivers the second playback start that the track thread posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheRainOverlayAtTwentyFramesASecond() {
        assertTrue(new File(AppUtils.getThemeFolder() + "rain/rain_4.png").exists());
        assertTrue(editor.slideshowTask.running);
        // The list is padded to 100 frames by repeating the first, so one second of frames fits
        // whatever frame count the theme brings.
        ArrayList<String> frames = editor.slideshowTask.framePaths;
        while (frames.size() < 100) {
            frames.add(frames.get(0));
        }
        int before = editor.slideshowTask.index;
        // At 50 ms a frame, one second of looper time should move the index by 20; the check
        // allows one frame either way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int shown = editor.slideshowTask.index - before;
        assertTrue("frames " + shown, shown >= 19 && shown <= 21);
    }

    @Test
    public void downloadedThemeThenDoneSetsUpTheExport() throws Exception {
        // Before its zip is there, the theme cannot be opened and rain plays on.
        editor.findViewById(R.id.ibTheme).performClick();
        // The theme picker's answer is fed back as its result, as if the user had chosen Snow.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "Snow"));
        assertEquals("The theme could not be opened", ShadowToast.getTextOfLatestToast());
        assertEquals("rain", editor.themeName);
        // The failed open leaves the rain frames in place.
        assertTrue(editor.slideshowTask.framePaths.get(0).endsWith("rain/rain_1.png"));

        File zip = new File(AppUtils.getThemeZipFolder(), "snow.zip");
        zip.getParentFile().mkdirs();
        // snow.zip is taken from the folder named by the standin.dir property, stubs/server by
        // default, and placed in the theme zip folder under the lower-case name snow.zip.
        Files.copy(new File(System.getProperty("standin.dir", "stubs/server"), "files/snow.zip").toPath(), zip.toPath());
        editor.findViewById(R.id.ibTheme).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "Snow"));
        assertEquals("snow", editor.themeName);
        assertTrue(editor.slideshowTask.running);
        // After unpacking, the frame list points at the snow frames.
        assertTrue(editor.slideshowTask.framePaths.get(0).endsWith("snow/snow_1.png"));

        // The preview is square like the video, so the saved canvas keeps its shape.
        assertEquals(Activity_SingleVideoEditor_Layout.canvasLayout.getWidth(), Activity_SingleVideoEditor_Layout.canvasLayout.getHeight());
        // Done starts the single progress screen and leaves its inputs in static fields: the
        // overlay pattern with %d for the frame number, the saved photo, the music path and the
        // frame duration.
        editor.findViewById(R.id.rel_done).performClick();
        Intent export = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_SingleProgress_Layout.class.getName(), export.getComponent().getClassName());
        assertEquals(AppUtils.getThemeFolder() + "snow/snow_%d.png", AppUtils.overlayPath);
        // The saved canvas is 480 pixels wide.
        assertEquals(480, BitmapFactory.decodeFile(AppUtils.currentImagePath).getWidth());
        assertEquals(app.selectedMusic.path, app.settings.audioPath);
        // 2000 is the duration that the media provider in setUp reports for the track.
        assertEquals(2000f, app.settings.frameDuration, 0f);
    }

    @Test
    public void theCardTakesTheShapeOfItsAspect() {
        // The card is taken as the canvas's parent, so the test sizes the view that wraps the
        // preview.
        ScaleCardLayout card = (ScaleCardLayout) Activity_SingleVideoEditor_Layout.canvasLayout.getParent();
        card.aspectWidth = 16;
        card.aspectHeight = 9;
        // 16:9 inside 480x800: the height follows the width, 480 * 9 / 16 = 270.
        card.measure(exactly(480), exactly(800));
        assertEquals(480, card.getMeasuredWidth());
        assertEquals(270, card.getMeasuredHeight());
        // Too little height: the width follows the height instead.
        card.measure(exactly(480), exactly(180));
        // 16:9 inside 480x180: 270 would not fit, so the width becomes 180 * 16 / 9 = 320.
        assertEquals(320, card.getMeasuredWidth());
        assertEquals(180, card.getMeasuredHeight());
    }

    /**
     * Builds an EXACTLY measure spec, which leaves the card no choice of size for that side.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
