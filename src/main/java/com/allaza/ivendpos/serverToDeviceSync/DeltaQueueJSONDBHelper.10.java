package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import java.util.ArrayList;

/**
 * Writes records from server-to-device sync into the local SQLite tables. db must be open and date
 * set before any method runs, because every insert stamps Created and Modified with date.
 */
public class DeltaQueueJSONDBHelper {

    private String TAG = "DeltaQueueJSONDBHelper";
    private SQLiteDatabase db;
    private String date;

    /**
     * Returns the number of rows changed when action is 1, the new row id (or -1) when action is
     * 0, and -1 without touching the database for any other action. Callers must read the result
     * according to the action they passed.
     */
    private long insertTaxCodeDetail(TaxCode taxCodeList, int action) {
        long taxCodeDetailId = -1;
        ContentValues cv = new ContentValues();
        cv.put("TaxCodeKey", getKeyValue(taxCodeList.getKey()));
        cv.put("Id", taxCodeList.getId());
        cv.put("Description", taxCodeList.getDescription());
        cv.put("Rate", taxCodeList.getRate());
        cv.put("IsExempt", getIntFromBool(taxCodeList.getIsExempt()));
        cv.put("TaxType", taxCodeList.getType());
        cv.put("SubsidiaryKey", getKeyValue(taxCodeList.getSubsidiaryKey()));

        // action: 1 = update existing row, 0 = insert new row
        if (action == 1) {
            String whereClause = "TaxCodeKey=?";
            taxCodeDetailId = db.update("TaxTaxCode", cv, whereClause, new String[]{taxCodeList.getKey()});
        } else if (action == 0) {
            // Audit and default columns are written only on insert, so an update keeps the row's
            // Created, CreatedBy and IsDeleted values.
            int deafultValue = 0;
            cv.put("TaxExpenses", deafultValue);
            cv.put("Threshhold", 0.0);
            cv.put("IsDeleted", deafultValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            cv.put("AccountingID", "");
            cv.put("LoadonItemCost", 0);
            taxCodeDetailId = db.insert("TaxTaxCode", null, cv);
        }
        return taxCodeDetailId;
    }

    /**
     * Always inserts and has no update path, so applying the same definition twice adds a second
     * row. IsDeleted is taken from the record here, while the other inserts force it to 0.
     */
    private long insertTaxPeriodDefinitionDetails(TaxPeriodDefinitionList taxPeriodDefinitionList, String taxCodekey) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("TaxPeriodDefinitionKey", getKeyValue(taxPeriodDefinitionList.getKey()));
        contentValues.put("TaxCodeKey", getKeyValue(taxCodekey));
        contentValues.put("Rate", taxPeriodDefinitionList.getTaxRate());
        // A missing start date is stored as an empty string, not SQL NULL.
        if (taxPeriodDefinitionList.getStartDate() != null) {
            contentValues.put("StartDate", taxPeriodDefinitionList.getStartDate() + "");
        } else {
            contentValues.put("StartDate", "");
        }
        contentValues.put("IsDeleted", getIntFromBool(taxPeriodDefinitionList.getIsDeleted()));
        contentValues.put("Created", date);
        contentValues.put("Modified", date);
        contentValues.put("ModifiedBy", 1);
        contentValues.put("CreatedBy", 1);
        return db.insert("TaxTaxPeriodDefinition", null, contentValues);
    }

    private int isTaxCodeExistIntoDB(String taxCodeKey) {
        // Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor
        int status = -1;
        String selectQuery = "SELECT Id FROM TaxTaxCode where TaxCodeKey=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{taxCodeKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        // Only the row count is read, so the cursor is closed before returning whether or not it
        // had rows.
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return status;
    }

    /**
     * Follows the same action rules as insertTaxCodeDetail. IsDefault is set only on insert, so an
     * update never changes which translation is the default.
     */
    private long insertUPCTranslationDetail(UPCTranslation upcTranslation, int action) {
        long upcTranslationId = -1;
        ContentValues cv = new ContentValues();
        cv.put("UPCTranslationKey", getKeyValue(upcTranslation.getKey()));
        cv.put("ProductKey", getKeyValue(upcTranslation.getProductKey()));
        cv.put("UPC", upcTranslation.getUPC());
        cv.put("UPCTranslationQuantity", upcTranslation.getUPCTranslationQuantity());
        cv.put("UOMKey", getKeyValue(upcTranslation.getUomKey()));

        if (action == 1) {
            String whereClause = "UPCTranslationKey = ?";
            upcTranslationId = db.update("InvUPCTranslation", cv, whereClause,
                    new String[]{upcTranslation.getKey()});
        } else if (action == 0) {
            int defaulatValue = 0;
            cv.put("IsDeleted", defaulatValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            cv.put("IsDefault", getIntFromBool(upcTranslation.getIsDefault()));
            upcTranslationId = db.insert("InvUPCTranslation", null, cv);
        }
        return upcTranslationId;
    }

    private int isUPCTranslationExistIntoDB(String upcTranslatioKey) {
        // Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor
        int status = -1;
        String selectQuery = "SELECT ProductKey FROM InvUPCTranslation where UPCTranslationKey=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{upcTranslatioKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return status;
    }

    private long insertWarehouseDetail(Warehouse warehouse, int action) {
        long warehouseId = -1;
        ContentValues cv = new ContentValues();
        cv.put("WarehouseKey", getKeyValue(warehouse.getKey()));
        cv.put("Id", warehouse.getId());
        cv.put("Description", warehouse.getDescription());
        cv.put("AddressKey", warehouse.getAddressKey());
        cv.put("SalesTaxCodeKey", getKeyValue(warehouse.getSalesTaxCodeKey()));
        cv.put("PurchaseTaxCodeKey", getKeyValue(warehouse.getPurchaseTaxCodeKey()));
        cv.put("PriceListKey", getKeyValue(warehouse.getPriceListKey()));
        cv.put("BranchCode", warehouse.getBranchCode());
        // A numeric type string is stored unchanged. A name is mapped case-insensitively, with
        // General to 0, Retail to 1 and InTransit to 2; a null or unknown name is stored as -1.
        if (isInteger(warehouse.getWarehouseType(), 10)) {
            cv.put("WarehouseType", warehouse.getWarehouseType());
        } else {
            // Map the warehouse type name to its numeric code
            int warehouseType = -1;
            if (warehouse.getWarehouseType() != null) {
                if (warehouse.getWarehouseType().equalsIgnoreCase("General")) {
                    warehouseType = 0;
                } else if (warehouse.getWarehouseType().equalsIgnoreCase("Retail")) {
                    warehouseType = 1;
                } else if (warehouse.getWarehouseType().equalsIgnoreCase("InTransit")) {
                    warehouseType = 2;
                }
            }
            cv.put("WarehouseType", warehouseType);
        }

        cv.put("InTransitWarehouseKey", getKeyValue(warehouse.getInTransitWarehouseKey()));
        cv.put("OwnerShipType", warehouse.getOwnerShipType());
        cv.put("SubsidiaryKey", getKeyValue(warehouse.getSubsidiaryKey()));
        cv.put("SalesLocationKey", getKeyValue(warehouse.getDefaultSalesLocationKey()));
        cv.put("RefundLocationKey", getKeyValue(warehouse.getDefaultRefundLocationKey()));
        cv.put("FulfilmentLocationKey", getKeyValue(warehouse.getDefaultFulfilmentLocationKey()));

        cv.put("GoodsReceiveLocationKey", getKeyValue(warehouse.getDefaultGoodsReceiveLocationKey()));
        cv.put("StockTransferLocationKey", getKeyValue(warehouse.getDefaultStockTransferLocationKey()));
        cv.put("GoodsIssueLocationKey", getKeyValue(warehouse.getDefaultGoodsIssueLocationKey()));
        cv.put("GoodsReturnLocationKey", getKeyValue(warehouse.getDefaultGoodsReturnLocationKey()));

        cv.put("IsLocationEnabled", getIntFromBool(warehouse.getIsLocationEnabled()));
        cv.put("DefaultLocationKey", getKeyValue(warehouse.getDefaultLocationKey()));
        cv.put("UseDefaultLocation", getIntFromBool(warehouse.getUseDefaultLocation()));
        cv.put("AllowNegativeInventory", getIntFromBool(warehouse.isAllowNegativeInventory()));

        // Every mapped column, including all location keys, is overwritten on update. Missing
        // fields in the incoming record replace stored values.
        if (action == 1) {
            String whereClause = "WarehouseKey=?";
            warehouseId = db.update("InvWarehouse", cv, whereClause,
                    new String[]{warehouse.getKey()});
        } else if (action == 0) {
            int deafultValue = 0;
            cv.put("IsDeleted", deafultValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            // A new warehouse starts active with an empty store group. An update leaves both
            // columns as they are.
            cv.put("InventoryStoreGroupKey", "");
            cv.put("IsActive", 1);
            warehouseId = db.insert("InvWarehouse", null, cv);
        }

        return warehouseId;
    }

    private long insertDeliveryPackageDetail(DeliveryPackage deliveryPackage, int action) {
        long deliveryPackageId = -1;
        ContentValues cv = new ContentValues();
        cv.put("DeliveryPackageKey", getKeyValue(deliveryPackage.getDeliveryPackageKey()));
        cv.put("DeliveryPackageId", getKeyValue(deliveryPackage.getDeliveryPackageId()));
        cv.put("POSKey", getKeyValue(deliveryPackage.getPosKey()));
        cv.put("CustomerKey", getKeyValue(deliveryPackage.getCustomerKey()));
        // A zero amount is stored as 0.0 without rounding; any other amount goes through
        // CommonMethods.round.
        if (deliveryPackage.getPackageAmount() != 0) {
            cv.put("PackageAmount", CommonMethods.round(deliveryPackage.getPackageAmount(), 3, 4));
        } else
            cv.put("PackageAmount", 0.0);
        cv.put("Status", deliveryPackage.getStatus());
        // A missing delivery date is stored as an empty string rather than SQL NULL.
        if (deliveryPackage.getDeliveryDate() != null) {
            cv.put("DeliveryDate", deliveryPackage.getDeliveryDate() + "");
        } else {
            cv.put("DeliveryDate", "");
        }
        cv.put("TransactionKey", getKeyValue(deliveryPackage.getTransactionKey()));
        cv.put("TransactionId", deliveryPackage.getTransactionId());

        if (action == 1) {
            String whereClause = "DeliveryPackageKey=?";
            deliveryPackageId = db.update("TrxDeliveryPackage", cv, whereClause,
                    new String[]{deliveryPackage.getDeliveryPackageKey()});
        } else if (action == 0) {
            int deafultValue = 0;
            cv.put("IsDeleted", deafultValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            // LocationKey is filled only on insert, so an update keeps whatever location the row
            // already has.
            cv.put("LocationKey", "");
            deliveryPackageId = db.insert("TrxDeliveryPackage", null, cv);
        }

        return deliveryPackageId;
    }

    private int isWarehouseExistIntoDB(String warehouseKey) {
        // Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor
        int status = -1;
        String selectQuery = "SELECT Id FROM InvWarehouse where WarehouseKey =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{warehouseKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return status;
    }

    private int isDeliveryPackageExistIntoDB(String deliveryPackageKey) {
        // Returns 1 if the key exists, 0 if not, -1 if the query returned no cursor
        int status = -1;
        String selectQuery = "SELECT DeliveryPackageKey FROM TrxDeliveryPackage where DeliveryPackageKey =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{deliveryPackageKey});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        if (cursor != null && !cursor.isClosed()) cursor.close();
        return status;
    }

    public void updateDataToTransactionTableNewOrUpdate(String transactionId, String deviceKey) {
        try {
            ContentValues values = new ContentValues();
            values.put("NewOrUpdate", "0");
            values.put("iVendTransactionKey", deviceKey);
            // This stores the four-character text "null", not SQL NULL, so a query testing
            // SuspendedTransactionKey IS NULL will not match these rows.
            values.put("SuspendedTransactionKey", "null");
            String whereClause = "TransactionId=?";
            db.update("TrxTransaction", values, whereClause, new String[]{transactionId});
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Issues one update per key, and no transaction is opened here, so an exception partway
     * through leaves the earlier packages already set to status "2". An empty list changes
     * nothing.
     */
    public void updateDataToTrxDeliveryPkgStatus(ArrayList<String> deliveryPkgKeylist, String deliveryTransactionId) {
        for (int allKey = 0; allKey < deliveryPkgKeylist.size(); allKey++) {
            ContentValues values = new ContentValues();
            values.put("Status", "2");
            values.put("DeliveryTransactionId", deliveryTransactionId);
            String whereClause = "DeliveryPackageKey=?";
            db.update("TrxDeliveryPackage", values, whereClause, new String[]{deliveryPkgKeylist.get(allKey)});
        }
    }

    /**
     * Same loop as the status update, but it sets only DeliveryTransactionId and leaves Status
     * unchanged.
     */
    public void updateDataToTrxDeliveryPkgTrxId(ArrayList<String> deliveryPkgKeylist, String deliveryTransactionId) {
        for (int allKey = 0; allKey < deliveryPkgKeylist.size(); allKey++) {
            ContentValues values = new ContentValues();
            values.put("DeliveryTransactionId", deliveryTransactionId);
            String whereClause = "DeliveryPackageKey=?";
            db.update("TrxDeliveryPackage", values, whereClause, new String[]{deliveryPkgKeylist.get(allKey)});
        }
    }

    public void updateDataToTrxTransactionSaleItem(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                   String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        // OriginalDetailKey gets the same value as iVendTransactionItemKey.
        values.put("OriginalDetailKey", transactionItemKey);
        // The item id is unique only within its transaction, so both ids are needed to pick out
        // one row.
        String whereClause = "TransactionItemId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionSaleItem", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    public void updateDataToTrxTransactionSaleItemQuotation(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                            String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "OriginalDetailKey=? AND "
                + "TransactionId=?";
        // Rows are matched on OriginalDetailKey equal to transactionItemId, and the same update
        // sets OriginalDetailKey to transactionItemKey. A second call with the same id finds the
        // row again only when the two values are equal.
        db.update("TrxTransactionSaleItem", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    public void updateDataToTrxTransactionOrder(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "TransactionOrderId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionOrder", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    public void updateDataToTrxTransactionOrderQuotation(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                         String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        // Matches OriginalDetailKey against transactionItemId and then overwrites that column with
        // transactionItemKey, so a repeated call with the same id matches only if both values are
        // equal.
        String whereClause = "OriginalDetailKey=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionOrder", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    /**
     * Writes to TrxTransactionOrder with the same match as updateDataToTrxTransactionOrder, so
     * layaway lines share that table.
     */
    public void updateDataToTrxTransactionLayaway(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                  String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "TransactionOrderId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionOrder", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    public void updateDataToTrxTransactionQuotation(PostTransactionItem postTransactionItem, String transactionItemKey,
                                                    String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("DiscountType", postTransactionItem.getDiscountType());
        values.put("DiscountPercent", postTransactionItem.getDiscountPercent());
        values.put("DiscountAmount", postTransactionItem.getManualDiscountAmount());
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "TransactionQuotationId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionQuotation", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    /**
     * Only keys are written and discount columns are left alone. The coupon table is matched on
     * its TransactionOrderId column.
     */
    public void updateDataToTrxCoupon(String transactionItemKey, String transactionItemId, String transactionId, String originalDocumentKey) {
        ContentValues values = new ContentValues();
        values.put("iVendTransactionItemKey", transactionItemKey);
        values.put("OriginalDocumentKey", originalDocumentKey);
        values.put("OriginalDetailKey", transactionItemKey);
        String whereClause = "TransactionOrderId=? AND "
                + "TransactionId=?";
        db.update("TrxTransactionCoupon", values, whereClause, new String[]{transactionItemId, transactionId});
    }

    /**
     * Every TrxTransaction row linked to this quotation id gets the same iVendTransactionKey.
     */
    public void updataDataQuotationConvertTransaction(String transactionKey, String transactionQuotationId) {
        ContentValues values = new ContentValues();
        values.put("iVendTransactionKey", transactionKey);
        String whereClause = "TransactionQuotationId=?";
        db.update("TrxTransaction", values, whereClause, new String[]{transactionQuotationId});
    }

    public String getTransactionIdFromQuotation(String quotationId) {

        String transActionId = null;
        String selectQuery = "SELECT TransactionId"
                + " FROM TrxTransaction WHERE "
                + "TransactionQuotationId=?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{quotationId});
            // When several rows share the quotation id, the loop keeps the last one read. If there
            // is no row or the query fails, null is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    transActionId = cursor.getString(cursor.getColumnIndex("TransactionId"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return transActionId;
    }

    private long insertUOMTable(UOM uomList, int action) {
        long deliveryPackageId = -1;
        ContentValues cv = new ContentValues();
        cv.put("UOMKey", getKeyValue(uomList.getKey()));
        cv.put("Id", uomList.getId());
        cv.put("Description", uomList.getDescription());

        if (action == 1) {
            String whereClause = "UOMKey=?";
            deliveryPackageId = db.update("InvUOM", cv, whereClause,
                    new String[]{uomList.getKey()});
        } else if (action == 0) {
            int defaulatValue = 0;
            cv.put("IsDeleted", defaulatValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            deliveryPackageId = db.insert("InvUOM", null, cv);
        }

        return deliveryPackageId;
    }

    /**
     * The group row is keyed by getUomGroupKey, not getKey. getKey is used by the detail table.
     */
    private long insertUOMGroupTable(UOMGroup uomGroup, int action) {
        long deliveryPackageId = -1;
        ContentValues cv = new ContentValues();
        cv.put("UOMGroupKey", getKeyValue(uomGroup.getUomGroupKey()));
        cv.put("Id", uomGroup.getId());
        cv.put("Description", uomGroup.getDescription());
        cv.put("BaseUOMKey", getKeyValue(uomGroup.getBaseUOMKey()));

        if (action == 1) {
            String whereClause = "UOMGroupKey = ?";
            deliveryPackageId = db.update("InvUOMGroup", cv, whereClause,
                    new String[]{uomGroup.getUomGroupKey()});
        } else if (action == 0) {
            int defaulatValue = 0;
            cv.put("IsDeleted", defaulatValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            deliveryPackageId = db.insert("InvUOMGroup", null, cv);
        }

        return deliveryPackageId;
    }

    /**
     * The record's own key becomes the detail key and its group key links the line to the parent
     * InvUOMGroup row. The update path matches on the detail key only.
     */
    private long insertUOMGroupDetailTable(UOMGroup uomGroup, int action) {
        long deliveryPackageId = -1;
        ContentValues cv = new ContentValues();
        cv.put("UOMGroupDetailKey", getKeyValue(uomGroup.getKey()));
        cv.put("UOMGroupKey", getKeyValue(uomGroup.getUomGroupKey()));
        cv.put("LineNumber", uomGroup.getLineNumber());
        cv.put("UOMKey", getKeyValue(uomGroup.getAlternateUOMKey()));
        cv.put("AltQty", uomGroup.getAlternateQuantity());
        cv.put("BaseUOMKey", getKeyValue(uomGroup.getBaseUOMKey()));
        cv.put("BaseQty", uomGroup.getBaseQuantity());

        if (action == 1) {
            String whereClause = "UOMGroupDetailKey = ?";
            deliveryPackageId = db.update("InvUOMGroupDetail", cv, whereClause,
                    new String[]{uomGroup.getKey()});
        } else if (action == 0) {
            int defaulatValue = 0;
            cv.put("IsDeleted", defaulatValue);
            cv.put("Created", date);
            cv.put("Modified", date);
            cv.put("ModifiedBy", 1);
            cv.put("CreatedBy", 1);
            deliveryPackageId = db.insert("InvUOMGroupDetail", null, cv);
        }

        return deliveryPackageId;
    }

}
