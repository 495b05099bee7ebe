/* Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): why a download failed. */
package com.downloader;

public class Error {
    private final int responseCode;
    private final String serverErrorMessage;
    private final Throwable connectionException;

    public Error(int responseCode, String serverErrorMessage, Throwable connectionException) {
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
        this.connectionException = connectionException;
    }

    public int getResponseCode() { return responseCode; }

    public String getServerErrorMessage() { return serverErrorMessage; }

    public Throwable getConnectionException() { return connectionException; }
}
