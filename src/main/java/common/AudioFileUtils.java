package common;

import java.io.File;

/**
 * The flow being made and the render's folders. sourceType and creationPage are assigned from
 * literals only, because the screens compare them with ==.
 */
public class AudioFileUtils {
    // "Photo_Video_Maker", "Photo_Single_Maker" or "Photo_Video_Status": which maker the user started.
    public static String sourceType;
    // "CreationPage1" from a maker tile, "CreationPage" from My Creation.
    public static String creationPage;
    // The downloaded status template that the status render uses.
    public static String statusVideoPath;
    // Set by App.onCreate: the work folder (in the cache), the output folder, the overlay picture.
    public static File tempDir;
    public static File outputDir;
    public static File frameImage;

    /** The folder holding the selected photos copied for the render, made if missing. */
    public static String getImageDirectory() {
        File folder = new File(tempDir, "images");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
