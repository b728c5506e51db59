/*
 * Runs the card and frame flows from catalogue to share, and the sticker, background and theme
 * pickers, against StandInServer, which setUp starts before each test after resetting the
 * FileProvider. A catalogue screen loads its items, a category tap filters them, and a tile opens
 * an editor that takes a sticker from the picker. Save then writes a PNG into an app folder and
 * opens the share screen on it. Network and image loads finish off the main thread, so every wait
 * goes through waitFor, and every started screen is read through waitForStart.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import common.AppUtils;
import common.ImageAssets;
import stubs.StandInServer;

/** Cards and frames (catalogue, editor, saved PNG, share) and the sticker, background and theme pickers. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetFileProvider();
        StandInServer.start();
    }

    @Test
    public void cardIsEditedSavedAsPngAndSharedThroughTheFileProvider() throws Exception {
        Activity_Main_Cards_Layout cards = Robolectric.buildActivity(Activity_Main_Cards_Layout.class).setup().get();
        // Two cards and two category tiles are loaded.
        waitFor(() -> gridSize(cards.recyclerView) == 2);
        assertEquals(2, cards.backgroundLayout.getChildCount());
        // With the cards loaded, a category tap filters them locally.
        ((LinearLayout) cards.backgroundLayout.getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> gridSize(cards.recyclerView) == 1);
        assertEquals("2", cards.filteredCards.get(0).id);

        cards.recyclerView.getChildAt(0).performClick();
        Intent editorIntent = waitForStart(cards);
        assertEquals(Activity_Edit_Cards_Layout.class.getName(), editorIntent.getComponent().getClassName());
        // The chosen card reaches the editor through the static ImageAssets.cardBitmap, not
        // through the intent; this one is 480 px wide.
        assertEquals(480, ImageAssets.cardBitmap.getWidth());

        Activity_Edit_Cards_Layout editor = Robolectric.buildActivity(Activity_Edit_Cards_Layout.class, editorIntent).setup().get();
        // The card editor asks the picker for card stickers.
        addStickerThroughThePicker(editor, "PVM_Card_Photo_Sticker");
        editor.findViewById(R.id.btnSave).performClick();
        Intent shareIntent = waitForStart(editor);
        assertEquals("PutExtra_Cards", shareIntent.getStringExtra("input_frame"));
        // The saved file is the card folder plus the name extra that the share intent carries.
        File saved = new File(AppUtils.getFolderPath("PVM_Card") + shareIntent.getStringExtra("name"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG is a square as wide as the screen.
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, png.getWidth());
        assertEquals(width, png.getHeight());
        // The card (card2.png, a plain square) fills the canvas; the sticker sits on it, out of edit mode.
        assertEquals(0xFF4FC3F7, png.getPixel(2, 2));

        Activity_Share_Frame_Layout share = Robolectric.buildActivity(Activity_Share_Frame_Layout.class, shareIntent).setup().get();
        assertNotNull(share.imageView.getDrawable());
        share.findViewById(R.id.lin_more).performClick();
        // The share screen starts its chooser for a result, and the inner send intent carries the
        // PNG as a content URI of the app's provider.
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://belledex.photovideomaker.slideshowvideo.editor.provider", "content://" + stream.getAuthority());
        assertTrue(stream.getPath().endsWith(saved.getName()));
        // Opening the URI through the content resolver yields the same PNG, so the provider serves
        // the saved file.
        assertEquals(width, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).getWidth());
        // WhatsApp is not installed here: the screen says so.
        share.findViewById(R.id.lin_whatsapp).performClick();
        assertEquals("Whatsapp application is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameGoesOverTheGalleryPhotoAndIsSharedFromThePhotoFrameFolder() throws Exception {
        Activity_Main_Frames_Layout frames = Robolectric.buildActivity(Activity_Main_Frames_Layout.class).setup().get();
        waitFor(() -> gridSize(frames.recyclerView) == 2);
        // Show only the "Birthday" frame: frame1.png, a circle.
        ((LinearLayout) frames.backgroundLayout.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> gridSize(frames.recyclerView) == 1);
        frames.recyclerView.getChildAt(0).performClick();
        Intent editorIntent = waitForStart(frames);
        assertEquals(Activity_Edit_Frames_Layout.class.getName(), editorIntent.getComponent().getClassName());

        Activity_Edit_Frames_Layout editor = Robolectric.buildActivity(Activity_Edit_Frames_Layout.class, editorIntent).setup().get();
        editor.findViewById(R.id.btnPhoto).performClick();
        // The photo button asks for content with ACTION_GET_CONTENT, and the test answers it with
        // a file URI.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 60 px green PNG written to the cache is returned as the picked photo.
        File photo = new File(editor.getCacheDir(), "photo.png");
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo loads asynchronously, so the test waits for the image view to get a drawable.
        waitFor(() -> editor.photoImage.getDrawable() != null);
        addStickerThroughThePicker(editor, "PVM_Frame_Photo_Sticker");

        editor.findViewById(R.id.btnSave).performClick();
        Intent shareIntent = waitForStart(editor);
        assertEquals(Activity_Share_Frame_Layout.class.getName(), shareIntent.getComponent().getClassName());
        assertEquals("PutExtra_Frames", shareIntent.getStringExtra("input_frame"));
        // Frames are saved in the photo-frame folder, not the card folder.
        Bitmap png = BitmapFactory.decodeFile(AppUtils.getFolderPath("PVM_PhotoFrame") + shareIntent.getStringExtra("name"));
        // The photo shows in the corner outside the round frame; the frame covers the middle.
        assertEquals(Color.GREEN, png.getPixel(2, 2));
        assertEquals(0xFF8E24AA, png.getPixel(png.getWidth() / 2, png.getHeight() / 10));

        Activity_Share_Frame_Layout share = Robolectric.buildActivity(Activity_Share_Frame_Layout.class, shareIntent).setup().get();
        assertNotNull(share.imageView.getDrawable());
    }

    @Test
    public void cardEditorCapturesAnUnmeasuredCanvasAsAScreenWideSquare() {
        // The editor takes its card from ImageAssets.cardBitmap, so a 10 px one is set first.
        ImageAssets.cardBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Only create runs, so the canvas is never measured and the capture falls back to a square
        // of screenWidth.
        Activity_Edit_Cards_Layout editor = Robolectric.buildActivity(Activity_Edit_Cards_Layout.class).create().get();
        Bitmap capture = editor.captureLayout();
        assertEquals(editor.screenWidth, capture.getWidth());
        assertEquals(editor.screenWidth, capture.getHeight());
    }

    @Test
    public void shareScreenOpensWithoutExtrasShowingNoPicture() {
        Activity_Share_Frame_Layout share = Robolectric.buildActivity(Activity_Share_Frame_Layout.class).setup().get();
        assertNull(((BitmapDrawable) share.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void stickerPickerDownloadsTheStickerAndReturnsIt() throws Exception {
        Intent intent = new Intent().putExtra("PVM_sticker_type", "PVM_Single_Photo_Sticker");
        Activity_Sticker_Layout picker = Robolectric.buildActivity(Activity_Sticker_Layout.class, intent).setup().get();
        waitFor(() -> gridSize(picker.recyclerView) == 2);
        // The first tile's file name is read before the click, so the downloaded file can be found
        // afterwards.
        String fileName = picker.allStickers.get(0).fileName;
        picker.recyclerView.getChildAt(0).performClick();
        // The picker finishes once the download is done, with RESULT_OK and the 128 px sticker
        // bitmap under sticker_intent; the file is kept in the pvm_sticker folder as the name plus
        // .png.
        waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Bitmap sticker = shadowOf(picker).getResultIntent().getParcelableExtra("sticker_intent");
        assertEquals(128, sticker.getWidth());
        assertTrue(new File(AppUtils.getFolderPath("pvm_sticker") + fileName + ".png").isFile());
    }

    @Test
    public void backgroundPickerDownloadsTheBackgroundAndReturnsItsPath() throws Exception {
        Activity_Background_Layout picker = Robolectric.buildActivity(Activity_Background_Layout.class).setup().get();
        waitFor(() -> gridSize(picker.recyclerView) == 2);
        // Backgrounds come back as a path, not a bitmap: the folder plus the file name and .jpg,
        // marked by select_background set to url_intent.
        String fileName = picker.allItems.get(0).fileName;
        picker.recyclerView.getChildAt(0).performClick();
        waitFor(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("url_intent", result.getStringExtra("select_background"));
        String path = result.getStringExtra("url_background");
        assertEquals(AppUtils.getFolderPath("pvm_background") + fileName + ".jpg", path);
        assertEquals(320, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void themePickDownloadsItsZipAndReturnsItsName() throws Exception {
        Activity_ThemeEffect_Layout picker = Robolectric.buildActivity(Activity_ThemeEffect_Layout.class).setup().get();
        // The catalogue holds one theme; picking it returns the name Snow, while the zip is saved
        // as snow.zip.
        waitFor(() -> gridSize(picker.recyclerView) == 1);
        picker.recyclerView.getChildAt(0).performClick();
        waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Snow", shadowOf(picker).getResultIntent().getStringExtra("result"));
        assertTrue(new File(AppUtils.getThemeZipFolder() + "snow.zip").length() > 0);
    }

    @Test
    public void failedCatalogueAnswerTakesTheDialogDownAndSaysSo() throws Exception {
        // override replaces the answer to the getcards request with a failure, and the finally
        // block passes null to restore the usual answer for later tests.
        StandInServer.override("getcards", "{\"success\": 0}");
        try {
            Activity_Main_Cards_Layout cards = Robolectric.buildActivity(Activity_Main_Cards_Layout.class).setup().get();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Could not load the list, please try again", ShadowToast.getTextOfLatestToast());
            // The two categories still load while the card list stays empty.
            assertEquals(2, cards.backgroundLayout.getChildCount());
            assertEquals(0, cards.cards.size());
        } finally {
            StandInServer.override("getcards", null);
        }
    }

    /** Opens the sticker picker from the editor and hands back a sticker as the picker does. */
    private static void addStickerThroughThePicker(Activity editor, String stickerType) {
        // The editor asks with request code 99 and the sticker type; the reply carries a 40 px red
        // bitmap under sticker_intent, and the main canvas ends up with three children.
        editor.findViewById(R.id.btnSticker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(99, request.requestCode);
        assertEquals(stickerType, request.intent.getStringExtra("PVM_sticker_type"));
        Bitmap sticker = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.RED);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("sticker_intent", sticker));
        assertEquals(3, ((android.view.ViewGroup) editor.findViewById(R.id.relMain)).getChildCount());
    }

    /** The grid's item count once all its tiles are laid out, else -1. */
    private static int gridSize(RecyclerView grid) {
        // Returns -1 while no adapter is set or fewer tiles are laid out than the adapter holds,
        // so waitFor keeps idling; two items with one tile shown give -1.
        return grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount() ? grid.getChildCount() : -1;
    }

    /** Every start is read through the for-result queue, so starts and picks stay in order. */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        // Peeks first, so nothing leaves the queue until a start is there.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Idles the main looper until done holds, for the Volley, Glide and download callbacks. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds of 25 ms, about 10 s, after which the assert fails the test
        // instead of letting it hang.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
