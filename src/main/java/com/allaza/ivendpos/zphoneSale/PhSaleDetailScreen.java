/*
 * Runs the phone POS transaction screen: it lists the current transaction's items or coupons,
 * shows discount, tax and total, and leads to item edit, sale edit, customer, suspend, void and
 * payment flows. Transaction data lives in the IvendPOSApp singleton. invalidateSaleListView
 * rebuilds the list from its item map, and setPanelTextViews recomputes the total fields that
 * validation, suspend and payment calls read later. Barcodes from broadcast receivers,
 * DecodeManager messages, the KDC reader, hardware keys and the search field all go into
 * onDataArrived, which looks each code up and dispatches it by result type. Intent extras must be
 * read before initializeUIComponents, since most methods branch on trxType and
 * previousSelectedActivityStr.
 */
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
import com.allaza.ivendpos.utility.CommonConstants;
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
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.TransactionAlerts;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerEditActivity;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerNameScreen;
import com.allaza.ivendpos.zxing.ToolbarCaptureActivity;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.calculation.TotalValidation;
import com.allaza.ivendpos.transactionPayment.SuspendTransactionAsyncTask;
import com.allaza.ivendpos.transactionPayment.TransactionValidateAsyncTask;
import com.allaza.ivendpos.utility.IvendEnums;
import java.util.LinkedHashMap;
import com.allaza.ivendpos.datamodule.ProductBottomUICalData;
import java.math.BigDecimal;
import android.app.Dialog;
import android.content.IntentFilter;
import android.view.Window;
import com.allaza.ivendpos.adapter.CustomerChooseAdapter;
import com.allaza.ivendpos.adapter.MultipleCouponSelAdapter;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.CusCustomer;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.adapter.DuplicateSerialProductChooseAdapter;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import android.os.RemoteException;
import android.widget.Toast;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import java.io.IOException;
import koamtac.kdc.sdk.KDCData;

/**
 * The activity is its own listener for clicks, socket scanner data, list scrolling, Ingenico
 * barcodes, CustomDialogClass buttons, KDC reader events and drawer rows. This is why so many
 * callbacks below are plain overrides that route back into the same few private methods:
 * onDataArrived for scans, llTotalAmtClick for payment, and invalidateSaleListView for refreshing
 * the list.
 */
public class PhSaleDetailScreen extends BaseActivity implements
        View.OnClickListener, OnSocketDataArrivalListener, AbsListView.OnScrollListener,
        IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, KDCReaderListener, BaseDrawer.DrawerNavigationListener {

    private static Boolean m_BarCodeActivated = false;

    /**
     * Receives the scan broadcasts registered in motoRolaBroadCastReceiverRegistration. It reads
     * the scanned text from the string extra and forwards it to onDataArrived, so trigger scans go
     * through the same preview, Layby plan and lookup checks as every other scanner source. It is
     * registered on each resume and unregistered on each pause, so scans that arrive while the
     * screen is paused are not delivered here.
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

	/**
	 * Set only by setServerStatus. drawerSyncClick refuses to sync while it is false and shows the
	 * connectivity alert instead. Its value is also passed along to llTotalAmtClick and from there
	 * into the validation tasks, so a payment started from this screen carries the reachability
	 * from the last status update.
	 */
	private boolean isServerReachable;

	/**
	 * The startActivityForResult calls and onActivityResult use the literal values 1, 2 and 5,
	 * which match these constants. Sale edit is started with 1. Both the customer edit screen and
	 * the customer search screen are started with 2, so a result from either of them is handled by
	 * the first requestCode-2 branch in onActivityResult.
	 */
	private static final int PHSALES_EDIT_SCREEN_REQUEST = 1;
	private static final int PHCUST_EDIT_SCREEN_REQUEST = 2;
	private static final int PHCUST_SELECT_CUSTOMER_REQUEST = 2;
	private static final int PHPAYMENT_SCREEN_REQUEST = 5;

	/**
	 * Swipe thresholds in pixels. initializeUIComponents scales them once from density-independent
	 * values, and MyGestureDetector.onFling reads them to decide whether a fling counts as a
	 * horizontal row swipe, drifted too far vertically, or was too short or slow.
	 */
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

	/**
	 * Totals last shown in the bottom panel. setPanelTextViews rounds them to two places;
	 * updateBottomUIList stores them unrounded. Suspend, validation, transaction building and the
	 * CayanRestSoapCall total update all read these fields directly, so they must be refreshed by
	 * one of those two methods before any of those calls runs.
	 */
	private double subTotal;
	private double taxTotal;
	private double totalAmt;
	/**
	 * Snapshot of the singleton item map in insertion order, rebuilt by invalidateSaleListView and
	 * by the setPanelTextViews fallback. Its indexes match the list rows.
	 * startProductDialogActivity relies on that to map a long-pressed row to a product, and
	 * MyGestureDetector relies on the same order when it maps a tapped row to an item key.
	 */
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
	/**
	 * Product waiting on a dialog answer. Together with isFromSerialBatch, serialBatchNumber,
	 * isBarcodeMaskAvail and barcodeMaskDetail, it is stored just before the maximum-open-price or
	 * salesperson dialog opens. onDialogOkClick and onDialogCancelClick read these fields back,
	 * because the dialog callbacks take no arguments and the fast-scan call that opened the dialog
	 * has already returned.
	 */
	private InvProduct invProduct;
	private TextView tvPOSCodeValue, tvUserNameValue, tvBusinessDateValue,
			tvTrxTypeValue;
	/**
	 * Payment mode ("Normal" or "QuickCash") remembered by showSOAdvanceAmountAlert. When the user
	 * answers the advance alert with the cancel button, onDialogCancelClick resumes
	 * validateTransaction with this value, so the payment continues in the mode the user first
	 * picked.
	 */
	private String forQuickCashOrNormal;
	/**
	 * Transaction type from the TransactionType extra. Values compared in this class include
	 * "Sale", "Refund", "Special Order", "Layby", "Gift Certificate", "Quotation", "Exchange",
	 * "Fulfillment" and "Coupon Issue". Most checks use equalsIgnoreCase, but
	 * initializeUIComponents and updateBottomUIList compare "Refund" and "Gift Certificate" with
	 * case-sensitive equals.
	 */
	private String trxType;
	/**
	 * Taken from the IsSuspended extra, or -1 when the extra is absent. It is not interpreted
	 * here. It is handed unchanged to voidTransaction, to the transaction data builder and
	 * validation tasks, and to the item edit screen.
	 */
	private int isSuspended;
	/**
	 * Name of the screen that opened this one. "PreviewTransactionServer" makes the transaction
	 * largely read-only, and "PreviewTransactionQuotation" keeps the quotation keys. Several
	 * methods call equalsIgnoreCase on it without a null check, so every intent that opens this
	 * screen must include the PreviousActivity extra.
	 */
	private String previousSelectedActivityStr;
	/**
	 * Filled in asynchronously by isTrxServerIntegrated. Until the query emits it is false, and
	 * updateTrxSearchView is only called from the subscriber, so the transaction button keeps its
	 * initial state until the result arrives on the main thread.
	 */
	private boolean isTrxServerIntegrated;
	/**
	 * Customer key the item prices were last computed for. It is seeded from the singleton in
	 * onCreate. setCustomerName compares each new key against it to decide whether repricing and
	 * tax-free handling are needed, then overwrites it with the new key.
	 */
	private String transactionCustomerKey;
	private BarcodeObjectFetchedModel barcodeMaskDetail;
	private boolean isBarcodeMaskAvail;
	private String transactionID;

	private String businessDateStr;

	/**
	 * Becomes true once a validation task has been started from validateTransaction. After that,
	 * the customer popup and a customer change by barcode are refused unless the current customer
	 * is the store's cash customer key. The flag is also handed to each later validation task,
	 * read before it is set.
	 */
	private boolean	isTransactionValidated;
	private boolean isEODEnabled;
	/**
	 * Set when validation starts, so the next onResume skips rebuilding the list and adapter once,
	 * then clears itself. Later resumes rebuild the list as usual.
	 */
	private boolean isFrmPaymentBack;
	private ArrayList<CouponIssued> couponIssueDetails;
	private CouponIssuePurchaseAdapter couponPurchaseAdapter;
	private NotifyDataBroadcastReceiver notifyDataReceiver;
	private double discountTotal;
	private String transactionReferenceKey;
	private boolean isFromSerialBatch;

	/**
	 * Tag of the CustomDialogClass dialog currently open: "showNoSalesPersonSelDialog",
	 * "showSOAdvanceAmountAlert" or "MaximumOpenPrice". The shared onDialogOkClick and
	 * onDialogCancelClick switch on it and reset it to null before acting, so a second click on a
	 * stale dialog cannot repeat the action.
	 */
	private String whichAlertDialog;
	/**
	 * iVendTrxKey comes from the extras and, like transactionReferenceKey, is copied onto the
	 * transaction whenever the screen was opened from a quotation preview. serialBatchNumber is
	 * the pending serial or batch for the dialog callbacks, as described for invProduct.
	 */
	private String iVendTrxKey, serialBatchNumber;

	/**
	 * True between onResume and onPause when the KDC switch is on. onBarcodeDataReceived checks it
	 * inside the posted runnable and drops reader data while it is false, so scans that arrive
	 * after a pause are ignored.
	 */
	private boolean isKDCActive;
	private KDCReaderObject kdcReader;
	private SoundManager soundManager;

	/**
	 * Created only on the device model checked in initializeHoneywellScanner, and released again
	 * in onPause. It is therefore null whenever the screen is not resumed and on every other
	 * device model. handleMessageInUI, DoScan and cancleScan all depend on it.
	 */
	private DecodeManager mDecodeManager = null;
	private final int SCANKEY = 148;
	private final int SCANTIMEOUT = 5000;
	/**
	 * Counts successful decodes delivered through handleMessageInUI. It only ever increases.
	 */
	long mScanAccount = 0L;
	private int mPosition = 0;
	/**
	 * Starts true. It is set false after a scan key starts a decode and back to true on key up.
	 * Because of this, auto-repeated key-down events while the trigger is held start only one
	 * decode per press.
	 */
	private boolean mbKeyDown = true;
	private boolean mBound = false;

	/**
	 * MSG_SERVER_NOT_REACHABLE is the only value treated as offline; every other value counts as
	 * online.
	 * isServerReachable decides whether a drawer sync is allowed.
	 */
	@Override
	public void setServerStatus(int what) {
		Mylog.i(TAG , "What = "+what);
		// MSG_SERVER_NOT_REACHABLE is the only offline value. Every other message code, including
		// unrelated ones, marks the server reachable and shows the online icon.
		if(what == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
			isServerReachable = false;
			rightOnlineOffline.setImageResource(R.drawable.zy_offline);
		} else {
			isServerReachable = true;
			rightOnlineOffline.setImageResource(R.drawable.zy_online);
		}
	}

	@Override
	public void handleMessageInUI(Message msg) {
		// Handles DecodeManager results delivered through the handler passed to it in
		// initializeHoneywellScanner. A decoded result increments mScanAccount, plays a sound and
		// goes to onDataArrived like any other scan. A scan error only plays a sound and leaves
		// the transaction unchanged.
		switch (msg.what) {
		// Barcode decoded
		case 4096:
			mScanAccount++;

			DecodeResult decodeResult = (DecodeResult) msg.obj;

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
		// The order here matters. Extras are read first, then the layout and toolbar are built.
		// initializeUIComponents then loads the customer title, items and totals through
		// setCustomerName and invalidateSaleListView. That is why the CayanRestSoapCall item and
		// total calls further down already see a filled addProductItemData and current totalAmt
		// and taxTotal.
		super.onCreate(savedInstanceState);

        CommonMethods.forceRTLIfSupported(this);
		
		Bundle bundle = getIntent().getExtras();
		// Without extras, trxType and previousSelectedActivityStr stay null, and the string
		// comparisons in initializeUIComponents and below would throw. Callers must therefore
		// always start this screen with these extras.
		if (bundle != null) {
			trxType = bundle.getString("TransactionType");
			posCodeStr = bundle.getString("POSCode");
			businessDateStr = bundle.getString("BusinessDate");
			userNameStr = bundle.getString("UserName");
			customerNameStr = bundle.getString("CustomerName");
			isSuspended = bundle.getInt("IsSuspended",
					-1);
			previousSelectedActivityStr = bundle
					.getString("PreviousActivity");
			transactionID = bundle.getString("TransactionID");
			iVendTrxKey = bundle.getString("iVendTrxKey");
			transactionReferenceKey = bundle.getString("TransactionQuotationId");
			// Seeding transactionCustomerKey from the singleton makes the first setCustomerName
			// call see no customer change, so opening the screen never reprices items or strips
			// tax.
			transactionCustomerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
		}

		// Builds a smaller-font copy of the passed customer name, with the span covering the
		// trimmed length. A null or empty name leaves the field null.
		if (null != customerNameStr && !customerNameStr.equalsIgnoreCase("")) {
			customerNameNewforntSize = new SpannableString(
					customerNameStr.trim());
			customerNameNewforntSize.setSpan(new RelativeSizeSpan(0.80f), 0,
					customerNameStr.trim().length(), 0);
		}
		
		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

		setContentView(R.layout.activity_product_detail);
		mainContentLayout = (LinearLayout) findViewById(R.id.mainContentLayout);

		intiToolBarAndNavDrawer();
		initializeUIComponents();

		// Scanners are connected for any screen except a server-transaction preview. Special Order
		// previews still get them, because an edited Special Order accepts scans in onDataArrived,
		// while other previews drop every scan there anyway.
		if (!previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer") || (previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer") && trxType.equalsIgnoreCase("Special Order"))) {
			motoRolaSendBroadCastIntentAction();			
			if (AppSharedPreferences.getBoolean("KDCSwitch", false)) {
				kdcReader = IvendPOSApp.getSingletonObject().getKDCReader();
				// A reader that is already connected and stored in the singleton is reused: its
				// options are configured and this activity becomes its listener. Otherwise a new
				// reader is connected on a background thread, and onConnectionSuccessful stores it
				// in the singleton so later screens can take the reuse branch.
				if (kdcReader != null && kdcReader.getKDCReader() != null && kdcReader.getKDCReader().IsConnected()) {
					kdcReader.ConfigureSyncOptions();
					kdcReader.setKDCReaderListener(this);
				} else {					
					// Connecting runs off the UI thread. kdcReader is assigned from that thread,
					// so onResume only attaches the listener if the assignment has already
					// happened; the thread sets the listener itself in either case.
					new Thread() {
						public void run() {
							this.setName("Connect");
							kdcReader = new KDCReaderObject(null);
							kdcReader.setKDCReaderListener(PhSaleDetailScreen.this);
							kdcReader.onConnectKDC();

						}
					}.start();
				}
			}
		}
		
		// Starts a Cayan transaction when Cayan payment is on and Genius Mini is off
		if (AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
			// STARTTRANSACTION is sent once per screen creation with transactionID and an amount
			// of "0", before any item or total update for this transaction.
			CayanRestSoapCall cayanRestSoapCall = new CayanRestSoapCall(PhSaleDetailScreen.this, transactionID, "0", "STARTTRANSACTION", null, -1, null, false, false);
			cayanRestSoapCall.execute();
			
			// A refund opened from the server preview arrives with its items already in place.
			// Each line is therefore sent with ADDITEM, followed by one UPDATETOTAL with the
			// current total and tax. Other transactions get their totals through the UPDATETOTAL
			// call in setPanelTextViews as items change.
			if (previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer") && trxType.equalsIgnoreCase("Refund")) {
				if (!CommonUtils.isListEmptyOrNull(addProductItemData)) {
					for (AddProductItemData itemData : addProductItemData) {
						CayanRestSoapCall cayanRestSoapCallToAddItem = new CayanRestSoapCall(PhSaleDetailScreen.this, transactionID, itemData, "ADDITEM", String.valueOf(itemData.getTotal()), "0.0", false);
						cayanRestSoapCallToAddItem.execute();
					}
				}

				CayanRestSoapCall cayanRestSoapCallToUpdateTotal = new CayanRestSoapCall(PhSaleDetailScreen.this, transactionID, null, "UPDATETOTAL", String.valueOf(totalAmt), String.valueOf(taxTotal), false);
				cayanRestSoapCallToUpdateTotal.execute();
			}
		}
	}
	private void intiToolBarAndNavDrawer() {
		// Must run before initializeUIComponents, because that method uses addNewProduct and,
		// through setCustomerName, toolbarTitleTransaction. Both are bound here. BaseDrawer is
		// given this activity as its listener, so the drawer rows call back into
		// drawerAnalyticRowClick, drawerSyncClick, drawerTrxSearchClick, drawerSetupClick,
		// onLogoutRowClick and onEODClick.
		activity = (AppCompatActivity) this;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		nvDrawer = (NavigationView) findViewById(R.id.nvView);
		rightOnlineOffline = (ImageView) findViewById(R.id.rightOnlineOffline);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				// Reads the customer key at the moment of the long press, so the info shown
				// follows any customer change made since the screen opened.
				String uuidCustomerNo = IvendPOSApp.getSingletonObject().getCustomerKey();
				CommonMethods.showCustomerInfoOnLongClick(activity, uuidCustomerNo);
				// Returning false leaves the long click unconsumed.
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
		BaseDrawer baseDrawer = new BaseDrawer(nvDrawer,mDrawer,this,this);
		baseDrawer.setupDrawerContent(toolbar);
	}

	@Override
	public void drawerAnalyticRowClick() {
		// Looks up the display name of the current customer before leaving, so the analytic screen
		// receives it as the CustomerName extra. The helper is opened and closed around this
		// single lookup. With no customer key the extra is null.
		String customerNameStr = null;

		// For Customer name
		AddProductTransactionDBHelper addProductDBHelper = new AddProductTransactionDBHelper();
		addProductDBHelper.open();
		if (null != IvendPOSApp.getSingletonObject().getCustomerKey()) {
			customerNameStr = addProductDBHelper
					.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
		}
		addProductDBHelper.close();

		Intent intent = new Intent(PhSaleDetailScreen.this,
				PhAnalyticListScreen.class);
		// FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an existing instance of
		// the target in the task instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("TransactionType", "DashBoard");
		intent.putExtra("POSCode", posCodeStr);
		intent.putExtra("PreviousActivity", "CustomerSelection");
		intent.putExtra("BusinessDate", businessDateStr);
		intent.putExtra("UserName", userNameStr);
		intent.putExtra("CustomerName", customerNameStr);
		startActivity(intent);
		// The slide direction is mirrored for right-to-left layouts. Every navigation method in
		// this class repeats the same two-way choice right after starting its activity.
		if (CommonMethods.isRTL(activity)) {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

	@Override
	public void drawerSyncClick() {
		// A sync is started only after setServerStatus last reported the server reachable.
		// Otherwise the connectivity alert is shown and nothing is sent.
		if (isServerReachable) {
			JsonSyncDialogHandler.startJsonSyncCall(this);
		}
		else {
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_ConnectivityError, "Common_ConnectivityError", null);
		}
	}

	@Override
	public void drawerTrxSearchClick() {
		// Also reached from the transaction button in onClick. RxDBUtils.deleteLocalAppData runs
		// before the customer name lookup and before the search screen is opened.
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
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		if (CommonMethods.isRTL(activity)) {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

	@Override
	public void drawerSetupClick() {
		// Opened without clear-top or no-animation flags, so this screen stays below it and is
		// resumed on return.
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
		// Runs deleteLocalAppData before returning to login. finish() removes this screen, so back
		// navigation from login cannot return to this transaction.
		RxDBUtils.deleteLocalAppData();
		Intent mainIntent = new Intent(PhSaleDetailScreen.this, PhLoginActivity.class);
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onEODClick() {
		Intent intent = new Intent(PhSaleDetailScreen.this, PhEODActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("TransactionType", "EOD");
		intent.putExtra("POSCode", posCodeStr);
		intent.putExtra("PreviousActivity", "CustomerSelection");
		intent.putExtra("BusinessDate", businessDateStr);
		intent.putExtra("UserName", userNameStr);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		if (CommonMethods.isRTL(PhSaleDetailScreen.this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
	}

    private void initializeUIComponents() {
        // Binds views and shows zero totals. It then applies the payment and transaction-search
        // rights, attaches the gesture, long-press and search handlers, and finally loads the
        // customer title and items through setCustomerName. It requires trxType and
        // previousSelectedActivityStr to be non-null, and the toolbar views bound by
        // intiToolBarAndNavDrawer.
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents start");


        tvSuspend = (Button) findViewById(R.id.tv_suspend);
        tvCustomerEdit = (Button) findViewById(R.id.tv_customer_edit);
        tvSalesEdit = (Button) findViewById(R.id.tv_sales_edit);
        tvVoid = (Button) findViewById(R.id.tv_void);

        transactionEdBtn = (Button) findViewById(R.id.tv_transaction_edit);
        quickCashEdBtn = (Button) findViewById(R.id.tv_quick_cash);

        productPurchaseList = (ListView) findViewById(R.id.lvProductItems);

        llTotalAmt = (RelativeLayout) findViewById(R.id.ll_TotalAmt);
        businessDate = (TextView) findViewById(R.id.businessDateTxt);
        transactionTypeTxt = (TextView) findViewById(R.id.tv_transactionType_payment_complete);
        posCode = (TextView) findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = (TextView) findViewById(R.id.userNameTxt);


        tvDiscount = (TextView) findViewById(R.id.tv_discount_val);
        tvTax = (TextView) findViewById(R.id.tv_tax_val);
        tvTotal = (TextView) findViewById(R.id.tv_total_val);


        tvBusinessDateValue = (TextView) findViewById(R.id.businessDateTxt_value);
        tvTrxTypeValue = (TextView) findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodeValue = (TextView) findViewById(R.id.tv_posCode_value_payment_complete_value);
        tvUserNameValue = (TextView) findViewById(R.id.userNameTxt_value);



        scanAreaSearch = (EditText) findViewById(R.id.et_search_scan_area);
        et_search_scan_area_layout = (LinearLayout) findViewById(R.id.et_search_scan_area_layout);
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 1");
        // Fulfillment hides only the typed search field. Hardware scans still reach onDataArrived.
        if (trxType.equalsIgnoreCase("Fulfillment"))
            et_search_scan_area_layout.setVisibility(View.GONE);

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 2");
        CommonMethods.setFortRegular(this, tvSuspend, tvCustomerEdit, tvSalesEdit, transactionEdBtn, quickCashEdBtn,
                businessDate, transactionTypeTxt, posCode, userNameTxt,
                tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue, tvUserNameValue);

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 3");
        CommonMethods.setFortRegularSemiBold(this, tvDiscount, tvTax, tvTotal);
        // Placeholders shown until setPanelTextViews fills real values. A refund shows its zero
        // total with a leading minus.
        setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(0.0));
        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(0.0));

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 4");
        if (trxType.equals("Refund"))
            setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(0.0));
        else
            setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));

        // Suspend, quick cash and the payment panel start disabled. invalidateSaleListView and
        // setPanelTextViews enable them once there are items and, for quick cash, a non-zero
        // total.
        tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_suspend_sel), null, null);
        tvSuspend.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        tvSuspend.setEnabled(false);

        quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
        quickCashEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        quickCashEdBtn.setEnabled(false);
        llTotalAmt.setEnabled(false);


        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 5");
        // Passing the current key for both ids means no repricing happens here.
        // transactionCustomerKey either equals the key from onCreate or is null, and both cases
        // skip the repricing branch. Only the toolbar title is set and the list is loaded.
        setCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey(),
                IvendPOSApp.getSingletonObject().getCustomerKey(),
                "SaleDetailScreen");
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 6");
        setBackGroundTextViewDetails();
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 7");
        setCustomText();
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 8");
        // Payment right (1246): without full access, payment buttons stay disabled
        if (!AppSharedPreferences.getBoolean("DemoMode", false)
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246").getAccessLevel() != 4) {
            llTotalAmt.setEnabled(false);
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        }


        tvCustomerEdit.setOnClickListener(this);
        tvSalesEdit.setOnClickListener(this);
        tvVoid.setOnClickListener(this);
        addNewProduct.setOnClickListener(this);
        llTotalAmt.setOnClickListener(this);
        transactionEdBtn.setOnClickListener(this);
        quickCashEdBtn.setOnClickListener(this);
        tvSuspend.setOnClickListener(this);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Scales density-independent distances to pixels with rounding. At 320 dpi the minimum
        // swipe is 120*320/160+0.5 = 240.5, stored as 240 px. The maximum off-path becomes 500 px
        // and the velocity threshold 400.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250 * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200 * dm.densityDpi / 160.0f + 0.5);

        final GestureDetector gestureDetector = new GestureDetector(PhSaleDetailScreen.this, new MyGestureDetector());

        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event != null) {
                    return gestureDetector.onTouchEvent(event);
                } else {
                    return false;
                }
            }
        };

        // All taps and flings on the list go through MyGestureDetector. It resolves a tapped row
        // to an item key and toggles the swipe-to-delete controls.
        productPurchaseList.setOnTouchListener(gestureListener);

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 9");
        // Coupon rows carry no product key, so the product info long-press is attached only for
        // other types.
        if (!trxType.equalsIgnoreCase("Coupon Issue")) {
            productPurchaseList
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View itemView, int position, long id) {
                            // The position indexes addProductItemData directly, so it relies on
                            // the list rows being in the same order as that snapshot.
                            startProductDialogActivity(position);
                            return true;
                        }
                    });
        }

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 10");

        // A Coupon Issue transaction has no sale edit; the button is greyed and disabled.
        if (trxType.equalsIgnoreCase("Coupon Issue")) {
            tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_sales_edit_sel), null, null);
            tvSalesEdit.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            tvSalesEdit.setEnabled(false);
        }

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 11");
        // A transaction flagged with getIsTrxInProgress() == 1 opens
        // PhCompleteTrxTransparentActivity on top of this screen as soon as the screen is built.
        if ((IvendPOSApp.getSingletonObject().getTrxTransaction() != null)
                && IvendPOSApp.getSingletonObject().getTrxTransaction().getIsTrxInProgress() == 1) {
            Intent intent;
            intent = new Intent(this, PhCompleteTrxTransparentActivity.class);
            intent.putExtra("PreviousActivity", previousSelectedActivityStr);
            intent.putExtra("BusinessDate", businessDateStr);
            startActivity(intent);
        }

        // For a server preview, adding products is hidden unless it is a Special Order whose edit
        // flag is 1. An edit flag of 2 also disables sale edit. This path dereferences the
        // singleton transaction, so it must be non-null for server previews.
        if (previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")
                && (!trxType.equalsIgnoreCase("Special Order")
                || IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() != 1)) {
            addNewProduct.setVisibility(View.GONE);
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 2) {
                tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_sales_edit_sel), null, null);
                tvSalesEdit.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                tvSalesEdit.setEnabled(false);
            }
        }

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 12");
        // Starts an asynchronous query. The transaction button is updated later from the
        // subscriber, not here.
        isTrxServerIntegrated();

        Mylog.i("PhSaleDetailScreen", "initializeUIComponents 13");
        // On the keyboard search action, trimmed non-empty text is handled exactly like a scan
        // through onDataArrived. The field is always cleared afterwards, and other editor actions
        // are left to the default handling.
        scanAreaSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhSaleDetailScreen.this);
                    if (!scanAreaSearch.getText().toString().trim().equalsIgnoreCase(""))
                        onDataArrived(scanAreaSearch.getText().toString().trim().toCharArray());
                    scanAreaSearch.setText("");
                    return true;
                }
                return false;
            }
        });
        Mylog.i("PhSaleDetailScreen", "initializeUIComponents end");
    }

    private void updateTrxSearchView() {
        // Transaction search right (1298): enabled only with full access and an integrated transaction server
        if (!AppSharedPreferences.getBoolean("DemoMode", false)
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1298")
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1298").getAccessLevel() == 4) {
            if (isTrxServerIntegrated) {
                transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.transaction_edit_selector), null, null);
                transactionEdBtn.setTextColor(CommonMethods.getTextColorList(this));
                transactionEdBtn.setEnabled(true);
            } else {
                transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_transactions_sel), null, null);
                transactionEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                transactionEdBtn.setEnabled(false);
            }
        } else {
            transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_transactions_sel), null, null);
            transactionEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            transactionEdBtn.setEnabled(false);
        }
    }

    private void isTrxServerIntegrated() {
        // The query runs on the io scheduler and the result is delivered on the main thread,
        // because updateTrxSearchView touches views. Errors are swallowed, so the button is simply
        // not updated.
        AddProductTransactionDBHelper.isTrxServerIntegrated()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean integrated) {
                        PhSaleDetailScreen.this.isTrxServerIntegrated = integrated;
                        updateTrxSearchView();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void startProductDialogActivity(final int selectedPostion) {
        // selectedPostion indexes addProductItemData, so the long-pressed row must match the
        // snapshot order.
        Intent intent = new Intent(PhSaleDetailScreen.this, PhDialogForProductInfoActivity.class);
        intent.putExtra("fromWhere", "MasterScreen");
        intent.putExtra("ProductKey", addProductItemData.get(selectedPostion).getProductKey());
        intent.putExtra("Position", selectedPostion);
        intent.putExtra("TransactionType", trxType);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The payment panel starts a normal payment and the quick cash button a quick-cash one.
        // Both go through llTotalAmtClick with the current isServerReachable value.
        switch (v.getId()) {
            case R.id.addNewProduct:
                onAddProductBtnClick();
                break;

            case R.id.ll_TotalAmt:
                llTotalAmtClick("Normal", isServerReachable);
                break;
            case R.id.tv_transaction_edit:
                drawerTrxSearchClick();
                break;

            case R.id.tv_quick_cash:
                onQuickCashBtnClick();
                break;

            case R.id.customerEditButton:
                showCustomerPopUpMenu();
                break;

            case R.id.tv_customer_edit:
                customerEdit(false);
                break;
            case R.id.tv_sales_edit:
                saleEdit(false);
                break;
            case R.id.tv_void:
                setVoid();
                break;
            case R.id.tv_suspend:
                showSuspend();

                break;
            default:
                break;
        }

    }

    public void showCustomerPopUpMenu() {

        // Each disabled button gets the greyed drawable and no click listener. Add customer is
        // refused, in order, for: right 1241 below level 4; a Special Order or Layby that already
        // has items; a coupon number on the transaction; a tax-exempt current customer; a server
        // preview; a quotation preview or validated transaction whose customer is not the cash
        // customer. Search uses the same chain without the right check.
        dropDownTriagle.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = (LayoutInflater)activity.getBaseContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.popup_customer_edit, null);
        isPopupWindowShow = true;
        Mylog.e("BUILD", "BUILD - " + Build.VERSION.SDK_INT);

        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(dropDownTriagle);
        popupWindow.setOutsideTouchable(true);
        // Resets the popup flag and hides the triangle whether the popup closed by a button or by
        // an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupWindowShow = false;
                dropDownTriagle.setVisibility(View.INVISIBLE);
            }
        });
        popupWindow.update();
        Button addCustomerButton = (Button) popUpView.findViewById(R.id.add_customer);
        Button searchCustomerButton = (Button) popUpView.findViewById(R.id.search_customer);
        Button editCustomerButton = (Button) popUpView.findViewById(R.id.edit_customer);
        // With no transaction in the singleton, the else branch disables all three buttons, so the
        // popup only shows greyed options.
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxTransaction != null) {
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            boolean isTaxExempt = customerFragmentDbHelper.isCustomerTaxFree(IvendPOSApp.getSingletonObject().getCustomerKey());
            customerFragmentDbHelper.close();

            LoginDataHelper loginDataHelper = new LoginDataHelper();
            loginDataHelper.open();
            // The store's customer key acts as the cash customer. The quotation and
            // validated-transaction checks allow changes only while the current customer still
            // equals it. getCustomerKey() must be non-null on those paths.
            String customerKeyFromRtlStore = loginDataHelper.getCustomerKeyFromRtlStore();
            loginDataHelper.close();

            addCustomerButton.setTransformationMethod(null);
            // 1241 Add customer security check
            if (!AppSharedPreferences.getBoolean("DemoMode", false) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1241")
                    && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1241").getAccessLevel() != 4) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if ((trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Layby"))
                    && IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (trxTransaction.getCouponNumber() != null && !trxTransaction.getCouponNumber().equalsIgnoreCase("")) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (isTaxExempt) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (previousSelectedActivityStr != null && previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation") && trxType.equalsIgnoreCase("Quotation")
                    && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKeyFromRtlStore)) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (isTransactionValidated && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKeyFromRtlStore)) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else {
                addCustomerButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        customerEdit(true);
                        dropDownTriagle.setVisibility(View.INVISIBLE);
                        addNewProduct.setEnabled(true);
                        isPopupWindowShow = false;
                        popupWindow.dismiss();
                    }
                });
            }


            editCustomerButton.setTransformationMethod(null);
            // Edit customer is always enabled when a transaction exists, whatever the type, coupon
            // or validation state. It opens the same customer screen as add, with IsNewCustomer
            // false.
            editCustomerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerEdit(false);
                    dropDownTriagle.setVisibility(View.INVISIBLE);
                    addNewProduct.setEnabled(true);
                    isPopupWindowShow = false;
                    popupWindow.dismiss();
                }
            });

            if ((trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Layby"))
                    && IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (trxTransaction.getCouponNumber() != null && !trxTransaction.getCouponNumber().equalsIgnoreCase("")) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (isTaxExempt) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (previousSelectedActivityStr != null && previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation") && trxType.equalsIgnoreCase("Quotation")
                    && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKeyFromRtlStore)) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (isTransactionValidated && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKeyFromRtlStore)) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else {
                searchCustomerButton.setTransformationMethod(null);
                searchCustomerButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onCustomerSelectionClick();
                        dropDownTriagle.setVisibility(View.INVISIBLE);
                        addNewProduct.setEnabled(true);
                        isPopupWindowShow = false;
                        popupWindow.dismiss();
                    }
                });
            }


        } else {
            searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
            searchCustomerButton.setEnabled(false);
            searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
            addCustomerButton.setEnabled(false);
            addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            editCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_edit_customer_pop_sel), null, null, null);
            editCustomerButton.setEnabled(false);
            editCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));

        }

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Add_Customer", addCustomerButton);
            IvendPOSApp.setCustomLangText("Edit_Customer", editCustomerButton);
            IvendPOSApp.setCustomLangText("Search_Customer", searchCustomerButton);
        }
        CommonMethods.setFortRegular(this, addCustomerButton, editCustomerButton, searchCustomerButton);
    }

    private void onCustomerSelectionClick() {
        // The customer-selected flag is set before leaving. The result comes back with request
        // code 2 and is handled by the first matching branch of onActivityResult, which applies
        // the returned CustomerKey.
        IvendPOSApp.getSingletonObject().setCustomerSelected(true);
        Intent intentCustomerName = new Intent(PhSaleDetailScreen.this, PhCustomerNameScreen.class);
        intentCustomerName.putExtra("RequestScreen", 3);
        intentCustomerName.putExtra("TransactionType", trxType);
        intentCustomerName.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intentCustomerName, 2);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void showSuspend() {
        // A Layby cannot be suspended without a plan, and shows the plan-required alert instead.
        // If the singleton transaction is null, nothing happens at all.
        if (trxType.equalsIgnoreCase("Layby")) {
            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            if (trxTransaction != null) {
                if (trxTransaction.getLaybyPlan() != null) {
                    InitiateSuspendAlert();
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.SaleEdit_LayawayPlanRequired, "SaleEdit_LayawayPlanRequired", null);
                }
            }
        } else {
            if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                // Copies the quotation's iVend and reference keys onto the singleton transaction
                // before the alert, so the suspended transaction carries them.
                trxTransaction.setiVendTransactionKey(iVendTrxKey);
                trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
            }
            InitiateSuspendAlert();
        }
    }

    private void InitiateSuspendAlert() {
        // The OK callback reads the total fields when it is clicked, not when the alert is built.
        // It therefore suspends with whatever setPanelTextViews or updateBottomUIList stored last.
        setDialog(TransactionAlerts.createSuspendAlert(this, new TransactionAlerts.DialogClickListener() {
            @Override
            public void onOkClicked() {
                CommonMethods.suspendTransaction(PhSaleDetailScreen.this, trxType, previousSelectedActivityStr, transactionID, posCodeStr, userNameStr, businessDateStr, subTotal, taxTotal, discountTotal, totalAmt);
            }
        }));
    }

    private void customerEdit(boolean isNewCustomer) {
        // isNewCustomer is true only from the popup's add button. The current customer key and
        // name are passed either way, and the result comes back under request code 2.
        Intent intentCustomerEdit = new Intent(PhSaleDetailScreen.this, PhCustomerEditActivity.class);
        intentCustomerEdit.putExtra("TransactionType", trxType);
        intentCustomerEdit.putExtra("CustomerKey", IvendPOSApp.getSingletonObject().getCustomerKey());
        intentCustomerEdit.putExtra("CustomerName", customerNameStr);
        intentCustomerEdit.putExtra("PreviousScreen", "Transaction");
        intentCustomerEdit.putExtra("IsNewCustomer", isNewCustomer);
        intentCustomerEdit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intentCustomerEdit, 2);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    private void saleEdit(boolean isFromAdvanceAmount) {

        SalesEditCalculation calculation = new SalesEditCalculation(this);
        double totalAmountForDiscount = calculation.getTotalAmountForDiscount();
        Intent saleEditIntent = new Intent(PhSaleDetailScreen.this, SaleEditActivity.class);
        saleEditIntent.putExtra("TransactionType", trxType);
        saleEditIntent.putExtra("TotalAmt", totalAmt);
        saleEditIntent.putExtra("ExtendedTotalAmt", totalAmountForDiscount);
        saleEditIntent.putExtra("CustomerKey", IvendPOSApp.getSingletonObject().getCustomerKey());
        saleEditIntent.putExtra("IsFromAdvanceAmount", isFromAdvanceAmount);
        saleEditIntent.putExtra("PreviousActivity", previousSelectedActivityStr);
        saleEditIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(saleEditIntent, 1);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    private void setVoid() {

        // The void runs only after the confirmation alert's OK. It passes isSuspended and the
        // preview origin so voidTransaction can act on the transaction this screen was opened
        // with.
        setDialog(TransactionAlerts.createVoidAlert(this, new TransactionAlerts.DialogClickListener() {
            @Override
            public void onOkClicked() {
                CommonMethods.voidTransaction(false, PhSaleDetailScreen.this, isSuspended, previousSelectedActivityStr, transactionID, trxType);
            }
        }));
    }

    private void onAddProductBtnClick() {
        // Coupon Issue transactions add coupons through the coupon list instead of products, and
        // skip the product add-mode preference.
        if (!trxType.equalsIgnoreCase("Coupon Issue")) {
            Intent addProductIntent = setDefaultProductMode();
            addProductIntent.putExtra("POSCode", posCodeStr);
            addProductIntent.putExtra("UserName", userNameStr);
            addProductIntent.putExtra("BusinessDate", businessDateStr);
            addProductIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(addProductIntent);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

            }
        } else {
            Intent intent = new Intent(this, PhCouponListSelectionScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

            }
        }
    }

    private Intent setDefaultProductMode() {
        // The customer name is looked up fresh so the product screen shows the current customer,
        // and it is null without a customer key.
        String customerName = null;
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        if(IvendPOSApp.getSingletonObject().getCustomerKey()!=null){
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProductTransactionDBHelper.close();
        Intent toIntent;
        // 0 - Scanner Mode, 1-Search Product Mode, 2-Touch Button Panel Mode, 3- Product Information Mode
        if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1) == 0) {
            toIntent = new Intent(this, ToolbarCaptureActivity.class);
            toIntent.putExtra("BarcodeScanRequestFragment", "transaction");
        } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1) == 1) {
            toIntent = new Intent(this, PhAddProductScreen.class);
        } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1) == 2) {
            if (!trxType.equalsIgnoreCase("Gift Certificate")) {
                toIntent = new Intent(this, PhSaleButtonPanelScreen.class);
            } else {
                toIntent = new Intent(this, PhAddProductScreen.class);
            }
        } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1) == 3) {
            if (!trxType.equalsIgnoreCase("Gift Certificate")) {
                toIntent = new Intent(this, PhProductInformationScreen.class);
            } else {
                toIntent = new Intent(this, PhAddProductScreen.class);
            }
        } else {
            toIntent = new Intent(this, PhAddProductScreen.class);
        }
        toIntent.putExtra("TransactionType", trxType);
        toIntent.putExtra("POSCode", posCodeStr);
        toIntent.putExtra("BusinessDate", businessDateStr);
        toIntent.putExtra("UserName", userNameStr);
        toIntent.putExtra("CustomerName", customerName);
        return toIntent;
    }

   
    //endregion
    private void onQuickCashBtnClick() {
        TenderDBHelper tenderDBHelper = new TenderDBHelper();
        tenderDBHelper.open();

        boolean isCashTenderAvailable = tenderDBHelper.isCashTenderAvailable();
        /**
         * For a Refund, or a Gift Certificate with a negative total, the cash tender must also be refundable.
         * */
        boolean isRefundType = trxType.equalsIgnoreCase("Refund") || (trxType.equalsIgnoreCase("Gift Certificate") && totalAmt < 0);
        // Refundability is queried only for refund-like payments and only while the helper is
        // still open; the helper is closed before any alert or navigation. For example, a Gift
        // Certificate with a total of -5.00 counts as refund-like and needs a refundable cash
        // tender, while one at +5.00 needs only an available one.
        boolean isCashTenderRefundable = false;
        if (isCashTenderAvailable && isRefundType) {
            isCashTenderRefundable = tenderDBHelper.isCashTenderRefundable();
        }
        tenderDBHelper.close();

        if (isCashTenderAvailable) {
            if (isRefundType) {
                if (isCashTenderRefundable) {
                    llTotalAmtClick("QuickCash",isServerReachable);
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionPayment_QuickCashNotAllowedError, "TransactionPayment_QuickCashNotAllowedError", null);
                }
            } else {
                /**
                 * For other transaction types, an available cash tender is enough.
                 * */
                llTotalAmtClick("QuickCash",isServerReachable);
            }
        } else {
            /**
             * If cash tender is not available, then a Quick Cash transaction is not possible.
             * */
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Transaction_CashTenderError, "Transaction_CashTenderError", null);
        }
    }

    private void llTotalAmtClick(String which,boolean isServerReachable) {
        // Validates sale-level attributes first, taking them from the transaction or, when it has
        // none, from the database and caching them on the transaction. It then validates each
        // item's line attributes, stopping at the first failure. Results are three-element arrays:
        // [0] is empty on success or a string resource id as text, [1] its custom-text key, and
        // [2] an optional formatted message. Coupon Issue skips all attribute checks.
        if(!trxType.equalsIgnoreCase("Coupon Issue")){
            PhTransactionValidation validation = new PhTransactionValidation(PhSaleDetailScreen.this, null);
            String[] attributeValidation = null;

            if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                ArrayList<AttributeList> attributeList = IvendPOSApp.getSingletonObject().getTrxTransaction().getSaleAttributeList();

                if (attributeList != null && attributeList.size() > 0) {
                    attributeValidation = validation.getSaleAttributeValidation(attributeList, trxType);
                } else {
                    /**
                     * If attribute list is empty, then retrieve the attribute list from DB.
                     * */
                    AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                    addProductTransactionDBHelper.open();
                    ArrayList<AttributeList> attributeListFromDB = addProductTransactionDBHelper.getSaleAttributeList(trxType);
                    addProductTransactionDBHelper.close();

                    if (attributeListFromDB != null && attributeListFromDB.size() > 0) {
                        IvendPOSApp.getSingletonObject().getTrxTransaction().setSaleAttributeList(attributeListFromDB);
                        attributeValidation = validation.getSaleAttributeValidation(attributeListFromDB, trxType);
                    } else {
                        // No attribute setup, or no transaction at all, counts as success. Only
                        // element 0 is filled, because the success path never reads the others.
                        attributeValidation = new String[3];
                        attributeValidation[0] = "";
                    }
                }
            } else {
                attributeValidation = new String[3];
                attributeValidation[0] = "";
            }

            // After a successful sale-attribute check with no items, nothing further happens:
            // there is no alert and no payment.
            if (attributeValidation[0].equals("")) {
                /**
                 * The sale attributes validation is successful, then Attributes details of all the items added for sale is validated
                 * */
                if (addProductItemData != null && addProductItemData.size() > 0) {
                    // Each item's own line attribute list is checked. The loop stops at the first
                    // non-empty error code so that error is shown.
                    for (int i = 0; i < addProductItemData.size(); i++) {
                        ArrayList<AttributeList> attributeList = addProductItemData.get(i).getLineAttributeList();
                        attributeValidation = validation.getLineAttributeValidation(attributeList, trxType);
                        if (!attributeValidation[0].equals("")) {
                            break;
                        }
                    }
                    if (attributeValidation[0].equals("")) {
                        llTotalAmtClickAfterSaleValidate(which,isServerReachable);
                    } else {
                        // attributeValidation[0] is parsed back into the string resource id to
                        // show, and [1] and [2] carry the custom-text key and message.
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(attributeValidation[0]), attributeValidation[1], attributeValidation[2]);
                    }
                }
            }
            else{
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(attributeValidation[0]), attributeValidation[1], attributeValidation[2]);
            }
        }
        else{
            llTotalAmtClickAfterSaleValidate(which,isServerReachable);
        }
    }

    private void llTotalAmtClickAfterSaleValidate(String which,boolean isServerReachable){
        // Picks the total check by trxType. Quotation reuses the Special Order check, and
        // equalsIgnoreCase lets "FulFillment" match "Fulfillment". A type not listed leaves the
        // response null, and the click then does nothing. For Coupon Issue, the transaction is
        // built from the current totals and validated with the coupon map, but only when at least
        // one coupon exists.
        if(!trxType.equalsIgnoreCase("Coupon Issue")){
            TotalValidation totalValidation = new TotalValidation(PhSaleDetailScreen.this, trxType);
            String[] totalValidationResponse =null;
            if (trxType.equalsIgnoreCase("Sale")) {
                totalValidationResponse = totalValidation.CheckSaleTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Refund")) {
                totalValidationResponse = totalValidation.CheckRefundTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Special Order")) {
                totalValidationResponse = totalValidation.CheckSpecialOrderTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Layby")) {
                totalValidationResponse = totalValidation.CheckLaybyTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                totalValidationResponse = totalValidation.CheckGCTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("Quotation")) {
                totalValidationResponse = totalValidation.CheckSpecialOrderTrxTotalValidation(totalAmt);
            } else if (trxType.equalsIgnoreCase("Exchange")) {
                totalValidationResponse = totalValidation.CheckExchangeTrxTotalValidation(totalAmt);
            }

            else if (trxType.equalsIgnoreCase("FulFillment")) {
                totalValidationResponse = totalValidation.CheckFulfillmentTrxTotalValidation(totalAmt);
            }

            // An empty element 0 means the total passed and validation continues. Otherwise it
            // holds the resource id of the error to show.
            if(totalValidationResponse!=null && totalValidationResponse[0]!=null){
                if (totalValidationResponse[0].equals("")) {
                    Mylog.e("PhSaleDetailScreen","TotalAmt="+totalAmt+" Total tax="+taxTotal+" Discoount="+discountTotal);
                    validateTransaction(which,isServerReachable);
                }
                else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", Integer.parseInt(totalValidationResponse[0]), totalValidationResponse[1], totalValidationResponse[2]);
                }
            }
        }
        else{
            LinkedHashMap<String, CouponIssued> couponIssueddMap = IvendPOSApp.getSingletonObject().getCouponIssueDet();
            if (couponIssueddMap != null && couponIssueddMap.size() > 0) {
                FetchTransactionSaleData fetchTransactionData = new FetchTransactionSaleData(PhSaleDetailScreen.this);
                TrxTransaction trxTransaction = fetchTransactionData.getTransactionData(subTotal, taxTotal, discountTotal, totalAmt, isSuspended);
                new TransactionValidateAsyncTask(PhSaleDetailScreen.this, trxTransaction, couponIssueddMap, trxType, previousSelectedActivityStr, isSuspended, businessDateStr, which,isServerReachable).execute();
            }
        }

    }

    private void showSOAdvanceAmountAlert(String QuickCash,boolean isServerReachable) {
        // Either answer continues through the shared dialog callbacks via the
        // "showSOAdvanceAmountAlert" tag. OK goes to onDialogOkClick, which opens sale edit with
        // IsFromAdvanceAmount true. Cancel goes to onDialogCancelClick, which runs
        // validateTransaction with the mode remembered here.
        forQuickCashOrNormal = QuickCash;
        String AlerDialogHeader_TextStr = "Alert_Dialog_Title_Txt";
        String MessageStr = "Transaction_AdvancePaymentOrderAlert";
        String OK_TextStr = "Common_YES";
        String Cancel_TextStr = "Common_NO";

        String AlerDialogHeader_TextLang;
        String MessageLang;


        // With custom text enabled, each label is looked up by its key with the resource as
        // fallback. Otherwise the resource strings are used directly.
        if (IvendPOSApp.isCustomTextNeeded) {
            AlerDialogHeader_TextLang = IvendPOSApp.getCustomLangText(AlerDialogHeader_TextStr, PhSaleDetailScreen.this, R.string.Alert_Dialog_Title_Txt);
            MessageLang = IvendPOSApp.getCustomLangText(MessageStr, PhSaleDetailScreen.this, R.string.Transaction_AdvancePaymentOrderAlert);
            OK_TextStr = IvendPOSApp.getCustomLangText(OK_TextStr, PhSaleDetailScreen.this, R.string.Common_YES);
            Cancel_TextStr = IvendPOSApp.getCustomLangText(Cancel_TextStr, PhSaleDetailScreen.this, R.string.Common_NO);
        } else {
            AlerDialogHeader_TextLang = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            MessageLang = getResources().getString(R.string.Transaction_AdvancePaymentOrderAlert);
            OK_TextStr = getResources().getString(R.string.Common_YES);
            Cancel_TextStr = getResources().getString(R.string.Common_NO);
        }
        whichAlertDialog = "showSOAdvanceAmountAlert";

        customDialogClass = new CustomDialogClass(PhSaleDetailScreen.this, PhSaleDetailScreen.this);
        customDialogClass.show();

        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);

        //Show only Ok Cancel buttons. Hide other buttons / layouts for this type of alert.
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);

        customDialogClass.setOkButtonText(OK_TextStr);
        customDialogClass.setCancelButtonText(Cancel_TextStr);
        customDialogClass.setDialogTitle(AlerDialogHeader_TextLang);

        customDialogClass.setDialogMessage(MessageLang);
    }

    private void validateTransaction(String which,boolean isServerReachable){
         // When right 1247 exists below level 4 outside demo mode, payment is restricted.
         // Exchange, Fulfillment and Quotation still validate. Layby validates only if its deposit
         // computes to 0. Gift Certificate, and Special Order with an advance, are refused. Every
         // other type is suspended through SuspendTransactionAsyncTask instead of paid. With the
         // right absent or at level 4, the transaction is built from the current totals and
         // validated.
         if (!AppSharedPreferences.getBoolean("DemoMode", false) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247") && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4) {

            if (trxType.equalsIgnoreCase("Exchange") || trxType.equalsIgnoreCase("Fulfillment") || trxType.equalsIgnoreCase("Quotation")) {
                FetchTransactionSaleData fetchTransactionData = new FetchTransactionSaleData(PhSaleDetailScreen.this);
                TrxTransaction trxTransaction = fetchTransactionData.getTransactionData(subTotal, taxTotal, discountTotal, totalAmt, isSuspended);

                /*
                 * When coming from a quotation preview, keep the quotation's transaction keys.
                 * */
                if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                    trxTransaction.setiVendTransactionKey(iVendTrxKey);
                    trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                }

                LinkedHashMap<String, AddProductItemData> addProductItemDetailsMap = IvendPOSApp.getSingletonObject().getItemDetails();
                // isTransactionValidated is passed before it is set, so the first validation
                // started from this screen sees false and later ones see true.
                new TransactionValidateAsyncTask(PhSaleDetailScreen.this, trxTransaction, addProductItemDetailsMap, trxType, previousSelectedActivityStr, isSuspended, businessDateStr, isTransactionValidated,which,isServerReachable).execute();
                isTransactionValidated = true;
                isFrmPaymentBack = true;
            } else if (trxType.equalsIgnoreCase("Layby")) {
                // See getLayawayPlanAmt. A plan with no deposit type and no surcharge yields 0,
                // letting the Layby validate without the payment right.
                if (getLayawayPlanAmt(totalAmt) != 0) {
                    /**
                     * A Layaway with a deposit to take needs the payment security right.
                     * */
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
                } else {
                    FetchTransactionSaleData fetchTransactionData = new FetchTransactionSaleData(PhSaleDetailScreen.this);
                    TrxTransaction trxTransaction = fetchTransactionData.getTransactionData(subTotal, taxTotal, discountTotal, totalAmt, isSuspended);

                    if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                        trxTransaction.setiVendTransactionKey(iVendTrxKey);
                        trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                    }

                    LinkedHashMap<String, AddProductItemData> addProductItemDetailsMap = IvendPOSApp.getSingletonObject().getItemDetails();
                    new TransactionValidateAsyncTask(PhSaleDetailScreen.this, trxTransaction, addProductItemDetailsMap, trxType, previousSelectedActivityStr, isSuspended, businessDateStr, isTransactionValidated,which,isServerReachable).execute();
                    isTransactionValidated = true;
                    isFrmPaymentBack = true;
                }
            } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                /**
                 * A Gift Certificate payment needs the payment security right.
                 * */
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
            } else if (trxType.equalsIgnoreCase("Special Order") && IvendPOSApp.getSingletonObject().getTrxTransaction().getAdvanceAmt() != 0) {
                /**
                 * A Special Order with a non-zero advance amount needs the payment security right.
                 * */
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
            } else {
                // For a quotation preview being suspended, the quotation keys are copied onto the
                // singleton transaction first, so the suspend task reads them from there.
                if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                    TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                    trxTransaction.setiVendTransactionKey(iVendTrxKey);
                    trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                    IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
                }
                new SuspendTransactionAsyncTask(PhSaleDetailScreen.this, trxType, previousSelectedActivityStr, 1, 2, transactionID, posCodeStr, userNameStr, businessDateStr, subTotal, taxTotal, discountTotal, totalAmt).execute();
            }
        } else {
            FetchTransactionSaleData fetchTransactionData = new FetchTransactionSaleData(PhSaleDetailScreen.this);
            TrxTransaction trxTransaction = fetchTransactionData.getTransactionData(subTotal, taxTotal, discountTotal, totalAmt, isSuspended);

            if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                trxTransaction.setiVendTransactionKey(iVendTrxKey);
                trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
            }
            LinkedHashMap<String, AddProductItemData> addProductItemDetailsMap = IvendPOSApp.getSingletonObject().getItemDetails();
            new TransactionValidateAsyncTask(PhSaleDetailScreen.this, trxTransaction, addProductItemDetailsMap, trxType, previousSelectedActivityStr, isSuspended, businessDateStr, isTransactionValidated,which,isServerReachable).execute();
            isTransactionValidated = true;
            isFrmPaymentBack = true;
        }
    }

    private double getLayawayPlanAmt(double amount) {
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        SalesEditSurchargeCalculation surcharge = new SalesEditSurchargeCalculation(this);
        // The surcharge returned for true is taken off the amount before the deposit is computed,
        // and the surcharge returned for false is added afterwards. For example: amount 110, first
        // surcharge 10, a 20 percent plan and a second surcharge of 5. That gives tenderAmt 100, a
        // deposit of 20, and a result of 25. With no plan, or a deposit type of -1, the result is
        // just the second surcharge.
        double tenderAmt = amount - surcharge.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(), true);
        double laybyDepositAmt = 0;

        /**
         * If a Layaway Plan is assigned to the transaction, its deposit is taken as a percentage of the amount or as a fixed amount.
         * */

        TrxTransaction trxData = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxData != null) {
            LayByPlan layawayPlan = trxData.getLaybyPlan();
            if (layawayPlan != null && layawayPlan.getDepositType() != -1) {
                if (layawayPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue()) {
                    laybyDepositAmt = (tenderAmt * layawayPlan.getDeposit()) / 100;
                } else if (layawayPlan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue()) {
                    laybyDepositAmt = layawayPlan.getDeposit();
                }
            }
        }

        /**
         * For a Layaway transaction already entered with surcharge, add that surcharge amount to the deposit amount to be taken while payment
         * */
        laybyDepositAmt += surcharge.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(), false);

        return laybyDepositAmt;
    }

    /**
     * This method accepts the products map and converts it into the arraylist for further usage.
     *@param purchaseProductListMap the products keyed by item key
     * */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> purchaseProductListMap) {
        ArrayList<AddProductItemData> addProdItemDataArrList = null;
        // Returns null, not an empty list, for a null or empty map, so callers must null-check.
        // The list follows the LinkedHashMap's insertion order, which keeps rows aligned with item
        // keys.
        if ((purchaseProductListMap != null) && (purchaseProductListMap.size() != 0)) {
            addProdItemDataArrList = new ArrayList<>();

            ArrayList<String> itemKeysArrList = new ArrayList<>(purchaseProductListMap.keySet());
            if (itemKeysArrList.size() != 0) {
                for (int i = 0; i < itemKeysArrList.size(); i++) {
                    addProdItemDataArrList.add(purchaseProductListMap.get(itemKeysArrList.get(i)));
                }
            }
        }
        return addProdItemDataArrList;
    }

    public void setPanelTextViews() {

        if (trxType.equalsIgnoreCase("Exchange") || trxType.equalsIgnoreCase("Fulfillment")) {
            if (addProductItemData != null && addProductItemData.size() > 0) {
                llTotalAmt.setEnabled(true);
                llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                SalesEditCalculation trxCal = new SalesEditCalculation(this);
                ProductBottomUICalData productBottomUICalData = trxCal.getBottomUICalExchangeFul(trxType, previousSelectedActivityStr);
                if (productBottomUICalData != null) {
                    subTotal = CommonMethods.round(productBottomUICalData.getSubTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    taxTotal = CommonMethods.round(productBottomUICalData.getTaxTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));

                    discountTotal = CommonMethods.round(productBottomUICalData.getDiscountTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(discountTotal));

                    totalAmt = CommonMethods.round(productBottomUICalData.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
                    // Exchange and Fulfillment totals and tax are shown with their computed sign;
                    // no refund-style flipping is applied on this path.
                    setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                }
            }

        } else if (previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer") && trxType.equalsIgnoreCase("Special Order")
                && IvendPOSApp.getSingletonObject().getTrxTransaction() != null
                && IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 2) {
            if (addProductItemData != null && addProductItemData.size() > 0) {
                llTotalAmt.setEnabled(true);
                llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                // currencySymbol + 0.0 appends the double as Java prints it, so the text reads
                // "0.0" after the symbol instead of going through getDoubleFormat.
                setTextViewText(tvTax, currencySymbol + 0.0);
                setTextViewText(tvDiscount, currencySymbol + 0.0);
                setTextViewText(tvTotal, currencySymbol + 0.0);
            }

        } else {
            SalesEditCalculation trxCal = new SalesEditCalculation(this);
            ProductBottomUICalData productBottomUICalData = trxCal.getBottomUICal(trxType, previousSelectedActivityStr);
            if (productBottomUICalData != null) {
                Mylog.e("PhSaleDetailScreen", "ProductBottomUICalData TotalDiscount=" + productBottomUICalData.getDiscountTotal());
                subTotal = CommonMethods.round(productBottomUICalData.getSubTotal(), 2, BigDecimal.ROUND_HALF_UP);
                taxTotal = CommonMethods.round(productBottomUICalData.getTaxTotal(), 2, BigDecimal.ROUND_HALF_UP);
                // Refund display flips the sign. A negative tax shows its magnitude with no minus,
                // and a positive tax gets a leading minus. For example, -2.5 shows as the symbol
                // and 2.5, while 2.5 shows as "-", the symbol and 2.5.
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (taxTotal < 0) {
                        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                    } else {
                        setTextViewText(tvTax, "-" + currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    // Gift Certificate shows the real sign, with the minus placed before the
                    // currency symbol and the magnitude after it.
                    if (taxTotal >= 0) {
                        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    } else {
                        setTextViewText(tvTax, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                    }
                } else {
                    setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                }
                discountTotal = CommonMethods.round(productBottomUICalData.getDiscountTotal(), 2, BigDecimal.ROUND_HALF_UP);
                // The discount is always shown as a magnitude, whatever its sign in the
                // calculation.
                setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(discountTotal)));

                totalAmt = CommonMethods.round(productBottomUICalData.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (totalAmt < 0) {
                        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                    } else {
                        setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (totalAmt >= 0) {
                        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                    } else {
                        setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                    }
                } else {
                    setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                }
            } else {
                // Fallback when getBottomUICal returns null. Totals are summed from the items' own
                // fields, and addProductItemData is refreshed from the singleton map on the way.
                setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(0.0));
                LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
                addProductItemData = getPurchaseProductData(itemDetails);
                if (addProductItemData != null && addProductItemData.size() > 0) {
                    // Sum from scratch so totals from an earlier call are not carried over
                    subTotal = 0.0;
                    taxTotal = 0.0;
                    totalAmt = 0.0;
                    for (int i = 0; i < addProductItemData.size(); i++) {
                        subTotal += addProductItemData.get(i).getItemSubTotal();
                        // discountTotal is zeroed on each pass, so this fallback always reports no
                        // discount.
                        discountTotal = 0.0;
                        taxTotal = taxTotal + addProductItemData.get(i).getItemTaxAmount();
                        totalAmt = totalAmt + addProductItemData.get(i).getTotal();
                    }

                } else {
                    subTotal = 0.0;
                    discountTotal = 0.0;
                    taxTotal = 0.0;
                    totalAmt = 0.0;
                }
                subTotal = CommonMethods.round(subTotal, 2, BigDecimal.ROUND_HALF_UP);
                taxTotal = CommonMethods.round(taxTotal, 2, BigDecimal.ROUND_HALF_UP);
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (taxTotal < 0) {
                        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                    } else {
                        setTextViewText(tvTax, "-" + currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (taxTotal >= 0) {
                        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    } else {
                        setTextViewText(tvTax, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                    }
                } else {
                    setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                }

                totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (totalAmt < 0) {
                        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                    } else {
                        setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                    }
                } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (totalAmt >= 0) {
                        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                    } else {
                        setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                    }
                } else {
                    setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                }
            }


            // Payment is allowed in demo mode, with no rights map, without a 1246 entry, or at
            // level 4. The payment panel is then enabled only when items exist. The background
            // stays black in every branch; only the enabled state changes.
            if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null
                    || !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                    || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246").getAccessLevel() == 4) {

                if (addProductItemData != null && addProductItemData.size() > 0) {
                    llTotalAmt.setEnabled(true);
                    llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                } else {
                    llTotalAmt.setEnabled(false);
                    llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                }
            } else {
                llTotalAmt.setEnabled(false);
                llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
                quickCashEdBtn.setEnabled(false);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
            }
        }

        Mylog.e("PhSaleDetails","previousSelectedActivityStr="+previousSelectedActivityStr+"trxType="+ trxType);

        // Quick cash follows the same 1246 rule. Server previews of Fulfillment or Exchange enable
        // it whatever the total. Everything else needs a non-zero total.
        if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null
                || !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246").getAccessLevel() == 4) {
            if (previousSelectedActivityStr != null && previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")
                    && (trxType.equalsIgnoreCase("FulFillment") || trxType.equalsIgnoreCase("Exchange"))) {
                quickCashEdBtn.setEnabled(true);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.quickcash_edit_selector), null, null);
                quickCashEdBtn.setTextColor(CommonMethods.getTextColorList(PhSaleDetailScreen.this));
            } else {
                // A rounded total of 0.00, for example after a line and its full discount,
                // disables quick cash even though items are present.
                if (totalAmt == 0.0 || totalAmt == 0) {
                    quickCashEdBtn.setEnabled(false);
                    quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
                    quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
                } else {
                    quickCashEdBtn.setEnabled(true);
                    quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.quickcash_edit_selector), null, null);
                    quickCashEdBtn.setTextColor(CommonMethods.getTextColorList(PhSaleDetailScreen.this));
                }
            }
        } else {
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
        }

        // The totals just computed are pushed to CayanRestSoapCall on every refresh while that
        // payment switch is on and the Genius Mini switch is off.
        if (AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
            CayanRestSoapCall cayanSoapTask = new CayanRestSoapCall(this, transactionID, null, "UPDATETOTAL", String.valueOf(totalAmt),
                    String.valueOf(taxTotal), false);
            cayanSoapTask.execute();
        }
    }

    //This method will refresh the list view through the existing adapter
    public void invalidateSaleListViewFromASyncValidate() {
        // Keeps the existing adapter and swaps its data instead of creating a new one. The
        // non-empty path needs purchaseProductAdapter to exist, so invalidateSaleListView must
        // already have run with items. Totals are recomputed at the end on both paths.
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        if (itemDetails != null && itemDetails.size() > 0) {
            addProductItemData = getPurchaseProductData(itemDetails);
            purchaseProductAdapter.swapItems(addProductItemData);
            scrollMyListViewToBottom();
            // Suspend is offered once items exist, except for Gift Certificate, server previews,
            // Layby, Quotation and Coupon Issue. The same rule appears in invalidateSaleListView.
            if (!trxType.equalsIgnoreCase("Gift Certificate") && !previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")
                    && !trxType.equalsIgnoreCase("Layby") && !trxType.equalsIgnoreCase("Quotation")
                    && !trxType.equalsIgnoreCase("Coupon Issue")) {
                Mylog.i("PhSaleDetails", "trxType=" + trxType);
                tvSuspend.setEnabled(true);
                tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.suspend_btn_selector), null, null);
                tvSuspend.setTextColor(CommonMethods.getTextColorList(PhSaleDetailScreen.this));
                tvSuspend.setOnClickListener(PhSaleDetailScreen.this);
            }
        } else {
            // With no items the adapter is removed, and payment, suspend and quick cash are all
            // disabled.
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
            tvSuspend.setEnabled(false);
            tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_suspend_sel), null, null);
            tvSuspend.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
        }
        setPanelTextViews();
    }

    //This method will invalidate list view
    public void invalidateSaleListView() {
        // Builds a fresh adapter on every call. It runs from onResume, after fast-scan additions,
        // after customer changes and from setCustomerName, so each of those redraws the whole list
        // and recomputes totals.
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        if (itemDetails != null && itemDetails.size() > 0) {
            addProductItemData = getPurchaseProductData(itemDetails);
            purchaseProductAdapter = new PhPurchaseProductListAdapter(PhSaleDetailScreen.this, addProductItemData, trxType, previousSelectedActivityStr, this);
            productPurchaseList.setAdapter(purchaseProductAdapter);
            productPurchaseList.setOnScrollListener(this);
            scrollMyListViewToBottom();
            if (!trxType.equalsIgnoreCase("Gift Certificate") && !previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")
                    && !trxType.equalsIgnoreCase("Layby") && !trxType.equalsIgnoreCase("Quotation")
                    && !trxType.equalsIgnoreCase("Coupon Issue")) {
                Mylog.i("PhSaleDetails", "trxType=" + trxType);
                tvSuspend.setEnabled(true);
                tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.suspend_btn_selector), null, null);
                tvSuspend.setTextColor(CommonMethods.getTextColorList(PhSaleDetailScreen.this));
                tvSuspend.setOnClickListener(PhSaleDetailScreen.this);
            }
        } else {
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
            tvSuspend.setEnabled(false);
            tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_suspend_sel), null, null);
            tvSuspend.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));
        }
        setPanelTextViews();
    }

    //This method will invalidate list view
    public void invalidateCouponListView() {

        // Coupon counterpart of invalidateSaleListView. Any coupon enables the payment panel.
        // Totals and quick cash are not touched here, and suspend is only disabled when the list
        // is empty.
        LinkedHashMap<String, CouponIssued> couponIssueDet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        if (couponIssueDet != null && couponIssueDet.size() > 0) {
            couponIssueDetails = getCouponPurchaseProductData(couponIssueDet);
            couponPurchaseAdapter = new CouponIssuePurchaseAdapter(PhSaleDetailScreen.this, couponIssueDetails, previousSelectedActivityStr, this);
            productPurchaseList.setAdapter(couponPurchaseAdapter);
            productPurchaseList.setOnScrollListener(this);
            scrollMyListViewToBottom();
            llTotalAmt.setEnabled(true);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));

        } else {
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.black));
            tvSuspend.setEnabled(false);
            tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhSaleDetailScreen.this, R.drawable.zy_suspend_sel), null, null);
            tvSuspend.setTextColor(ContextCompat.getColor(PhSaleDetailScreen.this, R.color.blackish));

        }
    }

    private ArrayList<CouponIssued> getCouponPurchaseProductData(LinkedHashMap<String, CouponIssued> linkedHashMap) {
        // Same conversion as getPurchaseProductData: null for an empty or null map, otherwise
        // values in insertion order, matching the coupon keys MyGestureDetector resolves taps to.
        ArrayList<CouponIssued> apData = null;
        if (linkedHashMap != null && linkedHashMap.size() != 0) {
            apData = new ArrayList<>();
            ArrayList<String> keyList = new ArrayList<>(linkedHashMap.keySet());
            if (keyList.size() != 0) {
                for (int i = 0; i < keyList.size(); i++) {
                    apData.add(linkedHashMap.get(keyList.get(i)));
                }
            }
        }
        return apData;
    }

	public void updateBottomUIList(Double totalSal,Double taxVal,Double displayDiscount) 
	{
		// Entry point for callers that already computed totals. The unrounded values are stored in
		// the fields and only the displayed text is rounded. Unlike setPanelTextViews, it leaves
		// subTotal, button states and the CayanRestSoapCall total untouched.
		totalAmt = totalSal;
		taxTotal = taxVal;
		discountTotal = displayDiscount;

		// A Refund total shows its sign flipped, as the refund tax below. Gift Certificate shows a
		// minus only when the total is negative, with the magnitude after the currency symbol.
		// Other types print the rounded value as it is.
		if(trxType.equals("Refund"))
		{
			// For example, a refund total of 12.5 shows "-", the symbol and 12.5, while -12.5
			// shows the symbol and 12.5 with no minus.
			Double newTotalAmt1 = CommonMethods.round(totalSal, 2, BigDecimal.ROUND_HALF_UP);
			setTextViewText(tvTotal, (newTotalAmt1 < 0 ? "" : "-")+currencySymbol+CommonMethods.getDoubleFormat(Math.abs(newTotalAmt1)));
		}
		else if(trxType.equals("Gift Certificate"))
		{
			if(totalSal >= 0)
			{
				Double newTotalAmt1 = CommonMethods.round(totalSal, 2, BigDecimal.ROUND_HALF_UP);
				setTextViewText(tvTotal, currencySymbol+CommonMethods.getDoubleFormat(newTotalAmt1));
			}
			else
			{
				Double newTotalAmt1 = CommonMethods.round(totalSal, 2, BigDecimal.ROUND_HALF_UP);
				setTextViewText(tvTotal, "-"+currencySymbol+CommonMethods.getDoubleFormat(Math.abs(newTotalAmt1)));
			}
		}
		else
		{
			Double newTotalAmt1 = CommonMethods.round(totalSal, 2, BigDecimal.ROUND_HALF_UP);
			setTextViewText(tvTotal, currencySymbol+CommonMethods.getDoubleFormat(newTotalAmt1));
		}
		
		// The discount is shown with its own sign here, whereas setPanelTextViews always shows its
		// magnitude.
		Double newDiscountTotal = CommonMethods.round(displayDiscount, 2, BigDecimal.ROUND_HALF_UP);
		Double newTaxTotal = CommonMethods.round(taxVal, 2, BigDecimal.ROUND_HALF_UP);
		setTextViewText(tvDiscount, currencySymbol+CommonMethods.getDoubleFormat(newDiscountTotal));

		// Tax is formatted from the stored taxTotal, which was set unrounded above, not from
		// newTaxTotal.
		if(trxType.equalsIgnoreCase("Refund"))
		{
			if(taxTotal < 0)
			{
				setTextViewText(tvTax, currencySymbol+CommonMethods.getDoubleFormat(Math.abs(taxTotal)));

			}
			else
			{
				setTextViewText(tvTax, "-"+currencySymbol+CommonMethods.getDoubleFormat(taxTotal));

			}
		}
		else if(trxType.equalsIgnoreCase("Gift Certificate"))
		{
			if(taxTotal  >= 0)
			{
				setTextViewText(tvTax, currencySymbol+CommonMethods.getDoubleFormat(taxTotal));

			}
			else
			{
				setTextViewText(tvTax, "-"+currencySymbol+CommonMethods.getDoubleFormat(Math.abs(taxTotal)));

			}
		}
		else
		{
			setTextViewText(tvTax, currencySymbol+CommonMethods.getDoubleFormat(taxTotal));

		}


	}

	private void onListItemClickNavigation(String positionSel)
	{
		// positionSel is an item-map or coupon-map key, not a row index. Items open in edit mode
		// with the transaction context, and coupons open the coupon screen with IsFromScan false.
		if(!trxType.equalsIgnoreCase("Coupon Issue"))
		{
			Bundle extras = new Bundle();
			extras.putString("PositionSelString", positionSel);
			extras.putString("TransactionType", trxType);
			extras.putInt("IsSuspended", isSuspended);
			extras.putString("PreviousActivity", previousSelectedActivityStr);
			extras.putBoolean("IsFromEdit", true);
			Intent loginPage = new Intent(PhSaleDetailScreen.this, ProductItemEditActivity.class);
			loginPage.putExtras(extras);
			loginPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginPage);
			if(CommonMethods.isRTL(this))
			{
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}else{	
			
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			}
		}
		else
		{
			Bundle extras = new Bundle();
			extras.putString("PositionSelString", positionSel);
			extras.putBoolean("IsFromEdit", true);
			extras.putBoolean("IsFromScan", false);
			Intent loginPage = new Intent(PhSaleDetailScreen.this, PhCouponAddProductScreen.class);
			loginPage.putExtras(extras);
			loginPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginPage);
			if(CommonMethods.isRTL(this))
			{
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}else{	
			
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			}
		}
	}

	private void setBackGroundTextViewDetails()
	{
		CommonMethods.setTextSizeForHdpiPhone(PhSaleDetailScreen.this, 12, -1, businessDate,
				transactionTypeTxt, userNameTxt, posCode);
		
		// Both branches fill the value views the same way, a colon and spaces before the value.
		// Only the label source differs: custom text or string resources.
		if(IvendPOSApp.isCustomTextNeeded)
		{
			businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate",this,R.string.Transaction_BusinessDate));
			transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction",this,R.string.Transaction_Transaction));
			userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName",this,R.string.Login_UserName));
			posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS",this,R.string.Receipt_POS)+" "+IvendPOSApp.getCustomLangText("Customer_Code",this,R.string.Customer_Code));

			tvBusinessDateValue.setText(": "+"  "+businessDateStr);
			tvTrxTypeValue.setText(": "+"  "+trxType );
			tvPOSCodeValue.setText(": "+"  "+posCodeStr);
			tvUserNameValue.setText(": "+"  "+userNameStr);

		}
		else
		{
			businessDate.setText(this.getResources().getString(R.string.Transaction_BusinessDate));
			transactionTypeTxt.setText(this.getResources().getString(R.string.Transaction_Transaction));
			userNameTxt.setText(this.getResources().getString(R.string.Login_UserName));
			posCode.setText(this.getResources().getString(R.string.Receipt_POS)+" "+this.getResources().getString(R.string.Customer_Code));

			tvBusinessDateValue.setText(": "+"  "+businessDateStr);
			tvTrxTypeValue.setText(": "+"  "+trxType );
			tvPOSCodeValue.setText(": "+"  "+posCodeStr);
			tvUserNameValue.setText(": "+"  "+userNameStr);
		}
	}

	private void setCustomText()
	{
		// Labels and value views receive custom text only when isCustomTextNeeded. The value views
		// set here are overwritten the next time setPanelTextViews or updateBottomUIList runs, for
		// example in onResume.
		TextView tvDiscountTxt = (TextView)findViewById(R.id.tv_discount);
		TextView tvTaxTxt = (TextView)findViewById(R.id.tv_tax);
		TextView tvTotalTxt = (TextView)findViewById(R.id.tv_total);
		CommonMethods.setFortRegularSemiBold(this, tvDiscountTxt,
				tvTaxTxt,
				tvTotalTxt
				);

		if(IvendPOSApp.isCustomTextNeeded)
		{
			IvendPOSApp.setCustomLangText("Receipt_Discount", tvDiscountTxt);
			IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvDiscount);
			IvendPOSApp.setCustomLangText("Transaction_Tax", tvTaxTxt);
			IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvTax);
			IvendPOSApp.setCustomLangText("Transaction_Total", tvTotalTxt);
			IvendPOSApp.setCustomLangText("total_value_bootom_bar", tvTotal);
			IvendPOSApp.setCustomLangText("Customer_CustomerEdit", tvCustomerEdit);
			IvendPOSApp.setCustomLangText("SaleEdit_SalesEdit", tvSalesEdit);
			IvendPOSApp.setCustomLangText("Transaction_Suspend", tvSuspend);
			IvendPOSApp.setCustomLangText("Transaction_Void", tvVoid);

		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		// Everything connected here is undone in onPause: the mPop connection, the socket-scanner
		// receiver and view count, the KDC listener, the broadcast receiver and the DecodeManager.
		// The list is rebuilt on every resume, so changes made in item edit, add product or coupon
		// screens appear, except on the resume that follows the start of a validation.
		super.onResume();
		Mylog.e("PhSaleDetailScreen", "OnResume Called");
		if(AppSharedPreferences.getBoolean("IsmPOPActive", false) && AppSharedPreferences.getBoolean("IsmPOPbarcodeActive", false))
		{
			mPop= new Mpop(this);
			mPop.setUpMpop();
			mPop.connectingDevice();
		}
		// Cleared on each resume. onWindowFocusChanged sets it again once the window gains focus.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
		if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false))
		{
			notifyDataReceiver = new NotifyDataBroadcastReceiver(this, this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
			filter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
			registerReceiver(notifyDataReceiver, filter);
			// Paired with decreaseViewCount in onPause, so the count is raised once per resume
			// while the socket mode switch is on.
			IvendPOSApp.getSingletonObject().increaseViewCount();
		}

		if(!AppSharedPreferences.getBoolean("DemoMode", false))
		{
			startTimer();
		}
		
		if(!trxType.equalsIgnoreCase("Coupon Issue"))
		{
			if(!isFrmPaymentBack)
			{
				invalidateSaleListView();
			}
			else
			{
				isFrmPaymentBack = false;
			}
		}
		else
		{
			invalidateCouponListView();
		}

		if(AppSharedPreferences.getBoolean("KDCSwitch", false))
		{
			isKDCActive = true;
			if(kdcReader != null)
			{
				kdcReader.setKDCReaderListener(this);
			}
		}

		motoRolaBroadCastReceiverRegistration();
		initializeHoneywellScanner();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// The flag is raised in onPause or onWindowFocusChanged when the app went to the
		// background. On return it sends the user through
		// CommonMethods.launchLoginScreenOnRestart.
		if(IvendPOSApp.checkToLaunchTaskTopActivity)
		{
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}

	@Override
	protected void onPause()
	{
		Mylog.e("PhSaleDetailScreen", "onPause Called");
		if(mPop != null)
			mPop.disconnectMpop();
		if(CommonMethods.isApplicationBroughtToBackground(this))
		{
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false))
		{
			if(notifyDataReceiver != null)
				unregisterReceiver(notifyDataReceiver);
			IvendPOSApp.getSingletonObject().decreaseViewCount();
		}
		motoRolaBroadCastReceiverUnRegistration();
		// Passing false keeps the SoundManager loaded across pauses. Only the DecodeManager is
		// released, and initializeHoneywellScanner recreates it on the next resume.
		releaseHoneywellScanner(false);

		if(AppSharedPreferences.getBoolean("KDCSwitch", false))
		{
			isKDCActive = false;
			if(kdcReader != null)
			{
				kdcReader.setKDCReaderListener(null);
			}
		}

		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		releaseHoneywellScanner(true);
		super.onDestroy(); 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);

		// Gaining focus sets the new-version flag that onResume cleared. Losing focus while the
		// app is going to the background raises the same flag that onPause raises.
		if(hasFocus)
		{
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		}
		else
		{
			if(CommonMethods.isApplicationBroughtToBackground(this))
			{
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
		}
	}

	// This is called when scanner scan some barcode.
	@Override
	public void onDataArrived(char[] barcodeData) 
	{ 
		// Every scanner source ends here. In a server preview, only a Special Order with edit flag
		// 1 accepts scans, and others are dropped without any alert. Outside previews, a Layby
		// without a plan shows the plan-required alert instead of looking the code up.
		String barcode = new String(barcodeData).trim();
		if(previousSelectedActivityStr != null && previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer"))
		{
			if(trxType.equalsIgnoreCase("Special Order") && 
					IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1)
			{
				onBarcodeReceived(barcode);
			}
		}
		else
		{
			TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

			if(trxType.equalsIgnoreCase("Layby") && trxTransaction != null 
					&& trxTransaction.getLaybyPlan() == null)
			{
				showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);
			}
			else
			{
				onBarcodeReceived(barcode);
			}
		}
	}

	private void onBarcodeReceived(String barcodeVal) 
	{
		Mylog.i("PhSaleDetailScreen", "onBarcodeReceived start");
		// Looks the code up for the current transaction type, with the helper closed before
		// dispatching. The result type selects product, customer, barcode-mask or coupon handling.
		// A null result or an unknown type shows the invalid-barcode alert with the scanned value
		// in it.
		BarcodeScannerHelper barcodeScannerHelper = new BarcodeScannerHelper();
		barcodeScannerHelper.open();
		BarcodeScanResult barcodeScanResult = barcodeScannerHelper.getBarcodeScanResult(barcodeVal, trxType);
		barcodeScannerHelper.close();
		Mylog.i("PhSaleDetailScreen", "onBarcodeReceived 1");
		if(barcodeScanResult != null)
		{
			Mylog.i("PhSaleDetailScreen", "onBarcodeReceived 2");
			if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Product.getValue())
			{
				Mylog.i("PhSaleDetailScreen", "onBarcodeReceived 3");
				onProductBarcodeReceived(barcodeScanResult, barcodeVal);
			}
			else if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.Customer.getValue())
			{
				// assign the scanned customer, or let the user pick one when several match
				onCustomerReceivedOnBarcode(barcodeScanResult.getCustomerArrayList(), barcodeVal);
			}
			else if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.BarcodeMask.getValue())
			{
				onBarcodeMaskReceived(barcodeScanResult.getBarcodeObjectFetchedModel(), barcodeVal);
			}
			else if(barcodeScanResult.getBarcodeScanType() == BarcodeScanResult.BarcodeScanType.CouponIssue.getValue())
			{
				onCouponScanCodeReceived(barcodeScanResult.getCouponIssuedArrayList(),barcodeVal);
			}
			else
			{
				// show "Invalid Barcode" error message...
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", 
						R.string.Common_BarcodeError, "Common_BarcodeError", 
						CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeVal, PhSaleDetailScreen.this));
			}
			Mylog.i("PhSaleDetailScreen", "onBarcodeReceived 4");
		}
		else
		{
			// show "Invalid Barcode" error message...
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", 
					R.string.Common_BarcodeError, "Common_BarcodeError",
					CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeVal, PhSaleDetailScreen.this));
		}
	}

	
	private void onCouponScanCodeReceived(ArrayList<CouponIssued> couponIssuedArrayList,
			String barcodeVal) {
		// One match is added straight away, several matches open a chooser, and no match shows the
		// invalid-barcode alert with the scanned value.
		if(couponIssuedArrayList != null && couponIssuedArrayList.size() > 0)
		{
			if(couponIssuedArrayList.size() == 1)
			{
				updateIssueCouponList(couponIssuedArrayList.get(0));	
			}
			else
			{
				chooseCouponFromList(couponIssuedArrayList);
			}

		}
		else
		{
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", 
					R.string.Common_BarcodeError, "Common_BarcodeError",
					CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, barcodeVal, PhSaleDetailScreen.this));
		}
	}

	private void chooseCouponFromList(final ArrayList<CouponIssued> couponIssuedArrayList) {
		// Reuses the payment_dis_sur_dialog_layout list dialog. The row position indexes the same
		// list the adapter was built from, so the tapped row maps straight to its coupon.
		final Dialog customDialog = new Dialog(PhSaleDetailScreen.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null,false);
		customDialog.setContentView(view);
		customDialog.setCancelable(true);
		Button closeButton;
		closeButton = (Button) customDialog.findViewById(R.id.closeButton);
		ListView listVIew = (ListView)customDialog.findViewById(R.id.paymentDetaillist);
		listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,long id)
			{
				customDialog.dismiss();
				CouponIssued couponIssued = couponIssuedArrayList.get(position);
				updateIssueCouponList(couponIssued);
			}
		});
		TextView couponQtyTotal = (TextView)customDialog.findViewById(R.id.paymentDetailTitle);

		if(IvendPOSApp.isCustomTextNeeded)
		{
			IvendPOSApp.setCustomLangText("Common_Cancel", closeButton);
			IvendPOSApp.setCustomLangText("CouponIssue_Select", couponQtyTotal);
		}
		else
		{
			couponQtyTotal.setText(this.getResources().getString(R.string.CouponIssue_Select));

		}
		final MultipleCouponSelAdapter adapter = new MultipleCouponSelAdapter(PhSaleDetailScreen.this, couponIssuedArrayList);
		listVIew.setAdapter(adapter);


		closeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	private void updateIssueCouponList(CouponIssued couponIssued) 
	{
		// In fast scanning mode the coupon is added at once with quantity 1 and an empty comment.
		// Otherwise the coupon add screen opens for the user to fill in details.
		if(AppSharedPreferences.getBoolean("SwitchFastScanningMode", false))
		{
			couponIssued.setQuantity(1);
			couponIssued.setComment("");
			LinkedHashMap<String, CouponIssued> couponIssueDet  = IvendPOSApp.getSingletonObject().getCouponIssueDet();

			if(couponIssueDet != null && couponIssueDet.size() > 0)
			{
				// A repeated coupon gets a unique key so both lines stay in the map. For example,
				// with coupon key "C1" already present and getItemIdNum() returning 3, the new
				// entry is stored under "C1-3" and the counter becomes 4.
				if(couponIssueDet.containsKey(couponIssued.getCouponKey()))
				{
					int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
					couponIssueDet.put(couponIssued.getCouponKey()+"-"+itemIdNum,couponIssued);
					IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum+1);
				}
				else
				{
					couponIssueDet.put(couponIssued.getCouponKey(),couponIssued);
				}
			}
			else
			{
				couponIssueDet = new LinkedHashMap<String, CouponIssued>();
				couponIssueDet.put(couponIssued.getCouponKey(),couponIssued);
			}
			IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssueDet);
			// The coupon quantity array is updated before the list is rebuilt from the map just
			// stored.
			CommonMethods.setQuantityArrayCoupon();
			invalidateCouponListView();

		}
		else
		{
			Bundle extras = new Bundle();
			extras.putString("CouponKey", couponIssued.getCouponKey());
			extras.putBoolean("IsFromEdit", false);
			extras.putBoolean("IsFromScan", true);
			Intent loginPage = new Intent(PhSaleDetailScreen.this, PhCouponAddProductScreen.class);
			loginPage.putExtras(extras);
			loginPage.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loginPage);
			if(CommonMethods.isRTL(this))
			{
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}else{	
			
				PhSaleDetailScreen.this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			}
		}
	}

	private void onCustomerReceivedOnBarcode(
			ArrayList<CusCustomer> customerArrayList, String barcodeVal) 
	{
		// No match does nothing, with no alert, unlike the coupon path. A single match changes the
		// customer directly, and several matches open a chooser.
		if(customerArrayList != null && customerArrayList.size() > 0)
		{
			if(customerArrayList.size() == 1)
			{
				// Assign the scanned customer to the transaction.
				changeCustomerFromBarcodeScan(customerArrayList.get(0).getCustomerKey());	
			}
			else
			{
				chooseCustomerAlert(customerArrayList);
			}

		}
	}

	private void chooseCustomerAlert(final ArrayList<CusCustomer> customerArrayList) 
	{
		// The same list dialog layout as the coupon chooser. The chosen row's customer key goes
		// through changeCustomerFromBarcodeScan, so every customer-change rule still applies.
		final Dialog customDialog = new Dialog(PhSaleDetailScreen.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.payment_dis_sur_dialog_layout, null,false);
		customDialog.setContentView(view);
		customDialog.setCancelable(true);
		Button closeButton;
		closeButton = (Button) customDialog.findViewById(R.id.closeButton);
		ListView listVIew = (ListView)customDialog.findViewById(R.id.paymentDetaillist);
		listVIew.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,long id)
			{
				customDialog.dismiss();
				CusCustomer cusCustomer = customerArrayList.get(position);
				changeCustomerFromBarcodeScan(cusCustomer.getCustomerKey());
			}
		});
		TextView couponQtyTotal = (TextView)customDialog.findViewById(R.id.paymentDetailTitle);

		if(IvendPOSApp.isCustomTextNeeded)
		{
			IvendPOSApp.setCustomLangText("Common_Cancel", closeButton);
			IvendPOSApp.setCustomLangText("Customer_SelectCustomer", couponQtyTotal);
		}
		else
		{
			couponQtyTotal.setText(this.getResources().getString(R.string.Customer_SelectCustomer));

		}

		final CustomerChooseAdapter adapter = new CustomerChooseAdapter(PhSaleDetailScreen.this, customerArrayList);
		listVIew.setAdapter(adapter);


		closeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				customDialog.dismiss();
			}
		});
		customDialog.show();	
	}

    private void onProductBarcodeReceived(BarcodeScanResult barcodeScanResult, String trxBarcodeField) {
        // A single product is handled directly, and several open a chooser. In fast scanning mode,
        // simple products are added without opening item edit; otherwise item edit always opens,
        // prefilled with the scanned serial or batch when there is one. An empty or null product
        // list does nothing.
        Mylog.i("PhSaleDetailScreen", "onProductBarcodeReceived start");
        ArrayList<InvProduct> invProductAlSearch = barcodeScanResult.getProductArrayList();
        if (invProductAlSearch != null && invProductAlSearch.size() > 0) {
            if (invProductAlSearch.size() == 1) {
                InvProduct invProduct = invProductAlSearch.get(0);
                if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
                    // For serial- or batch-tracked products in fast mode, only a scan that already
                    // names the serial or batch can skip item edit.
                    if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) {
                        Mylog.e("PhSaleDetails", "ScanType=" + invProduct.getBarcodeType() + "ProductDetailNumber=" + invProduct.getProductDetailNumber());
                        // A serial can appear only once per transaction. A duplicate shows the
                        // already-exists alert with the serial number, and a new serial is added
                        // with it.
                        if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Serial")) {
                            if (isSerialAlreadyAdded(invProduct.getProductKey(), invProduct.getProductDetailNumber())) {
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                        R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError",
                                        CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, invProduct.getProductDetailNumber(), this));
                            } else {
                                updateUIInFastScanningMode(invProduct, true, invProduct.getProductDetailNumber());
                            }
                        } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Batch")) {
                            updateUIInFastScanningMode(invProduct, true, invProduct.getProductDetailNumber());
                        } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            // An alternate UPC opens item edit with the product's default quantity
                            // and alternate unit, even in fast mode, for tracked products.
                            invokeItemEditScreen(invProduct);
                        } else {
                            // Any other barcode on a tracked product still needs a serial or
                            // batch, so item edit opens without one for the user to enter it.
                            invokeItemEditScreen(invProduct.getProductKey(), false, false, null);
                        }
                    } else {
                        // For non-tracked products an alternate UPC passes true with a null
                        // number, which selects the serial/batch overload of
                        // addFastScanningProductData.
                        if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            updateUIInFastScanningMode(invProduct, true, null);
                        } else {
                            updateUIInFastScanningMode(invProduct, false, null);
                        }
                    }
                } else {
                    // Outside fast mode the same duplicate-serial check runs, but the alert shows
                    // the scanned barcode text instead of the product detail number.
                    if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Serial")) {
                        if (isSerialAlreadyAdded(invProduct.getProductKey(), invProduct.getProductDetailNumber())) {
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError",
                                    CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, trxBarcodeField, this));
                        } else {
                            invokeItemEditScreen(invProduct.getProductKey(), false, true, invProduct.getProductDetailNumber());
                        }
                    } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Batch")) {
                        invokeItemEditScreen(invProduct.getProductKey(), false, true, invProduct.getProductDetailNumber());
                    } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                        invokeItemEditScreen(invProduct);
                    } else {
                        invokeItemEditScreen(invProduct.getProductKey(), false, false, null);
                    }
                }
            } else {
                // Several products share this code, so the user picks one. The fast-mode setting
                // is captured now and used when the row is tapped.
                chooseDuplicateSerialProductAlert(barcodeScanResult, trxBarcodeField, AppSharedPreferences.getBoolean("SwitchFastScanningMode", false));
            }
        }
        Mylog.i("PhSaleDetailScreen", "onProductBarcodeReceived end");
    }

/***************** Fast Scanning mode Handling - Start) *******************/

    private void onBarcodeMaskReceived(BarcodeObjectFetchedModel barcodeMaskInfo, String trxBarcodeField) {
        // In fast mode, a mask is added directly only when it supplies the serial or batch that a
        // tracked product needs. Without one, or outside fast mode, item edit opens with the
        // scanned barcode in place of a product key.
        if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
            // A serial from the mask must not already be on the transaction; a duplicate shows the
            // alert with the scanned barcode.
            if (barcodeMaskInfo.getInvProduct().getIsSerialTracked() == 1) {
                if (barcodeMaskInfo.getInSerial() != null) {
                    if (isSerialAlreadyAdded(barcodeMaskInfo.getInvProduct().getProductKey(), barcodeMaskInfo.getInSerial().getSerialNumber())) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError",
                                CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, trxBarcodeField, this));
                    } else {
                        updateUIInFastScanningMode(barcodeMaskInfo, trxBarcodeField);
                    }
                } else {
                    invokeItemEditScreen(trxBarcodeField, true, false, null);
                }
            } else {
                if (barcodeMaskInfo.getInvProduct().getIsBatchTracked() == 1) {
                    if (barcodeMaskInfo.getInBatch() != null) {
                        updateUIInFastScanningMode(barcodeMaskInfo, trxBarcodeField);
                    } else {
                        invokeItemEditScreen(trxBarcodeField, true, false, null);
                    }
                } else {
                    updateUIInFastScanningMode(barcodeMaskInfo, trxBarcodeField);
                }
            }
        } else {
            invokeItemEditScreen(trxBarcodeField, true, false, null);
        }
    }

    private void updateUIInFastScanningMode(InvProduct invProduct, boolean isFromSerialBatch, String serialBatchNumber) {
        // The allowance check decides first. 0 continues to the checks below, 2 sends the scan to
        // item edit, and any other value shows the quantity-required alert without adding
        // anything.
        int fastScanningTransactionAllowed = CommonMethods.isAllowedFastScanningTransaction(this, trxType, invProduct.getProductKey());
        if (fastScanningTransactionAllowed == 0) {
            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean isSalesPersonWarnMsgPerTrxItem = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean isSalesPersonMandatoryPerTrxItem = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            invProductDBHelper.close();
            PhTransactionValidation transactionValidation = new PhTransactionValidation(this, null);
            AddProductTransactionDBHelper transactionDBHelper = new AddProductTransactionDBHelper();
            transactionDBHelper.open();
            ArrayList<AttributeList> lineAttributeList = transactionDBHelper.getLineAttributeList(trxType);
            transactionDBHelper.close();
            // Required line attributes for this transaction type cannot be filled in fast mode. A
            // non-empty error code sends the scan to item edit instead.
            String[] assignedLineAttributeList = transactionValidation.getLineAttributeValidation(lineAttributeList, trxType);
            // Needs a non-null singleton transaction. A missing salesperson is then checked
            // against the mandatory and warning settings.
            LbrUser lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            if (!assignedLineAttributeList[0].equals("")) {
                invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else if (isSalesPersonMandatoryPerTrxItem && lbrUser == null) {
                // With a salesperson mandatory per item and none on the transaction, item edit
                // opens so one can be chosen.
                invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else if (invProduct.getIsOpenPrice() == 1
                    && invProduct.getMaximumOpenPrice() != 0
                    && invProduct.getPrice() > invProduct.getMaximumOpenPrice()) {
                // Reached only when open price is on, a maximum is set and the price exceeds it.
                // For example, a maximum of 50 and a price of 60 shows this dialog, a price of 40
                // passes, and a maximum of 0 disables the check.
                String maxOpenPrice = "";
                if (IvendPOSApp.isCustomTextNeeded) {
                    if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError")
                            && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                        maxOpenPrice = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"),
                                String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice()));
                    } else {
                        maxOpenPrice = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                                String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice()));
                    }
                } else {
                    maxOpenPrice = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                            String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice()));
                }
                // The pending product context is stored because the dialog's OK, handled in
                // onDialogOkClick under the "MaximumOpenPrice" tag, opens item edit for this
                // product.
                this.serialBatchNumber = serialBatchNumber;
                this.invProduct = invProduct;
                this.isFromSerialBatch = isFromSerialBatch;
                isBarcodeMaskAvail = false;
                barcodeMaskDetail = null;
                whichAlertDialog = "MaximumOpenPrice";
                customDialogClass = new CustomDialogClass(this, this);
                customDialogClass.show();
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                // Only the single OK button is shown, so this dialog always ends in item edit
                // through onDialogOkClick.
                customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                customDialogClass.setDialogMessage(maxOpenPrice);
            } else if (isSalesPersonWarnMsgPerTrxItem && lbrUser == null) {
                // With only the warning setting, a dialog offers a choice. onDialogOkClick opens
                // item edit, and onDialogCancelClick adds the item without a salesperson.
                showNoSalesPersonSelDialog(invProduct, isFromSerialBatch, serialBatchNumber, false, null);
            } else {
                // All checks passed, so the product is added at once, with or without its serial
                // or batch. The quantity array and the list are then refreshed.
                FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(PhSaleDetailScreen.this);
                if (isFromSerialBatch) {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct, trxType, serialBatchNumber);
                } else {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct.getProductKey(), trxType);
                }
                CommonMethods.setQuantityArray();
                invalidateSaleListView();
            }
        } else if (fastScanningTransactionAllowed == 2) {
            invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
        }
    }

    private void showNoSalesPersonSelDialog(InvProduct invProduct, boolean isFromSerialBatch, String serialBatchNumber,
                                            boolean isBarcodeMaskAvail, BarcodeObjectFetchedModel barcodeMaskDetail) {
        // Stores the context the dialog callbacks need, since they take no arguments.
        // isBarcodeMaskAvail decides whether they use barcodeMaskDetail or invProduct.
        this.serialBatchNumber = serialBatchNumber;
        this.invProduct = invProduct;
        this.isFromSerialBatch = isFromSerialBatch;
        this.isBarcodeMaskAvail = isBarcodeMaskAvail;
        this.barcodeMaskDetail = barcodeMaskDetail;

        String alertTitle, alertMessage, okBtnText, cancelBtnText;
        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
                    this, R.string.Alert_Dialog_Title_Txt);
            alertMessage = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg",
                    this, R.string.ItemEdit_NoSalesPersonSelMsg);
            okBtnText = IvendPOSApp.getCustomLangText("Common_Continue",
                    this, R.string.Common_Continue);
            cancelBtnText = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit",
                    this, R.string.ItemEdit_ItemEdit);
        } else {
            alertTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            alertMessage = getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
            okBtnText = getResources().getString(R.string.Common_Continue);
            cancelBtnText = getResources().getString(R.string.ItemEdit_ItemEdit);
        }

        whichAlertDialog = "showNoSalesPersonSelDialog";
        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(okBtnText);
        customDialogClass.setCancelButtonText(cancelBtnText);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMessage);
    }

    @Override
    public void onDialogCancelClick() {
        // The dialog is dismissed before the tag is checked, so dialogs with other tags just
        // close. For the salesperson dialog the item is added directly, from the mask or the
        // product. For the advance alert, validation resumes with the remembered payment mode.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }

        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog")) {
            whichAlertDialog = null;
            if (isBarcodeMaskAvail) {
                new FastScanningModeItemCalculation(this).addFastScanningProductData(barcodeMaskDetail, trxType);
                CommonMethods.setQuantityArray();
                invalidateSaleListView();
            } else {
                FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(PhSaleDetailScreen.this);
                if (isFromSerialBatch) {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct, trxType, serialBatchNumber);
                } else {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct.getProductKey(), trxType);
                }
                CommonMethods.setQuantityArray();
                invalidateSaleListView();
            }
        } else if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showSOAdvanceAmountAlert")) {
            whichAlertDialog = null;
            validateTransaction(forQuickCashOrNormal, isServerReachable);
        }
    }

    @Override
    public void onDialogOkClick() {
        // The dialog is dismissed first. The salesperson and maximum-open-price dialogs open item
        // edit for the stored product, and the advance alert opens sale edit with
        // IsFromAdvanceAmount true.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }

        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog")) {
            whichAlertDialog = null;
            if (isBarcodeMaskAvail) {
                invokeItemEditScreen(barcodeMaskDetail.getInvProduct().getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else {
                invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            }
        } else if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showSOAdvanceAmountAlert")) {
            whichAlertDialog = null;
            saleEdit(true);
        } else if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("MaximumOpenPrice")) {
            whichAlertDialog = null;
            if (isBarcodeMaskAvail) {
                invokeItemEditScreen(barcodeMaskDetail.getInvProduct().getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else {
                invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            }
        }
    }

    private void updateUIInFastScanningMode(BarcodeObjectFetchedModel barcodeMaskInfo, String trxBarcodeField) {
        // Barcode-mask twin of the product version. It runs the same allowance, attribute,
        // salesperson and open-price checks, but item edit is opened with the scanned barcode and
        // the add uses the mask detail.
        int fastScanningTransactionAllowed = CommonMethods.isAllowedFastScanningTransaction(this, trxType, barcodeMaskInfo.getInvProduct().getProductKey());
        if (fastScanningTransactionAllowed == 0) {
            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean isSalesPersonWarnMsgPerTrxItem = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean isSalesPersonMandatoryPerTrxItem = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            invProductDBHelper.close();
            PhTransactionValidation transactionValidation = new PhTransactionValidation(this, null);
            AddProductTransactionDBHelper transactionDBHelper = new AddProductTransactionDBHelper();
            transactionDBHelper.open();
            ArrayList<AttributeList> lineAttributeList = transactionDBHelper.getLineAttributeList(trxType);
            transactionDBHelper.close();
            String[] assignedLineAttributeList = transactionValidation.getLineAttributeValidation(lineAttributeList, trxType);
            LbrUser lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            if (!assignedLineAttributeList[0].equals("")) {
                invokeItemEditScreen(trxBarcodeField, true, false, null);
            } else if (isSalesPersonMandatoryPerTrxItem && lbrUser == null) {
                invokeItemEditScreen(trxBarcodeField, true, false, null);
            }
            /*Start - Open Price Rule handling*/
            else if (barcodeMaskInfo.getInvProduct().getIsOpenPrice() == 1
                    && barcodeMaskInfo.getInvProduct().getMaximumOpenPrice() != 0
                    && barcodeMaskInfo.getInvProduct().getPrice() > barcodeMaskInfo.getInvProduct().getMaximumOpenPrice()) {
                String maxOpenPrice = "";
                if (IvendPOSApp.isCustomTextNeeded) {
                    if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError")
                            && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                        maxOpenPrice = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"),
                                String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskInfo.getInvProduct().getMaximumOpenPrice()));
                    } else {
                        maxOpenPrice = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                                String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskInfo.getInvProduct().getMaximumOpenPrice()));
                    }
                } else {
                    maxOpenPrice = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                            String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskInfo.getInvProduct().getMaximumOpenPrice()));
                }
                // Pending fields are reset to the mask context, with isBarcodeMaskAvail true, so
                // the dialog's OK takes the product key from barcodeMaskDetail.
                serialBatchNumber = null;
                invProduct = barcodeMaskInfo.getInvProduct();
                isFromSerialBatch = false;
                isBarcodeMaskAvail = true;
                barcodeMaskDetail = barcodeMaskInfo;
                whichAlertDialog = "MaximumOpenPrice";
                customDialogClass = new CustomDialogClass(this, this);
                customDialogClass.show();
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                customDialogClass.setDialogMessage(maxOpenPrice);
            } else if (isSalesPersonWarnMsgPerTrxItem && lbrUser == null) {
                showNoSalesPersonSelDialog(barcodeMaskInfo.getInvProduct(), false, null, true, barcodeMaskInfo);
            } else {
                new FastScanningModeItemCalculation(this).addFastScanningProductData(barcodeMaskInfo, trxType);
                CommonMethods.setQuantityArray();
                invalidateSaleListView();
            }
        } else if (fastScanningTransactionAllowed == 2) {
            invokeItemEditScreen(trxBarcodeField, true, false, null);
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
        }
    }

    /***************** Fast Scanning mode Handling - End) *******************/

    private void invokeItemEditScreen(String productKey, boolean isBarcodeMaskAvail, boolean isSerialBatchNoAvail, String serialBatchNo) {
        // productKey holds either a product key or, when isBarcodeMaskAvail is true, the scanned
        // barcode text. SerialBatchNo is added only when isSerialBatchNoAvail is true.
        Intent itemEditDetailIntent = new Intent(this, ProductItemEditActivity.class);
        itemEditDetailIntent.putExtra("ProductKey", productKey);
        itemEditDetailIntent.putExtra("TransactionType", trxType);
        itemEditDetailIntent.putExtra("IsFromEdit", false);
        itemEditDetailIntent.putExtra("IsBarcodeMaskDetAvail", isBarcodeMaskAvail);
        itemEditDetailIntent.putExtra("IsSerialBatchAvail", isSerialBatchNoAvail);
        if (isSerialBatchNoAvail) {
            itemEditDetailIntent.putExtra("SerialBatchNo", serialBatchNo);
        }
        startActivity(itemEditDetailIntent);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

	/**
	 * Item edit for an alternate UPC scan. The product's default quantity and alternate unit key
	 * are passed, with IsFromUPCTranslation true, and mask and serial extras false.
	 */
	private void invokeItemEditScreen(InvProduct product) {

		Intent singleItemEditIntent = new Intent(PhSaleDetailScreen.this, ProductItemEditActivity.class);
		singleItemEditIntent.putExtra("ProductKey", product.getProductKey());
		singleItemEditIntent.putExtra("TransactionType", trxType);
		singleItemEditIntent.putExtra("IsFromEdit", false);
		singleItemEditIntent.putExtra("IsBarcodeMaskDetAvail", false);
		singleItemEditIntent.putExtra("IsSerialBatchAvail", false);
		Mylog.e("PhSaleDetails", "DefaultQty="+product.getDefaultQuantity());
		singleItemEditIntent.putExtra("DefaultQty", product.getDefaultQuantity());
		singleItemEditIntent.putExtra("AlternateUOMKey", product.getUpcAlternateUOMKey());
		singleItemEditIntent.putExtra("IsFromUPCTranslation", true);
		startActivity(singleItemEditIntent);

		if(CommonMethods.isRTL(this))
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		else overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
	}

    /**
     * Shows the selected customer's id and name in the toolbar. When the customer has changed,
     * re-prices the items (NAV ERP) and removes inclusive tax if the new customer is tax free.
     */
    private void setCustomerName(String oldCustomerId, String newCustomerId, String name) {

        // The helper stays open for the whole method and is closed once at the end, on every path.
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();

        // Without a customer key in the singleton nothing is shown or recalculated.
        // transactionCustomerKey is still updated at the end.
        if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
        	
        	Mylog.e("PhSaleDetailScreen", "oldCustomerId="+transactionCustomerKey+"newCustomerId="+newCustomerId);
        	
        	// Repricing runs only when both keys are non-null and differ, ignoring case. Seeding
        	// transactionCustomerKey in onCreate makes the first call skip it.
        	if(newCustomerId != null && transactionCustomerKey != null && 
        			!newCustomerId.equalsIgnoreCase(transactionCustomerKey)) {
        		
        		// The transaction's customer-dependent properties are refreshed before any item is
        		// repriced.
        		new FetchTransactionSaleData(this).setCustomerPropertyAfterCustomerChange(businessDateStr, trxType); 
        		
        		//Re-calculate the system discount
        		ItemEditDBHelper dbHelper2 = new ItemEditDBHelper();
				dbHelper2.open();
				String erpSystem = dbHelper2.getERPSystemTypeFromEnterprise();
				
				Mylog.e("PhSaleDetailScreen", "erpSystem="+erpSystem+"common customerId="+IvendPOSApp.getSingletonObject().getCustomerKey());
				
				// System prices and discounts are recomputed only for the ERP type checked here.
				// Other ERP types keep their existing item prices.
				if(erpSystem != null && erpSystem.equalsIgnoreCase("NAV")) {
					
					ItemEditDiscountTaxCalculation itemDiscount;
					double itemDiscountAmt;
					LinkedHashMap<String, AddProductItemData> productItemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
		        	if(productItemDetails != null && productItemDetails.size() > 0) {
		        		ArrayList<String> keySet = new ArrayList<String>(productItemDetails.keySet());
		        		for(int count=0; count<keySet.size(); count++) {
		        			AddProductItemData productdata = productItemDetails.get(keySet.get(count));
		        			
		        			// Only items whose price still equals their original price are
		        			// repriced, so a price the user changed by hand is left alone.
		        			if(productdata.getOriginalPrice() == productdata.getProductPrice()) {
		        				double productPrice;
		        				if(productdata.getInvUOM() != null) {
		        					// Items with a unit of measure are priced for that alternate
		        					// unit within the product's UOM group and quantity; others are
		        					// priced by product and quantity.
		        					productPrice = dbHelper2.getPriceForUOMProduct(productdata.getProductKey(), 
		        							productdata.getInvProductData().getUOMGroupKey(), productdata.getInvUOM().getAlternateUOMKey(), 
		        							productdata.getTotalQuantity());
		        				} else{
		        					productPrice = dbHelper2.getPriceForItem(productdata.getProductKey(), 
		        							productdata.getTotalQuantity());
		        				}
		        				
		        				Mylog.e("PhSaleDetailScreen", "productPrice="+productPrice);
		        				
		        				productdata.setProductPrice(productPrice);
		        				productdata.setOriginalPrice(productPrice);
		        				
		        				if(productdata.getInvUOM() != null) {
		        					itemDiscountAmt = dbHelper2.getItemDiscountForNavisionERP(productdata.getInvUOM(), 
		        							productdata.getProductKey(), productdata.getTotalQuantity());
		        				} else
		        					itemDiscountAmt = dbHelper2.getItemDiscountForNavisionERP(null, 
		        							productdata.getProductKey(), productdata.getTotalQuantity());
		        			
		        				// The ERP discount comes back as a percent and is stored as the
		        				// system discount percent and sale discount amount before being
		        				// converted below.
		        				if(itemDiscountAmt != 0) {
		        					productdata.setSystemDiscountType("Percent");
		        					productdata.setSystemDiscountPercent(itemDiscountAmt);
		        					productdata.setSaleDiscountAmount(itemDiscountAmt);
		        					Mylog.i("ItemEdit", "systemDiscount="+itemDiscountAmt);
		        				} 
		        				
		        				if(productdata.getItemManualDiscountAmt() != 0) {
		        					if(itemDiscountAmt != 0) {
		        						// Converts the percent to an amount. For example, quantity
		        						// 2 at price 50 with 10 percent gives (2*50*10)/100 = 10,
		        						// so the total discount becomes the manual discount plus
		        						// 10.
		        						itemDiscountAmt = ((productdata.getTotalQuantity()*productPrice)*(itemDiscountAmt))/100d;
		        						productdata.setSystemDiscountAmt(itemDiscountAmt);
		        					}
		        					productdata.setTotalDiscountAmt(productdata.getItemManualDiscountAmt()+itemDiscountAmt);
		        				} else {
		        					if(itemDiscountAmt != 0) {
	        							itemDiscountAmt = ((productdata.getTotalQuantity()*productPrice)*(itemDiscountAmt))/100d;
	        							productdata.setSystemDiscountAmt(itemDiscountAmt);
	        						}
		        					productdata.setTotalDiscountAmt(itemDiscountAmt);
		        				}
		        				
		        				itemDiscount = new ItemEditDiscountTaxCalculation(this);
		        				// Item totals are recalculated with the new price and discount and
		        				// put back under the same key, keeping the row order.
		        				productdata = itemDiscount.getTotalItemEdit(productdata, trxType);
		        				productItemDetails.put(keySet.get(count), productdata);
		        			}
		        		}
		        		
		        		IvendPOSApp.getSingletonObject().setItemDetails(productItemDetails);
		        		invalidateSaleListView();
		        	}   
				}
				
				dbHelper2.close();

        		
        		CustomerFragmentDbHelper dbHelper3 = new CustomerFragmentDbHelper();
        		dbHelper3.open();
        		// Tax-free handling is decided for the new customer, the transaction type and the
        		// preview origin.
        		boolean isTaxFreeAllowed = dbHelper3.isAllowTaxFree(trxType, previousSelectedActivityStr, newCustomerId);
				dbHelper3.close();
				
				/** Remove Tax if Customer setup for Taxfree and not Gift Certificate transaction */ 
        		if(isTaxFreeAllowed && !trxType.equalsIgnoreCase("Gift Certificate")) {
        			LinkedHashMap<String, AddProductItemData> productItemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        			if(productItemDetails != null && productItemDetails.size() > 0) {
        				ArrayList<String> keySet = new ArrayList<String>(productItemDetails.keySet());
        				
        				for(int count=0; count<keySet.size(); count++) {
		        			AddProductItemData data = productItemDetails.get(keySet.get(count));
		        			
		        			// Only inclusive-taxed items are changed. Exclusive-taxed items keep
		        			// their tax code and price.
		        			if (data != null && data.getInvProductData().getIsInclusiveTaxed() == 1) {

								// An item already marked tax free is not stripped again, but its
								// totals are still recalculated below.
								if (!data.isItemTaxFree()) {
									TaxCode taxCode = data.getTaxCodeData();
									if (taxCode != null) {
										
										// The original tax code, rate and tax amount are recorded
										// on the item before its tax code is cleared.
										data.setIsItemTaxFree(true);
										data.setOriginalTaxCodeKey(taxCode.getTaxCodeKey());
										data.setOriginalTaxRate(taxCode.getTaxRate());
										data.setOriginalTax(data.getItemTaxAmount());
										
										double price, netPrice;
										if(data.getProductPrice() != 0) {
											if(taxCode != null) {
												Double taxRate = 1.0;
												taxRate += taxCode.getTaxRate() / 100.0;
												// The tax is removed from the inclusive price. For
												// example, a price of 110 at a 10 percent rate gives
												// 110 / 1.10 = 100.00, which is stored as the new
												// price.
												netPrice = data.getProductPrice() / taxRate;
											} else
												netPrice = data.getProductPrice();
										} else
											netPrice = 0;
										
										price = CommonMethods.round(netPrice, 2, BigDecimal.ROUND_HALF_UP);
										data.setProductPrice(price);	
										data.setTaxCodeData(null);
									}	
								}

								// Recalculate the item totals
								ItemEditDiscountTaxCalculation itemCalculation = new ItemEditDiscountTaxCalculation(this);
								AddProductItemData itemData = itemCalculation.getTotalItemEdit(data, trxType);

								productItemDetails.put(keySet.get(count), itemData);
							}
        				}
        				
        				/** Set Product Item Details Adding Updated Item **/
        				IvendPOSApp.getSingletonObject().setItemDetails(productItemDetails);
        			}
        		}
			}

            /**Set Customer Name **/
            if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
                // The toolbar shows the customer id on one line and the name, cut to 15
                // characters, on the next. Nothing is shown if either lookup returns null.
                String customerId = dbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                String customerName = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
                Mylog.e("CustomerName", "CustomerName - " + customerName);
                if (customerName != null) {
                    if (customerName.length() > 15)
                        customerName = customerName.substring(0, 15);
                    if (customerId != null) {
                        String customerIdAndFirstName = customerId + "\n" + customerName;
                        SpannableString spanString = new SpannableString(customerIdAndFirstName);
                        // The 0.8 span starts one past the id, just after the newline. For
                        // example, with id "C001" it starts at index 5, so only the name is
                        // smaller.
                        spanString.setSpan(new RelativeSizeSpan(0.8f), customerId.length() + 1, customerIdAndFirstName.length(), 0);
                        Mylog.e("CustomerName", "CustomerName - " + customerIdAndFirstName);
                        toolbarTitleTransaction.setText(spanString);
                    }
                }
            }

            // The list and totals are rebuilt on every call, even when the customer did not
            // change.
            invalidateSaleListView();

            // After sale edit, the name stored on the transaction replaces the database name in
            // the title, with the same 15-character cut.
            if (name.equals("SaleEdit")) {
                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                if (trxTransaction != null) {
                    String customerId = dbHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                    customerNameStr = trxTransaction.getCustomerName();

                    if(customerNameStr != null) {
                        String displayName = customerNameStr;
                        if (displayName.length() > 15)
                            displayName = displayName.substring(0, 15);
                        if (customerId != null) {
                            String customerIdAndFirstName = customerId + "\n" + displayName;
                            SpannableString spanString = new SpannableString(customerIdAndFirstName);
                            spanString.setSpan(new RelativeSizeSpan(0.8f), customerId.length() + 1, customerIdAndFirstName.length(), 0);
                            toolbarTitleTransaction.setText(spanString);
                        }
                    }
                }
            }
        }
        dbHelper.close();

		// Recorded last, so the next call compares against the customer just applied.
		transactionCustomerKey = newCustomerId;
	}

	/**SerialNumber is already added or not.*/
	private boolean isSerialAlreadyAdded(String productKey, String productDetailNumber) {
		// A serial counts as present only on an item with the same product key, ignoring case,
		// whose batch/serial number is non-empty and equal to the scanned one, with case
		// respected.
		boolean isSerialAlreadyAdded = false;
		LinkedHashMap<String, AddProductItemData> lhmAddProduct = IvendPOSApp.getSingletonObject().getItemDetails();

		if(lhmAddProduct != null && lhmAddProduct.size() > 0) {
			ArrayList<AddProductItemData> itemList = getPurchaseProductData(lhmAddProduct);
			/** Check itemList and serial is already exist. **/
			if(itemList != null && itemList.size() > 0) {
				for(AddProductItemData addedItemData : itemList) {
					if(addedItemData != null && addedItemData.getProductKey().equalsIgnoreCase(productKey)
							&& addedItemData.getBatchSerialNumber() != null && !addedItemData.getBatchSerialNumber().equalsIgnoreCase("")) {
						if(addedItemData.getBatchSerialNumber().equals(productDetailNumber)) {
							isSerialAlreadyAdded = true;
							break;
						}
					}
				}
			}
		}
		return isSerialAlreadyAdded;
	}

	/**
	 * The user picks one of several products matching a scan. A serial-tracked pick from a serial
	 * scan is refused if the serial is already present. Untracked picks follow the single-product
	 * rules. Tracked picks from serial or batch scans carry the product detail number; other scans
	 * on tracked products open item edit.
	 */
	private void chooseDuplicateSerialProductAlert(final BarcodeScanResult barcodeScanResult, final String productDetailNumber, final boolean fastScanningIsAllowed) {

		final ArrayList<InvProduct> invProductArrayList = barcodeScanResult.getProductArrayList();
		final Dialog dialog = new Dialog(PhSaleDetailScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.payment_dis_sur_dialog_layout, null,false);

		dialog.setContentView(contentView);
		dialog.setCancelable(true);
		Button closeButton = (Button) dialog.findViewById(R.id.closeButton);
		ListView paymentList = (ListView) dialog.findViewById(R.id.paymentDetaillist);
		paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				dialog.dismiss();

				// The duplicate check applies only to a serial-tracked product picked from a
				// serial scan; the alert shows the scanned text.
				if(invProductArrayList.get(position).getIsSerialTracked() == 1 && barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue() && isSerialAlreadyAdded(invProductArrayList.get(position).getProductKey(), invProductArrayList.get(position).getProductDetailNumber())) {
					String msgSerialAlreadyExist = CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, productDetailNumber, PhSaleDetailScreen.this);
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError", msgSerialAlreadyExist);
				} else if(invProductArrayList.get(position).getIsSerialTracked() != 1 && invProductArrayList.get(position).getIsBatchTracked() != 1) {
					if(fastScanningIsAllowed) {
						if(invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC"))
							updateUIInFastScanningMode(invProductArrayList.get(position), true, null);
						else
							updateUIInFastScanningMode(invProductArrayList.get(position), false, null);
					} else {
						if(invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
							invokeItemEditScreen(invProductArrayList.get(position));
						} else
							invokeItemEditScreen(invProductArrayList.get(position).getProductKey(), false, false, null);
					}
				} else {
					// Serial and batch scans pass the picked product's detail number, either
					// adding it in fast mode or prefilling item edit.
					if(barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Serial.getValue() || barcodeScanResult.getProductScanType() == BarcodeScanResult.ProductScanType.Batch.getValue()) {
						if(fastScanningIsAllowed)
							updateUIInFastScanningMode(invProductArrayList.get(position), true, invProductArrayList.get(position).getProductDetailNumber());
						else
							invokeItemEditScreen(invProductArrayList.get(position).getProductKey(), false, true, invProductArrayList.get(position).getProductDetailNumber());
					} else {
						if(invProductArrayList.get(position).getBarcodeType() != null && invProductArrayList.get(position).getBarcodeType().equalsIgnoreCase("AlternateUPC"))
							invokeItemEditScreen(invProductArrayList.get(position));
						else
							invokeItemEditScreen(invProductArrayList.get(position).getProductKey(), false, false, null);
					}
				}
			}
		});


		TextView paymentDetailTitle = (TextView) dialog.findViewById(R.id.paymentDetailTitle);

		if(IvendPOSApp.isCustomTextNeeded) {
			IvendPOSApp.setCustomLangText("Common_Cancel", closeButton);
			IvendPOSApp.setCustomLangText("ItemEdit_SelectProduct", paymentDetailTitle);
		} else {
			paymentDetailTitle.setText(getResources().getString(R.string.ItemEdit_SelectProduct));
		}
		// The adapter receives the whole scan result and the scanned text, while the click handler
		// indexes the same product list by row.
		paymentList.setAdapter(new DuplicateSerialProductChooseAdapter(PhSaleDetailScreen.this, barcodeScanResult, productDetailNumber));
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Request code 2 (customer edit or search) applies the returned customer, or, without data,
	 * redisplays the current one. Code 1 (sale edit) refreshes a tax-free list and applies any
	 * returned customer. Code 5 closes this screen. Results other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 2 && resultCode == BaseActivity.RESULT_OK){
			
			if(data != null) {
				String customerKey = data.getStringExtra("CustomerKey");
				data.getStringExtra("CustomerId");

                Mylog.e("CUSTOMERID", "customerKey - " + customerKey);

        		// The previous key is read before the singleton is overwritten. setCustomerName
        		// itself compares against transactionCustomerKey.
        		String oldCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
				IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
				
				setCustomerName(oldCustomerId, customerKey, "CustomerEdit");

			} else {

				// No data means the customer is unchanged. Passing the same key still refreshes
				// the title and the list.
				String oldCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
				setCustomerName(oldCustomerId, oldCustomerId, "CustomerEdit");
			}
		}
		
		else if(requestCode == 1 && resultCode == BaseActivity.RESULT_OK){

			// Needs a non-null singleton transaction. A tax-free result only redraws the existing
			// adapter, without rebuilding it.
			if(IvendPOSApp.getSingletonObject().getTrxTransaction().isTaxFree()) {
				if(purchaseProductAdapter != null) {
					purchaseProductAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();
				}
			}

			if(data!=null){
				String customerKey = data.getStringExtra("CustomerKey");
	    		String oldCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
				IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
	    		
				setCustomerName(oldCustomerId, customerKey, "SaleEdit");
			}
		}

		else if(requestCode == 2 && resultCode == BaseActivity.RESULT_OK){

			if(data != null) {
				String customerKey = data.getStringExtra("CustomerKey");
	    		String oldCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
				IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);

				setCustomerName(oldCustomerId, customerKey, "CustomerSelect");
			}
		}
		
		else if(requestCode == 5 && resultCode == BaseActivity.RESULT_OK){

			// A RESULT_OK from the payment screen closes this screen.
			finish();
		}
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // findViewById on the list returns the first child row that has these views. Once the list
        // has scrolled past the top with more than one row visible, that row's delete button is
        // hidden and its arrow shown again.
        if (view != null && view.findViewById(R.id.btnToDel) != null) {

			if (view.findViewById(R.id.imageArrowOneTimeCustomer) != null) {
                if (visibleItemCount != 1 && firstVisibleItem != 0) {
                    view.findViewById(R.id.btnToDel).setVisibility(View.GONE);
                    view.findViewById(R.id.imageArrowOneTimeCustomer).setVisibility(View.VISIBLE);
                }
            }
        }
    }

	/** Send broadcast intent from app to do scanning using trigger button. */
	private void motoRolaSendBroadCastIntentAction() {
		// Sends the soft-trigger toggle broadcast, but only on the device model named in the
		// check; other devices skip it.
		if (Build.MODEL.equalsIgnoreCase("TC55")) {
			Intent i = new Intent();
			i.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
			i.putExtra("com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER",
					"TOGGLE_SCANNING");
			sendBroadcast(i);
		}
	}

	/** Register the broadcast receiver for receiving the scan data using trigger scanning.
	 * */
	private void motoRolaBroadCastReceiverRegistration() {
		// Registered on each resume for the same single model. A new receiver object is created
		// every time, and onPause unregisters the current one.
		if (Build.MODEL.equalsIgnoreCase("TC55")) {
			scanReceiver = new MotorolaScannerRegister();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("ivendpos");
			intentFilter.addCategory("DEFAULT");
			registerReceiver(scanReceiver, intentFilter);
		}
	}

	/** UnRegister the broadcast receiver.
	 * */
	private void motoRolaBroadCastReceiverUnRegistration() {
		if (Build.MODEL.equalsIgnoreCase("TC55")) {
			if (scanReceiver != null)
				unregisterReceiver(scanReceiver);
		}
	}

	@Override
	public void onStateChanged(String strStateFriendlyName) {
	}

	@Override
	public void onBarCodeReceived(String strBarCode) {
		// Barcodes from the Ingenico interface take the same path as all other scanners.
		final char[] charBarCodeData = strBarCode.toCharArray();
		if (charBarCodeData != null)
			onDataArrived(charBarCodeData);
	}

	private void initializeHoneywellScanner() {

		// The DecodeManager is created only on this model and only if none exists, with the
		// activity's base handler receiving its messages. Sounds are loaded once and kept across
		// pauses.
		if (Build.MODEL.equalsIgnoreCase("Dolphin 70e Black")) {

			if (mDecodeManager == null) {
				mDecodeManager = new DecodeManager(PhSaleDetailScreen.this,
						getBaseHandler());
			}

			if (soundManager == null) {
				soundManager = SoundManager.getInstance();
				soundManager.initSounds(getBaseContext());
				soundManager.loadSounds(getBaseContext());
			}
		}

}

	private void releaseHoneywellScanner(boolean pReleaseSound) {
		// The sound manager is cleaned up only when pReleaseSound is true and a DecodeManager
		// exists. The manager is nulled after release so the next resume creates a fresh one.
		if (mDecodeManager != null) {
			try {

				if (pReleaseSound) {
					if (soundManager != null) {
						soundManager.cleanup();
						soundManager = null;
					}
				}
				mDecodeManager.release();
				mDecodeManager = null;
			} catch (IOException e) {
				Mylog.e("PhSaleDetailScreen", e.getLocalizedMessage());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is neither handled nor passed on. The scan-trigger scan codes and Enter start a
		// decode, and these keys are consumed so they never reach default key handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
			case KeyEvent.KEYCODE_UNKNOWN:

				// Hardware scan trigger keys
				if (event.getScanCode() == 148 || event.getScanCode() == 87
						|| event.getScanCode() == 88) {
					try {
						// Only the first key-down of a press starts a decode; repeats while the
						// key is held are ignored until key up.
						if (mbKeyDown) {
							DoScan();
							mbKeyDown = false;
						}
					} catch (Exception ex) {
						Mylog.e("PhSaleDetailScreen", ex.getLocalizedMessage());
					}
				}

				return true;
			// Enter also starts a decode and is consumed here, so a hardware Enter press scans
			// instead of reaching the default key handling.
			case KeyEvent.KEYCODE_ENTER:
				try {
					if (mbKeyDown) {
						DoScan();
						mbKeyDown = false;
					}
				} catch (Exception ex) {
					Mylog.e("PhSaleDetailScreen", ex.getLocalizedMessage());
				}
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Key up on the same keys re-arms mbKeyDown and cancels any decode still running, so
		// releasing the trigger stops scanning.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
			case KeyEvent.KEYCODE_UNKNOWN:

				// Hardware scan trigger keys
				if (event.getScanCode() == 148 || event.getScanCode() == 87
						|| event.getScanCode() == 88) {
					try {
						mbKeyDown = true;
						cancleScan();
					} catch (Exception ex) {
						Mylog.e("PhSaleDetailScreen", ex.getLocalizedMessage());
					}
				}

				return true;

			case KeyEvent.KEYCODE_ENTER:
				try {
					mbKeyDown = true;
					cancleScan();
				} catch (Exception ex) {
					Mylog.e("PhSaleDetailScreen", ex.getLocalizedMessage());
				}
				return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private void DoScan() {

		try {
			// The decode is started with 5000, the same value as SCANTIMEOUT. Results arrive later
			// in handleMessageInUI.
			mDecodeManager.doDecode(5000);
		} catch (RemoteException e) {
			Mylog.e("PhSaleDetailScreen", e.getLocalizedMessage());
		}
	}

	private void cancleScan() throws Exception {

		if (mDecodeManager != null)
			mDecodeManager.cancelDecode();

	}

	// Uses a 0.5 font size if the text is longer than 10 characters

	private void setTextViewText(TextView textView, String text) {
		// Long amounts are shown at half size. For example, a 10-character string such as
		// "$123456.78" keeps its size, while an 11-character one such as "$1234567.89" is halved.
		if (text.length() > 10) {
			SpannableString spannableString = new SpannableString(text);
			spannableString.setSpan(new RelativeSizeSpan(0.5f), 0,
					text.length(), 0);
			textView.setText(spannableString);
		} else {
			textView.setText(text);
		}
	}

	/**
	 * Applies a customer found by barcode, under the same rules as the popup. The tax-free check
	 * and the plan, fulfilment and order settings are read for the customer currently on the
	 * transaction, before the change. Nothing happens without a singleton transaction.
	 */
	private void changeCustomerFromBarcodeScan(String custBarcodeNo) {

		TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();
		if (trxTransaction != null) {

			CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
			customerFragmentDbHelper.open();
			boolean isTaxFreeCustomer = customerFragmentDbHelper
					.isCustomerTaxFree(IvendPOSApp.getSingletonObject()
							.getCustomerKey());
			String laywayAddressReq = customerFragmentDbHelper
					.getDeliveryFulfilmentForLayaway();
			String specialOrdAddressReq = customerFragmentDbHelper
					.getDeliveryFulfilmentForSpecialOrder();
			boolean isCustomerCanOrder = customerFragmentDbHelper
					.getCustomerCanOrder(custBarcodeNo);
			String layawayPlanID = customerFragmentDbHelper.getLayawayPlan();

			customerFragmentDbHelper.close();

			LoginDataHelper loginDataHelper = new LoginDataHelper();
			loginDataHelper.open();

			String cashCustomerKey = loginDataHelper.getCustomerKeyFromRtlStore();
			loginDataHelper.close();

			// Special Order and Layby allow a change only while no items are present, and only if
			// the new customer passes that type's validation.
			if (!isTaxFreeCustomer
					&& (trxType.equalsIgnoreCase("Special Order") || trxType
					.equalsIgnoreCase("Layby"))) {
				if (IvendPOSApp.getSingletonObject().getItemDetails() != null
						&& IvendPOSApp.getSingletonObject().getItemDetails()
						.size() > 0) {
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Customer_CustomerSelectionError,
							"Customer_CustomerSelectionError", null);
				} else if (trxType
						.equalsIgnoreCase("Special Order")) {

					// An empty element 0 means the customer passed, so it is applied with
					// setCustomerName against the last priced key. Otherwise element 0 holds the
					// resource id of the error.
					String[] validationResult = validateSpecialOrderTransaction(
							isCustomerCanOrder, specialOrdAddressReq,
							custBarcodeNo, cashCustomerKey);
					if (validationResult[0].equals("")) {

						IvendPOSApp.getSingletonObject().setCustomerKey(custBarcodeNo);
						setCustomerName(transactionCustomerKey, custBarcodeNo, "SaleDetails");

					} else if (validationResult[0] != null) {
						showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								Integer.parseInt(validationResult[0]),
								validationResult[1], validationResult[2]);

					}

				} else if (trxType
						.equalsIgnoreCase("Layby")) {

					String[] validationResult = validateLaybyTransaction(
							layawayPlanID, laywayAddressReq, custBarcodeNo,
							cashCustomerKey);
					if (validationResult[0].equals("")) {

						IvendPOSApp.getSingletonObject().setCustomerKey(custBarcodeNo);
						setCustomerName(transactionCustomerKey, custBarcodeNo, "SaleDetails");

					} else if (validationResult[0] != null) {
						showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								Integer.parseInt(validationResult[0]),
								validationResult[1], validationResult[2]);

					}
				}
			} else if (trxTransaction.getCouponNumber() != null
					&& !trxTransaction.getCouponNumber().equalsIgnoreCase("")) {
				// A coupon number on the transaction blocks any customer change.
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.Customer_CustomerSelectionError,
						"Customer_CustomerSelectionError", null);
			} else if (isTaxFreeCustomer) {
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.ItemEdit_TaxFreeCustomerNotSelectedError,
						"ItemEdit_TaxFreeCustomerNotSelectedError", null);
			} else {

				// Server previews never allow a customer change, and quotation previews or
				// validated transactions allow it only while the current customer is the cash
				// customer. getCustomerKey() must be non-null here.
				if (previousSelectedActivityStr != null
						&& previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")) {

					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Customer_CustomerSelectionError,
							"Customer_CustomerSelectionError", null);
				} else if (previousSelectedActivityStr != null &&
						previousSelectedActivityStr.equals("PreviewTransactionQuotation")
						&& trxType.equalsIgnoreCase("Quotation")
						&& !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(cashCustomerKey)) {
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Customer_CustomerSelectionError,
							"Customer_CustomerSelectionError", null);

				} else if (isTransactionValidated
						&& !IvendPOSApp.getSingletonObject().getCustomerKey()
						.equalsIgnoreCase(cashCustomerKey)) {
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Customer_CustomerSelectionError,
							"Customer_CustomerSelectionError", null);
				} else {
					// Every rule passed, so the singleton key is set first and setCustomerName
					// then reprices against transactionCustomerKey.
					IvendPOSApp.getSingletonObject().setCustomerKey(custBarcodeNo);
					setCustomerName(transactionCustomerKey, custBarcodeNo, "SaleDetails");
				}
			}
		}

	}

	/**
	 * Validating Special order: checking whether the customer can order,
	 * fulfillment id is attached or not, customer is attached with rtlstore
	 * or not, and address attached or not.
	 * 
	 */
	private String[] validateSpecialOrderTransaction(boolean isCustomerCanOrder,
			String specialOrdAddressReq, String selectedCustomerKey,
			String cashCustomerKey) {
		// Same three-element result format as the attribute checks. The checks run in order: can
		// order, fulfilment plan present and non-empty, not the cash customer, then address.
		// cashCustomerKey must be non-null.
		String[] validationResultString = new String[3];
		validationResultString[0] = "";

		if (!isCustomerCanOrder) {
			validationResultString[0] = String.valueOf(R.string.Customer_SpecialOrderNotPermitted);
			validationResultString[1] = "Customer_SpecialOrderNotPermitted";
		} else if (specialOrdAddressReq == null) {
			validationResultString[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
			validationResultString[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
		} else if (specialOrdAddressReq.equals("")) {
			validationResultString[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
			validationResultString[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
		} else if (cashCustomerKey.equalsIgnoreCase(selectedCustomerKey)) {
			validationResultString[0] = String.valueOf(R.string.CashCustomer_Error);
			validationResultString[1] = "CashCustomer_Error";
		} else {
			// specialOrderCheck returns true when an address is required but missing, which
			// produces the address error.
			boolean isAddressAttached = specialOrderCheck(selectedCustomerKey);

			if (isAddressAttached) {
				validationResultString[0] = String.valueOf(R.string.SpecialOrder_RquiredAddressErrorMsg);
				validationResultString[1] = "SpecialOrder_RquiredAddressErrorMsg";
			}
		}

		return validationResultString;
	}

	/**
	 * Validating Layby order:
	 * 
	 * Checking Layby plan id is attached or not, fulfillment id is attached or
	 * not, customer is attached with rtlstore or not, and address attached or
	 * not.
	 * 
	 */
	private String[] validateLaybyTransaction(String laywayPlanID,
			String laywayAddressReq, String selectedCustomerKey,
			String cashCustomerKey) {
		// Same format and order as the Special Order check, with the Layby plan id checked before
		// the fulfilment plan.
		String[] validationResultString = new String[3];
		validationResultString[0] = "";

		if (laywayPlanID == null) {
			validationResultString[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
			validationResultString[1] = "Layaway_LayawayPlanId_NotAttached_Error";
		} else if (laywayPlanID.equals("")) {
			validationResultString[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
			validationResultString[1] = "Layaway_LayawayPlanId_NotAttached_Error";
		} else if (laywayAddressReq == null) {
			validationResultString[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
			validationResultString[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";
		} else if (laywayAddressReq.equals("")) {
			validationResultString[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
			validationResultString[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";
		} else if (cashCustomerKey.equalsIgnoreCase(selectedCustomerKey)) {
			validationResultString[0] = String.valueOf(R.string.CashCustomer_Error);
			validationResultString[1] = "CashCustomer_Error";
		} else {
			boolean isAddressAttached = layawayCheck(selectedCustomerKey);

			if (isAddressAttached) {
				validationResultString[0] = String.valueOf(R.string.Layaway_RquiredAddressErrorMsg);
				validationResultString[1] = "Layaway_RquiredAddressErrorMsg";
			}
		}

		return validationResultString;
	}

	/**
	 * Checking: if an address is required for Special Order, whether a
	 * shipping or billing address is missing.
	 * 
	 */
	private boolean specialOrderCheck(String selectedCustomerKey) {
		boolean isAddressAdded = false;
		// The variable ends up true only when the fulfilment setting requires an address and the
		// customer has neither a shipping nor a billing address. It is the negation of what the
		// lookup returns.
		CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		String deliveryFulfilmentId = customerFragmentDbHelper
				.getDeliveryFulfilmentForSpecialOrder();

		boolean IsAddressReq = customerFragmentDbHelper
				.getIsAddressRequire(deliveryFulfilmentId);

		if (IsAddressReq) {
			isAddressAdded = customerFragmentDbHelper
					.isShippingOrBillingAddressAvailable(selectedCustomerKey);

			isAddressAdded = !isAddressAdded;
		}
		customerFragmentDbHelper.close();

		return isAddressAdded;
	}

	/**
	 * Checking: if an address is required for Layby order, whether a
	 * shipping or billing address is missing.
	 * 
	 */
	private boolean layawayCheck(String selectedCustomerKey) {
		boolean isAddressAdded = false;
		// Layby twin of specialOrderCheck, using the Layby fulfilment setting. It returns true
		// only when a required address is missing.
		CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		String deliveryFulfilmentId = customerFragmentDbHelper
				.getDeliveryFulfilmentForLayaway();

		boolean IsAddressReq = customerFragmentDbHelper
				.getIsAddressRequire(deliveryFulfilmentId);

		if (IsAddressReq) {
			isAddressAdded = customerFragmentDbHelper
					.isShippingOrBillingAddressAvailable(selectedCustomerKey);

			isAddressAdded = !isAddressAdded;
		}
		customerFragmentDbHelper.close();

		return isAddressAdded;
	}

	private void scrollMyListViewToBottom() {
		// Posted to run after the list has been laid out with its new adapter, so the last row can
		// be selected and scrolled into view.
		productPurchaseList.post(new Runnable() {
			@Override
			public void run() {
				if (!trxType.equalsIgnoreCase("Coupon Issue")) {
					if (addProductItemData != null
							&& addProductItemData.size() > 0) {
						// Select the last row so it will scroll into view...
						productPurchaseList
								.setSelection(purchaseProductAdapter.getCount() - 1);
					}
				} else {
					if (couponIssueDetails != null
							&& couponIssueDetails.size() > 0) {

						productPurchaseList
								.setSelection(couponPurchaseAdapter.getCount() - 1);
					}
				}
			}
		});
	}

	@Override
	public void onConnectionSuccessful(String strConnectedDevice) {
		// Stores the connected reader in the singleton so later onCreate calls can reuse it
		// instead of connecting again.
		IvendPOSApp.getSingletonObject().setKDCReader(kdcReader);
	}

	@Override
	public void onConnectionFailed() {
		// The toast is posted to the UI thread, because this callback does not itself switch
		// threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PhSaleDetailScreen.this,
						getResources().getString(R.string.BomgarSession_Error),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onBarcodeDataReceived(final KDCData kdcData) {
		// isKDCActive is checked when the runnable runs, so data queued just before a pause is
		// dropped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isKDCActive) {
					onDataArrived(kdcData.GetData().toCharArray());
				}
			}
		});
	}

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onKDCConnecting() {
	}

	@Override
	public void onMSRDataReceived(SwipeCardDetail swipeCardDetail) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Turns list touches into row actions. A tap opens edit for the item or coupon key at that
	 * row, and a horizontal fling toggles one row's delete button.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Index, relative to the first visible row, of the child currently showing its delete
		 * button, or -1 when none is shown.
		 */
		int visibleChildPosition = -1;

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Taps are ignored only for a server preview with edit flag 2. Other server previews
			// need a non-null singleton transaction for this check.
			if (!previousSelectedActivityStr
					.equalsIgnoreCase("PreviewTransactionServer")
					|| IvendPOSApp.getSingletonObject()
							.getTrxTransaction().getIsOrderEdited() != 2) {
				// The row position indexes the map keys in insertion order, which matches the
				// adapter because both come from the same LinkedHashMap.
				int pos = productPurchaseList.pointToPosition((int) e.getX(), (int) e.getY());
				if (pos >= 0) {
					if (!trxType.equalsIgnoreCase("Coupon Issue")) {
						if (IvendPOSApp.getSingletonObject()
								.getItemDetails() != null) {
							ArrayList<String> keysArr = new ArrayList<>(IvendPOSApp.getSingletonObject().getItemDetails().keySet());
							if (keysArr.size() > 0) {
								PhSaleDetailScreen.this.onListItemClickNavigation(keysArr.get(pos));
							}
						}
					} else {
						if (IvendPOSApp.getSingletonObject()
								.getCouponIssueDet() != null) {
							ArrayList<String> couponArr = new ArrayList<>(IvendPOSApp.getSingletonObject().getCouponIssueDet().keySet());
							if (couponArr.size() > 0) {
								PhSaleDetailScreen.this.onListItemClickNavigation(couponArr.get(pos));
							}
						}
					}

				}
			}
			// Returning false leaves the tap unconsumed, so the list's own touch handling still
			// runs.
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Server previews never show the swipe-to-delete controls.
			if (!previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")) {
				try {
					ListView lv = productPurchaseList;
					mPosition = lv.pointToPosition((int) e1.getX(),
							(int) e1.getY());

					Mylog.i("PhSaleDetailScreen", "Position Fling=" + mPosition);
					// A fling that drifts vertically more than REL_SWIPE_MAX_OFF_PATH is treated
					// as a scroll, not a swipe.
					if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
						return false;
					// A left swipe must be longer than the minimum distance and faster than the
					// velocity threshold. At 320 dpi that is more than 240 px and more than 400 px
					// per second.
					if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

						if (productPurchaseList != null && mPosition >= 0) {

							// A second left swipe, on any row, hides the delete button that is
							// already shown instead of showing another.
							if (visibleChildPosition != -1) {
								View view = lv.getChildAt(visibleChildPosition);

								if (view != null) {
									Button btn = (Button) view
											.findViewById(R.id.btnToDel);
									ImageView img = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
									ImageView imgDeleteTrashIcon = (ImageView) view
											.findViewById(R.id.deleteTrashIcon);
									btn.setVisibility(View.GONE);
									img.setVisibility(View.VISIBLE);
									imgDeleteTrashIcon
											.setVisibility(View.VISIBLE);
								}

								visibleChildPosition = -1;
							} else {
								// Converts the adapter position to a child index. For example,
								// position 7 with row 4 as the first visible gives child 3.
								visibleChildPosition = mPosition
										- lv.getFirstVisiblePosition();
								View view = lv.getChildAt(visibleChildPosition);
								if (view != null) {
									Button btn = (Button) view
											.findViewById(R.id.btnToDel);
									ImageView img = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
									ImageView imgDeleteTrashIcon = (ImageView) view
											.findViewById(R.id.deleteTrashIcon);

									btn.setVisibility(View.VISIBLE);
									img.setVisibility(View.GONE);
									imgDeleteTrashIcon.setVisibility(View.GONE);
								}

							}
						}
					} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

						// A right swipe hides the open delete button, or resets the swiped row's
						// controls if none is open.
						if (productPurchaseList != null && mPosition >= 0) {

							if (visibleChildPosition != -1) {
								View view = lv.getChildAt(visibleChildPosition);

								if (view != null) {
									Button btn = (Button) view
											.findViewById(R.id.btnToDel);

									ImageView img = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
									ImageView imgDeleteTrashIcon = (ImageView) view
											.findViewById(R.id.deleteTrashIcon);

									btn.setVisibility(View.GONE);
									img.setVisibility(View.VISIBLE);
									imgDeleteTrashIcon
											.setVisibility(View.VISIBLE);
									visibleChildPosition = -1;
								}
							} else {
								View view = lv.getChildAt(mPosition
										- lv.getFirstVisiblePosition());
								if (view != null) {
									Button btn = (Button) view
											.findViewById(R.id.btnToDel);
									ImageView img = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
									
									ImageView imgDeleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
									
									btn.setVisibility(View.GONE);
									img.setVisibility(View.VISIBLE);
									imgDeleteTrashIcon.setVisibility(View.VISIBLE);
								}
							}

						}
					}
				} catch (Exception e) {
					Mylog.e("PhSaleDetailScreen", e.getLocalizedMessage());
				}
			}
			// Returning false leaves fling events unconsumed, so the list still scrolls normally.
			return false;

		}
	}
}
