package com.allaza.ivendpos.transaction;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CountryCodeFragment;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerEditFragmentScreen;
import com.allaza.ivendpos.customerfragment.GroupFragment;
import com.allaza.ivendpos.customerfragment.StateFragment;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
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
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForConflictClass;
import com.allaza.ivendpos.utility.Mylog;

/**
 * Hosts the sale screen as a left pane (item list, button panel or product info) and a right pane
 * (item edit, sale edit, customer edit), and routes fragment callbacks between them and the
 * pending alert dialog.
 */
public class ProductTransactionActivity extends BaseActivity implements OnProductDetailsListener, OnPurchaseItemListener,
		OnAddProductScreenListener, OnCustomerSelectionListener, OnCustomerDataListener, OnSocketDataArrivalListener, OnTransactionDataListener,
		OnIdtechBluetoothMsgListener, OnCouponIssueListener, OnLoyaltyCustomerListener, IngenicoBarCodeInterface,
		OnCustomConflictDialogCancelOkListner, OnScanConfigurationListener, OnAnalyticChangeListener, ProductViewListener,
		SaleEditEventsListener, CustomerContactFragmentScreen.CustomerContactListener, CustomerAddressFragmentScreen.CustomerAddressListener,
		SaleAttributeEventsListener, AttributeEventsListener {
	/**
	 * Both panes start as untagged placeholder fragments, so their tags are null until a real
	 * fragment is assigned.
	 */
	private Fragment leftCurrentFragment = new Fragment();
	private Fragment rightCurrentFragment = new Fragment();
	private Fragment fragment;
	/**
	 * Holds the left pane while a customer analytic screen covers it; the
	 * CustomerAnalyticNameFragment back path restores it and clears this field.
	 */
	private Fragment leftFragmentTrackOnCustomerFragment;
	private FragmentTransaction transaction;
	private boolean isItemEditFragmentVisible = false;
	private boolean isSocketScannedItemAlreadyVisible = false;
	private boolean isItemEditScreenVisible = false;
	private boolean isSalesEditScreenOn = false;
	private boolean isCustomerEditScreenOn = false;

	private CustomDialogForConflictClass customDialogClass;

	/**
	 * These "Dialog" fields carry a call's arguments across to the Ok and Cancel callbacks, which
	 * receive none. whichAlertDialog names the dialog they belong to and is reset to null after
	 * each answer.
	 */
	private String whichAlertDialog, productKeyDialog, forQuickCashOrNormalDialog, trxType, serialBatchNumDialog, transactionIDDialog;
	private BarcodeObjectFetchedModel barcodeMaskDetailDialog;
	private InvProduct invProductDialog;
	private boolean isBarcodeMaskDetAvailDialog, isFromSerialBatchDialog, isFromScanActivityDialog, isServerReachableDialog;
	private double discountTotalDialog, subTotalDialog, taxTotalDialog, totalDialog;
	/**
	 * Asks whether to add the item with no sales person selected. Continue adds it straight away
	 * through fast scanning; the cancel button, labelled as item edit, opens the item edit screen
	 * instead.
	 */
	private void showNoSalesPersonSelDialog(String productKey, InvProduct invProduct, boolean isBarcodeMaskDetAvail, BarcodeObjectFetchedModel barcodeObjFetchedModel,
											boolean isFromSerialBatch, String serialBatchNum, boolean isFromScanActivity) {
		String dialogTitle = "", dialogMessage = "", continueBtnText = "", cancelBtnText = "";
		// Custom language text is used when enabled, falling back to the same resource ids.
		if(IvendPOSApp.isCustomTextNeeded){
			dialogTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", this, R.string.Alert_Dialog_Title_Txt);
			dialogMessage = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg", this, R.string.ItemEdit_NoSalesPersonSelMsg);
			continueBtnText = IvendPOSApp.getCustomLangText("Common_Continue", this, R.string.Common_Continue);
			cancelBtnText = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit", this, R.string.ItemEdit_ItemEdit);
		} else{
			dialogTitle = this.getResources().getString(R.string.Alert_Dialog_Title_Txt);
			dialogMessage = this.getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
			continueBtnText = this.getResources().getString(R.string.Common_Continue);
			cancelBtnText = this.getResources().getString(R.string.ItemEdit_ItemEdit);
		}
		// Must be set before the dialog is shown, because the Ok and Cancel handlers dispatch on
		// this value.
		whichAlertDialog = "showNoSalesPersonSelDialog";
		productKeyDialog = productKey;
		isBarcodeMaskDetAvailDialog = isBarcodeMaskDetAvail;
		isFromSerialBatchDialog = isFromSerialBatch;
		serialBatchNumDialog = serialBatchNum;
		barcodeMaskDetailDialog = barcodeObjFetchedModel;
		isFromScanActivityDialog = isFromScanActivity;
		invProductDialog = invProduct;
		customDialogClass = new CustomDialogForConflictClass(this);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
		customDialogClass.setOkButtonText(continueBtnText);
		customDialogClass.setCancelButtonText(cancelBtnText);
		customDialogClass.setDialogTitle(dialogTitle);
		customDialogClass.setDialogMessage(dialogMessage);
	}

	@Override
	public void onDialogCancelClick() {
		// Cancel on the no-sales-person dialog opens the item edit screen with the saved
		// arguments; cancel on the advance amount alert carries on with validation using the saved
		// totals.
		if(whichAlertDialog.equals("showNoSalesPersonSelDialog")) {
			invokeProductEditScreen(productKeyDialog, isBarcodeMaskDetAvailDialog, isFromSerialBatchDialog, serialBatchNumDialog);
		} else if(whichAlertDialog.equals("showSOAdvanceAmountAlert")) {
			validateTransaction(discountTotalDialog, subTotalDialog, taxTotalDialog, totalDialog, transactionIDDialog,
								forQuickCashOrNormalDialog, isServerReachableDialog);
		}
		whichAlertDialog = null;
	}

	@Override
	public void onDialogOkClick() {
		// Fast scanning adds the item without the edit screen. A barcode mask takes precedence
		// over a serial or batch number, and the product key is the fallback.
		if(whichAlertDialog != null && whichAlertDialog.equals("showNoSalesPersonSelDialog")) {
			FastScanningModeItemCalculation scanningModeItemCalculation = new FastScanningModeItemCalculation(this);
			if (isBarcodeMaskDetAvailDialog) {
				scanningModeItemCalculation.addFastScanningProductData(barcodeMaskDetailDialog, trxType);
			} else if (isFromSerialBatchDialog) {
				scanningModeItemCalculation.addFastScanningProductData(invProductDialog, trxType, serialBatchNumDialog);
			} else {
				scanningModeItemCalculation.addFastScanningProductData(productKeyDialog, trxType);
			}
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) (manager
						.findFragmentByTag("ProductDetailsFragment"));
				// The sale list and the quantity array are refreshed before the left pane, so the
				// pane shows quantities that include the new item.
				purchaseProductDetailsFragment.invalidateSaleListView();
				CommonMethods.setQuantityArray();
				if (leftCurrentFragment != null) {
					if (leftCurrentFragment.getTag().trim().equals("ItemFragment")) {
						AddProductListFragment addProductListFragment = (AddProductListFragment) (manager
								.findFragmentByTag("ItemFragment"));
						addProductListFragment.updateItemQty();
					} else if (leftCurrentFragment.getTag().equals("ButtonPanelFragment")) {
						ProductButtonPanelScreen productButtonPanelScreen = (ProductButtonPanelScreen) (manager
								.findFragmentByTag("ButtonPanelFragment"));
						productButtonPanelScreen.updateQtyInPagerAdapter();
					}
				}
			}
		} else if(whichAlertDialog != null && whichAlertDialog.equals("showSOAdvanceAmountAlert")) {
			// Ok on the advance amount alert opens sale edit for the total instead of validating.
			onSaleEditClicked(totalDialog, true);
			onFragmentTransition();
		} else if(whichAlertDialog != null && whichAlertDialog.equals("MaximumOpenPrice")) {
			whichAlertDialog = null;
			invokeProductEditScreen(productKeyDialog, isBarcodeMaskDetAvailDialog, isFromSerialBatchDialog, serialBatchNumDialog);
		}
		// Clearing here makes a second Ok or Cancel for the same dialog match no branch.
		whichAlertDialog = null;
	}

	@Override
	public void onProductListItemClick(String productID, boolean isBarcodeMaskDetAvail) {
		// Opens the item edit screen in the right pane, replacing sale or customer edit if either
		// was showing.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		ProductItemEditFragment editProduct = new ProductItemEditFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ProductKey", productID);
		bundle.putBoolean("IsBarcodeMaskDetAvail", isBarcodeMaskDetAvail);
		bundle.putBoolean("IsFromEdit", false);
		bundle.putString("TransactionType", trxType);
		Mylog.i("ProductTransaction", "isBarcodeMaskDetAvail=" + isBarcodeMaskDetAvail);
		editProduct.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, editProduct,
				"ProductItemEditFragment");
		rightCurrentFragment = editProduct;
		transaction.commit();
		// The pane transition runs only when no item edit is already showing, so tapping another
		// product swaps content without animating again.
		if (!isSocketScannedItemAlreadyVisible) {
			onFragmentTransition();
		}
		isItemEditFragmentVisible = true;
		isSocketScannedItemAlreadyVisible = true;

		// Sale edit and customer edit were covered by item edit, so their toolbar icons are
		// deselected and both flags are cleared.
		if (isSalesEditScreenOn) {
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) (manager
						.findFragmentByTag("ProductDetailsFragment"));
				purchaseProductDetailsFragment.setIconDeSelected("SalesEdit");

			}
		}

		if (isCustomerEditScreenOn) {
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) (manager
						.findFragmentByTag("ProductDetailsFragment"));
				purchaseProductDetailsFragment.setIconDeSelected("CustomerEdit");

			}
		}

		isCustomerEditScreenOn = false;
		isSalesEditScreenOn = false;

	}


	/**
	 * Only the item list and product info panes react to a group or category filter change; any
	 * other left pane is left as it is.
	 */
	@Override
	public void onProductCategoryGrpUpdate() {
		Mylog.i("ProductTransaction", "onProductCategoryGrpUpdate");
		FragmentManager manager = getFragmentManager();
		if (manager != null) {
			Mylog.i("ProductTransaction", "onProductCategoryGrpUpdate manager not null");
			// A placeholder fragment has no tag, hence the null check before comparing.
			if (leftCurrentFragment != null && leftCurrentFragment.getTag() != null && leftCurrentFragment.getTag().trim()
					.equals("ItemFragment")) {

				isItemEditFragmentVisible = true;
				AddProductListFragment addProductListFragment = (AddProductListFragment) (manager
						.findFragmentByTag("ItemFragment"));
				addProductListFragment.notifyListAfterProductGroupOrCategoryFilter();
			} else if (leftCurrentFragment != null && leftCurrentFragment.getTag() != null
					&& leftCurrentFragment.getTag().trim().equals("ProductInfoFragment")) {
				isItemEditFragmentVisible = true;
				ProductInformationScreen productInformationFragment = (ProductInformationScreen) (manager
						.findFragmentByTag("ProductInfoFragment"));
				productInformationFragment.notifyListAfterProductGroupOrCategoryFilter();
			}
		}
	}


	@Override
	public void onProductInventoryRowClicked(String prodID, int allowFractionalQty) {
		ProductInventoryViewFragment productInventoryViewFragment = new ProductInventoryViewFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("ProductID", prodID);
		bundle.putString("TransactionType", trxType);
		bundle.putInt("AllowFractionalQuantity", allowFractionalQty);
		productInventoryViewFragment.setArguments(bundle);
		transaction.replace(R.id.product_item_Fragment_addProducts, productInventoryViewFragment,
				"ProductInventoryViewFragment");
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();
	}


	/**
	 * isOnRightSide picks the container: the right edit pane or the left product pane. The group
	 * screen is tagged "EditCustomerGroup" on either side.
	 */
	@Override
	public void onCustomerGroupRowClick(boolean isNewCustomerOrNot, boolean isOnRightSide,
			boolean isSingleChoicedOrNot, String headingName, String groupKey) {
		fragment = new GroupFragment();
		FragmentTransaction transaction = null;
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomerOrNot);
		bundle.putBoolean("IsSingleChoice", isSingleChoicedOrNot);
		bundle.putString("GroupName", headingName);
		bundle.putString("GroupTypeTableName", groupKey);
		fragment.setArguments(bundle);
		if (isOnRightSide == true) {

			transaction.replace(R.id.cust_sales_items_edit_Fragment,
					fragment, "EditCustomerGroup");

		} else {
			transaction.replace(R.id.product_item_Fragment_addProducts,
					fragment, "EditCustomerGroup");
		}

		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * The country screen gets the selected key as "CountryId" here but as "CountryKey" from the
	 * two-argument overload. IsOnRightSide is passed so it knows which pane it occupies.
	 */
	@Override
	public void onCountryRowClick(boolean isNewCustomer, boolean isOnRightSide, String countryKey,
			String fromWhichFragment) {
		fragment = new CountryCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		if (isOnRightSide == true) {
			transaction.replace(R.id.cust_sales_items_edit_Fragment,
					fragment);
		} else {
			transaction.replace(R.id.product_item_Fragment_addProducts,
					fragment);
		}
		// The arguments are set after replace() but before commit(), so they are in place when the
		// fragment is created.
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putString("CountryId", countryKey);
		bundle.putString("fromWhichFragment", fromWhichFragment);
		bundle.putBoolean("IsOnRightSide", isOnRightSide);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onCountryRowClick(boolean IsNewCustomer, String shippingCountryId) {
		fragment = new CountryCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		transaction.replace(R.id.cust_sales_items_edit_Fragment,
				fragment);

		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", IsNewCustomer);
		bundle.putString("CountryKey", shippingCountryId);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * Same pane choice as the country screen. The country key goes with the state key, so the
	 * state list can depend on the country.
	 */
	@Override
	public void onStateRowClick(boolean isNewCustomer, boolean isOnRightSide, String stateKey,
			String countryKey) {
		fragment = new StateFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		if (isOnRightSide == true) {
			transaction.replace(R.id.cust_sales_items_edit_Fragment,
					fragment);
		} else {
			transaction.replace(R.id.product_item_Fragment_addProducts,
					fragment);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsNewCustomer", isNewCustomer);
		bundle.putString("CountryKey", countryKey);
		bundle.putString("StateKey", stateKey);
		bundle.putBoolean("IsOnRightSide", isOnRightSide);
		fragment.setArguments(bundle);
		transaction.addToBackStack(null);
		transaction.commit();
	}


	@Override
	public void onBackBtnClick(String fromWhichFrament, String countryKey) {
		if(fromWhichFrament != null && !fromWhichFrament.equalsIgnoreCase("CustomerAddressFragment")) {
			if(!fromWhichFrament.equals("CustomerAnalyticNameFragment")){
				onFragmentTransition();
			}
			FragmentManager manager = getFragmentManager();
			if (manager != null) {
				PurchaseProductDetailsScreen purchaseProductDetailsFragment = (PurchaseProductDetailsScreen) (manager
						.findFragmentByTag("ProductDetailsFragment"));
				// Leaving sale edit clears every right-pane flag. A tax-free sale also redraws the
				// item list, whose amounts may have changed.
				if (fromWhichFrament.equalsIgnoreCase("SalesEdit")) {
					// Reads the current transaction's tax-free flag from the app singleton.
					if(IvendPOSApp.getSingletonObject().getTrxTransaction().isTaxFree()){
						purchaseProductDetailsFragment.invalidateSaleListView();
					}
					isItemEditFragmentVisible = true;
					purchaseProductDetailsFragment.setPanelTextViews();
					purchaseProductDetailsFragment.setIconDeSelected("SalesEdit");
					purchaseProductDetailsFragment
							.setIconDeSelected("CustomerEdit");
					isSalesEditScreenOn = false;
					isCustomerEditScreenOn = false;
					isSocketScannedItemAlreadyVisible = false;
					isItemEditScreenVisible = false;

					// The customer name in the panel is refreshed from the singleton's current
					// customer key.
					purchaseProductDetailsFragment
							.setCustomerNameStr(IvendPOSApp
									.getSingletonObject().getCustomerKey(),"SaleEdit");

				} else if (fromWhichFrament
						.equalsIgnoreCase("CustomerEditFragment")) {
					isItemEditFragmentVisible = true;
					purchaseProductDetailsFragment
							.setIconDeSelected("CustomerEdit");
					purchaseProductDetailsFragment.setIconDeSelected("SalesEdit");
					isSocketScannedItemAlreadyVisible = false;
					isSalesEditScreenOn = false;
					isCustomerEditScreenOn = false;
					isItemEditScreenVisible = false;
					Mylog.e("CustomerEditFragment", "CustomerEditFragment");
					// Removes the customer edit fragment only if it is still attached under its
					// tag.
					CustomerEditFragmentScreen customerEditFragment = (CustomerEditFragmentScreen) (manager
							.findFragmentByTag("CustomerEditFragment"));
					if (customerEditFragment != null) {
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						transaction.remove(customerEditFragment);
						transaction.commit();
					}

					// The countryKey argument is looked up as a customer key. It becomes the
					// current customer only if a name is found; otherwise the current customer is
					// kept.
					if (countryKey != null && !countryKey.equals("")) {
						AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
						// The helper is opened for the lookup and closed before the panel is
						// updated.
						addProductTransactionDBHelper.open();
						String customerName = addProductTransactionDBHelper
								.getCustomerName(countryKey);
						if (customerName != null) {
							//set the selected Customer Details
							IvendPOSApp.getSingletonObject().setCustomerKey(
									countryKey);
						} else {
							addProductTransactionDBHelper
									.getCustomerName(IvendPOSApp
											.getSingletonObject().getCustomerKey());
							IvendPOSApp.getSingletonObject().setCustomerKey(
									IvendPOSApp.getSingletonObject()
											.getCustomerKey());
						}
						addProductTransactionDBHelper.close();
						purchaseProductDetailsFragment
								.setCustomerNameStr(IvendPOSApp
										.getSingletonObject().getCustomerKey(),"CustomerEditFragment");

					} else {

						AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
						addProductTransactionDBHelper.open();
						addProductTransactionDBHelper
								.getCustomerName(IvendPOSApp
										.getSingletonObject().getCustomerKey());
						IvendPOSApp.getSingletonObject().setCustomerKey(
								IvendPOSApp.getSingletonObject()
										.getCustomerKey());
						addProductTransactionDBHelper.close();
						purchaseProductDetailsFragment
								.setCustomerNameStr(IvendPOSApp
										.getSingletonObject().getCustomerKey(),"CustomerEditFragment");
					}
				} else if(fromWhichFrament.equalsIgnoreCase("CustomerAnalyticNameFragment")){

					// Puts back the left pane that was saved while the analytic screen was open,
					// then clears the saved copy.
					leftCurrentFragment = leftFragmentTrackOnCustomerFragment;
					leftFragmentTrackOnCustomerFragment = null;
					// Same rule as above: a key with no customer name leaves the current customer
					// unchanged, and an empty or null key changes nothing.
					if (countryKey != null && !countryKey.equals("")) {
						AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
						addProductTransactionDBHelper.open();
						String customerName = addProductTransactionDBHelper
								.getCustomerName(countryKey);
						if (customerName != null) {
							//set the selected Customer Details
							IvendPOSApp.getSingletonObject().setCustomerKey(
									countryKey);

						} else {
							IvendPOSApp.getSingletonObject().setCustomerKey(
									IvendPOSApp.getSingletonObject()
											.getCustomerKey());

						}
						addProductTransactionDBHelper.close();
						purchaseProductDetailsFragment
								.setCustomerNameStr(IvendPOSApp
										.getSingletonObject().getCustomerKey(),"CustomerAnalyticNameFragment");
					} else {

						AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
						addProductTransactionDBHelper.open();
						IvendPOSApp.getSingletonObject().setCustomerKey(
								IvendPOSApp.getSingletonObject()
										.getCustomerKey());
						addProductTransactionDBHelper.close();
						purchaseProductDetailsFragment
								.setCustomerNameStr(IvendPOSApp
										.getSingletonObject().getCustomerKey(),"CustomerAnalyticNameFragment");
					}

				}
			}
		}
	}

}
