/*
 * Shows the coupons that can be issued at the point of sale and lets the user narrow them with a
 * search on coupon Id. A tap either adds the coupon straight into the coupon-issue collection held
 * on the app singleton, or opens the coupon add screen. Each database load replaces
 * couponIssueList, and a new adapter is built over the new list. The fast scanning preference
 * decides which path a tap takes. When the add screen returns OK, the adapter's taken quantities
 * are refreshed in place rather than reloaded.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CouponListSelectionAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class PhCouponListSelectionScreen extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private ImageButton backButton, saveButton;
    private TextView toolbarTitle;
    private ListView couponListView;
    private EditText searchEdTxt;
    private ArrayList<CouponIssued> couponIssueList;
    private CouponListSelectionAdapter couponListAdapter;
    /**
     * Request code that onActivityResult uses to recognise the result of the coupon add screen.
     */
    private final static int PHCOUPON_ISSUE_SCREEN_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_selection_list);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * Initialize toolbar components
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_txt);

        // With custom text enabled, the title comes from the custom language table, and
        // R.string.ItemEdit_Coupon is passed along with the key.
        if (IvendPOSApp.isCustomTextNeeded)
            toolbarTitle.setText(IvendPOSApp.getCustomLangText("ItemEdit_Coupon", PhCouponListSelectionScreen.this, R.string.ItemEdit_Coupon));
        else
            toolbarTitle.setText(getResources().getString(R.string.ItemEdit_Coupon));

        CommonMethods.setFortDisplayBold(this,toolbarTitle);

        saveButton = (ImageButton) findViewById(R.id.saveButton);
        // This screen has no save action, so the button is hidden with INVISIBLE, which keeps its
        // space in the toolbar.
        saveButton.setVisibility(View.INVISIBLE);
        backButton = (ImageButton) findViewById(R.id.backButton);

        backButton.setOnClickListener(this);
        // The tablet's drawer shares this layout; the phone does not use it.
        ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents() {
        searchEdTxt = (EditText) findViewById(R.id.searchFulfillmentPkg);
        couponListView = (ListView) findViewById(R.id.lv_customer_group);
        // The adapter has to be created after this call, because this call assigns the list that
        // the adapter is built over.
        populateFromDatabase(" CanIssueAtPOS='1' AND IsDeleted='0' ORDER BY Id", null);
        couponListAdapter = new CouponListSelectionAdapter(this, couponIssueList);
        couponListView.setAdapter(couponListAdapter);
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action reloads the list; returning false for any other action
                // leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhCouponListSelectionScreen.this);
                    // The typed text is lowercased, trimmed and wrapped in % so that LIKE matches
                    // it anywhere in Id; for example " AB " becomes "%ab%". An empty box gives
                    // "%%", which matches every non-null Id. A new adapter is built because
                    // populateFromDatabase replaced the list the old adapter held.
                    populateFromDatabase(" Id LIKE ? AND CanIssueAtPOS='1' AND IsDeleted='0' ORDER BY Id",
                            new String[]{"%" + textView.getText().toString().toLowerCase(Locale.getDefault()).trim() + "%"});
                    couponListAdapter = new CouponListSelectionAdapter(PhCouponListSelectionScreen.this, couponIssueList);
                    couponListView.setAdapter(couponListAdapter);
                    return true;
                }
                return false;
            }
        });

        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(AppSharedPreferences.getBoolean("SwitchFastScanningMode",false)) {
                    if(couponIssueList.get(position).isSerialControlled()){ /* serial controlled coupons are added directly only when the serial is auto generated */
                        if(couponIssueList.get(position).getSerialOption() == IvendEnums.CouponSerialOption.AutoGenerated.getValue())
                            onFastScanningAddCoupon(position);
                        else  /* other serial options go through the coupon edit screen */
                            initiateCouponEdit(position);
                    }else
                        onFastScanningAddCoupon(position);
                }else {
                    initiateCouponEdit(position);
                }
            }
        });

        if (IvendPOSApp.isCustomTextNeeded)
            setCustomText();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    private void onBackBtnClick() {
        finish();
        // The exit slide direction is mirrored for right-to-left layouts.
        if(CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    private void populateFromDatabase(String selection, String[] selectionArgs) {
        // A helper is opened for each load and closed after reading. The returned list replaces
        // couponIssueList, so callers must build a new adapter afterwards.
        InvProductDBHelper db = new InvProductDBHelper();
        db.open();
        couponIssueList = db.getCouponIssueList(selection, selectionArgs, 0);
        db.close();
    }

    private void initiateCouponEdit(int position) {
        // The coupon key is sent with IsFromEdit false and IsFromScan true, and the result comes
        // back to onActivityResult under PHCOUPON_ISSUE_SCREEN_REQUEST.
        Intent intent = new Intent(this, PhCouponAddProductScreen.class);
        intent.putExtra("CouponKey",couponIssueList.get(position).getCouponKey());
        intent.putExtra("IsFromEdit", false);
        intent.putExtra("IsFromScan", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent,PHCOUPON_ISSUE_SCREEN_REQUEST);
        if(CommonMethods.isRTL(PhCouponListSelectionScreen.this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    private void onFastScanningAddCoupon(int position) { // fast scanning mode
        CouponIssued couponIssueObject = couponIssueList.get(position);
        // Quantity is reset to 1 and serial and comment are cleared on the list's own object, and
        // that same object is stored in the collection.
        couponIssueObject.setQuantity(1);
        couponIssueObject.setCouponSerialNumber("");
        couponIssueObject.setComment("");
        LinkedHashMap<String, CouponIssued> couponIssueDetailCollection = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        // Entries are keyed by coupon key. When the key is already present, the new entry goes
        // under the key plus "-" plus the app's running item number, and that number is then
        // incremented; for example, with K present and the number at 3, the entry goes under "K-3"
        // and the number becomes 4. A null or empty collection is replaced by a new map.
        if (couponIssueDetailCollection != null && couponIssueDetailCollection.size() > 0) {
            int itemIdAppender = 0;
            if(couponIssueDetailCollection.containsKey(couponIssueObject.getCouponKey())){
                itemIdAppender = IvendPOSApp.getSingletonObject().getItemIdNum();
                couponIssueDetailCollection.put(couponIssueObject.getCouponKey()+"-"+itemIdAppender, couponIssueObject);
                itemIdAppender++;
                IvendPOSApp.getSingletonObject().setItemIdNum(itemIdAppender);
            } else
                couponIssueDetailCollection.put(couponIssueObject.getCouponKey(), couponIssueObject);
        } else {
            couponIssueDetailCollection = new LinkedHashMap<>();
            couponIssueDetailCollection.put(couponIssueObject.getCouponKey(), couponIssueObject);
        }
        // Writing the map back is needed when a new map was created above. The caller then gets
        // RESULT_OK and this screen closes.
        IvendPOSApp.getSingletonObject().setCouponIssueDet(couponIssueDetailCollection);
        setResult(RESULT_OK);
        finish();
        if(CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PHCOUPON_ISSUE_SCREEN_REQUEST:
                // On OK, CommonMethods.setQuantityArrayCoupon runs first, then the adapter's
                // setItemTakenQtyArray, then the list is redrawn. Results with other codes are
                // ignored.
                if(resultCode == RESULT_OK){
                    CommonMethods.setQuantityArrayCoupon();
                    couponListAdapter.setItemTakenQtyArray();
                    couponListAdapter.notifyDataSetChanged();
                    couponListView.invalidate();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the toolbar back button.
        onBackBtnClick();
    }

    private void setCustomText() {
        // Only the search hint takes custom text here; the title is set in initToolbar.
        searchEdTxt.setHint(IvendPOSApp.getCustomLangText("Common_Search",PhCouponListSelectionScreen.this, R.string.Common_Search));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume clears this flag and gaining window focus sets it again.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When a pause or loss of focus has marked the app as backgrounded, a restart hands off to
        // CommonMethods.launchLoginScreenOnRestart.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(PhCouponListSelectionScreen.this);
    }

    @Override
    protected void onPause() {
        // This marks the app as sent to the background, which onRestart reads.
        if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus while the app goes to the background sets the same flag that onPause sets.
        if (hasFocus)
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        else if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
    }
}
