/*
 * Turns a stream of XML start and end events for one customer record into a CustomerIQ with its
 * nested address, shipping and billing addresses, contacts, user fields and accounts receivable.
 * Both methods take the current section as a DeltaQueueCustomerTagName and return the section for
 * the next event, so the caller must store the returned value and pass it back each time. Opening
 * a container such as Contacts creates its list and switches the section, and opening an entry
 * creates a new entry object. Closing an entry appends it, and closing the container attaches the
 * list to the customer and returns to the Customer section. Lists and entries in progress live in
 * this object's fields between calls, so events of two records must not be interleaved on one
 * instance.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CusCustomerContact;
import com.allaza.ivendpos.beans.CustomerAddressIQ;
import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.SubSubsidiaryItemIQ;
import com.allaza.ivendpos.beans.UserFields;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.XmlTagName;

import java.util.ArrayList;

public class CustomerBridge {

    /**
     * The entry being filled between an AccountsReceivable start tag and end tag. It is replaced
     * at each start, so every appended entry is a distinct object.
     */
    private AccountsReceivable accountsReceivable;
    private ArrayList<AccountsReceivable> accountsReceivableArrayList;

    /**
     * The single Address placed directly under Customer, filled while the section is
     * CustomerAddress.
     */
    private CustomerAddressIQ cusAddressObj;
    /**
     * Created when ShippingAddresses opens and handed to the customer when it closes. The billing,
     * contact, user field and receivable lists follow the same pattern.
     */
    private ArrayList<CustomerAddressIQ> cusShippingAddressesArrayList;
    private CustomerAddressIQ cusShippingAddressObj;
    private ArrayList<CustomerAddressIQ> cusBillingAddressesArrayList;
    private CustomerAddressIQ cusBillingAddressObj;

    private ArrayList<CusCustomerContact> cusContactArrayList;
    private CusCustomerContact cusContactObj;

    private ArrayList<UserFields> userFieldsList;
    private UserFields userFieldsObj;

    private ArrayList<SubSubsidiaryItemIQ> subSubsidiaryItemList ;
    private SubSubsidiaryItemIQ subSubsidiaryItemIQ ;


    /**
     * Only the element name and the current section decide the result; the text, customer and
     * handler are not read here. For example, with section Customer a Contacts start returns
     * Contacts, and a following Contact start creates a new contact and returns Contacts again.
     */
    public XmlTagName.DeltaQueueCustomerTagName startElement(String qName , StringBuilder textValue,
                                                             XmlTagName.DeltaQueueCustomerTagName currentCustomerTag, CustomerIQ customerIQ, CustomerHandler customerHandler){
        switch (currentCustomerTag) {
            case Customer:

                if (qName.equalsIgnoreCase("Address")) {
                    cusAddressObj = new CustomerAddressIQ();
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.CustomerAddress;

                } else if (qName.equalsIgnoreCase("ShippingAddresses")) {
                    cusShippingAddressesArrayList = new ArrayList<>();
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.ShippingAddresses;

                } else if (qName.equalsIgnoreCase("BillingAddresses")) {
                    cusBillingAddressesArrayList = new ArrayList<>();
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.BillingAddresses;

                } else if (qName.equalsIgnoreCase("Contacts")) {
                    cusContactArrayList = new ArrayList<>();
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.Contacts;

                } else if (qName.equalsIgnoreCase("UserFieldsList")) {
                    userFieldsList = new ArrayList<>() ;
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.UserFieldsList;

                }  else if (qName.equalsIgnoreCase("ApplicableSubsidiaries")) {
                    // applicable subsidiaries are not parsed

                }else if (qName.equalsIgnoreCase("AccountsReceivableList")) {
                    accountsReceivableArrayList = new ArrayList<>();
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.AccountsReceivableList;
                }
                break;

            // A start event inside the single Address needs no action, because its fields are read
            // at their end tags in endElement.
            case CustomerAddress:

                break;

            case ShippingAddresses:
                // A fresh object per Address keeps list entries distinct. Reusing one object would
                // make every entry in the list the same object, holding the last address's values.
                if (qName.equalsIgnoreCase("Address")) {
                    cusShippingAddressObj = new CustomerAddressIQ();
                }
                break;

            case BillingAddresses:
                if (qName.equalsIgnoreCase("Address")) {
                    cusBillingAddressObj = new CustomerAddressIQ();
                }
                break;

            case Contacts:
                if (qName.equalsIgnoreCase("Contact")) {
                    cusContactObj = new CusCustomerContact();
                }
                break;

            case UserFieldsList :
                if (qName.equalsIgnoreCase("UserFields")) {
                    userFieldsObj = new UserFields();
                }
                break;

            case AccountsReceivableList:
                if (qName.equalsIgnoreCase("AccountsReceivable")) {
                    accountsReceivable = new AccountsReceivable();
                }
                break;

        }
        return currentCustomerTag;
    }

    /**
     * End tags of fields go to the matching CustomerHandler setter for the object in progress. End
     * tags of entries append that object, and the end tag of a container attaches its list and
     * returns the Customer section. currentTag is not read.
     */
    public XmlTagName.DeltaQueueCustomerTagName endElement(String qName , StringBuilder textValue,
                                                XmlTagName.DeltaQueueCustomerTagName currentCustomerTag , XmlTagName.DeltaQueueXmlTagName currentTag ,
                                                CustomerIQ customerIQ, CustomerHandler customerHandler){
        switch (currentCustomerTag) {
            case Customer:

                // Every end tag in this section goes to setCustomerDetails, including the Customer
                // element's own end tag. Because ApplicableSubsidiaries never changes the section,
                // the end tags of its children also arrive here.
                customerHandler.setCustomerDetails(textValue , qName , customerIQ);
                break;

            case CustomerAddress:
                if (qName.equalsIgnoreCase("Address")) {
                    customerIQ.setCustomerAddress(cusAddressObj);
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.Customer;
                } else {
                    customerHandler.setAddressDetails(textValue , qName , cusAddressObj);

                }
                break;

            case ShippingAddresses:
                if (qName.equalsIgnoreCase("ShippingAddresses")) {
                    customerIQ.setCustomerShippingAddressesList(cusShippingAddressesArrayList);
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.Customer;
                } else if (qName.equalsIgnoreCase("Address")) {
                    // Appends the object created at the matching Address start. An Address end
                    // with no earlier start in this section would append null or the previous
                    // entry.
                    cusShippingAddressesArrayList.add(cusShippingAddressObj);
                } else {
                    customerHandler.setShippingAddressDetails(textValue , qName , cusShippingAddressObj);

                }
                break;

            case BillingAddresses:
                if (qName.equalsIgnoreCase("BillingAddresses")) {
                    customerIQ.setCustomerBillingAddressesList(cusBillingAddressesArrayList);
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.Customer;
                } else if (qName.equalsIgnoreCase("Address")) {
                    cusBillingAddressesArrayList.add(cusBillingAddressObj);
                }else{
                    customerHandler.setBillingAddressDetails(textValue , qName , cusBillingAddressObj);

                }
                break;

            case Contacts:
                if (qName.equalsIgnoreCase("Contacts")) {
                    customerIQ.setCustomerContactList(cusContactArrayList);
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.Customer;
                } else if(qName.equalsIgnoreCase("Contact")){
                    cusContactArrayList.add(cusContactObj);

                }else{
                    customerHandler.setConatctDetails(textValue , qName , cusContactObj);

                }
                break;

            case UserFieldsList:
                if (qName.equalsIgnoreCase("UserFields")) {
                    userFieldsList.add(userFieldsObj) ;
                    // customerUserFieldsNameList is static on IvendPOSApp, so it collects one name
                    // per UserFields entry across every customer parsed, repeats included.
                    IvendPOSApp.customerUserFieldsNameList.add(userFieldsObj.getFieldName()) ;
                } else if (qName.equalsIgnoreCase("UserFieldsList")) {
                    // An empty UserFieldsList is not attached, which leaves the customer's user
                    // fields as they were. The section still returns to Customer.
                    if (userFieldsList != null && userFieldsList.size() > 0) {
                        customerIQ.setUserFieldsList(userFieldsList);
                    }
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.Customer;

                }else{
                    customerHandler.setUserFieldsDetails(textValue , qName , userFieldsObj);

                }
                break;

            case AccountsReceivableList:
                if (qName.equalsIgnoreCase("AccountsReceivable")) {
                    accountsReceivableArrayList.add(accountsReceivable);
                }else if(qName.equalsIgnoreCase("AccountsReceivableList")){
                    customerIQ.setAccountsReceivableArrayList(accountsReceivableArrayList);
                    currentCustomerTag = XmlTagName.DeltaQueueCustomerTagName.Customer;

                }else{
                    customerHandler.setAccountReceivableDetails(textValue , qName , accountsReceivable);

                }
                break;
        }
        return currentCustomerTag;
    }

}
