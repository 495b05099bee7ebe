/*
 * Shows a searchable list of order-cancellation rows read from the database. onCreate reformats
 * the "BusinessDate" extra, builds the toolbar, and then calls initializeUIComponents. That method
 * loads every row through populateDatabase, which opens an OrderCancellationDbHelper, stores the
 * result in specialOrderCancellation and closes the helper, and then builds the list adapter from
 * that field. A search action on the keyboard reruns the same query with a LIKE filter and swaps
 * in a new adapter. The toolbar back button and the device back key both void the current
 * transaction. The lifecycle callbacks set shared IvendPOSApp flags that decide whether the login
 * screen is relaunched after the app returns from the background.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.SpecialOrderCancellationAdapter;
import com.allaza.ivendpos.appBase.Utils.AppUtils;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TrxSpecialOrderCancellation;
import com.allaza.ivendpos.dbhelper.OrderCancellationDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.Locale;
import java.util.Vector;

public class PhOrderCancellationScreen extends BaseActivity implements View.OnClickListener {
	private ListView lvOrderCancellation;
	private EditText etSearch;
	private String currentBusinessDate;
	private Toolbar toolbar;
	private TextView toolbarTitle;
	private ImageButton backButton, saveButton;
	/**
	 * Holds the rows of the latest query; populateDatabase replaces it on each run, and a new
	 * adapter is then built from it rather than the old one being refreshed.
	 */
	private Vector<TrxSpecialOrderCancellation> specialOrderCancellation;
	private SpecialOrderCancellationAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
		Intent intent = getIntent();
		if (intent != null) {
			currentBusinessDate = getIntent().getStringExtra("BusinessDate");
			FetchTransactionSaleData fetch = new FetchTransactionSaleData(
					PhOrderCancellationScreen.this);
			// The raw extra is passed straight through getBusinessDateFormat, so the field keeps
			// only the reformatted date.
			currentBusinessDate = fetch
					.getBusinessDateFormat(currentBusinessDate);
		}
		setContentView(R.layout.activity_order_cancellation);
		initToolbar();
		initializeUIComponents();
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title_txt);
		if (IvendPOSApp.isCustomTextNeeded) {
			toolbarTitle.setText(IvendPOSApp.getCustomLangText(
					"Transaction_OrderCancellation",
					PhOrderCancellationScreen.this,
					R.string.Transaction_OrderCancellation));
		} else {
			toolbarTitle.setText(this.getResources().getString(
					R.string.Transaction_OrderCancellation));
		}
		CommonMethods.setFortDisplayBold(this, toolbarTitle);
		saveButton = (ImageButton) findViewById(R.id.saveButton);
		saveButton.setVisibility(View.INVISIBLE);
		backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	private void initializeUIComponents() {
		lvOrderCancellation = (ListView) findViewById(R.id.lv_orderCancellation);
		etSearch = (EditText) findViewById(R.id.et_search_orderCancellation);

		lvOrderCancellation.setFastScrollEnabled(true);
		// query to populate data
		populateDatabase("", "TrxTransactionOrder .TransactionKey", null);
		// Must follow populateDatabase, because the adapter is built from the field that call
		// fills.
		adapter = new SpecialOrderCancellationAdapter(
				PhOrderCancellationScreen.this, specialOrderCancellation);
		lvOrderCancellation.setAdapter(adapter);
		if (IvendPOSApp.isCustomTextNeeded) {
			setCustomText();
		}
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean processed = false;
				// Only the keyboard's search action is handled; returning false for any other
				// action leaves it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonMethods.hideSoftKeyboard(PhOrderCancellationScreen.this);
					// The term is lowercased with the default locale and trimmed, so "  AB12 "
					// becomes "ab12" and is bound as "%ab12%".
					String search = v.getText().toString()
							.toLowerCase(Locale.getDefault()).trim();
					filterSelectionQuery(search);
					processed = true;
				}
				return processed;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			onBackBtnClick();
			break;
		}
	}

	// onBackButtonClick
	private void onBackBtnClick() {
		// Back voids the current transaction through AppUtils rather than simply finishing this
		// screen.
		AppUtils.voidCurrentTransaction(PhOrderCancellationScreen.this);
	}

	// method called when the user triggers the search action in the edittext control
	private void filterSelectionQuery(String inputSearch) {
		// The clause starts with AND and has four placeholders; each receives the same %term%
		// value, so a row matches when the term appears anywhere in the order's transaction key,
		// the iVend transaction id, the customer name or the customer id.
		populateDatabase(
				" AND (TrxTransactionOrder.TransactionKey like ? OR TrxTransaction.iVendTransactionId like ? OR TrxTransaction.TransactionCustomerName like ? OR TrxTransaction.CustomerId like ?)",
				"TrxTransactionOrder.TransactionKey",
				new String[] { "%" + inputSearch + "%", "%" + inputSearch + "%",
						"%" + inputSearch + "%", "%" + inputSearch + "%" });
		// A new adapter replaces the old one, because the old one was built from the previous
		// result.
		adapter = new SpecialOrderCancellationAdapter(
				PhOrderCancellationScreen.this, specialOrderCancellation);
		lvOrderCancellation.setAdapter(adapter);
	}

	private void populateDatabase(String whereClause, String orderBy,
			String[] orderByArguments) {
		// Open and close bracket a single read; close is reached only if the read returns
		// normally.
		OrderCancellationDbHelper helper = new OrderCancellationDbHelper();
		helper.open();
		specialOrderCancellation = helper
				.getProductOrderDetailsForCancellation(whereClause, orderBy,
						orderByArguments);
		helper.close();
	}

	// set custom text
	private void setCustomText() {
		IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;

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
			// Gaining focus re-arms the new-version login check that onResume cleared.
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else {
			if (CommonMethods.isApplicationBroughtToBackground(this)) {
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
		}
	}

	@Override
	public void onBackPressed() {
		onBackBtnClick();// On Activity Back Pressed
	}
}
