/*
 * Carries one row of a transaction search result as String fields plus one int, and lets it cross
 * Android component boundaries through Parcelable. writeToParcel flattens every field into a
 * Parcel in a fixed sequence. The CREATOR rebuilds an instance by handing that Parcel to the
 * Parcel constructor, which delegates to readFromParcel to read the same sequence back. The two
 * methods share nothing but that agreed order, so any field added, removed or moved must change in
 * both at the same position, or values land in the wrong fields.
 */
package com.allaza.ivendpos.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every text value, including total and the has* fields, is held as a String exactly as set;
 * nothing here parses or checks it, so its format is up to whoever fills the object.
 */
public class SearchTransactionsModal implements Parcelable {


    private String iVendTransactionId;
    private String iVendTransactionKey;
    private String firstName;
    private String middleName;
    private String lastName;
    private String businessDate;
    private String actualDate;
    private String total;
    private String cultureInfo;
    private String customerName;
    private String customerId;
    private String transactionKey;
    private String customerKey;
    private String storeKey;
    private String hasSales;
    private String hasOrders;
    private String hasDeliveries;
    private String hasExchange;
    private String transactionType;
    /**
     * The only non-String field; it defaults to 0 and is serialized with writeInt rather than
     * writeString, which fixes its own slot in the Parcel layout.
     */
    private int isTrxFromServer;
    /**
     * Called by CREATOR.createFromParcel; expects the Parcel's read position to be at the start of
     * data produced by writeToParcel.
     */
    public SearchTransactionsModal(Parcel in) {

        readFromParcel(in);
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Leaves every String null and isTrxFromServer at 0 until setters run; such an object still
     * parcels, since writeString accepts null and readString returns it.
     */
    public SearchTransactionsModal() {
    }

    /**
     * Android looks up this static field by name to unparcel the type; newArray just allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<SearchTransactionsModal> CREATOR = new Creator<SearchTransactionsModal>() {
        @Override
        public SearchTransactionsModal createFromParcel(Parcel in) {
            return new SearchTransactionsModal(in);
        }

        @Override
        public SearchTransactionsModal[] newArray(int size) {
            return new SearchTransactionsModal[size];
        }
    };

    public String getiVendTransactionId() {
        return iVendTransactionId;
    }

    public void setiVendTransactionId(String iVendTransactionId) {
        this.iVendTransactionId = iVendTransactionId;
    }

    public String getiVendTransactionKey() {
        return iVendTransactionKey;
    }

    public void setiVendTransactionKey(String iVendTransactionKey) {
        this.iVendTransactionKey = iVendTransactionKey;
    }

    public String getStoreKey() {
        return storeKey;
    }

    public void setStoreKey(String storeKey) {
        this.storeKey = storeKey;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public int getIsTrxFromServer() {
        return isTrxFromServer;
    }

    public void setIsTrxFromServer(int isTrxFromServer) {
        this.isTrxFromServer = isTrxFromServer;
    }


    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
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

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getActualDate() {
        return actualDate;
    }

    public void setActualDate(String actualDate) {
        this.actualDate = actualDate;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCultureInfo() {
        return cultureInfo;
    }

    public void setCultureInfo(String cultureInfo) {
        this.cultureInfo = cultureInfo;
    }

    public String getHasSales() {
        return hasSales;
    }

    public void setHasSales(String hasSales) {
        this.hasSales = hasSales;
    }

    public String getHasOrders() {
        return hasOrders;
    }

    public void setHasOrders(String hasOrders) {
        this.hasOrders = hasOrders;
    }

    public String getHasExchange() {
        return hasExchange;
    }

    public void setHasExchange(String hasExchange) {
        this.hasExchange = hasExchange;
    }

    public String getHasDeliveries() {
        return hasDeliveries;
    }

    public void setHasDeliveries(String hasDeliveries) {
        this.hasDeliveries = hasDeliveries;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: it differs from declaration order (storeKey comes right
     * after actualDate, customerName after hasOrders) and must mirror readFromParcel slot for
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {


        dest.writeString(iVendTransactionId);
        dest.writeString(iVendTransactionKey);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(businessDate);
        dest.writeString(actualDate);
        dest.writeString(storeKey);
        dest.writeString(total);
        dest.writeString(cultureInfo);
        dest.writeString(customerKey);
        dest.writeString(hasSales);
        dest.writeString(hasOrders);
        dest.writeString(customerName);
        dest.writeString(transactionType);
        // Swapping this writeInt with a neighbouring writeString would misalign every later read,
        // since Parcel values carry no field names.
        dest.writeInt(isTrxFromServer);
        dest.writeString(transactionKey);
        dest.writeString(hasDeliveries);
        dest.writeString(hasExchange);
        dest.writeString(customerId);
    }

    /**
     * Reads in exactly the sequence writeToParcel writes; for example the eighth readString yields
     * storeKey, not customerName, because storeKey was the eighth value written.
     */
    private void readFromParcel(Parcel in) {

        iVendTransactionId = in.readString();
        iVendTransactionKey = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        businessDate = in.readString();
        actualDate = in.readString();
        storeKey = in.readString();
        total = in.readString();
        cultureInfo = in.readString();
        customerKey = in.readString();
        hasSales = in.readString();
        hasOrders = in.readString();
        customerName = in.readString();
        transactionType = in.readString();
        isTrxFromServer = in.readInt();
        transactionKey = in.readString();
        hasDeliveries = in.readString();
        hasExchange = in.readString();
        customerId = in.readString();
    }

}
