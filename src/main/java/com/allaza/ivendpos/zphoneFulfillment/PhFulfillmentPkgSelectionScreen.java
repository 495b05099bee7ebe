/*
 * Lets the user pick the open delivery packages of one transaction and stores the choice in the
 * application-wide fulfillment map held by IvendPOSApp. onCreate reads the transaction id and
 * type. initializeUIComponents then loads the packages through populateFromDatabase, checks those
 * whose key is already in the map, and binds them to the list adapter. A search action reloads the
 * list filtered by package id and carries check marks over from the previous list. The add button
 * writes checked packages into the map and removes unchecked ones, finishing with RESULT_OK when
 * any package is checked, while back finishes with RESULT_CANCELED.
 */
package com.allaza.ivendpos.zphoneFulfillment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.FulfillmentPkgListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * This activity is used to display the Package details of shipping
 * transactions.
 */
public class PhFulfillmentPkgSelectionScreen extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced on each populateFromDatabase call; onAddBtnclick reads whichever list is current,
     * so after a search it sees only the filtered packages.
     */
    private ArrayList<DeliveryPackageIQ> deliveryPkgList;

    private EditText searchEdTxt;
    private ListView packageDetListView;
    private FulfillmentPkgListAdapter pkgListAdapter;
    private ImageButton backButton;
    private Button addPackageButton;
    /**
     * Passed as the bound TransactionKey parameter in every package query of this screen.
     */
    private String transactionId;
    private String transactionType;
    private TextView toolbarTitle;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        if (getIntent() != null) {
            transactionId = getIntent().getStringExtra("TransactionId");
            transactionType = getIntent().getStringExtra("TransactionType");
        }
        setContentView(R.layout.fulfillment_package_details_layout);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * @desc this method is used to initialize the toolbar
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            toolbarTitle.setText(IvendPOSApp.getCustomLangText("FulFillment_PackageDetails", this,
                    R.string.FulFillment_PackageDetails));
        } else {
            toolbarTitle.setText(getResources().getString(R.string.FulFillment_PackageDetails));
        }
        addPackageButton = (Button) findViewById(R.id.saveButton);
        if (IvendPOSApp.isCustomTextNeeded) {
            addPackageButton.setText(IvendPOSApp.getCustomLangText("FulFillment_AddPackage", this,
                    R.string.FulFillment_AddPackage));
        } else {
            addPackageButton.setText(getResources().getString(R.string.FulFillment_AddPackage));
        }
        CommonMethods.setFortDisplayBold(this, toolbarTitle, addPackageButton);
        // Removing the transformation method shows the button text in its given case instead of
        // the theme's all-caps style.
        addPackageButton.setTransformationMethod(null);
        addPackageButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        searchEdTxt = (EditText) findViewById(R.id.searchFulfillmentPkg);
        packageDetListView = (ListView) findViewById(R.id.fulfillmentPkg);
        // Loads only packages of this transaction that are not deleted and have status 0, ordered
        // by package id, with the transaction key bound as a parameter.
        populateFromDatabase(
                " IsDeleted='0' AND TransactionKey=?  AND Status='0' ORDER BY DeliveryPackageId",
                new String[]{
                        transactionId
                });
        LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        // Restores earlier selections: packages whose key is in the shared map are checked and the
        // others unchecked. When the map is null or empty, check states stay as they were loaded.
        if (fulfillmentDet != null && fulfillmentDet.size() > 0) {
            if (deliveryPkgList != null && deliveryPkgList.size() > 0) {
                for (int itemCounter = 0; itemCounter < deliveryPkgList.size(); itemCounter++) {
                    if (fulfillmentDet.containsKey(deliveryPkgList.get(itemCounter).getDeliveryPackageKey())) {
                        deliveryPkgList.get(itemCounter).setChecked(true);
                    } else {
                        deliveryPkgList.get(itemCounter).setChecked(false);
                    }
                }
            }
        }
        pkgListAdapter = new FulfillmentPkgListAdapter(this, deliveryPkgList);
        packageDetListView.setAdapter(pkgListAdapter);
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search action is handled; returning false for any other action
                // leaves it to the default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhFulfillmentPkgSelectionScreen.this);
                    // add axn to do search
                    String searchTxt = v.getText().toString().toLowerCase(Locale.getDefault()).trim();
                    // The old list is kept because populateFromDatabase replaces the field, and
                    // keepChecks needs it to carry check marks over to the new results.
                    ArrayList<DeliveryPackageIQ> previousList = deliveryPkgList;
                    populateFromDatabase(
                            " DeliveryPackageId LIKE ? AND IsDeleted='0' AND TransactionKey=? AND Status='0' ORDER BY DeliveryPackageId",
                            new String[]{
                                    "%" + searchTxt + "%", transactionId
                            });
                    FulfillmentPkgListAdapter.keepChecks(deliveryPkgList, previousList);
                    // A fresh adapter is bound to the new list object returned by the search.
                    pkgListAdapter = new FulfillmentPkgListAdapter(PhFulfillmentPkgSelectionScreen.this, deliveryPkgList);
                    packageDetListView.setAdapter(pkgListAdapter);
                    handled = true;
                }
                return handled;
            }
        });

        if (IvendPOSApp.isCustomTextNeeded) {
            // Custom text is applied to the search field only when the custom language option is
            // set.
            setCustomTxt();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onAddBtnclick();
                break;
            default:
                break;
        }
    }

    private void onBackBtnClick() {
        // RESULT_CANCELED tells the caller that nothing was saved; the shared map is not touched
        // on this path.
        setResult(RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void onAddBtnclick() {
        boolean isSelected = false;

        // Both branches apply the same rule: each checked package is put under its
        // DeliveryPackageKey and each unchecked one is removed. They differ only in whether an
        // existing map is updated in place or a new one is started. Packages outside the current
        // list, such as ones hidden by a search, keep whatever entry they already had.
        LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        if (fulfillmentDet != null && fulfillmentDet.size() > 0) {
            if (deliveryPkgList != null && deliveryPkgList.size() > 0) {
                for (DeliveryPackageIQ deliveryPackage : deliveryPkgList) {
                    if (deliveryPackage.isChecked()) {
                        fulfillmentDet.put(deliveryPackage.getDeliveryPackageKey(), deliveryPackage);
                        // isSelected becomes true when any package in the current list is checked,
                        // not when the map as a whole holds entries.
                        isSelected = true;
                    } else {
                        fulfillmentDet.remove(deliveryPackage
                                .getDeliveryPackageKey());
                    }

                }
            }
        } else {
            // With no map yet, removals find nothing to remove, so only checked packages end up in
            // the new map.
            fulfillmentDet = new LinkedHashMap<String, DeliveryPackageIQ>();
            if (deliveryPkgList != null && deliveryPkgList.size() > 0) {
                for (DeliveryPackageIQ deliveryPackage : deliveryPkgList) {
                    if (deliveryPackage.isChecked()) {
                        fulfillmentDet.put(deliveryPackage.getDeliveryPackageKey(), deliveryPackage);
                        isSelected = true;
                    } else {
                        fulfillmentDet.remove(deliveryPackage.getDeliveryPackageKey());
                    }

                }
            }
        }
        // The map is stored back even when nothing is checked, so removals of unchecked packages
        // take effect before the alert appears.
        IvendPOSApp.getSingletonObject().setFulfillmentDet(fulfillmentDet);
        if (isSelected) {
            // RESULT_OK tells the calling screen that the shared map now holds at least one
            // selected package from this list.
            setResult(RESULT_OK);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else {
            // The screen stays open after the alert so the user can still choose a package.
            showAlert(
                    "TransactionFulfillment_NoPackageSelectionErrorMessage",
                    R.string.TransactionFulfillment_NoPackageSelectionErrorMessage);
        }
    }

    /**
     * Opens the helper, runs the given WHERE clause with its bound parameters and closes the
     * helper; the result replaces deliveryPkgList instead of being returned.
     */
    private void populateFromDatabase(String condition, String[] params) {
        InvProductDBHelper dbHelper = new InvProductDBHelper();
        dbHelper.open();
        deliveryPkgList = dbHelper
                .getDeliveryPackageListbyTransactionKey(condition, params);
        dbHelper.close();
    }

    private void setCustomTxt() {
        IvendPOSApp.setCustomLangEdText("Common_Search", searchEdTxt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared while visible; onWindowFocusChanged sets it again when focus returns.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set when the app was detected as backgrounded, so restarting this screen then goes
        // through launchLoginScreenOnRestart.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Sets the shared flag only when isApplicationBroughtToBackground returns true.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus gain sets checkToLaunchLoginScreenOnNewVersion; focus loss repeats the
            // background check from onPause.
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key also sets RESULT_CANCELED through onBackBtnClick, so the caller sees
        // the same result as for the toolbar back button.
        onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
