/*
 * Lets a cashier take part or all of a payment in a foreign currency. The screen starts from a
 * base-currency amount, which is either the sale total passed in or the amount of an existing
 * tender being edited. A separate selection screen supplies the currency and buy rate, and the
 * amount field is then converted into that currency. Save builds a TenderDetails record and hands
 * it to ForeignExchangeAsyncTask, whose two string results go to ForeignExchangeUtils.postExecute.
 * The fields amount, buyRate, currencyId and exchangeRateKey are shared by the row click, the
 * selection result, the cancel path and save, so each of these steps depends on the values the
 * others left behind.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.ForeignExcahnge.ForeignExchangeUtils;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.TwoResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.ExchangeRate;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.ForeignExchangeAsyncTask;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the toolbar and form rows, and as the OK/cancel listener for
 * the no-exchange-rate dialog.
 */
public class PhForeignCurrencyScreen extends BaseActivity implements View.OnClickListener, OnCustomConflictDialogCancelOkListner {

    private static final String TAG = PhForeignCurrencyScreen.class.getName();
    /**
     * Request code used both when launching the currency selection screen and when matching its
     * result in onActivityResult.
     */
    private static final int PHFOREIGNCURRENCY_TYPE_SCREEN_REQUEST = 1;
    private Toolbar toolbar;
    private ImageButton btnSave;
    private ImageButton btnBack;
    private TextView title;
    private TextView foreignCurrencyTypeTxt;
    private TextView exchangeRateTxt;
    private String currencySymbol;
    private TextView amountCurrencyView;
    private TextView discountView;
    private TextView surchargeView;
    private EditText amountEdTxt;
    private int tenderType;
    private String tenderID;
    /**
     * Prefixed to transactionID, as text, to build the card original reference number saved with
     * the tender.
     */
    private int randomNum;
    /**
     * Base-currency amount that conversions divide by buyRate; it starts as actualAmount and takes
     * the typed figure only when the field was tapped before a currency was picked.
     */
    private double amount;
    private String currencyId;
    private String exchangeRateKey;
    private String transactionID;
    /**
     * Base-currency units per one foreign unit, since base divided by buyRate gives the foreign
     * figure; zero means no rate is in effect, which the cancel path checks before converting
     * back.
     */
    private double buyRate;
    private ForeignCurrencyUpdateListener mForeignCurrencyUpdateListener;
    /**
     * Base amount the screen opened with, either the passed sale total or the stored amount of the
     * tender being edited.
     */
    private double actualAmount;
    private boolean isEditable;
    /**
     * Index of the edited tender in the app-wide payment details SparseArray; it is only read when
     * isEditable is true and is passed on to ForeignExchangeUtils with that flag.
     */
    private int key;
    private CustomDialogForSimpleClassUseWithOk customDialogClass;
    /**
     * Set when the amount field is tapped, so the next currency row click reads the typed base
     * amount back into amount; that click clears it again.
     */
    private boolean checkForOverRide;
    private double runtimeAmount;
    Bundle bundle;
    private String paymentTypeKey;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // Without extras every field keeps its default, so actualAmount and amount stay 0.0.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            tenderType = bundle.getInt("TransactionType");
            isEditable = bundle.getBoolean("IsEditable");
            tenderID = bundle.getString("TenderID");
            paymentTypeKey = bundle.getString("PaymentTypeKey");
            transactionID = bundle.getString("TransactionID");
            // Editing reads the amount from the stored tender, not from the intent, so it reflects
            // what was saved before.
            if (isEditable) {
                key = bundle.getInt("Key");
                SparseArray<TenderDetails> tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                TenderDetails tenderData = tenderDetails.get(key);
                actualAmount = tenderData.getAmount();
            } else {
                actualAmount = bundle.getDouble("TotalAmt");
            }
        }
        // Must run before initializeUIComponents, which may reset amount for editing and which the
        // later conversions read.
        amount = actualAmount;
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        setContentView(R.layout.foreign_currency_layout);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * The toolbar's filter button is reused as the save button, and both toolbar buttons route
     * through onClick by view id.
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
        title.setText(getResources().getString(R.string.Payment_ForeignCurrencyTitle));
        CommonMethods.setFortDisplayBold(this, title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
    }

    /**
     * Fills the form with the base amount. When editing, it then swaps in the stored currency,
     * rate and converted foreign amount. Last, it checks that at least one exchange rate exists.
     */
    private void initializeUIComponents() {

        // Drawn once per screen, so a single reference prefix is used however many times save is
        // pressed.
        randomNum = CommonUtils.get99Random();
        amountCurrencyView = (TextView) findViewById(R.id.foreign_currency_default_currency);
        amountEdTxt = (EditText) findViewById(R.id.foreign_currency_amt_ed_txt);
        foreignCurrencyTypeTxt = (TextView) findViewById(R.id.foreign_currency_values);
        exchangeRateTxt = (TextView) findViewById(R.id.foreign_currency_exchange_rate_values);
        LinearLayout foreignCurrencyRowLayout = (LinearLayout) findViewById(R.id.foreign_currency_sel_layout);
        ImageView foreignImgView = (ImageView) findViewById(R.id.foreign_currency_type_img_view);
        discountView = (TextView) findViewById(R.id.foreign_currency_discount_values_txt);
        surchargeView = (TextView) findViewById(R.id.foreign_currency_surcharge_values);
        CommonMethods.setFortRegular(this, foreignCurrencyTypeTxt, exchangeRateTxt);
        CommonMethods.setFortRegularSemiBold(this, amountCurrencyView, discountView, surchargeView);
        // Shows the base amount rounded half up to two places with the base currency symbol; the
        // editing branch below may replace this text.
        amountEdTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(actualAmount, 2, BigDecimal.ROUND_HALF_UP)));
        discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
        surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
        amountEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        amountCurrencyView.setText(currencySymbol);
        if (isEditable) {
            SparseArray<TenderDetails> tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
            if (tenderDetails != null && tenderDetails.size() > 0) {
                TenderDetails tenderData = tenderDetails.get(key);
                exchangeRateKey = tenderData.getExchangeRateKey();
                currencyId = tenderData.getCurrencyId();
                buyRate = tenderData.getExchangeRate();
                foreignCurrencyTypeTxt.setText(currencyId);
                exchangeRateTxt.setText("" + CommonMethods.round(buyRate, 2, BigDecimal.ROUND_HALF_UP));
                // Converts the stored base amount to the foreign figure, e.g. 100 base at rate
                // 3.75 gives 26.666…, shown as 26.67.
                double frnCurrencyAmt = actualAmount / buyRate;
                amountEdTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(frnCurrencyAmt, 2, BigDecimal.ROUND_HALF_UP)));
                amountEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
                String currencySymLang = getCurrencySymbolForSelection(currencyId);
                amountCurrencyView.setText(currencySymLang);
                // amount keeps the stored base figure, so saving the field unchanged does not
                // drift from it even when the shown foreign figure is rounded.
                amount = actualAmount;
            }
        }
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomTxt();
        }
        foreignCurrencyRowLayout.setOnClickListener(this);
        foreignImgView.setOnClickListener(this);
        amountEdTxt.setOnClickListener(this);

        // Only an empty list raises the alert; a null list from the helper is let through without
        // warning.
        AddProductTransactionDBHelper mAddProductTransactionDBHelper = new AddProductTransactionDBHelper();
        mAddProductTransactionDBHelper.open();
        ArrayList<ExchangeRate> exchRateList = mAddProductTransactionDBHelper.getPmtExchangeRateDetails();
        mAddProductTransactionDBHelper.close();
        if (exchRateList != null && exchRateList.size() == 0) {
            showAlertForNoExchangeRateDefined();
        }
    }


    /**
     * Shows a single-OK alert saying no exchange rate is defined, with texts from custom language
     * strings when enabled, otherwise from resources. The input and two-button rows are hidden so
     * the only action is OK, which leads to onDialogOkClick.
     */
    private void showAlertForNoExchangeRateDefined() {
        String alertTitle = "";
        String alertMesg = "";
        String okButton = "";

        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this, R.string.Alert_Dialog_Title_Txt);
            okButton = IvendPOSApp.getCustomLangText("Common_OK", this, R.string.Common_OK);
        } else {
            alertTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            okButton = getResources().getString(R.string.Common_OK);
        }
        if (IvendPOSApp.isCustomTextNeeded) {
            alertMesg = IvendPOSApp.getCustomLangText("Payment_ExchangeRateNotFoundError", this, R.string.Payment_ExchangeRateNotFoundError);
        } else {
            alertMesg = getResources().getString(R.string.Payment_ExchangeRateNotFoundError);
        }

        customDialogClass = new CustomDialogForSimpleClassUseWithOk(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMesg);
    }

    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        onBackBtnClick();
    }

    @Override
    public void onDialogCancelClick() {
    }

    @Override
    public void onClick(View v) {

        // Both the currency row and its image open the same selection flow; a tap on the amount
        // field only marks that its value may have been retyped.
        switch (v.getId()) {
            case R.id.back_button_toolbar: {
                onBackBtnClick();
                break;
            }
            case R.id.filter_btn_toolbar: {
                onSaveBtnClick();
                break;
            }

            case R.id.foreign_currency_sel_layout: {
                onForeignCurrencyRowClick();
                break;
            }
            case R.id.foreign_currency_type_img_view: {
                onForeignCurrencyRowClick();
                break;
            }
            case R.id.foreign_currency_amt_ed_txt: {
                checkForOverRide = true;
                break;
            }

        }
    }

    /**
     * Saves the typed base amount, if any, and then opens the currency selection screen for a
     * result.
     */
    private void onForeignCurrencyRowClick() {
        // Only while the base symbol is shown does the field hold a base amount, so only then is
        // it read back into amount; once a foreign symbol is shown the field holds a foreign
        // figure and amount is left alone.
        if (amountCurrencyView.getText().toString().equals(currencySymbol)) {
            if (checkForOverRide) {
                amount = CommonUtils.getDoubleValueForEDTxt(amountEdTxt);
            }
            if (amount != actualAmount) {
                runtimeAmount = amount;
            } else if (amount == actualAmount) {
                amount = actualAmount;
            }
            checkForOverRide = false;
        }
        Intent foreignCurSelIntent = new Intent(this, PhForeignCurrencySelectionScreen.class);
        foreignCurSelIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);


        // Sends the current rate key along; the chosen key, currency id and buy rate come back
        // through onActivityResult under the same request code.
        foreignCurSelIntent.putExtra("ExchangeRateKey", exchangeRateKey);
        startActivityForResult(foreignCurSelIntent, PHFOREIGNCURRENCY_TYPE_SCREEN_REQUEST);
        // The slide direction is mirrored for right-to-left layouts, and onBackBtnClick uses the
        // opposite pair so entering and leaving look symmetrical.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Hides the keyboard before finishing so it does not stay over the previous screen.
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
     * Validates the form and, if it passes, builds the tender and starts the exchange task;
     * otherwise it shows the first validation error found.
     */
    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(this);
        String validationStatus[] = exchangeRateCardValidation();
        // An empty first element means every check passed, as exchangeRateCardValidation only
        // fills it on failure.
        if (validationStatus[0].equals("")) {
            TenderDetails exchangeDetails = new TenderDetails();
            exchangeDetails.setPaymentTypeKey(paymentTypeKey);
            exchangeDetails.setTenderID(tenderID);
            // Recomputes the figure the field showed after conversion, rounded half up, to tell an
            // untouched field from an edited one. E.g. amount 100 and rate 3.75 give 26.67; if the
            // field still reads 26.67 the exact base 100 is stored, and if it was changed to 20
            // the base becomes 20 × 3.75 = 75.
            double actualTotalAmount = CommonMethods.round((amount / buyRate), 2, BigDecimal.ROUND_HALF_UP);
            if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == actualTotalAmount)
                exchangeDetails.setAmount(amount);
            else
                exchangeDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt) * buyRate);
            exchangeDetails.setCurrencyId(currencyId);
            exchangeDetails.setExchangeRateKey(exchangeRateKey);
            exchangeDetails.setExchangeRate(buyRate);
            Mylog.i("PHForeignCurrency", "Frn Cur amt=" + CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
            exchangeDetails.setForeignCurrencyAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
            exchangeDetails.setTenderType(tenderType);
            exchangeDetails.setCurrencySymbol(amountCurrencyView.getText().toString().trim());
            // String concatenation, e.g. a random number 42 and transaction "T1" give "42T1".
            exchangeDetails.setCardOriginalRefNo(randomNum + transactionID);
            exchangeDetails.setCurrentDate(getCurrentDateFomat());
            exchangeDetails.setSurchargeAmt(0);
            exchangeDetails.setDiscountAmt(0);
            // Same test as above: an untouched field stores the unrounded foreign figure 100 /
            // 3.75, while an edited field stores the typed value as it is.
            if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == actualTotalAmount)
                exchangeDetails.setPaidAmount(amount / buyRate);
            else
                exchangeDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
            exchangeDetails.setHasSurcharges(false);
            // Net payable is always the field times the rate, even when the untouched branch above
            // stored the exact base amount.
            exchangeDetails.setNetPayableAmt(getActualAmount());
            exchangeDetails.setHasCardSwipe(false);
            mForeignCurrencyUpdateListener = new ForeignCurrencyUpdateListener(exchangeDetails);
            // The task receives the currency id and reports two strings to the listener, which
            // carries the tender built here.
            ForeignExchangeAsyncTask mForExchAsy = new ForeignExchangeAsyncTask(PhForeignCurrencyScreen.this, mForeignCurrencyUpdateListener, exchangeDetails.getCurrencyId());
            mForExchAsy.execute();
        } else if (validationStatus[0] != null)
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(validationStatus[0]), validationStatus[1], validationStatus[2]);
    }


    /**
     * Holds the tender built at save time so that, when the task finishes, it can be passed
     * together with the task's two results to ForeignExchangeUtils.postExecute.
     */
    private class ForeignCurrencyUpdateListener implements TwoResultsListener<String, String> {
        TenderDetails tenderDetails;

        ForeignCurrencyUpdateListener(TenderDetails tenderDetails) {
            this.tenderDetails = tenderDetails;
        }

        @Override
        public void updateResults(String result1, String result2) {

            ForeignExchangeUtils.postExecute(PhForeignCurrencyScreen.this, result1, tenderDetails, result2, isEditable, key, null);
        }
    }

    /**
     * Replaces the labels with custom language texts and applies the regular font to them; it is
     * only called when custom text is enabled.
     */
    private void setCustomTxt() {
        TextView amountOrginalTxt = (TextView) findViewById(R.id.foreign_currency_payment_amount);
        TextView foreignCurrencyType = (TextView) findViewById(R.id.foreign_currency_type_txt);
        TextView foreignCurrencyExcRate = (TextView) findViewById(R.id.foreign_currency_exchange_rate_txt);
        TextView discountTxt = (TextView) findViewById(R.id.foreign_currency_discount_txt);
        TextView surChargeTxt = (TextView) findViewById(R.id.foreign_currency_surcharge_txt);
        CommonMethods.setFortRegular(this, amountOrginalTxt, foreignCurrencyType, foreignCurrencyExcRate, discountTxt, surChargeTxt);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_ForeignCurrencyTitle", title);
            IvendPOSApp.setCustomLangText("Payment_Amount", amountOrginalTxt);
            IvendPOSApp.setCustomLangText("Payment_ForeignCurrencyType", foreignCurrencyType);
            IvendPOSApp.setCustomLangText("Payment_ForeignCurrencyExcRate", foreignCurrencyExcRate);
            IvendPOSApp.setCustomLangText("Receipt_Discount", discountTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surChargeTxt);

        }

    }

    /**
     * Returns {resource id as a decimal string, custom text key, unset}. The first element stays
     * empty when all checks pass. The checks run in order (blank amount, zero amount, no currency,
     * no rate) and only the first failure is reported.
     */
    private String[] exchangeRateCardValidation() {
        String errorMesgArray[] = new String[3];
        String errorCode = "";
        errorMesgArray[0] = errorCode;
        if (amountEdTxt.getText().toString().equals("")) {
            errorMesgArray[0] = R.string.Payment_PaybleAmountError + "";
            errorMesgArray[1] = "Payment_PaybleAmountError";
        } else if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == 0) {
            errorMesgArray[0] = R.string.Payment_PaybleAmountError + "";
            errorMesgArray[1] = "Payment_PaybleAmountError";

        } else if (foreignCurrencyTypeTxt.getText().toString().trim().equals("")) {
            errorMesgArray[0] = R.string.Payment_foreignCurrencyTypeSelError + "";
            errorMesgArray[1] = "Payment_foreignCurrencyTypeSelError";

        } else if (exchangeRateTxt.getText().toString().trim().equals("")) {
            errorMesgArray[0] = R.string.Payment_ExchangeRateNotFoundError + "";
            errorMesgArray[1] = "Payment_ExchangeRateNotFoundError";
        }
        return errorMesgArray;
    }

    /**
     * Returns today's date as yyyy-MM-dd. English locale keeps the digits Latin whatever the
     * device language, and the result is null if formatting throws.
     */
    private String getCurrentDateFomat() {
        SimpleDateFormat sdf;
        String currentDate = null;
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            currentDate = sdf.format(new Date());
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return currentDate;
    }


    /**
     * Converts the base amount to the foreign figure; callers must make sure buyRate is not zero,
     * as onActivityResult does.
     */
    private double getForeignCurrencyAmt() {
        double frnCurrencyAmt = (amount / buyRate);
        Mylog.i("ExRate", "frnCurrencyAmt=" + frnCurrencyAmt);
        return frnCurrencyAmt;
    }

    /**
     * Converts the field's foreign figure back to base currency; it is used for net payable and
     * for undoing a conversion on cancel.
     */
    private double getActualAmount() {
        double frnCurrencyAmt = (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) * buyRate);
        Mylog.i("ExRate", "frnCurrencyAmt=" + frnCurrencyAmt);
        return frnCurrencyAmt;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A valid pick replaces the currency, key and rate, then converts the current base amount,
        // so a typed base value must already be in amount by then.
        if (requestCode == PHFOREIGNCURRENCY_TYPE_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            exchangeRateKey = data.getStringExtra("ExchangeRateKey");
            currencyId = data.getStringExtra("CurrencyId");
            // A missing extra yields a rate of 0, in which case the conversion is skipped and the
            // field shows zero.
            buyRate = data.getDoubleExtra("BuyRate", 0);
            Mylog.e("ForeignCurrency", "buyRate=" + buyRate);
            foreignCurrencyTypeTxt.setText(currencyId);
            exchangeRateTxt.setText("" + CommonMethods.round(buyRate, 2, BigDecimal.ROUND_HALF_UP));
            double amt = 0.0;
            if (buyRate != 0)
                amt = getForeignCurrencyAmt();
            Mylog.i("PhForeignCurrency", "ForeingCurAmt=" + amt);
            // Rounded half down here, while the editing path and the save comparison round half
            // up.
            String roundExRate = CommonMethods.getDoubleFormat(CommonMethods.round(amt, 2, BigDecimal.ROUND_HALF_DOWN));
            amountEdTxt.setText("" + roundExRate);
            amountEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
            String currencySymLang = getCurrencySymbolForSelection(currencyId);
            amountCurrencyView.setText(currencySymLang);
            discountView.setText(currencySymLang + CommonMethods.getDoubleFormat(0));
            surchargeView.setText(currencySymLang + CommonMethods.getDoubleFormat(0));
        } else if (requestCode == PHFOREIGNCURRENCY_TYPE_SCREEN_REQUEST && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling with a rate already chosen turns the field back into a base-currency
            // amount. Clearing the currency and rate texts makes validation ask for a new
            // selection, and clearing the rate keeps a later cancel from converting again.
            if (buyRate != 0) {
                double actualamt = getActualAmount();
                String actualAmt = CommonMethods.getDoubleFormat(CommonMethods.round(actualamt, 2, BigDecimal.ROUND_HALF_UP));
                amountEdTxt.setText("" + actualAmt);
                amountEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
                amountCurrencyView.setText(currencySymbol);
                foreignCurrencyTypeTxt.setText("");
                exchangeRateTxt.setText("");
                discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
                surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
                buyRate = 0;
            }
        }

    }

    /**
     * Looks up a locale tag stored for the currency id and turns it into that locale's currency
     * symbol. A tag with a hyphen becomes language and country, e.g. "en-US" gives Locale("en",
     * "US") and the symbol "$". A tag without a hyphen is used as a language alone. A null or
     * empty tag, or any exception, leaves an empty symbol.
     */
    private String getCurrencySymbolForSelection(String currencyId) {
        LoginDataHelper loginDataHelperObj = new LoginDataHelper();
        loginDataHelperObj.open();
        String postalCode = loginDataHelperObj.getCurrencySymbol(currencyId);
        loginDataHelperObj.close();
        String currencySymbol = "";
        if (postalCode != null && !postalCode.equals(""))
            try {
                Locale local;
                Currency c1;
                if (postalCode.contains("-")) {
                    local = new Locale(postalCode.split("-")[0], postalCode.split("-")[1]);
                    c1 = Currency.getInstance(local);
                    if (c1 != null)
                        currencySymbol = c1.getSymbol(new Locale(postalCode.split("-")[0], postalCode.split("-")[1]));
                } else {
                    local = new Locale(postalCode);
                    c1 = Currency.getInstance(local);
                    if (c1 != null)
                        currencySymbol = c1.getSymbol(new Locale(postalCode));
                }
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        return currencySymbol;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared while the screen is active and set again whenever the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or onWindowFocusChanged when the app went to the background, so returning
        // to this screen first goes through the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhForeignCurrencyScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // Marks the background state before calling super so that onRestart sees it on return.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }
}
