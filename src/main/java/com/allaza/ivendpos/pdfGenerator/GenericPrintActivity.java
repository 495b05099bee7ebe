/*
 * Renders a transaction receipt as HTML in a WebView and sends it to the Android print framework
 * once the page has loaded. onCreate reads the transaction id, transaction type and receipt type
 * from the launching intent, asks GeneratePDF for the HTML and loads it. The WebViewClient's
 * onPageFinished then starts the print job. A flag set in onPause closes the activity when the
 * user comes back from the system print dialog, so the screen acts as a one-shot print step.
 */
package com.allaza.ivendpos.pdfGenerator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class GenericPrintActivity extends BaseActivity implements View.OnClickListener {

    private String transactionId;

    private String receiptType;

    private String trxType;

    //Tool bar Views
    private Toolbar toolbar;

    private TextView titleToolbar;

    private ImageButton saveButton;

    private ImageButton backButton;

    private WebView webView;

    private boolean onPauseCalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any view inflation.
        CommonMethods.forceRTLIfSupported(this);

        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape; phones are locked to portrait and also run fullscreen
        // by adding FLAG_FULLSCREEN to the current window flags.
        if (CommonMethods.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }

        // Extras that are absent stay null; transactionId and receiptType are passed unchanged to
        // GeneratePDF.getHTMLReceipt.
        if (getIntent() != null) {
            transactionId = getIntent().getStringExtra("TransactionId");
            trxType = getIntent().getStringExtra("TransactionType");
            receiptType = getIntent().getStringExtra("ReceiptType");
        }

        setContentView(R.layout.help_layout);
        intiToolBarAndNavDrawer();
        webView = (WebView) findViewById(R.id.helpWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Printing starts only after the HTML has rendered, so the adapter prints the
                // finished receipt rather than an empty page; the field is cleared afterwards.
                onPrintBtnClick(webView);
                GenericPrintActivity.this.webView = null;
            }
        });

        GeneratePDF generatePDF = new GeneratePDF();
        String HTMLString = generatePDF.getHTMLReceipt(transactionId, receiptType);
        String mimeType = "text/HTML";
        String encoding = "UTF-8";
        // With a null base URL the page loads as about:blank, so relative references in the HTML
        // do not resolve against any site.
        webView.loadDataWithBaseURL(null, HTMLString, mimeType, encoding, null);
    }

    /**
     * This method is used for Tool bar Initiation
     */
    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        // When custom language text is enabled, the title is looked up by key with the string
        // resource id also passed; otherwise it comes straight from resources.
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Setup_HardwareGenericPrinter", this, R.string.Setup_HardwareGenericPrinter));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Setup_HardwareGenericPrinter));
        }

        saveButton = (ImageButton) findViewById(R.id.saveButton);
        // The print button stays hidden because printing is triggered from onPageFinished.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setImageResource(R.drawable.zy_print_preview);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(GenericPrintActivity.this, titleToolbar);

        setSupportActionBar(toolbar);
        // Title and home/up display are turned off; the toolbar TextView and the back ImageButton
        // take their place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            onBackBtnClick();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onPrintBtnClick(webView);
                break;

            default:
                break;
        }
    }

    /**
     * overridePendingTransition must follow finish immediately; the slide directions are swapped
     * for RTL layouts so the screen leaves toward the matching side.
     */
    private void onBackBtnClick() {
        finish();
        if (CommonMethods.isRTL(GenericPrintActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Builds one job named after the app plus " Receipt". It starts with A4 paper, 200x200 dpi,
     * monochrome and no margins; these are initial attributes the system print dialog can still
     * change. If the print service lookup returns null, nothing is printed.
     */
    private void onPrintBtnClick(WebView webView) {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("Receipt");
        PrintAttributes printAttrs = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("id", "print", 200, 200)).setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        String jobName = getString(R.string.app_name) + " Receipt";
        if (printManager != null) {
            printManager.print(jobName, printAdapter, printAttrs);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause fires when the print dialog covers this activity, so the next resume finishes
        // it. The first resume after onCreate sees false and keeps the activity open.
        if (onPauseCalled) {
            finish();
        }

        onPauseCalled = false;
    }

    @Override
    protected void onPause() {
        onPauseCalled = true;
        super.onPause();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
