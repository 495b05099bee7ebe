/*
 * Builds a LoyaltyCustomer and its nested CustomerIQ from a stream of XML start and end tags,
 * working as a small state machine. The caller passes the current DeltaQueueLoyaltyCustomerTagName
 * state into startElement and endElement and must keep the value each returns, since that value is
 * the state for the next tag. startElement opens a section or creates a fresh item object.
 * endElement passes leaf text to RegisterLoyaltyCustomerHandler, appends finished items to their
 * lists, and attaches finished sections to the enclosing object. The fields carry the objects
 * under construction from one call to the next, so one bridge instance should follow one parse at
 * a time.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CusCustomerContact;
import com.allaza.ivendpos.beans.CustomerAddressIQ;
import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.LoyaltyCustomer;
import com.allaza.ivendpos.beans.SubSubsidiaryItemIQ;
import com.allaza.ivendpos.beans.UserFields;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.XmlTagName;

import java.util.ArrayList;

public class LoyaltyCustomerBridge {

    /**
     * Objects under construction are held here between calls. A start tag replaces each one, so
     * each nesting level has only one current object, and a later start tag of the same kind
     * discards an item that was never appended.
     */
    private UserFields userFieldsObj;
    private ArrayList<UserFields> userFieldsList;
    private SubSubsidiaryItemIQ subSubsidiaryItemIQ;
    private ArrayList<SubSubsidiaryItemIQ> subSubsidiaryItemList;
    private CustomerAddressIQ cusShippingAddressObj;
    private ArrayList<CustomerAddressIQ> cusShippingAddressesArrayList;
    private CustomerAddressIQ cusBillingAddressObj;
    private ArrayList<CustomerAddressIQ> cusBillingAddressesArrayList;
    private CusCustomerContact cusContactObj;
    private ArrayList<CusCustomerContact> cusContactArrayList;
    private CustomerAddressIQ cusAddressObj;
    /**
     * Every nested section writes into this object when it closes, so the Customer start tag must
     * come before any Address, list or Contacts tag, or those writes hit a null reference.
     */
    private CustomerIQ customerIQ;
    private AccountsReceivable accountsReceivable;
    private ArrayList<AccountsReceivable> accountsReceivableArrayList;

    /**
     * Only container and item start tags matter here; mInnerText, loyaltyCustomer and the handler
     * are not used. Any tag that matches no branch leaves the state as it was, and that unchanged
     * state is returned.
     */
    public XmlTagName.DeltaQueueLoyaltyCustomerTagName startElement(String loyaltyCustomerModelParts,
                                                         StringBuilder mInnerText,
                                                         XmlTagName.DeltaQueueLoyaltyCustomerTagName deltaQueueLoyaltyCustomerTagName,
                                                         LoyaltyCustomer loyaltyCustomer,
                                                         RegisterLoyaltyCustomerHandler registerLoyaltyCustomerHandler) {
        switch (deltaQueueLoyaltyCustomerTagName) {
            case LoyaltyCardInformation:
                // Example trace: in state LoyaltyCardInformation, a Customer start tag creates the
                // CustomerIQ and moves to Customer. An Address start tag then moves to
                // CustomerAddress, and the Address end tag later returns to Customer.
                if (loyaltyCustomerModelParts.equalsIgnoreCase("Customer")) {
                    customerIQ = new CustomerIQ();
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.Customer;
                }
                break;
            // The same tag name means different things depending on the state. Address directly
            // under Customer is the single customer address, while Address under ShippingAddresses
            // or BillingAddresses is a list item. An ApplicableSubsidiaries start tag keeps the
            // state at Customer, so the end tags inside it reach setCustomerDetails in endElement.
            case Customer:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("Address")) {
                    cusAddressObj = new CustomerAddressIQ();
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.CustomerAddress;
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("ShippingAddresses")) {
                    // A new list is created at each section start, so a repeated section replaces
                    // the earlier list instead of extending it.
                    cusShippingAddressesArrayList = new ArrayList<CustomerAddressIQ>();
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.ShippingAddresses;
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("BillingAddresses")) {
                    cusBillingAddressesArrayList = new ArrayList<CustomerAddressIQ>();
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.BillingAddresses;
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("Contacts")) {
                    cusContactArrayList = new ArrayList<CusCustomerContact>();
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.Contacts;
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("UserFieldsList")) {
                    userFieldsList = new ArrayList<UserFields>();
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.UserFieldsList;
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("ApplicableSubsidiaries")) {
                    // applicable subsidiaries are not parsed here
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("AccountsReceivableList")) {
                    accountsReceivableArrayList = new ArrayList<AccountsReceivable>();
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.AccountsReceivableList;
                }
                break;
            case ShippingAddresses:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("Address")) {
                    // The state stays ShippingAddresses, so the end tags of this address's fields
                    // are routed to setShippingAddressDetails with this object.
                    cusShippingAddressObj = new CustomerAddressIQ();
                }
                break;
            case BillingAddresses:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("Address")) {
                    cusBillingAddressObj = new CustomerAddressIQ();
                }
                break;
            case Contacts:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("Contact")) {
                    cusContactObj = new CusCustomerContact();
                }
                break;
            case UserFieldsList:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("UserFields")) {
                    userFieldsObj = new UserFields();
                }
                break;
            case AccountsReceivableList:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("AccountsReceivable")) {
                    accountsReceivable = new AccountsReceivable();
                }
                break;
        }
        return deltaQueueLoyaltyCustomerTagName;
    }

    /**
     * Handles each end tag by the current state. The section's own closing tag attaches the built
     * object and returns to the parent state. An item's closing tag appends that item to its list.
     * Any other end tag is a leaf whose accumulated mInnerText goes to a handler setter. The
     * deltaQueueXmlTagName parameter is not read.
     */
    public XmlTagName.DeltaQueueLoyaltyCustomerTagName endElement(String loyaltyCustomerModelParts,
                                                       StringBuilder mInnerText,
                                                       XmlTagName.DeltaQueueLoyaltyCustomerTagName deltaQueueLoyaltyCustomerTagName,
                                                       XmlTagName.DeltaQueueXmlTagName deltaQueueXmlTagName,
                                                       LoyaltyCustomer loyaltyCustomer,
                                                       RegisterLoyaltyCustomerHandler registerLoyaltyCustomerHandler) {
        switch (deltaQueueLoyaltyCustomerTagName) {
            case LoyaltyCardInformation:
                // In this state every end tag, whatever its name, is handed to
                // setLoyaltyCustomerDetails as a card field.
                registerLoyaltyCustomerHandler.setLoyaltyCustomerDetails(mInnerText, loyaltyCustomerModelParts, loyaltyCustomer);
                break;
            case Customer:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("Customer")) {
                    // Only at this point is the finished CustomerIQ attached to the loyalty
                    // customer, and the state returns to the card level so that later leaf tags
                    // are treated as card fields again.
                    loyaltyCustomer.setCustomerIQ(customerIQ);
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.LoyaltyCardInformation;
                } else {
                    registerLoyaltyCustomerHandler.setCustomerDetails(mInnerText, loyaltyCustomerModelParts, customerIQ);
                }
                break;
            case CustomerAddress:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("Address")) {
                    // The address is attached only when its Address end tag arrives, after its
                    // fields have been filled by the else branch below.
                    customerIQ.setCustomerAddress(cusAddressObj);
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.Customer;
                } else {
                    registerLoyaltyCustomerHandler.setAddressDetails(mInnerText, loyaltyCustomerModelParts, cusAddressObj);
                }
                break;
            case ShippingAddresses:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("ShippingAddresses")) {
                    customerIQ.setCustomerShippingAddressesList(cusShippingAddressesArrayList);
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.Customer;
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("Address")) {
                    // The item is appended at its end tag, after all of its fields are set.
                    // Because the list holds the reference, the next Address start tag must create
                    // a new object rather than reuse this one.
                    cusShippingAddressesArrayList.add(cusShippingAddressObj);
                } else {
                    registerLoyaltyCustomerHandler.setShippingAddressDetails(mInnerText, loyaltyCustomerModelParts, cusShippingAddressObj);
                }
                break;
            case BillingAddresses:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("BillingAddresses")) {
                    customerIQ.setCustomerBillingAddressesList(cusBillingAddressesArrayList);
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.Customer;
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("Address")) {
                    cusBillingAddressesArrayList.add(cusBillingAddressObj);
                } else {
                    registerLoyaltyCustomerHandler.setBillingAddressDetails(mInnerText, loyaltyCustomerModelParts, cusBillingAddressObj);
                }
                break;
            case Contacts:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("Contacts")) {
                    // The contact list is attached even when it is empty, unlike the user fields
                    // list further down.
                    customerIQ.setCustomerContactList(cusContactArrayList);
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.Customer;
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("Contact")) {
                    cusContactArrayList.add(cusContactObj);
                } else {
                    registerLoyaltyCustomerHandler.setConatctDetails(mInnerText, loyaltyCustomerModelParts, cusContactObj);
                }
                break;
            case UserFieldsList:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("UserFields")) {
                    // Besides being appended here, each field name is also added to the
                    // application-wide IvendPOSApp.customerUserFieldsNameList. Nothing in this
                    // class clears that list, so names from every parsed customer accumulate in
                    // it.
                    userFieldsList.add(userFieldsObj);
                    IvendPOSApp.customerUserFieldsNameList.add(userFieldsObj.getFieldName());
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("UserFieldsList")) {
                    // An empty UserFieldsList is never attached, so customerIQ keeps whatever user
                    // fields it already had. The state still returns to Customer.
                    if (userFieldsList != null && userFieldsList.size() > 0) {
                        customerIQ.setUserFieldsList(userFieldsList);
                    }
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.Customer;
                } else {
                    registerLoyaltyCustomerHandler.setUserFieldsDetails(mInnerText, loyaltyCustomerModelParts, userFieldsObj);
                }
                break;
            case AccountsReceivableList:
                if (loyaltyCustomerModelParts.equalsIgnoreCase("AccountsReceivable")) {
                    // As with the other lists, each AccountsReceivable item is appended when it
                    // closes, after its leaf fields have been set through
                    // setAccountReceivableDetails.
                    accountsReceivableArrayList.add(accountsReceivable);
                } else if (loyaltyCustomerModelParts.equalsIgnoreCase("AccountsReceivableList")) {
                    // The whole list is attached when its container closes, and control returns to
                    // the Customer state for the customer's remaining fields.
                    customerIQ.setAccountsReceivableArrayList(accountsReceivableArrayList);
                    deltaQueueLoyaltyCustomerTagName = XmlTagName.DeltaQueueLoyaltyCustomerTagName.Customer;
                } else {
                    registerLoyaltyCustomerHandler.setAccountReceivableDetails(mInnerText, loyaltyCustomerModelParts, accountsReceivable);
                }
                break;
        }
        // The caller must store this value and pass it back on the next call, or later tags will
        // be routed to the wrong object.
        return deltaQueueLoyaltyCustomerTagName;
    }
}
