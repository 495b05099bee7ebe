package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.RtlPOS;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

/**
 * Database helper for item editing: lookups for tax codes, salespeople, POS terminals
 * and units of measure.
 */
public class ItemEditDBHelper implements IDBQuery {

    private static final String TAG = "ItemEditDBHelper";

    private SQLiteDatabase db;
    private static String INV_LOCATION_TABLE = "InvLocation";
    private String TAX_CODE_TABLE = "TaxTaxCode";
    private String SURCHARGE_TABLE = "PrcSurcharge";
    private String USER_NAME_TABLE = "LbrUser";
    private String LAYAWAY_PLAN_TABLE = "PmtLayawayPlan";
    private String INV_SERIAL_TABLE = "InvSerial";
    private String INV_BATCH_TABLE = "InvBatch";
    private String INV_BATCH_LOCATION_TABLE = "InvBatchLocation";
    private String INV_PRODUCT_TABLE = "InvProduct";
    private String RTL_STORE_TABLE = "RtlStore";
    private String RTL_POS_TABLE = "RtlPOS ";
    private String INV_UOM_GROUP_TABLE = "InvUOMGroupDetail";
    private final static String PAYMENT_DETAILS_TABLE = "PmtPaymentType";

    private final static String PAYMENTTYPE_SURCHAGRE_TABLE = "PmtPaymentTypeSurcharge";
    private final static String PAYMENTTYPE_DISCOUNT_TABLE = "PmtPaymentTypeDiscount";
    private String FULFILMENT_PLAN_TABLE = "FulFulfillmentPlan";
    private String WAREHOUSE_TABLE = "InvWarehouse";
    private DBAdapter mDBConnection = DBUtils.createDB();


    /**
     * Must be called before any query. Until then db is null, each query's exception is caught,
     * and lookups return an empty list or null.
     */
    public ItemEditDBHelper open() throws SQLException {
        db = mDBConnection.getWritableDatabase();
        return this;
    }

    /**
     * Closes the adapter created for this helper. Call open() again before further queries.
     */
    public synchronized void close() {
        mDBConnection.close();
    }

    public ArrayList<TaxCode> getTaxCodeItemList(boolean isInputVat) {
        ArrayList<TaxCode> taxCodeArrayList = new ArrayList<>();
        // The flag selects which TaxType value is compared against in the query.
        int taxType = (isInputVat) ? IvendEnums.TaxType.Input.getValue() : IvendEnums.TaxType.Output.getValue();

        Cursor mCursor = null;
        try {
            // With IsMultipleSubsidiaryEnabled = 1, only non-deleted codes of the store's
            // subsidiary are returned. Otherwise every non-deleted code is returned. Rows whose
            // TaxType equals the chosen type are excluded.
            String query = "SELECT * FROM " + TAX_CODE_TABLE + " WHERE TaxType != " + taxType + " AND  (CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)";
            mCursor = db.rawQuery(query, null);
            // getCount() is checked before moveToFirst(), so an empty result returns the empty
            // list without reading any column.
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        TaxCode taxCode = getTaxCode(mCursor);
                        taxCodeArrayList.add(taxCode);
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get a partial or empty list that looks
            // the same as having no data.
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
            close(mCursor);
        }
        return taxCodeArrayList;
    }

    private TaxCode getTaxCode(Cursor mCursor) {
        TaxCode taxCode = new TaxCode();
        taxCode.setTaxCodeKey(mCursor.getString(mCursor.getColumnIndex("TaxCodeKey")));
        taxCode.setId(mCursor.getString(mCursor.getColumnIndex("Id")));
        taxCode.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
        taxCode.setRate(mCursor.getDouble(mCursor.getColumnIndex("Rate")));
        taxCode.setIsExempt(mCursor.getInt(mCursor.getColumnIndex("IsExempt")));
        // A dated period rate overrides the code's base Rate only when it is non-zero. A period
        // rate of exactly 0 falls back to Rate, so it cannot zero out a code. For example, Rate
        // 7.5 with a period rate of 5.0 gives taxRate 5.0, while rate stays 7.5.
        double rate = getTaxCodeRatePeriod(mCursor.getString(mCursor.getColumnIndex("TaxCodeKey")));
        if (rate != 0.00) {
            taxCode.setTaxRate(rate);
        } else {
            taxCode.setTaxRate(mCursor.getDouble(mCursor.getColumnIndex("Rate")));
        }
        taxCode.setTaxType(mCursor.getString(mCursor.getColumnIndex("TaxType")));
        return taxCode;
    }

    private void close(Cursor mCursor) {
        DBUtil.closeDBCursor(mCursor);
    }

    /**
     * method is used to get the Tax code list details
     */
    public TaxCode getTaxCodeItemList(String taxCodeKey) {
        return getTaxCodeItemList("TaxCodeKey", taxCodeKey);
    }

    /**
     * method is used to get the Particular tax rate
     */
    public TaxCode getTaxCodeItemList(String columnName, String taxCodeKey) {
        Cursor mCursor = null;
        TaxCode taxCode = null;
        try {


            // columnName is spliced into the SQL text as-is, so it must be an actual TaxTaxCode
            // column. Only the value is bound as a parameter.
            String query = "SELECT * FROM " + TAX_CODE_TABLE + " WHERE " + columnName + "=? AND (CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)";
            mCursor = db.rawQuery(query, new String[]{taxCodeKey});

            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    // When several rows match, each one overwrites the previous, so the last row
                    // read is returned. Returns null when nothing matches or the query fails.
                    do {
                        taxCode = getTaxCode(mCursor);
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return taxCode;
    }

    /**
     * method is used to get the tax code key details
     */
    public String getTaxCodeIdByKey(String columnName) {
        Cursor mCursor = null;
        String taxCodeKey = null;
        try {
            // The argument is matched against Id, not TaxCodeKey. The TaxCodeKey of the first
            // matching row is returned, or null.
            mCursor = db.rawQuery("SELECT TaxCodeKey FROM " + TAX_CODE_TABLE + " where Id = ? ", new String[]{columnName});
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    taxCodeKey = mCursor.getString(mCursor.getColumnIndex("TaxCodeKey"));
                }
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return taxCodeKey;
    }

    /**
     * method is used to get the Particular taxcode rate
     */
    private Double getTaxCodeRatePeriod(String taxcodeKey) {
        Cursor mCursor = null;
        double taxCodeRate = 0.00;
        try {
            // Picks the most recent period whose StartDate is on or before the store's business
            // date. Returns 0.00 when no period has started yet, when none exist, or when the
            // query fails.
            String query = "SELECT Rate FROM TaxTaxPeriodDefinition where TaxCodeKey = ?  and (select date(businessdate) from rtlstore) >= date(StartDate) order by  startdate desc limit 1";
            mCursor = db.rawQuery(query, new String[]{taxcodeKey});
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        taxCodeRate = mCursor.getDouble(mCursor.getColumnIndex("Rate"));
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return taxCodeRate;
    }

    /**
     * method is used to get the salesman details
     */
    public ArrayList<LbrUser> getSalesPersonList() {
        ArrayList<LbrUser> salesList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            // Users with StoreKey '0' or empty are listed for every store, alongside users bound
            // to this store.
            String mSalespersonQuery = "SELECT * FROM " + USER_NAME_TABLE + " WHERE IsSalesPerson='1' AND IsActive='1' AND (StoreKey = '0' OR StoreKey = '' OR StoreKey = (SELECT StoreKey FROM RtlStore))";
            // With subsidiaries enabled, the store filter is replaced by membership of the user in
            // the store's subsidiary through SubSubsidiaryItem.
            if (isSubsidiaryEnable())
                mSalespersonQuery = "SELECT A.* from LbrUser as A INNER Join  SubSubsidiaryItem as B On A.UserKey = B.SourceKey WHERE SubsidiaryKey = (SELECT SubsidiaryKey from RtlStore) AND A.IsSalesPerson = '1' AND A.IsActive = '1' AND IsDeleted = '0'";
            mCursor = db.rawQuery(mSalespersonQuery, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        LbrUser lbrUser = new LbrUser();
                        lbrUser.setUserKey(mCursor.getString(mCursor.getColumnIndex("UserKey")));
                        lbrUser.setId(mCursor.getString(mCursor.getColumnIndex("Id")));
                        lbrUser.setFirstName(mCursor.getString(mCursor.getColumnIndex("FirstName")));
                        lbrUser.setMiddleName(mCursor.getString(mCursor.getColumnIndex("MiddleName")));
                        lbrUser.setLastName(mCursor.getString(mCursor.getColumnIndex("LastName")));
                        lbrUser.setIsSalePerson(mCursor.getInt(mCursor.getColumnIndex("IsSalesPerson")));
                        salesList.add(lbrUser);
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return salesList;
    }

    /**
     * method is used to get List of POS details
     */
    public ArrayList<RtlPOS> getRtlPOsList() {
        ArrayList<RtlPOS> rtlPOSArrayList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            // Only enabled, non-deleted terminals are returned, from every store in the table.
            // StoreKey is carried on each entry.
            String query = "SELECT * FROM " + RTL_POS_TABLE + " WHERE IsEnabled='1' AND IsDeleted='0'";
            mCursor = db.rawQuery(query, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        RtlPOS rtlPOS = new RtlPOS();
                        rtlPOS.setPOSKey(mCursor.getString(mCursor.getColumnIndex("POSKey")));
                        rtlPOS.setPosId(mCursor.getString(mCursor.getColumnIndex("Id")));
                        rtlPOS.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
                        rtlPOS.setStoreKey(mCursor.getString(mCursor.getColumnIndex("StoreKey")));
                        rtlPOS.setHardwareKey(mCursor.getString(mCursor.getColumnIndex("HardwareKey")));
                        rtlPOSArrayList.add(rtlPOS);
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return rtlPOSArrayList;
    }

    /**
     * method is used to get unit of measure details
     */
    public ArrayList<InvUOM> getUOMDetails(String uomGroupKey, String alternateUOMKey) {
        Cursor mCursor = null;
        ArrayList<InvUOM> uomArrayList = new ArrayList<InvUOM>();
        try {
            // Deleted detail rows are skipped, and the rest keep the group's LineNumber order. The
            // LEFT JOINs keep detail rows even when the group or unit record is absent, leaving
            // Id, Description or AlternateUOMId null.
            String query = "SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId  FROM " + INV_UOM_GROUP_TABLE + " AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey=? AND A.IsDeleted = 0 ORDER BY A.LineNumber";
            mCursor = db.rawQuery(query, new String[]{uomGroupKey});
            if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                do {
                    InvUOM uom = new InvUOM();
                    uom.setUOMGroupDetailKey(mCursor.getString(mCursor.getColumnIndex("UOMGroupDetailKey")));
                    uom.setUOMGroupKey(mCursor.getString(mCursor.getColumnIndex("UOMGroupKey")));
                    uom.setUOMGroupId(mCursor.getString(mCursor.getColumnIndex("Id")));
                    uom.setUOMGroupDes(mCursor.getString(mCursor.getColumnIndex("Description")));
                    uom.setBaseUOMKey(mCursor.getString(mCursor.getColumnIndex("BaseUOMKey")));
                    uom.setAlternateUOMKey(mCursor.getString(mCursor.getColumnIndex("UOMKey")));
                    uom.setAlternateQuantity(mCursor.getDouble(mCursor.getColumnIndex("AltQty")));
                    // Base quantity is expressed relative to the given alternate unit when one is set
                    if (!StringUtils.isNullOrEmptyKey(alternateUOMKey)) {
                        double uomBaseQuantity = getUOMBaseQuantity(uomGroupKey, alternateUOMKey);
                        // The row's BaseQty is divided by the group's base quantity for the given
                        // alternate unit. For example, BaseQty 12 with a divisor of 6 gives 2.
                        uom.setBaseQuantity(mCursor.getDouble(mCursor.getColumnIndex("BaseQty")) / uomBaseQuantity);
                    } else {
                        uom.setBaseQuantity(mCursor.getDouble(mCursor.getColumnIndex("BaseQty")));
                    }
                    uom.setAlternateUOMID(mCursor.getString(mCursor.getColumnIndex("AlternateUOMId")));

                    uomArrayList.add(uom);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return uomArrayList;
    }

    public InvUOM getBaseUOMDetails(String uomGroupKey, String alternateUOMKey) {
        Mylog.e("ItemEdit", "uomGroupKey=" + uomGroupKey + " alternateUOMKey=" + alternateUOMKey);
        Cursor mCursor = null;
        InvUOM uom = null;
        try {
            if (StringUtils.isNullOrEmptyKey(alternateUOMKey)) {
                // Without an alternate unit, the group's base unit row is selected: the one whose
                // BaseUOMKey equals its UOMKey.
                String query = "SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM " + INV_UOM_GROUP_TABLE + " AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey=? AND (A.BaseUOMKey = A.UOMKey)";
                mCursor = db.rawQuery(query, new String[]{uomGroupKey});
            } else {
                String query = "SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM " + INV_UOM_GROUP_TABLE + " AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey = ? AND A.UOMKey = ?";
                mCursor = db.rawQuery(query, new String[]{uomGroupKey, alternateUOMKey});
            }

            // Only the first row is used. Null is returned when nothing matches or the query
            // fails.
            if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst() && !mCursor.isAfterLast()) {
                uom = new InvUOM();
                uom.setUOMGroupDetailKey(mCursor.getString(mCursor.getColumnIndex("UOMGroupDetailKey")));
                uom.setUOMGroupKey(mCursor.getString(mCursor.getColumnIndex("UOMGroupKey")));
                uom.setUOMGroupId(mCursor.getString(mCursor.getColumnIndex("Id")));
                uom.setUOMGroupDes(mCursor.getString(mCursor.getColumnIndex("Description")));
                uom.setBaseUOMKey(mCursor.getString(mCursor.getColumnIndex("BaseUOMKey")));
                uom.setAlternateUOMKey(mCursor.getString(mCursor.getColumnIndex("UOMKey")));
                double mAltQty = mCursor.getDouble(mCursor.getColumnIndex("AltQty"));
                uom.setAlternateQuantity(mAltQty);
                // For an alternate unit, the base quantity is the ratio of alternate to base quantity
                if (!StringUtils.isNullOrEmptyKey(alternateUOMKey)) {
                    // The base quantity here is AltQty divided by BaseQty. For example, AltQty 1
                    // and BaseQty 12 give about 0.0833. With no alternate unit, BaseQty is used
                    // unchanged.
                    uom.setBaseQuantity(mAltQty / mCursor.getDouble(mCursor.getColumnIndex("BaseQty")));
                } else {
                    uom.setBaseQuantity(mCursor.getDouble(mCursor.getColumnIndex("BaseQty")));
                }
                uom.setAlternateUOMID(mCursor.getString(mCursor.getColumnIndex("AlternateUOMId")));
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return uom;
    }

    public InvUOM getUPCUOMDetails(String uomGroupId, String alternateUOMKey) {
        Mylog.e("ItemEdit", "uomGroupId=" + uomGroupId + "alternateUOMKey=" + alternateUOMKey);
        Cursor mCursor = null;
        InvUOM uom = null;
        try {
            String query = "SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM " + INV_UOM_GROUP_TABLE + " AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey=? AND A.UOMKey=?";
            // The first argument is bound to A.UOMGroupKey. Quantities are returned as stored,
            // with no ratio applied.
            mCursor = db.rawQuery(query, new String[]{uomGroupId, alternateUOMKey});

            if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst() && !mCursor.isAfterLast()) {
                uom = new InvUOM();
                uom.setUOMGroupDetailKey(mCursor.getString(mCursor.getColumnIndex("UOMGroupDetailKey")));
                uom.setUOMGroupKey(mCursor.getString(mCursor.getColumnIndex("UOMGroupKey")));
                uom.setUOMGroupId(mCursor.getString(mCursor.getColumnIndex("Id")));
                uom.setUOMGroupDes(mCursor.getString(mCursor.getColumnIndex("Description")));
                uom.setBaseUOMKey(mCursor.getString(mCursor.getColumnIndex("BaseUOMKey")));
                uom.setAlternateUOMKey(mCursor.getString(mCursor.getColumnIndex("UOMKey")));
                uom.setAlternateQuantity(mCursor.getDouble(mCursor.getColumnIndex("AltQty")));
                uom.setBaseQuantity(mCursor.getDouble(mCursor.getColumnIndex("BaseQty")));
                uom.setAlternateUOMID(mCursor.getString(mCursor.getColumnIndex("AlternateUOMId")));
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return uom;
    }


}
