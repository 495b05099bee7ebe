/*
 * Builds the rows of a transaction-type menu for an AdapterView and decides, row by row, both
 * whether a row can be tapped and how it is drawn. The constructor reads its settings once from
 * several database helpers and the app singleton: the default customer key, the current customer's
 * name, order, layaway and loyalty settings, and integration and end-of-day flags. If the
 * singleton holds no customer key, the constructor writes the default key into it. isEnabled and
 * getView then run the same layered cascade for each position: security rights first (skipped in
 * DemoMode or when there is no rights map), then customer presence, then default versus other
 * customer, then order and layaway settings and feature flags. getView passes its verdict to
 * updateUITextCode, which picks between the two icon arrays filled in the constructor.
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
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

/**
 * Row indexes depend on the device: phones carry one extra row at index 8, so every row from there
 * on sits one index later than on a tablet. That offset is why most position checks in isEnabled
 * and getView come in tablet and phone pairs that differ by one, and any row added or moved must
 * be reflected in both arrays and in every one of those pairs.
 */
public class CustomerSelectionAdapter extends BaseAdapter {

	/**
	 * Row labels, read as arr_data[position] in getView for every position below getCount().
	 * getCount is taken from resourceArray, not from this array, so it needs at least 11 entries
	 * on a tablet and 12 on a phone, otherwise getView throws ArrayIndexOutOfBoundsException for
	 * the last rows.
	 */
	private String[] arr_data;
	private LayoutInflater mInflater;
	/**
	 * Kept for the adapter's lifetime and used for tablet detection, fonts and colour lookups, so
	 * the adapter must not outlive the Activity it was built with.
	 */
	private Activity context;
	/**
	 * Copied from the constructor's isSelected argument. When true, both isEnabled and getView
	 * take the no-customer branch for every row, whatever rights or customer settings say, so the
	 * rows are disabled apart from the fixed exception index checked there.
	 */
	private boolean isDisable;
	/**
	 * Normal icons by position, drawn when a row is rendered enabled; its length also sets
	 * getCount().
	 */
	private int resourceArray[];
	/**
	 * Dimmed "_dis" variants of the same icons, drawn when a row is rendered disabled. Entry i
	 * must show the same row as resourceArray[i], because updateUITextCode picks between the two
	 * arrays using the same position.
	 */
	private int resourceArraySel[];
	/**
	 * Customer key read from the store record at construction. It is compared with the trimmed
	 * current key, ignoring case, to decide whether the current customer is the default one. If it
	 * is null, equalsIgnoreCase returns false and every customer counts as non-default.
	 */
	private String defaultCustomerKey ;
	/**
	 * Name looked up for the current customer key. A null result is treated like a missing
	 * customer, so every row apart from the exception index is disabled even though a key is
	 * present.
	 */
	private String customerNameStr;
	/**
	 * Consulted only in the rights-checked path, together with isEODEnabled. Both must be true
	 * before the end-of-day row (tablet index 13, phone index 14) is enabled or drawn enabled.
	 */
	private boolean isHostOnline;
	/**
	 * Integer flag. Only the value 1 enables the rows gated on it (tablet index 11, phone index
	 * 12); 0 or any other value leaves them disabled.
	 */
	private int isTrxServerIntegrated;
	/**
	 * Read once at construction, so a change made at the POS takes effect only when a new adapter
	 * is built. In the DemoMode or no-rights path, isEnabled disables the end-of-day row without
	 * reading this flag.
	 */
	private boolean isEODEnabled;
	/**
	 * Becomes true only when the helper returns a value above zero; a zero or negative count
	 * leaves it false. It decides the loyalty row, which is tablet index 9 and phone index 10.
	 */
	private boolean isLoyaltyEnabled;
	/**
	 * Everything is read once here; isEnabled and getView use only cached fields, except the
	 * customer key, DemoMode and the rights map, which they read again on every call. A change to
	 * customer settings in the database is therefore seen only by a newly built adapter, while a
	 * change of customer key in the singleton affects the next isEnabled or getView call straight
	 * away.
	 */
	public CustomerSelectionAdapter(Activity context, String[] s,
			boolean isSelected) {
		// The inflater is fetched once and reused by getView for every new row.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arr_data = s;
		isDisable = isSelected;
		this.context = context;
		// Array sizes follow the device: 11 rows on a tablet, 12 on a phone. isTablet is called
		// again in the checks below, so it must give the same answer for the whole life of the
		// adapter, or the indexes used there stop lining up with these arrays.
		if (CommonMethods.isTablet(context)) {
			resourceArray = new int[11];
			resourceArraySel = new int[11];
		} else {
			resourceArray = new int[12];
			resourceArraySel = new int[12];
		}
		// Indexes 0 to 7 are the same on both devices, which is why the position checks for these
		// rows do not depend on isTablet.
		resourceArray[0] = R.drawable.zy_sale;
		resourceArray[1] = R.drawable.zy_refund;
		resourceArray[2] = R.drawable.zy_special_order;
		resourceArray[3] = R.drawable.zy_special_order_cancellation;
		resourceArray[4] = R.drawable.zy_layby;
		resourceArray[5] = R.drawable.zy_gift_certificate;
		resourceArray[6] = R.drawable.zy_coupons_issue;
		resourceArray[7] = R.drawable.zy_fulfilment;
		// A tablet puts quotation at 8, loyalty at 9 and preview at 10. A phone inserts the
		// fulfilment-list icon at 8 and shifts the rest to 9, 10 and 11. For example, the loyalty
		// icon is at index 9 on a tablet and 10 on a phone, which matches the isLoyaltyEnabled
		// checks in isEnabled and getView.
		if (CommonMethods.isTablet(context)) {
			resourceArray[8] = R.drawable.zy_quotation;
			resourceArray[9] = R.drawable.zy_loyalty;
			resourceArray[10] = R.drawable.zy_preview_transaction;
		} else {
			resourceArray[8] = R.drawable.zy_fulfilment_list;
			resourceArray[9] = R.drawable.zy_quotation;
			resourceArray[10] = R.drawable.zy_loyalty;
			resourceArray[11] = R.drawable.zy_preview_transaction;
		}
		// The dimmed array must follow exactly the same order as resourceArray, including the
		// device-specific tail. Otherwise a disabled row would show the dimmed icon of a different
		// row.
		resourceArraySel[0] = R.drawable.zy_sale_dis;
		resourceArraySel[1] = R.drawable.zy_refund_dis;
		resourceArraySel[2] = R.drawable.zy_special_order_dis;
		resourceArraySel[3] = R.drawable.zy_special_order_cancellation_dis;
		resourceArraySel[4] = R.drawable.zy_layby_dis;
		resourceArraySel[5] = R.drawable.zy_gift_certificate_dis;
		resourceArraySel[6] = R.drawable.zy_coupons_issue_dis;
		resourceArraySel[7] = R.drawable.zy_fulfilment_dis;
		if (CommonMethods.isTablet(context)) {
			resourceArraySel[8] = R.drawable.zy_quotation_dis;
			resourceArraySel[9] = R.drawable.zy_loyalty_dis;
			resourceArraySel[10] = R.drawable.zy_preview_transaction_disable;
		} else {
			resourceArraySel[8] = R.drawable.zy_fulfilment_list_dis;
			resourceArraySel[9] = R.drawable.zy_quotation_dis;
			resourceArraySel[10] = R.drawable.zy_loyalty_dis;
			resourceArraySel[11] = R.drawable.zy_preview_transaction_disable;
		}
		// The helper is opened only for this single read and closed straight away; the key stays
		// cached in defaultCustomerKey for every later comparison.
		LoginDataHelper loginDataHelper=new LoginDataHelper();
		loginDataHelper.open();
		defaultCustomerKey=loginDataHelper.getCustomerKeyFromRtlStore();
		loginDataHelper.close();
		
		// When the singleton already holds a non-empty customer key, that customer's name and the
		// POS flags are loaded. Both branches read the same three values, so a null name is the
		// only difference a missing customer record makes.
		if(IvendPOSApp.getSingletonObject().getCustomerKey()!=null
				&& !IvendPOSApp.getSingletonObject().getCustomerKey().equals("")){
			AddProductTransactionDBHelper  helper=new AddProductTransactionDBHelper();
			helper.open();
			// getCustomerName may return null for an unknown key. That null is kept and later
			// sends isEnabled and getView down the no-customer branch.
			customerNameStr=helper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
			 isTrxServerIntegrated=helper.getIsTrxServerIntegrated();
			isEODEnabled=helper.isEODEnabledAtPOS();
			helper.close();	
		}else{
			// With no current key, the default key is written into the app-wide singleton, so this
			// change stays after the adapter is discarded. isEnabled and getView read the key from
			// the singleton again, so what is stored here decides which branch they take.
			IvendPOSApp.getSingletonObject().setCustomerKey(defaultCustomerKey);
			AddProductTransactionDBHelper helper=new AddProductTransactionDBHelper();
			helper.open();
			customerNameStr=helper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
			 isTrxServerIntegrated=helper.getIsTrxServerIntegrated();
			isEODEnabled=helper.isEODEnabledAtPOS();
			helper.close();
		}
		// These settings are loaded for whatever key the singleton holds now. After the fallback
		// above, that is the default key.
		CustomerFragmentDbHelper customerFragmentDbHelper=new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		// canOrderItems together with a non-blank deliveryFulfillmentPlanKey is what allows the
		// row at index 2 for a non-default customer.
		canOrderItems=customerFragmentDbHelper.getCustomerCanOrder(IvendPOSApp.getSingletonObject().getCustomerKey());
		// The layaway fulfilment key and the layaway plan key are judged only together: when both
		// are null or exactly empty, index 4 is disabled for a non-default customer; if either is
		// set, index 4 stays open.
		layawayFulfillmentPlanKey=customerFragmentDbHelper.getDeliveryFulfilmentForLayaway();
		deliveryFulfillmentPlanKey=customerFragmentDbHelper.getDeliveryFulfilmentForSpecialOrder();
		layawayPlanKey=customerFragmentDbHelper.getLayawayPlan();
		// The helper returns a count-like integer; any value above zero switches loyalty on, and
		// anything else leaves the field at its default of false.
		if(customerFragmentDbHelper.getIsLoyaltyEnabled()>0){
			isLoyaltyEnabled=true;
		}
		customerFragmentDbHelper.close();		
	}

	/**
	 * The count comes from the icon array, so it is 11 on a tablet and 12 on a phone, whatever the
	 * length of arr_data.
	 */
	@Override
	public int getCount() {
		return resourceArray.length;
	}

	/**
	 * No item object is exposed. Click handlers get null from getItemAtPosition and must work from
	 * the position, using the same device-dependent indexes as the arrays.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * The id is just the position, so it is only as stable as the row order.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Declared after the constructor but assigned in it; field order in the class body has no
	 * effect on that.
	 */
	private boolean canOrderItems;
	private String layawayFulfillmentPlanKey;
	private String deliveryFulfillmentPlanKey;
	private String layawayPlanKey;

	/**
	 * Checks run in layers: a failed security right returns false first, then customer presence,
	 * then default versus other customer and feature flags. A position that none of the checks
	 * rejects reaches the final return true.
	 */
	@Override
	public boolean isEnabled(int position) {
		// The security-right checks run only when the DemoMode preference is false and the
		// singleton holds a rights map. Otherwise the outer else runs the same customer checks
		// without rights, and there the end-of-day row is disabled outright.
		if (!AppSharedPreferences.getBoolean("DemoMode", false)
				&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null) {
			
			// A security right with an access level other than 4 disables the item
			if (position == 0 ) {
				// A position whose code is missing from the rights map passes this gate. Only an
				// entry that is present with a different access level blocks the row; an entry at
				// level 4 falls through to the customer checks below.
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1234")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1234").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (position == 1 ) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1235")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1235").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (position == 2 ) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1236")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1236").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (position == 3 ) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1237")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1237").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (position == 4 ) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1238")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1238").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (position == 5 ) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1239")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1239").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (position == 6 ) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1294")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1294").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (position == 7 ) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1295").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (!CommonMethods.isTablet(context) && position == 8  ) {
				// On a phone, index 8 holds the extra fulfilment-list row and checks the same
				// right code, "1295", as the fulfilment row at index 7, so one right controls both
				// rows.
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1295").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (CommonMethods.isTablet(context) && position == 8) {
				// From here on, the phone check for index n uses the code the tablet uses for
				// index n-1. For example, the loyalty row, tablet 9 and phone 10, is gated by
				// "1297" on both devices.
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1296")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1296").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (!CommonMethods.isTablet(context) && position == 9) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1296")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1296").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (CommonMethods.isTablet(context) && position == 9) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1297")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1297").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (!CommonMethods.isTablet(context) && position == 10) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1297")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1297").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (CommonMethods.isTablet(context) && position == 10) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1240")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1240").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (!CommonMethods.isTablet(context) && position == 11) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1240")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1240").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (CommonMethods.isTablet(context) && position == 11) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1298")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1298").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (!CommonMethods.isTablet(context) && position == 12) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1298")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1298").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (CommonMethods.isTablet(context) && position == 12) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1299")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1299").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (!CommonMethods.isTablet(context) && position == 13) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1299")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1299").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (CommonMethods.isTablet(context) && position == 13) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1300")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1300").getAccessLevel()!=4){
						return false;
					}
				}
			} else if (!CommonMethods.isTablet(context) && position == 14) {
				if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1300")){
					if(IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1300").getAccessLevel()!=4){
						return false;
					}
				}
			}
			// The customer key is read from the singleton again here, so a key cleared after
			// construction also lands in this branch. Three conditions lead here: isDisable is
			// set, the key is null or exactly empty, or no name was found. Every row is then
			// disabled apart from one fixed index per device.
			if (isDisable || IvendPOSApp.getSingletonObject().getCustomerKey() == null ||  IvendPOSApp.getSingletonObject().getCustomerKey().equals("")||customerNameStr==null) {
				if (CommonMethods.isTablet(context)
						&& position == 14) {
					return true;
				} else if (!CommonMethods.isTablet(context)
						&& position == 15) {
					return true;
				} else {
					return false;
				}
			} else {
				// The comparison trims the current key and ignores case, so a current key " Ab"
				// matches a default key "ab". Leading or trailing spaces in defaultCustomerKey
				// itself are not trimmed and would prevent a match.
				if(IvendPOSApp.getSingletonObject().getCustomerKey().trim().equalsIgnoreCase(defaultCustomerKey)){
					// For the default customer, index 2 (zy_special_order) and index 4 (zy_layby)
					// are always disabled, whatever the order or layaway settings.
					if (position == 2 || position == 4) {
						return false;
					} else if (CommonMethods.isTablet(context)
							&& position == 9) {
						// On a tablet the loyalty row is index 9. Its enabled state is just
						// isLoyaltyEnabled, with no other condition.
						return isLoyaltyEnabled;
					}else if (!CommonMethods.isTablet(context)
							&& position == 10) {
						return isLoyaltyEnabled;
					}else if (CommonMethods.isTablet(context) && position == 11) {
						// Only an isTrxServerIntegrated value of exactly 1 enables this row. Any
						// other stored value, including 2 or -1, disables it.
						if (isTrxServerIntegrated == 1) {
							return true;
						}else{
							return false;
						}
					} else if (!CommonMethods.isTablet(context) && position == 12) {
						if (isTrxServerIntegrated == 1) {
							return true;
						}else{
							return false;
						}
					} else if (CommonMethods.isTablet(context)
							&& position == 13) {
						// Both flags must be true. If either is false, for example EOD on but the
						// host offline, the end-of-day row is disabled.
						if (isEODEnabled && isHostOnline) {
							return true;
						}else{
							return false;
						}
					} else if (!CommonMethods.isTablet(context)
							&& position == 14) {
						if (isEODEnabled && isHostOnline) {
							return true;
						}else{
							return false;
						}
					}
				}else{
					// For a non-default customer, index 2 is open only when the customer can order
					// and a delivery plan key is set. Example on a phone: canOrderItems true,
					// delivery key "", layaway keys set. The check here fails, the layaway check
					// below finds keys present, and its branch disables position 2.
					if (canOrderItems &&checkNullOrBlank(deliveryFulfillmentPlanKey)==false) {
						// Both layaway keys blank means layaway is not set up, so index 4 is
						// disabled. Index 2 stays open because this branch already passed the
						// order check.
						if(checkNullOrBlank(layawayFulfillmentPlanKey)&&checkNullOrBlank(layawayPlanKey)){
							if (position == 4) 
								return false;
							else if (CommonMethods.isTablet(context)
									&& position == 9) 
								return isLoyaltyEnabled; 
							else if (!CommonMethods.isTablet(context)
									&& position == 10) 
								return isLoyaltyEnabled; 
							else if (CommonMethods.isTablet(context) && position == 11) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							}  else if (!CommonMethods.isTablet(context) && position == 12) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								if (isEODEnabled && isHostOnline) {
									return true;
								}else{
									return false;
								}
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								if (isEODEnabled && isHostOnline) {
									return true;
								}else{
									return false;
								}
							}
						}else{
							// With order and layaway both available, neither index 2 nor index 4
							// is blocked; only the feature-gated rows further down can be disabled
							// here.
							if (CommonMethods.isTablet(context)
									&& position == 9) 
								return isLoyaltyEnabled; 
							else if (!CommonMethods.isTablet(context)
									&& position == 10) 
								return isLoyaltyEnabled; 
							else if (CommonMethods.isTablet(context) && position == 11) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							}  else if (!CommonMethods.isTablet(context) && position == 12) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								if (isEODEnabled && isHostOnline) {
									return true;
								}else{
									return false;
								}
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								if (isEODEnabled && isHostOnline) {
									return true;
								}else{
									return false;
								}
							}
						}				
					}else{
						// The customer cannot order, or has no delivery plan key. With layaway
						// also not set up, both index 2 and index 4 are disabled.
						if(checkNullOrBlank(layawayFulfillmentPlanKey)&&checkNullOrBlank(layawayPlanKey)){
							if (position == 2 || position == 4) 
								return false;
							else if (CommonMethods.isTablet(context)
									&& position == 9) 
								return isLoyaltyEnabled; 
							else if (!CommonMethods.isTablet(context)
									&& position == 10) 
								return isLoyaltyEnabled; 
							else if (CommonMethods.isTablet(context) && position == 11) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							} else if (!CommonMethods.isTablet(context) && position == 12) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								if (isEODEnabled && isHostOnline) {
									return true;
								}else{
									return false;
								}
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								if (isEODEnabled && isHostOnline) {
									return true;
								}else{
									return false;
								}
							}
						}else{
							// Layaway is set up but ordering is not, so only index 2 is disabled
							// and index 4 stays open.
							if (position == 2) 
								return false; 
							else if (CommonMethods.isTablet(context)
									&& position == 9) 
								return isLoyaltyEnabled; 
							else if (!CommonMethods.isTablet(context)
									&& position == 10) 
								return isLoyaltyEnabled; 
							else if (CommonMethods.isTablet(context) && position == 11) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							} else if (!CommonMethods.isTablet(context) && position == 12) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								if (isEODEnabled && isHostOnline) {
									return true;
								}else{
									return false;
								}
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								if (isEODEnabled && isHostOnline) {
									return true;
								}else{
									return false;
								}
							}
						}
					}
				}
			}
		}else {
			// DemoMode or no rights map: there is no security gate, but the same customer and
			// settings checks follow. The exception index for a missing customer is the same as in
			// the rights path.
			if (isDisable || IvendPOSApp.getSingletonObject().getCustomerKey() == null ||  IvendPOSApp.getSingletonObject().getCustomerKey().equals("")||customerNameStr==null) {
				if (CommonMethods.isTablet(context)
						&& position == 14) {
					return true;
				} else if (!CommonMethods.isTablet(context)
						&& position == 15) {
					return true;
				} else {
					return false;
				}
			} else {
				// The default-customer test and the block of index 2 and index 4 give the same
				// results as in the rights path; the loyalty and integration rows depend on the
				// same flags.
				if(IvendPOSApp.getSingletonObject().getCustomerKey().trim().equalsIgnoreCase(defaultCustomerKey)){
					if (position == 2 || position == 4) {
						return false;
					} else{
						if(IvendPOSApp.getSingletonObject().getCustomerKey().trim().equalsIgnoreCase(defaultCustomerKey)){
							if (position == 2 || position == 4) {
								return false;
							} else if (CommonMethods.isTablet(context)
									&& position == 9) {
								return isLoyaltyEnabled;
							}else if (!CommonMethods.isTablet(context)
									&& position == 10) {
								return isLoyaltyEnabled;
							}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										return true;
									}else{
										return false;
									}
							} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										return true;
									}else{
										return false;
									}
								} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								// In this path the end-of-day row is disabled on both devices
								// without reading isEODEnabled or isHostOnline.
								return false;
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								return false;
							}
						}
					}
				} else {
					// Same order and layaway rules as in the rights path: index 2 needs
					// canOrderItems plus a delivery plan key, and index 4 needs at least one of
					// the two layaway keys. Only the end-of-day row differs, being disabled here.
					if (canOrderItems &&checkNullOrBlank(deliveryFulfillmentPlanKey)==false) {
						if(checkNullOrBlank(layawayFulfillmentPlanKey)&&checkNullOrBlank(layawayPlanKey)){
							if (position == 4) 
								return false;
							else if (CommonMethods.isTablet(context)
									&& position == 9) 
								return isLoyaltyEnabled; 
							else if (!CommonMethods.isTablet(context)
									&& position == 10) 
								return isLoyaltyEnabled; 
							else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										return true;
									}else{
										return false;
									}
							} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										return true;
									}else{
										return false;
									}
								} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								// The end-of-day row is disabled here too, whatever the flags; the
								// same holds for the other three order and layaway combinations
								// below.
								return false;
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								return false;
							}
						}else{
							if (CommonMethods.isTablet(context)
									&& position == 9) 
								return isLoyaltyEnabled; 
							else if (!CommonMethods.isTablet(context)
									&& position == 10) 
								return isLoyaltyEnabled; 
							else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										return true;
									}else{
										return false;
									}
							}  else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										return true;
									}else{
										return false;
									}
								} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								return false;
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								return false;
							}
						}				
					}else{
						if(checkNullOrBlank(layawayFulfillmentPlanKey)&&checkNullOrBlank(layawayPlanKey)){
							if (position == 2 || position == 4) 
								return false;
							else if (CommonMethods.isTablet(context)
									&& position == 9) 
								return isLoyaltyEnabled; 
							else if (!CommonMethods.isTablet(context)
									&& position == 10) 
								return isLoyaltyEnabled; 
							else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										return true;
									}else{
										return false;
									}
								} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										return true;
									}else{
										return false;
									}
								} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								return false;
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								return false;
							}
						}else{
							if (position == 2) 
								return false; 
							else if (CommonMethods.isTablet(context)
									&& position == 9) 
								return isLoyaltyEnabled; 
							else if (!CommonMethods.isTablet(context)
									&& position == 10) 
								return isLoyaltyEnabled; 
							else if (CommonMethods.isTablet(context) && position == 11) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							} else if (!CommonMethods.isTablet(context) && position == 12) {
								if (isTrxServerIntegrated == 1) {
									return true;
								}else{
									return false;
								}
							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								return false;
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								return false;
							}
						}
					}
				}
			} 
		}
		// Reached by every position that no check above rejected. Example: index 0 for a
		// non-default customer, with right "1234" at level 4 or absent, ends here and is enabled.
		return true;
	}

	/**
	 * Returning false makes the AdapterView ask isEnabled for each row, which the cascade above
	 * depends on to block taps on rows it has ruled out.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * The enabled or disabled look is worked out with a cascade parallel to isEnabled and passed
	 * to updateUITextCode. A rule changed in one method must be changed in the other, or rows will
	 * look tappable while being disabled, or the reverse.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Its child views are looked
		// up once, the font is applied once, and the holder is stored as the view's tag for reuse.
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.zy_list_trx_selection, null);
			holder = new ViewHolder();
			holder.tv_customer_selected = (TextView) rowView
					.findViewById(R.id.tv_customer_selected_item);
			CommonMethods.setFortRegular(context, holder.tv_customer_selected);
			holder.linearLayoutMain=(LinearLayout) rowView.findViewById(R.id.linearLayoutMain);
			holder.trxIconImage=(ImageView)rowView.findViewById(R.id.trxIconImgView);
			holder.trxArrowImgView=(ImageView)rowView.findViewById(R.id.trxArrowImgView);
			rowView.setTag(holder);
		} else {
			// A recycled row still shows its previous colour and icons. Every branch below ends in
			// a call to updateUITextCode, which sets the text colour and both images again.
			holder = (ViewHolder) rowView.getTag();
		}
		// Same gate as in isEnabled: a present right with an access level other than 4 dims the
		// row straight away. Every other case goes to the final else and through the customer and
		// settings checks.
		if (!AppSharedPreferences.getBoolean("DemoMode", false)
				&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null) {
			
			// A security right with an access level other than 4 greys the item out
			if (position == 0
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1234")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1234").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (position == 1
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1235")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1235").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (position == 2
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1236")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1236").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (position == 3
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1237")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1237").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (position == 4
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1238")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1238").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (position == 5
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1239")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1239").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (position == 6
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1294")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1294").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (position == 7
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1295").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (!CommonMethods.isTablet(context) && position == 8
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1295").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (CommonMethods.isTablet(context) && position == 8
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1296")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1296").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (!CommonMethods.isTablet(context) && position == 9
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1296")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1296").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (CommonMethods.isTablet(context) && position == 9
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1297")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1297").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (!CommonMethods.isTablet(context) && position == 10
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1297")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1297").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (CommonMethods.isTablet(context) && position == 10
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1240")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1240").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (!CommonMethods.isTablet(context) && position == 11
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1240")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1240").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (CommonMethods.isTablet(context) && position == 11
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1298")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1298").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (!CommonMethods.isTablet(context) && position == 12
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1298")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1298").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (CommonMethods.isTablet(context) && position == 12
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1299")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1299").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (!CommonMethods.isTablet(context) && position == 13
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1299")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1299").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (CommonMethods.isTablet(context) && position == 13
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1300")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1300").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			} else if (!CommonMethods.isTablet(context) && position == 14
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1300")
					&& IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1300").getAccessLevel()!=4) {
				updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
			}else {
				// A missing customer, a missing name or isDisable dims every row apart from the
				// device's exception index, as isEnabled does in the same case.
				if (isDisable || IvendPOSApp.getSingletonObject().getCustomerKey() == null ||  IvendPOSApp.getSingletonObject().getCustomerKey().equals("")||customerNameStr==null) {
					if (CommonMethods.isTablet(context)
							&& position == 14) {
						updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
					} else if (!CommonMethods.isTablet(context)
							&& position == 15) {
						updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
					}else{
						updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
					}
				} else {
					// Default customer: index 2 and index 4 are dimmed, loyalty, integration and
					// end-of-day rows follow their flags, and every other row is drawn enabled by
					// the final else.
					if(IvendPOSApp.getSingletonObject().getCustomerKey().trim().equalsIgnoreCase(defaultCustomerKey)){
						if (position == 2 || position == 4) {
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
						} else if (CommonMethods.isTablet(context)
								&& position == 9) {
							if(isLoyaltyEnabled){
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}
						}else if (!CommonMethods.isTablet(context)
								&& position == 10) {
							if(isLoyaltyEnabled){
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}
						}else if (CommonMethods.isTablet(context) && position == 11) {
							if (isTrxServerIntegrated == 1) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}
						} else if (!CommonMethods.isTablet(context) && position == 12) {
							if (isTrxServerIntegrated == 1) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}
						} else if (CommonMethods.isTablet(context)
								&& position == 13) {
							if (isEODEnabled && isHostOnline) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}
						} else if (!CommonMethods.isTablet(context)
								&& position == 14) {
							if (isEODEnabled && isHostOnline) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}
						}else{
							// Index 0 and 1, 3, 5 to 8 and the preview row land here for the
							// default customer and are drawn enabled, matching the final return
							// true in isEnabled.
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
						}
					}else{
						// Non-default customer, four combinations. Can order with delivery key, no
						// layaway: index 4 dimmed. Can order with layaway: neither dimmed. Cannot
						// order, no layaway: 2 and 4 dimmed. Cannot order, with layaway: only 2
						// dimmed.
						if (canOrderItems &&checkNullOrBlank(deliveryFulfillmentPlanKey)==false) {
							if(checkNullOrBlank(layawayFulfillmentPlanKey)&&checkNullOrBlank(layawayPlanKey)){
								if (position == 4) {
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}
								else if (CommonMethods.isTablet(context)
										&& position == 9) 
								{
									if(isLoyaltyEnabled){
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context)
										&& position == 10) {
									if(isLoyaltyEnabled){
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}
								}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (CommonMethods.isTablet(context)
										&& position == 13) {
									if (isEODEnabled && isHostOnline) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context)
										&& position == 14) {
									if (isEODEnabled && isHostOnline) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								}else{
									// Rows with no rule of their own, such as index 0, 1, 3 and 5
									// to 8, are drawn enabled in every branch of this cascade.
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}
							}else{
								if (CommonMethods.isTablet(context)
										&& position == 9)
								{
									if(isLoyaltyEnabled){
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context)
										&& position == 10) {
									if(isLoyaltyEnabled){
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}
								}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (CommonMethods.isTablet(context)
										&& position == 13) {
									if (isEODEnabled && isHostOnline) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context)
										&& position == 14) {
									if (isEODEnabled && isHostOnline) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}
							}				
						}else{
							if(checkNullOrBlank(layawayFulfillmentPlanKey)&&checkNullOrBlank(layawayPlanKey)){
								if (position == 2 || position == 4) {
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}
								else if (CommonMethods.isTablet(context)
										&& position == 9) 
								{
									if(isLoyaltyEnabled){
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context)
										&& position == 10) {
									if(isLoyaltyEnabled){
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}
								}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (CommonMethods.isTablet(context)
										&& position == 13) {
									if (isEODEnabled && isHostOnline) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context)
										&& position == 14) {
									if (isEODEnabled && isHostOnline) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}
							}else{
								if (position == 2) 
								{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}
								else if (CommonMethods.isTablet(context)
										&& position == 9) 
								{
									if(isLoyaltyEnabled){
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context)
										&& position == 10) {
									if(isLoyaltyEnabled){
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}
								}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (CommonMethods.isTablet(context)
										&& position == 13) {
									if (isEODEnabled && isHostOnline) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								} else if (!CommonMethods.isTablet(context)
										&& position == 14) {
									if (isEODEnabled && isHostOnline) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}
							}
						}
					}
				}
			}
		} else {
			// Rendering without rights checks, used in DemoMode or when there is no rights map.
			// Here the row kept enabled for a missing customer is index 13 on a tablet and 14 on a
			// phone.
			if (isDisable || IvendPOSApp.getSingletonObject().getCustomerKey() == null ||  IvendPOSApp.getSingletonObject().getCustomerKey().equals("")||customerNameStr==null) {
				if (CommonMethods.isTablet(context)
						&& position == 13) {
					updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
				} else if (!CommonMethods.isTablet(context)
						&& position == 14) {
					updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
				}else{
					updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
				}
			} else {
				// The default-customer rules match the rights path for index 2, 4, loyalty and
				// integration. The end-of-day row is drawn without reading isEODEnabled or
				// isHostOnline.
				if(IvendPOSApp.getSingletonObject().getCustomerKey().trim().equalsIgnoreCase(defaultCustomerKey)){
					if (position == 2 || position == 4) {
						updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
					} else if (CommonMethods.isTablet(context)
							&& position == 9) {
						if(isLoyaltyEnabled){
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
						}else{
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
						}

					}else if (!CommonMethods.isTablet(context)
							&& position == 10) {
						if(isLoyaltyEnabled){
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
						}else{
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
						}
					}else if (CommonMethods.isTablet(context) && position == 11) {
						if (isTrxServerIntegrated == 1) {
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
						}else{
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
						}

					} else if (!CommonMethods.isTablet(context) && position == 12) {
						if (isTrxServerIntegrated == 1) {
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
						}else{
							updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
						}

					} else if (CommonMethods.isTablet(context)
							&& position == 13) {
						updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
					} else if (!CommonMethods.isTablet(context)
							&& position == 14) {
						updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
					}else{
						updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
					}
				} else {
					// The same four order and layaway combinations as in the rights path decide
					// whether index 2 and index 4 are dimmed.
					if (canOrderItems &&checkNullOrBlank(deliveryFulfillmentPlanKey)==false) {
						if(checkNullOrBlank(layawayFulfillmentPlanKey)&&checkNullOrBlank(layawayPlanKey)){
							if (position == 4) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}else if (CommonMethods.isTablet(context)
									&& position == 9) 
							{
								if(isLoyaltyEnabled){
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}

							} else if (!CommonMethods.isTablet(context)
									&& position == 10) {
								if(isLoyaltyEnabled){
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}
							}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

							} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}
						}else{
							if (CommonMethods.isTablet(context)
									&& position == 9) 
							{
								if(isLoyaltyEnabled){
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}

							} else if (!CommonMethods.isTablet(context)
									&& position == 10) {
								if(isLoyaltyEnabled){
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}
							}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

							}  else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}
						}				
					}else{
						if(checkNullOrBlank(layawayFulfillmentPlanKey)&&checkNullOrBlank(layawayPlanKey)){
							if (position == 2 || position == 4) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}else if (CommonMethods.isTablet(context)
									&& position == 9) 
							{
								if(isLoyaltyEnabled){
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}

							} else if (!CommonMethods.isTablet(context)
									&& position == 10) {
								if(isLoyaltyEnabled){
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}
							}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

							} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}
						}else{
							if (position == 2) 
							{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}
							else if (CommonMethods.isTablet(context)
									&& position == 9) 
							{
								if(isLoyaltyEnabled){
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}

							} else if (!CommonMethods.isTablet(context)
									&& position == 10) {
								if(isLoyaltyEnabled){
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
								}else{
									updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
								}
							}else if (CommonMethods.isTablet(context) && position == 11) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

							} else if (!CommonMethods.isTablet(context) && position == 12) {
									if (isTrxServerIntegrated == 1) {
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
									}else{
										updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
									}

							} else if (CommonMethods.isTablet(context)
									&& position == 13) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							} else if (!CommonMethods.isTablet(context)
									&& position == 14) {
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, false);
							}else{
								updateUITextCode(holder.trxIconImage,holder.tv_customer_selected,holder.trxArrowImgView,position, true);
							}
						}
					}
				}
			} 
		}

		// The label is set last and on every call, so a recycled row always shows the text for its
		// new position; arr_data must cover every position up to getCount().
		holder.tv_customer_selected.setText(arr_data[position]);

		return rowView;
	}

	/**
	 * Holds the views found when a row is first inflated, so recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		TextView tv_customer_selected;
		LinearLayout linearLayoutMain;
		ImageView trxIconImage,trxArrowImgView;
	}
	/**
	 * Draws one row as enabled or disabled by switching the text colour, the icon array and the
	 * chevron together. It only changes appearance; whether a tap is accepted is decided by
	 * isEnabled.
	 */
	private void updateUITextCode(ImageView imageView,TextView textView, ImageView imageViewArrow, int position,boolean isEnable)
	{
		if(isEnable)
		{
			textView.setTextColor(ContextCompat.getColor(context, R.color.black));
			// The position indexes straight into the icon arrays, so it must be below 11 on a
			// tablet or 12 on a phone; a larger value throws ArrayIndexOutOfBoundsException.
			imageView.setImageResource(resourceArray[position]);	
			imageViewArrow.setImageResource(R.drawable.zy_chevron_blue);
		}
		else
		{
			textView.setTextColor(ContextCompat.getColor(context,R.color.grey));
			// The dimmed icon comes from the same index in the parallel array, so both arrays must
			// stay the same length and in the same order.
			imageView.setImageResource(resourceArraySel[position]);
			imageViewArrow.setImageResource(R.drawable.zy_chevron_disable);
		}
	}
	/**
	 * Returns true for null or exactly "" only. A whitespace-only key such as " " counts as
	 * present, so " " as the delivery plan key passes the order check for index 2.
	 */
	private boolean checkNullOrBlank(String inputString){
		return inputString!=null ?inputString.equals(""):true;
	}
}
