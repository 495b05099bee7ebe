package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.beans.StoreIQ;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import java.util.ArrayList;

/**
 * Reads transactions, their attributes and the store from SQLite through db, which must be open
 * before any method here runs.
 */
public class TransactionDBHelper {

	private SQLiteDatabase db;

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
							dbHelper.getTaxCodeIdByKey(surchargeArr.get(x)
									.getTaxCodeKey()));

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
    
}
