package com.allaza.ivendpos.transaction;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactListFragment;
import com.allaza.ivendpos.customerfragment.CustomerEditFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerSelectionFragment;
import com.allaza.ivendpos.customerfragment.GroupFragment;
import com.allaza.ivendpos.customerfragment.PrePrintedLoyaltyFragment;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.interfacePkg.OnCouponIssueListener;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.interfacePkg.OnProductDetailsListener;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.interfacePkg.OnScanConfigurationListener;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.interfacePkg.ProductViewListener;
import com.allaza.ivendpos.interfacePkg.SaleEditEventsListener;
import com.allaza.ivendpos.loyaltyCustomer.CustomerHashLoyaltyListFragment;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyCustomerEditFragmentScreen;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyProgramChooseFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentMapFragment;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.LoyaltyPointInformationFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.TaxCodeFragment;

import java.util.ArrayList;

/**
 * Hosts the transaction screens and acts as the callback target for their fragments. Screens are
 * swapped into product_item_Fragment_addProducts, or into cust_sales_items_edit_Fragment when the
 * caller asks for the right side. Later callbacks find them again by the tags given here.
 */
public class ProductTransactionActivity extends BaseActivity implements OnProductDetailsListener,
		OnPurchaseItemListener, OnAddProductScreenListener,
		OnCustomerSelectionListener, OnCustomerDataListener,
		OnSocketDataArrivalListener, OnTransactionDataListener,
		OnIdtechBluetoothMsgListener, OnCouponIssueListener,
		OnLoyaltyCustomerListener,IngenicoBarCodeInterface,OnCustomConflictDialogCancelOkListner,OnScanConfigurationListener,OnAnalyticChangeListener,ProductViewListener,
        CustomerContactFragmentScreen.CustomerContactListener, CustomerAddressFragmentScreen.CustomerAddressListener,SaleEditEventsListener,SaleAttributeEventsListener,AttributeEventsListener{
	private FragmentTransaction transaction;
	private Fragment fragment;
	private String trxType;
	/**
	 * Starts as an untagged Fragment, so tag checks against it fail until an edit screen is
	 * recorded. onLoyaltyIdReceived and onAddressTaxCodeReceived choose their target from this
	 * tag.
	 */
	private Fragment rightCurrentFragment = new Fragment();

	@Override
	public void onGroupBtnClick(boolean isNewCustomer,boolean isSingleChoice,String groupName,ArrayList<String> groupData) {
		fragment = new GroupFragment();
		transaction = getFragmentManager().beginTransaction();
		// The four animators are enter, exit, pop-enter and pop-exit. The left-flip pair therefore
		// plays when the back stack pops this screen.
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putBoolean("IsSingleChoice",isSingleChoice);
		// Only one of GroupName or SelectedGroupData is put in the bundle, depending on
		// isSingleChoice.
		if(isSingleChoice){
			bundle.putString("GroupName",groupName);
		}else{
			bundle.putStringArrayList("SelectedGroupData",groupData);
	}
		fragment.setArguments(bundle);
		transaction.replace(R.id.product_item_Fragment_addProducts,fragment, "Group");
		// Added to the back stack so that back, or onBackBtnClick, restores the previous screen.
		transaction.addToBackStack(null);
		transaction.commit();
	}

/** Used to add new customer for base screen of customer section.
 */
	@Override
	public void onAddNewCustomerClick() {
		fragment = new CustomerEditFragmentScreen();
		transaction = getFragmentManager().beginTransaction();
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("PreviousScreen","TransactionCustomer");
		bundle.putBoolean("IsNewCustomer",true);
		bundle.putBoolean("IsOnRightSide", false);
		fragment.setArguments(bundle);
		// Recorded so later callbacks can see the customer edit screen is active, through its tag
		// "CustomerEditFragment".
		rightCurrentFragment = fragment;
		transaction.replace(R.id.product_item_Fragment_addProducts, fragment,
				"CustomerEditFragment");

		transaction.addToBackStack(null);
		transaction.commit();
	}
	/** Used to get customerKey and pass to add customer screen to show customer record..
	 * @param customerKey : customerKey, Customer record
	 */
	@Override
	public void onEditCustomerClick(String customerKey) {
		// A null key does nothing: no key is stored and no screen opens.
		if(customerKey != null) {
			// The key is stored app-wide before the selection list is notified.
			IvendPOSApp.getSingletonObject().setCustomerKey(customerKey);
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				Fragment fragment2 = fragmentManager.findFragmentById(R.id.customer_sectionList_Fragment);
				if (fragment2 instanceof CustomerSelectionFragment) {
					((CustomerSelectionFragment) fragment2).notifyList(true);
				}
			}
			fragment = new CustomerEditFragmentScreen();
			transaction = getFragmentManager().beginTransaction();
			transaction
					.setCustomAnimations(R.animator.card_flip_right_in,
							R.animator.card_flip_right_out,
							R.animator.card_flip_left_in,
							R.animator.card_flip_left_out);
			Bundle bundle = new Bundle();
			bundle.putString("CustomerKey", customerKey);
			bundle.putBoolean("IsNewCustomer", false);
			bundle.putBoolean("IsOnRightSide", false);
			bundle.putString("PreviousScreen", "TransactionCustomer");

			rightCurrentFragment = fragment;
			fragment.setArguments(bundle);
			transaction.replace(R.id.product_item_Fragment_addProducts, fragment,
					"CustomerEditFragment");
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
	@Override
	public void notifyCustomerSelectionFragment(String custKey,String customerDetails) {
		// All plan IDs are read before the transaction type is known. Each helper is closed before
		// the next one is opened.
		CustomerFragmentDbHelper customerFragmentDbHelper=new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		String deliveryFulfillmentPlanIdlayaway=customerFragmentDbHelper.getDeliveryFulfilmentForLayaway();
		String deliveryFulfillmentPlanIdspecialorder=customerFragmentDbHelper.getDeliveryFulfilmentForSpecialOrder();
		String layaboyPlanId=customerFragmentDbHelper.getLayawayPlan();
		boolean canOrderSpecialOrder=customerFragmentDbHelper.getCustomerCanOrder(custKey);
		customerFragmentDbHelper.close();
		LoginDataHelper loginDataHelper=new LoginDataHelper();
		loginDataHelper.open();
		String retailStoreKey=loginDataHelper.getCustomerKeyFromRtlStore();
		loginDataHelper.close();
		// Only "Special Order" and "Layby" are validated, ignoring case. Any other type shows no
		// alert.
		if(trxType.equalsIgnoreCase("Special Order")){
			String[] value=validateSpecialOrderTransaction(canOrderSpecialOrder,deliveryFulfillmentPlanIdspecialorder,custKey,retailStoreKey);
			// An alert shows only when a validator set an ID. Integer.parseInt throws
			// NumberFormatException if index 0 is not integer text. value[2] is passed as null.
			if(!value[0].equals("") && value[0]!=null )
				showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",Integer.parseInt(value[0]),
						value[1],value[2]);
		}else if(trxType.equalsIgnoreCase("Layby")){
			String[] value=validateLaybyTransaction(layaboyPlanId,deliveryFulfillmentPlanIdlayaway,custKey,retailStoreKey);
			if(!value[0].equals("") && value[0]!=null )
				showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",Integer.parseInt(value[0]),
						value[1],value[2]);
		}

	}

	private String[] validateSpecialOrderTransaction(boolean canOrderSpecialOrder, String deliveryFulfillmentPlanIdspecialorder,
													 String custKey, String retailStoreKey) {
		// Index 0 is a numeric ID string and index 1 a key name. Index 2 is never set, so it stays
		// null. An empty index 0 means the checks passed, and the first failing check wins.
		String errorMsg[] = new String[3];
		errorMsg[0] = ""; //error message ID Without Decimal
		// Checked in order: permission, fulfillment plan, cash customer, then address. The address
		// check opens the database again, so it runs last.
		if (!canOrderSpecialOrder) {
			errorMsg[0] = "2131689669";
			errorMsg[1] = "Customer_SpecialOrderNotPermitted";
		}else if (deliveryFulfillmentPlanIdspecialorder == null) {
			errorMsg[0] = "2131690104";
			errorMsg[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
		}else if (deliveryFulfillmentPlanIdspecialorder.equals("")) {
			errorMsg[0] = "2131690104";
			errorMsg[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
		}else if (retailStoreKey.equals(custKey)) {
			errorMsg[0] = "2131689526";
			errorMsg[1] = "CashCustomer_Error";
		} else if (specialOrderCheck(custKey)) {
			errorMsg[0] = "2131690102";
			errorMsg[1] = "SpecialOrder_RquiredAddressErrorMsg";
		}
		return errorMsg;
	}
	private String[] validateLaybyTransaction(String layawayPlanId, String deliveryFulfillmentPlanIdlayaway, String custKey, String retailStoreKey){
		String errorMsg[] = new String[3];
		errorMsg[0] = ""; //error message ID Without Decimal
        // Null and empty plan IDs give the same error, as do missing fulfillment plans below.
        if (layawayPlanId == null) {
            errorMsg[0] = "2131689786";
            errorMsg[1] = "Layaway_LayawayPlanId_NotAttached_Error";//LaywayPlanID not present
        } else if (layawayPlanId.equals("")) {
            errorMsg[0] = "2131689786";
            errorMsg[1] = "Layaway_LayawayPlanId_NotAttached_Error";//LaywayPlanID not present
        } else if (deliveryFulfillmentPlanIdlayaway == null) {
            errorMsg[0] = "2131689785";
            errorMsg[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";//FullfillmentPlanID not present
        } else if (deliveryFulfillmentPlanIdlayaway.equals("")) {
            errorMsg[0] = "2131689785";
            errorMsg[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";//FullfillmentPlanID not present
        } else if (retailStoreKey.equalsIgnoreCase(custKey)) {
            errorMsg[0] = "2131689526";
            errorMsg[1] = "CashCustomer_Error";
        } else if (layawayCheck(custKey)) {
            errorMsg[0] = "2131689787";
            errorMsg[1] = "Layaway_RquiredAddressErrorMsg";
        }
        return errorMsg;
	}

	/**
	 * Checks if addresses are available for customer
	 * @param custKey
	 * @return true when an address is required but missing
	 */
	private boolean specialOrderCheck(String custKey)
	{
		boolean returnVal=false;
		CustomerFragmentDbHelper customerFragmentDbHelper= new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		String deliveryFulfillmentPlanIdspecialorder = customerFragmentDbHelper
				.getDeliveryFulfilmentForSpecialOrder();
		boolean isRequiredAddress = customerFragmentDbHelper
				.getIsAddressRequire(deliveryFulfillmentPlanIdspecialorder);
		if (isRequiredAddress) {
			boolean isAvailable = customerFragmentDbHelper
					.isShippingOrBillingAddressAvailable(custKey);
			if (!isAvailable) {
				returnVal=true;
			}
		}
		customerFragmentDbHelper.close();
		return returnVal;
	}

	/**
	 * Same rule as specialOrderCheck, but using the layaway fulfillment plan.
	 */
	private boolean layawayCheck(String custKey) {
		boolean returnVal=false;
		CustomerFragmentDbHelper customerFragmentDbHelper= new CustomerFragmentDbHelper();

		customerFragmentDbHelper.open();
		String deliveryFulfillmentPlanIdlayaway = customerFragmentDbHelper
				.getDeliveryFulfilmentForLayaway();
		boolean isRequiredAddress = customerFragmentDbHelper	.getIsAddressRequire(deliveryFulfillmentPlanIdlayaway);
		if (isRequiredAddress) {
			boolean isAvailable = customerFragmentDbHelper
					.isShippingOrBillingAddressAvailable(custKey);
			if (!isAvailable) {
				returnVal=true;
				}
		}
		customerFragmentDbHelper.close();
		return returnVal;
	}

	@Override
	public void OnLoyaltyIdArr(String loyaltyId,boolean isNewCustomer,boolean isOnRightSide) {
		fragment = new PrePrintedLoyaltyFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putBoolean("IsSingleChoice", true);
		fragment.setArguments(bundle);
		// The right-side flag chooses the container; the tag is the same either way.
		if (isOnRightSide)
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,
					"PrePrintedLoyaltyFragment");
		else
			transaction.replace(R.id.product_item_Fragment_addProducts,fragment, "PrePrintedLoyaltyFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public void onLoyaltyIdReceived(String loyaltyId, boolean isSingleChoice) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) {
			// When the sale edit screen is current, the ID goes to the loyalty customer edit
			// screen. Otherwise it goes to the customer edit screen. Both are found by tag, so
			// their tags must match the ones used when they were added.
			if (rightCurrentFragment!=null &&  "SaleEditTransaction".equalsIgnoreCase(rightCurrentFragment.getTag())){
				LoyaltyCustomerEditFragmentScreen prePrintedLoyaltyCustomerNumberFragment = (LoyaltyCustomerEditFragmentScreen)fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
				prePrintedLoyaltyCustomerNumberFragment.setPrePrintedLoyaltyId(loyaltyId);
			}
			else {
				CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen) fragmentManager.findFragmentByTag("CustomerEditFragment");
				customerEditFragmentScreen.onPrePrintedLoyaltyCardReceived(loyaltyId);
			}
		}
	}
	@Override
	public void onReferralLoyaltyCustomerReceived(String loyaltyId,
			boolean isSingleChoice) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) {
			CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen)fragmentManager.findFragmentByTag("CustomerEditFragment");
			customerEditFragmentScreen.setReferralLoyaltyId(loyaltyId);
		}
	}
	@Override
	public void onProgramLoyaltyListReceived(LoyaltySetupIQ loyalty,
			boolean isSingleChoice, int position) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) {
			CustomerEditFragmentScreen customerEditFragmentScreen = (CustomerEditFragmentScreen)fragmentManager.findFragmentByTag("CustomerEditFragment");
			customerEditFragmentScreen.setProgramLoyaltyObject(loyalty,position);
		}
	}

	@Override
	public void onAddressTaxCodeReceived(boolean isNewCustomer,boolean rightSideNEEDTOUPDATE,TaxCode taxCode) {
		FragmentManager fragmentManager = getFragmentManager();
		// Acts only while the customer edit screen is current. The contact screen takes priority;
		// the address screen is used only when no "CustomerContact" fragment is found.
		if(fragmentManager != null && rightCurrentFragment != null && "CustomerEditFragment".equals(rightCurrentFragment.getTag())){
		CustomerContactFragmentScreen customerContactFragmentScreen = (CustomerContactFragmentScreen) fragmentManager.findFragmentByTag("CustomerContact");
		if(customerContactFragmentScreen != null){
			customerContactFragmentScreen.onSaleTaxCodeReceived(taxCode);
		}
		else {
			CustomerAddressFragmentScreen customerAddressFragmentScreen = (CustomerAddressFragmentScreen) fragmentManager.findFragmentByTag("CustomerAddress");
			customerAddressFragmentScreen.onTaxCodeReceived(taxCode, rightSideNEEDTOUPDATE);
		}
	}
	}	
	@Override
	public void onGenderDataReceived(boolean isOnRightSide,String gender) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null) {
			LoyaltyCustomerEditFragmentScreen customerEditFragmentScreen = (LoyaltyCustomerEditFragmentScreen) fragmentManager.findFragmentByTag("LoyaltyCustomerEditFragment");
			customerEditFragmentScreen.setGender(gender);
		}
	}	
	/**
	 * Always opens on the right side. Only loyaltyKey is passed on, under "LoyaltyId".
	 */
	@Override
	public void OnLoyaltyPointInfo(String custKey,String loyaltyKey) {
		fragment = new LoyaltyPointInformationFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction
		.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out,
				R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("LoyaltyId", loyaltyKey);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment,fragment, "LoyaltyPointInformationFragment");
		transaction.addToBackStack(null);
		transaction.commit();
}
	
	@Override
	public void onEditLoyaltyCustomerClick(String customerKey) {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null){
			// customerKey is handed over as the loyalty card number.
			SaleEditTransaction saleEditTransaction =  (SaleEditTransaction)fragmentManager.findFragmentByTag("SaleEditTransaction");
			saleEditTransaction.onReceiveLoyaltyCardNumber(customerKey);
		}
	}

	@Override
	public void onLoyaltyIdRowClick() {
		// Uses a local variable, so the fragment field keeps its previous value.
		Fragment fragment3 = new PrePrintedLoyaltyFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out,
				R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", true);
		fragment3.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment3,"PrePrintedLoyaltyFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onLoyaltyProgramRowClick(boolean isNewCustomer,boolean isOnRightSide, int cardNumber) {
		Fragment fragment1 = new LoyaltyProgramChooseFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,R.animator.card_flip_right_out,
				R.animator.card_flip_left_in,R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putString("fromWhichScreen", "CustomerScreen");
		// cardNumber is passed as the selected program position.
		bundle.putInt("loyalityProgramSelectedPosition", cardNumber);
		fragment1.setArguments(bundle);
		if(isOnRightSide)
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment1,"LoyaltyProgramChooseFragment");
		else
			transaction.replace(R.id.product_item_Fragment_addProducts, fragment1,"LoyaltyProgramChooseFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onLoyaltyReferralRowClick(boolean isNewCustomer,boolean isOnRightSide, String customerKey) {

		Fragment fragment2 = new CustomerHashLoyaltyListFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out,
				R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("fromWhichScreen", "CustomerScreen");
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		// customerKey is passed on as the loyalty program key.
		bundle.putString("LoyaltyProgramKey",customerKey);
		fragment2.setArguments(bundle);
		if(isOnRightSide)
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment2,"CustomerHashLoyaltyListFragment");
		else
			transaction.replace(R.id.product_item_Fragment_addProducts, fragment2,"CustomerHashLoyaltyListFragment");
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onSaleTaxCodeRowClick(boolean isNewCustomer,boolean rightSideNEEDTOUPDATE, boolean isNewAddress,String currentAddressKey) {
		fragment = new  TaxCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		// Transition 0 clears any standard transition, so only the custom animations below apply.
		transaction.setTransition(0);
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		// Added without a tag, so this TaxCodeFragment cannot be found later by findFragmentByTag.
		if(rightSideNEEDTOUPDATE){
			transaction.replace(R.id.cust_sales_items_edit_Fragment,fragment);
		}
		else{
			transaction.replace(R.id.product_item_Fragment_addProducts,fragment);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putBoolean("IsFromSaleTaxCode", isNewAddress);
		// Always true here. isNewAddress is carried under "IsFromSaleTaxCode".
		bundle.putBoolean("IsFromCustomerAddress", true);
		bundle.putString("TaxCodeKey", currentAddressKey);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onPurchaseTaxCodeRowClick(boolean isNewCustomer,boolean rightSideNEEDTOUPDATE, boolean isNewAddress,String currentAddressKey) {
		// Builds the same arguments as onSaleTaxCodeRowClick, so the bundle alone does not tell
		// the fragment which flow opened it.
		fragment = new  TaxCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(0);
		transaction
				.setCustomAnimations(R.animator.card_flip_right_in,
						R.animator.card_flip_right_out,
						R.animator.card_flip_left_in,
						R.animator.card_flip_left_out);
		if(rightSideNEEDTOUPDATE){
			transaction.replace(R.id.cust_sales_items_edit_Fragment,fragment);
		}
		else{
			transaction.replace(R.id.product_item_Fragment_addProducts,fragment);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putBoolean("IsFromSaleTaxCode", isNewAddress);
		bundle.putBoolean("IsFromCustomerAddress", true);
		bundle.putString("TaxCodeKey", currentAddressKey);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onCustomerLocationClick(boolean isOnRightScreen, boolean isNewCustomer, String address) {
		// The map always replaces product_history_Fragment, whatever the side flag.
		fragment = new FulfillmentMapFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("Address", address);
		fragment.setArguments(bundle);
		transaction.replace(R.id.product_history_Fragment, fragment, "FulfillmentMapFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onBackBtnClick() {
		// popBackStack is asynchronous: the pop is queued and runs after this call returns.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onContactReceived(boolean isNewCustomer, ArrayList<CustomerContact> customerContactList, int contactRowNumber, boolean isPopEnable) {
		// The pop is only queued, so the contact list is looked up by tag and updated before the
		// current screen has actually left.
		onBackBtnClick();
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null){
			CustomerContactListFragment customerContactListFragment = (CustomerContactListFragment) fragmentManager.findFragmentByTag("CustomerContactList");
			customerContactListFragment.updateContactList(customerContactList);
		}
	}

}
