/*
 * Shows a delivery address on a Google Maps page inside a WebView, with a progress dialog while
 * pages load. onCreate reads the Address extra and sets up a toolbar that has only a back button.
 * initializeUIComponents then creates the dialog, attaches webViewClient and loads the search URL.
 * The client shows the dialog when a page starts, hands URLs ending in the ivend-mobile-POS marker
 * to an outside viewer, and dismisses the dialog when a page finishes. onDestroy releases the
 * dialog and the WebView, and the other lifecycle methods update the same IvendPOSApp flags as the
 * customer details screen.
 */
package com.allaza.ivendpos.zphoneFulfillment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

/**
 * This activity is used to show the location based on adddress of delivery and
 * fullfillment transactions.
 */
public class PhFulfillmentMapScreen extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PhFulfillmentMapScreen.class.getName();
    private Toolbar toolbar;
    private ImageButton backButton;
    private ImageButton saveButton;
    private TextView toolbarTitle;
    private String address;
    /**
     * Created in initializeUIComponents before any client callback can fire, and destroyed in
     * onDestroy.
     */
    private WebView mapView;
    /**
     * Shared with webViewClient, which shows it at the start of each page load and dismisses it at
     * the end.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        if (getIntent() != null) {
            // The map request in PhFulfillmentCustDetScreen puts the Address extra that this read
            // expects.
            address = getIntent().getExtras().getString("Address");
        }
        setContentView(R.layout.fulfillment_map_details_layout);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * @desc this method is used to initialize the toolbar
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_txt);
        // When isCustomTextNeeded is set, the text comes from the custom language lookup with the
        // string resource passed as fallback; otherwise it comes from the resource directly.
        if (IvendPOSApp.isCustomTextNeeded) {
            toolbarTitle.setText(IvendPOSApp.getCustomLangText("FulFillment_MapTitle", this,
                    R.string.FulFillment_MapTitle));
        } else {
            toolbarTitle.setText(getResources().getString(R.string.FulFillment_MapTitle));
        }
        CommonMethods.setFortDisplayBold(this, toolbarTitle);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        // The shared toolbar layout contains a save button that this map screen hides.
        saveButton.setVisibility(View.GONE);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The built-in title and home handling are turned off because the layout's own title
        // TextView and back button take their place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        mapView = (WebView) findViewById(R.id.mapWebView);
        String message = (IvendPOSApp.isCustomTextNeeded)? IvendPOSApp.getCustomLangText(
                "Message_PleaseWaitLoading", this,
                R.string.Message_PleaseWaitLoading) : getResources().getString(
                R.string.Message_PleaseWaitLoading);
        // Indeterminate dialog with an empty title; it is created before loadUrl so that
        // onPageStarted finds it non-null.
        dialog = ProgressDialog.show(this, "", message, true);
        mapView.setWebViewClient(webViewClient);
        mapView.getSettings().setJavaScriptEnabled(true);
        // Uri.encode escapes the address so that spaces, commas and similar characters form a
        // valid q parameter; for example, 12 Main St becomes 12%20Main%20St.
        mapView.loadUrl("http://maps.google.com/maps?q=" + Uri.encode(address));
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both sides are upper-cased, so the match ignores case. A matching URL is opened by
            // an outside app through ACTION_VIEW, and returning true stops the WebView from
            // loading it. Returning false lets every other URL load in place.
            if (url.toUpperCase().endsWith("?ivend-mobile-POS".toUpperCase())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // isShowing prevents a second dismiss when several pages finish, and any exception
            // from dismiss is logged instead of escaping the callback.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
        }
    }

    private void onBackBtnClick() {
        // The screen finishes first and then sets the slide pair, mirrored for right-to-left
        // layouts the same way as on the customer details screen.
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set when the app was detected as backgrounded, so restarting this screen then goes
        // through launchLoginScreenOnRestart.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Sets the shared flag only when isApplicationBroughtToBackground returns true.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus gain sets checkToLaunchLoginScreenOnNewVersion; focus loss repeats the background
        // check from onPause.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so it is not left attached to a
        // destroyed window, and the WebView is destroyed to release its resources.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mapView != null) {
            mapView.destroy();
        }
        super.onDestroy();
    }
}
