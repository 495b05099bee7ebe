/*
 * Hosts the sale-edit fragment (SaleEditTransaction) and connects it to the rest of the app.
 * Extras passed by the caller are copied into the fragment's arguments. The fragment's click
 * callbacks open sub-screens with distinct request codes, and onActivityResult sends each returned
 * value back into the fragment. While resumed, it can connect an mPOP barcode device and register
 * a broadcast receiver for socket-scanner data, and it releases both in onPause. Camera barcode
 * results come back through the "ScannedBarcode" shared preference, which is read once and then
 * cleared, and the activity finishes with RESULT_CANCELED or with RESULT_OK carrying a customer
 * key.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.interfacePkg.SaleEditEventsListener;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyCustomerEditActivity;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.transaction.SaleEditTransaction;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.TransitionUtils;
import com.allaza.ivendpos.zxing.ToolbarCaptureActivity;

import java.util.ArrayList;

/**
 * Acts as the fragment's SaleEditEventsListener and also takes hardware input from the socket
 * scanner and the Idtech Bluetooth reader, forwarding both to the fragment.
 */
public class SaleEditActivity extends BaseActivity implements OnSocketDataArrivalListener,
        OnIdtechBluetoothMsgListener, SaleEditEventsListener {

    /**
     * Each request code is distinct so the switch in onActivityResult can tell which screen
     * returned; the three barcode codes are also sent to the scanner as the "PassedRequestCode"
     * extra.
     */
    private static final int BARCODE_SCAN_CUSTOMER_REQUEST = 1;
    private static final int BARCODE_SCAN_LOYALTY_REQUEST = 2;
    private static final int BARCODE_SCAN_COUPON_REQUEST = 3;
    private static final int LAYAWAY_SCREEN_REQUEST = 4;
    private static final int SALES_PERSON_SCREEN_REQUEST = 5;
    private static final int SURCHARGE_SCREEN_REQUEST = 6;
    private static final int SALE_ATTR_SCREEN_REQUEST = 7;
    private static final int REGISTER_LOYALTY_SCREEN_REQUEST = 8;
    private static final int DELIVERY_LOC_SEL_SCREEN_REQUEST = 9;

    /**
     * Read from the "TransactionType" extra in onCreate and passed on to the fragment, the barcode
     * scanner and the sale attribute screen.
     */
    private String transactionType;

    /**
     * Created once in onCreate; every device callback and sub-screen result is forwarded to this
     * instance, which is why those paths check it for null first.
     */
    private SaleEditTransaction fragment;
    /**
     * Set only in onResume when both mPOP preferences are on; onPause disconnects it whenever it
     * is non-null.
     */
    private Mpop mPop;
    /**
     * Registered in onResume and unregistered in onPause, both only in socket scan mode.
     */
    private NotifyDataBroadcastReceiver notifyDataReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // The layout must contain R.id.fragment_frame, the container the fragment is placed into
        // below.
        setContentView(R.layout.recycler_activity_layout);

        fragment = new SaleEditTransaction();

        // Builds a fresh argument Bundle from five caller extras; any missing double comes through
        // as 0.0 and any missing boolean as false, following Bundle defaults.
        if(getIntent() != null) {
            Bundle intentExtras = getIntent().getExtras();
            transactionType = intentExtras.getString("TransactionType");
            Bundle arguments = new Bundle();
            arguments.putDouble("TotalAmt", intentExtras.getDouble("TotalAmt"));
            arguments.putString("TransactionType", transactionType);
            arguments.putDouble("ExtendedTotalAmt", intentExtras.getDouble("ExtendedTotalAmt"));
            arguments.putString("PreviousActivity", intentExtras.getString("PreviousActivity"));
            arguments.putBoolean("IsFromAdvanceAmount", intentExtras.getBoolean("IsFromAdvanceAmount"));
            fragment.setArguments(arguments);

        }

        // The fragment is tagged with its simple class name and added to the back stack;
        // onBackPressed is overridden below, so Back finishes the activity instead of popping this
        // entry.
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();

        fragmentManager.replace(R.id.fragment_frame, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The mPOP scanner is connected only when the device and its barcode feature are both
        // enabled in preferences.
        if(AppSharedPreferences.getBoolean("IsmPOPActive", false)
                && AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false)) {
            mPop = new Mpop(this);
            mPop.setUpMpop();
            mPop.connectingDevice();
        }

        // Cleared while the activity is resumed; onWindowFocusChanged sets it back to true once
        // the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;

        // The receiver registration and increaseViewCount run under the same preference check as
        // the unregister and decreaseViewCount in onPause, so the two calls stay paired only while
        // that preference keeps its value.
        if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            //registering broadcast receiver
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            intentFilter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, intentFilter);
            IvendPOSApp.getSingletonObject().increaseViewCount();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set by onPause or a loss of focus when the app went to the background, so
        // returning from the background sends the user to the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {

        // Devices and receivers are released before super.onPause so nothing is delivered to a
        // paused activity.
        if(mPop != null)
            mPop.disconnectMpop();

        if(CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            if (notifyDataReceiver != null)
                unregisterReceiver(notifyDataReceiver);
            IvendPOSApp.getSingletonObject().decreaseViewCount();
        }

        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        }
        else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Skips the default behaviour, which would only pop the fragment off the back stack, and
        // closes the whole screen as a cancel.
        onBackBtnClick();

    }

    private void onBackBtnClick() {

        // The caller sees RESULT_CANCELED with no data; the transition helper is the same one used
        // when opening screens, called here with false.
        setResult(RESULT_CANCELED);
        finish();
        TransitionUtils.startActivityTransition(this, false);

    }

    @Override
    public void onDataArrived(char[] receivedData) {

        // Socket scanner data is turned into a string and trimmed, so " 12345\n" arrives at the
        // fragment as "12345" for coupon or loyalty ID handling.
        String decodedData = new String(receivedData).trim();

        if(null != fragment) {
            fragment.setCouponLoyaltyIDSocket(decodedData);
        }

    }

    @Override
    public void onReceiveData(SwipeCardDetail cardDetail) {

        // A null card detail from the reader is dropped without reaching the fragment.
        if (cardDetail != null) {
            if (null != fragment) {
                fragment.onReceiveDataIdtechBluetooth(cardDetail);
            }
        }

    }

    /**
     * The connecting and disconnect events show nothing; only a successful connection and a
     * connection error produce a toast.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnect(String deviceName) {
        // The message comes from a custom resource key, with R.string.BomgarSession_Connected as
        // the fallback.
        showToast(AndroidUtils.getCustomResourceString("BomgarSession_Connected",R.string.BomgarSession_Connected));
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onConnectionError() {
        showToast(AndroidUtils.getCustomResourceString("BomgarSession_Error",R.string.BomgarSession_Error));
    }


    @Override
    public void onSalesPersonClicked(String salesPersonKey) {
        Intent intent = new Intent(this, PhSalesPersonScreen.class);
        intent.putExtra("SalesPersonKey", salesPersonKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, SALES_PERSON_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(this, true);
    }

    @Override
    public void onLayawayPlanClicked(String layawayPlanKey) {
        Intent intent = new Intent(this, PhLaybyPlanScreen.class);
        intent.putExtra("LayawayPlanKey", layawayPlanKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, LAYAWAY_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(this, true);
    }

    /**
     * Does nothing here; the surcharge screen is opened from onSurchargeListClicked instead.
     */
    @Override
    public void onSurchargeClicked(String surchargeJsonArrayStringKey, boolean isSinglePayment, double totalAmount) {

    }

    /**
     * A non-empty customer key closes the screen with RESULT_OK and that key, while null or ""
     * closes it as a cancel; the message argument is not used in this path.
     */
    @Override
    public void onBackBtnClick(String message, String customerKey) {

        if(!StringUtils.isNullOrEmpty(customerKey)) {
            onSaveBtnClick(customerKey);
        }
        else {
            onBackBtnClick();
        }

    }

    private void onSaveBtnClick(String customerKey) {

        // The caller reads the selection from the "CustomerKey" extra.
        Intent returnintent = new Intent();
        returnintent.putExtra("CustomerKey", customerKey);
        setResult(RESULT_OK, returnintent);
        finish();
        TransitionUtils.startActivityTransition(this, false);

    }

    /**
     * The three scan buttons map to the scanFor strings that invokeBarcodeScanActivity compares
     * without regard to case.
     */
    @Override
    public void onLoyaltyCardScanClick() {
        invokeBarcodeScanActivity("Loyalty");
    }

    @Override
    public void onCouponScanClick() {
        invokeBarcodeScanActivity("Coupon");
    }

    @Override
    public void onCustomerRefNoScanClick() {
        invokeBarcodeScanActivity("CustomerRefNum");
    }

    @Override
    public void onLoyaltyPtInfoClick(String loyaltyId) {

        // Loyalty point information opens only outside demo mode and only for a non-empty ID; it
        // is started without a request code, so nothing comes back.
        if(!AppSharedPreferences.getBoolean("DemoMode", false)
                && !StringUtils.isNullOrEmpty(loyaltyId)) {

            Intent loyaltyInfoIntent = new Intent(this, PhLoyaltyPointInformationScreen.class);
            loyaltyInfoIntent.putExtra("LoyaltyId", loyaltyId);
            startActivity(loyaltyInfoIntent);

            TransitionUtils.startActivityTransition(this, true);
        }

    }

    @Override
    public void onSaleAttributeRowClick(ArrayList<AttributeList> saleAttributesList) {

        // The current attribute list goes out as an extra, and the edited list returns under
        // SALE_ATTR_SCREEN_REQUEST to setSaleAttributeValues.
        Intent intent = new Intent(this, PhSaleAttributeScreen.class);
        intent.putExtra("TrxType", transactionType);
        intent.putExtra("AttributeList", saleAttributesList);
        startActivityForResult(intent, SALE_ATTR_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(this, true);

    }

    @Override
    public void onRegisterLoyaltyCustomerClick() {

        // Opens the loyalty customer screen in create mode; the new "LoyaltyId" it returns is
        // passed to the fragment as a loyalty card number.
        Intent intent = new Intent(this, LoyaltyCustomerEditActivity.class);
        intent.putExtra("IsNewLoyaltyCustomer", true);
        startActivityForResult(intent, REGISTER_LOYALTY_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(this, true);

    }

    @Override
    public void onDeliveryLocationRowClick(String deliveryLocationKey) {

        // The current warehouse key preselects the delivery location, and the chosen key, ID and
        // description come back under DELIVERY_LOC_SEL_SCREEN_REQUEST.
        Intent intent = new Intent(this, PhDeliveryLocationWarehouseScreen.class);
        intent.putExtra("WarehouseKey", deliveryLocationKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, DELIVERY_LOC_SEL_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(this, true);

    }

    @Override
    public void onSurchargeListClicked(ArrayList<TrxTransactionSurcharge> surchargeArrayList, boolean isSingleSurchargePayment, double totalAmount) {

       // Only the surcharge list and the IsFromSalesEdit flag are sent; the single-payment flag
       // and total amount are not forwarded.
       Intent intent = new Intent(this, TransactionSurchargeList.class);
       intent.putExtra("SurchargeArrayList", surchargeArrayList);
       intent.putExtra("IsFromSalesEdit", true);
       intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
       startActivityForResult(intent, SURCHARGE_SCREEN_REQUEST);
       TransitionUtils.startActivityTransition(this, true);

    }

    /**
     * Starts the camera scanner tagged with a fragment label and a request code; an unmatched
     * scanFor starts nothing, but the transition below still runs.
     */
    private void invokeBarcodeScanActivity(String scanFor) {

        Intent barcodeIntent = new Intent(getApplicationContext(), ToolbarCaptureActivity.class);
        barcodeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        barcodeIntent.putExtra("TransactionType", transactionType);
        if (scanFor.equalsIgnoreCase("Loyalty")) {
            barcodeIntent.putExtra("BarcodeScanRequestFragment", "SalesEditLoyalty");
            barcodeIntent.putExtra("PassedRequestCode", BARCODE_SCAN_LOYALTY_REQUEST);
            startActivityForResult(barcodeIntent, BARCODE_SCAN_LOYALTY_REQUEST);
        }
        else if(scanFor.equalsIgnoreCase("Coupon")) {
            barcodeIntent.putExtra("BarcodeScanRequestFragment", "SalesEditCoupon");
            barcodeIntent.putExtra("PassedRequestCode", BARCODE_SCAN_COUPON_REQUEST);
            startActivityForResult(barcodeIntent, BARCODE_SCAN_COUPON_REQUEST);
        }
        else if(scanFor.equalsIgnoreCase("CustomerRefNum")) {
            barcodeIntent.putExtra("BarcodeScanRequestFragment", "SalesEditCustomerRefNum");
            barcodeIntent.putExtra("PassedRequestCode", BARCODE_SCAN_CUSTOMER_REQUEST);
            startActivityForResult(barcodeIntent, BARCODE_SCAN_CUSTOMER_REQUEST);
        }

        TransitionUtils.startActivityTransition(this, true);

    }

    /**
     * The barcode cases ignore resultCode and data, because the scanned value is read from shared
     * preferences. Layaway and sales person results pass nulls on cancel so the fragment still
     * gets a callback, while the remaining cases act only on RESULT_OK with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case BARCODE_SCAN_CUSTOMER_REQUEST:
                onReceiveScanData("Customer");
                break;

            case BARCODE_SCAN_LOYALTY_REQUEST:
                onReceiveScanData("Loyalty");
                break;

            case BARCODE_SCAN_COUPON_REQUEST:
                onReceiveScanData("Coupon");
                break;

            case SURCHARGE_SCREEN_REQUEST:
                if (resultCode == RESULT_OK && data != null) {
                    // The edited surcharge list comes back under the same extra key it was sent
                    // with.
                    ArrayList<TrxTransactionSurcharge> surchargeList =
                            data.getParcelableArrayListExtra("SurchargeArrayList");
                    if(null != fragment) {
                        fragment.onSurchargeListReceived(surchargeList);
                    }
                }
                break;

            case LAYAWAY_SCREEN_REQUEST:
                if (null != fragment) {
                    if (resultCode == RESULT_OK && data != null) {
                        LayByPlan layByPlan = data.getParcelableExtra("LayByPlanObj");
                        // The onReceiveResult slots are positional: the layaway plan goes second
                        // and the sales person fourth, with the unused slots left null.
                        fragment.onReceiveResult("LayByPlan", layByPlan, null, null);
                    }
                    else {
                        fragment.onReceiveResult("LayByPlan", null, null, null);
                    }
                }
                break;

            case SALES_PERSON_SCREEN_REQUEST:
                if (null != fragment) {
                    if (resultCode == RESULT_OK && data != null) {
                        LbrUser lbrUser = data.getParcelableExtra("SalesPersonObj");
                        fragment.onReceiveResult("SalesPerson", null, null, lbrUser);
                    }
                    else {
                        fragment.onReceiveResult("SalesPerson", null, null, null);
                    }
                }
                break;

            case SALE_ATTR_SCREEN_REQUEST:
                if (null != fragment) {
                    if (resultCode == RESULT_OK && data != null) {
                        ArrayList<AttributeList> attributeListArray = data.getParcelableArrayListExtra("AttributeList");
                        fragment.setSaleAttributeValues(attributeListArray);
                    }
                }
                break;

            case REGISTER_LOYALTY_SCREEN_REQUEST:
                if (null != fragment) {
                    if (resultCode == RESULT_OK && data != null) {
                        String loyaltyId = data.getStringExtra("LoyaltyId");
                        fragment.onReceiveLoyaltyCardNumber(loyaltyId);
                    }
                }
                break;

            case DELIVERY_LOC_SEL_SCREEN_REQUEST:
                if (null != fragment) {
                    if (resultCode == RESULT_OK && data != null) {
                        String warehouseKey = data.getStringExtra("WarehouseKey");
                        String warehouseId = data.getStringExtra("WarehouseId");
                        String warehouseDescription = data.getStringExtra("WarehouseDescription");
                        fragment.setDeliveryLocationWarehouseId(warehouseKey, warehouseId, warehouseDescription);
                    }
                }
                break;
        }

    }

    /**
     * "Customer" matches neither named branch, so it reaches the customer reference number path;
     * for example, a scanned "ABC1" with type "Coupon" becomes a coupon number.
     */
    private void onReceiveScanData(String scannedType) {
        String scannedBarcode = AppSharedPreferences.getString(
                "ScannedBarcode", "");

        // Nothing is delivered if the fragment is null or the stored barcode is empty, as it is
        // when the scan was cancelled.
        if (!(null == fragment || StringUtils.isNullOrEmpty(scannedBarcode))) {

            if (scannedType.equalsIgnoreCase("Loyalty")) {
                fragment.onReceiveLoyaltyCardNumber(scannedBarcode);
            } else if (scannedType.equalsIgnoreCase("Coupon")) {
                fragment.onReceiveCouponNumber(scannedBarcode);
            } else {
                fragment.onReceiveCustomerRefNumber(scannedBarcode);
            }
        }

        // Runs on every path, including when nothing was delivered, so a stale barcode cannot be
        // picked up by the next scan.
        resetBarcodeResult();
    }

    /**
     * Clears the barcode text and its format in shared preferences.
     */
    private void resetBarcodeResult() {
        AppSharedPreferences.putString(
                "ScannedBarcode", "");
        AppSharedPreferences.putString(
                "BarcodeFormat", "");
    }


}
