/*
 * Hosts the customer screens of the point-of-sale app as a stack of fragments and passes data
 * between them. Fragments report clicks through the listener interfaces. Each click handler builds
 * an argument Bundle, replaces the fragment in the invoice_details container (one uses
 * customer_selec_list) and adds the step to the back stack, while the "received" callbacks look up
 * the waiting screen by tag or id and hand it the result. The fragment and transaction fields are
 * scratch state reused by those handlers. The IsFromLogin extra switches modes: choosing a
 * customer either validates it and opens ProductTransactionActivity, or only refreshes the
 * selection panel.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.loyaltyCustomer.CustomerHashLoyaltyListFragment;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyMasterFragment;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyProgramChooseFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentMapFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LoyaltyPointInformationFragment;
import com.allaza.ivendpos.transaction.transactionFragment.TaxCodeFragment;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

/**
 * Implements four listener interfaces so that every child fragment reports to this activity
 * instead of to another fragment. The activity then forwards the data to the right screen through
 * the FragmentManager.
 */
public class CustomerSelectionActivity extends BaseActivity implements
		OnCustomerSelectionListener, OnCustomerDataListener,
		CustomerContactFragmentScreen.CustomerContactListener,
		CustomerAddressFragmentScreen.CustomerAddressListener {

	/**
	 * Container that onCreate hides in login mode; onCustomerLocationClick places the map screen
	 * into it.
	 */
	private FrameLayout customerSelListLayout;
	/**
	 * Scratch reference reused by most navigation handlers. It only holds the fragment being
	 * pushed until its transaction is committed; no later method reads it back.
	 */
	private Fragment fragment = null;
	/**
	 * Scratch transaction reused by every navigation handler. Each handler begins a fresh one and
	 * commits it before returning, so no transaction stays open between calls.
	 */
	private FragmentTransaction transaction = null;
	/**
	 * Read once from the IsFromLogin extra. When true, the master loyalty panel is shown, edit is
	 * refused, and picking a customer starts a sale instead of just showing the name.
	 */
	private boolean isFromLogin;
	private FrameLayout masterLayout;
	/**
	 * Transaction type from the launching intent. notifyCustomerSelectionFragment compares it
	 * case-insensitively with "Special Order" and "Layby" to choose a validation. It is also
	 * forwarded to ProductTransactionActivity.
	 */
	private String trxType;
	/**
	 * Session values copied from the launching intent. They are only passed on: to the loyalty
	 * master panel header and as extras to ProductTransactionActivity.
	 */
	private String businessDate, posCode, trxId, userName;

	/**
	 * Becomes true only in onKeyDown for a first back press with no child screen on the back stack.
	 * onDestroy uses it to tell a user exit apart from other destroys.
	 */
	private boolean isFromBack = false;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Applies the right-to-left layout setting before the framework saves view state.
		CommonMethods.forceRTLIfSupported(CustomerSelectionActivity.this);
		super.onSaveInstanceState(outState);
		// Always stores 0 under curChoice, whatever the current selection is.
		outState.putInt("curChoice", 0);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The app language is updated after super.onCreate but before setContentView, so the
		// layout inflates with the chosen locale's strings.
		super.onCreate(savedInstanceState);
		CommonMethods.updateLanguage(this);

		// Every extra is read here before the layout is set. Strings that are absent stay null and
		// are passed on as null.
		if (getIntent() != null) {
			isFromLogin = getIntent().getBooleanExtra("IsFromLogin", false);
			trxType = getIntent().getStringExtra("TransactionType");
			businessDate = getIntent().getStringExtra("BusinessDate");
			posCode = getIntent().getStringExtra("POSCode");
			trxId = getIntent().getStringExtra("TransactionID");
			userName = getIntent().getStringExtra("UserName");
		}

		setContentView(R.layout.customersactivity_main_fragment_screen);

		customerSelListLayout = (FrameLayout) findViewById(R.id.customer_selec_list);

		masterLayout = (FrameLayout) findViewById(R.id.blank_customerFragment);

		// Login mode swaps layouts: the selection list container is hidden, and the master loyalty
		// panel is shown and given the business date, transaction type, user and POS code for its
		// header.
		if (isFromLogin) {

			customerSelListLayout.setVisibility(View.GONE);

			masterLayout.setVisibility(View.VISIBLE);

			final FragmentManager myFragmentManager = getFragmentManager();

			if (myFragmentManager != null) {

				// The loyalty panel is looked up by id rather than created here. The cast and the
				// call that follows rely on the inflated layout providing that fragment.
				final LoyaltyMasterFragment loyaltyFragment = (LoyaltyMasterFragment) myFragmentManager

						.findFragmentById(R.id.customer_master_Fragment);

				loyaltyFragment.setBackGroundTextViewDetails(businessDate,
						trxType, userName, posCode);

			}

		}

		// On recreation the framework restores the fragments it already had, so the name list is
		// added only on a fresh start. Otherwise a second copy would be stacked into
		// invoice_details.
		if (savedInstanceState == null) {
			fragment = new CustomerNameListFragment();
			Bundle extra = new Bundle();
			// The name list gets the login flag so it can act in the same mode as the activity.
			extra.putBoolean("IsFromLogin", isFromLogin);
			fragment.setArguments(extra);
			transaction = getFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			// The tag CustomerNameFragment is how onBackBtnClick(String, String) and
			// onFilterGroupReceived find this list later. It is not added to the back stack, so it
			// stays as the bottom screen.
			transaction.add(R.id.invoice_details, fragment,
					"CustomerNameFragment");
			transaction.commit();
		}

	}

	@Override
	public void onGroupBtnClick(boolean isNewCustomerBoolean,
			boolean isSingleChoiceMode, String item,
			ArrayList<String> groupArrayList) {
		fragment = new GroupFragment();
		transaction = null;

		transaction = getFragmentManager().beginTransaction();
		// The four animators are enter, exit, pop-enter and pop-exit. Going back replays the card
		// flip in the other direction.
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putBoolean("IsSingleChoice", isSingleChoiceMode);
		if (isSingleChoiceMode) {
			bundle.putString("GroupName", item);
		} else {
			bundle.putStringArrayList("SelectedGroupData", groupArrayList);

		}
		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment, "Group");
		// A null back-stack name means the step can only be undone by a plain popBackStack, as in
		// onBackBtnClick.
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onCustomerGroupRowClick(boolean isNewCustomerBoolean,
			boolean isSingleChoiceMode, boolean isFromLoyalty,
			String selectedItem, String selectedTableName) {
		fragment = new GroupFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putBoolean("IsSingleChoice", isFromLoyalty);
		bundle.putString("GroupName", selectedItem);
		bundle.putString("GroupTypeTableName", selectedTableName);
		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment, "Group");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void OnLoyaltyIdArr(String item, boolean isNewCustomerBoolean,
			boolean isSingleChoiceMode) {
		fragment = new PrePrintedLoyaltyFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putBoolean("IsSingleChoice", true);
		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment,
				"PrePrintedLoyaltyFragment");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void OnLoyaltyPointInfo(String item, String selectedLoylityKey) {

		fragment = new LoyaltyPointInformationFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("LoyaltyId", selectedLoylityKey);
		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment,
				"LoyaltyPointInformationFragment");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onLoyaltyProgramRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, int loyalityProgramSelectedPosition) {
		// This local variable hides the field of the same name, so the fragment field keeps
		// whatever the last handler stored.
		LoyaltyProgramChooseFragment fragment = new LoyaltyProgramChooseFragment();
		transaction = null;

		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);

		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("fromWhichScreen", "CustomerScreen");
		bundle.putInt("loyalityProgramSelectedPosition",
				loyalityProgramSelectedPosition);
		fragment.setArguments(bundle);

		transaction.replace(R.id.invoice_details, fragment,
				"LoyaltyProgramChooseFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onLoyaltyReferralRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, String loyaltyId) {

		CustomerHashLoyaltyListFragment fragment = new CustomerHashLoyaltyListFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);

		Bundle bundle = new Bundle();
		bundle.putString("fromWhichScreen", "CustomerScreen");
		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("LoyaltyProgramKey", loyaltyId);
		fragment.setArguments(bundle);

		transaction.replace(R.id.invoice_details, fragment,
				"CustomerHashLoyaltyListFragment");

		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onSaleTaxCodeRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, boolean isFromSaleTaxCode, String IsTaxCode) {
		fragment = new TaxCodeFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		// The custom animations set on the next line are what actually play for this push.
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		// The fragment is placed in the transaction before its arguments are set. This still works
		// because nothing is attached until commit runs. It has no tag, so its result must come
		// back through onAddressTaxCodeReceived, not by lookup.
		transaction.replace(R.id.invoice_details, fragment);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putBoolean("IsFromSaleTaxCode", isFromSaleTaxCode);
		bundle.putBoolean("IsFromCustomerAddress", true);
		bundle.putString("TaxCodeKey", IsTaxCode);

		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onBackBtnClick() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onContactReceived(boolean isNewContactAdded,
			ArrayList<CustomerContact> contactList, int listItemPosition,
			boolean isFromCustomerEdit) {
		onBackBtnClick();

		FragmentManager myFragmentManager = getFragmentManager();

		if (myFragmentManager != null) {

			final CustomerContactListFragment contactListFragment = (CustomerContactListFragment) myFragmentManager
					.findFragmentByTag("CustomerContactList");

			contactListFragment.updateContactList(contactList);
		}
	}

	@Override
	public void onPurchaseTaxCodeRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, boolean isFromSaleTaxCode, String taxCodeId) {
		fragment = new TaxCodeFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		transaction.replace(R.id.invoice_details, fragment);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putBoolean("IsFromSaleTaxCode", isFromSaleTaxCode);
		bundle.putBoolean("IsFromCustomerAddress", true);
		bundle.putString("TaxCodeId", taxCodeId);

		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onCustomerLocationClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, String address) {
		fragment = new FulfillmentMapFragment();
		transaction = null;

		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("Address", address);
		fragment.setArguments(bundle);
		transaction.replace(R.id.customer_selec_list, fragment,
				"FulfillmentMapFragment");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onReferralLoyaltyCustomerReceived(String referralLoyaltyCode,
			boolean isFromLoyalty) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {

			final CustomerEditFragmentScreen customerEditFragment = (CustomerEditFragmentScreen) myFragmentManager
					.findFragmentByTag("CustomerEdit");

			customerEditFragment.setReferralLoyaltyId(referralLoyaltyCode);
		}
	}

	@Override
	public void onProgramLoyaltyListReceived(LoyaltySetupIQ loyaltySetupIQ,
			boolean isNewLoyaltyProgramSelected, int loyaltyProgramType) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {

			final CustomerEditFragmentScreen customerEditFragment = (CustomerEditFragmentScreen) myFragmentManager
					.findFragmentByTag("CustomerEdit");

			customerEditFragment.setProgramLoyaltyObject(loyaltySetupIQ,
					loyaltyProgramType);
		}
	}

	@Override
	public void onAddressTaxCodeReceived(boolean isNewCustomerBoolean,
			boolean isFromSaleTaxCode, TaxCode taxCode) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {

			final CustomerContactFragmentScreen customerContactFragmentScreen = (CustomerContactFragmentScreen) myFragmentManager
					.findFragmentByTag("CustomerContact");

			// The tax code goes to the contact screen when it is open, otherwise to the address screen
			if (customerContactFragmentScreen != null) {
				customerContactFragmentScreen.onSaleTaxCodeReceived(taxCode);
			} else {
				final CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) myFragmentManager
						.findFragmentByTag("CustomerAddress");
				customerAddressFragmentScreen.onTaxCodeReceived(taxCode,
						isFromSaleTaxCode);
			}
		}
	}

	@Override
	public void onAddNewCustomerClick() {
		fragment = new CustomerEditFragmentScreen();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);

		Bundle bundle = new Bundle();
		bundle.putString("PreviousScreen", "Customer");
		bundle.putBoolean("IsNewCustomer", true);
		fragment.setArguments(bundle);

		transaction.replace(R.id.invoice_details, fragment, "CustomerEdit");
		transaction.addToBackStack(null);
		transaction.commit();

		// After the edit screen is queued, the selection panel is refreshed with notifyList(true).
		// Edit passes the same value, while the selection and back-out paths pass false.
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {

			final CustomerSelectionFragment customerSelectionFragment = (CustomerSelectionFragment) myFragmentManager
					.findFragmentById(R.id.customer_sectionList_Fragment);

			customerSelectionFragment.notifyList(true);
		}
	}

	@Override
	public void onEditCustomerClick(String customerKey) {
		if (customerKey != null && !isFromLogin) {

			FragmentManager myFragmentManager = getFragmentManager();

			// The instanceof test fails both when no fragment has that id and when it has another
			// type, so the refresh is skipped instead of failing the cast.
			if (myFragmentManager != null
					&& myFragmentManager.findFragmentById(R.id.customer_sectionList_Fragment) instanceof CustomerSelectionFragment) {

				final CustomerSelectionFragment customerSelectionFragment = (CustomerSelectionFragment) myFragmentManager
						.findFragmentById(R.id.customer_sectionList_Fragment);

				customerSelectionFragment.notifyList(true);
			}

			fragment = new CustomerEditFragmentScreen();
			transaction = null;
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.animator.card_flip_right_in,
					R.animator.card_flip_right_out, R.animator.card_flip_left_in,
					R.animator.card_flip_left_out);

			Bundle bundle = new Bundle();
			bundle.putString("CustomerKey", customerKey);
			bundle.putBoolean("IsNewCustomer", false);
			bundle.putString("PreviousScreen", "Customer");
			fragment.setArguments(bundle);

			transaction.replace(R.id.invoice_details, fragment, "CustomerEdit");
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void onCountryRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, String countryCode, String fromWhichFragment) {
		fragment = new CountryCodeFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		transaction.replace(R.id.invoice_details, fragment);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("CountryKey", countryCode);
		bundle.putString("fromWhichFragment", fromWhichFragment);

		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onStateRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, String stateCode, String countryKey) {
		fragment = new StateFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		transaction.replace(R.id.invoice_details, fragment);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("CountryKey", countryKey);
		bundle.putString("StateKey", stateCode);

		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void notifyCustomerSelectionFragment(String customerKey,
			String customerName) {

		if (isFromLogin) {
			
			String deliveryFulfilmentPlanIdForLayaway = "";
			
			String deliveryFulfilmentPlanIdForSpecialOrder = "";
			
			String layawayPlanId = "";
			
			boolean canOrder = false;
			
			// All lookups are done up front, with each helper opened and closed around its own
			// queries, before any branch needs them. The Layby branch ignores canOrder, and the
			// other branches ignore the plan ids.
			CustomerFragmentDbHelper customerDBHelper = new CustomerFragmentDbHelper();
			customerDBHelper.open();

			deliveryFulfilmentPlanIdForLayaway = customerDBHelper
					.getDeliveryFulfilmentForLayaway();

			deliveryFulfilmentPlanIdForSpecialOrder = customerDBHelper
					.getDeliveryFulfilmentForSpecialOrder();

			layawayPlanId = customerDBHelper.getLayawayPlan();

			canOrder = customerDBHelper.getCustomerCanOrder(customerKey);

			customerDBHelper.close();

			String customerId = "";

			String customerName1 = "";

			AddProductTransactionDBHelper addProductDBHelper = new AddProductTransactionDBHelper();
			addProductDBHelper.open();
			customerId = addProductDBHelper.getCustomerIdByKey(customerKey);
			customerName1 = addProductDBHelper.getCustomerName(customerKey);

			addProductDBHelper.close();

			// The store's cash customer key is loaded so both validations can reject the generic
			// walk-in customer for orders that need a real customer.
			LoginDataHelper loginDataHelper = new LoginDataHelper();
			loginDataHelper.open();
			String cashCustomerKey = loginDataHelper
					.getCustomerKeyFromRtlStore();

			loginDataHelper.close();

			// Only Special Order and Layby are validated. Any other type, such as a plain sale,
			// goes straight to the product screen.
			if (trxType.equalsIgnoreCase("Special Order")) {
				
				String validationFields[] = validateSpecialOrderTransaction(
						canOrder, deliveryFulfilmentPlanIdForSpecialOrder,
						customerKey, cashCustomerKey);

				// The validator returns an empty first cell when every check passed. Otherwise the
				// cell holds a string resource id as decimal text, which is parsed back to an int
				// for the alert.
				if (validationFields[0].equals("")) {

					// The app-wide transaction object is updated in place and set back on the
					// singleton, and the customer key is stored separately. onResume reads that
					// key to label the panel.
					TrxTransaction trxTransaction = IvendPOSApp
							.getSingletonObject().getTrxTransaction();

					trxTransaction.setCustomerKey(customerKey);
					trxTransaction.setCustomerId(customerId);
					trxTransaction.setCustomerName(customerName1);
					IvendPOSApp.getSingletonObject().setTrxTransaction(
							trxTransaction);
					IvendPOSApp.getSingletonObject()
							.setCustomerKey(customerKey);

					Intent productTransaction = new Intent(
							CustomerSelectionActivity.this,
							ProductTransactionActivity.class);
					productTransaction
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					productTransaction.putExtra("PreviousActivity",
							"CustomerSelection");
					productTransaction.putExtra("TransactionType", trxType);
					productTransaction.putExtra("BusinessDate", businessDate);
					productTransaction.putExtra("POSCode", posCode);
					productTransaction.putExtra("TransactionID", trxId);
					productTransaction.putExtra("UserName", userName);
					productTransaction.putExtra("CustomerName", customerName1);
					
					productTransaction.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					startActivity(productTransaction);

					// finish removes this screen so going back from the product screen does not
					// return here. The transition picked after it slides right-to-left or
					// left-to-right to match the layout direction.
					finish();

					if (CommonMethods.isRTL(CustomerSelectionActivity.this))
						overridePendingTransition(
								R.anim.start_activity_slide_in_right,
								R.anim.start_activity_slide_out_left);
					else
						overridePendingTransition(
								R.anim.start_activity_slide_in_left,
								R.anim.start_activity_slide_out_right);

				}

				else if (validationFields[0] != null) {

					// The third cell is never filled by either validator, so the alert receives
					// null as its last argument.
					showAlert(
							R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							Integer.parseInt(validationFields[0]),
							validationFields[1], validationFields[2]);
				}

			}

			else if (trxType.equalsIgnoreCase("Layby")) {
				
				String validationFields[] = validateLaybyTransaction(
						layawayPlanId, deliveryFulfilmentPlanIdForLayaway,
						customerKey, cashCustomerKey);

				if (validationFields[0].equals("")) {

					TrxTransaction trxTransaction = IvendPOSApp
							.getSingletonObject().getTrxTransaction();

					trxTransaction.setCustomerKey(customerKey);
					trxTransaction.setCustomerId(customerId);
					trxTransaction.setCustomerName(customerName1);
					IvendPOSApp.getSingletonObject().setTrxTransaction(
							trxTransaction);
					IvendPOSApp.getSingletonObject()
							.setCustomerKey(customerKey);

					Intent productTransaction = new Intent(
							CustomerSelectionActivity.this,
							ProductTransactionActivity.class);
					productTransaction
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					productTransaction.putExtra("PreviousActivity",
							"CustomerSelection");
					productTransaction.putExtra("TransactionType", trxType);
					productTransaction.putExtra("BusinessDate", businessDate);
					productTransaction.putExtra("POSCode", posCode);
					productTransaction.putExtra("TransactionID", trxId);
					productTransaction.putExtra("UserName", userName);
					productTransaction.putExtra("CustomerName", customerName1);

					productTransaction.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

					startActivity(productTransaction);

					finish();

					if (CommonMethods.isRTL(CustomerSelectionActivity.this))
						overridePendingTransition(
								R.anim.start_activity_slide_in_right,
								R.anim.start_activity_slide_out_left);
					else
						overridePendingTransition(
								R.anim.start_activity_slide_in_left,
								R.anim.start_activity_slide_out_right);
				}

				else if (validationFields[0] != null) {
					showAlert(
							R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							Integer.parseInt(validationFields[0]),
							validationFields[1], validationFields[2]);
				}

			}

			else {

				// Transaction types other than Special Order and Layby take the same steps as a
				// successful validation, with no checks.
				TrxTransaction trxTransaction = IvendPOSApp
						.getSingletonObject().getTrxTransaction();

				trxTransaction.setCustomerKey(customerKey);
				trxTransaction.setCustomerId(customerId);
				trxTransaction.setCustomerName(customerName1);
				IvendPOSApp.getSingletonObject().setTrxTransaction(
						trxTransaction);
				IvendPOSApp.getSingletonObject()
						.setCustomerKey(customerKey);

				Intent productTransaction = new Intent(
						CustomerSelectionActivity.this,
						ProductTransactionActivity.class);
				productTransaction
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				productTransaction.putExtra("PreviousActivity",
						"CustomerSelection");
				productTransaction.putExtra("TransactionType", trxType);
				productTransaction.putExtra("BusinessDate", businessDate);
				productTransaction.putExtra("POSCode", posCode);
				productTransaction.putExtra("TransactionID", trxId);
				productTransaction.putExtra("UserName", userName);
				productTransaction.putExtra("CustomerName", customerName1);
				productTransaction.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

				startActivity(productTransaction);

				finish();

				if (CommonMethods.isRTL(CustomerSelectionActivity.this))
					overridePendingTransition(
							R.anim.start_activity_slide_in_right,
							R.anim.start_activity_slide_out_left);
				else
					overridePendingTransition(
							R.anim.start_activity_slide_in_left,
							R.anim.start_activity_slide_out_right);

			}

		}

		else {

			// Outside login mode nothing is stored in the transaction. The panel is refreshed and
			// shows only the customer name given by the caller.
			FragmentManager myFragmentManager = getFragmentManager();

			if (myFragmentManager != null) {

				final CustomerSelectionFragment customerSelFragment = (CustomerSelectionFragment) myFragmentManager

						.findFragmentById(R.id.customer_sectionList_Fragment);

				customerSelFragment.notifyList(false);
				customerSelFragment.setText(customerName);
			}

		}

	}

	/**
	 * Runs the Special Order checks in a fixed order and reports only the first failure. Cell 0
	 * holds the string resource id as text, or "" when all pass; cell 1 holds the resource name.
	 * For example, with canOrder false the later checks never run and cell 0 is
	 * String.valueOf(R.string.Customer_SpecialOrderNotPermitted).
	 */
	private String[] validateSpecialOrderTransaction(boolean canOrder,
			String deliveryFulfilmentPlanIdForSpecialOrder, String customerKey,
			String cashCustomerKey) {
		
		String errorFields[] = new String[3];

		errorFields[0] = "";

		if (!canOrder) {
			
			errorFields[0] = String.valueOf(R.string.Customer_SpecialOrderNotPermitted);
			
			errorFields[1] = "Customer_SpecialOrderNotPermitted";

		}

		else if (deliveryFulfilmentPlanIdForSpecialOrder == null) {
			
			errorFields[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
			
			errorFields[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";

		}

		else if (deliveryFulfilmentPlanIdForSpecialOrder.equals("")) {
			
			errorFields[0] = String.valueOf(R.string.Special_Order_FulfillmentPlanId_NotAttached_Error);
			
			errorFields[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";

		} else if (cashCustomerKey.equals(customerKey)) {
			
			errorFields[0] = String.valueOf(R.string.CashCustomer_Error);
			
			errorFields[1] = "CashCustomer_Error";

		} else if (specialOrderCheck(customerKey)) {
			
			errorFields[0] = String.valueOf(R.string.SpecialOrder_RquiredAddressErrorMsg);
			
			errorFields[1] = "SpecialOrder_RquiredAddressErrorMsg";

		}

		return errorFields;
	}

	/**
	 * Runs the Layby checks in a fixed order and reports only the first failure, in the same array
	 * format as the Special Order validator. The layaway plan is checked first, then the
	 * fulfilment plan, then the cash customer and finally the address.
	 */
	private String[] validateLaybyTransaction(String layawayPlanId,
			String deliveryFulfilmentPlanIdForLayaway, String customerKey,
			String cashCustomerKey) {
		
		String errorFields[] = new String[3];

		errorFields[0] = "";

		if (layawayPlanId == null) {
			
			errorFields[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
			
			errorFields[1] = "Layaway_LayawayPlanId_NotAttached_Error";

		}

		else if (layawayPlanId.equals("")) {
			
			errorFields[0] = String.valueOf(R.string.Layaway_LayawayPlanId_NotAttached_Error);
			
			errorFields[1] = "Layaway_LayawayPlanId_NotAttached_Error";

		}

		else if (deliveryFulfilmentPlanIdForLayaway == null) {
			
			errorFields[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
			
			errorFields[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";

		}

		else if (deliveryFulfilmentPlanIdForLayaway.equals("")) {

			errorFields[0] = String.valueOf(R.string.Layaway_FulfillmentPlanId_NotAttached_Error);
			
			errorFields[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";

		} else if (cashCustomerKey.equals(customerKey)) {
			
			errorFields[0] = String.valueOf(R.string.CashCustomer_Error);
			
			errorFields[1] = "CashCustomer_Error";

		} else if (layawayCheck(customerKey)) {
			
			errorFields[0] = String.valueOf(R.string.Layaway_RquiredAddressErrorMsg);
			
			errorFields[1] = "Layaway_RquiredAddressErrorMsg";

		}

		return errorFields;

	}

	/**
	 * Returns true only when the Special Order fulfilment plan requires an address and the
	 * customer has neither a shipping nor a billing address. For example, a plan that requires an
	 * address and a customer with only a billing address gives false and passes.
	 */
	private boolean specialOrderCheck(String customerKey) {
		boolean isAddressRequired = false;
		
		CustomerFragmentDbHelper customerDBHelper = new CustomerFragmentDbHelper();
		
		customerDBHelper.open();

		// The plan id is read again from the database, not taken from the caller, so the helper
		// stays self-contained.
		String deliveryFulfilmentforSpecialOrderId = customerDBHelper
				.getDeliveryFulfilmentForSpecialOrder();

		boolean isAddReq = customerDBHelper
				.getIsAddressRequire(deliveryFulfilmentforSpecialOrderId);

		if (isAddReq) {

			if (customerDBHelper.isShippingOrBillingAddressAvailable(customerKey)) {
				
				isAddressRequired = false;
			} else {
				
				isAddressRequired = true;
			}

		}

		customerDBHelper.close();
		return isAddressRequired;
	}

	/**
	 * Same rule as specialOrderCheck but for the layaway fulfilment plan: true means an address is
	 * required and the customer has none.
	 */
	private boolean layawayCheck(String customerKey) {
		
		boolean isAddressRequired = false;
		
		CustomerFragmentDbHelper customerDBHelper = new CustomerFragmentDbHelper();
		
		customerDBHelper.open();

		String delveryFulfilmentForLayawayId = customerDBHelper
				.getDeliveryFulfilmentForLayaway();

		boolean isAddReq = customerDBHelper
				.getIsAddressRequire(delveryFulfilmentForLayawayId);

		if (isAddReq) {

			if (customerDBHelper.isShippingOrBillingAddressAvailable(customerKey)) {
				
				isAddressRequired = false;
			} else {
				
				isAddressRequired = true;
			}

		}

		customerDBHelper.close();
		
		return isAddressRequired;
	}

	@Override
	protected void onDestroy() {

		// Cleanup runs only for a user exit. Destroys caused by finish after a customer is chosen,
		// or by recreation, leave the local data and flags as they are.
		super.onDestroy();

		if (isFromBack) {
			// Local app data is deleted, and the flag that would send the user to the login screen
			// on restart is cleared.
			CommonMethods.deleteLocalAppData();
			
			IvendPOSApp.checkToLaunchTaskTopActivity = false;

			// The view count is decreased only when the scanner mode preference is on, to match
			// the increase made elsewhere under the same setting.
			if (AppSharedPreferences.getBoolean(
					"SwitchSocketMobileScanMode", false))
				IvendPOSApp.getSingletonObject().decreaseViewCount();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume; onWindowFocusChanged sets it to true again when this window
		// gains focus.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;


		FragmentManager myFragmentManager = getFragmentManager();

		if (myFragmentManager != null) {

			// Refreshes the selection panel from the customer key stored on the app singleton. For
			// example, a key whose id is C001 and name is Retail shows "C001 : Retail". A missing
			// or empty key shows blank text.
			final CustomerSelectionFragment customerSelectionFragment = (CustomerSelectionFragment) myFragmentManager
					.findFragmentById(R.id.customer_sectionList_Fragment);

			String customerKey = IvendPOSApp.getSingletonObject()
					.getCustomerKey();

			String customerId = "";

			String customerName = "";

			if (customerKey != null && !customerKey.equals("")) {
				AddProductTransactionDBHelper addProductDBHelper = new AddProductTransactionDBHelper();
				addProductDBHelper.open();
				customerId = addProductDBHelper
						.getCustomerIdByKey(customerKey);
				customerName = addProductDBHelper
						.getCustomerName(customerKey);
				addProductDBHelper.close();

				customerSelectionFragment
						.setText(customerId + " : " + customerName);

			} else
				customerSelectionFragment.setText("");

			// The list is refreshed after the label in both cases, with the same false value the
			// other back paths use.
			customerSelectionFragment.notifyList(false);

		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, so auto-repeat events from a held
		// back key do not count again. A press that only pops a child screen does not leave.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& getFragmentManager().getBackStackEntryCount() == 0) {
			isFromBack = true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onRestart() {
		// onPause or onWindowFocusChanged sets this flag when the app went to the background.
		// Coming back then triggers the login relaunch instead of showing the old screen.
		super.onRestart();

		if (IvendPOSApp.checkToLaunchTaskTopActivity) {

			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}
	@Override
	protected void onPause() {

		// The check runs before super.onPause, while the app can still tell whether it is being
		// sent to the background or only to another activity.
		if (CommonMethods.isApplicationBroughtToBackground(this)) {

			IvendPOSApp.checkToLaunchTaskTopActivity = true;

		}
		super.onPause();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// Gaining focus sets the version check flag that onResume clears. Losing focus while the
		// app is in the background sets the same restart flag as onPause.
		if (hasFocus) {

			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;

		} else {

			if (CommonMethods.isApplicationBroughtToBackground(this)) {

				IvendPOSApp.checkToLaunchTaskTopActivity = true;

			}

		}

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onBackBtnClick(String TrxNumber, String customerEditKey) {
		final FragmentManager myFragmentManager = getFragmentManager();

		getFragmentManager().popBackStack();

		// An empty or null key means no customer was saved, so the name list is left as it is.
		if (!StringUtils.isNullOrEmpty(customerEditKey)) {

			if (myFragmentManager != null) {

				CustomerNameListFragment customerNameListFragment = (CustomerNameListFragment) myFragmentManager

						.findFragmentByTag("CustomerNameFragment");

				if (customerNameListFragment != null)

					customerNameListFragment.notifyListAfterCustomerEdit();

			}

		}

		if (myFragmentManager != null) {

			final CustomerSelectionFragment customerSelectionFragment = (CustomerSelectionFragment) myFragmentManager
					.findFragmentById(R.id.customer_sectionList_Fragment);

			if (customerSelectionFragment != null)
				customerSelectionFragment.notifyList(false);

		}

	}

	@Override
	public void onCustomerCountryReceived(Country country, String fragment,
			boolean isFromSearch) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			if (fragment.equals("CustomerAddressFragment")) {
				final CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) myFragmentManager
						.findFragmentByTag("CustomerAddress");
				customerAddressFragmentScreen.onCountryReceived(country);
			} else if (fragment.equals("CustomerContactFragment")) {
				final CustomerContactFragmentScreen customerContactFragmentScreen = (CustomerContactFragmentScreen) myFragmentManager
						.findFragmentByTag("CustomerContact");
				customerContactFragmentScreen.countryCodeReceived(country);
			}
		}
	}

	@Override
	public void onCustomerStateReceived(StateList stateList, boolean isFromSearch) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			if (myFragmentManager != null) {
				final CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) myFragmentManager
						.findFragmentByTag("CustomerAddress");
				customerAddressFragmentScreen.onStateReceived(stateList);
			}

		}
	}

	@Override
	public void onLoyaltyIdReceived(String loyaltyId, boolean isFromSearch) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			final CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) myFragmentManager
					.findFragmentByTag("CustomerEdit");

			customerEditFragmentScreen.onPrePrintedLoyaltyCardReceived(loyaltyId);
		}
	}

	@Override
	public void onCustomerGroupReceived(CusCustomerGroup cusCustomerGroup,
			boolean isFromSearch, String filterFrom) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			final CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) myFragmentManager
					.findFragmentByTag("CustomerEdit");

			customerEditFragmentScreen.onCustomerGroupReceived(cusCustomerGroup,
					filterFrom);
		}
	}

	@Override
	public void onFilterGroupReceived(ArrayList<String> dataList) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			final CustomerNameListFragment customerNameListFragment = (CustomerNameListFragment) myFragmentManager
					.findFragmentByTag("CustomerNameFragment");
			customerNameListFragment.notifyListAfterCustomerGroupFilter(dataList);

			CustomerSelectionFragment customerSelectionFragment = (CustomerSelectionFragment) myFragmentManager.findFragmentById(
					R.id.customer_sectionList_Fragment);

			customerSelectionFragment.notifyList(false);

		}
	}

	private ArrayList<CustomerUdf> getUdfList(String customerKey) {
		CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();

		customerFragmentDbHelper.open();
		ArrayList<CustomerUdf> cusCustomerUdfList = null;

		if (customerKey != null) {
			cusCustomerUdfList = customerFragmentDbHelper
					.getCusCustomerUdfList(customerKey);
		}
		customerFragmentDbHelper.close();
		return cusCustomerUdfList;
	}

	@Override
	public void onValidValuesReceived(String name, String listName, boolean isFromLoyalty) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			final CustomerUDFFragment customerUdfFragment = (CustomerUDFFragment) myFragmentManager
					.findFragmentByTag("CustomerUDF");
			customerUdfFragment.onValidValueReceived(name, listName);
		}
	}

	@Override
	public void onUDFReceived(boolean isSatisfy, ArrayList<CustomerUdf> cusCustomerUdfList) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			final CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) myFragmentManager
					.findFragmentByTag("CustomerEdit");

			customerEditFragmentScreen.onUDFReceived(cusCustomerUdfList);
		}
	}

	@Override
	public void onAddressReceived(boolean isNewAddressAdded, int addressType,
			CustomerAddress customerAddress, int listItemPosition,
			boolean isFromCustomerEdit) {

		FragmentManager myFragmentManager = getFragmentManager();

		if (myFragmentManager != null) {
			if (isFromCustomerEdit) {
				final CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) myFragmentManager
						.findFragmentByTag("CustomerEdit");
				customerEditFragmentScreen.onAddressReceived(
						isNewAddressAdded, addressType, customerAddress);
			} else {
				final CustomerAddressListFragment customerAddressListFragment = (CustomerAddressListFragment) myFragmentManager
						.findFragmentByTag("CustomerAddressList");
				customerAddressListFragment.setCustomerAddress(customerAddress,
						addressType, listItemPosition);
			}

		}
	}

	@Override
	public void onBillingShippingAddressArrayListReceived(
			boolean isNewContactAdded, int addressType,
			ArrayList<CustomerAddress> cusAddressList) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {

			final CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) myFragmentManager
					.findFragmentByTag("CustomerEdit");
			customerEditFragmentScreen
					.onBillingShippingAddressArrayReceived(
							isNewContactAdded, addressType, cusAddressList);
		}
	}

	@Override
	public void onContactReceived(boolean isNewContactAdded,
			CustomerContact customerContact, int listItemPosition,
			boolean isFromCustomerEdit) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			final CustomerContactListFragment contactListFragment = (CustomerContactListFragment) myFragmentManager
					.findFragmentByTag("CustomerContactList");
			contactListFragment.setCustomerContact(customerContact,
					listItemPosition);
		}
	}

	@Override
	public void onContactArrayListReceived(boolean isSatisfy,
			ArrayList<CustomerContact> cusContactList) {
		FragmentManager myFragmentManager = getFragmentManager();
		if (myFragmentManager != null) {
			final CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) myFragmentManager
					.findFragmentByTag("CustomerEdit");
			customerEditFragmentScreen.onContactArrayListReceived(
					isSatisfy, cusContactList);
		}
	}
	@Override
	public void OnCustomerSelectionQuotation(String item,
                                             String selectedLoylityKey, String fromWhichScreen) {

	}

	@Override
	public void OnCustomerValidValueClicked(String name, String listName,
			boolean isNewCustomerBoolean, boolean isFromLoyalty) {
		fragment = new CustomerValidValuesFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		transaction.replace(R.id.invoice_details, fragment);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("UserDefinedDetailKey", name);
		bundle.putString("UserDefinedValidValueKey", listName);

		fragment.setArguments(bundle);

		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onContactRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, ArrayList<CustomerContact> contactList,
			String customerKey) {
		fragment = new CustomerContactListFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("CustomerKey", customerKey);
		bundle.putParcelableArrayList("ContactArrayList", contactList);

		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment,
				"CustomerContactList");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onContactListItemClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, CustomerContact contact, int position,
			boolean isFromCustomerEdit, String customerKey,
			ArrayList<CustomerContact> contactList) {
		fragment = new CustomerContactFragmentScreen();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("CustomerKey", customerKey);
		bundle.putParcelable("CustomerContact", contact);
		bundle.putBoolean("IsFromCustomerEdit", isFromCustomerEdit);
		bundle.putInt("ListItemPosition", position);
		bundle.putParcelableArrayList("ContactArrayList", contactList);

		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment,
				"CustomerContact");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onAddressRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, int addressType,
			CustomerAddress customerAddress,
			boolean isShippingAddressRequired, int listItemPosition,
			boolean isFromCustomerEdit, String customerKey,
			ArrayList<CustomerAddress> addressList) {
		fragment = new CustomerAddressFragmentScreen();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("CustomerKey", customerKey);
		bundle.putBoolean("IsFromCustomerEdit", isFromCustomerEdit);
		bundle.putInt("ListItemPosition", listItemPosition);
		bundle.putBoolean("IsShippingAddressRequired",
				isShippingAddressRequired);
		bundle.putInt("AddressType", addressType);
		bundle.putParcelable("CustomerAddress", customerAddress);
		bundle.putParcelableArrayList("AddressArrayList", addressList);

		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment,
				"CustomerAddress");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onBillingShippingAddressRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, int addressType,
			boolean isShippingAddressRequired,
			ArrayList<CustomerAddress> addressList, String customerKey) {
		fragment = new CustomerAddressListFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putString("CustomerKey", customerKey);
		bundle.putBoolean("IsShippingAddressRequired",
				isShippingAddressRequired);
		bundle.putInt("AddressType", addressType);
		bundle.putParcelableArrayList("AddressArrayList", addressList);

		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment,
				"CustomerAddressList");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onUdfRowClick(boolean isNewCustomerBoolean,
			boolean isFromLoyalty, ArrayList<CustomerUdf> cusUdfList) {
		fragment = new CustomerUDFFragment();
		transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);

		Bundle bundle = new Bundle();

		bundle.putBoolean("IsNewCustomer", isNewCustomerBoolean);
		bundle.putParcelableArrayList("CustomerUDF", cusUdfList);

		fragment.setArguments(bundle);
		transaction.replace(R.id.invoice_details, fragment,
				"CustomerUDF");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onGenderDataReceived(boolean isSatisfy, String listName) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result for request code 101 with RESULT_OK and data is handled. It carries a new
		// BusinessDate for the selection panel; all other results are ignored.
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String bDate = data.getStringExtra("BusinessDate");
					FragmentManager myFragmentManager = getFragmentManager();
					if (myFragmentManager != null) {
						CustomerSelectionFragment customerSelectionFragment = (CustomerSelectionFragment) myFragmentManager
								.findFragmentById(R.id.customer_sectionList_Fragment);

						if (customerSelectionFragment != null) {
							customerSelectionFragment.updateBDate(bDate);
						}
					}
				}
			}

		}

	}
}
