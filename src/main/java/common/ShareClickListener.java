/*
 * Builds an ACTION_SEND intent for the video file named by the activity's EXTRA_TEXT. It exposes
 * the file through a FileProvider content URI with read permission granted. With a null
 * packageName the user picks the target app. Otherwise the named app is checked for first, and a
 * toast using appName is shown if it is missing.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends the video of a share screen (the path in its intent's EXTRA_TEXT) to one app, or to the app
 * the user picks when packageName is null.
 */
public class ShareClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String packageName;
    public final String appName;

    public ShareClickListener(Activity activity, String packageName, String appName) {
        this.activity = activity;
        this.packageName = packageName;
        this.appName = appName;
    }

    @Override
    public void onClick(View view) {
        // The activity's intent must carry the file path as EXTRA_TEXT, or new File throws on the
        // null path.
        File video = new File(activity.getIntent().getStringExtra(Intent.EXTRA_TEXT));
        // The authority must match a FileProvider declared by the app, and the file must lie
        // inside one of its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, "belledex.photovideomaker.slideshowvideo.editor.provider", video);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName == null) {
            activity.startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the app is absent, which stops the
            // share before startActivity could fail with no receiver.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, appName + " application is not installed.", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
