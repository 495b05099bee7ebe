/*
 * Shows the surcharges read from the item-edit database as a list and returns the picked one to
 * the screen that started it. onCreate reads the current surcharge id, a sale/item flag and an
 * extended price from the intent before building the toolbar and list, so both init methods can
 * use them. The adapter holds the selected row, and the toolbar's Clear button resets it to -1.
 * The back arrow and hardware back turn the selected row into a result object, built by the sale
 * or the item surcharge calculation, or return RESULT_CANCELED when no row is selected.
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
import com.allaza.ivendpos.adapter.SurchargeListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

/**
 * -----------------------------------------------------------------------------------------------
 * Class Name: PhSurchargeScreen.java
 * -----------------------------------------------------------------------------------------------
 * Overview: This is the PhSurchargeScreen.java class which handles the surcharge selection
 * screen functionality as well as has the UI for the same.
 * -----------------------------------------------------------------------------------------------
 */
public class PhSurchargeScreen extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button saveButton;
    private ListView lvSurcharge;
    private TextView titleToolbar;
    private ImageButton backButton;
    /**
     * Loaded once in initializeUIComponents; the adapter's selected position indexes into this
     * same list, so the two must stay in step while the screen is open.
     */
    private ArrayList<SurchargeList> surchargeArray;
    private SurchargeListAdapter surchargeListAdapter;
    private String surchargeId;
    /**
     * Decides in onBackBtnClick which calculation builds the returned object; false when the extra
     * is missing.
     */
    private boolean isFromSale;
    /**
     * Used only by the item-level calculation; 0.00 when the starting screen does not send it.
     */
    private double extendedPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        if (getIntent() != null) {
            surchargeId = getIntent().getStringExtra("SurchargeId");
            isFromSale = getIntent().getBooleanExtra("IsFromSale", false);
            // Extras are read before the init calls because initializeUIComponents uses
            // surchargeId to preselect a row.
            extendedPrice = getIntent().getDoubleExtra("ExtendedPrice", 0.00);
        }
        setContentView(R.layout.surcharge_fragment_screen);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * This method is used for toolbar initialization.
     */
    private void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

        // With custom text enabled the title comes from the custom language lookup under
        // "ItemEdit_Surcharge", with the string resource id passed alongside; otherwise the
        // resource text is used directly.
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Surcharge", PhSurchargeScreen.this, R.string.ItemEdit_Surcharge));
        } else {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_Surcharge));
        }

        saveButton = (Button) findViewById(R.id.saveButton);
        // A null transformation method shows the label exactly as written rather than transformed
        // by the button's style.
        saveButton.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded) {
            // On this screen the toolbar's save button acts as Clear; see onClearBtnClick.
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", PhSurchargeScreen.this, R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }

        CommonMethods.setFortDisplayBold(PhSurchargeScreen.this, titleToolbar, saveButton);
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The custom title TextView carries the heading, so the action bar's own title and home
        // affordance are switched off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * This method is used for UI initialization
     */
    private void initializeUIComponents() {

        lvSurcharge = (ListView) findViewById(R.id.lv_surchargeScreen);
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        surchargeArray = itemEditDBHelper.getSurchargePriceList();
        // The helper is closed right after the single query; the list stays in memory for the rest
        // of the screen's life.
        itemEditDBHelper.close();

        // -1 means no row is selected. It stays -1 when surchargeId is null, the list is empty or
        // no id matches.
        int surchargePositon = -1;

        if (surchargeId != null && surchargeArray.size() != 0) {
            for (int index = 0; index < surchargeArray.size(); index++) {
                // Matching ignores case and the first match wins: with rows "S1", "s2" and
                // surchargeId "S2", index 1 is preselected.
                if (surchargeArray.get(index).getId().equalsIgnoreCase(surchargeId)) {
                    surchargePositon = index;
                    break;
                }
            }
        }
        surchargeListAdapter = new SurchargeListAdapter(this, surchargeArray, surchargePositon);
        lvSurcharge.setAdapter(surchargeListAdapter);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    /**
     * This button is responsible for deselecting the selected surcharge item.
     */
    private void onClearBtnClick() {
        // After this, onBackBtnClick returns RESULT_CANCELED unless another row is picked first.
        // notifyDataSetChanged redraws the rows so the mark disappears.
        surchargeListAdapter.setLvItemPosition(-1);
        surchargeListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the selected surcharge, if any, to the calling screen and closes this one.
     */
    private void onBackBtnClick() {
        // -1 is the adapter's "nothing selected" value, either from the start or after Clear.
        if (surchargeListAdapter.getLvItemPosition() != -1) {
            Intent intent = new Intent();
            // Sale flow builds a transaction-level surcharge from the row alone. Item flow builds
            // an item-level surcharge from the row and extendedPrice.
            if (isFromSale) {
                intent.putExtra("SurchargeObj", new SalesEditSurchargeCalculation(this).getTrxTransactionSurcharge(surchargeArray.get(surchargeListAdapter.getLvItemPosition())));
            } else {
                intent.putExtra("SurchargeObj", new ItemEditSurchargeCalculation(this).getItemLevelSurcharge(surchargeArray.get(surchargeListAdapter.getLvItemPosition()), extendedPrice));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        // The result is set before finish so the caller receives it. The exit animation is then
        // replaced, with mirrored slide directions for right-to-left layouts.
        this.finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume; onWindowFocusChanged sets it back to true once the window gains
        // focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is raised by onPause or by losing focus when the app goes to the background. On
        // return, launchLoginScreenOnRestart is called with this screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhSurchargeScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // The flag is raised only when isApplicationBroughtToBackground reports true; a plain
        // pause leaves it as it was.
        if (CommonMethods.isApplicationBroughtToBackground(PhSurchargeScreen.this)) {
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
            if (CommonMethods.isApplicationBroughtToBackground(PhSurchargeScreen.this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back confirms the current selection just like the toolbar arrow, instead of
        // discarding it.
        onBackBtnClick();
    }
}
