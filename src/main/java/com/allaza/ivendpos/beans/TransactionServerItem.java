/*
 * Holds one line of a transaction as text fields, plus lists of the surcharges and sales people
 * attached to that line. Each value goes in through a setter and comes back out of the matching
 * getter unchanged. No method parses, rounds, validates or computes anything.
 * TransactionServerModal keeps lists of these objects for sale, sales order, delivery and exchange
 * lines. Fields start as null and stay null until set, so readers should expect null for anything
 * the filling code left out.
 */
package com.allaza.ivendpos.beans;

import java.util.ArrayList;

/**
 * No constructor is declared, so the default no-argument one gives an instance with every field
 * null.
 */
public class TransactionServerItem {
    /**
     * This field name is capitalised, as are FulfillmentPlanKey, ManualDiscountPercent,
     * ManualDiscountAmount, FulfillmentType and IsTaxFree. Anything that reads fields by name must
     * use that exact spelling, while the accessors still start with get and set.
     */
    private String LocationId;

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        // The parameter differs from the field only in case, so the plain assignment reaches the
        // field without needing this.
        LocationId = locationId;
    }

    private String FulfillmentPlanKey;

    public void setFulfillmentPlanKey(String FulfillmentPlanKey) {
        // Here the parameter has the same name as the field, so this. is what makes the assignment
        // reach the field. Without it the parameter would be assigned to itself and the field
        // would stay null.
        this.FulfillmentPlanKey = FulfillmentPlanKey;
    }

    public String getFulfillmentPlanKey() {
        return FulfillmentPlanKey;
    }

    /**
     * Nothing links this field to ManualDiscountAmount. Setting one does not change or clear the
     * other, so both can hold values at once.
     */
    private String ManualDiscountPercent;

    public String getManualDiscountPercent() {
        return ManualDiscountPercent;
    }

    public void setManualDiscountPercent(String ManualDiscountPercent) {
        this.ManualDiscountPercent = ManualDiscountPercent;
    }

    private String ManualDiscountAmount;

    public String getManualDiscountAmount() {
        return ManualDiscountAmount;
    }

    public void setManualDiscountAmount(String ManualDiscountAmount) {
        this.ManualDiscountAmount = ManualDiscountAmount;
    }

    private String FulfillmentType;

    public String getFulfillmentType() {
        return FulfillmentType;
    }

    public void setFulfillmentType(String FulfillmentType) {
        this.FulfillmentType = FulfillmentType;
    }

    /**
     * This flag is stored as text rather than as a boolean, so no value is checked; null, an empty
     * string or any other text is kept as given.
     */
    private String IsTaxFree;

    public String getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(String IsTaxFree) {
        this.IsTaxFree = IsTaxFree;
    }

    /**
     * The getter hands back this same list object, not a copy. Adding to or removing from the
     * returned list changes this item's list, and the getter returns null until a list has been
     * set.
     */
    private ArrayList<TransactionSurcharge> surchargeList;

    public ArrayList<TransactionSurcharge> getSurchargeList() {
        return surchargeList;
    }

    public void setSurchargeList(ArrayList<TransactionSurcharge> surchargeList) {
        this.surchargeList = surchargeList;
    }

    /**
     * This list is shared the same way as surchargeList: the list passed to the setter is kept by
     * reference, so later changes made by the caller show through here.
     */
    private ArrayList<SalesPerson> saleSalePersonList;

    public ArrayList<SalesPerson> getSaleSalePersonList() {
        return saleSalePersonList;
    }

    public void setSaleSalePersonList(ArrayList<SalesPerson> saleSalePersonList) {
        this.saleSalePersonList = saleSalePersonList;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This value is held as a string, not a boolean, and nothing in this class reads it or acts on
     * it.
     */
    private String generateIntegrationEvent;

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }


    private String enterpriseName;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    private String basePrice;

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    private String bookingStoreId;

    public String getBookingStoreId() {
        return bookingStoreId;
    }

    public void setBookingStoreId(String bookingStoreId) {
        this.bookingStoreId = bookingStoreId;
    }

    private String bookingWarehouseId;

    public String getBookingWarehouseId() {
        return bookingWarehouseId;
    }

    public void setBookingWarehouseId(String bookingWarehouseId) {
        this.bookingWarehouseId = bookingWarehouseId;
    }

    private String commentKey;

    public String getCommentKey() {
        return commentKey;
    }

    public void setCommentKey(String commentKey) {
        this.commentKey = commentKey;
    }

    private String deliveryWarehouseId;

    public String getDeliveryWarehouseId() {
        return deliveryWarehouseId;
    }

    public void setDeliveryWarehouseId(String deliveryWarehouseId) {
        this.deliveryWarehouseId = deliveryWarehouseId;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * discountAmount, discountPercent, exclusiveDiscountPercent, saleDiscountAmount and
     * systemDiscount are independent strings. None is worked out from another, so a percent of
     * "10" leaves the amount as whatever was last set.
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

    private String exclusiveDiscountPercent;

    public String getExclusiveDiscountPercent() {
        return exclusiveDiscountPercent;
    }

    public void setExclusiveDiscountPercent(String exclusiveDiscountPercent) {
        this.exclusiveDiscountPercent = exclusiveDiscountPercent;
    }

    /**
     * This is a single string, while surchargeList holds the individual surcharges. Neither one is
     * built from the other, and neither is summed into surchargeTotal.
     */
    private String fulfillmentSurcharges;

    public String getFulfillmentSurcharges() {
        return fulfillmentSurcharges;
    }

    public void setFulfillmentSurcharges(String fulfillmentSurcharges) {
        this.fulfillmentSurcharges = fulfillmentSurcharges;
    }

    /**
     * The has* flags are independent strings. hasSurcharges is not tied to whether surchargeList
     * is null or empty, and hasFulfillment is not tied to FulfillmentType or FulfillmentPlanKey.
     */
    private String hasBatchNumber;

    public String getHasBatchNumber() {
        return hasBatchNumber;
    }

    public void setHasBatchNumber(String hasBatchNumber) {
        this.hasBatchNumber = hasBatchNumber;
    }

    private String hasDiscountOverride;

    public String getHasDiscountOverride() {
        return hasDiscountOverride;
    }

    public void setHasDiscountOverride(String hasDiscountOverride) {
        this.hasDiscountOverride = hasDiscountOverride;
    }

    private String hasDiscounts;

    public String getHasDiscounts() {
        return hasDiscounts;
    }

    public void setHasDiscounts(String hasDiscounts) {
        this.hasDiscounts = hasDiscounts;
    }

    private String hasFulfillment;

    public String getHasFulfillment() {
        return hasFulfillment;
    }

    public void setHasFulfillment(String hasFulfillment) {
        this.hasFulfillment = hasFulfillment;
    }

    private String hasSerialNumber;

    public String getHasSerialNumber() {
        return hasSerialNumber;
    }

    public void setHasSerialNumber(String hasSerialNumber) {
        this.hasSerialNumber = hasSerialNumber;
    }

    private String hasSurcharges;

    public String getHasSurcharges() {
        return hasSurcharges;
    }

    public void setHasSurcharges(String hasSurcharges) {
        this.hasSurcharges = hasSurcharges;
    }

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The original* fields are stored only. Nothing here looks up or checks the document or detail
     * they refer to.
     */
    private String originalDetailKey;

    public String getOriginalDetailKey() {
        return originalDetailKey;
    }

    public void setOriginalDetailKey(String originalDetailKey) {
        this.originalDetailKey = originalDetailKey;
    }

    private String originalDocumentId;

    public String getOriginalDocumentId() {
        return originalDocumentId;
    }

    public void setOriginalDocumentId(String originalDocumentId) {
        this.originalDocumentId = originalDocumentId;
    }

    private String originalDocumentKey;

    public String getOriginalDocumentKey() {
        return originalDocumentKey;
    }

    public void setOriginalDocumentKey(String originalDocumentKey) {
        this.originalDocumentKey = originalDocumentKey;
    }

    /**
     * originalPrice, basePrice and price are kept separately, with no ordering or relation
     * enforced between them.
     */
    private String originalPrice;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String productDetailNumber;

    public String getProductDetailNumber() {
        return productDetailNumber;
    }

    public void setProductDetailNumber(String productDetailNumber) {
        this.productDetailNumber = productDetailNumber;
    }

    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    private String productUPC;

    public String getProductUPC() {
        return productUPC;
    }

    public void setProductUPC(String productUPC) {
        this.productUPC = productUPC;
    }

    /**
     * The quantity stays text. "2.5" is returned as "2.5" and a non-numeric string is accepted
     * just the same, because no conversion happens here.
     */
    private String quantity;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    private String saleDiscountAmount;

    public String getSaleDiscountAmount() {
        return saleDiscountAmount;
    }

    public void setSaleDiscountAmount(String saleDiscountAmount) {
        this.saleDiscountAmount = saleDiscountAmount;
    }

    /**
     * subTotal, tax, surchargeTotal and total are never computed here. For example, setting price
     * "10" and quantity "3" leaves subTotal and total untouched until each is set separately.
     */
    private String subTotal;

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    private String surchargeTotal;

    public String getSurchargeTotal() {
        return surchargeTotal;
    }

    public void setSurchargeTotal(String surchargeTotal) {
        this.surchargeTotal = surchargeTotal;
    }

    private String systemDiscount;

    public String getSystemDiscount() {
        return systemDiscount;
    }

    public void setSystemDiscount(String systemDiscount) {
        this.systemDiscount = systemDiscount;
    }

    private String tax;

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    private String taxCodeId;

    public String getTaxCodeId() {
        return taxCodeId;
    }

    public void setTaxCodeId(String taxCodeId) {
        this.taxCodeId = taxCodeId;
    }

    private String taxRate;

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * totalBeforeSaleDiscount and totalPostSaleDiscount are not linked to each other or to
     * saleDiscountAmount. Their difference is whatever the caller stored, not a checked value.
     */
    private String totalBeforeSaleDiscount;

    public String getTotalBeforeSaleDiscount() {
        return totalBeforeSaleDiscount;
    }

    public void setTotalBeforeSaleDiscount(String totalBeforeSaleDiscount) {
        this.totalBeforeSaleDiscount = totalBeforeSaleDiscount;
    }

    private String totalPostSaleDiscount;

    public String getTotalPostSaleDiscount() {
        return totalPostSaleDiscount;
    }

    public void setTotalPostSaleDiscount(String totalPostSaleDiscount) {
        this.totalPostSaleDiscount = totalPostSaleDiscount;
    }

    /**
     * totalTaxableAmount and totalTaxableAmountAfterSaleDiscount are not worked out from taxRate
     * or tax. All four fields are set independently.
     */
    private String totalTaxableAmount;

    public String getTotalTaxableAmount() {
        return totalTaxableAmount;
    }

    public void setTotalTaxableAmount(String totalTaxableAmount) {
        this.totalTaxableAmount = totalTaxableAmount;
    }

    private String totalTaxableAmountAfterSaleDiscount;

    public String getTotalTaxableAmountAfterSaleDiscount() {
        return totalTaxableAmountAfterSaleDiscount;
    }

    public void setTotalTaxableAmountAfterSaleDiscount(String totalTaxableAmountAfterSaleDiscount) {
        this.totalTaxableAmountAfterSaleDiscount = totalTaxableAmountAfterSaleDiscount;
    }

    /**
     * The uOM accessors keep the lowercase u after get and set, as in getuOMBaseQuantity, so
     * callers must use that exact spelling.
     */
    private String uOMBaseQuantity;

    public String getuOMBaseQuantity() {
        return uOMBaseQuantity;
    }

    public void setuOMBaseQuantity(String uOMBaseQuantity) {
        this.uOMBaseQuantity = uOMBaseQuantity;
    }

    private String uOMId;

    public String getuOMId() {
        return uOMId;
    }

    public void setuOMId(String uOMId) {
        this.uOMId = uOMId;
    }

    private String uOMQuantity;

    public String getuOMQuantity() {
        return uOMQuantity;
    }

    public void setuOMQuantity(String uOMQuantity) {
        this.uOMQuantity = uOMQuantity;
    }

    private String warehouseId;

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * refundedQuantity, fulfilledQuantity and openQuantity are not derived from quantity. For
     * example, quantity "5" and fulfilledQuantity "2" do not make openQuantity "3"; each holds
     * whatever was last set.
     */
    private String refundedQuantity;

    public String getRefundedQuantity() {
        return refundedQuantity;
    }

    public void setRefundedQuantity(String refundedQuantity) {
        this.refundedQuantity = refundedQuantity;
    }

    private String fulfilledQuantity;

    public String getFulfilledQuantity() {
        return fulfilledQuantity;
    }

    public void setFulfilledQuantity(String fulfilledQuantity) {
        this.fulfilledQuantity = fulfilledQuantity;
    }

    private String openQuantity;

    public String getOpenQuantity() {
        return openQuantity;
    }

    public void setOpenQuantity(String openQuantity) {
        this.openQuantity = openQuantity;
    }
}
