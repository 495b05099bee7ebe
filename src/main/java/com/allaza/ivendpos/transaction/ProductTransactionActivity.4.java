package com.allaza.ivendpos.transaction;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerChooseAdapter;
import com.allaza.ivendpos.autoFulfillment.FulfillmentSelectionFragment;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.CusCustomer;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.interfacePkg.OnCouponIssueListener;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.interfacePkg.OnProductDetailsListener;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.interfacePkg.OnScanConfigurationListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.interfacePkg.ProductViewListener;
import com.allaza.ivendpos.interfacePkg.SaleEditEventsListener;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyCustomerEditFragmentScreen;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.analytic.CustomerAnalyticNameFragment;
import com.allaza.ivendpos.transaction.analytic.ProductAnalyticFragment;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeValidValuesFragment;
import com.allaza.ivendpos.transaction.transactionFragment.DeliveryLocationWarehouseFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LocationSelScreen;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.TransactionSurchargeListFragment;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zxing.ToolbarCaptureFragment;

import java.util.ArrayList;

/**
 * Hosts two panes: product_item_Fragment_addProducts holds the add-product mode (scan, list,
 * button panel, catalog, filter, product view), and cust_sales_items_edit_Fragment holds the edit
 * sub-screens. Each listener callback swaps the fragment in one of these panes.
 */
public class ProductTransactionActivity extends BaseActivity implements OnProductDetailsListener, OnPurchaseItemListener,
    OnAddProductScreenListener, OnCustomerSelectionListener, OnCustomerDataListener, OnSocketDataArrivalListener,
        OnTransactionDataListener, OnIdtechBluetoothMsgListener, OnCouponIssueListener,OnLoyaltyCustomerListener,
        IngenicoBarCodeInterface, OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener, OnAnalyticChangeListener
        , ProductViewListener, CustomerContactFragmentScreen.CustomerContactListener, CustomerAddressFragmentScreen
        .CustomerAddressListener,SaleEditEventsListener,SaleAttributeEventsListener,AttributeEventsListener{

    private String trxType;
    private String prevSelectedActivity;
    private String businessDate;
    private String posCode;
    private String userName;
    private String custName;
    private String transactionID;

    private Fragment fragment;
    private FragmentTransaction transaction;
    /**
     * Starts as an untagged placeholder rather than null, so the tag check after a scan returns
     * false until a tagged mode fragment has been placed.
     */
    private Fragment leftCurrentFragment = new Fragment();


    /**
     * Cleared whenever another fragment replaces one of the panes, so it is never left true for a
     * screen that is no longer shown.
     */
    private boolean isItemEditFragmentVisible = false;

    /**
     * Set to true only when a sales-edit scan request is routed, and cleared whenever an edit
     * sub-screen is pushed over the edit pane.
     */
    private boolean isSalesEditScreenOn = false;

    /**
     * Opens the valid-values list for one attribute in the edit pane. It goes on the back stack,
     * so Back returns to the screen that raised the click.
     */
    @Override
    public void onAttributeValidValuesRowClick(String attributeKey,String validValueKey,
                                               boolean isFromSalesAttribute) {
        fragment = new AttributeValidValuesFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("AttributeKey", attributeKey);
        // The key is left out when there is no current value, so the fragment sees the key as
        // absent rather than stored as null.
        if(validValueKey!=null){
            bundle.putString("ValidValueKey", validValueKey);
        }
        bundle.putBoolean("IsFromSalesAttribute", isFromSalesAttribute);
        fragment.setArguments(bundle);
        // Unlike the other edit-pane screens, this one is added without a tag, so it cannot be
        // looked up with findFragmentByTag.
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn = false;
        transaction.commit();
    }

    @Override
    public void onDeliveryLocationRowClick(String warehouseKey) {
        fragment = new DeliveryLocationWarehouseFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("WarehouseKey", warehouseKey);
        fragment.setArguments(bundle);
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"DeliveryLocationWarehouseFragment");
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn = false;
        transaction.commit();
    }

    /**
     * The surcharge list is passed as a parcelable list, so TrxTransactionSurcharge must stay
     * Parcelable. ExtendedPrice goes with it so the list screen has the line amount without a
     * lookup.
     */
    @Override
    public void onSurchargeListClicked(ArrayList<TrxTransactionSurcharge> trxTransactionSurcharges,boolean
            isFromSalesEditPage,double extendedPrice) {
        fragment = new TransactionSurchargeListFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsFromSalesEdit", isFromSalesEditPage);
        bundle.putDouble("ExtendedPrice", extendedPrice);
        bundle.putParcelableArrayList("SurchargeArrayList", trxTransactionSurcharges);
        fragment.setArguments(bundle);
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"TransactionSurchargeListFragment");
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn=false;
        transaction.commit();
    }

    /**
     * The trxType parameter shadows the field. The transaction type forwarded here is the
     * caller's, not this activity's.
     */
    @Override
    public void onLocationRowClick(String invLocationKey, String trxType, String source, String productKey, boolean
            isAssemblyItemAndComponent) {
        fragment = new LocationSelScreen();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("InvLocationKey", invLocationKey);
        bundle.putString("TrxType", trxType);
        bundle.putString("Source", source);
        bundle.putString("ProductKey", productKey);
        bundle.putBoolean("IsAssemblyItem", isAssemblyItemAndComponent);
        fragment.setArguments(bundle);
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"LocationSelScreen");
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn=false;
        transaction.commit();
    }

    /**
     * Always flags the request as coming from a sale attribute. The receiving fragment reads the
     * key by its exact string, so the key spelling must stay as written.
     */
    @Override
    public void onCustomerChooseClick(String customerId, String attributeKey) {
        fragment = new CustomerAnalyticNameFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("CustomerId", customerId);
        bundle.putString("AttributeKey", attributeKey);
        bundle.putBoolean("IsFromSaleAttribute", true);
        fragment.setArguments(bundle);
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"CustomerAnalyticNameFragment");
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn=false;
        transaction.commit();
    }


    @Override
    public void onProductChooseClick(String productId, String attributeKey) {
            fragment = new ProductAnalyticFragment();
            transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.card_flip_right_in,
                      R.animator.card_flip_right_out,
                     R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("ProductId", productId);
        bundle.putString("AttributeKey", attributeKey);
        bundle.putBoolean("IsFromSaleAttribute", true);
            fragment.setArguments(bundle);
            transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"ProductAnalyticFragment");
            transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn=false;
            transaction.commit();
    }

    /**
     * Unlike onLocationRowClick, this forwards the activity's own trxType field.
     */
    @Override
    public void onFulfillmentPlanClick(String ffPlanKey) {
        fragment = new FulfillmentSelectionFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("FulfillmentPlanKey", ffPlanKey);
        bundle.putString("TrxType",trxType);
        fragment.setArguments(bundle);
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"FulfillmentSelectionFragment");
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn=false;
        transaction.commit();
    }

    //new loyalty customer
    @Override
    public void onRegisterLoyaltyCustomerClick() {

        // A fixed true flag tells the edit screen to create a loyalty customer instead of loading
        // one.
        fragment = new LoyaltyCustomerEditFragmentScreen();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsNewLoyaltyCustomer", true);
        fragment.setArguments(bundle);
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"LoyaltyCustomerEditFragment");
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn=false;
        transaction.commit();
    }


    /**
     * Targets the product pane, not the edit pane. Only the item-edit flag is cleared; the
     * sales-edit flag is left as it is.
     */
    @Override
    public void onFilterBtnClicked() {
        fragment =  new ProductCategoryScreen();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment);
        transaction.addToBackStack(null);
        isItemEditFragmentVisible=false;
        transaction.commit();
    }

    /**
     * setArguments comes after replace but must stay before commit. Arguments cannot be set once
     * the fragment is added and its state may be saved.
     */
    @Override
    public void onProductListArrowClicked(String productKey) {
        fragment =  new ProductViewFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment,"ProductViewFragment");
        transaction.addToBackStack(null);
        Bundle bundle = new Bundle();
        bundle.putString("ProductKey",productKey);
        bundle.putString("TransactionType",trxType);
        fragment.setArguments(bundle);
        isItemEditFragmentVisible=false;
        transaction.commit();
    }


    /**
     * The four mode switches (scan, list, button panel, catalog) share one set of session
     * arguments and are not put on the back stack. Back therefore does not step through earlier
     * modes. Each one records its fragment in leftCurrentFragment.
     */
    @Override
    public void onScanBtnClicked() {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = new ToolbarCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PreviousTransactionActivity", prevSelectedActivity);
        bundle.putString("TransactionType", trxType);
        bundle.putString("BusinessDate",businessDate);
        bundle.putString("POSCode",posCode);
        bundle.putString("UserName",userName);
        bundle.putString("CustomerName",custName);
        bundle.putString("TransactionID",transactionID);
        // Marks this scan as coming from the transaction screen. The result returns through
        // onBarcodeDataReceived with this value, and "transaction" selects the product/customer
        // routing there.
        bundle.putString("BarcodeScanRequestFragment", "transaction");
        fragment.setArguments(bundle);
        // The "ScanFragment" tag is what the post-scan check compares against, so it must match
        // that string.
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "ScanFragment");
        leftCurrentFragment=fragment;
        transaction.commit();
    }

    @Override
    public void onListBtnClicked() {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = new AddProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PreviousTransactionActivity", prevSelectedActivity);
        bundle.putString("TransactionType", trxType);
        bundle.putString("BusinessDate",businessDate);
        bundle.putString("POSCode",posCode);
        bundle.putString("UserName",userName);
        bundle.putString("CustomerName",custName);
        bundle.putString("TransactionID",transactionID);
        fragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "ItemFragment");
        leftCurrentFragment=fragment;
        transaction.commit();
    }

    @Override
    public void onButtonPanelClicked() {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = new ProductButtonPanelScreen();
        Bundle bundle = new Bundle();
        bundle.putString("PreviousTransactionActivity", prevSelectedActivity);
        bundle.putString("TransactionType", trxType);
        bundle.putString("BusinessDate",businessDate);
        bundle.putString("POSCode",posCode);
        bundle.putString("UserName",userName);
        bundle.putString("CustomerName",custName);
        bundle.putString("TransactionID",transactionID);
        fragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "ButtonPanelFragment");
        leftCurrentFragment=fragment;
        transaction.commit();
    }

    @Override
    public void onCatalogBtnClicked() {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = new ProductInformationScreen();
        Bundle bundle = new Bundle();
        bundle.putString("PreviousTransactionActivity", prevSelectedActivity);
        bundle.putString("TransactionType", trxType);
        bundle.putString("BusinessDate",businessDate);
        bundle.putString("POSCode",posCode);
        bundle.putString("UserName",userName);
        bundle.putString("CustomerName",custName);
        bundle.putString("TransactionID",transactionID);
        fragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "ProductInfoFragment");
        leftCurrentFragment=fragment;
        transaction.commit();
    }

    /**
     * Routes a scan result by the screen that asked for it, matched case-insensitively. A null or
     * empty requester, or an unknown value, drops the scan with no alert.
     */
    @Override
    public void onBarcodeDataReceived(final BarcodeScanResult barcodeScanResult, String barcodeScanData, String
            barcodeFormat, String barcodeRequestFragment) {
        Mylog.e("TrxActivity", "scannedBarcode="+barcodeScanData+"barcodeFormat="+barcodeFormat+"" +
                "barcodeRequestFragment="+barcodeRequestFragment);
        // Route the scanned data by the screen that requested the scan
        if(barcodeRequestFragment!=null && !barcodeRequestFragment.equalsIgnoreCase("")){
            if(barcodeRequestFragment.equalsIgnoreCase("transaction")){
                this.onTransactionBarcodeDataReceived(barcodeScanResult,barcodeScanData, true);
            }
             else if(barcodeRequestFragment.equalsIgnoreCase("SalesEditCustomerRefNum")){
                 // The flag is set before the handler runs, so the handler and later callbacks
                 // already see the sales-edit screen as active.
                 isSalesEditScreenOn=true;
                this.onSaleEditCustomerDataReceived(barcodeScanData);
            } else if(barcodeRequestFragment.equalsIgnoreCase("SalesEditLoyalty")){
                isSalesEditScreenOn=true;
                this.onSaleEditLoyaltyDataReceived(barcodeScanData);
            } else if(barcodeRequestFragment.equalsIgnoreCase("SalesEditCoupon")){
                 isSalesEditScreenOn=true;
                this.onSaleEditCouponDataReceived(barcodeScanData);
            }
        }
    }

    /**
     * An empty or null barcode does nothing. A non-empty barcode with no result, or with a scan
     * type outside Product, Customer, BarcodeMask and CouponIssue, shows the barcode error alert
     * with the scanned text filled in.
     */
    private void onTransactionBarcodeDataReceived(BarcodeScanResult barcodeScanResult, String scannedBarcode,
                                                  boolean
            isFromTransactionBtnClick){
        if(scannedBarcode!=null && !scannedBarcode.equalsIgnoreCase("")){
            if(barcodeScanResult!=null){
                // Scan types are compared by the enum's int value, so BarcodeScanResult must store
                // the value returned by getValue().
                if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Product.getValue()){
                    this.onProductBarcodeReceived(barcodeScanResult,scannedBarcode, isFromTransactionBtnClick);
                }
                else
                if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Customer.getValue()){
                    this.onCustomerReceivedOnBarcode(barcodeScanResult.getCustomerArrayList(), scannedBarcode);
                }
                else
                if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.BarcodeMask.getValue()){
                    this.onBarcodeMaskReceived(barcodeScanResult.getBarcodeObjectFetchedModel(), scannedBarcode, isFromTransactionBtnClick);
                } else
                if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.CouponIssue.getValue()){
                    this.onCouponScanCodeReceived(barcodeScanResult.getCouponIssuedArrayList(),scannedBarcode, isFromTransactionBtnClick);
                }
                else {
                    showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string
                            .Common_BarcodeError,"Common_BarcodeError", CommonMethods
                            .getCustomTxtIfNeeded("Common_BarcodeError", R.string
                                    .Common_BarcodeError,scannedBarcode,this));
                }
            } else{
                showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Common_BarcodeError,"Common_BarcodeError", CommonMethods
                        .getCustomTxtIfNeeded("Common_BarcodeError", R.string
                                .Common_BarcodeError,scannedBarcode,this));
            }

        }

        if(leftCurrentFragment!=null && "ScanFragment".equalsIgnoreCase(leftCurrentFragment.getTag())){
        }

    }

    /**
     * A null or empty list shows nothing. Exactly one match is applied at once. Two or more open a
     * picker, so a shared barcode never picks a customer on its own.
     */
    private void onCustomerReceivedOnBarcode(ArrayList<CusCustomer> cusCustomerArrayList, String scannedBarcode){
        if(cusCustomerArrayList!=null && cusCustomerArrayList.size()>0){
            if(cusCustomerArrayList.size()==1){
                changeCustomerFromBarcodeScan(cusCustomerArrayList.get(0));
            } else{
            //alert to select the customer-----------------------------
            chooseCustomerAlert(cusCustomerArrayList,false);
            }
        }
    }

    /**
     * Shows the matching customers in a list dialog built on the payment discount/surcharge dialog
     * layout. Picking a row applies that customer. Cancel, Back or tapping outside leaves the
     * current customer unchanged.
     */
    private void chooseCustomerAlert(final ArrayList<CusCustomer>
                                             cusCustomerArrayList, boolean isFromScanBtn) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null, false);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        Button doneButton = (Button) dialog.findViewById(R.id.closeButton);
        ListView customerList = (ListView) dialog.findViewById(R.id.paymentDetaillist);
        customerList.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The dialog is dismissed before the customer change, so any screen the change
                // opens is not drawn under the dialog.
                dialog.dismiss();
                // position indexes the same list that was given to the adapter. The adapter must
                // keep that order and must not filter rows, or a different customer would be
                // applied.
                ProductTransactionActivity.this.changeCustomerFromBarcodeScan(cusCustomerArrayList.get(position));
            }
        });

        TextView paymentHeader = (TextView) dialog.findViewById(R.id.paymentDetailTitle);

        // With custom text on, both the button and the header come from the custom language table.
        // Otherwise only the header is set, and the button keeps the text from the layout.
        if(IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Common_Cancel",doneButton);
            IvendPOSApp.setCustomLangText("Customer_SelectCustomer",paymentHeader);
        }else {
            paymentHeader.setText(getResources().getString(R.string.Customer_SelectCustomer));
        }
        CustomerChooseAdapter customerChooseAdapter = new CustomerChooseAdapter(this,
                cusCustomerArrayList);
        customerList.setAdapter(customerChooseAdapter);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
