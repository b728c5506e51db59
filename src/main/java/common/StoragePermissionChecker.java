package common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permissions of the home menu and the status preview.
 */
public class StoragePermissionChecker {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public Activity activity;

    public StoragePermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** True while any of the permissions is not granted. */
    public boolean isPermissionMissing() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
    }
}
