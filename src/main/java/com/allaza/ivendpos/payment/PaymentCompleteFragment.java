/*
 * Shows the payment-complete screen: the change due, the transaction details, and buttons to print
 * or email the receipt, start a new transaction and, when enabled, open the cash drawer. The view
 * is inflated once in onCreate and handed back by onCreateView, so setUIVariables and
 * disablePrintBtn work as soon as onCreate has run. Each button click is forwarded to the host
 * activity, which must implement OnPaymentComplete. setServerStatus switches the toolbar's
 * online/offline icon, and onResume starts the base-class timer except in demo mode.
 */
package com.allaza.ivendpos.payment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;

public class PaymentCompleteFragment extends BaseFragment {

    private TextView toolbarTitleTransaction, posCodeTxt, businessDateTxt, transactionTypeTxt, userNameTxt, changeDueTxt;
    private TextView tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue;
    private Button tvEmailReceipt, tvPrintReceipt, tvNewTransaction, tvCashDrawer;
    private View viewer;
    private ImageView rightOnlineOffline, customerEditButton;
    private Activity context;
    /**
     * Set from the host activity in onAttach. The click handlers still check it for null before
     * forwarding.
     */
    OnPaymentComplete onPaymentCompleteListener;

    @Override
    public void setServerStatus(int sts) {
        if (isAdded()) {
            if (sts == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_offline));
            } else {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_online));
            }
        }
    }

    /**
     * Callbacks the host activity implements, one for each button on this screen.
     */
    public interface OnPaymentComplete {
        void onPrintRecieptClick();

        void onEmailRecieptClick();

        void onNewTransactionClick();

        void onCashDrawerClick();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnPaymentComplete fails here with a ClassCastException
        // whose message names the activity.
        try {
            onPaymentCompleteListener = (OnPaymentComplete) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onPaymentCompleteListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate. Nothing is inflated here, and the inflater and
        // container are not used.
        return viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Inflated with no parent because onCreate has no container. The fields below are bound
        // before onCreateView runs.
        viewer = context.getLayoutInflater().inflate(R.layout.paymentcomplete_screen, null);
        findViewById(viewer);
        intiToolBarAndNavDrawer(viewer);
        //cash drawer
        if (AppSharedPreferences.getBoolean("IsCashDrawerActive", false) || (AppSharedPreferences.getBoolean("IsmPOPActive", false) && AppSharedPreferences.getBoolean("IsmPOPCashDrawerActive", false))) {
            tvCashDrawer.setVisibility(View.VISIBLE);
        } else {
            tvCashDrawer.setVisibility(View.GONE);
        }
        tvPrintReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPaymentCompleteListener != null)
                    onPaymentCompleteListener.onPrintRecieptClick();
            }
        });
        tvEmailReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPaymentCompleteListener != null)
                    onPaymentCompleteListener.onEmailRecieptClick();
            }
        });
        tvNewTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPaymentCompleteListener != null)
                    onPaymentCompleteListener.onNewTransactionClick();
            }
        });
        tvCashDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPaymentCompleteListener != null)
                    onPaymentCompleteListener.onCashDrawerClick();
            }
        });
        setCustomTxt(viewer);
    }

    /**
     * Binds every label, value and button field from the inflated view and applies the regular
     * font to them. The listener setup and setCustomTxt in onCreate depend on these fields being
     * set first.
     */
    private void findViewById(View view) {
        transactionTypeTxt = (TextView) view.findViewById(R.id.tv_transactionType_payment_complete);
        posCodeTxt = (TextView) view.findViewById(R.id.tv_posCode_value_payment_complete);
        businessDateTxt = (TextView) view.findViewById(R.id.businessDateTxt);
        userNameTxt = (TextView) view.findViewById(R.id.userNameTxt);
        changeDueTxt = (TextView) view.findViewById(R.id.tv_paymentcomplete_amount);
        tvEmailReceipt = (Button) view.findViewById(R.id.tv_email_receipt);
        tvPrintReceipt = (Button) view.findViewById(R.id.tv_print_receipt);
        tvNewTransaction = (Button) view.findViewById(R.id.tv_preview_call);

        tvCashDrawer = (Button) view.findViewById(R.id.tv_cash_drawer);
        tvBusinessDateValue = (TextView) view.findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = (TextView) view.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue = (TextView) view.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = (TextView) view.findViewById(R.id.userNameTxt_value);
        CommonMethods.setFortRegular(getActivity(), transactionTypeTxt, posCodeTxt, businessDateTxt, userNameTxt,
                changeDueTxt, tvEmailReceipt, tvPrintReceipt, tvNewTransaction, tvCashDrawer,
                tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue);
    }

    private void intiToolBarAndNavDrawer(View v) {
        //Toolbar
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        // Only the edit button is hidden. The online/offline icon stays visible so setServerStatus
        // can change it.
        rightOnlineOffline = (ImageView) v.findViewById(R.id.rightOnlineOffline);
        customerEditButton = (ImageView) v.findViewById(R.id.customerEditButton);
        customerEditButton.setVisibility(View.INVISIBLE);
        toolbarTitleTransaction = (TextView) v.findViewById(R.id.toolbar_title_transaction);
        if (IvendPOSApp.isCustomTextNeeded) {
            toolbarTitleTransaction.setText(IvendPOSApp.getCustomLangText("CompleteSale_PaymentComplete", getActivity(), R.string.CompleteSale_PaymentComplete));
        } else {
            toolbarTitleTransaction.setText(getResources().getString(R.string.CompleteSale_PaymentComplete));
        }
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);

    }

    /**
     * Sets the change-due amount as given, then fills the four labels from custom language text or
     * string resources; only the labels differ between the two branches. Each value gets a colon
     * and three spaces in front, so posCode "A1" shows as ":   A1". The POS code label joins two
     * texts with one space.
     */
    public void setUIVariables(String transactionType, String posCode, String userName, String businessDate, String changeDue, String purchaseTotal, String custName) {
        changeDueTxt.setText(changeDue);
        if (IvendPOSApp.isCustomTextNeeded) {
            businessDateTxt.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", context, R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", context, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", context, R.string.Login_UserName));
            String posCodeTitle = IvendPOSApp.getCustomLangText("Receipt_POS", context, R.string.Receipt_POS) + " " + IvendPOSApp.getCustomLangText("Customer_Code", context, R.string.Customer_Code);
            posCodeTxt.setText(posCodeTitle);

            tvBusinessDateValue.setText(":" + "   " + businessDate);
            tvTrxTypeValue.setText(":" + "   " + transactionType);
            tvPOSCodeValue.setText(":" + "   " + posCode);
            tvUserNameValue.setText(":" + "   " + userName);
        } else {
            businessDateTxt.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            String posCodeTitle = getResources().getString(R.string.Receipt_POS) + " " + getResources().getString(R.string.Customer_Code);
            posCodeTxt.setText(posCodeTitle);
            tvBusinessDateValue.setText(":" + "   " + businessDate);
            tvTrxTypeValue.setText(":" + "   " + transactionType);
            tvPOSCodeValue.setText(":" + "   " + posCode);
            tvUserNameValue.setText(":" + "   " + userName);
        }
    }

    /**
     * Looks up the change-due title here because it has no field, then sets it along with the
     * print, email and new-transaction labels. The cash drawer label keeps whatever the layout
     * defines.
     */
    private void setCustomTxt(View v) {
        TextView changeDueTitle = (TextView) v.findViewById(R.id.tv_paymentcomplete_changedue);
        CommonMethods.setFortRegular(getActivity(), changeDueTitle);
        if (IvendPOSApp.isCustomTextNeeded) {
            changeDueTitle.setText(IvendPOSApp.getCustomLangText("CompleteSale_ChangeDue", context, R.string.CompleteSale_ChangeDue));
            tvPrintReceipt.setText(IvendPOSApp.getCustomLangText("CompleteSale_Print", context, R.string.CompleteSale_Print));
            tvEmailReceipt.setText(IvendPOSApp.getCustomLangText("CompleteSale_EmailReceipt", context, R.string.CompleteSale_EmailReceipt));
            tvNewTransaction.setText(IvendPOSApp.getCustomLangText("CompleteSale_NewTransaction", context, R.string.CompleteSale_NewTransaction));
        } else {
            changeDueTitle.setText(getResources().getString(R.string.CompleteSale_ChangeDue));
            tvPrintReceipt.setText(getResources().getString(R.string.CompleteSale_Print));
            tvEmailReceipt.setText(getResources().getString(R.string.CompleteSale_EmailReceipt));
            tvNewTransaction.setText(getResources().getString(R.string.CompleteSale_NewTransaction));
        }
    }

    /**
     * Swaps the print button's top icon, sets its text to the blackish color and disables it, so
     * its click listener no longer fires.
     */
    public void disablePrintBtn() {
        tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_print_preview_sel), null, null);
        tvPrintReceipt.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        tvPrintReceipt.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the timer starts again each time the screen returns to the
        // foreground.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {// no timer in demo mode
            startTimer();
        }
    }
}
