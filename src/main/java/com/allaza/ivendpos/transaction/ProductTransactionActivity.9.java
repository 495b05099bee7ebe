package com.allaza.ivendpos.transaction;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerAddressListFragment;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactListFragment;
import com.allaza.ivendpos.customerfragment.CustomerEditFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerUDFFragment;
import com.allaza.ivendpos.customerfragment.CustomerValidValuesFragment;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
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
import com.allaza.ivendpos.loyaltyCustomer.GenderFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentMapFragment;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.util.ArrayList;

/**
 * Hosts the sale screens and routes callbacks between fragments. Results are delivered by looking
 * fragments up by the tag they were added with, so each tag used in replace() must match the one
 * used in findFragmentByTag().
 */
public class ProductTransactionActivity extends BaseActivity implements OnProductDetailsListener,OnPurchaseItemListener,
OnAddProductScreenListener ,OnCustomerSelectionListener, OnCustomerDataListener, OnSocketDataArrivalListener, OnTransactionDataListener, OnIdtechBluetoothMsgListener, OnCouponIssueListener, OnLoyaltyCustomerListener, IngenicoBarCodeInterface, OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener, OnAnalyticChangeListener,ProductViewListener,AttributeEventsListener,SaleEditEventsListener,SaleAttributeEventsListener,CustomerContactFragmentScreen.CustomerContactListener,CustomerAddressFragmentScreen.CustomerAddressListener{

	/**
	 * The transaction type is passed to the fast-scan checks, attribute lookup and item
	 * calculation.
	 */
	private String trxType;

	/**
	 * Each navigation method overwrites these shared fields. They hold only the most recent
	 * transaction and fragment.
	 */
	private FragmentTransaction transaction;
	private Fragment fragment;
	
    /**
     * Scan context saved while an alert dialog is open, so the pending item can be acted on once
     * the dialog is answered.
     */
    private boolean isFromScanActivityDialog;
    private InvProduct invProductDialog;
    private String productKeyDialog;
    private BarcodeObjectFetchedModel barcodeMaskDetailDialog;
    private boolean isBarcodeMaskDetAvailDialog;

    private String whichAlertDialog;
	private CustomDialogForConflictClass customDialogClass;
	private String serialBatchNumDialog;
	private boolean isFromSerialBatchDialog;

	private String businessDate;
	/*************************************	Customer Fragment	***************************************/

	@Override
	public void onLoyaltyCustomerListUpdate(String loyaltyCustomerID) {
		// Forwards the loyalty ID to the sale edit fragment found under the "SaleEditTransaction"
		// tag.
		Mylog.i("ProductTrxActivity", "LoyaltyId="+loyaltyCustomerID);
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			SaleEditTransaction saleEditFrag = (SaleEditTransaction)fragMgr.findFragmentByTag("SaleEditTransaction");
			saleEditFrag.onReceiveLoyaltyCardNumber(loyaltyCustomerID);
		}
	}

	@Override
	public void onCustomerLocationClick(String customerLatLong) {
		// The customer's coordinates are passed under the "Address" key and shown in the history
		// container.
		fragment = new FulfillmentMapFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out);
			Bundle args = new Bundle();
			args.putString("Address", customerLatLong);
			fragment.setArguments(args);
			// Replace the content of the container with the new fragment
			transaction.replace(R.id.product_history_Fragment, fragment, "FulfillmentMapFragment");
			// Every screen here is added to the back stack, so Back returns to the screen that
			// opened it.
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
	}

	/*************************************	Customer Fragment	***************************************/


	@Override
	public void onGenderRowClick(boolean isNewCustomer, String selectedGender) {
		// This local variable hides the shared fragment field, so that field is left unchanged
		// here.
		GenderFragment fragment = new GenderFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out);
			Bundle args = new Bundle();
			args.putBoolean("IsNewCustomer", isNewCustomer);
			args.putString("Gender", selectedGender);//gender
			fragment.setArguments(args);
			// Replace the content of the container with the new fragment
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "LoyaltyProgramChooseFragment");
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
	}

	@Override
	public void onValidValuesReceived(String customerKey, String validValue, boolean isNewCustomer) {
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			// The UDF fragment must be showing under the "CustomerUDF" tag set in onUdfRowClick.
			CustomerUDFFragment customerUDFFragment = (CustomerUDFFragment)fragMgr.findFragmentByTag("CustomerUDF");
			customerUDFFragment.onValidValueReceived(customerKey, validValue);
		}
	}

	@Override
	public void onUDFReceived(boolean isNewCustomer, ArrayList<CustomerUdf> arrListCustUDF) {
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			// Results go to the edit screen tagged "CustomerEditFragment".
			CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen)fragMgr.findFragmentByTag("CustomerEditFragment");
			customerEditFrag.onUDFReceived(arrListCustUDF);
		}
	}

	/*************************************	Contact Address	Fragment	********************************************/
	@Override
	public void onAddressReceived(boolean isShippingAddressRequired,int addressType,CustomerAddress customerAddress,int listItemPosition,boolean isOnRightSide) {
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			// Right-side results update the customer edit screen directly. Left-side results
			// update the address list at listItemPosition.
			if(isOnRightSide)
				{
				CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen)fragMgr.findFragmentByTag("CustomerEditFragment");
				customerEditFrag.onAddressReceived(isShippingAddressRequired, addressType,customerAddress);
				}
			else
				{
				CustomerAddressListFragment customerAddressListFrag = (CustomerAddressListFragment)fragMgr.findFragmentByTag("AddressList");
				customerAddressListFrag.setCustomerAddress(customerAddress,addressType,listItemPosition);
				}
		}
	}
	
	@Override
	public void onBillingShippingAddressArrayListReceived(
			boolean isShippingAddressRequired, int addressArrayListType,
			ArrayList<CustomerAddress> arrListCustomerAddress) {
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen)fragMgr.findFragmentByTag("CustomerEditFragment");
			// This callback is skipped when no edit screen is attached.
			if (customerEditFrag!=null) {
				customerEditFrag.onBillingShippingAddressArrayReceived(isShippingAddressRequired, addressArrayListType,arrListCustomerAddress );
			}
		}
	}

	@Override
	public void onContactReceived(boolean isShippingAddressRequired,CustomerContact customerContact,int listItemPosition,boolean isOnRightSide) {
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			// Same split as for addresses: the right side updates the edit screen, and the left
			// side updates the contact list at listItemPosition.
			if(isOnRightSide)
				{
				CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen)fragMgr.findFragmentByTag("CustomerEditFragment");
				customerEditFrag.onContactReceived(isShippingAddressRequired, customerContact);
				}
			else
				{
					CustomerContactListFragment customerContactListFrag = (CustomerContactListFragment)fragMgr.findFragmentByTag("ContactList");
					customerContactListFrag.setCustomerContact(customerContact,listItemPosition);
				}
		}
	
	}

	/*************************************	Contact Address	Fragment	********************************************/


	@Override
	public void onContactArrayListReceived(boolean isContactRequired, ArrayList<CustomerContact> customerContactList) {
		FragmentManager fragMgr = getFragmentManager();
		if (fragMgr != null) {
			CustomerEditFragmentScreen customerEditFrag = (CustomerEditFragmentScreen) fragMgr.findFragmentByTag("CustomerEditFragment");
			if (customerEditFrag!=null) {
				customerEditFrag.onContactArrayListReceived(isContactRequired, customerContactList);
			}
		}
	}

	@Override
	public void OnCustomerValidValueClicked(String userDefinedDetailKey,String userDefinedValidValueKey, boolean isNewCustomer,boolean isOnRightSide) {

		fragment = new CustomerValidValuesFragment();

		// Start a new FragmentTransaction
		FragmentManager FragmentManager = getFragmentManager();
		transaction = FragmentManager.beginTransaction();

		// Transaction animation
		transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

		// These argument keys are read back by the target fragment, so a key renamed here must
		// also be renamed where the fragment reads it.
		Bundle args = new Bundle();
		args.putBoolean("IsNewCustomer", isNewCustomer);
		args.putString("UserDefinedDetailKey", userDefinedDetailKey);
		args.putString("UserDefinedValidValueKey", userDefinedValidValueKey);
		fragment.setArguments(args);

		// Replace the content of the container with the new fragment
		if(isOnRightSide)
            transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "CustomerValidValuesFragment");
		else
            transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "CustomerValidValuesFragment");
		transaction.addToBackStack(null);
		
		// Commit the transaction
		transaction.commit();
	}


	@Override
	public void onContactRowClick(boolean isNewCustomer, boolean isOnRightSide,ArrayList<CustomerContact> customerContactList,String customerId) {

		fragment = new CustomerContactListFragment();

		// Start a new FragmentTransaction
		FragmentManager FragmentManager = getFragmentManager();
		transaction = FragmentManager.beginTransaction();

		// Transaction animation
		transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

		Bundle args = new Bundle();
		args.putBoolean("IsNewCustomer", isNewCustomer);
		args.putString("CustomerKey", customerId);
		args.putBoolean("IsOnRightSide", isOnRightSide);
        // The whole contact list is handed over with the screen, so the list fragment starts from
        // the caller's current data.
        args.putParcelableArrayList("ContactArrayList", customerContactList);
		fragment.setArguments(args);

		// Replace the content of the container with the new fragment
		if(isOnRightSide)
            transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "ContactList");
		else
            transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "ContactList");

		transaction.addToBackStack(null);
		// Commit the transaction
		transaction.commit();
	}

	@Override
	public void onContactListItemClick(boolean isNewCustomer,boolean isOnRightSide, CustomerContact customerContact, int position,boolean isFromCustomerEdit,String customerKey,ArrayList<CustomerContact> customerContactList) {
	
	fragment = new CustomerContactFragmentScreen();

	// Start a new FragmentTransaction
	FragmentManager FragmentManager = getFragmentManager();
	transaction = FragmentManager.beginTransaction();

	// Transaction animation
	transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
	transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

	Bundle args = new Bundle();
	args.putBoolean("IsNewCustomer", isNewCustomer);
	args.putBoolean("IsOnRightSide", isOnRightSide);
	args.putString("CustomerId", customerKey);
	args.putParcelable("CustomerContact", customerContact);
	args.putBoolean("IsFromCustomerEdit", isFromCustomerEdit);
	// The position tells the contact screen which list entry to replace when its result comes
	// back.
	args.putInt("ListItemPosition", position);
    args.putParcelableArrayList("ContactArrayList", customerContactList);
    fragment.setArguments(args);

	// Replace the content of the container with the new fragment
	if(isOnRightSide)
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "CustomerContact");
	else
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "CustomerContact");
	transaction.addToBackStack(null);
	// Commit the transaction
	transaction.commit();
	}

	@Override
	public void onAddressRowClick(boolean isNewCustomer,boolean isOnRightSide,int addressType, CustomerAddress customerAddress, boolean isShippingAddressRequired ,int listItemPosition,boolean isFromCustomerEdit,String customerKey,ArrayList<CustomerAddress> customerAddressList) {
	fragment = new CustomerAddressFragmentScreen();

	// Start a new FragmentTransaction
	FragmentManager FragmentManager = getFragmentManager();
	transaction = FragmentManager.beginTransaction();

	// Transaction animation
	transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
	transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

	Bundle args = new Bundle();
	args.putBoolean("IsNewCustomer", isNewCustomer);
	args.putString("CustomerKey", customerKey);
	args.putBoolean("IsFromCustomerEdit", isFromCustomerEdit);
	// The position and address type are returned with the edited address to onAddressReceived.
	args.putInt("ListItemPosition", listItemPosition);
	args.putBoolean("IsShippingAddressRequired", isShippingAddressRequired);
	args.putInt("AddressType", addressType);
	args.putParcelable("CustomerAddress", customerAddress);
    args.putParcelableArrayList("AddressArrayList", customerAddressList);
    args.putBoolean("IsOnRightSide", isOnRightSide);
    fragment.setArguments(args);

	// Replace the content of the container with the new fragment
	if(isOnRightSide )
        transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "CustomerAddress");
	else
        transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "CustomerAddress");

	transaction.addToBackStack(null);
	// Commit the transaction
	transaction.commit();
	}


	//BILLING SHIPPING ADDRESS CLICK
	@Override
	public void onBillingShippingAddressRowClick(boolean isNewCustomer,boolean isOnRightSide,int addressType,boolean isShippingAddressRequired,ArrayList<CustomerAddress> arrayListCustomer,String customerKey) {

			fragment = new CustomerAddressListFragment();

			// Start a new FragmentTransaction
			FragmentManager FragmentManager = getFragmentManager();
			transaction = FragmentManager.beginTransaction();

			// Transaction animation
			transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
			transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

			Bundle args = new Bundle();
			args.putBoolean("IsNewCustomer", isNewCustomer);
			args.putString("CustomerKey", customerKey);
			args.putBoolean("IsShippingAddressRequired",isShippingAddressRequired);
			args.putInt("AddressType", addressType);
            // Billing and shipping share this list screen; addressType tells them apart.
            args.putParcelableArrayList("AddressArrayList", arrayListCustomer);
            args.putBoolean("IsOnRightSide", isOnRightSide);
            fragment.setArguments(args);

			// Replace the content of the container with the new fragment
			if(isOnRightSide )
                transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "AddressList");
			else
                transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "AddressList");


			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
	}

	@Override
	public void onUdfRowClick(boolean isNewCustomer, boolean isOnRightSide,	ArrayList<CustomerUdf> customerUDFList) {

		fragment = new CustomerUDFFragment();

		// Start a new FragmentTransaction
		FragmentManager FragmentManager = getFragmentManager();
		transaction = FragmentManager.beginTransaction();

		// Transaction animation
		transaction.setTransition(android.app.FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);

		Bundle args = new Bundle();
		args.putBoolean("IsNewCustomer", isNewCustomer);
        // The UDF list is passed in. Valid-value picks come back through onValidValuesReceived
        // under this screen's "CustomerUDF" tag.
        args.putParcelableArrayList("CustomerUDF", customerUDFList);
        args.putBoolean("IsOnRightSide", isOnRightSide);
        fragment.setArguments(args);

		// Replace the content of the container with the new fragment
		if(isOnRightSide){
            transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment, "CustomerUDF");
        }else{
            transaction.replace(R.id.product_item_Fragment_addProducts, fragment, "CustomerUDF");
        }
        transaction.addToBackStack(null);
		// Commit the transaction
		transaction.commit();
	}


	/**
	 * Request 5 closes this activity only on RESULT_OK. Request 105 carries a new business date.
	 * Other codes and cancelled results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 5)/* Close this activity on a successful result. */
		{
			if(resultCode == RESULT_OK)
			{
				finish();
			}
		}
		else if(requestCode == 105)/* Start :: update business date. */
		{
			if(resultCode == RESULT_OK)
			{
				// A null intent leaves businessDate unchanged.
				if(data !=null){
					
					businessDate = data.getStringExtra("BusinessDate");

					FragmentManager fragMgr = getFragmentManager();
					if (fragMgr != null) {
						PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen)fragMgr.findFragmentByTag("ProductDetailsFragment");
						// The date is pushed to the details fragment only if it is currently
						// attached under the "ProductDetailsFragment" tag. The value is still
						// stored in businessDate either way.
						if (purchaseProductDetailsScreen != null) {
							purchaseProductDetailsScreen.invalidateBusinessDate(businessDate);
						}
					}
				}
			}
		}/* End :: update business date. */
		
	}
	/**
	 * Decides whether a scanned item can be added straight to the sale or needs more input.
	 * CommonMethods returns 0 when fast add is allowed, 2 when the full item screen is needed, and
	 * anything else when a quantity is required. Within case 0 the checks run in a fixed order:
	 * line attribute errors first, then a mandatory salesperson, then the open-price limit, then
	 * the salesperson warning. Only an item that passes all of them is added without a screen or
	 * dialog.
	 */
	private void updateUIInFastScanningMode(BarcodeObjectFetchedModel barcodeMaskDetail, String productKey, boolean isFromScanActivity){
		
		// barcodeMaskDetail and its InvProduct must be non-null here; the product key is taken
		// from the product, not from the productKey parameter.
		int allowedFastScanningTransaction = CommonMethods.isAllowedFastScanningTransaction(this, trxType, barcodeMaskDetail.getInvProduct().getProductKey());
		if (allowedFastScanningTransaction == 0) 
		{
			// Each helper is opened only for its read and closed straight after. The flags and
			// attribute list reflect the database at the moment of the scan.
			InvProductDBHelper productDBHelper = new InvProductDBHelper();
			productDBHelper.open();
			boolean isSalesPersonWarnMsgNeeded = productDBHelper.isSalesPersonWarnMsgPerTrxItem();
			boolean isSalesPersonOnLine = productDBHelper.isSalesPersonMandatoryPerTrxItem();
			productDBHelper.close();
			PhTransactionValidation phTransactionValidation = new PhTransactionValidation(this, null);
			
			AddProductTransactionDBHelper productTransactionDBHelper = new AddProductTransactionDBHelper();
			productTransactionDBHelper.open();
			ArrayList<AttributeList> attributeLists = productTransactionDBHelper.getLineAttributeList(trxType);
			productTransactionDBHelper.close();

			String attributeErrorMsg[] = phTransactionValidation.getLineAttributeValidation(attributeLists, trxType);
			LbrUser lbrUser=IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
			// A non-empty first entry means line attribute validation failed. The item then opens
			// in the full edit screen, where the attributes can be filled in, instead of being
			// added.
			if(!attributeErrorMsg[0].equals(""))
			{
				onProductListItemClick(productKey, true);

			}
			else
			if(isSalesPersonOnLine && lbrUser==null){

				onProductListItemClick(productKey, true);

			}
			else if(barcodeMaskDetail.getInvProduct().getIsOpenPrice() == 1 && barcodeMaskDetail.getInvProduct().getMaximumOpenPrice() != 0 && barcodeMaskDetail.getInvProduct().getPrice()>barcodeMaskDetail.getInvProduct().getMaximumOpenPrice())
			{
				
				String messagePopUp;
				// Custom text is used only when the key exists and maps to a non-null value.
				// Otherwise the bundled resource string is used, so the message always has a
				// format string.
				if (IvendPOSApp.isCustomTextNeeded) {
					if(IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError")
							&& IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null)
					{
						// The single format argument is the currency symbol joined directly to the
						// maximum price.
						messagePopUp = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"), IvendPOSApp.getSingletonObject().getCurrencySymbol()+barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
					}
					else
					{
						messagePopUp  = String.format(this.getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol()+barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
					}
				} 
				else
				{
					messagePopUp  = String.format(this.getResources().getString(R.string.ItemEdit_MaximumOpenPriceError), IvendPOSApp.getSingletonObject().getCurrencySymbol()+barcodeMaskDetail.getInvProduct().getMaximumOpenPrice());
				}
				
				// The dialog does not block, so its result is handled after this method returns.
				// The scan's context is kept in these fields, and whichAlertDialog records which
				// alert is open.
				productKeyDialog = productKey;
		        isBarcodeMaskDetAvailDialog = true;
		        isFromSerialBatchDialog = false;
		        serialBatchNumDialog = null;
		        barcodeMaskDetailDialog = barcodeMaskDetail;
		        isFromScanActivityDialog = isFromScanActivity;
		        
		        invProductDialog = barcodeMaskDetail.getInvProduct();
				whichAlertDialog = "MaximumOpenPrice";
				customDialogClass = new CustomDialogForConflictClass(this);
				customDialogClass.show();
				customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
				customDialogClass.getUserInputEditText().setVisibility(View.GONE);
				customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
				// Only a single OK button is shown, so this alert can be acknowledged but not
				// overridden.
				customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
				customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
				customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
				customDialogClass.setDialogMessage(messagePopUp);
			}
			else if (isSalesPersonWarnMsgNeeded && lbrUser==null) {
				// The warning only applies when the salesperson is not mandatory. The mandatory
				// case was already routed to the edit screen above.
				showNoSalesPersonSelDialog(productKey, barcodeMaskDetail.getInvProduct(), true, barcodeMaskDetail, false, null, isFromScanActivity);

			}
			else{
				// This is the only path that adds the item directly. The quantity array is reset
				// after the add, and the sale list is refreshed so the new line appears.
				FastScanningModeItemCalculation fastScanModeItemCalculation = new FastScanningModeItemCalculation(this);
				fastScanModeItemCalculation.addFastScanningProductData(barcodeMaskDetail, trxType);
				CommonMethods.setQuantityArray();

				// Update the sale list after adding the item in fast scanning mode.
				FragmentManager fragMgr = getFragmentManager();
				if (fragMgr != null) {
					PurchaseProductDetailsScreen purchaseProductDetailsScreen = (PurchaseProductDetailsScreen)fragMgr.findFragmentByTag("ProductDetailsFragment");
					purchaseProductDetailsScreen.invalidateSaleListView();
				}
			}
		}
		else if(allowedFastScanningTransaction == 2)
		{
			onProductListItemClick(productKey, true);
		}
		else
		{
			// Any code other than 0 or 2 shows the quantity-required alert, and nothing is added.
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
		}
	}
}
