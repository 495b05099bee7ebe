/*
 * Shows the Google Cloud Print dialog page in a WebView and supplies the document to print from
 * the launching intent through a JavaScript bridge. onCreate loads the dialog URL. When that exact
 * page finishes loading, the web client injects script that builds a print document from the
 * bridge getters and forwards window messages to onPostMessage, which closes the screen on the
 * close message. The lifecycle methods set static flags on IvendPOSApp that decide whether the
 * login screen is relaunched after the app returns from the background.
 */
package com.allaza.ivendpos.cloudPrint;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CloudPrintActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = CloudPrintActivity.class.getName();

    Intent cloudPrintIntent;

    private static final String JS_INTERFACE = "AndroidPrintDialog";

    private static final String CONTENT_TRANSFER_ENCODING = "base64";

    private static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";

    private WebView dialogWebView;

    private static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";
    private Toolbar toolbar;
    private TextView title;
    private ImageButton saveButton,backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so it takes effect before any view is
        // inflated.
        CommonMethods.forceRTLIfSupported(CloudPrintActivity.this);

        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape; phones are locked to portrait and drawn full screen.
        if (CommonMethods.isTablet(CloudPrintActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }
        // Uses the help screen layout, whose helpWebView hosts the print dialog.
        setContentView(R.layout.help_layout);
        initToolbar();

        dialogWebView =(WebView)findViewById(R.id.helpWebView);
        // The intent is kept in a field because the bridge methods read its type, extras and data
        // later, when the page calls them.
        cloudPrintIntent =getIntent();
        // JavaScript is required both for the injected javascript: URLs and for the page to call
        // the bridge.
        dialogWebView.getSettings().setJavaScriptEnabled(true);
        dialogWebView.setWebViewClient(new PrintDialogWebClient());
        // Registered as window.AndroidPrintDialog; the script built in onPageFinished uses this
        // same name.
        dialogWebView.addJavascriptInterface(new PrintDialogJavaScriptInterface(),
                JS_INTERFACE);
        dialogWebView.loadUrl(PRINT_DIALOG_URL);

    }

    private void initToolbar() {
        toolbar=(Toolbar)findViewById(R.id.customer_edit_toolbar);
        title=(TextView)findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_NetworkPrint",this, R.string.Setup_NetworkPrint));
        } else {
            title.setText(getResources().getString(R.string.Setup_NetworkPrint));
        }

        saveButton=(ImageButton)findViewById(R.id.saveButton);
        // The save button stays hidden; onClick reacts only to the back button.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);

        backButton=(ImageButton)findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        CommonMethods.setFortDisplayBold(CloudPrintActivity.this,title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }


    /**
     * The slide animation is mirrored for right-to-left layouts, so the screen always leaves
     * toward the reading direction.
     */
    private void onBackBtnClick() {
        this.finish();
        if(CommonMethods.isRTL(CloudPrintActivity.this)){
            this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }else {
            this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set by onPause or onWindowFocusChanged when the app went to the background;
        // if it is set, the login screen is launched on return.
        if(IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        if(CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity=true;
        }
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        /**
         * Show this flag as false as user resumes to current activity
         */
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion=false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Gaining focus sets the new-version flag to true, while onResume sets it to false. Losing
        // focus while the app goes to the background marks that a login relaunch is needed.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press of a held back key finishes the screen;
        // the event is still passed to super.onKeyDown afterward.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.finish();
            if(CommonMethods.isRTL(CloudPrintActivity.this)){
                CloudPrintActivity.this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }else {
                CloudPrintActivity.this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
        return super.onKeyDown(keyCode, event); //Check for other keys
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    final class PrintDialogJavaScriptInterface {

        PrintDialogJavaScriptInterface() {
        }

        @JavascriptInterface
        public String getType() {
            // Returns the MIME type from the launching intent, which the page uses to create the
            // print document.
            return cloudPrintIntent.getType();
        }

        @JavascriptInterface
        public String getTitle() {
            // Reads the "title" string from the launching intent's extras.
            return cloudPrintIntent .getExtras().getString("title");
        }

        @JavascriptInterface
        public String getContent() {
            // Reads the whole content at the intent's data URI into memory and returns it as
            // Base64 text. For example, 10,000 bytes become 13,336 Base64 characters, plus the
            // line breaks that flag 0 (Base64.DEFAULT) adds.
            ContentResolver contentResolver = getContentResolver();
            try (InputStream input = contentResolver.openInputStream(cloudPrintIntent.getData());
                 ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
                int bufferSize = 4096;
                byte[] data = new byte[bufferSize];
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 4096
                // bytes is copied in full.
                for (int bytesRead=input.read(data); bytesRead >= 0; bytesRead=input.read(data)) {
                    buffer.write(data, 0, bytesRead);
                }
                buffer.flush();
                // 0 for default option
                byte[] bytes = buffer.toByteArray();
                return Base64.encodeToString(bytes, 0);
            }
            catch (FileNotFoundException e) {
                Mylog.e(TAG,"Exception = "+ e);
                return "";
            }
            catch (IOException e) {
                Mylog.e(TAG,e.getLocalizedMessage());
            }
            return "";
        }

        @SuppressLint("NewApi")
        @JavascriptInterface
        public String getEncoding() {
            // Tells the page that getContent returns Base64 text.
            return CONTENT_TRANSFER_ENCODING;
        }

        @JavascriptInterface
        public void onPostMessage(String message) {
            // A prefix match, so a message that carries extra text after the close name still
            // closes the screen; other messages are ignored.
            if (message.startsWith(CLOSE_POST_MESSAGE_NAME)) {
                finish();
                if(CommonMethods.isRTL(CloudPrintActivity.this)){
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }else {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
            }
        }
    }

    private final class PrintDialogWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only Google's hosts (the dialog and its sign-in) stay inside this WebView, where pages
            // reach the bridge; a link to any other host opens in a browser.
            Uri uri = Uri.parse(url);
            // A URL with no host stays in the WebView. The bare host google.com does not end with
            // ".google.com", so it opens in a browser.
            if (uri.getHost() != null && !uri.getHost().endsWith(".google.com")) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
            view.loadUrl(url);
            return false; // Return false to let webview render it.
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Mylog.i("CloudPrintActivity", "onPageFinished");

            // Only the exact dialog URL triggers the injection; redirects and sign-in pages do
            // not.
            if (PRINT_DIALOG_URL.equals(url)) {
                // Runs after the page has loaded, so printDialog exists when the script calls the
                // four bridge getters to build and set the document.
                view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("+
                        "window."+ JS_INTERFACE +".getType(),"+
                        "window."+ JS_INTERFACE +".getTitle(),"+
                        "window."+ JS_INTERFACE +".getContent(),"+
                        "window."+ JS_INTERFACE +".getEncoding()))");
                // Forwards the data of every window message to onPostMessage, which checks for the
                // close message.
                view.loadUrl("javascript:window.addEventListener('message',"+
                        "function(evt){window."+ JS_INTERFACE +".onPostMessage(evt.data)}, false)");
            }
        }
    }
}
