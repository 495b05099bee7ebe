/*
 * Lists the payment tenders read from the tender database for the current phone transaction and
 * opens the matching tender entry screen when one is tapped. onCreate reads the customer, total,
 * transaction type and id from the intent extras, then builds the list adapter and, outside demo
 * mode, starts a server reachability task. Tenders already applied live in the app singleton's
 * SparseArray of TenderDetails. The screen sums them to decide whether any balance remains and to
 * pass the balance due onward. For cash, loyalty, on account and custom tenders, a tap on a type
 * that is already applied (custom matched by id) reopens that entry in edit mode instead of adding
 * a new one.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TenderListAdapter;
import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.datamodule.PaymentDetails;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.dbhelper.TenderDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CheckServerReachable;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PhTenderScreen extends TransactionBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	String TAG = "PhTenderScreen";

	private String transactionID, transactionTypeStr, customerDetStr, previousActivity;
	private int isSuspended;
	/**
	 * Transaction total before tender surcharges and discounts; the balance methods add those per
	 * applied tender.
	 */
	private Double totalAmt;
	/**
	 * isHostActive starts true, so the first adapter is built as if the host were reachable until
	 * setServerStatus reports otherwise.
	 */
	private boolean isDefaultCust, isHostActive = true;

	private ArrayList<PaymentDetails> paymentDetails;
	private TenderDBHelper tenderDBHelper;

	/**
	 * Kept so onStop can cancel the reachability task if it is still running.
	 */
	private AsyncTask<Boolean, Integer, Boolean> checkServerReachable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(PhTenderScreen.this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customerDetStr = bundle.getString("CustomerName");
			// Only the text between the first and second colon is kept, so "Label:Value" yields
			// "Value", and that value is forwarded to every tender screen.
			String[] abc = customerDetStr.split(":");
			customerDetStr = abc[1];
			totalAmt = bundle.getDouble("TotalAmount");
			transactionTypeStr = bundle.getString("TransactionType");
			transactionID = bundle.getString("TransactionID");
			previousActivity=bundle.getString("PreviousActivity");
			isSuspended=bundle.getInt("IsSuspended");
		}
		// The layout must be set before initToolbar and initializeUIComponents, because both look
		// up views with findViewById.
		setContentView(R.layout.tenders_leftfragment);
		initToolbar();
		initializeUIComponents();
	}

	private Toolbar toolbar;
	@Override
	public void setServerStatus(int serverResponseCode) {
		// Only MSG_SERVER_NOT_REACHABLE marks the host inactive; any other code marks it active. The
		// adapter is rebuilt only when the flag flips, so repeated reports of the same state leave the
		// list alone.
		if (serverResponseCode == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
			if (isHostActive) {
				isHostActive = false;
				TenderListAdapter tenderAdapter = new TenderListAdapter(
						PhTenderScreen.this, paymentDetails, transactionTypeStr,
						isDefaultCust, isHostActive);
				listView.setAdapter(tenderAdapter);
			}
		} else {
			if (!isHostActive) {
				isHostActive = true;
				TenderListAdapter tenderAdapter = new TenderListAdapter(
						PhTenderScreen.this, paymentDetails, transactionTypeStr,
						isDefaultCust, isHostActive);
				listView.setAdapter(tenderAdapter);
			}
		}
	}

	private TextView title;
	private void initToolbar(){
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
		title = (TextView) findViewById(R.id.toolbar_title_txt);
		// When custom language text is enabled, the title comes from that lookup, with the string
		// resource supplied for the same key.
		if (IvendPOSApp.isCustomTextNeeded) {
			title.setText(IvendPOSApp.getCustomLangText("Payment_Tenders", PhTenderScreen.this,
					R.string.Payment_Tenders));
		}else{
			title.setText(getResources().getString(R.string.Payment_Tenders));
		}	

		CommonMethods.setFortDisplayBold(PhTenderScreen.this,title);
		// The save button is hidden on this screen, so only the back button gets a click listener.
		saveButton=(ImageButton)findViewById(R.id.saveButton);
		saveButton.setVisibility(View.GONE);
		backButton = (ImageButton)toolbar.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		setSupportActionBar(toolbar);
		// The toolbar's own title is turned off because the custom title TextView shows the text
		// instead.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}
	
	private ListView listView;
	private ImageButton backButton,saveButton;
	private void initializeUIComponents() {
		listView = (ListView)findViewById(R.id.listView1);
		tenderDBHelper = new TenderDBHelper();
		// The tender list is read once between open and close; later adapter rebuilds reuse this
		// same paymentDetails list.
		tenderDBHelper.open();
		paymentDetails = tenderDBHelper.getPaymentDetails();
		tenderDBHelper.close();
		// Computed before the adapter is built because both the adapter and onItemClick use it.
		isDefaultCust = isDefaultCustomer();
		listView.setOnItemClickListener(this);
		TenderListAdapter tenderAdapter = new TenderListAdapter(
				PhTenderScreen.this, paymentDetails, transactionTypeStr,
				isDefaultCust, isHostActive);
		listView.setAdapter(tenderAdapter);
		// In demo mode no reachability check runs, so isHostActive stays true. Any exception from
		// starting the task is only logged.
		if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
			try {
				checkServerReachable = new CheckServerReachable(
						PhTenderScreen.this).execute();
			} catch (Exception e) {
				Mylog.e(TAG, e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Tender screens open only while verifyBalanceDue finds an amount still owed; otherwise
		// the payable-amount alert is shown.
		if (verifyBalanceDue()) {
			TransactionActivity.setCollapsedTransaction(false);

			try {
				PaymentDetails payDet = paymentDetails.get(position);
				// Cash, loyalty and on account first look for an already applied tender of the
				// same type and open it for editing; the other branches here open a new entry
				// directly.
				if (payDet.getType() == IvendEnums.TenderType.Cash.getValue()) {
					// Despite the name, this returns the SparseArray key of the first applied
					// tender of the given type, or -1.
					int isCashRowAvailable = getIsCashRowAvailableOnList(payDet.getType());
					if (isCashRowAvailable != -1) {
						onListItemClickNavigation(isCashRowAvailable,payDet.getType(), 
								payDet.getId(), payDet.getPaymentTypeKey(),
								payDet.isIsAuthorized());
					} else {
						onListItemClick(0,
								payDet.getType(), payDet.getId(),
								payDet.getPaymentTypeKey(),
								payDet.isIsAuthorized());
					}
				} else if (payDet.getType() == IvendEnums.TenderType.CreditCard.getValue()) {
					onListItemClick(1,
							payDet.getType(), payDet.getId(),
							payDet.getPaymentTypeKey(), payDet.isIsAuthorized());
				} else if (payDet.getType() == IvendEnums.TenderType.DebitCard.getValue()) {
					onListItemClick(5,
							payDet.getType(), payDet.getId(),
							payDet.getPaymentTypeKey(), payDet.isIsAuthorized());
				} else if (payDet.getType() == IvendEnums.TenderType.Check.getValue()) {
					onListItemClick(2,
							payDet.getType(), payDet.getId(),
							payDet.getPaymentTypeKey(), payDet.isIsAuthorized());
				} else if (payDet.getType() == IvendEnums.TenderType.Loyalty.getValue()) {
					int isCashRowAvailable = getIsCashRowAvailableOnList(payDet.getType());
					if (isCashRowAvailable != -1) {
						onListItemClickNavigation(isCashRowAvailable,payDet.getType(), 
								payDet.getId(), payDet.getPaymentTypeKey(),
								payDet.isIsAuthorized());
					} else {
						onListItemClick(3,
								payDet.getType(), payDet.getId(),
								payDet.getPaymentTypeKey(),
								payDet.isIsAuthorized());
					}
				} else if (payDet.getType() == IvendEnums.TenderType.GiftCertificate.getValue()) {
					// In a refund, a gift certificate tap does nothing.
					if (!transactionTypeStr.equalsIgnoreCase("Refund")) {
						onListItemClick(4,
								payDet.getType(), payDet.getId(),
								payDet.getPaymentTypeKey(),
								payDet.isIsAuthorized());
					}
				} else if (payDet.getType() == IvendEnums.TenderType.OnAccount.getValue()) {
					// For the default customer on a "Gift Certificate" transaction the on-account
					// tap is ignored; the empty branch is what blocks it.
					if (isDefaultCust
							&& transactionTypeStr
							.equalsIgnoreCase("Gift Certificate")) {
					} else {
						int isCashRowAvailable = getIsCashRowAvailableOnList(payDet.getType());
						if (isCashRowAvailable != -1) {
							onListItemClickNavigation(isCashRowAvailable,payDet.getType(), 
									payDet.getId(), payDet.getPaymentTypeKey(),
									payDet.isIsAuthorized());
						} else {
							onListItemClick(6,
									payDet.getType(), payDet.getId(),
									payDet.getPaymentTypeKey(),
									payDet.isIsAuthorized());
						}
					}
				} else if (payDet.getType() == IvendEnums.TenderType.ForeignCurrency.getValue()) {
					onListItemClick(7,
							payDet.getType(), payDet.getId(),
							payDet.getPaymentTypeKey(), payDet.isIsAuthorized());
				} else if (payDet.getType() == IvendEnums.TenderType.Custom.getValue()) {
					// Custom tenders are matched by both type and tender id, so each distinct
					// custom tender gets its own entry while a repeat of the same one is edited.
					int CustomTenderIndex = IsCustomTenderIdAvailOnList(
							payDet.getType(), payDet.getId());
					if (CustomTenderIndex != -1) {
						onListItemClickNavigation(CustomTenderIndex,
								payDet.getType(), payDet.getId(),
								payDet.getPaymentTypeKey(),
								payDet.isIsAuthorized());
					} else {
						onListItemClick(8,
								payDet.getType(), payDet.getId(),
								payDet.getPaymentTypeKey(),
								payDet.isIsAuthorized());
					}
				} else if (payDet.getType() == IvendEnums.TenderType.StoreCredit.getValue()) {

					// Store credit opens the gift card screen (position 4) only when a store
					// credit gift certificate is returned; a null result shows an alert instead.
					AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
					dbHelper.open();
					GiftCardCertificate tmpCard = dbHelper.getStoreCreditGiftCertificate();
					dbHelper.close();
					if(tmpCard != null)
						onListItemClick(4, payDet.getType(), payDet.getId(), payDet.getPaymentTypeKey(),payDet.isIsAuthorized());
					else
						showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Payment_StoreCreditNotDefinedError, "Payment_StoreCreditNotDefinedError", null);
				}
			} catch (Exception e) {
				// Any exception in the dispatch is logged and the tap has no further effect.
				Mylog.e(TAG, e.getLocalizedMessage());
			}
		} else {
			showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Payment_PaybleAmountError, "Payment_PaybleAmountError", null);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			onBackBtnClick();
			break;
		default:
			break;
		}
	}

	private void onBackBtnClick(){
		// The activity finishes first; the slide direction then depends on RTL layout, reversed
		// from the forward navigation animations.
		finish();
		if (CommonMethods.isRTL(PhTenderScreen.this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_right,	R.anim.start_activity_slide_out_left);
		}
	}
	
	/**
	 * Edit-mode navigation: position is the SparseArray key of the applied tender, sent as "Key"
	 * with IsEditable true. Only cash, on account, loyalty and custom have a target; any other
	 * type leaves intent null and nothing starts.
	 */
	private void onListItemClickNavigation(int position,int TenderType,String TenderID, String PaymentTypeKey,
			boolean isAuthorized) {
		Intent intent = null;

		if (TenderType == IvendEnums.TenderType.Cash.getValue()) {
			intent = new Intent(PhTenderScreen.this, PhCashAmountScreen.class);
		} else if (TenderType == IvendEnums.TenderType.OnAccount.getValue()) {
			intent = new Intent(PhTenderScreen.this, PhOnAccountScreen.class);
		} else if (TenderType == IvendEnums.TenderType.Loyalty.getValue()) {
			intent = new Intent(PhTenderScreen.this, PhLoyaltyScreen.class);
		} else if (TenderType == IvendEnums.TenderType.Custom.getValue()) {
			intent = new Intent(PhTenderScreen.this, PhCustomTenderScreen.class);
		}

		if (intent != null) {
			Bundle bundle = new Bundle();
			// Unlike onListItemClick, this bundle carries no TotalAmt, PreviousActivity or
			// IsSuspended.
			bundle.putInt("Key",position);
			bundle.putString("TenderID",TenderID);
			bundle.putString("PaymentTypeKey",PaymentTypeKey);
			bundle.putInt("TransactionType",TenderType);
			bundle.putBoolean("IsEditable", true);
			bundle.putString("CustomerName", customerDetStr);
			bundle.putString("TransactionID", transactionID);
			bundle.putBoolean("IsAuthorized", isAuthorized);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			if (CommonMethods.isRTL(PhTenderScreen.this)) {
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			} else {
				overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
			}
		}
	}

	// position selects the tender entry screen: 0 cash, 1/5 card, 2 check, 3 loyalty,
	// 4 gift card, 6 on account, 7 foreign currency, 8 custom
	private void onListItemClick(int position,int TenderType, String TenderID, String PaymentTypeKey,
			boolean isAuthorized) {
		Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent(PhTenderScreen.this, PhCashAmountScreen.class);
			break;
		case 1:
			intent = new Intent(PhTenderScreen.this, PhCardPaymentActivity.class);
			break;
		case 2:
			intent = new Intent(PhTenderScreen.this, PhCheckScreen.class);
			break;
		case 3:
			intent = new Intent(PhTenderScreen.this, PhLoyaltyScreen.class);
			break;
		case 4:
			intent = new Intent(PhTenderScreen.this, PhGiftCardScreen.class);
			break;
		case 5:
			intent = new Intent(PhTenderScreen.this, PhCardPaymentActivity.class);
			break;
		case 6:
			intent = new Intent(PhTenderScreen.this, PhOnAccountScreen.class);
			break;
		case 7:
			intent = new Intent(PhTenderScreen.this, PhForeignCurrencyScreen.class);
			break;
		case 8:
			intent = new Intent(PhTenderScreen.this, PhCustomTenderScreen.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			Bundle bundle = new Bundle();
			// The balance due is computed at tap time from the applied tenders, so the new screen
			// sees what is still owed now, never less than zero.
			bundle.putDouble("TotalAmt", getBalanceDueAmt(transactionTypeStr, totalAmt));
			bundle.putString("CustomerName", customerDetStr);
			bundle.putString("TenderID", TenderID);
			bundle.putString("PaymentTypeKey", PaymentTypeKey);
			bundle.putString("TransactionID", transactionID);
			bundle.putInt("TransactionType", TenderType);
			// IsEditable false marks a new tender entry, in contrast to the edit path above.
			bundle.putBoolean("IsEditable", false);
			bundle.putBoolean("IsAuthorized", isAuthorized);
			bundle.putString("PreviousActivity",previousActivity);
			bundle.putInt("IsSuspended",isSuspended);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			if (CommonMethods.isRTL(PhTenderScreen.this)) {
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			} else {
				overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
			}
		}
	}

	/**
	 * True when the logged-in session's customer key equals, ignoring case, the retail store's
	 * customer key read from the login database.
	 */
	private boolean isDefaultCustomer() {
		LoginDataHelper dbHelper = new LoginDataHelper();
		dbHelper.open();
		String customerKey = dbHelper.getCustomerKeyFromRtlStore();
		boolean flag = IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(
				customerKey);
		dbHelper.close();
		return flag;
	}

	/**
	 * The loop walks indexes but returns the key, e.g. keys {3, 7} with a type match at key 7
	 * returns 7, which the edit screen receives as "Key". A null or empty list returns -1.
	 */
	private int getIsCashRowAvailableOnList(int payDetailType) {
		SparseArray<TenderDetails> payDetailList = IvendPOSApp.getSingletonObject().getPaymentDetails();
		if (payDetailList != null && payDetailList.size() > 0) {
			for (int i = 0; i < payDetailList.size(); i++) {
				if (payDetailType == payDetailList.get(payDetailList.keyAt(i)).getTenderType()) {
					return payDetailList.keyAt(i);
				}
			}
		}
		return -1;
	}

	/**
	 * Same search as getIsCashRowAvailableOnList, but both the tender type and the tender id
	 * (ignoring case) must match.
	 */
	private int IsCustomTenderIdAvailOnList(int payDetailType, String TenderID) {
		SparseArray<TenderDetails> payDetailList = IvendPOSApp.getSingletonObject().getPaymentDetails();
		if (payDetailList != null && payDetailList.size() > 0) {
			for (int i = 0; i < payDetailList.size(); i++) {
				if (payDetailType == payDetailList.get(payDetailList.keyAt(i)).getTenderType()
						&& TenderID
								.equalsIgnoreCase(payDetailList.get(
										payDetailList.keyAt(i)).getTenderID())) {
					return payDetailList.keyAt(i);
				}
			}
		}
		return -1;
	}

	/**
	 * A total of zero always returns false. With no applied tenders it returns true. Otherwise due
	 * = total + sum(surcharge - discount) - sum(amount). For example, total 50 and one tender of
	 * 40 with a surcharge of 2 gives 52 - 40 = 12, so the result is true.
	 */
	private boolean verifyBalanceDue() {
		double balanceDue = totalAmt;
		if (totalAmt != 0) {
			double amountPaid = 0;
			SparseArray<TenderDetails> payDetailList = IvendPOSApp
					.getSingletonObject().getPaymentDetails();
			if (payDetailList == null || payDetailList.size() == 0) {
				return true;
			}
			for (int i = 0; i < payDetailList.size(); i++) {
				amountPaid += payDetailList.get(payDetailList.keyAt(i))
						.getAmount();
				balanceDue += (payDetailList.get(payDetailList.keyAt(i))
						.getSurchargeAmt() - payDetailList.get(
						payDetailList.keyAt(i)).getDiscountAmt());
			}
			// Rounding to two places half up keeps double noise from counting as owed; a leftover
			// of 0.004 rounds to 0.00 and returns false.
			if (CommonMethods.round(balanceDue - amountPaid, 2, BigDecimal.ROUND_HALF_UP) > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same sum as verifyBalanceDue but unrounded and clamped at zero. For example, total 30 with
	 * one tender of 35 gives -5, returned as 0.
	 */
	private double getBalanceDueAmt(String tnsType, double tnsTotal) {
		double balanceDue = 0;
		SparseArray<TenderDetails> payDetailList = IvendPOSApp
				.getSingletonObject().getPaymentDetails();
		double amountPaid = 0;
		if (payDetailList != null && payDetailList.size() > 0) {
			for (int i = 0; i < payDetailList.size(); i++) {
				amountPaid += payDetailList.get(payDetailList.keyAt(i))
						.getAmount();
				tnsTotal += (payDetailList.get(payDetailList.keyAt(i))
						.getSurchargeAmt() - payDetailList
						.get(payDetailList.keyAt(i)).getDiscountAmt());
			}
		}
		balanceDue = tnsTotal - amountPaid;
		Mylog.i(TAG, "BalanceDue=" + balanceDue);
		if (balanceDue < 0) {
			balanceDue = 0;
		}
		return balanceDue;
	}

	@Override
	protected void onResume() {
		super.onResume();
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
		// The inherited timer starts on each resume except in demo mode.
		if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
			startTimer();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is set by onPause or onWindowFocusChanged when the app went to the background;
		// on return the login screen is launched.
		if (IvendPOSApp.checkToLaunchTaskTopActivity) {
			CommonMethods.launchLoginScreenOnRestart(PhTenderScreen.this);
		}
	}

	@Override
	protected void onPause() {
		// The background check runs before super.onPause so the flag is already set when onRestart
		// reads it.
		if (CommonMethods.isApplicationBroughtToBackground(PhTenderScreen.this)) {
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Regaining focus re-enables the new-version login check that onResume cleared.
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else if (CommonMethods.isApplicationBroughtToBackground(PhTenderScreen.this)) {
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
	}

	@Override
	public void onBackPressed() {
		onBackBtnClick();
	}

	@Override
	public void updateTenderAdapter(boolean isEnable) {
		TenderListAdapter tenderAdapter = new TenderListAdapter(
				PhTenderScreen.this, paymentDetails, transactionTypeStr,
				isDefaultCust, isEnable);
		listView.setAdapter(tenderAdapter);
	}

	@Override
	public void onStop() {
		if (checkServerReachable != null) {
			// Cancelling with interruption stops the reachability task from reporting to this
			// activity after it has stopped.
			checkServerReachable.cancel(true);
		}
		super.onStop();
	}
}
