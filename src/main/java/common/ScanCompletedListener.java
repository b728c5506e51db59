package common;

import android.media.MediaScannerConnection;
import android.net.Uri;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Advance_PhotoEditor_Layout;

/**
 * The media scan of a saved advance-editor picture: nothing waits for it.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompletedListener(Activity_Advance_PhotoEditor_Layout activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
