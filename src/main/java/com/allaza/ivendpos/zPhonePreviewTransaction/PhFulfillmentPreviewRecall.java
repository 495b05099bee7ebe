/*
 * Shows a recalled fulfillment transaction as a locked preview with a total, header details and a
 * void action. onCreate takes the header strings and total from the intent, disables every
 * bottom-bar action except void, and fills the labels. invalidateListView rebuilds the package
 * list in onResume from the fulfillment map held on the IvendPOSApp singleton. It also stores the
 * first package's customer key on the singleton, looks up the customer id and name through
 * AddProductTransactionDBHelper, and writes them as a two-line toolbar title; the toolbar's
 * long-click handler reads that key. Voiding deletes local app data and closes the screen.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.FulfillmentDetailsAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhFulfillmentPreviewRecall extends BaseActivity {
	private ImageView rightOnlineOffline;
	private ListView productPurchaseList;
	private FulfillmentDetailsAdapter fulfillmentDetailsAdapter;
	private Button tvSuspend, tvCustomerEdit, tvSalesEdit, tvVoid,
			 transactionEdBtn, quickCashEdBtn;
	private TextView tvTotal, businessDate, transactionType, posCode,
			userNameTxt, tvBusinessDatevalue, tvTrxTypeValue, tvPOSCodeValue,
			tvUserNameValue, toolbarTitleTransaction;
	private Toolbar toolbar;
	private LinearLayout saleMainBottomLinLayout,fulfillmentMainBottomLinLayout;
	private RelativeLayout llTotalAmt;
	/**
	 * Rebuilt on each invalidateListView call from the singleton's map, in the map's insertion
	 * order.
	 */
	private ArrayList<DeliveryPackageIQ> deliveryPkgList;
	private String userNameStr, businessDateStr, posCodeStr,
			transactionTypeStr;
	private String currencySymbol; 
	/**
	 * Stays 0.0 when the intent is null or carries no total.
	 */
	private double totalAmt = 0.0;
	private ImageView backButton;


	@Override
	public void setServerStatus(int errCode) {
		// Only MSG_SERVER_NOT_REACHABLE selects the offline icon. Every other code, zero included,
		// shows the online icon.
		if (errCode == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
			rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this,
					R.drawable.zy_offline));

		} else {
			rightOnlineOffline.setImageDrawable(ContextCompat.getDrawable(this,
					R.drawable.zy_online));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once at creation; the total text is this symbol followed directly by the formatted
		// amount, with no space between.
		this.currencySymbol = IvendPOSApp.getSingletonObject()
				.getCurrencySymbol();
		if (getIntent() != null) {
			transactionTypeStr = getIntent().getStringExtra("TransactionType");
			posCodeStr = getIntent().getStringExtra("POSCode");
			userNameStr = getIntent().getStringExtra("UserName");
			businessDateStr = getIntent().getStringExtra("BusinessDate");
			// This is total amount of the transaction
			totalAmt = getIntent().getDoubleExtra("TotalAmount", 0.00);
			Mylog.i("PhFulfillmentPreviewRecall", "Total=" + totalAmt);
		}
		// Set after the extras are read and before any findViewById, since every view lookup below
		// depends on this layout.
		setContentView(R.layout.activity_product_detail_preview);
		intiToolBarAndNavDrawer();
		tvSuspend = (Button) findViewById(R.id.tv_suspend);
		tvCustomerEdit = (Button) findViewById(R.id.tv_customer_edit);
		tvSalesEdit = (Button) findViewById(R.id.tv_sales_edit);
		tvVoid = (Button) findViewById(R.id.tv_void);
		transactionEdBtn = (Button) findViewById(R.id.tv_transaction_edit);
		quickCashEdBtn = (Button) findViewById(R.id.tv_quick_cash);
		CommonMethods.setFortRegular(this, tvSuspend, tvSalesEdit, tvVoid,
				transactionEdBtn, quickCashEdBtn);
		productPurchaseList = (ListView) findViewById(R.id.lvProductItems);
		tvTotal = (TextView) findViewById(R.id.totalTxtValuesFulfillment);
		fulfillmentMainBottomLinLayout = (LinearLayout) findViewById(R.id.bottomLinearLayoutMainFulfillment);
		saleMainBottomLinLayout = (LinearLayout) findViewById(R.id.bottomLinearLayoutMainSale);
		businessDate = (TextView) findViewById(R.id.businessDateTxt);
		transactionType = (TextView) findViewById(R.id.tv_transactionType_payment_complete);
		posCode = (TextView) findViewById(R.id.tv_posCode_value_payment_complete);
		userNameTxt = (TextView) findViewById(R.id.userNameTxt);
		tvBusinessDatevalue = (TextView) findViewById(R.id.businessDateTxt_value);
		tvTrxTypeValue = (TextView) findViewById(R.id.tv_transactionType_payment_complete_value);
		tvPOSCodeValue = (TextView) findViewById(R.id.tv_posCode_value_payment_complete_value);
		tvUserNameValue = (TextView) findViewById(R.id.userNameTxt_value);
		llTotalAmt = (RelativeLayout) findViewById(R.id.totalLinearLayoutFulfillment);
		
		CommonMethods.setFortRegular(this, tvSuspend, tvSalesEdit, tvVoid,
				transactionEdBtn, quickCashEdBtn, businessDate,
				tvBusinessDatevalue, tvTrxTypeValue, tvPOSCodeValue,
				tvUserNameValue, transactionType, posCode, userNameTxt);

		CommonMethods.setFortRegularSemiBold(this, tvTotal);
		// UI views components ends here
		disableViews();
		// Set Total here
		tvTotal.setText(this.currencySymbol + CommonMethods.getDoubleFormat(totalAmt));

		// Business date format check and convert
		if (businessDateStr != null && businessDateStr.length() != 11) {
			businessDateStr = CommonMethods
					.getBusinessDateFormatForUI(businessDateStr);
		}
		setBackGroundTextViewDetails();
		// Void is the one action left active after disableViews. It starts with the plain void
		// drawable and blackish text, and invalidateListView swaps in the selector drawable and
		// state text colours once package data is present.
		tvVoid.setEnabled(true);
		tvVoid.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ContextCompat.getDrawable(this,
						R.drawable.zy_void),
				null, null);
		tvVoid.setTextColor(ContextCompat
				.getColor(this, R.color.blackish));
		tvVoid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setVoid();
			}
		});
		setCustomTxt();
	}

	private void intiToolBarAndNavDrawer() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitleTransaction = (TextView) findViewById(R.id.toolbar_title_transaction);
		rightOnlineOffline = (ImageView) findViewById(R.id.rightOnlineOffline);
		// The online/offline icon is shown and later updated by setServerStatus, while the back
		// arrow and select-all checkbox are hidden, in line with the ignored back key.
		rightOnlineOffline.setVisibility(View.VISIBLE);
		this.backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setVisibility(View.INVISIBLE);
		CheckBox selectAllChkBox = (CheckBox) findViewById(R.id.selectAllChkBox);
		selectAllChkBox.setVisibility(View.INVISIBLE);
		CommonMethods
				.setFortDisplayBold(PhFulfillmentPreviewRecall.this,
						toolbarTitleTransaction);
		// Shows details for whatever customer key the singleton holds at the moment of the long
		// press, which invalidateListView sets on resume; returning false leaves the event
		// unconsumed.
		toolbar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String customerKey = IvendPOSApp.getSingletonObject()
						.getCustomerKey();
				CommonMethods.showCustomerInfoOnLongClick(
						PhFulfillmentPreviewRecall.this, customerKey);
				return false;
			}
		});
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * Shows the fulfillment action bar in place of the sale one. For suspend, customer edit, sales
	 * edit, transaction and quick cash, it sets a top drawable and blackish text and disables the
	 * button; the total layout is disabled too.
	 */
	private void disableViews() {
		fulfillmentMainBottomLinLayout.setVisibility(View.VISIBLE);
		saleMainBottomLinLayout.setVisibility(View.GONE);
		tvSuspend.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ContextCompat.getDrawable(this, R.drawable.zy_suspend_sel),
				null, null);
		tvSuspend.setTextColor(ContextCompat
				.getColor(PhFulfillmentPreviewRecall.this, R.color.blackish));
		tvSuspend.setEnabled(false);
		tvCustomerEdit.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ContextCompat.getDrawable(this,
						R.drawable.zy_customer_menu_icon_selector),
				null, null);
		tvCustomerEdit
				.setTextColor(ContextCompat.getColor(
						PhFulfillmentPreviewRecall.this, R.color.blackish));
		tvCustomerEdit.setEnabled(false);
		tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ContextCompat.getDrawable(this,
						R.drawable.zy_sales_edit_sel), null, null);
		tvSalesEdit.setTextColor(ContextCompat
				.getColor(PhFulfillmentPreviewRecall.this, R.color.blackish));
		tvSalesEdit.setEnabled(false);
		transactionEdBtn.setEnabled(false);
		transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ContextCompat
						.getDrawable(this, R.drawable.zy_transactions_sel),
				null,
				null);
		transactionEdBtn.setTextColor(ContextCompat
				.getColor(PhFulfillmentPreviewRecall.this, R.color.blackish));
		quickCashEdBtn.setEnabled(false);
		quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ContextCompat.getDrawable(this,
						R.drawable.zy_quick_cash_sel), null, null);
		quickCashEdBtn.setTextColor(ContextCompat
				.getColor(PhFulfillmentPreviewRecall.this, R.color.blackish));
		llTotalAmt.setEnabled(false);
	}

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}

	/**
	 * Clears the local app data and closes this screen.
	 */
	protected void setVoid() {
		// Local data is deleted before finish. The slide animation then follows layout direction:
		// right-to-left slides in from the left and out to the right, otherwise the mirror.
		CommonMethods.deleteLocalAppData();
		finish();
		if (CommonMethods.isRTL(PhFulfillmentPreviewRecall.this))
			overridePendingTransition(R.anim.start_activity_slide_in_left,
					R.anim.start_activity_slide_out_right);
		else
			overridePendingTransition(R.anim.start_activity_slide_in_right,
					R.anim.start_activity_slide_out_left);
	}
	
	/**
	 * Public and called from every onResume, so the list and title follow the singleton's current
	 * fulfillment map each time the screen comes back to the front. When the map is null or empty
	 * nothing is changed, which leaves the list without an adapter and the title as the layout set
	 * it.
	 */
	public void invalidateListView() {
		LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDetails = IvendPOSApp
				.getSingletonObject().getFulfillmentDet();
		if (fulfillmentDetails != null && fulfillmentDetails.size() > 0) {
			this.deliveryPkgList = getFulfillmentPkgArrayList(fulfillmentDetails);			
			fulfillmentDetailsAdapter = new FulfillmentDetailsAdapter(PhFulfillmentPreviewRecall.this, deliveryPkgList, true);
			productPurchaseList.setAdapter(fulfillmentDetailsAdapter);
			tvVoid.setEnabled(true);
			tvVoid.setCompoundDrawablesWithIntrinsicBounds(
					null,
					ContextCompat.getDrawable(this,R.drawable.void_btn_selector),
					null, null);
			tvVoid.setTextColor(CommonMethods.getTextColorList(this));
			// Highlight the total layout
			llTotalAmt.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			// The first package in map order supplies the customer key, and the lookups below read
			// it back from the singleton.
			IvendPOSApp.getSingletonObject().setCustomerKey(this.deliveryPkgList.get(0).getCustomerKey());
			
			AddProductTransactionDBHelper addProductTXnDBHelper = new AddProductTransactionDBHelper();
			addProductTXnDBHelper.open();
			// Both default to empty, so with a null key the title becomes just a line break.
			String customerId = "", customerName = "";
			if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
				customerId = addProductTXnDBHelper
						.getCustomerIdByKey(IvendPOSApp
								.getSingletonObject().getCustomerKey());
				customerName = addProductTXnDBHelper
						.getCustomerName(IvendPOSApp
								.getSingletonObject().getCustomerKey());
			}
			addProductTXnDBHelper.close();
			int customerNameLength = customerName.length();
			// Names longer than 15 characters are cut to their first 15; a 20-character name keeps
			// characters 0 to 14.
			if (customerNameLength > 15) {
				customerName = customerName.substring(0, 15);
			}
			// The title text is the trimmed id, a newline, then the name. For a 5-character id and
			// a 4-character name it is 10 characters long, with the name at offsets 6 to 10.
			customerName = customerId.trim() + "\n"
					+ customerName;
			SpannableString str = new SpannableString(customerName);

			// An id longer than 9 characters is shrunk to 0.8 and the name to 0.7. Otherwise the
			// id keeps full size and only the name is shrunk to 0.8; in the 5-and-4 example that
			// span covers offsets 6 to 10.
			if (customerId.length() > 9) {
				str.setSpan(new RelativeSizeSpan(0.8f), 0,
						customerId.length(), 0);
				str.setSpan(new RelativeSizeSpan(0.7f),
						customerId.length() + 1,
						customerName.length(), 0);
			} else {
				str.setSpan(new RelativeSizeSpan(0.8f),
						customerId.length() + 1,
						customerName.length(), 0); // set size
			}

			toolbarTitleTransaction.setText(str);
		}
	}

	/**
	 * Copies the map's values into a list in key insertion order; an empty map yields an empty
	 * list.
	 */
	private ArrayList<DeliveryPackageIQ> getFulfillmentPkgArrayList(LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDetails) {
		ArrayList<DeliveryPackageIQ> fulfillmentDetailsList = new ArrayList<DeliveryPackageIQ>();
		ArrayList<String> deliveryCharges = new ArrayList<String>(fulfillmentDetails.keySet());
		if (deliveryCharges.size() != 0) {
		    for(int i = 0;i < deliveryCharges.size();i++){
		      fulfillmentDetailsList.add(fulfillmentDetails.get(deliveryCharges.get(i)));
		    }
	    }		
		return fulfillmentDetailsList;
	}
	
	private void setBackGroundTextViewDetails() {
		// Label text comes from the custom language table when custom text is on and from string
		// resources otherwise. The value texts are the same in both branches, each behind a colon
		// and three spaces.
		if (IvendPOSApp.isCustomTextNeeded) {
			businessDate.setText(IvendPOSApp.getCustomLangText(
					"Transaction_BusinessDate", this,
					R.string.Transaction_BusinessDate));
			transactionType.setText(IvendPOSApp.getCustomLangText(
					"Transaction_Transaction", this,
					R.string.Transaction_Transaction));
			userNameTxt.setText(IvendPOSApp.getCustomLangText("Login_UserName",
					this, R.string.Login_UserName));
			posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS", this,
					R.string.Receipt_POS)
					+ " "
					+ IvendPOSApp.getCustomLangText("Customer_Code", this,
							R.string.Customer_Code));
			tvBusinessDatevalue.setText(":   " + businessDateStr);
			tvTrxTypeValue.setText(":   " + transactionTypeStr);
			tvPOSCodeValue.setText(":   " + posCodeStr);
			tvUserNameValue.setText(":   " + userNameStr);
		} else {
			businessDate.setText(getResources().getString(
					R.string.Transaction_BusinessDate));
			transactionType.setText(getResources().getString(
					R.string.Transaction_Transaction));
			userNameTxt.setText(getResources().getString(
					R.string.Login_UserName));
			posCode.setText(getResources().getString(R.string.Receipt_POS)
					+ " "
					+ getResources().getString(R.string.Customer_Code));
			tvBusinessDatevalue.setText(":   " + businessDateStr);
			tvTrxTypeValue.setText(":   " + transactionTypeStr);
			tvPOSCodeValue.setText(":   " + posCodeStr);
			tvUserNameValue.setText(":   " + userNameStr);
		}
	}

	/**
	 * The total title always gets the semi-bold font. Its text and the four button captions are
	 * replaced from the custom language table only when custom text is on; otherwise the layout's
	 * own text remains.
	 */
	private void setCustomTxt() {
		TextView tvTotalTitle = (TextView) findViewById(R.id.totalTxtFulfillment);
		CommonMethods.setFortRegularSemiBold(this, tvTotalTitle);
		if (IvendPOSApp.isCustomTextNeeded) {
			IvendPOSApp.setCustomLangText("Transaction_Total", tvTotalTitle);
			IvendPOSApp.setCustomLangText("Customer_CustomerEdit", tvCustomerEdit);
			IvendPOSApp.setCustomLangText("SaleEdit_SalesEdit", tvSalesEdit);
			IvendPOSApp.setCustomLangText("Transaction_Suspend", tvSuspend);
			IvendPOSApp.setCustomLangText("Transaction_Void", tvVoid);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume; onWindowFocusChanged sets it back to true when the window gains
		// focus.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
		// Runs on every resume, the first one after onCreate included. Changes made to the
		// singleton's fulfillment map while another screen was in front therefore show on return.
		invalidateListView();
		// Start the timer unless demo mode is on
		if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
			startTimer();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is set by onPause or focus loss when the app is detected in the background; if
		// it is set on restart, CommonMethods sends the user to the login screen.
		if (IvendPOSApp.checkToLaunchTaskTopActivity) {
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}

	@Override
	protected void onPause() {
		// This override only sets the flag, never clears it, and onRestart reads it.
		if (CommonMethods.isApplicationBroughtToBackground(this)) {
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		super.onPause();
	}

	// Marks the app as sent to background when focus is lost that way
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Focus gain re-arms the new-version login check that onResume cleared.
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else {
			if (CommonMethods.isApplicationBroughtToBackground(this)) {
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
		}
	}

}
