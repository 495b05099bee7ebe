/*
 * Fragment that lists a product's stock per warehouse with a labelled total row and only back
 * navigation. onCreate reads the product id and the fractional-quantity flag from the arguments.
 * onCreateView inflates the layout, looks up the list and total views, applies fonts and custom
 * labels and, unless demo mode is on, starts a FetchProductInventoryAsyncTask that is handed this
 * fragment. showInventory binds the warehouse rows to a ProductInventoryAdapter and writes their
 * summed available quantity into the total value view. The back button pops the fragment back
 * stack.
 */
package com.allaza.ivendpos.transaction;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ProductInventoryAdapter;
import com.allaza.ivendpos.appBase.ProductBaseFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the inventory of a product per warehouse, with the total available quantity.
 * This class has following methods which are used to perform the following:
 * <p/>
 * <p>
 * 1. initializeUIComponents() -- initiate the list and total views and fetch the inventory.
 * 2. setCustomText() -- is used to set the custom language-locale text for all UI.
 * 3. showInventory(List) -- set the adapter to ListView with the list of all warehouse quantities.
 */

public class ProductInventoryViewFragment extends ProductBaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; all view lookups go through it, so it must be assigned
     * before initializeUIComponents runs.
     */
    private View viewer;
    private ListView productInventoryListView;
    private ProductInventoryAdapter productInventoryAdapter;
    private Toolbar toolbar;
    private ImageButton backButton, saveButton;
    private TextView titleToolbar;
    private AppCompatActivity activity;
    private String trxType, productId;
    /**
     * A value of 1 formats the total with decimals; anything else, including the 0 that getInt
     * returns for a missing argument, shows a whole number.
     */
    private int allowFractionalQuantity;
    /**
     * Label of the total row; it is styled and relabelled together with the column headers in
     * setCustomText.
     */
    private TextView totalTxtView;
    private TextView totalValueTxtView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments productId stays null when it is passed to the fetch task, and the flag
        // stays 0.
        if (getArguments() != null) {
            productId = getArguments().getString("ProductID");
            trxType = getArguments().getString("TransactionType");
            allowFractionalQuantity = getArguments().getInt("AllowFractionalQuantity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        viewer = inflater.inflate(R.layout.product_inventory_details, container, false);
        // Must run after the inflate above and before the toolbar setup, because both methods read
        // from viewer.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
        return viewer;
    }

    private void initializeUIComponents() {
        productInventoryListView = (ListView) viewer.findViewById(R.id.lvProductInventory);
        // The total views are looked up before setCustomText is called, because that method styles
        // and relabels totalTxtView.
        totalTxtView = (TextView)viewer.findViewById(R.id.product_inventory_total_txt_view);
        totalValueTxtView = (TextView)viewer.findViewById(R.id.product_inventory_total_value_txt_view);
        setCustomText();
        // In demo mode no fetch starts, so the list and the total value stay as the layout defines
        // them.
        if(!AppSharedPreferences.getBoolean("DemoMode", false)) {
            new FetchProductInventoryAsyncTask(this, AppPreferences.getServerAddress(), productId).execute();
        }
    }

    private void intiToolBarAndNavDrawer(View viewer) {
        activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) viewer.findViewById(R.id.product_inventory_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if(IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ProductView_InventoryDetailsTxt", getActivity(), R.string.ProductView_InventoryDetailsTxt));
        }else{
            titleToolbar.setText(getResources().getString(R.string.ProductView_InventoryDetailsTxt));
        }
        CommonMethods.setFortDisplayBold(getActivity(),titleToolbar);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        // INVISIBLE hides the button but keeps its space in the toolbar layout.
        saveButton.setVisibility(View.INVISIBLE);//disabled
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case; any other click does nothing.
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    private void onBackBtnClick() {
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * set custom texts values of all lable views
     */
    private void setCustomText() {
        TextView warehouse = (TextView) viewer.findViewById(R.id.warehouseProductInventory);
        TextView availQty = (TextView) viewer.findViewById(R.id.availQtyProductInventory);
        CommonMethods.setFortRegular(getActivity(), warehouse, availQty,totalTxtView);
        if(IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("ProductView_WarehouseTxt",warehouse);
            IvendPOSApp.setCustomLangText("Product_AvailableQty",availQty);
            // The total label reuses the Product_AvailableQty key, so it reads the same as the
            // available-quantity column header.
            IvendPOSApp.setCustomLangText("Product_AvailableQty",totalTxtView);
        }
    }

    @Override
    public void showInventory(List<HashMap<String, String>> productInventoryList) {
        productInventoryAdapter = new ProductInventoryAdapter(getActivity(), productInventoryList,allowFractionalQuantity);
        productInventoryListView.setAdapter(productInventoryAdapter);
        // The total is set as plain text, with no size change for long values.
        totalValueTxtView.setText(getTotalAvailableQuantity(productInventoryList));
    }


    /**
     * get Total Available Quantity in all warehouses for product
     *
     * @param productInventory List of data
     * @return String type quantity
     */
    private String getTotalAvailableQuantity(List<HashMap<String, String>> productInventory) {
        // Each row's AvailableQuantity string is parsed with Double.parseDouble, so a missing or
        // non-numeric entry throws. Each parsed value is passed to CommonMethods.round with scale
        // 2 and ROUND_HALF_UP before it is added. An empty list yields 0.
        double availableQty = 0;
        for (int i = 0; i < productInventory.size(); i++) {
            availableQty += CommonMethods.round(Double.parseDouble(productInventory.get(i).get("AvailableQuantity")), 2, BigDecimal.ROUND_HALF_UP);
        }
        if(allowFractionalQuantity==1){
            return CommonMethods.getDoubleFormat(availableQty);
        }else {
            // The int cast truncates, so a total of 2.99 shows as "2" when fractional quantities
            // are not allowed.
            return "" + (int) availableQty;
        }
    }
}
