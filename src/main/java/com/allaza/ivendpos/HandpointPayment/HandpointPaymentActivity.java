/*
 * Runs a single card-reader sale, refund, or a reversal of either through a HandpointPayment
 * session, then hands the outcome back to the calling activity. Intent extras supply the amount,
 * the reference, the reversal flag, the earlier transaction and a tender key. The app-wide
 * transaction's type decides whether money is taken or paid back. Each resume after a stop builds
 * a new session and connects to the reader stored in preferences, first waiting for Bluetooth to
 * turn on when it is off. When the session reports the reader connected, the operation starts at
 * once. Session callbacks hop to the UI thread to show status, a signature prompt and a receipt,
 * and confirming the receipt passes the result to handleFinishTransaction, which sets the result
 * and finishes or falls back to a refund or payment when a void is declined.
 */
package com.allaza.ivendpos.HandpointPayment;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.ReceiptPrintTask;
import com.handpoint.api.Device;
import com.handpoint.api.SignatureRequest;
import com.handpoint.api.TransactionResult;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandpointPaymentActivity extends BaseActivity implements View.OnClickListener, HandpointPayment.BTEventsListener {

    /**
     * Scales a decimal amount to whole minor units before it reaches the session, e.g. "12.50" ×
     * 100 = 1250.
     */
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100d);
    private static final String DIVIDER = "-----------------------\n";
    private static final String TAG = HandpointPaymentActivity.class.getName();
    /**
     * Extra properties sent with every sale, refund and reversal call; it holds only
     * CustomerReference, set to the TrxId extra, which is null when that extra is absent.
     */
    private Map<String, String> optionalPropertiesMap;
    private String trxId;
    /**
     * Read once in onCreate from the app-wide transaction; both the button label and the operation
     * chosen in startTransaction depend on it.
     */
    private String trxType;
    private double payableAmt;
    private Button connectBtn, paymentBtn, cancelTrxBtn;
    private TextView trxLabelView, deviceNameView;
    private EditText paymentValEdTxt;
    private RelativeLayout mainTrxRelLayout;


    /**
     * The earlier transaction that a reversal undoes; its amount, EFT id and currency code feed
     * the reversal call, and when it is null no reversal is started.
     */
    private FinancialTransaction financialTrx;
    private Toolbar toolbar;
    private TextView title;
    private ImageButton saveButton, backButton;
    private Spinner currencyChooser;
    private boolean isReversalPayment;
    /**
     * Key of the tender removed from the app-wide payment details after an authorised reversal; -1
     * when the extra is missing, and removing an absent key from a SparseArray does nothing.
     */
    private int tenderKey;
    private SharedPreferences shPrefs;
    /**
     * The live reader session; null between onStop and the next onResume, which is when
     * startHandPointTask builds a fresh one.
     */
    private HandpointPayment handpointPayment;
    /**
     * Non-null only while a stored reader waits for Bluetooth to be enabled; the receiver itself
     * or onStop clears it, so it is unregistered once.
     */
    private BluetoothBroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonMethods.isTablet(this)) {
            (this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Missing extras fall back to defaults: amount 0, not a reversal, tender key -1.
        if (getIntent() != null) {
            trxId = getIntent().getStringExtra("TrxId");
            payableAmt = getIntent().getDoubleExtra("Amount", 0);
            CommonMethods.getDoubleFormat(payableAmt);
            isReversalPayment = getIntent().getBooleanExtra("IsReversalPayment", false);
            financialTrx = getIntent().getParcelableExtra("FinancialTransactionObj");
            tenderKey = getIntent().getIntExtra("TenderKey", -1);
        }
        optionalPropertiesMap = new HashMap<>();
        optionalPropertiesMap.put("CustomerReference", trxId);

        setContentView(R.layout.handpoint_payment_layout);

        shPrefs = getSharedPreferences(
                this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // Must be read before initializeUI, whose button label depends on the transaction type.
        trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
        initToolbar();
        initializeUI();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.customer_edit_toolbar);
        title = findViewById(R.id.toolbar_title_txt);
        // Custom-language text replaces the resource string when the app runs with custom text
        // enabled.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_HandpointPaymentTitle", this, R.string.Setup_HandpointPaymentTitle));
        } else {
            title.setText(getResources().getString(R.string.Setup_HandpointPaymentTitle));
        }
        saveButton = findViewById(R.id.saveButton);
        // The toolbar offers no save or back action on this screen; both buttons stay in the
        // layout but are hidden.
        saveButton.setVisibility(View.INVISIBLE);
        backButton = findViewById(R.id.backButton);
        backButton.setVisibility(View.INVISIBLE);
        CommonMethods.setFortDisplayBold(this, title);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // The toolbar title is drawn by the custom title view, so the default action bar title and
        // home button are switched off.
        ab.setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUI() {
        deviceNameView = (TextView) findViewById(R.id.device_name);
        trxLabelView = (TextView) findViewById(R.id.trxLabelView);
        mainTrxRelLayout = findViewById(R.id.mainPaymentRelLayout);
        connectBtn = findViewById(R.id.connect_button);
        paymentValEdTxt = (EditText) findViewById(R.id.payment_value);
        paymentBtn = (Button) findViewById(R.id.payment_button);
        cancelTrxBtn = findViewById(R.id.cancelTrxBtn);
        CommonMethods.setFortRegular(this, deviceNameView, trxLabelView, cancelTrxBtn, paymentValEdTxt,
                paymentBtn, cancelTrxBtn);
        // String concatenation uses Double.toString, so 25.5 shows as "25.5" and 10 as "10.0";
        // values of 10^7 and above appear as "1.0E7", which BigDecimal still parses in doPayment.
        paymentValEdTxt.setText("" + payableAmt);
        // With TYPE_NULL the soft keyboard does not edit the field, so the amount sent is normally
        // the one passed in.
        paymentValEdTxt.setInputType(InputType.TYPE_NULL);

        // These branches mirror isRefund in startTransaction: "Refund" matches case-insensitively,
        // "Gift Certificate" only exactly, and a gift certificate total above zero means a sale.
        if (trxType.equalsIgnoreCase("Refund")) {
            if (isReversalPayment) {
                paymentBtn.setText(getResources().getString(R.string.Handpoint_RefundReversal));
            } else {
                paymentBtn.setText(getResources().getString(R.string.Transaction_Refund));
            }
        } else if (trxType.equals("Gift Certificate")) {
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() > 0) {
                if (isReversalPayment) {
                    paymentBtn.setText(getResources().getString(R.string.Handpoint_SaleReversal));
                } else {
                    paymentBtn.setText(getResources().getString(R.string.Transaction_Sale));
                }
            } else {
                if (isReversalPayment) {
                    paymentBtn.setText(getResources().getString(R.string.Handpoint_RefundReversal));
                } else {
                    paymentBtn.setText(getResources().getString(R.string.Transaction_Refund));
                }
            }
        } else if (isReversalPayment) {
            paymentBtn.setText(getResources().getString(R.string.Handpoint_SaleReversal));
        } else {
            paymentBtn.setText(getResources().getString(R.string.Transaction_Sale));
        }

        // The filter applies only to later edits, not to the text already set above.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalDigitsInputFilter();
        paymentValEdTxt.setFilters(filters);

        connectBtn.setOnClickListener(this);
        paymentBtn.setOnClickListener(this);
        cancelTrxBtn.setOnClickListener(this);

        // The transaction area stays hidden until deviceStatusConnected reveals it.
        trxLabelView.setVisibility(View.INVISIBLE);
        mainTrxRelLayout.setVisibility(View.INVISIBLE);

        setCustomTxt();
        initCurrencyChooser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect_button:
                // The manual connect path has no stored reader, so it passes null name and
                // address.
                connectReader();
                break;
            case R.id.payment_button:
                startTransaction();
                break;
            case R.id.cancelTrxBtn:
                doCancelTransaction();
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the UI thread because it toggles the connect button; a stored reader name means
     * connect automatically, no name means wait for the user to press connect.
     */
    private void initDevice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Mylog.i("HandpointPayment", "initDevice");
                String deviceId = shPrefs.getString("HandpointDeviceName", null);
                String deviceAdd = shPrefs.getString("HandpointDeviceAddress", null);
                Mylog.i("Handpoint", "DeviceId=" + deviceId + " DeviceAdd=" + deviceAdd);
                if (deviceId != null) {
                    connectBtn.setVisibility(View.GONE);
                    // The stored address may be null even when a name exists; it is passed on
                    // unchanged.
                    connectReader(deviceId, deviceAdd);
                } else {
                    connectBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void connectReader() {
        connectReader(null, null);
    }

    /**
     * With a stored reader and Bluetooth off, connecting is deferred: the receiver waits for the
     * adapter to turn on and then calls startUsingBTDevice. In every other case the session
     * connects now, with nulls when the button started it.
     */
    private void connectReader(String deviceId, String deviceAdd) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (deviceId != null && !bluetoothAdapter.isEnabled()) {
            Mylog.i("HandpointPayment", "isEnabled=" + bluetoothAdapter.isEnabled());
            Mylog.i("HandpointPayment", "StartRegister Receiver");
            // Found-device and discovery-finished events are also registered, but only the state
            // change leads to any action.
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            broadcastReceiver = new BluetoothBroadcastReceiver();
            registerReceiver(broadcastReceiver, filter);
        } else {
            handpointPayment.connectToDevice(deviceId, deviceAdd);
        }
    }

    @Override
    protected void onStop() {
        // Clearing the field after unregistering prevents a second unregister, which Android
        // rejects with IllegalArgumentException.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        // The session is disconnected and dropped here; the next onResume builds a new one, so a
        // transaction in progress does not survive a stop.
        handpointPayment.disconnect();
        handpointPayment = null;
        super.onStop();
    }

    private void doPayment() {
        // An empty amount field only shows a toast, and nothing is sent to the reader.
        if (!paymentValEdTxt.getText().toString().equals("")) {
            // Hides the keyboard only when some view has focus and a window token.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            CurrencyModel model = (CurrencyModel) currencyChooser.getSelectedItem();
            // toBigInteger truncates toward zero, so "12.345" becomes 1234.5 and then 1234. Text
            // that is not a number makes BigDecimal throw NumberFormatException.
            BigInteger payAmount = (new BigDecimal(paymentValEdTxt.getText().toString().trim())).multiply(HUNDRED).toBigInteger();
            // The currency code comes from the spinner selection fixed in initCurrencyChooser.
            handpointPayment.payWithPinAuthorized(payAmount, model.getCode(), optionalPropertiesMap);
        } else {
            Toast.makeText(this, "Please enter amount...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same checks and amount scaling as doPayment, but the amount is paid back through
     * refundWithPinAuthorized.
     */
    private void doRefund() {
        if (!paymentValEdTxt.getText().toString().equals("")) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            CurrencyModel model = (CurrencyModel) currencyChooser.getSelectedItem();
            BigInteger payAmount = (new BigDecimal(paymentValEdTxt.getText().toString().trim())).multiply(HUNDRED).toBigInteger();
            handpointPayment.refundWithPinAuthorized(payAmount, model.getCode(), optionalPropertiesMap);
        } else {
            Toast.makeText(this, "Please enter amount...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The amount arrives as text from the stored transaction and is not scaled by HUNDRED here.
     */
    private void doPaymentReversal(String payableAmt, String reference, String currencyCode) {
        handpointPayment.paymentReversal(payableAmt, reference, currencyCode, optionalPropertiesMap);
    }

    private void doRefundReversal(String payableAmt, String reference, String currencyCode) {
        handpointPayment.refundReversal(payableAmt, reference, currencyCode, optionalPropertiesMap);
    }

    /**
     * If the session refuses the cancel, an alert is shown and the activity stays open. On success
     * the result is RESULT_CANCELED with no extras.
     */
    private void doCancelTransaction() {
        boolean isCancelled = handpointPayment.cancelTransaction();
        Mylog.i("HandpointPayment", "IsRequestCancelled=" + isCancelled);
        if (!isCancelled) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Handpoint_CancelErrorMsg,
                    "Handpoint_CancelErrorMsg", null);
        } else {
            setResult(RESULT_CANCELED);
            finish();
            // The slide direction is mirrored for right-to-left layouts.
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
    }

    /**
     * The currency comes from the preference "HandpointCurrencyCode" and the spinner is disabled,
     * so the user cannot change it here.
     */
    private void initCurrencyChooser() {
        currencyChooser = findViewById(R.id.payment_currency);
        List<CurrencyModel> currencies = CurrencyHelper.getHelper().getCurrencies();
        ArrayAdapter<CurrencyModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, currencies);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        currencyChooser.setAdapter(adapter);
        CurrencyModel model = CurrencyHelper.getHelper().getCurrency(shPrefs.
                getString("HandpointCurrencyCode", "840"));
        // indexOf finds the stored currency only if the helper's model equals an element of the
        // list.
        currencyChooser.setSelection(currencies.indexOf(model));
        currencyChooser.setEnabled(false);
    }


    @Override
    public void updateStatusDisplay(final String displayTxt) {
        // Posted to the UI thread so the session may call back from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView tv = findViewById(R.id.statusDisplay);
                CommonMethods.setFortRegular(HandpointPaymentActivity.this, tv);
                tv.setText(displayTxt);
            }
        });
    }

    @Override
    public void callReceiptDialog(final TransactionResult trxResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the customer receipt HTML, or a fixed message when the result or its
                // receipt is null or empty.
                WebView wv = new WebView(HandpointPaymentActivity.this);
                if (trxResult == null || trxResult.getCustomerReceipt() == null || trxResult.getCustomerReceipt().equals("")) {
                    wv.loadData("Transaction is Void Or Cancelled.", "text/html", "UTF-8");

                } else {
                    Mylog.i("HandpointPaymentActivity", "trxResult=" + trxResult.getCustomerReceipt());
                    wv.loadData(trxResult.getCustomerReceipt(), "text/html", "UTF-8");
                }
                wv.getSettings().setDefaultFontSize(20);
                wv.setVerticalScrollBarEnabled(true);
                // Only the OK button forwards a non-null result to handleFinishTransaction. A null
                // result, or dismissing the dialog with the back key (the builder is cancelable by
                // default), leaves the activity open.
                new AlertDialog.Builder(HandpointPaymentActivity.this).setTitle("Transaction Result")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (trxResult != null) {
                                    Mylog.e("Handpoint", "Status="+trxResult.getStatusMessage()+"FinancialStatus="+trxResult.getFinStatus());
                                    handleFinishTransaction(trxResult);
                                }
                                dialog.dismiss();
                            }
                        }).setView(wv).show();
            }
        });

    }

    @Override
    public void callReceiptSignatureDialog(final SignatureRequest signatureRequest) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String acceptLabel = getResources().getString(R.string.Common_Accept);
                String declineLabel = getResources().getString((R.string.Common_Decline));
                WebView wv = new WebView(HandpointPaymentActivity.this);
                // Shows the merchant receipt for signing, or the same fixed message when it is
                // missing.
                if (signatureRequest == null || signatureRequest.getMerchantReceipt() == null || signatureRequest.getMerchantReceipt().equals("")) {
                    wv.loadData("Transaction is Void Or Cancelled.", "text/html", "UTF-8");
                } else {
                    Mylog.i("HandpointPaymentActivity", "REceipt Signature=" + signatureRequest.getMerchantReceipt());
                    wv.loadData(signatureRequest.getMerchantReceipt(), "text/html", "UTF-8");
                }
                wv.getSettings().setDefaultFontSize(20);
                wv.setVerticalScrollBarEnabled(true);

                // Not cancelable, so the user must accept or decline, and that choice goes to the
                // session through acceptSignature.
                new AlertDialog.Builder(HandpointPaymentActivity.this).setTitle("Signature Required")
                        .setPositiveButton(acceptLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handpointPayment.acceptSignature(true);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(declineLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handpointPayment.acceptSignature(false);
                        dialog.dismiss();
                    }
                }).setView(wv).setCancelable(false).show();
            }
        });
    }

    @Override
    public void deviceStatusConnected(final Device device) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectBtn.setVisibility(View.GONE);
                deviceNameView.setText(device.getName());
                // The operation starts as soon as the reader connects.
                startTransaction();
                trxLabelView.setVisibility(View.VISIBLE);
                mainTrxRelLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts the operation the payment button is labelled with. Its choice must stay in step
     * with the button label set in initializeUI.
     */
    private void startTransaction() {
        // A refund, or a gift certificate sale whose certificates total nothing above zero, pays
        // back; every other type takes a payment.
        boolean isRefund = trxType.equalsIgnoreCase("Refund") || (trxType.equals("Gift Certificate")
                && !(IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() > 0));
        // A reversal without an earlier transaction starts nothing; the screen stays open with the
        // cancel button.
        if (isReversalPayment) {
            if (financialTrx != null) {
                if (isRefund) {
                    // The reference passed is the EFT transaction id of the transaction being
                    // reversed.
                    doRefundReversal(financialTrx.getAmount().toString(), financialTrx.getEftTransactionId(),
                            "" + financialTrx.getCurrencyCode());
                } else {
                    doPaymentReversal(financialTrx.getAmount().toString(), financialTrx.getEftTransactionId(),
                            "" + financialTrx.getCurrencyCode());
                }
            }
        } else if (isRefund) {
            doRefund();
        } else {
            doPayment();
        }
    }

    @Override
    public void deviceStatusNotConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Synchronized on the activity and reached from the receipt dialog's OK button. Statuses are
     * matched by name, ignoring case: AUTHORISED gives RESULT_OK, CANCELLED and unknown statuses
     * give RESULT_CANCELED, and DECLINED depends on the transaction type.
     */
    synchronized void handleFinishTransaction(TransactionResult trxResult) {
        Mylog.i("HandpointPaymentActivity", "FinStaus=" + trxResult.getFinStatus().toString()
        + " TimeStamp="+trxResult.geteFTTimestamp().toString()
        + " CustomerReference="+trxResult.getCustomerReference()
        + " TrxId="+trxId);
        // An authorised reversal returns only the flag; an authorised sale or refund returns a
        // FinancialTransaction built from the result.
        if (trxResult.getFinStatus().toString().equalsIgnoreCase("AUTHORISED")) {
            if (isReversalPayment) {
                SparseArray<TenderDetails> mapPaymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                // Remove selected tender from payment map
                mapPaymentDetails.remove(tenderKey);
                // The changed map is written back to the app-wide object.
                IvendPOSApp.getSingletonObject().setPaymentDetails(mapPaymentDetails);

                Intent intent = new Intent();
                // The caller sees IsReversalPayment true and no transaction object.
                intent.putExtra("IsReversalPayment", isReversalPayment);
                setResult(RESULT_OK, intent);
                finish();
                if (CommonMethods.isRTL(this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
            } else {
                // Copies the reader result field by field; divideByMonths and budgetNum both take
                // the budget number.
                FinancialTransaction t1 = new FinancialTransaction();
                t1.setType(trxResult.getType().name());
                t1.setStatus(trxResult.getFinStatus().name());
                t1.setTransactionId(trxResult.getTransactionID());
                t1.setOriginalEFTTransactionId(trxResult.getOriginalEFTTransactionID());
                t1.setEftTransactionId(trxResult.geteFTTransactionID());
                t1.setMerchantReceipt(trxResult.getMerchantReceipt());
                t1.setCustomerReceipt(trxResult.getCustomerReceipt());
                t1.setCurrencyCode(trxResult.getCurrency().getCode());
                t1.setAmount(trxResult.getTotalAmount());
                t1.setCustomerReference(trxResult.getCustomerReference());
                t1.setDivideByMonths(trxResult.getBudgetNumber());
                t1.setDateTime(trxResult.geteFTTimestamp().toString());
                t1.setAuthorizationCode(trxResult.getAuthorisationCode());
                t1.setBudgetNum(trxResult.getBudgetNumber());
                t1.setCardEntryType(trxResult.getCardEntryType().name());
                t1.setCardSchemeName(trxResult.getCardSchemeName());
                t1.setCardTypeId(trxResult.getCardTypeId());
                t1.setVerificationMethod(trxResult.getVerificationMethod().name());
                // The online authorisation amount is always recorded as zero.
                BigInteger big = BigDecimal.valueOf(0.0).toBigInteger();
                t1.setOnlineAuthAmount(big);
                Intent intent = new Intent();
                intent.putExtra("FinancialTransactionObj", t1);
                setResult(RESULT_OK, intent);
                finish();
                if (CommonMethods.isRTL(this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
            }
        } else if (trxResult.getFinStatus().toString().equalsIgnoreCase("CANCELLED")) {
            Intent intent = new Intent();
            // The reversal flag is returned with the cancel so the caller can tell which operation
            // ended.
            intent.putExtra("IsReversalPayment", isReversalPayment);
            setResult(RESULT_CANCELED, intent);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else if(trxResult.getFinStatus().toString().equalsIgnoreCase("DECLINED")) {
            // A declined VOID_SALE falls back to a refund of the amount in the field, and a
            // declined VOID_REFUND falls back to a payment. The activity stays open, and the new
            // result comes back through the receipt dialog again.
            String transType = trxResult.getType().name();
            if(transType.equalsIgnoreCase("VOID_SALE")){
                doRefund();
            }
            else if(transType.equalsIgnoreCase("VOID_REFUND")){
                doPayment();
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("IsReversalPayment", isReversalPayment);
                setResult(RESULT_CANCELED, intent);
                finish();
                if (CommonMethods.isRTL(this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
            }
        }
        else {
            // Any status other than the three above also ends the screen as cancelled.
            Intent intent = new Intent();
            intent.putExtra("IsReversalPayment", isReversalPayment);
            setResult(RESULT_CANCELED, intent);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
    }

    /**
     * Converts receipt HTML to plain text and wraps long lines for a narrow printer. For example,
     * a 33-character line becomes 31 and 2 characters, a 32-character line stays whole, and a
     * 70-character line becomes 31 and 39 with no second split.
     */
    private void onPrintReceipt(String html) {
        String txt = Html.fromHtml(html).toString();

        StringBuilder receiptSb = new StringBuilder();
        String[] contentArray = txt.split("\\r?\\n");
        if (contentArray != null && contentArray.length > 0) {
            for (int i = 0; i < contentArray.length; i++) {
                String line = contentArray[i];
                if (line.length() > 0) {
                    if (line.length() > 32) {
                        String sub1 = line.substring(0, 31);
                        String sub2 = line.substring(31);
                        receiptSb.append(sub1 + "\n");
                        receiptSb.append(sub2 + "\n");
                    } else {
                        receiptSb.append(line + "\n");
                    }
                } else {
                    // Blank lines are kept so the receipt layout keeps its spacing.
                    receiptSb.append(line + "\n");
                }
            }
        }
        Mylog.i("HandpointPaymentActivity", "Print Result=" +receiptSb.toString());
        String content = receiptSb.toString();
        // Even empty HTML yields "\n", because splitting an empty string gives one empty element,
        // so this check passes.
        if (content != null && !content.equals("")) {
            // PrinterMode 5 prints through Main; any other value, including a missing one (-1),
            // goes to ReceiptPrintTask.
            if (shPrefs.getInt("PrinterMode", -1) == 5) {
                try {
                    Main.createMain(this, this).printCustomerPaymentReceipt(content);
                } catch (Exception e) {
                    // Print failures on this path are only logged.
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            } else {
                new ReceiptPrintTask(this).execute(content);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume goes through startHandPointTask, which builds a session only when onStop
        // has dropped the old one.
        startHandPointTask();
    }

    private void startHandPointTask() {
        // A resume without onStop keeps the running session, its pending receiver and any
        // transaction in progress.
        if (handpointPayment != null) {
            return;
        }
        // The connect button stays hidden until initDevice decides whether a stored reader can be
        // used.
        connectBtn.setVisibility(View.INVISIBLE);
        connectBtn.setVisibility(View.INVISIBLE);
        // A new session is built on each resume after onStop, which disconnects and drops the
        // previous one.
        handpointPayment = new HandpointPayment(this);
        // initApi runs before initDevice because connecting uses the initialised session.
        handpointPayment.initApi();
        initDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies fonts to the static labels and, when custom text is enabled, replaces their text.
     */
    private void setCustomTxt() {
        TextView deviceNameTxt = findViewById(R.id.device_name_label);
        TextView statusTxt = findViewById(R.id.statusLabel);
        CommonMethods.setFortRegular(this, deviceNameTxt, statusTxt);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Handpoint_CardReaderName", deviceNameTxt);
            IvendPOSApp.setCustomLangText("Handpoint_Status", statusTxt);
        }
    }

    /**
     * A one-shot receiver that starts the stored reader once Bluetooth becomes enabled, then
     * unregisters itself.
     */
    private class BluetoothBroadcastReceiver extends BroadcastReceiver {
        /**
         * Guards against repeated state-change broadcasts that arrive before the unregister takes
         * effect.
         */
        private boolean isTrxStarted = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            Mylog.i("HandPointPayment", "Within onReceive");
            String action = intent.getAction();
            Mylog.i("HandPointPayment", "action=" + action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Discovered devices are not used here
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                boolean isBluetoothEnabled = bluetoothAdapter.isEnabled();
                // Intermediate states are ignored; only a broadcast seen while the adapter is
                // enabled starts the reader.
                if (!isTrxStarted && isBluetoothEnabled) {
                    handpointPayment.startUsingBTDevice();
                    isTrxStarted = true;
                    // Unregistering from inside onReceive and clearing the field keeps onStop from
                    // unregistering it a second time.
                    unregisterReceiver(this);
                    broadcastReceiver = null;
                }
            }
        }
    }
}
