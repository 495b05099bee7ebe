/*
 * Holds one customer address as an Android Parcelable, so it can be passed between screens in an
 * Intent or Bundle, with a getter and setter per field. writeToParcel writes the 30 fields in one
 * fixed order, and the Parcel constructor, which CREATOR calls when the object is rebuilt, reads
 * them back in that same order. Besides the address lines it carries state and country as id, key
 * and name, the sales and purchase tax codes, and created/modified audit text. addressType and
 * isDefault are ints and start at 0; every other field is a String and starts at null.
 */
package com.allaza.ivendpos.beans;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * A customer address (CusCustomerAddress with its address fields) as the customer screens
 * edit it.
 */
public class CustomerAddress implements Parcelable {

    /**
     * The field order here is the order writeToParcel writes and the Parcel constructor reads; a
     * new field has to be added at the same position in both.
     */
    private String customerAddressKey;
    private String addressKey;
    private int addressType;
    private String address1;
    private String address2;
    private String address3;
    private String streetNo;
    private String building;
    private String city;
    private String county;
    private String zipCode;
    private String stateId;
    private String stateKey;
    private String stateName;
    private String countryId;
    private String countryKey;
    private String countryName;
    private String phoneNumber;
    private String alternatePhoneNumber;
    private String faxNumber;
    private String globalLocationNumber;
    private String salesTaxCodeId;
    private String salesTaxCodeKey;
    private String purchaseTaxCodeId;
    private String purchaseTaxCodeKey;
    private String created;
    private String createdBy;
    private String modified;
    private String modifiedBy;
    private int isDefault;

    /**
     * Leaves every String null and both ints 0; callers fill the object through the setters.
     */
    public CustomerAddress() {
    }

    /**
     * A Parcel carries no field names, so values must be read exactly in the order writeToParcel
     * wrote them: 2 strings, an int, 26 strings, an int. Moving one read shifts every later value,
     * so for example address1 would receive what was written as address2.
     */
    protected CustomerAddress(Parcel in) {
        customerAddressKey = in.readString();
        addressKey = in.readString();
        // addressType is read with readInt because it was written with writeInt; reading it as a
        // string would misalign everything after it.
        addressType = in.readInt();
        address1 = in.readString();
        address2 = in.readString();
        address3 = in.readString();
        streetNo = in.readString();
        building = in.readString();
        city = in.readString();
        county = in.readString();
        zipCode = in.readString();
        stateId = in.readString();
        stateKey = in.readString();
        stateName = in.readString();
        countryId = in.readString();
        countryKey = in.readString();
        countryName = in.readString();
        phoneNumber = in.readString();
        alternatePhoneNumber = in.readString();
        faxNumber = in.readString();
        globalLocationNumber = in.readString();
        salesTaxCodeId = in.readString();
        salesTaxCodeKey = in.readString();
        purchaseTaxCodeId = in.readString();
        purchaseTaxCodeKey = in.readString();
        created = in.readString();
        createdBy = in.readString();
        modified = in.readString();
        modifiedBy = in.readString();
        // isDefault is the last value in the parcel, matching the final writeInt in writeToParcel.
        isDefault = in.readInt();
    }

    /**
     * Android finds this field by name to unmarshal the class, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<CustomerAddress> CREATOR = new Creator<CustomerAddress>() {
        @Override
        public CustomerAddress createFromParcel(Parcel in) {
            return new CustomerAddress(in);
        }

        @Override
        public CustomerAddress[] newArray(int size) {
            return new CustomerAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerAddressKey);
        dest.writeString(addressKey);
        // The two int fields go through writeInt; any change of type here must be mirrored in the
        // constructor.
        dest.writeInt(addressType);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(address3);
        dest.writeString(streetNo);
        dest.writeString(building);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(zipCode);
        dest.writeString(stateId);
        dest.writeString(stateKey);
        dest.writeString(stateName);
        dest.writeString(countryId);
        dest.writeString(countryKey);
        dest.writeString(countryName);
        dest.writeString(phoneNumber);
        dest.writeString(alternatePhoneNumber);
        dest.writeString(faxNumber);
        dest.writeString(globalLocationNumber);
        dest.writeString(salesTaxCodeId);
        dest.writeString(salesTaxCodeKey);
        dest.writeString(purchaseTaxCodeId);
        dest.writeString(purchaseTaxCodeKey);
        dest.writeString(created);
        dest.writeString(createdBy);
        dest.writeString(modified);
        dest.writeString(modifiedBy);
        // Keep this write last so it lines up with the final readInt in the constructor.
        dest.writeInt(isDefault);
    }

    public String getCustomerAddressKey() {
        return customerAddressKey;
    }

    public void setCustomerAddressKey(String customerAddressKey) {
        this.customerAddressKey = customerAddressKey;
    }

    public String getAddressKey() {
        return addressKey;
    }

    public void setAddressKey(String addressKey) {
        this.addressKey = addressKey;
    }

    /**
     * addressType is an int here but a String in CustomerAddressIQ, so copying between them needs
     * String.valueOf or Integer.parseInt, and parseInt throws on null or non-numeric text.
     */
    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateKey() {
        return stateKey;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    /**
     * stateName and countryName are stored beside the ids and keys; nothing here keeps a name in
     * step with its id or key.
     */
    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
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

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAlternatePhoneNumber() {
        return alternatePhoneNumber;
    }

    public void setAlternatePhoneNumber(String alternatePhoneNumber) {
        this.alternatePhoneNumber = alternatePhoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getGlobalLocationNumber() {
        return globalLocationNumber;
    }

    public void setGlobalLocationNumber(String globalLocationNumber) {
        this.globalLocationNumber = globalLocationNumber;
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

    public String getPurchaseTaxCodeId() {
        return purchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        this.purchaseTaxCodeId = purchaseTaxCodeId;
    }

    public String getPurchaseTaxCodeKey() {
        return purchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        this.purchaseTaxCodeKey = purchaseTaxCodeKey;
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
     * isDefault is an int, so there is no null state, and 0 is also what an unset value reads.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
