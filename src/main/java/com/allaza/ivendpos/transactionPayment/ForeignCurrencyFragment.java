/*
 * Lets the cashier take a foreign-currency tender. The screen opens with a home-currency amount:
 * the amount due, or, when editing, the stored amount of a tender in the app-wide payment list.
 * When the host activity reports a chosen rate through onUpdateExchangeRate, the amount switches
 * to the foreign figure, and clearExchangeRate switches it back. The host must implement
 * OnPaymentSelectionListener; it picks currencies and closes the screen. On save the form is
 * validated and a TenderDetails is built from amount, buyRate and the typed figure, then
 * ForeignExchangeAsyncTask runs and hands its result to ForeignExchangeUtils.postExecute through
 * ForeignCurrencyUpdateListener.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.ForeignExcahnge.ForeignExchangeUtils;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.TwoResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.ExchangeRate;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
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
 * Handles clicks on the toolbar buttons and form rows, listens to the no-exchange-rate alert, and
 * is passed as the alerts listener to ForeignExchangeAsyncTask.
 */
public class ForeignCurrencyFragment extends BaseFragment implements View.OnClickListener, OnCustomConflictDialogCancelOkListner {
    private OnPaymentSelectionListener selectionListener;
    private View viewer;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView foreignCurrencyTypeTxt, exchangeRateTxt, title, surchargeView, discountView, amountCurrencyView;
    private ImageButton btnSave, btnBack;
    private String tenderID, paymentTypeKey, currencyId, currencySymbol, exchangeRateKey, currencyKey;
    /**
     * actualAmount is the home amount the screen opened with; amount is the home figure used on
     * save and for conversion; frnCurrencyChangeAmt is what onResume writes into the amount field;
     * buyRate is the chosen rate, 0 while none is set.
     */
    private double buyRate, actualAmount, amount, runtimeAmount, frnCurrencyChangeAmt;
    /**
     * key indexes the tender being edited in the app-wide payment list; randomNum is drawn once
     * per screen and prefixed to the card reference on save.
     */
    private int key, randomNum, tenderType;
    /**
     * checkForOverRide is set when the amount field is tapped, so the typed value is read back
     * before leaving to pick a currency.
     */
    private boolean isEditable, checkForOverRide;
    private EditText amountEdTxt;
    private String transactionID;
    /**
     * Kept so onDialogOkClick can dismiss the alert it belongs to.
     */
    private CustomDialogForSimpleClassUseWithOk customDialogClass;
    private ForeignCurrencyUpdateListener foreignCurrencyUpdateListener;

    private static final String TAG = ForeignCurrencyFragment.class.getName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnPaymentSelectionListener; the cast fails at attach time
            // rather than on the first click.
            selectionListener = (OnPaymentSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPaymentSelectionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every value stays at its default, so actualAmount is 0.
        if (getArguments() != null) {
            tenderType = getArguments().getInt("TransactionType");
            isEditable = getArguments().getBoolean("IsEditable");
            tenderID = getArguments().getString("TenderID");
            paymentTypeKey = getArguments().getString("PaymentTypeKey");
            transactionID = getArguments().getString("TransactionID");
            // When editing, the starting figure is the stored home amount of the tender at index
            // Key; otherwise it is TotalAmt.
            if (isEditable) {
                key = getArguments().getInt("Key");
                SparseArray<TenderDetails> paymentArrayList = IvendPOSApp.getSingletonObject().getPaymentDetails();
                TenderDetails tenderDetails = paymentArrayList.get(key);
                actualAmount = tenderDetails.getAmount();
            } else {
                actualAmount = getArguments().getDouble("TotalAmt");
            }
        }
        // Both start from the home amount; for an edited tender initializeUIComponents then
        // replaces frnCurrencyChangeAmt with the foreign figure.
        amount = actualAmount;
        frnCurrencyChangeAmt = actualAmount;
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // The view is built once here, so onCreateView only returns it.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.foreign_currency_layout, null);
        // initToolbar must run first: initializeUIComponents calls setCustomTxt, which writes into
        // the title view that initToolbar looks up.
        initToolbar();
        initializeUIComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    private void initializeUIComponents() {
        // Drawn once here and reused for every save on this screen.
        randomNum = CommonUtils.get99Random();
        amountCurrencyView = (TextView) viewer.findViewById(R.id.foreign_currency_default_currency);
        amountEdTxt = (EditText) viewer.findViewById(R.id.foreign_currency_amt_ed_txt);
        foreignCurrencyTypeTxt = (TextView) viewer.findViewById(R.id.foreign_currency_values);
        exchangeRateTxt = (TextView) viewer.findViewById(R.id.foreign_currency_exchange_rate_values);
        LinearLayout foregnCurrencyTypeSelLayout = (LinearLayout) viewer.findViewById(R.id.foreign_currency_sel_layout);
        ImageView foreignCurrencytypeImgView = (ImageView) viewer.findViewById(R.id.foreign_currency_type_img_view);
        discountView = (TextView) viewer.findViewById(R.id.foreign_currency_discount_values_txt);
        surchargeView = (TextView) viewer.findViewById(R.id.foreign_currency_surcharge_values);

        CommonMethods.setFortRegular(getActivity(), foreignCurrencyTypeTxt, exchangeRateTxt);
        CommonMethods.setFortRegularSemiBold(getActivity(), amountCurrencyView, discountView, surchargeView);
        // The home amount is rounded half-up to two places before formatting, so 12.345 shows as
        // 12.35.
        amountEdTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(actualAmount, 2, BigDecimal.ROUND_HALF_UP)));
        discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
        surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));

        amountEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        amountCurrencyView.setText(currencySymbol);
        // For an edited tender the stored currency and rate are restored and the field shows the
        // foreign figure: a stored 150.00 at rate 1.20 shows 125.00.
        if (isEditable) {
            SparseArray<TenderDetails> paymentArrayList = IvendPOSApp.getSingletonObject().getPaymentDetails();
            if (paymentArrayList != null && paymentArrayList.size() > 0) {
                TenderDetails tenderDetails = paymentArrayList.get(key);
                exchangeRateKey = tenderDetails.getExchangeRateKey();
                currencyId = tenderDetails.getCurrencyId();
                currencyKey = tenderDetails.getCurrencyKey();
                buyRate = tenderDetails.getExchangeRate();
                foreignCurrencyTypeTxt.setText(currencyId);
                exchangeRateTxt.setText("" + CommonMethods.round(buyRate, 2, BigDecimal.ROUND_HALF_UP));

                // The rate is home money per foreign unit, so dividing converts home to foreign;
                // save multiplies the other way.
                double frnAmount = actualAmount / buyRate;

                amountEdTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(frnAmount, 2, BigDecimal.ROUND_HALF_UP)));
                amountEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
                // The symbol is looked up from the currency id.
                String currencySymbolNew = getCurrencySymbolForSelection(currencyId);
                amountCurrencyView.setText(currencySymbolNew);
                frnCurrencyChangeAmt = frnAmount;
                // amount keeps the stored home figure, so it does not drift from actualAmount even
                // when the shown foreign figure is rounded.
                amount = actualAmount;
            }
        }
        setCustomTxt(viewer);
        // Both the selection row and its image open the currency picker; tapping the amount field
        // only flags a possible override.
        foregnCurrencyTypeSelLayout.setOnClickListener(this);
        foreignCurrencytypeImgView.setOnClickListener(this);
        amountEdTxt.setOnClickListener(this);

        // Check whether any exchange rate is present in the DB
        AddProductTransactionDBHelper addDBHelper = new AddProductTransactionDBHelper();
        addDBHelper.open();
        ArrayList<ExchangeRate> exchangeRates = addDBHelper.getPmtExchangeRateDetails();
        addDBHelper.close();
        if ((exchangeRates != null) && (exchangeRates.size() == 0)) {
            showAlertForNoExchangeRateDefined();
        }

    }

    private void initToolbar() {
        toolbar = (Toolbar) viewer.findViewById(R.id.product_toolbar);
        activity = (AppCompatActivity) getActivity();
        // Makes the layout's toolbar the activity's action bar and hides its default title so only
        // the custom title view shows.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setTitle("");

        btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        // The toolbar's filter button is reused as the save button.
        btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);

        title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        title.setText(getResources().getString(R.string.Payment_ForeignCurrencyTitle));
        CommonMethods.setFortDisplayBold(getActivity(), title);

    }	// end of method

    /**
     * Displays an alert when no exchange rate is defined.
     */
    private void showAlertForNoExchangeRateDefined() {
        // Texts come from the custom language table when isCustomTextNeeded is set, otherwise from
        // string resources.
        String AlertTitle = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt)
                : getResources().getString(R.string.Alert_Dialog_Title_Txt);
        String msg = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Payment_ExchangeRateNotFoundError", getActivity(), R.string.Payment_ExchangeRateNotFoundError)
                : getResources().getString(R.string.Payment_ExchangeRateNotFoundError);

        customDialogClass = new CustomDialogForSimpleClassUseWithOk(getActivity(), this);
        // The dialog is shown first and then cut down to a title, a message and a single OK
        // button.
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass.setDialogTitle(AlertTitle);
        customDialogClass.setDialogMessage(msg);
    }	//end of method

    @Override
    public void onDialogOkClick() {
        // OK closes the alert and then leaves the screen the same way as the back button.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        onCancelBtnClick();
    }	// end of method

    @Override
    public void onDialogCancelClick() {
    }	// end of method

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_toolbar:
                onCancelBtnClick();
                break;
            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;
            case R.id.foreign_currency_amt_ed_txt:
                // Only marks that the field may have changed; the value is read in
                // onForeignCurrencyRowClick.
                checkForOverRide = true;
                break;
            case R.id.foreign_currency_type_img_view:
                onForeignCurrencyRowClick();
                break;
            case R.id.foreign_currency_sel_layout:
                onForeignCurrencyRowClick();
                break;
            default:
                break;
        }

    }	//end of method

    /**
     * The typed value is taken only while the field still shows the home symbol and was tapped; it
     * then becomes amount, so the next conversion uses it. For example, typing 200 and then
     * picking rate 1.25 gives 160.00. The flag is then cleared.
     */
    private void onForeignCurrencyRowClick() {
        if (amountCurrencyView.getText().toString().equals(currencySymbol)) {
            if (checkForOverRide) {
                amount = CommonUtils.getDoubleValueForEDTxt(amountEdTxt);
            }
            if (amount != actualAmount)
                runtimeAmount = amount;
            else if (amount == actualAmount)
                amount = actualAmount;
            checkForOverRide = false;
        }
        CommonMethods.hideSoftKeyboard(getActivity());
        if (selectionListener != null) {
            // Asks the host to open the rate picker, passing the current rate key, which is null
            // until a rate has been chosen.
            selectionListener.onForeignCurrencyRowClick(exchangeRateKey);
        }
    }	//end of method

    private void onCancelBtnClick() {
        // Hides the keyboard, then hands control back to the host through onBtnClick.
        CommonMethods.hideSoftKeyboard(getActivity());
        if (selectionListener != null) {
            selectionListener.onBtnClick();
        }
    }	//end of method


    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        // An empty first entry means the form is valid; otherwise entries 0 and 1 hold a string
        // resource id and its custom-text key for showAlert.
        String[] foreignCurrencyMsg = exchangeRateCardValidation();
        if (foreignCurrencyMsg[0].equals("")) {
            TenderDetails tenderDetails = new TenderDetails();
            tenderDetails.setPaymentTypeKey(paymentTypeKey);
            tenderDetails.setTenderID(tenderID);
            // Recomputes the foreign figure from amount to see whether the user kept the converted
            // value. If kept, the exact home amount is stored; if not, home is the typed value
            // times the rate. At amount 150 and rate 1.20, a field of 125.00 stores 150 and a
            // field of 100 stores 120.
            double foreignCurrencyAmt = CommonMethods.round((amount / buyRate), 2, BigDecimal.ROUND_HALF_UP);
            if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == foreignCurrencyAmt) {
                tenderDetails.setAmount(amount);
            } else {
                tenderDetails.setAmount((CommonUtils.getDoubleValueForEDTxt(amountEdTxt) * buyRate));
            }
            tenderDetails.setCurrencyId(currencyId);
            tenderDetails.setCurrencyKey(currencyKey);
            tenderDetails.setExchangeRateKey(exchangeRateKey);
            tenderDetails.setExchangeRate(buyRate);
            // The foreign amount is the typed figure in both cases.
            tenderDetails.setForeignCurrencyAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
            tenderDetails.setTenderType(tenderType);
            tenderDetails.setCurrencySymbol(amountCurrencyView.getText().toString().trim());
            // The card reference joins the screen's random number and the transaction id, so 42
            // and "T1" give "42T1".
            tenderDetails.setCardOriginalRefNo(randomNum + transactionID);
            tenderDetails.setCurrentDate(getCurrentDateFomat());
            tenderDetails.setSurchargeAmt(0.00);
            tenderDetails.setDiscountAmt(0.00);
            // Uses the same test: a kept value stores the unrounded quotient (100 / 3 gives
            // 33.333...) instead of the shown 33.33.
            if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == foreignCurrencyAmt) {
                tenderDetails.setPaidAmount(amount / buyRate);
            } else {
                tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
            }
            tenderDetails.setHasSurcharges(false);
            // Net payable is always the typed figure times the rate, whichever branch set the
            // amount.
            tenderDetails.setNetPayableAmt(getActualAmount());
            tenderDetails.setHasCardSwipe(false);
            this.foreignCurrencyUpdateListener = new ForeignCurrencyUpdateListener(tenderDetails);
            Mylog.i("ForeignCurrency", "paidAmt=" + (amount / buyRate));
            // The task fetches the rate for this currency id; its two results reach updateResults
            // below.
            new ForeignExchangeAsyncTask(this, foreignCurrencyUpdateListener, tenderDetails.getCurrencyId()).execute();
        } else {
            // Turns the resource id carried as a string back into an int for the alert.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(foreignCurrencyMsg[0]), foreignCurrencyMsg[1], foreignCurrencyMsg[2]);
        }

    }	//end of method

    /**
     * Checks run in order and the first failure wins: empty field, zero amount, no currency
     * chosen, no rate shown. Entry 2 is never set, so it stays null.
     */
    private String[] exchangeRateCardValidation() {
        String[] foreignCurrencyMsg = new String[3];
        foreignCurrencyMsg[0] = "";
        if (amountEdTxt.getText().toString().equals("")) {
            foreignCurrencyMsg[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            foreignCurrencyMsg[1] = "Payment_PaybleAmountError";
        } else if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == 0.00) {
            foreignCurrencyMsg[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            foreignCurrencyMsg[1] = "Payment_PaybleAmountError";
        } else if (foreignCurrencyTypeTxt.getText().toString().trim().equals("")) {
            foreignCurrencyMsg[0] = String.valueOf(R.string.Payment_foreignCurrencyTypeSelError);
            foreignCurrencyMsg[1] = "Payment_foreignCurrencyTypeSelError";
        } else if (exchangeRateTxt.getText().toString().trim().equals("")) {
            foreignCurrencyMsg[0] = String.valueOf(R.string.Payment_ExchangeRateNotFoundError);
            foreignCurrencyMsg[1] = "Payment_ExchangeRateNotFoundError";
        }
        return foreignCurrencyMsg;
    }

    /**
     * Carries the tender built at save time to ForeignExchangeUtils.postExecute, together with
     * this fragment's edit flag, key and host listener.
     */
    private class ForeignCurrencyUpdateListener implements TwoResultsListener<String, String> {
        TenderDetails tenderDetails;

        ForeignCurrencyUpdateListener(TenderDetails tenderDetails) {
            this.tenderDetails = tenderDetails;
        }

        @Override
        public void updateResults(String state, String currencyKey) {

            // isEditable and key are read from the fragment when the task finishes, not when the
            // listener is built.
            ForeignExchangeUtils.postExecute(getActivity(), state, tenderDetails, currencyKey, isEditable, key, selectionListener);
        }

    }	// end of inner class

    private String getCurrentDateFomat() {
        // The English locale keeps the digits in ASCII whatever the device language; null is
        // returned only if formatting throws.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateStr = null;
        try {
            dateStr = originalFormat.format(new Date());
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return dateStr;
    }

    private double getForeignCurrencyAmt() {
        // Callers must make sure buyRate is not 0; onUpdateExchangeRate checks this before
        // calling.
        return (amount / buyRate);
    }

    private double getActualAmount() {
        // Converts the field to home money as typed value times rate: 125 at 1.20 gives 150, and
        // the result is 0 when no rate is set.
        double frnCurrencyAmt = CommonUtils.getDoubleValueForEDTxt(amountEdTxt) * buyRate;
        Mylog.i("ExRate", "frnCurrencyAmt=" + frnCurrencyAmt);
        return frnCurrencyAmt;
    }

    private void setCustomTxt(View viewer) {
        TextView amountTlt = (TextView) viewer.findViewById(R.id.foreign_currency_payment_amount);
        TextView tenderTypeTlt = (TextView) viewer.findViewById(R.id.foreign_currency_type_txt);
        TextView exchangeRateTlt = (TextView) viewer.findViewById(R.id.foreign_currency_exchange_rate_txt);
        TextView discountTtl = (TextView) viewer.findViewById(R.id.foreign_currency_discount_txt);
        TextView surchargeTtl = (TextView) viewer.findViewById(R.id.foreign_currency_surcharge_txt);
        // Uses the title view that initToolbar set, so that method must run first.
        CommonMethods.setFortRegular(getActivity(), amountTlt, tenderTypeTlt, exchangeRateTlt, discountTtl, surchargeTtl);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_ForeignCurrencyTitle", title);
            IvendPOSApp.setCustomLangText("Payment_Amount", amountTlt);
            IvendPOSApp.setCustomLangText("Payment_ForeignCurrencyType", tenderTypeTlt);
            IvendPOSApp.setCustomLangText("Payment_ForeignCurrencyExcRate", exchangeRateTlt);
            IvendPOSApp.setCustomLangText("Receipt_Discount", discountTtl);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surchargeTtl);
        }
    }

    /**
     * Called by the host after a rate is picked. The value passed as sellRate is stored as buyRate
     * and used as home money per foreign unit. The foreign figure comes from amount, not from the
     * field text, and reaches the field through onResume.
     */
    public void onUpdateExchangeRate(String exRateKey, String currencyID, String curKey, double sellRate) {
        this.exchangeRateKey = exRateKey;
        this.currencyId = currencyID;
        this.buyRate = sellRate;
        this.currencyKey = curKey;
        foreignCurrencyTypeTxt.setText(currencyID);
        exchangeRateTxt.setText("" + CommonMethods.round(sellRate, 2, BigDecimal.ROUND_HALF_UP));
        // A zero rate skips the division and keeps the previous figure.
        if (sellRate != 0.00) {
            frnCurrencyChangeAmt = getForeignCurrencyAmt();
        }
        Mylog.i("PhForeignCurrency", "frnCurrencyChangeAmt=" + frnCurrencyChangeAmt);
        String currencySymbolNew = getCurrencySymbolForSelection(currencyID);
        amountCurrencyView.setText(currencySymbolNew);
        discountView.setText(currencySymbolNew + CommonMethods.getDoubleFormat(0.00));
        surchargeView.setText(currencySymbolNew + CommonMethods.getDoubleFormat(0.00));
    }

    /**
     * Resets the selected exchange rate and falls back to the default currency.
     */
    public void clearExchangeRate() {
        // This acts only when a rate was set. exchangeRateKey, currencyId and currencyKey keep
        // their values; buyRate is cleared so a later clear does not convert the amount again.
        if (buyRate != 0.00) {
            // Converts the field back to home money while buyRate still holds the rate, so buyRate
            // is reset only at the end; onResume then shows the result.
            frnCurrencyChangeAmt = getActualAmount();
            Mylog.i("PhForeignCurrency", "ForeingCurAmt=" + frnCurrencyChangeAmt);
            amountCurrencyView.setText(currencySymbol);
            foreignCurrencyTypeTxt.setText("");
            exchangeRateTxt.setText("");
            discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
            surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
            buyRate = 0.00;
        }

    }	// end of method

    @Override
    public void onResume() {
        super.onResume();
        // Shows frnCurrencyChangeAmt rounded to two places every time the screen resumes, which is
        // how conversions from onUpdateExchangeRate and clearExchangeRate reach the field.
        amountEdTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(frnCurrencyChangeAmt, 2, BigDecimal.ROUND_HALF_UP)));
    }

    /**
     * Maps a currency id to a locale code stored with the login data. A code such as "en-US"
     * becomes a language and country Locale, giving "$"; a code without a dash becomes a
     * language-only Locale. Any exception is logged and the result stays empty.
     */
    private String getCurrencySymbolForSelection(String countryCode) {
        String currencySymbolNew = "";
        String currencyCode = null;
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        loginDataHelper.open();
        currencyCode = loginDataHelper.getCurrencySymbol(countryCode);
        loginDataHelper.close();
        try {
            if (currencyCode != null && !currencyCode.equals("")) {
                if (currencyCode.contains("-")) {
                    String[] currencySymbol = currencyCode.split("-");
                    Locale locale = new Locale(currencySymbol[0], currencySymbol[1]);
                    Currency currency = Currency.getInstance(locale);
                    if (currency != null) {
                        currencySymbolNew = currency.getSymbol(locale);
                    }
                } else {
                    Locale locale = new Locale(currencyCode);
                    Currency currency = Currency.getInstance(locale);
                    if (currency != null) {
                        currencySymbolNew = currency.getSymbol(locale);
                    }
                }
            }

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return currencySymbolNew;
    }

}
