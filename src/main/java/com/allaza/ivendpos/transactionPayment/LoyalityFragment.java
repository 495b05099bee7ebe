/*
 * Collects a loyalty tender payment. It shows the amount due and fills the loyalty ID from the
 * transaction or the customer record. On save it builds a TenderDetails and hands it to the host
 * activity through OnPaymentSelectionListener.onAuthorizePayment. The arguments decide whether a
 * new tender is sent (key -1) or the key of an existing tender, whose stored amount and ID are
 * preloaded. The whole view is inflated and wired in onCreate, so onCreateView only returns it and
 * the public swipe and scanner setters work only after onCreate. Card swipes save at once, while
 * typed or scanned IDs wait for the save button and its validation.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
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
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoyalityFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = LoyalityFragment.class.getName();
    private View viewer;
    private OnPaymentSelectionListener selectionListener;
    private ImageView loyaltyScanImgView;
    private ImageButton btnSave, btnBack;
    private EditText amountTxt, loyaltyIdEdTxt;
    private TextView loyaltyNumberTxt, amountCurrencyView, discountTxtView, surchargeTxtView;
    private ImageView loyaltyImgView;
    private String currencySymbol;

    /**
     * Amount at full precision. The field shows it rounded to two decimals, and it is stored
     * unrounded when the field still shows that rounded value.
     */
    private double amount;
    private int transactionType;
    private boolean isEditable = false;
    /**
     * Key of the edited tender in the app's payment details; only set when isEditable is true.
     */
    private int key;
    private String paymentTypeKey, tenderID, transactionID;
    /**
     * Joined in front of transactionID to form the tender's original reference number; drawn once
     * when the UI is set up.
     */
    private int randomNum;
    /**
     * Set only by the socket scanner setter; the saved ID is always read from the text field.
     */
    private String loyaltyNumber;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView title;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnPaymentSelectionListener, otherwise attaching fails with a
            // ClassCastException.
            selectionListener = (OnPaymentSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPaymentSelectionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            transactionType = b.getInt("TransactionType");
            isEditable = b.getBoolean("IsEditable");
            tenderID = b.getString("TenderID");
            paymentTypeKey = b.getString("PaymentTypeKey");
            transactionID = b.getString("TransactionID");

            // Editing takes the amount from the existing tender at key and ignores TotalAmt; a new
            // tender takes TotalAmt from the arguments.
            if (isEditable) {
                key = b.getInt("Key");
                TenderDetails tmpTender = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key);
                amount = tmpTender.getAmount();
            } else {
                amount = b.getDouble("TotalAmt");
            }
        }
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // Inflating here with no parent lets onCreate finish all setup before onCreateView, which
        // then returns this same view.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.checkorloyality_fragment, null, false);
        initializeUIComponents();
        initToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     return viewer;
    }

    private void initializeUIComponents() {


        loyaltyNumberTxt = (TextView) viewer.findViewById(R.id.check_loyalty_number_txt);
        amountCurrencyView = (TextView) viewer.findViewById(R.id.check_loyalty_default_currency);
        loyaltyImgView = (ImageView) viewer.findViewById(R.id.check_loyalty_img_view);
        amountTxt = (EditText) viewer.findViewById(R.id.check_loyalty_amt_ed_txt);
        loyaltyIdEdTxt = (EditText) viewer.findViewById(R.id.check_loyalty_number_values);
        discountTxtView = (TextView) viewer.findViewById(R.id.check_loyalty_discount_values_txt);
        surchargeTxtView = (TextView) viewer.findViewById(R.id.check_loyalty_surcharge_values);
        loyaltyScanImgView = (ImageView) viewer.findViewById(R.id.check_loyalty_number_camera_view);
        CommonMethods.setFortRegular(getActivity(), loyaltyNumberTxt, loyaltyIdEdTxt);
        CommonMethods.setFortRegularSemiBold(getActivity(), amountCurrencyView, amountTxt, discountTxtView, surchargeTxtView);
        randomNum = CommonUtils.get99Random();
        amountCurrencyView.setText(currencySymbol);
        discountTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        // Example: an amount of 12.3456 is rounded half-up to 12.35 before being formatted into
        // the field.
        amountTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));
        amountTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        loyaltyIdEdTxt.setInputType(InputType.TYPE_CLASS_TEXT);
        loyaltyImgView.setImageResource(R.drawable.zy_loyalty);

        // An edited tender keeps its loyalty ID in the cheque number field, so it is restored from
        // there; the lookup below may still overwrite it.
        if (isEditable) {
            TenderDetails tmpTender = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key);
            loyaltyIdEdTxt.setText(tmpTender.getChequeNo());
        }

        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
        dbHelper.open();
        // Priority: a loyalty ID already on the current transaction, then the selected customer's
        // ID from the database, otherwise an empty field with the scan icon.
        String loyaltyNumber = IvendPOSApp.getSingletonObject().getTrxTransaction().getLoyaltyId();
        if (null != loyaltyNumber && !loyaltyNumber.equals("")) {
            // The field's key listener is stored in its tag and left in place, so this ID stays
            // editable and the scan icon stays visible.
            loyaltyIdEdTxt.setTag(loyaltyIdEdTxt.getKeyListener());
            loyaltyIdEdTxt.setText(loyaltyNumber);
            loyaltyScanImgView.setVisibility(View.VISIBLE);
        } else {
            loyaltyNumber = dbHelper.getCustomerLoyaltyID(IvendPOSApp.getSingletonObject().getCustomerKey());
            if (null != loyaltyNumber && !loyaltyNumber.equals("")) {
                loyaltyIdEdTxt.setText(loyaltyNumber);
                // Clearing the key listener makes the customer's ID read-only, and the scan option
                // is hidden.
                loyaltyIdEdTxt.setKeyListener(null);
                loyaltyScanImgView.setVisibility(View.GONE);
            } else {
                loyaltyScanImgView.setVisibility(View.VISIBLE);
            }
        }
        // Closed on every path, including when only the transaction's ID was used.
        dbHelper.close();
        setCustomTxt(viewer);
        loyaltyScanImgView.setOnClickListener(this);
    }

    private void initToolbar(){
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
        title.setText(getResources().getString(R.string.Payment_Check));
        if(IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Payment_Loyalty", getActivity(), R.string.Payment_Loyalty));
            loyaltyNumberTxt.setText(IvendPOSApp.getCustomLangText("Payment_LoyaltyId", getActivity(), R.string.Payment_LoyaltyId));
        }else {
            title.setText(getResources().getString(R.string.Payment_Loyalty));
            loyaltyNumberTxt.setText(getResources().getString(R.string.Payment_LoyaltyId));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_loyalty_number_camera_view:
                OnLoyaltyScanClick();
                break;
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
        // Index 0 holds the error message resource id as text and is empty when valid; index 1
        // holds the custom-text key for the same message.
        String[] validationInfo = chequeValidation();
        //Common Validation Check
        if (validationInfo[0].equals("")) {
            if (null != selectionListener ) {
                // -1 asks the listener for a new tender, otherwise the edited tender's key is
                // passed. Track data is null because the ID was typed or scanned, not swiped.
                if (isEditable)
                    saveLoyaltyCardDetails(key, null, null, null);
                else
                    saveLoyaltyCardDetails(-1, null, null, null);
            }

        } else {
            if (validationInfo[0] != null) {
                // The resource id is parsed back from its string form for the alert.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(validationInfo[0]), validationInfo[1], validationInfo[2]);
            }
        }

    }
    /**
     * Builds the tender from the arguments and current field values and sends it to the listener
     * with key1. Surcharge and discount are fixed at zero, so the net payable equals the amount.
     */
    private void saveLoyaltyCardDetails(int key1, String track1Data, String track2Data, String track3Data) {

                TenderDetails tenderDetails = new TenderDetails();
                tenderDetails.setTenderID(tenderID);
                tenderDetails.setPaymentTypeKey(paymentTypeKey);
                double value = CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP);
                // Comparing with the rounded amount keeps full precision when the field is
                // unchanged: amount 12.3456 shows 12.35, so reading 12.35 stores 12.3456, while an
                // entry of 12.00 stores 12.00.
                if (CommonUtils.getDoubleValueForEDTxt(amountTxt) == value) {
                    tenderDetails.setAmount(amount);
                    tenderDetails.setPaidAmount(amount);
                } else {
                    tenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
                    tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
                }
                // The loyalty ID is carried in the cheque number field, which is where the edit
                // path reads it back.
                tenderDetails.setChequeNo(loyaltyIdEdTxt.getText().toString().trim());
                tenderDetails.setTenderType(transactionType);
                // An int plus a String concatenates; for example, a random number 42 and
                // transaction ID T100 give 42T100.
                tenderDetails.setCardOriginalRefNo(randomNum + transactionID);
                tenderDetails.setCurrentDate(getCurrentDateFomat());
                tenderDetails.setHasCardSwipe(false);
                tenderDetails.setSurchargeAmt(0.0);
                tenderDetails.setDiscountAmt(0.0);
                tenderDetails.setHasSurcharges(false);
                tenderDetails.setNetPayableAmt(tenderDetails.getAmount());
                tenderDetails.setTrack1Data(track1Data);
                tenderDetails.setTrack2Data(track2Data);
                tenderDetails.setTrack3Data(track3Data);
                selectionListener.onAuthorizePayment(tenderDetails, key1);

            }

    private void onCancelBtnClick() {
        // Both toolbar actions and the scan icon close the keyboard first and then defer to the
        // host; with no listener nothing else happens.
        CommonMethods.hideSoftKeyboard(getActivity());
        if (null != selectionListener)
            selectionListener.onBtnClick();
    }

    private void OnLoyaltyScanClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        if (null != selectionListener)
            selectionListener.OnLoyaltyScanClick();
    }

    /**
     * Checks run in order and stop at the first failure: an empty amount, an amount that reads as
     * zero, then a loyalty ID that is blank after trimming. Index 2 is left unset.
     */
    private String[] chequeValidation() {
        String[] info = new String[3];
        info[0] = "";
        if (amountTxt.getText().toString().equals("")) {
            info[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            info[1] = "Payment_PaybleAmountError";
        } else if (CommonUtils.getDoubleValueForEDTxt(amountTxt) == 0) {
            info[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            info[1] = "Payment_PaybleAmountError";
        } else if (loyaltyIdEdTxt.getText().toString().trim().equals("")) {
            info[0] = String.valueOf(R.string.Loyalty_LoyaltyIdForRegisterationRequired);
            info[1] = "Loyalty_LoyaltyIdForRegisterationRequired";
        }
        return info;
    }

    private String getCurrentDateFomat() {

        // The English locale keeps the digits ASCII whatever the device locale, and the pattern
        // gives a date with no time part.
        SimpleDateFormat imageDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateTimeString = null;
        try {
            Date date = new Date();
            dateTimeString = imageDateFormat.format(date);

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return dateTimeString;
    }

    public void setLoyaltyCardDataSwipe(String[] data) {
        // The array must hold at least four entries. Entry 3 is taken as the card number, shown,
        // and saved at once in the track 1 slot.
        String cardNumber = data[3];
        loyaltyIdEdTxt.setText(cardNumber);
        if (isEditable) {
            saveLoyaltyCardDetails(key, cardNumber, null, null);
        }else {
            saveLoyaltyCardDetails(-1, cardNumber, null, null);
        }
    }


    public void setLoyaltyCardDataSwipe(SwipeCardDetail swipeCardDetail) {
        String track1Data = "";
        String track2Data = "";
        String track3Data = "";

        // Only the first non-empty track, checked 1 then 2 then 3, is kept, and the others stay
        // empty strings rather than null. For example, an empty track 1 with tracks 2 and 3 filled
        // keeps only track 2.
        if (swipeCardDetail.getTrack1Data() != null && !swipeCardDetail.getTrack1Data().equals("")) {
            track1Data = swipeCardDetail.getTrack1Data();
        } else if (swipeCardDetail.getTrack2Data() != null && !swipeCardDetail.getTrack2Data().equals("")) {
            track2Data = swipeCardDetail.getTrack2Data();
        } else if (swipeCardDetail.getTrack3Data() != null && !swipeCardDetail.getTrack3Data().equals("")) {
            track3Data = swipeCardDetail.getTrack3Data();
        }

        // The kept track's raw content becomes the shown loyalty ID; if all tracks are empty, the
        // field keeps its current text.
        if (!track1Data.equals("")) {
            loyaltyIdEdTxt.setText(track1Data);
        } else if (!track2Data.equals("")) {
            loyaltyIdEdTxt.setText(track2Data);
        } else if (!track3Data.equals("")) {
            loyaltyIdEdTxt.setText(track3Data);
        }

        // A swipe saves at once and skips chequeValidation.
        if (isEditable) {
            saveLoyaltyCardDetails(key, track1Data, track2Data, track3Data);
        }else {
            saveLoyaltyCardDetails(-1, track1Data, track2Data, track3Data);
        }

    }


    /**
     * Only fills the field; saving still needs the save button and its validation.
     */
    public void setLoyaltyCardNumSocketScanner(String loyaltyNumber) {
        this.loyaltyNumber = loyaltyNumber;
        loyaltyIdEdTxt.setText(loyaltyNumber);
    }

    /**
     * These labels are locals, separate from the amountTxt field. They only get fonts and, when
     * custom text is on, custom labels looked up by key.
     */
    private void setCustomTxt(View view) {
        TextView amountTxt = (TextView) view.findViewById(R.id.check_loyalty_payment_amount);
        TextView discountTxt = (TextView) view.findViewById(R.id.check_loyalty_discount_txt);
        TextView surchargeTxt = (TextView) view.findViewById(R.id.check_loyalty_surcharge_txt);
        CommonMethods.setFortRegular(getActivity(), amountTxt, discountTxt, surchargeTxt);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", amountTxt);
            IvendPOSApp.setCustomLangText("Receipt_Discount", discountTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surchargeTxt);
        }
    }

}
