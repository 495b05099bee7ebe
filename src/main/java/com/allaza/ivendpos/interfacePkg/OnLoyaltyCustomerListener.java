/*
 * Declares the callbacks a host implements to react to the loyalty customer screens: navigation,
 * row clicks that open pickers, and results handed back. Many row callbacks carry an isNewCustomer
 * flag next to the selected key or value.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.beans.LoyaltySetupIQ;

/**
 * Events of the loyalty customer list and edit screens towards their host.
 */
public interface OnLoyaltyCustomerListener {
    void onBackBtnClick();

    void onCountryRowClick(boolean isNewCustomer, String countryKey);

    void onCustomerGroupRowClick(boolean isNewCustomer, boolean isGroupSelection, boolean isSingleChoice, String groupName, String groupKey);

    void onCustomerLocationClick(String customerLatLong);

    void onEditLoyaltyCustomerClick(String customerKey);

    void onGenderRowClick(boolean isNewCustomer, String selectedGender);

    void onHandleLoyaltyCustomerListClick(String loyaltyCustomerKey);

    void onLoyaltyCustomerListUpdate(String loyaltyId);

    void onLoyaltyIdRowClick();

    /**
     * isAlert and selectedPosition recur in onProgramLoyaltyListReceived, so the host can carry
     * them from this click to the received program list.
     */
    void onLoyaltyProgramRowClick(boolean isNewCustomer, boolean isAlert, int selectedPosition);

    void onLoyaltyReferralRowClick(boolean isNewCustomer, boolean isFromLcsModule, String loyaltyProgramKey);

    void onProgramLoyaltyListReceived(LoyaltySetupIQ loyaltySetupIQ, boolean isAlert, int selectedPosition);

    void onReferralLoyaltyCustomerReceived(String loyaltyId, boolean isNewCustomer);

    void onRegisterLoyaltyCustomerClick();

    void onStateRowClick(boolean isNewCustomer, boolean isAlert, String stateKey, String countryKey);
}
