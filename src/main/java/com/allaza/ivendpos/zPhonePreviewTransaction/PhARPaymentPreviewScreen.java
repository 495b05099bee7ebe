/*
 * Shows a read-only preview of one AR payment transaction. onCreate copies the transaction id,
 * customer text and header values from the launching intent. initializeUIComponents then loads the
 * payment record for that id through TransactionDBHelper, binds it to the list with
 * ARPaymentAdapter, and fills the header labels and values. The lifecycle overrides only read and
 * set static flags on IvendPOSApp, which CommonMethods uses to decide whether to send the user to
 * the login screen after the app returns from the background. The toolbar back button and the
 * system back key both leave through onBackBtnClick.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ARPaymentAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class PhARPaymentPreviewScreen extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout parentLinearLayout;
	private TextView posCode, businessDate, transactionType, userName,
			tvBusinessDateValue, tvTrxTypeValue, tvPOSCodeValue,
			tvUserNameValue;
	/**
	 * Filled from intent extras in onCreate. An absent extra stays null and appears as the text
	 * "null" after the colon prefix, because string concatenation converts null that way.
	 */
	private String transactionId, customerStr, businessDateStr,
			userNameStr, posCodeStr, trxType;
	private RelativeLayout backgroundRelLayout;
	private Toolbar toolbar;
	private ImageButton backButton;
	private TextView titleToolbar;
	private Button saveButton;
	private ListView arPaymentListView;
	private ARPayment arPayment;
	private ARPaymentAdapter arPaymentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
		// Extras are read before the init calls, since initializeUIComponents uses transactionId
		// for the database query and customerStr for the title.
		if (getIntent() != null) {
			this.transactionId = getIntent().getStringExtra(
					"TransactionId");
			this.customerStr = getIntent().getStringExtra(
					"CustomerStr");
			this.trxType = getIntent().getStringExtra("TransactionType");
			this.posCodeStr = getIntent().getStringExtra("POSCode");
			this.businessDateStr = getIntent().getStringExtra("BusinessDate");
			this.userNameStr = getIntent().getStringExtra("UserName");
		}
		setContentView(R.layout.activity_taxcode_right_fragment);
		// Must run before initializeUIComponents, which writes the customer text into
		// titleToolbar, a field assigned only here.
		intiToolBarAndNavDrawer();
		initializeUIComponents();
	}

	/**
	 * toolbar is intialized here
	 */
	private void intiToolBarAndNavDrawer() {
		this.toolbar = findViewById(R.id.customer_edit_toolbar);
		this.titleToolbar = findViewById(R.id.toolbar_title_txt);
		this.saveButton = findViewById(R.id.saveButton);
		// INVISIBLE keeps the save button's layout space in the toolbar while hiding it, and its
		// compound drawables are cleared as well.
		saveButton.setVisibility(View.INVISIBLE);
		CommonMethods
				.setFortDisplayBold(this, this.titleToolbar, this.saveButton);
		this.saveButton.setCompoundDrawables(null, null, null, null);
		this.saveButton.setOnClickListener(this);
		this.backButton = toolbar
				.findViewById(R.id.back_btn_clear_cancel_toolbar);
		this.backButton.setOnClickListener(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	private void initializeUIComponents() {
		// The helper is opened for this single lookup and closed before any view work; arPayment
		// is null when no record matches the id.
		TransactionDBHelper xactionDBHelper = new TransactionDBHelper();
		xactionDBHelper.open();
		this.arPayment = xactionDBHelper
				.getARPaymentDetail(this.transactionId);
		xactionDBHelper.close();

		this.parentLinearLayout = findViewById(R.id.tax_code_parent_layout);
		this.backgroundRelLayout = findViewById(R.id.backgroundRelLayout);
		this.businessDate = findViewById(R.id.businessDateTxt);
		this.transactionType = findViewById(R.id.tv_transactionType_payment_complete);
		this.posCode = findViewById(R.id.tv_posCode_value_payment_complete);
		this.userName = findViewById(R.id.userNameTxt);
		this.tvBusinessDateValue = findViewById(R.id.businessDateTxt_value);
		this.tvTrxTypeValue = findViewById(R.id.tv_transactionType_payment_complete_value);
		this.tvPOSCodeValue = findViewById(R.id.tv_posCode_value_payment_complete_value);
		this.tvUserNameValue = findViewById(R.id.userNameTxt_value);

		this.backgroundRelLayout.setVisibility(View.VISIBLE);
		this.titleToolbar.setText(this.customerStr);
		this.parentLinearLayout.setBackgroundColor(ContextCompat.getColor(this,
				R.color.zy_pos_and_trx_bg));

		// With no record the list view gets no adapter and stays empty, and only a log line is
		// written; the header labels are filled in either case.
		if (this.arPayment != null) {
			this.arPaymentListView = this.findViewById(R.id.lv_taxcode_items);
			this.arPaymentAdapter = new ARPaymentAdapter(this, this.arPayment);
			this.arPaymentListView.setAdapter(this.arPaymentAdapter);
		} else
			Mylog.i("ARPayment", "No Records Found");
		setBackGroundTextViewDetails();
	}

	private void setBackGroundTextViewDetails() {
		// Both branches set the same views and differ only in the source of the label text: the
		// custom language table keyed by name, or the bundled string resources. The value texts
		// are identical in both, each prefixed by a colon and three spaces.
		if (IvendPOSApp.isCustomTextNeeded) {
			this.businessDate.setText(IvendPOSApp.getCustomLangText(
					"Transaction_BusinessDate", this,
					R.string.Transaction_BusinessDate));
			this.transactionType.setText(IvendPOSApp.getCustomLangText(
					"Transaction_Transaction", this,
					R.string.Transaction_Transaction));
			this.userName.setText(IvendPOSApp.getCustomLangText(
					"Login_UserName", this, R.string.Login_UserName));
			this.posCode.setText(IvendPOSApp.getCustomLangText("Receipt_POS",
					this, R.string.Receipt_POS)
					+ " "
					+ IvendPOSApp.getCustomLangText("Customer_Code", this,
							R.string.Customer_Code));
			this.tvBusinessDateValue.setText(":   " + businessDateStr);
			this.tvTrxTypeValue.setText(":   " + trxType);
			this.tvPOSCodeValue.setText(":   " + posCodeStr);
			this.tvUserNameValue.setText(":   " + userNameStr);
		} else {
			this.businessDate.setText(getResources().getString(
					R.string.Transaction_BusinessDate));
			this.transactionType.setText(getResources().getString(
					R.string.Transaction_Transaction));
			this.userName.setText(getResources().getString(
					R.string.Login_UserName));
			this.posCode.setText(getResources().getString(
					R.string.Receipt_POS)
					+ " "
					+ getResources().getString(R.string.Customer_Code));
			this.tvBusinessDateValue.setText(":   " + businessDateStr);
			this.tvTrxTypeValue.setText(":   " + trxType);
			this.tvPOSCodeValue.setText(":   " + posCodeStr);
			this.tvUserNameValue.setText(":   " + userNameStr);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume; onWindowFocusChanged sets it back to true once the window gains
		// focus.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is set by onPause or focus loss when CommonMethods reports the app went to the
		// background; if it is set on restart, the login screen is launched.
		if (IvendPOSApp.checkToLaunchTaskTopActivity) {
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}

	@Override
	protected void onPause() {
		if (CommonMethods.isApplicationBroughtToBackground(this)) {
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		super.onPause();
	}

	// Marks the app as sent to background when focus is lost that way
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gaining focus re-arms the new-version login check that onResume cleared.
		if (hasFocus) {
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else {
			if (CommonMethods.isApplicationBroughtToBackground(this)) {
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button id triggers an action here.
		if (v.getId() == R.id.back_btn_clear_cancel_toolbar) {
			onBackBtnClick();
		}
	}

	@Override
	public void onBackPressed() {
		onBackBtnClick();
	}

	/**
	 * This method is called to back activity
	 */
	private void onBackBtnClick() {
		// finish is called first, then the slide direction is chosen: right-to-left layouts slide
		// in from the left and out to the right, others the mirror, so the exit follows the
		// reading direction.
		finish();
		if (CommonMethods.isRTL(this))
			overridePendingTransition(R.anim.start_activity_slide_in_left,
					R.anim.start_activity_slide_out_right);
		else
			overridePendingTransition(R.anim.start_activity_slide_in_right,
					R.anim.start_activity_slide_out_left);
	}
}
