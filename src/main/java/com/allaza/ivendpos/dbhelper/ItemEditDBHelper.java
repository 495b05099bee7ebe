/*
 * Reads point-of-sale reference data from the local SQLite database for editing sale lines: tax
 * codes, salespeople, terminals, units of measure, serials, batches, locations, prices, discounts,
 * surcharges, layaway and fulfillment plans, payment-type rules and warehouses. Callers must call
 * open() first, because every query runs on the shared db handle that open() sets, and close()
 * when done. The query methods copy cursor rows into model objects, log failures through Mylog and
 * close their cursors in finally blocks. Many filters read the single store row in RtlStore and
 * the enterprise row in CfgEnterprise, such as the business date and the multiple-subsidiary flag.
 * Pricing chains several lookups: ERP type, then price list key, then the item, matrix or base
 * price.
 */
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
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.beans.RtlStoreGroup;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.PaymentTypeDiscount;
import com.allaza.ivendpos.datamodule.PaymentTypeSurcharge;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.IvendEnums.TenderType;
import com.allaza.ivendpos.beans.WarehouseIQ;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import java.util.HashMap;
import com.allaza.ivendpos.datamodule.TrxTransaction;

/**
 * Database helper for item editing: lookups for tax codes, salespeople, POS terminals
 * and units of measure, serials, batches and inventory locations, prices (store groups, price
 * lists, NAV prices and discounts), available quantities, surcharges, layaway and fulfillment
 * plans, payment-type discounts and surcharges, warehouses and enterprise settings. Every query
 * logs and swallows its exceptions and returns its default instead (null, an empty list, false,
 * 0 or ""), closing its cursor on every path.
 */
public class ItemEditDBHelper implements IDBQuery {

    private static final String TAG = "ItemEditDBHelper";

    /**
     * Writable database handle shared by every query method; it stays null until open() assigns
     * it, so any query made before open() fails.
     */
    protected SQLiteDatabase db;
    /**
     * Static so that getInvLocationByKey and getInvLocationById can qualify it with the class
     * name; the other table names below are per-instance strings concatenated into the SQL text.
     */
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
    /**
     * Adapter created when the helper is constructed; open() takes the writable database from it
     * and close() closes it, so one helper instance owns one connection.
     */
    private DBAdapter mDBConnection = DBUtils.createDB();


    /**
     * Returns this so that calls can chain, as in helper.open() followed by a query; it must run
     * before any query because all of them read db.
     */
    public ItemEditDBHelper open() throws SQLException {
        db = mDBConnection.getWritableDatabase();
        return this;
    }

    /**
     * Closes the adapter connection, not a cursor; cursors are released per query through
     * close(Cursor). It is synchronized, so concurrent callers close one at a time.
     */
    public synchronized void close() {
        mDBConnection.close();
    }

    /**
     * Lists non-deleted tax codes whose TaxType differs from the chosen value: true selects the
     * Input value, so Input codes are left out, and false leaves out Output codes. When
     * CfgEnterprise enables multiple subsidiaries, only codes of the store's subsidiary count.
     * Each row goes through getTaxCode, so each code also gets its dated period rate. The list is
     * empty when nothing matches or the query fails.
     */
    public ArrayList<TaxCode> getTaxCodeItemList(boolean isInputVat) {
        ArrayList<TaxCode> taxCodeArrayList = new ArrayList<>();
        int taxType = (isInputVat) ? IvendEnums.TaxType.Input.getValue() : IvendEnums.TaxType.Output.getValue();

        Cursor mCursor = null;
        try {
            // The CASE inside WHERE switches the filter on the enterprise flag: a flag of 1 also
            // requires SubsidiaryKey to equal the store row's subsidiary, and any other value
            // checks IsDeleted alone. The tax type is an enum integer written into the text.
            String query = "SELECT * FROM " + TAX_CODE_TABLE + " WHERE TaxType != " + taxType + " AND  (CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)";
            mCursor = db.rawQuery(query, null);
            // The count guard runs before moveToFirst, and the do-while reads the first row before
            // advancing, so every row is mapped exactly once; most list methods below repeat this
            // pattern.
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        TaxCode taxCode = getTaxCode(mCursor);
                        taxCodeArrayList.add(taxCode);
                    } while (mCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return taxCodeArrayList;
    }

    /**
     * Maps the cursor's current row to a TaxCode without moving the cursor. Rate keeps the table
     * column, while TaxRate prefers the period rate: with Rate 5 and a period rate of 7.5 the code
     * carries Rate 5 and TaxRate 7.5; with no period row the lookup returns 0 and TaxRate falls
     * back to 5. The period lookup opens a nested query for each row while the outer cursor stays
     * open.
     */
    private TaxCode getTaxCode(Cursor mCursor) {
        TaxCode taxCode = new TaxCode();
        taxCode.setTaxCodeKey(mCursor.getString(mCursor.getColumnIndex("TaxCodeKey")));
        taxCode.setId(mCursor.getString(mCursor.getColumnIndex("Id")));
        taxCode.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
        taxCode.setRate(mCursor.getDouble(mCursor.getColumnIndex("Rate")));
        taxCode.setIsExempt(mCursor.getInt(mCursor.getColumnIndex("IsExempt")));
        double rate = getTaxCodeRatePeriod(mCursor.getString(mCursor.getColumnIndex("TaxCodeKey")));
        // A period rate of exactly 0 is treated the same as having no period, so the base Rate
        // column is used in that case.
        if (rate != 0.00) {
            taxCode.setTaxRate(rate);
        } else {
            taxCode.setTaxRate(mCursor.getDouble(mCursor.getColumnIndex("Rate")));
        }
        taxCode.setTaxType(mCursor.getString(mCursor.getColumnIndex("TaxType")));
        return taxCode;
    }

    /**
     * Every finally block in this class routes its cursor through here, including paths where
     * rawQuery never assigned one and the variable is still null.
     */
    protected void close(Cursor mCursor) {
        DBUtil.closeDBCursor(mCursor);
    }

    /**
     * method is used to get the Tax code list details
     */
    public TaxCode getTaxCodeItemList(String taxCodeKey) {
        // Shortcut that matches the given value against the TaxCodeKey column.
        return getTaxCodeItemList("TaxCodeKey", taxCodeKey);
    }

    /**
     * method is used to get the Particular tax rate
     */
    public TaxCode getTaxCodeItemList(String columnName, String taxCodeKey) {
        // columnName is spliced into the SQL as an identifier, so it must be a real TaxTaxCode
        // column; only the value is bound. The same subsidiary and IsDeleted filter as the list
        // query applies. When several rows match, the loop overwrites taxCode each time, so the
        // last row wins; null means no match or a failure.
        Cursor mCursor = null;
        TaxCode taxCode = null;
        try {


            String query = "SELECT * FROM " + TAX_CODE_TABLE + " WHERE " + columnName + "=? AND (CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1 THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)";
            mCursor = db.rawQuery(query, new String[]{taxCodeKey});

            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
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
        // The argument is bound to the Id column, and the method returns that code's TaxCodeKey
        // from the first matching row. Unlike the other tax lookups, no IsDeleted or subsidiary
        // filter applies. Returns null when nothing matches or the query fails.
        Cursor mCursor = null;
        String taxCodeKey = null;
        try {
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
        // Picks the period rate in force on the store's business date: rows for the key whose
        // StartDate falls on or before date(BusinessDate), newest StartDate first, LIMIT 1. With
        // two periods both starting before the business date the later one wins, and a period
        // starting after it is ignored. Returns 0.00 when none applies, which getTaxCode reads as
        // the signal to use the base rate.
        Cursor mCursor = null;
        double taxCodeRate = 0.00;
        try {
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
        // Lists active salespeople. Without multiple subsidiaries, a user qualifies when StoreKey
        // is '0', empty or the current store's key. With subsidiaries enabled the query is
        // replaced by a join on SubSubsidiaryItem (SourceKey equal to UserKey) restricted to the
        // store's subsidiary, and store keys are no longer checked.
        ArrayList<LbrUser> salesList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            String mSalespersonQuery = "SELECT * FROM " + USER_NAME_TABLE + " WHERE IsSalesPerson='1' AND IsActive='1' AND (StoreKey = '0' OR StoreKey = '' OR StoreKey = (SELECT StoreKey FROM RtlStore))";
            // isSubsidiaryEnable runs and closes its own cursor before this method opens one, so
            // only one cursor is open at a time here.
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
        // Lists enabled, non-deleted terminals from RtlPOS with no store filter, so terminals of
        // every store held in the local table appear; the Id column goes to posId.
        ArrayList<RtlPOS> rtlPOSArrayList = new ArrayList<>();
        Cursor mCursor = null;
        try {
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
        // Lists the non-deleted units of one UOM group in LineNumber order. LEFT JOINs add the
        // group's Id and Description and the unit's own Id, so a missing group or unit row gives
        // null names instead of dropping the detail row.
        Cursor mCursor = null;
        ArrayList<InvUOM> uomArrayList = new ArrayList<InvUOM>();
        try {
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
                        // Example: Each with BaseQty 1, Pack with BaseQty 6 and Box with BaseQty
                        // 12; with Pack as the alternate unit the Box row gets 12 / 6 = 2 and the
                        // Each row 1 / 6. The divisor is looked up again for every row.
                        double uomBaseQuantity = getUOMBaseQuantity(uomGroupKey, alternateUOMKey);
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

    /**
     * Returns one unit row of the group and never a list. Without an alternate key it picks the
     * row whose UOMKey equals its BaseUOMKey, that is, the base unit itself; with one, it picks
     * that unit's row. Only the first row is read, and the result is null when nothing matches or
     * the query fails.
     */
    public InvUOM getBaseUOMDetails(String uomGroupKey, String alternateUOMKey) {
        Mylog.e("ItemEdit", "uomGroupKey=" + uomGroupKey + " alternateUOMKey=" + alternateUOMKey);
        Cursor mCursor = null;
        InvUOM uom = null;
        try {
            if (StringUtils.isNullOrEmptyKey(alternateUOMKey)) {
                String query = "SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM " + INV_UOM_GROUP_TABLE + " AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey=? AND (A.BaseUOMKey = A.UOMKey)";
                mCursor = db.rawQuery(query, new String[]{uomGroupKey});
            } else {
                String query = "SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM " + INV_UOM_GROUP_TABLE + " AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey = ? AND A.UOMKey = ?";
                mCursor = db.rawQuery(query, new String[]{uomGroupKey, alternateUOMKey});
            }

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
                    // This divides the row's own AltQty by its own BaseQty, unlike getUOMDetails,
                    // which divides by another unit's BaseQty: a Box row with AltQty 1 and BaseQty
                    // 12 gives 1 / 12, about 0.083.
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

    /**
     * Same join as getBaseUOMDetails with both keys required, but AltQty and BaseQty are copied as
     * stored with no ratio applied. The first argument is bound to A.UOMGroupKey. Null when no row
     * matches.
     */
    public InvUOM getUPCUOMDetails(String uomGroupId, String alternateUOMKey) {
        Mylog.e("ItemEdit", "uomGroupId=" + uomGroupId + "alternateUOMKey=" + alternateUOMKey);
        Cursor mCursor = null;
        InvUOM uom = null;
        try {
            String query = "SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM " + INV_UOM_GROUP_TABLE + " AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey=? AND A.UOMKey=?";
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

	/**
	 * Returns BaseQty of the given unit within the group from the first matching row, or 0.0 when
	 * the unit is not in the group or the query fails. Several methods here divide by this value
	 * to express quantities in another unit. IsDeleted is not checked.
	 */
	public double getUOMBaseQuantity(String UOMGroupKey ,String UOMKey) {

		Cursor cursor = null;
		double baseQuantity = 0.0;
		
		try {
			
			cursor = db.rawQuery(
							"SELECT BaseQty FROM " + INV_UOM_GROUP_TABLE
							+ " WHERE UOMGroupKey=? AND UOMKey=?", new String[] {
									UOMGroupKey, UOMKey });
			
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					baseQuantity = cursor.getDouble(cursor.getColumnIndex("BaseQty"));
					return baseQuantity;
				}						
			}			
			
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		
		return baseQuantity;
	}
	
	/**
	 * Loads one unit row by its UOMGroupDetailKey. When UOMKey is given, BaseQty is rescaled
	 * against that unit's BaseQty in the row's own group, whose key is read from the cursor, so
	 * callers need not supply the group key.
	 */
	public InvUOM getInvUOMDetails(String UOMGroupDetailKey ,String UOMKey) {
		
		Cursor cursor = null;
		InvUOM invUOM = null;
		try {				
			cursor = db.rawQuery("SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId  FROM "
							+ INV_UOM_GROUP_TABLE +" AS A LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupDetailKey = ?",
							new String[] { UOMGroupDetailKey });
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst() && !cursor.isAfterLast()) {

					invUOM = new InvUOM();

					invUOM.setUOMGroupDetailKey(cursor.getString(cursor.getColumnIndex("UOMGroupDetailKey")));
					invUOM.setUOMGroupKey(cursor.getString(cursor.getColumnIndex("UOMGroupKey")));
					invUOM.setUOMGroupId(cursor.getString(cursor.getColumnIndex("Id")));
					invUOM.setUOMGroupDes(cursor.getString(cursor.getColumnIndex("Description")));
					invUOM.setBaseUOMKey(cursor.getString(cursor.getColumnIndex("BaseUOMKey")));
					invUOM.setAlternateUOMKey(cursor.getString(cursor.getColumnIndex("UOMKey")));
					invUOM.setAlternateQuantity(cursor.getDouble(cursor.getColumnIndex("AltQty")));
					
					// Express the base quantity relative to the given UOM when one is supplied
					if(!StringUtils.isNullOrEmptyKey(UOMKey)) {
						
						double baseQuantity = getUOMBaseQuantity(cursor.getString(cursor.getColumnIndex("UOMGroupKey")), UOMKey);
						// Example: a row BaseQty of 24 and a BaseQty of 6 for UOMKey give 24 / 6 =
						// 4 of that unit per row unit.
						double uomBaseQty = cursor
								.getDouble(cursor.getColumnIndex("BaseQty"));
						
						Mylog.i("ItemEdit",	"baseQuantity=" + baseQuantity + " uomBaseQty="
								+ uomBaseQty);
						
						invUOM.setBaseQuantity(uomBaseQty	/ baseQuantity);
					}
					else{
						invUOM.setBaseQuantity(cursor.getDouble(cursor.getColumnIndex("BaseQty")));
					}									
					
					invUOM.setAlternateUOMID(cursor.getString(cursor.getColumnIndex("AlternateUOMId")));
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return invUOM;
	}
	/**
	 * Looks up the unit row by group and unit key, then rescales BaseQty against the product's
	 * inventory unit read from InvProduct.InventoryUOMKey. When the product has no inventory unit,
	 * BaseQty is left as stored. mProductKey only chooses the divisor and does not filter the unit
	 * row.
	 */
	public InvUOM getInvUOMDetailsFromTrxServer(String uomGroupKey,
			String uomKey, String mProductKey) {
		Cursor cursor = null;
		InvUOM invUOM = null;
		try {
			cursor = db.rawQuery(
					"SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM " 
					+ INV_UOM_GROUP_TABLE +
					" AS A LEFT OUTER JOIN InvUOMGroup"
							+ " AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey WHERE A.UOMGroupKey=? AND A.UOMKey=?",
							new String[] { uomGroupKey, uomKey });
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst() && !cursor.isAfterLast()) {

					invUOM = new InvUOM();

					invUOM.setUOMGroupDetailKey(cursor.getString(cursor
							.getColumnIndex("UOMGroupDetailKey")));
					invUOM.setUOMGroupKey(cursor.getString(cursor
							.getColumnIndex("UOMGroupKey")));
					invUOM.setUOMGroupId(cursor.getString(cursor
							.getColumnIndex("Id")));
					invUOM.setUOMGroupDes(cursor.getString(cursor
							.getColumnIndex("Description")));
					invUOM.setBaseUOMKey(cursor.getString(cursor
							.getColumnIndex("BaseUOMKey")));
					invUOM.setAlternateUOMKey(cursor.getString(cursor
							.getColumnIndex("UOMKey")));
					invUOM.setAlternateQuantity(cursor.getDouble(cursor
							.getColumnIndex("AltQty")));
					// getInventoryUOMMKeyFromProduct and getUOMBaseQuantity each open and close
					// their own cursor while this one stays open on the same db.
					String uomForBaseQty = getInventoryUOMMKeyFromProduct(mProductKey);
					
					if (!StringUtils.isNullOrEmptyKey(uomForBaseQty)) {
						double baseQuantity = getUOMBaseQuantity(uomGroupKey,uomForBaseQty);
						
						// Example: a row BaseQty of 12 and an inventory unit BaseQty of 4 give 3.
						double ibaseQuantity = cursor.getDouble(cursor.getColumnIndex("BaseQty")) / baseQuantity;
								
						invUOM.setBaseQuantity(ibaseQuantity);
					} else {
						invUOM.setBaseQuantity(cursor.getDouble(cursor.getColumnIndex("BaseQty")));

					}
					
					invUOM.setAlternateUOMID(cursor.getString(cursor
							.getColumnIndex("AlternateUOMId")));
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return invUOM;
	}
	/**
	 * Same as getInvUOMDetailsFromTrxServer except that the divisor unit arrives directly as
	 * primaryUOMKey instead of being read from InvProduct; a null or empty primary key leaves
	 * BaseQty as stored.
	 */
	public InvUOM getInvUOMDetFromUpdateTrx(String uomGroupKey,String uomKey, String primaryUOMKey) {
		Cursor cursor = null;
		InvUOM invUOM = null;
		try {
			cursor = db.rawQuery(
							"SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId FROM "
									+ INV_UOM_GROUP_TABLE + "  AS A LEFT OUTER JOIN InvUOMGroup"
											+ " AS B ON A.UOMGroupKey = B.UOMGroupKey LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey  WHERE A.UOMGroupKey = ? AND A.UOMKey=?",
									new String[] { uomGroupKey, uomKey });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					invUOM = new InvUOM();
					invUOM.setUOMGroupDetailKey(cursor.getString(cursor
									.getColumnIndex("UOMGroupDetailKey")));
					invUOM.setUOMGroupKey(cursor.getString(cursor
							.getColumnIndex("UOMGroupKey")));
					invUOM.setUOMGroupId(cursor.getString(cursor
							.getColumnIndex("Id")));
					invUOM.setUOMGroupDes(cursor.getString(cursor
							.getColumnIndex("Description")));
					invUOM.setBaseUOMKey(cursor.getString(cursor
							.getColumnIndex("BaseUOMKey")));
					invUOM.setAlternateUOMKey(cursor.getString(cursor
							.getColumnIndex("UOMKey")));
					invUOM.setAlternateQuantity(cursor.getDouble(cursor
							.getColumnIndex("AltQty")));

					if (!StringUtils.isNullOrEmptyKey(primaryUOMKey)) {
						double baseQuantity = getUOMBaseQuantity(uomGroupKey,
								primaryUOMKey);
						double ibaseQuantity = cursor.getDouble(cursor.getColumnIndex("BaseQty"))/ baseQuantity;
						
						invUOM.setBaseQuantity(ibaseQuantity);
					} else {
						invUOM.setBaseQuantity(cursor.getDouble(cursor.getColumnIndex("BaseQty")));
					}
					invUOM.setAlternateUOMID(cursor.getString(cursor.getColumnIndex("AlternateUOMId")));
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return invUOM;
	}


	/**
	 * group key
	 * 
	 * @param productKey
	 */
	public String getInvUOMGroupKey(String productKey) {

		// Returns the product's UOMGroupKey from InvProduct, or null when the product is unknown
		// or the query fails. The return inside try still runs the finally block, so the cursor is
		// closed on that path too.
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT UOMGroupKey FROM " + INV_PRODUCT_TABLE
					+ " WHERE ProductKey=? ", new String[] { productKey });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					String uomGroupKey = cursor.getString(cursor
							.getColumnIndex("UOMGroupKey"));
					return uomGroupKey;
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return null;
	}
	 
	


	/**
	 * get primary uom Key
	 * 
	 * @param productKey
	 */
	public String getInventoryUOMMKeyFromProduct(String productKey) {

		// Returns the product's InventoryUOMKey, or null; getInvUOMDetailsFromTrxServer treats
		// null or empty as no rescaling.
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT InventoryUOMKey FROM "
					+ INV_PRODUCT_TABLE + " WHERE ProductKey=? ",
					new String[] { productKey });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					String uom = cursor.getString(cursor
							.getColumnIndex("InventoryUOMKey"));
					return uom;
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return null;
	}


	/**
	 * Maps a unit Id in InvUOM to its UOMKey from the first match, with no IsDeleted filter; null
	 * when none.
	 */
	public String getAlternateUOMMKeyFromId(String id) {

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT UOMKey FROM InvUOM WHERE Id=? ",
					new String[] { id });
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst() && !cursor.isAfterLast()) {
					String uom = cursor.getString(cursor
							.getColumnIndex("UOMKey"));
					return uom;
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return null;
	}	

//**************************************** Sales Person List ****************************************

	public LbrUser getSalesPersonList(String mUserKey) {
		// Finds an active salesperson by UserKey. Store and subsidiary are not checked, unlike the
		// list variant. The do-while keeps the last matching row, and the result is null when none
		// matches, which getDefaultSalesPerson passes on unchanged.
		Cursor cursor = null;
		LbrUser mLbrUser = null;
		try {
			
			cursor = db.rawQuery("SELECT * FROM " + USER_NAME_TABLE +
					" WHERE UserKey=? AND IsSalesPerson='1' AND IsActive='1'",
					new String[] { mUserKey });
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {

						mLbrUser = new LbrUser();
						mLbrUser.setUserKey(cursor.getString(cursor.getColumnIndex("UserKey")));
						mLbrUser.setId(cursor.getString(cursor.getColumnIndex("Id")));												
						mLbrUser.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));						
						mLbrUser.setMiddleName(cursor.getString(cursor.getColumnIndex("MiddleName")));						
						mLbrUser.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));						
						mLbrUser.setIsSalePerson(cursor.getInt(cursor.getColumnIndex("IsSalesPerson")));						

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return mLbrUser;
	}
	
	/**
	 * Same as the key lookup, but matches the user's Id column instead of UserKey.
	 */
	public LbrUser getSalesPersonById(String UserId) {
		Cursor cursor = null;
		LbrUser mLbrUser = null;
		try {
			
			cursor = db.rawQuery("SELECT * FROM " + USER_NAME_TABLE +
					" WHERE Id=? AND IsSalesPerson='1' AND IsActive='1'",
					new String[] { UserId });
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {

						mLbrUser = new LbrUser();
						mLbrUser.setUserKey(cursor.getString(cursor.getColumnIndex("UserKey")));
						mLbrUser.setId(cursor.getString(cursor.getColumnIndex("Id")));												
						mLbrUser.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));						
						mLbrUser.setMiddleName(cursor.getString(cursor.getColumnIndex("MiddleName")));						
						mLbrUser.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));						
						mLbrUser.setIsSalePerson(cursor.getInt(cursor.getColumnIndex("IsSalesPerson")));						

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return mLbrUser;
	}



    /**
     * Lists non-deleted surcharges, restricted to the store's subsidiary when CfgEnterprise
     * enables multiple subsidiaries. The Amount column fills both amount and amountPercent on each
     * SurchargeList.
     */
    public ArrayList<SurchargeList> getSurchargePriceList() {
        Cursor cursor = null;
        ArrayList<SurchargeList> details = new ArrayList<>();
        try {

            String query = "SELECT * FROM "+SURCHARGE_TABLE +
                    " WHERE"+
                    " (CASE" +
                    " WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1" +
                    " THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)";
            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    SurchargeList surcharge = new SurchargeList();
                    surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                    surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    // The text check keeps a null or blank AmountType from being read as 0 by
                    // getInt; such rows leave amountType at the SurchargeList default.
                    if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                            !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
                        surcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
                    }
                    surcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
                    surcharge.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
                    surcharge.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    surcharge.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));
                    surcharge.setIsDiscountable(cursor.getInt(cursor.getColumnIndex("IsDiscountable")));
                    surcharge.setIsRefundable(cursor.getInt(cursor.getColumnIndex("IsRefundable")));
                    surcharge.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    surcharge.setIsPaymentDiscountSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountSurcharge")));
                    details.add(surcharge);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return details;
    }

    /**
     * Fetch the payment discount surcharge from PrcSurcharge table.
     *
     * @return SurchargeList, or null if there is none
     */

    public SurchargeList getDiscountReversalSurcharge() {
        // Same filter as the list, plus IsPaymentDiscountSurcharge = '1'. Only the first matching
        // row is mapped, so when several surcharges carry the flag, the query's row order decides
        // which one is returned. Null when none.
        Cursor cursor = null;
        SurchargeList surcharge = null;
        try {

            String query = "SELECT * FROM "+SURCHARGE_TABLE +
                    " WHERE"+
                    " (CASE" +
                    " WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1" +
                    " THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END) AND IsPaymentDiscountSurcharge='1'";
            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                surcharge = new SurchargeList();
                surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                        !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
                    surcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
                }
                surcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                surcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("Amount")));
                surcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
                surcharge.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
                surcharge.setType(cursor.getString(cursor.getColumnIndex("Type")));
                surcharge.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));
                surcharge.setIsDiscountable(cursor.getInt(cursor.getColumnIndex("IsDiscountable")));
                surcharge.setIsRefundable(cursor.getInt(cursor.getColumnIndex("IsRefundable")));
                surcharge.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                surcharge.setIsPaymentDiscountSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountSurcharge")));
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return surcharge;
    }

    /**
     * Fetch the surcharge keys of a layaway plan from PmtLayawayPlanSurcharge table.
     *
     * @return List<String>
     */

    public ArrayList<String> getPmtLayawayPlanSurcharge( String layawayPlanKey) {
        // Returns only the SurchargeKey values linked to the plan, in table order;
        // getSurchargeDetails takes such keys, as an array, to load the full surcharge rows.
        Cursor cursor = null;
        ArrayList<String> details = new ArrayList<>();
        try {

            String query = "SELECT SurchargeKey FROM PmtLayawayPlanSurcharge WHERE LayawayPlanKey=?";
            cursor = db.rawQuery(query,  new String[]{layawayPlanKey});

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                   details.add(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return details;
    }

    /**
     * Fetch the surcharges of a fulfillment plan from PrcSurcharge table,
     * together with their PayInAdvance flag.
     *
     * @return List<SurchargeList>
     */

    public ArrayList<SurchargeList> getInvFulfillmentPlanSurcharge( String fulfillmentPlanKey) {
        // Joins PrcSurcharge to FulFulfillmentPlanSurcharge, so each surcharge also carries the
        // link row's PayInAdvance flag. No IsDeleted or subsidiary filter is applied, so every
        // surcharge linked to the plan is returned.
        Cursor cursor = null;
        ArrayList<SurchargeList> details = new ArrayList<>();
        try {

            String query = "SELECT A.*, B.PayInAdvance FROM PrcSurcharge" +
                    " as A INNER JOIN FulFulfillmentPlanSurcharge as B ON A.SurchargeKey = B.SurchargeKey WHERE" +
                    " FulfillmentPlanKey = ?";
            cursor = db.rawQuery(query, new String[]{fulfillmentPlanKey});

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    SurchargeList surcharge = new SurchargeList();
                    surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                    surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                            !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
                        surcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
                    }
                    surcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
                    surcharge.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
                    surcharge.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    surcharge.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));
                    surcharge.setIsDiscountable(cursor.getInt(cursor.getColumnIndex("IsDiscountable")));
                    surcharge.setIsRefundable(cursor.getInt(cursor.getColumnIndex("IsRefundable")));
                    surcharge.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    surcharge.setIsPaymentDiscountSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountSurcharge")));
                    surcharge.setPayInAdvance(cursor.getInt(cursor.getColumnIndex("PayInAdvance")));
                    details.add(surcharge);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return details;
    }

    /**
     * Loads the surcharges whose keys appear in the array, in the table's row order rather than
     * array order; keys without a row are simply absent. The array is passed unchanged as the bind
     * values, so its length must equal the placeholder count built below.
     */
    public ArrayList<SurchargeList> getSurchargeDetails(String[] keys) {

        Cursor cursor = null;
        ArrayList<SurchargeList> details = new ArrayList<>();
        try {

               String query = "SELECT * FROM "+SURCHARGE_TABLE +
                        " WHERE SurchargeKey IN(";
            // one placeholder per key
            for(int i = 0; i< keys.length; i++){

                if(i==keys.length-1){
                   query = query+("?)");
                }
                else{

                    query = query+("?,");
                }



            }
            Mylog.i("ItemEdit", "query="+query);
            cursor = db.rawQuery(query, keys);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    SurchargeList surcharge = new SurchargeList();
                    surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                    surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                            !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
                        surcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
                    }
                    surcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
                    surcharge.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
                    surcharge.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    surcharge.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));
                    surcharge.setIsDiscountable(cursor.getInt(cursor.getColumnIndex("IsDiscountable")));
                    surcharge.setIsRefundable(cursor.getInt(cursor.getColumnIndex("IsRefundable")));
                    surcharge.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    surcharge.setIsPaymentDiscountSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountSurcharge")));
                    details.add(surcharge);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return details;
    }

    /**
     * Looks a surcharge up by its Id with no deleted or subsidiary filter; null when none matches.
     */
    public SurchargeList getSurchargePriceList(String id) {
        Cursor cursor = null;
        SurchargeList surcharge = null;
        try {
            String query = "SELECT * FROM "+SURCHARGE_TABLE +
                    " WHERE Id=?";

            cursor = db.rawQuery(query,  new String[]{id});

            // the last matching row wins
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                     surcharge = new SurchargeList();
                    surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
                    surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
                    surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    if(cursor.getString(cursor.getColumnIndex("AmountType"))!=null&&
                            !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
                        surcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
                    }
                    surcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("Amount")));
                    surcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
                    surcharge.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
                    surcharge.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    surcharge.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));
                    surcharge.setIsDiscountable(cursor.getInt(cursor.getColumnIndex("IsDiscountable")));
                    surcharge.setIsRefundable(cursor.getInt(cursor.getColumnIndex("IsRefundable")));
                    surcharge.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                    surcharge.setIsPaymentDiscountSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountSurcharge")));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return surcharge;
    }

    /**
     * Lists selectable serials for a product. itemOrBundlePack 0 reads InvSerial alone: refunds
     * list Sold serials, other types InStore serials, optionally at one location. Any other value
     * joins PmtGiftCertificate and lists Sold serials whose certificate is Active. SerialKeyList
     * exclusions apply on the first path only. Results are sorted by SerialNumber.
     */
    public ArrayList<InvSerial> getInvSerialList(String productKey, String warehouseKey, String transactionType, int itemOrBundlePack
    ,ArrayList<String> SerialKeyList,String locationKey) {
        ArrayList<InvSerial> invSerialList = new ArrayList<InvSerial>();
        Cursor cursor = null;
        try {
            InvSerial invSerial;

            //step 1. prepare the sql query.
            if (itemOrBundlePack == 0) {
                // Bind values are collected in placeholder order: product, warehouse, then the
                // location when one is used, then one value per excluded serial key.
                ArrayList<String> selectionArgs = new ArrayList<String>();
                selectionArgs.add(productKey);
                selectionArgs.add(warehouseKey);
                if (transactionType.equalsIgnoreCase("Refund")) {
                    String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE ProductKey = ?"
                            + " AND WarehouseKey =?"
                            + " AND Status ='" + IvendEnums.SerialStatus.Sold.getValue() + "'";

                    //now check that if serial already added in the invoice while returning so we no need to be included in the list
                    //as well as in bundle packg we need to use this CODE
                    if (SerialKeyList != null && SerialKeyList.size() > 0) {
                        // Example: two excluded keys append AND SerialKey NOT IN(?,?) and add both
                        // keys to selectionArgs; a null or empty list adds nothing.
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
                    cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
                } else {
                    String selectQuery;
                    // A null or empty locationKey drops the location filter, so serials from every
                    // location in the warehouse are listed.
                    if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                        selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE ProductKey = ?"
                                + " AND WarehouseKey =?"
                                + " AND Status ='" + IvendEnums.SerialStatus.InStore.getValue() + "'"
                                + " AND LocationKey =?";
                        // Added before any exclusion keys because the LocationKey placeholder
                        // comes before the NOT IN list in the query text.
                        selectionArgs.add(locationKey);
                    } else {
                        selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE ProductKey = ?"
                                + " AND WarehouseKey =?"
                                + " AND Status ='" + IvendEnums.SerialStatus.InStore.getValue() + "'";
                    }

                    //now check that if serial already added in the invoice so we no need to be included in the list
                    //as well as in bundle packg we need to use this CODE
                    if (SerialKeyList != null && SerialKeyList.size() > 0) {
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
                    // Serials are matched to certificates by SerialNumber; the serial must be Sold
                    // while its certificate is Active.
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
                    // Without a location this path also drops the warehouse filter and binds only
                    // the product key, so sold serials from every warehouse qualify.
                    selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " AS INV" +
                            " INNER JOIN PmtGiftCertificate AS PM ON INV.SerialNumber"
                            + " =  PM.SerialNumber"
                            + " WHERE INV.ProductKey = ?"
                            + " AND INV.Status ='" + IvendEnums.SerialStatus.Sold.getValue() + "'"
                            + " AND PM.Status = '" + IvendEnums.GiftCertificateStatus.Active.getValue() + "'" + "  ORDER BY INV.SerialNumber ASC";

                    cursor = db.rawQuery(selectQuery, new String[]{productKey});
                }
            }

            // The inner try keeps the rows already added if a column read fails part-way; the
            // outer catch covers failures while building or running the query.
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
     * Finds one serial by number for a product in a warehouse, with a status filter chosen by
     * transaction type: Refund needs Sold, Fulfillment accepts InStore or Commited, anything else
     * needs InStore. A non-empty locationKey adds a location match. Returns null when nothing
     * qualifies; a null transactionType fails inside the try, is logged, and also gives null.
     */
    public InvSerial getInvSerial(String productKey, String warehouseKey, String transactionType, String serialNumber, String locationKey) {
        InvSerial invSerial = null;
        Cursor cursor = null;
        try {
            //step 1. prepare the sql query.
            if (transactionType.equalsIgnoreCase("Refund")) {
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
        // Same serial lookup with no Status filter, so the serial is found whatever its current
        // status; a non-empty location narrows it. The last matching row wins, and null means
        // none.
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
     * Returns true only when at least one Sold serial with that number exists for the product in
     * the warehouse; false when none does or the query fails. There is no location filter, and
     * only the row count is used, so the cursor is never moved.
     */
    public boolean isSerialAvailable(String productKey, String warehouseKey, String serialNumber) {
        Cursor cursor = null;
        try {

            //step 1. prepare the sql query.
            String selectQuery = "SELECT * FROM " + INV_SERIAL_TABLE + " WHERE Status='" + IvendEnums.SerialStatus.Sold.getValue() + "' AND ProductKey"
                    + " = ?" + " AND WarehouseKey =?" + " AND SerialNumber=?";

            // step 2. execute the query
            cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey, serialNumber});

            // Returning from inside try still runs the finally block, so the cursor is closed on
            // both outcomes.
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

        // Lists a product's batches in one warehouse, sorted by BatchNumber. Refund lists every
        // batch whatever its status or stock; any other type lists only Available batches whose
        // AvailableQuantity is above zero.
        ArrayList<InvBatch> invBatchList = new ArrayList<InvBatch>();
        Cursor cursor = null;
        try {
            //step 1. prepare the sql query.
            String selectQuery;
            if (transactionType.equalsIgnoreCase("Refund")) {
                selectQuery = "SELECT * FROM " + INV_BATCH_TABLE + " WHERE ProductKey = ?"
                        + " AND WarehouseKey=? ORDER BY BatchNumber ASC";

                cursor = db.rawQuery(selectQuery, new String[]{productKey, warehouseKey});
            } else {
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
            Mylog.e("ItemEditDBHelper", e.getLocalizedMessage());
        } finally {
            // step 4. always free the resources/connections
            close(cursor);
        }

        return invBatchList;

    }


	/**
	 * Lists batch-location rows. Refund ignores locationKey in the query and groups by
	 * BatchNumber, so each batch appears once with AvailableQuantity summed over all its Available
	 * locations; the other columns then come from one row of each group, as SQLite does for bare
	 * columns. Other types list Available rows at the given location with stock above zero.
	 */
	public ArrayList<InvBatchLocation> getInvBatchLocationList(String productKey, String warehouseKey, String transactionType,String locationKey) {
		ArrayList<InvBatchLocation> mInvBatchLocationList = new ArrayList<>();
		Cursor mCursor = null;
		try {
			if(transactionType.equalsIgnoreCase("Refund")) {
				mCursor = db.rawQuery("SELECT *, SUM(AvailableQuantity)" +
						" as AvailableQuantity FROM " + INV_BATCH_LOCATION_TABLE + " WHERE ProductKey = ? AND WarehouseKey = ? AND " +
						"Status = '"+ IvendEnums.BatchLocationStatus.Available.getValue()+"' group by BatchNumber", new String[]{ productKey,warehouseKey});
			}else {
				mCursor = db.rawQuery("SELECT * FROM " + INV_BATCH_LOCATION_TABLE + " WHERE ProductKey = ? AND" +
						" WarehouseKey=? AND LocationKey =? AND Status ='" +
						IvendEnums.BatchLocationStatus.Available.getValue() + "' AND AvailableQuantity >0", new String[]{productKey, warehouseKey, locationKey});
			}
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					do {
						InvBatchLocation invBatchLocation = new InvBatchLocation();
						invBatchLocation.setBatchLocationKey(mCursor.getString(mCursor.getColumnIndex("BatchLocationKey")));
						invBatchLocation.setBatchNumber(mCursor.getString(mCursor.getColumnIndex("BatchNumber")));
						invBatchLocation.setProductKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
						// Warehouse and location are copied from the arguments, not the row, so in
						// the refund grouping every result carries the passed locationKey.
						invBatchLocation.setWarehouseKey(warehouseKey);
						invBatchLocation.setLocationKey(locationKey);
						invBatchLocation.setAdmissionDate(mCursor.getString(mCursor.getColumnIndex("AdmissionDate")));
						invBatchLocation.setExpirationDate(mCursor.getString(mCursor.getColumnIndex("ExpirationDate")));
						invBatchLocation.setManufacturingDate(mCursor.getString(mCursor.getColumnIndex("ManufacturingDate")));
						invBatchLocation.setInStockQuantity(mCursor.getDouble(mCursor.getColumnIndex("InStockQuantity")));
						invBatchLocation.setCommittedQuantity(mCursor.getDouble(mCursor.getColumnIndex("CommittedQuantity")));
						invBatchLocation.setOnOrderQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnOrderQuantity")));
						invBatchLocation.setOnRentQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnRentQuantity")));
						invBatchLocation.setLostQuantity(mCursor.getDouble(mCursor.getColumnIndex("LostQuantity")));
						invBatchLocation.setInReturnQuantity(mCursor.getDouble(mCursor.getColumnIndex("InReturnQuantity")));
						invBatchLocation.setAvailableQuantity(mCursor.getDouble(mCursor.getColumnIndex("AvailableQuantity")));
						invBatchLocation.setOnLayawayQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnLayawayQuantity")));
						invBatchLocation.setReleasedQuantity(mCursor.getDouble(mCursor.getColumnIndex("ReleasedQuantity")));
						invBatchLocation.setStatus(mCursor.getString(mCursor.getColumnIndex("Status")));
						invBatchLocation.setPrice(mCursor.getDouble(mCursor.getColumnIndex("Price")));
						mInvBatchLocationList.add(invBatchLocation);

					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return mInvBatchLocationList;
	}

	/**
	 * Finds a batch by product, warehouse and batch number with no status filter; the last
	 * matching row wins, and null means none.
	 */
	public InvBatch getInvBatch(String productKey, String warehouseKey, String batchNumber) {
		InvBatch invBatch = null;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT * FROM " + INV_BATCH_TABLE + " WHERE ProductKey = ? AND WarehouseKey=? AND BatchNumber=?"
					, new String[]{productKey, warehouseKey, batchNumber});
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					do {
						invBatch = new InvBatch();
						invBatch.setBatchKey(mCursor.getString(mCursor.getColumnIndex("BatchKey")));
						invBatch.setBatchNumber(mCursor.getString(mCursor.getColumnIndex("BatchNumber")));
						invBatch.setProductKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
						invBatch.setPrice(mCursor.getDouble(mCursor.getColumnIndex("Price")));
						invBatch.setAvailableQuantity(mCursor.getDouble(mCursor.getColumnIndex("AvailableQuantity")));
						invBatch.setStatus(mCursor.getInt(mCursor.getColumnIndex("Status")));
						invBatch.setWarehouseKey(mCursor.getString(mCursor.getColumnIndex("WarehouseKey")));
						invBatch.setExpirationDate(mCursor.getString(mCursor.getColumnIndex("ExpirationDate")));
						invBatch.setInStockQuantity(mCursor.getDouble(mCursor.getColumnIndex("InStockQuantity")));
						invBatch.setIsDeleted(mCursor.getInt(mCursor.getColumnIndex("IsDeleted")));
						invBatch.setOnLayawayQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnLayawayQuantity")));
						invBatch.setOnOrderQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnOrderQuantity")));
						invBatch.setReleasedQuantity(mCursor.getDouble(mCursor.getColumnIndex("ReleasedQuantity")));

					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return invBatch;
	}

	/**
	 * Tries the exact location first. If that finds nothing, it queries again without the location
	 * and with an Available status, so a batch stocked elsewhere in the warehouse is still
	 * returned together with its real LocationKey. The last matching row wins, and null means both
	 * queries were empty.
	 */
	public InvBatchLocation getInvBatchLocation(String mProductKey, String warehouseKey, String batchNumber, String locationKey) {
		InvBatchLocation invBatchLocation = null;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT * FROM " + INV_BATCH_LOCATION_TABLE + " WHERE ProductKey = ? AND WarehouseKey=?" +
					" AND BatchNumber=? AND LocationKey =?", new String[]{mProductKey, warehouseKey, batchNumber, locationKey});
			Mylog.e("ItemEditDBHelper","mCursor 1"+mCursor.getCount());
			if (mCursor != null && mCursor.getCount() <= 0) {
				// The first cursor is closed before the variable is replaced, leaving only the
				// second for the finally block.
				close(mCursor);
				mCursor = db.rawQuery("SELECT * FROM " + INV_BATCH_LOCATION_TABLE + " WHERE ProductKey = ? AND WarehouseKey=?" +
								" AND BatchNumber=? " +
								" AND Status = '" + IvendEnums.BatchLocationStatus.Available.getValue() + "'"
						, new String[]{mProductKey, warehouseKey, batchNumber});
				Mylog.e("ItemEditDBHelper","mCursor 2"+mCursor.getCount());
			}
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					do {
						invBatchLocation = new InvBatchLocation();
						invBatchLocation.setBatchLocationKey(mCursor.getString(mCursor.getColumnIndex("BatchLocationKey")));
						invBatchLocation.setBatchNumber(mCursor.getString(mCursor.getColumnIndex("BatchNumber")));
						invBatchLocation.setProductKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
						invBatchLocation.setWarehouseKey(mCursor.getString(mCursor.getColumnIndex("WarehouseKey")));
						invBatchLocation.setLocationKey(mCursor.getString(mCursor.getColumnIndex("LocationKey")));
						invBatchLocation.setAdmissionDate(mCursor.getString(mCursor.getColumnIndex("AdmissionDate")));
						invBatchLocation.setExpirationDate(mCursor.getString(mCursor.getColumnIndex("ExpirationDate")));
						invBatchLocation.setManufacturingDate(mCursor.getString(mCursor.getColumnIndex("ManufacturingDate")));
						invBatchLocation.setInStockQuantity(mCursor.getDouble(mCursor.getColumnIndex("InStockQuantity")));
						invBatchLocation.setCommittedQuantity(mCursor.getDouble(mCursor.getColumnIndex("CommittedQuantity")));
						invBatchLocation.setOnOrderQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnOrderQuantity")));
						invBatchLocation.setOnRentQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnRentQuantity")));
						invBatchLocation.setLostQuantity(mCursor.getDouble(mCursor.getColumnIndex("LostQuantity")));
						invBatchLocation.setInReturnQuantity(mCursor.getDouble(mCursor.getColumnIndex("InReturnQuantity")));
						invBatchLocation.setAvailableQuantity(mCursor.getDouble(mCursor.getColumnIndex("AvailableQuantity")));
						invBatchLocation.setOnLayawayQuantity(mCursor.getDouble(mCursor.getColumnIndex("OnLayawayQuantity")));
						invBatchLocation.setReleasedQuantity(mCursor.getDouble(mCursor.getColumnIndex("ReleasedQuantity")));
						invBatchLocation.setStatus(mCursor.getString(mCursor.getColumnIndex("Status")));
						invBatchLocation.setPrice(mCursor.getDouble(mCursor.getColumnIndex("Price")));

					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return invBatchLocation;
	}

	/**
	 * Returns the store's WarehouseKey from RtlStore, or "" when there is no row. Unlike most
	 * lookups here the query runs before the try, so only reading and closing are covered by the
	 * catch and finally.
	 */
	public String getWarehouseKey() {
		String warehouseKey = "";
		Cursor mCursor = db.rawQuery("SELECT WarehouseKey" +
				" FROM " + RTL_STORE_TABLE, null);
		if(mCursor != null) {
			try {
				if(mCursor.getCount() > 0 && mCursor.moveToFirst()) {
					if(!mCursor.isAfterLast()) {
						warehouseKey = mCursor.getString(mCursor.getColumnIndex("WarehouseKey"));
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
			} finally {
				close(mCursor);
			}
		}
		return warehouseKey;
	}

	/**
	 * Reads ProductDetailNumber of one sale line, found by transaction key and
	 * iVendTransactionItemKey, or "" when none. As in getWarehouseKey, the query runs before the
	 * try.
	 */
	public String getOldProductDetailNumber(String transactionKey, String iVendTransactionItemKey) {
		String oldProductDetailNumber  = "";
		Cursor mCursor = db.rawQuery("SELECT ProductDetailNumber FROM TrxTransactionSaleItem " +
				"WHERE TransactionKey =? AND iVendTransactionItemKey=?"
				, new String[]{transactionKey, iVendTransactionItemKey});
		if(mCursor != null) {
			try {
				if(mCursor.getCount() > 0 && mCursor.moveToFirst()) {
					if(!mCursor.isAfterLast()) {
						oldProductDetailNumber = mCursor.getString(mCursor.getColumnIndex("ProductDetailNumber"));
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
			} finally {
				close(mCursor);
			}
		}
		return oldProductDetailNumber;
	}

	/**
	 * Lists active layaway plans under the subsidiary-aware IsDeleted filter used throughout this
	 * class; each row is mapped by getLayawayPlanFromCursor.
	 */
	public ArrayList<LayByPlan> getLayByPlan() {
		ArrayList<LayByPlan> mLayByPlanList = new ArrayList<>();
		Cursor mCursor = null;
		try{
			mCursor = db.rawQuery("SELECT * FROM "+LAYAWAY_PLAN_TABLE+" WHERE " +
					"IsActive = 1 AND " +
					"(CASE WHEN (SELECT IsMultipleSubsidiaryEnabled FROM CfgEnterprise) =1" +
					" THEN (SubsidiaryKey = (SELECT SubsidiaryKey From RtlStore) AND IsDeleted = 0) ELSE IsDeleted = 0 END)"
					,null);
			if(DBUtil.isCursorHaveValidData(mCursor)){
				do{
					mLayByPlanList.add(getLayawayPlanFromCursor(mCursor));
				}while(mCursor.moveToNext());
			}
		}catch(Exception ex){
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		}finally{
			close(mCursor);
		}
		return mLayByPlanList;
	}

	/**
	 * Returns an empty LayByPlan, not null, when the key matches no active, undeleted plan or the
	 * query fails; getDefaultLayawayPlan runs the same query but returns null in that case. No
	 * subsidiary filter applies here.
	 */
	public LayByPlan getLayByPlan(String LayawayPlanKey) {
		LayByPlan layByPlan = new LayByPlan();
		Cursor mCursor = null;
		try{
			mCursor = db.rawQuery("SELECT * FROM "+LAYAWAY_PLAN_TABLE+
					" WHERE IsActive = 1 AND IsDeleted = 0 AND LayawayPlanKey=?"
					,new String[]{LayawayPlanKey});
			if(DBUtil.isCursorHaveValidData(mCursor)){
				layByPlan = getLayawayPlanFromCursor(mCursor);
			}
		}catch(Exception ex){
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		}finally{
			close(mCursor);
		}
		return layByPlan;
	}

	//Get price for item in particular warehouse and store
	public double  getPriceForItem(String mProductKey, double openAamount) {
		// Resolves a unit price. NAV enterprises use getItemPriceForNavisionERP with no unit,
		// binding openAamount as the minimum-quantity threshold. Otherwise a positive price-list
		// price wins; failing that, the InvInventoryItem price for the store's warehouse, then
		// InvProduct.BasePrice. Example: inventory 8 and list 12.5 give 12.5; inventory 8 and list
		// 0 give 8; both 0 give the base price.
		double currentPrice = 0.0;

		String erpName = getERPSystemTypeFromEnterprise();
		if (erpName != null && erpName.equalsIgnoreCase("NAV")) {
			currentPrice = getItemPriceForNavisionERP(null,mProductKey,openAamount);
		} else {
			double invInventoryItemPrice = getPriceFromInvInventoryItem(mProductKey, getWarehouseKey());
			// Both branches consult the price list first; they differ only in what replaces a
			// non-positive list price, the product base price here or the inventory price below.
			if (invInventoryItemPrice <= 0) {
				double prcPriceMatrixPrice = getPriceFromPrcPriceList(mProductKey);
				currentPrice = (prcPriceMatrixPrice <= 0) ? getBasePriceInvProduct(mProductKey) : prcPriceMatrixPrice;
			} else if (invInventoryItemPrice > 0) {
				double prcPriceMatrixPrice = getPriceFromPrcPriceList(mProductKey);
				currentPrice = (prcPriceMatrixPrice <= 0) ? invInventoryItemPrice : prcPriceMatrixPrice;
			}
		}
		return currentPrice;
	}

	/**
	 * Returns the first InvInventoryItem price for the product in that warehouse, or 0.0 when
	 * none, which getPriceForItem reads as having no inventory price.
	 */
	private double getPriceFromInvInventoryItem(String productKey, String warehouseKey) {
		double price = 0.0;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT Price FROM InvInventoryItem WHERE ProductKey =? AND" +
					" WarehouseKey =?", new String[]{productKey, warehouseKey});
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					price = mCursor.getDouble(mCursor.getColumnIndex("Price"));
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return price;
	}

	/**
	 * Resolves the store's price list through getStorePriceListKey on every call, then reads the
	 * first PrcPriceMatrix price for the product on that list. Returns 0.0 when no row matches or
	 * the query fails.
	 */
	private double getPriceFromPrcPriceList(String productKey) {
		String priceListKey = getStorePriceListKey();
		Mylog.i("ItemEditDBHelp", "Final priceListKey=" + priceListKey);
		double price = 0.0;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT Price FROM PrcPriceMatrix WHERE ProductKey =? AND" +
					" PriceListKey =?", new String[]{productKey, priceListKey});
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					price = mCursor.getDouble(mCursor.getColumnIndex("Price"));
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());

		} finally {
			close(mCursor);
		}
		return price;
	}

	/**
	 * Returns InvProduct.BasePrice for the product; the last row wins, and 0.0 means none.
	 */
	private double getBasePriceInvProduct(String productKey) {
		double price = 0.0;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery("SELECT BasePrice FROM InvProduct WHERE ProductKey =?",
					new String[]{productKey});
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					do {
						price = mCursor.getDouble(mCursor.getColumnIndex("BasePrice"));
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		return price;
	}

	/**
	 * Resolves a price list key in falling priority: the newest active RtlStorePriceList entry in
	 * force on the business date for the store's pricing group, or for the store itself when it
	 * has no group; then the group's own PriceListKey; then RtlStore.RetailPriceListKey; finally
	 * RtlStore.PriceListKey. Each step runs only when the earlier ones left the key null or empty
	 * by isNullOrEmptyKey.
	 */
	private String getStorePriceListKey() {
		String priceListKey = null;
		Cursor mCursor = null;
		// The group is fetched once and used twice: to choose which source the first query matches
		// and as the second fallback.
		RtlStoreGroup storeGroup = getStoreGroupAvailable();

		String rawQuery = getRtlStorePriceListQuery(storeGroup);

		try {
			mCursor = db.rawQuery(rawQuery, null);
			if (mCursor != null && mCursor.getCount() > 0) {
				if (mCursor.moveToFirst()) {
					do {
						priceListKey = mCursor.getString(mCursor.getColumnIndex("PriceListKey"));
						Mylog.e("ItemEdit","priceListKey="+priceListKey);
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
		} finally {
			close(mCursor);
		}
		Mylog.i("ItemEditDBHelp", "StorePriceList priceListKey="+priceListKey);
		if(!StringUtils.isNullOrEmptyKey(priceListKey)) {
			return priceListKey;
		}
		/*if price list found then return else continue*/

		if(storeGroup != null && !StringUtils.isNullOrEmptyKey(storeGroup.getPriceListKey())) {
			priceListKey = storeGroup.getPriceListKey();
		} else  {
			// Reached only when there is no group or the group has no usable key;
			// RetailPriceListKey is never consulted when the group supplies one.
			try {
				mCursor = db.rawQuery("SELECT RetailPriceListKey FROM RtlStore" ,
						null);
				if (mCursor != null && mCursor.getCount() > 0) {
					if (mCursor.moveToFirst()) {
						priceListKey = mCursor.getString(mCursor.getColumnIndex("RetailPriceListKey"));
					}
				}
			} catch (Exception ex){
				Mylog.e("ItemEditDBHelper",ex.getLocalizedMessage());
			} finally {
				close(mCursor);
			}
		}
		if(StringUtils.isNullOrEmptyKey(priceListKey)) {
			// Last resort; it can still return null when the store row has no key either.
			priceListKey = getPriceListKeyFromStore();
		}

		Mylog.i("ItemEditDBHelp", "Store priceListKey="+priceListKey);
		return priceListKey;
	}

	/**
	 * 
	 * <P>
	 * To get the price list key from RTL store price list table based on the
	 * store or store group.
	 * 
	 * @param storeGroup
	 *            - pass the RtlStoreGroup object value
	 * @return - return the Query
	 * */
	private String getRtlStorePriceListQuery(RtlStoreGroup storeGroup) {
		// Builds the query without running it. With a group it selects entries of SourceType 1,
		// with the group key written into the text as a literal; without one, SourceType 0 entries
		// for the store's own key through a subquery. Both require a non-zero key, active and
		// undeleted entries, and FromDate on or before the business date, then take the newest
		// FromDate: of two earlier entries the later one wins, and one dated after the business
		// date is ignored.
		String query = "";
		if (storeGroup != null) {
			query = "SELECT PriceListKey FROM "
					+ "RtlStorePriceList"
					+ " WHERE PriceListKey != 0 AND "
					+ "SourceKey = '"
					+ storeGroup.getStoreGroupKey()
					+ "' AND SourceType=1 "
					+ "AND IsDeleted = 0 "
					+ "AND IsActive = 1 "
					+ "AND (SELECT date(BusinessDate) FROM RtlStore limit 1) >= date(FromDate) ORDER "
					+ "BY FromDate DESC " + "LIMIT 1";
		} else {
			query = "SELECT PriceListKey FROM "
					+ "RtlStorePriceList"
					+ " WHERE PriceListKey != 0 AND "
					+ "SourceKey = (SELECT StoreKey FROM RtlStore) AND SourceType=0 "
					+ "AND IsDeleted = 0 "
					+ "AND IsActive = 1 "
					+ "AND (SELECT date(BusinessDate) FROM RtlStore limit 1) >= date(FromDate) ORDER "
					+ "BY FromDate DESC " + "LIMIT 1";
		}

		return query;
	}

	/**
	 * <P>
	 * This method is used to get the pricing store group of the store from
	 * RtlStoreGroup table.
	 * 
	 * @return - return the RtlStoreGroup object value
	 * */
	private RtlStoreGroup getStoreGroupAvailable() {
		// Loads the undeleted RtlStoreGroup row named by RtlStore.PricingStoreGroupKey; null when
		// the store has no pricing group, the group is deleted, or the query fails.
		Cursor cursor = null;
		RtlStoreGroup storeGroup = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT * FROM RtlStoreGroup WHERE IsDeleted = 0 AND StoreGroupKey = (SELECT PricingStoreGroupKey FROM RtlStore) ",
							null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				storeGroup = new RtlStoreGroup();
				storeGroup.setStoreGroupKey(cursor.getString(cursor
						.getColumnIndex("StoreGroupKey")));
				storeGroup.setId(cursor.getString(cursor.getColumnIndex("Id")));
				storeGroup.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				storeGroup.setGroupType((cursor.getString(cursor
						.getColumnIndex("GroupType"))));
				storeGroup.setPriceListKey(cursor.getString(cursor
						.getColumnIndex("PriceListKey")));

			}
		} catch (Exception e) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return storeGroup;
	}

	/**
	 * <P>
	 * This query is used to get the price from PrcUOMPriceMatrix table
	 * based on price list , product key and UOM key.
	 * @param ProductKey -pass the product key
	 * @param uomgroupkey -pass the uom group key
	 * @param uomkey -pass the uom key
	 * @param fallBackPrice -pass the fall back price
	 * @return - return price based on the price list 
	 * */
	public double getPriceForUOMProduct(String ProductKey, String uomgroupkey,
			String uomkey, double fallBackPrice) {

		// NAV enterprises price through getItemPriceForNavisionERP with the unit row from
		// getUOMDetailsForNav, binding fallBackPrice as the minimum-quantity threshold;
		// fallBackPrice has no other use. Other ERPs read PrcUOMPriceMatrix for the product, unit
		// and store price list, the last row winning, and return 0 when no row matches, with no
		// base-price fallback.
		Cursor cursor = null;
		double Price = 0;
		String erptype = getERPSystemTypeFromEnterprise();
		InvUOM auom;
		Mylog.e("itEMdBhELHER", "alternateUOMKey: " + uomkey + "uomGroupKey:"
				+ uomgroupkey);
		if (null != erptype && erptype.equalsIgnoreCase("NAV")) { // for
																	// navision
																	// erp
			auom = getUOMDetailsForNav(uomgroupkey, uomkey);
			Price = getItemPriceForNavisionERP(auom, ProductKey, fallBackPrice);
			if (auom != null) {
				Mylog.e(
						"itEMdBhELHER",
						"AltQ: " + auom.getAlternateQuantity() + "BaseQ:"
								+ auom.getBaseQuantity() + "BasId:"
								+ auom.getUOMGroupId() + "AltId:"
								+ auom.getAlternateUOMKey() + "BaseId:"
								+ auom.getBaseUOMKey());
			}

		} else { // for other types of ERPs

			String priceListKey = getStorePriceListKey();
			try {
				cursor = db
						.rawQuery(
								"SELECT Price FROM PrcUOMPriceMatrix WHERE ProductKey =? AND UOMKey=? AND PriceListKey=?",
								new String[] { ProductKey, uomkey, priceListKey });
				if (cursor != null && cursor.getCount() > 0
						&& cursor.moveToFirst()) {
					do {
						Price = cursor.getDouble(cursor.getColumnIndex("Price"));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Mylog.e(ItemEditDBHelper.class.getSimpleName(),
						e.getLocalizedMessage());
			} finally {
				close(cursor);
			}
		}
		return Price;
	}

	/**
	 * <P>
	 * This method is used to get the price list key from RtlStore table.
	 * 
	 * @return - return the price list key
	 * */
	private String getPriceListKeyFromStore() {
		// Reads RtlStore.PriceListKey, the last step of getStorePriceListKey; null when the store
		// row is missing or the query fails.
		String priceListKey = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT PriceListKey FROM RtlStore", null);
			if (DBUtil.isCursorHaveValidData(cursor)) {
				priceListKey = cursor.getString(cursor
						.getColumnIndex("PriceListKey"));

			}
		} catch (Exception e) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return priceListKey;
	}

	/**
	 * <P>
	 * This method is used to get the getUOMDetailsForNav from InvUomGroupDetail
	 * table.
	 * 
	 * @param uomgroupKey
	 *            - pass the value of uom group key
	 * @param uomkey
	 *            - pass the uom key
	 * @return - return the InvUOM object value
	 * */
	private InvUOM getUOMDetailsForNav(String uomgroupKey, String uomkey) {
		// Same unit lookup as getUPCUOMDetails, with AltQty and BaseQty copied as stored;
		// getItemPriceForNavisionERP multiplies the base price by this BaseQty for alternate
		// units.
		Cursor cursor = null;

		InvUOM BaseUOM = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT A.UOMGroupDetailKey,A.UOMGroupKey,A.BaseUOMKey,A.UOMKey,A.AltQty,A.BaseQty,B.Id as Id,B.Description as Description,C.Id as AlternateUOMId"
									+ " FROM "
									+ INV_UOM_GROUP_TABLE
									+ " AS A"
									+ " LEFT OUTER JOIN InvUOMGroup AS B ON A.UOMGroupKey = B.UOMGroupKey "
									+ "LEFT OUTER JOIN InvUOM AS C On A.UOMKey = C.UOMKey "

									+ "WHERE A.UOMGroupKey=? AND A.UOMKey=?",
							new String[] { uomgroupKey, uomkey });
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst() && !cursor.isAfterLast()) {
				BaseUOM = new InvUOM();
				BaseUOM.setUOMGroupDetailKey(cursor.getString(cursor
						.getColumnIndex("UOMGroupDetailKey")));
				BaseUOM.setUOMGroupKey(cursor.getString(cursor
						.getColumnIndex("UOMGroupKey")));
				BaseUOM.setUOMGroupId(cursor.getString(cursor
						.getColumnIndex("Id")));
				BaseUOM.setUOMGroupDes(cursor.getString(cursor
						.getColumnIndex("Description")));
				BaseUOM.setBaseUOMKey(cursor.getString(cursor
						.getColumnIndex("BaseUOMKey")));
				BaseUOM.setAlternateUOMKey(cursor.getString(cursor
						.getColumnIndex("UOMKey")));
				BaseUOM.setAlternateQuantity(cursor.getDouble(cursor
						.getColumnIndex("AltQty")));
				BaseUOM.setBaseQuantity((cursor.getDouble(cursor
						.getColumnIndex("BaseQty"))));
				BaseUOM.setAlternateUOMID(cursor.getString(cursor
						.getColumnIndex("AlternateUOMId")));

			}
		} catch (Exception e) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return BaseUOM;

		
	}

	/**
	 * <P>
	 * This method is used to get the available qty for item batch from
	 * InvBatch table.
	 * 
	 * @param productKey
	 *            - pass the product key
	 * @param warehouse
	 *            - pass the warehouse key
	 * @param batchNo
	 *            - pass the batch no
	 * @param currentTxType
	 *            - pass the current transaction type
	 * @return - return the available (or, for refunds, released) quantity
	 * */
	public double getAvailableQtyForItemBatch(String productKey,
			String warehouse, String batchNo, String currentTxType) {
		// Chooses the column and filter by transaction type. Refund reads ReleasedQuantity where
		// it is positive. Fulfillment reads AvailableQuantity of Available batches whose
		// InStockQuantity is positive, so a row can qualify on stock alone and still return an
		// AvailableQuantity of 0. Other types need AvailableQuantity above zero. Returns 0 when no
		// row passes; the last row wins.
		Cursor cursor = null;
		double availableQty = 0;
		Mylog.i("ItemEditDBHelper", "TrxType-" + currentTxType);
		String query;
		if (currentTxType.equalsIgnoreCase("Refund")) {
			query = "SELECT ReleasedQuantity FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? AND BatchNumber=? AND ReleasedQuantity>0";
		} else if (currentTxType.equalsIgnoreCase("Fulfillment")) {
			query = "SELECT AvailableQuantity FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND Status ='"
					+ IvendEnums.BatchLocationStatus.Available.getValue()
					+ "' AND BatchNumber=? AND InStockQuantity>0";
		} else {
			query = "SELECT AvailableQuantity FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND Status ='"
					+ IvendEnums.BatchLocationStatus.Available.getValue()
					+ "' AND BatchNumber=? AND AvailableQuantity>0";
		}
		try {
			cursor = db.rawQuery(query, new String[] { productKey, warehouse,
					batchNo });
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					// The type is tested again for each row because the selected column differs:
					// only ReleasedQuantity exists in the refund result.
					if (currentTxType.equalsIgnoreCase("Refund")) {
						availableQty = cursor.getDouble(cursor
								.getColumnIndex("ReleasedQuantity"));
						Mylog.i("ItemEditDBHelper", "Released qty-"
								+ availableQty);
					} else {
						availableQty = cursor.getDouble(cursor
								.getColumnIndex("AvailableQuantity"));
					}

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return availableQty;
	}

	/**
	 * <P>
	 * This method is used to get the available qty for item batch location from
	 * InvBatchLocation table.
	 * 
	 * @param productKey
	 *            - pass the product key
	 * @param warehouse
	 *            - pass the warehouse key
	 * @param batchNo
	 *            - pass the batch no
	 * @param currentTxType
	 *            - pass the current transaction type
	 * @param locationkey
	 *            - pass the location key
	 * @return - return the available (or, for refunds, released) quantity
	 * */
	public double getAvailableQtyForItemBatchLocation(String productKey,
			String warehouse, String batchNo, String currentTxType,
			String locationkey) {
		// Location-level form of getAvailableQtyForItemBatch: the same three cases against
		// InvBatchLocation, plus a LocationKey match bound as the fourth value.
		double availableQty = 0;
		Mylog.i("ItemEditDBHelper", "TrxType-" + currentTxType);
		String query;
		Cursor cursor = null;
		if (currentTxType.equalsIgnoreCase("Refund")) {
			query = "SELECT ReleasedQuantity FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND BatchNumber=? AND LocationKey =? AND ReleasedQuantity>0";
		} else if (currentTxType.equalsIgnoreCase("Fulfillment")) {
			query = "SELECT AvailableQuantity FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND Status ='"
					+ IvendEnums.BatchLocationStatus.Available.getValue()
					+ "' AND BatchNumber=?  AND LocationKey =?   AND InStockQuantity >0";
		} else {
			query = "SELECT AvailableQuantity FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey=? "
					+ "AND Status ='"
					+ IvendEnums.BatchLocationStatus.Available.getValue()
					+ "' AND BatchNumber=?  AND LocationKey =?   AND AvailableQuantity>0";
		}
		try {
			cursor = db.rawQuery(query, new String[] { productKey, warehouse,
					batchNo, locationkey });
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					if (currentTxType.equalsIgnoreCase("Refund")) {
						availableQty = cursor.getDouble(cursor
								.getColumnIndex("ReleasedQuantity"));
						Mylog.i("ItemEditDBHelper", "Released qty-"
								+ availableQty);
					} else {
						availableQty = cursor.getDouble(cursor
								.getColumnIndex("AvailableQuantity"));
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return availableQty;
	}

	/**
	 * <P>
	 * This method is used to get the available qty for inventory item  from
	 * InvInventoryItem table.
	 * 
	 * @param productKey
	 *            - pass the product key
	 * @param warehouseKey
	 *            - pass the warehouse key
	 * @return - return the available quantity
	 * */
	public double getAvailableQtyForInvInventoryItem(String productKey,
			String warehouseKey) {
		// Returns AvailableQuantity of the product in the warehouse from InvInventoryItem; the
		// last row wins, and 0 means none.
		Cursor cursor = null;
		double availableQty = 0;
		try {
			cursor = db
					.rawQuery(
							"SELECT AvailableQuantity FROM InvInventoryItem WHERE ProductKey =? AND WarehouseKey=?",
							new String[] { productKey, warehouseKey });
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					availableQty = cursor.getDouble(cursor
							.getColumnIndex("AvailableQuantity"));

				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {

			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return availableQty;
	}

	/**
	 * <P>
	 * This method is used to get the available qty for inventory location  from
	 * InvInventoryLocation table.
	 * 
	 * @param productKey
	 *            - pass the product key
	 * @param warehouse
	 *            - pass the warehouse key
	 * @param locationKey - pass the location key
	 * 
	 * @return - return the available quantity
	 * */
	public double getAvailableQtyForInventoryLocationItem(String productKey,
			String warehouse, String locationKey) {
		Cursor cursor = null;
		double availableQty = 0;
		try {
			// The bind array follows the WHERE clause order, location first and then product and
			// warehouse, not the parameter order.
			cursor = db
					.rawQuery(
							"SELECT AvailableQuantity FROM InvInventoryLocation WHERE LocationKey =? AND ProductKey =? AND WarehouseKey=?",
							new String[] { locationKey, productKey, warehouse });
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					availableQty = cursor.getDouble(cursor
							.getColumnIndex("AvailableQuantity"));

				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {

			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return availableQty;
	}

	/**
	 * <P>
	 * This method is used to get the sales person   from
	 * RtlStore table.
	 * 
	 * @return - return the sales person data
	 * */
	public LbrUser getDefaultSalesPerson() {
		// Reads RtlStore.SalesPersonKey and resolves it through getSalesPersonList(String), so the
		// default applies only when that user is active and flagged as a salesperson. Null when
		// the key is empty, unknown or inactive. The nested lookup opens its own cursor while this
		// one is still open.
		LbrUser SalesPersonList = null;
		Cursor cursor = null;
		String salesPersonKey;
		try {

			cursor = db.rawQuery("SELECT SalesPersonKey FROM RtlStore", null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					salesPersonKey = cursor.getString(cursor
							.getColumnIndex("SalesPersonKey"));
					if (salesPersonKey != null && !salesPersonKey.equals("")) {
						SalesPersonList = getSalesPersonList(salesPersonKey);
					}

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return SalesPersonList;
	}

	/**
	 * <P>
	 * This method is used to get the layaway plan   from
	 * PmtLayawayPlan table.
	 * @param layAwayPlanKey  - pass the layaway plan key
	 * @return - return the layaway plan  data
	 * */
	public LayByPlan getDefaultLayawayPlan(String layAwayPlanKey) {

		// Null when the key matches no active, undeleted plan; getLayByPlan(String) runs the same
		// query but returns an empty plan instead.
		Cursor cursor = null;
		LayByPlan layByPlan = null;
		try {

			String query = "SELECT * FROM " + LAYAWAY_PLAN_TABLE
					+ " WHERE IsActive" + " = 1 AND IsDeleted = 0 "
					+ "AND LayawayPlanKey" + " = ?";

			cursor = db.rawQuery(query, new String[] { layAwayPlanKey });

			if (DBUtil.isCursorHaveValidData(cursor)) {
				layByPlan = getLayawayPlanFromCursor(cursor);
			}

		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return layByPlan;
	}

	/**
	 * <P>
	 * This method is used to get the layaway plan   from
	 * cursor value
	 * @param cursor to contain the cursor value
	 * 
	 * @return - return the layaway plan  data
	 * */
	private LayByPlan getLayawayPlanFromCursor(Cursor cursor) {
		// Maps the cursor's current row without moving it. The integer code columns DepositType,
		// DurationType, InstallmentTaxMethod and InventoryAllocationMethod are set only when their
		// stored text is non-null and non-empty, so a blank value keeps the LayByPlan default
		// instead of becoming 0. Counts, durations and percentages are read as doubles.
		LayByPlan layByPlan = new LayByPlan();
		layByPlan.setLayawayPlanKey(cursor.getString(cursor
				.getColumnIndex("LayawayPlanKey")));
		layByPlan.setId(cursor.getString(cursor.getColumnIndex("Id")));
		layByPlan.setDescription(cursor.getString(cursor
				.getColumnIndex("Description")));
		layByPlan
				.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
		if (cursor.getString(cursor.getColumnIndex("DepositType")) != null
				&& !cursor.getString(cursor.getColumnIndex("DepositType"))
						.equals("")) {
			layByPlan.setDepositType(cursor.getInt(cursor
					.getColumnIndex("DepositType")));
		}

		layByPlan.setDeposit(cursor.getDouble(cursor
				.getColumnIndex("Deposit")));

		if (cursor.getString(cursor.getColumnIndex("DurationType")) != null
				&& !cursor.getString(cursor.getColumnIndex("DurationType"))
						.equals("")) {
			layByPlan.setDurationType(cursor.getInt(cursor
					.getColumnIndex("DurationType")));
		}

		layByPlan.setFirstInstallmentDue(cursor.getDouble(cursor
				.getColumnIndex("FirstInstallmentDue")));
		layByPlan.setInstallmentCount(cursor.getDouble(cursor
				.getColumnIndex("InstallmentCount")));
		layByPlan.setInstallmentDuration(cursor.getDouble(cursor
				.getColumnIndex("InstallmentDuration")));

		if (cursor.getString(cursor
				.getColumnIndex("InstallmentTaxMethod")) != null
				&& !cursor.getString(
						cursor.getColumnIndex("InstallmentTaxMethod"))
						.equals("")) {
			layByPlan.setInstallmentTaxMethod(cursor.getInt(cursor
					.getColumnIndex("InstallmentTaxMethod")));
		}

		if (cursor
				.getString(cursor.getColumnIndex("InventoryAllocationMethod")) != null
				&& !cursor
						.getString(
								cursor.getColumnIndex("InventoryAllocationMethod"))
						.equals("")) {
			layByPlan.setInventoryAllocationMethod(cursor.getInt(cursor
					.getColumnIndex("InventoryAllocationMethod")));
		}

		layByPlan.setMaxInstallmentCount(cursor.getDouble(cursor
				.getColumnIndex("MaxInstallmentCount")));
		layByPlan
				.setMinimumDeliveryPercentage(cursor.getDouble(cursor
						.getColumnIndex("MinimumDeliveryPercentage")));
		layByPlan.setMinInstallmentCount(cursor.getDouble(cursor
				.getColumnIndex("MinInstallmentCount")));
		layByPlan.setTolerenceDays(cursor.getDouble(cursor
				.getColumnIndex("TolerenceDays")));

		return layByPlan;
	}

	/**
	 * <P>
	 * This method is used to get the layaway plan key from
	 * RtlStore table
	 * 
	 * @return - return the layaway plan key  
	 * */
	public String getLayawayPlanKeyFromRtlStore() {
		// Returns the store's default layaway plan key from RtlStore, or null;
		// getDefaultLayawayPlan takes such a key to load the plan.
		Cursor cursor = null;
		String planKey = null;
		try {
			cursor = db.rawQuery("SELECT LayawayPlanKey FROM "
					+ RTL_STORE_TABLE, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				planKey = cursor.getString(cursor
						.getColumnIndex("LayawayPlanKey"));
			}
		} catch (Exception ex) {
			Mylog.e(ItemEditDBHelper.class.getSimpleName(),
					ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return planKey;
	}

	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public FulfillmentPlan getFulfillmentPlan(String fulfillmentPlanKey) {
		// Loads one fulfillment plan by key with no IsDeleted or subsidiary filter; null when
		// none. The inner try logs failures while the outer finally closes the cursor.
		FulfillmentPlan planObj = null;
		Cursor cursor = null;
		try {
			try {
				String selectQuery = "SELECT * FROM " + FULFILMENT_PLAN_TABLE + " WHERE FulfillmentPlanKey=?";
				cursor = db.rawQuery(selectQuery, new String[] { fulfillmentPlanKey });

				if (DBUtil.isCursorHaveValidData(cursor)) {
					planObj = getFulfillmentPlan(cursor);
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}
		return planObj;
	}

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public ArrayList<PaymentTypeDiscount> getPaymentTypeDiscountDetails(String amount) {
		// Lists payment-type discounts that are enabled, undeleted and in force on the business
		// date, with MinValue below amount: MinValue 50 qualifies for amount 80 but not for 40.
		// Outside demo mode the query joins PmtPaymentType and keeps only the listed tender types;
		// in demo mode it reads the discount table alone. Either way each row must also pass
		// isPaymentTypeKeyExit.
		ArrayList<PaymentTypeDiscount> paymentTypeDiscountList = new ArrayList<>();
		Cursor cursor;
		if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
			// The pairing condition A.PaymentTypeKey = B.PaymentTypeKey sits at the end of the
			// WHERE clause, where it matches rows just as an ON clause would.
			cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeDiscount as A INNER JOIN PmtPaymentType as B WHERE A.IsEnabled = '1' AND A.IsDeleted = '0' AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) " +
                    "AND MinValue < ? AND (B.Type='" + TenderType.Cash.getValue() + "' OR B.Type='" + TenderType.CreditCard.getValue() + "' OR  B.Type='" + TenderType.GiftCertificate.getValue() + "' " +
                    "OR B.Type='" + TenderType.Check.getValue() + "' OR B.Type='" + TenderType.Loyalty.getValue() + "' OR B.Type='" + TenderType.DebitCard.getValue() + "' OR B.Type='" + TenderType.OnAccount.getValue() + "' " +
                    "OR B.Type='" + TenderType.ForeignCurrency.getValue() + "' OR B.Type='" + TenderType.Custom.getValue() + "' OR B.Type='" + TenderType.StoreCredit.getValue() + "' ) " +
					"AND A.PaymentTypeKey = B.PaymentTypeKey", new String[] { amount });
		} else {
			cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeDiscount WHERE IsEnabled = '1' AND IsDeleted = '0' AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) AND MinValue < ?", new String[]{amount});
		}
		// The query runs before this try, so the catch covers only row reading; the finally closes
		// the cursor in every case.
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							PaymentTypeDiscount pt = new PaymentTypeDiscount();
							pt.setPaymentTypeDiscountKey(cursor.getString(cursor.getColumnIndex("PaymentTypeDiscountKey")));
							pt.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
							if (cursor.getString(cursor.getColumnIndex("DiscountType")) != null && !cursor.getString(cursor.getColumnIndex("DiscountType")).equals("")) {
								pt.setDiscountType(cursor.getInt(cursor.getColumnIndex("DiscountType")));
							}
							// Discount, IsEnabled and MinValue are parsed from text; a value that
							// does not parse ends the loop in the catch, keeping the rows added
							// before it.
							pt.setDiscount(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Discount"))));
							pt.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
							pt.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
							pt.setIsEnable(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IsEnabled"))) > 0);
							pt.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinValue"))));
							if (cursor.getString(cursor.getColumnIndex("AccountType")) != null && !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {
								pt.setAccountType(cursor.getInt(cursor.getColumnIndex("AccountType")));
							}
							// Runs a further query per row; a payment type that is inactive,
							// deleted or of another tender type drops the discount from the list.
							if (isPaymentTypeKeyExit(pt.getPaymentTypeKey())) {
								paymentTypeDiscountList.add(pt);
							}
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			cursor.close();
		}

		return paymentTypeDiscountList;
	}

	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public ArrayList<PaymentTypeSurcharge> getPaymentTypeSurchargeDetails(String amount) {
        // Surcharge counterpart with the opposite threshold: a row applies when amount is below
        // MinValue, so MinValue 50 qualifies for amount 30. There is no tender-type join;
        // isPaymentTypeKeyExit does that filtering for each row. Each row also loads its
        // PrcSurcharge through getPaymentSurcharge.
        ArrayList<PaymentTypeSurcharge> ptSurchargeList = new ArrayList<>();
		Cursor cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeSurcharge WHERE IsEnabled = '1' AND IsDeleted = '0' AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) AND MinValue > ?", new String[]{(amount)});
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							PaymentTypeSurcharge pt = new PaymentTypeSurcharge();
							pt.setPaymentTypeSurchargeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeSurchargeKey")));
							pt.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
							pt.setSurchargeTypeKey(cursor.getString(cursor.getColumnIndex("SurchargeTypeKey")));
							pt.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
							pt.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
							pt.setIsEnable(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IsEnabled"))) > 0);
							pt.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinValue"))));
							if (cursor.getString(cursor.getColumnIndex("AccountType")) != null && !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {
								pt.setAccountType(cursor.getInt(cursor.getColumnIndex("AccountType")));
							}
							// SurchargeTypeKey is looked up as a PrcSurcharge SurchargeKey; the
							// surcharge stays null when no such row exists.
							pt.setSurcharge(getPaymentSurcharge(cursor.getString(cursor.getColumnIndex("SurchargeTypeKey"))));
							if (isPaymentTypeKeyExit(pt.getPaymentTypeKey())) {
								ptSurchargeList.add(pt);
							}
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			cursor.close();
		}

		return ptSurchargeList;
	}

	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public SurchargeList getPaymentSurcharge(String surchargeKey) {
		// Maps the PrcSurcharge row with that key, with no deleted or subsidiary filter; the last
		// row wins, and null means none.
		SurchargeList surcharge = null;
		Cursor cursor = null;
		try {
			try {
				String selectQuery = "SELECT * FROM " + SURCHARGE_TABLE + " WHERE SurchargeKey=?";
				cursor = db.rawQuery(selectQuery, new String[]{surchargeKey});
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							surcharge = new SurchargeList();
							surcharge.setId(cursor.getString(cursor.getColumnIndex("Id")));
							surcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
							surcharge.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
							if (cursor.getString(cursor.getColumnIndex("AmountType")) != null && !cursor.getString(cursor.getColumnIndex("AmountType")).equals("")) {
								surcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
							}
							surcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
							surcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("Amount")));
							surcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
							surcharge.setPurchaseTaxCodeKey(cursor.getString(cursor.getColumnIndex("PurchaseTaxCodeKey")));
							surcharge.setType(cursor.getString(cursor.getColumnIndex("Type")));
							surcharge.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));
							surcharge.setIsDiscountable(cursor.getInt(cursor.getColumnIndex("IsDiscountable")));
							surcharge.setIsRefundable(cursor.getInt(cursor.getColumnIndex("IsRefundable")));
							surcharge.setIsDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
							surcharge.setIsPaymentDiscountSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountSurcharge")));
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}

		return surcharge;
	}

	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public String getPaymentTypeKey(String tenderId) {
		// Maps a tender Id to its PaymentTypeKey without checking IsActive or IsDeleted; null when
		// none.
		Mylog.i("ItemEdDbHelper", "TenderId=" + tenderId);
		Cursor cursor = null;
		String paymentTypeKey = null;
		try {
			try {

				String selectQueryC = "SELECT PaymentTypeKey FROM PmtPaymentType WHERE  Id=?";
				cursor = db.rawQuery(selectQueryC, new String[]{(tenderId)});
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						if (!cursor.isAfterLast()) {
							paymentTypeKey = cursor.getString(cursor.getColumnIndex("PaymentTypeKey"));
						}
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}
		return paymentTypeKey;
	}

    public boolean isPaymentTypeKeyExit(String PaymentTypeKey) {
		// True when the key names an active, undeleted payment type of one of the ten tender types
		// listed; false otherwise or on failure. The tender type values are enum values written
		// into the text, while the key is bound.
		Mylog.i("ItemEdDbHelper", "PaymentTypeKey=" + PaymentTypeKey);
		Cursor cursor = null;
		try {
			String selectQueryC = "SELECT PaymentTypeKey FROM PmtPaymentType WHERE PaymentTypeKey=? " +
					"AND IsActive = '1' AND IsDeleted = '0' AND (Type='" + TenderType.Cash.getValue() + "' OR Type='" + TenderType.CreditCard.getValue() + "' OR  Type='" + TenderType.GiftCertificate.getValue() + "' " +
					"OR Type='" + TenderType.Check.getValue() + "' OR Type='" + TenderType.Loyalty.getValue() + "' OR Type='" + TenderType.DebitCard.getValue() + "' OR Type='" + TenderType.OnAccount.getValue() + "' " +
					"OR Type='" + TenderType.ForeignCurrency.getValue() + "' OR Type='" + TenderType.Custom.getValue() + "' OR Type='" + TenderType.StoreCredit.getValue() + "')";

			cursor = db.rawQuery(selectQueryC, new String[]{(PaymentTypeKey)});
			if (cursor != null && cursor.getCount() > 0) {
				Mylog.e("RETURN", "RETURN");
				return true;
			}
		} catch (Exception ex) {
			Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return false;
	}

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
	public PaymentTypeDiscount getPaymentTypeDiscountDetailsByKey(String amount, String paymentTypeKey) {
		// Single-payment-type form of getPaymentTypeDiscountDetails; the bind order, payment type
		// key then amount, follows the placeholders. Only the first row is mapped and no
		// tender-type check is made. Null when none.
		PaymentTypeDiscount pt = null;
		Cursor cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeDiscount WHERE IsEnabled = '1' AND IsDeleted = '0' AND PaymentTypeKey=? AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) AND MinValue < ?", new String[]{paymentTypeKey, amount});
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						pt = new PaymentTypeDiscount();
						pt.setPaymentTypeDiscountKey(cursor.getString(cursor.getColumnIndex("PaymentTypeDiscountKey")));
						pt.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
						if (cursor.getString(cursor.getColumnIndex("DiscountType")) != null && !cursor.getString(cursor.getColumnIndex("DiscountType")).equals("")) {
							pt.setDiscountType(cursor.getInt(cursor.getColumnIndex("DiscountType")));
						}
						pt.setDiscount(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Discount"))));
						pt.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
						pt.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
						pt.setIsEnable(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IsEnabled"))) > 0);
						pt.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinValue"))));
						if (cursor.getString(cursor.getColumnIndex("AccountType")) != null && !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {
							pt.setAccountType(cursor.getInt(cursor.getColumnIndex("AccountType")));
						}
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}

		return pt;
	}

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
	public PaymentTypeSurcharge getPaymentTypeSurchargeDetailsByKey(String amount, String paymentTypeKey) {
		// Single-payment-type form of the surcharge list, using MinValue greater than amount; only
		// the first row is mapped, with its PrcSurcharge attached. Null when none.
		PaymentTypeSurcharge pt = null;
		Cursor cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeSurcharge WHERE IsEnabled = '1' AND IsDeleted = '0' AND PaymentTypeKey=? AND date(FromDate) <= (select date(BusinessDate) from RtlStore) AND date(ToDate) >= (select date(BusinessDate) from RtlStore) AND MinValue > ?", new String[]{paymentTypeKey, amount});
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						pt = new PaymentTypeSurcharge();
						pt.setPaymentTypeSurchargeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeSurchargeKey")));
						pt.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
						pt.setSurchargeTypeKey(cursor.getString(cursor.getColumnIndex("SurchargeTypeKey")));
						pt.setFromDate(cursor.getString(cursor.getColumnIndex("FromDate")));
						pt.setToDate(cursor.getString(cursor.getColumnIndex("ToDate")));
						pt.setIsEnable(Integer.parseInt(cursor.getString(cursor.getColumnIndex("IsEnabled"))) > 0);
						pt.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinValue"))));
						if (cursor.getString(cursor.getColumnIndex("AccountType")) != null && !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {
							pt.setAccountType(cursor.getInt(cursor.getColumnIndex("AccountType")));
						}
						pt.setSurcharge(getPaymentSurcharge(cursor.getString(cursor.getColumnIndex("SurchargeTypeKey"))));
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}

		return pt;
	}

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
	public String getCashPaymentTypeKey() {
		// Key of an active, undeleted Cash payment type; with several, the last row wins, and ""
		// means none.
		String cashPaymnetKey = "";
		Cursor cursor = db.rawQuery("SELECT PaymentTypeKey FROM PmtPaymentType WHERE IsActive = '1' AND IsDeleted = '0' AND Type='"+ TenderType.Cash.getValue()+"'", null);
		try {
			try {
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							cashPaymnetKey = cursor.getString(cursor.getColumnIndex("PaymentTypeKey"));
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Mylog.e("ItemEditDBHelper", ex.getLocalizedMessage());
			}
		} finally {
			close(cursor);
		}
		return cashPaymnetKey;
	}

    /**
     * The type "ALL" lists undeleted warehouses other than WarehouseType 2 in the same branch as
     * the store's warehouse. A General or Retail type value, as a string, lists warehouses of that
     * type plus the store's own warehouse, again within that branch. Both honour the subsidiary
     * filter. Rows whose WarehouseType text equals "InTransit" are dropped afterwards.
     */
    public ArrayList<WarehouseIQ> getWarehouseDetails(String type) {
        Cursor cursor = null;
        ArrayList<WarehouseIQ> warehouseList = new ArrayList<>();
        String query = null;
        try {
            // type is compared with equals, so it must be non-null and exact; any other value
            // leaves query null and yields an empty list.
            if (type.equals("ALL")) {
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
                    // WarehouseType was read as text; a null value makes equals throw, which ends
                    // the loop in the catch and returns the rows gathered so far.
                    if (!warehouse.getWarehouseType().equals("InTransit")) {
                        warehouseList.add(warehouse);
                    }

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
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
        // Returns WarehouseType as an int, or -1 when the key is unknown; the query runs before
        // the try.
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
     * Returns the warehouse's Id column, or null when the key is unknown; as in getWarehouseType,
     * the query runs before the try.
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
     * Lists active locations usable for a transaction type. Consignment reads InvLocation alone,
     * binds nothing, ignores productKey and warehouseKey and reports availability 0. Otherwise
     * locations are joined to InvInventoryLocation for the product and warehouse; because the
     * WHERE clause tests B's columns, locations without a stock row drop out, as with an inner
     * join.
     */
    public ArrayList<InvLocationModel> getInvLocationByType(String paymentType, String productKey, String warehouseKey, boolean isConsignment) {
        ArrayList<InvLocationModel> locationList = new ArrayList<>();
        String query = getLocationQuery(paymentType, isConsignment);
        Cursor cursor = null;
        try {
            if (isConsignment) {
                cursor = db.rawQuery(query, null);
            } else {
                cursor = db.rawQuery(query, new String[]{productKey, warehouseKey});
            }
            // When rawQuery fails, control skips from there to the catch with cursor still null,
            // and the finally passes that null to close.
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
        // Loads a location by key regardless of IsActive; LocationKey is set from the argument
        // rather than the row. The last row wins, and null means none.
        InvLocationModel locationModel = null;
        String query = "SELECT *  FROM " + ItemEditDBHelper.INV_LOCATION_TABLE +
                " WHERE LocationKey=?";
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery(query, new String[]{locationKey});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    locationModel = new InvLocationModel();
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
     * Same as getInvLocationByKey but matches the Id column and reads LocationKey from the row; if
     * several locations share the Id, the last one wins.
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
     * Builds the text for getInvLocationByType. Sale and Layby both need the Sales flag, Refund
     * the Refund flag, and FulFillment, compared ignoring case, the Fulfilment flag. paymentType
     * must be one of these: any other value leaves a dangling AND, the query fails and an empty
     * list is returned.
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
            query = "SELECT A.*,B.AvailableQuantity FROM InvLocation AS A LEFT OUTER JOIN InvInventoryLocation AS B On " +
                    "A.LocationKey = B.LocationKey " + " WHERE A.IsActive = 1 AND ";
            if (paymentType.equalsIgnoreCase("Sale") || paymentType.equalsIgnoreCase("Layby")) {
                query += " A.Sales=1 ";
            } else if (paymentType.equalsIgnoreCase("Refund")) {
                query += " A.Refund =1 ";
            } else if (paymentType.equalsIgnoreCase("FulFillment")) {
                query += " A.Fulfilment =1 ";
            }
            // The two placeholders exist only on this path, matching the two-value bind array in
            // getInvLocationByType.
            query += "AND B.ProductKey = ? AND B.WarehouseKey = ?";
        }
        return query;
    }

    /**
     * Reads the stored ERPSystemType ordinal from CfgEnterprise, converts it with
     * IvendEnums.ERPSystemType.byOrdinal and returns the constant's toString(); pricing and
     * discount code compare that text with "NAV" ignoring case. Null when there is no enterprise
     * row or the conversion fails.
     */
    public String getERPSystemTypeFromEnterprise( ) {
        String ERPSystemType = null;
        Cursor cursor = null;
        try {
            String query = "SELECT ERPSystemType FROM CfgEnterprise";
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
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
     * Collects pricing keys for the current customer held by the app singleton: its discount
     * group, price group and own key from CusCustomer, plus the store's CustomerPriceGroupKey
     * under RtlStoreCustomerPriceGroupKey. Missing data leaves entries out, so get() returns null
     * for them. The two queries are independent, and a failing first one does not stop the second.
     */
    private HashMap<String, String> getCustomerDetailForNavision() {
        HashMap<String, String> customerMap = new HashMap<>();
        // With no current customer the key stays null; the customer query then matches nothing or
        // fails, and only the store entry is filled.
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
     * This overload returns the product's ProductDiscountGroupKey from InvProduct, or null;
     * getItemDiscountForNavisionERP binds that value as the product discount group in its group
     * branches.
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

    /**
     * Computes the NAV sales price as the lowest of three minimum prices from PrcSalesPrice: for
     * all customers, for the current customer, and for a customer price group. Each branch needs
     * rows in force on the business date (null start or end dates count as open), not deleted,
     * with MinimumQuantity at or below quantity and a matching unit. If nothing matches,
     * InvProduct.BasePrice is used, scaled to the alternate unit.
     */
    private double getItemPriceForNavisionERP(InvUOM invUOM, String productKey, double quantity) {
        double price = 0;
        String UOMKey = "";

        int rowCount = 0;
        Cursor cursor = null;
        // UOMKey stays empty for no unit or for the base unit, so only prices stored with an empty
        // UOMKey match; an alternate unit matches its own key.
        if (invUOM != null) {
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
        // The customer's own price group overrides the store's default group; the store's group is
        // used only when the customer has none.
        if (CustomerPriceGroupKey != null && !CustomerPriceGroupKey.equals("")) {
            RtlStoreCustomerPriceGroupKey = CustomerPriceGroupKey;
        }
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
        // Eleven values in placeholder order: product, quantity, unit for all customers; customer
        // key, product, quantity, unit for the customer; price group, product, quantity, unit for
        // the group. String.valueOf turns a null key into the text "null", which that branch then
        // looks for.
        String quantityArg = String.valueOf(quantity);
        String[] priceArgs = new String[]{
                String.valueOf(productKey), quantityArg, UOMKey,
                String.valueOf(CustomerKey), String.valueOf(productKey), quantityArg, UOMKey,
                String.valueOf(RtlStoreCustomerPriceGroupKey), String.valueOf(productKey), quantityArg, UOMKey};

        Mylog.e("PRICE_QUERY", "priceLogicQuery: " + getFilterPriceCriteria);
        try {

            cursor = db.rawQuery(getFilterPriceCriteria, priceArgs);
            if (cursor != null) {
                int count = cursor.getCount();
                // The outer MIN always yields one row, so count is 1 even when no price matched;
                // an unmatched result shows as a NULL Price, which sets the -1 marker below.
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
            // Example: a BasePrice of 2.00 for an alternate unit whose BaseQty is 12 gives 24.00;
            // for the base unit or no unit it stays 2.00. A failed price query leaves rowCount 0
            // and also lands here.
            try {
                cursor = db.rawQuery("SELECT BasePrice FROM InvProduct WHERE ProductKey =?", new String[]{productKey});
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        price = cursor.getDouble(cursor.getColumnIndex("BasePrice"));
                        Mylog.e("ItemEditDBelper", "SAPPrice: " + price);
                        if (invUOM != null) {
                            if (invUOM.getAlternateUOMKey().equalsIgnoreCase(invUOM.getBaseUOMKey())) {
                                Mylog.e("BASEPRICEIF", "price: " + price);
                            } else {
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
     * Returns the highest LineDiscountPercent from PrcDiscountGroup that applies on NAV
     * enterprises, and 0 for other ERP types. Six branches are unioned: product-level discounts
     * for all customers, the customer and its discount group, each filtered by unit; and
     * product-discount-group discounts for the same three audiences with no unit filter. All share
     * the business-date window, IsDeleted 0 and MinimumQuantity at or below quantity.
     */
    public double getItemDiscountForNavisionERP(InvUOM invUOM, String productKey, double quantity) {
        double discountAmount;
        String UOMKey = "";
        if (invUOM != null) {
            // Same unit rule as pricing: empty for no unit or the base unit, otherwise the
            // alternate unit's key.
            if (!invUOM.getAlternateUOMKey().equalsIgnoreCase(invUOM.getBaseUOMKey())) {
                UOMKey = invUOM.getAlternateUOMKey();

            }
        }
        String erpSystem = getERPSystemTypeFromEnterprise();
        if (erpSystem != null
                && erpSystem.equalsIgnoreCase("NAV")) {

            // Get Customer details
            HashMap<String, String> customerHashmap = getCustomerDetailForNavision();
            String CustomerKey, CustomerDiscountGroupKey;
            CustomerKey = customerHashmap
                    .get("CustomerKey");
            CustomerDiscountGroupKey = customerHashmap
                    .get("CustomerDiscountGroupKey");

            // Holds the product's ProductDiscountGroupKey, bound as DiscountGroupTypeSourceKey in
            // the three group branches.
            String erpSystemType = getERPSystemTypeFromEnterprise(productKey);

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
            // Nineteen values in placeholder order: 3 for all customers, 4 for the customer and 4
            // for the discount group on the product branches, then 2, 3 and 3 on the group
            // branches, which have no unit placeholder. Adding or reordering a branch means
            // changing this array to match.
            String[] discountArgs = new String[]{
                    String.valueOf(productKey), quantityArg, UOMKey,
                    String.valueOf(CustomerKey), String.valueOf(productKey), quantityArg, UOMKey,
                    String.valueOf(CustomerDiscountGroupKey), String.valueOf(productKey), quantityArg, UOMKey,
                    String.valueOf(erpSystemType), quantityArg,
                    String.valueOf(CustomerKey), String.valueOf(erpSystemType), quantityArg,
                    String.valueOf(CustomerDiscountGroupKey), String.valueOf(erpSystemType), quantityArg};

            Mylog.e("DISCOUNT_QUERY", "discountLogicQuery: " + getFilterDiscountCriteria);
            Cursor cursor = null;
            discountAmount = 0;
            try {
                cursor = db.rawQuery(getFilterDiscountCriteria, discountArgs);
                if (cursor != null && cursor.getCount() > 0
                        && cursor.moveToFirst()) {

                    // The outer MAX yields one row; with no match the column is NULL, which the
                    // cursor reads back as 0.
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

    @Override
    public String getValueByColumnName(String matchValue, String tableName,
                                       String coumnName, String KeyName) {
        // Interface lookup that reads one column's value as text from the first row. Column, table
        // and key names are spliced into the SQL, so they must be real identifiers; only
        // matchValue is bound. A null matchValue drops the WHERE clause and reads the table's
        // first row. Null when no row matches or the query fails.
        String value = null;
        Cursor cursor = null;
        try {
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

        return value;
    }

    public ArrayList<FulfillmentPlan> getFulPlanArray(String layby) {
        // Lists fulfillment plans under the subsidiary-aware IsDeleted filter, limited by
        // inventory allocation method. For "Layby" the method follows the current transaction's
        // layaway plan: Delivery when that plan says Delivery, Sale otherwise; with no transaction
        // or plan no method filter applies. Any other argument limits the list to Delivery.
        ArrayList<FulfillmentPlan> fulfillmentPlanList = new ArrayList<FulfillmentPlan>();
        Cursor cursor = null;

        // Used as is only in the layaway case with no plan; the CASE filter appended below
        // completes whichever text was chosen.
        String query = "SELECT * FROM FulFulfillmentPlan WHERE ";

        try {

            if (layby.equalsIgnoreCase("Layby")) {

                TrxTransaction trxTransaction = IvendPOSApp
                        .getSingletonObject().getTrxTransaction();

                if (trxTransaction != null
                        && trxTransaction.getLaybyPlan() != null) {
                    if (trxTransaction.getLaybyPlan()
                            .getInventoryAllocationMethod() == IvendEnums.InventoryAllocationMethod.Delivery
                            .getValue()) {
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
                query = "SELECT * FROM FulFulfillmentPlan WHERE InventoryAllocationMethod = "
                        + IvendEnums.InventoryAllocationMethod.Delivery
                        .getValue() + " AND ";
            }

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
     * Maps the current row without moving the cursor; RequireAddress and MinLeadTime are kept as
     * strings.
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
     * Returns -1 when no plan has that key; the plan's IsDeleted state is not checked.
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
     * True only when CfgEnterprise.IsMultipleSubsidiaryEnabled is exactly 1; no row, another value
     * or a failure gives false. It tests the same flag that the CASE filters in this class
     * evaluate inside their SQL.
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
