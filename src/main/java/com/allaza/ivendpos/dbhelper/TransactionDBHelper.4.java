package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Writes the line-level rows of a transaction from the cart state held in the app singleton. Each
 * insert uses db and warehouseKey as they currently stand.
 */
public class TransactionDBHelper {

    private SQLiteDatabase db;
    private String warehouseKey;


    /**
     * Writes one TrxTransactionCoupon row per coupon found in the app singleton's issued-coupon
     * details. A null source, or a null or empty coupon list, writes nothing.
     */
    public void insertCouponItems(String TransactionKey, String transactionType, String iVendTransactionId,String CustomerKey) {
        try{
            if(IvendPOSApp.getSingletonObject().getCouponIssueDet()!=null) {
                ArrayList<CouponIssued> couponList = getCouponDetails(IvendPOSApp.getSingletonObject().getCouponIssueDet());

                if (couponList != null&& couponList.size()>0) {

                    for(int itemIncrement=0;itemIncrement<couponList.size();itemIncrement++) {

                        CouponIssued couponIssued = couponList.get(itemIncrement);
                        ContentValues values = new ContentValues();
                        // getPrimaryKeyForTransactions is called once for each coupon row.
                        values.put("TransactionCouponKey", getPrimaryKeyForTransactions());
                        values.put("TransactionKey", TransactionKey);
                        values.put("CouponKey", couponIssued.getCouponKey());
                        values.put("WarehouseKey", warehouseKey);
                        values.put("CustomerKey", CustomerKey);
                        values.put("SourceKey", "");
                        values.put("SourceType", "");
                        values.put("Quantity", couponIssued.getQuantity());
                        // Coupon rows always carry zero discount and zero header discount. Source
                        // and sequence fields are always empty strings.
                        values.put("Discount", 0.00);
                        values.put("SequenceNumber", "");
                        values.put("Description", couponIssued.getDescription());
                        values.put("SerialNumber", couponIssued.getCouponSerialNumber());
                        values.put("ProductDetailKey", couponIssued.getProductDetailKey());
                        values.put("CouponHeaderDiscountAmount", 0.00);
                        values.put("Comment", couponIssued.getComment());
                        values.put("iVendTransactionId", iVendTransactionId);
                        values.put("Type", transactionType);

                        db.insert("TrxTransactionCoupon", null, values);
                    }
                }
            }
        }catch(Exception e){
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in insertCouponItems:- " + e.getMessage());
        }
    }

    /**
     * Writes one TrxTransactionQuotation row per cart item held by the app singleton. After each
     * row come its surcharge and line-attribute rows. With no item details nothing is written.
     */
    public void insertQuotationItems(String TransactionKey, String transactionType, String iVendTransactionId) {
        if (IvendPOSApp.getSingletonObject().getItemDetails() != null) {
            // getPurchaseProductData runs before the try, so an exception from it leaves this
            // method uncaught. A null list returned from it throws inside the try and is only
            // logged.
            ArrayList<AddProductItemData> itemList = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            // An exception on any item ends the loop for the rest of the items. This method opens
            // no database transaction, so rows already inserted stay.
            try {
                if (itemList.size() != 0) {
                    for (int itemIncrement = 0; itemIncrement < itemList.size(); itemIncrement++) {
                        AddProductItemData itemObj = itemList.get(itemIncrement);
                        ContentValues values = new ContentValues();
                        String transactionItemKey = null;
                        // An item that already has a transaction item key keeps it. Otherwise a
                        // fresh random UUID becomes the line key, and that key is later given to
                        // the surcharge and line-attribute rows.
                        if (!StringUtils.isNullOrEmptyKey(itemObj.getTransactionItemKey())) {
                            transactionItemKey = itemObj.getTransactionItemKey();
                        } else {
                            transactionItemKey = UUID.randomUUID().toString();
                        }
                        values.put("TransactionQuotationKey", transactionItemKey);
                        values.put("TransactionKey", TransactionKey);
                        values.put("Type", transactionType);
                        values.put("Status", "0");
                        values.put("WarehouseKey", warehouseKey);
                        values.put("ProductKey", itemObj.getProductKey());
                        // InventoryItemKey is filled with the product key, so both columns always
                        // hold the same value.
                        values.put("InventoryItemKey", itemObj.getProductKey());
                        values.put("Description", itemObj.getDescription());
                        values.put("HasFulfillment", 0);
                        values.put("HasTaxCodeOverride", 0);
                        // Tax code and rate are put only when the item has tax code data;
                        // otherwise they are left out of the row.
                        if (itemObj.getTaxCodeData() != null) {
                            values.put("TaxCodeKey", itemObj.getTaxCodeData().getTaxCodeKey());
                            values.put("TaxRate", itemObj.getTaxCodeData().getTaxRate());
                        }
                        values.put("Price", itemObj.getProductPrice());
                        Mylog.i("TrxDBHelper","OriginalPrice="+itemObj.getOriginalPrice());
                        values.put("OriginalPrice", itemObj.getOriginalPrice());
                        values.put("BasePrice", itemObj.getInvProductData().getBasePrice());
                        values.put("PriceSource", 0);
                        values.put("Quantity", itemObj.getTotalQuantity());
                        // With a unit of measure, OpenQuantity holds the UOM quantity rather than
                        // the total quantity. Quantity itself always holds the total.
                        if (itemObj.getInvUOM() != null) {
                            values.put("OpenQuantity", itemObj.getUomQuantity());
                        } else {
                            values.put("OpenQuantity", itemObj.getTotalQuantity());
                        }
                        values.put("FullfilledQuantity", 0);
                        values.put("RefundedQuantity", 0);
                        values.put("SubTotal", itemObj.getItemSubTotal());
                        // A null discount type is stored as the literal "None", never as null.
                        if (itemObj.getDiscountType() != null) {
                            values.put("DiscountType", itemObj.getDiscountType());
                        } else {
                            values.put("DiscountType", "None");
                        }
                        values.put("DiscountAmount", itemObj.getDiscountAmount());
                        values.put("DiscountPercent", itemObj.getDiscountPercent());
                        if (itemObj.getSystemDiscountType() != null) {
                            values.put("SystemDiscountType", itemObj.getSystemDiscountType());
                        } else {
                            values.put("SystemDiscountType", "None");
                        }
                        values.put("SystemDiscountAmount", itemObj.getSystemDiscountAmt());
                        values.put("SystemDiscountPercent", itemObj.getSystemDiscountPercent());
                        // When discounts are allowed, the manual discount is written either as a
                        // percent or as an amount, and HasDiscounts is 1. When they are not, all
                        // manual fields are zeroed and the type is "None".
                        if (itemObj.isDisAllowed()) {
                            if (itemObj.isDisInPercent()) {
                                values.put("ManualDiscountType", "Percent");
                                values.put("ManualDiscountAmount", itemObj.getItemManualDiscountAmt());
                                values.put("ManualDiscountPercent", itemObj.getItemManualDiscountPercent());
                            } else {
                                values.put("ManualDiscountType", "Amount");
                                values.put("ManualDiscountAmount", itemObj.getItemManualDiscountAmt());
                                values.put("ManualDiscountPercent", "0.0");
                            }
                            values.put("HasDiscounts", 1);
                        } else {
                            values.put("ManualDiscountType", "None");
                            values.put("ManualDiscountAmount", 0.0);
                            values.put("ManualDiscountPercent", 0.0);
                            values.put("HasDiscounts", 0);
                        }
                        values.put("SaleDiscountAmount", 0.00);
                        values.put("ExclusiveDiscountPercent", 0.00);
                        values.put("TaxableDiscountAmount", 0.00);
                        values.put("StoreTaxableDiscountAmount", 0.00);
                        values.put("Tax", itemObj.getItemTaxAmount());
                        values.put("SurchargeTotal", itemObj.getTotalSurcharge());
                        values.put("PostTaxDiscount", "");
                        values.put("PostTaxDiscountLiability", "");
                        values.put("PostTaxDiscountStoreLiability", "");
                        values.put("TotalBeforeSaleDiscount", "");
                        values.put("TotalPostSaleDiscount", "");
                        values.put("Total", itemObj.getTotal());
                        values.put("CommentId", "");
                        values.put("RequiredDeliveryDate", "");
                        values.put("OriginalDetailKey", "");
                        // Both branches store a double, so a zero amount is written as 0.0 and the
                        // column is never left unset.
                        if (itemObj.getCouponDiscountAmt() != 0.0) {
                            values.put("CouponDiscountAmount", itemObj.getCouponDiscountAmt());
                        } else {
                            values.put("CouponDiscountAmount", (double) 0);
                        }
                        if (itemObj.getPromotionalDiscountAmt() != 0.0) {
                            values.put("PromotionalDiscountAmount", itemObj.getPromotionalDiscountAmt());
                        } else {
                            values.put("PromotionalDiscountAmount", (double) 0);
                        }
                        // HasSurcharges is put only for a non-empty surcharge list. With no
                        // surcharges the column is omitted rather than set to 0.
                        if (itemObj.getTransactionSurchargeArrayList() != null && itemObj.getTransactionSurchargeArrayList().size() > 0) {
                            values.put("HasSurcharges", 1);
                        }
                        if(itemObj.getLbrUser()!=null) {
                            values.put(" SalesPersonKey", itemObj.getLbrUser().getUserKey());
                        }
                        // A null transaction id leaves the column out instead of writing null.
                        if(iVendTransactionId!=null) {
                            values.put("iVendTransactionId", iVendTransactionId);
                        }
                        // An empty item id is treated like null and not written.
                        if(itemObj.getiVendTransactionItemId()!=null && !itemObj.getiVendTransactionItemId().equals("")){
                            values.put("iVendTransactionItemKey", itemObj.getiVendTransactionItemId());
                        }
                        // ContentValues keeps one value per key, so this repeats the
                        // SurchargeTotal put earlier with the same value.
                        values.put("SurchargeTotal", itemObj.getTotalSurcharge());

                        if(itemObj.getInvUOM()!=null) {
                            values.put("UOMQuantity", itemObj.getUomQuantity());
                            values.put("UOMGroupDetailKey", itemObj.getInvUOM().getUOMGroupDetailKey());
                        }
                        values.put("IsTaxFree", itemObj.isItemTaxFree() ? 1 :  0);
                        values.put("OriginalTaxCodeKey",itemObj.getOriginalTaxCodeKey());
                        values.put("OriginalTax",itemObj.getOriginalTax());
                        values.put("OriginalTaxRate",itemObj.getOriginalTaxRate());
                        values.put("IsTaxOverride", itemObj.getIsTaxOverride() ? 1 : 0);
                        // This put replaces the empty string stored under TotalBeforeSaleDiscount
                        // earlier. Only the item's value reaches the row, and the same holds for
                        // TotalPostSaleDiscount.
                        values.put("TotalBeforeSaleDiscount", itemObj.getTotalBeforeSaleDiscount());
                        values.put("TotalPostSaleDiscount",itemObj.getTotalPostSaleDiscount());

                        // insert returns -1 on a failed row rather than throwing, so the catch
                        // below never sees such a failure. The surcharge and attribute rows that
                        // follow are still written for that line.
                        db.insert("TrxTransactionQuotation", null, values);
                        if(itemObj.getTransactionSurchargeArrayList()!=null && itemObj.getTransactionSurchargeArrayList().size()>0) {
                            // The child rows get the same key written to TransactionQuotationKey,
                            // so they link back to this line. That is why the parent row is
                            // inserted first.
                            insertTransactionSurchargeLocal(itemObj.getTransactionSurchargeArrayList(), TransactionKey,transactionType,transactionItemKey);
                        }
                        if(itemObj.getLineAttributeList()!=null && itemObj.getLineAttributeList().size()>0) {
                            insertLineAttributeDetails(itemObj.getLineAttributeList(), TransactionKey,transactionType,transactionItemKey);
                        }
                    }
                }
            } catch (Exception e) {
                Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in insertQuotationItems:- " + e.getMessage());
            }
        }
    }

    /**
     * Writes one TrxTransactionLayaway row per cart item held by the app singleton, with status
     * "open". After each row come its surcharges and line attributes.
     */
    public void insertLayawayItems(String transactionKey, String transactionType, String iVendTransactionId) {
        if (IvendPOSApp.getSingletonObject().getItemDetails() != null) {
            ArrayList<AddProductItemData> tempItemList = getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            // Any exception stops the remaining items. The lines inserted before it are kept,
            // since no database transaction is begun here.
            try {
                if (tempItemList.size() != 0) {
                    for (int i = 0; i < tempItemList.size(); i++) {

                        ContentValues values = new ContentValues();
                        String transactionItemKeyNew = null;
                        // The line key is reused from the item when present, or else a random UUID
                        // is made. This value must stay the one passed to the child inserts below.
                        if (!StringUtils.isNullOrEmptyKey(tempItemList.get(i).getTransactionItemKey())) {
                            transactionItemKeyNew = tempItemList.get(i).getTransactionItemKey();
                        } else {
                            transactionItemKeyNew = UUID.randomUUID().toString();
                        }
                        values.put("TransactionLayawayKey", transactionItemKeyNew);
                        values.put("TransactionKey", transactionKey);
                        values.put("WarehouseKey", warehouseKey);
                        values.put("Type", transactionType);
                        values.put("Status", "open");
                        values.put("ProductKey", tempItemList.get(i).getProductKey());
                        values.put("InventoryItemKey", tempItemList.get(i).getProductKey());
                        values.put("Description", tempItemList.get(i).getDescription());

                        // The plan is read from the current transaction in the app singleton.
                        // Every line gets the same plan, deposit and transaction-level advance
                        // amount. With no transaction or no plan, these columns are left out of
                        // the row.
                        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                        if (trxTransaction != null && trxTransaction.getLaybyPlan() != null) {
                            values.put("LayawayPlanKey", trxTransaction.getLaybyPlan().getLayawayPlanKey());
                            values.put("Deposit", trxTransaction.getLaybyPlan().getDeposit());
                            values.put("DepositType", trxTransaction.getLaybyPlan().getDepositType());
                            values.put("DepositAmount", trxTransaction.getLaybyAdvanceAmt());
                            values.put("InventoryAllocationMethod", trxTransaction.getLaybyPlan().getInventoryAllocationMethod());
                        }
                        values.put("OriginalPrice", tempItemList.get(i).getOriginalPrice());
                        values.put("BasePrice", tempItemList.get(i).getInvProductData().getBasePrice());
                        values.put("PriceSource", 0);
                        values.put("Price", tempItemList.get(i).getProductPrice());
                        values.put("HasTaxCodeOverride", 0);
                        values.put("InstallmentCount", "");
                        values.put("HasInstallmentOverride", "");
                        values.put("Quantity", tempItemList.get(i).getTotalQuantity());
                        // OpenQuantity follows the UOM quantity when a unit of measure is set, and
                        // the total quantity otherwise.
                        if (tempItemList.get(i).getInvUOM() != null) {
                            values.put("OpenQuantity", tempItemList.get(i).getUomQuantity());
                        } else {
                            values.put("OpenQuantity", tempItemList.get(i).getTotalQuantity());
                        }

                        values.put("FullfilledQuantity", 0);
                        values.put("RefundedQuantity", 0);
                        if (tempItemList.get(i).getTaxCodeData() != null) {
                            values.put("TaxCodeKey", tempItemList.get(i).getTaxCodeData().getTaxCodeKey());
                            values.put("TaxRate", tempItemList.get(i).getTaxCodeData().getTaxRate());
                        }
                        values.put("Tax", tempItemList.get(i).getItemTaxAmount());
                        if (tempItemList.get(i).getDiscountType() != null) {
                            values.put("DiscountType", tempItemList.get(i).getDiscountType());
                        } else {
                            values.put("DiscountType", "None");
                        }
                        values.put("DiscountAmount", tempItemList.get(i).getDiscountAmount());
                        values.put("DiscountPercent", tempItemList.get(i).getDiscountPercent());
                        if (tempItemList.get(i).getSystemDiscountType() != null) {
                            values.put("SystemDiscountType", tempItemList.get(i).getSystemDiscountType());
                        } else {
                            values.put("SystemDiscountType", "None");
                        }
                        values.put("SystemDiscountAmount", tempItemList.get(i).getSystemDiscountAmt());
                        values.put("SystemDiscountPercent", tempItemList.get(i).getSystemDiscountPercent());
                        if (tempItemList.get(i).isDisAllowed()) {
                            if (tempItemList.get(i).isDisInPercent()) {
                                values.put("ManualDiscountType", "Percent");
                                values.put("ManualDiscountAmount", tempItemList.get(i).getItemManualDiscountAmt());
                                values.put("ManualDiscountPercent", tempItemList.get(i).getItemManualDiscountPercent());
                            } else {
                                values.put("ManualDiscountType", "Amount");
                                values.put("ManualDiscountAmount", tempItemList.get(i).getItemManualDiscountAmt());
                                values.put("ManualDiscountPercent", 0.0);
                            }
                            values.put("HasDiscounts", 1);
                        } else {
                            values.put("ManualDiscountType", "None");
                            values.put("ManualDiscountAmount", 0.0);
                            values.put("ManualDiscountPercent", 0.0);
                            values.put("HasDiscounts", 0);
                        }
                        values.put("SubTotal", tempItemList.get(i).getItemSubTotal());
                        // Serial tracking is checked first, so a product flagged as both serial
                        // and batch tracked is stored as serial. ProductDetailKey is written only
                        // for tracked products.
                        if (tempItemList.get(i).getInvProductData().getIsSerialTracked() == 1) {
                            values.put("HasSerialNumber", 1);
                            values.put("HasBatchNumber", 0);
                            if (tempItemList.get(i).getBatchSerialNumber() != null) {
                                values.put("ProductDetailId", tempItemList.get(i).getBatchSerialNumber());
                            } else {
                                values.put("ProductDetailId", "");
                            }
                            values.put("ProductDetailKey", tempItemList.get(i).getProductDetailKey());

                        } else if (tempItemList.get(i).getInvProductData().getIsBatchTracked() == 1) {
                            values.put("HasSerialNumber", 0);
                            values.put("HasBatchNumber", 1);
                            if (tempItemList.get(i).getBatchSerialNumber() != null) {
                                values.put("ProductDetailId", tempItemList.get(i).getBatchSerialNumber());
                            } else {
                                values.put("ProductDetailId", "");
                            }
                            values.put("ProductDetailKey", tempItemList.get(i).getProductDetailKey());

                        } else {
                            values.put("HasSerialNumber", 0);
                            values.put("HasBatchNumber", 0);
                            values.put("ProductDetailId", "");
                        }
                        values.put("HasFulfillment", "");
                        // This replaces the 0 put for HasTaxCodeOverride earlier, so the row
                        // receives the empty string.
                        values.put("HasTaxCodeOverride", "");
                        if (tempItemList.get(i).getTransactionSurchargeArrayList() != null && tempItemList.get(i).getTransactionSurchargeArrayList().size() > 0) {
                            values.put("HasSurcharges", 1);
                        }
                        values.put("SurchargeTotal", tempItemList.get(i).getTotalSurcharge());
                        values.put("Total", tempItemList.get(i).getTotal());

                        if (tempItemList.get(i).getCouponDiscountAmt() != 0.0) {
                            values.put("CouponDiscountAmount", tempItemList.get(i).getCouponDiscountAmt());
                        } else {
                            values.put("CouponDiscountAmount", (double) 0);
                        }
                        if (tempItemList.get(i).getPromotionalDiscountAmt() != 0.0) {
                            values.put("PromotionalDiscountAmount", tempItemList.get(i).getPromotionalDiscountAmt());
                        } else {
                            values.put("PromotionalDiscountAmount", (double) 0);
                        }
                        if(tempItemList.get(i).getLbrUser()!=null) {
                            values.put(" SalesPersonKey", tempItemList.get(i).getLbrUser().getUserKey());
                        }
                        if(iVendTransactionId!=null) {
                            values.put("iVendTransactionId", iVendTransactionId);
                        }
                        if(tempItemList.get(i).getiVendTransactionItemId()!=null && !tempItemList.get(i).getiVendTransactionItemId().equals("")){
                            values.put("iVendTransactionItemKey", tempItemList.get(i).getiVendTransactionItemId());
                        }

                        if(tempItemList.get(i).getInvUOM()!=null) {
                            values.put("UOMQuantity", tempItemList.get(i).getUomQuantity());
                            values.put("UOMGroupDetailKey", tempItemList.get(i).getInvUOM().getUOMGroupDetailKey());
                        }

                        if (tempItemList.get(i).getInvLocationModel() != null ){
                            values.put("DeliveryLocationKey", tempItemList.get(i).getInvLocationModel().getLocationKey());
                        }


                        values.put("IsTaxFree", tempItemList.get(i).isItemTaxFree() ? 1 :  0);
                        values.put("OriginalTaxCodeKey",tempItemList.get(i).getOriginalTaxCodeKey());
                        values.put("OriginalTax",tempItemList.get(i).getOriginalTax());
                        values.put("OriginalTaxRate",tempItemList.get(i).getOriginalTaxRate());
                        values.put("IsTaxOverride", tempItemList.get(i).getIsTaxOverride() ? 1 : 0);
                        values.put("FulfillmentType", tempItemList.get(i).getFulfillmentType());
                        values.put("TotalBeforeSaleDiscount", tempItemList.get(i).getTotalBeforeSaleDiscount());
                        values.put("TotalPostSaleDiscount",tempItemList.get(i).getTotalPostSaleDiscount());
                        values.put("FulfillmentPlanKey",tempItemList.get(i).getFulfillmentPlanKey());

                        db.insert("TrxTransactionLayaway", null, values);

                        if(tempItemList.get(i).getTransactionSurchargeArrayList()!=null && tempItemList.get(i).getTransactionSurchargeArrayList().size()>0) {
                            // The same key stored in TransactionLayawayKey is passed on, so the
                            // surcharge and attribute rows point at this layaway line.
                            insertTransactionSurchargeLocal(tempItemList.get(i).getTransactionSurchargeArrayList(), transactionKey,transactionType,transactionItemKeyNew);
                        }
                        if(tempItemList.get(i).getLineAttributeList()!=null && tempItemList.get(i).getLineAttributeList().size()>0) {
                            insertLineAttributeDetails(tempItemList.get(i).getLineAttributeList(), transactionKey,transactionType,transactionItemKeyNew);
                        }
                    }
                }
            } catch (Exception e) {
                Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
                CommonMethods.writeErrorLog("Error in insertLayawayItems:- " + e.getMessage());
            }
        }
    }

}
