/*
 * Covers the video status flow against StandInServer, with native graphics and storage permissions
 * granted in setUp. One test loads the template list, filters it and opens a preview, and two test
 * the preview's download of a template into PhotoVideo_Status on success and failure. render
 * copies a template and writes n generated PNGs into App.imageFiles before opening the process
 * screen; three tests use it to check the finished MP4 or the failure toast. The last test checks
 * that saving an edited photo draws only on the main thread.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import belledex.photovideomaker.slideshowvideo.editor.Fragment.Activity_VideoStatusList;
import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.AppUtils;
import common.AudioFileUtils;
import stubs.StandInServer;

/** Video status: template list and filter, preview download, the photo edit's save, the ffmpeg render. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusFlowTest {
    /**
     * Template file from the folder named by standin.dir, stubs/server by default; the server
     * hands it out for download and the render tests copy it as their input.
     */
    private static final File TEMPLATE = new File(System.getProperty("standin.dir", "stubs/server"), "files/status_love.mp4");
    private Application app;
    /**
     * Base URL that StandInServer.start returns, from which every file URL below is built.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Grants the storage permissions the screens ask for, so no permission request stops the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Polls seconds * 10 times at 100 ms, so 20 means about 20 s, running the main looper each
     * time; the final assertTrue fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void listLoadsFiltersAndOpensThePreview() throws Exception {
        Activity_VideoStatusList list = Robolectric.buildActivity(Activity_VideoStatusList.class).setup().get();
        // The adapter is set only once the list has loaded, which makes it the signal to wait for.
        waitFor(() -> list.adapter != null, 20);
        assertEquals(3, list.allVideos.size());
        list.findViewById(R.id.llSad).performClick();
        // Of the three templates, the sad filter keeps one, status_sad, and the Tamil filter keeps
        // none.
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("status_sad", list.filteredVideos.get(0).thumbTitle);
        list.findViewById(R.id.llTamil).performClick();
        assertEquals(0, list.adapter.getItemCount());

        list.findViewById(R.id.llLove).performClick();
        RecyclerView rows = list.videoRecyclerView;
        // The list is laid out at 480x800 so that row 0 has a holder to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertOpened(Activity_StatusPreview_Layout.class, preview);
        assertEquals("status_love", preview.getStringExtra("urltitle"));
        // The webm URL is the server file URL built from the base.
        assertEquals(base + "/files/status_love.mp4", preview.getStringExtra("webmUrl"));
    }

    private Activity_StatusPreview_Layout preview(String file, String title) {
        // Both URLs point at the same served file, and title names the download.
        Intent intent = new Intent(app, Activity_StatusPreview_Layout.class).putExtra("videoUrl", base + "/files/" + file)
                .putExtra("webmUrl", base + "/files/" + file).putExtra("urltitle", title);
        return Robolectric.buildActivity(Activity_StatusPreview_Layout.class, intent).setup().get();
    }

    @Test
    public void previewDownloadsTheTemplateThenOpensSelection() throws Exception {
        File target = new File(AppUtils.getFolderPath("PhotoVideo_Status"), "love_test.mp4");
        // Deleting any earlier copy makes the first Create really download.
        target.delete();
        Activity_StatusPreview_Layout preview = preview("status_love.mp4", "love_test");
        preview.findViewById(R.id.btnCreateVideo).performClick();
        waitFor(preview::isFinishing, 20);
        assertOpened(Activity_ImageSelection_Layout.class, shadowOf(preview).getNextStartedActivity());
        // The saved file has the same length as the one served, and its path becomes
        // statusVideoPath.
        assertEquals(TEMPLATE.length(), target.length());
        assertEquals(target, new File(AudioFileUtils.statusVideoPath));

        // Once downloaded, Create goes straight on.
        Activity_StatusPreview_Layout again = preview("status_love.mp4", "love_test");
        // The file already exists now, so Create finishes at once without downloading again.
        again.findViewById(R.id.btnCreateVideo).performClick();
        assertTrue(again.isFinishing());
        assertOpened(Activity_ImageSelection_Layout.class, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void failedDownloadSaysSoAndStays() throws Exception {
        Activity_StatusPreview_Layout preview = preview("missing.mp4", "missing_test");
        preview.findViewById(R.id.btnCreateVideo).performClick();
        // The failure shows only as a toast, so the test waits for that text.
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()), 20);
        assertFalse(preview.isFinishing());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    /** The downloaded template and n small photos, as preview and selection leave them. */
    private Activity_StatusProcess_Layout render(int photos, File video) throws Exception {
        File template = new File(AppUtils.getFolderPath("PhotoVideo_Status"), "render_test.mp4");
        // The template goes to render_test.mp4, REPLACE_EXISTING overwriting a copy from an
        // earlier test, and statusVideoPath then points at it.
        Files.copy(video.toPath(), template.toPath(), StandardCopyOption.REPLACE_EXISTING);
        AudioFileUtils.statusVideoPath = template.getPath();
        // Every media source reports 2000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            File photo = new File(app.getFilesDir(), i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
            // Opaque colours that differ per photo: i = 0 gives black, i = 1 gives 0xFF1F3F7F.
            bitmap.eraseColor(0xFF000000 | (i * 0x1F3F7F));
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(photo);
        }
        // The process screen reads its photos from App.instance.imageFiles.
        App.instance.imageFiles = files;
        return Robolectric.buildActivity(Activity_StatusProcess_Layout.class).setup().get();
    }

    @Test
    public void renderMakesAnMp4AndOpensTheShareScreen() throws Exception {
        Activity_StatusProcess_Layout process = render(8, TEMPLATE);
        // The render may take up to 180 s.
        waitFor(process::isFinishing, 180);
        Intent share = shadowOf(process).getNextStartedActivity();
        assertOpened(Activity_StatusShare_Layout.class, share);
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(process.outputPath, video.getPath());
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(video)) {
            assertEquals(8, in.read(head));
        }
        // An MP4 file opens with a box whose type, bytes 4 to 7, is ftyp.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
    }

    @Test
    public void renderNeedsEightPhotos() throws Exception {
        // Seven photos are one short of the eight required, so the screen finishes with the
        // failure toast and starts nothing.
        Activity_StatusProcess_Layout process = render(7, TEMPLATE);
        waitFor(process::isFinishing, 60);
        assertNull(shadowOf(process).getNextStartedActivity());
        assertEquals("The video could not be made", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTemplateThatCannotBeOpenedSaysSo() throws Exception {
        // A file that is not a video is copied in as the template.
        File broken = new File(app.getFilesDir(), "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes("US-ASCII"));
        String template = new File(AppUtils.getFolderPath("PhotoVideo_Status"), "render_test.mp4").getPath();
        // The media player is also told to throw on opening the render_test.mp4 path, so reading
        // the template fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(template)), new IOException("cannot open"));
        Activity_StatusProcess_Layout process = render(8, broken);
        waitFor(process::isFinishing, 60);
        assertNull(shadowOf(process).getNextStartedActivity());
        assertEquals("The video could not be made", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAnEditedPhotoDrawsItOnTheMainThread() throws Exception {
        AudioFileUtils.sourceType = "Photo_Video_Status";
        File photo = new File(app.getFilesDir(), "edit.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity_SingleImageEdit_Layout edit = Robolectric.buildActivity(Activity_SingleImageEdit_Layout.class,
                new Intent().putExtra("editImage", photo.getPath())).setup().get();
        // Records for each draw whether it ran on the main looper; the list is synchronized
        // because draws may come from more than one thread.
        List<Boolean> onMain = Collections.synchronizedList(new ArrayList<>());
        edit.mainFrame.addView(new View(edit) {
            @Override
            protected void onDraw(Canvas canvas) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        }, new FrameLayout.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();
        // Drops any draws from before the save, so only draws caused by saving are counted.
        onMain.clear();
        edit.saveButton.performClick();
        // The arrange screen starts once saving is done.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null, 20);
        assertOpened(Activity_ImageArrange_Layout.class, shadowOf(edit).getNextStartedActivity());
        // At least one draw happened during the save, and every one of them ran on the main
        // looper.
        assertFalse(onMain.isEmpty());
        assertFalse(onMain.contains(false));
    }
}
