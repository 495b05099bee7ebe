/*
 * Saves point-of-sale transactions to the local database through TransactionDBHelper. It chooses
 * between inserting a new header row and rewriting a stored one from the calling screen name and
 * the suspended or in-progress flags. Each save opens a helper, writes the header row, then item
 * rows for the transaction type (order, layaway, quotation, coupon or sale), usually a payment
 * row, and then closes the helper. Several methods read the current transaction, item map,
 * fulfillment packages or payment details from the IvendPOSApp singleton instead of taking them as
 * parameters, so that state must be filled in before they are called. The card-payment save sets
 * the transaction's in-progress flag to 1, so a later save from the PreviewTransaction screen
 * takes the rewrite path.
 */
package com.allaza.ivendpos.utility;

import android.content.Context;

import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.SyncServerToDeviceDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.dbhelper.UpdateInventoryDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DBTransactionDataHandler {

	/**
	 * Log tag, used only by the catch block in updateInventoryItem.
	 */
	private static final String TAG = DBTransactionDataHandler.class.getName();
	private Context context;

	public DBTransactionDataHandler(Context context) {
		this.context = context;
	}

	/**
	 * save transaction data to transaction main, item and payment table in db.
	 * If any update in information is made (customer, amount, payment)update the
	 * data instead of inserting a new record in db
	 */
	public TrxTransaction insertTransactionData(TrxTransaction trxTransaction,
			String previousActivity, String iVendTrxKey, int isSuspended,
			double balance) {
		String trxType = trxTransaction.getTrxType();
		String trxKey = trxTransaction.getTransactionKey();
		String patKey = trxTransaction.getCustomerKey();

		// The balance argument is used as the AR receipt amount. For Special Order and Layby a
		// zero amount writes no AR row, but the ARPayment branch writes its row even when the
		// amount is 0.
		double arReceipt = balance;

		TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
		// Opened for inserting here and closed only at the end of the method, after every branch
		// has written its rows.
		transactionDBHelper.openForInserting();

		Mylog.e("TransactionHelper",
				"previousActivity=" + previousActivity + "isSuspended="
						+ isSuspended + "SuspendedTrxKey="
						+ trxTransaction.getSuspendedTransactionKey());

		// A PreviewTransaction call with either flag set means a row for this key may already be
		// stored. For example, isSuspended 0 with in-progress 1 left by insertCardTransactionData
		// still takes this rewrite branch. Without either flag, the call falls through to the
		// new-transaction branch at the end.
		if (previousActivity.equalsIgnoreCase("PreviewTransaction")
				&& (isSuspended == 1 || trxTransaction.getIsTrxInProgress() == 1)) {
			// Modifications to saved transaction

			trxTransaction.setIsSuspended(0);
			// The suspended, completed and in-progress flags are reset on the object before it is
			// written, so the stored row and the returned object no longer carry the earlier
			// state.
			trxTransaction.setIsCompleted(0);
			trxTransaction
					.setIsTrxInProgress(0);

			// deleteOnlyTrxData runs for this key and type before any item rows are written again,
			// so that re-saving does not add a second set next to the old items.
			transactionDBHelper.deleteOnlyTrxData(trxKey, trxType);
			// The existence check chooses between updating and inserting the header, so a key with
			// no stored header row still ends up with one.
			if (transactionDBHelper.isTransactionKeyExists(trxKey))
				transactionDBHelper.updateDataToTransactionTable(trxTransaction,
						trxKey, iVendTrxKey);
			else
				transactionDBHelper.insertTransaction(trxTransaction,
						iVendTrxKey);

			// Special Order writes an AR row, open order items and status "2" on the reference.
			// Layby writes its AR row under the name "Layaway", not its own type. Quotation writes
			// only quotation items. Any other type writes sale items, and Sale with a reference
			// key also sets status "1".
			if (trxType.equalsIgnoreCase("Special Order")) {
				if (arReceipt != 0) {

					transactionDBHelper.insertARPaymentTransaction(
							"Special Order", trxKey, patKey,
							arReceipt, trxTransaction.getiVendTransactionKey());
				}
				transactionDBHelper.insertOrderItems(trxKey, trxType,
						iVendTrxKey, "open");
				// The reference status is updated only when a non-null, non-empty reference key is
				// set.
				if (trxTransaction.getTransactionReferenceKey() != null
						&& !trxTransaction.getTransactionReferenceKey()
								.equalsIgnoreCase(""))
					transactionDBHelper.updateQuotationTrxStatus(
							trxTransaction.getTransactionReferenceKey(), "2");
			} else if (trxType.equalsIgnoreCase("Layby")) {
				if (arReceipt != 0) {
					transactionDBHelper.insertARPaymentTransaction("Layaway",
							trxKey, patKey, arReceipt,
							trxTransaction.getiVendTransactionKey());
				}
				transactionDBHelper.insertLayawayItems(trxKey, trxType,
						iVendTrxKey);
			} else if (trxType.equalsIgnoreCase("Quotation")) {
				transactionDBHelper.insertQuotationItems(trxKey, trxType,
						iVendTrxKey);
			} else {
				transactionDBHelper.insertSaleItems(trxKey, trxType,
						iVendTrxKey, null);
				if (trxType.equalsIgnoreCase("Sale")
						&& trxTransaction.getTransactionReferenceKey() != null
						&& !trxTransaction.getTransactionReferenceKey()
								.equalsIgnoreCase(""))
					transactionDBHelper.updateQuotationTrxStatus(
							trxTransaction.getTransactionReferenceKey(), "1");
			}
			// In every branch the payment row is written last, with the transaction's total
			// amount.
			transactionDBHelper.insertIntoTrxTransactionPayment(trxKey,
					iVendTrxKey, trxTransaction.getTotalAmt());

		} else if (previousActivity
				.equalsIgnoreCase("PreviewTransactionQuotation")) {

			/*
			 * to insert Sales transaction from Quotation
			 */
			trxTransaction
					.setIsSuspended(0);

			// The suspended key is cleared so that the record saved from the quotation screen is
			// not linked to a suspended entry.
			trxTransaction
					.setIsTrxInProgress(0);
			trxTransaction.setSuspendedTransactionKey(null);

			// Special Order and the default branch insert a new header and then mark the
			// referenced record with "2" or "1". A Quotation instead rewrites its own stored row
			// in place, through deleteOnlyTrxData followed by an update.
			if (trxType.equalsIgnoreCase("Special Order")) {
				transactionDBHelper.insertTransaction(trxTransaction,
						iVendTrxKey);
				if (arReceipt != 0) {
					transactionDBHelper.insertARPaymentTransaction(
							"Special Order", trxKey, patKey,
							arReceipt, trxTransaction.getiVendTransactionKey());
				}
				transactionDBHelper.insertOrderItems(trxKey, trxType,
						iVendTrxKey, "open");
				transactionDBHelper.updateQuotationTrxStatus(
						trxTransaction.getTransactionReferenceKey(), "2");
			} else if (trxType.equalsIgnoreCase("Quotation")) {
				transactionDBHelper.deleteOnlyTrxData(
						trxTransaction.getTransactionKey(),
						"Quotation");
				transactionDBHelper.updateDataToTransactionTable(trxTransaction,
						trxTransaction.getTransactionKey(), iVendTrxKey);
				transactionDBHelper.insertQuotationItems(trxKey, trxType,
						iVendTrxKey);
			} else {
				transactionDBHelper.insertTransaction(trxTransaction,
						iVendTrxKey);
				transactionDBHelper.insertSaleItems(trxKey, trxType,
						iVendTrxKey, null);
				transactionDBHelper.updateQuotationTrxStatus(
						trxTransaction.getTransactionReferenceKey(), "1");
			}
			transactionDBHelper.insertIntoTrxTransactionPayment(trxKey,
					iVendTrxKey, trxTransaction.getTotalAmt());

		} else if (previousActivity
				.equalsIgnoreCase("PreviewTransactionServer")) {

			// Unlike the branches above, this one leaves the suspended flag as it is; the log line
			// below reports its value.
			trxTransaction
					.setIsTrxInProgress(0);
			trxTransaction.setSuspendedTransactionKey(null);

			Mylog.i("DBTRansaction", "trxTransaction isSuspended="
					+ trxTransaction.getIsSuspended() + " IsTAxExempt="
					+ trxTransaction.getIsTaxExempt());

			// The header is always inserted here, before the type-specific work, with no check for
			// an existing key.
			transactionDBHelper.insertTransaction(trxTransaction, iVendTrxKey);
			if (trxType.equalsIgnoreCase("Special Order")) {

				// The AR detail of the referenced order reduces the balance. For example, a total
				// of 150 with a stored AR amount of 50 sets a balance of 100. When no detail
				// exists the balance is left unchanged.
				ARPayment arPayment = transactionDBHelper
						.getARPaymentDetail(trxTransaction
								.getTransactionReferenceKey());

				if (arPayment != null) {
					Mylog.i("DBtrxDataHandler",
							"ARPayment bal = " + arPayment.getAmount());
					trxTransaction.setBalanceAmt(trxTransaction.getTotalAmt()
							- arPayment.getAmount());
				}

				/*
				 * update order status
				 */
				transactionDBHelper.updateTransactionOrderStatus(
						trxTransaction.getTransactionReferenceKey(),
						"Edit");
				String orderStatus;
				// The referenced order has already been marked "Edit" above. An isOrderEdited
				// value of 2 writes the new order items as "cancel"; 1 or any other value writes
				// them as "open".
				if (trxTransaction.getIsOrderEdited() == 1)
					orderStatus = "open";
				else if (trxTransaction.getIsOrderEdited() == 2)
					orderStatus = "cancel";
				else
					orderStatus = "open";

				transactionDBHelper.insertOrderItems(trxKey, trxType,
						iVendTrxKey, orderStatus);
			} else if (trxType.equalsIgnoreCase("ARPayment")) {
				// The referenced transaction's balance is updated with the receipt amount, and
				// then an AR row is written under the payment type carried by the transaction.
				transactionDBHelper.updateBalanceAmount(
						trxTransaction.getTransactionReferenceKey(), arReceipt);
				transactionDBHelper.insertARPaymentTransaction(
						trxTransaction.getARPaymentType(), trxKey, patKey,
						arReceipt, trxTransaction.getiVendTransactionKey());
			} else if (trxType.equalsIgnoreCase("Exchange")) {

				// The Exchange branch makes the same two calls as the fallback branch: quantity
				// changes on the referenced transaction with isSale false, then sale items.
				transactionDBHelper.updateQuantityChanges(
						trxTransaction.getTransactionReferenceKey(), trxType,
						false);
				transactionDBHelper.insertSaleItems(trxKey, trxType,
						iVendTrxKey, null);
			} else {
				// update the quantity for sale
				transactionDBHelper.updateQuantityChanges(
						trxTransaction.getTransactionReferenceKey(), trxType,
						false);
				transactionDBHelper.insertSaleItems(trxKey, trxType,
						iVendTrxKey, null);
			}
			transactionDBHelper.insertIntoTrxTransactionPayment(trxKey,
					iVendTrxKey, trxTransaction.getTotalAmt());
		} else {

			/*
			 * new transaction, save it to db.
			 */

			trxTransaction
					.setIsTrxInProgress(0);
			// New transaction: the suspended key is cleared and the header is inserted without
			// checking whether the key already exists.
			trxTransaction.setSuspendedTransactionKey(null);

			transactionDBHelper.insertTransaction(trxTransaction, iVendTrxKey);
			if (trxType.equalsIgnoreCase("Special Order")) {

				if (arReceipt != 0) {
					transactionDBHelper.insertARPaymentTransaction(
							"Special Order", trxKey, patKey,
							arReceipt, trxTransaction.getiVendTransactionKey());

				}
				transactionDBHelper.insertOrderItems(trxKey, trxType,
						iVendTrxKey, "open");
			} else if (trxType.equalsIgnoreCase("Layby")) {

				if (arReceipt != 0) {
					transactionDBHelper.insertARPaymentTransaction("Layaway",
							trxKey, patKey, arReceipt,
							trxTransaction.getiVendTransactionKey());

				}
				transactionDBHelper.insertLayawayItems(trxKey, trxType,
						iVendTrxKey);
			} else if (trxType.equalsIgnoreCase("Quotation")) {

				transactionDBHelper.insertQuotationItems(trxKey, trxType,
						iVendTrxKey);
			} else {

				transactionDBHelper.insertSaleItems(trxKey, trxType,
						iVendTrxKey, null);
			}
			transactionDBHelper.insertIntoTrxTransactionPayment(trxKey,
					iVendTrxKey, trxTransaction.getTotalAmt());
		}

		// Returns the same object that was passed in, with the flags and balance changes applied
		// above.
		transactionDBHelper.closeForInserting();
		return trxTransaction;

	}

	/**
	 * insert data to db for gift card
	 */
	public void insertGCashbackData(TrxTransaction trxTransaction,
			final String previousActivity, final int isSuspended,
			final String iVendTrxKey, final String paymentKey) {
		/*
		 * updating inventory for GC SC
		 */
		updateInventoryItem(IvendPOSApp.getSingletonObject().getItemDetails(),
				trxTransaction);

		// Only the suspended flag picks the rewrite path here; the in-progress flag is not
		// checked, unlike insertTransactionData.
		if (previousActivity.equalsIgnoreCase("PreviewTransaction")
				&& isSuspended == 1) {
			TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
			transactionDBHelper.openForInserting();
			trxTransaction.setIsSuspended(0);
			trxTransaction.setIsCompleted(0);
			// The payment key becomes the transaction's iVend key and is also passed to
			// insertSaleItems as its fourth argument.
			trxTransaction.setiVendTransactionKey(paymentKey);
			trxTransaction.setNewOrUpdate(0);

			transactionDBHelper.deleteOnlyTrxData(
					trxTransaction.getTransactionKey(),
					trxTransaction.getTrxType());
			// The header is updated without the existence check used in insertTransactionData, so
			// this path expects the suspended row to be stored already.
			transactionDBHelper.updateDataToTransactionTable(trxTransaction,
					trxTransaction.getTransactionKey(), iVendTrxKey);

			transactionDBHelper.insertSaleItems(
					trxTransaction.getTransactionKey(),
					trxTransaction.getTrxType(), iVendTrxKey, paymentKey);
			transactionDBHelper.insertIntoTrxTransactionPayment(
					trxTransaction.getTransactionKey(), iVendTrxKey,
					trxTransaction.getTotalAmt());

			transactionDBHelper.closeForInserting();

		} else {
			// Non-suspended path: it clears the suspended key and inserts a new header, item rows
			// and payment row under the payment key.
			TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
			transactionDBHelper.openForInserting();
			trxTransaction.setiVendTransactionKey(paymentKey);
			trxTransaction.setNewOrUpdate(0);
			trxTransaction.setSuspendedTransactionKey(null);

			transactionDBHelper.insertTransaction(trxTransaction,
					iVendTrxKey);
			transactionDBHelper.insertSaleItems(
					trxTransaction.getTransactionKey(),
					trxTransaction.getTrxType(), iVendTrxKey, paymentKey);
			transactionDBHelper.insertIntoTrxTransactionPayment(
					trxTransaction.getTransactionKey(),
					iVendTrxKey, trxTransaction.getTotalAmt());
			transactionDBHelper.closeForInserting();
		}
	}

	/**
	 * update inventory for GC SC
	 */
	private void updateInventoryItem(
			LinkedHashMap<String, AddProductItemData> itemMapIds,
			TrxTransaction trxTransaction) {
		// The helper is closed in the finally block, so it is released even when an update throws.
		UpdateInventoryDBHelper updateInventoryDBHelper = new UpdateInventoryDBHelper();
		updateInventoryDBHelper.open();
		try {

			// Inventory is changed only for the "Gift Certificate" type; any other type opens and
			// closes the helper without writing anything.
			if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Gift Certificate")) {
				if (itemMapIds != null && itemMapIds.size() > 0) {
					// The keys are copied into a list so each entry can be reached by index; a
					// LinkedHashMap keeps insertion order, so items are updated in the order they
					// were added.
					ArrayList<String> keys = new ArrayList<String>(itemMapIds
							.keySet());
					// If one update throws, the remaining items are skipped and the exception is
					// only logged below.
					for (int i = 0; i < itemMapIds.size(); i++)
						updateInventoryDBHelper.updateInventoryForGC(
								trxTransaction.getTrxType(),
								itemMapIds.get(keys.get(i)).getProductKey(),
								itemMapIds.get(keys.get(i)), trxTransaction);
				}
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			updateInventoryDBHelper.close();
		}
	}

	/**
	 * update locally in db the suspended transaction data
	 */
	public void updateSuspendTransactionDBValues(
			TrxTransaction trxTransaction, int isSuspended,
			String previousActivity) {

		String trxType = trxTransaction.getTrxType();

		// The store's customer key is loaded into the singleton before any branch runs, whatever
		// the calling screen.
		LoginDataHelper loginDataHelper = new LoginDataHelper();
		loginDataHelper.open();
		IvendPOSApp.getSingletonObject().setCustomerKey(
				loginDataHelper.getCustomerKeyFromRtlStore());
		loginDataHelper.close();

		// Every branch here passes null as the iVend key and writes no payment row; only the
		// header and item rows are saved.
		if (previousActivity.equalsIgnoreCase("PreviewTransaction")
				&& isSuspended == 1) {

			// update the same info saved in db
			TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
			transactionDBHelper.openForInserting();

			transactionDBHelper.deleteOnlyTrxData(
					trxTransaction.getTransactionKey(), trxType);
			transactionDBHelper.updateDataToTransactionTable(trxTransaction,
					trxTransaction.getTransactionKey(), null);

			if (trxType.equalsIgnoreCase("Layby")) {
				transactionDBHelper.insertLayawayItems(
						trxTransaction.getTransactionKey(), trxType, null);
			} else if (trxType.equalsIgnoreCase("Special Order")) {
				transactionDBHelper.insertOrderItems(
						trxTransaction.getTransactionKey(), trxType, null,
						"open");
			} else if (trxType.equalsIgnoreCase("Quotation")) {
				transactionDBHelper.insertQuotationItems(
						trxTransaction.getTransactionKey(), trxType, null);
			}else if (trxType.equalsIgnoreCase("Coupon Issue")) {
				transactionDBHelper.insertCouponItems(
						trxTransaction.getTransactionKey(), trxType, null,trxTransaction.getCustomerKey());
			}  else {
				transactionDBHelper.insertSaleItems(
						trxTransaction.getTransactionKey(), trxType, null, null);
			}
			transactionDBHelper.closeForInserting();
			// Local app data is cleared after the writes in each of the three branches, once the
			// helper has been closed.
			CommonMethods.deleteLocalAppData();
		} else if (previousActivity
				.equalsIgnoreCase("PreviewTransactionQuotation")) {

			TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
			transactionDBHelper.openForInserting();
			// The comparison is case-sensitive, so only the exact string "Quotation" takes the
			// update path; any other spelling goes through delete and insert.
			if (trxType.equals("Quotation")) {
				transactionDBHelper.deleteOnlyTrxData(
						trxTransaction.getTransactionKey(), trxType);
				transactionDBHelper.updateDataToTransactionTable(
						trxTransaction, trxTransaction.getTransactionKey(),
						null);
			} else {
				transactionDBHelper.deleteOnlyTrxData(
						trxTransaction.getTransactionKey(), trxType);
				// Here the transaction key itself is passed as the second argument of
				// insertTransaction, where the other branches pass null.
				transactionDBHelper.insertTransaction(trxTransaction,
						trxTransaction.getTransactionKey());
			}
			// This dispatch has no Layby or Coupon Issue case, so those types are saved as sale
			// items on this path.
			if (trxType.equalsIgnoreCase("Special Order")) {

				transactionDBHelper.insertOrderItems(
						trxTransaction.getTransactionKey(), trxType, null,
						"open");
			} else if (trxType.equalsIgnoreCase("Quotation")) {
				transactionDBHelper.insertQuotationItems(
						trxTransaction.getTransactionKey(), trxType, null);
			} else {
				transactionDBHelper.insertSaleItems(
						trxTransaction.getTransactionKey(), trxType, null, null);
			}
			transactionDBHelper.closeForInserting();
			CommonMethods.deleteLocalAppData();
		} else {

			// new transaction, save it to db.
			TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
			transactionDBHelper.openForInserting();

			transactionDBHelper.insertTransaction(trxTransaction, null);
			if (trxType.equalsIgnoreCase("Layby")) {

				transactionDBHelper.insertLayawayItems(
						trxTransaction.getTransactionKey(), trxType, null);
			} else if (trxType.equalsIgnoreCase("Special Order")) {
				transactionDBHelper.insertOrderItems(
						trxTransaction.getTransactionKey(), trxType, null,
						"open");
			} else if (trxType.equalsIgnoreCase("Quotation")) {

				transactionDBHelper.insertQuotationItems(
						trxTransaction.getTransactionKey(), trxType, null);
			}else if (trxType.equalsIgnoreCase("Coupon Issue")) {
				transactionDBHelper.insertCouponItems(
						trxTransaction.getTransactionKey(), trxType, null,trxTransaction.getCustomerKey());
			}  else {

				transactionDBHelper.insertSaleItems(
						trxTransaction.getTransactionKey(), trxType, null, null);
			}
			transactionDBHelper.closeForInserting();
			CommonMethods.deleteLocalAppData();
		}
	}

	/**
	 * method used to insert CPN trx data to db
	 */
	public void insertCouponTransactionData(TrxTransaction trxTransaction,
			final String trxKey) {

		// Writes only the header and the coupon item rows, both under the given key and the
		// customer key; no payment row is written.
		TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
		transactionDBHelper.openForInserting();

		transactionDBHelper.insertTransaction(trxTransaction, trxKey);
		transactionDBHelper.insertCouponItems(trxTransaction.getTransactionKey(),
				trxTransaction.getTrxType(), trxKey,trxTransaction.getCustomerKey());
		transactionDBHelper.closeForInserting();
	}

	/**
	 * method used to insert card trx data to db
	 * 
	 * @param previousActivity
	 * @param isSuspendedFlag
	 * @return the key returned for the inserted transaction payment
	 */
	public String insertCardTransactionData(String previousActivity,
			final int isSuspendedFlag) {

		String paymentKey;
		TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
		transactionDBHelper.openForInserting();
		// Works on the singleton's current transaction, not on a parameter.
		TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();

		// The flag is set before the branches, so the second branch's in-progress test is true for
		// every PreviewTransaction call that is not suspended.
		trxTransaction
				.setIsTrxInProgress(1);

		String trxKey = trxTransaction.getTransactionKey();

		// A null previousActivity skips every named branch and is saved as a new transaction.
		if (previousActivity != null
				&& previousActivity
						.equalsIgnoreCase("PreviewTransaction")
				&& isSuspendedFlag == 1) {
			// Modifications to saved transaction

			transactionDBHelper.deleteOnlyTrxData(trxKey,
					trxTransaction.getTrxType());
			transactionDBHelper.updateDataToTransactionTable(trxTransaction,
					trxKey, null);

			if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Special Order")) {
				transactionDBHelper.insertOrderItems(trxKey,
						trxTransaction.getTrxType(), null,
						"open");
			} else if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Layby")) {
				transactionDBHelper.insertLayawayItems(trxKey,
						trxTransaction.getTrxType(), null);
			} else {
				transactionDBHelper.insertSaleItems(trxKey,
						trxTransaction.getTrxType(), null, null);
			}
			// The key returned by insertIntoTrxTransactionPayment is what the method returns;
			// every branch assigns it.
			paymentKey = transactionDBHelper.insertIntoTrxTransactionPayment(
					trxKey, null, trxTransaction.getTotalAmt());

		} else if (previousActivity != null
				&& previousActivity
						.equalsIgnoreCase("PreviewTransaction")
				&& (trxTransaction.getIsTrxInProgress() == 1)) {
			transactionDBHelper.deleteOnlyTrxData(trxKey,
					trxTransaction.getTrxType());
			transactionDBHelper.updateDataToTransactionTable(trxTransaction,
					trxKey, null);
			if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Special Order")) {
				transactionDBHelper.insertOrderItems(trxKey,
						trxTransaction.getTrxType(), null,
						"open");
			} else if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Layby")) {
				transactionDBHelper.insertLayawayItems(trxKey,
						trxTransaction.getTrxType(), null);
			} else if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Fulfillment")
					|| trxTransaction.getTrxType().equalsIgnoreCase(
							"FulfillmentList")) {
				// Fulfillment types write no item rows; instead, the package keys held in the
				// singleton's fulfillment map are linked to this transaction key.
				SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
				syncServerToDeviceDBHelper.open();
				ArrayList<String> selectedPkgKeys = new ArrayList<String>(
						IvendPOSApp.getSingletonObject().getFulfillmentDet()
								.keySet());
				syncServerToDeviceDBHelper.updateDataToTrxDeliveryPkgTrxId(
						selectedPkgKeys, trxKey);
				syncServerToDeviceDBHelper.close();
			} else {
				transactionDBHelper.insertSaleItems(trxKey,
						trxTransaction.getTrxType(), null, null);
			}

			paymentKey = transactionDBHelper.insertIntoTrxTransactionPayment(
					trxKey, null, trxTransaction.getTotalAmt());

		} else if (previousActivity != null
				&& previousActivity.equals("PreviewTransactionQuotation")) {
			transactionDBHelper.insertTransaction(trxTransaction, null);
			if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Special Order")) {
				transactionDBHelper.insertOrderItems(trxKey,
						trxTransaction.getTrxType(), null,
						"open");
			} else
				transactionDBHelper.insertSaleItems(trxKey,
						trxTransaction.getTrxType(), null, null);
			paymentKey = transactionDBHelper.insertIntoTrxTransactionPayment(
					trxKey, null, trxTransaction.getTotalAmt());

		} else {

			// New transaction: the header is inserted first, then items or package links by type,
			// then the payment row.
			transactionDBHelper.insertTransaction(trxTransaction, null);
			if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Special Order")) {
				transactionDBHelper.insertOrderItems(trxKey,
						trxTransaction.getTrxType(), null,
						"open");
			} else if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Layby")) {
				transactionDBHelper.insertLayawayItems(trxKey,
						trxTransaction.getTrxType(), null);
			} else if (trxTransaction.getTrxType().equalsIgnoreCase(
					"Fulfillment")
					|| trxTransaction.getTrxType().equalsIgnoreCase(
							"FulfillmentList")) {
				SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
				syncServerToDeviceDBHelper.open();
				ArrayList<String> selectedPkgKeys = new ArrayList<String>(
						IvendPOSApp.getSingletonObject().getFulfillmentDet()
								.keySet());
				syncServerToDeviceDBHelper.updateDataToTrxDeliveryPkgTrxId(
						selectedPkgKeys, trxKey);
				syncServerToDeviceDBHelper.close();
			} else {
				transactionDBHelper.insertSaleItems(trxKey,
						trxTransaction.getTrxType(), null, null);
			}

			paymentKey = transactionDBHelper.insertIntoTrxTransactionPayment(
					trxKey, null, trxTransaction.getTotalAmt());

		}

		transactionDBHelper.closeForInserting();
		return paymentKey;
	}

	/**
	 * deletes the card payment data of the current transaction from db
	 * 
	 * @param previousActivity
	 * @param isSuspendedFlag
	 * @param posTransactionKey
	 */
	public void deleteCardTransactionData(String previousActivity,
			final int isSuspendedFlag, String posTransactionKey) {

		TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
		transactionDBHelper.openForInserting();
		TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();

		// The branches follow those of insertCardTransactionData. A suspended transaction keeps
		// its header row: only its payment data is removed and its in-progress status is updated.
		if (previousActivity != null
				&& previousActivity
						.equalsIgnoreCase("PreviewTransaction")
				&& isSuspendedFlag == 1) {

			transactionDBHelper
					.deleteTransactionPaymentData(posTransactionKey);
			transactionDBHelper.updateTrxInProgressStatus(posTransactionKey);

		} else if (previousActivity != null
				&& previousActivity
						.equalsIgnoreCase("PreviewTransaction")
				&& (trxTransaction.getIsTrxInProgress() == 1)) {

			// The remaining three branches make the identical call, removing the transaction data
			// for the key and type.
			transactionDBHelper.deleteTransactionData(posTransactionKey,
					trxTransaction.getTrxType());
		} else if (previousActivity != null
				&& previousActivity.equals("PreviewTransactionQuotation")) {

			transactionDBHelper.deleteTransactionData(posTransactionKey,
					trxTransaction.getTrxType());
		} else {

			transactionDBHelper.deleteTransactionData(posTransactionKey,
					trxTransaction.getTrxType());
		}

		transactionDBHelper.closeForInserting();
	}

	/**
	 * Saves a fulfillment against a referenced transaction. When the singleton holds payment
	 * details, it first sets the referenced balance from the total and zeroes this transaction's
	 * balance. It then upserts or inserts the header and derives isSale from the referenced
	 * transaction's stored type. Next it applies quantity changes to the reference and writes
	 * fulfillment items, an optional AR row, and finally the payment row.
	 */
	public void insertFulfillmentData(String previousActivity,
			String transactionKey, String payMethodKey, TrxTransaction trxTransaction,
			ARPayment arPaymentTransaction,ArrayList<TenderDetails> tenderDetails ) {
		String trxKey = trxTransaction.getTransactionKey();
		Mylog.i("PostFulfillment", "setDataToDB PrevTrx="+previousActivity+" IsSuspended="+ trxTransaction.getIsSuspended());
			TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
			transactionDBHelper.openForInserting();
			
			// This runs before the header is written, so a zero balance set here is stored with
			// the header below.
			if (IvendPOSApp.getSingletonObject().getPaymentDetails() != null
					&& IvendPOSApp.getSingletonObject().getPaymentDetails()
							.size() > 0) {
				transactionDBHelper.updateBalanceAmount(
						trxTransaction.getTransactionReferenceKey(),
						trxTransaction.getTotalAmt());
				trxTransaction.setBalanceAmt(0.0);
			}
			
			// An in-progress transaction may already have a stored row, so the key check chooses
			// between update and insert; otherwise a new header is inserted.
			if (trxTransaction.getIsTrxInProgress() == 1) {
				if (transactionDBHelper.isTransactionKeyExists(trxKey))
					transactionDBHelper.updateDataToTransactionTable(
							trxTransaction, trxKey, transactionKey);
				else
					transactionDBHelper.insertTransaction(trxTransaction,
							transactionKey);
			} else {
				transactionDBHelper.insertTransaction(trxTransaction,
						transactionKey);
			}
			
			Mylog.i("DBTransactioHelper", "Ref Id=" +
					trxTransaction.getTransactionReferenceKey());
			// The type is read from the database for the referenced transaction, not from the
			// current one.
			String trxType = transactionDBHelper.getTransactionType(trxTransaction.getTransactionReferenceKey());
			Mylog.i("DBTransactioHelper", "trxType=" +trxType);
			boolean isSale;
			// A referenced "Sale" sets isSale true. Any other type sets false and, when tenders
			// exist, marks the AR payment "SpecialOrder", with no space, unlike "Special Order"
			// elsewhere.
			if(trxType.equalsIgnoreCase("Sale"))
			{
				isSale=true;
				if (tenderDetails != null
						&& tenderDetails.size() > 0) {
					arPaymentTransaction.setPaymentType("Sale");
				}

			} else {
				isSale= false;
				if (tenderDetails != null
						&& tenderDetails.size() > 0) {
					arPaymentTransaction.setPaymentType("SpecialOrder");
				}

			}

			// update the quantity changes of the referenced transaction
			transactionDBHelper.updateQuantityChanges(trxTransaction.getTransactionReferenceKey(),
					"FulFillment",isSale);
			// Item rows are written under the type "FulFillment", with the given transaction key
			// and pay method key.
			transactionDBHelper.insertSaleItems(trxKey,
					"FulFillment", transactionKey,payMethodKey);

			// insert arpayment if there
			if (arPaymentTransaction != null) {
				transactionDBHelper
						.insertARPaymentTransaction(arPaymentTransaction
								.getPaymentType(), arPaymentTransaction
								.getTransactionKey(), arPaymentTransaction
								.getCustomerKey(), arPaymentTransaction
								.getAmount(),
								arPaymentTransaction.getDetailKey());
			}

			transactionDBHelper.insertIntoTrxTransactionPayment(trxKey,
					transactionKey, trxTransaction.getTotalAmt());
			transactionDBHelper.closeForInserting();
	
	}

	/**
	 * Saves the header for a fulfillment package transaction and links the selected delivery
	 * packages to it. A payment row is written only when isNewTransaction is true. The delivery
	 * package map must be non-null, because its keys are read without a check.
	 */
	public void insertFulfillmentPackageData(TrxTransaction trxTransaction,
			String fulfillmentPkgTrxId, boolean isNewTransaction,
			LinkedHashMap<String, DeliveryPackageIQ> deliveryPkg) {
		TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
		// Uses open instead of openForInserting, and closes the helper before the package helper
		// is opened.
		transactionDBHelper.open();
		// The flag is saved before it is reset, because the reset object is what gets written,
		// while the saved value decides between upsert and plain insert.
		int isTrxInProgress = trxTransaction.getIsTrxInProgress();
		trxTransaction.setIsTrxInProgress(0);
		trxTransaction.setSuspendedTransactionKey(null);
		if(isTrxInProgress==1){
			if(transactionDBHelper.isTransactionKeyExists(trxTransaction.getTransactionKey()))
				transactionDBHelper.updateDataToTransactionTable(
					trxTransaction, trxTransaction.getTransactionKey(),fulfillmentPkgTrxId);
			else
				transactionDBHelper.insertTransaction(trxTransaction,fulfillmentPkgTrxId);
		}else{
			transactionDBHelper.insertTransaction(trxTransaction,fulfillmentPkgTrxId);
		}
		
		if(isNewTransaction)
			transactionDBHelper.insertIntoTrxTransactionPayment(
					trxTransaction.getTransactionKey(), fulfillmentPkgTrxId, trxTransaction.getTotalAmt());
		transactionDBHelper.close();
		
		SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = new 
				SyncServerToDeviceDBHelper();
		syncServerToDeviceDBHelper.open();
		// Package keys come from the delivery map passed in, not from the singleton's fulfillment
		// map used by insertCardTransactionData.
		ArrayList<String> selectedPackageKeys = new ArrayList<String>(deliveryPkg.keySet());
		syncServerToDeviceDBHelper.updateDataToTrxDeliveryPkgStatus(selectedPackageKeys,
				trxTransaction.getTransactionKey());
		syncServerToDeviceDBHelper.close();
		
	}
}
