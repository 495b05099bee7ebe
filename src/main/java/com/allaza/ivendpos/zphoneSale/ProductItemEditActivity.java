/*
 * Hosts a ProductItemEditFragment that adds or edits one sale line, copying selected extras from
 * the launching intent into the fragment's arguments. When the user taps a row, the fragment calls
 * back through OnPurchaseItemListener, and each callback starts a picker screen under its own
 * request code. onActivityResult matches the request code and result, then hands the returned
 * parcelable to the matching fragment method. Save finishes with RESULT_OK; cancel and back finish
 * without setting a result. While Socket Mobile scan mode is on, a receiver registered in onResume
 * and unregistered in onPause passes scanner data to the fragment through onDataArrived.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.autoFulfillment.PhFulfillmentSelectionScreen;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.transaction.ProductItemEditFragment;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.TransitionUtils;

import java.util.ArrayList;

/**
 * Activity class to hold ProductItemEditFragment
 */
public class ProductItemEditActivity extends BaseActivity implements OnPurchaseItemListener, OnSocketDataArrivalListener {

    /**
     * Request codes 1 to 9, one per picker screen. onActivityResult tells the screens apart only
     * by these values, so a new screen needs a value not already used here.
     */
    private final static int UOM_SEL_SCREEN_REQUEST = 1;
    private final static int TAX_CODE_SCREEN_REQUEST = 2;
    private final static int BATCH_SERIAL_SCREEN_REQUEST = 3;
    private final static int SALES_PERSON_SCREEN_REQUEST = 4;
    private final static int SURCHARGE_SCREEN_REQUEST = 5;
    private final static int GC_TRX_TYPE_SEL_SCREEN_REQUEST = 6;
    private final static int LINE_ATTR_SEL_SCREEN_REQUEST = 7;
    private final static int LOCATION_SCREEN_REQUEST = 8;
    private final static int FULFILLMENT_PLAN_SELECTION = 9;

    /**
     * Set from the launching intent in onCreate and forwarded to the batch/serial, line attribute
     * and fulfillment screens. It stays null if the intent branch in onCreate does not run.
     */
    private String trxType;
    /**
     * Read only when IsFromEdit is true, so for a new line it stays null and is passed to the
     * fragment as null.
     */
    private String positionSelectedKey;
    private boolean isBarcodeMaskDetail;
    /**
     * Several callbacks below take a parameter also named productKey; inside those methods the
     * parameter hides this field.
     */
    private String productKey;

    /**
     * Created once in onCreate; every result branch still checks it for null before calling into
     * it.
     */
    private ProductItemEditFragment fragment;
    /**
     * Created only in onResume when scan mode is on, so onPause must null-check it before
     * unregistering.
     */
    private NotifyDataBroadcastReceiver notifyDataReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Force RTL layout if supported
        CommonMethods.forceRTLIfSupported(ProductItemEditActivity.this);

        // The layout must contain R.id.fragment_frame, the container the fragment is placed in
        // below.
        setContentView(R.layout.recycler_activity_layout);

        // Defaults to false so that a missing intent leaves the fragment in add mode.
        boolean isFromEdit = false;

        fragment = new ProductItemEditFragment();

        // Get intent extras sent to activity
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // Bundle.getBoolean returns false when the key is absent, so callers that omit
            // IsFromEdit open the screen for a new line.
            isFromEdit = extras.getBoolean("IsFromEdit");
            if (isFromEdit) {

                // Get Position of line in sales list to sync with sales list
                positionSelectedKey = extras.getString("PositionSelString");
            }
            isBarcodeMaskDetail = extras.getBoolean("IsBarcodeMaskDetAvail", false);

            // Get product key
            productKey = extras.getString("ProductKey");

            // Get transaction type
            trxType = extras.getString("TransactionType");

            // A fresh Bundle is built instead of passing the extras through, so only the keys
            // copied here reach the fragment; a new extra must be added here as well.
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsFromEdit", isFromEdit);
            bundle.putString("TransactionType", trxType);
            bundle.putString("PositionSelString", positionSelectedKey);
            bundle.putBoolean("IsBarcodeMaskDetAvail", isBarcodeMaskDetail);
            bundle.putString("ProductKey", productKey);
            bundle.putBoolean("IsSerialBatchAvail", extras.getBoolean("IsSerialBatchAvail", false));
            bundle.putString("SerialBatchNo", extras.getString("SerialBatchNo"));
            bundle.putBoolean("IsFromUPCTranslation", extras.getBoolean("IsFromUPCTranslation", false));
            bundle.putString("AlternateUOMKey", extras.getString("AlternateUOMKey"));
            // getDouble returns 0.0 when DefaultQty is absent, so the fragment then receives a
            // zero default quantity.
            bundle.putDouble("DefaultQty", extras.getDouble("DefaultQty"));
            fragment.setArguments(bundle);
        }

        // Add Fragment to activity
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The fragment is tagged with its simple class name. onBackPressed below does not call
        // super, so the back key finishes the activity instead of popping this back-stack entry.
        fragmentTransaction.replace(R.id.fragment_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Cleared on every resume and set again in onWindowFocusChanged once the window gains
        // focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;

        // Check if Socket Mobile scanner is enabled
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {

            // This activity is passed as both constructor arguments; it implements
            // OnSocketDataArrivalListener, and onDataArrived below takes the scans.
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            filter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, filter);

            // Paired with decreaseViewCount in onPause. Both are guarded by the same preference,
            // read separately each time, so the pair stays balanced only while that setting is
            // unchanged between resume and pause.
            IvendPOSApp.getSingletonObject().increaseViewCount();
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();

        // When the app comes back from background, relaunch the login screen
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            // Runs only when onPause or onWindowFocusChanged flagged that the app went to the
            // background.
            CommonMethods.launchLoginScreenOnRestart(ProductItemEditActivity.this);
        }
    }


    @Override
    protected void onPause() {

        // Check if application goes to background, then flag it for relaunch on restart
        if (CommonMethods.isApplicationBroughtToBackground(ProductItemEditActivity.this)) {
            // The flag is set before super.onPause so that onRestart can read it when the app
            // returns.
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }

        // Check if Socket Mobile scanner is enabled, if yes unregister NotifyDataBroadcastReceiver and decrease view count in IvendPOSApp
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {

            if (notifyDataReceiver != null) {
                // Skipped when the receiver was never created, for example when scan mode was off
                // during onResume.
                unregisterReceiver(notifyDataReceiver);
            }
            IvendPOSApp.getSingletonObject().decreaseViewCount();
        }

        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Gaining focus re-arms the flag that onResume cleared.
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(ProductItemEditActivity.this)) {
                // Losing focus is checked as well as onPause, so a move to the background is
                // flagged on either path.
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same cancel path as the fragment's cancel action; no result
        // is set, so the caller sees RESULT_CANCELED.
        onCancelledClick();
    }

    @Override
    public void onSalesPersonClicked(String salesPersonKey) {

        // Launch sales person screen to select sales persons
        Intent phSalesPersonScreenIntent = new Intent(ProductItemEditActivity.this, PhSalesPersonScreen.class);
        phSalesPersonScreenIntent.putExtra("SalesPersonKey", salesPersonKey);
        // Every picker launch uses the same pattern: it turns off the system animation, starts the
        // screen for a result, then runs TransitionUtils with true. Finishing runs it with false.
        phSalesPersonScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(phSalesPersonScreenIntent, SALES_PERSON_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    public void onUOMSelectionClick(String uomKey, String alternateUOMKey, String inventoryUOMKey) {

        // Launch UOM screen to select the UOM
        Intent uomScreenIntent = new Intent(ProductItemEditActivity.this, PhUOMSelectionScreen.class);
        uomScreenIntent.putExtra("UOMKey", uomKey);
        uomScreenIntent.putExtra("AlternateUOMKey", alternateUOMKey);
        uomScreenIntent.putExtra("InventoryUOMKey", inventoryUOMKey);
        uomScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(uomScreenIntent, UOM_SEL_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    public void onTaxCodeClick(String taxCodeKey) {
        // Launch Tax Code or Type screen to select the tax code or type
        Intent taxCodeScreenIntent = new Intent(ProductItemEditActivity.this, PhTaxCodeScreen.class);
        taxCodeScreenIntent.putExtra("TaxCodeKey", taxCodeKey);
        // Tells the tax code screen that it was opened from a sale line.
        taxCodeScreenIntent.putExtra("IsFromSaleTaxCode", true);
        taxCodeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(taxCodeScreenIntent, TAX_CODE_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    public void onGCTrxTypeClick(int trxTypeKey, int isRefundable) {

        // Launch GC Type selection screen to select Gift card type
        Intent productGiftTypeSelIntent = new Intent(ProductItemEditActivity.this, PhGCTypeSelectionScreen.class);
        // The current gift card type goes out under GCTrxType and comes back under the same key in
        // onActivityResult.
        productGiftTypeSelIntent.putExtra("GCTrxType", trxTypeKey);
        productGiftTypeSelIntent.putExtra("IsRefundable", isRefundable);
        productGiftTypeSelIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(productGiftTypeSelIntent, GC_TRX_TYPE_SEL_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    public void onSerialCodeClick(String productKey, String productDetailKey, boolean isSerialTracked, int gcTrxType, String locationKey) {

        // Launch batch or serial search screen to search required serial or batch
        Intent serialScreenIntent = new Intent(ProductItemEditActivity.this, PhBatchSerialScreen.class);
        serialScreenIntent.putExtra("ProductKey", productKey);
        // Uses the transaction type from onCreate, since the callback does not supply one.
        serialScreenIntent.putExtra("TransactionType", trxType);
        serialScreenIntent.putExtra("LocationKey", locationKey);
        serialScreenIntent.putExtra("GCType", gcTrxType);
        serialScreenIntent.putExtra("ProductDetailKey", productDetailKey);
        serialScreenIntent.putExtra("IsSerialTracked", isSerialTracked);
        serialScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(serialScreenIntent, BATCH_SERIAL_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    public void onSaveBtnClick(String productKey, double quantity, boolean isFromPaidIn) {

        // Return to the caller with a successful result
        setResult(RESULT_OK);
        // setResult is called before finish so the caller receives RESULT_OK along with the close.
        finish();
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, false);
    }

    @Override
    public void onCancelledClick() {
        // Finish the screen to display data entry screen
        finish();
        // The transition runs with false after finish, matching the closing direction used in
        // onSaveBtnClick.
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, false);
    }

    @Override
    public void onLineAttributeRowClick(ArrayList<AttributeList> attributeLists) {

        // Launch line attribute screen to edit attributes for selected item key
        Intent lineAttributeScreenIntent = new Intent(ProductItemEditActivity.this, PhLineAttributeScreen.class);
        lineAttributeScreenIntent.putExtra("TrxType", trxType);
        // The current attributes travel under AttributeList, and the edited list is read back
        // under the same key.
        lineAttributeScreenIntent.putExtra("AttributeList", attributeLists);
        lineAttributeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(lineAttributeScreenIntent, LINE_ATTR_SEL_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    public void onSurchargeListClicked(ArrayList<TrxTransactionSurcharge> list, boolean isSaleTrx, double extendedPrice) {

        // Launch surcharge screen to edit surcharges for selected item key
        Intent surchargeListIntent = new Intent(ProductItemEditActivity.this, TransactionSurchargeList.class);
        surchargeListIntent.putExtra("IsFromSale", false);
        surchargeListIntent.putExtra("ExtendedPrice", extendedPrice);
        // The edited surcharges come back under the same SurchargeArrayList key.
        surchargeListIntent.putExtra("SurchargeArrayList", list);
        surchargeListIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(surchargeListIntent, SURCHARGE_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    public void onLocationRowClick(String locationKey, String locationTrxType, String source, String productKey, boolean isAssemblyItem) {

        // Launch location screen to select or search for location
        Intent locationScreenIntent = new Intent(ProductItemEditActivity.this, PhLocationSelScreen.class);
        locationScreenIntent.putExtra("TrxType", locationTrxType);
        locationScreenIntent.putExtra("Source", source);
        // The current location key goes out as InvLocationKey, and the chosen location returns as
        // InvLocationObj together with the Source string.
        locationScreenIntent.putExtra("InvLocationKey", locationKey);
        locationScreenIntent.putExtra("ProductKey", productKey);
        locationScreenIntent.putExtra("IsAssemblyItem", isAssemblyItem);
        locationScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(locationScreenIntent, LOCATION_SCREEN_REQUEST);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    public void onFulfillmentPlanClick(String fulfillmentPlanKey) {

        // Launch Fulfillment plan screen
        Intent fulfillmentPlanScreenIntent = new Intent(ProductItemEditActivity.this, PhFulfillmentSelectionScreen.class);
        // The key is added only when it is non-empty, so with no current plan the screen receives
        // no FulfillmentPlanKey extra at all.
        if (!StringUtils.isNullOrEmpty(fulfillmentPlanKey)) {
            fulfillmentPlanScreenIntent.putExtra("FulfillmentPlanKey", fulfillmentPlanKey);
        }
        fulfillmentPlanScreenIntent.putExtra("TrxType", trxType);
        startActivityForResult(fulfillmentPlanScreenIntent, FULFILLMENT_PLAN_SELECTION);
        TransitionUtils.startActivityTransition(ProductItemEditActivity.this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each branch needs both the request code and the result. OK branches also need a non-null
        // data intent. Any other combination, such as a UOM or tax code cancel, leaves the
        // fragment untouched.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UOM_SEL_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            if (fragment != null) {
                fragment.onReceiveInvUOMData((InvUOM) data.getParcelableExtra("InvUOMObj"));
            }

        } else if (requestCode == TAX_CODE_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            if (fragment != null) {
                fragment.onReceiveResult("TaxCode", (TaxCode) data.getParcelableExtra("TaxCodeObj"), null);
            }

        } else if (requestCode == BATCH_SERIAL_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            if (fragment != null) {

                // Batch locations are displayed locations of selected batch number
                if (data.getBooleanExtra("IsSerialTracked", false)) {
                    fragment.onReceiveResultOfSerialBatch(null, (InvSerial) data.getParcelableExtra("SerialObj"));
                } else {

                    if (data.getBooleanExtra("IsFromLocation", false)) {
                        fragment.onReceiveInvBatchLocationData((InvBatchLocation) data.getParcelableExtra("BatchLocationObj"));
                    } else {
                        fragment.onReceiveResultOfSerialBatch( (InvBatch) data.getParcelableExtra("BatchObj"), null);
                    }
                }
            }

        } else if (requestCode == BATCH_SERIAL_SCREEN_REQUEST && resultCode == Activity.RESULT_CANCELED) {

            if (fragment != null) {
                // A cancelled batch/serial search still notifies the fragment, with both arguments
                // null.
                fragment.onReceiveResultOfSerialBatch( null, null);
            }

        } else if (requestCode == SALES_PERSON_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            if (fragment != null) {
                fragment.onReceiveResult("SalesPerson", null, (LbrUser) data.getParcelableExtra("SalesPersonObj"));
            }

        } else if (requestCode == SALES_PERSON_SCREEN_REQUEST && resultCode == Activity.RESULT_CANCELED) {

            if (fragment != null) {
                // A cancelled sales person screen still notifies the fragment, with a null user.
                fragment.onReceiveResult("SalesPerson", null, null);
            }

        } else if (requestCode == SURCHARGE_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            if (fragment != null) {
                ArrayList<TrxTransactionSurcharge> resultList = data.getParcelableArrayListExtra("SurchargeArrayList");
                fragment.onSurchargeListReceived(resultList);
            }

        } else if (requestCode == GC_TRX_TYPE_SEL_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            // Falls back to -1 when the screen returns no GCTrxType, and the fragment receives
            // that value as is.
            int gcType = data.getIntExtra("GCTrxType", -1);

            if (fragment != null) {
                fragment.onReceiveGCTrxType(gcType);
            }

        } else if (requestCode == LINE_ATTR_SEL_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            if (fragment != null) {
                ArrayList<AttributeList> attrList = data.getParcelableArrayListExtra("AttributeList");
                fragment.setLineAttributeValues(attrList);
            }

        } else if (requestCode == LINE_ATTR_SEL_SCREEN_REQUEST && resultCode == Activity.RESULT_CANCELED) {

        } else if (requestCode == LOCATION_SCREEN_REQUEST && resultCode == Activity.RESULT_OK && data != null) {

            InvLocationModel locationObj = data.getParcelableExtra("InvLocationObj");
            // Source is echoed back from the location screen and passed to the fragment alongside
            // the chosen location.
            String source = data.getStringExtra("Source");

            if (fragment != null) {
                fragment.onLocationDataReceived(locationObj, source);
            }

        } else if (requestCode == LOCATION_SCREEN_REQUEST && resultCode == Activity.RESULT_CANCELED) {

        } else if (requestCode == FULFILLMENT_PLAN_SELECTION && resultCode == Activity.RESULT_OK && data != null) {

            if (fragment != null) {
                // The plan object is read under FulfillmentPlan; a missing extra reaches the
                // fragment as null.
                fragment.onFulfillmentPlanReceived((FulfillmentPlan) data.getParcelableExtra("FulfillmentPlan"));
            }
        }
    }

    @Override
    public void onDataArrived(char[] scannerData) {

        // Receive barcode data sent form Socket Mobile scanner and pass it to fragment
        String scanData = new String(scannerData);
        // Trimming removes surrounding whitespace such as a trailing line end; for example "
        // 012345\r\n" becomes "012345". Data made only of whitespace becomes empty and is dropped
        // by the check below.
        scanData = scanData.trim();
        if (!StringUtils.isNullOrEmpty(scanData) && fragment != null) {
            fragment.onBarcodeDataReceived(scanData);
        }
    }

    /**
     * Left empty; surcharge selection on this screen goes through onSurchargeListClicked instead.
     */
    @Override
    public void onSurchargeClicked(String trxType, boolean isSelected, double amount) {

    }
}
