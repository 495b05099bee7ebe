/*
 * Shows a read-only preview of a recalled quotation, with the customer in the toolbar, header
 * details, the item list and the discount, subtotal, tax and total, plus buttons to edit, cancel,
 * or convert it to a sale or an order. The view is inflated once in onCreate from the fragment
 * arguments, the app singleton and database lookups, and onCreateView returns that same view after
 * rebinding the item list and totals. Button presses go to the hosting activity through
 * OnQuotationPreviewRecallListener, which onAttach requires the activity to implement. When a
 * cancel completes, updateOnCancelQuotation clears the list and zeroes the totals.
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
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.PurchaseProductListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class QuotationPreviewRecallsFragment extends BaseFragment implements View.OnClickListener{
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private Button editQuotation;
    private Button cancelQuotation;
    private Button convertToSaleQuotation;
    private Button convertToOrderQuotation;
    private Activity context;
    private TextView tvDiscount, tvSubTotal, tvTax, tvTotal;
    /**
     * All four totals stay 0 unless the arguments bundle supplies them, and
     * updateOnCancelQuotation resets them to 0.
     */
    private double totalDiscount =0, subTotal = 0, totalTax = 0, totalAmt = 0;
    private String posCodeStr, userNameStr, businessDateStr;

    private ImageView rightOnlineOffline;

    private TextView userNameTxt, posCode, businessDate, transactionType;

    private ListView productPurchaseList;

    private View viewer;

    private ArrayList<AddProductItemData> addProductItemData;

    private TextView toolbarTitleTransaction;

    private CheckBox  customerEditButton;
    private TextView tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue,tvBusinessDateValue;
    private LinearLayout quotationViewLinearLayout, productViewLinearLayout;
    private String trxType, trxId, iVendTrxKey, customerNameStr;
    /**
     * Read from the arguments only in onCreate and passed unchanged to the cancel callback.
     */
    private int isNewOrUpdate;

    private PurchaseProductListAdapter purchaseProductAdapter;

    private AddProductTransactionDBHelper dbHelper;
    private String currencySymbol;

    private OnQuotationPreviewRecallListener quotationRecallListener;


    @Override
    public void setServerStatus(int serverStatus){
        // The isAdded check keeps getActivity() from being used while the fragment is detached,
        // since the status can arrive at any time.
        if(isAdded()){
            // Only MSG_SERVER_NOT_REACHABLE shows the offline icon. Every other status shows the
            // online icon.
            if(serverStatus==CommonConstants.MSG_SERVER_NOT_REACHABLE){
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.zy_offline));
            }else {
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.zy_online));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach time, so every later callback can assume quotationRecallListener is
        // the host activity.
        try {
            quotationRecallListener = (OnQuotationPreviewRecallListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnQuotationPreviewRecallListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the instance retained, onCreate runs once while onCreateView can run again, so the
        // view built in onCreate and the fields set here carry over to a recreated activity.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The currency symbol is read once and prefixed to every amount, e.g. "$" plus a formatted
        // 12.5 shows as the symbol followed by CommonMethods' format of 12.5.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

        context = getActivity();

        if (getArguments() != null) {
            trxType = getArguments().getString("TransactionType");
            posCodeStr = getArguments().getString("POSCode");
            userNameStr = getArguments().getString("UserName");
            businessDateStr = getArguments().getString("BusinessDate");
            totalDiscount = getArguments().getDouble("TotalDiscount");
            subTotal = getArguments().getDouble("SubTotal");
            totalTax = getArguments().getDouble("TotalTax");
            totalAmt = getArguments().getDouble("TotalAmt");
            trxId = getArguments().getString("TransactionId");

            isNewOrUpdate = getArguments().getInt("IsNewOrUpdate");

            iVendTrxKey = getArguments().getString("iVendTransactionId");
        }
        // The helper stays open only for the customer lookups below and is closed again before the
        // view setup continues.
        dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();

        // The whole screen is inflated here rather than in onCreateView, so every findViewById
        // below works on this detached view, which onCreateView later returns.
        viewer = context.getLayoutInflater().inflate(R.layout.activity_product_detail_preview, null);
        // Must run before the customer title is set below, because it assigns
        // toolbarTitleTransaction.
        intiToolBarAndNavDrawer(viewer);

        editQuotation = (Button) viewer.findViewById(R.id.editQuotationBtn);
        cancelQuotation = (Button) viewer.findViewById(R.id.cancelQuotationBtn);
        convertToSaleQuotation = (Button) viewer.findViewById(R.id.convertToSaleQuotationBtn);
        convertToOrderQuotation = (Button) viewer.findViewById(R.id.convertToOrderQuotationBtn);

        productPurchaseList = (ListView) viewer.findViewById(R.id.lvProductItems);

        tvDiscount = (TextView) viewer.findViewById(R.id.tv_discount_val);
        tvDiscount.setText(currencySymbol + CommonMethods.getDoubleFormat(totalDiscount));

        tvSubTotal = (TextView) viewer.findViewById(R.id.tv_subTotal_val);
        tvSubTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(subTotal));

        tvTax = (TextView) viewer.findViewById(R.id.tv_tax_val);
        tvTax.setText(currencySymbol + CommonMethods.getDoubleFormat(totalTax));

        tvTotal = (TextView) viewer.findViewById(R.id.tv_total_val);
        tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(totalAmt));

         /* Set Text for user details */
        tvBusinessDateValue = (TextView) viewer.findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = (TextView) viewer.findViewById(R.id.userNameTxt_value);

        quotationViewLinearLayout = (LinearLayout) viewer.findViewById(R.id.linearLayoutQuotationView);

        productViewLinearLayout = (LinearLayout) viewer.findViewById(R.id.linearLayoutProductView);

        String customerKey = "";
        String customerId = "";

        // Customer id and name are looked up only when the singleton holds a customer key;
        // otherwise customerId stays empty.
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
            customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
            customerId = dbHelper.getCustomerIdByKey(customerKey);
            customerNameStr = dbHelper.getCustomerName(customerKey);
        }

        // Names longer than 20 characters are cut to their first 19, e.g. a 25-character name
        // keeps characters 0 to 18. Shorter names are only trimmed, and the result is joined to
        // the id as "id : name".
        if (customerNameStr.length() > 20) {
            customerId = customerId + " : " + customerNameStr.substring(0, 19);
        } else {
            customerId = customerId + " : " + customerNameStr.trim();
        }
        toolbarTitleTransaction.setText("" + customerId);

        businessDate = (TextView) viewer.findViewById(R.id.businessDateTxt);
        // A date string of exactly 11 characters is left unchanged. Any other non-null string is
        // passed through getBusinessDateFormatForUI before it is shown.
        if (businessDateStr != null && businessDateStr.length() != 11) {
            businessDateStr = CommonMethods.getBusinessDateFormatForUI(businessDateStr);
        }

        transactionType = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete);
        posCode = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = (TextView) viewer.findViewById(R.id.userNameTxt);

        dbHelper.close();

        CommonMethods.setFortRegular(getActivity(), editQuotation, cancelQuotation, convertToSaleQuotation, convertToOrderQuotation,
                tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue,businessDate, transactionType, posCode, userNameTxt);
        CommonMethods.setFortRegularSemiBold(getActivity(), tvDiscount, tvSubTotal, tvTax, tvTotal);

        // Depends on businessDateStr having been formatted above and on every header TextView
        // having been found first.
        setBackGroundTextViewDetails();

        // This layout is shared with a product view, so the product section is hidden and the
        // quotation section shown.
        productViewLinearLayout.setVisibility(View.GONE);
        quotationViewLinearLayout.setVisibility(View.VISIBLE);


        setCustomText(viewer);

        // If the rights map holds key "1236" with an access level other than 4, the order button
        // is greyed and disabled without a click listener. When the map is null or lacks the key,
        // the customer checks below decide instead.
        if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()!=null
                &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1236") &&
                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1236").getAccessLevel()!=4){
            convertToOrderQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_convert_to_order_sel), null, null);
            convertToOrderQuotation.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            convertToOrderQuotation.setEnabled(false);
        }else {
            // This local helper shadows the dbHelper field and is opened and closed within this
            // branch only.
            CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper<>();
            dbHelper.open();
            String storedValue = dbHelper.getDeliveryFulfilmentForSpecialOrder();
            boolean isCustomerOrder = dbHelper.getCustomerCanOrder(IvendPOSApp.getSingletonObject().getCustomerKey());
            dbHelper.close();
            // Converting to an order is enabled only when the current customer may order and a
            // non-empty delivery fulfilment value is stored. Otherwise the button gets the same
            // greyed, disabled look as when the right is restricted.
            if (isCustomerOrder && storedValue != null && !storedValue.equals("")) {
                convertToOrderQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_convert_to_order), null, null);
                convertToOrderQuotation.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                convertToOrderQuotation.setEnabled(true);
                convertToOrderQuotation.setOnClickListener(this);
            }else{
                convertToOrderQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_convert_to_order_sel), null, null);
                convertToOrderQuotation.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                convertToOrderQuotation.setEnabled(false);
            }
        }

        // If right "1234" is present with an access level other than 4, the sale button is greyed
        // and disabled. Otherwise only a click listener is attached and the button keeps its
        // layout styling.
        if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()!=null
                &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1234") &&
                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1234").getAccessLevel()!=4) {
            convertToSaleQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_convert_to_order_sel), null, null);
            convertToSaleQuotation.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            convertToSaleQuotation.setEnabled(false);
        }else {
            convertToSaleQuotation.setOnClickListener(this);
        }

        // One right, "1296", governs both the edit and cancel buttons, so both are enabled or
        // disabled together.
        if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()!=null
                &&IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1296") &&
                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1296").getAccessLevel()!=4) {
            editQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_edit_quotation_sel), null, null);
            editQuotation.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            editQuotation.setEnabled(false);

            cancelQuotation.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_cancel_quotation_sel), null, null);
            cancelQuotation.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            cancelQuotation.setEnabled(false);
        }else {

            editQuotation.setOnClickListener(this);
            cancelQuotation.setOnClickListener(this);

        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the header strings and totals are re-read here; the transaction id, key and
        // new/update flag keep the values set in onCreate.
        if (getArguments() != null) {
            trxType = getArguments().getString("TransactionType");
            posCodeStr = getArguments().getString("POSCode");
            userNameStr = getArguments().getString("UserName");
            businessDateStr = getArguments().getString("BusinessDate");
            totalDiscount = getArguments().getDouble("TotalDiscount");
            subTotal = getArguments().getDouble("SubTotal");
            totalTax = getArguments().getDouble("TotalTax");
            totalAmt = getArguments().getDouble("TotalAmt");

        }
        // Rebinds the list and redraws the totals each time the view is requested, then returns
        // the view built in onCreate.
        invalidateListView();
        updateBottomUI();
        return viewer;
    }



    /**
     * Binds the toolbar widgets and installs the toolbar as the activity's action bar.
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = ((AppCompatActivity) getActivity());

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitleTransaction = (TextView) view.findViewById(R.id.toolbar_title_transaction);

        rightOnlineOffline = (ImageView) view.findViewById(R.id.rightOnlineOffline);

        customerEditButton = (CheckBox) view.findViewById(R.id.selectAllChkBox);
        // The select-all checkbox in the shared toolbar layout is hidden but keeps its space,
        // because this preview has no selection.
        customerEditButton.setVisibility(View.INVISIBLE);

         /* Custom Font */
        CommonMethods.setFortDisplayBold(getActivity(),toolbarTitleTransaction);

        /* on Long press on title name */
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The customer key is read at press time, so the info shown follows the
                // singleton's current customer.
                String customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(getActivity(), customerKey);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        activity.setSupportActionBar(toolbar);
        // The built-in title and up arrow are turned off because the customer text is shown in
        // toolbarTitleTransaction.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Listeners are attached only to buttons whose rights allow them, so a disabled button
        // never reaches this dispatch.
        switch (view.getId()) {
            case R.id.editQuotationBtn:
                editQuotationBtnClick();
                break;

            case R.id.cancelQuotationBtn:
                cancelQuotationBtnClick();
                break;

            case R.id.convertToSaleQuotationBtn:
                convertToSaleQuotationBtnClick();
                break;

            case R.id.convertToOrderQuotationBtn:
                convertToOrderQuotationBtnClick();
                break;

        }
    }

    private void cancelQuotationBtnClick() {
        if (quotationRecallListener != null){
            // Besides the ids, cancel passes the new/update flag and this listener, so the host
            // can call back on the same listener after the cancel.
            quotationRecallListener.onCancelQuotationBtnClick(trxId, iVendTrxKey,isNewOrUpdate, quotationRecallListener);
        }
    }

    private void editQuotationBtnClick() {
        // Edit, sale and order conversion all forward just the quotation id; the host decides what
        // follows.
        if (quotationRecallListener != null)
            quotationRecallListener.onEditQuotationBtnClick(trxId);
    }

    private void convertToSaleQuotationBtnClick() {
        if (quotationRecallListener != null)
            quotationRecallListener.onConvertToSaleQuotationBtnClick(trxId);
    }

    private void convertToOrderQuotationBtnClick() {
        if (quotationRecallListener != null)
            quotationRecallListener.onConvertToOrderQuotationBtnClick(trxId);
    }



    @SuppressWarnings("unchecked")
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> productDataList) {
        ArrayList<AddProductItemData> addProductItem = null;
        if (productDataList != null && productDataList.size() != 0) {
            addProductItem = new ArrayList<>();
            Set productKeys = productDataList.keySet();
            ArrayList ary = new ArrayList(productKeys);
            if (ary.size() != 0) {
                for (int i = 0; i < ary.size(); i++) {
                    addProductItem.add(productDataList.get(ary.get(i)));
                }
            }
        }
        return addProductItem;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Invalidate the list-view
     */
    public void invalidateListView() {
        // The adapter is replaced only when the singleton holds at least one item. With no items,
        // whatever adapter the list already has stays in place.
        if (IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() != 0) {
            addProductItemData = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            // The "QuotationPreview" mode string and trxType are what the shared adapter receives
            // to tell this preview apart from other screens.
            purchaseProductAdapter = new PurchaseProductListAdapter(context, null, addProductItemData,null, trxType,null,"QuotationPreview");
            productPurchaseList.setAdapter(purchaseProductAdapter);
        }
    }

    /**
     * Looks the value views up again in viewer and rewrites them from the current totals, so it
     * reflects any change made to the four total fields.
     */
    private void updateBottomUI() {

        tvDiscount = (TextView) viewer.findViewById(R.id.tv_discount_val);
        tvDiscount.setText(currencySymbol + CommonMethods.getDoubleFormat(totalDiscount));

        tvSubTotal = (TextView) viewer.findViewById(R.id.tv_subTotal_val);
        tvSubTotal.setText(currencySymbol +  CommonMethods.getDoubleFormat(subTotal));

        tvTax = (TextView) viewer.findViewById(R.id.tv_tax_val);
        tvTax.setText(currencySymbol + CommonMethods.getDoubleFormat(totalTax));

        tvTotal = (TextView) viewer.findViewById(R.id.tv_total_val);
        tvTotal.setText(currencySymbol +  CommonMethods.getDoubleFormat(totalAmt));
    }

    private void setBackGroundTextViewDetails(){
        // Both branches fill the same value views with ": " plus spaces before each value. Only
        // the label source differs: custom language text with a resource fallback, or plain string
        // resources.
        if(IvendPOSApp.isCustomTextNeeded){

            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate",context,R.string.Transaction_BusinessDate));
            transactionType.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction",context,R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName",context,R.string.Login_UserName));
            // The POS code label is built from two separate strings joined by a single space.
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS",context,R.string.Receipt_POS)+" "+ IvendPOSApp.getCustomLangText("Customer_Code",context,R.string.Customer_Code));

            tvBusinessDateValue.setText(":   " + businessDateStr);
            tvTrxTypeValue.setText(":   " + trxType);
            tvPOSCodeValue.setText(":   " + posCodeStr);
            tvUserNameValue.setText(":   " + userNameStr);
        }else {
            businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionType.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCode.setText(getResources().getString(R.string.Receipt_POS)+" "+ getResources().getString(R.string.Customer_Code));

            tvBusinessDateValue.setText(":   " + businessDateStr);
            tvTrxTypeValue.setText(":   " + trxType);
            tvPOSCodeValue.setText(":   " + posCodeStr);
            tvUserNameValue.setText(":   " + userNameStr);
        }
    }

    /**
     * Label views are local here because only their font and custom text are set once; value views
     * are the fields that updateBottomUI later rewrites.
     */
    private void setCustomText(View viewer){

        TextView tvDiscountLabel = (TextView) viewer.findViewById(R.id.tv_discount);
        TextView tvTaxLabel = (TextView) viewer.findViewById(R.id.tv_tax);
        TextView tvSubTotalLabel = (TextView) viewer.findViewById(R.id.tv_subTotal);
        TextView tvTotalLabel = (TextView) viewer.findViewById(R.id.tv_total);

        CommonMethods.setFortRegularSemiBold(getActivity(), tvDiscountLabel, tvTaxLabel, tvSubTotalLabel, tvTotalLabel);

        // Custom keys are applied to the label views, the value views and the four action buttons
        // only when custom text is enabled app-wide. Otherwise the layout's own text stays.
        if(IvendPOSApp.isCustomTextNeeded){

            IvendPOSApp.setCustomLangText("Receipt_Discount",tvDiscountLabel);
            IvendPOSApp.setCustomLangText("Receipt_SubTotal",tvSubTotalLabel);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar",tvDiscount);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar",tvSubTotal);
            IvendPOSApp.setCustomLangText("Transaction_Tax",tvTaxLabel);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar",tvTax);
            IvendPOSApp.setCustomLangText("Transaction_Total",tvTotalLabel);
            IvendPOSApp.setCustomLangText("total_value_bootom_bar",tvTotal);

            IvendPOSApp.setCustomLangText("Quotation_EditQuotation",editQuotation);
            IvendPOSApp.setCustomLangText("Quotation_CancelQuotation",cancelQuotation);
            IvendPOSApp.setCustomLangText("Quotation_ConvertToSale",convertToSaleQuotation);
            IvendPOSApp.setCustomLangText("Quotation_ConvertToOrder",convertToOrderQuotation);
        }
    }

    /**
     * Implemented by the host activity, which onAttach enforces. The click methods carry the
     * quotation id of the previewed transaction.
     */
    public interface OnQuotationPreviewRecallListener {
        public void onCancelQuotationUIUpdate(String quotationId);
        public void finishActivity(String quotationId);
        public void onCancelQuotationBtnClick(String quotationId, String iVendTrxId, int isNewOrUpdate, OnQuotationPreviewRecallListener quotationRecallListener);
        public void onEditQuotationBtnClick(String quotationId);
        public void onConvertToSaleQuotationBtnClick(String quotationId);
        public void onConvertToOrderQuotationBtnClick(String quotationId);
    }

    /**
     * Called after a cancel succeeds: it clears local app data, detaches the list's adapter,
     * zeroes the four totals and redraws the bottom bar, so the preview shows an empty quotation.
     */
    public void updateOnCancelQuotation() {
        CommonMethods.deleteLocalAppData();
        productPurchaseList.setAdapter(null);
        // The adapter still refers to its old list, but the ListView no longer shows it after
        // setAdapter(null).
        purchaseProductAdapter.notifyDataSetChanged();


        totalDiscount = 0;
        subTotal = 0;
        totalTax = 0;
        totalAmt = 0;

        updateBottomUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer starts on each resume unless the DemoMode preference is true. A missing
        // preference counts as false, so the timer starts.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }
    }

}
