/*
 * Holds one loyalty card record together with the customer name, contact, address, balance and
 * notification details carried with it, as a mutable bean of private fields, each reached through
 * a plain getter and setter pair. No method validates, converts or derives anything. Each setter
 * stores exactly the value it receives, and each getter hands back the stored value. Object fields
 * therefore read as null, and primitive fields as false or 0, until they are set. The class has no
 * access modifier, so only code in the same package can create or use it, and its lists, dates and
 * nested customer object are shared by reference with callers.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled
 * field by field; no setter reads another field, so the order of setter calls does not matter.
 */
class LoyaltyCardInformation {
    /**
     * Gets or sets the "LoyaltyConfigKey" value.
     */
    private String LoyaltyConfigKey;
    /**
     * The field has no initializer, so this returns null until setLoyaltyConfigKey is called.
     */
    public String getLoyaltyConfigKey() {return this.LoyaltyConfigKey;}
    public void setLoyaltyConfigKey(String value) {this.LoyaltyConfigKey = value;}
    /**
     * Gets or sets the "CustomerKey" value.
     */
    private String CustomerKey;
    public String getCustomerKey() {return this.CustomerKey;}
    public void setCustomerKey(String value) {this.CustomerKey = value;}
    /**
     * Contains information about state related to customer
     */
    private String StateKey;
    public String getStateKey() {return this.StateKey;}
    public void setStateKey(String value) {this.StateKey = value;}
    /**
     * Contains information about country related to customer
     */
    private String CountryKey;
    public String getCountryKey() {return this.CountryKey;}
    public void setCountryKey(String value) {this.CountryKey = value;}
    /**
     * Kept apart from CustomerGroupId; setting one of the two leaves the other unchanged.
     */
    private String CustomerGroupKey;
    public String getCustomerGroupKey() {return this.CustomerGroupKey;}
    public void setCustomerGroupKey(String value) {this.CustomerGroupKey = value;}
    /**
     * StoreKey of the customer
     */
    private String StoreKey;
    public String getStoreKey() {return this.StoreKey;}
    public void setStoreKey(String value) {this.StoreKey = value;}
    /**
     * Slab key of the customer
     */
    private String SlabKey;
    public String getSlabKey() {return this.SlabKey;}
    public void setSlabKey(String value) {this.SlabKey = value;}
    /**
     * Independent of ReferredById; nothing here copies a value between the key and the id form.
     */
    private String ReferredByKey;
    public String getReferredByKey() {return this.ReferredByKey;}
    public void setReferredByKey(String value) {this.ReferredByKey = value;}
    /**
     * ErrorMessage
     */
    private String Message;
    /**
     * Returns whatever text was last set, or null; no method of this class writes it on its own.
     */
    public String getMessage() {return this.Message;}
    public void setMessage(String value) {this.Message = value;}
    /**
     * A primitive boolean, so it reads false on any instance where the setter was never called.
     */
    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent() {return this.GenerateIntegrationEvent;}
    public void setGenerateIntegrationEvent(boolean value) {this.GenerateIntegrationEvent = value;}
    /**
     * EnterpriseName of the customer
     */
    private String EnterpriseName;
    public String getEnterpriseName() {return this.EnterpriseName;}
    public void setEnterpriseName(String value) {this.EnterpriseName = value;}
    /**
     * List of user defined fields
     */
    private ArrayList<UserFieldsList57> UserFieldsList;
    /**
     * Returns the very list passed to the setter, not a copy, so adding or removing entries
     * through the result changes this record; it is null until set.
     */
    public ArrayList<UserFieldsList57> getUserFieldsList() {return this.UserFieldsList;}
    public void setUserFieldsList(ArrayList<UserFieldsList57> value) {this.UserFieldsList = value;}
    /**
     * Unique key
     */
    private String Key;
    /**
     * Stored independently of Id, and uniqueness is not checked here; two instances may hold the
     * same Key.
     */
    public String getKey() {return this.Key;}
    public void setKey(String value) {this.Key = value;}
    /**
     * Unique identifier of entity
     */
    private String Id;
    public String getId() {return this.Id;}
    public void setId(String value) {this.Id = value;}
    private String LoyaltyId;
    public String getLoyaltyId() {return this.LoyaltyId;}
    public void setLoyaltyId(String value) {this.LoyaltyId = value;}
    /**
     * Salutation of customer
     */
    private String Salutation;
    public String getSalutation() {return this.Salutation;}
    public void setSalutation(String value) {this.Salutation = value;}
    /**
     * Title of customer
     */
    private String Title;
    public String getTitle() {return this.Title;}
    public void setTitle(String value) {this.Title = value;}
    /**
     * First Name of Customer
     */
    private String FirstName;
    public String getFirstName() {return this.FirstName;}
    public void setFirstName(String value) {this.FirstName = value;}
    /**
     * Middle Name of Customer
     */
    private String MiddleName;
    public String getMiddleName() {return this.MiddleName;}
    public void setMiddleName(String value) {this.MiddleName = value;}
    /**
     * Last Name of Customer
     */
    private String LastName;
    public String getLastName() {return this.LastName;}
    public void setLastName(String value) {this.LastName = value;}
    /**
     * Nick Name of Customer
     */
    private String NickName;
    public String getNickName() {return this.NickName;}
    public void setNickName(String value) {this.NickName = value;}
    /**
     * Plain string with no link to CustomerGroupKey; the class does not look one up from the
     * other.
     */
    private String CustomerGroupId;
    public String getCustomerGroupId() {return this.CustomerGroupId;}
    public void setCustomerGroupId(String value) {this.CustomerGroupId = value;}
    private String CompanyName;
    public String getCompanyName() {return this.CompanyName;}
    public void setCompanyName(String value) {this.CompanyName = value;}
    /**
     * Electronic Id of the Customer
     */
    private String ElectronicId;
    public String getElectronicId() {return this.ElectronicId;}
    public void setElectronicId(String value) {this.ElectronicId = value;}
    /**
     * Gender of customer
     */
    private String Gender;
    public String getGender() {return this.Gender;}
    public void setGender(String value) {this.Gender = value;}
    /**
     * Date of birth of customer
     */
    private Date BirthDate;
    /**
     * Returns the stored java.util.Date itself, and Date is mutable, so calling setTime on the
     * result also changes this record's birth date.
     */
    public Date getBirthDate() {return this.BirthDate;}
    public void setBirthDate(Date value) {this.BirthDate = value;}
    /**
     * Anniversary date of customer
     */
    private Date AnniversaryDate;
    /**
     * Same sharing as the birth date: the setter keeps the caller's Date object, so later changes
     * to that object show through this getter.
     */
    public Date getAnniversaryDate() {return this.AnniversaryDate;}
    public void setAnniversaryDate(Date value) {this.AnniversaryDate = value;}
    /**
     * Mobile number of Customer
     */
    private String MobilePhone;
    public String getMobilePhone() {return this.MobilePhone;}
    public void setMobilePhone(String value) {this.MobilePhone = value;}
    /**
     * Phone number of Customer
     */
    private String PhoneNumber;
    public String getPhoneNumber() {return this.PhoneNumber;}
    public void setPhoneNumber(String value) {this.PhoneNumber = value;}
    /**
     * Alternate Phone number of Customer
     */
    private String AlternatePhoneNumber;
    public String getAlternatePhoneNumber() {return this.AlternatePhoneNumber;}
    public void setAlternatePhoneNumber(String value) {this.AlternatePhoneNumber = value;}
    /**
     * Fax number of Customer
     */
    private String FaxNumber;
    public String getFaxNumber() {return this.FaxNumber;}
    public void setFaxNumber(String value) {this.FaxNumber = value;}
    /**
     * Email of Customer
     */
    private String Email;
    public String getEmail() {return this.Email;}
    public void setEmail(String value) {this.Email = value;}
    /**
     * Webpage of Customer
     */
    private String WebPage;
    public String getWebPage() {return this.WebPage;}
    public void setWebPage(String value) {this.WebPage = value;}
    /**
     * Address 1 of Customer
     */
    private String Address1;
    public String getAddress1() {return this.Address1;}
    public void setAddress1(String value) {this.Address1 = value;}
    /**
     * Address 2 of Customer
     */
    private String Address2;
    public String getAddress2() {return this.Address2;}
    public void setAddress2(String value) {this.Address2 = value;}
    /**
     * Address 3 of Customer
     */
    private String Address3;
    public String getAddress3() {return this.Address3;}
    public void setAddress3(String value) {this.Address3 = value;}
    /**
     * City of Customer
     */
    private String City;
    public String getCity() {return this.City;}
    public void setCity(String value) {this.City = value;}
    /**
     * State of Customer
     */
    private String LoyaltyCustomerState;
    /**
     * Free text held apart from StateKey; nothing keeps the two in step, so they can disagree.
     */
    public String getLoyaltyCustomerState() {return this.LoyaltyCustomerState;}
    public void setLoyaltyCustomerState(String value) {this.LoyaltyCustomerState = value;}
    /**
     * Country name of Customer
     */
    private String LoyaltyCustomerCountry;
    /**
     * Like the state text, this country text is independent of CountryKey.
     */
    public String getLoyaltyCustomerCountry() {return this.LoyaltyCustomerCountry;}
    public void setLoyaltyCustomerCountry(String value) {this.LoyaltyCustomerCountry = value;}
    /**
     * Zip code of Customer
     */
    private String ZipCode;
    public String getZipCode() {return this.ZipCode;}
    public void setZipCode(String value) {this.ZipCode = value;}
    /**
     * Primitive flag, false unless set, and unrelated in code to IsActive, so an instance can
     * report both active and on hold.
     */
    private boolean OnHold;
    public boolean getOnHold() {return this.OnHold;}
    public void setOnHold(boolean value) {this.OnHold = value;}
    /**
     * Indicates whether the card is active
     */
    private boolean IsActive;
    public boolean getIsActive() {return this.IsActive;}
    public void setIsActive(boolean value) {this.IsActive = value;}
    /**
     * A long, so only whole numbers fit; a caller passing 12.7 must cast, and a cast from double
     * truncates it to 12.
     */
    private long Point;
    public long getPoint() {return this.Point;}
    public void setPoint(long value) {this.Point = value;}
    /**
     * A binary double, so decimal amounts are approximate: adding 0.1 ten times gives
     * 0.9999999999999999 rather than 1.0, and no rounding is done here.
     */
    private double Currency;
    public double getCurrency() {return this.Currency;}
    public void setCurrency(double value) {this.Currency = value;}
    /**
     * False by default; no method of this class reads it or adjusts Point or Currency from it.
     */
    private boolean IsOpeningBalance;
    public boolean getIsOpeningBalance() {return this.IsOpeningBalance;}
    public void setIsOpeningBalance(boolean value) {this.IsOpeningBalance = value;}
    private String ReferredById;
    public String getReferredById() {return this.ReferredById;}
    public void setReferredById(String value) {this.ReferredById = value;}
    /**
     * LoyaltyProgramId of the customer
     */
    private String LoyaltyProgramId;
    public String getLoyaltyProgramId() {return this.LoyaltyProgramId;}
    public void setLoyaltyProgramId(String value) {this.LoyaltyProgramId = value;}
    /**
     * Separate from EnablePassNotification; each flag must be set on its own.
     */
    private boolean EnableLoyaltyNotification;
    public boolean getEnableLoyaltyNotification() {return this.EnableLoyaltyNotification;}
    public void setEnableLoyaltyNotification(boolean value) {this.EnableLoyaltyNotification = value;}
    /**
     * Nested customer object held by reference and null until set; nothing here copies values
     * between it and the name, contact or address fields of this class.
     */
    private Customer2 Customer;
    public Customer2 getCustomer() {return this.Customer;}
    public void setCustomer(Customer2 value) {this.Customer = value;}
    private boolean EnablePassNotification;
    /**
     * The getter uses the is prefix, unlike the other boolean getters in this class, which use
     * get, so callers look for isEnablePassNotification.
     */
    public boolean isEnablePassNotification() {return this.EnablePassNotification;}
    public void setEnablePassNotification(boolean value) {this.EnablePassNotification = value;}
}
