package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;

/**
 * Writes server sync objects into local SQLite tables. Every insert method takes actionType 1 to
 * update the row whose key column equals the object's raw key, or 0 to insert a new row. Any other
 * value writes nothing and returns -1. An update returns the number of rows changed, so a key with
 * no local row gives 0 and nothing is inserted. An insert returns the new row id, or -1 if SQLite
 * rejects the row.
 */
public class DeltaQueueJSONDBHelper {

    /**
     * Written as both Created and Modified on every insert. Updates never touch those columns, so
     * Modified keeps the value from the original insert.
     */
    private String date;

    private SQLiteDatabase db;

    // actionType 1 updates the existing row, 0 inserts a new one; any other value returns -1.
    private long insertRtlStorePriceListDetail(StorePriceList storePriceList ,int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("StorePriceListKey", getKeyValue(storePriceList.getKey()));
        cv.put("SourceType", storePriceList.getSourceType());
        cv.put("SourceKey", getKeyValue(storePriceList.getSourceKey()));
        cv.put("PriceListKey", getKeyValue(storePriceList.getPriceListKey()));
        cv.put("SubsidiaryKey", getKeyValue(storePriceList.getSubsidiaryKey()));

        if(storePriceList.getFromEffectiveDate() != null){
            // The string is built by concatenation, so the column holds the value's toString()
            // form. A null date is stored as an empty string, never as SQL NULL.
            cv.put("FromDate", ""+storePriceList.getFromEffectiveDate());
        }else{
            cv.put("FromDate", "");
        }

        cv.put("IsActive", getIntFromBool(storePriceList.getIsActive()));

        cv.put("IsDeleted", getIntFromBool(storePriceList.getIsDeleted()));

        if(actionType == 1) {
            // The WHERE argument is the raw key, while the column was written through getKeyValue.
            // The update finds the row only when both forms are equal.
            result = db.update("RtlStorePriceList", cv, "StorePriceListKey = ?", new String[]{storePriceList.getKey()});
        }else if(actionType == 0){
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);

            result = db.insert("RtlStorePriceList", null, cv);
        }
        return result;
    }

    private long insertRtlStoreGroup(StoreGroup storeGroup ,int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("StoreGroupKey", getKeyValue(storeGroup.getKey()));
        cv.put("Id", storeGroup.getId());
        cv.put("Description", storeGroup.getDescription());
        cv.put("GroupType", storeGroup.getGroupType());
        cv.put("PriceListKey", getKeyValue(storeGroup.getPriceListKey()));
        cv.put("SubsidiaryKey", getKeyValue(storeGroup.getSubsidiaryKey()));
        if(actionType == 1) {
            result = db.update("RtlStoreGroup", cv, "StoreGroupKey = ?", new String[]{storeGroup.getKey()});
        }else if(actionType == 0){
            // IsDeleted is forced to 0 only when the row is created. Updates leave the stored flag
            // as it is, unlike the price list, which copies IsDeleted from the object on both
            // paths.
            cv.put("IsDeleted",0);
            cv.put("Created",date);
            cv.put("Modified",date);
            cv.put("ModifiedBy",1);
            cv.put("CreatedBy",1);

            result = db.insert("RtlStoreGroup", null, cv);
        }
        return result;
    }

    /**
     * Images carry no audit columns. An update overwrites ImageData for the matching
     * ProductImageKey.
     */
    private long insertProductImage(ProductImage productImg, int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("ProductImageKey", getKeyValue(productImg.getKey()));
        cv.put("ProductKey", getKeyValue(productImg.getProductKey()));
        cv.put("ImageData", productImg.getImageBase64String());
        if(actionType == 1) {
            result = db.update("InvProductImages", cv, "ProductImageKey = ?", new String[]{productImg.getKey()});
        }else if(actionType == 0){
            result = db.insert("InvProductImages", null, cv);
        }
        return result;
    }

    /**
     * Only ProductKey is matched, so the price is set on every inventory row for the product,
     * across all warehouses. Returns how many rows changed, 0 if the product has none.
     */
    private long updateInvInventoryItemPriceDetail(String productKey, double price){
        ContentValues cv = new ContentValues();
        cv.put("Price", price);
        return db.update("InvInventoryItem", cv, "ProductKey = ?", new String[]{productKey});
    }

    // Returns 1 if the row exists, 0 if not, -1 if the query gave no cursor.
    private int isPriceExistIntoDB(String priceKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT PriceListKey FROM PrcPriceList where PriceListKey =?", new String[] {priceKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    private long insertProductDetail(Product prod, int actionType){
        long result = -1;
        ContentValues cv = new ContentValues();
        cv.put("ProductKey", getKeyValue(prod.getKey()));
        cv.put("Id", prod.getId());
        // Null text becomes an empty string so these columns are never NULL. Other text fields
        // below, such as ExternalLink or Comments, are passed through as they are and may be NULL.
        if(prod.getDescription() != null){
            cv.put("Description", prod.getDescription());
        }else {
            cv.put("Description", "");
        }
        if( prod.getShortDescription() != null) {
            cv.put("Description2", prod.getShortDescription());
        }else{
            cv.put("Description2", "");
        }
        if( prod.getLongDescription() != null) {
            cv.put("Description3", prod.getLongDescription());
        }else{
            cv.put("Description3", "");
        }
        cv.put("ProductGroupKey", getKeyValue(prod.getProductGroupKey()));
        cv.put("SalesTaxCodeKey", getKeyValue(prod.getSalesTaxCodeKey()));
        cv.put("PurchaseTaxCodeKey", getKeyValue(prod.getPurchaseTaxCodeKey()));
        cv.put("AllowFractionalQuantity", getIntFromBool(prod.getAllowFractionalQuantity()));
        cv.put("DiscountsAllowed", getIntFromBool(prod.getDiscountsAllowed()));
        cv.put("HasUpsells", getIntFromBool(prod.getHasUpsells()));
        cv.put("HasAlternateProducts", getIntFromBool(prod.getHasAlternateProducts()));
        cv.put("IsBatchTracked", getIntFromBool(prod.getIsBatchTracked()));
        cv.put("IsExchangable", getIntFromBool(prod.getIsExchangable()));
        cv.put("IsNonStock", getIntFromBool(prod.getIsNonStock()));
        cv.put("IsRefundable", getIntFromBool(prod.getIsRefundable()));
        cv.put("IsSaleable", getIntFromBool(prod.getIsSaleable()));
        cv.put("IsSerialTracked", getIntFromBool(prod.getIsSerialTracked()));
        cv.put("IsWeighed", getIntFromBool(prod.getIsWeighed()));
        cv.put("IsKit", getIntFromBool(prod.getIsKit()));
        cv.put("IsAssembly", getIntFromBool(prod.getIsAssembly()));
        cv.put("CanLayaway", getIntFromBool(prod.getCanLayaway()));
        cv.put("CanOrder", getIntFromBool(prod.getCanOrder()));
        cv.put("IsOnHold", getIntFromBool(prod.getIsOnHold()));
        cv.put("IsTaxExempt", getIntFromBool(prod.getIsTaxExempt()));
        cv.put("IsOpenPrice", getIntFromBool(prod.getIsOpenPrice()));
        cv.put("IsOpenDescription", getIntFromBool(prod.getIsOpenDescription()));
        cv.put("IsInclusiveTaxed", getIntFromBool(prod.getIsInclusiveTaxed()));
        cv.put("DefaultQuantity", prod.getDefaultQuantity());
        cv.put("BasePrice", prod.getBasePrice());
        if(prod.getUPC() != null) {
            cv.put("UPC", prod.getUPC());
        }else{
            cv.put("UPC", "");
        }
        cv.put("RequireAgeVerification", prod.getRequireAgeVerification());
        cv.put("MinAge", prod.getMinAge());
        cv.put("ManufacturerKey", getKeyValue(prod.getManufacturerKey()));

        cv.put("LeadTime", prod.getLeadTime());
        cv.put("IsGiftCertificate", getIntFromBool(prod.getIsGiftCertificate()));
        cv.put("IsZeroValue", getIntFromBool(prod.getIsZeroValue()));
        cv.put("IsPurchasable", getIntFromBool(prod.getIsPurchasable()));
        cv.put("IsMatrixItem", getIntFromBool(prod.getIsMatrixItem()));
        cv.put("IsMatrixChildItem", getIntFromBool(prod.getIsMatrixChildItem()));
        cv.put("IsTwoDimensionalMatrixItem", getIntFromBool(prod.getIsTwoDimensionalMatrixItem()));
        cv.put("GiftCertificateType", prod.getGiftCertificateType());
        cv.put("PriceOverrideAllowed", getIntFromBool(prod.getPriceOverrideAllowed()));
        cv.put("CanSellExpiredItem", getIntFromBool(prod.getCanSellExpiredItem()));
        cv.put("CanRefundExpiredItem", getIntFromBool(prod.getCanRefundExpiredItem()));
        cv.put("LoyaltyPointsRedeemable", prod.getLoyaltyPointsRedeemable());
        cv.put("IsStoreCredit", getIntFromBool(prod.getIsStoreCredit()));
        cv.put("MaximumOpenPrice", prod.getMaximumOpenPrice());
        cv.put("IgnoreDiscountItemsForSaleDiscount", getIntFromBool(prod.getIgnoreDiscountItemsForSaleDiscount()));
        cv.put("SaleDiscountsAllowed", getIntFromBool(prod.getSaleDiscountsAllowed()));

        cv.put("ProductClassKey", getKeyValue(prod.getProductClassKey()));
        cv.put("HasPackageGroup", prod.getHasPackageGroup());
        cv.put("UOMGroupKey", getKeyValue(prod.getUOMGroupKey()));

        cv.put("PurchaseUOMKey", prod.getPurchaseUOMKey());
        cv.put("PurchaseUOMPackageKey", prod.getPurchaseUOMPackageKey());
        cv.put("SaleUOMKey", prod.getSaleUOMKey());
        cv.put("SaleUOMPackageKey", prod.getSaleUOMPackageKey());


        cv.put("InventoryUOMKey", getKeyValue(prod.getInventoryUOMKey()));
        cv.put("InventoryCountingUOMKey", prod.getInventoryCountingUOMKey());
        cv.put("BarCodeMaskKey", getKeyValue(prod.getBarcodeMaskKey()));
        cv.put("ReturnDays", prod.getReturnDays());
        cv.put("CostingMethod", prod.getCostingMethod());
        cv.put("CostingSubMethod", prod.getCostingSubMethod());
        cv.put("ProductDiscountGroupKey", getKeyValue(prod.getProductDiscountGroupKey()));
        cv.put("IsEBTItem", getIntFromBool(prod.getIsEBTItem()));
        cv.put("ExternalLink", prod.getExternalLink());
        cv.put("IsTaxOnly", getIntFromBool(prod.getIsTaxOnly()));
        cv.put("VariantCode", prod.getVariantCode());
        cv.put("Comments", prod.getComment());
        cv.put("FulfillmentPlanSaleKey", prod.getFulfillmentPlanSaleKey());
        cv.put("FulfillmentPlanSOKey", prod.getFulfillmentPlanSOKey());
        cv.put("FulfillmentPlanLayawayKey", prod.getFulfillmentPlanLayawayKey());
        cv.put("AllowZeroPrice", getIntFromBool(prod.getAllowZeroPrice()));

        // User fields are stored in columns named after the field
        ArrayList<UserFieldsList78> userFieldsList = prod.getUserFieldsList();
        if (userFieldsList != null) {
            for (int incL = 0; incL < userFieldsList.size(); incL++) {
                cv.put(userFieldsList.get(incL).getFieldName(), userFieldsList.get(incL).getFieldValue());
            }
        }

        if(actionType == 1) {
            result = db.update("InvProduct", cv, "ProductKey=?", new String[]{prod.getKey()});
        }else if(actionType == 0){
            // These defaults are applied only when the row is created. An update leaves whatever
            // the columns already hold.
            cv.put("PreferedVendorKey", "");
            cv.put("HasWarrantyAvailable", 0);
            cv.put("IsRentable", 0);
            cv.put("HasImage", 0);
            cv.put("AccountingID", "");
            cv.put("IsDeleted", 0);

            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);

            cv.put("ParentMartixProductKey", "");
            cv.put("DefaultExpiryPeriod", "");
            cv.put("ExpiryMessageDays", "");
            cv.put("PackageGroupKey", "");
            cv.put("ExpiryMessageDays", "");
            cv.put("GiftCertificatePassTemplate", "");
            cv.put("GiftCertificateEmailTemplate", "");
            cv.put("PassDescription", "");
            cv.put("PassValue", "");
            cv.put("CommentKey", "");
            cv.put("AutoSelectSerialBatchType", 0);
            cv.put("UsePriceEmbeddedBarcode", 0);
            cv.put("MustSwipeCard", 0);
            cv.put("DiscountsGroupAllowed", 0);
            cv.put("ExpiryDateRequiredForBatch", 0);
            cv.put("ExpiryDateRequiredForSerial", 0);
            cv.put("PrimaryFilterAttributeKey", "");
            cv.put("TwoDimensionalFilterAttributeKey", "");
            cv.put("GracePeriod", 0);
            cv.put("ReprintGCOnRedemption", 0);
            cv.put("MinimumReprintingAmount", 0);
            cv.put("IsPrintingRequired", 0);
            cv.put("MaxQuantityPerTransaction", 0);
            cv.put("IsDynamicAssembly", 0);
            cv.put("MaxDiscountAmount", 0.0);
            cv.put("MaxDiscountPercentage", 0.0);

            result = db.insert("InvProduct", null, cv);
        }
        return result;
    }

    /**
     * Same 1 / 0 / -1 result as isPriceExistIntoDB, checked by ProductKey. The cursor is closed
     * before returning, so callers only get the flag.
     */
    private int isProductExistIntoDB(String productKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT Id FROM InvProduct where ProductKey =?", new String[] {productKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    private long insertProductInventoryDetail(ProductInventoryList invInvenList, int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("InventoryItemKey", getKeyValue(invInvenList.getKey()));
        cv.put("ProductKey", getKeyValue(invInvenList.getProductKey()));
        cv.put("WarehouseKey", getKeyValue(invInvenList.getWarehouseKey()));

        // A missing tax key is stored as an empty string rather than passed to getKeyValue.
        if( invInvenList.getPurchaseTaxCodeKey() != null) {
            cv.put("PurchaseTaxKey", getKeyValue(invInvenList.getPurchaseTaxCodeKey()));
        }else{
            cv.put("PurchaseTaxKey", "");
        }

        if( invInvenList.getSalesTaxCodeKey() != null) {
            cv.put("SalesTaxKey", getKeyValue(invInvenList.getSalesTaxCodeKey()));
        }else {
            cv.put("SalesTaxKey", "");
        }
        cv.put("InStockQuantity", invInvenList.getInStockQuantity());
        cv.put("OnLayawayQuantity", invInvenList.getOnLayawayQuantity());
        // Reset to "0" on both insert and update, so every sync clears any locally held fulfilment
        // quantity for this item.
        cv.put("OnFulFillmentQuantity", "0");
        cv.put("AvailableQuantity", invInvenList.getAvailableQuantity());
        cv.put("Price", invInvenList.getPrice());
        cv.put("LeadTime", invInvenList.getLeadTime());
        cv.put("IsLocked", getIntFromBool(invInvenList.getLocked()));
        cv.put("CostProtectionMarginType", invInvenList.getCostProtectionMarginType());
        cv.put("CostProtectionMarginValue", invInvenList.getCostProtectionMarginValue());
        cv.put("AverageCost", invInvenList.getAverageCost());
        cv.put("IsInclusiveTaxed", getIntFromBool(invInvenList.getIsInclusiveTaxed()));
        cv.put("IsOnHold", getIntFromBool(invInvenList.getIsOnHold()));
        cv.put("IsTaxExempt", getIntFromBool(invInvenList.getIsTaxExempt()));
        cv.put("TransactionType", invInvenList.getProductTransactionType());
        cv.put("MaximumOpenPrice", invInvenList.getMaximumOpenPrice());
        if(actionType == 1) {
            result = db.update("InvInventoryItem", cv, "InventoryItemKey = ? ", new String[]{invInvenList.getKey()});
        }else if(actionType == 0){
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);

            result = db.insert("InvInventoryItem", null, cv);
        }
        return result;
    }


    /**
     * Both ProductId and WarehouseId must match. The same product in another warehouse returns 0.
     * Same 1 / 0 / -1 result as the other existence checks.
     */
    private int isInvInventoryItemExistIntoDB(com.allaza.ivendpos.beans.InventoryItem inventoryItem) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT ProductId FROM InvInventoryItem where ProductId =? and WarehouseId =?", new String[] {inventoryItem.getProductId(), inventoryItem.getWarehouseId()});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    /**
     * Checks by InventoryItemKey only, regardless of warehouse. Returns 1 if a row exists, 0 if
     * not, and -1 if no cursor came back.
     */
    private int isProductInvInventoryItemExistIntoDB(String inventoryItemKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT ProductKey FROM InvInventoryItem where InventoryItemKey =?", new String[] {inventoryItemKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    private long insertProductCategoryDetail(ProductCategory productCategory, int actionType){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("ProductCategoryKey", getKeyValue(productCategory.getKey()));
        cv.put("Id", productCategory.getId());
        cv.put("Description", productCategory.getDescription());
        if(actionType == 1){
            result = db.update("InvProductCategory", cv, "ProductCategoryKey =?", new String[]{productCategory.getKey()});
        }else if(actionType == 0){
            // IsReporting and IsDeleted are set to 0 only on insert. An update changes only Id and
            // Description and keeps both flags.
            cv.put("IsReporting", 0);

            cv.put("Created",date);
            cv.put("Modified",date);
            cv.put("ModifiedBy",1);
            cv.put("CreatedBy",1);

            cv.put("IsDeleted", 0);
            result = db.insert("InvProductCategory", null, cv);
        }
        return result;
    }

    /**
     * The category key comes from the parameter, not from the list entry, and only it goes through
     * getKeyValue. The link key and ProductKey are stored exactly as received, and the update
     * matches on that same raw link key.
     */
    private long insertProductCategoryProduct(ProductList productCategoryProduct, int actionType, String productCategoryKey){
        long result=-1;
        ContentValues cv = new ContentValues();
        cv.put("ProductCategoryProductKey", productCategoryProduct.getKey());
        cv.put("ProductCategoryKey", getKeyValue(productCategoryKey));
        cv.put("ProductKey", productCategoryProduct.getProductKey());
        if(actionType == 1){
            result = db.update("InvProductCategoryProduct", cv,"ProductCategoryProductKey =?", new String[]{productCategoryProduct.getKey()});
        }else if(actionType == 0){
            cv.put("Created",date);
            cv.put("Modified",date);
            cv.put("ModifiedBy",1);
            cv.put("CreatedBy",1);

            result = db.insert("InvProductCategoryProduct", null, cv);
        }
        return result;
    }

    /**
     * Same 1 / 0 / -1 result as the other existence checks, keyed by ProductCategoryKey.
     */
    private int isProductCategoryExistIntoDB(String productCategoryKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT ProductCategoryKey FROM InvProductCategory where ProductCategoryKey =?", new String[] {productCategoryKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

    /**
     * Same 1 / 0 / -1 result, keyed by the link row's ProductCategoryProductKey rather than by the
     * category or product.
     */
    private int isProductCategoryProductExistIntoDB(String productCategoryProductKey) {
        int flag=0;
        Cursor mCursor = db.rawQuery("SELECT ProductKey FROM InvProductCategoryProduct WHERE ProductCategoryProductKey =? ", new String[] {productCategoryProductKey});
        if (mCursor != null) {
            if(mCursor.getCount() > 0) {
                flag = 1;
            }
        }else{
            flag = -1;
        }

        if(mCursor != null && !mCursor.isClosed()){
            mCursor.close();
        }

        return flag;
    }

}
