/*
 * Copies a transaction fetched from the server into the local database, reloads it into
 * application-wide state and opens an item selection screen for it. insertTransactionLocalDB
 * deletes any earlier local copy, inserts the header, the items picked by transaction type and the
 * payments, then calls getTransactionAndInititeProcess. That method places the transaction, its
 * item map and its customer key on the IvendPOSApp singleton. updateUI shows
 * RefundExchangeItemFragment on tablets or starts PhRefundExchangeItemSelection on phones, passing
 * the same user name, POS code and formatted business date to each.
 */
package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.TransactionServerItem;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.transactionServerSearch.RefundExchangeItemFragment;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.xmlHandlers.GetTransactionServerResponseXMLHandler;

import java.util.LinkedHashMap;

public class TransactionServerUtils {

	private static final String TAG = TransactionServerUtils.class.getName();
	/**
	 * Loads the stored transaction by its local key and publishes it with its items. "Special
	 * Order" (any case) reads order items, and every other type reads sale items. The key must
	 * match a stored transaction, since getCustomerKey is called on the result.
	 */
	public static void getTransactionAndInititeProcess(String updatedTrxKey, String trxType) {
		Mylog.i(TAG, "getTransactionAndInititeProcess start");
		TransactionDBHelper mTransactionDBHelper=new TransactionDBHelper();
		mTransactionDBHelper.open();
		TrxTransaction mTrxTransaction = mTransactionDBHelper.getTransactionDetails(updatedTrxKey);
		LinkedHashMap itemDetails = null;
		if (trxType.equalsIgnoreCase("Special Order")) {
			itemDetails = mTransactionDBHelper.getTrxTransactionOrderItem(updatedTrxKey, true);
			// Calling size here assumes the order item lookup returns a map even when the
			// transaction has no order items.
			Mylog.i("GetTrxAsync", "purchaseData="+itemDetails.size());

		} else {
			itemDetails = mTransactionDBHelper.getSaleItems(updatedTrxKey, true);
		}

		// Store the transaction, its items and its customer in the application scope
		IvendPOSApp.getSingletonObject().setTrxTransaction(mTrxTransaction);
		IvendPOSApp.getSingletonObject().setItemDetails(itemDetails);
		IvendPOSApp.getSingletonObject().setCustomerKey(mTrxTransaction.getCustomerKey());
		
		// Close DB
		mTransactionDBHelper.close();
		Mylog.i(TAG, "getTransactionAndInititeProcess end");
	}
	
	
	/**
	 * Only the device type decides the path. Both paths take the same transaction and type.
	 */
	public static void updateUI(Activity activity, String trxType,
			TrxTransaction mTrxTransaction) {
		if (CommonMethods.isTablet()) {
			initiateProductSelectionFragment(activity, trxType, mTrxTransaction);
		} else {
			startTrxActivity(activity, trxType, mTrxTransaction);
		}
	}
	
	/**
	 * Replaces whatever sits in the product_history_Fragment container, under a tag that lets the
	 * fragment be found later. The four animators are for enter, exit, pop-enter and pop-exit in
	 * that order.
	 */
	public static void initiateProductSelectionFragment(Activity activity, String trxType, TrxTransaction mTrxTransaction){
		AddProductTransactionDBHelper mAddProductTransactionDBHelper = new AddProductTransactionDBHelper();
		mAddProductTransactionDBHelper.open();
		String userName = mAddProductTransactionDBHelper.getUserName();
		// The transaction stores a POS key, and the UI shows the POS id looked up from it.
		String posCode = mAddProductTransactionDBHelper.getPOSIdByKey(mTrxTransaction.getPOSKey());
		mAddProductTransactionDBHelper.close();
		String businessDate = CommonMethods.getBusinessDateFormatForUI(mTrxTransaction.getBusinessDate());
		Fragment fragment = new RefundExchangeItemFragment();
		FragmentTransaction mFragment = activity.getFragmentManager().beginTransaction();
		mFragment.setTransition(FragmentTransaction.TRANSIT_NONE);
		mFragment.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
		Bundle args = new Bundle();
		args.putString("TransactionType", trxType);
		args.putString("BusinessDate", businessDate);
		args.putString("POSCode", posCode);
		args.putString("UserName", userName);
		args.putString("TransactionID", mTrxTransaction.getTransactionKey());
		fragment.setArguments(args);
		mFragment.replace(R.id.product_history_Fragment, fragment,"RefundExchangeItemFragment");
		// Putting the replace on the back stack lets the Back button restore the previous
		// fragment.
		mFragment.addToBackStack(null);
		mFragment.commit();
	}
	
	/**
	 * This is the phone path. Unlike the fragment, it also passes PreviousActivity and
	 * IsSuspended.
	 */
	public static void startTrxActivity(Activity activity, String trxType,TrxTransaction mTrxTransaction){
		Mylog.i(TAG, "startTrxActivity start");
		AddProductTransactionDBHelper mAddProductTransactionDBHelper = new AddProductTransactionDBHelper();
		mAddProductTransactionDBHelper.open();
		String userName = mAddProductTransactionDBHelper.getUserName();
		String posCode = mAddProductTransactionDBHelper.getPOSIdByKey(mTrxTransaction.getPOSKey());
		mAddProductTransactionDBHelper.close();
		String businessDate = CommonMethods.getBusinessDateFormatForUI(mTrxTransaction.getBusinessDate());

		Intent mIntent = new Intent(activity, PhRefundExchangeItemSelection.class);
		// With CLEAR_TOP, an existing instance of the target in the task has the activities above
		// it removed instead of a second copy being stacked.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("PreviousActivity", "TransactionServerSearch");
		mIntent.putExtra("TransactionType", trxType);
		mIntent.putExtra("BusinessDate", businessDate);
		mIntent.putExtra("POSCode", posCode);
		mIntent.putExtra("IsSuspended", mTrxTransaction.getIsSuspended());
	
		mIntent.putExtra("UserName", userName);
		mIntent.putExtra("TransactionID", mTrxTransaction.getTransactionKey());
		// addFlags keeps CLEAR_TOP. A second setFlags would have replaced it.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(mIntent);
		// Must follow startActivity to affect this transition, and the slide direction is mirrored
		// for right-to-left layouts.
		if(CommonMethods.isRTL(activity))
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		else
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		Mylog.i(TAG, "startTrxActivity end");
	}
	
	public static void insertTransactionLocalDB(GetTransactionServerResponseXMLHandler handler,String transactionId, String TrxKey,String trxType){
		Mylog.i(TAG, "insertTransactionLocalDB start");
		TransactionDBHelper mTransactionDBHelper = new TransactionDBHelper();
		mTransactionDBHelper.open();

		// Looks up a local key already linked to this server transaction. Deleting its data first
		// keeps a repeated fetch from leaving duplicate rows.
		String updatedTrxKey = mTransactionDBHelper.getTransactionKeyByiVendKey(transactionId, TrxKey);
		Mylog.i("GetTrx", "TransactionId="+updatedTrxKey+" TrxType="+trxType);
		if (updatedTrxKey != null && !updatedTrxKey.equals("")) {
			mTransactionDBHelper.deleteTransactionData(updatedTrxKey, trxType);
		}
		//Insert into database
		updatedTrxKey = mTransactionDBHelper.insertTransaction(handler.getTransactionResponse(), transactionId);
		// A null key means the header insert produced no key, so no items or payments are written
		// and the method only closes the helper.
		if (updatedTrxKey != null) {

			// Sale and Exchange store the sale item list, FulFillment stores the delivery item
			// list and Special Order stores the sales order list. Other types store no items, but
			// payments are still inserted.
			if (trxType.equalsIgnoreCase("Sale")) {
				mTransactionDBHelper.insertSaleItemsFromServer(updatedTrxKey,"Sale", handler.getTransactionResponse().getTransactionId(), handler.getTransactionResponse().getSaleItemList(),transactionId);
			} else if (trxType.equalsIgnoreCase("Special Order")) {
				// The status becomes "open" as soon as any non-null item has an open quantity
				// above zero. For open quantities 0 and 2 it goes closed, then open, and stops.
				// For 0 and 0 it ends "closed". An empty list leaves it "open".
				String isDeliveryStatus="open";
				for (TransactionServerItem soTrx : handler.getTransactionResponse().getSalesOrderList()) {
					if (soTrx != null && Double.parseDouble(soTrx.getOpenQuantity()) > 0 ) {
						isDeliveryStatus="open";
						break;
					}else{
						isDeliveryStatus="closed";
					}
				}

				mTransactionDBHelper.insertOrderItemsFromServer(updatedTrxKey,
						"Special Order", handler.getTransactionResponse()
								.getTransactionId(), handler
								.getTransactionResponse().getSalesOrderList(),transactionId,isDeliveryStatus);

			}
			else if (trxType.equalsIgnoreCase("FulFillment")) {
				mTransactionDBHelper.insertSaleItemsFromServer(updatedTrxKey,"FulFillment", handler.getTransactionResponse().getTransactionId(), handler.getTransactionResponse().getDeliveryItemList(),transactionId);
			} else if (trxType.equalsIgnoreCase("Exchange")) {
				mTransactionDBHelper.insertSaleItemsFromServer(updatedTrxKey,"Exchange", handler.getTransactionResponse().getTransactionId(), handler.getTransactionResponse().getSaleItemList(),transactionId);
			}
			// Payments are written for every type, keyed by the local key and the server
			// transaction id.
			mTransactionDBHelper.insertIntoTrxTransactionPaymentTrxServer(handler.getTransactionResponse().getPaymentsList(), updatedTrxKey, handler.getTransactionResponse().getTransactionId());
			// Runs while this helper is still open. The called method opens and closes its own
			// helper.
			getTransactionAndInititeProcess(updatedTrxKey, trxType);
		}
		
		mTransactionDBHelper.close();
		Mylog.i(TAG, "insertTransactionLocalDB end");
	}
	
	
}
