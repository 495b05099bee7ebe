/*
 * Picks the sales tax code for a product sold to a customer by walking a fixed chain of levels in
 * the local SQLite database: the customer (or the customer's receivable per subsidiary), the
 * inventory item, the product, the warehouse, the store and the enterprise.
 * switchDefaultTaxCalculation runs that chain as a fall-through switch. At each level it calls
 * helpers that read one column from one table, and lookups that load a TaxCode row together with
 * its dated period rate. Every helper uses the db handle set by open(), so open() must run before
 * any lookup and close() after. When no level yields a code, a code read with the exempt flag set
 * is used as the last resort.
 */
package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

public class TaxCodeCalLogicDBHelper {
    private static final String TAG = "TaxCodeCalLogicDBHelper";
    /**
     * Created along with the helper; open() takes the database handle from it and close() closes
     * it.
     */
    private DBAdapter mDBConnection = DBUtils.createDB();
    /**
     * Null until open() runs, and every query method below uses it without a check.
     */
    private SQLiteDatabase db;

    // TABLES
    private String ENTERPRISE_TABLE = "CfgEnterprise";
    private String WAREHOUSE_TABLE = "InvWarehouse";
    private String STORE_TABLE = "RtlStore";
    private String PRODUCT_TABLE = "InvProduct";
    private String INV_ITEM_TABLE = "InvInventoryItem";
    private String CUSTOMER_TABLE = "CusCustomer";
    private String ACCOUNT_RECEIVABLE_TABLE = "ArrAccountsReceivable";
    private String TAX_CODE_TABLE = "TaxTaxCode";

    // CONSTANTS
    private static final int CUSTOMER_TABLE_CONSTANT = 1;
    private static final int CUSTOMER_ACCOUNT_RECEIVABLE_TABLE_CONSTANT = 2;
    private static final int INV_ITEM_TABLE_CONSTANT = 3;
    private static final int PRODUCT_TABLE_CONSTANT = 4;
    private static final int WAREHOUSE_TABLE_CONSTANT = 5;
    private static final int STORE_TABLE_CONSTANT = 6;
    private static final int ENTERPRISE_TABLE_CONSTANT = 7;


    /**
     * Returns this so that a caller can chain open() with a lookup on the same instance.
     */
    public TaxCodeCalLogicDBHelper open() throws SQLException {
        db = mDBConnection.getWritableDatabase();
        return this;
    }

    /**
     * Closes the adapter that owns the database; each cursor is closed on its own by the query
     * helpers.
     */
    public synchronized void close() {
        mDBConnection.close();
    }

    /**
     * Keeps the first exempt code met along the chain and stops there; otherwise it keeps the
     * first non-exempt code and goes on to lower levels. Example: the customer has IsTaxExempt 0
     * and a key whose code is not exempt, and the inventory item's key resolves to an exempt code.
     * taxCode is first set to the customer's code, is then replaced by the item's exempt code, and
     * the switch ends.
     */
    public TaxCode switchDefaultTaxCalculation(String productKey, String customerKey) {
        TaxCode taxCode = null;
        // Read once. It chooses the entry level and whether the inventory item and product levels
        // read their own exempt flags.
        boolean isMultipleSubsidiyaryEnabled = isSubsidiaryEnable();
        String subsidiaryKey = "";

        // Stays "" when subsidiaries are off; the receivable level still binds this value if it is
        // reached by falling through from the customer level.
        if (isMultipleSubsidiyaryEnabled)
            subsidiaryKey = getSubsidiaryKey();

        // The store row's warehouse, bound only by the inventory item level.
        String warehouseKey = getWarehouseKey();

        // Each level falls through to the next one until an exempt tax code is found;
        // otherwise the first non-exempt tax code found is kept.
        switch (isMultipleSubsidiyaryEnabled ? CUSTOMER_ACCOUNT_RECEIVABLE_TABLE_CONSTANT : CUSTOMER_TABLE_CONSTANT) {
            // The customer level is entered only when multiple subsidiaries are off.
            case CUSTOMER_TABLE_CONSTANT:
                Mylog.e("TaxCodeLogic", "CUSTOMER_TABLE_CONSTANT");
                String taxCodeKey = getSalesTaxCodeKey("SalesTaxCodeKey", CUSTOMER_TABLE, " WHERE CustomerKey = ?",
                        new String[]{customerKey});
                int isExempt = getIsTaxExempt("IsTaxExempt", CUSTOMER_TABLE, " WHERE CustomerKey = ?",
                        new String[]{customerKey});
                // A blank key with exempt 0, or any exempt value other than 0 or 1, leaves taxCode
                // unchanged and falls through to the next level.
                if (isExempt == 0 && !getNullOrBlank(taxCodeKey)) {
                    // Assigned directly, so a non-exempt customer code becomes the kept result
                    // before control falls through.
                    taxCode = getTaxCodeDetails(taxCodeKey);
                    if (taxCode != null) {
                        if (taxCode.getIsExempt() == 1) {
                            break;
                        }
                    }
                } else if (isExempt == 1) {
                    // getTaxCodeDetailsExempt(1) picks a code flagged exempt within the store's
                    // scope, not a code linked to this customer.
                    taxCode = getTaxCodeDetailsExempt(isExempt);
                    if (taxCode != null) {
                        Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code not null");
                        if (taxCode.getIsExempt() == 1) {
                            Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code isExempt" + taxCode.getDescription());
                            break;
                        } else
                            Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code null" + taxCode.getDescription());
                    }
                    // Ends the chain whatever the lookup returned, so an exempt customer never
                    // reaches the lower levels; if taxCode is still null, the fallback after the
                    // switch fills it.
                    break;
                }
            // The entry point when subsidiaries are on. It is also reached from the customer
            // level, and then subsidiaryKey is "".
            case CUSTOMER_ACCOUNT_RECEIVABLE_TABLE_CONSTANT:
                Mylog.e("TaxCodeLogic", "CUSTOMER_ACCOUNT_RECEIVABLE_TABLE_CONSTANT");
                taxCodeKey = getSalesTaxCodeKey("SalesTaxCodeKey", ACCOUNT_RECEIVABLE_TABLE, " WHERE CustomerKey=? AND SubsidiaryKey = ?",
                        new String[]{customerKey, subsidiaryKey});
                isExempt = getIsTaxExempt("IsTaxExempt", ACCOUNT_RECEIVABLE_TABLE, " WHERE CustomerKey=? AND SubsidiaryKey = ?",
                        new String[]{customerKey, subsidiaryKey});
                if (isExempt == 0 && !getNullOrBlank(taxCodeKey)) {
                    TaxCode taxCodeObj = getTaxCodeDetails(taxCodeKey);
                    if (taxCodeObj != null) {
                        if (taxCodeObj.getIsExempt() == 1) {
                            taxCode = taxCodeObj;
                            break;
                        } else {
                            // An earlier non-exempt code is kept, so among non-exempt codes the
                            // first one found wins.
                            if (taxCode == null)
                                taxCode = taxCodeObj;
                        }
                    }
                } else if (isExempt == 1) {
                    TaxCode taxCodeObj = getTaxCodeDetailsExempt(isExempt);
                    if (taxCodeObj != null) {
                        Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code not null");
                        if (taxCodeObj.getIsExempt() == 1) {
                            Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code isExempt" + taxCodeObj.getDescription());
                            taxCode = taxCodeObj;
                            break;
                        } else {
                            if (taxCode == null) {
                                Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code null" + taxCodeObj.getDescription());
                                taxCode = taxCodeObj;
                            }
                            break;
                        }
                    }
                    // Every path with isExempt 1 leaves the switch, so an exempt receivable ends
                    // the chain, just as at the customer level.
                    break;
                }
            case INV_ITEM_TABLE_CONSTANT:
                Mylog.e("TaxCodeLogic", "INV_ITEM_TABLE_CONSTANT");
                // With subsidiaries on, the item's own IsTaxExempt flag is read as well as its
                // key.
                if (isMultipleSubsidiyaryEnabled) {
                    taxCodeKey = getSalesTaxCodeKey("SalesTaxKey", INV_ITEM_TABLE,
                            " WHERE ProductKey=? AND WarehouseKey=?", new String[]{productKey, warehouseKey});
                    isExempt = getIsTaxExempt("IsTaxExempt", INV_ITEM_TABLE,
                            " WHERE ProductKey=? AND WarehouseKey=?", new String[]{productKey, warehouseKey});
                    if (isExempt == 0 && !getNullOrBlank(taxCodeKey)) {
                        TaxCode taxCodeObj = getTaxCodeDetails(taxCodeKey);
                        if (taxCodeObj != null) {
                            if (taxCodeObj.getIsExempt() == 1) {
                                taxCode = taxCodeObj;
                                break;
                            } else {
                                if (taxCode == null)
                                    taxCode = taxCodeObj;
                            }
                        }
                    } else if (isExempt == 1) {
                        TaxCode taxCodeObj = getTaxCodeDetailsExempt(isExempt);
                        if (taxCodeObj != null) {
                            Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code not null");
                            if (taxCodeObj.getIsExempt() == 1) {
                                Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code isExempt" + taxCodeObj.getDescription());
                                taxCode = taxCodeObj;
                                break;
                            } else {
                                if (taxCode == null) {
                                    Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code null" + taxCodeObj.getDescription());
                                    taxCode = taxCodeObj;
                                }
                                break;
                            }
                        }
                        break;
                    }
                } else {
                    // Without subsidiaries the item's IsTaxExempt column is not read; the item
                    // counts only through its key and the exempt flag of that code.
                    taxCodeKey = getSalesTaxCodeKey("SalesTaxKey", INV_ITEM_TABLE,
                            " WHERE ProductKey=? AND WarehouseKey=?", new String[]{productKey, warehouseKey});
                    if (!getNullOrBlank(taxCodeKey)) {
                        TaxCode taxCodeObj = getTaxCodeDetails(taxCodeKey);
                        if (taxCodeObj != null) {
                            if (taxCodeObj.getIsExempt() == 1) {
                                taxCode = taxCodeObj;
                                break;
                            } else {
                                if (taxCode == null)
                                    taxCode = taxCodeObj;
                            }
                        }
                    }
                }

            // The product level runs only without subsidiaries; with them on, control passes
            // straight to the warehouse level.
            case PRODUCT_TABLE_CONSTANT:
                if (!isMultipleSubsidiyaryEnabled) {
                    Mylog.e("TaxCodeLogic", "PRODUCT_TABLE_CONSTANT");
                    isExempt = getIsTaxExempt("IsTaxExempt", PRODUCT_TABLE,
                            " WHERE ProductKey=?", new String[]{productKey});

                    taxCodeKey = getSalesTaxCodeKey("SalesTaxCodeKey", PRODUCT_TABLE,
                            " WHERE ProductKey=?", new String[]{productKey});
                    if (isExempt == 0 && !getNullOrBlank(taxCodeKey)) {
                        TaxCode taxCodeObj = getTaxCodeDetails(taxCodeKey);
                        if (taxCodeObj != null) {
                            if (taxCodeObj.getIsExempt() == 1) {
                                taxCode = taxCodeObj;
                                break;
                            } else {
                                if (taxCode == null) {
                                    taxCode = taxCodeObj;
                                }
                            }
                        }
                    } else if (isExempt == 1) {
                        TaxCode taxCodeObj = getTaxCodeDetailsExempt(isExempt);
                        if (taxCodeObj != null) {
                            if (taxCodeObj.getIsExempt() == 1) {
                                taxCode = taxCodeObj;
                                break;
                            } else {
                                if (taxCode == null) {
                                    taxCode = taxCodeObj;
                                    break;
                                }
                            }
                        }
                        // As at the customer level, a product flagged exempt ends the chain
                        // whether or not a code was found.
                        break;
                    }
                }
            case WAREHOUSE_TABLE_CONSTANT:
                Mylog.e("TaxCodeLogic", "WAREHOUSE_TABLE_CONSTANT");
                // The warehouse is chosen by a subquery on RtlStore, so no arguments are bound
                // here.
                taxCodeKey = getSalesTaxCodeKey("SalesTaxCodeKey", WAREHOUSE_TABLE,
                        " WHERE WarehouseKey = (SELECT WarehouseKey FROM RtlStore)", null);
                if (!getNullOrBlank(taxCodeKey)) {
                    TaxCode taxCodeObj = getTaxCodeDetails(taxCodeKey);
                    if (taxCodeObj != null) {
                        if (taxCodeObj.getIsExempt() == 1) {
                            taxCode = taxCodeObj;
                            break;
                        } else {
                            if (taxCode == null) {
                                taxCode = taxCodeObj;
                            }
                        }
                    }
                }
            case STORE_TABLE_CONSTANT:
                Mylog.e("TaxCodeLogic", "STORE_TABLE_CONSTANT");
                // With no WHERE clause, the helper returns the value of the last RtlStore row it
                // reads.
                taxCodeKey = getSalesTaxCodeKey("SalesTaxCodeKey", STORE_TABLE, null, null);
                if (!getNullOrBlank(taxCodeKey)) {
                    TaxCode taxCodeObj = getTaxCodeDetails(taxCodeKey);
                    if (taxCodeObj != null) {
                        if (taxCodeObj.getIsExempt() == 1) {
                            taxCode = taxCodeObj;
                            break;
                        } else {
                            if (taxCode == null) {
                                taxCode = taxCodeObj;
                            }
                        }
                    }
                }
            case ENTERPRISE_TABLE_CONSTANT:
                Mylog.e("TaxCodeLogic", "ENTERPRISE_TABLE_CONSTANT");
                // The enterprise reads the SellTaxCodeKey column. Its exempt flag is not checked,
                // so this level only fills an empty result, and control then falls into default.
                taxCodeKey = getSalesTaxCodeKey("SellTaxCodeKey", ENTERPRISE_TABLE, null, null);

                if (!getNullOrBlank(taxCodeKey)) {
                    TaxCode taxCodeObj = getTaxCodeDetails(taxCodeKey);
                    if (taxCodeObj != null) {
                        if (taxCode == null)
                            taxCode = taxCodeObj;
                    }
                }
            // Reached only by falling through from the enterprise level; it just leaves the
            // switch.
            default:
                Mylog.e("default", "default");
                break;
        }

        Mylog.e("taxCodeObj", "taxCodeObj " + taxCode);
        // Last resort when no level produced a code.
        if (taxCode == null) {
            TaxCode taxCodeObj = getTaxCodeDetailsExempt(1);
            if (taxCodeObj != null) {
                Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code not null default");
                if (taxCodeObj.getIsExempt() == 1) {
                    Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code isExempt" + taxCodeObj.getDescription());
                    taxCode = taxCodeObj;
                } else {
                    // This if covers only the log, so the assignment below runs in both branches
                    // and any non-null fallback is returned.
                    if (taxCode == null)
                        Mylog.i("TaxCodeCalLogicDBHelper", "Inside tax code null" + taxCodeObj.getDescription());
                    taxCode = taxCodeObj;
                }
            }
        }

        // Can still be null when even the fallback query matches no row.
        return taxCode;
    }

    private boolean getNullOrBlank(String value) {
        return StringUtils.isNullOrEmpty(value);
    }

    /**
     * whereField must begin with a space because it is appended right after the table name, and
     * value must hold one entry per placeholder. Example: ("SalesTaxCodeKey", "CusCustomer", "
     * WHERE CustomerKey = ?", {key}) runs SELECT SalesTaxCodeKey FROM CusCustomer WHERE
     * CustomerKey = ?.
     */
    private String getSalesTaxCodeKey(String field, String table, String whereField, String[] value) {
        String taxCodeKey = null;
        Cursor cursor = null;
        try {
            if (whereField != null) {
                cursor = db.rawQuery("SELECT " + field + " FROM " + table + whereField, value);
            } else {
                cursor = db.rawQuery("SELECT " + field + " FROM " + table, value);
            }
            // The loop reads every row and keeps the last row's value; with no rows the result
            // stays null.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int columnNumber = cursor.getColumnIndex(field);
                        taxCodeKey = cursor.getString(columnNumber);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed, so the caller gets null and treats the level as
            // having no key.
            Mylog.e("TaxCodeCalLogicDBHelper", ex.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return taxCodeKey;
    }

    /**
     * Called from every finally block, including the case where rawQuery threw and the cursor is
     * still null.
     */
    private void close(Cursor cursor) {
        DBUtil.closeDBCursor(cursor);
    }

    /**
     * Reads only the first RtlStore row, unlike the column helpers, which keep the last row.
     */
    private String getWarehouseKey() {
        String warehouseKey = null;
        Cursor cursor = null;
        // This query runs before the try, so an exception from it is not caught here and
        // propagates out of switchDefaultTaxCalculation.
        cursor = db.rawQuery("SELECT WarehouseKey FROM " + STORE_TABLE, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int columnNumber = cursor.getColumnIndex("WarehouseKey");
                        warehouseKey = cursor.getString(columnNumber);
                    }
                }
            }
        } catch (Exception ex) {
            Mylog.e("TaxCodeCalLogicDBHelper", ex.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return warehouseKey;
    }

    /**
     * Defaults to 0, so a missing row or a failed query reads as not exempt. When several rows
     * match, the last one read decides.
     */
    private int getIsTaxExempt(String field, String table, String whereField, String[] value) {
        int isExempt = 0;
        Cursor cursor = null;
        try {
            if (whereField != null) {
                cursor = db.rawQuery("SELECT " + field + " FROM " + table + whereField, value);
            } else {
                cursor = db.rawQuery("SELECT " + field + " FROM " + table, value);
            }
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int columnNumber = cursor.getColumnIndex(field);
                        isExempt = cursor.getInt(columnNumber);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            Mylog.e("TaxCodeCalLogicDBHelper", ex.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return isExempt;
    }

    /**
     * Builds a TaxCode from TaxTaxCode. It keeps the last matching row and returns null when no
     * row matches or the query fails.
     */
    private TaxCode getTaxCodeDetails(String taxCodeKey) {
        TaxCode taxcode = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TAX_CODE_TABLE + " WHERE TaxCodeKey=?",
                    new String[]{taxCodeKey});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        taxcode = new TaxCode();

                        int columnName = cursor.getColumnIndex("TaxCodeKey");
                        taxcode.setTaxCodeKey(cursor.getString(columnName));

                        columnName = cursor.getColumnIndex("Id");
                        taxcode.setId(cursor.getString(columnName));

                        columnName = cursor.getColumnIndex("Description");
                        taxcode.setDescription(cursor.getString(columnName));

                        columnName = cursor.getColumnIndex("Rate");
                        taxcode.setRate(cursor.getDouble(columnName));

                        columnName = cursor.getColumnIndex("TaxCodeKey");
                        // TaxRate comes from the dated period table and is separate from the Rate
                        // column read just above.
                        taxcode.setTaxRate(getTaxCodeRatePeriod(cursor.getString(columnName)));

                        columnName = cursor.getColumnIndex("TaxType");
                        taxcode.setTaxType(cursor.getString(columnName));

                        columnName = cursor.getColumnIndex("IsDeleted");
                        taxcode.setIsDeleted(cursor.getInt(columnName));

                        columnName = cursor.getColumnIndex("IsExempt");
                        taxcode.setIsExempt(cursor.getInt(columnName));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            Mylog.e("TaxCodeCalLogicDBHelper", ex.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return taxcode;
    }

    /**
     * Chooses the period whose StartDate is the latest one on or before the store's business date.
     * Example: with periods starting on day 1 and day 10, a business date of day 5 gives the day-1
     * rate and day 12 gives the day-10 rate. It returns 0 when no period applies or the query
     * fails.
     */
    private Double getTaxCodeRatePeriod(String taxCodeKey) {
        double rate = 0;
        Cursor cursor = null;
        try {
            // The business date comes from RtlStore inside the query, so the result follows the
            // store's business date rather than the device clock.
            cursor = db.rawQuery("SELECT Rate FROM TaxTaxPeriodDefinition where TaxCodeKey = ?  and (select date(businessdate) from rtlstore) >= date(StartDate) order by  startdate desc limit 1", new String[]{taxCodeKey});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int columnNumber = cursor.getColumnIndex("Rate");
                        rate = cursor.getDouble(columnNumber);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            Mylog.e("TaxCodeCalLogicDBHelper", ex.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return rate;
    }

    /**
     * Matches rows whose TaxType is not Input and that are not deleted. When the enterprise has
     * multiple subsidiaries, rows must also belong to the store's SubsidiaryKey. The given flag is
     * compared as quoted text, and the last matching row read is returned, or null when none
     * match.
     */
    private TaxCode getTaxCodeDetailsExempt(int isExempt) {
        TaxCode taxcode = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TAX_CODE_TABLE + " WHERE TaxType != " + IvendEnums.TaxType.Input.getValue() + " " +
                    "AND (CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 THEN " +
                    "(SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END) AND isExempt='" + isExempt + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        taxcode = new TaxCode();

                        int columnName = cursor.getColumnIndex("TaxCodeKey");
                        taxcode.setTaxCodeKey(cursor.getString(columnName));

                        columnName = cursor.getColumnIndex("Id");
                        taxcode.setId(cursor.getString(columnName));

                        columnName = cursor.getColumnIndex("Description");
                        taxcode.setDescription(cursor.getString(columnName));

                        columnName = cursor.getColumnIndex("Rate");
                        taxcode.setRate(cursor.getDouble(columnName));

                        columnName = cursor.getColumnIndex("Id");
                        taxcode.setTaxRate(getTaxCodeRatePeriod(cursor.getString(columnName)));

                        columnName = cursor.getColumnIndex("TaxType");
                        taxcode.setTaxType(cursor.getString(columnName));

                        columnName = cursor.getColumnIndex("IsDeleted");
                        taxcode.setIsDeleted(cursor.getInt(columnName));

                        columnName = cursor.getColumnIndex("IsExempt");
                        taxcode.setIsExempt(cursor.getInt(columnName));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            Mylog.e("TaxCodeCalLogicDBHelper", ex.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return taxcode;
    }

    /**
     * Reads the first CfgEnterprise row; any value other than 1, a missing row or a query error
     * gives false.
     */
    private boolean isSubsidiaryEnable() {
        boolean isMultipleSubsidiyaryEnabled = false;
        Cursor subsidiary = null;
        try {
            subsidiary = db.rawQuery("SELECT IsMultipleSubsidiaryEnabled FROM " + ENTERPRISE_TABLE, null);
            if (subsidiary != null) {
                if (subsidiary.getCount() > 0) {
                    if (subsidiary.moveToFirst()) {
                        int columnName = subsidiary.getColumnIndex("IsMultipleSubsidiaryEnabled");

                        isMultipleSubsidiyaryEnabled = subsidiary.getInt(columnName) == 1 ? true : false;

                    }
                }
            }
        } catch (Exception ex) {
            Mylog.e("TaxCodeCalLogicDBHelper", ex.getLocalizedMessage());
        } finally {
            close(subsidiary);
        }
        return isMultipleSubsidiyaryEnabled;
    }

    /**
     * Returns the subsidiary of the warehouse linked to the store, or "" when there is none or the
     * query fails; that "" is then bound as-is in the receivable query.
     */
    private String getSubsidiaryKey() {
        Cursor cursor = null;
        String subsidiaryKey = "";
        try {
            cursor = db.rawQuery("SELECT SubsidiaryKey  FROM InvWarehouse WHERE WarehouseKey = (SELECT WarehouseKey FROM RtlStore)",
                    null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                subsidiaryKey = cursor.getString(cursor.getColumnIndex("SubsidiaryKey"));
            }

        } catch (Exception ex) {
            Mylog.e("TaxCodeCalLogicDBHelper", ex.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return subsidiaryKey;
    }
}
