/*
 * Callbacks that hand values picked on customer sub-screens back to the receiver: country, group,
 * state, valid values, tax code, addresses, contacts, filter groups, loyalty data, gender and
 * UDFs. Most take an isNew flag, and the address and contact callbacks also take a list position
 * and an isSave flag.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.datamodule.TaxCode;

import java.util.ArrayList;

public interface OnCustomerDataListener {
    void onCustomerCountryReceived(Country country, String actionPerformed, boolean isNew);

    /**
     * Takes isNew before actionPerformed, the reverse of onCustomerCountryReceived, so arguments
     * must follow each method's own order.
     */
    void onCustomerGroupReceived(CusCustomerGroup cusCustomerGroup, boolean isNew, String actionPerformed);

    void onCustomerStateReceived(StateList states, boolean isNew);

    void onValidValuesReceived(String cardId, String statusId, boolean isNew);

    void onAddressTaxCodeReceived(boolean isNew, boolean isPurchaseTaxCodeFrg, TaxCode taxCode);

    void onAddressReceived(boolean isNew, int select, CustomerAddress customerAddress, int position, boolean isSave);

    void onBillingShippingAddressArrayListReceived(boolean isNew, int requestCode, ArrayList<CustomerAddress> customerAddressList);

    void onContactReceived(boolean isNew, CustomerContact customerContact, int position, boolean isSave);

    void onFilterGroupReceived(ArrayList<String> groupList);

    void onLoyaltyIdReceived(String loyalty, boolean isSave);

    void onGenderDataReceived(boolean isNew, String gender);

    void onProgramLoyaltyListReceived(LoyaltySetupIQ loyaltySetup, boolean isNew, int position);

    void onContactArrayListReceived(boolean isNew, ArrayList<CustomerContact> contactArrayList);

    void onReferralLoyaltyCustomerReceived(String customerId, boolean isNew);

    void onUDFReceived(boolean isNew, ArrayList<CustomerUdf> customerUdfList);
}
