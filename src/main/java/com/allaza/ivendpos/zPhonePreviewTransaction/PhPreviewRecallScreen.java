/*
 * Shows a read-only preview of a recalled transaction. The totals, business date, type, POS code
 * and user name come from the launching intent's extras; the customer, items and coupons come from
 * the IvendPOSApp singleton and the database. onCreate reads the extras before setting the layout
 * and then runs the toolbar setup and initializeUIComponents. That method formats the amounts,
 * builds a two-line customer title, and picks a product or coupon adapter by transaction type.
 * Every bottom-bar button except Void is disabled. Void calls CommonMethods.deleteLocalAppData and
 * finishes with a slide whose direction follows the layout direction, and the back key does
 * nothing. The lifecycle callbacks keep the same login-relaunch flags and start a timer on resume
 * unless demo mode is set.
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
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CouponIssuePurchaseAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.zphone.adapter.PhPurchaseProductListAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhPreviewRecallScreen extends BaseActivity implements
		View.OnClickListener {

	private Toolbar toolbar;
	private TextView toolbarTitleTransaction;
	private ImageView backButton, rightOnlineOffline;
	private Button tvSuspend, tvCustomerEdit, tvSalesEdit, tvVoid,
			transactionEdBtn, quickCashEdBtn;

	private ListView productPurchaseList;
	private TextView businessDate, transactionTypeTxt, userNameTxt, posCode,
			tvTax, tvDiscount, tvTotal, tvBusinessDateValue, tvTrxTypeValue,
			tvPOSCodeValue, tvUserNameValue;
	private PhPurchaseProductListAdapter purchaseProductAdapter;
	private CouponIssuePurchaseAdapter couponPurchaseAdapter;

	/**
	 * transactionType decides the sign shown on the total and whether the list shows products or
	 * coupons, so it must be present in the extras.
	 */
	private String transactionType, posCodeStr, userNameStr, businessDateStr,
			currencySymbol;
	/**
	 * Bundle.getDouble yields 0 for a missing key, so an absent amount shows as zero; totalAmt is
	 * rounded to two places before it is displayed.
	 */
	private double totalAmt, taxTotal, discountTotal;

	/**
	 * Stays null when the singleton has no customer key, and the title then falls back to an empty
	 * name.
	 */
	private String customerNameStr;

	@Override
	public void setServerStatus(int statusCode) {
		// MSG_SERVER_NOT_REACHABLE marks the server as offline
		if (statusCode == CommonConstants.MSG_SERVER_NOT_REACHABLE) {
			rightOnlineOffline.setImageDrawable(ContextCompat
					.getDrawable(this, R.drawable.zy_offline));
		} else {
			// Any status other than MSG_SERVER_NOT_REACHABLE, including 0, shows the online icon.
			rightOnlineOffline.setImageDrawable(ContextCompat
					.getDrawable(this, R.drawable.zy_online));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);

		// The extras only fill fields here; they are shown later by initializeUIComponents and
		// setBackGroundTextViewDetails.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			transactionType = bundle.getString("TransactionType");
			posCodeStr = bundle.getString("POSCode");
			businessDateStr = bundle.getString("BusinessDate");
			userNameStr = bundle.getString("UserName");
			totalAmt = bundle.getDouble("TotalAmount");
			taxTotal = bundle.getDouble("TotalTax");
			discountTotal = bundle.getDouble("TotalDiscount");
		}
		setContentView(R.layout.activity_product_detail_preview);
		// Read before initializeUIComponents, which puts this symbol in front of every amount.
		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
		intiToolBarAndNavDrawer();
		initializeUIComponents();
	}

	/**
	 * Initialize toolbar components and their listener
	 * */
	private void intiToolBarAndNavDrawer() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitleTransaction = (TextView) findViewById(R.id.toolbar_title_transaction);
		rightOnlineOffline = (ImageView) findViewById(R.id.rightOnlineOffline);
		rightOnlineOffline.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.backButton);
		// The back icon and the select-all checkbox are hidden, and onBackPressed is empty, so
		// Void is the only way off this screen.
		backButton.setVisibility(View.INVISIBLE);
		CheckBox chk = (CheckBox) findViewById(R.id.selectAllChkBox);
		chk.setVisibility(View.INVISIBLE);
		CommonMethods.setFortDisplayBold(PhPreviewRecallScreen.this,
				toolbarTitleTransaction);
		// A long press shows details for the singleton's current customer key; returning false
		// leaves the event unconsumed.
		toolbar.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				String customerKey = IvendPOSApp.getSingletonObject()
						.getCustomerKey();
				CommonMethods.showCustomerInfoOnLongClick(
						PhPreviewRecallScreen.this, customerKey);
				return false;
			}
		});
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * Initialize all UI components from view And perform action accordingly
	 * 
	 * */
	private void initializeUIComponents() {
		tvSuspend = (Button) findViewById(R.id.tv_suspend);
		tvCustomerEdit = (Button) findViewById(R.id.tv_customer_edit);
		tvSalesEdit = (Button) findViewById(R.id.tv_sales_edit);
		tvVoid = (Button) findViewById(R.id.tv_void);
		transactionEdBtn = (Button) findViewById(R.id.tv_transaction_edit);
		quickCashEdBtn = (Button) findViewById(R.id.tv_quick_cash);
		productPurchaseList = (ListView) findViewById(R.id.lvProductItems);

		businessDate = (TextView) findViewById(R.id.businessDateTxt);
		transactionTypeTxt = (TextView) findViewById(R.id.tv_transactionType_payment_complete);
		posCode = (TextView) findViewById(R.id.tv_posCode_value_payment_complete);
		userNameTxt = (TextView) findViewById(R.id.userNameTxt);
		tvDiscount = (TextView) findViewById(R.id.tv_discount_val);
		tvTax = (TextView) findViewById(R.id.tv_tax_val);
		tvTotal = (TextView) findViewById(R.id.tv_total_val);

		tvBusinessDateValue = (TextView) findViewById(R.id.businessDateTxt_value);
		tvTrxTypeValue = (TextView) findViewById(R.id.tv_transactionType_payment_complete_value);
		tvPOSCodeValue = (TextView) findViewById(R.id.tv_posCode_value_payment_complete_value);
		tvUserNameValue = (TextView) findViewById(R.id.userNameTxt_value);

		// Must run after the buttons above are found, since it sets the state of each one.
		setBottomPanelDisabled();
		setBackGroundTextViewDetails();
		CommonMethods.setFortRegularSemiBold(PhPreviewRecallScreen.this,
				tvDiscount, tvTax, tvTotal);
		CommonMethods.setFortRegular(PhPreviewRecallScreen.this, tvSuspend,
				tvSalesEdit, tvVoid, transactionEdBtn, quickCashEdBtn,
				tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue,
				tvUserNameValue, transactionTypeTxt, posCode, userNameTxt);

		// For a "Refund" the minus is prefixed without checking the sign. For other types a
		// negative total has its sign moved ahead of the symbol: -4.2 shows as "-" + symbol + the
		// formatted 4.2.
		totalAmt = CommonMethods.round(totalAmt, 2, BigDecimal.ROUND_HALF_UP);
		if (transactionType.equalsIgnoreCase("Refund"))
			tvTotal.setText("-" + currencySymbol
					+ CommonMethods.getDoubleFormat(totalAmt));
		else {
			if (totalAmt < 0) {
				tvTotal.setText("-"
						+ currencySymbol
						+ CommonMethods.getDoubleFormat(Math.abs(totalAmt)));
			} else
				tvTotal.setText(currencySymbol
						+ CommonMethods.getDoubleFormat(totalAmt));
		}

		// Tax and discount are shown as received, with no sign handling.
		tvTax.setText(currencySymbol
				+ CommonMethods.getDoubleFormat(taxTotal));
		tvDiscount.setText(currencySymbol
				+ CommonMethods.getDoubleFormat(discountTotal));

		// One helper serves both customer lookups; it stays open until the title is built and is
		// closed just below.
		AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper();
		helper.open();
		String customerId = "";
		// With no customer key, customerId stays "" and both lookups are skipped.
		if (IvendPOSApp.getSingletonObject().getCustomerKey() != null) {
			customerId = helper.getCustomerIdByKey(IvendPOSApp
					.getSingletonObject().getCustomerKey());
			customerNameStr = helper.getCustomerName(IvendPOSApp
					.getSingletonObject().getCustomerKey());
		}
		// no customer selected leaves the name empty
		String customerName = customerNameStr == null ? "" : customerNameStr;
		// Names longer than 15 characters are cut, so a 20-character name keeps its first 15.
		if (customerName.length() > 15) {
			customerName = customerName.substring(0, 15);
		}
		// The id and name are joined by a newline, so the name starts at customerId.length() + 1;
		// with an empty id the name span starts at 1.
		String buffer = customerId + "\n" + customerName;
		SpannableString ss1 = new SpannableString(buffer);
		// An id longer than 9 characters is shrunk to 0.8 and the name to 0.7. Otherwise the id
		// keeps full size and the name is 0.8: for a 6-character id and a 3-character name, the
		// span runs from 7 to 10.
		if (customerId.length() > 9) {
			ss1.setSpan(new RelativeSizeSpan(0.8f), 0, customerId.length(), 0);
			ss1.setSpan(new RelativeSizeSpan(0.7f), customerId.length() + 1,
					buffer.length(), 0);

		} else {
			ss1.setSpan(new RelativeSizeSpan(0.8f), customerId.length() + 1,
					buffer.length(), 0);
		}

		toolbarTitleTransaction.setText(ss1);

		helper.close();
		setCustomText();
		// Only Void gets a listener, matching the one button left enabled by
		// setBottomPanelDisabled.
		tvVoid.setOnClickListener(this);

		// A case-insensitive match on "Coupon Issue" shows coupons; any other type, "Refund"
		// included, shows products.
		if (!transactionType.equalsIgnoreCase("Coupon Issue")) {
			invalidateListView();
		} else {
			invalidateCouponListView();
		}
	}

	/**
	 * Disables bottom panel buttons except void
	 */
	private void setBottomPanelDisabled() {
		tvSuspend.setEnabled(false);
        tvSuspend.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_suspend_sel), null, null);
        tvSuspend.setTextColor(ContextCompat.getColor(this, R.color.blackish));

		tvSalesEdit.setEnabled(false);
        tvSalesEdit.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_sales_edit_sel), null, null);
		tvSalesEdit.setTextColor(ContextCompat.getColor(this,
				R.color.blackish));

		tvCustomerEdit.setEnabled(false);
        tvCustomerEdit.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_customer_menu_icon_selector), null, null);
		tvCustomerEdit.setTextColor(ContextCompat.getColor(this,
				R.color.blackish));

		tvVoid.setEnabled(true);
        tvVoid.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_void), null, null);
		// Void is the only button given the enabled icon and white text; the rest get the selector
		// drawables and blackish text.
		tvVoid.setTextColor(ContextCompat.getColor(this, R.color.white));

		transactionEdBtn.setEnabled(false);
        transactionEdBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_transactions_sel), null, null);
		transactionEdBtn.setTextColor(ContextCompat.getColor(this,
				R.color.blackish));

		quickCashEdBtn.setEnabled(false);
        quickCashEdBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.drawable.zy_quick_cash_sel), null, null);
		quickCashEdBtn.setTextColor(ContextCompat.getColor(this,
				R.color.blackish));
	}

	/**
	 * Handles click events of UI components {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_void:
			setVoid();
			break;
		}
	}

	private void setVoid() {
		// The transition is set right after finish so it applies to leaving this screen: in RTL
		// the next screen slides in from the left, otherwise from the right.
		CommonMethods.deleteLocalAppData();
		PhPreviewRecallScreen.this.finish();
		if (CommonMethods.isRTL(this))
			overridePendingTransition(R.anim.start_activity_slide_in_left,
					R.anim.start_activity_slide_out_right);
		else
			overridePendingTransition(R.anim.start_activity_slide_in_right,
					R.anim.start_activity_slide_out_left);

	}

	/**
	 * Change the LinkedHashMap into ArrayList
	 * 
	 * @return ArrayList<AddProductItemData>
	 */
	private ArrayList<AddProductItemData> getPurchaseProductData(
			LinkedHashMap<String, AddProductItemData> lhmAddProduct) {
		// Walks the keys in the map's insertion order, so the list keeps the order in which items
		// were added; an empty map gives an empty list.
		ArrayList<AddProductItemData> arPproduct = new ArrayList<AddProductItemData>();
		ArrayList<String> keysList = new ArrayList<String>(
				lhmAddProduct.keySet());
		for (int i = 0; i < keysList.size(); i++) {
			arPproduct.add(lhmAddProduct.get(keysList.get(i)));
		}
		return arPproduct;
	}

	/**
	 * Called To show all products that need to show in the list
	 */
	private void invalidateListView() {
		LinkedHashMap<String, AddProductItemData> lhmAddProduct = IvendPOSApp
				.getSingletonObject().getItemDetails();
		// A null or empty map leaves the list without an adapter, so nothing is shown.
		if (lhmAddProduct != null && lhmAddProduct.size() > 0) {
			ArrayList<AddProductItemData> arPproduct = getPurchaseProductData(lhmAddProduct);
			purchaseProductAdapter = new PhPurchaseProductListAdapter(
					PhPreviewRecallScreen.this, arPproduct, transactionType,
					"PreviewRecall", null);
			productPurchaseList.setAdapter(purchaseProductAdapter);
		}
	}

	/**
	 * Called To show all coupon that need to show in the list
	 */
	private void invalidateCouponListView() {
		LinkedHashMap<String, CouponIssued> lhmCoupon = IvendPOSApp
				.getSingletonObject().getCouponIssueDet();
		if (lhmCoupon != null && lhmCoupon.size() > 0) {
			ArrayList<CouponIssued> arPCoupon = getCouponPurchaseData(lhmCoupon);
			couponPurchaseAdapter = new CouponIssuePurchaseAdapter(
					PhPreviewRecallScreen.this, arPCoupon, "PreviewRecall",
					null);
			productPurchaseList.setAdapter(couponPurchaseAdapter);
		}
	}

	/**
	 * Change the LinkedHashMap into ArrayList
	 * 
	 * @return ArrayList<CouponIssued>
	 */
	private ArrayList<CouponIssued> getCouponPurchaseData(
			LinkedHashMap<String, CouponIssued> lhmAddCoupon) {
		// Unlike the product version, this returns null for a null or empty map; its caller checks
		// for that first, so the adapter always receives a list.
		ArrayList<CouponIssued> arPcoupon = null;
		if (lhmAddCoupon != null && lhmAddCoupon.size() != 0) {
			arPcoupon = new ArrayList<CouponIssued>();
			ArrayList<String> keysList = new ArrayList<String>(
					lhmAddCoupon.keySet());
			if (keysList.size() != 0)
				for (int i = 0; i < keysList.size(); i++) {
					arPcoupon.add(lhmAddCoupon.get(keysList.get(i)));
				}
		}
		return arPcoupon;
	}

	/*
	 * Displays the background details before the transaction box, called in
	 * initializeUIComponents()
	 */
	private void setBackGroundTextViewDetails() {
		// Both branches write the same value texts behind a ":   " prefix; only the label source
		// differs, custom language text or string resources.
		if (IvendPOSApp.isCustomTextNeeded) {
			businessDate.setText(IvendPOSApp.getCustomLangText(
					"Transaction_BusinessDate",
					PhPreviewRecallScreen.this,
					R.string.Transaction_BusinessDate));
			transactionTypeTxt
			.setText(IvendPOSApp.getCustomLangText(
					"Transaction_Transaction",
					PhPreviewRecallScreen.this,
					R.string.Transaction_Transaction));
			userNameTxt.setText(IvendPOSApp.getCustomLangText(
					"Login_UserName", PhPreviewRecallScreen.this,
					R.string.Login_UserName));
			posCode.setText(IvendPOSApp.getCustomLangText(
					"Receipt_POS", PhPreviewRecallScreen.this,
					R.string.Receipt_POS)
					+ " "
					+ IvendPOSApp.getCustomLangText("Customer_Code",
							PhPreviewRecallScreen.this,
							R.string.Customer_Code));

			tvBusinessDateValue.setText(":   " + businessDateStr);
			tvTrxTypeValue.setText(":   " + transactionType);
			tvPOSCodeValue.setText(":   " + posCodeStr);
			tvUserNameValue.setText(":   " + userNameStr);

		} else {
			businessDate
			.setText(getResources().getString(R.string.Transaction_BusinessDate));
			transactionTypeTxt
			.setText(getResources().getString(R.string.Transaction_Transaction));
			userNameTxt.setText(getResources().getString(R.string.Login_UserName));
			posCode.setText(getResources().getString(R.string.Receipt_POS) + " "
					+ getResources().getString(R.string.Customer_Code));

			tvBusinessDateValue.setText(":   " + businessDateStr);
			tvTrxTypeValue.setText(":   " + transactionType);
			tvPOSCodeValue.setText(":   " + posCodeStr);
			tvUserNameValue.setText(":   " + userNameStr);
		}
	}

	/**
	 * Called when custom name is present Set custom label And label to every
	 * View
	 */
	private void setCustomText() {
		// labels of the discount, tax and total values in the bottom bar
		TextView tvCustomerEdit = (TextView) findViewById(R.id.tv_discount);
		// These locals reuse the names of the button fields, so the plain names below refer to the
		// label views and the this.-qualified names to the buttons and amount views.
		TextView tvSalesEdit = (TextView) findViewById(R.id.tv_tax);
		TextView tvSuspend = (TextView) findViewById(R.id.tv_total);
		CommonMethods.setFortRegularSemiBold(PhPreviewRecallScreen.this,
				tvCustomerEdit, tvSalesEdit, tvSuspend);
		// Without the custom-text flag, only the font set above is applied and the layout's own
		// labels stay.
		if (IvendPOSApp.isCustomTextNeeded) {
			IvendPOSApp.setCustomLangText("Receipt_Discount", tvCustomerEdit);
			IvendPOSApp.setCustomLangText("tax_value_bootom_bar",
					this.tvDiscount);
			IvendPOSApp.setCustomLangText("Transaction_Tax", tvSalesEdit);
			IvendPOSApp.setCustomLangText("tax_value_bootom_bar", this.tvTax);
			IvendPOSApp.setCustomLangText("Transaction_Total", tvSuspend);
			IvendPOSApp.setCustomLangText("total_value_bootom_bar",
					this.tvTotal);
			IvendPOSApp.setCustomLangText("Customer_CustomerEdit", this.tvCustomerEdit);
			IvendPOSApp.setCustomLangText("SaleEdit_SalesEdit", this.tvSalesEdit);
			IvendPOSApp.setCustomLangText("Transaction_Suspend", this.tvSuspend);
			IvendPOSApp.setCustomLangText("Transaction_Void", this.tvVoid);
		}
	}

	/**
	 * Left empty so the back key is ignored; the screen is closed only through Void.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;

		// The "DemoMode" preference defaults to false, so startTimer is called on every resume
		// unless demo mode was set.
		if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
			startTimer();
		}

	}

	/*
	 * Launches the login screen when the activity comes back from background
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (IvendPOSApp.checkToLaunchTaskTopActivity) {
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}

	/*
	 * Sets value to true when activity goes in background
	 */
	@Override
	protected void onPause() {
		if (CommonMethods.isApplicationBroughtToBackground(this)) {
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		super.onPause();
	}

	/*
	 * This callback is called only when there is a change in focus of the
	 * activity i.e if the activity loses focus (if user presses home button or
	 * if user is no longer interactive with the current activity). If the
	 * activity regains focus, call back is invoked with true and
	 * IvendPOSApp.checkToLaunchLoginScreenOnNewVersion is also set to true.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else {
			if (CommonMethods.isApplicationBroughtToBackground(this)) {
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
		}
	}
}
