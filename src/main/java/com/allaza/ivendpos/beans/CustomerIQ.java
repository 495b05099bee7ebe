package com.allaza.ivendpos.beans;

import com.allaza.ivendpos.datamodule.CustomerUdf;

import java.util.ArrayList;

/**
 * Plain holder for one customer record. Every value, including flags, amounts, percentages and
 * dates, is kept as a String exactly as set. Nothing here parses, trims, checks or defaults it, so
 * each field and list stays null until its setter runs, and callers must handle null, blank or
 * unparseable text themselves.
 */
public class CustomerIQ {

    private String id;
    private String message;
    private String generateIntegrationEvent;
    private String isDeleted;
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * customerGroupId and customerGroupKey are separate fields. Setting one never updates the
     * other, so code that fills one must also fill the matching one if both are read later. The
     * same holds for every other Id and Key pair in this class, such as sales tax code, price
     * list, loyalty program, referred-by and primary contact.
     */
    private String customerGroupId;
    private String salutation;
    private String title;
    private String nickName;
    private String companyName;
    private String email;
    //A website or blog url.
    private String webPage;
    private String onHold;
    private String isActive;
    private String gender;
    /**
     * balance and creditLimit are both free text. No comparison between them is made here, so any
     * limit check must parse both values and decide what to do when one is null or not a number.
     */
    private String balance;
    private String isMarketing;

    private String canOrderItems;

    /**
     * Kept as text like balance; the same parsing rules apply before any arithmetic.
     */
    private String creditLimit;

    private String taxCompanyType;
    /**
     * This list can be null rather than empty when no contacts were set, so iterate only after a
     * null check.
     */
    private ArrayList<CusCustomerContact> customerContactList;
    private String isMultiCurrency;
    /**
     * hasLoyaltyId and loyalityId are stored independently. The flag can disagree with a null or
     * empty id, and nothing in this class reconciles the two.
     */
    private String hasLoyaltyId;
    private String loyalityId;
    private String loyaltyProgramId;
    private String salesTaxCodeId;
    private String priceListId;
    private String customerDiscountGroupId;
    private String customerPriceGroupId;
    private String taxNumber;
    /**
     * isTaxExempt and IsTaxFree are two independent fields with no link between them. Setting one
     * leaves the other unchanged, so code that decides on tax must choose which one it reads.
     */
    private String isTaxExempt;

    /**
     * The field name starts with a capital letter while the accessors are getIsTaxFree and
     * setIsTaxFree. Code that reads fields by name, for example by reflection, sees IsTaxFree.
     * Code that goes through the accessors sees the property isTaxFree. Renaming either side
     * changes what such code finds.
     */
    private String IsTaxFree;
    private String referredById;

    /**
     * shippingTypeKey belongs with these Key fields but is declared at the end of the class.
     * Declaration order has no effect here because no field has an initializer.
     */
    private String customerKey;
    private String customerGroupKey;
    private String salesTaxCodeKey;
    private String loyaltyProgramKey;
    private String priceListKey;
    private String primaryContactKey;
    private String referredByKey;
    private String customerDiscountGroupKey;

    private String customerPriceGroupKey;



    /**
     * The list getters in this class return the stored list itself, not a copy, and the setters
     * keep the list they are given. Adding to or clearing either the returned list or the list
     * passed in changes this object too. Callers that need an independent list must copy it
     * themselves.
     */
    private ArrayList<AccountsReceivable> accountsReceivableArrayList;

    private ArrayList<SubSubsidiaryItemIQ> subSubsidiaryItemList;

    public ArrayList<SubSubsidiaryItemIQ> getSubSubsidiaryItemList() {
        return subSubsidiaryItemList;
    }

    public void setSubSubsidiaryItemList(ArrayList<SubSubsidiaryItemIQ> subSubsidiaryItemList) {
        this.subSubsidiaryItemList = subSubsidiaryItemList;
    }

    public ArrayList<AccountsReceivable> getAccountsReceivableArrayList() {
        return accountsReceivableArrayList;
    }

    public void setAccountsReceivableArrayList(ArrayList<AccountsReceivable> accountsReceivableArrayList) {
        this.accountsReceivableArrayList = accountsReceivableArrayList;
    }

    public String getCustomerDiscountGroupId() {
        return customerDiscountGroupId;
    }

    public void setCustomerDiscountGroupId(String customerDiscountGroupId) {
        this.customerDiscountGroupId = customerDiscountGroupId;
    }

    public String getCustomerPriceGroupId() {
        return customerPriceGroupId;
    }

    public void setCustomerPriceGroupId(String customerPriceGroupId) {
        this.customerPriceGroupId = customerPriceGroupId;
    }

    /**
     * Declared with a capital letter, like IsTaxFree. Field-name based mapping sees
     * EnableLoyaltyNotification, while accessor-based mapping sees enableLoyaltyNotification.
     */
    private String EnableLoyaltyNotification;

    public String getEnableLoyaltyNotification() {
        return EnableLoyaltyNotification;
    }

    public void setEnableLoyaltyNotification(String enableLoyaltyNotification) {
        EnableLoyaltyNotification = enableLoyaltyNotification;
    }

    /**
     * subsidiaryKeys and subsidiaryIds are single Strings, not lists. How several values are
     * packed into one string is left to the code that fills and reads them.
     */
    private String subsidiaryKeys;
    public String getSubsidiaryKeys() {
        return subsidiaryKeys;
    }

    public void setSubsidiaryKeys(String subsidiaryKeys) {
        this.subsidiaryKeys = subsidiaryKeys;
    }


    public String getCustomerPriceGroupKey() {
        return customerPriceGroupKey;
    }

    public void setCustomerPriceGroupKey(String customerPriceGroupKey) {
        this.customerPriceGroupKey = customerPriceGroupKey;
    }

    /**
     * Separate from subsidiaryKeys; nothing here keeps the two in step.
     */
    private String subsidiaryIds;

    public String getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(String isTaxFree) {
        IsTaxFree = isTaxFree;
    }

    public String getReferredById() {
        return referredById;
    }

    public void setReferredById(String referredById) {
        this.referredById = referredById;
    }

    public String getLoyaltyProgramId() {
        return loyaltyProgramId;
    }

    public void setLoyaltyProgramId(String loyaltyProgramId) {
        this.loyaltyProgramId = loyaltyProgramId;
    }

    public String getSubsidiaryIds() {
        return subsidiaryIds;
    }

    public void setSubsidiaryIds(String subsidiaryIds) {
        this.subsidiaryIds = subsidiaryIds;
    }


    /**
     * customerUdfList and userFieldsList are separate lists with different element types. Neither
     * is derived from the other, and setting one leaves the other as it was.
     */
    private ArrayList<CustomerUdf> customerUdfList;

    public ArrayList<CustomerUdf> getCustomerUdfList() {
        return customerUdfList;
    }

    public void setCustomerUdfList(ArrayList<CustomerUdf> customerUdfList) {
        this.customerUdfList = customerUdfList;
    }


    private ArrayList<UserFields> userFieldsList;

    public ArrayList<UserFields> getUserFieldsList() {
        return userFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFields> userFieldsList) {
        this.userFieldsList = userFieldsList;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Free text; this class neither chooses nor checks its value.
     */
    private String newORUpdate;

    public String getNewORUpdate() {
        return newORUpdate;
    }

    public void setNewORUpdate(String newORUpdate) {
        this.newORUpdate = newORUpdate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    public String getHasLoyaltyId() {
        return hasLoyaltyId;
    }

    public void setHasLoyaltyId(String hasLoyaltyId) {
        this.hasLoyaltyId = hasLoyaltyId;
    }

    /**
     * returns Customer's unique ID.
     *
     * @return type String
     */
    public String getId() {
        return id;
    }

    /**
     * Set Customer's unique ID
     *
     * @param id String
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get customer's first name
     *
     * @return type String
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Set Customer's First name
     *
     * @param firstName String
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Get customer's middle name.
     *
     * @return type String
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * Set Customer's middle Name.
     *
     * @param middleName String
     */
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * Get customer's Last Name
     *
     * @return type String
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Set Customer's last name.
     *
     * @param lastName String
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * get Customer Group ID. (Optional)
     *
     * @return type String
     */
    public String getCustomerGroupId() {
        return customerGroupId;
    }

    /**
     * Set Customer Group ID, (Optional)
     *
     * @param customerGroupId String
     */
    public void setCustomerGroupId(String customerGroupId) {
        this.customerGroupId = customerGroupId;
    }

    /**
     * Returns if the customer is Active or not.
     *
     * @return type String
     */
    public String getIsActive() {
        return isActive;
    }

    /**
     * Sets if the Customer is active or not
     *
     * @param isActive String
     */
    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the Customer's salutation.
     *
     * @return type String
     */
    public String getSalutation() {
        return salutation;
    }

    /**
     * Set Customer's Salutation
     *
     * @param salutation String
     */
    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    /**
     * Returns the customer's title.
     *
     * @return type String
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the customer's Title.
     *
     * @param title String
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the customer's Nick Name.
     *
     * @return type String
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * Set Customer's nick name.
     *
     * @param nickName String
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns customer's company name
     *
     * @return type String
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * Set Customer's Company Name.
     *
     * @param companyName String
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns the customer's Email Address
     *
     * @return type String
     */
    public String getEmail() {
        return email;
    }

    /**
     * Set customer's Email Address
     *
     * @param email String
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * URL to a blog or other web page.
     *
     * @return type String
     */
    public String getWebPage() {
        return webPage;
    }

    /**
     * set blog or other URL related to customer (Optional)
     *
     * @param webPage String
     */
    public void setWebPage(String webPage) {
        this.webPage = webPage;
    }

    public String getLoyalityId() {
        return loyalityId;
    }

    public void setLoyalityId(String loyalityId) {
        this.loyalityId = loyalityId;
    }

    /**
     * represents if the Customer is exempted from tax transactions
     *
     * @return type String
     * @TODO Should store Yes OR No?
     */
    public String getIsTaxExempt() {
        return isTaxExempt;
    }

    /**
     * Set if the Customer is exempted from tax transactions
     *
     * @param isTaxExempt String
     */
    public void setIsTaxExempt(String isTaxExempt) {
        this.isTaxExempt = isTaxExempt;
    }

    /**
     * Returns customer's Tax Number. Tax Number allotted by tax authority
     *
     * @return type String
     */
    public String getTaxNumber() {
        return taxNumber;
    }

    /**
     * Set Customer's tax Number
     *
     * @param taxNumber String
     */
    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    /**
     * @return type String
     */
    public String getElectronicId() {
        return electronicId;
    }

    /**
     * Set electronic Id
     *
     * @param electronicId String
     */
    public void setElectronicId(String electronicId) {
        this.electronicId = electronicId;
    }

    /**
     * Returns Shipping type ID
     *
     * @return type String
     */
    public String getShippingTypeId() {
        return shippingTypeId;
    }

    /**
     * Set Shipping Type ID
     *
     * @param shippingTypeId String
     */
    public void setShippingTypeId(String shippingTypeId) {
        this.shippingTypeId = shippingTypeId;
    }

    /**
     * Returns Sales tax code ID
     *
     * @return type String
     */
    public String getSalesTaxCodeId() {
        return salesTaxCodeId;
    }

    /**
     * Set sales tax code ID
     *
     * @param salesTaxCodeId String
     */
    public void setSalesTaxCodeId(String salesTaxCodeId) {
        this.salesTaxCodeId = salesTaxCodeId;
    }

    /**
     * Returns if the customer is on hold
     *
     * @return type String
     */
    public String getOnHold() {
        return onHold;
    }

    /**
     * set if the customer is on hold
     *
     * @param onHold String
     */
    public void setOnHold(String onHold) {
        this.onHold = onHold;
    }

    /**
     * A flag stored as text like the others; no accepted values are enforced.
     */
    public String getIsMarketing() {
        return isMarketing;
    }

    public void setIsMarketing(String isMarketing) {
        this.isMarketing = isMarketing;
    }

    /**
     * Returns Customer's Phone Number
     *
     * @return type String
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Set Customer's phone number
     *
     * @param phoneNumber String
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returns Customer's Alternate Phone Number
     *
     * @return type String
     */
    public String getAlternatePhoneNumber() {
        return alternatePhoneNumber;
    }

    /**
     * Set Customer's alternate phone number
     *
     * @param alternatePhoneNumber String
     */
    public void setAlternatePhoneNumber(String alternatePhoneNumber) {
        this.alternatePhoneNumber = alternatePhoneNumber;
    }

    /**
     * Return Customer's mobile phone number
     *
     * @return type String
     */
    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * set Customer's Mobile phone number
     *
     * @param mobilePhone String
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Return Customer's FAX number
     *
     * @return type String
     */
    public String getFaxNumber() {
        return faxNumber;
    }

    /**
     * Set customer's FAX number
     *
     * @param faxNumber String
     */
    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    /**
     * return Primary contact id
     *
     * @return type String
     */
    public String getPrimaryContactId() {
        return primaryContactId;
    }

    /**
     * set primary contact id
     *
     * @param primaryContactId String
     */
    public void setPrimaryContactId(String primaryContactId) {
        this.primaryContactId = primaryContactId;
    }

    /**
     * return price list ID
     *
     * @return type String
     */
    public String getPriceListId() {
        return priceListId;
    }

    /**
     * Set price list Ide
     *
     * @param priceListId String
     */
    public void setPriceListId(String priceListId) {
        this.priceListId = priceListId;
    }

    /**
     * return default percentage
     *
     * @return type String
     */
    public String getCustomerDiscount() {
        return customerDiscount;
    }

    /**
     * Set default discount percentage
     *
     * @param customerDiscount String
     */
    public void setCustomerDiscount(String customerDiscount) {
        this.customerDiscount = customerDiscount;
    }

    /**
     * return if the customer can do transactions in different currencies.
     *
     * @return type String
     */
    public String getIsMultiCurrency() {
        return isMultiCurrency;
    }

    /**
     * Set if the customer can do transactions in different currencies.
     *
     * @param isMultiCurrency String
     */
    public void setIsMultiCurrency(String isMultiCurrency) {
        this.isMultiCurrency = isMultiCurrency;
    }

    /**
     * Returns Customer's Gender
     *
     * @return type String
     */
    public String getGender() {
        return gender;
    }

    /**
     * Set Customer's gender
     *
     * @param gender String
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Return Customer's DOB
     *
     * @return type String
     */
    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Set Customer's DOB
     *
     * @param birthDate String
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Returns Customer anniversary date.
     *
     * @return type String
     */
    public String getAnniversaryDate() {
        return anniversaryDate;
    }

    /**
     * Set Anniversary date
     *
     * @param anniversaryDate String
     */
    public void setAnniversaryDate(String anniversaryDate) {
        this.anniversaryDate = anniversaryDate;
    }

    /**
     * Returns customer address
     *
     * @return type CustomerAddressIQ
     */
    public CustomerAddressIQ getCustomerAddress() {
        return customerAddress;
    }

    /**
     * set customer address
     *
     * @param customerAddress CustomerAddressIQ
     */


    public void setCustomerAddress(CustomerAddressIQ customerAddress) {
        this.customerAddress = customerAddress;
    }

    /**
     * The shipping and billing lists are independent of the single customerAddress. Setting any
     * one of the three never fills the others.
     */
    public ArrayList<CustomerAddressIQ> getCustomerShippingAddressesList() {
        return customerShippingAddressesList;
    }

    public void setCustomerShippingAddressesList(ArrayList<CustomerAddressIQ> customerShippingAddressesList) {
        this.customerShippingAddressesList = customerShippingAddressesList;
    }

    public ArrayList<CustomerAddressIQ> getCustomerBillingAddressesList() {
        return customerBillingAddressesList;
    }

    public void setCustomerBillingAddressesList(ArrayList<CustomerAddressIQ> customerBillingAddressesList) {
        this.customerBillingAddressesList = customerBillingAddressesList;
    }

    /**
     * Returns if the Customer can order inventory Item
     *
     * @return type String
     */
    public String getCanOrderItems() {
        return canOrderItems;
    }

    /**
     * set is the customer can order inventory item
     *
     * @param canOrderItems String
     */
    public void setCanOrderItems(String canOrderItems) {
        this.canOrderItems = canOrderItems;
    }

    /**
     * Returns Customer's Credit Limit
     *
     * @return type String
     */
    public String getCreditLimit() {
        return creditLimit;
    }

    /**
     * Set Customer's credit limit
     *
     * @param creditLimit String
     */
    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * Returns Customer Balance
     *
     * @return type String
     */
    public String getBalance() {
        return balance;
    }

    /**
     * Set Customer's Balance
     *
     * @param balance String
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Return Tax Company Type
     *
     * @return type String
     */
    public String getTaxCompanyType() {
        return taxCompanyType;
    }

    public void setTaxCompanyType(String taxCompanyType) {
        this.taxCompanyType = taxCompanyType;
    }

    /**
     * return customer's contact list
     *
     * @return type ArrayList<CusCustomerContact></>
     */
    public ArrayList<CusCustomerContact> getCustomerContactList() {
        return customerContactList;
    }

    /**
     * set CustomerContactList
     *
     * @param customerContactList ArrayList<CusCustomerContact></>
     */
    public void setCustomerContactList(ArrayList<CusCustomerContact> customerContactList) {
        this.customerContactList = customerContactList;
    }


    /**
     * These fields are declared after the accessors that use them. Java allows this, and since
     * none has an initializer, moving them does not change behaviour.
     */
    private String electronicId;
    private String shippingTypeId;
    private String mobilePhone;

    private String phoneNumber;

    private String faxNumber;

    private String primaryContactId;

    private String customerDiscount;

    private String alternatePhoneNumber;

    private String birthDate;

    private String anniversaryDate;

    /**
     * Null until setCustomerAddress is called. There is no fallback to the shipping or billing
     * lists.
     */
    private CustomerAddressIQ customerAddress;

    private ArrayList<CustomerAddressIQ> customerShippingAddressesList;

    private ArrayList<CustomerAddressIQ> customerBillingAddressesList;

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getCustomerGroupKey() {
        return customerGroupKey;
    }

    public void setCustomerGroupKey(String customerGroupKey) {
        this.customerGroupKey = customerGroupKey;
    }

    public String getShippingTypeKey() {
        return shippingTypeKey;
    }

    public void setShippingTypeKey(String shippingTypeKey) {
        this.shippingTypeKey = shippingTypeKey;
    }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        this.salesTaxCodeKey = salesTaxCodeKey;
    }

    public String getPrimaryContactKey() {
        return primaryContactKey;
    }

    public void setPrimaryContactKey(String primaryContactKey) {
        this.primaryContactKey = primaryContactKey;
    }

    public String getPriceListKey() {
        return priceListKey;
    }

    public void setPriceListKey(String priceListKey) {
        this.priceListKey = priceListKey;
    }

    public String getReferredByKey() {
        return referredByKey;
    }

    public void setReferredByKey(String referredByKey) {
        this.referredByKey = referredByKey;
    }

    public String getLoyaltyProgramKey() {
        return loyaltyProgramKey;
    }

    public void setLoyaltyProgramKey(String loyaltyProgramKey) {
        this.loyaltyProgramKey = loyaltyProgramKey;
    }

    public String getCustomerDiscountGroupKey() {
        return customerDiscountGroupKey;
    }

    public void setCustomerDiscountGroupKey(String customerDiscountGroupKey) {
        this.customerDiscountGroupKey = customerDiscountGroupKey;
    }

    /**
     * Counterpart of the Key fields near the top of the class. It is set only through
     * setShippingTypeKey and is never derived from shippingTypeId.
     */
    private String shippingTypeKey;

}
