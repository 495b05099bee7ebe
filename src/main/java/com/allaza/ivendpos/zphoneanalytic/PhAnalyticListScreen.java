/*
 * Shows a fixed list of nine analytics rows with localized titles, opens a detail screen for the
 * tapped row, and highlights that row until the detail screen returns. onCreate reads the business
 * date, user name and POS code from the launching intent and builds the rows before the toolbar
 * and list are set up. The click handler marks the tapped row through setArrayListIsEnable,
 * forwards the three strings with the row index via startActivityForResult, and onActivityResult
 * clears the highlight. The lifecycle callbacks set static flags on IvendPOSApp that decide
 * whether onRestart sends the user to the login screen.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.AnalyticListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AnalyticListItem;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhAnalyticListScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the detail screen launch; onActivityResult clears the selection only when
     * this code comes back.
     */
    private static final int DASHBOARD_SCREEN = 101;
    /**
     * Filled from the launching intent's extras and forwarded unchanged to the detail screen; they
     * stay null when the intent carries no extras.
     */
    private String businessDateStr,userNameStr,posCodeStr;
    private ListView analyticListView;
    /**
     * Row order matters: the click handler chooses the target screen by index, so moving a row
     * changes which screen it opens.
     */
    private ArrayList<AnalyticListItem> analyticArrayList;
    private AnalyticListAdapter analyticListAdapter;

    /*
     * Overriden Method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If extras is null, nothing is read and the three strings are later forwarded as null.
        Bundle extras = getIntent().getExtras();
        if( extras != null) {
            businessDateStr =  extras.getString("BusinessDate");
            userNameStr =  extras.getString("UserName");
            posCodeStr =  extras.getString("POSCode");
        }
        setContentView(R.layout.analytic_selection_list);
        analyticArrayList = new ArrayList<>();
        // Each row starts disabled, meaning not highlighted, so no row is selected when the screen
        // first opens.
        AnalyticListItem dayTrxValueARow = new AnalyticListItem();
        dayTrxValueARow.setRowName(getCustomTxt("Analytics_DayTransactionValue",R.string.Analytics_DayTransactionValue));
        dayTrxValueARow.setEnable(false);
        analyticArrayList.add(dayTrxValueARow);
        AnalyticListItem dayTrxCountARow = new AnalyticListItem();
        dayTrxCountARow.setRowName(getCustomTxt("Analytics_DayTransactionCount",R.string.Analytics_DayTransactionCount));
        dayTrxCountARow.setEnable(false);
        analyticArrayList.add(dayTrxCountARow);
        AnalyticListItem tenderCollectionARow = new AnalyticListItem();
        tenderCollectionARow.setRowName(getCustomTxt("Analytics_TenderCollection",R.string.Analytics_TenderCollection));
        tenderCollectionARow.setEnable(false);
        analyticArrayList.add(tenderCollectionARow);
        AnalyticListItem netSalesARow = new AnalyticListItem();
        netSalesARow.setRowName(getCustomTxt("Analytics_NetSales",R.string.Analytics_NetSales));
        netSalesARow.setEnable(false);
        analyticArrayList.add(netSalesARow);
        AnalyticListItem netSalesByGroupARow = new AnalyticListItem();
        netSalesByGroupARow.setRowName(getCustomTxt("Analytics_NetSalesByProductGroup",R.string.Analytics_NetSalesByProductGroup));
        netSalesByGroupARow.setEnable(false);
        analyticArrayList.add(netSalesByGroupARow);
        AnalyticListItem netQtySoldARow = new AnalyticListItem();
        netQtySoldARow.setRowName(getCustomTxt("Analytics_NetQuantitySold",R.string.Analytics_NetQuantitySold));
        netQtySoldARow.setEnable(false);
        analyticArrayList.add(netQtySoldARow);
        AnalyticListItem topSellingARow = new AnalyticListItem();
        topSellingARow.setRowName(getCustomTxt("Analytics_TopSellingProducts",R.string.Analytics_TopSellingProducts));
        topSellingARow.setEnable(false);
        analyticArrayList.add(topSellingARow);
        AnalyticListItem txnDetailARow = new AnalyticListItem();
        txnDetailARow.setRowName(getCustomTxt("Analytics_TransactionDetail",R.string.Analytics_TransactionDetail));
        txnDetailARow.setEnable(false);
        analyticArrayList.add(txnDetailARow);
        AnalyticListItem tenderDetailARow = new AnalyticListItem();
        tenderDetailARow.setRowName(getCustomTxt("Analytics_TenderDetail",R.string.Analytics_TenderDetail));
        tenderDetailARow.setEnable(false);
        analyticArrayList.add(tenderDetailARow);
        // Runs after the list is built because initializeUIComponents hands analyticArrayList to
        // the adapter.
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }
    /**   This method is used for initializing the intiToolBarAndNavDrawer. It is called in onCreate() method.
     * @param no parameters
     * @return - return void.
     */
    private void intiToolBarAndNavDrawer() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        final TextView textview = (TextView) findViewById(R.id.toolbar_title_txt);
        final String titleTextKey = "Transaction_Analytics";
        // Same choice as getCustomTxt: the custom language text when the app-wide flag is on,
        // otherwise the bundled string resource.
        if (IvendPOSApp.isCustomTextNeeded) {
            textview.setText(IvendPOSApp.getCustomLangText(titleTextKey, this, R.string.Transaction_Analytics));
        } else {
            textview.setText(getResources().getString(R.string.Transaction_Analytics));
        }
        CommonMethods.setFortDisplayBold(this, textview);
        ImageButton saveBtn = (ImageButton) findViewById(R.id.saveButton);
        // This screen has no save action, so the shared toolbar's save button is hidden.
        saveBtn.setVisibility(View.GONE);
        // Only the back button is registered with this activity's onClick, which dispatches on the
        // view id.
        ImageButton IqCustomerButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        IqCustomerButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The title is drawn by the toolbar's own TextView, so the action bar's title and home
        // affordances are turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }
    /**   This method is used for initializing the UIComponents. It is called in onCreate() method.
     * @param no parameters
     * @return - return void.
     */
    private void initializeUIComponents() {
        analyticListView = (ListView) findViewById(R.id.lv_customer_group);

        // The adapter holds the same list instance, so setEnable changes followed by
        // notifyDataSetChanged are what redraw the highlight.
        analyticListAdapter = new AnalyticListAdapter(this, analyticArrayList);
        analyticListView.setAdapter(analyticListAdapter);
        analyticListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlight the tapped row before leaving so it shows as selected when the user
                // returns, until onActivityResult clears it.
                setArrayListIsEnable(position);
                Intent detailScrIntent;
                // The branches differ only in target class: positions 0 to 6 open
                // PhAnalyticFragmentActivity, and any other position (7 or 8 with the current nine
                // rows) opens PhAnalyticDisplayScreen; ListRowPosition carries the raw index
                // either way.
                if (position == 0) {
                    detailScrIntent = new Intent(PhAnalyticListScreen.this, PhAnalyticFragmentActivity.class);
                    detailScrIntent.putExtra("ListRowPosition", position);

                } else if (position == 1) {
                    detailScrIntent = new Intent(PhAnalyticListScreen.this, PhAnalyticFragmentActivity.class);
                    detailScrIntent.putExtra("ListRowPosition", position);

                } else if (position == 2) {
                    detailScrIntent = new Intent(PhAnalyticListScreen.this, PhAnalyticFragmentActivity.class);
                    detailScrIntent.putExtra("ListRowPosition", position);

                } else if (position == 3) {
                    detailScrIntent = new Intent(PhAnalyticListScreen.this, PhAnalyticFragmentActivity.class);
                    detailScrIntent.putExtra("ListRowPosition", position);

                } else if (position == 4) {
                    detailScrIntent = new Intent(PhAnalyticListScreen.this, PhAnalyticFragmentActivity.class);
                    detailScrIntent.putExtra("ListRowPosition", position);

                } else if (position == 5) {
                    detailScrIntent = new Intent(PhAnalyticListScreen.this, PhAnalyticFragmentActivity.class);
                    detailScrIntent.putExtra("ListRowPosition", position);

                } else if (position == 6) {
                    detailScrIntent = new Intent(PhAnalyticListScreen.this, PhAnalyticFragmentActivity.class);
                    detailScrIntent.putExtra("ListRowPosition", position);

                } else {
                    detailScrIntent = new Intent(PhAnalyticListScreen.this, PhAnalyticDisplayScreen.class);
                    detailScrIntent.putExtra("ListRowPosition", position);
                }

                // The same three values received in onCreate are passed on as-is, including nulls.
                detailScrIntent.putExtra("BusinessDate", businessDateStr);
                detailScrIntent.putExtra("UserName", userNameStr);
                detailScrIntent.putExtra("POSCode", posCodeStr);
                // Launched for a result so onActivityResult runs on return and can reset the
                // highlight.
                startActivityForResult(detailScrIntent, DASHBOARD_SCREEN);
                // Forward navigation mirrors its slide direction for right-to-left layouts;
                // onBackBtnClick uses the opposite pair.
                if (CommonMethods.isRTL(PhAnalyticListScreen.this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            }
        });
    }
    /**   This method is used to change list item enabled or disabled. It is called in onItemClick() method.
     * @param position- postion of the item in ListView,
     * @return - return void.
     */
    private void setArrayListIsEnable(int position) {
        // Leaves exactly one row enabled when position is a valid index and none otherwise.
        // Example: position 2 of nine rows sets row 2 true and rows 0, 1 and 3 to 8 false;
        // position -1 matches no i, so all nine become false.
        for(int i=0;i<analyticArrayList.size();i++){
            if(i == position){
                analyticArrayList.get(position).setEnable(true);
            }else{
                analyticArrayList.get(i).setEnable(false);
            }

        }
        // Without this notify the ListView keeps drawing the old enabled states.
        analyticListAdapter.notifyDataSetChanged();
    }
    /*
         * Overriden Method :This method is called when the user clicks on any Button
         */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID){
            // Only the back button is handled; clicks from any other view id fall through and do
            // nothing.
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }
    /**   This method is used when Back button is clicked.It is called in onClick() method.
     * @param no parameters
     * @return - return void.
     */
    private void onBackBtnClick() {
        // finish comes first, then overridePendingTransition sets the exit animation, the reverse
        // of the forward slide for the same layout direction.
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Looks up text by key with the resource id as the fallback when custom language text is
     * enabled, otherwise reads the string resource directly; the row titles in onCreate come from
     * here.
     */
    private String getCustomTxt(String customTxtKey,int defaultTxtResID) {

        String finalCustomTxt = "";
        if (IvendPOSApp.isCustomTextNeeded) {
            finalCustomTxt = IvendPOSApp.getCustomLangText(customTxtKey, this, defaultTxtResID);
        } else {
            finalCustomTxt = getResources().getString(defaultTxtResID);
        }
        return finalCustomTxt;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared while this screen is in the foreground; onWindowFocusChanged sets it back to
        // true whenever the window regains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set by onPause or onWindowFocusChanged when the app went to the background,
        // so returning from the background goes through the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Checked before super.onPause so the background state is recorded while this activity is
        // still being paused.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus sets the new-version flag; losing focus while the app is backgrounded sets
        // the same restart flag as onPause.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the toolbar back button, so the exit
        // animation matches.
        onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**   This method is used when coming back from the analytic detail screen and clears the selected list item.
     * @param - 1)requestCode,2)resultCode,3) Intent data
     * @return - return void.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code and data are ignored; -1 matches no row index, so every row is
        // unhighlighted.
        if (requestCode == DASHBOARD_SCREEN) {
            setArrayListIsEnable(-1);
        }
    }
}
