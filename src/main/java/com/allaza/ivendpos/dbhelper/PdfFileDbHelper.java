/*
 * Reads one stored transaction and its related store, customer, line, payment and company rows
 * from the local SQLite database, and maps them into the beans that the PDF code consumes. A
 * caller constructs the helper, which obtains a DBAdapter, then calls open to get a writable
 * database. It then runs any of the public getters, keyed by transaction, store or customer key,
 * and finally calls close. Each getter runs one raw query, with the key bound as a parameter where
 * there is one, and copies columns into fresh beans, rounding money columns to two places half-up
 * through CommonMethods.round. Any exception is logged and the getter returns whatever it had
 * built by then. getProductDetails chooses among seven line-item queries from the transaction type
 * text.
 */
package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.pdfGenerator.PDFPaymentDetails;
import com.allaza.ivendpos.pdfGenerator.PdfProductDetail;
import com.allaza.ivendpos.pdfGenerator.PdfProductTransactionDetail;
import com.allaza.ivendpos.pdfGenerator.StoreInfo;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Its only state is the adapter and the database handle, so one instance can serve several lookups
 * between one open and one close, and no query result is kept between calls.
 */
public class PdfFileDbHelper {

    private final static String TAG = PdfFileDbHelper.class.getName();
    /**
     * Set only by open and null until then; a getter called before open fails inside its own try
     * block, logs the error and returns its empty or null default.
     */
    private SQLiteDatabase db;
    /**
     * Created once in the constructor and shared by open and close; close shuts this adapter
     * rather than the db handle directly.
     */
    private DBAdapter mDBConnection;

    /**
     * Only obtains the adapter and opens no database, so open must be called before any getter.
     */
    public PdfFileDbHelper() {
        mDBConnection = DBUtils.createDB();
    }

    /**
     * Returns this so construction and opening can be chained in one expression; calling it again
     * replaces db with whatever handle the adapter returns at that time.
     */
    public  PdfFileDbHelper open() throws SQLException {
        db = mDBConnection.getWritableDatabase();
        return this;
    }

    /**
     * Synchronized on this instance so two threads cannot close the adapter at the same moment;
     * cursors from earlier getters are already released by each getter's own finally block.
     */
    public synchronized void close() {
        mDBConnection.close();
    }


    /**
     * Builds the transaction header: number, date, store, POS, cashier, customer, loyalty and tax
     * code Ids, and rounded totals. Every join is a LEFT JOIN, so a transaction whose customer,
     * store, POS, user or tax code row is missing still yields one row with those columns null. If
     * no row matches, the empty bean created first is returned, and after an exception the bean is
     * returned filled only up to the failing step.
     */
    public PdfProductTransactionDetail getTrxDetails(String transactionKey) {
        PdfProductTransactionDetail trxDetails = new PdfProductTransactionDetail();
        Cursor cursor = null;
        try {
            String select_query = "SELECT  TrxTransaction.ActualDate,TrxTransaction.CustomerKey" +
                    " ,CusCustomer.Id,CusCustomer.FirstName ,CusCustomer.MiddleName , CusCustomer.LastName," +
                    " CusCustomer.PhoneNumber,CusCustomer.Email," +
                    " TrxTransaction.TransactionCustomerName,TrxTransaction.POSKey,TrxTransaction.StoreKey,TrxTransaction.LoyaltyId," +
                    "TaxTaxCode.Id as TaxCodeId ," +
                    " TrxTransaction.Subtotal , TrxTransaction.Tax , TrxTransaction.DiscountAmount, TrxTransaction.DiscountPercent," +
                    "TrxTransaction.SurchargeTotal ,TrxTransaction.Total ," +
                    "TrxTransaction.iVendTransactionId,TrxTransaction.UserKey,TrxTransaction.IsSuspended,TrxTransaction.iVendTransactionKey,TrxTransaction.TransactionCustomerEmailId," +
                    " LbrUser.Id As LbrUserId," + " LbrUser.FirstName AS LbrFirstName," +
                    "LbrUser.MiddleName AS LbrMiddleName ,LbrUser.LastName AS LbrLastName," +
                    " RtlStore.Id As StoreId,RtlPOS.Id As POSId" +
                    "   FROM TrxTransaction " +
                    "LEFT JOIN CusCustomer ON CusCustomer.CustomerKey = TrxTransaction.CustomerKey " +
                    " LEFT JOIN RtlStore ON RtlStore.StoreKey = TrxTransaction.StoreKey " +
                    " LEFT JOIN RtlPOS ON RtlPOS.POSKey =TrxTransaction.POSKey" +
                    " LEFT JOIN LbrUser ON LbrUser.UserKey =TrxTransaction.UserKey" +
                    " LEFT JOIN TaxTaxCode ON TaxTaxCode.TaxCodeKey = TrxTransaction.TaxCodeKey" +
                    " WHERE TrxTransaction.TransactionKey =?";

            // The key is bound as a query argument rather than pasted into the SQL text.
            cursor = db.rawQuery(select_query, new String[]{transactionKey});
            if (cursor != null && (cursor.getCount() > 0)) {
                // Only the first row is read, so any further rows for the same key are ignored.
                if (cursor.moveToFirst()) {
                    String transactionNumber = cursor.getString(cursor.getColumnIndex("iVendTransactionId"));
                    String iVENDTRANSACTIONKEY = cursor.getString(cursor.getColumnIndex("iVendTransactionKey"));
                    // A suspended transaction (flag 1) is numbered by its iVendTransactionKey and
                    // any other by its iVendTransactionId. Either one falls back to the local
                    // transactionKey when the chosen column is null or empty, so a non-suspended
                    // transaction with an empty iVendTransactionId prints the local key.
                    int isSuspendTrx = cursor.getInt(cursor.getColumnIndex("IsSuspended"));
                    if(isSuspendTrx==1){
                        if(iVENDTRANSACTIONKEY!=null && !iVENDTRANSACTIONKEY.equals("")){
                            trxDetails.setTransactionNo(iVENDTRANSACTIONKEY);
                        } else {
                            trxDetails.setTransactionNo(transactionKey);
                        }
                    }else {
                        if(transactionNumber!=null && !transactionNumber.equals("")){
                            trxDetails.setTransactionNo(transactionNumber);
                        } else {
                            trxDetails.setTransactionNo(transactionKey);
                        }
                    }
                    trxDetails.setStoreKey(cursor.getString(cursor.getColumnIndex("StoreKey")));
                    trxDetails.setStoreId(cursor.getString(cursor.getColumnIndex("StoreId")));
                    trxDetails.setCustomerEmailAddress(cursor.getString(cursor.getColumnIndex("TransactionCustomerEmailId")));

                    // Only the first ten characters, the yyyy-MM-dd part, are kept for
                    // reformatting. A null ActualDate or one shorter than ten characters throws
                    // here, the catch logs it, and the date and every field set after it stay
                    // unset.
                    String actualDate = cursor.getString(cursor.getColumnIndex("ActualDate")).substring(0, 10);
                    trxDetails.setTransactionDate(getActualDateFormat(actualDate));

                    trxDetails.setPosKey(cursor.getString(cursor.getColumnIndex("POSKey")));
                    trxDetails.setPosId(cursor.getString(cursor.getColumnIndex("POSId")));
                    trxDetails.setCustomerKey(cursor.getString(cursor.getColumnIndex("CustomerKey")));
                    trxDetails.setUserKey(cursor.getString(cursor.getColumnIndex("UserKey")));

                    //User Name
                    String lbrUserId = cursor.getString(cursor.getColumnIndex("LbrUserId"));
                    String lbrFirstName = cursor.getString(cursor.getColumnIndex("LbrFirstName"));
                    String lbrMiddleName = cursor.getString(cursor.getColumnIndex("LbrMiddleName"));
                    String lbrLastName = cursor.getString(cursor.getColumnIndex("LbrLastName"));

                    // String concatenation turns null into the text null, so a transaction without
                    // a matching LbrUser row gives a user string of null - null. Middle and last
                    // names are each appended with one space only when non-empty: Id 7, first name
                    // A, no middle name and last name B give 7 - A B.
                    String usrName = lbrUserId +" - " +lbrFirstName;
                    if(!StringUtils.isNullOrEmpty(lbrMiddleName)) {
                        usrName += " " + lbrMiddleName;
                    }
                    if(!StringUtils.isNullOrEmpty(lbrLastName)) {
                        usrName += " " + lbrLastName;
                    }
                    trxDetails.setUser(usrName);
                    //Customer Name
                    String custId = cursor.getString(cursor.getColumnIndex("Id"));
                    String custFirstName = cursor.getString(cursor.getColumnIndex("FirstName"));
                    String custMiddleName = cursor.getString(cursor.getColumnIndex("MiddleName"));
                    String custLastName = cursor.getString(cursor.getColumnIndex("LastName"));

                    // Built the same way as the user name, but from the joined CusCustomer
                    // columns, so a transaction without a customer row also yields null - null.
                    String name = custId +" - " +custFirstName;
                    if (!StringUtils.isNullOrEmpty(custMiddleName)) {
                        name += " " + custMiddleName;
                    }
                    if (!StringUtils.isNullOrEmpty(custLastName)) {
                        name += " " + custLastName;
                    }
                    trxDetails.setCustomerName(name);

                    trxDetails.setCustomerPhoneNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
                    trxDetails.setCustomerEmail(cursor.getString(cursor.getColumnIndex("Email")));

                    // Each amount is read as a double, rounded to two places half-up, and turned
                    // into text by appending it to an empty string. A NULL column reads as 0.0
                    // from an Android cursor, so absent amounts appear as zero rather than
                    // failing.
                    trxDetails.setSubtotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SubTotal")), 2, BigDecimal.ROUND_HALF_UP) + "");
                    trxDetails.setTax(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Tax")), 2, BigDecimal.ROUND_HALF_UP) + "");
                    trxDetails.setDiscountAmount(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("DiscountAmount")), 2, BigDecimal.ROUND_HALF_UP) + "");
                    trxDetails.setSurchargeTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SurchargeTotal")), 2, BigDecimal.ROUND_HALF_UP) + "");
                    trxDetails.setTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Total")), 2, BigDecimal.ROUND_HALF_UP) + "");
                    // Repeats the CusCustomer Id already used in the display name; it is null when
                    // no customer row joined.
                    trxDetails.setCustomerId(cursor.getString(cursor.getColumnIndex("Id")));
                    trxDetails.setiVendTransactionKey(iVENDTRANSACTIONKEY);
                    trxDetails.setLoyaltyId(cursor.getString(cursor.getColumnIndex("LoyaltyId")));
                    trxDetails.setDiscountPercent(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("DiscountPercent")), 2, BigDecimal.ROUND_HALF_UP) + "");
                    //Tax code ID
                    trxDetails.setTrxCode(cursor.getString(cursor.getColumnIndex("TaxCodeId")));
                    // The raw flag is kept on the bean so callers can apply the same suspended
                    // test that chose the transaction number above.
                    trxDetails.setIsSuspended(isSuspendTrx);
                }
            }
        } catch (Exception e) {
            // Any failure, including an unknown column or the date substring, is only logged, and
            // the caller still receives the bean.
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return trxDetails;
    }
    /**
     * Single place through which every getter's finally block releases its cursor, whether or not
     * the query ran or succeeded.
     */
    private void close(Cursor cursor) {
        DBUtil.closeDBCursor(cursor);
    }

    /**
     * Dispatches on the transaction type text, ignoring case, to the query for the matching line
     * table; any type not listed, such as an unknown value, falls through to the sale-item query.
     * For example layby matches Layby and reads TrxTransactionLayaway. A null type throws
     * NullPointerException here, outside any try block, so it reaches the caller, while every
     * branch otherwise returns a non-null list.
     */
    public ArrayList<PdfProductDetail> getProductDetails(String transactionKey, String transactionType) {
        ArrayList<PdfProductDetail> list;
        if (transactionType.equalsIgnoreCase("Layby")) {
            list = getProductDetailsForLayaway(transactionKey);
        } else if (transactionType.equalsIgnoreCase("Special Order")) {
            list = getProductDetailsForSpecialOrder(transactionKey);
        } else if (transactionType.equalsIgnoreCase("Quotation")) {
            list = getProductDetailsForQuotation(transactionKey);
        } else if (transactionType.equalsIgnoreCase("Coupon Issue")) {
            list = getProductDetailsForCoupon(transactionKey);
        } else if (transactionType.equalsIgnoreCase("Delivery")) {
            list = getProductDetailsForFulfillment(transactionKey);
        } else if (transactionType.equalsIgnoreCase("ARPayment")) {
            list = getARPaymentDetails(transactionKey);
        } else {
            list = getProductDetailsForSale(transactionKey);
        }
        return list;
    }

    /**
     * Reads each TrxTransactionSaleItem row of the transaction, joined to InvProduct for the
     * product Id, which is null when the product row is missing. Returns an empty list when
     * nothing matches or the query fails, and a list cut short before the failing row when an
     * exception happens mid-loop.
     */
    private ArrayList<PdfProductDetail> getProductDetailsForSale(String transactionKey) {
        ArrayList<PdfProductDetail> pdfproductDetailList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String select_query = "SELECT A.ProductKey,A.Description,A.Type,A.Price,A.SurchargeTotal," +
                    "A.DiscountAmount,A.ManualDiscountAmount,A.Total,A.Quantity,A.ProductDetailNumber,A.Tax,A.SubTotal," +
                    "B.Id as ProductId " +
                    " FROM TrxTransactionSaleItem as A LEFT JOIN InvProduct as B ON B.ProductKey = A.ProductKey" +
                    " where A.TransactionKey =?";
            cursor = db.rawQuery(select_query, new String[]{transactionKey});
            // The count check before moveToFirst is what makes the do-while correct: without it an
            // empty cursor would still run the body once on an invalid position.
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    PdfProductDetail productDetails = new PdfProductDetail();
                    productDetails.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                    productDetails.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                    productDetails.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    productDetails.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    productDetails.setPrice(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Price")), 2, BigDecimal.ROUND_HALF_UP));
                    // Automatic and manual discounts are added before rounding, so the line shows
                    // one combined discount: 1.50 plus 0.25 gives 1.75.
                    Double discountAmount = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"))
                            + cursor.getDouble(cursor.getColumnIndex("ManualDiscountAmount"));
                    productDetails.setDiscount(CommonMethods.round(discountAmount, 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setSurchargeTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SurchargeTotal")), 2, BigDecimal.ROUND_HALF_UP));
                    // Quantity is not rounded, so a fractional quantity such as 0.5 passes through
                    // unchanged.
                    productDetails.setQuantity(cursor.getDouble(cursor.getColumnIndex("Quantity")));
                    productDetails.setTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Total")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setProductDetailNumber(cursor.getString(cursor.getColumnIndex("ProductDetailNumber")));
                    productDetails.setSubTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SubTotal")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setTax(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Tax")), 2, BigDecimal.ROUND_HALF_UP));
                    pdfproductDetailList.add(productDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return pdfproductDetailList;
    }


    /**
     * Uses the same mapping as the sale query, but over TrxTransactionLayaway. ProductKey is
     * qualified and aliased because both joined tables carry that column, while the other selected
     * columns are unqualified.
     */
    private ArrayList<PdfProductDetail> getProductDetailsForLayaway(String transactionKey) {
        ArrayList<PdfProductDetail> pdfproductDetailList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String select_query = "SELECT  TrxTransactionLayaway.ProductKey AS ProductKey,Description,Type,Price,SurchargeTotal," +
                    "DiscountAmount,ManualDiscountAmount,Total,Quantity,ProductDetailId,Tax,SubTotal," +
                    "InvProduct.Id as ProductId " +
                    " FROM TrxTransactionLayaway LEFT JOIN InvProduct ON InvProduct.ProductKey = " +
                    "TrxTransactionLayaway.ProductKey where TransactionKey =?";
            cursor = db.rawQuery(select_query, new String[]{transactionKey});
            // The same count guard as the sale query protects the do-while from an empty cursor.
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    PdfProductDetail productDetails = new PdfProductDetail();
                    productDetails.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                    productDetails.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                    productDetails.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    productDetails.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    productDetails.setPrice(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Price")), 2, BigDecimal.ROUND_HALF_UP));
                    Double discountAmount = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"))
                            + cursor.getDouble(cursor.getColumnIndex("ManualDiscountAmount"));
                    productDetails.setDiscount(CommonMethods.round(discountAmount, 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setSurchargeTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SurchargeTotal")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setQuantity(cursor.getDouble(cursor.getColumnIndex("Quantity")));
                    productDetails.setTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Total")), 2, BigDecimal.ROUND_HALF_UP));
                    // The layaway table's ProductDetailId fills the same bean field that the sale
                    // query fills from ProductDetailNumber.
                    productDetails.setProductDetailNumber(cursor.getString(cursor.getColumnIndex("ProductDetailId")));
                    productDetails.setSubTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SubTotal")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setTax(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Tax")), 2, BigDecimal.ROUND_HALF_UP));
                    pdfproductDetailList.add(productDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return pdfproductDetailList;
    }


    /**
     * Reads TrxTransactionOrder lines for the transaction, with product Ids joined from
     * InvProduct. The select list has no detail-number column and that setter is not called, so
     * the field keeps whatever default the bean gives it.
     */
    private ArrayList<PdfProductDetail> getProductDetailsForSpecialOrder(String transactionKey) {
        ArrayList<PdfProductDetail> pdfproductDetailList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String select_query = "SELECT  TrxTransactionOrder.ProductKey AS ProductKey,Description,Type,Price,SurchargeTotal," +
                    "DiscountAmount,ManualDiscountAmount,Total,Quantity,Tax,SubTotal," +
                    "InvProduct.Id as ProductId " +
                    " FROM TrxTransactionOrder LEFT JOIN InvProduct ON  " +
                    "InvProduct.ProductKey = TrxTransactionOrder.ProductKey where TransactionKey =?";
            cursor = db.rawQuery(select_query, new String[]{transactionKey});
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    PdfProductDetail productDetails = new PdfProductDetail();
                    productDetails.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                    productDetails.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                    productDetails.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    productDetails.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    productDetails.setPrice(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Price")), 2, BigDecimal.ROUND_HALF_UP));
                    Double discountAmount = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"))
                            + cursor.getDouble(cursor.getColumnIndex("ManualDiscountAmount"));
                    productDetails.setDiscount(CommonMethods.round(discountAmount, 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setSurchargeTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SurchargeTotal")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setQuantity(cursor.getDouble(cursor.getColumnIndex("Quantity")));
                    productDetails.setTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Total")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setSubTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SubTotal")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setTax(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Tax")), 2, BigDecimal.ROUND_HALF_UP));
                    pdfproductDetailList.add(productDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return pdfproductDetailList;
    }


    /**
     * Reads TrxTransactionQuotation lines with the same columns, join and mapping as the
     * special-order query, and also returns an empty list on no rows or on failure.
     */
    private ArrayList<PdfProductDetail> getProductDetailsForQuotation(String transactionKey) {
        ArrayList<PdfProductDetail> pdfproductDetailList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String select_query = "SELECT  TrxTransactionQuotation.ProductKey AS ProductKey,Description,Type,Price,SurchargeTotal," +
                    "DiscountAmount,ManualDiscountAmount,Total,Quantity,Tax,SubTotal," +
                    "InvProduct.Id as ProductId " +
                    " FROM TrxTransactionQuotation LEFT JOIN InvProduct ON  " +
                    "InvProduct.ProductKey = TrxTransactionQuotation.ProductKey where TransactionKey =?";
            cursor = db.rawQuery(select_query, new String[]{transactionKey});
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    PdfProductDetail productDetails = new PdfProductDetail();
                    productDetails.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                    productDetails.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                    productDetails.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    productDetails.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    productDetails.setPrice(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Price")), 2, BigDecimal.ROUND_HALF_UP));
                    Double discountAmount = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"))
                            + cursor.getDouble(cursor.getColumnIndex("ManualDiscountAmount"));
                    productDetails.setDiscount(CommonMethods.round(discountAmount, 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setSurchargeTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SurchargeTotal")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setQuantity(cursor.getDouble(cursor.getColumnIndex("Quantity")));
                    productDetails.setTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Total")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setSubTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("SubTotal")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setTax(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Tax")), 2, BigDecimal.ROUND_HALF_UP));
                    pdfproductDetailList.add(productDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return pdfproductDetailList;
    }


    /**
     * Coupon issue lines carry no money here: price, discount, surcharge, total, subtotal and tax
     * are fixed at 0.0. Only key, coupon Id, description, type and quantity come from the
     * database, and the coupon key and ProCoupon Id go into the product key and product Id fields
     * so the same line layout can show them.
     */
    private ArrayList<PdfProductDetail> getProductDetailsForCoupon(String transactionKey) {
        ArrayList<PdfProductDetail> pdfproductDetailList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String select_query = "SELECT  TrxTransactionCoupon.CouponKey AS CouponKey,Description,Type,Quantity," +
                    "ProCoupon.Id As CouponId " +
                    " FROM TrxTransactionCoupon LEFT JOIN ProCoupon ON  " +
                    "ProCoupon.CouponKey = TrxTransactionCoupon.CouponKey WHERE TransactionKey =?";
            cursor = db.rawQuery(select_query, new String[]{transactionKey});
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    PdfProductDetail productDetails = new PdfProductDetail();
                    productDetails.setProductKey(cursor.getString(cursor.getColumnIndex("CouponKey")));
                    productDetails.setProductId(cursor.getString(cursor.getColumnIndex("CouponId")));
                    productDetails.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    productDetails.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    productDetails.setPrice(0.0);
                    productDetails.setDiscount(0.0);
                    productDetails.setSurchargeTotal(0.0);
                    productDetails.setQuantity(cursor.getDouble(cursor.getColumnIndex("Quantity")));
                    productDetails.setTotal(0.0);
                    productDetails.setSubTotal(0.0);
                    productDetails.setTax(0.0);
                    pdfproductDetailList.add(productDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return pdfproductDetailList;
    }


    /**
     * Each delivery package becomes one line with quantity 1, the fixed description Delivery, and
     * the package amount as its price, subtotal and total. The key argument is matched against
     * DeliveryTransactionId rather than TransactionKey.
     */
    private ArrayList<PdfProductDetail> getProductDetailsForFulfillment(String transactionKey) {
        ArrayList<PdfProductDetail> pdfproductDetailList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String select_query = "SELECT  DeliveryPackageKey,DeliveryPackageId,Type,PackageAmount" +
                    " FROM TrxDeliveryPackage where DeliveryTransactionId =?";
            cursor = db.rawQuery(select_query, new String[]{transactionKey});
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    PdfProductDetail productDetails = new PdfProductDetail();
                    productDetails.setProductKey(cursor.getString(cursor.getColumnIndex("DeliveryPackageKey")));
                    productDetails.setProductId(cursor.getString(cursor.getColumnIndex("DeliveryPackageId")));
                    productDetails.setDescription("Delivery");
                    productDetails.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    // PackageAmount is read and rounded separately for each of three fields with
                    // the same result, so a package of 12.5 appears as price, subtotal and total
                    // 12.5, while discount, surcharge and tax stay 0.0.
                    productDetails.setPrice(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("PackageAmount")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setDiscount(0.0);
                    productDetails.setSurchargeTotal(0.0);
                    productDetails.setQuantity(1.0);
                    productDetails.setTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("PackageAmount")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setSubTotal(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("PackageAmount")), 2, BigDecimal.ROUND_HALF_UP));
                    productDetails.setTax(0.0);
                    pdfproductDetailList.add(productDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return pdfproductDetailList;
    }


    /**
     * Converts a yyyy-MM-dd string into MMM dd,yyyy form, with no space after the comma and
     * English month abbreviations whatever the device locale. Fresh formatters are made on each
     * call, so no SimpleDateFormat instance, a class that is not thread-safe, is shared. Parsing
     * is lenient by default, so month 13 rolls into January of the next year. On a parse failure
     * the error is logged and null is returned, leaving the transaction date null.
     */
    private String getActualDateFormat(String date) {
        SimpleDateFormat sdf_To = new SimpleDateFormat("MMM dd,yyyy",Locale.ENGLISH);
        SimpleDateFormat sdf_From = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        String reportDate = null;
        try {
            Date convertedDate = sdf_From.parse(date);
            Mylog.i("PDFDbHelper", "Date=" + convertedDate);
            reportDate = sdf_To.format(convertedDate);
            Mylog.i("PDFDbHelper", "Date=" + reportDate);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return reportDate;
    }

    /**
     * Lists every TrxTransactionPayment row of the transaction, joined to PmtPaymentType for its
     * Id, which is null for an unknown payment type. Card number, authorization code, receipt text
     * and name are copied as stored. Returns an empty list when no payment rows match or the query
     * fails.
     */
    public ArrayList<PDFPaymentDetails> getPDFPaymentDetails(String transactionKey){
        ArrayList<PDFPaymentDetails> pdfPaymentDetailList = new ArrayList<>();
        Cursor cursor = null;
        try{
            String select_query = "SELECT A.PaymentTypeKey,A.TenderType,A.Amount,A.ChangeAmount," +
                    "A.CustomerPaymentReceipt,A.AuthorizationCode,A.Name,A.CardNumber,B.Id As PaymentTypeId" +
                    "  From TrxTransactionPayment as A LEFT JOIN PmtPaymentType as B ON  " +
                    "B.PaymentTypeKey = A.PaymentTypeKey " +
                    "  WHERE A.TransactionKey=?";
            cursor = db.rawQuery(select_query ,new String[]{transactionKey});
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    PDFPaymentDetails pdfPaymentDetails = new PDFPaymentDetails();

                    pdfPaymentDetails.setPaymentTypeKey(cursor.getString(cursor.getColumnIndex("PaymentTypeKey")));
                    pdfPaymentDetails.setPaymentTypeId(cursor.getString(cursor.getColumnIndex("PaymentTypeId")));
                    pdfPaymentDetails.setTenderType(cursor.getString(cursor.getColumnIndex("TenderType")));
                    // Amount and change are rounded separately and kept apart; no net paid figure
                    // is computed here.
                    pdfPaymentDetails.setAmount(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Amount")),2, BigDecimal.ROUND_HALF_UP));
                    pdfPaymentDetails.setChangeAmount(CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("ChangeAmount")),2, BigDecimal.ROUND_HALF_UP));
                    pdfPaymentDetails.setCustomerPaymentReceipt(cursor.getString(cursor.getColumnIndex("CustomerPaymentReceipt")));
                    pdfPaymentDetails.setCardNumber(cursor.getString(cursor.getColumnIndex("CardNumber")));
                    pdfPaymentDetails.setAuthorizationCode(cursor.getString(cursor.getColumnIndex("AuthorizationCode")));
                    pdfPaymentDetails.setCustomerName(cursor.getString(cursor.getColumnIndex("Name")));

                    pdfPaymentDetailList.add(pdfPaymentDetails);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            Mylog.e(TAG, e.getLocalizedMessage());
        }finally {
            close(cursor);
        }
        return pdfPaymentDetailList;
    }

    /**
     * An AR payment transaction has no products, so each TrxARPayment row is shaped as a product
     * line with quantity 1. The fixed text ARPayment fills product Id and type, the payment type
     * becomes the description, and the rounded amount fills price, subtotal and total.
     */
    private ArrayList<PdfProductDetail> getARPaymentDetails(String transactionKey){
        ArrayList<PdfProductDetail> arPaymentList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String select_query = "SELECT ARPaymentKey,PaymentType,Amount" +
                    " FROM TrxARPayment where TransactionKey =?";
            cursor = db.rawQuery(select_query, new String[]{transactionKey});
            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    PdfProductDetail productDetails = new PdfProductDetail();
                    // Rounded once and reused, so price, subtotal and total always agree: an
                    // amount of 40 gives 40.0 in all three.
                    double ARPaymentAmount = CommonMethods.round(cursor.getDouble(cursor.getColumnIndex("Amount")), 2, BigDecimal.ROUND_HALF_UP);
                    productDetails.setProductKey(cursor.getString(cursor.getColumnIndex("ARPaymentKey")));
                    productDetails.setProductId("ARPayment");
                    productDetails.setDescription(cursor.getString(cursor.getColumnIndex("PaymentType")));
                    productDetails.setType("ARPayment");
                    productDetails.setPrice(ARPaymentAmount);
                    productDetails.setDiscount(0.0);
                    productDetails.setSurchargeTotal(0.0);
                    productDetails.setQuantity(1.0);
                    productDetails.setTotal(ARPaymentAmount);
                    // Set to an empty string rather than left unset, so the detail number is never
                    // null for these lines.
                    productDetails.setProductDetailNumber("");
                    productDetails.setSubTotal(ARPaymentAmount);
                    arPaymentList.add(productDetails);
                } while (cursor.moveToNext());
            }
        }catch(Exception e){
            Mylog.e(TAG, e.getLocalizedMessage());
        }finally {
            close(cursor);
        }
        return arPaymentList;
    }
    /**
     * Reads CompanyName from CfgEnterprise. The loop walks every row and overwrites name each
     * time, so the last row wins when several exist. Returns an empty string when the table is
     * empty or the query fails, and null when the stored value is NULL.
     */
    public String getCompanyName() {
        Cursor cursor = null;
        String name = "";
        try{
            String select_query = "SELECT CompanyName FROM CfgEnterprise";

            cursor = db.rawQuery(select_query, null);

            if (cursor != null && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    name = cursor.getString(cursor.getColumnIndex("CompanyName"));
                } while (cursor.moveToNext());
            }
        }catch(Exception e){
            Mylog.e(TAG, e.getLocalizedMessage());
        }finally {
            close(cursor);
        }
        return name;
    }

    /**
     * Builds the store header from RtlStore with its address, country and state through outer
     * joins, so a store without an address still yields a StoreInfo whose address, country and
     * state fields are null. Returns null when DBUtil.isCursorHaveValidData rejects the cursor or
     * when the query throws before the object is created.
     */
    public StoreInfo getStoreDetail(String storeKey) {
        Cursor cursor = null;
        StoreInfo storeInfo = null;

        String query = "SELECT  B.Id AS StoreId, B.Description,B.BusinessDate," +
                "D.Address1,D.Address2,D.Address3,D.City,D.CountryKey,D.StateKey,D.County, D." +
                "ZipCode,D.PhoneNumber,B.Email" +
                ", A.Id as CountryId,A.Description as Country,C." +
                "Id as StateId,C.Description as State" +
                " FROM RtlStore as B " +
                "LEFT OUTER JOIN CfgAddress AS D ON D.AddressKey = B.AddressKey" +
                " LEFT OUTER JOIN CfgCountry AS A On A.CountryKey = D.CountryKey" +
                " LEFT OUTER JOIN CfgState AS C ON C.StateKey = D.StateKey" +
                " WHERE StoreKey = ? ";
        // Logged before the try, so the SQL text is recorded even when the query itself fails.
        Mylog.e("Query", "query - " + query);
        try {
            cursor = db.rawQuery(query, new String[]{storeKey});
            // This count call sits inside the try, so a failure here is caught and logged like any
            // other error.
            Mylog.e("Count", "Count - " + cursor.getCount());
            if (DBUtil.isCursorHaveValidData(cursor)) {

                storeInfo = new StoreInfo();
                storeInfo.setId(cursor.getString(cursor.getColumnIndex("StoreId")));
                storeInfo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                storeInfo.setBusinessDate(cursor.getString(cursor.getColumnIndex("BusinessDate")));

                storeInfo.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                storeInfo.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                storeInfo.setAddress3(cursor.getString(cursor.getColumnIndex("Address3")));

                storeInfo.setCity(cursor.getString((cursor.getColumnIndex("City"))));
                storeInfo.setStateId(cursor.getString((cursor.getColumnIndex("StateId"))));
                storeInfo.setCountryId(cursor.getString((cursor.getColumnIndex("CountryId"))));
                storeInfo.setZipCode(cursor.getString((cursor.getColumnIndex("ZipCode"))));
                storeInfo.setStorePhone(cursor.getString((cursor.getColumnIndex("PhoneNumber"))));
                storeInfo.setStoreEmail(cursor.getString((cursor.getColumnIndex("Email"))));

                storeInfo.setState(cursor.getString((cursor.getColumnIndex("State"))));
                storeInfo.setCountry(cursor.getString((cursor.getColumnIndex("Country"))));
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return storeInfo;
    }

    /**
     * Returns the first matching own-address row for the customer, or null when the customer has
     * none or the query fails. Country and state Ids and names come from outer joins and are null
     * when the address has no matching CfgCountry or CfgState row.
     */
    public CustomerAddress getCustomerAddress(String customerKey) {
        // AddressType '0' is the customer's own address
        String query = "SELECT D.Address1,D.Address2" +
                ",D.Address3,D.City,D.ZipCode,D." +
                "County,A.Id As CountryId,A.Description as CountryName,C." +
                "Id As StateId,C.Description as StateName" +
                " FROM CusCustomerAddress as B" +
                " LEFT OUTER JOIN CfgAddress as D ON D.AddressKey = B.AddressKey" +
                " LEFT OUTER JOIN CfgCountry as A ON A.CountryKey = D.CountryKey" +
                " LEFT OUTER JOIN CfgState as C ON C.StateKey = D.StateKey " +

                " where B.CustomerKey = ? And B.AddressType = '0'";

        CustomerAddress customerAddress = null;
        Cursor cursor = null;
        try {
            // The customer key is bound as a parameter, while the address type value is fixed in
            // the SQL text.
            cursor = db.rawQuery(query, new String[]{customerKey});
            if (DBUtil.isCursorHaveValidData(cursor)) {
                customerAddress = new CustomerAddress();
                customerAddress.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                customerAddress.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                customerAddress.setAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
                customerAddress.setCity(cursor.getString(cursor.getColumnIndex("City")));
                customerAddress.setCountryId(cursor.getString(cursor.getColumnIndex("CountryId")));
                customerAddress.setStateId(cursor.getString(cursor.getColumnIndex("StateId")));
                customerAddress.setZipCode(cursor.getString(cursor.getColumnIndex("ZipCode")));
                customerAddress.setCountryName(cursor.getString(cursor.getColumnIndex("CountryName")));
                customerAddress.setStateName(cursor.getString(cursor.getColumnIndex("StateName")));
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return customerAddress;
    }
}
