/*
 * Checks whether a product line entered at the point of sale can join the current transaction, and
 * reports the first rule the line breaks. validateTransaction is the entry point: for stock-moving
 * types it first refreshes the two location-enabled flags from the database, then hands off to a
 * private validator chosen by transaction type. The attribute checks are public and are called on
 * their own. Each validator returns a three-slot array: slot 0 holds the decimal string of a
 * string resource id (empty when nothing failed), slot 1 the resource name, and slot 2 a formatted
 * message when one of the message helpers fills it. Stock checks combine limits passed in by the
 * caller, quantities already in the singleton's item map and fresh database lookups keyed by the
 * warehouse key loaded in the constructor.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Context;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <h1>PhTransactionValidation </h1> This class performs the Transaction validation e.g.
 * Sale,Refund,Layby,Exchange,SpecialOrder,GiftCertificate etc.
 */
public class PhTransactionValidation {

	/**
	 * Used only to read string resources when the message helpers build the text in slot 2.
	 */
	private Context context;
	/**
	 * Both location flags are written by validateTransaction before dispatch for Sale, Refund,
	 * Fulfillment, Layby and Exchange, and read by those validators. For other types they keep
	 * whatever an earlier call left, which is false on a new instance.
	 */
	private boolean isLocationEnabledEnterprise;
	private boolean isLocationEnabledWarehouse;
	/**
	 * Supplies every flag the checks branch on (non-stock, batch, serial, open price, gift
	 * certificate type), the open price ceiling, the product key used in lookups and the item id
	 * shown in messages.
	 */
	private InvProduct invProduct;
	/**
	 * Read once in the constructor and passed to the stock, batch and serial lookups. The
	 * duplicate-serial check reads its own copy instead.
	 */
	private String warehouseKey;
	private String currencySymbol;

	/**
	 * Creates the validator and loads the warehouse key.
	 *
	 * @param context      the context
	 * @param invProduct   the inventory product data object
	 */
	public PhTransactionValidation(Context context, InvProduct invProduct) {
		// The database helper is opened only for this one read and closed at once; every lookup in
		// this class follows the same open, query, close pattern.
		super();
		this.invProduct = invProduct;
		this.context = context;
		ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
		itemEditDBHelper.open();
		warehouseKey = itemEditDBHelper.getWarehouseKey();
		itemEditDBHelper.close();
	}

	/**
	 * This method performs transaction validation based on transaction type like
	 * (Sale,Layby,Refund,Fulfilment,ExchangeTransaction).
	 *
	 * @param transactionType 				transactionType
	 * @param quantity 						quantity of item entered
	 * @param hasOpenQtyEntered 			hasOpenQtyEntered
	 * @param availableQuantity 			availableQuantity of item
	 * @param availableSecondaryQuantity  	availableSecondaryQuantity
	 * @param selectedBatch 				selectedBatch
	 * @param gcValidationType 				gcValidationType
	 * @param locationKey 					locationKey
	 * @param fulfillMentLocationKey 		fulfillMentLocationKey
	 * @param openPrice 					openPrice
	 * @param fulPlanKey 					fulPlanKey
	 * @param qtyUnit 						qtyUnit
	 * @param isFulFillQtyEditable 			isFulFillQtyEditable
	 * @return error list if any otherwise returns empty list, or null for an unsupported transaction type
	 */
	public String[] validateTransaction(String transactionType,String quantity,
			boolean hasOpenQtyEntered,double availableQuantity,double availableSecondaryQuantity,
			String selectedBatch,int gcValidationType,String locationKey,String fulfillMentLocationKey,
			double openPrice,String fulPlanKey,String qtyUnit,boolean isFulFillQtyEditable){
		// Stays null when the type matches none of the branches below, so an unknown type yields
		// null rather than an array with an empty slot 0.
		String[] errorList = null;

		// The flags are refreshed here, before dispatch, because the Sale, Refund, Layby, Exchange
		// and Fulfillment validators decide from them whether a location is mandatory. Gift
		// Certificate, Special Order and Quotation never read them, so no query is made for those.
		// Type names compare case-insensitively, so "sale" and "SALE" both match.
		if (transactionType.equalsIgnoreCase("Sale") || transactionType.equalsIgnoreCase("Refund")
				|| transactionType.equalsIgnoreCase("Fulfillment")
				|| transactionType.equalsIgnoreCase("Layby")
				|| transactionType.equalsIgnoreCase("Exchange")) {
			InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
			invProductDBHelper.open();
			isLocationEnabledEnterprise = invProductDBHelper.isLocationEnabledcfgEnterprise();
			isLocationEnabledWarehouse = invProductDBHelper.isLocationEnabledWarehouse(warehouseKey);
			invProductDBHelper.close();
		}
		if(transactionType.equalsIgnoreCase("Sale")){
			errorList = validateSaleTransaction(quantity, hasOpenQtyEntered, availableQuantity, availableSecondaryQuantity, selectedBatch,
					locationKey, openPrice,transactionType,qtyUnit,isFulFillQtyEditable);
		}else if(transactionType.equalsIgnoreCase("Refund")){
			// A refund whose recorded previous screen is PreviewTransactionServer goes to
			// validateSaleRefundTransaction, which caps the quantity at availableQuantity. Any
			// other refund, including one with no previous screen recorded, goes to
			// validateRefundTransaction, which applies no quantity ceiling.
			TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
			if(trxTransaction.getPreviousActivity()!=null && trxTransaction.getPreviousActivity().equalsIgnoreCase("PreviewTransactionServer")){
				errorList = validateSaleRefundTransaction(quantity, availableQuantity, availableSecondaryQuantity, selectedBatch, locationKey);
			}else{
				errorList = validateRefundTransaction(quantity, availableQuantity, selectedBatch, locationKey, openPrice);
			}
		}else if(transactionType.equalsIgnoreCase("Layby")){
			// The layby validator reads the layby plan from the singleton's current transaction
			// rather than taking it as an argument.
			errorList  = validateLaybyTransaction(quantity, availableQuantity, availableSecondaryQuantity, selectedBatch, locationKey, hasOpenQtyEntered,
					openPrice,transactionType,fulPlanKey,qtyUnit);
		}else if(transactionType.equalsIgnoreCase("Gift Certificate")){
			errorList  = validateGCTransaction(selectedBatch,gcValidationType);
		}else if(transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Quotation")){
			// Special Order and Quotation share one validator; only Special Order then also needs
			// a plan key.
			errorList  = validateSOTransaction(quantity, openPrice,transactionType,fulPlanKey);        	
		}else if(transactionType.equalsIgnoreCase("Exchange") 
				|| transactionType.equalsIgnoreCase("Fulfillment")){
			// Exchange and Fulfillment share one validator, which picks its messages and location
			// rules from transactionType.
			errorList = validateExchangeFulTransaction(quantity, hasOpenQtyEntered, availableQuantity, availableSecondaryQuantity, 
					selectedBatch, locationKey, fulfillMentLocationKey, transactionType);
		}
		return errorList;
	}

	/**
	 * This method performs Sale transaction validation like check all types 
	 * of tracking means batch,serial tracking
	 *
	 * @param quantity 						quantity of item
	 * @param hasOpenQtyEntered 			<code>true</code> if open quantity
	 * @param availableQuantity 			available quantity of item
	 * @param availableSecondaryQuantity 	available secondary quantity of item
	 * @param selectedBatch 				selectedBatch no if tracked  
	 * @param locationKey 					locationKey
	 * @param openPrice 					openPrice provided by user
	 * @param transactionType 				transactionType
	 * @param qtyUnit 						qtyUnit of item
	 * @param isExceedAllowed 				<code>false</code> to add the entered quantity to the batch total
	 * @return error list if any otherwise returns empty list
	 */
	private String[] validateSaleTransaction(String quantity,
			boolean hasOpenQtyEntered,double availableQuantity,
			double availableSecondaryQuantity,String selectedBatch,String locationKey,double openPrice,String transactionType,String qtyUnit,boolean isExceedAllowed){

		// Slot 0 starts empty, so an array that passes every check reads as success; slots 1 and 2
		// stay null until an error fills them. The checks run in a fixed order and each failure
		// returns at once, so at most one error is reported.
		String[] errorList = new String[3];
		errorList[0] = "";
		// A null or empty quantity falls to the final else and reports QuantityRequired. A
		// non-numeric string makes Double.parseDouble throw NumberFormatException, which is not
		// caught here.
		if(quantity!=null && !quantity.equals("")){
			if(Double.parseDouble(quantity)==0){
				errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
				errorList[1] = "ItemEdit_QuantityRequired";
				return errorList;  
			}

			// The stock ceiling is skipped for non-stock items and when an open quantity was
			// entered. With a secondary quantity the entered count is multiplied first: 3 entered
			// at a secondary quantity of 12 needs 36, so an availableQuantity of 30 fails while 36
			// passes.
			if(invProduct.getIsNonStock() != 1 && !hasOpenQtyEntered){
				if(availableSecondaryQuantity!=0){
					if((Double.valueOf(Double.parseDouble(quantity)*availableSecondaryQuantity) > availableQuantity))
					{ 
						errorList[0] = String.valueOf(R.string.ItemEdit_QuantityExceed);
						errorList[1] = "ItemEdit_QuantityExceed";
						return errorList;	
					}
				} else if(Double.parseDouble(quantity) > availableQuantity)
				{
					errorList[0] = String.valueOf(R.string.ItemEdit_QuantityExceed);
					errorList[1] = "ItemEdit_QuantityExceed";
					return errorList;
				}  
			}
			
			// Batch and serial items need a selected batch or serial before any availability
			// lookup. Batch tracking is tested first, so an item flagged for both gets the batch
			// message. This check also guarantees that selectedBatch is non-empty in the batch
			// branch further down.
			if(invProduct.getIsBatchTracked() == 1 && (selectedBatch==null || selectedBatch.equals(""))){
				errorList[0] = String.valueOf(R.string.ItemEdit_BatchQuantityNotSelected);
				errorList[1] = "ItemEdit_BatchQuantityNotSelected";
				return errorList;
			}else if(invProduct.getIsSerialTracked() == 1 && (selectedBatch==null || selectedBatch.equals(""))) {
				errorList[0] = String.valueOf(R.string.ItemEdit_SerialQuantityNotSelected);
				errorList[1] = "ItemEdit_SerialQuantityNotSelected";
				return errorList;
			}

			// A maximum open price of 0 means no ceiling, hence the empty branch. With a ceiling
			// of 100, an open price of 120 fails and 100 passes, because the test is strictly
			// greater than.
			if(invProduct.getIsOpenPrice()==1){
				if(invProduct.getMaximumOpenPrice()==0){
				}else{
					if(openPrice>invProduct.getMaximumOpenPrice()){
						errorList =getMaximumOpenPriceErrorMsg(errorList,invProduct.getMaximumOpenPrice());
						return errorList;
					}
				}
			}

			// A location is required only when both the enterprise and the warehouse have
			// locations enabled.
			if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && (locationKey==null||locationKey.equalsIgnoreCase(""))){
				errorList[0] = String.valueOf(R.string.ItemEdit_SaleLocationNotFound);
				errorList[1] = "ItemEdit_SaleLocationNotFound";
				return errorList;
			}

			// Tracked items are checked per batch or serial; only untracked items reach the plain
			// stock check in the else branch.
			if(invProduct.getIsBatchTracked() == 1 || invProduct.getIsSerialTracked() == 1){
				if(invProduct.getIsBatchTracked()==1) {
					// With a location, demand starts from the batch quantity already on item
					// lines. isExceedAllowed, which validateTransaction fills from
					// isFulFillQtyEditable, decides whether the entered quantity is added.
					// Example: lines of 2 and 3 for batch B1 plus 4 entered gives 9, which fails
					// against 8 available; with the flag true only 5 is compared and it passes.
					if(locationKey!=null && !locationKey.equalsIgnoreCase("")) {
						if (selectedBatch != null && !selectedBatch.equalsIgnoreCase("")) {
							double itemTaken = getTotalQuantityOfBatch(selectedBatch, invProduct.getProductKey(),locationKey);
							if (!isExceedAllowed) {
								itemTaken = itemTaken + Double.parseDouble(quantity);
							}
							if(!checkForAvailQtyForBatchItem(invProduct.getProductKey(), itemTaken, selectedBatch, true, locationKey,transactionType)){
								errorList = getTransactionQuantityErrorMsg(errorList, true, true, invProduct.getId(),selectedBatch, qtyUnit);
								return errorList;
							}
						}
					}else{
                        // Without a location the entered quantity is always added to the item-line
                        // total, whatever the flag, and the batch stock is read warehouse-wide.
                        if(selectedBatch != null) {
                            double itemTaken = getTotalQuantityOfBatch(selectedBatch, invProduct.getProductKey(),locationKey);
                            itemTaken = itemTaken + Double.parseDouble(quantity);
                            if(!checkForAvailQtyForBatchItem(invProduct.getProductKey(), itemTaken, selectedBatch, false, null,transactionType)){
                                errorList = getTransactionQuantityErrorMsg(errorList, false, true, invProduct.getId(),selectedBatch, null);
                                return errorList;
                            }
                        }
                    }
				}else{
					// Reached only for serial-tracked items that are not batch-tracked. The serial
					// must exist for this product, warehouse, transaction type and location. The
					// message variant depends only on whether a location key was given, and the
					// unit is passed only to the location variant.
					if (selectedBatch != null && !selectedBatch.equals("")) {
						if(!checkForAvailableSerialItem(invProduct.getProductKey(), selectedBatch,transactionType,locationKey)){
                            if(locationKey!=null && !locationKey.equalsIgnoreCase("")) {
                                errorList = getTransactionQuantityErrorMsg(errorList, true, false, invProduct.getId(),selectedBatch, qtyUnit);
                            }else{
                                errorList = getTransactionQuantityErrorMsg(errorList, false, false, invProduct.getId(),selectedBatch, null);
                            }
							return errorList;
						}
					}
				}
			}else{
				// checkQuantity returns true on failure, the reverse of the availability helpers
				// it calls.
				if(checkQuantity(quantity,hasOpenQtyEntered,locationKey,availableSecondaryQuantity)){
					errorList = getTransactionQuantityErrorMsg(errorList,invProduct.getId());
					return errorList;
				}
			}
		}else{
			errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
			errorList[1] = "ItemEdit_QuantityRequired";
			return errorList;
		}

		return errorList;
	}

	/**
	 * This method returns the total quantity of the given batch already
	 * added to the item list.
	 *
	 * @param selectedBatchNumber 		selectedBatchNumber of item
	 * @param productKey 				unique productKey of inventory product
	 * @param locationKey 				locationKey
	 * @return total quantity double value
	 */
	private double getTotalQuantityOfBatch(String selectedBatchNumber,String productKey,String locationKey) {
		// Reads the item map held by the application singleton, so the sum reflects the lines
		// already added to the current transaction.
		IvendPOSApp singleton = IvendPOSApp.getSingletonObject();
		ArrayList<AddProductItemData> purchaseProductList = getPurchaseProductData(singleton.getItemDetails()); 	        	
		double sum = 0;
		if(purchaseProductList!=null && purchaseProductList.size()>0){
			for(int i=0;i<purchaseProductList.size();i++){
				AddProductItemData addProductItemData = purchaseProductList.get(i);								
				// Lines match by product key, ignoring case; null values, which a LinkedHashMap
				// may hold, are skipped. With a location key the line's batch-location record is
				// compared, otherwise its plain batch record, so a line counts only if it carries
				// that kind of record. Example: lines of 2 and 3 of B1 and 1 of B2 sum to 5 for
				// B1.
				if(addProductItemData!=null && addProductItemData.getProductKey().equalsIgnoreCase(productKey)){
					if(!StringUtils.isNullOrEmptyKey(locationKey)) {
						if (!StringUtils.isNullOrEmptyKey(selectedBatchNumber) && addProductItemData.getInvBatchLocation() != null
								&& addProductItemData.getInvBatchLocation().getBatchNumber().equalsIgnoreCase(selectedBatchNumber)) {
							sum = sum + addProductItemData.getTotalQuantity();
						}
					}else {
						if (!StringUtils.isNullOrEmptyKey(selectedBatchNumber) && addProductItemData.getInvBatch() != null
								&& addProductItemData.getInvBatch().getBatchNumber().equalsIgnoreCase(selectedBatchNumber)) {
							sum = sum + addProductItemData.getTotalQuantity();
						}
					}
				}
			}
		}
		// Returns 0 when the map is empty or no line matches.
		return sum;
	}

	/**
	 * This method returns the <code>ArrayList<AddProductItemData></code> 
	 * from <code>LinkedHashMap<String, AddProductItemData></code>
	 * <p>
	 * <b>Note:</b> The list keeps the insertion order of the LinkedHashMap.
	 *
	 * @param productMap 	productMap
	 * @return array list
	 */
	private ArrayList<AddProductItemData> getPurchaseProductData(
			LinkedHashMap<String, AddProductItemData> productMap) {
		// Returns null, not an empty list, for a null or empty map; the caller checks for null
		// before iterating.
		ArrayList<AddProductItemData> purchaseProductList = null;
		if (productMap != null && productMap.size()!=0) {
			purchaseProductList = new ArrayList<>();
			// Copying the keys and looking each one up keeps the map's insertion order, so values
			// come out in the order the lines were added.
			ArrayList<String> keys = new ArrayList<String>(productMap.keySet());
			if(keys.size()!=0)
				for(int i = 0; i < keys.size(); i++){
					purchaseProductList.add(productMap
							.get(keys.get(i)));
				}
		}
		return purchaseProductList;
	}

	/**
	 * This method performs transaction validation based on secondary quantity.
	 *
	 * @param quantity 						quantity
	 * @param hasOpenOrderEntered 			hasOpenOrderEntered
	 * @param locationKey 					locationKey
	 * @param availableSecondaryQuantity 	availableSecondaryQuantity
	 * @return true if any validation error found otherwise false
	 */
	private boolean checkQuantity(String quantity,boolean hasOpenOrderEntered,String locationKey,double availableSecondaryQuantity) {
		// The quantity is taken as numeric here; both callers have already rejected null, empty
		// and zero strings before calling.
		double itemTaken = Double.parseDouble(quantity);
		// A non-zero secondary quantity scales the request: 2 entered at 6 per unit asks for 12.
		if(availableSecondaryQuantity != 0)
		{
			itemTaken = itemTaken * availableSecondaryQuantity;
		}
		// Only stocked items without an open quantity are looked up; anything else passes. An
		// empty location key is turned into null, so the helper reads warehouse-wide stock.
		if(!hasOpenOrderEntered && invProduct.getIsNonStock() == 0){
			if(!checkForAvailQtyForNormalItem(invProduct.getProductKey(), itemTaken, StringUtils.isNullOrEmpty(locationKey)?null:locationKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method performs transaction validation like checking location enabled 
	 * and secondary quantity based on transaction type.
	 *
	 * @param quantity 						quantity
	 * @param hasOpenOrderEntered 			hasOpenOrderEntered
	 * @param availableQuantity 			availableQuantity
	 * @param availableSecondaryQuantity 	availableSecondaryQuantity
	 * @param selectedBatch 				selectedBatch
	 * @param locationKey 					locationKey
	 * @param fulfillMentLocationKey 		fulfillMentLocationKey
	 * @param transactionType 				transactionType
	 * @return error list or empty list based on validation success or failed...
	 */
	private String[] validateExchangeFulTransaction(String quantity,
	                                                boolean hasOpenOrderEntered,double availableQuantity,
	                                                double availableSecondaryQuantity,
	                                                String selectedBatch,String locationKey,String fulfillMentLocationKey,String transactionType){
		// Uses the same three-slot convention as the sale validator.
		String[] errorList = new String[3];
		errorList[0] = "";
		if (quantity == null || quantity.equals("")) {
			errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
			errorList[1] = "ItemEdit_QuantityRequired";
			return errorList;
		}
			// The first ceiling is the caller's availableQuantity, reported as OpenQuantityExceed.
			// Database stock is checked separately below, with a different message.
			double itemTaken = Double.parseDouble(quantity);
			if (availableSecondaryQuantity != 0) {
				itemTaken = itemTaken * availableSecondaryQuantity;
			}

			if (itemTaken > availableQuantity) {
				errorList[0] = String.valueOf(R.string.ItemEdit_OpenQuantityExceed);
				errorList[1] = "ItemEdit_OpenQuantityExceed";
				return errorList;
			}
			// Stock is read for the location when a location key is present and warehouse-wide
			// otherwise. This value, not availableQuantity, is the ceiling for the QuantityExceed
			// check below.
			double availQty = 0;
			ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
			itemEditDBHelper.open();
			if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
				availQty = itemEditDBHelper.getAvailableQtyForInventoryLocationItem(invProduct.getProductKey(), warehouseKey, locationKey);
			} else {
				availQty = itemEditDBHelper.getAvailableQtyForInvInventoryItem(invProduct.getProductKey(), warehouseKey);
			}
			itemEditDBHelper.close();
			Mylog.i("TrxValidation", "LocationKey =" + locationKey + " AvailQty=" + availQty + " TotalQty=" + Double.parseDouble(quantity) + " MacValue=" + availableQuantity);
				if (quantity != null && !quantity.equals("")) {
					Mylog.i("TrxValidation", "qty=" + quantity);
					// Zero is rejected only here, after both stock reads. parseDouble of "0" or
					// "0.00" both give 0.
					if (Double.parseDouble(quantity) == 0) {
						errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
						errorList[1] = "ItemEdit_QuantityRequired";
						return errorList;
					}

					// The same non-stock and open-quantity exemption as a sale applies.
					if (invProduct.getIsNonStock() != 1 && !hasOpenOrderEntered) {
						if (availableSecondaryQuantity != 0) {
							if ((Double.valueOf(Double.parseDouble(quantity) * availableSecondaryQuantity) > availQty)) {
								errorList[0] = String.valueOf(R.string.ItemEdit_QuantityExceed);
								errorList[1] = "ItemEdit_QuantityExceed";
							}
						} else if (Double.parseDouble(quantity) > availQty) {
							errorList[0] = String.valueOf(R.string.ItemEdit_QuantityExceed);
							errorList[1] = "ItemEdit_QuantityExceed";
							return errorList;
						}
					}

					// Exchange gets its own batch and serial messages; Fulfillment reuses the sale
					// ones.
					if (invProduct.getIsBatchTracked() == 1 && (selectedBatch == null || selectedBatch.equals(""))) {
						if (transactionType.equalsIgnoreCase("Exchange")) {
							errorList[0] = String.valueOf(R.string.ItemEdit_ExchangeBatchQuantityNotSelected);
							errorList[1] = "ItemEdit_ExchangeBatchQuantityNotSelected";
						} else {
							errorList[0] = String.valueOf(R.string.ItemEdit_BatchQuantityNotSelected);
							errorList[1] = "ItemEdit_BatchQuantityNotSelected";
						}
						return errorList;
					} else if (invProduct.getIsSerialTracked() == 1 && (selectedBatch == null || selectedBatch.equals(""))) {
						if (transactionType.equalsIgnoreCase("Exchange")) {
							errorList[0] = String.valueOf(R.string.ItemEdit_ExchangeSerialNotSelected);
							errorList[1] = "ItemEdit_ExchangeSerialNotSelected";
						} else {
							errorList[0] = String.valueOf(R.string.ItemEdit_SerialQuantityNotSelected);
							errorList[1] = "ItemEdit_SerialQuantityNotSelected";
						}
						return errorList;
					}
					Mylog.i("TrxValidation", "isLocationEnabledEnterprise=" + isLocationEnabledEnterprise + "isLocationEnabledWarehouse=" + isLocationEnabledWarehouse);
					// For an exchange both keys are needed. fulfillMentLocationKey is reported as
					// the refund location and is checked first; locationKey is then reported as
					// the sale location. For fulfillment only locationKey is needed, and that
					// error is set without an early return because nothing follows it.
					if (isLocationEnabledEnterprise && isLocationEnabledWarehouse) {
						if (transactionType.equalsIgnoreCase("Exchange")) {
							Mylog.e("PhTransactionValidation", "refundLocationKey=" + fulfillMentLocationKey
									+ "locationKey=" + locationKey);
							if (fulfillMentLocationKey == null || fulfillMentLocationKey.equalsIgnoreCase("")) {
								errorList[0] = String.valueOf(R.string.ItemEdit_RefundLocationNotFound);
								errorList[1] = "ItemEdit_RefundLocationNotFound";
								return errorList;
							} else if (locationKey == null || locationKey.equalsIgnoreCase("")) {
								errorList[0] = String.valueOf(R.string.ItemEdit_SaleLocationNotFound);
								errorList[1] = "ItemEdit_SaleLocationNotFound";
								return errorList;
							}
						} else {
                            if (locationKey == null || locationKey.equalsIgnoreCase("")) {
                                errorList[0] = String.valueOf(R.string.ItemEdit_FulFillmentLocationNotFound);
                                errorList[1] = "ItemEdit_FulFillmentLocationNotFound";
                            }
                        }
					}
				} else {
					errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
					errorList[1] = "ItemEdit_QuantityRequired";
					return errorList;
				}
		return errorList;
	}

	/**
	 * This method performs Sale Refund transaction validations like quantity 
	 * location etc
	 *
	 * @param quantity 						quantity 
	 * @param availableQuantity 			availableQuantity
	 * @param availableSecondaryQuantity 	availableSecondaryQuantity
	 * @param selectedBatch 				selectedBatch
	 * @param locationKey 					locationKey
	 * @return error if any otherwise empty list
	 */
	private String[] validateSaleRefundTransaction(String quantity,double availableQuantity,
			                                       double availableSecondaryQuantity,
			                                       String selectedBatch,String locationKey){
		// This path makes no database lookup; availableQuantity from the caller is the only
		// ceiling.
		String[] errorList = new String[3];
		errorList[0] = "";
		if(quantity!=null && !quantity.equals("")){
			if(Double.parseDouble(quantity)==0){
				errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
				errorList[1] = "ItemEdit_QuantityRequired";	
				return errorList;
			}
			// With a secondary quantity the count is scaled before comparing: 4 at 5 per unit is
			// 20, which fails against 18.
			double itemTaken = Double.parseDouble(quantity);

			if(availableSecondaryQuantity != 0)
			{
				itemTaken = itemTaken * availableSecondaryQuantity;
			}

			if(itemTaken > availableQuantity){
				errorList[0] = String.valueOf(R.string.ItemEdit_OpenQuantityExceed);
				errorList[1] = "ItemEdit_OpenQuantityExceed";
				return errorList;
			}

			if(invProduct.getIsBatchTracked() == 1 && (selectedBatch==null || selectedBatch.equals(""))){
				errorList[0] = String.valueOf(R.string.ItemEdit_BatchQuantityNotSelected);
				errorList[1] = "ItemEdit_BatchQuantityNotSelected";
				return errorList;
			} else if(invProduct.getIsSerialTracked() == 1 && (selectedBatch==null || selectedBatch.equals(""))) {
				errorList[0] = String.valueOf(R.string.ItemEdit_SerialQuantityNotSelected);
				errorList[1] = "ItemEdit_SerialQuantityNotSelected";
				return errorList;
			}

			// The message here names the refund location, not the sale location.
			if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && (locationKey==null||locationKey.equalsIgnoreCase(""))){
				errorList[0] = String.valueOf(R.string.ItemEdit_RefundLocationNotFound);
				errorList[1] = "ItemEdit_RefundLocationNotFound";
				return errorList;
			}
		}else{
			errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
			errorList[1] = "ItemEdit_QuantityRequired";
		}

		return errorList;
	}

	/**
	 * This method performs transaction validations like for Refund Item and 
	 * returns error list if any otherwise empty list.
	 *
	 * @param quantity 			quantity
	 * @param availableQuantity available quantity of item
	 * @param selectedBatch 	batch no if batch tracked or selected
	 * @param locationKey 		sale location key
	 * @param openPrice 		openPrice if item is open price
	 * @return 	error list if any error found otherwise empty list
	 */
	private String[] validateRefundTransaction(String quantity,
			double availableQuantity,String selectedBatch,String locationKey,double openPrice){
		// No quantity ceiling is applied on this path: any non-zero quantity passes once the
		// selection, price and location rules hold.
		String[] errorList = new String[3];
		errorList[0] = "";
		if(quantity!=null && !quantity.equals("")){
			if(Double.parseDouble(quantity)==0){
				errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
				errorList[1] = "ItemEdit_QuantityRequired";
				return errorList;	
			}
			if(invProduct.getIsBatchTracked() == 1 && (selectedBatch==null || selectedBatch.equals(""))){
				errorList[0] = String.valueOf(R.string.ItemEdit_BatchQuantityNotSelected);
				errorList[1] = "ItemEdit_BatchQuantityNotSelected";
				return errorList;
			}else if(invProduct.getIsSerialTracked() == 1 && (selectedBatch==null || selectedBatch.equals(""))) {
				errorList[0] = String.valueOf(R.string.ItemEdit_SerialQuantityNotSelected);
				errorList[1] = "ItemEdit_SerialQuantityNotSelected";
				return errorList;
			}

			// Same open-price rule as a sale: a ceiling of 0 allows any price.
			if(invProduct.getIsOpenPrice()==1){
				if(invProduct.getMaximumOpenPrice()==0){
				}else{
					if(openPrice>invProduct.getMaximumOpenPrice()){
						errorList =getMaximumOpenPriceErrorMsg(errorList,invProduct.getMaximumOpenPrice());
						return errorList;				 }
				}
			}

			// The last check sets the error without returning, since the method returns right
			// after.
			if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && (locationKey==null||locationKey.equals(""))){
				errorList[0] = String.valueOf(R.string.ItemEdit_RefundLocationNotFound);
				errorList[1] = "ItemEdit_RefundLocationNotFound";
			}
		}else{
			errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
			errorList[1] = "ItemEdit_QuantityRequired";
		}
		return errorList;
	}

	/**
	 * This method performs validation on Layby transaction.
	 *
	 * @param quantity 						quantity
	 * @param availableQuantity 			availableQuantity
	 * @param availableSecondaryQuantity 	availableSecondaryQuantity
	 * @param selectedBatch 				selectedBatch
	 * @param locationKey 					locationKey
	 * @param hasOpenQtyEntered 			hasOpenQtyEntered
	 * @param openPrice 					openPrice
	 * @param transactionType 				transactionType
	 * @param planKey 						planKey
	 * @param qtyUnit 						qtyUnit
	 * @return errorList String array
	 */
	private String[] validateLaybyTransaction(String quantity,
			double availableQuantity,double availableSecondaryQuantity,
			String selectedBatch,String locationKey,boolean hasOpenQtyEntered,double openPrice,String transactionType
			,String planKey,String qtyUnit){
		// Same three-slot convention; the checks below stop at the first failure.
		String[] errorList = new String[3];
		errorList[0] = "";
		// Without a layby plan on the current transaction nothing else is checked, and the
		// plan-required error is returned.
		TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
		if(trxTransaction!=null && trxTransaction.getLaybyPlan() != null) {
			LayByPlan layByPlan = trxTransaction.getLaybyPlan();
			if(!StringUtils.isNullOrEmpty(quantity)) {
				if(Double.parseDouble(quantity)==0){
					errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
					errorList[1] = "ItemEdit_QuantityRequired";
					return errorList;
				}
				// A fulfillment plan key is required. The plan is then loaded, and its inventory
				// allocation method must equal the layby plan's; a different method gives the
				// mismatch error.
				if(StringUtils.isNullOrEmpty(planKey)) {
					errorList[0] = String.valueOf(R.string.ProductEdit_FulfillmentPlanError);
					errorList[1] = "ProductEdit_FulfillmentPlanError";
					return errorList;
				}else {
					ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
					itemEditDBHelper.open();
					FulfillmentPlan fulfillmentPlan = itemEditDBHelper.getFulfillmentPlan(planKey);
					itemEditDBHelper.close();
					if(fulfillmentPlan.getInventoryAllocationMethod() == layByPlan.getInventoryAllocationMethod()) {
						// Location, stock, batch and serial checks run only when both plans use
						// the Sale allocation method. For any other matching method, only the open
						// price is checked.
						if(layByPlan.getInventoryAllocationMethod() == IvendEnums.InventoryAllocationMethod.Sale.getValue()) {
							if (isLocationEnabledEnterprise && isLocationEnabledWarehouse && StringUtils.isNullOrEmpty(locationKey)) {
								errorList[0] = String.valueOf(R.string.ItemEdit_LaybyLocationNotFound);
								errorList[1] = "ItemEdit_LaybyLocationNotFound";
								return errorList;
							}
							if (!hasOpenQtyEntered && invProduct.getIsNonStock() == 0) {
								double itemTaken = Double.parseDouble(quantity);

								if (availableSecondaryQuantity != 0) {
									itemTaken = itemTaken * availableSecondaryQuantity;
								}

								// Example: 5 entered at a secondary quantity of 2 needs 10, so an
								// availableQuantity of 9 fails.
								if (itemTaken > availableQuantity) {
									errorList[0] = String.valueOf(R.string.ItemEdit_QuantityExceed);
									errorList[1] = "ItemEdit_QuantityExceed";
									return errorList;
								}
							}

							if (invProduct.getIsBatchTracked() == 1) {
								if (StringUtils.isNullOrEmpty(selectedBatch)) {
									errorList[0] = String.valueOf(R.string.ItemEdit_BatchQuantityNotSelected);
									errorList[1] = "ItemEdit_BatchQuantityNotSelected";
									return errorList;
								}
								// Unlike the sale path, only the entered quantity is compared with
								// batch stock; item lines already holding the same batch are not
								// added. Whether location stock is read, and which message is
								// used, depends on whether a location key is present.
								if (!checkForAvailQtyForBatchItem(invProduct.getProductKey(), Double.parseDouble(quantity), selectedBatch, !StringUtils.isNullOrEmpty(locationKey) ? true : false, locationKey,transactionType)) {
									errorList = getTransactionQuantityErrorMsg(errorList, !StringUtils.isNullOrEmpty(locationKey) ? true : false, true, invProduct.getId(), selectedBatch, qtyUnit);
									return errorList;
								}
							}
							// This is not an else, so an item flagged for both batch and serial
							// tracking must pass both checks.
							if (invProduct.getIsSerialTracked() == 1) {
								if (StringUtils.isNullOrEmpty(selectedBatch)) {
									errorList[0] = String.valueOf(R.string.ItemEdit_SerialQuantityNotSelected);
									errorList[1] = "ItemEdit_SerialQuantityNotSelected";
									return errorList;
								}
								if (!checkForAvailableSerialItem(invProduct.getProductKey(), selectedBatch,transactionType, locationKey)) {
									errorList = getTransactionQuantityErrorMsg(errorList, !StringUtils.isNullOrEmpty(locationKey) ? true : false, false, invProduct.getId(), selectedBatch, qtyUnit);
									return errorList;
								}
							}
							// Runs for tracked and untracked items alike. A stocked batch or
							// serial item without an open quantity must therefore also fit within
							// the product's overall stock at the location or warehouse.
							if (checkQuantity(quantity, hasOpenQtyEntered, locationKey, availableSecondaryQuantity)) {
								errorList = getTransactionQuantityErrorMsg(errorList, invProduct.getId());
								return errorList;
							}
						}
						// Reached for every matching plan, whatever its allocation method.
						if (invProduct.getIsOpenPrice() == 1) {
							if (invProduct.getMaximumOpenPrice() == 0) {
							} else {
								if (openPrice > invProduct.getMaximumOpenPrice()) {
									errorList = getMaximumOpenPriceErrorMsg(errorList, invProduct.getMaximumOpenPrice());
									return errorList;
								}
							}
						}
					}else {
						errorList[0] = String.valueOf(R.string.SalesEdit_LaywayMismatch);
						errorList[1] = "SalesEdit_LaywayMismatch";
						return errorList;
					}
				}
			}else {
				errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
				errorList[1] = "ItemEdit_QuantityRequired";
				return errorList;
			}
		}else{
			errorList[0] = String.valueOf(R.string.SaleEdit_LayawayPlanRequired);
			errorList[1] = "SaleEdit_LayawayPlanRequired";
			return errorList;			
		}
		return errorList;
	}

	/**
	 * This method performs GC transaction validations based on 
	 * batch serial tracked.
	 *
	 * @param selectedBatch 	selectedBatch
	 * @param giftCertificateTransactionType Gift Certificate Transaction Type
	 * @return errorList String array
	 */
	private String[] validateGCTransaction(String selectedBatch,int giftCertificateTransactionType){
		// Same three-slot convention; at most one error is set.
		String[] errorList = new String[3];
		errorList[0] = "";

        Mylog.i("Validation",
                "batchSerialId=" + selectedBatch + " gcTrxTypeInt=" + giftCertificateTransactionType);

		// Only serial-tracked certificates are validated; any other certificate passes with slot 0
		// empty.
		if(invProduct.getIsSerialTracked() == 1){
			// When the type argument is 0 and the certificate type is user-defined, the entered
			// serial must be new: one already in the database is reported as a duplicate. In every
			// other serial-tracked case a serial merely has to be selected.
			if(giftCertificateTransactionType == 0 && invProduct.getGiftCertificateType()== IvendEnums.GiftCertificateType.UserDefined.getValue()){
				if (selectedBatch != null && !selectedBatch.equals("")) {
					if(isUserDefinedSerialAvailable(selectedBatch)){
						errorList[0] = String.valueOf(R.string.ProductEdit_DuplicateSerialFound);
						errorList[1] = "ProductEdit_DuplicateSerialFound";
					}
				} else {
					errorList[0] = String.valueOf(R.string.ItemEdit_SerialQuantityNotSelected);
					errorList[1] = "ItemEdit_SerialQuantityNotSelected";
				}
			} else if (selectedBatch == null || selectedBatch.equals("")){
				errorList[0] = String.valueOf(R.string.ItemEdit_SerialQuantityNotSelected);
				errorList[1] = "ItemEdit_SerialQuantityNotSelected";
			}
		}

		return errorList;
	}

	/**
	 * This method checks the given user defined serial number is available or not.
	 *
	 * @param selectedSerialNumbers 	selected serial numbers which user enter while sales
	 * @return true if serial number is already available otherwise false
	 */
	private boolean isUserDefinedSerialAvailable(String selectedSerialNumbers) {
		// Reads the warehouse key again rather than using the field; the local variable shadows
		// the field.
		ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
		itemEditDBHelper.open();
		String warehouseKey = itemEditDBHelper.getWarehouseKey();
		// True means the serial already exists, which the caller treats as an error.
		boolean status = itemEditDBHelper.isSerialAvailable(invProduct.getProductKey(), warehouseKey, selectedSerialNumbers);
		itemEditDBHelper.close();
		return status;
	}

	/**
	 * This method performs transaction validation for Sales Order or Quotation 
	 * type of transaction.
	 *
	 * @param quantity 				quantity of item 
	 * @param openPrice 			open price of item while adding
	 * @param transactionType 		transactionType
	 * @param planKey 				planKey
	 * @return error list if any error found otherwise empty list
	 */
	private String[] validateSOTransaction(String quantity,double openPrice,String transactionType,String planKey){
		// Same three-slot convention; a null or empty quantity is reported by the final else.
		String[] errorList = new String[3];
		errorList[0] = "";
		
		if(quantity!=null && !quantity.equals("")){
			TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
			
			// an edited Special Order may keep a zero quantity
			if(trxTransaction == null || !transactionType.equalsIgnoreCase("Special Order")
					|| !(trxTransaction.getIsOrderEdited() == 1 || trxTransaction.getIsOrderEdited() == 2)) {
				// Reached for a Quotation, when there is no current transaction, or for a Special
				// Order whose edit flag is neither 1 nor 2.
				if(Double.parseDouble(quantity)==0){
					errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
					errorList[1] = "ItemEdit_QuantityRequired";
					return errorList;	
				}
			}
			
			// Same open-price rule as a sale: a ceiling of 0 allows any price, otherwise the price
			// must not exceed it.
			if(invProduct.getIsOpenPrice()==1){
				if(invProduct.getMaximumOpenPrice()==0){
				}else{
					if(openPrice>invProduct.getMaximumOpenPrice()){
						errorList =getMaximumOpenPriceErrorMsg(errorList,invProduct.getMaximumOpenPrice());
						return errorList;
					}
				}
			}
			// Only a Special Order needs a fulfillment plan; a Quotation passes without one. The
			// error is set without an early return because it is the last check.
			if(transactionType.equalsIgnoreCase("Special Order"))
			{
				if(StringUtils.isNullOrEmpty(planKey)){
					errorList[0] = String.valueOf(R.string.ProductEdit_FulfillmentPlanError);
					errorList[1] = "ProductEdit_FulfillmentPlanError";
				}
			}
			
		}else{
			errorList[0] = String.valueOf(R.string.ItemEdit_QuantityRequired);
			errorList[1] = "ItemEdit_QuantityRequired";		
		}
		return errorList;
	}

	/**
	 * This method performs line attribute validation and returns 
	 * error list if any error else returns empty list.
	 *
	 * @param questions 			questions
	 * @param currencySymbol 		currencySymbol
	 * @return errorList String array
	 */
	public String[] getLineAttributeValidation(ArrayList<AttributeList> questions,String currencySymbol) {
		// Attributes are checked in list order and the first failure returns, so only one
		// attribute is reported. Slot 2 is never filled here.
		String[] errorList = new String[3];
		errorList[0] = "";
		if (questions != null && questions.size() > 0) {
			for (int i = 0; i < questions.size(); i++) {
				AttributeList item = questions.get(i);

				// A required attribute must have a value that is not blank after trimming. The
				// pattern, when present, is then matched against the untrimmed value, so with
				// pattern \d+ the value " 12" passes the blank test but fails the match.
				if (item.getIsRequired() == 1) {
					if (item.getValidValuesStr() == null) {
						errorList[0] = String.valueOf(R.string.LineAttribute_RequiredMessageLineAttribute);
						errorList[1] = "LineAttribute_RequiredMessageLineAttribute";
						return errorList;
					}

					if (item.getValidValuesStr().trim().equals("")) {
						errorList[0] = String.valueOf(R.string.LineAttribute_RequiredMessageLineAttribute);
						errorList[1] = "LineAttribute_RequiredMessageLineAttribute";
						return errorList;
					}

					if (item.getValidValuesStr() != null
							&& !item.getValidValuesStr().equals("")) {
						String pattern = item.getRegExPattern();
						if (pattern != null && !pattern.equals("")) {
							// Matcher.matches needs the whole value to fit the pattern, not only a
							// part: \d{3} accepts "123" but rejects "1234". The pattern is
							// compiled on every call, and an invalid pattern throws
							// PatternSyntaxException.
							Pattern p = Pattern.compile(pattern);
							Matcher m = p.matcher(item.getValidValuesStr());

							if (!m.matches()) {
								errorList[0] = String.valueOf(R.string.LineAttribute_RequiredMessageLineAttribute);
								errorList[1] = "LineAttribute_RequiredMessageLineAttribute";
								return errorList;
							}
						}
					}
				} else {
					// An optional attribute left empty passes; a filled one must still match its
					// pattern.
					if (item.getValidValuesStr() != null && !item.getValidValuesStr().equals("")) {						
						String pattern = item.getRegExPattern();
						if (pattern != null && !pattern.equals("")) {
							Pattern p = Pattern.compile(pattern);
							Matcher m = p.matcher(item.getValidValuesStr());

							if (!m.matches()) {
								errorList[0] = String.valueOf(R.string.LineAttribute_RequiredMessageLineAttribute);
								errorList[1] = "LineAttribute_RequiredMessageLineAttribute";
								return errorList;
							}
						}
					}
				}
			}
		}
		return errorList;
	}

	/**
	 * This method performs Sale attribute validations  
	 * based item requirement and factors.
	 *
	 * @param questions 		questions
	 * @param currencySymbol 	currencySymbol
	 * @return errorList String array
	 */
	public String[] getSaleAttributeValidation(ArrayList<AttributeList> questions,String currencySymbol) {
		// Same rules as the line attribute check, reported with the sale-attribute message.
		String[] errorList = new String[3];
		errorList[0] = "";
		if (questions != null && questions.size() > 0) {
			for (int i = 0; i < questions.size(); i++) {
				AttributeList item = questions.get(i);

				// A required value must be non-null and non-blank after trimming before its
				// pattern is tried against the untrimmed text.
				if (item.getIsRequired() == 1) {
					if (item.getValidValuesStr() == null) {
						errorList[0] = String.valueOf(R.string.SaleAttribute_RequiredMessageSaleAttribute);
						errorList[1] = "SaleAttribute_RequiredMessageSaleAttribute";
						return errorList;
					}

					if (item.getValidValuesStr().trim().equals("")) {
						errorList[0] = String.valueOf(R.string.SaleAttribute_RequiredMessageSaleAttribute);
						errorList[1] = "SaleAttribute_RequiredMessageSaleAttribute";
						return errorList;
					}

					if (item.getValidValuesStr() != null
							&& !item.getValidValuesStr().equals("")) {
						String pattern = item.getRegExPattern();
						if (pattern != null && !pattern.equals("")) {
							Pattern p = Pattern.compile(pattern);
							Matcher m = p.matcher(item.getValidValuesStr());

							if (!m.matches()) {
								errorList[0] = String.valueOf(R.string.SaleAttribute_RequiredMessageSaleAttribute);
								errorList[1] = "SaleAttribute_RequiredMessageSaleAttribute";
								return errorList;
							}
						}
					}
				} else {
					// An optional attribute left empty passes; a filled one must still match its
					// pattern.
					if (item.getValidValuesStr() != null && !item.getValidValuesStr().equals("")) {						
						String pattern = item.getRegExPattern();
						if (pattern != null && !pattern.equals("")) {
							Pattern p = Pattern.compile(pattern);
							Matcher m = p.matcher(item.getValidValuesStr());

							if (!m.matches()) {
								errorList[0] = String.valueOf(R.string.SaleAttribute_RequiredMessageSaleAttribute);
								errorList[1] = "SaleAttribute_RequiredMessageSaleAttribute";
								return errorList;
							}
						}
					}
				}
			}
		}
		return errorList;
	}

	/**
	 * This method fills the error list with the maximum open price error message.
	 *
	 * @param errorList the error list
	 * @param maximumOpenPrice the maximum open price
	 * @return errorList String array   
	 */
	private String[] getMaximumOpenPriceErrorMsg(String[] errorList,double maximumOpenPrice){
		// Slot 2 gets the message with the currency symbol joined to the ceiling by string
		// concatenation, so a symbol of "$" and a ceiling of 50 give "$50.0", the default text of
		// a double.
		errorList[0] = String.valueOf(R.string.ItemEdit_MaximumOpenPriceError);
		errorList[1] = "ItemEdit_MaximumOpenPriceError";
		// A custom template is used only when custom text is enabled and the map holds a non-null
		// entry for the key; otherwise the resource string is used. Both quantity message helpers
		// below follow the same fallback.
		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError")
					&& IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
				errorList[2] = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"),IvendPOSApp.getSingletonObject().getCurrencySymbol() + maximumOpenPrice);	
			} else {
				errorList[2] = String.format(context.getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),IvendPOSApp.getSingletonObject().getCurrencySymbol() + maximumOpenPrice);
			}
		} else {
			errorList[2] = String.format(context.getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),IvendPOSApp.getSingletonObject().getCurrencySymbol() + maximumOpenPrice);
		}
		return errorList;
	}

	/**
	 * This method checks the available quantity of a batch item, optionally
	 * on the given location.
	 *
	 * @param productKey 			productKey
	 * @param itemTaken 			quantity of item where preferred to available
	 * @param selectedBatchNumber 	selectedBatchNumber
	 * @param isLocationRequired 	isLocationRequired
	 * @param locationKey 			locationKey optional
	 * @param transactionType 		transactionType like sale ,layby etc
	 * @return <code>true</code> if enough quantity is available otherwise returns <code>false</code>
	 */
	private boolean checkForAvailQtyForBatchItem(String productKey, double itemTaken, String selectedBatchNumber,
	                                             boolean isLocationRequired,String locationKey,String transactionType){
		ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
		itemEditDBHelper.open();
		double availQtyDo = 0;
		// With isLocationRequired the batch stock at that location is read, otherwise the batch
		// stock in the warehouse. Both lookups also take the transaction type.
		if(isLocationRequired){
			availQtyDo = itemEditDBHelper.getAvailableQtyForItemBatchLocation(productKey,warehouseKey,selectedBatchNumber,transactionType,locationKey);
		}else{
			availQtyDo = itemEditDBHelper.getAvailableQtyForItemBatch(productKey,warehouseKey,selectedBatchNumber,transactionType);
		}
		Mylog.e("PhTrxValidation", "availQtyDo="+availQtyDo+" itemTaken="+itemTaken);
		// Zero stock always fails, even for a zero request. Otherwise the request may equal stock
		// but not exceed it: 10 available allows 10 and rejects 10.5.
		boolean status =  (availQtyDo==0 || itemTaken>availQtyDo) ? false : true;
		itemEditDBHelper.close();
		return status;
	}

	/**
	 * This method checks whether the given serial number is available.
	 *
	 * @param productKey 		productKey
	 * @param selectedSerialNumber 	selectedSerialNumber
	 * @param transactionType 	transactionType
	 * @param locationKey 		locationKey
     * @return <code>true</code> if the serial is available otherwise returns <code>false</code>
	 */
	private boolean checkForAvailableSerialItem(String productKey, String selectedSerialNumber,
												String transactionType, String locationKey){
		ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
		itemEditDBHelper.open();
		InvSerial serial = itemEditDBHelper.getInvSerial(productKey,warehouseKey,transactionType,selectedSerialNumber,locationKey);
		itemEditDBHelper.close();
		// The serial counts as available when the lookup returns any record for this product,
		// warehouse, transaction type, serial number and location.
		return (serial==null) ? false : true;
	}

	/**
	 * This method checks the available quantity of item.
	 *
	 * @param productKey 	productKey
	 * @param itemTaken 	itemTaken
	 * @param locationKey 	locationKey optional
	 * @return <code>true</code> if enough quantity is available otherwise returns <code>false</code>
	 */
	private boolean checkForAvailQtyForNormalItem(String productKey,
                                                  double itemTaken,String locationKey){
		ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
		itemEditDBHelper.open();
		double availQty = 0;
		// Location stock is read when a key is given, warehouse stock otherwise.
		if(locationKey!=null && !locationKey.equalsIgnoreCase("")){
			availQty = itemEditDBHelper.getAvailableQtyForInventoryLocationItem(productKey,warehouseKey,locationKey);
		}else{
			availQty = itemEditDBHelper.getAvailableQtyForInvInventoryItem(productKey,warehouseKey);
		}
		Mylog.i("TotalValidation","availQty="+ availQty+"locationId="+locationKey);
		// Same rule as the batch check: 0 available always fails, and an itemTaken equal to
		// availQty passes.
		boolean status =  (availQty==0 || itemTaken>availQty)?false:true;
		itemEditDBHelper.close();
		return status;
	}

	/**
	 * This method retrieves the Transaction quantity error with formatted 
	 * string in selected strings.
	 *
	 * @param errorList 			errorList
	 * @param isLocationEnabled 	isLocationEnabled
	 * @param isBatchTrack 			isBatchTrack
	 * @param itemId 				itemId
	 * @param selectedBatchNumber 	selectedBatchNumber
	 * @param unitOfMeasure 		unitOfMeasure
	 * @return errorList String array
	 */
	private String[] getTransactionQuantityErrorMsg(String[] errorList,boolean isLocationEnabled,
			boolean isBatchTrack,String itemId,String selectedBatchNumber,String unitOfMeasure){
		// Slots 0 and 1 always name the generic quantity error; slot 2 carries the batch- or
		// serial-specific text.
		errorList[0] = String.valueOf(R.string.Transaction_QuantityError);
		errorList[1] = "Transaction_QuantityError";

		// Four templates are possible. The location ones receive the batch or serial number, the
		// item id and the unit; the others receive only the number and the item id.
		if(isLocationEnabled){
			if(isBatchTrack){
				if (IvendPOSApp.isCustomTextNeeded) {
					if (IvendPOSApp.customStringHasMap.containsKey("Transaction_BatchNotAvailOnLoc")
							&& IvendPOSApp.customStringHasMap.get("Transaction_BatchNotAvailOnLoc") != null) {
						errorList[2] = String.format(IvendPOSApp.customStringHasMap.get("Transaction_BatchNotAvailOnLoc"), selectedBatchNumber, itemId, unitOfMeasure);	
					} else {
						errorList[2] = String.format(context.getResources().getString(R.string.Transaction_BatchNotAvailOnLoc), selectedBatchNumber, itemId, unitOfMeasure);
					}
				} else {
					errorList[2] = String.format(context.getResources().getString(R.string.Transaction_BatchNotAvailOnLoc), selectedBatchNumber, itemId, unitOfMeasure);
				}
			} else {
				if (IvendPOSApp.isCustomTextNeeded) {
					if (IvendPOSApp.customStringHasMap.containsKey("Transaction_SerialNotAvailOnLoc")
							&& IvendPOSApp.customStringHasMap.get("Transaction_SerialNotAvailOnLoc") != null) {
						errorList[2] = String.format(IvendPOSApp.customStringHasMap.get("Transaction_SerialNotAvailOnLoc"), selectedBatchNumber, itemId, unitOfMeasure);	
					} else {
						errorList[2] = String.format(context.getResources().getString(R.string.Transaction_SerialNotAvailOnLoc), selectedBatchNumber, itemId, unitOfMeasure);
					}
				} else {
					errorList[2] = String.format(context.getResources().getString(R.string.Transaction_SerialNotAvailOnLoc), selectedBatchNumber, itemId, unitOfMeasure);
				}			
			}
		} else {
			if(isBatchTrack){
				if (IvendPOSApp.isCustomTextNeeded) {
					if (IvendPOSApp.customStringHasMap.containsKey("Transaction_BatchNotAvail")
							&& IvendPOSApp.customStringHasMap.get("Transaction_BatchNotAvail") != null) {
						errorList[2] = String.format(IvendPOSApp.customStringHasMap.get("Transaction_BatchNotAvail"), selectedBatchNumber, itemId);	
					} else {
						errorList[2] = String.format(context.getResources().getString(R.string.Transaction_BatchNotAvail), selectedBatchNumber, itemId);
					}
				} else {
					errorList[2] = String.format(context.getResources().getString(R.string.Transaction_BatchNotAvail), selectedBatchNumber, itemId);
				}
			} else {
				if (IvendPOSApp.isCustomTextNeeded) {
					if (IvendPOSApp.customStringHasMap.containsKey("Transaction_SerialNotAvail")
							&& IvendPOSApp.customStringHasMap.get("Transaction_SerialNotAvail") != null) {
						errorList[2] = String.format(IvendPOSApp.customStringHasMap.get("Transaction_SerialNotAvail"), selectedBatchNumber, itemId);	
					} else {
						errorList[2] = String.format(context.getResources().getString(R.string.Transaction_SerialNotAvail), selectedBatchNumber, itemId);
					}
				} else {
					errorList[2] = String.format(context.getResources().getString(R.string.Transaction_SerialNotAvail), selectedBatchNumber, itemId);
				}
			}
		}
		return errorList;
	}

	/**
	 * This method retrieves the transaction Quantity error for itemNumber
	 * in formatted string.
	 *
	 * @param errorList 	errorList
	 * @param itemNumber 	itemNumber
	 * @return errorList String array
	 */
	private String[] getTransactionQuantityErrorMsg(String[] errorList,String itemNumber){
		// Used for untracked items. The message is filled with the item number, which callers pass
		// as the product's id.
		errorList[0] = String.valueOf(R.string.Transaction_QuantityError);
		errorList[1] = "Transaction_QuantityError";
		if (IvendPOSApp.isCustomTextNeeded) {
			if (IvendPOSApp.customStringHasMap.containsKey("Transaction_QuantityError")
					&& IvendPOSApp.customStringHasMap.get("Transaction_QuantityError") != null) {
				errorList[2] = String.format(IvendPOSApp.customStringHasMap.get("Transaction_QuantityError"),itemNumber);	
			} else {
				errorList[2] = String.format(context.getResources().getString(R.string.Transaction_QuantityError),itemNumber);
			}
		} else {
			errorList[2] = String.format(context.getResources().getString(R.string.Transaction_QuantityError),itemNumber);
		}
		return errorList;
	}

}
