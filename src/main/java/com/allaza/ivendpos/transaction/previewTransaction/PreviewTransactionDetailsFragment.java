/*
 * Shows a read-only preview of one transaction: a header with business date, transaction type, POS
 * code and user name; a list of either sale items or issued coupons taken from the app singleton;
 * and a footer with discount, subtotal, tax and total. onCreate reads the fragment arguments,
 * inflates the whole view once, disables the action buttons and applies fonts and labels.
 * onCreateView reads the arguments again, chooses the sale or coupon list by transaction type,
 * refreshes the footer and returns that same view. Void is enabled only when a list is filled;
 * setVoid clears local data, zeroes the totals and writes them back into the arguments so a later
 * onCreateView shows the reset state. setServerStatus swaps the toolbar's online and offline icon.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.PurchaseProductListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

/**
 * The view hierarchy is built in onCreate, not onCreateView, so every onCreateView call returns
 * the same inflated root held in viewer.
 */
public class PreviewTransactionDetailsFragment extends BaseFragment {
    /**
     * Coupon rows in the coupon map's key order, built by invalidateCouponListView and handed to
     * the adapter.
     */
    private ArrayList<CouponIssued> couponDetailsArr;
    private AppCompatActivity activity;
    /**
     * Root view inflated in onCreate; onCreateView returns it and updateBottomUI looks the footer
     * TextViews up in it again.
     */
    private View viewer;
    /**
     * Replaced each time invalidateSaleListView or invalidateCouponListView finds data; setVoid
     * calls notifyDataSetChanged on it after detaching it from the list.
     */
    private PurchaseProductListAdapter purchaseProductAdapter;

    /**
     * Footer amounts loaded from the arguments, zeroed by setVoid; updateBottomUI rounds subTotal
     * and totalAmt to two places in place.
     */
    private  double totalDiscount = 0;
    private double subTotal = 0;
    private double totalTax = 0;
    private double totalAmt = 0;

    private Timer timer;
    /**
     * Prefix for every footer amount, read from the app singleton in onCreate.
     */
    private String currencySymbol = "";
    private AddProductTransactionDBHelper dbHelper;
    /**
     * Host activity captured in onCreate and used for inflation, adapters and custom language
     * lookups.
     */
    private Activity context;

    /**
     * Header values from the arguments; businessDateStr may be rewritten into display form by
     * onCreate and setBackGroundTextViewDetails.
     */
    private String transactionTypeStr, posCodeStr,
            userNameStr, businessDateStr, customerNameStr;
    private Button transactionEdBtn, quickCashEdBtn;
    private RelativeLayout llTotalAmt;
    private TextView tvDiscount, tvSubTotal, tvTax, tvTotal, tvBusinessDateValue,
            tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue, businessDate,
            transactionType, posCode, userNameTxt;
    private Button tvSuspend, tvCustomerEdit, tvSalesEdit, tvVoid;

    private ImageView rightOnlineOffline;

    @Override
    public void setServerStatus(int serverStatus) {

        // Runs only while attached, because it needs the host activity for the drawable. Any
        // status other than MSG_SERVER_NOT_REACHABLE shows the online icon.
        if (isAdded()) {
            if (serverStatus == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_offline));
            } else {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_online));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance is not retained, so onCreate runs again after the activity is recreated and
        // the view is inflated for the new activity.
        setRetainInstance(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance, so the footer keeps this symbol until the fragment is
        // created again.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        context = getActivity();

        // Missing string keys leave the fields null and missing double keys give 0.0, since Bundle
        // returns those defaults.
        if (getArguments() != null) {
            transactionTypeStr = getArguments().getString("TransactionType");
            posCodeStr = getArguments().getString("POSCode");
            userNameStr = getArguments().getString("UserName");
            businessDateStr = getArguments().getString("BusinessDate");
            totalDiscount = getArguments().getDouble("TotalDiscount");
            subTotal = getArguments().getDouble("SubTotal");
            totalTax = getArguments().getDouble("TotalTax");
            totalAmt = getArguments().getDouble("TotalAmt");

        }
        dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        // Inflated with no parent, once per instance; the hierarchy outlives any single
        // onCreateView call.
        viewer = context.getLayoutInflater().inflate(R.layout.
                activity_product_detail_preview, null);

        // Must run before the header and footer lookups below, because it also fills
        // rightOnlineOffline, which setServerStatus uses.
        intiToolBarAndNavDrawer(viewer);

        tvSuspend = (Button) viewer.findViewById(R.id.tv_suspend);
        tvCustomerEdit = (Button) viewer.findViewById(R.id.tv_customer_edit);
        tvSalesEdit = (Button) viewer.findViewById(R.id.tv_sales_edit);
        tvVoid = (Button) viewer.findViewById(R.id.tv_void);
        transactionEdBtn = (Button) viewer.findViewById(R.id.tv_transaction_edit);
        quickCashEdBtn = (Button) viewer.findViewById(R.id.tv_quick_cash);
        productPurchaseList = (ListView) viewer.findViewById(R.id.lvProductItems);
        tvDiscount = (TextView) viewer.findViewById(R.id.tv_discount_val);
        // These raw double strings are temporary: onCreateView calls updateBottomUI, which
        // replaces them with formatted, rounded text.
        tvDiscount.setText(currencySymbol + "" + (totalDiscount));
        tvSubTotal = (TextView) viewer.findViewById(R.id.tv_subTotal_val);
        tvSubTotal.setText(currencySymbol + "" + (subTotal));
        tvTax = (TextView) viewer.findViewById(R.id.tv_tax_val);
        tvTax.setText(currencySymbol + "" + (totalTax));
        tvTotal = (TextView) viewer.findViewById(R.id.tv_total_val);
        tvTotal.setText(currencySymbol + "" + (totalAmt));
        tvBusinessDateValue = (TextView) viewer.findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete_value);

        tvPOSCodeValue = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = (TextView) viewer.findViewById(R.id.userNameTxt_value);

        businessDate = (TextView) viewer.findViewById(R.id.businessDateTxt);
        // Any date whose length is not 11 is converted; an 11-character value is treated as
        // already in display form and kept.
        if (businessDateStr != null && businessDateStr.length() != 11) {
            businessDateStr = CommonMethods.getBusinessDateFormatForUI(businessDateStr);
        }
        transactionType = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete);

        posCode = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = (TextView) viewer.findViewById(R.id.userNameTxt);

        dbHelper.close();
        CommonMethods.setFortRegularSemiBold(getActivity(), tvDiscount, tvSubTotal, tvTax, tvTotal);
        CommonMethods.setFortRegular(getActivity(), tvSuspend, tvSalesEdit, tvVoid, transactionEdBtn, quickCashEdBtn,
                tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue,
                transactionType, posCode, userNameTxt);

        // Needs the header TextViews found above and context already set, since it writes labels
        // and the ":   " prefixed values.
        setBackGroundTextViewDetails();
        // All six action buttons start disabled with greyed text; only Void is re-enabled later,
        // by invalidateSaleListView or invalidateCouponListView when they find data.
        tvSuspend.setEnabled(false);
        tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_suspend_sel), null, null);
        tvSuspend.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

        tvSalesEdit.setEnabled(false);
        tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_sales_edit_sel), null, null);
        tvSalesEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

        tvCustomerEdit.setEnabled(false);
        tvCustomerEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_customer_menu_icon_selector), null, null);
        tvCustomerEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

        tvVoid.setEnabled(false);
        tvVoid.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_void_sel), null, null);
        tvVoid.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));


        // Attached while the button is disabled, so clicks reach setVoid only after a list method
        // has enabled Void.
        tvVoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoid();
            }
        });

        transactionEdBtn.setEnabled(false);
        transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_transactions_sel), null, null);
        transactionEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

        quickCashEdBtn.setEnabled(false);
        quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
        quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

        llTotalAmt = (RelativeLayout) viewer.findViewById(R.id.ll_TotalAmt);


        llTotalAmt.setEnabled(false);

        // Runs last because it passes the footer value TextViews found above to the custom
        // language setter along with the static labels.
        setCustomTxt(viewer);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Arguments are read again on every view creation. setVoid writes its reset totals and
        // type back into them.
        if (getArguments() != null) {
            transactionTypeStr = getArguments().getString("TransactionType");
            posCodeStr = getArguments().getString("POSCode");
            userNameStr = getArguments().getString("UserName");
            businessDateStr = getArguments().getString("BusinessDate");
            totalDiscount = getArguments().getDouble("TotalDiscount");
            subTotal = getArguments().getDouble("SubTotal");
            totalTax = getArguments().getDouble("TotalTax");
            totalAmt = getArguments().getDouble("TotalAmt");

        }
        // Only the type "Coupon Issue", compared case-insensitively, selects the coupon list;
        // every other type, including "Preview Transaction" written by setVoid, selects the sale
        // list.
        if (!transactionTypeStr.equalsIgnoreCase("Coupon Issue")) {
            invalidateSaleListView();
        } else {
            invalidateCouponListView();
        }
        // Runs after the list choice so the footer reflects the totals just reread from the
        // arguments.
        updateBottomUI();

        return viewer;
    }

    private ListView productPurchaseList;
    private Toolbar toolbar;
    private TextView toolbarTitleTransaction;
    private ArrayList<AddProductItemData> addProductItemData;

    private void intiToolBarAndNavDrawer(View viewer) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        toolbarTitleTransaction = (TextView) viewer.findViewById(R.id.toolbar_title_transaction);
        rightOnlineOffline = (ImageView) viewer.findViewById(R.id.rightOnlineOffline);
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);
        // A long press shows info for the customer key currently held by the singleton; returning
        // false leaves the event unconsumed.
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(getActivity(), customerKey);
                return false;
            }
        });
        // INVISIBLE rather than GONE, so the select-all box keeps its place in the layout but
        // cannot be seen.
        CheckBox chckBox = (CheckBox) viewer.findViewById(R.id.selectAllChkBox);
        chckBox.setVisibility(View.INVISIBLE);
        // The toolbar becomes the support action bar with its own title and up button hidden;
        // toolbarTitleTransaction is the visible title instead.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Copies the map's values in key order into a list; for a null or empty map it returns null,
     * not an empty list. Example: a map holding keys a then b with values X and Y gives [X, Y].
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> itemDetailsLHM) {

        ArrayList<AddProductItemData> productDetails = null;
        if (itemDetailsLHM != null && itemDetailsLHM.size() != 0) {
            productDetails = new ArrayList<>();
            ArrayList<String> productId = new ArrayList<String>(itemDetailsLHM.keySet());

            if (productId.size() != 0) {
                for (int i = 0; i < productId.size(); i++) {
                    AddProductItemData addProductGroupData = itemDetailsLHM.get(productId.get(i));
                    productDetails.add(addProductGroupData);
                }
            }
        }
        return productDetails;
    }


    /**
     * Order matters: local data is cleared, the list emptied, the header type changed and redrawn,
     * the totals zeroed and saved into the arguments, and the footer redrawn, before Void is
     * disabled again.
     */
    protected void setVoid() {

        CommonMethods.deleteLocalAppData();
        productPurchaseList.setAdapter(null);
        purchaseProductAdapter.notifyDataSetChanged();
        toolbarTitleTransaction.setText("");
        // Set before setBackGroundTextViewDetails so the header's type value shows the new text.
        transactionTypeStr = "Preview Transaction";
        setBackGroundTextViewDetails();
        totalDiscount = 0.0;
        subTotal = 0.0;
        totalTax = 0.0;
        totalAmt = 0.0;
        // Written back because onCreateView rereads these keys; without it a recreated view would
        // show the original totals and type again.
        if (getArguments() != null) {
            getArguments().putString("TransactionType", transactionTypeStr);
            getArguments().putDouble("TotalDiscount", totalDiscount);
            getArguments().putDouble("SubTotal", subTotal);
            getArguments().putDouble("TotalTax", totalTax);
            getArguments().putDouble("TotalAmt", totalAmt);
        }
        // Redraws the footer from the zeroed fields, so each amount shows the currency symbol with
        // a formatted zero.
        updateBottomUI();
        llTotalAmt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        tvVoid.setEnabled(false);
        tvVoid.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_void_sel), null, null);
        tvVoid.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Acts only when the singleton's item map is non-empty; otherwise the list, adapter and Void
     * button stay as they were.
     */
    public void invalidateSaleListView() {
        if (IvendPOSApp.getSingletonObject().getItemDetails() != null &&
                IvendPOSApp.getSingletonObject().getItemDetails().size() != 0) {
            addProductItemData = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            // The adapter receives the item list, the current transaction type and the
            // "PreviewRecall" mode; the coupon slot and the other slots are null.
            purchaseProductAdapter = new PurchaseProductListAdapter(context, null, addProductItemData, null, transactionTypeStr, null, "PreviewRecall");
            productPurchaseList.setAdapter(purchaseProductAdapter);
            tvVoid.setEnabled(true);
            tvVoid.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.void_btn_selector), null, null);
            tvVoid.setTextColor(CommonMethods.getTextColorList(context));
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        }
    }

    public void invalidateCouponListView() {

        Mylog.i("Preveiw", "invalidateCouponListView");
        // Same pattern as the sale list: nothing changes unless the coupon map holds at least one
        // entry.
        LinkedHashMap<String, CouponIssued> couponDetailsLHM = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        if (couponDetailsLHM != null && couponDetailsLHM.size() > 0) {
            Mylog.i("Preveiw", "Size1=" + couponDetailsLHM.size());
            couponDetailsArr = getCouponPurchaseData(couponDetailsLHM);

            // Here the item slot is null and the coupon list is passed instead, with the same
            // "PreviewRecall" mode.
            purchaseProductAdapter = new PurchaseProductListAdapter(context, null, null, null, transactionTypeStr, couponDetailsArr, "PreviewRecall");
            productPurchaseList.setAdapter(purchaseProductAdapter);
            tvVoid.setEnabled(true);
            tvVoid.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.void_btn_selector), null, null);
            tvVoid.setTextColor(CommonMethods.getTextColorList(context));
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

    }

    /**
     * Same copy as getPurchaseProductData: values in key order, or null for a null or empty map.
     */
    private ArrayList<CouponIssued> getCouponPurchaseData(LinkedHashMap<String, CouponIssued> couponDetailsLHM) {
        ArrayList<CouponIssued> couponAddEditArr = null;
        if (couponDetailsLHM != null && couponDetailsLHM.size() != 0) {
            couponAddEditArr = new ArrayList<CouponIssued>();

            ArrayList<String> addGroupArrayList = new ArrayList<String>(couponDetailsLHM.keySet());

            if (addGroupArrayList.size() != 0) {
                for (int i = 0; i < addGroupArrayList.size(); i++) {
                    CouponIssued couponIssued = couponDetailsLHM.get(addGroupArrayList.get(i));
                    couponAddEditArr.add(couponIssued);
                }
            }
        }
        return couponAddEditArr;
    }


    /**
     * Views are looked up again from viewer each call, so it works both from onCreateView and from
     * setVoid.
     */
    private void updateBottomUI() {
        tvDiscount = (TextView) viewer.findViewById(R.id.tv_discount_val);
        tvDiscount.setText(currencySymbol + "" + (CommonMethods.getDoubleFormat(totalDiscount)));
        tvSubTotal = (TextView) viewer.findViewById(R.id.tv_subTotal_val);
        // round to two decimal places, half up
        subTotal = CommonMethods.round(subTotal, 2, BigDecimal.ROUND_HALF_UP);
        // A refund always gets a leading minus before the symbol, whatever the sign of the stored
        // value. Example: subTotal 10.456 rounds to 10.46 and shows as minus, symbol, then the
        // formatted 10.46.
        if (transactionTypeStr.equalsIgnoreCase("Refund")) {
            tvSubTotal.setText("-" + currencySymbol + "" + CommonMethods.getDoubleFormat(subTotal));
        } else if (totalAmt < 0) {
            tvSubTotal.setText("-" + currencySymbol + "" + CommonMethods.getDoubleFormat(Math.abs(subTotal)));
        } else {
            tvSubTotal.setText(currencySymbol + "" + CommonMethods.getDoubleFormat(subTotal));
        }

        tvTax = (TextView) viewer.findViewById(R.id.tv_tax_val);
        tvTax.setText(currencySymbol + "" + (CommonMethods.getDoubleFormat(totalTax)));
        tvTotal = (TextView) viewer.findViewById(R.id.tv_total_val);
        // round to two decimal places, half up
        totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
        if (transactionTypeStr.equalsIgnoreCase("Refund")) {
            tvTotal.setText("-" + currencySymbol + "" + CommonMethods.getDoubleFormat(totalAmt));
        } else {
            // For non-refunds a negative total shows a minus before the symbol and the magnitude
            // after it. Example: -4.5 shows as minus, symbol, formatted 4.5.
            if (totalAmt < 0) {
                tvTotal.setText("-" + currencySymbol + "" + CommonMethods.getDoubleFormat(Math.abs(Math.abs(totalAmt))));
            } else {
                tvTotal.setText(currencySymbol + "" + CommonMethods.getDoubleFormat(totalAmt));
            }
        }


    }

    /**
     * Fills the four header rows: labels come from the custom language table when
     * IvendPOSApp.isCustomTextNeeded is set and from string resources otherwise, while both
     * branches write the same ":   " prefixed values.
     */
    private void setBackGroundTextViewDetails() {

        Mylog.e("PreviewTransaction", "businessDate=" + businessDateStr);
        // A date matching yyyy-MM-dd is converted to display form; a value already converted by
        // onCreate fails the check and is left unchanged, so repeated calls do not convert it
        // twice.
        if (CommonMethods.isDateFormatValid("yyyy-MM-dd", businessDateStr)) {
            businessDateStr = CommonMethods.getBusinessDateFormatForUI(businessDateStr);
        }

        if (IvendPOSApp.isCustomTextNeeded) {
            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate",
                    context, R.string.Transaction_BusinessDate));
            transactionType.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction",
                    context, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName",
                    context, R.string.Login_UserName));
            // The POS code label joins two texts, the POS word and the code word, with one space
            // between them.
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS",
                    context, R.string.Receipt_POS)
                    + " " + IvendPOSApp.getCustomLangText("Customer_Code",
                    context, R.string.Customer_Code));
            tvBusinessDateValue.setText(":   " + businessDateStr);
            tvTrxTypeValue.setText(":   " + transactionTypeStr);
            tvPOSCodeValue.setText(":   " + posCodeStr);
            tvUserNameValue.setText(":   " + userNameStr);
        } else {
            businessDate.setText(getResources().
                    getString(R.string.Transaction_BusinessDate));
            transactionType.setText(getResources().
                    getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().
                    getString(R.string.Login_UserName));
            posCode.setText(getResources().
                    getString(R.string.Receipt_POS) + " " +
                    getResources().
                            getString(R.string.Customer_Code));
            tvBusinessDateValue.setText(":   " + businessDateStr);
            tvTrxTypeValue.setText(":   " + transactionTypeStr);
            tvPOSCodeValue.setText(":   " + posCodeStr);
            tvUserNameValue.setText(":   " + userNameStr);
        }
    }

    /**
     * Gives the static footer labels the semibold font; only when custom text is enabled does it
     * pass the labels, the footer value fields and four action buttons to the custom language
     * setter by key.
     */
    private void setCustomTxt(View viewer) {
        TextView tvDiscountStatic = (TextView) viewer.findViewById(R.id.tv_discount);
        TextView tvSubTotalStatic = (TextView) viewer.findViewById(R.id.tv_subTotal);
        TextView tvTaxStatic = (TextView) viewer.findViewById(R.id.tv_tax);
        TextView tvTotalStatic = (TextView) viewer.findViewById(R.id.tv_total);
        CommonMethods.setFortRegularSemiBold(getActivity(), tvDiscountStatic,
                tvSubTotalStatic, tvTaxStatic, tvTotalStatic);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Receipt_Discount", tvDiscountStatic);
            IvendPOSApp.setCustomLangText("Receipt_SubTotal", tvSubTotalStatic);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvDiscount);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvSubTotal);
            IvendPOSApp.setCustomLangText("Transaction_Tax", tvTaxStatic);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvTax);
            IvendPOSApp.setCustomLangText("Transaction_Total", tvTotalStatic);
            IvendPOSApp.setCustomLangText("total_value_bootom_bar", tvTotal);
            IvendPOSApp.setCustomLangText("Customer_CustomerEdit", tvCustomerEdit);
            IvendPOSApp.setCustomLangText("SaleEdit_SalesEdit", tvSalesEdit);
            IvendPOSApp.setCustomLangText("Transaction_Suspend", tvSuspend);
            IvendPOSApp.setCustomLangText("Transaction_Void", tvVoid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timer start is skipped in demo mode; a missing "DemoMode" preference reads as false, so
        // the timer starts by default.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }
    }

}
