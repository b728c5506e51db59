package common;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

/**
 * The app's folders (every path ends with a separator, so callers append file names), the shared
 * progress dialog, and the image and overlay handed to the single-photo video render.
 */
public class AppUtils {
    public static KProgressHUD progressDialog;
    // The photo of the single-photo video, and its theme's frame pattern (e.g. .../rain_%d.png).
    public static String currentImagePath;
    public static String overlayPath;

    public static void showProgressDialog(Context context) {
        progressDialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .show();
    }

    /** The app's own folder on the shared storage. */
    public static String getAppFolder() {
        return App.instance.getExternalFilesDir(null).getAbsolutePath() + File.separator;
    }

    /** A named folder in the app's folder, made if missing. */
    public static String getFolderPath(String name) {
        File folder = new File(getAppFolder() + name);
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    /** Where the single-photo video themes are unpacked, one folder per theme. */
    public static String getThemeFolder() {
        return getFolderPath("Themes");
    }

    /** Where the downloaded theme zips are kept, as <theme>.zip. */
    public static String getThemeZipFolder() {
        return getFolderPath("ThemeZips");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /** The screen's rotation in degrees. */
    public static int getOrientationInDegrees(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
