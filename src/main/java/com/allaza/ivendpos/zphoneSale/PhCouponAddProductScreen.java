/*
 * Adds a coupon to the sale or edits one already added, showing its code, description, quantity,
 * serial number and comment. onCreate reads the edit and scan flags and the coupon keys from the
 * extras; initializeUIComponents then loads one coupon, from the app's shared coupon map when
 * editing or from the database otherwise, binds the views and fills them. Quantity buttons and the
 * quantity watcher are active only for coupons that are not serial-controlled. Save checks the
 * quantity and serial, writes the entered values into the coupon and stores it in the shared map;
 * Back returns a cancelled result. The lifecycle hooks set app-wide flags read by CommonMethods
 * when deciding whether to show the login screen.
 */
package com.allaza.ivendpos.zphoneSale;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @Discription :The class use the Screen where all Coupon details will be display
 */
public class PhCouponAddProductScreen extends BaseActivity implements View.OnClickListener {
    /**
     * When both this and isFromScan are set, edit takes priority in initializeUIComponents.
     */
    private boolean isFromEdit;
    private boolean isFromScan;
    /**
     * Bound as the query argument when isFromScan is set.
     */
    private String scanCouponKey;
    /**
     * Key of the coupon in the shared map, taken from the PositionSelString extra; used both to
     * load the coupon and to write it back on save.
     */
    private String editCouponKey;
    private EditText qtyEdTxtview;
    private EditText commentEdTxtView;
    private TextView itemCodeEdTxtView;
    private TextView itemDesEdTxtView;
    private EditText couponSerEdTxt;
    /**
     * Only its first element is ever used. It stays null when the edit key has no entry, and
     * updateCouponUI then leaves the fields empty.
     */
    private ArrayList<CouponIssued> couponIssueList;
    private ImageView increaseBtn;
    private ImageView decreaseBtn;
    private View viewDivider;
    private ImageButton saveButton;
    private ImageButton backButton;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            isFromEdit = bundle.getBoolean("IsFromEdit");
            isFromScan = bundle.getBoolean("IsFromScan");
            scanCouponKey = bundle.getString("CouponKey");
            editCouponKey = bundle.getString("PositionSelString");

        }
        // The layout must be set before initToolbar and findViewById look up views.
        setContentView(R.layout.coupon_purchase_layout);
        initToolbar();
        initializeUIComponents();


    }

    private void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_txt);
        // The title comes from custom-language text when enabled, falling back to the string
        // resource.
        if (IvendPOSApp.isCustomTextNeeded)
            toolbarTitle.setText(IvendPOSApp.getCustomLangText("ItemEdit_Coupon", this, R.string.ItemEdit_Coupon));
        else
            toolbarTitle.setText(getResources().getString(R.string.ItemEdit_Coupon));
        CommonMethods.setFortDisplayBold(this, toolbarTitle);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The action bar's own title and home button are hidden, so only the custom title view and
        // the save and back buttons show.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * @Description : Method use for initlized all components and implement the functionality on edittext field
     */
    private void initializeUIComponents() {
        if (isFromEdit) {
            LinkedHashMap<String, CouponIssued> couponIssueDet = IvendPOSApp.getSingletonObject().getCouponIssueDet();
            CouponIssued couponIssued = couponIssueDet.get(editCouponKey);
            if (couponIssued != null) {
                couponIssueList = new ArrayList<>();
                couponIssueList.add(couponIssued);
            }
        } else if (isFromScan) {
            // The limit of 1 keeps only the lowest-Id row that matches the scanned key and can be
            // issued at the POS.
            getCouponIssueList(" CanIssueAtPOS='1' AND IsDeleted='0' AND CouponKey=? ORDER BY Id", new String[]{scanCouponKey}, 1);
        } else {
            // With no scan key, the first coupon by Id that can be issued at the POS and is not
            // deleted is loaded.
            getCouponIssueList(" CanIssueAtPOS='1' AND IsDeleted='0' ORDER BY Id", null, 1);
        }
        // This no-argument private method assigns the view fields, so it must run before
        // updateCouponUI uses them.
        findViewById();
        updateCouponUI();
    }

    /**
     * @Description : Method use update Coupen UI Screen
     */
    private void updateCouponUI() {
        if (couponIssueList != null && couponIssueList.size() > 0) {
            CouponIssued couponIssued = couponIssueList.get(0);
            if (couponIssued != null) {
                // Quantity starts at 1 with decrement disabled, then a stored non-zero quantity
                // replaces it, so an edited coupon with quantity 3 shows 3.
                qtyEdTxtview.setText("1");

                //Setting the Disable Decrement Button
                setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);

                itemCodeEdTxtView.setText(couponIssued.getId());
                itemDesEdTxtView.setText(couponIssued.getDescription());

                //Setting Coupon Quantity
                if (couponIssued.getQuantity() != 0)
                    qtyEdTxtview.setText(couponIssued.getQuantity() + "");

                //Setting Coupon Commants
                if (couponIssued.getComment() != null)
                    commentEdTxtView.setText(couponIssued.getComment());

                // The serial field stays editable only for a serial-controlled coupon whose option
                // is user-defined, and is prefilled when a serial already exists; every other
                // coupon gets a disabled serial field.
                if (couponIssued.isSerialControlled() && couponIssued.getSerialOption() != -1
                        && couponIssued.getSerialOption() == IvendEnums.CouponSerialOption.UserDefined.getValue()) {
                    if (couponIssued.getCouponSerialNumber() != null && !couponIssued.getCouponSerialNumber().equals(""))
                        couponSerEdTxt.setText(couponIssued.getCouponSerialNumber());
                } else {
                    couponSerEdTxt.setEnabled(false);
                }

                // A serial-controlled coupon has its quantity locked and the plus, minus and
                // divider hidden.
                if (!couponIssued.isSerialControlled()) {
                    // The watcher is attached after the texts above are set, so those setText
                    // calls do not run it.
                    qtyEdTxtview.addTextChangedListener(new CustomTextWatcherForQuantity());
                    increaseBtn.setOnClickListener(this);
                    decreaseBtn.setOnClickListener(this);
                } else {
                    qtyEdTxtview.setEnabled(false);
                    viewDivider.setVisibility(View.GONE);
                    decreaseBtn.setVisibility(View.GONE);
                    increaseBtn.setVisibility(View.GONE);
                }

                if (IvendPOSApp.isCustomTextNeeded)
                    setCustomTxt();
            }
        }
    }

    private class CustomTextWatcherForQuantity implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
        public void afterTextChanged(Editable s) {
            // Keeps the buttons in step with typed text: exactly 1 disables decrement, any other
            // number enables both, and empty text disables decrement. Integer.parseInt throws
            // NumberFormatException for text that is not an integer.
            if (s != null && !s.toString().trim().equals("")) {

                if (Integer.parseInt(s.toString().trim()) == 1) {
                    setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
                } else {
                    setEnableDisableView(decreaseBtn, true, R.drawable.min_btn);
                    setEnableDisableView(increaseBtn, true, R.drawable.add_btn);
                }
            } else {
                setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
                setEnableDisableView(increaseBtn, true, R.drawable.add_btn);

                }
            }

        }

    /**
     * @Description : Find View's Id's for the different UI Components of this Activity
     */
    private void findViewById() {
        increaseBtn = (ImageView) findViewById(R.id.imgIncreaseCoupon);
        decreaseBtn = (ImageView) findViewById(R.id.imgDecreaseCoupon);

        viewDivider = findViewById(R.id.view_divider);
        qtyEdTxtview = (EditText) findViewById(R.id.itemQtyValCouponEdTxt);
        commentEdTxtView = (EditText) findViewById(R.id.couponCommentEdTxtView);
        itemCodeEdTxtView = (TextView) findViewById(R.id.itemCodeCouponEdTxtView);
        itemDesEdTxtView = (TextView) findViewById(R.id.itemDesCouponEdTxtView);
        couponSerEdTxt = (EditText) findViewById(R.id.couponSerialNoEdTxtView);

    }

    /**
     * Opens the helper, runs the query with the given where clause, arguments and row limit, and
     * closes it; the list is stored in couponIssueList as well as returned.
     */
    private ArrayList<CouponIssued> getCouponIssueList(String whereClause, String[] whereArgument, int limitArg) {
        InvProductDBHelper invDBHelper = new InvProductDBHelper();
        invDBHelper.open();
        couponIssueList = invDBHelper.getCouponIssueList(whereClause, whereArgument, limitArg);
        invDBHelper.close();
        return couponIssueList;
    }

    /**
     * @Description Click event handler
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgIncreaseCoupon:
                onIncreaseBtnClick();
                break;
            case R.id.imgDecreaseCoupon:
                onDecreaseBtnClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * @Description : Back button click event handler
     */
    private void onBackBtnClick() {
        // Returns RESULT_CANCELED without touching the shared coupon map.
        setResult(RESULT_CANCELED);
        finish();
        // Slide direction is mirrored for right-to-left layouts.
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
    }

    /**
     * @Description : Snave button click event handler
     */
    private void onSaveBtnClick() {
        // An empty quantity or exactly 0 shows an alert and keeps the screen open; any other
        // integer passes this check.
        if (qtyEdTxtview.getText().toString().trim() == null || qtyEdTxtview.getText().toString().trim().equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired,
                    "ItemEdit_QuantityRequired", null);
            return;
        } else if (Integer.parseInt(qtyEdTxtview.getText().toString().trim()) == 0) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired,
                    "ItemEdit_QuantityRequired", null);
            return;
        }
        // A serial number is required only for serial-controlled coupons with the user-defined
        // option.
        if (couponIssueList.get(0).isSerialControlled() && couponIssueList.get(0).getSerialOption() == IvendEnums.CouponSerialOption.UserDefined.getValue()
                && couponSerEdTxt.getText().toString().trim().equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_SerialQuantityNotSelected,
                    "ItemEdit_SerialQuantityNotSelected", null);
            return;
        }
        // Edit writes the new values into the same object, puts it back under the key it was
        // loaded from and sets the map on the app again.
        if (isFromEdit) {
            LinkedHashMap<String, CouponIssued> mapIssueCoupon = IvendPOSApp.getSingletonObject().getCouponIssueDet();
            CouponIssued couponIssued = couponIssueList.get(0);
            couponIssued.setQuantity(Integer.parseInt(qtyEdTxtview.getText().toString().trim()));
            couponIssued.setCouponSerialNumber(couponSerEdTxt.getText().toString().trim());
            couponIssued.setComment(commentEdTxtView.getText().toString().trim());
            mapIssueCoupon.put(editCouponKey, couponIssued);
            IvendPOSApp.getSingletonObject().setCouponIssueDet(mapIssueCoupon);
        } else {
            // A new coupon takes the entered quantity, serial and comment before its map key is
            // chosen.
            CouponIssued couponIssued = couponIssueList.get(0);
            couponIssued.setQuantity(Integer.parseInt(qtyEdTxtview.getText().toString().trim()));
            Mylog.i("CouponSerial", "SerialNum=" + couponSerEdTxt.getText().toString().trim());
            couponIssued.setCouponSerialNumber(couponSerEdTxt.getText().toString().trim());
            couponIssued.setComment(commentEdTxtView.getText().toString().trim());
            LinkedHashMap<String, CouponIssued> mapIssueCoupon = IvendPOSApp.getSingletonObject().getCouponIssueDet();
            if (mapIssueCoupon != null && mapIssueCoupon.size() > 0) {
                // If the coupon key is already in the map, the entry is stored under the key plus
                // "-" plus the app's item counter, which is then incremented; with "C1" present
                // and the counter at 4, the new key is "C1-4" and the counter becomes 5. Adding
                // the same coupon again therefore makes separate entries instead of replacing the
                // first.
                if (mapIssueCoupon.containsKey(couponIssued.getCouponKey())) {
                    int itemId = IvendPOSApp.getSingletonObject().getItemIdNum();
                    mapIssueCoupon.put(couponIssued.getCouponKey() + "-" + itemId, couponIssued);
                    IvendPOSApp.getSingletonObject().setItemIdNum(++itemId);
                } else {
                    mapIssueCoupon.put(couponIssued.getCouponKey(), couponIssued);
                }
            } else {
                // A null or empty map is replaced by a new LinkedHashMap, which keeps coupons in
                // the order they were added.
                mapIssueCoupon = new LinkedHashMap<>();
                mapIssueCoupon.put(couponIssued.getCouponKey(), couponIssued);
            }

            IvendPOSApp.getSingletonObject().setCouponIssueDet(mapIssueCoupon);
        }

        // RESULT_OK is returned only after a successful save.
        setResult(RESULT_OK);
        finish();
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);

    }

    /**
     * @Description : Increment button click event handler
     */
    private void onIncreaseBtnClick() {
        // Empty text resets the quantity to 1. From 1 it goes to 2 and decrement is enabled; there
        // is no upper limit.
        String quantity = qtyEdTxtview.getText().toString().trim();
        if (quantity == null || quantity.equals("")) {
            qtyEdTxtview.setText("1");
            setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
            setEnableDisableView(increaseBtn, true, R.drawable.add_btn);
        } else {

            int qty = Integer.parseInt(quantity);
            if (qty == 1) {
                ++qty;
                qtyEdTxtview.setText(qty + "");
                setEnableDisableView(decreaseBtn, true, R.drawable.min_btn);
            } else {
                ++qty;
                qtyEdTxtview.setText(qty + "");
            }
        }
    }

    /**
     * @Description : Decrement button click event handler
     */
    private void onDecreaseBtnClick() {

        // Quantity never drops below 1: at 1 it stays 1 and decrement is disabled, and otherwise
        // it drops by one, so 3 becomes 2.
        String quantity = qtyEdTxtview.getText().toString().trim();
        if (quantity == null || quantity.equals("")) {
            qtyEdTxtview.setText("1");
            setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);
            setEnableDisableView(increaseBtn, true, R.drawable.add_btn);
        } else {
            int qty = Integer.parseInt(quantity);
            if (qty == 1) {
                qtyEdTxtview.setText(qty + "");
                setEnableDisableView(decreaseBtn, false, R.drawable.min_btn_sel);

            } else {
                --qty;
                qtyEdTxtview.setText(qty + "");
            }

        }

    }


    /**
     * @param view    : UI Compoennt(ImageView)
     * @param enabled : Boolean value to enable or disable UI component
     * @param resID   : Setting the image according to the state of UI Component
     * @Description : This method for enable/disable any image button depend on the
     * given boolean value
     */

    private void setEnableDisableView(ImageView view, boolean enabled, int resID) {
        // The image is swapped as well as the enabled state, because a disabled ImageView still
        // shows its drawable.
        view.setEnabled(enabled);
        view.setImageResource(resID);
    }


    /**
     * @Description : This method for set the Custom Language Text for Different UI Components (TextView)
     */
    private void setCustomTxt() {

        // Looks up the label views beside the fields and replaces their text with the
        // custom-language text for each key.
        TextView itemCodeTxtViw = (TextView) findViewById(R.id.itemCodeCouponTxtView);
        TextView itemDesTxtVew = (TextView) findViewById(R.id.itemDesCouponTxtView);
        TextView itemQtyTxtView = (TextView) findViewById(R.id.itemQtyCouponTxtView);
        TextView couponCommntTxtViw = (TextView) findViewById(R.id.couponCommentTxtView);
        TextView couponSerNumTxtViw = (TextView) findViewById(R.id.couponSerialNoTxtView);

        //Set Custom Language Text for Different UI Components (TextView)
        IvendPOSApp.setCustomLangText("Product_ItemCode", itemCodeTxtViw);
        IvendPOSApp.setCustomLangText("Product_Description", itemDesTxtVew);
        IvendPOSApp.setCustomLangText("Product_Quantity", itemQtyTxtView);
        IvendPOSApp.setCustomLangText("ItemEdit_CouponComment", couponCommntTxtViw);
        IvendPOSApp.setCustomLangText("Coupon_SerialNumber", couponSerNumTxtViw);

    }




    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume and set again when the window gains focus in onWindowFocusChanged.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the app went to the background while this screen was showing, CommonMethods decides
        // on restart whether to show the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(this);

    }

    @Override
    protected void onPause() {
        // The flag is set before super.onPause so onRestart can see it when the app returns from
        // the background.
        if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        else {
            // Losing focus while the app is moving to the background sets the same flag as
            // onPause.
            if (CommonMethods.isApplicationBroughtToBackground(this))
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }


}
