/*
 * Shows the current sale as a scrolling list of cart lines or issued coupons, with a bottom panel
 * of discount, subtotal, tax and total, a toolbar carrying the selected customer, and a row of
 * action buttons. Cart, coupon, customer, transaction and security-right data are all read from
 * the IvendPOSApp singleton rather than held here, so each refresh re-reads that shared state. The
 * view is built once in onCreate and handed back by onCreateView. The host activity calls the
 * invalidate methods, which rebuild the list and then run setPanelTextViews to recompute the
 * totals fields and the enabled state of the buttons. Button presses, taps, scans and swipes are
 * turned into calls on the host activity's listener interfaces, which receive the cached totals.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.PurchaseProductListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.ProductBottomUICalData;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnProductDetailsListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.transaction.transactionServerSearch.TransactionServerSearchActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Fragment that is its own click handler for every toolbar and bottom-bar button. It also receives
 * OK/cancel from custom dialogs and passes both on to the list adapter, which gets this fragment
 * in its constructor.
 */
public class PurchaseProductDetailsScreen extends BaseFragment implements View.OnClickListener, OnCustomDialogCancelOkListner {
    private static final String TAG = "PurchaseProductDetailsScreen";
    /**
     * Cart lines copied from the singleton's item map, in the map's key order. Null when the map
     * is null or empty, because getPurchaseProductData returns null then. It is replaced on every
     * refresh, so a list position indexes the same entry as the map's key list.
     */
    private ArrayList<AddProductItemData> addProductItemData;
    private Activity context;
    /**
     * Filled from the fragment arguments in onCreate, apart from currencySymbol and
     * transactionCustomerKey. transactionCustomerKey holds the customer key last applied.
     * setCustomerNameStr compares against it to decide whether re-pricing is needed.
     */
    private String userName, businessDate, posCode, transactionID, trxType, custName, prevTrxActivity, currencySymbol, transactionCustomerKey;
    private ImageView productButton;
    private ImageView rightOnlineOffline;
    private EditText scanAreaSearch;
    private Toolbar toolbar;
    private ListView productPurchaseList;
    private TextView tvDiscount, tvSubTotal, tvTax;
    private TextView toolbarTitleTransaction;
    /**
     * Running totals behind the bottom panel. setPanelTextViews stores them rounded to two places,
     * while updateBottomUIList stores the raw values it is given. The suspend, total and sale-edit
     * handlers pass them to the host as they stand, so they are only as fresh as the last refresh.
     */
    private double discountTotal, subTotal, taxTotal, totalAmt;
    private TextView tvTotal;
    private TextView tvBusinessDate;
    private TextView tvTrxType;
    private TextView tvPOSCode;
    private TextView tvUserName;
    private TextView tvBusinessDatevalue;
    private TextView tvTrxTypevalue;
    private TextView tvPOSCodevalue;
    private TextView tvUserNamevalue;
    private View viewer;
    private RelativeLayout llTotalAmt;
    private Button suspendBtn;
    private Button customerEdBtn;
    private Button salesEdBtn;
    private Button transactionEdBtn;
    private Button quickCashEdBtn;
    private Button voidBtn;
    /**
     * Coupons shown when the transaction type is "Coupon Issue"; otherwise it stays null and
     * addProductItemData drives the list.
     */
    private ArrayList<CouponIssued> couponIssuedData;
    /**
     * Single adapter for both sale and coupon modes. It is created only while
     * onProductDetailsListener is non-null, and a new instance replaces it on each full list
     * invalidation.
     */
    private PurchaseProductListAdapter purchaseProductAdapter;
    private OnAddProductScreenListener addPrdListener;
    private OnProductDetailsListener onProductDetailsListener;
    private ImageView customerEditButton, dropDownTriagle;
    private PopupWindow popupWindow;
    /**
     * isTransactionValidated is copied from the host activity each time the customer popup is
     * built. isPopupWindowShow follows whether that popup is on screen.
     */
    private boolean isPopupWindowShow, isTransactionValidated;
    private LinearLayout et_search_scan_area_layout;
    /**
     * isServerReachable starts false and is updated only by setServerStatus. The total panel and
     * quick cash pass its current value to the host.
     */
    private boolean isServerReachable, isTotalClicked;
    private AppCompatActivity activity;
    private int IsSuspended;
    /**
     * Swipe distance, vertical drift and speed limits in pixels. initializeUIComponents converts
     * them from density-independent values, and MyGestureDetector uses them to tell a horizontal
     * fling from a scroll.
     */
    private int REL_SWIPE_MIN_DISTANCE;
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * List position under the starting point of the most recent fling, or -1 when that point was
     * not over a row.
     */
    private int mPosition = 0;

    /**
     * Swaps the online/offline icon and records reachability. The isAdded check keeps it from
     * touching getActivity and resources while the fragment is not attached, where the context
     * would be missing.
     */
    @Override
    public void setServerStatus(int status) {
        if (isAdded()) {
            if (status == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
                isServerReachable = false;
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_offline));
            } else {
                isServerReachable = true;
                rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zy_online));
            }
        }
    }

    /**
     * Casts the host activity to both listener interfaces. If the host lacks either one, attaching
     * fails at once with a ClassCastException that names the missing interface, instead of failing
     * later on a click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            addPrdListener = (OnAddProductScreenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnAddProductScreenListener");
        }
        try {
            onProductDetailsListener = (OnProductDetailsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnProductDetailsListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity recreation, so onCreate, which builds the
        // view and reads the arguments, is not run again for a configuration change.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once; every amount string in the panel is built as this symbol followed by a
        // formatted number.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

        context = getActivity();

        // The arguments are expected to be present: trxType and prevTrxActivity are dereferenced
        // without null checks right after this block.
        Bundle b = getArguments();

        if (b != null) {
            trxType = b.getString("TransactionType");
            prevTrxActivity = getArguments().getString("PreviousActivity");
            Mylog.i(TAG, trxType);
            posCode = b.getString("POSCode");
            userName = b.getString("UserName");
            businessDate = b.getString("BusinessDate");
            transactionID = b.getString("TransactionID");
            // Read as an int, so a missing "IsSuspended" argument yields 0.
            IsSuspended = b.getInt("IsSuspended");

            // Baseline customer key for the change detection in setCustomerNameStr.
            transactionCustomerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
        }

        //inflate the fragment layout.
        LayoutInflater mInflater = context
                .getLayoutInflater();
        // Inflated with a null parent and kept in viewer, so the view exists before onCreateView
        // is called. The calls below can therefore look up widgets from onCreate.
        View v = mInflater.inflate(R.layout.activity_product_detail, null, false);

        viewer = v;

        // The toolbar must be set up first, because initializeUIComponents writes the customer
        // name into toolbarTitleTransaction.
        intiToolBarAndNavDrawer(viewer);

        initializeUIComponents();

        // Picks the coupon list for "Coupon Issue" and the cart list for every other type. The
        // cart path also runs setPanelTextViews, which fills totalAmt and taxTotal before the
        // refund block below reads them.
        if (!trxType.equalsIgnoreCase("Coupon Issue")) {
            invalidateSaleListView();
        } else {
            invalidateCouponListView();
        }

        // For a refund opened from the server preview, each cart line is sent as an "ADDITEM" call
        // with its own total and a tax of "0.0". One "UPDATETOTAL" call with the whole total and
        // tax follows, so the external side ends up with the full refund.
        if (prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer")
                && trxType.equalsIgnoreCase("Refund")) {
            if (!CommonUtils.isListEmptyOrNull(addProductItemData)) {
                for (AddProductItemData addItem : addProductItemData) {
                    new CayanRestSoapCall((BaseActivity) getActivity(), transactionID, addItem,
                            "ADDITEM", String.valueOf(addItem.getTotal()), "0.0",false).execute();
                }
            }

            new CayanRestSoapCall((BaseActivity) getActivity(), transactionID, null,
                    "UPDATETOTAL", String.valueOf(totalAmt), String.valueOf(taxTotal),false).execute();
        }
    }

    /**
     * Hands back the view built in onCreate; the supplied inflater and container are not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return viewer;
    }

    /**
     * Looks up the toolbar widgets and wires their handlers. The product button starts hidden and
     * the customer edit button is the visible one.
     */
    private void intiToolBarAndNavDrawer(View viewer) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        rightOnlineOffline = (ImageView) viewer.findViewById(R.id.rightOnlineOffline);
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The customer key is read when the press happens, not when the listener is built,
                // so a later customer change is reflected.
                String mCustomerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
                CommonMethods.showCustomerInfoOnLongClick(getActivity(), mCustomerKey);
                // Returning false tells Android the long click was not consumed.
                return false;
            }
        });

        customerEditButton = (ImageView) viewer.findViewById(R.id.customerEditButton);

        productButton = (ImageView) viewer.findViewById(R.id.productButton);
        toolbarTitleTransaction = (TextView) viewer.findViewById(R.id.toolbar_title_transaction);
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTransaction);
        dropDownTriagle = (ImageView) viewer.findViewById(R.id.dropDownTriagle);

        customerEditButton.setOnClickListener(this);
        productButton.setOnClickListener(this);

        productButton.setVisibility(View.GONE);

    }


    /**
     * Must run after intiToolBarAndNavDrawer and before anything else touches the widget fields,
     * since findViewById is what assigns them.
     */
    private void initializeUIComponents() {

        findViewById();

        AddProductTransactionDBHelper addProdTrxDBHelper = new AddProductTransactionDBHelper();
        addProdTrxDBHelper.open();
        String customerName = null, customerId = null;

        // Toolbar title takes the form "id : name" when the singleton has a customer key. For
        // example, a 25-character name is cut to its first 19 characters, while a 20-character
        // name is shown whole.
        if ((IvendPOSApp.getSingletonObject().getCustomerKey()) != null) {
            customerId = addProdTrxDBHelper.
                    getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
            custName = addProdTrxDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
            if (custName.length() > 20) {
                customerName = customerId + " : " + custName.substring(0, 19);
            } else {
                customerName = customerId + " : " + custName;
            }
            toolbarTitleTransaction.setText("" + customerName);
        }
        // Each DB helper here is opened, used for lookups and closed in the same method; none is
        // kept open across calls.
        addProdTrxDBHelper.close();

        setBackGroundTextViewDetails();

        // The total panel, suspend and quick cash all start disabled. The invalidate methods
        // enable them once the cart has items.
        llTotalAmt.setEnabled(false);

        suspendBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_suspend_sel), null, null);
        suspendBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        suspendBtn.setEnabled(false);

        quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
        quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        quickCashEdBtn.setEnabled(false);

        setCustomTxt(viewer);

        // Outside demo mode, if the rights map holds key "1246" at any access level other than 4,
        // the total panel and quick cash stay disabled. The same test is repeated after each
        // refresh because the refresh paths re-enable these controls.
        if (!(AppSharedPreferences.getBoolean("DemoMode", false)) &&
                (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null)) {
            if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .containsKey("1246")) {
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                        .get("1246").getAccessLevel()
                        != 4) {
                    llTotalAmt.setEnabled(false);

                    quickCashEdBtn.setEnabled(false);
                    quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                    quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                }
            }
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels as value × densityDpi / 160, adding 0.5 so the int cast rounds to
        // nearest. At 320 dpi the results are 120×2+0.5 = 240.5 → 240 px distance, 500 px off-path
        // and 400 px/s velocity.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

        // Every touch on the list goes through MyGestureDetector; a null event is ignored by
        // returning false.
        final GestureDetector gestureDetector = new GestureDetector(context,
                new MyGestureDetector());

        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null)
                    return gestureDetector.onTouchEvent(event);
                else
                    return false;
            }
        };

        //add the gesture detection
        productPurchaseList.setOnTouchListener(gestureListener);


        // Zero placeholders until setPanelTextViews or updateBottomUIList supply real totals.
        setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(0.0));
        setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(0.0));
        setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));
        setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));

        customerEdBtn.setOnClickListener(this);
        salesEdBtn.setOnClickListener(this);
        transactionEdBtn.setOnClickListener(this);
        quickCashEdBtn.setOnClickListener(this);
        voidBtn.setOnClickListener(this);
        llTotalAmt.setOnClickListener(this);

        // Long press opens product details only for cart lines; coupon rows get no long-press
        // handler.
        if (!trxType.equalsIgnoreCase("Coupon Issue")) {
            productPurchaseList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                               long id) {
                    startProductDialogActivity(position);
                    return true;
                }
            });
        }

        // Sales edit is disabled for coupon issue. It is also disabled for an order opened from
        // the server preview whose transaction reports isOrderEdited equal to 2.
        if (trxType.equalsIgnoreCase("Coupon Issue")) {
            salesEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_sales_edit_sel), null, null);
            salesEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            salesEdBtn.setEnabled(false);
        }

        if (prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer")
                && IvendPOSApp.getSingletonObject().getTrxTransaction()
                .getIsOrderEdited() == 2) {
            salesEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_sales_edit_sel), null, null);
            salesEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            salesEdBtn.setEnabled(false);
        }

        // The transaction search button is enabled on one path only. That path needs: not demo
        // mode, a rights map containing "1298" at access level 4, and getIsTrxServerIntegrated
        // returning 1. Every other combination, demo mode included, shows it disabled.
        if (!(AppSharedPreferences.getBoolean("DemoMode", false)) &&
                (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null)) {
            if ((IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .containsKey("1298"))) {

                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                        .get("1298")
                        .getAccessLevel() == 4) {

                    AddProductTransactionDBHelper addProdTrxHelper = new AddProductTransactionDBHelper();
                    addProdTrxHelper.open();
                    int isServedTrxIntegratedKEY =
                            addProdTrxHelper.getIsTrxServerIntegrated();
                    addProdTrxHelper.close();

                    if (isServedTrxIntegratedKEY == 1) {
                        transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.transaction_edit_selector), null, null);
                        transactionEdBtn.setTextColor(CommonMethods.getTextColorList(getActivity()));
                        transactionEdBtn.setEnabled(true);
                    } else {
                        transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_transactions_sel), null, null);
                        transactionEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                        transactionEdBtn.setEnabled(false);
                    }
                } else {
                    transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_transactions_sel), null, null);
                    transactionEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                    transactionEdBtn.setEnabled(false);
                }
            } else {
                transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_transactions_sel), null, null);
                transactionEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                transactionEdBtn.setEnabled(false);
            }
        } else {
            transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_transactions_sel), null, null);
            transactionEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            transactionEdBtn.setEnabled(false);
        }

        // Handles the search action from the on-screen keyboard: hides the keyboard, sends the
        // trimmed text to the host as characters through onDataArrived, and clears the field.
        // Blank input sends nothing but still consumes the action; other actions return false so
        // the default handling runs.
        scanAreaSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());

                    if (!scanAreaSearch.getText().toString().trim()
                            .equalsIgnoreCase("")) {

                        if (onProductDetailsListener != null) {
                            onProductDetailsListener.onDataArrived(scanAreaSearch.getText().toString().trim().toCharArray());
                            scanAreaSearch.setText("");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Opens the product info activity for the long-pressed row. The position indexes
     * addProductItemData, which holds the same entries in the same order as the adapter.
     */
    private void startProductDialogActivity(int longClickedItemPosition) {
        Intent intent = new Intent(getActivity(), DialogForProductInfoActivity.class);

        intent.putExtra("fromWhere", "MasterScreen");
        intent.putExtra("ProductKey", addProductItemData.get(longClickedItemPosition).getProductKey());
        intent.putExtra("Position", longClickedItemPosition);
        intent.putExtra("TransactionType", trxType);

        startActivity(intent);
    }

    /**
     * Binds every widget field from viewer and applies fonts. It must run before any code that
     * reads these fields.
     */
    private void findViewById() {

        suspendBtn = (Button) viewer.findViewById(R.id.tv_suspend);

        customerEdBtn = (Button) viewer.findViewById(R.id.tv_customer_edit);
        salesEdBtn = (Button) viewer.findViewById(R.id.tv_sales_edit);
        transactionEdBtn = (Button) viewer.findViewById(R.id.tv_transaction_edit);
        quickCashEdBtn = (Button) viewer.findViewById(R.id.tv_quick_cash);
        voidBtn = (Button) viewer.findViewById(R.id.tv_void);
        productPurchaseList = (ListView) viewer.findViewById(R.id.lvProductItems);
        tvDiscount = (TextView) viewer.findViewById(R.id.tv_discount_val);
        tvSubTotal = (TextView) viewer.findViewById(R.id.tv_subTotal_val);
        tvTax = (TextView) viewer.findViewById(R.id.tv_tax_val);
        tvTotal = (TextView) viewer.findViewById(R.id.tv_total_val);

        tvBusinessDate = (TextView) viewer.findViewById(R.id.businessDateTxt);
        tvTrxType = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete);
        tvPOSCode = (TextView) viewer.findViewById(R.id.tv_posCode_value_payment_complete);
        tvUserName = (TextView) viewer.findViewById(R.id.userNameTxt);

        tvBusinessDatevalue = (TextView) viewer.findViewById(R.id.businessDateTxt_value);
        tvTrxTypevalue = (TextView) viewer.findViewById(R.id.tv_transactionType_payment_complete_value);
        tvPOSCodevalue = (TextView) viewer.findViewById
                (R.id.tv_posCode_value_payment_complete_value);
        tvUserNamevalue = (TextView) viewer.findViewById(R.id.userNameTxt_value);

        llTotalAmt = (RelativeLayout) viewer.findViewById(R.id.ll_TotalAmt);
        scanAreaSearch = (EditText) viewer.findViewById(R.id.et_search_scan_area);
        et_search_scan_area_layout = (LinearLayout) viewer.findViewById(R.id.et_search_scan_area_layout);

        // Fulfillment transactions hide the scan/search area entirely, so no new products can be
        // scanned in.
        if (trxType.equalsIgnoreCase("Fulfillment")) {
            et_search_scan_area_layout.setVisibility(View.GONE);
        }


        CommonMethods.setFortRegular(getActivity(), suspendBtn, customerEdBtn, salesEdBtn, transactionEdBtn,
                quickCashEdBtn, tvBusinessDate, tvTrxType, tvPOSCode, tvUserName, tvBusinessDatevalue,
                tvTrxTypevalue, tvPOSCodevalue, tvUserNamevalue);
        CommonMethods.setFortRegularSemiBold(getActivity(), tvDiscount, tvSubTotal, tvTax, tvTotal);
    }

    /**
     * Routes each button to its handler. The total panel is sent in "Normal" mode; quick cash
     * later reaches the same host call in "QuickCash" mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_edit: {
                customerEdit(false, true);
            }
            break;
            case R.id.tv_transaction_edit: {
                drawerTrxSearchClick();
            }
            break;
            case R.id.tv_sales_edit: {
                saleEdit();
            }
            break;
            case R.id.tv_quick_cash: {
                onQuickCashBtnClick();
            }
            break;
            case R.id.tv_void: {
                voidBtnClick();
            }
            break;
            case R.id.tv_suspend: {
                suspendBtnClick();
            }
            break;
            case R.id.ll_TotalAmt: {
                llTotalAmtClick("Normal", isServerReachable);
            }
            break;
            case R.id.customerEditButton: {
                showCustomerPopUpMenu();
            }
            break;
            // After the host reacts, the toolbar swaps back to showing the customer edit button in
            // place of the product button.
            case R.id.productButton: {
                if (addPrdListener != null) {
                    addPrdListener.onProductButtonClickOnToolBar();
                    productButton.setVisibility(View.GONE);
                    customerEditButton.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    /**
     * Builds a new drop-down popup under the triangle each time it is opened, with add, edit and
     * search customer buttons. When the singleton has no current transaction, all three are shown
     * disabled. Otherwise edit is always usable, while add and search pass through a chain of
     * checks and are disabled by the first one that matches.
     */
    public void showCustomerPopUpMenu() {
        dropDownTriagle.setVisibility(View.VISIBLE);
        final LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.popup_customer_edit, null);
        // The flag is set before showing, and the dismiss listener below clears it however the
        // popup closes.
        isPopupWindowShow = true;
        popupWindow = new PopupWindow(layout
                , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(dropDownTriagle);
        // The outside-touchable setting changes after the popup is already shown. The update()
        // call below applies it to the popup on screen.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupWindowShow = false;
                dropDownTriagle.setVisibility(View.INVISIBLE);
            }
        });
        popupWindow.update();

        Button b1 = (Button) layout.findViewById(R.id.add_customer);
        Button b2 = (Button) layout.findViewById(R.id.edit_customer);
        Button b3 = (Button) layout.findViewById(R.id.search_customer);
        TrxTransaction trxTrn = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxTrn != null) {
            boolean isNotTaxFree = false;
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            // isNotTaxFree holds the result of isCustomerTaxFree for the current customer key.
            // When true, it disables add and search below.
            isNotTaxFree = customerFragmentDbHelper.isCustomerTaxFree(IvendPOSApp.getSingletonObject().getCustomerKey());
            customerFragmentDbHelper.close();

            LoginDataHelper logDataHelper = new LoginDataHelper();
            logDataHelper.open();
            // Store-level customer key, compared below against the current customer to tell the
            // store's own customer from any other.
            String cashCustomerKey = logDataHelper.getCustomerKeyFromRtlStore();

            logDataHelper.close();

            // The host must be a ProductTransactionActivity here; this cast is what supplies
            // isTransactionValidated.
            isTransactionValidated = ((ProductTransactionActivity) getActivity()).getIsTransactionValidated();

            Mylog.e("PurchaseProductDetails", "isTransactionValidated=" + isTransactionValidated + " cashCustomerId=" + cashCustomerKey + " Customer Id=" + IvendPOSApp.getSingletonObject().getCustomerKey());

            b1.setTransformationMethod(null);


            // Add customer is disabled, in this order, when any of these holds: right "1241" is
            // present at a level other than 4; a Special Order or Layby already has items; the
            // transaction has a coupon number; the customer tax-free check is true; or the screen
            // came from the server preview.
            if (!(AppSharedPreferences.getBoolean("DemoMode", false))
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null)
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .containsKey("1241"))
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .get("1241").getAccessLevel() != 4)) {

                b1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_add_customer_pop_sel), null, null, null);
                b1.setEnabled(false);
                b1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else if ((trxType.equalsIgnoreCase("Special Order") ||
                    trxType.equalsIgnoreCase("Layby"))
                    && (IvendPOSApp.getSingletonObject().getItemDetails() != null)
                    && (IvendPOSApp.getSingletonObject().getItemDetails().size() > 0)) {
                b1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_add_customer_pop_sel), null, null, null);
                b1.setEnabled(false);
                b1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));

            } else if (trxTrn.getCouponNumber() != null &&
                    !trxTrn.getCouponNumber().equalsIgnoreCase("")) {
                b1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_add_customer_pop_sel), null, null, null);
                b1.setEnabled(false);
                b1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else if (isNotTaxFree) {

                b1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_add_customer_pop_sel), null, null, null);
                b1.setEnabled(false);
                b1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else if ((prevTrxActivity != null) && (prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer"))) {
                b1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_add_customer_pop_sel), null, null, null);
                b1.setEnabled(false);
                b1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else if ((prevTrxActivity != null) &&
                    (prevTrxActivity.equals("PreviewTransactionQuotation") &&
                            trxType.equalsIgnoreCase("Quotation") &&
                            !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(cashCustomerKey)) ||
                    (isTransactionValidated && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(cashCustomerKey))) {

                b1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_add_customer_pop_sel), null, null, null);
                b1.setEnabled(false);
                b1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else {

                // Add opens customer edit with the customer tab selected, then closes the popup.
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customerEdit(true, true);
                        popupWindow.dismiss();
                    }
                });
            }

            // Clearing the transformation method shows the button label as written rather than
            // transformed by the button's default style.
            b2.setTransformationMethod(null);

            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerEdit(false, true);
                    popupWindow.dismiss();
                }
            });

            b3.setTransformationMethod(null);

            // Search uses the same chain as add, except that right "1241" does not affect it.
            if ((trxType.equalsIgnoreCase("Special Order") ||
                    trxType.equalsIgnoreCase("Layby"))
                    && (IvendPOSApp.getSingletonObject().getItemDetails() != null)
                    && (IvendPOSApp.getSingletonObject().getItemDetails().size() > 0)) {
                b3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_search_customer_pop_sel), null, null, null);
                b3.setEnabled(false);
                b3.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else if (trxTrn.getCouponNumber() != null &&
                    !trxTrn.getCouponNumber().equalsIgnoreCase("")) {
                b3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_search_customer_pop_sel), null, null, null);
                b3.setEnabled(false);
                b3.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else if (isNotTaxFree) {
                b3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_search_customer_pop_sel), null, null, null);
                b3.setEnabled(false);
                b3.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else if ((prevTrxActivity != null) && (prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer"))) {
                b3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_search_customer_pop_sel), null, null, null);
                b3.setEnabled(false);
                b3.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else if ((prevTrxActivity != null) &&
                    (prevTrxActivity.equals("PreviewTransactionQuotation") &&
                            trxType.equalsIgnoreCase("Quotation") &&
                            !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(cashCustomerKey)) ||
                    (isTransactionValidated && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(cashCustomerKey))) {

                b3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_search_customer_pop_sel), null, null, null);
                b3.setEnabled(false);
                b3.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));
            } else {
                // Besides dismissing, search hides the triangle and clears the flag directly, so
                // both are reset before the dismiss listener runs.
                b3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customerSearch();
                        dropDownTriagle.setVisibility(View.GONE);
                        isPopupWindowShow = false;
                        popupWindow.dismiss();
                    }
                });
            }
        } else {
            b3.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_search_customer_pop_sel), null, null, null);
            b3.setEnabled(false);
            b3.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));

            b1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_add_customer_pop_sel), null, null, null);
            b1.setEnabled(false);
            b1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));

            b2.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.zy_edit_customer_pop_sel), null, null, null);
            b2.setEnabled(false);
            b2.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_customer_edit_text));

        }


        // When custom language text is on, the popup labels are replaced by the configured texts
        // before fonts are applied.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Add_Customer", b1);
            IvendPOSApp.setCustomLangText("Edit_Customer", b2);
            IvendPOSApp.setCustomLangText("Search_Customer", b3);
        }

        CommonMethods.setFortRegular(getActivity(), b1, b2, b3);
    }


    /**
     * Opens the transaction server search screen. CommonMethods.deleteLocalAppData runs first; the
     * customer name is then looked up for whatever key the singleton holds at that moment.
     * CLEAR_TOP and NO_ANIMATION are set on the intent, and the custom slide pair is chosen by
     * layout direction.
     */
    private void drawerTrxSearchClick() {

        CommonMethods.deleteLocalAppData();

        AddProductTransactionDBHelper addProdTrxDBHelper = new AddProductTransactionDBHelper();
        String customerName = null;

        addProdTrxDBHelper.open();
        if ((IvendPOSApp.getSingletonObject().getCustomerKey()) != null) {
            customerName = addProdTrxDBHelper
                    .getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProdTrxDBHelper.close();

        Intent TrxSearchIntent = new Intent(getActivity(),
                TransactionServerSearchActivity.class);
        TrxSearchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TrxSearchIntent.putExtra("TransactionType", "TransactionServerSearch");
        TrxSearchIntent.putExtra("POSCode", posCode);
        TrxSearchIntent.putExtra("PreviousActivity", "CustomerSelection");
        TrxSearchIntent.putExtra("BusinessDate", businessDate);
        TrxSearchIntent.putExtra("UserName", userName);
        TrxSearchIntent.putExtra("CustomerName", customerName);
        TrxSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(TrxSearchIntent);
        // In right-to-left layouts the slide directions are mirrored, so the transition matches
        // the reading direction.
        if (CommonMethods.isRTL(getActivity())) {
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            getActivity().overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }

    }

    /**
     * Passes the cached totals to the host as they are. They reflect the last setPanelTextViews or
     * updateBottomUIList call, not a fresh calculation.
     */
    protected void suspendBtnClick() {

        if (onProductDetailsListener != null) {
            onProductDetailsListener.onSuspendTrxClicked(discountTotal, subTotal, taxTotal, totalAmt, transactionID);
        }
    }

    protected void voidBtnClick() {

        if (onProductDetailsListener != null) {
            onProductDetailsListener.onVoidTrxClicked(transactionID);
        }
    }

    /**
     * Search in the customer popup reaches the host through onCustomerAddClicked.
     */
    protected void customerSearch() {

        if (onProductDetailsListener != null) {
            onProductDetailsListener.onCustomerAddClicked();
        }

    }

    protected void customerEdit(boolean customerTabSelect, boolean isCustomerEdit) {

        if (onProductDetailsListener != null) {
            onProductDetailsListener.onCustomerEditClicked(customerTabSelect, isCustomerEdit);
        }
    }

    /**
     * Both branches report the current total with the advance flag false. Only when
     * ProductTransactionActivity is not collapsed is the host also asked for a fragment
     * transition.
     */
    private void saleEdit() {
        if (ProductTransactionActivity.isCollapsed()) {
            if (onProductDetailsListener != null) {
                onProductDetailsListener.onSaleEditClicked(totalAmt, false);
            }
        } else {
            if (onProductDetailsListener != null) {
                onProductDetailsListener.onSaleEditClicked(totalAmt, false);
                onProductDetailsListener.onFragmentTransition();
            }
        }
    }

    /**
     * Same routing as saleEdit, but sends the given advance amount with the advance flag true.
     */
    public void saleEditForAdvanceAmount(double advanceAmount) {

        if (ProductTransactionActivity.isCollapsed()) {
            if (onProductDetailsListener != null) {
                onProductDetailsListener.onSaleEditClicked(advanceAmount, true);
            }

        } else {
            if (onProductDetailsListener != null) {
                onProductDetailsListener.onSaleEditClicked(advanceAmount, true);
                onProductDetailsListener.onFragmentTransition();
            }
        }
    }

    /**
     * Quick cash requires a cash tender to exist. Refund lookups use the same helper, so it is
     * closed only after both queries.
     */
    private void onQuickCashBtnClick() {
        boolean cashTenderMode = false;
        TenderDBHelper tndDBHelper = new TenderDBHelper();
        tndDBHelper.open();
        cashTenderMode = tndDBHelper.isCashTenderAvailable();

        boolean cashTenderRefundable = false;

        // Since && binds tighter than ||, refundability is checked for every Refund and for a Gift
        // Certificate only when its total is negative. For example, a Gift Certificate total of
        // -5.00 is checked, while +5.00 skips straight to quick cash.
        if (cashTenderMode && (trxType.equalsIgnoreCase("Refund") || (trxType.equalsIgnoreCase("Gift Certificate")) && totalAmt < 0)) {
            cashTenderRefundable = tndDBHelper.isCashTenderRefundable();
        }

        tndDBHelper.close();

        // For refund-like totals, quick cash proceeds only if the cash tender is refundable;
        // otherwise an alert explains it is not allowed. With no cash tender at all, a different
        // alert is shown.
        if (cashTenderMode) {
            if (trxType.equalsIgnoreCase("Refund") || (trxType.equalsIgnoreCase("Gift Certificate")) && totalAmt < 0) {
                if (cashTenderRefundable) {
                    llTotalAmtClick("QuickCash", isServerReachable);
                } else {
                    showAlert(
                            R.string.Alert_Dialog_Title_Txt,
                            "Alert_Dialog_Title_Txt",
                            R.string.TransactionPayment_QuickCashNotAllowedError,
                            "TransactionPayment_QuickCashNotAllowedError",
                            null);
                }
            } else {
                llTotalAmtClick("QuickCash", isServerReachable);
            }
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.Transaction_CashTenderError,
                    "Transaction_CashTenderError", null);
        }
    }

    /**
     * Single exit to the host for both the total panel ("Normal") and quick cash ("QuickCash"). It
     * passes the cached totals and reachability.
     */
    private void llTotalAmtClick(String mode, boolean isServerReachable) {

        if (onProductDetailsListener != null) {
            onProductDetailsListener.onTotalClicked(discountTotal, subTotal, taxTotal, totalAmt, transactionID, mode, isServerReachable);
        }
    }

    /**
     * Copies the map's values into a new list in key-insertion order, as LinkedHashMap keeps. List
     * index i therefore matches key i, which the tap handler depends on. Returns null, not an
     * empty list, for a null or empty map.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(
            LinkedHashMap<String, AddProductItemData> itemDetails) {
        if ((itemDetails != null) && (itemDetails.size() != 0)) {
            ArrayList<AddProductItemData> pData = new ArrayList<AddProductItemData>();

            ArrayList<String> dataKey = new ArrayList<String>(itemDetails.keySet());
            if (dataKey.size() != 0) {
                for (int i = 0; i < dataKey.size(); i++) {
                    AddProductItemData prodTrxData = itemDetails
                            .get(dataKey.get(i));
                    pData.add(prodTrxData);
                }
            }
            return pData;
        } else {
            return null;
        }
    }

    /**
     * Coupon version of the same copy: values in key order, or null when the map is null or empty.
     */
    private ArrayList<CouponIssued> getCouponPurchaseData(
            LinkedHashMap<String, CouponIssued> itemDetails) {
        if ((itemDetails != null) && (itemDetails.size() != 0)) {
            ArrayList<CouponIssued> pData = new ArrayList<CouponIssued>();

            ArrayList<String> dataKey = new ArrayList<String>(itemDetails.keySet());
            if (dataKey.size() != 0) {
                for (int i = 0; i < dataKey.size(); i++) {
                    CouponIssued coupon = itemDetails
                            .get(dataKey.get(i));
                    pData.add(coupon);
                }
            }
            return pData;
        } else {
            return null;
        }
    }

    /**
     * Recomputes the totals fields, renders them, and sets the total-panel and quick-cash states.
     * Exchange and Fulfillment take totals from getBottomUICalExchangeFul. An edited Special Order
     * from the server preview shows zeros. Every other type uses getBottomUICal, falling back to
     * summing the cart lines when that returns null.
     */
    public void setPanelTextViews() {

        if (trxType.equalsIgnoreCase("Exchange") ||
                trxType.equalsIgnoreCase("Fulfillment")) {
            // With an empty cart nothing is recalculated here, so the fields keep their previous
            // values.
            if ((addProductItemData != null) && (addProductItemData.size() > 0)) {
                llTotalAmt.setEnabled(true);

                ProductBottomUICalData uiData = null;

                uiData = new SalesEditCalculation(getActivity())
                        .getBottomUICalExchangeFul(trxType, prevTrxActivity);

                if (uiData != null) {
                    // Each total is rounded half-up to two places before being stored and shown;
                    // for example 10.126 becomes 10.13. These rounded values are what the host
                    // later receives.
                    subTotal = CommonMethods.round(uiData.getSubTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(subTotal));
                    taxTotal = CommonMethods.round(uiData.getTaxTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(taxTotal));
                    discountTotal = CommonMethods.round(uiData.getDiscountTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(discountTotal));
                    totalAmt = CommonMethods.round(uiData.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
                    setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totalAmt));
                }
            }
        } else {
            if ((prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer"))
                    && trxType.equalsIgnoreCase("Special Order")
                    && (IvendPOSApp.getSingletonObject().getTrxTransaction() != null)
                    && (IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 2)) {

                if ((addProductItemData != null) && (addProductItemData.size() > 0)) {
                    llTotalAmt.setEnabled(true);
                    // Only the labels are zeroed; the totals fields are left untouched.
                    // Concatenating the double 0.0 gives the symbol followed by "0.0" instead of
                    // going through getDoubleFormat.
                    setTextViewText(tvSubTotal, currencySymbol + 0.0);
                    setTextViewText(tvTax, currencySymbol + 0.0);
                    setTextViewText(tvDiscount, currencySymbol + 0.0);
                    setTextViewText(tvTotal, currencySymbol + 0.0);
                }
            } else {
                SalesEditCalculation salesEdCal = new SalesEditCalculation(getActivity());
                ProductBottomUICalData uiData = salesEdCal.
                        getBottomUICal(trxType, prevTrxActivity);

                if (uiData != null) {
                    subTotal = CommonMethods.round(uiData.getSubTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    // A refund shows amounts with the sign reversed: a negative subtotal appears
                    // unsigned, a positive one with a leading "-", and zero plain. For example
                    // -12.5 shows as the symbol then 12.5 formatted, while 12.5 shows as "-" then
                    // the symbol.
                    if (trxType.equalsIgnoreCase("Refund")) {
                        if (subTotal < 0) {
                            setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(subTotal)));
                        } else if (subTotal == 0) {
                            setTextViewText(tvSubTotal, currencySymbol + 0.0);
                        } else {
                            setTextViewText(tvSubTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(subTotal));
                        }
                    } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                        if (subTotal >= 0) {
                            setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(subTotal));
                        } else {
                            setTextViewText(tvSubTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(subTotal)));
                        }
                    } else {
                        setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(subTotal));
                    }

                    taxTotal = CommonMethods.round(uiData.getTaxTotal(), 2, BigDecimal.ROUND_HALF_UP);
                    if (trxType.equalsIgnoreCase("Refund")) {
                        if (taxTotal < 0) {
                            setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                        } else if (taxTotal == 0) {
                            setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(0.0));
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

                    discountTotal = CommonMethods.round(uiData.getDiscountTotal(), 2, BigDecimal.ROUND_HALF_UP);

                    Mylog.i(TAG, "DisCountTotal=" + discountTotal);
                    // On this path the discount is always shown as an absolute value, whatever the
                    // transaction type.
                    setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(discountTotal)));

                    totalAmt = CommonMethods.round(uiData.getTotalAmt(), 2, BigDecimal.ROUND_HALF_UP);
                    if (trxType.equalsIgnoreCase("Refund")) {
                        if (totalAmt < 0) {
                            setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
                        } else if (totalAmt == 0) {
                            setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));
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
                    // Fallback when the calculator gives nothing: the cart is re-read and each
                    // line's subtotal, tax and total are summed, with the discount set to zero.
                    // For example, lines totalling 5.00 and 7.25 give a total of 12.25.
                    setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(0.0));

                    addProductItemData = getPurchaseProductData(IvendPOSApp
                            .getSingletonObject().getItemDetails());

                    if ((addProductItemData != null) && (addProductItemData.size() > 0)) {
                        subTotal = 0;
                        taxTotal = 0;
                        totalAmt = 0;
                        for (int i = 0; i < addProductItemData.size(); i++) {
                            subTotal += addProductItemData.get(i).getItemSubTotal();
                            discountTotal = 0;
                            taxTotal += addProductItemData.get(i).getItemTaxAmount();
                            totalAmt += addProductItemData.get(i).getTotal();
                        }
                    } else {
                        subTotal = 0;
                        discountTotal = 0;
                        taxTotal = 0;
                        totalAmt = 0;
                    }

                    // The summed values go through the same rounding and sign rules as the
                    // calculator path above.
                    subTotal = CommonMethods.round(subTotal, 2, BigDecimal.ROUND_HALF_UP);
                    if (trxType.equalsIgnoreCase("Refund")) {
                        if (subTotal < 0) {
                            setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(subTotal)));
                        } else if (subTotal == 0) {
                            setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));
                        } else {
                            setTextViewText(tvSubTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(subTotal));
                        }
                    } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                        if (subTotal >= 0) {
                            setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(subTotal));
                        } else {
                            setTextViewText(tvSubTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(subTotal)));
                        }
                    } else {
                        setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(subTotal));
                    }

                    taxTotal = CommonMethods.round(taxTotal, 2, BigDecimal.ROUND_HALF_UP);
                    if (trxType.equalsIgnoreCase("Refund")) {
                        if (taxTotal < 0) {
                            setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
                        } else if (taxTotal == 0) {
                            setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(0.0));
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
                        } else if (totalAmt == 0) {
                            setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));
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

                Mylog.i(TAG, "Total Amt=" + totalAmt);

                // The total panel is enabled only when the cart has items. Outside demo mode, a
                // "1246" right at a level other than 4 keeps it disabled and also turns quick cash
                // off.
                if (!(AppSharedPreferences.getBoolean("DemoMode", false)) &&
                        (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null)) {
                    if ((IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                            .containsKey("1246"))) {
                        if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                                .get("1246").getAccessLevel()
                                != 4) {
                            llTotalAmt.setEnabled(false);
                            quickCashEdBtn.setEnabled(false);
                            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                            quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                        } else {

                            if ((addProductItemData != null) && (addProductItemData.size() > 0)) {
                                llTotalAmt.setEnabled(true);
                            } else {
                                llTotalAmt.setEnabled(false);
                            }
                        }
                    } else {
                        if ((addProductItemData != null) && (addProductItemData.size() > 0)) {
                            llTotalAmt.setEnabled(true);
                        } else {
                            llTotalAmt.setEnabled(false);
                        }
                    }
                } else {
                    if ((addProductItemData != null) && (addProductItemData.size() > 0)) {
                        llTotalAmt.setEnabled(true);
                    } else {
                        llTotalAmt.setEnabled(false);
                    }
                }

            }
        }


        // Final quick-cash state, first match wins. It is disabled by a "1246" right at a level
        // other than 4. It is enabled for Fulfillment or Exchange from the server preview, even at
        // a zero total. Otherwise it is disabled at a zero total and enabled for any other total.
        if (!(AppSharedPreferences.getBoolean("DemoMode", false))
                && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null)
                && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                .containsKey("1246"))
                && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                .get("1246").getAccessLevel() != 4)) {
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        } else if ((prevTrxActivity != null) && (prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer")) &&
                (trxType.equalsIgnoreCase("FulFillment") || trxType.equalsIgnoreCase("Exchange"))) {
            quickCashEdBtn.setEnabled(true);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.quickcash_edit_selector), null, null);
            quickCashEdBtn.setTextColor(CommonMethods.getTextColorList(getActivity()));

        } else if (totalAmt == 0) {
            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        } else {
            quickCashEdBtn.setEnabled(true);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.quickcash_edit_selector), null, null);
            quickCashEdBtn.setTextColor(CommonMethods.getTextColorList(getActivity()));
        }

        // When the first payment switch preference is on and the second is off, every panel
        // refresh sends an "UPDATETOTAL" call with the new total and tax. The external side then
        // stays in step with each change.
        if(AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch")){
            new CayanRestSoapCall((BaseActivity) getActivity(), transactionID, null,
                    "UPDATETOTAL", String.valueOf(totalAmt), String.valueOf(taxTotal),false).execute();
        }
    }

    /**
     * method to invalidate sale list view.
     */

    public void invalidateSaleListViewFromASyncValidate() {

        // Same as invalidateSaleListView, except it swaps the new items into the existing adapter
        // rather than building one, so purchaseProductAdapter must already exist. The quick-cash
        // state set here uses the totals from the previous refresh. setPanelTextViews at the end
        // decides it again from the new totals.
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject()
                .getItemDetails();

        if ((itemDetails != null) && (itemDetails.size() > 0)) {
            addProductItemData = getPurchaseProductData(itemDetails);
            purchaseProductAdapter.swapItems(addProductItemData);

            scrollMyListViewToBottom();

            if (totalAmt == 0) {
                quickCashEdBtn.setEnabled(false);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            } else {
                quickCashEdBtn.setEnabled(true);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.quickcash_edit_selector), null, null);
                quickCashEdBtn.setTextColor(CommonMethods.getTextColorList(context));

            }

            if (!(AppSharedPreferences.getBoolean("DemoMode", false))
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null)
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .containsKey("1246"))
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .get("1246").getAccessLevel() != 4)) {
                // Looks up the same panel view again before disabling it.
                llTotalAmt = (RelativeLayout) viewer.findViewById(R.id.ll_TotalAmt);
                llTotalAmt.setEnabled(false);

                quickCashEdBtn.setEnabled(false);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            } else {
                llTotalAmt.setEnabled(true);

            }

            // Suspend becomes available only for types other than Gift Certificate, Layby,
            // Quotation and Coupon Issue, and not when opened from the server preview. This method
            // never turns it off while items remain.
            if (!(trxType.equalsIgnoreCase("Gift Certificate")) &&
                    !(prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer")) &&
                    !(trxType.equalsIgnoreCase("Layby")) &&
                    !(trxType.equalsIgnoreCase("Quotation")) &&
                    !(trxType.equalsIgnoreCase("Coupon Issue"))) {
                suspendBtn.setEnabled(true);
                suspendBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.suspend_btn_selector), null, null);
                suspendBtn.setTextColor(CommonMethods.getTextColorList(context));
                suspendBtn.setOnClickListener(this);
            }
        } else {
            // Empty cart: the adapter is detached and the total panel, suspend and quick cash all
            // disabled.
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            suspendBtn.setEnabled(false);
            suspendBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_suspend_sel), null, null);
            suspendBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        }

        // Runs last so the totals and quick-cash state reflect the list just loaded.
        setPanelTextViews();
    }

    /**
     * method to invalidate sale list view.
     */

    public void invalidateSaleListView() {

        // Rebuilds the cart list from the singleton with a fresh adapter, scrolls to the newest
        // line, updates button states, and finishes with setPanelTextViews. If the listener is
        // null, no adapter is built and whatever purchaseProductAdapter held before is set on the
        // list.
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject()
                .getItemDetails();

        if ((itemDetails != null) && (itemDetails.size() > 0)) {
            addProductItemData = getPurchaseProductData(itemDetails);

            if (onProductDetailsListener != null) {
                purchaseProductAdapter = new PurchaseProductListAdapter(
                        context, this, addProductItemData, onProductDetailsListener, trxType, null,prevTrxActivity);
            }

            productPurchaseList.setAdapter(purchaseProductAdapter);

            scrollMyListViewToBottom();

            if (totalAmt == 0) {
                quickCashEdBtn.setEnabled(false);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            } else {
                quickCashEdBtn.setEnabled(true);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.quickcash_edit_selector), null, null);
                quickCashEdBtn.setTextColor(CommonMethods.getTextColorList(context));

            }
            if (!(AppSharedPreferences.getBoolean("DemoMode", false))
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null)
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .containsKey("1246"))
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .get("1246").getAccessLevel() != 4)) {
                llTotalAmt = (RelativeLayout) viewer.findViewById(R.id.ll_TotalAmt);
                llTotalAmt.setEnabled(false);

                quickCashEdBtn.setEnabled(false);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            } else {
                llTotalAmt.setEnabled(true);

            }

            if (!(trxType.equalsIgnoreCase("Gift Certificate")) &&
                    !(prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer")) &&
                    !(trxType.equalsIgnoreCase("Layby")) &&
                    !(trxType.equalsIgnoreCase("Quotation")) &&
                    !(trxType.equalsIgnoreCase("Coupon Issue"))) {
                suspendBtn.setEnabled(true);
                suspendBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.suspend_btn_selector), null, null);
                suspendBtn.setTextColor(CommonMethods.getTextColorList(context));
                suspendBtn.setOnClickListener(this);
            }
        } else {
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            suspendBtn.setEnabled(false);
            suspendBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_suspend_sel), null, null);
            suspendBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

            quickCashEdBtn.setEnabled(false);
            quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
            quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        }


        setPanelTextViews();
    }

    /**
     * Stores the new date and rewrites all header labels, since setBackGroundTextViewDetails sets
     * every label and value together.
     */
    public void invalidateBusinessDate(String businessDate) {
        this.businessDate = businessDate;
        setBackGroundTextViewDetails();
    }

    /**
     * Coupon-mode refresh. Unlike the sale path, it does not call setPanelTextViews, so the totals
     * and their labels are left as they were. Suspend and quick cash are not turned on while
     * coupons are present.
     */
    public void invalidateCouponListView() {

        LinkedHashMap<String, CouponIssued> couponData = IvendPOSApp.getSingletonObject().getCouponIssueDet();

        if ((couponData != null) && (couponData.size() > 0)) {
            couponIssuedData = getCouponPurchaseData(couponData);

            if (onProductDetailsListener != null) {
                purchaseProductAdapter = new PurchaseProductListAdapter(
                        context, this, null, onProductDetailsListener, trxType, couponIssuedData,prevTrxActivity);
            }

            productPurchaseList.setAdapter(purchaseProductAdapter);

            scrollMyListViewToBottom();

            if (!(AppSharedPreferences.getBoolean("DemoMode", false))
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null)
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .containsKey("1246"))
                    && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()
                    .get("1246").getAccessLevel() != 4)) {
                llTotalAmt = (RelativeLayout) viewer.findViewById(R.id.ll_TotalAmt);
                llTotalAmt.setEnabled(false);

                quickCashEdBtn.setEnabled(false);
                quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_quick_cash_sel), null, null);
                quickCashEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            } else {
                llTotalAmt.setEnabled(true);
            }
        } else {
            // No coupons: the list is emptied and the total panel and suspend are disabled.
            productPurchaseList.setAdapter(null);
            llTotalAmt.setEnabled(false);
            suspendBtn.setEnabled(false);

            suspendBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_suspend_sel), null, null);
            suspendBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

            suspendBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        }
    }

    /**
     * Dialog results are forwarded to the adapter, which opened the dialog with this fragment as
     * its listener. Nothing happens if no adapter exists.
     */
    @Override
    public void onDialogCancelClick() {
        if (purchaseProductAdapter != null) {
            purchaseProductAdapter.customDialogCancel();
        }
    }

    @Override
    public void onDialogOkClick() {
        if (purchaseProductAdapter != null) {
            purchaseProductAdapter.customDialogOk();
        }
    }

    /**
     * Pushes totals computed elsewhere into the fields and labels: t goes into totalAmt, st into
     * subTotal, tx into taxTotal and d into discountTotal. The fields keep these values unrounded,
     * while the labels show them rounded to rndFig places. The type checks here use case-sensitive
     * equals, unlike the equalsIgnoreCase checks used elsewhere.
     */
    public void updateBottomUIList(double t, double st, double tx, double d) {

        totalAmt = t;
        taxTotal = tx;
        discountTotal = d;
        subTotal = st;

        double hedAmt = 0.0;
        int rndFig = 2;

        if (trxType.equals("Refund")) {
            double totAmt = CommonMethods.round(t, rndFig, BigDecimal.ROUND_HALF_UP);

            double subtotAmt = CommonMethods.round(st, rndFig, BigDecimal.ROUND_HALF_UP);

            // For a refund a nonzero total or subtotal is shown with its sign flipped, as in
            // setPanelTextViews. Zero is shown without a sign.
            if (totAmt == 0) {
                setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));
            } else if (totAmt < 0) {
                setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totAmt)));
            } else {
                setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(totAmt));
            }

            if (subtotAmt == 0) {
                setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(0.0));
            } else if (subtotAmt < 0) {
                setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(subtotAmt)));
            } else {
                setTextViewText(tvSubTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(subtotAmt));

            }

        } else if (trxType.equals("Gift Certificate")) {
            // Gift Certificate amounts keep their own sign, with "-" placed ahead of the currency
            // symbol for negatives.
            if (t >= 0.0) {
                double totAmt = CommonMethods.round(t, rndFig, BigDecimal.ROUND_HALF_UP);
                setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totAmt));
            } else {
                double totAmt = CommonMethods.round(t, rndFig, BigDecimal.ROUND_HALF_UP);
                setTextViewText(tvTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(totAmt)));
            }
            if (st >= 0.0) {
                double subtotAmt = CommonMethods.round(st, rndFig, BigDecimal.ROUND_HALF_UP);
                setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(subtotAmt));
            } else {
                double subtotAmt = CommonMethods.round(st, rndFig, BigDecimal.ROUND_HALF_UP);
                setTextViewText(tvSubTotal, "-" + currencySymbol + CommonMethods.getDoubleFormat(Math.abs(subtotAmt)));
            }
        } else {
            double totAmt = CommonMethods.round(t, rndFig, BigDecimal.ROUND_HALF_UP);

            double subtotAmt = CommonMethods.round(st, rndFig, BigDecimal.ROUND_HALF_UP);

            setTextViewText(tvTotal, currencySymbol + CommonMethods.getDoubleFormat(totAmt));
            setTextViewText(tvSubTotal, currencySymbol + CommonMethods.getDoubleFormat(subtotAmt));
        }


        // The discount label shows the rounded discount with its own sign, while setPanelTextViews
        // shows its absolute value.
        hedAmt = CommonMethods.round(d, rndFig, BigDecimal.ROUND_HALF_UP);

        CommonMethods.round(tx, rndFig, BigDecimal.ROUND_HALF_UP);

        setTextViewText(tvDiscount, currencySymbol + CommonMethods.getDoubleFormat(hedAmt));

        // Tax follows the same refund and gift-certificate sign rules as the panel, formatted from
        // the stored taxTotal.
        if (trxType.equalsIgnoreCase("Refund")) {
            if (taxTotal < 0) {
                setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(Math.abs(taxTotal)));
            } else if (taxTotal == 0) {
                setTextViewText(tvTax, currencySymbol + CommonMethods.getDoubleFormat(0.0));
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
    }

    /**
     * Greys out and disables the named button; any other string changes nothing.
     */
    public void setIconSelected(String checkIcon) {
        if (checkIcon.equalsIgnoreCase("SalesEdit")) {
            salesEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_sales_edit_sel), null, null);
            salesEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            salesEdBtn.setEnabled(false);

        }
        if (checkIcon.equalsIgnoreCase("CustomerEdit")) {
            customerEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_customer_menu_icon_selector), null, null);
            customerEdBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
            customerEdBtn.setEnabled(false);
        }
    }

    /**
     * Re-enables the named button with its normal selector and colours. This also undoes any
     * disabling done in initializeUIComponents.
     */
    public void setIconDeSelected(String checkIcon) {
        if (checkIcon.equalsIgnoreCase("SalesEdit")) {
            salesEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.sales_edit_selector), null, null);
            salesEdBtn.setTextColor(CommonMethods.getTextColorList(context));
            salesEdBtn.setEnabled(true);
        }
        if (checkIcon.equalsIgnoreCase("CustomerEdit")) {
            customerEdBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.customer_edit_selector), null, null);
            customerEdBtn.setTextColor(CommonMethods.getTextColorList(context));
            customerEdBtn.setEnabled(true);
        }

    }

    /**
     * Runs only while the singleton holds a customer key. If the given key differs from
     * transactionCustomerKey, with both non-null, the cart is re-priced and re-taxed for the new
     * customer before the toolbar title and list are refreshed. The baseline key is updated last,
     * so a repeat call with the same key skips that work.
     */
    public void setCustomerNameStr(String customerKey, String prevTrxScreen) {

        AddProductTransactionDBHelper addProdTrxDBHelper = new AddProductTransactionDBHelper();
        String customerName = null;
        String customerId = null;
        addProdTrxDBHelper.open();

        if ((IvendPOSApp.getSingletonObject().getCustomerKey()) != null) {
            Mylog.e(TAG, "oldCustomerId=" + transactionCustomerKey + "newCustomerId=" + customerKey);

            if ((customerKey != null) && (transactionCustomerKey != null)
                    && (!customerKey.equalsIgnoreCase(transactionCustomerKey))) {

                FetchTransactionSaleData ftsd = new FetchTransactionSaleData(getActivity());
                // Applies the new customer's transaction-level properties before any line is
                // recalculated.
                ftsd.setCustomerPropertyAfterCustomerChange(businessDate, trxType);

                // reapply dynamic pricing to the cart after the customer changed
                ItemEditDBHelper itmEdDBHelper = new ItemEditDBHelper();
                itmEdDBHelper.open();

                String erpSystemType = itmEdDBHelper.getERPSystemTypeFromEnterprise();
                Mylog.e(TAG, "erpSystem=" + erpSystemType + "common customerId=" + IvendPOSApp.getSingletonObject().getCustomerKey());

                // Line re-pricing happens only when the enterprise ERP type is "NAV".
                if (erpSystemType != null && erpSystemType.equalsIgnoreCase("NAV")) {
                    LinkedHashMap<String, AddProductItemData> cartItems = IvendPOSApp.getSingletonObject().getItemDetails();

                    if ((cartItems != null) && (cartItems.size() > 0)) {
                        ArrayList<String> productKeys = new ArrayList<String>(cartItems.keySet());
                        for (int i = 0; i < productKeys.size(); i++) {
                            AddProductItemData cartItem = cartItems
                                    .get(productKeys.get(i));
                            // Only lines whose price still equals their original price are
                            // re-priced, so a price changed by hand is left alone. The doubles are
                            // compared exactly.
                            if(cartItem.getOriginalPrice()==cartItem.getProductPrice()) {

                                //change price for item.
                                double productPrice = 0.0;
                                // A line with an alternate unit of measure is priced through its
                                // UOM group and unit. Other lines use the plain item price; both
                                // use the line's total quantity.
                                if (cartItem.getInvUOM() != null) {
                                    productPrice = itmEdDBHelper.getPriceForUOMProduct(cartItem.getProductKey(), cartItem.getInvProductData().getUOMGroupKey(),
                                            cartItem.getInvUOM().getAlternateUOMKey(), cartItem.getTotalQuantity());

                                } else {
                                    productPrice = itmEdDBHelper.getPriceForItem(cartItem.getProductKey(), cartItem.getTotalQuantity());
                                }
                                Mylog.e(TAG, "productPrice=" + productPrice);
                                cartItem.setProductPrice(productPrice);
                                // Setting the original price to the new price as well keeps the
                                // line eligible for re-pricing on the next customer change.
                                cartItem.setOriginalPrice(productPrice);

                                double systemDiscount = 0.0;
                                if (cartItem.getInvUOM() != null) {
                                    systemDiscount = itmEdDBHelper.getItemDiscountForNavisionERP(cartItem.getInvUOM(), cartItem.getProductKey(), cartItem.getTotalQuantity());
                                } else {
                                    systemDiscount = itmEdDBHelper.getItemDiscountForNavisionERP(null, cartItem.getProductKey(), cartItem.getTotalQuantity());
                                }
                                // A nonzero discount from the DB is stored as a percent type. The
                                // same percentage also goes into the sale discount amount.
                                if (systemDiscount != 0.0) {
                                    cartItem.setSystemDiscountType("Percent");
                                    cartItem.setSystemDiscountPercent(systemDiscount);
                                    cartItem.setSaleDiscountAmount(systemDiscount);
                                    Mylog.i("ItemEdit", "systemDiscount=" + systemDiscount);
                                }
                                double systemAmount = 0;
                                // Total discount is the system amount plus any manual discount.
                                // For example, quantity 2 at 10.00 with 5% gives 2×10×5/100 =
                                // 1.00; a manual 0.50 makes the total 1.50.
                                if (cartItem.getItemManualDiscountAmt() != 0.0) {
                                    if (systemDiscount != 0.0) {
                                        systemAmount = cartItem.getTotalQuantity() * productPrice * systemDiscount / 100;
                                        cartItem.setSystemDiscountAmt(systemAmount);
                                    }
                                    systemAmount = systemAmount + cartItem.getItemManualDiscountAmt();
                                    cartItem.setTotalDiscountAmt(systemAmount);
                                } else {
                                    if (systemDiscount != 0.0) {
                                        systemAmount = cartItem.getTotalQuantity() * productPrice * systemDiscount / 100;
                                        cartItem.setSystemDiscountAmt(systemAmount);
                                    }
                                    cartItem.setTotalDiscountAmt(systemAmount);
                                }

                                // Line totals are recalculated and the line put back under its
                                // original key. Replacing a value in a LinkedHashMap keeps its
                                // position, so list order is unchanged.
                                ItemEditDiscountTaxCalculation itemEdCalc = new ItemEditDiscountTaxCalculation(getActivity());
                                cartItem = itemEdCalc.getTotalItemEdit(cartItem, trxType);
                                cartItems.put(productKeys.get(i), cartItem);
                            }
                        }

                        //set updated data to singleton
                        IvendPOSApp.getSingletonObject().setItemDetails(cartItems);

                    }
                }
                itmEdDBHelper.close();

                // recompute tax when the new customer is allowed tax free sales
                CustomerFragmentDbHelper custFrgDBHelper = new CustomerFragmentDbHelper();
                custFrgDBHelper.open();
                boolean isAllowTaxFreeCustomer = custFrgDBHelper.isAllowTaxFree(trxType,
                        prevTrxActivity, customerKey);
                custFrgDBHelper.close();

                // For a customer allowed tax-free sales, except on Gift Certificates, lines whose
                // product has inclusive tax flag 1 are converted. The original tax code, rate and
                // tax amount are saved, tax is removed from the price, and the tax code is
                // cleared. Lines already tax-free skip the conversion but are still recalculated.
                if ((isAllowTaxFreeCustomer) && !(trxType.equalsIgnoreCase("Gift Certificate"))) {
                    LinkedHashMap<String, AddProductItemData> cartItems = IvendPOSApp.getSingletonObject().getItemDetails();
                    if ((cartItems != null) && (cartItems.size() > 0)) {
                        ArrayList<String> productKeys = new ArrayList<String>(cartItems.keySet());
                        for (int i = 0; i < productKeys.size(); i++) {
                            AddProductItemData cartItem = cartItems
                                    .get(productKeys.get(i));
                            if (cartItem != null) {
                                if (cartItem.getInvProductData().getIsInclusiveTaxed() == 1) {
                                    if (!cartItem.isItemTaxFree()) {
                                        TaxCode taxCode = cartItem.getTaxCodeData();
                                        if (taxCode != null) {
                                            cartItem.setIsItemTaxFree(true);
                                            cartItem.setOriginalTaxCodeKey(taxCode.getTaxCodeKey());
                                            cartItem.setOriginalTaxRate(taxCode.getTaxRate());
                                            cartItem.setOriginalTax(cartItem.getItemTaxAmount());

                                            double taxCodeAmt = 0.0;
                                            if (cartItem.getProductPrice() != 0.0) {
                                                if (taxCode != null) {
                                                    // The price is divided by 1 plus rate/100; for
                                                    // example, 11.00 at a 10% rate becomes 11.00 / 1.10
                                                    // = 10.00, rounded half-up to two places. A zero
                                                    // price leaves the amount at 0.0.
                                                    Double perdctRtTxRatVal = (taxCode.getTaxRate()) / 100.0;
                                                    Double finlTaxRatVal = perdctRtTxRatVal + 1;
                                                    taxCodeAmt = cartItem.getProductPrice() / finlTaxRatVal;
                                                } else
                                                    taxCodeAmt = cartItem.getProductPrice();
                                            }

                                            cartItem.setProductPrice(CommonMethods.round(taxCodeAmt, 2,BigDecimal.ROUND_HALF_UP));
                                            cartItem.setTaxCodeData(null);

                                        }
                                    }
                                    ItemEditDiscountTaxCalculation itemEdCalc = new ItemEditDiscountTaxCalculation(getActivity());
                                    cartItem = itemEdCalc.getTotalItemEdit(cartItem, trxType);
                                    cartItems.put(productKeys.get(i), cartItem);
                                }
                            }
                        }
                        //set updated data to singleton
                        IvendPOSApp.getSingletonObject().setItemDetails(cartItems);

                    }

                }
            }

            if ((IvendPOSApp.getSingletonObject().getCustomerKey()) != null) {
                customerId = addProdTrxDBHelper
                        .getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                customerName = addProdTrxDBHelper
                        .getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());

                Mylog.e("CustomerName", "CustomerName - " + customerName);

                // The title becomes two lines, id then name, with the name cut to 15 characters.
                // The span starts at customerId.length() + 1 to skip the newline and shrinks only
                // the name line to 0.8 size.
                if (customerName != null) {

                    if (customerName.length() > 15) {
                        customerName = customerName.substring(0, 15);
                    }

                    if (customerId != null) {

                        String customerData = customerId + "\n" + customerName;
                        SpannableString
                                spannableString = new SpannableString(customerData);
                        RelativeSizeSpan reltvSizeSpanSelected = new RelativeSizeSpan(0.8f);
                        spannableString
                                .setSpan(reltvSizeSpanSelected, customerId.length() + 1,
                                        customerData.length(), 0);

                        Mylog.e("CustomerName", "CustomerName - " + customerData);

                        toolbarTitleTransaction.setText(spannableString);

                    }
                }
            }

            // Coming back from sale edit, the name is taken from the transaction object instead of
            // the DB. The customer id still comes from the DB.
            if (prevTrxScreen.equals("SaleEdit")) {
                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                if (trxTransaction != null) {
                    customerId = addProdTrxDBHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
                    customerName = trxTransaction.getCustomerName();
                    custName = customerName;
                    if (custName != null) {
                        if (custName.length() > 15) {
                            customerName = custName.substring(0, 15);
                        } else {
                            customerName = custName;
                        }

                        if (customerId != null) {
                            String customerData = customerId + "\n" + customerName;
                            SpannableString
                                    spannableString = new SpannableString(customerData);
                            RelativeSizeSpan reltvSizeSpanSelected = new RelativeSizeSpan(0.8f);
                            spannableString
                                    .setSpan(reltvSizeSpanSelected, customerId.length() + 1,
                                            customerData.length(), 0);
                            toolbarTitleTransaction.setText(spannableString);
                        }
                    }
                }
            }
            // Refreshes the list and totals so the re-priced or re-taxed lines show up. The
            // baseline key changes only afterwards.
            invalidateSaleListView();
            transactionCustomerKey = customerKey;
        }

        addProdTrxDBHelper.close();

        // Returning from this screen restores the customer edit button in place of the product
        // button, whether or not a customer key exists.
        if (prevTrxScreen.equals("CustomerAnalyticNameFragment")) {
            customerEditButton.setVisibility(View.VISIBLE);
            productButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the header labels and their values; both branches prefix each value with a colon and
     * spaces. Label text comes from the custom language table when that is enabled, otherwise from
     * string resources.
     */
    private void setBackGroundTextViewDetails() {

        if (IvendPOSApp.isCustomTextNeeded) {
            tvBusinessDate.setText(IvendPOSApp.getCustomLangText("Transaction_BusinessDate", context,
                    R.string.Transaction_BusinessDate));
            tvTrxType.setText(IvendPOSApp.getCustomLangText("Transaction_Transaction", context,
                    R.string.Transaction_Transaction));
            tvUserName.setText(IvendPOSApp.getCustomLangText("Login_UserName", context,
                    R.string.Login_UserName));
            tvPOSCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", context,
                    R.string.Receipt_POS)
                    + " "
                    + IvendPOSApp.getCustomLangText("Customer_Code", context,
                    R.string.Customer_Code));

            tvBusinessDatevalue.setText(":   " + businessDate);
            tvTrxTypevalue.setText(":   " + trxType);
            tvPOSCodevalue.setText(":   " + posCode);
            tvUserNamevalue.setText(":   " + userName);

        } else {
            tvBusinessDate.setText(getResources().getString(
                    R.string.Transaction_BusinessDate));
            tvTrxType.setText(getResources().getString(
                    R.string.Transaction_Transaction));
            tvUserName.setText(getResources().getString(R.string.Login_UserName));
            tvPOSCode.setText(getResources().getString(R.string.Receipt_POS)
                    + " "
                    + getResources().getString(R.string.Customer_Code));

            tvBusinessDatevalue.setText(":   " + businessDate);
            tvTrxTypevalue.setText(":   " + trxType);
            tvPOSCodevalue.setText(":   " + posCode);
            tvUserNamevalue.setText(":   " + userName);
        }
    }

    /**
     * Sets fonts and, when custom language text is on, the configured text on the panel captions,
     * amount views and action buttons.
     */
    private void setCustomTxt(View viewer) {

        TextView tvDiscountTxt = (TextView) viewer.findViewById(R.id.tv_discount);
        TextView tvSubTotalTxt = (TextView) viewer.findViewById(R.id.tv_subTotal);
        TextView tvTaxTxt = (TextView) viewer.findViewById(R.id.tv_tax);
        TextView tvTotalTxt = (TextView) viewer.findViewById(R.id.tv_total);


        CommonMethods.setFortRegularSemiBold(getActivity(), tvDiscountTxt, tvSubTotalTxt, tvTaxTxt,
                tvTotalTxt);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Receipt_Discount", tvDiscountTxt);
            IvendPOSApp.setCustomLangText("Receipt_SubTotal", tvSubTotalTxt);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvDiscount);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvSubTotal);
            IvendPOSApp.setCustomLangText("Transaction_Tax", tvTaxTxt);
            IvendPOSApp.setCustomLangText("tax_value_bootom_bar", tvTax);
            IvendPOSApp.setCustomLangText("Transaction_Total", tvTotalTxt);
            IvendPOSApp.setCustomLangText("total_value_bootom_bar", tvTotal);
            IvendPOSApp.setCustomLangText("Customer_CustomerEdit", customerEdBtn);
            IvendPOSApp.setCustomLangText("SaleEdit_SalesEdit", salesEdBtn);
            IvendPOSApp.setCustomLangText("Transaction_Suspend", suspendBtn);
            IvendPOSApp.setCustomLangText("Transaction_Void", voidBtn);
            IvendPOSApp.setCustomLangText("Transaction_Transaction", transactionEdBtn);
            IvendPOSApp.setCustomLangText("QuickCash", quickCashEdBtn);
        }

    }

    /**
     * The timer is started on every resume, except in demo mode.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!(AppSharedPreferences.getBoolean("DemoMode", false))) {
            startTimer();
        }
    }

    /**
     * Any amount string over 10 characters is drawn at half size over its whole length, so a long
     * total still fits the panel. Shorter strings are set as plain text.
     */
    private void setTextViewText(TextView tv, String value) {

        if (value.length() > 10) {
            SpannableString spannableString = new SpannableString(value);
            RelativeSizeSpan reltvSizeSpanSelected = new RelativeSizeSpan(0.5f);
            spannableString.setSpan(reltvSizeSpanSelected, 0, value.length(), 0);
            tv.setText(spannableString);
        } else {
            tv.setText(value);
        }

    }


    /**
     * Posted to the list's queue so the selection happens after the list has taken the new adapter
     * and its count. It selects the last row, or does nothing when the current mode has no data.
     */
    private void scrollMyListViewToBottom() {
        productPurchaseList.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...

                if (!trxType.equalsIgnoreCase("Coupon Issue")) {
                    if (addProductItemData != null && addProductItemData.size() > 0) {
                        productPurchaseList.setSelection(purchaseProductAdapter.getCount() - 1);
                    }
                } else {
                    if (couponIssuedData != null && couponIssuedData.size() > 0) {
                        productPurchaseList.setSelection(purchaseProductAdapter.getCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * visibleChildPosition is the child index, counted from the first visible row, of the row
     * currently showing its delete button, or -1 when none is.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        int visibleChildPosition = -1;

        /**
         * Maps the tap point to a list position and sends the key at that same index in the
         * singleton's map to the host. It relies on the list and map sharing an order. Taps on
         * edited orders from the server preview are ignored. Any exception, such as an index
         * beyond the map, is logged and dropped.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {

                int pos = productPurchaseList.pointToPosition((int) e.getX(),
                        (int) e.getY());
                Mylog.i(TAG, "MyGestureDetector Pos=" + pos);

                if (pos >= 0 && !(prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer")
                        && IvendPOSApp.getSingletonObject().getTrxTransaction()
                        .getIsOrderEdited() == 2)) {

                    if (!trxType.equalsIgnoreCase("Coupon Issue")) {
                        ArrayList<String> dataKey = new ArrayList<String>(IvendPOSApp
                                .getSingletonObject().getItemDetails().keySet());

                        if (onProductDetailsListener != null && dataKey.size() > 0) {
                            onProductDetailsListener.onPurchaseListItemClicked(dataKey.get(pos));
                        }
                    } else {
                        ArrayList<String> dataKey = new ArrayList<String>(IvendPOSApp
                                .getSingletonObject().getCouponIssueDet().keySet());

                        if (onProductDetailsListener != null && dataKey.size() > 0) {
                            onProductDetailsListener.onPurchaseListItemClicked(dataKey.get(pos));
                        }
                    }
                }
            } catch (Exception e1) {
                Mylog.e(TAG, e1.getLocalizedMessage());
            }
            // Returning false leaves the tap for the ListView's own handling.
            return false;

        }

        /**
         * Reveals or hides the delete button on a row with a horizontal fling. Flings are ignored
         * for screens opened from the server preview and when vertical drift exceeds
         * REL_SWIPE_MAX_OFF_PATH. A fling must also travel farther than REL_SWIPE_MIN_DISTANCE and
         * faster than REL_SWIPE_THRESHOLD_VELOCITY.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            if (!(prevTrxActivity.equalsIgnoreCase("PreviewTransactionServer"))) {
                try {

                    ListView mListView = productPurchaseList;
                    mPosition = mListView.pointToPosition((int) e1.getX(),
                            (int) e1.getY());


                    Mylog.i(TAG, "Position Fling=" + mPosition);
                    if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
                        return false;
                    }
                    // right to left swipe
                    if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {


                        // A right-to-left fling toggles: if some row is already revealed, that row
                        // is hidden, whichever row was swiped. Otherwise the swiped row shows its
                        // delete button. For example, with first visible position 8, a fling on
                        // position 10 reveals child 2.
                        if (productPurchaseList != null && mPosition >= 0) {

                            if (visibleChildPosition != -1) {

                                View childView = mListView.getChildAt(visibleChildPosition);
                                if (childView != null) {
                                    Button btnDel = (Button) childView.findViewById(R.id.btnToDel);
                                    ImageView imageArrowtoDelete = (ImageView) childView.findViewById(R.id.imageArrowOneTimeCustomer);
                                    ImageView deletebtnImage = (ImageView) childView.findViewById(R.id.deleteTrashIcon);
                                    btnDel.setVisibility(View.GONE);
                                    imageArrowtoDelete.setVisibility(View.VISIBLE);
                                    deletebtnImage.setVisibility(View.VISIBLE);
                                }
                                visibleChildPosition = -1;
                            } else {

                                visibleChildPosition = mPosition - mListView.getFirstVisiblePosition();

                                View childView = mListView.getChildAt(visibleChildPosition);

                                if (childView != null) {
                                    Button btnDel = (Button) childView.findViewById(R.id.btnToDel);
                                    ImageView imageArrowtoDelete = (ImageView) childView.findViewById(R.id.imageArrowOneTimeCustomer);
                                    ImageView deletebtnImage = (ImageView) childView.findViewById(R.id.deleteTrashIcon);
                                    btnDel.setVisibility(View.VISIBLE);
                                    imageArrowtoDelete.setVisibility(View.GONE);
                                    deletebtnImage.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

                        // A left-to-right fling hides the revealed row if there is one, clearing
                        // the index only when that child view is still found. Otherwise it hides
                        // the delete button on the swiped row itself.
                        if (productPurchaseList != null && mPosition >= 0) {

                            if (visibleChildPosition != -1) {

                                View childView = mListView.getChildAt(visibleChildPosition);
                                if (childView != null) {
                                    Button btnDel = (Button) childView.findViewById(R.id.btnToDel);
                                    ImageView imageArrowtoDelete = (ImageView) childView.findViewById(R.id.imageArrowOneTimeCustomer);
                                    ImageView deletebtnImage = (ImageView) childView.findViewById(R.id.deleteTrashIcon);
                                    btnDel.setVisibility(View.GONE);
                                    imageArrowtoDelete.setVisibility(View.VISIBLE);
                                    deletebtnImage.setVisibility(View.VISIBLE);
                                    visibleChildPosition = -1;
                                }
                            } else {

                                View childView = mListView.getChildAt(mPosition - mListView.getFirstVisiblePosition());

                                if (childView != null) {
                                    Button btnDel = (Button) childView.findViewById(R.id.btnToDel);
                                    ImageView imageArrowtoDelete = (ImageView) childView.findViewById(R.id.imageArrowOneTimeCustomer);
                                    ImageView deletebtnImage = (ImageView) childView.findViewById(R.id.deleteTrashIcon);
                                    btnDel.setVisibility(View.GONE);
                                    imageArrowtoDelete.setVisibility(View.VISIBLE);
                                    deletebtnImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

            // Returning false leaves the fling for the ListView's own handling.
            return false;
        }
    }
}
