package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Reads layaway transaction lines from the local SQLite database and rebuilds them as cart items.
 */
public class TransactionDBHelper {

    private SQLiteDatabase db;

    /**
     * Get layaway item from database
     *
     * @param trKey String layaway transaciton key
     * @return LinkedHashMap of AddProductItemData
     */
    public LinkedHashMap<String, AddProductItemData> getTrxTransactionLayawayItem(final String trKey) {
        Cursor c = null;
        ItemEditDBHelper itemHelper = new ItemEditDBHelper();
        itemHelper.open();
        // The keys are ProductKey, or ProductKey-n for repeat rows of the same product. The values
        // are the rebuilt line items.
        LinkedHashMap<String, AddProductItemData> itemList = new LinkedHashMap<>();
        // Total quantity per ProductKey across all rows. This map is handed to the app singleton
        // when the method ends.
        HashMap<String, Double> itemTakenMap = new HashMap<>();
        try {
            String sql = "SELECT * FROM TrxTransactionLayaway WHERE TransactionKey=?";
            // trKey is bound as a parameter. A null trKey makes Android's rawQuery throw, which
            // the catch below turns into an empty result.
            c = db.rawQuery(sql, new String[]{trKey});
            AddProductItemData addProductItemData;
            // An empty result skips the loop. The method then returns an empty map and publishes
            // an empty taken map.
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                do {
                    addProductItemData = new AddProductItemData();
                    String itemKey = c.getString(c.getColumnIndex("TransactionLayawayKey"));
                    addProductItemData.setTransactionItemKey(itemKey);
                    addProductItemData.setWarehouseKey(c.getString(c.getColumnIndex("WarehouseKey")));
                    addProductItemData.setTransactionType(c.getString(c.getColumnIndex("Type")));
                    addProductItemData.setProductKey(c.getString(c.getColumnIndex("ProductKey")));
                    addProductItemData.setProductPrice(Double.parseDouble(c.getString(c.getColumnIndex("Price"))));
                    // OriginalPrice is left at its default when the column is null or empty.
                    if (c.getString(c.getColumnIndex("OriginalPrice")) != null && !c.getString(c.getColumnIndex("OriginalPrice")).equals("")) {
                        addProductItemData.setOriginalPrice(Double.parseDouble(c.getString(c.getColumnIndex("OriginalPrice"))));
                    }
                    addProductItemData.setDescription(c.getString(c.getColumnIndex("Description")));
                    // This local db is a product helper that shadows the field. It is opened and
                    // closed once for each row.
                    InvProductDBHelper db = new InvProductDBHelper();
                    db.open();
                    InvProduct obj = db.getProductDetailByKey(c.getString(c.getColumnIndex("ProductKey")), 0.00);
                    db.close();
                    addProductItemData.setTotalQuantity(Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));

                    // Serial tracking is checked first, so a product flagged both serial- and
                    // batch-tracked gets only the serial lookup.
                    if (obj.getIsSerialTracked() == 1) {
                        if (c.getString(c.getColumnIndex("ProductDetailId")) != null && !c.getString(c.getColumnIndex("ProductDetailId")).equals("")) {
                            String deliveryLocationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            InvSerial invSerial = itemHelper.getInvSerialInTrx(c.getString(c.getColumnIndex("ProductKey")),
                                    c.getString(c.getColumnIndex("WarehouseKey")), c.getString(c.getColumnIndex("ProductDetailId")), deliveryLocationKey);
                            if (invSerial != null) {
                                addProductItemData.setInvSerial(invSerial);
                            }
                        }
                    } else if (obj.getIsBatchTracked() == 1) {
                        if (c.getString(c.getColumnIndex("ProductDetailId")) != null && !c.getString(c.getColumnIndex("ProductDetailId")).equals("")) {
                            String deliveryLocationKey1 = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            // A batch line with a delivery location resolves to a batch-location
                            // record. Without one it falls back to the plain batch for the
                            // warehouse.
                            if (deliveryLocationKey1 != null && !deliveryLocationKey1.equalsIgnoreCase("")) {
                                addProductItemData.setInvBatchLocation(itemHelper.getInvBatchLocation(c.getString(c.getColumnIndex("ProductKey")),
                                        c.getString(c.getColumnIndex("WarehouseKey")), c.getString(c.getColumnIndex("ProductDetailId")), deliveryLocationKey1));
                            } else {
                                InvBatch invBatch = itemHelper.getInvBatch(c.getString(c.getColumnIndex("ProductKey")), c.getString(c.getColumnIndex("WarehouseKey")), c.getString(c.getColumnIndex("ProductDetailId")));
                                if (invBatch != null) {
                                    addProductItemData.setInvBatch(invBatch);
                                }
                            }
                        }
                    }
                    // ProductDetailId is stored as the batch/serial number for every line, tracked
                    // or not.
                    addProductItemData.setBatchSerialNumber(c.getString(c.getColumnIndex("ProductDetailId")));
                    addProductItemData.setProductDetailKey(c.getString(c.getColumnIndex("ProductDetailKey")));
                    addProductItemData.setInvProductData(obj);
                    addProductItemData.setItemSubTotal(c.getDouble(c.getColumnIndex("SubTotal")));
                    addProductItemData.setTotal(c.getDouble(c.getColumnIndex("Total")));

                    if (c.getString(c.getColumnIndex("TaxCodeKey")) != null && !c.getString(c.getColumnIndex("TaxCodeKey")).equals("")) {
                        addProductItemData.setTaxCodeData(itemHelper.getTaxCodeItemList(c.getString(c.getColumnIndex("TaxCodeKey"))));
                    }

                    if (!(c.getDouble(c.getColumnIndex("Tax")) == 0)) {
                        double itemTaxAmount = c.getDouble(c.getColumnIndex("Tax"));
                        addProductItemData.setItemTaxAmount(itemTaxAmount);
                    } else {
                        addProductItemData.setItemTaxAmount(0.00);
                    }

                    double totalManualDiscount;
                    if (c.getString(c.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Percent")) {
                        addProductItemData.setDisAllowed(true);
                        addProductItemData.setDisInPercent(true);
                        addProductItemData.setItemManualDiscountPercent(c.getDouble(c.getColumnIndex("ManualDiscountPercent")));
                        addProductItemData.setItemManualDiscountAmt(c.getDouble(c.getColumnIndex("ManualDiscountAmount")));
                        totalManualDiscount = c.getDouble(c.getColumnIndex("ManualDiscountAmount"));
                    } else if (c.getString(c.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Amount")) {
                        addProductItemData.setDisAllowed(true);
                        addProductItemData.setDisInPercent(false);
                        addProductItemData.setItemManualDiscountPercent(0.00);
                        addProductItemData.setItemManualDiscountAmt(c.getDouble(c.getColumnIndex("ManualDiscountAmount")));
                        totalManualDiscount = c.getDouble(c.getColumnIndex("ManualDiscountAmount"));
                    } else {
                        addProductItemData.setDisAllowed(false);
                        addProductItemData.setDisInPercent(false);
                        addProductItemData.setItemManualDiscountPercent(0.00);
                        addProductItemData.setItemManualDiscountAmt(0.00);
                        totalManualDiscount = 0.00;
                    }

                    double appliedItemCouponDiscountAmount = c.getDouble(c.getColumnIndex("CouponDiscountAmount"));
                    double appliedCartCouponDiscount = c.getDouble(c.getColumnIndex("PromotionalDiscountAmount"));
                    addProductItemData.setCouponDiscountAmt(appliedItemCouponDiscountAmount);
                    addProductItemData.setPromotionalDiscountAmt(appliedCartCouponDiscount);
                    // Running discount total. For example, a 2.00 manual discount plus a 1.50 cart
                    // coupon plus a 0.50 item coupon gives 4.00, before any system discount is
                    // added.
                    double totalDiscMannual_C = totalManualDiscount + appliedCartCouponDiscount + appliedItemCouponDiscountAmount;

                    // A null SystemDiscountType is treated as "None" with zero percent and amount.
                    // In that case nothing is added to the running total.
                    if (c.getString(c.getColumnIndex("SystemDiscountType")) == null) {
                        addProductItemData.setSystemDiscountType("None");
                        addProductItemData.setSystemDiscountPercent(0.0);
                        addProductItemData.setSystemDiscountAmt(0.0);
                    } else {
                        addProductItemData.setSystemDiscountType(c.getString(c.getColumnIndex("SystemDiscountType")));
                        // The column is read as a string first so that SQL NULL can be told apart
                        // from a stored 0. Cursor.getDouble's result on NULL is
                        // implementation-defined.
                        if (c.getString(c.getColumnIndex("SystemDiscountPercent")) != null) {
                            addProductItemData.setSystemDiscountPercent(c.getDouble(c.getColumnIndex("SystemDiscountPercent")));
                        } else {
                            addProductItemData.setSystemDiscountPercent(0.0);
                        }
                        if (c.getString(c.getColumnIndex("SystemDiscountAmount")) != null) {
                            addProductItemData.setSystemDiscountAmt(c.getDouble(c.getColumnIndex("SystemDiscountAmount")));
                            // Only a non-null system discount amount adds to the running total.
                            totalDiscMannual_C = totalDiscMannual_C + c.getDouble(c.getColumnIndex("SystemDiscountAmount"));
                        } else {
                            addProductItemData.setSystemDiscountAmt(0.0);
                        }
                    }
                    // A null DiscountType is treated as "None" with zero percent and amount.
                    if (c.getString(c.getColumnIndex("DiscountType")) == null) {
                        addProductItemData.setDiscountType("None");
                        addProductItemData.setDiscountPercent(0.0);
                        addProductItemData.setDiscountAmount(0.0);
                    } else {
                        addProductItemData.setDiscountType(c.getString(c.getColumnIndex("DiscountType")));
                        if (c.getString(c.getColumnIndex("DiscountPercent")) != null) {
                            addProductItemData.setDiscountPercent(c.getDouble(c.getColumnIndex("DiscountPercent")));
                        } else {
                            addProductItemData.setDiscountPercent(0.0);
                        }
                        if (c.getString(c.getColumnIndex("DiscountAmount")) != null) {
                            addProductItemData.setDiscountAmount(c.getDouble(c.getColumnIndex("DiscountAmount")));
                            totalDiscMannual_C = c.getDouble(c.getColumnIndex("DiscountAmount"));
                        } else {
                            addProductItemData.setDiscountAmount(0.0);
                        }
                    }
                    addProductItemData.setTotalDiscountAmt(totalDiscMannual_C);

                    if (c.getString(c.getColumnIndex("SalesPersonKey")) != null && !c.getString(c.getColumnIndex("SalesPersonKey")).equals("")) {
                        addProductItemData.setLbrUser(itemHelper.getSalesPersonList(c.getString(c.getColumnIndex("SalesPersonKey"))));
                    }
                    if (c.getString(c.getColumnIndex("UOMGroupDetailKey")) != null && !c.getString(c.getColumnIndex("UOMGroupDetailKey")).equals("")) {
                        addProductItemData.setUomQuantity(c.getDouble(c.getColumnIndex("UOMQuantity")));
                        // The UOM quantity and UOM details are set only when the line has a UOM
                        // group detail. Otherwise both keep their defaults.
                        addProductItemData.setInvUOM(itemHelper.getInvUOMDetails(c.getString(c.getColumnIndex("UOMGroupDetailKey")), obj.getInventoryUOMKey()));
                    }
                    if (!(c.getDouble(c.getColumnIndex("SurchargeTotal")) == 0)) {
                        addProductItemData.setTotalSurcharge(c.getDouble(c.getColumnIndex("SurchargeTotal")));
                    } else {
                        addProductItemData.setTotalSurcharge(0.00);
                    }
                    addProductItemData.setiVendTransactionItemId(c.getString(c.getColumnIndex("iVendTransactionItemKey")));
                    String openQuantity = c.getString(c.getColumnIndex("OpenQuantity"));
                    String fulfilledQuantity = c.getString(c.getColumnIndex("FullfilledQuantity"));
                    String refundedQuantity = c.getString(c.getColumnIndex("RefundedQuantity"));
                    // A missing OpenQuantity falls back to the full line Quantity, so an untouched
                    // line counts as entirely open.
                    if (openQuantity != null && !openQuantity.equals("")) {
                        addProductItemData.setOpenQuantity(Double.parseDouble(openQuantity));
                    } else {
                        addProductItemData.setOpenQuantity(Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                    }
                    if (fulfilledQuantity != null && !fulfilledQuantity.equals("")) {
                        addProductItemData.setRefundedQuantity(Double.parseDouble(fulfilledQuantity));
                    } else {
                        addProductItemData.setRefundedQuantity(0d);
                    }
                    if (refundedQuantity != null && !refundedQuantity.equals(""))
                        addProductItemData.setFulfilledQuantity(Double.parseDouble(refundedQuantity));
                    else {
                        addProductItemData.setFulfilledQuantity(0d);
                    }

                    String deliveryLocationKey12 = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                    if (deliveryLocationKey12 != null && !deliveryLocationKey12.equalsIgnoreCase("")) {
                        addProductItemData.setInvLocationModel(itemHelper.getInvLocationByKey(deliveryLocationKey12));
                    }
                    // Flags are stored as integers, and any value above 0 counts as true.
                    boolean isTaxFree = c.getInt(c.getColumnIndex("IsTaxFree")) > 0;
                    addProductItemData.setIsItemTaxFree(isTaxFree);
                    addProductItemData.setOriginalTaxCodeKey(c.getString(c.getColumnIndex("OriginalTaxCodeKey")));
                    addProductItemData.setOriginalTax(c.getDouble(c.getColumnIndex("OriginalTax")));
                    addProductItemData.setOriginalTaxRate(c.getDouble(c.getColumnIndex("OriginalTaxRate")));
                    addProductItemData.setIsTaxOverride(c.getInt(c.getColumnIndex("IsTaxOverride")) > 0);

                    addProductItemData.setFulfillmentType(c.getString(c.getColumnIndex("FulfillmentType")));
                    addProductItemData.setFulfillmentPlanKey(c.getString(c.getColumnIndex("FulfillmentPlanKey")));

                    // Line attributes are looked up by transaction key, line key and line type
                    // together.
                    addProductItemData.setLineAttributeList(getLineAttributeList(trKey, c.getString(c.getColumnIndex("TransactionLayawayKey")), c.getString(c.getColumnIndex("Type"))));

                    // Get and set surcharge arraylist in AddProductItemData
                    addProductItemData.setTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(trKey, itemHelper, itemKey));

                    updateTransactionLineItemForSync(addProductItemData, "Layby");
                    // apply for multiple quantity if same item add in different rows
                    if (!itemList.containsKey(c.getString(c.getColumnIndex("ProductKey")))) {
                        itemList.put(c.getString(c.getColumnIndex("ProductKey")), addProductItemData);
                    } else {
                        int idCount = IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemList.put(c.getString(c.getColumnIndex("ProductKey")) + "-" + idCount, addProductItemData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(idCount + 1);
                    }

                    // total quantity taken per product across rows
                    if (itemTakenMap.containsKey(c.getString(c.getColumnIndex("ProductKey")))) {
                        double tmp = itemTakenMap.get(c.getString(c.getColumnIndex("ProductKey")));
                        itemTakenMap.put(c.getString(c.getColumnIndex("ProductKey")), tmp + Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                    } else {
                        itemTakenMap.put(c.getString(c.getColumnIndex("ProductKey")), Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            // Any exception ends the loop. The rows already built are still returned, so callers
            // can get a partial list rather than an error. A null or empty Price or Quantity, a
            // null ManualDiscountType, or a product with no details can each stop the read here.
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(c);
            itemHelper.close();
            // This runs in finally, so the singleton's taken map is always replaced. It becomes
            // empty when no rows match, and holds only the rows read before an exception if one is
            // thrown.
            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenMap);
        }
        return itemList;
    }
}
