/*
 * Carries one refunded line item as a mutable bean, with each value read and written through a
 * plain getter and setter pair. It holds pricing, discount, tax, quantity, fulfillment and
 * unit-of-measure values, plus original document references. No method computes anything, so
 * totals such as SubTotal, Tax and Total hold whatever the caller stored and are not checked
 * against price, quantity or discounts. Nested collections for sales persons, surcharges, line
 * attributes and user fields are held by reference.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class RefundItem {

    private String Message;
    public String getMessage() {
        return Message;
    }
    public void setMessage(String value) {
        this.Message = value;
    }

    /**
     * Defaults to false; this class only stores the flag and never acts on it.
     */
    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }
    public void setGenerateIntegrationEvent(boolean value) {
        this.GenerateIntegrationEvent = value;
    }

    private String EnterpriseName;
    public String getEnterpriseName() {
        return EnterpriseName;
    }
    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    /**
     * Starts null, not empty; the getter returns the stored list itself, so code that appends to
     * it alters this item.
     */
    private ArrayList<UserFieldsList161> UserFieldsList;
    public ArrayList<UserFieldsList161> getUserFieldsList() {
        return UserFieldsList;
    }
    public void setUserFieldsList(ArrayList<UserFieldsList161> value) {
        this.UserFieldsList = value;
    }

    /**
     * Key is a plain string with no format or uniqueness check, and it is null until set.
     */
    private String Key;
    public String getKey() {
        return Key;
    }
    public void setKey(String value) {
        this.Key = value;
    }

    /**
     * BasePrice, OriginalPrice and Price are three separate doubles with no relationship enforced
     * here; setting Price leaves the other two as they were.
     */
    private double BasePrice;
    public double getBasePrice() {
        return BasePrice;
    }
    public void setBasePrice(double value) {
        this.BasePrice = value;
    }

    private String BookingStoreId;
    public String getBookingStoreId() {
        return BookingStoreId;
    }
    public void setBookingStoreId(String value) {
        this.BookingStoreId = value;
    }

    private String BookingWarehouseId;
    public String getBookingWarehouseId() {
        return BookingWarehouseId;
    }
    public void setBookingWarehouseId(String value) {
        this.BookingWarehouseId = value;
    }

    private String CommentKey;
    public String getCommentKey() {
        return CommentKey;
    }
    public void setCommentKey(String value) {
        this.CommentKey = value;
    }

    /**
     * Each discount figure (coupon, manual, promotional, sale, system and the general
     * DiscountAmount) is its own field. None is summed into another, so a caller needing a
     * combined discount must add them itself.
     */
    private double CouponDiscountAmount;
    public double getCouponDiscountAmount() {
        return CouponDiscountAmount;
    }
    public void setCouponDiscountAmount(double value) {
        this.CouponDiscountAmount = value;
    }

    private String DeliveryWarehouseId;
    public String getDeliveryWarehouseId() {
        return DeliveryWarehouseId;
    }
    public void setDeliveryWarehouseId(String value) {
        this.DeliveryWarehouseId = value;
    }

    private String Description;
    public String getDescription() {
        return Description;
    }
    public void setDescription(String value) {
        this.Description = value;
    }

    private double DiscountAmount;
    public double getDiscountAmount() {
        return DiscountAmount;
    }
    public void setDiscountAmount(double value) {
        this.DiscountAmount = value;
    }

    /**
     * Percent fields hold whatever scale the caller uses; nothing here converts between a percent
     * and an amount or checks a 0 to 100 range.
     */
    private double DiscountPercent;
    public double getDiscountPercent() {
        return DiscountPercent;
    }
    public void setDiscountPercent(double value) {
        this.DiscountPercent = value;
    }

    private double ExclusiveDiscountPercent;
    public double getExclusiveDiscountPercent() {
        return ExclusiveDiscountPercent;
    }
    public void setExclusiveDiscountPercent(double value) {
        this.ExclusiveDiscountPercent = value;
    }

    private double FulfillmentSurcharges;
    public double getFulfillmentSurcharges() {
        return FulfillmentSurcharges;
    }
    public void setFulfillmentSurcharges(double value) {
        this.FulfillmentSurcharges = value;
    }

    /**
     * FulfillmentType is free text; HasFulfillment and FulfillmentSurcharges are not derived from
     * it.
     */
    private String FulfillmentType;
    public String getFulfillmentType() {
        return FulfillmentType;
    }
    public void setFulfillmentType(String value) {
        this.FulfillmentType = value;
    }

    /**
     * FullfilledQuantity, OpenQuantity, Quantity and RefundedQuantity are doubles, so fractional
     * quantities such as 1.5 can be stored. The class keeps no relation between them, so refunded
     * plus open is not held within Quantity.
     */
    private double FullfilledQuantity;
    public double getFullfilledQuantity() {
        return FullfilledQuantity;
    }
    public void setFullfilledQuantity(double value) {
        this.FullfilledQuantity = value;
    }

    /**
     * The Has and Is flags default to false and are not tied to the data they describe. For
     * example, HasSurcharges can be false while Surcharges holds entries, because each setter
     * touches only its own field.
     */
    private boolean HasBatchNumber;
    public boolean getHasBatchNumber() {
        return HasBatchNumber;
    }
    public void setHasBatchNumber(boolean value) {
        this.HasBatchNumber = value;
    }

    private boolean HasDiscountOverride;
    public boolean getHasDiscountOverride() {
        return HasDiscountOverride;
    }
    public void setHasDiscountOverride(boolean value) {
        this.HasDiscountOverride = value;
    }

    private boolean HasDiscounts;
    public boolean getHasDiscounts() {
        return HasDiscounts;
    }
    public void setHasDiscounts(boolean value) {
        this.HasDiscounts = value;
    }

    private boolean HasFulfillment;
    public boolean getHasFulfillment() {
        return HasFulfillment;
    }
    public void setHasFulfillment(boolean value) {
        this.HasFulfillment = value;
    }

    private boolean HasSerialNumber;
    public boolean getHasSerialNumber() {
        return HasSerialNumber;
    }
    public void setHasSerialNumber(boolean value) {
        this.HasSerialNumber = value;
    }

    private boolean HasSurcharges;
    public boolean getHasSurcharges() {
        return HasSurcharges;
    }
    public void setHasSurcharges(boolean value) {
        this.HasSurcharges = value;
    }

    private boolean IsDonationItem;
    public boolean getIsDonationItem() {
        return IsDonationItem;
    }
    public void setIsDonationItem(boolean value) {
        this.IsDonationItem = value;
    }

    private boolean IsTaxFree;
    public boolean getIsTaxFree() {
        return IsTaxFree;
    }
    public void setIsTaxFree(boolean value) {
        this.IsTaxFree = value;
    }

    private double ManualDiscountAmount;
    public double getManualDiscountAmount() {
        return ManualDiscountAmount;
    }
    public void setManualDiscountAmount(double value) {
        this.ManualDiscountAmount = value;
    }

    private double ManualDiscountPercent;
    public double getManualDiscountPercent() {
        return ManualDiscountPercent;
    }
    public void setManualDiscountPercent(double value) {
        this.ManualDiscountPercent = value;
    }

    /**
     * ManualDiscountType is stored as a raw int; this class defines no named values for it, and an
     * unset one reads as 0.
     */
    private int ManualDiscountType;
    public int getManualDiscountType() {
        return ManualDiscountType;
    }
    public void setManualDiscountType(int value) {
        this.ManualDiscountType = value;
    }

    private double OpenQuantity;
    public double getOpenQuantity() {
        return OpenQuantity;
    }
    public void setOpenQuantity(double value) {
        this.OpenQuantity = value;
    }

    /**
     * OriginalDetailKey, OriginalDocumentId and OriginalDocumentKey are stored as plain strings;
     * no lookup or check that they refer to each other or to an existing record happens here.
     */
    private String OriginalDetailKey;
    public String getOriginalDetailKey() {
        return OriginalDetailKey;
    }
    public void setOriginalDetailKey(String value) {
        this.OriginalDetailKey = value;
    }

    private String OriginalDocumentId;
    public String getOriginalDocumentId() {
        return OriginalDocumentId;
    }
    public void setOriginalDocumentId(String value) {
        this.OriginalDocumentId = value;
    }

    private String OriginalDocumentKey;
    public String getOriginalDocumentKey() {
        return OriginalDocumentKey;
    }
    public void setOriginalDocumentKey(String value) {
        this.OriginalDocumentKey = value;
    }

    private double OriginalPrice;
    public double getOriginalPrice() {
        return OriginalPrice;
    }
    public void setOriginalPrice(double value) {
        this.OriginalPrice = value;
    }

    private String ParentProductId;
    public String getParentProductId() {
        return ParentProductId;
    }
    public void setParentProductId(String value) {
        this.ParentProductId = value;
    }

    /**
     * Price is a double, so a value like 19.99 is held as the nearest binary fraction. Multiplying
     * it by Quantity may give a result a few units off in the last decimal places, and this class
     * does no rounding.
     */
    private double Price;
    public double getPrice() {
        return Price;
    }
    public void setPrice(double value) {
        this.Price = value;
    }

    /**
     * ProductDetailNumber, ProductId, ProductUPC, ParentProductId and VariantCode are stored as
     * given with no format check, so any string, including an empty one or null, is accepted.
     */
    private String ProductDetailNumber;
    public String getProductDetailNumber() {
        return ProductDetailNumber;
    }
    public void setProductDetailNumber(String value) {
        this.ProductDetailNumber = value;
    }

    private String ProductId;
    public String getProductId() {
        return ProductId;
    }
    public void setProductId(String value) {
        this.ProductId = value;
    }

    private String ProductUPC;
    public String getProductUPC() {
        return ProductUPC;
    }
    public void setProductUPC(String value) {
        this.ProductUPC = value;
    }

    private double PromotionalDiscountAmount;
    public double getPromotionalDiscountAmount() {
        return PromotionalDiscountAmount;
    }
    public void setPromotionalDiscountAmount(double value) {
        this.PromotionalDiscountAmount = value;
    }

    private double Quantity;
    public double getQuantity() {
        return Quantity;
    }
    public void setQuantity(double value) {
        this.Quantity = value;
    }

    private double RefundedQuantity;
    public double getRefundedQuantity() {
        return RefundedQuantity;
    }
    public void setRefundedQuantity(double value) {
        this.RefundedQuantity = value;
    }

    private double SaleDiscountAmount;
    public double getSaleDiscountAmount() {
        return SaleDiscountAmount;
    }
    public void setSaleDiscountAmount(double value) {
        this.SaleDiscountAmount = value;
    }

    private String SaleItemType;
    public String getSaleItemType() {
        return SaleItemType;
    }
    public void setSaleItemType(String value) {
        this.SaleItemType = value;
    }

    /**
     * SalesPersons, like the other lists, is null until set and shared with the caller rather than
     * copied.
     */
    private ArrayList<SalesPerson8> SalesPersons;
    public ArrayList<SalesPerson8> getSalesPersons() {
        return SalesPersons;
    }
    public void setSalesPersons(ArrayList<SalesPerson8> value) {
        this.SalesPersons = value;
    }

    private double SubTotal;
    public double getSubTotal() {
        return SubTotal;
    }
    public void setSubTotal(double value) {
        this.SubTotal = value;
    }

    /**
     * SurchargeTotal is a separate double from the Surcharges list and FulfillmentSurcharges;
     * adding an entry to the list does not update it.
     */
    private double SurchargeTotal;
    public double getSurchargeTotal() {
        return SurchargeTotal;
    }
    public void setSurchargeTotal(double value) {
        this.SurchargeTotal = value;
    }

    /**
     * Holds Surcharge10 entries by reference; a null list and an empty list are distinct states
     * that callers must both handle.
     */
    private ArrayList<Surcharge10> Surcharges;
    public ArrayList<Surcharge10> getSurcharges() {
        return Surcharges;
    }
    public void setSurcharges(ArrayList<Surcharge10> value) {
        this.Surcharges = value;
    }

    private double SystemDiscount;
    public double getSystemDiscount() {
        return SystemDiscount;
    }
    public void setSystemDiscount(double value) {
        this.SystemDiscount = value;
    }

    /**
     * Tax, TaxRate and TaxCodeId are kept apart. Tax is not recomputed from TaxRate or
     * TotalTaxableAmount, and IsTaxFree does not zero it, so the caller must set each one to
     * agree.
     */
    private double Tax;
    public double getTax() {
        return Tax;
    }
    public void setTax(double value) {
        this.Tax = value;
    }

    private String TaxCodeId;
    public String getTaxCodeId() {
        return TaxCodeId;
    }
    public void setTaxCodeId(String value) {
        this.TaxCodeId = value;
    }

    private double TaxRate;
    public double getTaxRate() {
        return TaxRate;
    }
    public void setTaxRate(double value) {
        this.TaxRate = value;
    }

    private double Total;
    public double getTotal() {
        return Total;
    }
    public void setTotal(double value) {
        this.Total = value;
    }

    /**
     * TotalBeforeSaleDiscount and TotalPostSaleDiscount, like the two taxable-amount fields, are
     * stored separately and SaleDiscountAmount is not subtracted here. Setting SaleDiscountAmount
     * to 5, for example, leaves both totals unchanged.
     */
    private double TotalBeforeSaleDiscount;
    public double getTotalBeforeSaleDiscount() {
        return TotalBeforeSaleDiscount;
    }
    public void setTotalBeforeSaleDiscount(double value) {
        this.TotalBeforeSaleDiscount = value;
    }

    private double TotalPostSaleDiscount;
    public double getTotalPostSaleDiscount() {
        return TotalPostSaleDiscount;
    }
    public void setTotalPostSaleDiscount(double value) {
        this.TotalPostSaleDiscount = value;
    }

    private double TotalTaxableAmount;
    public double getTotalTaxableAmount() {
        return TotalTaxableAmount;
    }
    public void setTotalTaxableAmount(double value) {
        this.TotalTaxableAmount = value;
    }

    private double TotalTaxableAmountAfterSaleDiscount;
    public double getTotalTaxableAmountAfterSaleDiscount() {
        return TotalTaxableAmountAfterSaleDiscount;
    }
    public void setTotalTaxableAmountAfterSaleDiscount(double value) {
        this.TotalTaxableAmountAfterSaleDiscount = value;
    }

    /**
     * The getter returns the same list object the setter was given, so changes through either
     * reference are visible to the other.
     */
    private ArrayList<TransactionLineItemAttribute7> TransactionLineItemAttributes;
    public ArrayList<TransactionLineItemAttribute7> getTransactionLineItemAttributes() {
        return TransactionLineItemAttributes;
    }
    public void setTransactionLineItemAttributes(ArrayList<TransactionLineItemAttribute7> value) {
        this.TransactionLineItemAttributes = value;
    }

    /**
     * UOMBaseQuantity, UOMId and UOMQuantity are stored independently of Quantity; no conversion
     * between the unit quantity and the base quantity is performed.
     */
    private double UOMBaseQuantity;
    public double getUOMBaseQuantity() {
        return UOMBaseQuantity;
    }
    public void setUOMBaseQuantity(double value) {
        this.UOMBaseQuantity = value;
    }

    private String UOMId;
    public String getUOMId() {
        return UOMId;
    }
    public void setUOMId(String value) {
        this.UOMId = value;
    }

    private double UOMQuantity;
    public double getUOMQuantity() {
        return UOMQuantity;
    }
    public void setUOMQuantity(double value) {
        this.UOMQuantity = value;
    }

    private String VariantCode;
    public String getVariantCode() {
        return VariantCode;
    }
    public void setVariantCode(String value) {
        this.VariantCode = value;
    }

    /**
     * WarehouseId sits beside BookingWarehouseId and DeliveryWarehouseId as a third independent
     * value; an item may carry all three or none.
     */
    private String WarehouseId;
    public String getWarehouseId() {
        return WarehouseId;
    }
    public void setWarehouseId(String value) {
        this.WarehouseId = value;
    }

}
