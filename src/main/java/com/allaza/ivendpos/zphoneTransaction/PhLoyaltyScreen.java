/*
 * Collects a loyalty ID and an amount as one payment tender. On save it builds a TenderDetails and
 * hands it to NewAuthorizePaymentAsyncTask for authorization. The ID can be typed, read from the
 * camera scan activity, swiped on an ID Tech reader (wired or Bluetooth), or sent by Socket
 * Mobile, Motorola TC55, Honeywell or Ingenico scanners. Swipes and Socket Mobile data arrays save
 * at once; the other scanners only fill the field. Scanner receivers and the Honeywell decode
 * manager are set up in onStart/onResume and torn down in onPause, while the Bluetooth reader and
 * sound manager are released only in onDestroy.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.interfacePkg.OnIdtechDataListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.transaction.idtechIntegration.IDTecHandler;
import com.allaza.ivendpos.transaction.idtechIntegration.IntegrateBluetoothIdtech;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.transactionPayment.NewAuthorizePaymentAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.SoundManager;
import com.allaza.ivendpos.zxing.ToolbarCaptureActivity;
import com.honeywell.decodemanager.DecodeManager;
import com.honeywell.decodemanager.barcode.DecodeResult;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class is used for taking Loyalty (To register User) during the transaction.
 */
public class PhLoyaltyScreen extends TransactionBaseActivity implements View.OnClickListener, OnIdtechBluetoothMsgListener, OnSocketDataArrivalListener, OnIdtechDataListener, IngenicoBarCodeInterface {

    // Widgets Objects //
    private Toolbar toolbar;
    /**
     * btnSave is the toolbar's filter button, given the save image in initToolbar.
     */
    private ImageButton btnBack, btnSave;
    private TextView title, loyaltyNumberTxt, amountCurrencyView, discountTxtView, surchargeTxtView;
    private EditText loyaltyIdEdTxt, amountTxt;
    private ImageView loyaltyImgView, loyaltyScanImgView;

    // Local Data-Members //
    private int transactionType, randomNum, key;
    /**
     * tenderID, paymentTypeKey and transactionID come from the launching Intent and are copied
     * into every TenderDetails built here.
     */
    private String transactionID, currencySymbol, paymentTypeKey, tenderID;
    /**
     * When editing, this is the existing tender's amount; otherwise it is the TotalAmt extra. It
     * stays unrounded so an unchanged amount can be saved at full precision.
     */
    private double amount;
    /**
     * True when an existing tender at index key in the singleton's payment details is being
     * edited; it selects key rather than -1 on every save path.
     */
    private boolean isEditable;

    private IDTecHandler idTechHandler; /*For Swipe data*/
    private IntegrateBluetoothIdtech integrateIdTechBluetooth; /*For Bluetooth data*/
    private static Boolean m_BarCodeActivated = false;
    /**
     * Passed both as the request code and as the PassedRequestCode extra, and matched again in
     * onActivityResult.
     */
    private static final int PHBARCODE_SCANNER_REQUEST = 1;
    static final String TAG = "PhLoyaltyScreen";

    /*For Socket Mobile Scanner Changes*/
    private NotifyDataBroadcastReceiver notifyDataReceiver;
    // Broadcast Receiver for Motorola Scanner
    private MotorolaScannerRegister scanReceiver;
    private Mpop mPop;
    // Honey Well Scanner
    private final int SCANKEY = 148;
    /**
     * Passed to doDecode as its timeout in DoScan.
     */
    private final int SCANTIMEOUT = 5000;
    protected boolean mBound = false;
    /**
     * Created only on the Honeywell model in initializeHoneywellScanner, and released only when
     * releaseHoneywellScanner gets true.
     */
    private SoundManager soundManager;
    /**
     * Non-null only between initializeHoneywellScanner on the Honeywell model and a successful
     * release.
     */
    private DecodeManager mDecodeManager = null;
    /**
     * Makes a held scan key start only one decode: onKeyDown clears it after DoScan, and onKeyUp
     * sets it again.
     */
    private boolean mbKeyDown = true;
    /**
     * Counts decode results received here; it appears only in the log text.
     */
    long mScanAccount = 0;

    /**
     * Handles messages from the base handler, which is the handler given to DecodeManager in
     * initializeHoneywellScanner.
     */
    @Override
    public void handleMessageInUI(Message msg) {
        switch (msg.what) {
            // The message code whose obj is cast to a DecodeResult.
            case 4096: {
                String str = "";

                // Counts this decode for the log line below.
                mScanAccount++;

                DecodeResult decodeResult = (DecodeResult) msg.obj;

                // soundManager is created together with mDecodeManager, so it exists when decode
                // results arrive.
                soundManager.playSound(1, 1.0f);

                byte codeid = decodeResult.codeId;
                byte aimid = decodeResult.aimId;
                int length = decodeResult.length;
                str += "Decode Result::" + decodeResult.barcodeData + "\r\n"
                        + "codeid::(" + (char) codeid + "/" + (char) aimid + ")\r\n"
                        + "Length:: " + length + "  Count:: " + mScanAccount + "\r\n";
                Mylog.e(TAG, "Result=" + str);
                // Sends the barcode down the same path as the Motorola and Ingenico scanners,
                // which fills the loyalty field without saving.
                onDataArrived(decodeResult.barcodeData.toCharArray());
                break;
            }
            // This code only plays the second sound.
            case 4097: {
                soundManager.playSound(2, 1.0f);
                break;
            }
            // This code only logs whether the symbology list is empty.
            case 4098: {
                Mylog.e(TAG, "IsEmpty=" + mDecodeManager.getSymConfigActivityOpeartor().getAllSymbologyId().isEmpty());
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intialize ID Tech Handler
        idTechHandler = new IDTecHandler(this, this);
        CommonMethods.forceRTLIfSupported(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transactionType = extras.getInt("TransactionType");
            isEditable = extras.getBoolean("IsEditable");
            tenderID = extras.getString("TenderID");
            paymentTypeKey = extras.getString("PaymentTypeKey");
            transactionID = extras.getString("TransactionID");
            // When editing, the key extra indexes the singleton's payment details, and that
            // tender's amount replaces TotalAmt.
            if (isEditable) {
                key = extras.getInt("Key");
                TenderDetails tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key);
                amount = tenderDetails.getAmount();
            } else {
                amount = extras.getDouble("TotalAmt");
            }
        }
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // The content view must be set before initToolbar and initializeUIComponents look up their
        // views.
        setContentView(R.layout.checkorloyality_fragment);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * Method is used to initialize toolbar and its components.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.product_toolbar);
        btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);
        title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        // This check title is replaced at once by the loyalty title set just below.
        title.setText(getResources().getString(R.string.Payment_Check));
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Payment_Loyalty", this, R.string.Payment_Loyalty));
        } else {
            title.setText(getResources().getString(R.string.Payment_Loyalty));
        }
        CommonMethods.setFortDisplayBold(this, title);

        // The built-in action bar title is hidden because the toolbar's own TextView shows it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
    }

    /**
     * This method is used to initializes the UI components.
     */
    private void initializeUIComponents() {
        // Initialized Loyalty fragment widget Objects
        loyaltyNumberTxt = (TextView) findViewById(R.id.check_loyalty_number_txt);
        amountCurrencyView = (TextView) findViewById(R.id.check_loyalty_default_currency);
        loyaltyImgView = (ImageView) findViewById(R.id.check_loyalty_img_view);
        amountTxt = (EditText) findViewById(R.id.check_loyalty_amt_ed_txt);
        loyaltyIdEdTxt = (EditText) findViewById(R.id.check_loyalty_number_values);
        discountTxtView = (TextView) findViewById(R.id.check_loyalty_discount_values_txt);
        surchargeTxtView = (TextView) findViewById(R.id.check_loyalty_surcharge_values);
        loyaltyScanImgView = (ImageView) findViewById(R.id.check_loyalty_number_camera_view);

        // Type faced the Widgets
        CommonMethods.setFortRegular(this, loyaltyNumberTxt, loyaltyIdEdTxt);
        CommonMethods.setFortRegularSemiBold(this, amountCurrencyView, amountTxt, discountTxtView, surchargeTxtView);

        if (IvendPOSApp.isCustomTextNeeded) {
            loyaltyNumberTxt.setText(IvendPOSApp.getCustomLangText("Payment_LoyaltyId", this, R.string.Payment_LoyaltyId));
        } else {
            loyaltyNumberTxt.setText(getResources().getString(R.string.Payment_LoyaltyId));
        }

        // Drawn once per screen and put in front of transactionID to form CardOriginalRefNo.
        // Because int plus String concatenates, 42 and "T100" give "42T100". Repeated saves from
        // the same screen share this prefix.
        randomNum = CommonUtils.get99Random();
        // Discount and surcharge always show zero, matching the zeros saveLoyaltyCardDetails
        // stores.
        discountTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
        surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
        amountCurrencyView.setText(currencySymbol);

        // Shows the amount rounded to two places half-up, so 3.456 is shown as 3.46.
        // saveLoyaltyCardDetails compares against this same rounding.
        amountTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));

        amountTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        loyaltyIdEdTxt.setInputType(InputType.TYPE_CLASS_TEXT);
        // The loyalty ID of an edited tender is read back from ChequeNo, which is where
        // saveLoyaltyCardDetails stores it.
        if (isEditable) {
            TenderDetails tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key);
            loyaltyIdEdTxt.setText(tenderDetails.getChequeNo());
        }

        setCustomTxt();
        // Setup Loyalty Scanner if device support it
        loyaltyScanImgView.setOnClickListener(this);

        // For checking the loyaltyID when Customer attached it to the Trx Transaction
        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
        // Opened for the single customer lookup below and closed after the if/else.
        dbHelper.open();

        String loyaltyID = IvendPOSApp.getSingletonObject().getTrxTransaction().getLoyaltyId();
        // A loyalty ID already on the transaction takes priority, even over an edited tender's
        // value. The field stays editable and the scan icon stays visible.
        if (loyaltyID != null && !loyaltyID.equals("")) {
            // Keep the original key listener in the tag
            loyaltyIdEdTxt.setTag(loyaltyIdEdTxt.getKeyListener());
            loyaltyIdEdTxt.setText(loyaltyID);
            loyaltyScanImgView.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the attached customer's stored loyalty ID is used and locked. A null key
            // listener blocks keyboard input, but scanner callbacks can still replace the text
            // through setText.
            String editLoyaltyID_RegisterID = dbHelper.getCustomerLoyaltyID(IvendPOSApp.getSingletonObject().getCustomerKey());
            if (editLoyaltyID_RegisterID != null && !editLoyaltyID_RegisterID.equals("")) {
                loyaltyIdEdTxt.setText(editLoyaltyID_RegisterID);
                loyaltyIdEdTxt.setKeyListener(null);
                loyaltyScanImgView.setVisibility(View.GONE);

            } else {
                // No ID was found anywhere, so scanning is offered.
                loyaltyScanImgView.setVisibility(View.VISIBLE);
            }
        }
        dbHelper.close();

        // Sends the DataWedge soft-trigger toggle, which happens only on a TC55.
        motoRolaSendBroadCastIntentAction();

        if (AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
            // Swiping starts only when the wired ID Tech reader is switched on in preferences.
            idTechHandler.startIDTechSwipping();
        }

        if (AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader", false)) {
            // This activity becomes the Bluetooth listener, so onReceiveData saves a tender as
            // soon as a card is read. It connects to the MAC address stored in preferences.
            integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);
            integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);
            integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));
        }
    }

    /**
     * On Click Listener method.
     *
     * @param v (contains the Id of view on which click is performed).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_toolbar:
                onBackBtnClick();
                break;
            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;
            // The camera icon opens the camera barcode scanner for the loyalty ID.
            case R.id.check_loyalty_number_camera_view:
                onGiftCardScan();
                break;
            default:
                break;
        }
    }

    protected void onStop() {
        super.onStop();
        // Stop Swipping
        idTechHandler.stopSwipping();
    }

    /**
     * Method is called to launch Camera for barcode scanning
     */
    private void onGiftCardScan() {
        // The extras tell the capture activity who is asking. Its result comes back through shared
        // preferences, not through the result Intent.
        Intent barcodeScanIntent = new Intent(this, ToolbarCaptureActivity.class);
        barcodeScanIntent.putExtra("TransactionType", transactionType);
        barcodeScanIntent.putExtra("BarcodeScanRequestFragment", "PaymentLoyalty");
        barcodeScanIntent.putExtra("PassedRequestCode", PHBARCODE_SCANNER_REQUEST);
        barcodeScanIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(barcodeScanIntent, PHBARCODE_SCANNER_REQUEST);

        // In right-to-left layouts the slide direction is mirrored, and onBackBtnClick uses the
        // reverse pair.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Save button on click listener.
     */
    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(this);
        String[] errorString = chequeValidation();
        // An empty string at index 0 means every check passed. key marks an edit and -1 marks a
        // new tender.
        if (errorString[0].equals("")) {
            if (isEditable) {
                saveLoyaltyCardDetails(key, null, null, null);
            } else {
                saveLoyaltyCardDetails(-1, null, null, null);
            }
        } else if (errorString[0] != null) {
            // Index 0 holds a string resource id written in decimal, so it is parsed back to an
            // int. Index 1 is its custom-text key. Index 2 is never set by chequeValidation.
            int msgResourceId = Integer.parseInt(errorString[0]);
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", msgResourceId, errorString[1], errorString[2]);
        }
    }

    /**
     * This method builds the payment details and authorizes the payment.
     *
     * @param isEditable (Key of the edited payment, or -1 for a new payment)
     * @param track      (Track1 value of card).
     * @param track2     (Track2 value of card).
     * @param track3     (Track3 value of card).
     */
    private void saveLoyaltyCardDetails(int isEditable, String track, String track2, String track3) {
        // A new TenderDetails is built on every save, and for an edit it is the key passed on that
        // identifies the tender.
        TenderDetails tenderDetails = new TenderDetails();
        tenderDetails.setTenderID(tenderID);
        tenderDetails.setPaymentTypeKey(paymentTypeKey);
        double totalAmt = CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP);
        double amountTxtDouble = CommonUtils.getDoubleValueForEDTxt(amountTxt);
        // If the field still shows the rounded amount, the unrounded amount is kept. With amount
        // 19.999, the field shows 20.00; if it is left unchanged, 20.00 is stored as 19.999, while
        // a typed 15 is stored as 15.
        if (amountTxtDouble == totalAmt) {
            tenderDetails.setAmount(amount);
            tenderDetails.setPaidAmount(amount);
        } else {
            tenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
            tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
        }

        // The loyalty ID is kept in the ChequeNo field, which initializeUIComponents reads back
        // when editing.
        tenderDetails.setChequeNo(loyaltyIdEdTxt.getText().toString().trim());
        tenderDetails.setTenderType(transactionType);
        tenderDetails.setCardOriginalRefNo(randomNum + transactionID);
        // Today's date as yyyy-MM-dd, or null if getCurrentDateFomat caught an exception.
        tenderDetails.setCurrentDate(getCurrentDateFomat());
        // No card-swipe flag, surcharge or discount is recorded, even when a swipe started the
        // save.
        tenderDetails.setHasCardSwipe(false);
        tenderDetails.setSurchargeAmt(0.00);
        tenderDetails.setDiscountAmt(0.00);
        tenderDetails.setHasSurcharges(false);
        tenderDetails.setNetPayableAmt(tenderDetails.getAmount());
        // Manual saves pass null tracks; swipe saves pass one track value and empty strings for
        // the rest; Socket Mobile saves pass the barcode as track 1.
        tenderDetails.setTrack1Data(track);
        tenderDetails.setTrack2Data(track2);
        tenderDetails.setTrack3Data(track3);

        // isEditable here is the tender key, or -1 for a new tender.
        onAuthorizePayment(tenderDetails, isEditable);
    }

    /**
     * BackButton will be called.
     */
    private void onBackBtnClick() {
        CommonMethods.hideSoftKeyboard(this);
        // finish is called before overridePendingTransition so the exit animation applies to this
        // activity's close.
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * This is used to validate data of Loyalty Screen.
     *
     * @return (Error message resource id on Index 0 and its key on index 1)
     */
    private String[] chequeValidation() {
        // Checks run in order and the first failure wins: an empty amount, then a zero amount
        // (both give the same message), then a blank loyalty ID.
        String[] errorStrings = new String[3];
        errorStrings[0] = "";
        if (amountTxt.getText().toString().equals("")) {
            errorStrings[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            errorStrings[1] = "Payment_PaybleAmountError";
        } else if (CommonUtils.getDoubleValueForEDTxt(amountTxt) == 0) {
            errorStrings[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            errorStrings[1] = "Payment_PaybleAmountError";
        } else if (loyaltyIdEdTxt.getText().toString().trim().equals("")) {
            errorStrings[0] = String.valueOf(R.string.Loyalty_LoyaltyIdForRegisterationRequired);
            errorStrings[1] = "Loyalty_LoyaltyIdForRegisterationRequired";
        }
        return errorStrings;
    }

    /**
     * This method is used to get the Current date time format data in string.
     *
     * @return (Current date time format).
     */
    private String getCurrentDateFomat() {
        String dateStringFormat = null;
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Formatting, parsing and formatting again gives the same yyyy-MM-dd text as the first
        // format. Null is returned only if an exception is caught and logged.
        try {
            Date currentDate = new Date();
            String currentDateString = simple.format(currentDate);
            Date date = simple.parse(currentDateString);
            dateStringFormat = simple.format(date);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return dateStringFormat;
    }

    /**
     * This method is used for setting the Loyalty card details from ID tech swiped data and saving them.
     *
     * @param swipeCardDetail (contains the swiped card track data).
     */
    public void setLoyaltyCardDataSwipe(SwipeCardDetail swipeCardDetail) {
        String track = "", track2 = "", track3 = "";
        // Only the first non-empty track, in order 1, 2, 3, is kept; later tracks stay empty
        // strings even when the card has them.
        if (swipeCardDetail.getTrack1Data() != null && !swipeCardDetail.getTrack1Data().equals("")) {
            track = swipeCardDetail.getTrack1Data();
        } else if (swipeCardDetail.getTrack2Data() != null && !swipeCardDetail.getTrack2Data().equals("")) {
            track2 = swipeCardDetail.getTrack2Data();
        } else if (swipeCardDetail.getTrack3Data() != null && !swipeCardDetail.getTrack3Data().equals("")) {
            track3 = swipeCardDetail.getTrack3Data();
        }

        // The field shows the same track that was picked above.
        if (!track.equals("")) {
            loyaltyIdEdTxt.setText(track);
        } else if (!track2.equals("")) {
            loyaltyIdEdTxt.setText(track2);
        } else if (!track3.equals("")) {
            loyaltyIdEdTxt.setText(track3);
        }

        // Saves at once without running chequeValidation, so the amount currently in the field is
        // used as it stands.
        if (isEditable) {
            saveLoyaltyCardDetails(key, track, track2, track3);
        } else {
            saveLoyaltyCardDetails(-1, track, track2, track3);
        }
    }

    /**
     * Sets the loyalty card number scanned by SocketMobile Scanner.
     *
     * @param cardNum (scanned loyalty card number)
     */
    public void setLoyaltyCardNumSocketScanner(String cardNum) {
        // Only fills the field; the user still has to press save.
        loyaltyIdEdTxt.setText(cardNum);
    }

    /**
     * For Setting Custom text to Labels
     */
    private void setCustomTxt() {
        TextView paymentAmtLabel, discountLabel, surchargeLabel;
        paymentAmtLabel = (TextView) findViewById(R.id.check_loyalty_payment_amount);
        discountLabel = (TextView) findViewById(R.id.check_loyalty_discount_txt);
        surchargeLabel = (TextView) findViewById(R.id.check_loyalty_surcharge_txt);

        CommonMethods.setFortRegular(this, paymentAmtLabel, discountLabel, surchargeLabel);

        // With custom text on, the three labels get their text by key; otherwise they keep the
        // layout's text.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", paymentAmtLabel);
            IvendPOSApp.setCustomLangText("Receipt_Discount", discountLabel);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surchargeLabel);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is also tried in onResume. The null check inside it prevents a second
        // registration when both run.
        motoRolaBroadCastReceiverRegistration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mPOP device is created and connected on each resume only when both mPOP preferences
        // are on. onPause disconnects it.
        if (AppSharedPreferences.getBoolean("IsmPOPActive", false)) {
            if (AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false)) {
                mPop = new Mpop(this);
                mPop.setUpMpop();
                mPop.connectingDevice();
            }
        }
        // Cleared while resuming and set again in onWindowFocusChanged once the window gains
        // focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;//Screen check when restart the lifecycle of app
        // Used for device Specific //
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            // A new receiver is registered and the view count raised on each resume. onPause
            // reverses both while the same preference is still on.
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            filter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, filter);
            IvendPOSApp.getSingletonObject().increaseViewCount();
        }
        initializeHoneywellScanner();
        motoRolaBroadCastReceiverRegistration();
    }

    protected void onRestart() {
        super.onRestart();
        // The flag is set by onPause or onWindowFocusChanged when the app has gone to the
        // background, and it sends the user to the login screen on return.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    protected void onPause() {
        // Everything started in onResume is undone here before super.onPause.
        if (mPop != null) {
            mPop.disconnectMpop();
        }
        motoRolaBroadCastReceiverUnRegistration();
        // Used for device Specific//
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            if (notifyDataReceiver != null) {
                unregisterReceiver(notifyDataReceiver);
            }
            IvendPOSApp.getSingletonObject().decreaseViewCount();
        }

        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        // false releases only the decode manager; the sound manager survives until onDestroy
        // passes true.
        releaseHoneywellScanner(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Exists only if the Bluetooth reader preference was on in initializeUIComponents.
        if (integrateIdTechBluetooth != null) {
            integrateIdTechBluetooth.onDestroy();
        }
        releaseHoneywellScanner(true);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true; // screen check when stop the lifecycle of app
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    // On Authorize Payment Call for Implementation
    private void onAuthorizePayment(TenderDetails tenderDetails, int isEditable) {

        // The tender and its key are stored through the base activity before the task runs.
        setTenderDetails(tenderDetails);
        setLastKeyID(isEditable);
        // Demo mode and server address are read from the package-named preferences, with a default
        // host if none is saved.
        SharedPreferences prefsSharedPreferences = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        boolean isAppRunningInDemoMode = prefsSharedPreferences.getBoolean("DemoMode", false);
        String hostName = prefsSharedPreferences.getString("ServerAddress", "https://google.com");
        String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
        // The task is given the screen's original amount separately from the tender's own amount,
        // which may have been edited.
        NewAuthorizePaymentAsyncTask newAuthPaymentTask = new NewAuthorizePaymentAsyncTask(this, trxType, tenderDetails, amount, isAppRunningInDemoMode, hostName);
        newAuthPaymentTask.execute();
    }



    //   ********************** Methods For IDTech BlueTooth Support **********************  ///


    /*** ID TCH BLUETOOTH IMPLEMENTATIONS ****/

    @Override
    public void onStateChanged(String state) {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnect(String deviceName) {
        Toast.makeText(this, R.string.BomgarSession_Connected, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onConnectionError() {
        Toast.makeText(this, R.string.BomgarSession_Error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReceiveData(SwipeCardDetail swipeCardDetail) {
        // A Bluetooth swipe goes straight to saving, like a wired swipe.
        setLoyaltyCardDataSwipe(swipeCardDetail);
    }

    @Override
    public void onBackPressed() {
        // The system back action takes the same path as the toolbar back button.
        onBackBtnClick();
    }


    //   ********************** Methods For Socket Mobile Scanner Support **********************  ///
    /// For SocketMobile Scanner Changes
    @Override
    public void onDataArrived(char[] data) {
        // Shared by the Honeywell, Motorola and Ingenico paths. It trims the text and only fills
        // the field, without saving.
        loyaltyIdEdTxt.setText(new String(data).trim());
    }

    @Override
    public void onDataArrival(String[] array) {
        // The data array arrives from NotifyDataBroadcastReceiver, and the UI is updated on the
        // main thread. Element 3 is used as the barcode, so the array needs at least four entries.
        final String[] arrayData = array;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDataonUI(arrayData[3]);
            }
        });
    }

    /**
     * Unlike onDataArrived, this saves at once, passing the barcode as track 1 data.
     */
    private void updateDataonUI(String barcode) {
        loyaltyIdEdTxt.setText(barcode);
        if (isEditable) {
            saveLoyaltyCardDetails(key, barcode, null, null);
        } else {
            saveLoyaltyCardDetails(-1, barcode, null, null);
        }
    }

    /**
     * Call back result from camera to get Barcode scanned value
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned value is read from shared preferences whatever the resultCode is. An empty
        // value, for example after a cancel, leaves the field unchanged.
        if (requestCode == PHBARCODE_SCANNER_REQUEST) {
            String barcodeScanData = AppSharedPreferences.getString("ScannedBarcode", "");
            Mylog.e("GiftCard", "scannedBarcode=" + barcodeScanData);
            if (barcodeScanData != null && !barcodeScanData.equalsIgnoreCase("")) {
                loyaltyIdEdTxt.setText(barcodeScanData);
            }

            // Both keys are cleared so a later scan result cannot pick up this value again.
            AppSharedPreferences.putString("ScannedBarcode", "");
            AppSharedPreferences.putString("BarcodeFormat", "");
        }
    }

    /**
     * This method is used to register and initialize Motorola scanner if device support it.
     */
    private void motoRolaSendBroadCastIntentAction() {
        // Setting Keyboard Out Mode, DataWedge command to Enable scan from hardware keys
        if (Build.MODEL.equalsIgnoreCase("TC55")) {
            Intent intent = new Intent();
            intent.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
            intent.putExtra("com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER", "TOGGLE_SCANNING");
            sendBroadcast(intent);
        }
    }

    private void motoRolaBroadCastReceiverRegistration() {
        // Registered in onStart, or in onResume after a pause without a stop, and removed in
        // onPause, and only on the TC55.
        if (Build.MODEL.equalsIgnoreCase("TC55") && scanReceiver == null) {
            scanReceiver = new MotorolaScannerRegister();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ivendpos");
            filter.addCategory("DEFAULT");
            this.registerReceiver(scanReceiver, filter);
        }
    }

    private void motoRolaBroadCastReceiverUnRegistration() {
        if (Build.MODEL.equalsIgnoreCase("TC55")) {
            if (scanReceiver != null) {
                this.unregisterReceiver(scanReceiver);
                // Nulling the field lets the next onStart or onResume register again.
                scanReceiver = null;
            }
        }
    }

    // Broadcast Receiver for Motorola Scanner Settings
    private class MotorolaScannerRegister extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // DataWedge puts the scanned text under this extra key, and it is sent to
            // onDataArrived to fill the field.
            Bundle b = intent.getExtras();
            String barcodeData = b.getString("com.motorolasolutions.emdk.datawedge.data_string");
            onDataArrived(barcodeData.toCharArray());
        }
    }

    //   ********************** Methods For Ingnico C720 Scanner Support **********************  ///

    //Ingenico C720 Barcode Scanner Implementation//
    @Override
    public void onBarCodeReceived(String barCode) {
        Mylog.e(TAG, "onBarCodeReceived :" + barCode);

        // The barcode is turned into characters so it can go through onDataArrived like the other
        // scanners.
        char cdata[] = barCode.toCharArray();
        if (cdata != null) {
            onDataArrived(cdata);
        }
    }

    private void initializeHoneywellScanner() {

        Mylog.i(TAG, "HoneyWell model Number=" + Build.MODEL);

        // The decode manager and sounds are set up only on this exact model name.
        if (Build.MODEL.equalsIgnoreCase("Dolphin 70e Black")) {
            // Both checks reuse objects that survive a pause: the decode manager when its release
            // failed, the sound manager always.
            if (mDecodeManager == null) {
                mDecodeManager = new DecodeManager(this, getBaseHandler());
            }
            // Sounds are loaded once and kept until onDestroy releases them.
            if (soundManager == null) {
                soundManager = SoundManager.getInstance();
                soundManager.initSounds(getBaseContext());

                soundManager.loadSounds(getBaseContext());
            }
        }
    }

    /**
     * flag true also frees the sound manager; onPause passes false and onDestroy passes true.
     */
    private void releaseHoneywellScanner(boolean flag) {
        if (flag && soundManager != null) {
            soundManager.cleanup();
            soundManager = null;
        }
        if (mDecodeManager != null) {
            // If release throws, mDecodeManager stays set, so the next call tries again.
            try {
                mDecodeManager.release();
                mDecodeManager = null;
            } catch (IOException e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // ENTER starts one decode per press and is always consumed. Any exception, including
            // one from a missing decode manager, is caught and logged.
            case KeyEvent.KEYCODE_ENTER: {

                try {
                    if (mbKeyDown) {
                        DoScan();
                        mbKeyDown = false;
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
                return true;
            }
            // An unknown key code counts as a scan trigger only for the three scan codes; it is
            // consumed either way.
            case KeyEvent.KEYCODE_UNKNOWN: {
                try {
                    if (event.getScanCode() == SCANKEY || event.getScanCode() == 0x57 || event.getScanCode() == 0x58) {
                        if (mbKeyDown) {
                            DoScan();
                            mbKeyDown = false;
                        }
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Releasing the key re-arms mbKeyDown and cancels any decode still running.
            case KeyEvent.KEYCODE_ENTER: {
                try {
                    mbKeyDown = true;
                    cancleScan();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
                return true;
            }
            case KeyEvent.KEYCODE_UNKNOWN: {
                try {
                    if (event.getScanCode() == SCANKEY || event.getScanCode() == 0x57 || event.getScanCode() == 0x58) {
                        mbKeyDown = true;
                        cancleScan();
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }

                return true;
            }
            // Back on key up finishes directly, without onBackBtnClick's keyboard hiding and
            // animation.
            case KeyEvent.KEYCODE_BACK: {
                finish();
                return true;
            }
            default: {
                return super.onKeyUp(keyCode, event);
            }
        }
    }

    private void DoScan() {
        try {
            // Results come back through the handler given in initializeHoneywellScanner and are
            // handled in handleMessageInUI.
            mDecodeManager.doDecode(SCANTIMEOUT);
        } catch (RemoteException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    private void cancleScan() throws Exception {
        // The null check lets key release work on devices where no decode manager was created.
        if (mDecodeManager != null) {
            mDecodeManager.cancelDecode();
        }
    }

}
