/*
 * Holds one store's settings as a plain mutable record inside the sync package, with one private
 * field and a getter/setter pair per value and no other logic. Data enters only through the
 * setters and leaves only through the getters, each a single assignment or return with no
 * validation, conversion or lookup. Many references appear twice, as a Key-suffixed and an
 * Id-suffixed string (for example WarehouseKey and WarehouseId), and the class keeps no link
 * between the two. No accessor depends on another, so setters may be called in any order and any
 * field may be left unset.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private, so only classes in serverToDeviceSync can create or read a Store. With no
 * constructor declared, Java supplies the no-argument one, so a fresh instance has every String,
 * Date and list field null, every long and int zero and GenerateIntegrationEvent false until a
 * setter runs.
 */
class Store
{

    /**
     * Id is declared here, apart from the other fields near the end, but it is still a plain
     * String with no default and no check that it matches Key.
     */
    private String Id;

    /**
     * BusinessDateInString is kept apart from the BusinessDate Date field: setting one leaves the
     * other unchanged, so a caller that reads both must set both itself.
     */
    public String getBusinessDateInString() {
        return BusinessDateInString;
    }

    public void setBusinessDateInString(String businessDateInString) {
        BusinessDateInString = businessDateInString;
    }

    private String BusinessDateInString;

    /**
     * Every Key-suffixed getter in this class returns exactly the string last passed to its
     * setter, with no lookup against any other object, so an unset key reads as null.
     */
    public String getRetailProfileKey() {
        return RetailProfileKey;
    }

    public void setRetailProfileKey(String retailProfileKey) {
        RetailProfileKey = retailProfileKey;
    }

    public String getCashCustomerKey() {
        return CashCustomerKey;
    }

    public void setCashCustomerKey(String cashCustomerKey) {
        CashCustomerKey = cashCustomerKey;
    }

    public String getSalesTaxCodeKey() {
        return SalesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        SalesTaxCodeKey = salesTaxCodeKey;
    }

    public String getPurchaseTaxCodeKey() {
        return PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        PurchaseTaxCodeKey = purchaseTaxCodeKey;
    }

    /**
     * WarehouseKey and WarehouseId are two independent fields; changing one through its setter
     * does not touch the other, so they can disagree if only one is updated.
     */
    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public String getRetailPriceListKey() {
        return RetailPriceListKey;
    }

    public void setRetailPriceListKey(String retailPriceListKey) {
        RetailPriceListKey = retailPriceListKey;
    }

    public String getLayawayPlanKey() {
        return LayawayPlanKey;
    }

    public void setLayawayPlanKey(String layawayPlanKey) {
        LayawayPlanKey = layawayPlanKey;
    }

    public String getFulfillmentPlanKey() {
        return FulfillmentPlanKey;
    }

    public void setFulfillmentPlanKey(String fulfillmentPlanKey) {
        FulfillmentPlanKey = fulfillmentPlanKey;
    }

    public String getLayawayFulfillmentPlanKey() {
        return LayawayFulfillmentPlanKey;
    }

    public void setLayawayFulfillmentPlanKey(String layawayFulfillmentPlanKey) {
        LayawayFulfillmentPlanKey = layawayFulfillmentPlanKey;
    }

    public String getAddressKey() {
        return AddressKey;
    }

    public void setAddressKey(String addressKey) {
        AddressKey = addressKey;
    }

    public String getHardwareProfileKey() {
        return HardwareProfileKey;
    }

    public void setHardwareProfileKey(String hardwareProfileKey) {
        HardwareProfileKey = hardwareProfileKey;
    }

    /**
     * StateKey pairs by name with StateId, and CountryKey with the field spelled CounrtyId;
     * neither pair is kept in step here.
     */
    public String getStateKey() {
        return StateKey;
    }

    public void setStateKey(String stateKey) {
        StateKey = stateKey;
    }

    public String getCountryKey() {
        return CountryKey;
    }

    public void setCountryKey(String countryKey) {
        CountryKey = countryKey;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    public String getCustomerPriceGroupKey() {
        return CustomerPriceGroupKey;
    }

    public void setCustomerPriceGroupKey(String customerPriceGroupKey) {
        CustomerPriceGroupKey = customerPriceGroupKey;
    }

    public String getPricingStoreGroupKey() {
        return PricingStoreGroupKey;
    }

    public void setPricingStoreGroupKey(String pricingStoreGroupKey) {
        PricingStoreGroupKey = pricingStoreGroupKey;
    }

    public String getSalesPersonKey() {
        return SalesPersonKey;
    }

    public void setSalesPersonKey(String salesPersonKey) {
        SalesPersonKey = salesPersonKey;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Uses the get prefix rather than is for a boolean; code that looks for an
     * isGenerateIntegrationEvent method will not find one. Reads false on a new instance.
     */
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    /**
     * Returns the stored list object itself, not a copy, so adding or removing elements through
     * the result changes this Store's list; returns null if the setter was never called.
     */
    public ArrayList<UserFieldsList124> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Assigning the parameter keeps the caller's list reference, so later changes the caller makes
     * to that list show through getUserFieldsList. The element type UserFieldsList124 is specific
     * to this class, and Java generics do not allow passing a list of another UserFieldsList type
     * here.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList124> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getRetailProfileId() {
        return RetailProfileId;
    }

    public void setRetailProfileId(String retailProfileId) {
        RetailProfileId = retailProfileId;
    }

    public String getCashCustomerId() {
        return CashCustomerId;
    }

    public void setCashCustomerId(String cashCustomerId) {
        CashCustomerId = cashCustomerId;
    }

    public String getPurchaseTaxCodeId() {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        PurchaseTaxCodeId = purchaseTaxCodeId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        SalesTaxCodeId = salesTaxCodeId;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getFulfillmentPlanId() {
        return FulfillmentPlanId;
    }

    public void setFulfillmentPlanId(String fulfillmentPlanId) {
        FulfillmentPlanId = fulfillmentPlanId;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getAddress3() {
        return Address3;
    }

    public void setAddress3(String address3) {
        Address3 = address3;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * CustomerLength is a long that starts at zero; any value, including a negative one, is
     * accepted unchanged.
     */
    public long getCustomerLength() {
        return CustomerLength;
    }

    public void setCustomerLength(long customerLength) {
        CustomerLength = customerLength;
    }

    /**
     * CustomerPrefix sits beside CustomerLength and CustomerStartNumber, and the Vendor and
     * Product fields follow the same three-part pattern, but nothing in this class combines them
     * into a number or checks that the prefix fits the length.
     */
    public String getCustomerPrefix() {
        return CustomerPrefix;
    }

    public void setCustomerPrefix(String customerPrefix) {
        CustomerPrefix = customerPrefix;
    }

    public long getCustomerStartNumber() {
        return CustomerStartNumber;
    }

    public void setCustomerStartNumber(long customerStartNumber) {
        CustomerStartNumber = customerStartNumber;
    }

    public long getVendorLength() {
        return VendorLength;
    }

    public void setVendorLength(long vendorLength) {
        VendorLength = vendorLength;
    }

    public String getVendorPrefix() {
        return VendorPrefix;
    }

    public void setVendorPrefix(String vendorPrefix) {
        VendorPrefix = vendorPrefix;
    }

    public long getVendorStartNumber() {
        return VendorStartNumber;
    }

    public void setVendorStartNumber(long vendorStartNumber) {
        VendorStartNumber = vendorStartNumber;
    }

    public long getProductLength() {
        return ProductLength;
    }

    public void setProductLength(long productLength) {
        ProductLength = productLength;
    }

    public String getProductPrefix() {
        return ProductPrefix;
    }

    public void setProductPrefix(String productPrefix) {
        ProductPrefix = productPrefix;
    }

    public long getProductStartNumber() {
        return ProductStartNumber;
    }

    public void setProductStartNumber(long productStartNumber) {
        ProductStartNumber = productStartNumber;
    }

    public String getLayawayPlanId() {
        return LayawayPlanId;
    }

    public void setLayawayPlanId(String layawayPlanId) {
        LayawayPlanId = layawayPlanId;
    }

    public String getSalesPersonId() {
        return SalesPersonId;
    }

    public void setSalesPersonId(String salesPersonId) {
        SalesPersonId = salesPersonId;
    }

    public String getPricingStoreGroupId() {
        return PricingStoreGroupId;
    }

    public void setPricingStoreGroupId(String pricingStoreGroupId) {
        PricingStoreGroupId = pricingStoreGroupId;
    }

    /**
     * The price list appears as PriceListId here and as RetailPriceListKey above; the two names
     * differ and this class never relates them.
     */
    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String priceListId) {
        PriceListId = priceListId;
    }

    public String getDefaultNumberSeriesId() {
        return DefaultNumberSeriesId;
    }

    public void setDefaultNumberSeriesId(String defaultNumberSeriesId) {
        DefaultNumberSeriesId = defaultNumberSeriesId;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    /**
     * StoreType is a raw int with no range check; a Store that never had it set reads 0.
     */
    public int getStoreType() {
        return StoreType;
    }

    public void setStoreType(int storeType) {
        StoreType = storeType;
    }

    /**
     * Returns the stored Date object itself; since java.util.Date is mutable, calling a setter
     * such as setTime on the result changes this Store's business date too.
     */
    public Date getBusinessDate() {
        return BusinessDate;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes the caller makes to
     * that Date are seen through getBusinessDate.
     */
    public void setBusinessDate(Date businessDate) {
        BusinessDate = businessDate;
    }

    public String getTaxationStoreGroupKey() {
        return TaxationStoreGroupKey;
    }

    public void setTaxationStoreGroupKey(String taxationStoreGroupKey) {
        TaxationStoreGroupKey = taxationStoreGroupKey;
    }

    public String getLayawayFulfillmentPlanId() {
        return LayawayFulfillmentPlanId;
    }

    public void setLayawayFulfillmentPlanId(String layawayFulfillmentPlanId) {
        LayawayFulfillmentPlanId = layawayFulfillmentPlanId;
    }

    public String getBaseCurrencyKey() {
        return BaseCurrencyKey;
    }

    public void setBaseCurrencyKey(String baseCurrencyKey) {
        BaseCurrencyKey = baseCurrencyKey;
    }

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    /**
     * The accessor and its field are spelled CounrtyId, so callers and any code that maps names
     * onto these fields must use that exact spelling; it is unrelated to getCountryKey.
     */
    public String getCounrtyId() {
        return CounrtyId;
    }

    public void setCounrtyId(String counrtyId) {
        CounrtyId = counrtyId;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }

    public String getCustomerPriceGroupId() {
        return CustomerPriceGroupId;
    }

    public void setCustomerPriceGroupId(String customerPriceGroupId) {
        CustomerPriceGroupId = customerPriceGroupId;
    }

    /**
     * Key is one of two identifying strings, alongside Id; the class enforces no rule between them
     * and both may be null.
     */
    private String Key;

    private String Description;
    private String RetailProfileId;
    private String CashCustomerId;
    private String PurchaseTaxCodeId;
    private String SalesTaxCodeId;
    private String WarehouseId;
    private String Email;
    private String BankAccount;
    private String Bank;
    private String FulfillmentPlanId;
    private String PhoneNumber;
    /**
     * Several fields are declared on one line; each is still a separate private String defaulting
     * to null.
     */
    private String Address1,Address2,Address3;
    private String City,ZipCode,StateId,CounrtyId;



    private String RetailProfileKey;
    private String CashCustomerKey;
    private String SalesTaxCodeKey;
    private String PurchaseTaxCodeKey;
    private String WarehouseKey;
    private String RetailPriceListKey;
    private String LayawayPlanKey;
    private String FulfillmentPlanKey;
    private String LayawayFulfillmentPlanKey;
    private String AddressKey;
    private String HardwareProfileKey;
    private String StateKey;
    private String CountryKey;
    private String SubsidiaryKey;
    private String CustomerPriceGroupKey;
    private String PricingStoreGroupKey;
    private String SalesPersonKey;

    private String Message,EnterpriseName;
    private boolean GenerateIntegrationEvent;
    private ArrayList<UserFieldsList124> UserFieldsList;

    /**
     * These six longs start at zero on a new Store, so a start number or length that was never set
     * reads 0, not null.
     */
    private long CustomerLength,VendorLength,ProductLength,
            CustomerStartNumber,ProductStartNumber,VendorStartNumber;
    private String CustomerPrefix,VendorPrefix,ProductPrefix;

    private String LayawayPlanId,SalesPersonId,PricingStoreGroupId,PriceListId,DefaultNumberSeriesId;
    private String SiteId;
    /**
     * BusinessDate holds a mutable java.util.Date by reference; see the note on getBusinessDate.
     */
    private Date BusinessDate;
    private int StoreType;

    private String TaxationStoreGroupKey;

    private String LayawayFulfillmentPlanId;
    private String BaseCurrencyKey;
    /**
     * CustomerPriceGroupId and SubsidiaryId are declared last but are plain Strings like the rest,
     * paired by name with CustomerPriceGroupKey and SubsidiaryKey.
     */
    private String CustomerPriceGroupId,SubsidiaryId;

}
