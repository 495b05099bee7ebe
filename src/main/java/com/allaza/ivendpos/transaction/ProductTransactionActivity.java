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

/**
 * Hosts three side-by-side panels: product entry on the left, the transaction in the middle and
 * edit screens on the right. They add up to 140% of the screen width, so one side panel is always
 * pushed off-screen by a negative margin on the container.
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
    static final int EOD_SCREEN_REQUEST = 105;
    private static final int PHPAYMENT_SCREEN_REQUEST = 5;
	private static final String TAG = "ProductTransaction";
	protected boolean mBound = false;

    private Mpop mPop;

	private String trxType, posCode, businessDate, userName, custName, prevSelectedActivity,transactionID,transactionReferenceKey,iVendTrxKey;
    /**
     * -1 means the "IsSuspended" extra was not supplied. It is passed on unchanged to the
     * transaction fragment.
     */
    private int isSuspended=-1;
	private boolean isItemEditFragmentVisible=false, isSocketScannedItemAlreadyVisible=false,
            isItemEditScreenVisible=false, isTransactionValidated = false;
    private boolean isSalesEditScreenOn = false, isCustomerEditScreenOn = false;
    private boolean isTotalClicked;
    private FragmentTransaction transaction;
    /**
     * Starts as an empty placeholder and is replaced by the fragment placed in the left panel. In
     * an add mode outside 0..3 it becomes null.
     */
    private Fragment leftCurrentFragment = new Fragment();
    private Fragment rightCurrentFragment = new Fragment();

    private Fragment fragment;
    private View mLayout, leftFragment, trxFragment, rightFragment;

	private IntegrateBluetoothIdtech integrateIdTechBluetooth;
    private Fragment leftFragmentTrackOnCustomerFragment;
    private NotifyDataBroadcastReceiver notifyDataReceiver;
    private BarCodeReceiver m_BarCodeReceiver = null;
    private StateReceiver m_StateReceiver = null;
    private String extKeyBarcode = "";

    // State kept for the conflict dialog
    private CustomDialogForConflictClass customDialogClass;
    private String whichAlertDialog;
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
    private double discountTotalDialog;
    private double subTotalDialog;
    private double taxTotalDialog;
    private double totalDialog;

    public static boolean isCollapsed() {
        return isCollapsed;
    }

    public static void setIsCollapsed(boolean isCollapsed) {
        ProductTransactionActivity.isCollapsed = isCollapsed;
    }

    /**
     * Static, so the collapse state is shared by every instance of this activity and outlives it.
     * onCreate reads it back from the saved bundle only when the "isCollapsed" key is present.
     */
    private static boolean isCollapsed = false;
    private static final TimeInterpolator sCollapseInterpolator = new DecelerateInterpolator(2.5f);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.products_activity_main_fragment_screen);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;

        findViewById();

        // Left panel
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams((deviceWidth*40)/100, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Middle panel
        LinearLayout.LayoutParams layoutParamsMid = new LinearLayout.LayoutParams((deviceWidth*60)/100, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Right panel
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams((deviceWidth*40)/100, LinearLayout.LayoutParams.MATCH_PARENT, 0);

        // Widths are integer percentages of the display width. For a 1280 px wide display: left
        // 512, middle 768, right 512, so 1792 px in all, which is 512 more than fits.
        leftFragment.setLayoutParams(layoutParamsLeft);
        trxFragment.setLayoutParams(layoutParamsMid);
        rightFragment.setLayoutParams(layoutParamsRight);

        // Missing string extras come back as null. IsSuspended defaults to -1 when absent.
        if (getIntent()!=null) {
			trxType = getIntent().getStringExtra("TransactionType");
			posCode = getIntent().getStringExtra("POSCode");
			businessDate = getIntent().getStringExtra("BusinessDate");
			userName = getIntent().getStringExtra("UserName");
			custName = getIntent().getStringExtra("CustomerName");
			isSuspended = getIntent().getIntExtra("IsSuspended",-1);
			Mylog.i("ProductTrxActivity","isSuspended="+isSuspended);
            prevSelectedActivity = getIntent().getStringExtra("PreviousActivity");
            transactionID = getIntent().getStringExtra("TransactionID");
			iVendTrxKey = getIntent().getStringExtra("iVendTrxKey");
			transactionReferenceKey = getIntent().getStringExtra("TransactionQuotationId");
			Mylog.i(TAG, "TrxType-" + trxType);
		}

        // Restored before setView so the layout is built knowing the saved collapse state.
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey("isCollapsed")){
				isCollapsed = savedInstanceState.getBoolean("isCollapsed");
			}
        }
        // Must run after the intent extras are read, because setView and the fragments it creates
        // use them.
        setView();

		// When the shared transaction is marked in progress (1), a transparent activity is started
		// on top of this one. The panels are set up first so this screen is ready underneath.
		if(IvendPOSApp.getSingletonObject().getTrxTransaction()!=null
				&& IvendPOSApp.getSingletonObject().getTrxTransaction().getIsTrxInProgress() == 1) {
			Intent intent = new Intent(this, CompleteTrxTransparentActivity.class);
			intent.putExtra("PreviousActivity", prevSelectedActivity);
			intent.putExtra("BusinessDate", businessDate);
			startActivity(intent);
		}

        // Starts a Cayan transaction only when Cayan payment is on and Genius mini is off. The
        // amount is passed as the string "0.0".
        if (AppSharedPreferences.getBoolean("CayanPaymentSwitch")
                && !AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
            new CayanRestSoapCall(this, transactionID, "0.0", "STARTTRANSACTION", null, -1, null,
                    false, false).execute();
        }
    }

    private void findViewById() {
        mLayout = (View) findViewById(R.id.l1);
        leftFragment = (View) findViewById(R.id.product_item_Fragment_addProducts);
        trxFragment = (View) findViewById(R.id.product_history_Fragment);
        rightFragment = (View) findViewById(R.id.cust_sales_items_edit_Fragment);
    }

    /**
     * The left panel depends on the transaction type and on the "ProductDefaultAddMode"
     * preference, which defaults to 1. The tag chosen here must match the fragment class chosen in
     * setAddPrdScrFragment. Both methods branch the same way and have to be changed together. For
     * a mode outside 0..3 no left fragment is placed.
     */
    private void setView() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // trxType and, in modes 2 and 3, prevSelectedActivity have methods called on them. The
        // "TransactionType" and "PreviousActivity" extras therefore have to be present.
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
                    // Coming from "PreviewTransactionServer", an order with edit state 2 always
                    // gets the list screen instead of the button or info panel. This reads the
                    // shared transaction, so it has to be set at this point.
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
        // The middle panel is always tagged "ProductDetailsFragment". onSaleEditClicked and
        // onCustomerEditClicked look it up by that tag and cast it to
        // PurchaseProductDetailsScreen.
        transaction.replace(R.id.product_history_Fragment, setPurchasePrdScrFragment(), "ProductDetailsFragment");
        transaction.commit();
    }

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
     * Builds the left fragment for the current add mode. Modes 0 and 1 both use
     * AddProductListFragment. Returns null for any other mode value.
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
        return addPrdScrFragment;
    }

    @Override
    public void onFragmentTransition() {
        if (CommonMethods.isRTL(this)) {
            if(checkOnBackCondition()){
                // ObjectAnimator finds the setter for each property by name ("PanelRight" calls
                // setPanelRight). Renaming those methods stops the animation without a compile
                // error.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelRight", 0, -leftFragment.getWidth()),
                        PropertyValuesHolder.ofInt("Panel2W", trxFragment.getWidth(), 1280)).setDuration(500);
                animator.setInterpolator(sCollapseInterpolator);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelRight", -rightFragment.getWidth(), 0),
                        PropertyValuesHolder.ofInt("Panel2W", 1280, trxFragment.getWidth())).setDuration(500);

                animator.setInterpolator(sCollapseInterpolator);                animator.start();
            }
            isCollapsed = !isCollapsed;

        } else {
            Mylog.i(TAG, "isCollapsed=" + isCollapsed);
            if (isCollapsed) {
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelLeft", -leftFragment.getWidth(), 0),
                        PropertyValuesHolder.ofInt("Panel2W", 1280, trxFragment.getWidth())).setDuration(500);
                animator.setInterpolator(sCollapseInterpolator);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofInt("PanelLeft", 0, -rightFragment.getWidth()),
                        PropertyValuesHolder.ofInt("Panel2W", trxFragment.getWidth(), 1280)).setDuration(500);

                animator.setInterpolator(sCollapseInterpolator);                animator.start();
            }
            isCollapsed = !isCollapsed;
        }
    }

    /**
     * These accessors are called by ObjectAnimator through the property names used in
     * onFragmentTransition and must keep these exact names. mLayout's layout params must be
     * MarginLayoutParams or the cast throws.
     */
    public int getPanelLeft() {
        return ((ViewGroup.MarginLayoutParams) mLayout.getLayoutParams()).leftMargin;
    }

    public void setPanelLeft(int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        lp.leftMargin = margin;
        // The params are assigned again so the margin change triggers a relayout on each animation
        // frame.
        mLayout.setLayoutParams(lp);
    }

    public int getPanelRight() {
        return ((ViewGroup.MarginLayoutParams) mLayout.getLayoutParams()).rightMargin;
    }

    public void setPanelRight(int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout.getLayoutParams();
        lp.rightMargin = margin;
        mLayout.setLayoutParams(lp);
    }

    /**
     * Returns true when the next toggle should collapse. That is when isCollapsed is false in RTL,
     * and when it is true in LTR.
     */
    private boolean checkOnBackCondition() {
        if (CommonMethods.isRTL(this)) {
            return !isCollapsed;
        } else {
            return isCollapsed;
        }
    }


    @Override
    public void onSaleEditClicked(double totalAmt, boolean isAdvanceDeposit) {
        SalesEditCalculation salesEditCalculation = new SalesEditCalculation(this);
        // The amount used for discounts comes from SalesEditCalculation, not from totalAmt, and
        // both are passed to the fragment.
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
        // Only one right-panel screen is marked active at a time. The item-edit and scanned-item
        // flags are cleared whenever sale or customer edit takes over.
        isItemEditFragmentVisible = false;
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
        transaction.commit();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            PurchaseProductDetailsScreen productDetailsScreen = (PurchaseProductDetailsScreen) fragmentManager.findFragmentByTag("ProductDetailsFragment");
            productDetailsScreen.setIconSelected("SalesEdit");
        }
    }
    @Override
    public void onCustomerEditClicked(boolean isFromDrawerPanel, boolean fromTrxItemClick) {
        // If the customer edit screen is already in the right panel, nothing is done. This also
        // keeps the panel from toggling closed again through onFragmentTransition.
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
            // isFromDrawerPanel is passed as "IsNewCustomer" and fromTrxItemClick as
            // "IsOnRightSide".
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
            // Slides the panels so the right panel with the customer screen comes into view.
            onFragmentTransition();
        }
    }

	/**
	 * Forwards a scanned barcode to the activity. It expects a "barcode" byte array extra, decoded
	 * with the platform default charset.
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
	 * Forwards the "state" string extra of a scanner state broadcast to the activity. A missing
	 * extra arrives as null.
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
}
