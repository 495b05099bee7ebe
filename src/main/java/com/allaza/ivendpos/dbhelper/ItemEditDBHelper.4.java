package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

public class ItemEditDBHelper implements IDBQuery {

    private SQLiteDatabase db;

    private String INV_SERIAL_TABLE = "InvSerial";
    private String INV_BATCH_TABLE = "InvBatch";

    /**
     * Returns an empty list, never null, when nothing matches or the query fails. A null
     * transactionType throws inside the try and also ends in an empty list.
     */
    public ArrayList<InvSerial> getInvSerialList(String productKey, String warehouseKey, String transactionType, int itemOrBundlePack
    ,ArrayList<String> SerialKeyList,String locationKey) {
        ArrayList<InvSerial> invSerialList = new ArrayList<InvSerial>();
        Cursor cursor = null;
        try {
            InvSerial invSerial;

            //step 1. prepare the sql query.
            if (itemOrBundlePack == 0) {
                ArrayList<String> selectionArgs = new ArrayList<String>();
                selectionArgs.add(productKey);
                selectionArgs.add(warehouseKey);
                // Refunds look for Sold serials. Every other transaction type looks for serials
                // still InStore.
                if (transactionType.equalsIgnoreCase("Refund")) {
                    String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE ProductKey = ?"
                            + " AND WarehouseKey =?"
                            + " AND Status ='" + IvendEnums.SerialStatus.Sold.getValue() + "'";

                    //now check that if serial already added in the invoice while returning so we no need to be included in the list
                    //as well as in bundle packg we need to use this CODE
                    if (SerialKeyList != null && SerialKeyList.size() > 0) {
                        // Each excluded key gets its own placeholder and is bound after productKey
                        // and warehouseKey, so the argument order matches the placeholder order.
                        // For three keys the clause reads "NOT IN(?,?,?)". The clause is added
                        // only for a non-empty list, because an empty "NOT IN()" would not be
                        // valid SQL.
                        selectQuery += " AND SerialKey NOT IN(";
                        for (int i = 0; i < SerialKeyList.size(); i++) {
                            if (i == (SerialKeyList.size() - 1)) {
                                selectQuery += "?)";
                            } else {
                                selectQuery += "?,";
                            }
                            selectionArgs.add(String.valueOf(SerialKeyList.get(i)));
                        }
                    }

                    // ORDER BY must stay the last clause, so it is appended only after the
                    // optional NOT IN list.
                    selectQuery += " ORDER BY SerialNumber ASC";
                    cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
                } else {
                    String selectQuery;
                    // A null or empty location key means no location filter at all, not a match on
                    // an empty LocationKey.
                    if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                        selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE ProductKey = ?"
                                + " AND WarehouseKey =?"
                                + " AND Status ='" + IvendEnums.SerialStatus.InStore.getValue() + "'"
                                + " AND LocationKey =?";
                        selectionArgs.add(locationKey);
                    } else {
                        selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE ProductKey = ?"
                                + " AND WarehouseKey =?"
                                + " AND Status ='" + IvendEnums.SerialStatus.InStore.getValue() + "'";
                    }

                    //now check that if serial already added in the invoice so we no need to be included in the list
                    //as well as in bundle packg we need to use this CODE
                    if (SerialKeyList != null && SerialKeyList.size() > 0) {
                        // The location key was added to selectionArgs before this loop, and its
                        // LocationKey placeholder comes before this clause. The excluded serial
                        // keys must keep being bound after it so each value lands on the right
                        // placeholder.
                        selectQuery += " AND SerialKey NOT IN(";
                        for (int i = 0; i < SerialKeyList.size(); i++) {
                            if (i == (SerialKeyList.size() - 1)) {
                                selectQuery += "?)";
                            } else {
                                selectQuery += "?,";
                            }
                            selectionArgs.add(String.valueOf(SerialKeyList.get(i)));
                        }
                    }

                    selectQuery += " ORDER BY SerialNumber ASC";

                    // step 2. execute the query
                    cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
                }
            } else {
                //We need to join gift card table
                String selectQuery;
                if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                    // Both tables have SerialNumber and Status columns, so the filters here are
                    // qualified with INV and PM aliases.
                    selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " AS INV" +
                            " INNER JOIN PmtGiftCertificate AS PM ON INV.SerialNumber"
                            + " =  PM.SerialNumber"
                            + " WHERE INV.ProductKey = ?"
                            + " AND INV.WarehouseKey =?"
                            + " AND INV.Status ='" + IvendEnums.SerialStatus.Sold.getValue() + "'"
                            + " AND PM.Status = '" + IvendEnums.GiftCertificateStatus.Active.getValue() + "'"
                            + " AND" + " INV.LocationKey =?" + " ORDER BY INV.SerialNumber ASC";
                    cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, locationKey});
                } else {
                    // Without a location key, only productKey is bound here and the warehouse is
                    // not part of the filter.
                    selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " AS INV" +
                            " INNER JOIN PmtGiftCertificate AS PM ON INV.SerialNumber"
                            + " =  PM.SerialNumber"
                            + " WHERE INV.ProductKey = ?"
                            + " AND INV.Status ='" + IvendEnums.SerialStatus.Sold.getValue() + "'"
                            + " AND PM.Status = '" + IvendEnums.GiftCertificateStatus.Active.getValue() + "'" + "  ORDER BY INV.SerialNumber ASC";

                    cursor = db.rawQuery(selectQuery, new String[]{productKey});
                }
            }

            // If reading a row fails, the rows collected before the failure stay in the returned
            // list.
            try {
                //step 3. fetch the result data and make your collection
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            invSerial = new InvSerial();
                            invSerial.setSerialKey(cursor.getString(cursor.getColumnIndex("SerialKey")));
                            invSerial.setSerialNumber(cursor.getString(cursor.getColumnIndex("SerialNumber")));
                            invSerial.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                            invSerial.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                            invSerial.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                            invSerial.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
                            invSerial.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                            invSerial.setLocationKey(cursor.getString(cursor.getColumnIndex("LocationKey")));
                            invSerialList.add(invSerial);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            // step 4. always free the resources/connections
            close(cursor);
        }

        return invSerialList;

    }

    /**
     * Returns null when no row matches, when the query fails, or when transactionType is null. If
     * several rows match, the one read last is returned.
     */
    public InvSerial getInvSerial(String productKey, String warehouseKey, String transactionType, String serialNumber, String locationKey) {
        InvSerial invSerial = null;
        Cursor cursor = null;
        try {
            //step 1. prepare the sql query.
            if (transactionType.equalsIgnoreCase("Refund")) {
                // A null or empty location key drops the LocationKey condition.
                if (!StringUtils.isNullOrEmpty(locationKey)) {
                    String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE
                            + " WHERE ProductKey = ?"
                            + " AND WarehouseKey =?"
                            + " AND Status ='" + IvendEnums.SerialStatus.Sold.getValue() + "' "
                            + " AND SerialNumber=?"
                            + " AND LocationKey =?";
                    cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber, locationKey});
                } else {
                    String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE
                            + " WHERE ProductKey = ?"
                            + " AND WarehouseKey =?"
                            + " AND Status ='" + IvendEnums.SerialStatus.Sold.getValue() + "' "
                            + " AND SerialNumber=?";
                    cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber});
                }
            } else if (transactionType.equalsIgnoreCase("Fulfillment")) {
                if (!StringUtils.isNullOrEmpty(locationKey)) {
                    String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE
                            + " WHERE ProductKey = ?"
                            + " AND WarehouseKey =?"
                            + " AND (Status ='" + IvendEnums.SerialStatus.InStore.getValue() + "' OR Status = '" + IvendEnums.SerialStatus.Commited.getValue() + "' )"
                            + " AND SerialNumber=?"
                            + " AND LocationKey =?";
                    cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber, locationKey});
                } else {
                    String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE
                            + " WHERE ProductKey = ?"
                            + " AND WarehouseKey =?"
                            + " AND (Status ='" + IvendEnums.SerialStatus.InStore.getValue() + "' OR Status = '" + IvendEnums.SerialStatus.Commited.getValue() + "')"
                            + " AND SerialNumber=?";
                    cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber});
                }
            } else {
                String selectQuery;
                if (!StringUtils.isNullOrEmpty(locationKey)) {
                    selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE ProductKey = ?"
                            + " AND WarehouseKey =?"
                            + " AND Status ='" + IvendEnums.SerialStatus.InStore.getValue() + "'"
                            + " AND SerialNumber=?"
                            + " AND LocationKey =?";
                    // step 2. execute the query
                    cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber, locationKey});
                } else {
                    selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE ProductKey = ?"
                            + " AND WarehouseKey =?"
                            + " AND Status ='" + IvendEnums.SerialStatus.InStore.getValue() + "'"
                            + " AND SerialNumber=?";
                    // step 2. execute the query
                    cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber});
                }
            }

            try {
                //step 3. fetch the result data; the last row wins
                if (DBUtil.isCursorHaveValidData(cursor)) {
                    do {
                        invSerial = new InvSerial();
                        invSerial.setSerialKey(cursor.getString(cursor.getColumnIndex("SerialKey")));
                        invSerial.setSerialNumber(cursor.getString(cursor.getColumnIndex("SerialNumber")));
                        invSerial.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                        invSerial.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                        invSerial.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                        invSerial.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
                        invSerial.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                        invSerial.setLocationKey(cursor.getString(cursor.getColumnIndex("LocationKey")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            // step 4. always free the resources/connections
            close(cursor);
        }

        return invSerial;
    }

    /**
     * use to get invserial even it exist in the currect trx or not
     *
     * @param productKey
     * @param warehouseKey
     * @param serialNumber
     * @param locationKey
     */
    public InvSerial getInvSerialInTrx(String productKey, String warehouseKey, String serialNumber, String locationKey) {
        InvSerial invSerial = null;
        Cursor cursor = null;
        try {
            //step 1. prepare the sql query.
            if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE
                        + " WHERE ProductKey = ?"
                        + " AND WarehouseKey =?"
                        + " AND SerialNumber=?"
                        + " AND LocationKey =?";
                cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber, locationKey});
            } else {
                String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE
                        + " WHERE ProductKey = ?"
                        + " AND WarehouseKey =?"
                        + " AND SerialNumber=?";

                // step 2. execute the query
                cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber});
            }

            try {
                //step 3. fetch the result data; the last row wins
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            invSerial = new InvSerial();
                            invSerial.setSerialKey(cursor.getString(cursor.getColumnIndex("SerialKey")));
                            invSerial.setSerialNumber(cursor.getString(cursor.getColumnIndex("SerialNumber")));
                            invSerial.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                            invSerial.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                            invSerial.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                            invSerial.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
                            invSerial.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                            invSerial.setLocationKey(cursor.getString(cursor.getColumnIndex("LocationKey")));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            // step 4. always free the resources/connections
            close(cursor);
        }

        return invSerial;
    }


    /**
     * Returns true only when at least one Sold row matches the product, warehouse and serial
     * number. No match, or any exception, gives false. No location filter is applied.
     */
    public boolean isSerialAvailable(String productKey, String warehouseKey, String serialNumber) {
        Cursor cursor = null;
        try {

            //step 1. prepare the sql query.
            String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE Status='" + IvendEnums.SerialStatus.Sold.getValue() + "' AND ProductKey"
                    + " = ?" + " AND WarehouseKey =?" + " AND SerialNumber=?";

            // step 2. execute the query
            cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber});

            // Only the row count matters here, so no row is read before the cursor is closed.
            if (cursor == null || cursor.getCount() <= 0) {
                return false;
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
            return false;
        } finally {
            // step 4. always free the resources/connections
            close(cursor);
        }
        return true;
    }

    /**
     * Get the InvBatch list
     */
    public ArrayList<InvBatch> getInvBatchList(String productKey, String warehouseKey, String transactionType) {

        ArrayList<InvBatch> invBatchList = new ArrayList<InvBatch>();
        Cursor cursor = null;
        try {
            //step 1. prepare the sql query.
            String selectQuery;
            // Refunds list every batch of the product in the warehouse, whatever its status or
            // quantity, since stock may come back to an empty batch.
            if (transactionType.equalsIgnoreCase("Refund")) {
                selectQuery = "SELECT * FROM " + INV_BATCH_TABLE + " WHERE ProductKey = ?"
                        + " AND WarehouseKey=? ORDER BY BatchNumber ASC";

                cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey});
            } else {
                // Sales list only Available batches that still have stock. Both branches sort by
                // BatchNumber.
                selectQuery = "SELECT * FROM " + INV_BATCH_TABLE + " WHERE ProductKey = ?"
                        + " AND WarehouseKey=?"
                        + " AND Status ='" + IvendEnums.BatchStatus.Available.getValue() + "'"
                        + " AND AvailableQuantity>0"
                        + "  ORDER BY BatchNumber ASC";

                cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey});
            }


            //step 3. fetch the result data and make your collection  //this step for fetching data and creating batch object (pojo) list
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        InvBatch invBatch = new InvBatch();
                        invBatch.setBatchKey(cursor.getString(cursor.getColumnIndex("BatchKey")));
                        invBatch.setBatchNumber(cursor.getString(cursor.getColumnIndex("BatchNumber")));
                        invBatch.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                        invBatch.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                        invBatch.setAvailableQuantity(cursor.getDouble(cursor.getColumnIndex("AvailableQuantity")));
                        invBatch.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
                        invBatch.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));


                        invBatch.setExpirationDate(cursor.getString(cursor.getColumnIndex("ExpirationDate")));

                        invBatch.setInStockQuantity(cursor.getDouble(cursor.getColumnIndex("InStockQuantity")));
                        invBatch.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                        invBatch.setOnLayawayQuantity(cursor.getDouble(cursor.getColumnIndex("OnLayawayQuantity")));
                        invBatch.setOnOrderQuantity(cursor.getDouble(cursor.getColumnIndex("OnOrderQuantity")));
                        invBatch.setReleasedQuantity(cursor.getDouble(cursor.getColumnIndex("ReleasedQuantity")));

                        invBatchList.add(invBatch);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so callers cannot tell a failed query from an empty result.
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            // step 4. always free the resources/connections
            close(cursor);
        }

        return invBatchList;

    }

}
