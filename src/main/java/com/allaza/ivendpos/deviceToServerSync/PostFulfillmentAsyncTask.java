/*
 * Posts a fulfillment to the server in the background, stores the result locally, then opens the
 * payment-complete screen. previousActivity selects one of two modes. "PreviewTransactionServer"
 * builds save-transaction XML from the app singleton's items, payments and transaction. Any other
 * value builds delivery-package XML from the singleton's fulfillment details. onPreExecute gathers
 * that shared state and a generated transaction ID on the UI thread. doInBackground posts the XML
 * and reduces the outcome to a result string, and postExecute branches on that string to save
 * data, show an alert, or move on. Demo and unreachable-server runs are still saved locally and
 * continue to the completion screen.
 */
package com.allaza.ivendpos.deviceToServerSync;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.beans.PostDelivery;
import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.GenerateServerTransactionId;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.UpdateInventoryDBHelper;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.DeliveryTransactionResponseHandler;
import com.allaza.ivendpos.xmlHandlers.TransactionResponseXMLHandler;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The generic types are String parameters, Integer progress and a String result; the result is one
 * of "Success", "Message", "Failure", "NotReachable" or "DemoMode".
 */
public class PostFulfillmentAsyncTask extends BaseAsyncTask<String, Integer, String> {
	
	private static final String TAG = PostFulfillmentAsyncTask.class.getName();

	/**
	 * A weak reference, so the task does not keep a finished screen alive;
	 * startPaymentCompleteActivity returns without navigating if it has been cleared.
	 */
	private WeakReference<BaseActivity> weakActivity;
	private String transactionID;
	private String businessDate;
	private double totalAmt;
	private String changeDueAmt;
	/**
	 * Filled in doInBackground from the parsed response in preview mode and read again in
	 * postExecute for the "Message" and "Success" branches.
	 */
	private PostTransaction postTransaction;
	/**
	 * The delivery-mode counterpart of postTransaction, set and read the same way.
	 */
	private PostDelivery postDelObj;
	/**
	 * Payment details in delivery mode; preview mode uses the list form in paymentDetailsArr
	 * instead.
	 */
	private SparseArray<TenderDetails> paymentDetails;
	private LinkedHashMap<String, DeliveryPackageIQ> deliveryPackageDet;
	private LinkedHashMap<String, AddProductItemData> itemDetails;
	private ArrayList<TenderDetails> paymentDetailsArr;
	private String customerId;
	private String previousActivity;
	private TrxTransaction trxTransaction;
	private String typedAddress;
	private String postURL;
	/**
	 * Kept after onPreExecute so the "Failure" and "Message" branches can pass it to
	 * CommonMethods.updateCurrentNumber.
	 */
	private GenerateServerTransactionId generateIvend;
	private String ivendTrxId;
	private DBTransactionDataHandler dbTransactionDataHandler;
	private ARPayment arPayment;
	private static final String FAILURE = "Failure";
	/**
	 * Only set in delivery mode, where it is passed into the fulfillment XML.
	 */
	private String actualDate;
	private String storeId;
	private String userId;
	private String posId;
	private String userName;
	private String storeKey;
	private String posKey;
		
	/**
	 * previousActivity must be non-null, because it is compared with equalsIgnoreCase here and in
	 * later methods.
	 */
	public PostFulfillmentAsyncTask(BaseActivity activity, String transactionID, String businessDate, 
			double total, String changeDueAmt, String previousActivity) {
		super(activity);
		weakActivity = new WeakReference<BaseActivity>(activity);
		this.transactionID = transactionID;
		this.businessDate = businessDate;
		this.totalAmt = total;
		this.changeDueAmt = changeDueAmt;
		this.previousActivity = previousActivity;
		// Used only for the reachability check in doInBackground; the posts themselves go to
		// postURL.
		typedAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
		// Preview mode posts to the save-transaction endpoint; every other caller posts to the
		// fulfillment endpoint.
		if(previousActivity.equalsIgnoreCase("PreviewTransactionServer")) 
			postURL = NetworkUtils.getPostURL("X_SaveTransaction");
		else
			postURL = NetworkUtils.getPostURL("X_PostFulfillment");
		dbTransactionDataHandler = new DBTransactionDataHandler(IvendPOSApp.getAppContext());
		
		// Reads user, POS and store identity once on the constructing thread; these values feed
		// the delivery XML, the ID generator and the intent extras.
		AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
		addProductTransactionDBHelper.open();  	
		userName = addProductTransactionDBHelper.getUserName();
		posKey = addProductTransactionDBHelper.getPOSKey();
		posId = addProductTransactionDBHelper.getPOS();
		// The user ID is looked up by the login user key held in shared preferences, with an empty
		// default.
		userId = addProductTransactionDBHelper.getUserId(AppSharedPreferences.getString("LoginUserKey", ""));
		storeId = addProductTransactionDBHelper.getRtlStoreId();
		storeKey = addProductTransactionDBHelper.getRtlStoreKey();
		addProductTransactionDBHelper.close();
	}
	
	/**
	 * Runs on the UI thread before doInBackground and copies the singleton's current data into
	 * fields, so the background work reads this captured state.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
			itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
			// The SparseArray of tenders is turned into a list for the save-transaction XML
			// builder; it stays null when there are no tenders.
			paymentDetailsArr = getPaymentDetailsArray(IvendPOSApp.getSingletonObject().getPaymentDetails());
			trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
			// If the singleton has no transaction, customerId stays null and doInBackground
			// returns "Failure" without contacting the server.
			if(trxTransaction != null) {
				customerId = trxTransaction.getCustomerId();
			}
			// Both modes generate an ID for the "FulFillment" type from the POS key; when the
			// generator returns null, an empty string is used.
			generateIvend = CommonMethods.getIvendTrxID(posKey, "FulFillment");
			if(generateIvend != null)
				ivendTrxId = generateIvend.getiVendTrxId();
			else
				ivendTrxId = "";
			if(trxTransaction != null)
				trxTransaction.setiVendTrxId(ivendTrxId);
			// The AR payment is built only when there are tenders and a transaction; otherwise
			// arPayment stays null and is passed as null to the XML builder and to
			// insertFulfillmentData.
			if(!CommonUtils.isListEmptyOrNull(paymentDetailsArr) && trxTransaction != null) {
				arPayment = new ARPayment();
				arPayment.setTransactionKey(trxTransaction.getTransactionKey());
				// The payment amount is the transaction's outstanding balance, not the tendered
				// total.
				arPayment.setAmount(trxTransaction.getBalanceAmt());
				arPayment.setPaymentType("SpecialOrder");
				arPayment.setDetailKey(trxTransaction.getiVendTransactionKey());
				arPayment.setCustomerKey(trxTransaction.getCustomerKey());
			}
		} else {
			deliveryPackageDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
			// The customer is taken from the first package in insertion order; an empty or null
			// map leaves customerId null, which makes the task fail early.
			if(!CommonUtils.isMapEmptyOrNull(deliveryPackageDet))
				customerId = deliveryPackageDet.get(deliveryPackageDet.keySet().toArray()[0]).getCustomerId();
			paymentDetails = IvendPOSApp.getSingletonObject().getPaymentDetails();
			generateIvend = CommonMethods.getIvendTrxID(posKey, "FulFillment");
			if(generateIvend != null)
				ivendTrxId = generateIvend.getiVendTrxId();
			else
				ivendTrxId = "";
			actualDate =CommonMethods.getDate();
		}
		// The indeterminate dialog stays up until onPostExecute calls endProgressDialog.
		startProgressIndeterminateDialog();
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Without a customer there is nothing to post, so the task fails before any network or XML
		// work.
		if(customerId == null) {
			return FAILURE;
		}
		// In demo mode no XML is built or sent, and postExecute saves the data locally as if
		// offline.
		if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
			try {
				if(CommonMethods.ServerRechableCall(typedAddress)) {
					if(previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
						String TrXML = new SaveTransactionCall(IvendPOSApp.getAppContext()).getSaveTransactionXMLString(
								trxTransaction, itemDetails, paymentDetailsArr, "FulFillment", false, 0, false, arPayment);
						Mylog.i("TransactionCallAsyncTask","TrXXML - " + TrXML);
						InputStream responseStrm = CommonWebServiceCall.getPostDataFromOrToServer(postURL, TrXML, "POST", "SaveTransactionFulfillment");
						// An optional second endpoint receives the same XML; its response is only
						// logged and does not affect the result.
						if(!AppSharedPreferences.getString("AdditionalTransactionAPIPath", "").equalsIgnoreCase("")){
							InputStream addTRXResponseStrm = CommonWebServiceCall.getPostDataFromOrToServer(
									AppSharedPreferences.getString("AdditionalTransactionAPIPath", ""), TrXML, "POST", "SaveTransaction");
							if(addTRXResponseStrm != null)
								Mylog.i("TransactionAsyncTask","ResponseStrm"+CommonWebServiceCall.convertStreamToString(addTRXResponseStrm));
						}
						if(responseStrm != null) {
							TransactionResponseXMLHandler transactionHandler = new TransactionResponseXMLHandler();
							// On a parse error the response stream is closed before rethrowing,
							// and the outer catch turns the exception into "Failure".
							try {
								Xml.parse(responseStrm, Xml.Encoding.UTF_8, transactionHandler);
							} catch (Exception e) {
								responseStrm.close();
								throw e;
							}
							postTransaction = transactionHandler.getTransactionResponse();
							if(postTransaction != null) {
								// A non-blank server message is treated as a rejection, logged to
								// the error log, and reported as "Message" so postExecute can show
								// the text.
								if(postTransaction.getMessage() != null && !postTransaction.getMessage().trim().equals("")) {
									CommonMethods.writeErrorLog("Error in Post Fulfillment transaction post URL="+postURL+" and Message="+postTransaction.getMessage());
									Mylog.i("PostFulfillment","Post Transaction Message=" + postTransaction.getMessage());
									responseStrm.close();
									return "Message";
								} else if(StringUtils.isNullOrEmptyKey(postTransaction.getIvendTransactionKey()))	{
									Mylog.e(TAG,"Error in Transaction Call Post URL="+postURL+" \n iVendTransaction Key can not be null");
									responseStrm.close();
									return FAILURE;
								} else {
									Mylog.i("PostFulfillment","IvendTrxKey=" + postTransaction.getIvendTransactionKey());
									
						    		// A signature image saved under the external files directory
						    		// as <transactionID>.png is uploaded against the new server
						    		// key, and only if the file exists.
						    		String tenderSign = IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath()+ "/"+ "SignatureImage" +"/";
									String tenderPic=tenderSign + transactionID +".png";
						    		File imgFile = new File(tenderPic);
									if(imgFile.exists()) {
										CommonWebServiceCall.postSignatureImageToServer(postTransaction.getIvendTransactionKey(), tenderPic);
									}
									responseStrm.close();
									return "Success";
								}
							} else {
								// A null parsed response only closes the stream and falls through
								// to the "Failure" return at the end of the method.
								responseStrm.close();
							}
						} else {
							return FAILURE;
						}
					} else {
						PostFulfillmentXML postFulfillment = new PostFulfillmentXML(IvendPOSApp.getAppContext());
						Mylog.i("PostDelivery","deliveryPackageDet=" + deliveryPackageDet.size());
						Mylog.i("AsyncTaskFulfillment","totalAmount="+totalAmt);
						// The business date is converted to yyyy-MM-dd before being placed in the
						// XML; if conversion fails, null is passed.
						String TrXML  = postFulfillment.getSaveTransactionXMLString(deliveryPackageDet, 
								paymentDetails, posKey, false, storeId, posId, userId, 
								getBusinessDateFormat(businessDate), totalAmt, customerId, transactionID, 
								actualDate, ivendTrxId, storeKey);
						Mylog.i("TransactionCallAsyncTask","TrXXML - " + TrXML);
						InputStream responseStrm = CommonWebServiceCall.getPostDataFromOrToServer(postURL, TrXML, "POST", "PostDeliverFulfillment");
						if(!AppSharedPreferences.getString("AdditionalTransactionAPIPath", "").equalsIgnoreCase("")){
							InputStream addTRXResponseStrm = CommonWebServiceCall.getPostDataFromOrToServer(
									AppSharedPreferences.getString("AdditionalTransactionAPIPath", ""), TrXML, "POST", "SaveTransaction");
							if(addTRXResponseStrm != null)
								Mylog.i("TransactionAsyncTask","ResponseStrm"+CommonWebServiceCall.convertStreamToString(addTRXResponseStrm));
						}
						if(responseStrm != null) {
							DeliveryTransactionResponseHandler transactionHandler = new DeliveryTransactionResponseHandler();
							// Any parse exception here goes straight to the outer catch and
							// becomes "Failure".
							Xml.parse(responseStrm, Xml.Encoding.UTF_8, transactionHandler);
							postDelObj = transactionHandler.getPostDeliveryObj();
							if(postDelObj != null) {
								if(postDelObj.getMessage() != null && !postDelObj.getMessage().trim().equals("")) {
									CommonMethods.writeErrorLog("Error in Post Fulfillment transaction post URL="+postURL+" and Message="+postDelObj.getMessage());
									Mylog.i("PostDelivery","Post Transaction Message=" + postDelObj.getMessage());
									responseStrm.close();
									return "Message";
								} else {
									// In this branch any response without a message counts as
									// success; the key is not checked as it is in preview mode.
									Mylog.i("PostDelivery","IvendTrxKey=" + postDelObj.getiVendTrxKey());
									
						    		String tenderSign = IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath()+ "/"+ "SignatureImage" +"/";
									String tenderPic=tenderSign + transactionID +".png";
						    		File imgFile = new File(tenderPic);
									if(imgFile.exists()) {
										CommonWebServiceCall.postSignatureImageToServer(postDelObj.getiVendTrxKey(), tenderPic);
									}
									responseStrm.close();
									return "Success";
								}
							} else {
								responseStrm.close();
							}
						} else {
							return FAILURE;
						}
					}
				} else {
					// When the server cannot be reached, the XML is still built and sent to the
					// optional second endpoint if one is configured, and the result is always
					// "NotReachable".
					if(previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
						String TrXML = new SaveTransactionCall(IvendPOSApp.getAppContext()).getSaveTransactionXMLString(
								trxTransaction, itemDetails, paymentDetailsArr, "FulFillment", false, 0, false, arPayment);
						if(!AppSharedPreferences.getString("AdditionalTransactionAPIPath", "").equalsIgnoreCase("")){
							InputStream addTRXResponseStrm = CommonWebServiceCall.getPostDataFromOrToServer(
									AppSharedPreferences.getString("AdditionalTransactionAPIPath", ""), TrXML, "POST", "SaveTransaction");
							if(addTRXResponseStrm != null)
								Mylog.i("TransactionAsyncTask","ResponseStrm"+CommonWebServiceCall.convertStreamToString(addTRXResponseStrm));
						}
					} else {
						PostFulfillmentXML postFulfillment = new PostFulfillmentXML(IvendPOSApp.getAppContext());
						String TrXML  = postFulfillment.getSaveTransactionXMLString(deliveryPackageDet, 
								paymentDetails, posKey, false, storeId, posId, userId, 
								getBusinessDateFormat(businessDate), totalAmt, customerId, transactionID, 
								actualDate, ivendTrxId, storeKey);
						if(!AppSharedPreferences.getString("AdditionalTransactionAPIPath", "").equalsIgnoreCase("")){
							InputStream addTRXResponseStrm = CommonWebServiceCall.getPostDataFromOrToServer(
									AppSharedPreferences.getString("AdditionalTransactionAPIPath", ""), TrXML, "POST", "SaveTransaction");
							if(addTRXResponseStrm != null)
								Mylog.i("TransactionAsyncTask","ResponseStrm"+CommonWebServiceCall.convertStreamToString(addTRXResponseStrm));
						}
						
					}
					return "NotReachable";
				}
			} catch (Exception e) {
				CommonMethods.writeErrorLog("Error in Post Fulfillment transaction:- "+e.getMessage());
				Mylog.e(TAG, e.getLocalizedMessage());
				return FAILURE;
			}
		} else {
			return "DemoMode";
		}
		// Reached only when a reachable server returned a response that parsed to null.
		return FAILURE;		
	}
	
	/**
	 * Runs on the UI thread; the dialog is dismissed before the result is handled, so alerts and
	 * navigation are not covered by it.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		endProgressDialog();
		postExecute(result);
	}
	
	/**
	 * A result string that matches none of the branches does nothing, leaving the user on the
	 * current screen.
	 */
	private void postExecute(String result){
		try {
			// Offline and demo runs are stored locally and marked for a later upload
			if(result.equalsIgnoreCase("DemoMode") || result.equalsIgnoreCase("NotReachable")) {
				// Offline preview data is saved with NewOrUpdate 1 and a null server key.
				if(previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
					trxTransaction.setIsTrxInProgress(0);
					trxTransaction.setNewOrUpdate(1);
					trxTransaction.setiVendTransactionKey(trxTransaction.getiVendTransactionKey());
					dbTransactionDataHandler.insertFulfillmentData(previousActivity, ivendTrxId, null, trxTransaction, arPayment,
							paymentDetailsArr);
					startPaymentCompleteActivity(trxTransaction.getCustomerName());
				} else {
					// Delivery mode builds a fresh transaction from the total and the singleton
					// customer key; this local variable shadows the trxTransaction field.
					TrxTransaction trxTransaction = new FetchTransactionSaleData(IvendPOSApp.getAppContext()).getDeliveryPackageTransactionData(totalAmt, 
							IvendPOSApp.getSingletonObject().getCustomerKey(), previousActivity);
					trxTransaction.setNewOrUpdate(1);
					// Tells insertFulfillmentPackageData whether any tenders were captured.
					boolean trxPayType = false;
					if(paymentDetails != null && paymentDetails.size() > 0)
						trxPayType = true;
					dbTransactionDataHandler.insertFulfillmentPackageData(trxTransaction, ivendTrxId, trxPayType, deliveryPackageDet);
					startPaymentCompleteActivity(trxTransaction.getCustomerName());
				}
			} else if(result.equalsIgnoreCase(FAILURE)) {
				CommonMethods.updateCurrentNumber(generateIvend, null);
				if(!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.FulFillment_UnableToDelivery, "FulFillment_UnableToDelivery", AppSharedPreferences.getString("ServerErrorMessage"));
				} else {
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.FulFillment_UnableToDelivery, "FulFillment_UnableToDelivery", null);
				}
			} else if(result.equalsIgnoreCase("Message")) {
				CommonMethods.updateCurrentNumber(generateIvend, null);
				if(previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, postTransaction.getMessage());
				} else {
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, postDelObj.getMessage());
				}
			} else if(result.equalsIgnoreCase("Success")) {
				if(previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
					trxTransaction.setIsTrxInProgress(0);
					trxTransaction.setNewOrUpdate(0);
					trxTransaction.setiVendTransactionKey(postTransaction.getIvendTransactionKey());
					dbTransactionDataHandler.insertFulfillmentData(previousActivity, ivendTrxId, postTransaction.getIvendTransactionKey(), trxTransaction, arPayment,
							paymentDetailsArr);
					// Stock is adjusted only in preview mode, only on success, using the
					// singleton's item details at this point.
					updateInventoryItem(IvendPOSApp.getSingletonObject().getItemDetails(), trxTransaction);
					startPaymentCompleteActivity(trxTransaction.getCustomerName());
				} else {
					TrxTransaction trxTransaction = new FetchTransactionSaleData(IvendPOSApp.getAppContext()).getDeliveryPackageTransactionData(totalAmt, 
							IvendPOSApp.getSingletonObject().getCustomerKey(), previousActivity);
					trxTransaction.setiVendTransactionKey(postDelObj.getiVendTrxKey());
					trxTransaction.setNewOrUpdate(0);
					trxTransaction.setIsTrxInProgress(0);
					boolean trxPayType = false;
					if(paymentDetails != null && paymentDetails.size() > 0)
						trxPayType = true;
					dbTransactionDataHandler.insertFulfillmentPackageData(trxTransaction, ivendTrxId, trxPayType, deliveryPackageDet);
					startPaymentCompleteActivity(trxTransaction.getCustomerName());
				}
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
	}
	
	/**
	 * The helper is opened once for all items and always closed in finally; an exception on one
	 * item skips the remaining items, because the catch sits outside the loop.
	 */
	private void updateInventoryItem(LinkedHashMap<String, AddProductItemData> itemdetails,
			TrxTransaction trxTransaction) {
		UpdateInventoryDBHelper updateInventoryDBHelper = new UpdateInventoryDBHelper();
		updateInventoryDBHelper.open();
		try {
			if(itemdetails != null) {
				if(itemdetails.size() > 0) {
					// Keys are copied to a list so items can be fetched by index in insertion
					// order.
					ArrayList<String> keysArrayList = new ArrayList<> (itemdetails.keySet());
					for (int i = 0; i < itemdetails.size(); i++) {
						// Items already fulfilled as a sale are skipped
						if(!(itemdetails.get(keysArrayList.get(i)).getFulfillmentType() != null && itemdetails.get(keysArrayList.get(i)).getFulfillmentType().equalsIgnoreCase("Sale"))) {
							InvProduct invProductData = itemdetails.get(keysArrayList.get(i)).getInvProductData();
							// Only stocked items that are not assemblies and that have product
							// data change inventory.
							if(invProductData != null && invProductData.getIsNonStock() == 0 && invProductData.getIsAssembly() == 0) {
								updateInventoryDBHelper.updateInventoryForLaybySaleFulfilment(trxTransaction.getTrxType(), itemdetails.get(keysArrayList.get(i)).getProductKey(), 
										itemdetails.get(keysArrayList.get(i)), trxTransaction);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}finally {
			updateInventoryDBHelper.close();
		}
	}

	/**
	 * Opens the completion screen with the transaction's details and then finishes the current
	 * activity with RESULT_OK.
	 */
	private void startPaymentCompleteActivity(String customerName) {
		final BaseActivity activity = weakActivity.get();
		if (activity == null){
            return;
        }
		Intent changeDueIntent;
		// Tablets open PaymentMainActivity and phones open PhPaymentCompleteScreen; both receive
		// the same extras.
		if(CommonMethods.isTablet()) {
			changeDueIntent = new Intent(activity, PaymentMainActivity.class);
		} else {
			changeDueIntent = new Intent(activity,PhPaymentCompleteScreen.class);
		}
		// The "TotalAmount" extra carries the change-due string, not totalAmt.
		changeDueIntent.putExtra("TotalAmount", changeDueAmt);
		changeDueIntent.putExtra("TransactionType", "FulFillment");
		changeDueIntent.putExtra("BusinessDate", businessDate);
		changeDueIntent.putExtra("TransactionID", transactionID);
		changeDueIntent.putExtra("UserName", userName);
		
		// Preview mode reads the customer key from the transaction field, while delivery mode
		// reads it from the singleton; the POS code is looked up the same way in both.
		if(previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
			final AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
			addProductTransactionDBHelper.open();
			String posCode = addProductTransactionDBHelper.getPOSIdByKey(posKey);
			String customerCode = addProductTransactionDBHelper.getCustomerIdByKey(trxTransaction.getCustomerKey());
			addProductTransactionDBHelper.close();
			changeDueIntent.putExtra("POSCode", posCode);
			changeDueIntent.putExtra("CustomerID", customerCode);
		} else {
			final AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
			addProductTransactionDBHelper.open();
			String posCode = addProductTransactionDBHelper.getPOSIdByKey(posKey);
			String customerCode = addProductTransactionDBHelper.getCustomerIdByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
			addProductTransactionDBHelper.close();
			changeDueIntent.putExtra("POSCode", posCode);
			changeDueIntent.putExtra("CustomerID", customerCode);
		}
		changeDueIntent.putExtra("CustomerName", customerName);
		
		activity.startActivity(changeDueIntent);
		// The slide direction is mirrored for right-to-left layouts.
		if(CommonMethods.isRTL()) {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right,
					R.anim.start_activity_slide_out_left);
		}else{
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left,
					R.anim.start_activity_slide_out_right);
		}
		// The calling screen receives RESULT_OK and is closed once the new screen has started.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
	/**
	 * Converts a date in dd-MMM-yyyy form with English month abbreviations into yyyy-MM-dd; if
	 * parsing fails, the error is logged and null is returned.
	 */
	private String getBusinessDateFormat(String businessDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		SimpleDateFormat receivedDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		String businessDateStr = null;
		try {
			Date busDate= receivedDateFormat.parse(businessDate);
			businessDateStr = dateFormat.format(busDate);
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		return businessDateStr;
	}
	
	/**
	 * Returns null, not an empty list, when the array is null or empty; onPreExecute relies on
	 * CommonUtils.isListEmptyOrNull to treat both the same.
	 */
	private ArrayList<TenderDetails> getPaymentDetailsArray(final SparseArray<TenderDetails> paymentDetails) {
		ArrayList<TenderDetails> paymentDetailsArr = null;
		if(paymentDetails != null && paymentDetails.size() > 0) {
			paymentDetailsArr = new ArrayList<>();
			// Walks the entries by index, so tenders come out in the SparseArray's ascending key
			// order.
			for(int i = 0; i < paymentDetails.size(); i++) {
				paymentDetailsArr.add(paymentDetails.get(paymentDetails.keyAt(i)));
			}
		}
		return paymentDetailsArr;
	}
}
