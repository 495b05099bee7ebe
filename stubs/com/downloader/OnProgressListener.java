/* Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): download listener. */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
