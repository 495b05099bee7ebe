/*
 * Collects a gift certificate or store credit tender: the cashier confirms an amount and a card
 * number, and save turns them into a TenderDetails that goes to NewAuthorizePaymentAsyncTask. The
 * number can be typed or can come from several inputs: a camera scan through
 * ToolbarCaptureActivity, wired or Bluetooth IDTech swipes, socket scanner broadcasts, DataWedge
 * broadcasts and Honeywell decoder messages. Most of these set giftCardNumEdTxt and call
 * fetchGiftCardDetails. That lookup, the type picker result and the store credit setup all write
 * the shared gcId, gcKey and gcType fields, which validation and save read. A TextWatcher clears
 * isCardSwipe on every text change, so swipe paths must raise the flag after setting the text.
 * Scanner receivers and devices are set up in onStart or onResume and released in onPause, onStop
 * or onDestroy, so that setup runs again each time the screen comes back.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.datamodule.TenderDetails;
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
import com.allaza.ivendpos.transactionPayment.GiftCertificateLogic;
import com.allaza.ivendpos.transactionPayment.NewAuthorizePaymentAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.IvendEnums;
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

public class PhGiftCardScreen extends TransactionBaseActivity implements View.OnClickListener,
        OnIdtechBluetoothMsgListener, OnSocketDataArrivalListener, OnIdtechDataListener, IngenicoBarCodeInterface {

    /**
     * Log tag for the Mylog calls here; one log line in onActivityResult uses its own tag instead.
     */
    private static final String TAG = "GiftCardFragment";
    private EditText giftCardNumEdTxt,amountEdTxt;
    private TextView giftCardTypeTxt;
    private TextView giftCardNumber, giftCardType, amountCurrencyView;
    private TextView discountView,surchargeView;
    private LinearLayout giftCardLinearLayout;
    private ImageView giftCardImgView, giftCardScanImg;
    private String tenderID;
    private double amount;
    /**
     * gcId, gcKey and gcType describe the chosen card. They are written by the type picker result,
     * fetchGiftCardDetails and the store credit setup, and are reset to "" and -1 on a picker
     * cancel or an empty scan. gcType -1 means no type; until one of those writes happens, the
     * field holds the int default 0.
     */
    private String gcId;
    private String gcKey;
    private int gcType;
    /**
     * Request codes that onActivityResult uses to tell the type picker result from the camera scan
     * result.
     */
    private static final int PHGIFTCARDTYPE_SCREEN_REQUEST = 1;
    private static final int PHBARCODE_SCANNER_REQUEST = 2;
    private String gcDescription;
    private String paymentTypeKey;
    private String transactionID;

    /**
     * isEditable decides where onCreate takes the starting amount from. isCardSwipe is copied to
     * the tender as HasCardSwipe and stays true only while the number came from a swipe and has
     * not been edited since.
     */
    private boolean isEditable, isCardSwipe;

    private int transactionType;
    private Toolbar toolbar;
    private ImageButton btnBack, btnSave;
    private String currencySymbol;
    /**
     * Key into the app-wide payment list for the tender being edited; it is only read when
     * isEditable is set.
     */
    private int key;
    private TextView title;
    /**
     * Drawn once in initializeUIComponents and put in front of transactionID to build the card
     * reference number on save.
     */
    private int randomNum;

    private IDTecHandler idTechHandler;
    private Mpop mPop;
    private MotorolaScannerRegister scanReceiver;
    private IntegrateBluetoothIdtech integrateIdTechBluetooth;

    //Honeywell Dolphine Scanning..
    private final int SCANKEY = 0x94;
    /**
     * Timeout passed to the decoder on each scan in DoScan.
     */
    private final int SCANTIMEOUT = 5000;
    /**
     * Counts Honeywell decodes on this screen; it is used only in the log line.
     */
    private int mScanAccount;
    private SoundManager soundManager;

    //For Honeywel Scanner
    protected boolean mBound = false;

    //For IVend Pos Socket Scanner
    private NotifyDataBroadcastReceiver notifyDataReceiver;
    //For IVend Pos Socket Scanner

    //For Ingenico Scanner
    private BarCodeReceiver m_BarCodeReceiver = null;
    private static Boolean m_BarCodeActivated = false;
    //For Ingenico Scanner

    private DecodeManager mDecodeManager = null;
    /**
     * Latch that lets only one scan start per trigger press. onKeyDown clears it after starting a
     * scan and onKeyUp sets it again, so key repeats while the trigger is held start nothing more.
     */
    private boolean mbKeyDown = true;

    /**
     * Dispatches on msg.what. The first case reads msg.obj as a DecodeResult, so it expects
     * messages from the DecodeManager that initializeHoneywellScanner creates with
     * getBaseHandler(); soundManager is set up in that same method.
     */
    @Override
    public void handleMessageInUI(Message msg) {
        switch (msg.what) {
            case 4096:
                // decoded barcode delivered by the Honeywell decoder
                mScanAccount++;
                DecodeResult decodeResult = (DecodeResult) msg.obj;
                soundManager.playSound(1, 1);
                byte codeId = decodeResult.codeId;
                byte aimId = decodeResult.aimId;
                int length = decodeResult.length;

                // Built only for the log line below; the decoded text itself goes on through
                // onDataArrived.
                String decodeData = "Decode Result::" + decodeResult.barcodeData + "\r\n" + "codeid::(" + (char) codeId + "/" + (char) aimId + ")" + "\r\n" + "Length:: " + length + "  Count:: " + mScanAccount + "\r\n";
                Mylog.e(TAG, "Result=" + decodeData);

                // Routing through onDataArrived gives the same trim, text update and card lookup
                // as the other scanners.
                char[] charArr = decodeResult.barcodeData.toCharArray();
                onDataArrived(charArr);
                break;
            case 4097:
                soundManager.playSound(2, 1);
                break;
            case 4098:
                // Only logs whether the decoder reports no symbology ids; nothing on screen
                // changes.
                boolean isEmpty = mDecodeManager.getSymConfigActivityOpeartor().getAllSymbologyId().isEmpty();
                Mylog.e(TAG, "IsEmpty="+isEmpty);
                break;
        }
    }

    /**
     * Reads the launch extras before the layout is built, because initToolbar and
     * initializeUIComponents pick titles, labels, store credit behaviour and the shown amount from
     * transactionType and amount. With no extras, both keep their default of 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idTechHandler = new IDTecHandler(this, this);
        CommonMethods.forceRTLIfSupported(PhGiftCardScreen.this);
        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            transactionType = bundle.getInt("TransactionType");
            isEditable = bundle.getBoolean("IsEditable");
            tenderID = bundle.getString("TenderID");
            paymentTypeKey = bundle.getString("PaymentTypeKey");
            transactionID = bundle.getString("TransactionID");

            // When editing, the amount comes from the stored tender at Key in the app-wide payment
            // list rather than from the extras, so the field starts at the value saved before.
            if (isEditable) {
                key = bundle.getInt("Key");
                SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                TenderDetails details =  paymentDetails.get(key);
                amount = details.getAmount();
            } else {
                amount = bundle.getDouble("TotalAmt");
            }
        }

        // Must be set before initializeUIComponents, which puts it in front of the amount,
        // discount and surcharge values.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

        setContentView(R.layout.gift_card_fragment);
        initToolbar();
        initializeUIComponents();

        // Sends a scan toggle to DataWedge; the method only does this on the one device model it
        // checks.
        motoRolaSendBroadCastIntentAction();

    }

    //This is to initialize toolbar.
    private void initToolbar() {
        // The back button and the filter slot, re-imaged as save, both route through onClick. The
        // title shows store credit text for the store credit tender type and scan text otherwise.
        // It uses custom language text when isCustomTextNeeded is set and string resources when it
        // is not.
        toolbar = (Toolbar) findViewById(R.id.product_toolbar);
        btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);

        title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        if(IvendPOSApp.isCustomTextNeeded){
            if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
                IvendPOSApp.setCustomLangText("Payment_StoreCredit",title);
            }else {
                IvendPOSApp.setCustomLangText("Scan_ScanGC",title);
            }
        }else {
            if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
                title.setText(getResources().getString(R.string.Payment_StoreCredit));
            }else {
                title.setText(getResources().getString(R.string.Scan_ScanGC));
            }
        }

        CommonMethods.setFortDisplayBold(this, title);

        // The action bar's own title is blanked so that only the custom title view shows.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
    }

    private void initializeUIComponents() {
        // Drawn once here, so every save from this screen instance uses the same number in the
        // reference.
        randomNum = CommonUtils.get99Random();
        amountEdTxt = (EditText) findViewById(R.id.gift_card_amt_ed_txt);
        amountCurrencyView = (TextView) findViewById(R.id.gift_card_default_currency);

        giftCardLinearLayout = (LinearLayout) findViewById(R.id.gift_card_sel_layout);
        giftCardScanImg = (ImageView) findViewById(R.id.gift_card_number_camera_view);
        giftCardImgView = (ImageView) findViewById(R.id.gift_card_img_view);
        giftCardNumEdTxt = (EditText) findViewById(R.id.gift_card_number_values);
        // afterTextChanged also runs for programmatic setText calls, so every scan or lookup that
        // sets the number clears isCardSwipe as well. The swipe handlers set the flag again after
        // their setText.
        giftCardNumEdTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { isCardSwipe = false; }
        });
        giftCardTypeTxt = (TextView) findViewById(R.id.gift_card_type_values);

        discountView = (TextView) findViewById(R.id.gift_card_discount_values_txt);
        surchargeView = (TextView) findViewById(R.id.gift_card_surcharge_values);

        giftCardType = (TextView) findViewById(R.id.gift_card_type_txt);
        giftCardNumber = (TextView) findViewById(R.id.gift_card_number_txt);

        ImageView typeImgView = (ImageView) findViewById(R.id.gift_card_type_img_view);

        CommonMethods.setFortRegular(this, giftCardNumEdTxt, giftCardTypeTxt);
        CommonMethods.setFortRegularSemiBold(this, amountEdTxt, amountCurrencyView, discountView, surchargeView);

        // Discount and surcharge are always shown as zero, and onSaveBtnClick also sends both as
        // 0.0.
        discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));

        amountCurrencyView.setText(currencySymbol);
        // Shows the amount rounded half up to two places, e.g. 12.3456 shows as 12.35. Save
        // compares the field against the same rounding to decide whether to keep the unrounded
        // amount.
        amountEdTxt.setText(""+ CommonMethods.getDoubleFormat((CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP))));
        amountEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        if(IvendPOSApp.isCustomTextNeeded){
            if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
                IvendPOSApp.setCustomLangText("Transaction_GiftCertificate",giftCardType);
                IvendPOSApp.setCustomLangText("Payment_StoreCreditNumber",giftCardNumber);
            }else {
                IvendPOSApp.setCustomLangText("Transaction_GiftCertificate",giftCardType);
                IvendPOSApp.setCustomLangText("Payment_GiftCardNumber",giftCardNumber);
            }
        }else {
            if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
                giftCardType.setText(getResources().getString(R.string.Transaction_GiftCertificate));
                giftCardNumber.setText(getResources().getString(R.string.Payment_StoreCreditNumber));
            }else {
                giftCardType.setText(getResources().getString(R.string.Transaction_GiftCertificate));
                giftCardNumber.setText(getResources().getString(R.string.Payment_GiftCardNumber));
            }
        }

        setCustomText();

        // The wired IDTech reader starts here when enabled. It stops in onStop and starts again in
        // onRestart.
        if(AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
            idTechHandler.startIDTechSwipping();
        }

        //For Bluetooth IdTech Device
        if (AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader", false)) {
            // The Bluetooth reader is created once per screen and connects to the saved address.
            // It reports back through onConnect, onConnectionError and onReceiveData and is torn
            // down in onDestroy.
            integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);
            integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);
            //Using on transaction..
            integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));
        }

        // Store credit uses one fixed card from getStoreCredit, so the type icon is hidden and
        // neither it nor the type row gets a click listener. If getStoreCredit returns null, gcId
        // stays null on a fresh screen and validation reports that store credit is not defined.
        if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
            typeImgView.setVisibility(View.GONE);
            GiftCardCertificate giftCard = GiftCertificateLogic.getStoreCredit();

            if(giftCard != null) {
                gcKey = giftCard.getProductKey();
                gcId = giftCard.getId();
                gcType = giftCard.getGiftCertificateType();
                giftCardTypeTxt.setText(giftCard.getDescription());

                // For a system generated store credit, the number field is locked and the scan
                // icon is hidden; giftCardValidation does not require a number for that type.
                if (gcType != -1 && gcType == IvendEnums.GiftCertificateType.SystemGenerated.getValue()) {
                    giftCardNumEdTxt.setFocusable(false);
                    giftCardNumEdTxt.setEnabled(false);
                    giftCardNumEdTxt.setClickable(false);
                    giftCardNumEdTxt.setBackgroundColor(ContextCompat.getColor(this, R.color.grey));
                    giftCardScanImg.setVisibility(View.GONE);
                } else {
                    giftCardNumEdTxt.setFocusable(true);
                    giftCardNumEdTxt.setEnabled(true);
                    giftCardNumEdTxt.setClickable(true);
                    giftCardNumEdTxt.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                }
            }
        }else {
            // In gift card mode, both the type row and its icon open the type picker.
            giftCardImgView.setImageResource(R.drawable.zy_gift_card);
            giftCardLinearLayout.setOnClickListener(this);
            typeImgView.setOnClickListener(this);
        }
        // The camera icon is wired in both modes, though it is hidden for system generated store
        // credit.
        giftCardScanImg.setOnClickListener(this);

    }

    /**
     * Every click listener set in initToolbar and initializeUIComponents arrives here; the type
     * row and its icon share one action.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.gift_card_sel_layout:
                onGiftCardSelctionBtnClick();
                break;
            case R.id.back_button_toolbar:
                onBackBtnClick();
                break;

            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;
            case R.id.gift_card_type_img_view:
                onGiftCardSelctionBtnClick();
                break;
            case R.id.gift_card_number_camera_view:
                onGiftCardScan();
                break;

        }
    }

    /**
     * The chosen type comes back in onActivityResult under PHGIFTCARDTYPE_SCREEN_REQUEST. The
     * slide direction is mirrored in right-to-left layouts, and onBackBtnClick uses the reverse
     * pair.
     */
    private void onGiftCardSelctionBtnClick() {
        Intent phCardTypeIntent =  new Intent(PhGiftCardScreen.this, PhGiftCardTypeScreen.class);
        phCardTypeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        phCardTypeIntent.putExtra("PassedRequestCode", PHGIFTCARDTYPE_SCREEN_REQUEST);
        startActivityForResult(phCardTypeIntent, PHGIFTCARDTYPE_SCREEN_REQUEST);

        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(this);

        // For gift cards the typed number is looked up again here, so id, key and type follow
        // the final text, also for the duplicate check in giftCardValidation. When no card is
        // found, the values from the picker or an earlier scan stay.
        if (transactionType != IvendEnums.TenderType.StoreCredit.getValue()) {
            fetchGiftCardDetails(giftCardNumEdTxt.getText().toString());
        }
        // Slot 0 is "" when every check passes; otherwise it holds a string resource id written as
        // text. Slot 1 holds the matching custom text key, and slot 2 stays null.
        String[] validation = giftCardValidation();
        if (validation[0].equals("")) {

            TenderDetails tenderDetails = new TenderDetails();
            tenderDetails.setPaymentTypeKey(paymentTypeKey);
            tenderDetails.setTenderID(tenderID);

            // If the field still shows the rounded starting amount, the unrounded amount is sent
            // so no fraction is lost. For example, an amount of 19.996 shows as 20.00: an
            // untouched field sends 19.996, while a typed 15 sends 15.0.
            double roundValue = CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP);

            if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == roundValue) {
                tenderDetails.setAmount(amount);
                tenderDetails.setPaidAmount(amount);
            } else {
                tenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
                tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
            }
            tenderDetails.setGiftCardNum(giftCardNumEdTxt.getText().toString().trim());
            // A picked or looked-up type wins. Otherwise the type text is parsed with the enum's
            // valueOf, which needs the exact constant name and throws IllegalArgumentException for
            // any other text.
            if (gcType != -1) {
                tenderDetails.setGiftCardType(gcType);
            } else if (!giftCardTypeTxt.getText().toString().equalsIgnoreCase("")) {
                tenderDetails.setGiftCardType(IvendEnums.GiftCertificateType.valueOf(giftCardTypeTxt.getText().toString().trim()).getValue());
            }
            // Id and key go on the tender only when an id is set; a cancel or an empty scan leaves
            // gcId as "", so no id or key is sent.
            if (gcId != null && !gcId.equals("")) {
                tenderDetails.setGiftCardId(gcId);
                tenderDetails.setGiftCardKey(gcKey);
            }
            tenderDetails.setTenderType(transactionType);
            // The reference is the screen's random number followed by the transaction id, e.g. 42
            // and T100 give 42T100.
            tenderDetails.setCardOriginalRefNo(randomNum + transactionID);
            tenderDetails.setCurrentDate(getCurrentDateFomat());
            tenderDetails.setHasCardSwipe(isCardSwipe);

            // set surcharge amount
            tenderDetails.setSurchargeAmt(0.0);
            tenderDetails.setDiscountAmt(0.0);

            // set hasSurcharge
            tenderDetails.setHasSurcharges(false);

            // set net payable amount
            tenderDetails.setNetPayableAmt(tenderDetails.getAmount());
            onAuthorizePayment(tenderDetails, -1);
        } else {
            if (validation[0] != null) {
                // The resource id was stored as text in giftCardValidation and is parsed back to
                // an int here.
                showAlert(R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt", Integer.parseInt(validation[0]), validation[1], validation[2]);

            }
        }
    }

    /**
     * Called from save and from every scan and swipe path. gcDescription is set only here and in
     * the picker result.
     */
    private void fetchGiftCardDetails(String giftCardNum) {
        GiftCardCertificate giftCard = GiftCertificateLogic.getGiftCard(giftCardNum);

        if(giftCard != null) {
            gcId = giftCard.getId();
            gcKey = giftCard.getProductKey();
            gcType = giftCard.getGiftCertificateType();
            gcDescription = giftCard.getDescription();
            giftCardTypeTxt.setText(gcDescription);
        }
    }

    /**
     * Checks run in order and the first failure wins; e.g. an amount of 0 reports the payable
     * amount error even if the number is also empty. Store credit needs a non-empty gcId, and also
     * a number unless its type is system generated. Gift cards need a number that is not already
     * used by another tender.
     */
    private String[] giftCardValidation() {
        String[] errorInfo = new String[3];
        errorInfo[0] = "";
        if (amountEdTxt.getText().toString().equals("")) {
            errorInfo[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            errorInfo[1] = "Payment_PaybleAmountError";
        } else if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == 0.0) {
            errorInfo[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            errorInfo[1] = "Payment_PaybleAmountError";
        }
        else if (transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {

            if (gcId == null) {
                errorInfo[0] = String.valueOf(R.string.Payment_StoreCreditNotDefinedError);
                errorInfo[1] = "Payment_StoreCreditNotDefinedError";
            } else if (gcId != null && gcId.equalsIgnoreCase("")) {
                errorInfo[0] = String.valueOf(R.string.Payment_StoreCreditNotDefinedError);
                errorInfo[1] = "Payment_StoreCreditNotDefinedError";
            } else if ((gcType == -1 || gcType != IvendEnums.GiftCertificateType.SystemGenerated.getValue()) && giftCardNumEdTxt.getText().toString().trim().equals("")) {
                errorInfo[0] = String.valueOf(R.string.Payment_StoreCreditNumberError);
                errorInfo[1] = "Payment_StoreCreditNumberError";
            }
        } else if (giftCardNumEdTxt.getText().toString().trim().equals("")) {
            errorInfo[0] = String.valueOf(R.string.Payment_GiftCertificateNumberError);
            errorInfo[1] = "Payment_GiftCertificateNumberError";
        } else if (isGiftCardAlreadyExist(giftCardNumEdTxt.getText().toString().trim())) {
            errorInfo[0] = String.valueOf(R.string.Payment_GCExistError);
            errorInfo[1] = "Payment_GCExistError";
        }


        return errorInfo;
    }

    /**
     * Walks the app-wide payment list by index and reads each entry through keyAt, since
     * SparseArray keys need not run 0 to n-1. Only gift certificate tenders match, and only when
     * the card key equals gcKey and the number also matches. For example, a saved key K1 with
     * number 123 blocks a new 123 under K1 but not under K2.
     */
    private boolean isGiftCardAlreadyExist(String giftCardNo) {
        SparseArray<TenderDetails> datalist = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if(datalist != null){
            if(datalist.size() > 0) {
                for (int i = 0; i < datalist.size(); i++) {
                    TenderDetails mSavedList = datalist.get(datalist.keyAt(i));
                    if(mSavedList.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue()) {
                        if (mSavedList.getGiftCardKey() !=null && mSavedList.getGiftCardKey().equals(gcKey) && mSavedList.getGiftCardNum().equals(giftCardNo)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * overridePendingTransition must follow finish to apply to this closing screen. The toolbar
     * back button and onBackPressed both end here.
     */
    private void onBackBtnClick() {
        CommonMethods.hideSoftKeyboard(this);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Passes the current transaction type when one exists and tags the request as a gift
     * certificate scan. onActivityResult reads the result from shared preferences, not from the
     * returned intent.
     */
    private void onGiftCardScan() {
        Intent barcodeIntent = new Intent(this, ToolbarCaptureActivity.class);

        if (IvendPOSApp.getSingletonObject() != null) {
            if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                barcodeIntent.putExtra("TransactionType", IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
            }
        }

        barcodeIntent.putExtra("BarcodeScanRequestFragment", "PaymentGiftCertificate");
        barcodeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(barcodeIntent, PHBARCODE_SCANNER_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Stops the wired IDTech swipe; onRestart starts it again when the setting is on.
     */
    @Override
    protected void onStop() {
        super.onStop();
        idTechHandler.stopSwipping();
    }

    /**
     * The English locale keeps the digits in ASCII whatever the device locale is. If formatting
     * throws, the error is logged and null is returned.
     */
    private String getCurrentDateFomat(){
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String saveDate = null;
        try {
            saveDate = dateFormater.format(new Date());
            String currentDate = saveDate;
            Mylog.i(TAG, "Date=" + currentDate);
        }catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return saveDate;
    }

    /**
     * Fonts are always set here, but label texts are replaced only when custom text is on;
     * otherwise the layout's own text stays.
     */
    private void setCustomText() {
        TextView paymentAmountView = (TextView) findViewById(R.id.gift_card_payment_amount);
        TextView discountTxtView = (TextView) findViewById(R.id.gift_card_discount_txt);
        TextView surchargeTxtView = (TextView) findViewById(R.id.gift_card_surcharge_txt);

        CommonMethods.setFortRegular(this, paymentAmountView, discountTxtView, surchargeTxtView);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", paymentAmountView);
            IvendPOSApp.setCustomLangText("Receipt_Discount", discountTxtView);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surchargeTxtView);
        }

    }

    /**
     * Public entry point for socket scanner data; the setText also clears isCardSwipe through the
     * watcher.
     */
    public void setGiftCardNumSocketScanner(String scanData) {
        giftCardNumEdTxt.setText(scanData);
        if (scanData != null) {
            fetchGiftCardDetails(scanData);
        }
    }


    /**
     * Uses the first non-empty track in the order 1, 2, 3. With no usable track the number becomes
     * "" and the lookup still runs with it. Any later change to the number sets isCardSwipe back
     * to false.
     */
    private void setGiftCardDataSwipe(SwipeCardDetail swipeCardData) {
        String cardCode = "";
        if (swipeCardData.getTrack1Data() != null && !swipeCardData.getTrack1Data().equals("")) {
            cardCode = swipeCardData.getTrack1Data();
        } else if (swipeCardData.getTrack2Data() != null && !swipeCardData.getTrack2Data().equals("")) {
            cardCode = swipeCardData.getTrack2Data();
        } else if (swipeCardData.getTrack3Data() != null && !swipeCardData.getTrack3Data().equals("")) {
            cardCode = swipeCardData.getTrack3Data();
        }
        giftCardNumEdTxt.setText(cardCode);
        // Set after setText, because the watcher clears the flag while setText runs.
        isCardSwipe = true;
        if(cardCode != null) {
            fetchGiftCardDetails(cardCode);
        }
    }

    /**
     * A picker result with RESULT_OK and data copies the id, key, type and description. A cancel
     * clears them to "" and -1 and empties the type text. Scanner results are read from shared
     * preferences whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHGIFTCARDTYPE_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            gcId = data.getStringExtra("Id");
            gcKey = data.getStringExtra("ProductKey");
            gcType = data.getIntExtra("GCType", -1);
            gcDescription = data.getStringExtra("GCDescription");
            giftCardTypeTxt.setText(gcDescription);
        }
        if (requestCode == PHGIFTCARDTYPE_SCREEN_REQUEST && resultCode == RESULT_CANCELED) {
            gcId = "";
            gcKey = "";
            gcType = -1;
            giftCardTypeTxt.setText("");
        } else if (requestCode == PHBARCODE_SCANNER_REQUEST) {
            String scannedBarcode = AppSharedPreferences.getString("ScannedBarcode", "");
            Mylog.e("GiftCard", "scannedBarcode=" + scannedBarcode);
            if(scannedBarcode != null && !scannedBarcode.equalsIgnoreCase("")){
                onScanGiftCard(scannedBarcode);
            }
            // Both keys are cleared after reading, so a later return from the scanner cannot reuse
            // this barcode.
            AppSharedPreferences.putString("ScannedBarcode", "");
            AppSharedPreferences.putString("BarcodeFormat", "");
        }
    }

    /**
     * An empty barcode resets the card fields instead of looking anything up.
     */
    private void onScanGiftCard(String barcodeData) {
        if (barcodeData != null && !barcodeData.equalsIgnoreCase("")) {
            giftCardNumEdTxt.setText(barcodeData);
            fetchGiftCardDetails(barcodeData);
        } else {
            gcId = "";
            gcKey = "";
            gcType = -1;
            giftCardTypeTxt.setText("");
        }
    }

    /**
     * Each resume rebuilds the mPOP link, registers the socket scanner receiver and counts this
     * view, and sets up the Honeywell decoder; onPause undoes each of these steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Calling this method for setup and connecting mpop connection
        if(AppSharedPreferences.getBoolean("IsmPOPActive", false)) {
            if(AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false)) {
                mPop = new Mpop(this);
                mPop.setUpMpop();
                mPop.connectingDevice();
            }
        }

        // Cleared on resume; onWindowFocusChanged sets it again once the window has focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;

        //For Socket Scanner..
        if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            intentFilter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, intentFilter);


            IvendPOSApp.getSingletonObject().increaseViewCount();
        }

        //For Honeywel Scanner..
        initializeHoneywellScanner();

        // Also called from onStart; the null check inside keeps the receiver from being registered
        // twice.
        motoRolaBroadCastReceiverRegistration();

    }

    @Override
    protected void onStart() {
        super.onStart();

        motoRolaBroadCastReceiverRegistration();
    }

    /**
     * Restarts the wired reader that onStop stopped. It sends the user to login when onPause or a
     * focus loss saw the app go to the background.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(AppSharedPreferences.getBoolean("SwitchIDTechReader", false)) {
            idTechHandler.startIDTechSwipping();
        }
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    /**
     * Undoes onResume's setup before super.onPause. The Honeywell release keeps the loaded sounds,
     * so the next resume only rebuilds the decoder.
     */
    @Override
    protected void onPause() {
        //disconnect Mpop devices...
        if(mPop != null) {
            mPop.disconnectMpop();
        }

        motoRolaBroadCastReceiverUnRegistration();

        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }

        // Guarded by the same setting as the registration in onResume, and the view count drops to
        // match the increase made there.
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            //unregistering the reader..
            if (notifyDataReceiver != null) {
                unregisterReceiver(notifyDataReceiver);
            }

            IvendPOSApp.getSingletonObject().decreaseViewCount();
        }

        releaseHoneywellScanner(false);
        super.onPause();
    }

    /**
     * Final cleanup of the Bluetooth reader and of the Honeywell sounds that onPause leaves in
     * place.
     */
    @Override
    protected void onDestroy() {
        if(integrateIdTechBluetooth !=null){
            integrateIdTechBluetooth.onDestroy();
        }
        releaseHoneywellScanner(true);
        super.onDestroy();
    }

    /**
     * Gaining focus re-arms the new-version login check. Losing focus while the app goes to the
     * background marks the login-on-return check, as onPause does.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    /**
     * Stores the tender and the last key for the base activity, then starts the async
     * authorisation with the demo flag and server address from the package-named preferences. The
     * task gets the screen's starting amount, which can differ from the tender amount when the
     * field was edited.
     */
    private void onAuthorizePayment(TenderDetails tenderDetails, int lastKey) {
        setTenderDetails(tenderDetails);
        setLastKeyID(lastKey);

        SharedPreferences preferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        boolean inDemoMode = preferences.getBoolean("DemoMode", false);

        // A fixed default address is used when none is saved.
        String serverAddress = preferences.getString("ServerAddress", "https://google.com");
        // Needs a current transaction in the app singleton; its type is passed to the task.
        String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();

        NewAuthorizePaymentAsyncTask authPayment = new NewAuthorizePaymentAsyncTask(this, trxType, tenderDetails, amount, inDemoMode, serverAddress);
        authPayment.execute();
    }

    @Override
    public void onConnecting() {

    }

    /**
     * Of the Bluetooth reader callbacks, only connect and connection error show a toast;
     * connecting, state changes and disconnect do nothing.
     */
    @Override
    public void onConnect(String bluetoothAddress) {
        Toast.makeText(this,R.string.BomgarSession_Connected,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStateChanged(String state) {

    }

    @Override
    public void onDisconnect() {

    }
    @Override
    public void onConnectionError() {
        Toast.makeText(this,R.string.BomgarSession_Error,Toast.LENGTH_LONG).show();
    }

    /**
     * Card swipes arrive here and go to setGiftCardDataSwipe.
     */
    @Override
    public void onReceiveData(SwipeCardDetail swipeCardData) {
        setGiftCardDataSwipe(swipeCardData);
    }

    /**
     * System back takes the same path as the toolbar back button, including its slide animation.
     */
    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    /**
     * Shared end point for Honeywell, DataWedge and byte-array barcode input: it trims the text,
     * shows it and looks it up. isCardSwipe ends up false because of the watcher.
     */
    @Override
    public void onDataArrived(char[] scanData) {
        String mScanData = new String(scanData).trim();
        giftCardNumEdTxt.setText(mScanData);
        if (mScanData != null) {
            fetchGiftCardDetails(mScanData);
        }

    }

    /**
     * Posts the update to the UI thread because updateDataInUI changes views.
     */
    @Override
    public void onDataArrival(final String[] receivedData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDataInUI(receivedData);
            }
        });

    }

    /**
     * Shows element 3 as the number but looks up element 1; e.g. {a, b, c, d} shows d and fetches
     * details for b. The flag is set after setText so that the watcher does not clear it.
     */
    private void updateDataInUI(String[] receivedData) {
        String cardCode =  receivedData[3];
        giftCardNumEdTxt.setText(cardCode);
        isCardSwipe = true;
        if(receivedData[1] != null) {
            fetchGiftCardDetails(receivedData[1]);
        }
    }

    /**
     * Receives DataWedge output sent with the ivendpos action and DEFAULT category, and passes its
     * data_string extra on as scanned text.
     */
    private class MotorolaScannerRegister extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String scanner = b.getString("com.motorolasolutions.emdk.datawedge.data_string");
            char[] mScanData = scanner.toCharArray();
            onDataArrived(mScanData);
        }
    }

    private void motoRolaSendBroadCastIntentAction() {

        String phoneModel = Build.MODEL;
        // Only this device model gets the soft scan toggle; on any other model nothing is sent.
        if(phoneModel.equalsIgnoreCase("TC55")){

            //triggering the scanner...
            Intent i = new Intent();
            //set the intent action.
            i.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
            // "TOGGLE_SCANNING" is a SOFTSCANTRIGGER method
            i.putExtra("com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER", "TOGGLE_SCANNING");
            //send the intent to the framework
            sendBroadcast(i);
        }
    }

    /**
     * Runs from both onStart and onResume, and the null check means the receiver is registered
     * only once. Unregistration clears the field, so the next start or resume registers it again.
     */
    private void motoRolaBroadCastReceiverRegistration() {
        if (Build.MODEL.equalsIgnoreCase("TC55") && scanReceiver == null) {
            scanReceiver = new MotorolaScannerRegister();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ivendpos");
            filter.addCategory("DEFAULT");
            registerReceiver(scanReceiver, filter);
        }
    }

    private void motoRolaBroadCastReceiverUnRegistration() {
        if (Build.MODEL.equalsIgnoreCase("TC55")) {
            if (scanReceiver != null) {
                unregisterReceiver(scanReceiver);
                scanReceiver = null;
            }
        }
    }

    /**
     * Turns the barcode byte-array extra into text with the platform default charset and hands it
     * to onBarCodeReceived on the owning screen.
     */
    private class BarCodeReceiver extends BroadcastReceiver
    {
        private PhGiftCardScreen ViewOwner = null;

        BarCodeReceiver(PhGiftCardScreen v)
        {
            ViewOwner = v;
        }

        @Override
        public void onReceive (Context context, Intent intent)
        {
            final byte[] buffer = intent.getByteArrayExtra("barcode");
            String scanData = new String(buffer);
            ViewOwner.onBarCodeReceived(scanData);
        }
    }

    /**
     * Logs the data and forwards it to onDataArrived, like the other scanner paths.
     */
    public void onBarCodeReceived(String scanData)
    {
        Mylog.e(TAG, "onBarCodeReceived :" + scanData);
        char[] b = scanData.toCharArray();
        if ( b!= null){
            onDataArrived(b);
        }

    }


    /**
     * Only acts on one device model string. The decoder is created again after each release,
     * because releaseHoneywellScanner nulls it. The sound manager is loaded once and lasts until
     * onDestroy.
     */
    private  void initializeHoneywellScanner() {

        String phoneModelNumber = android.os.Build.MODEL;
        Mylog.i(TAG, "HoneyWell model Number=" + phoneModelNumber);
        if (phoneModelNumber.equalsIgnoreCase("Dolphin 70e Black")) {

            if (mDecodeManager == null) {
                mDecodeManager = new DecodeManager(this, getBaseHandler());
            }

            if (soundManager == null) {
                soundManager = SoundManager.getInstance();
                soundManager.initSounds(getBaseContext());
                soundManager.loadSounds(getBaseContext());
            }
        }
    }

    /**
     * Sounds are cleaned only when isDestroyed is true. The decode manager is dropped on every
     * call.
     */
    private void releaseHoneywellScanner(boolean isDestroyed) {
        try {
            if (isDestroyed && soundManager != null) {
                soundManager.cleanup();
                soundManager = null;
            }
            if (mDecodeManager != null) {
                mDecodeManager.release();
                mDecodeManager = null;
            }
        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Trigger key presses and Enter each start a decode through DoScan, but only once per press
     * because of mbKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                // hardware scan trigger keys report only a scan code
                if (event.getScanCode() == SCANKEY || event.getScanCode() == 87 || event.getScanCode() == 88) {
                    try {
                        if (mbKeyDown) {
                            DoScan();
                            mbKeyDown = false;
                        }

                    } catch (Exception ex) {
                        Mylog.e(TAG, ex.getLocalizedMessage());
                    }
                }
                // Every KEYCODE_UNKNOWN press is consumed here, whether or not its scan code
                // matches.
                return true;
            case KeyEvent.KEYCODE_ENTER:
                try {
                    if (mbKeyDown) {
                        DoScan();
                        mbKeyDown = false;
                    }

                } catch (Exception ex) {
                    Mylog.e(TAG, ex.getLocalizedMessage());
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing a trigger key or Enter re-arms the latch and cancels any decode still running.
     * Back on key up finishes the screen without the slide animation of onBackBtnClick.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                if (event.getScanCode() == SCANKEY || event.getScanCode() == 87 || event.getScanCode() == 88) {
                    try {
                        mbKeyDown = true;
                        cancleScan();
                    } catch (Exception ex) {
                        Mylog.e(TAG, ex.getLocalizedMessage());
                    }
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case KeyEvent.KEYCODE_ENTER:
                try {
                    mbKeyDown = true;
                    cancleScan();
                } catch (Exception ex) {
                    Mylog.e(TAG, ex.getLocalizedMessage());
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Starts one decode limited by SCANTIMEOUT; the results reach handleMessageInUI as
     * DecodeResult messages.
     */
    private void DoScan() {
        try {
            mDecodeManager.doDecode(SCANTIMEOUT);
        } catch (RemoteException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * The null check lets key up run before any decoder exists.
     */
    private void cancleScan() throws Exception {
        if (mDecodeManager != null) {
            mDecodeManager.cancelDecode();
        }
    }
}
