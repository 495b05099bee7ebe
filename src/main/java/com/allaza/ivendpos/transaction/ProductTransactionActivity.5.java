package com.allaza.ivendpos.transaction;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.MultipleCouponSelAdapter;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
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
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.util.ArrayList;

/**
 * Transaction screen with a left pane (item list or button panel) and a right pane (sale details
 * or sale edit), routing scanner, socket, coupon and customer events to the fragment shown in each
 * pane.
 */
public class ProductTransactionActivity extends BaseActivity implements OnProductDetailsListener,
        OnPurchaseItemListener, OnAddProductScreenListener, OnCustomerSelectionListener,
        OnCustomerDataListener, OnSocketDataArrivalListener, OnTransactionDataListener,
        OnIdtechBluetoothMsgListener, OnCouponIssueListener, OnLoyaltyCustomerListener,
        IngenicoBarCodeInterface, OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener,
        OnAnalyticChangeListener, ProductViewListener, CustomerContactFragmentScreen.CustomerContactListener,
        CustomerAddressFragmentScreen.CustomerAddressListener,
        SaleEditEventsListener,SaleAttributeEventsListener,AttributeEventsListener {

    /**
     * These Dialog-suffixed fields hold the pending item while the conflict dialog is up;
     * whichAlertDialog names the alert that filled them, for example "MaximumOpenPrice".
     */
    private BarcodeObjectFetchedModel barcodeMaskDetailDialog;
    private CustomDialogForConflictClass customDialogClass;
    private InvProduct invProductDialog;
    private boolean isBarcodeMaskDetAvailDialog;
    private boolean isFromScanActivityDialog;
    private boolean isFromSerialBatchDialog;
    private String productKeyDialog;
    private String serialBatchNumDialog;
    private FragmentTransaction transaction;
    private String trxType;
    private String whichAlertDialog;
    /**
     * While true, scanned coupon codes go to the SaleEditTransaction fragment instead of the
     * issued-coupon list.
     */
    private boolean isSalesEditScreenOn=false;

    /**
     * Track the fragment in each pane; their tags ("ItemFragment", "ButtonPanelFragment",
     * "SaleEditTransaction") decide which fragment a scan or quantity refresh is sent to.
     */
    private Fragment leftCurrentFragment = new Fragment();
    private Fragment rightCurrentFragment = new Fragment();

    /**
     * Only acts when the mask resolved to a product; a null model or product does nothing. With
     * fast scanning off, every match opens the edit screen.
     */
    private void onBarcodeMaskReceived(BarcodeObjectFetchedModel objectFetchedModel, String scannedCode, boolean isFromScanActivity) {
        if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
            if (objectFetchedModel != null && objectFetchedModel.getInvProduct() != null) {
                if (objectFetchedModel.getInvProduct().getIsSerialTracked() == 1) {  //for Serialized item case
                    if (objectFetchedModel != null && objectFetchedModel.getInSerial() != null) {  //for Serial item case
                        // The duplicate check takes both the product key and the serial from the
                        // mask.
                        if (isSerialAlreadyAdded(objectFetchedModel.getInvProduct().getProductKey(),objectFetchedModel.getInSerial().getSerialNumber())) { //if serial already added show alert
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError,"ItemEdit_SerialAlreadyExistError", CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, scannedCode, this));
                        } else { //for new serial number
                            updateUIInFastScanningMode(objectFetchedModel, scannedCode, true);
                        }
                    } else if (!CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType)) { //fast scanning add not allowed for this transaction type
                        invokeProductEditScreen(scannedCode, true,false,null);
                    } else {
                        updateUIInFastScanningMode(objectFetchedModel, scannedCode, true);
                    }
                } else if (objectFetchedModel.getInvProduct().getIsBatchTracked() == 1) { //for Batch item case
                    if (objectFetchedModel != null && objectFetchedModel.getInBatch() != null) { //for Batch item case
                        updateUIInFastScanningMode(objectFetchedModel, scannedCode, true);
                    } else if (!CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType)) { //fast scanning add not allowed for this transaction type
                        invokeProductEditScreen(scannedCode, true,false, null);
                    } else {
                        updateUIInFastScanningMode(objectFetchedModel, scannedCode, true);
                    }
                } else { //for No Serial N Batch item case
                    updateUIInFastScanningMode(objectFetchedModel, scannedCode, true);
                }
            }
        } else { //fast scanning false
            if (objectFetchedModel != null && objectFetchedModel.getInvProduct() != null) {
                Mylog.e("ProductTransaction","invokeProductEditScrn1="+scannedCode);

                // The raw scanned code is passed with the flag true, whereas the product-key calls
                // below pass false.
                invokeProductEditScreen(scannedCode, true,false, null);
            }
        }
    }

    /**
     * barcodeScanResult must be non-null. An empty or null product list shows the barcode error,
     * one product is routed by its barcode type, and several go to the duplicate chooser.
     */
    private void onProductBarcodeReceived(BarcodeScanResult barcodeScanResult, String barcodeString, boolean isFromScanActivity) {
        ArrayList<InvProduct> invProductArrayList = barcodeScanResult.getProductArrayList();
        if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
            if (invProductArrayList != null && invProductArrayList.size() > 0) {
                if (invProductArrayList.size() == 1) {
                    InvProduct invProduct = invProductArrayList.get(0);
                    if (invProduct != null) {
                        // For tracked products the barcode type decides: "Serial" is checked for
                        // duplicates then fast-added with its detail number, "Batch" is
                        // fast-added, "AlternateUPC" opens the edit screen, and a plain product
                        // barcode is fast-added only if the transaction type allows it. Type
                        // matching ignores case.
                        if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) { //if exist Serial N Batch for product
                            if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Serial")) { //for serial tracked
                                if (isSerialAlreadyAdded(invProduct.getProductKey(),invProduct.getProductDetailNumber())) { //if added serial exist in list
                                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError", CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, invProduct.getProductDetailNumber(), this));
                                } else {
                                    updateUIInFastScanningMode(invProduct, true, invProduct.getProductDetailNumber(), isFromScanActivity);
                                }
                            } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Batch")) { //for Batch tracked
                                updateUIInFastScanningMode(invProduct, true, invProduct.getProductDetailNumber(), isFromScanActivity);
                            } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                                invokeProductEditScreen(invProduct);
                            } else { //for product barcode
                                Mylog.e("ProductTrxActivity","isFastScanningAddModeSerialBatchAllowed="+!CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType));
                                if (!CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType)) {
                                    invokeProductEditScreen(invProduct.getProductKey(), false,false,null);
                                } else {
                                    // No detail number is passed here, so no serial or batch is
                                    // attached.
                                    updateUIInFastScanningMode(invProduct, false,null, isFromScanActivity);
                                }
                            }
                        } else {
                            if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) { // alternate UPC case
                                updateUIInFastScanningMode(invProduct, true,null, isFromScanActivity);
                            } else { // Simple Item case
                                updateUIInFastScanningMode(invProduct, false,null, isFromScanActivity);
                            }
                        }


                    }
                }else {
                    // Several products share this barcode; the user picks one, with the fast-mode
                    // flag passed on.
                    chooseDuplicateSerialProductAlert(barcodeScanResult, barcodeString,true, isFromScanActivity);
                }
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_BarcodeError, "Common_BarcodeError", CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeString, this));
            }
        } else { //fast scanning false
            if (invProductArrayList != null && invProductArrayList.size() > 0) {
                if (invProductArrayList.size() == 1) {
                    InvProduct invProduct = invProductArrayList.get(0);
                    if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Serial")) { //for serial tracked
                        if (isSerialAlreadyAdded(invProduct.getProductKey(),invProduct.getProductDetailNumber())) { //if added serial exist in list
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError", CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, invProduct.getProductDetailNumber(), this));
                        } else {
                            // Serial and batch scans open the edit screen with the flag true and
                            // the scanned detail number.
                            invokeProductEditScreen(invProduct.getProductKey(), false, true, invProduct.getProductDetailNumber());
                        }
                    } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Batch")) { //for Batch tracked
                        invokeProductEditScreen(invProduct.getProductKey(), false, true,invProduct.getProductDetailNumber());
                    }else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                        invokeProductEditScreen(invProduct);
                    } else { //for product barcode
                        invokeProductEditScreen(invProduct.getProductKey(), false,false,null);
                    }
                }else{
                    chooseDuplicateSerialProductAlert(barcodeScanResult,barcodeString,false,isFromScanActivity);
                }
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_BarcodeError, "Common_BarcodeError", CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeString, this));
            }
        }
    }

    /**
     * With the sale edit screen on, the raw code goes to that fragment and the coupon list is
     * ignored. Otherwise one coupon is applied directly, several open a picker, and none shows the
     * barcode error.
     */
    private void onCouponScanCodeReceived(ArrayList<CouponIssued> couponIssuedArrayList,String couponCode,boolean isFromScanActivity){
        if(isSalesEditScreenOn){
            FragmentManager transition = getFragmentManager();
            if (transition != null) {
                SaleEditTransaction saleEditScrn = (SaleEditTransaction) transition.findFragmentByTag("SaleEditTransaction");
                saleEditScrn.setCouponLoyaltyIDSocket(couponCode);
            }
        }else{
            if (couponIssuedArrayList != null && couponIssuedArrayList.size() > 0){
                if(couponIssuedArrayList.size() == 1){
                    updateIssueCouponList(couponIssuedArrayList.get(0));
                }else{
                    chooseCouponFromList(couponIssuedArrayList);
                }
            }else{
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_BarcodeError, "Common_BarcodeError", CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, couponCode, this));
            }
        }
    }


    /**
     * Reuses the payment discount/surcharge dialog layout as a coupon picker. Cancelling applies
     * nothing.
     */
    private void chooseCouponFromList(final ArrayList<CouponIssued> couponIssuedArrayList){
        final Dialog dialog = new Dialog(ProductTransactionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null, false);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Button cancelBtn = (Button) dialog.findViewById(R.id.closeButton);
        final ListView listView = (ListView) dialog.findViewById(R.id.paymentDetaillist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row index maps straight to the list because the adapter is built
                // from the same list.
                dialog.dismiss();
                CouponIssued couponIssued = couponIssuedArrayList.get(i);
                updateIssueCouponList(couponIssued);
            }
        });
        TextView textView = (TextView) dialog.findViewById(R.id.paymentDetailTitle);

        // With custom text, both the cancel button and title are set; otherwise only the title is
        // set and the button keeps its layout text.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Common_Cancel", cancelBtn);
            IvendPOSApp.setCustomLangText("CouponIssue_Select", textView);
        } else {
            textView.setText(getResources().getString(R.string.CouponIssue_Select));
        }

        MultipleCouponSelAdapter multipleCouponSelAdapter = new MultipleCouponSelAdapter(ProductTransactionActivity.this, couponIssuedArrayList);
        listView.setAdapter(multipleCouponSelAdapter);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Null or empty card numbers are ignored, and nothing happens unless the right pane is tagged
     * "SaleEditTransaction" (case ignored).
     */
    private void onSaleEditLoyaltyDataReceived(String loyaltyCardNumber) {

        FragmentManager manager = getFragmentManager();

        if (manager != null && rightCurrentFragment != null) {

            if (rightCurrentFragment.getTag().equalsIgnoreCase("SaleEditTransaction")) {
                if (loyaltyCardNumber != null && !loyaltyCardNumber.equalsIgnoreCase("")){
                    SaleEditTransaction transaction = (SaleEditTransaction) manager.findFragmentByTag("SaleEditTransaction");
                    transaction.onReceiveLoyaltyCardNumber(loyaltyCardNumber);

                }
            }
        }
    }

    /**
     * Same rules as loyalty: null or empty coupon numbers are dropped and only the sale edit pane
     * receives them.
     */
    private void onSaleEditCouponDataReceived(String couponNumber) {
        FragmentManager manager = getFragmentManager();

        if (manager != null && rightCurrentFragment != null) {
            if (rightCurrentFragment.getTag().equalsIgnoreCase("SaleEditTransaction")) {
                if (couponNumber != null && !couponNumber.equalsIgnoreCase("")){
                    SaleEditTransaction transaction = (SaleEditTransaction)manager.findFragmentByTag("SaleEditTransaction");
                    transaction.onReceiveCouponNumber(couponNumber);
                }
            }
        }
    }


    /**
     * Unlike loyalty and coupon numbers, the reference is passed on even when null or empty.
     */
    private void onSaleEditCustomerDataReceived(String customerRefNumber) {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            Mylog.e("ProductTransaction","rightCurrentFragment="+rightCurrentFragment);
            if (rightCurrentFragment != null && rightCurrentFragment.getTag().equalsIgnoreCase("SaleEditTransaction")) {
                SaleEditTransaction transaction = (SaleEditTransaction) manager.findFragmentByTag("SaleEditTransaction");
                if (transaction != null) {
                    transaction.onReceiveCustomerRefNumber(customerRefNumber);
                }
            }
        }
    }

    @Override
    public void onFastScanningModeAddItem(String itemID) {
        // 0 = add directly, 2 = open the product edit screen, otherwise not allowed
        int isAllowedFastScanningTransaction = CommonMethods.isAllowedFastScanningTransaction(this, trxType, itemID);
        if (isAllowedFastScanningTransaction == 0) {
            ItemEditDBHelper itemEditDBHelper=new ItemEditDBHelper();
            itemEditDBHelper.open();
            // The result is passed as the rate to getProductDetailByKey below.
            double uomRate=itemEditDBHelper.getPriceForItem(itemID,1.0);
            itemEditDBHelper.close();

            InvProductDBHelper invProductDBHelper=new InvProductDBHelper();
            invProductDBHelper.open();
            invProductDBHelper.open();
            // A per-item warning shows the salesperson dialog, while a mandatory per-item
            // salesperson sends the item to the normal item screen.
            boolean isPerItemTransaction=invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean mustEnterPersonPerTrxItem=invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            InvProduct invProduct=invProductDBHelper.getProductDetailByKey(itemID,uomRate);
            invProductDBHelper.close();

            PhTransactionValidation phTransactionValidation=new PhTransactionValidation(this,null);
            AddProductTransactionDBHelper addProductTransactionDBHelper=new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            ArrayList<AttributeList> attributeLists=addProductTransactionDBHelper.getLineAttributeList(trxType);
            addProductTransactionDBHelper.close();
            // A non-empty first entry sends the item to the normal item screen instead of adding
            // it.
            String mandatoryLineStatus1[] =phTransactionValidation.getLineAttributeValidation(attributeLists,trxType);
            // The salesperson is read from the current transaction on the app singleton.
            LbrUser lbrUser=IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            // Checks run in order and the first match wins: line attributes, mandatory
            // salesperson, open-price cap, salesperson warning, then the direct add.
            if(!mandatoryLineStatus1[0].equals("")){
                onProductListItemClick(itemID,false);
            }else if(mustEnterPersonPerTrxItem && lbrUser==null){
                onProductListItemClick(itemID,false);
            }
            else if ((invProduct.getIsOpenPrice() == 1) &&
                    (invProduct.getMaximumOpenPrice() != 0.0) &&
                    (invProduct.getPrice() > invProduct.getMaximumOpenPrice())) {

                // Open-price items over a non-zero maximum are not added; for example price 12.50
                // with maximum 10.0 shows the alert. A maximum of 0.0 means no cap is checked.
                String maxOpenPriceStr;
                if (IvendPOSApp.isCustomTextNeeded) {
                    // The custom string is used only when the map holds a non-null entry;
                    // otherwise the resource string is used.
                    if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                        maxOpenPriceStr = IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError");
                        // The argument is the currency symbol joined to the double, for example
                        // "$" + 10.0 gives "$10.0".
                        maxOpenPriceStr = String.format(maxOpenPriceStr, IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                    } else {
                        maxOpenPriceStr = getResources().getString(R.string.ItemEdit_MaximumOpenPriceError);
                        maxOpenPriceStr = String.format(maxOpenPriceStr, IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                    }
                } else {
                    maxOpenPriceStr = getResources().getString(R.string.ItemEdit_MaximumOpenPriceError);
                    maxOpenPriceStr = String.format(maxOpenPriceStr, IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                }

                // This path has no serial, batch or barcode mask, so those snapshot fields are
                // cleared so that no earlier dialog's values remain.
                this.productKeyDialog = itemID;
                isBarcodeMaskDetAvailDialog = false;
                isFromSerialBatchDialog = false;
                serialBatchNumDialog = null;
                barcodeMaskDetailDialog = null;
                isFromScanActivityDialog = false;
                invProductDialog = invProduct;
                whichAlertDialog = "MaximumOpenPrice";

                customDialogClass = new CustomDialogForConflictClass(ProductTransactionActivity.this);
                customDialogClass.show();
                // Message-only dialog: the input field, currency symbol and OK/Cancel row are
                // hidden and only the single OK button shows.
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                customDialogClass.setDialogMessage(maxOpenPriceStr);

            }else if(isPerItemTransaction && lbrUser==null){
                showNoSalesPersonSelDialog(itemID,null,false,null,false,null,false);
            }
            else {

                // After the direct add, the sale list is redrawn and the left pane's quantities
                // refreshed, by the fragment it shows.
                FastScanningModeItemCalculation fastScanningModeItemCalculation=new FastScanningModeItemCalculation(this);
                fastScanningModeItemCalculation.addFastScanningProductData(itemID,trxType);

                FragmentManager m = getFragmentManager();
                if (m != null) {

                    PurchaseProductDetailsScreen detailsScreen1 = (PurchaseProductDetailsScreen) m.findFragmentByTag("ProductDetailsFragment");
                    detailsScreen1.invalidateSaleListView();
                    if (leftCurrentFragment != null) {

                        if (leftCurrentFragment.getTag().trim().equals("ItemFragment")) {
                            AddProductListFragment addProductListFragmentDetails = (AddProductListFragment) m.findFragmentByTag("ItemFragment");
                            addProductListFragmentDetails.updateItemQty();
                        } else if (leftCurrentFragment.getTag().equals("ButtonPanelFragment")) {
                            // Runs before the pager adapter refresh, so the refresh reads the
                            // updated quantities.
                            CommonMethods.setQuantityArray();
                            ProductButtonPanelScreen addProductListFragmentDetails = (ProductButtonPanelScreen) m.findFragmentByTag("ButtonPanelFragment");
                            addProductListFragmentDetails.updateQtyInPagerAdapter();

                        }

                    }

                }
            }
        } else if (isAllowedFastScanningTransaction == 2) {
            // Code 2 sends the item through the normal item screen instead of adding it directly.
            onProductListItemClick(itemID, false);
        } else {
            // Any code other than 0 or 2 adds nothing and shows the quantity-required alert.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
        }
    }
}
