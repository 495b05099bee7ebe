/*
 * Supplies the rows of a transaction-type menu list, pairing each caller-supplied label with an
 * icon and a chevron: black text with the normal icon when a row is enabled, grey text with the
 * disabled icon otherwise. The constructor builds both icon tables for the device form and makes
 * sure the app singleton has a customer key and a security rights map. It also caches the customer
 * name, the customer's ordering flag and the loyalty flag from the database. checkIsEnabled
 * combines those cached values with the live singleton customer key and per-row security rights.
 * Both isEnabled and getView use it, so a row drawn as disabled also refuses clicks.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.HashMap;

public class TransactionMasterSelectionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * When true, every row is reported disabled regardless of customer or rights.
	 */
	private boolean isDisable;
	/**
	 * Row labels, indexed by the same positions as the icon tables; getView reads
	 * arr_data[position], so it needs at least getCount() entries.
	 */
	private String[] arr_data;
	private Activity context;
	/**
	 * Looked up once in the constructor; if it is null, every row is disabled.
	 */
	private String customerNameStr;
	/**
	 * Enabled-state icon per row; its length (11 on tablets, 12 on phones) is the row count.
	 */
	private int[] resourceArray;
	/**
	 * Disabled-state icons, in the same order and with the same length as resourceArray.
	 */
	private int[] resourceArraySel;

	public TransactionMasterSelectionAdapter(Activity context, String[] arr,
			boolean isDisable) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arr_data = arr;
		this.isDisable = isDisable;
		this.context = context;
		// Runs after context is stored because assignResourceArray sizes the tables with
		// CommonMethods.isTablet(context).
		assignResourceArray();

		LoginDataHelper loginDataHelper = new LoginDataHelper();
		loginDataHelper.open();
		// The store's own customer key; it seeds the singleton when no customer is chosen, and
		// rows 2 and 4 are later turned off for this default customer.
		defaultCustomerKey=loginDataHelper.getCustomerKeyFromRtlStore();
		if(StringUtils.isNullOrEmpty(IvendPOSApp.getSingletonObject().getCustomerKey()))
			IvendPOSApp.getSingletonObject().setCustomerKey(defaultCustomerKey);


		// Must follow the seeding above, since the name is looked up by the singleton's customer
		// key.
		getCustomerNameFromDB(context);
		// Rights are loaded only while the singleton's map is empty or null; with no role key for
		// the logged-in user, an empty map is stored instead of leaving it unset.
		if(CommonUtils.isMapEmptyOrNull(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap())){
			String secRoleKey = loginDataHelper.getSecurityRoleKey(AppSharedPreferences.getString("LoginUserKey", ""));
			if(secRoleKey != null && !secRoleKey.equalsIgnoreCase("")){
				HashMap<String,SecSecurityRights> massSecRightMap = loginDataHelper.getSecSecurityRights(secRoleKey);
				IvendPOSApp.getSingletonObject().setSecSecurityRightsMap(massSecRightMap);
			}
			else{
				IvendPOSApp.getSingletonObject().setSecSecurityRightsMap(new HashMap<String, SecSecurityRights>());
			}
		}
		// The login helper stays open across both lookups above and is closed only here.
		loginDataHelper.close();
		CustomerFragmentDbHelper custDbHelper = new CustomerFragmentDbHelper();
		custDbHelper.open();
		// Read for the customer key as it stands after seeding; this flag only affects position 2.
		canOrderItems = custDbHelper.getCustomerCanOrder(IvendPOSApp
				.getSingletonObject().getCustomerKey());
		// Any positive value turns the loyalty rows on; otherwise the field keeps its false
		// initializer.
		if (custDbHelper.getIsLoyaltyEnabled() > 0)
			isLoyaltyEnabled = true;
		custDbHelper.close();
	}

	/**
	 * Stores the name of the singleton's current customer in customerNameStr, opening and closing
	 * its own DB helper; the context parameter is not used.
	 */
	private void getCustomerNameFromDB(Activity context) {
		AddProductTransactionDBHelper addProdDbHelper = new AddProductTransactionDBHelper();
		addProdDbHelper.open();
		customerNameStr = addProdDbHelper
				.getCustomerName(IvendPOSApp.getSingletonObject()
						.getCustomerKey());
		addProdDbHelper.close();
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning the same test that getView uses keeps clickability in step with the grey
		// rendering.
		return checkIsEnabled(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the ListView ask isEnabled for each row.
		return false;
	}

	@Override
	public int getCount() {
		// 11 rows on tablets and 12 on phones, taken from the icon table rather than from
		// arr_data.
		return resourceArray.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder type of CustomerSelectionAdapter; a recycled row carries its holder in
		// the view tag.
		CustomerSelectionAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.zy_list_trx_selection,
					null);
			holder = new CustomerSelectionAdapter.ViewHolder();
			holder.tv_customer_selected = (TextView) convertView
					.findViewById(R.id.tv_customer_selected_item);
			CommonMethods.setFortRegular(context, holder.tv_customer_selected);
			holder.linearLayoutMain = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutMain);
			holder.trxIconImage = (ImageView) convertView
					.findViewById(R.id.trxIconImgView);
			holder.trxArrowImgView = (ImageView) convertView
					.findViewById(R.id.trxArrowImgView);
			convertView.setTag(holder);
		} else {
			holder = (CustomerSelectionAdapter.ViewHolder) convertView.getTag();
		}
		// Recomputed on every bind, reading the singleton's customer key at that moment.
		boolean isEnabled = checkIsEnabled(position);
		updateUITextCode(holder.trxIconImage, holder.tv_customer_selected,
				holder.trxArrowImgView, position, isEnabled);

		holder.tv_customer_selected.setText(arr_data[position]);
		return convertView;
	}

	// Positions map to different transaction types on tablets and phones
	private boolean checkIsEnabled(int position) {

		// A disabled adapter, a null or empty customer key, or a failed name lookup turns off
		// every row before any right is checked.
		if (isDisable
				|| IvendPOSApp.getSingletonObject().getCustomerKey() == null
				|| IvendPOSApp.getSingletonObject().getCustomerKey()
						.equals("")
				|| customerNameStr == null)
			return false;

		// Each case passes a right code to CommonUtils.isSecurityRightsAllowed. From position 8
		// on, tablet rows sit one lower than phone rows. For example, the 1297-plus-loyalty row is
		// 9 on a tablet and 10 on a phone, and the 1240 row is 10 on a tablet and 11 on a phone.
		switch (position) {
		case 0:
			return CommonUtils
					.isSecurityRightsAllowed("1234");

		case 1:
			return CommonUtils
					.isSecurityRightsAllowed("1235");

		case 2:
			if (!CommonUtils
					.isSecurityRightsAllowed("1236"))
				return false;

			// The key is trimmed and compared without case, so a customer key " abc " matches a
			// default of "ABC" and keeps this row off even when the right passes.
			if (IvendPOSApp.getSingletonObject().getCustomerKey().trim()
					.equalsIgnoreCase(defaultCustomerKey))
				return false;
			return canOrderItems;

		case 3:
			return CommonUtils
					.isSecurityRightsAllowed("1237");

		case 4:
			if (!CommonUtils
					.isSecurityRightsAllowed("1238"))
				return false;

			// Once the right passes, the row is enabled only for a customer other than the store
			// default.
			return !IvendPOSApp.getSingletonObject().getCustomerKey().trim()
					.equalsIgnoreCase(defaultCustomerKey);

		case 5:
			return CommonUtils
					.isSecurityRightsAllowed("1239");

		case 6:
			return CommonUtils
					.isSecurityRightsAllowed("1294");

		case 7:
			return CommonUtils
					.isSecurityRightsAllowed("1295");

		case 8:
			if (CommonMethods.isTablet(context)) {
				return CommonUtils
						.isSecurityRightsAllowed("1296");
			} else {
				return CommonUtils
						.isSecurityRightsAllowed("1295");
			}

		case 9:

			if (CommonMethods.isTablet(context)) {
				if (!CommonUtils
						.isSecurityRightsAllowed("1297"))
					return false;
				return isLoyaltyEnabled;
			} else {
				return CommonUtils
						.isSecurityRightsAllowed("1296");
			}

		case 10:

			if (CommonMethods.isTablet(context)) {
				return CommonUtils
						.isSecurityRightsAllowed("1240");
			}
			if (!CommonUtils
					.isSecurityRightsAllowed("1297"))
				return false;

			return isLoyaltyEnabled;

		case 11:
			return CommonUtils
					.isSecurityRightsAllowed("1240");
		// Positions above 11 are disabled.
		default:
			return false;
		}
	}

	/**
	 * Both branches set text colour, icon and chevron, so a recycled row never keeps the look of
	 * its previous position; the icon comes from resourceArray or resourceArraySel at the same
	 * index.
	 */
	private void updateUITextCode(ImageView trxIconImage,
			TextView tv_customer_selected_item,
			ImageView trxArrowImgView, int position, boolean isEnabled) {

		if (isEnabled) {
			tv_customer_selected_item.setTextColor(ContextCompat.getColor(context, R.color.black));
			trxIconImage.setImageResource(resourceArray[position]);
			trxArrowImgView.setImageResource(R.drawable.zy_chevron_blue);
		} else {
			tv_customer_selected_item.setTextColor(ContextCompat.getColor(context,R.color.grey));
			trxIconImage.setImageResource(resourceArraySel[position]);
			trxArrowImgView.setImageResource(R.drawable.zy_chevron_disable);
		}

	}
	/**
	 * Fills both icon tables in row order; indices 0 to 7 are shared, and the tablet/phone split
	 * below mirrors the position shift in checkIsEnabled.
	 */
	private void assignResourceArray() {
		// Tablets have no fulfilment list entry, so one item fewer
		if (CommonMethods.isTablet(context)) {
			resourceArray=new int[11];
			resourceArraySel=new int[11];
		} else {
			resourceArray=new int[12];
			resourceArraySel=new int[12];
			// On phones the preview icons go last, at index 11.
			resourceArray[11]=R.drawable.zy_preview_transaction;
			resourceArraySel[11]=R.drawable.zy_preview_transaction_disable;
		}
		resourceArray[0]= R.drawable.zy_sale;
		resourceArray[1]= R.drawable.zy_refund;
		resourceArray[2]=R.drawable.zy_special_order;
		resourceArray[3]=R.drawable.zy_special_order_cancellation;
		resourceArray[4]=R.drawable.zy_layby;
		resourceArray[5]=R.drawable.zy_gift_certificate;
		resourceArray[6]=R.drawable.zy_coupons_issue;
		resourceArray[7]=R.drawable.zy_fulfilment;
		if(CommonMethods.isTablet(context)){
			resourceArray[8]=R.drawable.zy_quotation;
			resourceArray[9]=R.drawable.zy_loyalty;
			resourceArray[10]=R.drawable.zy_preview_transaction;
		}else{
			resourceArray[8]=R.drawable.zy_fulfilment_list;
			resourceArray[9]=R.drawable.zy_quotation;
			resourceArray[10]=R.drawable.zy_loyalty;
		}


		//disable
		resourceArraySel[0]= R.drawable.zy_sale_dis;
		resourceArraySel[1]= R.drawable.zy_refund_dis;
		resourceArraySel[2]=R.drawable.zy_special_order_dis;
		resourceArraySel[3]=R.drawable.zy_special_order_cancellation_dis;
		resourceArraySel[4]=R.drawable.zy_layby_dis;
		resourceArraySel[5]=R.drawable.zy_gift_certificate_dis;
		resourceArraySel[6]=R.drawable.zy_coupons_issue_dis;
		resourceArraySel[7]=R.drawable.zy_fulfilment_dis;
		if(CommonMethods.isTablet(context)){
			resourceArraySel[8]=R.drawable.zy_quotation_dis;
			resourceArraySel[9]=R.drawable.zy_loyalty_dis;
			resourceArraySel[10]=R.drawable.zy_preview_transaction_disable;
		}else{
			resourceArraySel[8]=R.drawable.zy_fulfilment_list_dis;
			resourceArraySel[9]=R.drawable.zy_quotation_dis;
			resourceArraySel[10]=R.drawable.zy_loyalty_dis;
		}

	}

	/**
	 * Field initializers run before the constructor body, so these defaults never overwrite the
	 * values the constructor sets.
	 */
	private boolean isLoyaltyEnabled = false;
	private boolean canOrderItems = false;
	/**
	 * Read from the store record in the constructor; if it is null, the equalsIgnoreCase tests in
	 * checkIsEnabled return false.
	 */
	private String defaultCustomerKey;
}
