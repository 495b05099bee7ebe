package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.beans.TransactionServerItem;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Writes TrxTransactionSaleItem rows, either from server transaction items or from the items held
 * on IvendPOSApp. Every row is stamped with warehouseKey and written through db. Neither field is
 * assigned in the methods here.
 */
public class TransactionDBHelper {

	private SQLiteDatabase db;

	private String warehouseKey;


    /**
     * This function is used to insert sale items received from the server in transaction.
     * Stops at the first failing item and logs the error.
     */
    public void insertSaleItemsFromServer(String transactionKey, String transactionType, String iVendTransactionId,
            ArrayList<TransactionServerItem> transactionServerItemList, String originalTransactionKey) {
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        try {
            // A null or empty list inserts nothing, but the helper is still opened and closed.
            if (transactionServerItemList != null && transactionServerItemList.size() != 0) {
                for (int i = 0; i < transactionServerItemList.size(); i++) {
                    TransactionServerItem serverItem = transactionServerItemList.get(i);

                    // Server Ids are turned into local keys by column lookup. productKey then
                    // drives the inventory item and UOM group lookups, so its value is used by
                    // every later step.
                    String productKey = itemEditDBHelper.getValueByColumnName(serverItem.getProductId(), "InvProduct",
                            "ProductKey", "Id");
                    String inventoryItemKey = itemEditDBHelper.getValueByColumnName(productKey,
                            "InvInventoryItem", "InventoryItemKey", "ProductKey");
                    String taxCodeKey = !StringUtils.isNullOrEmpty(serverItem.getTaxCodeId())
                            ? itemEditDBHelper.getValueByColumnName(serverItem.getTaxCodeId(), "TaxTaxCode", "TaxCodeKey", "Id")
                            : null;
                    String uomKey = !StringUtils.isNullOrEmpty(serverItem.getuOMId())
                            ? itemEditDBHelper.getValueByColumnName(serverItem.getuOMId(), "InvUOM", "UOMKey", "Id")
                            : null;
                    String productDetailKey = !StringUtils.isNullOrEmpty(serverItem.getProductDetailNumber())
                            ? itemEditDBHelper.getValueByColumnName(serverItem.getProductDetailNumber(), "InvSerial", "SerialKey", "SerialNumber")
                            : null;
                    String deliveryLocationKey = !StringUtils.isNullOrEmptyKey(serverItem.getLocationId())
                            ? itemEditDBHelper.getValueByColumnName(serverItem.getLocationId(), "InvLocation", "LocationKey", "Id")
                            : null;
                    String salePersonKey = getSalePersonKey(itemEditDBHelper, serverItem.getSaleSalePersonList());

                    ContentValues cv = new ContentValues();
                    String primaryKey = getPrimaryKeyForTransactions();

                    cv.put("TransactionItemKey", primaryKey);
                    cv.put("TransactionKey", transactionKey);
                    cv.put("Type", transactionType);
                    cv.put("WarehouseKey", warehouseKey);
                    cv.put("ProductKey", productKey);
                    cv.put("InventoryItemKey", inventoryItemKey);
                    cv.put("Description", serverItem.getDescription());

                    // TaxCodeKey and TaxRate are written only when the server sends a tax amount.
                    // The resolved taxCodeKey is dropped otherwise.
                    if (serverItem.getTax() != null) {
                        cv.put("TaxCodeKey", taxCodeKey);
                        cv.put("TaxRate", serverItem.getTaxRate());
                    }

                    cv.put("OriginalPrice", serverItem.getOriginalPrice());
                    cv.put("Price", serverItem.getPrice());
                    cv.put("Quantity", serverItem.getQuantity());
                    cv.put("SubTotal", serverItem.getTotalTaxableAmount());
                    cv.put("DiscountType", "None");
                    cv.put("DiscountAmount", 0.00);
                    cv.put("DiscountPercent", 0.00);

                    // Parses the discount amount with no null or empty guard. An unparsable value
                    // throws, which ends the whole loop through the catch below. A nonzero
                    // discount is always stored as type Percent.
                    if (Double.parseDouble(serverItem.getDiscountAmount()) != 0) {
                        cv.put("ManualDiscountType", "Percent");
                        cv.put("ManualDiscountAmount", serverItem.getDiscountAmount());
                        cv.put("ManualDiscountPercent", serverItem.getDiscountPercent());
                    } else {
                        cv.put("ManualDiscountType", "None");
                        cv.put("ManualDiscountAmount", 0.00);
                        cv.put("ManualDiscountPercent", 0.00);
                    }

                    cv.put("Tax", serverItem.getTax());
                    cv.put("Total", serverItem.getTotal());

                    // Serial is checked before batch, and both copy the same server number. Items
                    // that are neither get an empty string. A null flag string throws and stops
                    // the loop like any other failure.
                    if (serverItem.getHasSerialNumber().equalsIgnoreCase("true")) {
                        cv.put("ProductDetailNumber", serverItem.getProductDetailNumber());
                    } else if (serverItem.getHasBatchNumber().equalsIgnoreCase("true")) {
                        cv.put("ProductDetailNumber", serverItem.getProductDetailNumber());
                    } else {
                        cv.put("ProductDetailNumber", "");
                    }

                    cv.put("ProductDetailKey", productDetailKey);
                    cv.put("CouponDiscountAmount", 0.00);
                    cv.put("PromotionalDiscountAmount", 0.00);
                    cv.put("SystemDiscountAmount", 0.00);
                    cv.put("SystemDiscountPercent", 0.00);
                    cv.put("SystemDiscountType", "None");
                    cv.put("SalesPersonKey", salePersonKey);
                    cv.put("SurchargeTotal", serverItem.getSurchargeTotal());

                    // When the id is null, the column is left out, so the row gets the table
                    // default.
                    if (iVendTransactionId != null) {
                        cv.put("iVendTransactionId", iVendTransactionId);
                    }

                    if (serverItem.getuOMId() != null && !serverItem.getuOMId().equals("")) {
                        // quantities from the server are in base units; convert them back to the item's UOM
                        double uomConversion = Double.parseDouble(serverItem.getuOMQuantity())
                                * Double.parseDouble(serverItem.getuOMBaseQuantity());
                        // With a UOM, the product of the UOM quantity and its base quantity is
                        // stored as UOMQuantity. For example, 2 units of a 12-per-unit UOM give
                        // 24. The same product is the divisor below. A zero product makes those
                        // divisions give Infinity or NaN rather than throw.
                        cv.put("UOMQuantity", uomConversion);

                        InvUOM invUOM = itemEditDBHelper.getInvUOMDetailsFromTrxServer(
                                itemEditDBHelper.getInvUOMGroupKey(productKey), uomKey, productKey);
                        if (invUOM != null) {
                            cv.put("UOMGroupDetailKey", invUOM.getUOMGroupDetailKey());
                            Mylog.i("TransactionDBHelper", "UOMGroupDetailKey=" + invUOM.getUOMGroupDetailKey());
                        }

                        // Replaces the Quantity put earlier, because ContentValues keeps only the
                        // last value for a key. When a UOM is set, the row carries the UOM
                        // quantity, not the server's Quantity.
                        cv.put("Quantity", serverItem.getuOMQuantity());
                        if (serverItem.getOpenQuantity() != null && !serverItem.getOpenQuantity().equalsIgnoreCase("")) {
                            // Rescales server quantities by UOM quantity over the product. For
                            // example, an open quantity of 24 with UOM quantity 2 and base 12
                            // gives 24 / 24 * 2 = 2.
                            cv.put("OpenQuantity", Double.parseDouble(serverItem.getOpenQuantity()) / uomConversion
                                    * Double.parseDouble(serverItem.getuOMQuantity()));
                        }
                        if (serverItem.getFulfilledQuantity() != null && !serverItem.getFulfilledQuantity().equalsIgnoreCase("")) {
                            cv.put("FullfilledQuantity", Double.parseDouble(serverItem.getFulfilledQuantity()) / uomConversion
                                    * Double.parseDouble(serverItem.getuOMQuantity()));
                        }
                        if (serverItem.getRefundedQuantity() != null && !serverItem.getRefundedQuantity().equalsIgnoreCase("")) {
                            cv.put("RefundedQuantity", Double.parseDouble(serverItem.getRefundedQuantity()) / uomConversion
                                    * Double.parseDouble(serverItem.getuOMQuantity()));
                        }
                    } else {
                        cv.put("OpenQuantity", serverItem.getOpenQuantity());
                        cv.put("FullfilledQuantity", serverItem.getFulfilledQuantity());
                        cv.put("RefundedQuantity", serverItem.getRefundedQuantity());
                    }

                    // Without a server item key, neither the item nor the original document link
                    // is written. This holds even when originalTransactionKey is given.
                    if (serverItem.getKey() != null && !serverItem.getKey().equals("")) {
                        cv.put("iVendTransactionItemKey", serverItem.getKey());
                        cv.put("OriginalDetailKey", serverItem.getKey());
                        cv.put("OriginalDocumentKey", originalTransactionKey);
                    }

                    // Boolean.valueOf on a string yields true only for "true", ignoring case. Null
                    // or any other text is stored as 0.
                    cv.put("HasFulfillment", Boolean.valueOf(serverItem.getHasFulfillment()) ? 1 : 0);
                    cv.put("SaleDiscountAmount", serverItem.getSaleDiscountAmount());
                    Mylog.i("TrxDBHelper", "primaryKey=" + primaryKey);
                    cv.put("IsTaxFree", Boolean.valueOf(serverItem.getIsTaxFree()) ? 1 : 0);
                    cv.put("DeliveryLocationKey", deliveryLocationKey);

                    // Tax-free items keep the server's tax code, tax and rate in the Original*
                    // columns. Tax and TaxRate are then reset to zero, replacing the values put
                    // above for the same keys.
                    if (serverItem.getIsTaxFree() != null && serverItem.getIsTaxFree().equalsIgnoreCase("true")) {
                        if (serverItem.getTax() != null) {
                            cv.put("OriginalTaxCodeKey", serverItem.getTaxCodeId());
                            cv.put("OriginalTax", serverItem.getTax());
                            cv.put("OriginalTaxRate", serverItem.getTaxRate());
                            cv.put("TaxCodeId", "");
                            cv.put("TaxRate", 0.00);
                            cv.put("Tax", 0.00);
                        } else {
                            cv.put("OriginalTaxCodeKey", "");
                            cv.put("OriginalTax", 0.00);
                            cv.put("OriginalTaxRate", 0.00);
                        }
                    } else {
                        cv.put("OriginalTaxCodeKey", "");
                        cv.put("OriginalTax", 0.00);
                        cv.put("OriginalTaxRate", 0.00);
                    }

                    cv.put("TotalBeforeSaleDiscount", serverItem.getTotalBeforeSaleDiscount());
                    cv.put("TotalPostSaleDiscount", serverItem.getTotalPostSaleDiscount());
                    cv.put("FulfillmentType", "Sale");
                    cv.put("FulfillmentPlanKey", serverItem.getFulfillmentPlanKey());

                    // SQLiteDatabase.insert reports a failed row by returning -1 instead of
                    // throwing. The loop therefore continues, and the surcharges below are still
                    // written under this primaryKey.
                    db.insert("TrxTransactionSaleItem", null, cv);

                    ArrayList surchargeList = serverItem.getSurchargeList();
                    if (surchargeList != null && surchargeList.size() > 0) {
                        Mylog.i("TrxDBHelper", "surchargeListArr size=" + surchargeList.size());
                        // Surcharge rows are linked to their sale item through primaryKey. That
                        // key must be the same value put as TransactionItemKey above.
                        insertTransactionSurchargeServer(surchargeList, transactionKey, transactionType, primaryKey);
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in insertIntoTrxTransactionSalesItemServer:- " + e.getMessage());
        } finally {
            itemEditDBHelper.close();
        }
    }

    /**
     * This function used to insert sale items in transaction
     */
    public void insertSaleItems(String transactionKey, String transactionType, String iVendTransactionId, String originalTransactionKey){
        // When the app singleton holds no item details, nothing is written and nothing is logged.
        if(IvendPOSApp.getSingletonObject().getItemDetails() != null){

            LinkedHashMap<String, AddProductItemData> purAddProdItem;
            purAddProdItem = IvendPOSApp.getSingletonObject().getItemDetails();

            ArrayList<AddProductItemData> productItemDataArrayList = getPurchaseProductData(purAddProdItem);
            try {
                if (productItemDataArrayList.size() != 0) {
                    for (int i = 0; i < productItemDataArrayList.size(); i++) {
                        AddProductItemData addProductItemData = productItemDataArrayList.get(i);

                        ContentValues cv = new ContentValues();

                        // An item that already has a key keeps it, so the row keeps its identity.
                        // Otherwise a random UUID is used. The chosen key is also the parent key
                        // for the surcharge and line attribute rows below.
                        String transactionItemKey = (!StringUtils.isNullOrEmptyKey(addProductItemData.getTransactionItemKey()) ?
                                addProductItemData.getTransactionItemKey() : UUID.randomUUID().toString());

                        cv.put("TransactionItemKey", transactionItemKey);
                        cv.put("TransactionKey", transactionKey);
                        cv.put("Type", transactionType);
                        cv.put("WarehouseKey", warehouseKey);
                        cv.put("ProductKey", addProductItemData.getProductKey());
                        cv.put("InventoryItemKey", addProductItemData.getProductKey());
                        cv.put("Description", addProductItemData.getDescription());

                        if (addProductItemData.getTaxCodeData() != null) {
                            cv.put("TaxCodeKey", addProductItemData.getTaxCodeData().getTaxCodeKey());
                            cv.put("TaxRate", addProductItemData.getTaxCodeData().getTaxRate());
                        }

                        cv.put("OriginalPrice", addProductItemData.getOriginalPrice());
                        cv.put("Price", addProductItemData.getProductPrice());
                        cv.put("Quantity", addProductItemData.getTotalQuantity());

                        // With a UOM chosen, the open quantity is the UOM quantity. Otherwise it
                        // is the total quantity.
                        if (addProductItemData.getInvUOM() != null) {
                            cv.put("OpenQuantity", addProductItemData.getUomQuantity());
                        } else {
                            cv.put("OpenQuantity", addProductItemData.getTotalQuantity());
                        }

                        cv.put("FullfilledQuantity", 0);
                        cv.put("RefundedQuantity", 0);
                        cv.put("SubTotal", addProductItemData.getItemSubTotal());

                        if (addProductItemData.getDiscountType() != null) {
                            cv.put("DiscountType", addProductItemData.getDiscountType());
                        } else {
                            cv.put("DiscountType", "None");
                        }

                        cv.put("DiscountAmount", addProductItemData.getDiscountAmount());
                        cv.put("DiscountPercent", addProductItemData.getDiscountPercent());

                        if (addProductItemData.getCouponDiscountAmt() != 0) {
                            cv.put("CouponDiscountAmount", addProductItemData.getCouponDiscountAmt());
                        } else {
                            cv.put("CouponDiscountAmount", 0.00);
                        }

                        if (addProductItemData.getPromotionalDiscountAmt() != 0) {
                            cv.put("PromotionalDiscountAmount", addProductItemData.getPromotionalDiscountAmt());
                        } else {
                            cv.put("PromotionalDiscountAmount", 0.00);
                        }

                        if (addProductItemData.getSystemDiscountType() != null) {
                            cv.put("SystemDiscountType", addProductItemData.getSystemDiscountType());
                        } else {
                            cv.put("SystemDiscountType", "None");
                        }

                        cv.put("SystemDiscountAmount", addProductItemData.getSystemDiscountAmt());
                        cv.put("SystemDiscountPercent", addProductItemData.getSystemDiscountPercent());

                        // Manual discount columns are filled only when the item allows a discount.
                        // The amount form always stores a zero percent.
                        if (addProductItemData.isDisAllowed()) {
                            if (addProductItemData.isDisInPercent()) {
                                cv.put("ManualDiscountType", "Percent");
                                cv.put("ManualDiscountAmount", addProductItemData.getItemManualDiscountAmt());
                                cv.put("ManualDiscountPercent", addProductItemData.getItemManualDiscountPercent());
                            } else {
                                cv.put("ManualDiscountType", "Amount");
                                cv.put("ManualDiscountAmount", addProductItemData.getItemManualDiscountAmt());
                                cv.put("ManualDiscountPercent", 0.00);
                            }
                        } else {
                            cv.put("ManualDiscountType", "None");
                            cv.put("ManualDiscountAmount", 0.00);
                            cv.put("ManualDiscountPercent", 0.00);
                        }
                        cv.put("Tax", addProductItemData.getItemTaxAmount());
                        cv.put("Total", addProductItemData.getTotal());


                        // In an exchange, ProductDetailNumber takes the exchange serial or batch
                        // number, and ProductReturnDetailNumber takes the item's own number. For
                        // other types, the item's own number goes to ProductDetailNumber. Only
                        // serial-tracked exchange items get ReturnProductDetailKey. A null
                        // getInvProductData() throws and stops the loop.
                        if (transactionType.equalsIgnoreCase("Exchange")) {
                            if (addProductItemData.getInvProductData().getIsSerialTracked() == 1) {
                                if (addProductItemData.getExchangeSerialBatchNum() != null) {
                                    cv.put("ProductDetailNumber", addProductItemData.getExchangeSerialBatchNum());
                                } else {
                                    cv.put("ProductDetailNumber", "");
                                }
                                if (addProductItemData.getBatchSerialNumber() != null) {
                                    cv.put("ProductReturnDetailNumber", addProductItemData.getBatchSerialNumber());
                                } else {
                                    cv.put("ProductReturnDetailNumber", "");
                                }

                                cv.put("ProductDetailKey", addProductItemData.getProductDetailKey());
                                cv.put("ReturnProductDetailKey", addProductItemData.getExchangeProductDetailKey());

                            } else if (addProductItemData.getInvProductData().getIsBatchTracked() == 1) {
                                if (addProductItemData.getExchangeSerialBatchNum() != null) {
                                    cv.put("ProductDetailNumber", addProductItemData.getExchangeSerialBatchNum());
                                } else {
                                    cv.put("ProductDetailNumber", "");
                                }
                                if (addProductItemData.getBatchSerialNumber() != null) {
                                    cv.put("ProductReturnDetailNumber", addProductItemData.getBatchSerialNumber());
                                } else {
                                    cv.put("ProductReturnDetailNumber", "");
                                }

                                cv.put("ProductDetailKey", addProductItemData.getProductDetailKey());
                            } else {
                                cv.put("ProductDetailNumber", "");
                                cv.put("ProductReturnDetailNumber", "");
                            }
                        } else {
                            if (addProductItemData.getInvProductData().getIsSerialTracked() == 1) {
                                if (addProductItemData.getBatchSerialNumber() != null) {
                                    cv.put("ProductDetailNumber", addProductItemData.getBatchSerialNumber());
                                } else {
                                    cv.put("ProductDetailNumber", "");
                                }

                                cv.put("ProductDetailKey", addProductItemData.getProductDetailKey());

                            } else if (addProductItemData.getInvProductData().getIsBatchTracked() == 1) {
                                if (addProductItemData.getBatchSerialNumber() != null) {
                                    cv.put("ProductDetailNumber", addProductItemData.getBatchSerialNumber());
                                } else {
                                    cv.put("ProductDetailNumber", "");
                                }

                                cv.put("ProductDetailKey", addProductItemData.getProductDetailKey());

                            } else {
                                cv.put("ProductDetailNumber", "");
                            }
                        }

                        if (addProductItemData.getLbrUser() != null) {
                            cv.put(" SalesPersonKey", addProductItemData.getLbrUser().getUserKey());
                        }

                        cv.put("SurchargeTotal", addProductItemData.getTotalSurcharge());
                        if (iVendTransactionId != null) {
                            cv.put("iVendTransactionId", iVendTransactionId);
                        }

                        if (addProductItemData.getInvUOM() != null) {
                            cv.put("UOMQuantity", addProductItemData.getUomQuantity());
                            cv.put("UOMGroupDetailKey", addProductItemData.getInvUOM().getUOMGroupDetailKey());
                        }

                        cv.put("HasFulfillment ", addProductItemData.getHasFulfillment());

                        // This check is case-sensitive, unlike the Exchange checks.
                        if (transactionType.equals("Gift Certificate")) {
                            cv.put("GiftCertificateType", addProductItemData.getGcTrxTypeInt());
                        }

                        if (addProductItemData.getiVendTransactionItemId() != null && !(addProductItemData.getiVendTransactionItemId().equals(""))) {
                            cv.put("iVendTransactionItemKey", addProductItemData.getiVendTransactionItemId());
                        }

                        // OriginalDetailKey is written here only when an original transaction key
                        // is present.
                        if (originalTransactionKey != null && !originalTransactionKey.equalsIgnoreCase("")) {
                            cv.put("OriginalDocumentKey", originalTransactionKey);
                            if (addProductItemData.getiVendTransactionItemId() != null && !(addProductItemData.getiVendTransactionItemId().equals(""))) {
                                cv.put("OriginalDetailKey", addProductItemData.getiVendTransactionItemId());
                            }

                        }


                        // Exchanges write the sale location as the delivery location and also
                        // record the refund location. Other types take the delivery location from
                        // the item's location model.
                        if (transactionType.equalsIgnoreCase("Exchange")) {
                            if (addProductItemData.getInvSaleLocation() != null) {
                                cv.put("DeliveryLocationKey", addProductItemData.getInvSaleLocation().getLocationKey());
                            }
                            if (addProductItemData.getInvRefundLocation() != null) {
                                cv.put("ExchangeRefundLocationKey", addProductItemData.getInvRefundLocation().getLocationKey());
                            }
                        } else {
                            if (addProductItemData.getInvLocationModel() != null) {
                                cv.put("DeliveryLocationKey", addProductItemData.getInvLocationModel().getLocationKey());
                            }
                        }

                        cv.put("IsTaxFree", addProductItemData.isItemTaxFree() ? 1 : 0);
                        cv.put("OriginalTaxCodeKey", addProductItemData.getOriginalTaxCodeKey());
                        cv.put("OriginalTax", addProductItemData.getOriginalTax());
                        cv.put("OriginalTaxRate", addProductItemData.getOriginalTaxRate());
                        cv.put("IsTaxOverride", addProductItemData.getIsTaxOverride() ? 1 : 0);


                        // The order matters here. When the item has its own original detail key,
                        // it replaces the value put from the iVend item id above.
                        if (addProductItemData.getOriginalDetailKey() != null && !addProductItemData.getOriginalDetailKey().equalsIgnoreCase("")) {
                            cv.put("OriginalDetailKey", addProductItemData.getOriginalDetailKey());
                        }

                        cv.put("FulfillmentType", addProductItemData.getFulfillmentType());
                        cv.put("TotalBeforeSaleDiscount", addProductItemData.getTotalBeforeSaleDiscount());
                        cv.put("TotalPostSaleDiscount", addProductItemData.getTotalPostSaleDiscount());
						cv.put("FulfillmentPlanKey", addProductItemData.getFulfillmentPlanKey());

                        db.insert("TrxTransactionSaleItem", null, cv);

                        if(addProductItemData.getTransactionSurchargeArrayList()!=null &&
                                addProductItemData.getTransactionSurchargeArrayList().size()>0){
                            insertTransactionSurchargeLocal(addProductItemData.getTransactionSurchargeArrayList(),transactionKey,transactionType,transactionItemKey);
                        }

                        if (addProductItemData.getLineAttributeList() != null && addProductItemData.getLineAttributeList().size() > 0) {
                            insertLineAttributeDetails(addProductItemData.getLineAttributeList(), transactionKey, transactionType, transactionItemKey);
                        }

                    }
                }
            } catch (Exception e) {
                Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in insertIntoTrxTransactionSalesItemLocal:- "+e.getMessage());
            }
        }

    }

}
