/*
 * Hosts the loyalty-customer screens as fragments in side-by-side panes, sized from the screen
 * width, and passes the launch extras from the intent into the first two fragments. Hosted
 * fragments call back through the two listener interfaces. Most row clicks replace the left pane
 * with a picker fragment and push it on the back stack. Value callbacks look up the edit screen by
 * tag and hand it the chosen value. The tags given to replace() are the same strings later passed
 * to findFragmentByTag(), so renaming one side breaks the lookup. Lifecycle hooks set shared
 * IvendPOSApp flags that decide when to return to the login screen.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.customerfragment.CountryCodeFragment;
import com.allaza.ivendpos.customerfragment.GroupFragment;
import com.allaza.ivendpos.customerfragment.PrePrintedLoyaltyFragment;
import com.allaza.ivendpos.customerfragment.StateFragment;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentMapFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LoyaltyPointInformationFragment;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class LoyaltyCustomerActivity extends BaseActivity implements OnLoyaltyCustomerListener, OnCustomerDataListener {
    private View mLayout;
    /**
     * Shared by the navigation callbacks. Each one overwrites it with a fresh transaction and
     * commits it at once, so no transaction stays open across calls.
     */
    private FragmentTransaction transaction = null;
    private View leftFragment;
    private View trxFragment;
    private View rightFragment;
    /**
     * Launch extras read in onCreate. getStringExtra yields null for any extra the caller left
     * out, and those nulls are passed on to the fragments unchanged.
     */
    private String trxType, posCode, businessDate, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.products_activity_main_fragment_screen);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Must run before the layout params below are applied, because it assigns the pane views
        // they are set on.
        findViewById();


        // Integer percentages of the display width, with the height filling the parent. On a
        // 1280-pixel screen the 40% params give 1280*40/100 = 512 pixels and the 60% params give
        // 768. The division truncates, so a 1283-pixel screen gives 513 and 769.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 40 / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width * 60 / 100, LinearLayout.LayoutParams.MATCH_PARENT);

        leftFragment.setLayoutParams(layoutParams);
        trxFragment.setLayoutParams(layoutParams1);
        // The right pane reuses the same 40% params object as the left pane.
        rightFragment.setLayoutParams(layoutParams);
        if (getIntent() != null) {
            trxType = getIntent().getStringExtra("TransactionType");
            posCode = getIntent().getStringExtra("POSCode");
            businessDate = getIntent().getStringExtra("BusinessDate");
            userName = getIntent().getStringExtra("UserName");
        }
        // Must come after the extras are read, because the fragment factory methods copy trxType
        // and the other fields into their bundles when the fragments are created.
        setView();
    }

    private void findViewById() {
        mLayout = findViewById(R.id.l1);
        leftFragment = findViewById(R.id.product_item_Fragment_addProducts);
        trxFragment = findViewById(R.id.product_history_Fragment);
        rightFragment = findViewById(R.id.cust_sales_items_edit_Fragment);
    }

    private void setView() {

        // Fills the left pane with the customer list and the middle pane with the master fragment
        // in one transaction. This transaction is not added to the back stack, so it is the base
        // state that popping the later pickers returns to.
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        tran.replace(R.id.product_item_Fragment_addProducts, getLoyaltyCustomerList(), "LoyaltyCustomerListFragment");
        tran.replace(R.id.product_history_Fragment, getLoyaltyCustomerMasterFragment(), "LoyaltyMasterFragment");

        tran.commit();

    }

    /**
     * Forwards all four launch extras under the same keys they had in the intent.
     */
    private LoyaltyMasterFragment getLoyaltyCustomerMasterFragment() {
        LoyaltyMasterFragment loyaltyMasterFragment = new LoyaltyMasterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TransactionType", trxType);
        bundle.putString("BusinessDate", businessDate);
        bundle.putString("POSCode", posCode);
        bundle.putString("UserName", userName);
        loyaltyMasterFragment.setArguments(bundle);
        return loyaltyMasterFragment;
    }

    /**
     * Only the transaction type is forwarded from the intent. The fixed fromWhichScreen value
     * marks this activity as the caller.
     */
    private LoyaltyCustomerListFragment getLoyaltyCustomerList() {
        LoyaltyCustomerListFragment loyaltyCustomerListFragment = new LoyaltyCustomerListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("TransactionType", trxType);
        bundle.putString("fromWhichScreen", "CustomerScreen");
        loyaltyCustomerListFragment.setArguments(bundle);
        return loyaltyCustomerListFragment;
    }

    /**
     * Swaps the left pane for the group picker. Because the transaction is on the back stack,
     * popping it restores the previous left-pane fragment. The last two animators given to
     * setCustomAnimations are the ones played on that pop.
     */
    @Override
    public void onCustomerGroupRowClick(boolean isNewCustomer, boolean reserveBool, boolean isSingleChoice, String groupName, String groupTypeTableName) {

        GroupFragment groupFragment = new GroupFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsNewCustomer", isNewCustomer);
        bundle.putBoolean("IsSingleChoice", isSingleChoice);
        bundle.putString("GroupName", groupName);
        bundle.putString("GroupTypeTableName", groupTypeTableName);
        groupFragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, groupFragment, "GroupFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCountryRowClick(boolean isNewCustomer, String countryKey) {
        CountryCodeFragment countryCodeFragment = new CountryCodeFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                R.animator.card_flip_left_out);
        // No tag is given here, so this picker cannot be found later with findFragmentByTag. The
        // same holds for the state picker below.
        transaction.replace(R.id.product_item_Fragment_addProducts, countryCodeFragment);// id of framelayout of second page
        Bundle bundle = new Bundle();
        bundle.putString("CountryKey", countryKey);
        bundle.putBoolean("IsNewCustomer", isNewCustomer);
        // Arguments are attached after replace() but before commit(). This works because the
        // fragment is only added when the committed transaction runs.
        countryCodeFragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onStateRowClick(boolean isNewCustomer, boolean reserveBool, String stateKey, String countryKey) {
        StateFragment stateFragment = new StateFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                R.animator.card_flip_left_out);
        // The country key is passed along with the state key, so the state picker receives the
        // country the caller had selected.
        transaction.replace(R.id.product_item_Fragment_addProducts, stateFragment);// id of framelayout of second page
        Bundle bundle = new Bundle();
        bundle.putString("CountryKey", countryKey);
        bundle.putString("StateKey", stateKey);
        bundle.putBoolean("IsNewCustomer", isNewCustomer);
        stateFragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens the edit screen in create mode. Its tag, LoyaltyCustomerEditFragment, is the one the
     * value callbacks below search for.
     */
    @Override
    public void onRegisterLoyaltyCustomerClick() {
        LoyaltyCustomerEditFragmentScreen loyaltyCustomerEditFragmentScreen = new LoyaltyCustomerEditFragmentScreen();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsNewLoyaltyCustomer", true);
        loyaltyCustomerEditFragmentScreen.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, loyaltyCustomerEditFragmentScreen, "LoyaltyCustomerEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens the same edit screen in edit mode. The loyalty id arrives as loyaltyId and is stored
     * under the LoyaltyCardInformationKey key.
     */
    @Override
    public void onEditLoyaltyCustomerClick(String loyaltyId) {
        LoyaltyCustomerEditFragmentScreen loyaltyCustomerEditFragmentScreen = new LoyaltyCustomerEditFragmentScreen();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsNewLoyaltyCustomer", false);
        bundle.putString("LoyaltyCardInformationKey", loyaltyId);
        loyaltyCustomerEditFragmentScreen.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, loyaltyCustomerEditFragmentScreen, "LoyaltyCustomerEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * IsNewCustomer is set to true here no matter which screen triggered the click.
     */
    @Override
    public void onLoyaltyIdRowClick() {
        PrePrintedLoyaltyFragment prePrintedLoyaltyFragment = new PrePrintedLoyaltyFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsNewCustomer", true);
        prePrintedLoyaltyFragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, prePrintedLoyaltyFragment, "PrePrintedLoyaltyFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The caller's selected program position is forwarded unchanged under the
     * loyalityProgramSelectedPosition key.
     */
    @Override
    public void onLoyaltyProgramRowClick(boolean isNewCustomer, boolean reserveBool, int selectedPosProgram) {
        LoyaltyProgramChooseFragment loyaltyProgramChooseFragment = new LoyaltyProgramChooseFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsNewCustomer", isNewCustomer);
        bundle.putString("fromWhichScreen", "RegisterationScreen");
        bundle.putInt("loyalityProgramSelectedPosition", selectedPosProgram);
        loyaltyProgramChooseFragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, loyaltyProgramChooseFragment, "LoyaltyProgramChooseFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Forwards the program key and marks the request as coming from registration. The list
     * fragment reused here is the referral-capable variant, not the one shown in setView.
     */
    @Override
    public void onLoyaltyReferralRowClick(boolean isNewCustomer, boolean reserveBool, String programKey) {
        CustomerHashLoyaltyListFragment customerLoyaltyListFragment = new CustomerHashLoyaltyListFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("fromWhichScreen", "RegisterationScreen");
        bundle.putBoolean("IsNewCustomer", isNewCustomer);
        bundle.putString("LoyaltyProgramKey", programKey);
        customerLoyaltyListFragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, customerLoyaltyListFragment, "LoyaltyCustomerListFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows point information for the clicked loyalty id in the left pane, replacing the list
     * until the back stack is popped.
     */
    @Override
    public void onHandleLoyaltyCustomerListClick(String loyaltyId) {
        LoyaltyPointInformationFragment loyaltyPointInformationFragment = new LoyaltyPointInformationFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsNewLoyaltyCustomer", false);
        bundle.putString("LoyaltyId", loyaltyId);
        loyaltyPointInformationFragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, loyaltyPointInformationFragment, "PrePrintedLoyaltyFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The edit screen can still be found while a picker covers it. A fragment replaced by a
     * back-stack transaction stays in the manager, and findFragmentByTag searches those fragments
     * too. The cast result is used without a null check, so this callback expects the edit screen
     * to be registered under that tag.
     */
    @Override
    public void onReferralLoyaltyCustomerReceived(String referralLoyaltyId, boolean reserveBool) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            LoyaltyCustomerEditFragmentScreen loyaltyCustomerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
            loyaltyCustomerEditFragmentScreen.setReferralLoyaltyId(referralLoyaltyId);
        }
    }

    /**
     * getId() is called before any other check, so loyaltySetupIQ must not be null when this
     * callback runs.
     */
    @Override
    public void onProgramLoyaltyListReceived(LoyaltySetupIQ loyaltySetupIQ, boolean reserveBool, int selectedLoyaltyProgram) {
        FragmentManager fragmentManager = getFragmentManager();
        Mylog.e("oNLoyalty", "loyaltySetupIQ:" + loyaltySetupIQ.getId());
        if (fragmentManager != null) {
            LoyaltyCustomerEditFragmentScreen loyaltyCustomerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
            loyaltyCustomerEditFragmentScreen.setProgramLoyaltyObject(loyaltySetupIQ, selectedLoyaltyProgram);
        }
    }

    /**
     * Hands the chosen gender straight to the edit screen found by tag. As with the referral
     * callback, the screen must be present.
     */
    @Override
    public void onGenderDataReceived(boolean reserveBool, String gender) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            LoyaltyCustomerEditFragmentScreen loyaltyCustomerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
            loyaltyCustomerEditFragmentScreen.setGender(gender);
        }
    }

    /**
     * Closes the activity and picks the slide direction by layout direction. In right-to-left
     * layouts the next screen slides in from the left, mirroring the left-to-right case.
     */
    @Override
    public void onBackBtnClick() {
        finish();
        if (CommonMethods.isRTL(LoyaltyCustomerActivity.this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

    }

    /**
     * Looks up the edit screen with a null check, so a country received while the edit screen is
     * absent is dropped. A null country is forwarded as null, which lets the edit screen clear its
     * value.
     */
    @Override
    public void onCustomerCountryReceived(Country country, String fromWhichScreen, boolean reserveBool) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            LoyaltyCustomerEditFragmentScreen customerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager
                    .findFragmentByTag("LoyaltyCustomerEditFragment");
            if (customerEditFragmentScreen != null) {
                if (country != null) {
                    customerEditFragmentScreen.setCountry(country);
                } else {
                    customerEditFragmentScreen.setCountry(null);
                }
            }
        }
    }

    /**
     * Forwards the state list as received, null included. If the edit screen is not registered,
     * nothing happens.
     */
    @Override
    public void onCustomerStateReceived(StateList stateList, boolean reserveBool) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            LoyaltyCustomerEditFragmentScreen customerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager
                    .findFragmentByTag("LoyaltyCustomerEditFragment");
            if (customerEditFragmentScreen != null) {
                customerEditFragmentScreen.setState(stateList);
            }
        }
    }

    /**
     * Same guarded lookup as the country and state callbacks. The fromWhichScreen argument does
     * not affect where the group is delivered.
     */
    @Override
    public void onCustomerGroupReceived(CusCustomerGroup customerGroup, boolean reserveBool, String fromWhichScreen) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            LoyaltyCustomerEditFragmentScreen customerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager
                    .findFragmentByTag("LoyaltyCustomerEditFragment");
            if (customerEditFragmentScreen != null) {
                customerEditFragmentScreen.setCustomerGroup(customerGroup);

            }
        }
    }

    /**
     * Passes the received id to the edit screen as its pre-printed loyalty id. This lookup has no
     * null check, unlike the country, state and group callbacks.
     */
    @Override
    public void onLoyaltyIdReceived(String loyaltyId, boolean reserveBool) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            LoyaltyCustomerEditFragmentScreen loyaltyCustomerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager
                    .findFragmentByTag("LoyaltyCustomerEditFragment");
            loyaltyCustomerEditFragmentScreen.setPrePrintedLoyaltyId(loyaltyId);
        }
    }

    /**
     * Left empty, so the system back key neither pops the pushed picker fragments nor closes the
     * activity. Leaving goes through onBackBtnClick instead.
     */
    @Override
    public void onBackPressed() {
//do nothing
    }

    /**
     * Asks the list fragment registered under LoyaltyCustomerListFragment to refresh itself. The
     * id argument is not passed on.
     */
    @Override
    public void onLoyaltyCustomerListUpdate(String loyalitId) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            LoyaltyCustomerListFragment loyaltyCustomerListFragment = (LoyaltyCustomerListFragment) fragmentManager
                    .findFragmentByTag("LoyaltyCustomerListFragment");
            loyaltyCustomerListFragment.notifyCustomerList();
        }
    }

    /**
     * Unlike the pickers, the map is placed in the middle pane, replacing the master fragment
     * until the back stack is popped.
     */
    @Override
    public void onCustomerLocationClick(String fulfillmentAddress) {
        FulfillmentMapFragment fulfillmentMapFragment = new FulfillmentMapFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("Address", fulfillmentAddress);
        fulfillmentMapFragment.setArguments(bundle);
        transaction.replace(R.id.product_history_Fragment, fulfillmentMapFragment, "FulfillmentMapFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The currently selected gender is forwarded so the picker receives the existing value along
     * with the new-customer flag.
     */
    @Override
    public void onGenderRowClick(boolean isNewCustomer, String selectedGender) {
        GenderFragment genderFragment = new GenderFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("Gender", selectedGender);
        bundle.putBoolean("IsNewCustomer", isNewCustomer);
        genderFragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, genderFragment, "GenderFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * checkToLaunchTaskTopActivity is set in onWindowFocusChanged when the app moved to the
     * background. Restarting after that hands control to the shared login-screen launch routine.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(LoyaltyCustomerActivity.this);
        }
    }

    /**
     * Clears the shared flag each time the activity resumes. onWindowFocusChanged sets it to true
     * again once the window actually gains focus, which normally happens after onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Gaining focus marks the activity as visible again for the shared flag. Losing focus only
     * arms the restart-to-login check when the whole application has gone to the background, so a
     * dialog or popup taking focus does not arm it.
     */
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

    /**
     * The remaining OnCustomerDataListener callbacks have empty bodies here. Contacts,
     * user-defined fields, filters, addresses and tax codes sent to this activity are therefore
     * ignored.
     */
    @Override
    public void onContactReceived(boolean updateContact,
                                  CustomerContact custCustomerContact, int flag, boolean reserve) {

    }

    @Override
    public void onValidValuesReceived(String value1, String value2,
                                      boolean reserveBool) {

    }

    @Override
    public void onUDFReceived(boolean updateUDF, ArrayList<CustomerUdf> udfList) {

    }

    @Override
    public void onFilterGroupReceived(ArrayList<String> list) {

    }

    @Override
    public void onContactArrayListReceived(boolean reserve,
                                           ArrayList<CustomerContact> contactList) {

    }

    @Override
    public void onAddressReceived(boolean updateBill, int fromNavigationPos,
                                  CustomerAddress customerAddress, int fromNavigationPosition, boolean reserveBool) {

    }

    @Override
    public void onBillingShippingAddressArrayListReceived(boolean updateAddress,
                                                          int addressCount, ArrayList<CustomerAddress> addressList) {

    }

    @Override
    public void onAddressTaxCodeReceived(boolean updateAddress,
                                         boolean checkShipping, TaxCode taxCode) {

    }


}
