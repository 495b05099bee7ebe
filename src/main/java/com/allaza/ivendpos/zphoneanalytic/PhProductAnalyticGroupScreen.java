/*
 * Lets the user tick product groups for an analytics filter and returns them to the calling
 * screen. onCreate reads the caller's list and dashboard positions, builds a toolbar whose group
 * and category toggles are hidden, and loads every product group from
 * AddProductTransactionDBHelper. updateSelBox pre-ticks the groups named in the comma-separated
 * product-group value of the analytic filter stored in preferences. The Clear button resets the
 * app-wide product group choices and the adapter's ticks. Both back paths finish with RESULT_OK
 * and the position, id list and description list, tagged "Product".
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ProductAnalyticGroupAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.datamodule.ProductGroup;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product group selection for analytic filters.
 */
public class PhProductAnalyticGroupScreen extends BaseActivity implements View.OnClickListener {

	static final String							TAG	= "ProductCategoryFragement";

	private Toolbar								toolbar;

	private ImageButton							backButton;

	private ListView							listView;

	/**
	 * Read from the "ListPosition" extra and sent back as "position".
	 */
	private int									listPosition;

	private ProductAnalyticGroupAdapter				cgAdapter;

	private Button								btnGroup;

	private Button								btnCategory;

	private Button								saveButton;

	/**
	 * Filled once from the database in initializeUIComponents and handed to the adapter.
	 */
	private ArrayList<ProductGroup>				groupList		= null;

	private int									dashboardPosition;



	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
		// The layout is set before the extras are read, and always before the init helpers look up
		// views.
		setContentView(R.layout.activity_product_catagory_fragment_left);
		final Bundle intentBundle = getIntent().getExtras();
		if (intentBundle != null) {
			listPosition = intentBundle.getInt("ListPosition");
			dashboardPosition = intentBundle.getInt("DashboardListPosition");
		}
		intiToolBarAndNavDrawer();
		initializeUIComponents();
	}

	private void intiToolBarAndNavDrawer() {
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);

		btnGroup = (Button) findViewById(R.id.btn_Group_gropuSelector_Screen_toolbar);
		btnCategory = (Button) findViewById(R.id.btn_categories_gropuSelector_Screen_toolbar);
		// The group and category buttons stay hidden, although setCustomText still sets their
		// text.
		btnGroup.setVisibility(View.INVISIBLE);
		btnCategory.setVisibility(View.INVISIBLE);

		saveButton = (Button) findViewById(R.id.saveButton);
		// A null transformation method stops the theme's all-caps styling on the Clear label.
		saveButton.setTransformationMethod(null);
		if (IvendPOSApp.isCustomTextNeeded) {
			saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
		} else {
			saveButton.setText(getResources().getString(R.string.Common_Clear));
		}
		CommonMethods.setFortDisplayBold(this, saveButton, btnGroup, btnCategory);
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setOnClickListener(this);

		backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_category_group);
		backButton.setOnClickListener(this);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	/**
	 * For Initialize UI Components.
	 */
	private void initializeUIComponents() {
		listView = (ListView) findViewById(R.id.lv_product_group);
		// The helper is opened, read once and closed right away, so the list reflects the database
		// when the screen is created.
		final AddProductTransactionDBHelper productGroupDbHelper = new AddProductTransactionDBHelper();
		productGroupDbHelper.open();
		groupList = productGroupDbHelper.getAddProductGrpName();
		productGroupDbHelper.close();
		final HashMap<String, String> selBox = new HashMap<String, String>();
		final AnalyticFilterValuesObj filterObj = GsonUtils.getAnalyticFilterFromPrefs();
		updateSelBox(selBox, filterObj);
		cgAdapter = new ProductAnalyticGroupAdapter(this, groupList, selBox);
		listView.setAdapter(cgAdapter);
		if (IvendPOSApp.isCustomTextNeeded) {
			setCustomText();
		}
	}

	/**
	 * Fills selBox with each product group named in the filter, using the string as both key and
	 * value. For example, "G1,G2" gives {G1=G1, G2=G2}. A null filter, or a value that
	 * isNullOrEmptyKey rejects, leaves the map empty, so nothing is pre-ticked.
	 */
	private void updateSelBox(final HashMap<String, String> selBox, final AnalyticFilterValuesObj filterObj) {
		if (filterObj != null) {
			if (!StringUtils.isNullOrEmptyKey(filterObj.getProductGroup())) {
				final String group = filterObj.getProductGroup();
				// The split does not trim spaces, so "G1, G2" stores " G2". Trailing empty pieces
				// are dropped, so "G1," stores only G1.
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.back_btn_category_group:
				onBackBtnClick();
				break;
			case R.id.saveButton:
				onClearBtnClick();
				break;
		}
	}

	/**
	 * onBackPress Button
	 */
	private void onBackBtnClick() {
		// The result is always RESULT_OK, even when nothing is ticked. The id and description
		// lists are read from the adapter when the screen closes.
		final Intent i = new Intent();
		i.putExtra("position", listPosition);
		i.putStringArrayListExtra("groupIdList", cgAdapter.getProductGroupArrayById());
		i.putStringArrayListExtra("groupDescriptionList", cgAdapter.getProductGroupArrayByDes());
		i.putExtra("isFromCustomerOrProductGroup", "Product");
		setResult(RESULT_OK, i);
		finish();
		// The slide direction is mirrored for right-to-left layouts and applies to this exit
		// because it follows finish.
		if (CommonMethods.isRTL(this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		}
	}

	/**
	 * onClear Btn On Product Group Select Page
	 */
	private void onClearBtnClick() {
		// Clearing resets the product group choices on the IvendPOSApp singleton to null, then
		// resets the adapter's ticks through setSelectedCheckBox.
		IvendPOSApp.getSingletonObject().setProductGroupChoices(null);

		clearSelectedItemList();
	}

	/**
	 * Should Clear Selected CheckBox.
	 */
	private void clearSelectedItemList() {
		cgAdapter.setSelectedCheckBox();
	}

	/**
	 * For Custom Text
	 */
	private void setCustomText() {
		// Applies the custom-language texts to the hidden group and category buttons.
		// initializeUIComponents calls this only when custom text is enabled.
		IvendPOSApp.setCustomLangText("Product_Groups", btnGroup);
		IvendPOSApp.setCustomLangText("Product_Categories", btnCategory);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared when resumed and set again once the window gains focus.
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
	 * The system back key returns the current ticks through the same path as the toolbar back
	 * button.
	 */
	@Override
	public void onBackPressed() {
		onBackBtnClick();

	}

}
