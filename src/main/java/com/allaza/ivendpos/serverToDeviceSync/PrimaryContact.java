/*
 * Holds one contact record as plain mutable state: identity and name strings, phone, fax, email
 * and pager strings, two comments, three permission flags, a sales tax code id, a discount, a
 * default flag, personal details, and a list of UserFieldsList103 entries. Every field is private
 * and reachable only through its own get/set pair, and each accessor reads or writes the field
 * directly with no validation, copying or derived value. Nothing is set at construction, so until
 * setters run, strings, the list and the date are null, booleans are false and the discount is
 * 0.0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private, with only the implicit no-argument constructor, so instances are created and
 * filled from within this package one setter at a time.
 */
class PrimaryContact {
	
	private String Message;
	private boolean GenerateIntegrationEvent;
	private String EnterpriseName;
	/**
	 * Stores the caller's list object itself; both accessors pass the same reference through, so
	 * adding or removing entries through the returned list changes this contact, and a list never
	 * set stays null.
	 */
	private ArrayList<UserFieldsList103> UserFieldsList;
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
	private boolean CanPayOnAccount;
	private boolean CanRent;
	private boolean CanPayWithCredit;
	private String SalesTaxCodeId;
	/**
	 * Plain double with no bounds: the setter accepts any value, including negative numbers or
	 * NaN, and stores it unchanged.
	 */
	private double ContactDiscount;
	private boolean IsDefault;
	private String Gender;
	private String Profession;
	/**
	 * java.util.Date is mutable and is copied neither on set nor on get, so calling setTime on the
	 * returned object alters the stored birth date.
	 */
	private Date BirthDate;
	private String BirthCity;
	private String CountryID;
	
	public String getMessage() {
		return Message;
	}

	/**
	 * Each parameter has the same name as its field, so the this. qualifier is what makes the
	 * assignment reach the field; without it the parameter would be assigned to itself and the
	 * field would keep its old value.
	 */
	public void setMessage(String Message) {
		this.Message = Message;
	}

	/**
	 * Boolean accessors here use the get prefix rather than is; a flag that was never set reads as
	 * false, the field default.
	 */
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

	public ArrayList<UserFieldsList103> getUserFieldsList() {
		return UserFieldsList;
	}

	public void setUserFieldsList(ArrayList<UserFieldsList103> UserFieldsList) {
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

	/**
	 * Returns 0.0 until setContactDiscount is called, since the field has no initializer.
	 */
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

	public Date getBirthDate() {
		return BirthDate;
	}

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
