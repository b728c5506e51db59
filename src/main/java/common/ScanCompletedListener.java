package common;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * The media scan of a saved card or advance-editor picture: nothing waits for it.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
