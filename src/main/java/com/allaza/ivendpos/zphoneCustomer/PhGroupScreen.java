/*
 * Shows customer groups read from the local database and returns the user's choice to the caller.
 * The launching intent picks one of three group tables. onCreate reads the intent extras before
 * building the toolbar and the list, because both branch on isSingleChoice and groupTypeTableName.
 * Single-choice mode uses SingleChoiceGroupAdapter with a pre-selected group name, and
 * multi-choice mode uses CustomerGroupAdapter with one selection slot per group. The toolbar
 * button resets the selection, and the back arrow or system back puts the selection into a result
 * intent and finishes.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerGroupAdapter;
import com.allaza.ivendpos.adapter.SingleChoiceGroupAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

/**
 * Customer group screen for Single or multiple group 
 *
 */
public class PhGroupScreen extends BaseActivity implements View.OnClickListener
{
	private Toolbar toolbar;
	private TextView titleToolbar;
	private ImageButton backButton;
	private Button saveButton;

	/**
	 * Set from the "IsSingleChoice" extra, and false when the intent has no extras, so that case
	 * falls into multi-choice mode. It decides which adapter field is used below, so only one of
	 * sgAdapter and cgAdapter is created.
	 */
	private boolean isSingleChoice;
	private String groupName; /** Group name for single choice type **/
	/**
	 * Selects both the title and the query, and null is handled like "CusCustomerGroup" for both.
	 * onBackBtnClick instead treats null like the price and discount tables.
	 */
	private String groupTypeTableName;
	private ArrayList<String> selectedGrp; /** Group name for Multiple choice type table **/
	/**
	 * The order of rows here is the index space for the single-choice position that sgAdapter
	 * reports.
	 */
	private ArrayList<CusCustomerGroup> custGrpDet; /** List of all Customer Groups **/
	private ListView lv_customer_group;
	private CustomerGroupAdapter cgAdapter;
	private SingleChoiceGroupAdapter sgAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras every field keeps its default, which gives multi-choice mode over the
		// customer group table with nothing preselected.
		if (bundle != null)
		{
			isSingleChoice = bundle.getBoolean("IsSingleChoice");
			groupTypeTableName = bundle.getString("GroupTypeTableName");
			if (isSingleChoice) {
				groupName = bundle.getString("GroupName");
			} else {
				selectedGrp = bundle.getStringArrayList("SelectedGroupData");
			}
		}
		if (selectedGrp != null)
		{
			Mylog.i("GROUPSCREEN", "Size="+selectedGrp.size());
		}
		setContentView(R.layout.customer_group);
		intiToolBarAndNavDrawer();
		initializeUIComponents();
	}
	
	private void intiToolBarAndNavDrawer()
	{
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
		titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
		// Both branches pick the same three labels, but this one routes them through
		// getCustomLangText with the string resource as fallback. A non-null table name that
		// matches none of the three leaves the layout's own title text.
		if (IvendPOSApp.isCustomTextNeeded)
		{
			if (groupTypeTableName!=null)
			{
				if(groupTypeTableName.equals("CusCustomerGroup")){
					titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_CustomerGroup", this, R.string.Customer_CustomerGroup));
				}
				else if(groupTypeTableName.equals("CusCustomerPriceGroup")){
					titleToolbar.setText(IvendPOSApp.getCustomLangText("CustomerEdit_CustomerPriceGroup", this, R.string.CustomerEdit_CustomerPriceGroup));
				}
				else if(groupTypeTableName.equals("CusCustomerDiscountGroup")){
					titleToolbar.setText(IvendPOSApp.getCustomLangText("CustomerEdit_CustomerDiscountGroup", this, R.string.CustomerEdit_CustomerDiscountGroup));
				}
			}
			else
			{
				titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_CustomerGroup", this, R.string.Customer_CustomerGroup));
			}
		}
		else
		{
			if (groupTypeTableName!=null)
			{
				if(groupTypeTableName.equals("CusCustomerGroup")){
					titleToolbar.setText(getResources().getString(R.string.Customer_CustomerGroup));
				}
				else if(groupTypeTableName.equals("CusCustomerPriceGroup")){
					titleToolbar.setText(getResources().getString(R.string.CustomerEdit_CustomerPriceGroup));
				}
				else if(groupTypeTableName.equals("CusCustomerDiscountGroup")){
					titleToolbar.setText(getResources().getString(R.string.CustomerEdit_CustomerDiscountGroup));
				}
			}
			else
			{
				titleToolbar.setText(getResources().getString(R.string.Customer_CustomerGroup));
			}
		}
		
		saveButton = (Button) findViewById(R.id.saveButton);
		// Clearing the transformation method shows the label exactly as set, without the button's
		// default capitalised form.
		saveButton.setTransformationMethod(null);
		if (IvendPOSApp.isCustomTextNeeded)
		{
			// The label reads Cancel in single-choice mode and Clear in multi-choice mode. Either
			// way the click goes to onClearBtnClick, which only resets the selection and does not
			// close the screen.
			if (isSingleChoice) {
				saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel", this, R.string.Common_Cancel));
			} else {
				saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
			}
		}
		else
		{
			if (isSingleChoice) {
				saveButton.setText(getResources().getString(R.string.Common_Cancel));
			} else {
				saveButton.setText(getResources().getString(R.string.Common_Clear));
			}
		}
		
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setOnClickListener(this);
		
		CommonMethods.setFortDisplayBold(this,titleToolbar,saveButton);

		backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
		backButton.setOnClickListener(this);
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}
	
	private void initializeUIComponents()
	{
		lv_customer_group = (ListView) findViewById(R.id.lv_customer_group);
		
		// The helper is opened before the query and closed right after it, so the screen works
		// from the loaded list while no connection is held.
		CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
		dbHelper.open();
		if (groupTypeTableName!=null)
		{
			if(groupTypeTableName.equals("CusCustomerGroup")){
				custGrpDet = dbHelper.getCusCustomerGroupDetails();
			}
			else if(groupTypeTableName.equals("CusCustomerPriceGroup")){
				// The price and discount tables share one query method, with the boolean false for
				// price groups and true for discount groups.
				custGrpDet = dbHelper.getCusCustomerPriceAndDisGroupDetails("CusCustomerPriceGroup",false);
			}
			else if(groupTypeTableName.equals("CusCustomerDiscountGroup")){
				custGrpDet = dbHelper.getCusCustomerPriceAndDisGroupDetails("CusCustomerDiscountGroup",true);
			}
		}
		else
		{
			custGrpDet = dbHelper.getCusCustomerGroupDetails();
		}
		dbHelper.close();
		
		if (isSingleChoice) {
			sgAdapter = new SingleChoiceGroupAdapter(this, custGrpDet, groupName);
			lv_customer_group.setAdapter(sgAdapter);
		} else {
			// When the caller gave no selection, a list of nulls sized to the groups is passed
			// instead, so the adapter gets one empty slot per row.
			if (selectedGrp != null) {
				cgAdapter = new CustomerGroupAdapter(this, custGrpDet, selectedGrp);
			} else {
				cgAdapter = new CustomerGroupAdapter(this, custGrpDet, getNullArrayList(custGrpDet.size()));
			}
			
			lv_customer_group.setAdapter(cgAdapter);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.back_btn_clear_cancel_toolbar:
			onBackBtnClick();
			break;
		case R.id.saveButton:
			onClearBtnClick();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Builds a list holding count null entries, so a count of 3 returns [null, null, null]. It
	 * supplies the initial empty selection and also the result when nothing is checked.
	 */
	private ArrayList<String> getNullArrayList(int count) {
		ArrayList<String> selectChoice = new ArrayList<>(count);
		for (int index = 0; index < count; index++) {
			selectChoice.add(null);
		}
		return selectChoice;
	}
	
	private void onClearBtnClick() {
		if (isSingleChoice) {
			// Position -1 means no row is chosen. The adapter is set again after the reset so the
			// ListView rebuilds its rows from the cleared state.
			sgAdapter.setLvItemPosition(-1);
			lv_customer_group.invalidate();
			lv_customer_group.setAdapter(sgAdapter);
		} else {
			cgAdapter.clearSelCheckBox();
			lv_customer_group.invalidate();
			lv_customer_group.setAdapter(cgAdapter);
		}
	}
	
	private void onBackBtnClick() {
		if (isSingleChoice) {
			int position = sgAdapter.getLvItemPosition();
			// For the customer group table a result is set only when a row is chosen. With
			// position -1, finish runs without setResult, so the caller gets RESULT_CANCELED. For
			// example, choosing the third row gives position 2 and returns custGrpDet.get(2).
			if (groupTypeTableName!=null && groupTypeTableName.equals("CusCustomerGroup"))
			{
				if(position !=-1){
					Intent intent = new Intent();
					intent.putExtra("GroupTypeTableName", groupTypeTableName);
					intent.putExtra("CustomerGroup", custGrpDet.get(position));
					
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					
					setResult(RESULT_OK, intent);
				}
			}
			else
			{
				// For price, discount and null table names the result is always RESULT_OK with the
				// table name. The CustomerGroup extra is left out when nothing is chosen, so the
				// caller can tell the choice was cleared.
				Intent intent = new Intent();
				intent.putExtra("GroupTypeTableName",groupTypeTableName);
				if(position !=-1){
				intent.putExtra("CustomerGroup", custGrpDet.get(position));
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				setResult(RESULT_OK, intent);
			}
			finish();
		} else {
			ArrayList<String> selCheckBox = cgAdapter.getSelCheckBox();
			Intent intent = new Intent();
			// The helper returns true when any entry is non-null. For example, [null, "A", null]
			// is returned as is, while [null, null] is replaced by a new all-null list of the same
			// size.
			if (checkAllItemNull(selCheckBox)) {
				intent.putStringArrayListExtra("ChoiceSelected", selCheckBox);
			} else {
				intent.putStringArrayListExtra("ChoiceSelected", getNullArrayList(selCheckBox.size()));
			}
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			setResult(RESULT_OK, intent);
			finish();
		}
		// Runs after finish in every branch, and the slide direction follows the layout direction,
		// so a right-to-left layout slides the screen out toward the right.
		if(CommonMethods.isRTL(this)){
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}
		else
		{
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		}
	}
	
	/** Returns true if at least one item in the list is not null. **/
	private boolean checkAllItemNull(ArrayList<String> data) {
		boolean check = false;
		for (String check2 : data) {
			if (check2 != null) {
				check = true;
				break;
			}
		}
		return check;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Cleared on resume and set again in onWindowFocusChanged when the window gains focus.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Set by onPause or by focus loss when the app went to the background. On return,
		// CommonMethods.launchLoginScreenOnRestart acts on it.
		if (IvendPOSApp.checkToLaunchTaskTopActivity)
		{

			CommonMethods.launchLoginScreenOnRestart(PhGroupScreen.this);
		}
	  
	}

	@Override
	protected void onPause()
	{
	  if(CommonMethods.isApplicationBroughtToBackground(this))
	  {
	    // The flag is a static field of IvendPOSApp, so other screens that read it, such as
	    // PhPrePrintedLoyaltyCardScreen, see the same value.
	    IvendPOSApp.checkToLaunchTaskTopActivity = true;
	  }
	  super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	  super.onWindowFocusChanged(hasFocus);
	  if (hasFocus)
	  {
	    IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
	  }
	  else
	  {
	    if(CommonMethods.isApplicationBroughtToBackground(this))
		  {
		    IvendPOSApp.checkToLaunchTaskTopActivity = true;
		  }
	  }
	}

	@Override
	public void onBackPressed() {
		// System back takes the same path as the toolbar arrow, so it also returns the current
		// selection.
		onBackBtnClick();
	}

}
