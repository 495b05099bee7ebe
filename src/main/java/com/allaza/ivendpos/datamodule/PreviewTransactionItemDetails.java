/*
 * Carries one transaction's summary as a mutable bean. It holds identifiers, customer details,
 * type and status as strings, several state values as ints, a boolean isShowDelete that starts
 * false and an int swipedPosition. There is no explicit constructor or validation, so the strings
 * start null and the ints start 0 until a caller sets them.
 */
package com.allaza.ivendpos.datamodule;

public class PreviewTransactionItemDetails {

    /**
     * iVendTransactionID and iVendTrxKey are stored separately from transactionKey, and no code
     * here keeps them consistent.
     */
    private String iVendTransactionID;
    private String iVendTrxKey;
    private String transactionKey;
    private String customerID;
    private String customerKey;
    private String transactionCustomerName;
    private String transactionType;
    private String status;
    /**
     * quotationStatus and the four fields below it are ints rather than booleans, so any integer
     * can be stored in them.
     */
    private int quotationStatus;
    private int isCompleted;
    private int isNewOrUpdated;
    private int isSuspended;
    /**
     * The capitalised field differs from the setter parameter only by case, so setIsTrxInProgress
     * assigns it without this.
     */
    private int IsTrxInProgress;
    /**
     * The explicit false is the same as Java's default. Its accessors are named isShowDelete and
     * setShowDelete.
     */
    private boolean isShowDelete = false;
    /**
     * Reads 0 until set, so an unset position cannot be told apart from an explicit 0.
     */
    private int swipedPosition;
    private String gcType;

    public String getGcType() {
        return gcType;
    }

    public void setGcType(String gcType) {
        this.gcType = gcType;
    }

    public int getSwipedPosition() {
        return swipedPosition;
    }

    public void setSwipedPosition(int swipedPosition) {
        this.swipedPosition = swipedPosition;
    }

    public int getQuotationStatus() {
        return quotationStatus;
    }

    public void setQuotationStatus(int quotationStatus) {
        this.quotationStatus = quotationStatus;
    }

    public String getiVendTrxKey() {
        return iVendTrxKey;
    }

    public void setiVendTrxKey(String iVendTrxKey) {
        this.iVendTrxKey = iVendTrxKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getIsNewOrUpdated() {
        return isNewOrUpdated;
    }

    public void setIsNewOrUpdated(int isNewOrUpdated) {
        this.isNewOrUpdated = isNewOrUpdated;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public int getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(int isSuspended) {
        this.isSuspended = isSuspended;
    }

    public String getiVendTransactionID() {
        return iVendTransactionID;
    }

    public void setiVendTransactionID(String iVendTransactionID) {
        this.iVendTransactionID = iVendTransactionID;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getTransactionCustomerName() {
        return transactionCustomerName;
    }

    public void setTransactionCustomerName(String transactionCustomerName) {
        this.transactionCustomerName = transactionCustomerName;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public int getIsTrxInProgress() {
        return IsTrxInProgress;
    }

    public void setIsTrxInProgress(int isTrxInProgress) {
        IsTrxInProgress = isTrxInProgress;
    }
}
