/*
 * Checks the launch screens in order. The splash stores the screen width, then opens the start
 * screen after 5 s unless back was pressed first. The start screen fills one ad grid from
 * StandInServer, or shows the no-ads image when the ad request fails. The exit screen lists the
 * exit ads and either returns to the start screen or closes it too. StandInServer.override swaps
 * the reply of one endpoint for a single test and is called with null in a finally block, even
 * when an assertion fails. startScreen waits for the ad requests before any test looks at the
 * screen.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.StandInServer;

/** Splash, start screen (ad grid from the stand-in server, or the no-ads image) and exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void splashOpensStartScreenAfterFiveSeconds() {
        Activity_Splash_Layout splash = Robolectric.buildActivity(Activity_Splash_Layout.class).setup().get();
        // The splash writes the display width into the default preferences under screenWidth.
        assertEquals(splash.getResources().getDisplayMetrics().widthPixels,
                PreferenceManager.getDefaultSharedPreferences(splash).getInt("screenWidth", 0));
        // After 4.9 s nothing has started; the next 100 ms reach the 5 s mark, when the start
        // screen is opened and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_App_Start_Layout.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashCancelsTheStartScreen() {
        ActivityController<Activity_Splash_Layout> splash = Robolectric.buildActivity(Activity_Splash_Layout.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back at 1 s, then the splash is torn down; another 5 s of looper time runs well past the
        // 5 s mark, and still nothing starts.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void startScreenShowsOneGridOfSixAdsAndATapOpensTheStorePage() throws Exception {
        Activity_App_Start_Layout start = startScreen();
        assertEquals(View.GONE, start.noAdsImage.getVisibility());
        // Both ad services answered, yet the grid is inflated once.
        assertEquals(1, start.adContainer.getChildCount());
        assertEquals(6, start.adRecyclerView.getAdapter().getItemCount());
        // The three exit ads are kept in a static list, which the exit screen shows later.
        assertEquals(3, Activity_App_Start_Layout.AdItem.exitAdItems.size());

        // Child 1 is the second ad, so its market page is the one opened.
        start.adRecyclerView.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.ad2", lastStarted(start).getDataString());
    }

    @Test
    public void startScreenWithoutAdsShowsTheNoAdsImage() throws Exception {
        // A reply with success 0 counts as no ads.
        StandInServer.override("getallads", "{\"success\": 0}");
        try {
            Activity_App_Start_Layout start = startScreen();
            assertEquals(View.VISIBLE, start.noAdsImage.getVisibility());
            assertEquals(View.GONE, start.adContainer.getVisibility());
        } finally {
            StandInServer.override("getallads", null);
        }
    }

    @Test
    public void failedExitAdsDoNotHideTheAdGrid() throws Exception {
        // Only the exit ad request fails here, so the main grid still shows all six ads.
        StandInServer.override("getexitads", "{\"success\": 0}");
        try {
            Activity_App_Start_Layout start = startScreen();
            assertEquals(View.VISIBLE, start.adContainer.getVisibility());
            assertEquals(6, start.adRecyclerView.getAdapter().getItemCount());
        } finally {
            StandInServer.override("getexitads", null);
        }
    }

    @Test
    public void exitCancelReturnsAndExitConfirmClosesTheStartScreen() throws Exception {
        Activity_App_Start_Layout start = startScreen();
        // Back on the start screen opens the exit screen instead of finishing.
        start.onBackPressed();
        Intent exitIntent = lastStarted(start);
        assertEquals(Activity_Exit_Layout.class.getName(), exitIntent.getComponent().getClassName());

        // Both exit screens are built from the intent the start screen sent.
        Activity_Exit_Layout cancelled = Robolectric.buildActivity(Activity_Exit_Layout.class, exitIntent).setup().get();
        cancelled.findViewById(R.id.btn_exit_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        // No closes only the exit screen; the start screen stays open.
        assertFalse(start.isFinishing());

        Activity_Exit_Layout exit = Robolectric.buildActivity(Activity_Exit_Layout.class, exitIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = exit.findViewById(R.id.rvExitAds);
        // The exit grid shows the three exit ads kept from the start screen.
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.exit1", lastStarted(exit).getDataString());

        exit.findViewById(R.id.btn_exit_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes finishes the exit screen and the start screen with it.
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
    }

    /** Opens the start screen and waits until its ad requests have answered. */
    private static Activity_App_Start_Layout startScreen() throws Exception {
        StandInServer.start();
        Activity_App_Start_Layout start = Robolectric.buildActivity(Activity_App_Start_Layout.class).setup().get();
        // AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs
        // only after the tasks queued before it; the wait gives up after 30 s.
        CountDownLatch tasksDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
        assertTrue(tasksDone.await(30, TimeUnit.SECONDS));
        // Delivers the results those tasks posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    /** The activity started last (Robolectric hands out the newest first). */
    private static Intent lastStarted(android.app.Activity activity) {
        // getNextStartedActivity also takes the intent off the queue, so a second call returns an
        // older one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
