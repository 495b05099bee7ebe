/*
 * Holds enterprise-wide settings as a plain mutable object: each private field has a getter
 * returning it and a setter overwriting it, and no method reads another field or applies a rule.
 * Related values such as Id and Key pairs, feature flags and their endpoints, or interval counts
 * and their types are stored side by side but never checked against each other. There are no
 * static fields and no call order is required. Unset strings and lists read null, numbers 0 and
 * booleans false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private with only the implicit no-argument constructor, so instances start empty and are
 * filled field by field through the setters.
 */
class Enterprise {

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     * A primitive boolean, so an unset value and an explicit false read the same.
     */
    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        this.GenerateIntegrationEvent = generateIntegrationEvent;
    }

    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.EnterpriseName = enterpriseName;
    }

    /**
     * The list is stored and returned by reference; changes made through the getter's result alter
     * this object, and it is null until set.
     */
    private ArrayList<UserFieldsList28> UserFieldsList;

    public ArrayList<UserFieldsList28> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList28> userFieldsList) {
        this.UserFieldsList = userFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    /**
     * Only a key is held for the address; this class has no matching AddressId field.
     */
    private String AddressKey;

    public String getAddressKey() {
        return AddressKey;
    }

    public void setAddressKey(String addressKey) {
        this.AddressKey = addressKey;
    }

    /**
     * This and the boolean option flags that follow each default to false, so a freshly built
     * Enterprise reports every such option as off until its setter is called with true.
     */
    private boolean AllowGiftCertificateSaleRedemption;

    public boolean getAllowGiftCertificateSaleRedemption() {
        return AllowGiftCertificateSaleRedemption;
    }

    public void setAllowGiftCertificateSaleRedemption(boolean allowGiftCertificateSaleRedemption) {
        this.AllowGiftCertificateSaleRedemption = allowGiftCertificateSaleRedemption;
    }

    private boolean AllowMultipleSalesPersonOnItem;

    public boolean getAllowMultipleSalesPersonOnItem() {
        return AllowMultipleSalesPersonOnItem;
    }

    public void setAllowMultipleSalesPersonOnItem(boolean allowMultipleSalesPersonOnItem) {
        this.AllowMultipleSalesPersonOnItem = allowMultipleSalesPersonOnItem;
    }

    private boolean AllowMultipleTransactionMode;

    public boolean getAllowMultipleTransactionMode() {
        return AllowMultipleTransactionMode;
    }

    public void setAllowMultipleTransactionMode(boolean allowMultipleTransactionMode) {
        this.AllowMultipleTransactionMode = allowMultipleTransactionMode;
    }

    private boolean AllowNegativeInventory;

    public boolean getAllowNegativeInventory() {
        return AllowNegativeInventory;
    }

    public void setAllowNegativeInventory(boolean allowNegativeInventory) {
        this.AllowNegativeInventory = allowNegativeInventory;
    }

    private boolean AllowOverReceivingInGRPO;

    public boolean getAllowOverReceivingInGRPO() {
        return AllowOverReceivingInGRPO;
    }

    public void setAllowOverReceivingInGRPO(boolean allowOverReceivingInGRPO) {
        this.AllowOverReceivingInGRPO = allowOverReceivingInGRPO;
    }

    private boolean AllowOverReceivingInStockTransfer;

    public boolean getAllowOverReceivingInStockTransfer() {
        return AllowOverReceivingInStockTransfer;
    }

    public void setAllowOverReceivingInStockTransfer(boolean allowOverReceivingInStockTransfer) {
        this.AllowOverReceivingInStockTransfer = allowOverReceivingInStockTransfer;
    }

    private boolean AllowPartialReceivingOfInventory;

    public boolean getAllowPartialReceivingOfInventory() {
        return AllowPartialReceivingOfInventory;
    }

    public void setAllowPartialReceivingOfInventory(boolean allowPartialReceivingOfInventory) {
        this.AllowPartialReceivingOfInventory = allowPartialReceivingOfInventory;
    }

    private boolean ApplyLayawayOnSale;

    public boolean getApplyLayawayOnSale() {
        return ApplyLayawayOnSale;
    }

    public void setApplyLayawayOnSale(boolean applyLayawayOnSale) {
        this.ApplyLayawayOnSale = applyLayawayOnSale;
    }

    private boolean AssignCustomersToAllSubsidiary;

    public boolean getAssignCustomersToAllSubsidiary() {
        return AssignCustomersToAllSubsidiary;
    }

    public void setAssignCustomersToAllSubsidiary(boolean assignCustomersToAllSubsidiary) {
        this.AssignCustomersToAllSubsidiary = assignCustomersToAllSubsidiary;
    }

    private boolean CanDeliverFromGeneralWarehouse;

    public boolean getCanDeliverFromGeneralWarehouse() {
        return CanDeliverFromGeneralWarehouse;
    }

    public void setCanDeliverFromGeneralWarehouse(boolean canDeliverFromGeneralWarehouse) {
        this.CanDeliverFromGeneralWarehouse = canDeliverFromGeneralWarehouse;
    }

    private boolean CheckCustomerCreditLimit;

    public boolean getCheckCustomerCreditLimit() {
        return CheckCustomerCreditLimit;
    }

    public void setCheckCustomerCreditLimit(boolean checkCustomerCreditLimit) {
        this.CheckCustomerCreditLimit = checkCustomerCreditLimit;
    }

    /**
     * The club user id, password and endpoint are three independent strings; none is checked
     * against IsClubEnabled, so they can be filled while that flag is false and the reverse.
     */
    private String ClubPassword;

    public String getClubPassword() {
        return ClubPassword;
    }

    public void setClubPassword(String clubPassword) {
        this.ClubPassword = clubPassword;
    }

    /**
     * Kept as an unparsed String; nothing here checks that it forms a valid address or URI.
     */
    private String ClubServiceEndPoint;

    public String getClubServiceEndPoint() {
        return ClubServiceEndPoint;
    }

    public void setClubServiceEndPoint(String clubServiceEndPoint) {
        this.ClubServiceEndPoint = clubServiceEndPoint;
    }

    private String ClubUserId;

    public String getClubUserId() {
        return ClubUserId;
    }

    public void setClubUserId(String clubUserId) {
        this.ClubUserId = clubUserId;
    }

    private boolean CollectSaleOrderAdvance;

    public boolean getCollectSaleOrderAdvance() {
        return CollectSaleOrderAdvance;
    }

    public void setCollectSaleOrderAdvance(boolean collectSaleOrderAdvance) {
        this.CollectSaleOrderAdvance = collectSaleOrderAdvance;
    }

    private String CompanyName;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    /**
     * An int code stored as given with no range check; unset reads 0, the same as an explicit 0.
     */
    private int ERPSystemType;

    public int getERPSystemType() {
        return ERPSystemType;
    }

    public void setERPSystemType(int eRPSystemType) {
        this.ERPSystemType = eRPSystemType;
    }

    private boolean EnableLocation;

    public boolean getEnableLocation() {
        return EnableLocation;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.EnableLocation = enableLocation;
    }

    private String FederalTaxId;

    public String getFederalTaxId() {
        return FederalTaxId;
    }

    public void setFederalTaxId(String federalTaxId) {
        this.FederalTaxId = federalTaxId;
    }

    private boolean IgnoreDiscountItemsForSaleDiscount;

    public boolean getIgnoreDiscountItemsForSaleDiscount() {
        return IgnoreDiscountItemsForSaleDiscount;
    }

    public void setIgnoreDiscountItemsForSaleDiscount(boolean ignoreDiscountItemsForSaleDiscount) {
        this.IgnoreDiscountItemsForSaleDiscount = ignoreDiscountItemsForSaleDiscount;
    }

    private boolean IsClubEnabled;

    public boolean getIsClubEnabled() {
        return IsClubEnabled;
    }

    public void setIsClubEnabled(boolean isClubEnabled) {
        this.IsClubEnabled = isClubEnabled;
    }

    private boolean IsLoyaltyEnabled;

    public boolean getIsLoyaltyEnabled() {
        return IsLoyaltyEnabled;
    }

    public void setIsLoyaltyEnabled(boolean isLoyaltyEnabled) {
        this.IsLoyaltyEnabled = isLoyaltyEnabled;
    }

    private boolean IsMultipleSubsidiaryEnabled;

    public boolean getIsMultipleSubsidiaryEnabled() {
        return IsMultipleSubsidiaryEnabled;
    }

    public void setIsMultipleSubsidiaryEnabled(boolean isMultipleSubsidiaryEnabled) {
        this.IsMultipleSubsidiaryEnabled = isMultipleSubsidiaryEnabled;
    }

    private boolean IsPassbookIntegrated;

    public boolean getIsPassbookIntegrated() {
        return IsPassbookIntegrated;
    }

    public void setIsPassbookIntegrated(boolean isPassbookIntegrated) {
        this.IsPassbookIntegrated = isPassbookIntegrated;
    }

    private boolean IsTrxServerIntegrated;

    public boolean getIsTrxServerIntegrated() {
        return IsTrxServerIntegrated;
    }

    public void setIsTrxServerIntegrated(boolean isTrxServerIntegrated) {
        this.IsTrxServerIntegrated = isTrxServerIntegrated;
    }

    /**
     * Stored as a raw int; no method in this class interprets or limits its value.
     */
    private int LocalizationType;

    public int getLocalizationType() {
        return LocalizationType;
    }

    public void setLocalizationType(int localizationType) {
        this.LocalizationType = localizationType;
    }

    /**
     * Independent of IsLoyaltyEnabled: either can be set without the other, and the endpoint
     * string is not parsed or checked.
     */
    private String LoyaltyServiceEndPoint;

    public String getLoyaltyServiceEndPoint() {
        return LoyaltyServiceEndPoint;
    }

    public void setLoyaltyServiceEndPoint(String loyaltyServiceEndPoint) {
        this.LoyaltyServiceEndPoint = loyaltyServiceEndPoint;
    }

    private boolean OpenSalesAttributeAutomatically;

    public boolean getOpenSalesAttributeAutomatically() {
        return OpenSalesAttributeAutomatically;
    }

    public void setOpenSalesAttributeAutomatically(boolean openSalesAttributeAutomatically) {
        this.OpenSalesAttributeAutomatically = openSalesAttributeAutomatically;
    }

    private boolean ParticipateInUserExperience;

    public boolean getParticipateInUserExperience() {
        return ParticipateInUserExperience;
    }

    public void setParticipateInUserExperience(boolean participateInUserExperience) {
        this.ParticipateInUserExperience = participateInUserExperience;
    }

    /**
     * No method in this class reads this value for any computation, so setting it changes only
     * what getPricingResolution returns.
     */
    private int PricingResolution;

    public int getPricingResolution() {
        return PricingResolution;
    }

    public void setPricingResolution(int pricingResolution) {
        this.PricingResolution = pricingResolution;
    }

    /**
     * PurchaseTaxCodeId and PurchaseTaxCodeKey are set by separate setters; assigning one leaves
     * the other as it was, so they can refer to different things or one can stay null.
     */
    private String PurchaseTaxCodeId;

    public String getPurchaseTaxCodeId() {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        this.PurchaseTaxCodeId = purchaseTaxCodeId;
    }

    private String PurchaseTaxCodeKey;

    public String getPurchaseTaxCodeKey() {
        return PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        this.PurchaseTaxCodeKey = purchaseTaxCodeKey;
    }

    /**
     * The same separate Id and Key pattern as the tax codes: neither setter touches its partner
     * field.
     */
    private String RetailProfileId;

    public String getRetailProfileId() {
        return RetailProfileId;
    }

    public void setRetailProfileId(String retailProfileId) {
        this.RetailProfileId = retailProfileId;
    }

    private String RetailProfileKey;

    public String getRetailProfileKey() {
        return RetailProfileKey;
    }

    public void setRetailProfileKey(String retailProfileKey) {
        this.RetailProfileKey = retailProfileKey;
    }

    private boolean ShowProductListByVendor;

    public boolean getShowProductListByVendor() {
        return ShowProductListByVendor;
    }

    public void setShowProductListByVendor(boolean showProductListByVendor) {
        this.ShowProductListByVendor = showProductListByVendor;
    }

    /**
     * A long count kept apart from RollupIntervalType; the class attaches no unit and does no
     * conversion, so a value of 30 stays 30 whatever the type field holds.
     */
    private long RollupInterval;

    public long getRollupInterval() {
        return RollupInterval;
    }

    public void setRollupInterval(long rollupInterval) {
        this.RollupInterval = rollupInterval;
    }

    /**
     * An int stored unchecked; unset reads 0, and it is never combined with RollupInterval here.
     */
    private int RollupIntervalType;

    public int getRollupIntervalType() {
        return RollupIntervalType;
    }

    public void setRollupIntervalType(int rollupIntervalType) {
        this.RollupIntervalType = rollupIntervalType;
    }

    private boolean RollupOnlyCashCustomerInvoices;

    public boolean getRollupOnlyCashCustomerInvoices() {
        return RollupOnlyCashCustomerInvoices;
    }

    public void setRollupOnlyCashCustomerInvoices(boolean rollupOnlyCashCustomerInvoices) {
        this.RollupOnlyCashCustomerInvoices = rollupOnlyCashCustomerInvoices;
    }

    /**
     * RoundAmountInInvoice and RoundingType are stored independently, so RoundingType keeps its
     * value even while RoundAmountInInvoice is false.
     */
    private boolean RoundAmountInInvoice;

    public boolean getRoundAmountInInvoice() {
        return RoundAmountInInvoice;
    }

    public void setRoundAmountInInvoice(boolean roundAmountInInvoice) {
        this.RoundAmountInInvoice = roundAmountInInvoice;
    }

    private int RoundingType;

    public int getRoundingType() {
        return RoundingType;
    }

    public void setRoundingType(int roundingType) {
        this.RoundingType = roundingType;
    }

    private boolean SaleDiscountAfterTax;

    public boolean getSaleDiscountAfterTax() {
        return SaleDiscountAfterTax;
    }

    public void setSaleDiscountAfterTax(boolean saleDiscountAfterTax) {
        this.SaleDiscountAfterTax = saleDiscountAfterTax;
    }

    /**
     * Sell tax code Id and Key follow the same pattern as the purchase pair: two fields, two
     * setters, no link between them.
     */
    private String SellTaxCodeId;

    public String getSellTaxCodeId() {
        return SellTaxCodeId;
    }

    public void setSellTaxCodeId(String sellTaxCodeId) {
        this.SellTaxCodeId = sellTaxCodeId;
    }

    private String SellTaxCodeKey;

    public String getSellTaxCodeKey() {
        return SellTaxCodeKey;
    }

    public void setSellTaxCodeKey(String sellTaxCodeKey) {
        this.SellTaxCodeKey = sellTaxCodeKey;
    }

    private boolean UseCashCustomerForConsolidation;

    public boolean getUseCashCustomerForConsolidation() {
        return UseCashCustomerForConsolidation;
    }

    public void setUseCashCustomerForConsolidation(boolean useCashCustomerForConsolidation) {
        this.UseCashCustomerForConsolidation = useCashCustomerForConsolidation;
    }

    private boolean UseInterstoreTransaction;

    public boolean getUseInterstoreTransaction() {
        return UseInterstoreTransaction;
    }

    public void setUseInterstoreTransaction(boolean useInterstoreTransaction) {
        this.UseInterstoreTransaction = useInterstoreTransaction;
    }

    private boolean UseSerialBasedPricing;

    public boolean getUseSerialBasedPricing() {
        return UseSerialBasedPricing;
    }

    public void setUseSerialBasedPricing(boolean useSerialBasedPricing) {
        this.UseSerialBasedPricing = useSerialBasedPricing;
    }

    /**
     * Setting this flag never changes UseTransactionConsolidationOriginal, and the reverse also
     * holds.
     */
    private boolean UseTransactionConsolidation;

    public boolean getUseTransactionConsolidation() {
        return UseTransactionConsolidation;
    }

    public void setUseTransactionConsolidation(boolean useTransactionConsolidation) {
        this.UseTransactionConsolidation = useTransactionConsolidation;
    }

    /**
     * A separate field, not a saved copy: no setter copies UseTransactionConsolidation into it, so
     * the two can hold true and false at the same time.
     */
    private boolean UseTransactionConsolidationOriginal;

    public boolean getUseTransactionConsolidationOriginal() {
        return UseTransactionConsolidationOriginal;
    }

    public void setUseTransactionConsolidationOriginal(boolean useTransactionConsolidationOriginal) {
        this.UseTransactionConsolidationOriginal = useTransactionConsolidationOriginal;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    /**
     * The parameter shadows the field, so this.Id is what stores the value; without the qualifier
     * the field would stay null.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * Read through isAllowBackDateAtEndOfDay rather than a get-prefixed getter like the other
     * booleans here, so code that matches accessors by name treats it differently.
     */
    private boolean AllowBackDateAtEndOfDay;

    public boolean isAllowBackDateAtEndOfDay() {
        return AllowBackDateAtEndOfDay;
    }

    public void setAllowBackDateAtEndOfDay(boolean allowBackDateAtEndOfDay) {
        this.AllowBackDateAtEndOfDay = allowBackDateAtEndOfDay;
    }
}
