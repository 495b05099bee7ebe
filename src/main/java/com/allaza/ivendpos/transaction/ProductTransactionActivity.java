/*
 * Runs the point-of-sale transaction screen as three panels side by side. The left panel holds
 * product entry or customer screens. The middle panel holds PurchaseProductDetailsScreen, tagged
 * "ProductDetailsFragment", with the line list and totals. The right panel holds item, sale,
 * customer and picker fragments. Listener callbacks swap fragments into these panels, slide the
 * row with margin animations, and pass picker results to whichever fragment is named by the tag in
 * leftCurrentFragment or rightCurrentFragment. Scans from the camera, socket scanner, key presses
 * and broadcasts all reach onDataArrived or onBarcodeDataReceived, which either add an item
 * directly in fast scanning mode or open the item edit screen. Pressing Total runs attribute,
 * total and security-right checks before a validation, suspend or coupon task starts, and the
 * transaction itself lives in the IvendPOSApp singleton that this class and its fragments share.
 */
package com.allaza.ivendpos.transaction;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerEditFragmentScreen;
import com.allaza.ivendpos.datamodule.InvProduct;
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
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.transaction.idtechIntegration.IntegrateBluetoothIdtech;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.customerfragment.CustomerNameListFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.calculation.TotalValidation;
import com.allaza.ivendpos.transactionPayment.SuspendTransactionAsyncTask;
import com.allaza.ivendpos.transactionPayment.TransactionValidateAsyncTask;
import com.allaza.ivendpos.utility.TransactionAlerts;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.transactionFragment.GCTypeSelectionFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LaybyPlanFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LineAttributeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LoyaltyPointInformationFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SalesPersonFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SerialFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SurchargeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.TaxCodeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.UOMSelectionFragment;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zxing.ToolbarCaptureFragment;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.allaza.ivendpos.adapter.CustomerChooseAdapter;
import com.allaza.ivendpos.autoFulfillment.FulfillmentSelectionFragment;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.CusCustomer;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyCustomerEditFragmentScreen;
import com.allaza.ivendpos.transaction.analytic.CustomerAnalyticNameFragment;
import com.allaza.ivendpos.transaction.analytic.ProductAnalyticFragment;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeValidValuesFragment;
import com.allaza.ivendpos.transaction.transactionFragment.DeliveryLocationWarehouseFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LocationSelScreen;
import com.allaza.ivendpos.transaction.transactionFragment.TransactionSurchargeListFragment;
import android.app.Activity;
import com.allaza.ivendpos.adapter.MultipleCouponSelAdapter;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.customerfragment.CountryCodeFragment;
import com.allaza.ivendpos.customerfragment.GroupFragment;
import com.allaza.ivendpos.customerfragment.StateFragment;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.customerfragment.CustomerContactListFragment;
import com.allaza.ivendpos.customerfragment.CustomerSelectionFragment;
import com.allaza.ivendpos.customerfragment.PrePrintedLoyaltyFragment;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.loyaltyCustomer.CustomerHashLoyaltyListFragment;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyProgramChooseFragment;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentMapFragment;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.customerfragment.CustomerAddressListFragment;
import com.allaza.ivendpos.customerfragment.CustomerUDFFragment;
import com.allaza.ivendpos.customerfragment.CustomerValidValuesFragment;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.loyaltyCustomer.GenderFragment;
import com.allaza.ivendpos.adapter.DuplicateSerialProductChooseAdapter;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The activity implements every callback interface its fragments use, so each fragment reaches the
 * others only through methods here. Most handlers follow one pattern: build a Bundle, replace a
 * panel container, often add the step to the back stack, then update the visibility flags below.
 * Result handlers find their target with findFragmentByTag, so the tag strings passed to replace()
 * form the contract between the two sides.
 */
public class ProductTransactionActivity extends BaseActivity
        implements OnProductDetailsListener,
        OnPurchaseItemListener, OnAddProductScreenListener,
        OnCustomerSelectionListener, OnCustomerDataListener,
		OnSocketDataArrivalListener,OnTransactionDataListener,OnIdtechBluetoothMsgListener,
		OnCouponIssueListener, OnLoyaltyCustomerListener,IngenicoBarCodeInterface,
        OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener,
        OnAnalyticChangeListener, ProductViewListener,CustomerContactFragmentScreen.CustomerContactListener,
        CustomerAddressFragmentScreen.CustomerAddressListener, SaleEditEventsListener,
        SaleAttributeEventsListener, AttributeEventsListener
{
    /**
     * Request code compared in onActivityResult. A RESULT_OK reply under this code carries a new
     * "BusinessDate" extra, which is copied into businessDate and pushed to the details screen.
     */
    static final int EOD_SCREEN_REQUEST = 105;
    /**
     * Request code for the payment screen. onActivityResult finishes this activity when a result
     * under this code comes back as RESULT_OK.
     */
    private static final int PHPAYMENT_SCREEN_REQUEST = 5;
	private static final String TAG = "ProductTransaction";
	protected boolean mBound = false;

    /**
     * Set in onResume when both the "IsmPOPActive" and "IsmPOPbarcodeActive" preferences are true.
     * onPause disconnects it when it is non-null.
     */
    private Mpop mPop;

	/**
	 * Copied from the launching intent in onCreate and passed down to fragments in their argument
	 * bundles. setView calls trxType.equals and prevSelectedActivity.equalsIgnoreCase without
	 * checks, so the intent has to supply both "TransactionType" and "PreviousActivity".
	 * iVendTrxKey and transactionReferenceKey are copied into the transaction only when
	 * prevSelectedActivity is "PreviewTransactionQuotation".
	 */
	private String trxType, posCode, businessDate, userName, custName, prevSelectedActivity,transactionID,transactionReferenceKey,iVendTrxKey;
    /**
     * Stays -1 when the intent has no "IsSuspended" extra. The value is passed unchanged to the
     * details screen, the item edit screen and the validation and suspend tasks.
     */
    private int isSuspended=-1;
	/**
	 * isSocketScannedItemAlreadyVisible records that an item edit screen opened from a scan is
	 * already on the right, so the next scan replaces it without sliding the panels again.
	 * isItemEditScreenVisible is set when an existing sale line is opened for editing and cleared
	 * when the list updates or the edit closes. isTransactionValidated becomes true after the
	 * first TransactionValidateAsyncTask starts. The task is given the old value, and
	 * changeCustomerFromBarcodeScan reads it as well.
	 */
	private boolean isItemEditFragmentVisible=false, isSocketScannedItemAlreadyVisible=false,
            isItemEditScreenVisible=false, isTransactionValidated = false;
    /**
     * Record which screen the right panel holds. Every screen switch clears the flag of the screen
     * it replaces and deselects that screen's icon in the details screen. Scanner and card reader
     * input is sent to the sale edit screen while isSalesEditScreenOn is true.
     */
    private boolean isSalesEditScreenOn = false, isCustomerEditScreenOn = false;
    /**
     * Guards the Total button. onTotalClicked sets it before validation starts, and the paths
     * described there clear it.
     */
    private boolean isTotalClicked;
    /**
     * Shared scratch transaction for handlers that begin a new FragmentTransaction and commit it
     * within the same call. Several handlers use a local variable with the same name instead.
     */
    private FragmentTransaction transaction;
    /**
     * Start as bare Fragments whose tag is null. They are replaced by the fragment last put in the
     * left or right panel, and result routing compares their tags with strings such as
     * "ItemFragment" or "ProductItemEditFragment".
     */
    private Fragment leftCurrentFragment = new Fragment();
    private Fragment rightCurrentFragment = new Fragment();

    /**
     * Scratch holder for the fragment built by most picker handlers. It is overwritten on each
     * call and never read back to decide anything.
     */
    private Fragment fragment;
    /**
     * mLayout is the row whose left and right margins the panel animations change. The other three
     * are the left, middle and right panel containers, whose widths onCreate sets.
     */
    private View mLayout, leftFragment, trxFragment, rightFragment;

	/**
	 * Created and connected in onResume when the "SwitchIDTechBluetoothReader" preference is on,
	 * and torn down in onPause through its onDestroy.
	 */
	private IntegrateBluetoothIdtech integrateIdTechBluetooth;
    /**
     * Holds the left fragment that onCustomerAddClicked replaced. The
     * "CustomerAnalyticNameFragment" branch of onBackBtnClick restores it into leftCurrentFragment
     * and then clears this field.
     */
    private Fragment leftFragmentTrackOnCustomerFragment;
    /**
     * Registered in onResume for the data-arrival and scanner-removal actions when socket scan
     * mode is on, and unregistered in onPause under the same preference.
     */
    private NotifyDataBroadcastReceiver notifyDataReceiver;
    /**
     * Both receivers are released in onPause. The release methods unregister only when the field
     * is non-null and then set it back to null.
     */
    private BarCodeReceiver m_BarCodeReceiver = null;
    private StateReceiver m_StateReceiver = null;
    /**
     * Collects characters from onKeyUp until the terminating key code arrives. It is emptied after
     * each dispatch, and whenever queue scan mode is off.
     */
    private String extKeyBarcode = "";

    // State kept for the conflict dialog
    private CustomDialogForConflictClass customDialogClass;
    /**
     * Names the dialog now open: "showSOAdvanceAmountAlert", "showNoSalesPersonSelDialog" or
     * "MaximumOpenPrice". onDialogOkClick and onDialogCancelClick branch on it and then reset it
     * to null, so each dialog's answer is handled once.
     */
    private String whichAlertDialog;
    /**
     * The item-add arguments saved when a fast-scan dialog opens. After the user answers,
     * onDialogOkClick or onDialogCancelClick replays them into addFastScanningProductData or
     * invokeProductEditScreen.
     */
    private BarcodeObjectFetchedModel barcodeMaskDetailDialog;
    private InvProduct invProductDialog;
    private String productKeyDialog;
    private String serialBatchNumDialog;
    private String transactionIDDialog;
    private String forQuickCashOrNormalDialog;
    private boolean isBarcodeMaskDetAvailDialog;
    private boolean isFromScanActivityDialog;
    private boolean isFromSerialBatchDialog;
    private boolean isServerReachableDialog;
    /**
     * The totals saved by showSOAdvanceAmountAlert so that the "No" answer can call
     * validateTransaction with the same numbers and transaction ID.
     */
    private double discountTotalDialog;
    private double subTotalDialog;
    private double taxTotalDialog;
    private double totalDialog;

    /**
     * Static, so the collapsed state is shared by every instance in the process and outlives the
     * activity object. onCreate also restores it from the "isCollapsed" key of the saved state.
     */
    public static boolean isCollapsed() {
        return isCollapsed;
    }

    public static void setIsCollapsed(boolean isCollapsed) {
        ProductTransactionActivity.isCollapsed = isCollapsed;
    }

    /**
     * False means the side panels sit in their starting place. onFragmentTransition reads it to
     * pick a slide direction and then flips it, so it records the last direction started, not
     * whether the animation has finished.
     */
    private static boolean isCollapsed = false;
    /**
     * A factor of 2.5 gives a stronger ease-out than the default of 1, so each 500 ms slide starts
     * fast and slows sharply near its end.
     */
    private static final TimeInterpolator sCollapseInterpolator = new DecelerateInterpolator(2.5f);
    
    /**
     * Steps run in a fixed order. First the layout is inflated and the panel widths are set from
     * the screen width. Then the intent extras are read and the collapse flag restored. Then
     * setView installs the first fragments, which need trxType. Last come the in-progress check
     * and the optional payment start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.products_activity_main_fragment_screen);
        // Device width in pixels, measured from the default display. The panel widths below are
        // percentages of it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;

        // Binds the view fields. It must run before the setLayoutParams calls, which use those
        // fields.
        findViewById();

        // Left panel
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams((deviceWidth*40)/100, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Middle panel
        LinearLayout.LayoutParams layoutParamsMid = new LinearLayout.LayoutParams((deviceWidth*60)/100, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Right panel
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams((deviceWidth*40)/100, LinearLayout.LayoutParams.MATCH_PARENT, 0);

        // The widths add up to 140% of the screen, so the row is wider than the display and the
        // margin animations slide the hidden part into view. With a 1000 px screen the panels are
        // 400, 600 and 400 px. The weight argument of 0 keeps these exact widths.
        leftFragment.setLayoutParams(layoutParamsLeft);
        trxFragment.setLayoutParams(layoutParamsMid);
        rightFragment.setLayoutParams(layoutParamsRight);

        if (getIntent()!=null) {
			trxType = getIntent().getStringExtra("TransactionType");
			posCode = getIntent().getStringExtra("POSCode");
			businessDate = getIntent().getStringExtra("BusinessDate");
			userName = getIntent().getStringExtra("UserName");
			custName = getIntent().getStringExtra("CustomerName");
			// getIntExtra falls back to -1 when the extra is absent, the same as the field's
			// starting value.
			isSuspended = getIntent().getIntExtra("IsSuspended",-1);
			Mylog.i("ProductTrxActivity","isSuspended="+isSuspended);
            prevSelectedActivity = getIntent().getStringExtra("PreviousActivity");
            transactionID = getIntent().getStringExtra("TransactionID");
			iVendTrxKey = getIntent().getStringExtra("iVendTrxKey");
			transactionReferenceKey = getIntent().getStringExtra("TransactionQuotationId");
			Mylog.i(TAG, "TrxType-" + trxType);
		}

        // Restores the collapse state only when the saved bundle has the key. Otherwise the static
        // value from the previous instance stays in effect.
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey("isCollapsed")){
				isCollapsed = savedInstanceState.getBoolean("isCollapsed");
			}
        }
        // Must follow the extras block, because the left fragment choice depends on trxType,
        // prevSelectedActivity and the saved transaction.
        setView();

		// A transaction marked in progress (flag equal to 1) makes this screen launch
		// CompleteTrxTransparentActivity on top of itself, passing the previous activity and
		// business date. onCreate keeps running, so this screen is still built underneath.
		if(IvendPOSApp.getSingletonObject().getTrxTransaction()!=null
				&& IvendPOSApp.getSingletonObject().getTrxTransaction().getIsTrxInProgress() == 1) {
			Intent intent = new Intent(this, CompleteTrxTransparentActivity.class);
			intent.putExtra("PreviousActivity", prevSelectedActivity);
			intent.putExtra("BusinessDate", businessDate);
			startActivity(intent);
		}

        // Starts the payment session with the "STARTTRANSACTION" command and an amount of "0.0",
        // but only when the payment switch preference is on and the "GeniusminiSwitch" preference
        // is off. The task runs asynchronously, so onCreate does not wait for it.
        if (AppSharedPreferences.getBoolean("CayanPaymentSwitch")
                && !AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
            new CayanRestSoapCall(this, transactionID, "0.0", "STARTTRANSACTION", null, -1, null,
                    false, false).execute();
        }
    }

    /**
     * A private overload with no parameters. Its calls to findViewById(int) resolve to the
     * Activity method, not to itself.
     */
    private void findViewById() {
        mLayout = findViewById(R.id.l1);
        leftFragment = findViewById(R.id.product_item_Fragment_addProducts);
        trxFragment = findViewById(R.id.product_history_Fragment);
        rightFragment = findViewById(R.id.cust_sales_items_edit_Fragment);
    }

    /**
     * Fills the left panel with the product-entry fragment and the middle panel with the details
     * screen in one committed transaction. The tag given to the left fragment here is what later
     * refresh code in onPurchaseProductListUpdate and onSaveBtnClick switches on.
     */
    private void setView() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Coupon issue transactions get the coupon list screen in place of product entry, tagged
        // "CouponListFragment". The same bundle key is written twice, and the second put, with
        // trxType, is the one kept.
        if(trxType.equals("Coupon Issue")){
            leftCurrentFragment = new CouponListSelectionFragment();
            Bundle couponGenerationBundle = new Bundle();
            couponGenerationBundle.putString("TransactionType", "Coupon Issue");
            couponGenerationBundle.putString("TransactionType",trxType);
            couponGenerationBundle.putString("BusinessDate",businessDate);
            couponGenerationBundle.putString("POSCode",posCode);
            couponGenerationBundle.putString("UserName",userName);
            couponGenerationBundle.putString("CustomerName",custName);
            couponGenerationBundle.putString("TransactionID",transactionID);
            leftCurrentFragment.setArguments(couponGenerationBundle);
            transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "CouponListFragment");
        }else {
            // setAddPrdScrFragment builds the fragment from the same preference and conditions as
            // the branches below, which only choose its tag. The two must stay in step, or refresh
            // code would cast a fragment to the wrong class. With any mode other than 0 to 3,
            // neither side acts and the left panel gets no fragment.
            leftCurrentFragment = setAddPrdScrFragment();
            if(AppSharedPreferences.getInt("ProductDefaultAddMode", 1)==0) {
                //BarCode
                transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ItemFragment");
            } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1)==1) {
                //ScanList
                transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ItemFragment");
            } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1)==2) {
                // DirectButton
                if(prevSelectedActivity.equalsIgnoreCase("PreviewTransactionServer")){
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 2) {
                        transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ItemFragment");
                    } else if(trxType.equalsIgnoreCase("Gift Certificate")){
                        transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ItemFragment");
                    } else {
                        transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ButtonPanelFragment");
                    }
                } else if(trxType.equalsIgnoreCase("Gift Certificate")) {
                    transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ItemFragment");
                } else {
                    transaction.replace(R.id.product_item_Fragment_addProducts,leftCurrentFragment,"ButtonPanelFragment");
                }
            } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1)==3) {
                // ProductInfo
                if(prevSelectedActivity.equalsIgnoreCase("PreviewTransactionServer")){
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 2) {
                        transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ItemFragment");
                    } else if(trxType.equalsIgnoreCase("Gift Certificate")){
                        transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ItemFragment");
                    } else {
                        transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ProductInfoFragment");
                    }
                } else if(trxType.equalsIgnoreCase("Gift Certificate")) {
                    transaction.replace(R.id.product_item_Fragment_addProducts, leftCurrentFragment, "ItemFragment");
                } else {
                    transaction.replace(R.id.product_item_Fragment_addProducts,leftCurrentFragment,"ProductInfoFragment");
                }
            }
        }
        // The middle panel is added in every case under the tag "ProductDetailsFragment", which
        // many handlers below use to find it.
        transaction.replace(R.id.product_history_Fragment, setPurchasePrdScrFragment(), "ProductDetailsFragment");
        // The commit is scheduled, not run at once. Fragment lookups made before the main thread
        // runs it will not see these fragments.
        transaction.commit();
    }

    /**
     * Builds the middle-panel details screen from the fields read in onCreate. Unlike the left
     * fragment's bundle, this one also carries IsSuspended and uses the key "PreviousActivity".
     */
    private PurchaseProductDetailsScreen setPurchasePrdScrFragment() {
        PurchaseProductDetailsScreen purchaseProductDetailsScreen = new PurchaseProductDetailsScreen();
        Bundle productDetailsBundle = new Bundle();
        productDetailsBundle.putString("TransactionType", trxType);
        productDetailsBundle.putString("BusinessDate", businessDate);
        productDetailsBundle.putString("POSCode", posCode);
        productDetailsBundle.putInt("IsSuspended",isSuspended);
        productDetailsBundle.putString("UserName", userName);
        productDetailsBundle.putString("CustomerName", custName);
        productDetailsBundle.putString("PreviousActivity", prevSelectedActivity);
        productDetailsBundle.putString("TransactionID", transactionID);
        purchaseProductDetailsScreen.setArguments(productDetailsBundle);
        return purchaseProductDetailsScreen;
    }

    /**
     * Builds the left product-entry fragment from the "ProductDefaultAddMode" preference, which
     * defaults to 1. The bundle uses the key "PreviousTransactionActivity", not
     * "PreviousActivity".
     */
    private Fragment setAddPrdScrFragment() {
        Fragment addPrdScrFragment = null;
        int flag = AppSharedPreferences.getInt("ProductDefaultAddMode", 1);
        Mylog.e("TransMode","AddPrdScrFragment : "+flag);
        Bundle productDetailsBundle = new Bundle();
        productDetailsBundle.putString("PreviousTransactionActivity", prevSelectedActivity);
        productDetailsBundle.putString("TransactionType", trxType);
        productDetailsBundle.putString("BusinessDate", businessDate);
        productDetailsBundle.putString("POSCode", posCode);
        productDetailsBundle.putString("UserName", userName);
        productDetailsBundle.putString("CustomerName", custName);
        productDetailsBundle.putString("TransactionID", transactionID);

        // Modes 0 and 1 both use AddProductListFragment. The preference distinguishes them, but
        // the fragment is built the same way.
        if (flag==0) {
            //BarCode Screen
            addPrdScrFragment = new AddProductListFragment();
            addPrdScrFragment.setArguments(productDetailsBundle);
        } else if (flag==1) {
            //ScanList Screen
            addPrdScrFragment = new AddProductListFragment();
            addPrdScrFragment.setArguments(productDetailsBundle);
        } else if (flag==2) {
            //Button Screen
            if(prevSelectedActivity.equalsIgnoreCase("PreviewTransactionServer")){
                if (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited()==2) {
                    addPrdScrFragment = new AddProductListFragment();
                    addPrdScrFragment.setArguments(productDetailsBundle);
                } else if(trxType.equalsIgnoreCase("Gift Certificate")) {
                    addPrdScrFragment = new AddProductListFragment();
                    addPrdScrFragment.setArguments(productDetailsBundle);
                } else {
                    addPrdScrFragment = new ProductButtonPanelScreen();
                    addPrdScrFragment.setArguments(productDetailsBundle);
                }
            } else if(trxType.equalsIgnoreCase("Gift Certificate")) {
                addPrdScrFragment = new AddProductListFragment();
                addPrdScrFragment.setArguments(productDetailsBundle);
            } else {
                addPrdScrFragment = new ProductButtonPanelScreen();
                addPrdScrFragment.setArguments(productDetailsBundle);
            }
        } else if (flag==3) {
            //productInfoScreen
            if(prevSelectedActivity.equalsIgnoreCase("PreviewTransactionServer")){
                if (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited()==2) {
                    addPrdScrFragment = new AddProductListFragment();
                    addPrdScrFragment.setArguments(productDetailsBundle);
                } else if(trxType.equalsIgnoreCase("Gift Certificate")) {
                    addPrdScrFragment = new AddProductListFragment();
                    addPrdScrFragment.setArguments(productDetailsBundle);
                } else {
                    addPrdScrFragment = new ProductInformationScreen();
                    addPrdScrFragment.setArguments(productDetailsBundle);
                }
            } else if(trxType.equalsIgnoreCase("Gift Certificate")) {
                addPrdScrFragment = new AddProductListFragment();
                addPrdScrFragment.setArguments(productDetailsBundle);
            } else {
                addPrdScrFragment = new ProductInformationScreen();
                addPrdScrFragment.setArguments(productDetailsBundle);
            }
        }
        // Returns null for a mode outside 0 to 3. setView then installs no left fragment, and
        // leftCurrentFragment is left null.
        return addPrdScrFragment;
    }

    /**
     * Slides the panel row between two states by animating one margin of mLayout together with the
     * middle panel width through the "Panel2W" property. ObjectAnimator finds the setter by name
     * on this activity. Right-to-left layouts animate the right margin and use
     * checkOnBackCondition to pick the direction. Left-to-right layouts animate the left margin
     * and read isCollapsed directly. In both, the flag flips as soon as the animation starts.
     */
    @Override
    public void onFragmentTransition() {
        if (CommonMethods.isRTL(this)) {
            // In right-to-left layouts, checkOnBackCondition returns !isCollapsed, so a false flag
            // takes this branch. The right margin goes from 0 to minus the left panel's width, and
            // the middle panel grows to 1280.
            if(checkOnBackCondition()){
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelRight", 0, -leftFragment.getWidth()),
                        PropertyValuesHolder.ofInt("Panel2W", trxFragment.getWidth(), 1280)).setDuration(500);
                animator.setInterpolator(sCollapseInterpolator);
                animator.start();
            } else {
                // The reverse slide: the right margin returns from minus the right panel's width
                // to 0, and the middle panel shrinks from 1280 back to its measured width.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelRight", -rightFragment.getWidth(), 0),
                        PropertyValuesHolder.ofInt("Panel2W", 1280, trxFragment.getWidth())).setDuration(500);

                animator.setInterpolator(sCollapseInterpolator);                animator.start();
            }
            isCollapsed = !isCollapsed;

        } else {
            Mylog.i(TAG, "isCollapsed=" + isCollapsed);
            // Left-to-right, collapsed: the left margin goes from minus the left panel's width
            // back to 0, so the left panel reappears, and the middle panel returns to its measured
            // width.
            if (isCollapsed) {
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelLeft", -leftFragment.getWidth(), 0),
                        PropertyValuesHolder.ofInt("Panel2W", 1280, trxFragment.getWidth())).setDuration(500);
                animator.setInterpolator(sCollapseInterpolator);
                animator.start();
            } else {
                // Left-to-right, not collapsed: the left margin goes from 0 to minus the right
                // panel's width. With 400/600/400 panels the row moves 400 px left, showing the
                // right panel, while the middle panel widens from 600 to 1280 over 500 ms.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelLeft", 0, -rightFragment.getWidth()),
                        PropertyValuesHolder.ofInt("Panel2W", trxFragment.getWidth(), 1280)).setDuration(500);

                animator.setInterpolator(sCollapseInterpolator);                animator.start();
            }
            isCollapsed = !isCollapsed;
        }
    }

    /**
     * Getter and setter pair that ObjectAnimator finds for the "PanelLeft" property. The cast
     * needs mLayout's parent to hand out MarginLayoutParams. Setting the params again asks for a
     * new layout, so each animation frame moves the row.
     */
    public int getPanelLeft() {
        return ((ViewGroup.MarginLayoutParams) mLayout.getLayoutParams()).leftMargin;
    }

    public void setPanelLeft(int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        lp.leftMargin = margin;
        mLayout.setLayoutParams(lp);
    }

    /**
     * Getter and setter pair for the "PanelRight" property, used by the right-to-left branch of
     * onFragmentTransition.
     */
    public int getPanelRight() {
        return ((ViewGroup.MarginLayoutParams) mLayout.getLayoutParams()).rightMargin;
    }

    public void setPanelRight(int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        lp.rightMargin = margin;
        mLayout.setLayoutParams(lp);
    }

    /**
     * Folds layout direction into the collapse flag. In left-to-right layouts it returns
     * isCollapsed, and in right-to-left layouts its inverse.
     */
    private boolean checkOnBackCondition() {
        if (CommonMethods.isRTL(this)) {
            return !isCollapsed;
        } else {
            return isCollapsed;
        }
    }


    /**
     * Shows the sale-level edit screen in the right panel under the tag "SaleEditTransaction".
     * Scanner, card reader and picker results look the screen up by that tag. It does not slide
     * the panels itself; the advance-deposit dialog path calls onFragmentTransition right after
     * it.
     */
    @Override
    public void onSaleEditClicked(double totalAmt, boolean isAdvanceDeposit) {
        SalesEditCalculation salesEditCalculation = new SalesEditCalculation(this);
        // Computes the discount base from the current lines. The screen receives both this
        // extended total and the caller's totalAmt.
        double extendedTotalAmt =salesEditCalculation.getTotalAmountForDiscount();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
		Fragment saleEditFragment = new SaleEditTransaction();
		Bundle saleEditBundle = new Bundle();
		saleEditBundle.putString("TransactionType", trxType);
		saleEditBundle.putDouble("TotalAmt", totalAmt);
        saleEditBundle.putDouble("ExtendedTotalAmt", extendedTotalAmt);
        saleEditBundle.putBoolean("IsFromAdvanceAmount", isAdvanceDeposit);
        saleEditBundle.putString("PreviousActivity",prevSelectedActivity);
		saleEditFragment.setArguments(saleEditBundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, saleEditFragment,"SaleEditTransaction");
        rightCurrentFragment = saleEditFragment;
        isItemEditFragmentVisible = false;
        // If the customer edit screen was showing, its icon in the details screen is cleared
        // before the sale edit icon is selected below.
        if(isCustomerEditScreenOn){
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                productDetailsScreen.setIconDeSelected("CustomerEdit");
            }
        }
        isSalesEditScreenOn = true;
        isCustomerEditScreenOn = false;
        isSocketScannedItemAlreadyVisible = false;
        // The icon is selected after the commit is queued. The details screen already exists, so
        // its lookup by tag works without waiting for this transaction.
        transaction.commit();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
            productDetailsScreen.setIconSelected("SalesEdit");
        }
    }
    /**
     * Opens the customer edit screen on the right, unless the right panel already holds it. It
     * then selects the CustomerEdit icon and, unlike onSaleEditClicked, slides the panels itself.
     */
    @Override
    public void onCustomerEditClicked(boolean isFromDrawerPanel, boolean fromTrxItemClick) {
        // A second tap on Customer does nothing while the customer edit fragment is current. This
        // stops a repeated slide from closing the panel.
        if(rightCurrentFragment != null && rightCurrentFragment.getTag() != null && rightCurrentFragment.getTag().equalsIgnoreCase("CustomerEditFragment")){
            // Customer edit panel is already shown
        } else {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment custEditFragment = new CustomerEditFragmentScreen();
            Bundle custEditBundle = new Bundle();
            custEditBundle.putString("TransactionType", trxType);
            custEditBundle.putString("CustomerKey", IvendPOSApp.getSingletonObject().getCustomerKey());
            custEditBundle.putString("PreviousScreen", "Transaction");
            // isFromDrawerPanel becomes "IsNewCustomer", and fromTrxItemClick becomes
            // "IsOnRightSide" for the customer screen.
            custEditBundle.putBoolean("IsNewCustomer", isFromDrawerPanel);
            custEditBundle.putBoolean("IsOnRightSide", fromTrxItemClick);
            custEditFragment.setArguments(custEditBundle);
            transaction.replace(R.id.cust_sales_items_edit_Fragment, custEditFragment, "CustomerEditFragment");
            rightCurrentFragment = custEditFragment;
            isItemEditFragmentVisible = false;
            if(isSalesEditScreenOn){
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                    productDetailsScreen.setIconDeSelected("SalesEdit");
                }
            }
            isSalesEditScreenOn = false;
            isCustomerEditScreenOn = true;
            isSocketScannedItemAlreadyVisible = false;
            transaction.commit();
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                productDetailsScreen.setIconSelected("CustomerEdit");
            }
            onFragmentTransition();
        }
    }

	/**
	 * Receives barcode broadcasts carrying a byte array under "barcode". It decodes the bytes with
	 * the platform default charset and passes the text to onBarCodeReceived, which feeds
	 * onDataArrived.
	 */
	private class BarCodeReceiver extends BroadcastReceiver
	{
		private ProductTransactionActivity ViewOwner = null;
		BarCodeReceiver(ProductTransactionActivity target)
		{
			ViewOwner = target;
		}
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String barcode;
			byte[] buffer = intent.getByteArrayExtra("barcode");
			barcode = new String(buffer);
			ViewOwner.onBarCodeReceived(barcode);
		}
	}

	/**
	 * Passes the "state" string of a broadcast to onStateChanged, whose body here is empty, so the
	 * state is only logged.
	 */
	private class StateReceiver extends BroadcastReceiver
	{
		private ProductTransactionActivity ViewOwner = null;

		StateReceiver(ProductTransactionActivity activity){
			ViewOwner = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra("state");
			Mylog.d(TAG, String.format("receiver: State %s", state));
			ViewOwner.onStateChanged(state);
		}
	}

    /**
     * Opens the customer list in the left panel with a card-flip animation, unless it is already
     * showing. The step goes on the back stack so it can be popped later. The fragment it replaces
     * is kept in leftFragmentTrackOnCustomerFragment so it can be restored.
     */
    @Override
    public void onCustomerAddClicked() {
        if (leftCurrentFragment == null || leftCurrentFragment.getTag() == null ||
                !leftCurrentFragment.getTag().equalsIgnoreCase("CustomerNameFragment")) {
            // Destroys the previous loader with ID 0 first, so the customer list starts a fresh
            // load.
            LoaderHandler.destroyPrevLoader(ProductTransactionActivity.this, 0);
            Fragment f = new CustomerNameListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsFromLogin", false);
            bundle.putString("PreviousScreen", "Transaction");
            f.setArguments(bundle);
            transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.setCustomAnimations(R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out);
            // Must run before leftCurrentFragment is overwritten on the next line, or the
            // product-entry fragment would be lost.
            leftFragmentTrackOnCustomerFragment = leftCurrentFragment;
            //noinspection ConstantConditions
            leftCurrentFragment = f;
            transaction.replace(R.id.product_item_Fragment_addProducts, f,
                    "CustomerNameFragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Asks for confirmation and voids through CommonMethods only on OK. The transaction ID passed
     * in, not the field, is the one voided.
     */
    @Override
    public void onVoidTrxClicked(final String transactionID) {
        setDialog(TransactionAlerts.createVoidAlert(ProductTransactionActivity.this,
                new TransactionAlerts.DialogClickListener() {
                    @Override
                    public void onOkClicked() {
                        CommonMethods.voidTransaction(true, ProductTransactionActivity.this,
                                isSuspended, prevSelectedActivity, transactionID, trxType);
                    }
                }));
    }

    /**
     * A layaway (Layby) transaction can be suspended only after a plan is attached; without one an
     * alert is shown instead. If the singleton has no transaction, nothing happens. Other types go
     * to the confirmation directly, and quotation previews first copy their keys into the shared
     * transaction.
     */
    @Override
    public void onSuspendTrxClicked(final Double discountTotal, final Double subTotal,
                                    final Double taxTotal, final Double total,
                                    final String transactionID) {
        if(trxType.equalsIgnoreCase("Layby")){
            TrxTransaction trxTransaction = IvendPOSApp
                    .getSingletonObject().getTrxTransaction();
            if (trxTransaction != null) {
                if(trxTransaction.getLaybyPlan() != null){ //If plan available
                    InitiateSuspendAlert(discountTotal,subTotal,taxTotal,total,transactionID);
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt,
                            "Alert_Dialog_Title_Txt",
                            R.string.SaleEdit_LayawayPlanRequired,
                            "SaleEdit_LayawayPlanRequired", null);
                }
            }
        } else {
            if(prevSelectedActivity != null && prevSelectedActivity.
                    equalsIgnoreCase("PreviewTransactionQuotation")) {

                // Writes the quotation keys from the intent into the singleton transaction, so the
                // suspend that follows keeps the link to the original quotation.
                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                trxTransaction.setiVendTransactionKey(iVendTrxKey);
                trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
            }
            InitiateSuspendAlert(discountTotal,subTotal,taxTotal,total,transactionID);
        }
    }

    /**
     * Shows the suspend confirmation. Only OK calls CommonMethods.suspendTransaction, which
     * receives the totals captured when Total or Suspend was pressed.
     */
    private void InitiateSuspendAlert(final Double discountTotal, final Double subTotal,
                                      final Double taxTotal, final Double total, final String transactionID){
        setDialog(TransactionAlerts.createSuspendAlert(ProductTransactionActivity.this,
                new TransactionAlerts.DialogClickListener() {
                    @Override
                    public void onOkClicked() {
                        CommonMethods.suspendTransaction(ProductTransactionActivity.this, trxType, prevSelectedActivity,
                                transactionID, posCode, userName, businessDate, subTotal, taxTotal, discountTotal, total);
                    }
                }));
    }

    /**
     * Entry point for the Total button. Except for coupon issue, it validates sale attributes,
     * then every line's attributes, then the totals for the transaction type, and only then starts
     * the security-gated validation in validateTransaction. Each check returns a String[3] holding
     * an alert resource ID as decimal text (or "" when valid), the custom-text key and extra text,
     * which showAlert takes directly.
     */
    @Override
    public void onTotalClicked(final Double discountTotal, final Double subTotal, final Double taxTotal,
										  final Double total, final String transactionID,
                                          final String forQuickCashOrNormal,
                                          final boolean isServerReachable) {

        if(!trxType.equalsIgnoreCase("Coupon Issue")) {
            if (!isTotalClicked) {
                // Set before any validation so a second tap while validation or the async task is
                // running is ignored. Every failure alert and an empty cart reset it to false. On success it
                // stays true until setTotalClicked(false) is called.
                isTotalClicked = true;

                // Passing null as the second constructor argument is how every validation object
                // in this class is built.
                PhTransactionValidation transactionValidation = new PhTransactionValidation(ProductTransactionActivity.this, null);
                // Starts as a pass. With no transaction in the singleton, the sale attribute check
                // is skipped and validation moves on to the lines.
                String[] validateAttributes = {"", null, null};

                //Sale Attribute Validation
                if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {

                    // Prefers the attribute list already held by the transaction. Otherwise it
                    // loads the list for this transaction type from the database and stores it in
                    // the transaction, so the next Total uses the cached copy.
                    ArrayList<AttributeList> tempAttributeListOrig = IvendPOSApp.getSingletonObject().
                            getTrxTransaction().getSaleAttributeList(); //Original set
                    if(tempAttributeListOrig != null && tempAttributeListOrig.size() > 0){
                        validateAttributes = transactionValidation.getSaleAttributeValidation(tempAttributeListOrig, trxType);
                    } else {
                        //Fetch from DB
                        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
                        dbHelper.open();
                        ArrayList<AttributeList> tempAttributeList = dbHelper.getSaleAttributeList(trxType);
                        dbHelper.close();

                        if(tempAttributeList != null && tempAttributeList.size() > 0) {
                            IvendPOSApp.getSingletonObject().getTrxTransaction().setSaleAttributeList(tempAttributeList);

                            //Sale Attribute Validation
                            validateAttributes = transactionValidation.getSaleAttributeValidation(tempAttributeList, trxType);
                        }
                    }
                }

                // A sale attribute failure puts a resource ID in the first element. The else
                // branch re-arms the button and shows it.
                if (validateAttributes[0].equals("")) {

                    // Flattens the item map in insertion order. It is null for an empty cart,
                    // which only re-arms the button, without an alert.
                    ArrayList<AddProductItemData> mAddProductItemDataArray =
                            getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
                    if (mAddProductItemDataArray != null && mAddProductItemDataArray.size() > 0) {

                        //**Line Attribute Validation**//
                        for (int i = 0; i < mAddProductItemDataArray.size(); i++) {
                            // Each call overwrites validateAttributes, so after the loop it holds
                            // either the first failure or the result for the last line. Example:
                            // with three lines where the second fails, the loop stops at index 1
                            // and the third is never checked.
                            validateAttributes = transactionValidation.getLineAttributeValidation(mAddProductItemDataArray.get(i).
                                    getLineAttributeList(), trxType);
                            // stop at the first line that fails validation
                            if (validateAttributes[0] != null && !validateAttributes[0].equals("")) {
                                break;
                            }
                        }

                        if (validateAttributes[0].equals("")) {

                            // All attribute checks passed. Next are the per-type total limits,
                            // which clear isTotalClicked again if they fail.
                            llTotalAmtClickAfterSaleValidate(discountTotal, subTotal, taxTotal,
                                    total, transactionID, forQuickCashOrNormal,
                                    isServerReachable);
                        } else {

                            isTotalClicked = false;

                            showAlert(R.string.Alert_Dialog_Title_Txt,
                                    "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(validateAttributes[0]),
                                    validateAttributes[1],
                                    validateAttributes[2]);
                        }
                    } else {
                        isTotalClicked = false;
                    }

                } else {

                    isTotalClicked = false;

                    // A null message ID means the check failed without a message. The button is
                    // re-armed, but no alert is shown.
                    if (validateAttributes[0] != null) {
                        showAlert(R.string.Alert_Dialog_Title_Txt,
                                "Alert_Dialog_Title_Txt",
                                Integer.parseInt(validateAttributes[0]),
                                validateAttributes[1],
                                validateAttributes[2]);

                    }
                }
            }
        } else { //If Coupon Trx
            // Coupon issue transactions skip the isTotalClicked guard and all attribute checks,
            // going straight to the coupon branch.
            llTotalAmtClickAfterSaleValidate(discountTotal, subTotal, taxTotal,
                    total, transactionID, forQuickCashOrNormal,
                    isServerReachable);
        }
    }

    /**
     * Runs the total-amount rule for the transaction type. Quotation uses the Special Order rule.
     * When the rule passes it calls validateTransaction, and when it fails it re-arms the button
     * and shows the alert. Coupon issue transactions instead build a TrxTransaction from the
     * totals and start the validation task with the issued-coupon map.
     */
    private void llTotalAmtClickAfterSaleValidate(final double discountTotal, final double subTotal,
                                                 final double taxTotal, final double total,
                                                 final String transactionID,
                                                 final String forQuickCashOrNormal,
                                                 final boolean isServerReachable) {


            if (!trxType.equalsIgnoreCase("Coupon Issue")) {

                String[] validateTransaction = null;
                TotalValidation totalValidation = new TotalValidation(ProductTransactionActivity.this, trxType);
                //General Transaction Validate (Total Validation)
                if (trxType.equalsIgnoreCase("Sale")) {
                    validateTransaction = totalValidation.CheckSaleTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Refund")) {
                    validateTransaction = totalValidation.CheckRefundTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Special Order")) {
                    validateTransaction = totalValidation.CheckSpecialOrderTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Layby")) {
                    validateTransaction = totalValidation.CheckLaybyTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    validateTransaction = totalValidation.CheckGCTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Quotation")) {
                    validateTransaction = totalValidation.CheckSpecialOrderTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("Exchange")) {
                    validateTransaction = totalValidation.CheckExchangeTrxTotalValidation(total);
                } else if (trxType.equalsIgnoreCase("FulFillment")) {
                    validateTransaction = totalValidation.CheckFulfillmentTrxTotalValidation(total);
                }

                if (validateTransaction != null) {

                    // Validate the general transaction and process
                    if (validateTransaction[0].equals("")) {
                        validateTransaction(discountTotal, subTotal, taxTotal, total, transactionID,
                                forQuickCashOrNormal, isServerReachable);
                    } else {
                        isTotalClicked = false;
                        if (validateTransaction[0] != null) {
                            showAlert(R.string.Alert_Dialog_Title_Txt,
                                    "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(validateTransaction[0]),
                                    validateTransaction[1],
                                    validateTransaction[2]);
                        }
                    }
                }

            } else {

                // With no issued coupons nothing is started, so Total has no effect on an empty
                // coupon list.
                LinkedHashMap<String, CouponIssued> tempIssuedCoupons = IvendPOSApp.getSingletonObject().getCouponIssueDet();

                if (tempIssuedCoupons != null && tempIssuedCoupons.size() > 0) {

                    // Builds the transaction record from the passed totals plus isSuspended. The
                    // async task that follows works on that record.
                    FetchTransactionSaleData ftsdObj = new FetchTransactionSaleData(ProductTransactionActivity.this);
                    TrxTransaction mTransaction = ftsdObj.getTransactionData(subTotal, taxTotal,
                            discountTotal, total, isSuspended);

                    TransactionValidateAsyncTask invokedocsoAsyncTask = new TransactionValidateAsyncTask(ProductTransactionActivity.this,
                            mTransaction, tempIssuedCoupons, trxType, prevSelectedActivity, isSuspended,
                            businessDate, forQuickCashOrNormal, isServerReachable);
                    invokedocsoAsyncTask.execute();
                }
            }
    }

    /**
     * To Show Advance Amount Alert
     */
    @SuppressWarnings("unused")
	private void showSOAdvanceAmountAlert(final double discountTotal, final double subTotal,
                                          final double taxTotal, final double total,
                                          final String transactionID, final String forQuickCashOrNormal,
                                          final boolean isServerReachable){

        // Resolves the four dialog texts, preferring custom language strings when
        // IvendPOSApp.isCustomTextNeeded is set and falling back to the resources otherwise.
        String shownAlertMessage,yesLabel,noLabel,alertDialogTitle;
        if(IvendPOSApp.isCustomTextNeeded){
            alertDialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
                    ProductTransactionActivity.this, R.string.Alert_Dialog_Title_Txt);
            shownAlertMessage = IvendPOSApp.getCustomLangText("Transaction_AdvancePaymentOrderAlert",
                    ProductTransactionActivity.this, R.string.Transaction_AdvancePaymentOrderAlert);
            yesLabel = IvendPOSApp.getCustomLangText("Common_YES",
                    ProductTransactionActivity.this, R.string.Common_YES);
            noLabel = IvendPOSApp.getCustomLangText("Common_NO",
                    ProductTransactionActivity.this, R.string.Common_NO);
        } else {
            alertDialogTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            shownAlertMessage = getResources().getString(R.string.Transaction_AdvancePaymentOrderAlert);
            yesLabel = getResources().getString(R.string.Common_YES);
            noLabel = getResources().getString(R.string.Common_NO);
        }

        // Stores the dialog's name and its arguments. onDialogOkClick ("Yes") opens sale edit with
        // the advance-deposit flag, and onDialogCancelClick ("No") calls validateTransaction with
        // these same totals.
        whichAlertDialog = "showSOAdvanceAmountAlert";
        this.discountTotalDialog = discountTotal;
        this.subTotalDialog = subTotal;
        this.taxTotalDialog = taxTotal;
        this.totalDialog = total;
        this.transactionIDDialog = transactionID;
        this.forQuickCashOrNormalDialog = forQuickCashOrNormal;
        this.isServerReachableDialog = isServerReachable;
        // A new dialog is built for each alert. The activity implements
        // OnCustomConflictDialogCancelOkListner, whose onDialogOkClick and onDialogCancelClick
        // read whichAlertDialog.
        customDialogClass = new CustomDialogForConflictClass(this);
        customDialogClass.show();

        // Hides the currency symbol and input views and shows the two-button row, turning the
        // shared dialog layout into a yes/no question.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(yesLabel);
        customDialogClass.setCancelButtonText(noLabel);
        customDialogClass.setDialogTitle(alertDialogTitle);
        customDialogClass.setDialogMessage(shownAlertMessage);
    }

    /**
     * This Function is used to validate the entire transaction
     * */
    private void validateTransaction(final double discountTotal, final double subTotal,
                                         final double taxTotal, final double total,
                                         final String transactionID,final String forQuickCashOrNormal,
                                          final boolean isServerReachable){

            // Chooses between full validation and a restricted path. The restricted path applies
            // when demo mode is off and the security-rights map has an entry under "1247" whose
            // access level is not 4. Demo mode, a null map, a missing key or access level 4 all go
            // to the final else branch, which starts TransactionValidateAsyncTask.
            HashMap<String, SecSecurityRights> secSecurityRightsHashMap =
                    IvendPOSApp.getSingletonObject().getSecSecurityRightsMap();
            if (!AppSharedPreferences.getBoolean("DemoMode",false) &&
                    (secSecurityRightsHashMap != null) &&
                    secSecurityRightsHashMap.containsKey("1247") &&
                    secSecurityRightsHashMap.get("1247").getAccessLevel() != 4) {  //if Trx Payment Access level

             /*Transaction Payment Security Rights*/

                //Exchange Trx || Fulfillment Trx || Quotation Order Trx
                if (trxType.equalsIgnoreCase("Exchange") ||
                        trxType.equalsIgnoreCase("Fulfillment") ||
                        trxType.equalsIgnoreCase("Quotation")) {

                    // Exchange, fulfillment and quotation transactions start the validation task
                    // even on the restricted path.
                    FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(ProductTransactionActivity.this);
                    TrxTransaction mTransaction = fetchTransactionSaleData.getTransactionData(subTotal, taxTotal,
                            discountTotal, total, isSuspended);

                    // A transaction opened from a quotation preview carries its keys into the new
                    // record, so validation can link it to the quotation.
                    if(prevSelectedActivity != null && prevSelectedActivity.equals("PreviewTransactionQuotation")) {
                        mTransaction.setiVendTransactionKey(iVendTrxKey);
                        mTransaction.setTransactionReferenceKey(transactionReferenceKey);
                    }

                    LinkedHashMap<String, AddProductItemData> mAddProductItemDataHashMap
                            = IvendPOSApp.
                            getSingletonObject().getItemDetails();

                    // The task receives the old isTransactionValidated value, which is false the
                    // first time. The flag is set to true only after execute(), so later tasks see
                    // true.
                    TransactionValidateAsyncTask invokedocsoAsyncTask = new TransactionValidateAsyncTask(ProductTransactionActivity.this,
                            mTransaction, mAddProductItemDataHashMap, trxType, prevSelectedActivity,
                            isSuspended, businessDate, isTransactionValidated, forQuickCashOrNormal,
                            isServerReachable);
                    invokedocsoAsyncTask.execute();
                    isTransactionValidated = true;

                    //Layby Trx
                } else if (trxType.equalsIgnoreCase("Layby")) {

                    // A non-zero amount due on the layaway plan is blocked on the restricted path.
                    // For example, a 20 percent deposit on a 100 total gives 20, which shows the
                    // security error. A zero amount lets validation start.
                    if (getLayawayPlanAmt(total) != 0) {

                        isTotalClicked = false;

                        showAlert(R.string.Alert_Dialog_Title_Txt,
                                "Alert_Dialog_Title_Txt",
                                R.string.TrxPaymentSecurityRights_ErrorMsg,
                                "TrxPaymentSecurityRights_ErrorMsg", null);

                    } else {
                        FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(ProductTransactionActivity.this);
                        TrxTransaction mTransaction = fetchTransactionSaleData.getTransactionData(subTotal, taxTotal,
                                discountTotal, total, isSuspended);

                        if(prevSelectedActivity != null && prevSelectedActivity.equals("PreviewTransactionQuotation")) {
                            mTransaction.setiVendTransactionKey(iVendTrxKey);
                            mTransaction.setTransactionReferenceKey(transactionReferenceKey);
                        }


                        LinkedHashMap<String, AddProductItemData> mAddProductItemDataHashMap
                                = IvendPOSApp.
                                getSingletonObject().getItemDetails();

                        TransactionValidateAsyncTask invokedocsoAsyncTask = new TransactionValidateAsyncTask(ProductTransactionActivity.this,
                                mTransaction, mAddProductItemDataHashMap, trxType, prevSelectedActivity,
                                isSuspended, businessDate, isTransactionValidated, forQuickCashOrNormal,
                                isServerReachable);
                        invokedocsoAsyncTask.execute();
                        isTransactionValidated = true;
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    // Gift Certificate transactions cannot be taken to payment on the restricted
                    // path. The button is re-armed and the security message is shown.
                    isTotalClicked = false;

                    showAlert(R.string.Alert_Dialog_Title_Txt,
                            "Alert_Dialog_Title_Txt",
                            R.string.TrxPaymentSecurityRights_ErrorMsg,
                            "TrxPaymentSecurityRights_ErrorMsg",
                            null);

                } else if(trxType.equalsIgnoreCase("Special Order") &&
                        IvendPOSApp.getSingletonObject().getTrxTransaction().getAdvanceAmt() != 0){
                    // Special Order transactions with a non-zero advance amount are blocked the
                    // same way. Those with a zero advance fall through to the suspend branch
                    // below.
                    isTotalClicked = false;

                    showAlert(R.string.Alert_Dialog_Title_Txt,
                            "Alert_Dialog_Title_Txt",
                            R.string.TrxPaymentSecurityRights_ErrorMsg,
                            "TrxPaymentSecurityRights_ErrorMsg",
                            null);
                } else {  // only process other transaction without payment security rights

                    if(prevSelectedActivity != null && prevSelectedActivity.
                            equalsIgnoreCase("PreviewTransactionQuotation")) {

                        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                        trxTransaction.setiVendTransactionKey(iVendTrxKey);
                        trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
                    }

                    // Every other transaction type on the restricted path is saved through
                    // SuspendTransactionAsyncTask instead of being validated. The fixed values 1
                    // and 2 are passed after prevSelectedActivity, and isTotalClicked is left
                    // true.
                    SuspendTransactionAsyncTask invokdocsoAsyncTask =
                            new SuspendTransactionAsyncTask
                                    (ProductTransactionActivity.this, trxType, prevSelectedActivity,
                                            1, 2, transactionID,
                                            posCode, userName, businessDate,
                                            subTotal, taxTotal, discountTotal, total);
                    invokdocsoAsyncTask.execute();
                }

            } else {
                // Full path without payment restrictions. It builds the record from the totals,
                // adds quotation keys when needed, and starts validation with the current item
                // map.
                FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(ProductTransactionActivity.this);
                TrxTransaction mTransaction = fetchTransactionSaleData.getTransactionData(subTotal, taxTotal,
                        discountTotal, total, isSuspended);

                if(prevSelectedActivity != null && prevSelectedActivity.equals("PreviewTransactionQuotation")) {
                    mTransaction.setiVendTransactionKey(iVendTrxKey);
                    mTransaction.setTransactionReferenceKey(transactionReferenceKey);
                }

                LinkedHashMap<String, AddProductItemData> mAddProductItemDataHashMap
                        = IvendPOSApp.
                        getSingletonObject().getItemDetails();

                TransactionValidateAsyncTask invokedocsoAsyncTask = new TransactionValidateAsyncTask(ProductTransactionActivity.this,
                        mTransaction, mAddProductItemDataHashMap, trxType, prevSelectedActivity,
                        isSuspended, businessDate, isTransactionValidated, forQuickCashOrNormal,
                        isServerReachable);
                invokedocsoAsyncTask.execute();
                isTransactionValidated = true;
            }
    }

    /**
     * Public so code outside this class can re-enable the Total button once the flow started by
     * onTotalClicked ends.
     */
    public void setTotalClicked(boolean totalClicked) {
        isTotalClicked = totalClicked;
    }

	/**
	 * Opens the surcharge picker on the right and adds the step to the back stack.
	 * rightCurrentFragment is not updated, so tag-based routing still sees the screen underneath,
	 * and the fragment has no tag of its own.
	 */
	@Override
	public void onSurchargeClicked(String fromWhere, boolean isFromSale,double extendedPrice) {
		fragment = new SurchargeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("SurchargeKey", fromWhere);
		bundle.putBoolean("IsFromSale", isFromSale);
		bundle.putDouble("ExtendedPrice", extendedPrice);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();
	}

	/**
	 * Amount due on a layaway plan: the deposit plus the non-sale surcharges. Example: total 110
	 * with sale surcharges of 10 gives a base of 100. A percentage deposit of 20 gives 20, and 5
	 * of other surcharges makes 25. An amount deposit takes the deposit value as it stands. With
	 * no plan, or a deposit type of -1, only the surcharge part is returned.
	 */
	private double getLayawayPlanAmt(double extendedPrice) {
		TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
		SalesEditSurchargeCalculation saleEditSurcharge = new SalesEditSurchargeCalculation(this);
		double totalSale = extendedPrice;

		// Passing true sums the sale-type surcharges, which are taken off the total before the
		// percentage is applied. The call on the return line passes false and adds the remaining
		// surcharges afterwards.
		double saleSurcharge = saleEditSurcharge.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(),true);
		double afterPayment = totalSale - saleSurcharge;
		double payAmount = 0.0;
		//then deposit amount
		LayByPlan laybyPLan;
		TrxTransaction trxTransaction1 = IvendPOSApp.getSingletonObject().getTrxTransaction();
		if(trxTransaction1 != null){
			laybyPLan = trxTransaction1.getLaybyPlan();
			if(laybyPLan != null && laybyPLan.getDepositType() != -1){
				if(laybyPLan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue())
					payAmount = (afterPayment*laybyPLan.getDeposit())/100.0;
				else if(laybyPLan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue())
					payAmount = laybyPLan.getDeposit();
			}
		}

		return (payAmount + saleEditSurcharge.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(),false));
	}

	/**
	 * Opens the layaway plan picker on the right. The chosen plan comes back through
	 * OnLaybyPlanDataReceived to the sale edit screen.
	 */
	@Override
	public void onLayawayPlanClicked(String layawayPlanKey) {
		fragment = new LaybyPlanFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("LayawayPlanKey", layawayPlanKey);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();
	}

	/**
	 * Opens the sales person picker. Its result, onSalesPersonDataReceived, goes to either the
	 * item edit or the sale edit screen, depending on rightCurrentFragment's tag.
	 */
	@Override
	public void onSalesPersonClicked(String salesPersonKey) {
		fragment = new SalesPersonFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("SalesPersonKey", salesPersonKey);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();

	}

	/**
	 * Opens the unit-of-measure picker for the item being edited. Unlike the sale-level pickers,
	 * it leaves isSalesEditScreenOn unchanged. The result goes through onUOMDataReceived to
	 * ProductItemEditFragment.
	 */
	@Override
	public void onUOMSelectionClick(String uomKey,
			String alternateUOMKey, String inventoryUOMKey) {
		fragment = new UOMSelectionFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("UOMKey", uomKey);
		bundle.putString("AlternateUOMKey", alternateUOMKey);
		bundle.putString("InventoryUOMKey", inventoryUOMKey);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();

	}

	/**
	 * Opens the tax code picker for an item line, with "IsFromSaleTaxCode" set to true. The code
	 * returns through onTaxCodeDataReceived.
	 */
	@Override
	public void onTaxCodeClick(String taxCodeKey) {
		fragment = new TaxCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("TaxCodeKey", taxCodeKey);
		bundle.putBoolean("IsFromSaleTaxCode",true);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();

	}

	/**
	 * Opens the gift certificate type picker. The chosen type ID returns through
	 * onGCTrxTypeReceived to the item edit screen.
	 */
	@Override
	public void onGCTrxTypeClick(int GCType, int isRefundable) {
		fragment = new GCTypeSelectionFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putInt("GCTrxType", GCType);
		bundle.putInt("IsRefundable", isRefundable);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();

	}

	/**
	 * Opens the serial or batch picker for a line. "LocationKey" is added only for a non-empty
	 * location, so the picker can tell "no location" from an empty one. Results come back through
	 * onSerialDataReceived or onBatchDataReceived.
	 */
	@Override
	public void onSerialCodeClick(String prodKey, String prodDetailKey,
			boolean isSerialTracked, int trxGCType, String location) {
		fragment = new SerialFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsSerialTracked", isSerialTracked);
		bundle.putString("TransactionType", trxType);
		bundle.putInt("GCType", trxGCType);
		bundle.putString("ProductDetailKey", prodDetailKey);
		bundle.putString("ProductKey", prodKey);
		if(location != null && !location.equalsIgnoreCase(""))
			bundle.putString("LocationKey",location);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();

	}

	/**
	 * Copies the map's values into a list in the map's insertion order. Returns null, not an empty
	 * list, for a null or empty map, and callers test for both.
	 */
	private ArrayList<AddProductItemData> getPurchaseProductData(
			LinkedHashMap<String, AddProductItemData> hashMap) {
		ArrayList<AddProductItemData> additemdataproduct = null;
		ArrayList<String> hashItemKey;
		if (hashMap != null && hashMap.size() != 0) {
			additemdataproduct = new ArrayList<AddProductItemData>();
			hashItemKey = new ArrayList<String>(hashMap.keySet());
			if (hashItemKey.size() != 0) {
				for (int i = 0; i < hashItemKey.size(); i++) {
					additemdataproduct.add(hashMap.get(hashItemKey.get(i)));
				}
			}
		}
		return additemdataproduct;
	}

	/**
	 * Opens an existing line for editing on the right: ProductItemEditFragment for normal
	 * transactions, CouponAddProductFragment for coupon issue. The panels slide only when no
	 * right-side screen is already open, so switching from one line to another keeps the layout
	 * still.
	 */
	@Override
	public void onPurchaseListItemClicked(String posPurchaseSelString) {

		if((!isItemEditScreenVisible && !isSocketScannedItemAlreadyVisible
				&& !isSalesEditScreenOn && !isCustomerEditScreenOn)){
			onFragmentTransition();
		}
		FragmentTransaction fragmnettransaction = getFragmentManager()
				.beginTransaction();
		if (!trxType.equalsIgnoreCase("Coupon Issue")) {
			// "IsFromEdit" true tells the edit screen to load the line named by
			// "PositionSelString" instead of starting a new one.
			ProductItemEditFragment prodItemEditFragment = new ProductItemEditFragment();
			Bundle bundle = new Bundle();
			bundle.putString("PositionSelString", posPurchaseSelString);
			bundle.putString("TransactionType", trxType);
			bundle.putBoolean("IsFromEdit", true);
			bundle.putInt("IsSuspended", isSuspended);
			bundle.putString("PreviousActivity", prevSelectedActivity);
			prodItemEditFragment.setArguments(bundle);
			fragmnettransaction.replace(
					R.id.cust_sales_items_edit_Fragment, prodItemEditFragment,
					"ProductItemEditFragment");
			rightCurrentFragment = prodItemEditFragment;
		} else {
			CouponAddProductFragment couponEditFragment = new CouponAddProductFragment();
			Bundle bundle = new Bundle();
			bundle.putString("PositionSelString", posPurchaseSelString);
			bundle.putBoolean("IsFromEdit", true);
			bundle.putBoolean("IsFromScane", false);
			couponEditFragment.setArguments(bundle);
			fragmnettransaction.replace(
					R.id.cust_sales_items_edit_Fragment, couponEditFragment,
					"CouponEditFragment");
			rightCurrentFragment = couponEditFragment;
		}
		// Any sale or customer edit icon is deselected before its flag is cleared, so the icon
		// state and the flags stay matched.
		isItemEditFragmentVisible = false;
		if(isSalesEditScreenOn){
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				PurchaseProductDetailsScreen prodDetailscreen = (PurchaseProductDetailsScreen) fragmentManager
						.findFragmentByTag("ProductDetailsFragment");
				prodDetailscreen.setIconDeSelected("SalesEdit");
			}
		}
		if(isCustomerEditScreenOn){
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				PurchaseProductDetailsScreen prodDetailscreen = (PurchaseProductDetailsScreen) fragmentManager
						.findFragmentByTag("ProductDetailsFragment");
				prodDetailscreen.setIconDeSelected("CustomerEdit");
			}
		}
		isSalesEditScreenOn = false;
		isCustomerEditScreenOn = false;
		isItemEditScreenVisible = true;
		fragmnettransaction.commit();
	}

	/**
	 * Refreshes the middle list and whichever left screen is showing after lines change, and
	 * closes the right panel if a line edit was open. Coupon issue transactions refresh the coupon
	 * list instead of the sale list.
	 */
	@Override
	public void onPurchaseProductListUpdate() {
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			PurchaseProductDetailsScreen prodDetailscreen = (PurchaseProductDetailsScreen) fragmentManager
					.findFragmentByTag("ProductDetailsFragment");
			if (!trxType.equals("Coupon Issue")) {
				prodDetailscreen.invalidateSaleListView();
			} else {
				prodDetailscreen.invalidateCouponListView();
			}
			if (leftCurrentFragment != null) {
				if (leftCurrentFragment.getTag() != null) {
					// The left refresh depends on leftCurrentFragment's tag. Each tag is paired
					// with the class setView or the mode switch handlers installed under it, so
					// the cast on the found fragment matches.
					if (leftCurrentFragment.getTag().trim()
							.equals("ItemFragment")) {
						AddProductListFragment itemFragment = (AddProductListFragment) fragmentManager
								.findFragmentByTag("ItemFragment");
						itemFragment.invalidateListView();
					} else if (leftCurrentFragment.getTag().equals(
							"ButtonPanelFragment")) {
						ProductButtonPanelScreen prdDetails = (ProductButtonPanelScreen) fragmentManager
								.findFragmentByTag("ButtonPanelFragment");
						prdDetails.updateQtyInPagerAdapter();
					} else if (leftCurrentFragment.getTag().equals(
							"ProductInfoFragment")) {
						ProductInformationScreen prdInfo = (ProductInformationScreen) fragmentManager
								.findFragmentByTag("ProductInfoFragment");
						prdInfo.updateQty();
					} else if (leftCurrentFragment.getTag().trim()
							.equals("CouponListFragment")) {
						CouponListSelectionFragment cl = (CouponListSelectionFragment) fragmentManager
								.findFragmentByTag("CouponListFragment");
						cl.updateItemQty();
					}
					// Only runs when the left tag is non-null. It slides the panels back and
					// clears the flag, so a second update does not slide again.
					if (isItemEditScreenVisible) {
						onFragmentTransition();
						isItemEditScreenVisible = false;
					}
				}
			}
		}
	}

	/**
	 * After a line is saved, the right panel slides away, the sale list is redrawn and the left
	 * screen's quantities are refreshed. For the button panel, product info and scan screens,
	 * CommonMethods.setQuantityArray runs first so those screens read fresh quantities. A left
	 * ScanFragment has decodeCallback called on it.
	 */
	@Override
	public void onSaveBtnClick(String productKey, double quantity, boolean isStopwatchSelected) {
		onFragmentTransition();
		// Leaves the item edit flag true and the scanned-item flag false, so the next scan slides
		// the panels open again.
		isItemEditFragmentVisible = true;
		isSocketScannedItemAlreadyVisible = false;
		isItemEditScreenVisible = false;
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			PurchaseProductDetailsScreen prodDetailscreen = (PurchaseProductDetailsScreen) fragmentManager
					.findFragmentByTag("ProductDetailsFragment");
			prodDetailscreen.invalidateSaleListView();
			if (leftCurrentFragment != null) {
				if (leftCurrentFragment.getTag() != null) {
					if (leftCurrentFragment.getTag().trim()
							.equals("ItemFragment")) {
						AddProductListFragment itemFragment = (AddProductListFragment) fragmentManager
								.findFragmentByTag("ItemFragment");
						itemFragment.updateItemQty();

					} else if (leftCurrentFragment.getTag().equals(
							"ButtonPanelFragment")) {
						CommonMethods.setQuantityArray();
						ProductButtonPanelScreen prdDetails = (ProductButtonPanelScreen) fragmentManager
								.findFragmentByTag("ButtonPanelFragment");
						prdDetails.updateQtyInPagerAdapter();

					} else if (leftCurrentFragment.getTag().equals(
							"ProductInfoFragment")) {
						CommonMethods.setQuantityArray();
						ProductInformationScreen prdInfo = (ProductInformationScreen) fragmentManager
								.findFragmentByTag("ProductInfoFragment");
						prdInfo.updateQty();

					}else if (leftCurrentFragment.getTag().equals(
							"ScanFragment")) {
						CommonMethods.setQuantityArray();
						ToolbarCaptureFragment prdInfoFrag = (ToolbarCaptureFragment) fragmentManager
								.findFragmentByTag("ScanFragment");
						prdInfoFrag.decodeCallback();

					}else {
						CommonMethods.setQuantityArray();
					}
				}

			}

		}
	}

	/**
	 * Closes the right panel without saving and clears every right-screen flag. The item edit flag
	 * becomes false only when the left panel holds the scanner, and true for any other tagged left
	 * fragment.
	 */
	@Override
	public void onCancelledClick() {
		onFragmentTransition();
		isSocketScannedItemAlreadyVisible = false;
		isItemEditScreenVisible = false;
		isSalesEditScreenOn = false;
		isCustomerEditScreenOn = false;
		if (leftCurrentFragment != null) {
			if (leftCurrentFragment.getTag() != null) {
				isItemEditFragmentVisible = leftCurrentFragment.getTag().equalsIgnoreCase("ScanFragment") ? false : true;
			}
		}
	}

	/**
	 * The three sale-edit scan buttons share onScanBtnClick. Each passes a request name that
	 * onBarcodeDataReceived later matches, so the result goes to loyalty, coupon or customer
	 * reference handling.
	 */
	@Override
	public void onLoyaltyCardScanClick() {
		onScanBtnClick("SalesEditLoyalty");
	}

	@Override
	public void onCouponScanClick() {
		onScanBtnClick("SalesEditCoupon");

	}

	@Override
	public void onCustomerRefNoScanClick() {
		onScanBtnClick("SalesEditCustomerRefNum");

	}

	/**
	 * Puts the camera scanner in the right panel with the tag "ScanFragment" and adds the step to
	 * the back stack. "BarcodeScanRequestFragment" carries fromWhere back with the result.
	 */
	private void onScanBtnClick(String fromWhere) {
		fragment = new ToolbarCaptureFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("PreviousTransactionActivity", prevSelectedActivity);
		bundle.putString("TransactionType", trxType);
		bundle.putString("BusinessDate", businessDate);
		bundle.putString("POSCode", posCode);
		bundle.putString("UserName", userName);
		bundle.putString("CustomerName", custName);
		bundle.putString("TransactionID", transactionID);
		bundle.putString("BarcodeScanRequestFragment", fromWhere);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"ScanFragment");
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();

	}

	/**
	 * Opens loyalty point information for the given loyalty ID on the right and adds the step to
	 * the back stack.
	 */
	@Override
	public void onLoyaltyPtInfoClick(String loyaltyId) {
		fragment = new LoyaltyPointInformationFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("LoyaltyId", loyaltyId);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();

	}

	/**
	 * Opens the sale attribute editor under the tag "SaleAttributeFragment", which
	 * onAttributeValidValuesDataReceived, onAttributeCustomerReceived and
	 * onAttributeProductReceived use to find it. The caller's list is passed as a Parcelable
	 * array.
	 */
	@Override
	public void onSaleAttributeRowClick(ArrayList<AttributeList> saleAttributeList) {

		fragment = new SaleAttributeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		//set Argument for Sale Attribute List
		Bundle bundle = new Bundle();
		bundle.putString("TrxType",trxType);
		bundle.putParcelableArrayList("AttributeList", saleAttributeList);
		fragment.setArguments(bundle);

		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"SaleAttributeFragment");
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();
	}

	/**
	 * Opens the line attribute editor under the tag "LineAttributeFragment", the name valid-value
	 * results use to find it.
	 */
	@Override
	public void onLineAttributeRowClick(ArrayList<AttributeList> lineAttributeList) {

		fragment = new LineAttributeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		//set Argument for Line Attribute List
		Bundle bundle = new Bundle();
		bundle.putString("TrxType",trxType);
		bundle.putParcelableArrayList("AttributeList", lineAttributeList);
		fragment.setArguments(bundle);

		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"LineAttributeFragment");
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();
	}

    /**
     * Opens the valid-values list for one attribute. "ValidValueKey" is omitted when no value is
     * selected yet. "IsFromSalesAttribute" later decides whether the sale or the line attribute
     * editor receives the choice.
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
        if(validValueKey!=null){
            bundle.putString("ValidValueKey", validValueKey);
        }
        bundle.putBoolean("IsFromSalesAttribute", isFromSalesAttribute);
        fragment.setArguments(bundle);
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
        transaction.addToBackStack(null);
        isItemEditFragmentVisible = false;
        isSalesEditScreenOn = false;
        transaction.commit();
    }

    /**
     * Opens the delivery location picker. The chosen warehouse returns through
     * onWarehouseIdReceived to the sale edit screen.
     */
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
     * Opens the surcharge list under the tag "TransactionSurchargeListFragment", which
     * onSurchargeDataReceived uses to pass a new surcharge into it.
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
     * The trxType parameter hides the field of the same name, so the picker receives the caller's
     * type. The selected location comes back through onLocationReceived.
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
     * Opens a customer chooser for an analytic sale attribute. The choice returns through
     * onAttributeCustomerReceived to the sale attribute editor.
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

    /**
     * Opens a product chooser for an analytic sale attribute. The choice returns through
     * onAttributeProductReceived.
     */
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
     * Opens the fulfillment plan picker. The result, onFulPlanReceived, goes to the item edit
     * screen when it is current.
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

        // Opens the loyalty customer registration screen under the tag
        // "LoyaltyCustomerEditFragment". Country, state, group and gender results look it up by
        // that tag when no customer edit screen is current.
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

    @Override
    public void onFilterBtnClicked() {
        // Replaces the left panel with the category filter and adds the step to the back stack.
        // The fragment has no tag and leftCurrentFragment is not updated, so left-panel refreshes
        // still target the screen underneath.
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

    @Override
    public void onProductListArrowClicked(String productKey) {
        // setArguments comes after replace, which still works because the transaction is not run
        // until commit is processed.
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

    @Override
    public void onScanBtnClicked() {
        // Switches the left panel to the camera scanner without adding to the back stack. It
        // records the fragment in leftCurrentFragment, so the "ScanFragment" tag checks in
        // onSaveBtnClick and onCancelledClick apply.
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
        bundle.putString("BarcodeScanRequestFragment", "transaction");
        fragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "ScanFragment");
        leftCurrentFragment=fragment;
        transaction.commit();
    }

    /**
     * Switches the left panel to the product list ("ItemFragment"). As with the other mode
     * buttons, the step is not added to the back stack.
     */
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

    /**
     * Switches the left panel to the button panel ("ButtonPanelFragment") and records it for
     * quantity refreshes.
     */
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

    /**
     * Switches the left panel to the product information screen ("ProductInfoFragment").
     */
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
     * Routes a camera scan by the request name that was put in the scanner's bundle. "transaction"
     * goes to item and customer lookup. The three sales-edit names set isSalesEditScreenOn again
     * before passing the text to the sale edit screen, because opening the scanner had cleared it.
     * An empty or unknown request name drops the scan.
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
     * Dispatches a looked-up scan by its result type: product, customer, barcode mask or issued
     * coupon. An empty barcode is ignored. A null result or an unknown type shows the barcode
     * error with the scanned text filled in.
     */
    private void onTransactionBarcodeDataReceived(BarcodeScanResult barcodeScanResult, String scannedBarcode,
                                                  boolean
            isFromTransactionBtnClick){
        if(scannedBarcode!=null && !scannedBarcode.equalsIgnoreCase("")){
            if(barcodeScanResult!=null){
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
     * Changes the customer at once when the scan matches one, and shows a picker when it matches
     * several. An empty or null list does nothing.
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
     * Builds a list dialog without a title from the shared payment list layout. Tapping a row
     * closes the dialog before changing the customer, and the close button only dismisses.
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
                dialog.dismiss();
                ProductTransactionActivity.this.changeCustomerFromBarcodeScan(cusCustomerArrayList.get(position));
            }
        });

        TextView paymentHeader = (TextView) dialog.findViewById(R.id.paymentDetailTitle);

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

    /**
     * Handles a barcode-mask scan. Without fast scanning, any product found opens the item edit
     * screen. With fast scanning, a serial-tracked product whose serial was decoded is added
     * unless that serial is already in the cart. A batch-tracked product with a decoded batch is
     * added. A tracked product missing its serial or batch is added only when CommonMethods allows
     * fast add of serial and batch items for this type, and otherwise opens the edit screen.
     */
    private void onBarcodeMaskReceived(BarcodeObjectFetchedModel objectFetchedModel, String scannedCode, boolean isFromScanActivity) {
        if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
            if (objectFetchedModel != null && objectFetchedModel.getInvProduct() != null) {
                if (objectFetchedModel.getInvProduct().getIsSerialTracked() == 1) {  //for Serialized item case
                    if (objectFetchedModel != null && objectFetchedModel.getInSerial() != null) {  //for Serial item case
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

                invokeProductEditScreen(scannedCode, true,false, null);
            }
        }
    }

    /**
     * Handles a product scan. One match is added or opened depending on fast scanning mode and the
     * match's barcode type ("Serial", "Batch", "AlternateUPC" or a plain product code). Several
     * matches open a chooser, and no match shows the barcode error.
     */
    private void onProductBarcodeReceived(BarcodeScanResult barcodeScanResult, String barcodeString, boolean isFromScanActivity) {
        ArrayList<InvProduct> invProductArrayList = barcodeScanResult.getProductArrayList();
        if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
            if (invProductArrayList != null && invProductArrayList.size() > 0) {
                if (invProductArrayList.size() == 1) {
                    InvProduct invProduct = invProductArrayList.get(0);
                    if (invProduct != null) {
                        if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) { //if exist Serial N Batch for product
                            // A serial barcode that is already in the cart shows an alert and adds
                            // nothing. The same serial is never added twice through this path.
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
                                // A tracked product scanned by its own code has no serial or batch
                                // yet. It is added directly only when fast add is allowed for this
                                // transaction type, and otherwise opens the edit screen so one can
                                // be chosen.
                                Mylog.e("ProductTrxActivity","isFastScanningAddModeSerialBatchAllowed="+!CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType));
                                if (!CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType)) {
                                    invokeProductEditScreen(invProduct.getProductKey(), false,false,null);
                                } else {
                                    updateUIInFastScanningMode(invProduct, false,null, isFromScanActivity);
                                }
                            }
                        } else {
                            // For an untracked product the second argument, which marks a serial
                            // or batch add, is true for alternate UPCs. onDialogOkClick then uses
                            // the addFastScanningProductData overload that takes the product.
                            if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) { // alternate UPC case
                                updateUIInFastScanningMode(invProduct, true,null, isFromScanActivity);
                            } else { // Simple Item case
                                updateUIInFastScanningMode(invProduct, false,null, isFromScanActivity);
                            }
                        }


                    }
                }else {
                    chooseDuplicateSerialProductAlert(barcodeScanResult, barcodeString,true, isFromScanActivity);
                }
            } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_BarcodeError, "Common_BarcodeError", CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeString, this));
            }
        } else { //fast scanning false
            if (invProductArrayList != null && invProductArrayList.size() > 0) {
                if (invProductArrayList.size() == 1) {
                    InvProduct invProduct = invProductArrayList.get(0);
                    // Without fast scanning, serial and batch barcodes open the edit screen with
                    // the detail number already filled in, after the same duplicate-serial check.
                    if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Serial")) { //for serial tracked
                        if (isSerialAlreadyAdded(invProduct.getProductKey(),invProduct.getProductDetailNumber())) { //if added serial exist in list
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError", CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, invProduct.getProductDetailNumber(), this));
                        } else {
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
     * While sale edit is showing, the code is handed to it as a coupon or loyalty ID and no coupon
     * lookup is done. Otherwise one match is added, several open a chooser, and none shows the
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
     * List dialog for choosing one of several issued coupons that match a scan. The chosen row
     * goes to updateIssueCouponList.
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
                dialog.dismiss();
                CouponIssued couponIssued = couponIssuedArrayList.get(i);
                updateIssueCouponList(couponIssued);
            }
        });
        TextView textView = (TextView) dialog.findViewById(R.id.paymentDetailTitle);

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
     * Passes a scanned loyalty card number to the sale edit screen, but only when that screen is
     * the current right fragment and the number is non-empty.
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
     * Passes a scanned coupon number to the sale edit screen under the same conditions as loyalty
     * numbers.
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
     * Passes a scanned customer reference to the sale edit screen. Unlike the loyalty and coupon
     * routes, it checks that the lookup found the fragment, and does not skip empty values.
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

    /**
     * Adds a product in fast scanning mode after a series of checks, each sending the user
     * somewhere else. It opens the edit screen when a line attribute is missing or a sales person
     * is required but none is set. It shows an error when an open price is above its maximum. It
     * asks when a sales person is only recommended. Otherwise it adds one unit and refreshes.
     */
    @Override
    public void onFastScanningModeAddItem(String itemID) {
        // 0 = add directly, 2 = open the product edit screen, otherwise not allowed
        int isAllowedFastScanningTransaction = CommonMethods.isAllowedFastScanningTransaction(this, trxType, itemID);
        if (isAllowedFastScanningTransaction == 0) {
            ItemEditDBHelper itemEditDBHelper=new ItemEditDBHelper();
            itemEditDBHelper.open();
            // Looks up the price at a unit rate of 1.0. The product is then loaded at that rate,
            // so the open-price check below compares prices in the same unit.
            double uomRate=itemEditDBHelper.getPriceForItem(itemID,1.0);
            itemEditDBHelper.close();

            InvProductDBHelper invProductDBHelper=new InvProductDBHelper();
            invProductDBHelper.open();
            invProductDBHelper.open();
            boolean isPerItemTransaction=invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean mustEnterPersonPerTrxItem=invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            InvProduct invProduct=invProductDBHelper.getProductDetailByKey(itemID,uomRate);
            invProductDBHelper.close();

            PhTransactionValidation phTransactionValidation=new PhTransactionValidation(this,null);
            AddProductTransactionDBHelper addProductTransactionDBHelper=new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            ArrayList<AttributeList> attributeLists=addProductTransactionDBHelper.getLineAttributeList(trxType);
            addProductTransactionDBHelper.close();
            // Validates the line attributes of this transaction type for a line that has no values
            // yet. A non-empty message means something must be entered, so the edit screen opens
            // instead of an add.
            String mandatoryLineStatus1[] =phTransactionValidation.getLineAttributeValidation(attributeLists,trxType);
            // The sales person on the transaction. A null here means none is selected, which
            // triggers the mandatory or warning rules below.
            LbrUser lbrUser=IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            if(!mandatoryLineStatus1[0].equals("")){
                onProductListItemClick(itemID,false);
            }else if(mustEnterPersonPerTrxItem && lbrUser==null){
                onProductListItemClick(itemID,false);
            }
            else if ((invProduct.getIsOpenPrice() == 1) &&
                    (invProduct.getMaximumOpenPrice() != 0.0) &&
                    (invProduct.getPrice() > invProduct.getMaximumOpenPrice())) {

                // An open-price product whose maximum is set (non-zero) and whose price is above
                // it is refused. Example: with a maximum of 50 and a price of 60, the message
                // shows the currency symbol followed by 50.0.
                String maxOpenPriceStr;
                if (IvendPOSApp.isCustomTextNeeded) {
                    if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                        maxOpenPriceStr = IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError");
                        maxOpenPriceStr = String.format(maxOpenPriceStr, IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                    } else {
                        maxOpenPriceStr = getResources().getString(R.string.ItemEdit_MaximumOpenPriceError);
                        maxOpenPriceStr = String.format(maxOpenPriceStr, IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                    }
                } else {
                    maxOpenPriceStr = getResources().getString(R.string.ItemEdit_MaximumOpenPriceError);
                    maxOpenPriceStr = String.format(maxOpenPriceStr, IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                }

                // Saves the plain-product arguments so the dialog's OK can open the edit screen
                // for this product, where a permitted price can be entered.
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
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                // The open-price error has only one OK button, so the cancel branch in
                // onDialogCancelClick does not apply to it.
                customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                customDialogClass.setDialogMessage(maxOpenPriceStr);

            }else if(isPerItemTransaction && lbrUser==null){
                // Asks whether to add the line without a sales person. Continue adds it, and the
                // other button opens the edit screen.
                showNoSalesPersonSelDialog(itemID,null,false,null,false,null,false);
            }
            else {

                // Adds one unit directly, then redraws the sale list. Of the left screens, only
                // the list and the button panel are refreshed here.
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
                            CommonMethods.setQuantityArray();
                            ProductButtonPanelScreen addProductListFragmentDetails = (ProductButtonPanelScreen) m.findFragmentByTag("ButtonPanelFragment");
                            addProductListFragmentDetails.updateQtyInPagerAdapter();

                        }

                    }

                }
            }
        } else if (isAllowedFastScanningTransaction == 2) {
            // A result of 2 means the item needs the edit screen, for example to enter quantity
            // details, so it opens there instead of being added.
            onProductListItemClick(itemID, false);
        } else {
            // Any other result is refused with the quantity-required alert, and the item is not
            // added.
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
        }
    }

	/**
	 * Opens the two-button dialog that asks whether to add an item without a sales person. All the
	 * add arguments are saved first, so either answer can finish the add later. The OK button
	 * reads Continue, and the cancel button carries the item edit label.
	 */
	private void showNoSalesPersonSelDialog(String productKey, InvProduct invProduct, boolean isBarcodeMaskDetAvail, BarcodeObjectFetchedModel barcodeObjFetchedModel,
											boolean isFromSerialBatch, String serialBatchNum, boolean isFromScanActivity) {
		String dialogTitle = "", dialogMessage = "", continueBtnText = "", cancelBtnText = "";
		if(IvendPOSApp.isCustomTextNeeded){
			dialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this, R.string.Alert_Dialog_Title_Txt);
			dialogMessage = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg", this, R.string.ItemEdit_NoSalesPersonSelMsg);
			continueBtnText = IvendPOSApp.getCustomLangText("Common_Continue", this, R.string.Common_Continue);
			cancelBtnText = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit", this, R.string.ItemEdit_ItemEdit);
		} else{
			dialogTitle = this.getResources().getString(R.string.Alert_Dialog_Title_Txt);
			dialogMessage = this.getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
			continueBtnText = this.getResources().getString(R.string.Common_Continue);
			cancelBtnText = this.getResources().getString(R.string.ItemEdit_ItemEdit);
		}
		whichAlertDialog = "showNoSalesPersonSelDialog";
		productKeyDialog = productKey;
		isBarcodeMaskDetAvailDialog = isBarcodeMaskDetAvail;
		isFromSerialBatchDialog = isFromSerialBatch;
		serialBatchNumDialog = serialBatchNum;
		barcodeMaskDetailDialog = barcodeObjFetchedModel;
		isFromScanActivityDialog = isFromScanActivity;
		invProductDialog = invProduct;
		customDialogClass = new CustomDialogForConflictClass(this);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
		customDialogClass.setOkButtonText(continueBtnText);
		customDialogClass.setCancelButtonText(cancelBtnText);
		customDialogClass.setDialogTitle(dialogTitle);
		customDialogClass.setDialogMessage(dialogMessage);
	}

	/**
	 * The second button of the no-sales-person dialog opens the item edit screen with the saved
	 * arguments. The "No" answer to the advance-deposit dialog runs validateTransaction with the
	 * saved totals.
	 */
	@Override
	public void onDialogCancelClick() {
		if(whichAlertDialog.equals("showNoSalesPersonSelDialog")) {
			invokeProductEditScreen(productKeyDialog, isBarcodeMaskDetAvailDialog, isFromSerialBatchDialog, serialBatchNumDialog);
		} else if(whichAlertDialog.equals("showSOAdvanceAmountAlert")) {
			validateTransaction(discountTotalDialog, subTotalDialog, taxTotalDialog, totalDialog, transactionIDDialog,
								forQuickCashOrNormalDialog, isServerReachableDialog);
		}
		whichAlertDialog = null;
	}

	/**
	 * Continue on the no-sales-person dialog adds the item with the addFastScanningProductData
	 * overload that fits the saved data: mask details, then serial or batch, then plain product
	 * key. After that the sale list and left quantities are refreshed. "Yes" on the advance dialog
	 * opens sale edit in advance mode and slides the panels. OK on the open-price error opens the
	 * item edit screen.
	 */
	@Override
	public void onDialogOkClick() {
		if(whichAlertDialog != null && whichAlertDialog.equals("showNoSalesPersonSelDialog")) {
			FastScanningModeItemCalculation scanningModeItemCalculation = new FastScanningModeItemCalculation(this);
			if (isBarcodeMaskDetAvailDialog) {
				scanningModeItemCalculation.addFastScanningProductData(barcodeMaskDetailDialog, trxType);
			} else if (isFromSerialBatchDialog) {
				scanningModeItemCalculation.addFastScanningProductData(invProductDialog, trxType, serialBatchNumDialog);
			} else {
				scanningModeItemCalculation.addFastScanningProductData(productKeyDialog, trxType);
			}
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) (manager
						.findFragmentByTag("ProductDetailsFragment"));
				purchaseProductDetailsFragment.invalidateSaleListView();
				CommonMethods.setQuantityArray();
				if (leftCurrentFragment != null) {
					if (leftCurrentFragment.getTag().trim().equals("ItemFragment")) {
						AddProductListFragment addProductListFragment = (AddProductListFragment) (manager
								.findFragmentByTag("ItemFragment"));
						addProductListFragment.updateItemQty();
					} else if (leftCurrentFragment.getTag().equals("ButtonPanelFragment")) {
						ProductButtonPanelScreen productButtonPanelScreen = (ProductButtonPanelScreen) (manager
								.findFragmentByTag("ButtonPanelFragment"));
						productButtonPanelScreen.updateQtyInPagerAdapter();
					}
				}
			}
		} else if(whichAlertDialog != null && whichAlertDialog.equals("showSOAdvanceAmountAlert")) {
			onSaleEditClicked(totalDialog, true);
			onFragmentTransition();
		} else if(whichAlertDialog != null && whichAlertDialog.equals("MaximumOpenPrice")) {
			whichAlertDialog = null;
			invokeProductEditScreen(productKeyDialog, isBarcodeMaskDetAvailDialog, isFromSerialBatchDialog, serialBatchNumDialog);
		}
		whichAlertDialog = null;
	}

	/**
	 * Opens the item edit screen for a new line. "IsFromEdit" false means a fresh line, and
	 * "IsBarcodeMaskDetAvail" tells the screen that mask details exist. The panels slide open only
	 * when no scanned item is already showing.
	 */
	@Override
	public void onProductListItemClick(String productID, boolean isBarcodeMaskDetAvail) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		ProductItemEditFragment editProduct = new ProductItemEditFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ProductKey", productID);
		bundle.putBoolean("IsBarcodeMaskDetAvail", isBarcodeMaskDetAvail);
		bundle.putBoolean("IsFromEdit", false);
		bundle.putString("TransactionType", trxType);
		Mylog.i("ProductTransaction", "isBarcodeMaskDetAvail=" + isBarcodeMaskDetAvail);
		editProduct.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, editProduct,
				"ProductItemEditFragment");
		rightCurrentFragment = editProduct;
		transaction.commit();
		if (!isSocketScannedItemAlreadyVisible) {
			onFragmentTransition();
		}
		// Both flags stay true until a save or cancel, so later scans replace the edit screen
		// without another slide.
		isItemEditFragmentVisible = true;
		isSocketScannedItemAlreadyVisible = true;

		if (isSalesEditScreenOn) {
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) (manager
						.findFragmentByTag("ProductDetailsFragment"));
				purchaseProductDetailsFragment.setIconDeSelected("SalesEdit");

			}
		}

		if (isCustomerEditScreenOn) {
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) (manager
						.findFragmentByTag("ProductDetailsFragment"));
				purchaseProductDetailsFragment.setIconDeSelected("CustomerEdit");

			}
		}

		isCustomerEditScreenOn = false;
		isSalesEditScreenOn = false;

	}

	/**
	 * Tells the list or product information screen on the left to reapply a group or category
	 * filter. Other left screens are not notified.
	 */
	@Override
	public void onProductCategoryGrpUpdate() {
		Mylog.i("ProductTransaction", "onProductCategoryGrpUpdate");
		FragmentManager manager = getFragmentManager();
		if (manager != null) {
			Mylog.i("ProductTransaction", "onProductCategoryGrpUpdate manager not null");
			if (leftCurrentFragment != null && leftCurrentFragment.getTag() != null && leftCurrentFragment.getTag().trim()
					.equals("ItemFragment")) {

				isItemEditFragmentVisible = true;
				AddProductListFragment addProductListFragment = (AddProductListFragment) (manager
						.findFragmentByTag("ItemFragment"));
				addProductListFragment.notifyListAfterProductGroupOrCategoryFilter();
			} else if (leftCurrentFragment != null && leftCurrentFragment.getTag() != null
					&& leftCurrentFragment.getTag().trim().equals("ProductInfoFragment")) {
				isItemEditFragmentVisible = true;
				ProductInformationScreen productInformationFragment = (ProductInformationScreen) (manager
						.findFragmentByTag("ProductInfoFragment"));
				productInformationFragment.notifyListAfterProductGroupOrCategoryFilter();
			}
		}
	}

	/**
	 * Opens inventory details for a product in the left panel and adds the step to the back stack.
	 * "AllowFractionalQuantity" is passed through.
	 */
	@Override
	public void onProductInventoryRowClicked(String prodID, int allowFractionalQty) {
		ProductInventoryViewFragment productInventoryViewFragment = new ProductInventoryViewFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("ProductID", prodID);
		bundle.putString("TransactionType", trxType);
		bundle.putInt("AllowFractionalQuantity", allowFractionalQty);
		productInventoryViewFragment.setArguments(bundle);
		transaction.replace(R.id.product_item_Fragment_addProducts, productInventoryViewFragment,
				"ProductInventoryViewFragment");
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();
	}

	/**
	 * Opens the customer group picker on the right or the left. The side depends on which panel
	 * holds the customer form. Both use the tag "EditCustomerGroup".
	 */
	@Override
	public void onCustomerGroupRowClick(boolean isNewCustomerOrNot, boolean isOnRightSide,
			boolean isSingleChoicedOrNot, String headingName, String groupKey) {
		fragment = new GroupFragment();
		FragmentTransaction transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomerOrNot);
		bundle.putBoolean("IsSingleChoice", isSingleChoicedOrNot);
		bundle.putString("GroupName", headingName);
		bundle.putString("GroupTypeTableName", groupKey);
		fragment.setArguments(bundle);
		if (isOnRightSide == true) {

			transaction.replace(R.id.cust_sales_items_edit_Fragment,
					fragment, "EditCustomerGroup");

		} else {
			transaction.replace(R.id.product_item_Fragment_addProducts,
					fragment, "EditCustomerGroup");
		}

		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * Opens the country picker on the side that holds the calling form. fromWhichFragment goes
	 * into the bundle and comes back as targetFragment in onCustomerCountryReceived, which uses it
	 * to choose the address or contact screen.
	 */
	@Override
	public void onCountryRowClick(boolean isNewCustomer, boolean isOnRightSide, String countryKey,
			String fromWhichFragment) {
		fragment = new CountryCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		if (isOnRightSide == true) {
			transaction.replace(R.id.cust_sales_items_edit_Fragment,
					fragment);
		} else {
			transaction.replace(R.id.product_item_Fragment_addProducts,
					fragment);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putString("CountryId", countryKey);
		bundle.putString("fromWhichFragment", fromWhichFragment);
		bundle.putBoolean("IsOnRightSide", isOnRightSide);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * The two-argument variant always uses the right panel and passes the country under
	 * "CountryKey", not "CountryId".
	 */
	@Override
	public void onCountryRowClick(boolean IsNewCustomer, String shippingCountryId) {
		fragment = new CountryCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		transaction.replace(R.id.cust_sales_items_edit_Fragment,
				fragment);

		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", IsNewCustomer);
		bundle.putString("CountryKey", shippingCountryId);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * Opens the state picker for a country on the same side as the calling form. The result
	 * returns through onCustomerStateReceived.
	 */
	@Override
	public void onStateRowClick(boolean isNewCustomer, boolean isOnRightSide, String stateKey,
			String countryKey) {
		fragment = new StateFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		if (isOnRightSide == true) {
			transaction.replace(R.id.cust_sales_items_edit_Fragment,
					fragment);
		} else {
			transaction.replace(R.id.product_item_Fragment_addProducts,
					fragment);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putString("CountryKey", countryKey);
		bundle.putString("StateKey", stateKey);
		bundle.putBoolean("IsOnRightSide", isOnRightSide);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Restores the layout when a right-side screen is closed. Calls from "CustomerAddressFragment"
	 * do nothing here. Every other caller slides the panels except "CustomerAnalyticNameFragment",
	 * which closes in the left panel. The countryKey parameter is used as a customer key below: it
	 * is checked against the database and stored as the selected customer.
	 */
	@Override
	public void onBackBtnClick(String fromWhichFrament, String countryKey) {
		if(fromWhichFrament != null && !fromWhichFrament.equalsIgnoreCase("CustomerAddressFragment")) {
			if(!fromWhichFrament.equals("CustomerAnalyticNameFragment")){
				onFragmentTransition();
			}
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) (manager
						.findFragmentByTag("ProductDetailsFragment"));
				// Leaving sale edit redraws the sale list when the transaction is tax-free,
				// refreshes the totals, clears both icons and all right-screen flags, and shows
				// the customer name again.
				if (fromWhichFrament.equalsIgnoreCase("SalesEdit")) {
					if(IvendPOSApp.getSingletonObject().getTrxTransaction().isTaxFree()){
						purchaseProductDetailsFragment.invalidateSaleListView();
					}
					isItemEditFragmentVisible = true;
					purchaseProductDetailsFragment.setPanelTextViews();
					purchaseProductDetailsFragment.setIconDeSelected("SalesEdit");
					purchaseProductDetailsFragment
							.setIconDeSelected("CustomerEdit");
					isSalesEditScreenOn = false;
					isCustomerEditScreenOn = false;
					isSocketScannedItemAlreadyVisible = false;
					isItemEditScreenVisible = false;

					purchaseProductDetailsFragment
							.setCustomerNameStr(IvendPOSApp
									.getSingletonObject().getCustomerKey(),"SaleEdit");

				} else if (fromWhichFrament
						.equalsIgnoreCase("CustomerEditFragment")) {
					isItemEditFragmentVisible = true;
					purchaseProductDetailsFragment
							.setIconDeSelected("CustomerEdit");
					purchaseProductDetailsFragment.setIconDeSelected("SalesEdit");
					isSocketScannedItemAlreadyVisible = false;
					isSalesEditScreenOn = false;
					isCustomerEditScreenOn = false;
					isItemEditScreenVisible = false;
					Mylog.e("CustomerEditFragment", "CustomerEditFragment");
					// Removes the customer edit fragment, if present, so the right panel is empty
					// after it closes.
					CustomerEditFragmentScreen customerEditFragment = (CustomerEditFragmentScreen) (manager
							.findFragmentByTag("CustomerEditFragment"));
					if (customerEditFragment != null) {
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						transaction.remove(customerEditFragment);
						transaction.commit();
					}

					if (countryKey != null && !countryKey.equals("")) {
						AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
						addProductTransactionDBHelper.open();
						String customerName = addProductTransactionDBHelper
								.getCustomerName(countryKey);
						// A key that resolves to a customer name becomes the selected customer.
						// Otherwise the current customer key is stored again unchanged.
						if (customerName != null) {
							//set the selected Customer Details
							IvendPOSApp.getSingletonObject().setCustomerKey(
									countryKey);
						} else {
							addProductTransactionDBHelper
									.getCustomerName(IvendPOSApp
											.getSingletonObject().getCustomerKey());
							IvendPOSApp.getSingletonObject().setCustomerKey(
									IvendPOSApp.getSingletonObject()
											.getCustomerKey());
						}
						addProductTransactionDBHelper.close();
						purchaseProductDetailsFragment
								.setCustomerNameStr(IvendPOSApp
										.getSingletonObject().getCustomerKey(),"CustomerEditFragment");

					} else {

						AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
						addProductTransactionDBHelper.open();
						addProductTransactionDBHelper
								.getCustomerName(IvendPOSApp
										.getSingletonObject().getCustomerKey());
						IvendPOSApp.getSingletonObject().setCustomerKey(
								IvendPOSApp.getSingletonObject()
										.getCustomerKey());
						addProductTransactionDBHelper.close();
						purchaseProductDetailsFragment
								.setCustomerNameStr(IvendPOSApp
										.getSingletonObject().getCustomerKey(),"CustomerEditFragment");
					}
				} else if(fromWhichFrament.equalsIgnoreCase("CustomerAnalyticNameFragment")){

					// Closing the customer list restores the left fragment saved by
					// onCustomerAddClicked, so left-panel refreshes target it again.
					leftCurrentFragment = leftFragmentTrackOnCustomerFragment;
					leftFragmentTrackOnCustomerFragment = null;
					if (countryKey != null && !countryKey.equals("")) {
						AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
						addProductTransactionDBHelper.open();
						String customerName = addProductTransactionDBHelper
								.getCustomerName(countryKey);
						if (customerName != null) {
							//set the selected Customer Details
							IvendPOSApp.getSingletonObject().setCustomerKey(
									countryKey);

						} else {
							IvendPOSApp.getSingletonObject().setCustomerKey(
									IvendPOSApp.getSingletonObject()
											.getCustomerKey());

						}
						addProductTransactionDBHelper.close();
						purchaseProductDetailsFragment
								.setCustomerNameStr(IvendPOSApp
										.getSingletonObject().getCustomerKey(),"CustomerAnalyticNameFragment");
					} else {

						AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
						addProductTransactionDBHelper.open();
						IvendPOSApp.getSingletonObject().setCustomerKey(
								IvendPOSApp.getSingletonObject()
										.getCustomerKey());
						addProductTransactionDBHelper.close();
						purchaseProductDetailsFragment
								.setCustomerNameStr(IvendPOSApp
										.getSingletonObject().getCustomerKey(),"CustomerAnalyticNameFragment");
					}

				}
			}
		}
	}

    /**
     * Handles raw scanner text from the socket scanner, broadcasts and key input. In a
     * server-preview transaction, only an edited Special Order (order-edited value 1) handles
     * scans, and all other types ignore them. Otherwise, while sale edit is showing the text goes
     * to it as a coupon or loyalty ID. Other scans are looked up with BarcodeScannerHelper and
     * dispatched as product, customer, mask or coupon.
     */
    @Override
        public void onDataArrived(char[] resultData) {
            if (prevSelectedActivity != null && prevSelectedActivity.equalsIgnoreCase("PreviewTransactionServer")) {

                if (trxType.equalsIgnoreCase("Special Order")) {

                    if (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1) {

                        if (isSalesEditScreenOn) {
                            FragmentManager fragmentManager = getFragmentManager();
                            if (fragmentManager != null) {
                                // The char array is turned into a string and trimmed, so padding
                                // from the device is removed before the lookup.
                                String socketData = new String(resultData).trim();
                                SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                                saleEditTransactionFragment.setCouponLoyaltyIDSocket(socketData);
                            }
                        } else {
                            BarcodeScannerHelper helper = new BarcodeScannerHelper();
                            helper.open();
                            BarcodeScanResult barcodeScanResult = helper.getBarcodeScanResult(new String(resultData).trim(), trxType);
                            helper.close();
                            onTransactionBarcodeDataReceived(barcodeScanResult, new String(resultData).trim(), false);
                        }

                    }
                }

            } else {

                if (isSalesEditScreenOn) {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        String socketData = new String(resultData).trim();
                        SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                        saleEditTransactionFragment.setCouponLoyaltyIDSocket(socketData);
                    }
                }else{
                    TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                    if (trxType.equalsIgnoreCase("Layby")) {
                        // A layaway (Layby) transaction without a plan refuses scans with an
                        // alert. If the singleton has no transaction at all, the scan is looked up
                        // as usual.
                        if (trxTransaction != null && trxTransaction.getLaybyPlan() == null) {
                            showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);

                        } else {
                            BarcodeScannerHelper helper = new BarcodeScannerHelper();
                            helper.open();
                            BarcodeScanResult barcodeScanResult = helper.getBarcodeScanResult(new String(resultData).trim(), trxType);
                            helper.close();
                            onTransactionBarcodeDataReceived(barcodeScanResult, new String(resultData).trim(), false);
                        }
                    } else {
                        BarcodeScannerHelper helper = new BarcodeScannerHelper();
                        helper.open();
                        BarcodeScanResult barcodeScanResult = helper.getBarcodeScanResult(new String(resultData).trim(), trxType);
                        helper.close();
                        onTransactionBarcodeDataReceived(barcodeScanResult, new String(resultData).trim(), false);
                    }
                }

            }
        }

    /**
     * Adds a chosen coupon. In fast scanning mode it goes straight into the issued-coupon map with
     * quantity 1 and an empty comment, and the coupon list is redrawn. Otherwise the coupon add
     * screen opens on the right.
     */
    private void updateIssueCouponList(CouponIssued couponIssued) {
        if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
            // Fast scanning adds the coupon straight to the list without opening the edit screen
            couponIssued.setQuantity(1);
            couponIssued.setComment("");
            LinkedHashMap couponIssueDet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
            if (couponIssueDet != null && couponIssueDet.size() > 0) {
                // A coupon already in the map is stored again under a suffixed key, so both
                // entries are kept. Example: if "C1" exists and the item counter is 7, the copy
                // goes in under "C1-7" and the counter becomes 8.
                if (couponIssueDet.containsKey(couponIssued.getCouponKey())) {
                    int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                    couponIssueDet.put(couponIssued.getCouponKey() + "-" + itemIdNum, couponIssued);
                    IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum + 1);
                } else {
                    couponIssueDet.put(couponIssued.getCouponKey(), couponIssued);
                }
            } else {
                // A null or empty map is replaced by a new one holding just this coupon.
                // setCouponIssueDet then stores it in the singleton.
                couponIssueDet = new LinkedHashMap<>();
                couponIssueDet.put(couponIssued.getCouponKey(), couponIssued);
            }
            IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssueDet);
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                purchaseProductDetailsScreen.invalidateCouponListView();
            }
        } else {
            // "IsFromScan" true with "IsFromEdit" false tells the coupon screen to start a new
            // line for this coupon.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("CouponKey", couponIssued.getCouponKey());
            bundle.putBoolean("IsFromEdit", false);
            bundle.putBoolean("IsFromScan", true);
            CouponAddProductFragment couponAddProductFragment = new CouponAddProductFragment();
            couponAddProductFragment.setArguments(bundle);
            transaction.replace(R.id.cust_sales_items_edit_Fragment, couponAddProductFragment, "CouponAddFragment");
            transaction.commit();
            rightCurrentFragment = couponAddProductFragment;
            if (!isSocketScannedItemAlreadyVisible) {
                onFragmentTransition();
            }
            isItemEditFragmentVisible = true;
            isSocketScannedItemAlreadyVisible = true;
            if (isSalesEditScreenOn) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                    purchaseProductDetailsScreen.setIconDeSelected("SalesEdit");
                }
            }
            if (isCustomerEditScreenOn) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
                    purchaseProductDetailsScreen.setIconDeSelected("CustomerEdit");
                }
            }
            isCustomerEditScreenOn = false;
            isSalesEditScreenOn = false;
        }
    }

    /**
     * Passes the chosen layaway plan to the sale edit screen, setting isSalesEditScreenOn again
     * because opening the picker had cleared it.
     */
    @Override
    public void OnLaybyPlanDataReceived(LayByPlan layByPlan) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
            isSalesEditScreenOn = true;
            saleEditTransactionFragment.onReceiveResult("LayByPlan", layByPlan, null, null);
        }
    }

    /**
     * Passes a chosen sales person to the item edit screen or the sale edit screen, whichever
     * rightCurrentFragment names. Pickers do not change rightCurrentFragment, so the tag still
     * names the screen that opened the picker.
     */
    @Override
    public void onSalesPersonDataReceived(LbrUser salesPerson) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment != null) {
                if (rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                    ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                    isItemEditFragmentVisible = true;

                    productItemEditFragment.onReceiveResult("SalesPerson", null, salesPerson);
                } else if (rightCurrentFragment.getTag().trim().equals("SaleEditTransaction")) {
                    SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                    isSalesEditScreenOn = true;
                    saleEditTransactionFragment.onReceiveResult("SalesPerson", null, null,salesPerson);
                }
            }
        }
    }

    /**
     * The item-edit result handlers that follow share one rule. They act only when
     * rightCurrentFragment is tagged "ProductItemEditFragment", which is still true while a picker
     * opened from it sits on top. Each sets the item edit flag and passes the value on.
     */
    @Override
    public void onBatchDataReceived(InvBatch invBatch) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;

                productItemEditFragment.onReceiveResultOfSerialBatch(invBatch,null);
            }}
    }

    @Override
    public void onBatchLocationDataReceived(InvBatchLocation invBatchLocation) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onReceiveInvBatchLocationData(invBatchLocation);
            }}
    }

    @Override
    public void onSerialDataReceived(InvSerial invSerial) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onReceiveResultOfSerialBatch(null,invSerial);
            }}

    }

    /**
     * Passes a new surcharge to the surcharge list screen, found by the tag onSurchargeListClicked
     * gave it.
     */
    @Override
    public void onSurchargeDataReceived(TrxTransactionSurcharge trxTransactionSurcharge) {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {

            TransactionSurchargeListFragment transSurchargeListFrag = (TransactionSurchargeListFragment) fragmentManager.findFragmentByTag("TransactionSurchargeListFragment");
            transSurchargeListFrag.updateSurchargeList(trxTransactionSurcharge);

        }


    }

    @Override
    public void onTaxCodeDataReceived(int taxCodeId, TaxCode taxCodeObj) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onReceiveResult("TaxCode",taxCodeObj,null);
            }}
    }

    @Override
    public void onUOMDataReceived(int uomId, InvUOM invUOMObj) {
   FragmentManager fragmentManager = getFragmentManager();
       if (fragmentManager != null) {
     if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

        ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
         isItemEditFragmentVisible = true;
         productItemEditFragment.onReceiveInvUOMData(invUOMObj);
     }}
    }

    @Override
    public void onGCTrxTypeReceived(int gcTrxtypeID) {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {

                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;

                productItemEditFragment.onReceiveGCTrxType(gcTrxtypeID);

            }}

    }

    @Override
    public void onLineAttributeDataReceived(ArrayList<AttributeList> attributeLists) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.setLineAttributeValues(attributeLists);
            }}
    }

    @Override
    public void onSaleAttributeDataReceived(ArrayList<AttributeList> saleAttributeLists) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(rightCurrentFragment.getTag().trim().equals("SaleEditTransaction")) {

                SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                isSalesEditScreenOn = true;
                saleEditTransactionFragment.setSaleAttributeValues(saleAttributeLists);
            }}
    }

    /**
     * Passes a chosen valid value to the sale attribute editor or the line attribute editor, found
     * by the tags set in onSaleAttributeRowClick and onLineAttributeRowClick.
     */
    @Override
    public void onAttributeValidValuesDataReceived(String seqNo, String itemCode, String key, boolean isSaleAttr) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if(isSaleAttr){
                Mylog.i("AttrValidValues","SaleAttributeFragment attributeKey"+"="+key);
                SaleAttributeFragment saleAttributeFragment = (SaleAttributeFragment) fragmentManager.findFragmentByTag("SaleAttributeFragment");
                saleAttributeFragment.updateAttributeValidValues(seqNo,itemCode,key);

            }else {
                Mylog.i("AttrValidValues","LineAttributeFragment sequenceNo"+"="+key);
                LineAttributeFragment lineAttributeFragment = (LineAttributeFragment) fragmentManager.findFragmentByTag("LineAttributeFragment");
                lineAttributeFragment.updateAttributeValidValues(seqNo, itemCode, key);
            }
        }
    }

    /**
     * Passes the chosen warehouse and delivery location to the sale edit screen and marks it as
     * showing again.
     */
    @Override
    public void onWarehouseIdReceived(String warehouseId, String deliveryLocId, String deliverylocCode) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
            isSalesEditScreenOn = true;
            saleEditTransactionFragment.setDeliveryLocationWarehouseId(warehouseId, deliveryLocId, deliverylocCode);
        }

    }

    /**
     * The finished surcharge list goes to sale edit when it was opened from there. Otherwise it
     * goes to the item edit screen, if that is current.
     */
    @Override
    public void onSurchargeListReceived(ArrayList<TrxTransactionSurcharge> surchargeList, boolean isForSalesEdit) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (isForSalesEdit) {
                SaleEditTransaction saleEditTransactionFragment = (SaleEditTransaction) fragmentManager.findFragmentByTag("SaleEditTransaction");
                isSalesEditScreenOn = true;
                saleEditTransactionFragment.onSurchargeListReceived(surchargeList);
            } else {
                if (rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                    ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                    isItemEditFragmentVisible = true;
                    productItemEditFragment.onSurchargeListReceived(surchargeList);
                }
            }
        }
    }

    /**
     * Passes a chosen inventory location, with its type, to the item edit screen.
     */
    @Override
    public void onLocationReceived(InvLocationModel invLocationModel, String LocationType) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onLocationDataReceived(invLocationModel, LocationType);
            }
        }
    }

    @Override
    public void onFulPlanReceived(FulfillmentPlan fulfillmentPlan) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment.getTag().equals("ProductItemEditFragment")) {
                ProductItemEditFragment productItemEditFragment = (ProductItemEditFragment) fragmentManager.findFragmentByTag("ProductItemEditFragment");
                isItemEditFragmentVisible = true;
                productItemEditFragment.onFulfillmentPlanReceived(fulfillmentPlan);
            }
        }

    }

    /**
     * Passes an analytic customer or product choice to the sale attribute editor.
     */
    @Override
    public void onAttributeCustomerReceived(String id, String names, String accountCodes) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            SaleAttributeFragment saleAttributeFragmentFragment = (SaleAttributeFragment) fragmentManager.findFragmentByTag("SaleAttributeFragment");
            saleAttributeFragmentFragment.updateCustomer(id,names,accountCodes);
        }
    }

    @Override
    public void onAttributeProductReceived(String productId, String productName, String productCode) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            SaleAttributeFragment saleAttributeFragmentFragment = (SaleAttributeFragment) fragmentManager.findFragmentByTag("SaleAttributeFragment");
            saleAttributeFragmentFragment.updateProduct(productId, productName, productCode);
        }    }

    /**
     * With customer edit current, a country goes to the address or the contact screen, depending
     * on targetFragment. Any other current fragment sends it to the loyalty customer registration
     * screen.
     */
    @Override
    public void onCustomerCountryReceived(Country country, String targetFragment, boolean isFromCustomerAddress) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment != null && (rightCurrentFragment.getTag().equals("CustomerEditFragment") || rightCurrentFragment.getTag().equals("CustomerNameFragment"))) {
                if(targetFragment.equals("CustomerAddressFragment")) {
                    CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) fragmentManager.findFragmentByTag("CustomerAddress");
                    customerAddressFragmentScreen.onCountryReceived(country);
                }else if(targetFragment.equals("CustomerContactFragment")) {
                    CustomerContactFragmentScreen customerContactFragmentScreen = (CustomerContactFragmentScreen) fragmentManager.findFragmentByTag("CustomerContact");
                    customerContactFragmentScreen.countryCodeReceived(country);
                }
            } else {
                LoyaltyCustomerEditFragmentScreen loyaltycustomerEditFragment = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
                if (country != null) {
                    loyaltycustomerEditFragment.setCountry(country);
                } else {
                    loyaltycustomerEditFragment.setCountry(null);
                }

            }
        }
    }

    /**
     * With customer edit current, a state goes to the address screen. Otherwise it goes to the
     * loyalty customer registration screen.
     */
    @Override
    public void onCustomerStateReceived(StateList stateListObj, boolean isFromCustomerAddress) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment != null && rightCurrentFragment.getTag().equals("CustomerEditFragment")) {
                CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) fragmentManager.findFragmentByTag("CustomerAddress");
                customerAddressFragmentScreen.onStateReceived(stateListObj);
            } else {
                LoyaltyCustomerEditFragmentScreen loyaltycustomerEditFragment = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
                if (stateListObj != null) {
                    loyaltycustomerEditFragment.setState(stateListObj);
                } else {
                    loyaltycustomerEditFragment.setState(null);
                }
            }

        }
    }

    /**
     * With customer edit current, a group and its subgroup code go to it. Otherwise the group goes
     * to the loyalty registration screen.
     */
    @Override
    public void onCustomerGroupReceived(CusCustomerGroup cusCustomerGroup, boolean isLoyaltyCustomer,String subGroupCode) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (rightCurrentFragment != null && rightCurrentFragment.getTag().equals("CustomerEditFragment")) {
                CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) fragmentManager.findFragmentByTag("CustomerEditFragment");
                isItemEditFragmentVisible = true;

                customerEditFragmentScreen.onCustomerGroupReceived(cusCustomerGroup,subGroupCode);
            } else {
                LoyaltyCustomerEditFragmentScreen loyaltycustomerEditFragment = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
                loyaltycustomerEditFragment.setCustomerGroup(cusCustomerGroup);
            }
        }
    }

	/**
	 * Opens the group picker in the left panel. A single-choice picker receives the current group
	 * name, and a multi-choice picker receives the list of groups already selected.
	 */
	@Override
	public void onGroupBtnClick(boolean isNewCustomer,boolean isSingleChoice,String groupName,ArrayList<String> groupData) {
		fragment = new GroupFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putBoolean("IsSingleChoice",isSingleChoice);
		if(isSingleChoice){
			bundle.putString("GroupName",groupName);
		}else{
			bundle.putStringArrayList("SelectedGroupData",groupData);
	}
		fragment.setArguments(bundle);
		transaction.replace(R.id.product_item_Fragment_addProducts,fragment, "Group");
		transaction.addToBackStack(null);
		transaction.commit();
	}

/** Used to add new customer for base screen of customer section.
 */
	@Override
	public void onAddNewCustomerClick() {
		fragment = new CustomerEditFragmentScreen();
		transaction = getFragmentManager().beginTransaction();
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("PreviousScreen","TransactionCustomer");
		bundle.putBoolean("IsNewCustomer",true);
		bundle.putBoolean("IsOnRightSide", false);
		fragment.setArguments(bundle);
		rightCurrentFragment = fragment;
		transaction.replace(R.id.product_item_Fragment_addProducts, fragment,
				"CustomerEditFragment");

		transaction.addToBackStack(null);
		transaction.commit();
	}

	/** Used to get customerKey and pass to add customer screen to show customer record..
	 * @param customerKey : customerKey, Customer record
	 */
	@Override
	public void onEditCustomerClick(String customerKey) {
		if(customerKey != null) {
			IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				Fragment fragment2 = fragmentManager.findFragmentById(R.id.customer_sectionList_Fragment);
				if (fragment2 instanceof CustomerSelectionFragment) {
					((CustomerSelectionFragment) fragment2).notifyList(true);
				}
			}
			fragment = new CustomerEditFragmentScreen();
			transaction = getFragmentManager().beginTransaction();
			transaction
					.setCustomAnimations(R.animator.card_flip_right_in,
							R.animator.card_flip_right_out,
							R.animator.card_flip_left_in,
							R.animator.card_flip_left_out);
			Bundle bundle = new Bundle();
			bundle.putString("CustomerKey", customerKey);
			bundle.putBoolean("IsNewCustomer", false);
			bundle.putBoolean("IsOnRightSide", false);
			bundle.putString("PreviousScreen", "TransactionCustomer");

			rightCurrentFragment = fragment;
			fragment.setArguments(bundle);
			transaction.replace(R.id.product_item_Fragment_addProducts, fragment,
					"CustomerEditFragment");
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void notifyCustomerSelectionFragment(String custKey,String customerDetails) {
		CustomerFragmentDbHelper customerFragmentDbHelper=new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		String deliveryFulfillmentPlanIdlayaway=customerFragmentDbHelper.getDeliveryFulfilmentForLayaway();
		String deliveryFulfillmentPlanIdspecialorder=customerFragmentDbHelper.getDeliveryFulfilmentForSpecialOrder();
		String layaboyPlanId=customerFragmentDbHelper.getLayawayPlan();
		boolean canOrderSpecialOrder=customerFragmentDbHelper.getCustomerCanOrder(custKey);
		customerFragmentDbHelper.close();
		LoginDataHelper loginDataHelper=new LoginDataHelper();
		loginDataHelper.open();
		String retailStoreKey=loginDataHelper.getCustomerKeyFromRtlStore();
		loginDataHelper.close();
		if(trxType.equalsIgnoreCase("Special Order")){
			String[] value=validateSpecialOrderTransaction(canOrderSpecialOrder,deliveryFulfillmentPlanIdspecialorder,custKey,retailStoreKey);
			if(!value[0].equals("") && value[0]!=null )
				showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",Integer.parseInt(value[0]),
						value[1],value[2]);
		}else if(trxType.equalsIgnoreCase("Layby")){
			String[] value=validateLaybyTransaction(layaboyPlanId,deliveryFulfillmentPlanIdlayaway,custKey,retailStoreKey);
			if(!value[0].equals("") && value[0]!=null )
				showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",Integer.parseInt(value[0]),
						value[1],value[2]);
		}

	}

	/**
	 * Checks Special Order rules in order and stops at the first failure. The customer must be
	 * allowed to order, a delivery fulfillment plan must be set up, the customer must not be the
	 * store's own customer, and any address the plan requires must exist. Example: a null plan ID
	 * gives the plan-not-attached message even when the customer also lacks an address.
	 */
	private String[] validateSpecialOrderTransaction(boolean canOrderSpecialOrder, String deliveryFulfillmentPlanIdspecialorder,
													 String custKey, String retailStoreKey) {
		String errorMsg[] = new String[3];
		errorMsg[0] = ""; //error message ID Without Decimal
		if (!canOrderSpecialOrder) {
			errorMsg[0] = String.valueOf(R.string.Customer_SpecialOrderNotPermitted);
			errorMsg[1] = "Customer_SpecialOrderNotPermitted";
		}else if (deliveryFulfillmentPlanIdspecialorder == null) {
			errorMsg[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
			errorMsg[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
		}else if (deliveryFulfillmentPlanIdspecialorder.equals("")) {
			errorMsg[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
			errorMsg[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
		}else if (retailStoreKey.equals(custKey)) {
			errorMsg[0] = String.valueOf(R.string.CashCustomer_Error);
			errorMsg[1] = "CashCustomer_Error";
		} else if (specialOrderCheck(custKey)) {
			errorMsg[0] = String.valueOf(R.string.SpecialOrder_RquiredAddressErrorMsg);
			errorMsg[1] = "SpecialOrder_RquiredAddressErrorMsg";
		}
		return errorMsg;
	}

	/**
	 * Checks the layaway (Layby) rules in order: a plan ID, a delivery fulfillment plan ID, not
	 * the store's own customer (compared without regard to case), and any address the plan
	 * requires. A null or empty value for either ID gives that ID's error. All-empty results mean
	 * the customer is accepted.
	 */
	private String[] validateLaybyTransaction(String layawayPlanId, String deliveryFulfillmentPlanIdlayaway, String custKey, String retailStoreKey){
		String errorMsg[] = new String[3];
		errorMsg[0] = ""; //error message ID Without Decimal
        if (layawayPlanId == null) {
            errorMsg[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
            errorMsg[1] = "Layaway_LayawayPlanId_NotAttached_Error";//LaywayPlanID not present
        } else if (layawayPlanId.equals("")) {
            errorMsg[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
            errorMsg[1] = "Layaway_LayawayPlanId_NotAttached_Error";//LaywayPlanID not present
        } else if (deliveryFulfillmentPlanIdlayaway == null) {
            errorMsg[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
            errorMsg[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";//FullfillmentPlanID not present
        } else if (deliveryFulfillmentPlanIdlayaway.equals("")) {
            errorMsg[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
            errorMsg[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";//FullfillmentPlanID not present
        } else if (retailStoreKey.equalsIgnoreCase(custKey)) {
            errorMsg[0] = String.valueOf(R.string.CashCustomer_Error);
            errorMsg[1] = "CashCustomer_Error";
        } else if (layawayCheck(custKey)) {
            errorMsg[0] = String.valueOf(R.string.Layaway_RquiredAddressErrorMsg);
            errorMsg[1] = "Layaway_RquiredAddressErrorMsg";
        }
        return errorMsg;
	}

	/**
	 * Checks if addresses are available for customer
	 * @param custKey
	 * @return true when an address is required but missing
	 */
	private boolean specialOrderCheck(String custKey)
	{
		boolean returnVal=false;
		CustomerFragmentDbHelper customerFragmentDbHelper= new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		String deliveryFulfillmentPlanIdspecialorder = customerFragmentDbHelper
				.getDeliveryFulfilmentForSpecialOrder();
		// Looks up whether the Special Order fulfillment plan requires an address. The customer's
		// addresses are queried only in that case, and true means a required address is missing.
		boolean isRequiredAddress = customerFragmentDbHelper
				.getIsAddressRequire(deliveryFulfillmentPlanIdspecialorder);
		if (isRequiredAddress) {
			boolean isAvailable = customerFragmentDbHelper
					.isShippingOrBillingAddressAvailable(custKey);
			if (!isAvailable) {
				returnVal=true;
			}
		}
		customerFragmentDbHelper.close();
		return returnVal;
	}

	/**
	 * Layaway counterpart of specialOrderCheck. It uses the layaway fulfillment plan, and returns
	 * true only when that plan requires an address and the customer has neither a shipping nor a
	 * billing address.
	 */
	private boolean layawayCheck(String custKey) {
		boolean returnVal=false;
		CustomerFragmentDbHelper customerFragmentDbHelper= new CustomerFragmentDbHelper();

		customerFragmentDbHelper.open();
		String deliveryFulfillmentPlanIdlayaway = customerFragmentDbHelper
				.getDeliveryFulfilmentForLayaway();
		boolean isRequiredAddress = customerFragmentDbHelper	.getIsAddressRequire(deliveryFulfillmentPlanIdlayaway);
		if (isRequiredAddress) {
			boolean isAvailable = customerFragmentDbHelper
					.isShippingOrBillingAddressAvailable(custKey);
			if (!isAvailable) {
				returnVal=true;
				}
		}
		customerFragmentDbHelper.close();
		return returnVal;
	}

	/**
	 * Opens the pre-printed loyalty card picker as single choice, on whichever side holds the
	 * calling form.
	 */
	@Override
	public void OnLoyaltyIdArr(String loyaltyId,boolean isNewCustomer,boolean isOnRightSide) {
		fragment = new PrePrintedLoyaltyFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putBoolean("IsSingleChoice", true);
		fragment.setArguments(bundle);
		if (isOnRightSide)
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,
					"PrePrintedLoyaltyFragment");
		else
			transaction.replace(R.id.product_item_Fragment_addProducts,fragment, "PrePrintedLoyaltyFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	
	/**
	 * Sends a chosen pre-printed loyalty ID to the loyalty registration screen when sale edit is
	 * current, and to the customer edit screen otherwise.
	 */
	@Override
	public void onLoyaltyIdReceived(String loyaltyId, boolean isSingleChoice) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) {
			if (rightCurrentFragment!=null &&  "SaleEditTransaction".equalsIgnoreCase(rightCurrentFragment.getTag())){
				LoyaltyCustomerEditFragmentScreen prePrintedLoyaltyCustomerNumberFragment = (LoyaltyCustomerEditFragmentScreen)fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
				prePrintedLoyaltyCustomerNumberFragment.setPrePrintedLoyaltyId(loyaltyId);
			}
			else {
				CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) fragmentManager.findFragmentByTag("CustomerEditFragment");
				customerEditFragmentScreen.onPrePrintedLoyaltyCardReceived(loyaltyId);
			}
		}
	}

	/**
	 * Passes a referral loyalty ID, or a chosen loyalty program with its list position, to the
	 * customer edit screen.
	 */
	@Override
	public void onReferralLoyaltyCustomerReceived(String loyaltyId,
			boolean isSingleChoice) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) {
			CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen)fragmentManager.findFragmentByTag("CustomerEditFragment");
			customerEditFragmentScreen.setReferralLoyaltyId(loyaltyId);
		}
	}

	@Override
	public void onProgramLoyaltyListReceived(LoyaltySetupIQ loyalty,
			boolean isSingleChoice, int position) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) {
			CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen)fragmentManager.findFragmentByTag("CustomerEditFragment");
			customerEditFragmentScreen.setProgramLoyaltyObject(loyalty,position);
		}
	}

	/**
	 * Acts only while customer edit is current. The tax code goes to the contact screen if one is
	 * found, and otherwise to the address screen along with the right-side flag.
	 */
	@Override
	public void onAddressTaxCodeReceived(boolean isNewCustomer,boolean rightSideNEEDTOUPDATE,TaxCode taxCode) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null && rightCurrentFragment != null && "CustomerEditFragment".equals(rightCurrentFragment.getTag())){
		CustomerContactFragmentScreen customerContactFragmentScreen = (CustomerContactFragmentScreen) fragmentManager.findFragmentByTag("CustomerContact");
		if(customerContactFragmentScreen != null){
			customerContactFragmentScreen.onSaleTaxCodeReceived(taxCode);
		}
		else {
			CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) fragmentManager.findFragmentByTag("CustomerAddress");
			customerAddressFragmentScreen.onTaxCodeReceived(taxCode, rightSideNEEDTOUPDATE);
		}
	}
	}

	
	/**
	 * Passes the chosen gender to the loyalty customer registration screen.
	 */
	@Override
	public void onGenderDataReceived(boolean isOnRightSide,String gender) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) {
			LoyaltyCustomerEditFragmentScreen customerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
			customerEditFragmentScreen.setGender(gender);
		}
	}

	
	/**
	 * Opens loyalty point information on the right, passing loyaltyKey under "LoyaltyId".
	 */
	@Override
	public void OnLoyaltyPointInfo(String custKey,String loyaltyKey) {
		fragment = new LoyaltyPointInformationFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction
		.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out,
				R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("LoyaltyId", loyaltyKey);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment,fragment, "LoyaltyPointInformationFragment");
		transaction.addToBackStack(null);
		transaction.commit();
}

	
	/**
	 * Passes the customer key to sale edit as if it were a scanned loyalty card number.
	 */
	@Override
	public void onEditLoyaltyCustomerClick(String customerKey) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null){
			SaleEditTransaction saleEditTransaction =  (SaleEditTransaction)fragmentManager.findFragmentByTag("SaleEditTransaction");
			saleEditTransaction.onReceiveLoyaltyCardNumber(customerKey);
		}
	}

	/**
	 * Opens the pre-printed loyalty picker on the right for a new customer.
	 */
	@Override
	public void onLoyaltyIdRowClick() {
		Fragment fragment3 = new PrePrintedLoyaltyFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out,
				R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", true);
		fragment3.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment3,"PrePrintedLoyaltyFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Opens the loyalty program chooser on the chosen side. cardNumber becomes the
	 * "loyalityProgramSelectedPosition" to preselect.
	 */
	@Override
	public void onLoyaltyProgramRowClick(boolean isNewCustomer,boolean isOnRightSide, int cardNumber) {
		Fragment fragment1 = new LoyaltyProgramChooseFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,R.animator.card_flip_right_out,
				R.animator.card_flip_left_in,R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putString("fromWhichScreen", "CustomerScreen");
		bundle.putInt("loyalityProgramSelectedPosition", cardNumber);
		fragment1.setArguments(bundle);
		if(isOnRightSide)
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment1,"LoyaltyProgramChooseFragment");
		else
			transaction.replace(R.id.product_item_Fragment_addProducts, fragment1,"LoyaltyProgramChooseFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Opens the referral customer list for the program key, which arrives in the parameter named
	 * customerKey.
	 */
	@Override
	public void onLoyaltyReferralRowClick(boolean isNewCustomer,boolean isOnRightSide, String customerKey) {

		Fragment fragment2 = new CustomerHashLoyaltyListFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out,
				R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("fromWhichScreen", "CustomerScreen");
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putString("LoyaltyProgramKey",customerKey);
		fragment2.setArguments(bundle);
		if(isOnRightSide)
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment2,"CustomerHashLoyaltyListFragment");
		else
			transaction.replace(R.id.product_item_Fragment_addProducts, fragment2,"CustomerHashLoyaltyListFragment");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onSaleTaxCodeRowClick(boolean isNewCustomer,boolean rightSideNEEDTOUPDATE, boolean isNewAddress,String currentAddressKey) {
		fragment = new  TaxCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		// TRANSIT_NONE clears any standard transition, so only the custom animations below apply.
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		if(rightSideNEEDTOUPDATE){
			transaction.replace(R.id.cust_sales_items_edit_Fragment,fragment);
		}
		else{
			transaction.replace(R.id.product_item_Fragment_addProducts,fragment);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putBoolean("IsFromSaleTaxCode", isNewAddress);
		bundle.putBoolean("IsFromCustomerAddress", true);
		bundle.putString("TaxCodeKey", currentAddressKey);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Sends the same arguments to the same picker as onSaleTaxCodeRowClick. Nothing in the bundle
	 * separates a purchase tax code from a sales one.
	 */
	@Override
	public void onPurchaseTaxCodeRowClick(boolean isNewCustomer,boolean rightSideNEEDTOUPDATE, boolean isNewAddress,String currentAddressKey) {
		fragment = new  TaxCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		if(rightSideNEEDTOUPDATE){
			transaction.replace(R.id.cust_sales_items_edit_Fragment,fragment);
		}
		else{
			transaction.replace(R.id.product_item_Fragment_addProducts,fragment);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putBoolean("IsFromSaleTaxCode", isNewAddress);
		bundle.putBoolean("IsFromCustomerAddress", true);
		bundle.putString("TaxCodeKey", currentAddressKey);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Replaces the middle details screen with a map of the given address, and adds the step to the
	 * back stack so popping it restores the details screen.
	 */
	@Override
	public void onCustomerLocationClick(boolean isOnRightScreen, boolean isNewCustomer, String address) {
		fragment = new FulfillmentMapFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("Address", address);
		fragment.setArguments(bundle);
		transaction.replace(R.id.product_history_Fragment, fragment, "FulfillmentMapFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Pops one back stack entry. The pop is queued, not done at once.
	 */
	@Override
	public void onBackBtnClick() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Pops the contact editor first, then hands the updated list to the screen tagged
	 * "CustomerContactList".
	 */
	@Override
	public void onContactReceived(boolean isNewCustomer, ArrayList<CustomerContact> customerContactList, int contactRowNumber, boolean isPopEnable) {
		onBackBtnClick();
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null){
			CustomerContactListFragment customerContactListFragment = (CustomerContactListFragment) fragmentManager.findFragmentByTag("CustomerContactList");
			customerContactListFragment.updateContactList(customerContactList);
		}
	}

	/*************************************	Customer Fragment	***************************************/

	@Override
	public void onLoyaltyCustomerListUpdate(String loyaltyCustomerID) {
		// Passes a loyalty customer ID from the list to sale edit as a loyalty card number.
		Mylog.i("ProductTrxActivity", "LoyaltyId="+loyaltyCustomerID);
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			SaleEditTransaction saleEditFrag = (SaleEditTransaction)fragMgr.findFragmentByTag("SaleEditTransaction");
			saleEditFrag.onReceiveLoyaltyCardNumber(loyaltyCustomerID);
		}
	}

	/**
	 * Same map view as the three-argument overload, taking a latitude/longitude string as the
	 * address.
	 */
	@Override
	public void onCustomerLocationClick(String customerLatLong) {
		fragment = new FulfillmentMapFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out);
			Bundle args = new Bundle();
			args.putString("Address", customerLatLong);
			fragment.setArguments(args);
			// Replace the content of the container with the new fragment
			transaction.replace(R.id.product_history_Fragment, fragment, "FulfillmentMapFragment");
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
	}

	/*************************************	Customer Fragment	***************************************/


	@Override
	public void onGenderRowClick(boolean isNewCustomer, String selectedGender) {
		// Opens the gender picker on the right. It reuses the tag "LoyaltyProgramChooseFragment",
		// the same tag the loyalty program chooser uses.
		GenderFragment fragment = new GenderFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out);
			Bundle args = new Bundle();
			args.putBoolean("IsNewCustomer", isNewCustomer);
			args.putString("Gender", selectedGender);//gender
			fragment.setArguments(args);
			// Replace the content of the container with the new fragment
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "LoyaltyProgramChooseFragment");
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
	}

	/**
	 * Passes a chosen user-defined valid value to the customer user-defined-fields screen tagged
	 * "CustomerUDF".
	 */
	@Override
	public void onValidValuesReceived(String customerKey, String validValue, boolean isNewCustomer) {
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			CustomerUDFFragment customerUDFFragment = (CustomerUDFFragment)fragMgr.findFragmentByTag("CustomerUDF");
			customerUDFFragment.onValidValueReceived(customerKey, validValue);
		}
	}

	/**
	 * Passes the edited user-defined field list back to the customer edit screen.
	 */
	@Override
	public void onUDFReceived(boolean isNewCustomer, ArrayList<CustomerUdf> arrListCustUDF) {
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen)fragMgr.findFragmentByTag("CustomerEditFragment");
			customerEditFrag.onUDFReceived(arrListCustUDF);
		}
	}

	/*************************************	Contact Address	Fragment	********************************************/
	@Override
	public void onAddressReceived(boolean isShippingAddressRequired,int addressType,CustomerAddress customerAddress,int listItemPosition,boolean isOnRightSide) {
		// A form on the right sends the address straight to customer edit. One on the left updates
		// the matching row of the address list tagged "AddressList".
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			if(isOnRightSide)
				{
				CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen)fragMgr.findFragmentByTag("CustomerEditFragment");
				customerEditFrag.onAddressReceived(isShippingAddressRequired, addressType,customerAddress);
				}
			else
				{
				CustomerAddressListFragment customerAddressListFrag = (CustomerAddressListFragment)fragMgr.findFragmentByTag("AddressList");
				customerAddressListFrag.setCustomerAddress(customerAddress,addressType,listItemPosition);
				}
		}
	}

	
	@Override
	public void onBillingShippingAddressArrayListReceived(
			boolean isShippingAddressRequired, int addressArrayListType,
			ArrayList<CustomerAddress> arrListCustomerAddress) {
		// Passes a full billing or shipping list to customer edit, if it is present. Nothing is
		// delivered when it is not.
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen)fragMgr.findFragmentByTag("CustomerEditFragment");
			if (customerEditFrag!=null) {
				customerEditFrag.onBillingShippingAddressArrayReceived(isShippingAddressRequired, addressArrayListType,arrListCustomerAddress );
			}
		}
	}

	@Override
	public void onContactReceived(boolean isShippingAddressRequired,CustomerContact customerContact,int listItemPosition,boolean isOnRightSide) {
		// Right-side contact edits go to customer edit. Left-side edits update the row at
		// listItemPosition in the list tagged "ContactList".
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			if(isOnRightSide)
				{
				CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen)fragMgr.findFragmentByTag("CustomerEditFragment");
				customerEditFrag.onContactReceived(isShippingAddressRequired, customerContact);
				}
			else
				{
					CustomerContactListFragment customerContactListFrag = (CustomerContactListFragment)fragMgr.findFragmentByTag("ContactList");
					customerContactListFrag.setCustomerContact(customerContact,listItemPosition);
				}
		}
	
	}

	/*************************************	Contact Address	Fragment	********************************************/


	@Override
	public void onContactArrayListReceived(boolean isContactRequired, ArrayList<CustomerContact> customerContactList) {
		// Passes the whole contact list back to customer edit, if it is present.
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen) fragMgr.findFragmentByTag("CustomerEditFragment");
			if (customerEditFrag!=null) {
				customerEditFrag.onContactArrayListReceived(isContactRequired, customerContactList);
			}
		}
	}

	@Override
	public void OnCustomerValidValueClicked(String userDefinedDetailKey,String userDefinedValidValueKey, boolean isNewCustomer,boolean isOnRightSide) {

		// Opens the valid-values chooser for a user-defined field on the side that holds the
		// customer form.
		fragment = new CustomerValidValuesFragment();

		// Start a new FragmentTransaction
		FragmentManager FragmentManager = getFragmentManager();
		transaction = FragmentManager.beginTransaction();

		// Transaction animation
		transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

		Bundle args = new Bundle();
		args.putBoolean("IsNewCustomer", isNewCustomer);
		args.putString("UserDefinedDetailKey", userDefinedDetailKey);
		args.putString("UserDefinedValidValueKey", userDefinedValidValueKey);
		fragment.setArguments(args);

		// Replace the content of the container with the new fragment
		if(isOnRightSide)
            transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "CustomerValidValuesFragment");
		else
            transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "CustomerValidValuesFragment");
		transaction.addToBackStack(null);
		
		// Commit the transaction
		transaction.commit();
	}

	@Override
	public void onContactRowClick(boolean isNewCustomer, boolean isOnRightSide,ArrayList<CustomerContact> customerContactList,String customerId) {

		// Opens the contact list on the side of the calling form under the tag "ContactList", the
		// tag the left-side branch of onContactReceived looks up.
		fragment = new CustomerContactListFragment();

		// Start a new FragmentTransaction
		FragmentManager FragmentManager = getFragmentManager();
		transaction = FragmentManager.beginTransaction();

		// Transaction animation
		transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

		Bundle args = new Bundle();
		args.putBoolean("IsNewCustomer", isNewCustomer);
		args.putString("CustomerKey", customerId);
		args.putBoolean("IsOnRightSide", isOnRightSide);
        args.putParcelableArrayList("ContactArrayList", customerContactList);
		fragment.setArguments(args);

		// Replace the content of the container with the new fragment
		if(isOnRightSide)
            transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "ContactList");
		else
            transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "ContactList");

		transaction.addToBackStack(null);
		// Commit the transaction
		transaction.commit();
	}

	@Override
	public void onContactListItemClick(boolean isNewCustomer,boolean isOnRightSide, CustomerContact customerContact, int position,boolean isFromCustomerEdit,String customerKey,ArrayList<CustomerContact> customerContactList) {
	
	// Opens one contact for editing. "ListItemPosition" is returned with the result, so the list
	// can update that row.
	fragment = new CustomerContactFragmentScreen();

	// Start a new FragmentTransaction
	FragmentManager FragmentManager = getFragmentManager();
	transaction = FragmentManager.beginTransaction();

	// Transaction animation
	transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
	transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

	Bundle args = new Bundle();
	args.putBoolean("IsNewCustomer", isNewCustomer);
	args.putBoolean("IsOnRightSide", isOnRightSide);
	args.putString("CustomerId", customerKey);
	args.putParcelable("CustomerContact", customerContact);
	args.putBoolean("IsFromCustomerEdit", isFromCustomerEdit);
	args.putInt("ListItemPosition", position);
    args.putParcelableArrayList("ContactArrayList", customerContactList);
    fragment.setArguments(args);

	// Replace the content of the container with the new fragment
	if(isOnRightSide)
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "CustomerContact");
	else
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "CustomerContact");
	transaction.addToBackStack(null);
	// Commit the transaction
	transaction.commit();
	}

	@Override
	public void onAddressRowClick(boolean isNewCustomer,boolean isOnRightSide,int addressType, CustomerAddress customerAddress, boolean isShippingAddressRequired ,int listItemPosition,boolean isFromCustomerEdit,String customerKey,ArrayList<CustomerAddress> customerAddressList) {
	// Opens one address for editing under the tag "CustomerAddress", which country, state and tax
	// code results look up.
	fragment = new CustomerAddressFragmentScreen();

	// Start a new FragmentTransaction
	FragmentManager FragmentManager = getFragmentManager();
	transaction = FragmentManager.beginTransaction();

	// Transaction animation
	transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
	transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

	Bundle args = new Bundle();
	args.putBoolean("IsNewCustomer", isNewCustomer);
	args.putString("CustomerKey", customerKey);
	args.putBoolean("IsFromCustomerEdit", isFromCustomerEdit);
	args.putInt("ListItemPosition", listItemPosition);
	args.putBoolean("IsShippingAddressRequired", isShippingAddressRequired);
	args.putInt("AddressType", addressType);
	args.putParcelable("CustomerAddress", customerAddress);
    args.putParcelableArrayList("AddressArrayList", customerAddressList);
    args.putBoolean("IsOnRightSide", isOnRightSide);
    fragment.setArguments(args);

	// Replace the content of the container with the new fragment
	if(isOnRightSide )
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "CustomerAddress");
	else
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "CustomerAddress");

	transaction.addToBackStack(null);
	// Commit the transaction
	transaction.commit();
	}

	//BILLING SHIPPING ADDRESS CLICK
	@Override
	public void onBillingShippingAddressRowClick(boolean isNewCustomer,boolean isOnRightSide,int addressType,boolean isShippingAddressRequired,ArrayList<CustomerAddress> arrayListCustomer,String customerKey) {

			// Opens the billing or shipping address list under the tag "AddressList", which
			// receives edited addresses on the left side.
			fragment = new CustomerAddressListFragment();

			// Start a new FragmentTransaction
			FragmentManager FragmentManager = getFragmentManager();
			transaction = FragmentManager.beginTransaction();

			// Transaction animation
			transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
			transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

			Bundle args = new Bundle();
			args.putBoolean("IsNewCustomer", isNewCustomer);
			args.putString("CustomerKey", customerKey);
			args.putBoolean("IsShippingAddressRequired",isShippingAddressRequired);
			args.putInt("AddressType", addressType);
            args.putParcelableArrayList("AddressArrayList", arrayListCustomer);
            args.putBoolean("IsOnRightSide", isOnRightSide);
            fragment.setArguments(args);

			// Replace the content of the container with the new fragment
			if(isOnRightSide )
                transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "AddressList");
			else
                transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "AddressList");


			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
	}

	@Override
	public void onUdfRowClick(boolean isNewCustomer, boolean isOnRightSide,	ArrayList<CustomerUdf> customerUDFList) {

		// Opens the customer user-defined fields screen under the tag "CustomerUDF".
		fragment = new CustomerUDFFragment();

		// Start a new FragmentTransaction
		FragmentManager FragmentManager = getFragmentManager();
		transaction = FragmentManager.beginTransaction();

		// Transaction animation
		transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

		Bundle args = new Bundle();
		args.putBoolean("IsNewCustomer", isNewCustomer);
        args.putParcelableArrayList("CustomerUDF", customerUDFList);
        args.putBoolean("IsOnRightSide", isOnRightSide);
        fragment.setArguments(args);

		// Replace the content of the container with the new fragment
		if(isOnRightSide){
            transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "CustomerUDF");
        }else{
            transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "CustomerUDF");
        }
        transaction.addToBackStack(null);
		// Commit the transaction
		transaction.commit();
	}

	/**
	 * PHPAYMENT_SCREEN_REQUEST closes this activity only on RESULT_OK. EOD_SCREEN_REQUEST carries a
	 * new business date.
	 * Other codes and cancelled results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == PHPAYMENT_SCREEN_REQUEST)/* Close this activity on a successful result. */
		{
			if(resultCode == RESULT_OK)
			{
				finish();
			}
		}
		else if(requestCode == EOD_SCREEN_REQUEST)/* Start :: update business date. */
		{
			if(resultCode == RESULT_OK)
			{
				if(data !=null){
					
					// The new date replaces the field, so later bundles carry it, and the details
					// screen is told to show it if it exists.
					businessDate = data.getStringExtra("BusinessDate");

					FragmentManager fragMgr = getFragmentManager();
					if (fragMgr != null) {
						PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen)fragMgr.findFragmentByTag("ProductDetailsFragment");
						if (purchaseProductDetailsScreen != null) {
							purchaseProductDetailsScreen.invalidateBusinessDate(businessDate);
						}
					}
				}
			}
		}/* End :: update business date. */
		
	}

	/**
	 * Fast-scan add for a barcode-mask result, with the same checks as onFastScanningModeAddItem.
	 * productKey here holds the scanned code, and fallbacks open the edit screen with the mask
	 * flag set to true. A direct add passes the whole mask model, so the decoded details go into
	 * the line.
	 */
	private void updateUIInFastScanningMode(BarcodeObjectFetchedModel barcodeMaskDetail, String productKey, boolean isFromScanActivity){
		
		int allowedFastScanningTransaction = CommonMethods.isAllowedFastScanningTransaction(this, trxType, barcodeMaskDetail.getInvProduct().getProductKey());
		if (allowedFastScanningTransaction == 0) 
		{
			InvProductDBHelper productDBHelper = new InvProductDBHelper();
			productDBHelper.open();
			boolean isSalesPersonWarnMsgNeeded = productDBHelper.isSalesPersonWarnMsgPerTrxItem();
			boolean isSalesPersonOnLine = productDBHelper.isSalesPersonMandatoryPerTrxItem();
			productDBHelper.close();
			PhTransactionValidation phTransactionValidation = new PhTransactionValidation(this, null);
			
			AddProductTransactionDBHelper productTransactionDBHelper = new AddProductTransactionDBHelper();
			productTransactionDBHelper.open();
			ArrayList<AttributeList> attributeLists = productTransactionDBHelper.getLineAttributeList(trxType);
			productTransactionDBHelper.close();

			String attributeErrorMsg[] = phTransactionValidation.getLineAttributeValidation(attributeLists, trxType);
			LbrUser lbrUser=IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
			// Missing line attributes, or a required sales person that is not set, open the edit
			// screen instead of adding.
			if(!attributeErrorMsg[0].equals(""))
			{
				onProductListItemClick(productKey, true);

			}
			else
			if(isSalesPersonOnLine && lbrUser==null){

				onProductListItemClick(productKey, true);

			}
			else if(barcodeMaskDetail.getInvProduct().getIsOpenPrice() == 1 && barcodeMaskDetail.getInvProduct().getMaximumOpenPrice() != 0 && barcodeMaskDetail.getInvProduct().getPrice()>barcodeMaskDetail.getInvProduct().getMaximumOpenPrice())
			{
				
				String messagePopUp;
				if (IvendPOSApp.isCustomTextNeeded) {
					if(IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError")
							&& IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null)
					{
						messagePopUp = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"), IvendPOSApp.getSingletonObject().getCurrencySymbol()+barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
					}
					else
					{
						messagePopUp  = String.format(this.getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol()+barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
					}
				} 
				else
				{
					messagePopUp  = String.format(this.getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol()+barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
				}
				
				// Marks the mask details as available, so the dialog's OK opens the edit screen
				// with the mask flag set.
				productKeyDialog = productKey;
		        isBarcodeMaskDetAvailDialog = true;
		        isFromSerialBatchDialog = false;
		        serialBatchNumDialog = null;
		        barcodeMaskDetailDialog = barcodeMaskDetail;
		        isFromScanActivityDialog = isFromScanActivity;
		        
		        invProductDialog = barcodeMaskDetail.getInvProduct();
				whichAlertDialog = "MaximumOpenPrice";
				customDialogClass = new CustomDialogForConflictClass(this);
				customDialogClass.show();
				customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
				customDialogClass.getUserInputEditText().setVisibility(View.GONE);
				customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
				customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
				customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
				customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
				customDialogClass.setDialogMessage(messagePopUp);
			}
			else if (isSalesPersonWarnMsgNeeded && lbrUser==null) {
				// The no-sales-person dialog keeps the mask model, so Continue adds it with the
				// addFastScanningProductData overload that takes mask details.
				showNoSalesPersonSelDialog(productKey, barcodeMaskDetail.getInvProduct(), true, barcodeMaskDetail, false, null, isFromScanActivity);

			}
			else{
				FastScanningModeItemCalculation fastScanModeItemCalculation = new FastScanningModeItemCalculation(this);
				fastScanModeItemCalculation.addFastScanningProductData(barcodeMaskDetail, trxType);
				CommonMethods.setQuantityArray();

				// Update the sale list after adding the item in fast scanning mode.
				FragmentManager fragMgr = getFragmentManager();
				if (fragMgr != null) {
					PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen)fragMgr.findFragmentByTag("ProductDetailsFragment");
					purchaseProductDetailsScreen.invalidateSaleListView();
				}
			}
		}
		else if(allowedFastScanningTransaction == 2)
		{
			onProductListItemClick(productKey, true);
		}
		else
		{
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
		}
	}

    /**
     * Opens ProductItemEditFragment on the right to add a new line. "IsSerialBatchAvail" and
     * "SerialBatchNo" fill in a scanned serial or batch. The panels slide only when no scanned
     * item is showing yet, and any sale or customer edit icon is cleared.
     */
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
        bundle1.putBoolean("IsFromEdit", false);
        bundle1.putBoolean("IsSerialBatchAvail", isSerialBatchAvail);
        bundle1.putString("SerialBatchNo", serialBatchNo);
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

    /**
     * Connection callbacks from the Bluetooth card reader only write a log line.
     */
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

    /**
     * A swiped card is passed on only while sale edit is showing. At any other time the swipe is
     * logged and dropped.
     */
    @Override
    public void onReceiveData(SwipeCardDetail cardMsg) {

        Mylog.i("SaleSwipeCardDetail", cardMsg.getTrack1Data() + ">>>>" + cardMsg);
        if (isSalesEditScreenOn) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                SaleEditTransaction saleEditTransaction = (SaleEditTransaction) fm.findFragmentByTag("SaleEditTransaction");
                saleEditTransaction.onReceiveDataIdtechBluetooth(cardMsg);
            }
        }
    }

    /**
     * Fast-scan add for a product match. The parameters hide the dialog fields of the same name,
     * and the "this." assignments below copy them into those fields. A serial or batch flag adds
     * with the detail number, and otherwise by product key. Result 2 from
     * isAllowedFastScanningTransaction opens the edit screen, and other non-zero results show the
     * quantity-required alert.
     */
    private void updateUIInFastScanningMode(InvProduct invProductDialog, boolean isFromSerialBatchDialog, String serialBatchNumDialog, boolean isFromScanActivityDialog) {
        switch (CommonMethods.isAllowedFastScanningTransaction(ProductTransactionActivity.this, trxType, invProductDialog.getProductKey())) {

            case 0:

                InvProductDBHelper invProductDB = new InvProductDBHelper();
                invProductDB.open();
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


                // Fallbacks pass false for the mask flag, because this path comes from a product
                // lookup, not a barcode mask.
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
                    FastScanningModeItemCalculation itemCalculation = new FastScanningModeItemCalculation(ProductTransactionActivity.this);
                    if (isFromSerialBatchDialog) {
                        itemCalculation.addFastScanningProductData(invProductDialog, trxType, serialBatchNumDialog);
                    } else {
                        itemCalculation.addFastScanningProductData(invProductDialog.getProductKey(), trxType);
                    }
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
     * True when a cart line has the same product key (case ignored) and the same non-empty serial
     * or batch number (case kept). Example: a line with key "P1" and serial "A7" makes ("p1",
     * "A7") true and ("P1", "a7") false. An empty cart returns false.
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
     * Lets the user choose among products that share a barcode. A chosen serial-tracked product
     * whose serial is already in the cart shows an error. An untracked product is added or opened
     * as a normal scan. A serial or batch scan keeps its detail number. Any other case opens the
     * edit screen.
     */
    private void chooseDuplicateSerialProductAlert(final BarcodeScanResult barcodeScanResult, final String barcodeDetail, final boolean isFastScanningAllowed, final boolean isFromScanActivity) {
        final ArrayList<InvProduct> invProductArrayList = barcodeScanResult.getProductArrayList();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null, false);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Button cancelButton = (Button) dialog.findViewById(R.id.closeButton);
        ListView mPaymentListView = (ListView) dialog.findViewById(R.id.paymentDetaillist);

        mPaymentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                dialog.dismiss();

                // The duplicate check applies only when the scan was a serial scan of a
                // serial-tracked product. A batch scan can add the same batch again.
                if (invProductArrayList.get(position).getIsSerialTracked() == 1 && barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue() && isSerialAlreadyAdded(invProductArrayList.get(position).getProductKey(), invProductArrayList.get(position).getProductDetailNumber())) {

                    String strErrorMsg = CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, barcodeDetail, ProductTransactionActivity.this);
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError", strErrorMsg);

                } else if (invProductArrayList.get(position).getIsSerialTracked() != 1 && invProductArrayList.get(position).getIsBatchTracked() != 1) {

                    if (isFastScanningAllowed) {

                        if (invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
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

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The body is empty, so no email is sent from this screen.
     */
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

        if (!isSocketScannedItemAlreadyVisible) {
            onFragmentTransition();
        }
        isItemEditFragmentVisible = true;
        isSocketScannedItemAlreadyVisible = true;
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

    /**
     * The panels slide only for an update. The coupon list in the middle is always redrawn, and so
     * is the left coupon list when it is the left fragment.
     */
    @Override
    public void onCouponSaveClick(boolean isUpdate) {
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
            purchaseProductDetailsScreen.invalidateCouponListView();

            if(leftCurrentFragment.getTag().trim().equals("CouponListFragment")){
                CouponListSelectionFragment couponListSelectionFragment = (CouponListSelectionFragment) fragmentManager
                        .findFragmentByTag("CouponListFragment");
                couponListSelectionFragment.updateItemQty();
            }
        }
    }

    /**
     * Closes the coupon screen and clears every right-screen flag, as onCancelledClick does for
     * items.
     */
    @Override
    public void onAddCouponCancel() {
        onFragmentTransition();
        isSocketScannedItemAlreadyVisible = false;
        isItemEditScreenVisible = false;
        isSalesEditScreenOn =false;
        isCustomerEditScreenOn=false;

    }

    /**
     * The back key does not change what happens here; the event goes on to the superclass
     * unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * When the app was sent to the background earlier, restarting sends the user to the login
     * screen through CommonMethods.
     */
    @Override
    protected void onRestart() {

        super.onRestart();

        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(ProductTransactionActivity.this);
        }

    }

    /**
     * Releases the scanner, card reader and receivers before calling super. The socket receiver is
     * unregistered only when its preference is on, and that matches how onResume registered it.
     * The preference must not change while the screen is paused, or the register and unregister
     * calls fall out of step.
     */
    @Override
    protected void onPause() {
        if (mPop != null) {
            mPop.disconnectMpop();
        }
        releaseBarCodeReceiver();

        releaseStateReceiver();

        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {

            if (notifyDataReceiver != null) {
                unregisterReceiver(notifyDataReceiver);
            }
            IvendPOSApp.getSingletonObject().decreaseViewCount();
        }

        // Marks that the app went to the background, so onRestart knows to show the login screen.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        if (integrateIdTechBluetooth != null)
            integrateIdTechBluetooth.onDestroy();

        super.onPause();
    }

    /**
     * Reconnects the input devices enabled in preferences. Registering the socket receiver also
     * increases the app's view count, which onPause decreases.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if(AppSharedPreferences.getBoolean("IsmPOPActive", false))
        {
            if(AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false)) {
                mPop = new Mpop(this);
                mPop.setUpMpop();
                mPop.connectingDevice();
            }
        }

        // Cleared here and set true again when the window gains focus in onWindowFocusChanged.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        if (AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            isItemEditFragmentVisible = true;
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            intentFilter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, intentFilter);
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

    /**
     * Losing focus because of the power or home button also sets the background flag, because
     * onPause may not be reached in the same way.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // Focus is lost when the power or home button is pressed.
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    private void releaseBarCodeReceiver() {
        if (null != m_BarCodeReceiver) {
            this.unregisterReceiver(m_BarCodeReceiver);
            m_BarCodeReceiver = null;
        }
    }

    /**
     * Converts a received barcode to chars and sends it through onDataArrived, the same path used
     * by socket scans.
     */
    @Override
    public void onBarCodeReceived(String barCode) {

        Mylog.e("ProductTransaction", "onBarCodeReceived :" +barCode);
        char[] data = barCode.toCharArray();
        if (data != null) {
            onDataArrived(data);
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

    @Override
    public boolean onKeyUp(int keyDownCode, KeyEvent event) {
        // Runs for every key release, so each key's character is appended, including control
        // characters from the scanner. Only the terminating key code, in queue scan mode, sends
        // the text on.
        Mylog.e("onKeyUp", "onKeyUp" + event.getKeyCode());
        KeyEvent.keyCodeToString(keyDownCode);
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
            // SaleEditTransaction fragment is shown. Otherwise the scan is dropped, so it does not
            // come before the next one. The terminating key's own character is already appended,
            // and trim() drops it when it is at or below U+0020.
            if (keyDownCode == 20 && !extKeyBarcode.equals("") && saleEditTransactionFragmentScreen==null) {
                char[] data = extKeyBarcode.trim().toCharArray();
                onDataArrived(data);
                extKeyBarcode = "";
            } else if (keyDownCode == 20) {
                extKeyBarcode = "";
            }
        } else {
            // Outside the queue scan mode keys are no scan, so none is kept for a later one.
            extKeyBarcode = "";
        }
        return super.onKeyUp(keyDownCode, event);
    }

    /**
     * Pops all back stack entries, undoing every step added with addToBackStack. Left-panel mode
     * switches were not added to the back stack, so they stay. leftCurrentFragment is set to null,
     * so tag-based refreshes skip the left panel until a mode button sets it again.
     */
    @Override
    public void onProductButtonClickOnToolBar() {

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            leftCurrentFragment = null;
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onUDFRowClick(ArrayList<CustomerUdf> udfData) {

        // Opens the product user-defined fields screen in the left panel and adds the step to the
        // back stack.
        ProductUDFFragment udfFragment = new ProductUDFFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle argValues = new Bundle();
        argValues.putParcelableArrayList("ProductUDF", udfData);
        argValues.putString("TransactionType", trxType);
        udfFragment.setArguments(argValues);
        transaction.replace(R.id.product_item_Fragment_addProducts, udfFragment, "ProductUDFFragment");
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
     * The empty body without a call to super means the system back press neither finishes this
     * activity nor pops the fragment back stack. Screens close through their own back buttons,
     * which call onBackBtnClick.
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
        // True once validateTransaction has started a validation task.
        // changeCustomerFromBarcodeScan then allows a customer change only when the current
        // customer is the store's own customer.
        return isTransactionValidated;
    }

    /**
     * This method is used to check weather the customer is allowed to be changed by a barcode scan.
     *
     * @param currentSelectedCustomer object of currentSelectedCustomer
     */
    private void changeCustomerFromBarcodeScan(CusCustomer currentSelectedCustomer) {

        // Decides whether a scanned customer may replace the current one. For a Special Order or
        // layaway transaction whose current customer is not tax-free, the change is refused once
        // items exist. With no items, the new customer is run through the Special Order or layaway
        // rules. Otherwise the change is refused when a coupon is applied, the current customer is
        // tax-free, or this is a server preview. Quotation previews and validated transactions
        // allow it only from the store's own customer.
        boolean canChangeCustomer = false;
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxTransaction != null) {
            CustomerFragmentDbHelper customerFragmentDatabase;
            customerFragmentDatabase = new CustomerFragmentDbHelper();
            customerFragmentDatabase.open();
            // The tax-free flag belongs to the current customer, not the scanned one, and decides
            // which set of rules applies.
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
                        // Validation passes only when the first element is empty. A failure shows
                        // the alert and leaves the customer unchanged.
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
                    if (!(IvendPOSApp.getSingletonObject().getCustomerKey()).equalsIgnoreCase(rtlStoreCustomerKey)) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.Customer_CustomerSelectionError, "Customer_CustomerSelectionError", null);
                    } else {
                        canChangeCustomer = true;
                    }
                } else {

                    // Before validation any customer can be chosen. After it, only a transaction
                    // still on the store's own customer can take a named one.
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
        // Stores the new customer key, shows "First Last" in the details screen, and refreshes the
        // coupon list quantities when the coupon list is on the left.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            custName = currentSelectedCustomer.getFirstName();
            custName = custName + " " + currentSelectedCustomer.getLastName();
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
