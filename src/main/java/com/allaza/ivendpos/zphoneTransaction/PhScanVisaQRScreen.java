/*
 * Shows a QR code for an mVisa payment and then polls the server for the payment's status.
 * onCreate reads the tender ID and amount from the intent, shows the tender ID as the toolbar
 * title, and renders a fixed prefix followed by the amount into an 800×800 QR bitmap with ZXing.
 * Save starts GetVisaStatusAsync, which keeps requesting GetMVisaStatus and parsing the XML reply
 * until a non-zero response arrives, then shows an approval or error alert.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.InputStream;

public class PhScanVisaQRScreen extends BaseActivity implements View.OnClickListener  {
    private ImageView qr_img_view;
    private static final String TAG = PhScanVisaQRScreen.class.getName();
    /**
     * Taken from the intent extras; stays 0 when there are none.
     */
    private double amount;
    private String tenderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tenderID = bundle.getString("TenderID");
            amount = bundle.getDouble("TotalAmt");
        }
        setContentView(R.layout.mvisa_tender_screen);
        initToolbar();
        initializeUIComponents();

        try {
            // The amount is appended after a slash in Java's double form, so 25.5 contributes
            // "/25.5". Any encoding exception is only logged, which leaves the image view empty.
            Bitmap bitmap = encodeAsBitmap( "A12345"+"/"+amount);
            qr_img_view.setImageBitmap(bitmap);
        } catch (Exception e) {
            Mylog.e(TAG,e.getLocalizedMessage());
        }

    }

    /**
     * Returns null when ZXing rejects the arguments with IllegalArgumentException; a
     * WriterException propagates to the caller.
     */
    Bitmap encodeAsBitmap( String contents) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(contents,
                    BarcodeFormat.QR_CODE, 800, 800, null);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];


        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each set module becomes opaque black and each clear module opaque white, stored
                // row by row at index y * w + x.
                pixels[y * w + x] = result.get(x, y) ? 0xff000000: 0xffffffff;

            }
        }

        // ARGB_8888 gives one 32-bit pixel per int in the array built above.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels,0,800,0,0, w, h);

        return bitmap;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.products_toolbar_mvisa);
        ImageButton btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        final ImageButton btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);
        TextView title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        title.setText(tenderID);
        CommonMethods.setFortDisplayBold(this, title);
        // The toolbar is fully configured before it becomes the action bar; its built-in title is
        // then hidden in favour of the tender ID text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
    }

    private void initializeUIComponents() {
        qr_img_view=(ImageView)findViewById(R.id.foreign_currency_img_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_toolbar:
                onBackBtnClick();
                break;

            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;

            default:
                break;
        }
    }
    private void onBackBtnClick() {
        CommonMethods.hideSoftKeyboard(this);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(this);
        Mylog.e("PhScanVisaScreen","Click on save button");
        // The activity is passed as the AlertsListener the task uses for its progress dialog and
        // alerts.
        new GetVisaStatusAsync(this).execute(new String[0]);

    }
    /**
     * Being a static nested class, the task holds no implicit reference to the activity and
     * reaches the UI only through the listener given to its base class.
     */
    private static class GetVisaStatusAsync extends BaseAsyncTask<String, Integer, String> {

        public GetVisaStatusAsync(AlertsListener base) {
            super(base);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate progress dialog stays up for the whole polling loop and is closed
            // in onPostExecute.
            startProgressIndeterminateDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            String responseId = null;
            try {
                // Reachability is checked once before polling; if the server cannot be reached,
                // the task returns "NOT REACHABLE" without sending a request.
                boolean isReachable = CommonMethods.isServerReachable();
                final String url = NetworkUtils.getPostURL("GetMVisaStatus");
                Mylog.e("postURL","postURL - "+url);
                if (isReachable) {
                    // Poll the server until a non-zero status is returned
                    do {
                        // Each pass sends a fresh GET. A null stream ends the task with "FAILED",
                        // a parse error leaves responseId null so the request is retried, and "0"
                        // means the status is still pending.
                        responseId = null;
                        InputStream responseStream = CommonWebServiceCall.getPostDataFromOrToServer(url, null, "GET", "GET_VISA_STATUS");
                        if (responseStream == null) {
                            return "FAILED";
                        }
                        final RegisterResponseXMLHandler responseXMLHandler = new RegisterResponseXMLHandler();
                        try {
                            Xml.parse(responseStream, Xml.Encoding.UTF_8, responseXMLHandler);
                            responseId = responseXMLHandler.getRegisterResponse();
                        } catch (Exception e) {
                            Mylog.e(TAG, e.getLocalizedMessage());
                        }
                        Mylog.i("PhScanVisaQR", "responseStrm=" + responseId);
                        // The stream is closed on every pass before the next request is made.
                        responseStream.close();
                    } while (responseId == null || responseId.equalsIgnoreCase("0"));
                } else {
                    return "NOT REACHABLE";
                }
            } catch (Exception e) {
                // Any exception during polling is written to the error log and reported as
                // "FAILED".
                CommonMethods.writeErrorLog("Error in Scanning mVisa transaction:- " + e.getMessage());
                Mylog.e(TAG, e.getLocalizedMessage());
                responseId = "FAILED";
            }
            return responseId;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            endProgressDialog();
            // Results map to alerts: "FAILED" gives the completion error, "NOT REACHABLE" gives
            // the connection error, any other non-empty value except "Server Error" is treated as
            // an approval ID, and everything else gives the completion error.
            if (result.equalsIgnoreCase("FAILED")) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Payment_mVisaCompletionErrorMsg, "Payment_mVisaCompletionErrorMsg", null);
            } else if (result.equalsIgnoreCase("NOT REACHABLE")) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError, "Setup_ServerConnectionError", null);
            } else if (result != null && !(result.equals("")) && !(result.equalsIgnoreCase("Server Error"))) {
                // For example, a result of "987" shows the approved text followed by " ID - 987".
                showAlert(AndroidUtils.getResourceString(R.string.Payment_PaymentApproved) + " ID" + " - " + result);
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Payment_mVisaCompletionErrorMsg, "Payment_mVisaCompletionErrorMsg", null);
            }
        }
    }
    }
