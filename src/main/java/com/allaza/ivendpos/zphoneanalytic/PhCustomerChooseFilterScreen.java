/*
 * Lets the user choose one customer from a searchable list as the value of an analytics filter
 * attribute. onCreate reads the caller's list position, a preselected customer id and an attribute
 * key, then creates a CustomerFilterUtils bound to this activity as its FilterListener.
 * startLoader builds a LoaderHandler whose callback supplies a CustomerFragmentDbHelper and hands
 * each loaded Cursor to updateData, which builds a fresh recycler adapter.
 * populateCustomerAdapterDetail restarts that loader with a selection, sort order and arguments.
 * The toolbar back button returns the chosen customer's code and name with RESULT_OK, or
 * RESULT_CANCELED when nothing is chosen, while the system back key is ignored.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerAnalyticRecyclerViewAdapter;
import com.allaza.ivendpos.appBase.FilterUtils.CustomerFilterUtils;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.Locale;

/**
 * Customer Analytic Screen Activity
 * 
 * 
 */
public class PhCustomerChooseFilterScreen extends BaseActivity implements View.OnClickListener, CustomerFilterUtils.FilterListener {

	private TextView									titleToolbar;

	private Toolbar										toolbar;

	private ImageButton									saveButton, backButton;

	private RecyclerView								recyclerView;

	/**
	 * Stays null until the first cursor arrives and is replaced by a new instance on every load.
	 */
	private CustomerAnalyticRecyclerViewAdapter	customerAnalyticRecyclerViewAdapter;

	private int											listPosition;

	/**
	 * Passed from the "CustomerId" extra into each adapter built in updateData.
	 */
	private String										defaultCustomerId;

	/**
	 * Read from the "AttributeKey" extra and sent back unchanged with the selection.
	 */
	private String										attributeKey;

	private EditText									searchEd;

	private CustomerFilterUtils							customerFilterUtils;

	/**
	 * Created in startLoader. It must exist before initializeUIComponents calls initLoader on it.
	 */
	private LoaderHandler								loaderHandler;



	/**
	 * For initialization and start handler.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);

		final Bundle intentBundle = getIntent().getExtras();
		if (intentBundle != null) {
			listPosition = intentBundle.getInt("ListPosition");
			defaultCustomerId = intentBundle.getString("CustomerId");
			attributeKey = intentBundle.getString("AttributeKey");
		}
		customerFilterUtils = new CustomerFilterUtils(this);
		setContentView(R.layout.customers_analytic_screen);
		intiToolBarAndNavDrawer();
		// The loader has to be started before initializeUIComponents, which begins the first query
		// through loaderHandler.
		startLoader();
		initializeUIComponents();
		if (IvendPOSApp.isCustomTextNeeded) {
			setCustomText();
		}

	}

	/**
	 * The anonymous listener connects the loader to this activity. setItemsData routes each cursor
	 * to updateData, resetCursor routes to loaderReset, and getDBHelper returns a new helper on
	 * every call.
	 */
	private void startLoader() {
		loaderHandler = new LoaderHandler(new LoaderHandler.LoaderCursorListener() {
			@Override
			public void resetCursor() {
				loaderReset();
			}

			@Override
			public IDBHelper getDBHelper() {
				final IDBHelper customerFragmentDbHelper = new CustomerFragmentDbHelper<Cursor>();
				return customerFragmentDbHelper;
			}

			@Override
			public Context getAppActivity() {
				return PhCustomerChooseFilterScreen.this;
			}

			@Override
			public void setItemsData(Cursor c) {
				updateData(c);
			}
		});
	}

	private void intiToolBarAndNavDrawer() {
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
		titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
		if (IvendPOSApp.isCustomTextNeeded) {
			titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_Customer", this, R.string.Customer_Customer));
		} else {
			titleToolbar.setText(getResources().getString(R.string.Customer_Customer));
		}
		CommonMethods.setFortDisplayBold(this, titleToolbar);
		saveButton = (ImageButton) findViewById(R.id.saveButton);
		// The save button is hidden, and onClick has no case for its id.
		saveButton.setVisibility(View.INVISIBLE);
		saveButton.setOnClickListener(this);

		backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	/**
	 * For Initialize UI Components
	 */
	private void initializeUIComponents() {


		recyclerView = (RecyclerView) findViewById(R.id.listView_Customers_Name_Fragment);
		searchEd = (EditText) findViewById(R.id.et_search_customer_Fragment);
		// Only the keyboard search action is handled. The query is lowercased with the default
		// locale and trimmed, so "  Smith " becomes "smith". Other actions return false and keep
		// their default behavior.
		searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonMethods.hideSoftKeyboard(PhCustomerChooseFilterScreen.this);
					customerFilterUtils.searchCustomer(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
					handled = true;
				}
				return handled;
			}
		});
		// The first load asks for every customer name with no selection, using loader id 1, while
		// filtered reloads use id 0.
		final Bundle bundle = new Bundle();
		bundle.putString("functionName", "getAllCustomerName");
		loaderHandler.initLoader(PhCustomerChooseFilterScreen.this, 1, bundle);
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.backButton:
				onBackBtnClick();
				break;
		}
	}

	/**
	 * Back Button of Customer
	 */
	private void onBackBtnClick() {
		// A customer counts as chosen only when the adapter exists and getLvItemPosition is not
		// -1. Before the first cursor arrives the adapter is null, so leaving returns
		// RESULT_CANCELED.
		if (customerAnalyticRecyclerViewAdapter != null && customerAnalyticRecyclerViewAdapter.getLvItemPosition() != -1) {
			final Intent intent = new Intent();
			intent.putExtra("position", listPosition);
			intent.putExtra("filterValue", customerAnalyticRecyclerViewAdapter.getCustomerCodeId());
			intent.putExtra("CustomerName", customerAnalyticRecyclerViewAdapter.getCustomerName());
			intent.putExtra("AttributeKey", attributeKey);
			setResult(RESULT_OK, intent);
			finish();
			if (CommonMethods.isRTL(this)) {
				overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			} else {
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}
		} else {
			// The cancel path still plays the same slide animation, mirrored for right-to-left
			// layouts.
			setResult(RESULT_CANCELED);
			finish();
			if (CommonMethods.isRTL(this)) {
				overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
			} else {
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
			}
		}
	}

	/**
	 * For Custom language String on Java File
	 */
	private void setCustomText() {
		// Applies the custom-language "Common_Search" text to the search field. onCreate calls
		// this only when custom text is enabled.
		IvendPOSApp.setCustomLangEdText("Common_Search", searchEd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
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

	/**
	 * The system back key is ignored, so the toolbar back button is the only way to leave and
	 * return a result.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}

	@Override
	public void populateCustomerAdapterDetail(final String CustomerNameFilterQuery, final String CustomerNameOrderByQuery, final String[] CustomerNameFilterArgs) {
		final Bundle bundle = new Bundle();
		bundle.putString("Selection", CustomerNameFilterQuery);
		bundle.putString("OrderBy", CustomerNameOrderByQuery);
		bundle.putStringArray("SelectionArgs", CustomerNameFilterArgs);
		bundle.putString("functionName", "getAllCustomerName");
		loaderHandler.restartLoader(PhCustomerChooseFilterScreen.this, 0, bundle);
	}

	/**
	 * A new adapter is built for each cursor, and the layout manager is set again every time.
	 */
	private void updateData(Cursor c) {
		customerAnalyticRecyclerViewAdapter = new CustomerAnalyticRecyclerViewAdapter(this, c, defaultCustomerId);
		recyclerView.setAdapter(customerAnalyticRecyclerViewAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	/**
	 * Detaches the cursor from the adapter when the loader handler reports a reset.
	 */
	private void loaderReset() {
		customerAnalyticRecyclerViewAdapter.setData(null);
	}

	@Override
	public void onStop() {
		// The loader is cleared before the superclass stops the activity.
		loaderHandler.clearLoader();
		super.onStop();
	}
}
