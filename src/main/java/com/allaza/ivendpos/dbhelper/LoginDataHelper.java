/*
 * Looks up login, store, currency, enterprise, security-right and retail-profile data in the app's
 * local SQLite database. Every query runs on the single db handle that open() sets, so open() must
 * be called before any lookup and close() after the last one. Most lookups open a Cursor, read the
 * first row, and close it in a finally block. Exceptions inside the try are logged and replaced by
 * a default value such as false, null, -1 or an empty string. verifyLoginData chains several of
 * these lookups and stores the logged-in user's Id and UserKey in shared preferences when login
 * succeeds. The profile lookups resolve a profile key through getRetailProfileKey and then parse
 * that profile's XML with RetailProfileSettingsHandler.
 */
package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import com.allaza.ivendpos.datamodule.RetailProfileSettings;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;
import com.allaza.ivendpos.xmlHandlers.RetailProfileSettingsHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * One instance owns one DBAdapter, created when the instance is built. Its query methods are not
 * synchronized, so callers should not share an instance across threads while it is in use.
 */
public class LoginDataHelper {
    private static final String TAG = "LoginDataHelper";

    /**
     * Table names are joined into the SQL strings. Some queries below also write table names
     * inline, so changing a constant does not rename every use of that table.
     */
    private static final String DATABASE_TABLE = "SecSecurityUser";
    private static final String SEC_SECURITY_RIGHT = "SecSecurityRights";
    private static final String RTL_STORE_TABLE = "RtlStore";
    private static final String CURRENCY_TABLE = "PmtCurrency";
    private static final String PASSSTRING = "Password";
    private static final String RTL_RETAIL_PROFILE_TABLE = "RtlRetailProfile";
    private static final String USER_NAME_TABLE = "LbrUser";
    private static final String CFG_ENTERPRISE = "CfgEnterPrise";

    /**
     * Stays null until open() runs. A query before that throws NullPointerException, which some
     * methods catch and turn into their default result.
     */
    private SQLiteDatabase db;

    /**
     * Created when the helper is constructed. open() and close() go through this adapter; the
     * query methods use only the db handle it hands out.
     */
    private DBAdapter mDBConnection = DBUtils.createDB();

    /**
     * Gets the writable handle, even though the methods shown here only read. Returns this, so the
     * call can be chained, for example new LoginDataHelper().open().
     */
    public LoginDataHelper open() throws SQLException {
        db = mDBConnection.getWritableDatabase();
        return this;
    }

    /**
     * Closes the whole adapter, not just a cursor. Unlike the private close(Cursor) overload, it
     * invalidates db, so open() must run again before the next query.
     */
    public synchronized void close() {
        mDBConnection.close();
    }

    /**
     * Returns a map that always holds exactly one entry. The key tells whether login succeeded and
     * the value names the check that decided it: "Active", "Subsidiary" or "InvalidUserPassword".
     * Callers must read the value by key, because the map has no fixed order.
     */
    public HashMap<Boolean, String> verifyLoginData(String userName, String password) {

        HashMap<Boolean, String> loginData = new HashMap<Boolean, String>();
        Cursor cursor = null;
        String strKeyName = "Id";
        try {
            String selectQuery = "";
            String strWhere = strKeyName + "=?";
            String strPasswordWhere = PASSSTRING + "=?";
            // The Id match uses COLLATE NOCASE, so "Admin" and "admin" find the same row, while
            // the password must match exactly. Only rows with IsActive 1 and IsLocked 0 can be
            // returned, so a locked user gets the same result as a wrong password.
            selectQuery = "SELECT Id,UserKey FROM " + DATABASE_TABLE + " WHERE "
                    + strWhere + " COLLATE NOCASE" + " AND " + strPasswordWhere
                    + " AND IsActive=" + "'" + 1 + "'"
                    + " AND IsLocked=" + "'" + 0 + "'";
            // The user name and password are passed as bind arguments, not spliced into the SQL,
            // so quotes in either cannot change the query.
            cursor = db.rawQuery(selectQuery, new String[]{userName, password});
            if (cursor == null) {
                loginData.put(false, "InvalidUserPassword");
                return loginData;
            }
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    if (!cursor.isAfterLast()) {

                        // A SecSecurityUser row can still be rejected here if its linked LbrUser
                        // row is inactive. That case returns (false, "Active"), which lets the
                        // caller tell it apart from a wrong password.
                        if (isLoggedUserActive(cursor.getString(cursor.getColumnIndex("UserKey")))) {
                            // When the enterprise has multiple subsidiaries enabled, the user also
                            // needs a subsidiary link to this store's warehouse. Otherwise the
                            // user is accepted right away.
                            if (getSubsidiaryEnabledFromEnterprise()) {
                                if (isSubsidiaryUserAllowed(cursor.getString(cursor.getColumnIndex("UserKey")))) {
                                    // These preference writes happen only on the two success
                                    // paths. A failed login leaves any LoginUserID and
                                    // LoginUserKey saved by an earlier login in place.
                                    AppSharedPreferences.putString("LoginUserID", cursor.getString(cursor.getColumnIndex("Id")));
                                    AppSharedPreferences.putString("LoginUserKey", cursor.getString(cursor.getColumnIndex("UserKey")));
                                    loginData.put(true, "Subsidiary");
                                    return loginData;
                                } else {
                                    loginData.put(false, "Subsidiary");
                                    return loginData;
                                }
                            } else {
                                AppSharedPreferences.putString("LoginUserID", cursor.getString(cursor.getColumnIndex("Id")));
                                AppSharedPreferences.putString("LoginUserKey", cursor.getString(cursor.getColumnIndex("UserKey")));
                                loginData.put(true, "Active");
                                return loginData;
                            }
                        } else {
                            loginData.put(false, "Active");
                            return loginData;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing column or a null db, is only logged. Control then
            // reaches the catch-all result below, so the caller sees it as an invalid user or
            // password.
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        // Reached when no row matched or an exception was caught. The return statements inside the
        // try have already left the method, but finally still closed the cursor on every path.
        loginData.put(false, "InvalidUserPassword");
        return loginData;
    }

    /**
     * Closes only the given cursor; the public close() closes the database.
     */
    private void close(Cursor cursor) {
        DBUtil.closeDBCursor(cursor);
    }

    /**
     * True only when at least one SubSubsidiaryItem row links this user key to the subsidiary of
     * the store's warehouse, with the user source type. A null cursor, no rows or a caught
     * exception all give false.
     */
    private boolean isSubsidiaryUserAllowed(String SourceKey) {
        String SubsidiaryKey = getWarehouseSubsidiaryKey();
        boolean isSubsidiaryUserAllowedBool = false;
        String selectQuery = "SELECT * FROM SubSubsidiaryItem where SourceKey =? AND SubsidiaryKey=? AND SourceType=?";

        Cursor cursor = null;
        try {

            // SourceType is bound as the text form of the User element value, so the stored column
            // must hold that same number.
            cursor = db.rawQuery(selectQuery, new String[]{SourceKey, SubsidiaryKey, String.valueOf(XmlTagName.RetailObjectId.User.getElementValue())});
            if (cursor == null)
                return false;

            if (cursor.getCount() > 0) {
                isSubsidiaryUserAllowedBool = true;
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return isSubsidiaryUserAllowedBool;

    }

    /**
     * Finds the subsidiary through the warehouse that RtlStore points to. If the subquery or the
     * join finds nothing, the method returns null.
     */
    public String getWarehouseSubsidiaryKey() {
        String SubsidiaryKey = null;
        String selectQuery = "";
        Cursor cursor = null;
        selectQuery = "SELECT SubsidiaryKey " + " FROM InvWarehouse where WarehouseKey = (SELECT WarehouseKey " + " FROM RtlStore)";

        // This query runs before the try block, so an SQL error here reaches the caller instead of
        // being logged. Only the reads after it are guarded.
        cursor = db.rawQuery(selectQuery, null);
        if (cursor == null)
            return null;
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    if (!cursor.isAfterLast()) {
                        SubsidiaryKey = cursor.getString(cursor.getColumnIndex("SubsidiaryKey"));

                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }


        return SubsidiaryKey;
    }


    /**
     * Reads the first CfgEnterprise row. Any IsMultipleSubsidiaryEnabled value above 0 counts as
     * enabled, so both 1 and 2 give true. A missing row gives false.
     */
    public boolean getSubsidiaryEnabledFromEnterprise() {
        boolean isMultipleSubsidiaryEnabledBool = false;
        String selectQuery = "";
        Cursor cursor = null;
        selectQuery = "SELECT IsMultipleSubsidiaryEnabled" + " FROM " + CFG_ENTERPRISE;

        // As in getWarehouseSubsidiaryKey, the query is outside the try, so an SQL error here
        // propagates.
        cursor = db.rawQuery(selectQuery, null);
        if (cursor == null)
            return false;
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    if (!cursor.isAfterLast()) {
                        if (cursor.getInt(cursor.getColumnIndex("IsMultipleSubsidiaryEnabled")) > 0)
                            isMultipleSubsidiaryEnabledBool = true;
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }


        return isMultipleSubsidiaryEnabledBool;
    }

    /**
     * Checks the LbrUser row for a user key. It returns false only when such a row exists and its
     * IsActive is not 1.
     */
    private boolean isLoggedUserActive(String userKey) {
        Mylog.i(TAG, "isMylog.edUserActive-userKey = " + userKey);
        // Starts as true, so a user with no LbrUser row, a null cursor or a caught exception is
        // treated as active. Only the explicit branch below can set false.
        boolean isLoggedUserActiveBool = true;
        String selectQuery = "SELECT IsActive FROM " + USER_NAME_TABLE
                + " WHERE UserKey=?";

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(selectQuery, new String[]{userKey});
            if (cursor == null)
                return true;
            Mylog.i(TAG, "getCount = " + cursor.getCount());
            // No matching LbrUser row leaves the user active. Login then depends only on the
            // SecSecurityUser flags checked earlier.
            if (cursor.getCount() <= 0)
                return true;

            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    int isActive = cursor.getInt(cursor.getColumnIndex("IsActive"));
                    Mylog.i(TAG, "userKey = " + userKey);
                    Mylog.i(TAG, "IsActivie = " + isActive);
                    // Only exactly 1 counts as active. An IsActive of 0, 2 or -1 all make the user
                    // inactive.
                    if (isActive == 1) {
                        isLoggedUserActiveBool = true;
                    } else {
                        isLoggedUserActiveBool = false;
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }


        return isLoggedUserActiveBool;
    }

    /**
     * The argument is matched against the Id column with an exact, case-sensitive comparison,
     * unlike the NOCASE match in verifyLoginData. Returns true only when IsPasswordHashed is
     * exactly 1.
     */
    public boolean isPasswordHashed(String userName) {
        boolean isPasswordHashedBool = false;
        String selectQuery = "SELECT " + "IsPasswordHashed" + " FROM "
                + DATABASE_TABLE + " WHERE " + "Id=?";

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(selectQuery, new String[]{userName});
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() <= 0) {
                return false;
            }

            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    if (cursor.getInt(cursor.getColumnIndex("IsPasswordHashed")) == 1)
                        isPasswordHashedBool = true;
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return isPasswordHashedBool;
    }


    /**
     * Returns an empty string, not null, when RtlStore has no usable row or the query fails. A
     * null column value can still come back as null.
     */
    public String getCustomerKeyFromRtlStore() {
        String customerKey = "";
        String selectQuery = "SELECT CashCustomerKey FROM RtlStore";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            // The DBUtil helper decides whether the cursor holds a row to read. The column is read
            // from whatever row the cursor is on after that check.
            if (DBUtil.isCursorHaveValidData(cursor)) {
                customerKey = cursor.getString(cursor.getColumnIndex("CashCustomerKey"));
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }
        return customerKey;
    }


    /**
     * Reads BaseCurrencyKey from the first RtlStore row. Returns null when the table is empty, the
     * query fails or the column is null.
     */
    public String getBaseCurrencyKeyStore() {
        String BaseCurrencyKey = null;
        String selectQuery = "SELECT BaseCurrencyKey" + " FROM "
                + RTL_STORE_TABLE;

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(selectQuery, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                return null;
            }

            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    BaseCurrencyKey = cursor.getString(cursor.getColumnIndex("BaseCurrencyKey"));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }


        return BaseCurrencyKey;
    }

    /**
     * Matches PmtCurrency by CurrencyKey and returns that row's CultureInfo string. Returns null
     * when no currency matches.
     */
    public String getCurrencyLocale(String CurrencyKey) {
        String currencyLocale = null;
        String selectQuery = "SELECT " + "CultureInfo" + " FROM "
                + CURRENCY_TABLE + " WHERE " + "CurrencyKey =?";

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(selectQuery, new String[]{CurrencyKey});
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                return null;
            }

            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    currencyLocale = cursor.getString(cursor
                            .getColumnIndex("CultureInfo"));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }
        return currencyLocale;
    }


    public String getCurrencyLocaleFromRtlSubsidiary() {
        String currencyLocale = null;
        // The subquery takes the SubsidiaryKey of the first RtlStore row. If no store or
        // subsidiary matches, the outer query returns no rows and the result stays null.
        String selectQuery = "SELECT CultureInfo FROM RtlSubsidiary WHERE SubsidiaryKey =(SELECT SubsidiaryKey FROM RtlStore limit 1)";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (DBUtil.isCursorHaveValidData(cursor)) {
                currencyLocale = cursor.getString(cursor.getColumnIndex("CultureInfo"));
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }
        return currencyLocale;
    }

    /**
     * Matches PmtCurrency by its Id column, not by CurrencyKey, and returns the CultureInfo column
     * of the first matching row.
     */
    public String getCurrencySymbol(String CurrencyId) {
        String CurrencySymbol = null;
        String selectQuery = "SELECT " + "CultureInfo" + " FROM "
                + CURRENCY_TABLE + " WHERE " + "Id" + "=?";

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(selectQuery, new String[]{CurrencyId});
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                return null;
            }

            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    CurrencySymbol = cursor.getString(cursor
                            .getColumnIndex("CultureInfo"));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }

        return CurrencySymbol;
    }

    /**
     * Returns CompanyName from the first CfgEnterprise row, or null when the table is empty or the
     * read fails.
     */
    public String getEnterPriseName() {
        String enterpriseName = null;
        String selectQuery = "SELECT " + "CompanyName" + " FROM "
                + CFG_ENTERPRISE;
        Cursor cursor = null;


        try {

            cursor = db.rawQuery(selectQuery, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                return null;
            }

            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    enterpriseName = cursor.getString(cursor
                            .getColumnIndex("CompanyName"));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }

        return enterpriseName;

    }

    /**
     * True only when the RtlStore row with rowid 1 exists and SecSecurityUser, LbrUser, RtlPOS and
     * CfgEnterprise each hold at least one row.
     */
    public boolean checkDataExistPrimeryTables() {
        boolean isAllValueExist = false;
        // The four counts are scalar subqueries placed in the select list, so the query returns
        // one row of counts. It returns no rows at all, and so false, when RtlStore has no row
        // with rowid 1.
        String selectQuery = "SELECT   (select count() from "
                + DATABASE_TABLE
                + ") AS SecSecurityUser,  (select count() from " + USER_NAME_TABLE
                + ") AS LbrUser , (select count() from "
                + "RtlPOS"
                + " ) AS RtlPOS , (select count() from "
                + CFG_ENTERPRISE
                + " ) AS CfgEnterprise FROM RtlStore where rowId = '1'";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor == null)
                return isAllValueExist;

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    // The columns are read by position 0 to 3, so the order of the subqueries
                    // above must stay in step with this check.
                    if ((cursor.getLong(0) > 0) && (cursor.getLong(1) > 0)
                            && (cursor.getLong(2) > 0)
                            && (cursor.getLong(3) > 0))
                        isAllValueExist = true;
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }
        return isAllValueExist;
    }

    /**
     * Builds a map from function or sub-function key to its rights for one role, limited to
     * SecurityFunctionKey '13'. The two queries run in separate try blocks, so a failure in the
     * first still lets the second fill the map.
     */
    public HashMap<String, SecSecurityRights> getSecSecurityRights(String secoritySuperRoleKey) {
        HashMap<String, SecSecurityRights> secSecurityRightsMap = new HashMap<String, SecSecurityRights>();
        Cursor cursor = null;
        String query = "SELECT * FROM " + "SecSecurityRoleSecurityFunction"
                + " WHERE " + "SecurityRoleKey" + "=? AND " + "SecurityFunctionKey" + " = '13'";
        try {
            cursor = db.rawQuery(query, new String[]{secoritySuperRoleKey});
            // Only the row the cursor is on after this check is read. A role with several
            // function-level rows for '13' adds only that one entry.
            if (DBUtil.isCursorHaveValidData(cursor)) {
                SecSecurityRights secSecurityRightsObj = new SecSecurityRights();
                secSecurityRightsObj.setSecurityRightsKey(cursor.getString(cursor.getColumnIndex("SecurityRoleSecurityFunctionKey")));
                secSecurityRightsObj.setSecurityFunctionKey(cursor.getString(cursor.getColumnIndex("SecurityFunctionKey")));
                secSecurityRightsObj.setAccessLevel(cursor.getInt(cursor.getColumnIndex("AccessLevel")));
                secSecurityRightsObj.setSecurityRoleKey(cursor.getString(cursor.getColumnIndex("SecurityRoleKey")));
                secSecurityRightsMap.put(cursor.getString(cursor.getColumnIndex("SecurityFunctionKey")), secSecurityRightsObj);
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }

        // The first cursor was closed in finally. The variable is reset before it is reused for
        // the sub-function query.
        cursor = null;
        query = "SELECT * FROM " + "SecSecurityRoleSecuritySubFunction"
                + " WHERE " + "SecurityRoleKey" + "=? AND " + "SecurityFunctionKey" + " = '13'";

        try {
            cursor = db.rawQuery(query, new String[]{secoritySuperRoleKey});
            if (DBUtil.isCursorHaveValidData(cursor)) {
                // do/while reads the current row before moving on, so every row of the result is
                // added, starting with the one the check positioned on.
                do {
                    SecSecurityRights secSecurityRightsObj = new SecSecurityRights();
                    secSecurityRightsObj.setSecurityRightsKey(cursor.getString(cursor.getColumnIndex("SecurityRoleSecuritySubFunctionKey")));
                    secSecurityRightsObj.setSecurityFunctionKey(cursor.getString(cursor.getColumnIndex("SecuritySubFunctionKey")));
                    secSecurityRightsObj.setAccessLevel(cursor.getInt(cursor.getColumnIndex("AccessLevel")));
                    secSecurityRightsObj.setSecurityRoleKey(cursor.getString(cursor.getColumnIndex("SecurityRoleKey")));
                    // Keys come from SecuritySubFunctionKey. A sub-function key equal to an
                    // earlier key, including the function key stored above, overwrites that entry,
                    // and the last row read wins.
                    secSecurityRightsMap.put(cursor.getString(cursor.getColumnIndex("SecuritySubFunctionKey")), secSecurityRightsObj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return secSecurityRightsMap;
    }


    /**
     * Matches SecSecurityUser by UserKey, not by Id, and returns the first matching
     * SecurityRoleKey, or null when none is found.
     */
    public String getSecurityRoleKey(String userKey) {
        String selectQuery = "SELECT SecurityRoleKey "
                + " FROM " + DATABASE_TABLE + " WHERE " + "UserKey" + "=?";
        Cursor cursor = null;
        String RoleId = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{userKey});
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                return null;
            }

            if (cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    RoleId = cursor.getString(cursor.getColumnIndex("SecurityRoleKey"));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);
        }
        return RoleId;
    }


    /**
     * True only when the store's BusinessDate, after normalizing, equals today's device date as
     * yyyy-MM-dd text. A null cursor, no RtlStore row or a date that cannot be parsed all give
     * false.
     */
    public boolean checkBusinessDate() {
        String system_date = null;
        String business_date = "";
        String businessDate = null;
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits ASCII, so the comparison does not change with the device
        // locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        system_date = df.format(c.getTime());
        String selectQuery = "SELECT BusinessDate FROM RtlStore";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor == null)
                return false;
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    business_date = cursor.getString(cursor.getColumnIndex("BusinessDate"));
                }
            }

        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());

        } finally {
            close(cursor);

        }
        // With no RtlStore row, business_date stays "". That fails to parse, so businessDate is
        // null and the method returns false.
        businessDate = getBusinessDateFormat(business_date);
        if (businessDate == null || !businessDate.equalsIgnoreCase(system_date))
            return false;

        return true;
    }

    /**
     * Returns the store's BusinessDate as yyyy-MM-dd text. Returns null when the row is missing,
     * since "" fails to parse, or when the stored value is not a date.
     */
    public String getBusinessDate() {
        String businessDate = "";
        String selectQuery = "SELECT BusinessDate FROM RtlStore";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    businessDate = cursor.getString(cursor.getColumnIndex("BusinessDate"));
                }
            }

        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return getBusinessDateFormat(businessDate);
    }


    /**
     * Defaults to true, so login on an older business date is allowed unless the profile XML sets
     * the flag. A missing profile, empty XML or any exception also keeps it allowed.
     */
    public boolean isLoginOnPreviousBusinessDateAllowed() {
        boolean isLoginAllowed = true;
        String selectQuery = "SELECT ProfileData FROM " + RTL_RETAIL_PROFILE_TABLE + " WHERE RetailProfileKey=? ";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{getRetailProfileKey()});
            if (cursor == null)
                return isLoginAllowed;
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String xml = cursor.getString(cursor.getColumnIndex("ProfileData"));
                    if (xml != null && !xml.equalsIgnoreCase("")) {
                        RetailProfileSettingsHandler profileSettingsPullHandler = new RetailProfileSettingsHandler();
                        Xml.parse(xml, profileSettingsPullHandler);
                        RetailProfileSettings retailProfileSettingsObj = profileSettingsPullHandler.getRetailProfileSettings();
                        if (retailProfileSettingsObj != null) {
                            // Boolean.parseBoolean is true only for "true", in any letter case. So
                            // "false", "no" or "1" all turn login off once the flag is present.
                            if (retailProfileSettingsObj.isLoginOnPreviousBusinessDate() != null)
                                isLoginAllowed = Boolean.parseBoolean(retailProfileSettingsObj.isLoginOnPreviousBusinessDate());

                        }
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return isLoginAllowed;
    }

    /**
     * Returns -1 when no profile row, XML or parsed settings exist. Returns the Sale value when
     * the profile has no transaction mode or one that is not recognized.
     */
    public int getDefaultTransactionMode() {
        int defaultTransactionType = -1;
        String selectQuery = "SELECT ProfileData FROM " + RTL_RETAIL_PROFILE_TABLE + " WHERE RetailProfileKey=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{getRetailProfileKey()});
            if (cursor == null)
                return -1;
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String xml = cursor.getString(cursor.getColumnIndex("ProfileData"));
                    if (xml != null && !xml.equalsIgnoreCase("")) {
                        RetailProfileSettingsHandler profileSettingsPullHandler = new RetailProfileSettingsHandler();
                        Xml.parse(xml, profileSettingsPullHandler);
                        RetailProfileSettings retailProfileSettingsObj = profileSettingsPullHandler.getRetailProfileSettings();
                        if (retailProfileSettingsObj != null) {
                            // Without braces, the last else pairs with this outer null-or-empty
                            // check, so a missing mode also maps to Sale. Names are matched
                            // case-insensitively; for example "layaway" selects Layaway.
                            if (retailProfileSettingsObj.getTransactionMode() != null && !retailProfileSettingsObj.getTransactionMode().equalsIgnoreCase(""))
                                if (retailProfileSettingsObj.getTransactionMode().equalsIgnoreCase("SaleRefund"))
                                    defaultTransactionType = IvendEnums.TransactionEntryType.SaleRefund.getValue();
                                else if (retailProfileSettingsObj.getTransactionMode().equalsIgnoreCase("SaleExchange"))
                                    defaultTransactionType = IvendEnums.TransactionEntryType.SaleExchange.getValue();
                                else if (retailProfileSettingsObj.getTransactionMode().equalsIgnoreCase("GiftCertificate"))
                                    defaultTransactionType = IvendEnums.TransactionEntryType.GiftCertificate.getValue();
                                else if (retailProfileSettingsObj.getTransactionMode().equalsIgnoreCase("SpecialOrder"))
                                    defaultTransactionType = IvendEnums.TransactionEntryType.SpecialOrder.getValue();
                                else if (retailProfileSettingsObj.getTransactionMode().equalsIgnoreCase("Layaway"))
                                    defaultTransactionType = IvendEnums.TransactionEntryType.Layaway.getValue();
                                else if (retailProfileSettingsObj.getTransactionMode().equalsIgnoreCase("Quotation"))
                                    defaultTransactionType = IvendEnums.TransactionEntryType.Quotation.getValue();
                                else if (retailProfileSettingsObj.getTransactionMode().equalsIgnoreCase("FulFillment"))
                                    defaultTransactionType = IvendEnums.TransactionEntryType.FulFillment.getValue();
                                else
                                    defaultTransactionType = IvendEnums.TransactionEntryType.Sale.getValue();
                            else
                                defaultTransactionType = IvendEnums.TransactionEntryType.Sale.getValue();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return defaultTransactionType;
    }


    /**
     * Parses this POS's retail profile XML (the same profile getDefaultTransactionMode reads).
     * Null when there is no profile row or XML, or when parsing fails.
     */
    public RetailProfileSettings getRetailProfileSettings() {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT ProfileData FROM " + RTL_RETAIL_PROFILE_TABLE + " WHERE RetailProfileKey=?",
                    new String[]{getRetailProfileKey()});
            // moveToFirst() returns false for an empty result, so no separate count check is
            // needed before reading.
            if (cursor != null && cursor.moveToFirst()) {
                String xml = cursor.getString(cursor.getColumnIndex("ProfileData"));
                if (xml != null && !xml.equals("")) {
                    RetailProfileSettingsHandler handler = new RetailProfileSettingsHandler();
                    Xml.parse(xml, handler);
                    // Returning from inside the try still runs finally, so the cursor is closed
                    // before the settings reach the caller.
                    return handler.getRetailProfileSettings();
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    // Looks up the retail profile key from the POS, then the store, then the enterprise.
    private String getRetailProfileKey() {
        // Each level is read only if the one before yields no row or a null or empty key. A key of
        // '0' is treated as unset by the SQL filter, so it falls through to the next level too.
        String retailProfileKey = null;
        String selectQuery = "SELECT RetailProfileKey FROM RtlPOS WHERE HardwareId = ? AND RetailProfileKey != '0'";
        Cursor cursor = null;
        try {
            // The POS row is matched by the HardwareId stored under "UDID" in preferences. If that
            // value is missing, "" is bound and only a POS row with an empty HardwareId can match.
            cursor = db.rawQuery(selectQuery, new String[]{AppSharedPreferences.getString("UDID", "")});
            if (cursor == null)
                return retailProfileKey;
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                retailProfileKey = cursor.getString(cursor.getColumnIndex("RetailProfileKey"));
                // Before each fallback query, the current cursor is closed because the variable is
                // about to be reassigned. The finally block then closes only the last cursor.
                if (retailProfileKey == null || retailProfileKey.equals("")) {
                    close(cursor);
                    // The store is found through the StoreKey of the POS row with this HardwareId,
                    // so a store-level key is used only when such a POS row exists.
                    selectQuery = "SELECT RetailProfileKey FROM RtlStore  WHERE  StoreKey = (Select StoreKey From RtlPOS WHERE HardwareId = ?) AND RetailProfileKey != '0'";
                    cursor = db.rawQuery(selectQuery, new String[]{AppSharedPreferences.getString("UDID", "")});
                    if (cursor == null)
                        return retailProfileKey;
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        retailProfileKey = cursor.getString(cursor.getColumnIndex("RetailProfileKey"));
                        if (retailProfileKey == null || retailProfileKey.equals("")) {
                            close(cursor);
                            // The enterprise query has no row filter other than the '0' exclusion,
                            // so the first CfgEnterprise row with a key is used.
                            selectQuery = "SELECT RetailProfileKey FROM CfgEnterprise  WHERE RetailProfileKey != '0'";
                            cursor = db.rawQuery(selectQuery, null);
                            if (cursor == null)
                                return retailProfileKey;
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                retailProfileKey = cursor.getString(cursor.getColumnIndex("RetailProfileKey"));
                                if (retailProfileKey == null || retailProfileKey.equals(""))
                                    return retailProfileKey;
                            } else {
                                return retailProfileKey;
                            }
                        }
                    } else {
                        close(cursor);
                        selectQuery = "SELECT RetailProfileKey FROM CfgEnterprise  WHERE RetailProfileKey != '0'";
                        cursor = db.rawQuery(selectQuery, null);
                        if (cursor == null)
                            return retailProfileKey;
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            retailProfileKey = cursor.getString(cursor.getColumnIndex("RetailProfileKey"));
                            if (retailProfileKey == null || retailProfileKey.equals(""))
                                return retailProfileKey;
                        } else {
                            return retailProfileKey;
                        }
                    }
                }
            } else {
                close(cursor);
                selectQuery = "SELECT RetailProfileKey FROM RtlStore   WHERE  StoreKey = (Select StoreKey From RtlPOS WHERE HardwareId = ?) AND RetailProfileKey != '0'";
                cursor = db.rawQuery(selectQuery, new String[]{AppSharedPreferences.getString("UDID", "")});
                if (cursor == null)
                    return retailProfileKey;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    retailProfileKey = cursor.getString(cursor.getColumnIndex("RetailProfileKey"));
                    if (retailProfileKey == null || retailProfileKey.equals("")) {
                        close(cursor);
                        selectQuery = "SELECT RetailProfileKey FROM CfgEnterprise  WHERE RetailProfileKey != '0'";
                        cursor = db.rawQuery(selectQuery, null);
                        if (cursor == null)
                            return retailProfileKey;
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            retailProfileKey = cursor.getString(cursor.getColumnIndex("RetailProfileKey"));
                            if (retailProfileKey == null || retailProfileKey.equals(""))
                                return retailProfileKey;
                        } else {
                            return retailProfileKey;
                        }
                    }
                } else {
                    close(cursor);
                    selectQuery = "SELECT RetailProfileKey FROM CfgEnterprise  WHERE RetailProfileKey != '0'";
                    cursor = db.rawQuery(selectQuery, null);
                    if (cursor == null)
                        return retailProfileKey;
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        retailProfileKey = cursor.getString(cursor.getColumnIndex("RetailProfileKey"));
                        if (retailProfileKey == null || retailProfileKey.equals(""))
                            return retailProfileKey;
                    } else {
                        return retailProfileKey;
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        // The result may be null or empty when no level supplies a key. The profile queries then
        // bind that value and find no row.
        return retailProfileKey;
    }


    /**
     * Parses and formats with the same yyyy-MM-dd pattern. Because SimpleDateFormat is lenient and
     * parse may stop before the end of the text, trailing text such as a time part is dropped and
     * an out-of-range field rolls over. For example, month 13 becomes January of the next year.
     */
    private String getBusinessDateFormat(String d) {
        String str = null;
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // A null input returns null right away. An empty or unparsable string reaches the catch
        // below, which also leaves the result null.
        if (d == null)
            return null;
        try {
            str = newFormat.format(oldFormat.parse(d));
        } catch (ParseException e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        }

        return str;
    }

}
