/*
 * Holds a whole transaction as text fields: store, till, pOSId, user, customer and warehouse
 * identifiers, header amounts, a set of has* flags, and lists of line items, payments, surcharges,
 * fulfillments and aRPaymentList entries. The line lists reuse TransactionServerItem for sale,
 * sales order, delivery and exchange lines. Like the item class, it only stores and returns
 * values. Nothing computes totals, checks flags against list contents or copies lists.
 * hasPromotionDiscount is the only primitive field, so it reads false until set, while every other
 * field reads null.
 */
package com.allaza.ivendpos.beans;

import java.util.ArrayList;

/**
 * No constructor is declared, so the default one leaves every reference field null and
 * hasPromotionDiscount false.
 */
public class TransactionServerModal {

    /**
     * This field sits beside isTaxExempt with nothing linking the two, so each is set and read on
     * its own. The parameter shares the field's name, so the setter needs this. to reach the
     * field.
     */
    private String IsTaxFree;

    public String getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(String IsTaxFree) {
        this.IsTaxFree = IsTaxFree;
    }

    /**
     * The accessors keep the lowercase a after get and set, as in getaRPaymentList. The list is
     * held by reference, so changes made through the returned list affect this transaction.
     */
    private ArrayList<TransactionServerARPaymentItems> aRPaymentList;

    public ArrayList<TransactionServerARPaymentItems> getaRPaymentList() {
        return aRPaymentList;
    }

    public void setaRPaymentList(ArrayList<TransactionServerARPaymentItems> aRPaymentList) {
        this.aRPaymentList = aRPaymentList;
    }

    /**
     * This list and the single salePersonObj are separate. Setting one neither fills nor checks
     * the other.
     */
    private ArrayList<SalesPerson> saleSalePersonList;

    public ArrayList<SalesPerson> getSaleSalePersonList() {
        return saleSalePersonList;
    }

    public void setSaleSalePersonList(ArrayList<SalesPerson> saleSalePersonList) {
        this.saleSalePersonList = saleSalePersonList;
    }


    private String enterpriseName;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    /**
     * businessDate and transactionDate are plain strings. No format is parsed or checked, and no
     * ordering between them is enforced.
     */
    private String businessDate;

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    private String contactId;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    private String customerRefNumber;

    public String getCustomerRefNumber() {
        return customerRefNumber;
    }

    public void setCustomerRefNumber(String customerRefNumber) {
        this.customerRefNumber = customerRefNumber;
    }

    /**
     * The header discountAmount and discountPercent are not derived from each other or from the
     * discounts on the item lines.
     */
    private String discountAmount;

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    private String discountPercent;

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    /**
     * These has* flags are independent strings. For example, hasSales can be "true" while
     * saleItemList is still null, and hasRefunds or hasLayaways need no matching list here.
     */
    private String hasARPayments;

    public String getHasARPayments() {
        return hasARPayments;
    }

    public void setHasARPayments(String hasARPayments) {
        this.hasARPayments = hasARPayments;
    }

    private String hasDeliveries;

    public String getHasDeliveries() {
        return hasDeliveries;
    }

    public void setHasDeliveries(String hasDeliveries) {
        this.hasDeliveries = hasDeliveries;
    }

    private String hasFulFillments;

    public String getHasFulFillments() {
        return hasFulFillments;
    }

    public void setHasFulFillments(String hasFulFillments) {
        this.hasFulFillments = hasFulFillments;
    }

    private String hasGiftCertificates;

    public String getHasGiftCertificates() {
        return hasGiftCertificates;
    }

    public void setHasGiftCertificates(String hasGiftCertificates) {
        this.hasGiftCertificates = hasGiftCertificates;
    }

    private String hasLayaways;

    public String getHasLayaways() {
        return hasLayaways;
    }

    public void setHasLayaways(String hasLayaways) {
        this.hasLayaways = hasLayaways;
    }

    private String hasLayawaysCancellations;

    public String getHasLayawaysCancellations() {
        return hasLayawaysCancellations;
    }

    public void setHasLayawaysCancellations(String hasLayawaysCancellations) {
        this.hasLayawaysCancellations = hasLayawaysCancellations;
    }

    private String hasLostSaleItems;

    public String getHasLostSaleItems() {
        return hasLostSaleItems;
    }

    public void setHasLostSaleItems(String hasLostSaleItems) {
        this.hasLostSaleItems = hasLostSaleItems;
    }

    private String hasOrders;

    public String getHasOrders() {
        return hasOrders;
    }

    public void setHasOrders(String hasOrders) {
        this.hasOrders = hasOrders;
    }

    private String hasQuotations;

    public String getHasQuotations() {
        return hasQuotations;
    }

    public void setHasQuotations(String hasQuotations) {
        this.hasQuotations = hasQuotations;
    }

    private String hasRefunds;

    public String getHasRefunds() {
        return hasRefunds;
    }

    public void setHasRefunds(String hasRefunds) {
        this.hasRefunds = hasRefunds;
    }

    private String hasSaleExchanges;

    public String getHasSaleExchanges() {
        return hasSaleExchanges;
    }

    public void setHasSaleExchanges(String hasSaleExchanges) {
        this.hasSaleExchanges = hasSaleExchanges;
    }

    private String hasSales;

    public String getHasSales() {
        return hasSales;
    }

    public void setHasSales(String hasSales) {
        this.hasSales = hasSales;
    }

    private String hasSurcharges;

    public String getHasSurcharges() {
        return hasSurcharges;
    }

    public void setHasSurcharges(String hasSurcharges) {
        this.hasSurcharges = hasSurcharges;
    }

    /**
     * The flag is stored as given. Nothing here blocks changes to other fields while it is set.
     */
    private String isSuspended;

    public String getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(String isSuspended) {
        this.isSuspended = isSuspended;
    }

    private String isTaxExempt;

    public String getIsTaxExempt() {
        return isTaxExempt;
    }

    public void setIsTaxExempt(String isTaxExempt) {
        this.isTaxExempt = isTaxExempt;
    }

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The accessors keep the lowercase p after get and set, as in getpOSId and setpOSId.
     */
    private String pOSId;

    public String getpOSId() {
        return pOSId;
    }

    public void setpOSId(String pOSId) {
        this.pOSId = pOSId;
    }

    /**
     * payableAmount and balanceAmt are not computed from total or paymentsList. Each holds
     * whatever the caller last stored.
     */
    private String payableAmount;

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    private String storeId;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }


    /**
     * subTotal, tax, surchargesTotal and total are set independently. None is summed from
     * saleItemList or from the other lists.
     */
    private String subTotal;

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    private String surchargesTotal;

    public String getSurchargesTotal() {
        return surchargesTotal;
    }

    public void setSurchargesTotal(String surchargesTotal) {
        this.surchargesTotal = surchargesTotal;
    }

    private String tax;

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    private String tillId;

    public String getTillId() {
        return tillId;
    }

    public void setTillId(String tillId) {
        this.tillId = tillId;
    }

    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    private String totalTaxableAmount;

    public String getTotalTaxableAmount() {
        return totalTaxableAmount;
    }

    public void setTotalTaxableAmount(String totalTaxableAmount) {
        this.totalTaxableAmount = totalTaxableAmount;
    }

    private String transactionDate;

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String warehouseId;

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * This is a primitive boolean, so it reads false rather than null before any set. Its getter
     * uses the is prefix, giving isHasPromotionDiscount.
     */
    private boolean hasPromotionDiscount;

    public boolean isHasPromotionDiscount() {
        return hasPromotionDiscount;
    }

    public void setHasPromotionDiscount(boolean hasPromotionDiscount) {
        this.hasPromotionDiscount = hasPromotionDiscount;
    }

    private SalesPerson salePersonObj;

    public SalesPerson getSalePersonObj() {
        return salePersonObj;
    }

    public void setSalePersonObj(SalesPerson salePersonObj) {
        this.salePersonObj = salePersonObj;
    }


    /**
     * The getter returns this same list object, not a copy, so adding items through it changes the
     * transaction. It returns null until a list is set.
     */
    private ArrayList<TransactionServerItem> saleItemList;

    public ArrayList<TransactionServerItem> getSaleItemList() {
        return saleItemList;
    }

    public void setSaleItemList(ArrayList<TransactionServerItem> saleItemList) {
        this.saleItemList = saleItemList;
    }


    /**
     * This list has the same element type as saleItemList, deliveryItemList and
     * saleExchnageItemList. Nothing here marks which list an item belongs to, so the same object
     * can sit in more than one list.
     */
    private ArrayList<TransactionServerItem> salesOrderList;

    public ArrayList<TransactionServerItem> getSalesOrderList() {
        return salesOrderList;
    }

    public void setSalesOrderList(ArrayList<TransactionServerItem> salesOrderList) {
        this.salesOrderList = salesOrderList;
    }

    private ArrayList<TransactionServerItem> deliveryItemList;

    public ArrayList<TransactionServerItem> getDeliveryItemList() {
        return deliveryItemList;
    }

    public void setDeliveryItemList(ArrayList<TransactionServerItem> deliveryItemList) {
        this.deliveryItemList = deliveryItemList;
    }


    private ArrayList<TransactionServerItem> saleExchnageItemList;

    public ArrayList<TransactionServerItem> getSaleExchnageItemList() {
        return saleExchnageItemList;
    }

    public void setSaleExchnageItemList(ArrayList<TransactionServerItem> saleExchnageItemList) {
        this.saleExchnageItemList = saleExchnageItemList;
    }

    /**
     * These are header-level surcharges. Each TransactionServerItem also has its own
     * surchargeList, and nothing here reconciles the two or ties surchargesTotal to either one.
     */
    private ArrayList<TransactionSurcharge> surchargeList;

    public ArrayList<TransactionSurcharge> getSurchargeList() {
        return surchargeList;
    }

    public void setSurchargeList(ArrayList<TransactionSurcharge> surchargeList) {
        this.surchargeList = surchargeList;
    }


    private ArrayList<TransactionPayment> paymentsList;

    public ArrayList<TransactionPayment> getPaymentsList() {
        return paymentsList;
    }

    public void setPaymentsList(ArrayList<TransactionPayment> paymentsList) {
        this.paymentsList = paymentsList;
    }

    private String balanceAmt;

    public String getBalanceAmt() {
        return balanceAmt;
    }

    public void setBalanceAmt(String balanceAmt) {
        this.balanceAmt = balanceAmt;
    }


    /**
     * This list is not tied to hasFulFillments, so the flag and the list contents can disagree.
     */
    private ArrayList<TransactionFulfillment> transactionFulfillmentArrayList;

    public ArrayList<TransactionFulfillment> getTransactionFulfillmentArrayList() {
        return transactionFulfillmentArrayList;
    }

    public void setTransactionFulfillmentArrayList(ArrayList<TransactionFulfillment> transactionFulfillmentArrayList) {
        this.transactionFulfillmentArrayList = transactionFulfillmentArrayList;
    }
}
