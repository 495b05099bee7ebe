/*
 * Lets the user pick a sales person from the stored users and hands the choice back to the screen
 * that opened it. The list is read from the database on creation, and any entry whose key matches
 * the SalesPersonKey extra is highlighted. The toolbar's save button is labelled Clear and removes
 * the highlight. Back, from the toolbar or the system key, returns the highlighted user with
 * RESULT_OK, or RESULT_CANCELED when none is selected.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.SalesPersonAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhSalesPersonScreen extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ArrayList<LbrUser> salesPersonArray;
    private SalesPersonAdapter surchargeAdapter;
    private ListView lvSalesPerson;
    private String salesPersonKey;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(PhSalesPersonScreen.this);
        if (getIntent() != null) {
            // The key can be absent, leaving salesPersonKey null, and then nothing is preselected.
            salesPersonKey = getIntent().getStringExtra("SalesPersonKey");
        }
        setContentView(R.layout.sales_person);
        intiToolBarAndNavDrawer();
        initializeUIComponents();

    }

    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_SalesPerson", PhSalesPersonScreen.this, R.string.ItemEdit_SalesPerson));
        } else {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_SalesPerson));
        }
        saveButton = (Button) findViewById(R.id.saveButton);
        // Clearing the transformation method shows the label exactly as set, without the button's
        // default caps transformation.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", PhSalesPersonScreen.this, R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortDisplayBold(PhSalesPersonScreen.this, titleToolbar, saveButton);
        // The shared save button layout may carry an icon, so its compound drawables are removed
        // to show the Clear label alone.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        lvSalesPerson = (ListView) findViewById(R.id.lv_sales_personItem_salesEditScreen);
        ItemEditDBHelper dbHelper = new ItemEditDBHelper();
        dbHelper.open();
        salesPersonArray = dbHelper.getSalesPersonList();
        dbHelper.close();
        // -1 means no selection; the key is compared case-insensitively and the first matching
        // user wins.
        int selectedSalesPersonPos = -1;
        if (salesPersonKey != null && salesPersonArray.size() != 0) {
            for (int i = 0; i < salesPersonArray.size(); i++) {
                if (salesPersonArray.get(i).getUserKey().equalsIgnoreCase(salesPersonKey)) {
                    selectedSalesPersonPos = i;
                    break;
                }
            }
        }
        // The adapter holds the selected position from here on, and Clear and back both read or
        // write it there.
        surchargeAdapter = new SalesPersonAdapter(PhSalesPersonScreen.this, salesPersonArray, selectedSalesPersonPos);
        lvSalesPerson.setAdapter(surchargeAdapter);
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

    private void onClearBtnClick() {
        // After Clear, a back press finds position -1 and reports RESULT_CANCELED rather than
        // returning a user.
        surchargeAdapter.setLvItemPosition(-1);
        surchargeAdapter.notifyDataSetChanged();
    }

    private void onBackBtnClick() {
        // The adapter was built from salesPersonArray, so its position indexes that same list.
        int userPos = surchargeAdapter.getLvItemPosition();
        if (userPos != -1) {
            Intent in = new Intent();
            LbrUser user = salesPersonArray.get(userPos);
            // The whole LbrUser object is returned as an extra, so the class must be Serializable
            // or Parcelable for putExtra to accept it.
            in.putExtra("SalesPersonObj", user);
            in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(Activity.RESULT_OK, in);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        // The result is set before finish so the calling screen receives it; the exit slide is
        // mirrored for right-to-left layouts.
        finish();
        if (CommonMethods.isRTL(PhSalesPersonScreen.this))
        {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume and set again in onWindowFocusChanged when the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or on focus loss when the app goes to the background, and it may send the
        // user to the login screen on return.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(PhSalesPersonScreen.this);
    }

    @Override
    protected void onPause() {
        if (CommonMethods.isApplicationBroughtToBackground(PhSalesPersonScreen.this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(PhSalesPersonScreen.this))
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }
}
