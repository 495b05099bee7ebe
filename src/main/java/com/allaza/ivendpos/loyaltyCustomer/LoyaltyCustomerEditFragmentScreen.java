/*
 * Builds a scrollable form for registering a new loyalty card holder or editing an existing one,
 * with every field read from and written back to a single LoyaltyCardInformation object. onCreate
 * reads the fragment arguments, then either generates fresh keys and default values or loads the
 * stored record through CustomerFragmentDbHelper, and builds one line item per field into a
 * SparseArray keyed by the field constants, which a LineItemRecyclerAdapter displays. Picker rows
 * call out to the host activity through OnLoyaltyCustomerListener; the host returns the choice
 * through the public setters, which update the matching row and refresh the adapter. Saving
 * validates the rows, copies each row's value into loyaltyCardInfo through the listeners attached
 * by the row builders, and hands the record to PostLoyaltyCustomerAsyncTask. For a new customer a
 * program must arrive through setProgramLoyaltyObject before saving, because validation and the
 * copy step read loyaltySetup.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LineItemRecyclerAdapter;
import com.allaza.ivendpos.appBase.ListViewItems.LineBaseItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineCheckedItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineDescriptionItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineEditItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineEditNavItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineItemFactory;
import com.allaza.ivendpos.appBase.ListViewItems.LineNavItem;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.LoyaltyCardInformation;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.DateUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts as its own toolbar click handler, as the row callback target for the recycler adapter
 * (startNavOperation, onCheckedChange), and as the listener for the alert dialog shown on
 * validation failure.
 */
public class LoyaltyCustomerEditFragmentScreen extends BaseFragment implements View.OnClickListener,
		LineItemRecyclerAdapter.RecyclerListener, OnCustomDialogCancelOkListner {

	@SuppressWarnings("UnusedDeclaration")
	private static final String TAG = LoyaltyCustomerEditFragmentScreen.class.getName();

	/**
	 * Inflated once in onCreate and returned unchanged by every onCreateView call, so the toolbar
	 * and list set up in onCreate are the ones shown.
	 */
	private View viewer;

	/**
	 * Set in onAttach from the host activity; every picker, back and save action is routed through
	 * it.
	 */
	private OnLoyaltyCustomerListener loyaltyListener;

	public @interface LoyaltyCustomerFieldType {
	}

	/**
	 * These values are the keys of allItemMap; SparseArray keeps its keys sorted, so walking it by
	 * index yields the fields in this numeric order, starting with LOYALTY_PROGRAM at 0 and ending
	 * with ZIP_CODE at 29.
	 */
	private static final int LOYALTY_PROGRAM = 0;
	private static final int REFEREE_LOYALTY_ID = 1;
	private static final int LOYALTY_ID = 2;
	private static final int ENABLE_LOYALTY_NOTIFICATION = 3;
	private static final int ENABLE_PASS_NOTIFICATION = 4;
	private static final int SALUTATION = 5;
	private static final int TITLE = 6;
	private static final int FIRST_NAME = 7;
	private static final int MIDDLE_NAME = 8;
	private static final int LAST_NAME = 9;
	private static final int NICK_NAME = 10;
	private static final int CUSTOMER_GROUP = 11;
	private static final int COMPANY_NAME = 12;
	private static final int ELECTRONIC_ID = 13;
	private static final int GENDER = 14;
	private static final int DATE_OF_BIRTH = 15;
	private static final int ANNIVERSARY_DATE = 16;
	private static final int MOBILE_PHONE = 17;
	private static final int PHONE_NUMBER = 18;
	private static final int AL_PHONE_NUMBER = 19;
	private static final int FAX_NUMBER = 20;
	private static final int EMAIL = 21;
	private static final int WEB_PAGE = 22;
	private static final int ADDRESS1 = 23;
	private static final int ADDRESS2 = 24;
	private static final int ADDRESS3 = 25;
	private static final int CITY = 26;
	private static final int COUNTRY = 27;
	private static final int STATE = 28;
	private static final int ZIP_CODE = 29;

	/**
	 * Rebuilt by getLoyaltyCustomerFieldData; the setters find the row to change by constant, and
	 * setProgramLoyaltyObject can swap the LOYALTY_ID entry for a row of a different type.
	 */
	private SparseArray<LineBaseItem> allItemMap;

	private RecyclerView recyclerView;
	private LineItemRecyclerAdapter lineItemRecyclerAdapter;

	/**
	 * The record every row's update listener writes into and the object that is finally posted.
	 */
	private LoyaltyCardInformation loyaltyCardInfo;
	/**
	 * Program and referral keys and ids are tracked apart from loyaltyCardInfo: validation reads
	 * loyaltyProgramId, and the referral listeners copy loyaltyRefereeKey into the record at save
	 * time.
	 */
	private String loyaltyProgramKey;
	private String loyaltyProgramId;
	private String loyaltyRefereeKey;
	private String loyaltyRefereeId;
	private String loyaltyId;
	private String loyaltyCardInformationKey;
	private String customerAddressKey;

	/**
	 * Stays -1 until a program is picked; it is passed to the host so its program list can
	 * preselect the current choice.
	 */
	private int loyaltyProgramSelectedPosition = -1;
	/**
	 * False when the fragment has no arguments, in which case the edit branch of
	 * setLoyaltyCustomerDetails runs with a null card key.
	 */
	private boolean isNewLoyaltyCustomer;
	private Country country;
	private StateList state;

	private TextView titleToolbar;
	private ImageButton backButton, saveButton;
	private Toolbar toolbar;

	/**Class to show custom shared custom dialog*/
	private CustomDialogClass customDialogClass = null;

	/**
	 * The host activity must implement OnLoyaltyCustomerListener; otherwise attaching fails with a
	 * ClassCastException that names the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			loyaltyListener = (OnLoyaltyCustomerListener)activity;
		}catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnLoyaltyCustomerListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Argument "IsNewLoyaltyCustomer" chooses between loading an existing card by
		// "LoyaltyCardInformationKey" and generating new keys.
		if(getArguments() != null) {
			isNewLoyaltyCustomer = getArguments().getBoolean("IsNewLoyaltyCustomer");
			if(!isNewLoyaltyCustomer) {
				loyaltyCardInformationKey = getArguments().getString("LoyaltyCardInformationKey");
			}else {
				// A new record gets random UUIDs for both the card and its address; the address
				// key is only attached to the card at save time if Address1 was filled in.
				loyaltyCardInformationKey = UUID.randomUUID().toString();
				customerAddressKey = UUID.randomUUID().toString();
			}
		}
		// Inflated here rather than in onCreateView because initToolbar and initializeUIComponents
		// need these views immediately; the toolbar must be set up before the list.
		viewer = getActivity().getLayoutInflater().inflate(R.layout.product_view_layout, null);
		initToolbar();
		initializeUIComponents();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return viewer;
	}

	/**
	 * Sets up a vertical list with dividers and fills it with one row per field.
	 */
	private void initializeUIComponents() {
		recyclerView = (RecyclerView)viewer.findViewById(R.id.product_recycler_view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		// Must run before getLoyaltyCustomerFieldData, because every row's starting value is read
		// from loyaltyCardInfo, which this call creates or loads.
		setLoyaltyCustomerDetails();

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
				DividerItemDecoration.VERTICAL);
		recyclerView.addItemDecoration(dividerItemDecoration);

		ArrayList<LineBaseItem> lineItemArrayList = getLoyaltyCustomerFieldData();

		lineItemRecyclerAdapter = new LineItemRecyclerAdapter(lineItemArrayList, this);
		recyclerView.setAdapter(lineItemRecyclerAdapter);
	}

	/**
	 * storeKey comes from the store lookup for new cards and from the loaded record for existing
	 * ones; customerGroup is the group whose key the group row's listener copies at save.
	 */
	private String storeKey;
	private CusCustomerGroup customerGroup;

	/**
	 * For a new card this fills defaults: active, not on hold, not deleted, flagged as new,
	 * registered today, with the default customer group if one exists. For an existing card it
	 * loads the record and resolves the stored country, state, group, program and referrer keys
	 * into objects or ids, so rows and pickers start with the current choice. The helper is opened
	 * and closed inside each branch.
	 */
	private void setLoyaltyCustomerDetails() {
		if(isNewLoyaltyCustomer) {
			CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
			customerFragmentDbHelper.open();
			storeKey = customerFragmentDbHelper.getStoreKey();
			customerGroup = customerFragmentDbHelper.getDefaultCustomerGroup();
			customerFragmentDbHelper.close();

			// Slab key and card expiry start empty; the user key and current date are written into
			// the created/modified fields.
			loyaltyCardInfo = new LoyaltyCardInformation();
			loyaltyCardInfo.setLoyaltyCardInformationKey(loyaltyCardInformationKey);
			loyaltyCardInfo.setIsActive(1);
			loyaltyCardInfo.setOnHold(0);
			loyaltyCardInfo.setIsDeleted(0);
			loyaltyCardInfo.setNewORUpdate(1);
			loyaltyCardInfo.setRegistrationDate(CommonMethods.getDate());
			if(customerGroup != null){
				loyaltyCardInfo.setCustomerGroupKey(customerGroup.getCustomerGroupKey());
				loyaltyCardInfo.setCustomerGroupId(customerGroup.getId());
			}
			loyaltyCardInfo.setStoreKey(storeKey);
			loyaltyCardInfo.setSlabKey("");
			loyaltyCardInfo.setCardExpiryDate("");
			loyaltyCardInfo.setCreated(AppPreferences.getUserKey());
			loyaltyCardInfo.setModified(AppPreferences.getUserKey());
			loyaltyCardInfo.setCreatedBy(CommonMethods.getDate());
			loyaltyCardInfo.setModifiedBy(CommonMethods.getDate());

		}else {
			CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
			customerFragmentDbHelper.open();
			// Every later line dereferences loyaltyCardInfo, so the lookup must return a record
			// for the given key.
			loyaltyCardInfo = customerFragmentDbHelper.getLoyaltyCardInformation(loyaltyCardInformationKey);

			storeKey = customerFragmentDbHelper.getStoreKey();

			// The id and key are rewritten from the lookup so both stay consistent with the stored
			// country; a key with no match leaves the record unchanged and country null.
			if (!StringUtils.isNullOrEmpty(loyaltyCardInfo.getCountryKey())) {
				country = customerFragmentDbHelper.getCountryByKey(loyaltyCardInfo.getCountryKey());
				if (country != null) {
					loyaltyCardInfo.setCountryId(country.getId());
					loyaltyCardInfo.setCountryKey(country.getCountryKey());
				}
			}

			if (!StringUtils.isNullOrEmpty(loyaltyCardInfo.getStateKey())) {
				state = customerFragmentDbHelper.getStateByKey(loyaltyCardInfo.getStateKey());
				if (state != null) {
					loyaltyCardInfo.setStateKey(state.getStateKey());
					loyaltyCardInfo.setStateId(state.getId());
				}
			}

			if(loyaltyCardInfo.getCustomerGroupKey() != null &&
					!loyaltyCardInfo.getCustomerGroupKey().equalsIgnoreCase("")) {
				customerGroup = customerFragmentDbHelper.getCustomerGroupByKey(loyaltyCardInfo.getCustomerGroupKey());
				if (customerGroup != null) {
					loyaltyCardInfo.setCustomerGroupId(customerGroup.getId());
					loyaltyCardInfo.setCustomerGroupKey(customerGroup.getCustomerGroupKey());
				}
			}

			// Replaces the store key looked up a few lines above with the record's own, and reuses
			// the record's address key so saving keeps the existing address link.
			storeKey = loyaltyCardInfo.getStoreKey();
			customerAddressKey = loyaltyCardInfo.getCustomerAddressKey();

			// Resolving the program id here lets an existing record pass the program check in
			// validateCustomer and shows the id in the read-only program row.
			if(loyaltyCardInfo.getLoyaltyProgramKey() != null && !loyaltyCardInfo.getLoyaltyProgramKey().equalsIgnoreCase("")) {
				loyaltyProgramKey = loyaltyCardInfo.getLoyaltyProgramKey();
				loyaltyProgramId = customerFragmentDbHelper.getLoyaltyProgramIdFromKey(loyaltyProgramKey);
			}

			if(loyaltyCardInfo.getReferredByKey() != null && !loyaltyCardInfo.getReferredByKey().equalsIgnoreCase("")) {
				loyaltyRefereeKey = loyaltyCardInfo.getReferredByKey();
				loyaltyRefereeId = customerFragmentDbHelper.getReferredByIdFromKey(loyaltyRefereeKey);
			}
			customerFragmentDbHelper.close();
		}
	}

	/**
	 * New customers get picker rows for program, referral and loyalty id, plus notification
	 * checkboxes that default to on; existing customers get read-only rows for those three and
	 * checkboxes showing stored flags. The remaining rows are the same for both and are filled
	 * from loyaltyCardInfo.
	 */
	private ArrayList<LineBaseItem> getLoyaltyCustomerFieldData() {
		allItemMap = new SparseArray<>();
		if(isNewLoyaltyCustomer) {
			allItemMap.put(LOYALTY_PROGRAM, getCustomerNavLineItem("", "Loyalty_Program", R.string.Loyalty_Program, LineNavItem.NavType.NAV_CUSTOMER_LOY_PRG_TYPE));
			allItemMap.put(REFEREE_LOYALTY_ID, getCustomerNavLineItem("", "Customer_LoyaltyReferral", R.string.Customer_LoyaltyReferral, LineNavItem.NavType.NAV_CUSTOMER_LOY_REF_TYPE));
			allItemMap.put(LOYALTY_ID, getCustomerNavLineItem("", "Payment_LoyaltyId", R.string.Payment_LoyaltyId, LineNavItem.NavType.NAV_CUSTOMER_LOY_SEL_TYPE));
			allItemMap.put(ENABLE_LOYALTY_NOTIFICATION, getCustomerCheckedLineItem(true, "Loyalty_NotificationEnable", R.string.Loyalty_NotificationEnable, true, LineCheckedItem.CheckboxType.LOYALTY_ENABLE_NOTIFICATION));
			allItemMap.put(ENABLE_PASS_NOTIFICATION, getCustomerCheckedLineItem(true, "Loyalty_EnablePassNotification", R.string.Loyalty_EnablePassNotification, true, LineCheckedItem.CheckboxType.LOYALTY_ENABLE_PASS));
		}else {
			allItemMap.put(LOYALTY_PROGRAM, getCustomerDesLineItem("Loyalty_Program", R.string.Loyalty_Program, loyaltyProgramId));
			allItemMap.put(REFEREE_LOYALTY_ID, getCustomerDesLineItem("Customer_LoyaltyReferral", R.string.Customer_LoyaltyReferral, loyaltyRefereeId));
			allItemMap.put(LOYALTY_ID, getCustomerDesLineItem("Payment_LoyaltyId", R.string.Payment_LoyaltyId, loyaltyCardInfo.getLoyaltyId()));
			allItemMap.put(ENABLE_LOYALTY_NOTIFICATION, getCustomerCheckedLineItem(loyaltyCardInfo.isEnableLoyaltyNotification(), "Loyalty_NotificationEnable", R.string.Loyalty_NotificationEnable, true, LineCheckedItem.CheckboxType.LOYALTY_ENABLE_NOTIFICATION));
			allItemMap.put(ENABLE_PASS_NOTIFICATION, getCustomerCheckedLineItem(loyaltyCardInfo.isEnablePassLoyaltyNotification(), "Loyalty_EnablePassNotification", R.string.Loyalty_EnablePassNotification, true, LineCheckedItem.CheckboxType.LOYALTY_ENABLE_PASS));
		}

		// Each stored value goes through getData so a null field shows as an empty row instead of
		// null.
		allItemMap.put(SALUTATION, getCustomerEditLineItem(getData(loyaltyCardInfo.getSalutation()), "Loyalty_RowSalutation", R.string.Loyalty_RowSalutation, 1, 5));
		allItemMap.put(TITLE, getCustomerEditLineItem(getData(loyaltyCardInfo.getTitle()), "Loyalty_RowTitle", R.string.Loyalty_RowTitle, 1, 5));
		allItemMap.put(FIRST_NAME, getCustomerEditLineItem(getData(loyaltyCardInfo.getFirstName()), "Customer_FirstName", R.string.Customer_FirstName, 1, 5));
		allItemMap.put(LAST_NAME, getCustomerEditLineItem(getData(loyaltyCardInfo.getLastName()), "Customer_LastName", R.string.Customer_LastName, 1, 5));
		allItemMap.put(MIDDLE_NAME, getCustomerEditLineItem(getData(loyaltyCardInfo.getMiddleName()), "Loyalty_RowMiddleName", R.string.Loyalty_RowMiddleName, 1, 5));
		allItemMap.put(NICK_NAME, getCustomerEditLineItem(getData(loyaltyCardInfo.getNickName()), "Loyalty_RowNickName", R.string.Loyalty_RowNickName, 1, 6));
		allItemMap.put(CUSTOMER_GROUP, getCustomerNavLineItem(getData(loyaltyCardInfo.getCustomerGroupId()), "Customer_CustomerGroup", R.string.Customer_CustomerGroup, LineNavItem.NavType.NAV_CUSTOMER_GROUP_TYPE));
		allItemMap.put(COMPANY_NAME, getCustomerEditLineItem(getData(loyaltyCardInfo.getCompanyName()), "Loyalty_RowCompanyName", R.string.Loyalty_RowCompanyName, 1, 5));
		allItemMap.put(ELECTRONIC_ID, getCustomerEditLineItem(getData(loyaltyCardInfo.getElectronicId()), "Customer_ElectronicId", R.string.Customer_ElectronicId, 1, 6));
		allItemMap.put(GENDER, getCustomerNavLineItem(getData(loyaltyCardInfo.getGender()), "Loyalty_RowGender", R.string.Loyalty_RowGender, LineNavItem.NavType.NAV_CUSTOMER_GENDER_TYPE));
		// Dates are shown in the UI format here; the date row listeners convert back with
		// getServerDateTimeFormat when saving.
		allItemMap.put(DATE_OF_BIRTH, getCustomerNavLineItem(getData(CommonMethods.getUIDateTimeFormat(loyaltyCardInfo.getBirthDate())), "Loyalty_RowBirthDate", R.string.Loyalty_RowBirthDate, LineNavItem.NavType.NAV_DOB_TYPE));
		allItemMap.put(ANNIVERSARY_DATE, getCustomerNavLineItem(getData(CommonMethods.getUIDateTimeFormat(loyaltyCardInfo.getAnniversaryDate())), "Loyalty_RowAnniversaryDate", R.string.Loyalty_RowAnniversaryDate, LineNavItem.NavType.NAV_ANNIVERSARY_DATE_TYPE));
		allItemMap.put(MOBILE_PHONE, getCustomerLineEditNavItem(getData(loyaltyCardInfo.getMobilePhone()), "Loyalty_RowMobilePhone", R.string.Loyalty_RowMobilePhone, LineNavItem.NavType.NAV_MOB_PHONE_TYPE, 3, 5));
		allItemMap.put(PHONE_NUMBER, getCustomerLineEditNavItem(getData(loyaltyCardInfo.getPhoneNumber()), "Customer_PhoneNumber", R.string.Customer_PhoneNumber, LineNavItem.NavType.NAV_PHONE_TYPE, 3, 5));
		allItemMap.put(AL_PHONE_NUMBER, getCustomerLineEditNavItem(getData(loyaltyCardInfo.getAlternatePhoneNumber()), "Customer_AlternatePhoneNumber", R.string.Customer_AlternatePhoneNumber, LineNavItem.NavType.NAV_AL_PHONE_TYPE, 3, 5));
		allItemMap.put(FAX_NUMBER, getCustomerEditLineItem(getData(loyaltyCardInfo.getFaxNumber()), "Loyalty_RowFaxNumber", R.string.Loyalty_RowFaxNumber, 3, 5));
		allItemMap.put(EMAIL, getCustomerLineEditNavItem(getData(loyaltyCardInfo.getEmail()), "Customer_Email", R.string.Customer_Email, LineNavItem.NavType.NAV_EMAIL_TYPE, 32, 5));
		allItemMap.put(WEB_PAGE, getCustomerEditLineItem(getData(loyaltyCardInfo.getWebPage()), "Loyalty_RowWebPage", R.string.Loyalty_RowWebPage, 160, 5));
		allItemMap.put(ADDRESS1, getCustomerEditLineItem(getData(loyaltyCardInfo.getAddress1()), "Loyalty_RowAddress1", R.string.Loyalty_RowAddress1, 1, 5));
		allItemMap.put(ADDRESS2, getCustomerEditLineItem(getData(loyaltyCardInfo.getAddress2()), "Loyalty_RowAddress2", R.string.Loyalty_RowAddress2, 1, 5));
		allItemMap.put(ADDRESS3, getCustomerEditLineItem(getData(loyaltyCardInfo.getAddress3()), "Loyalty_RowAddress3", R.string.Loyalty_RowAddress3, 1, 5));
		allItemMap.put(CITY, getCustomerEditLineItem(getData(loyaltyCardInfo.getCity()), "Customer_City", R.string.Customer_City, 1, 6));
		allItemMap.put(COUNTRY, getCustomerNavLineItem(getData(loyaltyCardInfo.getCountryId()), "Customer_Country", R.string.Customer_Country, LineNavItem.NavType.NAV_COUNTRY_TYPE));
		allItemMap.put(STATE, getCustomerNavLineItem(getData(loyaltyCardInfo.getStateId()), "Customer_State", R.string.Customer_State, LineNavItem.NavType.NAV_STATE_TYPE));
		allItemMap.put(ZIP_CODE, getCustomerEditLineItem(getData(loyaltyCardInfo.getZipCode()), "Customer_Zip", R.string.Customer_Zip, 1, 6));

		// The adapter receives a new list built from the map, so the list and the map share the
		// row objects but not the container.
		return new ArrayList<>(CommonUtils.asList(allItemMap));
	}

	/**
	 * Maps null and empty to ""; any other string is returned unchanged.
	 */
	private String getData(String value1) {
		return StringUtils.isNullOrEmpty(value1) ? "" : value1;
	}

	/**
	 * Replaces the activity's action bar with this fragment's toolbar and turns off its built-in
	 * title and home button, so only the custom title and the back/save buttons show.
	 */
	private void initToolbar() {
		AppCompatActivity activity = (AppCompatActivity)getActivity();
		toolbar = (Toolbar)viewer.findViewById(R.id.customer_edit_toolbar);
		titleToolbar = (TextView)viewer.findViewById(R.id.toolbar_title_txt);
		// When custom language text is enabled, the title comes from IvendPOSApp keyed by
		// "Transaction_RegisterLoyalty", with the string resource as the fallback argument.
		if(IvendPOSApp.isCustomTextNeeded){
			titleToolbar.setText(IvendPOSApp.getCustomLangText("Transaction_RegisterLoyalty",getActivity(),R.string.Transaction_RegisterLoyalty));
		} else{
			titleToolbar.setText(getResources().getString(R.string.Transaction_RegisterLoyalty));
		}
		saveButton = (ImageButton)viewer.findViewById(R.id.saveButton);
		CommonMethods.setFortDisplayBold(getActivity(),titleToolbar);
		saveButton.setOnClickListener(this);
		// The back button is searched for inside the toolbar, while the save button is searched
		// for in the whole inflated view.
		backButton = (ImageButton)toolbar.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setHomeButtonEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		case R.id.backButton: //Back button of the toolbar
			onCancelBtnClick();
			break;

		case R.id.saveButton: //Save button of the toolbar
			onSaveBtnClick();
			break;
		}
	}

	/**
	 * Builds an editable row that also has an action (call or email, see startNavOperation). Its
	 * run callback copies the typed value into the record field chosen by customString; a
	 * customString with no case does nothing, and updateValue is ignored.
	 */
	private LineEditNavItem getCustomerLineEditNavItem(final String fieldValue, final String customString, int strResID, LineNavItem.NavType navType, int inputType, int maxLength) {
		final LineEditNavItem lineEditNavItem = LineItemFactory.getLineEditNavItem(AndroidUtils.getCustomString(customString,strResID), fieldValue, navType, inputType, maxLength);
		lineEditNavItem.setUpdateListener(new LineBaseItem.UpdateListener() {
			@Override
			public void run() {
				// The label key doubles as the field selector, so the key passed to the builder
				// must match one of these case labels or the value is never saved.
				switch(customString) {

				case "Loyalty_RowMobilePhone":
					loyaltyCardInfo.setMobilePhone(lineEditNavItem.getFieldValue());
					break;

				case "Customer_PhoneNumber":
					loyaltyCardInfo.setPhoneNumber(lineEditNavItem.getFieldValue());
					break;

				case "Customer_AlternatePhoneNumber":
					loyaltyCardInfo.setAlternatePhoneNumber(lineEditNavItem.getFieldValue());
					break;

				case "Customer_Email":
					loyaltyCardInfo.setEmail(lineEditNavItem.getFieldValue());
					break;
				}
			}

			@Override
			public void updateValue(String value) {
			}
		});
		return lineEditNavItem;
	}

	/**
	 * Builds a read-only row; updateValue replaces its text, and run copies that text into the
	 * record field chosen by customString.
	 */
	private LineDescriptionItem getCustomerDesLineItem(final String customString, int strResID, String defVal) {
		final LineDescriptionItem lineDescriptionItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString(customString,strResID), defVal);
		lineDescriptionItem.setUpdateListener(new LineBaseItem.UpdateListener() {
			@Override
			public void run() {
				switch(customString) {

				case "Payment_LoyaltyId":
					loyaltyCardInfo.setLoyaltyId(lineDescriptionItem.getFieldValue());
					break;

				// The program key is copied only when a program was picked in this session;
				// otherwise the key loaded with the record stays in place.
				case "Loyalty_Program":
					loyaltyCardInfo.setLoyaltyProgramId(lineDescriptionItem.getFieldValue());
					if(loyaltySetup != null) {
						loyaltyCardInfo.setLoyaltyProgramKey(loyaltySetup.getKey());
					}
					break;

				// The referrer key comes from loyaltyRefereeKey, set either when the record was
				// loaded or by setReferralLoyaltyId.
				case "Customer_LoyaltyReferral":
					loyaltyCardInfo.setReferredById(lineDescriptionItem.getFieldValue());
					loyaltyCardInfo.setReferredByKey(loyaltyRefereeKey);
					break;
				}
			}

			@Override
			public void updateValue(String value) {
				lineDescriptionItem.setFieldValue(value);
			}
		});
		return lineDescriptionItem;
	}

	/**
	 * Builds a checkbox row; defVal becomes 1 or 0 for the factory, and at save the current
	 * checked state is copied into the matching notification flag.
	 */
	private LineCheckedItem getCustomerCheckedLineItem(boolean defVal, final String customString, int strResID, boolean isChecked, LineCheckedItem.CheckboxType checkboxType) {
		final LineCheckedItem lineCheckedItem = LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString(customString,strResID), defVal ? 1 : 0, isChecked, checkboxType);
		lineCheckedItem.setUpdateListener(new LineBaseItem.UpdateListener() {
			@Override
			public void run() {
				switch(customString) {

				case "Loyalty_EnablePassNotification":
					loyaltyCardInfo.setEnablePassLoyaltyNotification(lineCheckedItem.isChecked());
					break;

				case "Loyalty_NotificationEnable":
					loyaltyCardInfo.setEnableLoyaltyNotification(lineCheckedItem.isChecked());
					break;
				}
			}

			@Override
			public void updateValue(String value) {
			}
		});
		return lineCheckedItem;
	}

	/**
	 * Builds a row whose tap triggers startNavOperation; updateValue replaces its text and run
	 * copies the selection into loyaltyCardInfo at save.
	 */
	private LineNavItem getCustomerNavLineItem(final String fieldValue, final String customString, int strResID, LineNavItem.NavType navType) {
		final LineNavItem lineNavItem = LineItemFactory.getLineNavItem(AndroidUtils.getCustomString(customString,strResID), fieldValue, navType);
		lineNavItem.setUpdateListener(new LineBaseItem.UpdateListener() {
			@Override
			public void run() {
				switch(customString) {

				// The group id comes from the row text, while the key comes from customerGroup,
				// which setCustomerGroup replaces when the host reports a new group.
				case "Customer_CustomerGroup":
					loyaltyCardInfo.setCustomerGroupId(lineNavItem.getFieldValue());
					if(customerGroup != null) {
						loyaltyCardInfo.setCustomerGroupKey(customerGroup.getCustomerGroupKey());
					}
					break;

				case "Loyalty_RowGender":
					loyaltyCardInfo.setGender(lineNavItem.getFieldValue());
					break;

				// An empty date is saved as ""; otherwise the MM/dd/yyyy text set by the date
				// picker is converted to the server format.
				case "Loyalty_RowBirthDate":
					if (!StringUtils.isNullOrEmpty(lineNavItem.getFieldValue())) {
						loyaltyCardInfo.setBirthDate(CommonMethods.getServerDateTimeFormat(lineNavItem.getFieldValue()));
					} else {
						loyaltyCardInfo.setBirthDate("");
					}
					break;

				case "Loyalty_RowAnniversaryDate":
					if(!StringUtils.isNullOrEmpty(lineNavItem.getFieldValue())) {
						loyaltyCardInfo.setAnniversaryDate(CommonMethods.getServerDateTimeFormat(lineNavItem.getFieldValue()));
					}else {
						loyaltyCardInfo.setAnniversaryDate("");
					}
					break;

				// Country and state are copied from the chosen objects, not from the row text; if
				// no object was chosen the record's fields are left as they were.
				case "Customer_Country":
					if (country != null) {
						loyaltyCardInfo.setCountryId(country.getId());
						loyaltyCardInfo.setCountryKey(country.getCountryKey());
					}
					break;

				case "Customer_State":
					if (state != null) {
						loyaltyCardInfo.setStateId(state.getId());
						loyaltyCardInfo.setStateKey(state.getStateKey());
					}
					break;

				// The row text is not read here; the id and key come from the program object
				// passed to setProgramLoyaltyObject.
				case "Loyalty_Program":
					if(loyaltySetup != null) {
						loyaltyCardInfo.setLoyaltyProgramId(loyaltySetup.getId());
						loyaltyCardInfo.setLoyaltyProgramKey(loyaltySetup.getKey());
					}
					break;

				case "Customer_LoyaltyReferral":
					loyaltyCardInfo.setReferredById(lineNavItem.getFieldValue());
					loyaltyCardInfo.setReferredByKey(loyaltyRefereeKey);
					break;

				// Used when the loyalty id row is a picker row, as built for pre-printed cards in
				// setProgramLoyaltyObject.
				case "Payment_LoyaltyId":
					loyaltyCardInfo.setLoyaltyId(lineNavItem.getFieldValue());
					break;
				}
			}

			@Override
			public void updateValue(String value) {
				lineNavItem.setFieldValue(value);
			}
		});
		return lineNavItem;
	}

	/**
	 * Builds a plain text row; on save, run copies the typed value into the record field chosen by
	 * customString.
	 */
	private LineEditItem getCustomerEditLineItem(final String fieldValue, final String customString, int strResID, int inputType, int maxLength) {
		final LineEditItem lineEditItem = LineItemFactory.getLineEditItem(AndroidUtils.getCustomString(customString,strResID), fieldValue, inputType, maxLength);
		lineEditItem.setUpdateListener(new LineBaseItem.UpdateListener() {
			@Override
			public void run() {
				switch(customString) {

				// Used when setProgramLoyaltyObject installs an editable loyalty id row for
				// user-defined card management.
				case "Payment_LoyaltyId":
					loyaltyCardInfo.setLoyaltyId(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowSalutation":
					loyaltyCardInfo.setSalutation(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowTitle":
					loyaltyCardInfo.setTitle(lineEditItem.getFieldValue());
					break;

				case "Customer_FirstName":
					loyaltyCardInfo.setFirstName(lineEditItem.getFieldValue());
					break;

				case "Customer_LastName":
					loyaltyCardInfo.setLastName(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowMiddleName":
					loyaltyCardInfo.setMiddleName(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowNickName":
					loyaltyCardInfo.setNickName(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowCompanyName":
					loyaltyCardInfo.setCompanyName(lineEditItem.getFieldValue());
					break;

				case "Customer_ElectronicId":
					loyaltyCardInfo.setElectronicId(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowFaxNumber":
					loyaltyCardInfo.setFaxNumber(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowWebPage":
					loyaltyCardInfo.setWebPage(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowAddress1":
					loyaltyCardInfo.setAddress1(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowAddress2":
					loyaltyCardInfo.setAddress2(lineEditItem.getFieldValue());
					break;

				case "Loyalty_RowAddress3":
					loyaltyCardInfo.setAddress3(lineEditItem.getFieldValue());
					break;

				case "Customer_City":
					loyaltyCardInfo.setCity(lineEditItem.getFieldValue());
					break;

				case "Customer_Zip":
					loyaltyCardInfo.setZipCode(lineEditItem.getFieldValue());
					break;
				}
			}

			@Override
			public void updateValue(String value) {
			}
		});
		return lineEditItem;
	}

	/**
	 * Dispatches a row's action by its nav type; value is the row's current text, used as the
	 * gender to preselect, the number to call or the address to email. Nav types not listed are
	 * ignored.
	 */
	@Override
	public void startNavOperation(LineNavItem.NavType navType, String value) {
		switch(navType) {

		case NAV_CUSTOMER_LOY_PRG_TYPE: //Loyalty program
			onLoyaltyProgramRowClick();
			break;

		case NAV_CUSTOMER_LOY_REF_TYPE: //Loyalty Referral refereeId row
			onLoyaltyReferralRowClick();
			break;

		case NAV_CUSTOMER_LOY_SEL_TYPE: //Loyalty Id selection of the program
			onLoyaltyIdRowClick();
			break;

		case NAV_CUSTOMER_GROUP_TYPE: //Group Type
			onGroupRowClick();
			break;

		case NAV_CUSTOMER_GENDER_TYPE: //Gender type
			onGenderRowClick(value);
			break;

		case NAV_DOB_TYPE: //DOB of customer type
			onDateRowClick(true);
			break;

		case NAV_ANNIVERSARY_DATE_TYPE: //Anniversary date of customer type
			onDateRowClick(false);
			break;

		case NAV_MOB_PHONE_TYPE: //Mobile number phone call
			onPhoneIconClick(value);
			break;

		case NAV_PHONE_TYPE: //phone number phone call
			onPhoneIconClick(value);
			break;

		case NAV_AL_PHONE_TYPE: //Alternate number phone call
			onPhoneIconClick(value);
			break;

		case NAV_EMAIL_TYPE: //Email address send email
			onEmailIconClick(value);
			break;

		case NAV_ADDRESS_LOC_TYPE: //Address location
			onLocationClick();
			break;

		case NAV_COUNTRY_TYPE: //Country view
			onCountryRowClick();
			break;

		case NAV_STATE_TYPE: //State view
			onStateRowClick();
			break;
		}
	}

	/**
	 * Passes the current country key so the host can preselect it, or null when no country has
	 * been chosen yet.
	 */
	private void onCountryRowClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if(loyaltyListener != null) {
			if(country != null) {
				loyaltyListener.onCountryRowClick(isNewLoyaltyCustomer, country.getCountryKey());
			}else {
				loyaltyListener.onCountryRowClick(isNewLoyaltyCustomer, null);
			}
		}
	}

	/**
	 * States are listed per country, so tapping the state row does nothing until a country is set.
	 */
	private void onStateRowClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if(country != null) {
			if(loyaltyListener != null) {
				if (state != null) {
					loyaltyListener.onStateRowClick(isNewLoyaltyCustomer, false, state.getStateKey(), country.getCountryKey());

				} else {
					loyaltyListener.onStateRowClick(isNewLoyaltyCustomer, false, null, country.getCountryKey());
				}
			}
		}
	}

	private void onGenderRowClick(String gender) {
		CommonMethods.hideSoftKeyboard(getActivity());
		if(loyaltyListener != null)
			loyaltyListener.onGenderRowClick(isNewLoyaltyCustomer, gender);
	}

	/**
	 * Passes the current group id, or null if none, together with the type name
	 * "CusCustomerGroup".
	 */
	private void onGroupRowClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if(loyaltyListener != null) {
			if(customerGroup != null) {
				loyaltyListener.onCustomerGroupRowClick(isNewLoyaltyCustomer, false, true, customerGroup.getId(), "CusCustomerGroup");
			}else {
				loyaltyListener.onCustomerGroupRowClick(isNewLoyaltyCustomer, false, true, null, "CusCustomerGroup");
			}
		}
	}

	private void onLoyaltyIdRowClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if(loyaltyListener != null)
			loyaltyListener.onLoyaltyIdRowClick();
	}

	/**
	 * Sends the last selected list position, -1 before any program has been chosen.
	 */
	private void onLoyaltyProgramRowClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if(loyaltyListener != null)
			loyaltyListener.onLoyaltyProgramRowClick(isNewLoyaltyCustomer, false, loyaltyProgramSelectedPosition);
	}

	/**
	 * Referrers are looked up by program, so the referral row does nothing until a program key
	 * exists.
	 */
	private void onLoyaltyReferralRowClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if(!StringUtils.isNullOrEmpty(loyaltyProgramKey)) {
			if(loyaltyListener != null) {
				loyaltyListener.onLoyaltyReferralRowClick(isNewLoyaltyCustomer, false, loyaltyProgramKey);
			}
		}
	}

	private void onCancelBtnClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		if(loyaltyListener != null)
			loyaltyListener.onBackBtnClick();
	}

	/**
	 * Opens the location view only when getCustomerAddressString returns a non-empty address.
	 */
	private void onLocationClick() {
		String customerLocation = getCustomerAddressString();
		if(customerLocation != null && !customerLocation.equalsIgnoreCase("") && loyaltyListener != null)
			loyaltyListener.onCustomerLocationClick(customerLocation);
	}

	private void onPhoneIconClick(String value) {
		CommonMethods.makeTheCall(getActivity(), value);
	}

	private void onEmailIconClick(String emailAddress) {
		CommonMethods.sendEmail(getActivity(), emailAddress);
	}

	/**
	 * Returns null when Address1 is blank; otherwise joins Address1, Address2, Address3, city,
	 * state and country descriptions (when chosen) and zip with commas. Empty rows are still
	 * joined, e.g. "12 Main St", "", "", "Springfield", zip "12345" with no state or country gives
	 * "12 Main St,,,Springfield,12345".
	 */
	private String getCustomerAddressString() {
		String customerAddress = null;
		if(!allItemMap.get(ADDRESS1).getFieldValue().trim().equalsIgnoreCase("")) {
			customerAddress = allItemMap.get(ADDRESS1).getFieldValue();
			customerAddress = getCustomerValue(customerAddress, allItemMap.get(ADDRESS2).getFieldValue());
			customerAddress = getCustomerValue(customerAddress, allItemMap.get(ADDRESS3).getFieldValue());
			customerAddress = getCustomerValue(customerAddress, allItemMap.get(CITY).getFieldValue());
			if(state != null) {
				customerAddress = getCustomerValue(customerAddress, state.getDescription());
			}
			if(country != null) {
				customerAddress = getCustomerValue(customerAddress, country.getDescription());
			}
			customerAddress = getCustomerValue(customerAddress, allItemMap.get(ZIP_CODE).getFieldValue());
		}
		return customerAddress;
	}

	/**
	 * Appends customerLineValue after a comma; a null line value is skipped and a null running
	 * value is replaced. Empty strings are not treated as missing.
	 */
	private String getCustomerValue(String customerValue, String customerLineValue) {
		if(customerLineValue != null) {
			if (customerValue != null) {
				customerValue = customerValue + "," + customerLineValue;
			} else {
				customerValue = customerLineValue;
			}
		}
		return customerValue;
	}

	/**
	 * Opens a date picker that starts on today's date; the chosen date is written to the birth or
	 * anniversary row, and the row listener stores it in loyaltyCardInfo at save.
	 */
	private void onDateRowClick(final boolean isFromDOB) {
		Calendar c = Calendar.getInstance(Locale.ENGLISH);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months count from 0, so picking 5 March 1990 gives monthOfYear 2,
				// which becomes 3 and is formatted month/day/year from checkDigit(3),
				// checkDigit(5) and 1990.
				monthOfYear = monthOfYear + 1;
				String dobValueString = CommonMethods.checkDigit(monthOfYear) + "/" + CommonMethods.checkDigit(dayOfMonth) + "/" + year;

				if (isFromDOB) {
					allItemMap.get(DATE_OF_BIRTH).setValue(dobValueString);
				} else {
					allItemMap.get(ANNIVERSARY_DATE).setValue(dobValueString);
				}
				lineItemRecyclerAdapter.notifyDataSetChanged();
			}
		}, year, month, day);
		// The bound is the row's current date, or today when the row is empty; it is passed with
		// the dialog to DateUtils.setMaxDate.
		String maxDateSupplied;
		if (isFromDOB) {
			maxDateSupplied = allItemMap.get(DATE_OF_BIRTH).getFieldValue();
			if (StringUtils.isNullOrEmpty(maxDateSupplied)) {
				maxDateSupplied = CommonMethods.getUIDate();
			}
		} else {
			maxDateSupplied = allItemMap.get(ANNIVERSARY_DATE).getFieldValue();
			if (StringUtils.isNullOrEmpty(maxDateSupplied)) {
				maxDateSupplied = CommonMethods.getUIDate();
			}
		}
		DateUtils.setMaxDate(datePickerDialog, maxDateSupplied);
	}

	/**
	 * Stops at the first validation error and shows its message; only a valid form is copied into
	 * loyaltyCardInfo and posted.
	 */
	private void onSaveBtnClick() {
		CommonMethods.hideSoftKeyboard(getActivity());
		int errCode = validateCustomer();
		if(errCode != -1) {
			showAlertDialog(errCode);
		}else {
			getLoyaltyCardInformation();
			// The last argument is true for an existing customer and false for a new one.
			new PostLoyaltyCustomerAsyncTask((BaseActivity)getActivity(), loyaltyCardInfo, loyaltyListener, isNewLoyaltyCustomer ? false : true)
					.execute(new String[]{});
		}
	}

	//Check if the customer info specified is valid or not
	private int validateCustomer(){
		// Returns -1 when valid, otherwise the string resource id of the first failing check, in
		// this order: program, first name, customer group, loyalty id.
		int errCode = -1;
		if(loyaltyProgramId == null || loyaltyProgramId.trim().equals("")) {
			errCode = R.string.CustomerEdit_LoyaltyProgramError;
		}else if(allItemMap.get(FIRST_NAME).getFieldValue().trim().equals("")) {
			errCode = R.string.Customer_FirstNameBlank;
		}else if(allItemMap.get(CUSTOMER_GROUP).getFieldValue().trim().equals("")) {
			errCode = R.string.Customer_CustomerGroupBlank;
		}else {
			String loyaltyIdValue = allItemMap.get(LOYALTY_ID).getFieldValue().trim();
			if(isNewLoyaltyCustomer) {
				// loyaltySetup is non-null here for new customers, because the program check above
				// only passes after setProgramLoyaltyObject stored both the id and the setup. A
				// loyalty id is required for user-defined or pre-printed card management and not
				// otherwise; existing customers always need one.
				if (loyaltySetup.getCardManagement() == IvendEnums.LoyaltyCardManagement.UserDefined.getValue() && loyaltyIdValue.equals("")) {
					errCode = R.string.Loyalty_LoyaltyIdForRegisterationRequired;
				} else if (loyaltySetup.getCardManagement() == IvendEnums.LoyaltyCardManagement.PrePrinted.getValue() && loyaltyIdValue.equals("")) {
					errCode = R.string.Loyalty_LoyaltyIdForRegisterationRequired;
				}
			}else {
				if(loyaltyIdValue.equals("")) {
					errCode = R.string.Loyalty_LoyaltyIdForRegisterationRequired;
				}
			}
		}
		return errCode;
	}

	/**
	 * Shows a single-OK alert with no input field. With custom text enabled, a message is set only
	 * for the four error codes validateCustomer can return.
	 */
	protected void showAlertDialog(int errorCode)
	{
		customDialogClass = new CustomDialogClass(getActivity(), LoyaltyCustomerEditFragmentScreen.this);
		customDialogClass.show();

		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);

		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
		customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
		customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
		if(IvendPOSApp.isCustomTextNeeded){
			if(errorCode == R.string.Loyalty_LoyaltyIdForRegisterationRequired) {
				customDialogClass.setDialogMessage(AndroidUtils.getCustomResourceString("Loyalty_LoyaltyIdForRegisterationRequired",R.string.Loyalty_LoyaltyIdForRegisterationRequired));
			} else if(errorCode == R.string.Customer_FirstNameBlank) {
				customDialogClass.setDialogMessage(AndroidUtils.getCustomResourceString("Customer_FirstNameBlank",R.string.Customer_FirstNameBlank));
			} else if(errorCode == R.string.Customer_CustomerGroupBlank) {
				customDialogClass.setDialogMessage(AndroidUtils.getCustomResourceString("Customer_CustomerGroupBlank",R.string.Customer_CustomerGroupBlank));
			} else if(errorCode == R.string.CustomerEdit_LoyaltyProgramError) {
				customDialogClass.setDialogMessage(AndroidUtils.getCustomResourceString("CustomerEdit_LoyaltyProgramError",R.string.CustomerEdit_LoyaltyProgramError));
			}
		} else{
			customDialogClass.setDialogMessage(getResources().getString(errorCode));
		}
	}

	private LoyaltySetupIQ loyaltySetup;

	@Override
	public void onDialogOkClick() {

	}

	@Override
	public void onDialogCancelClick() {

	}

	@Override
	public void onCheckedChange(boolean isChecked, LineCheckedItem.CheckboxType checkboxType) {
	}

	/**
	 * Calls update() on each row held by the current adapter, so the values reach loyaltyCardInfo
	 * through the listeners attached by the row builders; using the adapter's list means a loyalty
	 * id row swapped in by setProgramLoyaltyObject is included.
	 */
	private void getLoyaltyCardInformation() {
		for(LineBaseItem lineBaseItem : lineItemRecyclerAdapter.getLineBaseItemArrayList()) {
			lineBaseItem.update();
		}

		//Link the customer address key only when an address is entered
		if(!StringUtils.isNullOrEmpty(loyaltyCardInfo.getAddress1())) {
			// Links the card to customerAddressKey only when Address1 has a value; otherwise the
			// record's address key is left as it was.
			loyaltyCardInfo.setCustomerAddressKey(customerAddressKey);
		}

		if(isNewLoyaltyCustomer) {
			// New cards take their registration method from the chosen program, and a customer id
			// is looked up when the record carries a customer key.
			loyaltyCardInfo.setRegistrationMethod(loyaltySetup.getRegistrationMethod());
			if(!StringUtils.isNullOrEmpty(loyaltyCardInfo.getCustomerKey())) {
				CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
				customerFragmentDbHelper.open();
				String customerKey = customerFragmentDbHelper.getCustomerIdFromKey(loyaltyCardInfo.getCustomerKey());
				customerFragmentDbHelper.close();
				loyaltyCardInfo.setCustomerId(customerKey);
			}
		}
	}

	/**
	 * Null is ignored. A country with the same name as the current one changes nothing; any other
	 * country replaces it and clears the state object and row, since the old state belongs to the
	 * previous country.
	 */
	public void setCountry(Country country) {
		if(country != null) {
			boolean isChannged = true;
			if(this.country != null && Country.getCountryName(this.country).equals(Country.getCountryName(country)))
				isChannged = false;
			if(isChannged) {
				this.country = country;
				allItemMap.get(COUNTRY).setValue(Country.getCountryName(this.country));
				this.state = null;
				allItemMap.get(STATE).setValue("");
				lineItemRecyclerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows the state as "id-description", e.g. "CA-California", or just the id when the
	 * description is empty.
	 */
	public void setState(StateList state) {
		if(state != null) {
			this.state = state;
			String stateName = !StringUtils.isNullOrEmpty(this.state.getDescription()) ? this.state.getId() + "-" + this.state.getDescription() : this.state.getId();
			allItemMap.get(STATE).setValue(stateName);
			lineItemRecyclerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the group so its key is saved with the record, and shows the group id in the row;
	 * null is ignored.
	 */
	public void setCustomerGroup(CusCustomerGroup customerGroup) {
		if(customerGroup != null) {
			this.customerGroup = customerGroup;
			allItemMap.get(CUSTOMER_GROUP).setValue(customerGroup.getId());
			lineItemRecyclerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fills the loyalty id row with the id chosen by the host for pre-printed cards.
	 */
	public void setPrePrintedLoyaltyId(String loyaltyId) {
		this.loyaltyId = loyaltyId;
		allItemMap.get(LOYALTY_ID).setValue(this.loyaltyId);
		lineItemRecyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * Stores the referrer id and looks up its key in the database, so the referral row listener
	 * can save both.
	 */
	public void setReferralLoyaltyId(String refereeId) {
		this.loyaltyRefereeId = refereeId;
		CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		loyaltyRefereeKey = customerFragmentDbHelper.getReferredByKeyFromId(loyaltyRefereeId);
		customerFragmentDbHelper.close();
		allItemMap.get(REFEREE_LOYALTY_ID).setValue(this.loyaltyRefereeId);
		lineItemRecyclerAdapter.notifyDataSetChanged();
	}

	public void setGender(String gender) {
		allItemMap.get(GENDER).setValue(gender);
		lineItemRecyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * For a new customer, stores the program and, if it has a card management mode, shows it,
	 * clears the referral and loyalty id, and swaps the loyalty id row for the type that mode
	 * needs. For an existing customer only the program row and stored fields change.
	 */
	public void setProgramLoyaltyObject(LoyaltySetupIQ loyaltySetupIQ, int loyaltyProgramSelectedPosition) {
		if(isNewLoyaltyCustomer) {
			Mylog.e("Loyalty", "loyaltySetupIQ:" + loyaltySetupIQ.getId());
			this.loyaltyProgramSelectedPosition = loyaltyProgramSelectedPosition;
			this.loyaltySetup = loyaltySetupIQ;
			this.loyaltyProgramKey = loyaltySetupIQ.getKey();
			this.loyaltyProgramId = loyaltySetupIQ.getId();
			// A card management value of -1 ends the call after the program fields are stored,
			// leaving the rows, referral and loyalty id as they were.
			if (loyaltySetup == null || loyaltySetup.getCardManagement() == -1) {
				return;
			}

			allItemMap.get(LOYALTY_PROGRAM).setValue(loyaltySetup.getId());
			// A referrer is chosen per program key, so any previous referral and loyalty id are
			// cleared when the program changes.
			this.loyaltyRefereeId = "";
			this.loyaltyRefereeKey = "";
			this.loyaltyId = "";
			allItemMap.get(REFEREE_LOYALTY_ID).setValue("");
			allItemMap.get(LOYALTY_ID).setValue("");
			lineItemRecyclerAdapter.notifyDataSetChanged();

			//Loyalty id row depends on how the program manages its cards
			LineBaseItem otherLineCustomerNavItem;
			// User-defined cards get an editable row, pre-printed cards a picker row that asks the
			// host for an id, and any other mode a read-only empty row.
			if (loyaltySetup.getCardManagement() == IvendEnums.LoyaltyCardManagement.UserDefined.getValue()) {
				otherLineCustomerNavItem = getCustomerEditLineItem("", "Payment_LoyaltyId", R.string.Payment_LoyaltyId, 8192, 6);
			} else if (loyaltySetup.getCardManagement() == IvendEnums.LoyaltyCardManagement.PrePrinted.getValue()) {
				otherLineCustomerNavItem = getCustomerNavLineItem("", "Payment_LoyaltyId", R.string.Payment_LoyaltyId, LineNavItem.NavType.NAV_CUSTOMER_LOY_SEL_TYPE);
			} else {
				otherLineCustomerNavItem = getCustomerDesLineItem("Payment_LoyaltyId", R.string.Payment_LoyaltyId, "");
			}
			allItemMap.put(LOYALTY_ID, otherLineCustomerNavItem);
			// A new adapter is built because the LOYALTY_ID row object itself changed, and the
			// save step reads rows from the adapter's list, not from allItemMap.
			lineItemRecyclerAdapter = new LineItemRecyclerAdapter(new ArrayList<>(CommonUtils.asList(allItemMap)), this);
			recyclerView.setAdapter(lineItemRecyclerAdapter);
		}else { //Update of the registered loyalty customer
			// Existing customers keep their loyalty id row type; only the program fields and row
			// are updated.
			this.loyaltyProgramSelectedPosition = loyaltyProgramSelectedPosition;
			this.loyaltySetup = loyaltySetupIQ;
			this.loyaltyProgramKey = loyaltySetupIQ.getKey();
			this.loyaltyProgramId = loyaltySetupIQ.getId();
			allItemMap.get(LOYALTY_PROGRAM).setValue(loyaltySetup.getId());
			lineItemRecyclerAdapter.notifyDataSetChanged();
		}
	}
}
