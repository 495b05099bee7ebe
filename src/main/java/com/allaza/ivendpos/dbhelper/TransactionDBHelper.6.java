package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.autoFulfillment.TrxTransactionFulfillment;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Data access for transaction tables. Methods catch and log their own exceptions, then return
 * null, false or an empty result instead of throwing.
 */
public class TransactionDBHelper {
    private SQLiteDatabase db;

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
                    insertTrxFulData((TrxTransactionFulfillment) trxData.getTrxTransactionFulfillmentArrayList().get(i), trxData.getTransactionKey(), trxData.getCustomerKey(), trxData.getUserKey(), CommonMethods.getDate());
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
}
