/*
 * Collects the cash amount for one tender in a phone transaction and stores it as a TenderDetails
 * entry in the app-wide payment-details SparseArray. onCreate reads the intent extras and decides
 * between editing an existing entry, loaded from that SparseArray by key, and adding a new one
 * based on the passed total. calculateSurchargeDiscount looks up payment-type discount and
 * surcharge rules through ItemEditDBHelper, keeps them in the amount, surchargeAmt and discountAmt
 * fields, and can rewrite the amount field with the net payable. The save path recalculates when
 * the typed value differs from that net, validates it, writes the entry, and returns to
 * PhTransactionAmountScreen.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;

/**
 * Implements OnClickListener so the toolbar's back and save buttons both reach onClick, which
 * dispatches on the view id.
 */
public class PhCashAmountScreen extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "PhCashAmountScreen";
    private EditText amountEditText;
    private TextView amountCurrencyView;
    private TextView title;
    private ImageButton btnBack;
    private ImageButton btnSave;
    private Toolbar toolbar;
    /**
     * Base amount before surcharge and discount; the displayed net payable is amount +
     * surchargeAmt - discountAmt.
     */
    private double amount;
    /**
     * Current surcharge, either loaded from the stored tender in edit mode or set by the last
     * calculateSurchargeDiscount run.
     */
    private double surchargeAmt;
    /**
     * Current discount; calculateSurchargeDiscount reads its previous value to decide whether a
     * discount applies before replacing it.
     */
    private double discountAmt;
    /**
     * Position in the shared SparseArray of the tender being edited; read only when isEditable is
     * true.
     */
    private int key;
    private boolean isEditable =false;
    private TextView discountTxtView;
    private TextView surchargeTxtView;
    private String currencySymbol;
    private int tenderType;
    private String tenderID;
    /**
     * Surcharge rule key from the last successful lookup; copied to the saved tender only when
     * surchargeAmt is nonzero.
     */
    private String surchargeKey;
    private String paymentTypeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(PhCashAmountScreen.this);
        // With no extras every field keeps its default, so amount stays 0 and the screen behaves
        // as a new, non-editable payment.
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
           tenderType= extras.getInt("TransactionType");
           isEditable = extras.getBoolean("IsEditable");
           tenderID=extras.getString("TenderID");
           paymentTypeKey=extras.getString("PaymentTypeKey");
           if(isEditable)
           {
               key  = extras.getInt("Key");
               // Edit mode needs an entry at key in the shared payment details; amount, surcharge
               // and discount are all copied from it.
               amount  = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getAmount();
               surchargeAmt  = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getSurchargeAmt();
               discountAmt  = IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getDiscountAmt();
           }
           else
               amount  = extras.getDouble("TotalAmt");
        }
        // The layout must be set before initToolbar and initializeUIComponents, since both look up
        // views by id.
        setContentView(R.layout.cash_right_fragment);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * Reuses the toolbar's filter button as the save button and sets the cash title; both buttons
     * send clicks to this activity.
     */
    private void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.product_toolbar);
        btnBack = (ImageButton) toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);
        title = (TextView) toolbar.findViewById(R.id.product_toolbar_txt);
        title.setText(getResources().getString(R.string.Payment_Cash));
        CommonMethods.setFortDisplayBold(PhCashAmountScreen.this, title);
        // The default action-bar title is cleared so only the custom title TextView is shown.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
    }

    private void initializeUIComponents(){
        // The currency symbol prefixes every amount label set in this class.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        amountEditText = (EditText) findViewById(R.id.et_expdate);
        amountCurrencyView = (TextView) findViewById(R.id.defaultCurrencyAmount);
        amountEditText.setTextSize(25);
        amountCurrencyView.setTextSize(25);
        surchargeTxtView=(TextView)findViewById(R.id.surchargeAmt);
        discountTxtView=(TextView)findViewById(R.id.cashDiscountAmt);
        CommonMethods.setFortRegularSemiBold(PhCashAmountScreen.this,amountEditText,amountCurrencyView,surchargeTxtView,discountTxtView);
        amountCurrencyView.setText(currencySymbol);
        discountTxtView.setText(currencySymbol+ CommonMethods.getDoubleFormat(0.0));
        surchargeTxtView.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        // The field first shows the raw amount rounded to two places half-up, before any surcharge
        // or discount is applied.
        amountEditText.setText(CommonMethods.getDoubleFormat(CommonMethods.round(amount,2,BigDecimal.ROUND_HALF_UP)));
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        // setCustomText writes to title, so initToolbar must run before this method.
        setCustomText();
        if(isEditable)
        {
            // Edit mode rebuilds the base amount from the stored net payable and shows the stored
            // figures without a rule lookup; for example net 105 with discount 0 and surcharge 5
            // gives amount 100.
            this.amount =IvendPOSApp.getSingletonObject().getPaymentDetails().get(key).getNetPayableAmt()+this.discountAmt-this.surchargeAmt;
            discountTxtView.setText(currencySymbol+CommonMethods.getDoubleFormat(CommonMethods.round(discountAmt,2,BigDecimal.ROUND_HALF_UP)));
            surchargeTxtView.setText(currencySymbol+CommonMethods.getDoubleFormat(CommonMethods.round(surchargeAmt,2,BigDecimal.ROUND_HALF_UP)));
        }
        else
            calculateSurchargeDiscount(amount,false);
        // On Done the typed value is recalculated without overwriting the field; returning false
        // leaves normal IME handling in place, while other actions return true and are consumed.
        amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean retValue=false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        if(!amountEditText.getText().toString().trim().equals("")) {
                            calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountEditText),true);

                        }
                        retValue=false;
                        break;
                    default:
                        retValue=true;
                        break;
                }
                return retValue;
            }
        });
    }
    /**
     * Sets discountAmt and surchargeAmt from the payment-type rules for amountPaid, refreshes both
     * labels, and rewrites the amount field only when saveBtnClzick is false.
     */
    private void calculateSurchargeDiscount(double amountPaid,boolean saveBtnClzick){
        String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
        // Refunds and negative gift-certificate totals return at once, leaving fields, labels and
        // the amount field unchanged.
        if (trxType.equalsIgnoreCase("Refund"))
            return;
        if (trxType.equalsIgnoreCase("Gift Certificate"))
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() < 0)
                return;
        // The helper is opened here and closed after all lookups; the early returns above happen
        // before it is opened.
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
        String pTypeKey=itemEditDBHelper.getPaymentTypeKey(tenderID);
        Mylog.e("PhCash","paymentTypeKey="+pTypeKey+"paidAmount="+amountPaid);

        // With no payment-type key both lookups are skipped, so the previous surcharge and
        // discount stay in place but the labels and field are still refreshed.
        if(pTypeKey!=null&&!pTypeKey.equals("")) {

            double discountPaidAmt = 0.0;

            // A discount applies only when the payment covers amount minus the current discount;
            // because the inner test repeats the outer one, the rule is always looked up by the
            // full amount, e.g. amount 100 looks up "100.0".
            if (amountPaid >= (this.amount - this.discountAmt)) {
                if (amountPaid >= (this.amount - this.discountAmt))
                    discountPaidAmt = amount;
                else
                    discountPaidAmt = 0.0;
                Mylog.e("PhCash","discountPaidAmt="+discountPaidAmt);
                PaymentTypeDiscount paymentTypeDiscount = itemEditDBHelper.getPaymentTypeDiscountDetailsByKey("" + discountPaidAmt, pTypeKey);
                if (paymentTypeDiscount != null) {
                    // A fixed-amount rule uses its value directly; a percent rule takes that share
                    // of the amount, so 10 percent of 100 gives 10; any other type, or no rule,
                    // gives 0.
                    if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == (IvendEnums.DiscountType.Amount.getValue())) {
                        this.discountAmt = paymentTypeDiscount.getDiscount();

                    } else if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == (IvendEnums.DiscountType.Percent.getValue())) {
                        this.discountAmt = discountPaidAmt * paymentTypeDiscount.getDiscount() / 100;

                    } else {
                        this.discountAmt = 0.0d;
                    }
                } else {
                    this.discountAmt = 0.0d;

                }

            } else {
                this.discountAmt = 0.0d;

            }

            // The surcharge case is chosen by comparing the payment with amount plus the current
            // surcharge; on an exact match the rule is looked up on the base amount and a percent
            // is applied to it, e.g. 5 percent of 100 gives 5.
            if (amountPaid == (this.amount + this.surchargeAmt)) {
                PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + amount, pTypeKey);
                if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                    surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                    if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == (IvendEnums.AmountType.Amount.getValue())) {
                        this.surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();

                    } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == (IvendEnums.AmountType.Percent.getValue())) {
                        discountPaidAmt = this.amount;
                        this.surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount() * discountPaidAmt / 100;

                    } else {
                        this.surchargeAmt = 0.0d;
                    }
                } else {
                    this.surchargeAmt = 0.0d;

                }
                // Resetting amountPaid to the base makes the field below show amount + surcharge -
                // discount.
                amountPaid = this.amount;

            } else if (amountPaid < (this.amount + this.surchargeAmt)) {

                PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + amountPaid, pTypeKey);
                if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                    surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                    if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == (IvendEnums.AmountType.Amount.getValue())) {
                        this.surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();

                    } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == (IvendEnums.AmountType.Percent.getValue())) {
                        discountPaidAmt = amountPaid;
                        this.surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount() * discountPaidAmt / (paymentTypeSurcharge.getSurcharge().getAmount() + 100);

                    } else {
                        this.surchargeAmt = 0.0d;
                    }
                } else {
                    this.surchargeAmt = 0.0d;

                }

            } else if (amountPaid > (this.amount + this.surchargeAmt)) {

                PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + amountPaid, pTypeKey);
                if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                    surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                    if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == (IvendEnums.AmountType.Amount.getValue())) {
                        this.surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();

                    } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == (IvendEnums.AmountType.Percent.getValue())) {
                        discountPaidAmt = amountPaid;
                        this.surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount() * discountPaidAmt / (paymentTypeSurcharge.getSurcharge().getAmount() + 100);

                    } else {
                        this.surchargeAmt = 0.0d;
                    }
                } else {
                    // If no rule matches the paid amount, the lookup falls back to the base amount
                    // and applies a percent to it; amountPaid becomes the base for the field
                    // update.
                    amountPaid = this.amount;
                    paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey("" + amountPaid, pTypeKey);
                    if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                        surchargeKey = paymentTypeSurcharge.getSurchargeTypeKey();
                        if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == (IvendEnums.AmountType.Amount.getValue())) {
                            this.surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount();

                        } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == (IvendEnums.AmountType.Percent.getValue())) {
                            this.surchargeAmt = paymentTypeSurcharge.getSurcharge().getAmount() * amountPaid / 100;

                        } else {
                            this.surchargeAmt = 0.0d;
                        }
                    } else {
                        this.surchargeAmt = 0.0d;

                    }

                }

            }

        }
        // The helper is closed before the labels are updated from the surcharge and discount
        // fields.
        itemEditDBHelper.close();
        surchargeTxtView.setText(currencySymbol+CommonMethods.getDoubleFormat(CommonMethods.round(this.surchargeAmt,2,BigDecimal.ROUND_HALF_UP)));
        discountTxtView.setText(currencySymbol+CommonMethods.getDoubleFormat(CommonMethods.round(this.discountAmt,2,BigDecimal.ROUND_HALF_UP)));
        // Only non-save calls rewrite the field: for amountPaid 100, surcharge 5 and discount 10
        // the field shows 95.
        if( !saveBtnClzick){
            double netPayableAmt=amountPaid+this.surchargeAmt-this.discountAmt;

            amountEditText.setText(CommonMethods.getDoubleFormat(CommonMethods.round(netPayableAmt,2,BigDecimal.ROUND_HALF_UP)));}
    }

    /**
     * Returns true when the shared payment details are null or empty, and also whenever this
     * screen is editing an entry.
     */
    private boolean isPaymentDetailsIsNull()
    {
        boolean isIat = false;
        SparseArray<TenderDetails> paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        if (paymentDetails == null) {
            isIat = true;
        }
        else
        {
            if(paymentDetails!=null && paymentDetails.size()==0)
                isIat=true;
        }

        if(isEditable)
            isIat=true;


        return isIat;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;
            case R.id.back_button_toolbar:
                onBackBtnClick();
                break;
        }

    }
    /**
     * Validates the entered cash and stores it either at the edited key or as a new entry, then
     * returns to the transaction amount screen.
     */
    private void onSaveBtnClick(){
        CommonMethods.hideSoftKeyboard(this);
        // The expected net is rounded to two places so it can be compared with the value read from
        // the field.
        double netPayableAmt=CommonMethods.round((this.amount+this.surchargeAmt-this.discountAmt),2,BigDecimal.ROUND_HALF_UP);
        if(!amountEditText.getText().toString().equals("")) {
            // A typed value that differs from the expected net, such as 50 against 95, triggers a
            // recalculation for that value without rewriting the field.
            if(netPayableAmt!=CommonUtils.getDoubleValueForEDTxt(amountEditText))
            {
                Mylog.i(TAG,"PayableAmt="+netPayableAmt+" AmountEdTxt");
                calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountEditText),true);

            }
        }
        if(isEditable)//this flow will be triggered when editing a payment
        {
            // Element 0 is the empty string when the amount passes validation.
            String[] cashValidArray= cashValidation();
            if ((cashValidArray[0].equals(""))) {

               SparseArray<TenderDetails> cashObject = IvendPOSApp.getSingletonObject().getPaymentDetails();
                if (cashObject != null) {
                    TenderDetails obj=new TenderDetails();
                    obj.setPaymentTypeKey(paymentTypeKey);
                    obj.setTenderID(tenderID);
                    // The net is recomputed because the recalculation above may have changed the
                    // surcharge or discount.
                    netPayableAmt=CommonMethods.round((this.amount-this.discountAmt+this.surchargeAmt),2,BigDecimal.ROUND_HALF_UP);
                    // If the field matches the net, the unrounded sum is stored; otherwise the
                    // typed value is stored as both the amount and the paid amount.
                    if(CommonUtils.getDoubleValueForEDTxt(amountEditText)==netPayableAmt) {
                        obj.setAmount(this.amount - this.discountAmt + this.surchargeAmt);
                        obj.setPaidAmount(this.amount - this.discountAmt + this.surchargeAmt);
                    }
                    else
                    {
                        obj.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                        obj.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                    }
                    obj.setSurchargeAmt(this.surchargeAmt);
                    obj.setDiscountAmt(this.discountAmt);
                    obj.setTenderType(tenderType);
                    // Net payable is always taken from the fields, whatever value was typed.
                    obj.setNetPayableAmt(this.amount-this.discountAmt+this.surchargeAmt);
                    if(surchargeAmt!=0)
                        obj.setSurchargeTypeKey(surchargeKey);

                    // Putting the entry at the same key replaces the edited tender and keeps its
                    // position.
                    cashObject.put(key, obj);
                }
                    IvendPOSApp.getSingletonObject().setPaymentDetails(cashObject);

                    Intent intent = new Intent(this, PhTransactionAmountScreen.class);
                    // CLEAR_TOP with SINGLE_TOP brings back an existing PhTransactionAmountScreen,
                    // finishing the activities above it instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    // Right-to-left layouts use mirrored slide animations.
                    if(CommonMethods.isRTL(PhCashAmountScreen.this)){
                        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    }else{
                        overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    }


            } else if (cashValidArray[0] != null) {
                // Element 0 holds a string resource id as text and is parsed back for the alert
                // message; element 1 is its key name.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(cashValidArray[0]), cashValidArray[1], cashValidArray[2]);
            }

        }else {
            String[] cashValidArray = cashValidation();
            if ((cashValidArray[0].equals(""))) {
                SparseArray<TenderDetails> cashObject = IvendPOSApp.getSingletonObject().getPaymentDetails();
                // SparseArray keeps its keys sorted, so the new tender goes after the largest key;
                // for keys 1, 2 and 4 it is stored at 5.
                if (cashObject != null && cashObject.size()>0 ) {
                    int lastKeyId = getLastKey(cashObject);
                    if ((lastKeyId != -1)) {
                        TenderDetails obj = new TenderDetails();
                        obj.setPaymentTypeKey(paymentTypeKey);
                        obj.setTenderID(tenderID);
                        netPayableAmt=CommonMethods.round((this.amount-this.discountAmt+this.surchargeAmt),2,BigDecimal.ROUND_HALF_UP);
                        if(CommonUtils.getDoubleValueForEDTxt(amountEditText)==netPayableAmt) {
                            obj.setAmount(this.amount - this.discountAmt + this.surchargeAmt);
                            obj.setPaidAmount(this.amount - this.discountAmt + this.surchargeAmt);
                        }
                        else
                        {
                            obj.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                            obj.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                        }
                        obj.setSurchargeAmt(this.surchargeAmt);
                        obj.setDiscountAmt(this.discountAmt);
                        // hasSurcharges is true only when the surcharge is positive.
                        if(surchargeAmt>0)
                            obj.setHasSurcharges(true);
                        else
                            obj.setHasSurcharges(false);
                        obj.setNetPayableAmt(this.amount-this.discountAmt+this.surchargeAmt);
                        if(surchargeAmt!=0)
                            obj.setSurchargeTypeKey(surchargeKey);
                        obj.setTenderType(tenderType);
                        obj.setShowDelete(false);
                        cashObject.put(lastKeyId + 1, obj);
                    }

                } else {
                     cashObject = new SparseArray<TenderDetails>();
                    TenderDetails obj = new TenderDetails();
                    obj.setPaymentTypeKey(paymentTypeKey);
                    obj.setTenderID(tenderID);
                    netPayableAmt=CommonMethods.round((this.amount-this.discountAmt+this.surchargeAmt),2,BigDecimal.ROUND_HALF_UP);
                    if(CommonUtils.getDoubleValueForEDTxt(amountEditText)==netPayableAmt) {
                        obj.setAmount(this.amount - this.discountAmt + this.surchargeAmt);
                        obj.setPaidAmount(this.amount - this.discountAmt + this.surchargeAmt);
                    }
                    else
                    {
                        obj.setAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                        obj.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountEditText));
                    }
                    obj.setSurchargeAmt(this.surchargeAmt);
                    obj.setDiscountAmt(this.discountAmt);
                    if(surchargeAmt>0)
                        obj.setHasSurcharges(true);
                    else
                        obj.setHasSurcharges(false);
                    obj.setNetPayableAmt(this.amount-this.discountAmt+this.surchargeAmt);
                    if(surchargeAmt!=0)
                        obj.setSurchargeTypeKey(surchargeKey);
                    obj.setTenderType(tenderType);
                    obj.setShowDelete(false);
                    cashObject.put(1, obj);
                }
                // The updated array is written back to the app singleton before navigating, so the
                // next screen reads the new entry.
                IvendPOSApp.getSingletonObject().setPaymentDetails(cashObject);
                Intent intent = new Intent(this, PhTransactionAmountScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                    finish();
                    if(CommonMethods.isRTL(PhCashAmountScreen.this)){
                        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    }else{
                        overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    }


            } else if (cashValidArray[0] != null) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(cashValidArray[0]), cashValidArray[1], cashValidArray[2]);
            }
        }
    }
    private void onBackBtnClick(){
        CommonMethods.hideSoftKeyboard(this);
        finish();
        if(CommonMethods.isRTL(PhCashAmountScreen.this)){
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }else{
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }


    /**
     * Returns the largest key, since SparseArray keys are ascending, or -1 when the array is
     * empty.
     */
    private int getLastKey(SparseArray<TenderDetails> cashObject)
    {
        int lastKeyId=-1;
        if(cashObject.size()!=0)
        {
            cashObject.keyAt(cashObject.size()-1);
            lastKeyId=cashObject.keyAt(cashObject.size()-1);
            Mylog.i(TAG,"LastKeyId"+lastKeyId);
        }

        return lastKeyId;
    }

    /**
     * Reports an error only for a zero amount, giving the error's resource id as text and its key
     * name; element 2 stays null.
     */
    private String[] cashValidation(){
        String[]cashValidArray=new String[3];
        cashValidArray[0]="";

        if (CommonUtils.getDoubleValueForEDTxt(amountEditText) == 0) {
            cashValidArray[0] = String.valueOf(R.string.Payment_PaybleAmountError);
            cashValidArray[1] = "Payment_PaybleAmountError";
        }
        return cashValidArray;
    }

    /**
     * Applies regular fonts to the three caption labels and, when custom text is enabled, replaces
     * the title and captions using the given keys.
     */
    private void setCustomText() {
        TextView paymentTypeCashTitleText = (TextView) findViewById(R.id.Payment_Amount);
        TextView paymentTypeSurchargeTitleText = (TextView) findViewById(R.id.cashPaymentSurcharge);
        TextView paymentTypeDiscountTitleText = (TextView) findViewById(R.id.cashPaymentDiscount);

        CommonMethods.setFortRegular(this,paymentTypeCashTitleText,paymentTypeSurchargeTitleText,paymentTypeDiscountTitleText);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Cash", title);
            IvendPOSApp.setCustomLangText("Payment_Amount", paymentTypeCashTitleText);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge",paymentTypeSurchargeTitleText);
            IvendPOSApp.setCustomLangText("Receipt_Discount", paymentTypeDiscountTitleText);
        }
    }

    /**
     * Clears the new-version login flag while the screen is resumed; onWindowFocusChanged sets it
     * again when focus returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
                IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }


    /**
     * A restart after the app went to the background sends the user to the login screen when the
     * flag was set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }


    /**
     * The background check runs before super.onPause so the flag is set while this activity is
     * still pausing.
     */
    @Override
    protected void onPause() {
        if (CommonMethods.isApplicationBroughtToBackground(PhCashAmountScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    /**
     * Gaining focus sets the new-version login flag; losing focus while the app goes to the
     * background marks it for the login check on restart.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(PhCashAmountScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    /**
     * The hardware back key behaves like the toolbar back button: it hides the keyboard, finishes,
     * and plays the matching slide animation.
     */
    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }
}
