/*
 * Holds the values of one sale line as plain mutable state, with a private field and a matching
 * getter and setter for each value and no other behavior. Nothing is computed or checked here:
 * prices, discounts, taxes, quantities and totals are stored exactly as given, so any agreement
 * between them has to be kept by whoever fills the object. Each field starts at its Java default
 * (false, 0.0, 0 or null) until its setter runs. The list-valued fields hand back the very list
 * they were given rather than a copy. The class is package-private, so only code in this package
 * can create or read it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to create an
 * instance, and every value has to be set afterwards one setter at a time.
 */
class SaleExchangeItem {

    /**
     * Java is case-sensitive, so a field such as Message and the setter parameter message are
     * distinct names that never shadow each other. Message stays null until setMessage is called.
     */
    private String Message;
    
    private boolean GenerateIntegrationEvent;
    
    private String EnterpriseName;
        
    /**
     * The field keeps the caller's list reference and is null until set, so code that iterates the
     * getter's result before any set gets a NullPointerException.
     */
    private ArrayList<UserFieldsList165> UserFieldsList;
    
    private String Key;

    /**
     * Money values are doubles, so binary rounding carries through unchanged. For example, a price
     * computed as 0.1 + 0.2 is stored and returned as 0.30000000000000004, which means equality
     * checks on these amounts need a tolerance.
     */
    private double BasePrice;

    private String BookingStoreId;

    private String BookingWarehouseId;

    private String CommentKey;

    private double CouponDiscountAmount;

    private String DeliveryWarehouseId;

    private String Description;

    private double DiscountAmount;

    private double DiscountPercent;

    private double ExclusiveDiscountPercent;

    private double FulfillmentSurcharges;

    private String FulfillmentType;

    /**
     * Quantities are doubles, so fractional amounts such as 1.5 are kept as given. No setter
     * rejects negative values, NaN or infinities.
     */
    private double FullfilledQuantity;

    /**
     * Every Has and Is flag defaults to false. An item whose flag setters are never called
     * therefore reads as having no batch number, discount override, discounts, fulfillment, serial
     * number or surcharges, and as neither a donation nor tax free.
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
     * Any int is accepted, and this class attaches no meaning to particular values; an unset field
     * reads as 0.
     */
    private int ManualDiscountType;

    /**
     * OpenQuantity, FullfilledQuantity, RefundedQuantity and Quantity are independent fields. None
     * is derived from the others here, so a change to one must be matched in the others by the
     * caller.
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
     * As with the other list fields, the stored reference is shared with whoever passed it in, so
     * changes made through either side are visible to both.
     */
    private ArrayList<SalesPerson9> SalesPersons;

    private double SubTotal;

    private double SurchargeTotal;

    /**
     * Surcharges, SurchargeTotal and HasSurcharges are set separately. Replacing the list neither
     * recomputes the total nor flips the flag.
     */
    private ArrayList<Surcharge11> Surcharges;

    private double SystemDiscount;

    private double Tax;

    private String TaxCodeId;

    /**
     * The rate is stored exactly as given, and the class does not enforce a scale. A caller
     * reading it must use the same convention as the caller that wrote it.
     */
    private double TaxRate;

    /**
     * Total, SubTotal, Tax and the taxable and sale-discount totals are separate stored numbers.
     * Setting any one of them leaves the rest unchanged.
     */
    private double Total;

    private double TotalBeforeSaleDiscount;

    private double TotalPostSaleDiscount;

    private double TotalTaxableAmount;

    private double TotalTaxableAmountAfterSaleDiscount;

    /**
     * The field is null until set, so iterating the getter's result before
     * setTransactionLineItemAttributes runs throws a NullPointerException.
     */
    private ArrayList<TransactionLineItemAttribute8> TransactionLineItemAttributes;

    /**
     * The three UOM fields are kept apart from Quantity, and no unit conversion happens in this
     * class.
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
     * Returns false until setGenerateIntegrationEvent(true) is called. A default false cannot be
     * told apart from an explicit false.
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
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this item's contents directly.
     */
    public ArrayList<UserFieldsList165> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the argument reference as is. Passing null clears the list, and later edits the
     * caller makes to the passed list show through getUserFieldsList.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList165> userFieldsList) {
        this.UserFieldsList = userFieldsList;
    }
        

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    /**
     * Returns 0.0 when never set, which is indistinguishable from a base price that really is
     * zero.
     */
    public double getBasePrice() {
        return BasePrice;
    }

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

    /**
     * Overwrites the amount without touching DiscountPercent or HasDiscounts, so setting an amount
     * alone leaves the percent at its old value.
     */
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

    /**
     * Reads the stored flag only. Nothing ties it to price, tax or total values.
     */
    public boolean getIsDonationItem() {
        return IsDonationItem;
    }

    public void setIsDonationItem(boolean isDonationItem) {
        this.IsDonationItem = isDonationItem;
    }

    /**
     * Reads the stored flag only. Setting it true does not zero Tax or TaxRate, which keep
     * whatever they were last set to.
     */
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

    /**
     * Returns 0 when never set, the same result as an explicit setManualDiscountType(0).
     */
    public int getManualDiscountType() {
        return ManualDiscountType;
    }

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

    /**
     * Changes Price alone. BasePrice and OriginalPrice are held separately and keep their earlier
     * values.
     */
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
     * Accepts any double, including zero or negative values, with no check against OpenQuantity,
     * FullfilledQuantity or RefundedQuantity.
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
     * Returns the shared list reference, or null if setSalesPersons has not been called.
     */
    public ArrayList<SalesPerson9> getSalesPersons() {
        return SalesPersons;
    }

    public void setSalesPersons(ArrayList<SalesPerson9> salesPersons) {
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
     * Returns the shared list reference, or null if unset. Reading it does not compute
     * SurchargeTotal.
     */
    public ArrayList<Surcharge11> getSurcharges() {
        return Surcharges;
    }

    public void setSurcharges(ArrayList<Surcharge11> surcharges) {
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

    /**
     * Stores the tax figure only. Total and TotalTaxableAmount are not recomputed, so a caller
     * changing tax must update them as well.
     */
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
     * Stores whatever total is passed, even one that disagrees with SubTotal, Tax and the discount
     * fields.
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

    public double getTotalTaxableAmountAfterSaleDiscount() {
        return TotalTaxableAmountAfterSaleDiscount;
    }

    public void setTotalTaxableAmountAfterSaleDiscount(double totalTaxableAmountAfterSaleDiscount) {
        this.TotalTaxableAmountAfterSaleDiscount = totalTaxableAmountAfterSaleDiscount;
    }

    public ArrayList<TransactionLineItemAttribute8> getTransactionLineItemAttributes() {
        return TransactionLineItemAttributes;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list appear through
     * getTransactionLineItemAttributes.
     */
    public void setTransactionLineItemAttributes(ArrayList<TransactionLineItemAttribute8> transactionLineItemAttributes) {
        this.TransactionLineItemAttributes = transactionLineItemAttributes;
    }

    public double getUOMBaseQuantity() {
        return UOMBaseQuantity;
    }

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

    /**
     * Stores UOMQuantity alone. Neither UOMBaseQuantity nor Quantity is adjusted to match.
     */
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
     * Like every setter here, this overwrites the previous value unconditionally. A null argument
     * is stored and read back as null.
     */
    public void setWarehouseId(String warehouseId) {
        this.WarehouseId = warehouseId;
    }
}
