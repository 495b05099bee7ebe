/*
 * Shows the products configured for the button panel of a sale transaction as a swipeable grid,
 * one page per screenful. In onCreate the transaction type is read from the intent, the views are
 * set up, and then PopulateDataFromDB is started. That task queries the products in the background
 * and cuts them into page-sized lists. Its result reaches updateUI, which builds one
 * NewGridFragment per page and hands them to a ViewPager with a circle indicator. The Scan, List
 * and Catalog buttons replace this screen with the matching add-product screen. Tapping a product
 * opens the item editor for a result, and a successful edit redraws the visible page.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.productviewpager.CirclePageIndicator;
import com.allaza.ivendpos.productviewpager.NewGridFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zxing.ToolbarCaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class PhSaleButtonPanelScreen extends BaseActivity implements View.OnClickListener
        , OnAddProductScreenListener {

    static final String TAG = "PhSaleButtonPanelScreen";
    private final int PRODUCT_ITEM_EDIT_ACTIVITY = 101;
    private Toolbar toolbar;
    private TextView addProductTitle;
    private ImageButton backButton;
    private ImageButton filterButton;
    private Button tvScan;
    private Button tvList;
    private Button tvPanel;
    private Button tvCatalog;
    private ViewPager mPager1;
    private CirclePageIndicator indicator;
    private List<NewGridFragment> gridFragmentList;
    private String trxType;
    private PagerAdapter pagerAdapter;
    /**
     * Receives the page lists built by PopulateDataFromDB and builds the pager from them; the
     * listener is passed to the task's base constructor when the task is created in onCreate.
     */
    private ResultsListener resultsListener = new ResultsListener<List<ArrayList<CfgCustomTransactionInfoGridDetail>>>() {
        @Override
        public void updateResults(List<ArrayList<CfgCustomTransactionInfoGridDetail>> result) {
            updateUI(result);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(PhSaleButtonPanelScreen.this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            trxType = b.getString("TransactionType");
        }
        setContentView(R.layout.button_panel_layout);
        initToolbar();
        initializeUIComponents();
        // Must run after initializeUIComponents, because updateUI writes to mPager1 and indicator
        // when the task delivers its pages.
        new PopulateDataFromDB(PhSaleButtonPanelScreen.this, resultsListener, trxType).execute();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.product_toolbar);
        addProductTitle = (TextView) findViewById(R.id.product_toolbar_txt);
        addProductTitle.setVisibility(View.VISIBLE);
        if (IvendPOSApp.isCustomTextNeeded) {
            addProductTitle.setText(IvendPOSApp.getCustomLangText("Product_AddProduct", PhSaleButtonPanelScreen.this, R.string.Product_AddProduct));
        } else {
            addProductTitle.setText(getResources().getString(R.string.Product_AddProduct));
        }
        CommonMethods.setFortDisplayBold(PhSaleButtonPanelScreen.this, addProductTitle);
        filterButton = (ImageButton) findViewById(R.id.filter_btn_toolbar);
        // INVISIBLE rather than GONE, so the hidden filter button still takes up its space in the
        // toolbar layout.
        filterButton.setVisibility(View.INVISIBLE);
        backButton = (ImageButton) findViewById(R.id.back_button_toolbar);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // The tablet's drawer shares this layout; the phone does not use it.
        ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setSupportActionBar(toolbar);
        // The toolbar's own title and home button are turned off because addProductTitle and
        // backButton take their place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {

        tvScan = (Button) findViewById(R.id.tv_scan);
        tvList = (Button) findViewById(R.id.tv_list);
        tvPanel = (Button) findViewById(R.id.tv_button_panel);
        tvCatalog = (Button) findViewById(R.id.tv_catalog);
        CommonMethods.setFortRegular(PhSaleButtonPanelScreen.this,tvScan, tvList, tvPanel, tvCatalog);

        mPager1 = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        Drawable top = ContextCompat.getDrawable(this, R.drawable.zy_scan_camera);
        tvScan.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        tvScan.setTextColor(ContextCompat.getColor(PhSaleButtonPanelScreen.this, R.color.white));

        Drawable top1 = ContextCompat.getDrawable(this, R.drawable.zy_list_icon);
        tvList.setCompoundDrawablesWithIntrinsicBounds(null, top1, null, null);
        tvList.setTextColor(ContextCompat.getColor(PhSaleButtonPanelScreen.this, R.color.white));

        // The panel button gets the selected icon and blackish text while the other three stay
        // white, marking button panel as the current mode; it gets no click listener below, so
        // tapping it does nothing.
        Drawable top2 = ContextCompat.getDrawable(this, R.drawable.zy_button_panel_sel);
        tvPanel.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
        tvPanel.setTextColor(ContextCompat.getColor(PhSaleButtonPanelScreen.this, R.color.blackish));

        Drawable top3 = ContextCompat.getDrawable(this, R.drawable.zy_catalog_icon);
        tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, top3, null, null);
        tvCatalog.setTextColor(ContextCompat.getColor(PhSaleButtonPanelScreen.this, R.color.white));

        tvList.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        tvCatalog.setOnClickListener(this);
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_list:
                onListBtnClick();
                break;

            case R.id.tv_catalog:
                onCatalogBtnClick();
                break;

            case R.id.tv_scan:
                onScanBtnClick();
                break;

            case R.id.back_button_toolbar:
                onBackBtnClick();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item goes through the same close-and-animate path as the toolbar back button,
        // and the event is still passed to super afterwards.
        if(itemId == android.R.id.home){
            onBackBtnClick();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * These OnAddProductScreenListener callbacks are empty on this screen; the mode buttons are
     * handled through onClick instead.
     */
    @Override
    public void onScanBtnClicked() {

    }

    @Override
    public void onFilterBtnClicked() {

    }

    @Override
    public void onListBtnClicked() {

    }
    @Override
    public void onProductButtonClickOnToolBar() {

    }

    @Override
    public void onFastScanningModeAddItem(String barcode) {

    }

    @Override
    public void onCatalogBtnClicked() {

    }

    @Override
    public void onButtonPanelClicked() {

    }


    @Override
    public void onProductCategoryGrpUpdate() {

    }

    /**
     * Each mode switch passes trxType along, suppresses the launch animation and then finishes
     * this activity, so the button panel is replaced rather than kept on the back stack.
     */
    private void onScanBtnClick() {
        Intent in = new Intent(getApplicationContext(), ToolbarCaptureActivity.class);
        in.putExtra("TransactionType", trxType);
        in.putExtra("BarcodeScanRequestFragment", "transaction");
        in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(in);
        finish();
    }

    private void onListBtnClick() {
        Intent addProductIntent = new Intent(PhSaleButtonPanelScreen.this, PhAddProductScreen.class);
        addProductIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        addProductIntent.putExtra("TransactionType", trxType);
        startActivity(addProductIntent);
        finish();
    }

    private void onCatalogBtnClick() {
        Intent addProductIntent = new Intent(PhSaleButtonPanelScreen.this, PhProductInformationScreen.class);
        addProductIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        addProductIntent.putExtra("TransactionType", trxType);
        startActivity(addProductIntent);
        finish();
    }

    /**
     * finish is called first and overridePendingTransition right after, so the exit uses these
     * slides; in right-to-left layouts the slide directions are mirrored.
     */
    private void onBackBtnClick() {
        finish();
        if (CommonMethods.isRTL(PhSaleButtonPanelScreen.this))
        {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    public void onProductListItemClick(String itemKey, boolean isBarcodeMaskDetAvail) {

        Intent itemEditIntent = new Intent(PhSaleButtonPanelScreen.this, ProductItemEditActivity.class);
        itemEditIntent.putExtra("ProductKey", itemKey);
        itemEditIntent.putExtra("TransactionType", trxType);
        itemEditIntent.putExtra("IsFromEdit", false);
        itemEditIntent.putExtra("IsBarcodeMaskDetAvail", isBarcodeMaskDetAvail);
        startActivityForResult(itemEditIntent, PRODUCT_ITEM_EDIT_ACTIVITY);
        // The opening slide runs the opposite way from the one in onBackBtnClick, again mirrored
        // for right-to-left layouts.
        if (CommonMethods.isRTL(PhSaleButtonPanelScreen.this))
        {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }

    }

    @Override
    public void onProductListArrowClicked(String itemKey) {

    }

    @Override
    public void onUDFRowClick(ArrayList<CustomerUdf> transactionUDFList) {

    }

    @Override
    public void onProductInventoryRowClicked(
            String selectedProductCode, int locationColumnKey) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result from the item editor triggers a refresh, and only the page currently
        // shown is redrawn.
        if (requestCode == PRODUCT_ITEM_EDIT_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                Mylog.i(TAG, "Refresh Button panel");
                // These guards cover a load that produced no pages, in which case updateUI set no
                // adapter and there is no current fragment to refresh.
                if (gridFragmentList != null && gridFragmentList.size() > 0 && mPager1 != null) {
                    NewGridFragment topProd = gridFragmentList.get(mPager1.getCurrentItem());
                    if (topProd != null && topProd.getGridAdapter() != null)
                        topProd.getGridAdapter().notifyDataSetChanged();
                }
            }
        }

        // super is called for every request code and result, not only for the editor's.
        super.onActivityResult(requestCode, resultCode, intent);

    }

    private void setCustomText() {
        IvendPOSApp.setCustomLangText("Product_Scan", tvScan);
        IvendPOSApp.setCustomLangText("Product_List", tvList);
        IvendPOSApp.setCustomLangText("Product_ButtonPanel", tvPanel);
        IvendPOSApp.setCustomLangText("ProductInfo_Catalog", tvCatalog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visible again, so the new-version login check is switched off; onWindowFocusChanged
        // turns it back on once the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // checkToLaunchTaskTopActivity is set in onPause or on focus loss when the app goes to the
        // background, so coming back may route the user to the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(PhSaleButtonPanelScreen.this);
    }

    @Override
    protected void onPause() {
        // The flag must be set before super.onPause.
        if (CommonMethods.isApplicationBroughtToBackground(PhSaleButtonPanelScreen.this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(PhSaleButtonPanelScreen.this))
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    /**
     * Static, so it keeps no implicit reference to the activity; the alert and results listeners
     * it needs are passed to its base type.
     */
    private static class PopulateDataFromDB extends
            BaseResultsAsyncTask<List<ArrayList<CfgCustomTransactionInfoGridDetail>>, Boolean, Integer, Boolean> {
        private final String trxType;
        private ArrayList<CfgCustomTransactionInfoGridDetail> allProduct;
        /**
         * Starts empty, so if there are no products an empty list is delivered and no pages are
         * created.
         */
        List<ArrayList<CfgCustomTransactionInfoGridDetail>> gridlist = new ArrayList<ArrayList<CfgCustomTransactionInfoGridDetail>>();

        public PopulateDataFromDB(AlertsListener aListener,
                                  ResultsListener<List<ArrayList<CfgCustomTransactionInfoGridDetail>>> rListener, String trxType) {
            super(aListener, rListener);
            this.trxType = trxType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog covers the database query and is closed in onPostExecute before the pages
            // are delivered.
            startProgressIndeterminateDialog();
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // The helper is opened and closed around the single button-panel query for this
            // transaction type.
            InvProductDBHelper productDBHelper = new InvProductDBHelper();
            productDBHelper.open();
            allProduct = productDBHelper.getButtonPanelProduct(trxType);
            Mylog.i("ProductButtonPanel", "allProduct=" + allProduct.size());
            productDBHelper.close();
            if (allProduct != null && allProduct.size() > 0) {
                Mylog.i("PhSaleButtonPanel", "allProduct=" + allProduct.size());
                // Items per page is rows times columns from the grid integer resources; for
                // example, a 3 by 4 grid gives 12.
                int numTopicsPerPage = IvendPOSApp.getAppContext().getResources().getInteger(R.integer.grid_num_rows) * IvendPOSApp.getAppContext().getResources().getInteger(R.integer.grid_num_cols);
                Mylog.i("PhSaleButtonPanel", "numTopicsPerPage=" + numTopicsPerPage);
                // The page count is rounded up: with 25 products and 12 per page the division
                // gives about 2.08, intValue gives 2, and because 2 is less than 2.08 the count
                // becomes 3; 24 products give exactly 2.0 and stay at 2 pages.
                Double NoOfPAgesDouble = (double) allProduct.size() / numTopicsPerPage;
                Mylog.i("PhSaleButtonPanel", "NoOfPAgesDouble=" + NoOfPAgesDouble);
                int NoOfPAgesInt = NoOfPAgesDouble.intValue();
                Mylog.i("PhSaleButtonPanel", "NoOfPAgesInt=" + NoOfPAgesInt);
                int numberOfPages = 0;
                if (NoOfPAgesInt != NoOfPAgesDouble) {
                    if (NoOfPAgesInt < NoOfPAgesDouble) {
                        numberOfPages = NoOfPAgesInt + 1;

                    } else if (NoOfPAgesInt > NoOfPAgesDouble) {
                        numberOfPages = NoOfPAgesInt - 1;
                    }
                } else {
                    numberOfPages = NoOfPAgesInt;
                }
                Mylog.i("PhSaleButtonPanel", "numberOfPages=" + numberOfPages);
                // i holds the end index of the previous page, so lastindex is always (pageNo + 1)
                // times the page size; with 25 items and 12 per page the pages take indices 0-11,
                // 12-23 and 24, and the j bound check trims the last page.
                int i = 0;
                for (int pageNo = 0; pageNo < numberOfPages; pageNo++) {
                    int lastindex = i + numTopicsPerPage;
                    ArrayList<CfgCustomTransactionInfoGridDetail> list = new ArrayList<CfgCustomTransactionInfoGridDetail>();
                    for (int j = pageNo * numTopicsPerPage; j < lastindex; j++) {
                        if (j < allProduct.size())
                            list.add(allProduct.get(j));
                    }
                    gridlist.add(list);
                    i = lastindex;
                }
            }

            // The return value is always false; the pages are delivered through gridlist, not
            // through this result.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);
            endProgressDialog();
            // A static nested class cannot call the activity's instance method, so this updateUI
            // is the one inherited from the task's base type, and it receives the task's own
            // gridlist.
            updateUI(gridlist);
        }

    }

    /**
     * Replaces gridFragmentList on every call and gives each fragment its page, trxType and this
     * activity as its listener, which is how product taps reach onProductListItemClick.
     */
    private void updateUI(List<ArrayList<CfgCustomTransactionInfoGridDetail>> gridlist) {
        gridFragmentList = new ArrayList<NewGridFragment>();

        for (ArrayList<CfgCustomTransactionInfoGridDetail> list : gridlist) {
            NewGridFragment frag = new NewGridFragment(list, trxType, this);
            gridFragmentList.add(frag);
        }
        // With zero pages no adapter is set and the pager stays empty; onActivityResult relies on
        // the same empty-list check.
        if (gridFragmentList != null && gridFragmentList.size() > 0) {
            pagerAdapter = new PagerAdapter(getSupportFragmentManager(), gridFragmentList);
            // Keeps up to two pages on each side of the current one alive while the user swipes.
            mPager1.setOffscreenPageLimit(2);
            mPager1.setAdapter(pagerAdapter);
            indicator.setViewPager(mPager1);
            indicator.setSnap(true);
        }


    }

    /**
     * Serves fragments that were built in advance, so getItem returns the same instance for a
     * given position rather than creating a new one.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        private List<NewGridFragment> gridFragmentList;

        public PagerAdapter(FragmentManager fm, List<NewGridFragment> frags) {
            super(fm);
            this.gridFragmentList = frags;

        }

        @Override
        public Fragment getItem(int position) {
            return this.gridFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return this.gridFragmentList.size();
        }


    }
}
