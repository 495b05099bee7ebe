/*
 * Screen for entering an on-account payment amount. onCreate reads the credit-limit setting from
 * the product database. onCreateView reads the arguments, either editing the tender stored at a
 * key in the app-wide payment details or starting a new one from a total. Saving validates the
 * amount and builds a TenderDetails with no surcharge or discount. When the credit limit is
 * checked, the tender goes to the listener's onAuthorizePayment. Otherwise it is written straight
 * into the shared SparseArray and the listener is notified. The host activity must implement
 * OnPaymentSelectionListener.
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
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OnAccountFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = "OnAccountFragment";
    private View viewer;
    private Toolbar toolbar;
    private ImageButton btnSave;
    private ImageButton btnBack;
    private TextView title;
    private AppCompatActivity activity;
    private OnPaymentSelectionListener selectionListener;
    /**
     * Copied into the saved tender as its tender type.
     */
    private int transactionType;
    private boolean isEditable = false;
    private String tenderID;
    private String paymentTypeKey;
    /**
     * Key of the tender being edited in the shared payment details; only read when isEditable is
     * true.
     */
    private int key;
    /**
     * Unrounded amount, kept so an unchanged entry can be saved at full precision rather than at
     * the two-decimal value shown.
     */
    private double amount;
    /**
     * Prefixed to transactionID to form the tender's card reference number.
     */
    private int randomNum;
    private String transactionID;
    /**
     * Chooses the save path: true defers storage to the listener's authorization, false stores the
     * tender directly.
     */
    private boolean checkCustomerCreditLimit = false;
    private String currencySymbol;
    private TextView amountCurrencyView;
    private EditText amountEditText;
    private TextView surchargeTxtView;
    private TextView discountTxtView;

    private ImageView onAccountImgView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            selectionListener = (OnPaymentSelectionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface the host activity lacks.
            throw new ClassCastException(activity.toString() + " must implement OnPaymentSelectionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InvProductDBHelper invProdHelper = new InvProductDBHelper();
        invProdHelper.open();
        checkCustomerCreditLimit = invProdHelper.checkCustomerCreditLimit();
        invProdHelper.close();
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getArguments() != null) {
            transactionType = getArguments().getInt("TransactionType");
            isEditable = getArguments().getBoolean("IsEditable");
            tenderID = getArguments().getString("TenderID");
            paymentTypeKey = getArguments().getString("PaymentTypeKey");
            transactionID = getArguments().getString("TransactionID");
            if (isEditable) {
                key = getArguments().getInt("Key");
                // In edit mode the amount comes from the tender already stored under key, so that
                // key is expected to exist in the shared payment details.
                TenderDetails tenderDetails = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key);
                amount = tenderDetails.getAmount();
            } else {
                amount = getArguments().getDouble("TotalAmt");
            }
        }

        // Reuses the cash payment layout; the amount field has the id et_expdate.
        viewer = inflater.inflate(R.layout.cash_right_fragment, container, false);
        initializeUIComponents();
        initToolbar();
        return viewer;
    }

    private void initializeUIComponents() {
        amountCurrencyView = (TextView) viewer.findViewById(R.id.defaultCurrencyAmount);
        amountEditText = (EditText) viewer.findViewById(R.id.et_expdate);
        surchargeTxtView = (TextView) viewer.findViewById(R.id.surchargeAmt);
        discountTxtView = (TextView) viewer.findViewById(R.id.cashDiscountAmt);
        onAccountImgView = (ImageView) viewer.findViewById(R.id.cash_img_view);
        CommonMethods.setFortRegularSemiBold(getActivity(), amountCurrencyView, amountEditText, surchargeTxtView, discountTxtView);

        // Drawn once per view creation, so every save from this view uses the same reference
        // prefix.
        randomNum = CommonUtils.get99Random();
        amountCurrencyView.setText(currencySymbol);
        discountTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
        surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0));
        // Shows the amount rounded half-up to two places; for example 12.345 is passed to
        // getDoubleFormat as 12.35.
        amountEditText.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        onAccountImgView.setImageResource(R.drawable.zy_on_account);
        setCustomTxt(viewer);
    }

    private void initToolbar() {
        toolbar = (Toolbar) viewer.findViewById(R.id.product_toolbar);
        activity = (AppCompatActivity) getActivity();
        // The fragment's toolbar becomes the activity's action bar, and the default title is
        // hidden so that only the custom title TextView shows.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setTitle("");

        btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        // The filter button is reused as the save button, and onClick routes it by this id to
        // onSaveBtnClick.
        btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);

        title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Payment_OnAccount", getActivity(), R.string.Payment_OnAccount));
        } else {
            title.setText(getResources().getString(R.string.Payment_OnAccount));
        }

        CommonMethods.setFortDisplayBold(getActivity(), title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button_toolbar:
                onCancelBtnClick();
                break;
            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;
        }
    }

    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        String[] errArray = onAccountValidation();
        // An empty first slot means every validation check passed.
        if (errArray[0].equals("")) {

            if (selectionListener != null) {
                // With credit limit checking on, the tender is not stored here; the listener
                // receives it along with the edit key, or -1 for a new tender.
                if (checkCustomerCreditLimit) {
                    TenderDetails tenderDetails = new TenderDetails();
                    tenderDetails.setTenderID(tenderID);
                    tenderDetails.setPaymentTypeKey(paymentTypeKey);
                    double amt = CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP);
                    // Exact comparison with the rounded original. If amount is 12.345, the field
                    // shows 12.35; leaving 12.35 saves 12.345, while typing 12.30 saves 12.30.
                    if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == amt) {
                        tenderDetails.setAmount(amount);
                        tenderDetails.setPaidAmount(amount);
                    } else {
                        tenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                        tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                    }
                    tenderDetails.setTenderType(transactionType);
                    // The int and the string are concatenated, so 42 and "T100" give "42T100".
                    tenderDetails.setCardOriginalRefNo(randomNum + transactionID);
                    tenderDetails.setCurrentDate(getCurrentDateFomat());
                    tenderDetails.setHasCardSwipe(false);
                    tenderDetails.setSurchargeAmt(0);
                    tenderDetails.setDiscountAmt(0);
                    tenderDetails.setHasSurcharges(false);
                    // With surcharge and discount fixed at zero, the net payable equals the
                    // amount.
                    tenderDetails.setNetPayableAmt(tenderDetails.getAmount());
                    if (isEditable) {
                        selectionListener.onAuthorizePayment(tenderDetails, key);

                    } else {
                        selectionListener.onAuthorizePayment(tenderDetails, -1);
                    }

                } else {
                    TenderDetails tenderDetails = new TenderDetails();
                    tenderDetails.setTenderID(tenderID);
                    tenderDetails.setPaymentTypeKey(paymentTypeKey);
                    double amt = CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP);
                    // Same rule as the credit-limit branch: an unchanged field keeps the unrounded
                    // amount.
                    if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == amt) {
                        tenderDetails.setAmount(amount);
                        tenderDetails.setPaidAmount(amount);
                    } else {
                        tenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                        tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                    }
                    tenderDetails.setTenderType(transactionType);
                    tenderDetails.setCardOriginalRefNo(randomNum + transactionID);
                    tenderDetails.setCurrentDate(getCurrentDateFomat());
                    tenderDetails.setHasCardSwipe(false);
                    tenderDetails.setSurchargeAmt(0);
                    tenderDetails.setDiscountAmt(0);
                    tenderDetails.setHasSurcharges(false);
                    tenderDetails.setNetPayableAmt(tenderDetails.getAmount());
                    if (isEditable) {
                        // Edit mode replaces the tender at its existing key.
                        SparseArray<TenderDetails> paymentDetail = IvendPOSApp.getSingletonObject().getPaymentDetails();
                        if (paymentDetail != null) {
                            paymentDetail.put(key, tenderDetails);
                        }
                        IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetail);
                    } else {
                        SparseArray<TenderDetails> paymentDetail = IvendPOSApp.getSingletonObject().getPaymentDetails();
                        // A new tender goes one key past the highest existing key. SparseArray
                        // keys are sorted, so for keys {1, 2, 5} it is stored at 6. A null or
                        // empty array starts a new one at key 1.
                        int lastKey = 0;
                        if (paymentDetail != null && paymentDetail.size() > 0) {
                            lastKey = getLastKey(paymentDetail);
                            // getLastKey returns -1 only for an empty array, which the size check
                            // above already excludes.
                            if (lastKey != -1) {
                                paymentDetail.put(lastKey + 1, tenderDetails);
                            }
                        } else {
                            paymentDetail = new SparseArray<>();
                            paymentDetail.put(++lastKey, tenderDetails);
                        }
                        IvendPOSApp.getSingletonObject().setPaymentDetails(paymentDetail);
                    }
                    // onBtnClick is called before onSaveClick, the same close call that the back
                    // button makes.
                    if (selectionListener != null) {
                        selectionListener.onBtnClick();
                        selectionListener.onSaveClick();
                    }
                }
            }
        } else {
            if (errArray[0] == null)
                return;
            // Slot 0 holds a resource id as text and is parsed back to an int. Slot 1 is the
            // custom-text key. Slot 2 is a preformatted message, set only for the special-order
            // limit.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(errArray[0]), errArray[1], errArray[2]);
        }
    }


    private void onCancelBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        if (selectionListener != null) {
            selectionListener.onBtnClick();
        }
    }

    /**
     * Returns three slots: an error id (empty when valid), a custom-text key, and an optional
     * formatted message.
     */
    private String[] onAccountValidation() {
        String[] errorArray = new String[3];
        errorArray[0] = "";
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (amountEditText.getText().toString().equals("")) {
            // An empty field and a zero amount produce the same error.
            errorArray[0] = R.id.cashAmountEditText + "";
            errorArray[1] = "Payment_PaybleAmountError";
        } else if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == 0) {
            errorArray[0] = R.id.cashAmountEditText + "";
            errorArray[1] = "Payment_PaybleAmountError";
        } else if (trxTransaction != null && trxTransaction.getTrxType() != null
                && trxTransaction.getTrxType().equalsIgnoreCase("Special Order")) {
            // For special orders, the amount may not exceed the advance minus the advance computed
            // from the surcharges. With an advance of 100 and a computed 30, the remainder is 70,
            // so 80 is rejected. The check applies only while the remainder is above zero.
            SalesEditSurchargeCalculation surchargeCalculation = new SalesEditSurchargeCalculation(getActivity());
            double amt = surchargeCalculation.getAdvanceAmountSalesEdit(trxTransaction.getTransactionSurchargeArr());
            double remainAmt = trxTransaction.getAdvanceAmt() - amt;
            double editTxtAmt = CommonUtils.getDoubleValueForEDTxt(amountEditText);
            if (remainAmt > 0 && editTxtAmt > remainAmt) {
                errorArray[0] = String.valueOf(R.string.Payment_OnAccountAmountError);
                errorArray[1] = "Payment_OnAccountAmountError";
                if (IvendPOSApp.isCustomTextNeeded) {
                    // The custom message is used only when its key maps to a non-null value;
                    // otherwise the built-in string is formatted.
                    if(IvendPOSApp.customStringHasMap.containsKey("Payment_OnAccountAmountError") && IvendPOSApp.customStringHasMap.get("Payment_OnAccountAmountError") != null) {
                        errorArray[2] = String.format(IvendPOSApp.customStringHasMap.get("Payment_OnAccountAmountError"), currencySymbol + remainAmt);
                    } else {
                        errorArray[2] = String.format(getResources().getString(R.string.Payment_OnAccountAmountError), currencySymbol + remainAmt);
                    }
                } else {
                    errorArray[2] = String.format(getResources().getString(R.string.Payment_OnAccountAmountError), currencySymbol + remainAmt);
                }

            }
        }
        return errorArray;
    }

    /**
     * Date-only text in yyyy-MM-dd with an English locale, or null if formatting throws.
     */
    private String getCurrentDateFomat() {
        String currentDateTimeString = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            currentDateTimeString = dateFormat.format(new Date());
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return currentDateTimeString;
    }

    private void setCustomTxt(View viewer) {
        TextView lblPaymentAmount = (TextView) viewer.findViewById(R.id.Payment_Amount);
        TextView lblSurchargeAmount = (TextView) viewer.findViewById(R.id.cashPaymentSurcharge);
        TextView lblReceiptDiscount = (TextView) viewer.findViewById(R.id.cashPaymentDiscount);
        CommonMethods.setFortRegular(getActivity(), lblPaymentAmount, lblSurchargeAmount, lblReceiptDiscount);
        // Label text is replaced only when custom language text is enabled; fonts are applied
        // either way.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", lblPaymentAmount);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", lblSurchargeAmount);
            IvendPOSApp.setCustomLangText("Receipt_Discount", lblReceiptDiscount);
        }
    }

    /**
     * Returns the highest key, which is the last position in the sorted SparseArray, or -1 when
     * the array is empty.
     */
    private int getLastKey(SparseArray<TenderDetails> paymentDetails) {
        int lastKey = -1;
        if (paymentDetails.size() != 0) {
            int position = paymentDetails.size() - 1;
            paymentDetails.keyAt(position);
            lastKey = paymentDetails.keyAt(position);
        }
        return lastKey;
    }
}
