package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Database queries and updates for transactions, their line items, payments and purge tasks.
 */
public class TransactionDBHelper {
	private SQLiteDatabase db;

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

}
