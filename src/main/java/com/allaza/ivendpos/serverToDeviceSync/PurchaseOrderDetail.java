/*
 * Holds one purchase order line as a mutable value object for this sync package. Each private
 * field is read and written only through its own getter and setter pair, and no method reads
 * another field, computes a value or checks its input. The first five fields (message,
 * integration-event flag, enterprise name, user field list and key) also appear in
 * PurchaseOrderSurcharge, QuotationItem and ReasonCode. The remaining fields describe the line's
 * product, warehouse, price, tax, discount, receipt and unit-of-measure values. No call order is
 * required, and any field never set keeps its Java default.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private, so only code in com.allaza.ivendpos.serverToDeviceSync can create or use it.
 * The implicit no-argument constructor leaves String and list fields null, numeric fields 0 and
 * the boolean false until a setter runs.
 */
class PurchaseOrderDetail {
        private String Message;
        private boolean GenerateIntegrationEvent;
        private String EnterpriseName;
        /**
         * Null until setUserFieldsList is called. The getter hands back that same ArrayList, so
         * adding to the returned list changes this line's data, and code that iterates it needs a
         * null check first.
         */
        private ArrayList<UserFieldsList105> UserFieldsList;
        private String Key;
        /**
         * A long, while UniqueLineNumber below is a String. The two are stored separately and
         * neither is derived from the other, so setting one leaves the other unchanged.
         */
        private long LineNumber;
        private String WarehouseId;
        private String ProductId;
        private String Description;
        private String TaxCodeId;
        /**
         * The amounts from TaxRate through DiscountPercentage are doubles, so binary rounding
         * applies. For example, 0.1 + 0.2 stored here reads back as 0.30000000000000004, and
         * nothing in this class rounds or formats the value.
         */
        private double TaxRate;
        private double Price;
        private double Quantity;
        private double QuantityReceived;
        /**
         * SubTotal, Tax and Total are plain stored values. Calling setPrice or setQuantity does
         * not recompute them, so they reflect a new price only if they are set again as well.
         */
        private double SubTotal;
        private double Tax;
        /**
         * DiscountType and OrderStatus are int codes stored exactly as given. Any int is accepted,
         * including negative values, and nothing here checks what a code means.
         */
        private int DiscountType;
        /**
         * Discount and DiscountPercentage are independent fields. Setting one does not convert or
         * overwrite the other, so both can hold values that disagree.
         */
        private double Discount;
        private double Total;
        private int OrderStatus;
        private String Comment;
        /**
         * ItemSurcharges is kept by reference, like UserFieldsList, and is null by default.
         * Changes made through the getter's result are seen by every holder of this object.
         */
        private ArrayList<ItemSurcharge3> ItemSurcharges;
        private String UOMId;
        /**
         * UOMQuantity and UOMQuantityReceived sit beside Quantity and QuantityReceived without any
         * conversion between them. Setting Quantity to 10 leaves UOMQuantity at its last set
         * value, or 0 if it was never set.
         */
        private double UOMQuantity;
        private double UOMQuantityReceived;
        private String UniqueLineNumber;
        private String ReasonCodeId;
        private String ParentProductId;
        private String VariantCode;
        private double DiscountPercentage;

        public String getMessage() {
                return Message;
        }

        public void setMessage(String message) {
                Message = message;
        }

        /**
         * Uses the get prefix rather than is for a boolean. A lookup by the name
         * getGenerateIntegrationEvent finds this method, while isGenerateIntegrationEvent does not
         * exist.
         */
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

        public ArrayList<UserFieldsList105> getUserFieldsList() {
                return UserFieldsList;
        }

        public void setUserFieldsList(ArrayList<UserFieldsList105> userFieldsList) {
                UserFieldsList = userFieldsList;
        }

        public String getKey() {
                return Key;
        }

        public void setKey(String key) {
                Key = key;
        }

        public long getLineNumber() {
                return LineNumber;
        }

        public void setLineNumber(long lineNumber) {
                LineNumber = lineNumber;
        }

        public String getWarehouseId() {
                return WarehouseId;
        }

        public void setWarehouseId(String warehouseId) {
                WarehouseId = warehouseId;
        }

        public String getProductId() {
                return ProductId;
        }

        public void setProductId(String productId) {
                ProductId = productId;
        }

        public String getDescription() {
                return Description;
        }

        public void setDescription(String description) {
                Description = description;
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

        public double getPrice() {
                return Price;
        }

        public void setPrice(double price) {
                Price = price;
        }

        public double getQuantity() {
                return Quantity;
        }

        /**
         * Stores any double, including zero, negative values and NaN. A NaN stored here turns any
         * later sum that includes it into NaN.
         */
        public void setQuantity(double quantity) {
                Quantity = quantity;
        }

        public double getQuantityReceived() {
                return QuantityReceived;
        }

        /**
         * No check ties this value to Quantity. For example, Quantity 5 and QuantityReceived 7 are
         * both stored as given.
         */
        public void setQuantityReceived(double quantityReceived) {
                QuantityReceived = quantityReceived;
        }

        public double getSubTotal() {
                return SubTotal;
        }

        public void setSubTotal(double subTotal) {
                SubTotal = subTotal;
        }

        public double getTax() {
                return Tax;
        }

        public void setTax(double tax) {
                Tax = tax;
        }

        public int getDiscountType() {
                return DiscountType;
        }

        public void setDiscountType(int discountType) {
                DiscountType = discountType;
        }

        public double getDiscount() {
                return Discount;
        }

        public void setDiscount(double discount) {
                Discount = discount;
        }

        public double getTotal() {
                return Total;
        }

        public void setTotal(double total) {
                Total = total;
        }

        public int getOrderStatus() {
                return OrderStatus;
        }

        public void setOrderStatus(int orderStatus) {
                OrderStatus = orderStatus;
        }

        public String getComment() {
                return Comment;
        }

        public void setComment(String comment) {
                Comment = comment;
        }

        public ArrayList<ItemSurcharge3> getItemSurcharges() {
                return ItemSurcharges;
        }

        public void setItemSurcharges(ArrayList<ItemSurcharge3> itemSurcharges) {
                ItemSurcharges = itemSurcharges;
        }

        public String getUOMId() {
                return UOMId;
        }

        /**
         * The parameter has the same name as the field, so this. is needed. A bare UOMId = UOMId
         * would assign the parameter to itself and leave the field null.
         */
        public void setUOMId(String UOMId) {
                this.UOMId = UOMId;
        }

        public double getUOMQuantity() {
                return UOMQuantity;
        }

        public void setUOMQuantity(double UOMQuantity) {
                this.UOMQuantity = UOMQuantity;
        }

        public String getUniqueLineNumber() {
                return UniqueLineNumber;
        }

        public void setUniqueLineNumber(String uniqueLineNumber) {
                UniqueLineNumber = uniqueLineNumber;
        }

        public String getReasonCodeId() {
                return ReasonCodeId;
        }

        public void setReasonCodeId(String reasonCodeId) {
                ReasonCodeId = reasonCodeId;
        }

        public String getParentProductId() {
                return ParentProductId;
        }

        public void setParentProductId(String parentProductId) {
                ParentProductId = parentProductId;
        }

        public String getVariantCode() {
                return VariantCode;
        }

        public void setVariantCode(String variantCode) {
                VariantCode = variantCode;
        }

        public double getDiscountPercentage() {
                return DiscountPercentage;
        }

        public void setDiscountPercentage(double discountPercentage) {
                DiscountPercentage = discountPercentage;
        }

        public double getUOMQuantityReceived() {
                return UOMQuantityReceived;
        }

        /**
         * Like setUOMQuantity, this uses this. because the parameter shadows the field. Any double
         * is accepted, so a received quantity larger than UOMQuantity is stored unchanged.
         */
        public void setUOMQuantityReceived(double UOMQuantityReceived) {
                this.UOMQuantityReceived = UOMQuantityReceived;
        }
}
