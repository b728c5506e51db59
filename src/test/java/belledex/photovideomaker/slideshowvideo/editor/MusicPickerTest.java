package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.MusicInfo;
import stubs.StandInServer;

/** The music picker: an online song, its end marker moved, confirmed, is cut to the chosen part. */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {

    @Test
    public void pickedOnlineSongIsTrimmedToTheMarkedPart() throws Exception {
        StandInServer.start();
        // Robolectric's player knows no media by itself: the stand-in tunes last about 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity_MainMusicList_Layout picker = Robolectric.buildActivity(Activity_MainMusicList_Layout.class).setup().get();
        Activity_OnlineMusic_Layout online = (Activity_OnlineMusic_Layout) picker.getSupportFragmentManager().findFragmentById(R.id.onlineMusicContainer);
        waitUntil(() -> online.recyclerView.getAdapter() != null && online.recyclerView.getChildCount() > 0);
        online.recyclerView.getChildAt(0).performClick();
        waitUntil(() -> picker.songPath != null);
        assertEquals(0, picker.startPos);
        assertEquals(picker.maxPos, picker.endPos);

        // Drag the end marker left by half the strip: the end is then at 1.5 s.
        drag(picker, picker.endMarker, -picker.maxPos / 2);
        int chosen = picker.positionToMillis(picker.endPos);
        assertEquals(1500, chosen, 20);

        picker.findViewById(R.id.btnMusicDone).performClick();
        waitUntil(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MusicInfo music = App.instance.selectedMusic;
        assertEquals(chosen, music.duration);
        // The file really holds the part (mp3 framing adds up to about 0.17 s; the whole tune is about 3 s).
        assertEquals(chosen / 1000.0, probeSeconds(music.path), 0.2);
    }

    @Test
    public void markersKeepTheirOrderAndBackCancels() {
        Activity_MainMusicList_Layout picker = Robolectric.buildActivity(Activity_MainMusicList_Layout.class).setup().get();
        picker.endPos = picker.maxPos;
        // Dragging the start marker shifts both markers; the end stays inside the strip.
        drag(picker, picker.startMarker, 40);
        assertEquals(40, picker.startPos);
        assertEquals(picker.maxPos, picker.endPos);
        // The end marker never goes before the start.
        drag(picker, picker.endMarker, -picker.maxPos);
        assertEquals(picker.startPos, picker.endPos);

        // Without a song, confirming does nothing; back cancels.
        picker.findViewById(R.id.btnMusicDone).performClick();
        assertFalse(picker.isFinishing());
        App.instance.selectedMusic = null;
        picker.findViewById(R.id.btnMusicBack).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(App.instance.selectedMusic);
    }

    private static void drag(Activity_MainMusicList_Layout picker, android.view.View marker, int dx) {
        long t = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200 + dx, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200 + dx, 10, 0));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static double probeSeconds(String path) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", path).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(probe.getInputStream()))) {
            return Double.parseDouble(out.readLine().trim());
        }
    }
}
