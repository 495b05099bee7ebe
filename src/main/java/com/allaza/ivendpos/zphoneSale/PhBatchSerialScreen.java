/*
 * Lets the user pick one serial number or one batch for a product and returns the choice to the
 * calling screen. Intent extras choose the mode. Serial-tracked products list serials from the
 * database, leaving out serials already used on other lines of the same product in the current
 * item details. Other products list batches, or batch locations when a location key is given. The
 * row matching productDetailKey is preselected. The toolbar's Clear button removes the selection,
 * and the back button or system back key returns the selected object with RESULT_OK, or
 * RESULT_CANCELED when nothing is selected. The lifecycle overrides set the same IvendPOSApp flags
 * as PhAttributeValidValues.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.BatchItemAdapter;
import com.allaza.ivendpos.adapter.SerialItemAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhBatchSerialScreen extends BaseActivity implements View.OnClickListener
{
	/**
	 * Passed unchanged to the serial query; getInt yields 0 when the extra is missing.
	 */
	private int gcTypeInt;

	private static final String TAG = "SerialFragment";


	private TextView  titleToolbar;
	private Button saveButton;

	private ImageButton backButton;
	private Toolbar toolbar;

	private ListView lvProductSerial;

	/**
	 * Selects serial or batch mode for the title, the list, Clear and the returned result.
	 */
	private boolean IsSerialTracked;
	private String productDetailKey;
	/**
	 * A non-empty value switches batch mode to batch-location rows and sets "IsFromLocation" in
	 * the result; null and "" both mean no location.
	 */
	private String locationKey;

	private String transactionType;
	private BatchItemAdapter batchItemAdapter;
	private ArrayList<InvSerial> invSerialList;
	private SerialItemAdapter serialItemAdapter;
	private ArrayList<InvBatchLocation> invBatchLocationList;
	private ArrayList<InvBatch> invBatchList;
	private String productKey;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);

		Bundle bundle = getIntent().getExtras();

		if (getIntent() != null)
		{
			// A missing flag defaults to false, which puts the screen in batch mode.
			IsSerialTracked = bundle.getBoolean("IsSerialTracked", false);
			transactionType = bundle.getString("TransactionType");
			productDetailKey = bundle.getString("ProductDetailKey");
            gcTypeInt=bundle.getInt("GCType");
			productKey=bundle.getString("ProductKey");
			locationKey=bundle.getString("LocationKey");
			
			Mylog.i(TAG, "SerialTracked" +IsSerialTracked);
		}

		setContentView(R.layout.activity_serial_rightfragment);
		initToolbar();
		initializeUIComponents();
			
	}

	private void initToolbar()
	{
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);

		titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

		if(IvendPOSApp.isCustomTextNeeded){
			if (IsSerialTracked) {
				titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Serial", this, R.string.ItemEdit_Serial));
			}else {
				titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Batch", this, R.string.ItemEdit_Batch));
			}
		}else{
			if (IsSerialTracked) {
				titleToolbar.setText(getResources().getString(R.string.ItemEdit_Serial));
			}else {
				titleToolbar.setText(getResources().getString(R.string.ItemEdit_Batch));
			}


		}


		saveButton = (Button) findViewById(R.id.saveButton);
		// Removing the transformation shows the label exactly as set rather than transformed.
		saveButton.setTransformationMethod(null);
		if(IvendPOSApp.isCustomTextNeeded){
			saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
		}else{
			saveButton.setText(getResources().getString(R.string.Common_Clear));

		}
		// Removes the button's icons so only the Clear label shows.
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setOnClickListener(this);

		CommonMethods.setFortDisplayBold(this, titleToolbar,saveButton);

		backButton = (ImageButton) findViewById(R.id.back_btn_clear_cancel_toolbar);
		backButton.setOnClickListener(this);
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);


	}

	private void initializeUIComponents()
	{
		lvProductSerial=(ListView) findViewById(R.id.lv_serial_items);
		ItemEditDBHelper dbHelperItemEdit = new ItemEditDBHelper();
		dbHelperItemEdit.open();
		// The warehouse key restricts all three list queries to that warehouse.
		String warehouseKey = dbHelperItemEdit.getWarehouseKey();

		try
		{
			if(IsSerialTracked){


				// Serial keys to exclude from the query: those already on lines of this product,
				// except the one being edited. Example: lines hold serials A and B and the edited
				// line is B; only A is excluded, so B stays listed and preselected.
				ArrayList<String> SerialNumberArray = new ArrayList<>();
				ArrayList<AddProductItemData> linkedHashMapList = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());

				if (linkedHashMapList != null && linkedHashMapList.size()>0) {
					for (int i = 0; i < linkedHashMapList.size(); i++)
					{

						AddProductItemData addProductItemData = linkedHashMapList.get(i);
						if (addProductItemData != null && addProductItemData.getProductKey().equalsIgnoreCase(productKey)){
							if(!StringUtils.isNullOrEmptyKey(productDetailKey))
							{
								if(addProductItemData.getInvSerial()!=null && !addProductItemData.getInvSerial().getSerialKey().equalsIgnoreCase(productDetailKey) )
								{
									SerialNumberArray.add(addProductItemData.getInvSerial().getSerialKey());
								}
							}else {
								if(addProductItemData.getInvSerial()!=null) {

									SerialNumberArray.add(addProductItemData.getInvSerial().getSerialKey());
								}
							}
						}
					}
				}

				invSerialList = dbHelperItemEdit.getInvSerialList(productKey, warehouseKey, transactionType, gcTypeInt,SerialNumberArray,locationKey);

				// Stays -1 when productDetailKey is null or not in the list, so the adapter starts
				// with nothing selected.
				int selectedBatchOrSerialPosition = -1;

				if (productDetailKey != null && invSerialList!=null && invSerialList.size()>0)
				{
					for (int i = 0; i < invSerialList.size(); i++)
					{
						if (invSerialList.get(i).getSerialKey().equalsIgnoreCase(productDetailKey))
						{
							selectedBatchOrSerialPosition = i;
							break;
						}
					}
				}

				serialItemAdapter = new SerialItemAdapter(this, invSerialList, selectedBatchOrSerialPosition);
				lvProductSerial.setAdapter(serialItemAdapter);
				// Single-choice mode allows only one serial to be picked.
				lvProductSerial.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			}else {

				// The same null-or-empty test is repeated in onBackBtnClick, so the returned index
				// is always looked up in the list that was actually shown.
				if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
					invBatchLocationList =  dbHelperItemEdit.getInvBatchLocationList(productKey, warehouseKey, transactionType,locationKey);
					int selectedBatchOrSerialPosition = -1;

					if (productDetailKey != null && invBatchLocationList!=null && invBatchLocationList.size() > 0) {
						for (int i = 0; i < invBatchLocationList.size(); i++) {

							if (invBatchLocationList.get(i).getBatchLocationKey().equalsIgnoreCase(productDetailKey)) {
								selectedBatchOrSerialPosition = i;
								break;
							}
						}
					}

					batchItemAdapter = new BatchItemAdapter(this, invBatchLocationList, selectedBatchOrSerialPosition, transactionType,true);

				}else {
					invBatchList =  dbHelperItemEdit.getInvBatchList(productKey, warehouseKey, transactionType);
					int selectedBatchOrSerialPosition = -1;

					if (productDetailKey != null && invBatchList!=null && invBatchList.size() > 0) {
						for (int i = 0; i < invBatchList.size(); i++) {

							if (invBatchList.get(i).getBatchKey().equalsIgnoreCase(productDetailKey)) {
								selectedBatchOrSerialPosition = i;
								break;
							}
						}
					}

					batchItemAdapter = new BatchItemAdapter(this, invBatchList, selectedBatchOrSerialPosition, transactionType);


				}
				// Whichever batch adapter was built above is attached, together with single-choice
				// mode.
				lvProductSerial.setAdapter(batchItemAdapter);
				lvProductSerial.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			}

		}catch (Exception e){
			Mylog.e(TAG, e.getLocalizedMessage());

		}

		// Placed after the try, so the helper is closed even when a caught loading error occurred.
		dbHelperItemEdit.close();
	}

	/**
	 * Copies the map's values in insertion order. It returns null for a null or empty map, and the
	 * caller checks for that.
	 */
	private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> purchaseItemDetails)
	{
		ArrayList<AddProductItemData> purchaseProductData = null;
		if (purchaseItemDetails != null && purchaseItemDetails.size() != 0)
		{
			purchaseProductData = new ArrayList<AddProductItemData>();
			ArrayList<String> keys = new ArrayList<String>(purchaseItemDetails.keySet());
			if (keys.size() != 0)
			{
				for (int i = 0; i < keys.size(); i++)
				{
					AddProductItemData addProductItemData = purchaseItemDetails.get(keys.get(i));
					purchaseProductData.add(addProductItemData);
				}
			}
		}
		return purchaseProductData;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.saveButton:
				onCancelBtnClick();

				break;

			case R.id.back_btn_clear_cancel_toolbar:
				onBackBtnClick();

				break;

			default:
				break;
		}

	}

	/**
	 * Setting position -1 and redrawing clears the selection, so a later back returns
	 * RESULT_CANCELED.
	 */
	private void onCancelBtnClick() {
		if (IsSerialTracked){
			if (serialItemAdapter!=null)
			{
				serialItemAdapter.setLvItemPosition(-1);
				serialItemAdapter.notifyDataSetChanged();
			}

		}else {
			if (batchItemAdapter!=null)
			{
				batchItemAdapter.setLvItemPosition(-1);
				batchItemAdapter.notifyDataSetChanged();
			}
		}
	}

	private void onBackBtnClick() {

		if (IsSerialTracked) {
			if (serialItemAdapter != null && serialItemAdapter.getLvItemPosition() != -1) {
				Intent resultData = new Intent();

				// The selected row index is looked up in invSerialList, the same list given to the
				// adapter.
				resultData.putExtra("SerialObj", invSerialList.get(serialItemAdapter.getLvItemPosition()));
				resultData.putExtra("IsSerialTracked", IsSerialTracked);
				resultData.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

				setResult(RESULT_OK, resultData);
			} else {
				setResult(RESULT_CANCELED);
			}
		}else {
			if (batchItemAdapter!=null && batchItemAdapter.getLvItemPosition()!=-1)
			{
				Intent resultData=new Intent();
				// The batch result carries either a BatchLocationObj or a BatchObj, with
				// "IsFromLocation" telling the caller which extra to read.
				if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
					resultData.putExtra("IsFromLocation",true);
					resultData.putExtra("BatchLocationObj", invBatchLocationList.get(batchItemAdapter.getLvItemPosition()));
				}else{
					resultData.putExtra("IsFromLocation",false);
					resultData.putExtra("BatchObj", invBatchList.get(batchItemAdapter.getLvItemPosition()));
				}
				resultData.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				setResult(RESULT_OK,resultData);

			}else{
				setResult(RESULT_CANCELED);
			}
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
			// Opens the login screen when onPause or a focus loss recorded that the app went to
			// the background.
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
		// System back behaves the same as the toolbar back button, so it also returns any
		// selection.
		onBackBtnClick();
	}

}
