/*
 * Validates the current cart before payment for sale, refund, exchange, fulfillment, special
 * order, layby and gift certificate transactions. Each public Check...TrxTotalValidation method
 * reads the shared cart (the item details map and the item-taken quantity map) and the current
 * transaction from the IvendPOSApp singleton, runs its checks in a fixed order and stops at the
 * first failure. Results travel as a three-slot String array: slot 0 holds the string resource id
 * as text and stays empty when every check passes, slot 1 holds the resource name used as the
 * custom-text key, and slot 2 holds the formatted message when one is built. The constructor loads
 * the warehouse key and the location flags once, and the quantity, batch and serial helpers
 * compare cart totals with stock read through the database helpers.
 */
package com.allaza.ivendpos.transaction.calculation;

import android.content.Context;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * @Description : This class is responsible to check validation for Sale,
 *              layby, refund, fulfillment, exchange, special order and gift
 *              certificate transactions
 */
public class TotalValidation {
	private static final String TAG = "TotalValidation";
	/**
	 * Used only to load string resources when building the formatted message in slot 2.
	 */
	private Context context;
	/**
	 * Warehouse whose stock, batches and serials are checked; it is read once in the constructor
	 * and passed to every stock and serial query.
	 */
	private String warehouseKey;
	private String transactionType;
	/**
	 * Location checks apply only when both this flag and the warehouse flag are true. Both stay
	 * false for any transaction type the constructor does not look up, such as Special Order, so
	 * no location is then required.
	 */
	private boolean isLocationEnabledEnterprise = false;
	private boolean isLocationEnabledWarehouse = false;

	/**
	 * transactionType must be non-null, because it is compared with equalsIgnoreCase here and in
	 * several checks. It also picks the location error key and is passed to the batch and serial
	 * stock queries.
	 */
	public TotalValidation(Context context, String transactionType) {
		this.context = context;
		this.transactionType = transactionType;
		// Each database helper is opened just before its reads and closed right after; every
		// database read in this class follows this pattern.
		ItemEditDBHelper iedbh = new ItemEditDBHelper();
		iedbh.open();
		warehouseKey = iedbh.getWarehouseKey();
		iedbh.close();

		// check whether inventory locations are enabled for enterprise and
		// warehouse
		if (transactionType.equalsIgnoreCase("Sale")
				|| transactionType.equalsIgnoreCase("Refund")
				|| transactionType.equalsIgnoreCase("Fulfillment")
				|| transactionType.equalsIgnoreCase("Layby")
				|| transactionType.equalsIgnoreCase("Exchange")) {

			// Location flags are read only for these five types, matched ignoring case, so "SALE"
			// also qualifies.
			InvProductDBHelper iPdbh = new InvProductDBHelper();
			iPdbh.open();
			isLocationEnabledEnterprise = iPdbh
					.isLocationEnabledcfgEnterprise();
			isLocationEnabledWarehouse = iPdbh
					.isLocationEnabledWarehouse(warehouseKey);
			iPdbh.close();
		}

	}

	/*
	 * This method checks if Total amount is greater than zero.it calls
	 * checkQtyForSaleLaybyPlan() which check if quantity is available for all
	 * product added that's satisfy total availability
	 */

	public String[] CheckSaleTrxTotalValidation(double paybleAmount) {
		// Check total payment
		String msg[] = checkQtyForSaleLaybyPlan();
		// Stock, serial, location and zero-price checks run first. The amount check is reached
		// only when they pass, so a quantity error takes priority over a negative total.
		if (msg[0].equals("")) {

			// Only a negative amount fails and zero is accepted. Example: -0.01 gives
			// Payment_PaybleAmountError, 0.00 passes. No formatted text is put in slot 2 for this
			// error.
			if (paybleAmount < 0) {
				msg[0] = String.valueOf(R.string.Payment_PaybleAmountError);
				msg[1] = "Payment_PaybleAmountError";
			}

		}
		return msg;
	}

	/*
	 * This method checks if Total amount is greater than zero.
	 */
	public String[] CheckRefundTrxTotalValidation(double paybleAmount) {

		// Refunds run the location and in-cart duplicate-serial checks; no stock quantities are
		// compared on this path.
		String msg[] = checkDuplicateSerialForRefund();
		if (msg[0].equals("")) {
			if (paybleAmount < 0) {
				msg[0] = String.valueOf(R.string.Payment_PaybleAmountError);
				msg[1] = "Payment_PaybleAmountError";
			}

		}
		return msg;

	}

	/**
	 * The payable amount is not used here. The result depends only on the locations, the exchange
	 * serials or batches and the stock checked in checkQtyForExchange.
	 */
	public String[] CheckExchangeTrxTotalValidation(double paybleAmount) {
		return checkQtyForExchange();
	}

	/*
	 * This method calls checkQtyForSaleLaybyPlan() which check if quantity is
	 * available for all product added that's satisfy total availability
	 */
	public String[] CheckFulfillmentTrxTotalValidation(double paybleAmount) {

		// Fulfillment shares the sale checks, where a missing location uses the
		// fulfillment-specific key. The payable amount is not checked on this path.
		return checkQtyForSaleLaybyPlan();

	}

	/*
	 * This method checks Total amount > zero.
	 */
	public String[] CheckSpecialOrderTrxTotalValidation(double paybleAmount) {

		// Slots 1 and 2 stay null unless an error fills them, so callers must test slot 0 for
		// emptiness.
		String msg[] = new String[3];
		msg[0] = "";

		TrxTransaction trxTx = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();

		// Advance and surcharge handling runs only when a transaction exists and the type is
		// Special Order. Otherwise only the amount check below applies, because the fulfillment
		// plan loop also requires that type.
		if (trxTx != null
				&& transactionType.equalsIgnoreCase("Special Order")) {
			String currency = IvendPOSApp.getSingletonObject()
					.getCurrencySymbol();
			// advanceUsed is the payable amount left after subtracting the advance. Example:
			// payable 80 with advance 100 gives -20, which flags SaleEdit_AdvanceAmountExceed.
			double advanceUsed = paybleAmount - trxTx.getAdvanceAmt();

			if (trxTx.getAdvanceAmt() != 0) {

				// This error does not return. The surcharge check below still runs and overwrites
				// it if it also fails; otherwise it stands and makes the later amount and plan
				// checks skip.
				if (advanceUsed < 0) {
					msg[0] = String.valueOf(R.string.SaleEdit_AdvanceAmountExceed);
					msg[1] = "SaleEdit_AdvanceAmountExceed";
				}

				SalesEditSurchargeCalculation laybyobj = new SalesEditSurchargeCalculation(
						context);

				// Computes the advance required by the transaction's surcharges. Example: a
				// surcharge advance of 120 against an advance of 100 fails, and the message shows
				// the currency symbol followed by 120.0.
				double surcharAmt = laybyobj
						.getAdvanceAmountSalesEdit(trxTx
								.getTransactionSurchargeArr());

				if (surcharAmt > trxTx.getAdvanceAmt()) {
					msg[0] = String.valueOf(R.string.SaleEdit_AdvanceAmountLessThanSurchargeAmt);
					msg[1] = "SaleEdit_AdvanceAmountLessThanSurchargeAmt";
					// A non-null custom format stored under the slot 1 key replaces the resource
					// string. Every formatted message in this class uses the same three-way
					// fallback: custom text if present and non-null, otherwise the resource
					// string.
					if (IvendPOSApp.isCustomTextNeeded) {
						if (IvendPOSApp.customStringHasMap
								.containsKey(msg[1])) {
							if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
								msg[2] = String.format(
										IvendPOSApp.customStringHasMap
												.get(msg[1]), currency
												+ surcharAmt);
							} else {
								msg[2] = String
										.format(context.getResources().
												getString(
												R.string.SaleEdit_AdvanceAmountLessThanSurchargeAmt),
												currency + surcharAmt);
							}
						} else {
							msg[2] = String
									.format(context
											.getResources()
											.getString(
													R.string.SaleEdit_AdvanceAmountLessThanSurchargeAmt),
											currency + surcharAmt);
						}
					} else {
						msg[2] = String
								.format(context
										.getResources()
										.getString(
												R.string.SaleEdit_AdvanceAmountLessThanSurchargeAmt),
										currency + surcharAmt);
					}
					// Returns at once, so the amount and fulfillment plan checks are skipped after
					// a surcharge failure.
					return msg;
				}

			} else {

				SalesEditSurchargeCalculation laybyobj = new SalesEditSurchargeCalculation(
						context);
				// With no advance taken nothing is validated here. The computed surcharge advance
				// is stored on the transaction, and the transaction is written back to the
				// singleton so later steps can read it.
				trxTx.setOrderSurchargeAdvanceAmt(laybyobj
						.getAdvanceAmountSalesEdit(trxTx
								.getTransactionSurchargeArr()));

				IvendPOSApp.getSingletonObject().setTrxTransaction(trxTx);

			}
		}

		// Each later stage runs only while slot 0 is still empty, which keeps the first recorded
		// error.
		if (msg[0].equals("")) {

			if (paybleAmount < 0) {
				msg[0] = String.valueOf(R.string.Payment_PaybleAmountError);
				msg[1] = "Payment_PaybleAmountError";
			}

		}

		if (msg[0].equals("")) {

			if (transactionType.equalsIgnoreCase("Special Order")) {
				LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
						.getSingletonObject().getItemDetails();
				ArrayList<String> itemDataVal = new ArrayList<String>(
						itemDetails.keySet());

				// Walks the cart in insertion order and stops at the first line that has no
				// fulfillment plan or whose plan needs an address the customer lacks.
				for (int i = 0; i < itemDataVal.size(); i++) {
					AddProductItemData itData = itemDetails.get(itemDataVal
							.get(i));
					// The missing-plan message is formatted with the line's id, so the user can
					// see which product lacks a plan.
					if (StringUtils.isNullOrEmptyKey(itData
							.getFulfillmentPlanKey())) {
						msg[0] = String.valueOf(R.string.Transaction_Fulfillment_Error);
						msg[1] = "Transaction_Fulfillment_Error";

						if (IvendPOSApp.isCustomTextNeeded) {
							if (IvendPOSApp.customStringHasMap
									.containsKey(msg[1])) {
								if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
									msg[2] = String.format(
											IvendPOSApp.customStringHasMap
													.get(msg[1]),
											itData.getId());
								} else {
									msg[2] = String
											.format(context.getResources().getString(R.string.Transaction_Fulfillment_Error),
													itData.getId());
								}
							} else {
								msg[2] = String
										.format(context.getResources().getString(R.string.Transaction_Fulfillment_Error),
												itData.getId());
							}
						} else {
							msg[2] = String
									.format(context.getResources().getString(R.string.Transaction_Fulfillment_Error),
											itData.getId());
						}

						break;
					}

					// Checked against the customer key currently held by the singleton.
					boolean iscusAddrRequired = isAddressRequired(
							itData.getFulfillmentPlanKey(), IvendPOSApp
									.getSingletonObject().getCustomerKey());

					if (iscusAddrRequired) {
						// Slot 2 stays null for this error; no item-specific text is built.
						msg[0] = String.valueOf(R.string.ProductEdit_FulfillmentPlanAddressError);
						msg[1] = "ProductEdit_FulfillmentPlanAddressError";
						break;
					}
				}
			}
		}

		return msg;
	}

	/*
	 * This method checks that a layby plan is selected and Total amount is not
	 * negative. It also checks that every product has a fulfillment plan
	 * matching the layby plan, a location where required, and available
	 * quantity or serial.
	 */
	public String[] CheckLaybyTrxTotalValidation(double paybleAmount) {

		String msg[] = new String[3];
		msg[0] = "";

		TrxTransaction trxTx = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();

		// A layby plan is mandatory. Without a transaction or a plan the method returns at once,
		// before the amount is looked at.
		if (trxTx == null || trxTx.getLaybyPlan() == null) {

			msg[0] = String.valueOf(R.string.SaleEdit_LayawayPlanRequired);
			msg[1] = "SaleEdit_LayawayPlanRequired";
			return msg;
		}
		if (msg[0].equals("")) {

			if (paybleAmount < 0) {
				msg[0] = String.valueOf(R.string.Payment_PaybleAmountError);
				msg[1] = "Payment_PaybleAmountError";
				return msg;
			}
		}

		if (msg[0].equals("")) {
			LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
					.getSingletonObject().getItemDetails();
			ArrayList<String> itemDataVal = new ArrayList<String>(
					itemDetails.keySet());

			// This loop is labelled. Every failure either breaks out of it or returns, so at most
			// one item error is reported, for the first failing line in cart order.
			fullfilmentIDRelatedItemloop: for (int i = 0; i < itemDataVal
					.size(); i++) {
				AddProductItemData itData = itemDetails.get(itemDataVal.get(i));
				if (StringUtils.isNullOrEmpty(itData.getFulfillmentPlanKey())) {
					msg[0] = String.valueOf(R.string.Transaction_Fulfillment_Error);
					msg[1] = "Transaction_Fulfillment_Error";

					if (IvendPOSApp.isCustomTextNeeded) {
						if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
							if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
								msg[2] = String.format(
										IvendPOSApp.customStringHasMap
												.get(msg[1]), itData.getId());
							} else {
								msg[2] = String
										.format(context.getResources().getString(
												R.string.Transaction_Fulfillment_Error),
												itData.getId());
							}
						} else {
							msg[2] = String
									.format(context.getResources().getString(
											R.string.Transaction_Fulfillment_Error),
											itData.getId());
						}
					} else {
						msg[2] = String
								.format(context.getResources().getString(
										R.string.Transaction_Fulfillment_Error),
										itData.getId());
					}
					break;

				} else if (isAddressRequired(itData.getFulfillmentPlanKey(),
						IvendPOSApp.getSingletonObject().getCustomerKey())) {
					msg[0] = String.valueOf(R.string.ProductEdit_FulfillmentPlanAddressError);
					msg[1] = "ProductEdit_FulfillmentPlanAddressError";
					break;
				} else {
					// The product's fulfillment plan is loaded so its inventory allocation method
					// can be compared with the layby plan's.
					ItemEditDBHelper iedbh = new ItemEditDBHelper();
					iedbh.open();
					FulfillmentPlan fullFilmenPlanOfProduct = iedbh
							.getFulfillmentPlan(itData.getFulfillmentPlanKey());
					iedbh.close();

					// A plan key that does not resolve to a plan is reported as a layby mismatch.
					if (fullFilmenPlanOfProduct == null) {
						msg[0] = String.valueOf(R.string.SalesEdit_LaywayMismatch);
						msg[1] = "SalesEdit_LaywayMismatch";
						break fullfilmentIDRelatedItemloop;
					}

					// The line's plan and the layby plan must share the same inventory allocation
					// method; any difference fails with SalesEdit_LaywayMismatch.
					if (fullFilmenPlanOfProduct.getInventoryAllocationMethod() != trxTx
							.getLaybyPlan()
							.getInventoryAllocationMethod()) {
						msg[0] = String.valueOf(R.string.SalesEdit_LaywayMismatch);
						msg[1] = "SalesEdit_LaywayMismatch";
						break;
					}

					// location is required when locations are enabled
					String locationKey = null;
					// With locations enabled every layby line needs a location. A missing one
					// returns immediately instead of breaking the loop.
					if (isLocationEnabledEnterprise && isLocationEnabledWarehouse) {
						if (itData.getInvLocationModel() != null) {
							locationKey = itData.getInvLocationModel()
									.getLocationKey();
						}

						if (StringUtils.isNullOrEmpty(locationKey)) {
							msg[0] = String.valueOf(R.string.ItemEdit_LaybyLocationNotFound);
							msg[1] = "ItemEdit_LaybyLocationNotFound";
							return msg;
						}
					}
					// All batch, serial and stock checks below are skipped when the item-taken map
					// is null or empty.
					HashMap<String, Double> itemTakenHashMap = IvendPOSApp
							.getSingletonObject().getItemTakenHashMap();
					if (!CommonUtils.isMapEmptyOrNull(itemTakenHashMap)) {
						//check validation for batched traked item with location
						if (itData.getInvProductData().getIsBatchTracked() == 1) {
							// Batch lines use the batch-location record when a location is set and
							// the plain batch record otherwise. The required quantity is the sum
							// over all cart lines of this product and batch.
							if (!StringUtils.isNullOrEmpty(locationKey)) {
								if (itData.getInvBatchLocation() != null) {
									double availQty = getInvBatchLocationRelatedQty(
											itemDetails, itData.getProductKey(),
											itData.getInvBatchLocation().getBatchNumber());
									if (!checkForAvailQtyForBatchItem(
											itData.getProductKey(), availQty,
											itData.getInvBatchLocation().getBatchNumber(),
											true, locationKey)) {

										msg = getTransactionQuantityErrorMsg(
												msg, itData);

										break fullfilmentIDRelatedItemloop;
									}

								} else {
									// The helper called next overwrites slots 0 and 1, so the key
									// returned is ItemEdit_BatchNotSelectedError.
									msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
									msg[1] = "ItemEdit_SerialNotSelectedError";
									msg = getTrxBatchSelectForProductErrorMsg(
											msg, itData);
									break fullfilmentIDRelatedItemloop;
								}
							} else {
								if (itData.getInvBatch() != null) {
									double availQty = getInvBatchRelatedQty(
											itemDetails, itData.getProductKey(),
											itData.getInvBatch().getBatchNumber());
									if (!checkForAvailQtyForBatchItem(
											itData.getProductKey(), availQty,
											itData.getInvBatch().getBatchNumber(), false, null)) {
										msg = getTransactionQuantityErrorMsg(msg,
												itData);
										break fullfilmentIDRelatedItemloop;
									}
								} else {
									msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
									msg[1] = "ItemEdit_SerialNotSelectedError";
									msg = getTrxBatchSelectForProductErrorMsg(msg,
											itData);
									break fullfilmentIDRelatedItemloop;
								}
							}
						}
						// Serial-tracked lines need a chosen serial that exists in stock for this
						// warehouse, transaction type and location, and that no other line of the
						// same product uses.
						if (itData.getInvProductData().getIsSerialTracked() == 1) {
							if (StringUtils.isNullOrEmpty(itData
									.getBatchSerialNumber())) {

								msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
								msg[1] = "ItemEdit_SerialNotSelectedError";
								msg = getTrxSerialSelectForProductErrorMsg(msg,
										itData);
								break fullfilmentIDRelatedItemloop;
							} else {
								if (!checkForAvailableSerialItem(itData.getProductKey(), warehouseKey, itData
										.getBatchSerialNumber(), transactionType, locationKey)) {
									msg = getTransactionSeerialAlreadyUsedErrorMsg(
											msg, itData);
									break;
								}

								if (checkSerialDuplicate(itData, itemDataVal.get(i))) {
									msg = getTransactionSeerialAlreadyUsedErrorMsg(
											msg, itData);
									break;
								}

							}
						}
						// The negative inventory setting is read again for each cart line in this
						// loop.
						InvProductDBHelper iPdbh = new InvProductDBHelper();
						iPdbh.open();
						boolean isNegativeInventoryAllowed;

						isNegativeInventoryAllowed = iPdbh
								.isNegativeInventoryAllowed();

						iPdbh.close();

						// When negative inventory is off, this plain stock check covers every
						// stocked line, including batch and serial lines that passed the checks
						// above.
						if (isNegativeInventoryAllowed == false
								&& itData.getInvProductData()
										.getIsNonStock() == 0) {
							// With a location, the required quantity is the sum over cart lines of
							// this product at that location. Without one, it is the product's
							// entry in the item-taken map.
							if (locationKey != null
									&& !locationKey.equalsIgnoreCase("")) {
								double availQty = getInvLocationRelatedQty(
										itemDetails,
										itData.getProductKey(), locationKey);
								if (!checkForAvailQtyForNormalItem(
										itData.getProductKey(), availQty,
										locationKey)) {
									msg = getTransactionQuantityErrorMsg(msg,
											itData);
									break fullfilmentIDRelatedItemloop;
								}
							} else {
								// Precondition: the item-taken map holds an entry for every
								// product key in the cart. A missing entry makes the unboxing
								// throw NullPointerException.
								double availQty = itemTakenHashMap
										.get(itData.getProductKey())
										.doubleValue();

								if (!checkForAvailQtyForNormalItem(
										itData.getProductKey(), availQty,
										locationKey)) {
									msg = getTransactionQuantityErrorMsg(msg,
											itData);
									break fullfilmentIDRelatedItemloop;
								}
							}

						}
					}
				}
			}
		}
		return msg;
	}

	/**
	 * The amount is ignored; only gift certificate serial duplicates in the cart are checked.
	 */
	public String[] CheckGCTrxTotalValidation(double paybleAmount) {

		return checkDuplicateSerialForGiftCertificate();

	}

	/*
	 * This method checks Serial available for product to refund
	 */
	private String[] checkDuplicateSerialForRefund() {
		String msg[] = new String[3];
		msg[0] = "";

		LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
				.getSingletonObject().getItemDetails();
		ArrayList<String> itemDataVal = new ArrayList<String>(
				itemDetails.keySet());
		HashMap<String, Double> itemTakenHashMap = IvendPOSApp
				.getSingletonObject().getItemTakenHashMap();

		// An empty cart or an empty item-taken map passes with no error.
		if (itemDetails != null && itemTakenHashMap != null
				&& itemDetails.size() != 0 && itemTakenHashMap.size() != 0
				&& itemDataVal.size() != 0) {

			for (int i = 0; i < itemDataVal.size(); i++) {
				AddProductItemData cditDB = itemDetails.get(itemDataVal.get(i));

				// refund location is required when locations are enabled
				String locationKey = null;
				// With locations enabled every refunded line must name a location. The first line
				// without one ends the loop with ItemEdit_RefundLocationNotFound.
				if (isLocationEnabledEnterprise && isLocationEnabledWarehouse) {
					if (cditDB.getInvLocationModel() != null) {
						locationKey = cditDB.getInvLocationModel()
								.getLocationKey();
					}
					if (locationKey == null
							|| locationKey.equalsIgnoreCase("")) {
						msg[0] = String.valueOf(R.string.ItemEdit_RefundLocationNotFound);
						msg[1] = "ItemEdit_RefundLocationNotFound";
						break;
					}
				}
				if (cditDB.getInvProductData().getIsSerialTracked() == 1) {

					// For refunds a serial is only checked against other cart lines; it is not
					// looked up in stock.
					if (checkSerialDuplicate(cditDB, itemDataVal.get(i))) {
						msg = getTransactionSeerialAlreadyUsedErrorMsg(msg,
								cditDB);
						break;
					}
				}
			}
		}

		return msg;

	}

	/*
	 * This method check Gift Certificate product's serial number is available
	 * or not.
	 */
	private String[] checkDuplicateSerialForGiftCertificate() {
		String msg[] = new String[3];
		msg[0] = "";

		LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
				.getSingletonObject().getItemDetails();
		ArrayList<String> itemDataVal = new ArrayList<String>(
				itemDetails.keySet());
		HashMap<String, Double> itemTakenHashMap = IvendPOSApp
				.getSingletonObject().getItemTakenHashMap();

		if (itemDetails != null && itemTakenHashMap != null
				&& itemDetails.size() != 0 && itemTakenHashMap.size() != 0
				&& itemDataVal.size() != 0) {

			for (int i = 0; i < itemDataVal.size(); i++) {
				AddProductItemData cditDB = itemDetails.get(itemDataVal.get(i));

				// Only serial-tracked gift certificates of the PrePrinted or UserDefined types are
				// checked. Other gift certificate types and ordinary products pass.
				if (cditDB.getInvProductData().getIsGiftCertificate() == 1
						&& cditDB.getInvProductData().getIsSerialTracked() == 1
						&& (cditDB.getInvProductData()
								.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted
								.getValue() || cditDB.getInvProductData()
								.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined
								.getValue())) {

					if (checkSerialDuplicate(cditDB, itemDataVal.get(i))) {
						msg = getTransactionSeerialAlreadyUsedErrorMsg(msg,
								cditDB);
						break;
					}
				}

			}
		}

		return msg;
	}

	/*
	 * This method check if quantity is available for all product added that's
	 * satisfy total availability and also check products with zero price
	 */
	private String[] checkQtyForSaleLaybyPlan() {
		String msg[] = new String[3];
		msg[0] = "";

		boolean isNegativeInventoryAllowed = false;

		InvProductDBHelper iPdbh = new InvProductDBHelper();
		iPdbh.open();
		// Read once before the loop and applied to every line.
		isNegativeInventoryAllowed = iPdbh.isNegativeInventoryAllowed();
		iPdbh.close();

		LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
				.getSingletonObject().getItemDetails();
		ArrayList<String> itemDataVal = new ArrayList<String>(
				itemDetails.keySet());
		HashMap<String, Double> itemTakenHashMap = IvendPOSApp
				.getSingletonObject().getItemTakenHashMap();

		// An empty cart or an empty item-taken map skips every check, including the zero-price
		// check, and returns no error.
		if (itemDetails != null && itemTakenHashMap != null
				&& itemDetails.size() != 0 && itemTakenHashMap.size() != 0
				&& itemDataVal.size() != 0) {

			for (int i = 0; i < itemDataVal.size(); i++) {
				Mylog.i(TAG, "ID=" + itemDataVal.get(i));
				AddProductItemData itData = itemDetails.get(itemDataVal.get(i));

				// location is required when locations are enabled
				String locationKey = null;
				// With locations enabled, a line without a location returns at once. The error key
				// depends on whether the type is fulfillment, matched ignoring case.
				if (isLocationEnabledEnterprise && isLocationEnabledWarehouse) {

					if (itData.getInvLocationModel() != null) {
						locationKey = itData.getInvLocationModel()
								.getLocationKey();
					}
					if (transactionType
							.equalsIgnoreCase("FulFillment")) {
						if (locationKey == null
								|| locationKey.equalsIgnoreCase("")) {
							msg[0] = String.valueOf(R.string.ItemEdit_FulFillmentLocationNotFound);
							msg[1] = "ItemEdit_FulFillmentLocationNotFound";
							return msg;
						}
					} else {
						if (locationKey == null
								|| locationKey.equalsIgnoreCase("")) {
							msg[0] = String.valueOf(R.string.ItemEdit_SaleLocationNotFound);
							msg[1] = "ItemEdit_SaleLocationNotFound";
							return msg;
						}
					}
				}

				// Lines whose fulfillment type is Sale skip the batch, serial and stock checks but
				// still reach the zero-price check below.
				if (itData.getFulfillmentType() != null
						&& itData.getFulfillmentType().equalsIgnoreCase(
								"Sale")) {

				} else {

					if (itData.getInvProductData().getIsBatchTracked() == 1
							|| itData.getInvProductData()
									.getIsSerialTracked() == 1) {

						// Batch tracking takes precedence: a line flagged as both batch- and
						// serial-tracked is checked only as a batch item.
						if (itData.getInvProductData().getIsBatchTracked() == 1) {

							if (locationKey != null
									&& !locationKey.equalsIgnoreCase("")) {

								if (itData.getInvBatchLocation() == null) {
									msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
									msg[1] = "ItemEdit_SerialNotSelectedError";
									msg = getTrxBatchSelectForProductErrorMsg(
											msg, itData);
									break;
								}

								// The required quantity is the total of every cart line with this
								// product and batch number, so splitting one batch over several
								// lines is still measured against stock. Example: lines of 2 and 3
								// from batch B1 require 5.
								double availQty = getInvBatchLocationRelatedQty(
										itemDetails, itData.getProductKey(),
										itData.getInvBatchLocation()
												.getBatchNumber());
								if (!checkForAvailQtyForBatchItem(itData
										.getProductKey(), availQty, itData
										.getInvBatchLocation().getBatchNumber(),
										true, locationKey)) {

									msg = getTransactionQuantityErrorMsg(msg,
											itData);
									break;
								}

							} else {
								if (itData.getInvBatch() == null) {

									msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
									msg[1] = "ItemEdit_SerialNotSelectedError";
									msg = getTrxBatchSelectForProductErrorMsg(msg,
											itData);
									break;
								}

								double availQty = getInvBatchRelatedQty(itemDetails,
										itData.getProductKey(), itData.getInvBatch()
												.getBatchNumber());
								if (!checkForAvailQtyForBatchItem(
										itData.getProductKey(), availQty, itData
												.getInvBatch().getBatchNumber(), false, null)) {
									msg = getTransactionQuantityErrorMsg(msg, itData);
									break;
								}
							}

						} else {
							// Serial lines fail, in order, on: no serial chosen; serial not found
							// in stock for this warehouse, type and location; serial reused by
							// another line of the same product.
							if (itData.getBatchSerialNumber() == null
									|| itData.getBatchSerialNumber().equals(
											"")) {
								msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
								msg[1] = "ItemEdit_SerialNotSelectedError";
								msg = getTrxSerialSelectForProductErrorMsg(msg,
										itData);
								break;
							}

							if (!checkForAvailableSerialItem(itData
									.getProductKey(), warehouseKey, itData
									.getBatchSerialNumber(), transactionType, locationKey)) {
								msg = getTransactionSeerialAlreadyUsedErrorMsg(
										msg, itData);
								break;
							}

							if (checkSerialDuplicate(itData, itemDataVal
									.get(i))) {
								msg = getTransactionSeerialAlreadyUsedErrorMsg(
										msg, itData);
								break;
							}
						}
					} else if (isNegativeInventoryAllowed == false
							&& itData.getInvProductData().getIsNonStock() == 0) {

						if (locationKey != null
								&& !locationKey.equalsIgnoreCase("")) {

							double availQty = getInvLocationRelatedQty(
									itemDetails, itData.getProductKey(),
									locationKey);

							if (!checkForAvailQtyForNormalItem(
									itData.getProductKey(), availQty,
									locationKey)) {
								msg = getTransactionQuantityErrorMsg(msg,
										itData);
								break;
							}
						} else {

							// Same item-taken map precondition as the layby path. Example: the map
							// holds 6 for the product and stock is 5, so the line fails with
							// Transaction_QuantityError.
							double availQty = itemTakenHashMap.get(
									itData.getProductKey()).doubleValue();

							if (!checkForAvailQtyForNormalItem(
									itData.getProductKey(), availQty,
									locationKey)) {
								msg = getTransactionQuantityErrorMsg(msg,
										itData);
								break;
							}
						}
					}
				}
				// zero price is rejected for gift certificates and for
				// products that do not allow a zero price

				if (itData.getProductPrice() == 0
						&& (itData.getInvProductData().getIsGiftCertificate() != 0 || itData
								.getInvProductData().getAllowZeroPrice() == 0)) {
					// A zero price fails for any gift certificate and for any product that does
					// not allow a zero price. Example: a gift certificate priced 0 fails even if
					// it allows a zero price.
					msg[0] = String.valueOf(R.string.ItemEdit_AllowZeroCheckErrorProduct);
					msg[1] = "ItemEdit_AllowZeroCheckErrorProduct";
					if (IvendPOSApp.isCustomTextNeeded) {
						if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
							if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
								msg[2] = String.format(
										IvendPOSApp.customStringHasMap
												.get(msg[1]), itData.getId());
							} else {
								msg[2] = String
										.format(context.getResources().getString(
												R.string.ItemEdit_AllowZeroCheckErrorProduct),
												itData.getId());
							}
						} else {
							msg[2] = String
									.format(context.getResources().getString(
											R.string.ItemEdit_AllowZeroCheckErrorProduct),
											itData.getId());
						}
					} else {
						msg[2] = String
								.format(context.getResources().getString(
										R.string.ItemEdit_AllowZeroCheckErrorProduct),
										itData.getId());

					}
					// Ends the loop at the first zero-price line, so later lines are not checked.
					break;
				}

			}
		}

		return msg;
	}

	// exchange related validation
	private String[] checkQtyForExchange() {
		String msg[] = new String[3];
		msg[0] = "";

		boolean isNegativeInventoryAllowed = false;

		InvProductDBHelper iPdbh = new InvProductDBHelper();
		iPdbh.open();
		isNegativeInventoryAllowed = iPdbh.isNegativeInventoryAllowed();
		iPdbh.close();

		LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
				.getSingletonObject().getItemDetails();
		ArrayList<String> itemDataVal = new ArrayList<String>(
				itemDetails.keySet());
		HashMap<String, Double> itemTakenHashMap = IvendPOSApp
				.getSingletonObject().getItemTakenHashMap();

		if (itemDetails != null && itemTakenHashMap != null
				&& itemDetails.size() != 0 && itemTakenHashMap.size() != 0
				&& itemDataVal.size() != 0) {

			for (int i = 0; i < itemDataVal.size(); i++) {
				Mylog.i(TAG, "ID=" + itemDataVal.get(i));
				AddProductItemData itData = itemDetails.get(itemDataVal.get(i));

				String locationIdSale = null;
				String locationIdRefund = null;
				// With locations enabled, exchange lines need both a refund and a sale location.
				// The refund location is checked first, and either failure returns at once.
				if (isLocationEnabledEnterprise && isLocationEnabledWarehouse) {

					if (itData.getInvSaleLocation() != null) {
						locationIdSale = itData.getInvSaleLocation()
								.getLocationKey();
					}

					if (itData.getInvRefundLocation() != null) {
						locationIdRefund = itData.getInvRefundLocation()
								.getLocationKey();
					}

					if (locationIdRefund == null
							|| locationIdRefund.equalsIgnoreCase("")) {
						msg[0] = String.valueOf(R.string.ItemEdit_RefundLocationNotFound);
						msg[1] = "ItemEdit_RefundLocationNotFound";
						return msg;
					}

					if (locationIdSale == null
							|| locationIdSale.equalsIgnoreCase("")) {
						msg[0] = String.valueOf(R.string.ItemEdit_SaleLocationNotFound);
						msg[1] = "ItemEdit_SaleLocationNotFound";
						return msg;
					}
				}

				Mylog.i(TAG, "locationId=" + locationIdSale);
				if (itData.getInvProductData().getIsBatchTracked() == 1
						|| itData.getInvProductData().getIsSerialTracked() == 1) {
					Mylog.i(TAG,
							"ExchangeSerBatNum="
									+ itData.getExchangeSerialBatchNum());
					// Batch or serial lines must first name the exchanged serial or batch. Batch
					// lines get the batch exchange error and serial lines get the serial one.
					if (itData.getExchangeSerialBatchNum() == null
							|| itData.getExchangeSerialBatchNum().equals(
									"")) {
						Mylog.i(TAG, "case 2="
								+ itData.getExchangeSerialBatchNum());

						if (itData.getInvProductData().getIsBatchTracked() == 1) {
							msg[0] = String.valueOf(R.string.ItemEdit_ExchangeBatchNotSelectedError);
							msg[1] = "ItemEdit_ExchangeBatchNotSelectedError";
							msg = getTrxExBatchSelectForProductErrorMsg(msg,
									itData);
							break;
						} else {
							msg[0] = String.valueOf(R.string.ItemEdit_ExchangeSerialNotSelectedError);
							msg[1] = "ItemEdit_ExchangeSerialNotSelectedError";
							msg = getTrxExSerialSelectForProductErrorMsg(msg,
									itData);

							break;
						}
					}

					if (itData.getInvProductData().getIsBatchTracked() == 1) {

						// Stock for the outgoing batch is checked at the sale location when one is
						// set, otherwise at warehouse level.
						if (locationIdSale != null
								&& !locationIdSale.equalsIgnoreCase("")) {

							if (itData.getInvBatchLocation() == null) {
								// The exchange batch helper then overwrites slots 0 and 1, so
								// ItemEdit_ExchangeBatchNotSelectedError is the key returned.
								msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
								msg[1] = "ItemEdit_SerialNotSelectedError";
								msg = getTrxExBatchSelectForProductErrorMsg(
										msg, itData);
								break;
							}

							double availQty = getInvBatchLocationRelatedQty(
									itemDetails, itData.getProductKey(),
									itData.getInvBatchLocation()
											.getBatchNumber());
							if (!checkForAvailQtyForBatchItem(itData
									.getProductKey(), availQty, itData
									.getInvBatchLocation().getBatchNumber(),
									true, locationIdSale)) {

								msg = getTransactionQuantityErrorMsg(msg,
										itData);
								break;
							}

						} else {
							if (itData.getInvBatch() == null) {

								msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
								msg[1] = "ItemEdit_SerialNotSelectedError";
								msg = getTrxExBatchSelectForProductErrorMsg(msg, itData);
								break;
							}

							double availQty = getInvBatchRelatedQty(itemDetails,
									itData.getProductKey(), itData.getInvBatch()
											.getBatchNumber());
							if (!checkForAvailQtyForBatchItem(itData.getProductKey(),
									availQty, itData.getInvBatch().getBatchNumber(),
									false, null)) {
								msg = getTransactionQuantityErrorMsg(msg, itData);
								break;
							}
						}

					} else {
						if (itData.getBatchSerialNumber() == null
								|| itData.getBatchSerialNumber().equals(
										"")) {
							msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
							msg[1] = "ItemEdit_SerialNotSelectedError";
							msg = getTrxExSerialSelectForProductErrorMsg(msg,
									itData);
							break;
						}

						// Serial availability is checked at the sale location. Both this failure
						// and a duplicate use the exchange-specific serial-in-use message.
						if (!checkForAvailableSerialItem(itData
								.getProductKey(), warehouseKey, itData
								.getBatchSerialNumber(), transactionType, locationIdSale)) {
							msg = getTrxExSerialAlreadyUsedErrorMsg(msg, itData);
							break;
						}

						if (checkSerialDuplicate(itData, itemDataVal.get(i))) {
							msg = getTrxExSerialAlreadyUsedErrorMsg(msg, itData);
							break;
						}
					}

				} else if (isNegativeInventoryAllowed == false
						&& itData.getInvProductData().getIsNonStock() == 0) {

					// Non-tracked exchange lines always take the required quantity from the
					// item-taken map, even when a sale location is set. Stock is then read at that
					// location, or at warehouse level if there is none.
					double availQty = itemTakenHashMap.get(
							itData.getProductKey()).doubleValue();

					if (!checkForAvailQtyForNormalItem(itData.getProductKey(),
							availQty, locationIdSale)) {
						msg = getTransactionQuantityErrorMsg(msg, itData);
						break;
					}
				}
			}
		}

		return msg;
	}

	/**
	 * Fills the quantity error: slot 0 gets the resource id, slot 1 its name, and slot 2 the text
	 * formatted with the line id. The array passed in is changed in place and also returned.
	 */
	private String[] getTransactionQuantityErrorMsg(String msg[],
			AddProductItemData itData) {

		msg[0] = String.valueOf(R.string.Transaction_QuantityError);
		msg[1] = "Transaction_QuantityError";
		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
				if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
					msg[2] = String.format(
							IvendPOSApp.customStringHasMap.get(msg[1]),
							itData.getId());
				} else {
					msg[2] = String
							.format(context.getResources().getString(
									R.string.Transaction_QuantityError),
									itData.getId());
				}
			} else {
				msg[2] = String.format(context.getResources().getString(
						R.string.Transaction_QuantityError), itData.getId());
			}
		} else {
			msg[2] = String.format(context.getResources().getString(
					R.string.Transaction_QuantityError), itData.getId());
		}

		return msg;

	}

	/**
	 * The serial-in-use message takes two arguments, the line's batch or serial number and then
	 * its id, so any custom format must consume them in that order.
	 */
	private String[] getTransactionSeerialAlreadyUsedErrorMsg(String msg[],
			AddProductItemData itData) {

		msg[0] = String.valueOf(R.string.Transaction_SeerialAlreadyUsedError);
		msg[1] = "Transaction_SeerialAlreadyUsedError";
		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
				if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
					msg[2] = String.format(
							IvendPOSApp.customStringHasMap.get(msg[1]),
							itData.getBatchSerialNumber(), itData.getId());
				} else {
					msg[2] = String.format(context.getResources().getString(
							R.string.Transaction_SeerialAlreadyUsedError),
							itData.getBatchSerialNumber(), itData.getId());
				}
			} else {
				msg[2] = String.format(context.getResources().getString(
						R.string.Transaction_SeerialAlreadyUsedError), itData
						.getBatchSerialNumber(), itData.getId());
			}
		} else {
			msg[2] = String.format(context.getResources().getString(
					R.string.Transaction_SeerialAlreadyUsedError), itData
					.getBatchSerialNumber(), itData.getId());
		}

		return msg;

	}

	/**
	 * Exchange variant of the serial-in-use message, with the same two arguments: serial number,
	 * then line id.
	 */
	private String[] getTrxExSerialAlreadyUsedErrorMsg(String msg[],
			AddProductItemData itData) {

		// Exchange Serial Already Used
		msg[0] = String.valueOf(R.string.Transaction_ExchangeSerialAlreadyUsedError);
		msg[1] = "Transaction_ExchangeSerialAlreadyUsedError";
		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
				if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
					msg[2] = String.format(
							IvendPOSApp.customStringHasMap.get(msg[1]),
							itData.getBatchSerialNumber(), itData.getId());
				} else {
					msg[2] = String
							.format(context.getResources().getString(
									R.string.Transaction_ExchangeSerialAlreadyUsedError),
									itData.getBatchSerialNumber(), itData.getId());
				}
			} else {
				msg[2] = String.format(context.getResources().getString(
						R.string.Transaction_ExchangeSerialAlreadyUsedError),
						itData.getBatchSerialNumber(), itData.getId());
			}
		} else {
			msg[2] = String.format(context.getResources().getString(
					R.string.Transaction_ExchangeSerialAlreadyUsedError), itData
					.getBatchSerialNumber(), itData.getId());
		}

		return msg;

	}

	/**
	 * Builds the serial-not-selected message, formatted with the line id, and returns the same
	 * array.
	 */
	private String[] getTrxSerialSelectForProductErrorMsg(String msg[],
			AddProductItemData itData) {

		msg[0] = String.valueOf(R.string.ItemEdit_SerialNotSelectedError);
		msg[1] = "ItemEdit_SerialNotSelectedError";
		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
				if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
					msg[2] = String.format(
							IvendPOSApp.customStringHasMap.get(msg[1]),
							itData.getId());
				} else {
					msg[2] = String.format(context.getResources().getString(
							R.string.ItemEdit_SerialNotSelectedError), itData
							.getId());
				}
			} else {
				msg[2] = String.format(context.getResources().getString(
						R.string.ItemEdit_SerialNotSelectedError), itData
						.getId());
			}
		} else {
			msg[2] = String.format(context.getResources().getString(
					R.string.ItemEdit_SerialNotSelectedError), itData.getId());
		}

		return msg;

	}

	/**
	 * Builds the batch-not-selected message. Callers that set ItemEdit_SerialNotSelectedError just
	 * before this call end up with this key instead.
	 */
	private String[] getTrxBatchSelectForProductErrorMsg(String msg[],
			AddProductItemData itData) {

		msg[0] = String.valueOf(R.string.ItemEdit_BatchNotSelectedError);
		msg[1] = "ItemEdit_BatchNotSelectedError";

		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
				if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
					msg[2] = String.format(
							IvendPOSApp.customStringHasMap.get(msg[1]),
							itData.getId());
				} else {
					msg[2] = String.format(context.getResources().getString(
							R.string.ItemEdit_BatchNotSelectedError), itData
							.getId());
				}
			} else {
				msg[2] = String.format(context.getResources().getString(
						R.string.ItemEdit_BatchNotSelectedError), itData
						.getId());
			}
		} else {
			msg[2] = String.format(context.getResources().getString(
					R.string.ItemEdit_BatchNotSelectedError), itData.getId());
		}

		return msg;

	}

	/**
	 * Builds the exchange serial-not-selected message, formatted with the line id.
	 */
	private String[] getTrxExSerialSelectForProductErrorMsg(String msg[],
			AddProductItemData itData) {

		// Exchange Serial NotSelected
		msg[0] = String.valueOf(R.string.ItemEdit_ExchangeSerialNotSelectedError);
		msg[1] = "ItemEdit_ExchangeSerialNotSelectedError";

		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
				if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
					msg[2] = String.format(
							IvendPOSApp.customStringHasMap.get(msg[1]),
							itData.getId());
				} else {
					msg[2] = String
							.format(context.getResources().getString(
									R.string.ItemEdit_ExchangeSerialNotSelectedError),
									itData.getId());
				}
			} else {
				msg[2] = String.format(context.getResources().getString(
						R.string.ItemEdit_ExchangeSerialNotSelectedError),
						itData.getId());
			}
		} else {
			msg[2] = String.format(context.getResources().getString(
					R.string.ItemEdit_ExchangeSerialNotSelectedError), itData
					.getId());
		}

		return msg;

	}

	/**
	 * Builds the exchange batch-not-selected message, formatted with the line id.
	 */
	private String[] getTrxExBatchSelectForProductErrorMsg(String msg[],
			AddProductItemData itData) {

		// Exchange Batch NotSelected
		msg[0] = String.valueOf(R.string.ItemEdit_ExchangeBatchNotSelectedError);
		msg[1] = "ItemEdit_ExchangeBatchNotSelectedError";

		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey(msg[1])) {
				if (IvendPOSApp.customStringHasMap.get(msg[1]) != null) {
					msg[2] = String.format(
							IvendPOSApp.customStringHasMap.get(msg[1]),
							itData.getId());
				} else {
					msg[2] = String
							.format(context.getResources().getString(
									R.string.ItemEdit_ExchangeBatchNotSelectedError),
									itData.getId());
				}
			} else {
				msg[2] = String.format(context.getResources().getString(
						R.string.ItemEdit_ExchangeBatchNotSelectedError),
						itData.getId());
			}
		} else {
			msg[2] = String.format(context.getResources().getString(
					R.string.ItemEdit_ExchangeBatchNotSelectedError), itData
					.getId());
		}
		return msg;

	}

	/**
	 * Compares a required cart quantity with stock: location-level stock when a location key is
	 * given, warehouse-level stock otherwise. Returns false when stock is exactly zero or below
	 * the requirement. Example: stock 5 passes a requirement of 5 and fails 6; stock 0 fails even
	 * a requirement of 0.
	 */
	@SuppressWarnings("resource")
	/*
	 * This method check for normal item available quantity which satisfy
	 * total availability.
	 */
	private boolean checkForAvailQtyForNormalItem(String productKey,
			double reqQty, String locationId) {
		double availQty = 0;
		ItemEditDBHelper iedbh = new ItemEditDBHelper();
		iedbh.open();

		// Null and empty location keys both select warehouse-level stock.
		if (locationId != null && !locationId.equalsIgnoreCase("")) {
			availQty = iedbh.getAvailableQtyForInventoryLocationItem(
					productKey, warehouseKey, locationId);
		} else {
			availQty = iedbh.getAvailableQtyForInvInventoryItem(productKey,
					warehouseKey);
		}

		Mylog.i(TAG, "availQty=" + availQty + "locationKey=" + locationId);
		boolean detectQty = true;

		if (availQty == 0) {
			detectQty = false;
		} else if (reqQty > availQty) {
			detectQty = false;
		}

		iedbh.close();

		return detectQty;
	}

	/*
	 * This method check for batch item available quantity which satisfy total
	 * availability.
	 */
	@SuppressWarnings("resource")
	private boolean checkForAvailQtyForBatchItem(String productKey,
			double reqQty, String batch, boolean locationEnabled,
			String locationKeyId) {
		// Applies the same pass rule as the normal item check, but stock comes from the batch, at
		// a location when locationEnabled is true, and depends on the transaction type. Example:
		// batch stock 3 with a requirement of 4 fails.
		double availQty = 0;
		ItemEditDBHelper iedbh = new ItemEditDBHelper();
		iedbh.open();

		if (locationEnabled) {
			availQty = iedbh.getAvailableQtyForItemBatchLocation(productKey,
					warehouseKey, batch, transactionType, locationKeyId);
		} else {
			availQty = iedbh.getAvailableQtyForItemBatch(productKey,
					warehouseKey, batch, transactionType);
		}

		boolean detectQty = true;

		if (availQty == 0) {
			detectQty = false;
		} else if (reqQty > availQty) {
			detectQty = false;
		}

		iedbh.close();

		return detectQty;
	}

	/*
	 * This method check for Serial available for item on current warehouse or
	 * not.
	 */
	private boolean checkForAvailableSerialItem(String productKey,
			String warehouse, String serialCode, String type,
			String locationkeyId) {
		// True only when the database returns a serial record for this product, warehouse,
		// transaction type, serial code and location.
		boolean availItem = false;

		ItemEditDBHelper iedbh = new ItemEditDBHelper();
		iedbh.open();

		InvSerial SerialItem = iedbh.getInvSerial(productKey, warehouse, type,
				serialCode, locationkeyId);

		if (SerialItem != null) {
			availItem = true;
		}

		iedbh.close();

		return availItem;
	}

	/*
	 * This method checks whether another cart item of the same product uses
	 * the same serial.
	 */
	private boolean checkSerialDuplicate(AddProductItemData itData,
			String productKeyId) {
		// productKeyId is a cart map key, and the line with that key is skipped so a line never
		// matches itself. A duplicate is another serial-tracked line with the same product key and
		// the same serial, both compared ignoring case. Example: two lines of product P with
		// serials abc1 and ABC1 are duplicates.
		LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp
				.getSingletonObject().getItemDetails();
		ArrayList<String> itemDataVal = new ArrayList<String>(
				itemDetails.keySet());

		if (itemDataVal.size() != 0) {

			for (int i = 0; i < itemDataVal.size(); i++) {
				AddProductItemData itItemData = itemDetails.get(itemDataVal
						.get(i));
				Mylog.i(TAG, "itemDataVal=" + itemDataVal.get(i)
						+ " productKeyId=" + productKeyId);
				if (!itemDataVal.get(i).equals(productKeyId)
						&& itItemData.getInvProductData().getIsSerialTracked() == 1) {
					// A line without a serial on either side cannot match.
					if (itItemData.getBatchSerialNumber() != null
							&& itData.getBatchSerialNumber() != null) {
						if (itData
								.getProductKey()
								.equalsIgnoreCase(itItemData.getProductKey())) {
							if (itData
									.getBatchSerialNumber()
									.equalsIgnoreCase(
											itItemData.getBatchSerialNumber())) {
								return true;

							}
						}
					}
				}
			}
		}

		return false;
	}

	/*
	 * This method get Total quantitiy consumed by particular batch code in
	 * current transaction
	 */
	public static double getInvBatchRelatedQty(
			LinkedHashMap<String, AddProductItemData> itemDetails,
			String productKey, String batchnumber) {

		// Sums the total quantity of every cart line with the same product key and plain batch
		// number; both are compared case-sensitively. Lines with no batch are ignored, and a null
		// or empty map gives 0.
		double qty = 0.0;
		Mylog.i(TAG, "productKey=" + productKey);
		if (itemDetails != null && itemDetails.size() > 0) {
			ArrayList<String> itemDataValR = new ArrayList<String>(itemDetails
					.keySet());
			for (int i = 0; i < itemDataValR.size(); i++) {

				AddProductItemData itDataval = itemDetails.get(itemDataValR
						.get(i));
				if (itDataval.getProductKey().equals(productKey)
						&& itDataval.getInvBatch() != null) {

					Mylog.i(TAG,
							"Batc=" + itDataval.getInvBatch().getBatchNumber());
					Mylog.i(TAG, "Batch=" + batchnumber);
					if (itDataval.getInvBatch().getBatchNumber()
							.equals(batchnumber)) {

						double temp = itDataval.getTotalQuantity();

						qty = qty + temp;

					}

				}

			}

		}
		Mylog.i(TAG, "TotalQty=" + qty);
		return qty;
	}

	// total quantity consumed by a batch code at a location in current
	// transaction
	public static double getInvBatchLocationRelatedQty(
			LinkedHashMap<String, AddProductItemData> itemDetails,
			String keyID, String batchnumber) {

		// Matches on product key and batch-location batch number only; the line's location is not
		// compared. Example: lines of 2 and 4 from batch B7 give 6.
		double qty = 0.0;
		Mylog.i(TAG, "keyID=" + keyID);
		if (itemDetails != null && itemDetails.size() > 0) {
			ArrayList<String> itemDataValR = new ArrayList<String>(itemDetails
					.keySet());
			for (int i = 0; i < itemDataValR.size(); i++) {

				AddProductItemData itDataval = itemDetails.get(itemDataValR
						.get(i));
				if (itDataval.getProductKey().equals(keyID)
						&& itDataval.getInvBatchLocation() != null) {

					Mylog.i(TAG,
							"Batc="
									+ itDataval.getInvBatchLocation()
											.getBatchNumber());
					Mylog.i(TAG, "Batch=" + batchnumber);
					if (itDataval.getInvBatchLocation().getBatchNumber()
							.equals(batchnumber)) {

						double temp = itDataval.getTotalQuantity();

						qty = qty + temp;

					}

				}

			}

		}
		Mylog.i(TAG, "TotalQty=" + qty);
		return qty;
	}

	// total quantity of a product at a location in current transaction
	public static double getInvLocationRelatedQty(
			LinkedHashMap<String, AddProductItemData> itemDetails,
			String productKey,String locationKey) {

		// Sums the quantities of cart lines of this product whose location key equals the given
		// one; lines without a location model are ignored.
		double qty = 0.0;
		if (itemDetails != null && itemDetails.size() > 0) {
			ArrayList<String> itemDataValR = new ArrayList<String>(itemDetails
					.keySet());
			for (int i = 0; i < itemDataValR.size(); i++) {

				AddProductItemData itDataval = itemDetails.get(itemDataValR
						.get(i));
				if (itDataval.getProductKey().equals(productKey)
						&& itDataval.getInvLocationModel() != null) {
					
					Mylog.i(TAG, "ItemLocationKey=" + itDataval.getInvLocationModel().getLocationKey());
					Mylog.i(TAG, "LocationKey=" + locationKey);
					if (itDataval.getInvLocationModel().getLocationKey().equals(locationKey)) {
					
					double temp = itDataval.getTotalQuantity();					
						

					// Lines in a UOM group with a UOM chosen contribute their UOM quantity instead
					// of their total quantity. Example: one plain line of 4 and one UOM line with
					// UOM quantity 2 give 6.
					if (!StringUtils.isNullOrEmpty(itDataval.getInvProductData()
							.getUOMGroupKey()) && itDataval.getInvUOM() != null) {

						temp = itDataval.getUomQuantity();
					}

					qty = qty + temp;

				}
				}

			}

		}
		Mylog.i(TAG, "TotalQty=" + qty);
		return qty;
	}

	/*
	 * This method checks whether the fulfillment plan requires an address and
	 * the customer has neither a shipping nor a billing address
	 */
	private boolean isAddressRequired(String fullfilmentKey, String customerKey) {
		// True only when the plan demands an address and the customer has neither a shipping nor a
		// billing address, so a customer with either address passes.
		boolean iscusAddrRequired = false;
		CustomerFragmentDbHelper cfdbh = new CustomerFragmentDbHelper();
		cfdbh.open();
		iscusAddrRequired = cfdbh.getIsAddressRequire(fullfilmentKey)
				&& !cfdbh.isShippingOrBillingAddressAvailable(customerKey);
		cfdbh.close();
		return iscusAddrRequired;
	}
}
