/*
 * Carries a snapshot of a loyalty member's balances together with their contact details as a
 * mutable bean. Available, awarded, redeemed and expired totals in both points and currency are
 * all Strings, so the class neither sums them nor checks that they agree; one primitive boolean
 * flag sits among them. Every field has its own get/set pair and no accessor touches another
 * field. The implicit no-argument constructor leaves the Strings null and the flag false.
 */
package com.allaza.ivendpos.beans;

public class LoyaltyPointsSummary {

    private String Address1;
    private String Address2;
    private String AnniversaryDate;
    private String AvailableCurrency;
    /**
     * Points and their currency equivalents are stored as separate strings. Setting
     * AvailablePoints does not update AvailableCurrency, so a caller must set both to keep them
     * consistent.
     */
    private String AvailablePoints;
    private String AwardedCurrency;
    /**
     * Awarded, redeemed and expired totals are stored as given. For example, awarded "100" and
     * redeemed "40" does not make AvailablePoints "60" unless a caller sets it.
     */
    private String AwardedPoints;
    private String BirthDate;
    private String City;
    /**
     * CurrentSlab is held as text, whereas LoyaltyCustomer stores a SlabKey instead, and nothing
     * here maps one to the other.
     */
    private String CurrentSlab;
    /**
     * Contact fields are free text with no format checking; an empty string and null are both kept
     * as given.
     */
    private String Email;
    private String EnterpriseName;
    private String ExpiredCurrency;
    private String ExpiredPoints;
    private String FirstName;
    private String Gender;
    /**
     * This is a primitive boolean here, while InventoryItem keeps a field of the same name as a
     * String. Its accessor is isGenerateIntegrationEvent, so the bean property name is
     * generateIntegrationEvent.
     */
    private boolean GenerateIntegrationEvent;
    private String GroupName;
    private String LastName;
    private String LoyaltyId;
    /**
     * Message is an ordinary stored field, and no setter in the class writes it as a side effect.
     */
    private String Message;
    private String MobilePhone;
    private String PhoneNumber;
    private String RedeemedCurrency;
    private String RedeemedPoints;
    private String State;
    private String ZipCode;
    /**
     * This field is lowercase-named unlike its neighbours and is kept separately from
     * AvailableCurrency; neither value is derived from the other.
     */
    private String availableRedeemableCurrency;

    public String getAvailableRedeemableCurrency() {
        return availableRedeemableCurrency;
    }

    public void setAvailableRedeemableCurrency(String availableRedeemableCurrency) {
        this.availableRedeemableCurrency = availableRedeemableCurrency;
    }

    public boolean isGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public String getAvailablePoints() {
        return AvailablePoints;
    }

    public void setAvailablePoints(String AvailablePoints) {
        this.AvailablePoints = AvailablePoints;
    }

    public String getAvailableCurrency() {
        return AvailableCurrency;
    }

    public void setAvailableCurrency(String AvailableCurrency) {
        this.AvailableCurrency = AvailableCurrency;
    }

    public String getRedeemedPoints() {
        return RedeemedPoints;
    }

    public void setRedeemedPoints(String RedeemedPoints) {
        this.RedeemedPoints = RedeemedPoints;
    }

    public String getRedeemedCurrency() {
        return RedeemedCurrency;
    }

    public void setRedeemedCurrency(String RedeemedCurrency) {
        this.RedeemedCurrency = RedeemedCurrency;
    }

    public String getAwardedPoints() {
        return AwardedPoints;
    }

    public void setAwardedPoints(String AwardedPoints) {
        this.AwardedPoints = AwardedPoints;
    }

    public String getAwardedCurrency() {
        return AwardedCurrency;
    }

    public void setAwardedCurrency(String AwardedCurrency) {
        this.AwardedCurrency = AwardedCurrency;
    }

    public String getExpiredPoints() {
        return ExpiredPoints;
    }

    public void setExpiredPoints(String ExpiredPoints) {
        this.ExpiredPoints = ExpiredPoints;
    }

    public String getExpiredCurrency() {
        return ExpiredCurrency;
    }

    public void setExpiredCurrency(String ExpiredCurrency) {
        this.ExpiredCurrency = ExpiredCurrency;
    }

    public String getCurrentSlab() {
        return CurrentSlab;
    }

    public void setCurrentSlab(String CurrentSlab) {
        this.CurrentSlab = CurrentSlab;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getLoyaltyId() {
        return LoyaltyId;
    }

    public void setLoyaltyId(String LoyaltyId) {
        this.LoyaltyId = LoyaltyId;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String BirthDate) {
        this.BirthDate = BirthDate;
    }

    public String getAnniversaryDate() {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(String AnniversaryDate) {
        this.AnniversaryDate = AnniversaryDate;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String Address1) {
        this.Address1 = Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String Address2) {
        this.Address2 = Address2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    /**
     * ZipCode is a String, so leading zeros such as those in "01234" survive, which a numeric type
     * would drop.
     */
    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }


}
