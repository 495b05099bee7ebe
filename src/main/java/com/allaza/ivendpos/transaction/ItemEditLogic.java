/*
 * Creates or updates line items in the current transaction's item map, which is held by the
 * IvendPOSApp singleton. saveData selects the object to fill: the existing entry when editing, or
 * a new one when adding. getAddProductItemData copies every field, computes subtotal and discount
 * values, and finishes with ItemEditDiscountTaxCalculation. saveData then chooses the map key,
 * deciding whether a repeated product gets its own row or shares one. Finally it stores the map
 * back on the singleton, refreshes the quantity array, optionally pushes the line to Cayan, and
 * notifies the listener.
 */
package com.allaza.ivendpos.transaction;

import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class ItemEditLogic {
	private BaseActivity activity;
	/**
	 * Read once from the product database in the constructor; a later change to that setting needs
	 * a new instance to take effect.
	 */
	private boolean isNewRowAllowed;
	private ItemLogicListener itemLogicListener;
	private String currencySymbol;

	public ItemEditLogic(BaseActivity _activity,
			ItemLogicListener _itemLogicListener) {
		this.activity = _activity;
		this.itemLogicListener = _itemLogicListener;
		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
		InvProductDBHelper productDBHelper = new InvProductDBHelper();
		productDBHelper.open();
		this.isNewRowAllowed = productDBHelper.isAddNewRowAllowed();
		productDBHelper.close();
	}

	public void saveData(boolean isEdit, String productOrId,
			InvProduct _productList, LbrUser lbrUser,
			ArrayList<TrxTransactionSurcharge> surchargelist, String trxType,
			int gcTrxType, InvSerial invSerial, InvBatch invBatch,
			InvLocationModel invSaleLocalTionModel,
			InvBatchLocation invBatchLocation,
			InvLocationModel invRefundLocalTionModel, InvUOM invUOM,
			InvLocationModel invLocationModel,
			ArrayList<AttributeList> attArraylist, double productPrice,
			double productOriginalPrice, String itemDescription,
			boolean isDisAllowed, boolean isManualDiscountInPercent,
			double totalQty, boolean isItemTaxFree, TaxCode taxCode,
			double discountPercent, String originalTaxCodeKey, double taxRate, boolean isTaxOverride,
			boolean isPriceOverride, double systemDiscountPercent, String batchSerialNumber,
			double itemTaxAmount, String exchangeSerialBatchNum, String totalSurchargeStr, String warehouseKey,
			String fulfillmentPlanKey, double itemManualDiscountAmt, double productCost) {
		// Insertion order of this LinkedHashMap is the order of the cart lines. An empty map is
		// created if the singleton holds none yet.
		LinkedHashMap<String, AddProductItemData> itemDetailslist = IvendPOSApp
				.getSingletonObject().getItemDetails();
		if (itemDetailslist == null) {
			itemDetailslist = new LinkedHashMap<String, AddProductItemData>();
		}
		AddProductItemData addproductItemData = null;
		if (isEdit) {
			// In edit mode productOrId must be a key already present in the map, because the
			// stored object is passed on and filled in place.
			addproductItemData = itemDetailslist.get(productOrId);
		} else {
			addproductItemData = new AddProductItemData();
		}
		AddProductItemData updatedItemData = getAddProductItemData(isEdit, _productList, lbrUser,
				surchargelist, trxType, gcTrxType, invSerial, invBatch,
				invSaleLocalTionModel, invBatchLocation,
				invRefundLocalTionModel, invUOM, invLocationModel, attArraylist,
				productPrice, productOriginalPrice, itemDescription,
				isDisAllowed, isManualDiscountInPercent, totalQty,
				isItemTaxFree, taxCode, discountPercent, originalTaxCodeKey, taxRate,
				isTaxOverride, isPriceOverride, systemDiscountPercent, batchSerialNumber, itemTaxAmount,
				exchangeSerialBatchNum, totalSurchargeStr, warehouseKey, fulfillmentPlanKey, itemManualDiscountAmt,
				addproductItemData, productCost);
		// Starts as the bare product key. An edit replaces it with productOrId, and a separate row
		// appends a counter suffix.
		String key = _productList.getProductKey();
		String cayanmode = "UPDATEITEM";
		if (!isEdit) {
			boolean isAllowNewRow = false;
			if (itemDetailslist.containsKey(_productList.getProductKey())) {
				// Only plain items may share a row: not serial- or batch-tracked, no UOM, and not
				// in a Layby transaction. Every other repeat always gets its own row.
				if (_productList.getIsSerialTracked() != 1
						&& _productList.getIsBatchTracked() != 1 && invUOM == null
						&& !trxType.equalsIgnoreCase("Layby")) {
					if (this.isNewRowAllowed) {
						addproductItemData.setProductImageString(CommonMethods
								.getProductImageString(_productList
										.getProductKey()));
						addproductItemData.setTransactionItemKey(UUID
								.randomUUID().toString());
						isAllowNewRow = true;
					} else {
						// Merge into the existing row for this product
						isAllowNewRow = false;
						// The shared row keeps the existing entry's image and adds the new
						// quantity to it. With the bare product key, the put below replaces the
						// existing map entry.
						addproductItemData
								.setProductImageString(itemDetailslist
										.get(_productList.getProductKey())
										.getProductImageString());
						double qty = totalQty
								+ itemDetailslist
										.get(_productList.getProductKey())
										.getTotalQuantity();
						addproductItemData.setTotalQuantity(qty);
					}
				} else {
					isAllowNewRow = true;
					addproductItemData.setProductImageString(CommonMethods
							.getProductImageString(_productList
									.getProductKey()));
					addproductItemData.setTransactionItemKey(UUID.randomUUID()
							.toString());
				}
			} else { // New Row
				// Cayan mode becomes ADDITEM only when no entry exists under the bare product key;
				// every other path reports UPDATEITEM.
				addproductItemData.setProductImageString(CommonMethods
						.getProductImageString(_productList.getProductKey()));
				addproductItemData.setTransactionItemKey(UUID.randomUUID()
						.toString());
				cayanmode = "ADDITEM";
			}
			if (isAllowNewRow) {
				// Example: product key "P1" with counter 3 gives key "P1-3", and the singleton
				// counter moves to 4 so the next separate row cannot reuse that key.
				int idnum = IvendPOSApp.getSingletonObject().getItemIdNum();
				key = _productList.getProductKey() + "-" + idnum;
				IvendPOSApp.getSingletonObject().setItemIdNum(idnum + 1);
			}
		} else {
			key = productOrId;
		}
		// The singleton is updated after the put; otherwise a newly created map would never reach
		// it.
		itemDetailslist.put(key, updatedItemData);
		updateCayanLineItem(updatedItemData, cayanmode);
		IvendPOSApp.getSingletonObject().setItemDetails(itemDetailslist);
		CommonMethods.setQuantityArray();
		if (itemLogicListener != null) {
			itemLogicListener.onSaveDataComplete();
		}
	}

	/**
	 * Copies all inputs onto addproductItemData, then runs the discount/tax calculation, which may
	 * return a different object. Callers must store the returned object, not the one they passed
	 * in.
	 */
	public AddProductItemData getAddProductItemData(boolean isEdit, InvProduct _productList,
			LbrUser lbrUser, ArrayList<TrxTransactionSurcharge> surchargelist,
			String trxType, int gcTrxType, InvSerial invSerial,
			InvBatch invBatch,
			InvLocationModel invSaleLocalTionModel,
			InvBatchLocation invBatchLocation,
			InvLocationModel invRefundLocalTionModel, InvUOM invUOM,
			InvLocationModel invLocationModel,
			ArrayList<AttributeList> attArraylist, double productPrice,
			double productOriginalPrice, String itemDescription,
			boolean isDisAllowed, boolean isManualDiscountInPercent,
			double totalQty, boolean isItemTaxFree, TaxCode taxCode,
			double discountPercent, String originalTaxCodeKey, double originaltaxRate, boolean isTaxOverride,
			boolean isPriceOverride, double systemDiscountPercent, String batchSerialNumber,
			double itemTaxAmount, String exchangeSerialBatchNum,
			String totalSurchargeStr, String warehouseKey, String fulfillmentPlanKey,
			double itemManualDiscountAmt, AddProductItemData addproductItemData, double productCost) {
		addproductItemData.setId(_productList.getId());
		addproductItemData.setProductPrice(productPrice);
		// The original price is set only when adding, so an edit never overwrites the price the
		// line started with.
		if (!isEdit) {
			addproductItemData.setOriginalPrice(productOriginalPrice);
		}
		addproductItemData.setDescription(itemDescription);
		addproductItemData.setInvProductData(_productList);
		addproductItemData.setDisAllowed(isDisAllowed);
		addproductItemData.setDisInPercent(isManualDiscountInPercent);
		addproductItemData.setTotalQuantity(totalQty);
		if (invUOM != null) {
			// Example: 2 units of a UOM with base quantity 12 gives a UOM quantity of 24. Without
			// a UOM the value is 0.
			addproductItemData.setUomQuantity(totalQty
					* invUOM.getBaseQuantity());
		} else {
			addproductItemData.setUomQuantity(0.0);
		}
		double itemTotal;
		// A zero quantity is priced as a single unit: price 5 with quantity 0 gives a subtotal of
		// 5.
		if (totalQty != 0.0) {
			itemTotal = productPrice * totalQty;
		} else {
			itemTotal = productPrice;
		}
		addproductItemData.setItemSubTotal(itemTotal);
		addproductItemData.setIsItemTaxFree(isItemTaxFree);
		addproductItemData.setIsTaxOverride(isTaxOverride);
		if (isItemTaxFree) {
			addproductItemData.setOriginalTaxCodeKey(originalTaxCodeKey);
			addproductItemData.setOriginalTaxRate(originaltaxRate);
			// With a percent discount: price 10, quantity 2, discount 10, rate 8 gives 20 - 2 =
			// 18, so original tax is 1.44. Otherwise discountPercent is subtracted as a plain
			// amount: 20 - 3 = 17 gives 1.36.
			if(originaltaxRate!=0.0){
				double discountAmount = 0.0d;
				double amountAfterDiscount = 0.0d;
				if (isManualDiscountInPercent) {
					amountAfterDiscount = productPrice * totalQty;
					discountAmount = (amountAfterDiscount * discountPercent) / 100;
					amountAfterDiscount = amountAfterDiscount - discountAmount;
				} else {
					amountAfterDiscount = (productPrice * totalQty) - discountPercent;
				}
				addproductItemData.setOriginalTax(amountAfterDiscount * originaltaxRate / 100);
			}else {
				addproductItemData.setOriginalTax(0.0);
			}
		}
		if(systemDiscountPercent!=0.0){
			addproductItemData.setSystemDiscountType("Percent");
			addproductItemData.setSystemDiscountPercent(systemDiscountPercent);
			addproductItemData.setSaleDiscountAmount(systemDiscountPercent);
			Mylog.i("ItemEdit","systemDiscount="+systemDiscountPercent);
		}
		addproductItemData.setTaxCodeData(taxCode);
		addproductItemData.setItemTaxAmount(itemTaxAmount);
		addproductItemData.setItemManualDiscountPercent(discountPercent);
		addproductItemData.setItemManualDiscountAmt(itemManualDiscountAmt);
		// Example: price 10, quantity 3, system discount 5 gives 1.5, and the total discount is
		// 1.5 plus the manual amount. Unlike the subtotal, a zero quantity gives a system discount
		// of 0.
		double systemDiscountValue = 0;
		if(systemDiscountPercent!=0) {
			double systemDiscountBaseValue = 0;
			if(totalQty!=0.0){
				systemDiscountBaseValue = productPrice * totalQty;
			}
			systemDiscountValue = systemDiscountBaseValue * systemDiscountPercent /100 ;
			addproductItemData.setSystemDiscountAmt(systemDiscountValue);
		}
		addproductItemData.setTotalDiscountAmt(systemDiscountValue+itemManualDiscountAmt);
		addproductItemData.setLbrUser(lbrUser);
		addproductItemData.setTransactionSurchargeArrayList(surchargelist);
		addproductItemData.setGcTrxTypeInt(gcTrxType);
		addproductItemData.setInvSerial(invSerial);
		addproductItemData.setInvBatch(invBatch);
		addproductItemData.setInvBatchLocation(invBatchLocation);
		// Exchange lines also keep the serial/batch number of the item being exchanged.
		if (trxType.equalsIgnoreCase("Exchange")) {
			addproductItemData.setExchangeSerialBatchNum(exchangeSerialBatchNum);
			addproductItemData.setBatchSerialNumber(batchSerialNumber);
		} else {
			addproductItemData.setBatchSerialNumber(batchSerialNumber);
		}
		addproductItemData.setInvUOM(invUOM);
		if (!StringUtils.isNullOrEmpty(totalSurchargeStr)) {
			// A currency symbol in the surcharge text is stripped before parsing. Any other
			// non-numeric text makes parseDouble throw NumberFormatException.
			addproductItemData.setTotalSurcharge(Double
					.parseDouble(totalSurchargeStr.replace(currencySymbol, "")));
		}
		// Exchange lines carry separate sale and refund locations; all other transaction types use
		// the single location model.
		if (trxType.equalsIgnoreCase("Exchange")) {
			addproductItemData.setInvSaleLocation(invSaleLocalTionModel);
			addproductItemData.setInvRefundLocation(invRefundLocalTionModel);
		} else {
			addproductItemData.setInvLocationModel(invLocationModel);
		}
		addproductItemData.setProductKey(_productList.getProductKey());
		addproductItemData.setProductGroupKey(_productList
				.getProductGroupKey());
		addproductItemData.setWarehouseKey(warehouseKey);
		addproductItemData.setPriceOverride(isPriceOverride);
		addproductItemData.setFulfillmentPlanKey(fulfillmentPlanKey);
		addproductItemData.setProductCost(productCost);
		// The calculation runs last because it reads the fields set above. Attributes are then set
		// on whatever object it returns.
		ItemEditDiscountTaxCalculation itemEditDiscountTaxCalculation = new ItemEditDiscountTaxCalculation(activity);
		addproductItemData = itemEditDiscountTaxCalculation
				.getTotalItemEdit(addproductItemData, trxType);
		addproductItemData.setLineAttributeList(attArraylist);
		return addproductItemData;
	}

	private void updateCayanLineItem(AddProductItemData addproductItemData,
			String mode) {
		// Line items are sent to Cayan only when the Cayan switch is on, the Genius mini switch is
		// off, and a transaction already exists, since its key identifies the order.
		if (AppSharedPreferences.getBoolean("CayanPaymentSwitch")) {
			if (!AppSharedPreferences.getBoolean("GeniusminiSwitch")) {
				if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
					new CayanRestSoapCall(
							activity,
							IvendPOSApp.getSingletonObject()
									.getTrxTransaction().getTransactionKey(),
							addproductItemData, mode, "", "", false).execute();
				}
			}
		}
	}

	/**
	 * Called by saveData only after the map is stored on the singleton and the quantity array has
	 * been refreshed.
	 */
	public interface ItemLogicListener {
		public void onSaveDataComplete();
	}

}
