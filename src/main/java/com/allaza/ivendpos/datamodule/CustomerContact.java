/*
 * Holds one customer contact's names, phone numbers, payment permissions, discount, personal
 * details, linking keys and audit strings, and lets it travel between Android components as a
 * Parcel. writeToParcel writes the fields in one fixed order. The Parcel constructor calls
 * readFromParcel, which reads them back in that same order. CREATOR is the entry point Android
 * uses to rebuild instances from a Parcel. Because the format is purely positional, any field
 * added or moved must change both methods in step.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable means supplying describeContents, writeToParcel and a public static
 * CREATOR. All three appear below.
 */
public class CustomerContact implements Parcelable {
    private String Title;
    private String Salutation;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private String NickName;
    private String PhoneNumber1;
    private String PhoneNumber2;
    private String MobilePhone;
    private String Fax;
    private String Pager;
    private String Email;
    private String Comment1;
    private String Comment2;
    /**
     * The boolean and double fields default to false and 0.0 when an instance comes from the
     * no-argument constructor.
     */
    private boolean canPayOnAccount;
    private boolean canPayWithCredit;
    private boolean canRent;
    private double ContactDiscount;
    private boolean isDefault;
    private String gender;
    private String profession;
    private String birthDate;
    private String birthCity;
    private String countryName;
    private String customerContactKey;
    private String customerKey;
    private String salesTaxCodeKey;
    private String countryKey;
    private String contactKey;
    /**
     * SalesTaxCodeId sits beside salesTaxCodeKey, and countryId beside countryKey. The Id and Key
     * strings are stored separately, and nothing here keeps them consistent.
     */
    private String SalesTaxCodeId;
    private String countryId;
    private String created;
    private String createdBy;
    private String modified;
    private String modifiedBy;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        SalesTaxCodeId = salesTaxCodeId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * Used by CREATOR.createFromParcel. It fills every field from the Parcel's current read
     * position, so the Parcel must hold data written by writeToParcel.
     */
    public CustomerContact(Parcel parcel){
        readFromParcel(parcel);
    }
    /**
     * Leaves every String field null, which writeToParcel can still write.
     */
    public CustomerContact(){}
    public String getContactKey() {
        return contactKey;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    public String getCustomerContactKey() {
        return customerContactKey;
    }

    public void setCustomerContactKey(String customerContactKey) {
        this.customerContactKey = customerContactKey;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        this.salesTaxCodeKey = salesTaxCodeKey;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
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

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The setter is named setIsDefault, while the getter is isDefault. Bean-style tools that pair
     * them by name may not match the two.
     */
    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public double getContactDiscount() {
        return ContactDiscount;
    }

    public void setContactDiscount(double contactDiscount) {
        ContactDiscount = contactDiscount;
    }

    public boolean isCanRent() {
        return canRent;
    }

    public void setCanRent(boolean canRent) {
        this.canRent = canRent;
    }

    public boolean isCanPayWithCredit() {
        return canPayWithCredit;
    }

    public void setCanPayWithCredit(boolean canPayWithCredit) {
        this.canPayWithCredit = canPayWithCredit;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String salutation) {
        Salutation = salutation;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhoneNumber1() {
        return PhoneNumber1;
    }

    public void setPhoneNumber1(String phoneNumber1) {
        PhoneNumber1 = phoneNumber1;
    }

    public String getPhoneNumber2() {
        return PhoneNumber2;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        PhoneNumber2 = phoneNumber2;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getPager() {
        return Pager;
    }

    public void setPager(String pager) {
        Pager = pager;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getComment1() {
        return Comment1;
    }

    public void setComment1(String comment1) {
        Comment1 = comment1;
    }

    public String getComment2() {
        return Comment2;
    }

    public void setComment2(String comment2) {
        Comment2 = comment2;
    }

    public boolean isCanPayOnAccount() {
        return canPayOnAccount;
    }

    public void setCanPayOnAccount(boolean canPayOnAccount) {
        this.canPayOnAccount = canPayOnAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Title);
        parcel.writeString(Salutation);
        parcel.writeString(FirstName);
        parcel.writeString(MiddleName);
        parcel.writeString(LastName);
        parcel.writeString(NickName);
        parcel.writeString(PhoneNumber1);
        parcel.writeString(PhoneNumber2);
        parcel.writeString(MobilePhone);
        parcel.writeString(Fax);
        parcel.writeString(Pager);
        parcel.writeString(Email);
        parcel.writeString(Comment1);
        parcel.writeString(Comment2);
        // The ternary yields 1 for true and 0 for false. That value is cast to byte and then
        // widened back to int by writeInt, so true is written as 1.
        parcel.writeInt((byte)(canPayOnAccount?1:0));
        parcel.writeInt((byte)(canPayWithCredit?1:0));
        parcel.writeInt((byte)(canRent?1:0));
        // The double sits between the boolean flags. Its place in the sequence matters as much as
        // its type.
        parcel.writeDouble(ContactDiscount);
        parcel.writeInt((byte)(isDefault?1:0));
        // The remaining fields are all strings, written in the order they are read back below.
        parcel.writeString(gender);
        parcel.writeString(profession);
        parcel.writeString(birthDate);
        parcel.writeString(birthCity);
        parcel.writeString(countryName);
        parcel.writeString(customerContactKey);
        parcel.writeString(customerKey);
        parcel.writeString(salesTaxCodeKey);
        parcel.writeString(countryKey);
        parcel.writeString(contactKey);
        parcel.writeString(SalesTaxCodeId);
        parcel.writeString(countryId);
        parcel.writeString(created);
        parcel.writeString(createdBy);
        parcel.writeString(modified);
        parcel.writeString(modifiedBy);
    }

    /**
     * Private and called only from the Parcel constructor, so the sequence is consumed once per
     * instance and starts at wherever the Parcel's read position stands.
     */
    private void readFromParcel(Parcel parcel)
    {
        Title=parcel.readString();
        Salutation=parcel.readString();
        FirstName=parcel.readString();
        MiddleName=parcel.readString();
        LastName=parcel.readString();
        NickName=parcel.readString();
        PhoneNumber1=parcel.readString();
        PhoneNumber2=parcel.readString();
        MobilePhone=parcel.readString();
        Fax=parcel.readString();
        Pager=parcel.readString();
        Email=parcel.readString();
        Comment1=parcel.readString();
        Comment2=parcel.readString();
        // readByte()!=0 turns any nonzero byte into true and only 0 into false.
        canPayOnAccount=parcel.readByte()!=0;
        canPayWithCredit=parcel.readByte()!=0;
        canRent=parcel.readByte()!=0;
        // Read at the same point where writeToParcel wrote ContactDiscount.
        ContactDiscount=parcel.readDouble();
        isDefault=parcel.readByte()!=0;
        gender=parcel.readString();
        profession=parcel.readString();
        birthDate=parcel.readString();
        birthCity=parcel.readString();
        countryName=parcel.readString();
        customerContactKey=parcel.readString();
        customerKey=parcel.readString();
        salesTaxCodeKey=parcel.readString();
        countryKey=parcel.readString();
        contactKey=parcel.readString();
        SalesTaxCodeId=parcel.readString();
        countryId=parcel.readString();
        created=parcel.readString();
        createdBy=parcel.readString();
        modified=parcel.readString();
        modifiedBy=parcel.readString();
    }


    /**
     * Android finds this field by its exact name, CREATOR, when rebuilding a CustomerContact from
     * a Parcel. Renaming it or making it non-static would stop unparceling.
     */
    public static final Creator<CustomerContact> CREATOR =new
            Creator<CustomerContact>() {
                @Override
                public CustomerContact createFromParcel(Parcel parcel) {
                    return new CustomerContact(parcel);
                }

                @Override
                public CustomerContact[] newArray(int i) {
                    return new CustomerContact[i];
                }
            };
}
