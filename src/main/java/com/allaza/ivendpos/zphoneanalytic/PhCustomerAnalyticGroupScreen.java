/*
 * Lets the user tick customer groups for an analytics filter and hands the ticked groups back to
 * the calling screen. onCreate reads the caller's list and dashboard positions from the intent and
 * builds the toolbar. It then loads every customer group from the database into a list adapter,
 * pre-ticking the groups named in the comma-separated customer-group value of the analytic filter
 * stored in preferences. The toolbar text button clears all ticks. Both the toolbar back button
 * and the system back key finish with RESULT_OK, returning the caller's list position and the
 * adapter's group id and description lists.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerAnalyticGroupAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PhCustomerAnalyticGroupScreen extends BaseActivity implements View.OnClickListener {

	private TextView			titleToolbar;

	private Toolbar				toolbar;

	private ImageButton			backButton;

	private ListView			listView;

	/**
	 * Read from the "ListPosition" extra and sent back unchanged as "position", so the caller can
	 * match the result to its row.
	 */
	private int					listPosition;

	private CustomerAnalyticGroupAdapter	cgAdapter;

	/**
	 * Toolbar text button labelled with the Common_Cancel string; a click clears every tick in the
	 * list instead of saving.
	 */
	private Button				saveButton;

	/**
	 * Read from "DashboardListPosition"; values 0 and 1 take the branch logged under GROUPANA_UP,
	 * and any other value takes the branch logged under GROUPANA.
	 */
	private int					dashboardPosition;



	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);

		// Without extras both positions stay 0, so dashboardPosition falls into the first branch
		// of initializeUIComponents.
		final Bundle intentBundle = getIntent().getExtras();
		if (intentBundle != null) {
			listPosition = intentBundle.getInt("ListPosition");
			dashboardPosition = intentBundle.getInt("DashboardListPosition");
		}
		// The layout must be set before the two init helpers below call findViewById.
		setContentView(R.layout.customer_group);
		intiToolBarAndNavDrawer();
		initializeUIComponents();
	}

	private void intiToolBarAndNavDrawer() {
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
		titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
		if (IvendPOSApp.isCustomTextNeeded) {
			titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_CustomerGroup", this, R.string.Customer_CustomerGroup));
		} else {
			titleToolbar.setText(getResources().getString(R.string.Customer_CustomerGroup));
		}
		saveButton = (Button) findViewById(R.id.saveButton);

		// A null transformation method turns off the theme's all-caps styling, so the label shows
		// exactly as the string resource gives it.
		saveButton.setTransformationMethod(null);

		if (IvendPOSApp.isCustomTextNeeded) {
			saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel", this, R.string.Common_Cancel));
		} else {
			saveButton.setText(getResources().getString(R.string.Common_Cancel));
		}

		// Removes any drawables the layout attached, leaving a text-only button.
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setOnClickListener(this);

		CommonMethods.setFortDisplayBold(this, titleToolbar, saveButton);

		backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
		backButton.setOnClickListener(this);

		// This must run before the getSupportActionBar calls below, which can otherwise return
		// null.
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	private void initializeUIComponents() {
		listView = (ListView) findViewById(R.id.lv_customer_group);

		// The helper is opened, read once and closed right away, so the group list is a snapshot
		// taken when the screen is created.
		final CustomerFragmentDbHelper cgDbHelper = new CustomerFragmentDbHelper<>();
		cgDbHelper.open();
		final ArrayList cgList = cgDbHelper.getCusCustomerGroupDetails();
		cgDbHelper.close();

		final AnalyticFilterValuesObj filterObj = GsonUtils.getAnalyticFilterFromPrefs();
		// Each selected group string is stored as both key and value. For example, "A,B" gives
		// {A=A, B=B} and "A" gives {A=A}. The split does not trim, so "A, B" stores " B".
		final HashMap<String, String> selBox = new HashMap<String, String>();

		if (dashboardPosition == 0 || dashboardPosition == 1) {
			Mylog.e("GROUPANA_UP", "GROUPANA_UP - " + (filterObj != null ? filterObj.getCustomerGroup() : null));
			if (filterObj != null) {
				if (!StringUtils.isNullOrEmptyKey(filterObj.getCustomerGroup())) {
					final String group = filterObj.getCustomerGroup();
					// A value with no comma goes straight into the map. With split, trailing empty
					// pieces are dropped, so "A,," yields only A, while ",A" yields "" and A.
					if (group.contains(",")) {
						final String[] grpList = group.split(",");
						if (grpList != null && grpList.length > 0) {
							for (String str : grpList) {
								selBox.put(str, str);
							}
						}
					} else {
						selBox.put(group, group);
					}
				}
			}
		} else {
			Mylog.e("GROUPANA", "GROUPANA - " + (filterObj != null ? filterObj.getCustomerGroup() : null));
			if (filterObj != null) {
				if (!StringUtils.isNullOrEmptyKey(filterObj.getCustomerGroup())) {
					final String group = filterObj.getCustomerGroup();
					if (group.contains(",")) {
						final String[] grpList = group.split(",");
						if (grpList != null && grpList.length > 0) {
							for (String str : grpList) {
								selBox.put(str, str);
							}
						}
					} else {
						selBox.put(group, group);
					}
				}
			}
		}

		// The adapter receives the group rows, a same-sized list of null slots from
		// getNullArrayList, and the pre-selected map.
		cgAdapter = new CustomerAnalyticGroupAdapter(this, cgList, getNullArrayList(cgList.size()), selBox);
		listView.setAdapter(cgAdapter);
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v
	 *            The view that was clicked.
	 */
	public void onClick(final View v) {
		final int id = v.getId();
		switch (id) {
			case R.id.back_btn_clear_cancel_toolbar:
				onBackBtnClick();
				break;
			case R.id.saveButton:
				onClearBtnClick();
				break;
		}
	}

	/**
	 * Returns a list holding size null entries, one per group row, and an empty list when size is
	 * 0. add(i, null) appends because the list already holds i entries.
	 */
	private ArrayList<String> getNullArrayList(final int size) {
		final ArrayList<String> nullList = new ArrayList<String>(size);
		for (int i = 0; i < size; i++) {
			nullList.add(i, null);
		}
		return nullList;
	}

	/**
	 * onClear Button
	 */
	private void onClearBtnClick() {
		// After the adapter clears its ticks, the adapter is set again so the ListView rebuilds
		// every row from the cleared state.
		cgAdapter.clearSelCheckBox();
		listView.invalidate();
		listView.setAdapter(cgAdapter);
	}

	/**
	 * The result is always RESULT_OK, even when nothing is ticked. The "Customer" tag lets the
	 * receiver tell this result apart from the product screen's "Product".
	 */
	private void onBackBtnClick() {
		final Intent i = new Intent();
		i.putExtra("position", listPosition);
		i.putStringArrayListExtra("groupIdList", cgAdapter.getCustomerGroupArrayById());
		i.putStringArrayListExtra("groupDescriptionList", cgAdapter.getCustomerGroupArrayByDes());
		i.putExtra("isFromCustomerOrProductGroup", "Customer");
		setResult(RESULT_OK, i);
		finish();
		// The slide direction is mirrored for right-to-left layouts. Calling
		// overridePendingTransition right after finish applies it to this exit.
		if (CommonMethods.isRTL(this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared when resumed and set again once the window gains focus in onWindowFocusChanged.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Set by onPause or by a focus loss while the app was going to the background.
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
	 * The system back key goes through the same result path, so leaving this screen always reports
	 * the current ticks.
	 */
	@Override
	public void onBackPressed() {
		onBackBtnClick();

	}

}
