/*
 * Checks rules the screens share through static state: AudioFileUtils' work folders and the
 * sourceType the home menu sets, the slideshow selections kept in App.instance, and the card
 * editor's static mainLayout and stickerView, which the text tool adds to. setUp resets the
 * FileProvider, starts StandInServer and grants storage read and write. renderedVideo writes a
 * small file where the share screen is pointed through EXTRA_TEXT.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.ImageAssets;
import common.AudioFileUtils;
import common.ImageItem;
import common.StickerView;
import stubs.StandInServer;

/** The rules the screens share: the work folder, the page a flow came from, sharing, the text tool. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetFileProvider();
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File renderedVideo() throws Exception {
        // Where CreateVideoService writes its result.
        File video = new File(AudioFileUtils.outputDir, "ouput_video/video_test.mp4");
        // Creates the folder first, since FileOutputStream does not create missing directories.
        video.getParentFile().mkdirs();
        // Five bytes give the file a non-zero length for the provider's size column to match.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        return video;
    }

    /**
     * Empties the queue of started screens, so the next start read belongs to the step that
     * follows.
     */
    private static void drainStarts(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private static Activity_StatusShare_Layout shareScreen(File video) {
        Intent intent = new Intent().putExtra(Intent.EXTRA_TEXT, video.getAbsolutePath());
        return Robolectric.buildActivity(Activity_StatusShare_Layout.class, intent).setup().get();
    }

    @Test
    public void homeMenuEmptiesTheCacheButTheRenderStillFindsItsWorkFolder() throws Exception {
        // A leftover file in tempDir; opening the home menu must delete it yet keep the folder,
        // which the render writes into.
        File stale = new File(AudioFileUtils.tempDir, "audio.txt");
        assertTrue(stale.createNewFile());
        Robolectric.buildActivity(Activity_MainList_Layout.class).setup();
        assertFalse(stale.exists());
        assertTrue(AudioFileUtils.tempDir.isDirectory());
    }

    @Test
    public void shareBackFollowsThePageThatTheMenuSet() throws Exception {
        Activity_MainList_Layout menu = Robolectric.buildActivity(Activity_MainList_Layout.class).setup().get();
        File video = renderedVideo();

        // A maker tile: back from the share screen goes to the menu, whose CLEAR_TOP closes the rest.
        menu.findViewById(R.id.lin_video_status).performClick();
        drainStarts(menu);
        // assertSame passes only for the very same string instance, which equal string literals
        // are, since Java interns them.
        assertSame("Photo_Video_Status", AudioFileUtils.sourceType);
        Activity_StatusShare_Layout share = shareScreen(video);
        share.findViewById(R.id.rel_back).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(Activity_MainList_Layout.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // My Creation: back just returns there.
        menu.findViewById(R.id.lin_mycreation).performClick();
        drainStarts(menu);
        share = shareScreen(video);
        share.findViewById(R.id.rel_back).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertTrue(share.isFinishing());
    }

    @Test
    public void doneEndsTheSlideshowSoTheNextOneStartsEmpty() throws Exception {
        // App.instance is one shared object, so leftovers from one slideshow would reach the next;
        // done must clear the images, the frame paths and the custom-music flag.
        App app = App.instance;
        app.selectedImages.add(new ImageItem("/a.jpg"));
        app.framePaths.add("/frame.jpg");
        app.hasCustomMusic = true;
        Activity_StatusShare_Layout share = shareScreen(renderedVideo());
        share.findViewById(R.id.rel_done).performClick();
        assertEquals(Activity_MainList_Layout.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.selectedImages.isEmpty());
        assertTrue(app.framePaths.isEmpty());
        assertFalse(app.hasCustomMusic);
    }

    @Test
    public void shareButtonsHandTheRenderedVideoToTheAppThroughTheProvider() throws Exception {
        File video = renderedVideo();
        Activity_StatusShare_Layout share = shareScreen(video);

        // Without the messaging package installed, the button shows a toast and starts nothing.
        share.findViewById(R.id.lin_whatsapp).performClick();
        assertEquals("WhatsApp application is not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering the package with the shadow PackageManager lets the button send the video
        // straight to it with ACTION_SEND.
        shadowOf(share.getPackageManager()).installPackage(whatsapp);
        share.findViewById(R.id.lin_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream is a content URI from the app's provider, not a file path.
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("belledex.photovideomaker.slideshowvideo.editor.provider", uri.getAuthority());
        // The provider resolves it to the rendered file.
        try (Cursor file = share.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(video.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        share.findViewById(R.id.lin_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // More wraps the same URI in a chooser with no target package, so any app can take it.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, inner.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(inner.getPackage());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the last argument is the meta state; recycle
        // returns the event to its pool once it has been dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void typedTextBecomesASticker_OfTheEditorThatAsked_WhichItsHandleDeletes() {
        // The editor takes its card from ImageAssets.cardBitmap, so a 10 px one is set first;
        // before counts the children of the static canvas.
        ImageAssets.cardBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Activity_Edit_Cards_Layout editor = Robolectric.buildActivity(Activity_Edit_Cards_Layout.class).setup().get();
        int before = Activity_Edit_Cards_Layout.mainLayout.getChildCount();
        editor.findViewById(R.id.btnText).performClick();
        Intent textIntent = shadowOf(editor).getNextStartedActivity();
        // The text tool is told which editor asked, so its sticker goes to the card canvas.
        assertEquals("PVM_Card_Text", textIntent.getStringExtra("PVM_text_type"));

        // Nothing typed adds nothing.
        Activity_AddText_Layout text = Robolectric.buildActivity(Activity_AddText_Layout.class, textIntent).setup().get();
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(before, Activity_Edit_Cards_Layout.mainLayout.getChildCount());

        text = Robolectric.buildActivity(Activity_AddText_Layout.class, textIntent).setup().get();
        text.textField.setText("Hi");
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(before + 1, Activity_Edit_Cards_Layout.mainLayout.getChildCount());
        // The new sticker is appended after the existing children and is also kept as the editor's
        // static stickerView.
        StickerView sticker = (StickerView) Activity_Edit_Cards_Layout.mainLayout.getChildAt(before);
        assertSame(sticker, Activity_Edit_Cards_Layout.stickerView);

        // Laid out on a 400 px canvas, the text sits in the middle; its delete handle is its upper left corner.
        sticker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        sticker.layout(0, 0, 400, 400);
        sticker.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        Bitmap drawn = text.textBitmap("Hi");
        // The text bitmap gives the text's size; a 100 by 40 bitmap, for example, puts its corner
        // at 150, 180.
        float left = (400 - drawn.getWidth()) / 2f, top = (400 - drawn.getHeight()) / 2f;

        // A touch beside the text is not the sticker's.
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 395, 0)));
        touch(sticker, MotionEvent.ACTION_DOWN, left, top);
        // Idling the main looper lets any work posted by the touch finish before the count is
        // read, and the count must be back to before.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, Activity_Edit_Cards_Layout.mainLayout.getChildCount());
    }
}
