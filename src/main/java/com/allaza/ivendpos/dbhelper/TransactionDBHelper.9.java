package com.allaza.ivendpos.dbhelper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Reads saved transaction rows back into the line-item models used by the sale screens.
 */
public class TransactionDBHelper {

    private SQLiteDatabase db;

    /**
     * Method to get all the quotation line items related to a particular transaction
     * @param transactionKey Transaction Id
     * @return Line items keyed by product key (repeated products get a "-" + item number suffix)
     */
    public LinkedHashMap<String, AddProductItemData> getTrxTransactionQuotationItem(String transactionKey) {
        Cursor cursor = null;
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        // This helper is opened once and shared by the tax, salesperson, UOM and surcharge lookups
        // for every row. It is closed in the finally block.
        itemEditDBHelper.open();
        HashMap<String, Double> itemTakenMap = new HashMap<>();
        LinkedHashMap<String, AddProductItemData> transactionQuotationItemDataHashMap = new LinkedHashMap<>();
        try {
            cursor = db.rawQuery("SELECT * FROM TrxTransactionQuotation WHERE TransactionKey =?", new
                    String[]{transactionKey});
            // When no rows match, an empty map is returned and the item counter is left unchanged.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        AddProductItemData addProductItemData = new AddProductItemData();
                        String transactionItemKey = cursor.getString(cursor.getColumnIndex("TransactionQuotationKey"));
                        addProductItemData.setTransactionItemKey(transactionItemKey);
                        addProductItemData.setWarehouseKey(cursor.getString(cursor.getColumnIndex("WarehouseKey")));
                        addProductItemData.setTransactionType(cursor.getString(cursor.getColumnIndex("Type")));
                        addProductItemData.setProductKey(cursor.getString(cursor.getColumnIndex("ProductKey")));
                        // Price and Quantity are parsed from text and must hold numbers. A null or
                        // non-numeric value throws and ends the load.
                        addProductItemData.setProductPrice(Double.parseDouble(cursor.getString(cursor.getColumnIndex
                                ("Price"))));
                        // An empty or null OriginalPrice leaves the item's original price
                        // untouched.
                        if (cursor.getString(cursor.getColumnIndex("OriginalPrice")) != null && !cursor.getString
                                (cursor.getColumnIndex("OriginalPrice")).equals("")) {
                            addProductItemData.setOriginalPrice(Double.parseDouble(cursor.getString(cursor
                                    .getColumnIndex("OriginalPrice"))));
                        }
                        addProductItemData.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                        // A separate product helper is opened and closed for every row. It is
                        // passed 0.0 with the product key.
                        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                        invProductDBHelper.open();
                        InvProduct invProduct = invProductDBHelper.getProductDetailByKey(cursor.getString
                                (cursor.getColumnIndex("ProductKey")), 0.0);
                        invProductDBHelper.close();
                        addProductItemData.setTotalQuantity(Double.parseDouble(cursor.getString(cursor.getColumnIndex
                                ("Quantity"))));
                        addProductItemData.setInvProductData(invProduct);
                        addProductItemData.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                        addProductItemData.setItemSubTotal(cursor.getDouble(cursor.getColumnIndex("SubTotal")));
                        addProductItemData.setTotal(cursor.getDouble(cursor.getColumnIndex("Total")));

                        // The tax code lookup is skipped for a null or empty key, so the line
                        // keeps no tax code data.
                        if (cursor.getString(cursor.getColumnIndex("TaxCodeKey")) != null && !cursor.getString
                                (cursor.getColumnIndex("TaxCodeKey")).equals("")) {
                            addProductItemData.setTaxCodeData(itemEditDBHelper.getTaxCodeItemList(cursor.getString(cursor.getColumnIndex
                                    ("TaxCodeKey"))));
                        }
                        if (cursor.getDouble(cursor.getColumnIndex("Tax")) == 0) {
                            addProductItemData.setItemTaxAmount(0.0);
                        } else {
                            addProductItemData.setItemTaxAmount(cursor.getDouble(cursor.getColumnIndex("Tax")));
                        }
                        double itemManualDiscountAmt = 0.0;
                        // ManualDiscountType must not be null. A null value throws here and stops
                        // loading the remaining rows. Any value other than Percent or Amount turns
                        // the manual discount off.
                        if (cursor.getString(cursor.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Percent")) {
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setDisInPercent(true);
                            addProductItemData.setItemManualDiscountPercent(cursor.getDouble(cursor.getColumnIndex
                                    ("ManualDiscountPercent")));
                            addProductItemData.setItemManualDiscountAmt(cursor.getDouble(cursor.getColumnIndex
                                    ("ManualDiscountAmount")));
                            itemManualDiscountAmt = cursor.getDouble(cursor.getColumnIndex("ManualDiscountAmount"));
                        } else if (cursor.getString(cursor.getColumnIndex("ManualDiscountType")).equalsIgnoreCase
                                ("Amount")) {
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setDisInPercent(false);
                            addProductItemData.setItemManualDiscountPercent(0.0);
                            addProductItemData.setItemManualDiscountAmt(cursor.getDouble(cursor.getColumnIndex
                                    ("ManualDiscountAmount")));
                            itemManualDiscountAmt = cursor.getDouble(cursor.getColumnIndex("ManualDiscountAmount"));
                        } else {
                            addProductItemData.setDisAllowed(false);
                            addProductItemData.setDisInPercent(false);
                            addProductItemData.setItemManualDiscountPercent(0.0);
                            addProductItemData.setItemManualDiscountAmt(0.0);
                        }
                        double CouponDiscountAmt = 0.0, PromotionalDiscountAmt = 0.0, SystemDiscountAmt = 0.0,
                                DiscountAmt = 0.0, totalDiscountAmt = 0.0;
                        CouponDiscountAmt = cursor.getDouble(cursor.getColumnIndex("CouponDiscountAmount"));
                        PromotionalDiscountAmt = cursor.getDouble(cursor.getColumnIndex("PromotionalDiscountAmount"));
                        addProductItemData.setCouponDiscountAmt(CouponDiscountAmt);
                        addProductItemData.setPromotionalDiscountAmt(PromotionalDiscountAmt);
                        // The manual amount only counts when the type is Percent or Amount.
                        // Otherwise it stays at 0.
                        totalDiscountAmt = itemManualDiscountAmt + CouponDiscountAmt + PromotionalDiscountAmt;

                        // A NULL type is reported as "None" with both values at 0.0, so later code
                        // never sees a null type.
                        if (cursor.getString(cursor.getColumnIndex("SystemDiscountType")) == null) {
                            addProductItemData.setSystemDiscountType("None");
                            addProductItemData.setSystemDiscountAmt(0.0);
                            addProductItemData.setSystemDiscountPercent(0.0);
                        } else {
                            String systemDiscountType = cursor.getString(cursor.getColumnIndex("SystemDiscountType"));
                            addProductItemData.setSystemDiscountType(systemDiscountType);

                            // The string read tells a NULL column apart from a stored zero, which
                            // the double read alone cannot do.
                            if (cursor.getString(cursor.getColumnIndex("SystemDiscountPercent")) != null) {
                                double SystemDiscountPercent = cursor.getDouble(cursor.getColumnIndex
                                        ("SystemDiscountPercent"));
                                addProductItemData.setSystemDiscountPercent(SystemDiscountPercent);
                            } else {
                                addProductItemData.setSystemDiscountPercent(0.0);
                            }
                            if (cursor.getString(cursor.getColumnIndex("SystemDiscountAmount")) != null) {
                                SystemDiscountAmt = cursor.getDouble(cursor.getColumnIndex("SystemDiscountAmount"));
                                addProductItemData.setSystemDiscountAmt(SystemDiscountAmt);
                                // The system amount is added only when its column is not null.
                                totalDiscountAmt += cursor.getDouble(cursor.getColumnIndex("SystemDiscountAmount"));
                            } else {
                                addProductItemData.setSystemDiscountAmt(0.0);
                            }
                        }
                        // This follows the same rule as the system discount: a NULL type becomes
                        // "None" with zeroed amount and percent.
                        if (cursor.getString(cursor.getColumnIndex("DiscountType")) == null) {
                            addProductItemData.setDiscountType("None");
                            addProductItemData.setDiscountAmount(0.0);
                            addProductItemData.setDiscountPercent(0.0);
                        } else {
                            String discType = cursor.getString(cursor.getColumnIndex
                                    ("DiscountType"));
                            addProductItemData.setDiscountType(discType);
                            if (cursor.getString(cursor.getColumnIndex("DiscountPercent")) != null) {
                                double discPercent = cursor.getDouble(cursor.getColumnIndex("DiscountPercent"));
                                addProductItemData.setDiscountPercent(discPercent);
                            } else {
                                addProductItemData.setDiscountPercent(0.0);
                            }
                            if (cursor.getString(cursor.getColumnIndex("DiscountAmount")) != null) {
                                DiscountAmt = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"));
                                addProductItemData.setDiscountAmount(DiscountAmt);
                                // When DiscountAmount is not null, it replaces the running total
                                // rather than adding to it. For example, manual 2 + coupon 1 +
                                // promotional 0.5 + system 1.5 gives 5, and a DiscountAmount of 3
                                // leaves the total at 3.
                                totalDiscountAmt = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"));
                            } else {
                                addProductItemData.setDiscountAmount(0.0);
                            }
                        }
                        addProductItemData.setTotalDiscountAmt(totalDiscountAmt);

                        if (cursor.getString(cursor.getColumnIndex("SalesPersonKey")) != null && !(cursor.getString
                                (cursor.getColumnIndex("SalesPersonKey"))).equals("")) {
                            addProductItemData.setLbrUser(itemEditDBHelper.getSalesPersonList(cursor.getString(cursor.getColumnIndex
                                    ("SalesPersonKey"))));
                        }

                        if ((cursor.getString(cursor.getColumnIndex("UOMGroupDetailKey"))) != null && !(cursor
                                .getString(cursor
                                        .getColumnIndex
                                                ("UOMGroupDetailKey"))).equals("")) {
                            addProductItemData.setUomQuantity(cursor.getDouble(cursor.getColumnIndex("UOMQuantity")));
                            // The UOM lookup uses the catalogue product's inventory UOM key, so a
                            // product row must exist whenever UOMGroupDetailKey is set.
                            addProductItemData.setInvUOM(itemEditDBHelper.getInvUOMDetails(cursor.getString(cursor.getColumnIndex
                                            ("UOMGroupDetailKey")),
                                    invProduct.getInventoryUOMKey()));
                        }
                        if (!(cursor.getDouble(cursor.getColumnIndex("SurchargeTotal")) == 0)) {
                            addProductItemData.setTotalSurcharge(cursor.getDouble(cursor.getColumnIndex
                                    ("SurchargeTotal")));
                        } else {
                            addProductItemData.setTotalSurcharge(0.0);
                        }
                        addProductItemData.setiVendTransactionItemId(cursor.getString(cursor.getColumnIndex
                                ("iVendTransactionItemKey")));
                        Mylog.i("ItemKey", "Key=" + cursor.getString(cursor.getColumnIndex("iVendTransactionItemKey")));
                        // The flag columns are stored as integers, and any value above 0 means
                        // true.
                        addProductItemData.setIsItemTaxFree(cursor.getInt(cursor.getColumnIndex("IsTaxFree")) > 0);
                        addProductItemData.setOriginalTaxCodeKey(cursor.getString(cursor.getColumnIndex("OriginalTaxCodeKey")));
                        addProductItemData.setOriginalTax(cursor.getDouble(cursor.getColumnIndex("OriginalTax")));
                        addProductItemData.setOriginalTaxRate(cursor.getDouble(cursor.getColumnIndex("OriginalTaxRate")));
                        addProductItemData.setIsTaxOverride(cursor.getInt(cursor.getColumnIndex("IsTaxOverride")) > 0);


                        // The original detail key is the quotation row's own key, the same value
                        // as the transaction item key.
                        addProductItemData.setOriginalDetailKey(cursor.getString(cursor.getColumnIndex("TransactionQuotationKey")));
                        // Attributes and surcharges are read for this line from the same
                        // transaction, using the line's own key.
                        addProductItemData.setLineAttributeList(getLineAttributeList(transactionKey, cursor.getString(cursor.getColumnIndex
                                        ("TransactionQuotationKey")),
                                cursor.getString(cursor.getColumnIndex("Type"))));
                        addProductItemData.setTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(transactionKey, itemEditDBHelper, transactionItemKey));
                        updateTransactionLineItemForSync(addProductItemData, "Quotation");
                        // The map keeps row order, so a product's first row always sits under its
                        // plain key.
                        if (!transactionQuotationItemDataHashMap.containsKey((cursor.getString(cursor.getColumnIndex
                                ("ProductKey"))))) {
                            transactionQuotationItemDataHashMap.put((cursor.getString(cursor.getColumnIndex
                                    ("ProductKey"))), addProductItemData);
                        }
                        else
                        {
                            // A repeated product key is stored as key + "-" + the app-wide
                            // counter, and the counter then advances. For example, P1 on three
                            // rows with the counter at 5 gives keys P1, P1-5 and P1-6, and leaves
                            // the counter at 7. Only the first row for a product keeps the bare
                            // key.
                            int itemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                            transactionQuotationItemDataHashMap.put((cursor.getString(cursor.getColumnIndex
                                    ("ProductKey"))) + "-"+itemIdNum, addProductItemData);
                            IvendPOSApp.getSingletonObject().setItemIdNum(itemIdNum + 1);
                        }

                        // Quantities are summed per product across all rows, whether or not the
                        // line was stored under a suffixed key. For example, P1 with quantities 2
                        // and 3 records 5.
                        if (itemTakenMap.containsKey(cursor.getString(cursor.getColumnIndex(
                                "ProductKey")))) {
                            double qty = itemTakenMap.get(cursor.getString(cursor.getColumnIndex(
                                    "ProductKey")));
                            itemTakenMap.put(cursor.getString(cursor.getColumnIndex(
                                    "ProductKey")), (qty + Double.parseDouble(cursor.getString(cursor.getColumnIndex
                                    ("Quantity")))));
                        } else {
                            itemTakenMap.put(cursor.getString(cursor.getColumnIndex(
                                    "ProductKey")), Double.parseDouble(cursor.getString(cursor.getColumnIndex
                                    ("Quantity"))));
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop. Lines read before the failing row are still returned,
            // and the quantities gathered so far are still published.
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            close(cursor);
            itemEditDBHelper.close();
            // This runs even after a failure, so the app-wide taken-quantity map is always
            // replaced. If no rows match or the first row fails, it becomes an empty map.
            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenMap);
        }
        return transactionQuotationItemDataHashMap;
    }

}
