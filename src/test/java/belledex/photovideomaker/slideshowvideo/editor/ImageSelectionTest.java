/*
 * Drives the photo selection screen and the arrange screen under Robolectric through the shared
 * App singleton, whose album map, selection list and copied file list carry the choices from one
 * screen to the next. setUp writes three small one-colour JPEGs into a cache folder and files them
 * under two albums, so every test starts from the same albums and an empty selection. Rows are
 * tapped through click, which lays a list out before looking up a holder. The main looper is
 * pumped through idle and waitFor so that posted work, and results finished on other threads, are
 * seen before each assertion.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.AudioFileUtils;
import common.ImageItem;

/** Choosing photos (albums, grid, panel, clear, done copies) and arranging them (drag, edit, done). */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {
    /**
     * The app singleton whose albums, selection and file lists the screens read and write; setUp
     * resets each of them before every test.
     */
    App app;
    /**
     * Folder under the app cache where photo() writes the album pictures.
     */
    File dir;

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        // Clearing the selection and the current album first keeps earlier choices from changing
        // the counts asserted below.
        app.selectedImages.clear();
        app.currentAlbum = null;
        // mkdirs returns false when the folder already exists, which does no harm here because
        // only its presence matters.
        dir = new File(app.getCacheDir(), "gallery");
        dir.mkdirs();
        // The albums are replaced by a fixed map: Camera holds a and b, Trips holds c, and the
        // tests expect Camera at album row 0 and Trips at row 1.
        app.albums.clear();
        app.albums.put("Camera", new ArrayList<>(Arrays.asList(photo("a", Color.RED), photo("b", Color.GREEN))));
        app.albums.put("Trips", new ArrayList<>(Arrays.asList(photo("c", Color.BLUE))));
    }

    @Test
    public void photosAreChosenFromAlbumsAndCopiedInOrder() throws Exception {
        // The slideshow source type sets the rule checked further down: done needs at least two
        // photos.
        AudioFileUtils.sourceType = "Photo_Video_Maker";
        Activity_ImageSelection_Layout screen = Robolectric.buildActivity(Activity_ImageSelection_Layout.class).setup().get();
        // Lets the loaded albums reach their adapters before the counts are read.
        idle();
        assertEquals(2, screen.albumRecycler.getAdapter().getItemCount());
        // The grid opens on the first album, Camera, with its two photos.
        assertEquals(2, screen.imageAlbumRecycler.getAdapter().getItemCount());
        click(screen.albumRecycler, 1);
        assertEquals("Trips", app.currentAlbum);
        assertEquals(1, screen.imageAlbumRecycler.getAdapter().getItemCount());
        // Trace: c is taken from Trips, then Camera is reopened and b (row 1) and a (row 0) are
        // taken, so the selection is c, b, a and the count reads 3.
        click(screen.imageAlbumRecycler, 0);
        click(screen.albumRecycler, 0);
        click(screen.imageAlbumRecycler, 1);
        click(screen.imageAlbumRecycler, 0);
        assertEquals("3", screen.imageCountText.getText().toString());

        // The open panel hides the albums and shows the remove marks; a tap on a chosen photo removes it.
        screen.slidingL.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // At most 100 steps of 20 ms, about 2 s of looper time, until the panel reports EXPANDED;
        // the assertion after the loop fails if it never does.
        for (int i = 0; i < 100 && screen.slidingL.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            // The slide runs in the panel's computeScroll, as drawing would call it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.slidingL.computeScroll();
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, screen.slidingL.getPanelState());
        assertEquals(View.GONE, screen.homeView.getVisibility());
        assertTrue(screen.selectedImagesAdapter.isExpanded);
        // Row 1 of the chosen list is b, so the tap leaves c and a.
        click(screen.selectedImagesRecycler, 1);
        assertEquals(Arrays.asList("c", "a"), names(app.selectedImages));
        assertEquals("2", screen.imageCountText.getText().toString());

        // clearButton empties the selection and shows the empty-list view.
        screen.clearButton.performClick();
        assertEquals(0, app.selectedImages.size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.list_empty).getVisibility());
        // One photo is taken again so that clearAllLayout has something to empty, bringing the
        // count back to 0.
        click(screen.imageAlbumRecycler, 0);
        screen.clearAllLayout.performClick();
        assertEquals("0", screen.imageCountText.getText().toString());

        // A slideshow needs two photos for its transitions.
        click(screen.imageAlbumRecycler, 1);
        // Only b (Camera row 1) is chosen, so done shows the two-photo toast and starts nothing.
        screen.doneLayout.performClick();
        assertEquals("Select at least 2 photos for a slideshow", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Adding a gives two photos, b then a, which is enough to go on.
        click(screen.imageAlbumRecycler, 0);
        screen.doneLayout.performClick();
        // The arrange screen starts only once the copy has finished, so its start is polled for
        // rather than read at once.
        Intent arrange = waitForStart(screen);
        assertEquals(Activity_ImageArrange_Layout.class.getName(), arrange.getComponent().getClassName());
        assertEquals(2, app.imageFiles.size());
        // The copies are named by their index, so the second one is 1.jpg, and its bytes match the
        // second chosen photo, a.
        assertEquals("1.jpg", app.imageFiles.get(1).getName());
        assertTrue(Arrays.equals(Files.readAllBytes(new File(app.selectedImages.get(1).imagePath).toPath()),
                Files.readAllBytes(app.imageFiles.get(1).toPath())));
    }

    @Test
    public void aVideoStatusGoesOnOnlyWithEightPhotos() throws Exception {
        // The status source type needs exactly eight photos.
        AudioFileUtils.sourceType = "Photo_Video_Status";
        Activity_ImageSelection_Layout screen = Robolectric.buildActivity(Activity_ImageSelection_Layout.class).setup().get();
        idle();
        // Seven taps alternating between Camera rows 0 and 1; the same photo can be chosen more
        // than once, which is how two photos reach a count of eight.
        for (int i = 0; i < 7; i++) {
            click(screen.imageAlbumRecycler, i % 2);
        }
        screen.doneLayout.performClick();
        idle();
        assertEquals("Select exactly 8 photos for a video status", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The eighth tap makes the count exact, and done then copies all eight files.
        click(screen.imageAlbumRecycler, 0);
        screen.doneLayout.performClick();
        waitForStart(screen);
        assertEquals(8, app.imageFiles.size());
    }

    @Test
    public void arrangedPhotosAreDraggedEditedAndTakenToTheEditor() throws Exception {
        AudioFileUtils.sourceType = "Photo_Video_Maker";
        // The selection becomes a, b, c, and imageFiles lists the same source files in the same
        // order, because the arrange screen reads both lists.
        app.selectedImages.addAll(app.albums.get("Camera"));
        app.selectedImages.addAll(app.albums.get("Trips"));
        app.imageFiles = new ArrayList<>();
        for (ImageItem item : app.selectedImages) {
            app.imageFiles.add(new File(item.imagePath));
        }
        Activity_ImageArrange_Layout screen = Robolectric.buildActivity(Activity_ImageArrange_Layout.class).setup().get();
        idle();
        RecyclerView grid = screen.recyclerView;
        assertEquals(3, grid.getAdapter().getItemCount());
        // Dragging the first photo onto the third moves it to the end, in both lists.
        screen.itemListener.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        // Trace: a, b, c with row 0 moved onto row 2 gives b, c, a; the file list is moved too, so
        // a.jpg ends at index 2.
        assertEquals(Arrays.asList("b", "c", "a"), names(app.selectedImages));
        assertEquals("a.jpg", app.imageFiles.get(2).getName());

        // The edit button on row 1, now c, opens the single photo editor with that row's file path
        // in the editImage extra.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvArrangeEdit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_SingleImageEdit_Layout.class.getName(), edit.getComponent().getClassName());
        assertEquals(app.imageFiles.get(1).getAbsolutePath(), edit.getStringExtra("editImage"));

        // Under the slideshow source, done first asks for the video ratio in a dialog.
        screen.doneLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(R.id.rbPortrait);
        // With portrait checked, OK starts the video editor with Portrait_Video as its ratio
        // extra.
        dialog.findViewById(R.id.btnok).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_VideoEditor_Layout.class.getName(), editor.getComponent().getClassName());
        assertEquals("Portrait_Video", editor.getStringExtra("Video_Ratio_Type"));

        AudioFileUtils.sourceType = "Photo_Video_Status";
        // Under the status source, done opens the status process screen straight away, with no
        // ratio dialog in between.
        screen.doneLayout.performClick();
        assertEquals(Activity_StatusProcess_Layout.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Writes an 8x8 JPEG filled with one colour as dir/name.jpg and wraps its path in an
     * ImageItem; the colours differ, so the byte comparison after copying checks real content.
     */
    ImageItem photo(String name, int color) throws Exception {
        File file = new File(dir, name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new ImageItem(file.getPath());
    }

    /**
     * Turns items into bare file names, e.g. a path ending in gallery/c.jpg becomes c, so order
     * checks compare short lists.
     */
    static ArrayList<String> names(ArrayList<ImageItem> items) {
        ArrayList<String> names = new ArrayList<>();
        for (ImageItem item : items) {
            names.add(new File(item.imagePath).getName().replace(".jpg", ""));
        }
        return names;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that has no bound holder, so the
     * list is first measured and laid out at a fixed 320x400; the idle before picks up earlier
     * changes, and the idle after runs the work the click posted.
     */
    static void click(RecyclerView list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * peek leaves the intent queued while waitFor polls, and get then takes it off the queue.
     */
    static Intent waitForStart(Activity_ImageSelection_Layout activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Polls up to 400 times at 25 ms, about 10 s, running the main looper after each sleep so
     * results posted from other threads get delivered; the final assertTrue fails the test if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
