/*
 * Opens the share screen on a sample MP4 copied into the app's output folder and checks its
 * player, its share chooser and its back button. Back depends on the static
 * AudioFileUtils.creationPage: null opens the main list with CLEAR_TOP, while "CreationPage" only
 * finishes. tearDown puts it back to null so later tests start from the first case.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.jzvd.JZVideoPlayer;
import common.AudioFileUtils;

/** The video share screen: plays the made video, shares it, and goes back or home. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        // A content URI is built for the shared file, so roots cached for an earlier test's
        // folders are dropped first.
        TestSupport.resetFileProvider();
        // A made video lies in the app's output folder (the share provider serves the app's folders only).
        video = new File(AudioFileUtils.outputDir, "video_test.mp4");
        // The sample comes from the folder in the standin.dir system property, or stubs/server
        // under the working directory when it is unset.
        Files.copy(new File(System.getProperty("standin.dir", "stubs/server"), "files/status_love.mp4").toPath(), video.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private Activity_VideoShare_Layout open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_VideoShare_Layout.class).putExtra(Intent.EXTRA_TEXT, video.getPath());
        return Robolectric.buildActivity(Activity_VideoShare_Layout.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        AudioFileUtils.creationPage = null;
    }

    @Test
    public void playsAndSharesTheVideo() {
        Activity_VideoShare_Layout share = open();
        assertEquals(video, share.videoFile);
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, share.videoPlayer.currentState);
        share.findViewById(R.id.lin_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // Sharing wraps a send intent in a chooser, and its stream must be a content URI, not a
        // file path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void backGoesHomeAfterMakingAndClosesFromMyCreation() {
        Activity_VideoShare_Layout made = open();
        made.findViewById(R.id.rel_back).performClick();
        Intent home = shadowOf(made).getNextStartedActivity();
        assertEquals(Activity_MainList_Layout.class.getName(), home.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked; other flags may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        AudioFileUtils.creationPage = "CreationPage";
        Activity_VideoShare_Layout fromCreation = open();
        fromCreation.findViewById(R.id.rel_back).performClick();
        assertTrue(fromCreation.isFinishing());
        assertNull(shadowOf(fromCreation).getNextStartedActivity());
    }
}
