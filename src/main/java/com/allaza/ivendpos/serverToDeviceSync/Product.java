/*
 * Holds one product record as a mutable bean: each attribute is a private field with one getter
 * that returns it and one setter that overwrites it, and no method touches any field but its own.
 * Nothing is derived, validated or kept consistent, so related values such as a flag and its list,
 * an Id and its matching Key, or a flag and its limit can disagree freely. Reference fields stay
 * null and primitive fields stay false, 0 or 0.0 until their setter runs. Lists pass in and out by
 * reference, so the caller and this object share one list.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * No constructor is declared, so Java supplies a no-argument one with the class's package access.
 * A fresh instance answers false from every boolean getter and null from every list getter.
 * Callers fill it through setters in any order, since no setter depends on another.
 */
class Product {

    /**
     * Element type names such as UserFieldsList78 are used as they stand. This field starts null,
     * so iterating getUserFieldsList() on an instance whose setter was never called throws a
     * NullPointerException.
     */
    private ArrayList<UserFieldsList78> UserFieldsList;
    private String Message;
    private String Id;
    private String Description;
    /**
     * Many referenced records are held twice, as an Id here and as a Key declared further down
     * (ProductGroupId and ProductGroupKey, SalesTaxCodeId and SalesTaxCodeKey, and so on). Each
     * pair is two unrelated fields, so setting one never updates or clears the other.
     */
    private String ProductGroupId;
    private String ShortDescription;
    private String LongDescription;
    private String PreferedVendorId;
    private String SalesTaxCodeId;
    private String PurchaseTaxCodeId;
    /**
     * Java starts each of these boolean flags at false. An instance built without their setters
     * therefore reads as not discountable, not saleable, not refundable and so on, rather than as
     * unknown.
     */
    private boolean DiscountsAllowed;
    private boolean IsBatchTracked;
    private boolean IsExchangable;
    private boolean IsNonStock;
    private boolean IsRefundable;
    private boolean IsSaleable;
    private boolean IsSerialTracked;
    private boolean IsWeighed;
    private boolean IsKit;
    private boolean IsAssembly;
    private boolean CanLayaway;
    private boolean CanOrder;
    private boolean IsValid;
    private boolean IsOnHold;
    private boolean IsTaxExempt;
    private boolean IsOpenPrice;
    private boolean IsOpenDescription;
    private boolean IsInclusiveTaxed;
    private boolean AllowFractionalQuantity;
    /**
     * No setter compares this with AllowFractionalQuantity: with that flag false,
     * setDefaultQuantity(1.5) still stores 1.5, and getDefaultQuantity() returns 1.5.
     */
    private double DefaultQuantity;
    /**
     * Prices are binary doubles, so a decimal such as 0.1 is held as the nearest double. Sums of
     * several prices can therefore differ from decimal arithmetic in their last digits.
     */
    private double BasePrice;
    private String UPC;
    private boolean RequireAgeVerification;
    /**
     * MinAge is kept apart from RequireAgeVerification: after setMinAge(18) and
     * setRequireAgeVerification(false), getMinAge() still returns 18. Code reading the age must
     * check the flag itself.
     */
    private long MinAge;
    private String ManufacturerId;
    /**
     * LeadTime and ReturnDays are plain longs with no unit or range enforced here, so a negative
     * value is stored and returned as given.
     */
    private long LeadTime;
    private boolean IsZeroValue;
    private boolean IsPurchasable;
    private boolean PriceOverrideAllowed;
    private String ImageLocation;
    private boolean CanRefundExpiredItem;
    private boolean CanSellExpiredItem;
    private boolean LoyaltyPointsRedeemable;
    /**
     * These component lists are not tied to IsAssembly or IsKit: setIsKit(true) creates no list,
     * and a non-null list can sit on a product whose flag is false.
     */
    private ArrayList<AssemblyComponent> AssemblyComponents;
    private ArrayList<KitComponent> KitComponents;
    /**
     * Nothing compares MaximumOpenPrice with BasePrice or checks IsOpenPrice. With BasePrice 10.0
     * and MaximumOpenPrice 5.0, both values are kept exactly as set.
     */
    private double MaximumOpenPrice;
    private boolean IgnoreDiscountItemsForSaleDiscount;
    private boolean SaleDiscountsAllowed;
    /**
     * This field has the same simple name as its element type. Inside the generic brackets the
     * name means the class, while an unqualified ProductInventoryList in an expression in this
     * class means the field. The same holds for AttributeList, InventoryLocationList and
     * ProductMerchandiseHierarchyDetailList.
     */
    private ArrayList<ProductInventoryList> ProductInventoryList;
    private String ProductClassId;
    private boolean HasPackageGroup;
    private String PackageGroupId;
    private boolean IsGiftCertificate;
    /**
     * GiftCertificateType, AutoSelectSerialBatchType and the costing fields are raw int codes. Any
     * int is accepted, and this class holds no mapping to named values.
     */
    private int GiftCertificateType;
    private int AutoSelectSerialBatchType;
    private String UOMGroupId;
    /**
     * The Id spells BarCode with a capital C while the matching Key field and its accessors spell
     * Barcode. As a result getBarCodeMaskId and getBarcodeMaskKey differ only in that letter and
     * are easy to swap by mistake.
     */
    private String BarCodeMaskId;
    private String ExternalLink;
    private String Comment;
    private ArrayList<ProductMerchandiseHierarchyDetailList> ProductMerchandiseHierarchyDetailList;
    private String MerchandiseHierarchyDetailKey;
    private boolean HasAlternateProducts;
    private boolean HasUpsells;
    private boolean IsMatrixItem;
    private boolean IsEBTItem;
    /**
     * AlternateUPCCodes is one String, not a list, and is never split or checked against UPC here.
     * Any format it carries is left to the code that reads it.
     */
    private String AlternateUPCCodes;
    private long ReturnDays;
    private boolean IsTwoDimensionalMatrixItem;
    private String Attributes;
    private boolean AutoGenerateChildItemDefinition;
    private int CostingMethod;
    private int CostingSubMethod;
    private boolean IsMatrixChildItem;
    /**
     * ParentProductId and IsMatrixChildItem are independent: a product can hold a parent id while
     * the flag is false, or the reverse.
     */
    private String ParentProductId;
    private ArrayList<AttributeList> AttributeList;
    private boolean IsTaxOnly;
    private String VariantCode;
    private String SubsidiaryIds;
    private ArrayList<InventoryLocationList> InventoryLocationList;
    private String ProductDiscountGroupId;
    /**
     * ApplicableSubsidiaries is a list, while SubsidiaryIds above is a single String. Neither is
     * built from the other, so the two can describe different sets.
     */
    private ArrayList<ApplicableSubsidiary4> ApplicableSubsidiaries;
    private String Key;
    private String EnterpriseName;
    /**
     * Cost is a separate double from BasePrice. No margin or markup is computed, and a cost above
     * the price is stored as given.
     */
    private double Cost;
    private String InventoryUOMId;
    private boolean IsStoreCredit;
    private String InventoryCountingUOMKey;
    private boolean GenerateIntegrationEvent;

    /**
     * The fields from here down are mostly Key counterparts of the Id fields above, plus keys with
     * no Id partner such as the fulfillment plan and UOM package keys. Their accessors open the
     * method list, ahead of the accessors for the fields above.
     */
    private boolean AllowZeroPrice;
    private String BarcodeMaskKey;
    private String FulfillmentPlanLayawayKey;
    private String FulfillmentPlanSOKey;
    private String FulfillmentPlanSaleKey;
    private String InventoryUOMKey;
    private String ManufacturerKey;
    private String ProductClassKey;
    private String ProductDiscountGroupKey;
    private String ProductGroupKey;
    private String PurchaseTaxCodeKey;
    private String PurchaseUOMKey;
    private String PurchaseUOMPackageKey;
    private String SalesTaxCodeKey;
    private String SaleUOMKey;
    private String SaleUOMPackageKey;
    private String UOMGroupKey;

    public String getFulfillmentPlanSaleKey() {
        return FulfillmentPlanSaleKey;
    }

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

    public String getProductDiscountGroupKey() {
        return ProductDiscountGroupKey;
    }

    public void setProductDiscountGroupKey(String productDiscountGroupKey) {
        ProductDiscountGroupKey = productDiscountGroupKey;
    }

    /**
     * Boolean getters in this class use the get prefix rather than is, so callers see
     * getAllowZeroPrice and getIsZeroValue. The two flags are stored separately, and setBasePrice
     * consults neither.
     */
    public boolean getAllowZeroPrice() {
        return AllowZeroPrice;
    }

    public void setAllowZeroPrice(boolean allowZeroPrice) {
        AllowZeroPrice = allowZeroPrice;
    }

    public String getProductGroupKey() {
        return ProductGroupKey;
    }

    public void setProductGroupKey(String productGroupKey) {
        ProductGroupKey = productGroupKey;
    }

    public String getSalesTaxCodeKey() {
        return SalesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        SalesTaxCodeKey = salesTaxCodeKey;
    }

    public String getPurchaseTaxCodeKey() {
        return PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        PurchaseTaxCodeKey = purchaseTaxCodeKey;
    }

    public String getManufacturerKey() {
        return ManufacturerKey;
    }

    public void setManufacturerKey(String manufacturerKey) {
        ManufacturerKey = manufacturerKey;
    }

    public String getProductClassKey() {
        return ProductClassKey;
    }

    public void setProductClassKey(String productClassKey) {
        ProductClassKey = productClassKey;
    }

    public String getBarcodeMaskKey() {
        return BarcodeMaskKey;
    }

    public void setBarcodeMaskKey(String barcodeMaskKey) {
        BarcodeMaskKey = barcodeMaskKey;
    }

    public String getUOMGroupKey() {
        return UOMGroupKey;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Dropping it would assign
     * the parameter to itself and leave the field unchanged. setUPC and setUOMGroupId rely on the
     * same qualifier.
     */
    public void setUOMGroupKey(String UOMGroupKey) {
        this.UOMGroupKey = UOMGroupKey;
    }

    public String getPurchaseUOMKey() {
        return PurchaseUOMKey;
    }

    public void setPurchaseUOMKey(String purchaseUOMKey) {
        PurchaseUOMKey = purchaseUOMKey;
    }

    public String getPurchaseUOMPackageKey() {
        return PurchaseUOMPackageKey;
    }

    public void setPurchaseUOMPackageKey(String purchaseUOMPackageKey) {
        PurchaseUOMPackageKey = purchaseUOMPackageKey;
    }

    public String getSaleUOMKey() {
        return SaleUOMKey;
    }

    public void setSaleUOMKey(String saleUOMKey) {
        SaleUOMKey = saleUOMKey;
    }

    public String getSaleUOMPackageKey() {
        return SaleUOMPackageKey;
    }

    public void setSaleUOMPackageKey(String saleUOMPackageKey) {
        SaleUOMPackageKey = saleUOMPackageKey;
    }

    public String getInventoryUOMKey() {
        return InventoryUOMKey;
    }

    public void setInventoryUOMKey(String inventoryUOMKey) {
        InventoryUOMKey = inventoryUOMKey;
    }

    public String getInventoryCountingUOMKey() {
        return InventoryCountingUOMKey;
    }

    public void setInventoryCountingUOMKey(String inventoryCountingUOMKey) {
        InventoryCountingUOMKey = inventoryCountingUOMKey;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * GenerateIntegrationEvent is only stored; no method in this class reads it or acts on it.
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

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this product. The same holds for every list getter in the class.
     */
    public ArrayList<UserFieldsList78> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this product. Passing null clears the field.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList78> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    /**
     * Key and Id are separate strings with no rule linking them; either may be null, empty or
     * equal to the other.
     */
    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getId() {
        return Id;
    }

    /**
     * No null, empty or format check is applied; setId(null) simply makes getId() return null.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getProductGroupId() {
        return ProductGroupId;
    }

    public void setProductGroupId(String productGroupId) {
        ProductGroupId = productGroupId;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }

    public String getLongDescription() {
        return LongDescription;
    }

    public void setLongDescription(String longDescription) {
        LongDescription = longDescription;
    }

    public String getPreferedVendorId() {
        return PreferedVendorId;
    }

    public void setPreferedVendorId(String preferedVendorId) {
        PreferedVendorId = preferedVendorId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        SalesTaxCodeId = salesTaxCodeId;
    }

    public String getPurchaseTaxCodeId() {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        PurchaseTaxCodeId = purchaseTaxCodeId;
    }

    public boolean getAllowFractionalQuantity() {
        return AllowFractionalQuantity;
    }

    public void setAllowFractionalQuantity(boolean allowFractionalQuantity) {
        AllowFractionalQuantity = allowFractionalQuantity;
    }

    public boolean getDiscountsAllowed() {
        return DiscountsAllowed;
    }

    public void setDiscountsAllowed(boolean discountsAllowed) {
        DiscountsAllowed = discountsAllowed;
    }

    public boolean getIsBatchTracked() {
        return IsBatchTracked;
    }

    public void setIsBatchTracked(boolean isBatchTracked) {
        IsBatchTracked = isBatchTracked;
    }

    public boolean getIsExchangable() {
        return IsExchangable;
    }

    public void setIsExchangable(boolean isExchangable) {
        IsExchangable = isExchangable;
    }

    public boolean getIsNonStock() {
        return IsNonStock;
    }

    public void setIsNonStock(boolean isNonStock) {
        IsNonStock = isNonStock;
    }

    public boolean getIsRefundable() {
        return IsRefundable;
    }

    public void setIsRefundable(boolean isRefundable) {
        IsRefundable = isRefundable;
    }

    public boolean getIsSaleable() {
        return IsSaleable;
    }

    public void setIsSaleable(boolean isSaleable) {
        IsSaleable = isSaleable;
    }

    public boolean getIsSerialTracked() {
        return IsSerialTracked;
    }

    public void setIsSerialTracked(boolean isSerialTracked) {
        IsSerialTracked = isSerialTracked;
    }

    public boolean getIsWeighed() {
        return IsWeighed;
    }

    public void setIsWeighed(boolean isWeighed) {
        IsWeighed = isWeighed;
    }

    public boolean getIsKit() {
        return IsKit;
    }

    public void setIsKit(boolean isKit) {
        IsKit = isKit;
    }

    public boolean getIsAssembly() {
        return IsAssembly;
    }

    public void setIsAssembly(boolean isAssembly) {
        IsAssembly = isAssembly;
    }

    public boolean getCanLayaway() {
        return CanLayaway;
    }

    public void setCanLayaway(boolean canLayaway) {
        CanLayaway = canLayaway;
    }

    public boolean getCanOrder() {
        return CanOrder;
    }

    public void setCanOrder(boolean canOrder) {
        CanOrder = canOrder;
    }

    public boolean getIsValid() {
        return IsValid;
    }

    public void setIsValid(boolean isValid) {
        IsValid = isValid;
    }

    public boolean getIsOnHold() {
        return IsOnHold;
    }

    public void setIsOnHold(boolean isOnHold) {
        IsOnHold = isOnHold;
    }

    public boolean getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(boolean isTaxExempt) {
        IsTaxExempt = isTaxExempt;
    }

    public boolean getIsOpenPrice() {
        return IsOpenPrice;
    }

    public void setIsOpenPrice(boolean isOpenPrice) {
        IsOpenPrice = isOpenPrice;
    }

    public boolean getIsOpenDescription() {
        return IsOpenDescription;
    }

    public void setIsOpenDescription(boolean isOpenDescription) {
        IsOpenDescription = isOpenDescription;
    }

    public boolean getIsInclusiveTaxed() {
        return IsInclusiveTaxed;
    }

    public void setIsInclusiveTaxed(boolean isInclusiveTaxed) {
        IsInclusiveTaxed = isInclusiveTaxed;
    }

    public double getDefaultQuantity() {
        return DefaultQuantity;
    }

    /**
     * Stores the value as given, including 0, negative or fractional amounts;
     * AllowFractionalQuantity is not consulted.
     */
    public void setDefaultQuantity(double defaultQuantity) {
        DefaultQuantity = defaultQuantity;
    }

    public double getBasePrice() {
        return BasePrice;
    }

    /**
     * There is no range check: setBasePrice(-5.0) stores -5.0. When the price is set to 0.0,
     * IsZeroValue and AllowZeroPrice are left as they were.
     */
    public void setBasePrice(double basePrice) {
        BasePrice = basePrice;
    }

    public String getUPC() {
        return UPC;
    }

    public void setUPC(String UPC) {
        this.UPC = UPC;
    }

    public boolean getRequireAgeVerification() {
        return RequireAgeVerification;
    }

    public void setRequireAgeVerification(boolean requireAgeVerification) {
        RequireAgeVerification = requireAgeVerification;
    }

    public long getMinAge() {
        return MinAge;
    }

    public void setMinAge(long minAge) {
        MinAge = minAge;
    }

    public String getManufacturerId() {
        return ManufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        ManufacturerId = manufacturerId;
    }

    public long getLeadTime() {
        return LeadTime;
    }

    public void setLeadTime(long leadTime) {
        LeadTime = leadTime;
    }

    public boolean getIsZeroValue() {
        return IsZeroValue;
    }

    public void setIsZeroValue(boolean isZeroValue) {
        IsZeroValue = isZeroValue;
    }

    public boolean getIsPurchasable() {
        return IsPurchasable;
    }

    public void setIsPurchasable(boolean isPurchasable) {
        IsPurchasable = isPurchasable;
    }

    public boolean getPriceOverrideAllowed() {
        return PriceOverrideAllowed;
    }

    public void setPriceOverrideAllowed(boolean priceOverrideAllowed) {
        PriceOverrideAllowed = priceOverrideAllowed;
    }

    public String getImageLocation() {
        return ImageLocation;
    }

    /**
     * ImageLocation and ExternalLink are plain strings; nothing here checks that they form a path
     * or address.
     */
    public void setImageLocation(String imageLocation) {
        ImageLocation = imageLocation;
    }

    public boolean getCanSellExpiredItem() {
        return CanSellExpiredItem;
    }

    public void setCanSellExpiredItem(boolean canSellExpiredItem) {
        CanSellExpiredItem = canSellExpiredItem;
    }

    public boolean getCanRefundExpiredItem() {
        return CanRefundExpiredItem;
    }

    public void setCanRefundExpiredItem(boolean canRefundExpiredItem) {
        CanRefundExpiredItem = canRefundExpiredItem;
    }

    public boolean getLoyaltyPointsRedeemable() {
        return LoyaltyPointsRedeemable;
    }

    public void setLoyaltyPointsRedeemable(boolean loyaltyPointsRedeemable) {
        LoyaltyPointsRedeemable = loyaltyPointsRedeemable;
    }

    public ArrayList<AssemblyComponent> getAssemblyComponents() {
        return AssemblyComponents;
    }

    public void setAssemblyComponents(ArrayList<AssemblyComponent> assemblyComponents) {
        AssemblyComponents = assemblyComponents;
    }

    /**
     * A product never given a kit list returns null here, so callers that add components must
     * first call setKitComponents with a list.
     */
    public ArrayList<KitComponent> getKitComponents() {
        return KitComponents;
    }

    public void setKitComponents(ArrayList<KitComponent> kitComponents) {
        KitComponents = kitComponents;
    }

    public double getMaximumOpenPrice() {
        return MaximumOpenPrice;
    }

    public void setMaximumOpenPrice(double maximumOpenPrice) {
        MaximumOpenPrice = maximumOpenPrice;
    }

    public boolean getIgnoreDiscountItemsForSaleDiscount() {
        return IgnoreDiscountItemsForSaleDiscount;
    }

    public void setIgnoreDiscountItemsForSaleDiscount(boolean ignoreDiscountItemsForSaleDiscount) {
        IgnoreDiscountItemsForSaleDiscount = ignoreDiscountItemsForSaleDiscount;
    }

    public boolean getSaleDiscountsAllowed() {
        return SaleDiscountsAllowed;
    }

    public void setSaleDiscountsAllowed(boolean saleDiscountsAllowed) {
        SaleDiscountsAllowed = saleDiscountsAllowed;
    }

    public ArrayList<ProductInventoryList> getProductInventoryList() {
        return ProductInventoryList;
    }

    public void setProductInventoryList(ArrayList<ProductInventoryList> productInventoryList) {
        ProductInventoryList = productInventoryList;
    }

    public String getProductClassId() {
        return ProductClassId;
    }

    public void setProductClassId(String productClassId) {
        ProductClassId = productClassId;
    }

    public boolean getHasPackageGroup() {
        return HasPackageGroup;
    }

    public void setHasPackageGroup(boolean hasPackageGroup) {
        HasPackageGroup = hasPackageGroup;
    }

    public String getPackageGroupId() {
        return PackageGroupId;
    }

    public void setPackageGroupId(String packageGroupId) {
        PackageGroupId = packageGroupId;
    }

    public boolean getIsGiftCertificate() {
        return IsGiftCertificate;
    }

    public void setIsGiftCertificate(boolean isGiftCertificate) {
        IsGiftCertificate = isGiftCertificate;
    }

    public int getGiftCertificateType() {
        return GiftCertificateType;
    }

    /**
     * Accepts any int, including negatives, and does not look at IsGiftCertificate.
     */
    public void setGiftCertificateType(int giftCertificateType) {
        GiftCertificateType = giftCertificateType;
    }

    public int getAutoSelectSerialBatchType() {
        return AutoSelectSerialBatchType;
    }

    public void setAutoSelectSerialBatchType(int autoSelectSerialBatchType) {
        AutoSelectSerialBatchType = autoSelectSerialBatchType;
    }

    public String getUOMGroupId() {
        return UOMGroupId;
    }

    public void setUOMGroupId(String UOMGroupId) {
        this.UOMGroupId = UOMGroupId;
    }

    public String getBarCodeMaskId() {
        return BarCodeMaskId;
    }

    public void setBarCodeMaskId(String barCodeMaskId) {
        BarCodeMaskId = barCodeMaskId;
    }

    public String getExternalLink() {
        return ExternalLink;
    }

    public void setExternalLink(String externalLink) {
        ExternalLink = externalLink;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public ArrayList<ProductMerchandiseHierarchyDetailList> getProductMerchandiseHierarchyDetailList() {
        return ProductMerchandiseHierarchyDetailList;
    }

    /**
     * Stores the list reference as passed. It is unrelated to MerchandiseHierarchyDetailKey, which
     * this class never fills from the list.
     */
    public void setProductMerchandiseHierarchyDetailList(ArrayList<ProductMerchandiseHierarchyDetailList> productMerchandiseHierarchyDetailList) {
        ProductMerchandiseHierarchyDetailList = productMerchandiseHierarchyDetailList;
    }

    public String getMerchandiseHierarchyDetailKey() {
        return MerchandiseHierarchyDetailKey;
    }

    public void setMerchandiseHierarchyDetailKey(String merchandiseHierarchyDetailKey) {
        MerchandiseHierarchyDetailKey = merchandiseHierarchyDetailKey;
    }

    public boolean getHasAlternateProducts() {
        return HasAlternateProducts;
    }

    public void setHasAlternateProducts(boolean hasAlternateProducts) {
        HasAlternateProducts = hasAlternateProducts;
    }

    public boolean getHasUpsells() {
        return HasUpsells;
    }

    public void setHasUpsells(boolean hasUpsells) {
        HasUpsells = hasUpsells;
    }

    public boolean getIsMatrixItem() {
        return IsMatrixItem;
    }

    public void setIsMatrixItem(boolean isMatrixItem) {
        IsMatrixItem = isMatrixItem;
    }

    public boolean getIsEBTItem() {
        return IsEBTItem;
    }

    public void setIsEBTItem(boolean isEBTItem) {
        IsEBTItem = isEBTItem;
    }

    public String getAlternateUPCCodes() {
        return AlternateUPCCodes;
    }

    public void setAlternateUPCCodes(String alternateUPCCodes) {
        AlternateUPCCodes = alternateUPCCodes;
    }

    public long getReturnDays() {
        return ReturnDays;
    }

    /**
     * Like setLeadTime, this keeps any long, so setReturnDays(-1) makes getReturnDays() return -1.
     */
    public void setReturnDays(long returnDays) {
        ReturnDays = returnDays;
    }

    public boolean getIsTwoDimensionalMatrixItem() {
        return IsTwoDimensionalMatrixItem;
    }

    public void setIsTwoDimensionalMatrixItem(boolean isTwoDimensionalMatrixItem) {
        IsTwoDimensionalMatrixItem = isTwoDimensionalMatrixItem;
    }

    public String getAttributes() {
        return Attributes;
    }

    public void setAttributes(String attributes) {
        Attributes = attributes;
    }

    public boolean getAutoGenerateChildItemDefinition() {
        return AutoGenerateChildItemDefinition;
    }

    public void setAutoGenerateChildItemDefinition(boolean autoGenerateChildItemDefinition) {
        AutoGenerateChildItemDefinition = autoGenerateChildItemDefinition;
    }

    public int getCostingMethod() {
        return CostingMethod;
    }

    public void setCostingMethod(int costingMethod) {
        CostingMethod = costingMethod;
    }

    public int getCostingSubMethod() {
        return CostingSubMethod;
    }

    /**
     * CostingSubMethod is set independently of CostingMethod; no pairing of the two codes is
     * checked.
     */
    public void setCostingSubMethod(int costingSubMethod) {
        CostingSubMethod = costingSubMethod;
    }

    public boolean getIsMatrixChildItem() {
        return IsMatrixChildItem;
    }

    public void setIsMatrixChildItem(boolean isMatrixChildItem) {
        IsMatrixChildItem = isMatrixChildItem;
    }

    public String getParentProductId() {
        return ParentProductId;
    }

    public void setParentProductId(String parentProductId) {
        ParentProductId = parentProductId;
    }

    public ArrayList<AttributeList> getAttributeList() {
        return AttributeList;
    }

    /**
     * Attributes, the single String field, is not rebuilt from this list, so after this call the
     * two may describe different attributes.
     */
    public void setAttributeList(ArrayList<AttributeList> attributeList) {
        AttributeList = attributeList;
    }

    public boolean getIsTaxOnly() {
        return IsTaxOnly;
    }

    public void setIsTaxOnly(boolean isTaxOnly) {
        IsTaxOnly = isTaxOnly;
    }

    public String getVariantCode() {
        return VariantCode;
    }

    public void setVariantCode(String variantCode) {
        VariantCode = variantCode;
    }

    public String getSubsidiaryIds() {
        return SubsidiaryIds;
    }

    public void setSubsidiaryIds(String subsidiaryIds) {
        SubsidiaryIds = subsidiaryIds;
    }

    public ArrayList<InventoryLocationList> getInventoryLocationList() {
        return InventoryLocationList;
    }

    /**
     * The list becomes shared with the caller. Passing an empty list leaves an empty list, while
     * passing null leaves a null field, and readers must handle the two separately.
     */
    public void setInventoryLocationList(ArrayList<InventoryLocationList> inventoryLocationList) {
        InventoryLocationList = inventoryLocationList;
    }

    public String getProductDiscountGroupId() {
        return ProductDiscountGroupId;
    }

    public void setProductDiscountGroupId(String productDiscountGroupId) {
        ProductDiscountGroupId = productDiscountGroupId;
    }

    public ArrayList<ApplicableSubsidiary4> getApplicableSubsidiaries() {
        return ApplicableSubsidiaries;
    }

    public void setApplicableSubsidiaries(ArrayList<ApplicableSubsidiary4> applicableSubsidiaries) {
        ApplicableSubsidiaries = applicableSubsidiaries;
    }

    public double getCost() {
        return Cost;
    }

    /**
     * Cost, like BasePrice, is a double; setCost(0.0) stores zero and changes nothing about
     * IsZeroValue.
     */
    public void setCost(double cost) {
        Cost = cost;
    }

    public String getInventoryUOMId() {
        return InventoryUOMId;
    }

    public void setInventoryUOMId(String inventoryUOMId) {
        InventoryUOMId = inventoryUOMId;
    }

    public boolean getIsStoreCredit() {
        return IsStoreCredit;
    }

    /**
     * IsStoreCredit, like IsGiftCertificate, is a lone flag with no effect on any other field in
     * this class.
     */
    public void setIsStoreCredit(boolean isStoreCredit) {
        IsStoreCredit = isStoreCredit;
    }
}
