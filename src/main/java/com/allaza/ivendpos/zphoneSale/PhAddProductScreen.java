/*
 * Android screen that lists the products available for the current transaction type and adds the
 * chosen one to the sale. The product cursor comes from the base loader, first at startup and
 * again whenever a search or category filter builds a new WHERE clause in filterProductList. A
 * product tap either opens the item edit screen or, in fast scanning mode, runs a chain of checks
 * and adds the line at once. When a check needs the user to confirm, whichAlertDialog and
 * productKey record which dialog is open and which product it concerns, so onDialogOkClick and
 * onDialogCancelClick can resume the right flow. The scan, button panel and catalog buttons
 * replace this screen rather than stacking on it.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LineItemRecyclerViewAdapter;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderActivity;
import com.allaza.ivendpos.appBase.FilterUtils.ProductFilterUtils;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.ProductListEventInterface;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zxing.ToolbarCaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click handler, its own dialog callback, the product list adapter's event
 * listener and the filter helper's listener, so all user events end up in methods of this class.
 */
public class PhAddProductScreen extends BaseLoaderActivity implements View.OnClickListener, OnCustomDialogCancelOkListner, ProductListEventInterface, ProductFilterUtils.FilterListener {


    private Toolbar toolbar;
    private ImageButton backButton, saveButton;
    private TextView titleToolbar;
    private RecyclerView productRecyclerView;
    private LineItemRecyclerViewAdapter lineItemRecyclerViewAdapter;
    private EditText etSearch;
    private Button tvScan, tvList, tvPanel, tvCatalog;
    static final String TAG = "PhAddProductScreen";
    /**
     * Request code for the category filter screen; a RESULT_OK there re-runs the current search so
     * the new group and category choices take effect.
     */
    private static int PHPRODUCT_CATEGORY_SCREEN_REQUEST = 1;
    /**
     * Request code for the item edit screen; a RESULT_OK there refreshes the quantities shown on
     * each row.
     */
    private static int PHPURCHASEPRODUCT_SCREEN_REQUEST = 2;

    private String transactionType;
    private String currencySymbol;
    private CustomDialogClass customDialogClass;
    /**
     * Records which confirmation dialog is open, either "MaximumOpenPrice" or
     * "showNoSalesPersonSelDialog", so the shared OK handler knows what to do. It keeps its value
     * until the next dialog overwrites it.
     */
    private String whichAlertDialog;
    /**
     * Product waiting on a dialog answer, set just before a dialog is shown and read by the OK and
     * Cancel handlers.
     */
    private String productKey;
    private ProductFilterUtils filterUtils;

    /**
     * Appended to every group or category WHERE clause built in filterProductList; it is never
     * reassigned here, so it adds nothing to the clause.
     */
    private String searchByCustomerGroup = "";


    /**
     * The transaction type must be read from the intent before initializeUIComponents runs,
     * because that method compares it and passes it to the first product query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

        // RTL is forced before the layout is inflated, so the layout is built with the forced
        // direction.
        CommonMethods.forceRTLIfSupported(PhAddProductScreen.this);
        filterUtils = new ProductFilterUtils(this);
        setContentView(R.layout.activity_productlist);

        if (getIntent() != null)
            transactionType = getIntent().getStringExtra("TransactionType");

        intiToolBarAndNavDrawer();
        initializeUIComponents();

        // Only the keyboard's search action starts a search; returning false for other actions
        // leaves them to the default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhAddProductScreen.this);
                    // The typed text is lowercased with the device locale and trimmed, so "  Cola
                    // " is searched as "cola".
                    String searchCharacters = v.getText().toString().toLowerCase(Locale.getDefault()).trim();
                    filterUtils.searchProduct(searchCharacters);
                    return true;
                }
                return false;
            }
        });

        // Custom language texts replace the button and hint labels only after
        // initializeUIComponents has looked up those views.
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }

    }

    /**
     * Sets the toolbar title and wires the back and save buttons; the save button is reused as the
     * filter button by giving it the filter icon.
     */
    private void intiToolBarAndNavDrawer() {

        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Product_AddProduct", PhAddProductScreen.this,
                    R.string.Product_AddProduct));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Product_AddProduct));
        }
        CommonMethods.setFortDisplayBold(PhAddProductScreen.this, titleToolbar);

        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setImageResource(R.drawable.zy_filter_icon_selector);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        // The toolbar's own title, home and up affordances are switched off because the screen
        // draws its own title text and back button.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    /**
     * Looks up the tab buttons and the product list, draws the tabs, and starts the first product
     * load for the transaction type.
     */
    private void initializeUIComponents() {

        etSearch = (EditText) findViewById(R.id.et_search_AddProduct_Fragment);
        etSearch.clearFocus();

        tvScan = (Button) findViewById(R.id.tv_scan);
        tvList = (Button) findViewById(R.id.tv_list);
        tvPanel = (Button) findViewById(R.id.tv_button_panel);
        tvCatalog = (Button) findViewById(R.id.tv_catalog);

        productRecyclerView = (RecyclerView) findViewById(R.id.lv_section_product);

        CommonMethods.setFortRegular(this, tvScan, tvList, tvPanel, tvCatalog, etSearch);

        // Scan keeps white text while List is drawn with its selected icon and dark text, marking
        // List as the current mode.
        tvScan.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_scan_camera), null, null);
        tvScan.setTextColor(ContextCompat.getColor(this, R.color.white));

        tvList.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_list_icon_sel), null, null);
        tvList.setTextColor(ContextCompat.getColor(this, R.color.blackish));

        tvScan.setOnClickListener(PhAddProductScreen.this);
        tvList.setOnClickListener(PhAddProductScreen.this);

        // For a gift certificate sale the panel and catalog tabs are drawn in the same grey style
        // as the selected List tab and get no click listener, so they do nothing. Every other type
        // gets white, clickable tabs.
        if (!transactionType.equalsIgnoreCase("Gift Certificate")) {

            tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_button_panel), null, null);
            tvPanel.setTextColor(ContextCompat.getColor(this, R.color.white));

            tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_catalog_icon), null, null);
            tvCatalog.setTextColor(ContextCompat.getColor(this, R.color.white));

            tvCatalog.setOnClickListener(PhAddProductScreen.this);
            tvPanel.setOnClickListener(PhAddProductScreen.this);

        } else {
            tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_button_panel_sel), null, null);
            tvPanel.setTextColor(ContextCompat.getColor(this, R.color.blackish));

            tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_catalog_icon_sel), null, null);
            tvCatalog.setTextColor(ContextCompat.getColor(this, R.color.blackish));

        }

        // The first load passes only the query name and transaction type, with no selection or
        // sort order, so it shows the whole product list for that type.
        Bundle bundle = new Bundle();
        bundle.putString("functionName", "getAllProductsForTransactionTypeCursor");
        bundle.putString("TrxType", transactionType);
        initLoader(1, bundle);

    }

    /**
     * Routes every click registered with this activity; the List tab has no action because it is
     * the screen already shown.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_scan:
                onScanBtnClick();
                break;

            case R.id.tv_list:
                break;

            case R.id.tv_button_panel:
                onBtnPanelClick();
                break;

            case R.id.tv_catalog:
                onCatalogBtnClick();
                break;

            case R.id.saveButton:
                onFilterClick();
                break;

            case R.id.backButton:
                onBackBtnClick();
                break;
        }

    }

    /**
     * Opens the barcode scanner for this transaction type and finishes this screen, so the scanner
     * replaces it in the back stack.
     */
    private void onScanBtnClick() {

        Intent intent = new Intent(getApplicationContext(), ToolbarCaptureActivity.class);
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("BarcodeScanRequestFragment", "transaction");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void onBtnPanelClick() {

        Intent intent = new Intent(PhAddProductScreen.this, PhSaleButtonPanelScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("TransactionType", transactionType);
        startActivity(intent);
        finish();

    }

    /**
     * Clears the shared group and category choices that filterProductList reads before opening the
     * catalog, so no earlier filter is carried into it.
     */
    private void onCatalogBtnClick() {

        IvendPOSApp.getSingletonObject().setProductGroupChoices(null);
        IvendPOSApp.getSingletonObject().setProductCategoryChoices(null);

        Intent intent = new Intent(PhAddProductScreen.this, PhProductInformationScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("TransactionType", transactionType);
        startActivity(intent);
        finish();

    }

    /**
     * Opens the category filter screen for a result; the slide animation is mirrored for
     * right-to-left layouts.
     */
    private void onFilterClick() {

        Intent intent = new Intent(PhAddProductScreen.this, PhProductCategoryScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHPRODUCT_CATEGORY_SCREEN_REQUEST);

        if (CommonMethods.isRTL(PhAddProductScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }

    }

    /**
     * Finishes the screen and plays the reverse of the slide used when opening the filter screen,
     * also mirrored for RTL. The hardware back key comes here too.
     */
    private void onBackBtnClick() {

        finish();

        if (CommonMethods.isRTL(PhAddProductScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * FilterListener callback. It combines the shared product group and category choices with the
     * search condition it receives, then reloads the list. Group keys and category product keys
     * are ORed together, and the search condition is ANDed on.
     */
    @Override
    public void filterProductList(String localWhereDefinition, String localOrderByList, String[] localWhereDefinitionArgs) {

        String WhereClause = "";
        HashMap<String, String> map = IvendPOSApp.getSingletonObject().getProductGroupChoices();

        // Keys are embedded as SQL literals; single quotes are doubled so a key cannot break out of the literal
        if (map != null
                && IvendPOSApp.getSingletonObject().getProductGroupChoices().size() > 0) {

            // The IN list follows the map's key order, which does not matter for IN. For keys A
            // and B'C the clause becomes ProductGroupKey IN('A','B''C').
            List<String> optionCodes1 = new ArrayList<String>(IvendPOSApp.getSingletonObject().getProductGroupChoices().keySet());
            String valueList[] = optionCodes1.toArray(new String[optionCodes1.size()]);

            WhereClause = "ProductGroupKey IN(";
            if (valueList.length != 0) {
                for (int i = 0; i < valueList.length; i++) {
                    if (i == valueList.length - 1) {
                        WhereClause = WhereClause + "'" + String.valueOf(valueList[i]).replace("'", "''") + "')";
                    } else {
                        WhereClause = WhereClause + "'" + String.valueOf(valueList[i]).replace("'", "''") + "',";
                    }
                }
            }

            // With categories also chosen, a second IN list is joined with OR directly after the
            // closing bracket. For group A and product P1 that gives ProductGroupKey IN('A')OR
            // T1.ProductKey In('P1').
            if (IvendPOSApp.getSingletonObject().getProductCategoryChoices() != null
                    && IvendPOSApp.getSingletonObject().getProductCategoryChoices().size() > 0) {

                List<String> optionCodes = new ArrayList<String>(IvendPOSApp.getSingletonObject().getProductCategoryChoices().keySet());
                String valueList1[] = optionCodes.toArray(new String[optionCodes.size()]);

                WhereClause = WhereClause + "OR T1.ProductKey In(";

                if (valueList1.length != 0) {
                    for (int i = 0; i < valueList1.length; i++) {
                        if (i == valueList1.length - 1) {
                            WhereClause = WhereClause + "'" + String.valueOf(valueList1[i]).replace("'", "''") + "')";
                        } else {
                            WhereClause = WhereClause + "'" + String.valueOf(valueList1[i]).replace("'", "''") + "',";
                        }
                    }
                }
            }

            WhereClause = WhereClause + searchByCustomerGroup;
            Mylog.i(TAG, "WhereClause Group=" + WhereClause);
            // The group clause is wrapped in brackets before the search condition is ANDed on, so
            // the OR stays inside, for example (ProductGroupKey IN('A')OR T1.ProductKey In('P1'))
            // and <search>.
            if (localWhereDefinition != null && !localWhereDefinition.equalsIgnoreCase("")) {
                String finalWhereClause = "(" + WhereClause + ") and " + localWhereDefinition;
                updateProductListOnBack(finalWhereClause, localOrderByList, localWhereDefinitionArgs);
            } else {

                updateProductListOnBack(WhereClause, localOrderByList, localWhereDefinitionArgs);
            }

        } else if (IvendPOSApp.getSingletonObject().getProductCategoryChoices() != null
                && IvendPOSApp.getSingletonObject().getProductCategoryChoices().size() > 0) {

            // Categories only: the clause is just T1.ProductKey In(...), and the search condition
            // is joined with " and " and no brackets, for example T1.ProductKey In('P1') and
            // <search>.
            List<String> optionCodes = new ArrayList<String>(IvendPOSApp.getSingletonObject().getProductCategoryChoices().keySet());
            String valueList1[] = optionCodes.toArray(new String[optionCodes.size()]);

            WhereClause = "T1.ProductKey In(";

            if (valueList1.length != 0) {
                for (int i = 0; i < valueList1.length; i++) {
                    if (i == valueList1.length - 1) {
                        WhereClause = WhereClause + "'" + String.valueOf(valueList1[i]).replace("'", "''") + "')";
                    } else {
                        WhereClause = WhereClause + "'" + String.valueOf(valueList1[i]).replace("'", "''") + "',";
                    }
                }
            }
            WhereClause = WhereClause + searchByCustomerGroup;
            Mylog.i(TAG, "WhereClause category=" + WhereClause);
            if (localWhereDefinition != null && !localWhereDefinition.equalsIgnoreCase("")) {
                String finalWhereClause = WhereClause + " and " + localWhereDefinition;
                updateProductListOnBack(finalWhereClause, localOrderByList, localWhereDefinitionArgs);
            } else {

                updateProductListOnBack(WhereClause, localOrderByList, localWhereDefinitionArgs);
            }
        } else {
            // With no group or category choice the search condition and its arguments are used
            // unchanged; a null condition selects all products for the type.
            Mylog.i(TAG, "WhereClause both null=" + localOrderByList);
            updateProductListOnBack(localWhereDefinition, localOrderByList, localWhereDefinitionArgs);
        }

    }

    /**
     * Restarts loader 0 with the selection, its arguments and the sort order, plus the same query
     * name and transaction type as the first load, so a filtered result replaces the current list.
     */
    private void updateProductListOnBack(String localWhereDefinition, String orderBy, String[] localWhereDefinitionArgs) {

        Bundle bundle = new Bundle();
        bundle.putString("Selection", localWhereDefinition);
        bundle.putString("OrderBy", orderBy);
        bundle.putStringArray("SelectionArgs", localWhereDefinitionArgs);
        bundle.putString("functionName", "getAllProductsForTransactionTypeCursor");
        bundle.putString("TrxType", transactionType);
        restartLoader(0, bundle);
    }

    /**
     * Decides how a tapped product is added: a blocking alert, the item edit screen, or direct
     * entry in fast scanning mode.
     */
    @Override
    public void onProductClick(String productKey) {
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        // A layby sale with no layby plan yet cannot take items. If there is no transaction object
        // at all, this check is skipped and the other branches run.
        if (transactionType.equalsIgnoreCase("Layby") && trxTransaction != null
                && trxTransaction.getLaybyPlan() == null) {
            showAlert("SaleEdit_LayawayPlanRequired", R.string.SaleEdit_LayawayPlanRequired);
        } else if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {

            // Serial or batch tracked products need per-unit details, so in fast scanning mode
            // they go to item edit unless the helper allows fast adding for this transaction type.
            InvProduct invProduct = getInvProductByKey(productKey);

            if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) {
                if (!CommonMethods.isFastScanningAddModeSerialBatchAllowed(transactionType)) {
                    startItemEditScreen(productKey);
                } else {
                    onFastScanningMode(productKey);
                }
            } else {
                onFastScanningMode(productKey);
            }

        } else {
            startItemEditScreen(productKey);
        }
    }

    /**
     * Opens the product detail view on top of this screen, which stays in the back stack because
     * it is not finished.
     */
    @Override
    public void onProductViewClick(String productKey) {
        Intent intent = new Intent(PhAddProductScreen.this, PhProductViewActivity.class);
        intent.putExtra("ProductKey", productKey);
        intent.putExtra("TransactionType", transactionType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(PhAddProductScreen.this)) {
            overridePendingTransition(
                    R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(
                    R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * A long press opens the product info dialog, using the key, price and fractional quantity
     * flag from the pressed row's cursor. A null cursor is ignored.
     */
    @Override
    public void onProductLongClick(Cursor cursor) {
        if (cursor != null) {
            Intent intent = new Intent(PhAddProductScreen.this, PhDialogForProductInfoActivity.class);
            intent.putExtra("fromWhere", "AddProduct");
            intent.putExtra("ProductKey", cursor.getString(cursor.getColumnIndex("ProductKey")));
            intent.putExtra("ProductPrice", cursor.getDouble(cursor.getColumnIndex("Price")));
            intent.putExtra("TransactionType", transactionType);
            intent.putExtra("AllowFractionalQuantity", cursor.getInt(cursor.getColumnIndex("AllowFractionalQuantity")));
            startActivity(intent);
        }
    }

    /**
     * Tries to add one unit of the product without opening item edit. Every check that needs more
     * input sends the user to item edit or to a dialog instead.
     */
    private void onFastScanningMode(String productKey) {

        // The helper's result is read as: 0 means go on with the checks below, 2 means open item
        // edit, and any other value shows the quantity required alert.
        int isAllowed = CommonMethods.isAllowedFastScanningTransaction(PhAddProductScreen.this, transactionType, productKey);

        if (isAllowed == 0) {

            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            // The price is looked up for a quantity of 1.0 and then passed into the product
            // details, so the open price check below compares against that price.
            double priceForItem = itemEditDBHelper.getPriceForItem(productKey, 1.0);
            itemEditDBHelper.close();

            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean isSalesPersonWarnMsgPerTrxItem = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean isSalesPersonMandatoryPerTrxItem = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            InvProduct invProduct = invProductDBHelper.getProductDetailByKey(productKey, priceForItem);
            invProductDBHelper.close();

            // Checks the transaction's line attributes; a non-empty first entry in the result
            // sends the product to item edit, where the attributes can be filled in.
            PhTransactionValidation phTransactionValidation = new PhTransactionValidation(this, null);
            AddProductTransactionDBHelper atxnDBHelper = new AddProductTransactionDBHelper();
            atxnDBHelper.open();
            ArrayList<AttributeList> attributeList = atxnDBHelper.getLineAttributeList(transactionType);
            atxnDBHelper.close();
            String[] validationData = phTransactionValidation.getLineAttributeValidation(attributeList, transactionType);
            // Reads the sales person from the current transaction; this assumes a transaction
            // exists at this point.
            LbrUser salesPersonData = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();

            if (!validationData[0].equals("")) {
                startItemEditScreen(productKey);
            } else if (isSalesPersonMandatoryPerTrxItem && salesPersonData == null) {
                startItemEditScreen(productKey);
            }
            else if (invProduct.getIsOpenPrice() == 1 && invProduct.getMaximumOpenPrice() != 0.0
                    &&
                    invProduct.getPrice() > invProduct.getMaximumOpenPrice()) {
                // An open priced product whose looked-up price is above a nonzero maximum is
                // blocked. With a maximum of 50.0 and a price of 60.0 the alert shows, and OK then
                // opens item edit. A maximum of 0.0 skips this check.
                String alertMessage;
                if (IvendPOSApp.isCustomTextNeeded) {
                    if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError") &&
                            IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                        alertMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"),
                                IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                    } else {
                        alertMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                                IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                    }
                } else {
                    alertMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                            IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice());
                }
                // The product key is stored so that onDialogOkClick can open item edit for it
                // after the alert is confirmed.
                this.productKey = productKey;
                whichAlertDialog = "MaximumOpenPrice";
                customDialogClass = new CustomDialogClass(this, PhAddProductScreen.this);
                customDialogClass.show();
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                // The alert uses only the single OK button; the input field, currency symbol and
                // OK/Cancel pair are hidden.
                customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                customDialogClass.setDialogMessage(alertMessage);
            } else if (isSalesPersonWarnMsgPerTrxItem && salesPersonData == null) {

                // When a sales person per line is only advised, not required, the user chooses
                // between adding the item anyway and editing it.
                showNoSalesPersonSelDialog(productKey);

            } else {

                // All checks passed: the calculation helper adds the line to the transaction, then
                // the shared quantity array and the adapter's taken quantities are rebuilt so the
                // rows show the new count. The adapter exists only after the first cursor has
                // arrived in updateData.
                FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(PhAddProductScreen.this);

                fastScanningModeItemCalculation.addFastScanningProductData(productKey, transactionType);

                CommonMethods.setQuantityArray();

                lineItemRecyclerViewAdapter.setItemTakenQtyArray();
                lineItemRecyclerViewAdapter.notifyDataSetChanged();

            }

        } else if (isAllowed == 2) {
            startItemEditScreen(productKey);
        } else {

            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.ItemEdit_QuantityRequired,
                    "ItemEdit_QuantityRequired", null);

        }

    }

    /**
     * Shows the no sales person warning with Continue as OK and Item Edit as Cancel, storing the
     * product key for whichever button is pressed.
     */
    private void showNoSalesPersonSelDialog(String productKey2) {

        String alertTitle;
        String alertMessage;
        String labelOkBtn;
        String labelCancelBtn;
        productKey = productKey2;
        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this,
                    R.string.Alert_Dialog_Title_Txt);
            alertMessage = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg", this,
                    R.string.ItemEdit_NoSalesPersonSelMsg);
            labelOkBtn = IvendPOSApp.getCustomLangText("Common_Continue", this,
                    R.string.Common_Continue);
            labelCancelBtn = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit", this,
                    R.string.ItemEdit_ItemEdit);
        } else {
            alertTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            alertMessage = getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
            labelOkBtn = getResources().getString(R.string.Common_Continue);
            labelCancelBtn = getResources().getString(R.string.ItemEdit_ItemEdit);
        }

        whichAlertDialog = "showNoSalesPersonSelDialog";
        customDialogClass = new CustomDialogClass(this, PhAddProductScreen.this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(labelOkBtn);
        customDialogClass.setCancelButtonText(labelCancelBtn);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMessage);

    }

    /**
     * Closes the dialog, then acts on the stored dialog kind. Continue on the sales person warning
     * adds the item and leaves the screen; OK on the open price alert opens item edit.
     */
    @Override
    public void onDialogOkClick() {

        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }

        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog")) {

            FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(PhAddProductScreen.this);

            fastScanningModeItemCalculation.addFastScanningProductData(productKey, transactionType);

            CommonMethods.setQuantityArray();
            // After a confirmed add the screen closes with the back animation instead of
            // refreshing its rows.
            finish();

            if (CommonMethods.isRTL(PhAddProductScreen.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("MaximumOpenPrice")) {
            startItemEditScreen(productKey);
        }

    }

    /**
     * Cancel is the Item Edit button of the sales person warning, so it opens item edit for the
     * stored product. This happens only while the dialog is still showing.
     */
    @Override
    public void onDialogCancelClick() {

        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();

            startItemEditScreen(productKey);

        }

    }

    /**
     * Opens the item edit screen for a new line, not an edit of an existing line and with no
     * barcode mask details. Its RESULT_OK refreshes the row quantities in onActivityResult.
     */
    private void startItemEditScreen(String productKey) {

        Intent intent = new Intent(this, ProductItemEditActivity.class);
        intent.putExtra("ProductKey", productKey);
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("IsFromEdit", false);
        intent.putExtra("IsBarcodeMaskDetAvail", false);
        intent.putExtra("TrxType", transactionType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHPURCHASEPRODUCT_SCREEN_REQUEST);

        if (CommonMethods.isRTL(PhAddProductScreen.this)) {
            overridePendingTransition(
                    R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(
                    R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Reads product details with the price for a quantity of 1.0; onProductClick uses it only to
     * check serial and batch tracking.
     */
    private InvProduct getInvProductByKey(String productKey) {
        InvProduct invProduct;
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        double priceForItem = itemEditDBHelper.getPriceForItem(productKey, 1.0);
        itemEditDBHelper.close();

        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        invProduct = invProductDBHelper.getProductDetailByKey(productKey, priceForItem);
        invProductDBHelper.close();
        return invProduct;
    }

    private void setCustomText() {

        IvendPOSApp.setCustomLangText("Product_Scan", tvScan);
        IvendPOSApp.setCustomLangText("Product_List", tvList);
        IvendPOSApp.setCustomLangText("Product_ButtonPanel", tvPanel);
        IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);
        IvendPOSApp.setCustomLangText("ProductInfo_Catalog", tvCatalog);

    }

    /**
     * After the filter screen returns OK, the current search text is run again so the new choices
     * are combined with it in filterProductList. After item edit returns OK, only the row
     * quantities are refreshed, and only if an adapter exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == PHPRODUCT_CATEGORY_SCREEN_REQUEST) && (resultCode == RESULT_OK)) {
            String searchCharacters = etSearch.getText().toString().toLowerCase(Locale.getDefault()).trim();
            filterUtils.searchProduct(searchCharacters);
        } else if ((requestCode == PHPURCHASEPRODUCT_SCREEN_REQUEST) && (resultCode == RESULT_OK)) {
            if(lineItemRecyclerViewAdapter!=null) {
                lineItemRecyclerViewAdapter.setItemTakenQtyArray();
                lineItemRecyclerViewAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Clears the new version login flag on resume; onWindowFocusChanged sets it again when the
     * window gains focus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    /**
     * If an earlier pause or focus loss found the app in the background, coming back sends the
     * user to the login screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {

            CommonMethods.launchLoginScreenOnRestart(PhAddProductScreen.this);
        }
    }

    /**
     * The background check runs before super.onPause so the flag is set before onRestart reads it.
     */
    @Override
    protected void onPause() {

        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Focus gain turns the new version login check on; focus loss while the app goes to the
     * background sets the same flag as onPause.
     */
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
        onBackBtnClick();
    }

    /**
     * The base loader gets a product database helper, which serves the
     * getAllProductsForTransactionTypeCursor query named in the load bundles.
     */
    @Override
    protected IDBHelper getIDBHelper() {
        return new InvProductDBHelper();
    }

    /**
     * Clears the adapter's data when the loader is reset; it assumes updateData has already
     * created the adapter.
     */
    @Override
    protected void resetAdapter() {
        lineItemRecyclerViewAdapter.setData(null);
    }

    /**
     * Each new cursor gets a new adapter and layout manager instead of swapping the cursor, so the
     * fast scanning and result handlers always use the latest adapter.
     */
    @Override
    protected void updateData(Cursor cursor) {
        lineItemRecyclerViewAdapter = new LineItemRecyclerViewAdapter(this, cursor, transactionType, this);
        productRecyclerView.setAdapter(lineItemRecyclerViewAdapter);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

}
