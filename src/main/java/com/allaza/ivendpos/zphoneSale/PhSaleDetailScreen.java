package com.allaza.ivendpos.zphoneSale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CouponIssuePurchaseAdapter;
import com.allaza.ivendpos.appBase.DBUtils.RxDBUtils;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.SoundManager;
import com.allaza.ivendpos.zPhoneTrxServerSearch.PhTransactionServerSearchScreen;
import com.allaza.ivendpos.zphone.KDCReaderObject;
import com.allaza.ivendpos.zphone.PhLoginActivity;
import com.allaza.ivendpos.zphone.PhServerSettingScreen;
import com.allaza.ivendpos.zphone.adapter.PhPurchaseProductListAdapter;
import com.allaza.ivendpos.zphoneCustomer.PhEODActivity;
import com.allaza.ivendpos.zphoneanalytic.PhAnalyticListScreen;
import com.honeywell.decodemanager.DecodeManager;
import com.honeywell.decodemanager.barcode.DecodeResult;
import java.util.ArrayList;

/**
 * Sale detail screen. It takes barcode input from several scanners (DataWedge broadcasts, the KDC
 * reader and the decode manager) and drawer navigation events, and it reports server status
 * through the BaseActivity callbacks.
 */
public class PhSaleDetailScreen extends BaseActivity implements
        View.OnClickListener, OnSocketDataArrivalListener, AbsListView.OnScrollListener,
        IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, KDCReaderListener, BaseDrawer.DrawerNavigationListener {

    private static Boolean m_BarCodeActivated = false;

    /**
     * Receives DataWedge scan broadcasts and passes the decoded string into the same onDataArrived
     * path used by the other scanners.
     */
    private class MotorolaScannerRegister  extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String barcode = intent.getExtras().getString("com.motorolasolutions.emdk.datawedge.data_string");
            onDataArrived(barcode.toCharArray());
        }
    }
    static final String TAG = "PhSaleDetailScreen";
    private MotorolaScannerRegister scanReceiver;

	private CustomDialogClass customDialogClass;
	private EditText scanAreaSearch;
	private RelativeLayout llTotalAmt;

	private boolean isServerReachable;

	private static final int PHSALES_EDIT_SCREEN_REQUEST = 1;
	private static final int PHCUST_EDIT_SCREEN_REQUEST = 2;
	private static final int PHCUST_SELECT_CUSTOMER_REQUEST = 2;
	private static final int PHPAYMENT_SCREEN_REQUEST = 5;

	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_THRESHOLD_VELOCITY;

	private Toolbar toolbar;
	private ImageView customerEditButton;
	// Navigation Drawer
	private NavigationView nvDrawer;
	private DrawerLayout mDrawer;
	private LinearLayout mainContentLayout;

	private Mpop mPop;
	private ListView productPurchaseList;
	private PhPurchaseProductListAdapter purchaseProductAdapter;
	private TextView tvTotal, tvTax, tvDiscount, posCode, userNameTxt, transactionTypeTxt,businessDate;

	private Button transactionEdBtn,quickCashEdBtn,tvSalesEdit, tvSuspend, tvVoid, tvCustomerEdit;

	private double subTotal;
	private double taxTotal;
	private double totalAmt;
	private ArrayList<AddProductItemData> addProductItemData;
	private String posCodeStr;
	private String userNameStr;
	private SpannableString customerNameNewforntSize;
	private String customerNameStr;
	private String currencySymbol;
	private ImageView rightOnlineOffline;
	private LinearLayout et_search_scan_area_layout;
	private boolean isPopupWindowShow;
	private PopupWindow popupWindow;
	private ImageView dropDownTriagle, addNewProduct;
	private AppCompatActivity activity;
	private TextView toolbarTitleTransaction;
	private InvProduct invProduct;
	private TextView tvPOSCodeValue, tvUserNameValue, tvBusinessDateValue,
			tvTrxTypeValue;
	private String forQuickCashOrNormal;
	private String trxType;
	private int isSuspended;
	private String previousSelectedActivityStr;
	private boolean isTrxServerIntegrated;
	private String transactionCustomerKey;
	private BarcodeObjectFetchedModel barcodeMaskDetail;
	private boolean isBarcodeMaskAvail;
	private String transactionID;

	private String businessDateStr;

	private boolean	isTransactionValidated;
	private boolean isEODEnabled;
	private boolean isFrmPaymentBack;
	private ArrayList<CouponIssued> couponIssueDetails;
	private CouponIssuePurchaseAdapter couponPurchaseAdapter;
	private NotifyDataBroadcastReceiver notifyDataReceiver;
	private double discountTotal;
	private String transactionReferenceKey;
	private boolean isFromSerialBatch;

	private String whichAlertDialog;
	private String iVendTrxKey, serialBatchNumber;

	private boolean isKDCActive;
	private KDCReaderObject kdcReader;
	private SoundManager soundManager;

	private DecodeManager mDecodeManager = null;
	private final int SCANKEY = 148;
	private final int SCANTIMEOUT = 5000;
	long mScanAccount = 0L;
	private int mPosition = 0;
	private boolean mbKeyDown = true;
	private boolean mBound = false;

	/**
	 * -10001 is the only value treated as offline; every other value counts as online.
	 * isServerReachable decides whether a drawer sync is allowed.
	 */
	@Override
	public void setServerStatus(int what) {
		Mylog.i(TAG , "What = "+what);
		if(what == -10001) {
			isServerReachable = false;
			rightOnlineOffline.setImageResource(R.drawable.zy_offline);
		} else {
			isServerReachable = true;
			rightOnlineOffline.setImageResource(R.drawable.zy_online);
		}
	}

	@Override
	public void handleMessageInUI(Message msg) {
		switch (msg.what) {
		// Barcode decoded
		case 4096:
			// mScanAccount counts successful decodes only; scan errors do not increment it.
			mScanAccount++;

			DecodeResult decodeResult = (DecodeResult) msg.obj;

			// Sound 1 plays for a successful decode and sound 2 for a scan error.
			soundManager.playSound(1, 1);
			onDataArrived(decodeResult.barcodeData.toCharArray());

			break;
		// Scan error
		case 4097:
			soundManager.playSound(2, 1);
			break;
		// All symbologies requested
		case 4098:
			mDecodeManager.getSymConfigActivityOpeartor().getAllSymbologyId().isEmpty();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        CommonMethods.forceRTLIfSupported(this);
		
		// previousSelectedActivityStr and trxType are dereferenced further down without null
		// checks, so callers must always pass PreviousActivity and TransactionType.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			trxType = bundle.getString("TransactionType");
			posCodeStr = bundle.getString("POSCode");
			businessDateStr = bundle.getString("BusinessDate");
			userNameStr = bundle.getString("UserName");
			customerNameStr = bundle.getString("CustomerName");
			// A missing IsSuspended extra reads as -1.
			isSuspended = bundle.getInt("IsSuspended",
					-1);
			previousSelectedActivityStr = bundle
					.getString("PreviousActivity");
			transactionID = bundle.getString("TransactionID");
			iVendTrxKey = bundle.getString("iVendTrxKey");
			transactionReferenceKey = bundle.getString("TransactionQuotationId");
			// The customer key comes from the app singleton, not from the intent.
			transactionCustomerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
		}

		// The span is built only for a non-empty name. The name is trimmed first so the span
		// covers exactly the trimmed text. For example, " Ann " becomes "Ann" with a span from 0
		// to 3 at 0.80 of the normal text size.
		if (null != customerNameStr && !customerNameStr.equalsIgnoreCase("")) {
			customerNameNewforntSize = new SpannableString(
					customerNameStr.trim());
			customerNameNewforntSize.setSpan(new RelativeSizeSpan(0.80f), 0,
					customerNameStr.trim().length(), 0);
		}
		
		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

		// The layout must be inflated before the init methods below, because they look up views
		// with findViewById.
		setContentView(R.layout.activity_product_detail);
		mainContentLayout = (LinearLayout) findViewById(R.id.mainContentLayout);

		intiToolBarAndNavDrawer();
		initializeUIComponents();

		// Scanners are set up for every entry path except PreviewTransactionServer. From there,
		// they are set up only when the transaction type is "Special Order".
		if (!previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer") || (previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer") && trxType.equalsIgnoreCase("Special Order"))) {
			motoRolaSendBroadCastIntentAction();			
			if (AppSharedPreferences.getBoolean("KDCSwitch", false)) {
				kdcReader = IvendPOSApp.getSingletonObject().getKDCReader();
				// An existing reader is reused only when it exists, has an underlying reader and
				// reports IsConnected(). In every other case a new reader is created and
				// connected.
				if (kdcReader != null && kdcReader.getKDCReader() != null && kdcReader.getKDCReader().IsConnected()) {
					kdcReader.ConfigureSyncOptions();
					kdcReader.setKDCReaderListener(this);
				} else {					
					// The KDC connection is opened on a background thread named "Connect" so
					// connecting does not block onCreate on the UI thread.
					new Thread() {
						public void run() {
							this.setName("Connect");
							kdcReader = new KDCReaderObject(null);
							// PhSaleDetailScreen.this is required here because inside the
							// anonymous Thread, "this" refers to the thread. The listener is
							// attached before onConnectKDC so the reader already has a receiver
							// when it connects.
							kdcReader.setKDCReaderListener(PhSaleDetailScreen.this);
							kdcReader.onConnectKDC();

						}
					}.start();
				}
			}
		}
		
		// Starts a Cayan transaction when Cayan payment is on and Genius Mini is off
		if (AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
			// STARTTRANSACTION is issued first. For a refund opened from PreviewTransactionServer,
			// the existing items and then the totals are sent after it.
			CayanRestSoapCall cayanRestSoapCall = new CayanRestSoapCall(PhSaleDetailScreen.this, transactionID, "0", "STARTTRANSACTION", null, -1, null, false, false);
			cayanRestSoapCall.execute();
			
			if (previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer") && trxType.equalsIgnoreCase("Refund")) {
				// An empty or null item list sends no ADDITEM calls, but UPDATETOTAL is still
				// sent.
				if (!CommonUtils.isListEmptyOrNull(addProductItemData)) {
					for (AddProductItemData itemData : addProductItemData) {
						CayanRestSoapCall cayanRestSoapCallToAddItem = new CayanRestSoapCall(PhSaleDetailScreen.this, transactionID, itemData, "ADDITEM", String.valueOf(itemData.getTotal()), "0.0", false);
						cayanRestSoapCallToAddItem.execute();
					}
				}

				// The totals are sent as String.valueOf of the doubles, so 12.5 is sent as "12.5".
				CayanRestSoapCall cayanRestSoapCallToUpdateTotal = new CayanRestSoapCall(PhSaleDetailScreen.this, transactionID, null, "UPDATETOTAL", String.valueOf(totalAmt), String.valueOf(taxTotal), false);
				cayanRestSoapCallToUpdateTotal.execute();
			}
		}
	}
	/**
	 * The action bar title is hidden because the screen uses its own toolbar_title_transaction
	 * TextView.
	 */
	private void intiToolBarAndNavDrawer() {
		activity = (AppCompatActivity) this;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		nvDrawer = (NavigationView) findViewById(R.id.nvView);
		rightOnlineOffline = (ImageView) findViewById(R.id.rightOnlineOffline);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Returning false leaves the long click unconsumed. The customer key is read again at
		// press time, so it reflects the current customer.
		toolbar.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				String uuidCustomerNo = IvendPOSApp.getSingletonObject().getCustomerKey();
				CommonMethods.showCustomerInfoOnLongClick(activity, uuidCustomerNo);
				return false;
			}
		});
		customerEditButton = (ImageView) findViewById(R.id.customerEditButton);

		toolbarTitleTransaction = (TextView) findViewById(R.id.toolbar_title_transaction);
		addNewProduct = (ImageView) findViewById(R.id.addNewProduct);
		addNewProduct.setVisibility(View.VISIBLE);
		CommonMethods.setFortDisplayBold(activity, toolbarTitleTransaction);

		dropDownTriagle = (ImageView) findViewById(R.id.dropDownTriagle);
		customerEditButton.setOnClickListener(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		Drawable drawable = ContextCompat.getDrawable(activity,
				R.drawable.zy_hamburger_selector);
		getSupportActionBar().setHomeAsUpIndicator(drawable);
		// BaseDrawer sends row clicks back to this activity through the DrawerNavigationListener
		// callbacks below.
		BaseDrawer baseDrawer = new BaseDrawer(nvDrawer,mDrawer,this,this);
		baseDrawer.setupDrawerContent(toolbar);
	}

	@Override
	public void drawerAnalyticRowClick() {
		// This local variable shadows the field. The name is read from the database on each click
		// and stays null when no customer key is set.
		String customerNameStr = null;

		// For Customer name
		AddProductTransactionDBHelper addProductDBHelper = new AddProductTransactionDBHelper();
		// The helper is opened only for this lookup and closed before navigation.
		addProductDBHelper.open();
		if (null != IvendPOSApp.getSingletonObject().getCustomerKey()) {
			customerNameStr = addProductDBHelper
					.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
		}
		addProductDBHelper.close();

		Intent intent = new Intent(PhSaleDetailScreen.this,
				PhAnalyticListScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("TransactionType", "DashBoard");
		intent.putExtra("POSCode", posCodeStr);
		intent.putExtra("PreviousActivity", "CustomerSelection");
		intent.putExtra("BusinessDate", businessDateStr);
		intent.putExtra("UserName", userNameStr);
		intent.putExtra("CustomerName", customerNameStr);
		startActivity(intent);
		// In right-to-left layouts the slide animations are mirrored.
		if (CommonMethods.isRTL(activity)) {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

	@Override
	public void drawerSyncClick() {
		// Sync starts only when the last reported server status was online. Otherwise a
		// connectivity alert is shown.
		if (isServerReachable) {
			JsonSyncDialogHandler.startJsonSyncCall(this);
		}
		else {
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_ConnectivityError, "Common_ConnectivityError", null);
		}
	}

	@Override
	public void drawerTrxSearchClick() {
		// Local app data is cleared before the customer name is read below, so the lookup runs
		// against the cleared database.
		RxDBUtils.deleteLocalAppData();
		// For Customer name
		String customerNameStr = null;
		AddProductTransactionDBHelper addProductDBHelper = new AddProductTransactionDBHelper();
		addProductDBHelper.open();
		if (null != IvendPOSApp.getSingletonObject().getCustomerKey()) {
			customerNameStr = addProductDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
		}
		addProductDBHelper.close();

		Intent intent = new Intent(activity, PhTransactionServerSearchScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("TransactionType", "TransactionServerSearch");
		intent.putExtra("POSCode", posCodeStr);
		intent.putExtra("PreviousActivity", "CustomerSelection");
		intent.putExtra("BusinessDate", businessDateStr);
		intent.putExtra("UserName", userNameStr);
		intent.putExtra("CustomerName", customerNameStr);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		if (CommonMethods.isRTL(activity)) {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

	@Override
	public void drawerSetupClick() {
		Intent intent = new Intent(activity, PhServerSettingScreen.class);
		startActivity(intent);
		if (CommonMethods.isRTL(activity)) {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

	@Override
	public void onLogoutRowClick() {
		// Local data is cleared and this screen is finished, so Back does not return to the sale
		// after logout.
		RxDBUtils.deleteLocalAppData();
		Intent mainIntent = new Intent(PhSaleDetailScreen.this, PhLoginActivity.class);
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onEODClick() {
		Intent intent = new Intent(PhSaleDetailScreen.this, PhEODActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The EOD screen receives no CustomerName extra, unlike the analytic and search screens.
		intent.putExtra("TransactionType", "EOD");
		intent.putExtra("POSCode", posCodeStr);
		intent.putExtra("PreviousActivity", "CustomerSelection");
		intent.putExtra("BusinessDate", businessDateStr);
		intent.putExtra("UserName", userNameStr);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		if (CommonMethods.isRTL(PhSaleDetailScreen.this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}
}
