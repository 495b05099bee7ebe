/*
 * Lists tax codes from the item-edit database and returns the chosen TaxCode to the starting
 * screen. onCreate reads the current tax code key and a sale flag from the intent first, because
 * initializeUIComponents needs both. The flag is passed to the helper to choose which tax codes
 * are loaded, and the key preselects a row. The back arrow and hardware back return the adapter's
 * selected row as "TaxCodeObj", or RESULT_CANCELED when no row is selected. The toolbar's Cancel
 * button just closes the screen, and the lifecycle overrides update the same app-wide login flags
 * as the surcharge screen.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TaxItemAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

/**
 * -----------------------------------------------------------------------------------------------
 * Class Name: PhTaxCodeScreen.java
 * -----------------------------------------------------------------------------------------------
 * Overview: This is the PhTaxCodeScreen.java class which handles Tax Code selection
 * Details screen functionality as well as has the UI for the same.
 * -----------------------------------------------------------------------------------------------
 */
public class PhTaxCodeScreen extends BaseActivity implements View.OnClickListener{

    /**
     * Key of the tax code already assigned. When the extra is absent it is null and no row is
     * preselected.
     */
    private String taxCodeKey;
    private ArrayList<TaxCode> taxCodeDetails;
    private TaxItemAdapter tAdapter;
    /**
     * Passed to getTaxCodeItemList, so it decides which list is loaded; false by default.
     */
    private boolean isFromSaleTaxCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(PhTaxCodeScreen.this);
        if (PhTaxCodeScreen.this.getIntent() != null) {
            taxCodeKey = getIntent().getStringExtra("TaxCodeKey");
            isFromSaleTaxCode = getIntent().getBooleanExtra("IsFromSaleTaxCode", false);
        }
        setContentView(R.layout.activity_taxcode_right_fragment);
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    /**
     * This method is used for toolbar initialization
     */
    private void intiToolBarAndNavDrawer() {
        // Toolbar initialization
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);

        // Toolbar text as title
        TextView title = (TextView) findViewById(R.id.toolbar_title_txt);
        // With custom text enabled the title comes from the custom language lookup under
        // "ItemEdit_TaxCode", with the resource id passed alongside; otherwise the resource text
        // is used.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("ItemEdit_TaxCode", PhTaxCodeScreen.this, R.string.ItemEdit_TaxCode));
        } else {
            title.setText(getResources().getString(R.string.ItemEdit_TaxCode));
        }

        Button saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded) {
            // Here the toolbar's save button serves as Cancel; see onCancelBtnClick.
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel", PhTaxCodeScreen.this, R.string.Common_Cancel));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Cancel));
        }
        CommonMethods.setFortDisplayBold(PhTaxCodeScreen.this, title, saveButton);
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The custom title TextView replaces the action bar's own title and home affordance.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * This method is used for UI initialization
     */
    private void initializeUIComponents(){
        // getting tax code items
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();

        // The helper is open only for this query; afterwards the list lives in taxCodeDetails and
        // backs the adapter.
        taxCodeDetails = itemEditDBHelper.getTaxCodeItemList(isFromSaleTaxCode);
        itemEditDBHelper.close();

        ListView lvTaxCode = (ListView) findViewById(R.id.lv_taxcode_items);

        // Taxcode key from item edit to populate check box
        int taxcodePositon = -1;

        // Matching ignores case and stops at the first hit. With no key, an empty list or no
        // match, the adapter gets -1 and no row is marked.
        if (taxCodeKey != null && taxCodeDetails.size() != 0) {
            for (int index = 0; index < taxCodeDetails.size(); index++) {
                if (taxCodeDetails.get(index).getTaxCodeKey().equalsIgnoreCase(taxCodeKey)) {
                    taxcodePositon = index;
                    break;
                }
            }
        }

        tAdapter = new TaxItemAdapter(PhTaxCodeScreen.this, taxCodeDetails, taxcodePositon);
        lvTaxCode.setAdapter(tAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                onCancelBtnClick();
                break;

        }
    }

    /**
     * This is for canceling the selection screen
     */
    private void onCancelBtnClick(){
        // Finishing without setResult leaves the result at RESULT_CANCELED, so the caller gets no
        // TaxCodeObj even if a row is selected.
        this.finish();
        if (CommonMethods.isRTL(PhTaxCodeScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Confirm path: it is wired to both the toolbar back arrow and hardware back, and returns
     * whatever row the adapter currently holds.
     */
    private void onBackBtnClick(){

        if (tAdapter.getLvItemPosition() != -1 ) {
            Intent intent = new Intent();
            // The caller reads the selected TaxCode back from the result intent under the key
            // "TaxCodeObj".
            intent.putExtra("TaxCodeObj", taxCodeDetails.get( tAdapter.getLvItemPosition() ));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        // setResult runs before finish so the result is delivered. The exit slide is mirrored for
        // right-to-left layouts.
        this.finish();
        if (CommonMethods.isRTL(PhTaxCodeScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume and set to true again in onWindowFocusChanged when the window
        // gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the app was sent to the background while this screen was showing,
        // launchLoginScreenOnRestart is called on return.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhTaxCodeScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // The flag is raised only when isApplicationBroughtToBackground reports true.
        if(CommonMethods.isApplicationBroughtToBackground(PhTaxCodeScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // Losing focus is checked as well as onPause, so either path can mark the app as
            // backgrounded.
            if (CommonMethods.isApplicationBroughtToBackground(PhTaxCodeScreen.this)  ) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back returns the selection rather than cancelling; use the toolbar Cancel
        // button to leave without a result.
        onBackBtnClick();
    }
}
