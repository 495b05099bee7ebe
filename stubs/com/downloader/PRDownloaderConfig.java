/* Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): timeouts. */
package com.downloader;

public class PRDownloaderConfig {
    int readTimeout = 20000;
    int connectTimeout = 20000;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setReadTimeout(int readTimeout) { config.readTimeout = readTimeout; return this; }

        public Builder setConnectTimeout(int connectTimeout) { config.connectTimeout = connectTimeout; return this; }

        /**
         * build() hands back the builder's single config rather than a new one per call as
         * PRDownloader does, so later setters still change it.
         */
        public PRDownloaderConfig build() { return config; }
    }
}
