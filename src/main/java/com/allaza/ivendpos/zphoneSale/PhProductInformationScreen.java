/*
 * Shows the products allowed for one transaction type in a cover-flow carousel and lets the user
 * step the quantity of the centred product up or down, turning each step into an added,
 * recalculated or removed line in the app singleton's item-details map. Products load on a
 * background task and reach updateUI, which builds the pager; scrolling sets invProduct, and
 * setFragmentData binds its labels and button states. The plus and minus buttons change the
 * quantity shown on screen, then call saveData. saveData either sends the user to the item edit
 * screen or calls saveTrxData to change the lines. The quantity label doubles as the working
 * quantity, and the two dialog callbacks rely on whichAlertDialog and on the values stashed before
 * a dialog opens.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.BaseFulfillmentPlan;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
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
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.productviewpager.VelocityViewPager;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zxing.ToolbarCaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.CoverTransformer;
import me.crosswall.lib.coverflow.core.PagerContainer;

public class PhProductInformationScreen extends BaseActivity implements View.OnClickListener, OnCustomDialogCancelOkListner
{
    static final String TAG = "PhProductInformationScreen";

    /**
     * Read from the "TransactionType" extra and compared against "Sale", "Refund", "Layby" and
     * "Gift Certificate" across the class, so the extra must be supplied: many methods call equals
     * on it directly.
     */
    private String trxType;
    private Toolbar toolbar;
    private TextView addProductTitle;
    private ImageButton backButton, filterButton,imgIncrease,imgDecrease;
    /**
     * Request code for the category filter screen; a RESULT_OK reply re-runs the product query
     * with the chosen group and category filters.
     */
    private static int PHPRODUCT_CATEGORY_SCREEN_REQUEST = 1;
    /**
     * Request code for the item edit screen; a RESULT_OK reply makes updateQty re-read the
     * quantity from the singleton's taken-quantity map.
     */
    private static int PHPURCHASEPRODUCT_SCREEN_REQUEST = 501;

    private VelocityViewPager mPager1;
    private ArrayList<InvProduct> productDetails;
    /**
     * Mirrors the ViewPager scroll state; 0 equals ViewPager.SCROLL_STATE_IDLE, and the navigation
     * buttons act only while it is 0, so they can't fire in the middle of a swipe.
     */
    private int pagerState = 0 ;
    /**
     * The product whose details are on screen and that the quantity buttons act on; it is replaced
     * as the pager scrolls and set to null when a query returns no products.
     */
    private InvProduct invProduct;
    private TextView productIdTxtView,productDes,productAvalQty,productQty,priceTxt;
    private Button tvScan,tvList,tvPanel,tvCatalog;

    private InvUOM invUOM;
    private SharedPreferences prefs;
    private String currencySymbol;
    /**
     * Stock of the current product, copied in setFragmentData and compared with the on-screen
     * quantity to cap increases for stock-tracked Sale items.
     */
    private double availQty;
    private boolean allowNegativeInventory;
    /**
     * Set from the current product in setFragmentData and from the argument of
     * showNoSalesPersonSelDialog; the discount lookups and onDialogCancelClick read it instead of
     * invProduct.
     */
    private String productKey;
    private TaxCode taxCodeData;
    private CustomDialogClass customDialogClass;
    /**
     * Tags which dialog is open, because one onDialogOkClick serves both the salesperson warning
     * and the maximum open price alert; it is cleared once the user answers.
     */
    private String whichAlertDialog;
    /**
     * Together with isFromIncrease, holds the arguments of a save that was put off while the
     * salesperson warning is open, so onDialogOkClick can finish it with the same values.
     */
    private int totalQty;
    private boolean isFromIncrease;

    /**
     * onPageSelected has an empty body, so binding the product on screen happens only in
     * onPageScrolled.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // The position passed here is the page at the left edge of the scroll, and this
            // callback fires repeatedly during a swipe, so the labels and buttons refresh many
            // times as pages pass. Entries whose Id is null are skipped and leave the previous
            // product shown.
            if (productDetails != null && productDetails.size() > 0 && productDetails.get(position) != null)
            {
                if (productDetails.get(position).getId() != null )
                {
                    invProduct = productDetails.get(position);
                    setFragmentData();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            pagerState = state;
        }

    };

    /**
     * The setup order matters: the extras, preferences, currency symbol and negative-inventory
     * flag must be read before the UI is built and before the first load delivers data that uses
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trxType = bundle.getString("TransactionType");
        }
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        setContentView(R.layout.product_info_pager_layout);
        // Draws the layout under a translucent status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The helper is opened and closed around this single read; the same open, query, close
        // pattern repeats for every database helper in the class.
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        allowNegativeInventory = invProductDBHelper.isNegativeInventoryAllowed();
        invProductDBHelper.close();
        initToolbar();
        initializeUIComponents();
        // The first load has no selection and orders by Id, passing "0,10000" through as the
        // offset string; results arrive in resultsListener and from there in updateUI.
        new PopulateDataFromDB(this, resultsListener, null, "Id", "0,10000", null, trxType).execute();
    }

    /**
     * Sets up the toolbar title from custom language text when it is enabled, otherwise from
     * string resources, and wires the filter and back buttons into onClick. The default action bar
     * title and home button are switched off, so only the custom views show.
     */
    private void initToolbar()
    {
        toolbar = findViewById(R.id.product_toolbar);
        addProductTitle = findViewById(R.id.product_toolbar_txt);
        addProductTitle.setVisibility(View.VISIBLE);
        if (IvendPOSApp.isCustomTextNeeded)
        {
            addProductTitle.setText(IvendPOSApp.getCustomLangText("Product_AddProduct", this, R.string.Product_AddProduct));
        }
        else
        {
            addProductTitle.setText(getResources().getString(R.string.Product_AddProduct));
        }
        CommonMethods.setFortDisplayBold(this,addProductTitle);
        filterButton = findViewById(R.id.filter_btn_toolbar);
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setOnClickListener(this);
        backButton = findViewById(R.id.back_button_toolbar);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Binds the detail labels and the four mode buttons. Catalog is drawn as the selected mode,
     * with the _sel icon and dark text, while Scan, List and Panel use white text, and Catalog is
     * the only mode button that gets no click listener.
     */
    private void initializeUIComponents()
    {
        tvScan = (Button)findViewById(R.id.tv_scan);
        tvList = (Button)findViewById(R.id.tv_list);
        tvPanel = (Button)findViewById(R.id.tv_button_panel);
        tvCatalog = (Button)findViewById(R.id.tv_catalog);
        CommonMethods.setFortRegular(this,tvScan,tvList,tvPanel,tvCatalog);
        productIdTxtView = (TextView)findViewById(R.id.tv_itemCode_value);
        productDes = (TextView)findViewById(R.id.tv_itemDescription_value);
        productAvalQty = (TextView)findViewById(R.id.tv_avail_quantitiy_value);
        priceTxt = (TextView)findViewById(R.id.tv_item_price_txt_values);
        productQty = (TextView)findViewById(R.id.tv_itemQuantity_value);
        imgIncrease=(ImageButton)findViewById(R.id.img_increase);
        imgDecrease=(ImageButton)findViewById(R.id.img_decrease);
        CommonMethods.setFortRegular(this,productIdTxtView,productDes,productAvalQty,priceTxt,productQty);
        // The minus button starts disabled until setFragmentData finds a quantity greater than
        // zero for the product on screen.
        setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon);
        tvScan.setCompoundDrawablesWithIntrinsicBounds(null,ContextCompat.getDrawable(this,R.drawable.zy_scan_camera),null,null);
        tvScan.setTextColor(ContextCompat.getColor(this,R.color.white));
        tvList.setCompoundDrawablesWithIntrinsicBounds(null,ContextCompat.getDrawable(this,R.drawable.zy_list_icon),null,null);
        tvList.setTextColor(ContextCompat.getColor(this,R.color.white));
        tvPanel.setCompoundDrawablesWithIntrinsicBounds(null,ContextCompat.getDrawable(this,R.drawable.zy_button_panel),null,null);
        tvPanel.setTextColor(ContextCompat.getColor(this,R.color.white));
        tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null,ContextCompat.getDrawable(this,R.drawable.zy_catalog_icon_sel),null,null);
        tvCatalog.setTextColor(ContextCompat.getColor(this,R.color.blackish));
        tvList.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        tvPanel.setOnClickListener(this);
        imgIncrease.setOnClickListener(this);
        imgDecrease.setOnClickListener(this);
        if(IvendPOSApp.isCustomTextNeeded)
        {
            setCustomText();
        }
    }

    /**
     * The filter, back, plus and minus buttons act at any time; Scan, List and Panel are ignored
     * unless the pager is idle.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_button_toolbar:
                onBackBtnClick();
                break;
            case R.id.filter_btn_toolbar:
                onFilterBtnClick();
                break;
            case R.id.tv_scan:
                if(pagerState==0)
                {
                    onScanBtnClick();
                }
                break;
            case R.id.tv_list:
                if(pagerState==0)
                {
                    onListBtnClick();
                }
                break;
            case R.id.tv_button_panel:
                if(pagerState==0)
                {
                    onBtnPanelClick();
                }
                break;
            case R.id.img_increase:
                onIncreaseBtnClick();
                break;
            case R.id.img_decrease:
                onDecreaseBtnClick();
                break;
        }
    }

    /**
     * The home-as-up button is disabled in initToolbar, but a home selection would still be routed
     * to the same back handling before the default processing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackBtnClick();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the category screen for a result; the slide animations swap direction when the layout
     * is right-to-left.
     */
    private void onFilterClick()
    {
        Intent filterIntent = new Intent(this, PhProductCategoryScreen.class);
        filterIntent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(filterIntent, PHPRODUCT_CATEGORY_SCREEN_REQUEST);
        if(CommonMethods.isRTL(this))
        {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
        else
        {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

        }
    }

    /**
     * Opens the barcode capture screen with the transaction type and a "transaction" request
     * marker, then finishes, so this screen is not left on the back stack.
     */
    private void onScanBtnClick()
    {
        Intent productInfoScreenIntent = new Intent(getApplicationContext(), ToolbarCaptureActivity.class);
        productInfoScreenIntent.putExtra("TransactionType", trxType);
        productInfoScreenIntent.putExtra("BarcodeScanRequestFragment", "transaction");
        productInfoScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(productInfoScreenIntent);
        finish();
    }

    /**
     * Clears the singleton's group and category choices before switching to the list screen, so
     * the filters picked here do not carry over; then finishes.
     */
    private void onListBtnClick()
    {
        IvendPOSApp.getSingletonObject().setProductGroupChoices(null);
        IvendPOSApp.getSingletonObject().setProductCategoryChoices(null);
        Intent listIntent = new Intent(this,PhAddProductScreen.class);
        listIntent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
        listIntent.putExtra("TransactionType", trxType);
        startActivity(listIntent);
        finish();
    }
    /**
     * Switches to the button panel screen for the same transaction type and finishes this one.
     */
    private void onBtnPanelClick()
    {
        Intent listIntent = new Intent(this,PhSaleButtonPanelScreen.class);
        listIntent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
        listIntent.putExtra("TransactionType", trxType);
        startActivity(listIntent);
        finish();
    }

    /**
     * Finishes first and then sets the exit animation; the slide directions are the mirror of
     * those used when opening screens.
     */
    private void onBackBtnClick()
    {
        finish();
        if(CommonMethods.isRTL(this))
        {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
        else
        {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * While the pager is idle the category screen always opens. During a scroll it opens only when
     * no products are loaded, so an empty result still leaves the user a way to change the filter.
     */
    private void onFilterBtnClick()
    {
        if(pagerState==0)
        {

            Intent filterIntent = new Intent(this, PhProductCategoryScreen.class);
            filterIntent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(filterIntent, PHPRODUCT_CATEGORY_SCREEN_REQUEST);
            if(CommonMethods.isRTL(this))
            {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
            else
            {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

            }
        }
        else
        {
            if(productDetails ==null || productDetails.size() ==0)
            {
                Intent filterIntent = new Intent(this, PhProductCategoryScreen.class);
                filterIntent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(filterIntent, PHPRODUCT_CATEGORY_SCREEN_REQUEST);
                if(CommonMethods.isRTL(this))
                {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
                else
                {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        onBackBtnClick();
    }

    /**
     * Shows the current product and decides which quantity buttons are usable. For a Sale of a
     * stock-tracked product (IsNonStock not 1) when negative inventory is off, plus is disabled
     * once the quantity taken equals the stock. For example, with stock 5, taken 5 disables plus
     * and taken 3 enables it; with stock 0 and nothing taken, plus is disabled. Other transaction
     * types always enable plus.
     */
    private void setFragmentData()
    {
        if(invProduct != null)
        {
            productKey = invProduct.getProductKey();
            Mylog.e("ID","Key="+invProduct.getProductKey());
            productIdTxtView.setText(invProduct.getId());
            productDes.setText(invProduct.getDescription());
            availQty = invProduct.getAvailableQuantity();
            // A stock of zero is written as "0" rather than the "0.0" that String.valueOf gives;
            // other stock values show with a decimal, for example "5.0".
            if(availQty!=0)
                productAvalQty.setText(String.valueOf(availQty));
            else
                productAvalQty.setText("0");

            // The taken-quantity map in the singleton holds each product's quantity already in the
            // transaction, keyed by product key; a missing map or missing key means zero.
            if((IvendPOSApp.getSingletonObject().getItemTakenHashMap() != null) && (IvendPOSApp.getSingletonObject().getItemTakenHashMap().size() > 0))
            {
                if(IvendPOSApp.getSingletonObject().getItemTakenHashMap().get(invProduct.getProductKey()) != null)
                {
                    // intValue truncates, so a stored 2.5 shows as 2.
                    int takenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap().get(invProduct.getProductKey()).intValue();
                    productQty.setText(""+takenQty);
                    setEnableDisableView(imgDecrease, true, R.drawable.zy_minus_icon);
                }
                else
                {
                    productQty.setText("0");
                    setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon_sel);
                }
            }
            else
            {
                productQty.setText("0");
                setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon_sel);
            }

            // Parses the label just set back into a number; the label is the only place this
            // screen keeps the current quantity.
            double qty= Double.parseDouble(productQty.getText().toString());
            if (qty==0)
            {
                setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon_sel);
                if(trxType.equals("Sale"))
                {
                    if((availQty==0) && (invProduct.getIsNonStock()!=1) && !allowNegativeInventory )
                    {
                        setEnableDisableView(imgIncrease, false, R.drawable.zy_add_icon_sel);
                    }
                    else
                    {
                        setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);

                    }
                }
                else
                {
                    setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);
                }
            }
            else
            {
                if(trxType.equals("Sale"))
                {
                    setEnableDisableView(imgDecrease, true, R.drawable.zy_minus_icon);
                    if((qty==availQty) && (invProduct.getIsNonStock()!=1) && !allowNegativeInventory )
                    {
                        setEnableDisableView(imgIncrease, false, R.drawable.zy_add_icon_sel);
                    }
                    else
                    {
                        setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);

                    }
                }
                else
                {
                    setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon);
                }
            }
            // The price is shown as the currency symbol followed by CommonMethods' formatting of
            // the product price.
            priceTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(invProduct.getPrice()));
        }
    }

    /**
     * Builds a LIKE filter on Id with the keyword wrapped in % signs; the empty keyword used after
     * filtering gives "%%", which matches every non-null Id.
     */
    private void filterSelectionQuery(String productName)
    {
        String selection = "Id" + " Like ?";
        String orderBy = "Id" ;
        String[] selArgs = new String[1];
        selArgs[0] = "%"+productName+"%";
        filteredList(selection, orderBy, selArgs);

    }

    /**
     * Starts a new background load with the given clause and hands the result to updateUI through
     * an anonymous listener, replacing whatever the pager showed.
     */
    private void updateOnSearch(String selection, String orderBy, String[] selArgs)
    {

        new PopulateDataFromDB(this, new ResultsListener<ArrayList<InvProduct>>() {
            @Override
            public void updateResults(ArrayList<InvProduct> data)
            {
                updateUI(data);
            }
        }, selection, orderBy, "0,10000", selArgs, trxType).execute();
    }

    /**
     * Builds the WHERE clause from the group and category choices held in the singleton; only the
     * map keys are used, each quoted. For groups g1 and g2, category p1 and selection "Id Like ?",
     * the result is "ProductGroupKey IN('g1','g2')OR T1.ProductKey In('p1') and Id Like ?". With
     * only category choices p1 and p2 it is "T1.ProductKey In('p1','p2') and Id Like ?", and with
     * no choices the selection is used unchanged.
     */
    public void filteredList(String selection, String orderBy, String[] selArgs)
    {
        // For ProductGroup and ProductCategory Filters
        if((IvendPOSApp.getSingletonObject().getProductGroupChoices() != null) && (IvendPOSApp.getSingletonObject().getProductGroupChoices().size() > 0))
        {
            ArrayList<String> productGroupList = new ArrayList<>(IvendPOSApp.getSingletonObject().getProductGroupChoices().keySet());
            Mylog.i("ProInfo", "filterProductList");

            String[] productGroupKeyArray = productGroupList.toArray(new String[productGroupList.size()]);

            String where = "ProductGroupKey IN(";

            if(productGroupKeyArray.length!=0) {
                for (int index = 0; index < productGroupKeyArray.length; index++) {
                    if(index==productGroupKeyArray.length-1) {
                        where += "'" + productGroupKeyArray[index] + "')";
                    } else {
                        where += "'" + productGroupKeyArray[index] + "',";
                    }
                }
            }

            if((IvendPOSApp.getSingletonObject().getProductCategoryChoices() != null) && (IvendPOSApp.getSingletonObject().getProductCategoryChoices().size() > 0))
            {
                ArrayList<String> productCategoryList = new ArrayList<>(IvendPOSApp.getSingletonObject().getProductCategoryChoices().keySet());

                String[] productCategoryKeyArray = productCategoryList.toArray(new String[productCategoryList.size()]);

                where += "OR T1.ProductKey In(";
                if(productCategoryKeyArray.length!=0) {
                    for (int index = 0; index < productCategoryKeyArray.length; index++) {
                        if(index==productCategoryKeyArray.length-1) {
                            where += "'" + productCategoryKeyArray[index] + "')";
                        } else {
                            where += "'" + productCategoryKeyArray[index] + "',";
                        }
                    }
                }
            }

            //Add ProductName , if Filter applied
            where += " and "+selection;
            Mylog.i("ProInfoCat", "Where Clause="+where);
            updateOnSearch(where, orderBy, selArgs);
        }
        // If Only ProductCategory is selected
        else if((IvendPOSApp.getSingletonObject().getProductCategoryChoices() != null) && (IvendPOSApp.getSingletonObject().getProductCategoryChoices().size() > 0))
        {
            ArrayList<String> productCategoryList = new ArrayList<>(IvendPOSApp.getSingletonObject().getProductCategoryChoices().keySet());

            String[] productCategoryKeyArray = productCategoryList.toArray(new String[productCategoryList.size()]);

            String where = "T1.ProductKey In(";
            if(productCategoryKeyArray.length!=0) {
                for (int index = 0; index < productCategoryKeyArray.length; index++) {
                    if(index==productCategoryKeyArray.length-1) {
                        where += "'" + productCategoryKeyArray[index] + "')";
                    } else {
                        where += "'" + productCategoryKeyArray[index] + "',";
                    }
                }
            }
            where += " and "+selection;

            Mylog.i("ProInfoCat", "Where Clause="+where);
            updateOnSearch(where, orderBy, selArgs);
        }
        else
        {
            updateOnSearch(selection, orderBy, selArgs);
        }
    }

    /**
     * A cancelled item edit leaves the screen as it is. A successful category selection reloads
     * the products with an empty keyword, so only the group and category choices narrow the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHPURCHASEPRODUCT_SCREEN_REQUEST && resultCode == RESULT_OK) {
            updateQty();
        }
        else if (requestCode == PHPURCHASEPRODUCT_SCREEN_REQUEST && resultCode == RESULT_CANCELED) {
        }
        else if (requestCode == PHPRODUCT_CATEGORY_SCREEN_REQUEST && resultCode == RESULT_OK) {
            String searchKeyword = "";
            filterSelectionQuery(searchKeyword);
        }

    }

    /**
     * Layby transactions need a layby plan before lines can be added, and only when a transaction
     * exists. Otherwise the shown quantity is raised, saveData records the change, and plus is
     * then disabled when a stock-tracked Sale item has reached its stock. For example, stock 3 and
     * quantity 2 becomes 3, is saved, and because 3 ≥ 3 plus is disabled.
     */
    private void onIncreaseBtnClick()
    {
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if(trxType.equalsIgnoreCase("Layby") && (trxTransaction != null && trxTransaction.getLaybyPlan() == null))
        {
            showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);
        }
        else
        {
            int qty = Integer.parseInt(productQty.getText().toString().trim());
            // Going from zero always steps to 1 without checking stock; the cap is applied only by
            // the check after saving.
            if (qty==0)
            {
                productQty.setText(""+(qty+1));
                setEnableDisableView(imgDecrease, true, R.drawable.zy_minus_icon);

            }
            else
            {
                // With zero stock on a stock-tracked Sale item, the quantity is left unchanged,
                // but saveData below still runs with that unchanged value.
                if((availQty==0) && trxType.equalsIgnoreCase("Sale") && (invProduct.getIsNonStock()!=1) && !allowNegativeInventory)
                {
                    setEnableDisableView(imgIncrease, false, R.drawable.zy_add_icon_sel);
                }
                else
                {
                    qty = qty +1;

                    productQty.setText(""+qty);
                }

            }

            // saveData can reset the label to "0" or undo the increment, so the stock check below
            // reads the label again after the save instead of reusing qty.
            saveData(Integer.parseInt(productQty.getText().toString().trim()),true);
            if(trxType.equalsIgnoreCase("Sale") && (Integer.parseInt(productQty.getText().toString().trim()) >= availQty) && (invProduct.getIsNonStock()!=1) && !allowNegativeInventory)
            {
                setEnableDisableView(imgIncrease, false, R.drawable.zy_add_icon_sel);
            }
        }

    }

    /**
     * Lowers the shown quantity and always calls saveData with isFromIncrease false. At 0 the
     * quantity stays 0 and minus is disabled, so going from 1 to 0 leaves minus enabled until it
     * is pressed once more at 0. Any real decrease re-enables plus, because the quantity is now
     * below the cap.
     */
    private void onDecreaseBtnClick()
    {
        int qty = Integer.parseInt(productQty.getText().toString().trim());
        if (qty==0)
        {
            productQty.setText(""+qty);
            setEnableDisableView(imgDecrease, false, R.drawable.zy_minus_icon_sel);

        }
        else if (availQty==qty) {
            qty = qty - 1;

            productQty.setText("" + qty);
            setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon );
        }
        else
        {
            qty = qty - 1;
            productQty.setText("" + qty);
            if(!imgIncrease.isEnabled())
            {
                setEnableDisableView(imgIncrease, true, R.drawable.zy_add_icon );
            }
        }
        saveData(Integer.parseInt(productQty.getText().toString().trim()),false);
    }

    /**
     * Every enable or disable call also swaps the icon and resets the background to transparent,
     * so the look follows whichever drawable the caller passes.
     */
    private void setEnableDisableView(ImageButton imgButton, boolean isEnable, int imgId)
    {
        imgButton.setEnabled(isEnable);
        imgButton.setImageResource(imgId);
        imgButton.setBackgroundColor(getResources( ).getColor(R.color.transparent));
    }

    /**
     * Decides whether a quantity change can be stored directly or needs the item edit screen.
     * Products not yet in the map, and a map that is empty, go through the fast-scanning check and
     * validations. An existing product is blocked only for Layby increases, and for serial or
     * batch Sale or Refund increases when fast-scanning add is not allowed for serial and batch
     * items. Whenever it routes to item edit it first resets or undoes the shown quantity, so the
     * label doesn't claim a line that was never added.
     */
    private void saveData(int totalQty,boolean isFromIncrease)
    {
        LinkedHashMap<String, AddProductItemData> itemHashMap = IvendPOSApp.getSingletonObject().getItemDetails();
        if((itemHashMap == null) || ((itemHashMap != null) && (itemHashMap.size() < 1)))
        {
            // A result of 0 lets the change continue to the validations, 2 sends the user to item
            // edit, and any other value shows a quantity-required alert and resets the quantity to
            // 0.
            int checkValue = CommonMethods.isAllowedFastScanningTransaction(this, trxType, invProduct.getProductKey());
            if(checkValue == 0){

                InvProductDBHelper invProductHelper = new InvProductDBHelper();
                invProductHelper.open();
                boolean showAlert = invProductHelper.isSalesPersonWarnMsgPerTrxItem();
                boolean isSalesPersonMandantory = invProductHelper.isSalesPersonMandatoryPerTrxItem();
                invProductHelper.close();

                // The validator gets this activity and a null second argument; only its
                // line-attribute check is used here.
                PhTransactionValidation productValidation = new PhTransactionValidation(this, null);

                AddProductTransactionDBHelper addProdDbHelper = new AddProductTransactionDBHelper();
                addProdDbHelper.open();
                ArrayList<AttributeList> attributeListTitleArray = addProdDbHelper.getLineAttributeList(trxType);
                addProdDbHelper.close();

                String[] mandatoryAttrKey = productValidation.getLineAttributeValidation(attributeListTitleArray, trxType);

                LbrUser lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();

                // The checks run in order: a non-empty first entry from the line-attribute
                // validation, then a required salesperson that is missing, then serial or batch
                // tracking without fast-scanning support. Each sends the user to item edit. A
                // missing salesperson with only the warning setting on shows the continue-or-edit
                // dialog, and anything else saves.
                if(!mandatoryAttrKey[0].equals(""))
                {
                    productQty.setText("0");
                    invokeItemEditScreen(invProduct.getProductKey());
                }
                else if((isSalesPersonMandantory) && (lbrUser == null))
                {
                    productQty.setText("0");
                    invokeItemEditScreen(invProduct.getProductKey());
                }
                else if(((invProduct.getIsBatchTracked() == 1 || invProduct.getIsSerialTracked() == 1)) && !CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType)){
                    productQty.setText("0");
                    invokeItemEditScreen(invProduct.getProductKey());
                }
                else if((showAlert) && (lbrUser == null))
                {
                    // The save is put off; the dialog stores these arguments, and onDialogOkClick
                    // passes them on to saveTrxData.
                    showNoSalesPersonSelDialog(invProduct.getProductKey(), totalQty, isFromIncrease);
                }
                else{
                    saveTrxData(totalQty, isFromIncrease);

                }

            }
            else if(checkValue == 2){
                productQty.setText("0");
                invokeItemEditScreen(invProduct.getProductKey());
            }
            else{
                productQty.setText("0");
                showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired,"ItemEdit_QuantityRequired", null);
            }

        }
        else
        {
            // Only the plain product key is checked; extra lines that addNewItem stores under
            // suffixed keys are not found by this lookup.
            if(itemHashMap.containsKey(invProduct.getProductKey()))
            {
                if(trxType.equalsIgnoreCase("Layby") && isFromIncrease)
                {
                    // Undoes the increment made by onIncreaseBtnClick before opening item edit,
                    // because Layby lines are added only through that screen.
                    int qty = Integer.parseInt(productQty.getText().toString().trim()) - 1;
                    productQty.setText(""+qty);
                    invokeItemEditScreen(invProduct.getProductKey());
                }
                else
                {
                    if(trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Refund"))
                    {
                        if(((invProduct.getIsSerialTracked() == 1) || (invProduct.getIsBatchTracked() == 1)) && isFromIncrease)
                        {
                            if(!CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType))
                            {
                                // The same undo, for serial or batch tracked Sale and Refund lines
                                // when fast-scanning add is not allowed for them.
                                int qty = Integer.parseInt(productQty.getText().toString().trim()) - 1;
                                productQty.setText(""+qty);
                                invokeItemEditScreen(invProduct.getProductKey());
                            }
                            else
                            {
                                saveTrxData(totalQty, isFromIncrease);
                            }
                        }
                        else
                        {
                            saveTrxData(totalQty, isFromIncrease);
                        }
                    }
                    else
                    {
                        saveTrxData(totalQty, isFromIncrease);
                    }
                }
            }
            else
            {
                // A product that is not in the map yet, while other lines exist, goes through the
                // same checks as the first line of a transaction.
                int checkValue = CommonMethods.isAllowedFastScanningTransaction(this, trxType, invProduct.getProductKey());
                if(checkValue == 0)
                {
                    InvProductDBHelper invProductHelper = new InvProductDBHelper();
                    invProductHelper.open();
                    boolean showAlert = invProductHelper.isSalesPersonWarnMsgPerTrxItem();
                    boolean isSalesPersonMandantory = invProductHelper.isSalesPersonMandatoryPerTrxItem();
                    invProductHelper.close();

                    PhTransactionValidation productValidation = new PhTransactionValidation(this, null);

                    AddProductTransactionDBHelper addProdDbHelper = new AddProductTransactionDBHelper();
                    addProdDbHelper.open();
                    ArrayList<AttributeList> attributeListTitleArray = addProdDbHelper.getLineAttributeList(trxType);
                    addProdDbHelper.close();

                    String[] mandatoryAttrKey = productValidation.getLineAttributeValidation(attributeListTitleArray, trxType);

                    LbrUser lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();

                    if(!mandatoryAttrKey[0].equals(""))
                    {
                        productQty.setText("0");
                        invokeItemEditScreen(invProduct.getProductKey());
                    }
                    else if((isSalesPersonMandantory) && (lbrUser == null))
                    {
                        productQty.setText("0");
                        invokeItemEditScreen(invProduct.getProductKey());
                    }
                    else if(((invProduct.getIsBatchTracked() == 1 || invProduct.getIsSerialTracked() == 1)) && !CommonMethods.isFastScanningAddModeSerialBatchAllowed(trxType)){
                        productQty.setText("0");
                        invokeItemEditScreen(invProduct.getProductKey());
                    }
                    else if((showAlert) && (lbrUser == null))
                    {
                        showNoSalesPersonSelDialog(invProduct.getProductKey(), totalQty, isFromIncrease);
                    }
                    else{
                        saveTrxData(totalQty, isFromIncrease);

                    }

                }
                else if(checkValue == 2){
                    productQty.setText("0");
                    invokeItemEditScreen(invProduct.getProductKey());
                }
                else{
                    productQty.setText("0");
                    showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired,"ItemEdit_QuantityRequired", null);
                }
            }
        }

    }

    /**
     * Applies a checked quantity change to the singleton map. On increase, products with an
     * inventory UOM key or a UOM group key always get a new line of one unit; other products have
     * their one line recalculated to the new total, or get a first line with that total. On
     * decrease, Layby lines, serial or batch tracked Sale and Refund lines, and UOM lines lose
     * their most recent line, while other products are recalculated or removed at zero.
     */
    private void saveTrxData(int totalQty,boolean isFromIncrease)
    {
        LinkedHashMap<String, AddProductItemData> itemHashMap = IvendPOSApp.getSingletonObject().getItemDetails();
        if(itemHashMap == null)
        {
            itemHashMap = new LinkedHashMap<>();
        }
        if(isFromIncrease)
        {
            if(invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase("") && isFromIncrease){
                addNewItem(1, itemHashMap);
            }
            else if((invProduct != null) && (invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")) && isFromIncrease){
                addNewItem(1, itemHashMap);
            }
            else if(itemHashMap.containsKey(invProduct.getProductKey()))
            {
                recalculateAddedItem(totalQty, itemHashMap);
            }
            else
            {
                addNewItem(totalQty, itemHashMap);
            }
        }
        else
        {
            if(trxType.equalsIgnoreCase("Layby"))
            {
                removeItem(itemHashMap, invProduct.getProductKey());
            }
            else if((trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Refund")) && ((invProduct.getIsSerialTracked() == 1) || (invProduct.getIsBatchTracked() == 1)))
            {
                removeItem(itemHashMap, invProduct.getProductKey());
            }
            else
            {
                if(invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase(""))
                {
                    removeItem(itemHashMap, invProduct.getProductKey());
                }
                else if((invProduct != null) && (invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")))
                {
                    removeItem(itemHashMap, invProduct.getProductKey());
                }
                else
                {
                    if((totalQty != 0))
                    {
                        recalculateAddedItem(totalQty, itemHashMap);
                    }
                    else
                    {
                        // Removing at zero writes the map back at once, because
                        // recalculateAddedItem is skipped on this path.
                        itemHashMap.remove(invProduct.getProductKey());
                        IvendPOSApp.getSingletonObject().setItemDetails(itemHashMap);
                    }
                }
            }
        }
        // Runs after every path, including the ones that only remove a line.
        CommonMethods.setQuantityArray();
    }

    /**
     * Rebuilds an existing line for a new total. The stored quantity is the unit count times the
     * UOM base quantity: 3 units with base 12 give 36. The subtotal is that quantity times the
     * unit price, and the system discount is the looked-up percent of it. With price 2 the
     * subtotal is 72, and 10 percent gives 7.2. A manual discount is kept and added to the system
     * one; without one, the manual fields are zeroed. The tax calculator then produces the final
     * line, which replaces the entry under the plain product key.
     */
    private void recalculateAddedItem(double totalQty,LinkedHashMap<String, AddProductItemData> itemDetailsHashMap)
    {
        AddProductItemData itemEditData = itemDetailsHashMap.get(invProduct.getProductKey());
        double finalProductQty = 0;
        double productUOMQty = 0;
        // The UOM stored on the line is also written into the invUOM field, replacing whatever
        // addNewItem or getBaseUOM left there.
        invUOM = itemEditData.getInvUOM();
        if(invUOM != null)
        {
            finalProductQty = totalQty * invUOM.getBaseQuantity();
            productUOMQty = invUOM.getBaseQuantity();
        }
        else
        {
            finalProductQty = totalQty;
        }
        // Price Calculations
        double priceWithoutTax = 0;
        if((invUOM != null))
        {
            priceWithoutTax = getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), invUOM, totalQty);
        }
        else
        {
            priceWithoutTax = getPriceForItem(invProduct.getProductKey(), totalQty);
        }
        //Discount calculation
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();

        double discount;
        if(invUOM != null){
            // The discount lookup uses the productKey field, not invProduct; both are set from the
            // same product in setFragmentData.
            discount = itemEditDBHelper.getItemDiscountForNavisionERP(invUOM, productKey, totalQty);
        }
        else{
            discount = itemEditDBHelper.getItemDiscountForNavisionERP(null, productKey, totalQty);
        }
        itemEditDBHelper.close();

        if(discount != 0){
            itemEditData.setSystemDiscountType("Percent");
            itemEditData.setSystemDiscountPercent(discount);
            itemEditData.setSaleDiscountAmount(discount);
        }
        itemEditData.setProductPrice(priceWithoutTax);
        itemEditData.setTotalQuantity(finalProductQty);
        itemEditData.setUomQuantity(productUOMQty);
        double price = (finalProductQty * priceWithoutTax);
        itemEditData.setItemSubTotal(price);
        double itemDiscount = 0.0;
        if(itemEditData.getItemManualDiscountAmt() != 0.0)
        {
            if(discount != 0.0){
                itemDiscount =  ((price*discount)/100);
                itemEditData.setSystemDiscountAmt(itemDiscount);
            }
            itemEditData.setTotalDiscountAmt(itemEditData.getItemManualDiscountAmt()+itemDiscount);
        }
        else
        {
            itemEditData.setItemManualDiscountPercent(0);
            itemEditData.setItemManualDiscountAmt(0);
            if(discount != 0.0){
                // When the stored quantity is zero the base stays 0.0, so the system discount
                // works out to zero whatever the percent.
                if(finalProductQty != 0.0)
                {
                    itemDiscount = price;
                }
                itemDiscount = (itemDiscount*discount)/100;
                itemEditData.setSystemDiscountAmt(itemDiscount);
            }
            itemEditData.setTotalDiscountAmt(itemDiscount);
        }
        ItemEditDiscountTaxCalculation itemEditCalculation = new ItemEditDiscountTaxCalculation(this);
        AddProductItemData itemEditData2 = itemEditCalculation.getTotalItemEdit(itemEditData, trxType);
        itemDetailsHashMap.put(invProduct.getProductKey(), itemEditData2);
        IvendPOSApp.getSingletonObject().setItemDetails(itemDetailsHashMap);
    }

    /**
     * Builds a new line for the current product: tax code, UOM and stored quantity, price,
     * discount, fulfillment plan and stock location, then the maximum open price check, tax-free
     * handling and totals. The finished line goes through ItemEditDiscountTaxCalculation before it
     * is stored. A price above the open price limit adds nothing and shows an alert instead.
     */
    private void addNewItem(double totalQty,LinkedHashMap<String, AddProductItemData> itemDetailsHashMap)
    {
        AddProductItemData itemEditData2 = new AddProductItemData();
        double finalProductQty = 0;
        double productUOMQty = 0;
        boolean isTaxOverRide = false;
        double originalTax = 0;
        double originalTaxRate = 0;
        String taxCodeKey = "";
        // For Gift Certificate lines no tax code is looked up, so the taxCodeData field keeps
        // whatever an earlier call stored.
        if(!trxType.equalsIgnoreCase("Gift Certificate"))
        {
            // Tax Code Calculation
            TaxCodeCalLogicDBHelper taxDBHelper = new TaxCodeCalLogicDBHelper();
            taxDBHelper.open();
            taxCodeData = taxDBHelper.switchDefaultTaxCalculation(invProduct.getProductKey(), IvendPOSApp.getSingletonObject().getCustomerKey());
            taxDBHelper.close();
        }

        // UOM calculation
        invUOM = null;

        // An inventory UOM key looks up that UOM inside the product's UOM group; otherwise a group
        // key alone asks for the group's base UOM with a null unit key. A product with neither key
        // has no UOM.
        if(invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase(""))
        {
            invUOM = getBaseUOM(invProduct.getUOMGroupKey(), invProduct.getInventoryUOMKey());
        }
        else
        {
            if((invProduct != null) && (invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")))
            {
                invUOM = getBaseUOM(invProduct.getUOMGroupKey(), null);
            }
        }

        if(invUOM != null)
        {
            // One unit of a UOM with base quantity 12 is stored as 12; without a UOM the count is
            // stored as given.
            finalProductQty = totalQty * invUOM.getBaseQuantity();
            productUOMQty = invUOM.getBaseQuantity();
        }
        else
        {
            finalProductQty = totalQty;
        }

        // Price Calculations
        double priceWithoutTax = 0;

        if(invUOM != null)
        {
            priceWithoutTax = getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), invUOM, totalQty);
        }
        else
        {
            priceWithoutTax = getPriceForItem(invProduct.getProductKey(), totalQty);
        }
        //Discount calculation
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();

        double discount;

        if(invUOM != null){
            discount = itemEditDBHelper.getItemDiscountForNavisionERP(invUOM, productKey, totalQty);
        }
        else{
            discount = itemEditDBHelper.getItemDiscountForNavisionERP(null, productKey, totalQty);
        }
        itemEditDBHelper.close();

        FulfillmentPlan fulfillmentPlan = BaseFulfillmentPlan.getFulfillmentPlan(trxType, invProduct);

        if(discount != 0){
            itemEditData2.setSystemDiscountType("Percent");
            itemEditData2.setSystemDiscountPercent(discount);
            itemEditData2.setSaleDiscountAmount(discount);
        }

        // Get Inventory Location Object
        InvLocationModel locationModel = null;
        // A stock location is attached only to Sale, Refund and Layby lines, and only when
        // locations are on for both the enterprise and the current warehouse. The key comes from
        // the transaction type and the warehouse's default-location setting, and a null or empty
        // key leaves the line without a location.
        if(trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Refund") || trxType.equalsIgnoreCase("Layby"))
        {
            InvProductDBHelper dbHelper = new InvProductDBHelper();
            dbHelper.open();
            boolean isLocationEnabled = dbHelper.isLocationEnabledcfgEnterprise();
            String warehouseKey = dbHelper.getWarehouseKey();
            boolean useDefaultLocation;
            boolean isLocationEnabledForWarehouse = false;
            isLocationEnabledForWarehouse = dbHelper.isLocationEnabledWarehouse(warehouseKey);
            if(isLocationEnabled && isLocationEnabledForWarehouse)
            {
                useDefaultLocation = dbHelper.isUseDefaultLocationWarehouse(warehouseKey);
                String locationKey = dbHelper.getLocationKeyWarehouse(trxType, warehouseKey , useDefaultLocation);
                if(locationKey != null && !locationKey.equalsIgnoreCase(""))
                {
                    locationModel = dbHelper.getInvLocationByKey(locationKey);
                }
            }

            dbHelper.close();
        }

        // Only open-price products with a non-zero maximum are checked. For example, with a
        // maximum of 50, a looked-up price of 60 is refused, the quantity resets to 0, and the
        // line is not added; pressing OK on the alert opens item edit.
        if((invProduct.getIsOpenPrice() == 1) && (invProduct.getMaximumOpenPrice()!=0.0) && (priceWithoutTax > invProduct.getMaximumOpenPrice())){

            String alertMsg;

            if (IvendPOSApp.isCustomTextNeeded)
            {
                if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") && (null != IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"))) {

                    // The amount is the currency symbol joined to the double's default text, for
                    // example the symbol followed by "50.0", and is inserted into the format
                    // string.
                    String param1 = IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice();
                    alertMsg = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"), param1);
                } else {
                    String param1 = IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice();
                    alertMsg = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), param1);
                }
            } else {
                String param1 = IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice();
                alertMsg = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), param1);
            }

            productQty.setText("0");

            whichAlertDialog= "MaximumOpenPriceDialog";
            customDialogClass = new CustomDialogClass(this,this);
            customDialogClass.show();
            customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
            customDialogClass.getUserInputEditText().setVisibility(View.GONE);
            customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
            customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
            customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
            customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
            customDialogClass.setDialogMessage(alertMsg);
        }
        else
        {

            // For a tax-free transaction the product's tax code key and rate are kept on the line.
            // The tax it would have carried is computed from the price before any inclusive-tax
            // adjustment: price 10, quantity 2 and rate 15 give 3. taxCodeData is then cleared, so
            // the line carries no tax.
            if(IvendPOSApp.getSingletonObject().getTrxTransaction().isTaxFree())
            {
                // Keep the original tax details for a tax free item
                if(taxCodeData != null)
                {
                    taxCodeKey = taxCodeData.getTaxCodeKey();
                    originalTaxRate = taxCodeData.getTaxRate();
                    if((priceWithoutTax != 0.0) && (taxCodeData.getTaxRate() != 0.0) && (finalProductQty != 0.0))
                    {
                        originalTax = (priceWithoutTax*finalProductQty*taxCodeData.getTaxRate())/100;
                    }
                    if(invProduct.getIsInclusiveTaxed() == 1)
                    {
                        // This must run before taxCodeData is cleared, because the conversion
                        // reads the rate from that field; once the field is null the price would
                        // come back unchanged.
                        priceWithoutTax = getTaxInclusiveProductPrice(priceWithoutTax);
                    }
                    taxCodeData = null;
                }
                isTaxOverRide = true;
            }
            itemEditData2.setId(invProduct.getId());
            itemEditData2.setProductKey(invProduct.getProductKey());
            itemEditData2.setProductPrice(priceWithoutTax);
            itemEditData2.setDescription(invProduct.getDescription());
            itemEditData2.setInvProductData(invProduct);
            itemEditData2.setDisAllowed(false);
            itemEditData2.setDisInPercent(false);
            itemEditData2.setTotalQuantity(finalProductQty);
            itemEditData2.setUomQuantity(productUOMQty);
            if(invUOM != null)
            {
                itemEditData2.setInvUOM(invUOM);
            }
            else
            {
                itemEditData2.setInvUOM(null);
            }
            double itemDiscount = 0.0;
            double price = (finalProductQty * priceWithoutTax);
            itemEditData2.setItemSubTotal(price);
            itemEditData2.setItemManualDiscountPercent(0);
            itemEditData2.setItemManualDiscountAmt(itemDiscount);

            // The total discount is set only when a system discount applies; the manual discount
            // on a new line always starts at zero.
            if(discount != 0.0){
                itemDiscount =  ((price*discount)/100);
                itemEditData2.setTotalDiscountAmt(itemDiscount);
            }


            if(IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData()!=null){
                itemEditData2.setLbrUser(IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData());
            }
            // Tax is the unit price times the stored quantity times the rate over 100, computed by
            // getTaxData.
            if(taxCodeData != null)
            {
                itemEditData2.setTaxCodeData(taxCodeData);
                double taxAmount = getTaxData(taxCodeData, priceWithoutTax,finalProductQty);
                itemEditData2.setItemTaxAmount(taxAmount);
            }
            else
            {
                itemEditData2.setItemTaxAmount(0.0);
                if(isTaxOverRide)
                {
                    itemEditData2.setIsItemTaxFree(true);
                    itemEditData2.setOriginalTaxCodeKey(taxCodeKey);
                    itemEditData2.setOriginalTax(originalTax);
                    itemEditData2.setOriginalTaxRate(originalTaxRate);
                    itemEditData2.setIsTaxOverride(true);
                }
            }
            itemEditData2.setInvLocationModel(locationModel);
            if(fulfillmentPlan!= null){
                itemEditData2.setFulfillmentPlanKey(fulfillmentPlan.getFulfillmentPlanKey());
            }
            // Each line gets its own random key, so lines with the same product key can still be
            // told apart.
            itemEditData2.setTransactionItemKey(UUID.randomUUID().toString());

            //Product Images
            itemEditData2.setProductImageString(CommonMethods.getProductImageString(invProduct.getProductKey()));

            ItemEditDiscountTaxCalculation itemEditCalculation = new ItemEditDiscountTaxCalculation(this);
            AddProductItemData itemEditData = itemEditCalculation.getTotalItemEdit(itemEditData2, trxType);
            // A second line for the same product is stored under the product key plus "-" plus the
            // singleton counter, for example "P1-4", and the counter then moves to 5. The
            // LinkedHashMap keeps lines in the order they were added, which removeItem relies on.
            if(itemDetailsHashMap.containsKey(invProduct.getProductKey())){
                int numId = IvendPOSApp.getSingletonObject().getItemIdNum();
                itemDetailsHashMap.put(invProduct.getProductKey()+"-"+numId, itemEditData);
                IvendPOSApp.getSingletonObject().setItemIdNum(numId+1);
            }else{
                itemDetailsHashMap.put(invProduct.getProductKey(), itemEditData);
            }
            IvendPOSApp.getSingletonObject().setItemDetails(itemDetailsHashMap);
        }
    }

    /**
     * Strips tax out of a tax-inclusive price by dividing by one plus the rate: 115 at 15 percent
     * gives 115 / 1.15 = 100. Without a tax code, or with a zero rate, the price is returned
     * unchanged. A zero price, or a product not marked inclusive-taxed, gives 0.
     */
    private double getTaxInclusiveProductPrice(double prodPrice)
    {
        if(invProduct.getIsInclusiveTaxed() == 1 && prodPrice != 0)
        {
            if((taxCodeData != null) && taxCodeData.getTaxRate() != 0)
            {
                double taxRate = taxCodeData.getTaxRate()/100;

                double taxExclusivePrice = prodPrice/(taxRate+1);

                return taxExclusivePrice;
            }
            return prodPrice;
        }
        return 0;
    }

    /**
     * Finds every line whose product data has the given product key, ignoring case, in insertion
     * order, and removes the last one, which is the most recently added line. With no match the
     * map is neither changed nor written back.
     */
    private void removeItem(LinkedHashMap<String, AddProductItemData> itemDetailsHashMap,String prodKey)
    {
        ArrayList<String> itemKeyList = new ArrayList<>(itemDetailsHashMap.keySet());
        ArrayList<String> itemKeyIdList = new ArrayList<>();
        if (itemKeyList.size() > 0)
        {
            for (int i = 0; i <itemKeyList.size(); i++) {
                if (itemDetailsHashMap.get(itemKeyList.get(i)).getInvProductData().getProductKey().equalsIgnoreCase(prodKey))
                {
                    itemKeyIdList.add(itemKeyList.get(i));
                }
            }
        }
        if (itemKeyIdList.size() > 0)
        {
            itemDetailsHashMap.remove(itemKeyIdList.get(itemKeyIdList.size()-1));
            IvendPOSApp.getSingletonObject().setItemDetails(itemDetailsHashMap);
        }
    }

    /**
     * The arguments are stashed in fields before the dialog shows, because the answer arrives
     * later in onDialogOkClick or onDialogCancelClick. OK is labelled Continue and saves anyway;
     * Cancel is labelled Item Edit and opens that screen.
     */
    private void showNoSalesPersonSelDialog(String productKey, int totalQty, boolean isFromIncrease) {
        String alertTitle;
        String alertMsg;
        String strContinue;
        String strChange;

        this.productKey = productKey;
        this.totalQty = totalQty;
        this.isFromIncrease = isFromIncrease;

        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this, R.string.Alert_Dialog_Title_Txt);
            alertMsg = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg", this, R.string.ItemEdit_NoSalesPersonSelMsg);
            strContinue = IvendPOSApp.getCustomLangText("Common_Continue", this, R.string.Common_Continue);
            strChange = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit", this, R.string.ItemEdit_ItemEdit);
        } else {
            alertTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            alertMsg = getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
            strContinue = getResources().getString(R.string.Common_Continue);
            strChange = getResources().getString(R.string.ItemEdit_ItemEdit);
        }

        whichAlertDialog= "showNoSalesPersonSelDialog";
        customDialogClass = new CustomDialogClass(this,this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(strContinue);
        customDialogClass.setCancelButtonText(strChange);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMsg);
    }

    /**
     * Cancel on any dialog of this screen resets the quantity to 0 and opens item edit for the
     * stored productKey, so the save that was put off is dropped.
     */
    @Override
    public void onDialogCancelClick()
    {
        if (customDialogClass != null) {
            if(customDialogClass.isShowing()){
                customDialogClass.dismiss();
            }
        }
        // invoke ItemEdit screen if cancel click
        whichAlertDialog = null;
        productQty.setText("0");
        invokeItemEditScreen(productKey);

    }

    /**
     * After the salesperson warning, OK finishes the save that was put off, with the stashed
     * quantity and direction. After the maximum open price alert, OK opens item edit for the
     * current product.
     */
    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null) {
            if(customDialogClass.isShowing()){
                customDialogClass.dismiss();
            }
        }
        if((whichAlertDialog != null) && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog"))
        {
            whichAlertDialog = null;
            saveTrxData(totalQty, isFromIncrease);
        }
        else
        {
            whichAlertDialog = null;
            invokeItemEditScreen(invProduct.getProductKey());
        }
    }

    /**
     * Started for a result under request code 501, so returning with RESULT_OK refreshes the shown
     * quantity through updateQty. It is flagged as a new add, not an edit, and without barcode
     * mask details.
     */
    private void invokeItemEditScreen(String prodKey)
    {
        Intent intent = new Intent(this, ProductItemEditActivity.class);
        intent.putExtra("ProductKey", prodKey);
        intent.putExtra("TransactionType", trxType);
        intent.putExtra("IsFromEdit", false);
        intent.putExtra("IsBarcodeMaskDetAvail", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHPURCHASEPRODUCT_SCREEN_REQUEST);
        if(CommonMethods.isRTL(this))
        {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
        else
        {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }

    }

    /**
     * Zero-value products are priced at 0 without reading the database; other products get a price
     * for the given quantity from the item pricing table.
     */
    private double getPriceForItem(String InvProductKey, double qty)
    {
        int isZeroValue = invProduct.getIsZeroValue();
        if(isZeroValue == 1)
        {
            return 0;
        }
        else
        {
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            double itemPrice = itemEditDBHelper.getPriceForItem(InvProductKey, qty);
            itemEditDBHelper.close();
            return itemPrice;
        }
    }

    /**
     * Tries a chain of prices and treats 0 as "no price found". It first asks for the price of the
     * UOM's alternate unit. If iskey is set and equals that unit, the plain item price is used. If
     * iskey is a different unit, that unit's price is tried, then the item price times the base
     * quantity. Without iskey, the base unit's price is tried, then the item price times the base
     * quantity. For example, item price 2 with base 12 gives 24.
     */
    private double getPriceForUOMProduct(String InvProductKey, String iskey, String uomGroupKey, InvUOM invUOM, double qty)
    {
        int isZeroValue = invProduct.getIsZeroValue();
        if(isZeroValue == 1)
        {
            return 0;
        }
        else
        {
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            double itemPrice = itemEditDBHelper.getPriceForUOMProduct(InvProductKey, uomGroupKey, invUOM.getAlternateUOMKey(), qty);
            if(itemPrice == 0)
            {
                if(iskey != null && !iskey.equalsIgnoreCase(""))
                {
                    if(iskey.equals(invUOM.getAlternateUOMKey()))
                    {
                        itemPrice = itemEditDBHelper.getPriceForItem(InvProductKey, qty);
                    }
                    else
                    {
                        itemPrice = itemEditDBHelper.getPriceForUOMProduct(InvProductKey, uomGroupKey, iskey, qty);
                        if(itemPrice == 0)
                        {
                            itemPrice = itemEditDBHelper.getPriceForItem(InvProductKey, qty);
                            itemPrice = itemPrice*invUOM.getBaseQuantity();
                        }
                    }
                }
                else
                {
                    if(invUOM.getAlternateUOMKey().equals(invUOM.getBaseUOMKey()))
                    {
                        itemPrice = itemEditDBHelper.getPriceForItem(InvProductKey, qty);
                        itemPrice = itemPrice*invUOM.getBaseQuantity();
                    }
                    else
                    {
                        itemPrice = itemEditDBHelper.getPriceForUOMProduct(InvProductKey, uomGroupKey, invUOM.getBaseUOMKey(), qty);
                        if(itemPrice == 0)
                        {
                            itemPrice = itemEditDBHelper.getPriceForItem(InvProductKey, qty);
                            itemPrice = itemPrice*invUOM.getBaseQuantity();
                        }
                    }
                }
            }
            itemEditDBHelper.close();
            return itemPrice;
        }
    }

    /**
     * For example, price 10, quantity 3 and rate 5 give 10 × 3 × 5 / 100 = 1.5; a null tax code
     * gives 0.
     */
    private double getTaxData(TaxCode taxCodeData, double finalProductPrice, double finalProductQty)
    {
        if(taxCodeData != null)
        {
            double taxAmount = ((finalProductPrice*finalProductQty)*taxCodeData.getTaxRate())/100;
            return taxAmount;
        }
        return 0;
    }

    /**
     * Besides returning the looked-up UOM, this also stores it in the invUOM field.
     */
    private InvUOM getBaseUOM(String UOMGroupKey, String invUOMKey)
    {
        ItemEditDBHelper itemEditDbHelper = new  ItemEditDBHelper();
        itemEditDbHelper.open();
        invUOM = itemEditDbHelper.getBaseUOMDetails(UOMGroupKey, invUOMKey);
        itemEditDbHelper.close();
        return invUOM;
    }

    /**
     * Re-reads the quantity of the current product from the singleton's taken-quantity map after
     * item edit returns, truncated to an int; it changes only the label, not the button states.
     */
    public void updateQty(){

        HashMap<String, Double> quantityMap = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
        if(quantityMap != null){
            if (quantityMap.containsKey(invProduct.getProductKey())) {
                int qty = quantityMap.get(invProduct.getProductKey()).intValue();
                productQty.setText("" + qty);
            } else {
                productQty.setText("0");
            }
        }
        else{
            productQty.setText("0");
        }
    }

    /**
     * Replaces the mode-button and label texts with custom language text and applies the regular
     * font to the labels it looks up here.
     */
    private void setCustomText()
    {
        IvendPOSApp.setCustomLangText("Product_Scan", tvScan);
        IvendPOSApp.setCustomLangText("Product_List", tvList);
        IvendPOSApp.setCustomLangText("Product_ButtonPanel", tvPanel);
        IvendPOSApp.setCustomLangText("ProductInfo_Catalog", tvCatalog);


        TextView productCodeTxt = (TextView)findViewById(R.id.tv_itemCode);
        TextView productDescTxt = (TextView)findViewById(R.id.tv_itemDescription);
        TextView productAvailTxt = (TextView)findViewById(R.id.tv_avail_quantitiy);
        TextView productPriceTxt = (TextView)findViewById(R.id.tv_item_price_txt);


        IvendPOSApp.setCustomLangText("Product_ItemCode", productCodeTxt);
        IvendPOSApp.setCustomLangText("Product_Description", productDescTxt);
        IvendPOSApp.setCustomLangText("Product_AvailableQty", productAvailTxt);
        IvendPOSApp.setCustomLangText("Product_Price", productPriceTxt);

        CommonMethods.setFortRegular(this,productCodeTxt,productDescTxt,productAvailTxt,productPriceTxt);


    }

    /**
     * Clears the new-version flag on every resume; onWindowFocusChanged sets it again when the
     * window regains focus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    /**
     * When onPause or a focus loss saw the app go to the background, coming back calls
     * launchLoginScreenOnRestart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if(IvendPOSApp.checkToLaunchTaskTopActivity)
        {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    /**
     * The background check runs before super.onPause.
     */
    @Override
    protected void onPause() {
        //to handle homebutton click
        if (CommonMethods.isApplicationBroughtToBackground(this))
        {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    /**
     * Losing focus while the app goes to the background sets the same restart flag that onPause
     * sets.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
        {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        }
        else
        {
            if (CommonMethods.isApplicationBroughtToBackground(this))
            {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }

    }

    // Shows the loaded products in the pager
    private ResultsListener resultsListener = new ResultsListener<ArrayList<InvProduct>>() {
        @Override
        public void updateResults(ArrayList<InvProduct> data)
        {
            updateUI(data);
        }
    };

    /**
     * Replaces the product list, sets a new adapter and wires the cover-flow transform, with a 0.1
     * thumbnail scale and 55 degree rotation. More than three products keep three pages off
     * screen, otherwise one. An empty or null result hides the pager, clears invProduct and the
     * labels, shows a zero price, and disables both quantity buttons.
     */
    private void updateUI(ArrayList<InvProduct> data)
    {
        PagerContainer pContainer = findViewById(R.id.pager_container);
        mPager1 = findViewById(R.id.pager);
        productDetails = data;

        if(productDetails != null && productDetails.size() > 0)
        {
            // Both buttons are re-enabled here, and setFragmentData narrows them again once a
            // product is bound by a scroll event.
            imgIncrease.setEnabled(true);
            imgDecrease.setEnabled(true);
            mPager1.setVisibility(View.VISIBLE);
            MyPagerAdapter adapter = new MyPagerAdapter();


            mPager1.setAdapter(adapter);

            // Replaced below by 3 or 1 depending on how many products there are.
            mPager1.setOffscreenPageLimit(0);
            float thumbnailScaleRatio = 0.1f;
            mPager1.setPageTransformer(false, new CoverTransformer(thumbnailScaleRatio, 0, 0,0));
            mPager1.addOnPageChangeListener(pageChangeListener);


            pageChangeListener.onPageSelected(mPager1.getCurrentItem());
            // support off screen page count
            if (productDetails.size() > 3) {
                mPager1.setOffscreenPageLimit(3);
            } else {
                mPager1.setOffscreenPageLimit(1);
            }
            mPager1.setClipChildren(false);
            pContainer.setOverlapEnabled(true);
            new CoverFlow.Builder()
                    .with(mPager1)
                    .scale(thumbnailScaleRatio)
                    .pagerMargin(getResources().getDimensionPixelSize(R.dimen.overlap_pager_margin))
                    .spaceSize(0f)
                    .rotationY(55f)
                    .build();

        }
        else
        {
            invProduct=null;
            imgIncrease.setEnabled(false);
            imgDecrease.setEnabled(false);
            mPager1.setVisibility(View.GONE);
            productIdTxtView.setText("");
            productDes.setText("");
            productAvalQty.setText("0");
            productQty.setText("0");
            priceTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(0.0));

        }

    }

    /**
     * Runs the product query off the main thread and shows an indeterminate progress dialog while
     * it runs. It is static, so it holds only its own query arguments, and results come back
     * through the base task.
     */
    private static class PopulateDataFromDB extends BaseResultsAsyncTask<ArrayList<InvProduct>, Boolean,
            Integer, Boolean> {

        private ArrayList<InvProduct> details;
        String selection;
        String orderBy;
        String offset;
        String[] selArgs;
        String trxType;


        /**
         * The clause, ordering, offset string such as "0,10000", arguments and transaction type
         * are passed through unchanged to the product query.
         */
        PopulateDataFromDB(AlertsListener al, ResultsListener<ArrayList<InvProduct>> results,
                           String selection, String orderBy, String offset, String[] selArgs, String trxType) {
            super(al, results);
            this.selection = selection;
            this.orderBy = orderBy;
            this.offset = offset;
            this.selArgs = selArgs;
            this.trxType = trxType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProgressIndeterminateDialog();
        }

        private ArrayList<InvProduct> populateDatabase(String selection, String orderBy, String offset, String[] selArgs) {
            ArrayList<InvProduct> allProductList;
            InvProductDBHelper productDBHelper = new InvProductDBHelper();
            productDBHelper.open();
            allProductList = productDBHelper.getAllProductsForTransactionType(trxType, selection, orderBy, offset, selArgs);
            productDBHelper.close();
            return allProductList;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // The list travels in the details field instead of the return value, which is false in
            // every case.
            details = populateDatabase(selection, orderBy, offset, selArgs);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            endProgressDialog();
            // This call resolves to a method inherited from BaseResultsAsyncTask, because a static
            // nested class has no enclosing activity instance to call.
            updateUI(details);
            super.onPostExecute(success);
        }

    }

    /**
     * Builds one carousel page per product, each showing only the product image. A Base64 image
     * string stored for the product is decoded and loaded by Glide as a bitmap; otherwise Glide
     * loads "ProductImage/<Id>.png" from the app's external files directory.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.product_infor_layout, container, false);
            ImageView productImage = view.findViewById(R.id.product_image);
            InvProductDBHelper productDBHelper = new InvProductDBHelper();
            productDBHelper.open();
            // Each page opens its own database helper to fetch the image, so building pages reads
            // from the database on the main thread.
            String productImageString = productDBHelper.getProductImageString(productDetails.get(position).getProductKey());
            productDBHelper.close();
            if (prefs.getBoolean("DemoMode", false) && productImageString != null) {
                byte[] decodedString = Base64.decode(productImageString, Base64.DEFAULT);
                Glide.with(PhProductInformationScreen.this) // Context
                        .load(decodedString)
                        .asBitmap()
                        .into(productImage);
            } else if (productImageString != null) {
                byte[] decodedString = Base64.decode(productImageString, Base64.DEFAULT);
                Glide.with(PhProductInformationScreen.this) // Context
                        .load(decodedString)
                        .asBitmap()
                        .into(productImage);
            } else {
                String imagePath = PhProductInformationScreen.this.getExternalFilesDir(null).getAbsolutePath() + "/ProductImage/" + productDetails.get(position).getId() + ".png";
                Glide.with(PhProductInformationScreen.this)
                        .load(imagePath)
                        .centerCrop()
                        .crossFade()
                        .into(productImage);
            }
            // The inflated view is both added to the container and returned, because
            // isViewFromObject matches pages by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are dropped when they leave the off-screen limit set in updateUI.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Counts the current list; the adapter is only created after updateUI has checked that
            // the list is non-empty.
            return productDetails.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
