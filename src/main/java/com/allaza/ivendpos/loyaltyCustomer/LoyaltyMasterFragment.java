/*
 * Displays a read-only session header showing business date, transaction type, POS code and user
 * name, all taken from the fragment arguments. It reuses the product-detail layout and hides its
 * search area, both bottom bars and the product list. onCreate reads the arguments, inflates the
 * view once, fills the labels and wires the toolbar. onCreateView then only returns that stored
 * view. The host can call setServerStatus to swap the toolbar icon between online and offline, and
 * onResume starts the base timer unless demo mode is on.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;

public class LoyaltyMasterFragment extends BaseFragment {

    private ImageView rightOnlineOffline, customerEditButton;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private View viewer;
    private TextView businessDate, transactionTypeTxt, posCode, userNameTxt, toolbarTitleTransaction;
    private TextView tvBusinessDatevalue, tvTrxTypevalue, tvPOSCodevalue, tvUserNamevalue;
    private LinearLayout saleMainBottomLinLayout, et_search_scan_area_layout, fulfillmentMainBottomLinLayout;

    private String posCodeStr, businessDateStr, userNameStr, trxType;
    private LinearLayout linearLayoutProductView;

    @Override
    public void setServerStatus(int status) {
        // isAdded guards against calls arriving while detached, when getActivity would have no
        // context to load the drawable from.
        if (isAdded()) {
            // Only MSG_SERVER_NOT_REACHABLE selects the offline icon. Any other value shows online.
            if (status == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_offline));
            } else {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_online));
            }
        }
    }

    /**
     * The arguments must be read before initializeUIComponents runs, because it passes these four
     * strings straight into setBackGroundTextViewDetails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            posCodeStr = getArguments().getString("POSCode");
            businessDateStr = getArguments().getString("BusinessDate");
            userNameStr = getArguments().getString("UserName");
            trxType = getArguments().getString("TransactionType");
        }
        // Inflated here with no parent rather than in onCreateView, so the views exist as soon as
        // onCreate ends and each later onCreateView returns this same instance.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_product_detail, null);
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View viewer) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        rightOnlineOffline = (ImageView) viewer.findViewById(R.id.rightOnlineOffline);

        // A long press on the toolbar shows details for the customer key held in the app
        // singleton. Returning false reports the long press as not consumed.
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                String customCode = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(getActivity(), customCode);
                return false;
            }
        });

        customerEditButton = (ImageView) viewer.findViewById(R.id.customerEditButton);
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
        // shift.
        customerEditButton.setVisibility(View.INVISIBLE);

        toolbarTitleTransaction = (TextView) viewer.findViewById(R.id.toolbar_title_transaction);
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);
    }

    /**
     * Looks up every view from viewer, so viewer must be inflated before this runs. The
     * product-detail parts this screen does not use are hidden here.
     */
    private void initializeUIComponents() {
        et_search_scan_area_layout = (LinearLayout) viewer.findViewById(R.id.et_search_scan_area_layout);
        et_search_scan_area_layout.setVisibility(View.GONE);

        fulfillmentMainBottomLinLayout = (LinearLayout) viewer.findViewById(R.id.bottomLinearLayoutMainFulfillment);
        saleMainBottomLinLayout = (LinearLayout) viewer.findViewById(R.id.bottomLinearLayoutMainSale);

        linearLayoutProductView = (LinearLayout) viewer.findViewById(R.id.linearLayoutProductView);

        businessDate = (TextView) viewer.findViewById(R.id.businessDateTxt);
        transactionTypeTxt = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete);
        posCode = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = (TextView) viewer.findViewById(R.id.userNameTxt);

        tvBusinessDatevalue = (TextView) viewer.findViewById(R.id.businessDateTxt_value);
        tvTrxTypevalue = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodevalue = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNamevalue = (TextView) viewer.findViewById(R.id.userNameTxt_value);

        CommonMethods.setFortRegular(getActivity(), businessDate, transactionTypeTxt, posCode, userNameTxt,
                tvBusinessDatevalue, tvTrxTypevalue, tvPOSCodevalue, tvUserNamevalue);

        // Field values are passed explicitly, so a missing argument shows up here as the text null
        // after the ":   " prefix.
        setBackGroundTextViewDetails(businessDateStr, trxType, userNameStr, posCodeStr);

        fulfillmentMainBottomLinLayout.setVisibility(View.GONE);
        saleMainBottomLinLayout.setVisibility(View.GONE);
        linearLayoutProductView.setVisibility(View.GONE);
    }


    /**
     * The two branches set the same four values and differ only in where the label text comes
     * from: custom language text looked up by key, or plain string resources. The POS label joins
     * two strings with a space, giving Receipt_POS + " " + Customer_Code. Each value gets a ":   "
     * prefix, so a user name of ann is shown as ":   ann".
     */
    public void setBackGroundTextViewDetails(String businessDate, String trxType, String userName, String posCode) {
        if (IvendPOSApp.isCustomTextNeeded) {
            this.businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", this.activity,
                    R.string.Transaction_BusinessDate));

            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", this.activity,
                    R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", this.activity,
                    R.string.Login_UserName));

            this.posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", this.activity, R.string.Receipt_POS) + " "
                    + IvendPOSApp.getCustomLangText("Customer_Code", this.activity, R.string.Customer_Code));
            this.tvBusinessDatevalue.setText(":   " + businessDate);
            this.tvTrxTypevalue.setText(":   " + trxType);
            this.tvPOSCodevalue.setText(":   " + posCode);
            this.tvUserNamevalue.setText(":   " + userName);

        } else {
            this.businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));

            this.posCode.setText(getResources().getString(R.string.Receipt_POS) + " " +
                    getResources().getString(R.string.Customer_Code));

            this.tvBusinessDatevalue.setText(":   " + businessDate);
            this.tvTrxTypevalue.setText(":   " + trxType);
            this.tvPOSCodevalue.setText(":   " + posCode);
            this.tvUserNamevalue.setText(":   " + userName);

        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The preference defaults to false, so when DemoMode has never been stored the timer
        // starts.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }

    }


}
