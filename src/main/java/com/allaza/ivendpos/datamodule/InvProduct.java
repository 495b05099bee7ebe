/*
 * Mutable holder for one product's inventory attributes: string keys pointing at related records,
 * double quantities and prices, and many int fields used as flags, each behind a getter and
 * setter. Nothing here validates, converts or derives a value. Each setter stores its argument as
 * given and each getter returns it. An unset String therefore reads as null, an unset int as 0 and
 * an unset double as 0.0. Unlike InvSerial and InvUOM in the same package, it does not implement
 * Parcelable, so it cannot be written to a Parcel through writeToParcel the way those two can.
 */
package com.allaza.ivendpos.datamodule;

public class InvProduct {
    /**
     * Primary string key of the product. InvProductCategoryProduct, InvSerial and
     * InvUPCTranslation each also hold a product key string. Matching those records to this one is
     * a string comparison left to callers, and nothing here checks that the key is non-null or
     * exists.
     */
    private String productKey;
    private String productDetailNumber;
    /**
     * Stored as a double, so fractional stock can be held. Nothing clamps it, so zero or negative
     * values pass through unchanged, and it is not tied to takenQty or defaultQuantity.
     */
    private double availableQuantity;
    /**
     * The field name is capitalised. setPrice assigns it without this because its parameter is
     * spelled price, so the two names differ only in case and do not shadow each other. No method
     * relates it to basePrice or maximumOpenPrice.
     */
    private double Price;
    /**
     * ProductTransactionType, CostingSubMethod and CostingMethod are plain ints with no constants
     * or range checks in this class. What each number means is decided by the code that sets and
     * reads them.
     */
    private int ProductTransactionType;
    private int CostingSubMethod;
    private int CostingMethod;
    /**
     * The matrix flags are ints, not booleans, so any int is accepted and both may be nonzero at
     * once. No rule between the parent and child flags is kept here.
     */
    private int IsMatrixChildItem;
    private int IsMatrixItem;
    /**
     * A day count held as an int with no lower bound; a negative value is stored as given.
     */
    private int returnDays;
    private String barcodeType;
    private String id;
    private String description;
    private String description2;
    private String description3;
    /**
     * From here through isInclusiveTaxed the fields are int flags rather than booleans. Callers
     * choose which values count as on, and an object never filled in reports 0 for all of them.
     */
    private int allowFractionalQuantity;
    private int isSerialTracked;
    private int isBatchTracked;
    private int isExchangeable;
    private int isRefundable;
    private int isNonStock;
    private int isSaleable;
    private int isWeighed;
    private int isKit;
    private int isAssembly;
    private int isOnHold;
    private int isTaxExempt;
    private int isOpenPrice;
    private int isOpenDescription;
    private int isInclusiveTaxed;
    /**
     * defaultQuantity is a double while takenQty below is an int, so a fractional default such as
     * 1.5 cannot be copied into takenQty unless the caller truncates it.
     */
    private double defaultQuantity;
    private double basePrice;
    /**
     * Its accessors are named getuPC and setuPC, with the lowercase u kept, so callers must use
     * that exact spelling.
     */
    private String uPC;
    /**
     * Two accessor pairs share this field: getItemTakenQty/setItemTakenQty and
     * getTakenQty/setTakenQty. Both read and write this one field, so a value set through either
     * pair is returned by both getters.
     */
    private int takenQty;
    /**
     * requireAgeVerification and minAge are Strings, not a boolean and an int. An age comparison
     * needs the caller to parse minAge, and either may be null when unset.
     */
    private String requireAgeVerification;
    private String minAge;
    private String accountingID;
    private String leadTime;
    /**
     * isGiftCertificate, isZeroValue and isDeleted follow the same int flag pattern.
     * giftCertificateType is a separate int, and no link to isGiftCertificate is enforced here.
     */
    private int isGiftCertificate;
    private int isZeroValue;
    private int isDeleted;
    private int giftCertificateType;
    private int priceOverrideAllowed;
    /**
     * A double with no check against Price or basePrice; 0.0 is simply the default when it was
     * never set.
     */
    private double maximumOpenPrice;
    /**
     * Three capitalised plan keys whose setters assign without this, as with Price. Their
     * parameter names start in lowercase, so no shadowing occurs.
     */
    private String FulfillmentPlanSaleKey;
    private String FulfillmentPlanSOKey;
    private String FulfillmentPlanLayawayKey;
    /**
     * productDetailKey and productDetailNumber are separate String fields; setting one leaves the
     * other untouched.
     */
    private String productDetailKey;
    private int allowZeroPrice;
    private String productGroupKey;
    private String salesTaxCodeKey;
    private String purchaseTaxCodeKey;
    private String manufacturerKey;
    private String productClassKey;
    /**
     * Capitalised like the UOMGroupKey field in InvUOM. Here the setter's parameter has the same
     * spelling as the field, so this is needed to reach the field.
     */
    private String UOMGroupKey;
    private String barcodeMaskKey;
    /**
     * The setter assigns without this because its parameter is inventoryUOMKey, which differs from
     * the field only in the case of the first letter.
     */
    private String InventoryUOMKey;
    private String productDiscountGroupKey;
    private String upcAlternateUOMKey;
    /**
     * The remaining fields are further int flags with the same 0 default and no validation.
     */
    private int canSellExpiredItem;
    private int canRefundExpiredItem;
    private int hasImage;
    private int isStoreCredit;
    private int saleDiscountsAllowed;
    private int ignoreDiscountItemsForSaleDiscount;
    private int discountsAllowed;
    private int canLayaway;
    private int canOrder;

    public String getFulfillmentPlanSaleKey() {
        return FulfillmentPlanSaleKey;
    }

    /**
     * Assigns the field directly. If the parameter were renamed to the field's exact spelling,
     * this line would assign the parameter to itself and leave the field null.
     */
    public void setFulfillmentPlanSaleKey(String fulfillmentPlanSaleKey) {
        FulfillmentPlanSaleKey = fulfillmentPlanSaleKey;
    }

    public String getFulfillmentPlanSOKey() {
        return FulfillmentPlanSOKey;
    }

    public void setFulfillmentPlanSOKey(String fulfillmentPlanSOKey) {
        FulfillmentPlanSOKey = fulfillmentPlanSOKey;
    }

    public String getFulfillmentPlanLayawayKey() {
        return FulfillmentPlanLayawayKey;
    }

    public void setFulfillmentPlanLayawayKey(String fulfillmentPlanLayawayKey) {
        FulfillmentPlanLayawayKey = fulfillmentPlanLayawayKey;
    }

    public String getProductDetailKey() {
        return productDetailKey;
    }

    public void setProductDetailKey(String productDetailKey) {
        this.productDetailKey = productDetailKey;
    }

    public int getAllowZeroPrice() {
        return allowZeroPrice;
    }

    public void setAllowZeroPrice(int allowZeroPrice) {
        this.allowZeroPrice = allowZeroPrice;
    }

    public String getProductGroupKey() {
        return productGroupKey;
    }

    public void setProductGroupKey(String productGroupKey) {
        this.productGroupKey = productGroupKey;
    }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        this.salesTaxCodeKey = salesTaxCodeKey;
    }

    public String getPurchaseTaxCodeKey() {
        return purchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        this.purchaseTaxCodeKey = purchaseTaxCodeKey;
    }

    public String getManufacturerKey() {
        return manufacturerKey;
    }

    public void setManufacturerKey(String manufacturerKey) {
        this.manufacturerKey = manufacturerKey;
    }

    public String getProductClassKey() {
        return productClassKey;
    }

    public void setProductClassKey(String productClassKey) {
        this.productClassKey = productClassKey;
    }

    public String getUOMGroupKey() {
        return UOMGroupKey;
    }

    public void setUOMGroupKey(String UOMGroupKey) {
        this.UOMGroupKey = UOMGroupKey;
    }

    public String getBarcodeMaskKey() {
        return barcodeMaskKey;
    }

    public void setBarcodeMaskKey(String barcodeMaskKey) {
        this.barcodeMaskKey = barcodeMaskKey;
    }

    public String getInventoryUOMKey() {
        return InventoryUOMKey;
    }

    public void setInventoryUOMKey(String inventoryUOMKey) {
        InventoryUOMKey = inventoryUOMKey;
    }

    public String getProductDiscountGroupKey() {
        return productDiscountGroupKey;
    }

    public void setProductDiscountGroupKey(String productDiscountGroupKey) {
        this.productDiscountGroupKey = productDiscountGroupKey;
    }

    public String getUpcAlternateUOMKey() {
        return upcAlternateUOMKey;
    }

    public void setUpcAlternateUOMKey(String upcAlternateUOMKey) {
        this.upcAlternateUOMKey = upcAlternateUOMKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductDetailNumber() {
        return productDetailNumber;
    }

    public void setProductDetailNumber(String productDetailNumber) {
        this.productDetailNumber = productDetailNumber;
    }

    public double getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(double availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public double getPrice() {
        return Price;
    }

    /**
     * Stores the double unchanged, with no rounding or sign check. For example, 0.1 is held as the
     * nearest double, and a negative price is accepted.
     */
    public void setPrice(double price) {
        Price = price;
    }

    public int getProductTransactionType() {
        return ProductTransactionType;
    }

    /**
     * The parameter shares the field's exact name, so this is required. Without it the value would
     * go to the parameter and the field would stay 0.
     */
    public void setProductTransactionType(int ProductTransactionType) {
        this.ProductTransactionType = ProductTransactionType;
    }

    public int getCostingSubMethod() {
        return CostingSubMethod;
    }

    public void setCostingSubMethod(int CostingSubMethod) {
        this.CostingSubMethod = CostingSubMethod;
    }

    public int getCostingMethod() {
        return CostingMethod;
    }

    public void setCostingMethod(int CostingMethod) {
        this.CostingMethod = CostingMethod;
    }

    public int getIsMatrixChildItem() {
        return IsMatrixChildItem;
    }

    public void setIsMatrixChildItem(int IsMatrixChildItem) {
        this.IsMatrixChildItem = IsMatrixChildItem;
    }

    public int getIsMatrixItem() {
        return IsMatrixItem;
    }

    public void setIsMatrixItem(int IsMatrixItem) {
        this.IsMatrixItem = IsMatrixItem;
    }

    public int getReturnDays() {
        return returnDays;
    }

    public void setReturnDays(int returnDays) {
        this.returnDays = returnDays;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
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

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public int getAllowFractionalQuantity() {
        return allowFractionalQuantity;
    }

    public void setAllowFractionalQuantity(int allowFractionalQuantity) {
        this.allowFractionalQuantity = allowFractionalQuantity;
    }

    public int getIsSerialTracked() {
        return isSerialTracked;
    }

    public void setIsSerialTracked(int isSerialTracked) {
        this.isSerialTracked = isSerialTracked;
    }

    public int getIsBatchTracked() {
        return isBatchTracked;
    }

    public void setIsBatchTracked(int isBatchTracked) {
        this.isBatchTracked = isBatchTracked;
    }

    public int getIsExchangeable() {
        return isExchangeable;
    }

    public void setIsExchangeable(int isExchangeable) {
        this.isExchangeable = isExchangeable;
    }

    public int getIsRefundable() {
        return isRefundable;
    }

    public void setIsRefundable(int isRefundable) {
        this.isRefundable = isRefundable;
    }

    public int getIsNonStock() {
        return isNonStock;
    }

    public void setIsNonStock(int isNonStock) {
        this.isNonStock = isNonStock;
    }

    public int getIsSaleable() {
        return isSaleable;
    }

    public void setIsSaleable(int isSaleable) {
        this.isSaleable = isSaleable;
    }

    public int getIsWeighed() {
        return isWeighed;
    }

    public void setIsWeighed(int isWeighed) {
        this.isWeighed = isWeighed;
    }

    public int getIsKit() {
        return isKit;
    }

    public void setIsKit(int isKit) {
        this.isKit = isKit;
    }

    public int getIsAssembly() {
        return isAssembly;
    }

    public void setIsAssembly(int isAssembly) {
        this.isAssembly = isAssembly;
    }

    public int getIsOnHold() {
        return isOnHold;
    }

    public void setIsOnHold(int isOnHold) {
        this.isOnHold = isOnHold;
    }

    public int getIsTaxExempt() {
        return isTaxExempt;
    }

    public void setIsTaxExempt(int isTaxExempt) {
        this.isTaxExempt = isTaxExempt;
    }

    public int getIsOpenPrice() {
        return isOpenPrice;
    }

    public void setIsOpenPrice(int isOpenPrice) {
        this.isOpenPrice = isOpenPrice;
    }

    public int getIsOpenDescription() {
        return isOpenDescription;
    }

    public void setIsOpenDescription(int isOpenDescription) {
        this.isOpenDescription = isOpenDescription;
    }

    public int getIsInclusiveTaxed() {
        return isInclusiveTaxed;
    }

    public void setIsInclusiveTaxed(int isInclusiveTaxed) {
        this.isInclusiveTaxed = isInclusiveTaxed;
    }

    public double getDefaultQuantity() {
        return defaultQuantity;
    }

    public void setDefaultQuantity(double defaultQuantity) {
        this.defaultQuantity = defaultQuantity;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public String getuPC() {
        return uPC;
    }

    public void setuPC(String uPC) {
        this.uPC = uPC;
    }

    /**
     * Reads takenQty, the same field that getTakenQty returns.
     */
    public int getItemTakenQty() {
        return takenQty;
    }

    /**
     * Writes takenQty. A later setTakenQty call overwrites this value, and vice versa.
     */
    public void setItemTakenQty(int takenQty) {
        this.takenQty = takenQty;
    }

    public String getRequireAgeVerification() {
        return requireAgeVerification;
    }

    public void setRequireAgeVerification(String requireAgeVerification) {
        this.requireAgeVerification = requireAgeVerification;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getAccountingID() {
        return accountingID;
    }

    public void setAccountingID(String accountingID) {
        this.accountingID = accountingID;
    }

    public String getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(String leadTime) {
        this.leadTime = leadTime;
    }

    public int getIsGiftCertificate() {
        return isGiftCertificate;
    }

    public void setIsGiftCertificate(int isGiftCertificate) {
        this.isGiftCertificate = isGiftCertificate;
    }

    public int getIsZeroValue() {
        return isZeroValue;
    }

    public void setIsZeroValue(int isZeroValue) {
        this.isZeroValue = isZeroValue;
    }

    /**
     * Returned as an int here, whereas InvWarehouse keeps its isDeleted as a String, so the two
     * cannot be compared directly.
     */
    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getGiftCertificateType() {
        return giftCertificateType;
    }

    public void setGiftCertificateType(int giftCertificateType) {
        this.giftCertificateType = giftCertificateType;
    }

    public int getPriceOverrideAllowed() {
        return priceOverrideAllowed;
    }

    public void setPriceOverrideAllowed(int priceOverrideAllowed) {
        this.priceOverrideAllowed = priceOverrideAllowed;
    }

    public double getMaximumOpenPrice() {
        return maximumOpenPrice;
    }

    public void setMaximumOpenPrice(double maximumOpenPrice) {
        this.maximumOpenPrice = maximumOpenPrice;
    }

    /**
     * A second getter for takenQty, identical in effect to getItemTakenQty.
     */
    public int getTakenQty() {
        return takenQty;
    }

    public void setTakenQty(int takenQty) {
        this.takenQty = takenQty;
    }

    public int getCanSellExpiredItem() {
        return canSellExpiredItem;
    }

    public void setCanSellExpiredItem(int canSellExpiredItem) {
        this.canSellExpiredItem = canSellExpiredItem;
    }

    public int getCanRefundExpiredItem() {
        return canRefundExpiredItem;
    }

    public void setCanRefundExpiredItem(int canRefundExpiredItem) {
        this.canRefundExpiredItem = canRefundExpiredItem;
    }

    public int getHasImage() {
        return hasImage;
    }

    public void setHasImage(int hasImage) {
        this.hasImage = hasImage;
    }

    public int getIsStoreCredit() {
        return isStoreCredit;
    }

    public void setIsStoreCredit(int isStoreCredit) {
        this.isStoreCredit = isStoreCredit;
    }

    public int getSaleDiscountsAllowed() {
        return saleDiscountsAllowed;
    }

    public void setSaleDiscountsAllowed(int saleDiscountsAllowed) {
        this.saleDiscountsAllowed = saleDiscountsAllowed;
    }

    public int getIgnoreDiscountItemsForSaleDiscount() {
        return ignoreDiscountItemsForSaleDiscount;
    }

    public void setIgnoreDiscountItemsForSaleDiscount(int ignoreDiscountItemsForSaleDiscount) {
        this.ignoreDiscountItemsForSaleDiscount = ignoreDiscountItemsForSaleDiscount;
    }

    public int getDiscountsAllowed() {
        return discountsAllowed;
    }

    public void setDiscountsAllowed(int discountsAllowed) {
        this.discountsAllowed = discountsAllowed;
    }

    public int getCanLayaway() {
        return canLayaway;
    }

    public void setCanLayaway(int canLayaway) {
        this.canLayaway = canLayaway;
    }

    public int getCanOrder() {
        return canOrder;
    }

    /**
     * Like every int setter in this class, it accepts any int, so values other than 0 and 1 are
     * stored unchanged.
     */
    public void setCanOrder(int canOrder) {
        this.canOrder = canOrder;
    }
}
