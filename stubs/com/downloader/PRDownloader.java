/* Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): downloads a URL to a
 * file with HttpURLConnection on a background thread and reports to the listeners on the main thread. */
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName, config.connectTimeout, config.readTimeout);
    }
}
