package com.allaza.ivendpos.transaction;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.customerfragment.CustomerAddressFragmentScreen;
import com.allaza.ivendpos.customerfragment.CustomerContactFragmentScreen;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.TrxTransaction;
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
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.GCTypeSelectionFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LaybyPlanFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LineAttributeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.LoyaltyPointInformationFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SalesPersonFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SerialFragment;
import com.allaza.ivendpos.transaction.transactionFragment.SurchargeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.TaxCodeFragment;
import com.allaza.ivendpos.transaction.transactionFragment.UOMSelectionFragment;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zxing.ToolbarCaptureFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProductTransactionActivity extends BaseActivity implements
		OnProductDetailsListener, OnPurchaseItemListener,
		OnAddProductScreenListener, OnCustomerSelectionListener,
		OnCustomerDataListener, OnSocketDataArrivalListener,
		OnTransactionDataListener, OnIdtechBluetoothMsgListener,
		OnCouponIssueListener, OnLoyaltyCustomerListener,
		IngenicoBarCodeInterface, OnCustomConflictDialogCancelOkListner,
		OnScanConfigurationListener, OnAnalyticChangeListener, ProductViewListener,
		CustomerContactFragmentScreen.CustomerContactListener, CustomerAddressFragmentScreen.CustomerAddressListener, SaleEditEventsListener,
		SaleAttributeEventsListener, AttributeEventsListener{

	/**
	 * Both panes start as untagged placeholder fragments, so the tag checks skip them until a real
	 * pane is recorded.
	 */
	private Fragment leftCurrentFragment = new Fragment();
	private Fragment rightCurrentFragment = new Fragment();
	private FragmentTransaction transaction;
	private Fragment fragment;
	private String prevSelectedActivity, trxType, userName, custName,
			transactionID, businessDate;
	private String posCode;
	/**
	 * -1 is the value passed on as IsSuspended when no other value has been set.
	 */
	private int isSuspended = -1;

	/**
	 * These flags track what the right pane shows. They decide whether a pane flip is still
	 * needed.
	 */
	private boolean isItemEditFragmentVisible = false, isSocketScannedItemAlreadyVisible = false,
			isItemEditScreenVisible = false, isSalesEditScreenOn = false, isCustomerEditScreenOn = false;

	@Override
	public void onSurchargeClicked(String fromWhere, boolean isFromSale,double extendedPrice) {
		// The surcharge panel replaces the right-hand edit pane. It is kept on the back stack so
		// Back returns to the previous panel.
		fragment = new SurchargeFragment();
		transaction = getFragmentManager().beginTransaction();
		// The four animators are enter, exit, pop-enter and pop-exit, so Back plays the card flip
		// in reverse.
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("SurchargeKey", fromWhere);
		bundle.putBoolean("IsFromSale", isFromSale);
		bundle.putDouble("ExtendedPrice", extendedPrice);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();
	}

	/**
	 * Deposit for a layaway plan. The deposit is taken on the price minus the surcharge from
	 * getLaybyTotalSurcharge(..., true), and the getLaybyTotalSurcharge(..., false) amount is then
	 * added on top.
	 */
	private double getLayawayPlanAmt(double extendedPrice) {
		TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
		SalesEditSurchargeCalculation saleEditSurcharge = new SalesEditSurchargeCalculation(this);
		double totalSale = extendedPrice;

		double saleSurcharge = saleEditSurcharge.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(),true);
		// Example: price 200 and surcharge 20 give 180; a 10% deposit is 18, before the second
		// surcharge is added.
		double afterPayment = totalSale - saleSurcharge;
		double payAmount = 0.0;
		//then deposit amount
		LayByPlan laybyPLan;
		TrxTransaction trxTransaction1 = IvendPOSApp.getSingletonObject().getTrxTransaction();
		if(trxTransaction1 != null){
			laybyPLan = trxTransaction1.getLaybyPlan();
			// A deposit type of -1, or no plan at all, leaves the deposit at 0, so only the
			// surcharge is returned.
			if(laybyPLan != null && laybyPLan.getDepositType() != -1){
				if(laybyPLan.getDepositType() == IvendEnums.LayawayPlanDepositType.Percentage.getValue())
					payAmount = (afterPayment*laybyPLan.getDeposit())/100.0;
				else if(laybyPLan.getDepositType() == IvendEnums.LayawayPlanDepositType.Amount.getValue())
					payAmount = laybyPLan.getDeposit();
			}
		}

		return (payAmount + saleEditSurcharge.getLaybyTotalSurcharge(trxTransaction.getTransactionSurchargeArr(),false));
	}

	@Override
	public void onLayawayPlanClicked(String fromWhere) {
		fragment = new LaybyPlanFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("LayawayPlanKey", fromWhere);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();
	}

	@Override
	public void onSalesPersonClicked(String fromWhere) {
		fragment = new SalesPersonFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("SalesPersonKey", fromWhere);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();

	}

	@Override
	public void onUOMSelectionClick(String fromWhere,
			String alternateUOMKey, String inventoryUOMKey) {
		fragment = new UOMSelectionFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("UOMKey", fromWhere);
		bundle.putString("AlternateUOMKey", alternateUOMKey);
		bundle.putString("InventoryUOMKey", inventoryUOMKey);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();

	}

	@Override
	public void onTaxCodeClick(String fromWhere) {
		fragment = new TaxCodeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("TaxCodeKey", fromWhere);
		// This path always flags the tax code as coming from the sale.
		bundle.putBoolean("IsFromSaleTaxCode",true);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();

	}

	@Override
	public void onGCTrxTypeClick(int GCType, int isRefundable) {
		fragment = new GCTypeSelectionFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putInt("GCTrxType", GCType);
		bundle.putInt("IsRefundable", isRefundable);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();

	}

	@Override
	public void onSerialCodeClick(String prodKey, String prodDetailKey,
			boolean isSerialTracked, int trxGCType, String location) {
		fragment = new SerialFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putBoolean("IsSerialTracked", isSerialTracked);
		bundle.putString("TransactionType", trxType);
		bundle.putInt("GCType", trxGCType);
		bundle.putString("ProductDetailKey", prodDetailKey);
		bundle.putString("ProductKey", prodKey);
		// LocationKey is added only when a location is given. With a null or empty location the
		// fragment finds no such key in its arguments.
		if(location != null && !location.equalsIgnoreCase(""))
			bundle.putString("LocationKey",location);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		transaction.commit();

	}

	/**
	 * Returns the items in the map's insertion order. A null or empty map gives null, not an empty
	 * list.
	 */
	private ArrayList<AddProductItemData> getPurchaseProductData(
			LinkedHashMap<String, AddProductItemData> hashMap) {
		ArrayList<AddProductItemData> additemdataproduct = null;
		ArrayList<String> hashItemKey;
		if (hashMap != null && hashMap.size() != 0) {
			additemdataproduct = new ArrayList<AddProductItemData>();
			hashItemKey = new ArrayList<String>(hashMap.keySet());
			if (hashItemKey.size() != 0) {
				for (int i = 0; i < hashItemKey.size(); i++) {
					additemdataproduct.add(hashMap.get(hashItemKey.get(i)));
				}
			}
		}
		return additemdataproduct;
	}

	@Override
	public void onPurchaseListItemClicked(String posPurchaseSelString) {

		// Flip the panes only when no edit panel is showing yet. Flipping again while one is open
		// would turn the view back.
		if((!isItemEditScreenVisible && !isSocketScannedItemAlreadyVisible
				&& !isSalesEditScreenOn && !isCustomerEditScreenOn)){
			onFragmentTransition();
		}
		FragmentTransaction fragmnettransaction = getFragmentManager()
				.beginTransaction();
		// trxType must be set before this runs. Coupon Issue transactions get the coupon editor,
		// and every other type gets the product item editor.
		if (!trxType.equalsIgnoreCase("Coupon Issue")) {
			ProductItemEditFragment prodItemEditFragment = new ProductItemEditFragment();
			Bundle bundle = new Bundle();
			bundle.putString("PositionSelString", posPurchaseSelString);
			bundle.putString("TransactionType", trxType);
			bundle.putBoolean("IsFromEdit", true);
			bundle.putInt("IsSuspended", isSuspended);
			bundle.putString("PreviousActivity", prevSelectedActivity);
			prodItemEditFragment.setArguments(bundle);
			// These editors are not put on the back stack. The tag lets the editor be found by
			// findFragmentByTag.
			fragmnettransaction.replace(
					R.id.cust_sales_items_edit_Fragment, prodItemEditFragment,
					"ProductItemEditFragment");
			rightCurrentFragment = prodItemEditFragment;
		} else {
			CouponAddProductFragment couponEditFragment = new CouponAddProductFragment();
			Bundle bundle = new Bundle();
			bundle.putString("PositionSelString", posPurchaseSelString);
			bundle.putBoolean("IsFromEdit", true);
			bundle.putBoolean("IsFromScane", false);
			couponEditFragment.setArguments(bundle);
			fragmnettransaction.replace(
					R.id.cust_sales_items_edit_Fragment, couponEditFragment,
					"CouponEditFragment");
			rightCurrentFragment = couponEditFragment;
		}
		isItemEditFragmentVisible = false;
		// The sales-edit and customer-edit icons are deselected before their flags are cleared
		// below. Both rely on the details list being present under ProductDetailsFragment.
		if(isSalesEditScreenOn){
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				PurchaseProductDetailsScreen prodDetailscreen = (PurchaseProductDetailsScreen) fragmentManager
						.findFragmentByTag("ProductDetailsFragment");
				prodDetailscreen.setIconDeSelected("SalesEdit");
			}
		}
		if(isCustomerEditScreenOn){
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				PurchaseProductDetailsScreen prodDetailscreen = (PurchaseProductDetailsScreen) fragmentManager
						.findFragmentByTag("ProductDetailsFragment");
				prodDetailscreen.setIconDeSelected("CustomerEdit");
			}
		}
		// From here the right pane holds only the item editor, so every other edit-screen flag is
		// cleared.
		isSalesEditScreenOn = false;
		isCustomerEditScreenOn = false;
		isItemEditScreenVisible = true;
		fragmnettransaction.commit();
	}
	@Override
	public void onPurchaseProductListUpdate() {
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			PurchaseProductDetailsScreen prodDetailscreen = (PurchaseProductDetailsScreen) fragmentManager
					.findFragmentByTag("ProductDetailsFragment");
			// The list refreshed depends on the transaction type: the coupon list for Coupon
			// Issue, the sale list otherwise.
			if (!trxType.equals("Coupon Issue")) {
				prodDetailscreen.invalidateSaleListView();
			} else {
				prodDetailscreen.invalidateCouponListView();
			}
			// The left pane is refreshed according to its tag. The fragment named by that tag must
			// be present, or the cast call fails.
			if (leftCurrentFragment != null) {
				if (leftCurrentFragment.getTag() != null) {
					if (leftCurrentFragment.getTag().trim()
							.equals("ItemFragment")) {
						AddProductListFragment itemFragment = (AddProductListFragment) fragmentManager
								.findFragmentByTag("ItemFragment");
						itemFragment.invalidateListView();
					} else if (leftCurrentFragment.getTag().equals(
							"ButtonPanelFragment")) {
						ProductButtonPanelScreen prdDetails = (ProductButtonPanelScreen) fragmentManager
								.findFragmentByTag("ButtonPanelFragment");
						prdDetails.updateQtyInPagerAdapter();
					} else if (leftCurrentFragment.getTag().equals(
							"ProductInfoFragment")) {
						ProductInformationScreen prdInfo = (ProductInformationScreen) fragmentManager
								.findFragmentByTag("ProductInfoFragment");
						prdInfo.updateQty();
					} else if (leftCurrentFragment.getTag().trim()
							.equals("CouponListFragment")) {
						CouponListSelectionFragment cl = (CouponListSelectionFragment) fragmentManager
								.findFragmentByTag("CouponListFragment");
						cl.updateItemQty();
					}
					// The item editor is closed only once the left pane has a tag. Until then the
					// right pane stays flipped.
					if (isItemEditScreenVisible) {
						onFragmentTransition();
						isItemEditScreenVisible = false;
					}
				}
			}
		}
	}

	@Override
	public void onSaveBtnClick(String flipFrom, double itemCOunt, boolean isStopwatchSelected) {
		// Flip back first, then mark the item edit fragment visible and clear the other edit flags
		// before refreshing the quantities.
		onFragmentTransition();
		isItemEditFragmentVisible = true;
		isSocketScannedItemAlreadyVisible = false;
		isItemEditScreenVisible = false;
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			PurchaseProductDetailsScreen prodDetailscreen = (PurchaseProductDetailsScreen) fragmentManager
					.findFragmentByTag("ProductDetailsFragment");
			prodDetailscreen.invalidateSaleListView();
			if (leftCurrentFragment != null) {
				if (leftCurrentFragment.getTag() != null) {
					if (leftCurrentFragment.getTag().trim()
							.equals("ItemFragment")) {
						AddProductListFragment itemFragment = (AddProductListFragment) fragmentManager
								.findFragmentByTag("ItemFragment");
						itemFragment.updateItemQty();

					} else if (leftCurrentFragment.getTag().equals(
							"ButtonPanelFragment")) {
						// Every left pane except ItemFragment rebuilds the shared quantity array
						// before it refreshes. ItemFragment updates its own quantities through
						// updateItemQty.
						CommonMethods.setQuantityArray();
						ProductButtonPanelScreen prdDetails = (ProductButtonPanelScreen) fragmentManager
								.findFragmentByTag("ButtonPanelFragment");
						prdDetails.updateQtyInPagerAdapter();

					} else if (leftCurrentFragment.getTag().equals(
							"ProductInfoFragment")) {
						CommonMethods.setQuantityArray();
						ProductInformationScreen prdInfo = (ProductInformationScreen) fragmentManager
								.findFragmentByTag("ProductInfoFragment");
						prdInfo.updateQty();

					}else if (leftCurrentFragment.getTag().equals(
							"ScanFragment")) {
						CommonMethods.setQuantityArray();
						ToolbarCaptureFragment prdInfoFrag = (ToolbarCaptureFragment) fragmentManager
								.findFragmentByTag("ScanFragment");
						// When the scanner is on the left, it is called back so it can carry on
						// after the save.
						prdInfoFrag.decodeCallback();

					}else {
						CommonMethods.setQuantityArray();
					}
				}

			}

		}
	}

	@Override
	public void onCancelledClick() {
		// Cancel flips back and clears every edit-screen flag.
		onFragmentTransition();
		isSocketScannedItemAlreadyVisible = false;
		isItemEditScreenVisible = false;
		isSalesEditScreenOn = false;
		isCustomerEditScreenOn = false;
		if (leftCurrentFragment != null) {
			if (leftCurrentFragment.getTag() != null) {
				// The item edit fragment counts as visible unless the left pane is the scanner. A
				// left pane with no tag leaves the flag as it was.
				isItemEditFragmentVisible = leftCurrentFragment.getTag().equalsIgnoreCase("ScanFragment") ? false : true;
			}
		}
	}

	@Override
	public void onLoyaltyCardScanClick() {
		// The scan panels all go through onScanBtnClick. The key tells the scanner which sale-edit
		// field asked for the barcode.
		onScanBtnClick("SalesEditLoyalty");
	}

	@Override
	public void onCouponScanClick() {
		onScanBtnClick("SalesEditCoupon");

	}

	@Override
	public void onCustomerRefNoScanClick() {
		onScanBtnClick("SalesEditCustomerRefNum");

	}

	/**
	 * Opens the scanner in the right pane with the current transaction context. The ScanFragment
	 * tag lets it be found by findFragmentByTag.
	 */
	private void onScanBtnClick(String fromWhere) {
		fragment = new ToolbarCaptureFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("PreviousTransactionActivity", prevSelectedActivity);
		bundle.putString("TransactionType", trxType);
		bundle.putString("BusinessDate", businessDate);
		bundle.putString("POSCode", posCode);
		bundle.putString("UserName", userName);
		bundle.putString("CustomerName", custName);
		bundle.putString("TransactionID", transactionID);
		bundle.putString("BarcodeScanRequestFragment", fromWhere);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"ScanFragment");
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();

	}

	@Override
	public void onLoyaltyPtInfoClick(String loyaltyId) {
		fragment = new LoyaltyPointInformationFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		Bundle bundle = new Bundle();
		bundle.putString("LoyaltyId", loyaltyId);
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment);
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();

	}

	@Override
	public void onSaleAttributeRowClick(ArrayList<AttributeList> saleAttributeList) {

		fragment = new SaleAttributeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		//set Argument for Sale Attribute List
		Bundle bundle = new Bundle();
		bundle.putString("TrxType",trxType);
		// The attribute list travels as a parcelable list, so AttributeList must stay Parcelable.
		bundle.putParcelableArrayList("AttributeList", saleAttributeList);
		fragment.setArguments(bundle);

		// The tag lets the sale attribute panel be looked up later by findFragmentByTag.
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"SaleAttributeFragment");
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();
	}

	@Override
	public void onLineAttributeRowClick(ArrayList<AttributeList> lineAttributeList) {

		fragment = new LineAttributeFragment();
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.card_flip_right_in,
				R.animator.card_flip_right_out, R.animator.card_flip_left_in,
				R.animator.card_flip_left_out);
		//set Argument for Line Attribute List
		Bundle bundle = new Bundle();
		bundle.putString("TrxType",trxType);
		bundle.putParcelableArrayList("AttributeList", lineAttributeList);
		fragment.setArguments(bundle);

		// The tag lets the line attribute panel be looked up later by findFragmentByTag.
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,"LineAttributeFragment");
		transaction.addToBackStack(null);
		isItemEditFragmentVisible = false;
		isSalesEditScreenOn = false;
		transaction.commit();
	}
}
