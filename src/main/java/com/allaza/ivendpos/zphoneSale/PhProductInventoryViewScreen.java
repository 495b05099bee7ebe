/*
 * Shows how much of one product is on hand in each warehouse, and the summed quantity. The product
 * ID, a fractional-quantity flag and the transaction type are read from the launching intent.
 * Unless the app is in demo mode, FetchProductInventoryAsyncTask is started for the product. The
 * resulting rows arrive in showInventory, which fills the list and the total. Lifecycle hooks
 * update the same IvendPOSApp flags that control the login-screen relaunch.
 */
package com.allaza.ivendpos.zphoneSale;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ProductInventoryAdapter;
import com.allaza.ivendpos.appBase.ProductBaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.FetchProductInventoryAsyncTask;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class PhProductInventoryViewScreen extends ProductBaseActivity implements View.OnClickListener {

    private ProductInventoryAdapter productInventoryAdapter;
    private ListView productInventoryListView;
    private Toolbar toolbar;
    private TextView titleToolbar, totalTxtView, totalValueTxtView;
    private ImageButton backButton, saveButton;
    private String productId;
    /**
     * 1 means quantities may have fractions. The default of -1, used when the extra is absent, and
     * any other value take the whole-number branch in getTotalAvailableQuantity.
     */
    private int allowFractionalQuantity;
    private String trxType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("ProductID");
            trxType = getIntent().getStringExtra("TransactionType");
            allowFractionalQuantity = getIntent().getIntExtra("AllowFractionalQuantity", -1);
        }
        setContentView(R.layout.product_inventory_details);
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    private void intiToolBarAndNavDrawer() {
        toolbar = findViewById(R.id.product_inventory_toolbar);
        titleToolbar = findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ProductView_InventoryDetailsTxt", this, R.string.ProductView_InventoryDetailsTxt));
        } else {
            titleToolbar.setText(this.getResources().getString(R.string.ProductView_InventoryDetailsTxt));
        }
        CommonMethods.setFortDisplayBold(this,titleToolbar);
        saveButton = findViewById(R.id.saveButton);
        // INVISIBLE keeps the button's place in the toolbar layout while hiding it. onClick
        // ignores its clicks in any case.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        productInventoryListView = findViewById(R.id.lvProductInventory);
        totalTxtView = findViewById(R.id.product_inventory_total_txt_view);
        totalValueTxtView = findViewById(R.id.product_inventory_total_value_txt_view);
        // Runs after totalTxtView is looked up on the line above, because setCustomText styles and
        // relabels it.
        setCustomText();
        // In demo mode no fetch is started, so the list and total keep their layout defaults.
        if (!AppSharedPreferences.getBoolean("DemoMode", false))
            new FetchProductInventoryAsyncTask(this, AppPreferences.getServerAddress(), productId).execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            default:
                break;
        }
    }

    private void onBackBtnClick() {
        finish();
        // RTL layouts slide out toward the opposite edge to LTR layouts.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void setCustomText() {
        TextView warehouseTxtView = findViewById(R.id.warehouseProductInventory);
        TextView availQtyTxtView = findViewById(R.id.availQtyProductInventory);
        CommonMethods.setFortRegular(this,warehouseTxtView,availQtyTxtView,totalTxtView);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("ProductView_WarehouseTxt", warehouseTxtView);
            IvendPOSApp.setCustomLangText("Product_AvailableQty", availQtyTxtView);
            IvendPOSApp.setCustomLangText("Receipt_Total",totalTxtView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set when the app was sent to the background. Restarting then hands control
        // to the login screen.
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
        onBackBtnClick();
    }

    @Override
    public void showInventory(List<HashMap<String, String>> productInventoryList) {
        productInventoryAdapter = new ProductInventoryAdapter(this, productInventoryList, allowFractionalQuantity);
        productInventoryListView.setAdapter(productInventoryAdapter);
        totalValueTxtView.setText(getTotalAvailableQuantity(productInventoryList));
    }

    private String getTotalAvailableQuantity(List<HashMap<String, String>> productInventoryList){
        // Each row is rounded to two places half-up before it is added. For example, 2.346 and
        // 1.111 become 2.35 and 1.11, giving a total of 3.46. An empty list gives 0.
        double totalAvailableQuantity = 0.0;
        for(int index=0;index<productInventoryList.size();index++){
           // Double.parseDouble throws a NullPointerException when the key is missing and a
           // NumberFormatException for non-numeric text.
           totalAvailableQuantity+= CommonMethods.round(Double.parseDouble(productInventoryList.get(index).get("AvailableQuantity")),2,BigDecimal.ROUND_HALF_UP);
        }
        // The fractional branch formats the total with its sign.
        // The other branch truncates toward zero: 3.76 shows "3" and -3.76 shows "-3".
        if(allowFractionalQuantity==1){
            return CommonMethods.getDoubleFormat(totalAvailableQuantity);
        }else{
            return (int)totalAvailableQuantity+"";
        }

    }

}
