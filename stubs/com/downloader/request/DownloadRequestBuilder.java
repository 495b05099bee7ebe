/* Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): request builder. */
package com.downloader.request;

public class DownloadRequestBuilder {
    private final DownloadRequest request;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, int connectTimeout, int readTimeout) {
        request = new DownloadRequest(url, dirPath, fileName, connectTimeout, readTimeout);
    }

    /**
     * Each call returns the same request made in the constructor, whereas PRDownloader builds a
     * new request from the builder.
     */
    public DownloadRequest build() { return request; }
}
