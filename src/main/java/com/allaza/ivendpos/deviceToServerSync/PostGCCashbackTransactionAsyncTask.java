/*
 * Posts a gift certificate cashback transaction to the server in the background. On success it
 * records the transaction locally and opens the payment complete screen. On any other outcome it
 * removes the pending tender and shows an alert. The constructor reads settings and the app-wide
 * TrxTransaction, and onPreExecute stamps that transaction with a new iVend id and date.
 * doInBackground then builds the save-transaction XML from the singleton's items and tenders,
 * posts it, and reduces the outcome to one status string. postExecute switches on that string on
 * the UI thread: "Success", "Failure", "Message", "NotReachable" or "DemoMode".
 */
package com.allaza.ivendpos.deviceToServerSync;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.GenerateServerTransactionId;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.TransactionResponseXMLHandler;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PostGCCashbackTransactionAsyncTask extends BaseAsyncTask<String, Integer, String> {

	private static final String TAG = PostGCCashbackTransactionAsyncTask.class.getName();

	/**
	 * Passed unchanged to insertGCashbackData when the post succeeds.
	 */
	private int isSuspended;
	/**
	 * Key of this tender in the singleton's payment details; it is removed on every non-success
	 * outcome, and -1 means there is nothing to remove.
	 */
	private int key;
	private String businessDate;
	private String transactionType;
	private String userName, actualDate, iVendTrxId;
	/**
	 * May be null when no id could be generated; it is still handed to updateCurrentNumber on
	 * every non-success outcome.
	 */
	private GenerateServerTransactionId generateIvend;
	private String previousActivityStr;
	private String typedAddress;
	private PostTransaction postTransaction;
	private TrxTransaction trxTransaction;
	private String postURL;
	private String changeDueAmt;
	/**
	 * Held weakly so that startPaymentCompleteActivity can quietly skip navigation if the activity
	 * has already been collected.
	 */
	private WeakReference<BaseActivity> weakActivity;

	/**
	 * Captures the server address, the save URL, the shared transaction and the user name up
	 * front; the DB helper is opened and closed within this constructor.
	 */
	public PostGCCashbackTransactionAsyncTask(BaseActivity activity, String transactionType, String previousActivityStr, int isSuspended, String changeDueAmt, String businessDate, int selectedKey) {
		super(activity);
		this.weakActivity = new WeakReference<BaseActivity>(activity);
		this.transactionType = transactionType;
		this.previousActivityStr = previousActivityStr;
		this.isSuspended = isSuspended;
		this.businessDate = businessDate;
		this.key = selectedKey;
		this.changeDueAmt = changeDueAmt;
		typedAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
		postURL = NetworkUtils.getPostURL("X_SaveTransaction");
		trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

		AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
		addProductTransactionDBHelper.open();
		userName = addProductTransactionDBHelper.getUserName();
		addProductTransactionDBHelper.close();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		String posKey = trxTransaction.getPOSKey();
		// The new iVend id depends on the POS key and transaction type; it falls back to an empty
		// string when generation returns null.
		generateIvend = CommonMethods.getIvendTrxID(posKey, transactionType);
		if (generateIvend != null)
			iVendTrxId = generateIvend.getiVendTrxId();
		else
			iVendTrxId = "";

		Mylog.i("PostGCCashbackTransactionAsyncTask", "IvendTrxKey=" + iVendTrxId);

		actualDate = CommonMethods.getDate();

		// Writes the date and id back into the shared transaction so the XML built later in
		// doInBackground carries them.
		trxTransaction.setActualDate(actualDate);
		trxTransaction.setPOSKey(posKey);
		trxTransaction.setiVendTrxId(iVendTrxId);
		startProgressIndeterminateDialog();
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays "Failure" if the outer catch fires, for example while building the XML or reading
		// the tenders.
		String strResult = "Failure";

		try {
			// In demo mode nothing is built or sent and the result is "DemoMode".
			if (!AppSharedPreferences.getBoolean("DemoMode", false)) {

				// Reachability is checked first, but the XML is built whether or not the server
				// answers.
				boolean iRetVal = CommonMethods.ServerRechableCall(typedAddress);
				SaveTransactionCall saveTnxnCall = new SaveTransactionCall(IvendPOSApp.getAppContext());
				LinkedHashMap<String, AddProductItemData> itemData = IvendPOSApp
						.getSingletonObject().getItemDetails();
				ArrayList<TenderDetails> tenderDetailsList = getTenderDetails(IvendPOSApp.getSingletonObject().getPaymentDetails());
				String content = saveTnxnCall.getSaveTransactionXMLString(trxTransaction, itemData, tenderDetailsList, transactionType,
						false, 0, false, null);

				// If IVend server is accessible then it's work perform
				if (iRetVal) {
					InputStream resonseStrm = null;
					try {

						Mylog.i("TransactionCallAsyncTask", "TrXXML - " + content);

						resonseStrm = CommonWebServiceCall.getPostDataFromOrToServer(postURL, content, "POST",
								"SaveTransactionGC");

						// When an additional API path is configured, the same XML is posted there
						// too. That response is only logged and never changes the result.
						if (!AppSharedPreferences.getString("AdditionalTransactionAPIPath", "").equalsIgnoreCase("")) {
							InputStream responseStrm = CommonWebServiceCall.getPostDataFromOrToServer(
									AppSharedPreferences.getString("AdditionalTransactionAPIPath", ""), content, "POST", "SaveTransaction");
							if (responseStrm != null) {
								Mylog.i("TransactionAsyncTask", "ResponseStrm" + CommonWebServiceCall.convertStreamToString(responseStrm));
							}
						}

						// A null response leaves strResult at "Failure".
						if (resonseStrm != null) {
							// ***************Parsing for PostTransaction Response Start
							TransactionResponseXMLHandler transactionResXMLHandler = new TransactionResponseXMLHandler();
							Xml.parse(resonseStrm, Xml.Encoding.UTF_8, transactionResXMLHandler);
							postTransaction = transactionResXMLHandler.getTransactionResponse();

							if (postTransaction != null) {
								// A non-blank server message ends as "Message", and postExecute
								// shows that text to the user.
								if (postTransaction.getMessage() != null && !postTransaction.getMessage().trim().equals("")) {
									CommonMethods.writeErrorLog("Error in Post Gift Certificate post URL=" + postURL + " and Message:-"
											+ postTransaction.getMessage());
									Mylog.i("AsysnTask", "Post Transaction Message=" + postTransaction.getMessage());
									strResult = "Message";
									resonseStrm.close();
									return strResult;
								} else {

									// A response without an iVend transaction key counts as a
									// failure even though no message came back.
									if (StringUtils.isNullOrEmptyKey(postTransaction.getIvendTransactionKey())) {
										Mylog.e(TAG, "Error in Transaction Call Post URL=" + postURL + " \n iVendTransaction Key can not be null");
										strResult = "Failure";
										resonseStrm.close();
										return strResult;
									}

									// ****************** Post Signature Image Start
									if (tenderDetailsList != null && tenderDetailsList.size() > 0) {
										// Only the first credit or debit tender triggers a
										// signature upload. The loop breaks after that tender even
										// if no image file exists for it.
										for (int i = 0; i < tenderDetailsList.size(); i++) {
											TenderDetails tenderDetails = tenderDetailsList.get(i);
											if (tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue()
													|| tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()) {
												String strFileName = IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath()
														+ "/SignatureImage/" + trxTransaction.getTransactionKey() + ".png";
												File f = new File(strFileName);
												if (f.exists()) {
													CommonWebServiceCall.postSignatureImageToServer(postTransaction.getIvendTransactionKey(), strFileName);
												}

												break;
											}
										}
									}

									// ****************** Post Signature Image End

									// Delete Signature Image from downloaded folder start
									String strFileName = IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath()
											+ "/SignatureImage/" + trxTransaction.getTransactionKey() + ".png";
									File f = new File(strFileName);
									if (f.exists()) {
										boolean success = f.delete();
										if (!success) {
											Mylog.e(TAG, f.getName() + " delete failed");
										}
									}
									// Delete Signature Image from downloaded folder end

									resonseStrm.close();
									strResult = "Success";
								}
							} else {
								resonseStrm.close();
								strResult = "Failure";
							}
						}
					} catch (Exception e) {
						// Any error while posting or parsing becomes "Failure", and the stream is
						// closed quietly.
						CommonMethods.writeErrorLog("Error in Post Gift Certificate cashback transaction:- " + e.getMessage());
						Mylog.e(TAG, e.getLocalizedMessage());
						strResult = "Failure";
						if (resonseStrm != null) {
							try {
								resonseStrm.close();
							} catch (Exception ignored) {
							}
						}
					}
				} else {
					// The server address did not pass the reachability check.
					strResult = "NotReachable";
				}
			} else {
				strResult = "DemoMode";
			}
		} catch (Exception e) {
			CommonMethods.writeErrorLog("Error in Post Gift Certificate cashback transaction:- " + e.getMessage());
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		return strResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The progress dialog is closed before any alert or navigation.
		endProgressDialog();
		postExecute(result);
	}

	private void postExecute(String result) {
		try {
			// Each failure branch undoes the same state: it drops the tender at key from the
			// shared payment details and passes generateIvend to updateCurrentNumber before
			// alerting.
			if (result.equalsIgnoreCase("DemoMode") || result.equalsIgnoreCase("NotReachable")) {
				// Remove the amount from payemnt details
				if (key != -1) {
					IvendPOSApp.getSingletonObject().getPaymentDetails().remove(key);
				}
				CommonMethods.updateCurrentNumber(generateIvend);
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.GC_UnableToPostGCError, "GC_UnableToPostGCError", null);
			} else if (result.equalsIgnoreCase("Failure")) {
				// Remove the amount from payemnt details
				if (key != -1) {
					IvendPOSApp.getSingletonObject().getPaymentDetails().remove(key);
				}
				CommonMethods.updateCurrentNumber(generateIvend);
				// A server error message saved in preferences is shown alongside the standard text
				// when present.
				if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.GC_UnableToPostGCError, "GC_UnableToPostGCError",
							AppSharedPreferences.getString("ServerErrorMessage"));
				else
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.GC_UnableToPostGCError, "GC_UnableToPostGCError",
							null);

			} else if (result.equalsIgnoreCase("Message")) {
				// Remove the amount from payemnt details
				if (key != -1) {
					IvendPOSApp.getSingletonObject().getPaymentDetails().remove(key);
				}
				CommonMethods.updateCurrentNumber(generateIvend);
				// A -1 resource and a null key make the alert show the server's message text
				// itself.
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, postTransaction.getMessage());
			} else {
				// An unrecognised result string falls through with no action.
				if (result.equalsIgnoreCase("Success")) {
					// Insert trx, payment details into DB for cash back
					DBTransactionDataHandler dbTransactionDataHandler = new DBTransactionDataHandler(IvendPOSApp.getAppContext());
					// The local record stores both the device iVend id and the key returned by the
					// server.
					dbTransactionDataHandler.insertGCashbackData(trxTransaction, previousActivityStr, isSuspended, iVendTrxId,
							postTransaction.getIvendTransactionKey());

					// Open the payment complete screen
					startPaymentCompleteActivity();
				}
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}

	}

	private void startPaymentCompleteActivity() {

		// The POS code and customer id are looked up before the activity check, so the DB is
		// queried even when navigation is skipped.
		AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
		addProductTransactionDBHelper.open();
		String strPOSId = addProductTransactionDBHelper.getPOSIdByKey(trxTransaction.getPOSKey());
		String strCustId = addProductTransactionDBHelper.getCustomerIdByKey(trxTransaction.getCustomerKey());
		addProductTransactionDBHelper.close();
		
		Activity activity = weakActivity.get();
		if(activity == null) {
			return;
		}

		Intent i = null;
		// Tablets open PaymentMainActivity and phones open PhPaymentCompleteScreen; both receive
		// the same extras.
		if (CommonMethods.isTablet(activity)) {
			i = new Intent(activity, PaymentMainActivity.class);
		} else {
			i = new Intent(activity, PhPaymentCompleteScreen.class);
		}
		// The change due amount is sent under the TotalAmount extra.
		i.putExtra("TotalAmount", changeDueAmt);
		i.putExtra("TransactionType", transactionType);
		i.putExtra("BusinessDate", businessDate);
		i.putExtra("POSCode", strPOSId);
		i.putExtra("TransactionID", trxTransaction.getTransactionKey());
		i.putExtra("UserName", userName);
		i.putExtra("CustomerID", strCustId);
		i.putExtra("CustomerName", trxTransaction.getCustomerName());
		activity.startActivity(i);
		// The slide direction is mirrored for right-to-left layouts.
		if (CommonMethods.isRTL()) {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		} else {
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
		// Reports RESULT_OK and closes the current activity so the user cannot go back to it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	/**
	 * Flattens the SparseArray into a list in ascending key order, so keys {3, 7} yield [value at
	 * 3, value at 7]. A null or empty array yields an empty list, never null.
	 */
	private ArrayList<TenderDetails> getTenderDetails(SparseArray<TenderDetails> sparseArray) {
		ArrayList<TenderDetails> tenderDetailsList = new ArrayList<TenderDetails>();
		if (sparseArray != null && sparseArray.size() > 0) {
			for (int i = 0; i < sparseArray.size(); i++) {
				tenderDetailsList.add(sparseArray.get(sparseArray.keyAt(i)));
			}
		}
		return tenderDetailsList;
	}
}
