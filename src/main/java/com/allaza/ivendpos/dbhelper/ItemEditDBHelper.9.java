package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lookup helper for item editing: NAV prices and discounts, fulfillment plans and single column
 * values. Every query here swallows exceptions, logs them and returns a default instead of
 * throwing.
 */
public class ItemEditDBHelper implements IDBQuery {
    private SQLiteDatabase db;
    /**
     * Names the same table that getFulPlanArray writes out literally, so the two must be changed
     * together.
     */
    private String FULFILMENT_PLAN_TABLE = "FulFulfillmentPlan";

    /**
     * Returns the lowest matching NAV sales price for the product, quantity and unit of measure.
     * It falls back to InvProduct.BasePrice when no NAV price applies.
     */
    private double getItemPriceForNavisionERP(InvUOM invUOM, String productKey, double quantity) {
        double price = 0;
        String UOMKey = "";

        int rowCount = 0;
        Cursor cursor = null;
        if (invUOM != null) {
            // UOMKey stays "" for the base unit, so base-unit lookups match price rows whose
            // UOMKey is empty. It is never null, so the IFNULL(?, 0) default in the query never
            // applies.
            if (!invUOM.getAlternateUOMKey().equalsIgnoreCase(invUOM.getBaseUOMKey())) {
                UOMKey = invUOM.getAlternateUOMKey();
            }
        }

        // Get Customer Details for price logic
        HashMap<String, String> customerHashmap = getCustomerDetailForNavision();
        String CustomerKey, CustomerPriceGroupKey, RtlStoreCustomerPriceGroupKey;
        CustomerKey = customerHashmap.get("CustomerKey");
        CustomerPriceGroupKey = customerHashmap.get("CustomerPriceGroupKey");
        RtlStoreCustomerPriceGroupKey = customerHashmap.get("RtlStoreCustomerPriceGroupKey");
        // A customer's own price group takes precedence over the store's group. The store group is
        // used only when the customer group is null or empty.
        if (CustomerPriceGroupKey != null && !CustomerPriceGroupKey.equals("")) {
            RtlStoreCustomerPriceGroupKey = CustomerPriceGroupKey;
        }
        // Each branch yields one MIN row, which may be NULL, and the outer MIN picks the lowest of
        // the all-customers, customer and price-group prices. Start and end dates that are NULL
        // count as open, and they are compared with the store BusinessDate rather than the device
        // date.
        String getFilterPriceCriteria = "SELECT MIN (Price) AS Price FROM "
                + "( "
                + "SELECT MIN (Price) AS Price FROM PrcSalesPrice WHERE SalesType = '"
                + IvendEnums.SalesType.AllCustomers.getValue()
                + "' AND SalesTypeSourceKey = '' "
                + "AND ProductKey = ? "
                + "AND MinimumQuantity <= ? "
                + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                + "AND UOMKey  = IFNULL(?, 0) "
                + "AND PrcSalesPrice.IsDeleted = 0 "
                + "UNION SELECT MIN (Price) FROM PrcSalesPrice WHERE SalesType = '"
                + IvendEnums.SalesType.Customer.getValue()
                + "' AND "
                + "SalesTypeSourceKey = ? AND ProductKey = ? "
                + "AND MinimumQuantity <= ? "
                + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                + "AND UOMKey  = IFNULL(?, 0) "
                + "AND PrcSalesPrice.IsDeleted = 0 "
                + "UNION SELECT MIN (Price)Price FROM PrcSalesPrice WHERE SalesType = '"
                + IvendEnums.SalesType.CustomerPriceGroup.getValue() + "' AND "
                + "SalesTypeSourceKey = ? AND ProductKey = ? AND MinimumQuantity <= ? "
                + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                + "AND UOMKey  = IFNULL(?, 0) "
                + "AND PrcSalesPrice.IsDeleted = 0 " + ")";
        String quantityArg = String.valueOf(quantity);
        // The order must match the eleven placeholders, three or four per branch. String.valueOf
        // turns a null key into the text "null", which only matches a row keyed "null".
        String[] priceArgs = new String[]{
                String.valueOf(productKey), quantityArg, UOMKey,
                String.valueOf(CustomerKey), String.valueOf(productKey), quantityArg, UOMKey,
                String.valueOf(RtlStoreCustomerPriceGroupKey), String.valueOf(productKey), quantityArg, UOMKey};

        Mylog.e("PRICE_QUERY", "priceLogicQuery: " + getFilterPriceCriteria);
        try {

            cursor = db.rawQuery(getFilterPriceCriteria, priceArgs);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0 && cursor.moveToFirst()) {

                    // Check whether the NAV price is null
                    if (!cursor.isNull(cursor.getColumnIndex("Price"))) {
                        price = cursor.getDouble(cursor.getColumnIndex("Price"));
                        rowCount = count;
                        Mylog.e("ItemEditDBelper", "NAVPrice: " + price);
                    } else {
                        Mylog.e("ItemEditDBelper", "isNAVPriceNull: " + cursor.isNull(cursor.getColumnIndex("Price")));
                        price = -1;
                        rowCount = count;
                    }
                } else {
                    rowCount = count;
                    price = 0;
                }
            } else {
                price = 0;
            }

        } catch (Exception e) {
            price = 0;
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        // No NAV price found, so fall back to BasePrice from InvProduct
        if (rowCount <= 0 || price == -1) {
            try {
                cursor = db.rawQuery("SELECT BasePrice FROM InvProduct WHERE ProductKey =?", new String[]{productKey});
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        // If more than one row came back, the last row's price is the one kept.
                        price = cursor.getDouble(cursor.getColumnIndex("BasePrice"));
                        Mylog.e("ItemEditDBelper", "SAPPrice: " + price);
                        if (invUOM != null) {
                            if (invUOM.getAlternateUOMKey().equalsIgnoreCase(invUOM.getBaseUOMKey())) {
                                Mylog.e("BASEPRICEIF", "price: " + price);
                            } else {
                                // BasePrice is per base unit, so it is scaled for an alternate
                                // unit, e.g. 2.50 with base quantity 12 gives 30.00. NAV prices
                                // are not scaled because they are already filtered by UOMKey.
                                price = price * invUOM.getBaseQuantity();
                                Mylog.e("BASEPRICEELSE", "price: " + price + "BaseQ" + invUOM.getBaseQuantity() + "AltQ" + invUOM.getAlternateQuantity());
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
            } finally {
                close(cursor);
            }
        }
        return price;
    }

    /**
     * Returns the highest applicable LineDiscountPercent, a percentage rather than an amount. It
     * is 0 when the ERP is not NAV, nothing matches or the query fails.
     */
    public double getItemDiscountForNavisionERP(InvUOM invUOM, String productKey, double quantity) {
        double discountAmount;
        String UOMKey = "";
        if (invUOM != null) {
            if (!invUOM.getAlternateUOMKey().equalsIgnoreCase(invUOM.getBaseUOMKey())) {
                UOMKey = invUOM.getAlternateUOMKey();

            }
        }
        String erpSystem = getERPSystemTypeFromEnterprise();
        // The ERP name comparison ignores case. A null result skips the lookup.
        if (erpSystem != null
                && erpSystem.equalsIgnoreCase("NAV")) {

            // Get Customer details
            HashMap<String, String> customerHashmap = getCustomerDetailForNavision();
            String CustomerKey, CustomerDiscountGroupKey;
            CustomerKey = customerHashmap
                    .get("CustomerKey");
            CustomerDiscountGroupKey = customerHashmap
                    .get("CustomerDiscountGroupKey");

            String erpSystemType = getERPSystemTypeFromEnterprise(productKey);

            // Branches one to three apply to the product itself and are filtered by unit of
            // measure. Branches four to six apply to a product discount group keyed by
            // erpSystemType and ignore the unit. The outer MAX keeps the largest percent of all
            // six.
            String getFilterDiscountCriteria = " "
                    + "SELECT MAX(LineDiscountPercent) AS LineDiscountPercent , SalesType as SouceType ,DiscountGroupType FROM "
                    + "( "
                    + "SELECT MAX(LineDiscountPercent) AS LineDiscountPercent , SalesType ,DiscountGroupType FROM PrcDiscountGroup WHERE SalesType = '"
                    + IvendEnums.DiscountSalesType.AllCustomers.getValue()
                    + "' AND SalesTypeSourceKey ='' "
                    + "AND DiscountGroupTypeSourceKey = ? "
                    + "AND DiscountGroupType = '"
                    + IvendEnums.DiscountGroupType.Product
                    .getValue()
                    + "' "
                    + "AND MinimumQuantity <= ? "
                    + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND UOMKey  = IFNULL(?, 0) "
                    + "AND PrcDiscountGroup .IsDeleted = 0 UNION "
                    + "SELECT MAX(LineDiscountPercent) AS LineDiscountPercent , SalesType ,DiscountGroupType FROM PrcDiscountGroup WHERE SalesType = '"
                    + IvendEnums.DiscountSalesType.Customer
                    .getValue()
                    + "' AND SalesTypeSourceKey = ? "
                    + "AND DiscountGroupTypeSourceKey = ? "
                    + "AND DiscountGroupType = '"
                    + IvendEnums.DiscountGroupType.Product
                    .getValue()
                    + "' AND MinimumQuantity <= ? "
                    + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND UOMKey  = IFNULL(?, 0) "
                    + "AND PrcDiscountGroup .IsDeleted = 0 "
                    + "UNION "
                    + "SELECT MAX(LineDiscountPercent) AS LineDiscountPercent  , SalesType ,DiscountGroupType FROM PrcDiscountGroup WHERE SalesType = '"
                    + IvendEnums.DiscountSalesType.CustomerDiscountGroup
                    .getValue()
                    + "' AND SalesTypeSourceKey = ? "
                    + "AND DiscountGroupTypeSourceKey = ? "
                    + "AND DiscountGroupType = '"
                    + IvendEnums.DiscountGroupType.Product
                    .getValue()
                    + "' AND MinimumQuantity <= ? "
                    + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND UOMKey  = IFNULL(?, 0) "
                    + "AND PrcDiscountGroup .IsDeleted = 0 "
                    + "UNION "
                    + "SELECT MAX(LineDiscountPercent) AS LineDiscountPercent  , SalesType ,DiscountGroupType FROM PrcDiscountGroup WHERE SalesType = '"
                    + IvendEnums.DiscountSalesType.AllCustomers
                    .getValue()
                    + "' AND SalesTypeSourceKey = '' AND DiscountGroupTypeSourceKey = ? "
                    + "AND DiscountGroupType = '"
                    + IvendEnums.DiscountGroupType.ProductDiscountGroup
                    .getValue()
                    + "' AND MinimumQuantity <= ? "
                    + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND PrcDiscountGroup .IsDeleted = 0 "
                    + "UNION "
                    + "SELECT MAX(LineDiscountPercent) AS LineDiscountPercent  , SalesType ,DiscountGroupType FROM PrcDiscountGroup WHERE SalesType = '"
                    + IvendEnums.DiscountSalesType.Customer
                    .getValue()
                    + "' AND SalesTypeSourceKey = ? "
                    + "AND DiscountGroupTypeSourceKey = ? "
                    + "AND DiscountGroupType = '"
                    + IvendEnums.DiscountGroupType.ProductDiscountGroup
                    .getValue()
                    + "' AND MinimumQuantity <= ? "
                    + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND PrcDiscountGroup .IsDeleted = 0 "
                    + "UNION "
                    + "SELECT MAX(LineDiscountPercent) AS LineDiscountPercent  , SalesType ,DiscountGroupType FROM PrcDiscountGroup WHERE SalesType = '"
                    + IvendEnums.DiscountSalesType.CustomerDiscountGroup
                    .getValue()
                    + "' AND SalesTypeSourceKey = ? "
                    + "AND DiscountGroupTypeSourceKey = ? "
                    + "AND DiscountGroupType = '"
                    + IvendEnums.DiscountGroupType.ProductDiscountGroup
                    .getValue()
                    + "' AND MinimumQuantity <= ? "
                    + "AND  IFNULL(date(StartDate),(SELECT date(BusinessDate) FROM RtlStore)) <= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND  IFNULL(date(EndDate),(SELECT date(BusinessDate) FROM RtlStore)) >= (SELECT date(BusinessDate) FROM RtlStore) "
                    + "AND PrcDiscountGroup .IsDeleted = 0 " + ")";
            String quantityArg = String.valueOf(quantity);
            // There are nineteen values in placeholder order: 3, 4 and 4 for the product branches,
            // then 2, 3 and 3 for the discount-group branches.
            String[] discountArgs = new String[]{
                    String.valueOf(productKey), quantityArg, UOMKey,
                    String.valueOf(CustomerKey), String.valueOf(productKey), quantityArg, UOMKey,
                    String.valueOf(CustomerDiscountGroupKey), String.valueOf(productKey), quantityArg, UOMKey,
                    String.valueOf(erpSystemType), quantityArg,
                    String.valueOf(CustomerKey), String.valueOf(erpSystemType), quantityArg,
                    String.valueOf(CustomerDiscountGroupKey), String.valueOf(erpSystemType), quantityArg};

            Mylog.e("DISCOUNT_QUERY", "discountLogicQuery: " + getFilterDiscountCriteria);
            Cursor cursor = null;
            // This is set before the try so that an exception still returns 0.
            discountAmount = 0;
            try {
                cursor = db.rawQuery(getFilterDiscountCriteria, discountArgs);
                if (cursor != null && cursor.getCount() > 0
                        && cursor.moveToFirst()) {

                    discountAmount = cursor.getDouble(cursor.getColumnIndex("LineDiscountPercent"));
                    Mylog.e("ItemEditDBelper", "NAVDiscount: " + discountAmount);
                } else {
                    discountAmount = 0;
                }
            } catch (Exception e) {
                Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
            } finally {
                close(cursor);
            }
        } else {
            discountAmount = 0;
        }
        return discountAmount;
    }

    /**
     * The column, table and key names are concatenated into the SQL, and only matchValue is bound.
     * The column name must be a bare column so getColumnIndex can find it in the result.
     */
    @Override
    public String getValueByColumnName(String matchValue, String tableName,
                                       String coumnName, String KeyName) {
        String value = null;
        Cursor cursor = null;
        try {
            // A null matchValue drops the WHERE clause and reads the first row of the whole table.
            if (matchValue != null) {
                cursor = db.rawQuery("SELECT " + coumnName + " FROM "
                        + tableName + " WHERE " + KeyName + "=?",
                        new String[]{matchValue});
            } else {

                cursor = db.rawQuery("SELECT " + coumnName + " FROM "
                        + tableName, null);
            }
            if (cursor != null && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(coumnName));
            }

        } catch (Exception exception) {
            Mylog.e("ItemEditDBHelper", "Exception " + exception.getMessage());
        } finally {
            close(cursor);
        }

        // Null when no row was found or the query failed.
        return value;
    }

    /**
     * Lists undeleted fulfillment plans for the sale type. The result is never null; it is empty
     * on no rows or on error, including a null layby.
     */
    public ArrayList<FulfillmentPlan> getFulPlanArray(String layby) {
        ArrayList<FulfillmentPlan> fulfillmentPlanList = new ArrayList<FulfillmentPlan>();
        Cursor cursor = null;

        String query = "SELECT * FROM FulFulfillmentPlan WHERE ";

        try {

            // For layby, the plan follows the current layby's own allocation method: Delivery
            // stays Delivery and anything else maps to Sale.
            if (layby.equalsIgnoreCase("Layby")) {

                TrxTransaction trxTransaction = IvendPOSApp
                        .getSingletonObject().getTrxTransaction();

                if (trxTransaction != null
                        && trxTransaction.getLaybyPlan() != null) {
                    if (trxTransaction.getLaybyPlan()
                            .getInventoryAllocationMethod() == IvendEnums.InventoryAllocationMethod.Delivery
                            .getValue()) {
                        // The trailing " AND " is required because the subsidiary clause appended
                        // below follows it.
                        query = "SELECT * FROM FulFulfillmentPlan WHERE InventoryAllocationMethod = "
                                + IvendEnums.InventoryAllocationMethod.Delivery
                                .getValue() + " AND ";
                    } else {
                        query = "SELECT * FROM FulFulfillmentPlan WHERE InventoryAllocationMethod = "
                                + IvendEnums.InventoryAllocationMethod.Sale
                                .getValue() + " AND ";
                    }
                }
            } else {
                // Non-layby sales only offer delivery plans.
                query = "SELECT * FROM FulFulfillmentPlan WHERE InventoryAllocationMethod = "
                        + IvendEnums.InventoryAllocationMethod.Delivery
                        .getValue() + " AND ";
            }

            // With multiple subsidiaries enabled, only plans of the store's subsidiary are listed.
            // If a layby has no transaction or plan, the query is still "WHERE " followed by this
            // clause, so every allocation method is returned.
            query += " (CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)";

            cursor = db.rawQuery(query, null);
            if (DBUtil.isCursorHaveValidData(cursor)) {
                do {
                    FulfillmentPlan fulFPlan = getFulfillmentPlan(cursor);
                    fulfillmentPlanList.add(fulFPlan);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return fulfillmentPlanList;
    }

    /**
     * Maps the cursor's current row without moving it. The cursor must contain every column read
     * here, which SELECT * provides.
     */
    private FulfillmentPlan getFulfillmentPlan(Cursor cursor) {
        FulfillmentPlan fulFPlan = new FulfillmentPlan();
        fulFPlan.setFulfillmentPlanKey(cursor.getString(cursor
                .getColumnIndex("FulfillmentPlanKey")));
        fulFPlan.setId(cursor.getString(cursor.getColumnIndex("Id")));
        fulFPlan.setDescription(cursor.getString(cursor
                .getColumnIndex("Description")));
        fulFPlan.setRequireAddress(cursor.getString(cursor
                .getColumnIndex("RequireAddress")));
        fulFPlan.setInventoryAllocationMethod(cursor.getInt(cursor
                .getColumnIndex("InventoryAllocationMethod")));
        fulFPlan.setMinLeadTime(cursor.getString(cursor
                .getColumnIndex("MinLeadTime")));
        return fulFPlan;
    }

    /**
     * Returns -1 when the plan key is not found or the query fails. Only the first matching row is
     * read.
     */
    public int getInventoryAllocationMethod(String fulFillmentPlanKey) {
        Cursor cursor = null;
        int value = -1;
        try {
            cursor = db.rawQuery("SELECT InventoryAllocationMethod FROM "
                    + FULFILMENT_PLAN_TABLE
                    + " WHERE FulfillmentPlanKey=?", new String[]{fulFillmentPlanKey});

            if (DBUtil.isCursorHaveValidData(cursor)) {
                value = cursor.getInt(cursor
                        .getColumnIndex("InventoryAllocationMethod"));
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return value;
    }

    /**
     * True only when the first CfgEnterprise row holds exactly 1. It is false when there is no row
     * or on error. This is the same flag tested in getFulPlanArray's subsidiary clause.
     */
    public boolean isSubsidiaryEnable() {
        Cursor cursor = null;
        boolean value = false;
        try {
            cursor = db.rawQuery("SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise", null);

            if (cursor != null
                    && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                int result = cursor.getInt(cursor.getColumnIndex("IsMultipleSubsidiaryEnabled"));
                if (result == 1) {
                    value = true;
                }

            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return value;
    }
}
