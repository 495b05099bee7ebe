package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TransactionDBHelper {

    private SQLiteDatabase db;

    /**
     * Loads every TrxTransactionSaleItem row of the given transaction into item objects, kept in
     * cursor order. With no rows the map is empty. If any row throws, reading stops and the rows
     * built so far are still returned. As a side effect, the app-wide taken-quantity map is always
     * replaced, even when the query fails.
     */
    public LinkedHashMap<String, AddProductItemData> getSaleItems(String transactionKey, boolean isActiveOrder) {
        // One item-edit helper serves every serial, batch, tax, salesperson, UOM and location
        // lookup in the loop. It is closed in the finally block.
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        Cursor c = null;
        LinkedHashMap<String, AddProductItemData> itemVendorMap = new LinkedHashMap<>();
        HashMap<String, Double> itemTakenHashMap = new HashMap<>();
        try {
            String sql = "SELECT * FROM TrxTransactionSaleItem WHERE TransactionKey=?";

            // Reads through the db field, which must already hold an open database.
            c = db.rawQuery(sql, new String[]{transactionKey});

            if (c != null && c.getCount() > 0) {

                if (c.moveToFirst()) {
                    do {
                        AddProductItemData addProductItemData = new AddProductItemData();

                        String transactionItemKey = c.getString(c.getColumnIndex("TransactionItemKey"));
                        addProductItemData.setTransactionItemKey(transactionItemKey);
                        addProductItemData.setWarehouseKey(c.getString(c.getColumnIndex("WarehouseKey")));
                        addProductItemData.setTransactionType(c.getString(c.getColumnIndex("Type")));
                        addProductItemData.setProductKey(c.getString(c.getColumnIndex("ProductKey")));
                        addProductItemData.setProductPrice(Double.parseDouble(c.getString(c.getColumnIndex("Price"))));
                        String price1 = c.getString(c.getColumnIndex("OriginalPrice"));
                        // OriginalPrice is set only when the column is non-null and non-empty.
                        // Otherwise the item keeps whatever value it was constructed with.
                        if (price1 != null && !c.getString(c.getColumnIndex("OriginalPrice")).equals("")) {
                            addProductItemData.setOriginalPrice(Double.parseDouble(c.getString(c.getColumnIndex("OriginalPrice"))));
                        }
                        addProductItemData.setDescription(c.getString(c.getColumnIndex("Description")));
                        // A separate product helper is opened and closed for each row. The loaded
                        // product decides the serial, batch and gift-certificate branches below.
                        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                        invProductDBHelper.open();
                        InvProduct invProduct = invProductDBHelper.getProductDetailByKey(c.getString(c.getColumnIndex("ProductKey")), 0.0);
                        invProductDBHelper.close();
                        addProductItemData.setTotalQuantity(Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                        String type = c.getString(c.getColumnIndex("Type"));
                        // Exchange lines look up serials using their delivery location. They also
                        // carry the return-side detail number and detail key besides the sale-side
                        // ones.
                        if (type != null && type.equalsIgnoreCase("Exchange")) {
                            String locationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            if (invProduct.getIsSerialTracked() == 1) {
                                InvSerial invSerial = itemEditDBHelper.getInvSerialInTrx(c.getString(c.getColumnIndex("ProductKey")), c.getString(c.getColumnIndex("WarehouseKey")),
                                        c.getString(c.getColumnIndex("ProductDetailNumber")), locationKey);
                                if (invSerial != null) {
                                    addProductItemData.setInvSerial(invSerial);
                                }
                            } else if (invProduct.getIsBatchTracked() == 1) {
                                // A batch is read per location only when DeliveryLocationKey is
                                // non-empty. Otherwise the warehouse-level batch is used.
                                if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                                    addProductItemData.setInvBatchLocation(itemEditDBHelper.getInvBatchLocation(c.getString(c.getColumnIndex("ProductKey"))
                                            , c.getString(c.getColumnIndex("WarehouseKey"))
                                            , c.getString(c.getColumnIndex("ProductDetailNumber"))
                                            , locationKey));
                                } else {
                                    InvBatch invBatch = itemEditDBHelper.getInvBatch(c.getString(c.getColumnIndex("ProductKey"))
                                            , c.getString(c.getColumnIndex("WarehouseKey"))
                                            , c.getString(c.getColumnIndex("ProductDetailNumber")));
                                    if (invBatch != null) {
                                        addProductItemData.setInvBatch(invBatch);
                                    }
                                }
                            }
                            addProductItemData.setBatchSerialNumber(c.getString(c.getColumnIndex("ProductDetailNumber")));
                            addProductItemData.setExchangeSerialBatchNum(c.getString(c.getColumnIndex("ProductReturnDetailNumber")));
                            addProductItemData.setProductDetailKey(c.getString(c.getColumnIndex("ProductDetailKey")));
                            addProductItemData.setExchangeProductDetailKey(c.getString(c.getColumnIndex("ReturnProductDetailKey")));
                        } else {
                            if (invProduct.getIsSerialTracked() == 1) {
                                // For serial-tracked gift certificates, only pre-printed ones get
                                // a serial lookup, and it uses no location. Other certificate
                                // types get no serial attached.
                                if (invProduct.getIsGiftCertificate() == 1) {
                                    if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                                        // Pre Printed
                                        InvSerial invSerial = itemEditDBHelper.getInvSerialInTrx(c.getString(c.getColumnIndex("ProductKey")), c.getString(c.getColumnIndex("WarehouseKey")),
                                                c.getString(c.getColumnIndex("ProductDetailNumber")), null);
                                        if (invSerial != null) {
                                            addProductItemData.setInvSerial(invSerial);
                                        }
                                    }
                                } else {
                                    String locationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                                    InvSerial invSerial = itemEditDBHelper.getInvSerialInTrx(c.getString(c.getColumnIndex("ProductKey")), c.getString(c.getColumnIndex("WarehouseKey")),
                                            c.getString(c.getColumnIndex("ProductDetailNumber")), locationKey);
                                    if (invSerial != null) {
                                        addProductItemData.setInvSerial(invSerial);
                                    }
                                }
                            } else if (invProduct.getIsBatchTracked() == 1) {
                                String locationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                                if (locationKey != null && !locationKey.equalsIgnoreCase("")) {
                                    addProductItemData.setInvBatchLocation(itemEditDBHelper.getInvBatchLocation(c.getString(c.getColumnIndex("ProductKey"))
                                            , c.getString(c.getColumnIndex("WarehouseKey"))
                                            , c.getString(c.getColumnIndex("ProductDetailNumber"))
                                            , locationKey));
                                } else {
                                    InvBatch invBatch = itemEditDBHelper.getInvBatch(c.getString(c.getColumnIndex("ProductKey"))
                                            , c.getString(c.getColumnIndex("WarehouseKey"))
                                            , c.getString(c.getColumnIndex("ProductDetailNumber")));
                                    if (invBatch != null) {
                                        addProductItemData.setInvBatch(invBatch);
                                    }
                                }
                            }
                            addProductItemData.setBatchSerialNumber(c.getString(c.getColumnIndex("ProductDetailNumber")));
                            addProductItemData.setProductDetailKey(c.getString(c.getColumnIndex("ProductDetailKey")));
                        }
                        addProductItemData.setInvProductData(invProduct);
                        addProductItemData.setItemSubTotal(c.getDouble(c.getColumnIndex("SubTotal")));
                        addProductItemData.setTotal(c.getDouble(c.getColumnIndex("Total")));
                        if (c.getString(c.getColumnIndex("TaxCodeKey")) != null) {
                            if (!c.getString(c.getColumnIndex("TaxCodeKey")).equals("")) {
                                addProductItemData.setTaxCodeData(itemEditDBHelper.getTaxCodeItemList(c.getString(c.getColumnIndex("TaxCodeKey"))));
                            }
                        }
                        if (c.getDouble(c.getColumnIndex("Tax")) == 0) {
                            addProductItemData.setItemTaxAmount(0.0);
                        } else {
                            addProductItemData.setItemTaxAmount(c.getDouble(c.getColumnIndex("Tax")));
                        }
                        // Running discount total for the line. It adds the manual amount (for both
                        // Percent and Amount types), the coupon amount, the promotional amount and
                        // the system amount when present. For example, 2.00 + 1.00 + 0.50 + 0.25
                        // gives 3.75.
                        double discount = 0.0;
                        // Only the manual types "Percent" and "Amount" allow a discount. Both
                        // compare case-insensitively, and any other value turns the manual
                        // discount off.
                        if (c.getString(c.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Percent")) {
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setDisInPercent(true);
                            addProductItemData.setItemManualDiscountPercent(c.getDouble(c.getColumnIndex("ManualDiscountPercent")));
                            addProductItemData.setItemManualDiscountAmt(c.getDouble(c.getColumnIndex("ManualDiscountAmount")));
                            discount += c.getDouble(c.getColumnIndex("ManualDiscountAmount"));
                        } else if (c.getString(c.getColumnIndex("ManualDiscountType")).equalsIgnoreCase("Amount")) {
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setDisInPercent(false);
                            addProductItemData.setItemManualDiscountPercent(0.0);
                            addProductItemData.setItemManualDiscountAmt(c.getDouble(c.getColumnIndex("ManualDiscountAmount")));
                            discount += c.getDouble(c.getColumnIndex("ManualDiscountAmount"));
                        } else {
                            addProductItemData.setDisAllowed(false);
                            addProductItemData.setDisInPercent(false);
                            addProductItemData.setItemManualDiscountPercent(0.0);
                            addProductItemData.setItemManualDiscountAmt(0.0);
                        }
                        discount += c.getDouble(c.getColumnIndex("CouponDiscountAmount")) +
                                c.getDouble(c.getColumnIndex("PromotionalDiscountAmount"));
                        addProductItemData.setCouponDiscountAmt(c.getDouble(c.getColumnIndex("CouponDiscountAmount")));
                        addProductItemData.setPromotionalDiscountAmt(c.getDouble(c.getColumnIndex("PromotionalDiscountAmount")));
                        // A null SystemDiscountType is stored as "None" with a zero percent and a
                        // zero amount. The percent and amount columns are checked with getString,
                        // because getDouble cannot report NULL.
                        if (c.getString(c.getColumnIndex("SystemDiscountType")) == null) {
                            addProductItemData.setSystemDiscountType("None");
                            addProductItemData.setSystemDiscountPercent(0.0);
                            addProductItemData.setSystemDiscountAmt(0.0);
                        } else {
                            addProductItemData.setSystemDiscountType(c.getString(c.getColumnIndex("SystemDiscountType")));
                            if (c.getString(c.getColumnIndex("SystemDiscountPercent")) != null) {
                                addProductItemData.setSystemDiscountPercent(c.getDouble(c.getColumnIndex("SystemDiscountPercent")));
                            } else {
                                addProductItemData.setSystemDiscountPercent(0.0);
                            }
                            if (c.getString(c.getColumnIndex("SystemDiscountAmount")) != null) {
                                addProductItemData.setSystemDiscountAmt(c.getDouble(c.getColumnIndex("SystemDiscountAmount")));
                                discount += c.getDouble(c.getColumnIndex("SystemDiscountAmount"));
                            } else {
                                addProductItemData.setSystemDiscountAmt(0.0);
                            }
                        }
                        // A null DiscountType is stored as "None" with zeros, in the same way as
                        // the system discount.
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
                                discount = c.getDouble(c.getColumnIndex("DiscountAmount"));
                            } else {
                                addProductItemData.setDiscountAmount(0.0);
                            }
                        }
                        // Holds the sum built above. When DiscountAmount is non-null, it holds
                        // that amount alone.
                        addProductItemData.setTotalDiscountAmt(discount);
                        Mylog.i("TransactionDBHelper", "Discount=" + discount);

                        if (c.getString(c.getColumnIndex("SalesPersonKey")) != null) {
                            if (!c.getString(c.getColumnIndex("SalesPersonKey")).equals("")) {
                                addProductItemData.setLbrUser(itemEditDBHelper.getSalesPersonList(c.getString(c.getColumnIndex("SalesPersonKey"))));
                            }
                        }
                        if (c.getDouble(c.getColumnIndex("SurchargeTotal")) == 0.0) {
                            addProductItemData.setTotalSurcharge(0.0);
                        } else {
                            addProductItemData.setTotalSurcharge(c.getDouble(c.getColumnIndex("SurchargeTotal")));
                        }
                        String uomGroupDetailKey = c.getString(c.getColumnIndex("UOMGroupDetailKey"));
                        // UOM data is loaded only for a non-empty UOMGroupDetailKey. It is
                        // resolved against the product's inventory UOM key.
                        if (uomGroupDetailKey != null && !c.getString(c.getColumnIndex("UOMGroupDetailKey")).equals("")) {
                            addProductItemData.setUomQuantity(c.getDouble(c.getColumnIndex("UOMQuantity")));
                            addProductItemData.setInvUOM(itemEditDBHelper.getInvUOMDetails(c.getString(c.getColumnIndex("UOMGroupDetailKey")), invProduct.getInventoryUOMKey()));
                        }

                        addProductItemData.setiVendTransactionItemId(c.getString(c.getColumnIndex("iVendTransactionItemKey")));

                        // This comparison is case-sensitive, unlike the "Exchange" checks.
                        if (c.getString(c.getColumnIndex("Type")).equals("Gift Certificate")) {
                            addProductItemData.setGcTrxTypeInt(c.getInt(c.getColumnIndex("GiftCertificateType")));
                        }

                        String openQty = c.getString(c.getColumnIndex("OpenQuantity"));
                        String refundQty = c.getString(c.getColumnIndex("FullfilledQuantity"));
                        String fulfillQty = c.getString(c.getColumnIndex("RefundedQuantity"));

                        // An empty OpenQuantity falls back to the full line Quantity. For example,
                        // Quantity "4" with no open value gives an open quantity of 4.
                        if (openQty != null && !openQty.equals("")) {
                            addProductItemData.setOpenQuantity(Double.parseDouble(openQty));
                        } else {

                            addProductItemData.setOpenQuantity(Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                        }

                        if (refundQty != null && !refundQty.equals("")) {
                            addProductItemData.setRefundedQuantity(Double.parseDouble(refundQty));
                        } else {
                            addProductItemData.setRefundedQuantity(0.0);
                        }
                        if (fulfillQty != null && !fulfillQty.equals("")) {
                            addProductItemData.setFulfilledQuantity(Double.parseDouble(fulfillQty));
                        } else {
                            addProductItemData.setFulfilledQuantity(0.0);
                        }
                        // An empty HasFulfillment is stored as 0.
                        String hasFulfillment = c.getString(c.getColumnIndex("HasFulfillment"));
                        if (hasFulfillment != null && !hasFulfillment.equals("")) {
                            addProductItemData.setHasFulfillment(c.getInt(c.getColumnIndex("HasFulfillment")));
                        } else {
                            addProductItemData.setHasFulfillment(0);
                        }
                        addProductItemData.setSaleDiscountAmount(c.getDouble(c.getColumnIndex("SaleDiscountAmount")));
                        // Exchange lines keep the sale location and the refund location
                        // separately. Other lines keep only their delivery location.
                        if (type.equalsIgnoreCase("Exchange")) {
                            String deliveryLocationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            if (deliveryLocationKey != null && !deliveryLocationKey.equalsIgnoreCase("")) {
                                addProductItemData.setInvSaleLocation(itemEditDBHelper.getInvLocationByKey(deliveryLocationKey));
                            }
                            String exchangeRefundLocationKey = c.getString(c.getColumnIndex("ExchangeRefundLocationKey"));
                            if (exchangeRefundLocationKey != null && !exchangeRefundLocationKey.equalsIgnoreCase("")) {
                                addProductItemData.setInvRefundLocation(itemEditDBHelper.getInvLocationByKey(exchangeRefundLocationKey));

                            }
                        } else {
                            String deliveryLocationKey = c.getString(c.getColumnIndex("DeliveryLocationKey"));
                            if (deliveryLocationKey != null && !deliveryLocationKey.equalsIgnoreCase("")) {
                                addProductItemData.setInvLocationModel(itemEditDBHelper.getInvLocationByKey(deliveryLocationKey));
                            }
                        }
                        // The integer flags map to true for any value above 0.
                        addProductItemData.setIsItemTaxFree(c.getInt(c.getColumnIndex("IsTaxFree")) > 0);
                        addProductItemData.setOriginalTaxCodeKey(c.getString(c.getColumnIndex("OriginalTaxCodeKey")));
                        addProductItemData.setOriginalTax(c.getDouble(c.getColumnIndex("OriginalTax")));
                        addProductItemData.setOriginalTaxRate(c.getDouble(c.getColumnIndex("OriginalTaxRate")));
                        addProductItemData.setIsTaxOverride(c.getInt(c.getColumnIndex("IsTaxOverride")) > 0);

                        addProductItemData.setFulfillmentType(c.getString(c.getColumnIndex("FulfillmentType")));
                        addProductItemData.setTotalBeforeSaleDiscount(c.getDouble(c.getColumnIndex("TotalBeforeSaleDiscount")));
                        addProductItemData.setTotalPostSaleDiscount(c.getDouble(c.getColumnIndex("TotalPostSaleDiscount")));
                        addProductItemData.setFulfillmentPlanKey(c.getString(c.getColumnIndex("FulfillmentPlanKey")));
                        // Line attributes and surcharges are read per line, keyed by the
                        // transaction and this line's item key.
                        addProductItemData.setLineAttributeList(getLineAttributeList(transactionKey, c.getString(c.getColumnIndex("TransactionItemKey")),
                                c.getString(c.getColumnIndex("Type"))));
                        addProductItemData.setTransactionSurchargeArrayList(getTrxTransactionSurchargeArrayList(transactionKey, itemEditDBHelper, transactionItemKey));
                        updateTransactionLineItemForSync(addProductItemData, "Other");
                        // The first line of a product is keyed by its ProductKey. Later lines of
                        // the same product get "ProductKey-N", where N comes from an app-wide
                        // counter that is then advanced. For example, two lines of P1 with the
                        // counter at 5 give the keys "P1" and "P1-5", and the counter ends at 6.
                        if (!itemVendorMap.containsKey(c.getString(c.getColumnIndex("ProductKey")))) {
                            itemVendorMap.put(c.getString(c.getColumnIndex("ProductKey")), addProductItemData);
                        } else {
                            int uniqueKey = IvendPOSApp.getSingletonObject().getItemIdNum();
                            itemVendorMap.put(c.getString(c.getColumnIndex("ProductKey")) + "-" + uniqueKey, addProductItemData);
                            uniqueKey++;
                            IvendPOSApp.getSingletonObject().setItemIdNum(uniqueKey);
                        }

                        //Get order qty
                        String itemKey = c.getString(c.getColumnIndex("ProductKey"));
                        // Sums Quantity per ProductKey across all lines, regardless of line type.
                        // For example, two P1 lines of 2 and 3 record 5 for P1.
                        if (itemTakenHashMap.containsKey(itemKey)) {
                            double addedQty = itemTakenHashMap.get(c.getString(c.getColumnIndex("ProductKey")));
                            itemTakenHashMap.put(c.getString(c.getColumnIndex("ProductKey")), addedQty + Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                        } else {
                            itemTakenHashMap.put(c.getString(c.getColumnIndex("ProductKey")), Double.parseDouble(c.getString(c.getColumnIndex("Quantity"))));
                        }

                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop here, so the lines after the failing one are not
            // returned. A null or non-numeric Price or Quantity is one such failure, because
            // Double.parseDouble throws on it.
            Mylog.e("TransactionDBHelper", e.getLocalizedMessage());
        } finally {
            // Runs on success and on failure. The taken-quantity map is published even when it is
            // partial or empty.
            close(c);
            IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTakenHashMap);
            itemEditDBHelper.close();
        }
        return itemVendorMap;
    }

}
