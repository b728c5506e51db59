/*
 * Drives the multi-photo editor under Robolectric with native graphics. setUp puts two red JPEGs
 * in the shared App, opens the editor with a square ratio extra, and waits until its MediaPlayer
 * exists. Each test then changes the App's shared fields or the editor's views. It checks the
 * result through those fields, the player states, and the services and activities the editor
 * starts, each taken off the shadow's queue in order.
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
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.AudioFileUtils;
import common.ImageItem;
import stubs.StandInServer;
import util.FrameBuffers;

/** The multi-photo editor: its playback, themes, seconds per photo, border frame and done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditorTest {
    private App app;
    private Activity_VideoEditor_Layout editor;
    private ActivityController<Activity_VideoEditor_Layout> controller;

    /**
     * Rows are bound only after the list is measured and laid out, so it is forced into an exact
     * 480 by 480 box; a row that does not fit gives null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 480);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        // Every player's source reports 2000 ms and no preparation delay, which is why the music's
        // duration is 2000 below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        for (int i = 0; i < 2; i++) {
            app.selectedImages.add(new ImageItem(picture(new File(AudioFileUtils.tempDir, "photo" + i + ".jpg"), Color.RED, Bitmap.CompressFormat.JPEG).getPath()));
        }
        Intent intent = new Intent(app, Activity_VideoEditor_Layout.class).putExtra("Video_Ratio_Type", "Square_Video");
        controller = Robolectric.buildActivity(Activity_VideoEditor_Layout.class, intent).setup();
        editor = controller.get();
        // The default track is copied on a thread, which then loads it and starts the playback on the UI thread.
        waitFor(() -> editor.mediaPlayer != null, 10);
    }

    @Test
    public void playsAtOneTickPerStepAndAppliesThemeAndDuration() {
        // Taking the first started service off the queue here leaves only the restart for the
        // check after the theme click.
        assertEquals(app.getSelectedTheme(), shadowOf(editor).getNextStartedService().getStringExtra("selected_theme"));
        assertEquals(2000, app.selectedMusic.duration);
        // Thirty frame paths, the count one transition between two photos yields in
        // VideoRenderTest, filled in without running the image service.
        for (int i = 0; i < 30; i++) {
            app.framePaths.add(app.selectedImages.get(0).imagePath);
        }
        // 2 s per photo: a step every 100 ms, so about 10 steps in a second (20 with two tick chains).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The range 8 to 12 takes the expected 10 but fails the 20 that two tick chains would
        // give.
        int steps = editor.playSeekBar.getProgress();
        assertTrue("steps " + steps, steps >= 8 && steps <= 12);

        // Clicking the second row selects the second theme; 1.1 s of main-looper time then runs
        // before the image service is expected again with it.
        row(editor.animationList, 1).itemView.performClick();
        assertEquals(FrameBuffers.Theme.values()[1], app.selectedTheme);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(app.getSelectedTheme(), shadowOf(editor).getNextStartedService().getStringExtra("selected_theme"));

        editor.findViewById(R.id.ibAddDuration).performClick();
        // Progress 4 gives 3 s per photo; the end time is (photos − 1) × seconds, here (2 − 1) × 3
        // = 3, shown as 00:03.
        editor.intervalSeekBar.getSeekbar().setProgress(4);
        assertEquals(3.0f, app.secondsPerImage, 0f);
        assertEquals("00:03", editor.endTimeText.getText().toString());
    }

    @Test
    public void pickedMusicReleasesTheOldPlayerAndDestroyTheLast() {
        MediaPlayer first = editor.mediaPlayer;
        // Request 101 with RESULT_OK and no data is handled as a picked track: the first player
        // must be released and a new one made.
        editor.onActivityResult(101, Activity.RESULT_OK, null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = editor.mediaPlayer;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void borderFrameFromTheCatalogueThenDoneWritesTheOverlay() throws Exception {
        StandInServer.start();
        editor.findViewById(R.id.ibFrame).performClick();
        Intent frames = shadowOf(editor).getNextStartedActivity();
        assertEquals("Multi_Video_Frame", frames.getStringExtra("category_frame_type"));
        Activity_BorderCategory_Layout border = Robolectric.buildActivity(Activity_BorderCategory_Layout.class, frames).setup().get();
        waitFor(() -> border.recyclerView.getAdapter() != null, 20);
        assertEquals(2, border.frames.size());
        row(border.recyclerView, 0).itemView.performClick();
        // Clicking a frame sets the editor's static frame image and finishes the border screen,
        // waited for up to 20 s.
        waitFor(border::isFinishing, 20);
        Bitmap frame = ((BitmapDrawable) Activity_VideoEditor_Layout.frameImage.getDrawable()).getBitmap();
        assertEquals(App.videoWidth, frame.getWidth());

        editor.findViewById(R.id.rel_done).performClick();
        assertEquals(Activity_MultiProgress_Layout.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The overlay at the video size: the border at its edge, no photo in its middle.
        Bitmap overlay = BitmapFactory.decodeFile(AudioFileUtils.frameImage.getPath());
        // On the 480 square overlay, (2, 240) lies on the left edge halfway down and must be
        // opaque; the centre must be fully transparent.
        assertEquals(480, overlay.getWidth());
        assertEquals(255, Color.alpha(overlay.getPixel(2, 240)));
        assertEquals(0, Color.alpha(overlay.getPixel(240, 240)));
    }
}
