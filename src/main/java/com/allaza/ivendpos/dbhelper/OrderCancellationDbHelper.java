/*
 * Reads open special orders for the cancellation screen and writes their status changes, using the
 * handle from a DBAdapter built by DBUtils.createDB. open must run before any other method,
 * because every query uses the db field it sets; close closes the adapter. Order rows are joined
 * to their transactions, and each customer name is fetched through a separate
 * AddProductTransactionDBHelper. Cancellations update both the transaction and the order or
 * quotation row, and updateRtlPOSDocumentNumberSeries advances this POS's document counter through
 * TransactionDBHelper.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.datamodule.TrxIDGeneration;
import com.allaza.ivendpos.datamodule.TrxSpecialOrderCancellation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.util.Vector;

public class OrderCancellationDbHelper {

	private static final String TAG = OrderCancellationDbHelper.class.getName();
	private DBAdapter mDBConnection = DBUtils.createDB();
	private SQLiteDatabase db;
	private String TRANSACTION_TABLE = "TrxTransaction";
	private String TRX_TRANSACTION_TABLE = "TrxTransactionOrder";
	private String QUOTATION_TABLE = "TrxTransactionQuotation";
	
	public OrderCancellationDbHelper open() throws SQLException {
		db = mDBConnection.getWritableDatabase();
		return this;
	}
	
	public synchronized void close() {
		mDBConnection.close();
	}
	
	/**
	 * searchCondition is appended right after the IsSuspended clause, so it must be empty or start
	 * with a connector such as " AND ...". Its ? placeholders are bound from arguments in order,
	 * and sortColumn is placed after ORDER BY as raw SQL. Any exception is logged and the rows
	 * built so far are returned, so the result is never null but may be short or empty.
	 */
	public Vector<TrxSpecialOrderCancellation> getProductOrderDetailsForCancellation(String searchCondition, String sortColumn, String[] arguments) {
		Vector<TrxSpecialOrderCancellation> vector = new Vector<TrxSpecialOrderCancellation>();
		Cursor cursor = null;
		
		try {
			// The WHERE test on TrxTransaction.IsSuspended drops order rows with no matching
			// transaction, because NULL equals neither '0' nor '-1'. GROUP BY TransactionKey
			// returns one row per order key, even when several order rows share that key.
			String query = "SELECT TrxTransactionOrder.TransactionKey, TrxTransactionOrder.type, "
					+ "TrxTransaction.TransactionCustomerName, TrxTransaction.CustomerKey, "
					+ "TrxTransaction.NewOrUpdate, TrxTransaction.BusinessDate, "
					+ "TrxTransaction.iVendTransactionId, TrxTransaction.iVendTransactionKey "
					+ "FROM TrxTransactionOrder "
					+ " LEFT JOIN TrxTransaction "
					+ "ON  TrxTransactionOrder.TransactionKey = TrxTransaction .TransactionKey "
					+ "WHERE  TrxTransactionOrder.Status = 'open' and "
					+ " (TrxTransaction.IsSuspended = '0' OR "
					+ " TrxTransaction.IsSuspended = '-1')"
					+ searchCondition+" GROUP BY  TrxTransactionOrder.TransactionKey "
					+ "Order By "+sortColumn;
			
			Mylog.i("OrderCancellation", "Query="+query);						
			cursor = db.rawQuery(query, arguments);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					TrxSpecialOrderCancellation orderD = new TrxSpecialOrderCancellation();
					orderD.setTransactionKey(cursor.getString(0));
					orderD.setType(cursor.getString(1));
					
					// The selected TransactionCustomerName (column 2) is not read. The name is
					// looked up by CustomerKey (column 3) instead, with a separate helper opened
					// and closed for every row.
					AddProductTransactionDBHelper dbh = new AddProductTransactionDBHelper();
					dbh.open();
					
					String customer = dbh.getCustomerName(cursor.getString(3));
					dbh.close();
					
					orderD.setTransactionCustomerName(customer);					
					
					orderD.setCustomerKey(cursor.getString(3));
					orderD.setNewOrUpdate(cursor.getInt(4));
					orderD.setBusinessDate(cursor.getString(5));
					orderD.setiVendTransactionId(cursor.getString(6));
					orderD.setiVendTransactionKey(cursor.getString(7));

					vector.addElement(orderD);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			close(cursor);
		}
		Mylog.i("", "vector.size()--->" + vector.size());
		return vector;
	}
	
	private void close(Cursor cursor) {
		DBUtil.closeDBCursor(cursor);
	}
	
	public void updateSpecialOrderTransaction(String transactionKey, int newUpdateTime, String orderStatus) {
		try {
			ContentValues updateTransactionValues = new ContentValues();
			updateTransactionValues.put("NewOrUpdate", newUpdateTime);
			
			ContentValues updateStatus = new ContentValues();
			updateStatus.put("Status", orderStatus);
			
			// The two updates are separate statements with no enclosing transaction. If the second
			// one throws, the first stays applied and the exception is only logged.
			db.update(TRANSACTION_TABLE, updateTransactionValues, "TransactionKey = ?", new String[]{transactionKey});
			db.update(TRX_TRANSACTION_TABLE, updateStatus, "TransactionKey = ?", new String[]{transactionKey});
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
	}
	
	public void updateQuotationTransaction(String transactionKey, int newUpdateTime, String orderStatus) {
		try {
			ContentValues updateTransactionValues = new ContentValues();
			updateTransactionValues.put("NewOrUpdate", newUpdateTime);
			
			ContentValues updateStatus = new ContentValues();
			updateStatus.put("Status", orderStatus);
			
			// Same pattern as the special-order update, except that the status is written to the
			// quotation table.
			db.update(TRANSACTION_TABLE, updateTransactionValues, "TransactionKey = ?", new String[]{transactionKey});
			db.update(QUOTATION_TABLE, updateStatus, "TransactionKey = ?", new String[]{transactionKey});
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
	}
	
	public void updateRtlPOSDocumentNumberSeries(String docType) {

		TransactionDBHelper dbh = new TransactionDBHelper();
		dbh.open();

		// getPOSKey uses this helper's own db, so open must already have been called.
		String posKey = getPOSKey();

		if(posKey != null) {
			TrxIDGeneration trxIDGeneration = dbh.generateTrxIDForTransaction(posKey, docType);

			if(trxIDGeneration != null) {
				String currentNumber = trxIDGeneration.getCurrentNumber();
				// For example, a current number of "41" becomes 42, and a start number of "0001"
				// passes width 4 to intToString. A non-numeric current number makes parseInt throw
				// out of this method.
				int currentNum = Integer.parseInt(currentNumber) + 1;
				int currentNumberLength = trxIDGeneration.getStartNum().length();
				String newCurNumberStr = CommonMethods.intToString(currentNum, currentNumberLength);

				dbh.updateTrxIdGenerationTable(posKey, trxIDGeneration.getDocumentType(), newCurNumberStr);
			}
		}

		dbh.close();
	}

	/**
	 * Returns the POSKey of the first RtlPOS row. It returns null when the table is empty or the
	 * query fails, and the caller then skips the update.
	 */
	private String getPOSKey() {

		String posKey = null;
		Cursor cursor = null;

		try {

			cursor = db.rawQuery("SELECT POSKey FROM RtlPOS", null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				posKey = cursor.getString(cursor.getColumnIndex("POSKey"));
			}

		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			close(cursor);
		}

		return posKey;
	}
}
