/*
 * Callbacks from customer selection and editing screens to their host: picking or adding a
 * customer, quotation selection, and row taps that open sub-screens for groups, location, loyalty,
 * UDFs, country, state, valid values, tax codes, addresses and contacts. Most row callbacks pass
 * isData and isNew flags ahead of the current value or list.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerUdf;

import java.util.ArrayList;

public interface OnCustomerSelectionListener {
    /**
     * This method, OnLoyaltyIdArr, OnLoyaltyPointInfo and OnCustomerValidValueClicked start with a
     * capital letter, and implementations and callers must match that spelling exactly.
     */
    void OnCustomerSelectionQuotation(String customerId, String contactId, String customerIdFromQuotationToAddress);
    void onAddNewCustomerClick();
    void notifyCustomerSelectionFragment(String customerName, String customerId);

    void onEditCustomerClick(String customerId);

    void onCustomerGroupRowClick(boolean isData, boolean isNew, boolean isCreate, String customerCode, String id);

    void onCustomerLocationClick(boolean isData, boolean isCreate, final String customerLocation);

    void onLoyaltyProgramRowClick(boolean isData, boolean isNew, final int position);

    void onUdfRowClick(boolean isData, boolean isNew, final ArrayList<CustomerUdf> customerUdfArrayList);

    void onLoyaltyReferralRowClick(boolean isData, boolean isNew, String customerId);

    void OnLoyaltyIdArr(String loyaltyId, boolean fromBalanceFragment, boolean fromPointsFragment);

    void OnLoyaltyPointInfo(String loyaltyPointInfo, final String loyaltyPoint);

    /**
     * Overloaded with the no-argument onBackBtnClick below, so an implementer must provide both,
     * and callers pick one by their arguments.
     */
    void onBackBtnClick(String lastAddedCustomerIdFinal, String customerId);

    void onCountryRowClick(boolean isData, boolean isNew, String countryCode, String countryName);

    void onStateRowClick(boolean isData, boolean isNew, String stateCode, String stateName);

    void OnCustomerValidValueClicked(String cardId, String statusId, boolean isNew, boolean isSave);

    void onPurchaseTaxCodeRowClick(boolean isData, boolean isNew, boolean isCreate, String taxCodeId);

    void onSaleTaxCodeRowClick(boolean isData, boolean isNew, boolean isCreate, String taxCodeId);

    /**
     * Takes nine parameters in a fixed order; requestCode and position are ints, and the full
     * address list travels with the single address.
     */
    void onAddressRowClick(boolean isData, boolean isNew, int requestCode, CustomerAddress customerAddress, boolean isReferral, int position, boolean isSave, String customerId, ArrayList<CustomerAddress> listArrayList);

    void onContactRowClick(boolean isData, boolean isNew, ArrayList<CustomerContact> customerContactsArrayList, String customerId);

    void onContactListItemClick(boolean isData, boolean isNew, CustomerContact customerContacts, int position, boolean fromContactCustomer, String customerId, ArrayList<CustomerContact> customerContactArrayList);

    void onBillingShippingAddressRowClick(boolean isData, boolean isNew, final int requestCode, final boolean isReferral, ArrayList<CustomerAddress> billingShippingAddressArrayList, final String tabPosition);

    void onBackBtnClick();

    void onGroupBtnClick(boolean isData, boolean isNew, String gender, ArrayList<String> filterGroupList);
}
