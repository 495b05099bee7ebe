/*
 * Shows the discount, tax, subtotal and total of the current transaction held by the IvendPOSApp
 * singleton. Tapping the total area opens TransactionActivity with the amount to collect and the
 * transaction's context. The amount depends on the transaction type: the advance for a special
 * order, the plan deposit for a layby, and the absolute total otherwise. After launching the
 * payment screen it finishes the hosting activity and plays a slide transition that follows the
 * layout direction.
 */
package com.allaza.ivendpos.transaction;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

public class RightFragmentTrxInProgress extends Fragment implements View.OnClickListener {

    private String previousActivityStr;
    private String businessDateStr;
    private String currencySymbol;
    private TrxTransaction transactionData;

    private TextView tvDiscount, tvTax, subTotal, tvTotal;
    private LinearLayout llTotalAmt;
    private View viewer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // Read once when the fragment is created; the labels and payment extras use this object,
        // which must not be null because it is used without checks.
        transactionData = IvendPOSApp.getSingletonObject().getTrxTransaction();

        if (getArguments() != null) {
            previousActivityStr = getArguments().getString("PreviousActivity");
            businessDateStr = getArguments().getString("BusinessDate");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewer = inflater.inflate(R.layout.transparent_activity_layout, container, false);
        initializeUIComponents();
        return viewer;
    }

    private void initializeUIComponents() {

        tvDiscount = (TextView) viewer.findViewById(R.id.tv_discount_val);
        tvTax = (TextView) viewer.findViewById(R.id.tv_tax_val);
        tvTotal = (TextView) viewer.findViewById(R.id.tv_total_val);
        subTotal = (TextView) viewer.findViewById(R.id.tv_subTotal_val);

        llTotalAmt = (LinearLayout) viewer.findViewById(R.id.ll_TotalAmt);

        tvDiscount.setText(currencySymbol + CommonMethods.getDoubleFormat(transactionData.getDiscountAmt()));
        tvTax.setText(currencySymbol + CommonMethods.getDoubleFormat(transactionData.getTotalTax()));


        // For a "Refund" (case-sensitive match), a minus sign goes before the symbol, so a
        // subtotal of 10 shows as "-" plus the symbol plus the formatted 10; discount and tax
        // never get the sign.
        if(transactionData.getTrxType().equals("Refund")){
            subTotal.setText("-" + currencySymbol + CommonMethods.getDoubleFormat(transactionData.getSubTotal()));
            tvTotal.setText("-" + currencySymbol + CommonMethods.getDoubleFormat(transactionData.getTotalAmt()));

        }else{
            subTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(transactionData.getSubTotal()));
            tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(transactionData.getTotalAmt()));

        }

        llTotalAmt.setOnClickListener(this);

        // Label texts are replaced only when the app-wide custom-text flag is set.
        if(IvendPOSApp.isCustomTextNeeded) {
            setCustomTxt();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_TotalAmt:
                gotoPaymentScreen();
                break;
        }

    }

    /**
     * Reads the user name and the POS id for the transaction's POS key, then builds the intent
     * extras TransactionActivity reads.
     */
    private void gotoPaymentScreen() {

        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String posCode, userName;
        userName = addProductTransactionDBHelper.getUserName();
        posCode = addProductTransactionDBHelper.getPOSIdByKey(transactionData.getPOSKey());
        addProductTransactionDBHelper.close();

        Intent intent = new Intent(getActivity(), TransactionActivity.class);

        if (transactionData.getTrxType().equalsIgnoreCase("Special Order")) {

            // A special order collects only its advance amount, not the full total.
            intent.putExtra("TotalAmount", transactionData.getAdvanceAmt());

        } else if(transactionData.getTrxType().equalsIgnoreCase("Layby")) {

            double laybyTotalAmt = getLayawayPlanAmt(transactionData.getTotalAmt());
            Mylog.i("TransactionValidate", "laybyTotalAmt=" + laybyTotalAmt);
            intent.putExtra("TotalAmount", laybyTotalAmt);

        } else if(transactionData.getTrxType().equalsIgnoreCase("Gift Certificate")) {

            // Math.abs makes the passed amount non-negative even if the stored total is negative;
            // the gift-certificate branch and the final else branch do the same thing.
            intent.putExtra("TotalAmount", Math.abs(transactionData.getTotalAmt()));

        } else {

            intent.putExtra("TotalAmount", Math.abs(transactionData.getTotalAmt()));

        }

        intent.putExtra("TransactionType", transactionData.getTrxType());
        intent.putExtra("IsSuspended", transactionData.getIsSuspended());
        intent.putExtra("TransactionID", transactionData.getTransactionKey());
        intent.putExtra("PreviousActivity", previousActivityStr);
        intent.putExtra("BusinessDate", businessDateStr);
        intent.putExtra("POSCode", posCode);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerID", IvendPOSApp.getSingletonObject().getCustomerKey());
        // The customer name extra is the customer key, " : " and the transaction's customer name.
        intent.putExtra("CustomerName", IvendPOSApp.getSingletonObject().getCustomerKey() + " : " + transactionData.getCustomerName());
        // Request code 5 is used; the hosting activity is finished right after the launch, so it
        // is taken off the back stack.
        startActivityForResult(intent, 5);
        getActivity().finish();
        // RTL code
        if (CommonMethods.isRTL(getActivity())) {
            //slide right to left
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            // The slide direction is mirrored for right-to-left layouts so the new screen enters
            // from the reading side.
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Returns the layby deposit. With a percentage plan, a total of 110, a surcharge of 10 and a
     * deposit of 20 give (100 * 20 / 100) + 10 = 30. An amount plan returns the deposit as is. A
     * missing transaction or plan, a deposit type of -1, or any other type returns 0.
     */
    private double getLayawayPlanAmt(double totalAmt) {

        double layawayPlanAmt = 0;
        // The surcharge is excluded from the total before the deposit percentage is applied.
        double totalSurchageAmt = new SalesEditSurchargeCalculation(this.getActivity()).getSalesEditTotalSurcharge(transactionData.getTransactionSurchargeArr(), previousActivityStr, transactionData.getTrxType(), true);
        double totalAmtTmp = totalAmt - totalSurchageAmt;

        // The plan is read from the singleton's transaction here rather than from transactionData,
        // so a transaction replaced after onCreate would supply the plan.
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxTransaction != null) {

            LayByPlan laybyPlan = trxTransaction.getLaybyPlan();
            if (laybyPlan != null) {

                if (laybyPlan.getDepositType() != -1) {

                    if (laybyPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue()) {
                        layawayPlanAmt = ((totalAmtTmp * laybyPlan.getDeposit()) / 100) + totalSurchageAmt;
                    } else if (laybyPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue()) {
                        layawayPlanAmt = laybyPlan.getDeposit();
                    }
                }
            }
        }

        return layawayPlanAmt;
    }



    /**
     * Replaces the four label texts with the custom strings stored under these keys; the value
     * fields are left unchanged.
     */
    private void setCustomTxt(){
        TextView tvDiscountLbl = (TextView) viewer.findViewById(R.id.tv_discount);
        TextView subTotalLbl = (TextView) viewer.findViewById(R.id.tv_subTotal);
        TextView tvTaxLbl = (TextView) viewer.findViewById(R.id.tv_tax);
        TextView tvTotalLbl = (TextView) viewer.findViewById(R.id.tv_total);

        IvendPOSApp.setCustomLangText("Receipt_Discount",tvDiscountLbl);
        IvendPOSApp.setCustomLangText("Receipt_SubTotal",subTotalLbl);
        IvendPOSApp.setCustomLangText("Transaction_Tax",tvTaxLbl);
        IvendPOSApp.setCustomLangText("Transaction_Total",tvTotalLbl);
    }
}
