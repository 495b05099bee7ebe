package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.beans.WarehouseIQ;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads warehouses, inventory locations, enterprise settings and customer pricing keys from the
 * local SQLite database through db. Every lookup closes its cursor in finally and yields an empty
 * result, null or -1 when no row matches or the query throws.
 */
public class ItemEditDBHelper implements IDBQuery {
    private String WAREHOUSE_TABLE = "InvWarehouse";
    private static String INV_LOCATION_TABLE = "InvLocation";
    private SQLiteDatabase db;

    public ArrayList<WarehouseIQ> getWarehouseDetails(String type) {
        Cursor cursor = null;
        ArrayList<WarehouseIQ> warehouseList = new ArrayList<>();
        String query = null;
        try {
            if (type.equals("ALL")) {
                // When CfgEnterprise has IsMultipleSubsidiaryEnabled = 1, rows must also belong to
                // the store's subsidiary, otherwise only IsDeleted = 0 applies. Rows are further
                // limited to WarehouseType other than 2 and to the BranchCode of the warehouse
                // referenced by RtlStore. The scalar subqueries read the first row of
                // CfgEnterprise and RtlStore.
                query = "SELECT * FROM " + WAREHOUSE_TABLE + " WHERE"
                        + " (CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 "
                        + "THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) "
                        + "ELSE IsDeleted = 0 END) AND WarehouseType != 2 AND BranchCode="
                        + "(SELECT BranchCode FROM " + WAREHOUSE_TABLE
                        + " WHERE WarehouseKey = (SELECT  WarehouseKey FROM RtlStore))";

            } else if (type.equals(IvendEnums.WarehouseType.General.getValue() + "") || type.equals(IvendEnums.WarehouseType.Retail.getValue() + "")) {
                // Warehouses of the given type, plus the warehouse assigned to the store.
                query = "SELECT " +
                        " * " +
                        " FROM " + WAREHOUSE_TABLE + " WHERE (WarehouseType='" + type + "' OR WarehouseKey =(SELECT  WarehouseKey FROM RtlStore)) AND"
                        +
                        " (CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 "
                        + "THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) "
                        + "ELSE IsDeleted = 0 END) AND BranchCode="
                        + "(SELECT BranchCode FROM " + WAREHOUSE_TABLE
                        + " WHERE WarehouseKey = (SELECT  WarehouseKey FROM RtlStore))";
            }

            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    WarehouseIQ warehouse = new WarehouseIQ();
                    warehouse.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                    warehouse.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    warehouse.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    warehouse.setSalesTaxCodeKey(cursor.getString(cursor.getColumnIndex("SalesTaxCodeKey")));
                    warehouse.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
                    warehouse.setPriceListKey(cursor.getString(cursor.getColumnIndex("PriceListKey")));
                    warehouse.setBranchCode(cursor.getString(cursor.getColumnIndex("BranchCode")));
                    warehouse.setWarehouseType(cursor.getString(cursor.getColumnIndex("WarehouseType")));
                    warehouse.setInTransitWarehouseKey(cursor.getString(cursor.getColumnIndex("InTransitWarehouseKey")));
                    warehouse.setOwnerShipType(cursor.getString(cursor.getColumnIndex("OwnerShipType")));
                    // Rows whose WarehouseType text is "InTransit" are dropped here in Java rather
                    // than in the SQL.
                    if (!warehouse.getWarehouseType().equals("InTransit")) {
                        warehouseList.add(warehouse);
                    }

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            // Any failure is logged and the rows collected before it are still returned, so
            // callers always get a list, possibly empty.
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);
        }

        return warehouseList;

    }

    /**
     * get warehouseType from warehouse Table
     *
     * @param warehouseKey unique key for warehouse
     * @return warehouseType
     */
    public int getWarehouseType(String warehouseKey) {
        // Stays -1 when no warehouse has this key or the read fails.
        int warehouseType = -1;
        Cursor cursor = null;
        String query = "SELECT WarehouseType  FROM " + WAREHOUSE_TABLE +
                " WHERE WarehouseKey =?";
        cursor = db.rawQuery(query, new String[]{warehouseKey});
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                warehouseType = cursor.getInt(cursor.getColumnIndex("WarehouseType"));


            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);
        }
        return warehouseType;

    }


    /**
     * Returns the Id column of the warehouse with this key, or null when no row matches or the
     * read fails.
     */
    public  String getWarehouseId(String warehouseKey) {
        String warehouseType = null;
        Cursor cursor = null;
        String query = "SELECT Id  FROM " + WAREHOUSE_TABLE +
                " WHERE WarehouseKey =?";
        cursor = db.rawQuery(query, new String[]{warehouseKey});
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                warehouseType = cursor.getString(cursor.getColumnIndex("Id"));


            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);
        }
        return warehouseType;

    }

    /**
     * Lists active locations allowed for the payment type. In the consignment case neither
     * productKey nor warehouseKey is bound, and every location gets a quantity of 0.0. Otherwise
     * each location carries the stocked quantity of the product in the given warehouse.
     */
    public ArrayList<InvLocationModel> getInvLocationByType(String paymentType, String productKey, String warehouseKey, boolean isConsignment) {
        ArrayList<InvLocationModel> locationList = new ArrayList<>();
        String query = getLocationQuery(paymentType, isConsignment);
        Cursor cursor = null;
        try {
            if (isConsignment) {
                cursor = db.rawQuery(query, null);
            } else {
                // Argument order must match the placeholders appended in getLocationQuery,
                // productKey then warehouseKey.
                cursor = db.rawQuery(query, new String[]{productKey, warehouseKey});
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    InvLocationModel locationModel = new InvLocationModel();
                    locationModel.setLocationKey(cursor.getString(cursor.getColumnIndex("LocationKey")));
                    locationModel.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    locationModel.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    locationModel.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                    locationModel.setIsDefault(cursor.getInt(cursor.getColumnIndex("IsDefault")));
                    locationModel.setSales(cursor.getInt(cursor.getColumnIndex("Sales")));
                    locationModel.setRefund(cursor.getInt(cursor.getColumnIndex("Refund")));
                    locationModel.setFulfilment(cursor.getInt(cursor.getColumnIndex("Fulfilment")));
                    locationModel.setGoodsReceive(cursor.getInt(cursor.getColumnIndex("GoodsReceive")));
                    locationModel.setStockTransfer(cursor.getInt(cursor.getColumnIndex("StockTransfer")));
                    locationModel.setLocationTransfer(cursor.getInt(cursor.getColumnIndex("LocationTransfer")));
                    locationModel.setGoodsIssue(cursor.getInt(cursor.getColumnIndex("GoodsIssue")));
                    locationModel.setGoodsReturn(cursor.getInt(cursor.getColumnIndex("GoodsReturn")));
                    locationModel.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    locationModel.setFreeze(cursor.getInt(cursor.getColumnIndex("Freeze")));
                    if (isConsignment) {
                        // The consignment query selects no AvailableQuantity column, so the
                        // quantity is fixed at 0.0 instead of read from the cursor.
                        locationModel.setAvailableQuantity(0.0);
                    } else {
                        locationModel.setAvailableQuantity(cursor.getDouble(cursor.getColumnIndex("AvailableQuantity")));
                    }
                    locationList.add(locationModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);
        }
        return locationList;
    }

    /**
     * Queries the Location from the Location Table using the location key provided.
     *
     * @param locationKey The key of the location
     * @return The location if the query was successful, null otherwise.
     */
    public InvLocationModel getInvLocationByKey(String locationKey) {
        InvLocationModel locationModel = null;
        String query = "SELECT *  FROM " + ItemEditDBHelper.INV_LOCATION_TABLE +
                " WHERE LocationKey=?";
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery(query, new String[]{locationKey});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Every matching row is read, but each pass replaces locationModel, so only the
                // last row is returned.
                do {
                    locationModel = new InvLocationModel();
                    // The key comes from the argument rather than the LocationKey column.
                    locationModel.setLocationKey(locationKey);
                    locationModel.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    locationModel.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    locationModel.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                    locationModel.setIsDefault(cursor.getInt(cursor.getColumnIndex("IsDefault")));
                    locationModel.setSales(cursor.getInt(cursor.getColumnIndex("Sales")));
                    locationModel.setRefund(cursor.getInt(cursor.getColumnIndex("Refund")));
                    locationModel.setFulfilment(cursor.getInt(cursor.getColumnIndex("Fulfilment")));
                    locationModel.setGoodsReceive(cursor.getInt(cursor.getColumnIndex("GoodsReceive")));
                    locationModel.setStockTransfer(cursor.getInt(cursor.getColumnIndex("StockTransfer")));
                    locationModel.setLocationTransfer(cursor.getInt(cursor.getColumnIndex("LocationTransfer")));
                    locationModel.setGoodsIssue(cursor.getInt(cursor.getColumnIndex("GoodsIssue")));
                    locationModel.setGoodsReturn(cursor.getInt(cursor.getColumnIndex("GoodsReturn")));
                    locationModel.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    locationModel.setFreeze(cursor.getInt(cursor.getColumnIndex("Freeze")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);

        }
        return locationModel;
    }
    /**
     * Looks a location up by its Id instead of its key. It returns null when no row matches, and
     * the last row when several share the Id.
     */
    public InvLocationModel getInvLocationById(String id) {
        InvLocationModel locationModel = null;
        String query = "SELECT *  FROM " + ItemEditDBHelper.INV_LOCATION_TABLE +
                " WHERE Id=?";
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery(query, new String[]{id});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    locationModel = new InvLocationModel();
                    locationModel.setLocationKey(cursor.getString(cursor.getColumnIndex("LocationKey")));
                    locationModel.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    locationModel.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    locationModel.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                    locationModel.setIsDefault(cursor.getInt(cursor.getColumnIndex("IsDefault")));
                    locationModel.setSales(cursor.getInt(cursor.getColumnIndex("Sales")));
                    locationModel.setRefund(cursor.getInt(cursor.getColumnIndex("Refund")));
                    locationModel.setFulfilment(cursor.getInt(cursor.getColumnIndex("Fulfilment")));
                    locationModel.setGoodsReceive(cursor.getInt(cursor.getColumnIndex("GoodsReceive")));
                    locationModel.setStockTransfer(cursor.getInt(cursor.getColumnIndex("StockTransfer")));
                    locationModel.setLocationTransfer(cursor.getInt(cursor.getColumnIndex("LocationTransfer")));
                    locationModel.setGoodsIssue(cursor.getInt(cursor.getColumnIndex("GoodsIssue")));
                    locationModel.setGoodsReturn(cursor.getInt(cursor.getColumnIndex("GoodsReturn")));
                    locationModel.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    locationModel.setFreeze(cursor.getInt(cursor.getColumnIndex("Freeze")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);

        }
        return locationModel;
    }
    /**
     * Builds the location query for a payment type, compared without regard to case. "Sale" and
     * "Layby" both filter on the Sales flag, "Refund" on Refund and "FulFillment" on Fulfilment.
     * The consignment form reads InvLocation alone, and the other form joins stock from
     * InvInventoryLocation and expects two bound arguments.
     */
    private String getLocationQuery(String paymentType, boolean isConsignment) {
        String query;
        if (isConsignment) {
            query = "SELECT * FROM InvLocation WHERE IsActive = 1 AND ";
            if (paymentType.equalsIgnoreCase("Sale") || paymentType.equalsIgnoreCase("Layby")) {
                query += " Sales=1 ";
            } else if (paymentType.equalsIgnoreCase("Refund")) {
                query += " Refund =1 ";
            } else if (paymentType.equalsIgnoreCase("FulFillment")) {
                query += " Fulfilment =1 ";
            }
        } else {
            // Because the product and warehouse filters on B sit in the WHERE clause, only
            // locations that have an InvInventoryLocation row for that product and warehouse are
            // returned.
            query = "SELECT A.*,B.AvailableQuantity FROM InvLocation AS A LEFT OUTER JOIN InvInventoryLocation AS B On " +
                    "A.LocationKey = B.LocationKey " + " WHERE A.IsActive = 1 AND ";
            if (paymentType.equalsIgnoreCase("Sale") || paymentType.equalsIgnoreCase("Layby")) {
                query += " A.Sales=1 ";
            } else if (paymentType.equalsIgnoreCase("Refund")) {
                query += " A.Refund =1 ";
            } else if (paymentType.equalsIgnoreCase("FulFillment")) {
                query += " A.Fulfilment =1 ";
            }
            // Each flag fragment above ends with a space so this AND joins cleanly. The
            // placeholder order here, product first and then warehouse, is the order
            // getInvLocationByType binds its arguments.
            query += "AND B.ProductKey = ? AND B.WarehouseKey = ?";
        }
        return query;
    }

    public String getERPSystemTypeFromEnterprise( ) {
        String ERPSystemType = null;
        Cursor cursor = null;
        try {
            String query = "SELECT ERPSystemType FROM CfgEnterprise";
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // ERPSystemType is stored as an ordinal and mapped through
                // IvendEnums.ERPSystemType.byOrdinal. The string returned is that enum value's
                // toString().
                ERPSystemType = IvendEnums.ERPSystemType.byOrdinal(cursor.getInt(cursor.getColumnIndex("ERPSystemType"))).toString();
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);
        }
        return ERPSystemType;
    }
    /**
     * Collects pricing keys for the current customer, taken from the app singleton, plus the
     * store's customer price group. The store value goes under "RtlStoreCustomerPriceGroupKey" so
     * it cannot overwrite the customer's own "CustomerPriceGroupKey". The map holds only the keys
     * whose query found a row.
     */
    private HashMap<String, String> getCustomerDetailForNavision() {
        HashMap<String, String> customerMap = new HashMap<>();
        String customerKey = IvendPOSApp.getSingletonObject().getCustomerKey() != null ? IvendPOSApp.getSingletonObject().getCustomerKey() : null;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT CustomerDiscountGroupKey,CustomerPriceGroupKey,CustomerKey  FROM CusCustomer where CustomerKey=?", new String[]{customerKey});

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String CustomerDiscountGroupKey = cursor.getString(cursor.getColumnIndex("CustomerDiscountGroupKey"));
                String CustomerPriceGroupKey = cursor.getString(cursor.getColumnIndex("CustomerPriceGroupKey"));
                String CustomerKey = cursor.getString(cursor.getColumnIndex("CustomerKey"));
                customerMap.put("CustomerDiscountGroupKey", CustomerDiscountGroupKey);
                customerMap.put("CustomerPriceGroupKey", CustomerPriceGroupKey);
                customerMap.put("CustomerKey", CustomerKey);
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);
        }

        // The same cursor variable is reused for a second query after the first one was closed in
        // the finally above.
        try {
            cursor = db.rawQuery("SELECT CustomerPriceGroupKey FROM RtlStore", null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                customerMap.put("RtlStoreCustomerPriceGroupKey", cursor.getString(cursor.getColumnIndex("CustomerPriceGroupKey")));
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        }finally {
            this.close(cursor);
        }
        return customerMap;

    }
    /**
     * Despite the name, this overload returns the ProductDiscountGroupKey of the product, or null
     * when the product has no row.
     */
    private String getERPSystemTypeFromEnterprise(String productKey) {

        Mylog.e("ItemEditDBHelper", "productId=" + productKey);
        String priceGroupKey = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT ProductDiscountGroupKey  FROM InvProduct where ProductKey=?", new String[]{productKey});

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                priceGroupKey = cursor.getString(cursor.getColumnIndex("ProductDiscountGroupKey"));
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            this.close(cursor);

        }
        return priceGroupKey;
    }

}
