/*
 * Holds loyalty-program setup values together with the store, warehouse, retail profile and POS
 * identifiers they go with, as a mutable bean that does nothing beyond plain get and set. Almost
 * every value is kept as a String, including flag-like and count-like ones such as
 * isStandAloneLoyalty or numberOfDaysNotExceedingExpirationDate, so whoever reads them must parse
 * and interpret them. Only registrationMethod and cardManagement are ints. No accessor validates,
 * converts or copies anything: a setter stores the reference it is given and the matching getter
 * returns that same reference. A field that was never set reads as null if it is a String and 0 if
 * it is an int.
 */
package com.allaza.ivendpos.beans;

public class LoyaltySetupIQ {

    /**
     * These Strings start as null, so a caller that reads one before its setter has run gets null
     * and must guard for it. For example, a flag should be tested as
     * "x".equals(getIsStandAloneLoyalty()) rather than by calling equals on the returned value.
     * StoreId is capitalized, unlike the other fields, but its accessors are getStoreId and
     * setStoreId.
     */
    private String key
            , warehouseId
            , StoreId
            , retailProfileId
            , posId
            , message

            , id
            , description
            , subsidiaryIds

            , isPostHTMLRecipt
            , customerPortalAPIUrl

            , isStandAloneLoyalty
            , awardPointsOnLoyaltyTender
            , companyName

            , customerSpecialDaysForward, enterpriseName, generateIntegrationEvent, emailSMSServiceInterval

            , customerSpecialDaysBackward, exchangeLoyaltyDataBetweenStore, isNegativeBalanceInAdjustmentJournal;

    /**
     * Both ints default to 0 when never set, so a 0 read back cannot be told apart from an
     * explicit setRegistrationMethod(0). This class gives no meaning to any particular number.
     */
    private int registrationMethod, cardManagement;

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


    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }


    /**
     * Returns the raw int code unchanged; any mapping of the number to a registration behavior
     * happens outside this bean.
     */
    public int getRegistrationMethod() {
        return registrationMethod;
    }

    public void setRegistrationMethod(int registrationMethod) {
        this.registrationMethod = registrationMethod;
    }

    public int getCardManagement() {
        return cardManagement;
    }

    public void setCardManagement(int cardManagement) {
        this.cardManagement = cardManagement;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getRetailProfileId() {
        return retailProfileId;
    }

    public void setRetailProfileId(String retailProfileId) {
        this.retailProfileId = retailProfileId;
    }

    /**
     * Under JavaBeans naming, the property derived from this getter is storeId, not the
     * capitalized field name StoreId.
     */
    public String getStoreId() {
        return StoreId;
    }

    /**
     * The parameter storeId differs from the field StoreId only in case, so the assignment reaches
     * the field. If the parameter were renamed StoreId, the this. prefix would become required to
     * avoid assigning the parameter to itself.
     */
    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Second group of String settings, also null until set. Values that read as day counts or
     * periods, such as automaticAfterXDays, gracePeriodAfterOverride and
     * numberOfDaysNotExceedingExpirationDate, are held as text. Numeric use needs Integer.parseInt
     * or similar, which throws NumberFormatException for null or non-numeric text such as "abc".
     */
    private String awardBonusPointsOnRegistration, awardBonusCurrencyUnitsOnRegistration, planDefinitionBasis, specialDaysForCustomerSetting,

    conflictResolutionOption, conflictResolutionMethod, membershipSlabDeescalationMethod, redemptionMethod,refundMethod, ageingExpiryOverrideAllowed, numberOfDaysNotExceedingExpirationDate, gracePeriodAfterOverride, minimumSlabValueCalculatedOn, isSMSSetupEnabled, enableEmailNotification, automaticAfterXDays, reportKey;

    /**
     * Returns whatever text was stored; the set of allowed redemption methods is not fixed or
     * checked here.
     */
    public String getRedemptionMethod() {
        return redemptionMethod;
    }

    public void setRedemptionMethod(String redemptionMethod) {
        this.redemptionMethod = redemptionMethod;
    }

    public String getRefundMethod() {
        return refundMethod;
    }

    public void setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
    }

    public String getAwardBonusPointsOnRegistration() {
        return awardBonusPointsOnRegistration;
    }

    public void setAwardBonusPointsOnRegistration(String awardBonusPointsOnRegistration) {
        this.awardBonusPointsOnRegistration = awardBonusPointsOnRegistration;
    }


    public String getAwardBonusCurrencyUnitsOnRegistration() {
        return awardBonusCurrencyUnitsOnRegistration;
    }

    public void setAwardBonusCurrencyUnitsOnRegistration(String awardBonusCurrencyUnitsOnRegistration) {
        this.awardBonusCurrencyUnitsOnRegistration = awardBonusCurrencyUnitsOnRegistration;
    }

    public String getPlanDefinitionBasis() {
        return planDefinitionBasis;
    }

    public void setPlanDefinitionBasis(String planDefinitionBasis) {
        this.planDefinitionBasis = planDefinitionBasis;
    }

    public String getSpecialDaysForCustomerSetting() {
        return specialDaysForCustomerSetting;
    }

    public void setSpecialDaysForCustomerSetting(String specialDaysForCustomerSetting) {
        this.specialDaysForCustomerSetting = specialDaysForCustomerSetting;
    }

    public String getConflictResolutionOption() {
        return conflictResolutionOption;
    }

    public void setConflictResolutionOption(String conflictResolutionOption) {
        this.conflictResolutionOption = conflictResolutionOption;
    }

    public String getConflictResolutionMethod() {
        return conflictResolutionMethod;
    }

    public void setConflictResolutionMethod(String conflictResolutionMethod) {
        this.conflictResolutionMethod = conflictResolutionMethod;
    }

    /**
     * No check ties this value to conflictResolutionOption or conflictResolutionMethod; each is
     * set and read independently.
     */
    public String getMembershipSlabDeescalationMethod() {
        return membershipSlabDeescalationMethod;
    }

    public void setMembershipSlabDeescalationMethod(String membershipSlabDeescalationMethod) {
        this.membershipSlabDeescalationMethod = membershipSlabDeescalationMethod;
    }




    public String getAgeingExpiryOverrideAllowed() {
        return ageingExpiryOverrideAllowed;
    }

    public void setAgeingExpiryOverrideAllowed(String ageingExpiryOverrideAllowed) {
        this.ageingExpiryOverrideAllowed = ageingExpiryOverrideAllowed;
    }

    /**
     * Returned as text. For a stored "30", Integer.parseInt gives 30, which callers must obtain
     * themselves before comparing against any date span.
     */
    public String getNumberOfDaysNotExceedingExpirationDate() {
        return numberOfDaysNotExceedingExpirationDate;
    }

    public void setNumberOfDaysNotExceedingExpirationDate(String numberOfDaysNotExceedingExpirationDate) {
        this.numberOfDaysNotExceedingExpirationDate = numberOfDaysNotExceedingExpirationDate;
    }

    public String getGracePeriodAfterOverride() {
        return gracePeriodAfterOverride;
    }

    public void setGracePeriodAfterOverride(String gracePeriodAfterOverride) {
        this.gracePeriodAfterOverride = gracePeriodAfterOverride;
    }

    public String getMinimumSlabValueCalculatedOn() {
        return minimumSlabValueCalculatedOn;
    }

    public void setMinimumSlabValueCalculatedOn(String minimumSlabValueCalculatedOn) {
        this.minimumSlabValueCalculatedOn = minimumSlabValueCalculatedOn;
    }

    /**
     * The flag is a String, and the bean does not fix its form. A check such as
     * Boolean.parseBoolean treats only "true" in any letter case as true, and reads null or any
     * other text as false.
     */
    public String getIsSMSSetupEnabled() {
        return isSMSSetupEnabled;
    }

    public void setIsSMSSetupEnabled(String isSMSSetupEnabled) {
        this.isSMSSetupEnabled = isSMSSetupEnabled;
    }

    public String getEnableEmailNotification() {
        return enableEmailNotification;
    }

    public void setEnableEmailNotification(String enableEmailNotification) {
        this.enableEmailNotification = enableEmailNotification;
    }

    public String getAutomaticAfterXDays() {
        return automaticAfterXDays;
    }

    public void setAutomaticAfterXDays(String automaticAfterXDays) {
        this.automaticAfterXDays = automaticAfterXDays;
    }

    /**
     * customerSpecialDaysBackward and customerSpecialDaysForward are separate Strings. Nothing
     * here keeps them in any order relative to each other or to specialDaysForCustomerSetting.
     */
    public String getCustomerSpecialDaysBackward() {
        return customerSpecialDaysBackward;
    }

    public void setCustomerSpecialDaysBackward(String customerSpecialDaysBackward) {
        this.customerSpecialDaysBackward = customerSpecialDaysBackward;
    }

    public String getCustomerSpecialDaysForward() {
        return customerSpecialDaysForward;
    }

    public void setCustomerSpecialDaysForward(String customerSpecialDaysForward) {
        this.customerSpecialDaysForward = customerSpecialDaysForward;
    }

    public String getExchangeLoyaltyDataBetweenStore() {
        return exchangeLoyaltyDataBetweenStore;
    }

    public void setExchangeLoyaltyDataBetweenStore(String exchangeLoyaltyDataBetweenStore) {
        this.exchangeLoyaltyDataBetweenStore = exchangeLoyaltyDataBetweenStore;
    }

    /**
     * The interval is held as text with no unit stated in this class, so its meaning comes
     * entirely from the code that reads it.
     */
    public String getEmailSMSServiceInterval() {
        return emailSMSServiceInterval;
    }

    public void setEmailSMSServiceInterval(String emailSMSServiceInterval) {
        this.emailSMSServiceInterval = emailSMSServiceInterval;
    }

    public String getIsNegativeBalanceInAdjustmentJournal() {
        return isNegativeBalanceInAdjustmentJournal;
    }

    public void setIsNegativeBalanceInAdjustmentJournal(String isNegativeBalanceInAdjustmentJournal) {
        this.isNegativeBalanceInAdjustmentJournal = isNegativeBalanceInAdjustmentJournal;
    }

    /**
     * Under JavaBeans naming, this getter yields the property isPostHTMLRecipt, because the "Is"
     * is part of a getX name rather than a boolean isX accessor.
     */
    public String getIsPostHTMLRecipt() {
        return isPostHTMLRecipt;
    }

    public void setIsPostHTMLRecipt(String isPostHTMLRecipt) {
        this.isPostHTMLRecipt = isPostHTMLRecipt;
    }

    /**
     * Stored as a plain String; it is neither checked nor parsed as a URL, so malformed text is
     * accepted as is.
     */
    public String getCustomerPortalAPIUrl() {
        return customerPortalAPIUrl;
    }

    public void setCustomerPortalAPIUrl(String customerPortalAPIUrl) {
        this.customerPortalAPIUrl = customerPortalAPIUrl;
    }

    public String getReportKey() {
        return reportKey;
    }

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    /**
     * getIsStandAloneLoyalty and getAwardPointsOnLoyaltyTender return String flags, so they need
     * the same null-aware comparison as the other flag fields.
     */
    public String getIsStandAloneLoyalty() {
        return isStandAloneLoyalty;
    }

    public void setIsStandAloneLoyalty(String isStandAloneLoyalty) {
        this.isStandAloneLoyalty = isStandAloneLoyalty;
    }

    public String getAwardPointsOnLoyaltyTender() {
        return awardPointsOnLoyaltyTender;
    }

    public void setAwardPointsOnLoyaltyTender(String awardPointsOnLoyaltyTender) {
        this.awardPointsOnLoyaltyTender = awardPointsOnLoyaltyTender;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The four referral award settings are declared next to their own accessors rather than in the
     * grouped field lists above. Each one still starts as null.
     */
    private String awardBonusPointsOnReferralEnrollment;

    public String getAwardBonusPointsOnReferralEnrollment() {
        return awardBonusPointsOnReferralEnrollment;
    }

    public void setAwardBonusPointsOnReferralEnrollment(String awardBonusPointsOnReferralEnrollment) {
        this.awardBonusPointsOnReferralEnrollment = awardBonusPointsOnReferralEnrollment;
    }

    private String awardBonusCurrencyOnReferralEnrollment;

    public String getAwardBonusCurrencyOnReferralEnrollment() {
        return awardBonusCurrencyOnReferralEnrollment;
    }

    public void setAwardBonusCurrencyOnReferralEnrollment(String awardBonusCurrencyOnReferralEnrollment) {
        this.awardBonusCurrencyOnReferralEnrollment = awardBonusCurrencyOnReferralEnrollment;
    }

    /**
     * The first-transaction referral awards are separate from the enrollment referral awards, and
     * setting one pair leaves the other untouched.
     */
    private String awardBonusPointsOnReferralFirstTransaction;

    public String getAwardBonusPointsOnReferralFirstTransaction() {
        return awardBonusPointsOnReferralFirstTransaction;
    }

    public void setAwardBonusPointsOnReferralFirstTransaction(String awardBonusPointsOnReferralFirstTransaction) {
        this.awardBonusPointsOnReferralFirstTransaction = awardBonusPointsOnReferralFirstTransaction;
    }

    private String awardBonusCurrencyOnReferralFirstTransaction;

    public String getAwardBonusCurrencyOnReferralFirstTransaction() {
        return awardBonusCurrencyOnReferralFirstTransaction;
    }

    public void setAwardBonusCurrencyOnReferralFirstTransaction(String awardBonusCurrencyOnReferralFirstTransaction) {
        this.awardBonusCurrencyOnReferralFirstTransaction = awardBonusCurrencyOnReferralFirstTransaction;
    }

    /**
     * The value is one String, not a collection, and the bean neither splits nor checks its
     * contents.
     */
    public String getSubsidiaryIds() {
        return subsidiaryIds;
    }

    public void setSubsidiaryIds(String subsidiaryIds) {
        this.subsidiaryIds = subsidiaryIds;
    }

}
