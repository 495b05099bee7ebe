package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.base.BaseDB.IDBQuery;
import com.allaza.ivendpos.beans.SalesPerson;
import com.allaza.ivendpos.beans.TransactionServerItem;
import com.allaza.ivendpos.beans.TransactionSurcharge;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Writes transaction order lines into TrxTransactionOrder, plus their surcharge and attribute
 * rows. The db handle and warehouseKey are used as they stand, and warehouseKey goes into every
 * row written.
 */
public class TransactionDBHelper {

    private SQLiteDatabase db;

    private String warehouseKey;

    /**
     * Saves the current cart held by the app singleton as order lines of one transaction. Every
     * row gets the same type and status. Nothing is written when the cart map is null or yields no
     * purchase items. Any exception is logged and ends the loop, and rows already inserted are
     * kept.
     */
    public void insertOrderItems(String trxKey, String trxType, String iVendId, String status) {
        // A null cart means nothing is written.
        LinkedHashMap<String, AddProductItemData> itemDataLinkedHashMap = IvendPOSApp.getSingletonObject().getItemDetails();
        if (itemDataLinkedHashMap != null) {
            ArrayList<AddProductItemData> addProductItemData = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            try {
                if (addProductItemData.size() != 0) {
                    for (int i = 0; i < addProductItemData.size(); i++) {
                        AddProductItemData productItemData = addProductItemData.get(i);
                        String trxOrderKey = "";
                        ContentValues contentValues = new ContentValues();
                        // An existing item key is reused. Otherwise a new UUID is made. The same
                        // key links the surcharge and attribute rows written after this insert.
                        if (!StringUtils.isNullOrEmptyKey(productItemData.getTransactionItemKey())) {
                            trxOrderKey = productItemData.getTransactionItemKey();
                        } else {
                            trxOrderKey = UUID.randomUUID().toString();
                        }
                        contentValues.put("TransactionOrderKey", trxOrderKey);
                        contentValues.put("TransactionKey", trxKey);
                        contentValues.put("Type", trxType);
                        contentValues.put("Status", status);
                        contentValues.put("WarehouseKey", warehouseKey);
                        contentValues.put("ProductKey", productItemData.getProductKey());
                        contentValues.put("InventoryItemKey", productItemData.getProductKey());
                        contentValues.put("Description", productItemData.getDescription());
                        contentValues.put("HasFulfillment", 0);
                        contentValues.put("HasTaxCodeOverride", 0);
                        if (productItemData.getTaxCodeData() != null) {
                            contentValues.put("TaxCodeKey", productItemData.getTaxCodeData().getTaxCodeKey());
                            contentValues.put("TaxRate", productItemData.getTaxCodeData().getTaxRate());
                        }
                        contentValues.put("Price", productItemData.getProductPrice());
                        contentValues.put("OriginalPrice", productItemData.getOriginalPrice());
                        contentValues.put("BasePrice", productItemData.getInvProductData().getBasePrice());
                        contentValues.put("PriceSource", 0);
                        contentValues.put("Quantity", productItemData.getTotalQuantity());
                        if (productItemData.getInvUOM() != null) {
                            // With a UOM, the open quantity is the UOM quantity. Without one, it
                            // is the total quantity.
                            contentValues.put("OpenQuantity", productItemData.getUomQuantity());
                        } else {
                            contentValues.put("OpenQuantity", productItemData.getTotalQuantity());
                        }
                        contentValues.put("FullfilledQuantity", 0);
                        contentValues.put("RefundedQuantity", 0);
                        contentValues.put("SubTotal", productItemData.getItemSubTotal());
                        // A null discount type is stored as "None".
                        if (productItemData.getDiscountType() != null) {
                            contentValues.put("DiscountType", productItemData.getDiscountType());
                        } else {
                            contentValues.put("DiscountType", "None");
                        }
                        contentValues.put("DiscountAmount", productItemData.getDiscountAmount());
                        contentValues.put("DiscountPercent", productItemData.getDiscountPercent());
                        if (productItemData.getSystemDiscountType() != null) {
                            contentValues.put("SystemDiscountType", productItemData.getSystemDiscountType());
                        } else {
                            contentValues.put("SystemDiscountType", "None");
                        }
                        contentValues.put("SystemDiscountAmount", productItemData.getSystemDiscountAmt());
                        contentValues.put("SystemDiscountPercent", productItemData.getSystemDiscountPercent());
                        // Manual discount columns are filled only when the item allows a discount.
                        // A percent discount stores both amount and percent, while an amount
                        // discount stores a zero percent.
                        if (productItemData.isDisAllowed()) {
                            if (productItemData.isDisInPercent()) {
                                contentValues.put("ManualDiscountType", "Percent");
                                contentValues.put("ManualDiscountAmount", productItemData.getItemManualDiscountAmt());
                                contentValues.put("ManualDiscountPercent", productItemData.getItemManualDiscountPercent());
                            } else {
                                contentValues.put("ManualDiscountType", "Amount");
                                contentValues.put("ManualDiscountAmount", productItemData.getItemManualDiscountAmt());
                                contentValues.put("ManualDiscountPercent", "0.0");
                            }
                            contentValues.put("HasDiscounts", 1);
                        } else {
                            contentValues.put("ManualDiscountType", "None");
                            contentValues.put("ManualDiscountAmount", 0.0);
                            contentValues.put("ManualDiscountPercent", 0.0);
                            contentValues.put("HasDiscounts", 0);
                        }

                        contentValues.put("SaleDiscountAmount", 0.0);
                        contentValues.put("ExclusiveDiscountPercent", 0.0);
                        contentValues.put("TaxableDiscountAmount", 0.0);
                        contentValues.put("StoreTaxableDiscountAmount", 0.0);
                        contentValues.put("Tax", productItemData.getItemTaxAmount());
                        contentValues.put("SurchargeTotal", productItemData.getTotalSurcharge());
                        contentValues.put("PostTaxDiscount", "");
                        contentValues.put("PostTaxDiscountLiability", "");
                        contentValues.put("PostTaxDiscountStoreLiability", "");
                        contentValues.put("TotalBeforeSaleDiscount", "");
                        contentValues.put("TotalPostSaleDiscount", "");
                        contentValues.put("Total", productItemData.getTotal());
                        contentValues.put("CommentId", "");
                        contentValues.put("RequiredDeliveryDate", "");
                        if (productItemData.getCouponDiscountAmt() != 0.0) {
                            contentValues.put("CouponDiscountAmount", productItemData.getCouponDiscountAmt());
                        } else {
                            contentValues.put("CouponDiscountAmount", 0.0);
                        }
                        if (productItemData.getPromotionalDiscountAmt() != 0.0) {
                            contentValues.put("PromotionalDiscountAmount", productItemData.getPromotionalDiscountAmt());
                        } else {
                            contentValues.put("PromotionalDiscountAmount", 0.0);
                        }
                        // HasSurcharges is put only for a non-empty list. Otherwise the column is
                        // left out of the row.
                        if (productItemData.getTransactionSurchargeArrayList() != null && productItemData.getTransactionSurchargeArrayList().size() > 0) {
                            contentValues.put("HasSurcharges", 1);
                        }
                        if (productItemData.getLbrUser() != null) {
                            contentValues.put("SalesPersonKey", productItemData.getLbrUser().getUserKey());
                        }
                        // A null iVendId leaves the column out of the row.
                        if (iVendId != null) {
                            contentValues.put("iVendTransactionId", iVendId);
                        }
                        if (productItemData.getiVendTransactionItemId() != null && !productItemData.getiVendTransactionItemId().equals("")) {
                            contentValues.put("iVendTransactionItemKey", productItemData.getiVendTransactionItemId());
                        }
                        contentValues.put("SurchargeTotal", productItemData.getTotalSurcharge());
                        if (productItemData.getInvUOM() != null) {
                            contentValues.put("UOMQuantity", productItemData.getUomQuantity());
                            contentValues.put("UOMGroupDetailKey", productItemData.getInvUOM().getUOMGroupDetailKey());
                        }
                        contentValues.put("IsTaxFree", (productItemData.isItemTaxFree()?1:0));
                        contentValues.put("OriginalTaxCodeKey",productItemData.getOriginalTaxCodeKey());
                        contentValues.put("OriginalTax",productItemData.getOriginalTax());
                        contentValues.put("OriginalTaxRate",productItemData.getOriginalTaxRate());
                        if(productItemData.getOriginalDetailKey()!=null&&!productItemData.getOriginalDetailKey().equalsIgnoreCase("")){
                            contentValues.put("OriginalDetailKey",productItemData.getOriginalDetailKey());
                        }
                        contentValues.put("IsTaxOverride",productItemData.getIsTaxOverride()?1:0);
                        // ContentValues keeps the last value put for a key. These replace the
                        // empty strings put earlier for the same two columns.
                        contentValues.put("TotalBeforeSaleDiscount", productItemData.getTotalBeforeSaleDiscount());
                        contentValues.put("TotalPostSaleDiscount", productItemData.getTotalPostSaleDiscount());
                        contentValues.put("FulfillmentPlanKey", productItemData.getFulfillmentPlanKey());
                        // insert reports failure by returning -1, not by throwing. The surcharge
                        // and attribute rows below are written either way.
                        db.insert("TrxTransactionOrder", null, contentValues);
                        if (productItemData.getTransactionSurchargeArrayList() != null && productItemData.getTransactionSurchargeArrayList().size() > 0) {
                            insertTransactionSurchargeLocal(productItemData.getTransactionSurchargeArrayList(), trxKey, trxType, trxOrderKey);
                        }
                        if (productItemData.getLineAttributeList() != null && productItemData.getLineAttributeList().size() > 0) {
                            insertLineAttributeDetails(productItemData.getLineAttributeList(), trxKey, trxType, trxOrderKey);
                        }
                    }
                }

            } catch (Exception e) {
                Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in insertOrderItems:- " + e.getMessage());
            }
        }
    }


    /**
     * Rebuilds order lines from items sent by the server. Server ids are mapped to local keys
     * through the lookup helper, which is opened here and always closed in the finally block. Each
     * row gets a new order key. An exception ends the loop and keeps the rows already inserted.
     */
    public void insertOrderItemsFromServer(String trxKey, String trxType, String iVendId, ArrayList<TransactionServerItem> transactionServerItemArrayList, String salesTransctionKey, String transactionStatus) {
        ItemEditDBHelper dbHelper = new ItemEditDBHelper();
        dbHelper.open();
        try {
            if (transactionServerItemArrayList != null) {
                try {
                    for (int i = 0; i < transactionServerItemArrayList.size(); i++) {
                        TransactionServerItem transactionServerItem = transactionServerItemArrayList.get(i);
                        // Two lookups are chained: the server product id gives the product key,
                        // and the product key gives the inventory item key.
                        String productKey = dbHelper.getValueByColumnName(transactionServerItem.getProductId(), "InvProduct", "ProductKey", "Id");
                        String inventoryItemKey = dbHelper.getValueByColumnName(productKey, "InvInventoryItem", "InventoryItemKey", "ProductKey");
                        String taxCodeKey = null;
                        String invUOMGroupKey = null;
                        if (!StringUtils.isNullOrEmpty(transactionServerItem.getTaxCodeId())) {
                            taxCodeKey = dbHelper.getValueByColumnName(transactionServerItem.getTaxCodeId(), "TaxTaxCode", "TaxCodeKey", "Id");
                        }
                        if (!StringUtils.isNullOrEmpty(transactionServerItem.getTaxCodeId())) {
                            invUOMGroupKey = dbHelper.getValueByColumnName(transactionServerItem.getuOMId(), "InvUOM", "UOMKey", "Id");
                        }
                        // Only the first sales person of the item is used.
                        String salePersonKey = getSalePersonKey(dbHelper, transactionServerItem.getSaleSalePersonList());
                        ContentValues contentValues = new ContentValues();
                        // A new key is made for every row, and the surcharge rows written after
                        // the insert use it.
                        String trxOrderKey = getPrimaryKeyForTransactions();
                        contentValues.put("TransactionOrderKey", trxOrderKey);
                        contentValues.put("TransactionKey", trxKey);
                        contentValues.put("Type", trxType);
                        contentValues.put("Status", transactionStatus);
                        contentValues.put("WarehouseKey", warehouseKey);
                        contentValues.put("ProductKey", productKey);
                        contentValues.put("InventoryItemKey", inventoryItemKey);
                        contentValues.put("Description", transactionServerItem.getDescription());
                        contentValues.put("HasFulfillment", 0);
                        contentValues.put("HasTaxCodeOverride", 0);
                        // The tax code and rate are put only when the server item has a tax value.
                        if (transactionServerItem.getTax() != null) {
                            contentValues.put("TaxCodeKey", taxCodeKey);
                            contentValues.put("TaxRate", transactionServerItem.getTaxRate());
                        }
                        contentValues.put("Price", transactionServerItem.getPrice());
                        contentValues.put("OriginalPrice", transactionServerItem.getOriginalPrice());
                        contentValues.put("BasePrice", transactionServerItem.getBasePrice());
                        contentValues.put("PriceSource", 0);
                        contentValues.put("Quantity", transactionServerItem.getQuantity());
                        contentValues.put("SubTotal", transactionServerItem.getSubTotal());
                        contentValues.put("DiscountType", "None");
                        contentValues.put("DiscountAmount", 0.0);
                        contentValues.put("DiscountPercent", 0.0);
                        contentValues.put("CouponDiscountAmount", 0.0);
                        contentValues.put("PromotionalDiscountAmount", 0.0);
                        contentValues.put("SystemDiscountType", "None");
                        contentValues.put("SystemDiscountAmount",0);
                        contentValues.put("SystemDiscountPercent", 0);
                        // parseDouble throws on a null or non-numeric discount amount. The catch
                        // then ends the loop, and the rows already inserted for earlier items stay
                        // in the table.
                        if (Double.parseDouble(transactionServerItem.getDiscountAmount()) != 0.0) {
                            contentValues.put("ManualDiscountType", "Percent");
                            contentValues.put("ManualDiscountAmount", transactionServerItem.getDiscountAmount());
                            contentValues.put("ManualDiscountPercent", transactionServerItem.getDiscountPercent());
                            contentValues.put("HasDiscounts", 1);
                        } else {
                            contentValues.put("ManualDiscountType", "None");
                            contentValues.put("ManualDiscountAmount", 0.0);
                            contentValues.put("ManualDiscountPercent", 0.0);
                            contentValues.put("HasDiscounts", 0);

                        }
                        contentValues.put("SaleDiscountAmount", 0.0);
                        contentValues.put("ExclusiveDiscountPercent", 0.0);
                        contentValues.put("TaxableDiscountAmount", 0.0);
                        contentValues.put("StoreTaxableDiscountAmount", 0.0);
                        contentValues.put("Tax", transactionServerItem.getTax());
                        contentValues.put("SurchargeTotal", transactionServerItem.getSurchargeTotal());
                        contentValues.put("PostTaxDiscount", "");
                        contentValues.put("PostTaxDiscountLiability", "");
                        contentValues.put("PostTaxDiscountStoreLiability", "");
                        contentValues.put("TotalBeforeSaleDiscount", transactionServerItem.getTotalBeforeSaleDiscount());
                        contentValues.put("TotalPostSaleDiscount", transactionServerItem.getTotalPostSaleDiscount());
                        contentValues.put("Total", transactionServerItem.getTotal());
                        contentValues.put("CommentId", "");
                        contentValues.put("RequiredDeliveryDate", "");
                        ArrayList<TransactionSurcharge> arrayList = transactionServerItem.getSurchargeList();
                        if (arrayList != null && arrayList.size() > 0) {
                            contentValues.put("HasSurcharges", 1);
                        }
                        contentValues.put("SalesPersonKey", salePersonKey);
                        if (iVendId != null) {
                            contentValues.put("iVendTransactionId", iVendId);
                        }
                        // Without a server key, the item-key and original document columns are
                        // left out of the row.
                        if (transactionServerItem.getKey() != null && !transactionServerItem.getKey().equals("")) {
                            Mylog.i("TrxDBHelper", "Key=" + transactionServerItem.getKey() + " OriginalDetailKEy=" + transactionServerItem.getOriginalDetailKey());
                            contentValues.put("iVendTransactionItemKey", transactionServerItem.getKey());
                            contentValues.put("OriginalDetailKey", transactionServerItem.getKey());
                            contentValues.put("OriginalDocumentKey", salesTransctionKey);
                        }
                        contentValues.put("SurchargeTotal", transactionServerItem.getSurchargeTotal());
                        contentValues.put("FulfillmentPlanKey", transactionServerItem.getFulfillmentPlanKey());

                        // A non-empty UOM id switches the quantities to UOM units.
                        if (transactionServerItem.getuOMId() != null && !transactionServerItem.getuOMId().equals("")) {
                            // The factor is the line's quantity in base units. For example, 2
                            // units of a 12-per-unit UOM give a factor of 24. parseDouble throws
                            // on null or non-numeric strings, and the catch below stops the loop.
                            double factor = Double.parseDouble(transactionServerItem.getuOMQuantity()) * Double.parseDouble(transactionServerItem.getuOMBaseQuantity());
                            contentValues.put("UOMQuantity", factor);
                            InvUOM invUOM = dbHelper.getInvUOMDetailsFromTrxServer(dbHelper.getInvUOMGroupKey(productKey), invUOMGroupKey, productKey);
                            if (invUOM != null) {
                                contentValues.put("UOMGroupDetailKey", invUOM.getUOMGroupDetailKey());
                                Mylog.i("TransactionDBHelper", "UOMGroupDetailKey=" + invUOM.getUOMGroupDetailKey());
                            }
                            // This replaces the Quantity put earlier. With a UOM, the row holds
                            // the UOM quantity, not the server's plain quantity.
                            contentValues.put("Quantity", transactionServerItem.getuOMQuantity());
                            if (transactionServerItem.getOpenQuantity() != null && !transactionServerItem.getOpenQuantity().equalsIgnoreCase("")) {
                                // Quantities from the server are converted by dividing by the
                                // factor and multiplying by the UOM quantity, which leaves
                                // quantity / base quantity. With UOM quantity 2 and base quantity
                                // 12, the factor is 24, and an open quantity of 24 is stored as 24
                                // / 24 * 2 = 2. A zero factor gives Infinity or NaN in double
                                // arithmetic rather than an exception.
                                contentValues.put("OpenQuantity", Double.parseDouble(transactionServerItem.getOpenQuantity()) / factor * Double.parseDouble(transactionServerItem.getuOMQuantity()));
                            }
                            if (transactionServerItem.getFulfilledQuantity() != null && !transactionServerItem.getFulfilledQuantity().equalsIgnoreCase("")) {
                                contentValues.put("FullfilledQuantity", Double.parseDouble(transactionServerItem.getFulfilledQuantity()) / factor * Double.parseDouble(transactionServerItem.getuOMQuantity()));
                            }
                            if (transactionServerItem.getRefundedQuantity() != null && !transactionServerItem.getRefundedQuantity().equalsIgnoreCase("")) {
                                contentValues.put("RefundedQuantity", Double.parseDouble(transactionServerItem.getRefundedQuantity()) / factor * Double.parseDouble(transactionServerItem.getuOMQuantity()));
                            }
                        } else {
                            // Without a UOM, the server's quantity strings are stored as given.
                            contentValues.put("OpenQuantity", transactionServerItem.getOpenQuantity());
                            contentValues.put("FullfilledQuantity", transactionServerItem.getFulfilledQuantity());
                            contentValues.put("RefundedQuantity", transactionServerItem.getRefundedQuantity());
                        }
                        // This replaces the 0.0 put earlier for SaleDiscountAmount.
                        contentValues.put("SaleDiscountAmount", transactionServerItem.getSaleDiscountAmount());
                        // Boolean.valueOf is true only for "true" in any case and false for null,
                        // so this agrees with the check below.
                        contentValues.put("IsTaxFree", (Boolean.valueOf(transactionServerItem.getIsTaxFree())?1:0));

                        // For a tax-free line that carries tax, the server's tax code, rate and
                        // amount move into the Original* columns. The current tax columns are then
                        // zeroed, overwriting the values put earlier.
                        if (transactionServerItem.getIsTaxFree()!=null && transactionServerItem.getIsTaxFree().equalsIgnoreCase("true")){
                            if(transactionServerItem.getTax() != null) {
                                contentValues.put("OriginalTaxCodeKey", taxCodeKey);
                                contentValues.put("OriginalTax", transactionServerItem.getTax());
                                contentValues.put("OriginalTaxRate", transactionServerItem.getTaxRate());

                                contentValues.put("TaxCodeKey", "");
                                contentValues.put("TaxRate",0.0);
                                contentValues.put("Tax" ,0.0);
                            }else{
                                contentValues.put("OriginalTaxCodeKey","");
                                contentValues.put("OriginalTax",0.0);
                                contentValues.put("OriginalTaxRate",0.0);
                            }
                        }else{
                            contentValues.put("OriginalTaxCodeKey","");
                            contentValues.put("OriginalTax",0.0);
                            contentValues.put("OriginalTaxRate",0.0);
                        }
                        contentValues.put("TotalBeforeSaleDiscount", transactionServerItem.getTotalBeforeSaleDiscount());
                        contentValues.put("TotalPostSaleDiscount", transactionServerItem.getTotalPostSaleDiscount());
                        db.insert("TrxTransactionOrder", null, contentValues);
                        // Surcharge rows are written only after their order row, using the same
                        // order key.
                        if (arrayList!=null && arrayList.size()>0){
                            insertTransactionSurchargeServer(arrayList,trxKey,trxType,trxOrderKey);
                        }
                    }
                } catch (Exception e) {
                    Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                    CommonMethods.writeErrorLog("Error in insertOrderItems:- " + e.getMessage());
                }
            }

        }
        finally {
            dbHelper.close();
        }
    }

    /**
     * Maps the first sales person's id to a local user key. Returns null for a null or empty list.
     */
    private String getSalePersonKey(IDBQuery idbQuery, List<SalesPerson> salesPersonList) {
        if (!CommonUtils.isListEmptyOrNull(salesPersonList)) {
            String key = salesPersonList.get(0).getId();
            return idbQuery.getValueByColumnName(key, "LbrUser", "UserKey", "Id");
        }
        return null;
    }

}
