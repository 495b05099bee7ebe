/*
 * Holds one line of a sale as a mutable record: prices, quantities, discount amounts and percents,
 * tax, totals, warehouse and document references, and four lists of nested records. Every method
 * is either a getter that returns its field or a setter that overwrites it. None of them checks,
 * rounds or derives a value, so the code that fills an instance decides whether it is consistent.
 * Salesperson entries are SalesPerson10 records, each carrying a Key, UserId and Percentage. Until
 * a setter runs, lists and strings are null, numbers are 0 and flags are false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * The class is package-private, so only classes in this package can name the type. It declares no
 * constructor, so the implicit no-argument one creates an instance with every field at its Java
 * default.
 */
class SaleItem {
    /**
     * The four list fields are null, not empty, until their setters run, so callers that iterate
     * them must check for null first.
     */
    private ArrayList<UserFieldsList169> UserFieldsList;
    private ArrayList<Surcharge12> Surcharges;
    private ArrayList<SalesPerson10> SalesPersons;
    private ArrayList<TransactionLineItemAttribute9> TransactionLineItemAttributes;
    /**
     * Message, GenerateIntegrationEvent, EnterpriseName and Key also start each SalesPerson class
     * in the same order, so code that copies these four between types can treat them alike.
     */
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private String Key;
    /**
     * BasePrice, OriginalPrice and Price are three independent doubles, and setting one never
     * changes the others. A price change must be written to each field that should reflect it.
     */
    private double BasePrice;
    private String BookingStoreId;
    private String BookingWarehouseId;
    private String CommentKey;
    /**
     * The discount fields (coupon, general, manual, promotional, sale and system amounts, plus the
     * percents) are stored separately and never combined here. For example, setting
     * DiscountPercent to 10 leaves DiscountAmount at whatever it held, which is 0 on a fresh
     * instance.
     */
    private double CouponDiscountAmount;
    private String DeliveryWarehouseId;
    private String Description;
    private double DiscountAmount;
    private double DiscountPercent;
    private double ExclusiveDiscountPercent;
    private double FulfillmentSurcharges;
    private String FulfillmentType;
    /**
     * The doubled l in FullfilledQuantity carries into its getter and setter names, so callers
     * must use that spelling.
     */
    private double FullfilledQuantity;
    /**
     * The Has... flags are plain booleans with no link to the data they name. HasSurcharges can be
     * true while Surcharges is null or empty, and the reverse can also hold.
     */
    private boolean HasBatchNumber;
    private boolean HasDiscountOverride;
    private boolean HasDiscounts;
    private boolean HasFulfillment;
    private boolean HasSerialNumber;
    private boolean HasSurcharges;
    private boolean IsDonationItem;
    private boolean IsTaxFree;
    private double ManualDiscountAmount;
    private double ManualDiscountPercent;
    /**
     * ManualDiscountType is the only int field. As a primitive it reads 0 when unset, which cannot
     * be told apart from an explicit 0.
     */
    private int ManualDiscountType;
    /**
     * Quantity, OpenQuantity, FullfilledQuantity and RefundedQuantity are doubles, so fractional
     * counts are accepted. Nothing here keeps RefundedQuantity at or below Quantity.
     */
    private double OpenQuantity;
    private String OriginalDetailKey;
    private String OriginalDocumentId;
    private String OriginalDocumentKey;
    private double OriginalPrice;
    private String ParentProductId;
    private double Price;
    private String ProductDetailNumber;
    private String ProductId;
    private String ProductUPC;
    private double PromotionalDiscountAmount;
    private double Quantity;
    private double RefundedQuantity;
    private double SaleDiscountAmount;
    private String SaleItemType;
    /**
     * SubTotal, Tax, Total and the before/after sale-discount and taxable-amount fields are
     * stored, not computed. With Price 5 and Quantity 2, getTotal still returns 0 until setTotal
     * is called.
     */
    private double SubTotal;
    private double SurchargeTotal;
    private double SystemDiscount;
    /**
     * Tax, TaxRate and IsTaxFree are not tied together, so setting IsTaxFree to true does not zero
     * Tax.
     */
    private double Tax;
    private String TaxCodeId;
    private double TaxRate;
    private double Total;
    private double TotalBeforeSaleDiscount;
    private double TotalPostSaleDiscount;
    private double TotalTaxableAmount;
    private double TotalTaxableAmountAfterSaleDiscount;
    /**
     * UOMQuantity and UOMBaseQuantity are kept side by side with no conversion between them or to
     * Quantity.
     */
    private double UOMBaseQuantity;
    private String UOMId;
    private double UOMQuantity;
    private String VariantCode;
    private String WarehouseId;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     * Like every flag getter here, this one uses the get prefix rather than is, and it reads false
     * until set.
     */
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        this.GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.EnterpriseName = enterpriseName;
    }

    /**
     * Returns the list itself rather than a copy, so adding to or clearing the result changes this
     * item's contents directly.
     */
    public ArrayList<UserFieldsList169> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show through
     * this item. Passing null clears the field.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList169> userFieldsList) {
        this.UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public double getBasePrice() {
        return BasePrice;
    }

    /**
     * Accepts any double, including negatives, NaN and infinities, and does no validation or
     * rounding.
     */
    public void setBasePrice(double basePrice) {
        this.BasePrice = basePrice;
    }

    public String getBookingStoreId() {
        return BookingStoreId;
    }

    public void setBookingStoreId(String bookingStoreId) {
        this.BookingStoreId = bookingStoreId;
    }

    public String getBookingWarehouseId() {
        return BookingWarehouseId;
    }

    public void setBookingWarehouseId(String bookingWarehouseId) {
        this.BookingWarehouseId = bookingWarehouseId;
    }

    public String getCommentKey() {
        return CommentKey;
    }

    public void setCommentKey(String commentKey) {
        this.CommentKey = commentKey;
    }

    public double getCouponDiscountAmount() {
        return CouponDiscountAmount;
    }

    public void setCouponDiscountAmount(double couponDiscountAmount) {
        this.CouponDiscountAmount = couponDiscountAmount;
    }

    public String getDeliveryWarehouseId() {
        return DeliveryWarehouseId;
    }

    public void setDeliveryWarehouseId(String deliveryWarehouseId) {
        this.DeliveryWarehouseId = deliveryWarehouseId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.DiscountAmount = discountAmount;
    }

    public double getDiscountPercent() {
        return DiscountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.DiscountPercent = discountPercent;
    }

    public double getExclusiveDiscountPercent() {
        return ExclusiveDiscountPercent;
    }

    public void setExclusiveDiscountPercent(double exclusiveDiscountPercent) {
        this.ExclusiveDiscountPercent = exclusiveDiscountPercent;
    }

    public double getFulfillmentSurcharges() {
        return FulfillmentSurcharges;
    }

    public void setFulfillmentSurcharges(double fulfillmentSurcharges) {
        this.FulfillmentSurcharges = fulfillmentSurcharges;
    }

    public String getFulfillmentType() {
        return FulfillmentType;
    }

    public void setFulfillmentType(String fulfillmentType) {
        this.FulfillmentType = fulfillmentType;
    }

    public double getFullfilledQuantity() {
        return FullfilledQuantity;
    }

    public void setFullfilledQuantity(double fullfilledQuantity) {
        this.FullfilledQuantity = fullfilledQuantity;
    }

    public boolean getHasBatchNumber() {
        return HasBatchNumber;
    }

    public void setHasBatchNumber(boolean hasBatchNumber) {
        this.HasBatchNumber = hasBatchNumber;
    }

    public boolean getHasDiscountOverride() {
        return HasDiscountOverride;
    }

    public void setHasDiscountOverride(boolean hasDiscountOverride) {
        this.HasDiscountOverride = hasDiscountOverride;
    }

    public boolean getHasDiscounts() {
        return HasDiscounts;
    }

    public void setHasDiscounts(boolean hasDiscounts) {
        this.HasDiscounts = hasDiscounts;
    }

    public boolean getHasFulfillment() {
        return HasFulfillment;
    }

    public void setHasFulfillment(boolean hasFulfillment) {
        this.HasFulfillment = hasFulfillment;
    }

    public boolean getHasSerialNumber() {
        return HasSerialNumber;
    }

    public void setHasSerialNumber(boolean hasSerialNumber) {
        this.HasSerialNumber = hasSerialNumber;
    }

    public boolean getHasSurcharges() {
        return HasSurcharges;
    }

    public void setHasSurcharges(boolean hasSurcharges) {
        this.HasSurcharges = hasSurcharges;
    }

    public boolean getIsDonationItem() {
        return IsDonationItem;
    }

    public void setIsDonationItem(boolean isDonationItem) {
        this.IsDonationItem = isDonationItem;
    }

    public boolean getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(boolean isTaxFree) {
        this.IsTaxFree = isTaxFree;
    }

    public double getManualDiscountAmount() {
        return ManualDiscountAmount;
    }

    public void setManualDiscountAmount(double manualDiscountAmount) {
        this.ManualDiscountAmount = manualDiscountAmount;
    }

    public double getManualDiscountPercent() {
        return ManualDiscountPercent;
    }

    public void setManualDiscountPercent(double manualDiscountPercent) {
        this.ManualDiscountPercent = manualDiscountPercent;
    }

    public int getManualDiscountType() {
        return ManualDiscountType;
    }

    /**
     * Stores the int unchanged. The class defines no named values, so the meaning of each number
     * lives with the code that reads it.
     */
    public void setManualDiscountType(int manualDiscountType) {
        this.ManualDiscountType = manualDiscountType;
    }

    public double getOpenQuantity() {
        return OpenQuantity;
    }

    public void setOpenQuantity(double openQuantity) {
        this.OpenQuantity = openQuantity;
    }

    public String getOriginalDetailKey() {
        return OriginalDetailKey;
    }

    public void setOriginalDetailKey(String originalDetailKey) {
        this.OriginalDetailKey = originalDetailKey;
    }

    public String getOriginalDocumentId() {
        return OriginalDocumentId;
    }

    public void setOriginalDocumentId(String originalDocumentId) {
        this.OriginalDocumentId = originalDocumentId;
    }

    public String getOriginalDocumentKey() {
        return OriginalDocumentKey;
    }

    public void setOriginalDocumentKey(String originalDocumentKey) {
        this.OriginalDocumentKey = originalDocumentKey;
    }

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.OriginalPrice = originalPrice;
    }

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String parentProductId) {
        this.ParentProductId = parentProductId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        this.Price = price;
    }

    public String getProductDetailNumber() {
        return ProductDetailNumber;
    }

    public void setProductDetailNumber(String productDetailNumber) {
        this.ProductDetailNumber = productDetailNumber;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        this.ProductId = productId;
    }

    public String getProductUPC() {
        return ProductUPC;
    }

    public void setProductUPC(String productUPC) {
        this.ProductUPC = productUPC;
    }

    public double getPromotionalDiscountAmount() {
        return PromotionalDiscountAmount;
    }

    public void setPromotionalDiscountAmount(double promotionalDiscountAmount) {
        this.PromotionalDiscountAmount = promotionalDiscountAmount;
    }

    public double getQuantity() {
        return Quantity;
    }

    /**
     * Changing Quantity does not recompute SubTotal, Total, Tax or OpenQuantity. Callers that
     * change it must update those fields themselves if they are to stay in step.
     */
    public void setQuantity(double quantity) {
        this.Quantity = quantity;
    }

    public double getRefundedQuantity() {
        return RefundedQuantity;
    }

    public void setRefundedQuantity(double refundedQuantity) {
        this.RefundedQuantity = refundedQuantity;
    }

    public double getSaleDiscountAmount() {
        return SaleDiscountAmount;
    }

    public void setSaleDiscountAmount(double saleDiscountAmount) {
        this.SaleDiscountAmount = saleDiscountAmount;
    }

    public String getSaleItemType() {
        return SaleItemType;
    }

    public void setSaleItemType(String saleItemType) {
        this.SaleItemType = saleItemType;
    }

    /**
     * Returns the live list of SalesPerson10 entries, or null if none was set. Nothing checks that
     * their Percentage values add up to any total.
     */
    public ArrayList<SalesPerson10> getSalesPersons() {
        return SalesPersons;
    }

    public void setSalesPersons(ArrayList<SalesPerson10> salesPersons) {
        this.SalesPersons = salesPersons;
    }

    public double getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(double subTotal) {
        this.SubTotal = subTotal;
    }

    public double getSurchargeTotal() {
        return SurchargeTotal;
    }

    public void setSurchargeTotal(double surchargeTotal) {
        this.SurchargeTotal = surchargeTotal;
    }

    /**
     * Returns the live list, like the other list getters. SurchargeTotal is a separate field and
     * is not recomputed from this list.
     */
    public ArrayList<Surcharge12> getSurcharges() {
        return Surcharges;
    }

    public void setSurcharges(ArrayList<Surcharge12> surcharges) {
        this.Surcharges = surcharges;
    }

    public double getSystemDiscount() {
        return SystemDiscount;
    }

    public void setSystemDiscount(double systemDiscount) {
        this.SystemDiscount = systemDiscount;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        this.Tax = tax;
    }

    public String getTaxCodeId() {
        return TaxCodeId;
    }

    public void setTaxCodeId(String taxCodeId) {
        this.TaxCodeId = taxCodeId;
    }

    public double getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(double taxRate) {
        this.TaxRate = taxRate;
    }

    public double getTotal() {
        return Total;
    }

    /**
     * Overwrites Total only, while TotalBeforeSaleDiscount, TotalPostSaleDiscount and SubTotal
     * keep their previous values.
     */
    public void setTotal(double total) {
        this.Total = total;
    }

    public double getTotalBeforeSaleDiscount() {
        return TotalBeforeSaleDiscount;
    }

    public void setTotalBeforeSaleDiscount(double totalBeforeSaleDiscount) {
        this.TotalBeforeSaleDiscount = totalBeforeSaleDiscount;
    }

    public double getTotalPostSaleDiscount() {
        return TotalPostSaleDiscount;
    }

    public void setTotalPostSaleDiscount(double totalPostSaleDiscount) {
        this.TotalPostSaleDiscount = totalPostSaleDiscount;
    }

    public double getTotalTaxableAmount() {
        return TotalTaxableAmount;
    }

    public void setTotalTaxableAmount(double totalTaxableAmount) {
        this.TotalTaxableAmount = totalTaxableAmount;
    }

    /**
     * Returns the stored value only. It is not derived from TotalTaxableAmount and
     * SaleDiscountAmount, so the fields can disagree.
     */
    public double getTotalTaxableAmountAfterSaleDiscount() {
        return TotalTaxableAmountAfterSaleDiscount;
    }

    public void setTotalTaxableAmountAfterSaleDiscount(double totalTaxableAmountAfterSaleDiscount) {
        this.TotalTaxableAmountAfterSaleDiscount = totalTaxableAmountAfterSaleDiscount;
    }

    public ArrayList<TransactionLineItemAttribute9> getTransactionLineItemAttributes() {
        return TransactionLineItemAttributes;
    }

    /**
     * Like the other list setters, this stores the given reference as is. If two items share one
     * list, a change to it is visible in both.
     */
    public void setTransactionLineItemAttributes(ArrayList<TransactionLineItemAttribute9> transactionLineItemAttributes) {
        this.TransactionLineItemAttributes = transactionLineItemAttributes;
    }

    public double getUOMBaseQuantity() {
        return UOMBaseQuantity;
    }

    /**
     * Stores any double, 0 included. No unit conversion happens in this class, so UOMQuantity and
     * Quantity are left unchanged.
     */
    public void setUOMBaseQuantity(double uOMBaseQuantity) {
        this.UOMBaseQuantity = uOMBaseQuantity;
    }

    public String getUOMId() {
        return UOMId;
    }

    public void setUOMId(String uOMId) {
        this.UOMId = uOMId;
    }

    public double getUOMQuantity() {
        return UOMQuantity;
    }

    public void setUOMQuantity(double uOMQuantity) {
        this.UOMQuantity = uOMQuantity;
    }

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String variantCode) {
        this.VariantCode = variantCode;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    /**
     * WarehouseId, BookingWarehouseId and DeliveryWarehouseId are separate strings. Setting one
     * leaves the others as they were, which is null on a fresh instance.
     */
    public void setWarehouseId(String warehouseId) {
        this.WarehouseId = warehouseId;
    }
}
