package belledex.photovideomaker.slideshowvideo.editor;

import android.content.Intent;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import common.ImageAssets;

/**
 * What the back key of several screens leaves behind, and the exit.
 */
public class AppSession {

    /**
     * The back key of the home menu, the age calculator and the photo selection. Each of them clears
     * its own state and navigates itself; the maker type and page must survive (a status flow goes
     * back to the selection), so nothing shared is left to undo here.
     */
    public static void handleBack() {
    }

    /** Drops the bitmaps handed between the image screens. */
    public static void clear() {
        ImageAssets.cardBitmap = null;
        ImageAssets.frameBitmap = null;
        ImageAssets.placeholderBitmap = null;
        ImageAssets.placeholder = null;
        ImageAssets.defaultBitmap = null;
    }

    /** Ends the slideshow once its video is made: the next one starts without photos, frames or music. */
    public static void reset() {
        App app = App.instance;
        app.selectedImages.clear();
        app.framePaths.clear();
        app.selectedMusic = null;
        app.hasCustomMusic = false;
    }

    /** Leaves the app for the home screen. */
    public static void exitApp() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.instance.startActivity(home);
    }
}
