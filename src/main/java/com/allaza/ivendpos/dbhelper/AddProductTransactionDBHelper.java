/*
 * Reads single values and row lists from the device's SQLite tables for the sale screens, and
 * writes the store business date. Scalar lookups go through queryString or queryFlag, which return
 * the first column of the first row and turn a missing row or any exception into null or false.
 * List lookups map each row through columnString, columnInt and columnDouble, which give null or 0
 * for a column the result does not have, and return an empty list on no rows or failure. The
 * static Observable factories show the call order the instance methods need: open(), then the
 * queries, then close() in a finally block.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.allaza.ivendpos.RxUtils.RxUtils;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.AttributeValidValues;
import com.allaza.ivendpos.datamodule.ExchangeRate;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.datamodule.InvProductCategory;
import com.allaza.ivendpos.datamodule.InvProductCategoryProduct;
import com.allaza.ivendpos.datamodule.ProductGroup;
import com.allaza.ivendpos.datamodule.RetailProfileSettings;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Lookups for the sale screens (customer, user, POS, store, warehouse, attributes, tenders,
 * exchange rates, gift certificates, business date). The item lookups it shares with the item
 * edit screen (prices, UOMs, surcharges, locations, warehouse type) are inherited from
 * {@link ItemEditDBHelper}; business date and retail profile come from {@link LoginDataHelper}.
 */
public class AddProductTransactionDBHelper extends ItemEditDBHelper {

    /**
     * Log tag used by every caught exception in this class, so failures show up in the log rather
     * than reaching the caller.
     */
    private static final String TAG = "AddProductTransactionDBHelper";

    /**
     * Narrows the return type so a caller can chain, as in new
     * AddProductTransactionDBHelper().open() in the static factories below.
     */
    @Override
    public AddProductTransactionDBHelper open() throws SQLException {
        super.open();
        return this;
    }

    /**
     * First column of the first row of the query, or null when there is no row or it fails.
     */
    protected String queryString(String sql, String... args) {
        // Declared outside the try so the finally block can release it whether the query succeeds,
        // returns no row or throws.
        Cursor cursor = null;
        try {
            // The varargs become the bound values for the ? marks; a call with no args, as in
            // getPOS, passes an empty array.
            cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * True when the first column of the first row is 1 (or "true"); false for no row or failure.
     */
    protected boolean queryFlag(String sql, String... args) {
        // A missing row and a failed query both arrive here as null, so they read as false and
        // cannot be told apart from a stored 0.
        String value = queryString(sql, args);
        // The comparison ignores case only for "true", so "1", "true" and "TRUE" give true, while
        // "0", "yes" and "2" give false.
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
    }

    protected static String columnString(Cursor cursor, String column) {
        // getColumnIndex gives -1 when the result has no such column, so the same row mapping can
        // serve a SELECT * whose table lacks some columns.
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }

    protected static int columnInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column reads as 0, so callers cannot tell it apart from a stored 0.
        return index == -1 ? 0 : cursor.getInt(index);
    }

    protected static double columnDouble(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Same rule as columnInt: a column the result lacks reads as 0.0.
        return index == -1 ? 0 : cursor.getDouble(index);
    }

    /**
     * This POS's retail profile settings, or null when no profile is set.
     */
    protected RetailProfileSettings getRetailProfileSettings() {
        // A separate, short-lived helper; the finally block closes it even when the lookup throws,
        // so no connection is left open.
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        loginDataHelper.open();
        try {
            return loginDataHelper.getRetailProfileSettings();
        } finally {
            loginDataHelper.close();
        }
    }

    /* ---------------- customer ---------------- */

    /**
     * "FirstName LastName" of the customer (the middle name when there is one), or null.
     */
    public String getCustomerName(String customerKey) {
        // Any exception is logged and the method returns null, the same as when the key matches no
        // customer.
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT FirstName, MiddleName, LastName FROM CusCustomer WHERE CustomerKey=?",
                    new String[]{customerKey});
            if (cursor != null && cursor.moveToFirst()) {
                StringBuilder name = new StringBuilder();
                // Reads the three selected columns in SELECT order: first, middle, last.
                for (int i = 0; i < 3; i++) {
                    String part = cursor.getString(i);
                    // Null or blank parts are skipped, so a customer with no middle name gives
                    // "Ann Lee" with one space, not two.
                    if (part != null && !part.trim().equals("")) {
                        // The separator goes in only after a part has been written, so the result
                        // never starts or ends with a space.
                        if (name.length() > 0) name.append(' ');
                        name.append(part.trim());
                    }
                }
                // If all three parts are blank, this returns an empty string, not null.
                return name.toString();
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * Returns null both when the key matches no customer and when the query fails.
     */
    public String getCustomerIdByKey(String customerKey) {
        return queryString("SELECT Id FROM CusCustomer WHERE CustomerKey=?", customerKey);
    }

    public String getCustomerEmailId(String customerKey) {
        return queryString("SELECT Email FROM CusCustomer WHERE CustomerKey=?", customerKey);
    }

    /* ---------------- user, POS, store, warehouse ---------------- */

    /**
     * Name of the logged-in user (LoginUserKey), "FirstName LastName".
     */
    public String getUserName() {
        // The user key comes from shared preferences, so the result follows whoever is logged in
        // at the moment of the call.
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT FirstName, LastName FROM LbrUser WHERE UserKey=?",
                    new String[]{AppSharedPreferences.getString("LoginUserKey", "")});
            if (cursor != null && cursor.moveToFirst()) {
                String lastName = cursor.getString(1);
                // A null or empty last name adds nothing, so only the first name is returned.
                return cursor.getString(0) + (lastName == null || lastName.equals("") ? "" : " " + lastName);
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    public String getUserId(String userKey) {
        return queryString("SELECT Id FROM LbrUser WHERE UserKey=?", userKey);
    }

    /**
     * Id of this device's POS.
     */
    public String getPOS() {
        // No WHERE clause, so this reads whichever RtlPOS row SQLite returns first; the same holds
        // for the RtlPOS and RtlStore lookups that follow.
        return queryString("SELECT Id FROM RtlPOS");
    }

    public String getPOSKey() {
        return queryString("SELECT POSKey FROM RtlPOS");
    }

    /**
     * Unlike getPOS, this picks the row by its key and returns null when the key is unknown.
     */
    public String getPOSIdByKey(String posKey) {
        return queryString("SELECT Id FROM RtlPOS WHERE POSKey=?", posKey);
    }

    public String getRtlStoreKey() {
        return queryString("SELECT StoreKey FROM RtlStore");
    }

    public String getRtlStoreId() {
        return queryString("SELECT Id FROM RtlStore");
    }

    /**
     * Returns null for an unknown key or a failed query.
     */
    public String getWarehouseDescription(String warehouseKey) {
        return queryString("SELECT Description FROM InvWarehouse WHERE WarehouseKey=?", warehouseKey);
    }

    public String getWarehouseIdByKey(String warehouseKey) {
        return queryString("SELECT Id FROM InvWarehouse WHERE WarehouseKey=?", warehouseKey);
    }

    /* ---------------- business date and end of day ---------------- */

    /**
     * The store's business date as stored in RtlStore (date and time).
     */
    public String getCurrentBusinessDate() {
        // Returns the stored value as is, unlike getBusinessDate, which reformats it for display.
        return queryString("SELECT BusinessDate FROM RtlStore");
    }

    /**
     * The store's business date as dd-MMM-yyyy (the form the screens show and pass on).
     */
    public String getBusinessDate() {
        // Opened and closed around the single call, like getRetailProfileSettings.
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        loginDataHelper.open();
        try {
            // Gets the raw date from LoginDataHelper and passes it through
            // CommonMethods.getBusinessDateFormatForUI.
            return CommonMethods.getBusinessDateFormatForUI(loginDataHelper.getBusinessDate());
        } finally {
            loginDataHelper.close();
        }
    }

    /**
     * Writes with a null where clause, so every RtlStore row gets the new date, matching the
     * unkeyed reads in getCurrentBusinessDate and getRtlStoreKey.
     */
    public void updateRtlStoreBusinessDate(String businessDate) {
        try {
            ContentValues values = new ContentValues();
            values.put("BusinessDate", businessDate);
            // A failure is only logged; the method returns nothing, so the caller cannot tell
            // whether the date was stored.
            db.update("RtlStore", values, null, null);
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        }
    }

    public boolean allowBackDateEODAtPOS() {
        // Reads the first CfgEnterprise row; no row, or a value other than 1 or true, means
        // back-dated end of day is not allowed.
        return queryFlag("SELECT AllowBackDateAtEndOfDay FROM CfgEnterprise");
    }

    /**
     * Whether the logged-in user may run the end of day at the POS.
     */
    public boolean isEODEnabledAtPOS() {
        // When no user row matches the stored login key, queryFlag gets null and this returns
        // false.
        return queryFlag("SELECT IsEodAllowedAtPos FROM LbrUser WHERE UserKey=?",
                AppSharedPreferences.getString("LoginUserKey", ""));
    }

    /**
     * CfgEnterprise.IsTrxServerIntegrated, 1 or 0.
     */
    public int getIsTrxServerIntegrated() {
        // Turns queryFlag's boolean into 1 or 0, so a missing row or a failed query reports 0.
        return queryFlag("SELECT IsTrxServerIntegrated FROM CfgEnterprise") ? 1 : 0;
    }

    /**
     * Name and job title of the logged-in user, keys FirstName, LastName, JobTitle.
     */
    public static Observable<HashMap<String, String>> getLoggedInUserDetails() {
        // Runs the query inside a Callable handed to RxUtils.makeObservable; the helper is opened
        // in call(), not when the Observable is built.
        return RxUtils.makeObservable(new Callable<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> call() {
                HashMap<String, String> details = new HashMap<>();
                // Each call opens its own helper, so nothing is shared with an instance the caller
                // may already hold.
                AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper().open();
                Cursor cursor = null;
                try {
                    // There is no catch here, so a query exception is not logged; it leaves call()
                    // after the finally block has closed the cursor and the helper.
                    cursor = helper.db.rawQuery("SELECT FirstName, LastName, JobTitle FROM LbrUser WHERE UserKey=?",
                            new String[]{AppSharedPreferences.getString("LoginUserKey", "")});
                    if (cursor != null && cursor.moveToFirst()) {
                        // The map keys are the column names; a column the result lacks maps to
                        // null through columnString.
                        for (String column : new String[]{"FirstName", "LastName", "JobTitle"}) {
                            details.put(column, columnString(cursor, column));
                        }
                    }
                } finally {
                    // The cursor is closed before the helper that owns the database.
                    helper.close(cursor);
                    helper.close();
                }
                return details;
            }
        });
    }

    /**
     * Same open, query and close pattern as getLoggedInUserDetails, wrapped around
     * isEODEnabledAtPOS.
     */
    public static Observable<Boolean> isEODAllowed() {
        return RxUtils.makeObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper().open();
                try {
                    // The finally block closes the helper after the value has been computed and
                    // before it is returned.
                    return helper.isEODEnabledAtPOS();
                } finally {
                    helper.close();
                }
            }
        });
    }

    /**
     * Wraps getIsTrxServerIntegrated and turns its 1 or 0 back into a Boolean.
     */
    public static Observable<Boolean> isTrxServerIntegrated() {
        return RxUtils.makeObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper().open();
                try {
                    return helper.getIsTrxServerIntegrated() == 1;
                } finally {
                    helper.close();
                }
            }
        });
    }

    /* ---------------- sale and line attributes ---------------- */

    /**
     * The attribute-table column that says an attribute applies to the transaction type.
     */
    private static String getAttributeTypeColumn(String trxType) {
        // A null type takes the same column as an unknown one: "Sale".
        if (trxType == null) return "Sale";
        // Matching is done on the lower-cased type, so "LayBy" and "layby" both give "Layaway",
        // and "Order" and "SpecialOrder" both give "SpecialOrder".
        switch (trxType.toLowerCase()) {
            case "refund":
                return "SaleRefund";
            case "exchange":
                return "SaleExchange";
            case "layby":
                return "Layaway";
            case "quotation":
                return "Quotation";
            case "order":
            case "specialorder":
                return "SpecialOrder";
            case "fulfillment":
            case "delivery":
                return "Delivery";
            case "giftcertificate":
                return "GiftCertificate";
            case "coupon":
            case "couponissue":
                return "CouponIssue";
            default:
                return "Sale";
        }
    }

    /**
     * Shared by the line and sale attribute lookups; table, keyColumn and where are pasted into
     * the SQL text, while args are bound to the ? marks inside where.
     */
    private ArrayList<AttributeList> getAttributes(String table, String keyColumn, String where, String... args) {
        ArrayList<AttributeList> attributes = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only active, non-deleted rows are read. Sequence is cast to an integer so that
            // sequences 1, 10 and 2 sort as 1, 2, 10 rather than in text order.
            cursor = db.rawQuery("SELECT * FROM " + table + " WHERE IsActive=1 AND IsDeleted=0 AND " + where
                    + " ORDER BY CAST(Sequence AS INTEGER)", args);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AttributeList attribute = new AttributeList();
                    // The key column name differs between the two attribute tables, so the caller
                    // passes it in; the other columns share their names.
                    attribute.setAttributeKey(columnString(cursor, keyColumn));
                    attribute.setName(columnString(cursor, "Name"));
                    attribute.setSequence(columnString(cursor, "Sequence"));
                    // The flag columns are read as ints, with 0 when the table lacks the column.
                    attribute.setCaptureType(columnInt(cursor, "CaptureType"));
                    attribute.setDefaultValue(columnString(cursor, "DefaultValue"));
                    attribute.setAdditionValue(columnString(cursor, "DefaultValue"));
                    attribute.setValidationType(columnInt(cursor, "ValidationType"));
                    attribute.setRegExPattern(columnString(cursor, "RegExPattern"));
                    attribute.setIsRequired(columnInt(cursor, "Required"));
                    attribute.setIsActive(columnInt(cursor, "IsActive"));
                    attribute.setIsSale(columnInt(cursor, "Sale"));
                    attribute.setIsSaleRefund(columnInt(cursor, "SaleRefund"));
                    attribute.setIsSaleExchange(columnInt(cursor, "SaleExchange"));
                    attribute.setIsSpecialOrder(columnInt(cursor, "SpecialOrder"));
                    attribute.setIsLayaway(columnInt(cursor, "Layaway"));
                    attribute.setIsQuotation(columnInt(cursor, "Quotation"));
                    attribute.setIsGiftCertificate(columnInt(cursor, "GiftCertificate"));
                    attribute.setIsCouponIssue(columnInt(cursor, "CouponIssue"));
                    attribute.setIsAdvancePaymentAllowed(columnInt(cursor, "AdvancePayment"));
                    attributes.add(attribute);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return attributes;
    }

    /**
     * Active line-item attributes that apply to the transaction type, in sequence order.
     */
    public ArrayList<AttributeList> getLineAttributeList(String trxType) {
        // The WHERE fragment is a column name from getAttributeTypeColumn's fixed list followed by
        // =1; for "refund" it becomes "SaleRefund=1".
        return getAttributes("CfgLineAttribute", "LineAttributeKey", getAttributeTypeColumn(trxType) + "=1");
    }

    public AttributeList getLineAttributeListById(String attributeKey) {
        // The active and not-deleted filter still applies, so the key of an inactive or deleted
        // attribute gives null.
        ArrayList<AttributeList> list = getAttributes("CfgLineAttribute", "LineAttributeKey", "LineAttributeKey=?", attributeKey);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Active sale attributes that apply to the transaction type, in sequence order.
     */
    public ArrayList<AttributeList> getSaleAttributeList(String trxType) {
        // Same filtering as getLineAttributeList, applied to CfgSaleAttribute.
        return getAttributes("CfgSaleAttribute", "SaleAttributeKey", getAttributeTypeColumn(trxType) + "=1");
    }

    public AttributeList getSaleAttributeListByKey(String attributeKey) {
        // Returns null when the key is unknown, inactive or deleted.
        ArrayList<AttributeList> list = getAttributes("CfgSaleAttribute", "SaleAttributeKey", "SaleAttributeKey=?", attributeKey);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Valid values of one attribute; type is the AttributeType value (sale or transaction item).
     */
    public ArrayList<AttributeValidValues> getAttributeValidValues(String attributeKey, String type) {
        // Unlike getAttributes, there is no active or deleted filter here, and rows come back in
        // SQLite's order.
        ArrayList<AttributeValidValues> values = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT ValidValueKey, AttributeKey, Id, Description FROM CfgAttributeValidValues"
                    + " WHERE AttributeKey=? AND Type=?", new String[]{attributeKey, type});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AttributeValidValues value = new AttributeValidValues();
                    // Columns are read by position, so this order must match the SELECT list
                    // above.
                    value.setValidValueKey(cursor.getString(0));
                    value.setAttributeKey(cursor.getString(1));
                    value.setId(cursor.getString(2));
                    value.setDescription(cursor.getString(3));
                    values.add(value);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return values;
    }

    /* ---------------- tenders, exchange rates, gift certificates ---------------- */

    private ArrayList<PaymentTypeAttribute> getPaymentTypeAttributes(String where, String arg) {
        // The arg is bound to the single ? mark that where must contain.
        ArrayList<PaymentTypeAttribute> attributes = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only active, non-deleted tender attributes are read.
            cursor = db.rawQuery("SELECT * FROM PmtPaymentTypeAttribute WHERE IsActive=1 AND IsDeleted=0 AND " + where,
                    new String[]{arg});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PaymentTypeAttribute attribute = new PaymentTypeAttribute();
                    attribute.setPaymentTypeAttributeKey(columnString(cursor, "PaymentTypeAttributeKey"));
                    attribute.setPaymentTypeKey(columnString(cursor, "PaymentTypeKey"));
                    attribute.setId(columnString(cursor, "Id"));
                    attribute.setDescription(columnString(cursor, "Description"));
                    attribute.setType(columnInt(cursor, "Type"));
                    // The limits, required flag and default are kept as strings, as stored; only
                    // Type, IsActive and isMasked are read as ints.
                    attribute.setIsRequired(columnString(cursor, "IsRequired"));
                    attribute.setMinimumStringLength(columnString(cursor, "MinimumStringLength"));
                    attribute.setMaximumStringLength(columnString(cursor, "MaximumStringLength"));
                    attribute.setMinimumNumericValue(columnString(cursor, "MinimumNumericValue"));
                    attribute.setMaximumNumericValue(columnString(cursor, "MaximumNumericValue"));
                    attribute.setMinimumDate(columnString(cursor, "MinimumDate"));
                    attribute.setMaximumDate(columnString(cursor, "MaximumDate"));
                    attribute.setBooleanValue(columnString(cursor, "BooleanValue"));
                    attribute.setDefaultValue(columnString(cursor, "DefaultValue"));
                    attribute.setIsActive(columnInt(cursor, "IsActive"));
                    attribute.setIsMasked(columnInt(cursor, "isMasked"));
                    attributes.add(attribute);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return attributes;
    }

    /**
     * Active attributes a custom tender asks for.
     */
    public ArrayList<PaymentTypeAttribute> getCustomTenderAttributeList(String paymentTypeKey) {
        // An empty list means the tender has no active attributes, or the query failed.
        return getPaymentTypeAttributes("PaymentTypeKey=?", paymentTypeKey);
    }

    /**
     * Returns the first match, or null when the key is unknown, inactive or deleted.
     */
    public PaymentTypeAttribute getCustomTenderAttribute(String paymentTypeAttributeKey) {
        ArrayList<PaymentTypeAttribute> list = getPaymentTypeAttributes("PaymentTypeAttributeKey=?", paymentTypeAttributeKey);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * where is pasted into the SQL and must use the E alias for PmtExchangeRate; args fill its ?
     * marks.
     */
    private ArrayList<ExchangeRate> getExchangeRates(String where, String... args) {
        ArrayList<ExchangeRate> rates = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The latest rate in effect on the business date, one per currency.
            cursor = db.rawQuery("SELECT E.*, C.Id AS CurrencyId FROM PmtExchangeRate E"
                    + " INNER JOIN PmtCurrency C ON C.CurrencyKey = E.CurrencyKey"
                    + " WHERE E.IsDeleted=0 AND " + where + " AND E.EffectiveDate = (SELECT MAX(X.EffectiveDate)"
                    + " FROM PmtExchangeRate X WHERE X.CurrencyKey = E.CurrencyKey AND X.IsDeleted=0"
                    + " AND date(X.EffectiveDate) <= date((SELECT BusinessDate FROM RtlStore)))"
                    + " ORDER BY C.Id", args);
            // A currency with no non-deleted rate dated on or before the business date has no row
            // here, so it is left out.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ExchangeRate rate = new ExchangeRate();
                    rate.setExchangeRateKey(columnString(cursor, "ExchangeRateKey"));
                    rate.setCurrencyKey(columnString(cursor, "CurrencyKey"));
                    rate.setBaseCurrencyKey(columnString(cursor, "BaseCurrencyKey"));
                    rate.setEffectiveDate(columnString(cursor, "EffectiveDate"));
                    rate.setBuyRate(columnDouble(cursor, "BuyRate"));
                    rate.setSellRate(columnDouble(cursor, "SellRate"));
                    rate.setCurrencyId(columnString(cursor, "CurrencyId"));
                    rates.add(rate);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return rates;
    }

    /**
     * Rates of the foreign currencies in effect on the business date.
     */
    public ArrayList<ExchangeRate> getPmtExchangeRateDetails() {
        // Rows whose currency is the base currency are excluded, so only foreign currencies are
        // listed, ordered by currency Id.
        return getExchangeRates("E.CurrencyKey <> E.BaseCurrencyKey");
    }

    /**
     * The rate of one currency in effect on the business date, or null.
     */
    public ExchangeRate getExchangeRateDetailsById(String currencyKey) {
        // The parameter is the currency key. Null means that currency has no rate in effect on the
        // business date, or the query failed.
        ArrayList<ExchangeRate> rates = getExchangeRates("E.CurrencyKey=?", currencyKey);
        return rates.isEmpty() ? null : rates.get(0);
    }

    /**
     * Only non-deleted products flagged as gift certificates are read, ordered by description;
     * where is pasted in and must use the P alias.
     */
    private ArrayList<GiftCardCertificate> getGiftCertificateProducts(String where, String... args) {
        ArrayList<GiftCardCertificate> cards = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT P.ProductKey, P.Id, P.Description, P.GiftCertificateType, P.IsStoreCredit"
                    + " FROM InvProduct P WHERE P.IsGiftCertificate=1 AND P.IsDeleted=0 AND " + where
                    + " ORDER BY P.Description", args);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GiftCardCertificate card = new GiftCardCertificate();
                    // Columns are read by position and must stay in SELECT order.
                    card.setProductKey(cursor.getString(0));
                    card.setId(cursor.getString(1));
                    card.setDescription(cursor.getString(2));
                    card.setGiftCertificateType(cursor.getInt(3));
                    card.setIsStoreCredit(cursor.getInt(4));
                    cards.add(card);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return cards;
    }

    /**
     * Gift certificate products a card can be sold as (store credit excluded).
     */
    public ArrayList<GiftCardCertificate> getGiftTypeDetails() {
        return getGiftCertificateProducts("P.IsStoreCredit=0");
    }

    /**
     * The gift certificate product of an issued card number (its serial).
     */
    public ArrayList<GiftCardCertificate> getGiftTypeDetails(String cardNumber) {
        // The card number is bound twice, once for each ? mark, so the product is found whether
        // the number is in InvSerial or in PmtGiftCertificate. An unknown number gives an empty
        // list.
        return getGiftCertificateProducts("P.ProductKey IN (SELECT ProductKey FROM InvSerial WHERE SerialNumber=?"
                + " UNION SELECT ProductKey FROM PmtGiftCertificate WHERE SerialNumber=?)", cardNumber, cardNumber);
    }

    /**
     * The store credit product, or null when none is defined.
     */
    public GiftCardCertificate getStoreCreditGiftCertificate() {
        // If several store-credit products exist, the one whose description sorts first is
        // returned.
        ArrayList<GiftCardCertificate> cards = getGiftCertificateProducts("P.IsStoreCredit=1");
        return cards.isEmpty() ? null : cards.get(0);
    }

    /* ---------------- product groups and categories ---------------- */

    public ArrayList<ProductGroup> getAddProductGrpName() {
        // Non-deleted product groups, ordered by description.
        ArrayList<ProductGroup> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT ProductGroupKey, Id, Description, IsDefault FROM InvProductGroup"
                    + " WHERE IsDeleted=0 ORDER BY Description", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ProductGroup group = new ProductGroup();
                    group.setProductGroupKey(cursor.getString(0));
                    group.setId(cursor.getString(1));
                    group.setDescription(cursor.getString(2));
                    // Only an IsDefault of exactly 1 marks the default group; any other value
                    // reads as false.
                    group.setDefault(cursor.getInt(3) == 1);
                    groups.add(group);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return groups;
    }

    /**
     * Non-deleted categories, ordered by description; an empty list means no rows or a failed
     * query.
     */
    public ArrayList<InvProductCategory> getProductCategoryList() {
        ArrayList<InvProductCategory> categories = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No arguments, so null is passed as the selection args.
            cursor = db.rawQuery("SELECT ProductCategoryKey, Id, Description FROM InvProductCategory"
                    + " WHERE IsDeleted=0 ORDER BY Description", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    InvProductCategory category = new InvProductCategory();
                    category.setProductCategoryKey(cursor.getString(0));
                    category.setId(cursor.getString(1));
                    category.setDescription(cursor.getString(2));
                    categories.add(category);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return categories;
    }

    /**
     * Returns the category-to-product link rows only, not product details, and with no deleted
     * filter.
     */
    public ArrayList<InvProductCategoryProduct> getProductListByCategoryKey(String productCategoryKey) {
        ArrayList<InvProductCategoryProduct> products = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The category key is bound, not pasted, into the SQL.
            cursor = db.rawQuery("SELECT ProductCategoryProductKey, ProductCategoryKey, ProductKey"
                    + " FROM InvProductCategoryProduct WHERE ProductCategoryKey=?", new String[]{productCategoryKey});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    InvProductCategoryProduct product = new InvProductCategoryProduct();
                    product.setProductCategoryProductKey(cursor.getString(0));
                    product.setProductCategoryKey(cursor.getString(1));
                    product.setProductKey(cursor.getString(2));
                    products.add(product);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return products;
    }
}
