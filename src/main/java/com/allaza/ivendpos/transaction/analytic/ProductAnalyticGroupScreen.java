/*
 * Shows every product group as a list for the analytic filter and sends the chosen groups back to
 * the host activity. While building the view it reads the saved group filter from preferences and
 * splits its comma-separated ids into a lookup map. It then loads all group names from the
 * database and gives both to the adapter. Clear empties the app-wide group choices and the
 * adapter's checkboxes. Back sends the adapter's group ids and descriptions to
 * onBackToFilterScreen with the type "Product", then pops the back stack.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ProductAnalyticGroupAdapter;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.datamodule.ProductGroup;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fragment class representing a product group listing screen.
 */
public class ProductAnalyticGroupScreen extends Fragment implements View.OnClickListener {
    private static final String TAG = "ProductCategoryFragement";
    /**
     * Row index in the filter screen, read from the arguments and passed back unchanged on back.
     */
    private int listPosition;
    private ListView listVewCatGrp;
    private AppCompatActivity activity;
    private OnAnalyticChangeListener analyticChangeListener;
    private Button btnGroup;
    private Button btnCategory;
    private Context context;
    private Toolbar toolbar;
    private ImageButton backButton;
    private Button saveButton;
    private ProductAnalyticGroupAdapter cgAdapter;
    /**
     * Every product group read from the database when the view is built.
     */
    private ArrayList<ProductGroup> groupList = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnAnalyticChangeListener; if it does not, attaching fails
            // with ClassCastException.
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAddProductScreenListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View placeOrderFragmentView = inflater.inflate(R.layout.activity_product_catagory_fragment_left, null);
        // Arguments are read on each view creation; when they are missing, listPosition stays 0.
        if (getArguments() != null) {
            listPosition = getArguments().getInt("ListPosition");
        }

        // Each saved id maps to itself, so the map serves as a lookup of ids already in the saved
        // filter.
        HashMap<String, String> groupId = new HashMap<>();
        AnalyticFilterValuesObj analyticFilterValuesObj = GsonUtils.getAnalyticFilterFromPrefs();
        if (!StringUtils.isNullOrEmptyKey(analyticFilterValuesObj.getProductGroup())) {
            String pGroup = analyticFilterValuesObj.getProductGroup();
            // Example: "7,12" gives {"7":"7","12":"12"}, while "7" takes the else branch and gives
            // {"7":"7"}. Parts are not trimmed, so "7, 12" stores the key " 12". String.split
            // drops trailing empty parts, so "7," gives only "7".
            if (pGroup.contains(",")) {
                String[] pGroupSplitted = pGroup.split(",");
                if (pGroupSplitted != null && pGroupSplitted.length > 0) {
                    for (String s : pGroupSplitted) {
                        groupId.put(s, s);
                    }
                }
            } else {
                groupId.put(pGroup, pGroup);
            }
        }

        listVewCatGrp = (ListView) placeOrderFragmentView.findViewById(R.id.lv_product_group);
        intiToolBarAndNavDrawer(placeOrderFragmentView);
        // The helper is opened, read and closed in that order, so the list is fully fetched before
        // the connection closes.
        AddProductTransactionDBHelper dataSource = new AddProductTransactionDBHelper();
        dataSource.open();
        groupList = dataSource.getAddProductGrpName();
        dataSource.close();
        // The adapter gets the full group list together with the saved ids.
        cgAdapter = new ProductAnalyticGroupAdapter(getActivity(), groupList, groupId);
        listVewCatGrp.setAdapter(cgAdapter);

        // Must run after intiToolBarAndNavDrawer, because setCustomTxt uses btnGroup and
        // btnCategory, which are assigned there.
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomTxt(placeOrderFragmentView);
        }
        return placeOrderFragmentView;
    }

    /**
     * Method to inflate the custom toolbar ui
     *
     * @param view is the collapsible layout (fragment)
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);

        btnGroup = (Button) view.findViewById(R.id.btn_Group_gropuSelector_Screen_toolbar);
        btnCategory = (Button) view.findViewById(R.id.btn_categories_gropuSelector_Screen_toolbar);
        // The group and category switch buttons are hidden on this screen, which lists groups
        // only.
        btnGroup.setVisibility(View.GONE);
        btnCategory.setVisibility(View.GONE);

        saveButton = (Button) view.findViewById(R.id.saveButton);
        // Removing the transformation method shows the label exactly as given, with no all-caps
        // change.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortDisplayBold(getActivity(), saveButton, btnGroup, btnCategory);
        // Removes any icons so the save button shows only its Clear text.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        backButton = ((ImageButton) toolbar.findViewById(R.id.back_btn_category_group));
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_category_group:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    /**
     * Resets the app-wide group choices and the checkboxes, but does not close the screen or
     * notify the host; the cleared state only reaches the host on back.
     */
    private void onClearBtnClick() {
        IvendPOSApp.getSingletonObject().setProductGroupChoices(null);
        clearSelectedItemList();
    }

    private void onBackBtnClick() {
        // The current selection is sent even if nothing changed; the product code slot is null and
        // "Product" marks the type.
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackToFilterScreen(listPosition, null,
                    cgAdapter.getProductGroupArrayById(), cgAdapter.getProductGroupArrayByDes(), "Product");
        }
        getActivity().getFragmentManager().popBackStack();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * <p/>
     * Called by the system when the device configuration changes
     * while your activity is running.  Note that this will <em>only</em> be called if you
     * have selected configurations you would like to handle with the
     * {@link android.R.attr#configChanges} attribute in your manifest.  If
     * any configuration change occurs that is not selected to be reported
     * by that attribute, then instead of reporting it the system will stop and restart the Activity
     * (to have it launched with the new configuration).
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Retention is turned on only when a configuration change reaches this fragment, not when
        // it is created.
        setRetainInstance(true);
    }

    /**
     * Clears the selected item list from the group listing screen
     */
    public void clearSelectedItemList() {
        // Unticks the checkboxes through the adapter; cgAdapter exists only after onCreateView.
        cgAdapter.setSelectedCheckBox();
    }

    private void setCustomTxt(View view) {
        //custom language
        IvendPOSApp.setCustomLangText("Product_Groups", btnGroup);
        IvendPOSApp.setCustomLangText("Product_Categories", btnCategory);
    }
}
