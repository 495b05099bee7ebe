/*
 * Hosts CustomerContactFragmentScreen for adding or editing one customer contact and carries out
 * its callbacks. onCreate copies the contact, list position, customer key, new-customer flag and
 * contact list from the launching intent into the fragment's arguments, then puts the fragment
 * into fragment_frame. Country and sale tax code picks open PhCountrySelectionScreen and
 * PhTaxCodeScreen, and onActivityResult passes their results back into the fragment. A finished
 * contact list is returned to the caller with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.zphoneSale.PhTaxCodeScreen;

import java.util.ArrayList;

public class PhCustomerContactActivity extends BaseActivity implements CustomerContactFragmentScreen.CustomerContactListener{
    /**
     * Each picker has its own request code, so onActivityResult can send each result to the
     * matching fragment method.
     */
    private static final int PH_COUNTRY_REQUEST=101;
    private static final int PH_SALE_TAX_CODE_REQUEST=102;
    /**
     * Held so picker results can be passed into the fragment; it is created in onCreate and
     * null-checked before each use.
     */
    private CustomerContactFragmentScreen fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // Set content view
        setContentView(R.layout.recycler_activity_layout);
        fragment=new CustomerContactFragmentScreen();
        // Arguments are set before the transaction commits, so they are ready when the fragment
        // starts; ListItemPosition falls back to -1, the add-mode marker, when the extra is
        // missing.
        if (getIntent()!=null) {
            Bundle bundle=new Bundle();
            bundle.putParcelable("CustomerContact", getIntent().getParcelableExtra("CustomerContact"));
            bundle.putBoolean("IsNewCustomer",getIntent().getBooleanExtra("IsNewCustomer",false));
            bundle.putInt("ListItemPosition",getIntent().getIntExtra("ListItemPosition",-1));
            bundle.putString("CustomerKey",getIntent().getStringExtra("CustomerKey"));
            bundle.putParcelableArrayList("ContactArrayList",getIntent().getParcelableArrayListExtra("ContactArrayList"));
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The fragment is tagged with its simple class name and added to the back stack;
        // onBackPressed below never calls super, so the back key does not pop that entry and leave
        // an empty frame.
        transaction.replace(R.id.fragment_frame,fragment,fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    @Override
    public void onCountryRowClick(boolean flag, boolean isNewCustomer, String countryKey, String customerKey) {
        // The soft keyboard is closed before the picker opens, and only countryKey goes to the
        // picker.
        CommonMethods.hideSoftKeyboard(this);
        Intent countrySecreen=new Intent(PhCustomerContactActivity.this, PhCountrySelectionScreen.class);
        countrySecreen.putExtra("CountryKey", countryKey);
        countrySecreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(countrySecreen, PH_COUNTRY_REQUEST);
        if (CommonMethods.isRTL(PhCustomerContactActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onSaleTaxCodeRowClick(boolean isShipping, boolean flag, boolean isNewCustomer, String taxCodeKey) {
        CommonMethods.hideSoftKeyboard(this);
        Intent taxCodeScreen=new Intent(PhCustomerContactActivity.this, PhTaxCodeScreen.class);
        taxCodeScreen.putExtra("TaxCodeKey", taxCodeKey);
        // The chosen tax code comes back under the TaxCodeObj key, read in onActivityResult.
        taxCodeScreen.putExtra("IsFromSaleTaxCode", true);
        taxCodeScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(taxCodeScreen, PH_SALE_TAX_CODE_REQUEST);
        if (CommonMethods.isRTL(PhCustomerContactActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onBackBtnClick() {
        // Back reports RESULT_CANCELED with no data; PhCustomerContactListScreen applies only OK
        // results, so its list stays as it was.
        setResult(RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    public void onContactReceived(boolean isNewCustomer, ArrayList<CustomerContact> contacts, int listItemPosition, boolean isDefaultAddressRowClick) {
        // The fragment calls this with the whole updated list, which goes back under the
        // CustomerContact key that PhCustomerContactListScreen reads as its new list, together
        // with the position that was edited (-1 for an add).
        Intent intent=new Intent();
        intent.putExtra("IsNewCustomer",isNewCustomer);
        intent.putExtra("CustomerContact",contacts);
        intent.putExtra("ListItemPosition",listItemPosition);
        setResult(RESULT_OK,intent);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK and non-null data, so a cancelled picker leaves the
        // fragment unchanged.
        if (requestCode == PH_COUNTRY_REQUEST && resultCode == RESULT_OK
                && data != null) {
            Country country=data.getParcelableExtra("Country");
            if(fragment!=null) {
                fragment.countryCodeReceived(country);
            }
        }else if(requestCode==PH_SALE_TAX_CODE_REQUEST && resultCode == RESULT_OK
                && data != null){
            TaxCode taxCode = data.getParcelableExtra("TaxCodeObj");
            if(fragment!=null){
                fragment.onSaleTaxCodeReceived(taxCode);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared new-version flag on resume; the focus callback below sets it back to
        // true when this window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set when the app was last sent to the background, in which case returning here opens the
        // login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Raised only when the whole app is leaving the foreground, so opening a picker does not
        // set off the login redirect in onRestart.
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
        } else {

            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key acts like the fragment's back button and returns a cancel.
        onBackBtnClick();
    }
}
