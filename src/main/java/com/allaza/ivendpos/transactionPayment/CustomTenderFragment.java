/*
 * Shows one custom tender line of a payment, lets the cashier adjust its amount and extra
 * attributes, and hands a filled TenderDetails to the hosting activity. onCreate reads the
 * arguments and then builds the view, working out the currency symbol, the exchange rate, the
 * amount to show and any payment-type discount and surcharge; onCreateView only returns that
 * prebuilt view. The fields amount, discountAmt, surchargeAmt, surchargeKey, exchangeRate and
 * currencyKey are shared state, written during setup and by calculateSurchargeDiscount and read by
 * the save path. Saving recomputes discount and surcharge for a changed base-currency amount,
 * validates the amount and attributes, and builds the TenderDetails. A foreign-currency tender
 * then has its rate refreshed by ForeignExchangeAsyncTask, whose result comes back through
 * CustomTenderUpdateListener before gotoAuthorizeScreen calls onAuthorizePayment; other tenders
 * call onAuthorizePayment directly.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomTenderAdapter;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseTwoResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.TwoResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.ExchangeRateIQ;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.datamodule.ExchangeRate;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.IvendEnums.AmountType;
import com.allaza.ivendpos.utility.IvendEnums.DiscountType;
import com.allaza.ivendpos.utility.IvendEnums.PaymentTypeAttributeType;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.xmlHandlers.ForeignExchangeXMLHandler;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Listens for the two toolbar buttons and for the OK and Cancel callbacks of the
 * missing-exchange-rate alert. Database lookups run on the calling thread; only the rate fetch in
 * ForeignExchangeAsyncTask runs in the background.
 */
public class CustomTenderFragment extends BaseFragment implements View.OnClickListener, OnCustomConflictDialogCancelOkListner {
    private static final String TAG = CustomTenderFragment.class.getName();
    private Toolbar toolbar;
    /**
     * The host activity, set in onAttach. Cancel, OK on the alert and a successful save all report
     * back through it.
     */
    private OnPaymentSelectionListener selectionListener;
    private ImageButton btnSave, btnBack;
    private TextView title, amountCurrencyView, discountView, surchargeView;
    private EditText amountEdTxt;
    /**
     * key is the index of the edited entry in the app-wide payment details SparseArray and is read
     * only when isEditable. tenderType is copied unchanged into the saved entry. randomNum is
     * drawn once per screen and is prefixed to the transaction ID to form the reference number.
     */
    private int key, tenderType, randomNum;
    /**
     * amount is the base-currency amount this tender starts with. discountAmt and surchargeAmt are
     * set during setup or by calculateSurchargeDiscount and are read when saving, so they carry
     * state from setup to the save click.
     */
    private double amount, discountAmt, surchargeAmt;
    /**
     * isEditable is true when an existing entry is reopened. isAuthorized is passed through
     * unchanged to the result.
     */
    private boolean isEditable, isAuthorized;
    /**
     * currencyKey and baseCurrencyKey start as empty strings rather than null. surchargeKey is set
     * only when a surcharge definition is found.
     */
    private String tenderID, paymentTypeKey, transactionID, currencyKey = "", baseCurrencyKey = "",
            currencySymbol = "", surchargeKey;
    private ArrayList<PaymentTypeAttribute> customTenderAttrList;
    private ListView customTenderListView;
    private CustomTenderAdapter customAdapter;
    private View viewer;
    private CustomDialogForSimpleClassUseWithOk customDialogClass;
    private CustomTenderUpdateListener customTenderUpdateListener;
    /**
     * For the amount arithmetic, onSaveBtnClick treats this as a foreign rate only when it is
     * non-null with a non-zero buy rate. Its key, currency and rate are copied into the entry
     * whenever it is non-null.
     */
    private ExchangeRate exchangeRate;
    private AppCompatActivity activity;

    /**
     * Empty public constructor; all inputs arrive through the arguments Bundle that onCreate
     * reads.
     */
    public CustomTenderFragment() {
    }

    /**
     * The host activity must implement OnPaymentSelectionListener. Otherwise a ClassCastException
     * naming the activity is thrown here, at attach time, instead of at the first callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            selectionListener = (OnPaymentSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPaymentSelectionListener");
        }
    }

    /**
     * The arguments are read before the view is built because initializeUIComponents depends on
     * paymentTypeKey, amount, key and isEditable, and initToolbar depends on tenderID. The layout
     * is inflated here without a parent and kept in viewer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tenderType = getArguments().getInt("TransactionType");
            isEditable = getArguments().getBoolean("IsEditable");
            tenderID = getArguments().getString("TenderID");
            paymentTypeKey = getArguments().getString("PaymentTypeKey");
            transactionID = getArguments().getString("TransactionID");
            // Amount for editable case will be different
            if (isEditable) {
                // For an existing entry the amount comes from the stored TenderDetails at this key
                // rather than from TotalAmt. The key must be present in the SparseArray, because
                // get returns null for a missing key and getAmount would then throw.
                key = getArguments().getInt("Key");
                SparseArray<TenderDetails> sparseArray = IvendPOSApp.getSingletonObject().getPaymentDetails();
                TenderDetails tendDet = sparseArray.get(key);
                amount = tendDet.getAmount();
            } else
                amount = getArguments().getDouble("TotalAmt");
            isAuthorized = getArguments().getBoolean("IsAuthorized");
        }
        viewer = getActivity().getLayoutInflater().inflate(
                R.layout.custom_tender_layout, null);
        initializeUIComponents();
        initToolbar();
    }

    /**
     * Returns the view built in onCreate rather than inflating a new one on each call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Makes the layout's toolbar the activity's action bar with its built-in title hidden. It
     * shows the back button, turns the toolbar's filter button into the save button by swapping
     * its image, and shows tenderID as the visible title. Both buttons route to onClick.
     */
    private void initToolbar() {
        toolbar = (Toolbar) viewer.findViewById(R.id.product_toolbar);
        activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setTitle("");
        btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);
        title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        title.setText(tenderID);
        CommonMethods.setFortDisplayBold(getActivity(), title);
    }

    /**
     * Decides whether the tender is in base or foreign currency, works out the figure to show,
     * fills the amount, discount and surcharge views and binds the attribute list. A new
     * base-currency tender shows amount plus surcharge minus discount; an edited one shows the
     * stored amount. A new foreign tender shows amount divided by the locally stored buy rate; an
     * edited one shows its stored foreign amount.
     */
    private void initializeUIComponents() {
        // Drawn once here, so repeated saves from the same screen produce the same reference
        // number.
        randomNum = CommonUtils.get99Random();
        // Default currency as symbol
        amountCurrencyView = (TextView) viewer.findViewById(R.id.custom_default_currency);
        amountEdTxt = (EditText) viewer.findViewById(R.id.custom_amt_ed_txt);
        discountView = (TextView) viewer.findViewById(R.id.custom_discount_values_txt);
        surchargeView = (TextView) viewer.findViewById(R.id.custom_surcharge_values);
        CommonMethods.setFortRegularSemiBold(getActivity(), amountCurrencyView, discountView, surchargeView);
        customTenderListView = (ListView) viewer.findViewById(R.id.listViewCustomTender);
        // Stays 0 for edited tenders and for foreign tenders; only the new base-currency path sets
        // it.
        double payableAmt = 0;
        // Each database helper is opened, queried once and closed before the next helper is used.
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        loginDataHelper.open();
        // Get base currency key of the current store
        baseCurrencyKey = loginDataHelper.getBaseCurrencyKeyStore();
        loginDataHelper.close();
        TenderDBHelper tenderDBHelper = new TenderDBHelper();
        tenderDBHelper.open();
        // Get Currency key associated with tender
        currencyKey = tenderDBHelper.getCurrencyKeyForTender(paymentTypeKey);
        tenderDBHelper.close();
        // Amount shown in the tender's currency; the stored amount stays in base currency
        double displayAmt = amount;
        // A missing or empty currency key, or one equal to the store's base key after trimming
        // both, means the tender is in base currency.
        if (currencyKey == null || currencyKey.equals("") || currencyKey.trim().equals(baseCurrencyKey.trim())) {
            currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
            if (!isEditable) {
                // Passing amount as payableAmt makes the surcharge lookup take the equal branch.
                // Example: amount 100, a 5 percent discount and a fixed surcharge of 2 give
                // discountAmt 5, surchargeAmt 2 and a result of 97.
                payableAmt = calculateSurchargeDiscount(amount, false);
            }
        } else {
            // The symbol comes from the locale stored for the currency and is empty when no locale
            // or symbol can be resolved.
            currencySymbol = getCurrencySymbolForSelection(currencyKey);
            if (!isEditable) {
                AddProductTransactionDBHelper db = new AddProductTransactionDBHelper();
                db.open();
                exchangeRate = db.getExchangeRateDetailsById(currencyKey);
                db.close();
                // A missing rate row and a zero buy rate both count as no rate, so the division
                // below never divides by zero.
                if (exchangeRate != null && exchangeRate.getBuyRate() != 0.0) {
                    // Only the displayed figure is converted; amount stays in base currency.
                    // Example: amount 100 at buy rate 4 shows 25.
                    displayAmt = amount / exchangeRate.getBuyRate();
                } else {
                    // With no usable rate, displayAmt stays equal to the base amount, and OK on
                    // the alert closes this screen through onCancelBtnClick.
                    showAlertForNoExchangeRateDefined();
                }
            } else {
                SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
                if (paymentDetails != null && paymentDetails.size() > 0) {
                    TenderDetails tenderDet = paymentDetails.get(key);
                    // The rate is rebuilt from the saved entry so that saving converts with the
                    // same rate the entry was made at, without another database lookup. Discount
                    // and surcharge are restored from the entry as well.
                    exchangeRate = new ExchangeRate();
                    exchangeRate.setExchangeRateKey(tenderDet.getExchangeRateId());
                    exchangeRate.setCurrencyKey(tenderDet.getCurrencyId());
                    exchangeRate.setBuyRate(tenderDet.getExchangeRate());
                    displayAmt = tenderDet.getForeignCurrencyAmount();
                    surchargeAmt = tenderDet.getSurchargeAmt();
                    discountAmt = tenderDet.getDiscountAmt();
                }
            }
        }
        // Edited and new tenders use the same rules for the views: foreign tenders show zero
        // discount and surcharge, and base tenders show the field values rounded half up to two
        // places.
        if (isEditable) {
            TenderDetails tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key);
            if (currencyKey != null && !currencyKey.equals("") && !currencyKey.equals(baseCurrencyKey)) {
                amountCurrencyView.setText(currencySymbol);
                amountEdTxt.setText("" + CommonMethods.round(displayAmt, 2, BigDecimal.ROUND_HALF_UP));
                discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
                surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
            } else {
                amountCurrencyView.setText(currencySymbol);
                amountEdTxt.setText("" + CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP));
                discountView.setText(currencySymbol + CommonMethods.round(discountAmt, 2, BigDecimal.ROUND_HALF_UP));
                surchargeView.setText(currencySymbol + CommonMethods.round(surchargeAmt, 2, BigDecimal.ROUND_HALF_UP));
            }
            // An edited tender reuses the attribute list saved with its entry; a new one loads the
            // attribute definitions for paymentTypeKey below.
            customTenderAttrList = tenderDetails.getPaymentTypeAttrList();
        } else {
            if (currencyKey != null && !currencyKey.equals("") && !currencyKey.equals(baseCurrencyKey)) {
                amountCurrencyView.setText(currencySymbol);
                amountEdTxt.setText("" + CommonMethods.round(displayAmt, 2, BigDecimal.ROUND_HALF_UP));
                discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
                surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
            } else {
                amountCurrencyView.setText(currencySymbol);
                amountEdTxt.setText("" + CommonMethods.round(payableAmt, 2, BigDecimal.ROUND_HALF_UP));
                discountView.setText(currencySymbol + CommonMethods.round(discountAmt, 2, BigDecimal.ROUND_HALF_UP));
                surchargeView.setText(currencySymbol + CommonMethods.round(surchargeAmt, 2, BigDecimal.ROUND_HALF_UP));
            }
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            customTenderAttrList = addProductTransactionDBHelper
                    .getCustomTenderAttributeList(paymentTypeKey);
            addProductTransactionDBHelper.close();
        }
        // The adapter receives the same list instance that customTenderValidation and
        // onSaveBtnClick read later.
        customAdapter = new CustomTenderAdapter(
                getActivity(), customTenderAttrList, currencySymbol);
        customTenderListView.setAdapter(customAdapter);
        // Applies fonts to the static captions and, when enabled, custom-language labels.
        setCustomTxt(viewer);
    }

    /**
     * Looks up the payment type's discount and surcharge for a given payable figure and writes
     * them into discountAmt, surchargeAmt and surchargeKey. It returns payableAmt plus surcharge
     * minus discount, or 0 when isfromED is true, in which case the caller reads only the fields.
     * If no payment type key is found, no lookups run and the sum uses the current field values.
     */
    private double calculateSurchargeDiscount(double payableAmt, boolean isfromED) {
        String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
        boolean isGFRedeem = false;
        // Refund transactions, and gift-certificate transactions with a negative gift total, skip
        // every lookup. The method then returns payableAmt unchanged and leaves the fields as they
        // were.
        if (trxType.equalsIgnoreCase("Refund")) {
            isGFRedeem = true;
        } else if (trxType.equalsIgnoreCase("Gift Certificate")
                && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0) {
            isGFRedeem = true;
        }
        if (!isGFRedeem) {
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            // The key is looked up again by tenderID through ItemEditDBHelper. This local variable
            // shadows the field of the same name for the rest of the method.
            String paymentTypeKey = itemEditDBHelper.getPaymentTypeKey(tenderID);
            if (paymentTypeKey != null && !paymentTypeKey.equals("")) {
                // A discount applies only when the payable figure reaches the amount less the
                // current discount, and the tier is looked up by the full base amount. Example:
                // with amount 100 and a current discount of 5, a figure of 95 or more keeps a
                // discount, while 90 resets it to 0.
                if (payableAmt >= amount - discountAmt) {
                    PaymentTypeDiscount discountDetails = null;
                    if (payableAmt >= amount - discountAmt)
                        discountDetails = itemEditDBHelper.getPaymentTypeDiscountDetailsByKey("" + amount, paymentTypeKey);
                    else
                        discountDetails = itemEditDBHelper.getPaymentTypeDiscountDetailsByKey("" + 0.0, paymentTypeKey);
                    if (discountDetails != null) {
                        if (discountDetails.getDiscountType() != -1
                                && discountDetails.getDiscountType() == DiscountType.Amount
                                .getValue()) {
                            // An Amount-type discount is a fixed value taken as stored.
                            discountAmt = discountDetails.getDiscount();
                        } else if (discountDetails.getDiscountType() != -1
                                && discountDetails.getDiscountType() == DiscountType.Percent
                                .getValue()) {
                            // A percent discount is taken on the base amount, not on payableAmt:
                            // 10 percent of 100 is 10.
                            discountAmt = amount * discountDetails.getDiscount() / 100;
                        } else {
                            discountAmt = 0;
                        }
                    } else {
                        discountAmt = 0;
                    }
                } else {
                    discountAmt = 0;
                }
                // The surcharge has three cases, chosen by comparing payableAmt with amount plus
                // the current surcharge. In the equal case the figure is the untouched amount, so
                // the surcharge is computed on amount and payableAmt is reset to amount before the
                // final sum.
                if (payableAmt == amount + surchargeAmt) {
                    PaymentTypeSurcharge paymentDetails = itemEditDBHelper
                            .getPaymentTypeSurchargeDetailsByKey("" + amount, paymentTypeKey);
                    if (paymentDetails != null && paymentDetails.getSurcharge() != null) {
                        // The surcharge type key is recorded whenever a definition is found, even
                        // if its amount type matches neither Amount nor Percent.
                        surchargeKey = paymentDetails.getSurchargeTypeKey();
                        if (paymentDetails.getSurcharge().getAmountType() != -1
                                && paymentDetails.getSurcharge().getAmountType() == AmountType.Amount
                                .getValue()) {
                            surchargeAmt = paymentDetails.getSurcharge().getAmount();
                        } else if (paymentDetails.getSurcharge().getAmountType() != -1
                                && paymentDetails.getSurcharge().getAmountType() == AmountType.Percent
                                .getValue()) {
                            // Example: 3 percent of amount 200 gives a surcharge of 6.
                            surchargeAmt = paymentDetails.getSurcharge().getAmount()
                                    * amount / 100;
                        } else {
                            surchargeAmt = 0;
                        }
                    } else {
                        surchargeAmt = 0;
                    }
                    payableAmt = amount;
                } else if (payableAmt < amount + surchargeAmt) {
                    // When the figure is below amount plus surcharge, the tier is looked up by the
                    // typed figure, which is treated as already including the surcharge, so a
                    // percent rate is backed out of it.
                    PaymentTypeSurcharge paymentDetails = itemEditDBHelper
                            .getPaymentTypeSurchargeDetailsByKey("" + payableAmt, paymentTypeKey);
                    if (paymentDetails != null && paymentDetails.getSurcharge() != null) {
                        surchargeKey = paymentDetails.getSurchargeTypeKey();
                        if (paymentDetails.getSurcharge().getAmountType() != -1
                                && paymentDetails.getSurcharge().getAmountType() == AmountType.Amount
                                .getValue()) {
                            surchargeAmt = paymentDetails.getSurcharge().getAmount();
                        } else if (paymentDetails.getSurcharge().getAmountType() != -1
                                && paymentDetails.getSurcharge().getAmountType() == AmountType.Percent
                                .getValue()) {
                            // Example: 2 percent backed out of 51 gives 2 × 51 / 102 = 1.
                            surchargeAmt = (paymentDetails.getSurcharge().getAmount()
                                    * payableAmt) / (100 + paymentDetails.getSurcharge().getAmount());
                        } else {
                            surchargeAmt = 0;
                        }
                    } else {
                        surchargeAmt = 0;
                    }
                } else if (payableAmt > amount + surchargeAmt) {
                    // When the figure is above amount plus surcharge, the tier is looked up by the
                    // typed figure and a percent rate is backed out the same way. If no tier
                    // matches that figure, the lookup is repeated with the base amount, and a
                    // percent rate is applied on top of amount instead.
                    PaymentTypeSurcharge paymentDetails = itemEditDBHelper
                            .getPaymentTypeSurchargeDetailsByKey("" + payableAmt, paymentTypeKey);
                    if (paymentDetails != null && paymentDetails.getSurcharge() != null) {
                        surchargeKey = paymentDetails.getSurchargeTypeKey();
                        if (paymentDetails.getSurcharge().getAmountType() != -1
                                && paymentDetails.getSurcharge().getAmountType() == AmountType.Amount
                                .getValue()) {
                            surchargeAmt = paymentDetails.getSurcharge().getAmount();
                        } else if (paymentDetails.getSurcharge().getAmountType() != -1
                                && paymentDetails.getSurcharge().getAmountType() == AmountType.Percent
                                .getValue()) {
                            surchargeAmt = (paymentDetails.getSurcharge().getAmount()
                                    * payableAmt) / (100 + paymentDetails.getSurcharge().getAmount());
                        } else {
                            surchargeAmt = 0;
                        }
                    } else {
                        // payableAmt is reset to the base amount, and this value, not the typed
                        // figure, then goes into the final sum.
                        payableAmt = amount;
                        paymentDetails = itemEditDBHelper
                                .getPaymentTypeSurchargeDetailsByKey("" + payableAmt, paymentTypeKey);
                        if (paymentDetails != null && paymentDetails.getSurcharge() != null) {
                            surchargeKey = paymentDetails.getSurchargeTypeKey();
                            if (paymentDetails.getSurcharge().getAmountType() != -1
                                    && paymentDetails.getSurcharge().getAmountType() == AmountType.Amount
                                    .getValue()) {
                                surchargeAmt = paymentDetails.getSurcharge().getAmount();
                            } else if (paymentDetails.getSurcharge().getAmountType() != -1
                                    && paymentDetails.getSurcharge().getAmountType() == AmountType.Percent
                                    .getValue()) {
                                // Example: 5 percent on amount 100 gives a surcharge of 5.
                                surchargeAmt = paymentDetails.getSurcharge().getAmount() * payableAmt
                                        / 100;
                            } else {
                                surchargeAmt = 0;
                            }
                        } else {
                            surchargeAmt = 0;
                        }
                    }
                }
            }
            // The helper stays open through both the discount and the surcharge queries and is
            // closed only after all of them.
            itemEditDBHelper.close();
            // Setup calls this with false and shows the returned sum. The save path calls it with
            // true, ignores the 0 it returns and reads discountAmt and surchargeAmt directly.
            if (!isfromED) {
                payableAmt = payableAmt + surchargeAmt - discountAmt;
            } else {
                payableAmt = 0;
            }
        }
        return payableAmt;
    }

    /**
     * Returns true when the app-wide payment details are null or empty, or when an entry is being
     * edited and exactly one entry is stored; otherwise false.
     */
    private boolean isPaymentDetailsIsNull() {
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (paymentDetails == null)
            return true;
        else if (paymentDetails != null && paymentDetails.size() == 0) {
            return true;
        } else if (isEditable && paymentDetails.size() == 1)
            return true;
        return false;
    }

    /**
     * Title and message come from custom-language text when enabled, otherwise from string
     * resources. The dialog's input and two-button areas are hidden after show, leaving only the
     * title, the message and a single OK button.
     */
    private void showAlertForNoExchangeRateDefined() {
        String str_title_error = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp
                .getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt)
                : getResources().getString(R.string.Alert_Dialog_Title_Txt);
        String message = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp
                .getCustomLangText("Payment_ExchangeRateNotFoundError", getActivity(), R.string.Payment_ExchangeRateNotFoundError)
                : getResources().getString(R.string.Payment_ExchangeRateNotFoundError);
        // Kept in a field so onDialogOkClick can dismiss it. This fragment is the dialog's
        // listener.
        customDialogClass = new CustomDialogForSimpleClassUseWithOk(getActivity(), this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass.setDialogTitle(str_title_error);
        customDialogClass.setDialogMessage(message);
    }

    /**
     * Dismisses the alert if it is still showing, then leaves the screen the same way the back
     * button does.
     */
    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }
        onCancelBtnClick();
    }

    /**
     * No action is taken on cancel.
     */
    @Override
    public void onDialogCancelClick() {
    }

    /**
     * Routes the toolbar buttons by view id: back cancels and the filter button saves.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_button_toolbar:
                onCancelBtnClick();
                break;
            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;
        }
    }

    /**
     * Hides the soft keyboard, then lets the host handle the back action; nothing is saved.
     */
    private void onCancelBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        if (selectionListener != null)
            selectionListener.onBtnClick();
    }

    /**
     * Builds and submits the tender, and the order of steps matters. For a base-currency tender,
     * discount and surcharge are refreshed for a changed amount before validation and before they
     * are copied into the entry. Foreign-currency tenders then go through the rate fetch; others
     * go straight to onAuthorizePayment.
     */
    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        if (exchangeRate == null || exchangeRate.getBuyRate() == 0.0) {
            // Example: amount 100, surcharge 2 and discount 5 give 97. If the cashier typed 90
            // instead, calculateSurchargeDiscount(90, true) refreshes discountAmt and surchargeAmt
            // for 90. An empty field skips this step.
            double payableAmt = CommonMethods.round(amount + surchargeAmt - discountAmt, 2, BigDecimal.ROUND_HALF_UP);
            if (!amountEdTxt.getText().toString().equals("") && payableAmt != CommonUtils.getDoubleValueForEDTxt(amountEdTxt)) {
                Mylog.i("CustomTender", "PayableAmt=" + payableAmt + " AmountEdTxt");
                calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt), true);
            }
        }
        // An empty errorMsg[0] means the input is valid. Otherwise errorMsg[0] holds a string
        // resource id as text, errorMsg[1] the matching custom-language key, and errorMsg[2] an
        // optional formatted message.
        String[] errorMsg = customTenderValidation();
        if (errorMsg[0].equals("")) {
            TenderDetails tenderDetails = new TenderDetails();
            tenderDetails.setPaymentTypeKey(paymentTypeKey);
            tenderDetails.setTenderID(tenderID);
            double netPayableAmt;
            // If the typed foreign figure still equals the rounded conversion of amount, the exact
            // base amount is kept so rounding does not drift; any other figure is converted back
            // with the buy rate. Example: amount 100 at buy rate 3 shows 33.33; keeping 33.33
            // saves 100, and typing 20 saves 60.
            if (exchangeRate != null && exchangeRate.getBuyRate() != 0.0) {
                // convert into default currency
                double temp = CommonMethods.round(amount / exchangeRate.getBuyRate(), 2, BigDecimal.ROUND_HALF_UP);
                if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == temp)
                    netPayableAmt = amount;
                else
                    netPayableAmt = CommonUtils.getDoubleValueForEDTxt(amountEdTxt) * exchangeRate.getBuyRate();
            } else {
                // The same rule in base currency: an untouched rounded total keeps the unrounded
                // amount minus discount plus surcharge, and any other figure is saved as typed.
                double temp = CommonMethods
                        .round((amount - discountAmt + surchargeAmt), 2, BigDecimal.ROUND_HALF_UP);
                if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == temp)
                    netPayableAmt = (amount - discountAmt + surchargeAmt);
                else
                    netPayableAmt = CommonUtils.getDoubleValueForEDTxt(amountEdTxt);
            }
            tenderDetails.setAmount(netPayableAmt);
            // A non-null exchangeRate is copied into the entry as foreign-currency details, with
            // the typed figure as the foreign amount.
            if (exchangeRate != null) {
                // Set exchange rate
                tenderDetails
                        .setExchangeRate((exchangeRate.getBuyRate()));
                tenderDetails.setExchangeRateId(exchangeRate
                        .getExchangeRateKey());
                tenderDetails.setCurrencyKey(exchangeRate
                        .getCurrencyKey());
                tenderDetails
                        .setForeignCurrencyAmount(CommonUtils
                                .getDoubleValueForEDTxt(amountEdTxt));
            } else {
                // Default currency
                tenderDetails.setExchangeRate(0);
                // Base-currency entries carry a zero rate, a rate id of "0", an empty currency id
                // and a zero foreign amount.
                tenderDetails.setExchangeRateId("" + 0);
                tenderDetails.setCurrencyId("");
                tenderDetails.setForeignCurrencyAmount(0);
            }
            tenderDetails.setTenderType(tenderType);
            // The reference number is randomNum followed by the transaction ID.
            tenderDetails.setCardOriginalRefNo(randomNum + transactionID);
            // Stamped with today's date in year-month-day form.
            tenderDetails.setCurrentDate(getCurrentDateFomat());
            tenderDetails.setHasCardSwipe(false);
            tenderDetails.setSurchargeAmt(surchargeAmt);
            tenderDetails.setDiscountAmt(discountAmt);

            // The paid amount is in the tender's own currency. If the typed value matches the
            // rounded conversion, the unrounded amount / buy rate is stored (33.333… for 100 at
            // rate 3); otherwise the typed value is stored.
            if (exchangeRate != null) {
                double converedAmt = CommonMethods.round(amount / exchangeRate.getBuyRate(), 2, BigDecimal.ROUND_HALF_UP);
                if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == converedAmt)
                    tenderDetails.setPaidAmount(amount / exchangeRate.getBuyRate());
                else
                    tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
            } else
                tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
            // Only a positive surcharge marks the entry as having surcharges, while the surcharge
            // key is attached for any non-zero surcharge.
            if (surchargeAmt > 0)
                tenderDetails.setHasSurcharges(true);
            else
                tenderDetails.setHasSurcharges(false);
            tenderDetails.setNetPayableAmt(netPayableAmt);
            if (surchargeAmt != 0)
                tenderDetails.setSurchargeTypeKey(surchargeKey);
            tenderDetails.setCurrencySymbol(currencySymbol);
            tenderDetails.setHasAuthorization(isAuthorized);
            // An empty attribute list is stored as null.
            if (customTenderAttrList != null
                    && customTenderAttrList.size() > 0) {
                tenderDetails
                        .setPaymentTypeAttrList(customTenderAttrList);
            } else {
                tenderDetails.setPaymentTypeAttrList(null);
            }
            // A foreign-currency tender has its rate refreshed first, and
            // CustomTenderUpdateListener completes the hand-off when the task finishes. Otherwise
            // the edited entry's key, or -1 for a new tender, goes straight to the host.
            if (currencyKey != null && !currencyKey.equals("") && !currencyKey.equals(baseCurrencyKey)) {
                customTenderUpdateListener = new CustomTenderUpdateListener(tenderDetails);
                new ForeignExchangeAsyncTask(this, customTenderUpdateListener,
                        tenderDetails).execute();
            } else if (isEditable)
                selectionListener.onAuthorizePayment(tenderDetails, key);
            else
                selectionListener.onAuthorizePayment(tenderDetails, -1);
        } else {
            if (errorMsg[0] != null) {
                // errorMsg[0] is parsed back into the int resource id; errorMsg[2] is null unless
                // a date message was built.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(errorMsg[0]), errorMsg[1], errorMsg[2]);
            }
        }
    }

    // Validation method for CustomTender
    private String[] customTenderValidation() {
        // Checks the typed amount and then every attribute, filling the three-slot array. A zero
        // amount fails at once and skips the attribute checks. Later failures overwrite earlier
        // ones, so the last failing attribute decides the message, and a passing attribute never
        // clears an earlier error.
        String[] errorMsg = new String[3];
        errorMsg[0] = "";
        // An empty or unparsable amount field is treated here the same way as zero, as far as
        // getDoubleValueForEDTxt returns 0 for it.
        if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == 0) {
            errorMsg[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            errorMsg[1] = "Payment_PaybleAmountError";
        } else if (customTenderAttrList != null && customTenderAttrList.size() > 0)
            for (int i = 0; i < customTenderAttrList.size(); i++) {
                PaymentTypeAttribute paymentTypeAttribute = customTenderAttrList.get(i);
                // Attributes with no required flag are not checked at all, even when a value was
                // entered.
                if (paymentTypeAttribute.getIsRequired() == null)
                    continue;
                // Validation for mandatory fields
                if (Integer.parseInt(paymentTypeAttribute.getIsRequired()) == 1) {
                    if (paymentTypeAttribute.getEditTextValue() == null) {
                        errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderError);
                        errorMsg[1] = "Payment_CustomTenderError";
                    } else if (paymentTypeAttribute.getEditTextValue().equals("")) {
                        errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderError);
                        errorMsg[1] = "Payment_CustomTenderError";
                    } else {
                        // For the String type, the value's length must lie within the inclusive
                        // length limits. Example: with limits 4 and 8, a 3-character value fails.
                        if (paymentTypeAttribute.getType() == PaymentTypeAttributeType.String.getValue()) {
                            int stringValue = paymentTypeAttribute
                                    .getEditTextValue().length();
                            boolean isInRange = isInRange(Integer.parseInt(paymentTypeAttribute
                                            .getMinimumStringLength()),
                                    Integer.parseInt(paymentTypeAttribute
                                            .getMaximumStringLength()),
                                    stringValue);
                            if (!isInRange) {
                                errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderRangeError);
                                errorMsg[1] = "Payment_CustomTenderRangeError";
                            }
                        } else if (paymentTypeAttribute.getType() == PaymentTypeAttributeType.Numeric.getValue()) {
                            double doubleValue;
                            try {
                                // A non-numeric entry becomes NaN, which fails every comparison in
                                // isInRange, so it reports a range error instead of throwing.
                                doubleValue = Double.parseDouble(paymentTypeAttribute
                                        .getEditTextValue());
                            } catch (NumberFormatException e) {
                                doubleValue = Double.NaN;
                            }
                            boolean isInRange = isInRange(Double.parseDouble(paymentTypeAttribute
                                            .getMinimumNumericValue()),
                                    Double.parseDouble(paymentTypeAttribute
                                            .getMaximumNumericValue()),
                                    doubleValue);

                            if (!isInRange) {
                                errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderRangeError);
                                errorMsg[1] = "Payment_CustomTenderRangeError";
                            }
                        } else if (paymentTypeAttribute.getType() == PaymentTypeAttributeType.Boolean.getValue()) {
                            String editTextValue = paymentTypeAttribute
                                    .getEditTextValue();
                            // The Boolean type accepts only true or false, in any letter case.
                            if (!editTextValue.equalsIgnoreCase("true") && !editTextValue.equalsIgnoreCase("false")) {
                                errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderError);
                                errorMsg[1] = "Payment_CustomTenderError";
                            }
                            // Comparing date
                        } else if (paymentTypeAttribute.getType() == PaymentTypeAttributeType.DateTime.getValue()) {
                            Date minimumDate;
                            Date maximumDate;
                            Date editTextValue;
                            String tempDate = paymentTypeAttribute.getEditTextValue();

                            try {
                                Mylog.i("CustomTender", "MinDate=" + paymentTypeAttribute.getMinimumDate() + " MaxDate=" + paymentTypeAttribute.getMaximumDate());
                                // parsing the minimum and maximum dates.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                // The limits are stored as year-month-day and are parsed with the
                                // same pattern used for the entered date.
                                minimumDate = dateFormat.parse(paymentTypeAttribute.getMinimumDate());
                                maximumDate = dateFormat.parse(paymentTypeAttribute.getMaximumDate());
                                // parsing the user entered date.
                                String[] tempArray = tempDate.split("/");
                                // The entered date is expected as month/day/year separated by
                                // slashes and is rearranged into year-month-day here. A value with
                                // fewer than three parts throws, and the catch below rejects it.
                                String myDate = tempArray[2] + "-" + tempArray[0] + "-" + tempArray[1];
                                editTextValue = dateFormat.parse(myDate);
                                // comparing the user entered date with
                                // the minimum and maximum date.
                                if (!(minimumDate.equals(editTextValue) || maximumDate.equals(editTextValue) || (minimumDate.equals(maximumDate) && editTextValue.equals(minimumDate)) || (editTextValue.after(minimumDate) && editTextValue.before(maximumDate)))) {
                                    // The check is inclusive: a date equal to either limit, or
                                    // strictly between them, passes. Any other date gets the range
                                    // error and a message filled with both limits in UI date
                                    // format.
                                    errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderRangeErrorNonMandatory);
                                    errorMsg[1] = "Payment_CustomTenderRangeErrorNonMandatory";
                                    // The custom-language template is used only when the map holds
                                    // a non-null entry for this key; otherwise the bundled string
                                    // resource is used.
                                    if (IvendPOSApp.isCustomTextNeeded) {
                                        if (IvendPOSApp.customStringHasMap.containsKey("Payment_CustomTenderDateMismatchError") && IvendPOSApp.customStringHasMap.get("Payment_CustomTenderDateMismatchError") != null) {
                                            errorMsg[2] = String
                                                    .format(IvendPOSApp.customStringHasMap
                                                            .get("Payment_CustomTenderDateMismatchError"), CommonMethods
                                                            .getUIDateTimeFormat(paymentTypeAttribute.getMinimumDate()), CommonMethods.
                                                            getUIDateTimeFormat(paymentTypeAttribute.getMaximumDate()));
                                        } else {
                                            errorMsg[2] = String
                                                    .format(getResources().getString(R.string.Payment_CustomTenderDateMismatchError), CommonMethods
                                                            .getUIDateTimeFormat(paymentTypeAttribute.getMinimumDate()), CommonMethods
                                                            .getUIDateTimeFormat(paymentTypeAttribute.getMaximumDate()));
                                        }
                                    } else {
                                        errorMsg[2] = String
                                                .format(getResources().getString(R.string.Payment_CustomTenderDateMismatchError), CommonMethods
                                                        .getUIDateTimeFormat(paymentTypeAttribute.getMinimumDate()), CommonMethods
                                                        .getUIDateTimeFormat(paymentTypeAttribute.getMaximumDate()));
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or index failure is logged, and the mandatory
                                // attribute is then rejected.
                                Mylog.e(TAG, e.getLocalizedMessage());
                                errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderError);
                                errorMsg[1] = "Payment_CustomTenderError";
                            }

                        }
                    }
                } else {
                    // An optional attribute is checked only when a value was entered, by the same
                    // type rules; its length and numeric range failures use the non-mandatory
                    // range error.
                    if (paymentTypeAttribute.getEditTextValue() != null
                            && !paymentTypeAttribute.getEditTextValue().equals("")) {
                        if (paymentTypeAttribute.getType() == PaymentTypeAttributeType.String.getValue()) {
                            int stringValue = paymentTypeAttribute
                                    .getEditTextValue().length();
                            boolean isInRange = isInRange(Integer.parseInt(paymentTypeAttribute
                                            .getMinimumStringLength()),
                                    Integer.parseInt(paymentTypeAttribute
                                            .getMaximumStringLength()),
                                    stringValue);
                            if (!isInRange) {
                                errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderRangeErrorNonMandatory);
                                errorMsg[1] = "Payment_CustomTenderRangeErrorNonMandatory";
                            }
                        } else if (paymentTypeAttribute.getType() == PaymentTypeAttributeType.Numeric.getValue()) {
                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(paymentTypeAttribute
                                        .getEditTextValue());
                            } catch (NumberFormatException e) {
                                doubleValue = Double.NaN;
                            }
                            boolean isInRange = isInRange(Double.parseDouble(paymentTypeAttribute
                                            .getMinimumNumericValue()),
                                    Double.parseDouble(paymentTypeAttribute
                                            .getMaximumNumericValue()),
                                    doubleValue);
                            if (!isInRange) {
                                errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderRangeErrorNonMandatory);
                                errorMsg[1] = "Payment_CustomTenderRangeErrorNonMandatory";
                            }
                        } else if (paymentTypeAttribute.getType() == PaymentTypeAttributeType.Boolean.getValue()) {
                            String editTextValue = paymentTypeAttribute
                                    .getEditTextValue();
                            if (!editTextValue.equalsIgnoreCase("true") && !editTextValue.equalsIgnoreCase("false")) {
                                errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderError);
                                errorMsg[1] = "Payment_CustomTenderError";
                            }
                            // Comparing date
                        } else if (paymentTypeAttribute.getType() == PaymentTypeAttributeType.DateTime.getValue()) {
                            Date minimumDate;
                            Date maximumDate;
                            Date editTextValue;
                            String tempDate = paymentTypeAttribute.getEditTextValue();

                            try {
                                Mylog.i("CustomTender", "MinDate=" + paymentTypeAttribute.getMinimumDate() + " MaxDate=" + paymentTypeAttribute.getMaximumDate());
                                // parsing the minimum and maximum dates.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                // The limit dates and the entered date are parsed the same way as
                                // in the mandatory branch.
                                minimumDate = dateFormat.parse(paymentTypeAttribute.getMinimumDate());
                                maximumDate = dateFormat.parse(paymentTypeAttribute.getMaximumDate());
                                // parsing the user entered date.
                                String[] tempArray = tempDate.split("/");
                                String myDate = tempArray[2] + "-" + tempArray[0] + "-" + tempArray[1];
                                editTextValue = dateFormat.parse(myDate);
                                // comparing the user entered date with
                                // the minimum and maximum date.
                                if (!(minimumDate.equals(editTextValue) || maximumDate.equals(editTextValue) || (minimumDate.equals(maximumDate) && editTextValue.equals(minimumDate)) || (editTextValue.after(minimumDate) && editTextValue.before(maximumDate)))) {
                                    errorMsg[0] = String.valueOf(R.string.Payment_CustomTenderRangeErrorNonMandatory);
                                    errorMsg[1] = "Payment_CustomTenderRangeErrorNonMandatory";
                                    if (IvendPOSApp.isCustomTextNeeded) {
                                        if (IvendPOSApp.customStringHasMap.containsKey("Payment_CustomTenderDateMismatchError") && IvendPOSApp.customStringHasMap.get("Payment_CustomTenderDateMismatchError") != null) {
                                            errorMsg[2] = String
                                                    .format(IvendPOSApp.customStringHasMap
                                                            .get("Payment_CustomTenderDateMismatchError"), CommonMethods
                                                            .getUIDateTimeFormat(paymentTypeAttribute.getMinimumDate()), CommonMethods.
                                                            getUIDateTimeFormat(paymentTypeAttribute.getMaximumDate()));
                                        } else {
                                            errorMsg[2] = String
                                                    .format(getResources().getString(R.string.Payment_CustomTenderDateMismatchError), CommonMethods
                                                            .getUIDateTimeFormat(paymentTypeAttribute.getMinimumDate()), CommonMethods
                                                            .getUIDateTimeFormat(paymentTypeAttribute.getMaximumDate()));
                                        }
                                    } else {
                                        errorMsg[2] = String
                                                .format(getResources().getString(R.string.Payment_CustomTenderDateMismatchError), CommonMethods
                                                        .getUIDateTimeFormat(paymentTypeAttribute.getMinimumDate()), CommonMethods
                                                        .getUIDateTimeFormat(paymentTypeAttribute.getMaximumDate()));
                                    }
                                }
                            } catch (Exception e) {
                                // Unlike the mandatory branch, a parse or index failure here is
                                // only logged and the optional attribute is not rejected.
                                Mylog.e(TAG, e.getLocalizedMessage());
                            }

                        }
                    }
                }
            }
        // errorMsg[0] is still the empty string only if every check passed.
        return errorMsg;
    }

    // Returns true if the given string length is in the range between minRange and maxRange
    private boolean isInRange(int minRange, int maxRange, int stringValue) {
        // An inclusive check that accepts the limits in either order: with limits 10 and 3, a
        // length of 5 passes just as it does with 3 and 10. Equal limits accept only that exact
        // length.
        boolean isValid = false;
        if (maxRange > minRange)
            isValid = stringValue >= minRange && stringValue <= maxRange;
        else
            isValid = stringValue >= maxRange && stringValue <= minRange;
        Mylog.i("InputFilter", "isValid=" + isValid);
        return isValid;
    }

    /**
     * The double version follows the same inclusive, order-free rule. A NaN input always fails
     * because every comparison with NaN is false.
     */
    private boolean isInRange(double minRange, double maxRange, double inputValue) {
        boolean isValid = false;
        if (maxRange > minRange)
            isValid = inputValue >= minRange && inputValue <= maxRange;
        else
            isValid = inputValue >= maxRange && inputValue <= minRange;
        Mylog.i("InputFilter", "isValid=" + isValid);
        return isValid;
    }

    private String getCurrentDateFomat() {
        // Locale.ENGLISH keeps the digits and pattern independent of the device language. The
        // method returns null only if formatting throws.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = null;
        try {
            Date currentDate = new Date();
            date = dateFormat.format(currentDate);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return date;
    }

    /**
     * Sets fonts on the amount, discount and surcharge captions and, when custom-language text is
     * on, replaces their text using the given keys.
     */
    private void setCustomTxt(View customView) {
        TextView customAmountTV = (TextView) customView.findViewById(R.id.custom_payment_amount);
        TextView customDiscTV = (TextView) customView.findViewById(R.id.custom_discount_txt);
        TextView customSurchgTV = (TextView) customView.findViewById(R.id.custom_surcharge_txt);
        CommonMethods.setFortRegular(getActivity(), customAmountTV, customDiscTV, customSurchgTV);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", customAmountTV);
            IvendPOSApp.setCustomLangText("Receipt_Discount", customDiscTV);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", customSurchgTV);
        }
    }

    /**
     * Maps a currency key to a symbol through the locale string stored for that currency. A
     * missing or empty locale returns an empty symbol without any lookup.
     */
    private String getCurrencySymbolForSelection(String currencyKey) {
        LoginDataHelper loginHelper = new LoginDataHelper();
        loginHelper.open();
        String locale = loginHelper.getCurrencyLocale(currencyKey);
        loginHelper.close();
        String symbol = "";
        if (locale != null && !locale.equals("")) {
            try {
                Currency currency = null;
                // A value with a hyphen, such as en-US, is split into language and country, and
                // only the first two parts are used. Currency.getInstance throws
                // IllegalArgumentException for a locale without a supported country, and the catch
                // then leaves the symbol empty.
                if (locale.contains("-")) {
                    Locale myLoc = new Locale((locale.split("-"))[0],
                            (locale.split("-"))[1]);
                    currency = Currency.getInstance(myLoc);
                    if (currency != null)
                        symbol = currency.getSymbol(myLoc);
                } else {
                    Locale myLoc = new Locale(locale);
                    currency = Currency.getInstance(myLoc);
                    if (currency != null)
                        symbol = currency.getSymbol(myLoc);
                }
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
        return symbol;
    }

    /**
     * Fetches the current exchange rate for the tender's currency in the background and reports a
     * status string together with the rate text. As a static nested class it holds no implicit
     * reference to the fragment; it reaches the fragment only through the alert listener and the
     * results listener passed to its constructor.
     */
    private static class ForeignExchangeAsyncTask extends
            BaseTwoResultsAsyncTask<String, String, String, Integer, String> {

        private String postURL;
        private TenderDetails tenderDet;
        private ExchangeRateIQ exchangeRate;

        ForeignExchangeAsyncTask(AlertsListener alertCallBckLstnr,
                                 TwoResultsListener<String, String> resultsListener,
                                 TenderDetails tenderDetails) {
            super(alertCallBckLstnr, resultsListener);
            tenderDet = tenderDetails;
            // The base URL for the X_GetExchangeRate call; doInBackground appends the query
            // parameters.
            postURL = NetworkUtils.getPostURL("X_GetExchangeRate");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the background work starts and is closed in
            // onPostExecute.
            startProgressIndeterminateDialog();
        }

        /**
         * Returns DEMOMODE without any network call in demo mode, and NOTREACHABLE when the server
         * check fails. It returns SUCCESS when the parsed reply has a rate object whose message is
         * null, empty or SUCCESS in any letter case, and FAILED for a null stream, a missing rate
         * object, any other message or any exception.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                    if (CommonMethods.isServerReachable()) {
                        AddProductTransactionDBHelper db = new AddProductTransactionDBHelper();
                        db.open();
                        // The rate is requested for the current business date stored locally,
                        // together with the tender's currency id.
                        String effectiveDt = db.getCurrentBusinessDate();
                        db.close();
                        postURL = postURL + "&effectiveDate=" + effectiveDt + "&currencyId="
                                + tenderDet.getCurrencyId();
                        InputStream is = CommonWebServiceCall.getPostDataFromOrToServer(postURL,
                                null, "GET", "GetForeignCurrency");

                        if (is != null) {

                            ForeignExchangeXMLHandler xmlHandler = new ForeignExchangeXMLHandler();
                            try {
                                // The stream is closed in finally, so a parse error still releases
                                // it. The exception then reaches the outer catch and yields
                                // FAILED.
                                Xml.parse(is, Xml.Encoding.UTF_8, xmlHandler);
                            } finally {
                                is.close();
                            }
                            exchangeRate = xmlHandler.getExchangeRateObj();
                            if (exchangeRate != null) {
                                // A message other than SUCCESS is written to the error log along
                                // with the full request URL.
                                if (exchangeRate.getMessage() != null && !exchangeRate.getMessage().equals("") && !exchangeRate.getMessage().equalsIgnoreCase("SUCCESS")) {
                                    // if success message is not there.
                                    CommonMethods.writeErrorLog("Error in fetching exchange rates post URL= " + postURL + " and Message=" + exchangeRate.getMessage());
                                    return "FAILED";
                                } else {
                                    return "SUCCESS";
                                }
                            }
                        }

                        return "FAILED";

                    } else {
                        return "NOTREACHABLE";
                    }
                } else {
                    return "DEMOMODE";
                }
            } catch (Exception e) {
                CommonMethods.writeErrorLog("Error in fetching exchange rates:- " + e.getMessage());
                Mylog.e(TAG, e.getLocalizedMessage());
                return "FAILED";
            }
        }

        /**
         * Closes the progress dialog and passes the status to the base class's updateUI, together
         * with the parsed rate text, or null when no rate object was parsed.
         */
        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            endProgressDialog();
            // No rate is fetched in demo mode, when unreachable or on failure
            updateUI(status, exchangeRate != null ? exchangeRate.getRate() : null);
        }
    }

    /**
     * Holds the TenderDetails built by onSaveBtnClick until the rate result arrives, then forwards
     * both to updateUI. As an inner class it is bound to this fragment, so the callback uses this
     * fragment's selectionListener and key.
     */
    private class CustomTenderUpdateListener implements TwoResultsListener<String, String> {

        TenderDetails tenderDetails;

        CustomTenderUpdateListener(TenderDetails tenderDetails) {
            this.tenderDetails = tenderDetails;
        }

        @Override
        public void updateResults(String status, String rate) {
            updateUI(status, rate, tenderDetails);
        }
    }

    /**
     * DEMOMODE, NOTREACHABLE and FAILED hand the tender on with the rate and foreign amount set at
     * save time. SUCCESS first replaces the rate and recomputes the foreign amount as amount /
     * rate; for example, 100 at rate 4 gives 25. Any other status calls nothing.
     */
    private void updateUI(String status, String rate, TenderDetails tenderDetails) {
        if (status.equalsIgnoreCase("DEMOMODE")) {
            gotoAuthorizeScreen(tenderDetails);
        } else if (status.equalsIgnoreCase("NOTREACHABLE")) {
            gotoAuthorizeScreen(tenderDetails);
        } else if (status.equalsIgnoreCase("FAILED")) {
            gotoAuthorizeScreen(tenderDetails);
        } else if (status.equalsIgnoreCase("SUCCESS")) {
            tenderDetails.setExchangeRate(Double.parseDouble(rate));
            tenderDetails.setForeignCurrencyAmount(tenderDetails.getAmount() / Double.parseDouble(rate));
            gotoAuthorizeScreen(tenderDetails);
        }
    }

    /**
     * Passes the edited entry's key, or -1 for a new tender, to the host's onAuthorizePayment.
     */
    private void gotoAuthorizeScreen(TenderDetails tenderDetails) {
        if (isEditable) {
            selectionListener.onAuthorizePayment(tenderDetails, key);
        } else {
            selectionListener.onAuthorizePayment(tenderDetails, -1);
        }
    }
}
