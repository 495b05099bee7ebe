/*
 * Hosts the fragment that shows a selected customer's delivery or shipping details, passing it the
 * delivery package and transaction type from the launching intent. The fragment calls back through
 * the listener methods: back closes this screen, and a map request either opens
 * PhFulfillmentMapScreen with the address or shows an alert when there is none. The lifecycle
 * overrides keep two flags in IvendPOSApp current, and onRestart calls
 * CommonMethods.launchLoginScreenOnRestart when the app was earlier marked as sent to the
 * background.
 */
package com.allaza.ivendpos.zphoneFulfillment;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentCustDetFragment;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;

/**
 * This class list the Delivery or Shipping details of selected customer.
 */
public class PhFulfillmentCustDetScreen extends BaseActivity implements FulfillmentCustDetFragment.FulCustomerListener {

    private String trxType;
    private DeliveryPackageIQ deliveryPackage;
    private String businessDateStr;
    private String userNameStr;
    private String customerKey;
    private String transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // Extras are optional; without them every field stays null and the fragment receives null
        // arguments.
        Bundle customerDet = getIntent().getExtras();
        if (customerDet != null) {
            trxType = customerDet.getString("TransactionType");
            businessDateStr = customerDet.getString("BusinessDate");
            userNameStr = customerDet.getString("UserName");
            deliveryPackage = (DeliveryPackageIQ) customerDet.getSerializable("DeliveryPackage");
            customerKey = customerDet.getString("CustomerKey");
            transactionId = customerDet.getString("TransactionId");
        }
        setContentView(R.layout.recycler_activity_layout);
        FragmentTransaction fragTransact = getFragmentManager().beginTransaction();
        FulfillmentCustDetFragment fulfillmentCustDetfragment = new FulfillmentCustDetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DeliveryPackage", deliveryPackage);
        bundle.putString("TrxType", trxType);
        fulfillmentCustDetfragment.setArguments(bundle);
        // The fragment replaces whatever is in fragment_frame, is tagged with its simple class
        // name, and is added to the back stack.
        fragTransact.replace(R.id.fragment_frame, fulfillmentCustDetfragment,  fulfillmentCustDetfragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    /**
     * This method is used to perform operations when backButton is pressed.
     */
    @Override
    public void onBackBtnClick() {
        finish();
        // The slide pair is mirrored for right-to-left layouts, so the closing animation runs the
        // opposite way to the one used when opening the map.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * This method is used to perform operations when map is pressed.
     */
    @Override
    public void onMapBtnClick(String address) {
        // A null or empty address shows an alert instead of opening the map screen with nothing to
        // search for.
        if (!StringUtils.isNullOrEmpty(address)) {
            Intent intent = new Intent(this, PhFulfillmentMapScreen.class);
            intent.putExtra("Address", address);
            startActivity(intent);
            if (CommonMethods.isRTL(this)) {
                // Opening uses the reverse of the closing slide pair, again swapped for
                // right-to-left layouts.
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        } else {
                showAlert(R.string.Alert_Dialog_Title_Txt, "R.string.Alert_Dialog_Title_Txt", R.string.FulFillment_CustomerNumberNotDef, "FulFillment_CustomerNumberNotDef", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared while the screen is visible; onWindowFocusChanged sets it again when the window
        // regains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or by a loss of focus when the app was detected as backgrounded, so a
        // restart after that goes through launchLoginScreenOnRestart.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The shared flag is set only when isApplicationBroughtToBackground returns true;
        // otherwise it is left as it was.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus sets checkToLaunchLoginScreenOnNewVersion; losing it repeats the
        // background check from onPause, so the flag can also be set when only focus is lost.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the fragment's back button, including the
        // slide animation.
        onBackBtnClick();
    }
}
