package o;

import android.media.MediaScannerConnection;
import android.net.Uri;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Advance_PhotoEditor_Layout;

/** The advance editor's saved picture has been scanned into the media store; nothing more to do. */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public Activity_Advance_PhotoEditor_Layout activity;

    public ScanCompletedListener(Activity_Advance_PhotoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
