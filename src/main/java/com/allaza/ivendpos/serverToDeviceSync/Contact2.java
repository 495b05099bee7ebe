/*
 * Holds a contact record with the same accessor style as Contact, minus the CountryKey,
 * CustomerKey and SalesTaxCodeKey fields. Its user-field list is typed as UserFieldsList62 rather
 * than UserFieldsList17. Each field is private and reached only through a getter/setter pair that
 * stores or returns the value with no checks. Until set, references are null, booleans false and
 * ContactDiscount 0.0. Contact and Contact2 share no common type, so moving data from one to the
 * other means copying it field by field.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class Contact2 {

    /**
     * Key accepts any String, including null, and nothing here enforces uniqueness.
     */
    private String Key;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private String Title;
    private String Salutation;
    private String NickName;
    private String Phone1;
    private String Phone2;
    private String MobilePhone;
    private String Fax;
    private String Email;
    private String Pager;
    private String Comment1;
    private String Comment2;
    /**
     * These flags are primitive booleans, so an unset flag reads as false.
     */
    private boolean CanPayOnAccount;
    private boolean CanRent;
    private boolean CanPayWithCredit;
    /**
     * This class carries only the Id form of the sales tax code, with no matching key field.
     */
    private String SalesTaxCodeId;
    /**
     * ContactDiscount is stored with no range check and is 0.0 until set.
     */
    private double ContactDiscount;
    private boolean IsDefault;
    private String Gender;
    private String Profession;
    /**
     * The Date is held by reference, so mutating it outside this object changes the stored
     * BirthDate.
     */
    private Date BirthDate;
    private String BirthCity;
    /**
     * The country is held only as CountryID here.
     */
    private String CountryID;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * UserFieldsList is null until set, and the list is stored and returned as the same object.
     */
    private ArrayList<UserFieldsList62> UserFieldsList;
    /**
     * Message is only held and handed back. This class never reads or writes it on its own.
     */
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    /**
     * Returns the live list, so changes made through it affect this record.
     */
    public ArrayList<UserFieldsList62> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList62> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String MiddleName) {
        this.MiddleName = MiddleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String Salutation) {
        this.Salutation = Salutation;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String Phone1) {
        this.Phone1 = Phone1;
    }

    public String getPhone2() {
        return Phone2;
    }

    public void setPhone2(String Phone2) {
        this.Phone2 = Phone2;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String Fax) {
        this.Fax = Fax;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPager() {
        return Pager;
    }

    public void setPager(String Pager) {
        this.Pager = Pager;
    }

    public String getComment1() {
        return Comment1;
    }

    public void setComment1(String Comment1) {
        this.Comment1 = Comment1;
    }

    public String getComment2() {
        return Comment2;
    }

    public void setComment2(String Comment2) {
        this.Comment2 = Comment2;
    }

    public boolean getCanPayOnAccount() {
        return CanPayOnAccount;
    }

    public void setCanPayOnAccount(boolean CanPayOnAccount) {
        this.CanPayOnAccount = CanPayOnAccount;
    }

    public boolean getCanRent() {
        return CanRent;
    }

    public void setCanRent(boolean CanRent) {
        this.CanRent = CanRent;
    }

    public boolean getCanPayWithCredit() {
        return CanPayWithCredit;
    }

    public void setCanPayWithCredit(boolean CanPayWithCredit) {
        this.CanPayWithCredit = CanPayWithCredit;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String SalesTaxCodeId) {
        this.SalesTaxCodeId = SalesTaxCodeId;
    }

    public double getContactDiscount() {
        return ContactDiscount;
    }

    public void setContactDiscount(double ContactDiscount) {
        this.ContactDiscount = ContactDiscount;
    }

    public boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String Profession) {
        this.Profession = Profession;
    }

    /**
     * Returns the stored Date instance itself.
     */
    public Date getBirthDate() {
        return BirthDate;
    }

    /**
     * Stores the reference as given, and null is allowed.
     */
    public void setBirthDate(Date BirthDate) {
        this.BirthDate = BirthDate;
    }

    public String getBirthCity() {
        return BirthCity;
    }

    public void setBirthCity(String BirthCity) {
        this.BirthCity = BirthCity;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

}
