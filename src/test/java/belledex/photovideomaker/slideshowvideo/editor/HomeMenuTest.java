/*
 * Robolectric tests for the home menu check each tile's started screen, its CLEAR_TOP flag and the
 * static source type or page it sets, and call onActivityResult directly with request codes 1 to 4
 * to walk a picked photo through crop into the eraser or the single-image editor. setUp runs
 * StandInServer.start(), grants storage and builds a fresh menu before each test, and started
 * intents are read back from Robolectric's for-result queue in order. Other tests deny storage to
 * show albums load only after the permission result, and remove the network to show the offline
 * dialog.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import belledex.photovideomaker.slideshowvideo.editor.Fragment.Activity_VideoStatusList;
import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.ImageAssets;
import common.AudioFileUtils;
import stubs.StandInServer;

/** The home menu: its tiles, the picked-photo hand-over to crop, and the crop results 3 and 4. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * Built fresh in setUp; the helpers read back every intent this activity starts.
     */
    private Activity_MainList_Layout menu;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Granted before setup so the menu starts without asking; the album test denies them
        // instead to reach the asking path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu = Robolectric.buildActivity(Activity_MainList_Layout.class).setup().get();
    }

    /** Every start is read through the for-result queue, so starts and picks stay in order. */
    private ShadowActivity.IntentForResult next() {
        return shadowOf(menu).getNextStartedActivityForResult();
    }

    private Intent click(int id) {
        menu.findViewById(id).performClick();
        // Idling the main looper lets a start posted by the click happen before the queue is read;
        // an empty queue returns null and the .intent read would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return next().intent;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Each tile start must carry FLAG_ACTIVITY_CLEAR_TOP, checked by masking that bit out of
        // the flags.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void tilesOpenTheirScreens() {
        assertOpens(Activity_ImageSelection_Layout.class, click(R.id.lin_creadvancevideo));
        // assertSame compares identity with the literal, which works because string literals are
        // interned.
        assertSame("Photo_Video_Maker", AudioFileUtils.sourceType);
        assertOpens(Activity_VideoStatusList.class, click(R.id.lin_video_status));
        assertSame("Photo_Video_Status", AudioFileUtils.sourceType);
        assertOpens(Activity_Main_Frames_Layout.class, click(R.id.lin_birthday_frame));
        assertOpens(Activity_Main_Cards_Layout.class, click(R.id.lin_birthday_cards));
        assertOpens(Activity_Age_Main_Layout.class, click(R.id.lin_birthday_reminder));
        assertOpens(Creation_MainTab_Layout.class, click(R.id.lin_mycreation));
        assertSame("CreationPage", AudioFileUtils.creationPage);
        assertOpens(Activity_App_Start_Layout.class, click(R.id.llBackMain));

        // The plain video tile opens a gallery pick rather than a screen: ACTION_PICK with request
        // code 2, the code the crop test below feeds back; the advance frame tile picks with code
        // 1.
        menu.findViewById(R.id.lin_normalvideo).performClick();
        ShadowActivity.IntentForResult pick = next();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        assertSame("Photo_Single_Maker", AudioFileUtils.sourceType);
        menu.findViewById(R.id.lin_advance_frame).performClick();
        assertEquals(1, next().requestCode);
    }

    @Test
    public void pickedPhotoGoesToCropThenToItsEditor() throws Exception {
        File picked = new File(menu.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 20x10 PNG, so its width can be checked later on ImageAssets.placeholder.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request 1 is the advance-frame pick: the menu must start crop with request 3, select
        // type BG_Editor, and a path whose file has the picked file's byte length.
        menu.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = next();
        assertEquals(Activity_CropImage_Layout.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(3, crop.requestCode);
        assertEquals("BG_Editor", crop.intent.getStringExtra("select_type"));
        assertEquals(picked.length(), new File(crop.intent.getStringExtra("image-path")).length());

        // Crop result 3: the cropped photo becomes the eraser's profile.png.
        menu.onActivityResult(3, Activity.RESULT_OK, new Intent());
        assertEquals(Activity_ImageErager_Layout.class.getName(), next().intent.getComponent().getClassName());
        // profile.png lies in the app's private imageDir, the same directory the eraser test
        // writes its photo into.
        assertTrue(new File(menu.getDir("imageDir", Context.MODE_PRIVATE), "profile.png").length() > 0);

        // Crop result 4: the single-image editor gets it as ImageAssets.placeholder.
        menu.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Request 2 is the plain video pick, which sends crop the select type Single_Video.
        assertEquals("Single_Video", next().intent.getStringExtra("select_type"));
        // Cleared first, so the width 20 asserted below can come only from handling result 4.
        ImageAssets.placeholder = null;
        menu.onActivityResult(4, Activity.RESULT_OK, new Intent());
        assertEquals(Activity_SingleImageEdit_Layout.class.getName(), next().intent.getComponent().getClassName());
        assertEquals(20, ImageAssets.placeholder.getWidth());

        // A cancelled crop opens nothing.
        menu.onActivityResult(4, Activity.RESULT_CANCELED, null);
        // null from the queue means no activity was started.
        assertNull(next());
    }

    /** The gallery: one photo in the album "Camera". */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * MatrixCursor rejects a row whose length differs from the column count, so this only
         * works when the menu queries exactly two columns, and it returns the same row for any
         * query.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "Camera"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void storageAllowedOnAskingLoadsTheAlbums() {
        // Registered under the authority "media", the MediaStore authority, so gallery queries
        // reach this provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // App.instance is shared between tests, so albums loaded earlier are cleared before the
        // empty check.
        App.instance.albums.clear();
        Activity_MainList_Layout asking = Robolectric.buildActivity(Activity_MainList_Layout.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // With storage denied at creation, nothing is loaded yet.
        assertTrue(App.instance.albums.isEmpty());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Code 0 is PackageManager.PERMISSION_GRANTED, one per requested permission; this callback
        // alone must load the album, giving one photo under "Camera".
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertEquals(1, App.instance.albums.get("Camera").size());
    }

    @Test
    public void offlineShowsTheDialogWhoseTryAgainReopensTheStart() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device read as offline when the menu is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_MainList_Layout offline = Robolectric.buildActivity(Activity_MainList_Layout.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Try again must reopen the start screen with CLEAR_TOP.
        dialog.findViewById(R.id.btn_try_again).performClick();
        assertOpens(Activity_App_Start_Layout.class, shadowOf(offline).getNextStartedActivity());
    }
}
