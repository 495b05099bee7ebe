package com.allaza.ivendpos.transaction;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.datamodule.CusCustomer;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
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
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.transaction.idtechIntegration.IntegrateBluetoothIdtech;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class ProductTransactionActivity extends BaseActivity implements OnProductDetailsListener,
        OnPurchaseItemListener, OnAddProductScreenListener, OnCustomerSelectionListener, OnCustomerDataListener,
        OnSocketDataArrivalListener, OnTransactionDataListener, OnIdtechBluetoothMsgListener,
        OnCouponIssueListener,
        OnLoyaltyCustomerListener, IngenicoBarCodeInterface, OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener, OnAnalyticChangeListener,ProductViewListener,
        CustomerContactFragmentScreen.CustomerContactListener,CustomerAddressFragmentScreen.CustomerAddressListener,
        SaleEditEventsListener, SaleAttributeEventsListener, AttributeEventsListener {
    private String prevSelectedActivity;
    private FragmentTransaction transaction;
    /**
     * Fragments currently shown in the left pane and the right pane
     * (cust_sales_items_edit_Fragment). The left tag is compared with "CouponListFragment" before
     * coupon quantities are refreshed.
     */
    private Fragment leftCurrentFragment = new Fragment(), rightCurrentFragment = new Fragment();
    /**
     * isSocketScannedItemAlreadyVisible stops repeated scans or coupon clicks from running the
     * fragment transition again.
     */
    private boolean isItemEditFragmentVisible= false, isSocketScannedItemAlreadyVisible=false, isItemEditScreenVisible = false,
            isTransactionValidated = false, isSalesEditScreenOn=false, isCustomerEditScreenOn =false;

    private String trxType;
    private IntegrateBluetoothIdtech integrateIdTechBluetooth;
    private String custName;
    private NotifyDataBroadcastReceiver notifyDataReceiver;
    private BarCodeReceiver m_BarCodeReceiver = null;
    private StateReceiver m_StateReceiver = null;
    private Mpop mPop;

    @Override
    public void sendEmail(final String mailId, final String content){

    }

    /**
     * list selected listener for coupon and customer...
     */
    @Override
    public void onCouponListItemClick(String couponCode) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        CouponAddProductFragment addProduct = new CouponAddProductFragment();
        Bundle argValues = new Bundle();
        argValues.putString("CouponKey", couponCode);
        argValues.putBoolean("IsFromEdit", false);
        argValues.putBoolean("IsFromScan", true);
        addProduct.setArguments(argValues);


        transaction.replace(R.id.cust_sales_items_edit_Fragment, addProduct,"CouponAddFragment");
        rightCurrentFragment = addProduct;
        transaction.commit();

        // The transition runs only on the first coupon click. The flag is then set, so further
        // clicks just replace the right pane.
        if (!isSocketScannedItemAlreadyVisible) {
            onFragmentTransition();
        }
        isItemEditFragmentVisible = true;
        isSocketScannedItemAlreadyVisible = true;
        // Opening the coupon screen removes the sales edit and customer edit screens from view.
        // Their toolbar icons are deselected, and both flags are cleared below.
        if(isSalesEditScreenOn){
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager
                        .findFragmentByTag("ProductDetailsFragment");

                purchaseProductDetailsScreen.setIconDeSelected("SalesEdit");

            }
        }
        if(isCustomerEditScreenOn){
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager
                        .findFragmentByTag("ProductDetailsFragment");

                purchaseProductDetailsScreen.setIconDeSelected("CustomerEdit");

            }
        }
        isCustomerEditScreenOn=false;
        isSalesEditScreenOn=false;
    }

    @Override
    public void onCouponSaveClick(boolean isUpdate) {
        // The transition back runs only for an update. Clearing the scanned flag makes the next
        // coupon click run the transition again.
        if (isUpdate) {
            onFragmentTransition();
        }

        isItemEditFragmentVisible = true;
        isSocketScannedItemAlreadyVisible = false;
        isItemEditScreenVisible = false;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager
                    .findFragmentByTag("ProductDetailsFragment");
            // The coupon list in the details screen is refreshed on every save. The left pane's
            // item quantities are refreshed only when it shows the coupon list.
            purchaseProductDetailsScreen.invalidateCouponListView();

            if(leftCurrentFragment.getTag().trim().equals("CouponListFragment")){
                CouponListSelectionFragment couponListSelectionFragment = (CouponListSelectionFragment) fragmentManager
                        .findFragmentByTag("CouponListFragment");
                couponListSelectionFragment.updateItemQty();
            }
        }
    }

    @Override
    public void onAddCouponCancel() {
        // Cancelling always transitions back and resets every screen flag. The next coupon click
        // then starts from the first-click path.
        onFragmentTransition();
        isSocketScannedItemAlreadyVisible = false;
        isItemEditScreenVisible = false;
        isSalesEditScreenOn =false;
        isCustomerEditScreenOn=false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {

        super.onRestart();

        // Set in onPause or on focus loss when the app went to the background. The user is sent
        // back to the login screen on return.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(ProductTransactionActivity.this);
        }

    }

    @Override
    protected void onPause() {
        if (mPop != null) {
            mPop.disconnectMpop();
        }
        releaseBarCodeReceiver();

        releaseStateReceiver();

        // Unregistering depends on the same preference as registering in onResume.
        // decreaseViewCount pairs with increaseViewCount there.
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {

            if (notifyDataReceiver != null) {
                unregisterReceiver(notifyDataReceiver);
            }
            IvendPOSApp.getSingletonObject().decreaseViewCount();
        }

        // Marks the app as sent to the background, so onRestart launches the login screen.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        // The ID TECH reader is created in each onResume and shut down here, so a resume always
        // starts a new connection.
        if (integrateIdTechBluetooth != null)
            integrateIdTechBluetooth.onDestroy();

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The mPOP device is used only when both preferences are on. onPause disconnects it
        // whenever the field is set.
        if(AppSharedPreferences.getBoolean("IsmPOPActive", false))
        {
            if(AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false)) {
                mPop = new Mpop(this);
                mPop.setUpMpop();
                mPop.connectingDevice();
            }
        }

        // Cleared on each resume. It is set again when the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            isItemEditFragmentVisible = true;
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            intentFilter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, intentFilter);
            // Pairs with decreaseViewCount in onPause, so the count matches the resumed screens
            // using socket scanning.
            IvendPOSApp.getSingletonObject().increaseViewCount();
        }
        if (AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader", false)) {

            integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);

            integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);

            Mylog.i("ProductTransaction", "DeviceId=" + AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));

            integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress", ""));

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // Focus is lost when the power or home button is pressed.
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                // Same background check as in onPause. Pressing home or power takes focus away
                // without always pausing first.
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    /**
     * The field is nulled after unregistering, so a second call does nothing. unregisterReceiver
     * throws for a receiver that is not registered.
     */
    private void releaseBarCodeReceiver() {
        if (null != m_BarCodeReceiver) {
            this.unregisterReceiver(m_BarCodeReceiver);
            m_BarCodeReceiver = null;
        }
    }

    @Override
    public void onBarCodeReceived(String barCode) {

        Mylog.e("ProductTransaction", "onBarCodeReceived :" +barCode);
        char[] data = barCode.toCharArray();
        if (data != null) {
            onDataArrived(data);
        }
    }

    /**
     * Reads the "barcode" byte array extra, decodes it with the platform default charset, and
     * passes it to onBarCodeReceived.
     */
    private class BarCodeReceiver extends BroadcastReceiver {
        private ProductTransactionActivity ViewOwner = null;

        BarCodeReceiver(ProductTransactionActivity owner) {
            ViewOwner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            byte[] data = intent.getByteArrayExtra("barcode");
            String barcode = new String(data);
            ViewOwner.onBarCodeReceived(barcode);
        }
    }

    private void releaseStateReceiver() {
        if (null != m_StateReceiver) {
            this.unregisterReceiver(m_StateReceiver);
            m_StateReceiver = null;
        }
    }
    @Override
    public void onStateChanged(String state) {

    }

    /**
     * Forwards the "state" string extra of each broadcast to onStateChanged.
     */
    private class StateReceiver extends BroadcastReceiver {
        private ProductTransactionActivity ViewOwner = null;

        StateReceiver(ProductTransactionActivity owner) {
            ViewOwner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String state = intent.getStringExtra("state");
            Mylog.d("ProductTransaction", String.format("receiver: State %s", state));

                ViewOwner.onStateChanged(state);

        }
    }

    /**
     * Characters from successive onKeyUp calls build up here. The buffer is cleared only after it
     * is sent to onDataArrived.
     */
    private String extKeyBarcode = "";

    @Override
    public boolean onKeyUp(int keyDownCode, KeyEvent event) {
        Mylog.e("onKeyUp", "onKeyUp" + event.getKeyCode());
        KeyEvent.keyCodeToString(keyDownCode);
        // Keys with no printable character give 0, so a '\0' is appended. The trim() before
        // dispatch removes such characters from both ends of the buffer.
        char character = (char) event.getUnicodeChar();
        extKeyBarcode = extKeyBarcode + character;
        Mylog.e("onKeyUp", "Character" + extKeyBarcode);
        if (AppSharedPreferences.getBoolean("SwitchQuebedMobileScanMode", false)) {
            FragmentManager fragmentManager = getFragmentManager();
            SaleEditTransaction saleEditTransactionFragmentScreen = null;
            if (fragmentManager!=null) {
                saleEditTransactionFragmentScreen = (SaleEditTransaction) fragmentManager
                        .findFragmentByTag("SaleEditTransaction");
            }

            // Key code 20 ends a scan, but only in the queue scan mode and only while no
            // SaleEditTransaction fragment is shown. Otherwise the buffer is kept and keeps
            // growing. The terminating key's own character is already appended, and trim() drops
            // it when it is at or below U+0020.
            if (keyDownCode == 20 && !extKeyBarcode.equals("") && saleEditTransactionFragmentScreen==null) {
                char[] data = extKeyBarcode.trim().toCharArray();
                onDataArrived(data);
                extKeyBarcode = "";
            }
        }
        return super.onKeyUp(keyDownCode, event);
    }

    @Override
    public void onProductButtonClickOnToolBar() {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            leftCurrentFragment = null;
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole back stack
            // and returns to the base product screen.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


    @Override
    public void onUDFRowClick(ArrayList<CustomerUdf> udfData) {

        ProductUDFFragment udfFragment = new ProductUDFFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // The four animators are enter, exit, pop enter and pop exit. Popping the UDF screen flips
        // back the other way.
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle argValues = new Bundle();
        argValues.putParcelableArrayList("ProductUDF", udfData);
        argValues.putString("TransactionType", trxType);
        udfFragment.setArguments(argValues);
        transaction.replace(R.id.product_item_Fragment_addProducts, udfFragment, "ProductUDFFragment");
        // Added to the back stack so onProductViewBackBtnClick can return with popBackStack.
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        transaction.commit();

    }

    @Override
    public void onBetweenDateRowClick(int filterDetailID) {

    }

    @Override
    public void onProductViewBackBtnClick() {
        getFragmentManager().popBackStack();
    }


    @Override
    public void onBackButtonPressed() {

    }

    /**
     * Overridden without calling super, so the system back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onFilterButtonClick(int sortView, String filterOption) {

    }

    @Override
    public void onFilterGroupReceived(ArrayList<String> dataFilterGroup) {

    }

    @Override
    public void onBackToFilterScreen(int selectedIndex, String value, ArrayList<String> filterGroup,
                                     ArrayList<String> childArrayList, String filterButonID) {

    }

    @Override
    public void onFilterScreenBackClick(String filterButonID, boolean isNeedToClearList) {

    }

    @Override
    public void onListRowClick(int selectedFilterGroupPosition) {

    }

    @Override
    public void onHandleLoyaltyCustomerListClick(String keyOfLoyaltyCustomer) {
    }

    /**
     * This method is used to check that weather the transaction is validated by customer or not
     *
     * @return boolean
     */
    public boolean getIsTransactionValidated() {
        return isTransactionValidated;
    }

    /**
     * This method is used to check weather the customer is allowed to be changed by a barcode scan.
     *
     * @param currentSelectedCustomer object of currentSelectedCustomer
     */
    private void changeCustomerFromBarcodeScan(CusCustomer currentSelectedCustomer) {

        // A scanned customer replaces the current one only when every rule below allows it. With
        // no TrxTransaction in the singleton, nothing changes. All rejections show an alert, and
        // changeCustomer is called only at the end.
        boolean canChangeCustomer = false;
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxTransaction != null) {
            CustomerFragmentDbHelper customerFragmentDatabase;
            customerFragmentDatabase = new CustomerFragmentDbHelper();
            // All database reads run before any branching. Each helper is closed straight after
            // use, so no branch leaves a connection open.
            customerFragmentDatabase.open();
            boolean currentCustomerTaxFree = customerFragmentDatabase
                    .isCustomerTaxFree(IvendPOSApp.getSingletonObject().getCustomerKey());
            String orderType = customerFragmentDatabase.getDeliveryFulfilmentForLayaway();
            String deliveryMethod = customerFragmentDatabase.getDeliveryFulfilmentForSpecialOrder();
            String laybyPlan = customerFragmentDatabase.getLayawayPlan();
            customerFragmentDatabase.close();
            LoginDataHelper loginDataFileRead = new LoginDataHelper();
            loginDataFileRead.open();
            String rtlStoreCustomerKey = loginDataFileRead.getCustomerKeyFromRtlStore();
            loginDataFileRead.close();

            // Special Order and Layby with a customer who is not tax free: the customer can change
            // only while the transaction has no items. The new customer must also pass that type's
            // validation.
            if (!currentCustomerTaxFree && (trxType.equalsIgnoreCase("Special Order") || trxType
                    .equalsIgnoreCase("Layby"))){

                if (IvendPOSApp.getSingletonObject().getItemDetails() != null
                        && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.Customer_CustomerSelectionError, "Customer_CustomerSelectionError", null);
                } else {
                    /*
                     * no items are in the trx yet, so validate the transaction type for the new customer...
                     */
                    if (trxType.equalsIgnoreCase("Special Order")) {

                        Mylog.e("ProductTrxActivity", "CanOrderItem=" + currentSelectedCustomer.isCanOrderItems());
                        String[] result = validateSpecialOrderTransaction(currentSelectedCustomer.isCanOrderItems(),
                                deliveryMethod, currentSelectedCustomer.getCustomerKey(), rtlStoreCustomerKey);
                        // An empty first element means validation passed. Otherwise element 0
                        // holds a string resource id as text, parsed with Integer.parseInt, and
                        // elements 1 and 2 are passed to showAlert.
                        if (result[0].equals("")) {
                            canChangeCustomer = true;
                        } else if (result[0] != null) {
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(result[0]), result[1], result[2]);
                        }

                    } else if(trxType.equalsIgnoreCase("Layby")){

                        String[] result = validateLaybyTransaction(laybyPlan, orderType,
                                currentSelectedCustomer.getCustomerKey(), rtlStoreCustomerKey);
                        if (result[0].equals("")) {
                            canChangeCustomer = true;
                        } else if (result[0] != null) {
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(result[0]), result[1], result[2]);
                        }
                    }

                }

            } else {

                // All other cases reject in this order: a coupon number is set, the current
                // customer is tax free, or the preview came from PreviewTransactionServer.
                if (trxTransaction.getCouponNumber() != null && !trxTransaction.getCouponNumber().equalsIgnoreCase("")) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.Customer_CustomerSelectionError, "Customer_CustomerSelectionError", null);
                } else if (currentCustomerTaxFree) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.ItemEdit_TaxFreeCustomerNotSelectedError,
                            "ItemEdit_TaxFreeCustomerNotSelectedError", null);
                } else if (prevSelectedActivity != null && prevSelectedActivity
                        .equalsIgnoreCase("PreviewTransactionServer")) {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.Customer_CustomerSelectionError, "Customer_CustomerSelectionError", null);
                } else if (prevSelectedActivity != null && prevSelectedActivity.equals("PreviewTransactionQuotation") && trxType.equalsIgnoreCase("Quotation")) {
                    // A quotation opened from PreviewTransactionQuotation may change customer only
                    // while the current customer is the store's default customer.
                    if (!(IvendPOSApp.getSingletonObject().getCustomerKey()).equalsIgnoreCase(rtlStoreCustomerKey)) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.Customer_CustomerSelectionError, "Customer_CustomerSelectionError", null);
                    } else {
                        canChangeCustomer = true;
                    }
                } else {

                    // Once the transaction is validated, only the store's default customer may be
                    // replaced. Before validation, any change is allowed.
                    if (isTransactionValidated) {
                        if (IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(rtlStoreCustomerKey)) {
                            canChangeCustomer = true;
                        } else {
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    R.string.Customer_CustomerSelectionError, "Customer_CustomerSelectionError", null);
                        }
                    } else {
                        canChangeCustomer = true;
                    }
                }
            }
        }
        if (canChangeCustomer) {
            changeCustomer(currentSelectedCustomer);
        }
    }

    /**
     * This Method is used to change the customer from the bar scan
     *
     * @param currentSelectedCustomer object of currentSelectedCustomer
     */
    private void changeCustomer(CusCustomer currentSelectedCustomer) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // The display name is first and last name joined by one space, e.g. "A" and "B" give
            // "A B".
            custName = currentSelectedCustomer.getFirstName();
            custName = custName + " " + currentSelectedCustomer.getLastName();
            // The singleton customer key is set before the details screen shows the new name.
            IvendPOSApp.getSingletonObject().setCustomerKey(currentSelectedCustomer.getCustomerKey());
            PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager
                    .findFragmentByTag("ProductDetailsFragment");
            purchaseProductDetailsScreen.setCustomerNameStr(currentSelectedCustomer.getId(), custName);

            if(leftCurrentFragment.getTag().trim().equals("CouponListFragment")){
                CouponListSelectionFragment couponListSelectionFragment = (CouponListSelectionFragment) fragmentManager
                        .findFragmentByTag("CouponListFragment");
                couponListSelectionFragment.updateItemQty();
            }
        }
    }

    @Override
    public void OnCustomerSelectionQuotation(String customerKey, String customerName, String customerId) {

    }

}
