/*
 * Hosts the loyalty-customer edit form and relays the form's picker requests. onCreate builds a
 * LoyaltyCustomerEditFragmentScreen and fills its arguments from the launching intent: a new
 * customer gets fresh random UUID keys, and an existing one gets the card key that was passed in.
 * It then places the fragment in the frame. The fragment calls back through
 * OnLoyaltyCustomerListener, and each row click starts a picker screen for a result under its own
 * request code. onActivityResult matches that code and hands the picked value to the matching
 * fragment setter, while the lifecycle hooks only flip shared flags on IvendPOSApp.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.zphoneCustomer.PhCountrySelectionScreen;
import com.allaza.ivendpos.zphoneCustomer.PhGroupScreen;
import com.allaza.ivendpos.zphoneCustomer.PhPrePrintedLoyaltyCardScreen;
import com.allaza.ivendpos.zphoneCustomer.PhStateSelectionScreen;

import java.util.UUID;

public class LoyaltyCustomerEditActivity extends BaseActivity implements OnLoyaltyCustomerListener {

    /**
     * Request codes 1 to 7 are distinct so onActivityResult can tell which picker answered; a new
     * picker needs its own unused value here and its own branch there.
     */
    private static final int PH_COUNTRY_SCREEN_REQUEST = 1;
    private static final int PH_STATE_SCREEN_REQUEST = 2;
    private static final int PH_GROUP_SCREEN_REQUEST = 3;
    private static final int PH_LOYALTY_ID_SCREEN_REQUEST = 4;
    private static final int PH_LOYALTY_PROGRAM_SCREEN_REQUEST = 5;
    private static final int PH_LOYALTY_REFERRAL_SCREEN_REQUEST = 6;
    private static final int PH_GENDER_SCREEN_REQUEST = 7;
    /**
     * The single form instance created in onCreate; onActivityResult passes every picked value
     * into this same object.
     */
    private LoyaltyCustomerEditFragmentScreen fragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.recycler_activity_layout);
        fragment = new LoyaltyCustomerEditFragmentScreen() ;

        if(getIntent() != null){

            Bundle bundle = new Bundle();
            // A missing extra reads as false, which takes the existing-record branch and forwards
            // LoyaltyCardInformationKey as given, null if the intent lacks it.
            boolean isNewLoyaltyCustomer = getIntent().getBooleanExtra("IsNewLoyaltyCustomer",false);
            bundle.putBoolean("IsNewLoyaltyCustomer",isNewLoyaltyCustomer);
            if(!isNewLoyaltyCustomer){
                bundle.putString("LoyaltyCardInformationKey",getIntent().getStringExtra("LoyaltyCardInformationKey"));
            }else{
                // A new record has no stored keys yet, so both the card-information key and the
                // address key are generated here as random UUID strings before the fragment reads
                // them.
                bundle.putString("LoyaltyCardInformationKey", UUID.randomUUID().toString());
                bundle.putString("CustomerAddressKey", UUID.randomUUID().toString());
            }
            // Arguments are attached before the transaction commits, so they are already in place
            // when the fragment is created.
            fragment.setArguments(bundle);
        }



        // Replace the fragment
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is tagged with its class simple name. The transaction goes on the back
        // stack, but onBackPressed is overridden below to finish the activity instead of popping
        // it.
        fragmentTransaction.replace(R.id.fragment_frame,fragment,fragment.getClass().getSimpleName())
                .addToBackStack(null).commit();
    }

    /**
     * The listener callbacks with empty bodies are accepted and ignored by this host; the row
     * clicks, onBackBtnClick and the picker results are the ones that do work here.
     */
    @Override
    public void onRegisterLoyaltyCustomerClick() {

    }

    @Override
    public void onEditLoyaltyCustomerClick(String customerKey) {

    }

    @Override
    public void onLoyaltyCustomerListUpdate(String fromScreen) {

    }

    @Override
    public void onHandleLoyaltyCustomerListClick(String fromScreen) {

    }

    @Override
    public void onCustomerGroupRowClick(boolean isFromLcsModule,boolean isGroupSelection, boolean startAnimation,String groupName,String customerGroupKey) {
        // Opens the group picker in single-choice mode with IsNewCustomer set to true; the current
        // group name is passed under GroupName only when there is one, and of the parameters only
        // groupName is read.
        Intent intent = new Intent(this, PhGroupScreen.class);
        intent.putExtra("IsNewCustomer", true);
        intent.putExtra("IsSingleChoice", true);
        if(groupName != null){
            intent.putExtra("GroupName",groupName);
        }
        // The no-animation flag drops the default launch transition, and the
        // overridePendingTransition call right after the start supplies a slide whose direction
        // flips with layout direction: in from the right for right-to-left, in from the left
        // otherwise. Every picker launch in this class repeats this pattern.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PH_GROUP_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onCustomerLocationClick(String fromScreen) {

    }

    @Override
    public void onCountryRowClick(boolean animationStatus, String countryKey) {
        Intent intent = new Intent(this, PhCountrySelectionScreen.class);
        // CountryKey is sent only when a country is already chosen; otherwise the picker gets no
        // key at all.
        if(countryKey != null){
            intent.putExtra("CountryKey",countryKey);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PH_COUNTRY_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onStateRowClick(boolean animationStatus, boolean isAlert, String stateKey,String countryKey) {
        Intent intent = new Intent(this, PhStateSelectionScreen.class);
        // The country key is sent in both branches, so the state picker always receives the
        // current country key, possibly null; the state key is added only when one is set.
        if(stateKey != null){
            intent.putExtra("StateKey",stateKey);
            intent.putExtra("CountryKey",countryKey);
        }else{
            intent.putExtra("CountryKey",countryKey);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PH_STATE_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onLoyaltyIdRowClick() {

        Intent intent = new Intent(this, PhPrePrintedLoyaltyCardScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PH_LOYALTY_ID_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onLoyaltyProgramRowClick(boolean isAlert, boolean animationStatus, int position) {
        // The currently selected position goes to the chooser, and the result returns it under the
        // same extra name, read with a default of -1.
        Intent intent = new Intent(this, PhLoyaltyProgramChooseScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("loyalityProgramSelectedPosition",position);
        intent.putExtra("fromWhichScreen","PhRegisterLoyaltyCustomerScreen");
        startActivityForResult(intent, PH_LOYALTY_PROGRAM_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onProgramLoyaltyListReceived(LoyaltySetupIQ loyaltySetupIQ,boolean isAlert, int loyalityProgramSelectedPosition) {

    }

    @Override
    public void onLoyaltyReferralRowClick(boolean animationStatus, boolean isFromLcsModule,String loyaltyProgramKey) {
        // Opens the customer list as a referral picker; the RegisterationScreen tag is the value
        // LoyaltyCustomerListFragment compares fromWhichScreen against, and the program key is
        // forwarded as LoyaltyProgramKey.
        Intent intent = new Intent(this, PhLoyaltyCustomerListScreen.class);
        intent.putExtra("fromWhichScreen","RegisterationScreen");
        intent.putExtra("LoyaltyProgramKey",loyaltyProgramKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PH_LOYALTY_REFERRAL_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onReferralLoyaltyCustomerReceived(String loyaltyId, boolean isNewCustomer) {

    }

    @Override
    public void onBackBtnClick() {
        // Ends with RESULT_CANCELED so the caller sees no change; the exit uses the reverse slide
        // pair of the launches, so the screen leaves in the opposite direction it came in.
        setResult(RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    public void onGenderRowClick(boolean animationStatus, String gender) {
            // The current gender is passed even when null, and the picker's answer comes back
            // under the same Gender key.
            Intent intent = new Intent(this, PhGenderScreen.class);
            intent.putExtra("Gender", gender);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, PH_GENDER_SCREEN_REQUEST);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches match request code and result code together. OK results that carry data go to
        // the fragment. A cancel is acted on only for country and state, and only when it still
        // carries data, in which case the field is cleared by passing null. A cancel from any
        // other picker changes nothing.
        if (requestCode == PH_GROUP_SCREEN_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                CusCustomerGroup group = data.getParcelableExtra("CustomerGroup");
                if(group != null && fragment != null){
                    fragment.setCustomerGroup(group);
                }
            }
        }else if ((requestCode == PH_COUNTRY_SCREEN_REQUEST) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Country country = data.getParcelableExtra("Country");
                if(country != null && fragment != null){
                    fragment.setCountry(country);
                }
            }
        }else if ((requestCode == PH_COUNTRY_SCREEN_REQUEST) && resultCode == Activity.RESULT_CANCELED) {
            if (data != null && fragment != null ) {
                fragment.setCountry(null);
            }
        }else if ((requestCode == PH_STATE_SCREEN_REQUEST) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                StateList state = data.getParcelableExtra("State");
                if(state != null && fragment != null){
                    fragment.setState(state);
                }
            }
        }else if ((requestCode == PH_STATE_SCREEN_REQUEST) && resultCode == Activity.RESULT_CANCELED) {
            if (data != null && fragment != null) {
                fragment.setState(null);
            }
        }else if ((requestCode == PH_LOYALTY_ID_SCREEN_REQUEST) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String loyaltyId = data.getStringExtra("LoyaltyId");
                // Unlike the other OK branches, the loyalty id is forwarded without a null check,
                // so the fragment may receive null when the extra is absent.
                if(fragment != null){
                    fragment.setPrePrintedLoyaltyId(loyaltyId);
                }
            }
        }else if ((requestCode == PH_LOYALTY_PROGRAM_SCREEN_REQUEST) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The chosen program is rebuilt field by field from extras, and the two integer
                // fields fall back to -1 when their extra is missing.
                LoyaltySetupIQ loyaltySetupIQ = new LoyaltySetupIQ();
                loyaltySetupIQ.setDescription(data.getStringExtra("LoyaltyDescription"));
                loyaltySetupIQ.setId(data.getStringExtra("LoyaltyId"));
                loyaltySetupIQ.setRegistrationMethod(data.getIntExtra("LoyaltyRegistrationMethod",-1));
                loyaltySetupIQ.setCardManagement(data.getIntExtra("LoyaltyCardManagement",-1));
                loyaltySetupIQ.setKey(data.getStringExtra("LoyaltyConfigKey"));
                loyaltySetupIQ.setSubsidiaryIds(data.getStringExtra("LoyaltySubsidiaryIds"));
                loyaltySetupIQ.setKey(data.getStringExtra("LoyaltyProgramKey"));
                int position = data.getIntExtra("loyalityProgramSelectedPosition",-1);

                if(fragment != null){
                    fragment.setProgramLoyaltyObject(loyaltySetupIQ,position);
                }
            }
        }else if ((requestCode == PH_LOYALTY_REFERRAL_SCREEN_REQUEST) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String loyaltyReferralId = data.getStringExtra("LoyaltyReferralId");
                if(fragment != null){
                    fragment.setReferralLoyaltyId(loyaltyReferralId);
                }
            }
        }else if ((requestCode == PH_GENDER_SCREEN_REQUEST) && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String gender = data.getStringExtra("Gender");
                    if (fragment != null) {
                        fragment.setGender(gender);
                    }
                }
            }

            // The base class still receives every result, including those already handled above.
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onResume() {
            // The login-on-new-version flag is cleared on every resume and set back to true in
            // onWindowFocusChanged when the window gains focus.
            super.onResume();
            //if launch login due to version updates is true then reset check to launch login field
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
        }

        @Override
        protected void onRestart() {
            // When an earlier onPause or focus loss marked the app as backgrounded,
            // CommonMethods.launchLoginScreenOnRestart runs on coming back.
            super.onRestart();

            //check to bring top task activity to front
            if (IvendPOSApp.checkToLaunchTaskTopActivity) {
                //bring task top activity to top
                CommonMethods.launchLoginScreenOnRestart(this);
            }
        }

        @Override
        protected void onPause() {

            //check if application brought to background
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                // The flag is set before super.onPause; nothing in this class clears it, so it
                // stays set for the next onRestart check.
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
            super.onPause();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            // Gaining focus re-arms the new-version login check that onResume cleared.
            if (hasFocus) {
                IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
            } else {

                //check if application brought to background
                if (CommonMethods.isApplicationBroughtToBackground(this)) {
                    IvendPOSApp.checkToLaunchTaskTopActivity = true;
                }
            }
        }

        @Override
        public void onBackPressed() {
           // The system back key takes the same path as the toolbar back: cancel and finish with
           // the reverse slide, not a fragment back-stack pop.
           onBackBtnClick();
        }


    }
