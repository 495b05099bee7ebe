/*
 * Carries one transaction's header values, its sales person and a set of typed line and payment
 * lists, with a plain getter and setter per field and no logic between them. Values are stored
 * exactly as given: the String fields hold text that the class never parses, the two booleans
 * default to false, and every reference field, including each list, is null until its setter runs.
 * Getters hand back the stored reference itself, so a list fetched here and changed elsewhere
 * changes this transaction too. Serializing an instance writes every field, which requires the
 * element and sales-person types to be serializable as well.
 */
package com.allaza.ivendpos.beans;

import com.allaza.ivendpos.datamodule.AttributeList;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A transaction as posted to the back office (PostTransaction XML) and its reply.
 */
public class PostTransaction implements Serializable {

    /**
     * Null until set; nothing in this class fills it, so it only ever holds what a caller or
     * parser puts in.
     */
    private String message;
    private String generateIntegrationEvent;
    private String storeId;
    private String posId;
    private String userId;
    /**
     * Dates are kept as text with no format enforced here, so whatever pattern the writer used is
     * what a reader gets back; comparing two of them as strings orders them correctly only if both
     * share a fixed-width, largest-unit-first pattern.
     */
    private String transactionDate;
    private String businessDate;
    private String transactionId;
    private String customerRefNumber;
    private String customerId;
    private String contactId;
    /**
     * Type, amount and percent are stored side by side with nothing tying them together, so
     * setting one leaves the others as they were; a caller switching from a percent to an amount
     * discount must reset the other value itself.
     */
    private String discountType;
    private String discountAmount;
    private String discountPercent;
    /**
     * These totals are independent text fields and the class never computes total from subTotal
     * and tax, so setting subTotal "10.00" and tax "0.80" leaves total null until "10.80" is set
     * explicitly.
     */
    private String subTotal;
    private String tax;
    private String total;
    private String comment;
    /**
     * Flag kept as text rather than boolean: "true", "True" and "1" are different strings here, so
     * any check must match the exact spelling the writer used, and null means never set.
     */
    private String isSuspended;
    private String validate;
    private String layawayPlanId;
    private String layawayAdvanceAmount;
    private String payableAmount;
    private String totalTaxableAmount;
    /**
     * The series key, current number and update flag are three separate strings; nothing here
     * increments currentNumberOfSeries or checks it against the key.
     */
    private String posDocumentNumberSeriesKey;
    private String currentNumberOfSeries;
    private String updateCurrentNumberOfSeries;
    private String hasDiscountOverride;
    private String salesOrderAdvanceAmount;
    private String loyaltyID;
    private String couponID;
    private String ivendTransactionKey;
    /**
     * Unlike the text flags above, this and isTaxFree are primitives, so an unset value reads as
     * false and cannot be told apart from one explicitly set to false.
     */
    private boolean hasPromotionDiscount;
    private boolean isTaxFree;
    /**
     * Header-level sales person; null until set, and the getter returns the same object, so edits
     * made through it show on this transaction.
     */
    private SalesPerson salePersonObj;
    /**
     * Each list from here down starts null, not empty, so code that iterates or adds must check
     * for null or set a list first; setters store the caller's list without copying, so later
     * changes the caller makes to it appear in this transaction.
     */
    private ArrayList<PostTransactionItem> saleItemList;
    private ArrayList<PostTransactionItem> refundItemList;
    private ArrayList<PostTransactionItem> salesOrderList;
    private ArrayList<PostTransactionItem> layawayItemList;
    private ArrayList<PostTransactionItem> quotationList;
    private ArrayList<PostTransactionItem> exchangeList;
    private ArrayList<PostTransactionItem> giftCertificateList;
    private ArrayList<PostTransactionItem> couponIssueList;
    private ArrayList<PostTransactionItem> deliveryList;
    /**
     * Header surcharges are held apart from the per-line surcharge lists on each
     * PostTransactionItem, and nothing here sums one into the other.
     */
    private ArrayList<TransactionSurcharge> surchargeList;
    /**
     * Payments are held as given; this class never checks that their amounts add up to total or
     * payableAmount.
     */
    private ArrayList<TransactionPayment> paymentsList;
    private ArrayList<AttributeList> saleAttributeList;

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

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getCustomerRefNumber() {
        return customerRefNumber;
    }

    public void setCustomerRefNumber(String customerRefNumber) {
        this.customerRefNumber = customerRefNumber;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(String isSuspended) {
        this.isSuspended = isSuspended;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getLayawayPlanId() {
        return layawayPlanId;
    }

    public void setLayawayPlanId(String layawayPlanId) {
        this.layawayPlanId = layawayPlanId;
    }

    public String getLayawayAdvanceAmount() {
        return layawayAdvanceAmount;
    }

    public void setLayawayAdvanceAmount(String layawayAdvanceAmount) {
        this.layawayAdvanceAmount = layawayAdvanceAmount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    /**
     * Stored as given with no check against total, so a payable amount larger or smaller than
     * total is kept unchanged.
     */
    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getTotalTaxableAmount() {
        return totalTaxableAmount;
    }

    public void setTotalTaxableAmount(String totalTaxableAmount) {
        this.totalTaxableAmount = totalTaxableAmount;
    }

    public String getPosDocumentNumberSeriesKey() {
        return posDocumentNumberSeriesKey;
    }

    public void setPosDocumentNumberSeriesKey(String posDocumentNumberSeriesKey) {
        this.posDocumentNumberSeriesKey = posDocumentNumberSeriesKey;
    }

    public String getCurrentNumberOfSeries() {
        return currentNumberOfSeries;
    }

    public void setCurrentNumberOfSeries(String currentNumberOfSeries) {
        this.currentNumberOfSeries = currentNumberOfSeries;
    }

    public String getUpdateCurrentNumberOfSeries() {
        return updateCurrentNumberOfSeries;
    }

    public void setUpdateCurrentNumberOfSeries(String updateCurrentNumberOfSeries) {
        this.updateCurrentNumberOfSeries = updateCurrentNumberOfSeries;
    }

    public String getHasDiscountOverride() {
        return hasDiscountOverride;
    }

    public void setHasDiscountOverride(String hasDiscountOverride) {
        this.hasDiscountOverride = hasDiscountOverride;
    }

    public String getSalesOrderAdvanceAmount() {
        return salesOrderAdvanceAmount;
    }

    public void setSalesOrderAdvanceAmount(String salesOrderAdvanceAmount) {
        this.salesOrderAdvanceAmount = salesOrderAdvanceAmount;
    }

    public String getLoyaltyID() {
        return loyaltyID;
    }

    public void setLoyaltyID(String loyaltyID) {
        this.loyaltyID = loyaltyID;
    }

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getIvendTransactionKey() {
        return ivendTransactionKey;
    }

    public void setIvendTransactionKey(String ivendTransactionKey) {
        this.ivendTransactionKey = ivendTransactionKey;
    }

    public boolean isHasPromotionDiscount() {
        return hasPromotionDiscount;
    }

    public void setHasPromotionDiscount(boolean hasPromotionDiscount) {
        this.hasPromotionDiscount = hasPromotionDiscount;
    }

    public boolean isTaxFree() {
        return isTaxFree;
    }

    public void setIsTaxFree(boolean isTaxFree) {
        this.isTaxFree = isTaxFree;
    }

    public SalesPerson getSalePersonObj() {
        return salePersonObj;
    }

    public void setSalePersonObj(SalesPerson salePersonObj) {
        this.salePersonObj = salePersonObj;
    }

    /**
     * Returns the stored list or null; calling add on a null result throws NullPointerException,
     * so set an empty list first if items may be added.
     */
    public ArrayList<PostTransactionItem> getSaleItemList() {
        return saleItemList;
    }

    public void setSaleItemList(ArrayList<PostTransactionItem> saleItemList) {
        this.saleItemList = saleItemList;
    }

    public ArrayList<PostTransactionItem> getRefundItemList() {
        return refundItemList;
    }

    public void setRefundItemList(ArrayList<PostTransactionItem> refundItemList) {
        this.refundItemList = refundItemList;
    }

    public ArrayList<PostTransactionItem> getSalesOrderList() {
        return salesOrderList;
    }

    public void setSalesOrderList(ArrayList<PostTransactionItem> salesOrderList) {
        this.salesOrderList = salesOrderList;
    }

    public ArrayList<PostTransactionItem> getLayawayItemList() {
        return layawayItemList;
    }

    public void setLayawayItemList(ArrayList<PostTransactionItem> layawayItemList) {
        this.layawayItemList = layawayItemList;
    }

    public ArrayList<PostTransactionItem> getQuotationList() {
        return quotationList;
    }

    public void setQuotationList(ArrayList<PostTransactionItem> quotationList) {
        this.quotationList = quotationList;
    }

    public ArrayList<PostTransactionItem> getExchangeList() {
        return exchangeList;
    }

    public void setExchangeList(ArrayList<PostTransactionItem> exchangeList) {
        this.exchangeList = exchangeList;
    }

    public ArrayList<PostTransactionItem> getGiftCertificateList() {
        return giftCertificateList;
    }

    public void setGiftCertificateList(ArrayList<PostTransactionItem> giftCertificateList) {
        this.giftCertificateList = giftCertificateList;
    }

    public ArrayList<PostTransactionItem> getCouponIssueList() {
        return couponIssueList;
    }

    public void setCouponIssueList(ArrayList<PostTransactionItem> couponIssueList) {
        this.couponIssueList = couponIssueList;
    }

    public ArrayList<PostTransactionItem> getDeliveryList() {
        return deliveryList;
    }

    public void setDeliveryList(ArrayList<PostTransactionItem> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public ArrayList<TransactionSurcharge> getSurchargeList() {
        return surchargeList;
    }

    public void setSurchargeList(ArrayList<TransactionSurcharge> surchargeList) {
        this.surchargeList = surchargeList;
    }

    public ArrayList<TransactionPayment> getPaymentsList() {
        return paymentsList;
    }

    public void setPaymentsList(ArrayList<TransactionPayment> paymentsList) {
        this.paymentsList = paymentsList;
    }

    public ArrayList<AttributeList> getSaleAttributeList() {
        return saleAttributeList;
    }

    /**
     * Replaces the whole reference; passing null drops the previous list, and there is no method
     * here to append one attribute at a time.
     */
    public void setSaleAttributeList(ArrayList<AttributeList> saleAttributeList) {
        this.saleAttributeList = saleAttributeList;
    }
}
