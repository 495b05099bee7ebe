package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.beans.TransactionFulfillment;
import com.allaza.ivendpos.beans.TransactionServerModal;
import com.allaza.ivendpos.beans.TransactionSurcharge;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Reads and writes TrxTransaction and its surcharge and sale attribute rows through db.
 */
public class TransactionDBHelper {

	private SQLiteDatabase db;
	private String warehouseKey;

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
	 * Builds a 12-digit key from two-digit year, month, day, hour on the 12-hour clock (hh),
	 * minute and second. The fixed US English locale keeps the digits ASCII whatever the device
	 * locale.
	 */
	private String getTimeStampForTransactionID() {
		Locale locale = new Locale("en", "US");
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyMMddhhmmss", locale);
		String currentDateTimeStr = mSimpleDateFormat.format(new Date());
		return currentDateTimeStr;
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
}
