/*
 * Carries one line record for a gift certificate, with product, warehouse and fulfillment
 * identifiers, quantities, prices, discount, surcharge and tax amounts, totals, unit-of-measure
 * figures and attached lists, as mutable fields behind get/set pairs. Each getter returns what its
 * setter last stored; no method computes a price, discount, tax or total from other fields, so the
 * caller must set each figure and keep them consistent. Most fields are declared at the end, after
 * the accessors that use them, which Java permits. Unset fields keep Java defaults.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class GiftCertificate {
	/**
	 * Identifier and descriptive strings are null until set and are stored as given, with no
	 * format or length check.
	 */
	private String ProductDetailNumber,ProductId,ParentProductId;
	private String DeliveryWarehouseId,WarehouseId,FulfillmentType,BookingStoreId;
	private String BookingWarehouseId,TaxCodeId,CommentKey,Description,SaleItemType;
	private String	ProductUPC;
	/**
	 * Message is read here before its declaration further down, which compiles because declaration
	 * order only restricts field initializers, not method bodies.
	 */
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}//Message

	/**
	 * Key, VariantCode and OriginalDetailKey are plain strings; Key is not generated or checked
	 * for uniqueness here.
	 */
	private String Key,VariantCode,OriginalDetailKey;
	private String Message,EnterpriseName,UOMId;
	public boolean getGenerateIntegrationEvent() {
		return GenerateIntegrationEvent;
	}
	public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
		GenerateIntegrationEvent = generateIntegrationEvent;
	}
	public String getEnterpriseName() {
		return EnterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}
	public ArrayList<UserFieldsList138> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList138> userFieldsList) {
		UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	/**
	 * BasePrice, like every amount below, is an independent double defaulting to 0.0; changing it
	 * does not update Price, OriginalPrice, SubTotal or Total.
	 */
	public double getBasePrice() {
		return BasePrice;
	}
	public void setBasePrice(double basePrice) {
		BasePrice = basePrice;
	}//base price
	/**
	 * BookingStoreId, BookingWarehouseId, DeliveryWarehouseId and WarehouseId are four separate
	 * strings; setting one leaves the others unchanged.
	 */
	public String getBookingStoreId() {
		return BookingStoreId;
	}
	public void setBookingStoreId(String bookingStoreId) {
		BookingStoreId = bookingStoreId;
	}//BookingStoreId
	public String getBookingWarehouseId() {
		return BookingWarehouseId;
	}
	public void setBookingWarehouseId(String bookingWarehouseId) {
		BookingWarehouseId = bookingWarehouseId;
	}//BookingWarehouseId
	public String getCommentKey() {
		return CommentKey;
	}
	public void setCommentKey(String commentKey) {
		CommentKey = commentKey;
	}//CommentKey
	public double getCouponDiscountAmount() {
		return CouponDiscountAmount;
	}
	public void setCouponDiscountAmount(double couponDiscountAmount) {
		CouponDiscountAmount = couponDiscountAmount;
	}//CouponDiscountAmount
	public String getDeliveryWarehouseId() {
		return DeliveryWarehouseId;
	}
	public void setDeliveryWarehouseId(String deliveryWarehouseId) {
		DeliveryWarehouseId = deliveryWarehouseId;
	}//DeliveryWarehouseId
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}//Description
	public double getDiscountAmount() {
		return DiscountAmount;
	}
	public void setDiscountAmount(double discountAmount) {
		DiscountAmount = discountAmount;
	}//DiscountAmount
	/**
	 * Percent fields are stored without scaling or range checks, so 10 and 0.1 are both kept
	 * unchanged and every caller must use the same convention.
	 */
	public double getDiscountPercent() {
		return DiscountPercent;
	}
	public void setDiscountPercent(double discountPercent) {
		DiscountPercent = discountPercent;
	}//DiscountPercent
	public double getExclusiveDiscountPercent() {
		return ExclusiveDiscountPercent;
	}
	public void setExclusiveDiscountPercent(double exclusiveDiscountPercent) {
		ExclusiveDiscountPercent = exclusiveDiscountPercent;
	}//ExclusiveDiscountPercent
	public double getFulfillmentSurcharges() {
		return FulfillmentSurcharges;
	}
	public void setFulfillmentSurcharges(double fulfillmentSurcharges) {
		FulfillmentSurcharges = fulfillmentSurcharges;
	}//FulfillmentSurcharges
	/**
	 * FulfillmentType is a free string and HasFulfillment a separate flag; neither is derived from
	 * the other.
	 */
	public String getFulfillmentType() {
		return FulfillmentType;
	}
	public void setFulfillmentType(String fulfillmentType) {
		FulfillmentType = fulfillmentType;
	}//FulfillmentType
	public double getFullfilledQuantity() {
		return FullfilledQuantity;
	}
	public void setFullfilledQuantity(double fullfilledQuantity) {
		FullfilledQuantity = fullfilledQuantity;
	}//FullfilledQuantity
	/**
	 * The Has flags are separate booleans: HasSurcharges is not set by setSurcharges and
	 * HasDiscounts is not set by any discount setter, so each flag must be set alongside the
	 * related values.
	 */
	public boolean getHasBatchNumber() {
		return HasBatchNumber;
	}
	public void setHasBatchNumber(boolean hasBatchNumber) {
		HasBatchNumber = hasBatchNumber;
	}//HasBatchNumber
	public boolean getHasDiscountOverride() {
		return HasDiscountOverride;
	}
	public void setHasDiscountOverride(boolean hasDiscountOverride) {
		HasDiscountOverride = hasDiscountOverride;
	}//HasDiscountOverride
	public boolean getHasDiscounts() {
		return HasDiscounts;
	}
	public void setHasDiscounts(boolean hasDiscounts) {
		HasDiscounts = hasDiscounts;
	}//HasDiscounts
	public boolean getHasFulfillment() {
		return HasFulfillment;
	}
	public void setHasFulfillment(boolean hasFulfillment) {
		HasFulfillment = hasFulfillment;
	}//HasFulfillment
	public boolean getHasSerialNumber() {
		return HasSerialNumber;
	}
	public void setHasSerialNumber(boolean hasSerialNumber) {
		HasSerialNumber = hasSerialNumber;
	}//HasSerialNumber
	public boolean getHasSurcharges() {
		return HasSurcharges;
	}
	public void setHasSurcharges(boolean hasSurcharges) {
		HasSurcharges = hasSurcharges;
	}//hasSurCharges
	/**
	 * IsTaxFree does not zero Tax or TaxRate here; both keep their last set values whatever the
	 * flag holds.
	 */
	public boolean getIsDonationItem() {
		return IsDonationItem;
	}
	public void setIsDonationItem(boolean isDonationItem) {
		IsDonationItem = isDonationItem;
	}//IsDonationItem
	public boolean getIsTaxFree() {
		return IsTaxFree;
	}
	public void setIsTaxFree(boolean isTaxFree) {
		IsTaxFree = isTaxFree;
	}//IsTaxFree
	public double getManualDiscountAmount() {
		return ManualDiscountAmount;
	}
	public void setManualDiscountAmount(double manualDiscountAmount) {
		ManualDiscountAmount = manualDiscountAmount;
	}//ManualDiscountAmount
	public double getManualDiscountPercent() {
		return ManualDiscountPercent;
	}
	public void setManualDiscountPercent(double manualDiscountPercent) {
		ManualDiscountPercent = manualDiscountPercent;
	}//ManualDiscountPercent
	/**
	 * ManualDiscountType accepts any int; no range is checked, and it does not select between
	 * ManualDiscountAmount and ManualDiscountPercent here.
	 */
	public int getManualDiscountType() {
		return ManualDiscountType;
	}
	public void setManualDiscountType(int manualDiscountType) {
		ManualDiscountType = manualDiscountType;
	}//ManualDiscountType
	/**
	 * OpenQuantity, Quantity, FullfilledQuantity and RefundedQuantity are independent; for example
	 * setting Quantity to 3 and RefundedQuantity to 1 leaves OpenQuantity at whatever was last
	 * set, 0.0 by default.
	 */
	public double getOpenQuantity() {
		return OpenQuantity;
	}
	public void setOpenQuantity(double openQuantity) {
		OpenQuantity = openQuantity;
	}//OpenQuantity
	public String getOriginalDetailKey() {
		return OriginalDetailKey;
	}
	public void setOriginalDetailKey(String originalDetailKey) {
		OriginalDetailKey = originalDetailKey;
	}//OriginalDetailKey
	public String getOriginalDocumentId() {
		return OriginalDocumentId;
	}
	public void setOriginalDocumentId(String originalDocumentId) {
		OriginalDocumentId = originalDocumentId;
	}//OriginalDocumentId
	public String getOriginalDocumentKey() {
		return OriginalDocumentKey;
	}
	public void setOriginalDocumentKey(String originalDocumentKey) {
		OriginalDocumentKey = originalDocumentKey;
	}//OriginalDocumentKey
	/**
	 * OriginalPrice and Price are kept side by side; Price 8 with OriginalPrice 10 is stored as
	 * is, and no discount field is derived from the difference.
	 */
	public double getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(double originalPrice) {
		OriginalPrice = originalPrice;
	}
	public String getParentProductId() {
		return ParentProductId;
	}
	public void setParentProductId(String parentProductId) {
		ParentProductId = parentProductId;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public String getProductDetailNumber() {
		return ProductDetailNumber;
	}
	public void setProductDetailNumber(String productDetailNumber) {
		ProductDetailNumber = productDetailNumber;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getProductUPC() {
		return ProductUPC;
	}
	public void setProductUPC(String productUPC) {
		ProductUPC = productUPC;
	}
	public double getPromotionalDiscountAmount() {
		return PromotionalDiscountAmount;
	}
	public void setPromotionalDiscountAmount(double promotionalDiscountAmount) {
		PromotionalDiscountAmount = promotionalDiscountAmount;
	}
	public double getQuantity() {
		return Quantity;
	}
	public void setQuantity(double quantity) {
		Quantity = quantity;
	}
	public double getRefundedQuantity() {
		return RefundedQuantity;
	}
	public void setRefundedQuantity(double refundedQuantity) {
		RefundedQuantity = refundedQuantity;
	}
	public double getSaleDiscountAmount() {
		return SaleDiscountAmount;
	}
	public void setSaleDiscountAmount(double saleDiscountAmount) {
		SaleDiscountAmount = saleDiscountAmount;
	}
	public String getSaleItemType() {
		return SaleItemType;
	}
	public void setSaleItemType(String saleItemType) {
		SaleItemType = saleItemType;
	}
	/**
	 * setSalesPersons, setSurcharges and setTransactionLineItemAttributes keep the given list
	 * object itself, so later changes through either reference are seen by both, and each getter
	 * returns null until its setter runs.
	 */
	public ArrayList<SalesPerson3> getSalesPersons() {
		return SalesPersons;
	}
	public void setSalesPersons(ArrayList<SalesPerson3> salesPersons) {
		SalesPersons = salesPersons;
	}
	/**
	 * SubTotal, SurchargeTotal, Tax and Total are never summed here; a caller setting SubTotal to
	 * 10 and Tax to 1 still reads Total as 0.0 until setTotal is called.
	 */
	public double getSubTotal() {
		return SubTotal;
	}
	public void setSubTotal(double subTotal) {
		SubTotal = subTotal;
	}
	public double getSurchargeTotal() {
		return SurchargeTotal;
	}
	public void setSurchargeTotal(double surchargeTotal) {
		SurchargeTotal = surchargeTotal;
	}
	public ArrayList<Surcharge5> getSurcharges() {
		return Surcharges;
	}
	public void setSurcharges(ArrayList<Surcharge5> surcharges) {
		Surcharges = surcharges;
	}
	public double getSystemDiscount() {
		return SystemDiscount;
	}
	public void setSystemDiscount(double systemDiscount) {
		SystemDiscount = systemDiscount;
	}//SystemDiscount
	public double getTax() {
		return Tax;
	}
	public void setTax(double tax) {
		Tax = tax;
	}//Tax
	public String getTaxCodeId() {
		return TaxCodeId;
	}
	public void setTaxCodeId(String taxCodeId) {
		TaxCodeId = taxCodeId;
	}//TaxCodeId
	/**
	 * TaxRate is stored independently of Tax and TotalTaxableAmount; the class never multiplies
	 * one by the other.
	 */
	public double getTaxRate() {
		return TaxRate;
	}
	public void setTaxRate(double taxRate) {
		TaxRate = taxRate;
	}//TaxRate
	public double getTotal() {
		return Total;
	}
	public void setTotal(double total) {
		Total = total;
	}
	/**
	 * The before- and post-sale-discount totals and the two taxable amounts are separate fields,
	 * so SaleDiscountAmount is not subtracted from any of them here.
	 */
	public double getTotalBeforeSaleDiscount() {
		return TotalBeforeSaleDiscount;
	}
	public void setTotalBeforeSaleDiscount(double totalBeforeSaleDiscount) {
		TotalBeforeSaleDiscount = totalBeforeSaleDiscount;
	}
	public double getTotalPostSaleDiscount() {
		return TotalPostSaleDiscount;
	}
	public void setTotalPostSaleDiscount(double totalPostSaleDiscount) {
		TotalPostSaleDiscount = totalPostSaleDiscount;
	}
	public double getTotalTaxableAmount() {
		return TotalTaxableAmount;
	}
	public void setTotalTaxableAmount(double totalTaxableAmount) {
		TotalTaxableAmount = totalTaxableAmount;
	}
	
	public double getTotalTaxableAmountAfterSaleDiscount() {
		return TotalTaxableAmountAfterSaleDiscount;
	}
	public void setTotalTaxableAmountAfterSaleDiscount(
			double totalTaxableAmountAfterSaleDiscount) {
		TotalTaxableAmountAfterSaleDiscount = totalTaxableAmountAfterSaleDiscount;
	}
	
	public ArrayList<TransactionLineItemAttribute2> getTransactionLineItemAttributes() {
		return TransactionLineItemAttributes;
	}
	public void setTransactionLineItemAttributes(
			ArrayList<TransactionLineItemAttribute2> transactionLineItemAttributes) {
		TransactionLineItemAttributes = transactionLineItemAttributes;
	}
	/**
	 * UOMQuantity, UOMBaseQuantity and Quantity are not converted into one another; setting
	 * UOMQuantity to 2 with UOMBaseQuantity 12 leaves Quantity unchanged.
	 */
	public double getUOMBaseQuantity() {
		return UOMBaseQuantity;
	}
	public void setUOMBaseQuantity(double uOMBaseQuantity) {
		UOMBaseQuantity = uOMBaseQuantity;
	}
	public String getUOMId() {
		return UOMId;
	}
	public void setUOMId(String uOMId) {
		UOMId = uOMId;
	}
	public double getUOMQuantity() {
		return UOMQuantity;
	}
	public void setUOMQuantity(double uOMQuantity) {
		UOMQuantity = uOMQuantity;
	}
	public String getVariantCode() {
		return VariantCode;
	}
	public void setVariantCode(String variantCode) {
		VariantCode = variantCode;
	}//VariantCode
	public String getWarehouseId() {
		return WarehouseId;
	}
	public void setWarehouseId(String warehouseId) {
		WarehouseId = warehouseId;
	}
	/**
	 * GenerateIntegrationEvent defaults to false, as does every boolean below until its setter
	 * runs.
	 */
	private boolean GenerateIntegrationEvent;

	/**
	 * The element types of these lists appear only as generic arguments in this class, so the
	 * holder never inspects the elements it stores.
	 */
	private ArrayList<UserFieldsList138> UserFieldsList;
	private double BasePrice,CouponDiscountAmount,DiscountAmount,DiscountPercent;
	private double ExclusiveDiscountPercent,FulfillmentSurcharges,FullfilledQuantity;
	private boolean HasBatchNumber,HasDiscountOverride,HasDiscounts,HasFulfillment;
	private boolean HasSerialNumber,HasSurcharges,IsDonationItem,IsTaxFree;
	/**
	 * Two declarations share this line: ManualDiscountType is an int, unlike the double discount
	 * fields beside it.
	 */
	private double ManualDiscountAmount,ManualDiscountPercent;private int ManualDiscountType;
	private double OpenQuantity;
	/**
	 * OriginalDocumentId, OriginalDocumentKey and OriginalDetailKey are stored separately and are
	 * not checked against each other or against Key.
	 */
	private String OriginalDocumentId,OriginalDocumentKey;
	private double OriginalPrice,Price,PromotionalDiscountAmount,Quantity;
	private double RefundedQuantity,SaleDiscountAmount;
	private ArrayList<SalesPerson3> SalesPersons;
	private double SubTotal,SurchargeTotal;
	private ArrayList<Surcharge5> Surcharges;
	private double SystemDiscount,Tax;
	private double TaxRate,Total,TotalBeforeSaleDiscount,TotalPostSaleDiscount,TotalTaxableAmount;
	private double TotalTaxableAmountAfterSaleDiscount;
	private ArrayList<TransactionLineItemAttribute2> TransactionLineItemAttributes;
	private double UOMBaseQuantity;
	private double UOMQuantity;
}
