/*
 * Fragment that lists a product's stock per warehouse and shows the summed available quantity
 * under the list, with a back button and a close button. onCreate reads the product id and the
 * fractional-quantity flag from the arguments. onCreateView inflates the layout, wires the views
 * and, unless demo mode is on, starts a FetchProductInventoryAsyncTask that is handed this
 * fragment and the server address. showInventory binds the warehouse rows to a
 * ProductInventoryAdapter and writes their total into the total view. Back pops the fragment back
 * stack, while close finishes the hosting activity.
 */
package com.allaza.ivendpos.transaction;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 *
 * <p>
 * 1. initializeUIComponents() -- initiate the list, total and close button views and fetch the inventory.
 * 2. setCustomText() -- is used to set the custom language-locale text for all UI.
 * 3. showInventory(List) -- set the adapter to ListView with the list of all warehouse quantities.
 * 4. setTextViewText(Textview,string) -- set the text, shrunk when longer than 10 characters
 * 5. getTotalAvailableQuantity(List) -- returns the total quantity
 */

public class ProductInventoryViewDialogFragment extends ProductBaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; every findViewById lookup in this class goes through it,
     * so it must be set before initializeUIComponents runs.
     */
    private View viewer;
    private ListView productInventoryListView;
    private ProductInventoryAdapter productInventoryAdapter;
    private Toolbar toolbar;
    private ImageButton backButton, saveButton;
    private TextView titleToolbar;
    private AppCompatActivity activity;
    private String trxType, productId;
    private TextView prdTotal;
    private Button closeBtn;
    /**
     * A value of 1 shows the total with decimals; any other value, including the 0 that getInt
     * returns when the argument is absent, shows whole numbers.
     */
    private int allowFractionalQuantity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so productId is still null when it is
        // passed to the fetch task, and quantities display as whole numbers.
        if (getArguments() != null) {
            productId = getArguments().getString("ProductID");
            trxType = getArguments().getString("TransactionType");
            allowFractionalQuantity = getArguments().getInt("AllowFractionalQuantity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        viewer = inflater.inflate(R.layout.product_inventory_flip_dialog_details, container, false);
        // Runs before the toolbar setup; both methods read from viewer, which is assigned only on
        // the line above.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
        return viewer;
    }

    private void initializeUIComponents() {
        TextView itemTotalPrdInfoTxtView = (TextView) viewer.findViewById(R.id.ItemTotalPrdInfoTxtView);
        this.prdTotal = (TextView) viewer.findViewById(R.id.ItemTotalValPrdInfoTxtView);
        closeBtn = (Button) viewer.findViewById(R.id.closeButton);
        closeBtn.setOnClickListener(this);
        // The total label and value get the semibold font, while the column headers get the
        // regular font in setCustomText.
        CommonMethods.setFortRegularSemiBold(getActivity(), itemTotalPrdInfoTxtView, prdTotal);

        productInventoryListView = (ListView) viewer.findViewById(R.id.lvProductInventory);
        setCustomText();
        // In demo mode no fetch starts, so the list and the total stay as the layout defines them.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            new FetchProductInventoryAsyncTask(this, AppPreferences.getServerAddress(), productId).execute();
        }
    }

    private void intiToolBarAndNavDrawer(View viewer) {
        activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ProductView_InventoryDetailsTxt", getActivity(), R.string.ProductView_InventoryDetailsTxt));
        } else {
            titleToolbar.setText(getResources().getString(R.string.ProductView_InventoryDetailsTxt));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        // INVISIBLE rather than GONE hides the button but keeps its space in the toolbar layout.
        saveButton.setVisibility(View.INVISIBLE);//disabled
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        // The built-in title and home-as-up are turned off, so only the custom title text view and
        // the back button appear in the toolbar.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.closeButton:
                // Close leaves the whole screen by finishing the host activity, unlike back, which
                // only pops this fragment.
                onDestroy();
                getActivity().finish();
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
        CommonMethods.setFortRegular(getActivity(), warehouse, availQty);
        // Without custom text the column labels keep the strings from the layout, and only their
        // font changes.
        if(IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("ProductView_WarehouseTxt",warehouse);
            IvendPOSApp.setCustomLangText("Product_AvailableQty",availQty);
        }
    }

    /**
     * get Total Available Quantity in all warehouses for product
     *
     * @param productInventory List of data
     * @return String type quantity
     */
    private String getTotalAvaliableQuantity(List<HashMap<String, String>> productInventory) {
        // Each row's AvailableQuantity string goes through Double.parseDouble, so a missing or
        // non-numeric value throws. Each parsed value is passed to CommonMethods.round with scale
        // 2 and ROUND_HALF_UP before it is added. An empty list leaves the total at 0.
        double result = 0;
        for (int i = 0; i < productInventory.size(); i++) {
            result += CommonMethods.round(Double.parseDouble(productInventory.get(i).get("AvailableQuantity")),2,BigDecimal.ROUND_HALF_UP);
        }
        if(allowFractionalQuantity==1){
            return CommonMethods.getDoubleFormat(result);
        }else {
            // The cast truncates toward zero, so a total of 3.85 is shown as "3" when fractional
            // quantities are off.
            return "" + (int) result;
        }
    }

    /**
     * set TextView text, shown smaller when longer than 10 characters
     *
     * @param view  TextView of UI
     * @param value data for TextView
     */
    private void setTextViewText(TextView view, String value) {
        // Length counts the characters of the formatted string: "1234567.89" (10) stays at normal
        // size, while "12345678.90" (11) is drawn at 90% through a span covering the whole text. A
        // null value throws here.
        if (value.length() > 10) {
            SpannableString s = new SpannableString(value);
            s.setSpan(new RelativeSizeSpan(.9f), 0, value.length(), 0);
            view.setText(s);
        } else {
            view.setText(value);
        }
    }

    @Override
    public void showInventory(List<HashMap<String, String>> productInventoryList) {
        // The adapter receives the same fractional flag that decides how the total is formatted.
        productInventoryAdapter = new ProductInventoryAdapter(getActivity(), productInventoryList, allowFractionalQuantity);
        productInventoryListView.setAdapter(productInventoryAdapter);
        // The total goes through setTextViewText, so totals longer than 10 characters are drawn
        // smaller.
        setTextViewText(prdTotal, getTotalAvaliableQuantity(productInventoryList));
    }
}
