/*
 * Hosts the address-editing fragment, relays between it and the country, state and tax code
 * pickers, and returns the edited address to the caller. onCreate copies the launching intent's
 * extras into the fragment's arguments. The fragment then calls back through the listener methods,
 * and each picker is started with its own request code. onActivityResult routes each picker result
 * back into the same fragment instance. onAddressReceived merges the address into the list
 * received from the caller and finishes with RESULT_OK. The lifecycle overrides keep the app-wide
 * background flags in IvendPOSApp current.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneSale.PhTaxCodeScreen;

import java.util.ArrayList;

/**
 *  This activity hosts CustomerAddressFragmentScreen and return data back to the previous activity/fragment
 */

public class PhCustomerAddressActivity extends BaseActivity implements CustomerAddressFragmentScreen.CustomerAddressListener {

    /**
     * Request codes tell picker results apart in onActivityResult; the sale and purchase tax code
     * pickers are both PhTaxCodeScreen, so only the code separates them.
     */
    private static final int PH_COUNTRY_REQUEST = 1;
    private static final int PH_STATE_REQUEST = 2;
    private static final int PH_SALE_TAX_CODE_REQUEST = 3;
    private static final int PH_PURCHASE_TAX_CODE_REQUEST = 4;
    private static final String TAG = PhCustomerAddressActivity.class.getName();

    /**
     * Kept as a field so that onActivityResult can hand picker results to the same instance that
     * is shown.
     */
    private CustomerAddressFragmentScreen fragment;
    /**
     * Comes from the caller's "AddressArrayList" extra and is null when that extra is absent;
     * onAddressReceived appends to it or replaces an entry in it.
     */
    private ArrayList<CustomerAddress> customerAddressArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.recycler_activity_layout);

        fragment = new CustomerAddressFragmentScreen();

        // Missing extras fall back to AddressType -1, ListItemPosition -1 and false for both
        // flags; the list is forwarded to the fragment unchanged.
        if(getIntent()!=null) {
            customerAddressArrayList = getIntent().getParcelableArrayListExtra("AddressArrayList");

            Bundle data = new Bundle();
            data.putInt("AddressType",
                    getIntent().getIntExtra("AddressType",-1));
            data.putParcelable("CustomerAddress",
                    getIntent().getParcelableExtra("CustomerAddress"));
            data.putBoolean("IsNewCustomer",
                    getIntent().getBooleanExtra("IsNewCustomer",false));
            data.putInt("ListItemPosition",
                    getIntent().getIntExtra("ListItemPosition",-1));
            data.putString("CustomerKey",
                    getIntent().getStringExtra("CustomerKey"));
            data.putBoolean("IsShippingAddressRequired",
                    getIntent().getBooleanExtra("IsShippingAddressRequired",false));
            data.putParcelableArrayList("AddressArrayList" ,customerAddressArrayList);
            fragment.setArguments(data);
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // The fragment is tagged with its class's simple name; the back-stack entry is never
        // popped by the back key, because onBackPressed finishes the activity instead.
        beginTransaction.replace(R.id.fragment_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    @Override
    public void onCountryRowClick(boolean isNewCustomer, boolean isShipping, String countryKey, String stateKey) {
        CommonMethods.hideSoftKeyboard(PhCustomerAddressActivity.this);
        // Only the current country key is forwarded, which PhCountrySelectionScreen uses to mark
        // the preselected row; no IsShipping extra is sent, so the picker echoes back false.
        Intent intent = new Intent(PhCustomerAddressActivity.this, PhCountrySelectionScreen.class);
        intent.putExtra("CountryKey", countryKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent,PH_COUNTRY_REQUEST);
        // The slide directions are mirrored for right-to-left layouts and are the reverse of those
        // used when this activity finishes.
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
    }

    @Override
    public void onStateRowClick(boolean isNewCustomer, boolean isShipping, String stateKey, String countryKey) {
        CommonMethods.hideSoftKeyboard(PhCustomerAddressActivity.this);
        // Both the country key and the current state key are forwarded to the state picker.
        Intent intent = new Intent(PhCustomerAddressActivity.this, PhStateSelectionScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("CountryKey", countryKey);
        intent.putExtra("StateKey", stateKey);
        startActivityForResult(intent,PH_STATE_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
    }

    @Override
    public void onSaleTaxCodeRowClick(boolean isNewCustomer, boolean isShipping, boolean isBillingAndShippingSame, String taxCodeKey) {
        CommonMethods.hideSoftKeyboard(PhCustomerAddressActivity.this);
        Intent intent = new Intent(PhCustomerAddressActivity.this, PhTaxCodeScreen.class);
        intent.putExtra("TaxCodeKey", taxCodeKey);
        // IsFromSaleTaxCode tells the shared tax code screen that the sale tax code is being
        // chosen.
        intent.putExtra("IsFromSaleTaxCode", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent,PH_SALE_TAX_CODE_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
    }

    @Override
    public void onPurchaseTaxCodeRowClick(boolean isNewCustomer, boolean isShipping, boolean isBillingAndShippingSame, String taxCodeKey) {
        CommonMethods.hideSoftKeyboard(PhCustomerAddressActivity.this);
        Intent intent = new Intent(PhCustomerAddressActivity.this, PhTaxCodeScreen.class);
        intent.putExtra("TaxCodeKey", taxCodeKey);
        // Set to false here, so the same screen knows the purchase tax code is being chosen.
        intent.putExtra("IsFromSaleTaxCode", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent,PH_PURCHASE_TAX_CODE_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
    }

    /**
     * A listItemPosition of -1 appends a new address; any other value replaces the entry at that
     * index, so it must be below the list size. For example, with two addresses, position 1
     * replaces the second and the size stays 2, while -1 makes the size 3. A null list becomes a
     * new list holding only this address, even when a position was given.
     */
    @Override
    public void onAddressReceived(boolean isNewCustomer, int addressType, CustomerAddress customerAddress,int listItemPosition, boolean isShippingAddressRequired) {
        if(listItemPosition == -1) {
            if (customerAddressArrayList != null)
                customerAddressArrayList.add(customerAddress);
            else {
                customerAddressArrayList = new ArrayList<>();
                customerAddressArrayList.add(customerAddress);
            }
        }
        else
        {
            if (customerAddressArrayList != null)
                customerAddressArrayList.set(listItemPosition,customerAddress);
            else {
                customerAddressArrayList = new ArrayList<>();
                customerAddressArrayList.add(customerAddress);
            }
        }
        // Billing and shipping types return the whole list under "CustomerAddress", and any other
        // type returns the single address under the same key, so the caller must read that extra
        // according to AddressType.
        Intent intent = new Intent();
        if(addressType == IvendEnums.AddressType.BillingAddress.getValue()) {
            intent.putExtra("CustomerAddress", customerAddressArrayList);
        }
        else if(addressType == IvendEnums.AddressType.ShippingAddress.getValue()) {
            intent.putExtra("CustomerAddress", customerAddressArrayList);
        }
        else {
            intent.putExtra("CustomerAddress", customerAddress);
        }
        intent.putExtra("AddressType", addressType);
        intent.putExtra("IsNewCustomer", isNewCustomer);
        intent.putExtra("ListItemPosition", listItemPosition);
        // The result has to be set before finish() so that it is delivered to the caller.
        setResult(RESULT_OK, intent);
        finish();

        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
    }

    @Override
    public void onBackBtnClick() {
        // No result is set here, so the caller receives RESULT_CANCELED with null data and no
        // edits are returned.
        finish();
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs non-null data. PhCountrySelectionScreen sends an intent even when no
        // row is selected, for example after Clear, so onCountryReceived(null) clears the
        // fragment's country. The state branch handles a cancel in the same way. A cancelled tax
        // code pick has no branch, so the fragment's tax code stays as it was.
        if (requestCode == PH_COUNTRY_REQUEST && resultCode == RESULT_OK && data!=null) {
            if(fragment!=null)
                fragment.onCountryReceived((Country) data.getParcelableExtra("Country"));
        }
        else if (requestCode == PH_COUNTRY_REQUEST && resultCode == RESULT_CANCELED && data!=null) {
            if(fragment!=null)
                fragment.onCountryReceived(null);
        }
        else if (requestCode == PH_STATE_REQUEST && resultCode == RESULT_OK && data!=null) {
            if(fragment!=null)
                fragment.onStateReceived((StateList) data.getParcelableExtra("State"));
        }
        else if (requestCode == PH_STATE_REQUEST && resultCode == RESULT_CANCELED && data!=null) {
            if(fragment!=null)
                fragment.onStateReceived(null);
        }
        else if (requestCode == PH_SALE_TAX_CODE_REQUEST && resultCode == RESULT_OK && data!=null) {
            if(fragment!=null)
                fragment.onTaxCodeReceived((TaxCode) data.getParcelableExtra("TaxCodeObj"),true);
        }
        else if (requestCode == PH_PURCHASE_TAX_CODE_REQUEST && resultCode == RESULT_OK && data!=null) {
            if(fragment!=null)
                fragment.onTaxCodeReceived((TaxCode) data.getParcelableExtra("TaxCodeObj"),false);
        }

    }

    @Override
    protected void onResume() {
        // Resuming marks the activity as still in the foreground for the new-version login check.
        super.onResume();
        // if the activity is resumed it is assumed that the activity is not brought to back ground
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }


    @Override
    protected void onRestart() {
        // The flag is set by onPause or by a focus loss while the app was moving to the
        // background; in that case the login screen is shown on return.
        super.onRestart();
        // if the app was brought to back ground the login screen is launched
        if(IvendPOSApp.checkToLaunchTaskTopActivity){
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // checking whether app is brought to back ground
        if(CommonMethods.isApplicationBroughtToBackground(this)){
            // if the app is brought to back ground then this flag mode is set to true
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        // The background check runs before super.onPause() so the flag is already set if the
        // activity is restarted.
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus alone, for example to a dialog, sets nothing; the flag is set only when the
        // app is really moving to the background.
        if (hasFocus) {
            // if the window has focus it is assumed that the activity is not brought to back ground
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // the window is not focused, but its not assumed that the activity is brought to back ground
            if(CommonMethods.isApplicationBroughtToBackground(this)){
                // if the app is brought to back ground then this flag mode is set to true
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the toolbar back button, finishing the activity
        // without a result.
        onBackBtnClick();
    }
}
