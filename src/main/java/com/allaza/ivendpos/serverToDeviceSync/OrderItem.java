/*
 * Holds one order line: product identity, quantities, prices, discounts, surcharges, tax and
 * totals, plus links to an original document line and nested sales persons, surcharges and
 * attributes. It is a package-private mutable bean whose getters return fields as stored and whose
 * setters store the given value. No amount is computed here, so a caller that changes Price or
 * Quantity must also set SubTotal, Tax and Total if they are to agree. Numbers start at 0, strings
 * and lists at null, and flags at false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists; a new item has every quantity and amount at 0
 * and every id null.
 */
class OrderItem {
    /**
     * ErrorMessage
     */
    private String Message;
    public String getMessage() {return this.Message;}
    public void setMessage(String value) {this.Message = value;}
    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent() {return this.GenerateIntegrationEvent;}
    public void setGenerateIntegrationEvent(boolean value) {this.GenerateIntegrationEvent = value;}
    /**
     * EnterpriseName of the order item
     */
    private String EnterpriseName;
    public String getEnterpriseName() {return this.EnterpriseName;}
    public void setEnterpriseName(String value) {this.EnterpriseName = value;}
    /**
     * List of user defined fields
     */
    private ArrayList<UserFieldsList150> UserFieldsList;
    /**
     * Returns the list passed to the setter itself, so changes through it alter this item.
     */
    public ArrayList<UserFieldsList150> getUserFieldsList() {return this.UserFieldsList;}
    public void setUserFieldsList(ArrayList<UserFieldsList150> value) {this.UserFieldsList = value;}
    /**
     * Unique key
     */
    private String Key;
    public String getKey() {return this.Key;}
    public void setKey(String value) {this.Key = value;}
    /**
     * The explicit =0 matches the value Java already gives an uninitialised double field, so
     * SubTotal, Tax and Total, which lack it, also start at 0.
     */
    private double BasePrice=0;
    public double getBasePrice() {return this.BasePrice;}
    public void setBasePrice(double value) {this.BasePrice = value;}
    /**
     * BookingStoreId, BookingWarehouseId, DeliveryWarehouseId and WarehouseId are independent
     * strings; setting one never fills another.
     */
    private String BookingStoreId;
    public String getBookingStoreId() {return this.BookingStoreId;}
    public void setBookingStoreId(String value) {this.BookingStoreId = value;}
    private String BookingWarehouseId;
    public String getBookingWarehouseId() {return this.BookingWarehouseId;}
    public void setBookingWarehouseId(String value) {this.BookingWarehouseId = value;}
    /**
     * Comment Key of order item
     */
    private String CommentKey;
    public String getCommentKey() {return this.CommentKey;}
    public void setCommentKey(String value) {this.CommentKey = value;}
    /**
     * One of several separate discount amounts (coupon, manual, promotional, sale and system);
     * DiscountAmount is not summed from them here.
     */
    private double CouponDiscountAmount=0;
    public double getCouponDiscountAmount() {return this.CouponDiscountAmount;}
    public void setCouponDiscountAmount(double value) {this.CouponDiscountAmount = value;}
    private String DeliveryWarehouseId;
    public String getDeliveryWarehouseId() {return this.DeliveryWarehouseId;}
    public void setDeliveryWarehouseId(String value) {this.DeliveryWarehouseId = value;}
    /**
     * Description of the order item
     */
    private String Description;
    public String getDescription() {return this.Description;}
    public void setDescription(String value) {this.Description = value;}
    /**
     * Discount amount of the order item
     */
    private double DiscountAmount=0;
    public double getDiscountAmount() {return this.DiscountAmount;}
    public void setDiscountAmount(double value) {this.DiscountAmount = value;}
    /**
     * Discount percent of the order item
     */
    private double DiscountPercent=0;
    /**
     * Stored as given with no range check, so 150 or -5 is accepted, and this class does not fix
     * whether 10 percent is written as 10 or 0.1.
     */
    public double getDiscountPercent() {return this.DiscountPercent;}
    public void setDiscountPercent(double value) {this.DiscountPercent = value;}
    private double ExclusiveDiscountPercent=0;
    public double getExclusiveDiscountPercent() {return this.ExclusiveDiscountPercent;}
    public void setExclusiveDiscountPercent(double value) {this.ExclusiveDiscountPercent = value;}
    /**
     * A double amount, separate from FulfillmentType, which is text; neither one is checked
     * against HasFulfillment.
     */
    private double FulfillmentSurcharges=0;
    public double getFulfillmentSurcharges() {return this.FulfillmentSurcharges;}
    public void setFulfillmentSurcharges(double value) {this.FulfillmentSurcharges = value;}
    private String FulfillmentType;
    public String getFulfillmentType() {return this.FulfillmentType;}
    public void setFulfillmentType(String value) {this.FulfillmentType = value;}
    /**
     * Quantity which has been fulfilled
     */
    private double FullfilledQuantity=0;
    /**
     * The accessor names follow the field's spelling, so callers must use getFullfilledQuantity
     * and setFullfilledQuantity.
     */
    public double getFullfilledQuantity() {return this.FullfilledQuantity;}
    public void setFullfilledQuantity(double value) {this.FullfilledQuantity = value;}
    private boolean HasBatchNumber;
    public boolean getHasBatchNumber() {return this.HasBatchNumber;}
    public void setHasBatchNumber(boolean value) {this.HasBatchNumber = value;}
    private boolean HasDiscountOverride;
    public boolean getHasDiscountOverride() {return this.HasDiscountOverride;}
    public void setHasDiscountOverride(boolean value) {this.HasDiscountOverride = value;}
    /**
     * Not derived from any discount field: an item with DiscountAmount 5 keeps HasDiscounts false
     * until a caller sets it.
     */
    private boolean HasDiscounts;
    public boolean getHasDiscounts() {return this.HasDiscounts;}
    public void setHasDiscounts(boolean value) {this.HasDiscounts = value;}
    private boolean HasFulfillment;
    public boolean getHasFulfillment() {return this.HasFulfillment;}
    public void setHasFulfillment(boolean value) {this.HasFulfillment = value;}
    private boolean HasSerialNumber;
    public boolean getHasSerialNumber() {return this.HasSerialNumber;}
    public void setHasSerialNumber(boolean value) {this.HasSerialNumber = value;}
    /**
     * Independent of the Surcharges list and SurchargeTotal, so this can be false while the list
     * holds entries.
     */
    private boolean HasSurcharges;
    public boolean getHasSurcharges() {return this.HasSurcharges;}
    public void setHasSurcharges(boolean value) {this.HasSurcharges = value;}
    private boolean IsDonationItem;
    public boolean getIsDonationItem() {return this.IsDonationItem;}
    public void setIsDonationItem(boolean value) {this.IsDonationItem = value;}
    private boolean IsTaxFree;
    public boolean getIsTaxFree() {return this.IsTaxFree;}
    public void setIsTaxFree(boolean value) {this.IsTaxFree = value;}
    private double ManualDiscountAmount=0;
    public double getManualDiscountAmount() {return this.ManualDiscountAmount;}
    public void setManualDiscountAmount(double value) {this.ManualDiscountAmount = value;}
    private double ManualDiscountPercent=0;
    public double getManualDiscountPercent() {return this.ManualDiscountPercent;}
    public void setManualDiscountPercent(double value) {this.ManualDiscountPercent = value;}
    /**
     * Raw int with no mapping to named types here; 0 when unset.
     */
    private int ManualDiscountType=0;
    public int getManualDiscountType() {return this.ManualDiscountType;}
    public void setManualDiscountType(int value) {this.ManualDiscountType = value;}
    /**
     * Not derived from Quantity, FullfilledQuantity or RefundedQuantity; with Quantity 5 and
     * FullfilledQuantity 2, OpenQuantity keeps its last set value, which is 0 on a new item, not
     * 3.
     */
    private double OpenQuantity=0;
    public double getOpenQuantity() {return this.OpenQuantity;}
    public void setOpenQuantity(double value) {this.OpenQuantity = value;}
    /**
     * OriginalDetailKey, OriginalDocumentId and OriginalDocumentKey are plain strings with no
     * check that they match each other or any existing record.
     */
    private String OriginalDetailKey;
    public String getOriginalDetailKey() {return this.OriginalDetailKey;}
    public void setOriginalDetailKey(String value) {this.OriginalDetailKey = value;}
    private String OriginalDocumentId;
    public String getOriginalDocumentId() {return this.OriginalDocumentId;}
    public void setOriginalDocumentId(String value) {this.OriginalDocumentId = value;}
    private String OriginalDocumentKey;
    public String getOriginalDocumentKey() {return this.OriginalDocumentKey;}
    public void setOriginalDocumentKey(String value) {this.OriginalDocumentKey = value;}
    /**
     * Original price of order item
     */
    private double OriginalPrice=0;
    /**
     * Kept apart from Price and BasePrice; calling setPrice leaves OriginalPrice as it was.
     */
    public double getOriginalPrice() {return this.OriginalPrice;}
    public void setOriginalPrice(double value) {this.OriginalPrice = value;}
    /**
     * Parent productId of Order Item
     */
    private String ParentProductId;
    public String getParentProductId() {return this.ParentProductId;}
    public void setParentProductId(String value) {this.ParentProductId = value;}
    /**
     * Price of order Item
     */
    private double Price=0;
    public double getPrice() {return this.Price;}
    public void setPrice(double value) {this.Price = value;}
    private String ProductDetailNumber;
    public String getProductDetailNumber() {return this.ProductDetailNumber;}
    public void setProductDetailNumber(String value) {this.ProductDetailNumber = value;}
    /**
     * Id of the product
     */
    private String ProductId;
    public String getProductId() {return this.ProductId;}
    public void setProductId(String value) {this.ProductId = value;}
    /**
     * A String, so leading zeros in the code are kept exactly as given.
     */
    private String ProductUPC;
    public String getProductUPC() {return this.ProductUPC;}
    public void setProductUPC(String value) {this.ProductUPC = value;}
    private double PromotionalDiscountAmount=0;
    public double getPromotionalDiscountAmount() {return this.PromotionalDiscountAmount;}
    public void setPromotionalDiscountAmount(double value) {this.PromotionalDiscountAmount = value;}
    /**
     * order quantity
     */
    private double Quantity=0;
    /**
     * A double, so fractional quantities such as 1.5 are accepted, and negative values are not
     * rejected.
     */
    public double getQuantity() {return this.Quantity;}
    public void setQuantity(double value) {this.Quantity = value;}
    /**
     * Refunded Quantity against order item
     */
    private double RefundedQuantity=0;
    public double getRefundedQuantity() {return this.RefundedQuantity;}
    public void setRefundedQuantity(double value) {this.RefundedQuantity = value;}
    private double SaleDiscountAmount=0;
    public double getSaleDiscountAmount() {return this.SaleDiscountAmount;}
    public void setSaleDiscountAmount(double value) {this.SaleDiscountAmount = value;}
    /**
     * Item Type of line item
     */
    private String SaleItemType;
    public String getSaleItemType() {return this.SaleItemType;}
    public void setSaleItemType(String value) {this.SaleItemType = value;}
    /**
     * List of sales person related to Order Item
     */
    private ArrayList<SalesPerson6> SalesPersons;
    /**
     * The list passed in is kept and returned as is, so callers share it with this item.
     */
    public ArrayList<SalesPerson6> getSalesPersons() {return this.SalesPersons;}
    public void setSalesPersons(ArrayList<SalesPerson6> value) {this.SalesPersons = value;}
    /**
     * The subtotal of order item
     */
    private double SubTotal;
    public double getSubTotal() {return this.SubTotal;}
    public void setSubTotal(double value) {this.SubTotal = value;}
    private double SurchargeTotal=0;
    public double getSurchargeTotal() {return this.SurchargeTotal;}
    public void setSurchargeTotal(double value) {this.SurchargeTotal = value;}
    /**
     * list of Surcharges for Order Item
     */
    private ArrayList<Surcharge8> Surcharges;
    /**
     * Shared list, null until set; its entries are not summed into SurchargeTotal.
     */
    public ArrayList<Surcharge8> getSurcharges() {return this.Surcharges;}
    public void setSurcharges(ArrayList<Surcharge8> value) {this.Surcharges = value;}
    private double SystemDiscount;
    public double getSystemDiscount() {return this.SystemDiscount;}
    public void setSystemDiscount(double value) {this.SystemDiscount = value;}
    /**
     * Tax of Order Item
     */
    private double Tax;
    public double getTax() {return this.Tax;}
    public void setTax(double value) {this.Tax = value;}
    /**
     * TaxCodeId of order item
     */
    private String TaxCodeId;
    public String getTaxCodeId() {return this.TaxCodeId;}
    public void setTaxCodeId(String value) {this.TaxCodeId = value;}
    /**
     * Tax is not computed from this rate: setting TaxRate to 5 on an item whose Tax is 0 leaves
     * Tax at 0.
     */
    private double TaxRate=0;
    public double getTaxRate() {return this.TaxRate;}
    public void setTaxRate(double value) {this.TaxRate = value;}
    /**
     * A double like every amount here, so adding 0.1 ten times gives 0.9999999999999999; nothing
     * in this class rounds to cents.
     */
    private double Total;
    public double getTotal() {return this.Total;}
    public void setTotal(double value) {this.Total = value;}
    /**
     * Both sale-discount totals are stored as set, so TotalBeforeSaleDiscount 100 and
     * TotalPostSaleDiscount 90 may sit beside any SaleDiscountAmount without a check.
     */
    private double TotalBeforeSaleDiscount=0;
    public double getTotalBeforeSaleDiscount() {return this.TotalBeforeSaleDiscount;}
    public void setTotalBeforeSaleDiscount(double value) {this.TotalBeforeSaleDiscount = value;}
    private double TotalPostSaleDiscount=0;
    public double getTotalPostSaleDiscount() {return this.TotalPostSaleDiscount;}
    public void setTotalPostSaleDiscount(double value) {this.TotalPostSaleDiscount = value;}
    /**
     * No initializer, so it reads 0 until set, like TotalTaxableAmountAfterSaleDiscount.
     */
    private double TotalTaxableAmount;
    public double getTotalTaxableAmount() {return this.TotalTaxableAmount;}
    public void setTotalTaxableAmount(double value) {this.TotalTaxableAmount = value;}
    private double TotalTaxableAmountAfterSaleDiscount;
    public double getTotalTaxableAmountAfterSaleDiscount() {return this.TotalTaxableAmountAfterSaleDiscount;}
    public void setTotalTaxableAmountAfterSaleDiscount(double value) {this.TotalTaxableAmountAfterSaleDiscount = value;}
    /**
     * List of transaction line item attribute
     */
    private ArrayList<TransactionLineItemAttribute5> TransactionLineItemAttributes;
    public ArrayList<TransactionLineItemAttribute5> getTransactionLineItemAttributes() {return this.TransactionLineItemAttributes;}
    public void setTransactionLineItemAttributes(ArrayList<TransactionLineItemAttribute5> value) {this.TransactionLineItemAttributes = value;}
    /**
     * UOMBaseQuantity of order item
     */
    private double UOMBaseQuantity=0;
    public double getUOMBaseQuantity() {return this.UOMBaseQuantity;}
    public void setUOMBaseQuantity(double value) {this.UOMBaseQuantity = value;}
    /**
     * UOMId of order item
     */
    private String UOMId;
    public String getUOMId() {return this.UOMId;}
    public void setUOMId(String value) {this.UOMId = value;}
    /**
     * UOMQuantity of order item
     */
    private double UOMQuantity=0;
    /**
     * UOMQuantity, UOMBaseQuantity and Quantity are not converted into one another here; each
     * holds only what its own setter last received.
     */
    public double getUOMQuantity() {return this.UOMQuantity;}
    public void setUOMQuantity(double value) {this.UOMQuantity = value;}
    /**
     * VariantCode of order item
     */
    private String VariantCode;
    public String getVariantCode() {return this.VariantCode;}
    public void setVariantCode(String value) {this.VariantCode = value;}
    /**
     * Like the other warehouse and store ids, this is null until set and is not checked against
     * them.
     */
    private String WarehouseId;
    public String getWarehouseId() {return this.WarehouseId;}
    public void setWarehouseId(String value) {this.WarehouseId = value;}
}
