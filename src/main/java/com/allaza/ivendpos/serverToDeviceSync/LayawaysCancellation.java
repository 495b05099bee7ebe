/*
 * Holds one line item's worth of values (prices, discount amounts and percents, quantities, tax,
 * totals, product, warehouse and document identifiers, and three nested lists) in private mutable
 * fields, each with one public getter and one public setter. No method computes, checks or links
 * any value: each getter returns whatever the matching setter last stored, and each setter
 * overwrites the field. Fields never set keep Java defaults: null for strings and lists, 0.0 for
 * doubles, 0 for the int, false for booleans. Any agreement between the totals, quantities and
 * flags depends wholly on the code that fills the object.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * The class has package access, so only code in this package can name it. No constructor is
 * declared, so the compiler adds a no-argument one with the same package access; a new instance
 * starts with every field at its default until the setters run.
 */
class LayawaysCancellation {

    /**
     * The first five fields, Message through Key, also open LineAttribute and Location with the
     * same names. Only the element type of UserFieldsList differs between the three classes.
     */
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Null until setUserFieldsList is called, and null is not the same as an empty list, so a
     * caller that loops over it must check for null first.
     */
    private ArrayList<UserFieldsList146> UserFieldsList;
    private String Key;
    /**
     * BasePrice and the other price, discount, tax and total fields are double, so they hold
     * binary floating point. For example, 0.1 + 0.2 gives 0.30000000000000004, so sums of these
     * values may need rounding before they are compared or shown.
     */
    private double BasePrice;
    private String BookingStoreId;
    private String BookingWarehouseId;
    private String CommentKey;
    private double CouponDiscountAmount;
    private String DeliveryWarehouseId;
    private String Description;
    private double DiscountAmount;
    /**
     * DiscountAmount and DiscountPercent are stored separately; calling setDiscountAmount(5)
     * leaves DiscountPercent at whatever it held before, and the same holds for the manual,
     * coupon, promotional and sale discount fields below.
     */
    private double DiscountPercent;
    private double ExclusiveDiscountPercent;
    private double FulfillmentSurcharges;
    private String FulfillmentType;
    /**
     * Spelled with a double l, and its getter and setter use the same spelling, so callers must
     * write getFullfilledQuantity and setFullfilledQuantity exactly as written.
     */
    private double FullfilledQuantity;
    /**
     * Each Has flag defaults to false and is not derived from anything. HasSurcharges can be false
     * while Surcharges holds entries, and HasDiscounts can be true while every discount amount is
     * 0.0.
     */
    private boolean HasBatchNumber;
    private boolean HasDiscountOverride;
    private boolean HasDiscounts;
    private boolean HasFulfillment;
    private boolean HasSerialNumber;
    private boolean HasSurcharges;
    private boolean IsDonationItem;
    /**
     * Setting IsTaxFree to true does not zero Tax or TaxRate; the flag and the amounts are kept
     * apart.
     */
    private boolean IsTaxFree;
    private double ManualDiscountAmount;
    private double ManualDiscountPercent;
    /**
     * An int that defaults to 0. This class gives its values no meaning and accepts any int,
     * negative ones included.
     */
    private int ManualDiscountType;
    /**
     * Quantities are double, so fractional values are allowed. OpenQuantity is not worked out from
     * the others: with Quantity 5 and FullfilledQuantity 2, OpenQuantity stays 0.0 unless
     * setOpenQuantity(3) is called.
     */
    private double OpenQuantity;
    /**
     * The three Original fields are plain strings with no reference to any other object, so
     * nothing here checks that they point to an existing record.
     */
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
     * Like UserFieldsList, this list is null until set and is shared with the caller, not copied.
     */
    private ArrayList<SalesPerson5> SalesPersons;
    private double SubTotal;
    private double SurchargeTotal;
    private ArrayList<Surcharge7> Surcharges;
    private double SystemDiscount;
    private double Tax;
    private String TaxCodeId;
    private double TaxRate;
    /**
     * The totals are not derived from each other. With SubTotal 100 and Tax 8 set, Total stays 0.0
     * until setTotal(108) is called, and TotalBeforeSaleDiscount and TotalPostSaleDiscount are
     * likewise independent of SaleDiscountAmount.
     */
    private double Total;
    private double TotalBeforeSaleDiscount;
    private double TotalPostSaleDiscount;
    private double TotalTaxableAmount;
    private double TotalTaxableAmountAfterSaleDiscount;
    private ArrayList<TransactionLineItemAttribute4> TransactionLineItemAttributes;
    /**
     * UOMBaseQuantity, UOMQuantity and Quantity are unrelated here; setting UOMQuantity does not
     * scale Quantity.
     */
    private double UOMBaseQuantity;
    private String UOMId;
    private double UOMQuantity;
    private String VariantCode;
    private String WarehouseId;

    public String getMessage() {
        return Message;
    }

    /**
     * The parameter is lowercase message and the field is Message, so the names differ and the
     * this. prefix is optional here, unlike in the other setters.
     */
    public void setMessage(String message) {
        this.Message = message;
    }


    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    /**
     * The parameter has the same name as the field and hides it inside the method, so this. is
     * what makes the assignment reach the field. Without it the parameter would be assigned to
     * itself and the field would stay unchanged.
     */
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
     * Returns the stored list itself, not a copy, so adding to or removing from the returned list
     * changes this object's contents.
     */
    public ArrayList<UserFieldsList146> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps the caller's list reference as is. Later changes the caller makes to that list show up
     * here, and passing null puts the field back to its unset state.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList146> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }


    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }


    /**
     * Returns 0.0 when setBasePrice was never called, which cannot be told apart from an explicit
     * zero; the same holds for every double getter in the class.
     */
    public double getBasePrice() {
        return BasePrice;
    }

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


    public double getFullfilledQuantity() {
        return FullfilledQuantity;
    }

    /**
     * Accepts any double, including negatives and NaN; no setter in this class checks ranges.
     */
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


    /**
     * Returns 0 when the type was never set.
     */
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


    public ArrayList<SalesPerson5> getSalesPersons() {
        return SalesPersons;
    }

    public void setSalesPersons(ArrayList<SalesPerson5> SalesPersons) {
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


    public ArrayList<Surcharge7> getSurcharges() {
        return Surcharges;
    }

    public void setSurcharges(ArrayList<Surcharge7> Surcharges) {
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

    /**
     * Storing a new TaxRate does not recompute Tax or TotalTaxableAmount; those keep their own
     * last set values.
     */
    public void setTaxRate(double TaxRate) {
        this.TaxRate = TaxRate;
    }


    public double getTotal() {
        return Total;
    }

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


    /**
     * Shares the list with the caller like the other list getters, so changes to the returned list
     * change this object.
     */
    public ArrayList<TransactionLineItemAttribute4> getTransactionLineItemAttributes() {
        return TransactionLineItemAttributes;
    }

    public void setTransactionLineItemAttributes(ArrayList<TransactionLineItemAttribute4> TransactionLineItemAttributes) {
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
