package common;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * The media scan of a saved card: nothing waits for it.
 */
public class CardScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
