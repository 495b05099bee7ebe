package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes server delta records into the local SQLite tables. Each writer takes isUpdate: 1 updates
 * the row matched by its key, 0 inserts a new row with audit columns, and any other value writes
 * nothing and returns -1. Each exists check returns 1 when a row with the key is present, 0 when
 * none is, and -1 when no cursor came back.
 */
public class DeltaQueueJSONDBHelper {

    /**
     * Must be set and open before any method here runs, since every method uses it without a
     * check.
     */
    private SQLiteDatabase db;
    /**
     * Written as both Created and Modified, and only on inserts, so it must hold the sync
     * timestamp before an insert. Updates never touch either column.
     */
    private String date;

    // ___ SUB SUBSIDIARY ITEM OPERATION START_______

    private long insertEmployeeSubSubsidiaryItem(ApplicableSubsidiary2 applicableSubsidiary, int isUpdate){
        // Stays -1 when isUpdate is neither 0 nor 1. On update it becomes the count of changed
        // rows, so 0 means no row matched. On insert it becomes the new row id, or -1 on failure.
        long i = -1;
        ContentValues values = new ContentValues();
        // The stored key goes through getKeyValue, but the update below matches on getKey() as
        // received. An update finds the row only when getKeyValue leaves the key unchanged.
        values.put("SubsidiaryItemKey",getKeyValue(applicableSubsidiary.getKey()));
        values.put("SubsidiaryKey",getKeyValue(applicableSubsidiary.getSubsidiaryKey()));
        values.put("SourceKey",getKeyValue(applicableSubsidiary.getSourceKey()));
        values.put("SourceType",applicableSubsidiary.getSourceType());
        // The update keeps Created, CreatedBy, Modified and ModifiedBy exactly as the insert wrote
        // them.
        if (isUpdate == 1){
            i = db.update("SubSubsidiaryItem",values,"SubsidiaryItemKey=?",new String[]{applicableSubsidiary.getKey()});
        }else if (isUpdate == 0){
            values.put("Created",date);
            values.put("Modified",date);
            // ModifiedBy and CreatedBy are fixed to 1 for every synced row.
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("SubSubsidiaryItem",null,values);
        }
        return i;
    }

    /**
     * Same mapping as the employee variant, taking ApplicableSubsidiary. All three variants write
     * SubSubsidiaryItem keyed by SubsidiaryItemKey, so rows from every source share one key space.
     */
    private long insertCustomerSubSubsidiaryItem(ApplicableSubsidiary applicableSubsidiary, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("SubsidiaryItemKey",getKeyValue(applicableSubsidiary.getKey()));
        values.put("SubsidiaryKey",getKeyValue(applicableSubsidiary.getSubsidiaryKey()));
        values.put("SourceKey",getKeyValue(applicableSubsidiary.getSourceKey()));
        values.put("SourceType",applicableSubsidiary.getSourceType());
        if (isUpdate == 1){
            i = db.update("SubSubsidiaryItem",values,"SubsidiaryItemKey=?",new String[]{applicableSubsidiary.getKey()});
        }else if (isUpdate == 0){
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("SubSubsidiaryItem",null,values);
        }
        return i;
    }

    /**
     * Third copy of the SubSubsidiaryItem mapping, taking ApplicableSubsidiary4. A column change
     * has to be made in all three copies.
     */
    private long insertProductSubSubsidiaryItem(ApplicableSubsidiary4 applicableSubsidiary4, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("SubsidiaryItemKey",getKeyValue(applicableSubsidiary4.getKey()));
        values.put("SubsidiaryKey",getKeyValue(applicableSubsidiary4.getSubsidiaryKey()));
        values.put("SourceKey",getKeyValue(applicableSubsidiary4.getSourceKey()));
        values.put("SourceType",applicableSubsidiary4.getSourceType());
        if (isUpdate == 1){
            i = db.update("SubSubsidiaryItem",values,"SubsidiaryItemKey=?",new String[]{applicableSubsidiary4.getKey()});
        }else if (isUpdate == 0){
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("SubSubsidiaryItem",null,values);
        }
        return i;
    }

    // ___ SUB SUBSIDIARY ITEM OPERATION END _______

    // __ INVENTORY MANAGEMENT __

    private long insertInvBatchLocation(BatchLocation batchLocation, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("BatchLocationKey",getKeyValue(batchLocation.getKey()));
        values.put("BatchKey",getKeyValue(batchLocation.getBatchKey()));
        values.put("BatchNumber",batchLocation.getBatchNumber());
        values.put("WarehouseKey",getKeyValue(batchLocation.getWarehouseKey()));
        values.put("ProductKey",getKeyValue(batchLocation.getProductKey()));
        values.put("LocationKey",getKeyValue(batchLocation.getLocationKey()));
        // A null date is stored as an empty string, not SQL NULL, so readers must test for "" as
        // well. A non-null date is stored as the string that concatenation produces from it.
        if (batchLocation.getAdmissionDate() != null){
            values.put("AdmissionDate", batchLocation.getAdmissionDate() + "");
        }else {
            values.put("AdmissionDate", "");
        }
        if (batchLocation.getExpirationDate() != null){
            values.put("ExpirationDate", batchLocation.getExpirationDate() + "");
        }else {
            values.put("ExpirationDate", "");
        }
        if (batchLocation.getManufacturingDate() != null){
            values.put("ManufacturingDate", batchLocation.getManufacturingDate() + "");
        }else {
            values.put("ManufacturingDate", "");
        }
        // Every quantity is overwritten on update, so the server values replace whatever the
        // device held.
        values.put("InStockQuantity",batchLocation.getInStockQuantity());
        values.put("CommittedQuantity",batchLocation.getCommittedQuantity());
        values.put("OnOrderQuantity",batchLocation.getOnOrderQuantity());
        values.put("OnRentQuantity",batchLocation.getOnRentQuantity());
        values.put("LostQuantity",batchLocation.getLostQuantity());
        values.put("InReturnQuantity",batchLocation.getInReturnQuantity());
        values.put("AvailableQuantity",batchLocation.getAvailableQuantity());
        values.put("OnLayawayQuantity",batchLocation.getOnLayawayQuantity());
        values.put("ReleasedQuantity",batchLocation.getReleasedQuantity());
        values.put("Status",batchLocation.getStatus());
        values.put("Price",batchLocation.getPrice());

        if (isUpdate == 1){
            i = db.update("InvBatchLocation", values, "BatchLocationKey=?",new String[]{batchLocation.getKey()});
        }else if (isUpdate == 0){
            // These columns get defaults only on insert. An update keeps the device's CommentKey,
            // Details, Comments, AllocatedQuantity and IsDeleted.
            values.put("CommentKey","");
            values.put("Details","");
            values.put("IsDeleted",0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            values.put("AllocatedQuantity",0.0);
            values.put("Comments","");
            i = db.insert("InvBatchLocation", null,values);
        }
        return i;
    }

    private long insertInvLocation(Location location,int isUpdate) {
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("LocationKey",getKeyValue(location.getKey()));
        values.put("Id",location.getId());
        values.put("Description",location.getDescription());
        values.put("WarehouseKey",getKeyValue(location.getWarehouseKey()));
        // Boolean flags are stored as integers through getIntFromBool.
        values.put("IsDefault",getIntFromBool(location.getIsDefault()));
        values.put("Sales",getIntFromBool(location.getSales()));
        values.put("Refund",getIntFromBool(location.getRefund()));
        values.put("Fulfilment",getIntFromBool(location.getFulfilment()));
        values.put("GoodsReceive",getIntFromBool(location.getGoodsReceive()));
        values.put("StockTransfer",getIntFromBool(location.getStockTransfer()));
        values.put("GoodsIssue",getIntFromBool(location.getGoodsIssue()));
        values.put("GoodsReturn",getIntFromBool(location.getGoodsReturn()));
        values.put("Freeze",getIntFromBool(location.getFreeze()));
        values.put("IsActive",getIntFromBool(location.getIsActive()));

        if (isUpdate == 1){
            i = db.update("InvLocation",values,"LocationKey =?",new String[]{location.getKey()});
        }else if (isUpdate == 0){
            // LocationTransfer and IsDeleted are set only on insert, so an update cannot change
            // either on an existing location.
            values.put("LocationTransfer",0);
            values.put("IsDeleted",0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("InvLocation",null,values);
        }
        return i;
    }

    private long insertInvProductCost(ProductCost productCost, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("ProductCostKey",getKeyValue(productCost.getKey()));
        values.put("InventoryItemKey",getKeyValue(productCost.getInventoryItemKey()));
        // A null effective date becomes an empty string, as with the batch dates.
        if (productCost.getEffectiveDate() != null){
            values.put("EffectiveDate",productCost.getEffectiveDate() + "");
        }else {
            values.put("EffectiveDate","");
        }
        values.put("Cost",productCost.getCost());
        values.put("ProductKey",getKeyValue(productCost.getProductKey()));
        values.put("WarehouseKey",getKeyValue(productCost.getWarehouseKey()));
        values.put("SubsidiaryKey",getKeyValue(productCost.getSubsidiaryKey()));

        if (isUpdate == 1){
            i  =  db.update("InvProductCost",values,"ProductCostKey=?",new String[]{productCost.getKey()});
        }else if (isUpdate == 0){
            values.put("IsDeleted",0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("InvProductCost",null,values);
        }

        return i;
    }

    // __ INVENTORY MANAGEMENT __

    // __ PRICE MANAGEMENT OPERATION START __

    long insertSalesPrice(SalesPrice salesPrice, int isUpdate) {
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("SalesPriceKey", getKeyValue(salesPrice.getKey()));
        values.put("Id", salesPrice.getId());
        values.put("SalesType", salesPrice.getSalesType());
        values.put("SalesTypeSourceKey", getKeyValue((salesPrice.getSalesTypeSourceKey())));
        values.put("ProductKey", getKeyValue(salesPrice.getProductKey()));
        values.put("UOMKey", getKeyValue((salesPrice.getUOMKey())));
        values.put("MinimumQuantity", salesPrice.getMinimumQuantity());
        values.put("CurrencyKey", getKeyValue((salesPrice.getCurrencyKey())));
        values.put("Price", salesPrice.getPrice());
        if (salesPrice.getStartDate() != null){
            values.put("StartDate", salesPrice.getStartDate() + "");
        }else {
            values.put("StartDate", "");
        }
        if (salesPrice.getEndDate() != null){
            values.put("EndDate", salesPrice.getEndDate() + "");
        }else {
            values.put("EndDate", "");
        }
        values.put("IsInclusive",salesPrice.getIsInclusive());
        values.put("AllowInvoiceDiscount",salesPrice.getAllowInvoiceDiscount());
        values.put("AllowLineDiscount",salesPrice.getAllowLineDiscount());
        values.put("VariantCode",salesPrice.getVariantCode());
        // IsDeleted is written on both paths, so a server-side delete reaches an existing row as a
        // flag rather than a row removal.
        values.put("IsDeleted", getIntFromBool(salesPrice.getIsDeleted()));

        if (isUpdate == 1) {
            i = db.update("PrcSalesPrice", values, "SalesPriceKey = ?", new String[]{salesPrice.getKey()});
        } else if (isUpdate == 0) {
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);
            i = db.insert("PrcSalesPrice", null, values);
        }
        return i;
    }

    long insertDiscountGroup(DiscountGroup discountGroup, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("DiscountGroupKey", getKeyValue(discountGroup.getKey()));
        values.put("Id", discountGroup.getId());
        values.put("SalesType", discountGroup.getSalesType());
        values.put("SalesTypeSourceKey", getKeyValue(discountGroup.getSalesTypeSourceKey()));
        values.put("CurrencyKey", getKeyValue(discountGroup.getCurrencyKey()));
        values.put("LineDiscountPercent", discountGroup.getLineDiscountPercent());
        values.put("MinimumQuantity", discountGroup.getMinimumQuantity());
        if (discountGroup.getStartDate() != null){
            values.put("StartDate", discountGroup.getStartDate() + "");
        }else {
            values.put("StartDate", "");
        }
        if (discountGroup.getEndDate() != null){
            values.put("EndDate", discountGroup.getEndDate() + "");
        }else {
            values.put("EndDate", "");
        }
        values.put("DiscountGroupType", discountGroup.getDiscountGroupType());
        values.put("DiscountGroupTypeSourceKey", getKeyValue(discountGroup.getDiscountGroupTypeSourceKey()));
        values.put("UOMKey", getKeyValue(discountGroup.getUOMKey()));
        values.put("VariantCode", discountGroup.getVariantCode());
        // IsDeleted is written on both paths here too, as 1 or 0.
        values.put("IsDeleted", discountGroup.getIsDeleted() ? 1 : 0);

        if (isUpdate == 1){
            i = db.update("PrcDiscountGroup", values,"DiscountGroupKey = ?", new String[]{discountGroup.getKey()});
        }else if (isUpdate == 0){
            values.put("Created", date);
            values.put("Modified", date);
            values.put("ModifiedBy", 1);
            values.put("CreatedBy", 1);

            i = db.insert("PrcDiscountGroup",null,values);
        }

        return i;
    }

    long insertCustomerPriceGroup(CustomerPriceGroup customerPriceGroup, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerPriceGroupKey", getKeyValue(customerPriceGroup.getKey()));
        values.put("Id", customerPriceGroup.getId());
        values.put("Description", customerPriceGroup.getDescription());
        // Stored exactly as the getter returns it, with no 0/1 conversion, on both insert and
        // update.
        values.put("IsDeleted", customerPriceGroup.getIsDeleted());

        if (isUpdate == 1){
            i = db.update("CusCustomerPriceGroup", values, "CustomerPriceGroupKey = ?",new String[]{customerPriceGroup.getKey()});
        }else if (isUpdate == 0){
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);

            i = db.insert("CusCustomerPriceGroup",null,values);
        }

        return i;
    }

    long insertCustomerDiscountGroup(CustomerDiscountGroup customerDiscountGroup , int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("CustomerDiscountGroupKey", getKeyValue(customerDiscountGroup.getKey()));
        values.put("Id", customerDiscountGroup.getId());
        values.put("Description",customerDiscountGroup.getDescription());

        if (isUpdate == 1){
            i = db.update("CusCustomerDiscountGroup",values,"CustomerDiscountGroupKey = ?",new String[]{customerDiscountGroup.getKey()});
        }else if (isUpdate == 0){
            // IsDeleted is written only on insert, so the update path leaves an existing row's
            // flag as it is.
            values.put("IsDeleted", 0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);
            i = db.insert("CusCustomerDiscountGroup",null,values);
        }

        return i;
    }

    long insertProductDiscountGroup(ProductDiscountGroup productDiscountGroup, int isUpdate){
        long i = -1;
        ContentValues values = new ContentValues();
        values.put("ProductDiscountGroupKey", getKeyValue(productDiscountGroup.getKey()));
        values.put("Id", productDiscountGroup.getId());
        values.put("Description",productDiscountGroup.getDescription());

        if (isUpdate == 1){
            i = db.update("PrcProductDiscountGroup",values,"ProductDiscountGroupKey = ?",new String[]{productDiscountGroup.getKey()});
        }else if (isUpdate == 0) {
            // As with customer discount groups, IsDeleted is set only when the row is first
            // inserted.
            values.put("IsDeleted", 0);
            values.put("Created",date);
            values.put("Modified",date);
            values.put("ModifiedBy",1);
            values.put("CreatedBy",1);

            i = db.insert("PrcProductDiscountGroup",null,values);
        }

        return i;
    }

    // ___ PRICE MANAGEMENT OPERATION END ___

    // ___PAYMENTS TYPE START _________


    //  1 ---> Exists in to database
    //  0 ---> Does not exists in to database
    // -1 ---> Query returned no cursor
    private int isPaymentTypeAttributeExistIntoDB(String key){
        int i = -1;
        // Only the row count is read, so the selected column just names the key being tested.
        Cursor cursor = db.rawQuery("SELECT PaymentTypeAttributeKey FROM PmtPaymentTypeAttribute where PaymentTypeAttributeKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        // Closed before returning so that no cursor stays open per key checked.
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    /**
     * Same 1/0/-1 result and cursor handling as the payment type attribute check.
     */
    private int isPaymentTypeSurchargeExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT PaymentTypeSurchargeKey FROM PmtPaymentTypeSurcharge  where PaymentTypeSurchargeKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    /**
     * Same 1/0/-1 result and cursor handling as the payment type attribute check.
     */
    private int isPaymentTypeDiscountExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT PaymentTypeDiscountKey FROM PmtPaymentTypeDiscount  where PaymentTypeDiscountKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    // ___PAYMENTS TYPE END __________

    // ___ SALES ATTRIBUTE GROUP START ___ PRODUCT ATTRIBUTE

    private int isSaleAttributeExistIntoDB(String key){
        // Same 1/0/-1 result as the payment type checks. The cursor is closed on every path that
        // got one.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SaleAttributeKey FROM CfgSaleAttribute WHERE SaleAttributeKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    /**
     * Reads the same table and column as isLineAttributeValidValueExistIntoDB, so both give the
     * same answer for a given key.
     */
    private int isSaleAttributeValidValueExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT ValidValueKey FROM CfgAttributeValidValues WHERE ValidValueKey=?",new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    // ___ LINE ATTRIBUTE START ___

    private int isLineAttributeExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT LineAttributeKey FROM CfgLineAttribute WHERE LineAttributeKey=?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    /**
     * Queries CfgAttributeValidValues by ValidValueKey, the same lookup as
     * isSaleAttributeValidValueExistIntoDB. A key present for either attribute kind reports 1
     * here.
     */
    private int isLineAttributeValidValueExistIntoDB(String key){
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT ValidValueKey FROM CfgAttributeValidValues WHERE ValidValueKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    // ___ SECURITY SECTION START __

    private int isSecurityGroupExists(String key){
        // Security checks follow the same 1/0/-1 contract. Only presence by key is tested, never
        // any other column.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SecurityGroupKey FROM SecSecurityGroup where SecurityGroupKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    private int isSecurityGroupFunExists(String key){
        // Matches on the link row's own key, not on the group or function keys it joins.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SecurityGroupSecurityFunctionKey FROM SecSecurityGroupSecurityFunction where SecurityGroupSecurityFunctionKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    private int isSecurityGroupSubFunExists(String key){
        // Matches on the link row's own key, not on the group or sub-function keys it joins.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SecurityGroupSecuritySubFunctionKey FROM SecSecurityGroupSecuritySubFunction where SecurityGroupSecuritySubFunctionKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    private int isSecurityRoleExists(String key){
        // Same presence test by primary key, with the cursor closed before returning.
        int i = -1;
        Cursor cursor = db.rawQuery("SELECT SecurityRoleKey FROM SecSecurityRole where SecurityRoleKey =?", new String[]{key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return i;
    }

    // ___ SECURITY SECTION END ___

}
