/*
 * Checks a selection of lines from a transaction already loaded into IvendPOSApp's singleton and,
 * when every rule passes, rebuilds that singleton's transaction and item map so a follow-up screen
 * can run a refund, exchange, fulfillment, or special-order edit or cancellation. The public entry
 * method returns null on success or a localized alert string; after a null result the caller reads
 * getTrxType and getTrxTransaction, which setTrxVars fills. The preparation steps read the
 * singleton's current transaction and item map and only afterwards replace them, so the order of
 * those reads and writes matters. Per-line work turns discounts into manual percentages, converts
 * fixed surcharges to percentages, picks stock locations from the database, and ends with a
 * recalculation by ItemEditDiscountTaxCalculation.
 */
package com.allaza.ivendpos.zPhoneTrxServerSearch;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.ProductBottomUICalData;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums.AmountType;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Handles refund, exchange, fulfillment and order edit/cancel logic.
 * Customer check -> item-level rules -> prepares the transaction for the target screen.
 */
public class RefundExchangeLogic {

    /**
     * Flow name passed to setTrxVars by the last successful preparation: "Refund", "Exchange",
     * "FulFillment" or "Special Order". A failed validation, or a callFrom value outside 0 to 3,
     * leaves the previous value in place, so callers should read it only after a null result from
     * the entry method.
     */
    private String          mTrxType;
    /**
     * Transaction handed to the target screen by the last successful preparation. In the
     * product-master path it can differ from the singleton's transaction, because the singleton is
     * updated only when bottom-UI totals come back non-null, while this field is always set.
     */
    private TrxTransaction  mTrxTransaction;

    /**
     * Drops only the local reference; the singleton's transaction and mTrxType keep their values.
     */
    public void clearTrxTransaction() { mTrxTransaction = null; }
    public String getTrxType()        { return mTrxType; }
    public TrxTransaction getTrxTransaction() { return mTrxTransaction; }

    // ── Entry point ───────────────────────────────────────────────────────────

    public String initiateRefundTrxAfterValidate(ArrayList<AddProductItemData> selectedItemList,
                                                 int callFrom, boolean isOrderCancelled,
                                                 String componentFrom, String transactionKey) {

        // callFrom selects the flow: 0 refund, 1 exchange, 2 fulfillment, 3 order edit or cancel.
        // The source transaction is whatever the singleton currently holds, not one looked up by
        // transactionKey; transactionKey is only passed on to the product-master path, where it
        // feeds getBottomUICal. componentFrom matters only for fulfillment, and isOrderCancelled
        // only for callFrom 3.
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

        // The customer check runs first and returns at once, so no item rule is evaluated when the
        // sale's customer key is absent from the local customer table. The message embeds the key
        // and the customer name joined by a hyphen.
        if (!isCustomerAvailable(trxTransaction.getCustomerKey())) {
            return String.format(
                    AndroidUtils.getResourceString(R.string.TransactionServer_CustomerNotAvailable),
                    trxTransaction.getCustomerKey() + "-" + trxTransaction.getCustomerName());
        }

        // Stays null while every line passes. Each failing line overwrites it, so when several
        // lines fail the message names the last failing line in list order, and all lines are
        // still examined rather than stopping at the first failure.
        String alertMessage = null;
        for (int i = 0; i < selectedItemList.size(); i++) {

            AddProductItemData item = selectedItemList.get(i);

            // A line without product data fails for every callFrom value, not only for refund and
            // exchange. Because of this, no preparation path is reached with such a line, which is
            // what lets getFulfillmentItemList and totalLineItem call getInvProductData without a
            // null check.
            if (item.getInvProductData() != null) {

                // Refund requires the refundable flag to equal exactly 1; 0 or any other value
                // blocks the line and skips the return-days test.
                if (callFrom == 0) { // Refund
                    if (item.getInvProductData().getIsRefundable() != 1) {
                        alertMessage = String.format(
                                AndroidUtils.getResourceString(R.string.TransactionServer_RefundNotAvailable),
                                item.getId() + "-" + item.getDescription());
                    } else {

                         // A return-days value of 0 means no time limit. Otherwise isReturnAllowed
                         // must confirm that the sale's business date plus that many days is not
                         // earlier than the current business date.
                         if (item.getInvProductData().getReturnDays() != 0
                                && !isReturnAllowed(item.getInvProductData().getReturnDays(),
                                trxTransaction.getBusinessDate())) {
                            alertMessage = String.format(
                                    AndroidUtils.getResourceString(R.string.Transaction_RefundReturnDaysExpired),
                                    selectedItemList.get(i).getId() + "-" + selectedItemList.get(i).getDescription());
                        }
                    }
                } else if (callFrom == 1) { // Exchange
                    // Exchange checks only the exchangeable flag; return days are not applied to
                    // exchanges.
                    if (item.getInvProductData().getIsExchangeable() != 1) {
                        alertMessage = String.format(
                                AndroidUtils.getResourceString(R.string.TransactionServer_ExchangeNotAvailable),
                                selectedItemList.get(i).getId() + "-" + selectedItemList.get(i).getDescription());
                    }
                }

            } else {
                alertMessage = String.format(
                        AndroidUtils.getResourceString(R.string.TransactionServer_ProductNotAvailable),
                        selectedItemList.get(i).getId() + "-" + selectedItemList.get(i).getDescription());
            }
        }

        // Preparation starts only when every line passed the checks above. Fulfillment and
        // cancellation can still produce a message from their own checks below, in which case
        // nothing is prepared.
        if (alertMessage == null) {
            if (callFrom == 0) {
                // The string passed here becomes the componentFrom of initiateProductMasterScreen
                // and, through setTrxVars, the value later returned by getTrxType.
                initiateProductMasterScreen(selectedItemList, "Refund", transactionKey);
            } else if (callFrom == 1) {
                initiateProductMasterScreen(selectedItemList, "Exchange", transactionKey);
            } else if (callFrom == 2) {
                // Per-product fulfillment eligibility is enforced only when the caller is the sale
                // component; other callers go straight to preparation without it.
                if (componentFrom.equalsIgnoreCase("Sale")) {
                    alertMessage = isFulfillmentAllowedForTheProduct(selectedItemList, transactionKey);
                    // "FulFillment" reaches the "Fulfillment" branch of
                    // initiateProductMasterScreen because that comparison ignores case, and it is
                    // also the literal stored in mTrxType.
                    if (alertMessage == null) initiateProductMasterScreen(selectedItemList, "FulFillment", transactionKey);
                } else {
                    initiateProductMasterScreen(selectedItemList, "FulFillment", transactionKey);
                }
            } else if (callFrom == 3) {
                // Cancellation needs every selected line to have a nonzero open quantity; an empty
                // selection also fails this test and yields the not-applicable message. A plain
                // edit has no such check and goes straight to initiateOrderEditScreen.
                if (isOrderCancelled) {
                    if (isOrderCancellationAllowed(selectedItemList)) {
                        initiateOrderEditScreen(isOrderCancelled, selectedItemList);
                    } else {
                        alertMessage = AndroidUtils.getCustomString(
                                "TransactionServer_SelectedTransactionNotApplicableForCancellation",
                                R.string.TransactionServer_SelectedTransactionNotApplicableForCancellation);
                    }
                } else {
                    initiateOrderEditScreen(isOrderCancelled, selectedItemList);
                }
            }
        }

        // A null result means preparation ran and setTrxVars has been called, except when callFrom
        // is outside 0 to 3, where null is returned and nothing was prepared.
        return alertMessage;
    }

    // ── Navigation helpers ────────────────────────────────────────────────────

    private ArrayList<AddProductItemData> getOpenQuantityArray(ArrayList<AddProductItemData> items) {
        // Keeps only lines whose open quantity is greater than zero, in their original order. Null
        // or empty input gives an empty list, never null, so callers can iterate it directly.
        ArrayList<AddProductItemData> result = new ArrayList<>();
        if (items != null && items.size() > 0)
            for (AddProductItemData item : items)
                if (item.getOpenQuantity() > 0) result.add(item);
        return result;
    }

    private boolean isCustomerAvailable(String customerId) {
        // Opens a fresh helper for each call and closes it before returning; the result is
        // whatever isCustomerKeyExist reports for the given key.
        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
        dbHelper.open();
        boolean result = dbHelper.isCustomerKeyExist(customerId);
        dbHelper.close();
        return result;
    }

    /**
     * Compares whole calendar dates. Both dates are cut at any "T", passed through
     * getRemovedExtraContent and split on "-", and the parts are read as year, month and day in
     * that order. Example: a sale on day D with 7 return days gives a deadline of D+7; a current
     * business date of D+7 passes, D+8 fails.
     */
    private boolean isReturnAllowed(int noOfDays, String businessDate) {
        Mylog.i("Refund", "Business=" + businessDate);

        String trxDate = businessDate.contains("T")
                ? businessDate.substring(0, businessDate.indexOf("T"))
                : businessDate;
        String[] trxParts = CommonMethods.getRemovedExtraContent(trxDate).split("-");

        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        // The comparison date is the business date stored in the database, not the device clock,
        // so the window follows the configured business day.
        String currentBizDate = dbHelper.getCurrentBusinessDate();
        dbHelper.close();

        String bizDate = currentBizDate.contains("T")
                ? currentBizDate.substring(0, currentBizDate.indexOf("T"))
                : currentBizDate;
        String[] bizParts = CommonMethods.getRemovedExtraContent(bizDate).split("-");

        // Calendar.getInstance starts from the present moment and only the date fields are
        // replaced, so the time of day is kept. Both calendars are created one after the other, so
        // their times of day are practically equal and do not affect the comparison.
        Calendar trxCal = Calendar.getInstance();
        trxCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(trxParts[2]));
        // Calendar months are zero-based, hence the minus one applied to the parsed month.
        trxCal.set(Calendar.MONTH,        Integer.parseInt(trxParts[1]) - 1);
        trxCal.set(Calendar.YEAR,         Integer.parseInt(trxParts[0]));

        Calendar bizCal = Calendar.getInstance();
        bizCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(bizParts[2]));
        bizCal.set(Calendar.MONTH,        Integer.parseInt(bizParts[1]) - 1);
        bizCal.set(Calendar.YEAR,         Integer.parseInt(bizParts[0]));

        // The 24L literal makes the whole product a long, so large day counts cannot overflow the
        // int range while being converted to milliseconds.
        Date returnDeadline = new Date(trxCal.getTimeInMillis() + noOfDays * 24L * 60 * 60 * 1000);
        // The deadline is inclusive: a current date equal to the deadline still allows the return
        // because compareTo returning 0 passes.
        return new Date(bizCal.getTimeInMillis()).compareTo(returnDeadline) <= 0;
    }

    // ── Order edit / cancel ───────────────────────────────────────────────────

    private void initiateOrderEditScreen(boolean orderCancelled, ArrayList<AddProductItemData> selectedItems) {

        // Prepares a special order from the singleton's transaction for either an edit or a full
        // cancellation, then rebuilds the item map from the selected lines that still have open
        // quantity.
        FetchTransactionSaleData fetchData  = new FetchTransactionSaleData(IvendPOSApp.getAppContext());
        TrxTransaction           origTrx    = IvendPOSApp.getSingletonObject().getTrxTransaction();

        // The loaded transaction records its own key as its reference key before it is passed to
        // getTransactionDataRefExcFul, which receives "Special Order" and !orderCancelled as its
        // type and last argument.
        origTrx.setTransactionReferenceKey(origTrx.getTransactionKey());
        TrxTransaction specialOrder = fetchData.getTransactionDataRefExcFul(
                origTrx, "Special Order", "PreviewTransactionServer", !orderCancelled);

        // A cancellation zeroes every header amount, including balance and advance, drops
        // sale-level surcharges and sets the order-edited flag to 2; a plain edit sets the flag to
        // 1 and keeps the amounts returned by the fetch.
        if (orderCancelled) {
            specialOrder.setDiscountAmt(0.0);
            specialOrder.setSubTotal(0.0);
            specialOrder.setTotalTax(0.0);
            specialOrder.setTotalAmt(0.0);
            specialOrder.setIsOrderEdited(2);
            specialOrder.setTransactionSurchargeArr(null);
            specialOrder.setBalanceAmt(0.0);
            specialOrder.setAdvanceAmt(0.0);
        } else {
            specialOrder.setIsOrderEdited(1);
        }

        Mylog.i("PhRefund", "initiateOrderEditScreen discountAmt=" + specialOrder.getDiscountAmt()
                + " Percent=" + specialOrder.getDiscountPercent());

        // Fulfillment records are dropped in both cases, and the new transaction replaces the
        // singleton's transaction before the item map is rebuilt.
        specialOrder.setTrxTransactionFulfillmentArrayList(null);
        IvendPOSApp.getSingletonObject().setTrxTransaction(specialOrder);

        LinkedHashMap<String, AddProductItemData> itemMap  = new LinkedHashMap<>();
        // Only lines with open quantity are carried into the special order; lines already fully
        // fulfilled or refunded do not appear in the rebuilt item map.
        ArrayList<AddProductItemData>             openItems = getOpenQuantityArray(selectedItems);

        if (openItems != null && openItems.size() > 0) {
            for (int i = 0; i < openItems.size(); i++) {

                AddProductItemData item = openItems.get(i);

                // On cancellation each carried line keeps its product and identity but has
                // quantities, subtotal, discount, total and line surcharges zeroed or cleared,
                // matching the zeroed header above.
                if (orderCancelled) {
                    Mylog.i("PhRefund", "initiateOrderEditScreen isOrderCancelled=" + orderCancelled);
                    item.setTotalQuantity(0.0);
                    item.setUomQuantity(0.0);
                    item.setItemSubTotal(0.0);
                    item.setTotalDiscountAmt(0.0);
                    item.setTotal(0.0);
                    item.setTransactionSurchargeArrayList(null);
                } else {
                    // For an edit, a nonzero system discount is turned into a manual percentage
                    // discount with the same percent and amount, and the system, promotional and
                    // coupon fields are cleared so the discount is counted once. Later
                    // recalculation then treats it as a user-entered discount.
                    if (item.getSystemDiscountAmt() != 0.0) {
                        item.setDisInPercent(true);
                        item.setDisAllowed(true);
                        item.setItemManualDiscountPercent(item.getSystemDiscountPercent());
                        item.setItemManualDiscountAmt(item.getSystemDiscountAmt());
                        item.setTotalDiscountAmt(item.getSystemDiscountAmt());
                        item.setSystemDiscountAmt(0.0);
                        item.setSystemDiscountType("None");
                        item.setSystemDiscountPercent(0.0);
                        item.setPromotionalDiscountAmt(0.0);
                        item.setCouponDiscountAmt(0.0);
                    } else {
                        // Without a system discount every discount field is reset and discounts
                        // are marked as not allowed and not in percent, so the edited line starts
                        // undiscounted.
                        item.setSystemDiscountAmt(0.0);
                        item.setSystemDiscountType("None");
                        item.setSystemDiscountPercent(0.0);
                        item.setPromotionalDiscountAmt(0.0);
                        item.setCouponDiscountAmt(0.0);
                        item.setTotalDiscountAmt(0.0);
                        item.setDisInPercent(false);
                        item.setDisAllowed(false);
                        item.setItemManualDiscountPercent(0.0);
                        item.setItemManualDiscountAmt(0.0);
                        item.setTotalDiscountAmt(0.0);
                    }
                }

                // Each carried line gets a fresh random UUID, so the special order's line keys
                // differ from those of the source transaction.
                item.setTransactionItemKey(UUID.randomUUID().toString());

                // The map is keyed by product key. A repeated product gets "productKey-n", where n
                // is the app-wide item counter, which is then incremented. Example: two lines of
                // product P with the counter at 5 give keys "P" and "P-5", and the counter ends at
                // 6.
                if (itemMap.containsKey(item.getProductKey())) {
                    int id = IvendPOSApp.getSingletonObject().getItemIdNum();
                    itemMap.put(item.getProductKey() + "-" + id, item);
                    IvendPOSApp.getSingletonObject().setItemIdNum(id + 1);
                } else {
                    itemMap.put(item.getProductKey(), item);
                }
            }
        }

        // The item-taken map is cleared and the quantity array rebuilt only after the new item map
        // is stored; the prepared transaction is then published through setTrxVars under "Special
        // Order".
        IvendPOSApp.getSingletonObject().setItemDetails(itemMap);
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(null);
        CommonMethods.setQuantityArray();
        setTrxVars("Special Order", specialOrder);
    }

    /**
     * Returns true only when the list is non-empty and no line has an open quantity of exactly
     * zero. The first zero line returns false at once; a null or empty list returns the initial
     * false.
     */
    private boolean isOrderCancellationAllowed(ArrayList<AddProductItemData> selectedItems) {
        boolean result = false;
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                Mylog.i("TrxServer", "isFulfillmentAllowed=" + selectedItems.get(i).getOpenQuantity());
                if (selectedItems.get(i).getOpenQuantity() == 0) {
                    Mylog.i("TrxServer", "isFulfillmentAllowed=false ProductId=" + selectedItems.get(i).getId());
                    return false;
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the alert for the first line whose fulfillment flag is not 1 and stops there. Null
     * means every line qualified or the list was null or empty.
     */
    private String isFulfillmentAllowedForTheProduct(ArrayList<AddProductItemData> items, String transactionKey) {
        String msg = null;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getHasFulfillment() == 1) {
                    Mylog.i("TrxServer", "isFulfillmentAllowed= ProductId=" + items.get(i).getId());
                } else {
                    Mylog.i("TrxServer", "isFulfillmentAllowed=false ProductId=" + items.get(i).getId());
                    msg = String.format(
                            AndroidUtils.getResourceString(
                                    R.string.TransactionServer_SelectedItemNotApplicableForFulfillment),
                            items.get(i).getId() + "-" + items.get(i).getDescription());
                    return msg;
                }
            }
        }
        return msg;
    }

    // ── Product master screen ─────────────────────────────────────────────────

    private String initiateProductMasterScreen(ArrayList<AddProductItemData> selectedItemList,
                                               String componentFrom, String transactionKey) {

        // Rebuilds the singleton's item map and transaction for one of three flows chosen by
        // componentFrom: "Exchange", "Fulfillment" compared without case, and every other value
        // handled as a refund. All three then share the tail that stores the map, builds the
        // target transaction and loads bottom-UI totals. The method always returns null and its
        // caller ignores the value.
        Mylog.i("PhRefund", "initiateProductMasterScreen selectedItemList=" + selectedItemList.size());
        LinkedHashMap<String, AddProductItemData> fulItemList = new LinkedHashMap<>();

        // Exchange: discounts are redistributed and locations assigned per line, but surcharges
        // are not moved to line level, and the transaction header is reset to zero totals.
        if (componentFrom.equalsIgnoreCase("Exchange")) {

            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

            for (int i = 0; i < selectedItemList.size(); i++) {

                AddProductItemData item = selectedItemList.get(i);
                item.setTransactionItemKey(null);

                // Sale-level and manual discounts are merged into one manual percentage over the
                // line's original quantity (open plus refunded plus fulfilled), which is then
                // applied to the current total quantity. Example: price 10, open 2, refunded 1,
                // fulfilled 1 and a total discount of 8 give 8*100/(10*4) = 20%; with a total
                // quantity of 2 the new discount is 10*2*20/100 = 4.
                double totalDiscount  = item.getSaleDiscountAmount() + item.getItemManualDiscountAmt();
                double manualDiscPct  = 0.0;

                if (totalDiscount > 0) {
                    double divQty = item.getOpenQuantity() + item.getRefundedQuantity() + item.getFulfilledQuantity();
                    // When the original quantity equals the current total quantity both formulas
                    // give the same percentage, so the choice only matters when they differ.
                    if (divQty != item.getTotalQuantity())
                        manualDiscPct = totalDiscount * 100
                                / (item.getProductPrice() * divQty);
                    else
                        manualDiscPct = totalDiscount * 100
                                / (item.getProductPrice() * item.getTotalQuantity());

                    if (manualDiscPct > 0) {
                        double disAmt = item.getProductPrice() * item.getTotalQuantity()
                                * manualDiscPct / 100;
                        // Manual amount and percent are rounded to two places half-up, while the
                        // total discount keeps the unrounded amount. System, promotional and
                        // coupon discounts are cleared so the merged amount is not counted twice.
                        item.setItemManualDiscountAmt(CommonMethods.round(disAmt, 2, BigDecimal.ROUND_HALF_UP));
                        item.setItemManualDiscountPercent(CommonMethods.round(manualDiscPct, 2, BigDecimal.ROUND_HALF_UP));
                        item.setDisInPercent(true);
                        item.setDisAllowed(true);
                        item.setTotalDiscountAmt(disAmt);
                        item.setSystemDiscountAmt(0.0);
                        item.setSystemDiscountType("None");
                        item.setSystemDiscountPercent(0.0);
                        item.setPromotionalDiscountAmt(0.0);
                        item.setCouponDiscountAmt(0.0);
                    }
                }

                // The line's existing location becomes its sale location; otherwise the
                // warehouse's default "Sale" location is used when a non-empty key comes back. The
                // helper stays open for all lookups and is closed once both locations are settled.
                InvProductDBHelper locationHelper = new InvProductDBHelper();
                locationHelper.open();
                String warehouseKey = locationHelper.getWarehouseKey();

                if (item.getInvLocationModel() != null) {
                    item.setInvSaleLocation(item.getInvLocationModel());
                } else {
                    String locationId = locationHelper.getLocationKeyWarehouse("Sale", warehouseKey,
                            locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                    if (!StringUtils.isNullOrEmptyKey(locationId))
                        item.setInvSaleLocation(locationHelper.getInvLocationByKey(locationId));
                }

                // A refund location is filled only when the line has none and both
                // isLocationEnabledcfgEnterprise and isLocationEnabledWarehouse report true;
                // otherwise it stays null.
                if (item.getInvRefundLocation() == null) {
                    boolean enterpriseEnabled  = locationHelper.isLocationEnabledcfgEnterprise();
                    boolean warehouseEnabled   = locationHelper.isLocationEnabledWarehouse(warehouseKey);
                    if (enterpriseEnabled && warehouseEnabled) {
                        String locationId = locationHelper.getLocationKeyWarehouse("Refund", warehouseKey,
                                locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                        if (!StringUtils.isNullOrEmptyKey(locationId))
                            item.setInvRefundLocation(locationHelper.getInvLocationByKey(locationId));
                    }
                }
                locationHelper.close();

                // The line maximum is set from the line's total quantity, converted to base units
                // when a UOM is present, before recalculation.
                setRefundExchangeLineMaxValue(item);

                AddProductTransactionDBHelper apDb = new AddProductTransactionDBHelper();
                apDb.open();
                // Line attributes are loaded for the "Exchange" context, replacing any the line
                // carried from the sale.
                item.setLineAttributeList(apDb.getLineAttributeList("Exchange"));
                apDb.close();

                // The fulfillment plan key is cleared in both the exchange and refund paths before
                // recalculation.
                item.setFulfillmentPlanKey(null);

                ItemEditDiscountTaxCalculation calc = new ItemEditDiscountTaxCalculation(IvendPOSApp.getAppContext());
                // getTotalItemEdit returns the line to keep; the returned object, not the earlier
                // reference, is what goes into the map.
                item = calc.getTotalItemEdit(item, "Exchange");

                // Same duplicate-key scheme as the order edit: a repeated product key gets "-n"
                // from the app-wide counter, which is then incremented.
                if (fulItemList.containsKey(item.getProductKey())) {
                    int id = IvendPOSApp.getSingletonObject().getItemIdNum();
                    fulItemList.put(item.getProductKey() + "-" + id, item);
                    IvendPOSApp.getSingletonObject().setItemIdNum(id + 1);
                } else {
                    fulItemList.put(item.getProductKey(), item);
                }
            }

            // Exchange drops sale-level surcharges without moving them to lines, unlike the refund
            // and fulfillment paths.
            trxTransaction.setTransactionSurchargeArr(null);

            AddProductTransactionDBHelper apDb = new AddProductTransactionDBHelper();
            apDb.open();
            trxTransaction.setSaleAttributeList(apDb.getSaleAttributeList("Exchange"));
            apDb.close();

            // Header discount and totals are zeroed; the tail of this method fills totals from
            // getBottomUICal when that returns data.
            trxTransaction.setDiscountAmt(0.0);
            trxTransaction.setDiscountPercent(0.0);
            trxTransaction.setDisOnPercent(false);
            trxTransaction.setDisAllowed(false);
            trxTransaction.setTotalAmt(0.0);
            trxTransaction.setSubTotal(0.0);
            trxTransaction.setTotalTax(0.0);
            trxTransaction.setTrxTransactionFulfillmentArrayList(null);
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);

        } else if (componentFrom.equalsIgnoreCase("Fulfillment")) {

            // Line building must happen before the sale surcharges are cleared below, because
            // transferSaleSurchargeToItemLevel reads them from the singleton's transaction.
            fulItemList = getFulfillmentItemList(componentFrom, selectedItemList);

            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            trxTransaction.setTransactionSurchargeArr(null);

            AddProductTransactionDBHelper apDb = new AddProductTransactionDBHelper();
            apDb.open();
            // Sale attributes for the "Fulfillment" context replace those of the source sale; the
            // header is then reset the same way as for exchange.
            trxTransaction.setSaleAttributeList(apDb.getSaleAttributeList("Fulfillment"));
            apDb.close();

            trxTransaction.setDiscountAmt(0.0);
            trxTransaction.setDiscountPercent(0.0);
            trxTransaction.setDisOnPercent(false);
            trxTransaction.setDisAllowed(false);
            trxTransaction.setTotalAmt(0.0);
            trxTransaction.setSubTotal(0.0);
            trxTransaction.setTotalTax(0.0);
            trxTransaction.setTrxTransactionFulfillmentArrayList(null);
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);

        } else {

            // Refund path. Discounts recorded on the original payments are summed so that a share
            // can be reversed as a surcharge on each refunded line.
            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
            transactionDBHelper.open();
            ArrayList<TenderDetails> tenderList = transactionDBHelper.getPaymentDetailsForTransaction(trxTransaction.getTransactionKey());
            transactionDBHelper.close();

            double totalPaymentDiscount = 0.0;
            if (tenderList != null && tenderList.size() > 0)
                for (int p = 0; p < tenderList.size(); p++)
                    totalPaymentDiscount += tenderList.get(p).getDiscountAmt();

            // Base for spreading the payment discount: the sum over the selected lines only, so
            // the shares of all selected lines add up to the full payment discount.
            double totalSaleAmtForDiscount = getTotalAmountForDiscount(selectedItemList);

            for (int i = 0; i < selectedItemList.size(); i++) {

                AddProductItemData item = selectedItemList.get(i);

                // Same discount redistribution as the exchange path: merged into one manual
                // percentage over the original quantity and reapplied to the current total
                // quantity.
                double totalDiscount  = item.getSaleDiscountAmount() + item.getItemManualDiscountAmt();
                Mylog.i("PhRefund", "totalDiscount=" + totalDiscount);
                double manualDiscPct  = 0.0;

                if (totalDiscount > 0) {
                    double divQty = item.getOpenQuantity() + item.getRefundedQuantity() + item.getFulfilledQuantity();
                    if (divQty != item.getTotalQuantity())
                        manualDiscPct = totalDiscount * 100
                                / (item.getProductPrice() * divQty);
                    else
                        manualDiscPct = totalDiscount * 100
                                / (item.getProductPrice() * item.getTotalQuantity());

                    Mylog.i("PhRefund", "manualDiscountPercent=" + manualDiscPct);
                    if (manualDiscPct > 0) {
                        double disAmt = item.getProductPrice() * item.getTotalQuantity()
                                * manualDiscPct / 100;
                        item.setItemManualDiscountAmt(CommonMethods.round(disAmt, 2, BigDecimal.ROUND_HALF_UP));
                        item.setItemManualDiscountPercent(CommonMethods.round(manualDiscPct, 2, BigDecimal.ROUND_HALF_UP));
                        item.setDisInPercent(true);
                        item.setDisAllowed(true);
                        item.setTotalDiscountAmt(disAmt);
                        item.setSystemDiscountAmt(0.0);
                        item.setSystemDiscountType("None");
                        item.setSystemDiscountPercent(0.0);
                        item.setPromotionalDiscountAmt(0.0);
                        item.setCouponDiscountAmt(0.0);
                    }
                }

                Mylog.i("PhRefund", "trxType=" + componentFrom);
                // Surcharges move to line level while the singleton still holds the original sale
                // surcharges and item map; clearing those first would leave nothing to move.
                item = transferSaleSurchargeToItemLevel(item, componentFrom);
                setRefundExchangeLineMaxValue(item);

                AddProductTransactionDBHelper apDb = new AddProductTransactionDBHelper();
                apDb.open();
                // Line attributes are loaded for the "Refund" context.
                item.setLineAttributeList(apDb.getLineAttributeList("Refund"));
                apDb.close();

                item.setTransactionItemKey(null);

                // Runs after the surcharge transfer, which always leaves a non-null surcharge list
                // on the line for the reversal to append to. It is skipped when no payment
                // discount was recorded.
                if (totalPaymentDiscount > 0)
                    item = getPaymentDiscountReversalSurchargeLineItem(item, totalPaymentDiscount, totalSaleAmtForDiscount);

                InvProductDBHelper locationHelper = new InvProductDBHelper();
                locationHelper.open();
                String warehouseKey = locationHelper.getWarehouseKey();

                // A line with no location gets the warehouse's default "Refund" location when both
                // location flags report true. A line whose location has a refund flag other than 1
                // gets the default refund location instead, or none if no key comes back; that
                // replacement does not check the flags.
                if (item.getInvLocationModel() == null) {
                    boolean enterpriseEnabled = locationHelper.isLocationEnabledcfgEnterprise();
                    boolean warehouseEnabled  = locationHelper.isLocationEnabledWarehouse(warehouseKey);
                    if (enterpriseEnabled && warehouseEnabled) {
                        String locationId = locationHelper.getLocationKeyWarehouse("Refund", warehouseKey,
                                locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                        if (!StringUtils.isNullOrEmptyKey(locationId))
                            item.setInvLocationModel(locationHelper.getInvLocationByKey(locationId));
                    }
                } else if (item.getInvLocationModel().getRefund() != 1) {
                    item.setInvLocationModel(null);
                    String locationId = locationHelper.getLocationKeyWarehouse("Refund", warehouseKey,
                            locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                    if (!StringUtils.isNullOrEmptyKey(locationId))
                        item.setInvLocationModel(locationHelper.getInvLocationByKey(locationId));
                }
                locationHelper.close();

                item.setFulfillmentPlanKey(null);

                ItemEditDiscountTaxCalculation calc = new ItemEditDiscountTaxCalculation(IvendPOSApp.getAppContext());
                // Recalculation in the "Refund" context runs last, after discounts, surcharges,
                // reversal and location are all in place.
                item = calc.getTotalItemEdit(item, "Refund");

                if (fulItemList.containsKey(item.getProductKey())) {
                    int id = IvendPOSApp.getSingletonObject().getItemIdNum();
                    fulItemList.put(item.getProductKey() + "-" + id, item);
                    IvendPOSApp.getSingletonObject().setItemIdNum(id + 1);
                } else {
                    fulItemList.put(item.getProductKey(), item);
                }
            }

            // Sale surcharges are cleared only after every line has copied them.
            trxTransaction.setTransactionSurchargeArr(null);

            AddProductTransactionDBHelper apDb = new AddProductTransactionDBHelper();
            apDb.open();
            trxTransaction.setSaleAttributeList(apDb.getSaleAttributeList("Refund"));
            apDb.close();

            // Unlike exchange and fulfillment, the refund path leaves the header totals as they
            // are and resets only the discount fields and fulfillment records.
            trxTransaction.setDiscountAmt(0.0);
            trxTransaction.setDiscountPercent(0.0);
            trxTransaction.setDisOnPercent(false);
            trxTransaction.setDisAllowed(false);
            trxTransaction.setTrxTransactionFulfillmentArrayList(null);
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        }

        // The built map replaces the item map only now, so every surcharge transfer above still
        // saw the original lines as its proportional base.
        IvendPOSApp.getSingletonObject().setItemDetails(fulItemList);
        Mylog.i("PhRefund", "initiateProductMasterScreen selectedItemList Exchange after="
                + IvendPOSApp.getSingletonObject().getItemDetails().size());

        // The item-taken map is cleared and the quantity array rebuilt after the new map is in
        // place, as in the order edit.
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(null);
        CommonMethods.setQuantityArray();

        // Build the transaction object for the target screen
        FetchTransactionSaleData fetchData = new FetchTransactionSaleData(IvendPOSApp.getAppContext());
        // The singleton's transaction, already reset by the branch above, records its own key as
        // reference key and is passed to getTransactionDataRefExcFul with componentFrom and false
        // as the last argument.
        TrxTransaction origTrx = IvendPOSApp.getSingletonObject().getTrxTransaction();
        Mylog.i("RefundEx", "RefId=" + origTrx.getTransactionKey());
        origTrx.setTransactionReferenceKey(origTrx.getTransactionKey());

        TrxTransaction trxTransaction = fetchData.getTransactionDataRefExcFul(
                origTrx, componentFrom, "PreviewTransactionServer", false);

        // Header totals come from getBottomUICal for transactionKey. Only when it returns data is
        // the new transaction stored in the singleton; otherwise the singleton keeps the prepared
        // source while setTrxVars still receives the new one, with the totals the fetch produced.
        SalesEditCalculation salesEditCal = new SalesEditCalculation(IvendPOSApp.getAppContext());
        ProductBottomUICalData uiData = salesEditCal.getBottomUICal(transactionKey, "PreviewTransactionServer");
        if (uiData != null) {
            trxTransaction.setTotalAmt(uiData.getTotalAmt());
            trxTransaction.setSubTotal(uiData.getSubTotal());
            trxTransaction.setTotalTax(uiData.getTaxTotal());
            trxTransaction.setDiscountAmt(uiData.getDiscountTotal());
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        }

        setTrxVars(componentFrom, trxTransaction);
        return null;
    }

    // ── Amount helpers ────────────────────────────────────────────────────────

    private double getTotalAmountForDiscount(ArrayList<AddProductItemData> items) {
        // Per line the post-sale-discount total is used when nonzero, otherwise the plain total.
        // Example: post-sale totals 0 and 45 with plain totals 30 and 50 sum to 30 + 45 = 75. An
        // empty list gives 0.
        double total = 0.0;
        for (AddProductItemData item : items)
            total += item.getTotalPostSaleDiscount() != 0
                    ? item.getTotalPostSaleDiscount()
                    : item.getTotal();
        return total;
    }

    /**
     * With a UOM the maximum is in base units: total quantity 3 with base quantity 12 gives 36.
     * Without a UOM it is the total quantity itself.
     */
    private void setRefundExchangeLineMaxValue(AddProductItemData item) {
        InvUOM invUOM = item.getInvUOM();
        double maxValue = item.getTotalQuantity();

        if (invUOM != null) {
            Mylog.i("ItemEdit", "TotalQty=" + item.getTotalQuantity()
                    + " UOMQty=" + item.getUomQuantity()
                    + " BaseQty=" + invUOM.getBaseQuantity());
            maxValue = item.getTotalQuantity() * invUOM.getBaseQuantity();
        }

        Mylog.i("ItemEdit", "maxValue=" + maxValue);
        item.setMaxValue(maxValue);
    }

    // ── Misc helpers ──────────────────────────────────────────────────────────

    private void setTrxVars(String componentFrom, TrxTransaction trxTransaction) {
        // Called only at the end of a successful preparation, so both fields change together.
        mTrxType        = componentFrom;
        mTrxTransaction = trxTransaction;
    }

    private LinkedHashMap<String, AddProductItemData> getFulfillmentItemList(
            String componentFrom, ArrayList<AddProductItemData> selectedItems) {

        // Returns an empty map for null or empty input. Otherwise each non-serial line and each
        // serial line of one unit or less gives one entry, and each serial-tracked line above one
        // unit is split into one entry per unit.
        LinkedHashMap<String, AddProductItemData> fulItemList = new LinkedHashMap<>();

        if (selectedItems == null || selectedItems.size() <= 0)
            return fulItemList;

        for (int i = 0; i < selectedItems.size(); i++) {

            AddProductItemData item = selectedItems.get(i);

            // Product data is non-null here on the entry path because lines without it are
            // rejected before any preparation runs.
            if (item.getInvProductData().getIsSerialTracked() == 1) {

                // Split serialised items into individual line-items (qty = 1 each)
                double itemQty = item.getTotalQuantity();

                // Same discount redistribution as the exchange path, applied to the parent line
                // before any split, so the copies inherit the merged percentage.
                double totalDiscount = item.getSaleDiscountAmount() + item.getItemManualDiscountAmt();
                Mylog.i("RefundEx", "fulfillment List saleDiscountAmt=" + item.getSaleDiscountAmount());
                Mylog.i("RefundEx", "fulfillment List totalDiscount=" + totalDiscount);
                double manualDiscPct = 0.0;

                if (totalDiscount > 0) {
                    double divQty = item.getOpenQuantity() + item.getRefundedQuantity() + item.getFulfilledQuantity();
                    if (divQty != item.getTotalQuantity())
                        manualDiscPct = totalDiscount * 100
                                / (item.getProductPrice() * divQty);
                    else
                        manualDiscPct = totalDiscount * 100
                                / (item.getProductPrice() * item.getTotalQuantity());

                    Mylog.i("RefundEx", "fulfillment List manualDiscountPercent=" + manualDiscPct);
                    if (manualDiscPct > 0) {
                        double disAmt = item.getProductPrice() * item.getTotalQuantity()
                                * manualDiscPct / 100;
                        item.setItemManualDiscountAmt(CommonMethods.round(disAmt, 2, BigDecimal.ROUND_HALF_UP));
                        item.setItemManualDiscountPercent(CommonMethods.round(manualDiscPct, 2, BigDecimal.ROUND_HALF_UP));
                        item.setDisInPercent(true);
                        item.setDisAllowed(true);
                        item.setTotalDiscountAmt(disAmt);
                        item.setSystemDiscountAmt(0.0);
                        item.setSystemDiscountType("None");
                        item.setSystemDiscountPercent(0.0);
                        item.setPromotionalDiscountAmt(0.0);
                        item.setCouponDiscountAmt(0.0);
                    }
                }

                if (itemQty > 1) {

                    // The loop compares a double against j, so a fractional quantity rounds up:
                    // 2.5 gives copies for j = 0, 1 and 2. Each copy is a fresh object with a new
                    // UUID and only the fields set below.
                    for (int j = 0; j < itemQty; j++) {

                        AddProductItemData serItem = new AddProductItemData();
                        serItem.setTransactionItemKey(UUID.randomUUID().toString());
                        serItem.setId(item.getId());
                        serItem.setInvProductData(item.getInvProductData());
                        serItem.setProductKey(item.getInvProductData().getProductKey());
                        serItem.setOriginalPrice(item.getOriginalPrice());
                        serItem.setDescription(item.getDescription());
                        serItem.setDisAllowed(item.isDisAllowed());
                        serItem.setDisInPercent(item.isDisInPercent());
                        serItem.setUomQuantity(item.getUomQuantity());
                        serItem.setiVendTransactionItemId(item.getiVendTransactionItemId());
                        serItem.setTotalQuantity(1.0);          // ← each split item = qty 1
                        serItem.setProductPrice(item.getProductPrice());
                        serItem.setItemSubTotal(item.getProductPrice() * 1);

                        if (item.getTaxCodeData() != null) {
                            serItem.setTaxCodeData(item.getTaxCodeData());
                            // Tax per copy is one unit's price times the rate, rounded to two
                            // places half-up: price 19.99 at 8.25% gives 1.649175, stored as 1.65.
                            serItem.setItemTaxAmount(CommonMethods.round(
                                    item.getProductPrice() * 1
                                            * item.getTaxCodeData().getTaxRate() / 100.0,
                                    2, BigDecimal.ROUND_HALF_UP));
                        } else {
                            serItem.setItemTaxAmount(0.0);
                        }

                        serItem.setItemManualDiscountPercent(item.getItemManualDiscountPercent());
                        // With a percentage discount each copy gets one unit's share of it;
                        // otherwise the parent's whole manual amount is copied unchanged to every
                        // copy.
                        if (item.isDisInPercent()) {
                            Double disAmt = item.getProductPrice() * item.getItemManualDiscountPercent() / 100.0;
                            serItem.setItemManualDiscountAmt(CommonMethods.round(disAmt, 2, BigDecimal.ROUND_HALF_UP));
                            serItem.setTotalDiscountAmt(disAmt);
                        } else {
                            serItem.setItemManualDiscountAmt(item.getItemManualDiscountAmt());
                            serItem.setTotalDiscountAmt(item.getItemManualDiscountAmt());
                        }

                        serItem.setLbrUser(item.getLbrUser());
                        serItem.setInvUOM(item.getInvUOM());

                        InvProductDBHelper locationHelper = new InvProductDBHelper();
                        locationHelper.open();
                        String warehouseKey = locationHelper.getWarehouseKey();

                        // When the copy has no location and both location flags report true, it
                        // gets the warehouse's default "Fulfillment" location. The else branch
                        // checks the parent's fulfilment flag and replaces the parent's location,
                        // not the copy's.
                        if (serItem.getInvLocationModel() == null) {
                            boolean enterpriseEnabled = locationHelper.isLocationEnabledcfgEnterprise();
                            boolean warehouseEnabled  = locationHelper.isLocationEnabledWarehouse(warehouseKey);
                            if (enterpriseEnabled && warehouseEnabled) {
                                String locationId = locationHelper.getLocationKeyWarehouse("Fulfillment", warehouseKey,
                                        locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                                Mylog.i("ProductItemEdit", "locationId=" + locationId);
                                if (!StringUtils.isNullOrEmptyKey(locationId))
                                    serItem.setInvLocationModel(locationHelper.getInvLocationByKey(locationId));
                            }
                        } else if (item.getInvLocationModel().getFulfilment() != 1) {
                            item.setInvLocationModel(null);
                            String locationId = locationHelper.getLocationKeyWarehouse("Fulfillment", warehouseKey,
                                    locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                            if (!StringUtils.isNullOrEmptyKey(locationId))
                                item.setInvLocationModel(locationHelper.getInvLocationByKey(locationId));
                        }
                        locationHelper.close();

                        ItemEditSurchargeCalculation surchargeCal =
                                new ItemEditSurchargeCalculation(IvendPOSApp.getAppContext());
                        // One unit's extended price is the base used when each parent surcharge is
                        // rescaled for a copy.
                        double lineAmount = surchargeCal.getExtendedPrice(item.getProductPrice(), 1.0);

                        // The parent's surcharges move to line level only on the first copy. The
                        // transfer appends sale-level surcharges to any existing list, so a second
                        // call would append them again.
                        if (j == 0) item = transferSaleSurchargeToItemLevel(item, componentFrom);

                        serItem.setMaxValue(1.0);   // each split item = qty 1

                        // Each copy gets its own list, built by getItemLevelSurcharge from the
                        // parent's non-null entries; null entries are skipped and an empty parent
                        // list leaves the copy with null.
                        if (item.getTransactionSurchargeArrayList() != null
                                && item.getTransactionSurchargeArrayList().size() > 0) {

                            ArrayList<TrxTransactionSurcharge> serSurchargeList = new ArrayList<>();
                            for (int k = 0; k < item.getTransactionSurchargeArrayList().size(); k++) {
                                if (item.getTransactionSurchargeArrayList().get(k) != null) {
                                    serSurchargeList.add(
                                            surchargeCal.getItemLevelSurcharge(
                                                    item.getTransactionSurchargeArrayList().get(k),
                                                    lineAmount));
                                }
                            }
                            serItem.setTransactionSurchargeArrayList(serSurchargeList);
                        } else {
                            serItem.setTransactionSurchargeArrayList(null);
                        }

                        // The copy's total surcharge is computed from the parent's list for a
                        // quantity of 1 in the "Fulfillment" context.
                        serItem.setTotalSurcharge(
                                surchargeCal.getTotalSurcharge(
                                        item.getTransactionSurchargeArrayList(),
                                        item.getProductPrice(), 1.0, "Fulfillment",
                                        "PreviewTransactionServer", true));

                        AddProductTransactionDBHelper apDb = new AddProductTransactionDBHelper();
                        apDb.open();
                        serItem.setLineAttributeList(apDb.getLineAttributeList("Fulfillment"));
                        apDb.close();

                        ItemEditDiscountTaxCalculation calc =
                                new ItemEditDiscountTaxCalculation(IvendPOSApp.getAppContext());
                        // Each copy is recalculated in the componentFrom context before it is
                        // stored.
                        serItem = calc.getTotalItemEdit(serItem, componentFrom);

                        // Repeated product keys in the split use "productKey-n-n", with n the
                        // app-wide counter: counter 7 gives "P-7-7", and the counter moves to 8.
                        if (fulItemList.containsKey(serItem.getProductKey())) {
                            int id = IvendPOSApp.getSingletonObject().getItemIdNum();
                            fulItemList.put(serItem.getProductKey() + "-" + id + "-" + id, serItem);
                            IvendPOSApp.getSingletonObject().setItemIdNum(id + 1);
                        } else {
                            fulItemList.put(serItem.getProductKey(), serItem);
                        }
                    }

                } else {
                    // A serial line of one unit or less stays a single line with maximum 1;
                    // surcharges move first, then attributes, location and recalculation in the
                    // "FulFillment" context.
                    item = transferSaleSurchargeToItemLevel(item, componentFrom);
                    item.setMaxValue(1.0);

                    AddProductTransactionDBHelper apDb = new AddProductTransactionDBHelper();
                    apDb.open();
                    item.setLineAttributeList(apDb.getLineAttributeList("Fulfillment"));
                    apDb.close();

                    InvProductDBHelper locationHelper = new InvProductDBHelper();
                    locationHelper.open();
                    String warehouseKey = locationHelper.getWarehouseKey();

                    if (item.getInvLocationModel() == null) {
                        boolean enterpriseEnabled = locationHelper.isLocationEnabledcfgEnterprise();
                        boolean warehouseEnabled  = locationHelper.isLocationEnabledWarehouse(warehouseKey);
                        if (enterpriseEnabled && warehouseEnabled) {
                            String locationId = locationHelper.getLocationKeyWarehouse("Fulfillment", warehouseKey,
                                    locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                            Mylog.i("ProductItemEdit", "locationKey=" + locationId);
                            if (!StringUtils.isNullOrEmptyKey(locationId))
                                item.setInvLocationModel(locationHelper.getInvLocationByKey(locationId));
                        }
                    } else if (item.getInvLocationModel().getFulfilment() != 1) {
                        item.setInvLocationModel(null);
                        String locationId = locationHelper.getLocationKeyWarehouse("Fulfillment", warehouseKey,
                                locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                        if (!StringUtils.isNullOrEmptyKey(locationId))
                            item.setInvLocationModel(locationHelper.getInvLocationByKey(locationId));
                    }
                    locationHelper.close();

                    ItemEditDiscountTaxCalculation calc =
                            new ItemEditDiscountTaxCalculation(IvendPOSApp.getAppContext());
                    item = calc.getTotalItemEdit(item, "FulFillment");

                    if (fulItemList.containsKey(item.getProductKey())) {
                        int id = IvendPOSApp.getSingletonObject().getItemIdNum();
                        fulItemList.put(item.getProductKey() + "-" + id, item);
                        IvendPOSApp.getSingletonObject().setItemIdNum(id + 1);
                    } else {
                        fulItemList.put(item.getProductKey(), item);
                    }
                }

            } else {    // non-serial item

                // Non-serial line: key cleared, discount redistributed, location chosen,
                // surcharges transferred, maximum set from quantity, then recalculated; there is
                // no payment-discount reversal in this flow.
                item.setTransactionItemKey(null);

                double totalDiscount = item.getSaleDiscountAmount() + item.getItemManualDiscountAmt();
                Mylog.i("RefundEx", "fulfillment List saleDiscountAmt=" + item.getSaleDiscountAmount());
                Mylog.i("RefundEx", "fulfillment List totalDiscount=" + totalDiscount);
                double manualDiscPct = 0.0;

                if (totalDiscount > 0) {
                    double divQty = item.getOpenQuantity() + item.getRefundedQuantity() + item.getFulfilledQuantity();
                    if (divQty != item.getTotalQuantity())
                        manualDiscPct = totalDiscount * 100
                                / (item.getProductPrice() * divQty);
                    else
                        manualDiscPct = totalDiscount * 100
                                / (item.getProductPrice() * item.getTotalQuantity());

                    Mylog.i("RefundEx", "fulfillment List manualDiscountPercent=" + manualDiscPct);
                    if (manualDiscPct > 0) {
                        double disAmt = item.getProductPrice() * item.getTotalQuantity()
                                * manualDiscPct / 100;
                        item.setItemManualDiscountAmt(CommonMethods.round(disAmt, 2, BigDecimal.ROUND_HALF_UP));
                        item.setItemManualDiscountPercent(CommonMethods.round(manualDiscPct, 2, BigDecimal.ROUND_HALF_UP));
                        item.setDisInPercent(true);
                        item.setDisAllowed(true);
                        item.setTotalDiscountAmt(disAmt);
                        item.setSystemDiscountAmt(0.0);
                        item.setSystemDiscountType("None");
                        item.setSystemDiscountPercent(0.0);
                        item.setPromotionalDiscountAmt(0.0);
                        item.setCouponDiscountAmt(0.0);
                    }
                }

                InvProductDBHelper locationHelper = new InvProductDBHelper();
                locationHelper.open();
                String warehouseKey = locationHelper.getWarehouseKey();

                // Same location rule as the refund path but with the "Fulfillment" default and the
                // fulfilment flag: a missing location is filled only when both flags report true,
                // and a location without the flag is replaced.
                if (item.getInvLocationModel() == null) {
                    boolean enterpriseEnabled = locationHelper.isLocationEnabledcfgEnterprise();
                    boolean warehouseEnabled  = locationHelper.isLocationEnabledWarehouse(warehouseKey);
                    if (enterpriseEnabled && warehouseEnabled) {
                        String locationId = locationHelper.getLocationKeyWarehouse("Fulfillment", warehouseKey,
                                locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                        Mylog.i("ProductItemEdit", "locationKey=" + locationId);
                        if (!StringUtils.isNullOrEmptyKey(locationId))
                            item.setInvLocationModel(locationHelper.getInvLocationByKey(locationId));
                    }
                } else if (item.getInvLocationModel().getFulfilment() != 1) {
                    item.setInvLocationModel(null);
                    String locationId = locationHelper.getLocationKeyWarehouse("Fulfillment", warehouseKey,
                            locationHelper.isUseDefaultLocationWarehouse(warehouseKey));
                    if (!StringUtils.isNullOrEmptyKey(locationId))
                        item.setInvLocationModel(locationHelper.getInvLocationByKey(locationId));
                }
                locationHelper.close();

                item = transferSaleSurchargeToItemLevel(item, componentFrom);
                setRefundExchangeLineMaxValue(item);

                AddProductTransactionDBHelper apDb = new AddProductTransactionDBHelper();
                apDb.open();
                item.setLineAttributeList(apDb.getLineAttributeList("Fulfillment"));
                apDb.close();

                ItemEditDiscountTaxCalculation calc =
                        new ItemEditDiscountTaxCalculation(IvendPOSApp.getAppContext());
                item = calc.getTotalItemEdit(item, "FulFillment");

                if (fulItemList.containsKey(item.getProductKey())) {
                    int id = IvendPOSApp.getSingletonObject().getItemIdNum();
                    fulItemList.put(item.getProductKey() + "-" + id, item);
                    IvendPOSApp.getSingletonObject().setItemIdNum(id + 1);
                } else {
                    fulItemList.put(item.getProductKey(), item);
                }
            }
        }

        return fulItemList;
    }

    private ArrayList<AddProductItemData> getPurchaseProductData(
            LinkedHashMap<String, AddProductItemData> itemDetailsMap) {

        // Walks the map in insertion order and sets each line's total quantity to its open
        // quantity, with or without a UOM. The list holds the same objects as the map, so the
        // change is visible through the singleton's map too.
        ArrayList<AddProductItemData> productList = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>(itemDetailsMap.keySet());

        for (int i = 0; i < keys.size(); i++) {
            AddProductItemData item = itemDetailsMap.get(keys.get(i));
            if (item.getInvUOM() != null)
                item.setTotalQuantity(item.getOpenQuantity());
            else
                item.setTotalQuantity(item.getOpenQuantity());
            productList.add(item);
        }
        return productList;
    }

    // ── Surcharge transfer ────────────────────────────────────────────────────

    private AddProductItemData transferSaleSurchargeToItemLevel(
            AddProductItemData itemData, String trxType) {

        // The proportional base comes from the singleton's current item map and the sale
        // surcharges from its current transaction, so this must run before either is replaced.
        Mylog.e("TrxServerSearch", "transferSaleSurchargeToItemLevel");

        ArrayList<AddProductItemData> purchaseProductList =
                getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());

        ArrayList<TrxTransactionSurcharge> saleSurchargeArray =
                IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionSurchargeArr();

        ArrayList<TrxTransactionSurcharge> itemSurchargeArray =
                itemData.getTransactionSurchargeArrayList();

        // Phase one rewrites the line's own surcharges in place; phase two appends sale-level
        // surcharges. A line with a null or empty list skips phase one and starts from a new list.
        if (itemSurchargeArray != null && itemSurchargeArray.size() > 0) {

            Mylog.e("TrxServerSearch", "trxSurchargeItemLevel=" + itemSurchargeArray.size());

            for (int i = 0; i < itemSurchargeArray.size(); i++) {

                // For a refund, surcharges whose refund flag is not 1 are removed from the line's
                // own list object.
                if (trxType.equalsIgnoreCase("Refund")) {

                    if (itemSurchargeArray.get(i).getIsRefund() == 1) {

                        if (itemSurchargeArray.get(i).getAmountType()
                                == AmountType.Amount.getValue()) {

                            // A fixed-amount surcharge becomes a percentage of the line's ex-tax
                            // original value and its amount is recomputed for the current
                            // quantity. Example: 5 on price 10 with original quantity 4 is
                            // 5*100/40 = 12.5%; with total quantity 2 the amount becomes
                            // 10*2*12.5/100 = 2.5. A zero base makes the percentage the amount
                            // times 100.
                            double totalLineItem = totalLineItem(itemData);
                            double surchargeDisPer = totalLineItem != 0
                                    ? itemSurchargeArray.get(i).getAmount() * 100 / totalLineItem
                                    : itemSurchargeArray.get(i).getAmount() * 100;

                            Mylog.e("SurchargeItemLEvel", "surDisPercent=" + surchargeDisPer
                                    + " totalAmt=" + totalLineItem
                                    + " amountType=" + itemSurchargeArray.get(i).getAmountType());

                            itemSurchargeArray.get(i).setAmountType(AmountType.Percent.getValue());

                            double surchargeAmt = itemData.getProductPrice()
                                    * itemData.getTotalQuantity() * surchargeDisPer / 100;
                            itemSurchargeArray.get(i).setAmount(surchargeAmt);
                            itemSurchargeArray.get(i).setAmountPercent(surchargeDisPer);
                            itemSurchargeArray.get(i).setIsNewSurcharge(0);
                            itemSurchargeArray.get(i).setSubTotal(surchargeAmt);

                            // Tax is set only when the surcharge is taxable and has a tax code key
                            // and a nonzero rate; the total is then the amount plus rate × amount
                            // / 100, otherwise just the amount.
                            if (itemSurchargeArray.get(i).getIsTaxable() == 1) {
                                if (itemSurchargeArray.get(i).getTaxCodeKey() != null
                                        && itemSurchargeArray.get(i).getTaxRate() != 0) {
                                    double taxAmt = itemSurchargeArray.get(i).getTaxRate()
                                            * surchargeAmt / 100;
                                    itemSurchargeArray.get(i).setTax(taxAmt);
                                    itemSurchargeArray.get(i).setTotal(surchargeAmt + taxAmt);
                                } else {
                                    itemSurchargeArray.get(i).setTotal(surchargeAmt);
                                }
                            } else {
                                itemSurchargeArray.get(i).setTotal(surchargeAmt);
                            }
                        } else {
                            // Percentage surcharges keep their values and are only marked as not
                            // new.
                            itemSurchargeArray.get(i).setIsNewSurcharge(0);
                        }
                    } else {
                        itemSurchargeArray.remove(i);
                        // Stay on the same index, the next surcharge has shifted into it
                        i--;
                    }

                } else {
                    // Exchange / other types
                    if (itemSurchargeArray.get(i).getAmountType()
                            == AmountType.Amount.getValue()) {

                        // Non-refund flows keep every surcharge, including non-refundable ones,
                        // and convert fixed amounts the same way as for a refund.
                        double totalLineItem = totalLineItem(itemData);
                        double surchargeDisPer = totalLineItem != 0
                                ? itemSurchargeArray.get(i).getAmount() * 100 / totalLineItem
                                : itemSurchargeArray.get(i).getAmount() * 100;

                        itemSurchargeArray.get(i).setAmountType(AmountType.Percent.getValue());

                        double surchargeAmt = itemData.getProductPrice()
                                * itemData.getTotalQuantity() * surchargeDisPer / 100;
                        itemSurchargeArray.get(i).setAmount(surchargeAmt);
                        itemSurchargeArray.get(i).setAmountPercent(surchargeDisPer);
                        itemSurchargeArray.get(i).setIsNewSurcharge(0);
                        itemSurchargeArray.get(i).setSubTotal(surchargeAmt);

                        if (itemSurchargeArray.get(i).getIsTaxable() == 1) {
                            if (itemSurchargeArray.get(i).getTaxCodeKey() != null
                                    && itemSurchargeArray.get(i).getTaxRate() != 0) {
                                double taxAmt = itemSurchargeArray.get(i).getTaxRate()
                                        * surchargeAmt / 100;
                                itemSurchargeArray.get(i).setTax(taxAmt);
                                itemSurchargeArray.get(i).setTotal(surchargeAmt + taxAmt);
                            } else {
                                itemSurchargeArray.get(i).setTotal(surchargeAmt);
                            }
                        } else {
                            itemSurchargeArray.get(i).setTotal(surchargeAmt);
                        }
                    } else {
                        itemSurchargeArray.get(i).setIsNewSurcharge(0);
                    }
                }
            }

            // Merge sale-level surcharges into item level
            if (saleSurchargeArray != null && saleSurchargeArray.size() > 0) {

                Mylog.e("TrxServerSearch", "trxSurchargeSaleLevel=" + saleSurchargeArray.size());

                for (int i = 0; i < saleSurchargeArray.size(); i++) {

                    TrxTransactionSurcharge saleSurcharge = saleSurchargeArray.get(i);
                    TrxTransactionSurcharge itemSurcharge = new TrxTransactionSurcharge();

                    if (trxType.equalsIgnoreCase("Refund")) {

                        // Only refundable sale surcharges are carried into a refund; the others
                        // are left off the line.
                        if (saleSurcharge.getIsRefund() == 1) {

                            if (saleSurcharge.getAmountType() == AmountType.Amount.getValue()) {

                                // A fixed sale surcharge is spread over lines by value: its
                                // percentage is the amount over the summed ex-tax original value
                                // of every line in the item map. Example: 6 over lines worth 120
                                // is 5%, so a line with price 10 and total quantity 3 gets 1.5.
                                double totalSaleAmt = getSurchargeProportionalAmt(purchaseProductList);
                                double surDisPct = totalSaleAmt != 0
                                        ? saleSurcharge.getAmount() * 100 / totalSaleAmt
                                        : saleSurcharge.getAmount() * 100;

                                Mylog.e("SurchargeItemLEvel", "surDisPercent=" + surDisPct
                                        + " totalAmt=" + totalSaleAmt
                                        + " amountType=" + saleSurcharge.getAmountType());

                                // A new surcharge object copies identity, tax and status fields
                                // from the sale surcharge, so the sale object itself is not
                                // altered for fixed amounts.
                                itemSurcharge.setIsPaymentDiscountReversalSurcharge(saleSurcharge.getIsPaymentDiscountReversalSurcharge());
                                itemSurcharge.setIsRefund(saleSurcharge.getIsRefund());
                                itemSurcharge.setIsTaxable(saleSurcharge.getIsTaxable());
                                itemSurcharge.setSourceKey(saleSurcharge.getSourceKey());
                                itemSurcharge.setSourceType(saleSurcharge.getSourceType());
                                itemSurcharge.setStatus(saleSurcharge.getStatus());
                                itemSurcharge.setSurchargeId(saleSurcharge.getSurchargeId());
                                itemSurcharge.setSurchargeKey(saleSurcharge.getSurchargeKey());
                                itemSurcharge.setSurchargeSourceType(saleSurcharge.getSurchargeSourceType());
                                itemSurcharge.setTaxCodeKey(saleSurcharge.getTaxCodeKey());
                                itemSurcharge.setTaxRate(saleSurcharge.getTaxRate());
                                itemSurcharge.setTransactionSurchargeKey(saleSurcharge.getTransactionSurchargeKey());
                                itemSurcharge.setAmountType(AmountType.Percent.getValue());

                                double surAmt = itemData.getProductPrice()
                                        * itemData.getTotalQuantity() * surDisPct / 100;
                                itemSurcharge.setAmount(surAmt);
                                itemSurcharge.setAmountPercent(surDisPct);
                                itemSurcharge.setIsNewSurcharge(0);
                                itemSurcharge.setSubTotal(surAmt);

                                if (saleSurcharge.getIsTaxable() == 1) {
                                    if (saleSurcharge.getTaxCodeKey() != null
                                            && saleSurcharge.getTaxRate() != 0) {
                                        double taxAmt = saleSurcharge.getTaxRate() * surAmt / 100;
                                        itemSurcharge.setTax(taxAmt);
                                        itemSurcharge.setTotal(taxAmt + surAmt);
                                    } else {
                                        itemSurcharge.setTotal(surAmt);
                                    }
                                } else {
                                    itemSurcharge.setTotal(surAmt);
                                }

                                Mylog.e("SurchargeCal", "surDisPercent=" + surDisPct
                                        + " totalAmt=" + totalSaleAmt
                                        + "SurchargeAmt=" + surAmt
                                        + "subTotal=" + itemSurcharge.getSubTotal()
                                        + " Total=" + itemSurcharge.getTotal());

                                itemSurchargeArray.add(itemSurcharge);
                            } else {
                                // Percentage sale surcharges are added as the same object, so
                                // every line that passes here shares one instance and sees the
                                // isNewSurcharge change.
                                saleSurcharge.setIsNewSurcharge(0);
                                itemSurchargeArray.add(saleSurcharge);
                            }
                        }

                    } else {
                        // Exchange / other types — merge all sale surcharges to item level
                        if (saleSurcharge.getAmountType() == AmountType.Amount.getValue()) {

                            // Non-refund flows carry every sale surcharge regardless of its refund
                            // flag.
                            double totalSaleAmt = getSurchargeProportionalAmt(purchaseProductList);
                            double surDisPct = totalSaleAmt != 0
                                    ? saleSurcharge.getAmount() * 100 / totalSaleAmt
                                    : saleSurcharge.getAmount() * 100;

                            itemSurcharge.setIsPaymentDiscountReversalSurcharge(saleSurcharge.getIsPaymentDiscountReversalSurcharge());
                            itemSurcharge.setIsRefund(saleSurcharge.getIsRefund());
                            itemSurcharge.setIsTaxable(saleSurcharge.getIsTaxable());
                            itemSurcharge.setSourceKey(saleSurcharge.getSourceKey());
                            itemSurcharge.setSourceType(saleSurcharge.getSourceType());
                            itemSurcharge.setStatus(saleSurcharge.getStatus());
                            itemSurcharge.setSurchargeId(saleSurcharge.getSurchargeId());
                            itemSurcharge.setSurchargeKey(saleSurcharge.getSurchargeKey());
                            itemSurcharge.setSurchargeSourceType(saleSurcharge.getSurchargeSourceType());
                            itemSurcharge.setTaxCodeKey(saleSurcharge.getTaxCodeKey());
                            itemSurcharge.setTaxRate(saleSurcharge.getTaxRate());
                            itemSurcharge.setTransactionSurchargeKey(saleSurcharge.getTransactionSurchargeKey());
                            itemSurcharge.setAmountType(AmountType.Percent.getValue());

                            double surAmt = itemData.getProductPrice()
                                    * itemData.getTotalQuantity() * surDisPct / 100;
                            itemSurcharge.setAmount(surAmt);
                            itemSurcharge.setAmountPercent(surDisPct);
                            itemSurcharge.setIsNewSurcharge(0);
                            itemSurcharge.setSubTotal(surAmt);

                            if (saleSurcharge.getIsTaxable() == 1) {
                                if (saleSurcharge.getTaxCodeKey() != null
                                        && saleSurcharge.getTaxRate() != 0) {
                                    double taxAmt = saleSurcharge.getTaxRate() * surAmt / 100;
                                    itemSurcharge.setTax(taxAmt);
                                    itemSurcharge.setTotal(taxAmt + surAmt);
                                } else {
                                    itemSurcharge.setTotal(surAmt);
                                }
                            } else {
                                itemSurcharge.setTotal(surAmt);
                            }

                            Mylog.e("SurchargeCal", "surDisPercent=" + surDisPct
                                    + " totalAmt=" + totalSaleAmt
                                    + "SurchargeAmt=" + surAmt
                                    + "subTotal=" + itemSurcharge.getSubTotal()
                                    + " Total=" + itemSurcharge.getTotal());

                            itemSurchargeArray.add(itemSurcharge);
                        } else {
                            saleSurcharge.setIsNewSurcharge(0);
                            itemSurchargeArray.add(saleSurcharge);
                        }
                    }
                }
            }

        } else {
            // No surcharges at item level — build entirely from sale level
            itemSurchargeArray = new ArrayList<>();

            // Any incoming empty list has been replaced by the new one; with no sale surcharges
            // the line ends with an empty, non-null list.
            if (saleSurchargeArray != null && saleSurchargeArray.size() > 0) {

                Mylog.e("TrxServerSearch", "trxSurchargeSaleLevel=" + saleSurchargeArray.size());

                for (int i = 0; i < saleSurchargeArray.size(); i++) {

                    TrxTransactionSurcharge saleSurcharge = saleSurchargeArray.get(i);
                    TrxTransactionSurcharge itemSurcharge = new TrxTransactionSurcharge();

                    if (trxType.equalsIgnoreCase("Refund")) {

                        // Same refund filter and fixed-to-percentage conversion as in the merge
                        // above, now building the line's list from sale surcharges alone.
                        if (saleSurcharge.getIsRefund() == 1) {

                            if (saleSurcharge.getAmountType() == AmountType.Amount.getValue()) {

                                double totalSaleAmt = getSurchargeProportionalAmt(purchaseProductList);
                                double surDisPct = totalSaleAmt != 0
                                        ? saleSurcharge.getAmount() * 100 / totalSaleAmt
                                        : saleSurcharge.getAmount() * 100;

                                Mylog.e("SurchargeItemLEvel", "surDisPercent=" + surDisPct
                                        + " totalAmt=" + totalSaleAmt
                                        + " amountType=" + saleSurcharge.getAmountType());

                                itemSurcharge.setIsPaymentDiscountReversalSurcharge(saleSurcharge.getIsPaymentDiscountReversalSurcharge());
                                itemSurcharge.setIsRefund(saleSurcharge.getIsRefund());
                                itemSurcharge.setIsTaxable(saleSurcharge.getIsTaxable());
                                itemSurcharge.setSourceKey(saleSurcharge.getSourceKey());
                                itemSurcharge.setSourceType(saleSurcharge.getSourceType());
                                itemSurcharge.setStatus(saleSurcharge.getStatus());
                                itemSurcharge.setSurchargeId(saleSurcharge.getSurchargeId());
                                itemSurcharge.setSurchargeKey(saleSurcharge.getSurchargeKey());
                                itemSurcharge.setSurchargeSourceType(saleSurcharge.getSurchargeSourceType());
                                itemSurcharge.setTaxCodeKey(saleSurcharge.getTaxCodeKey());
                                itemSurcharge.setTaxRate(saleSurcharge.getTaxRate());
                                itemSurcharge.setTransactionSurchargeKey(saleSurcharge.getTransactionSurchargeKey());
                                itemSurcharge.setAmountType(AmountType.Percent.getValue());

                                double surAmt = itemData.getProductPrice()
                                        * itemData.getTotalQuantity() * surDisPct / 100;
                                itemSurcharge.setAmount(surAmt);
                                itemSurcharge.setAmountPercent(surDisPct);
                                itemSurcharge.setIsNewSurcharge(0);
                                itemSurcharge.setSubTotal(surAmt);

                                if (saleSurcharge.getIsTaxable() == 1) {
                                    if (saleSurcharge.getTaxCodeKey() != null
                                            && saleSurcharge.getTaxRate() != 0) {
                                        double taxAmt = saleSurcharge.getTaxRate() * surAmt / 100;
                                        itemSurcharge.setTax(taxAmt);
                                        itemSurcharge.setTotal(taxAmt + surAmt);
                                    } else {
                                        itemSurcharge.setTotal(surAmt);
                                    }
                                } else {
                                    itemSurcharge.setTotal(surAmt);
                                }

                                Mylog.e("SurchargeCal", "surDisPercent=" + surDisPct
                                        + " totalAmt=" + totalSaleAmt
                                        + "SurchargeAmt=" + surAmt
                                        + "subTotal=" + itemSurcharge.getSubTotal()
                                        + " Total=" + itemSurcharge.getTotal());

                                itemSurchargeArray.add(itemSurcharge);
                            } else {
                                saleSurcharge.setIsNewSurcharge(0);
                                itemSurchargeArray.add(saleSurcharge);
                            }
                        }

                    } else {
                        if (saleSurcharge.getAmountType() == AmountType.Amount.getValue()) {

                            double totalSaleAmt = getSurchargeProportionalAmt(purchaseProductList);
                            double surDisPct = totalSaleAmt != 0
                                    ? saleSurcharge.getAmount() * 100 / totalSaleAmt
                                    : saleSurcharge.getAmount() * 100;

                            itemSurcharge.setIsPaymentDiscountReversalSurcharge(saleSurcharge.getIsPaymentDiscountReversalSurcharge());
                            itemSurcharge.setIsRefund(saleSurcharge.getIsRefund());
                            itemSurcharge.setIsTaxable(saleSurcharge.getIsTaxable());
                            itemSurcharge.setSourceKey(saleSurcharge.getSourceKey());
                            itemSurcharge.setSourceType(saleSurcharge.getSourceType());
                            itemSurcharge.setStatus(saleSurcharge.getStatus());
                            itemSurcharge.setSurchargeId(saleSurcharge.getSurchargeId());
                            itemSurcharge.setSurchargeKey(saleSurcharge.getSurchargeKey());
                            itemSurcharge.setSurchargeSourceType(saleSurcharge.getSurchargeSourceType());
                            itemSurcharge.setTaxCodeKey(saleSurcharge.getTaxCodeKey());
                            itemSurcharge.setTaxRate(saleSurcharge.getTaxRate());
                            itemSurcharge.setTransactionSurchargeKey(saleSurcharge.getTransactionSurchargeKey());
                            itemSurcharge.setAmountType(AmountType.Percent.getValue());

                            double surAmt = itemData.getProductPrice()
                                    * itemData.getTotalQuantity() * surDisPct / 100;
                            itemSurcharge.setAmount(surAmt);
                            itemSurcharge.setAmountPercent(surDisPct);
                            itemSurcharge.setIsNewSurcharge(0);
                            itemSurcharge.setSubTotal(surAmt);

                            if (saleSurcharge.getIsTaxable() == 1) {
                                if (saleSurcharge.getTaxCodeKey() != null
                                        && saleSurcharge.getTaxRate() != 0) {
                                    double taxAmt = saleSurcharge.getTaxRate() * surAmt / 100;
                                    itemSurcharge.setTax(taxAmt);
                                    itemSurcharge.setTotal(taxAmt + surAmt);
                                } else {
                                    itemSurcharge.setTotal(surAmt);
                                }
                            } else {
                                itemSurcharge.setTotal(surAmt);
                            }

                            Mylog.e("SurchargeCal", "surDisPercent=" + surDisPct
                                    + " totalAmt=" + totalSaleAmt
                                    + "SurchargeAmt=" + surAmt
                                    + "subTotal=" + itemSurcharge.getSubTotal()
                                    + " Total=" + itemSurcharge.getTotal());

                            itemSurchargeArray.add(itemSurcharge);
                        } else {
                            saleSurcharge.setIsNewSurcharge(0);
                            itemSurchargeArray.add(saleSurcharge);
                        }
                    }
                }
            }
        }

        // The list is stored even when empty, so getPaymentDiscountReversalSurchargeLineItem can
        // append to it without a null check.
        itemData.setTransactionSurchargeArrayList(itemSurchargeArray);
        return itemData;
    }

    // ── Payment-discount reversal surcharge ───────────────────────────────────

    private AddProductItemData getPaymentDiscountReversalSurchargeLineItem(
            AddProductItemData item, double paymentDiscount, double totalAmtSale) {

        // Proportion discount to this line item
        double itemDiscountAmount = (item.getTotal() / totalAmtSale) * paymentDiscount;
        // Example: a line total of 30 in a selection worth 120 with payment discounts of 4 gets
        // 30/120*4 = 1.0.
        Mylog.e("SerActivity", "proportionAmountLineItem=" + itemDiscountAmount);

        // Nothing is added when the share is zero or negative; the line is returned as it came.
        if (itemDiscountAmount > 0) {

            ItemEditDBHelper dbHelper = new ItemEditDBHelper();
            dbHelper.open();
            // The surcharge definition comes from the database; when none exists the line is
            // returned unchanged.
            SurchargeList paymentReversalSurcharge = dbHelper.getDiscountReversalSurcharge();
            dbHelper.close();
            Mylog.e("SURCHARGELIST", "surchargeList=" + paymentReversalSurcharge);

            if (paymentReversalSurcharge != null) {

                TrxTransactionSurcharge trxSurcharge = new TrxTransactionSurcharge();

                trxSurcharge.setIsTaxable(paymentReversalSurcharge.getIsTaxable());
                trxSurcharge.setSurchargeKey(paymentReversalSurcharge.getSurchargeKey());
                trxSurcharge.setSurchargeId(paymentReversalSurcharge.getId());
                trxSurcharge.setIsRefund(paymentReversalSurcharge.getIsRefundable());
                trxSurcharge.setPayInAdvance(0);
                trxSurcharge.setStatus(0);
                trxSurcharge.setAmountType(AmountType.Percent.getValue());
                trxSurcharge.setDiscountType(null);

                // Unit price excluding tax: for an inclusive-taxed product with a tax code the
                // price is divided by 1 + rate/100, so 10.80 at 8% becomes 10.00; otherwise the
                // plain price is used.
                double subTotal = item.getInvProductData().getIsInclusiveTaxed() == 1
                        ? item.getTaxCodeData() != null
                        ? item.getProductPrice() / (item.getTaxCodeData().getTaxRate() / 100.0 + 1)
                        : item.getProductPrice()
                        : item.getProductPrice();

                double totalLineSub    = subTotal * item.getTotalQuantity();
                // The share is stored as a percentage of the line's ex-tax value and converted
                // back, so the subtotal equals the share: 1.0 on a line worth 20 is 5%, and
                // 20*5/100 = 1.0. A zero line value gives a zero percentage and a zero amount.
                double surchargeDisPer = totalLineSub != 0
                        ? itemDiscountAmount * (100 / totalLineSub)
                        : 0;
                double surchargeSub    = totalLineSub * surchargeDisPer / 100;

                double taxRate      = 0.0;
                double tax          = 0.0;
                double total        = surchargeSub;
                String taxCodeKey   = null;

                // Tax uses the tax code named by the surcharge definition; when that code is
                // missing or its rate is zero the surcharge stays untaxed with a null tax code
                // key.
                if (paymentReversalSurcharge.getIsTaxable() == 1) {
                    ItemEditDBHelper taxHelper = new ItemEditDBHelper();
                    taxHelper.open();
                    TaxCode taxCode = taxHelper.getTaxCodeItemList(
                            paymentReversalSurcharge.getTaxCodeKey());
                    if (taxCode != null && taxCode.getTaxRate() != 0) {
                        taxCodeKey = paymentReversalSurcharge.getTaxCodeKey();
                        tax        = taxCode.getTaxRate() * surchargeSub / 100;
                        taxRate    = taxCode.getTaxRate();
                        total      = tax + surchargeSub;
                    }
                    taxHelper.close();
                }

                Mylog.e("SerActivity", "discountPercent=" + surchargeDisPer
                        + " surchargeSubTotal=" + surchargeSub);

                trxSurcharge.setDiscountPercent(0.0);
                trxSurcharge.setDiscountAmount(0.0);
                trxSurcharge.setAmount(surchargeSub);
                trxSurcharge.setAmountPercent(surchargeDisPer);
                trxSurcharge.setAmountType(AmountType.Percent.getValue());
                trxSurcharge.setSubTotal(surchargeSub);
                trxSurcharge.setTaxRate(taxRate);
                trxSurcharge.setTaxCodeKey(taxCodeKey);
                trxSurcharge.setTax(tax);
                trxSurcharge.setTotal(total);
                // Marked as new and as a payment-discount reversal, unlike transferred surcharges,
                // which are marked as not new.
                trxSurcharge.setIsNewSurcharge(1);
                trxSurcharge.setIsPaymentDiscountReversalSurcharge(1);

                // Appends to the line's surcharge list, which must already exist; the refund path
                // ensures this by running the surcharge transfer first.
                item.getTransactionSurchargeArrayList().add(trxSurcharge);
            }
        }

        return item;
    }

    // ── Amount utilities ──────────────────────────────────────────────────────

    private double getSurchargeProportionalAmt(ArrayList<AddProductItemData> productList) {
        // Sum of each line's ex-tax original value. A null or empty list gives 0, which makes
        // callers fall back to amount × 100.
        double total = 0.0;
        if (productList != null && productList.size() != 0)
            for (int i = 0; i < productList.size(); i++)
                total += totalLineItem(productList.get(i));
        return total;
    }

    private double totalLineItem(AddProductItemData item) {
        // Uses the original line quantity (open plus refunded plus fulfilled), not the current
        // total quantity. Inclusive-taxed prices are divided by 1 + rate/100: price 10.80,
        // quantity 2 at 8% gives 20.00; without a tax code the plain price is used.
        double itemQty = item.getOpenQuantity() + item.getRefundedQuantity() + item.getFulfilledQuantity();
        Mylog.i("TrxServer", "Quantity=" + itemQty);
        if (item.getInvProductData().getIsInclusiveTaxed() == 1) {
            return item.getTaxCodeData() != null
                    ? item.getProductPrice() * itemQty / (item.getTaxCodeData().getTaxRate() / 100.0 + 1)
                    : item.getProductPrice() * itemQty;
        } else {
            return item.getProductPrice() * itemQty;
        }
    }
}
