// Stand-in for PRDownloader's OnCancelListener: told on the main thread that a download was cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
