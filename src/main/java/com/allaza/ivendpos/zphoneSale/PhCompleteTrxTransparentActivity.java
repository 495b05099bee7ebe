/*
 * Shows the discount, tax and total of the transaction held on the app singleton in a transparent
 * screen, and opens the phone amount screen when the total row is tapped. onCreate reads the
 * previous-activity name and business date from the launching intent, loads the shared transaction
 * and currency symbol, then fills the three values. The tap reads the user name and POS id from
 * the database, picks the amount to collect by transaction type, passes it with the transaction
 * details as extras and finishes this screen. Back presses do nothing.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;

/**
 * @Desciption : This class contains all methods related to work of Complete Transaction Screen
 */
public class PhCompleteTrxTransparentActivity extends Activity implements View.OnClickListener {

    private TextView tvDiscount, tvTax, tvTotal;
    private LinearLayout llTotalAmt;

    private String previousActivityStr;
    private String businessDateStr;
    private String currencySymbol;
    private TrxTransaction transactionData;
    /**
     * Sent as the IsSuspended extra; nothing in this class assigns it, so it carries the int
     * default of 0.
     */
    private int isSuspended;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);


        if(getIntent()!=null){
            previousActivityStr = getIntent().getStringExtra("PreviousActivity");
            businessDateStr = getIntent().getStringExtra("BusinessDate");
        }

        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.transparent_activity_layout);
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

        // Read once here and used by both the display and gotoPaymentScreen, so later changes to
        // the singleton's transaction are not reflected.
        transactionData = IvendPOSApp.getSingletonObject().getTrxTransaction();
        initializeUIComponents();
    }


    private void initializeUIComponents() {
        tvDiscount = (TextView) findViewById(R.id.tv_discount_val);
        tvTax = (TextView) findViewById(R.id.tv_tax_val);
        tvTotal = (TextView) findViewById(R.id.tv_total_val);
        llTotalAmt = (LinearLayout) findViewById(R.id.ll_TotalAmt);

        tvDiscount.setText(currencySymbol + CommonMethods.getDoubleFormat(transactionData.getDiscountAmt()));
        tvTax.setText(currencySymbol + CommonMethods.getDoubleFormat(transactionData.getTotalTax()));
        // This match is case-sensitive, unlike the equalsIgnoreCase checks in gotoPaymentScreen. A
        // refund's total gets a leading minus before the currency symbol, so a stored 12.5 is
        // shown as "-" plus the symbol plus the formatted 12.5.
        if (transactionData.getTrxType().equals("Refund"))
            tvTotal.setText("-" + currencySymbol + CommonMethods.getDoubleFormat(transactionData.getTotalAmt()));
        else
            tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(transactionData.getTotalAmt()));

        llTotalAmt.setOnClickListener(this);

        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomTxt();
        }
    }


    /**
     * Left empty so the back key cannot leave this screen; tapping the total row is the way
     * forward.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * @Desciption : This is the implemntation method of {@link View.OnClickListener} for capturing the click action
     * perform on different UI component
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_TotalAmt:
                gotoPaymentScreen();
                break;
            default:
                break;
        }
    }

    private void gotoPaymentScreen() {

        // The database is opened only for these two lookups and closed before the intent is built.
        AddProductTransactionDBHelper trxDBHelper = new AddProductTransactionDBHelper();
        trxDBHelper.open();
        String userName = trxDBHelper.getUserName();
        String posID = trxDBHelper.getPOSIdByKey(transactionData.getPOSKey());
        trxDBHelper.close();

        Intent intent = new Intent(this, PhTransactionAmountScreen.class);
        // Special Order sends the advance amount, Layby sends the plan deposit, and every other
        // type sends the absolute total, so a refund total of -20 is passed as 20.
        if (transactionData.getTrxType().equalsIgnoreCase("Special Order")) {
            intent.putExtra("TotalAmount", transactionData.getAdvanceAmt());

        } else if(transactionData.getTrxType().equalsIgnoreCase("Layby")){

            double laybyTotalAmt = getLayawayPlanAmt(transactionData.getTotalAmt());
            Mylog.i("TransactionValidate", "laybyTotalAmt=" + laybyTotalAmt);
            intent.putExtra("TotalAmount", laybyTotalAmt);
        } else if (transactionData.getTrxType().equalsIgnoreCase("Gift Certificate")){
            intent.putExtra("TotalAmount", Math.abs(transactionData.getTotalAmt()));
        } else{
            intent.putExtra("TotalAmount", Math.abs(transactionData.getTotalAmt()));
        }
        intent.putExtra("TransactionType", transactionData.getTrxType());
        intent.putExtra("IsSuspended", isSuspended);
        intent.putExtra("TransactionID", transactionData.getTransactionKey());
        intent.putExtra("PreviousActivity", previousActivityStr);
        intent.putExtra("BusinessDate", businessDateStr);
        intent.putExtra("POSCode", posID);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerID", IvendPOSApp.getSingletonObject().getCustomerKey());
        intent.putExtra("CustomerName", IvendPOSApp.getSingletonObject().getCustomerKey() + " : " + transactionData.getCustomerName());
        startActivityForResult(intent, 5);
        // Finishing right after starting the amount screen takes this screen off the stack;
        // overridePendingTransition then sets the slide animation, mirrored for right-to-left
        // layouts.
        finish();
        if (CommonMethods.isRTL(PhCompleteTrxTransparentActivity.this))
            overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);

    }

    /**
     * @param totalAmount
     * @return : Calculate Layaway Plan amount as per Deposit Amount set by user in Layaway plan
     */
    private double getLayawayPlanAmt(double totalAmount) {

        // The edit surcharge is subtracted so a percentage deposit applies to the items only, then
        // added back in full. With total 110, surcharge 10 and a 20 percent deposit: item part
        // 100, deposit 20, result 30.
        SalesEditSurchargeCalculation surCalculation = new SalesEditSurchargeCalculation(this);
        double editTotalSurcharge = surCalculation.getSalesEditTotalSurcharge(transactionData.getTransactionSurchargeArr(), previousActivityStr, transactionData.getTrxType(), false);
        double itemAmt = totalAmount - editTotalSurcharge;

        // Reads the transaction from the singleton again instead of using transactionData; a null
        // transaction falls through to 0.
        TrxTransaction transaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        LayByPlan layByPlan = null;
        if (transaction != null) {
            layByPlan = transaction.getLaybyPlan();
            // A deposit type of -1 skips both branches and the method returns 0.
            if (layByPlan != null && layByPlan.getDepositType() !=-1) {

                if (layByPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue()) {

                    return ((itemAmt * layByPlan.getDeposit()) / 100) + editTotalSurcharge;
                } else if (layByPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue()) {
                    // An amount-type deposit is returned as is, without the surcharge or the
                    // total.
                    return layByPlan.getDeposit();
                }
            }
        }

        return 0;

    }

    /**
     * @Desciption : This method for set the Custom Language Text for Different UI Components (TextView)
     */
    private void setCustomTxt() {
        // Looks up the label views beside the values and replaces their text with the
        // custom-language text for each key.
        TextView discountTxtViw = (TextView) findViewById(R.id.tv_discount);
        TextView taxTxtViw = (TextView) findViewById(R.id.tv_tax);
        TextView totalTxtViw = (TextView) findViewById(R.id.tv_total);

        //Set Custom Language Text for Different UI Components (TextView)
        IvendPOSApp.setCustomLangText("Receipt_Discount", discountTxtViw);
        IvendPOSApp.setCustomLangText("Transaction_Tax", taxTxtViw);
        IvendPOSApp.setCustomLangText("Transaction_Total", totalTxtViw);
    }
}
