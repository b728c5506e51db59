/*
 * Robolectric tests drive the creation screen by writing one-byte files with fixed modification
 * times into the video and card folders, then starting the activity and checking row counts, the
 * empty text and the intent each row tap starts. The files are made before the activity is built,
 * so the counts asserted right after setup include them. Selecting the tab at index 1 switches the
 * same list view to images.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import common.AppUtils;
import common.AudioFileUtils;

/** My Creation: videos and images in two tabs, newest first, and a tap opens the matching share screen. */
@RunWith(RobolectricTestRunner.class)
public class CreationTabsTest {

    /**
     * Creates the folder first, writes one byte, then stamps the time, so a test can fix the row
     * order by modification time across different folders.
     */
    private static File made(File folder, String name, long time) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        // Set only after the stream has closed, since a write after this call would move the time
        // to now.
        file.setLastModified(time);
        return file;
    }

    private static void tap(Creation_MainTab_Layout screen, int position) {
        RecyclerView rows = screen.creationList;
        // A fixed 480x800 measure and layout makes the recycler bind view holders; without a
        // layout pass findViewHolderForAdapterPosition returns null and the click throws.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsNewestFirstAndOpensTheShareScreens() throws Exception {
        // Times 1,000,000 < 2,000,000 put newer.mp4 first although the two videos sit in different
        // folders; card.jpg is newest of all but belongs to the image tab only.
        made(new File(AppUtils.getFolderPath("Videos")), "older.mp4", 1_000_000L);
        File newer = made(new File(AudioFileUtils.outputDir, "ouput_video"), "newer.mp4", 2_000_000L);
        made(new File(AppUtils.getFolderPath("PVM_Card")), "card.jpg", 3_000_000L);
        // Set to a different value first, so assertSame can show the screen replaced it with the
        // literal "CreationPage", which is interned.
        AudioFileUtils.creationPage = "CreationPage1";
        Creation_MainTab_Layout screen = Robolectric.buildActivity(Creation_MainTab_Layout.class).setup().get();
        assertSame("CreationPage", AudioFileUtils.creationPage);

        // Both videos count and the image does not.
        assertEquals(2, screen.creationList.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.emptyText.getVisibility());
        tap(screen, 0);
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_VideoShare_Layout.class.getName(), video.getComponent().getClassName());
        // The tapped file's absolute path travels as EXTRA_TEXT.
        assertEquals(newer.getAbsolutePath(), video.getStringExtra(Intent.EXTRA_TEXT));

        screen.tabLayout.getTabAt(1).select();
        assertEquals(1, screen.creationList.getAdapter().getItemCount());
        tap(screen, 0);
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Share_Frame_Layout.class.getName(), image.getComponent().getClassName());
        // Images pass only the bare file name plus the "PutExtra_Cards" frame tag, unlike videos.
        assertEquals("card.jpg", image.getStringExtra("name"));
        assertEquals("PutExtra_Cards", image.getStringExtra("input_frame"));
    }

    @Test
    public void anEmptyTabSaysSo() {
        Creation_MainTab_Layout screen = Robolectric.buildActivity(Creation_MainTab_Layout.class).setup().get();
        screen.tabLayout.getTabAt(1).select();
        assertEquals(0, screen.creationList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
        // No image files are made in this test, and the empty image tab shows this exact message.
        assertEquals("No images yet", screen.emptyText.getText().toString());
    }
}
