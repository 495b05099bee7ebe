/* Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): one download, run with
 * HttpURLConnection on its own thread; the listeners are called on the main thread. */
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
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
    private static final AtomicInteger ids = new AtomicInteger();
    private final String url, dirPath, fileName;
    private final int connectTimeout, readTimeout;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    DownloadRequest(String url, String dirPath, String fileName, int connectTimeout, int readTimeout) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) { onStartOrResumeListener = listener; return this; }

    /**
     * This stub ignores the listener, so onPause is never called; PRDownloader keeps it and calls
     * it when the download is paused.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) { return this; }

    /**
     * This stub ignores the listener; PRDownloader calls it when the request is cancelled.
     */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) { return this; }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) { onProgressListener = listener; return this; }

    public int start(final OnDownloadListener listener) {
        new Thread(() -> {
            if (onStartOrResumeListener != null) main.post(onStartOrResumeListener::onStartOrResume);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    Error error = new Error(code, connection.getResponseMessage(), null);
                    main.post(() -> listener.onError(error));
                    return;
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                new File(dirPath).mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                    byte[] buffer = new byte[16 * 1024];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (onProgressListener != null) {
                            Progress progress = new Progress(done, total);
                            main.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
                main.post(listener::onDownloadComplete);
            } catch (Exception e) {
                Error error = new Error(0, e.getMessage(), e);
                main.post(() -> listener.onError(error));
            } finally {
                if (connection != null) connection.disconnect();
            }
        }, "PRDownloader").start();
        // Ids here count up from 1 within the process; PRDownloader derives the id from the URL,
        // folder and file name.
        return ids.incrementAndGet();
    }
}
