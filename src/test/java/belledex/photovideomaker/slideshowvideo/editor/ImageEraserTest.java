/*
 * Robolectric tests with native graphics drive the background eraser and the advance photo editor
 * on real bitmaps. The eraser test writes profile.png into the app's imageDir, opens the eraser,
 * and draws through EraserView.matrix in photo pixel coordinates, checking maskBitmap alpha after
 * erase, undo, redo, reset and auto erase; done hands the cut out to the editor through
 * ImageAssets.placeholderBitmap. The editor tests set that static directly, then check a drag
 * moves the pivot, saving draws only on the test thread and writes a PNG the share screen receives
 * by name, and the hand-over still happens when the activity is destroyed mid-save.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.AppUtils;
import common.EraserView;
import common.ImageAssets;

/** The background eraser (erase, undo, redo, reset, auto erase by colour, done) and the advance editor's save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEraserTest {

    @Test
    public void aRegionIsErasedUndoneRedoneAndTheCutOutGoesToTheEditor() throws Exception {
        // A red photo with a blue left half, opaque like a JPEG, as the crop leaves it for the eraser.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Columns 0 to 49 turn blue and 50 to 99 stay red.
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        // Marked opaque so any transparency seen later can come only from the mask.
        photo.setHasAlpha(false);
        // Wrapping the App gives getDir the same private imageDir the menu saves profile.png into.
        File dir = new ContextWrapper(App.instance).getDir("imageDir", 0);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "profile.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity_ImageErager_Layout screen = Robolectric.buildActivity(Activity_ImageErager_Layout.class).setup().get();
        // The eraser view appears after setup, so the test waits for the field.
        waitFor(() -> screen.eraserView != null);
        EraserView view = screen.eraserView;
        // Mode starts at 0; selecting tab 0 below gives mode 2.
        assertEquals(0, view.getMode());
        assertFalse(screen.undoButton.isEnabled());
        // Coordinates are bitmap pixels; stroke maps them to screen points.
        int centre = view.bitmapWidth / 2;
        int y = view.bitmapHeight / 2;

        stroke(view, centre - 5, y, centre + 5, y);
        // Alpha 0 on the stroke line, still 255 at row 5, well away from it.
        assertEquals(0, Color.alpha(view.maskBitmap.getPixel(centre, y)));
        assertEquals(255, Color.alpha(view.maskBitmap.getPixel(centre, 5)));
        // The screen shows what lies behind an erased pixel, not a black hole.
        float[] at = {centre, y};
        view.matrix.mapPoints(at);
        // Just large enough to hold the mapped point and filled white first, so an erased pixel
        // drawn there reads white.
        Bitmap shown = Bitmap.createBitmap((int) at[0] + 1, (int) at[1] + 1, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.WHITE);
        view.draw(new Canvas(shown));
        assertEquals(Color.WHITE, shown.getPixel((int) at[0], (int) at[1]));
        assertTrue(screen.undoButton.isEnabled());
        // One undo restores the stroke and leaves nothing to undo, which enables redo.
        screen.undoButton.performClick();
        assertEquals(255, Color.alpha(view.maskBitmap.getPixel(centre, y)));
        assertFalse(screen.undoButton.isEnabled());
        assertTrue(screen.redoButton.isEnabled());
        screen.redoButton.performClick();
        assertEquals(0, Color.alpha(view.maskBitmap.getPixel(centre, y)));
        screen.resetButton.performClick();
        assertEquals(255, Color.alpha(view.maskBitmap.getPixel(centre, y)));

        // Auto erase: a tap on the blue half and a threshold take the blue pixels only.
        screen.tabLayout.getTabAt(0).select();
        assertEquals(2, view.getMode());
        // A zero-length stroke acts as the tap that picks the colour at x 5, in the blue half.
        stroke(view, 5, y, 5, y);
        // Setting threshold 30 applies the auto erase: blue at x 5 goes, red near the far edge
        // stays.
        screen.autoEraseSeekBar.setProgress(30);
        assertEquals(0, Color.alpha(view.maskBitmap.getPixel(5, y)));
        assertEquals(255, Color.alpha(view.maskBitmap.getPixel(view.bitmapWidth - 5, y)));
        // A single undo reverts the whole auto erase.
        screen.undoButton.performClick();
        assertEquals(255, Color.alpha(view.maskBitmap.getPixel(5, y)));
        // A touch on the photo's far edge is outside its pixels: nothing is erased there.
        view.touchPoint = new PointF(view.bitmapWidth, view.bitmapHeight);
        // Threshold 40 now uses the touch point (width, height), one past the last pixel, so x 5
        // keeps full alpha.
        screen.autoEraseSeekBar.setProgress(40);
        assertEquals(255, Color.alpha(view.maskBitmap.getPixel(5, y)));

        screen.tabLayout.getTabAt(1).select();
        // Erases x 2 to 10 on row y, so x 5 is transparent in the hand-over.
        stroke(view, 2, y, 10, y);
        screen.doneLayout.performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Advance_PhotoEditor_Layout.class.getName(), editor.getComponent().getClassName());
        // The cut out applies the mask to the photo: transparent where erased, the original red
        // elsewhere.
        assertEquals(0, Color.alpha(ImageAssets.placeholderBitmap.getPixel(5, y)));
        assertEquals(Color.RED, ImageAssets.placeholderBitmap.getPixel(view.bitmapWidth - 5, y));
    }

    @Test
    public void theEditorMovesThePictureAndSavesAPngForTheShareScreen() throws Exception {
        Bitmap cutOut = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.GREEN);
        ImageAssets.placeholderBitmap = cutOut;
        Activity_Advance_PhotoEditor_Layout editor = Robolectric.buildActivity(Activity_Advance_PhotoEditor_Layout.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept to compare against after a drag of +30, +40.
        float pivotX = editor.pivotX, pivotY = editor.pivotY;
        long t = SystemClock.uptimeMillis();
        editor.backImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        editor.backImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130, 140, 0));
        editor.backImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 130, 140, 0));
        // The pivot follows the finger by the same 30 and 40, within half a pixel.
        assertEquals(pivotX + 30, editor.pivotX, 0.5);
        assertEquals(pivotY + 40, editor.pivotY, 0.5);

        // The picture is drawn on the UI thread only, not by the save's worker.
        Set<Thread> drawThreads = ConcurrentHashMap.newKeySet();
        // Records every thread that draws the save layout's background during the save.
        editor.rlsave.setBackground(new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public void draw(Canvas canvas) {
                drawThreads.add(Thread.currentThread());
            }
        });
        editor.saveButton.performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // Only the test's own thread, Robolectric's main thread, drew anything.
        assertEquals(Set.of(Thread.currentThread()), drawThreads);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Share_Frame_Layout.class.getName(), share.getComponent().getClassName());
        assertEquals("PutExtra_Advance", share.getStringExtra("input_frame"));
        // The name extra is appended to the folder path with no separator, so it must be a bare
        // file name.
        File png = new File(AppUtils.getFolderPath("PVM_AdvanceFrame") + share.getStringExtra("name"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        // A PNG begins with byte 0x89 followed by ASCII "PNG"; bytes 1 to 3 are compared.
        assertEquals("PNG", new String(head, 1, 3));
    }

    @Test
    public void theEditorClosedWhileSavingStillHandsThePngOn() throws Exception {
        ImageAssets.placeholderBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ActivityController<Activity_Advance_PhotoEditor_Layout> controller = Robolectric.buildActivity(Activity_Advance_PhotoEditor_Layout.class).setup();
        Activity_Advance_PhotoEditor_Layout editor = controller.get();
        editor.saveButton.performClick();
        // Destroyed while the save runs; the share intent must still be started afterwards.
        controller.pause().stop().destroy();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals("PutExtra_Advance", shadowOf(editor).getNextStartedActivity().getStringExtra("input_frame"));
    }

    /** A finger drawn from one photo pixel to another, through the view's picture matrix. */
    static void stroke(EraserView view, float x0, float y0, float x1, float y1) {
        float[] points = {x0, y0, x1, y1};
        view.matrix.mapPoints(points);
        long t = SystemClock.uptimeMillis();
        // Down, one move, then up at the end point, 10 ms apart, so a tap is a zero-length stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, points[2], points[3], 0));
    }

    /**
     * Same bound as in the crop test: 400 rounds of 25 ms with a looper idle each, then an assert
     * that fails on timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
