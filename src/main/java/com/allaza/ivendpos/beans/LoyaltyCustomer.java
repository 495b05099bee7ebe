/*
 * Holds one loyalty-program customer as a mutable bean. It combines contact and address details;
 * group, store, program and tier references as Strings; three primitive booleans for active,
 * opening-balance and hold status; a double point balance; and a nested CustomerIQ object. Each
 * field is read and written only through its own accessor pair, and no method touches another
 * field, so setters can run in any order. With the implicit no-argument constructor, object and
 * String fields start null, the booleans false and point 0.0.
 */
package com.allaza.ivendpos.beans;

public class LoyaltyCustomer {

    /**
     * Held by reference: getCustomerIQ returns the same object that was passed to setCustomerIQ,
     * so changes made through either reference are visible through this bean.
     */
    private CustomerIQ customerIQ;
    private String Address1;
    private String Address2;
    private String Address3;
    /**
     * Dates are kept as plain text with no format check and are returned exactly as stored, so any
     * date parsing or comparison happens in calling code.
     */
    private String AnniversaryDate;
    private String BirthDate;
    private String City;
    private String CompanyName;
    private String CountryKey;
    private String Currency;
    private String CustomerGroupId;
    private String CustomerGroupKey;
    /**
     * Unlike the primitive flags further down, the notification settings are Strings. They can be
     * null and are not interpreted as true or false here.
     */
    private String EnableLoyaltyNotification;
    private String EnablePassNotification;
    private String FirstName;
    private String Gender;
    /**
     * Id, Key, LoyaltyId and the other Key fields are separate values, with no link enforced
     * between them.
     */
    private String Id;
    /**
     * These primitive booleans cannot be null, so an unset flag cannot be told apart from an
     * explicit false.
     */
    private boolean IsActive;
    private boolean IsOpeningBalance;
    private String Key;
    private String LoyaltyConfigKey;
    private String LoyaltyCustomerCountry;
    private String LoyaltyCustomerState;
    private String LoyaltyId;
    private String LoyaltyProgramId;
    private String Message;
    private String MiddleName;
    private String NickName;
    private boolean OnHold;
    private String ReferredByKey;
    private String Salutation;
    private String StateKey;
    private String StoreKey;
    private String ZipCode;
    /**
     * The point balance is a double defaulting to 0.0. Because it is binary floating point,
     * fractional values such as 0.1 are not exact, so repeated additions in calling code may drift
     * by tiny amounts.
     */
    private double point;
    private String SlabKey;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CustomerIQ getCustomerIQ() {
        return customerIQ;
    }

    public void setCustomerIQ(CustomerIQ customerIQ) {
        this.customerIQ = customerIQ;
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

    public String getAddress3() {
        return Address3;
    }

    public void setAddress3(String Address3) {
        this.Address3 = Address3;
    }

    public String getAnniversaryDate() {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(String AnniversaryDate) {
        this.AnniversaryDate = AnniversaryDate;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String BirthDate) {
        this.BirthDate = BirthDate;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCountryKey() {
        return CountryKey;
    }

    public void setCountryKey(String CountryKey) {
        this.CountryKey = CountryKey;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getCustomerGroupId() {
        return CustomerGroupId;
    }

    public void setCustomerGroupId(String CustomerGroupId) {
        this.CustomerGroupId = CustomerGroupId;
    }

    public String getCustomerGroupKey() {
        return CustomerGroupKey;
    }

    public void setCustomerGroupKey(String CustomerGroupKey) {
        this.CustomerGroupKey = CustomerGroupKey;
    }

    public String getEnableLoyaltyNotification() {
        return EnableLoyaltyNotification;
    }

    public void setEnableLoyaltyNotification(String EnableLoyaltyNotification) {
        this.EnableLoyaltyNotification = EnableLoyaltyNotification;
    }

    public String getEnablePassNotification() {
        return EnablePassNotification;
    }

    public void setEnablePassNotification(String EnablePassNotification) {
        this.EnablePassNotification = EnablePassNotification;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getLoyaltyConfigKey() {
        return LoyaltyConfigKey;
    }

    public void setLoyaltyConfigKey(String LoyaltyConfigKey) {
        this.LoyaltyConfigKey = LoyaltyConfigKey;
    }

    public String getLoyaltyCustomerCountry() {
        return LoyaltyCustomerCountry;
    }

    public void setLoyaltyCustomerCountry(String LoyaltyCustomerCountry) {
        this.LoyaltyCustomerCountry = LoyaltyCustomerCountry;
    }

    public String getLoyaltyCustomerState() {
        return LoyaltyCustomerState;
    }

    public void setLoyaltyCustomerState(String LoyaltyCustomerState) {
        this.LoyaltyCustomerState = LoyaltyCustomerState;
    }

    public String getLoyaltyId() {
        return LoyaltyId;
    }

    public void setLoyaltyId(String LoyaltyId) {
        this.LoyaltyId = LoyaltyId;
    }

    public String getLoyaltyProgramId() {
        return LoyaltyProgramId;
    }

    public void setLoyaltyProgramId(String LoyaltyProgramId) {
        this.LoyaltyProgramId = LoyaltyProgramId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String MiddleName) {
        this.MiddleName = MiddleName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getReferredByKey() {
        return ReferredByKey;
    }

    public void setReferredByKey(String ReferredByKey) {
        this.ReferredByKey = ReferredByKey;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String Salutation) {
        this.Salutation = Salutation;
    }

    public String getStateKey() {
        return StateKey;
    }

    public void setStateKey(String StateKey) {
        this.StateKey = StateKey;
    }

    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String StoreKey) {
        this.StoreKey = StoreKey;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    /**
     * Boolean accessors use the is/set form with the Is prefix dropped. The IsActive field is
     * therefore exposed as the bean property active, and setActive writes it.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    /**
     * The same naming rule applies here: the IsOpeningBalance field is reached through
     * isOpeningBalance and setOpeningBalance, giving the property name openingBalance.
     */
    public boolean isOpeningBalance() {
        return IsOpeningBalance;
    }

    public void setOpeningBalance(boolean IsOpeningBalance) {
        this.IsOpeningBalance = IsOpeningBalance;
    }

    /**
     * OnHold has no Is prefix, so isOnHold maps directly onto it, and the resulting property name
     * is onHold.
     */
    public boolean isOnHold() {
        return OnHold;
    }

    public void setOnHold(boolean OnHold) {
        this.OnHold = OnHold;
    }

    /**
     * Returns the stored double unchanged; no rounding is applied on either get or set.
     */
    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public String getSlabKey() {
        return SlabKey;
    }

    public void setSlabKey(String SlabKey) {
        this.SlabKey = SlabKey;
    }


}
