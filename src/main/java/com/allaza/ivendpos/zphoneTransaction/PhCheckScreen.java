/*
 * Collects a cheque payment: the amount and cheque number, with a discount and surcharge for the
 * payment type looked up through ItemEditDBHelper. On save it stores a TenderDetails entry in the
 * app-wide payment-details SparseArray and returns to PhTransactionAmountScreen. onCreate reads
 * the intent extras and builds the toolbar, then the fields, then runs calculateSurchargeDiscount
 * on the starting total. The keyboard Done action and the save button run it again with the typed
 * value. The amount, discountAmt, surchargeAmt and surchargeKey fields carry over between runs,
 * and the earlier discount and surcharge decide which branch the next run takes.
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

public class PhCheckScreen extends BaseActivity  implements View.OnClickListener {

    private EditText chequeNumTxt;
    private EditText amountTxt;
    private Toolbar toolbar;
    private ImageButton btnBack;
    private ImageButton btnSave;
    private String paymentTypeKey;
    private String tenderID;
    private int tenderType;
    private TextView amountCurrencyView;
    private TextView discountTxtView;
    private TextView surchargeTxtView;

    /**
     * Kept between calls; calculateSurchargeDiscount compares the entered amount against amount
     * plus this earlier value to pick its surcharge branch.
     */
    private double surchargeAmt;
    /**
     * Total from the "TotalAmt" extra; typed input never changes it, and the payable amount is
     * always derived from it.
     */
    private double amount;
    /**
     * Kept between calls; the discount is looked up only when the entered amount is at least
     * amount minus this earlier value.
     */
    private double discountAmt;
    /**
     * Set only when a surcharge lookup returns a record, and copied into the tender only when
     * surchargeAmt is non-zero.
     */
    private String surchargeKey;
    private String currencySymbol;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);

        // Extras may be absent, leaving amount at 0 and tenderID and paymentTypeKey null.
        Bundle intent = getIntent().getExtras();
        if(intent!=null) {
            tenderType = intent.getInt("TransactionType");
            tenderID = intent.getString("TenderID");
            paymentTypeKey = intent.getString("PaymentTypeKey");
            amount = intent.getDouble("TotalAmt");
        }
        // Read before initializeUIComponents, which prefixes every shown amount with it.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // The layout must be set before initToolbar and initializeUIComponents look up their
        // views.
        setContentView(R.layout.checkorloyality_fragment);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.product_toolbar);
        btnBack = (ImageButton)toolbar.findViewById(R.id.back_button_toolbar);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        // The toolbar's filter button serves as the save button; onClick routes it by its id.
        btnSave = (ImageButton) toolbar.findViewById(R.id.filter_btn_toolbar);
        btnSave.setImageResource(R.drawable.save_btn_selector);
        btnSave.setOnClickListener(this);

        // Kept as a field because setCustomText, called later from initializeUIComponents, may
        // relabel it, so initToolbar must run first.
        title = (TextView)toolbar.findViewById(R.id.product_toolbar_txt);
        title.setText(getResources().getString(R.string.Payment_Check));


        CommonMethods.setFortDisplayBold(this, title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");

    }

    private void initializeUIComponents() {

        amountTxt = (EditText)findViewById(R.id.check_loyalty_amt_ed_txt);
        amountCurrencyView  = (TextView)findViewById(R.id.check_loyalty_default_currency);
        chequeNumTxt =(EditText)findViewById(R.id.check_loyalty_number_values);
        discountTxtView =(TextView)findViewById(R.id.check_loyalty_discount_values_txt);
        surchargeTxtView =(TextView)findViewById(R.id.check_loyalty_surcharge_values);
        CommonMethods.setFortRegular(this, chequeNumTxt);
        CommonMethods.setFortRegularSemiBold(this, amountTxt, amountCurrencyView, discountTxtView, surchargeTxtView);

        amountCurrencyView.setText(currencySymbol);
        String discountAmount = CommonMethods.getDoubleFormat(0.0);
        discountTxtView.setText(currencySymbol+discountAmount);
        String surcharge = CommonMethods.getDoubleFormat(0.0);
        surchargeTxtView.setText(currencySymbol+surcharge);
        // The starting total is rounded half-up to two places, so 12.345 shows as 12.35.
        amountTxt.setText(""+ CommonMethods.getDoubleFormat(CommonMethods.round(amount, 2, BigDecimal.ROUND_HALF_UP)));
        amountTxt.setFilters(new InputFilter[] { new DecimalDigitsInputFilter()});

        setCustomText();

        // Passing false lets the run replace the field with the entered amount plus surcharge
        // minus discount.
        calculateSurchargeDiscount(amount, false);

        amountTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done recalculates with true so the typed text is kept; returning false leaves
                // Done to its default handling, and other actions are consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountTxt), true);
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Recomputes discountAmt and surchargeAmt for enteredAmt, refreshes both labels and, unless
     * isAmountChanged is true, rewrites the amount field with the payable total.
     */
    private void calculateSurchargeDiscount(double enteredAmt, boolean isAmountChanged) {

        String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
        // Refunds, and gift certificates with a negative total, return before the database is
        // opened, so neither the labels nor the field change.
        if((trxType.equalsIgnoreCase("Refund")) || (trxType.equalsIgnoreCase("Gift Certificate") && (IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal()<0))){
            return;
        }
        // Opened here and closed after the branches; no early return lies between the two.
        ItemEditDBHelper dbHelper = new ItemEditDBHelper();
        dbHelper.open();

        // This local hides the field and is looked up from tenderID; when it is null or empty, no
        // lookup runs and the labels show the earlier values again.
        String paymentTypeKey = dbHelper.getPaymentTypeKey(tenderID);

        if (paymentTypeKey != null && !paymentTypeKey.equals("")) {
            // A discount applies only when the entered amount covers the total less the current
            // discount; with amount 100 and no discount, entering 100 qualifies and entering 90
            // sets the discount to 0.
            if (enteredAmt >= amount - discountAmt) {

                double amount = 0;
                // This repeats the outer test, so this local always takes the field's amount
                // inside the block.
                if (enteredAmt >= this.amount - this.discountAmt) {
                    amount = this.amount;
                }else{
                    amount = 0;
                }

                // The amount goes in as text through concatenation, so 100 is passed as "100.0".
                PaymentTypeDiscount paymentDiscounts = dbHelper.getPaymentTypeDiscountDetailsByKey(amount + "", paymentTypeKey);
                if (paymentDiscounts != null) {
                    if (paymentDiscounts.getDiscountType() != -1 && paymentDiscounts.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                        discountAmt = paymentDiscounts.getDiscount();
                    }
                    else if (paymentDiscounts.getDiscountType() != -1 && paymentDiscounts.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                        // A percent discount is taken on the total: 5 percent of 100 gives 5.
                        discountAmt = amount * paymentDiscounts.getDiscount();
                        discountAmt = discountAmt / 100;
                    } else {
                        discountAmt = 0;
                    }
                } else {
                    discountAmt = 0;
                }
            } else {
                discountAmt = 0;
            }

            // This is an exact double comparison. On the first call surchargeAmt is still 0, so
            // entering the unchanged total lands here.
            if (enteredAmt == amount + surchargeAmt) {
                PaymentTypeSurcharge paymentSurcharge = dbHelper.getPaymentTypeSurchargeDetailsByKey(amount + "", paymentTypeKey);

                if (paymentSurcharge != null && paymentSurcharge.getSurcharge() != null) {
                    surchargeKey = paymentSurcharge.getSurchargeTypeKey();
                    if (paymentSurcharge.getSurcharge().getAmountType() != -1 && paymentSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        surchargeAmt = (paymentSurcharge.getSurcharge().getAmount());
                    } else if (paymentSurcharge.getSurcharge().getAmountType() != -1 && paymentSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                        // Here the percent is added on top of the total: 5 percent of 100 gives a
                        // surcharge of 5.
                        surchargeAmt = (paymentSurcharge.getSurcharge().getAmount() * amount);
                        surchargeAmt = (surchargeAmt / 100);
                    }else {
                        surchargeAmt = (0);
                    }
                } else {
                    surchargeAmt = (0);
                }
                // Resetting to the total means the rewritten field shows total plus surcharge
                // minus discount, for example 100 + 5 - 0 = 105.
                enteredAmt = amount;
            } else if (enteredAmt < amount + surchargeAmt) {
                // Below the total plus the current surcharge, the lookup uses the entered amount
                // rather than the total.
                PaymentTypeSurcharge paymentSurcharge = dbHelper.getPaymentTypeSurchargeDetailsByKey(enteredAmt + "", paymentTypeKey);

                if (paymentSurcharge != null && paymentSurcharge.getSurcharge() != null) {
                    surchargeKey = paymentSurcharge.getSurchargeTypeKey();
                    if (paymentSurcharge.getSurcharge().getAmountType() != -1 && paymentSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        surchargeAmt = (paymentSurcharge.getSurcharge().getAmount());
                    } else if (paymentSurcharge.getSurcharge().getAmountType() != -1 && paymentSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                        // surcharge part of an amount that already includes the percentage
                        double a = paymentSurcharge.getSurcharge().getAmount() + 100;
                        // With a 5 percent rate and 105 entered, a is 105 and the surcharge is 5 *
                        // 105 / 105 = 5, leaving 100 as the base.
                        surchargeAmt = (paymentSurcharge.getSurcharge().getAmount() * enteredAmt);
                        surchargeAmt = (surchargeAmt / a);

                    }else {
                        surchargeAmt = (0);
                    }
                } else {
                    surchargeAmt = (0);
                }
            }else if (enteredAmt > amount + surchargeAmt) {
                // Above the total plus the current surcharge, the lookup again uses the entered
                // amount and treats a percent rate as already included.
                PaymentTypeSurcharge paymentSurcharge = dbHelper.getPaymentTypeSurchargeDetailsByKey(enteredAmt + "", paymentTypeKey);

                if (paymentSurcharge != null && paymentSurcharge.getSurcharge() != null) {
                    surchargeKey = paymentSurcharge.getSurchargeTypeKey();
                    if (paymentSurcharge.getSurcharge().getAmountType() != -1 && paymentSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        surchargeAmt = paymentSurcharge.getSurcharge().getAmount();
                    } else if (paymentSurcharge.getSurcharge().getAmountType() != -1 && paymentSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                        double a = paymentSurcharge.getSurcharge().getAmount() + 100;
                        surchargeAmt = (paymentSurcharge.getSurcharge().getAmount() * enteredAmt);
                        surchargeAmt = (surchargeAmt / a);

                    }else {
                        surchargeAmt = (0);
                    }
                } else {
                    // When no surcharge record matches the larger amount, it falls back to the
                    // total and adds the percent on top; 5 percent of 100 gives 5.
                    enteredAmt = amount;
                    paymentSurcharge = dbHelper.getPaymentTypeSurchargeDetailsByKey(enteredAmt + "", paymentTypeKey);
                    if (paymentSurcharge != null && paymentSurcharge.getSurcharge() != null) {
                        surchargeKey = paymentSurcharge.getSurchargeTypeKey();
                        if (paymentSurcharge.getSurcharge().getAmountType() != -1 && paymentSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            surchargeAmt = (paymentSurcharge.getSurcharge().getAmount());
                        } else if (paymentSurcharge.getSurcharge().getAmountType() != -1 && paymentSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                            surchargeAmt = paymentSurcharge.getSurcharge().getAmount() * enteredAmt;
                            surchargeAmt = (surchargeAmt / 100);
                        }else {
                            surchargeAmt = (0);
                        }
                    } else {
                        surchargeAmt = (0);
                    }
                }

            }
        }
        // The labels below are refreshed even when the payment-type key was empty and no lookup
        // ran.
        dbHelper.close();

        // Both labels are rounded half-up to two places, while the fields keep full precision for
        // saving.
        surchargeTxtView.setText(currencySymbol+CommonMethods.getDoubleFormat(CommonMethods.round(surchargeAmt,2, BigDecimal.ROUND_HALF_UP)));

        discountTxtView.setText(currencySymbol+CommonMethods.getDoubleFormat(CommonMethods.round(discountAmt,2, BigDecimal.ROUND_HALF_UP)));

        // Only calls that did not come from typed input overwrite the field, so a value the user
        // entered is not replaced.
        if (!isAmountChanged) {
            double totalAmtToDisplay = enteredAmt + surchargeAmt - discountAmt;
            amountTxt.setText(CommonMethods.getDoubleFormat(CommonMethods.round(totalAmtToDisplay, 2, BigDecimal.ROUND_HALF_UP)));
        }
    }

    /**
     * Returns true when the singleton's payment details are null or empty, the same test
     * isPaymentDetailsNull makes on a passed array.
     */
    private boolean isPaymentDetailsIsNull(){
        SparseArray<TenderDetails> getPaymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
        boolean flag = true;
        if(getPaymentDetails==null){
            flag = true;
        }else if(getPaymentDetails !=null && getPaymentDetails.size() ==0){
            flag = true;

        }else{
            flag = false;
        }

        return flag;
    }


    @Override
    public void onClick(View v) {
        // Only the back and save toolbar buttons are registered, and any other id does nothing.
        int id = v.getId();
        switch (id){
            case R.id.back_button_toolbar:
                onBackBtnClick();
                break;

            case R.id.filter_btn_toolbar:
                onSaveBtnClick();
                break;
        }
    }

    private void onSaveBtnClick() {

        CommonMethods.hideSoftKeyboard(PhCheckScreen.this);

        // The expected payable amount comes from the stored total, not from the field, and is
        // rounded to match what the field shows.
        double payableAmt = amount+surchargeAmt-discountAmt;
        payableAmt = CommonMethods.round(payableAmt,2, BigDecimal.ROUND_HALF_UP);

        // An empty field skips recalculation; validation below then reports the payable-amount
        // error.
        if(amountTxt.getText().toString().equals("")) {

        } else if(payableAmt != CommonUtils.getDoubleValueForEDTxt(amountTxt)) {
            Mylog.i("CheckScreen", "PayableAmt="+payableAmt+" AmountEdTxt");
            calculateSurchargeDiscount(CommonUtils.getDoubleValueForEDTxt(amountTxt), true);
        }

        // An empty first element means the input passed; otherwise it holds the message resource
        // id as text.
        String chequeValidationStatus[] = chequeValidation();
        if(chequeValidationStatus[0].equals("")){

            SparseArray<TenderDetails> getPaymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();

            if(!isPaymentDetailsNull(getPaymentDetails)){

                // SparseArray keeps its keys sorted, so the last key is the largest; with keys 1
                // and 2, the new tender goes in at 3.
                int getLastkey = getLastKey(getPaymentDetails);

                if(getLastkey!=-1) {
                    TenderDetails tenderDetails = new TenderDetails();
                    tenderDetails.setPaymentTypeKey(paymentTypeKey);
                    tenderDetails.setTenderID(tenderID);
                    double tempAmtToDisplay = amount - discountAmt + surchargeAmt;
                    tempAmtToDisplay = CommonMethods.round(tempAmtToDisplay,2,BigDecimal.ROUND_HALF_UP);
                    // When the typed value equals the rounded total, the unrounded figure is
                    // stored instead, so 103.33 typed against 103.333 stores 103.333; any other
                    // typed value is stored as typed.
                    if(CommonUtils.getDoubleValueForEDTxt(amountTxt)==tempAmtToDisplay){
                        tenderDetails.setAmount(amount - discountAmt + surchargeAmt);
                        tenderDetails.setPaidAmount(amount - discountAmt + surchargeAmt);
                    }else{
                        tenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
                        tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
                    }
                    tenderDetails.setSurchargeAmt(surchargeAmt);
                    tenderDetails.setDiscountAmt(discountAmt);

                    // A negative surcharge still counts as having none.
                    if(surchargeAmt>0){
                        tenderDetails.setHasSurcharges(true);
                    }else{
                        tenderDetails.setHasSurcharges(false);
                    }

                    // The net payable is always the computed total, even when the stored amount
                    // came from the typed value.
                    tenderDetails.setNetPayableAmt(amount - discountAmt + surchargeAmt);
                    if(surchargeAmt !=0)
                        tenderDetails.setSurchargeTypeKey(surchargeKey);

                    tenderDetails.setChequeNo(chequeNumTxt.getText().toString().trim());
                    tenderDetails.setTenderType(tenderType);
                    getPaymentDetails.put(getLastkey+1,tenderDetails);
                }
            }else{
                // The first tender of a transaction is stored under key 1.
                getPaymentDetails = new SparseArray<>();
                TenderDetails tenderDetails = new TenderDetails();
                tenderDetails.setPaymentTypeKey(paymentTypeKey);
                tenderDetails.setTenderID(tenderID);
                double tempAmtToDisplay = amount - discountAmt + surchargeAmt;
                tempAmtToDisplay = CommonMethods.round(tempAmtToDisplay,2,BigDecimal.ROUND_HALF_UP);
                if(CommonUtils.getDoubleValueForEDTxt(amountTxt)==tempAmtToDisplay){
                    tenderDetails.setAmount(amount - discountAmt + surchargeAmt);
                    tenderDetails.setPaidAmount(amount - discountAmt + surchargeAmt);
                }else{
                    tenderDetails.setAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
                    tenderDetails.setPaidAmount(CommonUtils.getDoubleValueForEDTxt(amountTxt));
                }
                tenderDetails.setSurchargeAmt(surchargeAmt);
                tenderDetails.setDiscountAmt(discountAmt);

                if(surchargeAmt>0){
                    tenderDetails.setHasSurcharges(true);
                }else{
                    tenderDetails.setHasSurcharges(false);
                }

                tenderDetails.setNetPayableAmt(amount - discountAmt + surchargeAmt);
                if(surchargeAmt !=0)
                    tenderDetails.setSurchargeTypeKey(surchargeKey);
                tenderDetails.setChequeNo(chequeNumTxt.getText().toString().trim());
                tenderDetails.setTenderType(tenderType);
                getPaymentDetails.put(1,tenderDetails);
            }

            // Needed for the new-array case; in the other case it stores the same array that was
            // just added to.
            IvendPOSApp.getSingletonObject().setPaymentDetails(getPaymentDetails);

            Intent intent = new Intent(PhCheckScreen.this, PhTransactionAmountScreen.class);
            // With these flags, an existing PhTransactionAmountScreen in the task is brought to
            // the front and the activities above it are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

            // In right-to-left layouts the slide direction is mirrored.
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }

        }else{
            // chequeValidation always starts the first element as an empty string, so this branch
            // only runs with a resource id to parse.
            if(chequeValidationStatus[0]!=null){
                // The third element is never set by chequeValidation, so null is passed as the
                // last argument.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(chequeValidationStatus[0]), chequeValidationStatus[1], chequeValidationStatus[2]);
            }
        }

    }

    /**
     * Leaves without saving; the shared payment details stay as they were.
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

    // Returns {message resource id, message key, extra}; an empty id means the input is valid
    private String[] chequeValidation(){
        String[] amountValidation = new String[3];
        amountValidation[0] ="";
        // The checks run in order (empty amount, zero amount, blank cheque number), and only the
        // first failure is reported.
        if(amountTxt.getText().toString().equals("")){
            amountValidation[0] =String.valueOf(R.string.Payment_PaybleAmountError);//payable amount should not be empty
            amountValidation[1] ="Payment_PaybleAmountError";
        }else {
            // This local hides the field and holds the typed value, which the zero test below
            // uses.
            double amount = CommonUtils.getDoubleValueForEDTxt(amountTxt);
            if (amount==0){
                amountValidation[0] =String.valueOf(R.string.Payment_PaybleAmountError);
                amountValidation[1] ="Payment_PaybleAmountError";
            }
            else if(chequeNumTxt.getText().toString().trim().equals("")){
                amountValidation[0] =String.valueOf(R.string.Payment_CheckNumberRequired);
                amountValidation[1] ="Payment_CheckNumberRequired";
            }

        }
        return amountValidation;
    }
    private int getLastKey(SparseArray<TenderDetails> paymentDetails){
        int getLast=-1;
        if(paymentDetails.size()!=0){
            paymentDetails.keyAt(paymentDetails.size() - 1);
            // Returns the largest key, or -1 for an empty array, which makes the save path skip
            // adding a tender.
            getLast=paymentDetails.keyAt(paymentDetails.size() - 1);
        }
        return getLast;
    }

    private boolean isPaymentDetailsNull(SparseArray<TenderDetails> paymentDetails){
        // A null array and an empty array both count as having no payments, so the save path
        // starts a new one.
        if(paymentDetails ==null || paymentDetails.size()==0){
            return true;
        }
        else{
            return false;
        }
    }

    private void setCustomText() {

        TextView paymentText = (TextView)findViewById(R.id.check_loyalty_payment_amount);
        TextView checkNumberText = (TextView)findViewById(R.id.check_loyalty_number_txt);
        TextView discountText = (TextView)findViewById(R.id.check_loyalty_discount_txt);
        TextView surchargeText = (TextView)findViewById(R.id.check_loyalty_surcharge_txt);
        CommonMethods.setFortRegular(this, paymentText, checkNumberText, discountText, surchargeText);
        // Only when custom text is enabled are these labels and the toolbar title replaced by text
        // looked up under the given keys.
        if(IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Payment_Check", title);
            IvendPOSApp.setCustomLangText("Payment_Amount", paymentText);
            IvendPOSApp.setCustomLangText("Payment_CheckNumber", checkNumberText);
            IvendPOSApp.setCustomLangText("Receipt_Discount", discountText);
            IvendPOSApp.setCustomLangText("ItemEdit_Surcharge", surchargeText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume; gaining window focus sets it again.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or onWindowFocusChanged when the app went to the background; on return,
        // CommonMethods decides whether to show the login screen.
        if(IvendPOSApp.checkToLaunchTaskTopActivity){
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Checked before super.onPause so the flag is set while this activity is still the one
        // pausing.
        if(CommonMethods.isApplicationBroughtToBackground(this)){
            IvendPOSApp.checkToLaunchTaskTopActivity=true;
        }
        super.onPause();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus sets the new-version flag; losing focus while the app goes to the
        // background marks the task for the restart check.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the toolbar back button, including the
        // mirrored slide animation.
        onBackBtnClick();
    }
}
