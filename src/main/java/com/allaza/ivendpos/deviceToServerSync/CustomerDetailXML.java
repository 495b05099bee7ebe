/*
 * Builds XML request bodies for customer and loyalty-card data by appending element strings to
 * StringBuilders, and passes text values through getEscapeString. getCustomerXml writes a Customer
 * element and hands its nested parts to helpers that append to the same builder: the default,
 * shipping and billing addresses, user fields and accounts receivable. Contacts go through
 * getCustomerContactXML, which instead returns its own string. The two loyalty methods write a
 * LoyaltyCardInformation element that carries the service namespace and embed a Customer element
 * from getCustomerXml in the middle of it; getLoyaltyRegisterCustomerXMLStr first reads customer
 * data from the local database. The ERP system name given to the constructor decides whether the
 * NAV-only group elements are written.
 */
package com.allaza.ivendpos.deviceToServerSync;

import android.content.Context;

import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.SubSubsidiaryItemIQ;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerFieldsData;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.LoyaltyCardInformation;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

/**
 * The ERP system name is the only state, so one instance can build any number of documents. Each
 * public call either makes its own builder or appends into the one it is given.
 */
public class CustomerDetailXML {

    /**
     * Compared case-insensitively with "NAV" at three points in getCustomerXml. A null value is
     * accepted and leaves the NAV-only elements out.
     */
    String _ERPSystem;

    public CustomerDetailXML(String ERPSystem) {
        _ERPSystem = ERPSystem;
    }

    /**
     * Writes one complete Customer element and returns the builder that holds it. Scalar fields
     * always produce an element, even when they are empty. Date elements, list wrappers and the
     * NAV-only elements are instead left out when there is nothing to send. Nested lists are
     * appended in place by helpers that take this same builder, so the order of appends is exactly
     * the order of elements in the output.
     */
    public StringBuilder getCustomerXml(CustomerFieldsData pCusFieldsData, boolean isSingleRequest) {
        StringBuilder customerFieldBuilder = new StringBuilder();
        // For a single request the service namespace is declared on Customer itself. When the
        // element is embedded in LoyaltyCardInformation, which already declares that default
        // namespace, the bare tag inherits it under XML namespace rules.
        if (isSingleRequest)
            customerFieldBuilder.append("<Customer xmlns=" + "\"http://www.pos-integration.example/IIntegrationService/2010/12" + "\">");
        else
            customerFieldBuilder.append("<Customer>");

        {
            // Every element built in this class carries GenerateIntegrationEvent set to true. This
            // includes each nested address, subsidiary item, user field, receivable and contact.
            customerFieldBuilder.append("<GenerateIntegrationEvent>" + "true" + "</GenerateIntegrationEvent>");

            ArrayList<CustomerUdf> oCustomerUdfList = pCusFieldsData.getUdfList();
            // The wrapper is written whenever the list has entries. If createCustomerUdfXml then
            // skips every entry for having an empty value, the result is an empty UserFieldsList
            // element.
            if (oCustomerUdfList != null && oCustomerUdfList.size() > 0) {
                customerFieldBuilder.append("<UserFieldsList>");
                createCustomerUdfXml(oCustomerUdfList, customerFieldBuilder);
                customerFieldBuilder.append("</UserFieldsList>");
            }
            // Written only for the NAV ERP system; any other name, or null, leaves this key out.
            // The matching group ids are written near the end of the element, behind a second NAV
            // check.
            if (_ERPSystem != null && _ERPSystem.equalsIgnoreCase("NAV")) {
                customerFieldBuilder.append("<CustomerDiscountGroupKey>" + getEscapeString(pCusFieldsData.getCustomerDiscountGroupKey()) + "</CustomerDiscountGroupKey>");
            }
            customerFieldBuilder.append("<CustomerGroupKey>" + getEscapeString(pCusFieldsData.getCustomerGroupKey()) + "</CustomerGroupKey>");
            customerFieldBuilder.append("<LoyaltyConfigKey>" + getEscapeString(pCusFieldsData.getLoyaltyProgramKey()) + "</LoyaltyConfigKey>");
            if (_ERPSystem != null && _ERPSystem.equalsIgnoreCase("NAV")) {
                customerFieldBuilder.append("<CustomerPriceGroupKey>" + getEscapeString(pCusFieldsData.getCustomerPriceGroupKey()) + "</CustomerPriceGroupKey>");
            }
            customerFieldBuilder.append("<SalesTaxCodeKey>" + getEscapeString(pCusFieldsData.getSalesTaxCodeKey()) + "</SalesTaxCodeKey>");
            customerFieldBuilder.append("<PriceListKey>" + getEscapeString(pCusFieldsData.getPriceListKey()) + "</PriceListKey>");
            // The same Id is handed to every accounts receivable entry further down, so each entry
            // is tied to this customer.
            customerFieldBuilder.append("<Id>" + getEscapeString(pCusFieldsData.getId()) + "</Id>");
            customerFieldBuilder.append("<FirstName>" + getEscapeString(pCusFieldsData.getFirstName()) + "</FirstName>");
            customerFieldBuilder.append("<MiddleName>" + getEscapeString(pCusFieldsData.getMiddleName()) + "</MiddleName>");
            customerFieldBuilder.append("<LastName>" + getEscapeString(pCusFieldsData.getLastName()) + "</LastName>");
            customerFieldBuilder.append("<CustomerGroupId>" + getEscapeString(pCusFieldsData.getCustomerGroupId()) + "</CustomerGroupId>");
            // Boolean getters are concatenated directly, so they come out as true or false and
            // never pass through getEscapeString.
            customerFieldBuilder.append("<IsActive>" + pCusFieldsData.isActive() + "</IsActive>");
            customerFieldBuilder.append("<Salutation>" + getEscapeString(pCusFieldsData.getSalutation()) + "</Salutation>");
            customerFieldBuilder.append("<Title>" + getEscapeString(pCusFieldsData.getTitle()) + "</Title>");
            customerFieldBuilder.append("<NickName>" + getEscapeString(pCusFieldsData.getNickName()) + "</NickName>");
            customerFieldBuilder.append("<CompanyName>" + getEscapeString(pCusFieldsData.getCompanyName()) + "</CompanyName>");
            customerFieldBuilder.append("<Email>" + getEscapeString(pCusFieldsData.getEmail()) + "</Email>");
            customerFieldBuilder.append("<WebPage>" + getEscapeString(pCusFieldsData.getWebPage()) + "</WebPage>");
            customerFieldBuilder.append("<LoyalityId>" + getEscapeString(pCusFieldsData.getLoyaltyId()) + "</LoyalityId>");
            customerFieldBuilder.append("<IsTaxExempt>" + pCusFieldsData.isTaxExempt() + "</IsTaxExempt>");
            customerFieldBuilder.append("<TaxNumber>" + getEscapeString(pCusFieldsData.getTaxNumber()) + "</TaxNumber>");
            customerFieldBuilder.append("<ElectronicId>" + getEscapeString(pCusFieldsData.getElectronicId()) + "</ElectronicId>");
            customerFieldBuilder.append("<ShippingTypeId>" + getEscapeString(pCusFieldsData.getShippingTypeId()) + "</ShippingTypeId>");
            customerFieldBuilder.append("<SalesTaxCodeId>" + getEscapeString(pCusFieldsData.getSalesTaxCodeId()) + "</SalesTaxCodeId>");
            customerFieldBuilder.append("<OnHold>" + pCusFieldsData.isOnHold() + "</OnHold>");
            customerFieldBuilder.append("<IsMarketing>" + pCusFieldsData.isMarketing() + "</IsMarketing>");
            customerFieldBuilder.append("<PhoneNumber>" + getEscapeString(pCusFieldsData.getPhoneNumber()) + "</PhoneNumber>");
            customerFieldBuilder.append("<AlternatePhoneNumber>" + getEscapeString(pCusFieldsData.getAlternatePhoneNumber()) + "</AlternatePhoneNumber>");
            customerFieldBuilder.append("<MobilePhone>" + getEscapeString(pCusFieldsData.getMobilePhone()) + "</MobilePhone>");
            customerFieldBuilder.append("<FaxNumber>" + getEscapeString(pCusFieldsData.getFaxNumber()) + "</FaxNumber>");
            // PrimaryContactId is always sent empty. Contacts travel separately, in the Contacts
            // list further down.
            customerFieldBuilder.append("<PrimaryContactId></PrimaryContactId>");
            customerFieldBuilder.append("<PriceListId>" + getEscapeString(pCusFieldsData.getPriceListId()) + "</PriceListId>");
            // CustomerDiscount, CreditLimit and Balance are written as the plain string form of
            // whatever their getters return, with no number formatting applied.
            customerFieldBuilder.append("<CustomerDiscount>" + pCusFieldsData.getCustomerDiscount() + "</CustomerDiscount>");
            customerFieldBuilder.append("<IsMultiCurrency>" + pCusFieldsData.isMultiCurrency() + "</IsMultiCurrency>");
            customerFieldBuilder.append("<Gender>" + getEscapeString(pCusFieldsData.getGender()) + "</Gender>");
            // A date that fails isValidDateForServer drops the whole element instead of writing it
            // empty. A date that passes has its midnight time text removed by getValidDate.
            if (isValidDateForServer(pCusFieldsData.getBirthDate()))
                customerFieldBuilder.append("<BirthDate>" + getValidDate(pCusFieldsData.getBirthDate()) + "</BirthDate>");

            if (isValidDateForServer(pCusFieldsData.getAnniversaryDate()))
                customerFieldBuilder.append("<AnniversaryDate>" + getValidDate(pCusFieldsData.getAnniversaryDate()) + "</AnniversaryDate>");
            customerFieldBuilder.append("<CanOrderItems>" + pCusFieldsData.isCanOrderItems() + "</CanOrderItems>");
            customerFieldBuilder.append("<CreditLimit>" + pCusFieldsData.getCreditLimit() + "</CreditLimit>");
            customerFieldBuilder.append("<Balance>" + pCusFieldsData.getBalance() + "</Balance>");
            // A value of -1 means no company type and produces an empty element. Any other value
            // is passed to IvendEnums.CompanyType.byOrdinal, and the toString text of the constant
            // it returns is sent.
            if (pCusFieldsData.getTaxCompanyType() != -1) {
                IvendEnums.CompanyType companyType = IvendEnums.CompanyType.byOrdinal(pCusFieldsData.getTaxCompanyType());
                customerFieldBuilder.append("<TaxCompanyType>" + getEscapeString(companyType.toString()) + "</TaxCompanyType>");
            } else
                customerFieldBuilder.append("<TaxCompanyType></TaxCompanyType>");
            customerFieldBuilder.append("<HasLoyaltyId>" + pCusFieldsData.isHasLoyaltyId() + "</HasLoyaltyId>");

            //<editor-fold desc="Customer Default Address">
            if (pCusFieldsData.getCustomerAddress() != null && pCusFieldsData.getCustomerAddress().getAddress1() != null)
                createCustomerAddressXml(pCusFieldsData.getCustomerAddress(), customerFieldBuilder);
            //</editor-fold>

            //<editor-fold desc="Customer Shipping Addresses">
            ArrayList<CustomerAddress> oShippingAddrList = pCusFieldsData.getShippingAddressArrayList();
            // Each shipping address becomes its own Address element inside ShippingAddresses.
            // createCustomerAddressXml appends straight into customerFieldBuilder, so the loop
            // does nothing with the String it returns.
            if (oShippingAddrList != null && oShippingAddrList.size() > 0) {
                customerFieldBuilder.append("<ShippingAddresses>");
                for (int i = 0; i < oShippingAddrList.size(); i++) {
                    createCustomerAddressXml(oShippingAddrList.get(i), customerFieldBuilder);
                }
                customerFieldBuilder.append("</ShippingAddresses>");
            }
            //</editor-fold>

            //<editor-fold desc="Customer Billing AddressList">
            ArrayList<CustomerAddress> oBillingAddressList = pCusFieldsData.getBillingAddressArrayList();
            // Billing addresses use the same Address layout as shipping addresses. Only the
            // wrapper element tells them apart, along with any AddressType the address carries.
            if (oBillingAddressList != null && oBillingAddressList.size() > 0) {
                customerFieldBuilder.append("<BillingAddresses>");
                for (int i = 0; i < oBillingAddressList.size(); i++) {
                    createCustomerAddressXml(oBillingAddressList.get(i), customerFieldBuilder);
                }
                customerFieldBuilder.append("</BillingAddresses>");
            }
            //</editor-fold>

            //<editor-fold desc="Customer Contact">
            ArrayList<CustomerContact> oCustomerContactList = pCusFieldsData.getCustomerContactArrayList();
            // Unlike the address helpers, getCustomerContactXML builds and returns a separate
            // string for each contact, and that string is appended here.
            if (oCustomerContactList != null && oCustomerContactList.size() > 0) {
                customerFieldBuilder.append("<Contacts>");
                for (int i = 0; i < oCustomerContactList.size(); i++) {
                    customerFieldBuilder.append(getCustomerContactXML(oCustomerContactList.get(i)));
                }
                customerFieldBuilder.append("</Contacts>");
            }
            //</editor-fold>

            if (_ERPSystem != null && _ERPSystem.equalsIgnoreCase("NAV")) {
                customerFieldBuilder.append("<CustomerDiscountGroupId>" + getEscapeString(pCusFieldsData.getCusDiscountGroup()) + "</CustomerDiscountGroupId>");
                customerFieldBuilder.append("<CustomerPriceGroupId>" + getEscapeString(pCusFieldsData.getCusPriceGroup()) + "</CustomerPriceGroupId>");
            }
            // SubsidiaryIds is sent as one escaped string taken straight from the data object; no
            // list structure is built for it here.
            customerFieldBuilder.append("<SubsidiaryIds>" + getEscapeString(pCusFieldsData.getSubsidiariesId()) + "</SubsidiaryIds>");
            customerFieldBuilder.append("<IsTaxFree>" + pCusFieldsData.isTaxFree() + "</IsTaxFree>");

            ArrayList<AccountsReceivable> oAccountsReceivableList = pCusFieldsData.getAccountsReceivableArrayList();
            // Each receivable is tagged with this customer's Id, not with an id held by the
            // receivable itself.
            if (oAccountsReceivableList != null && oAccountsReceivableList.size() > 0) {
                customerFieldBuilder.append("<AccountsReceivableList>");
                for (int i = 0; i < oAccountsReceivableList.size(); i++) {
                    createAccountReceivableItemXml(oAccountsReceivableList.get(i), customerFieldBuilder, pCusFieldsData.getId());
                }
                customerFieldBuilder.append("</AccountsReceivableList>");
            }
        }
        // The closing tag is appended after the block, so every path through the method returns a
        // closed Customer element.
        customerFieldBuilder.append("</Customer>");

        return customerFieldBuilder;
    }

    /**
     * Builds a loyalty registration request from card data and returns it as a string. When the
     * card carries a loyalty id, it opens CustomerFragmentDbHelper and looks up the customer key
     * and id bound to that loyalty id. Separately, it loads the full customer record for the
     * card's own customer key. It then closes the helper before any XML is written.
     */
    public String getLoyaltyRegisterCustomerXMLStr(LoyaltyCardInformation pCustomerFieldsData, Context context) {
        StringBuilder loyaltyCustomerXmlBuilder = new StringBuilder();
        CustomerFragmentDbHelper cusDbHelper;
        String customerId = "";
        CustomerFieldsData customerFieldsData = null;
        String customerKey = null;

        // All database work sits behind this check. With no usable loyalty id, customerId stays
        // empty, customerKey stays null and no Customer element is embedded later.
        if (!StringUtils.isNullOrEmptyKey(pCustomerFieldsData.getLoyaltyId())) {
            cusDbHelper = new CustomerFragmentDbHelper();
            cusDbHelper.open();
            customerKey = cusDbHelper.getCustomerKeyFromLoyaltyId(pCustomerFieldsData.getLoyaltyId());
            // The id lookup needs the key found from the loyalty id, so it runs only when that key
            // came back non-empty.
            if (!StringUtils.isNullOrEmptyKey(customerKey))
                customerId = cusDbHelper.getCustomerIdFromKey(customerKey);

            // The record comes from the customer key carried on the card, not from customerKey
            // found by the loyalty lookup. User-defined fields are loaded separately and attached
            // to the record, so that getCustomerXml can write its UserFieldsList.
            if (pCustomerFieldsData.getCustomerKey() != null && !pCustomerFieldsData.getCustomerKey().equalsIgnoreCase("")) {
                customerFieldsData = cusDbHelper.getCustomerDetails(pCustomerFieldsData.getCustomerKey());
                customerFieldsData.setUdfList(cusDbHelper.getCusCustomerUdfList(pCustomerFieldsData.getCustomerKey()));
            }

            // Closed before any XML is built, since everything the rest of the method needs has
            // already been copied into locals.
            cusDbHelper.close();
        }

        loyaltyCustomerXmlBuilder.append("<LoyaltyCardInformation xmlns=" + "\"http://www.pos-integration.example/IIntegrationService/2010/12" + "\">");
        loyaltyCustomerXmlBuilder.append("<GenerateIntegrationEvent>" + "true" + "</GenerateIntegrationEvent>");
        // Id falls back to the loyalty id when no stored customer id was found. For example, a
        // card whose loyalty id is not yet linked to a customer sends that loyalty id in both Id
        // and LoyaltyId.
        if (customerId != null && !customerId.equals(""))
            loyaltyCustomerXmlBuilder.append("<Id>" + getEscapeString(customerId) + "</Id>");
        else
            loyaltyCustomerXmlBuilder.append("<Id>" + getEscapeString(pCustomerFieldsData.getLoyaltyId()) + "</Id>");
        // LoyaltyId is always the card's own loyalty id, even when Id above carries the stored
        // customer id.
        loyaltyCustomerXmlBuilder.append("<LoyaltyId>" + getEscapeString(pCustomerFieldsData.getLoyaltyId()) + "</LoyaltyId>");

        loyaltyCustomerXmlBuilder.append("<Salutation>" + getEscapeString(pCustomerFieldsData.getSalutation()) + "</Salutation>");
        loyaltyCustomerXmlBuilder.append("<Title>" + getEscapeString(pCustomerFieldsData.getTitle()) + "</Title>");
        loyaltyCustomerXmlBuilder.append("<FirstName>" + getEscapeString(pCustomerFieldsData.getFirstName()) + "</FirstName>");
        loyaltyCustomerXmlBuilder.append("<MiddleName>" + getEscapeString(pCustomerFieldsData.getMiddleName()) + "</MiddleName>");
        loyaltyCustomerXmlBuilder.append("<LastName>" + getEscapeString(pCustomerFieldsData.getLastName()) + "</LastName>");
        loyaltyCustomerXmlBuilder.append("<NickName>" + getEscapeString(pCustomerFieldsData.getNickName()) + "</NickName>");
        loyaltyCustomerXmlBuilder.append("<CustomerGroupId>" + getEscapeString(pCustomerFieldsData.getCustomerGroupId()) + "</CustomerGroupId>");
        loyaltyCustomerXmlBuilder.append("<CompanyName>" + getEscapeString(pCustomerFieldsData.getCompanyName()) + "</CompanyName>");
        loyaltyCustomerXmlBuilder.append("<ElectronicId>" + getEscapeString(pCustomerFieldsData.getElectronicId()) + "</ElectronicId>");
        loyaltyCustomerXmlBuilder.append("<Gender>" + getEscapeString(pCustomerFieldsData.getGender()) + "</Gender>");

        if (isValidDateForServer(pCustomerFieldsData.getBirthDate()))
            loyaltyCustomerXmlBuilder.append("<BirthDate>" + getValidDate(pCustomerFieldsData.getBirthDate()) + "</BirthDate>");

        if (isValidDateForServer(pCustomerFieldsData.getAnniversaryDate()))
            loyaltyCustomerXmlBuilder.append("<AnniversaryDate>" + getValidDate(pCustomerFieldsData.getAnniversaryDate()) + "</AnniversaryDate>");
        loyaltyCustomerXmlBuilder.append("<MobilePhone>" + getEscapeString(pCustomerFieldsData.getMobilePhone()) + "</MobilePhone>");
        loyaltyCustomerXmlBuilder.append("<PhoneNumber>" + getEscapeString(pCustomerFieldsData.getPhoneNumber()) + "</PhoneNumber>");
        loyaltyCustomerXmlBuilder.append("<AlternatePhoneNumber>" + getEscapeString(pCustomerFieldsData.getAlternatePhoneNumber()) + "</AlternatePhoneNumber>");
        loyaltyCustomerXmlBuilder.append("<FaxNumber>" + getEscapeString(pCustomerFieldsData.getFaxNumber()) + "</FaxNumber>");
        loyaltyCustomerXmlBuilder.append("<Email>" + getEscapeString(pCustomerFieldsData.getEmail()) + "</Email>");
        loyaltyCustomerXmlBuilder.append("<WebPage>" + getEscapeString(pCustomerFieldsData.getWebPage()) + "</WebPage>");
        loyaltyCustomerXmlBuilder.append("<Address1>" + getEscapeString(pCustomerFieldsData.getAddress1()) + "</Address1>");
        loyaltyCustomerXmlBuilder.append("<Address2>" + getEscapeString(pCustomerFieldsData.getAddress2()) + "</Address2>");
        loyaltyCustomerXmlBuilder.append("<Address3>" + getEscapeString(pCustomerFieldsData.getAddress3()) + "</Address3>");
        loyaltyCustomerXmlBuilder.append("<City>" + getEscapeString(pCustomerFieldsData.getCity()) + "</City>");
        // State and country ids go out under loyalty-specific element names here. The matching
        // keys follow later as StateKey and CountryKey.
        loyaltyCustomerXmlBuilder.append("<LoyaltyCustomerState>" + getEscapeString(pCustomerFieldsData.getStateId()) + "</LoyaltyCustomerState>");
        loyaltyCustomerXmlBuilder.append("<LoyaltyCustomerCountry>" + getEscapeString(pCustomerFieldsData.getCountryId()) + "</LoyaltyCustomerCountry>");
        loyaltyCustomerXmlBuilder.append("<ZipCode>" + getEscapeString(pCustomerFieldsData.getZipCode()) + "</ZipCode>");
        // Registration always sends the card as not on hold and active, whatever the card data
        // holds. The update variant below takes both values from the customer record instead.
        loyaltyCustomerXmlBuilder.append("<OnHold>" + false + "</OnHold>");
        loyaltyCustomerXmlBuilder.append("<IsActive>" + true + "</IsActive>");
        loyaltyCustomerXmlBuilder.append("<ReferredById>" + getEscapeString(pCustomerFieldsData.getReferredById()) + "</ReferredById>");
        loyaltyCustomerXmlBuilder.append("<LoyaltyProgramId>" + getEscapeString(pCustomerFieldsData.getLoyaltyProgramId()) + "</LoyaltyProgramId>");
        loyaltyCustomerXmlBuilder.append("<EnableLoyaltyNotification>" + pCustomerFieldsData.isEnableLoyaltyNotification() + "</EnableLoyaltyNotification>");
        loyaltyCustomerXmlBuilder.append("<EnablePassNotification>" + pCustomerFieldsData.isEnablePassLoyaltyNotification() + "</EnablePassNotification>");

        //Adding customer xml
        if (customerFieldsData != null && customerFieldsData.getId() != null)
            loyaltyCustomerXmlBuilder.append(getCustomerXml(customerFieldsData, false).toString());

        // customerKey is the key found through the loyalty id, so this element is empty whenever
        // that lookup was skipped.
        loyaltyCustomerXmlBuilder.append("<CustomerKey>" + getEscapeString(customerKey) + "</CustomerKey>");
        loyaltyCustomerXmlBuilder.append("<StateKey>" + getEscapeString(pCustomerFieldsData.getStateKey()) + "</StateKey>");
        loyaltyCustomerXmlBuilder.append("<CountryKey>" + getEscapeString(pCustomerFieldsData.getCountryKey()) + "</CountryKey>");
        // These keys come from the card itself. The embedded Customer element above may carry its
        // own CustomerGroupKey and LoyaltyConfigKey from the stored record.
        loyaltyCustomerXmlBuilder.append("<CustomerGroupKey>" + getEscapeString(pCustomerFieldsData.getCustomerGroupKey()) + "</CustomerGroupKey>");
        loyaltyCustomerXmlBuilder.append("<ReferredByKey>" + getEscapeString(pCustomerFieldsData.getReferredByKey()) + "</ReferredByKey>");
        loyaltyCustomerXmlBuilder.append("<LoyaltyConfigKey>" + getEscapeString(pCustomerFieldsData.getLoyaltyProgramKey()) + "</LoyaltyConfigKey>");


        loyaltyCustomerXmlBuilder.append("</LoyaltyCardInformation>");

        return loyaltyCustomerXmlBuilder.toString();
    }

    /**
     * Appends one Address element to the given builder. It returns the builder's entire content so
     * far, not just this address.
     */
    private String createCustomerAddressXml(CustomerAddress pCustomerAddress, StringBuilder xmlBuilder) {
        xmlBuilder.append("<Address>");
        {
            xmlBuilder.append("<Message></Message>");
            xmlBuilder.append("<GenerateIntegrationEvent>" + "true" + "</GenerateIntegrationEvent>");
            // Keys come first in each Address, then the text fields, then the ids. This append
            // order is the element order in the output.
            xmlBuilder.append("<CountryKey>" + getEscapeString(pCustomerAddress.getCountryKey()) + "</CountryKey>");
            xmlBuilder.append("<PurchaseTaxCodeKey>" + getEscapeString(pCustomerAddress.getPurchaseTaxCodeKey()) + "</PurchaseTaxCodeKey>");
            xmlBuilder.append("<SalesTaxCodeKey>" + getEscapeString(pCustomerAddress.getSalesTaxCodeKey()) + "</SalesTaxCodeKey>");
            xmlBuilder.append("<StateKey>" + getEscapeString(pCustomerAddress.getStateKey()) + "</StateKey>");
            xmlBuilder.append("<Address1>" + getEscapeString(pCustomerAddress.getAddress1()) + "</Address1>");
            xmlBuilder.append("<Address2>" + getEscapeString(pCustomerAddress.getAddress2()) + "</Address2>");
            xmlBuilder.append("<Address3>" + getEscapeString(pCustomerAddress.getAddress3()) + "</Address3>");
            xmlBuilder.append("<City>" + getEscapeString(pCustomerAddress.getCity()) + "</City>");
            xmlBuilder.append("<ZipCode>" + getEscapeString(pCustomerAddress.getZipCode()) + "</ZipCode>");
            xmlBuilder.append("<StateId>" + getEscapeString(pCustomerAddress.getStateId()) + "</StateId>");
            xmlBuilder.append("<CountryId>" + getEscapeString(pCustomerAddress.getCountryId()) + "</CountryId>");
            xmlBuilder.append("<County>" + getEscapeString(pCustomerAddress.getCounty()) + "</County>");

            xmlBuilder.append("<PhoneNumber>" + getEscapeString(pCustomerAddress.getPhoneNumber()) + "</PhoneNumber>");
            xmlBuilder.append("<AlternatePhoneNumber>" + getEscapeString(pCustomerAddress.getAlternatePhoneNumber()) + "</AlternatePhoneNumber>");
            xmlBuilder.append("<FaxNumber>" + getEscapeString(pCustomerAddress.getFaxNumber()) + "</FaxNumber>");
            xmlBuilder.append("<SalesTaxCodeId>" + getEscapeString(pCustomerAddress.getSalesTaxCodeId()) + "</SalesTaxCodeId>");
            xmlBuilder.append("<PurchaseTaxCodeId>" + getEscapeString(pCustomerAddress.getPurchaseTaxCodeId()) + "</PurchaseTaxCodeId>");

            // A value of -1 means no type, and then the element is left out entirely, unlike
            // TaxCompanyType, which is written empty. Other values go through
            // IvendEnums.AddressType.byOrdinal.
            if (pCustomerAddress.getAddressType() != -1) {
                IvendEnums.AddressType addressType = IvendEnums.AddressType.byOrdinal(pCustomerAddress.getAddressType());
                xmlBuilder.append("<AddressType>" + getEscapeString(addressType.toString()) + "</AddressType>");
            }

            // IsDefault is held as a number and converted by getBoolValue, so 1 becomes true and 0
            // becomes false.
            xmlBuilder.append("<IsDefault>" + getBoolValue(pCustomerAddress.getIsDefault()) + "</IsDefault>");
            xmlBuilder.append("<StreetNo>" + getEscapeString(pCustomerAddress.getStreetNo()) + "</StreetNo>");
            xmlBuilder.append("<Building>" + getEscapeString(pCustomerAddress.getBuilding()) + "</Building>");
            xmlBuilder.append("<GlobalLocationNumber>" + getEscapeString(pCustomerAddress.getGlobalLocationNumber()) + "</GlobalLocationNumber>");
        }
        xmlBuilder.append("</Address>");

        return xmlBuilder.toString();
    }

    /**
     * Appends one SubsidiaryItem element with SourceType fixed to Customer and returns the
     * builder's full content. SourceId and SubsidiaryId are concatenated exactly as their getters
     * return them, while the two keys are escaped.
     */
    private String createSubsidiaryItemXml(SubSubsidiaryItemIQ pSubSubsidiaryItemIQ, StringBuilder xmlBuilder) {
        xmlBuilder.append("<SubsidiaryItem>");
        {
            xmlBuilder.append("<Message></Message>");
            xmlBuilder.append("<GenerateIntegrationEvent>" + "true" + "</GenerateIntegrationEvent>");
            xmlBuilder.append("<SourceId>" + pSubSubsidiaryItemIQ.getSourceId() + "</SourceId>");
            xmlBuilder.append("<SubsidiaryId>" + pSubSubsidiaryItemIQ.getSubsidiaryId() + "</SubsidiaryId>");
            xmlBuilder.append("<SourceKey>" + getEscapeString(pSubSubsidiaryItemIQ.getSourceKey()) + "</SourceKey>");
            xmlBuilder.append("<SubsidiaryKey>" + getEscapeString(pSubSubsidiaryItemIQ.getSubsidiaryKey()) + "</SubsidiaryKey>");
            xmlBuilder.append("<SourceType>Customer</SourceType>");
        }
        xmlBuilder.append("</SubsidiaryItem>");
        return xmlBuilder.toString();
    }

    /**
     * Appends one AccountsReceivable element to the given builder and returns the builder's whole
     * content. The customer id comes from the caller. The numeric flags IsTaxExempt, IsTaxFree,
     * IsActive and OnHold are turned into true or false by getBoolValue.
     */
    private String createAccountReceivableItemXml(AccountsReceivable pAccountsReceivable, StringBuilder xmlBuilder, String pCustomerId) {
        xmlBuilder.append("<AccountsReceivable>");
        {
            xmlBuilder.append("<Message></Message>");
            xmlBuilder.append("<GenerateIntegrationEvent>" + "true" + "</GenerateIntegrationEvent>");
            xmlBuilder.append("<CustomerId>" + getEscapeString(pCustomerId) + "</CustomerId>");
            // Balance and CreditLimit are written as the plain string form of their getter values,
            // the same way as on the customer.
            xmlBuilder.append("<Balance>" + pAccountsReceivable.getBalance() + "</Balance>");
            xmlBuilder.append("<CreditLimit>" + pAccountsReceivable.getCreditLimit() + "</CreditLimit>");
            xmlBuilder.append("<SubsidiaryId>" + getEscapeString(pAccountsReceivable.getSubsidiaryId()) + "</SubsidiaryId>");
            xmlBuilder.append("<SalesTaxCodeId>" + getEscapeString(pAccountsReceivable.getSalesTaxCodeId()) + "</SalesTaxCodeId>");
            xmlBuilder.append("<PriceListId>" + getEscapeString(pAccountsReceivable.getPriceListId()) + "</PriceListId>");
            xmlBuilder.append("<IsTaxExempt>" + getBoolValue(pAccountsReceivable.getIsTaxExempt()) + "</IsTaxExempt>");
            xmlBuilder.append("<TaxNumber>" + getEscapeString(pAccountsReceivable.getTaxNumber()) + "</TaxNumber>");
            xmlBuilder.append("<ElectronicId>" + getEscapeString(pAccountsReceivable.getElectronicId()) + "</ElectronicId>");
            xmlBuilder.append("<PaymentTypeId>" + getEscapeString(pAccountsReceivable.getPaymentTypeId()) + "</PaymentTypeId>");
            xmlBuilder.append("<IsTaxFree>" + getBoolValue(pAccountsReceivable.getIsTaxFree()) + "</IsTaxFree>");
            xmlBuilder.append("<IsActive>" + getBoolValue(pAccountsReceivable.getIsActive()) + "</IsActive>");
            xmlBuilder.append("<OnHold>" + getBoolValue(pAccountsReceivable.getOnHold()) + "</OnHold>");

            xmlBuilder.append("<AccountReceivableKey>" + getEscapeString(pAccountsReceivable.getAccountReceivableKey()) + "</AccountReceivableKey>");
            xmlBuilder.append("<CustomerKey>" + getEscapeString(pAccountsReceivable.getCustomerKey()) + "</CustomerKey>");
            xmlBuilder.append("<SubsidiaryKey>" + getEscapeString(pAccountsReceivable.getSubsidiaryKey()) + "</SubsidiaryKey>");
            xmlBuilder.append("<SalesTaxCodeKey>" + getEscapeString(pAccountsReceivable.getSalesTaxCodeKey()) + "</SalesTaxCodeKey>");
            xmlBuilder.append("<PriceListKey>" + getEscapeString(pAccountsReceivable.getPriceListKey()) + "</PriceListKey>");
            xmlBuilder.append("<PaymentTypeKey>" + getEscapeString(pAccountsReceivable.getPaymentTypeKey()) + "</PaymentTypeKey>");

        }
        xmlBuilder.append("</AccountsReceivable>");
        return xmlBuilder.toString();
    }

    /**
     * Appends one UserFields element for each user field that has a value. A null or empty value
     * is skipped entirely, so a field the user cleared is not sent at all. Every value is sent
     * with FieldType String, whatever its real type. Returns the builder's whole content.
     */
    private String createCustomerUdfXml(ArrayList<CustomerUdf> pUdfList, StringBuilder xmlBuilder) {
        for (int i = 0; i < pUdfList.size(); i++) {
            CustomerUdf oItemUdf = pUdfList.get(i);
            if (oItemUdf.getFieldValue() == null || oItemUdf.getFieldValue().equals(""))
                continue;

            xmlBuilder.append("<UserFields>");
            {
                xmlBuilder.append("<Message></Message>");
                xmlBuilder.append("<GenerateIntegrationEvent>" + "true" + "</GenerateIntegrationEvent>");
                xmlBuilder.append("<EnterpriseName>" + getEscapeString(oItemUdf.getEnterpriseName()) + "</EnterpriseName>");
                xmlBuilder.append("<FieldName>" + getEscapeString(oItemUdf.getFieldName()) + "</FieldName>");
                // A value that isDateVisible rejects is still sent with its EnterpriseName and
                // FieldName, but with an empty FieldValue. Any one of the three minimum-date
                // spellings therefore produces an empty FieldValue element.
                if (oItemUdf.getFieldValue() != null) {
                    if (isDateVisible(oItemUdf))
                        xmlBuilder.append("<FieldValue>" + getEscapeString(oItemUdf.getFieldValue()) + "</FieldValue>");
                    else
                        xmlBuilder.append("<FieldValue></FieldValue>");
                } else
                    xmlBuilder.append("<FieldValue></FieldValue>");

                xmlBuilder.append("<FieldType>" + "String" + "</FieldType>");
            }
            xmlBuilder.append("</UserFields>");
        }

        return xmlBuilder.toString();
    }

    // Minimum-date placeholder values are sent as empty field values
    private boolean isDateVisible(CustomerUdf customerUdf) {
        // Matching is exact and case-sensitive, so only these three spellings count. The same
        // minimum date written with any other separator or precision is sent as it is.
        if (customerUdf.getFieldValue().equals("0001-01-01T00:00:00.000"))
            return false;
        else if (customerUdf.getFieldValue().equals("0001-01-01"))
            return false;
        else if (customerUdf.getFieldValue().equals("01/01/0001"))
            return false;
        return true;
    }

    /**
     * Builds a loyalty register-or-update request straight from a full customer record, with no
     * database access, and returns the builder. Unlike getLoyaltyRegisterCustomerXMLStr, Id is the
     * customer's own id, OnHold and IsActive come from the record, and the Customer element is
     * always embedded. No address, state, country or CustomerKey elements are written at this
     * level.
     */
    public StringBuilder getLoyaltyRegisterAndUpdateCustomerXMLStr(CustomerFieldsData pCustomerFieldsData) {
        StringBuilder loyaltyCustomerXmlBuilder = new StringBuilder();

        loyaltyCustomerXmlBuilder.append("<LoyaltyCardInformation xmlns=" + "\"http://www.pos-integration.example/IIntegrationService/2010/12" + "\">");
        loyaltyCustomerXmlBuilder.append("<GenerateIntegrationEvent>" + "true" + "</GenerateIntegrationEvent>");

        loyaltyCustomerXmlBuilder.append("<Id>" + getEscapeString(pCustomerFieldsData.getId()) + "</Id>");
        loyaltyCustomerXmlBuilder.append("<LoyaltyId>" + getEscapeString(pCustomerFieldsData.getLoyaltyId()) + "</LoyaltyId>");
        loyaltyCustomerXmlBuilder.append("<FirstName>" + getEscapeString(pCustomerFieldsData.getFirstName()) + "</FirstName>");
        loyaltyCustomerXmlBuilder.append("<MiddleName>" + getEscapeString(pCustomerFieldsData.getMiddleName()) + "</MiddleName>");
        loyaltyCustomerXmlBuilder.append("<LastName>" + getEscapeString(pCustomerFieldsData.getLastName()) + "</LastName>");
        loyaltyCustomerXmlBuilder.append("<NickName>" + getEscapeString(pCustomerFieldsData.getNickName()) + "</NickName>");
        loyaltyCustomerXmlBuilder.append("<CustomerGroupId>" + getEscapeString(pCustomerFieldsData.getCustomerGroupId()) + "</CustomerGroupId>");
        loyaltyCustomerXmlBuilder.append("<CompanyName>" + getEscapeString(pCustomerFieldsData.getCompanyName()) + "</CompanyName>");
        loyaltyCustomerXmlBuilder.append("<ElectronicId>" + getEscapeString(pCustomerFieldsData.getElectronicId()) + "</ElectronicId>");
        loyaltyCustomerXmlBuilder.append("<Gender>" + getEscapeString(pCustomerFieldsData.getGender()) + "</Gender>");

        if (isValidDateForServer(pCustomerFieldsData.getBirthDate()))
            loyaltyCustomerXmlBuilder.append("<BirthDate>" + getValidDate(pCustomerFieldsData.getBirthDate()) + "</BirthDate>");

        if (isValidDateForServer(pCustomerFieldsData.getAnniversaryDate()))
            loyaltyCustomerXmlBuilder.append("<AnniversaryDate>" + getValidDate(pCustomerFieldsData.getAnniversaryDate()) + "</AnniversaryDate>");
        loyaltyCustomerXmlBuilder.append("<MobilePhone>" + getEscapeString(pCustomerFieldsData.getMobilePhone()) + "</MobilePhone>");
        loyaltyCustomerXmlBuilder.append("<PhoneNumber>" + getEscapeString(pCustomerFieldsData.getPhoneNumber()) + "</PhoneNumber>");
        loyaltyCustomerXmlBuilder.append("<AlternatePhoneNumber>" + getEscapeString(pCustomerFieldsData.getAlternatePhoneNumber()) + "</AlternatePhoneNumber>");
        loyaltyCustomerXmlBuilder.append("<FaxNumber>" + getEscapeString(pCustomerFieldsData.getFaxNumber()) + "</FaxNumber>");
        loyaltyCustomerXmlBuilder.append("<Email>" + getEscapeString(pCustomerFieldsData.getEmail()) + "</Email>");
        loyaltyCustomerXmlBuilder.append("<OnHold>" + pCustomerFieldsData.isOnHold() + "</OnHold>");
        loyaltyCustomerXmlBuilder.append("<IsActive>" + pCustomerFieldsData.isActive() + "</IsActive>");
        loyaltyCustomerXmlBuilder.append("<ReferredById>" + getEscapeString(pCustomerFieldsData.getReferredById()) + "</ReferredById>");
        loyaltyCustomerXmlBuilder.append("<LoyaltyProgramId>" + getEscapeString(pCustomerFieldsData.getLoyaltyProgramId()) + "</LoyaltyProgramId>");
        loyaltyCustomerXmlBuilder.append("<EnableLoyaltyNotification>" + pCustomerFieldsData.isEnableLoyaltyNotification() + "</EnableLoyaltyNotification>");
        loyaltyCustomerXmlBuilder.append("<EnablePassNotification>" + pCustomerFieldsData.isEnablePassLoyaltyNotification() + "</EnablePassNotification>");

        // The whole Customer element, including its addresses, contacts and receivables, sits
        // between the loyalty fields above and the trailing keys below.
        loyaltyCustomerXmlBuilder.append(getCustomerXml(pCustomerFieldsData,false).toString());

        loyaltyCustomerXmlBuilder.append("<CustomerGroupKey>" + getEscapeString(pCustomerFieldsData.getCustomerGroupKey()) + "</CustomerGroupKey>");
        loyaltyCustomerXmlBuilder.append("<ReferredByKey>" + getEscapeString(pCustomerFieldsData.getReferredByKey()) + "</ReferredByKey>");
        loyaltyCustomerXmlBuilder.append("<LoyaltyConfigKey>" + getEscapeString(pCustomerFieldsData.getLoyaltyProgramKey()) + "</LoyaltyConfigKey>");

        loyaltyCustomerXmlBuilder.append("</LoyaltyCardInformation>");

        return loyaltyCustomerXmlBuilder;
    }

    /**
     * In this xml string received Customer Contact Information is passed and convert it to xml string
     * type
     *
     * @param pCustomerContact object
     * @return xml string
     */
    public String getCustomerContactXML(CustomerContact pCustomerContact) {
        // Builds into its own builder and returns a string. That lets it be called on its own as
        // well as from the Contacts loop in getCustomerXml.
        StringBuilder oCustomerContact = new StringBuilder();
        oCustomerContact.append("<Contact>");
        oCustomerContact.append("<GenerateIntegrationEvent>" + "true" + "</GenerateIntegrationEvent>");

        oCustomerContact.append("<ContactKey>" + getEscapeString(pCustomerContact.getCustomerContactKey()) + "</ContactKey>");
        oCustomerContact.append("<CountryKey>" + getEscapeString(pCustomerContact.getCountryKey()) + "</CountryKey>");
        oCustomerContact.append("<SalesTaxCodeKey>" + getEscapeString(pCustomerContact.getSalesTaxCodeKey()) + "</SalesTaxCodeKey>");

        oCustomerContact.append("<FirstName>" + getEscapeString(pCustomerContact.getFirstName()) + "</FirstName>");
        oCustomerContact.append("<MiddleName>" + getEscapeString(pCustomerContact.getMiddleName()) + "</MiddleName>");
        oCustomerContact.append("<LastName>" + getEscapeString(pCustomerContact.getLastName()) + "</LastName>");
        oCustomerContact.append("<Title>" + getEscapeString(pCustomerContact.getTitle()) + "</Title>");
        oCustomerContact.append("<Salutation>" + getEscapeString(pCustomerContact.getSalutation()) + "</Salutation>");
        oCustomerContact.append("<NickName>" + getEscapeString(pCustomerContact.getNickName()) + "</NickName>");
        oCustomerContact.append("<Phone1>" + getEscapeString(pCustomerContact.getPhoneNumber1()) + "</Phone1>");
        oCustomerContact.append("<Phone2>" + getEscapeString(pCustomerContact.getPhoneNumber2()) + "</Phone2>");
        oCustomerContact.append("<MobilePhone>" + getEscapeString(pCustomerContact.getMobilePhone()) + "</MobilePhone>");
        oCustomerContact.append("<Fax>" + getEscapeString(pCustomerContact.getFax()) + "</Fax>");
        oCustomerContact.append("<Email>" + getEscapeString(pCustomerContact.getEmail()) + "</Email>");
        oCustomerContact.append("<Pager>" + getEscapeString(pCustomerContact.getPager()) + "</Pager>");
        oCustomerContact.append("<Comment1>" + getEscapeString(pCustomerContact.getComment1()) + "</Comment1>");
        oCustomerContact.append("<Comment2>" + getEscapeString(pCustomerContact.getComment2()) + "</Comment2>");
        // The three permission flags are booleans written as true or false. ContactDiscount below
        // is written with no number formatting.
        oCustomerContact.append("<CanPayOnAccount>" + pCustomerContact.isCanPayOnAccount() + "</CanPayOnAccount>");
        oCustomerContact.append("<CanRent>" + pCustomerContact.isCanRent() + "</CanRent>");
        oCustomerContact.append("<CanPayWithCredit>" + pCustomerContact.isCanPayWithCredit() + "</CanPayWithCredit>");
        oCustomerContact.append("<SalesTaxCodeId>" + getEscapeString(pCustomerContact.getSalesTaxCodeId()) + "</SalesTaxCodeId>");

        oCustomerContact.append("<ContactDiscount>" + pCustomerContact.getContactDiscount() + "</ContactDiscount>");
        oCustomerContact.append("<IsDefault>" + pCustomerContact.isDefault() + "</IsDefault>");

        oCustomerContact.append("<Gender>" + getEscapeString(pCustomerContact.getGender()) + "</Gender>");
        oCustomerContact.append("<Profession>" + getEscapeString(pCustomerContact.getProfession()) + "</Profession>");

        // A contact's birth date is left out entirely when isValidDateForServer rejects it.
        if (isValidDateForServer(pCustomerContact.getBirthDate()))
            oCustomerContact.append("<BirthDate>" + getValidDate(pCustomerContact.getBirthDate()) + "</BirthDate>");

        oCustomerContact.append("<BirthCity>" + getEscapeString(pCustomerContact.getBirthCity()) + "</BirthCity>");
        // The element is named CountryID with a capital D, while Address uses CountryId. XML
        // element names are case-sensitive, so each spelling reaches the receiver exactly as
        // written.
        oCustomerContact.append("<CountryID>" + getEscapeString(pCustomerContact.getCountryId()) + "</CountryID>");
        oCustomerContact.append("</Contact>");

        return oCustomerContact.toString();
    }


    /**
     * Ampersands must be replaced first. Otherwise the entities added by the later replacements
     * would be escaped again: "a<b" would become "a&amp;lt;b" instead of "a&lt;b". A null or empty
     * input returns an empty string, so the caller still writes the element, just with no content.
     * replaceAll takes a regex, but none of these five characters is special in a pattern, so each
     * is matched literally.
     */
    public String getEscapeString(String pOldString) {
        String pNewString = "";
        if (!StringUtils.isNullOrEmpty(pOldString)) {
            // For example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;. Input that is already
            // escaped, such as &lt;, is escaped again and becomes &amp;lt;.
            pNewString = pOldString.replaceAll("&", "&amp;");
            pNewString = pNewString.replaceAll(">", "&gt;");
            pNewString = pNewString.replaceAll("<", "&lt;");
            pNewString = pNewString.replaceAll("\"", "&quot;");
            pNewString = pNewString.replaceAll("'", "&apos;");
        }
        return pNewString;
    }

    /**
     * A date passes only when it is non-empty, is not the literal text null in any letter case,
     * and is not the exact midnight timestamp in the code. Callers treat a rejected date as no
     * date. Any other string passes unchecked, even one that is not a date at all.
     */
    private boolean isValidDateForServer(String pDate) {
        return (!StringUtils.isNullOrEmpty(pDate) && !pDate.equalsIgnoreCase("null") && !pDate.equalsIgnoreCase("1900-01-01 00:00:00"));

    }

    /**
     * Removes every occurrence of the midnight time text but keeps the separator before it. A
     * value shaped yyyy-MM-dd 00:00:00 therefore leaves yyyy-MM-dd followed by a space. A value
     * with any other time is returned unchanged.
     */
    private String getValidDate(String pDate) {
        if (pDate.contains("00:00:00"))
            pDate = pDate.replace("00:00:00", "");
        return pDate;
    }

    /**
     * Any positive int is true, and zero or a negative value is false. So 2 gives true and -1
     * gives false.
     */
    private boolean getBoolValue(int pValue) {
        return pValue > 0 ? true : false;
    }

}
