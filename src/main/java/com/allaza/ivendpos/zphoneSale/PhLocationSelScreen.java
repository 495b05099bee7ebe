/*
 * Lets the user pick an inventory location for an item and hands the choice back to the calling
 * screen. onCreate reads the caller's extras, sets up the toolbar, then fills the list through
 * ItemEditDBHelper with the locations for the transaction type, product, current warehouse and
 * assembly flag. The adapter tracks which row is selected. Leaving by the toolbar back button or
 * the system back key returns that row's InvLocationModel with the Source extra as RESULT_OK, or
 * RESULT_CANCELED when no row is selected. The lifecycle overrides share static IvendPOSApp flags
 * that decide when the login screen is shown again after the app returns from the background.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LocationSelAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhLocationSelScreen extends BaseActivity implements View.OnClickListener
{


	private ListView lvSalesPerson;
	private ImageButton backButton;
	private TextView titleToolbar;
	private Toolbar toolbar;
	private Button saveButton;
	/**
	 * source is passed back unchanged in the result; invLocationKey is the key of the location the
	 * caller already holds and is used only to preselect a row.
	 */
	private String source,trxType,productKey,invLocationKey;
	private ArrayList<InvLocationModel> invLocationArrayList;
	private LocationSelAdapter locationSelAdapter;

	private boolean isAssemblyItem;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
        // Extras must be read before initializeUIComponents, since the database query and the
        // preselection use them; a missing extra leaves the string null and the flag false.
        if (getIntent()!=null){
            invLocationKey = getIntent().getStringExtra("InvLocationKey");
            trxType = getIntent().getStringExtra("TrxType");
            source = getIntent().getStringExtra("Source");
            productKey = getIntent().getStringExtra("ProductKey");
            isAssemblyItem= getIntent().getBooleanExtra("IsAssemblyItem",false);
        }

        setContentView(R.layout.sales_person);

        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    private void intiToolBarAndNavDrawer()
    {


		//Tool bar initailization
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
		titleToolbar =(TextView) findViewById(R.id.toolbar_title_txt);


		if(IvendPOSApp.isCustomTextNeeded)
		{
			titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Location",PhLocationSelScreen.this,R.string.ItemEdit_Location));

		}

		else
		{
			titleToolbar.setText(getResources().getString(R.string.ItemEdit_Location));

		}
		CommonMethods.setFortDisplayBold(PhLocationSelScreen.this, titleToolbar);

		saveButton = (Button)findViewById(R.id.saveButton);
		// The save button is hidden, so the result is delivered only on back navigation.
		saveButton.setVisibility(View.INVISIBLE);
		saveButton.setOnClickListener(this);

		backButton = (ImageButton)toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
		backButton.setOnClickListener(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);

	}

	private void initializeUIComponents(){
		lvSalesPerson = (ListView) findViewById(R.id.lv_sales_personItem_salesEditScreen);

		// The helper is opened for the warehouse lookup and the location query and closed before
		// the adapter is built, so the adapter works only on the loaded list.
		ItemEditDBHelper itemEditDBHelperObj = new ItemEditDBHelper();
		itemEditDBHelperObj.open();
		String warehouseKey = itemEditDBHelperObj.getWarehouseKey();
		invLocationArrayList = itemEditDBHelperObj.getInvLocationByType(trxType,productKey,warehouseKey,isAssemblyItem);
		itemEditDBHelperObj.close();
		// -1 means no preselected row. The loop stops at the first location whose key matches the
		// caller's key ignoring case; e.g. keys [A1, B2, C3] with invLocationKey "b2" give
		// position 1. A null invLocationKey never matches, so the position stays -1.
		int selectedItemPosition = -1;
		if(invLocationArrayList!=null && invLocationArrayList.size()!=0)
		{
			for(int i = 0;i<invLocationArrayList.size();i++)
			{
				if(((invLocationArrayList.get(i).getLocationKey()).equalsIgnoreCase(invLocationKey))){
					selectedItemPosition = i;
					break;
				}
			}
		}

		locationSelAdapter = new LocationSelAdapter(this,invLocationArrayList,selectedItemPosition,trxType,productKey);

		lvSalesPerson.setAdapter(locationSelAdapter);

	}

	@Override
	public void onClick(View v) 
	{
		int vId = v.getId();
		switch (vId)
		{
		case R.id.back_btn_clear_cancel_toolbar:
			onBackBtnClick();	
			break;


		default:
			break;
		}
	}
	private void onBackBtnClick()
	{
		// The adapter's position indexes into the same invLocationArrayList it was given, so the
		// object sent back is the row the user last selected.
		if (locationSelAdapter.getLvItemPosition()!=-1)
		{
			Intent intent = new Intent();
			intent.putExtra("InvLocationObj", invLocationArrayList.get(locationSelAdapter.getLvItemPosition()));
			intent.putExtra("Source",source);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			setResult(RESULT_OK, intent);
		}
		else
			setResult(RESULT_CANCELED);
		// setResult is called before finish so the caller receives the result; the slide animation
		// is picked by layout direction and mirrored for right-to-left.
		finish();

		if(CommonMethods.isRTL(this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		}else {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// This flag is cleared on resume and set to true again once the window gains focus in
		// onWindowFocusChanged.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion=false;
	}

	@Override
	protected void onRestart()  
	{
		super.onRestart();

		/**
		 * Launches the login screen when the app is restarted after having been sent to the background.
		 */
		if(IvendPOSApp.checkToLaunchTaskTopActivity)
		{
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}
	@Override
	protected void onPause() 
	{
		/**
		 * Checking whether the application is going to the background, so that the
		 * login screen is launched on restart.
		 */
		if(CommonMethods.isApplicationBroughtToBackground(this))
		{
			// Set before super.onPause so that onRestart launches the login screen when the app
			// comes back from the background.
			IvendPOSApp.checkToLaunchTaskTopActivity=true;
		}
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion=true;
		}
		else
		{
			/**
			 * Checking whether the application is going to the background, so that the
			 * login screen is launched on restart.
			 */
			if(CommonMethods.isApplicationBroughtToBackground(this))
			{
				IvendPOSApp.checkToLaunchTaskTopActivity=true;
			}
		}
	}

	@Override
	public void onBackPressed() 
	{
		// System back behaves like the toolbar back button, so the selection is returned either
		// way.
		onBackBtnClick();
	}

}
