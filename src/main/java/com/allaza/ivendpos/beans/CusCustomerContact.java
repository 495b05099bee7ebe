/*
 * Carries one customer contact as 31 text fields with a getter and setter per field and no
 * behaviour beyond storing and returning them. Every value, including the payment and rental
 * flags, the discount and isDefault, is a String, so callers convert on their side. It implements
 * Serializable, so an instance can travel whole through an Intent extra or an ObjectOutputStream.
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or renaming a field makes older serialized copies fail to load.
 */
package com.allaza.ivendpos.beans;

import java.io.Serializable;

/**
 * A customer contact as sent to and read from the back office.
 */
public class CusCustomerContact implements Serializable {

    private String message;
    private String generateIntegrationEvent;
    private String enterpriseName;
    /**
     * contactKey is held as given; nothing here generates or checks it, so two contacts with the
     * same key are simply two separate objects.
     */
    private String contactKey;
    private String firstName;
    private String middleName;
    private String lastName;
    private String nickName;
    private String salutation;
    private String title;
    private String gender;
    private String email;
    private String phone1;
    private String phone2;
    private String mobilePhone;
    private String fax;
    private String pager;
    /**
     * birthDate is free text; no date type or format is enforced.
     */
    private String birthDate;
    private String birthCity;
    private String profession;
    private String comment1;
    private String comment2;
    /**
     * contactDiscount is text, so it must be parsed before use, and Double.parseDouble on null or
     * empty text throws.
     */
    private String contactDiscount;
    /**
     * The three permission flags are Strings, not booleans; test them with equals, since == on
     * Strings compares references rather than content.
     */
    private String canPayOnAccount;
    private String canPayWithCredit;
    private String canRent;
    /**
     * Country and sales tax code each come as an id and a key in separate fields; setting one
     * leaves its partner unchanged.
     */
    private String countryId;
    private String countryKey;
    private String salesTaxCodeId;
    private String salesTaxCodeKey;
    /**
     * isDefault is a String here, unlike the int isDefault of CustomerAddress and
     * CustomerAddressIQ, so copying between them needs a conversion.
     */
    private String isDefault;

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

    public String getContactKey() {
        return contactKey;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPager() {
        return pager;
    }

    public void setPager(String pager) {
        this.pager = pager;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }

    /**
     * Returns the discount text exactly as set, or null if it was never set.
     */
    public String getContactDiscount() {
        return contactDiscount;
    }

    public void setContactDiscount(String contactDiscount) {
        this.contactDiscount = contactDiscount;
    }

    public String getCanPayOnAccount() {
        return canPayOnAccount;
    }

    public void setCanPayOnAccount(String canPayOnAccount) {
        this.canPayOnAccount = canPayOnAccount;
    }

    public String getCanPayWithCredit() {
        return canPayWithCredit;
    }

    public void setCanPayWithCredit(String canPayWithCredit) {
        this.canPayWithCredit = canPayWithCredit;
    }

    public String getCanRent() {
        return canRent;
    }

    public void setCanRent(String canRent) {
        this.canRent = canRent;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public String getSalesTaxCodeId() {
        return salesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        this.salesTaxCodeId = salesTaxCodeId;
    }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        this.salesTaxCodeKey = salesTaxCodeKey;
    }

    /**
     * Returns the flag text as set and null when never set, so a null check or a constant-first
     * equals call avoids a NullPointerException.
     */
    public String getIsDefault() {
        return isDefault;
    }

    /**
     * Any text is accepted, including values that are no true/false form; no check is made.
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
