package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.datamodule.PreviewTransactionItemDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;
import java.util.ArrayList;
import java.util.UUID;
import com.allaza.ivendpos.beans.TransactionFulfillment;
import com.allaza.ivendpos.beans.TransactionServerModal;
import com.allaza.ivendpos.beans.TransactionSurcharge;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.utility.IvendEnums;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.beans.SalesPerson;
import com.allaza.ivendpos.beans.TransactionServerItem;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.StringUtils;
import java.util.LinkedHashMap;
import java.util.List;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.autoFulfillment.TrxTransactionFulfillment;
import com.allaza.ivendpos.datamodule.ARPayment;
import java.util.HashMap;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.beans.StoreIQ;
import com.allaza.ivendpos.utility.DBUtil;
import android.util.SparseArray;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.beans.TransactionPayment;
import com.allaza.ivendpos.beans.TransactionServerPaymentItems;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.datamodule.TrxIDGeneration;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.beans.TransactionFulfillmentDetails;

/**
 * Wraps one DBAdapter for the transaction tables. The db field stays null until open() or
 * openForInserting() runs, so one of them must be called before any other method. Most methods
 * catch and log their own exceptions instead of passing them to the caller. It writes a
 * transaction from the cart held in the app singleton (TrxTransaction with its sale items, orders,
 * quotations, layaway lines, surcharges, attributes, payments, coupons and fulfillments), reads
 * them back into the sale screens' models, generates transaction ids from the POS document number
 * series, and purges old transactions.
 */
public class TransactionDBHelper {

    private static final String TAG = "TransactionDBHelper";
    private static final String TRANSACTION_TABLE = "TrxTransaction";
    private static final String TRANSACTION_AR_PAYMENT = "TrxARPayment";
    private static final String TRANSACTION_SURCHARGE_TABLE = "TrxTransactionSurcharge";
    private static final String TRANSACTION_COUPON_TABLE = "TrxTransactionCoupon";
    private static final String TRANSACTION_LAYAWAY_TABLE = "TrxTransactionLayaway";
    private static final String TRANSACTION_PAYMENT_TABLE = "TrxTransactionPayment";
    private static final String TRANSACTION_ORDER_TABLE = "TrxTransactionOrder";
    private static final String TRX_FUL_DETAIL_TABLE = "TrxTransactionFulfillmentDetail";
    private static final String TRX_FUL_TABLE = "TrxTransactionFulfillment";
    private static final String TRX_NUMBER_SERIES_TABLE = "RtlPOSDocumentNumberSeries";
    private static final String TRANSACTION_QUOTATION_TABLE = "TrxTransactionQuotation";
    private static final String TRANSACTION_DELIVERY_PACKAGE = "TrxDeliveryPackage";
    private static final String TRANSACTION_SALE_ITEM_TABLE = "TrxTransactionSaleItem";
    private static final String TRANSACTION_LINE_ITEM_ATTRIBUTE = "TrxTransactionLineItemAttribute";
    private static final String TRANSACTION_SALE_ATTRIBUTE = "TrxTransactionSaleAttribute";
    private static final String TRANSACTION_PAYMENT_ATTR_TABLE = "TrxTransactionPaymentAttribute";
    private static final String BUSINESS_DATE_TABLE = "RtlStore";
    private static final String USER_NAME_TABLE = "LbrUser";
    /**
     * Created along with the helper; the database itself is opened only by open() or
     * openForInserting().
     */
    private DBAdapter mDBConnection = DBUtils.createDB();
    private SQLiteDatabase db;
    private String warehouseKey;

    public TransactionDBHelper open() throws SQLException {

        // No transaction is started here, so each insert, update or delete commits on its own.
        db = mDBConnection.getWritableDatabase();
        return this;
    }

    public synchronized void close() {
        mDBConnection.close();
    }

    /**
     * Starts a transaction on the writable database. Nothing written after this is committed until
     * closeForInserting() runs.
     */
    public TransactionDBHelper openForInserting() throws SQLException {
        db = mDBConnection.getWritableDatabase();
        db.beginTransaction();
        return this;
    }

    /**
     * Marks the transaction successful without any check. Because the helper methods swallow their
     * exceptions, rows written before a failure are committed along with everything else.
     */
    public synchronized void closeForInserting() {
        db.setTransactionSuccessful();
        db.endTransaction();
        mDBConnection.close();
    }

    /**
     * Transaction Id, transaction Key, Transaction Type, Transaction Status ,Customer Name
     *
     * @param orderBy clause appended to the query, followed by " ASC"
     * @param what    selection arguments for the query
     */
    public ArrayList<PreviewTransactionItemDetails> getPrevTrxItemDetails(String orderBy, String[] what) {
        ArrayList<PreviewTransactionItemDetails> prevArrList = new ArrayList<PreviewTransactionItemDetails>();
        Cursor mCursor = null;
        PreviewTransactionItemDetails mPreviewTransactionItemDetails;
        try {
            // The derived table t gives one row per distinct TransactionKey, Type, Status and
            // GCType across the detail tables. A transaction found in several of them, such as a
            // sale and a refund, returns one row per type. UNION also drops exact duplicates.
            // Status is filled only from orders, deliveries and quotations, and GCType only from
            // gift certificates; all other branches give ''. Orders appear only with status open,
            // cancel or Edit. Deliveries are keyed by TransactionRefKey and always typed
            // 'Delivery'. The inner join with CusCustomer drops transactions whose CustomerKey has
            // no customer row. orderBy is appended as given, followed by " ASC", so it must hold
            // the whole trailing clause, for example "ORDER BY iVendTransactionId". Any '?' in it
            // is bound from what.
            String query = "SELECT t.TransactionKey as TransactionKey" +
                    ",iVendTransactionId,iVendTransactionKey" +
                    "," + TRANSACTION_TABLE + ".CustomerKey as CustomerKey" +
                    ",CustomerId" +
                    ",TransactionCustomerName,Type,Status,GCType,IsTrxInProgress,IsCompleted,IsSuspended,NewOrUpdate" +
                    ",CusCustomer.FirstName as FirstName" +
                    ",CusCustomer.LastName as LastName" +
                    " FROM " + TRANSACTION_TABLE + " INNER JOIN CusCustomer " +
                    "On " + TRANSACTION_TABLE + ".CustomerKey = " + "CusCustomer.CustomerKey" +
                    " INNER JOIN (SELECT DISTINCT TransactionKey,Type,'' as Status, '' as GCType" +
                    " FROM " + TRANSACTION_SALE_ITEM_TABLE +
                    " WHERE Type = 'Sale' " +
                    " UNION SELECT DISTINCT TransactionKey,Type,'' as Status,'' as GCType" +
                    " FROM " + TRANSACTION_SALE_ITEM_TABLE +
                    " WHERE Type = 'Refund' " +
                    " UNION SELECT DISTINCT TransactionKey,Type,Status,'' as GCType" +
                    " FROM " + TRANSACTION_ORDER_TABLE +
                    " WHERE Status = 'open' or Status = 'cancel' OR Status='Edit'" +
                    " UNION SELECT DISTINCT TransactionKey,Type,'' as Status,'' as GCType" +
                    " FROM " + TRANSACTION_LAYAWAY_TABLE + " " +
                    " UNION SELECT DISTINCT TransactionKey,Type,'' as Status,GiftCertificateType as GCType " +
                    " FROM " + TRANSACTION_SALE_ITEM_TABLE +
                    " WHERE Type = 'Gift Certificate' " +
                    " UNION SELECT DISTINCT TransactionKey,Type,'' as Status,'' as GCType " +
                    " FROM " + TRANSACTION_COUPON_TABLE +
                    " WHERE Type = 'Coupon Issue' " +
                    " UNION SELECT DISTINCT TransactionRefKey ,'Delivery' as Type,Status,'' as GCType" +
                    " FROM " + TRANSACTION_DELIVERY_PACKAGE + "  " +
                    " UNION SELECT DISTINCT TransactionKey,Type,Status,'' as GCType" +
                    " FROM " + TRANSACTION_QUOTATION_TABLE +
                    " UNION SELECT DISTINCT TransactionKey,Type,'' as Status,'' as GCType " +
                    " FROM " + TRANSACTION_SALE_ITEM_TABLE +
                    " WHERE Type = 'Exchange' " +
                    " UNION SELECT DISTINCT TransactionKey,Type,'' as Status,'' as GCType " +
                    " FROM " + TRANSACTION_AR_PAYMENT +
                    " WHERE Type = 'ARPayment' " +
                    " UNION SELECT DISTINCT TransactionKey,Type,'' as Status,'' as GCType " +
                    " FROM " + TRANSACTION_SALE_ITEM_TABLE +
                    " WHERE Type = 'FulFillment') as t" +
                    " on t.TransactionKey =" +
                    " " + TRANSACTION_TABLE + ".TransactionKey " +
                    orderBy + " ASC";

            Mylog.i(TAG, "Query=" + query);
            mCursor = db.rawQuery(query, what);

            // With no rows the list comes back empty, never null.
            if (mCursor.getCount() > 0) {
                Mylog.i(TAG, "mCursor=" + mCursor.getCount());
                if (mCursor.moveToFirst()) {
                    do {
                        mPreviewTransactionItemDetails = new PreviewTransactionItemDetails();

                        mPreviewTransactionItemDetails.setTransactionKey(mCursor.getString(mCursor.getColumnIndex("TransactionKey")));
                        // The displayed name comes from the customer's first and last names joined
                        // by one space. The stored TransactionCustomerName is not used.
                        mPreviewTransactionItemDetails.setTransactionCustomerName(mCursor.getString(mCursor.getColumnIndex("FirstName")) + " " + mCursor.getString(mCursor.getColumnIndex("LastName")));
                        mPreviewTransactionItemDetails.setIsSuspended(mCursor.getInt(mCursor.getColumnIndex("IsSuspended")));
                        mPreviewTransactionItemDetails.setCustomerKey(mCursor.getString(mCursor.getColumnIndex("CustomerKey")));
                        mPreviewTransactionItemDetails.setCustomerID(mCursor.getString(mCursor.getColumnIndex("CustomerId")));
                        mPreviewTransactionItemDetails.setStatus(mCursor.getString(mCursor.getColumnIndex("Status")));
                        mPreviewTransactionItemDetails.setiVendTransactionID(mCursor.getString(mCursor.getColumnIndex("iVendTransactionId")));
                        mPreviewTransactionItemDetails.setIsNewOrUpdated(mCursor.getInt(mCursor.getColumnIndex("NewOrUpdate")));
                        mPreviewTransactionItemDetails.setIsCompleted(mCursor.getInt(mCursor.getColumnIndex("IsCompleted")));
                        mPreviewTransactionItemDetails.setiVendTrxKey(mCursor.getString(mCursor.getColumnIndex("iVendTransactionKey")));
                        // The same Status column is read again as an integer for the quotation
                        // status. Rows whose Status is '' or text therefore go through SQLite's
                        // text-to-integer conversion.
                        mPreviewTransactionItemDetails.setQuotationStatus(mCursor.getInt(mCursor.getColumnIndex("Status")));
                        mPreviewTransactionItemDetails.setIsTrxInProgress(mCursor.getInt(mCursor.getColumnIndex("IsTrxInProgress")));
                        mPreviewTransactionItemDetails.setTransactionType(mCursor.getString(mCursor.getColumnIndex("Type")));
                        mPreviewTransactionItemDetails.setGcType(mCursor.getString(mCursor.getColumnIndex("GCType")));
                        mPreviewTransactionItemDetails.setSwipedPosition(-101);
                        prevArrList.add(mPreviewTransactionItemDetails);
                    } while (mCursor.moveToNext());
                }
            }

        } catch (Exception e) {

            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            // The cursor is closed on both the normal path and the exception path.
            close(mCursor);
        }
        return prevArrList;
    }

    /**
     * Removes the header row and the detail rows for one transaction. trxType picks the item
     * table, and any type other than Special Order, Quotation or Layby clears the sale item table.
     * Unlike deleteOnlyTrxData, coupon and AR payment rows are left in place. A null trxType
     * throws after the header and sale attribute rows are already gone; the exception is only
     * logged.
     */
    public void deleteTransactionData(String trxKey, String trxType) {
        try {
            db.delete(TRANSACTION_TABLE, "TransactionKey = ?", new String[]{trxKey});
            db.delete(TRANSACTION_SALE_ATTRIBUTE, "TransactionKey = ?", new String[]{trxKey});
            if (trxType.equalsIgnoreCase("Special Order")) {

                db.delete(TRANSACTION_ORDER_TABLE, "TransactionKey = ?", new String[]{trxKey});
            } else if (trxType.equalsIgnoreCase("Quotation")) {
                db.delete(TRANSACTION_QUOTATION_TABLE, "TransactionKey = ?", new String[]{trxKey});
            } else if (trxType.equalsIgnoreCase("Layby")) {
                db.delete(TRANSACTION_LAYAWAY_TABLE, "TransactionKey = ?", new String[]{trxKey});
            } else {
                db.delete(TRANSACTION_SALE_ITEM_TABLE, "TransactionKey = ?", new String[]{trxKey});
            }
            db.delete(TRANSACTION_LINE_ITEM_ATTRIBUTE, "TransactionKey = ?", new String[]{trxKey});
            db.delete(TRANSACTION_SURCHARGE_TABLE, "TransactionKey=?", new String[]{trxKey});
            db.delete(TRANSACTION_PAYMENT_TABLE, "TransactionKey = ?", new String[]{trxKey});
            db.delete(TRANSACTION_PAYMENT_ATTR_TABLE, "TransactionKey = ?", new String[]{trxKey});

            db.delete(TRX_FUL_TABLE, "TransactionKey = ?", new String[]{trxKey});
            db.delete(TRX_FUL_DETAIL_TABLE, "TransactionKey = ?", new String[]{trxKey});

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Clears the in-progress flag. An unknown key updates no rows and raises no error.
     */
    public void updateTrxInProgressStatus(String trxKey) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("IsTrxInProgress", 0);
            db.update(TRANSACTION_TABLE, cv, "TransactionKey=?", new String[]{trxKey});
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Removes only the payment rows and their attributes; the header and the items stay.
     */
    public void deleteTransactionPaymentData(String trxKey) {
        try {
            db.delete(TRANSACTION_PAYMENT_TABLE, "TransactionKey = ?", new String[]{trxKey});
            db.delete(TRANSACTION_PAYMENT_ATTR_TABLE, "TransactionKey = ?", new String[]{trxKey});
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * The status is stored as given. An unknown key updates nothing.
     */
    public void updateQuotationTrxStatus(String trxKey, String status) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("Status", status);
            db.update(TRANSACTION_QUOTATION_TABLE, cv, "TransactionKey=?", new String[]{trxKey});
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Clears the item-level data but keeps the header, the sale attributes and the fulfillments.
     * It differs from deleteTransactionData in also clearing coupon-issue and AR payment rows. Any
     * type not listed falls through to the sale item table.
     */
    public void deleteOnlyTrxData(String trxKey, String trxType) {
        try {
            if (trxType.equalsIgnoreCase("Special Order")) {

                db.delete(TRANSACTION_ORDER_TABLE, "TransactionKey = ?", new String[]{trxKey});
            } else if (trxType.equalsIgnoreCase("Quotation")) {
                db.delete(TRANSACTION_QUOTATION_TABLE, "TransactionKey = ?", new String[]{trxKey});
            } else if (trxType.equalsIgnoreCase("Layby")) {
                db.delete(TRANSACTION_LAYAWAY_TABLE, "TransactionKey = ?", new String[]{trxKey});
            } else if (trxType.equalsIgnoreCase("Coupon Issue")) {
                db.delete(TRANSACTION_COUPON_TABLE, "TransactionKey = ?", new String[]{trxKey});
            } else {
                db.delete(TRANSACTION_SALE_ITEM_TABLE, "TransactionKey = ?", new String[]{trxKey});
            }
            db.delete(TRANSACTION_SURCHARGE_TABLE, "TransactionKey=?", new String[]{trxKey});
            db.delete(TRANSACTION_AR_PAYMENT, "TransactionKey=?", new String[]{trxKey});
            db.delete(TRANSACTION_LINE_ITEM_ATTRIBUTE, "TransactionKey = ?", new String[]{trxKey});
            db.delete(TRANSACTION_PAYMENT_TABLE, "TransactionKey = ?", new String[]{trxKey});
            db.delete(TRANSACTION_PAYMENT_ATTR_TABLE, "TransactionKey = ?", new String[]{trxKey});
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }


    /**
     * This method insert transaction in transaction table
     */
    public void insertTransaction(TrxTransaction trxDetails, String iVendTrxId) {
        try {
            getWarehouseKey();
            ContentValues content_values = new ContentValues();
            Mylog.i("TrxDBHelper", "TransactionKey=" + trxDetails.getTransactionKey());
            content_values.put("TransactionKey", trxDetails.getTransactionKey());
            content_values.put("StoreKey", trxDetails.getStoreKey());
            content_values.put("POSKey", trxDetails.getPOSKey());
            content_values.put("UserKey", trxDetails.getUserKey());
            content_values.put("ActualDate", trxDetails.getActualDate());
            content_values.put("BusinessDate", trxDetails.getBusinessDate());
            content_values.put("CustomerKey", trxDetails.getCustomerKey());
            content_values.put("IsTaxExempt", trxDetails.getIsTaxExempt());
            content_values.put("TaxCodeKey", trxDetails.getTaxCodeKey());
            content_values.put("TransactionCustomerEmailId", trxDetails.getEmailId());
            content_values.put("SubTotal", trxDetails.getSubTotal());
            // Discount columns are written only when a discount is allowed. Percent mode stores
            // both amount and percent. Amount mode forces the percent to 0.0. With no discount,
            // the type is "None" and both values are 0.0.
            if (trxDetails.isDisAllowed()) {
                if (trxDetails.isDisOnPercent()) {
                    content_values.put("DiscountType", "Percent");
                    content_values.put("DiscountAmount", trxDetails.getDiscountAmt());
                    content_values.put("DiscountPercent", trxDetails.getDiscountPercent());
                } else {
                    content_values.put("DiscountType", "Amount");
                    content_values.put("DiscountAmount", trxDetails.getDiscountAmt());
                    content_values.put("DiscountPercent", 0.0);
                }
            } else {
                content_values.put("DiscountType", "None");
                content_values.put("DiscountAmount", 0.0);
                content_values.put("DiscountPercent", 0.0);
            }
            content_values.put("Tax", trxDetails.getTotalTax());
            content_values.put("Total", trxDetails.getTotalAmt());
            content_values.put("IsSuspended", trxDetails.getIsSuspended());
            content_values.put("Created", trxDetails.getActualDate());
            content_values.put("CreatedBy", trxDetails.getUserKey());
            content_values.put("Modified", trxDetails.getActualDate());
            content_values.put("ModifiedBy", trxDetails.getUserKey());
            content_values.put("TransactionCustomerName", trxDetails.getCustomerName());
            content_values.put("SurchargeTotal", trxDetails.getTotalSurchargeAmt());
            if (trxDetails.getSalesPersonData() != null) {
                content_values.put("SalesPersonKey", trxDetails.getSalesPersonData().getUserKey());
            }
            content_values.put("LoyaltyId", trxDetails.getLoyaltyId());
            content_values.put("CouponNumber", trxDetails.getCouponNumber());
            // This value is replaced by the HasDiscountOverride put further down. The stored flag
            // therefore comes from isHasDiscountOverride(), not from isDisAllowed().
            content_values.put("HasDiscountOverride", trxDetails.isDisAllowed());
            // The order advance takes precedence, and the surcharge advance is used only when the
            // order advance is exactly 0.0. For example, 0.0 and 15.5 store 15.5, while 20.0 and
            // 15.5 store 20.0.
            if (trxDetails.getAdvanceAmt() != 0.0)
                content_values.put("SalesOrderAdvanceAmount", trxDetails.getAdvanceAmt());
            else if (trxDetails.getOrderSurchargeAdvanceAmt() != 0.0)
                content_values.put("SalesOrderAdvanceAmount", trxDetails.getOrderSurchargeAdvanceAmt());
            else
                content_values.put("SalesOrderAdvanceAmount", 0.0);
            content_values.put("LayawayAdvanceAmount", trxDetails.getLaybyAdvanceAmt());
            // A null id leaves the column out of the insert, so the table's default applies.
            if (iVendTrxId != null) {
                content_values.put("iVendTransactionId", iVendTrxId);
            }
            // Null and empty keys are both left out of the insert.
            if (trxDetails.getiVendTransactionKey() != null && !trxDetails.getiVendTransactionKey().equals("")) {
                content_values.put("iVendTransactionKey", trxDetails.getiVendTransactionKey());
            }
            content_values.put("NewOrUpdate", trxDetails.getNewOrUpdate());
            content_values.put("IsCompleted", trxDetails.getIsCompleted());
            if (trxDetails.isHasPromotionDiscount()) {
                content_values.put("HasPromotionDiscount", 1);
            } else {
                content_values.put("HasPromotionDiscount", 0);
            }
            if (trxDetails.isHasDiscountOverride()) {
                content_values.put("HasDiscountOverride", 1);
            } else {
                content_values.put("HasDiscountOverride", 0);
            }
            content_values.put("TransactionReferenceKey", trxDetails.getTransactionReferenceKey());
            content_values.put("CouponSerialNumber", trxDetails.getCouponSerialNumber());
            content_values.put("IsTrxInProgress", trxDetails.getIsTrxInProgress());
            content_values.put("DeliveryLocation", trxDetails.getWarehouseId());
            content_values.put("DeliveryLocationKey", trxDetails.getWarehouseKey());
            content_values.put("HasARPayments", trxDetails.getHasARPayments());
            content_values.put("HasDeliveries", trxDetails.getHasDeliveries());
            content_values.put("HasFulfillments", trxDetails.getHasFulfillments());
            content_values.put("HasGiftCertificates", trxDetails.getHasGiftCertificates());
            content_values.put("HasOrders", trxDetails.getHasOrders());
            content_values.put("HasQuotations", trxDetails.getHasQuotations());
            content_values.put("HasRefunds", trxDetails.getHasRefunds());
            content_values.put("HasSaleExchanges", trxDetails.getHasSaleExchanges());
            content_values.put("HasSales", trxDetails.getHasSales());
            content_values.put("HasSurcharges", trxDetails.getHasSurcharges());
            content_values.put("BalanceAmount", trxDetails.getBalanceAmt());
            content_values.put("HasLayaways", trxDetails.getHasLayaways());
            content_values.put("SuspendedTransactionKey", trxDetails.getSuspendedTransactionKey());
            content_values.put("IsOrderEdited", trxDetails.getIsOrderEdited());
            content_values.put("IsTaxFree", trxDetails.isTaxFree() ? 1 : 0);
            content_values.put("CustomerId", trxDetails.getCustomerId());
            // insert reports a failure by returning -1 instead of throwing. The result is not
            // checked, so the child rows below are written even when the header was not.
            db.insert(TRANSACTION_TABLE, null, content_values);

            ArrayList<TrxTransactionSurcharge> surchargeArrayList = trxDetails.getTransactionSurchargeArr();
            if (surchargeArrayList != null && surchargeArrayList.size() > 0) {
                // These surcharges belong to the whole transaction. They are tagged with the
                // Transaction retail object id as their source type and have no source key.
                insertTransactionSurchargeLocal(surchargeArrayList, trxDetails.getTransactionKey(), "" + XmlTagName.RetailObjectId.Transaction.getElementValue(), null);
            }

            if (trxDetails.getSaleAttributeList() != null && trxDetails.getSaleAttributeList().size() > 0)
                insertSaleAttributeDetails(trxDetails.getSaleAttributeList(), trxDetails.getTransactionKey());

            if (!CommonUtils.isListEmptyOrNull(trxDetails.getTrxTransactionFulfillmentArrayList())) {
                for (int i = 0; i < trxDetails.getTrxTransactionFulfillmentArrayList().size(); i++) {
                    // The date is taken again for each fulfillment, so entries in one call can
                    // carry different timestamps.
                    insertTrxFulData(trxDetails.getTrxTransactionFulfillmentArrayList().get(i), trxDetails.getTransactionKey(), trxDetails.getCustomerKey(), trxDetails.getUserKey(), CommonMethods.getDate());
                }
            }

        } catch (Exception e) {
            // A failure partway leaves the rows already inserted in place. The error is also
            // written to the error log.
            Mylog.e(TAG, e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in " + "insertTransaction:- " + e.getMessage());
        }
    }

    /**
     * Each surcharge gets a new random key. Calling this twice for the same transaction adds
     * duplicate rows instead of replacing the old ones.
     */
    private void insertTransactionSurchargeLocal(ArrayList<TrxTransactionSurcharge> trxSurchargeArr, String transactionKey, String sourceType, String sourceKey) {
        try {
            for (int i = 0; i < trxSurchargeArr.size(); i++) {
                TrxTransactionSurcharge trxTransSurchargeItem = trxSurchargeArr.get(i);

                // Null entries in the list are skipped.
                if (trxTransSurchargeItem != null) {
                    ContentValues cvTrxSurcharge;
                    cvTrxSurcharge = new ContentValues();
                    cvTrxSurcharge.put("TransactionSurchargeKey", UUID.randomUUID().toString());
                    cvTrxSurcharge.put("TransactionKey", transactionKey);
                    cvTrxSurcharge.put("SurchargeKey", trxTransSurchargeItem.getSurchargeKey());
                    cvTrxSurcharge.put("SourceType", sourceType);
                    cvTrxSurcharge.put("SourceKey", sourceKey);
                    cvTrxSurcharge.put("TaxCodeKey", trxTransSurchargeItem.getTaxCodeKey());
                    cvTrxSurcharge.put("TaxRate", trxTransSurchargeItem.getTaxRate());
                    cvTrxSurcharge.put("AmountType", trxTransSurchargeItem.getAmountType());
                    cvTrxSurcharge.put("AmountPercent", trxTransSurchargeItem.getAmountPercent());
                    cvTrxSurcharge.put("Amount", trxTransSurchargeItem.getAmount());
                    cvTrxSurcharge.put("DiscountType", trxTransSurchargeItem.getDiscountType());
                    cvTrxSurcharge.put("DiscountAmount", trxTransSurchargeItem.getDiscountAmount());
                    cvTrxSurcharge.put("DiscountPercent", trxTransSurchargeItem.getDiscountPercent());
                    cvTrxSurcharge.put("TotalAfterDiscount", trxTransSurchargeItem.getTotalAfterDiscount());
                    cvTrxSurcharge.put("TaxableDiscountAmount", trxTransSurchargeItem.getTaxableDiscountAmount());
                    cvTrxSurcharge.put("Tax", trxTransSurchargeItem.getTax());
                    cvTrxSurcharge.put("PostTaxDiscount", trxTransSurchargeItem.getPostTaxDiscount());
                    cvTrxSurcharge.put("Total", trxTransSurchargeItem.getTotal());
                    cvTrxSurcharge.put("IsRefund", trxTransSurchargeItem.getIsRefund());
                    cvTrxSurcharge.put("Status", trxTransSurchargeItem.getStatus());
                    cvTrxSurcharge.put("PayInAdvance", trxTransSurchargeItem.getPayInAdvance());
                    cvTrxSurcharge.put("IsNewSurcharge", trxTransSurchargeItem.getIsNewSurcharge());
                    cvTrxSurcharge.put("SurchargeSourceType", trxTransSurchargeItem.getSurchargeSourceType());
                    cvTrxSurcharge.put("IsPaymentDiscountReversalSurcharge", trxTransSurchargeItem.getIsPaymentDiscountReversalSurcharge());
                    db.insert(TRANSACTION_SURCHARGE_TABLE, null, cvTrxSurcharge);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop; surcharges inserted before it remain.
            Mylog.e(TAG, e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in " + "insertTransactionSurchargeLocal:- " + e.getMessage());
        }
    }

	/**
	 * Returns every surcharge row of a transaction. The list is empty, never null, when nothing
	 * matches or the query fails.
	 */
	private ArrayList<TrxTransactionSurcharge> getTransactionSurchargeArrList(String transactionKey, String itemKey, boolean isSaleSurcharge) {
		TrxTransactionSurcharge transactionSurcharge = null;
		Cursor cursor = null;
		ArrayList<TrxTransactionSurcharge> list = new ArrayList<TrxTransactionSurcharge>();
		try {
			String QUERY;
			String[] args;
			// Sale level surcharges are matched by source type, item level ones by source key
			if (isSaleSurcharge) {
				QUERY = "SELECT * FROM TrxTransactionSurcharge WHERE TransactionKey=? AND SourceType=?";
				args = new String[] { String.valueOf(transactionKey), String.valueOf(XmlTagName.RetailObjectId.Transaction.getElementValue()) };
			} else {
				QUERY = "SELECT * FROM TrxTransactionSurcharge WHERE TransactionKey=? AND SourceKey=?";
				args = new String[] { String.valueOf(transactionKey), String.valueOf(itemKey) };
			}
			cursor = db.rawQuery(QUERY, args);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						transactionSurcharge = new TrxTransactionSurcharge();
						transactionSurcharge.setTransactionSurchargeKey(cursor.getString(cursor.getColumnIndex("TransactionSurchargeKey")));
						transactionSurcharge.setTransactionKey(cursor.getString(cursor.getColumnIndex("TransactionKey")));
						transactionSurcharge.setSurchargeKey(cursor.getString(cursor.getColumnIndex("SurchargeKey")));
						transactionSurcharge.setSourceKey(cursor.getString(cursor.getColumnIndex("SourceKey")));
						transactionSurcharge.setSourceType(cursor.getString(cursor.getColumnIndex("SourceType")));
						transactionSurcharge.setTaxCodeKey(cursor.getString(cursor.getColumnIndex("TaxCodeKey")));
						transactionSurcharge.setTaxRate(cursor.getDouble(cursor.getColumnIndex("TaxRate")));
						transactionSurcharge.setTax(cursor.getDouble(cursor.getColumnIndex("Tax")));
						transactionSurcharge.setAmountType(cursor.getInt(cursor.getColumnIndex("AmountType")));
						transactionSurcharge.setAmountPercent(cursor.getDouble(cursor.getColumnIndex("AmountPercent")));
						transactionSurcharge.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
						transactionSurcharge.setDiscountType(cursor.getString(cursor.getColumnIndex("DiscountType")));
						transactionSurcharge.setDiscountAmount(cursor.getDouble(cursor.getColumnIndex("DiscountAmount")));
						transactionSurcharge.setDiscountPercent(cursor.getDouble(cursor.getColumnIndex("DiscountPercent")));
						transactionSurcharge.setTotalAfterDiscount(cursor.getDouble(cursor.getColumnIndex("TotalAfterDiscount")));
						transactionSurcharge.setTaxableDiscountAmount(cursor.getDouble(cursor.getColumnIndex("TaxableDiscountAmount")));
						transactionSurcharge.setPostTaxDiscount(cursor.getDouble(cursor.getColumnIndex("PostTaxDiscount")));
						transactionSurcharge.setTotal(cursor.getDouble(cursor.getColumnIndex("Total")));
						transactionSurcharge.setIsRefund(cursor.getInt(cursor.getColumnIndex("IsRefund")));
						transactionSurcharge.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
						transactionSurcharge.setPayInAdvance(cursor.getInt(cursor.getColumnIndex("PayInAdvance")));
						transactionSurcharge.setIsNewSurcharge(cursor.getInt(cursor.getColumnIndex("IsNewSurcharge")));
						transactionSurcharge.setSurchargeSourceType(cursor.getString(cursor.getColumnIndex("SurchargeSourceType")));
						transactionSurcharge.setIsPaymentDiscountReversalSurcharge(cursor.getInt(cursor.getColumnIndex("IsPaymentDiscountReversalSurcharge")));
						list.add(transactionSurcharge);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return list;
	}

	/**
	 * Inserts one TrxTransaction row with its surcharges and fulfillments from a server model.
	 * Returns the new timestamp key, or null when an exception is caught.
	 */
	public String insertTransaction(TransactionServerModal trxSrvModal, String ivendTransactionKey) {
		Mylog.e("TrxDBHelper", "DiscountAmt=" + trxSrvModal.getDiscountAmount());
		AddProductTransactionDBHelper addProductTransactionDB = new AddProductTransactionDBHelper();
		addProductTransactionDB.open();
		String storeKey = addProductTransactionDB.getRtlStoreKey();
		String posKey = addProductTransactionDB.getPOSKey();
		String userKey = addProductTransactionDB.getValueByColumnName(trxSrvModal.getUserId(), "LbrUser", "UserKey", "Id");
		String customerKey = addProductTransactionDB.getValueByColumnName(trxSrvModal.getCustomerId(), "CusCustomer", "CustomerKey", "Id");
		String customerEmailId = addProductTransactionDB.getCustomerEmailId(customerKey);
		String customerName = addProductTransactionDB.getCustomerName(customerKey);
		// Store, POS, user and customer values are read once, before the insert, from a helper
		// opened only for these lookups.
		addProductTransactionDB.close();
		// The local transaction key is a timestamp
		String transactionKey = getTimeStampForTransactionID();
		try {
			getWarehouseKey();
			ContentValues values = new ContentValues();
			values.put("TransactionKey", transactionKey);
			values.put("StoreKey", storeKey);
			values.put("POSKey", posKey);
			values.put("UserKey", userKey);
			values.put("ActualDate", trxSrvModal.getTransactionDate());
			// Keep only the date part of an ISO date-time
			if (trxSrvModal.getBusinessDate().contains("T")) {
				String date[] = trxSrvModal.getBusinessDate().split("T");
				// When the value ends in "T", split drops the trailing empty part, the length is
				// 1, and the whole value is kept.
				values.put("BusinessDate", date != null && date.length > 1 ? trxSrvModal.getBusinessDate().split("T")[0] : trxSrvModal.getBusinessDate());
			} else {
				values.put("BusinessDate", trxSrvModal.getBusinessDate());
			}
			values.put("CustomerId", trxSrvModal.getCustomerId());
			values.put("CustomerKey", customerKey);
			// getIsTaxExempt and getIsSuspended must not be null. Any value but "true", in any
			// case, stores 0.
			if (trxSrvModal.getIsTaxExempt().equalsIgnoreCase("true")) {
				values.put("IsTaxExempt", 1);
			} else {
				values.put("IsTaxExempt", 0);
			}
			values.put("TaxCodeKey", "");
			values.put("TransactionCustomerEmailId", customerEmailId);
			values.put("SubTotal", trxSrvModal.getTotalTaxableAmount());

			String discountAmount = trxSrvModal.getDiscountAmount();

			String discountPercent = trxSrvModal.getDiscountPercent();
			// A null percent gives type None with zeroes. A non-zero percent with a null or
			// non-numeric amount throws, and the method returns null.
			if (discountPercent != null && Double.parseDouble(discountPercent) != 0) {
				values.put("DiscountType", "Percent");
				values.put("DiscountAmount", Double.parseDouble(discountAmount));
				values.put("DiscountPercent", trxSrvModal.getDiscountPercent());
			} else {
				values.put("DiscountType", "None");
				values.put("DiscountAmount", 0.0);
				values.put("DiscountPercent", 0.0);
			}
			// Tax and Total must parse as doubles. Otherwise the exception makes the method return
			// null.
			values.put("Tax", Double.parseDouble(trxSrvModal.getTax()));
			values.put("Total", Double.parseDouble(trxSrvModal.getTotal()));
			if (trxSrvModal.getIsSuspended().equalsIgnoreCase("true")) {
				values.put("IsSuspended", 1);
			} else {
				values.put("IsSuspended", 0);
			}
			values.put("Created", trxSrvModal.getTransactionDate());
			values.put("CreatedBy", userKey);
			values.put("Modified", trxSrvModal.getTransactionDate());
			values.put("ModifiedBy", userKey);
			values.put("TransactionCustomerName", customerName);
			ArrayList<TransactionSurcharge> transactionSurchargeArraylist = trxSrvModal.getSurchargeList();
			TransactionFulfillment tf = null;
			if (transactionSurchargeArraylist != null && transactionSurchargeArraylist.size() > 0) {
				// Surcharge rows are written before the TrxTransaction row. If a later step
				// throws, the key becomes null but these rows stay in the table.
				insertTransactionSurchargeServer(transactionSurchargeArraylist, transactionKey, "" + XmlTagName.RetailObjectId.Transaction.getElementValue(), null);
			}
			ArrayList<TransactionFulfillment> arrTrxFulfillment = trxSrvModal.getTransactionFulfillmentArrayList();
			if (arrTrxFulfillment != null && arrTrxFulfillment.size() > 0) {
				for (int i = 0; i < arrTrxFulfillment.size(); i++) {
					tf = arrTrxFulfillment.get(i);
					if (tf != null && tf.getTransactionSurchargeArrayList() != null && tf.getTransactionSurchargeArrayList().size() > 0) {
						transactionSurchargeArraylist = tf.getTransactionSurchargeArrayList();
						if (transactionSurchargeArraylist != null && transactionSurchargeArraylist.size() > 0) {
							// Fulfillment surcharges are stored with the same transaction source
							// type and a null SourceKey as sale surcharges, so the sale-level
							// query in getTransactionSurchargeArrList returns them too.
							insertTransactionSurchargeServer(transactionSurchargeArraylist, transactionKey, "" + XmlTagName.RetailObjectId.Transaction.getElementValue(), null);
						}
					}
				}
			}

			values.put("SalesPersonKey", getSalePersonKey(addProductTransactionDB, trxSrvModal.getSaleSalePersonList()));
			values.put("SurchargeTotal", trxSrvModal.getSurchargesTotal());

			values.put("LoyaltyId", "");
			values.put("CouponNumber", "");
			values.put("HasDiscountOverride", false);

			values.put("SalesOrderAdvanceAmount", 0.0);
			values.put("LayawayAdvanceAmount", 0.0);

			if (trxSrvModal.getTransactionId() != null) {
				values.put("iVendTransactionId", trxSrvModal.getTransactionId());
			}
			// An empty key is treated like null, and the column is left out of the row.
			if (ivendTransactionKey != null && !ivendTransactionKey.equals("")) {
				values.put("iVendTransactionKey", ivendTransactionKey);
			}
			values.put("NewOrUpdate", 0);
			values.put("IsCompleted", 0);
			if (trxSrvModal.isHasPromotionDiscount()) {
				values.put("HasPromotionDiscount", 1);
			} else {
				values.put("HasPromotionDiscount", 0);
			}
			// ContentValues keeps the last value put for a key, so this 0 is what is stored for
			// HasDiscountOverride.
			values.put("HasDiscountOverride", 0);
			values.put("TransactionReferenceKey", "");
			values.put("CouponSerialNumber", "");
			values.put("IsTrxInProgress", 0);
			values.put("DeliveryLocation", trxSrvModal.getWarehouseId());
			values.put("DeliveryLocationKey", this.warehouseKey);
			values.put("BalanceAmount", trxSrvModal.getBalanceAmt());
			// Boolean.valueOf is true only for "true", ignoring case. Null or any other text
			// stores 0.
			values.put("HasARPayments", Boolean.valueOf(trxSrvModal.getHasARPayments()) ? 1 : 0);
			values.put("HasDeliveries", Boolean.valueOf(trxSrvModal.getHasDeliveries()) ? 1 : 0);
			values.put("HasFulfillments", Boolean.valueOf(trxSrvModal.getHasFulFillments()) ? 1 : 0);
			values.put("HasGiftCertificates", Boolean.valueOf(trxSrvModal.getHasGiftCertificates()) ? 1 : 0);
			values.put("HasOrders", Boolean.valueOf(trxSrvModal.getHasOrders()) ? 1 : 0);
			values.put("HasQuotations", Boolean.valueOf(trxSrvModal.getHasQuotations()) ? 1 : 0);
			values.put("HasRefunds", Boolean.valueOf(trxSrvModal.getHasRefunds()) ? 1 : 0);
			values.put("HasSaleExchanges", Boolean.valueOf(trxSrvModal.getHasSaleExchanges()) ? 1 : 0);
			values.put("HasSales", Boolean.valueOf(trxSrvModal.getHasSales()) ? 1 : 0);
			values.put("HasSurcharges", Boolean.valueOf(trxSrvModal.getHasSurcharges()) ? 1 : 0);
			values.put("IsTaxFree", Boolean.valueOf(trxSrvModal.getIsTaxFree()) ? 1 : 0);

			// insert reports a rejected row by returning -1 rather than throwing, so the key is
			// still returned in that case.
			db.insert("TrxTransaction", null, values);

			if (!CommonUtils.isListEmptyOrNull(trxSrvModal.getTransactionFulfillmentArrayList())) {
				for (int x = 0; x < trxSrvModal.getTransactionFulfillmentArrayList().size(); x++) {
					insertTrxFulDataServer(trxSrvModal.getTransactionFulfillmentArrayList().get(x), transactionKey, customerKey, userKey, trxSrvModal.getTransactionDate());
				}
			}

		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
			CommonMethods.writeErrorLog("Error in insertTransaction:- " + e.getMessage());
			transactionKey = null;
		}
		return transactionKey;
	}

	/**
	 * Writes one TrxTransactionSurcharge row per usable surcharge under transactionKey, using
	 * sourceType and puKey as SourceType and SourceKey.
	 */
	private void insertTransactionSurchargeServer(ArrayList<TransactionSurcharge> arrayList, String transactionKey, String sourceType, String puKey) {
		ItemEditDBHelper itemDB = new ItemEditDBHelper();
		itemDB.open();
		try {
			for (int i = 0; i < arrayList.size(); i++) {
				TransactionSurcharge surcharge = arrayList.get(i);
				// Null entries and surcharges with no price list are skipped without a row.
				if (surcharge == null) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("TransactionSurchargeKey", UUID.randomUUID()
						.toString());
				values.put("TransactionKey", transactionKey);
				SurchargeList surchargePriceList = itemDB.getSurchargePriceList(surcharge.getSurchargeId());
				if (surchargePriceList == null) {
					continue;
				}
				values.put("SurchargeKey", surchargePriceList.getSurchargeKey());
				values.put("SourceType", sourceType);
				values.put("SourceKey", puKey);
				values.put("TaxCodeKey", surchargePriceList.getTaxCodeKey());
				// Empty or null numeric strings are stored as 0.0, so no column is left null.
				if (surcharge.getTaxRate() != null && !surcharge.getTaxRate().equalsIgnoreCase("")) {
					values.put("TaxRate", surcharge.getTaxRate());
				} else {
					values.put("TaxRate", 0.0);
				}

				Mylog.e("TrxDBHelper", "AmountType=" + surcharge.getAmountType() + "AmountPercent=" + surcharge.getAmountPercent() + "Amount=" + surcharge.getAmount());

				// AmountType is always stored as Amount, whatever the incoming surcharge holds.
				values.put("AmountType", IvendEnums.AmountType.Amount.getValue());
				values.put("AmountPercent", surcharge.getAmountPercent());
				values.put("Amount", surcharge.getAmount());
				values.put("DiscountType", surcharge.getDiscountType());

				if (surcharge.getDiscountAmount() != null && !surcharge.getDiscountAmount().equalsIgnoreCase("")) {
					values.put("DiscountAmount", surcharge.getDiscountAmount());
				} else {
					values.put("DiscountAmount", 0.0);
				}

				if (surcharge.getDiscountPercent() != null && !surcharge.getDiscountPercent().equalsIgnoreCase("")) {
					values.put("DiscountPercent", surcharge.getDiscountPercent());
				} else {
					values.put("DiscountPercent", 0.0);
				}
				if (surcharge.getTotalAfterDiscount() != null && !surcharge.getTotalAfterDiscount().equalsIgnoreCase("")) {
					values.put("TotalAfterDiscount", surcharge.getTotalAfterDiscount());
				} else {
					values.put("TotalAfterDiscount", 0.0);
				}
				if (surcharge.getTaxableDiscountAmount() != null && !surcharge.getTaxableDiscountAmount().equalsIgnoreCase("")) {
					values.put("TaxableDiscountAmount", surcharge.getTaxableDiscountAmount());
				} else {
					values.put("TaxableDiscountAmount", 0.0);
				}
				if (surcharge.getTax() != null && !surcharge.getTax().equalsIgnoreCase("")) {
					values.put("Tax", surcharge.getTax());
				} else {
					values.put("Tax", 0.0);
				}
				if (surcharge.getPostTaxDiscount() != null && !surcharge.getPostTaxDiscount().equalsIgnoreCase("")) {
					values.put("PostTaxDiscount", surcharge.getPostTaxDiscount());
				} else {
					values.put("PostTaxDiscount", 0.0);
				}
				if (surcharge.getTotal() != null && !surcharge.getTotal().equalsIgnoreCase("")) {
					values.put("Total", surcharge.getTotal());
				} else {
					values.put("Total", 0.0);
				}
				// getIsRefund and getPayInAdvance must not be null. An exception here ends the
				// loop, and rows already inserted stay.
				if (surcharge.getIsRefund().equalsIgnoreCase("true")) {
					values.put("IsRefund", 1);
				} else {
					values.put("IsRefund", 0);
				}
				values.put("Status", 0);
				if (surcharge.getPayInAdvance().equalsIgnoreCase("true")) {
					values.put("PayInAdvance", 1);
				} else {
					values.put("PayInAdvance", 0);
				}
				values.put("IsNewSurcharge", 0);
				values.put("SurchargeSourceType", "");
				values.put("IsPaymentDiscountReversalSurcharge", 0);
				db.insert("TrxTransactionSurcharge", null, values);
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
			CommonMethods.writeErrorLog("Error in insertTransactionSurchargeServer:- " + e.getMessage());
		} finally {
			itemDB.close();
		}
	}

	/**
	 * Builds a 12-digit key from two-digit year, month, day, hour on the 24-hour clock (HH),
	 * minute and second. The fixed US English locale keeps the digits ASCII whatever the device
	 * locale.
	 */
	private String getTimeStampForTransactionID() {
		Locale locale = new Locale("en", "US");
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyMMddHHmmss", locale);
		return mSimpleDateFormat.format(new Date());
	}

	/**
	 * Returns the local TransactionKey of the first matching row, or "" when none matches. A null
	 * argument makes rawQuery throw, which is caught and gives "".
	 */
	public String getTransactionKeyByiVendKey(String ivendTrxKey, String ivendTransactionKey) {
		String transactionKey = "";
		Cursor cursor = null;
		try {
			// The second key may be either the iVend transaction id or the local transaction key
			String selectQuery = "SELECT  TransactionKey  FROM TrxTransaction WHERE iVendTransactionKey =? AND (iVendTransactionId =? OR TransactionKey = ?)";
			cursor = db.rawQuery(selectQuery, new String[] { ivendTrxKey, ivendTransactionKey, ivendTransactionKey });
			if (cursor.getCount() > 0) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst() && !cursor.isAfterLast()) {
						transactionKey = cursor.getString(cursor.getColumnIndex("TransactionKey"));
						return transactionKey;
					}
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return transactionKey;
	}

	/**
	 * Returns "" when no row matches or transactionKey is null. It returns null when the row
	 * exists but its iVendTransactionKey is null.
	 */
	public String getIvendTrxKeyAsPerRefTrxKey(String transactionKey) {
		String ivendTransactionKey = "";
		Cursor cursor = null;
		try {
			String selectQuery = "SELECT  iVendTransactionKey  FROM TrxTransaction WHERE TransactionKey = ?";
			cursor = db.rawQuery(selectQuery, new String[] { transactionKey.trim() });
			if (cursor.getCount() > 0) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst() && !cursor.isAfterLast()) {
						ivendTransactionKey = cursor.getString(cursor.getColumnIndex("iVendTransactionKey"));
						return ivendTransactionKey;
					}
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return ivendTransactionKey;

	}

	/**
	 * Writes one TrxTransactionSaleAttribute row per entry. Exceptions are not caught here and
	 * reach the caller.
	 */
	private void insertSaleAttributeDetails(ArrayList<AttributeList> trxSaleAttrList, String transactionKey) {
		for (int i = 0; i < trxSaleAttrList.size(); i++) {
			AttributeList attributeList = trxSaleAttrList.get(i);
			ContentValues values = new ContentValues();
			values.put("TransactionAttributeKey", getPrimaryKeyForTransactions());
			values.put("TransactionKey", transactionKey);
			values.put("SaleAttributeKey", attributeList.getAttributeKey());
			values.put("SaleAttributeName", attributeList.getName());
			values.put("SaleAttributeSequence", attributeList.getSequence());
			values.put("AttributeValue", attributeList.getValidValuesStr());
			db.insert("TrxTransactionSaleAttribute", null, values);
		}
	}

    /**
     * Saves the current cart held by the app singleton as order lines of one transaction. Every
     * row gets the same type and status. Nothing is written when the cart map is null or yields no
     * purchase items. Any exception is logged and ends the loop, and rows already inserted are
     * kept.
     */
    public void insertOrderItems(String trxKey, String trxType, String iVendId, String status) {
        // A null cart means nothing is written.
        LinkedHashMap<String, AddProductItemData> itemDataLinkedHashMap = IvendPOSApp.getSingletonObject().getItemDetails();
        if (itemDataLinkedHashMap != null) {
            ArrayList<AddProductItemData> addProductItemData = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            try {
                if (addProductItemData.size() != 0) {
                    for (int i = 0; i < addProductItemData.size(); i++) {
                        AddProductItemData productItemData = addProductItemData.get(i);
                        String trxOrderKey = "";
                        ContentValues contentValues = new ContentValues();
                        // An existing item key is reused. Otherwise a new UUID is made. The same
                        // key links the surcharge and attribute rows written after this insert.
                        if (!StringUtils.isNullOrEmptyKey(productItemData.getTransactionItemKey())) {
                            trxOrderKey = productItemData.getTransactionItemKey();
                        } else {
                            trxOrderKey = UUID.randomUUID().toString();
                        }
                        contentValues.put("TransactionOrderKey", trxOrderKey);
                        contentValues.put("TransactionKey", trxKey);
                        contentValues.put("Type", trxType);
                        contentValues.put("Status", status);
                        contentValues.put("WarehouseKey", warehouseKey);
                        contentValues.put("ProductKey", productItemData.getProductKey());
                        contentValues.put("InventoryItemKey", productItemData.getProductKey());
                        contentValues.put("Description", productItemData.getDescription());
                        contentValues.put("HasFulfillment", 0);
                        contentValues.put("HasTaxCodeOverride", 0);
                        if (productItemData.getTaxCodeData() != null) {
                            contentValues.put("TaxCodeKey", productItemData.getTaxCodeData().getTaxCodeKey());
                            contentValues.put("TaxRate", productItemData.getTaxCodeData().getTaxRate());
                        }
                        contentValues.put("Price", productItemData.getProductPrice());
                        contentValues.put("OriginalPrice", productItemData.getOriginalPrice());
                        contentValues.put("BasePrice", productItemData.getInvProductData().getBasePrice());
                        contentValues.put("PriceSource", 0);
                        contentValues.put("Quantity", productItemData.getTotalQuantity());
                        if (productItemData.getInvUOM() != null) {
                            // With a UOM, the open quantity is the UOM quantity. Without one, it
                            // is the total quantity.
                            contentValues.put("OpenQuantity", productItemData.getUomQuantity());
                        } else {
                            contentValues.put("OpenQuantity", productItemData.getTotalQuantity());
                        }
                        contentValues.put("FullfilledQuantity", 0);
                        contentValues.put("RefundedQuantity", 0);
                        contentValues.put("SubTotal", productItemData.getItemSubTotal());
                        // A null discount type is stored as "None".
                        if (productItemData.getDiscountType() != null) {
                            contentValues.put("DiscountType", productItemData.getDiscountType());
                        } else {
                            contentValues.put("DiscountType", "None");
                        }
                        contentValues.put("DiscountAmount", productItemData.getDiscountAmount());
                        contentValues.put("DiscountPercent", productItemData.getDiscountPercent());
                        if (productItemData.getSystemDiscountType() != null) {
                            contentValues.put("SystemDiscountType", productItemData.getSystemDiscountType());
                        } else {
                            contentValues.put("SystemDiscountType", "None");
                        }
                        contentValues.put("SystemDiscountAmount", productItemData.getSystemDiscountAmt());
                        contentValues.put("SystemDiscountPercent", productItemData.getSystemDiscountPercent());
                        // Manual discount columns are filled only when the item allows a discount.
                        // A percent discount stores both amount and percent, while an amount
                        // discount stores a zero percent.
                        if (productItemData.isDisAllowed()) {
                            if (productItemData.isDisInPercent()) {
                                contentValues.put("ManualDiscountType", "Percent");
                                contentValues.put("ManualDiscountAmount", productItemData.getItemManualDiscountAmt());
                                contentValues.put("ManualDiscountPercent", productItemData.getItemManualDiscountPercent());
                            } else {
                                contentValues.put("ManualDiscountType", "Amount");
                                contentValues.put("ManualDiscountAmount", productItemData.getItemManualDiscountAmt());
                                contentValues.put("ManualDiscountPercent", "0.0");
                            }
                            contentValues.put("HasDiscounts", 1);
                        } else {
                            contentValues.put("ManualDiscountType", "None");
                            contentValues.put("ManualDiscountAmount", 0.0);
                            contentValues.put("ManualDiscountPercent", 0.0);
                            contentValues.put("HasDiscounts", 0);
                        }

                        contentValues.put("SaleDiscountAmount", 0.0);
                        contentValues.put("ExclusiveDiscountPercent", 0.0);
                        contentValues.put("TaxableDiscountAmount", 0.0);
                        contentValues.put("StoreTaxableDiscountAmount", 0.0);
                        contentValues.put("Tax", productItemData.getItemTaxAmount());
                        contentValues.put("SurchargeTotal", productItemData.getTotalSurcharge());
                        contentValues.put("PostTaxDiscount", "");
                        contentValues.put("PostTaxDiscountLiability", "");
                        contentValues.put("PostTaxDiscountStoreLiability", "");
                        contentValues.put("TotalBeforeSaleDiscount", "");
                        contentValues.put("TotalPostSaleDiscount", "");
                        contentValues.put("Total", productItemData.getTotal());
                        contentValues.put("CommentId", "");
                        contentValues.put("RequiredDeliveryDate", "");
                        if (productItemData.getCouponDiscountAmt() != 0.0) {
                            contentValues.put("CouponDiscountAmount", productItemData.getCouponDiscountAmt());
                        } else {
                            contentValues.put("CouponDiscountAmount", 0.0);
                        }
                        if (productItemData.getPromotionalDiscountAmt() != 0.0) {
                            contentValues.put("PromotionalDiscountAmount", productItemData.getPromotionalDiscountAmt());
                        } else {
                            contentValues.put("PromotionalDiscountAmount", 0.0);
                        }
                        // HasSurcharges is put only for a non-empty list. Otherwise the column is
                        // left out of the row.
                        if (productItemData.getTransactionSurchargeArrayList() != null && productItemData.getTransactionSurchargeArrayList().size() > 0) {
                            contentValues.put("HasSurcharges", 1);
                        }
                        if (productItemData.getLbrUser() != null) {
                            contentValues.put("SalesPersonKey", productItemData.getLbrUser().getUserKey());
                        }
                        // A null iVendId leaves the column out of the row.
                        if (iVendId != null) {
                            contentValues.put("iVendTransactionId", iVendId);
                        }
                        if (productItemData.getiVendTransactionItemId() != null && !productItemData.getiVendTransactionItemId().equals("")) {
                            contentValues.put("iVendTransactionItemKey", productItemData.getiVendTransactionItemId());
                        }
                        contentValues.put("SurchargeTotal", productItemData.getTotalSurcharge());
                        if (productItemData.getInvUOM() != null) {
                            contentValues.put("UOMQuantity", productItemData.getUomQuantity());
                            contentValues.put("UOMGroupDetailKey", productItemData.getInvUOM().getUOMGroupDetailKey());
                        }
                        contentValues.put("IsTaxFree", (productItemData.isItemTaxFree()?1:0));
                        contentValues.put("OriginalTaxCodeKey",productItemData.getOriginalTaxCodeKey());
                        contentValues.put("OriginalTax",productItemData.getOriginalTax());
                        contentValues.put("OriginalTaxRate",productItemData.getOriginalTaxRate());
                        if(productItemData.getOriginalDetailKey()!=null&&!productItemData.getOriginalDetailKey().equalsIgnoreCase("")){
                            contentValues.put("OriginalDetailKey",productItemData.getOriginalDetailKey());
                        }
                        contentValues.put("IsTaxOverride",productItemData.getIsTaxOverride()?1:0);
                        // ContentValues keeps the last value put for a key. These replace the
                        // empty strings put earlier for the same two columns.
                        contentValues.put("TotalBeforeSaleDiscount", productItemData.getTotalBeforeSaleDiscount());
                        contentValues.put("TotalPostSaleDiscount", productItemData.getTotalPostSaleDiscount());
                        contentValues.put("FulfillmentPlanKey", productItemData.getFulfillmentPlanKey());
                        // insert reports failure by returning -1, not by throwing. The surcharge
                        // and attribute rows below are written either way.
                        db.insert("TrxTransactionOrder", null, contentValues);
                        if (productItemData.getTransactionSurchargeArrayList() != null && productItemData.getTransactionSurchargeArrayList().size() > 0) {
                            insertTransactionSurchargeLocal(productItemData.getTransactionSurchargeArrayList(), trxKey, trxType, trxOrderKey);
                        }
                        if (productItemData.getLineAttributeList() != null && productItemData.getLineAttributeList().size() > 0) {
                            insertLineAttributeDetails(productItemData.getLineAttributeList(), trxKey, trxType, trxOrderKey);
                        }
                    }
                }

            } catch (Exception e) {
                Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in insertOrderItems:- " + e.getMessage());
            }
        }
    }


    /**
     * Rebuilds order lines from items sent by the server. Server ids are mapped to local keys
     * through the lookup helper, which is opened here and always closed in the finally block. Each
     * row gets a new order key. An exception ends the loop and keeps the rows already inserted.
     */
    public void insertOrderItemsFromServer(String trxKey, String trxType, String iVendId, ArrayList<TransactionServerItem> transactionServerItemArrayList, String salesTransctionKey, String transactionStatus) {
        ItemEditDBHelper dbHelper = new ItemEditDBHelper();
        dbHelper.open();
        try {
            if (transactionServerItemArrayList != null) {
                try {
                    for (int i = 0; i < transactionServerItemArrayList.size(); i++) {
                        TransactionServerItem transactionServerItem = transactionServerItemArrayList.get(i);
                        // Two lookups are chained: the server product id gives the product key,
                        // and the product key gives the inventory item key.
                        String productKey = dbHelper.getValueByColumnName(transactionServerItem.getProductId(), "InvProduct", "ProductKey", "Id");
                        String inventoryItemKey = dbHelper.getValueByColumnName(productKey, "InvInventoryItem", "InventoryItemKey", "ProductKey");
                        String taxCodeKey = null;
                        String invUOMGroupKey = null;
                        if (!StringUtils.isNullOrEmpty(transactionServerItem.getTaxCodeId())) {
                            taxCodeKey = dbHelper.getValueByColumnName(transactionServerItem.getTaxCodeId(), "TaxTaxCode", "TaxCodeKey", "Id");
                        }
                        if (!StringUtils.isNullOrEmpty(transactionServerItem.getuOMId())) {
                            invUOMGroupKey = dbHelper.getValueByColumnName(transactionServerItem.getuOMId(), "InvUOM", "UOMKey", "Id");
                        }
                        // Only the first sales person of the item is used.
                        String salePersonKey = getSalePersonKey(dbHelper, transactionServerItem.getSaleSalePersonList());
                        ContentValues contentValues = new ContentValues();
                        // A new key is made for every row, and the surcharge rows written after
                        // the insert use it.
                        String trxOrderKey = getPrimaryKeyForTransactions();
                        contentValues.put("TransactionOrderKey", trxOrderKey);
                        contentValues.put("TransactionKey", trxKey);
                        contentValues.put("Type", trxType);
                        contentValues.put("Status", transactionStatus);
                        contentValues.put("WarehouseKey", warehouseKey);
                        contentValues.put("ProductKey", productKey);
                        contentValues.put("InventoryItemKey", inventoryItemKey);
                        contentValues.put("Description", transactionServerItem.getDescription());
                        contentValues.put("HasFulfillment", 0);
                        contentValues.put("HasTaxCodeOverride", 0);
                        // The tax code and rate are put only when the server item has a tax value.
                        if (transactionServerItem.getTax() != null) {
                            contentValues.put("TaxCodeKey", taxCodeKey);
                            contentValues.put("TaxRate", transactionServerItem.getTaxRate());
                        }
                        contentValues.put("Price", transactionServerItem.getPrice());
                        contentValues.put("OriginalPrice", transactionServerItem.getOriginalPrice());
                        contentValues.put("BasePrice", transactionServerItem.getBasePrice());
                        contentValues.put("PriceSource", 0);
                        contentValues.put("Quantity", transactionServerItem.getQuantity());
                        contentValues.put("SubTotal", transactionServerItem.getSubTotal());
                        contentValues.put("DiscountType", "None");
                        contentValues.put("DiscountAmount", 0.0);
                        contentValues.put("DiscountPercent", 0.0);
                        contentValues.put("CouponDiscountAmount", 0.0);
                        contentValues.put("PromotionalDiscountAmount", 0.0);
                        contentValues.put("SystemDiscountType", "None");
                        contentValues.put("SystemDiscountAmount",0);
                        contentValues.put("SystemDiscountPercent", 0);
                        // parseDouble throws on a null or non-numeric discount amount. The catch
                        // then ends the loop, and the rows already inserted for earlier items stay
                        // in the table.
                        if (Double.parseDouble(transactionServerItem.getDiscountAmount()) != 0.0) {
                            contentValues.put("ManualDiscountType", "Percent");
                            contentValues.put("ManualDiscountAmount", transactionServerItem.getDiscountAmount());
                            contentValues.put("ManualDiscountPercent", transactionServerItem.getDiscountPercent());
                            contentValues.put("HasDiscounts", 1);
                        } else {
                            contentValues.put("ManualDiscountType", "None");
                            contentValues.put("ManualDiscountAmount", 0.0);
                            contentValues.put("ManualDiscountPercent", 0.0);
                            contentValues.put("HasDiscounts", 0);

                        }
                        contentValues.put("SaleDiscountAmount", 0.0);
                        contentValues.put("ExclusiveDiscountPercent", 0.0);
                        contentValues.put("TaxableDiscountAmount", 0.0);
                        contentValues.put("StoreTaxableDiscountAmount", 0.0);
                        contentValues.put("Tax", transactionServerItem.getTax());
                        contentValues.put("SurchargeTotal", transactionServerItem.getSurchargeTotal());
                        contentValues.put("PostTaxDiscount", "");
                        contentValues.put("PostTaxDiscountLiability", "");
                        contentValues.put("PostTaxDiscountStoreLiability", "");
                        contentValues.put("TotalBeforeSaleDiscount", transactionServerItem.getTotalBeforeSaleDiscount());
                        contentValues.put("TotalPostSaleDiscount", transactionServerItem.getTotalPostSaleDiscount());
                        contentValues.put("Total", transactionServerItem.getTotal());
                        contentValues.put("CommentId", "");
                        contentValues.put("RequiredDeliveryDate", "");
                        ArrayList<TransactionSurcharge> arrayList = transactionServerItem.getSurchargeList();
                        if (arrayList != null && arrayList.size() > 0) {
                            contentValues.put("HasSurcharges", 1);
                        }
                        contentValues.put("SalesPersonKey", salePersonKey);
                        if (iVendId != null) {
                            contentValues.put("iVendTransactionId", iVendId);
                        }
                        // Without a server key, the item-key and original document columns are
                        // left out of the row.
                        if (transactionServerItem.getKey() != null && !transactionServerItem.getKey().equals("")) {
                            Mylog.i("TrxDBHelper", "Key=" + transactionServerItem.getKey() + " OriginalDetailKEy=" + transactionServerItem.getOriginalDetailKey());
                            contentValues.put("iVendTransactionItemKey", transactionServerItem.getKey());
                            contentValues.put("OriginalDetailKey", transactionServerItem.getKey());
                            contentValues.put("OriginalDocumentKey", salesTransctionKey);
                        }
                        contentValues.put("SurchargeTotal", transactionServerItem.getSurchargeTotal());
                        contentValues.put("FulfillmentPlanKey", transactionServerItem.getFulfillmentPlanKey());

                        // A non-empty UOM id switches the quantities to UOM units.
                        if (transactionServerItem.getuOMId() != null && !transactionServerItem.getuOMId().equals("")) {
                            // The factor is the line's quantity in base units. For example, 2
                            // units of a 12-per-unit UOM give a factor of 24. parseDouble throws
                            // on null or non-numeric strings, and the catch below stops the loop.
                            double factor = Double.parseDouble(transactionServerItem.getuOMQuantity()) * Double.parseDouble(transactionServerItem.getuOMBaseQuantity());
                            contentValues.put("UOMQuantity", factor);
                            InvUOM invUOM = dbHelper.getInvUOMDetailsFromTrxServer(dbHelper.getInvUOMGroupKey(productKey), invUOMGroupKey, productKey);
                            if (invUOM != null) {
                                contentValues.put("UOMGroupDetailKey", invUOM.getUOMGroupDetailKey());
                                Mylog.i("TransactionDBHelper", "UOMGroupDetailKey=" + invUOM.getUOMGroupDetailKey());
                            }
                            // This replaces the Quantity put earlier. With a UOM, the row holds
                            // the UOM quantity, not the server's plain quantity.
                            contentValues.put("Quantity", transactionServerItem.getuOMQuantity());
                            if (transactionServerItem.getOpenQuantity() != null && !transactionServerItem.getOpenQuantity().equalsIgnoreCase("")) {
                                // Quantities from the server are converted by dividing by the
                                // factor and multiplying by the UOM quantity, which leaves
                                // quantity / base quantity. With UOM quantity 2 and base quantity
                                // 12, the factor is 24, and an open quantity of 24 is stored as 24
                                // / 24 * 2 = 2. A zero factor gives Infinity or NaN in double
                                // arithmetic rather than an exception.
                                contentValues.put("OpenQuantity", Double.parseDouble(transactionServerItem.getOpenQuantity()) / factor * Double.parseDouble(transactionServerItem.getuOMQuantity()));
                            }
                            if (transactionServerItem.getFulfilledQuantity() != null && !transactionServerItem.getFulfilledQuantity().equalsIgnoreCase("")) {
                                contentValues.put("FullfilledQuantity", Double.parseDouble(transactionServerItem.getFulfilledQuantity()) / factor * Double.parseDouble(transactionServerItem.getuOMQuantity()));
                            }
                            if (transactionServerItem.getRefundedQuantity() != null && !transactionServerItem.getRefundedQuantity().equalsIgnoreCase("")) {
                                contentValues.put("RefundedQuantity", Double.parseDouble(transactionServerItem.getRefundedQuantity()) / factor * Double.parseDouble(transactionServerItem.getuOMQuantity()));
                            }
                        } else {
                            // Without a UOM, the server's quantity strings are stored as given.
                            contentValues.put("OpenQuantity", transactionServerItem.getOpenQuantity());
                            contentValues.put("FullfilledQuantity", transactionServerItem.getFulfilledQuantity());
                            contentValues.put("RefundedQuantity", transactionServerItem.getRefundedQuantity());
                        }
                        // This replaces the 0.0 put earlier for SaleDiscountAmount.
                        contentValues.put("SaleDiscountAmount", transactionServerItem.getSaleDiscountAmount());
                        // Boolean.valueOf is true only for "true" in any case and false for null,
                        // so this agrees with the check below.
                        contentValues.put("IsTaxFree", (Boolean.valueOf(transactionServerItem.getIsTaxFree())?1:0));

                        // For a tax-free line that carries tax, the server's tax code, rate and
                        // amount move into the Original* columns. The current tax columns are then
                        // zeroed, overwriting the values put earlier.
                        if (transactionServerItem.getIsTaxFree()!=null && transactionServerItem.getIsTaxFree().equalsIgnoreCase("true")){
                            if(transactionServerItem.getTax() != null) {
                                contentValues.put("OriginalTaxCodeKey", taxCodeKey);
                                contentValues.put("OriginalTax", transactionServerItem.getTax());
                                contentValues.put("OriginalTaxRate", transactionServerItem.getTaxRate());

                                contentValues.put("TaxCodeKey", "");
                                contentValues.put("TaxRate",0.0);
                                contentValues.put("Tax" ,0.0);
                            }else{
                                contentValues.put("OriginalTaxCodeKey","");
                                contentValues.put("OriginalTax",0.0);
                                contentValues.put("OriginalTaxRate",0.0);
                            }
                        }else{
                            contentValues.put("OriginalTaxCodeKey","");
                            contentValues.put("OriginalTax",0.0);
                            contentValues.put("OriginalTaxRate",0.0);
                        }
                        contentValues.put("TotalBeforeSaleDiscount", transactionServerItem.getTotalBeforeSaleDiscount());
                        contentValues.put("TotalPostSaleDiscount", transactionServerItem.getTotalPostSaleDiscount());
                        db.insert("TrxTransactionOrder", null, contentValues);
                        // Surcharge rows are written only after their order row, using the same
                        // order key.
                        if (arrayList!=null && arrayList.size()>0){
                            insertTransactionSurchargeServer(arrayList,trxKey,trxType,trxOrderKey);
                        }
                    }
                } catch (Exception e) {
                    Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                    CommonMethods.writeErrorLog("Error in insertOrderItems:- " + e.getMessage());
                }
            }

        }
        finally {
            dbHelper.close();
        }
    }

    /**
     * Maps the first sales person's id to a local user key. Returns null for a null or empty list.
     */
    private String getSalePersonKey(IDBQuery idbQuery, List<SalesPerson> salesPersonList) {
        if (!CommonUtils.isListEmptyOrNull(salesPersonList)) {
            String key = salesPersonList.get(0).getId();
            return idbQuery.getValueByColumnName(key, "LbrUser", "UserKey", "Id");
        }
        return null;
    }


    /**
     * Writes one TrxTransactionCoupon row per coupon found in the app singleton's issued-coupon
     * details. A null source, or a null or empty coupon list, writes nothing.
     */
    public void insertCouponItems(String TransactionKey, String transactionType, String iVendTransactionId,String CustomerKey) {
        try{
            if(IvendPOSApp.getSingletonObject().getCouponIssueDet()!=null) {
                ArrayList<CouponIssued> couponList = getCouponDetails(IvendPOSApp.getSingletonObject().getCouponIssueDet());

                if (couponList != null&& couponList.size()>0) {

                    for(int itemIncrement=0;itemIncrement<couponList.size();itemIncrement++) {

                        CouponIssued couponIssued = couponList.get(itemIncrement);
                        ContentValues values = new ContentValues();
                        // getPrimaryKeyForTransactions is called once for each coupon row.
                        values.put("TransactionCouponKey", getPrimaryKeyForTransactions());
                        values.put("TransactionKey", TransactionKey);
                        values.put("CouponKey", couponIssued.getCouponKey());
                        values.put("WarehouseKey", warehouseKey);
                        values.put("CustomerKey", CustomerKey);
                        values.put("SourceKey", "");
                        values.put("SourceType", "");
                        values.put("Quantity", couponIssued.getQuantity());
                        // Coupon rows always carry zero discount and zero header discount. Source
                        // and sequence fields are always empty strings.
                        values.put("Discount", 0.00);
                        values.put("SequenceNumber", "");
                        values.put("Description", couponIssued.getDescription());
                        values.put("SerialNumber", couponIssued.getCouponSerialNumber());
                        values.put("ProductDetailKey", couponIssued.getProductDetailKey());
                        values.put("CouponHeaderDiscountAmount", 0.00);
                        values.put("Comment", couponIssued.getComment());
                        values.put("iVendTransactionId", iVendTransactionId);
                        values.put("Type", transactionType);

                        db.insert("TrxTransactionCoupon", null, values);
                    }
                }
            }
        }catch(Exception e){
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in insertCouponItems:- " + e.getMessage());
        }
    }

    /**
     * Writes one TrxTransactionQuotation row per cart item held by the app singleton. After each
     * row come its surcharge and line-attribute rows. With no item details nothing is written.
     */
    public void insertQuotationItems(String TransactionKey, String transactionType, String iVendTransactionId) {
        if (IvendPOSApp.getSingletonObject().getItemDetails() != null) {
            // getPurchaseProductData runs before the try, so an exception from it leaves this
            // method uncaught. A null list returned from it throws inside the try and is only
            // logged.
            ArrayList<AddProductItemData> itemList = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            // An exception on any item ends the loop for the rest of the items. This method opens
            // no database transaction, so rows already inserted stay.
            try {
                if (itemList.size() != 0) {
                    for (int itemIncrement = 0; itemIncrement < itemList.size(); itemIncrement++) {
                        AddProductItemData itemObj = itemList.get(itemIncrement);
                        ContentValues values = new ContentValues();
                        String transactionItemKey = null;
                        // An item that already has a transaction item key keeps it. Otherwise a
                        // fresh random UUID becomes the line key, and that key is later given to
                        // the surcharge and line-attribute rows.
                        if (!StringUtils.isNullOrEmptyKey(itemObj.getTransactionItemKey())) {
                            transactionItemKey = itemObj.getTransactionItemKey();
                        } else {
                            transactionItemKey = UUID.randomUUID().toString();
                        }
                        values.put("TransactionQuotationKey", transactionItemKey);
                        values.put("TransactionKey", TransactionKey);
                        values.put("Type", transactionType);
                        values.put("Status", "0");
                        values.put("WarehouseKey", warehouseKey);
                        values.put("ProductKey", itemObj.getProductKey());
                        // InventoryItemKey is filled with the product key, so both columns always
                        // hold the same value.
                        values.put("InventoryItemKey", itemObj.getProductKey());
                        values.put("Description", itemObj.getDescription());
                        values.put("HasFulfillment", 0);
                        values.put("HasTaxCodeOverride", 0);
                        // Tax code and rate are put only when the item has tax code data;
                        // otherwise they are left out of the row.
                        if (itemObj.getTaxCodeData() != null) {
                            values.put("TaxCodeKey", itemObj.getTaxCodeData().getTaxCodeKey());
                            values.put("TaxRate", itemObj.getTaxCodeData().getTaxRate());
                        }
                        values.put("Price", itemObj.getProductPrice());
                        Mylog.i("TrxDBHelper","OriginalPrice="+itemObj.getOriginalPrice());
                        values.put("OriginalPrice", itemObj.getOriginalPrice());
                        values.put("BasePrice", itemObj.getInvProductData().getBasePrice());
                        values.put("PriceSource", 0);
                        values.put("Quantity", itemObj.getTotalQuantity());
                        // With a unit of measure, OpenQuantity holds the UOM quantity rather than
                        // the total quantity. Quantity itself always holds the total.
                        if (itemObj.getInvUOM() != null) {
                            values.put("OpenQuantity", itemObj.getUomQuantity());
                        } else {
                            values.put("OpenQuantity", itemObj.getTotalQuantity());
                        }
                        values.put("FullfilledQuantity", 0);
                        values.put("RefundedQuantity", 0);
                        values.put("SubTotal", itemObj.getItemSubTotal());
                        // A null discount type is stored as the literal "None", never as null.
                        if (itemObj.getDiscountType() != null) {
                            values.put("DiscountType", itemObj.getDiscountType());
                        } else {
                            values.put("DiscountType", "None");
                        }
                        values.put("DiscountAmount", itemObj.getDiscountAmount());
                        values.put("DiscountPercent", itemObj.getDiscountPercent());
                        if (itemObj.getSystemDiscountType() != null) {
                            values.put("SystemDiscountType", itemObj.getSystemDiscountType());
                        } else {
                            values.put("SystemDiscountType", "None");
                        }
                        values.put("SystemDiscountAmount", itemObj.getSystemDiscountAmt());
                        values.put("SystemDiscountPercent", itemObj.getSystemDiscountPercent());
                        // When discounts are allowed, the manual discount is written either as a
                        // percent or as an amount, and HasDiscounts is 1. When they are not, all
                        // manual fields are zeroed and the type is "None".
                        if (itemObj.isDisAllowed()) {
                            if (itemObj.isDisInPercent()) {
                                values.put("ManualDiscountType", "Percent");
                                values.put("ManualDiscountAmount", itemObj.getItemManualDiscountAmt());
                                values.put("ManualDiscountPercent", itemObj.getItemManualDiscountPercent());
                            } else {
                                values.put("ManualDiscountType", "Amount");
                                values.put("ManualDiscountAmount", itemObj.getItemManualDiscountAmt());
                                values.put("ManualDiscountPercent", "0.0");
                            }
                            values.put("HasDiscounts", 1);
                        } else {
                            values.put("ManualDiscountType", "None");
                            values.put("ManualDiscountAmount", 0.0);
                            values.put("ManualDiscountPercent", 0.0);
                            values.put("HasDiscounts", 0);
                        }
                        values.put("SaleDiscountAmount", 0.00);
                        values.put("ExclusiveDiscountPercent", 0.00);
                        values.put("TaxableDiscountAmount", 0.00);
                        values.put("StoreTaxableDiscountAmount", 0.00);
                        values.put("Tax", itemObj.getItemTaxAmount());
                        values.put("SurchargeTotal", itemObj.getTotalSurcharge());
                        values.put("PostTaxDiscount", "");
                        values.put("PostTaxDiscountLiability", "");
                        values.put("PostTaxDiscountStoreLiability", "");
                        values.put("TotalBeforeSaleDiscount", "");
                        values.put("TotalPostSaleDiscount", "");
                        values.put("Total", itemObj.getTotal());
                        values.put("CommentId", "");
                        values.put("RequiredDeliveryDate", "");
                        values.put("OriginalDetailKey", "");
                        // Both branches store a double, so a zero amount is written as 0.0 and the
                        // column is never left unset.
                        if (itemObj.getCouponDiscountAmt() != 0.0) {
                            values.put("CouponDiscountAmount", itemObj.getCouponDiscountAmt());
                        } else {
                            values.put("CouponDiscountAmount", (double) 0);
                        }
                        if (itemObj.getPromotionalDiscountAmt() != 0.0) {
                            values.put("PromotionalDiscountAmount", itemObj.getPromotionalDiscountAmt());
                        } else {
                            values.put("PromotionalDiscountAmount", (double) 0);
                        }
                        // HasSurcharges is put only for a non-empty surcharge list. With no
                        // surcharges the column is omitted rather than set to 0.
                        if (itemObj.getTransactionSurchargeArrayList() != null && itemObj.getTransactionSurchargeArrayList().size() > 0) {
                            values.put("HasSurcharges", 1);
                        }
                        if(itemObj.getLbrUser()!=null) {
                            values.put(" SalesPersonKey", itemObj.getLbrUser().getUserKey());
                        }
                        // A null transaction id leaves the column out instead of writing null.
                        if(iVendTransactionId!=null) {
                            values.put("iVendTransactionId", iVendTransactionId);
                        }
                        // An empty item id is treated like null and not written.
                        if(itemObj.getiVendTransactionItemId()!=null && !itemObj.getiVendTransactionItemId().equals("")){
                            values.put("iVendTransactionItemKey", itemObj.getiVendTransactionItemId());
                        }
                        // ContentValues keeps one value per key, so this repeats the
                        // SurchargeTotal put earlier with the same value.
                        values.put("SurchargeTotal", itemObj.getTotalSurcharge());

                        if(itemObj.getInvUOM()!=null) {
                            values.put("UOMQuantity", itemObj.getUomQuantity());
                            values.put("UOMGroupDetailKey", itemObj.getInvUOM().getUOMGroupDetailKey());
                        }
                        values.put("IsTaxFree", itemObj.isItemTaxFree() ? 1 :  0);
                        values.put("OriginalTaxCodeKey",itemObj.getOriginalTaxCodeKey());
                        values.put("OriginalTax",itemObj.getOriginalTax());
                        values.put("OriginalTaxRate",itemObj.getOriginalTaxRate());
                        values.put("IsTaxOverride", itemObj.getIsTaxOverride() ? 1 : 0);
                        // This put replaces the empty string stored under TotalBeforeSaleDiscount
                        // earlier. Only the item's value reaches the row, and the same holds for
                        // TotalPostSaleDiscount.
                        values.put("TotalBeforeSaleDiscount", itemObj.getTotalBeforeSaleDiscount());
                        values.put("TotalPostSaleDiscount",itemObj.getTotalPostSaleDiscount());

                        // insert returns -1 on a failed row rather than throwing, so the catch
                        // below never sees such a failure. The surcharge and attribute rows that
                        // follow are still written for that line.
                        db.insert("TrxTransactionQuotation", null, values);
                        if(itemObj.getTransactionSurchargeArrayList()!=null && itemObj.getTransactionSurchargeArrayList().size()>0) {
                            // The child rows get the same key written to TransactionQuotationKey,
                            // so they link back to this line. That is why the parent row is
                            // inserted first.
                            insertTransactionSurchargeLocal(itemObj.getTransactionSurchargeArrayList(), TransactionKey,transactionType,transactionItemKey);
                        }
                        if(itemObj.getLineAttributeList()!=null && itemObj.getLineAttributeList().size()>0) {
                            insertLineAttributeDetails(itemObj.getLineAttributeList(), TransactionKey,transactionType,transactionItemKey);
                        }
                    }
                }
            } catch (Exception e) {
                Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in insertQuotationItems:- " + e.getMessage());
            }
        }
    }

    /**
     * Writes one TrxTransactionLayaway row per cart item held by the app singleton, with status
     * "open". After each row come its surcharges and line attributes.
     */
    public void insertLayawayItems(String transactionKey, String transactionType, String iVendTransactionId) {
        if (IvendPOSApp.getSingletonObject().getItemDetails() != null) {
            ArrayList<AddProductItemData> tempItemList = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            // Any exception stops the remaining items. The lines inserted before it are kept,
            // since no database transaction is begun here.
            try {
                if (tempItemList.size() != 0) {
                    for (int i = 0; i < tempItemList.size(); i++) {

                        ContentValues values = new ContentValues();
                        String transactionItemKeyNew = null;
                        // The line key is reused from the item when present, or else a random UUID
                        // is made. This value must stay the one passed to the child inserts below.
                        if (!StringUtils.isNullOrEmptyKey(tempItemList.get(i).getTransactionItemKey())) {
                            transactionItemKeyNew = tempItemList.get(i).getTransactionItemKey();
                        } else {
                            transactionItemKeyNew = UUID.randomUUID().toString();
                        }
                        values.put("TransactionLayawayKey", transactionItemKeyNew);
                        values.put("TransactionKey", transactionKey);
                        values.put("WarehouseKey", warehouseKey);
                        values.put("Type", transactionType);
                        values.put("Status", "open");
                        values.put("ProductKey", tempItemList.get(i).getProductKey());
                        values.put("InventoryItemKey", tempItemList.get(i).getProductKey());
                        values.put("Description", tempItemList.get(i).getDescription());

                        // The plan is read from the current transaction in the app singleton.
                        // Every line gets the same plan, deposit and transaction-level advance
                        // amount. With no transaction or no plan, these columns are left out of
                        // the row.
                        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                        if (trxTransaction != null && trxTransaction.getLaybyPlan() != null) {
                            values.put("LayawayPlanKey", trxTransaction.getLaybyPlan().getLayawayPlanKey());
                            values.put("Deposit", trxTransaction.getLaybyPlan().getDeposit());
                            values.put("DepositType", trxTransaction.getLaybyPlan().getDepositType());
                            values.put("DepositAmount", trxTransaction.getLaybyAdvanceAmt());
                            values.put("InventoryAllocationMethod", trxTransaction.getLaybyPlan().getInventoryAllocationMethod());
                        }
                        values.put("OriginalPrice", tempItemList.get(i).getOriginalPrice());
                        values.put("BasePrice", tempItemList.get(i).getInvProductData().getBasePrice());
                        values.put("PriceSource", 0);
                        values.put("Price", tempItemList.get(i).getProductPrice());
                        values.put("HasTaxCodeOverride", 0);
                        values.put("InstallmentCount", "");
                        values.put("HasInstallmentOverride", "");
                        values.put("Quantity", tempItemList.get(i).getTotalQuantity());
                        // OpenQuantity follows the UOM quantity when a unit of measure is set, and
                        // the total quantity otherwise.
                        if (tempItemList.get(i).getInvUOM() != null) {
                            values.put("OpenQuantity", tempItemList.get(i).getUomQuantity());
                        } else {
                            values.put("OpenQuantity", tempItemList.get(i).getTotalQuantity());
                        }

                        values.put("FullfilledQuantity", 0);
                        values.put("RefundedQuantity", 0);
                        if (tempItemList.get(i).getTaxCodeData() != null) {
                            values.put("TaxCodeKey", tempItemList.get(i).getTaxCodeData().getTaxCodeKey());
                            values.put("TaxRate", tempItemList.get(i).getTaxCodeData().getTaxRate());
                        }
                        values.put("Tax", tempItemList.get(i).getItemTaxAmount());
                        if (tempItemList.get(i).getDiscountType() != null) {
                            values.put("DiscountType", tempItemList.get(i).getDiscountType());
                        } else {
                            values.put("DiscountType", "None");
                        }
                        values.put("DiscountAmount", tempItemList.get(i).getDiscountAmount());
                        values.put("DiscountPercent", tempItemList.get(i).getDiscountPercent());
                        if (tempItemList.get(i).getSystemDiscountType() != null) {
                            values.put("SystemDiscountType", tempItemList.get(i).getSystemDiscountType());
                        } else {
                            values.put("SystemDiscountType", "None");
                        }
                        values.put("SystemDiscountAmount", tempItemList.get(i).getSystemDiscountAmt());
                        values.put("SystemDiscountPercent", tempItemList.get(i).getSystemDiscountPercent());
                        if (tempItemList.get(i).isDisAllowed()) {
                            if (tempItemList.get(i).isDisInPercent()) {
                                values.put("ManualDiscountType", "Percent");
                                values.put("ManualDiscountAmount", tempItemList.get(i).getItemManualDiscountAmt());
                                values.put("ManualDiscountPercent", tempItemList.get(i).getItemManualDiscountPercent());
                            } else {
                                values.put("ManualDiscountType", "Amount");
                                values.put("ManualDiscountAmount", tempItemList.get(i).getItemManualDiscountAmt());
                                values.put("ManualDiscountPercent", 0.0);
                            }
                            values.put("HasDiscounts", 1);
                        } else {
                            values.put("ManualDiscountType", "None");
                            values.put("ManualDiscountAmount", 0.0);
                            values.put("ManualDiscountPercent", 0.0);
                            values.put("HasDiscounts", 0);
                        }
                        values.put("SubTotal", tempItemList.get(i).getItemSubTotal());
                        // Serial tracking is checked first, so a product flagged as both serial
                        // and batch tracked is stored as serial. ProductDetailKey is written only
                        // for tracked products.
                        if (tempItemList.get(i).getInvProductData().getIsSerialTracked() == 1) {
                            values.put("HasSerialNumber", 1);
                            values.put("HasBatchNumber", 0);
                            if (tempItemList.get(i).getBatchSerialNumber() != null) {
                                values.put("ProductDetailId", tempItemList.get(i).getBatchSerialNumber());
                            } else {
                                values.put("ProductDetailId", "");
                            }
                            values.put("ProductDetailKey", tempItemList.get(i).getProductDetailKey());

                        } else if (tempItemList.get(i).getInvProductData().getIsBatchTracked() == 1) {
                            values.put("HasSerialNumber", 0);
                            values.put("HasBatchNumber", 1);
                            if (tempItemList.get(i).getBatchSerialNumber() != null) {
                                values.put("ProductDetailId", tempItemList.get(i).getBatchSerialNumber());
                            } else {
                                values.put("ProductDetailId", "");
                            }
                            values.put("ProductDetailKey", tempItemList.get(i).getProductDetailKey());

                        } else {
                            values.put("HasSerialNumber", 0);
                            values.put("HasBatchNumber", 0);
                            values.put("ProductDetailId", "");
                        }
                        values.put("HasFulfillment", "");
                        // This replaces the 0 put for HasTaxCodeOverride earlier, so the row
                        // receives the empty string.
                        values.put("HasTaxCodeOverride", "");
                        if (tempItemList.get(i).getTransactionSurchargeArrayList() != null && tempItemList.get(i).getTransactionSurchargeArrayList().size() > 0) {
                            values.put("HasSurcharges", 1);
                        }
                        values.put("SurchargeTotal", tempItemList.get(i).getTotalSurcharge());
                        values.put("Total", tempItemList.get(i).getTotal());

                        if (tempItemList.get(i).getCouponDiscountAmt() != 0.0) {
                            values.put("CouponDiscountAmount", tempItemList.get(i).getCouponDiscountAmt());
                        } else {
                            values.put("CouponDiscountAmount", (double) 0);
                        }
                        if (tempItemList.get(i).getPromotionalDiscountAmt() != 0.0) {
                            values.put("PromotionalDiscountAmount", tempItemList.get(i).getPromotionalDiscountAmt());
                        } else {
                            values.put("PromotionalDiscountAmount", (double) 0);
                        }
                        if(tempItemList.get(i).getLbrUser()!=null) {
                            values.put(" SalesPersonKey", tempItemList.get(i).getLbrUser().getUserKey());
                        }
                        if(iVendTransactionId!=null) {
                            values.put("iVendTransactionId", iVendTransactionId);
                        }
                        if(tempItemList.get(i).getiVendTransactionItemId()!=null && !tempItemList.get(i).getiVendTransactionItemId().equals("")){
                            values.put("iVendTransactionItemKey", tempItemList.get(i).getiVendTransactionItemId());
                        }

                        if(tempItemList.get(i).getInvUOM()!=null) {
                            values.put("UOMQuantity", tempItemList.get(i).getUomQuantity());
                            values.put("UOMGroupDetailKey", tempItemList.get(i).getInvUOM().getUOMGroupDetailKey());
                        }

                        if (tempItemList.get(i).getInvLocationModel() != null ){
                            values.put("DeliveryLocationKey", tempItemList.get(i).getInvLocationModel().getLocationKey());
                        }


                        values.put("IsTaxFree", tempItemList.get(i).isItemTaxFree() ? 1 :  0);
                        values.put("OriginalTaxCodeKey",tempItemList.get(i).getOriginalTaxCodeKey());
                        values.put("OriginalTax",tempItemList.get(i).getOriginalTax());
                        values.put("OriginalTaxRate",tempItemList.get(i).getOriginalTaxRate());
                        values.put("IsTaxOverride", tempItemList.get(i).getIsTaxOverride() ? 1 : 0);
                        values.put("FulfillmentType", tempItemList.get(i).getFulfillmentType());
                        values.put("TotalBeforeSaleDiscount", tempItemList.get(i).getTotalBeforeSaleDiscount());
                        values.put("TotalPostSaleDiscount",tempItemList.get(i).getTotalPostSaleDiscount());
                        values.put("FulfillmentPlanKey",tempItemList.get(i).getFulfillmentPlanKey());

                        db.insert("TrxTransactionLayaway", null, values);

                        if(tempItemList.get(i).getTransactionSurchargeArrayList()!=null && tempItemList.get(i).getTransactionSurchargeArrayList().size()>0) {
                            // The same key stored in TransactionLayawayKey is passed on, so the
                            // surcharge and attribute rows point at this layaway line.
                            insertTransactionSurchargeLocal(tempItemList.get(i).getTransactionSurchargeArrayList(), transactionKey,transactionType,transactionItemKeyNew);
                        }
                        if(tempItemList.get(i).getLineAttributeList()!=null && tempItemList.get(i).getLineAttributeList().size()>0) {
                            insertLineAttributeDetails(tempItemList.get(i).getLineAttributeList(), transactionKey,transactionType,transactionItemKeyNew);
                        }
                    }
                }
            } catch (Exception e) {
                Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in insertLayawayItems:- " + e.getMessage());
            }
        }
    }


    /**
     * This function is used to insert sale items received from the server in transaction.
     * Stops at the first failing item and logs the error.
     */
    public void insertSaleItemsFromServer(String transactionKey, String transactionType, String iVendTransactionId,
            ArrayList<TransactionServerItem> transactionServerItemList, String originalTransactionKey) {
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        try {
            // A null or empty list inserts nothing, but the helper is still opened and closed.
            if (transactionServerItemList != null && transactionServerItemList.size() != 0) {
                for (int i = 0; i < transactionServerItemList.size(); i++) {
                    TransactionServerItem serverItem = transactionServerItemList.get(i);

                    // Server Ids are turned into local keys by column lookup. productKey then
                    // drives the inventory item and UOM group lookups, so its value is used by
                    // every later step.
                    String productKey = itemEditDBHelper.getValueByColumnName(serverItem.getProductId(), "InvProduct",
                            "ProductKey", "Id");
                    String inventoryItemKey = itemEditDBHelper.getValueByColumnName(productKey,
                            "InvInventoryItem", "InventoryItemKey", "ProductKey");
                    String taxCodeKey = !StringUtils.isNullOrEmpty(serverItem.getTaxCodeId())
                            ? itemEditDBHelper.getValueByColumnName(serverItem.getTaxCodeId(), "TaxTaxCode", "TaxCodeKey", "Id")
                            : null;
                    String uomKey = !StringUtils.isNullOrEmpty(serverItem.getuOMId())
                            ? itemEditDBHelper.getValueByColumnName(serverItem.getuOMId(), "InvUOM", "UOMKey", "Id")
                            : null;
                    String productDetailKey = !StringUtils.isNullOrEmpty(serverItem.getProductDetailNumber())
                            ? itemEditDBHelper.getValueByColumnName(serverItem.getProductDetailNumber(), "InvSerial", "SerialKey", "SerialNumber")
                            : null;
                    String deliveryLocationKey = !StringUtils.isNullOrEmptyKey(serverItem.getLocationId())
                            ? itemEditDBHelper.getValueByColumnName(serverItem.getLocationId(), "InvLocation", "LocationKey", "Id")
                            : null;
                    String salePersonKey = getSalePersonKey(itemEditDBHelper, serverItem.getSaleSalePersonList());

                    ContentValues cv = new ContentValues();
                    String primaryKey = getPrimaryKeyForTransactions();

                    cv.put("TransactionItemKey", primaryKey);
                    cv.put("TransactionKey", transactionKey);
                    cv.put("Type", transactionType);
                    cv.put("WarehouseKey", warehouseKey);
                    cv.put("ProductKey", productKey);
                    cv.put("InventoryItemKey", inventoryItemKey);
                    cv.put("Description", serverItem.getDescription());

                    // TaxCodeKey and TaxRate are written only when the server sends a tax amount.
                    // The resolved taxCodeKey is dropped otherwise.
                    if (serverItem.getTax() != null) {
                        cv.put("TaxCodeKey", taxCodeKey);
                        cv.put("TaxRate", serverItem.getTaxRate());
                    }

                    cv.put("OriginalPrice", serverItem.getOriginalPrice());
                    cv.put("Price", serverItem.getPrice());
                    cv.put("Quantity", serverItem.getQuantity());
                    cv.put("SubTotal", serverItem.getTotalTaxableAmount());
                    cv.put("DiscountType", "None");
                    cv.put("DiscountAmount", 0.00);
                    cv.put("DiscountPercent", 0.00);

                    // Parses the discount amount with no null or empty guard. An unparsable value
                    // throws, which ends the whole loop through the catch below. A nonzero
                    // discount is always stored as type Percent.
                    if (Double.parseDouble(serverItem.getDiscountAmount()) != 0) {
                        cv.put("ManualDiscountType", "Percent");
                        cv.put("ManualDiscountAmount", serverItem.getDiscountAmount());
                        cv.put("ManualDiscountPercent", serverItem.getDiscountPercent());
                    } else {
                        cv.put("ManualDiscountType", "None");
                        cv.put("ManualDiscountAmount", 0.00);
                        cv.put("ManualDiscountPercent", 0.00);
                    }

                    cv.put("Tax", serverItem.getTax());
                    cv.put("Total", serverItem.getTotal());

                    // Serial is checked before batch, and both copy the same server number. Items
                    // that are neither get an empty string. A null flag string throws and stops
                    // the loop like any other failure.
                    if (serverItem.getHasSerialNumber().equalsIgnoreCase("true")) {
                        cv.put("ProductDetailNumber", serverItem.getProductDetailNumber());
                    } else if (serverItem.getHasBatchNumber().equalsIgnoreCase("true")) {
                        cv.put("ProductDetailNumber", serverItem.getProductDetailNumber());
                    } else {
                        cv.put("ProductDetailNumber", "");
                    }

                    cv.put("ProductDetailKey", productDetailKey);
                    cv.put("CouponDiscountAmount", 0.00);
                    cv.put("PromotionalDiscountAmount", 0.00);
                    cv.put("SystemDiscountAmount", 0.00);
                    cv.put("SystemDiscountPercent", 0.00);
                    cv.put("SystemDiscountType", "None");
                    cv.put("SalesPersonKey", salePersonKey);
                    cv.put("SurchargeTotal", serverItem.getSurchargeTotal());

                    // When the id is null, the column is left out, so the row gets the table
                    // default.
                    if (iVendTransactionId != null) {
                        cv.put("iVendTransactionId", iVendTransactionId);
                    }

                    if (serverItem.getuOMId() != null && !serverItem.getuOMId().equals("")) {
                        // quantities from the server are in base units; convert them back to the item's UOM
                        double uomConversion = Double.parseDouble(serverItem.getuOMQuantity())
                                * Double.parseDouble(serverItem.getuOMBaseQuantity());
                        // With a UOM, the product of the UOM quantity and its base quantity is
                        // stored as UOMQuantity. For example, 2 units of a 12-per-unit UOM give
                        // 24. The same product is the divisor below. A zero product makes those
                        // divisions give Infinity or NaN rather than throw.
                        cv.put("UOMQuantity", uomConversion);

                        InvUOM invUOM = itemEditDBHelper.getInvUOMDetailsFromTrxServer(
                                itemEditDBHelper.getInvUOMGroupKey(productKey), uomKey, productKey);
                        if (invUOM != null) {
                            cv.put("UOMGroupDetailKey", invUOM.getUOMGroupDetailKey());
                            Mylog.i("TransactionDBHelper", "UOMGroupDetailKey=" + invUOM.getUOMGroupDetailKey());
                        }

                        // Replaces the Quantity put earlier, because ContentValues keeps only the
                        // last value for a key. When a UOM is set, the row carries the UOM
                        // quantity, not the server's Quantity.
                        cv.put("Quantity", serverItem.getuOMQuantity());
                        if (serverItem.getOpenQuantity() != null && !serverItem.getOpenQuantity().equalsIgnoreCase("")) {
                            // Rescales server quantities by UOM quantity over the product. For
                            // example, an open quantity of 24 with UOM quantity 2 and base 12
                            // gives 24 / 24 * 2 = 2.
                            cv.put("OpenQuantity", Double.parseDouble(serverItem.getOpenQuantity()) / uomConversion
                                    * Double.parseDouble(serverItem.getuOMQuantity()));
                        }
                        if (serverItem.getFulfilledQuantity() != null && !serverItem.getFulfilledQuantity().equalsIgnoreCase("")) {
                            cv.put("FullfilledQuantity", Double.parseDouble(serverItem.getFulfilledQuantity()) / uomConversion
                                    * Double.parseDouble(serverItem.getuOMQuantity()));
                        }
                        if (serverItem.getRefundedQuantity() != null && !serverItem.getRefundedQuantity().equalsIgnoreCase("")) {
                            cv.put("RefundedQuantity", Double.parseDouble(serverItem.getRefundedQuantity()) / uomConversion
                                    * Double.parseDouble(serverItem.getuOMQuantity()));
                        }
                    } else {
                        cv.put("OpenQuantity", serverItem.getOpenQuantity());
                        cv.put("FullfilledQuantity", serverItem.getFulfilledQuantity());
                        cv.put("RefundedQuantity", serverItem.getRefundedQuantity());
                    }

                    // Without a server item key, neither the item nor the original document link
                    // is written. This holds even when originalTransactionKey is given.
                    if (serverItem.getKey() != null && !serverItem.getKey().equals("")) {
                        cv.put("iVendTransactionItemKey", serverItem.getKey());
                        cv.put("OriginalDetailKey", serverItem.getKey());
                        cv.put("OriginalDocumentKey", originalTransactionKey);
                    }

                    // Boolean.valueOf on a string yields true only for "true", ignoring case. Null
                    // or any other text is stored as 0.
                    cv.put("HasFulfillment", Boolean.valueOf(serverItem.getHasFulfillment()) ? 1 : 0);
                    cv.put("SaleDiscountAmount", serverItem.getSaleDiscountAmount());
                    Mylog.i("TrxDBHelper", "primaryKey=" + primaryKey);
                    cv.put("IsTaxFree", Boolean.valueOf(serverItem.getIsTaxFree()) ? 1 : 0);
                    cv.put("DeliveryLocationKey", deliveryLocationKey);

                    // Tax-free items keep the key of the server's tax code, its tax and rate in
                    // the Original* columns. Tax and TaxRate are then reset to zero, replacing the
                    // values put above for the same keys.
                    if (serverItem.getIsTaxFree() != null && serverItem.getIsTaxFree().equalsIgnoreCase("true")) {
                        if (serverItem.getTax() != null) {
                            cv.put("OriginalTaxCodeKey", taxCodeKey);
                            cv.put("OriginalTax", serverItem.getTax());
                            cv.put("OriginalTaxRate", serverItem.getTaxRate());
                            cv.put("TaxCodeKey", "");
                            cv.put("TaxRate", 0.00);
                            cv.put("Tax", 0.00);
                        } else {
                            cv.put("OriginalTaxCodeKey", "");
                            cv.put("OriginalTax", 0.00);
                            cv.put("OriginalTaxRate", 0.00);
                        }
                    } else {
                        cv.put("OriginalTaxCodeKey", "");
                        cv.put("OriginalTax", 0.00);
                        cv.put("OriginalTaxRate", 0.00);
                    }

                    cv.put("TotalBeforeSaleDiscount", serverItem.getTotalBeforeSaleDiscount());
                    cv.put("TotalPostSaleDiscount", serverItem.getTotalPostSaleDiscount());
                    cv.put("FulfillmentType", "Sale");
                    cv.put("FulfillmentPlanKey", serverItem.getFulfillmentPlanKey());

                    // SQLiteDatabase.insert reports a failed row by returning -1 instead of
                    // throwing. The loop therefore continues, and the surcharges below are still
                    // written under this primaryKey.
                    db.insert("TrxTransactionSaleItem", null, cv);

                    ArrayList surchargeList = serverItem.getSurchargeList();
                    if (surchargeList != null && surchargeList.size() > 0) {
                        Mylog.i("TrxDBHelper", "surchargeListArr size=" + surchargeList.size());
                        // Surcharge rows are linked to their sale item through primaryKey. That
                        // key must be the same value put as TransactionItemKey above.
                        insertTransactionSurchargeServer(surchargeList, transactionKey, transactionType, primaryKey);
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in insertIntoTrxTransactionSalesItemServer:- " + e.getMessage());
        } finally {
            itemEditDBHelper.close();
        }
    }

    /**
     * This function used to insert sale items in transaction
     */
    public void insertSaleItems(String transactionKey, String transactionType, String iVendTransactionId, String originalTransactionKey){
        // When the app singleton holds no item details, nothing is written and nothing is logged.
        if(IvendPOSApp.getSingletonObject().getItemDetails() != null){

            LinkedHashMap<String, AddProductItemData> purAddProdItem;
            purAddProdItem = IvendPOSApp.getSingletonObject().getItemDetails();

            ArrayList<AddProductItemData> productItemDataArrayList = getPurchaseProductData(purAddProdItem);
            try {
                if (productItemDataArrayList.size() != 0) {
                    for (int i = 0; i < productItemDataArrayList.size(); i++) {
                        AddProductItemData addProductItemData = productItemDataArrayList.get(i);

                        ContentValues cv = new ContentValues();

                        // An item that already has a key keeps it, so the row keeps its identity.
                        // Otherwise a random UUID is used. The chosen key is also the parent key
                        // for the surcharge and line attribute rows below.
                        String transactionItemKey = (!StringUtils.isNullOrEmptyKey(addProductItemData.getTransactionItemKey()) ?
                                addProductItemData.getTransactionItemKey() : UUID.randomUUID().toString());

                        cv.put("TransactionItemKey", transactionItemKey);
                        cv.put("TransactionKey", transactionKey);
                        cv.put("Type", transactionType);
                        cv.put("WarehouseKey", warehouseKey);
                        cv.put("ProductKey", addProductItemData.getProductKey());
                        cv.put("InventoryItemKey", addProductItemData.getProductKey());
                        cv.put("Description", addProductItemData.getDescription());

                        if (addProductItemData.getTaxCodeData() != null) {
                            cv.put("TaxCodeKey", addProductItemData.getTaxCodeData().getTaxCodeKey());
                            cv.put("TaxRate", addProductItemData.getTaxCodeData().getTaxRate());
                        }

                        cv.put("OriginalPrice", addProductItemData.getOriginalPrice());
                        cv.put("Price", addProductItemData.getProductPrice());
                        cv.put("Quantity", addProductItemData.getTotalQuantity());

                        // With a UOM chosen, the open quantity is the UOM quantity. Otherwise it
                        // is the total quantity.
                        if (addProductItemData.getInvUOM() != null) {
                            cv.put("OpenQuantity", addProductItemData.getUomQuantity());
                        } else {
                            cv.put("OpenQuantity", addProductItemData.getTotalQuantity());
                        }

                        cv.put("FullfilledQuantity", 0);
                        cv.put("RefundedQuantity", 0);
                        cv.put("SubTotal", addProductItemData.getItemSubTotal());

                        if (addProductItemData.getDiscountType() != null) {
                            cv.put("DiscountType", addProductItemData.getDiscountType());
                        } else {
                            cv.put("DiscountType", "None");
                        }

                        cv.put("DiscountAmount", addProductItemData.getDiscountAmount());
                        cv.put("DiscountPercent", addProductItemData.getDiscountPercent());

                        if (addProductItemData.getCouponDiscountAmt() != 0) {
                            cv.put("CouponDiscountAmount", addProductItemData.getCouponDiscountAmt());
                        } else {
                            cv.put("CouponDiscountAmount", 0.00);
                        }

                        if (addProductItemData.getPromotionalDiscountAmt() != 0) {
                            cv.put("PromotionalDiscountAmount", addProductItemData.getPromotionalDiscountAmt());
                        } else {
                            cv.put("PromotionalDiscountAmount", 0.00);
                        }

                        if (addProductItemData.getSystemDiscountType() != null) {
                            cv.put("SystemDiscountType", addProductItemData.getSystemDiscountType());
                        } else {
                            cv.put("SystemDiscountType", "None");
                        }

                        cv.put("SystemDiscountAmount", addProductItemData.getSystemDiscountAmt());
                        cv.put("SystemDiscountPercent", addProductItemData.getSystemDiscountPercent());

                        // Manual discount columns are filled only when the item allows a discount.
                        // The amount form always stores a zero percent.
                        if (addProductItemData.isDisAllowed()) {
                            if (addProductItemData.isDisInPercent()) {
                                cv.put("ManualDiscountType", "Percent");
                                cv.put("ManualDiscountAmount", addProductItemData.getItemManualDiscountAmt());
                                cv.put("ManualDiscountPercent", addProductItemData.getItemManualDiscountPercent());
                            } else {
                                cv.put("ManualDiscountType", "Amount");
                                cv.put("ManualDiscountAmount", addProductItemData.getItemManualDiscountAmt());
                                cv.put("ManualDiscountPercent", 0.00);
                            }
                        } else {
                            cv.put("ManualDiscountType", "None");
                            cv.put("ManualDiscountAmount", 0.00);
                            cv.put("ManualDiscountPercent", 0.00);
                        }
                        cv.put("Tax", addProductItemData.getItemTaxAmount());
                        cv.put("Total", addProductItemData.getTotal());


                        // In an exchange, ProductDetailNumber takes the exchange serial or batch
                        // number, and ProductReturnDetailNumber takes the item's own number. For
                        // other types, the item's own number goes to ProductDetailNumber. Only
                        // serial-tracked exchange items get ReturnProductDetailKey. A null
                        // getInvProductData() throws and stops the loop.
                        if (transactionType.equalsIgnoreCase("Exchange")) {
                            if (addProductItemData.getInvProductData().getIsSerialTracked() == 1) {
                                if (addProductItemData.getExchangeSerialBatchNum() != null) {
                                    cv.put("ProductDetailNumber", addProductItemData.getExchangeSerialBatchNum());
                                } else {
                                    cv.put("ProductDetailNumber", "");
                                }
                                if (addProductItemData.getBatchSerialNumber() != null) {
                                    cv.put("ProductReturnDetailNumber", addProductItemData.getBatchSerialNumber());
                                } else {
                                    cv.put("ProductReturnDetailNumber", "");
                                }

                                cv.put("ProductDetailKey", addProductItemData.getProductDetailKey());
                                cv.put("ReturnProductDetailKey", addProductItemData.getExchangeProductDetailKey());

                            } else if (addProductItemData.getInvProductData().getIsBatchTracked() == 1) {
                                if (addProductItemData.getExchangeSerialBatchNum() != null) {
                                    cv.put("ProductDetailNumber", addProductItemData.getExchangeSerialBatchNum());
                                } else {
                                    cv.put("ProductDetailNumber", "");
                                }
                                if (addProductItemData.getBatchSerialNumber() != null) {
                                    cv.put("ProductReturnDetailNumber", addProductItemData.getBatchSerialNumber());
                                } else {
                                    cv.put("ProductReturnDetailNumber", "");
                                }

                                cv.put("ProductDetailKey", addProductItemData.getProductDetailKey());
                            } else {
                                cv.put("ProductDetailNumber", "");
                                cv.put("ProductReturnDetailNumber", "");
                            }
                        } else {
                            if (addProductItemData.getInvProductData().getIsSerialTracked() == 1) {
                                if (addProductItemData.getBatchSerialNumber() != null) {
                                    cv.put("ProductDetailNumber", addProductItemData.getBatchSerialNumber());
                                } else {
                                    cv.put("ProductDetailNumber", "");
                                }

                                cv.put("ProductDetailKey", addProductItemData.getProductDetailKey());

                            } else if (addProductItemData.getInvProductData().getIsBatchTracked() == 1) {
                                if (addProductItemData.getBatchSerialNumber() != null) {
                                    cv.put("ProductDetailNumber", addProductItemData.getBatchSerialNumber());
                                } else {
                                    cv.put("ProductDetailNumber", "");
                                }

                                cv.put("ProductDetailKey", addProductItemData.getProductDetailKey());

                            } else {
                                cv.put("ProductDetailNumber", "");
                            }
                        }

                        if (addProductItemData.getLbrUser() != null) {
                            cv.put(" SalesPersonKey", addProductItemData.getLbrUser().getUserKey());
                        }

                        cv.put("SurchargeTotal", addProductItemData.getTotalSurcharge());
                        if (iVendTransactionId != null) {
                            cv.put("iVendTransactionId", iVendTransactionId);
                        }

                        if (addProductItemData.getInvUOM() != null) {
                            cv.put("UOMQuantity", addProductItemData.getUomQuantity());
                            cv.put("UOMGroupDetailKey", addProductItemData.getInvUOM().getUOMGroupDetailKey());
                        }

                        cv.put("HasFulfillment ", addProductItemData.getHasFulfillment());

                        // This check is case-sensitive, unlike the Exchange checks.
                        if (transactionType.equals("Gift Certificate")) {
                            cv.put("GiftCertificateType", addProductItemData.getGcTrxTypeInt());
                        }

                        if (addProductItemData.getiVendTransactionItemId() != null && !(addProductItemData.getiVendTransactionItemId().equals(""))) {
                            cv.put("iVendTransactionItemKey", addProductItemData.getiVendTransactionItemId());
                        }

                        // OriginalDetailKey is written here only when an original transaction key
                        // is present.
                        if (originalTransactionKey != null && !originalTransactionKey.equalsIgnoreCase("")) {
                            cv.put("OriginalDocumentKey", originalTransactionKey);
                            if (addProductItemData.getiVendTransactionItemId() != null && !(addProductItemData.getiVendTransactionItemId().equals(""))) {
                                cv.put("OriginalDetailKey", addProductItemData.getiVendTransactionItemId());
                            }

                        }


                        // Exchanges write the sale location as the delivery location and also
                        // record the refund location. Other types take the delivery location from
                        // the item's location model.
                        if (transactionType.equalsIgnoreCase("Exchange")) {
                            if (addProductItemData.getInvSaleLocation() != null) {
                                cv.put("DeliveryLocationKey", addProductItemData.getInvSaleLocation().getLocationKey());
                            }
                            if (addProductItemData.getInvRefundLocation() != null) {
                                cv.put("ExchangeRefundLocationKey", addProductItemData.getInvRefundLocation().getLocationKey());
                            }
                        } else {
                            if (addProductItemData.getInvLocationModel() != null) {
                                cv.put("DeliveryLocationKey", addProductItemData.getInvLocationModel().getLocationKey());
                            }
                        }

                        cv.put("IsTaxFree", addProductItemData.isItemTaxFree() ? 1 : 0);
                        cv.put("OriginalTaxCodeKey", addProductItemData.getOriginalTaxCodeKey());
                        cv.put("OriginalTax", addProductItemData.getOriginalTax());
                        cv.put("OriginalTaxRate", addProductItemData.getOriginalTaxRate());
                        cv.put("IsTaxOverride", addProductItemData.getIsTaxOverride() ? 1 : 0);


                        // The order matters here. When the item has its own original detail key,
                        // it replaces the value put from the iVend item id above.
                        if (addProductItemData.getOriginalDetailKey() != null && !addProductItemData.getOriginalDetailKey().equalsIgnoreCase("")) {
                            cv.put("OriginalDetailKey", addProductItemData.getOriginalDetailKey());
                        }

                        cv.put("FulfillmentType", addProductItemData.getFulfillmentType());
                        cv.put("TotalBeforeSaleDiscount", addProductItemData.getTotalBeforeSaleDiscount());
                        cv.put("TotalPostSaleDiscount", addProductItemData.getTotalPostSaleDiscount());
						cv.put("FulfillmentPlanKey", addProductItemData.getFulfillmentPlanKey());

                        db.insert("TrxTransactionSaleItem", null, cv);

                        if(addProductItemData.getTransactionSurchargeArrayList()!=null &&
                                addProductItemData.getTransactionSurchargeArrayList().size()>0){
                            insertTransactionSurchargeLocal(addProductItemData.getTransactionSurchargeArrayList(),transactionKey,transactionType,transactionItemKey);
                        }

                        if (addProductItemData.getLineAttributeList() != null && addProductItemData.getLineAttributeList().size() > 0) {
                            insertLineAttributeDetails(addProductItemData.getLineAttributeList(), transactionKey, transactionType, transactionItemKey);
                        }

                    }
                }
            } catch (Exception e) {
                Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in insertIntoTrxTransactionSalesItemLocal:- "+e.getMessage());
            }
        }

    }

    /**
     * Transaction
     **/
    public void insertARPaymentTransaction(String paymentType, String transactionKey, String customerKey, double amount, String detailKey) {
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("ARPaymentKey", getPrimaryKeyForTransactions());
            contentValues.put("TransactionKey", transactionKey);
            contentValues.put("CustomerKey", customerKey);
            contentValues.put("Amount", amount);
            contentValues.put("PaymentType", paymentType);
            contentValues.put("DetailKey", detailKey);
            // Every row written by this method has the type "ARPayment".
            contentValues.put("Type", "ARPayment");
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that
            // value is not checked here.
            db.insert("TrxARPayment", null, contentValues);
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in insertARPaymentTransaction:- " + e.getMessage());
        }
    }

    /**
     * Returns null when no row matches or the query fails. When several rows match, each one
     * overwrites the previous, so the last row read is returned.
     */
    public ARPayment getARPaymentDetail(String transactionKey) {
        ARPayment arPaymentDetail = null;
        Cursor cursor = null;
        try {
            final String SQL_ARPAYMENT = "SELECT * FROM TrxARPayment" + " WHERE " + "TransactionKey" + "=?";
            cursor = db.rawQuery(SQL_ARPAYMENT, new String[]{transactionKey});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            arPaymentDetail = new ARPayment();
                            arPaymentDetail.setARPaymentKey(cursor.getString(cursor.getColumnIndex("ARPaymentKey")));
                            arPaymentDetail.setTransactionKey(cursor.getString(cursor.getColumnIndex("TransactionKey")));
                            arPaymentDetail.setCustomerKey(cursor.getString(cursor.getColumnIndex("CustomerKey")));
                            arPaymentDetail.setPaymentType(cursor.getString(cursor.getColumnIndex("PaymentType")));
                            arPaymentDetail.setDetailKey(cursor.getString(cursor.getColumnIndex("DetailKey")));
                            arPaymentDetail.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
                            arPaymentDetail.setType(cursor.getString(cursor.getColumnIndex("Type")));
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        }
        return arPaymentDetail;

    }


    /**
     * Inserts one row per attribute, each with its own generated key. An empty list inserts
     * nothing. An exception part way through leaves the earlier rows in place and is only logged.
     */
    private void insertLineAttributeDetails(ArrayList<AttributeList> saleAttributeList, String trxKey, String source, String SourceKey) {
        try {
            for (int i = 0; i < saleAttributeList.size(); i++) {
                AttributeList trxSaleAttribute = saleAttributeList.get(i);

                ContentValues contentValues = new ContentValues();
                contentValues.put("TransactionItemAttributeKey", getPrimaryKeyForTransactions());
                contentValues.put("TransactionKey", trxKey);
                contentValues.put("ItemAttributeKey", trxSaleAttribute.getAttributeKey());
                contentValues.put("AttributeValue", trxSaleAttribute.getValidValuesStr());
                contentValues.put("Source", source);
                contentValues.put("SourceKey", SourceKey);
                db.insert("TrxTransactionLineItemAttribute", null, contentValues);
            }

        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in insertLineAttributeDetails:- " + e.getMessage());
        }

    }

    /**
     * Check Current transaction key is exists in table or not
     */
    public boolean isTransactionKeyExists(String trxKey) {
        boolean trxFound = false;
        Cursor cursor = null;
        try {
            String query = "SELECT " + "TransactionKey" + " FROM " + "TrxTransaction" + " WHERE " + "TransactionKey" + " =?";
            cursor = db.rawQuery(query, new String[]{trxKey});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    trxFound = true;
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return trxFound;
    }

    /**
     * Rewrites the header row of an existing transaction, then replaces its sale attribute and
     * fulfillment rows, and adds surcharge rows.
     */
    public void updateDataToTransactionTable(TrxTransaction trxData, String trxKey, String iVendTransactionId) {
        try {
            getWarehouseKey();
            ContentValues cv = new ContentValues();
            cv.put("StoreKey", trxData.getStoreKey());
            cv.put("POSKey", trxData.getPOSKey());
            cv.put("UserKey", trxData.getUserKey());
            cv.put("ActualDate", trxData.getActualDate());
            cv.put("BusinessDate", trxData.getBusinessDate());
            cv.put("CustomerKey", trxData.getCustomerKey());
            cv.put("TransactionCustomerEmailId", trxData.getEmailId());
            cv.put("IsTaxExempt", trxData.getIsTaxExempt());
            cv.put("TaxCodeKey", trxData.getTaxCodeKey());
            cv.put("SubTotal", trxData.getSubTotal());
            // The three discount columns are always written together. A type of "None" zeroes both
            // numbers, and "Amount" zeroes the percent.
            if (trxData.isDisAllowed()) {
                if (trxData.isDisOnPercent()) {
                    cv.put("DiscountType", "Percent");
                    cv.put("DiscountAmount", trxData.getDiscountAmt());
                    cv.put("DiscountPercent", trxData.getDiscountPercent());
                } else {
                    cv.put("DiscountType", "Amount");
                    cv.put("DiscountAmount", trxData.getDiscountAmt());
                    cv.put("DiscountPercent", 0.0);
                }
            } else {
                cv.put("DiscountType", "None");
                cv.put("DiscountAmount", 0.0);
                cv.put("DiscountPercent", 0.0);
            }
            cv.put("Tax", trxData.getTotalTax());
            cv.put("Total", trxData.getTotalAmt());
            cv.put("IsSuspended", trxData.getIsSuspended());
            cv.put("Created", trxData.getActualDate());
            cv.put("CreatedBy", trxData.getUserKey());
            cv.put("Modified", trxData.getActualDate());
            cv.put("ModifiedBy", trxData.getUserKey());
            cv.put("TransactionCustomerName", trxData.getCustomerName());
            // With no sales person, SalesPersonKey is not written and keeps its previous value.
            if (trxData.getSalesPersonData() != null) {
                cv.put("SalesPersonKey", trxData.getSalesPersonData().getUserKey());
            }
            cv.put("SurchargeTotal", trxData.getTotalSurchargeAmt());
            cv.put("LoyaltyId", trxData.getLoyaltyId());
            cv.put("CouponNumber", trxData.getCouponNumber());
            // HasDiscountOverride is overwritten further down.
            cv.put("HasDiscountOverride", trxData.isDisAllowed());
            // A sales-order advance takes precedence over an order-surcharge advance, and only one
            // of them is stored. With an advance of 50 and a surcharge advance of 10, 50 is
            // written.
            if (trxData.getAdvanceAmt() != 0.0) {
                cv.put("SalesOrderAdvanceAmount", trxData.getAdvanceAmt());
            } else if (trxData.getOrderSurchargeAdvanceAmt() != 0.0) {
                cv.put("SalesOrderAdvanceAmount", trxData.getOrderSurchargeAdvanceAmt());
            } else {
                cv.put("SalesOrderAdvanceAmount", 0.0);
            }
            cv.put("LayawayAdvanceAmount", trxData.getLaybyAdvanceAmt());


            cv.put("NewOrUpdate", trxData.getNewOrUpdate());
            cv.put("IsCompleted", trxData.getIsCompleted());
            // When the id is null the column is left out of the update, so the value already
            // stored is kept. Blank iVendTransactionKey values below work the same way.
            if (iVendTransactionId != null) {
                cv.put("iVendTransactionId", iVendTransactionId);
            }
            if (trxData.getiVendTransactionKey() != null) {
                if (!trxData.getiVendTransactionKey().equals("")) {
                    cv.put("iVendTransactionKey", trxData.getiVendTransactionKey());
                }
            }
            if (trxData.isHasPromotionDiscount()) {
                cv.put("HasPromotionDiscount", 1);
            } else {
                cv.put("HasPromotionDiscount", 0);
            }

            // This second write to HasDiscountOverride replaces the one made from isDisAllowed()
            // earlier, because ContentValues keeps one value per column. The stored flag therefore
            // comes from isHasDiscountOverride().
            if (trxData.isHasDiscountOverride()) {
                cv.put("HasDiscountOverride", 1);
            } else {
                cv.put("HasDiscountOverride", 0);
            }
            cv.put("TransactionReferenceKey", trxData.getTransactionReferenceKey());
            cv.put("CouponSerialNumber", trxData.getCouponSerialNumber());
            cv.put("IsTrxInProgress", trxData.getIsTrxInProgress());
            cv.put("DeliveryLocation", trxData.getWarehouseId());
            cv.put("DeliveryLocationKey", trxData.getWarehouseKey());
            cv.put("BalanceAmount", trxData.getBalanceAmt());

            cv.put("HasARPayments", trxData.getHasARPayments());
            cv.put("HasDeliveries", trxData.getHasDeliveries());
            cv.put("HasFulfillments", trxData.getHasFulfillments());
            cv.put("HasGiftCertificates", trxData.getHasGiftCertificates());
            cv.put("HasOrders", trxData.getHasOrders());
            cv.put("HasQuotations", trxData.getHasQuotations());
            cv.put("HasRefunds", trxData.getHasRefunds());
            cv.put("HasSaleExchanges", trxData.getHasSaleExchanges());
            cv.put("HasSales", trxData.getHasSales());
            cv.put("HasSurcharges", trxData.getHasSurcharges());
            cv.put("HasLayaways", trxData.getHasLayaways());
            Mylog.e("SuspendedTrxKey", "key" + "=" + trxData.getSuspendedTransactionKey());
            cv.put("SuspendedTransactionKey", trxData.getSuspendedTransactionKey());
            cv.put("IsOrderEdited", trxData.getIsOrderEdited());
            cv.put("IsTaxFree", trxData.isTaxFree() ? 1 : 0);
            cv.put("CustomerId", trxData.getCustomerId());
            // If no row has trxKey, nothing is updated, yet the child rows below are still deleted
            // and inserted.
            db.update("TrxTransaction", cv, "TransactionKey" + "=?", new String[]{trxKey});

            //delete existing sale attribute and fulfillment rows before re-inserting them
            db.delete("TrxTransactionSaleAttribute", "TransactionKey" + " =?", new String[]{trxKey});
            db.delete("TrxTransactionFulfillment", "TransactionKey" + " = ?", new String[]{trxKey});
            db.delete("TrxTransactionFulfillmentDetail", "TransactionKey" + " = ?", new String[]{trxKey});

            if (trxData.getSaleAttributeList() != null) {
                if (trxData.getSaleAttributeList().size() > 0) {
                    insertSaleAttributeDetails(trxData.getSaleAttributeList(), trxData.getTransactionKey());

                }
            }
            if (trxData.getTransactionSurchargeArr() != null) {
                if (trxData.getTransactionSurchargeArr().size() > 0) {
                    insertTransactionSurchargeLocal(trxData.getTransactionSurchargeArr(), trxKey, XmlTagName.RetailObjectId.Transaction.getElementValue() + "", null);
                }
            }

            if (!CommonUtils.isListEmptyOrNull(trxData.getTrxTransactionFulfillmentArrayList())) {
                for (int i = 0; i < trxData.getTrxTransactionFulfillmentArrayList().size(); i++) {
                    insertTrxFulData(trxData.getTrxTransactionFulfillmentArrayList().get(i), trxData.getTransactionKey(), trxData.getCustomerKey(), trxData.getUserKey(), CommonMethods.getDate());
                }
            }


        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in updateDataToTransactionTable:- " + e.getMessage());
        }
    }


    /**
     * Builds the coupons for a transaction, keyed by CouponKey in row order, and stores the
     * per-coupon quantity totals on the app singleton. Coupons that are deleted or no longer found
     * are skipped and add nothing to either map.
     */
    public LinkedHashMap<String, CouponIssued> getTrxTransactionCoupon(String transactionKey) {
        String SQL_TRXCOUPON_ITEM_DETAIL = "SELECT * FROM TrxTransactionCoupon WHERE TransactionKey =?";
        LinkedHashMap<String, CouponIssued> couponList_ = new LinkedHashMap<>();
        HashMap<String, Double> itemTaken = new HashMap<String, Double>();
        Cursor cursor = null;
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        // The product helper is opened before the try so that the finally block can always close
        // it.
        invProductDBHelper.open();
        try {

            cursor = db.rawQuery(SQL_TRXCOUPON_ITEM_DETAIL, new String[]{transactionKey});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String where = " IsDeleted = '0'" + " AND " + "CouponKey" + " =?";
                            // Only the first matching coupon is used for each row.
                            ArrayList<CouponIssued> itemList = invProductDBHelper.getCouponIssueList(where,
                                    new String[]{cursor.getString(cursor.getColumnIndex("CouponKey"))}, 1);
                            if (itemList != null) {
                                if (itemList.size() > 0) {
                                    CouponIssued cpn = itemList.get(0);
                                    cpn.setCouponItemTransactionKey(cursor.getString(cursor.getColumnIndex("TransactionCouponKey")));
                                    cpn.setiVendTrxId(cursor.getString(cursor.getColumnIndex("iVendTransactionId")));
                                    cpn.setiVendTrxKey(cursor.getString(cursor.getColumnIndex("iVendTransactionItemKey")));
                                    cpn.setQuantity(cursor.getInt(cursor.getColumnIndex("Quantity")));
                                    cpn.setComment(cursor.getString(cursor.getColumnIndex("Comment")));
                                    cpn.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                                    cpn.setCouponSerialNumber(cursor.getString(cursor.getColumnIndex("SerialNumber")));
                                    cpn.setProductDetailKey(cursor.getString(cursor.getColumnIndex("ProductDetailKey")));
                                    String couponESUKey = cursor.getString(cursor.getColumnIndex("CouponKey"));
                                    if (couponList_ != null) {
                                        if (couponList_.containsKey(couponESUKey)) {
                                            // A repeated CouponKey is stored under "key-n", where
                                            // n is the app-wide item counter, which then advances.
                                            // Two rows for coupon K with the counter at 7 give
                                            // keys "K" and "K-7", and leave the counter at 8.
                                            int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                                            couponList_.put(couponESUKey + "-" + itemIdNum, cpn);
                                            IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum + 1);
                                        } else {
                                            couponList_.put(couponESUKey, cpn);
                                        }
                                    }
                                    if (itemTaken != null) {
                                        // Quantities are summed per CouponKey across all rows, so
                                        // rows of 2 and 3 for the same coupon record 5.
                                        if (itemTaken.containsKey(couponESUKey)) {
                                            double qty = itemTaken.get(couponESUKey);
                                            itemTaken.put(couponESUKey, qty + Double.parseDouble(cursor.getString(cursor.getColumnIndex("Quantity"))));
                                        } else {
                                            itemTaken.put(couponESUKey, Double.parseDouble(cursor.getString(cursor.getColumnIndex("Quantity"))));
                                        }
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            // Both the cursor and the helper are released whether or not reading succeeded.
            close(cursor);
            invProductDBHelper.close();
            // The quantity map is published even when reading failed part way, so it then holds
            // only the rows read before the error.
            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTaken);

        }
        return couponList_;
    }

    /**
     * Loads every TrxTransactionSaleItem row of the given transaction into item objects, kept in
     * cursor order. With no rows the map is empty. If any row throws, reading stops and the rows
     * built so far are still returned. As a side effect, the app-wide taken-quantity map is always
     * replaced, even when the query fails.
     */
    public LinkedHashMap<String, AddProductItemData> getSaleItems(String transactionKey, boolean isActiveOrder) {
        // One item-edit helper serves every serial, batch, tax, salesperson, UOM and location
        // lookup in the loop. It is closed in the finally block.
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        Cursor c = null;
        LinkedHashMap<String, AddProductItemData> itemVendorMap = new LinkedHashMap<>();
        HashMap<String, Double> itemTakenHashMap = new HashMap<>();
        try {
            String sql = "SELECT * FROM TrxTransactionSaleItem WHERE TransactionKey=?";

            // Reads through the db field, which must already hold an open database.
            c = db.rawQuery(sql, new String[]{transactionKey});

            if (c != null && c.getCount() > 0) {

                if (c.moveToFirst()) {
                    do {
                        AddProductItemData addProductItemData = new AddProductItemData();

                        String transactionItemKey = c.getString(c.getColumnIndex("TransactionItemKey"));
                        addProductItemData.setTransactionItemKey(transactionItemKey);
                        addProductItemData.setWarehouseKey(c.getString(c.getColumnIndex("WarehouseKey")));
                        addProductItemData.setTransactionType(c.getString(c.getColumnIndex("Type")));
                        addProductItemData.setProductKey(c.getString(c.getColumnIndex("ProductKey")));
                        addProductItemData.setProductPrice(Double.parseDouble(c.getString(c.getColumnIndex("Price"))));
                        String price1 = c.getString(c.getColumnIndex("OriginalPrice"));
                        // OriginalPrice is set only when the column is non-null and non-empty.
                        // Otherwise the item keeps whatever value it was constructed with.
                        if (price1 != null && !c.getString(c.getColumnIndex("OriginalPrice")).equals("")) {
                            addProductItemData.setOriginalPrice(Double.parseDouble(c.getString(c.getColumnIndex("OriginalPrice"))));
                        }
                        addProductItemData.setDescription(c.getString(c.getColumnIndex("Description")));
                        // A separate product helper is opened and closed for each row. The loaded
                        // product decides the serial, batch and gift-certificate branches below.
                        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                        invProductDBHelper.open();
                        InvProduct invProduct = invProductDBHelper.getProductDetailByKey(c.getString(c.getColumnIndex("ProductKey")), 0.0);
                        invProductDBHelper.close();
                        addProductItemData.setTotalQuantity(Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                        String type = c.getString(c.getColumnIndex("Type"));
                        // Exchange lines look up serials using their delivery location. They also
                        // carry the return-side detail number and detail key besides the sale-side
                        // ones.
                        if (type != null && type.equalsIgnoreCase("Exchange")) {
                            String locationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            if (invProduct.getIsSerialTracked() == 1) {
                                InvSerial invSerial = itemEditDBHelper.getInvSerialInTrx(c.getString(c.getColumnIndex("ProductKey")), c.getString(c.getColumnIndex("WarehouseKey")),
                                        c.getString(c.getColumnIndex("ProductDetailNumber")), locationKey);
                                if (invSerial != null) {
                                    addProductItemData.setInvSerial(invSerial);
                                }
                            } else if (invProduct.getIsBatchTracked() == 1) {
                                // A batch is read per location only when DeliveryLocationKey is
                                // non-empty. Otherwise the warehouse-level batch is used.
                                if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                                    addProductItemData.setInvBatchLocation(itemEditDBHelper.getInvBatchLocation(c.getString(c.getColumnIndex("ProductKey"))
                                            , c.getString(c.getColumnIndex("WarehouseKey"))
                                            , c.getString(c.getColumnIndex("ProductDetailNumber"))
                                            , locationKey));
                                } else {
                                    InvBatch invBatch = itemEditDBHelper.getInvBatch(c.getString(c.getColumnIndex("ProductKey"))
                                            , c.getString(c.getColumnIndex("WarehouseKey"))
                                            , c.getString(c.getColumnIndex("ProductDetailNumber")));
                                    if (invBatch != null) {
                                        addProductItemData.setInvBatch(invBatch);
                                    }
                                }
                            }
                            addProductItemData.setBatchSerialNumber(c.getString(c.getColumnIndex("ProductDetailNumber")));
                            addProductItemData.setExchangeSerialBatchNum(c.getString(c.getColumnIndex("ProductReturnDetailNumber")));
                            addProductItemData.setProductDetailKey(c.getString(c.getColumnIndex("ProductDetailKey")));
                            addProductItemData.setExchangeProductDetailKey(c.getString(c.getColumnIndex("ReturnProductDetailKey")));
                        } else {
                            if (invProduct.getIsSerialTracked() == 1) {
                                // For serial-tracked gift certificates, only pre-printed ones get
                                // a serial lookup, and it uses no location. Other certificate
                                // types get no serial attached.
                                if (invProduct.getIsGiftCertificate() == 1) {
                                    if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                                        // Pre Printed
                                        InvSerial invSerial = itemEditDBHelper.getInvSerialInTrx(c.getString(c.getColumnIndex("ProductKey")), c.getString(c.getColumnIndex("WarehouseKey")),
                                                c.getString(c.getColumnIndex("ProductDetailNumber")), null);
                                        if (invSerial != null) {
                                            addProductItemData.setInvSerial(invSerial);
                                        }
                                    }
                                } else {
                                    String locationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                                    InvSerial invSerial = itemEditDBHelper.getInvSerialInTrx(c.getString(c.getColumnIndex("ProductKey")), c.getString(c.getColumnIndex("WarehouseKey")),
                                            c.getString(c.getColumnIndex("ProductDetailNumber")), locationKey);
                                    if (invSerial != null) {
                                        addProductItemData.setInvSerial(invSerial);
                                    }
                                }
                            } else if (invProduct.getIsBatchTracked() == 1) {
                                String locationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                                if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                                    addProductItemData.setInvBatchLocation(itemEditDBHelper.getInvBatchLocation(c.getString(c.getColumnIndex("ProductKey"))
                                            , c.getString(c.getColumnIndex("WarehouseKey"))
                                            , c.getString(c.getColumnIndex("ProductDetailNumber"))
                                            , locationKey));
                                } else {
                                    InvBatch invBatch = itemEditDBHelper.getInvBatch(c.getString(c.getColumnIndex("ProductKey"))
                                            , c.getString(c.getColumnIndex("WarehouseKey"))
                                            , c.getString(c.getColumnIndex("ProductDetailNumber")));
                                    if (invBatch != null) {
                                        addProductItemData.setInvBatch(invBatch);
                                    }
                                }
                            }
                            addProductItemData.setBatchSerialNumber(c.getString(c.getColumnIndex("ProductDetailNumber")));
                            addProductItemData.setProductDetailKey(c.getString(c.getColumnIndex("ProductDetailKey")));
                        }
                        addProductItemData.setInvProductData(invProduct);
                        addProductItemData.setItemSubTotal(c.getDouble(c.getColumnIndex("SubTotal")));
                        addProductItemData.setTotal(c.getDouble(c.getColumnIndex("Total")));
                        if (c.getString(c.getColumnIndex("TaxCodeKey")) != null) {
                            if (!c.getString(c.getColumnIndex("TaxCodeKey")).equals("")) {
                                addProductItemData.setTaxCodeData(itemEditDBHelper.getTaxCodeItemList(c.getString(c.getColumnIndex("TaxCodeKey"))));
                            }
                        }
                        if (c.getDouble(c.getColumnIndex("Tax")) == 0) {
                            addProductItemData.setItemTaxAmount(0.0);
                        } else {
                            addProductItemData.setItemTaxAmount(c.getDouble(c.getColumnIndex("Tax")));
                        }
                        // Running discount total for the line. It adds the manual amount (for both
                        // Percent and Amount types), the coupon amount, the promotional amount and
                        // the system amount when present. For example, 2.00 + 1.00 + 0.50 + 0.25
                        // gives 3.75.
                        double discount = 0.0;
                        // Only the manual types "Percent" and "Amount" allow a discount. Both
                        // compare case-insensitively, and any other value turns the manual
                        // discount off.
                        if (c.getString(c.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Percent")) {
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setDisInPercent(true);
                            addProductItemData.setItemManualDiscountPercent(c.getDouble(c.getColumnIndex("ManualDiscountPercent")));
                            addProductItemData.setItemManualDiscountAmt(c.getDouble(c.getColumnIndex("ManualDiscountAmount")));
                            discount += c.getDouble(c.getColumnIndex("ManualDiscountAmount"));
                        } else if (c.getString(c.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Amount")) {
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setDisInPercent(false);
                            addProductItemData.setItemManualDiscountPercent(0.0);
                            addProductItemData.setItemManualDiscountAmt(c.getDouble(c.getColumnIndex("ManualDiscountAmount")));
                            discount += c.getDouble(c.getColumnIndex("ManualDiscountAmount"));
                        } else {
                            addProductItemData.setDisAllowed(false);
                            addProductItemData.setDisInPercent(false);
                            addProductItemData.setItemManualDiscountPercent(0.0);
                            addProductItemData.setItemManualDiscountAmt(0.0);
                        }
                        discount += c.getDouble(c.getColumnIndex("CouponDiscountAmount")) +
                                c.getDouble(c.getColumnIndex("PromotionalDiscountAmount"));
                        addProductItemData.setCouponDiscountAmt(c.getDouble(c.getColumnIndex("CouponDiscountAmount")));
                        addProductItemData.setPromotionalDiscountAmt(c.getDouble(c.getColumnIndex("PromotionalDiscountAmount")));
                        // A null SystemDiscountType is stored as "None" with a zero percent and a
                        // zero amount. The percent and amount columns are checked with getString,
                        // because getDouble cannot report NULL.
                        if (c.getString(c.getColumnIndex("SystemDiscountType")) == null) {
                            addProductItemData.setSystemDiscountType("None");
                            addProductItemData.setSystemDiscountPercent(0.0);
                            addProductItemData.setSystemDiscountAmt(0.0);
                        } else {
                            addProductItemData.setSystemDiscountType(c.getString(c.getColumnIndex("SystemDiscountType")));
                            if (c.getString(c.getColumnIndex("SystemDiscountPercent")) != null) {
                                addProductItemData.setSystemDiscountPercent(c.getDouble(c.getColumnIndex("SystemDiscountPercent")));
                            } else {
                                addProductItemData.setSystemDiscountPercent(0.0);
                            }
                            if (c.getString(c.getColumnIndex("SystemDiscountAmount")) != null) {
                                addProductItemData.setSystemDiscountAmt(c.getDouble(c.getColumnIndex("SystemDiscountAmount")));
                                discount += c.getDouble(c.getColumnIndex("SystemDiscountAmount"));
                            } else {
                                addProductItemData.setSystemDiscountAmt(0.0);
                            }
                        }
                        // A null DiscountType is stored as "None" with zeros, in the same way as
                        // the system discount.
                        if (c.getString(c.getColumnIndex("DiscountType")) == null) {
                            addProductItemData.setDiscountType("None");
                            addProductItemData.setDiscountPercent(0.0);
                            addProductItemData.setDiscountAmount(0.0);
                        } else {
                            addProductItemData.setDiscountType(c.getString(c.getColumnIndex("DiscountType")));
                            if (c.getString(c.getColumnIndex("DiscountPercent")) != null) {
                                addProductItemData.setDiscountPercent(c.getDouble(c.getColumnIndex("DiscountPercent")));
                            } else {
                                addProductItemData.setDiscountPercent(0.0);
                            }
                            if (c.getString(c.getColumnIndex("DiscountAmount")) != null) {
                                addProductItemData.setDiscountAmount(c.getDouble(c.getColumnIndex("DiscountAmount")));
                                discount = c.getDouble(c.getColumnIndex("DiscountAmount"));
                            } else {
                                addProductItemData.setDiscountAmount(0.0);
                            }
                        }
                        // Holds the sum built above. When DiscountAmount is non-null, it holds
                        // that amount alone.
                        addProductItemData.setTotalDiscountAmt(discount);
                        Mylog.i("TransactionDBHelper", "Discount=" + discount);

                        if (c.getString(c.getColumnIndex("SalesPersonKey")) != null) {
                            if (!c.getString(c.getColumnIndex("SalesPersonKey")).equals("")) {
                                addProductItemData.setLbrUser(itemEditDBHelper.getSalesPersonList(c.getString(c.getColumnIndex("SalesPersonKey"))));
                            }
                        }
                        if (c.getDouble(c.getColumnIndex("SurchargeTotal")) == 0.0) {
                            addProductItemData.setTotalSurcharge(0.0);
                        } else {
                            addProductItemData.setTotalSurcharge(c.getDouble(c.getColumnIndex("SurchargeTotal")));
                        }
                        String uomGroupDetailKey = c.getString(c.getColumnIndex("UOMGroupDetailKey"));
                        // UOM data is loaded only for a non-empty UOMGroupDetailKey. It is
                        // resolved against the product's inventory UOM key.
                        if (uomGroupDetailKey != null && !c.getString(c.getColumnIndex("UOMGroupDetailKey")).equals("")) {
                            addProductItemData.setUomQuantity(c.getDouble(c.getColumnIndex("UOMQuantity")));
                            addProductItemData.setInvUOM(itemEditDBHelper.getInvUOMDetails(c.getString(c.getColumnIndex("UOMGroupDetailKey")), invProduct.getInventoryUOMKey()));
                        }

                        addProductItemData.setiVendTransactionItemId(c.getString(c.getColumnIndex("iVendTransactionItemKey")));

                        // This comparison is case-sensitive, unlike the "Exchange" checks.
                        if (c.getString(c.getColumnIndex("Type")).equals("Gift Certificate")) {
                            addProductItemData.setGcTrxTypeInt(c.getInt(c.getColumnIndex("GiftCertificateType")));
                        }

                        String openQty = c.getString(c.getColumnIndex("OpenQuantity"));
                        String refundQty = c.getString(c.getColumnIndex("RefundedQuantity"));
                        String fulfillQty = c.getString(c.getColumnIndex("FullfilledQuantity"));

                        // An empty OpenQuantity falls back to the full line Quantity. For example,
                        // Quantity "4" with no open value gives an open quantity of 4.
                        if (openQty != null && !openQty.equals("")) {
                            addProductItemData.setOpenQuantity(Double.parseDouble(openQty));
                        } else {

                            addProductItemData.setOpenQuantity(Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                        }

                        if (refundQty != null && !refundQty.equals("")) {
                            addProductItemData.setRefundedQuantity(Double.parseDouble(refundQty));
                        } else {
                            addProductItemData.setRefundedQuantity(0.0);
                        }
                        if (fulfillQty != null && !fulfillQty.equals("")) {
                            addProductItemData.setFulfilledQuantity(Double.parseDouble(fulfillQty));
                        } else {
                            addProductItemData.setFulfilledQuantity(0.0);
                        }
                        // An empty HasFulfillment is stored as 0.
                        String hasFulfillment = c.getString(c.getColumnIndex("HasFulfillment"));
                        if (hasFulfillment != null && !hasFulfillment.equals("")) {
                            addProductItemData.setHasFulfillment(c.getInt(c.getColumnIndex("HasFulfillment")));
                        } else {
                            addProductItemData.setHasFulfillment(0);
                        }
                        addProductItemData.setSaleDiscountAmount(c.getDouble(c.getColumnIndex("SaleDiscountAmount")));
                        // Exchange lines keep the sale location and the refund location
                        // separately. Other lines keep only their delivery location.
                        if (type.equalsIgnoreCase("Exchange")) {
                            String deliveryLocationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            if (deliveryLocationKey != null && !deliveryLocationKey.equalsIgnoreCase("")) {
                                addProductItemData.setInvSaleLocation(itemEditDBHelper.getInvLocationByKey(deliveryLocationKey));
                            }
                            String exchangeRefundLocationKey = c.getString(c.getColumnIndex("ExchangeRefundLocationKey"));
                            if (exchangeRefundLocationKey != null && !exchangeRefundLocationKey.equalsIgnoreCase("")) {
                                addProductItemData.setInvRefundLocation(itemEditDBHelper.getInvLocationByKey(exchangeRefundLocationKey));

                            }
                        } else {
                            String deliveryLocationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            if (deliveryLocationKey != null && !deliveryLocationKey.equalsIgnoreCase("")) {
                                addProductItemData.setInvLocationModel(itemEditDBHelper.getInvLocationByKey(deliveryLocationKey));
                            }
                        }
                        // The integer flags map to true for any value above 0.
                        addProductItemData.setIsItemTaxFree(c.getInt(c.getColumnIndex("IsTaxFree")) > 0);
                        addProductItemData.setOriginalTaxCodeKey(c.getString(c.getColumnIndex("OriginalTaxCodeKey")));
                        addProductItemData.setOriginalTax(c.getDouble(c.getColumnIndex("OriginalTax")));
                        addProductItemData.setOriginalTaxRate(c.getDouble(c.getColumnIndex("OriginalTaxRate")));
                        addProductItemData.setIsTaxOverride(c.getInt(c.getColumnIndex("IsTaxOverride")) > 0);

                        addProductItemData.setFulfillmentType(c.getString(c.getColumnIndex("FulfillmentType")));
                        addProductItemData.setTotalBeforeSaleDiscount(c.getDouble(c.getColumnIndex("TotalBeforeSaleDiscount")));
                        addProductItemData.setTotalPostSaleDiscount(c.getDouble(c.getColumnIndex("TotalPostSaleDiscount")));
                        addProductItemData.setFulfillmentPlanKey(c.getString(c.getColumnIndex("FulfillmentPlanKey")));
                        // Line attributes and surcharges are read per line, keyed by the
                        // transaction and this line's item key.
                        addProductItemData.setLineAttributeList(getLineAttributeList(transactionKey, c.getString(c.getColumnIndex("TransactionItemKey")),
                                c.getString(c.getColumnIndex("Type"))));
                        addProductItemData.setTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(transactionKey, itemEditDBHelper, transactionItemKey));
                        updateTransactionLineItemForSync(addProductItemData, "Other");
                        // The first line of a product is keyed by its ProductKey. Later lines of
                        // the same product get "ProductKey-N", where N comes from an app-wide
                        // counter that is then advanced. For example, two lines of P1 with the
                        // counter at 5 give the keys "P1" and "P1-5", and the counter ends at 6.
                        if (!itemVendorMap.containsKey(c.getString(c.getColumnIndex("ProductKey")))) {
                            itemVendorMap.put(c.getString(c.getColumnIndex("ProductKey")), addProductItemData);
                        } else {
                            int uniqueKey = IvendPOSApp.getSingletonObject().getItemIdNum();
                            itemVendorMap.put(c.getString(c.getColumnIndex("ProductKey")) + "-" + uniqueKey, addProductItemData);
                            uniqueKey++;
                            IvendPOSApp.getSingletonObject().setItemIdNum(uniqueKey);
                        }

                        //Get order qty
                        String itemKey = c.getString(c.getColumnIndex("ProductKey"));
                        // Sums Quantity per ProductKey across all lines, regardless of line type.
                        // For example, two P1 lines of 2 and 3 record 5 for P1.
                        if (itemTakenHashMap.containsKey(itemKey)) {
                            double addedQty = itemTakenHashMap.get(c.getString(c.getColumnIndex("ProductKey")));
                            itemTakenHashMap.put(c.getString(c.getColumnIndex("ProductKey")), addedQty + Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                        } else {
                            itemTakenHashMap.put(c.getString(c.getColumnIndex("ProductKey")), Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                        }

                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop here, so the lines after the failing one are not
            // returned. A null or non-numeric Price or Quantity is one such failure, because
            // Double.parseDouble throws on it.
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            // Runs on success and on failure. The taken-quantity map is published even when it is
            // partial or empty.
            close(c);
            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenHashMap);
            itemEditDBHelper.close();
        }
        return itemVendorMap;
    }

	/**
	 * Returns lines in row order, keyed by ProductKey. Any exception stops the loop but is only
	 * logged, so the caller gets the lines read before the failure, or an empty map.
	 */
	public LinkedHashMap<String, AddProductItemData> getTrxTransactionOrderItem(String trxKey,
			boolean isItemFulfilled) {
		Mylog.i("TrxDb", "transactionKey=" + trxKey);
		// One helper serves tax code, sales person, UOM and surcharge lookups for every row. It is
		// closed in the finally block.
		ItemEditDBHelper itmEdtDb = new ItemEditDBHelper();
		itmEdtDb.open();
		LinkedHashMap<String, AddProductItemData> purchasePrdData = new LinkedHashMap<String, AddProductItemData>();
		HashMap<String, Double> itemTakenHashMap = new HashMap<String, Double>();
		AddProductItemData purchasePrdDataItem;
		Cursor mCursor = null;
		try {


			// The key is trimmed before binding, so surrounding spaces in trxKey do not stop a
			// match. A null trxKey throws here and yields an empty map.
			mCursor = db.rawQuery(
					"SELECT * FROM TrxTransactionOrder WHERE TransactionKey=?",
					new String[] { trxKey.trim() });
			if (mCursor != null && mCursor.getCount() > 0) {
				Mylog.i("TrxDb", "count=" + mCursor.getCount());

				if (mCursor.moveToFirst()) {
					do {

						purchasePrdDataItem = new AddProductItemData();
						String transactionOrderKey = mCursor
								.getString(mCursor
										.getColumnIndex("TransactionOrderKey"));
						purchasePrdDataItem.setTransactionItemKey(transactionOrderKey);
						purchasePrdDataItem.setWarehouseKey((mCursor
								.getString(mCursor
										.getColumnIndex("WarehouseKey"))));
						
						purchasePrdDataItem.setTransactionType(mCursor.getString((mCursor.getColumnIndex("Type"))));
						purchasePrdDataItem.setProductKey(mCursor.getString((mCursor
								.getColumnIndex("ProductKey"))));
						// Price is parsed as text. A null or non-numeric value throws and ends the
						// whole read at the catch below.
						purchasePrdDataItem.setProductPrice((Double.parseDouble(mCursor.getString(mCursor
								.getColumnIndex("Price")))));
						// OriginalPrice is set only when present and non-empty. Otherwise the item
						// keeps whatever default it already has.
						if (mCursor.getString(mCursor
								.getColumnIndex("OriginalPrice")) != null && !mCursor.getString(mCursor
										.getColumnIndex("OriginalPrice")).equals("")){
							purchasePrdDataItem.setOriginalPrice((Double.parseDouble(mCursor.getString(mCursor
									.getColumnIndex("OriginalPrice")))));
						}
						purchasePrdDataItem.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
						// A separate product helper is opened and closed for each row around the
						// single lookup.
						InvProductDBHelper invProDb = new InvProductDBHelper();
						invProDb.open();
							InvProduct invProductData = invProDb
									.getProductDetailByKey(mCursor.getString(mCursor
											.getColumnIndex("ProductKey")),0.0);
							invProDb.close();
							
							purchasePrdDataItem.setTotalQuantity((Double.parseDouble(mCursor.getString(mCursor
								.getColumnIndex("Quantity")))));
							purchasePrdDataItem.setInvProductData(invProductData);
						purchasePrdDataItem.setStatus(mCursor.getString(mCursor
								.getColumnIndex("Status")));
						purchasePrdDataItem.setItemSubTotal((mCursor.getDouble(mCursor
								.getColumnIndex("SubTotal"))));
						purchasePrdDataItem.setTotal((mCursor.getDouble(mCursor
								.getColumnIndex("Total"))));
						
						
						if (mCursor.getString(mCursor
								.getColumnIndex("TaxCodeKey")) != null && !mCursor.getString(mCursor
										.getColumnIndex("TaxCodeKey")).equals("")){
								// Setup Tax Code in Add product Item
								purchasePrdDataItem.setTaxCodeData(itmEdtDb
										.getTaxCodeItemList(mCursor.getString(mCursor
												.getColumnIndex("TaxCodeKey"))));
							}
						if(mCursor.getDouble(mCursor
								.getColumnIndex("Tax")) == 0){
							purchasePrdDataItem.setItemTaxAmount(0.0);
						}else{
							purchasePrdDataItem
							.setItemTaxAmount((mCursor.getDouble(mCursor
									.getColumnIndex("Tax"))));
						}
						
						double totalDisAmt = 0;
						
						if(mCursor.getString(mCursor.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Percent")){
							purchasePrdDataItem.setDisAllowed(true);
							purchasePrdDataItem.setDisInPercent(true);
							purchasePrdDataItem.setItemManualDiscountPercent((mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountPercent"))));

							purchasePrdDataItem.setItemManualDiscountAmt((mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountAmount"))));
							
							totalDisAmt = totalDisAmt + (mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountAmount")));
						}else if(mCursor.getString(mCursor.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Amount")){
							purchasePrdDataItem.setDisAllowed(true);
							purchasePrdDataItem.setDisInPercent(false);
							purchasePrdDataItem.setItemManualDiscountPercent(0.0);

							purchasePrdDataItem.setItemManualDiscountAmt((mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountAmount"))));
							
							totalDisAmt = totalDisAmt + (mCursor.getDouble(mCursor
									.getColumnIndex("ManualDiscountAmount")));
						}else{
							purchasePrdDataItem.setDisAllowed(false);
							purchasePrdDataItem.setDisInPercent(false);
							purchasePrdDataItem.setItemManualDiscountPercent(0.0);
							purchasePrdDataItem.setItemManualDiscountAmt(0.0);
						}
						
						double couponDiscAmt = (mCursor.getDouble(mCursor
								.getColumnIndex("CouponDiscountAmount")));
						
						double promotionalDiscAmt = (mCursor.getDouble(mCursor
								.getColumnIndex("PromotionalDiscountAmount")));
						
						purchasePrdDataItem.setCouponDiscountAmt(couponDiscAmt);
						purchasePrdDataItem.setPromotionalDiscountAmt(promotionalDiscAmt);
						
						// Coupon and promotional amounts are always added. The manual amount is
						// added only for the Percent or Amount types, and the system amount only
						// when its column is non-null. For example, manual 1.50, coupon 0.50,
						// promotional 0 and system 1.00 give 3.00.
						totalDisAmt = totalDisAmt + couponDiscAmt + promotionalDiscAmt;
						
						// A null SystemDiscountType means no system discount, so type "None" and
						// zero percent and amount are stored together.
						if(mCursor.getString(mCursor.getColumnIndex("SystemDiscountType")) == null){
							purchasePrdDataItem.setSystemDiscountType("None");
							purchasePrdDataItem.setSystemDiscountPercent(0.0);
							purchasePrdDataItem.setSystemDiscountAmt(0.0);
						}else{
							purchasePrdDataItem.setSystemDiscountType((mCursor.getString((mCursor.getColumnIndex("SystemDiscountType")))));
							
							if(mCursor.getString(mCursor.getColumnIndex("SystemDiscountPercent")) != null){
								purchasePrdDataItem.setSystemDiscountPercent((mCursor.getDouble((mCursor.getColumnIndex("SystemDiscountPercent")))));
							}else{
								purchasePrdDataItem.setSystemDiscountPercent(0.0);
							}
							
							if(mCursor.getString(mCursor.getColumnIndex("SystemDiscountAmount")) != null){
								purchasePrdDataItem.setSystemDiscountAmt((mCursor.getDouble((mCursor.getColumnIndex("SystemDiscountAmount")))));
								totalDisAmt = totalDisAmt + (mCursor.getDouble((mCursor.getColumnIndex("SystemDiscountAmount"))));
							}else{
								purchasePrdDataItem.setSystemDiscountAmt(0.0);
							}
						}
						
						// A null DiscountType is handled the same way: "None" with zero percent
						// and amount.
						if(mCursor.getString(mCursor.getColumnIndex("DiscountType")) == null){
							purchasePrdDataItem.setDiscountType("None");
							purchasePrdDataItem.setDiscountPercent(0.0);
							purchasePrdDataItem.setDiscountAmount(0.0);
						}else{
							purchasePrdDataItem.setDiscountType((mCursor.getString((mCursor.getColumnIndex("DiscountType")))));

							if(mCursor.getString(mCursor.getColumnIndex("DiscountPercent")) != null){
								purchasePrdDataItem.setDiscountPercent((mCursor.getDouble((mCursor.getColumnIndex("DiscountPercent")))));
							}else{
								purchasePrdDataItem.setDiscountPercent(0.0);
							}

							if(mCursor.getString(mCursor.getColumnIndex("DiscountAmount")) != null){
								purchasePrdDataItem.setDiscountAmount((mCursor.getDouble((mCursor.getColumnIndex("DiscountAmount")))));
								totalDisAmt = (mCursor.getDouble((mCursor.getColumnIndex("DiscountAmount"))));
							}else{
								purchasePrdDataItem.setDiscountAmount(0.0);
							}
						}
						
						purchasePrdDataItem.setTotalDiscountAmt(totalDisAmt);
						
						if (mCursor.getString(mCursor
								.getColumnIndex("SalesPersonKey")) != null && !mCursor.getString(mCursor
										.getColumnIndex("SalesPersonKey")).equals(""))
						purchasePrdDataItem.setLbrUser(itmEdtDb
								.getSalesPersonList(mCursor.getString(mCursor
										.getColumnIndex("SalesPersonKey"))));
						
						if (mCursor.getString(mCursor
								.getColumnIndex("UOMGroupDetailKey")) != null && !mCursor.getString(mCursor
										.getColumnIndex("UOMGroupDetailKey")).equals("")){
							purchasePrdDataItem.setUomQuantity(mCursor.getDouble(mCursor
									.getColumnIndex("UOMQuantity")));
							// Converts using the product's inventory UOM, so this relies on the
							// product lookup above having returned data.
							purchasePrdDataItem.setInvUOM(itmEdtDb.getInvUOMDetails(mCursor.getString(mCursor
									.getColumnIndex("UOMGroupDetailKey")), invProductData.getInventoryUOMKey()));
						}
						if(mCursor.getDouble(mCursor.getColumnIndex("SurchargeTotal")) == 0.0){
							purchasePrdDataItem.setTotalSurcharge(0.0);
						}else{
							purchasePrdDataItem.setTotalSurcharge((mCursor.getDouble(mCursor.getColumnIndex("SurchargeTotal"))));
						}
						
						purchasePrdDataItem.setiVendTransactionItemId((mCursor.getString(mCursor
								.getColumnIndex("iVendTransactionItemKey"))));
						String openQuantity = (mCursor.getString(mCursor
								.getColumnIndex("OpenQuantity")));
						String fulfilledQuantity = (mCursor.getString(mCursor
								.getColumnIndex("FullfilledQuantity")));
						String refundedQuantity = (mCursor.getString(mCursor
								.getColumnIndex("RefundedQuantity")));
						
						// Empty or null OpenQuantity falls back to the full line Quantity.
						// Refunded and fulfilled quantities fall back to 0 instead.
						if(openQuantity == null || openQuantity.equals("")){
							purchasePrdDataItem.setOpenQuantity((Double.parseDouble(mCursor.getString(mCursor
									.getColumnIndex("Quantity")))));
						}else{
							purchasePrdDataItem.setOpenQuantity((Double.parseDouble(openQuantity)));
						}
						
						if(refundedQuantity == null || refundedQuantity.equals("")){
							purchasePrdDataItem.setRefundedQuantity(0);
						}else{
							purchasePrdDataItem.setRefundedQuantity((Double.parseDouble(refundedQuantity)));
						}
						
						if(fulfilledQuantity == null || fulfilledQuantity.equals("")){
							purchasePrdDataItem.setFulfilledQuantity(0);
						}else{
							purchasePrdDataItem.setFulfilledQuantity((Double.parseDouble(fulfilledQuantity)));
						}
						
						purchasePrdDataItem.setSaleDiscountAmount(mCursor.getDouble(mCursor
								.getColumnIndex("SaleDiscountAmount")));
						
						// Any positive stored value counts as tax free. Zero or negative counts as
						// taxed.
						purchasePrdDataItem.setIsItemTaxFree(mCursor.getInt(mCursor
								.getColumnIndex("IsTaxFree")) > 0 ? true : false);
						
						purchasePrdDataItem.setOriginalTaxCodeKey(mCursor.getString(mCursor
								.getColumnIndex("OriginalTaxCodeKey")));
						
						purchasePrdDataItem.setOriginalTax(mCursor.getDouble(mCursor
								.getColumnIndex("OriginalTax")));
						
						purchasePrdDataItem.setOriginalTaxRate(mCursor.getDouble(mCursor
								.getColumnIndex("OriginalTaxRate")));
						
						// Same rule for the tax override flag: only a positive value means
						// overridden.
						purchasePrdDataItem.setIsTaxOverride(mCursor.getInt(mCursor
								.getColumnIndex("IsTaxOverride")) > 0 ? true : false);
				
						purchasePrdDataItem.setTotalBeforeSaleDiscount(mCursor.getDouble(mCursor
								.getColumnIndex("TotalBeforeSaleDiscount")));
						
						purchasePrdDataItem.setTotalPostSaleDiscount(mCursor.getDouble(mCursor
								.getColumnIndex("TotalPostSaleDiscount")));
						
						purchasePrdDataItem.setFulfillmentPlanKey(mCursor.getString(mCursor.getColumnIndex("FulfillmentPlanKey")));
						
						purchasePrdDataItem.setLineAttributeList(getLineAttributeList(
								trxKey,
								mCursor.getString(mCursor.getColumnIndex("TransactionOrderKey")),
								mCursor.getString(mCursor.getColumnIndex("Type"))
								));
						
						
						// Surcharges are looked up by this line's TransactionOrderKey within the
						// same transaction.
						purchasePrdDataItem.setTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(trxKey,itmEdtDb,transactionOrderKey));
						
						updateTransactionLineItemForSync(purchasePrdDataItem,"Special Order");

						Mylog.e("TrxDBHelper",
								"ProductId="
										+ mCursor.getString(mCursor
												.getColumnIndex("ProductKey")));
						if (!purchasePrdData.containsKey(mCursor.getString(mCursor
								.getColumnIndex("ProductKey")))) {
							purchasePrdData.put(
									mCursor.getString(mCursor
											.getColumnIndex("ProductKey")),
									purchasePrdDataItem);
						} else {
							// A repeat ProductKey gets a suffix from an app-wide counter, which is
							// then advanced and stored back. For example, a second "P1" line with
							// the counter at 3 is stored as "P1-3" and leaves the counter at 4.
							// Without this the later line would overwrite the earlier one.
							int itemIdNum = IvendPOSApp.getSingletonObject()
									.getItemIdNum();
							purchasePrdData.put(
									mCursor.getString(mCursor
											.getColumnIndex("ProductKey"))
											+ "-"
											+ itemIdNum, purchasePrdDataItem);
							itemIdNum = itemIdNum + 1;
							IvendPOSApp.getSingletonObject().setItemIdNum(
									itemIdNum);
						}
						Mylog.e("TrxDBHelper", "purchasePrdData size="
								+ purchasePrdData);
//save returning item available quantity
													if (itemTakenHashMap.containsKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")))) {
														double reOpenQuantity = itemTakenHashMap.get(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
														itemTakenHashMap.put(mCursor.getString(mCursor.getColumnIndex("ProductKey")), ((Double.parseDouble(mCursor.getString
																(mCursor.getColumnIndex("Quantity")))) + reOpenQuantity));
													} else {
														itemTakenHashMap.put(mCursor.getString(mCursor
																.getColumnIndex("ProductKey")),
																(Double.parseDouble(mCursor.getString(mCursor
																		.getColumnIndex("Quantity")))));
													}
					} while (mCursor.moveToNext());
				}
			}

		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(mCursor);
			itmEdtDb.close();
			// Runs even after an exception, so the app-wide map is always replaced: by partial
			// sums on failure, or by an empty map when there are no rows.
			IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenHashMap);
		}

		return purchasePrdData;
	}

    /**
     * Method to get all the quotation line items related to a particular transaction
     * @param transactionKey Transaction Id
     * @return Line items keyed by product key (repeated products get a "-" + item number suffix)
     */
    public LinkedHashMap<String, AddProductItemData> getTrxTransactionQuotationItem(String transactionKey) {
        Cursor cursor = null;
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        // This helper is opened once and shared by the tax, salesperson, UOM and surcharge lookups
        // for every row. It is closed in the finally block.
        itemEditDBHelper.open();
        HashMap<String, Double> itemTakenMap = new HashMap<>();
        LinkedHashMap<String, AddProductItemData> transactionQuotationItemDataHashMap = new LinkedHashMap<>();
        try {
            cursor = db.rawQuery("SELECT * FROM TrxTransactionQuotation WHERE TransactionKey =?", new
                    String[]{transactionKey});
            // When no rows match, an empty map is returned and the item counter is left unchanged.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        AddProductItemData addProductItemData = new AddProductItemData();
                        String transactionItemKey = cursor.getString(cursor.getColumnIndex("TransactionQuotationKey"));
                        addProductItemData.setTransactionItemKey(transactionItemKey);
                        addProductItemData.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                        addProductItemData.setTransactionType(cursor.getString(cursor.getColumnIndex("Type")));
                        addProductItemData.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                        // Price and Quantity are parsed from text and must hold numbers. A null or
                        // non-numeric value throws and ends the load.
                        addProductItemData.setProductPrice(Double.parseDouble(cursor.getString(cursor.getColumnIndex
                                ("Price"))));
                        // An empty or null OriginalPrice leaves the item's original price
                        // untouched.
                        if (cursor.getString(cursor.getColumnIndex("OriginalPrice")) != null && !cursor.getString
                                (cursor.getColumnIndex("OriginalPrice")).equals("")) {
                            addProductItemData.setOriginalPrice(Double.parseDouble(cursor.getString(cursor
                                    .getColumnIndex("OriginalPrice"))));
                        }
                        addProductItemData.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                        // A separate product helper is opened and closed for every row. It is
                        // passed 0.0 with the product key.
                        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                        invProductDBHelper.open();
                        InvProduct invProduct = invProductDBHelper.getProductDetailByKey(cursor.getString
                                (cursor.getColumnIndex("ProductKey")), 0.0);
                        invProductDBHelper.close();
                        addProductItemData.setTotalQuantity(Double.parseDouble(cursor.getString(cursor.getColumnIndex
                                ("Quantity"))));
                        addProductItemData.setInvProductData(invProduct);
                        addProductItemData.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                        addProductItemData.setItemSubTotal(cursor.getDouble(cursor.getColumnIndex("SubTotal")));
                        addProductItemData.setTotal(cursor.getDouble(cursor.getColumnIndex("Total")));

                        // The tax code lookup is skipped for a null or empty key, so the line
                        // keeps no tax code data.
                        if (cursor.getString(cursor.getColumnIndex("TaxCodeKey")) != null && !cursor.getString
                                (cursor.getColumnIndex("TaxCodeKey")).equals("")) {
                            addProductItemData.setTaxCodeData(itemEditDBHelper.getTaxCodeItemList(cursor.getString(cursor.getColumnIndex
                                    ("TaxCodeKey"))));
                        }
                        if (cursor.getDouble(cursor.getColumnIndex("Tax")) == 0) {
                            addProductItemData.setItemTaxAmount(0.0);
                        } else {
                            addProductItemData.setItemTaxAmount(cursor.getDouble(cursor.getColumnIndex("Tax")));
                        }
                        double itemManualDiscountAmt = 0.0;
                        // ManualDiscountType must not be null. A null value throws here and stops
                        // loading the remaining rows. Any value other than Percent or Amount turns
                        // the manual discount off.
                        if (cursor.getString(cursor.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Percent")) {
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setDisInPercent(true);
                            addProductItemData.setItemManualDiscountPercent(cursor.getDouble(cursor.getColumnIndex
                                    ("ManualDiscountPercent")));
                            addProductItemData.setItemManualDiscountAmt(cursor.getDouble(cursor.getColumnIndex
                                    ("ManualDiscountAmount")));
                            itemManualDiscountAmt = cursor.getDouble(cursor.getColumnIndex("ManualDiscountAmount"));
                        } else if (cursor.getString(cursor.getColumnIndex("ManualDiscountType")).equalsIgnoreCase
                                ("Amount")) {
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setDisInPercent(false);
                            addProductItemData.setItemManualDiscountPercent(0.0);
                            addProductItemData.setItemManualDiscountAmt(cursor.getDouble(cursor.getColumnIndex
                                    ("ManualDiscountAmount")));
                            itemManualDiscountAmt = cursor.getDouble(cursor.getColumnIndex("ManualDiscountAmount"));
                        } else {
                            addProductItemData.setDisAllowed(false);
                            addProductItemData.setDisInPercent(false);
                            addProductItemData.setItemManualDiscountPercent(0.0);
                            addProductItemData.setItemManualDiscountAmt(0.0);
                        }
                        double CouponDiscountAmt = 0.0, PromotionalDiscountAmt = 0.0, SystemDiscountAmt = 0.0,
                                DiscountAmt = 0.0, totalDiscountAmt = 0.0;
                        CouponDiscountAmt = cursor.getDouble(cursor.getColumnIndex("CouponDiscountAmount"));
                        PromotionalDiscountAmt = cursor.getDouble(cursor.getColumnIndex("PromotionalDiscountAmount"));
                        addProductItemData.setCouponDiscountAmt(CouponDiscountAmt);
                        addProductItemData.setPromotionalDiscountAmt(PromotionalDiscountAmt);
                        // The manual amount only counts when the type is Percent or Amount.
                        // Otherwise it stays at 0.
                        totalDiscountAmt = itemManualDiscountAmt + CouponDiscountAmt + PromotionalDiscountAmt;

                        // A NULL type is reported as "None" with both values at 0.0, so later code
                        // never sees a null type.
                        if (cursor.getString(cursor.getColumnIndex("SystemDiscountType")) == null) {
                            addProductItemData.setSystemDiscountType("None");
                            addProductItemData.setSystemDiscountAmt(0.0);
                            addProductItemData.setSystemDiscountPercent(0.0);
                        } else {
                            String systemDiscountType = cursor.getString(cursor.getColumnIndex("SystemDiscountType"));
                            addProductItemData.setSystemDiscountType(systemDiscountType);

                            // The string read tells a NULL column apart from a stored zero, which
                            // the double read alone cannot do.
                            if (cursor.getString(cursor.getColumnIndex("SystemDiscountPercent")) != null) {
                                double SystemDiscountPercent = cursor.getDouble(cursor.getColumnIndex
                                        ("SystemDiscountPercent"));
                                addProductItemData.setSystemDiscountPercent(SystemDiscountPercent);
                            } else {
                                addProductItemData.setSystemDiscountPercent(0.0);
                            }
                            if (cursor.getString(cursor.getColumnIndex("SystemDiscountAmount")) != null) {
                                SystemDiscountAmt = cursor.getDouble(cursor.getColumnIndex("SystemDiscountAmount"));
                                addProductItemData.setSystemDiscountAmt(SystemDiscountAmt);
                                // The system amount is added only when its column is not null.
                                totalDiscountAmt += cursor.getDouble(cursor.getColumnIndex("SystemDiscountAmount"));
                            } else {
                                addProductItemData.setSystemDiscountAmt(0.0);
                            }
                        }
                        // This follows the same rule as the system discount: a NULL type becomes
                        // "None" with zeroed amount and percent.
                        if (cursor.getString(cursor.getColumnIndex("DiscountType")) == null) {
                            addProductItemData.setDiscountType("None");
                            addProductItemData.setDiscountAmount(0.0);
                            addProductItemData.setDiscountPercent(0.0);
                        } else {
                            String discType = cursor.getString(cursor.getColumnIndex
                                    ("DiscountType"));
                            addProductItemData.setDiscountType(discType);
                            if (cursor.getString(cursor.getColumnIndex("DiscountPercent")) != null) {
                                double discPercent = cursor.getDouble(cursor.getColumnIndex("DiscountPercent"));
                                addProductItemData.setDiscountPercent(discPercent);
                            } else {
                                addProductItemData.setDiscountPercent(0.0);
                            }
                            if (cursor.getString(cursor.getColumnIndex("DiscountAmount")) != null) {
                                DiscountAmt = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"));
                                addProductItemData.setDiscountAmount(DiscountAmt);
                                // When DiscountAmount is not null, it replaces the running total
                                // rather than adding to it. For example, manual 2 + coupon 1 +
                                // promotional 0.5 + system 1.5 gives 5, and a DiscountAmount of 3
                                // leaves the total at 3.
                                totalDiscountAmt = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"));
                            } else {
                                addProductItemData.setDiscountAmount(0.0);
                            }
                        }
                        addProductItemData.setTotalDiscountAmt(totalDiscountAmt);

                        if (cursor.getString(cursor.getColumnIndex("SalesPersonKey")) != null && !(cursor.getString
                                (cursor.getColumnIndex("SalesPersonKey"))).equals("")) {
                            addProductItemData.setLbrUser(itemEditDBHelper.getSalesPersonList(cursor.getString(cursor.getColumnIndex
                                    ("SalesPersonKey"))));
                        }

                        if ((cursor.getString(cursor.getColumnIndex("UOMGroupDetailKey"))) != null && !(cursor
                                .getString(cursor
                                        .getColumnIndex
                                                ("UOMGroupDetailKey"))).equals("")) {
                            addProductItemData.setUomQuantity(cursor.getDouble(cursor.getColumnIndex("UOMQuantity")));
                            // The UOM lookup uses the catalogue product's inventory UOM key, so a
                            // product row must exist whenever UOMGroupDetailKey is set.
                            addProductItemData.setInvUOM(itemEditDBHelper.getInvUOMDetails(cursor.getString(cursor.getColumnIndex
                                            ("UOMGroupDetailKey")),
                                    invProduct.getInventoryUOMKey()));
                        }
                        if (!(cursor.getDouble(cursor.getColumnIndex("SurchargeTotal")) == 0)) {
                            addProductItemData.setTotalSurcharge(cursor.getDouble(cursor.getColumnIndex
                                    ("SurchargeTotal")));
                        } else {
                            addProductItemData.setTotalSurcharge(0.0);
                        }
                        addProductItemData.setiVendTransactionItemId(cursor.getString(cursor.getColumnIndex
                                ("iVendTransactionItemKey")));
                        Mylog.i("ItemKey", "Key=" + cursor.getString(cursor.getColumnIndex("iVendTransactionItemKey")));
                        // The flag columns are stored as integers, and any value above 0 means
                        // true.
                        addProductItemData.setIsItemTaxFree(cursor.getInt(cursor.getColumnIndex("IsTaxFree")) > 0);
                        addProductItemData.setOriginalTaxCodeKey(cursor.getString(cursor.getColumnIndex("OriginalTaxCodeKey")));
                        addProductItemData.setOriginalTax(cursor.getDouble(cursor.getColumnIndex("OriginalTax")));
                        addProductItemData.setOriginalTaxRate(cursor.getDouble(cursor.getColumnIndex("OriginalTaxRate")));
                        addProductItemData.setIsTaxOverride(cursor.getInt(cursor.getColumnIndex("IsTaxOverride")) > 0);


                        // The original detail key is the quotation row's own key, the same value
                        // as the transaction item key.
                        addProductItemData.setOriginalDetailKey(cursor.getString(cursor.getColumnIndex("TransactionQuotationKey")));
                        // Attributes and surcharges are read for this line from the same
                        // transaction, using the line's own key.
                        addProductItemData.setLineAttributeList(getLineAttributeList(transactionKey, cursor.getString(cursor.getColumnIndex
                                        ("TransactionQuotationKey")),
                                cursor.getString(cursor.getColumnIndex("Type"))));
                        addProductItemData.setTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(transactionKey, itemEditDBHelper, transactionItemKey));
                        updateTransactionLineItemForSync(addProductItemData, "Quotation");
                        // The map keeps row order, so a product's first row always sits under its
                        // plain key.
                        if (!transactionQuotationItemDataHashMap.containsKey((cursor.getString(cursor.getColumnIndex
                                ("ProductKey"))))) {
                            transactionQuotationItemDataHashMap.put((cursor.getString(cursor.getColumnIndex
                                    ("ProductKey"))), addProductItemData);
                        }
                        else
                        {
                            // A repeated product key is stored as key + "-" + the app-wide
                            // counter, and the counter then advances. For example, P1 on three
                            // rows with the counter at 5 gives keys P1, P1-5 and P1-6, and leaves
                            // the counter at 7. Only the first row for a product keeps the bare
                            // key.
                            int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                            transactionQuotationItemDataHashMap.put((cursor.getString(cursor.getColumnIndex
                                    ("ProductKey"))) + "-"+itemIdNum, addProductItemData);
                            IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum + 1);
                        }

                        // Quantities are summed per product across all rows, whether or not the
                        // line was stored under a suffixed key. For example, P1 with quantities 2
                        // and 3 records 5.
                        if (itemTakenMap.containsKey(cursor.getString(cursor.getColumnIndex(
                                "ProductKey")))) {
                            double qty = itemTakenMap.get(cursor.getString(cursor.getColumnIndex(
                                    "ProductKey")));
                            itemTakenMap.put(cursor.getString(cursor.getColumnIndex(
                                    "ProductKey")), (qty + Double.parseDouble(cursor.getString(cursor.getColumnIndex
                                    ("Quantity")))));
                        } else {
                            itemTakenMap.put(cursor.getString(cursor.getColumnIndex(
                                    "ProductKey")), Double.parseDouble(cursor.getString(cursor.getColumnIndex
                                    ("Quantity"))));
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop. Lines read before the failing row are still returned,
            // and the quantities gathered so far are still published.
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
            itemEditDBHelper.close();
            // This runs even after a failure, so the app-wide taken-quantity map is always
            // replaced. If no rows match or the first row fails, it becomes an empty map.
            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenMap);
        }
        return transactionQuotationItemDataHashMap;
    }

    /**
     * Get layaway item from database
     *
     * @param trKey String layaway transaciton key
     * @return LinkedHashMap of AddProductItemData
     */
    public LinkedHashMap<String, AddProductItemData> getTrxTransactionLayawayItem(final String trKey) {
        Cursor c = null;
        ItemEditDBHelper itemHelper = new ItemEditDBHelper();
        itemHelper.open();
        // The keys are ProductKey, or ProductKey-n for repeat rows of the same product. The values
        // are the rebuilt line items.
        LinkedHashMap<String, AddProductItemData> itemList = new LinkedHashMap<>();
        // Total quantity per ProductKey across all rows. This map is handed to the app singleton
        // when the method ends.
        HashMap<String, Double> itemTakenMap = new HashMap<>();
        try {
            String sql = "SELECT * FROM TrxTransactionLayaway WHERE TransactionKey=?";
            // trKey is bound as a parameter. A null trKey makes Android's rawQuery throw, which
            // the catch below turns into an empty result.
            c = db.rawQuery(sql, new String[]{trKey});
            AddProductItemData addProductItemData;
            // An empty result skips the loop. The method then returns an empty map and publishes
            // an empty taken map.
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                do {
                    addProductItemData = new AddProductItemData();
                    String itemKey = c.getString(c.getColumnIndex("TransactionLayawayKey"));
                    addProductItemData.setTransactionItemKey(itemKey);
                    addProductItemData.setWarehouseKey(c.getString(c.getColumnIndex("WarehouseKey")));
                    addProductItemData.setTransactionType(c.getString(c.getColumnIndex("Type")));
                    addProductItemData.setProductKey(c.getString(c.getColumnIndex("ProductKey")));
                    addProductItemData.setProductPrice(Double.parseDouble(c.getString(c.getColumnIndex("Price"))));
                    // OriginalPrice is left at its default when the column is null or empty.
                    if (c.getString(c.getColumnIndex("OriginalPrice")) != null && !c.getString(c.getColumnIndex("OriginalPrice")).equals("")) {
                        addProductItemData.setOriginalPrice(Double.parseDouble(c.getString(c.getColumnIndex("OriginalPrice"))));
                    }
                    addProductItemData.setDescription(c.getString(c.getColumnIndex("Description")));
                    // This local db is a product helper that shadows the field. It is opened and
                    // closed once for each row.
                    InvProductDBHelper db = new InvProductDBHelper();
                    db.open();
                    InvProduct obj = db.getProductDetailByKey(c.getString(c.getColumnIndex("ProductKey")), 0.00);
                    db.close();
                    addProductItemData.setTotalQuantity(Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));

                    // Serial tracking is checked first, so a product flagged both serial- and
                    // batch-tracked gets only the serial lookup.
                    if (obj.getIsSerialTracked() == 1) {
                        if (c.getString(c.getColumnIndex("ProductDetailId")) != null && !c.getString(c.getColumnIndex("ProductDetailId")).equals("")) {
                            String deliveryLocationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            InvSerial invSerial = itemHelper.getInvSerialInTrx(c.getString(c.getColumnIndex("ProductKey")),
                                    c.getString(c.getColumnIndex("WarehouseKey")), c.getString(c.getColumnIndex("ProductDetailId")), deliveryLocationKey);
                            if (invSerial != null) {
                                addProductItemData.setInvSerial(invSerial);
                            }
                        }
                    } else if (obj.getIsBatchTracked() == 1) {
                        if (c.getString(c.getColumnIndex("ProductDetailId")) != null && !c.getString(c.getColumnIndex("ProductDetailId")).equals("")) {
                            String deliveryLocationKey1 = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            // A batch line with a delivery location resolves to a batch-location
                            // record. Without one it falls back to the plain batch for the
                            // warehouse.
                            if (deliveryLocationKey1 != null && !deliveryLocationKey1.equalsIgnoreCase("")) {
                                addProductItemData.setInvBatchLocation(itemHelper.getInvBatchLocation(c.getString(c.getColumnIndex("ProductKey")),
                                        c.getString(c.getColumnIndex("WarehouseKey")), c.getString(c.getColumnIndex("ProductDetailId")), deliveryLocationKey1));
                            } else {
                                InvBatch invBatch = itemHelper.getInvBatch(c.getString(c.getColumnIndex("ProductKey")), c.getString(c.getColumnIndex("WarehouseKey")), c.getString(c.getColumnIndex("ProductDetailId")));
                                if (invBatch != null) {
                                    addProductItemData.setInvBatch(invBatch);
                                }
                            }
                        }
                    }
                    // ProductDetailId is stored as the batch/serial number for every line, tracked
                    // or not.
                    addProductItemData.setBatchSerialNumber(c.getString(c.getColumnIndex("ProductDetailId")));
                    addProductItemData.setProductDetailKey(c.getString(c.getColumnIndex("ProductDetailKey")));
                    addProductItemData.setInvProductData(obj);
                    addProductItemData.setItemSubTotal(c.getDouble(c.getColumnIndex("SubTotal")));
                    addProductItemData.setTotal(c.getDouble(c.getColumnIndex("Total")));

                    if (c.getString(c.getColumnIndex("TaxCodeKey")) != null && !c.getString(c.getColumnIndex("TaxCodeKey")).equals("")) {
                        addProductItemData.setTaxCodeData(itemHelper.getTaxCodeItemList(c.getString(c.getColumnIndex("TaxCodeKey"))));
                    }

                    if (!(c.getDouble(c.getColumnIndex("Tax")) == 0)) {
                        double itemTaxAmount = c.getDouble(c.getColumnIndex("Tax"));
                        addProductItemData.setItemTaxAmount(itemTaxAmount);
                    } else {
                        addProductItemData.setItemTaxAmount(0.00);
                    }

                    double totalManualDiscount;
                    if (c.getString(c.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Percent")) {
                        addProductItemData.setDisAllowed(true);
                        addProductItemData.setDisInPercent(true);
                        addProductItemData.setItemManualDiscountPercent(c.getDouble(c.getColumnIndex("ManualDiscountPercent")));
                        addProductItemData.setItemManualDiscountAmt(c.getDouble(c.getColumnIndex("ManualDiscountAmount")));
                        totalManualDiscount = c.getDouble(c.getColumnIndex("ManualDiscountAmount"));
                    } else if (c.getString(c.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Amount")) {
                        addProductItemData.setDisAllowed(true);
                        addProductItemData.setDisInPercent(false);
                        addProductItemData.setItemManualDiscountPercent(0.00);
                        addProductItemData.setItemManualDiscountAmt(c.getDouble(c.getColumnIndex("ManualDiscountAmount")));
                        totalManualDiscount = c.getDouble(c.getColumnIndex("ManualDiscountAmount"));
                    } else {
                        addProductItemData.setDisAllowed(false);
                        addProductItemData.setDisInPercent(false);
                        addProductItemData.setItemManualDiscountPercent(0.00);
                        addProductItemData.setItemManualDiscountAmt(0.00);
                        totalManualDiscount = 0.00;
                    }

                    double appliedItemCouponDiscountAmount = c.getDouble(c.getColumnIndex("CouponDiscountAmount"));
                    double appliedCartCouponDiscount = c.getDouble(c.getColumnIndex("PromotionalDiscountAmount"));
                    addProductItemData.setCouponDiscountAmt(appliedItemCouponDiscountAmount);
                    addProductItemData.setPromotionalDiscountAmt(appliedCartCouponDiscount);
                    // Running discount total. For example, a 2.00 manual discount plus a 1.50 cart
                    // coupon plus a 0.50 item coupon gives 4.00, before any system discount is
                    // added.
                    double totalDiscMannual_C = totalManualDiscount + appliedCartCouponDiscount + appliedItemCouponDiscountAmount;

                    // A null SystemDiscountType is treated as "None" with zero percent and amount.
                    // In that case nothing is added to the running total.
                    if (c.getString(c.getColumnIndex("SystemDiscountType")) == null) {
                        addProductItemData.setSystemDiscountType("None");
                        addProductItemData.setSystemDiscountPercent(0.0);
                        addProductItemData.setSystemDiscountAmt(0.0);
                    } else {
                        addProductItemData.setSystemDiscountType(c.getString(c.getColumnIndex("SystemDiscountType")));
                        // The column is read as a string first so that SQL NULL can be told apart
                        // from a stored 0. Cursor.getDouble's result on NULL is
                        // implementation-defined.
                        if (c.getString(c.getColumnIndex("SystemDiscountPercent")) != null) {
                            addProductItemData.setSystemDiscountPercent(c.getDouble(c.getColumnIndex("SystemDiscountPercent")));
                        } else {
                            addProductItemData.setSystemDiscountPercent(0.0);
                        }
                        if (c.getString(c.getColumnIndex("SystemDiscountAmount")) != null) {
                            addProductItemData.setSystemDiscountAmt(c.getDouble(c.getColumnIndex("SystemDiscountAmount")));
                            // Only a non-null system discount amount adds to the running total.
                            totalDiscMannual_C = totalDiscMannual_C + c.getDouble(c.getColumnIndex("SystemDiscountAmount"));
                        } else {
                            addProductItemData.setSystemDiscountAmt(0.0);
                        }
                    }
                    // A null DiscountType is treated as "None" with zero percent and amount.
                    if (c.getString(c.getColumnIndex("DiscountType")) == null) {
                        addProductItemData.setDiscountType("None");
                        addProductItemData.setDiscountPercent(0.0);
                        addProductItemData.setDiscountAmount(0.0);
                    } else {
                        addProductItemData.setDiscountType(c.getString(c.getColumnIndex("DiscountType")));
                        if (c.getString(c.getColumnIndex("DiscountPercent")) != null) {
                            addProductItemData.setDiscountPercent(c.getDouble(c.getColumnIndex("DiscountPercent")));
                        } else {
                            addProductItemData.setDiscountPercent(0.0);
                        }
                        if (c.getString(c.getColumnIndex("DiscountAmount")) != null) {
                            addProductItemData.setDiscountAmount(c.getDouble(c.getColumnIndex("DiscountAmount")));
                            totalDiscMannual_C = c.getDouble(c.getColumnIndex("DiscountAmount"));
                        } else {
                            addProductItemData.setDiscountAmount(0.0);
                        }
                    }
                    addProductItemData.setTotalDiscountAmt(totalDiscMannual_C);

                    if (c.getString(c.getColumnIndex("SalesPersonKey")) != null && !c.getString(c.getColumnIndex("SalesPersonKey")).equals("")) {
                        addProductItemData.setLbrUser(itemHelper.getSalesPersonList(c.getString(c.getColumnIndex("SalesPersonKey"))));
                    }
                    if (c.getString(c.getColumnIndex("UOMGroupDetailKey")) != null && !c.getString(c.getColumnIndex("UOMGroupDetailKey")).equals("")) {
                        addProductItemData.setUomQuantity(c.getDouble(c.getColumnIndex("UOMQuantity")));
                        // The UOM quantity and UOM details are set only when the line has a UOM
                        // group detail. Otherwise both keep their defaults.
                        addProductItemData.setInvUOM(itemHelper.getInvUOMDetails(c.getString(c.getColumnIndex("UOMGroupDetailKey")), obj.getInventoryUOMKey()));
                    }
                    if (!(c.getDouble(c.getColumnIndex("SurchargeTotal")) == 0)) {
                        addProductItemData.setTotalSurcharge(c.getDouble(c.getColumnIndex("SurchargeTotal")));
                    } else {
                        addProductItemData.setTotalSurcharge(0.00);
                    }
                    addProductItemData.setiVendTransactionItemId(c.getString(c.getColumnIndex("iVendTransactionItemKey")));
                    String openQuantity = c.getString(c.getColumnIndex("OpenQuantity"));
                    String fulfilledQuantity = c.getString(c.getColumnIndex("FullfilledQuantity"));
                    String refundedQuantity = c.getString(c.getColumnIndex("RefundedQuantity"));
                    // A missing OpenQuantity falls back to the full line Quantity, so an untouched
                    // line counts as entirely open.
                    if (openQuantity != null && !openQuantity.equals("")) {
                        addProductItemData.setOpenQuantity(Double.parseDouble(openQuantity));
                    } else {
                        addProductItemData.setOpenQuantity(Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                    }
                    if (fulfilledQuantity != null && !fulfilledQuantity.equals("")) {
                        addProductItemData.setFulfilledQuantity(Double.parseDouble(fulfilledQuantity));
                    } else {
                        addProductItemData.setFulfilledQuantity(0d);
                    }
                    if (refundedQuantity != null && !refundedQuantity.equals(""))
                        addProductItemData.setRefundedQuantity(Double.parseDouble(refundedQuantity));
                    else {
                        addProductItemData.setRefundedQuantity(0d);
                    }

                    String deliveryLocationKey12 = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                    if (deliveryLocationKey12 != null && !deliveryLocationKey12.equalsIgnoreCase("")) {
                        addProductItemData.setInvLocationModel(itemHelper.getInvLocationByKey(deliveryLocationKey12));
                    }
                    // Flags are stored as integers, and any value above 0 counts as true.
                    boolean isTaxFree = c.getInt(c.getColumnIndex("IsTaxFree")) > 0;
                    addProductItemData.setIsItemTaxFree(isTaxFree);
                    addProductItemData.setOriginalTaxCodeKey(c.getString(c.getColumnIndex("OriginalTaxCodeKey")));
                    addProductItemData.setOriginalTax(c.getDouble(c.getColumnIndex("OriginalTax")));
                    addProductItemData.setOriginalTaxRate(c.getDouble(c.getColumnIndex("OriginalTaxRate")));
                    addProductItemData.setIsTaxOverride(c.getInt(c.getColumnIndex("IsTaxOverride")) > 0);

                    addProductItemData.setFulfillmentType(c.getString(c.getColumnIndex("FulfillmentType")));
                    addProductItemData.setFulfillmentPlanKey(c.getString(c.getColumnIndex("FulfillmentPlanKey")));

                    // Line attributes are looked up by transaction key, line key and line type
                    // together.
                    addProductItemData.setLineAttributeList(getLineAttributeList(trKey, c.getString(c.getColumnIndex("TransactionLayawayKey")), c.getString(c.getColumnIndex("Type"))));

                    // Get and set surcharge arraylist in AddProductItemData
                    addProductItemData.setTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(trKey, itemHelper, itemKey));

                    updateTransactionLineItemForSync(addProductItemData, "Layby");
                    // apply for multiple quantity if same item add in different rows
                    if (!itemList.containsKey(c.getString(c.getColumnIndex("ProductKey")))) {
                        itemList.put(c.getString(c.getColumnIndex("ProductKey")), addProductItemData);
                    } else {
                        int idCount = IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemList.put(c.getString(c.getColumnIndex("ProductKey")) + "-" + idCount, addProductItemData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(idCount + 1);
                    }

                    // total quantity taken per product across rows
                    if (itemTakenMap.containsKey(c.getString(c.getColumnIndex("ProductKey")))) {
                        double tmp = itemTakenMap.get(c.getString(c.getColumnIndex("ProductKey")));
                        itemTakenMap.put(c.getString(c.getColumnIndex("ProductKey")), tmp + Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                    } else {
                        itemTakenMap.put(c.getString(c.getColumnIndex("ProductKey")), Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            // Any exception ends the loop. The rows already built are still returned, so callers
            // can get a partial list rather than an error. A null or empty Price or Quantity, a
            // null ManualDiscountType, or a product with no details can each stop the read here.
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(c);
            itemHelper.close();
            // This runs in finally, so the singleton's taken map is always replaced. It becomes
            // empty when no rows match, and holds only the rows read before an exception if one is
            // thrown.
            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenMap);
        }
        return itemList;
    }

	/**
	 * Builds the attribute list for one line item. Each row's attribute definition is loaded from
	 * AddProductTransactionDBHelper and then given the value stored on the row. Rows whose
	 * definition is not found are skipped.
	 */
	private ArrayList<AttributeList> getLineAttributeList(String transactionKey,
			String sourceKey, String source) {

		ArrayList<AttributeList> lineAttributeArr = new ArrayList<AttributeList>();
		AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
		dbHelper.open();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT * FROM TrxTransactionLineItemAttribute WHERE Source=? AND SourceKey = ? AND TransactionKey=?",
							new String[] { source, sourceKey, transactionKey });
			// An empty result leaves the list empty rather than null.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					String attributeKey = cursor.getString(cursor
							.getColumnIndex("ItemAttributeKey"));
					AttributeList attribute = dbHelper
							.getLineAttributeListById(attributeKey);
					if (attribute != null) {
						attribute.setValidValuesStr(cursor.getString(cursor
								.getColumnIndex("AttributeValue")));
						lineAttributeArr.add(attribute);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// On any error the rows read so far are still returned. Cursor and helper are closed
			// either way.
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
			dbHelper.close();
		}
		return lineAttributeArr;
	}

	/**
	 * Same pattern as the line attributes, but the stored sequence, name and value on each row
	 * replace those from the definition.
	 */
	private ArrayList<AttributeList> getSaleAttributeList(String transactionKey) {

		ArrayList<AttributeList> saleAttributeArr = new ArrayList<AttributeList>();
		AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
		dbHelper.open();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT * FROM TrxTransactionSaleAttribute WHERE TransactionKey=?",
							new String[] { transactionKey });
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					String attributeKey = cursor.getString(cursor
							.getColumnIndex("SaleAttributeKey"));
					AttributeList attribute = dbHelper
							.getSaleAttributeListByKey(attributeKey);
					if (attribute != null) {
						attribute.setSequence(cursor.getString(cursor
								.getColumnIndex("SaleAttributeSequence")));
						attribute.setName(cursor.getString(cursor
								.getColumnIndex("SaleAttributeName")));
						attribute.setValidValuesStr(cursor.getString(cursor
								.getColumnIndex("AttributeValue")));
						saleAttributeArr.add(attribute);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
			dbHelper.close();
		}
		return saleAttributeArr;
	}
	
	/**
	 * Returns null when no row matches or the query fails. Only the first matching row is read.
	 */
	public String getLayawayPlanKey(String transactionKey,String transactionLayawayKey)
	{
		String layawayPlanKey = null;
		Cursor cursor=null;
		try {
			cursor = db
					.rawQuery(
							"SELECT LayawayPlanKey FROM TrxTransactionLayaway WHERE TransactionKey = ? AND TransactionLayawayKey=?",
							new String[] { transactionKey, transactionLayawayKey });
			if (DBUtil.isCursorHaveValidData(cursor)) {
				layawayPlanKey = cursor.getString(cursor
						.getColumnIndex("LayawayPlanKey"));
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		}
		finally{

			close(cursor);
		}
		return layawayPlanKey;
	}

	/**
	 * Get trx store.
	 * 
	 * @return StoreIQ
	 */
	public StoreIQ getRtlStore() {
		// Never returns null; when no store row is found or the query fails, an empty StoreIQ
		// comes back.
		StoreIQ storeObj = new StoreIQ();
		Cursor cursor = null;
		try {
			// The outer joins keep the store row even without an address, country or state; those
			// fields are then null.
			String selectQuery = "SELECT  B.Id AS StoreId, B.Description,D.Address1,D.Address2,D.Address3,D.City,D.CountryKey,D.StateKey,D.County, D.ZipCode,D.PhoneNumber,B.Email, A.Id as CountryId,A.Description as Country,C.Id as StateId,C.Description as State FROM RtlStore as B LEFT OUTER JOIN CfgAddress AS D ON D.AddressKey = B.AddressKey LEFT OUTER JOIN CfgCountry AS A On A.CountryKey = D.CountryKey LEFT OUTER JOIN CfgState AS C ON C.StateKey = D.StateKey WHERE StoreKey = (Select StoreKey From RtlPOS)";
			cursor = db.rawQuery(selectQuery, null);
			if (DBUtil.isCursorHaveValidData(cursor)) {
				storeObj.setId(cursor.getString(cursor
						.getColumnIndex("StoreId")));
				storeObj.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				storeObj.setAddress1(cursor.getString(cursor
						.getColumnIndex("Address1")));
				storeObj.setAddress2(cursor.getString(cursor
						.getColumnIndex("Address2")));
				storeObj.setAddress3(cursor.getString(cursor
						.getColumnIndex("Address3")));
				storeObj.setCity(cursor.getString(cursor
						.getColumnIndex("City")));
				storeObj.setCountryKey(cursor.getString(cursor
						.getColumnIndex("CountryKey")));
				storeObj.setCountryId(cursor.getString(cursor
						.getColumnIndex("CountryId")));
				storeObj.setCountry(cursor.getString(cursor
						.getColumnIndex("Country")));
				storeObj.setStateKey(cursor.getString(cursor
						.getColumnIndex("StateKey")));
				storeObj.setStateId(cursor.getString(cursor
						.getColumnIndex("StateId")));
				storeObj.setState(cursor.getString(cursor
						.getColumnIndex("State")));
				storeObj.setCounty(cursor.getString(cursor
						.getColumnIndex("County")));
				storeObj.setZipCode(cursor.getString(cursor
						.getColumnIndex("ZipCode")));
				storeObj.setEmail(cursor.getString(cursor
						.getColumnIndex("Email")));
				storeObj.setPhoneNumber(cursor.getString(cursor
						.getColumnIndex("PhoneNumber")));
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		return storeObj;
	}

	/**
	 * Returns null when the key matches no row or reading fails, so callers must check.
	 */
	public TrxTransaction getTransactionDetails(String transactionKey) {
		ItemEditDBHelper dbHelper = new ItemEditDBHelper();
		dbHelper.open();
		TrxTransaction transaction = null;
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT * FROM TrxTransaction WHERE TransactionKey=?",
							new String[] { transactionKey });
			if (DBUtil.isCursorHaveValidData(cursor)) {
				transaction = getTransactionData(dbHelper, cursor);
				
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
			dbHelper.close();
		}
		return transaction;
	
	}
	/**
	 * Reads only the row the cursor is on and never moves or closes it; the caller owns the
	 * cursor. The extra lookups go through the passed helper and through db, so both must be open.
	 */
	private TrxTransaction getTransactionData(ItemEditDBHelper dbHelper,
	        Cursor cursor) {
		TrxTransaction transaction;
		transaction = new TrxTransaction();
		String transactionKey = cursor.getString(cursor
				.getColumnIndex("TransactionKey"));
		transaction.setTransactionKey(transactionKey);
		transaction
				.setStoreKey(cursor.getString(cursor.getColumnIndex("StoreKey")));
		transaction.setPOSKey(cursor.getString(cursor
				.getColumnIndex("POSKey")));
		transaction.setUserKey(cursor.getString(cursor
				.getColumnIndex("UserKey")));
		transaction.setActualDate(cursor.getString(cursor
				.getColumnIndex("ActualDate")));
		transaction.setBusinessDate(cursor.getString(cursor
				.getColumnIndex("BusinessDate")));
		transaction.setCustomerKey(cursor.getString(cursor
				.getColumnIndex("CustomerKey")));
		transaction.setCustomerId(cursor.getString(cursor
				.getColumnIndex("CustomerId")));
		transaction.setEmailId(cursor.getString(cursor
				.getColumnIndex("TransactionCustomerEmailId")));
		// An empty or null TaxCodeKey is not copied, so the transaction keeps whatever tax code it
		// was created with.
		if (cursor.getString(cursor.getColumnIndex("TaxCodeKey")) != null
				&& !cursor.getString(cursor.getColumnIndex("TaxCodeKey"))
						.equals(""))
			transaction.setTaxCodeKey(cursor.getString(cursor
					.getColumnIndex("TaxCodeKey")));
		transaction
				.setSubTotal(cursor
						.getDouble(cursor.getColumnIndex("SubTotal")));
		// The match is case-insensitive. "Percent" keeps both the stored percent and the stored
		// amount, "Amount" forces the percent to 0.0, and any other type clears the discount
		// entirely.
		if (cursor.getString(cursor.getColumnIndex("DiscountType"))
				.equalsIgnoreCase("Percent")) {
			transaction.setDisAllowed(true);
			transaction.setDisOnPercent(true);
			transaction.setDiscountPercent(cursor.getDouble(cursor
					.getColumnIndex("DiscountPercent")));
			transaction.setDiscountAmt(cursor.getDouble(cursor
					.getColumnIndex("DiscountAmount")));
		} else if (cursor.getString(cursor.getColumnIndex("DiscountType"))
				.equalsIgnoreCase("Amount")) {
			transaction.setDisAllowed(true);
			transaction.setDisOnPercent(false);
			transaction.setDiscountPercent(0.0);
			transaction.setDiscountAmt(cursor.getDouble(cursor
					.getColumnIndex("DiscountAmount")));
		} else {
			transaction.setDisAllowed(false);
			transaction.setDisOnPercent(false);
			transaction.setDiscountPercent(0.0);
			transaction.setDiscountAmt(0.0);
		}
		transaction
				.setTotalTax(cursor.getDouble(cursor.getColumnIndex("Tax")));
		transaction.setTotalAmt(cursor.getDouble(cursor
				.getColumnIndex("Total")));
		transaction.setCreated(cursor.getString(cursor
				.getColumnIndex("Created")));
		transaction.setCreatedBy(cursor.getString(cursor
				.getColumnIndex("CreatedBy")));
		transaction.setModified(cursor.getString(cursor
				.getColumnIndex("Modified")));
		transaction.setModifiedBy(cursor.getString(cursor
				.getColumnIndex("ModifiedBy")));
		transaction.setCustomerName(cursor.getString(cursor
				.getColumnIndex("TransactionCustomerName")));
		transaction.setNewOrUpdate(cursor.getInt(cursor
				.getColumnIndex("NewOrUpdate")));
		transaction.setIsCompleted(cursor.getInt(cursor
				.getColumnIndex("IsCompleted")));
		if (cursor.getDouble(cursor.getColumnIndex("SurchargeTotal")) != 0)
			transaction.setTotalSurchargeAmt(cursor.getDouble(cursor
					.getColumnIndex("SurchargeTotal")));
		else
			transaction.setTotalSurchargeAmt(0.0);
		// The sales person is looked up only for a non-empty key; otherwise no sales person data
		// is set.
		if (cursor.getString(cursor.getColumnIndex("SalesPersonKey")) != null
				&& !cursor.getString(cursor.getColumnIndex("SalesPersonKey"))
						.equals(""))
			transaction.setSalesPersonData(dbHelper
					.getSalesPersonList(cursor.getString(cursor
							.getColumnIndex("SalesPersonKey"))));
		transaction.setLoyaltyId(cursor.getString(cursor
				.getColumnIndex("LoyaltyId")));
		transaction.setCouponNumber(cursor.getString(cursor
				.getColumnIndex("CouponNumber")));
		transaction.setIsTaxExempt(cursor.getInt(cursor
				.getColumnIndex("IsTaxExempt")));
		transaction.setIsSuspended(cursor.getInt(cursor
				.getColumnIndex("IsSuspended")));
		transaction.setiVendTrxId(cursor.getString(cursor
				.getColumnIndex("iVendTransactionId")));
		transaction.setAdvanceAmt(cursor.getDouble(cursor
				.getColumnIndex("SalesOrderAdvanceAmount")));
		transaction.setLaybyAdvanceAmt(cursor.getDouble(cursor
				.getColumnIndex("LayawayAdvanceAmount")));
		transaction.setiVendTransactionKey(cursor.getString(cursor
				.getColumnIndex("iVendTransactionKey")));
		
		// Only exactly 1 counts as true here; any other value, including 2, gives false. IsTaxFree
		// below treats any positive value as true instead.
		int hasPromotionDiscount = cursor.getInt(cursor
				.getColumnIndex("HasPromotionDiscount"));
		if(hasPromotionDiscount==1)
			transaction.setHasPromotionDiscount(true);
		else transaction.setHasPromotionDiscount(false);
		
		int hasDiscountOverRide = cursor.getInt(cursor
				.getColumnIndex("HasDiscountOverride"));
		if(hasDiscountOverRide==1)
			transaction.setHasDiscountOverride(true);
		else transaction.setHasDiscountOverride(false);
		
		transaction.setTransactionReferenceKey(cursor.getString(cursor
				.getColumnIndex("TransactionReferenceKey")));
		transaction.setCouponSerialNumber(cursor.getString(cursor
				.getColumnIndex("CouponSerialNumber")));
		transaction.setIsTrxInProgress(cursor.getInt(cursor
				.getColumnIndex("IsTrxInProgress")));
		transaction.setWarehouseId(cursor.getString(cursor
				.getColumnIndex("DeliveryLocation")));
		transaction.setWarehouseKey(cursor.getString(cursor
				.getColumnIndex("DeliveryLocationKey")));
		// BalanceAmount is read as text. Null or empty becomes 0.0, while non-numeric text throws
		// NumberFormatException out of this method to the caller's catch.
		String balanceAmt = cursor.getString(cursor	.getColumnIndex("BalanceAmount"));
		if(balanceAmt!=null && !balanceAmt.equals(""))
		transaction.setBalanceAmt(Double.parseDouble(balanceAmt));
		else transaction.setBalanceAmt(0.0);
		transaction.setHasARPayments(cursor.getInt(cursor
				.getColumnIndex("HasARPayments")));
		transaction.setHasDeliveries(cursor.getInt(cursor
				.getColumnIndex("HasDeliveries")));
		transaction.setHasFulfillments(cursor.getInt(cursor
				.getColumnIndex("HasFulfillments")));
		transaction.setHasGiftCertificates(cursor.getInt(cursor
				.getColumnIndex("HasGiftCertificates")));
		transaction.setHasOrders(cursor.getInt(cursor
				.getColumnIndex("HasOrders")));
		transaction.setHasQuotations(cursor.getInt(cursor
				.getColumnIndex("HasQuotations")));
		transaction.setHasRefunds(cursor.getInt(cursor
				.getColumnIndex("HasRefunds")));
		transaction.setHasSaleExchanges(cursor.getInt(cursor
				.getColumnIndex("HasSaleExchanges")));
		transaction.setHasSales(cursor.getInt(cursor
				.getColumnIndex("HasSales")));
		transaction.setHasSurcharges(cursor.getInt(cursor
				.getColumnIndex("HasSurcharges")));
		transaction.setHasLayaways(cursor.getInt(cursor
				.getColumnIndex("HasLayaways")));
		transaction.setSuspendedTransactionKey(cursor.getString(cursor
				.getColumnIndex("SuspendedTransactionKey")));
		transaction.setIsOrderEdited(cursor.getInt(cursor
				.getColumnIndex("IsOrderEdited")));
		transaction.setIsTaxFree(cursor.getInt(cursor
				.getColumnIndex("IsTaxFree")) > 0);
		// The warehouse description is looked up only when a delivery location is set. A separate
		// helper is opened and closed just for this one call.
		if (!StringUtils.isNullOrEmpty(cursor.getString(cursor
				.getColumnIndex("DeliveryLocation")))) {
			AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
			addProductTransactionDBHelper.open();
			transaction.setWarehouseDes(addProductTransactionDBHelper
					.getWarehouseDescription(cursor.getString(cursor
							.getColumnIndex("DeliveryLocation"))));
			addProductTransactionDBHelper.close();
		}
		// Sale attributes are read through db while the caller's helper is still open.
		transaction.setSaleAttributeList(getSaleAttributeList(transactionKey));

		// For Surcharge ids
		ArrayList<TrxTransactionSurcharge> surchargeArr = getTransactionSurchargeArrList(
				transactionKey, null, true);
		// Each stored surcharge is filled in with id, description, taxable and refundable flags
		// from its surcharge definition. A tax code id is looked up only when the surcharge has a
		// tax code key.
		if (surchargeArr != null && surchargeArr.size() > 0) {
			for (int x = 0; x < surchargeArr.size(); x++) {
				SurchargeList surchargeList = dbHelper
						.getPaymentSurcharge(surchargeArr.get(x)
								.getSurchargeKey());
				surchargeArr.get(x).setSurchargeId(surchargeList.getId());
				surchargeArr.get(x).setSurchargeDescription(surchargeList.getDescription());
				surchargeArr.get(x).setIsTaxable(surchargeList.getIsTaxable());
				surchargeArr.get(x).setIsRefund(surchargeList.getIsRefundable());
				if (!StringUtils.isNullOrEmpty(surchargeArr.get(x)
						.getTaxCodeKey()))
					surchargeArr.get(x).setTaxCodeId(
							dbHelper.getValueByColumnName(surchargeArr.get(x)
									.getTaxCodeKey(), "TaxTaxCode", "Id", "TaxCodeKey"));

			}
		}
		transaction.setTransactionSurchargeArr(surchargeArr);
		// For Fulfillments
		transaction
				.setTrxTransactionFulfillmentArrayList(getTransactionFulfillments(transactionKey));
		updateTransactionForSync(transaction);

		return transaction;
	}

	/**
	 * Loads every transaction flagged for update and not in progress. Errors are logged and a
	 * possibly partial list is returned, never null.
	 */
	public ArrayList<TrxTransaction> getTransactionDetails() {
		ArrayList<TrxTransaction> listTrxTransaction = new ArrayList<TrxTransaction>();
		ItemEditDBHelper dbHelper = new ItemEditDBHelper();
		dbHelper.open();
		Cursor cursor = null;
		try {
			// LIKE compares text, so '%1%' matches any NewOrUpdate whose text contains a 1 (1, 10,
			// 21) and '%0%' matches any IsTrxInProgress containing a 0 (0, 10), not only the exact
			// flag values.
			String selectQuery = "SELECT * FROM TrxTransaction WHERE NewOrUpdate LIKE '%1%' AND IsTrxInProgress LIKE '%0%'";
			cursor = db.rawQuery(selectQuery, null);
			if (DBUtil.isCursorHaveValidData(cursor)) {
				// The body reads before the first moveToNext, so isCursorHaveValidData must leave
				// the cursor on the first row. An exception part way through stops the loop and
				// returns the transactions built so far.
				do {
					listTrxTransaction.add(getTransactionData(dbHelper, cursor));
					
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(cursor);
			dbHelper.close();
		}
		return listTrxTransaction;
	}
	/**
	 * Inserts one TrxTransactionPayment row per payment and returns the row id of the last insert
	 * only. For example, three payments return the third row's id. It returns -1 when the list is
	 * null or empty, or when an exception stops the loop before any insert. Rows inserted before a
	 * failure stay in the table.
	 */
	public long insertIntoTrxTransactionPaymentTrxServer(ArrayList<TransactionPayment> paymentDetails,String transactionKey,String iVendTransactionId) {
		long i=-1;
	
		try {
			if(paymentDetails != null && paymentDetails.size()>0){
				ItemEditDBHelper itemEditDBHelper = null;
			try{
				itemEditDBHelper = new ItemEditDBHelper();
				itemEditDBHelper.open();
				Mylog.e("paymentDetails", "Size: " + paymentDetails.size());
				String paymentTypeKey = "";
				String currencyKey = "";
				for(int i1 = 0; i1 < paymentDetails.size() ; i1++) {
					TransactionPayment tenderDetails = paymentDetails.get(i1);
					// Payment type and currency keys are resolved from their Id columns for every
					// payment. The helper is opened once and closed in the finally block, even
					// when a lookup or insert throws.
					paymentTypeKey =	itemEditDBHelper.getValueByColumnName(tenderDetails.getPaymentTypeId(),"PmtPaymentType","PaymentTypeKey","Id");
					currencyKey = itemEditDBHelper.getValueByColumnName(tenderDetails.getCurrencyId(),"PmtCurrency","CurrencyKey","Id");
					ContentValues contentValues = new ContentValues();
					// A fresh key per payment. The same key is handed to the attribute rows so
					// they point back to this payment.
					String transPaymentKey = getPrimaryKeyForTransactions();
					contentValues.put("TransactionPaymentKey", transPaymentKey);
					contentValues.put("TransactionKey", transactionKey);
					contentValues.put("PaymentTypeKey",paymentTypeKey);
					contentValues.put("CurrencyKey", currencyKey);
					contentValues.put("TenderType",tenderDetails.getTenderType());
					contentValues.put("DetailKey", "");
					contentValues.put("DetailType", "");
					contentValues.put("Amount", tenderDetails.getPaidAmount());
					contentValues.put("ChangeAmount", tenderDetails.getChangeAmount());
					contentValues.put("CashBackAmount",tenderDetails.getCashBackAmount());
					String name = tenderDetails.getCardNumber();
					// Only credit and debit card numbers go through getCardNumber before being
					// stored as Name. Other tender types keep the raw value.
					if((tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue())
							&& name != null && !name.equals("")){
						name = getCardNumber(name);
					}
					contentValues.put("Name", name);
					contentValues.put("ExpirationDate", tenderDetails.getExpirationDate());

					contentValues.put("ZipCode", "");
					// An account type of -1 means none was set, so Others is stored instead.
					if(tenderDetails.getAccountType() != -1){
						contentValues.put("AccountType", tenderDetails.getAccountType());
					}else {
						contentValues.put("AccountType", IvendEnums.AccountType.Others.getValue());
					}
					contentValues.put("Address", "");
					contentValues.put("City", "");
					contentValues.put("State", "");
					contentValues.put("ExchangeRateKey", tenderDetails.getExchangeRateKey());
					contentValues.put("IsVoided","");
					contentValues.put("HasAuthorization", tenderDetails.getHasAuthorization());
					contentValues.put("HasCardSwipe", tenderDetails.getHasCardSwipe());
					contentValues.put("AuthorizationCode", tenderDetails.getAuthorizationCode());
					contentValues.put("PaymentReferenceNumber", tenderDetails.getPaymentReferenceNumber());
					contentValues.put("RoundingAmount", "");
					contentValues.put("OriginalReferenceNumber", tenderDetails.getOriginalReferenceNumber());
					contentValues.put("Refunded","");
					if(tenderDetails.getTenderType() == IvendEnums.TenderType.Check.getValue()){
						contentValues.put("CardNumber", tenderDetails.getCardNumber());
					}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()){
						// A credit or debit tender with a null or empty card number gets no
						// CardNumber column at all, rather than an empty string.
						if(tenderDetails.getCardNumber() != null && !tenderDetails.getCardNumber().equals("")){
							
						Mylog.i("TransactionDBHelper","CardNumber-"+getCardNumber(tenderDetails.getCardNumber()));
							contentValues.put("CardNumber", getCardNumber(tenderDetails.getCardNumber()));
						}	
					}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.StoreCredit.getValue()){
						contentValues.put("CardNumber", tenderDetails.getCardNumber());
					}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.Loyalty.getValue()){
						contentValues.put("CardNumber", tenderDetails.getCardNumber());
					}else{
						contentValues.put("CardNumber", "");
					}
					contentValues.put("ForeignCurrencyAmount", tenderDetails.getForeignCurrencyAmount());
					contentValues.put("ExchangeRate", tenderDetails.getExchangeRate());
					contentValues.put("HasOfflineAuthorization","");
					contentValues.put("UniqueIdentifier", "");
					contentValues.put("AdditionalInformation", "");
					contentValues.put("GiftCertificateType", tenderDetails.getGiftCertificateType());
					contentValues.put("GiftCertificateId", tenderDetails.getGiftCertificateType());
					if(iVendTransactionId != null){
						contentValues.put("iVendTransactionId", iVendTransactionId);
					}
					contentValues.put("SurchargeAmount",tenderDetails.getSurchargeAmount());
					contentValues.put("DiscountAmount",tenderDetails.getDiscountAmount());
					contentValues.put("PaidAmount",tenderDetails.getAmount());
					contentValues.put("NetPayableAmount",tenderDetails.getNetPayableAmount());
					// A non-numeric surcharge string makes parseDouble throw. The catch below then
					// ends the loop, and the remaining payments are not inserted.
					if(tenderDetails.getSurchargeAmount() != null && !tenderDetails.getSurchargeAmount().equalsIgnoreCase("")){
						if(Double.parseDouble(tenderDetails.getSurchargeAmount()) != 0){
							contentValues.put("HasSurcharge",1);
						// SurchargeKey is written only for a non-zero surcharge. Null, empty or
						// zero surcharges leave it unset with HasSurcharge 0.
						contentValues.put("SurchargeKey", tenderDetails.getSurchargeKey());
						}else{
							contentValues.put("HasSurcharge", 0);
						}
					}else{
					
						contentValues.put("HasSurcharge", 0);
					}
					contentValues.put("PaymentProcessorMode", "0");
					contentValues.put("CustomerPaymentReceipt", "");
					// Attribute rows are written before their payment row. A failure inside the
					// attribute helper is logged there and does not stop this payment's insert.
					if(tenderDetails.getTenderType() == IvendEnums.TenderType.Custom.getValue()) {
						if(tenderDetails.getPaymentAttributesList() != null && tenderDetails.getPaymentAttributesList().size() > 0){
							insertCustomPaymentAttributeListTrxServer(transactionKey,transPaymentKey, tenderDetails.getPaymentAttributesList());
						}
					}					
					i = db.insert("TrxTransactionPayment", null, contentValues);
				}
			
			} catch (Exception e) {
				Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
				CommonMethods.writeErrorLog("Error in insertIntoTrxTransactionPaymentTrxServer:- "+e.getMessage());
			} finally {
				if(itemEditDBHelper !=null){
					itemEditDBHelper.close();
				}
			}
			}	
		}catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
		return i ;
	}
	/**
	 * Writes one attribute row per entry that has custom information. Null or empty entries are
	 * skipped. An exception stops the remaining entries, but earlier rows stay and nothing is
	 * rethrown.
	 */
	private void insertCustomPaymentAttributeListTrxServer(String transactionKey,String transactionPaymentKey, ArrayList<TransactionServerPaymentItems> paymentAttributesList) {
		
		try {
			for(int i = 0; i < paymentAttributesList.size(); i++) {
				TransactionServerPaymentItems attribute = paymentAttributesList.get(i);				
				if(attribute.getCustomInformation() != null && !attribute.getCustomInformation().equals("")) {
					ContentValues contentValues = new ContentValues();
						contentValues.put("TransactionPaymentAttributeKey", getPrimaryKeyForTransactions());
						contentValues.put("TransactionPaymentKey", transactionPaymentKey);
						contentValues.put("PaymentTypeAttributeKey", attribute.getPaymentTypeAttributeKey());
						contentValues.put("CustomInformation", attribute.getCustomInformation());
						contentValues.put("TransactionKey",transactionKey);
						db.insert("TrxTransactionPaymentAttribute", null, contentValues);
				}			
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
			CommonMethods.writeErrorLog("Error in insertCustomPaymentAttributeListTrxServer:- "+e.getMessage());
		}
		
	}
	
	/**
	 * Reads the tenders from the app singleton and inserts one payment row each. It returns the
	 * key of the payment flagged as in progress, or the last such key if several are flagged. It
	 * returns null when no payment is in progress or the details are null or empty. On an
	 * exception it returns whatever key was found so far, and rows already inserted stay.
	 */
	public String insertIntoTrxTransactionPayment(String transactionKey,String iVendTransactionId,double balance) {
		if (IvendPOSApp.getSingletonObject().getPaymentDetails() != null) {
			SparseArray<TenderDetails> paymentDetails = IvendPOSApp
					.getSingletonObject().getPaymentDetails();
			String custom_PaymentTransactionKey = null;
			try {
				Mylog.e("paymentDetails", "Size: " + paymentDetails.size());
				if (paymentDetails.size() != 0) {

					for (int i1 = 0; i1 < paymentDetails.size(); i1++) {
						// Iterating by index with keyAt visits tenders in ascending SparseArray
						// key order, not in insertion order.
						TenderDetails tenderDetails = paymentDetails
								.get(paymentDetails.keyAt(i1));
						ContentValues contentValues = new ContentValues();

						String transPaymentKey = getPrimaryKeyForTransactions();

						contentValues.put("TransactionPaymentKey",
								transPaymentKey);

						contentValues.put("TransactionKey", transactionKey);

						contentValues.put("PaymentTypeKey",
								tenderDetails.getPaymentTypeKey());

						contentValues.put("TenderType",
								tenderDetails.getTenderType());
					
						contentValues.put("DetailKey", "");
						contentValues.put("DetailType", "");
						contentValues.put("Amount", tenderDetails.getAmount());
						contentValues.put("ChangeAmount",
								tenderDetails.getChangeAmount());

						
						contentValues.put("CashBackAmount",
								tenderDetails.getCashBackAmt());

						
						contentValues.put("Name", tenderDetails.getCardName());
						contentValues.put("ExpirationDate",
								tenderDetails.getCardExpDate());
						contentValues.put("ZipCode", "");
						// An account type of -1 means none was set, so the Others value is stored
						// instead.
						if(tenderDetails.getAccountType() != -1){
							contentValues.put("AccountType", tenderDetails.getAccountType());
						}else {
							contentValues.put("AccountType", IvendEnums.AccountType.Others.getValue()+"");
						}
						contentValues.put("Address", "");
						contentValues.put("City", "");
						contentValues.put("State", "");
						contentValues.put("CurrencyKey",
								tenderDetails.getCurrencyKey());
						contentValues.put("ExchangeRateKey",
								tenderDetails.getExchangeRateKey());
					
						contentValues.put("IsVoided", "");						
						contentValues.put("HasAuthorization",
								tenderDetails.isHasAuthorization());
						contentValues.put("HasCardSwipe",
								tenderDetails.isHasCardSwipe());
						contentValues.put("AuthorizationCode", tenderDetails.getAuthorizationCode());
						contentValues.put("PaymentReferenceNumber", tenderDetails.getPaymentReferenceNumber());
					
						contentValues.put("RoundingAmount", "");
						contentValues.put("OriginalReferenceNumber",
								tenderDetails.getCardOriginalRefNo());
				
						contentValues.put("Refunded", "");
						if(tenderDetails.getTenderType() == IvendEnums.TenderType.Check.getValue()){
							contentValues.put("CardNumber", tenderDetails.getChequeNo());
						}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()){
							if(tenderDetails.getCardNo() != null && !tenderDetails.getCardNo().equals("")){
						Mylog.i("TransactionDBHelper","CardNumber-"+getCardNumber(tenderDetails.getCardNo()));
							contentValues
							.put("CardNumber", getCardNumber(tenderDetails.getCardNo()));
							}	
						}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.StoreCredit.getValue()){
							contentValues.put("CardNumber", tenderDetails.getGiftCardNum());
						}else if(tenderDetails.getTenderType() == IvendEnums.TenderType.Loyalty.getValue()){
							contentValues.put("CardNumber", tenderDetails.getChequeNo());
						}else{
							contentValues.put("CardNumber", "");
						}
						
						
						contentValues.put("ForeignCurrencyAmount", tenderDetails.getForeignCurrencyAmount());
						contentValues.put("ExchangeRate", tenderDetails.getExchangeRate());
						contentValues.put("HasOfflineAuthorization","");
						contentValues.put("UniqueIdentifier", "");
						contentValues.put("AdditionalInformation", "");
						contentValues.put("GiftCertificateType", tenderDetails.getGiftCardId());
						contentValues.put("GiftCertificateId", tenderDetails.getGiftCardId());
						if(iVendTransactionId != null){
						contentValues.put("iVendTransactionId", iVendTransactionId);
						}
						contentValues.put("SurchargeAmount",tenderDetails.getSurchargeAmt());
						contentValues.put("DiscountAmount",tenderDetails.getDiscountAmt());
						contentValues.put("PaidAmount",tenderDetails.getPaidAmount());
						contentValues.put("NetPayableAmount",tenderDetails.getNetPayableAmt());
						// The surcharge is numeric here, so any non-zero amount, including a
						// negative one, sets HasSurcharge and SurchargeKey.
						if(tenderDetails.getSurchargeAmt() != 0){
							contentValues.put("HasSurcharge",1);
						contentValues.put("SurchargeKey", tenderDetails.getSurchargeTypeKey());
						}else{
							contentValues.put("HasSurcharge", 0);
						}
						contentValues.put("PaymentProcessorMode", tenderDetails.getPaymentProcessorMode());
						contentValues.put("CustomerPaymentReceipt", tenderDetails.getCustomerPaymentReceipt());
						// Stored as 1 or 0, because ContentValues has no boolean mapping for this
						// column here.
						contentValues.put("IsPaymentInProgress",tenderDetails.isPaymentInProgress()?1:0);
						// the key of the payment still in progress is returned to the caller
						if(tenderDetails.isPaymentInProgress()){
							custom_PaymentTransactionKey = transPaymentKey;
						}
						
						if(tenderDetails.getTenderType() == IvendEnums.TenderType.Custom.getValue()) {
							// Attributes are written only for Custom tenders with a non-empty
							// list.
							if(tenderDetails.getPaymentTypeAttrList() != null && tenderDetails.getPaymentTypeAttrList().size() > 0){
								insertCustomPaymentAttributeList(transactionKey,transPaymentKey, tenderDetails.getPaymentTypeAttrList());
							}
						}
						
						db.insert("TrxTransactionPayment", null,
								contentValues);

					}
					return custom_PaymentTransactionKey;
				}
			} catch (Exception e) {
				Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
				CommonMethods.writeErrorLog("Error in insertIntoTrxTransactionPayment:- "+e.getMessage());
				return custom_PaymentTransactionKey;
			}
		}
		return null;
	}
	
	/**
	 * Updates card and authorization fields of one payment row addressed by SQLite rowid.
	 * CardNumber is overwritten only when a non-empty card number is present; otherwise the stored
	 * value is kept. Failures are logged and not thrown.
	 */
	public void updateTenderDetailsPayment(TenderDetails tenderDetails,String rowid){
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("Name", tenderDetails.getCardName());
			contentValues.put("ExpirationDate",
					tenderDetails.getCardExpDate());
			contentValues.put("HasAuthorization",
					tenderDetails.isHasAuthorization());
			contentValues.put("HasCardSwipe",
					tenderDetails.isHasCardSwipe());
			contentValues.put("AuthorizationCode", tenderDetails.getAuthorizationCode());
			contentValues.put("PaymentReferenceNumber", tenderDetails.getPaymentReferenceNumber());

			contentValues.put("CustomerPaymentReceipt", tenderDetails.getCustomerPaymentReceipt());
			
			if(tenderDetails.getCardNo() != null && !tenderDetails.getCardNo().equals("")){
					Mylog.i("TransactionDBHelper","CardNumber-"+getCardNumber(tenderDetails.getCardNo()));
			contentValues
					.put("CardNumber", getCardNumber(tenderDetails.getCardNo()));
			}
			db.update("TrxTransactionPayment", contentValues, "rowid=?",
					new String [] {rowid});
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
			CommonMethods.writeErrorLog("Error in updateTenderDetailsPayment:- "+e.getMessage());
		}
	}
	/**
	 * Deletes by SQLite rowid. Exceptions are not caught here and reach the caller. Attribute rows
	 * linked through TransactionPaymentKey are not touched.
	 */
	public void deleteTenderDetailsPayment(String rowid){
		db.delete("TrxTransactionPayment", "rowid=?", new String[] { rowid });
	}
	/**
	 * Writes one attribute row per PaymentTypeAttribute whose entered text is non-empty. Each row
	 * is linked to the payment by transPaymentKey and to the transaction by transactionKey.
	 */
	private void insertCustomPaymentAttributeList(
			String transactionKey,String transPaymentKey, ArrayList<PaymentTypeAttribute> paymentTypeAttrList) {

		try {
			for(int i = 0; i < paymentTypeAttrList.size(); i++) {
				PaymentTypeAttribute attribute = paymentTypeAttrList.get(i);				
				// Attributes left blank on screen produce no row.
				if(attribute.getEditTextValue() != null && !attribute.getEditTextValue().equals("")) {
					ContentValues contentValues = new ContentValues();
						contentValues.put("TransactionPaymentAttributeKey", getPrimaryKeyForTransactions());
						contentValues.put("TransactionPaymentKey", transPaymentKey);
						contentValues.put("PaymentTypeAttributeKey", attribute.getPaymentTypeAttributeKey());
						contentValues.put("CustomInformation", attribute.getEditTextValue());
						contentValues.put("TransactionKey",transactionKey);
						db.insert("TrxTransactionPaymentAttribute", null, contentValues);
				}			
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
			CommonMethods.writeErrorLog("Error in updateTenderDetailsPayment:- "+e.getMessage());
		}
		
	}

    /**
     * Returns one TenderDetails per TrxTransactionPayment row of the transaction, in cursor order.
     * The list is never null: it is empty when there are no rows, and on an exception it holds the
     * rows read before the failure.
     */
    public ArrayList<TenderDetails> getPaymentDetailsForTransaction(String transactionKey) {

        ArrayList<TenderDetails> tenderDetailsList = new ArrayList<>();

        // The LEFT JOINs keep payments whose PaymentTypeKey or CurrencyKey has no match, and
        // PaymentTypeId or CurrencyId is then null instead of the row being dropped.
        String query = "SELECT A.*,B.Id as PaymentTypeId,C.Id as CurrencyId" +
                " FROM TrxTransactionPayment as A" +
                " LEFT JOIN PmtPaymentType as B ON A.PaymentTypeKey = B.PaymentTypeKey" +
                " LEFT JOIN PmtCurrency as C ON A.CurrencyKey = C.CurrencyKey" +
                " WHERE TransactionKey = ?";

        String selectionArg[] = {transactionKey};

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, selectionArg);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TenderDetails tenderDetails = new TenderDetails();

                        tenderDetails.setTransactionPaymentKey(
                                cursor.getString
                                        (cursor.getColumnIndex("TransactionPaymentKey")));
                        tenderDetails.setPaymentTypeKey(
                                cursor.getString
                                        (cursor.getColumnIndex("PaymentTypeKey")));
                        tenderDetails.setTenderID(
                                cursor.getString(
                                        cursor.getColumnIndex("PaymentTypeId")));
                        tenderDetails.setCurrencyId(
                                cursor.getString(
                                        cursor.getColumnIndex("CurrencyId")));

                        Mylog.i("TransactionDBHelper", "TransactionPaymentKey-" + cursor.getString
                                (cursor.getColumnIndex("TransactionPaymentKey")));

                        tenderDetails.setTenderType(cursor.getInt(
                                cursor.getColumnIndex("TenderType")));
                        int tenderType = cursor.getInt(
                                cursor.getColumnIndex("TenderType"));
                        // The one CardNumber column is routed by tender type: Check and Loyalty go
                        // to the cheque number, credit and debit cards to the card number, gift
                        // certificates and store credit to the gift card number. Any other type
                        // gets an empty card number and the column is not read.
                        if (tenderType == IvendEnums.TenderType.Check.getValue()) {
                            tenderDetails.setChequeNo(cursor.getString(
                                    cursor.getColumnIndex("CardNumber")));
                        } else if (tenderType == IvendEnums.TenderType.CreditCard.getValue() ||
                                tenderType == IvendEnums.TenderType.DebitCard.getValue()) {
                            String getCardNumber = cursor.getString(
                                    cursor.getColumnIndex("CardNumber"));
                            tenderDetails.setCardNo(getCardNumber);
                        } else if (tenderType == IvendEnums.TenderType.GiftCertificate.getValue()
                                || tenderType == IvendEnums.TenderType.StoreCredit.getValue()) {
                            tenderDetails.setGiftCardNum(cursor.getString(
                                    cursor.getColumnIndex("CardNumber")));
                        } else if (tenderType == IvendEnums.TenderType.Loyalty.getValue()) {
                            tenderDetails.setChequeNo(cursor.getString(
                                    cursor.getColumnIndex("CardNumber")));
                        } else {
                            tenderDetails.setCardNo("");
                        }
                        tenderDetails.setCardName(cursor.getString
                                (cursor.getColumnIndex("Name")));
                        tenderDetails.setCardOriginalRefNo(cursor.getString
                                (cursor.getColumnIndex("OriginalReferenceNumber")));
                        tenderDetails.setGiftCardId(cursor.getString
                                (cursor.getColumnIndex("GiftCertificateId")));
                        tenderDetails.setAuthorizationCode(cursor.getString
                                (cursor.getColumnIndex("AuthorizationCode")));
                        tenderDetails.setPaymentReferenceNumber(cursor.getString
                                (cursor.getColumnIndex("PaymentReferenceNumber")));
                        // AccountType is read as an int only when the stored text is non-null and
                        // non-empty, so a blank column leaves the TenderDetails default untouched.
                        if (cursor.getString(cursor.getColumnIndex("AccountType")) != null &&
                                !cursor.getString(cursor.getColumnIndex("AccountType")).equals("")) {

                            tenderDetails.setAccountType(cursor.getInt(cursor.
                                    getColumnIndex("AccountType")));
                        }

                        tenderDetails.setCurrencyKey(cursor.getString
                                (cursor.getColumnIndex("CurrencyKey")));
                        tenderDetails.setExchangeRateKey(cursor.getString
                                (cursor.getColumnIndex("ExchangeRateKey")));
                        tenderDetails.setExchangeRate(cursor.getDouble
                                (cursor.getColumnIndex("ExchangeRate")));
                        tenderDetails.setForeignCurrencyAmount(cursor.getDouble
                                (cursor.getColumnIndex("ForeignCurrencyAmount")));
                        // Only the exact value 1 means true here and for HasSurcharge below.
                        if (cursor.getInt
                                (cursor.getColumnIndex("HasAuthorization")) == 1) {
                            tenderDetails.setHasAuthorization(true);
                        } else {
                            tenderDetails.setHasAuthorization(false);
                        }
                        if (cursor.getInt
                                (cursor.getColumnIndex("HasCardSwipe")) == 1) {
                            tenderDetails.setHasCardSwipe(true);
                        } else {
                            tenderDetails.setHasCardSwipe(false);
                        }
                        tenderDetails.setAmount(cursor.getDouble
                                (cursor.getColumnIndex("Amount")));
                        Mylog.i("TransactionDBHelper", "ChangeAmt=" + cursor.getDouble
                                (cursor.getColumnIndex("ChangeAmount")));
                        tenderDetails.setChangeAmount(cursor.getDouble
                                (cursor.getColumnIndex("ChangeAmount")));
                        tenderDetails.setCashBackAmt(cursor.getDouble
                                (cursor.getColumnIndex("CashBackAmount")));
                        tenderDetails.setSurchargeAmt(cursor.getDouble
                                (cursor.getColumnIndex("SurchargeAmount")));
                        tenderDetails.setDiscountAmt(cursor.getDouble
                                (cursor.getColumnIndex("DiscountAmount")));
                        tenderDetails.setPaidAmount(cursor.getDouble
                                (cursor.getColumnIndex("PaidAmount")));
                        tenderDetails.setNetPayableAmt(cursor.getDouble
                                (cursor.getColumnIndex("NetPayableAmount")));
                        if (cursor.getInt(cursor.
                                getColumnIndex("HasSurcharge")) == 1) {
                            tenderDetails.setHasSurcharges(true);
                        } else {
                            tenderDetails.setHasSurcharges(false);
                        }
                        tenderDetails.setSurchargeTypeKey(cursor.getString
                                (cursor.getColumnIndex("SurchargeKey")));
                        tenderDetails.setPaymentProcessorMode(cursor.getInt
                                (cursor.getColumnIndex("PaymentProcessorMode")));
                        tenderDetails.setCustomerPaymentReceipt(cursor.getString
                                (cursor.getColumnIndex("CustomerPaymentReceipt")));
                        // Unlike the flags above, any value greater than zero counts as in
                        // progress.
                        tenderDetails.setPaymentInProgress(
                                cursor.getInt(cursor.getColumnIndex("IsPaymentInProgress")) > 0);

                        // For Custom tender details
                        if (tenderDetails.getTenderType() == IvendEnums.TenderType.Custom.getValue()) {
                            String transPaymentKey = tenderDetails.getTransactionPaymentKey();
                            ArrayList<PaymentTypeAttribute> paymentTypeAttribute =
                                    getTrxPaymentAttributeArray(transactionKey, transPaymentKey);
                            if (paymentTypeAttribute != null && paymentTypeAttribute.size() > 0) {
                                tenderDetails.setPaymentTypeAttrList(paymentTypeAttribute);
                            }
                        }
                        tenderDetailsList.add(tenderDetails);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return tenderDetailsList;
    }

    /**
     * Returns the attributes entered for one payment of one transaction, keyed by both
     * TransactionKey and TransactionPaymentKey. The result is never null, but it may contain null
     * entries where getCustomTenderAttribute returned null, since those are still added.
     */
    private ArrayList<PaymentTypeAttribute> getTrxPaymentAttributeArray(String transKey, String transPaymentKey) {
        ArrayList<PaymentTypeAttribute> paymentTypeAttributeArray = new ArrayList<>();

        String query = "SELECT * FROM TrxTransactionPaymentAttribute " +
                "WHERE TransactionKey=? AND TransactionPaymentKey=?";
        String selectionArg[] = {transKey, transPaymentKey};

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, selectionArg);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        PaymentTypeAttribute paymentTypeAttribute;
                        String paymentTypeAttrKey = cursor.getString
                                (cursor.getColumnIndex("PaymentTypeAttributeKey"));
                        // A separate AddProductTransactionDBHelper is opened and closed for every
                        // attribute row, while this method's cursor stays open.
                        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                        addProductTransactionDBHelper.open();
                        paymentTypeAttribute = addProductTransactionDBHelper.getCustomTenderAttribute(paymentTypeAttrKey);
                        addProductTransactionDBHelper.close();

                        // CustomInformation holds the value the user entered for this attribute,
                        // and it is copied into the attribute definition when one was found.
                        if (paymentTypeAttribute != null) {
                            paymentTypeAttribute.setEditTextValue(cursor.getString
                                    (cursor.getColumnIndex("CustomInformation")));
                        }
                        paymentTypeAttributeArray.add(paymentTypeAttribute);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return paymentTypeAttributeArray;
    }

    /**
     * Masks a card number to twelve asterisks plus its last four characters, whatever the input
     * length. For example "4111111111111111" becomes "************1111". Input shorter than four
     * characters throws, as substring gets a negative index.
     */
    private String getCardNumber(String cardNoStr) {
        String firstNoStr, lastNoStr;
        firstNoStr = "************";
        lastNoStr = cardNoStr.substring(cardNoStr.length() - 4);
        return (firstNoStr + lastNoStr);
    }

    /**
     * With mode 1 returns every delivery package of the transaction, and with any other mode only
     * those with Status = 2. Returns null when the query finds no rows, but a non-null map,
     * possibly partly filled, when an exception occurs.
     */
    public LinkedHashMap<String, DeliveryPackageIQ> getDeliveredDeliveryPackage
            (String transKey, int mode) {
        Cursor mCursor = null;

        LinkedHashMap<String, DeliveryPackageIQ> deliveryPackageHashMap = new LinkedHashMap<>();
        try {
            String whereClause;
            if (mode == 1) {
                // The INNER JOIN drops packages whose CustomerKey has no CusCustomer row.
                whereClause = "SELECT A.*, B.Id as CustomerId , B.FirstName as FirstName, " +
                        " B.LastName as LastName FROM TrxDeliveryPackage AS A INNER JOIN" +
                        " CusCustomer AS B ON A.CustomerKey = B.CustomerKey WHERE " +
                        "TransactionRefKey=?";
            } else {
                whereClause = "SELECT A.*, B.Id as CustomerId , B.FirstName as FirstName, " +
                        " B.LastName as LastName FROM TrxDeliveryPackage AS A INNER JOIN" +
                        " CusCustomer AS B ON A.CustomerKey = B.CustomerKey WHERE " +
                        "Status = 2 AND " +
                        "TransactionRefKey=?";
            }


            String selectionArgs[] = {transKey};

            mCursor = db.rawQuery(whereClause, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        DeliveryPackageIQ deliveryPackageIQ = new DeliveryPackageIQ();
                        deliveryPackageIQ.setDeliveryPackageKey(mCursor.getString(mCursor.
                                getColumnIndex("DeliveryPackageKey")));
                        deliveryPackageIQ.setDeliveryPackageId(mCursor.getString(mCursor.
                                getColumnIndex("DeliveryPackageId")));
                        deliveryPackageIQ.setTransactionKey(mCursor.getString(mCursor.
                                getColumnIndex("TransactionKey")));
                        deliveryPackageIQ.setPosKey(mCursor.getString(mCursor.
                                getColumnIndex("POSKey")));
                        deliveryPackageIQ.setCustomerKey(mCursor.getString(mCursor.
                                getColumnIndex("CustomerKey")));
                        deliveryPackageIQ.setPackageAmount(mCursor.getString(mCursor.
                                getColumnIndex("PackageAmount")));
                        deliveryPackageIQ.setDeliveryDate(mCursor.getString(mCursor.
                                getColumnIndex("DeliveryDate")));
                        deliveryPackageIQ.setStatus(mCursor.getString(mCursor.
                                getColumnIndex("Status")));
                        deliveryPackageIQ.setCustomerId(mCursor.getString(mCursor.
                                getColumnIndex("CustomerId")));
                        String firstName = mCursor.getString(mCursor.
                                getColumnIndex("FirstName"));
                        String lastName = mCursor.getString(mCursor.
                                getColumnIndex("LastName"));
                        deliveryPackageIQ.setCustomerName(firstName + " " + lastName);
                        deliveryPackageIQ.setTransactionId(mCursor.getString(mCursor.
                                getColumnIndex("TransactionId")));

                        // Keyed by DeliveryPackageKey in query order. A repeated key replaces the
                        // earlier value but keeps its original position in the LinkedHashMap.
                        deliveryPackageHashMap.put(mCursor.getString(mCursor.
                                getColumnIndex("DeliveryPackageKey")), deliveryPackageIQ);

                    } while (mCursor.moveToNext());
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(mCursor);
        }
        return deliveryPackageHashMap;
    }

    /**
     * Flattens the map's values into a list in the map's iteration order. An empty map gives an
     * empty list, and a null map throws.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> productDetail) {
        ArrayList<String> converterList = new ArrayList<>(productDetail.keySet());
        ArrayList<AddProductItemData> addProductItemDataArrayList = new ArrayList<>();
        if (converterList.size() != 0) {
            for (int iterConverterList = 0; iterConverterList < converterList.size(); iterConverterList++) {
                AddProductItemData addProductItemData =
                        productDetail.get(converterList.get(iterConverterList));
                addProductItemDataArrayList.add(addProductItemData);
            }
        }
        return addProductItemDataArrayList;
    }

    /**
     * Like getPurchaseProductData, but returns null instead of an empty list when the map is null
     * or empty.
     */
    private ArrayList<CouponIssued> getCouponDetails(LinkedHashMap<String, CouponIssued> couponDetails) {
        ArrayList<CouponIssued> couponIssuedArrayList = null;
        if (couponDetails != null && couponDetails.size() > 0) {
            couponIssuedArrayList = new ArrayList<>();
            ArrayList<String> converterList = new ArrayList<>(couponDetails.keySet());

            if (converterList.size() != 0) {
                for (int iterConverterList = 0; iterConverterList < converterList.size(); iterConverterList++) {
                    CouponIssued couponIssued =
                            couponDetails.get(converterList.get(iterConverterList));
                    couponIssuedArrayList.add(couponIssued);
                }
            }
        }
        return couponIssuedArrayList;
    }

    /**
     * Reads WarehouseKey from the first RtlStore row and caches it in warehouseKey. When there is
     * no row or the query fails, the field is left unchanged, so the last cached value, or null,
     * is returned.
     */
    public String getWarehouseKey() {

        Cursor cursor = null;
        try {
            String storeKey = null;
            cursor = db.rawQuery("SELECT WarehouseKey FROM RtlStore", null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    storeKey = cursor.getString(cursor
                            .getColumnIndex("WarehouseKey"));
                    warehouseKey = storeKey;
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return warehouseKey;
    }

    /**
     * Returns StoreKey from the first RtlStore row, or null when there is none or the query fails.
     */
    public String getStoreKey() {
        Cursor cursor = null;
        try {
            String storeKey = null;
            cursor = db.rawQuery("SELECT StoreKey FROM RtlStore", null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    storeKey = cursor.getString(cursor
                            .getColumnIndex("StoreKey"));

                    return storeKey;
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * Returns the logged-in user's key only if that key still exists in LbrUser. When the
     * preference is unset, "xyz" is looked up instead. Returns null when no row matches or the
     * query fails.
     */
    public String getUserKey() {
        Cursor cursor = null;
        try {
            String userKey = null;
            String selectQuery = "SELECT UserKey FROM LbrUser" +
                    " WHERE UserKey=?";
            String selectionArg[] = {AppSharedPreferences.getString("LoginUserKey", "xyz")};
            cursor = db.rawQuery(selectQuery, selectionArg);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    userKey = cursor.getString(cursor
                            .getColumnIndex("UserKey"));

                    return userKey;
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper",e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * Returns one type label for the transaction, or null when it is not found or the query fails.
     */
    public String getTransactionType(String transKey) {

        String type = null;
        Cursor cursor = null;
        try {
            // Each LEFT JOIN can add rows, so a transaction present in several child tables, or
            // several times in one, yields several rows. DeliveryType is the literal 'Delivery' on
            // every row, whether or not a TrxDeliveryPackage row matched.
            String selectQuery = "SELECT A.TransactionKey," +
                    " B.Type As LayawayType,C.Type As OrderType, D.Type As SaleType ," +
                    " E.Type As QuotationType, F.Type As CouponType, 'Delivery' As DeliveryType," +
                    " H.Type As ARPaymentType FROM " +
                    " TrxTransaction AS A LEFT JOIN TrxTransactionLayaway AS B ON " +
                    "A.TransactionKey = B.TransactionKey LEFT JOIN " +
                    "TrxTransactionOrder AS C ON A.TransactionKey = C.TransactionKey LEFT JOIN" +
                    " TrxTransactionSaleItem AS D ON A.TransactionKey = D.TransactionKey LEFT JOIN" +
                    " TrxTransactionQuotation AS E ON A.TransactionKey = E.TransactionKey LEFT JOIN" +
                    " TrxTransactionCoupon AS F ON A.TransactionKey = F.TransactionKey LEFT JOIN" +
                    " TrxDeliveryPackage AS G ON A.TransactionKey = G.TransactionRefKey" +
                    " LEFT JOIN TrxARPayment AS H ON A.TransactionKey = H.TransactionKey " +
                    "Where A.TransactionKey =?";

            String selectionArg[] = {transKey};
            cursor = db.rawQuery(selectQuery, selectionArg);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String layawayType = cursor.getString(cursor
                                .getColumnIndex("LayawayType"));
                        String orderType = cursor.getString(cursor
                                .getColumnIndex("OrderType"));
                        String salesType = cursor.getString(cursor
                                .getColumnIndex("SaleType"));
                        String quotationType = cursor.getString(cursor
                                .getColumnIndex("QuotationType"));
                        String couponType = cursor.getString(cursor
                                .getColumnIndex("CouponType"));
                        String deliveryType = cursor.getString(cursor
                                .getColumnIndex("DeliveryType"));
                        String arPaymentType = cursor.getString(cursor
                                .getColumnIndex("ARPaymentType"));

                        // Priority is layaway, order, sale, quotation, coupon, then delivery, with
                        // AR payment last. Since deliveryType is never null or empty, a row with
                        // none of the first five set yields "Delivery". Each row overwrites type,
                        // so the last row decides the result.
                        if (layawayType != null && !layawayType.equalsIgnoreCase("")) {
                            type = layawayType;
                        } else if (orderType != null && !orderType.equalsIgnoreCase("")) {
                            type = orderType;
                        } else if (salesType != null && !salesType.equalsIgnoreCase("")) {
                            type = salesType;
                        } else if (quotationType != null && !quotationType.equalsIgnoreCase("")) {
                            type = quotationType;
                        } else if (couponType != null && !couponType.equalsIgnoreCase("")) {
                            type = couponType;
                        } else if (deliveryType != null && !deliveryType.equalsIgnoreCase("")) {
                            type = deliveryType;
                        } else if (arPaymentType != null && !arPaymentType.equalsIgnoreCase("")) {
                            type = arPaymentType;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
        }
        return type;
    }
	//getting transaction id of RtlPOSDocumentNumberSeries table
		/** getting transaction id of RtlPOSDocumentNumberSeries table
		 * @param posKey
		 * @param trxType
		 * @return
		 */
		public TrxIDGeneration generateTrxIDForTransaction(String posKey,
							   String trxType) {
			// getQuery runs outside the try, so a null trxType throws here instead of being logged
			// and returning null.
			String strStoreKey = getStoreKey(),query=getQuery(trxType);
			Mylog.i("TransactionDBHelper", "Query="+query);
			
			Cursor cursor = null;
			int documentType = 0;
			TrxIDGeneration objTrxIDGeneration = null;
			try{			
				// Bind order must follow the placeholders in getQuery: store and POS for the
				// EXISTS subquery first, then store and POS again for the outer WHERE. Changing
				// the query's placeholder count or order needs the same change here.
				cursor = db.rawQuery(query, new String[] {strStoreKey,posKey,strStoreKey,posKey});
				// Every row is visited and each match overwrites the previous result, so when
				// several rows pass, the last row in cursor order is returned.
				if(cursor!=null && cursor.getCount()>0 && cursor.moveToFirst()){
				do{ documentType =cursor.getInt(cursor.getColumnIndex("DocumentType"));										
					Mylog.i("TransactionDBHelper", "TrxType="+trxType+" posKey="+posKey+" DocType="+documentType);
					// trxType is matched case-insensitively and must use the same spelling as in
					// getQuery, or no query is built for it.
					if(trxType.equalsIgnoreCase("Sale")){  
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Sale.getValue()
							|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for sale
							objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Gift Certificate")){  
						
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.GiftCertificate.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for giftcertificate
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Layby")){  

						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Layaway.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for Layaway
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Special Order")){  

						if(documentType==IvendEnums.DocumentTypeForNumberSeries.SpecialOrder.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for SpecialOrder
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Refund")){  
						
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Refund.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for Refund
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Quotation")){ 
						
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Quotation.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for Quotation
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("FulFillment")
								||trxType.equalsIgnoreCase("FulFillmentList") ){ 
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Delivery.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for delivery
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
						
						
					}
					else if(trxType.equalsIgnoreCase("Coupon Issue")){  
						
						// Only default-series rows are accepted for Coupon Issue, whatever the
						// query returns.
						if( documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for CouponIssue Default
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}
					else if(trxType.equalsIgnoreCase("Exchange")){  
					
					if(documentType==IvendEnums.DocumentTypeForNumberSeries.Exchange.getValue()
							|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for Exchange
							objTrxIDGeneration = getDocumentSeries(cursor);
					}
				}else if(trxType.equalsIgnoreCase("ARPayment")){  
					
					if(documentType==IvendEnums.DocumentTypeForNumberSeries.ARPayment.getValue()
							|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for ArPayment
							objTrxIDGeneration = getDocumentSeries(cursor);
					}
				}
				
			}while(cursor.moveToNext());
			}
			}catch(Exception ex){
				// Any failure is logged and swallowed, so callers see null both for "no series
				// found" and for a database error.
				Mylog.e("TransactionDBHelper", ex.getLocalizedMessage());
			}finally{
				// The cursor is closed on every path, including after an exception.
				close(cursor);
			}
			// Null when trxType is unknown, when no row matches, or when the query failed.
			return objTrxIDGeneration;
		}
		/**
		 * Copies the cursor's current row into a new TrxIDGeneration without moving the cursor.
		 * The result set must contain every column read here.
		 */
		private TrxIDGeneration getDocumentSeries(Cursor cursor){
			TrxIDGeneration objTrxIDGeneration=new TrxIDGeneration();
			objTrxIDGeneration.setDocumentType(cursor.getInt(cursor.getColumnIndex("DocumentType")));
			objTrxIDGeneration.setCurrentNumber(cursor.getString(cursor.getColumnIndex("CurrentNumber")));
			objTrxIDGeneration.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
			objTrxIDGeneration.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
			objTrxIDGeneration.setEndNum(cursor.getString(cursor.getColumnIndex("EndNumber")));
			objTrxIDGeneration.setStartNum(cursor.getString(cursor.getColumnIndex("StartNumber")));
			objTrxIDGeneration.setPrefix(cursor.getString(cursor.getColumnIndex("Prefix")));
			objTrxIDGeneration.setSuffix(cursor.getString(cursor.getColumnIndex("Suffix")));
			objTrxIDGeneration.setPosNumSeries(cursor.getString(cursor.getColumnIndex("POSDocumentNumberSeriesKey")));
			objTrxIDGeneration.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
			return objTrxIDGeneration;
		}
		/**
		 * getting default transaction id of RtlPOSDocumentNumberSeries table
		 *        
		 * @param posKey
		 * @return
		 */
		public TrxIDGeneration getDefaultNumberSeriesTrxId(String posKey){
		    String strStore = getStoreKey();
			// Selects only the active default series for this store and POS whose
			// StartDate..EndDate range contains the store's BusinessDate. BETWEEN includes both
			// ends, and only the date part of each value is compared.
			String query="SELECT * FROM RtlPOSDocumentNumberSeries WHERE "
			+"StoreKey=? AND POSKey=? AND isActive='1' "
					+ "AND DocumentType='"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"'"
							+ " AND (SELECT date(BusinessDate) FROM RtlStore)"
									+ " BETWEEN"
							+ " date(StartDate)"
							+ " AND date(EndDate)";
			Cursor cursor = null;
			 TrxIDGeneration objTrxIDGeneration = null; 
			try{
				// Two placeholders: store key, then POS key.
				cursor = db.rawQuery(query, new String[]{strStore,posKey});
				if(cursor != null){
					if(cursor.getCount() > 0 && cursor.moveToFirst()){
						do{
							// This repeats the DocumentType filter already in the query, and only
							// rows that pass it overwrite the result, so the last qualifying row
							// wins.
							if(cursor.getInt(cursor.getColumnIndex("DocumentType"))==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){
							objTrxIDGeneration = new TrxIDGeneration();		
							objTrxIDGeneration.setDocumentType(cursor.getInt(cursor.getColumnIndex("DocumentType")));
							objTrxIDGeneration.setCurrentNumber(cursor.getString(cursor.getColumnIndex("CurrentNumber")));
							objTrxIDGeneration.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
							objTrxIDGeneration.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
							objTrxIDGeneration.setEndNum(cursor.getString(cursor.getColumnIndex("EndNumber")));
							objTrxIDGeneration.setStartNum(cursor.getString(cursor.getColumnIndex("StartNumber")));
							objTrxIDGeneration.setPrefix(cursor.getString(cursor.getColumnIndex("Prefix")));
							objTrxIDGeneration.setSuffix(cursor.getString(cursor.getColumnIndex("Suffix")));
							objTrxIDGeneration.setPosNumSeries(cursor.getString(cursor.getColumnIndex("POSDocumentNumberSeriesKey")));
							objTrxIDGeneration.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
							}
						}while(cursor.moveToNext());
					}
				}
			}catch(Exception ex){
				Mylog.e("TransactionDBHelper", ex.getLocalizedMessage());
			}finally{
				close(cursor);
			}
			return objTrxIDGeneration;
		}
		// key built from the current nano time plus a random offset
		private String getPrimaryKeyForTransactions(){
			// The random term is 0..8999 plus 999, and with the extra 1 the offset added to
			// nanoTime is 1000..9999. For example, nanoTime 5,000,000 gives a key from 5,001,000
			// to 5,009,999.
			return String.valueOf(System.nanoTime() + 1L + ((int) (Math.random() * 9000.0) + 999));
		}
		////to get query for generate document id
		private String getQuery(String trxType){
			// Stays empty for any trxType not listed below.
			String query="";
			if(trxType.equalsIgnoreCase("Sale")){ 
			// The CASE column "exist" is 1 for rows of the requested type when any active in-range
			// row of that type exists for this store and POS, and otherwise 1 only for
			// default-series rows. The outer filter on exist keeps just those rows, so the
			// specific series takes priority and the default series is the fallback.
			query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
			"   WHERE StoreKey=? AND POSKey=? AND "+
			  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
			  "RtlStore) BETWEEN date(StartDate) AND date("+
			  "EndDate) AND DocumentType  = '"+
			  IvendEnums.DocumentTypeForNumberSeries.Sale.getValue()+	"'  LIMIT 1)>0  THEN DocumentType"+
			  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Sale.getValue()+
			"' ELSE DocumentType"+
			"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
			+ "FROM RtlPOSDocumentNumberSeries"
					+ " where StoreKey=? AND "+
					"POSKey=? AND "+
					"isActive='1' AND "
					+ "(SELECT date(BusinessDate)"
							+ " FROM RtlStore) BETWEEN date("+
					"StartDate) AND date("+
					"EndDate) AND exist LIKE '%1%'";
			}else if(trxType.equalsIgnoreCase("Gift Certificate")){ 
				// Same pattern as the Sale query, keyed on the GiftCertificate type.
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.GiftCertificate.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.GiftCertificate.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}else if(trxType.equalsIgnoreCase("Layby")){ 
				// Same pattern as the Sale query; the trxType is "Layby" but the series type is
				// Layaway.
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.Layaway.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Layaway.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("Special Order")){ 
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.SpecialOrder.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.SpecialOrder.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}else if(trxType.equalsIgnoreCase("Quotation")){ 
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.Quotation.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Quotation.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("Refund")){ 
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.Refund.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Refund.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("FulFillment")
					||trxType.equalsIgnoreCase("FulFillmentList")){ 
				// Both fulfillment trxType names resolve to the Delivery series type.
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.Delivery.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Delivery.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("Coupon Issue")){ 
				// This branch compares DocumentType with the literal 'CouponIssue' rather than an
				// IvendEnums value, so when no row holds that text the CASE falls through to the
				// default series.
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = 'CouponIssue'  LIMIT 1)>0  THEN DocumentType"+
				  "  Like 'CouponIssue' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("Exchange")){ 
			query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
			"   WHERE StoreKey=? AND POSKey=? AND "+
			  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
			  "RtlStore) BETWEEN date(StartDate) AND date("+
			  "EndDate) AND DocumentType  = '"+
			  IvendEnums.DocumentTypeForNumberSeries.Exchange.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
			  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Exchange.getValue()+
			"' ELSE DocumentType"+
			"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
			+ "FROM RtlPOSDocumentNumberSeries"
					+ " where StoreKey=? AND "+
					"POSKey=? AND "+
					"isActive='1' AND "
					+ "(SELECT date(BusinessDate)"
							+ " FROM RtlStore) BETWEEN date("+
					"StartDate) AND date("+
					"EndDate) AND exist LIKE '%1%'";
			} else if(trxType.equalsIgnoreCase("ARPayment")){ 
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.ARPayment.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.ARPayment.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
				}
			// Every non-empty query holds exactly four placeholders, which
			// generateTrxIDForTransaction binds as store and POS twice.
			return query;
		}

	/**
	 * Update Transaction ID for given Transaction Type
	 * @param strPOSKey
	 * Current Logged in POSKey
	 * @param iDocumentType
	 * Transaction Type Reference Key
	 * @param iVendTransactionId
	 * Ivend Transaction ID
	 */
	public void updateTrxIdGenerationTable(String strPOSKey,
										   int iDocumentType,
										   String iVendTransactionId) {
		String strStoreKey = getStoreKey();
		String condition = "StoreKey=? AND POSKey=? AND DocumentType=?";
		String[] values = new String[] {
				strStoreKey,
				strPOSKey,
				String.valueOf(iDocumentType) };

		ContentValues contentValues;

		try {
			contentValues = new ContentValues();
			contentValues.put("CurrentNumber", iVendTransactionId);

			db.update("RtlPOSDocumentNumberSeries",
					contentValues,
					condition,
					values);
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		}
	}

	/**
	 * Update Transaction TransactionOrder with given status
	 * @param strTransactionKey
	 * Current Transaction Key
	 * @param strStatus
	 * Status Value to be updated
	 */
	public void updateTransactionOrderStatus(String strTransactionKey,
											 String strStatus) {
		String condition = "TransactionKey = ?";
		String[] values = new String[] {
				strTransactionKey };

		ContentValues contentValues;

		try {
			contentValues = new ContentValues();
			contentValues.put("Status", strStatus);

			db.update("TrxTransactionOrder",
					contentValues,
					condition,
					values);
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		}
	}

	/**
	 * Get display name ("Id - FirstName MiddleName LastName") of the given user
	 * @param strUserKey
	 * User Key
	 * @return
	 * User display name, or an empty string
	 */
	public String getLbrUserName(String strUserKey) {
		Cursor myCursor = null;
		String strAssignedTo = "";

		try {
			myCursor = db.rawQuery("SELECT  Id,FirstName,MiddleName,LastName  FROM LbrUser " +
					"where UserKey = ?", new String[]{ strUserKey });

			if (myCursor.getCount() > 0) {
				if (myCursor.moveToFirst()) {
					strAssignedTo = myCursor.getString(myCursor.getColumnIndex(
							"Id")) + " - ";

					strAssignedTo += myCursor.getString(myCursor.getColumnIndex(
							"FirstName"));

					String temp = myCursor.getString(myCursor.getColumnIndex(
							"MiddleName"));

					if (temp != null) {
						strAssignedTo += " " + temp;
					}

					temp = myCursor.getString(myCursor.getColumnIndex(
							"LastName"));

					if (temp != null) {
						strAssignedTo += " " + temp;
					}
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(myCursor);
		}

		return strAssignedTo;
	}

	/**
	 * Get the transaction keys that have NewOrUpdate=0 and an ActualDate on or
	 * before the given date plus one day
	 * @param strCompareActualDate
	 * Date to compare against
	 * @return
	 * ArrayListTransactionID
	 */
	public ArrayList<String> getTransactionIdListForPurgeData(String strPOSKey,
															  String strCompareActualDate) {
		ArrayList<String> arrTransactionID = new ArrayList<String>();
		Cursor mTransactionCursor = null;

		try {
			String strSql = "SELECT TransactionKey FROM TrxTransaction where " +
					"NewOrUpdate='0' AND ActualDate  <= " +
					"DATE(?,'1 days')";
			mTransactionCursor = db.rawQuery(strSql, new String[]{ strCompareActualDate });

			if (mTransactionCursor.getCount() > 0) {
				if (mTransactionCursor.moveToFirst()) {
					do {
						arrTransactionID.add(mTransactionCursor.getString
								(mTransactionCursor.getColumnIndex("TransactionKey")));
					} while (mTransactionCursor.moveToNext());
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(mTransactionCursor);
		}

		return arrTransactionID;
	}

	/**
	 * Get the key of the last new or updated transaction that is still in progress
	 * @return
	 * TransactionKey, or null
	 */
	public String getIsTrxInProgress() {
		Cursor mTransactionCursor = null;
		String str_transactionkey = null;

		try {
			mTransactionCursor = db.rawQuery(
					"SELECT TransactionKey FROM TrxTransaction WHERE NewOrUpdate" +
							" LIKE '%1%' AND IsTrxInProgress LIKE '%1%'", null);

			if (mTransactionCursor != null) {
				if (mTransactionCursor.getCount() > 0) {
					if (mTransactionCursor.moveToLast()) {
						str_transactionkey = mTransactionCursor.getString
								(mTransactionCursor.getColumnIndex
										("TransactionKey"));
					}
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(mTransactionCursor);
		}

		return str_transactionkey;
	}

	/**
	 * Delete Transaction Data for Purge
	 * @param strTransactionKeys
	 * TransactionKeys
	 */
	public void deleteTransactionDataForPurge(String strTransactionKeys) {
		db.execSQL(String.format("DELETE FROM TrxTransaction " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionLayaway " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionOrder " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionSaleItem " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionPayment " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionQuotation " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionLineItemAttribute " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionSaleAttribute " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionPaymentAttribute " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxDeliveryPackage " +
				"WHERE Status='2' AND TransactionRefKey IN (%s);", strTransactionKeys));
		db.execSQL(String.format("DELETE FROM TrxTransactionCoupon " +
				"WHERE TransactionKey IN (%s);", strTransactionKeys));
	}

	/**
	 * Get Local TransactionDetails List For ShowRecent
	 * @param strQuery
	 * Query to Get new TransactionLis
	 * @param arrSearchModal
	 * ArraylistOfSearchModal
	 * @return
	 * Updated ArraySearchModal
	 */
	public ArrayList<SearchTransactionsModal> getLocalTransactionDetails(String strQuery,
																		 ArrayList<SearchTransactionsModal> arrSearchModal) {
		Cursor mCursorTransactionLocal = null;

		if (arrSearchModal == null) {
			arrSearchModal = new ArrayList<SearchTransactionsModal>();
		}

		try {
			mCursorTransactionLocal = db.rawQuery(strQuery, null);

			if (mCursorTransactionLocal != null) {
				if (mCursorTransactionLocal.getCount() > 0) {
					if (mCursorTransactionLocal.moveToFirst()) {
						do {
							SearchTransactionsModal searchmodel = new SearchTransactionsModal();
							searchmodel.setActualDate(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("ActualDate")));
							searchmodel.setBusinessDate(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("BusinessDate")));
							searchmodel.setCustomerName(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("TransactionCustomerName")));
							searchmodel.setStoreKey(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("StoreKey")));
							searchmodel.setCustomerKey(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("CustomerKey")));
							searchmodel.setTotal(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("Total")));
							searchmodel.setTransactionKey(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("TransactionKey")));
							searchmodel.setiVendTransactionId(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("iVendTransactionId")));
							searchmodel.setiVendTransactionKey(mCursorTransactionLocal.getString(mCursorTransactionLocal
									.getColumnIndex("iVendTransactionKey")));
							searchmodel.setIsTrxFromServer(0);
							searchmodel.setCustomerId(mCursorTransactionLocal.getString
									(mCursorTransactionLocal
											.getColumnIndex("CustomerId")));

							String strOrderType = mCursorTransactionLocal.getString
									(mCursorTransactionLocal.
											getColumnIndex("OrderType"));
							String strSaleType = mCursorTransactionLocal.getString(
									mCursorTransactionLocal.getColumnIndex("SaleType"));

							if (strSaleType != null && !strSaleType.equals("")) {
								searchmodel.setTransactionType(strSaleType);
							} else {
								if (strOrderType != null && !strOrderType.equals("")) {
									searchmodel.setTransactionType(strOrderType);
								} else {
									searchmodel.setTransactionType(getTransactionType
											(mCursorTransactionLocal
													.getString(mCursorTransactionLocal
															.getColumnIndex("TransactionKey"))));
								}
							}

							arrSearchModal.add(searchmodel);
						} while (mCursorTransactionLocal.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(mCursorTransactionLocal);
		}

		return arrSearchModal;
	}

	/**
	 * Update Balance Amount on TrxTransaction
	 * @param strTransactionKey
	 * TransactionKey
	 * @param dblAmountTendered
	 * Amount that needs to be deducted from Outstanding Balance
	 */
	public void updateBalanceAmount(String strTransactionKey,
									double dblAmountTendered) {
		try {
			String strUpdate = "UPDATE TrxTransaction SET BalanceAmount=" +
					"(BalanceAmount-" + dblAmountTendered + ") " +
					"WHERE TransactionKey=?";
			db.execSQL(strUpdate, new String[]{ strTransactionKey });
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		}
	}

	/**
	 * Update open, fulfilled or refunded quantities for the current items
	 * @param strTransactionKey
	 * Current Transaction Key
	 * @param strTransactionType
	 * Transaction type
	 * @param flag
	 * true to update TrxTransactionSaleItem, false to update TrxTransactionOrder
	 * (ignored for Refund and Exchange)
	 */
	public void updateQuantityChanges(String strTransactionKey,
									  String strTransactionType,
									   boolean flag) {
		try {
			IvendPOSApp myapp = IvendPOSApp.getSingletonObject();
			LinkedHashMap<String, AddProductItemData> tempItemDetails = myapp
					.getItemDetails();
			ArrayList<AddProductItemData> mItemsList = getPurchaseProductData(tempItemDetails);

			if (mItemsList != null) {
				if (mItemsList.size() > 0) {
					for (int i = 0; i < mItemsList.size(); i++) {
						double qtydouble;

						if (mItemsList.get(i).getInvUOM() != null) {
							qtydouble = mItemsList.get(i).getUomQuantity();
						} else {
							qtydouble = mItemsList.get(i).getTotalQuantity();
						}

						String strTransactionItemID = mItemsList.get(i).
								getiVendTransactionItemId();

						if (strTransactionType.equalsIgnoreCase("Refund") ||
								strTransactionType.equalsIgnoreCase("Exchange")) {
							String strUpdate = "UPDATE TrxTransactionSaleItem SET OpenQuantity=" +
									"(OpenQuantity-" + qtydouble + ")," +
									"RefundedQuantity=" + qtydouble + " " +
									"WHERE TransactionKey=? AND iVendTransactionItemKey=?";
							db.execSQL(strUpdate, new String[]{ strTransactionKey,
									strTransactionItemID });
						} else {
							if (flag) {
								String strUpdate = "UPDATE TrxTransactionSaleItem SET OpenQuantity=" +
										"(OpenQuantity-" + qtydouble + ")," +
										"FullfilledQuantity=" + qtydouble + " " +
										"WHERE TransactionKey=? AND iVendTransactionItemKey=?";
								db.execSQL(strUpdate, new String[]{ strTransactionKey,
										strTransactionItemID });
							} else {
								String strUpdate = "UPDATE TrxTransactionOrder SET OpenQuantity=" +
										"(OpenQuantity-" + qtydouble + ")," +
										"FullfilledQuantity=" + qtydouble + " " +
										"WHERE TransactionKey=? AND iVendTransactionItemKey=?";
								db.execSQL(strUpdate, new String[]{ strTransactionKey,
										strTransactionItemID });
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		}
	}

	/**
	 * Get TaxTaxCode details from database
	 * @param strTransactionKey
	 * Current transaction Key
	 * @return
	 * taxTaxCodemap
	 */
	public HashMap<String, Double> getTaxTaxCodeDetailQuery(String strTransactionKey) {
		HashMap<String, Double> tempTaxTaxCodeMap = new HashMap<String, Double>();
		Cursor mCursor = null;
		String TaxCodeqry = "SELECT X.ID, " +
				"X.DESCRIPTION," +
				" X.RATE," +
				" SUM(IfNULL(TAX,0)) TAX" +
				" FROM TAXTAXCODE X" +
				" LEFT OUTER JOIN ( SELECT C.TaxCodeKey, SUM(C.TAX) TAX from TrxTransactionSaleItem C where C.TransactionKey  =?" +
				" GROUP BY C.TaxCodeKey) Y" +
				" ON X.TaxCodeKey = Y.TaxCodeKey Group by ID";
		Mylog.e("TaxTaxCode", "TaxTaxCode: " + TaxCodeqry);

		try {
			mCursor = db.rawQuery(TaxCodeqry, new String[]{ strTransactionKey });
			Mylog.e("TaxTaxCode", "CURSOR: " + mCursor.getCount());

			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					if (mCursor.moveToFirst()) {
						do {
							String taxCodeId = mCursor.getString(
									mCursor.getColumnIndex("Id"));
							double tax = mCursor.getDouble(mCursor.getColumnIndex
									("TAX"));
							Mylog.e("TrxDBHelper", "taxCodeId="
									+ taxCodeId);

							if (tax != 0) {
								// Combined 5% GST is split evenly into its CGST and SGST halves
								if (taxCodeId.equalsIgnoreCase
										("CGST+SGST@5")) {
									if (tempTaxTaxCodeMap.containsKey
											("CGST@2.5")) {
										double value =
												tempTaxTaxCodeMap.get
														("CGST@2.5");
										tempTaxTaxCodeMap.put
												("CGST@2.5",
														value + (tax / 2));
										value = tempTaxTaxCodeMap.get
												("SGST@2.5");
										tempTaxTaxCodeMap.put
												("SGST@2.5",
														value + (tax / 2));
									} else {
										tempTaxTaxCodeMap.put
												("CGST@2.5", tax / 2);
										tempTaxTaxCodeMap.put
												("SGST@2.5", tax / 2);
									}
								} else if (tempTaxTaxCodeMap.containsKey(taxCodeId)) {
									double value =
											tempTaxTaxCodeMap.get(taxCodeId);
									tempTaxTaxCodeMap.put
											(taxCodeId, value + tax);
								} else {
									tempTaxTaxCodeMap.put
											(taxCodeId, tax);
								}
							}
						} while (mCursor.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			close(mCursor);
		}

		return tempTaxTaxCodeMap;
	}

	private void close(Cursor myCursor) {
		DBUtil.closeDBCursor(myCursor);
	}

	/**
	 * Update Transaction For Sync
	 * @param transaction
	 * TrxTransaction
	 * @return
	 * Updated TrxTransaction
	 */
	private TrxTransaction updateTransactionForSync(TrxTransaction transaction) {
		Cursor mCursor = null;

		try {
			mCursor = db.rawQuery("SELECT B.Id as StoreId,C.Id as POSId,D.Id as UserId FROM " +
					"TrxTransaction as A LEFT OUTER JOIN RtlStore " +
					"as B ON A.StoreKey = B.StoreKey LEFT OUTER JOIN RtlPOS as C ON " +
					"A.POSKey = C.POSKey LEFT OUTER JOIN LbrUser as D ON " +
					"A.UserKey = D.UserKey WHERE A.TransactionKey=?",
					new String[] { transaction.getTransactionKey() });

			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					if (mCursor.moveToFirst()) {
						transaction.setStoreId(mCursor.getString(mCursor
								.getColumnIndex("StoreId")));
						transaction.setPOSId(mCursor.getString(mCursor
								.getColumnIndex("POSId")));
						transaction.setUserId(mCursor.getString(mCursor
								.getColumnIndex("UserId")));
					}
				}

				mCursor.close();
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		}

		return transaction;
	}

	/**
	 * Update Transaction Line Item For Sync
	 * @param itemDetails
	 * AddProductItemData
	 * @param strTransactionType
	 * Transaction type, selects the line item table to read from
	 * @return
	 * AddProductItemData
	 */
	private AddProductItemData updateTransactionLineItemForSync(AddProductItemData
																		itemDetails, String strTransactionType) {
		Cursor mCursor = null;
		String query;

		try {
			if (strTransactionType.equalsIgnoreCase("Special Order")) {
				query = "SELECT B.Id as ProductId,C.Id as OriginalTaxCodeId,D.Id as WarehouseId " +
						"FROM TrxTransactionOrder as A LEFT OUTER JOIN InvProduct as B" +
						" ON A.ProductKey = B.ProductKey LEFT OUTER JOIN TaxTaxCode as C" +
						" ON A.OriginalTaxCodeKey = C.TaxCodeKey LEFT OUTER JOIN InvWarehouse as D " +
						"ON A.WarehouseKey = D.WarehouseKey " +
						"WHERE A.TransactionOrderKey=?";
				mCursor = db.rawQuery(query, new String[] { itemDetails
						.getTransactionItemKey() });

				if (mCursor != null) {
					if (mCursor.getCount() > 0) {
						if (mCursor.moveToFirst()) {
							itemDetails.setId(mCursor.getString(mCursor
									.getColumnIndex("ProductId")));
							itemDetails.setOriginalTaxCodeId(mCursor.getString(mCursor
									.getColumnIndex("OriginalTaxCodeId")));
						}
					}

					mCursor.close();
				}
			} else if (strTransactionType.equalsIgnoreCase("Layby")) {
				query = "SELECT B.Id as ProductId,C.Id as OriginalTaxCodeId,D.Id as WarehouseId " +
						"FROM TrxTransactionLayaway as A LEFT OUTER JOIN InvProduct as B" +
						" ON A.ProductKey = B.ProductKey LEFT OUTER JOIN TaxTaxCode as C" +
						" ON A.OriginalTaxCodeKey = C.TaxCodeKey LEFT OUTER JOIN InvWarehouse as D " +
						"ON A.WarehouseKey = D.WarehouseKey " +
						"WHERE A.TransactionLayawayKey=?";
				mCursor = db.rawQuery(query, new String[] { itemDetails
						.getTransactionItemKey() });

				if (mCursor != null) {
					if (mCursor.getCount() > 0) {
						if (mCursor.moveToFirst()) {
							itemDetails.setId(mCursor.getString(mCursor
									.getColumnIndex("ProductId")));
							itemDetails.setOriginalTaxCodeId(mCursor.getString(mCursor
									.getColumnIndex("OriginalTaxCodeId")));
						}
					}

					mCursor.close();
				}
			} else if (strTransactionType.equalsIgnoreCase("Quotation")) {
				query = "SELECT B.Id as ProductId,C.Id as OriginalTaxCodeId,D.Id as WarehouseId " +
						"FROM TrxTransactionQuotation as A LEFT OUTER JOIN InvProduct as B" +
						" ON A.ProductKey = B.ProductKey LEFT OUTER JOIN TaxTaxCode as C" +
						" ON A.OriginalTaxCodeKey = C.TaxCodeKey LEFT OUTER JOIN InvWarehouse as D " +
						"ON A.WarehouseKey = D.WarehouseKey " +
						"WHERE A.TransactionQuotationKey=?";
				mCursor = db.rawQuery(query, new String[] { itemDetails
						.getTransactionItemKey() });

				if (mCursor != null) {
					if (mCursor.getCount() > 0) {
						if (mCursor.moveToFirst()) {
							itemDetails.setId(mCursor.getString(mCursor
									.getColumnIndex("ProductId")));
							itemDetails.setOriginalTaxCodeId(mCursor.getString(mCursor
									.getColumnIndex("OriginalTaxCodeId")));
						}
					}

					mCursor.close();
				}
			} else {
				query = "SELECT B.Id as ProductId,C.Id as OriginalTaxCodeId,D.Id as WarehouseId " +
						"FROM TrxTransactionSaleItem as A LEFT OUTER JOIN InvProduct as B" +
						" ON A.ProductKey = B.ProductKey LEFT OUTER JOIN TaxTaxCode as C" +
						" ON A.OriginalTaxCodeKey = C.TaxCodeKey LEFT OUTER JOIN InvWarehouse as D " +
						"ON A.WarehouseKey = D.WarehouseKey " +
						"WHERE A.TransactionItemKey=?";
				mCursor = db.rawQuery(query, new String[] { itemDetails
						.getTransactionItemKey() });

				if (mCursor != null) {
					if (mCursor.getCount() > 0) {
						if (mCursor.moveToFirst()) {
							itemDetails.setId(mCursor.getString(mCursor
									.getColumnIndex("ProductId")));
							itemDetails.setOriginalTaxCodeId(mCursor.getString(mCursor
									.getColumnIndex("OriginalTaxCodeId")));
						}
					}

					mCursor.close();
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		}

		return itemDetails;
	}

	/**
	 * Get the payment reference number of the last credit or debit card payment
	 * of the given transaction
	 * @param strTransactionKey
	 * TransactionKey
	 * @return
	 * PaymentReferenceNumber, or null
	 */
	public String getPaymentReferenceNumber(String strTransactionKey)
	{
		Cursor mCursorTaxTaxCode = null;
		String referencenumber = null;
		try {

			mCursorTaxTaxCode = db.rawQuery("SELECT PaymentReferenceNumber FROM " +
					"TrxTransactionPayment WHERE TransactionKey=? AND (TenderType="+IvendEnums.TenderType.CreditCard.getValue()+
			" OR TenderType="+IvendEnums.TenderType.DebitCard.getValue()+")", new String[]{ strTransactionKey });

			if (mCursorTaxTaxCode != null) {
				if (mCursorTaxTaxCode.getCount() > 0) {
					if (mCursorTaxTaxCode.moveToLast()) {

						referencenumber = mCursorTaxTaxCode.getString
								(mCursorTaxTaxCode.
										getColumnIndex("PaymentReferenceNumber"));

					}
				}
			}
		} catch (Exception e) {
			Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
		} finally {
			if (mCursorTaxTaxCode != null)
				mCursorTaxTaxCode.close();
		}
		return  referencenumber;

	}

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
                    trxSurchargeArrayList.get(i).setTaxCodeId(dbItemEditHelper.getValueByColumnName(trxSurchargeArrayList.get(i)
                            .getTaxCodeKey(), "TaxTaxCode", "Id", "TaxCodeKey"));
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

    /**
     * Rethrows the throwable unchanged (checked ones too) for the undeclared-throwable catch of
     * insertIntoTrxTransactionPaymentTrxServer.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
