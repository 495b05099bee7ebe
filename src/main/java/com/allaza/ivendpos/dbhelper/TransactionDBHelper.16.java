package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.autoFulfillment.TrxTransactionFulfillment;
import com.allaza.ivendpos.beans.TransactionFulfillment;
import com.allaza.ivendpos.beans.TransactionFulfillmentDetails;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import java.util.ArrayList;

/**
 * Every query and insert here runs on db, so it must be open before any method is called.
 */
public class TransactionDBHelper {
    private SQLiteDatabase db;

    /**
     * Builds the fulfillments of one transaction, each with its surcharges and detail lines
     * attached. An unknown key gives an empty list, and an error partway keeps the fulfillments
     * already added.
     */
    private ArrayList<TrxTransactionFulfillment> getTransactionFulfillments(String transkey) {

        ArrayList<TrxTransactionFulfillment> trxFulfillmentList = new ArrayList<>();

        ItemEditDBHelper dbItemEditHelper = new ItemEditDBHelper();
        dbItemEditHelper.open();

        Cursor trxFulfillmentCursor = null;
        try {
            // These are inner joins, so a fulfillment whose store, warehouse or plan key has no
            // match in RtlStore, InvWarehouse or FulFulfillmentPlan is left out of the result. The
            // joined Ids are aliased because A.* already brings in columns of its own.
            String query = "SELECT A.*,B.Id as StoreId, C.Id as WarehouseId,D.Id as FulfillmentPlanId FROM TrxTransactionFulfillment AS A "
                    + "INNER JOIN RtlStore AS B ON A.StoreKey = B.StoreKey INNER JOIN InvWarehouse AS C "
                    + " ON A.WarehouseKey = C.WarehouseKey INNER JOIN FulFulfillmentPlan  AS D ON A.FulfillmentPlanKey = D.FulfillmentPlanKey "
                    + "WHERE  TransactionKey = ?";

            trxFulfillmentCursor = db.rawQuery(query, new String[]{transkey});
            if (trxFulfillmentCursor != null && trxFulfillmentCursor.getCount() > 0) {
                if (trxFulfillmentCursor.moveToFirst()) {
                    do {
                        // Read once and reused, because the surcharge and detail lookups below
                        // need the same key.
                        String fulfillmentKey = trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex("FulfillmentKey"));
                        TrxTransactionFulfillment trxFulfillment = new TrxTransactionFulfillment();

                        trxFulfillment.setKey(fulfillmentKey);
                        // Key and TransactionFulfillmentKey always hold the same value on objects
                        // built here.
                        trxFulfillment.setTransactionFulfillmentKey(fulfillmentKey);
                        trxFulfillment.setFulfillmentPlanKey(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("FulfillmentPlanKey")));
                        trxFulfillment.setTransactionKey(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("TransactionKey")));
                        trxFulfillment.setStoreKey(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("StoreKey")));
                        trxFulfillment.setAddressKey(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("AddressKey")));
                        trxFulfillment.setTransactionDate(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("TransactionDate")));
                        trxFulfillment.setBusinessDate(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("BusinessDate")));
                        trxFulfillment.setPromisedDate(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("PromisedDate")));
                        trxFulfillment.setDeliveryDate(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("DeliveryDate")));
                        trxFulfillment.setStatus(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("Status")));
                        trxFulfillment.setInventoryAllocationMethod(trxFulfillmentCursor.getInt(trxFulfillmentCursor.getColumnIndex
                                ("InventoryAllocationMethod")));

                        // Stored as an integer, so any positive value reads as true and 0 or null
                        // reads as false.
                        trxFulfillment.setHasSurcharges(trxFulfillmentCursor.getInt(trxFulfillmentCursor.getColumnIndex
                                ("HasSurcharges")) > 0);
                        trxFulfillment.setWarehouseKey(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("WarehouseKey")));

                        trxFulfillment.setStoreId(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("StoreId")));
                        String warehouseId = trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("WarehouseId"));
                        trxFulfillment.setWarehouseId(warehouseId);
                        trxFulfillment.setFulfillmentPlanId(trxFulfillmentCursor.getString(trxFulfillmentCursor.getColumnIndex
                                ("FulfillmentPlanId")));

                        // Both lookups run while the outer cursor is still open, so each
                        // fulfillment row costs two more queries.
                        trxFulfillment.setTrxTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(transkey,
                                dbItemEditHelper, fulfillmentKey));
                        trxFulfillment.setTransactionFulfillmentDetailArrayList(getTransactionFulfillmentDetails
                                (transkey, fulfillmentKey, trxFulfillment, warehouseId));

                        trxFulfillmentList.add(trxFulfillment);
                    } while (trxFulfillmentCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so callers cannot tell a failed read from
            // a transaction with no fulfillments.
            e.printStackTrace();
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(trxFulfillmentCursor);
            // The item helper was opened once for the whole loop and is shared by every surcharge
            // lookup, so it is closed only here.
            dbItemEditHelper.close();
        }
        return trxFulfillmentList;
    }

    /**
     * Loads the surcharges stored for one fulfillment and fills in the Id, description, taxable
     * and refund flags from the surcharge setup. A null or empty list is returned as it is.
     */
    private ArrayList<TrxTransactionSurcharge> getTrxTransactionSurchargeArrayList(String transactionKey, ItemEditDBHelper
            dbItemEditHelper, String fulfillmentKey) {
        ArrayList<TrxTransactionSurcharge> trxSurchargeArrayList = getTransactionSurchargeArrList(transactionKey,
                fulfillmentKey, false);


        if (trxSurchargeArrayList != null && trxSurchargeArrayList.size() > 0) {
            for (int i = 0; i < trxSurchargeArrayList.size(); i++) {
                // One lookup per surcharge, through the helper the caller opened. This method does
                // not close it.
                SurchargeList mSurchargeList = dbItemEditHelper.getPaymentSurcharge(trxSurchargeArrayList.get(i).getSurchargeKey());
                trxSurchargeArrayList.get(i).setSurchargeId(mSurchargeList.getId());
                trxSurchargeArrayList.get(i).setSurchargeDescription(mSurchargeList.getDescription());
                trxSurchargeArrayList.get(i).setIsTaxable(mSurchargeList.getIsTaxable());
                trxSurchargeArrayList.get(i).setIsRefund(mSurchargeList.getIsRefundable());
                // The tax code Id is looked up only when the surcharge has a tax code key, so
                // surcharges without one keep their default Id.
                if (!StringUtils.isNullOrEmpty(trxSurchargeArrayList.get(i).getTaxCodeKey())) {
                    trxSurchargeArrayList.get(i).setTaxCodeId(dbItemEditHelper.getTaxCodeIdByKey(trxSurchargeArrayList.get(i)
                            .getTaxCodeKey()));
                }
            }
        }
        return trxSurchargeArrayList;
    }

    /**
     * Loads the detail lines of one fulfillment. The warehouse Id comes from the parent
     * fulfillment, not from the detail row.
     */
    private ArrayList<TrxTransactionFulfillment.TransactionFulfillmentDetail> getTransactionFulfillmentDetails(String transactionKey,
                                                                                                               String fulfillmentKey,
                                                                                                               TrxTransactionFulfillment trxTransactionFulfillment, String warehouseId) {
        Cursor fulfillmentDetailCursor = null;
        ArrayList<TrxTransactionFulfillment.TransactionFulfillmentDetail> trxFulfillmentDetailList = new ArrayList<>();
        try {
            // An inner join, so a detail whose ProductKey is not in InvProduct is dropped from the
            // list.
            String query = "SELECT A.*, B.Id as ProductId" +
                    " FROM TrxTransactionFulfillmentDetail AS A " +
                    "INNER JOIN  InvProduct AS B ON A.ProductKey = B.ProductKey " +
                    "WHERE TransactionKey = ? AND FulfillmentKey = ?";
            fulfillmentDetailCursor = db.rawQuery(query, new String[]{transactionKey, fulfillmentKey});
            if (fulfillmentDetailCursor != null && fulfillmentDetailCursor.getCount() > 0) {
                if (fulfillmentDetailCursor.moveToFirst()) {
                    do {
                        // TransactionFulfillmentDetail is an inner class, so each detail must be
                        // created through its parent fulfillment.
                        TrxTransactionFulfillment.TransactionFulfillmentDetail trxTransactionFulfillmentDetail =
                                trxTransactionFulfillment.new TransactionFulfillmentDetail();
                        trxTransactionFulfillmentDetail.setTransactionFulfillmentKey(fulfillmentKey);
                        trxTransactionFulfillmentDetail.setKey(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("FulfillmentDetailKey")));
                        // This overwrites the key set from the argument a few lines above. The
                        // value is the same, because the query filters on that FulfillmentKey.
                        trxTransactionFulfillmentDetail.setTransactionFulfillmentKey(fulfillmentDetailCursor
                                .getString(fulfillmentDetailCursor.getColumnIndex("FulfillmentKey")));
                        trxTransactionFulfillmentDetail.setSourceType(fulfillmentDetailCursor.getInt(fulfillmentDetailCursor
                                .getColumnIndex("SourceType")));
                        trxTransactionFulfillmentDetail.setSourceDetailKey(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("SourceDetailKey")));
                        trxTransactionFulfillmentDetail.setWarehouseKey(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("WarehouseKey")));
                        trxTransactionFulfillmentDetail.setProductKey(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("ProductKey")));
                        trxTransactionFulfillmentDetail.setProductDetailKey(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("ProductDetailKey")));
                        trxTransactionFulfillmentDetail.setProductDetailNumber(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("ProductDetailNumber")));
                        trxTransactionFulfillmentDetail.setQuantity(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("Quantity")));
                        trxTransactionFulfillmentDetail.setProductPromisedDate(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("ProductPromisedDate")));
                        trxTransactionFulfillmentDetail.setQuantityOnHold(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("QuantityOnHold")));
                        trxTransactionFulfillmentDetail.setQuantityFulfilled(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("QuantityFulfilled")));

                        // Every detail gets the parent's warehouse Id, even though the row also
                        // carries its own WarehouseKey.
                        trxTransactionFulfillmentDetail.setWarehouseId(warehouseId);
                        trxTransactionFulfillmentDetail.setProductId(fulfillmentDetailCursor.getString
                                (fulfillmentDetailCursor.getColumnIndex("ProductId")));
                        trxFulfillmentDetailList.add(trxTransactionFulfillmentDetail);
                    } while (fulfillmentDetailCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(fulfillmentDetailCursor);
        }
        return trxFulfillmentDetailList;
    }

    /**
     * Writes a fulfillment built locally, with its detail lines and surcharges, using keys that
     * are already local. The customer, user and date come from the caller and are not read from
     * the object.
     */
    private long insertTrxFulData(TrxTransactionFulfillment mTrxFulfillment, String transactionKey,
                                  String customerKey, String userKey, String currentDate) {
        ContentValues trxFulfillmentValues = new ContentValues();
        trxFulfillmentValues.put("FulfillmentKey", mTrxFulfillment.getKey());
        trxFulfillmentValues.put("FulfillmentPlanKey", mTrxFulfillment.getFulfillmentPlanKey());
        trxFulfillmentValues.put("TransactionKey", transactionKey);
        trxFulfillmentValues.put("StoreKey", mTrxFulfillment.getStoreKey());
        trxFulfillmentValues.put("CustomerKey", customerKey);
        trxFulfillmentValues.put("AddressKey", mTrxFulfillment.getAddressKey());
        trxFulfillmentValues.put("TransactionDate", mTrxFulfillment.getTransactionDate());
        trxFulfillmentValues.put("BusinessDate", mTrxFulfillment.getBusinessDate());
        trxFulfillmentValues.put("PromisedDate", mTrxFulfillment.getPromisedDate());
        trxFulfillmentValues.put("DeliveryDate", mTrxFulfillment.getDeliveryDate());
        trxFulfillmentValues.put("CommentKey", "");
        trxFulfillmentValues.put("ContactKey", "");
        trxFulfillmentValues.put("Status", mTrxFulfillment.getStatus());
        trxFulfillmentValues.put("InventoryAllocationMethod", mTrxFulfillment.getInventoryAllocationMethod());
        // A boolean put into ContentValues is stored by SQLite as 1 or 0, which matches the "> 0"
        // check used when the row is read back.
        trxFulfillmentValues.put("HasSurcharges", mTrxFulfillment.getHasSurcharges());
        trxFulfillmentValues.put("CreatedBy", userKey);
        trxFulfillmentValues.put("Created", currentDate);
        trxFulfillmentValues.put("ModifiedBy", userKey);
        trxFulfillmentValues.put("Modified", currentDate);
        trxFulfillmentValues.put("IsDeleted", 0);
        trxFulfillmentValues.put("WarehouseKey", mTrxFulfillment.getWarehouseKey());
        trxFulfillmentValues.put("Comments", "");
        trxFulfillmentValues.put("ReserveQuantity", 0);


        // Detail lines and surcharges are written before the parent row. Their insert results are
        // not checked.
        if (!CommonUtils.isListEmptyOrNull(mTrxFulfillment.getTransactionFulfillmentDetailArrayList())) {
            for (int i = 0; i < mTrxFulfillment.getTransactionFulfillmentDetailArrayList().size(); i++) {
                insertTrxFulDetailsData(mTrxFulfillment.getTransactionFulfillmentDetailArrayList().get(i),
                        transactionKey, userKey, currentDate);
            }
        }
        if (!CommonUtils.isListEmptyOrNull(mTrxFulfillment.getTrxTransactionSurchargeArrayList())) {
            insertTransactionSurchargeLocal(mTrxFulfillment.getTrxTransactionSurchargeArrayList(), transactionKey,
                    "Fulfillment", mTrxFulfillment.getKey());
        }

        // The return value covers only the parent row: its row id, or -1 if SQLiteDatabase.insert
        // fails.
        return db.insert("TrxTransactionFulfillment", null, trxFulfillmentValues);
    }

    private long insertTrxFulDetailsData(TrxTransactionFulfillment.TransactionFulfillmentDetail
                                                 mTrxFulfillmentDetails, String transactionKey, String userKey, String currentDate) {

        ContentValues trxTransactionFulfillmentValues = new ContentValues();
        trxTransactionFulfillmentValues.put("FulfillmentDetailKey", mTrxFulfillmentDetails.getKey());
        trxTransactionFulfillmentValues.put("FulfillmentKey", mTrxFulfillmentDetails.getTransactionFulfillmentKey());
        trxTransactionFulfillmentValues.put("TransactionKey", transactionKey);
        trxTransactionFulfillmentValues.put("SourceType", mTrxFulfillmentDetails.getSourceType());
        trxTransactionFulfillmentValues.put("SourceDetailKey", mTrxFulfillmentDetails.getSourceDetailKey());
        trxTransactionFulfillmentValues.put("WarehouseKey", mTrxFulfillmentDetails.getWarehouseKey());
        trxTransactionFulfillmentValues.put("ProductKey", mTrxFulfillmentDetails.getProductKey());
        trxTransactionFulfillmentValues.put("ProductDetailKey", mTrxFulfillmentDetails.getProductDetailKey());
        trxTransactionFulfillmentValues.put("ProductDetailNumber", mTrxFulfillmentDetails.getProductDetailNumber());
        trxTransactionFulfillmentValues.put("Quantity", mTrxFulfillmentDetails.getQuantity());
        trxTransactionFulfillmentValues.put("QuantityOnHold", mTrxFulfillmentDetails.getQuantityOnHold());
        trxTransactionFulfillmentValues.put("QuantityFulfilled", mTrxFulfillmentDetails.getQuantityFulfilled());
        trxTransactionFulfillmentValues.put("CommentKey", "");
        trxTransactionFulfillmentValues.put("ProductPromisedDate", mTrxFulfillmentDetails.getProductPromisedDate());
        trxTransactionFulfillmentValues.put("Created", currentDate);
        trxTransactionFulfillmentValues.put("CreatedBy", userKey);
        trxTransactionFulfillmentValues.put("Modified", currentDate);
        trxTransactionFulfillmentValues.put("ModifiedBy", userKey);
        trxTransactionFulfillmentValues.put("IsDeleted", 0);
        trxTransactionFulfillmentValues.put("Comments", "");
        trxTransactionFulfillmentValues.put("PickingQuantity", 0);

        return db.insert("TrxTransactionFulfillmentDetail", null, trxTransactionFulfillmentValues);
    }

    /**
     * Writes a fulfillment received from the server. The server object carries Ids, so store,
     * warehouse and plan keys are looked up in local tables before the insert.
     */
    private long insertTrxFulDataServer(TransactionFulfillment mTrxFulfillment, String transactionKey,
                                        String customerKey, String userKey, String currentDate) {

        InvProductDBHelper dbInvProductHelper = new InvProductDBHelper();
        dbInvProductHelper.open();
        // If an Id has no local match, whatever getValueByColumnName returns for a miss is stored
        // as the key.
        String warehouseKey = dbInvProductHelper.getValueByColumnName(mTrxFulfillment.getWarehouseId(),
                "InvWarehouse", "WarehouseKey",
                "Id");

        String storeKey = dbInvProductHelper.getValueByColumnName(mTrxFulfillment.getStoreId(),
                "RtlStore", "StoreKey",
                "Id");

        String fulfillmentPlanKey = dbInvProductHelper.getValueByColumnName(mTrxFulfillment.getFulfillmentPlanId(),
                "FulFulfillmentPlan", "FulfillmentPlanKey",
                "Id");

        // The lookup helper is closed before any insert, so the detail and surcharge writes below
        // do not depend on it.
        dbInvProductHelper.close();


        ContentValues trxFulfillmentValues = new ContentValues();
        trxFulfillmentValues.put("FulfillmentKey", mTrxFulfillment.getKey());
        trxFulfillmentValues.put("FulfillmentPlanKey", fulfillmentPlanKey);
        trxFulfillmentValues.put("TransactionKey", transactionKey);
        trxFulfillmentValues.put("StoreKey", storeKey);
        trxFulfillmentValues.put("CustomerKey", customerKey);
        trxFulfillmentValues.put("AddressKey", "");
        trxFulfillmentValues.put("TransactionDate", mTrxFulfillment.getTransactionDate());
        trxFulfillmentValues.put("BusinessDate", mTrxFulfillment.getBusinessDate());
        trxFulfillmentValues.put("PromisedDate", mTrxFulfillment.getPromisedDate());
        trxFulfillmentValues.put("DeliveryDate", mTrxFulfillment.getDeliveryDate());
        trxFulfillmentValues.put("CommentKey", "");
        trxFulfillmentValues.put("ContactKey", "");
        trxFulfillmentValues.put("Status", mTrxFulfillment.getStatus());
        trxFulfillmentValues.put("InventoryAllocationMethod", mTrxFulfillment.getInventoryAllocationMethod());
        trxFulfillmentValues.put("HasSurcharges", mTrxFulfillment.getHasSurcharges());
        trxFulfillmentValues.put("CreatedBy", userKey);
        trxFulfillmentValues.put("Created", currentDate);
        trxFulfillmentValues.put("ModifiedBy", userKey);
        trxFulfillmentValues.put("Modified", currentDate);
        trxFulfillmentValues.put("IsDeleted", 0);
        trxFulfillmentValues.put("WarehouseKey", warehouseKey);
        trxFulfillmentValues.put("Comments", "");
        trxFulfillmentValues.put("ReserveQuantity", 0);

        // The list holds TransactionFulfillmentDetails, so this calls the server overload, which
        // opens its own helper to translate the Ids of each line.
        if (!CommonUtils.isListEmptyOrNull(mTrxFulfillment.getTrxFulDetailsList())) {
            for (int i = 0; i < mTrxFulfillment.getTrxFulDetailsList().size(); i++) {
                insertTrxFulDetailsData(mTrxFulfillment.getTrxFulDetailsList().get(i), transactionKey, userKey, currentDate);
            }
        }

        // Server surcharges go through the server-side surcharge insert, tagged "Fulfillment" and
        // linked to this fulfillment's key, the same link the local path uses.
        if (!CommonUtils.isListEmptyOrNull(mTrxFulfillment.getTransactionSurchargeArrayList())) {
            insertTransactionSurchargeServer(mTrxFulfillment.getTransactionSurchargeArrayList(), transactionKey,
                    "Fulfillment", mTrxFulfillment.getKey());
        }

        return db.insert("TrxTransactionFulfillment", null, trxFulfillmentValues);
    }

    /**
     * Server overload of the detail insert: it maps the warehouse and product Ids to local keys
     * and turns the source type name into a number.
     */
    private long insertTrxFulDetailsData(TransactionFulfillmentDetails mTrxFulfillmentDetails, String transactionKey,
                                         String userKey, String currentDate) {

        // A helper is opened and closed for every detail line, so a fulfillment with n lines makes
        // n separate open and close pairs.
        InvProductDBHelper dbInvProductHelper = new InvProductDBHelper();
        dbInvProductHelper.open();
        String warehouseKey = dbInvProductHelper.getValueByColumnName(mTrxFulfillmentDetails.getWarehouseId(),
                "InvWarehouse", "WarehouseKey",
                "Id");
        String productKey = dbInvProductHelper.getValueByColumnName(mTrxFulfillmentDetails.getProductId(),
                "InvProduct", "ProductKey",
                "Id");
        dbInvProductHelper.close();

        ContentValues trxTransactionFulfillmentValues = new ContentValues();
        trxTransactionFulfillmentValues.put("FulfillmentDetailKey", mTrxFulfillmentDetails.getKey());
        trxTransactionFulfillmentValues.put("FulfillmentKey", mTrxFulfillmentDetails.getTransactionFulfillmentKey());
        trxTransactionFulfillmentValues.put("TransactionKey", transactionKey);

        // Map the source type name to its numeric code
        if (mTrxFulfillmentDetails.getSourceType().equalsIgnoreCase("Sale")) {
            trxTransactionFulfillmentValues.put("SourceType", 0);
        } else if (mTrxFulfillmentDetails.getSourceType().equalsIgnoreCase("Order")) {
            trxTransactionFulfillmentValues.put("SourceType", 2);
        } else if (mTrxFulfillmentDetails.getSourceType().equalsIgnoreCase("Layaway")) {
            trxTransactionFulfillmentValues.put("SourceType", 4);
        }

        // A source type other than Sale, Order or Layaway leaves SourceType out of the insert, so
        // the column gets the table default. A null source type throws before this point.
        trxTransactionFulfillmentValues.put("SourceDetailKey", mTrxFulfillmentDetails.getSourceDetailKey());
        trxTransactionFulfillmentValues.put("WarehouseKey", warehouseKey);
        trxTransactionFulfillmentValues.put("ProductKey", productKey);
        trxTransactionFulfillmentValues.put("ProductDetailKey", mTrxFulfillmentDetails.getProductDetailKey());
        trxTransactionFulfillmentValues.put("ProductDetailNumber", "");
        trxTransactionFulfillmentValues.put("Quantity", mTrxFulfillmentDetails.getQuantity());
        trxTransactionFulfillmentValues.put("QuantityOnHold", mTrxFulfillmentDetails.getQuantityOnHold());
        trxTransactionFulfillmentValues.put("QuantityFulfilled", mTrxFulfillmentDetails.getQuantityFulfilled());
        trxTransactionFulfillmentValues.put("CommentKey", "");
        trxTransactionFulfillmentValues.put("ProductPromisedDate", mTrxFulfillmentDetails.getProductPromisedDate());
        trxTransactionFulfillmentValues.put("Created", currentDate);
        trxTransactionFulfillmentValues.put("CreatedBy", userKey);
        trxTransactionFulfillmentValues.put("Modified", currentDate);
        trxTransactionFulfillmentValues.put("ModifiedBy", userKey);
        trxTransactionFulfillmentValues.put("IsDeleted", 0);
        trxTransactionFulfillmentValues.put("Comments", "");
        trxTransactionFulfillmentValues.put("PickingQuantity", 0);

        return db.insert("TrxTransactionFulfillmentDetail", null, trxTransactionFulfillmentValues);
    }
}
