/*
 * Lets the user tick product groups and product categories on one list view, with two toolbar tabs
 * choosing which list is shown. Both lists are read from the database once, and the ticks live in
 * two maps held by the IvendPOSApp singleton. Each time a tab is opened, the ticks of the adapter
 * being replaced are saved to the singleton, and a new adapter is built from the saved map.
 * Leaving the screen writes the ticks of both adapters back. The Clear button empties only the tab
 * that is currently shown.
 */
package com.allaza.ivendpos.zphoneSale;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.GroupItemAdapter;
import com.allaza.ivendpos.adapter.ProductCategoryAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.InvProductCategory;
import com.allaza.ivendpos.datamodule.ProductGroup;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class PhProductCategoryScreen extends BaseActivity implements View.OnClickListener {
    static final String TAG = PhProductCategoryScreen.class.getName();
    private ListView listView;
    /**
     * False while the group tab is shown, which is the starting tab; true once the category tab
     * has been opened. The Clear button and clearSelectedItemList use it to choose which selection
     * to empty.
     */
    private boolean isCategoryTabShown = false;
    private Button btnGroup, btnCategory;

    private ArrayList<ProductGroup> groupList;
    private ArrayList<InvProductCategory> categoriesList;

    /**
     * Stays null until the category tab is first opened. Until then, leaving the screen does not
     * touch the saved category choices.
     */
    private ProductCategoryAdapter categoryListAdapter;

    private GroupItemAdapter cgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.activity_product_catagory_fragment_left);
        // Must run before initializeUIComponents, because setCustomText there writes into btnGroup
        // and btnCategory, which this call looks up.
        intiToolBarAndNavDrawer();
        initializeUIComponents();

    }

    private void initializeUIComponents() {
        listView = findViewById(R.id.lv_product_group);
        /******** Read product groups and categories lists ***********/
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        // The helper is opened before both reads and closed right after, so both lists stay in
        // memory for the life of the screen. Later tab switches reuse these lists and do not query
        // again.
        addProductTransactionDBHelper.open();
        groupList = addProductTransactionDBHelper.getAddProductGrpName();
        categoriesList = addProductTransactionDBHelper.getProductCategoryList();
        addProductTransactionDBHelper.close();

        HashMap<String, String> mapSlctdCB = IvendPOSApp.getSingletonObject().getProductGroupChoices();
        // With nothing saved yet, an empty map is used, so the adapter starts with no rows ticked
        // rather than a null map.
        if (mapSlctdCB == null) {
            mapSlctdCB = new HashMap<>();
        }
        cgAdapter = new GroupItemAdapter(this, groupList, mapSlctdCB);
        listView.setAdapter(cgAdapter);

        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    private void intiToolBarAndNavDrawer() {
        Toolbar toolbar = findViewById(R.id.customer_edit_toolbar);
        btnGroup = findViewById(R.id.btn_Group_gropuSelector_Screen_toolbar);
        btnCategory = findViewById(R.id.btn_categories_gropuSelector_Screen_toolbar);
        btnGroup.setOnClickListener(PhProductCategoryScreen.this);
        btnCategory.setOnClickListener(PhProductCategoryScreen.this);
        ImageButton backBtn = toolbar.findViewById(R.id.back_btn_category_group);

        Button saveButton = findViewById(R.id.saveButton);

        // Clearing the transformation method shows the text as given instead of the button's
        // default, such as all caps.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            // This toolbar button is labelled Clear, and onClick sends its clicks to
            // onClearBtnClick.
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
        } else {
            saveButton.setText(this.getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortDisplayBold(this, saveButton, btnGroup, btnCategory);

        saveButton.setCompoundDrawables(null, null, null, null);

        saveButton.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Group_gropuSelector_Screen_toolbar:
                onGrpTabClick();
                break;

            case R.id.btn_categories_gropuSelector_Screen_toolbar:
                onCategoryTabClick();
                break;
            case R.id.back_btn_category_group:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;


        }
    }

    private void onBackBtnClick() {
        // Either adapter may still be null or may be the one not on screen. Each non-null adapter
        // writes its current ticks to the singleton, so choices from both tabs survive when the
        // screen closes.
        if (categoryListAdapter != null) {
            IvendPOSApp.getSingletonObject().setProductCategoryChoices(categoryListAdapter.getSelectedCheckBox());
        }
        if (cgAdapter != null) {
            IvendPOSApp.getSingletonObject().setProductGroupChoices(cgAdapter.getSelectedCheckBox());
        }
        // RESULT_OK is set whenever the screen is left this way, including through the system back
        // key, so the caller cannot tell whether anything changed.
        setResult(RESULT_OK);
        finish();
        // The slide runs in the opposite direction for right-to-left layouts, so the screen leaves
        // toward its own start edge.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void onClearBtnClick() {
        if (isCategoryTabShown) {
            // Only the shown tab's saved map is set to null. The adapter's ticks are then cleared
            // as well, because the back button would otherwise save the adapter's old ticks again.
            IvendPOSApp.getSingletonObject().setProductCategoryChoices(null);
        } else {
            IvendPOSApp.getSingletonObject().setProductGroupChoices(null);
        }
        clearSelectedItemList();
    }


    private void onGrpTabClick() {
        isCategoryTabShown = false;
        btnGroup.setTextColor(ContextCompat.getColor(this, R.color.blue));
        btnGroup.setBackgroundResource(R.drawable.discount_amt_per_btn_dialog_border_white_left_cat_group);

        btnCategory.setBackgroundResource(R.drawable.discount_amt_per_btn_dialog_border_blue_right_cat_group);
        btnCategory.setTextColor(ContextCompat.getColor(this, R.color.white));

        // Saves the group ticks held by the old adapter before it is replaced. The new adapter is
        // then built from that saved map, so ticks carry over between tab switches.
        if (cgAdapter != null) {
            IvendPOSApp.getSingletonObject().setProductGroupChoices(cgAdapter.getSelectedCheckBox());
        }

        HashMap<String, String> mapSlctdCB = IvendPOSApp.getSingletonObject().getProductGroupChoices();
        if (mapSlctdCB == null) {
            mapSlctdCB = new HashMap<>();
        }
        cgAdapter = new GroupItemAdapter(this, groupList, mapSlctdCB);
        listView.setAdapter(cgAdapter);
    }

    private void onCategoryTabClick() {
        isCategoryTabShown = true;
        btnGroup.setTextColor(ContextCompat.getColor(this, R.color.white));
        btnGroup.setBackgroundResource(R.drawable.discount_amt_per_btn_dialog_border_blue_left_cat_group);
        btnCategory.setBackgroundResource(R.drawable.discount_amt_per_btn_dialog_border_white_right_cat_group);
        btnCategory.setTextColor(ContextCompat.getColor(this, R.color.blue));

        // Mirrors onGrpTabClick for categories. On the first visit the adapter is null, so the
        // saved category map, or an empty one, is used as is.
        if (categoryListAdapter != null) {
            IvendPOSApp.getSingletonObject().setProductCategoryChoices(categoryListAdapter.getSelectedCheckBox());
        }
        HashMap<String, String> mapSlctdCB = IvendPOSApp.getSingletonObject().getProductCategoryChoices();
        if (mapSlctdCB == null) {
            mapSlctdCB = new HashMap<>();
        }
        categoryListAdapter = new ProductCategoryAdapter(this, categoriesList, mapSlctdCB);
        listView.setAdapter(categoryListAdapter);
    }

    private void clearSelectedItemList() {
        if (isCategoryTabShown) {
            // Safe only because isCategoryTabShown becomes true in onCategoryTabClick after
            // categoryListAdapter has been assigned. cgAdapter is set in initializeUIComponents.
            categoryListAdapter.setSelectedCheckBox();
        } else {
            cgAdapter.setSelectedCheckBox();
        }
    }

    /*********  In case of Custom text ************/
    private void setCustomText() {
        IvendPOSApp.setCustomLangText("Product_Groups", btnGroup);
        IvendPOSApp.setCustomLangText("Product_Categories", btnCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gaining window focus sets this flag back to true.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set in onPause or onWindowFocusChanged when the app goes to the background.
        // On the next restart, control is sent to the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Checked before super.onPause().
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same path as the toolbar back button, so the
        // choices are saved and RESULT_OK is set either way.
        onBackBtnClick();
    }
}
