/*
 * Holds one line's product, quantity, price, tax and discount values together with links back to
 * an original document, unit-of-measure figures and per-line sales person, attribute and surcharge
 * data, each behind a plain getter and setter. Nothing here computes or checks one value from
 * another: quantity, price, totals and discounts are stored as text and read back unchanged.
 * Reference fields and both lists are null until set, the two doubles start at 0.0 and the two
 * booleans at false, so an unset primitive reads the same as a real zero or false. Serializing a
 * line also writes its sales person, attribute and surcharge lists.
 */
package com.allaza.ivendpos.beans;

import com.allaza.ivendpos.datamodule.AttributeList;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A line of a transaction as posted to the back office (PostTransactionItem XML).
 */
public class PostTransactionItem implements Serializable {

    private String message;
    private String generateIntegrationEvent;
    private String productId;
    private String description;
    private String taxCodeId;
    /**
     * Quantity, price and totals are text with no link between them; a line with quantity "2" and
     * price "5.00" keeps subTotal and total as whatever was set, null if never set, rather than
     * "10.00".
     */
    private String quantity;
    private String taxRate;
    private String tax;
    private String subTotal;
    private String total;
    private String price;
    /**
     * Stored separately from price; setting one never changes the other, so a line can carry two
     * different prices at once.
     */
    private String originalPrice;
    /**
     * Three parallel discount groups, overall, manual and system, each with type, percent and
     * amount; none is derived from the others here, so manualDiscountAmount "1.00" and
     * systemDiscountAmount "0.50" do not make discountAmount "1.50" unless a caller sets it.
     */
    private String discountType;
    private String discountPercent;
    private String discountAmount;
    private String manualDiscountType;
    private String manualDiscountPercent;
    private String manualDiscountAmount;
    private String systemDiscountType;
    private String systemDiscountPercent;
    private String systemDiscountAmount;
    /**
     * Also independent text amounts, not added into any discount field by this class.
     */
    private String couponDiscountAmt;
    private String promotionalDiscountAmt;
    private String productDetailNumber;
    /**
     * The original document id, key, detail key and returnProductDetNo are separate strings;
     * nothing here checks that they point at the same source line.
     */
    private String originalDocumentId;
    private String originalDocumentKey;
    private String originalDetailKey;
    private String returnProductDetNo;
    /**
     * Unit quantity, base quantity and unit id are kept as given with no conversion, so a caller
     * must scale between uomQuantity and uomBaseQuantity itself.
     */
    private String uomQuantity;
    private String uomBaseQuantity;
    private String uomID;
    private String giftCertificateType;
    /**
     * Two separate item identifiers with no rule here linking them; setting one leaves the other
     * untouched.
     */
    private String ivendTrxItemId;
    private String transactionItemId;
    private String fulfillmentPlanKey;
    private String deliveryLocationId;
    private String exchangeRefundLocationId;
    /**
     * Stored text, not a sum of surchargeList; adding a surcharge to the list leaves this value
     * unchanged.
     */
    private String surchargeTotal;
    /**
     * Stored beside taxCodeId without being copied from it; changing taxCodeId keeps this value as
     * it was.
     */
    private String originalTaxCodeId;
    private SalesPerson salePerson;
    /**
     * Both lists start null and their getters return the stored reference, so adding to a fetched
     * list changes this line; set an empty list before adding if none is present.
     */
    private ArrayList<AttributeList> lineAttributeList;
    private ArrayList<TransactionSurcharge> surchargeList;
    /**
     * Unlike the text fields, originalTax and originalTaxRate are binary doubles starting at 0.0,
     * so sums can show tiny errors, for example 0.1 + 0.2 giving 0.30000000000000004, and an unset
     * value can't be told from a real zero.
     */
    private double originalTax;
    private double originalTaxRate;
    /**
     * Primitive flags that read false until set; setting taxOverride does not change taxCodeId,
     * tax or taxRate.
     */
    private boolean taxOverride;
    private boolean isTaxFree;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTaxCodeId() {
        return taxCodeId;
    }

    public void setTaxCodeId(String taxCodeId) {
        this.taxCodeId = taxCodeId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTax() {
        return tax;
    }

    /**
     * Stored as given; nothing here recomputes tax from taxRate and subTotal, so a rate of "8" on
     * a subtotal of "10.00" leaves tax as whatever text was set.
     */
    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getManualDiscountType() {
        return manualDiscountType;
    }

    public void setManualDiscountType(String manualDiscountType) {
        this.manualDiscountType = manualDiscountType;
    }

    public String getManualDiscountPercent() {
        return manualDiscountPercent;
    }

    public void setManualDiscountPercent(String manualDiscountPercent) {
        this.manualDiscountPercent = manualDiscountPercent;
    }

    public String getManualDiscountAmount() {
        return manualDiscountAmount;
    }

    public void setManualDiscountAmount(String manualDiscountAmount) {
        this.manualDiscountAmount = manualDiscountAmount;
    }

    public String getSystemDiscountType() {
        return systemDiscountType;
    }

    public void setSystemDiscountType(String systemDiscountType) {
        this.systemDiscountType = systemDiscountType;
    }

    public String getSystemDiscountPercent() {
        return systemDiscountPercent;
    }

    public void setSystemDiscountPercent(String systemDiscountPercent) {
        this.systemDiscountPercent = systemDiscountPercent;
    }

    public String getSystemDiscountAmount() {
        return systemDiscountAmount;
    }

    public void setSystemDiscountAmount(String systemDiscountAmount) {
        this.systemDiscountAmount = systemDiscountAmount;
    }

    public String getCouponDiscountAmt() {
        return couponDiscountAmt;
    }

    public void setCouponDiscountAmt(String couponDiscountAmt) {
        this.couponDiscountAmt = couponDiscountAmt;
    }

    public String getPromotionalDiscountAmt() {
        return promotionalDiscountAmt;
    }

    public void setPromotionalDiscountAmt(String promotionalDiscountAmt) {
        this.promotionalDiscountAmt = promotionalDiscountAmt;
    }

    public String getProductDetailNumber() {
        return productDetailNumber;
    }

    public void setProductDetailNumber(String productDetailNumber) {
        this.productDetailNumber = productDetailNumber;
    }

    public String getOriginalDocumentId() {
        return originalDocumentId;
    }

    public void setOriginalDocumentId(String originalDocumentId) {
        this.originalDocumentId = originalDocumentId;
    }

    public String getOriginalDocumentKey() {
        return originalDocumentKey;
    }

    public void setOriginalDocumentKey(String originalDocumentKey) {
        this.originalDocumentKey = originalDocumentKey;
    }

    public String getOriginalDetailKey() {
        return originalDetailKey;
    }

    public void setOriginalDetailKey(String originalDetailKey) {
        this.originalDetailKey = originalDetailKey;
    }

    public String getReturnProductDetNo() {
        return returnProductDetNo;
    }

    public void setReturnProductDetNo(String returnProductDetNo) {
        this.returnProductDetNo = returnProductDetNo;
    }

    public String getUomQuantity() {
        return uomQuantity;
    }

    public void setUomQuantity(String uomQuantity) {
        this.uomQuantity = uomQuantity;
    }

    public String getUomBaseQuantity() {
        return uomBaseQuantity;
    }

    public void setUomBaseQuantity(String uomBaseQuantity) {
        this.uomBaseQuantity = uomBaseQuantity;
    }

    public String getUomID() {
        return uomID;
    }

    public void setUomID(String uomID) {
        this.uomID = uomID;
    }

    public String getGiftCertificateType() {
        return giftCertificateType;
    }

    public void setGiftCertificateType(String giftCertificateType) {
        this.giftCertificateType = giftCertificateType;
    }

    public String getIvendTrxItemId() {
        return ivendTrxItemId;
    }

    public void setIvendTrxItemId(String ivendTrxItemId) {
        this.ivendTrxItemId = ivendTrxItemId;
    }

    public String getTransactionItemId() {
        return transactionItemId;
    }

    public void setTransactionItemId(String transactionItemId) {
        this.transactionItemId = transactionItemId;
    }

    public String getFulfillmentPlanKey() {
        return fulfillmentPlanKey;
    }

    public void setFulfillmentPlanKey(String fulfillmentPlanKey) {
        this.fulfillmentPlanKey = fulfillmentPlanKey;
    }

    public String getDeliveryLocationId() {
        return deliveryLocationId;
    }

    public void setDeliveryLocationId(String deliveryLocationId) {
        this.deliveryLocationId = deliveryLocationId;
    }

    public String getExchangeRefundLocationId() {
        return exchangeRefundLocationId;
    }

    public void setExchangeRefundLocationId(String exchangeRefundLocationId) {
        this.exchangeRefundLocationId = exchangeRefundLocationId;
    }

    public String getSurchargeTotal() {
        return surchargeTotal;
    }

    public void setSurchargeTotal(String surchargeTotal) {
        this.surchargeTotal = surchargeTotal;
    }

    public String getOriginalTaxCodeId() {
        return originalTaxCodeId;
    }

    public void setOriginalTaxCodeId(String originalTaxCodeId) {
        this.originalTaxCodeId = originalTaxCodeId;
    }

    public SalesPerson getSalePerson() {
        return salePerson;
    }

    /**
     * Stores the caller's object itself, so later edits to it through another reference show on
     * this line too.
     */
    public void setSalePerson(SalesPerson salePerson) {
        this.salePerson = salePerson;
    }

    public ArrayList<AttributeList> getLineAttributeList() {
        return lineAttributeList;
    }

    public void setLineAttributeList(ArrayList<AttributeList> lineAttributeList) {
        this.lineAttributeList = lineAttributeList;
    }

    public ArrayList<TransactionSurcharge> getSurchargeList() {
        return surchargeList;
    }

    /**
     * Replaces the reference without updating surchargeTotal, so set both when the surcharges
     * change.
     */
    public void setSurchargeList(ArrayList<TransactionSurcharge> surchargeList) {
        this.surchargeList = surchargeList;
    }

    public double getOriginalTax() {
        return originalTax;
    }

    public void setOriginalTax(double originalTax) {
        this.originalTax = originalTax;
    }

    public double getOriginalTaxRate() {
        return originalTaxRate;
    }

    public void setOriginalTaxRate(double originalTaxRate) {
        this.originalTaxRate = originalTaxRate;
    }

    public boolean isTaxOverride() {
        return taxOverride;
    }

    public void setTaxOverride(boolean taxOverride) {
        this.taxOverride = taxOverride;
    }

    public boolean isTaxFree() {
        return isTaxFree;
    }

    public void setIsTaxFree(boolean isTaxFree) {
        this.isTaxFree = isTaxFree;
    }
}
