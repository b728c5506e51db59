// Stand-in for PRDownloader's OnProgressListener: told on the main thread how many bytes have come.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
