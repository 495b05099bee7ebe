/*
 * Shows a cash-tender screen where the cashier confirms or types an amount, then records it as one
 * TenderDetails entry in the app-wide payment details SparseArray. onCreate reads the arguments,
 * inflates the layout itself and wires the toolbar and fields; onCreateView only hands that
 * prebuilt view back. In new mode the starting amount is run through calculateSurchargeDiscount,
 * which looks up the payment type's discount and surcharge and writes them into the shared amount,
 * surchargeAmt, discountAmt and surchargeKey fields. Save reads those fields, writes the entry
 * either at the edited key or after the highest existing key, and then notifies the host activity.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;

public class CashAmountFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CashAmountFragment";

    private int tenderType;
    /**
     * Base amount that discount and surcharge are worked from: the TotalAmt argument in new mode,
     * or the stored amount of the edited entry in edit mode.
     */
    private double amount;
    /**
     * Surcharge and discount are kept between calls because calculateSurchargeDiscount compares
     * each new entry against amount plus the previous surcharge and amount minus the previous
     * discount.
     */
    private double surchargeAmt;
    private double discountAmt;
    /**
     * Surcharge type key from the most recent surcharge lookup; it is saved only when the
     * surcharge is nonzero.
     */
    private String surchargeKey;
    private boolean isEditable = false;
    private EditText amountEditText;
    private TextView surchargeTxtView, discountTxtView, amountCurrencyView;
    private View viewer;
    /**
     * SparseArray key of the entry being edited; it is read only when IsEditable is true.
     */
    private int key;
    private String tenderID;
    private String paymentTypeKey;
    private String currencySymbol;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private ImageButton btnSave, btnBack;
    private TextView title;
    private OnPaymentSelectionListener selectionListener;

    /**
     * The host activity must implement OnPaymentSelectionListener; any other host fails here with
     * a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            selectionListener = (OnPaymentSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPaymentSelectionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tenderType = getArguments().getInt("TransactionType");
            isEditable = getArguments().getBoolean("IsEditable");
            tenderID = getArguments().getString("TenderID");
            paymentTypeKey = getArguments().getString("PaymentTypeKey");

            // Edit mode loads amount, surcharge and discount from the stored entry at Key, so the
            // screen opens with the values saved earlier instead of recalculating them.
            if (isEditable) {
                key = getArguments().getInt("Key");
                amount = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getAmount();
                surchargeAmt = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getSurchargeAmt();
                discountAmt = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getDiscountAmt();
            } else {
                // In new mode only amount is set, and surchargeAmt and discountAmt start at 0.0,
                // so the first calculation takes its equal-amount branch.
                amount = getArguments().getDouble("TotalAmt");
            }
        }
        // The layout is inflated here rather than in onCreateView, so both init methods below can
        // look up views straight away; it has no parent, and onCreateView returns this same view.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.cash_right_fragment, null, false);
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // initToolbar has to run before initializeUI, because setCustomTxt, called from
        // initializeUI, applies custom text to the title view that initToolbar assigns.
        initToolbar();
        initializeUI();
    }

    private void initializeUI() {

        amountEditText = (EditText) viewer.findViewById(R.id.et_expdate);
        amountCurrencyView = (TextView) viewer.findViewById(R.id.defaultCurrencyAmount);

        amountEditText.setTextSize(25.0f);
        amountCurrencyView.setTextSize(25.0f);

        surchargeTxtView = (TextView) viewer.findViewById(R.id.surchargeAmt);
        discountTxtView = (TextView) viewer.findViewById(R.id.cashDiscountAmt);

        CommonMethods.setFortRegularSemiBold(getActivity(), amountEditText, amountCurrencyView, surchargeTxtView, discountTxtView);

        amountCurrencyView.setText(currencySymbol);
        discountTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));

        // The field starts at the base amount rounded half-up to two places; in new mode it is
        // overwritten below with the net amount.
        amountEditText.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        setCustomTxt(viewer);

        // An edited entry shows its stored discount and surcharge without another lookup, while a
        // new one calculates them and refills the field.
        if (isEditable) {
            discountTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(discountAmt, 2, BigDecimal.ROUND_HALF_UP)));
            surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(surchargeAmt, 2, BigDecimal.ROUND_HALF_UP)));
        } else {
            calculateSurchargeDiscount(amount, false);
        }

        // When the keyboard's Done action fires, the values are recalculated from the typed
        // amount, and the text the cashier entered is left as it is.
        amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountEditText), true);
                    // Returning false on Done lets the framework carry out its default handling,
                    // and returning true consumes every other editor action.
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Installs the toolbar as the support action bar with its default title hidden; the back
     * button and the reused right-hand button, shown with the save drawable, both call this
     * fragment's onClick.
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
        title.setText(getResources().getString(R.string.Payment_Cash));
        CommonMethods.setFortDisplayBold(getActivity(), title);
    }

    /**
     * Returns the view built in onCreate, so no inflation happens here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Method (calculateSurchargeDiscount) To calculate the payment type Discount and Surcharge for the given amount
     *
     * @param amtFromEditText - Amount to calculate for
     * @param fromEdText - true if called from the amount field; otherwise the amount field is refilled
     */
    private void calculateSurchargeDiscount(double amtFromEditText, boolean fromEdText) {
        // payAmount is the base used for the refilled field; the surcharge branches replace it
        // with the stored amount or with the typed value.
        double payAmount = amtFromEditText;
        String currentTrxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
        // The calculation is skipped entirely, text views included, for Refund transactions and
        // for Gift Certificate transactions whose gift certificate total is negative.
        if (!currentTrxType.equalsIgnoreCase("Refund") && (!currentTrxType.equalsIgnoreCase("Gift Certificate") || !(IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0))) {
            ItemEditDBHelper thItemEditDB = new ItemEditDBHelper();
            thItemEditDB.open();
            // The tender ID is resolved to a payment type key; when it is null or empty, discount
            // and surcharge keep their previous values, but they are still redisplayed below.
            String payTypeKey = thItemEditDB.getPaymentTypeKey(tenderID);
            PaymentTypeDiscount discount;
            PaymentTypeSurcharge surcharge;
            if (payTypeKey != null && !payTypeKey.equals("")) {
                // A discount is applied only when the typed amount is at least the amount less the
                // previous discount; anything lower clears the discount to zero.
                if (amtFromEditText >= (amount - discountAmt)) {
                    // The lookup is keyed by the base amount in Java's double-to-string form, for
                    // example "50.0", and not by the typed value.
                    discount = thItemEditDB.getPaymentTypeDiscountDetailsByKey("" + amount, payTypeKey);
                    if (discount != null) {
                        if (discount.getDiscountType() != -1 && discount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                            discountAmt = discount.getDiscount();
                        } else if (discount.getDiscountType() != -1 && discount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                            // A percent discount is taken from the base amount: with amount 50 and
                            // a 10 percent discount, discountAmt becomes 5.
                            discountAmt = amount * discount.getDiscount() / 100;
                        } else {
                            discountAmt = 0.0;
                        }
                    } else {
                        discountAmt = 0.0;
                    }
                } else {
                    discountAmt = 0.0;
                }
                // Exact double equality with amount plus previous surcharge means the amount is
                // unchanged, so the surcharge is worked out on the base amount itself.
                if (amtFromEditText == (amount + surchargeAmt)) {
                    payAmount = amount;
                    surcharge = thItemEditDB.getPaymentTypeSurchargeDetailsByKey("" + payAmount, payTypeKey);
                    if (surcharge != null && surcharge.getSurcharge() != null) {
                        surchargeKey = surcharge.getSurchargeTypeKey();
                        if (surcharge.getSurcharge().getAmountType() != -1 && surcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surchargeAmt = surcharge.getSurcharge().getAmount();
                        } else if (surcharge.getSurcharge().getAmountType() != -1 && surcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            // A percent surcharge is added on top of the base here: with amount 50
                            // and 4 percent, surchargeAmt becomes 2.
                            surchargeAmt = surcharge.getSurcharge().getAmount() * payAmount / 100;
                        } else {
                            surchargeAmt = 0.0;
                        }
                    } else {
                        surchargeAmt = 0.0;
                    }
                } else if (amtFromEditText < (amount + surchargeAmt)) {
                    payAmount = amtFromEditText;

                    surcharge = thItemEditDB.getPaymentTypeSurchargeDetailsByKey("" + payAmount, payTypeKey);
                    if (surcharge != null && surcharge.getSurcharge() != null) {
                        surchargeKey = surcharge.getSurchargeTypeKey();
                        if (surcharge.getSurcharge().getAmountType() != -1 && surcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surchargeAmt = surcharge.getSurcharge().getAmount();
                        } else if (surcharge.getSurcharge().getAmountType() != -1 && surcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            // A percent surcharge is extracted from the typed total: 52 typed at 4
                            // percent gives 4 * 52 / 104 = 2.
                            surchargeAmt = ((surcharge.getSurcharge().getAmount() * payAmount) / (100 + surcharge.getSurcharge().getAmount()));
                        } else {
                            surchargeAmt = 0.0;
                        }
                    } else {

                        surchargeAmt = 0.0;
                    }

                } else if (amtFromEditText > (amount + surchargeAmt)) {
                    payAmount = amtFromEditText;
                    surcharge = thItemEditDB.getPaymentTypeSurchargeDetailsByKey("" + payAmount, payTypeKey);
                    if (surcharge != null && surcharge.getSurcharge() != null) {
                        surchargeKey = surcharge.getSurchargeTypeKey();
                        if (surcharge.getSurcharge().getAmountType() != -1 && surcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surchargeAmt = surcharge.getSurcharge().getAmount();
                        } else if (surcharge.getSurcharge().getAmountType() != -1 && surcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            surchargeAmt = (surcharge.getSurcharge().getAmount() * payAmount) / (100 + surcharge.getSurcharge().getAmount());
                        } else {
                            surchargeAmt = 0.0;
                        }
                    } else {
                        // If no surcharge is found for the typed amount, the lookup is repeated
                        // with the base amount, and any percent surcharge is then added on top of
                        // that base.
                        payAmount = amount;
                        surcharge = thItemEditDB.getPaymentTypeSurchargeDetailsByKey("" + payAmount, payTypeKey);
                        if (surcharge != null && surcharge.getSurcharge() != null) {
                            surchargeKey = surcharge.getSurchargeTypeKey();
                            if (surcharge.getSurcharge().getAmountType() != -1 && surcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                                surchargeAmt = surcharge.getSurcharge().getAmount();
                            } else if (surcharge.getSurcharge().getAmountType() != -1 && surcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                                surchargeAmt = surcharge.getSurcharge().getAmount() * payAmount / 100;
                            } else {
                                surchargeAmt = 0.0;
                            }
                        } else {
                            surchargeAmt = 0.0;
                        }
                    }
                }
            }
            // The database is closed before the text views are updated, whichever branch ran.
            thItemEditDB.close();
            surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(surchargeAmt, 2, BigDecimal.ROUND_HALF_UP)));
            discountTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(discountAmt, 2, BigDecimal.ROUND_HALF_UP)));
            // The field is refilled only for calls that did not come from the field, so a value
            // the cashier typed is never replaced.
            if (!fromEdText) {
                // For example, amount 50 with a 2 surcharge and a 5 discount refills the field
                // with 47.00.
                double finalAmt = payAmount + surchargeAmt - discountAmt;
                amountEditText.setText(CommonMethods.getDoubleFormat(CommonMethods.round(finalAmt, 2, BigDecimal.ROUND_HALF_UP)));
            }
        }
    }

    private boolean isPaymentDetailsIsNull() {
        SparseArray<TenderDetails> mSparseArray = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (mSparseArray == null) {
            return true;
        } else
        if (mSparseArray != null && mSparseArray.size() == 0) {
            return true;
        } else
        if (isEditable && mSparseArray.size() == 1) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        // Both toolbar buttons share this handler; the view ID picks cancel or save.
        switch (view.getId()) {
            case R.id.back_button_toolbar:
                onCancelBtnClick();

                break;
            case R.id.filter_btn_toolbar:

                onSaveBtnClick();

                break;
        }
    }

    /**
     * Method onSaveBtnClick() - execute if the user clicks on "Save" button
     * If comes through Edit  - Replace the payment details stored at its key
     */

    private void onSaveBtnClick() {
        //hide keyboard before exit this interface
        CommonMethods.hideSoftKeyboard(getActivity());
        // Expected payable total, rounded to two places, built from the base amount and the
        // current surcharge and discount.
        double paidAmt = CommonMethods.round(amount + surchargeAmt - discountAmt, 2, BigDecimal.ROUND_HALF_UP);
        // When the field differs from the expected total, for example because Done was not pressed
        // after typing, the values are recalculated from the typed amount before anything is
        // saved.
        if (!amountEditText.getText().toString().equals("") && paidAmt != CommonUtils.getDoubleValueForEDTxt(amountEditText)) {
            Mylog.i(TAG, "PayableAmt=" + paidAmt + " " + "AmountEdTxt");
            calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountEditText), true);
        }
        // Edit mode replaces the entry at key, and new mode appends a new entry.
        if (isEditable) {
            String[] strArray = cashValidation();
            // An empty first element means validation passed.
            if (strArray[0].equals("")) {
                SparseArray<TenderDetails> mSparseArray = IvendPOSApp.getSingletonObject().getPaymentDetails();

                if (IvendPOSApp.getSingletonObject().getPaymentDetails() != null) {
                    TenderDetails mTenderDetails = new TenderDetails();
                    mTenderDetails.setPaymentTypeKey(paymentTypeKey);
                    mTenderDetails.setTenderID(tenderID);
                    double strpaidAmt = CommonMethods.round(amount - discountAmt + surchargeAmt, 2, BigDecimal.ROUND_HALF_UP);
                    // When the field matches the rounded total, the unrounded total is stored to
                    // keep its full precision; otherwise the typed value is stored as both amount
                    // and paid amount.
                    if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == strpaidAmt) {
                        mTenderDetails.setAmount(amount - discountAmt + surchargeAmt);
                        mTenderDetails.setPaidAmount(amount - discountAmt + surchargeAmt);
                    } else {
                        mTenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                        mTenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                    }

                    mTenderDetails.setSurchargeAmt(surchargeAmt);
                    mTenderDetails.setDiscountAmt(discountAmt);
                    mTenderDetails.setHasSurcharges(surchargeAmt > 0);
                    mTenderDetails.setTenderType(tenderType);
                    // Net payable is always the calculated total, even when the cashier typed a
                    // different paid amount.
                    mTenderDetails.setNetPayableAmt(amount - discountAmt + surchargeAmt);
                    // A surcharge type key is stored only when there is a surcharge, so a leftover
                    // key from an earlier lookup is not saved with a zero surcharge.
                    if (surchargeAmt != 0) {
                        mTenderDetails.setSurchargeTypeKey(surchargeKey);
                    }
                    // put overwrites the existing entry at key, so the edited tender keeps its
                    // position.
                    mSparseArray.put(key, mTenderDetails);
                }
                IvendPOSApp.getSingletonObject().setPaymentDetails(mSparseArray);
                // onBtnClick is called before onSaveClick, both on save and on cancel, which calls
                // only onBtnClick.
                if (selectionListener != null) {
                    selectionListener.onBtnClick();
                    selectionListener.onSaveClick();
                }
            } else {
                if (strArray[0] != null) {
                    // The first element holds a string resource ID as text, which is parsed back
                    // to an int for the alert.
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(strArray[0]), strArray[1], strArray[2]);
                }
            }
        } else {
            String[] strArray;
            strArray = cashValidation();
            if (strArray[0].equals("")) {
                SparseArray<TenderDetails> mSparseArray = IvendPOSApp.getSingletonObject().getPaymentDetails();
                int lastKey;
                // When entries already exist, the new one goes after the highest key.
                if (!isPaymentDetailsNull(mSparseArray)) {
                    lastKey = getLastKey(mSparseArray);
                    if (lastKey != -1) {
                        TenderDetails mTenderDetails = new TenderDetails();
                        mTenderDetails.setPaymentTypeKey(paymentTypeKey);
                        mTenderDetails.setTenderID(tenderID);
                        double strpaidAmt = CommonMethods.round(amount - discountAmt + surchargeAmt, 2, BigDecimal.ROUND_HALF_UP);
                        if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == strpaidAmt) {
                            mTenderDetails.setAmount(amount - discountAmt + surchargeAmt);
                            mTenderDetails.setPaidAmount(amount - discountAmt + surchargeAmt);
                        } else {
                            mTenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                            mTenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                        }
                        mTenderDetails.setSurchargeAmt(surchargeAmt);
                        mTenderDetails.setDiscountAmt(discountAmt);
                        if (surchargeAmt > 0) {
                            mTenderDetails.setHasSurcharges(true);
                        } else {
                            mTenderDetails.setHasSurcharges(false);
                        }
                        mTenderDetails.setNetPayableAmt(amount - discountAmt + surchargeAmt);
                        if (surchargeAmt != 0) {
                            mTenderDetails.setSurchargeTypeKey(surchargeKey);
                        }
                        mTenderDetails.setTenderType(tenderType);
                        // New entries are saved with showDelete set to false, whereas the edit
                        // path leaves that flag untouched.
                        mTenderDetails.setShowDelete(false);
                        // For example, keys 1 and 2 present gives the new cash entry key 3.
                        mSparseArray.put(lastKey + 1, mTenderDetails);
                    }
                } else {
                    // The first payment of a transaction starts a new SparseArray with the entry
                    // at key 1.
                    mSparseArray = new SparseArray<>();
                    TenderDetails mTenderDetails = new TenderDetails();
                    mTenderDetails.setPaymentTypeKey(paymentTypeKey);
                    mTenderDetails.setTenderID(tenderID);
                    double strpaidAmt = CommonMethods.round(amount - discountAmt + surchargeAmt, 2, BigDecimal.ROUND_HALF_UP);
                    if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == strpaidAmt) {
                        mTenderDetails.setAmount(amount - discountAmt + surchargeAmt);
                        mTenderDetails.setPaidAmount(amount - discountAmt + surchargeAmt);
                    } else {
                        mTenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                        mTenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                    }
                    mTenderDetails.setSurchargeAmt(surchargeAmt);
                    mTenderDetails.setDiscountAmt(discountAmt);
                    if (surchargeAmt > 0) {
                        mTenderDetails.setHasSurcharges(true);
                    } else {
                        mTenderDetails.setHasSurcharges(false);
                    }
                    mTenderDetails.setNetPayableAmt(amount - discountAmt + surchargeAmt);
                    if (surchargeAmt != 0) {
                        mTenderDetails.setSurchargeTypeKey(surchargeKey);
                    }
                    mTenderDetails.setTenderType(tenderType);
                    mTenderDetails.setShowDelete(false);
                    mSparseArray.put(1, mTenderDetails);

                }
                // The array is written back to the singleton, which covers the case where it was
                // newly created above.
                IvendPOSApp.getSingletonObject().setPaymentDetails(mSparseArray);
                if (selectionListener != null) {
                    selectionListener.onBtnClick();
                    selectionListener.onSaveClick();
                }
            } else {
                if (strArray[0] != null) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(strArray[0]), strArray[1], strArray[2]);
                }
            }
        }
    }

    /**
     * Cancel only closes the keyboard and notifies the host; it changes no payment details.
     */
    private void onCancelBtnClick() {
        //hide keyboard before exit this interface
        CommonMethods.hideSoftKeyboard(getActivity());
        if (selectionListener != null)
        {
            selectionListener.onBtnClick();
        }
    }

    /**
     * Function (getLastKey) To Get the Last Key from Sparse Array List, or -1 if it is empty
     */
    private int getLastKey(SparseArray<TenderDetails> mSAray) {
        int existkey = 0;
        if (mSAray.size() != 0) {
            mSAray.keyAt(mSAray.size() - 1);
            // SparseArray keeps its keys in ascending order, so the last index holds the largest
            // key.
            existkey = mSAray.keyAt(mSAray.size() - 1);
            Mylog.i(TAG, "LastKeyId" + existkey);
        } else {
            // -1 marks an empty array, so callers can tell it apart from a real key.
            existkey = -1;
        }
        return existkey;
    }

    /**
     * Null and empty arrays are handled the same way: either one makes the save path create a new
     * array.
     */
    private boolean isPaymentDetailsNull(SparseArray<TenderDetails> mSAray) {
        if (mSAray == null) {
            return true;
        } else
        if (mSAray != null && mSAray.size() == 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns three strings: an empty first element means the amount is acceptable, otherwise it
     * holds an error message resource ID and the second holds its custom text key.
     */
    private String[] cashValidation() {
        String[] strArray = new String[3];
        strArray[0] = "";
        if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == 0) {
            // The resource ID is stored as decimal text, so onSaveBtnClick can send the result
            // back through Integer.parseInt.
            strArray[0] = "" + R.string.Payment_PaybleAmountError;
            strArray[1] = "Payment_PaybleAmountError";
        }
        return strArray;
    }

    /**
     * Method To Set The Custom Language For General Views
     * @param viewer
     */

    private void setCustomTxt(View viewer) {
        // Labels are looked up in the given view, which is the same layout this fragment inflated
        // in onCreate.
        TextView cashPaymentTxt=(TextView)viewer.findViewById(R.id.Payment_Amount);
        TextView cashPaymentSurCharge=(TextView)viewer.findViewById(R.id.cashPaymentSurcharge);
        TextView cashPaymentDiscount=(TextView)viewer.findViewById(R.id.cashPaymentDiscount);

        CommonMethods.setFortRegular(getActivity(), cashPaymentTxt, cashPaymentSurCharge, cashPaymentDiscount);

        // When custom language text is enabled, the title and the three labels are replaced by the
        // strings stored under these keys; the title has been set by initToolbar before this runs.
        if (IvendPOSApp.isCustomTextNeeded){
            IvendPOSApp.setCustomLangText("Payment_Cash", title);
            IvendPOSApp.setCustomLangText("Payment_Amount",cashPaymentTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge",cashPaymentSurCharge);
            IvendPOSApp.setCustomLangText("Receipt_Discount",cashPaymentDiscount);
        }
    }
}
