package com.allaza.ivendpos.transaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphoneSale.PhTransactionValidation;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener,
		OnCashBackBalanceListener, OnCustomDialogCancelOkListner,
		ItemEditLogic.ItemLogicListener {

	private OnPurchaseItemListener purchaseItemListener;

	// UI components
	private TextView exchangeItemBatchSerialValTxt;

	private InvLocationModel invSaleLocationModel;
	private InvLocationModel invRefundLocationModel;
	private EditText itemPriceEdTxt;

	private LbrUser lbrUser;

	private InvProduct invProduct;
	private EditText itemQuantityValTxt;
	private InvLocationModel invLocationModel;

	private EditText itemBatchSerialValEdTxt;
	private TextView itemBatchSerialValTxt;
	private TaxCode taxCodeData;
	private double systemDiscount;
	private double discountAmount = 0d;
	private boolean allowNegativeInventory = false;
	private InvUOM invUOM;
	private double originalPrice, maxValue;
	private ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList;
	private ArrayList<AttributeList> lineAttributeList;
	private FulfillmentPlan fulfillmentPlan;
	private int gcTrxTypeInt;
	private String currencySymbol;
	private ItemEditSurchargeCalculation surchargeCal;
	private String whichAlertDialog;

	private CustomDialogClass customDialogClass;
	private boolean isCheckedDialog;

	private boolean isCostProtectionOverride;
	private boolean isPriceOverride;
	private double productCost;
	private String trxType, TAG="ProductItemEditFragment";
	private boolean isFromEdit;
	private String previousActivity;
	private boolean isSalesPersonNotSelWarnShown, isSalesPersonMandatory;
	private boolean isFlipperVisible = false;

	private void surchargeRowClick() {
		setViewGone();
		isFlipperVisible = false;
		double totalExtPrice = 0d;
		// Inclusive-taxed products use the tax-inclusive price for the extended total passed with
		// the surcharge list.
		if (invProduct.getIsInclusiveTaxed() == 1)
			totalExtPrice = surchargeCal.getExtendedPrice(
					getTaxInclusiveProductPrice(),
					CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt));
		else
			totalExtPrice = surchargeCal.getExtendedPrice(getProductPrice(),
					CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt));
		// The views are hidden even when no listener is attached, and in that case no callback is
		// made.
		if (purchaseItemListener != null)
			purchaseItemListener.onSurchargeListClicked(
					transactionSurchargeArrayList, false, totalExtPrice);
	}

	private void gcTrxTypeSelClick() {
		setViewGone();
		isFlipperVisible = false;
		if (purchaseItemListener != null)
			purchaseItemListener.onGCTrxTypeClick(gcTrxTypeInt,
					invProduct.getIsRefundable());
	}

	private void onCancelBtnClick() {
		setViewGone();
		isFlipperVisible = false;
		if (purchaseItemListener != null)
			purchaseItemListener.onCancelledClick();
	}

	/**
	 * Quantity must be non-empty. Validation then runs in this order: line attributes, mandatory
	 * salesperson, optional salesperson warning, and finally the transaction rules.
	 */
	private void onSaveBtnClick() {
		if (!StringUtils.isNullOrEmpty(itemQuantityValTxt.getText().toString()
				.trim())) {
			ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
			itemEditDBHelper.open();
			String erpSys = itemEditDBHelper.getERPSystemTypeFromEnterprise();
			Mylog.e("OriginalPrice", "OriginalPriceCheck: " + originalPrice
					+ "--" + itemPriceEdTxt.getText().toString());
			// The NAV price and discount lookup is skipped when previousActivity is
			// PreviewTransactionServer.
			if (previousActivity == null
					|| !previousActivity
							.equalsIgnoreCase("PreviewTransactionServer")) {
				if (erpSys != null && erpSys.equalsIgnoreCase("NAV")
						&& !itemPriceEdTxt.getText().toString().equals("")) {

					double itemPrice = CommonUtils
							.getDoubleValueForEDTxt(itemPriceEdTxt);

					if (invUOM != null) {
						// NAV repricing runs only while the price still equals originalPrice, so a
						// manually typed price is not replaced.
						if (originalPrice == itemPrice) {
							// get item price
							getPriceForUOMProduct(
									invProduct.getProductKey(),
									invProduct.getInventoryUOMKey(),
									invProduct.getUOMGroupKey(),
									invUOM,
									CommonUtils
											.getDoubleValueForEDTxt(itemQuantityValTxt));
							setPriceUIForUOM();

						} else if (originalPrice == itemPrice) {
							// get item price For Navision
							getPriceForNormalItem(invProduct.getProductKey(),
									CommonUtils
											.getDoubleValueForEDTxt(itemQuantityValTxt));
							setPriceForItemUI();
						}
					}
					// to set allow Discount System
					if (invUOM != null)
						systemDiscount = itemEditDBHelper
								.getItemDiscountForNavisionERP(invUOM,
										invProduct.getProductKey(),
										CommonUtils
												.getDoubleValueForEDTxt(itemQuantityValTxt));
					else
						systemDiscount = itemEditDBHelper
								.getItemDiscountForNavisionERP(null,
										invProduct.getProductKey(),
										CommonUtils
												.getDoubleValueForEDTxt(itemQuantityValTxt));
				}
			}
			// The helper stays open for the price and discount queries and is closed before
			// validation starts.
			itemEditDBHelper.close();

			PhTransactionValidation phTransactionValidation = new PhTransactionValidation(
					getActivity(), invProduct);
			// Validate Line Attribute
			String[] unstockValidation = null;
			if (lineAttributeList != null)
				unstockValidation = phTransactionValidation
						.getLineAttributeValidation(lineAttributeList, trxType);
			else {
				AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
				addProductTransactionDBHelper.open();
				// The attribute list is loaded once and kept in the field, so later saves reuse it
				// without reopening the database.
				lineAttributeList = addProductTransactionDBHelper
						.getLineAttributeList(trxType);
				addProductTransactionDBHelper.close();
				unstockValidation = phTransactionValidation
						.getLineAttributeValidation(lineAttributeList, trxType);
			}

			// An empty first element means the line attributes passed. Otherwise it holds a string
			// resource id to parse, followed by the message key and argument.
			if (!unstockValidation[0].equals("")) {
				if (unstockValidation[0] != null)
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							Integer.parseInt(unstockValidation[0]),
							unstockValidation[1], unstockValidation[2]);
			} else if (isSalesPersonMandatory && lbrUser == null) {
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.ItemEdit_NoSalesPersonSelMandatoryMsg,
						"ItemEdit_NoSalesPersonSelMandatoryMsg", null);
			} else if (isSalesPersonNotSelWarnShown && lbrUser == null) {
				showNoSalesPersonSelDialog();
			} else
				validateTransaction(phTransactionValidation);
		} else {
			showAlert(R.string.Alert_Dialog_Title_Txt,
					"Alert_Dialog_Title_Txt",
					R.string.ItemEdit_QuantityRequired,
					"ItemEdit_QuantityRequired", null);
		}
	}

	private void validateTransaction(
			PhTransactionValidation phTransactionValidation) {
		// With no UOM a multiple of 0 is passed to validation.
		double multiple = 0;
		if (invUOM != null)
			multiple = invUOM.getBaseQuantity();
		String fullPlanKey = "";
		if (fulfillmentPlan != null)
			fullPlanKey = fulfillmentPlan.getFulfillmentPlanKey();
		String batchSerialId = "";
		// For gift certificates the serial comes from the editable field only when gcTrxTypeInt is
		// 0 and the type is UserDefined. In every other case it comes from the read-only label.
		if (trxType.equals("Gift Certificate")) {
			if (gcTrxTypeInt == 0) {
				// for User Defined
				if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined
						.getValue())
					batchSerialId = itemBatchSerialValEdTxt.getText()
							.toString().trim();
				else
					batchSerialId = itemBatchSerialValTxt.getText().toString()
							.trim();

			} else
				batchSerialId = itemBatchSerialValTxt.getText().toString()
						.trim();

		} else if (invProduct.getIsSerialTracked() == 1
				|| invProduct.getIsBatchTracked() == 1) {
			// Exchange reads the serial from its own label instead of the regular one.
			if (trxType.equalsIgnoreCase("Exchange"))
				batchSerialId = exchangeItemBatchSerialValTxt.getText()
						.toString().trim();
			else
				batchSerialId = itemBatchSerialValTxt.getText().toString()
						.trim();
		}
		Mylog.i(TAG, "batchSerialId="+batchSerialId + " gcTrxTypeInt=" + gcTrxTypeInt);
		double itemPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
		// A zero price is rejected for gift certificates and for products whose AllowZeroPrice is
		// 0.
		if (itemPrice == 0
				&& (invProduct.getIsGiftCertificate() != 0 || invProduct
						.getAllowZeroPrice() == 0)) {
			showAlert(AndroidUtils.getCustomResourceString(
					"ItemEdit_AllowZeroCheckError", R.string.ItemEdit_AllowZeroCheckError));
			return;
		}
		String saleLocationKey = null, saleLocationId = null,refundLocationKey = null;
		if(invSaleLocationModel != null) {
			saleLocationKey = invSaleLocationModel.getLocationKey();
			saleLocationId = invSaleLocationModel.getId();
		}
		if(invRefundLocationModel != null) {
			refundLocationKey = invRefundLocationModel.getLocationKey();
		}
		// use the item location for all transaction types except exchange
		if (!trxType.equalsIgnoreCase("Exchange") && invLocationModel != null) {
			saleLocationKey = invLocationModel.getLocationKey();
			saleLocationId = invLocationModel.getId();
		}
		String[] isRequired = phTransactionValidation.validateTransaction(
				trxType, itemQuantityValTxt.getText().toString().trim(),
				allowNegativeInventory, maxValue, multiple, batchSerialId, gcTrxTypeInt, saleLocationKey, refundLocationKey, itemPrice, fullPlanKey, saleLocationId,isFromEdit);

		// The same convention applies: an empty first element means the transaction passed
		// validation.
		if (isRequired != null && isRequired[0].equals("")) {
			// check for cost Protection override and trxType(which are
			// involved in costProtection)
			if (trxType.equalsIgnoreCase("Sale")
					|| trxType.equalsIgnoreCase("Special Order")
					|| trxType.equalsIgnoreCase("Layby")
					|| trxType.equalsIgnoreCase("Quotation")) {
				// Cost protection is checked only for Sale, Special Order, Layby and Quotation.
				// Other transaction types save directly.
				if (isCostProtectionOverride()) {
					double enteredQuantity = CommonUtils
							.getDoubleValueForEDTxt(itemQuantityValTxt);
					if (invUOM != null)
						enteredQuantity = enteredQuantity
								* invUOM.getBaseQuantity();
					// The alert shows cost times the base-unit quantity, matching the amount
					// compared in isCostProtectionOverride.
					String[] arr = CommonMethods.getCustomErrorMsg(
							getActivity(),
							R.string.ItemEdit_CostProtectionAmountError,
							"ItemEdit_CostProtectionAmountError", currencySymbol
									+ CommonMethods
											.getDoubleFormat((productCost * enteredQuantity)), null, null);
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt", Integer.parseInt(arr[0]), arr[1], arr[2]);
				} else {
					setViewGone();
					isFlipperVisible = false;
					saveData();
				}
			} else {
				setViewGone();
				isFlipperVisible = false;
				saveData();
			}
		} else if (isRequired != null && isRequired[0] != null) {
			showAlert(R.string.Alert_Dialog_Title_Txt,
					"Alert_Dialog_Title_Txt", Integer.parseInt(isRequired[0]),
					isRequired[1], isRequired[2]);
		}
	}

	private void onLineAttributeRowClick() {
		setViewGone();
		isFlipperVisible = false;
		if (purchaseItemListener != null)
			purchaseItemListener.onLineAttributeRowClick(lineAttributeList);
	}

	private void onLocationRowClicked(String whichLevel) {
		setViewGone();
		isFlipperVisible = false;
		if (purchaseItemListener != null) {
			// Sale and refund levels use their own models and fixed type names. Any other level
			// uses the item location with the current trxType.
			if (whichLevel.equalsIgnoreCase("SaleLocation")) {
				onLocationClick(whichLevel, invSaleLocationModel, "Sale");
			} else if (whichLevel.equalsIgnoreCase("RefundLocation")){
				onLocationClick(whichLevel, invRefundLocationModel, "Refund");
			} else
				onLocationClick(whichLevel, invLocationModel, trxType);
		}
	}

	/**
	 * A null location model sends a null location key, letting the listener choose without a
	 * preselected location.
	 */
	private void onLocationClick(String whichLevel,
			InvLocationModel invLocationModel, String trxType) {
		if (invLocationModel != null)
			purchaseItemListener.onLocationRowClick(
					invLocationModel.getLocationKey(), trxType, whichLevel,
					invProduct.getProductKey(), invProduct.getIsAssembly()>0);
		else
			purchaseItemListener.onLocationRowClick(null, trxType, whichLevel,
					invProduct.getProductKey(), invProduct.getIsAssembly()>0);
	}

	private void showNoSalesPersonSelDialog() {
		String title = null, message = null, okTxt = null, cancelTxt = null;
		if (IvendPOSApp.isCustomTextNeeded) {
			title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
					getActivity(), R.string.Alert_Dialog_Title_Txt);
			message = IvendPOSApp.getCustomLangText(
					"ItemEdit_NoSalesPersonSelMsg", getActivity(),
					R.string.ItemEdit_NoSalesPersonSelMsg);
			okTxt = IvendPOSApp.getCustomLangText("Common_Continue",
					getActivity(), R.string.Common_Continue);
			cancelTxt = IvendPOSApp.getCustomLangText("Common_Cancel",
					getActivity(), R.string.Common_Cancel);
		} else {
			title = getResources().getString(R.string.Alert_Dialog_Title_Txt);
			message = getResources().getString(
					R.string.ItemEdit_NoSalesPersonSelMsg);
			okTxt = getResources().getString(R.string.Common_Continue);
			cancelTxt = getResources().getString(R.string.Common_Cancel);
		}
		// The dialog callbacks branch on this key, so it must be set before the dialog is shown.
		whichAlertDialog = "showNoSalesPersonSelDialog";
		customDialogClass = new CustomDialogClass(getActivity(), this);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout()
				.setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
		customDialogClass.setOkButtonText(okTxt);
		customDialogClass.setCancelButtonText(cancelTxt);
		customDialogClass.setDialogTitle(title);
		customDialogClass.setDialogMessage(message);
	}

	@Override
	public void onDialogCancelClick() {
		// Cancelling the price recalculation alert reverts the checkbox to unchecked.
		if (whichAlertDialog.equals("showPriceRecalculateAlert"))
			onCheckedChangeCheckbox(false);
		customDialogClass.dismiss();
	}

	@Override
	public void onDialogOkClick() {
		// Continue skips the attribute and salesperson checks and goes straight to transaction
		// validation.
		if (whichAlertDialog.equals("showNoSalesPersonSelDialog")) {
			PhTransactionValidation phTransactionValidation = new PhTransactionValidation(
					getActivity(), invProduct);
			validateTransaction(phTransactionValidation);
		} else if (whichAlertDialog.equals("showPriceRecalculateAlert"))
			onCheckedChangeCheckbox(isCheckedDialog);
		// The key is cleared so a later OK press cannot repeat this action.
		whichAlertDialog = null;
	}

	/**
	 * Returns true only when the entered price differs from originalPrice with isPriceOverride
	 * set, or a transaction discount applies, and the final line total falls below cost. Example:
	 * cost 4, quantity 2, UOM base quantity 6 gives 48, so a line total of 45.00 returns true.
	 */
	private boolean isCostProtectionOverride() {
		Mylog.i("ITemEdit", "originalPrice=" + originalPrice);
		double itemPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
		double enteredQuantity = CommonUtils
				.getDoubleValueForEDTxt(itemQuantityValTxt);
		double orignalTotal = (itemPrice * enteredQuantity);
		double priceTotal = (originalPrice * enteredQuantity);
		Mylog.i("PhProduct", "overrideTotal=" + orignalTotal
				+ " originalTotal=" + priceTotal + " ProductCost="
				+ productCost + " isCostProtectionOverride="
				+ isCostProtectionOverride);
		boolean isCostProtectionDisOverride = false;

		boolean isTransactionDiscount = false;
		// A nonzero item-level discountAmount counts as a transaction discount without looking at
		// the transaction singleton.
		if (discountAmount != 0d)
			isTransactionDiscount = true;
		else {
			TrxTransaction trxTransObj = IvendPOSApp.getSingletonObject()
					.getTrxTransaction();

			if (trxTransObj != null && trxTransObj.isDisAllowed()
					&& ((trxTransObj.isDisOnPercent() && trxTransObj
							.getDiscountPercent() != 0d)
							|| trxTransObj.getDiscountAmt() != 0d))
				isTransactionDiscount = true;
		}

		// Both totals use the same quantity, so they differ only when the entered price differs
		// from originalPrice. With a quantity of 0 they are equal.
		if (((orignalTotal != priceTotal && isPriceOverride) || isTransactionDiscount)) {
			double lineTotal = itemTotalAfterSaleDiscount(itemTotalAfterItemLevelDiscount(enteredQuantity));

			Mylog.i("ITemEdit", "lineTotal=" + lineTotal);

			if (taxCodeData != null) {
				lineTotal = itemTotalAfterTaxCal(lineTotal,
						taxCodeData.getTaxRate());
			}
			Mylog.i("ITemEdit", "lineTotal AfterTax=" + lineTotal);

			// The total is rounded to 2 places, half up, before the cost comparison, so 47.995
			// becomes 48.00 and does not count as below a cost of 48.
			lineTotal = CommonMethods.round(lineTotal, 2, BigDecimal.ROUND_HALF_UP);
			if (isCostProtectionOverride && productCost != 0d) {

				// The entered quantity is scaled by the UOM base quantity before being multiplied
				// by productCost. Without a UOM the entered quantity is used as is.
				if (invUOM != null)
					enteredQuantity = enteredQuantity
							* invUOM.getBaseQuantity();
				Mylog.i("ITemEdit",
						"productCost qty=" + (productCost * enteredQuantity));
				if ((lineTotal < (productCost * enteredQuantity)))
					isCostProtectionDisOverride = true;
			}
		}
		return isCostProtectionDisOverride;
	}

	private double itemTotalAfterSaleDiscount(double lineTotal) {
		// Sale Discount calculation
		SalesEditCalculation saleDiscountCal = new SalesEditCalculation(
				getActivity());
		TrxTransaction trxTransObj = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();
		if (trxTransObj != null
				&& invProduct.getDiscountsAllowed() == 1
				&& invProduct.getSaleDiscountsAllowed() == 1
				&& trxTransObj.isDisAllowed()) {
			// A percent discount reduces the line proportionally, so 10 percent of 50.00 leaves
			// 45.00.
			if (trxTransObj.isDisOnPercent())
				lineTotal = lineTotal - ((trxTransObj.getDiscountPercent() * lineTotal / 100));
			else {
				double taxRate = 0d;
				if (taxCodeData != null)
					taxRate = taxCodeData.getTaxRate();
				// Get total list
				ArrayList<AddProductItemData> itemList = null;
				itemList = getAddedItemList();

				// A fixed-amount discount is shared across the added items. With no added items,
				// the whole amount comes off this line.
				if (!CommonUtils.isListEmptyOrNull(itemList))
					lineTotal = lineTotal
							- saleDiscountCal.getProportionalDiscountAmt(
									trxTransObj.getDiscountAmt(), lineTotal,
									invProduct.getIsInclusiveTaxed(), taxRate,
									itemList);
				else
					lineTotal = lineTotal - trxTransObj.getDiscountAmt();
			}
		}
		return lineTotal;

	}

}
