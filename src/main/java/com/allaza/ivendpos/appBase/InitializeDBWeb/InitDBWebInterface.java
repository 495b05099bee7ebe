/*
 * Callbacks used by the initialization task and the download handler to drive the setup screen and
 * report completion.
 */
package com.allaza.ivendpos.appBase.InitializeDBWeb;

public interface InitDBWebInterface {

    void enableViews();

    void findViewIds();

    void disableViews();

    void onPreExecute();

    void showPhoneDebugView();

    void postResults();

    void startDownloadManager();
}
