/*
 * Shows a read-only preview of a recalled fulfillment: it reads the fulfillment packages held in
 * the IvendPOSApp singleton, lists them, and shows the transaction type, POS code, user name,
 * business date and total taken from the fragment arguments. The whole view is inflated and wired
 * in onCreate, and onCreateView only rereads the arguments, refreshes the list and total, and
 * returns that same view, so onCreate must run first. Every bottom-bar action except Void is
 * disabled. Void is enabled only when packages exist; it clears local data, empties the list and
 * resets the total. The toolbar title shows the recalled customer's id and name, looked up through
 * AddProductTransactionDBHelper.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.FulfillmentDetailsAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FulfillmentPreviewRecall extends BaseFragment {
    /**
     * Created only when invalidateListView finds at least one package, so it stays null when the
     * fulfillment map is empty.
     */
    private FulfillmentDetailsAdapter fulfillmentDetailsAdapter;
    private String transactionTypeStr, posCodeStr, userNameStr, businessDateStr, currencySymbol;
    private ListView productPurchaseList;
    private LinearLayout fulfillmentMainBottomLinLayout, saleMainBottomLinLayout;
    private TextView tvTotal, businessDate,tvBusinessDateValue, tvTrxTypeValue,tvPOSCodeValue,tvUserNameValue, transactionType,posCode,userNameTxt;
    private ArrayList<DeliveryPackageIQ> deliveryPkgList;
    private Button tvSuspend, tvCustomerEdit, tvSalesEdit, tvVoid, transactionEdBtn,quickCashEdBtn;
    /**
     * Total passed in under the "TotalAmt" argument; setVoid resets it to zero and writes that
     * zero back into the arguments.
     */
    private double totalAmt = 0.00;
    private RelativeLayout llTotalAmt;
    /**
     * The host activity captured in onCreate and reused as the context for text colours and
     * custom-language lookups.
     */
    private Activity context;
    /**
     * Root view inflated once in onCreate and returned unchanged by every onCreateView call.
     */
    private View viewer;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private ImageView rightOnlineOffline;
    private TextView toolbarTitleTransaction;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance is not retained, so onCreate runs again on activity recreation and the
        // view is inflated from the new activity.
        setRetainInstance(false);
    }

    @Override
    public void setServerStatus(int serverStatus) {
        // The status callback can arrive while the fragment is detached, when getActivity() would
        // be null, so the icon is only updated while the fragment is added.
        if (isAdded()) {
            if (serverStatus == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_offline));
            } else {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_online));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The currency symbol is read once here and prefixed to every total shown by this
        // fragment.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        context = getActivity();
        if (getArguments() != null) {
            transactionTypeStr = getArguments().getString("TransactionType");
            posCodeStr = getArguments().getString("POSCode");
            userNameStr = getArguments().getString("UserName");
            businessDateStr = getArguments().getString("BusinessDate");
            totalAmt = getArguments().getDouble("TotalAmt");
        }

        // Inflated with no parent so that all view lookups and listeners can be set up before
        // onCreateView is called.
        viewer = context.getLayoutInflater().inflate(R.layout.activity_product_detail_preview, null);
        // The toolbar must be set up first because setServerStatus and invalidateListView write to
        // the toolbar views it looks up.
        intiToolBarAndNavDrawer();
        tvSuspend = (Button) viewer.findViewById(R.id.tv_suspend);
        tvCustomerEdit = (Button) viewer.findViewById(R.id.tv_customer_edit);
        tvSalesEdit = (Button) viewer.findViewById(R.id.tv_sales_edit);
        tvVoid = (Button) viewer.findViewById(R.id.tv_void);
        transactionEdBtn= (Button)viewer.findViewById(R.id.tv_transaction_edit);
        quickCashEdBtn= (Button)viewer.findViewById(R.id.tv_quick_cash);
        CommonMethods.setFortRegular(getActivity(), tvSuspend, tvSalesEdit, tvVoid,transactionEdBtn,quickCashEdBtn);
        productPurchaseList = (ListView) viewer.findViewById(R.id.lvProductItems);
        tvTotal = (TextView) viewer.findViewById(R.id.totalTxtValuesFulfillment);
        fulfillmentMainBottomLinLayout=(LinearLayout) viewer.findViewById(R.id.bottomLinearLayoutMainFulfillment);
        saleMainBottomLinLayout=(LinearLayout) viewer.findViewById(R.id.bottomLinearLayoutMainSale);
        businessDate=(TextView)viewer.findViewById(R.id.businessDateTxt);
        tvBusinessDateValue=(TextView)viewer.findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue=(TextView)viewer.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue=(TextView)viewer.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue=(TextView)viewer.findViewById(R.id.userNameTxt_value);
        transactionType=(TextView)viewer.findViewById(R.id.tv_transactionType_payment_complete);
        posCode=(TextView)viewer.findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt=(TextView)viewer.findViewById(R.id.userNameTxt);
        CommonMethods.setFortRegular(getActivity(), tvSuspend, tvSalesEdit, tvVoid,transactionEdBtn,quickCashEdBtn,
                businessDate,tvBusinessDateValue, tvTrxTypeValue,tvPOSCodeValue,tvUserNameValue, transactionType,posCode,userNameTxt);
        CommonMethods.setFortRegularSemiBold(getActivity(), tvTotal);
        llTotalAmt = (RelativeLayout) viewer.findViewById(R.id.totalLinearLayoutFulfillment);
        // This unformatted text is replaced with a formatted total when onCreateView runs.
        tvTotal.setText(currencySymbol + totalAmt);
        // A date string of exactly 11 characters is kept as it is; any other non-null value is
        // converted with getBusinessDateFormatForUI before setBackGroundTextViewDetails displays
        // it.
        if (businessDateStr != null && businessDateStr.length() != 11) {
            businessDateStr = CommonMethods.getBusinessDateFormatForUI(businessDateStr);
        }
        disableViews();
        setBackGroundTextViewDetails();
        // Void starts disabled with its inactive icon; invalidateListView enables it once there
        // are packages to void.
        tvVoid.setEnabled(false);
        tvVoid.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_void_sel), null, null);
        tvVoid.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        tvVoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoid();
            }
        });
        setCustomTxt(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments are read again so that values written back by setVoid, such as a zero
        // total, are used when the view is recreated.
        if (getArguments() != null) {
            transactionTypeStr = getArguments().getString("TransactionType");
            posCodeStr = getArguments().getString("POSCode");
            userNameStr = getArguments().getString("UserName");
            businessDateStr = getArguments().getString("BusinessDate");
            totalAmt = getArguments().getDouble("TotalAmt");
        }
        // The list is rebuilt from the singleton each time the view is requested, so it reflects
        // the current fulfillment details.
        invalidateListView();
        tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
        return viewer;
    }


    private void intiToolBarAndNavDrawer() {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        toolbarTitleTransaction = (TextView) viewer.findViewById(R.id.toolbar_title_transaction);
        rightOnlineOffline = (ImageView) viewer.findViewById(R.id.rightOnlineOffline);
        rightOnlineOffline.setVisibility(View.VISIBLE);
        CheckBox chkBoxAll = (CheckBox) viewer.findViewById(R.id.selectAllChkBox);
        chkBoxAll.setVisibility(View.INVISIBLE);
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);

        // A long press shows the current customer key's details; returning false leaves the event
        // unconsumed.
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(getActivity(), customerKey);
                return false;
            }
        });

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Shows the fulfillment bottom bar in place of the sale bar, and gives each action button its
     * inactive icon, a blackish text colour and a disabled state.
     */
    private void disableViews() {
        fulfillmentMainBottomLinLayout.setVisibility(View.VISIBLE);
        saleMainBottomLinLayout.setVisibility(View.GONE);
        tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_suspend_sel), null, null);
        tvSuspend.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        tvSuspend.setEnabled(false);
        tvCustomerEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_customer_menu_icon_selector), null, null);
        tvCustomerEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        tvCustomerEdit.setEnabled(false);
        tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_sales_edit_sel), null, null);
        tvSalesEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        tvSalesEdit.setEnabled(false);
        transactionEdBtn.setEnabled(false);
        transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_transactions_sel), null, null);
        transactionEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        quickCashEdBtn.setEnabled(false);
        quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
        quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        llTotalAmt.setEnabled(false);
    }


    /**
     * Clears local app data, removes the list adapter, blanks the customer title and shows a zero
     * total, then returns Void to its inactive state so it can't run twice.
     */
    protected void setVoid() {
        CommonMethods.deleteLocalAppData();
        productPurchaseList.setAdapter(null);
        // The adapter is notified after it has already been detached from the list.
        fulfillmentDetailsAdapter.notifyDataSetChanged();
        toolbarTitleTransaction.setText("");
        totalAmt = 0.0;
        // The zero total is stored in the arguments because onCreateView rereads "TotalAmt";
        // otherwise a recreated view would show the old total again.
        if (getArguments() != null)
            getArguments().putDouble("TotalAmt", totalAmt);
        tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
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
     * Rebuilds the list only when the singleton holds at least one package; with a null or empty
     * map the list, Void button and title are left as they are.
     */
    public void invalidateListView() {
        LinkedHashMap<String, DeliveryPackageIQ> productItemDetails = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        if (productItemDetails != null && productItemDetails.size() > 0) {
            deliveryPkgList = getFulfillmentPkgArrayList(productItemDetails);
            fulfillmentDetailsAdapter = new FulfillmentDetailsAdapter(getActivity(), deliveryPkgList, true);
            productPurchaseList.setAdapter(fulfillmentDetailsAdapter);
            tvVoid.setEnabled(true);
            tvVoid.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.void_btn_selector), null, null);
            tvVoid.setTextColor(CommonMethods.getTextColorList(context));
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            // The first package's customer key becomes the app-wide current customer, which the
            // toolbar long-press then uses.
            IvendPOSApp.getSingletonObject().setCustomerKey(deliveryPkgList.get(0).getCustomerKey());
            AddProductTransactionDBHelper addProductTrxnDBHelper = new AddProductTransactionDBHelper();
            // The helper is opened only for the two customer lookups and closed straight after
            // them.
            addProductTrxnDBHelper.open();
            // If the customer key is null, both values stay empty and the title becomes " : ".
            String customerId = "", customerName = "";
            if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
                customerId = addProductTrxnDBHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                customerName = addProductTrxnDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
            }
            addProductTrxnDBHelper.close();
            String recallCustDetails = "";
            // Names longer than 20 characters are cut to their first 19; for example, a
            // 25-character name shows only characters 0 to 18.
            if (customerName.length() > 20) {
                customerName = customerName.substring(0, 19);
                recallCustDetails = customerId + " : " + customerName;
            } else {
                recallCustDetails = customerId + " : " + customerName.trim();
            }
            toolbarTitleTransaction.setText("" + recallCustDetails);
        }
    }

    /**
     * Copies the map's values in its key order, which for a LinkedHashMap is insertion order; an
     * empty map gives an empty list.
     */
    private ArrayList<DeliveryPackageIQ> getFulfillmentPkgArrayList(LinkedHashMap<String, DeliveryPackageIQ> productItemDetails) {
        ArrayList<DeliveryPackageIQ> pkgList = new ArrayList<>();

        ArrayList<String> keysSet = new ArrayList<String>(productItemDetails.keySet());

        if (keysSet.size() != 0) {
            for (int i = 0; i < keysSet.size(); i++) {
                pkgList.add(productItemDetails.get(keysSet.get(i)));
            }
        }
        return pkgList;
    }

    /**
     * Both branches write the same four values, each behind a ":   " prefix; only the labels
     * change, coming from custom-language text when that is enabled and from string resources
     * otherwise.
     */
    private void setBackGroundTextViewDetails() {

        if (IvendPOSApp.isCustomTextNeeded) {
            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", context, R.string.Transaction_BusinessDate));
            transactionType.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", context, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", context, R.string.Login_UserName));
            // The POS code label is built from two texts, the POS label and the code label, joined
            // by a space.
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", context, R.string.Receipt_POS)+" "+IvendPOSApp.getCustomLangText("Customer_Code", context, R.string.Customer_Code));
            tvBusinessDateValue.setText(":   "+ businessDateStr);
            tvTrxTypeValue.setText(":   "+ transactionTypeStr);
            tvPOSCodeValue.setText(":   "+ posCodeStr);
            tvUserNameValue.setText(":   "+ userNameStr);
        } else {
            businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionType.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCode.setText(getResources().getString(R.string.Receipt_POS)+" "+getResources().getString(R.string.Customer_Code));
            tvBusinessDateValue.setText(":   "+ businessDateStr);
            tvTrxTypeValue.setText(":   "+ transactionTypeStr);
            tvPOSCodeValue.setText(":   "+ posCodeStr);
            tvUserNameValue.setText(":   "+ userNameStr);
        }
    }

    /**************** custom text implementation***********/



    private void setCustomTxt(View viewer) {
        // The "Total" caption is looked up from the passed view rather than stored in a field,
        // because only this method uses it.
        TextView totalTxt = (TextView) viewer.findViewById(R.id.totalTxtFulfillment);
        CommonMethods.setFortRegularSemiBold(getActivity(), totalTxt);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Transaction_Total", totalTxt);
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
        // The BaseFragment timer runs unless the "DemoMode" preference is true; the preference
        // defaults to false.
        if(!(AppSharedPreferences.getBoolean("DemoMode",false))) {
            startTimer();
        }
    }

}
