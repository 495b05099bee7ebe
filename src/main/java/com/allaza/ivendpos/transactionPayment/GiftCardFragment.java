/*
 * Collects a tender paid by gift card, or by store credit when the TransactionType argument equals
 * the StoreCredit tender type, and sends it to the host activity for authorization. onCreate
 * inflates and wires the view from the arguments, so onCreateView only refreshes the type label
 * and returns that same view. The card number comes from typing, onReceiveGiftCardNumber, a socket
 * scanner or one of two swipe handlers. The swipe and socket scanner paths also look the card up.
 * The giftCard and isCardSwipe fields carry this state until save validates the input, builds a
 * TenderDetails and passes it to onAuthorizePayment.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class contains gift card implementation
 */
public class GiftCardFragment extends BaseFragment
                              implements View.OnClickListener{

    private static final String TAG = "GiftCardFragment";

    private View viewer;
    // ui componentes
    private LinearLayout giftCardLinearLayout;
    private EditText amountEdTxt, giftCardNumEdTxt;
    private TextView amountCurrencyView, giftCardTypeTxt, discountView, surchargeView;
    private TextView giftCardType, giftCardNumber;
    private ImageView giftCardImgView, giftCardScanImg;
    //toolbar
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView title;
    private ImageButton btnBack, btnSave;
    /**
     * Host activity, cast in onAttach; it receives the save, cancel, type-selection and scan
     * requests.
     */
    private OnPaymentSelectionListener selectionListener;
    /**
     * Tender type from the arguments; it is compared with StoreCredit throughout to choose between
     * store credit and gift card behaviour.
     */
    private int transactionType;
    private String tenderID, paymentTypeKey;
    private String currencySymbol;
    /**
     * Current gift certificate or store credit definition. It is set from GiftCertificateLogic in
     * store credit mode, by updateGiftCardType, or by a successful lookup. Its type, id and
     * product key go into the tender, and the duplicate check relies on it.
     */
    private GiftCardCertificate giftCard;
    private String transactionID;
    /**
     * Amount due from the arguments, kept unrounded so that an unchanged amount field pays the
     * exact value.
     */
    private double amount;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transactionType = getArguments().getInt("TransactionType");
            tenderID = getArguments().getString("TenderID");
            paymentTypeKey = getArguments().getString("PaymentTypeKey");
            transactionID = getArguments().getString("TransactionID");
            amount = getArguments().getDouble("TotalAmt");
        }
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // Because the view is inflated here and not in onCreateView, every widget exists once
        // onCreate has run, so the number setters can be called before the fragment is displayed.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.gift_card_fragment, null, false);

        initializeUIComponents();
        initToolbar();
    }

    private void initializeUIComponents() {

        //edit text view
        amountEdTxt = (EditText) viewer.findViewById(R.id.gift_card_amt_ed_txt);

        //text view
        amountCurrencyView = (TextView) viewer.findViewById(R.id.gift_card_default_currency);
        //image view
        giftCardLinearLayout = (LinearLayout) viewer.findViewById(R.id.gift_card_sel_layout);
        giftCardScanImg = (ImageView) viewer.findViewById(R.id.gift_card_number_camera_view);
        giftCardImgView = (ImageView) viewer.findViewById(R.id.gift_card_img_view);

        giftCardNumEdTxt = (EditText) viewer.findViewById(R.id.gift_card_number_values);
        // Any change to the number, typed or set in code, clears isCardSwipe, so the swipe
        // handlers must set the flag only after setText.
        giftCardNumEdTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { isCardSwipe = false; }
        });
        giftCardTypeTxt = (TextView) viewer.findViewById(R.id.gift_card_type_values);

        discountView = (TextView) viewer.findViewById(R.id.gift_card_discount_values_txt);
        surchargeView = (TextView) viewer.findViewById(R.id.gift_card_surcharge_values);

        giftCardType = (TextView) viewer.findViewById(R.id.gift_card_type_txt);
        giftCardNumber = (TextView) viewer.findViewById(R.id.gift_card_number_txt);

        ImageView imgView = (ImageView) viewer.findViewById(R.id.gift_card_type_img_view);

        CommonMethods.setFortRegular(getActivity(), giftCardNumEdTxt, giftCardTypeTxt);
        CommonMethods.setFortRegularSemiBold(getActivity(), amountEdTxt, amountCurrencyView
        , discountView, surchargeView);

        discountView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        surchargeView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));

        amountCurrencyView.setText(currencySymbol);
        // Shows the amount rounded half up to two places, for example 12.3456 as 12.35.
        // onSaveBtnClick compares the field against this same rounding.
        amountEdTxt.setText("" + CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));

        amountEdTxt.setFilters(new InputFilter[] {
                new DecimalDigitsInputFilter()
        });

        // Store credit uses the store credit number label, and gift cards use the gift card number
        // label; both modes use the gift certificate type label.
        if (IvendPOSApp.isCustomTextNeeded) {
            if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
                IvendPOSApp.setCustomLangText("Transaction_GiftCertificate", giftCardType);
                IvendPOSApp.setCustomLangText("Payment_StoreCreditNumber", giftCardNumber);
            } else {
                IvendPOSApp.setCustomLangText("Transaction_GiftCertificate", giftCardType);
                IvendPOSApp.setCustomLangText("Payment_GiftCardNumber", giftCardNumber);
            }
        } else {
            if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
                giftCardType.setText(getResources().getString(R.string.Transaction_GiftCertificate));
                giftCardNumber.setText(getResources().getString(R.string.Payment_StoreCreditNumber));
            } else {
                giftCardType.setText(getResources().getString(R.string.Transaction_GiftCertificate));
                giftCardNumber.setText(getResources().getString(R.string.Payment_GiftCardNumber));
            }
        }

        setCustomTxt(viewer);

        //callBack - Listeners
        if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
            giftCardImgView.setImageResource(R.drawable.zy_store_credit);
            imgView.setVisibility(View.GONE);
            giftCard = GiftCertificateLogic.getStoreCredit();
            if (giftCard != null) {
                giftCardTypeTxt.setText(giftCard.getDescription());
                // The number field is made editable with a white background only when a store
                // credit definition exists.
                giftCardNumEdTxt.setFocusable(true);
                giftCardNumEdTxt.setEnabled(true);
                giftCardNumEdTxt.setClickable(true);
                giftCardNumEdTxt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        } else {
            giftCardImgView.setImageResource(R.drawable.zy_gift_card);
            giftCardLinearLayout.setOnClickListener(this);
            imgView.setOnClickListener(this);
        }

        // The camera icon asks for a scan in both modes.
        giftCardScanImg.setOnClickListener(this);

    }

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
        // The filter button is reused as the save button by swapping its image.
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);

        title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue())
                IvendPOSApp.setCustomLangText("Payment_StoreCredit", title);
            else IvendPOSApp.setCustomLangText("Scan_ScanGC", title);

        } else {
            if (transactionType != -1 && transactionType == IvendEnums.TenderType.StoreCredit.getValue())
                title.setText(getResources().getString(R.string.Payment_StoreCredit));
            else title.setText(getResources().getString(R.string.Scan_ScanGC));
        }

        CommonMethods.setFortDisplayBold(getActivity(), title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshes the type label from giftCard, which updateGiftCardType may have changed while
        // the view was not shown.
        if (giftCard != null) giftCardTypeTxt.setText(giftCard.getDescription());
        return viewer;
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
        case R.id.gift_card_number_camera_view:
            GiftCardScanClick();
            break;
        case R.id.gift_card_sel_layout:
            onGiftCardTypeClick();
            break;
        case R.id.gift_card_type_img_view:
            onGiftCardTypeClick();
            break;

        }
    }

    private void onSaveBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        // Store credit skips the lookup. For gift cards the card and type label are refreshed
        // from the entered number.
        if (transactionType != IvendEnums.TenderType.StoreCredit.getValue()) fetchGiftCardDetails(giftCardNumEdTxt.getText().toString().trim());
        String[] errorDetails = giftCardValidation();
        // An empty first element means every check passed.
        if (errorDetails[0].equals("")) {
            if (selectionListener != null) {
                TenderDetails tenderDetails = new TenderDetails();
                tenderDetails.setPaymentTypeKey(paymentTypeKey);
                tenderDetails.setTenderID(tenderID);
                double roundValue = (CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP));
                // When the field still equals the rounded amount, the unrounded amount is sent so
                // that no fraction is lost: an amount of 12.3456 with the field at 12.35 pays
                // 12.3456, while a field edited to 10 pays 10. The test is exact double equality.
                if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == roundValue) {
                    tenderDetails.setAmount(amount);
                    tenderDetails.setPaidAmount(amount);
                    tenderDetails.setNetPayableAmt(amount);
                } else {
                    tenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
                    tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
                    tenderDetails.setNetPayableAmt(CommonUtils.getDoubleValueForEDTxt(amountEdTxt));
                }
                tenderDetails.setGiftCardNum(giftCardNumEdTxt.getText().toString().trim());
                // Type, id and key are set only when a card is known. Store credit always has one
                // after validation; a gift card can pass validation without one, and then these
                // stay unset.
                if (giftCard != null) {
                    tenderDetails.setGiftCardType(giftCard.getGiftCertificateType());
                    tenderDetails.setGiftCardId(giftCard.getId());
                    tenderDetails.setGiftCardKey(giftCard.getProductKey());
                }
                tenderDetails.setTenderType(transactionType);
                // The original reference number is the result of CommonUtils.get99Random followed
                // by the transaction id.
                String orgRefNo = CommonUtils.get99Random() + transactionID;
                tenderDetails.setCardOriginalRefNo(orgRefNo);
                String date = getCurrentDateFomat();
                tenderDetails.setCurrentDate(date);
                // True only if the last change to the number came from a swipe handler.
                tenderDetails.setHasCardSwipe(isCardSwipe);
                // No surcharge or discount applies here, which matches the zero values shown on
                // screen.
                tenderDetails.setSurchargeAmt(0.0);
                tenderDetails.setDiscountAmt(0.0);
                tenderDetails.setHasSurcharges(false);
                selectionListener.onAuthorizePayment(tenderDetails, -1);
            }
        } else {
            // The first element is a string resource id, parsed back to int for the alert, and the
            // second is the custom-text key. giftCardValidation never sets the third, so null is
            // passed.
            if (errorDetails[0] != null) showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    Integer.parseInt(errorDetails[0]), errorDetails[1], errorDetails[2]);
            else return;
        }
    }

    /**
     * Updates the giftCard field and the type label when the lookup finds a card.
     */
    private void fetchGiftCardDetails(String cardNum) {
        // A null result leaves the previous giftCard and label in place, so a number with no match
        // keeps whatever type was chosen earlier.
        GiftCardCertificate giftCard = GiftCertificateLogic.getGiftCard(cardNum);
        if (giftCard != null) {
            this.giftCard = giftCard;
            giftCardTypeTxt.setText(giftCard.getDescription());
        }
    }

    private void onCancelBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        // Cancel is handled entirely by the host.
        if (selectionListener != null) selectionListener.onBtnClick();
    }

    private void onGiftCardTypeClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        // Delegates the type choice to the host, passing -1.
        if (selectionListener != null) selectionListener.onGiftCardSelected(-1);
    }

    private void GiftCardScanClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        if (selectionListener != null) selectionListener.onGiftCardScan();
    }

    public void updateGiftCardType(GiftCardCertificate giftCard) {
        // Only stores the card; the type label is refreshed in onCreateView, not here.
        this.giftCard = giftCard;
    }

    private String[] giftCardValidation() {
        // The result holds a resource id as a string, a custom-text key and an unused slot. Checks
        // stop at the first failure, in this order: empty amount, zero amount, then the store
        // credit rules or, for gift cards, an empty number and a duplicate.
        String[] errorDetails = new String[3];
        errorDetails[0] = "";

        if (amountEdTxt.getText().toString().equals("")) {
            errorDetails[0] = "" + R.string.Alert_EnterPayAmount;
            errorDetails[1] = "" + "Payment_PaybleAmountError";
        } else if (CommonUtils.getDoubleValueForEDTxt(amountEdTxt) == 0.0) {
            errorDetails[0] = "" + R.string.Alert_EnterPayAmount;
            errorDetails[1] = "" + "Payment_PaybleAmountError";
        } else if (transactionType == IvendEnums.TenderType.StoreCredit.getValue()) {
            // Store credit needs a definition, and also a number unless that definition is system
            // generated; for example, a SystemGenerated store credit passes with an empty number
            // field.
            if (giftCard == null) {
                errorDetails[0] = "" + R.string.Alert_StoreCreditNotDefined;
                errorDetails[1] = "" + "Payment_StoreCreditNotDefinedError";
            } else if (giftCard != null && giftCard.getGiftCertificateType() != IvendEnums.GiftCertificateType.SystemGenerated.getValue() &&
                    giftCardNumEdTxt.getText().toString().trim().equals("")) {
                errorDetails[0] = "" + R.string.Alert_EnterStoreCreditNumber;
                errorDetails[1] = "" + "Payment_StoreCreditNumberError";
            }
        }  else if (giftCardNumEdTxt.getText().toString().trim().equals("")) {
            errorDetails[0] = "" + R.string.Alert_Enter_GiftCardNumber;
            errorDetails[1] = "" + "Payment_GiftCertificateNumberError";
        } else if (isGiftCardAlreadyExist(giftCardNumEdTxt.getText().toString().trim())) {
            errorDetails[0] = "" + R.string.Alert_GiftCardAlreadyExist;
            errorDetails[1] = "" + "Payment_GCExistError";
        }
        return errorDetails;
    }

    private boolean isGiftCardAlreadyExist(String giftCardNum) {
        boolean isExist = false;
        // Tenders already added to the sale, held in the app singleton and read here by index
        // through their SparseArray keys.
        SparseArray<TenderDetails> saveTenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (saveTenders != null && saveTenders.size() > 0) {
            for (int i = 0; i < saveTenders.size(); i++) {
                int key = saveTenders.keyAt(i);
                TenderDetails tenderDetails = saveTenders.get(key);
                if (tenderDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue()) {
                    // A duplicate needs the same product key as the current giftCard and the same
                    // number. If card 1234 was already paid with key A, then 1234 with key A is
                    // blocked but 1234 with key B is not. With no current giftCard nothing
                    // matches.
                    if (tenderDetails.getGiftCardKey() != null && giftCard != null
                        && tenderDetails.getGiftCardKey().equals(giftCard.getProductKey())
                        && tenderDetails.getGiftCardNum().equals(giftCardNum)) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
        return isExist;
    }

    public void onReceiveGiftCardNumber(String scanner){
        // Sets the number without a lookup; the text watcher clears isCardSwipe.
        giftCardNumEdTxt.setText(scanner);
    }

    /**
     * returns 'yyyy-MM-dd' formatting date
     */
    private String getCurrentDateFomat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Stays null if formatting throws, so the tender's date can be null.
        String currentTime = null;
        try {
            Date date = new Date();
            currentTime = dateFormat.format(date);
            Mylog.i(TAG, "Date=" + currentTime);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return currentTime;
    }

    /**
     * Only the two swipe handlers set this; any later change to the number sets it back to false.
     */
    private boolean isCardSwipe = false;
    public void setGiftCardDataSwipe(String[] triackDetails) {
        // The array needs at least four elements. The field shows element 3, while the lookup uses
        // element 1 when it is non-null.
        String cardNumber = triackDetails[3];
        giftCardNumEdTxt.setText(cardNumber);
        // Set after setText because the text watcher resets the flag during setText.
        isCardSwipe = true;
        if (triackDetails[1] != null) fetchGiftCardDetails(triackDetails[1]);
    }

    public void setGiftCardDataSwipe(SwipeCardDetail swipeCardDetail) {
        String cardNumber = "";
        SwipeCardDetail swipeCardData = swipeCardDetail;
        // Takes the first non-empty track among 1, 2 and 3. If none has data, the field is cleared
        // and cardNumber stays the empty string, which is never null, so the lookup still runs
        // with an empty string.
        if (swipeCardData.getTrack1Data() != null && !swipeCardData
                .getTrack1Data().equals("")) {
            cardNumber = swipeCardData.getTrack1Data();
        } else if (swipeCardData.getTrack2Data() != null && !swipeCardData
                .getTrack2Data().equals("")) {
            cardNumber = swipeCardData.getTrack2Data();
        } else if (swipeCardData.getTrack3Data() != null && !swipeCardData
                .getTrack3Data().equals("")) {
            cardNumber = swipeCardData.getTrack3Data();
        }
        giftCardNumEdTxt.setText(cardNumber);
        isCardSwipe = true;
        if (cardNumber != null) fetchGiftCardDetails(cardNumber);
    }

    public void setGiftCardNumSocketScanner(String number) {
        giftCardNumEdTxt.setText(number);
        // Socket scanner input is looked up, but isCardSwipe stays false because setText cleared
        // it.
        if (number != null) fetchGiftCardDetails(number);
    }

    /**
     * This method set lable custom text
     * @param viewer
     */
    private void setCustomTxt(View viewer) {
        TextView amountTxt = (TextView) viewer
                .findViewById(R.id.gift_card_payment_amount);
        TextView discountTxt = (TextView) viewer
                .findViewById(R.id.gift_card_discount_txt);
        TextView surchargesTxt = (TextView) viewer
                .findViewById(R.id.gift_card_surcharge_txt);

        CommonMethods.setFortRegular(getActivity(), amountTxt,
                discountTxt, surchargesTxt);

        // Without custom text these labels keep their layout text, with only the font applied
        // above.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Amount", amountTxt);
            IvendPOSApp.setCustomLangText("Receipt_Discount", discountTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surchargesTxt);

        }
    }
}
