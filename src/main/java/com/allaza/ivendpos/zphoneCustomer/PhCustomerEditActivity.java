/*
 * Hosts a CustomerEditFragmentScreen that does the customer editing, and routes its listener
 * callbacks to picker screens. onCreate copies the launch extras into the fragment's arguments.
 * Each row callback opens a screen with startActivityForResult under its own request code.
 * onActivityResult matches that code, unpacks the result extras and hands them back to the same
 * fragment instance through its receiver methods. Leaving goes through onBackBtnClick, which
 * reports the customer key to the caller before finishing, while the lifecycle hooks keep two
 * static flags on IvendPOSApp that drive a relaunch of the login screen after the app was
 * backgrounded.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.customerfragment.CustomerEditFragmentScreen;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.loyaltyCustomer.PhHasLoyaltyCustomerListScreen;
import com.allaza.ivendpos.loyaltyCustomer.PhLoyaltyProgramChooseScreen;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentMapScreen;
import com.allaza.ivendpos.zphoneSale.PhLoyaltyPointInformationScreen;

import java.util.ArrayList;

/**
 * Implements OnCustomerSelectionListener, but only the row, back, loyalty and location callbacks
 * do work here; the rest are empty.
 */
public class PhCustomerEditActivity extends BaseActivity implements OnCustomerSelectionListener {

    /**
     * Request codes must stay distinct, because onActivityResult tells the returning screen apart
     * only by this number.
     */
    private static final int PH_CUSTOMER_GROUP_REQUEST = 1;
    private static final int PH_CUSTOMER_PRE_PRINTED_LOYALTY_REQUEST = 2;
    private static final int PH_UDF_SCREEN_REQUEST = 3;
    private static final int PH_CUSTOMER_LOYALTY_PROGRAM_REQUEST = 4;
    private static final int PH_CUSTOMER_LOYALTY_REFERRAL_REQUEST = 5;
    private static final int PH_CONTACT_LIST_SCREEN_REQUEST = 6;
    private static final int PH_ADDRESS_LIST_SCREEN_REQUEST = 7;
    private static final int PH_ADDRESS_SCREEN_REQUEST = 8;

    /**
     * Read from the launch intent in onCreate and checked again in onSaveBtnClick to decide how
     * the saved customer key goes back to the caller.
     */
    private String previousScreen;
    /**
     * The single fragment instance that every result in onActivityResult is forwarded to; created
     * once in onCreate.
     */
    private CustomerEditFragmentScreen fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.recycler_activity_layout);
        fragment = new CustomerEditFragmentScreen();
        // If there is no intent the fragment gets no arguments at all, and previousScreen stays
        // null, which sends onSaveBtnClick down its singleton branch.
        if (getIntent() != null) {
            Bundle arguments = new Bundle();
            previousScreen = getIntent().getStringExtra("PreviousScreen");
            arguments.putString("PreviousScreen", previousScreen);
            // A missing IsNewCustomer extra defaults to false, so the fragment treats the screen
            // as editing an existing customer unless told otherwise.
            arguments.putBoolean("IsNewCustomer", getIntent().getBooleanExtra("IsNewCustomer", false));
            arguments.putString("CustomerKey", getIntent().getStringExtra("CustomerKey"));
            fragment.setArguments(arguments);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The fragment is tagged with its simple class name. onBackPressed below never calls
        // super, so the back key does not pop this back-stack entry; it goes to the fragment's
        // cancel handler instead.
        transaction.replace(R.id.fragment_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();

    }

    /**
     * Opens the group picker in single-choice mode for the given group table; the chosen group
     * comes back under PH_CUSTOMER_GROUP_REQUEST.
     */
    @Override
    public void onCustomerGroupRowClick(boolean isNewCustomer, boolean groupTypeVisibility, boolean isRequired, String groupName, String groupTypeTableName) {
        Intent i = new Intent(PhCustomerEditActivity.this, PhGroupScreen.class);
        i.putExtra("IsNewCustomer", isNewCustomer);
        i.putExtra("IsSingleChoice", true);
        i.putExtra("GroupTypeTableName", groupTypeTableName);
        // GroupName is added only when known, so the picker sees no such extra for a customer
        // without a group.
        if (groupName != null) {
            i.putExtra("GroupName", groupName);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, PH_CUSTOMER_GROUP_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Called when the fragment is done. A non-empty customer key means a customer was saved and
     * its result is set before finishing. With a null or empty key no result is set, so the caller
     * receives the platform default of RESULT_CANCELED.
     */
    @Override
    public void onBackBtnClick(String responseCode, String customerKey) {
        if (!StringUtils.isNullOrEmpty(customerKey)) {
            // Always passes "Save", so onSaveBtnClick takes its else branch and chooses by
            // previousScreen.
            onSaveBtnClick(customerKey, "Save");
        }
        finish();
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    /**
     * Sets the activity result in one of three ways. "SaveAndStartTransaction" returns the key in
     * a bundle. Otherwise, a previousScreen of "Transaction" in any letter case returns the key in
     * the intent. Any other previousScreen, including null, stores the key on the app singleton
     * and returns RESULT_OK with no data.
     */
    private void onSaveBtnClick(String customerKey, String action) {
        // Comparing against null-checked action keeps a missing action on the else path instead of
        // throwing.
        if (action != null && action.equals("SaveAndStartTransaction")) {
            Bundle bundle = new Bundle();
            bundle.putString("CustomerKey", customerKey);
            Intent returnIntent = new Intent();
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
        } else {
            if (previousScreen != null && previousScreen.equalsIgnoreCase("Transaction")) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("CustomerKey", customerKey);
                setResult(RESULT_OK, returnIntent);
                // In this branch the singleton only gets the selected flag, not the key; the
                // caller has to read CustomerKey from the returned intent.
                IvendPOSApp.getSingletonObject().setCustomerSelected(true);
            } else {
                // With no transaction caller to pass the key to, it is kept on the shared app
                // object alongside the selected flag.
                IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
                IvendPOSApp.getSingletonObject().setCustomerSelected(true);
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * previousScreen must not be null, since equals is called on it. Only "PrePrinted" opens the
     * pre-printed card screen, whose LoyaltyId result is handled under
     * PH_CUSTOMER_PRE_PRINTED_LOYALTY_REQUEST; any other value does nothing.
     */
    @Override
    public void OnLoyaltyIdArr(String previousScreen, boolean isCustomerLoyaltyNeeded, boolean isOnlyPrePrintedRequired) {
        if (previousScreen.equals("PrePrinted")) {
            Intent mPrePrintedCard = new Intent(PhCustomerEditActivity.this, PhPrePrintedLoyaltyCardScreen.class);
            mPrePrintedCard.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(mPrePrintedCard, PH_CUSTOMER_PRE_PRINTED_LOYALTY_REQUEST);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Does nothing in this activity.
     */
    @Override
    public void OnCustomerSelectionQuotation(String customerSelection, String logScreenName, String logMessage) {

    }

    @Override
    public void OnCustomerValidValueClicked(String previousScreen, String customerSelection, boolean isCustomerNeedToAddOrUpdate, boolean isValidCustomerGroup) {

    }

    /**
     * Shows loyalty point details for the given id only; it is started without a request code or
     * custom animation, so nothing returns to onActivityResult.
     */
    @Override
    public void OnLoyaltyPointInfo(String customerSelection, String loyaltyId) {
        Intent loyaltyPointInfo = new Intent(PhCustomerEditActivity.this, PhLoyaltyPointInformationScreen.class);
        loyaltyPointInfo.putExtra("LoyaltyId", loyaltyId);
        startActivity(loyaltyPointInfo);
    }

    @Override
    public void notifyCustomerSelectionFragment(String previousScreenName, String action) {

    }

    @Override
    public void onBackBtnClick() {

    }

    @Override
    public void onAddNewCustomerClick() {

    }

    @Override
    public void onEditCustomerClick(String customerKey) {

    }

    /**
     * Opens the contact list. The primaryAddress argument is what gets sent as the CustomerKey
     * extra, and the edited list returns under PH_CONTACT_LIST_SCREEN_REQUEST.
     */
    @Override
    public void onContactRowClick(boolean isNewCustomer, boolean isRequired, ArrayList<CustomerContact> customerContactArrayList, String primaryAddress) {
        Intent contact = new Intent(PhCustomerEditActivity.this, PhCustomerContactListScreen.class);
        contact.putExtra("IsNewCustomer", isNewCustomer);
        contact.putExtra("CustomerKey", primaryAddress);
        // A null list is replaced with an empty one, so the contact screen always receives a
        // ContactArrayList extra.
        if (customerContactArrayList == null) {
            customerContactArrayList = new ArrayList<>();
        }
        contact.putExtra("ContactArrayList", customerContactArrayList);
        contact.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(contact, PH_CONTACT_LIST_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    @Override
    public void onCountryRowClick(boolean isNewCustomer, boolean isRequired, String countryCode, String countyTableType) {

    }

    /**
     * Opens the single-address editor with the address type and customer key; the edited address
     * returns under PH_ADDRESS_SCREEN_REQUEST.
     */
    @Override
    public void onAddressRowClick(boolean isNewCustomer, boolean isRequired, int addressType, CustomerAddress customerAddressNeedtoShow, boolean isBillingAddressChecked, int adapterPosition, boolean isDifferent, String primaryAddress, ArrayList<CustomerAddress> customerAddressArrayList) {
        Intent Customeraddress = new Intent(PhCustomerEditActivity.this, PhCustomerAddressActivity.class);
        Customeraddress.putExtra("IsNewCustomer", isNewCustomer);
        Customeraddress.putExtra("AddressType", addressType);
        Customeraddress.putExtra("CustomerKey", primaryAddress);
        // Only an address of type None is passed along with IsShippingAddressRequired set to
        // false. For billing or shipping types the editor gets just the type and key.
        if (addressType == IvendEnums.AddressType.None.getValue()) {
            Customeraddress.putExtra("CustomerAddress", customerAddressNeedtoShow);
            Customeraddress.putExtra("IsShippingAddressRequired", false);
        }
        Customeraddress.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(Customeraddress, PH_ADDRESS_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Opens the billing or shipping address list. The list returns under
     * PH_ADDRESS_LIST_SCREEN_REQUEST together with its AddressType, which selects the branch in
     * onActivityResult.
     */
    @Override
    public void onBillingShippingAddressRowClick(boolean isNewCustomer, boolean isRequired, int addressType, boolean isBillingAddressChecked, ArrayList<CustomerAddress> customerAddressArrayList, String primaryAddress) {
        Intent customerAddress = new Intent(PhCustomerEditActivity.this, PhCustomerAddressListScreen.class);
        customerAddress.putExtra("IsNewCustomer", isNewCustomer);
        customerAddress.putExtra("AddressType", addressType);
        customerAddress.putExtra("CustomerKey", primaryAddress);
        // As with contacts, null becomes an empty list so the extra is always present.
        if (customerAddressArrayList == null) {
            customerAddressArrayList = new ArrayList<>();
        }
        customerAddress.putExtra("AddressArrayList", customerAddressArrayList);
        // The billing-checked flag is forwarded under the name IsShippingAddressRequired.
        customerAddress.putExtra("IsShippingAddressRequired", isBillingAddressChecked);

        customerAddress.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(customerAddress, PH_ADDRESS_LIST_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    @Override
    public void onStateRowClick(boolean isNewCustomer, boolean isRequired, String getRegionCode, String countryCode) {

    }

    /**
     * Opens the user-defined-field editor. Unlike the contact and address lists, the UDF list is
     * passed as given, even when null.
     */
    @Override
    public void onUdfRowClick(boolean isNewCustomer, boolean isRequired, ArrayList<CustomerUdf> customerUdfArrayList) {
        Intent intentCustomerUdfScreen = new Intent(PhCustomerEditActivity.this, PhCustomerUDFScreen.class);
        intentCustomerUdfScreen.putExtra("IsNewCustomer", isNewCustomer);
        intentCustomerUdfScreen.putExtra("CustomerUDF", customerUdfArrayList);
        intentCustomerUdfScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intentCustomerUdfScreen, PH_UDF_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    @Override
    public void onLoyaltyProgramRowClick(boolean isCustomerLoyaltyNeeded, boolean isLoyaltyDisable, int selectedPosition) {
        Intent intentLoyaltyProgramChooseScreen = new Intent(PhCustomerEditActivity.this, PhLoyaltyProgramChooseScreen.class);
        intentLoyaltyProgramChooseScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intentLoyaltyProgramChooseScreen.putExtra("fromWhichScreen", "CustomerScreen");
        intentLoyaltyProgramChooseScreen.putExtra("loyalityProgramSelectedPosition", selectedPosition);
        startActivityForResult(intentLoyaltyProgramChooseScreen, PH_CUSTOMER_LOYALTY_PROGRAM_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Opens the list of loyalty customers for the given program key; the chosen referral id
     * returns under PH_CUSTOMER_LOYALTY_REFERRAL_REQUEST.
     */
    @Override
    public void onLoyaltyReferralRowClick(boolean previousScreen, boolean isCustomerLoyaltyNeeded, String loyaltyMsKey) {
        Intent intentLoyaltyReferralScreen = new Intent(PhCustomerEditActivity.this, PhHasLoyaltyCustomerListScreen.class);
        intentLoyaltyReferralScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intentLoyaltyReferralScreen.putExtra("fromWhichScreen", "CustomerScreen");
        intentLoyaltyReferralScreen.putExtra("LoyaltyProgramKey", loyaltyMsKey);
        startActivityForResult(intentLoyaltyReferralScreen, PH_CUSTOMER_LOYALTY_REFERRAL_REQUEST);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    @Override
    public void onGroupBtnClick(boolean isCustomerLoyaltyNeeded, boolean isSingleChoiceGroup, String allSelectedCustomerKeyforBulkAssignGroup, ArrayList<String> customerKeyArray) {

    }

    /**
     * The errorMessageToShow argument is used as the address text for the map. A null or empty
     * value shows the location-not-found toast instead of opening the map.
     */
    @Override
    public void onCustomerLocationClick(boolean isNewCustomer, boolean isRequired, String errorMessageToShow) {
        String addressToShow = errorMessageToShow;
        if (!StringUtils.isNullOrEmpty(addressToShow)) {
            Intent i = new Intent(PhCustomerEditActivity.this, PhFulfillmentMapScreen.class);
            i.putExtra("Address", addressToShow);
            startActivity(i);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            showToast(getResources().getString(R.string.Customer_LocationNotFoundError));
        }
    }

    @Override
    public void onContactListItemClick(boolean isNewCustomer, boolean isRequired, CustomerContact customerContact, int adapterPosition, boolean isBillingAddressChecked, String primaryAddress, ArrayList<CustomerContact> customerContactArrayList) {

    }

    @Override
    public void onSaleTaxCodeRowClick(boolean isRequired, boolean isNewCustomer, boolean isNotTaxable, String saleTaxCode) {

    }

    @Override
    public void onPurchaseTaxCodeRowClick(boolean isRequired, boolean isNewCustomer, boolean isNotTaxable, String purchaseTaxCode) {

    }

    /**
     * Every branch requires RESULT_OK and non-null data, so a cancelled or empty return leaves the
     * fragment unchanged. Each forward also checks that the fragment is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PH_CUSTOMER_GROUP_REQUEST && resultCode == RESULT_OK && data != null) {
            String groupTypeTableName = data.getStringExtra("GroupTypeTableName");
            CusCustomerGroup cusCustomerGroups = data.getParcelableExtra("CustomerGroup");
            if (fragment != null) {
                fragment.onCustomerGroupReceived(cusCustomerGroups, groupTypeTableName);
            }
        } else if (requestCode == PH_CUSTOMER_PRE_PRINTED_LOYALTY_REQUEST && resultCode == RESULT_OK && data != null) {
            String prePrintedLoyaltyId = data.getStringExtra("LoyaltyId");
            if (fragment != null) {
                fragment.onPrePrintedLoyaltyCardReceived(prePrintedLoyaltyId);
            }
        } else if (requestCode == PH_CONTACT_LIST_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            // IsNewCustomer is taken from the returned intent, not from this activity's own
            // extras, and defaults to false.
            ArrayList<CustomerContact> customerContactArrayList = data.getParcelableArrayListExtra("ContactArrayList");
            if (fragment != null) {
                fragment.onContactArrayListReceived(data.getBooleanExtra("IsNewCustomer", false), customerContactArrayList);
            }
        } else if (requestCode == PH_ADDRESS_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            CustomerAddress customerAddress = data.getParcelableExtra("CustomerAddress");
            if (fragment != null) {
                // A missing AddressType is passed on as 0.
                fragment.onAddressReceived(data.getBooleanExtra("IsNewCustomer", false), data.getIntExtra("AddressType", 0), customerAddress);
            }
        } else if (requestCode == PH_ADDRESS_LIST_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            // Only billing and shipping types are forwarded; any other type value, including the
            // -1 used when the extra is missing, is not matched by these two checks unless an enum
            // value equals it.
            int addressType = data.getIntExtra("AddressType", -1);
            if (addressType == IvendEnums.AddressType.BillingAddress.getValue()) {
                ArrayList<CustomerAddress> customerAddressArrayList = data.getParcelableArrayListExtra("AddressArrayList");
                // A null or empty list is not forwarded, so the fragment keeps whatever billing
                // list it already held.
                if (!CommonUtils.isListEmptyOrNull(customerAddressArrayList)) {
                    if (fragment != null) {
                        fragment.onBillingShippingAddressArrayReceived(data.getBooleanExtra("IsNewCustomer", false), addressType, customerAddressArrayList);
                    }
                }
            } else if (addressType == IvendEnums.AddressType.ShippingAddress.getValue()) {
                ArrayList<CustomerAddress> customerShippingAddressArrayList = data.getParcelableArrayListExtra("AddressArrayList");
                // Same rule for shipping: an empty result does not clear the fragment's shipping
                // list.
                if (!CommonUtils.isListEmptyOrNull(customerShippingAddressArrayList)) {
                    if (fragment != null) {
                        fragment.onBillingShippingAddressArrayReceived(data.getBooleanExtra("IsNewCustomer", false), addressType, customerShippingAddressArrayList);
                    }
                }
            }
        } else if (requestCode == PH_UDF_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            ArrayList<CustomerUdf> customerUdfArrayList = data.getParcelableArrayListExtra("CustomerUDF");
            if (fragment != null) {
                fragment.onUDFReceived(customerUdfArrayList);
            }
        } else if (requestCode == PH_CUSTOMER_LOYALTY_PROGRAM_REQUEST && resultCode == RESULT_OK && data != null) {
            // The chosen program arrives as separate extras and is rebuilt into one LoyaltySetupIQ
            // here. Missing strings become null, and the two missing int settings become -1.
            LoyaltySetupIQ loyaltySetupIQ = new LoyaltySetupIQ();
            loyaltySetupIQ.setDescription(data.getStringExtra("LoyaltyDescription"));
            loyaltySetupIQ.setId(data.getStringExtra("LoyaltyId"));
            loyaltySetupIQ.setRegistrationMethod(data.getIntExtra("LoyaltyRegistrationMethod", -1));
            loyaltySetupIQ.setCardManagement(data.getIntExtra("LoyaltyCardManagement", -1));
            loyaltySetupIQ.setKey(data.getStringExtra("LoyaltyConfigKey"));
            loyaltySetupIQ.setSubsidiaryIds(data.getStringExtra("LoyaltySubsidiaryIds"));
            int selectedPosition = data.getIntExtra("loyalityProgramSelectedPosition", -1);
            if (fragment != null) {
                fragment.setProgramLoyaltyObject(loyaltySetupIQ, selectedPosition);
            }
        } else if (requestCode == PH_CUSTOMER_LOYALTY_REFERRAL_REQUEST && resultCode == RESULT_OK && data != null) {
            String referralLoyaltyId = data.getStringExtra("LoyaltyReferralId");
            if (fragment != null) {
                fragment.setReferralLoyaltyId(referralLoyaltyId);
            }
        }
        // The base class still receives every result, including those already handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set by onPause or by a focus loss when the app went to the background; on
        // return the login screen is launched through CommonMethods.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause, so the flag is already set when
        // onRestart reads it.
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
            // Losing focus sets the same background flag as onPause, so either path marks the app
            // for the login relaunch.
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    /**
     * Does not call super. Back is handed to the fragment's cancel handler, and if the fragment is
     * null the key does nothing.
     */
    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onCancelBtnClick();
        }
    }
}
