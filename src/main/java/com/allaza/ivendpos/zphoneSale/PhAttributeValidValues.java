/*
 * Shows the valid values of one attribute in a list and returns the user's choice to the calling
 * screen. The launching intent supplies the attribute key, the currently chosen valid-value key
 * and whether the attribute is a sale attribute. These decide which values are loaded from the
 * database and which row the adapter marks. The toolbar back button and the system back key both
 * go through onBackBtnClick, which returns the selected row's id and keys with RESULT_OK, or
 * RESULT_CANCELED when nothing is selected. The lifecycle overrides set shared flags on
 * IvendPOSApp; onRestart opens the login screen when checkToLaunchTaskTopActivity was set while
 * the app was in the background.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.AttributeValidValuesAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AttributeValidValues;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;

public class PhAttributeValidValues  extends BaseActivity implements View.OnClickListener {

	private AttributeValidValuesAdapter validValuesAdapter;
	private String attributeKey;
	private String validValueKey;
	/**
	 * Defaults to false when the extra is absent, which loads transaction-item attribute values
	 * instead of sale ones.
	 */
	private boolean isFromSaleAttribute;
	private TextView titleToolbar;
	private ImageButton saveButton,backButton;
	private ArrayList<AttributeValidValues> validValues;
    private ListView validValuesListView;
	private Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getIntent()!=null) {
			attributeKey=getIntent().getStringExtra("AttributeKey");
			validValueKey=getIntent().getStringExtra("ValidValueKey");
			isFromSaleAttribute=getIntent().getBooleanExtra("IsFromSaleAttribute", false);
		}
		
		setContentView(R.layout.attribute_valid_values_list);
		
		intiToolBarAndNavDrawer();
		// Must run after the extras are read, because the database query and the adapter's
		// preselection depend on attributeKey, isFromSaleAttribute and validValueKey.
		initializeUIComponents();
	}
	
	private void intiToolBarAndNavDrawer()
	{

		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
		titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

		if(IvendPOSApp.isCustomTextNeeded){
			titleToolbar.setText(IvendPOSApp.getCustomLangText("SaleAttribute_ValidValues", this, R.string.SaleAttribute_ValidValues));
		}else{
			titleToolbar.setText(getResources().getString(R.string.SaleAttribute_ValidValues));


		}
		CommonMethods.setFortDisplayBold(this, titleToolbar);

		saveButton = (ImageButton) findViewById(R.id.saveButton);
		// Hidden because the selection is returned on back; onClick has no case for this button.
		saveButton.setVisibility(View.INVISIBLE);
		saveButton.setOnClickListener(this);

		backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}
	
	private void initializeUIComponents() {
		validValuesListView = (ListView) findViewById(R.id.attrValidValuesList);

		validValues = getLineAttributeList();

		// validValueKey lets the adapter mark the value that is already chosen.
		validValuesAdapter = new AttributeValidValuesAdapter(this, validValues, validValueKey);

		validValuesListView.setAdapter(validValuesAdapter);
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


	private ArrayList<AttributeValidValues> getLineAttributeList()
	{
		
		AddProductTransactionDBHelper  addProductTransactionDBHelper = new AddProductTransactionDBHelper();
		addProductTransactionDBHelper.open();


		ArrayList<AttributeValidValues> validValuesLineAttrbList=null;
		
		// The attribute type is passed as the decimal string of the enum's value.
		if (isFromSaleAttribute) {
			validValuesLineAttrbList= addProductTransactionDBHelper.getAttributeValidValues(attributeKey, Integer.toString(IvendEnums.AttributeType.Sale.getValue()));
		}else {
			validValuesLineAttrbList= addProductTransactionDBHelper.getAttributeValidValues(attributeKey, Integer.toString(IvendEnums.AttributeType.TransactionItem.getValue()));
		}

		// Closed before returning, once the list has been built.
		addProductTransactionDBHelper.close();
		return validValuesLineAttrbList;
	}

	private void onBackBtnClick() {

		// -1 means no row is selected.
		int lvItemPosition=validValuesAdapter.getLvItemPosition();

		if (lvItemPosition != -1)
		{
			Intent resultData = new Intent();
			// The extra named "AttributeValidValuesDes" carries the selected value's getId(), not
			// a description field.
			resultData.putExtra("AttributeValidValuesDes", validValues.get(lvItemPosition).getId());
			resultData.putExtra("ValidValueKey", validValues.get(lvItemPosition).getValidValueKey());
			resultData.putExtra("AttributeKey", attributeKey);
			resultData.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			setResult(RESULT_OK, resultData);

		} else
		{
			setResult(RESULT_CANCELED);
		}

		// The transition is overridden right after finish; in right-to-left layouts the slide runs
		// in the mirrored direction.
		finish();
		if(CommonMethods.isRTL(this)){
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}else {

			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared while the screen is in front and set again when the window gains focus.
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
		// Marks that the app went to the background, so that the next onRestart opens the login
		// screen.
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
	
	@Override
	public void onBackPressed() {
		onBackBtnClick();
	}

}
