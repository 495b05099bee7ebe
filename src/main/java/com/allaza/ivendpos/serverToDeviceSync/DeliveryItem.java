/*
 * Holds one line of a delivery or sale document as plain mutable fields, each with a getter and
 * setter, and computes nothing: every price, discount, quantity, tax and total is stored exactly
 * as set and never derived from another field. Nested lists of user fields, sales persons,
 * surcharges and line attributes are kept by reference. The class is package-private, so only code
 * in the serverToDeviceSync package can create or read it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Has no explicit constructor, so a new instance starts with null strings and lists, 0.0 in every
 * double, 0 in ManualDiscountType and false in every flag until the setters run.
 */
class DeliveryItem {
    /**
     * The first five fields (Message, GenerateIntegrationEvent, EnterpriseName, UserFieldsList,
     * Key) repeat in DeliveryPackage, DenominationList and Detail. Each class gives UserFieldsList
     * its own element type, and generic lists are invariant, so these lists can't be passed from
     * one class to another without conversion.
     */
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Null until setUserFieldsList is called; nothing here creates an empty list, so readers must
     * check for null before iterating.
     */
    private ArrayList<UserFieldsList134> UserFieldsList;
    private String Key;
    /**
     * BasePrice, OriginalPrice and Price are three separate values. Changing one leaves the others
     * as they were, so a caller that reprices the line has to set each one it relies on.
     */
    private double BasePrice;
    /**
     * BookingStoreId, BookingWarehouseId, DeliveryWarehouseId and WarehouseId are four independent
     * strings; setting WarehouseId neither fills in nor checks the others.
     */
    private String BookingStoreId;
    private String BookingWarehouseId;
    private String CommentKey;
    /**
     * CouponDiscountAmount, DiscountAmount, ManualDiscountAmount, PromotionalDiscountAmount,
     * SaleDiscountAmount and SystemDiscount are stored apart and never summed here. For example,
     * setting DiscountPercent to 10 on a Price of 50 leaves DiscountAmount at whatever it was
     * before, not 5.
     */
    private double CouponDiscountAmount;
    private String DeliveryWarehouseId;
    private String Description;
    private double DiscountAmount;
    private double DiscountPercent;
    private double ExclusiveDiscountPercent;
    /**
     * FulfillmentSurcharges and SurchargeTotal are plain numbers, not sums of the Surcharges list;
     * adding a Surcharge4 to that list changes neither of them.
     */
    private double FulfillmentSurcharges;
    private String FulfillmentType;
    /**
     * Quantities are doubles, so fractional amounts such as 1.5 are kept. Nothing checks that
     * FullfilledQuantity, OpenQuantity and RefundedQuantity stay within Quantity.
     */
    private double FullfilledQuantity;
    /**
     * Each Has or Is flag is independent of the data it names. HasSurcharges can be false while
     * Surcharges holds entries, and storing a discount amount does not set HasDiscounts.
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
     * An int code whose values aren't defined in this class; it defaults to 0 and the setter
     * accepts any int.
     */
    private int ManualDiscountType;
    private double OpenQuantity;
    /**
     * The three Original* keys are carried unchanged, and this class doesn't look up or check the
     * document or detail they refer to.
     */
    private String OriginalDetailKey;
    private String OriginalDocumentId;
    private String OriginalDocumentKey;
    private double OriginalPrice;
    private String ParentProductId;
    private double Price;
    private String ProductDetailNumber;
    /**
     * ProductId, ProductUPC, ProductDetailNumber, ParentProductId and VariantCode are stored as
     * given; no lookup ties them to each other or to a product record.
     */
    private String ProductId;
    private String ProductUPC;
    private double PromotionalDiscountAmount;
    private double Quantity;
    private double RefundedQuantity;
    private double SaleDiscountAmount;
    private String SaleItemType;
    /**
     * Like the other list fields, this is null until set and holds the very list object that was
     * passed in.
     */
    private ArrayList<SalesPerson2> SalesPersons;
    /**
     * SubTotal, Tax, Total and the TotalBeforeSaleDiscount, TotalPostSaleDiscount and
     * TotalTaxableAmount fields are not computed from Price, Quantity or TaxRate. With Price 10,
     * Quantity 3 and TaxRate 5, the item still reports Total 0.0 until setTotal is called.
     */
    private double SubTotal;
    private double SurchargeTotal;
    private ArrayList<Surcharge4> Surcharges;
    private double SystemDiscount;
    private double Tax;
    private String TaxCodeId;
    /**
     * TaxRate is stored as given, with no scale applied, and setting IsTaxFree does not zero it or
     * Tax.
     */
    private double TaxRate;
    private double Total;
    private double TotalBeforeSaleDiscount;
    private double TotalPostSaleDiscount;
    private double TotalTaxableAmount;
    private double TotalTaxableAmountAfterSaleDiscount;
    private ArrayList<TransactionLineItemAttribute> TransactionLineItemAttributes;
    /**
     * UOMQuantity and UOMBaseQuantity are held apart from Quantity. No conversion between units
     * happens here, so changing UOMId leaves all three quantities as they were set.
     */
    private double UOMBaseQuantity;
    private String UOMId;
    private double UOMQuantity;
    private String VariantCode;
    private String WarehouseId;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the
     * returned list changes this item.
     */
    public ArrayList<UserFieldsList134> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * up here; passing null clears the field.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList134> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public double getBasePrice() {
        return BasePrice;
    }

    /**
     * Like every double setter in this class, accepts any value, including negative numbers, NaN
     * or infinity, without validation.
     */
    public void setBasePrice(double BasePrice) {
        this.BasePrice = BasePrice;
    }

    public String getBookingStoreId() {
        return BookingStoreId;
    }

    public void setBookingStoreId(String BookingStoreId) {
        this.BookingStoreId = BookingStoreId;
    }

    public String getBookingWarehouseId() {
        return BookingWarehouseId;
    }

    public void setBookingWarehouseId(String BookingWarehouseId) {
        this.BookingWarehouseId = BookingWarehouseId;
    }

    public String getCommentKey() {
        return CommentKey;
    }

    public void setCommentKey(String CommentKey) {
        this.CommentKey = CommentKey;
    }

    public double getCouponDiscountAmount() {
        return CouponDiscountAmount;
    }

    public void setCouponDiscountAmount(double CouponDiscountAmount) {
        this.CouponDiscountAmount = CouponDiscountAmount;
    }

    public String getDeliveryWarehouseId() {
        return DeliveryWarehouseId;
    }

    public void setDeliveryWarehouseId(String DeliveryWarehouseId) {
        this.DeliveryWarehouseId = DeliveryWarehouseId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(double DiscountAmount) {
        this.DiscountAmount = DiscountAmount;
    }

    public double getDiscountPercent() {
        return DiscountPercent;
    }

    public void setDiscountPercent(double DiscountPercent) {
        this.DiscountPercent = DiscountPercent;
    }

    public double getExclusiveDiscountPercent() {
        return ExclusiveDiscountPercent;
    }

    public void setExclusiveDiscountPercent(double ExclusiveDiscountPercent) {
        this.ExclusiveDiscountPercent = ExclusiveDiscountPercent;
    }

    public double getFulfillmentSurcharges() {
        return FulfillmentSurcharges;
    }

    public void setFulfillmentSurcharges(double FulfillmentSurcharges) {
        this.FulfillmentSurcharges = FulfillmentSurcharges;
    }

    public String getFulfillmentType() {
        return FulfillmentType;
    }

    public void setFulfillmentType(String FulfillmentType) {
        this.FulfillmentType = FulfillmentType;
    }

    /**
     * The getter and setter keep the field's spelling, FullfilledQuantity, so both have to change
     * along with the field to stay matched.
     */
    public double getFullfilledQuantity() {
        return FullfilledQuantity;
    }

    public void setFullfilledQuantity(double FullfilledQuantity) {
        this.FullfilledQuantity = FullfilledQuantity;
    }

    public boolean getHasBatchNumber() {
        return HasBatchNumber;
    }

    public void setHasBatchNumber(boolean HasBatchNumber) {
        this.HasBatchNumber = HasBatchNumber;
    }

    public boolean getHasDiscountOverride() {
        return HasDiscountOverride;
    }

    public void setHasDiscountOverride(boolean HasDiscountOverride) {
        this.HasDiscountOverride = HasDiscountOverride;
    }

    public boolean getHasDiscounts() {
        return HasDiscounts;
    }

    public void setHasDiscounts(boolean HasDiscounts) {
        this.HasDiscounts = HasDiscounts;
    }

    public boolean getHasFulfillment() {
        return HasFulfillment;
    }

    public void setHasFulfillment(boolean HasFulfillment) {
        this.HasFulfillment = HasFulfillment;
    }

    public boolean getHasSerialNumber() {
        return HasSerialNumber;
    }

    public void setHasSerialNumber(boolean HasSerialNumber) {
        this.HasSerialNumber = HasSerialNumber;
    }

    public boolean getHasSurcharges() {
        return HasSurcharges;
    }

    public void setHasSurcharges(boolean HasSurcharges) {
        this.HasSurcharges = HasSurcharges;
    }

    public boolean getIsDonationItem() {
        return IsDonationItem;
    }

    public void setIsDonationItem(boolean IsDonationItem) {
        this.IsDonationItem = IsDonationItem;
    }

    public boolean getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(boolean IsTaxFree) {
        this.IsTaxFree = IsTaxFree;
    }

    public double getManualDiscountAmount() {
        return ManualDiscountAmount;
    }

    public void setManualDiscountAmount(double ManualDiscountAmount) {
        this.ManualDiscountAmount = ManualDiscountAmount;
    }

    public double getManualDiscountPercent() {
        return ManualDiscountPercent;
    }

    public void setManualDiscountPercent(double ManualDiscountPercent) {
        this.ManualDiscountPercent = ManualDiscountPercent;
    }

    public int getManualDiscountType() {
        return ManualDiscountType;
    }

    public void setManualDiscountType(int ManualDiscountType) {
        this.ManualDiscountType = ManualDiscountType;
    }

    public double getOpenQuantity() {
        return OpenQuantity;
    }

    public void setOpenQuantity(double OpenQuantity) {
        this.OpenQuantity = OpenQuantity;
    }

    public String getOriginalDetailKey() {
        return OriginalDetailKey;
    }

    public void setOriginalDetailKey(String OriginalDetailKey) {
        this.OriginalDetailKey = OriginalDetailKey;
    }

    public String getOriginalDocumentId() {
        return OriginalDocumentId;
    }

    public void setOriginalDocumentId(String OriginalDocumentId) {
        this.OriginalDocumentId = OriginalDocumentId;
    }

    public String getOriginalDocumentKey() {
        return OriginalDocumentKey;
    }

    public void setOriginalDocumentKey(String OriginalDocumentKey) {
        this.OriginalDocumentKey = OriginalDocumentKey;
    }

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(double OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String ParentProductId) {
        this.ParentProductId = ParentProductId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public String getProductDetailNumber() {
        return ProductDetailNumber;
    }

    public void setProductDetailNumber(String ProductDetailNumber) {
        this.ProductDetailNumber = ProductDetailNumber;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductUPC() {
        return ProductUPC;
    }

    public void setProductUPC(String ProductUPC) {
        this.ProductUPC = ProductUPC;
    }

    public double getPromotionalDiscountAmount() {
        return PromotionalDiscountAmount;
    }

    public void setPromotionalDiscountAmount(double PromotionalDiscountAmount) {
        this.PromotionalDiscountAmount = PromotionalDiscountAmount;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }

    public double getRefundedQuantity() {
        return RefundedQuantity;
    }

    public void setRefundedQuantity(double RefundedQuantity) {
        this.RefundedQuantity = RefundedQuantity;
    }

    public double getSaleDiscountAmount() {
        return SaleDiscountAmount;
    }

    public void setSaleDiscountAmount(double SaleDiscountAmount) {
        this.SaleDiscountAmount = SaleDiscountAmount;
    }

    public String getSaleItemType() {
        return SaleItemType;
    }

    public void setSaleItemType(String SaleItemType) {
        this.SaleItemType = SaleItemType;
    }

    public ArrayList<SalesPerson2> getSalesPersons() {
        return SalesPersons;
    }

    /**
     * Stores the caller's list as it is; a null argument leaves the item with no sales persons
     * list at all, rather than an empty one.
     */
    public void setSalesPersons(ArrayList<SalesPerson2> SalesPersons) {
        this.SalesPersons = SalesPersons;
    }

    public double getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(double SubTotal) {
        this.SubTotal = SubTotal;
    }

    public double getSurchargeTotal() {
        return SurchargeTotal;
    }

    public void setSurchargeTotal(double SurchargeTotal) {
        this.SurchargeTotal = SurchargeTotal;
    }

    public ArrayList<Surcharge4> getSurcharges() {
        return Surcharges;
    }

    /**
     * Replacing the Surcharges list does not refresh HasSurcharges, SurchargeTotal or
     * FulfillmentSurcharges; set those alongside it to keep them in step.
     */
    public void setSurcharges(ArrayList<Surcharge4> Surcharges) {
        this.Surcharges = Surcharges;
    }

    public double getSystemDiscount() {
        return SystemDiscount;
    }

    public void setSystemDiscount(double SystemDiscount) {
        this.SystemDiscount = SystemDiscount;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double Tax) {
        this.Tax = Tax;
    }

    public String getTaxCodeId() {
        return TaxCodeId;
    }

    public void setTaxCodeId(String TaxCodeId) {
        this.TaxCodeId = TaxCodeId;
    }

    public double getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(double TaxRate) {
        this.TaxRate = TaxRate;
    }

    public double getTotal() {
        return Total;
    }

    /**
     * Overwrites Total only; TotalBeforeSaleDiscount and TotalPostSaleDiscount keep their earlier
     * values.
     */
    public void setTotal(double Total) {
        this.Total = Total;
    }

    public double getTotalBeforeSaleDiscount() {
        return TotalBeforeSaleDiscount;
    }

    public void setTotalBeforeSaleDiscount(double TotalBeforeSaleDiscount) {
        this.TotalBeforeSaleDiscount = TotalBeforeSaleDiscount;
    }

    public double getTotalPostSaleDiscount() {
        return TotalPostSaleDiscount;
    }

    public void setTotalPostSaleDiscount(double TotalPostSaleDiscount) {
        this.TotalPostSaleDiscount = TotalPostSaleDiscount;
    }

    public double getTotalTaxableAmount() {
        return TotalTaxableAmount;
    }

    public void setTotalTaxableAmount(double TotalTaxableAmount) {
        this.TotalTaxableAmount = TotalTaxableAmount;
    }

    public double getTotalTaxableAmountAfterSaleDiscount() {
        return TotalTaxableAmountAfterSaleDiscount;
    }

    public void setTotalTaxableAmountAfterSaleDiscount(double TotalTaxableAmountAfterSaleDiscount) {
        this.TotalTaxableAmountAfterSaleDiscount = TotalTaxableAmountAfterSaleDiscount;
    }

    public ArrayList<TransactionLineItemAttribute> getTransactionLineItemAttributes() {
        return TransactionLineItemAttributes;
    }

    /**
     * The attribute list is kept by reference, like the other lists, and is null when no
     * attributes have been set.
     */
    public void setTransactionLineItemAttributes(ArrayList<TransactionLineItemAttribute> TransactionLineItemAttributes) {
        this.TransactionLineItemAttributes = TransactionLineItemAttributes;
    }

    public double getUOMBaseQuantity() {
        return UOMBaseQuantity;
    }

    public void setUOMBaseQuantity(double UOMBaseQuantity) {
        this.UOMBaseQuantity = UOMBaseQuantity;
    }

    public String getUOMId() {
        return UOMId;
    }

    public void setUOMId(String UOMId) {
        this.UOMId = UOMId;
    }

    public double getUOMQuantity() {
        return UOMQuantity;
    }

    public void setUOMQuantity(double UOMQuantity) {
        this.UOMQuantity = UOMQuantity;
    }

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String VariantCode) {
        this.VariantCode = VariantCode;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }
}
