/*
 * Holds one quotation line as a mutable value object. Every method either returns or assigns a
 * single private field, with no calculation, validation or cross-field update. After the message,
 * integration-event flag, enterprise name, user field list and key fields shared with the other
 * classes in this package come the line's booking and delivery locations, prices, several separate
 * discount amounts, fulfillment data, quantities, tax and totals. It also holds flags, lists of
 * SalesPerson7, Surcharge9 and TransactionLineItemAttribute6, references to an original document
 * and detail, and unit-of-measure values. Lists are kept by reference, no call order is needed,
 * and any field never set stays at its Java default.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private, so only classes in this package can use it. The implicit constructor leaves
 * every String and list null, every double 0 and every boolean false.
 */
class QuotationItem {
        private String Message;

        private boolean GenerateIntegrationEvent;

        private String EnterpriseName;

        /**
         * Kept by reference, like the other three lists in this class. A caller that changes the
         * list returned by the getter changes this item, and the field is null until the setter
         * runs.
         */
        private ArrayList<UserFieldsList157> UserFieldsList;

        private String Key;

        /**
         * BasePrice, OriginalPrice and Price are three separate doubles. Setting one never updates
         * the others, so after setPrice(8) alone, BasePrice and OriginalPrice still read 0.
         */
        private double BasePrice;

        /**
         * BookingStoreId, BookingWarehouseId, DeliveryWarehouseId and WarehouseId are independent
         * strings. Each stays null until its own setter is called.
         */
        private String BookingStoreId;

        private String BookingWarehouseId;

        private String CommentKey;

        /**
         * The line keeps several discount values side by side: coupon, general, manual,
         * promotional, sale and system. None is summed into another, so setting
         * CouponDiscountAmount 2 and PromotionalDiscountAmount 3 leaves DiscountAmount at its own
         * last value, not 5.
         */
        private double CouponDiscountAmount;

        private String DeliveryWarehouseId;

        private String Description;

        private double DiscountAmount;

        /**
         * DiscountPercent, ExclusiveDiscountPercent and ManualDiscountPercent are stored without
         * conversion to amounts. A percent set here does not change DiscountAmount or Total.
         */
        private double DiscountPercent;

        private double ExclusiveDiscountPercent;

        /**
         * FulfillmentSurcharges is a double, FulfillmentType a String and HasFulfillment a
         * boolean. They are set independently, and no link between them is kept here.
         */
        private double FulfillmentSurcharges;

        private String FulfillmentType;

        /**
         * Quantity, FullfilledQuantity, OpenQuantity and RefundedQuantity are stored separately.
         * For example, Quantity 4 with FullfilledQuantity 1 does not set OpenQuantity to 3, which
         * stays at its last set value.
         */
        private double FullfilledQuantity;

        /**
         * These Has flags default to false and are not derived from the lists or amounts. Setting
         * Surcharges to a non-empty list leaves HasSurcharges false until setHasSurcharges(true)
         * is called.
         */
        private boolean HasBatchNumber;

        private boolean HasDiscountOverride;

        private boolean HasDiscounts;

        private boolean HasFulfillment;

        private boolean HasSerialNumber;

        private boolean HasSurcharges;

        private boolean IsDonationItem;

        /**
         * IsTaxFree does not touch Tax or TaxRate. With IsTaxFree true and TaxRate 5, both values
         * read back as stored.
         */
        private boolean IsTaxFree;

        private double ManualDiscountAmount;

        private double ManualDiscountPercent;

        /**
         * An int code accepted as given, with any value stored unchanged. ManualDiscountAmount and
         * ManualDiscountPercent do not depend on it.
         */
        private int ManualDiscountType;

        private double OpenQuantity;

        /**
         * These three original-document references are plain strings, null by default. Nothing
         * here checks that they point to an existing document or detail.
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

        /**
         * A free String rather than a fixed set of values. Any text, including an empty string, is
         * accepted.
         */
        private String SaleItemType;

        /**
         * SalesPersons is held by reference. Passing null to its setter clears it, and the getter
         * can then return null.
         */
        private ArrayList<SalesPerson7> SalesPersons;

        private double SubTotal;

        /**
         * SurchargeTotal is not summed from the Surcharges list. Two entries in Surcharges leave
         * SurchargeTotal at whatever value was last set.
         */
        private double SurchargeTotal;

        private ArrayList<Surcharge9> Surcharges;

        private double SystemDiscount;

        private double Tax;

        private String TaxCodeId;

        private double TaxRate;

        private double Total;

        /**
         * TotalBeforeSaleDiscount, TotalPostSaleDiscount, TotalTaxableAmount,
         * TotalTaxableAmountAfterSaleDiscount, SubTotal and Total are each stored as set. Changing
         * a discount or price does not recompute any of them.
         */
        private double TotalBeforeSaleDiscount;

        private double TotalPostSaleDiscount;

        private double TotalTaxableAmount;

        private double TotalTaxableAmountAfterSaleDiscount;

        private ArrayList<TransactionLineItemAttribute6> TransactionLineItemAttributes;

        /**
         * UOMBaseQuantity, UOMQuantity and Quantity have no conversion between them. Setting
         * UOMQuantity to 2 leaves Quantity and UOMBaseQuantity unchanged.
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
                Message = message;
        }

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

        public ArrayList<UserFieldsList157> getUserFieldsList() {
                return UserFieldsList;
        }

        public void setUserFieldsList(ArrayList<UserFieldsList157> userFieldsList) {
                UserFieldsList = userFieldsList;
        }

        public String getKey() {
                return Key;
        }

        public void setKey(String key) {
                Key = key;
        }

        public double getBasePrice() {
                return BasePrice;
        }

        public void setBasePrice(double basePrice) {
                BasePrice = basePrice;
        }

        public String getBookingStoreId() {
                return BookingStoreId;
        }

        public void setBookingStoreId(String bookingStoreId) {
                BookingStoreId = bookingStoreId;
        }

        public String getBookingWarehouseId() {
                return BookingWarehouseId;
        }

        public void setBookingWarehouseId(String bookingWarehouseId) {
                BookingWarehouseId = bookingWarehouseId;
        }

        public String getCommentKey() {
                return CommentKey;
        }

        public void setCommentKey(String commentKey) {
                CommentKey = commentKey;
        }

        public double getCouponDiscountAmount() {
                return CouponDiscountAmount;
        }

        public void setCouponDiscountAmount(double couponDiscountAmount) {
                CouponDiscountAmount = couponDiscountAmount;
        }

        public String getDeliveryWarehouseId() {
                return DeliveryWarehouseId;
        }

        public void setDeliveryWarehouseId(String deliveryWarehouseId) {
                DeliveryWarehouseId = deliveryWarehouseId;
        }

        public String getDescription() {
                return Description;
        }

        public void setDescription(String description) {
                Description = description;
        }

        public double getDiscountAmount() {
                return DiscountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
                DiscountAmount = discountAmount;
        }

        public double getDiscountPercent() {
                return DiscountPercent;
        }

        public void setDiscountPercent(double discountPercent) {
                DiscountPercent = discountPercent;
        }

        public double getExclusiveDiscountPercent() {
                return ExclusiveDiscountPercent;
        }

        public void setExclusiveDiscountPercent(double exclusiveDiscountPercent) {
                ExclusiveDiscountPercent = exclusiveDiscountPercent;
        }

        public double getFulfillmentSurcharges() {
                return FulfillmentSurcharges;
        }

        public void setFulfillmentSurcharges(double fulfillmentSurcharges) {
                FulfillmentSurcharges = fulfillmentSurcharges;
        }

        public String getFulfillmentType() {
                return FulfillmentType;
        }

        public void setFulfillmentType(String fulfillmentType) {
                FulfillmentType = fulfillmentType;
        }

        public double getFullfilledQuantity() {
                return FullfilledQuantity;
        }

        public void setFullfilledQuantity(double fullfilledQuantity) {
                FullfilledQuantity = fullfilledQuantity;
        }

        public boolean getHasBatchNumber() {
                return HasBatchNumber;
        }

        public void setHasBatchNumber(boolean hasBatchNumber) {
                HasBatchNumber = hasBatchNumber;
        }

        public boolean getHasDiscountOverride() {
                return HasDiscountOverride;
        }

        public void setHasDiscountOverride(boolean hasDiscountOverride) {
                HasDiscountOverride = hasDiscountOverride;
        }

        public boolean getHasDiscounts() {
                return HasDiscounts;
        }

        public void setHasDiscounts(boolean hasDiscounts) {
                HasDiscounts = hasDiscounts;
        }

        public boolean getHasFulfillment() {
                return HasFulfillment;
        }

        public void setHasFulfillment(boolean hasFulfillment) {
                HasFulfillment = hasFulfillment;
        }

        public boolean getHasSerialNumber() {
                return HasSerialNumber;
        }

        public void setHasSerialNumber(boolean hasSerialNumber) {
                HasSerialNumber = hasSerialNumber;
        }

        public boolean getHasSurcharges() {
                return HasSurcharges;
        }

        public void setHasSurcharges(boolean hasSurcharges) {
                HasSurcharges = hasSurcharges;
        }

        /**
         * The get prefix is placed before a field already named with Is. The method is therefore
         * getIsDonationItem, and no isDonationItem or isIsDonationItem method exists.
         */
        public boolean getIsDonationItem() {
                return IsDonationItem;
        }

        public void setIsDonationItem(boolean isDonationItem) {
                IsDonationItem = isDonationItem;
        }

        public boolean getIsTaxFree() {
                return IsTaxFree;
        }

        public void setIsTaxFree(boolean isTaxFree) {
                IsTaxFree = isTaxFree;
        }

        public double getManualDiscountAmount() {
                return ManualDiscountAmount;
        }

        public void setManualDiscountAmount(double manualDiscountAmount) {
                ManualDiscountAmount = manualDiscountAmount;
        }

        public double getManualDiscountPercent() {
                return ManualDiscountPercent;
        }

        public void setManualDiscountPercent(double manualDiscountPercent) {
                ManualDiscountPercent = manualDiscountPercent;
        }

        public int getManualDiscountType() {
                return ManualDiscountType;
        }

        public void setManualDiscountType(int manualDiscountType) {
                ManualDiscountType = manualDiscountType;
        }

        public double getOpenQuantity() {
                return OpenQuantity;
        }

        public void setOpenQuantity(double openQuantity) {
                OpenQuantity = openQuantity;
        }

        public String getOriginalDetailKey() {
                return OriginalDetailKey;
        }

        public void setOriginalDetailKey(String originalDetailKey) {
                OriginalDetailKey = originalDetailKey;
        }

        public String getOriginalDocumentId() {
                return OriginalDocumentId;
        }

        public void setOriginalDocumentId(String originalDocumentId) {
                OriginalDocumentId = originalDocumentId;
        }

        public String getOriginalDocumentKey() {
                return OriginalDocumentKey;
        }

        public void setOriginalDocumentKey(String originalDocumentKey) {
                OriginalDocumentKey = originalDocumentKey;
        }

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

        public ArrayList<SalesPerson7> getSalesPersons() {
                return SalesPersons;
        }

        public void setSalesPersons(ArrayList<SalesPerson7> salesPersons) {
                SalesPersons = salesPersons;
        }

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

        public ArrayList<Surcharge9> getSurcharges() {
                return Surcharges;
        }

        /**
         * Stores the caller's list itself, not a copy. Later additions made by the caller appear
         * in this item, and HasSurcharges and SurchargeTotal are not touched.
         */
        public void setSurcharges(ArrayList<Surcharge9> surcharges) {
                Surcharges = surcharges;
        }

        public double getSystemDiscount() {
                return SystemDiscount;
        }

        public void setSystemDiscount(double systemDiscount) {
                SystemDiscount = systemDiscount;
        }

        public double getTax() {
                return Tax;
        }

        public void setTax(double tax) {
                Tax = tax;
        }

        public String getTaxCodeId() {
                return TaxCodeId;
        }

        public void setTaxCodeId(String taxCodeId) {
                TaxCodeId = taxCodeId;
        }

        public double getTaxRate() {
                return TaxRate;
        }

        public void setTaxRate(double taxRate) {
                TaxRate = taxRate;
        }

        public double getTotal() {
                return Total;
        }

        public void setTotal(double total) {
                Total = total;
        }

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

        public void setTotalTaxableAmountAfterSaleDiscount(double totalTaxableAmountAfterSaleDiscount) {
                TotalTaxableAmountAfterSaleDiscount = totalTaxableAmountAfterSaleDiscount;
        }

        public ArrayList<TransactionLineItemAttribute6> getTransactionLineItemAttributes() {
                return TransactionLineItemAttributes;
        }

        public void setTransactionLineItemAttributes(ArrayList<TransactionLineItemAttribute6> transactionLineItemAttributes) {
                TransactionLineItemAttributes = transactionLineItemAttributes;
        }

        public double getUOMBaseQuantity() {
                return UOMBaseQuantity;
        }

        /**
         * this. is needed because the parameter shadows the field. Without it the assignment would
         * target the parameter and the field would stay 0.
         */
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

        public void setVariantCode(String variantCode) {
                VariantCode = variantCode;
        }

        public String getWarehouseId() {
                return WarehouseId;
        }

        public void setWarehouseId(String warehouseId) {
                WarehouseId = warehouseId;
        }
    }
