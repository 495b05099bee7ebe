/*
 * Copies server replies into the local SQLite tables through one writable connection that open()
 * fetches and close() releases. The transaction methods set server keys on rows found by their
 * local keys, through update(), which logs and swallows any failure.
 * updateInventoryDataIntoLocalDB splits one sync record into up to five table writes, each run by
 * write() as a delete or as an update that falls back to an insert. Every method that touches rows
 * uses the db field, so it relies on open() having run first.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.beans.BatchIQ;
import com.allaza.ivendpos.beans.BatchLocation;
import com.allaza.ivendpos.beans.InventoryItem;
import com.allaza.ivendpos.beans.InventoryLocation;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.beans.SerialIQ;
import com.allaza.ivendpos.beans.SyncInventory;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

/**
 * Writes what the server answers back into the local transaction tables (the server keys of a
 * posted transaction and of its lines, quotation conversions, delivery packages), and the
 * inventory records of X_SyncInventory. open() must be called before any other method.
 */
public class SyncServerToDeviceDBHelper {

	private static final String TAG = SyncServerToDeviceDBHelper.class.getName();

	private DBAdapter mDBConnection = DBUtils.createDB();
	private SQLiteDatabase db;

	/**
	 * Returns this so that creation and opening can be chained in one expression before any update
	 * is called.
	 */
	public SyncServerToDeviceDBHelper open() throws SQLException {
		db = mDBConnection.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the adapter that open() used; the db field still holds its old reference, so open()
	 * must run again before further use.
	 */
	public synchronized void close() {
		mDBConnection.close();
	}

	/**
	 * Marks the transaction as accepted by the server (NewOrUpdate 0) and stores the server's key.
	 */
	public void updateDataToTransactionTableNewOrUpdate(String transactionKey, String ivendTransactionKey) {
		ContentValues values = new ContentValues();
		values.put("NewOrUpdate", 0);
		values.put("iVendTransactionKey", ivendTransactionKey);
		// Only the row whose local TransactionKey matches changes; if none matches, nothing
		// changes and nothing is reported.
		update("TrxTransaction", values, "TransactionKey = ?", transactionKey);
	}

	/**
	 * Stores the server key of a sale, refund, exchange or gift certificate line. The reply names
	 * the local line by its TransactionItemId.
	 */
	public void updateDataToTrxTransactionSaleItem(PostTransactionItem item, String ivendTransactionItemKey,
			String transactionItemId, String transactionKey, String ivendTransactionKey) {
		updateItemKey("TrxTransactionSaleItem", "TransactionItemKey", ivendTransactionItemKey, transactionItemId, transactionKey);
	}

	public void updateDataToTrxTransactionOrder(PostTransactionItem item, String ivendTransactionItemKey,
			String transactionItemId, String transactionKey, String ivendTransactionKey) {
		updateItemKey("TrxTransactionOrder", "TransactionOrderKey", ivendTransactionItemKey, transactionItemId, transactionKey);
	}

	public void updateDataToTrxTransactionLayaway(PostTransactionItem item, String ivendTransactionItemKey,
			String transactionItemId, String transactionKey, String ivendTransactionKey) {
		updateItemKey("TrxTransactionLayaway", "TransactionLayawayKey", ivendTransactionItemKey, transactionItemId, transactionKey);
	}

	public void updateDataToTrxTransactionQuotation(PostTransactionItem item, String ivendTransactionItemKey,
			String transactionItemId, String transactionKey, String ivendTransactionKey) {
		updateItemKey("TrxTransactionQuotation", "TransactionQuotationKey", ivendTransactionItemKey, transactionItemId, transactionKey);
	}

	public void updateDataToTrxCoupon(String ivendTransactionItemKey, String transactionItemId,
			String transactionKey, String ivendTransactionKey) {
		updateItemKey("TrxTransactionCoupon", "TransactionCouponKey", ivendTransactionItemKey, transactionItemId, transactionKey);
	}

	/**
	 * Builds the match from the line table's own key column, e.g. TrxTransactionOrder gives
	 * "TransactionKey = ? AND TransactionOrderKey = ?" with (transactionKey, transactionItemId),
	 * so that column must hold the local TransactionItemId. Only iVendTransactionItemKey is
	 * written; the line's other columns stay as they were.
	 */
	private void updateItemKey(String table, String lineKeyColumn, String ivendTransactionItemKey,
			String transactionItemId, String transactionKey) {
		ContentValues values = new ContentValues();
		values.put("iVendTransactionItemKey", ivendTransactionItemKey);
		update(table, values, "TransactionKey = ? AND " + lineKeyColumn + " = ?", transactionKey, transactionItemId);
	}

	/**
	 * A quotation that was converted locally is now known to the server: its row takes the
	 * server's key and leaves the upload queue.
	 */
	public void updateDataQuotationConvertTransaction(String ivendTransactionKey, String quotationTransactionKey) {
		// The callee takes the local key first, so the quotation's key goes first here and the
		// server key second.
		updateDataToTransactionTableNewOrUpdate(quotationTransactionKey, ivendTransactionKey);
	}

	/**
	 * The transaction converted from this quotation (its TransactionReferenceKey), or null.
	 */
	public String getTransactionIdFromQuotation(String quotationTransactionKey) {
		Cursor cursor = null;
		try {
			// The key is passed as a bound argument, never spliced into the SQL.
			cursor = db.rawQuery("SELECT TransactionKey FROM TrxTransaction WHERE TransactionReferenceKey = ?",
					new String[]{quotationTransactionKey});
			// moveToFirst is false on an empty result, which gives null; with several matches, the
			// first row the query yields wins.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
			return null;
		} finally {
			// Runs on every path, including after the return value has been computed.
			DBUtil.closeDBCursor(cursor);
		}
	}

	/**
	 * Points the sale lines made from a quotation line at the server's quotation and line.
	 */
	public void updateDataToTrxTransactionSaleItemQuotation(PostTransactionItem item, String ivendTransactionItemKey,
			String transactionItemId, String convertedTransactionKey, String ivendTransactionKey) {
		updateQuotationOrigin("TrxTransactionSaleItem", "OriginalDetailKey", ivendTransactionItemKey, transactionItemId, convertedTransactionKey, ivendTransactionKey);
	}

	/**
	 * Points the order lines made from a quotation line at the server's quotation and line.
	 */
	public void updateDataToTrxTransactionOrderQuotation(PostTransactionItem item, String ivendTransactionItemKey,
			String transactionItemId, String convertedTransactionKey, String ivendTransactionKey) {
		updateQuotationOrigin("TrxTransactionOrder", "OriginalDetailKey", ivendTransactionItemKey, transactionItemId, convertedTransactionKey, ivendTransactionKey);
	}

	/**
	 * Finds the converted transaction's lines by the local quotation line key they carry, then
	 * replaces both the document and the line link with the server's keys.
	 */
	private void updateQuotationOrigin(String table, String quotationLinkColumn, String ivendTransactionItemKey, String quotationItemKey,
			String convertedTransactionKey, String ivendTransactionKey) {
		ContentValues values = new ContentValues();
		values.put("OriginalDocumentKey", ivendTransactionKey);
		values.put("OriginalDetailKey", ivendTransactionItemKey);
		// OriginalDetailKey is both matched and overwritten, so after a successful run the rows no
		// longer match quotationItemKey: calling again with local key "Q1" after it became "S9"
		// updates nothing.
		update(table, values, "TransactionKey = ? AND " + quotationLinkColumn + " = ?", convertedTransactionKey, quotationItemKey);
	}

	/**
	 * Links the selected delivery packages to the fulfillment transaction being made.
	 */
	public void updateDataToTrxDeliveryPkgTrxId(ArrayList<String> deliveryPackageKeys, String transactionKey) {
		// One ContentValues serves every key because update() only reads it; each key is a
		// separate UPDATE, and an empty list changes nothing.
		ContentValues values = new ContentValues();
		values.put("TransactionRefKey", transactionKey);
		for (String key : deliveryPackageKeys) {
			update("TrxDeliveryPackage", values, "DeliveryPackageKey = ?", key);
		}
	}

	/**
	 * Marks the packages delivered (Status 2) by the fulfillment transaction.
	 */
	public void updateDataToTrxDeliveryPkgStatus(ArrayList<String> deliveryPackageKeys, String transactionKey) {
		ContentValues values = new ContentValues();
		// Status and TransactionRefKey are written together, so this method sets the reference by
		// itself, without the linking method above.
		values.put("Status", 2);
		values.put("TransactionRefKey", transactionKey);
		for (String key : deliveryPackageKeys) {
			update("TrxDeliveryPackage", values, "DeliveryPackageKey = ?", key);
		}
	}

	/**
	 * Writes one X_SyncInventory record. OperationType Delete deletes the rows it names; any other
	 * value (Add, Update) updates them, or inserts them when they are not there yet.
	 */
	public void updateInventoryDataIntoLocalDB(SyncInventory syncInventory) {
		// An exact, case-sensitive match: "Delete" deletes, while "delete" or a null type falls
		// through to update-or-insert.
		boolean delete = "Delete".equals(syncInventory.getOperationType());
		InventoryItem item = syncInventory.getInventoryItem();
		// Each part of the record is handled on its own and with the same operation; a null part
		// is skipped, so one record may touch anywhere from none to all five tables.
		if (item != null) {
			ContentValues values = new ContentValues();
			values.put("ProductKey", item.getProductKey());
			values.put("WarehouseKey", item.getWarehouseKey());
			values.put("PurchaseTaxKey", item.getPurchaseTaxCodeKey());
			values.put("SalesTaxKey", item.getSalesTaxCodeKey());
			values.put("InStockQuantity", item.getInStockQuantity());
			values.put("OnLayawayQuantity", item.getOnLayawayQuantity());
			values.put("AvailableQuantity", item.getAvailableQuantity());
			values.put("Price", item.getPrice());
			// Flag columns are stored as 1 or 0 through flag(), never as the raw string.
			values.put("IsLocked", flag(item.getLocked()));
			values.put("CostProtectionMarginType", item.getCostProtectionMarginType());
			values.put("CostProtectionMarginValue", item.getCostProtectionMarginValue());
			values.put("AverageCost", item.getAverageCost());
			values.put("IsInclusiveTaxed", flag(item.getIsInclusiveTaxed()));
			values.put("IsOnHold", flag(item.getIsOnHold()));
			values.put("IsTaxExempt", flag(item.getIsTaxExempt()));
			values.put("TransactionType", item.getProductTransactionType());
			// The key is kept out of values, so an update never rewrites it; write() adds it only
			// when it inserts.
			write("InvInventoryItem", "InventoryItemKey", item.getKey(), values, delete);
		}
		// Batch quantities and dates are copied as received; nothing here checks them against the
		// inventory item above.
		BatchIQ batch = syncInventory.getBatchDetails();
		if (batch != null) {
			ContentValues values = new ContentValues();
			values.put("BatchNumber", batch.getBatchNumber());
			values.put("WarehouseKey", batch.getWarehouseKey());
			values.put("ProductKey", batch.getProductKey());
			values.put("AdmissionDate", batch.getAdmissionDate());
			values.put("ExpirationDate", batch.getExpirationDate());
			values.put("ManufacturingDate", batch.getManufacturingDate());
			values.put("InStockQuantity", batch.getInStockQuantity());
			values.put("CommittedQuantity", batch.getCommittedQuantity());
			values.put("OnOrderQuantity", batch.getOnOrderQuantity());
			values.put("OnRentQuantity", batch.getOnRentQuantity());
			values.put("LostQuantity", batch.getLostQuantity());
			values.put("InReturnQuantity", batch.getInReturnQuantity());
			values.put("AvailableQuantity", batch.getAvailableQuantity());
			values.put("OnLayawayQuantity", batch.getOnLayawayQuantity());
			values.put("ReleasedQuantity", batch.getReleasedQuantity());
			values.put("Status", batch.getStatus());
			values.put("Price", batch.getPrice());
			write("InvBatch", "BatchKey", batch.getKey(), values, delete);
		}
		// Serial rows are keyed by SerialKey, not by SerialNumber, so a serial number that changes
		// on the server updates the same row.
		SerialIQ serial = syncInventory.getSerialDetails();
		if (serial != null) {
			ContentValues values = new ContentValues();
			values.put("SerialNumber", serial.getSerialNumber());
			values.put("WarehouseKey", serial.getWarehouseKey());
			values.put("ProductKey", serial.getProductKey());
			values.put("AdmissionDate", serial.getAdmissionDate());
			values.put("ExpirationDate", serial.getExpirationDate());
			values.put("ManufacturingDate", serial.getManufacturingDate());
			values.put("Status", serial.getStatus());
			values.put("SystemNumber", serial.getSystemNumber());
			values.put("ManufacturerSerialNumber", serial.getManufacturerSerialNumber());
			values.put("OriginalSerialKey", serial.getOriginalSerialKey());
			values.put("Price", serial.getPrice());
			values.put("LocationKey", serial.getLocationKey());
			write("InvSerial", "SerialKey", serial.getKey(), values, delete);
		}
		// Written after the batch row, but nothing enforces that the BatchKey here names an
		// existing InvBatch row.
		BatchLocation batchLocation = syncInventory.getBatchLocation();
		if (batchLocation != null) {
			ContentValues values = new ContentValues();
			values.put("BatchKey", batchLocation.getBatchKey());
			values.put("BatchNumber", batchLocation.getBatchNumber());
			values.put("ProductKey", batchLocation.getProductKey());
			values.put("WarehouseKey", batchLocation.getWarehouseKey());
			values.put("LocationKey", batchLocation.getLocationKey());
			values.put("InStockQuantity", batchLocation.getInStockQuantity());
			values.put("CommittedQuantity", batchLocation.getCommittedQuantity());
			values.put("OnOrderQuantity", batchLocation.getOnOrderQuantity());
			values.put("InReturnQuantity", batchLocation.getInReturnQuantity());
			values.put("AvailableQuantity", batchLocation.getAvailableQuantity());
			values.put("OnLayawayQuantity", batchLocation.getOnLayawayQuantity());
			values.put("Status", batchLocation.getStatus());
			write("InvBatchLocation", "BatchLocationKey", batchLocation.getKey(), values, delete);
		}
		// Same update-or-insert path as the other parts, keyed by InventoryLocationKey.
		InventoryLocation location = syncInventory.getInventoryLocation();
		if (location != null) {
			ContentValues values = new ContentValues();
			values.put("ProductKey", location.getProductKey());
			values.put("WarehouseKey", location.getWarehouseKey());
			values.put("LocationKey", location.getLocationKey());
			values.put("InStockQuantity", location.getInStockQuantity());
			values.put("InReturnQuantity", location.getInReturnQuantity());
			values.put("OnLayawayQuantity", location.getOnLayawayQuantity());
			values.put("OnOrderQuantity", location.getOnOrderQuantity());
			values.put("OnFulFillmentQuantity", location.getOnFulFillmentQuantity());
			values.put("AvailableQuantity", location.getAvailableQuantity());
			values.put("AllocatedQuantity", location.getAllocatedQuantity());
			write("InvInventoryLocation", "InventoryLocationKey", location.getKey(), values, delete);
		}
	}

	/**
	 * Tries an UPDATE first and inserts only when it matched zero rows. For example, a key with no
	 * local row gives an update count of 0, so the key is added and the row inserted; an existing
	 * row gives 1 and no insert. Delete ignores values. An exception is logged and swallowed, so
	 * the caller's remaining parts still run.
	 */
	private void write(String table, String keyColumn, String key, ContentValues values, boolean delete) {
		try {
			if (delete) {
				db.delete(table, keyColumn + " = ?", new String[]{key});
			} else if (db.update(table, values, keyColumn + " = ?", new String[]{key}) == 0) {
				// This changes the caller's values, which is harmless because each part builds a
				// fresh ContentValues. SQLiteDatabase.insert reports failure by returning -1
				// rather than throwing, and that result is not checked.
				values.put(keyColumn, key);
				db.insert(table, null, values);
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * The count of changed rows is dropped, so zero matches and success look alike to callers;
	 * only exceptions reach the log.
	 */
	private void update(String table, ContentValues values, String where, String... args) {
		try {
			db.update(table, values, where, args);
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * Accepts "true" in any letter case or "1" as 1; anything else, including null, "yes" or "0",
	 * gives 0.
	 */
	private static int flag(String value) {
		return "true".equalsIgnoreCase(value) || "1".equals(value) ? 1 : 0;
	}
}
