/*
 * Hosts the card payment screen: it sets up whichever card readers the shared preferences enable,
 * shows a CardTransactionFragment, and passes swiped card data and payment results on to that
 * fragment. Handpoint and CardEase payments run in their own activities, started for a result.
 * Cayan payments go through CayanRestSoapCall, and custom payments go through an implicit intent.
 * Each of these routes ends in a callback on the fragment. For a custom payment return, the
 * transaction is first reloaded from the database into the IvendPOSApp singleton and into this
 * activity's fields. That load has to happen before startFragment, because the fragment receives
 * those fields only as its arguments.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.allaza.ivendpos.HandpointPayment.CardEasePaymentActivity;
import com.allaza.ivendpos.HandpointPayment.FinancialTransaction;
import com.allaza.ivendpos.HandpointPayment.HandpointPaymentActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.cayanPayment.CayanInitiateTrxResObj;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.interfacePkg.OnIdtechDataListener;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.idtechIntegration.IDTecHandler;
import com.allaza.ivendpos.transaction.idtechIntegration.IntegrateBluetoothIdtech;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.transactionPayment.CardTransactionFragment;
import com.allaza.ivendpos.transactionPayment.NewAuthorizePaymentAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.TransitionUtils;
import com.allaza.ivendpos.zphone.KDCReaderObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import koamtac.kdc.sdk.KDCData;

/**
 * Acts as the listener for the IDTech swiper, the IDTech Bluetooth reader, the KDC reader and the
 * fragment's payment selection callbacks, so every one of them reports back through this activity.
 */
public class PhCardPaymentActivity extends TransactionBaseActivity implements View.OnClickListener, OnIdtechBluetoothMsgListener,
		OnIdtechDataListener, KDCReaderListener, OnPaymentSelectionListener {

	private static final String TAG = PhCardPaymentActivity.class.getName();
	/**
	 * The request codes let onActivityResult tell the Handpoint return apart from the CardEase
	 * return, and both apart from CommonConstants.CUSTOM_PAYMENT_REQUEST.
	 */
	private static final int PH_HAND_POINT_SCREEN_REQUEST = 1;
	private static final int PH_CARD_EASE_SCREEN_REQUEST = 2;
	
	/**
	 * Stays null until startFragment runs. Every callback that forwards to the fragment checks it
	 * for null first.
	 */
	private CardTransactionFragment cardTransactionFragment;

	/**
	 * Contains Tender Id
	 */
	private String tenderID;
	
	/**
	 * Contains the Tender Type
	 */
	private int tenderType;
	
	/**
	 * Contains the Payment type key
	 */
	private String paymentTypeKey;
	
	/**
	 * Contains Transaction ID
	 */
	private String transactionID;
	
	/**
	 * Contains Amount
	 */
	private double amount;
	
	/**
	 * Contains Previous Activity Name
	 */
	private String previousActivity;
	
	/**
	 * Contains IsSuspended value
	 */
	private int isSuspended;
	
	/**
	 * Created on every initiateReaders call, whatever the preferences say, so onStop can call
	 * stopSwipping on it without a null check.
	 */
	private IDTecHandler idTechHandler;
	/**
	 * Set only when the Bluetooth reader preference is on, so it can be null in onStop.
	 */
	private IntegrateBluetoothIdtech integrateIdTechBluetooth;
	
	private boolean isFromCustomPayment;
	/**
	 * While true, onPause and onWindowFocusChanged keep checkToLaunchTaskTopActivity false, so
	 * leaving for an external payment app does not send the user to the login screen on return.
	 * onResume clears it.
	 */
	private boolean isToStayOnSameScreenWhenEmailing;
	/**
	 * Filled only by loadTransaction when the custom payment result reports success. It reaches
	 * the fragment as the FinancialTransaction argument.
	 */
	private FinancialTransaction financialTransaction;
	private String transactionPaymentKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
		// Readers are started before the fragment exists. Any card data that arrives before
		// startFragment is dropped by the null checks in the data callbacks.
		initiateReaders();
		setContentView(R.layout.recycler_activity_layout);
		
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null){
			
			isFromCustomPayment = bundle.getBoolean("IsCustomPayment", false);
			
			// A custom payment return rebuilds its state from the database, keyed by
			// TransactionId. A normal launch takes every field straight from the extras.
			if(isFromCustomPayment){
				/*
				 * Fetch the data from DB.
				 */
				String transactionId = bundle.getString("TransactionId");
				Mylog.e(TAG, "Transaction ID ="+transactionId);
				if(!StringUtils.isNullOrEmpty(transactionId)){
					
					loadTransaction(getIntent(), transactionId);
				}
			}else{
				
				tenderType = bundle.getInt("TransactionType");
				tenderID = bundle.getString("TenderID");
				paymentTypeKey = bundle.getString("PaymentTypeKey");
				transactionID = bundle.getString("TransactionID");
				amount = bundle.getDouble("TotalAmt");
				previousActivity = bundle.getString("PreviousActivity");
				isSuspended = bundle.getInt("IsSuspended");
			}
			
		}
		// Runs even when there are no extras. In that case the fragment gets zero and null values.
		startFragment();
		
	}

	private void startFragment() {
		cardTransactionFragment = new CardTransactionFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("TransactionType", tenderType);
		bundle.putString("TenderID", tenderID);
		bundle.putString("PaymentTypeKey", paymentTypeKey);
		bundle.putString("TransactionID", transactionID);
		bundle.putDouble("TotalAmt", amount);
		bundle.putString("PreviousActivity", previousActivity);
		bundle.putInt("IsSuspended", isSuspended);
		bundle.putBoolean("IsFromCustomPayment",isFromCustomPayment); 
		bundle.putParcelable("FinancialTransaction", financialTransaction);
		bundle.putString("TransactionPaymentKey", transactionPaymentKey);
		cardTransactionFragment.setArguments(bundle);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Replacing into fragment_frame and adding to the back stack swaps out any earlier payment
		// fragment in that container.
		ft.replace(R.id.fragment_frame, cardTransactionFragment,	cardTransactionFragment.getClass().getSimpleName()).addToBackStack(null).commit();
	}
	
	/**
	 * Also called from onRestart, because onStop stops the swiper and tears down the Bluetooth
	 * connection.
	 */
	private void initiateReaders() {
		//Connect device to start swipping
		idTechHandler = new IDTecHandler(this,this);
		if(AppSharedPreferences.getBoolean("SwitchIDTechReader",false)){
			idTechHandler.startIDTechSwipping();
		}
		if(AppSharedPreferences.getBoolean("SwitchIDTechBluetoothReader",false)){
			integrateIdTechBluetooth = new IntegrateBluetoothIdtech(this);
			integrateIdTechBluetooth.setOnIdtechBluetoothListener(this);
			// Connects to the MAC address saved in preferences. An empty default is passed when
			// none is stored.
			integrateIdTechBluetooth.connectDeviceOnTrx(AppSharedPreferences.getString("IDTechBluetoothMacAddress",""));
		}
		if(AppSharedPreferences.getBoolean("KDCSwitch",false)){
			KDCReaderObject kdcObj = IvendPOSApp.getSingletonObject()
					.getKDCReader();
			// The KDC reader is only configured and given this listener if the app-wide reader
			// object exists and is already connected. Nothing here tries to connect it.
			if(kdcObj!=null && kdcObj.getKDCReader()!=null && kdcObj.getKDCReader().IsConnected()){
				kdcObj.ConfigureSyncOptions();
				kdcObj.setKDCReaderListener(this);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		//do nothing
	}

	@Override
	public void onConnect(String result) {
		showToast(getResources().getString(
				R.string.BomgarSession_Connected));
	}

	@Override
	public void onDataArrival(String[] parsedData) {
		// Reader callbacks are passed to the fragment through runOnUiThread, so the fragment is
		// only changed on the main thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(cardTransactionFragment!=null){
					cardTransactionFragment.setCardDataSwipe(parsedData);
				}
				
			}
		});
		
	}

	@Override
	public void onConnectionFailed() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showToast(getResources().getString(R.string.BomgarSession_Error));
				
			}
		});
		
	}

	@Override
	public void onConnectionError() {
		showToast(getResources().getString(R.string.BomgarSession_Error));
		
	}

	@Override
	public void OnLoyaltyScanClick() {
		
	}

	@Override
	public void onForeignCurrencyRowClick(String currencyCode) {
		
	}

	@Override
	public void onGiftCardScan() {
		
	}

	@Override
	public void onSaveClick() {
		// do nothing
		
	}

	/**
	 * Closes the screen with the app's transition. onBackPressed sends the back key here as well.
	 */
	@Override
	public void onBtnClick() {
		CommonMethods.hideSoftKeyboard(this);
		finish();
		TransitionUtils.startActivityTransition(this, false);
		
	}

	@Override
	public void onGiftCardSelected(int tenderType) {
		
	}

	@Override
	public void onMSRDataReceived(final SwipeCardDetail swipeCardData) {
		Mylog.i(TAG, "MSRDataReceived");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(cardTransactionFragment!=null)
					cardTransactionFragment.setCardDataSwipe(swipeCardData);
			}
		});
	}

	@Override
	public void onConnectionSuccessful(String deviceName) {
		//Do nothing
	}

	@Override
	public void onConnecting() {
		//do nothing
		
	}

	@Override
	public void onDisconnect() {
		//do nothing
		
	}

	@Override
	public void onReceiveData(final SwipeCardDetail swipeCardData) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(cardTransactionFragment!=null)
					cardTransactionFragment.setCardDataSwipe(swipeCardData);
			}
		});
	}

	@Override
	public void onKDCConnecting() {
		
	}

	@Override
	public void onBarcodeDataReceived(KDCData data) {
		
	}

	@Override
	public void onAuthorizePayment(TenderDetails tenderDetails, int keyId) {
		// Does nothing unless a current transaction is held in the singleton. The tender details
		// and key id are stored on the base activity before the async authorisation starts.
		if(IvendPOSApp.getSingletonObject().getTrxTransaction() != null){
			setTenderDetails(tenderDetails);
			setLastKeyID(keyId);
			
			boolean isDemoMode = AppSharedPreferences.getBoolean("DemoMode",
					false);
			String url = AppSharedPreferences.getString("ServerAddress",
					"https://google.com");
			String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
			// Authorises this activity's amount field, not an amount from the fragment. The server
			// address falls back to the given default when no address is stored.
			NewAuthorizePaymentAsyncTask authPaymentAsyncTask = new NewAuthorizePaymentAsyncTask(this, trxType,
					tenderDetails, amount, isDemoMode, url);
			authPaymentAsyncTask.execute();
		}
	}

	@Override
	public void onHandpointSaveBtnClick(String transactionId, double amountFromFragment) {
		Intent intent = new Intent(this, HandpointPaymentActivity.class);
		intent.putExtra("TrxId", transactionId);
		intent.putExtra("Amount", amountFromFragment);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, PH_HAND_POINT_SCREEN_REQUEST);
		TransitionUtils.startActivityTransition(this, true);
	}

	@Override
	public void onCardEaseSaveBtnClick(String transactionId, double amountFromFragment) {
		Intent intent = new Intent(this, CardEasePaymentActivity.class);
		intent.putExtra("TrxId", transactionId);
		intent.putExtra("Amount", amountFromFragment);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, PH_CARD_EASE_SCREEN_REQUEST);
		TransitionUtils.startActivityTransition(this, true);
	}
	@Override
	public void onCayanSaveBtnClick(String trxId, double totalAmt, boolean _isExternalPinPadActive) {
		String trxType = IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType();
		// Maps the stored type to the Cayan label. For example, "Sale" becomes "SALE". "Refund"
		// becomes "REFUND_FROM_SERVER" only when the previous screen was PreviewTransactionServer,
		// and "_REFUND" otherwise. Any other type is passed through unchanged.
		if(trxType.equalsIgnoreCase("Sale")){
			trxType =  "SALE";
		}else if(trxType.equalsIgnoreCase("Refund")){
			if(previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer"))
				trxType =  "REFUND_FROM_SERVER";
			else
				trxType =  "_REFUND";
		}
		
		// The amount is sent as its double text form, so 12.5 is sent as "12.5".
		new CayanRestSoapCall(this, transactionID, String.valueOf(totalAmt),
				trxType, null, -1, null, _isExternalPinPadActive, true).execute(); 
	}
	
	@Override
	public void initiateCustomPayment(double totalAmount, String customPayReference, 
			String paymentTransactionId, String  trxType) {
		Intent customPayIntent = new Intent();
		// Any installed app that handles this action can take the payment. resolveActivity checks
		// that at least one exists before launching; if none does, an alert is shown instead.
		customPayIntent.setAction("ivendpos.payment.CUSTOM_PAYMENT");
		customPayIntent.putExtra("Amount", totalAmount);
		customPayIntent.putExtra("TransactionId",transactionID);
		customPayIntent.putExtra("PaymentTransactionId", paymentTransactionId);
		customPayIntent.putExtra("TrxType", trxType);
		if (getPackageManager().resolveActivity(customPayIntent, 0) != null){ 
			
		    // intent resolves to at least one activity
			
			startActivityForResult(customPayIntent, CommonConstants.CUSTOM_PAYMENT_REQUEST);
		}else{
			
			// no results found.
			String message = getResources().getString(R.string.CustomPaymnet_NoAppAvailable);
			showAlert(message);
			
		}
		// Set whether or not an app was found, so the flag stays true until the next onResume.
		isToStayOnSameScreenWhenEmailing = true;
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success needs both RESULT_OK and a non-null intent. A cancel is reported to the fragment
		// as false with no transaction. Any other combination, such as RESULT_OK with null data,
		// reaches the fragment with no call at all.
		if (requestCode == PH_HAND_POINT_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
			FinancialTransaction financialTransactionObj = (FinancialTransaction)data.getParcelableExtra("FinancialTransactionObj");
			if(cardTransactionFragment != null)
			cardTransactionFragment.onReceivePaymentResponse(PH_HAND_POINT_SCREEN_REQUEST, true, financialTransactionObj);
		} else if (requestCode == PH_HAND_POINT_SCREEN_REQUEST && resultCode == RESULT_CANCELED) {
			if(cardTransactionFragment != null)
			cardTransactionFragment.onReceivePaymentResponse(PH_HAND_POINT_SCREEN_REQUEST, false, null);
		} else if (requestCode == PH_CARD_EASE_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
			FinancialTransaction financialTransactionObj = (FinancialTransaction)data.getParcelableExtra("FinancialTransactionObj");
			if(cardTransactionFragment != null)
			cardTransactionFragment.onReceivePaymentResponse(PH_CARD_EASE_SCREEN_REQUEST, true, financialTransactionObj);
		} else if (requestCode == PH_CARD_EASE_SCREEN_REQUEST && resultCode == RESULT_CANCELED) {
			if(cardTransactionFragment != null)
			cardTransactionFragment.onReceivePaymentResponse(PH_CARD_EASE_SCREEN_REQUEST, false, null);
		}  else if ( requestCode == CommonConstants.CUSTOM_PAYMENT_REQUEST
				&& data != null && IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
			
			if(cardTransactionFragment != null)
			cardTransactionFragment.handleCustomPayment(data);
					
		}
		
	}

	/**
	 * This Method Handles the Cayan Payment  
	 * @param cayanInitiateTrxResObj
	 */
	public void reflectTheCayanData(CayanInitiateTrxResObj cayanInitiateTrxResObj){
		// Brings this activity back to the front before handing the Cayan response to the
		// fragment.
		CommonUtils.moveActivityToForeground(PhCardPaymentActivity.this);
		if(cardTransactionFragment != null)
			cardTransactionFragment.handleCayanPayment(cayanInitiateTrxResObj);
		
	}
	
	
	public void deleteCayanPaymentRequest(){
		if(cardTransactionFragment != null)
			cardTransactionFragment.deleteCayanPaymentRequest();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// When the activity is already running, a custom payment return arrives here. If the
			// transaction is still in memory, the result goes straight to the fragment. Otherwise
			// the transaction is reloaded from the database.
			boolean isCustomPayment =  intent.getBooleanExtra("IsCustomPayment", false);
			if(isCustomPayment){
				if(IvendPOSApp.getSingletonObject().getTrxTransaction() != null){
					//Handle the payment
					Mylog.e(TAG, "Transaction not null");
					if(cardTransactionFragment != null)
					cardTransactionFragment.handleCustomPayment(intent);
					
				}else{
					Mylog.e(TAG, "Transaction  null");
					
					/*
					 * Fetch the data from DB.
					 */
					String transactionId = intent.getStringExtra("TransactionId");
					Mylog.e(TAG, "Transaction ID ="+transactionId);
					if(!StringUtils.isNullOrEmpty(transactionId)){
						
						loadTransaction(intent, transactionId);
					}
				}
			}
		
		
		}
		
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void loadTransaction(Intent intent, String transactionId) {
		TransactionDBHelper dbHelper = new TransactionDBHelper();
		// The helper is opened before the try block and closed in finally, so it is closed even if
		// a query throws.
		dbHelper.open();
		try {
		String trxType = dbHelper.getTransactionType(transactionId);
		Mylog.e(TAG, "Transaction trxType ="+trxType);
		// If the database has no type for this id, nothing is loaded. The singleton and the fields
		// are left untouched.
		if(!StringUtils.isNullOrEmpty(trxType)){
			
			
			TrxTransaction transaction = dbHelper.getTransactionDetails(transactionId);
			transaction.setTrxType(trxType);
			LinkedHashMap<String, DeliveryPackageIQ> deliveryPackage = null;
			LinkedHashMap deliveryItem = null;
			// The item source depends on the transaction type. "Delivery" loads packages and
			// leaves deliveryItem null. Every other type leaves deliveryPackage null, and anything
			// not named here is loaded as sale items.
			if(trxType.equalsIgnoreCase("Special Order")){
				deliveryItem = dbHelper.getTrxTransactionOrderItem(transactionId,false);
			}else if(trxType.equalsIgnoreCase("Layby")){
				deliveryItem = dbHelper.getTrxTransactionLayawayItem(transactionId);
			}else if(trxType.equalsIgnoreCase("Delivery")){
				deliveryPackage = dbHelper.getDeliveredDeliveryPackage(transactionId, transaction.getIsTrxInProgress());
			}
			else{
				deliveryItem = dbHelper.getSaleItems(transactionId,false);
				Mylog.i("PreviewSel","TrxTransactionSalesItem size="+deliveryItem.size());
			}
			
			ArrayList<TenderDetails> tenderDeatils = dbHelper.getPaymentDetailsForTransaction(transactionId);
			// Replaces the singleton's transaction, items and fulfilment data with what was just
			// loaded.
			IvendPOSApp.getSingletonObject().setTrxTransaction(transaction);
			IvendPOSApp.getSingletonObject().setItemDetails(deliveryItem);
			IvendPOSApp.getSingletonObject().setFulfillmentDet(deliveryPackage);
			if(!CommonUtils.isListEmptyOrNull(tenderDeatils)){
			// payment details are keyed from 1
			SparseArray<TenderDetails> array = new SparseArray<TenderDetails>();
			// i is increased inside put, so each tender goes in at its list index plus one. With
			// three tenders, keys 1, 2 and 3 hold list items 0, 1 and 2.
			for(int i=0;i<tenderDeatils.size();){
				array.put(++i, tenderDeatils.get(i-1));
			}
			IvendPOSApp.getSingletonObject().setPaymentDetails(array);
			}
			
			// The tender fields come from the first stored payment. The amount comes from the
			// "Amount" extra and defaults to 0.
			if(!CommonUtils.isListEmptyOrNull(tenderDeatils)){
				tenderID = tenderDeatils.get(0).getTenderID();
				tenderType = tenderDeatils.get(0).getTenderType();
				paymentTypeKey = tenderDeatils.get(0).getPaymentTypeKey();
				transactionID = transactionId;
				// This fixed value is not PreviewTransactionServer, so a Cayan refund started
				// after this reload maps to "_REFUND".
				previousActivity = "CustomerSelectionActivity";
				isSuspended = transaction.getIsSuspended();
				amount = intent.getDoubleExtra("Amount", 0);
			
			}
			
			/*
			 * Store the successful payment issued. 
			 */
			
			boolean isSuccess = intent.getBooleanExtra("IsSuccess", false);
			if(isSuccess){
				financialTransaction = getFinancialTransactionObject(intent);
			}
			
			// Passed to the fragment as TransactionPaymentKey. It is null if the extra is absent.
			transactionPaymentKey =  intent.getStringExtra("PaymentTransactionId");
			
		}
		} finally {
			dbHelper.close();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the foreground ends the external payment wait that initiateCustomPayment
		// started.
		isToStayOnSameScreenWhenEmailing = false;
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		initiateReaders();
		// This flag is set by onPause or onWindowFocusChanged when the app went to the background.
		// If it is set, the login screen is launched.
		if(IvendPOSApp.checkToLaunchTaskTopActivity){
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}
	
	@Override
	protected void onPause() {
		// The background check runs first. If an external payment is in progress, the next check
		// overrides it back to false.
		if(CommonMethods.isApplicationBroughtToBackground(this)){
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		if(isToStayOnSameScreenWhenEmailing){
			IvendPOSApp.checkToLaunchTaskTopActivity = false;
		}
		super.onPause();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Gaining focus allows the new version login check again. Losing focus applies the
			// same background rules as onPause.
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		}else{
			if(CommonMethods.isApplicationBroughtToBackground(this)){
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
			if(isToStayOnSameScreenWhenEmailing){
				IvendPOSApp.checkToLaunchTaskTopActivity = false;
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		onBtnClick();
	}
	
	@Override
	public void onStop() {
		// Releases the readers whenever the screen stops. onRestart brings them back.
		idTechHandler.stopSwipping();
		if(integrateIdTechBluetooth!=null){
			integrateIdTechBluetooth.onDestroy();
		}
		super.onStop();
	}
	
	/**
	 * Builds the financial transaction from the custom payment result extras.
	 */
	private FinancialTransaction getFinancialTransactionObject(Intent intent) {
		FinancialTransaction transaction = new FinancialTransaction();
		transaction.setCardSchemeName(intent.getStringExtra("CardHolder"));
		transaction.setCustomerReceipt(intent.getStringExtra("ReceiptData"));
		transaction.setAuthorizationCode(intent.getStringExtra("AuthorizationCode"));
		transaction.setEftTransactionId(intent.getStringExtra("TrxID"));
		transaction.setStatus(intent.getStringExtra("Status"));
		// Converts currency to minor units. For example, 12.34 becomes 1234, and with 12.345,
		// toBigInteger drops the fraction and gives 1234. A missing extra gives 0.
		transaction.setOnlineAuthAmount(BigDecimal.valueOf(intent.getDoubleExtra("ApprovedAmount",0)).movePointRight(2).toBigInteger());
		transaction.setAmount(BigDecimal.valueOf(intent.getDoubleExtra("RequestedAmount",0)).movePointRight(2).toBigInteger());
		// The payment key from the custom payment app is stored as the original EFT transaction
		// id.
		transaction.setOriginalEFTTransactionId(intent.getStringExtra("TransactionPaymentKey"));
		transaction.setTransactionId(intent.getStringExtra("TransactionId"));
		
		return transaction;
	}

}
