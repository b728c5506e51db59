package common;

import android.media.MediaScannerConnection;
import android.net.Uri;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Edit_Cards_Layout;

/**
 * The media scan of a saved card: nothing waits for it.
 */
public class CardScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public CardScanListener(Activity_Edit_Cards_Layout activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
