/*
 * Runs the app's launch under Robolectric and saves a PNG of each screen it passes through.
 * StandInServer is started first so the screens' network requests have something to reach. The
 * launcher is driven for five simulated seconds, the intent it starts is used to build the start
 * screen, and the test then waits until that screen's ad list has an adapter. NATIVE graphics mode
 * makes the saved pictures real renderings.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.StandInServer;

/**
 * The app's start (README): the stand-in server, the launcher, its 5 s, the start screen with its ad grid,
 * and a picture of each screen under target/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        // setup() runs create, start, postCreate, resume and visible, so the decor view is laid
        // out before it is drawn.
        Activity splash = Robolectric.buildActivity(Activity_Splash_Layout.class).setup().get();
        picture(splash, "target/screen-splash.png");
        // Advances the main looper's clock by five seconds, running the launcher's delayed posts,
        // including the one that starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building the start screen from the launcher's own intent passes along any extras it set.
        Activity_App_Start_Layout start = Robolectric.buildActivity(Activity_App_Start_Layout.class, next).setup().get();
        // The ad list arrives from a network call off the main thread, so the test polls up to 100
        // times at 100 ms (about 10 s), idling the looper each time so posted results reach the
        // screen; it stops early once an adapter is set.
        for (int i = 0; i < 100 && (start.adRecyclerView == null || start.adRecyclerView.getAdapter() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        picture(start, "target/screen-start.png");
        System.out.println("start screen ads: " + (start.adRecyclerView == null ? 0 : start.adRecyclerView.getAdapter().getItemCount()));
    }

    private static void picture(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there, as
        // it does in a Maven build.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
