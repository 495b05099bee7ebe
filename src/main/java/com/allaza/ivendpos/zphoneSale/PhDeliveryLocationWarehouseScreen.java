/*
 * Lists the warehouses a delivery can come from and returns the one the user picks. Which
 * warehouses load depends on two enterprise delivery flags read from the database: all warehouses,
 * General only, or Retail only. A warehouse key sent by the caller is turned into a list position
 * and given to the adapter, which then holds the current selection; Clear resets that selection to
 * -1. Leaving by back returns the selected warehouse's key, Id and description with RESULT_OK, or
 * RESULT_CANCELED when nothing is selected.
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
import com.allaza.ivendpos.adapter.DeliveryLocWarehouseAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.WarehouseIQ;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.HashMap;

public class PhDeliveryLocationWarehouseScreen extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView warehouseTitleTxt;
    private ListView warehouseDetailsListView;
    private ArrayList<WarehouseIQ> warehouseArrList;
    private DeliveryLocWarehouseAdapter deliveryLocWarehouseAdapter;
    private ImageButton backButton;
    private Button clearButton;
    /**
     * Key of the preselected warehouse from the caller; null if none was sent.
     */
    private String warehouseKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the direction setting is in place when the layout is
        // inflated.
        CommonMethods.forceRTLIfSupported(this);
        if(getIntent() != null){ /* preselected warehouse passed by the caller */
            warehouseKey = getIntent().getStringExtra("WarehouseKey");
        }
        setContentView(R.layout.sales_person);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        warehouseTitleTxt = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
            warehouseTitleTxt.setText(IvendPOSApp.getCustomLangText("Warehouse_Title", PhDeliveryLocationWarehouseScreen.this, R.string.Warehouse_Title));
        else
            warehouseTitleTxt.setText(getResources().getString(R.string.Warehouse_Title));

        clearButton = (Button) findViewById(R.id.saveButton);
        // A null transformation method shows the Clear text exactly as set, without any case
        // change from the button style.
        clearButton.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded)
            clearButton.setText(IvendPOSApp.getCustomLangText("Common_Clear",PhDeliveryLocationWarehouseScreen.this, R.string.Common_Clear));
        else
            clearButton.setText(getResources().getString(R.string.Common_Clear));

        CommonMethods.setFortDisplayBold(this,warehouseTitleTxt,clearButton);

        clearButton.setCompoundDrawables(null, null, null, null);
        clearButton.setOnClickListener(PhDeliveryLocationWarehouseScreen.this);

        // The back button is looked up inside the toolbar view, under a different id from the
        // coupon screen's back button.
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(PhDeliveryLocationWarehouseScreen.this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {

        warehouseDetailsListView = (ListView) findViewById(R.id.lv_sales_personItem_salesEditScreen);
        InvProductDBHelper productDBHelper = new InvProductDBHelper();
        productDBHelper.open();
        // The enterprise flags are read with one helper, and that helper is closed before the
        // warehouse helper is opened.
        HashMap<String, Integer> enterpriseDeliveryMode = productDBHelper.getDeliveryCheckFromEnterprise();
        productDBHelper.close();

        ItemEditDBHelper db = new ItemEditDBHelper();
        db.open();

        // Both flags 1 loads every warehouse ("ALL"); only CanDeliverFromGeneralWarehouse loads
        // the General type; only UseInterstoreTransaction loads the Retail type. The type value is
        // turned into a string for the query.
        if (enterpriseDeliveryMode.get("CanDeliverFromGeneralWarehouse") == 1 && enterpriseDeliveryMode.get("UseInterstoreTransaction") == 1)
            warehouseArrList = db.getWarehouseDetails("ALL");
        else if (enterpriseDeliveryMode.get("CanDeliverFromGeneralWarehouse") == 1 && enterpriseDeliveryMode.get("UseInterstoreTransaction") == 0)
            warehouseArrList = db.getWarehouseDetails("" + IvendEnums.WarehouseType.General.getValue());
        else if (enterpriseDeliveryMode.get("UseInterstoreTransaction") == 1 && enterpriseDeliveryMode.get("CanDeliverFromGeneralWarehouse") == 0)
            warehouseArrList = db.getWarehouseDetails("" + IvendEnums.WarehouseType.Retail.getValue());

        // -1 means no selection, the same value the adapter and onBackBtnClick use. The key match
        // ignores case and stops at the first hit; with no match the position stays -1.
        int selectedWarehousePos = -1;
        if(warehouseKey != null && warehouseArrList.size() != 0) { /* find the position of the preselected warehouse */
            for (int i = 0; i < warehouseArrList.size(); i++) {
                if (warehouseArrList.get(i).getWarehouseKey().equalsIgnoreCase(warehouseKey)) {
                    selectedWarehousePos = i;
                    break;
                }
            }
        }

        deliveryLocWarehouseAdapter = new DeliveryLocWarehouseAdapter(this, warehouseArrList, selectedWarehousePos);
        warehouseDetailsListView.setAdapter(deliveryLocWarehouseAdapter);
        // The helper is closed only after the adapter has been built over the loaded list.
        db.close();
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
     * Manage the click event of the Clear button
     */
    private void onClearBtnClick() {
        // Clear only resets the adapter's selection and redraws; nothing is returned until the
        // user goes back.
        deliveryLocWarehouseAdapter.setLvItemPosition(-1);
        deliveryLocWarehouseAdapter.notifyDataSetChanged();
    }

    /**
     * Manage the click event of back button
     */
    private void onBackBtnClick() {
        // The adapter's position indexes warehouseArrList, because the adapter was built over that
        // list.
        int getItemPosition = deliveryLocWarehouseAdapter.getLvItemPosition();
        if (getItemPosition != -1) {
            Intent intent = new Intent();
            intent.putExtra("WarehouseKey", warehouseArrList.get(getItemPosition).getWarehouseKey());
            intent.putExtra("WarehouseId", warehouseArrList.get(getItemPosition).getId());
            intent.putExtra("WarehouseDescription", warehouseArrList.get(getItemPosition).getDescription());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_OK, intent);
        } else
            setResult(RESULT_CANCELED);
        // setResult runs before finish, so the caller receives the chosen warehouse or the cancel
        // result.
        finish();
        if(CommonMethods.isRTL(PhDeliveryLocationWarehouseScreen.this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When a pause or loss of focus has marked the app as backgrounded, a restart hands off to
        // CommonMethods.launchLoginScreenOnRestart.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(PhDeliveryLocationWarehouseScreen.this);
    }

    @Override
    protected void onPause() {
        if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        else if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key also reports the selection, since it runs the same path as the
        // toolbar back button.
        onBackBtnClick();
    }
}
