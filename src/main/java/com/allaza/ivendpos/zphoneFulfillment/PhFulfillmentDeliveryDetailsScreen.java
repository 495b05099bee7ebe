/*
 * Builds a delivery-package fulfillment and hands it to payment. Package ids arrive from several
 * sources: decoder messages, scanner broadcasts, the socket scanner, Mpop barcodes and the typed
 * search box. Every source ends in onDataArrived, which looks the id up in the local database and
 * adds the match to the fulfillment map held by the IvendPOSApp singleton. invalidateListView then
 * redraws the list, total, toolbar and quick-cash button from that map. Tapping the total or quick
 * cash leads to payment; quick cash first writes a cash tender row into the singleton's payment
 * details and confirms it through a dialog. whichAlertDialog tells the shared dialog callbacks
 * which dialog was shown.
 */
package com.allaza.ivendpos.zphoneFulfillment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.FulfillmentDetailsAdapter;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.socketScanner.NotifyDataBroadcastReceiver;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.SoundManager;
import com.allaza.ivendpos.zPhoneTrxServerSearch.PhTransactionServerSearchScreen;
import com.allaza.ivendpos.zphone.PhLoginActivity;
import com.allaza.ivendpos.zphone.PhServerSettingScreen;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerSelectionScreen;
import com.allaza.ivendpos.zphoneCustomer.PhEODActivity;
import com.allaza.ivendpos.zphoneSale.PhCompleteTrxTransparentActivity;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;
import com.allaza.ivendpos.zphoneanalytic.PhAnalyticListScreen;
import com.honeywell.decodemanager.DecodeManager;
import com.honeywell.decodemanager.barcode.DecodeResult;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One instance receives view clicks, socket scanner data, barcode callbacks, OK/cancel from
 * CustomDialogClass and the navigation drawer callbacks, so every input path calls back into this
 * activity.
 */
public class PhFulfillmentDeliveryDetailsScreen extends BaseActivity implements View.OnClickListener,OnSocketDataArrivalListener, IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, BaseDrawer.DrawerNavigationListener{
    /**
     * Shows deliveryPkgList through FulfillmentDetailsAdapter; its touch events also go to
     * MyGestureDetector for the swipe-to-delete toggle.
     */
    private ListView productPurchaseList;

    private ImageView addNewProduct;
    private final static String TAG = "PhFulfillmentDelivery";
    private Toolbar toolbar;
    private TextView toolbarTitleTransaction;
    private DrawerLayout mDrawer;
    private ImageView dropDownTriagle;

    private NavigationView nvDrawer;

    private Button tvSuspend,transactionEdit,tvCustomerEdit,tvSalesEdit;
    private Button tvVoid;
    private String userNameStr,posCodeStr,businessDateStr;
    private TextView businessDate,transactionTypeTxt,posCode,userNameTxt,tvTotal,businessDateValue,trxTypeValue,posCodeValue,userNameValue;
    private Button quickCashEdBtn;
    private RelativeLayout llTotalAmt;
    private LinearLayout fulfillmentMainBottomLinLayout,saleMainBottomLinLayout;
    private boolean isFromCustomerDetail, isServerReachable, totalAmtRestricted;
    private double totalAmt=0.0,quickCashAmount=0.0;
    private String trxType;
    private EditText scanAreaSearch;
    private static Boolean m_BarCodeActivated = false;
    /**
     * Scan code compared, together with 0x57 and 0x58, in onKeyDown and onKeyUp to recognise the
     * hardware trigger on key events whose key code is 0.
     */
    private final int SCANKEY = 0x94;
    /**
     * Timeout handed to mDecodeManager.doDecode on each trigger press.
     */
    private final int SCANTIMEOUT = 5000;
    /**
     * Request codes matched in onActivityResult; the two list screens cause a redraw on RESULT_OK,
     * and the signature screen closes this screen.
     */
    private final static int PHFULFILLMENTLIST_SCREEN_REQUEST = 1;
    private static final int PHFULFILLMET_PACKAGE_SEL_SCREEN_REQUEST = 2;
    private static final int FULFILLMENT_TRX_SIGNATURE_REQUEST = 5;
    /**
     * Rebuilt from the singleton's fulfillment map by invalidateListView; its first entry supplies
     * the customer key used for payment and for the one-customer check in onDataArrived. Null
     * until the first redraw that finds packages.
     */
    private ArrayList<DeliveryPackageIQ> deliveryPkgList;
    private FulfillmentDetailsAdapter fulfillmentDetailsAdapter;
    /**
     * The three swipe thresholds stay 0 until initializeUIComponents derives them from the screen
     * density.
     */
    private int REL_SWIPE_MIN_DISTANCE = 0;
    private int REL_SWIPE_MAX_OFF_PATH = 0;
    private int REL_SWIPE_THRESHOLD_VELOCITY = 0;
    /**
     * Counts successful decodes; used only in the log line built in handleMessageInUI.
     */
    long mScanAccount = 0; //scanning times
    /**
     * List position under the start point of the last fling, as returned by pointToPosition.
     */
    private int mPosition = 0;
    private ImageView rightOnlineOffline,customerEditButton;
    private NotifyDataBroadcastReceiver notifyDataReceiver;
    private boolean isTrxServerIntegrated;
    /**
     * Created and registered only on the TC55 model, in motoRolaBroadCastReceiverRegistration.
     */
    private MotorolaScannerRegister scanReceiver;
    private boolean isEODEnabled;
    private CustomDialogClass customDialogClass;
    /**
     * Holds "setVoid" or "quickCashCompleteAlert" while the matching dialog is open; both dialog
     * callbacks read it to choose the action and then set it back to null.
     */
    private String whichAlertDialog;
    private String currencySymbol;
    /**
     * A new Mpop is created and connected in each onResume when both Mpop preferences are on, and
     * disconnected in onPause.
     */
    private Mpop mPop;
    protected boolean mBound = false;
    private String transactionID, transactionKey;
    private  BarCodeReceiver m_BarCodeReceiver;
    private SoundManager soundManager;
    private DecodeManager mDecodeManager = null;
    /**
     * True when the next trigger or Enter key-down may start a decode. onKeyDown clears it after
     * DoScan and onKeyUp sets it again, so auto-repeated key-downs while the key is held do not
     * restart the scan.
     */
    private boolean mbKeyDown = true;
    /**
     * Tender row key returned by addQuickCashPaymentRow; -1 until a quick-cash row has been added.
     */
    private int key = -1;

    @Override
    public void handleMessageInUI(Message msg) {
        switch (msg.what) {
            case 4096: // decode succeeded
                mScanAccount++;
                DecodeResult result = (DecodeResult) msg.obj;
                soundManager.playSound(1, 1.0f);
                // codeId and aimId are read only to build the log text below.
                byte codeId = result.codeId;
                byte aimId = result.aimId;
                int length = result.length;

                String strTxt = "Decode Result::" + result.barcodeData + "\r\n" + "codeid::(" + (char) codeId + "/"
                        + (char) aimId + ")" + "\r\n" + "Length:: " + length + "  Count:: " + mScanAccount + "\r\n";
                Mylog.e(TAG, "Result="+strTxt);
                onDataArrived(result.barcodeData.toCharArray());
                break;
            case 4097: // decode failed
                soundManager.playSound(2, 1.0f);
                break;
            case 4098:
                // Logs whether the decoder's list of symbology ids is empty; nothing else is done
                // for this message.
                Mylog.e(TAG, "IsEmpty="+ mDecodeManager.getSymConfigActivityOpeartor().getAllSymbologyId().isEmpty());
                break;
            default:
                break;
        }
    }

    @Override
    public void setServerStatus(int status) {
        // Set whether current mode is online or offline.
        if (status == CommonConstants.MSG_SERVER_NOT_REACHABLE)
        {
            isServerReachable = false;
            rightOnlineOffline.setImageResource(R.drawable.zy_offline);
        } else
        {
            isServerReachable = true;
            rightOnlineOffline.setImageResource(R.drawable.zy_online);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trxType=bundle.getString("TransactionType");
            posCodeStr=bundle.getString("POSCode");
            businessDateStr=bundle.getString("BusinessDate");
            userNameStr=bundle.getString("UserName");
            transactionID =bundle.getString("TransactionID");
            transactionKey =bundle.getString("TransactionKey");
            isFromCustomerDetail = bundle.getBoolean("IsFromCustomerDetails");
            Mylog.i(TAG, "TrxId="+transactionID + " transactionKey="+transactionKey);
        }
        // Read once; every total shown on this screen is prefixed with this symbol.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        setContentView(R.layout.activity_product_detail);
        // The toolbar must exist first: initializeUIComponents registers a click listener on
        // addNewProduct, which is looked up here.
        intiToolBarAndNavDrawer();
        initializeUIComponents();
        // Only acts on the TC55 model, where it broadcasts a request to toggle soft scanning.
        motoRolaSendBroadCastIntentAction();
    }

    /**
     * Binds the toolbar, drawer and toolbar icons, installs the toolbar as the action bar, and
     * connects BaseDrawer with this activity as its navigation listener.
     */
    private void intiToolBarAndNavDrawer() {
        //UI References
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nvDrawer = (NavigationView) findViewById(R.id.nvView);
        rightOnlineOffline = (ImageView) findViewById(R.id.rightOnlineOffline);

        setSupportActionBar(toolbar);
        // The action bar title is hidden; invalidateListView writes the customer id and name into
        // toolbarTitleTransaction instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Put Customer info showing on long click
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Shows details for whatever customer key the singleton holds at that moment;
                // returning false leaves the long click unconsumed.
                String selectedCustomerId = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(PhFulfillmentDeliveryDetailsScreen.this, selectedCustomerId);
                return false;
            }
        });


        customerEditButton = (ImageView) findViewById(R.id.customerEditButton);
        // Customer editing and the drop-down are not offered here, while the add button that opens
        // the package screens is.
        customerEditButton.setVisibility(View.INVISIBLE);
        toolbarTitleTransaction = (TextView) findViewById(R.id.toolbar_title_transaction);
        addNewProduct = (ImageView) findViewById(R.id.addNewProduct);
        addNewProduct.setVisibility(View.VISIBLE);
        addNewProduct.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(this,toolbarTitleTransaction);

        dropDownTriagle = (ImageView) findViewById(R.id.dropDownTriagle);
        dropDownTriagle.setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.zy_hamburger_selector));
        // BaseDrawer gets this activity as its listener, so drawer rows call back into the drawer
        // methods below.
        BaseDrawer baseDrawer = new BaseDrawer(nvDrawer, mDrawer, this, this);
        baseDrawer.setupDrawerContent(toolbar);
    }

    @Override
    public void drawerAnalyticRowClick() {

        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();

        String customerName = null;

        if (IvendPOSApp.getSingletonObject().getCustomerKey()!=null) {
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProductTransactionDBHelper.close();

        Intent phAnalyticListScreen = new Intent(this, PhAnalyticListScreen.class);
        phAnalyticListScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        phAnalyticListScreen.putExtra("TransactionType", "DashBoard");
        phAnalyticListScreen.putExtra("POSCode", posCodeStr);
        phAnalyticListScreen.putExtra("PreviousActivity", "CustomerSelection");
        phAnalyticListScreen.putExtra("BusinessDate", businessDateStr);
        phAnalyticListScreen.putExtra("UserName", userNameStr);
        //Sending Customer Name
        phAnalyticListScreen.putExtra("CustomerName", customerName);
        startActivity(phAnalyticListScreen);

        // The slide direction is mirrored for right-to-left layouts; the same pattern follows
        // every screen change in this class.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void drawerSyncClick() {
        if (isServerReachable) {
            JsonSyncDialogHandler.startJsonSyncCall(this);
        } else {
            //show alert for could not connect to server
            showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",
                    R.string.Common_ConnectivityError,"Common_ConnectivityError", null);
        }
    }

    //Local transaction data is removed before opening the server transaction search.
    @Override
    public void drawerTrxSearchClick (){
        // Local app data is deleted before the customer key is read, so the name lookup below sees
        // the key as it stands after that deletion.
        CommonMethods.deleteLocalAppData();
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();

        String customerName = null;

        if (IvendPOSApp.getSingletonObject().getCustomerKey()!=null) {
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProductTransactionDBHelper.close();

        Intent serverSearch = new Intent(this,PhTransactionServerSearchScreen.class);
        serverSearch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        serverSearch.putExtra("TransactionType", "TransactionServerSearch");
        serverSearch.putExtra("POSCode",posCodeStr);
        serverSearch.putExtra("PreviousActivity","CustomerSelection");
        serverSearch.putExtra("BusinessDate",businessDateStr);
        serverSearch.putExtra("UserName",userNameStr);
        //Sending Customer Name
        serverSearch.putExtra("CustomerName",customerName);
        serverSearch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(serverSearch);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void drawerSetupClick() {
        Intent setting = new Intent(this, PhServerSettingScreen.class);
        startActivity(setting);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onLogoutRowClick() {
        CommonMethods.deleteLocalAppData();
        Intent login = new Intent(this, PhLoginActivity.class);
        startActivity(login);
        finish();
    }

    @Override
    public void onEODClick() {
        Intent phEODActivity = new Intent(this, PhEODActivity.class);
        phEODActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        phEODActivity.putExtra("TransactionType", "EOD");
        phEODActivity.putExtra("POSCode", posCodeStr);
        phEODActivity.putExtra("PreviousActivity", "CustomerSelection");
        phEODActivity.putExtra("BusinessDate", businessDateStr);
        phEODActivity.putExtra("UserName", userNameStr);
        phEODActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(phEODActivity);

        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * This method has all process necessary for initializing/assigning UI components.
     */
    private void initializeUIComponents() {

        tvSuspend=(Button)findViewById(R.id.tv_suspend);
        tvCustomerEdit=(Button)findViewById(R.id.tv_customer_edit);
        tvSalesEdit=(Button)findViewById(R.id.tv_sales_edit);
        tvVoid=(Button)findViewById(R.id.tv_void);
        transactionEdit=(Button)findViewById(R.id.tv_transaction_edit);
        quickCashEdBtn=(Button)findViewById(R.id.tv_quick_cash);

        productPurchaseList = (ListView) findViewById(R.id.lvProductItems);
        llTotalAmt=(RelativeLayout) findViewById(R.id.totalLinearLayoutFulfillment);
        fulfillmentMainBottomLinLayout = (LinearLayout) findViewById(R.id.bottomLinearLayoutMainFulfillment);
        saleMainBottomLinLayout = (LinearLayout) findViewById(R.id.bottomLinearLayoutMainSale);

        businessDate = (TextView) findViewById(R.id.businessDateTxt);
        transactionTypeTxt = (TextView) findViewById(R.id.tv_transactionType_payment_complete);
        posCode = (TextView) findViewById(R.id.tv_posCode_value_payment_complete);
        userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        tvTotal = (TextView) findViewById(R.id.totalTxtValuesFulfillment);
        businessDateValue = (TextView) findViewById(R.id.businessDateTxt_value);
        trxTypeValue= (TextView) findViewById(R.id.tv_transactionType_payment_complete_value);
        posCodeValue= (TextView) findViewById(R.id.tv_posCode_value_payment_complete_value);
        userNameValue=(TextView) findViewById(R.id.userNameTxt_value);
        scanAreaSearch = (EditText) findViewById(R.id.et_search_scan_area);

        //setting Fort Type Face for all the views on this screen.
        CommonMethods.setFortRegular(this,tvSuspend,tvSalesEdit,tvVoid,quickCashEdBtn,businessDate,transactionTypeTxt,posCode,userNameTxt, tvTotal,businessDateValue,trxTypeValue,posCodeValue,userNameValue);
        // Shows a zero total until invalidateListView finds packages.
        tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));
        // The bottom bar starts with every action except void disabled; only quick cash is
        // re-enabled later, by invalidateListView.
        disableViews();
        setBackGroundTextViewDetails();
        //check to set all custome text from Xml->String.xml
        if (IvendPOSApp.isCustomTextNeeded){
            setCustomText();
        }
        //apply permissions
        if (!AppSharedPreferences.getBoolean("DemoMode", false) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()!=null&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1246")
                && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1246").getAccessLevel() != 4) {
            totalAmtRestricted = true;
            llTotalAmt.setEnabled(false);
        }
        tvVoid.setOnClickListener(this);
        addNewProduct.setOnClickListener(this);
        llTotalAmt.setOnClickListener(this);
        quickCashEdBtn.setOnClickListener(this);

        // The Swipe distances in pixels are determined from the screen density

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        // Each threshold scales a base value by densityDpi/160 and adds 0.5 so the int cast
        // rounds. At 240 dpi: 120*1.5 = 180 px minimum swipe, 250*1.5 = 375 px largest vertical
        // drift, 200*1.5 = 300 px/s minimum velocity. At 160 dpi the base values are used
        // unchanged.
        REL_SWIPE_MIN_DISTANCE = (int) (metrics.densityDpi*120.0f/160.0f+0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (metrics.densityDpi*250.0f/160.0f+0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (metrics.densityDpi*200.0f/160.0f+0.5);

        final GestureDetector gestureDetector = new GestureDetector( this, new MyGestureDetector());

        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onFling returns false, and the listener does not claim onDown, so the ListView
                // still gets these events for scrolling and row clicks.
                return gestureDetector.onTouchEvent(event);
            }
        };

        productPurchaseList.setOnTouchListener(gestureListener);

        // When the singleton transaction is marked in progress (value 1), the list is first
        // redrawn from the singleton and the completion screen is then opened over this one.
        int transactionInProgress = IvendPOSApp.getSingletonObject().getTrxTransaction().getIsTrxInProgress();
        if( transactionInProgress == 1){
            //get cartDetails and show..
            invalidateListView();
            Intent paymentCompleteIntent = new Intent(this, PhCompleteTrxTransparentActivity.class);
            paymentCompleteIntent.putExtra("PreviousActivity", "PreviewTransaction");
            paymentCompleteIntent.putExtra("BusinessDate", businessDateStr);
            startActivity(paymentCompleteIntent);
        }

        // The search key on the soft keyboard turns typed text into a scan: non-blank trimmed text
        // goes to onDataArrived and the field is cleared. Returning true consumes the search
        // action; any other action is left to the default handling.
        scanAreaSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // check the actionID if it's a "search" btn
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // hide the keyboard
                    CommonMethods.hideSoftKeyboard(PhFulfillmentDeliveryDetailsScreen.this);
                    if (!(scanAreaSearch.getText().toString().trim()).equalsIgnoreCase("")) {
                        onDataArrived((scanAreaSearch.getText().toString().trim()).toCharArray());
                        scanAreaSearch.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the fulfillment bottom bar instead of the sale bar. It greys out and disables suspend,
     * customer edit, sales edit, transaction edit and quick cash by setting the "_sel" icon, the
     * blackish text colour and enabled=false on each.
     */
    private void disableViews() {
        fulfillmentMainBottomLinLayout.setVisibility(View.VISIBLE);
        saleMainBottomLinLayout.setVisibility(View.GONE);

        tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_suspend_sel), null, null);
        tvSuspend.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        tvSuspend.setEnabled(false);

        tvCustomerEdit.setCompoundDrawablesWithIntrinsicBounds(null,ContextCompat.getDrawable(this,R.drawable.zy_customer_menu_icon_selector),null,null);
        tvCustomerEdit.setTextColor(ContextCompat.getColor(this,R.color.blackish));
        tvCustomerEdit.setEnabled(false);

        tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_sales_edit_sel), null, null);
        tvSalesEdit.setTextColor(ContextCompat.getColor(this,R.color.blackish));
        tvSalesEdit.setEnabled(false);

        transactionEdit.setCompoundDrawablesWithIntrinsicBounds(null,ContextCompat.getDrawable(this,R.drawable.zy_transactions_sel ),null,null);
        transactionEdit.setTextColor(ContextCompat.getColor(this,R.color.blackish));
        transactionEdit.setEnabled(false);

        quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null,ContextCompat.getDrawable(this,R.drawable.zy_quick_cash_sel),null,null);
        quickCashEdBtn.setTextColor(ContextCompat.getColor(this,R.color.blackish));
        quickCashEdBtn.setEnabled(false);
    }

    //onClick event of View
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_void:
                setVoid();
                break;
            case R.id.totalLinearLayoutFulfillment:
                llTotalAmtClick("Normal",isServerReachable);
                break;
            case R.id.tv_quick_cash:
                llTotalAmtClick("QuickCash",isServerReachable);
                break;
            case R.id.addNewProduct:
                onAddProductBtnClick();
                break;
        }

    }

    /**
     * Builds the void confirmation texts, from the custom language table when
     * IvendPOSApp.isCustomTextNeeded is set and from resources otherwise.
     */
    private void setVoid() {
        // show a dialog to confirm voiding the transaction
        String alertTitle, alertMessage, alertOkBtnTitle, alertCancelBtnTitle;
        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this,R.string.Alert_Dialog_Title_Txt);
            alertMessage = IvendPOSApp.getCustomLangText("Void_Confirm_Msg", this,R.string.Void_Confirm_Msg);
            alertOkBtnTitle = IvendPOSApp.getCustomLangText("Common_OK", this,R.string.Common_OK);
            alertCancelBtnTitle = IvendPOSApp.getCustomLangText("Common_Cancel", this,R.string.Common_Cancel);
        }
        else{
            alertTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            alertMessage = getResources().getString(R.string.Void_Confirm_Msg);
            alertOkBtnTitle = getResources().getString(R.string.Common_OK);
            alertCancelBtnTitle = getResources().getString(R.string.Common_Cancel);
        }

        // Must be set before the dialog is shown so onDialogOkClick runs the void branch.
        whichAlertDialog = "setVoid";

        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        // The dialog is used as a plain confirmation: currency symbol and input views are hidden
        // and only the OK/Cancel row stays.
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(alertOkBtnTitle);
        customDialogClass.setCancelButtonText(alertCancelBtnTitle);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMessage);
    }

    /**
     * Chooses the package source. When the screen was opened from customer details or the type is
     * not "Fulfillment", the package selection screen gets the transaction key. Otherwise the
     * fulfillment transaction list gets the session extras and, once packages exist, the first
     * package's customer key. Both are started for a result so onActivityResult can redraw the
     * list.
     */
    private void onAddProductBtnClick() {

        if (isFromCustomerDetail || !trxType.equalsIgnoreCase("Fulfillment")) {
            Intent fulfillmentPkgSelecionScreen = new Intent(this, PhFulfillmentPkgSelectionScreen.class);
            fulfillmentPkgSelecionScreen.putExtra("TransactionType", trxType);
            fulfillmentPkgSelecionScreen.putExtra("TransactionId", transactionKey);
            fulfillmentPkgSelecionScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(fulfillmentPkgSelecionScreen, PHFULFILLMET_PACKAGE_SEL_SCREEN_REQUEST);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
        else {

            Intent fulfillmentPkgSelecionScreen = new Intent(this, PhFulfillmentTrxListScreen.class);
            fulfillmentPkgSelecionScreen.putExtra("TransactionType", trxType);
            fulfillmentPkgSelecionScreen.putExtra("BusinessDate",businessDateStr);
            fulfillmentPkgSelecionScreen.putExtra("POSCode", posCodeStr);
            fulfillmentPkgSelecionScreen.putExtra("UserName",userNameStr);
            fulfillmentPkgSelecionScreen.putExtra("TransactionID",transactionID);
            if (deliveryPkgList != null && deliveryPkgList.size() > 0) {
                fulfillmentPkgSelecionScreen.putExtra("CustomerKey", deliveryPkgList.get(0).getCustomerKey());
            }
            fulfillmentPkgSelecionScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(fulfillmentPkgSelecionScreen, PHFULFILLMENTLIST_SCREEN_REQUEST);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
    }

    /**
     * Does nothing while no packages are listed. It first copies the first package's customer key
     * into the singleton. "Normal" with a non-zero total (negative included) checks right "1247"
     * and opens the amount screen. "Normal" with a zero total goes straight to signature capture.
     * "QuickCash" acts only on a non-zero total, applies the same right check and then opens the
     * quick-cash confirmation.
     */
    private void llTotalAmtClick(String clickType, boolean isReachable) {
        if (deliveryPkgList != null && deliveryPkgList.size() > 0) {
            IvendPOSApp.getSingletonObject().setCustomerKey(deliveryPkgList.get(0).getCustomerKey());

            Mylog.i("DeliveryPackageDet", "TotalAmt="+totalAmt);
            if (clickType.equals("Normal")){
                if (totalAmt!=0) {
                    // Outside demo mode, a "1247" entry with an access level other than 4 blocks
                    // payment and shows the payment-rights error.
                    if (!AppSharedPreferences.getBoolean("DemoMode", false) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247")
                            && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
                    } else {
                        // The singleton transaction gets the total and customer before the amount
                        // screen opens, so that screen can read them from the singleton as well as
                        // from the extras.
                        IvendPOSApp.getSingletonObject().getTrxTransaction().setTotalAmt(totalAmt);
                        IvendPOSApp.getSingletonObject().getTrxTransaction().setCustomerKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                        IvendPOSApp.getSingletonObject().getTrxTransaction().setCustomerId(deliveryPkgList.get(0).getCustomerId());
                        IvendPOSApp.getSingletonObject().getTrxTransaction().setCustomerName(deliveryPkgList.get(0).getCustomerName());
                        Intent phTransactionAmountScreen = new Intent(this, PhTransactionAmountScreen.class);
                        phTransactionAmountScreen.putExtra("TotalAmount", totalAmt);
                        phTransactionAmountScreen.putExtra("PreviousActivity", "CustomerSelection");
                        phTransactionAmountScreen.putExtra("TransactionType", "FulFillment");
                        phTransactionAmountScreen.putExtra("TransactionID", transactionID);
                        phTransactionAmountScreen.putExtra("BusinessDate", businessDateStr);
                        phTransactionAmountScreen.putExtra("POSCode", posCodeStr);
                        phTransactionAmountScreen.putExtra("UserName", userNameStr);
                        phTransactionAmountScreen.putExtra("CustomerID", IvendPOSApp.getSingletonObject().getCustomerKey());
                        // Built as "<customer key> : <customer name>", e.g. "K12 : Store A".
                        phTransactionAmountScreen.putExtra("CustomerName", IvendPOSApp.getSingletonObject().getCustomerKey() + " : " + deliveryPkgList.get(0).getCustomerName());
                        startActivity(phTransactionAmountScreen);
                        if (CommonMethods.isRTL(this))
                            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                        else
                            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    }
                }else{
                    // With nothing to pay, no tender is needed: signature capture opens directly,
                    // with a change-due text of the currency symbol followed by zero.
                    Intent ph_fullfillmentSignatureCaptureActivity = new Intent(this,PhFulfillmentSignatureCaptureActivity.class);
                    ph_fullfillmentSignatureCaptureActivity.putExtra("TrxId",transactionID);
                    ph_fullfillmentSignatureCaptureActivity.putExtra("TrxType", "FulFillment");
                    ph_fullfillmentSignatureCaptureActivity.putExtra("PreviousActivity", "CustomerSelection");
                    ph_fullfillmentSignatureCaptureActivity.putExtra("TotalAmount" , totalAmt);
                    ph_fullfillmentSignatureCaptureActivity.putExtra("ChangeDueAmt", IvendPOSApp.getSingletonObject().getCurrencySymbol()+ CommonMethods.getDoubleFormat(0.0));
                    ph_fullfillmentSignatureCaptureActivity.putExtra("BusinessDate", businessDateStr);
                    startActivityForResult(ph_fullfillmentSignatureCaptureActivity,FULFILLMENT_TRX_SIGNATURE_REQUEST);
                    if (CommonMethods.isRTL(this))
                        overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    else
                        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            }else{
                //check for quick Cash clicked
                if (totalAmt!=0) {
                    if (!AppSharedPreferences.getBoolean("DemoMode", false) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1247")
                            && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1247").getAccessLevel() != 4) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TrxPaymentSecurityRights_ErrorMsg, "TrxPaymentSecurityRights_ErrorMsg", null);
                    } else {
                        quickCashCompleteAlert();
                    }
                }
            }
        }
    }

    /**
     * Adds the quick-cash tender row before asking for confirmation, so the row already sits in
     * the singleton's payment details while the dialog is open. onDialogCancelClick removes it,
     * and onDialogOkClick moves on to signature capture.
     */
    private void quickCashCompleteAlert() {

        String alertTitle, alertMessage, alertOkBtnTitle, alertCancelBtnTitle;
        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Quick_Cash_Payment", this,R.string.Quick_Cash_Payment);
            alertMessage = IvendPOSApp.getCustomLangText("Payment_QuickCashCompleteAlertMsg", this,R.string.Payment_QuickCashCompleteAlertMsg);
            alertOkBtnTitle = IvendPOSApp.getCustomLangText("Common_OK", this,R.string.Common_OK);
            alertCancelBtnTitle = IvendPOSApp.getCustomLangText("Common_Cancel", this,R.string.Common_Cancel);

        }
        else{
            alertTitle = getResources().getString(R.string.Quick_Cash_Payment);
            alertMessage = getResources().getString(R.string.Payment_QuickCashCompleteAlertMsg);
            alertOkBtnTitle = getResources().getString(R.string.Common_OK);
            alertCancelBtnTitle = getResources().getString(R.string.Common_Cancel);
        }

        // Reset to the full total, then replaced inside addQuickCashPaymentRow by the amount after
        // surcharge and discount (except for refunds). With a total of 50 and a 10% cash discount,
        // the dialog shows 45.00.
        quickCashAmount = totalAmt;

        // The row is added only for a non-zero amount; key keeps its previous value otherwise.
        if (quickCashAmount != 0.0){
            key = addQuickCashPaymentRow(totalAmt);
        }



        // Refunds, and gift certificates with a negative total, show the amount with a leading
        // "-". The amount is rounded half up to 2 decimals and inserted through String.format, so
        // the message text must contain one format placeholder for it to appear.
        if(trxType.equalsIgnoreCase("Refund") || (trxType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() <0)) {
            alertMessage = String.format(alertMessage, "-" + IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(CommonMethods.round(quickCashAmount, 2, BigDecimal.ROUND_HALF_UP)));
        }else {
            alertMessage = String.format(alertMessage, IvendPOSApp.getSingletonObject().getCurrencySymbol() + CommonMethods.getDoubleFormat(CommonMethods.round(quickCashAmount, 2, BigDecimal.ROUND_HALF_UP)));
        }

        // Read by the dialog callbacks to tell this dialog apart from the void confirmation.
        whichAlertDialog = "quickCashCompleteAlert";

        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(alertOkBtnTitle);
        customDialogClass.setCancelButtonText(alertCancelBtnTitle);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMessage);

    }

    @Override
    public void onDialogCancelClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }

        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("quickCashCompleteAlert")) {
            whichAlertDialog = null;
            IvendPOSApp.getSingletonObject().setPaymentDetails(null);
        }

        whichAlertDialog = null;
    }

    @Override
    public void onDialogOkClick() {

        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }

        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("quickCashCompleteAlert")) {
                startPaymentCompleteActivityForQuickCash();
        }else if(whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("setVoid")){
            // get the Customer key
            LoginDataHelper loginDataHelper = new LoginDataHelper();
            loginDataHelper.open();
            IvendPOSApp.getSingletonObject().setCustomerKey(loginDataHelper.getCustomerKeyFromRtlStore());
            loginDataHelper.close();
            IvendPOSApp.getSingletonObject().setCustomerSelected(true);
            CommonMethods.deleteLocalAppData();
            Intent intent = new Intent(this, PhCustomerSelectionScreen.class);
            // CLEAR_TOP removes the screens above an existing customer selection screen instead of
            // stacking a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
        whichAlertDialog = null;
    }

    /**
     * Writes a cash tender row into the singleton's payment details and returns its key. With no
     * tenders the row covers the whole amount passed in. Otherwise the remaining balance is
     * computed by getBalanceDue; if positive and a cash row exists, that row's amount is added and
     * the row is replaced. A balance of zero or less gives a 0.0 row. For non-refund sales the
     * amount is then adjusted by the cash payment type's surcharge and, only when there were no
     * tenders, its discount.
     */
    private int addQuickCashPaymentRow(double quickCashAmount) {

        SparseArray<TenderDetails> tenderDetailsArray = IvendPOSApp.getSingletonObject().getPaymentDetails();

        boolean isEmpty = isPaymentDetailsNull(tenderDetailsArray);

        double discountSaleAmt=0.0,surchargeSaleAmt=0.0;
        String surchargeTypeKey = "";
        int quickCashRowKey =-1;
        int cashKey = -1;

        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();

        // Payment type key of cash in the local database; when it is null or empty, no discount or
        // surcharge is looked up.
        String cashPaymentTypeId = itemEditDBHelper.getCashPaymentTypeKey();

        if (!isEmpty) {
            // Example: total 100 with one card row of 30 carrying a surcharge of 1 gives 100 + 1 -
            // 30 = 71. If there is also a cash row of 20, the balance is 51 and the replaced cash
            // row is 51 + 20 = 71.
            double balanceDue = getBalanceDue(tenderDetailsArray, quickCashAmount);
            quickCashAmount = balanceDue;
            if (balanceDue > 0) {
                cashKey = isCashRowAvail(tenderDetailsArray);
                if (cashKey != -1) {
                    quickCashAmount = quickCashAmount + tenderDetailsArray.get(cashKey).getAmount();
                }
            }else {
                quickCashAmount = 0.0;
            }
        }


        if(trxType.equalsIgnoreCase("Refund") || (trxType.equalsIgnoreCase("Gift Certificate") && IvendPOSApp.getSingletonObject().getTrxTransaction().getGiftCertificateTotal() <0)){
            // on refund there will be no discount and surcharge no need to show for it
            discountSaleAmt = 0;
            surchargeSaleAmt = 0;

        }else {

            if (cashPaymentTypeId != null && !cashPaymentTypeId.equals("")) {

                // The cash discount is applied only when cash is the first tender; with other
                // tenders present only the surcharge is looked up.
                if (isEmpty) {
                    //it will return only 1 object because of search on payment type key...
                    PaymentTypeDiscount paymentTypeDiscount = itemEditDBHelper.getPaymentTypeDiscountDetailsByKey(quickCashAmount + "", cashPaymentTypeId);

                    if (paymentTypeDiscount != null) {
                        // Amount-type discounts are used as they stand. Percent-type discounts are
                        // taken of the current amount: 10% of 71 gives 7.1. A type of -1, or any
                        // other type, leaves the discount at 0.
                        if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Amount.getValue()) {
                            discountSaleAmt = paymentTypeDiscount.getDiscount();
                        } else if (paymentTypeDiscount.getDiscountType() != -1 && paymentTypeDiscount.getDiscountType() == IvendEnums.DiscountType.Percent.getValue()) {
                            discountSaleAmt = (quickCashAmount * paymentTypeDiscount.getDiscount()) / 100;
                        }
                    }
                }

                //get surcharge price
                PaymentTypeSurcharge paymentTypeSurcharge = itemEditDBHelper.getPaymentTypeSurchargeDetailsByKey(quickCashAmount + "", cashPaymentTypeId);

                if (paymentTypeSurcharge != null && paymentTypeSurcharge.getSurcharge() != null) {
                    surchargeTypeKey = paymentTypeSurcharge.getSurchargeTypeKey();

                    // Same rule as the discount: an amount-type surcharge is added as is, and a
                    // percent-type one is taken of the amount, e.g. 2% of 100 = 2.
                    if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        surchargeSaleAmt = paymentTypeSurcharge.getSurcharge().getAmount();
                    } else if (paymentTypeSurcharge.getSurcharge().getAmountType() != -1 && paymentTypeSurcharge.getSurcharge().getAmountType() == IvendEnums.AmountType.Percent.getValue()) {
                        surchargeSaleAmt = (quickCashAmount * paymentTypeSurcharge.getSurcharge().getAmount()) / 100;
                    }
                }
            }

            // Net cash amount = amount + surcharge - discount: 100 + 2 - 5 = 97. The field
            // quickCashAmount is updated only here, so refunds keep the value set in
            // quickCashCompleteAlert.
            quickCashAmount = quickCashAmount + surchargeSaleAmt - discountSaleAmt;
            this.quickCashAmount = quickCashAmount;
        }

        itemEditDBHelper.close();

        if (isEmpty) {
            // A fresh array is needed because the singleton may hold null when no tenders exist.
            tenderDetailsArray = new SparseArray<TenderDetails>();
        }

        TenderDetails tenderDetails = new TenderDetails();
        tenderDetails.setTenderID(getCashTenderPaymentId());//cash tender id from local db, "CASH" by default.
        // Amount, paid amount and net payable all carry the same adjusted value.
        tenderDetails.setAmount(quickCashAmount);
        tenderDetails.setPaymentTypeKey(cashPaymentTypeId);
        tenderDetails.setTenderType(IvendEnums.TenderType.Cash.getValue());

        tenderDetails.setDiscountAmt(discountSaleAmt);
        tenderDetails.setSurchargeAmt(surchargeSaleAmt);

        // Only a positive surcharge marks the row as surcharged, while any non-zero surcharge
        // stores its type key.
        if (surchargeSaleAmt > 0.0 ){
            tenderDetails.setHasSurcharges(true);
        }else {
            tenderDetails.setHasSurcharges(false);
        }
        if (surchargeSaleAmt != 0){
            tenderDetails.setSurchargeTypeKey(surchargeTypeKey);
        }

        tenderDetails.setPaidAmount(quickCashAmount);
        tenderDetails.setNetPayableAmt(quickCashAmount);

        // The row is created without a delete option.
        tenderDetails.setShowDelete(false);


        // Key choice: 1 for the first row; the existing cash row's key, so that row is
        // overwritten; otherwise one past the largest key. SparseArray keeps keys in ascending
        // order, so keyAt(size - 1) is the largest. Keys 1 and 3 give a new key of 4.
        if (isEmpty){
            quickCashRowKey = 1;
            tenderDetailsArray.put(quickCashRowKey, tenderDetails);
        } else {
                if (cashKey != -1) {
                    quickCashRowKey = cashKey;
                    tenderDetailsArray.put(quickCashRowKey, tenderDetails);
                } else {
                    final int lastKey = getLastKey(tenderDetailsArray);
                    if (lastKey != -1) {
                        quickCashRowKey = lastKey + 1;
                        tenderDetailsArray.put(quickCashRowKey, tenderDetails);
                    }
                }

        }

        // Stored back even when the array was just created, so later screens read the updated
        // tenders from the singleton.
        IvendPOSApp.getSingletonObject().setPaymentDetails(tenderDetailsArray);

        return quickCashRowKey;
    }

    private String getCashTenderPaymentId() {
        // Looks up the cash tender id in the local db, falling back to "CASH".

        TenderDBHelper tenderDBHelper = new TenderDBHelper();
        tenderDBHelper.open();
        // Scans every payment detail without stopping, so the last entry of cash type wins. A null
        // or empty list leaves the "CASH" fallback.
        ArrayList<PaymentDetails> paymentDetailsArrayList = tenderDBHelper.getPaymentDetails();
        tenderDBHelper.close();

        String cashTenderId = "CASH";

        if (paymentDetailsArrayList!=null && paymentDetailsArrayList.size() > 0) {

            for (int ind = 0; ind < paymentDetailsArrayList.size(); ind++) {
                PaymentDetails paymentDetails = paymentDetailsArrayList.get(ind);
                if (paymentDetails.getType() == IvendEnums.TenderType.Cash.getValue()) {
                    cashTenderId = paymentDetails.getId();
                    Mylog.i(TAG, "cashTenderId="+cashTenderId);
                }
            }
        }

        return cashTenderId;
    }

    // return cash row key
    private int isCashRowAvail(SparseArray<TenderDetails> tenderDetailsArrayList) {
        int cashRowKey = -1;
        if (tenderDetailsArrayList == null || tenderDetailsArrayList.size() == 0) {
            cashRowKey = -1;
        }else {
            for (int i = 0 ; i< tenderDetailsArrayList.size();i++){
                TenderDetails tenderDetails = tenderDetailsArrayList.get(tenderDetailsArrayList.keyAt(i));
                int tenderType = tenderDetails.getTenderType();
                if (tenderType == IvendEnums.TenderType.Cash.getValue()){
                    cashRowKey = tenderDetailsArrayList.keyAt(i);
                }
            }
        }

        return cashRowKey;
    }

    /**
     * Returns the largest key, or -1 for an empty array; the array must not be null because size()
     * is called on it directly.
     */
    private int getLastKey(SparseArray<TenderDetails> tenderDetailsArrayList){
        int lastKey = -1;
        if (tenderDetailsArrayList.size()!=0) {
            tenderDetailsArrayList.keyAt(tenderDetailsArrayList.size()- 1);
            lastKey = tenderDetailsArrayList.keyAt(tenderDetailsArrayList.size()- 1);
        }

        return lastKey;
    }

    /**
     * Starts from the amount to pay, adds each row's surcharge, subtracts each row's discount and
     * finally subtracts the sum of row amounts. Example: 100 with rows {30, surcharge 1} and {20,
     * discount 2} gives 100 + 1 - 2 - 50 = 49. A negative result means the tenders exceed the
     * total.
     */
    private double getBalanceDue(SparseArray<TenderDetails> tenderDetailsArrayList,double balanceDue){
        double tendersAmount =  0;
        if (tenderDetailsArrayList!= null && tenderDetailsArrayList.size() > 0) {
            for (int i = 0 ; i <tenderDetailsArrayList.size();i++) {
                tendersAmount = tendersAmount + tenderDetailsArrayList.get(tenderDetailsArrayList.keyAt(i)).getAmount();
                //check if we needed surcharge with totalAmount or not..
                balanceDue = balanceDue + tenderDetailsArrayList.get(tenderDetailsArrayList.keyAt(i)).getSurchargeAmt() - tenderDetailsArrayList.get(tenderDetailsArrayList.keyAt(i)).getDiscountAmt() ;
            }
        }
        return balanceDue - tendersAmount;
    }

    /**
     * Null and empty arrays are both treated as "no tenders yet".
     */
    private boolean isPaymentDetailsNull(SparseArray<TenderDetails> tenderDetailsArrayList) {
        if (tenderDetailsArrayList == null || tenderDetailsArrayList.size() == 0) {
            return true;
        }
        return false;

    }

    /**
     * Same launch as the zero-total path in llTotalAmtClick. TotalAmount carries totalAmt, not the
     * adjusted cash amount; the cash amount travels in the tender row stored in the singleton.
     */
    private void startPaymentCompleteActivityForQuickCash() {

        Intent ph_fullfillmentSignatureCaptureActivity = new Intent(this,PhFulfillmentSignatureCaptureActivity.class);
        ph_fullfillmentSignatureCaptureActivity.putExtra("TrxId",transactionID);
        ph_fullfillmentSignatureCaptureActivity.putExtra("TrxType", "FulFillment");
        ph_fullfillmentSignatureCaptureActivity.putExtra("PreviousActivity", "CustomerSelection");
        ph_fullfillmentSignatureCaptureActivity.putExtra("TotalAmount" , totalAmt);
        ph_fullfillmentSignatureCaptureActivity.putExtra("ChangeDueAmt", IvendPOSApp.getSingletonObject().getCurrencySymbol()+ CommonMethods.getDoubleFormat(0.0));
        ph_fullfillmentSignatureCaptureActivity.putExtra("BusinessDate", businessDateStr);
        startActivityForResult(ph_fullfillmentSignatureCaptureActivity,FULFILLMENT_TRX_SIGNATURE_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

    }

    /**
     * Sets a 12 text size for hdpi phones on the four labels, then fills labels and values. The
     * transaction type value is the literal "Fulfillment" whatever trxType holds, and each value
     * is prefixed with ":   ".
     */
    private void setBackGroundTextViewDetails() {
        CommonMethods.setTextSizeForHdpiPhone(PhFulfillmentDeliveryDetailsScreen.this, 12, -1, businessDate, transactionTypeTxt, userNameTxt,posCode);

        if (IvendPOSApp.isCustomTextNeeded) {
            businessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", this, R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", this, R.string.Transaction_Transaction));
            userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName", this, R.string.Login_UserName));
            posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", this, R.string.Receipt_POS)+" "+IvendPOSApp.getCustomLangText("Customer_Code", this, R.string.Customer_Code));
            businessDateValue.setText(":   "+businessDateStr);
            trxTypeValue.setText(":   "+"Fulfillment");
            posCodeValue.setText(":   "+posCodeStr);
            userNameValue.setText(":   "+userNameStr);
        } else {
            businessDate.setText(getResources().getString(R.string.Transaction_BusinessDate));
            transactionTypeTxt.setText(getResources().getString(R.string.Transaction_Transaction));
            userNameTxt.setText(getResources().getString(R.string.Login_UserName));
            posCode.setText(getResources().getString(R.string.Receipt_POS)+" "+getResources().getString(R.string.Customer_Code));
            businessDateValue.setText(":   "+businessDateStr);
            trxTypeValue.setText(":   "+"Fulfillment");
            posCodeValue.setText(":   "+posCodeStr);
            userNameValue.setText(":   "+userNameStr);
        }
    }

    private void setCustomText() {
        // Replaces bottom-bar texts with custom language entries; called only when
        // IvendPOSApp.isCustomTextNeeded is set.
        IvendPOSApp.setCustomLangText("total_value_bootom_bar", tvTotal);
        IvendPOSApp.setCustomLangText("Customer_CustomerEdit", tvCustomerEdit);
        IvendPOSApp.setCustomLangText("SaleEdit_SalesEdit", tvSalesEdit);
        IvendPOSApp.setCustomLangText("Transaction_Suspend", tvSuspend);
        IvendPOSApp.setCustomLangText("Transaction_Void", tvVoid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Mylog.i(TAG, "RequestCode="+requestCode + " ResultCode="+resultCode);
        if (requestCode == PHFULFILLMET_PACKAGE_SEL_SCREEN_REQUEST && resultCode ==RESULT_OK) {
            invalidateListView();
        } else if (requestCode == PHFULFILLMENTLIST_SCREEN_REQUEST && resultCode ==RESULT_OK) {
            Mylog.i(TAG, "RequestCode="+requestCode + " ResultCode="+resultCode);
            invalidateListView();
        } else if (requestCode == FULFILLMENT_TRX_SIGNATURE_REQUEST && resultCode ==RESULT_OK) {
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If mPOP and its barcode reader are enabled, connect to mPOP.
        if (AppSharedPreferences.getBoolean("IsmPOPActive",false) && AppSharedPreferences.getBoolean("IsmPOPbarcodeActive",false)) {
            mPop = new Mpop(this);
            mPop.setUpMpop();
            mPop.connectingDevice();
        }

        // Reset here; onWindowFocusChanged sets it back to true when the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            // Registered only in socket scan mode; onPause unregisters it and lowers the view
            // count under the same preference.
            notifyDataReceiver = new NotifyDataBroadcastReceiver(this,this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
            intentFilter.addAction(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
            registerReceiver(notifyDataReceiver, intentFilter);
            IvendPOSApp.getSingletonObject().increaseViewCount();
        }

        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            startTimer();
        }

        motoRolaBroadCastReceiverRegistration();
        initializeHoneywellScanner();

    }

    /**
     * Treats the singleton's fulfillment map as the only source. With packages, it rebuilds the
     * list in map order with a new adapter, enables the total unless restricted, and sums and
     * shows the total rounded half up to 2 places. It takes the customer from the first package
     * and writes the toolbar. Quick cash is enabled only for a positive total. Without packages,
     * the list, total area and quick cash are cleared or disabled and totalAmt becomes 0.
     */
    public void invalidateListView() {

        LinkedHashMap<String, DeliveryPackageIQ> deliveryPkgLinkedHashMap = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        if (deliveryPkgLinkedHashMap != null && deliveryPkgLinkedHashMap.size() > 0) {
            deliveryPkgList = getFulfillmentPkgArrayList(deliveryPkgLinkedHashMap);
            fulfillmentDetailsAdapter = new FulfillmentDetailsAdapter(this, deliveryPkgList, false);
            productPurchaseList.setAdapter(fulfillmentDetailsAdapter);
            llTotalAmt.setEnabled(!totalAmtRestricted);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            totalAmt = getTotalDelPackageAmount(deliveryPkgList);
            tvTotal.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP)));

            // The first package decides the customer; onDataArrived only adds packages whose
            // customer key matches it.
            IvendPOSApp.getSingletonObject().setCustomerKey(deliveryPkgList.get(0).getCustomerKey());
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();

            String customerId = "";
            String customerName = "";
            if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
                customerId = addProductTransactionDBHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
            }
            addProductTransactionDBHelper.close();

            // Two toolbar lines: the customer id, then the name cut to 15 characters. Id "C001"
            // with a 20-letter name shows "C001" and the name's first 15 letters. The span starts
            // at id length + 1, index 5 here, so only the name line is drawn at 80% size.
            String toolbarText = customerId + "\n" + (customerName.length() > 15 ? customerName.substring(0, 15) : customerName);
            SpannableString sb = new SpannableString(toolbarText);
            sb.setSpan(new RelativeSizeSpan(0.8f), customerId.length() + 1, toolbarText.length(), 0);
            toolbarTitleTransaction.setText(sb);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

            // Zero and negative totals keep quick cash disabled, though the total area accepts any
            // non-zero total.
            if (totalAmt > 0.0){
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_quick_cash), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
                quickCashEdBtn.setEnabled(true);
            }else {
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
                quickCashEdBtn.setEnabled(false);
            }

        }else {

            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            llTotalAmt.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            totalAmt = 0;
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
            quickCashEdBtn.setEnabled(false);

        }
    }

    /**
     * Copies the map's values in the map's insertion order, which is the order packages were
     * added; an empty map gives an empty list.
     */
    private ArrayList<DeliveryPackageIQ> getFulfillmentPkgArrayList(LinkedHashMap<String, DeliveryPackageIQ> deliveryPkgLinkedHashMap) {
        ArrayList<DeliveryPackageIQ> deliveryPackageIQArrayList = new ArrayList<>();
        ArrayList<String> keyList = new ArrayList<>(deliveryPkgLinkedHashMap.keySet());

        if (keyList.size() == 0) {
            return deliveryPackageIQArrayList;
        } else {
            for (int pos = 0; pos < keyList.size(); pos++) {
                deliveryPackageIQArrayList.add(deliveryPkgLinkedHashMap.get(keyList.get(pos)));
            }
        }

        return deliveryPackageIQArrayList;
    }

    /**
     * Sums the string package amounts parsed with Double.parseDouble, skipping null amounts:
     * "12.50" and "7.25" give 19.75. A non-numeric amount throws NumberFormatException.
     */
    private double getTotalDelPackageAmount(ArrayList<DeliveryPackageIQ> deliveryPackagesIQs) {
        double totalDelPkgAmts = 0;
        for(DeliveryPackageIQ deliveryPackageIQ : deliveryPackagesIQs){
            if(deliveryPackageIQ.getPackageAmount() != null) {
                Mylog.i("DeliveryPackageDet", "PackageAmount=" + Double.parseDouble(deliveryPackageIQ.getPackageAmount()));
                totalDelPkgAmts += Double.parseDouble(deliveryPackageIQ.getPackageAmount());
                Mylog.i("DeliveryPackageDet", "TotalAmt=" + totalDelPkgAmts);
            }
        }
        return totalDelPkgAmts;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {

        // disconnect mpop.
        if  (mPop!=null) {
            mPop.disconnectMpop();
        }
        // mark for login screen on return from background
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }

        if(AppSharedPreferences.getBoolean("SwitchSocketMobileScanMode", false)) {
            if (notifyDataReceiver != null) {
                unregisterReceiver(notifyDataReceiver);
            }
            IvendPOSApp.getSingletonObject().decreaseViewCount();
        }
        motoRolaBroadCastReceiverUnRegistration();
        releaseHoneywellScanner(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseHoneywellScanner(true);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    // Ingenico Mpop methods.
    @Override
    public void onDataArrived(char[] bytesReceived) {
        // set data arrive.
        String deliverPackageId = new String(bytesReceived).trim();
        ArrayList<DeliveryPackageIQ> deliveryPackageIQArrayList = null;
        if (trxType.equalsIgnoreCase("FulFillment")) {
            String whereCondition = " DeliveryPackageId LIKE ? AND IsDeleted='0' AND Status='0' ORDER BY" + " DeliveryPackageId";
            // The id is bound as a query argument wrapped in % so partial ids match; any % or _
            // inside the id also acts as a LIKE pattern.
            String[] whereArgs = new String[]{"%" + deliverPackageId + "%"};
            deliveryPackageIQArrayList = populateFromDatabase(whereCondition, whereArgs);
        } else {
            String whereCondition = " DeliveryPackageId LIKE ? AND IsDeleted='0' AND TransactionKey=? AND Status='0' ORDER BY" + " DeliveryPackageId";
            String[] whereArgs = new String[]{"%" + deliverPackageId + "%", transactionKey};
            deliveryPackageIQArrayList = populateFromDatabase(whereCondition, whereArgs);
        }

        if(deliveryPackageIQArrayList!=null && deliveryPackageIQArrayList.size()>0) {
            if(deliveryPackageIQArrayList.size()==1) {
                    if (deliveryPkgList != null && deliveryPkgList.size()>0) {
                        // A fulfillment holds packages of one customer only: a package for a
                        // different customer than the first listed one is refused with the
                        // multiple-customer error.
                        if ((deliveryPkgList.get(0)).getCustomerKey().equals(deliveryPackageIQArrayList.get(0).getCustomerKey())) {
                                addPackageToList(deliveryPackageIQArrayList.get(0));
                        } else {
                            //error for customer doesn't matched..
                            showAlert(R.string.Alert_Dialog_Title_Txt, "R.string.Alert_Dialog_Title_Txt",
                                    R.string.FulFillment_MultipleCustomerMessageError, "FulFillment_MultipleCustomerMessageError", null);
                        }
                    }else{
                        //no need to check for customer key as deliveryPkgList is empty here
                        addPackageToList(deliveryPackageIQArrayList.get(0));
                    }
                } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Scan_CustomerScanError,
                        "Scan_CustomerScanError", CommonMethods.getCustomTxtIfNeeded("Scan_CustomerScanError", R.string.Scan_CustomerScanError, deliverPackageId, this));

            }
        }else{
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Common_BarcodeError,
                    "Common_BarcodeError", CommonMethods.getCustomTxtIfNeeded("Common_BarcodeError", R.string.Common_BarcodeError, deliverPackageId, this));

        }
    }

    /**
     * Keys the map by DeliveryPackageKey, so scanning the same package again replaces its entry
     * instead of adding a duplicate. A missing or empty map is replaced by a new one. The map is
     * stored back in the singleton and the screen is redrawn.
     */
    private void addPackageToList(DeliveryPackageIQ deliveryPackageIQ) {
        LinkedHashMap<String, DeliveryPackageIQ> deliveryPackageIQLinkedHashMap = IvendPOSApp.getSingletonObject().getFulfillmentDet();

        if (deliveryPackageIQLinkedHashMap != null && deliveryPackageIQLinkedHashMap.size()>0) {
            deliveryPackageIQLinkedHashMap.put(deliveryPackageIQ.getDeliveryPackageKey(), deliveryPackageIQ);
        }else {
            deliveryPackageIQLinkedHashMap = new LinkedHashMap<>();
            deliveryPackageIQLinkedHashMap.put(deliveryPackageIQ.getDeliveryPackageKey(), deliveryPackageIQ);
        }

        IvendPOSApp.getSingletonObject().setFulfillmentDet(deliveryPackageIQLinkedHashMap);
        invalidateListView();
    }

    /**
     * Opens the product database for a single query and closes it before returning the list the
     * helper produced.
     */
    private ArrayList<DeliveryPackageIQ> populateFromDatabase(String selection, String[] selectionArgs) {
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();

        ArrayList<DeliveryPackageIQ> deliveryPackageIQArrayList = invProductDBHelper.getDeliveryPackageListbyTransactionKey(selection, selectionArgs);
        invProductDBHelper.close();

        return deliveryPackageIQArrayList;
    }

    private void motoRolaSendBroadCastIntentAction() {
        // Runs only on the TC55 model; the broadcast asks the scanner service to toggle soft
        // scanning.
        if (Build.MODEL.equalsIgnoreCase("TC55")) {
            //Sending an intent to enable the scan button
            Intent intent = new Intent();
            intent.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER");
            intent.putExtra("com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER", "TOGGLE_SCANNING");
            sendBroadcast(intent);
        }
    }

    /**
     * On TC55 a new receiver is registered for the "ivendpos" action with category "DEFAULT" on
     * every resume. Scanned data then reaches MotorolaScannerRegister.
     */
    private void motoRolaBroadCastReceiverRegistration() {
        if (Build.MODEL.equalsIgnoreCase("TC55")) {
            //Registering a receiver to get data from the Motorola scanner in this activity.
            scanReceiver = new MotorolaScannerRegister();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ivendpos");
            intentFilter.addCategory("DEFAULT");
            registerReceiver(scanReceiver,intentFilter);
        }
    }

    /**
     * Skipped when no receiver was created, so unregisterReceiver is not called for one that was
     * never registered.
     */
    private void motoRolaBroadCastReceiverUnRegistration() {
        if (Build.MODEL.equalsIgnoreCase("TC55")) {
            if (scanReceiver != null)
                unregisterReceiver(scanReceiver);
        }
    }

    @Override
    public void onBarCodeReceived(String barcodeValue) {
        Mylog.e(TAG, "onBarCodeReceived :"+barcodeValue);

        char[] scannerData = barcodeValue.toCharArray();
        if (scannerData != null) {
            onDataArrived(scannerData);// calls data arrived.
        }
    }

    /**
     * A horizontal fling on a row toggles that row between its trash icon and its delete button.
     * visibleChildPosition is the index among the ListView's visible children, not an adapter
     * position, and is -1 while no delete button is shown.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        int visibleChildPosition = -1;
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (productPurchaseList != null && e1!=null && e2!=null) {
                // pointToPosition returns -1 when the fling did not start on a row, which is why
                // the branches below require mPosition >= 0.
                mPosition = productPurchaseList.pointToPosition((int) e1.getX(),(int) e1.getY());
                Mylog.i(TAG, "Position Fling=" + mPosition);

                try {
                    // Flings that drift vertically by more than REL_SWIPE_MAX_OFF_PATH count as
                    // scrolling and are ignored.
                    if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
                        return false;

                    // right to left swipe
                    if(e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

                        if (productPurchaseList != null && mPosition >= 0) {

                            if (visibleChildPosition != -1) {
                                View positionView = productPurchaseList.getChildAt(visibleChildPosition);

                                if (positionView != null) {
                                    Button removePreviousBtn=(Button) positionView.findViewById(R.id.btnToDel);
                                    ImageView deleteTrashIcon = (ImageView)positionView.findViewById(R.id.deleteTrashIcon);
                                    removePreviousBtn.setVisibility(View.GONE);
                                    deleteTrashIcon.setVisibility(View.VISIBLE);
                                }
                                visibleChildPosition = -1;
                            } else {
                                // Converts the adapter position to a child index: position 7 with
                                // the first visible position 5 gives child 2.
                                visibleChildPosition = mPosition - productPurchaseList.getFirstVisiblePosition();
                                View positionView = productPurchaseList.getChildAt(visibleChildPosition);
                                if (positionView != null) {
                                    Button removePreviousBtn=(Button) positionView.findViewById(R.id.btnToDel);
                                    ImageView deleteTrashIcon = (ImageView)positionView.findViewById(R.id.deleteTrashIcon);
                                    removePreviousBtn.setVisibility(View.VISIBLE);
                                    deleteTrashIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    }else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

                        if (productPurchaseList != null && mPosition >= 0) {

                            if (visibleChildPosition != -1) {
                                View positionView = productPurchaseList.getChildAt(visibleChildPosition);

                                if (positionView != null) {
                                    Button removePreviousBtn=(Button) positionView.findViewById(R.id.btnToDel);
                                    ImageView deleteTrashIcon = (ImageView)positionView.findViewById(R.id.deleteTrashIcon);
                                    removePreviousBtn.setVisibility(View.GONE);
                                    deleteTrashIcon.setVisibility(View.VISIBLE);
                                    visibleChildPosition = -1;
                                }
                            } else {
                                View positionView = productPurchaseList.getChildAt(mPosition - productPurchaseList.getFirstVisiblePosition());
                                if (positionView != null) {
                                    Button removePreviousBtn=(Button) positionView.findViewById(R.id.btnToDel);
                                    ImageView deleteTrashIcon = (ImageView)positionView.findViewById(R.id.deleteTrashIcon);
                                    removePreviousBtn.setVisibility(View.GONE);
                                    deleteTrashIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }
            // Returning false leaves the event to the ListView.
            return false;
        }
    }

    /**
     * Reads the DataWedge data string from the broadcast extras and treats it as a scan; the
     * extras and that string must be present.
     */
    private class MotorolaScannerRegister extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String decodeData = intent.getExtras().getString("com.motorolasolutions.emdk.datawedge.data_string");
            onDataArrived(decodeData.toCharArray());
        }
    }

    /**
     * Turns the "barcode" byte array extra into a String with the platform default charset and
     * forwards it to the owning screen's onBarCodeReceived.
     */
    private  class  BarCodeReceiver extends BroadcastReceiver
    {
        private PhFulfillmentDeliveryDetailsScreen ViewOwner=null;

        BarCodeReceiver(PhFulfillmentDeliveryDetailsScreen pOwner)
        {
            ViewOwner = pOwner;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            final byte[] barcode = intent.getByteArrayExtra("barcode");
            String barcodeStr = new String(barcode);
            ViewOwner.onBarCodeReceived(barcodeStr);
        }

    }

    /**
     * Only on the "Dolphin 70e Black" model. It creates the DecodeManager with the base handler,
     * so decode messages reach handleMessageInUI. The sound manager is set up once and kept across
     * pauses, while the decoder is recreated on each resume after onPause released it.
     */
    private void initializeHoneywellScanner() {
        Mylog.i(TAG, "HoneyWell model Number="+ Build.MODEL);
        if (Build.MODEL.equalsIgnoreCase("Dolphin 70e Black")) {
            if (mDecodeManager == null) {
                mDecodeManager = new DecodeManager(this, getBaseHandler());
            }
            if (soundManager == null) {
                soundManager = SoundManager.getInstance();
                soundManager.initSounds(getBaseContext());
                soundManager.loadSounds(getBaseContext());
            }
        }
    }
    /**
     * Does nothing when no decoder is held. Otherwise it releases the decoder and, when asked,
     * also the sound manager; an IOException is logged.
     */
    private void releaseHoneywellScanner(boolean releaseSounds) {
        if (mDecodeManager != null) {
            try {
                if (releaseSounds && soundManager!= null) {
                    soundManager.cleanup();
                    soundManager = null;
                }
                mDecodeManager.release();
                mDecodeManager = null;
            } catch (IOException e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                try {
                    if(mbKeyDown) {
                        DoScan();
                        mbKeyDown = false;
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
                return true;

            case 0:
                if (event.getScanCode() == SCANKEY || event.getScanCode() == 0x57
                        || event.getScanCode() == 0x58) {
                    // If Trigger
                    try {

                        if (mbKeyDown) {
                            // start doing barcode scan
                            DoScan();
                            mbKeyDown = false;
                        }

                    } catch (Exception ex) {
                        Mylog.e(TAG, ex.getLocalizedMessage());
                    }
                }
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                try {
                    mbKeyDown=true;
                    cancelScan();
                }
                catch (Exception e){
                    Mylog.e(TAG,e.getLocalizedMessage());
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            case 0:
                if (event.getScanCode() == SCANKEY || event.getScanCode() == 0x57
                        || event.getScanCode() == 0x58) {
                    // If Trigger released (stop barcode scanning)
                    try {
                        mbKeyDown = true;// down and up will be false
                        // foreach down will be run.
                        cancelScan();

                    } catch (Exception ex) {
                        Mylog.e(TAG, ex.getLocalizedMessage());
                    }
                }
                return true;

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Starts a decode bounded by SCANTIMEOUT; the result arrives later as a message in
     * handleMessageInUI. Only RemoteException is handled here, so other errors reach the key
     * handlers.
     */
    private void DoScan(){

        try {
            mDecodeManager.doDecode(SCANTIMEOUT);
        }
        catch (RemoteException e) {
            Mylog.e(TAG,e.getLocalizedMessage());
        }
    }
    /**
     * No-op when no decoder is held, so releasing keys on other devices does nothing.
     */
    private void cancelScan() throws Exception{
        if (mDecodeManager!= null) {
            mDecodeManager.cancelDecode();
        }
    }

    @Override
    public void onStateChanged(String barcodeValue) {

    }
}
