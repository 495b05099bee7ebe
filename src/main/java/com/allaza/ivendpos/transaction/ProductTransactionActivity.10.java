package com.allaza.ivendpos.transaction;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
import com.allaza.ivendpos.adapter.DuplicateSerialProductChooseAdapter;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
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
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProductTransactionActivity extends BaseActivity implements
        OnProductDetailsListener, OnPurchaseItemListener,
        OnAddProductScreenListener, OnCustomerSelectionListener,
        OnCustomerDataListener, OnSocketDataArrivalListener,
        OnTransactionDataListener, OnIdtechBluetoothMsgListener,
        OnCouponIssueListener, OnLoyaltyCustomerListener,
        IngenicoBarCodeInterface, OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener,ProductViewListener,
        CustomerContactFragmentScreen.CustomerContactListener ,CustomerAddressFragmentScreen.CustomerAddressListener,
        SaleEditEventsListener, SaleAttributeEventsListener, AttributeEventsListener, OnAnalyticChangeListener {




    /**
     * The fields from here to trxType hold the state of the pending conflict dialog between
     * showing it and handling its result.
     */
    private CustomDialogForConflictClass customDialogClass;
    private String whichAlertDialog;
    /**
     * This starts as an empty Fragment, so the current right-pane fragment is never null.
     */
    private Fragment rightCurrentFragment = new Fragment();
    private String productKeyDialog;
    private InvProduct invProductDialog;
    private boolean isBarcodeMaskDetAvailDialog;
    private boolean isFromSerialBatchDialog;
    private String serialBatchNumDialog;
    private BarcodeObjectFetchedModel barcodeMaskDetailDialog;
    private boolean isFromScanActivityDialog;
    private String trxType;


    /**
     * These flags track which screen occupies the item edit area. Opening the product edit screen
     * sets the first flag and clears the sales and customer edit flags.
     */
    private boolean isItemEditFragmentVisible = false;
    /**
     * For checking that if the item if added from the scanning what was already in screen.
     */
    private boolean isSocketScannedItemAlreadyVisible = false;
    private boolean isSalesEditScreenOn = false;
    private boolean isCustomerEditScreenOn = false;

    @SuppressWarnings("deprecation")
    private void invokeProductEditScreen(String productKey, boolean isBarcodeMaskDetAvail, boolean isSerialBatchAvail, String serialBatchNo) {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        /**
         * Here we are placing ProductItemEditFragment in the item edit container. This fragment is responsible for adding transaction line item.
         */

        ProductItemEditFragment productEditFragment = new ProductItemEditFragment();

        Mylog.e("ProductTransaction",
                "productKey=" + productKey);
        Bundle bundle1 = new Bundle();
        bundle1.putString("ProductKey", productKey);
        bundle1.putBoolean("IsBarcodeMaskDetAvail", isBarcodeMaskDetAvail);
        bundle1.putString("TransactionType", trxType);
        // IsFromEdit false opens the fragment for a new line, not for editing an existing one.
        bundle1.putBoolean("IsFromEdit", false);
        bundle1.putBoolean("IsSerialBatchAvail", isSerialBatchAvail);
        bundle1.putString("SerialBatchNo", serialBatchNo);
        productEditFragment.setArguments(bundle1);

        fragmentTransaction.replace(
                R.id.cust_sales_items_edit_Fragment, productEditFragment,
                "ProductItemEditFragment");
        rightCurrentFragment = productEditFragment;
        // commit() is asynchronous, so the new fragment cannot be found by its tag until the
        // transaction executes. rightCurrentFragment is set beforehand so the activity already
        // holds the new fragment.
        fragmentTransaction.commit();


        Mylog.i("ProductTransaction", "isSocketScannedItemAlreadyVisible=" + isSocketScannedItemAlreadyVisible);
        // The fragment transition runs only for the first edit screen. Later scans replace the
        // fragment in place while isSocketScannedItemAlreadyVisible stays true.
        if (!isSocketScannedItemAlreadyVisible) {
            onFragmentTransition();
        }
        isItemEditFragmentVisible = true;
        isSocketScannedItemAlreadyVisible = true;
        // The item edit fragment takes over the sales edit and customer edit views, so their icons
        // are deselected and both flags are cleared.
        if (isSalesEditScreenOn) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fm.findFragmentByTag("ProductDetailsFragment");
                productDetailsScreen.setIconDeSelected("SalesEdit");
            }
        }
        if (isCustomerEditScreenOn) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fm.findFragmentByTag("ProductDetailsFragment");
                productDetailsScreen.setIconDeSelected("CustomerEdit");
            }
        }
        isCustomerEditScreenOn = false;
        isSalesEditScreenOn = false;


    }

    /**
     * Opens the item edit screen for a product found through UPC translation.
     */
    @SuppressWarnings("deprecation")
    private void invokeProductEditScreen(final InvProduct invProduct) {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        /**
         * Here we are placing ProductItemEditFragment in the item edit container. This fragment is responsible for adding transaction line item.
         */

        ProductItemEditFragment productEditFragment = new ProductItemEditFragment();

        Mylog.e("ProductTransaction", "productKey=" + invProduct.getProductKey());
        Bundle bundle1 = new Bundle();
        bundle1.putString("ProductKey", invProduct.getProductKey());
        bundle1.putBoolean("IsBarcodeMaskDetAvail", false);
        bundle1.putString("TransactionType", trxType);
        bundle1.putBoolean("IsFromEdit", false);
        bundle1.putBoolean("IsSerialBatchAvail", false);
        bundle1.putDouble("DefaultQty", invProduct.getDefaultQuantity());
        bundle1.putString("AlternateUOMKey", invProduct.getUpcAlternateUOMKey());
        bundle1.putBoolean("IsFromUPCTranslation", true);
        productEditFragment.setArguments(bundle1);

        fragmentTransaction.replace(
                R.id.cust_sales_items_edit_Fragment, productEditFragment,
                "ProductItemEditFragment");
        rightCurrentFragment = productEditFragment;
        fragmentTransaction.commit();


        Mylog.i("ProductTransaction", "isSocketScannedItemAlreadyVisible=" + isSocketScannedItemAlreadyVisible);
        if (!isSocketScannedItemAlreadyVisible) {
            onFragmentTransition();
        }
        isItemEditFragmentVisible = true;
        isSocketScannedItemAlreadyVisible = true;
        if (isSalesEditScreenOn) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fm.findFragmentByTag("ProductDetailsFragment");
                productDetailsScreen.setIconDeSelected("SalesEdit");
            }
        }
        if (isCustomerEditScreenOn) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fm.findFragmentByTag("ProductDetailsFragment");
                productDetailsScreen.setIconDeSelected("CustomerEdit");
            }
        }
        isCustomerEditScreenOn = false;
        isSalesEditScreenOn = false;


    }


    @Override
    public void onConnect(String deviceName) {
        Mylog.i("ProductTransaction", "OnConnect");
    }

    @Override
    public void onDisconnect() {
        Mylog.i("ProductTransaction", "onDisconnect");

    }

    @Override
    public void onConnectionError() {
        Mylog.i("ProductTransaction", "onConnectionError");

    }

    @Override
    public void onConnecting() {
        Mylog.i("ProductTransaction", "onConnecting");

    }

    @Override
    public void onReceiveData(SwipeCardDetail cardMsg) {

        Mylog.i("SaleSwipeCardDetail", cardMsg.getTrack1Data() + ">>>>" + cardMsg);
        // Card data is forwarded only while the sales edit screen is showing. Otherwise it is only
        // logged and dropped.
        if (isSalesEditScreenOn) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                SaleEditTransaction saleEditTransaction = (SaleEditTransaction) fm.findFragmentByTag("SaleEditTransaction");
                saleEditTransaction.onReceiveDataIdtechBluetooth(cardMsg);
            }
        }
    }

    /**
     * Routes a scanned product by the code from CommonMethods.isAllowedFastScanningTransaction: 0
     * tries to add the line directly, 2 opens the item edit screen, and any other value only shows
     * the quantity-required alert without adding anything.
     */
    private void updateUIInFastScanningMode(InvProduct invProductDialog, boolean isFromSerialBatchDialog, String serialBatchNumDialog, boolean isFromScanActivityDialog) {
        switch (CommonMethods.isAllowedFastScanningTransaction(ProductTransactionActivity.this, trxType, invProductDialog.getProductKey())) {

            case 0:

                InvProductDBHelper invProductDB = new InvProductDBHelper();
                invProductDB.open();
                // The sales person settings are read before the helper closes. Mandatory takes
                // priority over the warning in the checks below.
                boolean isSalesePersonWarningNeeded = invProductDB.isSalesPersonWarnMsgPerTrxItem();
                boolean isSalesePersonMandatory = invProductDB.isSalesPersonMandatoryPerTrxItem();
                invProductDB.close();
                PhTransactionValidation phtransactionValidation = new PhTransactionValidation(ProductTransactionActivity.this, null);

                AddProductTransactionDBHelper dbptrans = new AddProductTransactionDBHelper();
                dbptrans.open();
                ArrayList<AttributeList> mArrayListAttribute = dbptrans.getLineAttributeList(trxType);
                dbptrans.close();
                String[] attributeValidatedMsg = phtransactionValidation.getLineAttributeValidation(mArrayListAttribute, trxType);
                LbrUser alluserProfileList = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();

                Mylog.e("ProductTrxActivity", "OpenPrice=" + invProductDialog.getIsOpenPrice() + "getMaximumOpenPrice= " + invProductDialog.getMaximumOpenPrice() + "Price=" + invProductDialog.getPrice());


                // The checks run in a fixed order. A failed line attribute validation or a
                // mandatory but unselected sales person sends the product to the edit screen. Only
                // after those pass is the open price limit checked, and the sales person warning
                // comes last, so one scan shows at most one prompt.
                if (!attributeValidatedMsg[0].equals("")) {
                    onProductListItemClick(invProductDialog.getProductKey(), false);
                } else if (isSalesePersonMandatory && alluserProfileList == null) {

                    onProductListItemClick(invProductDialog.getProductKey(), false);

                } else if (invProductDialog.getIsOpenPrice() == 1 && invProductDialog.getMaximumOpenPrice() != 0 && invProductDialog.getPrice() > invProductDialog.getMaximumOpenPrice()) {

                    String mOpenPriceErrorMessage;
                    if (IvendPOSApp.isCustomTextNeeded) {
                        if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                            mOpenPriceErrorMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProductDialog.getMaximumOpenPrice());

                        } else {
                            mOpenPriceErrorMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProductDialog.getMaximumOpenPrice());
                        }

                    } else {
                        mOpenPriceErrorMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProductDialog.getMaximumOpenPrice());

                    }
                    // The scan context is copied into fields so it outlives this call, because the
                    // alert result arrives later through the conflict dialog listener.
                    // whichAlertDialog tells that listener which dialog it is answering.
                    productKeyDialog = invProductDialog.getProductKey();
                    isBarcodeMaskDetAvailDialog = false;
                    this.isFromSerialBatchDialog = isFromSerialBatchDialog;
                    this.serialBatchNumDialog = serialBatchNumDialog;
                    barcodeMaskDetailDialog = null;
                    this.isFromScanActivityDialog = isFromScanActivityDialog;
                    this.invProductDialog = invProductDialog;
                    whichAlertDialog = "MaximumOpenPrice";

                    customDialogClass = new CustomDialogForConflictClass(ProductTransactionActivity.this);
                    customDialogClass.show();
                    customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                    customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                    customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                    customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                    customDialogClass.setDialogTitle(getResources().getString(
                            R.string.Alert_Dialog_Title_Txt));
                    customDialogClass.setDialogMessage(mOpenPriceErrorMessage);


                } else if (isSalesePersonWarningNeeded && alluserProfileList == null) {

                    showNoSalesPersonSelDialog(invProductDialog.getProductKey(), invProductDialog, false, null, isFromSerialBatchDialog, serialBatchNumDialog, isFromScanActivityDialog);
                } else {
                    // Only this branch adds the line without the edit screen. Serial or batch
                    // scans go through the overload that takes the whole InvProduct and the serial
                    // number; all other scans pass only the product key.
                    FastScanningModeItemCalculation itemCalculation = new FastScanningModeItemCalculation(ProductTransactionActivity.this);
                    if (isFromSerialBatchDialog) {
                        itemCalculation.addFastScanningProductData(invProductDialog, trxType, serialBatchNumDialog);
                    } else {
                        itemCalculation.addFastScanningProductData(invProductDialog.getProductKey(), trxType);
                    }
                    // The list is refreshed only after the line has been added, so it shows the
                    // new quantity.
                    CommonMethods.setQuantityArray();
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) {
                        PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fm.findFragmentByTag("ProductDetailsFragment");
                        productDetailsScreen.invalidateSaleListView();
                    }
                }


                break;
            case 2:
                onProductListItemClick(invProductDialog.getProductKey(), false);
                break;
            default:

                showAlert(R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired,
                        "ItemEdit_QuantityRequired", null);

                break;


        }
    }

    /**
     * Returns true only when a line already in the sale has the same product key (ignoring case)
     * and the same non-empty serial (case-sensitive). With a stored line of "ABC"/"S1", the pair
     * "abc","S1" matches but "abc","s1" does not. A null or empty item map returns false.
     */
    private boolean isSerialAlreadyAdded(String productKey, String batchSerialNumber) {

        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
                .getSingletonObject().getItemDetails();

        if (itemDetails != null && itemDetails.size() > 0) {
            ArrayList<AddProductItemData> alAddProductItemData = getPurchaseProductData(itemDetails);
            if (alAddProductItemData != null && alAddProductItemData.size() > 0) {
                for (AddProductItemData invProduct : alAddProductItemData) {
                    if (invProduct != null && invProduct.getProductKey() != null && invProduct.getProductKey().equalsIgnoreCase(productKey) && invProduct.getBatchSerialNumber() != null && !invProduct.getBatchSerialNumber().equalsIgnoreCase("") && invProduct.getBatchSerialNumber().equals(batchSerialNumber)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lets the user pick one product when a scanned barcode matches several. The list position
     * indexes invProductArrayList, so the adapter must be built from the same BarcodeScanResult in
     * the same order.
     */
    private void chooseDuplicateSerialProductAlert(final BarcodeScanResult barcodeScanResult, final String barcodeDetail, final boolean isFastScanningAllowed, final boolean isFromScanActivity) {
        final ArrayList<InvProduct> invProductArrayList = barcodeScanResult.getProductArrayList();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The payment discount/surcharge layout is reused; its list and title views hold the
        // product choices.
        View view = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null, false);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Button cancelButton = (Button) dialog.findViewById(R.id.closeButton);
        ListView mPaymentListView = (ListView) dialog.findViewById(R.id.paymentDetaillist);

        mPaymentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The dialog closes before routing, so any alert or edit screen opened below is
                // not covered by it.
                dialog.dismiss();

                // A serial-tracked product scanned by serial that is already in the sale is
                // rejected with an error and not added again.
                if (invProductArrayList.get(position).getIsSerialTracked() == 1 && barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue() && isSerialAlreadyAdded(invProductArrayList.get(position).getProductKey(), invProductArrayList.get(position).getProductDetailNumber())) {

                    String strErrorMsg = CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, barcodeDetail, ProductTransactionActivity.this);
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError", strErrorMsg);

                } else if (invProductArrayList.get(position).getIsSerialTracked() != 1 && invProductArrayList.get(position).getIsBatchTracked() != 1) {

                    if (isFastScanningAllowed) {

                        if (invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            // true here selects the fast-scanning overload that takes the whole
                            // InvProduct. The serial number is null because the product is not
                            // tracked.
                            updateUIInFastScanningMode(invProductArrayList.get(position), true, null, isFromScanActivity);
                        } else {
                            updateUIInFastScanningMode(invProductArrayList.get(position), false, null, isFromScanActivity);
                        }


                    } else {
                        if (invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            invokeProductEditScreen(invProductArrayList.get(position));
                        } else {
                            invokeProductEditScreen(invProductArrayList.get(position).getProductKey(), false, false, null);

                        }
                    }

                } else if (barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue() || barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Batch.getValue()) {

                    if (isFastScanningAllowed) {
                        updateUIInFastScanningMode(invProductArrayList.get(position), true, invProductArrayList.get(position).getProductDetailNumber(), isFromScanActivity);
                    } else {
                        invokeProductEditScreen(invProductArrayList.get(position).getProductKey(), false, true, invProductArrayList.get(position).getProductDetailNumber());

                    }
                } else {
                    if (invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                        invokeProductEditScreen(invProductArrayList.get(position));
                    } else {
                        invokeProductEditScreen(invProductArrayList.get(position).getProductKey(), false, false, null);
                    }
                }


            }
        });
        TextView select_product_txt = (TextView) dialog.findViewById(R.id.paymentDetailTitle);
        // With custom text on, both the cancel button and the title come from the custom strings.
        // Otherwise only the title is set, and the button keeps its layout text.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Common_Cancel", cancelButton);
            IvendPOSApp.setCustomLangText("ItemEdit_SelectProduct", select_product_txt);
        } else {
            select_product_txt.setText(getResources().getString(R.string.ItemEdit_SelectProduct));
        }
        mPaymentListView.setAdapter(new DuplicateSerialProductChooseAdapter(this, barcodeScanResult, barcodeDetail));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancelling only closes the dialog and adds nothing. Back also closes it because
                // the dialog is cancelable.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
