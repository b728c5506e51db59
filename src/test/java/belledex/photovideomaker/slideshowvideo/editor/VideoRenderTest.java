/*
 * Renders a red and a blue photo to an MP4 at 160 by 160 and checks the result; its photo, polling
 * and track helpers are shared with VideoEditorTest. render() runs CreateImageService on the test
 * thread, opens the progress screen and runs the CreateVideoService it starts. It then polls until
 * the share screen starts and returns the file named in that intent. The music test needs an
 * ffprobe program on the PATH.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import belledex.photovideomaker.slideshowvideo.editor.service.CreateImageService;
import belledex.photovideomaker.slideshowvideo.editor.service.CreateVideoService;
import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.AudioFileUtils;
import common.ImageItem;
import common.MusicInfo;
import util.FrameBuffers;

/** The multi-photo render: CreateImageService's frames, CreateVideoService's ffmpeg MP4, the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRenderTest {
    private App app;

    /**
     * Polls every 100 ms for up to seconds × 10 rounds (20 gives 200), running the main looper's
     * queued work each round, since work posted there from other threads runs only when the test
     * idles it; the last assert fails on timeout.
     */
    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A 200 by 120 bitmap of one colour at quality 90, which PNG ignores; a transparent PNG keeps
     * its alpha, a JPEG has none.
     */
    static File picture(File file, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /**
     * The duration is set to 2000 ms by hand, not read from the copied file.
     */
    static MusicInfo defaultTrack(App app) throws Exception {
        MusicInfo music = new MusicInfo();
        File file = new File(AudioFileUtils.tempDir, "test_tune.mp3");
        try (InputStream in = app.getResources().openRawResource(app.defaultTrack.getMusicResId())) {
            Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        music.path = file.getPath();
        music.duration = 2000;
        return music;
    }

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        // Static settings outlive a single test, so each is set here: a 160 square video, image
        // creation not stopped, and the Photo_Video_Maker source.
        App.videoWidth = App.videoHeight = 160;
        App.stopImageCreation = false;
        AudioFileUtils.sourceType = "Photo_Video_Maker";
        app.selectedTheme = FrameBuffers.Theme.Mix;
        for (int i = 0; i < 2; i++) {
            File photo = picture(new File(AudioFileUtils.tempDir, "photo" + i + ".jpg"), i == 0 ? Color.RED : Color.BLUE, Bitmap.CompressFormat.JPEG);
            app.imageFiles.add(photo);
            app.selectedImages.add(new ImageItem(photo.getPath()));
        }
    }

    @After
    public void tearDown() {
        // VideoEditorTest expects a 480 wide overlay, so the size is put back.
        App.videoWidth = App.videoHeight = 480;
    }

    /** Frames, then the progress screen's render; returns the video the share screen got. */
    private File render() throws Exception {
        Intent frames = new Intent().putExtra("selected_theme", app.getSelectedTheme());
        // onHandleIntent is called directly, so all frames are written when it returns.
        Robolectric.buildIntentService(CreateImageService.class).create().get().onHandleIntent(frames);
        // One transition: 22 mask steps and 8 more of the last one.
        assertEquals(30, app.framePaths.size());
        assertTrue(CreateImageService.imagesDone);

        // The progress screen, opened after the frames exist, must show 100% and start
        // CreateVideoService, whose captured intent is then run by hand.
        Activity_MultiProgress_Layout progress = Robolectric.buildActivity(Activity_MultiProgress_Layout.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", Activity_MultiProgress_Layout.percentageText.getText().toString());
        Intent service = shadowOf(progress).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(CreateVideoService.class, service).create().get().onHandleIntent(service);

        // The share screen is started from the application, not the progress screen, so the app's
        // queue is polled, for up to 60 s.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 60);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_VideoShare_Layout.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(video.length() > 0);
        return video;
    }

    @Test
    public void rendersPhotosFrameAndMusicToAnMp4() throws Exception {
        app.selectedMusic = defaultTrack(app);
        // A fully transparent PNG at the frame path gives the render an overlay that covers
        // nothing.
        picture(AudioFileUtils.frameImage, Color.TRANSPARENT, Bitmap.CompressFormat.PNG);
        File video = render();
        // 2 s per photo, one transition: 2 s of video; the 2 s track is listed twice (i = 0, 1).
        assertEquals(2, Files.readAllLines(new File(AudioFileUtils.tempDir, "audio.txt").toPath()).size());
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                video.getPath()).start();
        // ffprobe prints the bare duration in seconds; 0.3 s of slack is allowed.
        double seconds = Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
        assertEquals(2.0, seconds, 0.3);
    }

    @Test
    public void rendersWithoutMusic() throws Exception {
        // With no track the render must still reach the share screen with a non-empty file.
        app.selectedMusic = null;
        render();
    }
}
