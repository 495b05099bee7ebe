package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads payments, delivery packages, store, user and transaction-type data through db. Each query
 * method catches and logs its own exceptions instead of throwing, and passes its cursor to
 * close(cursor) in a finally block, so that runs on every exit path, including early returns.
 */
public class TransactionDBHelper {

    private SQLiteDatabase db;
    private String warehouseKey;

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

}
