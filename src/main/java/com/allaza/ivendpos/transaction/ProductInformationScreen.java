/*
 * Shows products for the current transaction type as a swipeable cover-flow pager and lets the
 * user add or remove units of the product in view, writing each change into the shared item map
 * held by the IvendPOSApp singleton. onCreate builds the whole view and starts PopulateDataFromDB,
 * whose list reaches updateUI, which builds the pager. Each scroll frame makes the displayed page
 * the current invProduct and refreshes its details. The + and - buttons go through saveData, which
 * checks per-line rules, then saveTrxData, which adds, recalculates or removes lines. Navigation
 * to scanning, lists, filters and item editing is left to the host activity through
 * OnAddProductScreenListener. Dialog answers come back through fields saved before each dialog is
 * shown.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.BaseFulfillmentPlan;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseTimerUI.BaseTimerFragment;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.TaxCodeCalLogicDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.productviewpager.VelocityViewPager;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.analytic.AnalyticsActivity;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.transaction.transactionServerSearch.TransactionServerSearchActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.CoverTransformer;
import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * The fragment builds its entire view in onCreate, and onCreateView only hands it back, so views
 * can be found and data loaded before the fragment is attached to a container. The host must
 * implement OnAddProductScreenListener; every hand-off to scanning, lists, filters and item
 * editing goes through that listener.
 */
public class ProductInformationScreen extends BaseTimerFragment implements View.OnClickListener, OnCustomDialogCancelOkListner, BaseDrawer.DrawerNavigationListener
{
private static final String TAG = "ProductInformationScreen";
/**
 * Compared with "Sale", "Refund", "Layby" and "Gift Certificate" to choose stock limits and save
 * rules. Several methods call equals on it, so the fragment arguments are expected to carry
 * TransactionType.
 */
private String trxType;
private String posCode;
private String userName;
private String businessDate;
/**
 * Set in intiToolBarAndNavDrawer and used by the drawer handlers for starting activities and
 * overriding transitions.
 */
private AppCompatActivity activity;
private Toolbar toolbar;
private DrawerLayout mDrawer;
private NavigationView nvDrawer;
private View viewer;
private TextView titleToolbar;
/**
 * Cast from the host in onAttach. The scan, list, button panel, filter and item-edit actions are
 * all delegated to it.
 */
private OnAddProductScreenListener addPrdListener;
private Button tvBtnPanel;
private TextView productIdTxtView;
private TextView productDes;
private TextView productAvalQty;
private TextView priceTxt;
private TextView productQty;
private ImageView ivFilter;
private Button tvScan, tvList, tvCatalog;
private ImageButton imgIncrease;
private ImageButton imgDecrease;
private String currencySymbol;
/**
 * Copied from the current product in setFragmentData. The + and - handlers compare it with the
 * displayed count to decide when + is disabled for Sale.
 */
private double availQty;
private VelocityViewPager mPager1;
/**
 * The product on the page currently in view. Only onPageScrolled sets it, and updateUI clears it
 * when the list is empty. The quantity and save methods dereference it without a null check.
 */
private InvProduct invProduct;
/**
 * The list last returned by PopulateDataFromDB; it backs MyPagerAdapter and is indexed by pager
 * position in onPageScrolled.
 */
private ArrayList<InvProduct> productDetails;
private CoverTransformer coverTransformer;
private SharedPreferences prefs;
private CustomDialogClass customDialogClass;
/**
 * Names the dialog now on screen, "MaximumOpenPriceDialog" or "showNoSalesPersonSelDialog", so
 * onDialogOkClick can tell which action to resume. It is reset to null after each answer.
 */
private String whichAlertDialog;
/**
 * totalQtyDialog, productKeyDialog and isFromIncrease hold the arguments of the interrupted save
 * while the salesperson warning is open, so the dialog callbacks can finish or redirect it.
 */
private int totalQtyDialog;
private String productKeyDialog;
/**
 * Read once in onCreate. A change to the setting while this fragment lives is not seen by the +
 * limits.
 */
private boolean allowNegativeInventory;
private boolean isFromIncrease;
/**
 * Updated by onPageScrollStateChanged. Starting at idle lets the first clicks through before any
 * scroll happens.
 */
private int pagerState = ViewPager.SCROLL_STATE_IDLE;
/**
 * Shared scratch value. addNewItem clears it and getBaseUOM fills it, while recalculateAddedItem
 * overwrites it with the UOM stored on the line being recalculated.
 */
private InvUOM invUOM;
/**
 * Set by addNewItem from the tax lookup and read by getTaxInclusiveProductPrice. addNewItem nulls
 * it for tax-free transactions after saving the original rate.
 */
private TaxCode taxCodeData;


/**
 * Runs before onCreate, so addPrdListener is in place before the data load or any click can use
 * it.
 */
@Override
public void onAttach(Activity activity)
{
    super.onAttach(activity);
    // This makes sure that the container activity has implemented
    // the callback interface. If not, it throws an exception
    try
    {
        addPrdListener = (OnAddProductScreenListener) activity;
    } catch (ClassCastException e)
    {
        throw new ClassCastException(activity.toString()
                + " must implement AddProductScreenListener");
    }
}

@Override
public void onCreate(Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);
    // Missing arguments leave trxType, posCode, userName and businessDate null.
    Bundle bundle = getArguments();
    if (bundle != null)
    {
        trxType = bundle.getString("TransactionType");
        posCode = bundle.getString("POSCode");
        userName = bundle.getString("UserName");
        businessDate = bundle.getString("BusinessDate");
        Mylog.i(TAG, "TrxType=" + trxType);
    }
    // Private preferences named after the package. Here they are only read for the DemoMode flag
    // in MyPagerAdapter.
    prefs = getActivity().getSharedPreferences(
            getActivity().getPackageName(), Context.MODE_PRIVATE);
    currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
    // Sets the translucent status bar flag on the host's window, not on this fragment's view, so
    // it stays set for the whole activity.
    Window window = getActivity().getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // The negative inventory setting decides whether the + button stops at the available quantity
    // for stocked products in Sale.
    InvProductDBHelper dbHelper = new InvProductDBHelper();
    dbHelper.open();
    allowNegativeInventory = dbHelper.isNegativeInventoryAllowed();
    dbHelper.close();
    // This must run before the toolbar setup, because initializeUIComponents creates viewer and
    // intiToolBarAndNavDrawer searches inside it.
    initializeUIComponents();
    intiToolBarAndNavDrawer(viewer);
    // The first load has no selection, orders by Id and passes the string "0,10000" as the offset
    // argument. resultsListener forwards the list to updateUI, which builds the pager.
    new PopulateDataFromDB(ProductInformationScreen.this, resultsListener, null,
            "Id", "0,10000", null, trxType).execute();
}

/**
 * The parameter is the inflated root view, not a LayoutInflater; every widget here is looked up
 * inside it.
 */
private void intiToolBarAndNavDrawer(View inflater)
{
    activity = (AppCompatActivity) getActivity();
    toolbar = (Toolbar) inflater.findViewById(R.id.toolbar);
    mDrawer = (DrawerLayout) inflater.findViewById(R.id.drawer_layout);
    nvDrawer = (NavigationView) inflater.findViewById(R.id.nvView);
    titleToolbar = (TextView) inflater.findViewById(R.id.toolbar_title_customer);
    titleToolbar.setVisibility(View.VISIBLE);
    if (IvendPOSApp.isCustomTextNeeded)
    {
        titleToolbar.setText(IvendPOSApp.getCustomLangText("Product_AddProduct", getActivity(), R.string.Product_AddProduct));
    } else
    {
        titleToolbar.setText(getResources().getString(R.string.Product_AddProduct));
    }
    CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
    ivFilter = (ImageView) inflater.findViewById(R.id.customerFilterButton);
    ivFilter.setOnClickListener(this);
    // The toolbar becomes the support action bar with its title hidden, because the title is shown
    // in titleToolbar. The home indicator is the hamburger drawable, and onOptionsItemSelected
    // turns a home tap into opening the drawer.
    activity.setSupportActionBar(toolbar);
    activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar.setTitle("");
    toolbar.setSubtitle("");
    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    activity.getSupportActionBar().setHomeButtonEnabled(true);
    activity.getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(activity, R.drawable.zy_hamburger_selector));
    // Passing this as the navigation listener routes drawer row taps to the drawer*,
    // onLogoutRowClick and onEODClick methods below.
    BaseDrawer baseDrawer = new BaseDrawer(nvDrawer, mDrawer, activity, this);
    baseDrawer.setupDrawerContent(toolbar);
}

@Override
public void drawerAnalyticRowClick()
{
    //open AnalyticsActivity
    AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
    dbHelper.open();
    String customerName = null;
    // The customer name is looked up only when a customer key is set; otherwise the CustomerName
    // extra is null.
    if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
        customerName = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
    dbHelper.close();

    Intent intent = new Intent(getActivity(), AnalyticsActivity.class);
    // CLEAR_TOP brings back an existing AnalyticsActivity instance instead of stacking a new one.
    // PreviousActivity is sent as "CustomerSelection" as in the other drawer targets.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("TransactionType", "DashBoard");
    intent.putExtra("POSCode", posCode);
    intent.putExtra("PreviousActivity", "CustomerSelection");
    intent.putExtra("BusinessDate", businessDate);
    intent.putExtra("UserName", userName);
    intent.putExtra("CustomerName", customerName);
    startActivity(intent);
    // Slide directions are mirrored for right-to-left layouts. The same pattern is repeated in
    // each drawer navigation method.
    if (CommonMethods.isRTL(activity))
    {
        activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    } else
    {
        activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }
}

@Override
public void drawerSyncClick()
{
    // isServerReachable is inherited. Without a connection only a connectivity alert is shown and
    // no sync starts.
    if (isServerReachable)
    {
        JsonSyncDialogHandler.startJsonSyncCall((BaseActivity) getActivity());
    } else
    {
        showAlert(R.string.Alert_Dialog_Title_Txt,
                "Alert_Dialog_Title_Txt",
                R.string.Common_ConnectivityError,
                "Common_ConnectivityError", null);
    }
}

@Override
public void drawerTrxSearchClick()
{
    //open TransactionServerSearchActivity
    CommonMethods.deleteLocalAppData();
    AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
    dbHelper.open();
    String customerName = null;
    if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
        customerName = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
    dbHelper.close();
    Intent serchIntent = new Intent(activity, TransactionServerSearchActivity.class);
    serchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    serchIntent.putExtra("TransactionType", "TransactionServerSearch");
    serchIntent.putExtra("POSCode", posCode);
    serchIntent.putExtra("PreviousActivity", "CustomerSelection");
    serchIntent.putExtra("BusinessDate", businessDate);
    serchIntent.putExtra("UserName", userName);
    serchIntent.putExtra("CustomerName", customerName);
    // addFlags keeps the CLEAR_TOP flag set above next to NO_ANIMATION.
    serchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(serchIntent);
    if (CommonMethods.isRTL(activity))
    {
        activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    } else
    {
        activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }
}

@Override
public void drawerSetupClick()
{
    //open SetupMainActivity
    startActivity(new Intent(activity, SetupMainActivity.class));
    if (CommonMethods.isRTL(activity))
    {
        activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    } else
    {
        activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }
}

@Override
public void onLogoutRowClick()
{
    //to LoginActivity
    CommonMethods.deleteLocalAppData();
    startActivity(new Intent(activity, LoginActivity.class));
    getActivity().finish();
}

@Override
public void onEODClick(){
    AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
    dbHelper.open();
    String customerName = null;
    if (IvendPOSApp.getSingletonObject().getCustomerKey() != null)
        customerName = dbHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
    dbHelper.close();
    Intent serchIntent = new Intent(activity, TransactionServerSearchActivity.class);
    // Same extras as the transaction search, but with TransactionType "EOD" and IsFromEOD true. It
    // is started for a result under request code 105, unlike the other drawer targets.
    serchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    serchIntent.putExtra("TransactionType","EOD");
    serchIntent.putExtra("IsFromEOD",true);
    serchIntent.putExtra("POSCode", posCode);
    serchIntent.putExtra("PreviousActivity", "CustomerSelection");
    serchIntent.putExtra("BusinessDate", businessDate);
    serchIntent.putExtra("UserName", userName);
    serchIntent.putExtra("CustomerName", customerName);
    serchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivityForResult(serchIntent,105);
    if(CommonMethods.isRTL(activity)){
        activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    } else {
        activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
    switch (item.getItemId())
    {
        // Only the home (hamburger) item is handled here; other items fall through to the
        // superclass.
        case android.R.id.home:
            mDrawer.openDrawer(GravityCompat.START);
            return true;
    }
    return super.onOptionsItemSelected(item);
}

private void initializeUIComponents()
{
    LayoutInflater viewInflater = getActivity().getLayoutInflater();
    // No parent exists yet during onCreate, so the layout is inflated without one and its root
    // layout_* attributes are not applied until onCreateView returns it.
    viewer = viewInflater.inflate(R.layout.product_info_pager_layout, null, false);
    findViewById();
    tvScan.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_scan_camera), null, null);
    tvScan.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    tvList.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_list_icon), null, null);
    tvList.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    tvBtnPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_button_panel), null, null);
    tvBtnPanel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    // Catalog is styled as the selected tab, with the _sel icon and dark text, and gets no click
    // listener because this screen already is the catalog.
    tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_catalog_icon_sel), null, null);
    tvCatalog.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
    tvList.setOnClickListener(this);
    tvScan.setOnClickListener(this);
    tvBtnPanel.setOnClickListener(this);
    imgIncrease.setOnClickListener(this);
    imgDecrease.setOnClickListener(this);
    // setCustomTxt needs the buttons found by findViewById above before it can relabel them.
    setCustomTxt(viewer);
}

private void findViewById()
{
    tvScan = (Button) viewer.findViewById(R.id.tv_scan);
    tvList = (Button) viewer.findViewById(R.id.tv_list);
    tvBtnPanel = (Button) viewer.findViewById(R.id.tv_button_panel);
    tvCatalog = (Button) viewer.findViewById(R.id.tv_catalog);
    // The font is applied at lookup time so every later text change keeps it.
    CommonMethods.setFortRegular(getActivity(), tvScan, tvList, tvBtnPanel, tvCatalog);
    productIdTxtView = (TextView) viewer.findViewById(R.id.tv_itemCode_value);
    productDes = (TextView) viewer.findViewById(R.id.tv_itemDescription_value);
    productAvalQty = (TextView) viewer.findViewById(R.id.tv_avail_quantitiy_value);
    priceTxt = (TextView) viewer.findViewById(R.id.tv_item_price_txt_values);
    productQty = (TextView) viewer.findViewById(R.id.tv_itemQuantity_value);
    imgIncrease = (ImageButton) viewer.findViewById(R.id.img_increase);
    imgDecrease = (ImageButton) viewer.findViewById(R.id.img_decrease);
    CommonMethods.setFortRegular(getActivity(), productIdTxtView, productDes, productAvalQty, priceTxt, productQty);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState)
{
    // The filter button is disabled when tapped (onFilterBtnClick) and enabled again here each
    // time the fragment's view is requested.
    ivFilter.setClickable(true);
    return viewer;
}

@Override
public void onClick(View v)
{
    switch (v.getId())
    {
        case R.id.tv_scan:
        // Scan, list and button panel are ignored while the pager is dragging or settling. The +
        // and - cases below are not gated this way.
        if (pagerState == ViewPager.SCROLL_STATE_IDLE)
        {
            onScanBtnClick();
        }
        break;
        case R.id.tv_list:
        if (pagerState == ViewPager.SCROLL_STATE_IDLE)
        {
            onListBtnClick();
        }
        break;
        case R.id.tv_button_panel:
        if (pagerState == ViewPager.SCROLL_STATE_IDLE)
        {
            onBtnPanelClick();
        }
        break;
        case R.id.customerFilterButton:
        onFilterBtnClick();
        break;
        case R.id.img_increase:
        onIncreaseBtnClick();
        break;
        case R.id.img_decrease:
        onDecreaseBtnClick();
        break;
        default:
        break;
    }
}

private void onFilterBtnClick()
{
    Mylog.e("PagerState", "PagerState = " + pagerState);
    // Filtering opens only when the pager is idle, or when there is nothing to show. An empty list
    // never settles, so without the second case the button could never be used.
    if (pagerState == ViewPager.SCROLL_STATE_IDLE)
    {
        // The button is made non-clickable so a repeated tap cannot open the filter twice;
        // onCreateView makes it clickable again.
        ivFilter.setClickable(false);
        addPrdListener.onFilterBtnClicked();
    } else
    {
        if (productDetails == null || (productDetails != null && productDetails.size() == 0))
        {
            ivFilter.setClickable(false);
            addPrdListener.onFilterBtnClicked();
        }

    }
}

private void onScanBtnClick()
{
    addPrdListener.onScanBtnClicked();
}

private void onListBtnClick()
{
    // Clears any group and category filter choices first, so the list screen starts unfiltered.
    IvendPOSApp.getSingletonObject().setProductGroupChoices(null);
    IvendPOSApp.getSingletonObject().setProductCategoryChoices(null);
    addPrdListener.onListBtnClicked();
}

private void onBtnPanelClick()
{
    addPrdListener.onButtonPanelClicked();
}

// Method to set all text in view
private void setCustomTxt(View v)
{
    // These labels are static captions next to the value fields filled in setFragmentData.
    TextView itmCodetxt = (TextView) v.findViewById(R.id.tv_itemCode);
    TextView itmDestxt = (TextView) v.findViewById(R.id.tv_itemDescription);
    TextView avlQtytxt = (TextView) v.findViewById(R.id.tv_avail_quantitiy);
    TextView priceTxt = (TextView) v.findViewById(R.id.tv_item_price_txt);
    CommonMethods.setFortRegular(getActivity(), itmCodetxt, itmDestxt, avlQtytxt, priceTxt);
    if (IvendPOSApp.isCustomTextNeeded)
    {
        IvendPOSApp.setCustomLangText("Product_Scan", tvScan);
        IvendPOSApp.setCustomLangText("Product_List", tvList);
        IvendPOSApp.setCustomLangText("Product_ButtonPanel", tvBtnPanel);
        IvendPOSApp.setCustomLangText("ProductInfo_Catalog", tvCatalog);
        IvendPOSApp.setCustomLangText("Product_ItemCode",
                itmCodetxt);
        IvendPOSApp.setCustomLangText("Product_Description",
                itmDestxt);
        IvendPOSApp.setCustomLangText("Product_AvailableQty",
                avlQtytxt);
        IvendPOSApp.setCustomLangText("Product_Price", priceTxt);
    }
}

// Data Population in view
private void setFragmentData()
{
    // Called from onPageScrolled on every scroll frame. It fills the details for invProduct and
    // sets the +/- buttons from the count already taken for this product in the shared map.
    if (invProduct != null)
    {
        productIdTxtView.setText(invProduct.getId());
        productDes.setText(invProduct.getDescription());
        availQty = invProduct.getAvailableQuantity();
        // A nonzero quantity is shown with its double formatting, for example 5.0 as "5.0", while
        // zero is shown as "0".
        if (availQty != 0)
        {
            productAvalQty.setText(String.valueOf(availQty));
        } else
        {
            productAvalQty.setText("0");
        }
        // The taken-count map holds numeric values keyed by product key; the value is cut to an
        // int for display, so 3.0 shows as "3".
        if (IvendPOSApp.getSingletonObject().getItemTakenHashMap() != null
                && IvendPOSApp.getSingletonObject().getItemTakenHashMap()
                .size() > 0)
        {
            if (IvendPOSApp.getSingletonObject().getItemTakenHashMap()
                    .get(invProduct.getProductKey()) != null)
            {
                int size;
                size = IvendPOSApp.getSingletonObject().getItemTakenHashMap()
                        .get(invProduct.getProductKey()).intValue();
                productQty.setText(size + "");
                setEnableDisableView(imgDecrease, true, R.drawable.zy_minus_icon);
            } else
            {
                productQty.setText("0");
                setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon_sel);
            }
        } else
        {
            productQty.setText("0");
            setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon_sel);
        }

        // The button rules below read the count back from the text just written rather than from
        // the map.
        double selQTy = Double.parseDouble(productQty.getText().toString());
        if (selQTy == 0)
        {
            setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon_sel);
            if (trxType.equals("Sale"))
            {
                // With a count of 0 in Sale, a stocked product with available quantity 0 and
                // negative inventory off gets a disabled +. Non-stock products (IsNonStock 1) and
                // other transaction types always get an enabled +.
                if (availQty == 0 && invProduct.getIsNonStock() != 1 && !allowNegativeInventory)
                {
                    setEnableDisableView(imgIncrease, false, R.drawable.zy_add_icon_sel);
                } else
                {
                    setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);
                }
            } else
            {
                setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);
            }
        } else
        {
            if (trxType.equals("Sale"))
            {
                setEnableDisableView(imgDecrease, true, R.drawable.zy_minus_icon);
                // In Sale with a nonzero count, + is disabled only when the count equals the
                // available quantity exactly, for example 4 of 4, for stocked products without
                // negative inventory.
                if (selQTy == availQty && invProduct.getIsNonStock() != 1 && !allowNegativeInventory)
                {
                    setEnableDisableView(imgIncrease, false, R.drawable.zy_add_icon_sel);
                } else
                {
                    setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);
                }
            } else
            {
                setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);
            }
        }

        Double.parseDouble(productQty.getText().toString()
                .trim());
        // Price is shown with the currency symbol read in onCreate and CommonMethods' double
        // format.
        priceTxt.setText(currencySymbol
                + CommonMethods.getDoubleFormat(invProduct.getPrice()));
    }
}

// Click on increase
private void onIncreaseBtnClick()
{
    int currentQty;
    TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject()
            .getTrxTransaction();
    // A Layby needs a plan before items can be added. Without one only an alert is shown and the
    // count and item map stay unchanged.
    if (trxType.equalsIgnoreCase("Layby") && trxTransaction != null
            && trxTransaction.getLaybyPlan() == null)
    {
        showAlert("SaleEdit_LayawayPlanRequired",
                R.string.SaleEdit_LayawayPlanRequired);
    } else
    {
        currentQty = Integer.parseInt(productQty.getText().toString().trim());
        // Going from 0 to 1 is always allowed here, even when availQty is 0. The check after
        // saveData then disables + for Sale if the limit is reached.
        if (currentQty == 0)
        {
            productQty.setText(++currentQty + "");
            setEnableDisableView(imgDecrease, true, R.drawable.zy_minus_icon);
        } else
        {
            // With a count above 0 in Sale, a stocked product with available quantity 0 and
            // negative inventory off keeps its count and only has + disabled.
            if ((availQty == 0)
                    && (trxType.equalsIgnoreCase("Sale") && (invProduct.getIsNonStock() != 1) && !allowNegativeInventory))
            {
                setEnableDisableView(imgIncrease, false, R.drawable.zy_add_icon_sel);
            } else
            {
                productQty.setText(++currentQty + "");
            }
        }
        // saveData runs even when the count was not raised, so the item map is rewritten with the
        // unchanged count. Example: availQty 2 and count 1 in Sale become 2, saveData(2, true)
        // runs, and since 2 >= 2 the + button is disabled.
        saveData(Integer.parseInt(productQty.getText().toString().trim()), true);
        // Once the count reaches the available quantity, + is disabled as in setFragmentData.
        if (trxType.equalsIgnoreCase("Sale") && (Integer.parseInt(productQty.getText().toString().trim()) >= availQty)
                && (invProduct.getIsNonStock() != 1) && !allowNegativeInventory)
        {
            setEnableDisableView(imgIncrease, false, R.drawable.zy_add_icon_sel);
        }
    }
}

// ON Decrease button click
private void onDecreaseBtnClick()
{
    // The decrement works on the displayed count. saveData may still rewrite the text, for example
    // resetting it to 0 when the product is not yet a line.
    int currentQty = Integer.parseInt(productQty.getText().toString().trim());
    if (currentQty == 0)
    {
        // At 0 the count stays 0 and - is disabled, yet saveData(0, false) below still runs.
        productQty.setText(currentQty + "");
        setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon_sel);
    } else
    {
        // Leaving the available-quantity limit, for example 3 of 3 down to 2, re-enables + that
        // the increase handler disabled at the limit.
        if (availQty == currentQty)
        {
            productQty.setText(--currentQty + "");
            setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);
        } else
        {
            productQty.setText(--currentQty + "");
            if (!imgIncrease.isEnabled())
            {
                setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);
            }
        }
    }
    // isAddQty false makes saveTrxData remove or reduce a line instead of adding.
    saveData(Integer.parseInt(productQty.getText().toString().trim()), false);
}

/**
 * Each enabled or disabled state is paired with its own icon (the _sel variants mark disabled),
 * and the background is forced transparent on every call.
 */
private void setEnableDisableView(ImageButton view, boolean setEnabled, int resId)
{
    view.setEnabled(setEnabled);
    view.setImageResource(resId);
    view.setBackgroundColor(getResources().getColor(R.color.transparent));
}

// Save the quantity change into the transaction item details
private void saveData(int noOfItems, boolean isAddQty)
{
    // Two paths. When the product already has a line, only Layby or tracked additions can be sent
    // to item edit. When it has no line, the fast-scanning flag and per-line rules decide whether
    // the quantity is saved directly, a dialog is shown, or item edit opens with the count reset
    // to 0.
    LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
            .getSingletonObject().getItemDetails();
    if (itemDetails != null && itemDetails.size() > 0)
    {
        // Presence is checked by the bare product key only. Extra lines stored under "key-N" by
        // addNewItem are not checked here.
        if (itemDetails.containsKey(invProduct.getProductKey()))
        {
            // Layby additions to an existing line are not saved; the count is stepped back by one
            // and item edit opens for the product.
            if (trxType.equalsIgnoreCase("Layby") && isAddQty)
            {
                int currentQty = Integer.parseInt(productQty.getText().toString().trim());
                productQty.setText((--currentQty) + "");
                invokeItemEditScreen(invProduct.getProductKey());
            } else
            {
                if (trxType.equalsIgnoreCase("Sale")|| trxType.equalsIgnoreCase("Refund"))
                {
                    // In Sale or Refund, adding more of a serial- or batch-tracked product is
                    // saved directly only in fast-scanning add mode. Otherwise the count is
                    // stepped back and item edit opens, so the serial or batch can be entered.
                    if ((invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) && isAddQty)
                    {
                        if (CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType))
                        {
                            saveTrxData(noOfItems, isAddQty);
                        } else
                        {
                            int currentQty = Integer.parseInt(productQty.getText().toString().trim());
                            productQty.setText((--currentQty) + "");
                            invokeItemEditScreen(invProduct.getProductKey());
                        }
                    } else
                    {
                        saveTrxData(noOfItems, isAddQty);
                    }
                } else
                {
                    saveTrxData(noOfItems, isAddQty);
                }
            }
        } else
        {
            // The flag decides the path for a product not yet in the map: 0 runs the line checks
            // below, 2 sends the user to item edit, and any other value shows a quantity-required
            // alert. Each refusal resets the displayed count to "0".
            int fastScanningTransFlag = CommonMethods.isAllowedFastScanningTransaction(getActivity(), trxType, invProduct.getProductKey());
            if (fastScanningTransFlag == 0)
            {
                InvProductDBHelper productDBHelper = new InvProductDBHelper();
                productDBHelper.open();
                boolean isSalesPersonWarnMsgPerTrxItem = productDBHelper.isSalesPersonWarnMsgPerTrxItem();
                boolean isSalesPersonMandatoryPerTrxItem = productDBHelper.isSalesPersonMandatoryPerTrxItem();
                productDBHelper.close();
                PhTransactionValidation obj2 = new PhTransactionValidation(getActivity(), null);
                AddProductTransactionDBHelper addTrxDBHelper = new AddProductTransactionDBHelper();
                addTrxDBHelper.open();
                ArrayList<AttributeList> attributeArray = addTrxDBHelper.getLineAttributeList(trxType);
                addTrxDBHelper.close();
                String[] errorArray = obj2.getLineAttributeValidation(attributeArray, trxType);
                LbrUser selectedSalesPerson = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
                // The checks run in order and the first hit wins: line attribute errors (a
                // non-empty first entry), a mandatory salesperson with none chosen, tracked
                // products, then the salesperson warning. Only when none applies is the line
                // saved.
                if (!errorArray[0].equals(""))
                {
                    productQty.setText("0");
                    invokeItemEditScreen(invProduct.getProductKey());
                } else if (isSalesPersonMandatoryPerTrxItem && selectedSalesPerson == null)
                {
                    productQty.setText("0");
                    invokeItemEditScreen(invProduct.getProductKey());
                } else if (invProduct.getIsBatchTracked() == 1 || (invProduct.getIsSerialTracked() == 1 && !CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType)))
                {
                    productQty.setText("0");
                    invokeItemEditScreen(invProduct.getProductKey());
                } else if (isSalesPersonWarnMsgPerTrxItem && selectedSalesPerson == null)
                {
                    // The save is deferred. The dialog stores these arguments, and its OK button
                    // resumes saveTrxData with them.
                    showNoSalesPersonSelDialog(invProduct.getProductKey(), noOfItems, isAddQty);
                } else
                {
                    saveTrxData(noOfItems, isAddQty);
                }
            } else if (fastScanningTransFlag == 2)
            {
                productQty.setText("0");
                invokeItemEditScreen(invProduct.getProductKey());
            } else
            {
                productQty.setText("0");
                showAlert(R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt",
                        R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired",
                        null);
            }
        }
    } else
    {
        // The map is empty or missing, so this is the first line of the transaction; the same
        // checks as the branch above run.
        int fastScanningTransFlag = CommonMethods.isAllowedFastScanningTransaction(getActivity(), trxType, invProduct.getProductKey());
        if (fastScanningTransFlag == 0)
        {
            InvProductDBHelper productDBHelper = new InvProductDBHelper();
            productDBHelper.open();
            boolean isSalesPersonWarnMsgPerTrxItem = productDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean isSalesPersonMandatoryPerTrxItem = productDBHelper.isSalesPersonMandatoryPerTrxItem();
            productDBHelper.close();
            PhTransactionValidation obj2 = new PhTransactionValidation(getActivity(), null);
            AddProductTransactionDBHelper addTrxDBHelper = new AddProductTransactionDBHelper();
            addTrxDBHelper.open();
            ArrayList<AttributeList> attributeArray = addTrxDBHelper.getLineAttributeList(trxType);
            addTrxDBHelper.close();
            String[] errorArray = obj2.getLineAttributeValidation(attributeArray, trxType);
            LbrUser selectedSalesPerson = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            if (!errorArray[0].equals(""))
            {
                productQty.setText("0");
                invokeItemEditScreen(invProduct.getProductKey());
            } else if (isSalesPersonMandatoryPerTrxItem && selectedSalesPerson == null)
            {
                productQty.setText("0");
                invokeItemEditScreen(invProduct.getProductKey());
            } else if ((invProduct.getIsBatchTracked() == 1 || invProduct.getIsSerialTracked() == 1) && !CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType))
            {
                productQty.setText("0");
                invokeItemEditScreen(invProduct.getProductKey());
            } else if (isSalesPersonWarnMsgPerTrxItem && selectedSalesPerson == null)
            {
                showNoSalesPersonSelDialog(invProduct.getProductKey(), noOfItems, isAddQty);
            } else
            {
                saveTrxData(noOfItems, isAddQty);
            }
        } else if (fastScanningTransFlag == 2)
        {
            productQty.setText("0");
            invokeItemEditScreen(invProduct.getProductKey());
        } else
        {
            productQty.setText("0");
            showAlert(R.string.Alert_Dialog_Title_Txt,
                    "Alert_Dialog_Title_Txt",
                    R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired",
                    null);
        }
    }
}

private void saveTrxData(int noOfItems, boolean isAddQty)
{
    LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
            .getSingletonObject().getItemDetails();
    // A fresh map is used when none exists yet; it is stored on the singleton by whichever add or
    // remove helper runs.
    if (itemDetails == null)
    {
        itemDetails = new LinkedHashMap<>();
    }
    if (isAddQty)
    {
        // Products with an inventory UOM key or a UOM group get a separate new line of quantity 1
        // on every +. Plain products keep one line whose quantity is recalculated, for example
        // count 3 gives recalculateAddedItem(3).
        if (invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase("") && isAddQty)
        {
            addNewItem(1, itemDetails);
        } else if (invProduct != null && invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("") && isAddQty)
        {
            addNewItem(1, itemDetails);
        } else
        {
            if (itemDetails.containsKey(invProduct.getProductKey()))
            {
                recalculateAddedItem(noOfItems, itemDetails);
            } else
            {
                addNewItem(noOfItems, itemDetails);
            }
        }
    } else
    {
        // Layby always removes the most recently added line for the product, whatever the count.
        if (trxType.equalsIgnoreCase("Layby"))
        {
            removeItem(itemDetails, invProduct.getProductKey());
        } else
        {
            if (trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Refund"))
            {
                // Tracked and UOM products are stored as one line per unit, so a - removes the
                // last such line. A plain product's line is recalculated to the new count, or
                // removed under its bare key when the count reaches 0.
                if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1)
                {
                    removeItem(itemDetails, invProduct.getProductKey());
                } else
                {
                    if (invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase(""))
                    {
                        removeItem(itemDetails, invProduct.getProductKey());
                    } else if (invProduct != null && invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals(""))
                    {
                        removeItem(itemDetails, invProduct.getProductKey());
                    } else
                    {
                        if (noOfItems != 0)
                        {
                            recalculateAddedItem(noOfItems, itemDetails);
                        } else
                        {
                            itemDetails.remove(invProduct.getProductKey());
                            IvendPOSApp.getSingletonObject().setItemDetails(itemDetails);
                        }
                    }
                }
            } else
            {
                if (invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase(""))
                {
                    removeItem(itemDetails, invProduct.getProductKey());
                } else if (invProduct != null && invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals(""))
                {
                    removeItem(itemDetails, invProduct.getProductKey());
                } else
                {
                    if (noOfItems != 0)
                    {
                        recalculateAddedItem(noOfItems, itemDetails);
                    } else
                    {
                        itemDetails.remove(invProduct.getProductKey());
                        IvendPOSApp.getSingletonObject().setItemDetails(itemDetails);
                    }
                }
            }
        }
    }
    // Called after every add and remove path so whatever it derives from the item map follows the
    // change.
    CommonMethods.setQuantityArray();
    // On tablets the details fragment tagged "ProductDetailsFragment" shares the screen, and its
    // sale list is invalidated so the change shows at once.
    if (CommonMethods.isTablet(getActivity()))
    {
        final FragmentManager manager = getActivity().getFragmentManager();
        if (manager != null)
        {
            ((PurchaseProductDetailsScreen) manager.findFragmentByTag("ProductDetailsFragment")).invalidateSaleListView();
        }
    }
}

// Recalculate price and discounts of an item already in the list
private void recalculateAddedItem(double totalQty, LinkedHashMap<String, AddProductItemData> productItemHashMap)
{
    // Reprices an existing line for a new count, keeping its UOM and any manual discount, then
    // lets ItemEditDiscountTaxCalculation finish the totals before storing it back under the same
    // key.
    AddProductItemData prodData = productItemHashMap.get(invProduct.getProductKey());
    InvUOM invUOM = prodData.getInvUOM();
    // Also overwrites the fragment's invUOM field; addNewItem clears it before its own lookup.
    this.invUOM = invUOM;
    // totalQty is the displayed count; with a UOM it is scaled by the base quantity. Example: base
    // quantity 12 and count 2 give totalQuantity 24 and uomQuantity 12. Without a UOM, uomQuantity
    // stays 0.
    double totalQuantity = totalQty;
    double uomQuantity = 0;
    if (this.invUOM != null)
    {
        totalQuantity = this.invUOM.getBaseQuantity() * totalQty;
        uomQuantity = this.invUOM.getBaseQuantity();
    }
    double price = 0;
    if (this.invUOM != null)
    {
        // Price lookups receive the unscaled count, while the subtotal below uses the scaled
        // totalQuantity.
        price = getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), this.invUOM, totalQty);
    } else
    {
        price = getPriceForItem(invProduct.getProductKey(), totalQty);
    }

    ItemEditDBHelper obj = new ItemEditDBHelper();
    obj.open();
    double invDiscountPercentage = 0.0;
    if (this.invUOM != null)
    {
        invDiscountPercentage = obj.getItemDiscountForNavisionERP(this.invUOM, invProduct.getProductKey(), totalQty);
    } else
    {
        invDiscountPercentage = obj.getItemDiscountForNavisionERP(null, invProduct.getProductKey(), totalQty);
    }
    obj.close();

    // A nonzero percentage replaces the system discount. The percentage value, not an amount, is
    // also stored as the sale discount amount. A zero result leaves the earlier system discount
    // fields as they were.
    if (invDiscountPercentage != 0)
    {
        prodData.setSystemDiscountType("Percent");
        prodData.setSystemDiscountPercent(invDiscountPercentage);
        prodData.setSaleDiscountAmount(invDiscountPercentage);
    }
    prodData.setProductPrice(price);
    prodData.setTotalQuantity(totalQuantity);
    prodData.setUomQuantity(uomQuantity);

    double amount = 0.0;
    double discountAmount = 0.0;
    // Example: price 10 and totalQuantity 3 give a subtotal of 30.
    amount = price * totalQuantity;
    prodData.setItemSubTotal(amount);
    // A manual discount is kept and the system discount is added to it. Example: manual 2, 10% of
    // 30 = 3, total discount 5.
    if (prodData.getItemManualDiscountAmt() != 0)
    {
        if(invDiscountPercentage!=0){
            discountAmount = (amount * invDiscountPercentage / 100);
            prodData.setSystemDiscountAmt(discountAmount);
        }
        prodData.setTotalDiscountAmt(prodData.getItemManualDiscountAmt()
                +discountAmount);
    } else
    {
        prodData.setItemManualDiscountPercent(0.0);
        prodData.setItemManualDiscountAmt(0.0);
        if(invDiscountPercentage!=0){
            // Without a manual discount, the manual fields are zeroed and the whole discount is
            // the system percentage of the subtotal, for example 10% of 30 = 3. A zero
            // totalQuantity leaves it at 0.
            if (totalQuantity != 0)
            {
                discountAmount = amount;
            }
            discountAmount = (discountAmount * invDiscountPercentage / 100);
            prodData.setSystemDiscountAmt(discountAmount);
        }
        prodData.setTotalDiscountAmt(discountAmount);
    }
    // The calculation helper returns the line that is stored; the fields set above are its input.
    prodData = new ItemEditDiscountTaxCalculation(getActivity())
            .getTotalItemEdit(prodData, trxType);
    productItemHashMap.put(invProduct.getProductKey(), prodData);
    IvendPOSApp.getSingletonObject().setItemDetails(productItemHashMap);
}

// add new item with price and details
private void addNewItem(double totalQty, LinkedHashMap<String, AddProductItemData> productItemHashMap)
{
    // Builds and stores a new line: tax code, UOM, price, discount, location and fulfillment plan.
    // A price above an open-price maximum shows a dialog and stores nothing.
    AddProductItemData dataNew = new AddProductItemData();
    // Gift certificates skip the tax code lookup, so taxCodeData keeps its current value for them.
    if (!trxType.equalsIgnoreCase("Gift Certificate"))
    {
        TaxCodeCalLogicDBHelper logicDBAdapter = new TaxCodeCalLogicDBHelper();
        logicDBAdapter.open();
        taxCodeData = logicDBAdapter.switchDefaultTaxCalculation(
                invProduct.getProductKey(),
                IvendPOSApp.getSingletonObject().getCustomerKey());
        logicDBAdapter.close();
    }
    String originaltaxkey = "";
    // Cleared first so a UOM left by an earlier call cannot leak into a plain product. getBaseUOM
    // also writes this field while returning the same value.
    invUOM = null;
    if (invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase(""))
    {
        // With an inventory UOM key, the base UOM is looked up for that key inside the product's
        // group; with only a group, null is passed as the key.
        invUOM = getBaseUOM(invProduct.getUOMGroupKey(), invProduct.getInventoryUOMKey());
    } else if (invProduct != null && invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals(""))
    {
        invUOM = getBaseUOM(invProduct.getUOMGroupKey(), null);
    }
    double totalQuantity = totalQty;
    double uomQuantity = 0;
    if (invUOM != null)
    {
        totalQuantity = invUOM.getBaseQuantity() * totalQty;
        uomQuantity = invUOM.getBaseQuantity();
    }
    double price = 0;
    if (invUOM != null)
    {
        price = getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), invUOM, totalQty);
    } else
    {
        price = getPriceForItem(invProduct.getProductKey(), totalQty);
    }

    ItemEditDBHelper obj = new ItemEditDBHelper();
    obj.open();
    double invDiscountPercentage = 0.0;
    if (invUOM != null)
    {
        invDiscountPercentage = obj.getItemDiscountForNavisionERP(invUOM, invProduct.getProductKey(), totalQty);
    } else
    {
        invDiscountPercentage = obj.getItemDiscountForNavisionERP(null, invProduct.getProductKey(), totalQty);
    }
    // The fulfillment plan is resolved while the item-edit helper is still open; the plan key is
    // stored on the line only when a plan is found.
    FulfillmentPlan fulfillPlan = BaseFulfillmentPlan.getFulfillmentPlan(trxType, invProduct);
    obj.close();

    if (invDiscountPercentage != 0)
    {
        dataNew.setSystemDiscountType("Percent");
        dataNew.setSystemDiscountPercent(invDiscountPercentage);
        dataNew.setSaleDiscountAmount(invDiscountPercentage);
    }
    // Warehouse location for sale, refund and layby transactions
    InvLocationModel invLoc = null;
    // A warehouse location is attached only for Sale, Refund and Layby, and only when both the
    // enterprise setting and the current warehouse enable locations. An empty or null location key
    // leaves it null.
    if (trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Refund")
            || trxType.equalsIgnoreCase("Layby"))
    {
        InvProductDBHelper dbHelper = new InvProductDBHelper();
        dbHelper.open();
        boolean enterPrvcyComboflag = dbHelper.isLocationEnabledcfgEnterprise();
        String warehouseKey = dbHelper.getWarehouseKey();
        boolean flag = dbHelper.isLocationEnabledWarehouse(warehouseKey);
        if (enterPrvcyComboflag && flag)
        {
            boolean isDefaultSelected = dbHelper.isUseDefaultLocationWarehouse(warehouseKey);
            String locationKey = dbHelper.getLocationKeyWarehouse(trxType, warehouseKey,
                    isDefaultSelected);
            if (locationKey != null && !locationKey.equalsIgnoreCase(""))
            {
                invLoc = dbHelper.getInvLocationByKey(locationKey);
            }
        }
        dbHelper.close();
    }
    // An open-price product with a nonzero maximum cannot be added above it. Example: maximum 50
    // and looked-up price 60 show the dialog, reset the count to 0 and store no line. OK then
    // opens item edit via onDialogOkClick.
    if (invProduct.getIsOpenPrice() == 1 && invProduct.getMaximumOpenPrice() != 0 && (price > invProduct.getMaximumOpenPrice()))
    {
        String dialogMessage = null;
        if (IvendPOSApp.isCustomTextNeeded)
        {
            if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null)
                dialogMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
            else
                dialogMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
        } else
        {
            dialogMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
        }
        productQty.setText("0");
        whichAlertDialog = "MaximumOpenPriceDialog";
        customDialogClass = new CustomDialogClass(getActivity(), this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
        customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
        customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
        customDialogClass.setDialogMessage(dialogMessage);
    } else
    {
        double originaltaxRate = 0;
        double originalobjectTaxAmt = 0;

        // A transaction is assumed to exist on the singleton here.
        boolean isTaxFree = IvendPOSApp.getSingletonObject().getTrxTransaction().isTaxFree();

        if (isTaxFree)
        {
            // For tax-free transactions the original key, rate and tax amount are saved on the
            // line before the tax code is dropped, so the line carries no tax code but keeps a
            // record.
            if (taxCodeData != null)
            {
                originaltaxkey = taxCodeData.getTaxCodeKey();
                originaltaxRate = taxCodeData.getTaxRate();

                // Original tax is computed only when price, rate and quantity are all nonzero.
                // Example: 20 × 2 at 5% = 2.
                if (price != 0 && taxCodeData.getTaxRate() != 0&&totalQuantity != 0)
                {
                    originalobjectTaxAmt = ((price * totalQuantity) * taxCodeData.getTaxRate() / 100);
                }
                // The net price must be computed before taxCodeData is nulled on the next line,
                // because getTaxInclusiveProductPrice reads that field.
                if (invProduct.getIsInclusiveTaxed() == 1)
                {
                    price = getTaxInclusiveProductPrice(price);
                }
                taxCodeData = null;
            }
        }
        dataNew.setId(invProduct.getId());
        dataNew.setProductKey(invProduct.getProductKey());
        dataNew.setProductPrice(price);
        dataNew.setDescription(invProduct.getDescription());
        dataNew.setInvProductData(invProduct);
        dataNew.setDisAllowed(false);
        dataNew.setDisInPercent(false);
        dataNew.setTotalQuantity(totalQuantity);
        dataNew.setUomQuantity(uomQuantity);
        if (invUOM != null)
            dataNew.setInvUOM(invUOM);
        else
            dataNew.setInvUOM(null);

        double amount = 0.0;

        amount = price * totalQuantity;
        dataNew.setItemSubTotal(amount);
        dataNew.setItemManualDiscountPercent(0.0);
        dataNew.setItemManualDiscountAmt(0.0);

        // Total discount is set only for a nonzero percentage; otherwise the field keeps the value
        // a new AddProductItemData starts with.
        if(invDiscountPercentage!=0)
            dataNew.setTotalDiscountAmt(amount * invDiscountPercentage / 100);

        LbrUser lbrUser = null;
        // The transaction's salesperson, if any, is copied onto each new line.
        if (IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData() != null)
        {
            lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            dataNew.setLbrUser(lbrUser);
        }

        if (taxCodeData != null)
        {
            dataNew.setTaxCodeData(taxCodeData);
            // For tax-inclusive products the tax is computed on the net price while the stored
            // price stays gross. Example: price 110 at 10% gives net 100, so 2 units carry tax 20.
            double taxAmount = getTaxData(taxCodeData, invProduct.getIsInclusiveTaxed() == 1 ? getTaxInclusiveProductPrice(price) : price, totalQuantity);
            dataNew.setItemTaxAmount(taxAmount);
        } else
        {
            dataNew.setItemTaxAmount(0.0);
            // A tax-free line is flagged as tax-free and as a tax override, keeping the original
            // values saved above.
            if (isTaxFree)
            {
                dataNew.setIsItemTaxFree(true);
                dataNew.setOriginalTaxCodeKey(originaltaxkey);
                dataNew.setOriginalTax(originalobjectTaxAmt);
                dataNew.setOriginalTaxRate(originaltaxRate);
                dataNew.setIsTaxOverride(true);
            }
        }
        dataNew.setInvLocationModel(invLoc);
        if (fulfillPlan != null)
            dataNew.setFulfillmentPlanKey(fulfillPlan.getFulfillmentPlanKey());
        dataNew.setProductImageString(CommonMethods.getProductImageString(invProduct.getProductKey()));
        // A fresh random UUID identifies each line, even when several lines share a product key.
        dataNew.setTransactionItemKey(UUID.randomUUID().toString());
        dataNew = new ItemEditDiscountTaxCalculation(getActivity())
                .getTotalItemEdit(dataNew, trxType);

        // A second line for the same product gets a suffixed key from the shared counter. Example:
        // "P1" exists and the counter is 4, so the line goes under "P1-4" and the counter becomes
        // 5.
        if (productItemHashMap.containsKey(invProduct.getProductKey()))
        {
            int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
            productItemHashMap.put(invProduct.getProductKey() + "-" + itemIdNum, dataNew);
            IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum + 1);
        } else
        {
            productItemHashMap.put(invProduct.getProductKey(), dataNew);
        }
        // The map is stored back on the singleton, which makes the line visible to the rest of the
        // transaction.
        IvendPOSApp.getSingletonObject().setItemDetails(productItemHashMap);
    }
}

/**
 * Removes tax from a tax-inclusive price using taxCodeData. Example: 115 at 15% gives 115 / 1.15 =
 * 100. It returns 0 when the product is not tax-inclusive or the price is 0, so callers use it
 * only on tax-inclusive paths.
 */
private double getTaxInclusiveProductPrice(double price)
{
    //------  Calculation for Tax Inclusive product-----------------------------//
    double taxInclusiveProductPrice = 0;
    if (invProduct.getIsInclusiveTaxed() == 1 && price != 0)
    {
        taxInclusiveProductPrice = price;
        // With no tax code or a zero rate, the price is returned unchanged.
        if (taxCodeData != null && taxCodeData.getTaxRate() != 0)
        {
            double taxCalRate = taxCodeData.getTaxRate() / 100 + 1;
            taxInclusiveProductPrice = price / taxCalRate;
        }
    }
    return taxInclusiveProductPrice;
}

private void removeItem(LinkedHashMap<String, AddProductItemData> productItemHashMap, String productKey)
{
    // Keys are matched through each line's product data, so suffixed keys such as "P1-4" count for
    // product "P1". The comparison ignores case.
    ArrayList<String> saleList1 = new ArrayList<String>(productItemHashMap.keySet());
    ArrayList<String> saleList = new ArrayList<String>();
    if (saleList1.size() > 0)
    {
        for (int i = 0; i < saleList1.size(); i++)
        {
            AddProductItemData prodDATA = productItemHashMap.get(saleList1.get(i));
            if (prodDATA.getInvProductData().getProductKey().equalsIgnoreCase(productKey))
            {
                saleList.add(saleList1.get(i));
            }
        }
    }
    // The LinkedHashMap keeps insertion order, so the last match is the newest line. Example: keys
    // P1, P2, P1-3 with product P1 lose P1-3. With no match, nothing changes and the map is not
    // stored again.
    if (saleList.size() > 0)
    {
        productItemHashMap.remove(saleList.get(saleList.size() - 1));
        IvendPOSApp.getSingletonObject().setItemDetails(productItemHashMap);
    }
}

private void showNoSalesPersonSelDialog(String productKey, int totalQty, boolean isAddNum)
{
    String alertDialogTitle = null;
    String alertDialogMessage = null;
    String alertDialogOkCaption = null;
    String alertDialogCancelCaption = null;
    if (IvendPOSApp.isCustomTextNeeded)
    {
        alertDialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", getActivity(), R.string.Alert_Dialog_Title_Txt);
        alertDialogMessage = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg", getActivity(), R.string.ItemEdit_NoSalesPersonSelMsg);
        alertDialogOkCaption = IvendPOSApp.getCustomLangText("Common_Continue", getActivity(), R.string.Common_Continue);
        alertDialogCancelCaption = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit", getActivity(), R.string.ItemEdit_ItemEdit);
    } else
    {
        alertDialogTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
        alertDialogMessage = getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
        alertDialogOkCaption = getResources().getString(R.string.Common_Continue);
        alertDialogCancelCaption = getResources().getString(R.string.ItemEdit_ItemEdit);
    }
    whichAlertDialog = "showNoSalesPersonSelDialog";
    // The deferred save's arguments are stashed here. OK (Continue) resumes the save, and Cancel
    // (Item Edit) resets the count and opens item edit.
    productKeyDialog = productKey;
    totalQtyDialog = totalQty;
    isFromIncrease = isAddNum;
    customDialogClass = new CustomDialogClass(getActivity(), this);
    customDialogClass.show();
    customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
    customDialogClass.getUserInputEditText().setVisibility(View.GONE);
    customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
    customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
    customDialogClass.setOkButtonText(alertDialogOkCaption);
    customDialogClass.setCancelButtonText(alertDialogCancelCaption);
    customDialogClass.setDialogTitle(alertDialogTitle);
    customDialogClass.setDialogMessage(alertDialogMessage);
}

@Override
public void onDialogCancelClick()
{
    whichAlertDialog = null;
    productQty.setText("0");
    // Cancel always uses productKeyDialog. That key is only assigned by the salesperson dialog,
    // whose cancel button is the only one shown.
    invokeItemEditScreen(productKeyDialog);
}

@Override
public void onDialogOkClick()
{
    // The salesperson warning resumes the deferred save with its stashed count and direction. Any
    // other dialog, in practice the maximum open-price alert, opens item edit for the current
    // product.
    if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog"))
    {
        whichAlertDialog = null;
        saveTrxData(totalQtyDialog, isFromIncrease);
    } else
    {
        whichAlertDialog = null;
        invokeItemEditScreen(invProduct.getProductKey());
    }
}

private void invokeItemEditScreen(String productKey)
{
    // The false flag goes to the host with the key; its meaning is defined by the host's
    // implementation.
    if (addPrdListener != null)
        addPrdListener.onProductListItemClick(productKey,false);
}

private double getPriceForItem(String productKey, double quantity)
{
    double price = 0.0;
    // Zero-value products are priced 0 without a database lookup.
    if (invProduct.getIsZeroValue() == 1)
    {
        price = 0.0;
    } else
    {
        ItemEditDBHelper helper = new ItemEditDBHelper();
        helper.open();
        price = helper.getPriceForItem(productKey, quantity);
        helper.close();
    }
    return price;
}

/**
 * Searches for a UOM price in steps, and any zero result counts as not found. First the price for
 * the line's alternate UOM is tried; the branches below cover the fallbacks.
 */
private double getPriceForUOMProduct(String productKey, String baseItemUOMKey, String UOMGrpKey, InvUOM invUOM, double quantity)
{
    double price = 0.0;
    if (invProduct.getIsZeroValue() == 1)
    {
        price = 0.0;
    } else
    {
        ItemEditDBHelper helper = new ItemEditDBHelper();
        helper.open();
        price = helper.getPriceForUOMProduct(productKey, UOMGrpKey, invUOM.getAlternateUOMKey(), quantity);
        if (price == 0)
        {
            if (baseItemUOMKey != null && !baseItemUOMKey.equalsIgnoreCase(""))
            {
                // When the alternate UOM is the product's inventory UOM, the plain item price is
                // used. Otherwise the inventory UOM's price is tried, then the item price scaled
                // by the base quantity, for example 2 × 6 = 12.
                if (baseItemUOMKey.equals(invUOM.getAlternateUOMKey()))
                {
                    price = helper.getPriceForItem(productKey, quantity);
                } else
                {
                    price = helper.getPriceForUOMProduct(productKey, UOMGrpKey, baseItemUOMKey, quantity);
                    if (price == 0)
                    {
                        price = helper.getPriceForItem(productKey, quantity) * invUOM.getBaseQuantity();
                    }
                }
            } else
            {
                // Without an inventory UOM key, the base UOM is used. If the alternate UOM is the
                // base, the price is the item price times the base quantity; otherwise the base
                // UOM's price is tried first, with the same scaled fallback.
                if (invUOM.getAlternateUOMKey().equals(invUOM.getBaseUOMKey()))
                {
                    price = helper.getPriceForItem(productKey, quantity) * invUOM.getBaseQuantity();
                } else
                {
                    price = helper.getPriceForUOMProduct(productKey, UOMGrpKey, invUOM.getBaseUOMKey(), quantity);
                    if (price == 0)
                    {
                        price = helper.getPriceForItem(productKey, quantity) * invUOM.getBaseQuantity();
                    }
                }
            }
        }
        helper.close();
    }
    return price;
}

/**
 * Tax is price × quantity × rate / 100; for example 100 × 2 × 10 / 100 = 20. A null tax code gives
 * 0.
 */
private double getTaxData(TaxCode taxCodeData, double price, double qty)
{
    double taxAmount = 0;
    if (taxCodeData != null)
    {
        taxAmount = (price * qty * taxCodeData.getTaxRate()) / 100;
    }
    return taxAmount;
}

private InvUOM getBaseUOM(String UOMGroupKey, String baseItemUOMKey)
{
    ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
    itemEditDBHelper.open();
    // This assigns the shared invUOM field as well as returning it, so callers and the field
    // always agree after the call.
    invUOM = itemEditDBHelper.getBaseUOMDetails(UOMGroupKey, baseItemUOMKey);
    itemEditDBHelper.close();
    return invUOM;
}

/**
 * Refreshes the displayed count from the taken-count map, for example 2.0 shown as "2". Values are
 * cast to Double here, and invProduct must already be set.
 */
public void updateQty()
{
    HashMap itemHashMap = IvendPOSApp
            .getSingletonObject().getItemTakenHashMap();
    if (itemHashMap != null)
    {
        if (itemHashMap.containsKey(invProduct.getProductKey()))
        {
            productQty.setText(((Double) itemHashMap.get(invProduct.getProductKey())).intValue() + "");
        } else
        {
            productQty.setText("0");
        }
    } else
    {
        productQty.setText("0");
    }
}

public void notifyListAfterProductGroupOrCategoryFilter()
{
    Mylog.i("ProInfo", "notifyListAfterProductGroupOrCategoryFilter");
    // An empty search term makes the Id pattern "%%", which matches every Id, so only the group
    // and category choices narrow the reload.
    filterSelectionQuery("");
}

private void filterSelectionQuery(String essearchString)
{
    String selection = "Id Like ?";
    String OrderBy = "Id";
    // The term is wrapped in % and bound as an argument to the "Id Like ?" placeholder.
    String[] selArgs =
            {
                    "%" + essearchString + "%"
            };
    filteredList(selection, OrderBy, selArgs);
}

/**
 * Each search starts a new PopulateDataFromDB with its own listener, which passes the result to
 * updateUI.
 */
private void updateOnSearch(String selection, String OrderBy,
                            String[] selArgs)
{
    new PopulateDataFromDB(ProductInformationScreen.this,
            new ResultsListener<ArrayList<InvProduct>>()
            {
                @Override
                public void updateResults(
                        ArrayList<InvProduct> productDetails)
                {
                    updateUI(productDetails);
                }
            }, selection, OrderBy, "0,10000", selArgs, trxType).execute();
}

/**
 * Prefixes the selection with filters from the singleton's group and category choices, joined from
 * their key sets. Group keys filter ProductGroupKey; category choice keys are matched against
 * T1.ProductKey.
 */
public void filteredList(String selection, String orderBy, String[] selArgs)
{
    if (IvendPOSApp.getSingletonObject().getProductGroupChoices() != null
            && IvendPOSApp.getSingletonObject().getProductGroupChoices().size() > 0)
    {
        ArrayList<String> keyList = new ArrayList<String>(IvendPOSApp
                .getSingletonObject().getProductGroupChoices().keySet());
        Mylog.i("ProInfo", "filterProductList");
        String[] grpKey = keyList.toArray(new String[keyList.size()]);
        // Example: groups G1 and G2 give "ProductGroupKey IN('G1','G2')".
        String whereClause = "ProductGroupKey IN(";
        if (grpKey.length != 0)
        {
            for (int i = 0; i < grpKey.length; i++)
            {
                if (i == (grpKey.length - 1))
                {
                    whereClause = whereClause + "'" + grpKey[i] + "')";
                } else
                {
                    whereClause = whereClause + "'" + grpKey[i] + "',";
                }
            }
        }
        if (IvendPOSApp.getSingletonObject().getProductCategoryChoices() != null
                && IvendPOSApp.getSingletonObject()
                .getProductCategoryChoices().size() > 0)
        {
            ArrayList<String> cateList = new ArrayList<String>(IvendPOSApp
                    .getSingletonObject().getProductCategoryChoices()
                    .keySet());
            String[] cateKey = cateList.toArray(new String[cateList.size()]);
            // With categories too, the clause becomes, for example, "ProductGroupKey
            // IN('G1','G2')OR T1.ProductKey In('C1')", and the Id condition is appended after it.
            whereClause = whereClause + "OR T1.ProductKey In(";
            if (cateKey.length != 0)
            {
                for (int i = 0; i < cateKey.length; i++)
                {
                    if (i == (cateKey.length - 1))
                    {
                        whereClause = whereClause + "'" + cateKey[i] + "')";
                    } else
                    {
                        whereClause = whereClause + "'" + cateKey[i] + "',";
                    }
                }
            }
        }
        whereClause = whereClause + " and " + selection;
        Mylog.i("ProInfoCat", "Where Clause=" + whereClause);
        updateOnSearch(whereClause, orderBy, selArgs);
    } else if (IvendPOSApp.getSingletonObject().getProductCategoryChoices() != null
            && IvendPOSApp.getSingletonObject().getProductCategoryChoices()
            .size() > 0)
    {
        ArrayList<String> cateList = new ArrayList<String>(IvendPOSApp
                .getSingletonObject().getProductCategoryChoices()
                .keySet());
        String[] cateKey = cateList.toArray(new String[cateList.size()]);
        // With only categories C1 and C2, the clause is "T1.ProductKey In('C1','C2') and Id Like
        // ?".
        StringBuilder whereClause = new StringBuilder("T1.ProductKey In(");
        if (cateKey.length != 0)
        {
            for (int i = 0; i < cateKey.length; i++)
            {
                if (i == (cateKey.length - 1))
                {
                    whereClause.append("'").append(cateKey[i]).append("')");
                } else
                {
                    whereClause.append("'").append(cateKey[i]).append("',");
                }
            }
        }
        whereClause.append(" and ").append(selection);
        Mylog.i("ProInfoCat", "Where Clause=" + whereClause);
        updateOnSearch(whereClause.toString(), orderBy, selArgs);
    } else
    {
        // With no choices, the plain Id pattern is used.
        updateOnSearch(selection, orderBy, selArgs);
    }
    // The filter button is shown again after every filtered reload.
    ivFilter.setVisibility(View.VISIBLE);
}

// updates view through Adapter
private void updateUI(ArrayList<InvProduct> productArray)
{
    // Rebuilds the pager for a new product list, or clears the details and disables +/- when the
    // list is empty or the host listener is gone. Setting productDetails first matters because the
    // adapter reads it.
    Mylog.e("ProductArray", "ProductArray" + productArray.size());
    productDetails = productArray;
    if (addPrdListener != null)
    {
        PagerContainer mContainer1 = (PagerContainer) viewer.findViewById(R.id.pager_container);
        // The pager is looked up again on each call, and a new adapter replaces the old one, so
        // earlier pages and positions are dropped.
        mPager1 = null;
        mPager1 = (VelocityViewPager) viewer.findViewById(R.id.pager);
        // An empty result clears invProduct, so no later +/- works on a product that is no longer
        // listed.
        if (productArray != null && productArray.size() > 0)
        {
            imgIncrease.setEnabled(true);
            imgDecrease.setEnabled(true);
            mPager1.setVisibility(View.VISIBLE);
            MyPagerAdapter adapter = new MyPagerAdapter();
            mPager1.setAdapter(adapter);
            coverTransformer = new CoverTransformer(0.1f, 0f, 0f, 0f);
            mPager1.setPageTransformer(false, coverTransformer);
            // Lists with more than three products keep three pages on each side; smaller lists
            // keep one.
            if (productArray.size() > 3)
            {
                mPager1.setOffscreenPageLimit(3);
            } else
            {
                mPager1.setOffscreenPageLimit(1);
            }
            // Children are not clipped and the container overlaps pages, so neighbouring covers
            // stay visible beside the centre page.
            mPager1.setClipChildren(false);
            mContainer1.setOverlapEnabled(true);
            // Each call adds the same listener again to the pager it finds.
            mPager1.addOnPageChangeListener(pageChangeListener);
            // onPageSelected is empty, so this call does nothing. invProduct and the detail fields
            // are set only by onPageScrolled.
            pageChangeListener.onPageSelected(mPager1.getCurrentItem());
            // CoverFlow configures the cover-flow appearance on the same pager after the
            // transformer is set.
            new CoverFlow.Builder()
                    .with(mPager1)
                    .scale(0.1f)
                    .pagerMargin(getResources().getDimensionPixelSize(R.dimen.overlap_pager_margin))
                    .spaceSize(0f)
                    .rotationY(55f)
                    .build();
        } else
        {
            invProduct = null;
            imgIncrease.setEnabled(false);
            imgDecrease.setEnabled(false);
            mPager1.setVisibility(View.GONE);
            productIdTxtView.setText("");
            productDes.setText("");
            productAvalQty.setText("0");
            productQty.setText("0");
            priceTxt.setText(currencySymbol
                    + CommonMethods.getDoubleFormat(0.00));
            mPager1 = null;
        }
    } else
    {
        invProduct = null;
        imgIncrease.setEnabled(false);
        imgDecrease.setEnabled(false);
        mPager1.setVisibility(View.GONE);
        productIdTxtView.setText("");
        productDes.setText("");
        productAvalQty.setText("0");
        productQty.setText("0");
        priceTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(0.00));
        mPager1 = null;
    }
}

// adapter for inflation of view
private class MyPagerAdapter extends PagerAdapter
{

    /**
     * Each page object is the inflated view itself, so identity decides ownership.
     */
    @Override
    public boolean isViewFromObject(View v, Object obj)
    {
        // The object is the page view returned by instantiateItem()
        return v == obj;
    }

    /**
     * Only called after updateUI has set a non-empty list.
     */
    @Override
    public int getCount()
    {
        // How many items to page through.
        return productDetails.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Each page reads its image from the database on the calling thread as it is created.
        if (productDetails != null && productDetails.size() > 0)
        {
            // Get a reference to the LayoutInflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.product_infor_layout,
                    container, false);
            ImageView productImage = (ImageView) v
                    .findViewById(R.id.product_image);
            String imagePath;
            String imageString;
            byte[] image;
            InvProductDBHelper dbHelper = new InvProductDBHelper();
            dbHelper.open();
            imageString = dbHelper.getProductImageString(productDetails.get(
                    position).getProductKey());
            dbHelper.close();
            // A stored image string is Base64-decoded and loaded as a bitmap; the demo-mode branch
            // does the same thing.
            if (prefs.getBoolean("DemoMode", false) && imageString != null)
            {
                image = Base64.decode(imageString, Base64.DEFAULT);
                Glide.with(getActivity()).load(image).asBitmap().into(productImage);
            } else if (imageString != null)
            {// Blob Image
                image = Base64.decode(imageString, Base64.DEFAULT);
                Glide.with(getActivity()).load(image).asBitmap().into(productImage);
            } else
            {// Image file on external storage
                // With no stored image, a PNG named after the product Id in the ProductImage
                // folder of app external storage is loaded, center-cropped with a cross-fade.
                imagePath = getActivity().getExternalFilesDir(null).getAbsolutePath() +
                        "/ProductImage/" + productDetails.get(position).getId() + ".png";
                Glide.with(getActivity()).load(imagePath).centerCrop().crossFade().into(productImage);
            }
            container.addView(v);
            return v;
        }
        return true;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view)
    {
        container.removeView((View) view);
    }

}

ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
{
    // Left empty; selection changes reach the detail fields through onPageScrolled.
    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels)
    {
        // ViewPager passes the index of the first page currently shown on every scroll frame. That
        // product becomes invProduct and the details are refreshed. Entries with no Id are
        // skipped.
        if (productDetails != null && productDetails.size() > 0 && productDetails.get(position) != null && productDetails.get(position).getId() != null)
        {
            invProduct = productDetails.get(position);
            setFragmentData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // The scan, list and button-panel actions, and most filter clicks, run only when the pager
        // is idle.
        pagerState = state;
    }
};

/**
 * Passed to the first load in onCreate; later searches pass their own listeners.
 */
private ResultsListener<ArrayList<InvProduct>> resultsListener = new ResultsListener<ArrayList<InvProduct>>()
{
    @Override
    public void updateResults(ArrayList<InvProduct> productDetails)
    {
        updateUI(productDetails);
    }
};

/**
 * Async task for fetching DB in background thread
 */
private static class PopulateDataFromDB extends
        BaseResultsAsyncTask<ArrayList<InvProduct>, Boolean, Integer, Boolean>
{
    /**
     * Fields hold the query parts passed to the constructor, and productDetails carries the result
     * from the background thread to onPostExecute.
     */
    private ArrayList<InvProduct> productDetails;
    final private String trxType;
    String selection;
    String orderBy;
    String offset;
    String[] selArgs;

    PopulateDataFromDB(AlertsListener alertsListener,
                       ResultsListener<ArrayList<InvProduct>> listener,
                       String selection, String Orderby, String offset,
                       String[] selArgs, String trxType)
    {
        super(alertsListener, listener);
        this.selection = selection;
        this.orderBy = Orderby;
        this.offset = offset;
        this.selArgs = selArgs;
        this.trxType = trxType;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The progress dialog comes from the base task and is ended in onPostExecute.
        startProgressIndeterminateDialog();
    }

    private ArrayList<InvProduct> populateDatabase(String selection,
                                                   String OrderBy, String offset, String[] selArgs)
    {

        InvProductDBHelper productDBHelper = new InvProductDBHelper();
        // Open the DataBase
        productDBHelper.open();

        // The database helper filters by transaction type together with the selection, order and
        // offset it receives.
        ArrayList<InvProduct> ArrayList = productDBHelper.getAllProductsForTransactionType(trxType, selection, OrderBy, offset, selArgs);
        productDBHelper.close();
        return ArrayList;
    }

    @Override
    protected Boolean doInBackground(Boolean... params)
    {
        // The query runs off the main thread. The returned Boolean is always false and only
        // reaches the base onPostExecute.
        productDetails = populateDatabase(selection, orderBy, offset, selArgs);
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        endProgressDialog();
        // This class is static, so this updateUI is the one inherited from BaseResultsAsyncTask,
        // not the fragment's method.
        updateUI(productDetails);
    }

}

}
