/*
 * Shows an online help page inside a WebView beneath a custom toolbar, with a modal progress
 * dialog covering each page load. onCreate locks orientation by device type, builds the toolbar,
 * shows the dialog, sets up the WebView and hands it the webViewClient field. That client reopens
 * the dialog whenever a page starts and dismisses it when the page finishes. onStop and onDestroy
 * cancel the same dialog if it is still up. The toolbar back button, the home menu item and the
 * hardware back key all finish the activity with a slide animation.
 */
package com.allaza.ivendpos;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HelpActivity.class.getName();
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonMethods.forceRTLIfSupported(this);
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape. Phones are locked to portrait and made fullscreen by
        // OR-ing the flag into the current window attributes, so flags already set on the window
        // are kept.
        if (CommonMethods.isTablet(this))
            HelpActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else {
            HelpActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = HelpActivity.this.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            HelpActivity.this.getWindow().setAttributes(attrs);
        }

        setContentView(R.layout.help_layout);
        intiToolBarAndNavDrawer();

        final WebView browser = (WebView) findViewById(R.id.helpWebView);


        // The last argument makes the dialog indeterminate, and show() displays it at once, before
        // loadUrl runs. The message comes from the custom language map when isCustomTextNeeded is
        // set, and from the string resource otherwise.
        dialog = ProgressDialog.show(HelpActivity.this, "",
                IvendPOSApp.isCustomTextNeeded
                        ? IvendPOSApp.getCustomLangText("Message_PleaseWaitLoading",HelpActivity.this, R.string.Message_PleaseWaitLoading)
                        : getResources().getString(R.string.Message_PleaseWaitLoading), true);

        // Overview mode together with a wide viewport makes the page fit the screen width.
        // JavaScript and DOM storage are enabled for the page's scripts.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        browser.getSettings().setDomStorageEnabled(true);
        // The client is attached before loadUrl, so the first page's start and finish callbacks
        // already drive the dialog.
        browser.setWebViewClient(webViewClient);
        //Load url in webView
        browser.loadUrl("https://support.posvendor.example/userportal?id=elearning");
    }

    /**
     * The title is shown in a custom TextView, so the action bar's own title and home-up
     * affordance are turned off. INVISIBLE hides the save button but keeps its space in the
     * toolbar layout.
     */
    private void intiToolBarAndNavDrawer() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);

        TextView toolBarTitleTextView = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
            toolBarTitleTextView.setText(IvendPOSApp.getCustomLangText("Login_Help",HelpActivity.this, R.string.Login_Help));
        else
            toolBarTitleTextView.setText(getResources().getString(R.string.Login_Help));

        ImageButton saveButton = (ImageButton) findViewById(R.id.saveButton);

        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(HelpActivity.this);

        ImageButton backBtn = (ImageButton) findViewById(R.id.backButton);
        backBtn.setOnClickListener(HelpActivity.this);

        CommonMethods.setFortDisplayBold(HelpActivity.this, toolBarTitleTextView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    /**
     * The home item uses the same exit path as the toolbar back button. The superclass result is
     * returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle menu click actions
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackBtnClick();
                break;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.backButton:
                onBackBtnClick();
                break;

            default:
                break;

        }

    }

    /**
     * overridePendingTransition is called after finish so that it applies to this exit. In RTL
     * layouts the slide directions are mirrored.
     */
    private void onBackBtnClick() {
        finish();
        // Apply the custom animations For RTL or LTR
        if (CommonMethods.isRTL(HelpActivity.this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

    }


    /**
     * The field is initialised when the activity is constructed, so it already exists when
     * onCreate passes it to setWebViewClient.
     */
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
            view.loadUrl(url);
            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Any exception from dismiss is logged and not rethrown, so a failed dismiss does not
            // end the page callback abnormally.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press finishes the activity, not the auto-repeats. This
        // path always uses the LTR animation, and the event is still passed on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }

        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop runs before onDestroy, so the dialog has normally been cancelled already by the
        // time this check runs.
        if (null != dialog) {

            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling here stops the dialog staying on screen while the activity is not visible.
        // onPageStarted shows it again on the next load.
        if (null != dialog) {

            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }
}
