// Stand-in for PRDownloader's DownloadRequest: downloads the URL with an HTTP GET into
// dirPath/fileName on a worker thread and reports start, progress and the end on the main
// thread. A failed download leaves no file behind.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger lastDownloadId = new AtomicInteger();

    private final DownloadRequestBuilder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.builder = builder;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Kept as the real API takes it; this stand-in offers no way to cancel. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        new Thread(() -> {
            if (onStartOrResumeListener != null) {
                mainHandler.post(onStartOrResumeListener::onStartOrResume);
            }
            File file = new File(builder.dirPath, builder.fileName);
            try {
                // No connect or read timeout is set here, whereas PRDownloader applies default
                // timeouts of its own.
                HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
                if (connection.getResponseCode() >= 400) {
                    mainHandler.post(() -> listener.onError(new Error()));
                    return;
                }
                long totalBytes = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long currentBytes = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        currentBytes += n;
                        if (onProgressListener != null) {
                            Progress progress = new Progress(currentBytes, totalBytes);
                            mainHandler.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
                mainHandler.post(listener::onDownloadComplete);
            } catch (Exception e) {
                file.delete();
                mainHandler.post(() -> listener.onError(new Error()));
            }
        }).start();
        // Ids here simply count up from 1, so the same URL and file get a new id on each start;
        // PRDownloader derives the id from the URL, folder and file name.
        return lastDownloadId.incrementAndGet();
    }
}
