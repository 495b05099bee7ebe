/*
 * Holds one line item's state as plain fields: quantities, prices, discount, surcharge and tax
 * figures, warehouse and document references, and yes/no flags. Each field has exactly one getter
 * that returns it as stored and one setter that replaces it. No setter validates its input or
 * recomputes any other field. Any relation among totals, discounts, quantities and flags holds
 * only if the code filling the object keeps it. The implicit no-argument constructor leaves every
 * list and string null, every number 0 and every flag false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Layaway {
    /**
     * The list fields TransactionLineItemAttributes, SalesPersons, Surcharges and UserFieldsList
     * all start null. Each is stored by reference: the setter keeps the caller's list, and the
     * getter hands out that same list. Callers that add to or clear a returned list therefore
     * change this object's contents.
     */
    private ArrayList<TransactionLineItemAttribute3> TransactionLineItemAttributes;
    private ArrayList<SalesPerson4> SalesPersons;
    private String BookingWarehouseId;
    /**
     * Surcharges, HasSurcharges, SurchargeTotal and FulfillmentSurcharges are stored
     * independently. Passing a non-empty list to setSurcharges leaves HasSurcharges false and
     * SurchargeTotal 0.0 unless those are set separately.
     */
    private ArrayList<Surcharge6> Surcharges;
    /**
     * Price and amount fields are binary doubles, so sums can drift. For example, three items at
     * 0.1 add to 0.30000000000000004, not 0.3. Round or compare with a tolerance before treating
     * two totals as equal.
     */
    private double BasePrice;
    /**
     * The quantity fields (Quantity, OpenQuantity, RefundedQuantity and FullfilledQuantity) are
     * independent. Setting Quantity to 5 and FullfilledQuantity to 2 leaves OpenQuantity at
     * whatever it held before, not 3. Any value, including a negative one, is accepted.
     */
    private double OpenQuantity;
    private double RefundedQuantity;
    private boolean HasSurcharges;
    private double Tax;
    private double PromotionalDiscountAmount;
    private double SubTotal;
    /**
     * DiscountPercent and DiscountAmount are not linked. With Price 20, setting DiscountPercent to
     * 10 leaves DiscountAmount unchanged. The same holds for ManualDiscountPercent against
     * ManualDiscountAmount, and for ExclusiveDiscountPercent.
     */
    private double DiscountPercent;
    /**
     * Flags such as HasBatchNumber, HasSerialNumber and HasDiscounts default to false. A reader
     * cannot tell "set to false" apart from "never set".
     */
    private boolean HasBatchNumber;
    private double ExclusiveDiscountPercent;
    private boolean HasDiscounts;
    /**
     * OriginalDetailKey, OriginalDocumentKey and OriginalDocumentId are plain strings, null until
     * set. Nothing here checks that they refer to an existing record or to each other.
     */
    private String OriginalDetailKey;
    private String DeliveryWarehouseId;
    private double FullfilledQuantity;
    private String Description;
    private String CommentKey;
    private String ProductDetailNumber;
    /**
     * SaleDiscountAmount, CouponDiscountAmount, PromotionalDiscountAmount and ManualDiscountAmount
     * are separate values. None of them is added into DiscountAmount or subtracted from Total by
     * this class.
     */
    private double SaleDiscountAmount;
    private String TaxCodeId;
    private double FulfillmentSurcharges;
    private double CouponDiscountAmount;
    private String ProductId;
    private String OriginalDocumentKey;
    private String VariantCode;
    private double ManualDiscountAmount;
    private String WarehouseId;
    private double SurchargeTotal;
    private double ManualDiscountPercent;
    private double OriginalPrice;

    /**
     * SystemDiscount is stored as given and takes part in no calculation here.
     */
    private double SystemDiscount;
    /**
     * TotalBeforeSaleDiscount and TotalPostSaleDiscount are not derived from Total or
     * SaleDiscountAmount. Each changes only through its own setter.
     */
    private double TotalPostSaleDiscount;
    private boolean HasSerialNumber;
    private String Message;
    private double DiscountAmount;
    /**
     * Total, SubTotal and Tax are stored as supplied. Changing SubTotal from 10 to 12 leaves Total
     * at its old value until setTotal is called.
     */
    private double Total;
    /**
     * SaleItemType and FulfillmentType are free-form strings. No allowed set of values is enforced
     * here.
     */
    private String SaleItemType;
    private boolean IsDonationItem;
    private String ProductUPC;
    private String FulfillmentType;
    private String BookingStoreId;
    private double Quantity;
    private String Key;
    private String ParentProductId;
    private String OriginalDocumentId;
    /**
     * UOMQuantity, UOMBaseQuantity and Quantity are independent. Setting UOMQuantity to 2 with
     * UOMBaseQuantity 6 does not set Quantity to 12 or to any other value.
     */
    private double UOMQuantity;
    private double Price;
    private double TotalBeforeSaleDiscount;
    /**
     * TaxRate, Tax and IsTaxFree are not tied together. Setting IsTaxFree to true leaves TaxRate
     * and Tax unchanged.
     */
    private double TaxRate;
    private double UOMBaseQuantity;
    /**
     * TotalTaxableAmount and TotalTaxableAmountAfterSaleDiscount are stored values, not computed
     * from Total, TaxRate or any discount.
     */
    private double TotalTaxableAmountAfterSaleDiscount;
    private String UOMId;
    private boolean IsTaxFree;
    private ArrayList<UserFieldsList142> UserFieldsList;
    private boolean GenerateIntegrationEvent;
    private boolean HasDiscountOverride;
    /**
     * Any int is accepted for ManualDiscountType; this class gives no meaning to particular
     * values.
     */
    private int ManualDiscountType;
    private String EnterpriseName;
    /**
     * HasFulfillment and HasDiscountOverride start false. Setting FulfillmentType,
     * FulfillmentSurcharges or any discount field does not change them.
     */
    private boolean HasFulfillment;
    private double TotalTaxableAmount;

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

    public ArrayList<UserFieldsList142> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList142> UserFieldsList) {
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

    /**
     * Returns the stored list itself, or null if none was set, so edits to the result affect this
     * line item.
     */
    public ArrayList<SalesPerson4> getSalesPersons() {
        return SalesPersons;
    }

    public void setSalesPersons(ArrayList<SalesPerson4> SalesPersons) {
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

    public ArrayList<Surcharge6> getSurcharges() {
        return Surcharges;
    }

    public void setSurcharges(ArrayList<Surcharge6> Surcharges) {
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

    public ArrayList<TransactionLineItemAttribute3> getTransactionLineItemAttributes() {
        return TransactionLineItemAttributes;
    }

    /**
     * Stores the caller's list without copying. Later changes the caller makes to it are seen
     * through getTransactionLineItemAttributes.
     */
    public void setTransactionLineItemAttributes(ArrayList<TransactionLineItemAttribute3> TransactionLineItemAttributes) {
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
