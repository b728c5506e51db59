/*
 * Runs the single photo export from start to finish. The test unpacks the rain theme from the
 * assets, sets the static inputs in AppUtils and the App settings that the progress screen reads,
 * and starts that screen. It then checks the audio concat list the screen has written by the time
 * setup returns. Finally it waits up to 90 s for the screen to finish and open the share screen
 * with the path of a non-empty video.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static belledex.photovideomaker.slideshowvideo.editor.VideoRenderTest.defaultTrack;
import static belledex.photovideomaker.slideshowvideo.editor.VideoRenderTest.picture;
import static belledex.photovideomaker.slideshowvideo.editor.VideoRenderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.AppUtils;
import common.AudioFileUtils;
import common.MusicInfo;
import common.ZipUtils;

/** The single-photo export: the audio join, then photo + looping theme overlay + music to a 10 s MP4. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleVideoRenderTest {

    @Test
    public void joinsTheMusicThenRendersTheVideoAndOpensTheShareScreen() throws Exception {
        App app = App.instance;
        // Unzips the rain frames into the theme folder so that the overlay pattern below finds
        // rain_1.png and the frames after it.
        ZipUtils.unzipStream(app.getAssets().open("rain.zip"), AppUtils.getThemeFolder());
        // A green PNG in the audio temp folder serves as the exported photo; picture writes it and
        // returns its file.
        AppUtils.currentImagePath = picture(new File(AudioFileUtils.tempDir, "single.png"), Color.GREEN, Bitmap.CompressFormat.PNG).getPath();
        // %d in the pattern is replaced by each frame's number.
        AppUtils.overlayPath = AppUtils.getThemeFolder() + "rain/rain_%d.png";
        // defaultTrack supplies a music file and its duration, 2 s here.
        MusicInfo music = defaultTrack(app);
        // A quote in the track's name is escaped in the concat list.
        File quoted = new File(AudioFileUtils.tempDir, "rock 'n' roll.mp3");
        // REPLACE_EXISTING lets a file left over from an earlier run be overwritten.
        Files.move(new File(music.path).toPath(), quoted.toPath(), StandardCopyOption.REPLACE_EXISTING);
        app.settings.audioPath = quoted.getPath();
        // The frame duration equals the track length in ms; the screen uses it to work out how
        // many copies of the track fill the video.
        app.settings.frameDuration = music.duration;

        Activity_SingleProgress_Layout progress = Robolectric.buildActivity(Activity_SingleProgress_Layout.class).setup().get();
        // 10 s from a 2 s track: listed 6 times (i = 0..5).
        assertEquals(6, Files.readAllLines(new File(AudioFileUtils.tempDir, "audio.txt").toPath()).size());
        // Rendering goes on while the test polls for up to 90 s.
        waitFor(progress::isFinishing, 90);
        Intent share = shadowOf(progress).getNextStartedActivity();
        assertEquals(Activity_VideoShare_Layout.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        // The share screen gets the same path the progress screen wrote to, in EXTRA_TEXT.
        assertEquals(progress.outputVideoPath, video.getPath());
        assertTrue(video.length() > 0);
    }
}
