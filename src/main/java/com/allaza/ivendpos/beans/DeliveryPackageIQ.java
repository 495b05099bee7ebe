/*
 * Holds one delivery package as text fields plus a boolean checked flag, with a getter and setter
 * per field. getFullAddress is the one derived value: it builds a single display line from the
 * address parts. It implements Serializable, so an instance can be passed whole in an Intent extra
 * or through an ObjectOutputStream.
 */
package com.allaza.ivendpos.beans;

import java.io.Serializable;

/**
 * A delivery (fulfillment) package with its customer and delivery address.
 */
public class DeliveryPackageIQ implements Serializable {

    private String deliveryPackageKey;
    private String deliveryPackageId;
    private String transactionKey;
    private String transactionId;
    private String posKey;
    private String customerKey;
    private String customerId;
    private String customerName;
    /**
     * packageAmount is text, so totals need parsing first, and Double.parseDouble throws on null
     * or empty text.
     */
    private String packageAmount;
    /**
     * deliveryDate and status are kept as raw text; no date or status type is enforced here.
     */
    private String deliveryDate;
    private String status;
    /**
     * The address here holds only plain names (stateName, countryName), with no ids or keys.
     */
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String county;
    private String zipCode;
    private String stateName;
    private String countryName;
    private String phoneNumber;
    private String alternatePhoneNumber;
    /**
     * checked is the only boolean and starts false; only setChecked changes it.
     */
    private boolean checked;

    public String getDeliveryPackageKey() {
        return deliveryPackageKey;
    }

    public void setDeliveryPackageKey(String deliveryPackageKey) {
        this.deliveryPackageKey = deliveryPackageKey;
    }

    public String getDeliveryPackageId() {
        return deliveryPackageId;
    }

    public void setDeliveryPackageId(String deliveryPackageId) {
        this.deliveryPackageId = deliveryPackageId;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPosKey() {
        return posKey;
    }

    public void setPosKey(String posKey) {
        this.posKey = posKey;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The address lines, city, state, zip code and country that are set, joined by ", ".
     */
    public String getFullAddress() {
        // Parts are taken in this fixed order; county, the phone numbers and the package fields
        // are never included.
        StringBuilder fullAddress = new StringBuilder();
        for (String part : new String[]{address1, address2, address3, city, stateName, zipCode, countryName}) {
            // Null and whitespace-only parts are skipped, and kept parts are trimmed. With
            // address1 "12 Main St ", address2 null, address3 "  ", city "Springfield", stateName
            // "IL", zipCode "62701" and countryName null, the result is "12 Main St, Springfield,
            // IL, 62701".
            if (part != null && !part.trim().isEmpty()) {
                // The separator goes in only once something has been written, so the result never
                // starts or ends with ", ".
                if (fullAddress.length() > 0)
                    fullAddress.append(", ");
                fullAddress.append(part.trim());
            }
        }
        // Returns "" when every part is null or blank, never null.
        return fullAddress.toString();
    }
}
