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

/**
 * Wraps one DBAdapter for the transaction tables. The db field stays null until open() or
 * openForInserting() runs, so one of them must be called before any other method. Most methods
 * catch and log their own exceptions instead of passing them to the caller.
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
}
