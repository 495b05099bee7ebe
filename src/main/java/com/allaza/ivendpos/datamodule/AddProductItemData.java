/*
 * Holds the state of one product line as a plain mutable object: prices, totals, discount and tax
 * figures, quantities, status flags, and references to related product, tax, unit, batch, serial,
 * location and user objects. Every method is a getter or setter that reads or writes one field
 * directly, with no calculation or validation. Related values therefore stay consistent only if
 * the calling code sets each of them. Object and list fields are shared by reference with callers.
 * Unset fields keep Java defaults (null, zero, false) unless an initializer is shown.
 */
package com.allaza.ivendpos.datamodule;

import java.util.ArrayList;

public class AddProductItemData {
    /**
     * Money values are doubles, so sums built from them carry binary rounding; for example, 0.1 +
     * 0.2 stored here reads back as 0.30000000000000004.
     */
    private double productCost;
    private double productPrice;
    /**
     * total and itemSubTotal are never recomputed here when productPrice or totalQuantity change;
     * a caller that changes price or quantity has to set these totals itself.
     */
    private double total;
    private double itemSubTotal;
    private double itemManualDiscountPercent;
    private double itemTaxAmount;
    private double itemManualDiscountAmt;
    private double totalSurcharge;
    /**
     * A double, so fractional quantities such as 1.5 can be stored.
     */
    private double totalQuantity;
    private String transactionItemKey;
    private String transactionType;
    private String batchSerialNumber;
    private String productKey;
    private String id;
    private String description;
    private String status;
    /**
     * Four fields share one declaration; the capitalised FulfillmentType and OriginalTaxCodeKey
     * are reached through getFulfillmentType and getOriginalTaxCodeKey.
     */
    private String systemDiscountType,discountType,FulfillmentType,OriginalTaxCodeKey;
    private String originalDetailKey,originalDocumentKey;
    private String productGroupKey;
    private String iVendTransactionItemId;
    private String warehouseKey;
    /**
     * The two override flags use different accessor styles: isPriceOverride() and
     * setPriceOverride, but getIsTaxOverride and setIsTaxOverride.
     */
    private boolean isPriceOverride,isTaxOverride;
    private boolean isItemTaxFree;
    /**
     * Kept apart from productPrice, so a changed price does not overwrite this value.
     */
    private double originalPrice;
    //original Tax Codes
    private double OriginalTaxRate,OriginalTax ;




    private LbrUser lbrUser;
    private InvUOM invUOM;
    private InvProduct invProductData;
    private TaxCode taxCodeData;
    private InvSerial invSerial;
    private InvBatch invBatch;
    /**
     * Three references of the same type, each with its own getter and setter, so the general, sale
     * and refund locations can differ on one line.
     */
    private InvLocationModel invLocationModel,invSaleLocation,invRefundLocation;
    /**
     * Both lists are null until set, and their getters return the stored instance, so adding to a
     * returned list changes this line's list.
     */
    private ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList;
    private ArrayList<AttributeList> lineAttributeList;
    private String productImageString;
    /**
     * originalTaxCodeId is a separate field from OriginalTaxCodeKey, and each has its own
     * accessors.
     */
    private String productDetailKey,originalTaxCodeId;

    private double totalBeforeSaleDiscount;
    private double totalPostSaleDiscount;
    //Below Values Calculated
    private boolean isDisAllowed=false;
    /**
     * Together with isDisAllowed, this is settable only through setDisInPercent and setDisAllowed,
     * whose names drop the "is" prefix.
     */
    private boolean isDisInPercent=false;
    private double systemDiscountPercent;
    private double systemDiscountAmt;
    private double promotionalDiscountAmt;
    private double couponDiscountAmt;
    /**
     * Not summed from systemDiscountAmt, promotionalDiscountAmt and couponDiscountAmt here; each
     * of these amounts is set on its own.
     */
    private double totalDiscountAmt;
    private double discountAmount;
    private double saleDiscountAmount;
    /**
     * discountPercent and discountAmount are independent; setting a percent of 10 on a line with a
     * total of 50 leaves discountAmount unchanged rather than making it 5.
     */
    private double discountPercent;
    //Quantity Details
    private double uomQuantity;
    private double fulfilledQuantity=0;
    /**
     * Not derived from totalQuantity and fulfilledQuantity; setting fulfilledQuantity to 2 on a
     * line with totalQuantity 5 leaves openQuantity as it was.
     */
    private double openQuantity;
    private double refundedQuantity=0;

    //Sale or Exchange
    private int isFulfilled = 0;
    /**
     * These flags are ints starting at 0, and their setters accept any int, not only 0 and 1.
     */
    private int isRefunded=0;
    private int isExchange = 0;
    /**
     * Has no initializer, so it starts at 0 like the other int flags.
     */
    private int gcTrxTypeInt;
    /**
     * Starts at 0 and is written only through setMaxValue, which applies no bounds.
     */
    private double maxValue=0;
    /**
     * Read through isItemChecked() and written through setIsItemChecked.
     */
    private boolean isItemChecked = false;
    private String exchangeSerialBatchNum;

    private String exchangeProductDetailKey;
    /**
     * An int flag starting at 0; it does not change when fulfilledQuantity or isFulfilled change.
     */
    private int hasFulfillment=0;
    private InvBatchLocation invBatchLocation;
    /**
     * Reached through getFulfillmentPlanKey and setFulfillmentPlanKey, whose capitalisation
     * differs from the field name.
     */
    private String fulFillmentPlanKey;

    /**
     * Builds an empty line; every value arrives later through the setters.
     */
    public AddProductItemData() {

    }

    public double getProductCost() {
        return productCost;
    }

    public void setProductCost(double productCost) {
        this.productCost = productCost;
    }

    public String getProductImageString() {
        return productImageString;
    }

    public void setProductImageString(String productImageString) {
        this.productImageString = productImageString;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * Boolean getter named without the "get" prefix, unlike getIsTaxOverride below.
     */
    public boolean isPriceOverride() {
        return isPriceOverride;
    }

    public void setPriceOverride(boolean priceOverride) {
        isPriceOverride = priceOverride;
    }

    public String getOriginalTaxCodeId() {
        return originalTaxCodeId;
    }

    public void setOriginalTaxCodeId(String originalTaxCodeId) {
        this.originalTaxCodeId = originalTaxCodeId;
    }

    public double  getTotalBeforeSaleDiscount() {
        return totalBeforeSaleDiscount;
    }

    public void setTotalBeforeSaleDiscount(double totalBeforeSaleDiscount) {
        this.totalBeforeSaleDiscount = totalBeforeSaleDiscount;
    }

    public double getTotalPostSaleDiscount() {
        return totalPostSaleDiscount;
    }

    public void setTotalPostSaleDiscount(double totalPostSaleDiscount) {
        this.totalPostSaleDiscount = totalPostSaleDiscount;
    }

    public String getiVendTransactionItemId() {
        return iVendTransactionItemId;
    }

    public void setiVendTransactionItemId(String iVendTransactionItemId) {
        this.iVendTransactionItemId = iVendTransactionItemId;
    }

    public String getProductGroupKey() {
        return productGroupKey;
    }

    public void setProductGroupKey(String productGroupKey) {
        this.productGroupKey = productGroupKey;
    }

    public String getWarehouseKey() {
        return warehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        this.warehouseKey = warehouseKey;
    }

    public String getTransactionItemKey() {
        return transactionItemKey;
    }

    public void setTransactionItemKey(String transactionItemKey) {
        this.transactionItemKey = transactionItemKey;
    }

    public String getExchangeProductDetailKey() {
        return exchangeProductDetailKey;
    }

    public void setExchangeProductDetailKey(String exchangeProductDetailKey) {
        this.exchangeProductDetailKey = exchangeProductDetailKey;
    }

    public String getOriginalTaxCodeKey() {
        return OriginalTaxCodeKey;
    }

    public void setOriginalTaxCodeKey(String originalTaxCodeKey) {
        OriginalTaxCodeKey = originalTaxCodeKey;
    }

    public String getProductDetailKey() {
        return productDetailKey;
    }

    public void setProductDetailKey(String productDetailKey) {
        this.productDetailKey = productDetailKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getFulfillmentType() {
        return FulfillmentType;
    }

    public void setFulfillmentType(String fulfillmentType) {
        FulfillmentType = fulfillmentType;
    }

    /**
     * Uses the getIs prefix, whereas the price flag uses is-style access.
     */
    public boolean getIsTaxOverride() {
        return isTaxOverride;
    }

    public void setIsTaxOverride(boolean taxOverride) {
        isTaxOverride = taxOverride;
    }

    public double getOriginalTaxRate() {
        return OriginalTaxRate;
    }

    public void setOriginalTaxRate(double originalTaxRate) {
        OriginalTaxRate = originalTaxRate;
    }

    public double getOriginalTax() {
        return OriginalTax;
    }

    public void setOriginalTax(double originalTax) {
        OriginalTax = originalTax;
    }

    public boolean isItemTaxFree() {
        return isItemTaxFree;
    }

    /**
     * The setter keeps the "Is" prefix even though the getter is isItemTaxFree().
     */
    public void setIsItemTaxFree(boolean isItemTaxFree) {
        this.isItemTaxFree = isItemTaxFree;
    }

    public double getSaleDiscountAmount() {
        return saleDiscountAmount;
    }

    public void setSaleDiscountAmount(double saleDiscountAmount) {
        this.saleDiscountAmount = saleDiscountAmount;
    }

    public String getExchangeSerialBatchNum() {
        return exchangeSerialBatchNum;
    }

    public void setExchangeSerialBatchNum(String exchangeSerialBatchNum) {
        this.exchangeSerialBatchNum = exchangeSerialBatchNum;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<TrxTransactionSurcharge> getTransactionSurchargeArrayList() {
        return transactionSurchargeArrayList;
    }

    public void setTransactionSurchargeArrayList(ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList) {
        this.transactionSurchargeArrayList = transactionSurchargeArrayList;
    }

    public InvLocationModel getInvLocationModel() {
        return invLocationModel;
    }

    public void setInvLocationModel(InvLocationModel invLocationModel) {
        this.invLocationModel = invLocationModel;
    }

    public String getOriginalDocumentKey() {
        return originalDocumentKey;
    }

    public void setOriginalDocumentKey(String originalDocumentKey) {
        this.originalDocumentKey = originalDocumentKey;
    }

    public String getOriginalDetailKey() {
        return originalDetailKey;
    }

    public void setOriginalDetailKey(String originalDetailKey) {
        this.originalDetailKey = originalDetailKey;
    }

    public int getIsRefunded() {
        return isRefunded;
    }

    public void setIsRefunded(int isRefunded) {
        this.isRefunded = isRefunded;
    }

    public int getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }

    public int getIsFulfilled() {
        return isFulfilled;
    }

    public void setIsFulfilled(int isFulfilled) {
        this.isFulfilled = isFulfilled;
    }

    public boolean isItemChecked() {
        return isItemChecked;
    }

    /**
     * Setter named setIsItemChecked, paired with the isItemChecked() getter.
     */
    public void setIsItemChecked(boolean itemChecked) {
        isItemChecked = itemChecked;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<AttributeList> getLineAttributeList() {
        return lineAttributeList;
    }

    public void setLineAttributeList(ArrayList<AttributeList> lineAttributeList) {
        this.lineAttributeList = lineAttributeList;
    }

    public int getGcTrxTypeInt() {
        return gcTrxTypeInt;
    }

    public void setGcTrxTypeInt(int gcTrxTypeInt) {
        this.gcTrxTypeInt = gcTrxTypeInt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSystemDiscountType() {
        return systemDiscountType;
    }

    public void setSystemDiscountType(String systemDiscountType) {
        this.systemDiscountType = systemDiscountType;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getItemSubTotal() {
        return itemSubTotal;
    }

    public void setItemSubTotal(double itemSubTotal) {
        this.itemSubTotal = itemSubTotal;
    }

    public double getItemManualDiscountPercent() {
        return itemManualDiscountPercent;
    }

    public void setItemManualDiscountPercent(double itemManualDiscountPercent) {
        this.itemManualDiscountPercent = itemManualDiscountPercent;
    }

    public double getItemTaxAmount() {
        return itemTaxAmount;
    }

    public void setItemTaxAmount(double itemTaxAmount) {
        this.itemTaxAmount = itemTaxAmount;
    }

    public double getItemManualDiscountAmt() {
        return itemManualDiscountAmt;
    }

    public void setItemManualDiscountAmt(double itemManualDiscountAmt) {
        this.itemManualDiscountAmt = itemManualDiscountAmt;
    }

    public double getTotalSurcharge() {
        return totalSurcharge;
    }

    public void setTotalSurcharge(double totalSurcharge) {
        this.totalSurcharge = totalSurcharge;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getBatchSerialNumber() {
        return batchSerialNumber;
    }

    public void setBatchSerialNumber(String batchSerialNumber) {
        this.batchSerialNumber = batchSerialNumber;
    }

    public LbrUser getLbrUser() {
        return lbrUser;
    }

    public void setLbrUser(LbrUser lbrUser) {
        this.lbrUser = lbrUser;
    }

    public InvBatch getInvBatch() {
        return invBatch;
    }

    public void setInvBatch(InvBatch invBatch) {
        this.invBatch = invBatch;
    }

    public InvSerial getInvSerial() {
        return invSerial;
    }

    public void setInvSerial(InvSerial invSerial) {
        this.invSerial = invSerial;
    }

    public TaxCode getTaxCodeData() {
        return taxCodeData;
    }

    public void setTaxCodeData(TaxCode taxCodeData) {
        this.taxCodeData = taxCodeData;
    }

    public InvUOM getInvUOM() {
        return invUOM;
    }

    public void setInvUOM(InvUOM invUOM) {
        this.invUOM = invUOM;
    }

    public InvProduct getInvProductData() {
        return invProductData;
    }

    public void setInvProductData(InvProduct invProductData) {
        this.invProductData = invProductData;
    }

    public boolean isDisAllowed() {
        return isDisAllowed;
    }

    public void setDisAllowed(boolean disAllowed) {
        isDisAllowed = disAllowed;
    }

    public boolean isDisInPercent() {
        return isDisInPercent;
    }

    public void setDisInPercent(boolean disInPercent) {
        isDisInPercent = disInPercent;
    }

    public double getSystemDiscountPercent() {
        return systemDiscountPercent;
    }

    public void setSystemDiscountPercent(double systemDiscountPercent) {
        this.systemDiscountPercent = systemDiscountPercent;
    }

    public double getSystemDiscountAmt() {
        return systemDiscountAmt;
    }

    public void setSystemDiscountAmt(double systemDiscountAmt) {
        this.systemDiscountAmt = systemDiscountAmt;
    }

    public double getPromotionalDiscountAmt() {
        return promotionalDiscountAmt;
    }

    public void setPromotionalDiscountAmt(double promotionalDiscountAmt) {
        this.promotionalDiscountAmt = promotionalDiscountAmt;
    }

    public double getCouponDiscountAmt() {
        return couponDiscountAmt;
    }

    public void setCouponDiscountAmt(double couponDiscountAmt) {
        this.couponDiscountAmt = couponDiscountAmt;
    }

    public double getTotalDiscountAmt() {
        return totalDiscountAmt;
    }

    public void setTotalDiscountAmt(double totalDiscountAmt) {
        this.totalDiscountAmt = totalDiscountAmt;
    }

    public double getUomQuantity() {
        return uomQuantity;
    }

    public void setUomQuantity(double uomQuantity) {
        this.uomQuantity = uomQuantity;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public double getFulfilledQuantity() {
        return fulfilledQuantity;
    }

    /**
     * Only stores the value; openQuantity and isFulfilled are not touched.
     */
    public void setFulfilledQuantity(double fulfilledQuantity) {
        this.fulfilledQuantity = fulfilledQuantity;
    }

    public double getOpenQuantity() {
        return openQuantity;
    }

    public void setOpenQuantity(double openQuantity) {
        this.openQuantity = openQuantity;
    }

    public double getRefundedQuantity() {
        return refundedQuantity;
    }

    /**
     * Only stores the value; isRefunded is left as it was.
     */
    public void setRefundedQuantity(double refundedQuantity) {
        this.refundedQuantity = refundedQuantity;
    }

    public int getHasFulfillment() {
        return hasFulfillment;
    }

    public void setHasFulfillment(int hasFulfillment) {
        this.hasFulfillment = hasFulfillment;
    }

    public InvBatchLocation getInvBatchLocation() {
        return invBatchLocation;
    }

    public void setInvBatchLocation(InvBatchLocation invBatchLocation) {
        this.invBatchLocation = invBatchLocation;
    }

    public InvLocationModel getInvSaleLocation() {
        return invSaleLocation;
    }

    public void setInvSaleLocation(InvLocationModel invSaleLocation) {
        this.invSaleLocation = invSaleLocation;
    }

    public InvLocationModel getInvRefundLocation() {
        return invRefundLocation;
    }

    public void setInvRefundLocation(InvLocationModel invRefundLocation) {
        this.invRefundLocation = invRefundLocation;
    }

    /**
     * The getter name uses "Fulfillment" while the field is spelled fulFillmentPlanKey.
     */
    public String getFulfillmentPlanKey() {
        return fulFillmentPlanKey;
    }

    public void setFulfillmentPlanKey(String fulFillmentPlanKey) {
        this.fulFillmentPlanKey = fulFillmentPlanKey;
    }

    /**
     * Stores any double, including negative values or values below totalQuantity.
     */
    public void setMaxValue(double max) {
        this.maxValue = max;
    }


    public double getMaxValue() {
        return maxValue;
    }
}
