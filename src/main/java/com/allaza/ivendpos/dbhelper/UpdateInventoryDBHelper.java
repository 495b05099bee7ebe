/*
 * Keeps a point-of-sale device's local SQLite stock tables in step with sales, fulfilments,
 * sale-allocated laybys, refunds, exchanges, gift certificate issues and store credit tenders. A
 * caller constructs the helper, calls open() to get the writable database and cache the store's
 * warehouse key, calls the public update methods once per line item, and then calls close(). Each
 * public method picks a path by tracking type, checking batch before serial and treating
 * everything else as plain. It reads the current counters through the private getters, shifts them
 * by the line's UOM or total quantity, and writes them back. InvBatch, InvBatchLocation and
 * InvSerial writes insert a row when none matches, while InvInventoryItem and InvInventoryLocation
 * writes only update. The only state shared between calls is the open database handle and the
 * cached warehouse key.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.UUID;

/**
 * One instance owns one DBAdapter. The db and warehouseKey fields stay unset until open() runs, so
 * every public update method needs open() to have been called first on the same instance.
 */
public class UpdateInventoryDBHelper {
    private static final String TAG = UpdateInventoryDBHelper.class.getName();
    /**
     * Only getWarehouseKey reads this table, and it uses only the WarehouseKey column of the first
     * row returned.
     */
    private String BUSINESS_DATE_TABLE = "RtlStore";
    private SQLiteDatabase db;
    private DBAdapter mDBConnection;
    /**
     * Cached once in open() and passed as the WarehouseKey filter to every inventory table read
     * and write in this class. A different store or warehouse therefore needs a fresh open() call
     * before it is seen here.
     */
    private String warehouseKey;

    /**
     * Only creates the adapter. No database handle is taken until open(), which keeps construction
     * cheap and lets one helper be reopened after close().
     */
    public UpdateInventoryDBHelper() {
        mDBConnection = DBUtils.createDB();
    }

    public UpdateInventoryDBHelper open() throws SQLException {
        // The writable handle is taken because every public method below writes to at least one
        // table.
        db = mDBConnection.getWritableDatabase();
        // This must come after the line above, because getWarehouseKey queries through db. If
        // RtlStore has no row or the query fails, the empty string returned here is kept and used
        // as the filter for every later query.
        warehouseKey = getWarehouseKey();
        return this;
    }

    /**
     * Closes the adapter created in the constructor. Cursors are not tracked here; each reader
     * closes its own in a finally block.
     */
    public synchronized void close() {
        mDBConnection.close();
    }

    /**
     * Calculate available qty for Sale,Fulfilment and Layby sale Transaction in
     * InvBatch,InvBatchLocation,InvInventoryItem and InvInventoryLocation Table
     *
     * @param productKey      is product Id
     * @param invAddItemModel is Item model
     */
    public void updateInventoryForLaybySaleFulfilment(String transactionTypecode,
                                                      String productKey, AddProductItemData invAddItemModel,
                                                      TrxTransaction trxtransaction) {
        // Only three cases write anything. They are Sale and Fulfillment, compared without regard
        // to case, and Layby when its plan's inventory allocation method equals the Sale value.
        // Any other type code, or a Layby with no plan, returns without touching the database. A
        // null transactionTypecode throws at this comparison, and trxtransaction is dereferenced
        // only on the Layby test, so it may be null for Sale and Fulfillment.
        if (transactionTypecode.equalsIgnoreCase("Sale")
                || transactionTypecode.equalsIgnoreCase("Fulfillment")
                || (transactionTypecode.equalsIgnoreCase("Layby")
                && trxtransaction.getLaybyPlan() != null
                && trxtransaction.getLaybyPlan().getInventoryAllocationMethod() == IvendEnums.InventoryAllocationMethod.Sale
                .getValue())) {

            // Batch tracking is tested before serial tracking, so a product flagged as both takes
            // only the batch path. In the batch and plain branches the quantity moved is
            // getUomQuantity() when a UOM is set, otherwise getTotalQuantity(), and each table in
            // a branch gets the same amount.
            if (invAddItemModel.getInvProductData().getIsBatchTracked() == 1) {// if item is batch tracked
                // With a location chosen, all four stock tables change: batch-location, location
                // total, warehouse batch and product total. Without a location only InvBatch and
                // InvInventoryItem change. A location with no InvBatchLocation selected falls
                // through and changes nothing at all.
                if (invAddItemModel.getInvLocationModel() != null) {
                    if (invAddItemModel.getInvBatchLocation() != null) {
                        // Both counters of this batch at this location are read before either is
                        // changed. A missing row reads as 0 for each, and the write below then
                        // inserts it.
                        double availableQuantityB = getAvailableQtyForItemBatchLocation(productKey,
                                warehouseKey, invAddItemModel.getInvBatchLocation().getBatchNumber(),
                                invAddItemModel.getInvLocationModel().getLocationKey());
                        double updatedQtyB = getReleasedQtyForItemBatchLocation(productKey,
                                warehouseKey, invAddItemModel.getInvBatchLocation().getBatchNumber(),
                                invAddItemModel.getInvLocationModel().getLocationKey());

                        // A sale moves stock from available to released. Example: available 10,
                        // released 2 and quantity 3 give available 7 and released 5.
                        if (invAddItemModel.getInvUOM() != null) {
                            availableQuantityB = availableQuantityB
                                    - invAddItemModel.getUomQuantity();
                            updatedQtyB = updatedQtyB + invAddItemModel.getUomQuantity();
                        } else {
                            availableQuantityB = availableQuantityB
                                    - invAddItemModel.getTotalQuantity();
                            updatedQtyB = updatedQtyB + invAddItemModel.getTotalQuantity();
                        }

                        // Only an exact result of 0 selects NotAvailable. Any other value,
                        // including a negative one, is stored as Available. The status is handed
                        // over as the enum's integer value turned into a string, since the batch
                        // writers take a String. Example: available 3 with a sale of 3 gives 0 and
                        // NotAvailable.
                        if (availableQuantityB == 0) {
                            updateQtyForInvBatchLocation(warehouseKey, productKey,
                                    invAddItemModel.getInvLocationModel().getLocationKey(),
                                    invAddItemModel.getBatchSerialNumber(),
                                    availableQuantityB,
                                    updatedQtyB, ""
                                            + IvendEnums.BatchLocationStatus.NotAvailable
                                            .getValue());
                        } else {
                            updateQtyForInvBatchLocation(warehouseKey, productKey,
                                    invAddItemModel.getInvLocationModel().getLocationKey(),
                                    invAddItemModel.getBatchSerialNumber(),
                                    availableQuantityB,
                                    updatedQtyB, ""
                                            + IvendEnums.BatchLocationStatus.Available
                                            .getValue());
                        }

                        // The location total row keeps only an available count here, so it is
                        // reduced by the same amount and no released figure is kept at this level.
                        double availableQuantityLoc = getAvailableQtyForInvInventoryItemLocation(
                                productKey, warehouseKey, invAddItemModel
                                        .getInvLocationModel().getLocationKey());
                        double updatedQtyLocation = invAddItemModel.getInvUOM() != null ? availableQuantityLoc
                                - invAddItemModel.getUomQuantity() : availableQuantityLoc
                                - invAddItemModel.getTotalQuantity();

                        // This write changes nothing when no InvInventoryLocation row exists for
                        // the product, warehouse and location, because that helper only updates.
                        updateQtyForInvInventoryItemLocation(productKey,
                                warehouseKey, invAddItemModel.getInvLocationModel().getLocationKey(),
                                updatedQtyLocation);
                        // The warehouse-wide batch row gets the same available-to-released move as
                        // the location row. Each row is read fresh from its own table rather than
                        // derived from the other, so any earlier difference between them carries
                        // over.
                        double availableQuantityBt = getAvailableQtyForItemBatch(
                                productKey, warehouseKey,
                                invAddItemModel.getBatchSerialNumber());
                        double updatedQtyBt = getReleasedQtyForItemBatch(productKey,
                                warehouseKey, invAddItemModel.getBatchSerialNumber());
                        if (invAddItemModel.getInvUOM() != null) {
                            availableQuantityBt = availableQuantityBt
                                    - invAddItemModel.getUomQuantity();
                            updatedQtyBt = updatedQtyBt
                                    + invAddItemModel.getUomQuantity();
                        } else {
                            availableQuantityBt = availableQuantityBt
                                    - invAddItemModel.getTotalQuantity();
                            updatedQtyBt = updatedQtyBt
                                    + invAddItemModel.getTotalQuantity();
                        }

                        // Same exact-zero rule as the batch-location row. Example: warehouse batch
                        // available 5 with a sale of 5 gives 0, stored as NotAvailable.
                        if (availableQuantityBt == 0) {
                            updateQtyForInvBatch(productKey, warehouseKey,
                                    invAddItemModel.getBatchSerialNumber(),
                                    availableQuantityBt, updatedQtyBt, ""
                                            + IvendEnums.BatchLocationStatus.NotAvailable
                                            .getValue());
                        } else {
                            updateQtyForInvBatch(productKey, warehouseKey,
                                    invAddItemModel.getBatchSerialNumber(),
                                    availableQuantityBt, updatedQtyBt, ""
                                            + IvendEnums.BatchLocationStatus.Available
                                            .getValue());
                        }

                        // Last step for the located batch path: the product-wide count drops by
                        // the same amount. Example: 50 available with a quantity of 3 becomes 47.
                        double availableQuantityItem = getAvailableQtyForInvInventoryItem(
                                productKey, warehouseKey);
                        double updatedQtyItem = invAddItemModel.getInvUOM() != null ? availableQuantityItem
                                - invAddItemModel.getUomQuantity() : availableQuantityItem
                                - invAddItemModel.getTotalQuantity();

                        updateQtyForInvInventoryItem(productKey, warehouseKey,
                                updatedQtyItem);
                    }
                } else if (invAddItemModel.getInvBatch() != null) {
                    // Batch chosen without a location: the same available-to-released move is
                    // applied only to InvBatch, keyed on the selected InvBatch's batch number.
                    double availableQuantityBt = getAvailableQtyForItemBatch(productKey,
                            warehouseKey, invAddItemModel.getInvBatch().getBatchNumber());
                    double updatedQtyBt = getReleasedQtyForItemBatch(productKey,
                            warehouseKey, invAddItemModel.getInvBatch().getBatchNumber());

                    if (invAddItemModel.getInvUOM() != null) {
                        availableQuantityBt = availableQuantityBt
                                - invAddItemModel.getUomQuantity();
                        updatedQtyBt = updatedQtyBt + invAddItemModel.getUomQuantity();
                    } else {
                        availableQuantityBt = availableQuantityBt
                                - invAddItemModel.getTotalQuantity();
                        updatedQtyBt = updatedQtyBt + invAddItemModel.getTotalQuantity();
                    }

                    if (availableQuantityBt == 0) {
                        updateQtyForInvBatch(productKey, warehouseKey, invAddItemModel
                                        .getInvBatch().getBatchNumber(), availableQuantityBt,
                                updatedQtyBt, ""
                                        + IvendEnums.BatchLocationStatus.NotAvailable
                                        .getValue());
                    } else {
                        updateQtyForInvBatch(productKey, warehouseKey, invAddItemModel
                                        .getInvBatch().getBatchNumber(), availableQuantityBt,
                                updatedQtyBt, ""
                                        + IvendEnums.BatchLocationStatus.Available
                                        .getValue());
                    }

                    // The product total is reduced as in the located path. InvInventoryLocation is
                    // left alone because no location is known.
                    double availableQuantityItem = getAvailableQtyForInvInventoryItem(productKey, warehouseKey);
                    double updatedQtyItem = invAddItemModel.getInvUOM() != null ? availableQuantityItem
                            - invAddItemModel.getUomQuantity() : availableQuantityItem
                            - invAddItemModel.getTotalQuantity();

                    updateQtyForInvInventoryItem(productKey, warehouseKey,
                            updatedQtyItem);
                }
            } else if (invAddItemModel.getInvProductData().getIsSerialTracked() == 1) {// if item is serial tracked

                // Serial units carry a status instead of counts. A sale-allocated Layby marks the
                // unit OnLayaway, and Sale or Fulfillment marks it Sold. If the serial row does
                // not exist, updateQtyForInvSerial inserts it with that status.
                if (transactionTypecode.equalsIgnoreCase("Layby")) {
                    if (invAddItemModel.getInvLocationModel() != null) {
                        updateQtyForInvSerial(productKey, warehouseKey,
                                invAddItemModel.getBatchSerialNumber(), invAddItemModel
                                        .getInvLocationModel().getLocationKey(),
                                IvendEnums.SerialStatus.OnLayaway.getValue());
                    } else {
                        // With a null location, updateQtyForInvSerial matches this serial number
                        // in any location of the warehouse.
                        updateQtyForInvSerial(productKey, warehouseKey,
                                invAddItemModel.getBatchSerialNumber(), null,
                                IvendEnums.SerialStatus.OnLayaway.getValue());
                    }

                } else {
                    if (invAddItemModel.getInvLocationModel() != null) {
                        updateQtyForInvSerial(productKey, warehouseKey,
                                invAddItemModel.getBatchSerialNumber(), invAddItemModel
                                        .getInvLocationModel().getLocationKey(),
                                IvendEnums.SerialStatus.Sold.getValue());
                    } else {
                        updateQtyForInvSerial(productKey, warehouseKey,
                                invAddItemModel.getBatchSerialNumber(), null,
                                IvendEnums.SerialStatus.Sold.getValue());
                    }
                }

                // The serial branch always counts with getTotalQuantity() and never the UOM
                // quantity, unlike the batch and plain branches. Example: a location total of 4
                // with one unit sold becomes 3.
                if (invAddItemModel.getInvLocationModel() != null) {
                    double availableQuantityLoc = getAvailableQtyForInvInventoryItemLocation(
                            productKey, warehouseKey, invAddItemModel
                                    .getInvLocationModel().getLocationKey());
                    double updatedQtyLocation = availableQuantityLoc
                            - invAddItemModel.getTotalQuantity();
                    updateQtyForInvInventoryItemLocation(productKey,
                            warehouseKey, invAddItemModel.getInvLocationModel().getLocationKey(),
                            updatedQtyLocation);
                }
                // The product total drops even when no location is set, so the warehouse-wide
                // count stays in step with the serial status change.
                double availableQuantityItem = getAvailableQtyForInvInventoryItem(
                        productKey, warehouseKey);
                double updatedQtyItem = availableQuantityItem
                        - invAddItemModel.getTotalQuantity();

                updateQtyForInvInventoryItem(productKey, warehouseKey,
                        updatedQtyItem);
            } else {
                // Plain items have only location and product totals, and both are reduced by the
                // chosen quantity. The location step is skipped when no location is set.
                if (invAddItemModel.getInvLocationModel() != null) {
                    double availableQuantityItemLoc = getAvailableQtyForInvInventoryItemLocation(productKey, warehouseKey,
                            invAddItemModel.getInvLocationModel().getLocationKey());
                    double updatedQtyItemLoc;
                    if (invAddItemModel.getInvUOM() != null) {
                        updatedQtyItemLoc = availableQuantityItemLoc - invAddItemModel.getUomQuantity();
                        Mylog.i("UpdateInventory", "updatedQtyLocation1=" + updatedQtyItemLoc);
                    } else {
                        updatedQtyItemLoc = availableQuantityItemLoc - invAddItemModel.getTotalQuantity();
                        Mylog.i("UpdateInventory", "updatedQtyLocation=" + updatedQtyItemLoc);
                    }
                    updateQtyForInvInventoryItemLocation(productKey,
                            warehouseKey, invAddItemModel.getInvLocationModel().getLocationKey(),
                            updatedQtyItemLoc);
                }
                // Example with a UOM set: available 20 and a UOM quantity of 6 give 14. Without a
                // UOM a total quantity of 2 gives 18.
                double availableQuantityItem = getAvailableQtyForInvInventoryItem(productKey, warehouseKey); //available qty of inventory = fetch available qty
                double updatedQtyItem = invAddItemModel.getInvUOM() != null ? availableQuantityItem - invAddItemModel.getUomQuantity() : availableQuantityItem
                        - invAddItemModel.getTotalQuantity();
                updateQtyForInvInventoryItem(productKey, warehouseKey,
                        updatedQtyItem);
            }
        }
    }

    /**
     * Applies one exchange line. The item going out leaves getInvSaleLocation(), and the item
     * coming back, named by getExchangeSerialBatchNum(), enters getInvRefundLocation(). There is
     * no transaction-type check, and InvInventoryItem is never written here; only location, batch
     * and serial rows change. Exceptions from the location-total writes are not caught and reach
     * the caller.
     */
    public void updateInventoryForExchange(String productKey, AddProductItemData invAddItemModel) {

        // Batch is tested before serial, as in the sale path. The outgoing side uses the sale rule
        // (available down, released up) and the incoming side uses the refund rule (available up,
        // released down).
        if (invAddItemModel.getInvProductData().getIsBatchTracked() == 1) {// if item is batch tracked

            // With a sale location, and an InvBatchLocation selected, both location tables and
            // both warehouse batch rows change. Without a sale location only InvBatch rows change.
            // A sale location with no InvBatchLocation selected changes nothing.
            if (invAddItemModel.getInvSaleLocation() != null) {

                if (invAddItemModel.getInvBatchLocation() != null) {

                    //current location
                    double availableQuantityB = getAvailableQtyForItemBatchLocation(productKey,
                            warehouseKey, invAddItemModel.getInvBatchLocation().getBatchNumber(), invAddItemModel.getInvSaleLocation().getLocationKey());
                    // Released quantity of the outgoing batch at the sale location. A missing row
                    // reads as 0, and the write below inserts one.
                    double updatedQtyB = getReleasedQtyForItemBatchLocation(productKey,
                            warehouseKey, invAddItemModel.getInvBatchLocation().getBatchNumber(), invAddItemModel.getInvSaleLocation().getLocationKey());

                    // The outgoing side follows the sale rule. Example: available 8, released 1
                    // and quantity 2 give available 6 and released 3.
                    if (invAddItemModel.getInvUOM() != null) {
                        availableQuantityB = availableQuantityB
                                - invAddItemModel.getUomQuantity();
                        updatedQtyB = updatedQtyB + invAddItemModel.getUomQuantity();
                    } else {
                        availableQuantityB = availableQuantityB
                                - invAddItemModel.getTotalQuantity();
                        updatedQtyB = updatedQtyB + invAddItemModel.getTotalQuantity();
                    }

                    // Exact zero selects NotAvailable. Example: available 2 minus an exchange
                    // quantity of 2 gives 0.
                    if (availableQuantityB == 0) {
                        updateQtyForInvBatchLocation(warehouseKey, productKey,
                                invAddItemModel.getInvSaleLocation().getLocationKey(),
                                invAddItemModel.getInvBatchLocation().getBatchNumber(),
                                availableQuantityB,
                                updatedQtyB, ""
                                        + IvendEnums.BatchLocationStatus.NotAvailable
                                        .getValue());
                    } else {
                        updateQtyForInvBatchLocation(warehouseKey, productKey,
                                invAddItemModel.getInvSaleLocation().getLocationKey(), invAddItemModel.getInvBatchLocation().getBatchNumber(),
                                availableQuantityB,
                                updatedQtyB, ""
                                        + IvendEnums.BatchLocationStatus.Available
                                        .getValue());
                    }

                    // The sale location total drops by the same quantity. This is an update only,
                    // so a missing InvInventoryLocation row stays missing.
                    double availableQuantityLoc = getAvailableQtyForInvInventoryItemLocation(
                            productKey, warehouseKey, invAddItemModel
                                    .getInvSaleLocation().getLocationKey());
                    double updatedQtyLocation = invAddItemModel.getInvUOM() != null ? availableQuantityLoc
                            - invAddItemModel.getUomQuantity() : availableQuantityLoc
                            - invAddItemModel.getTotalQuantity();

                    updateQtyForInvInventoryItemLocation(productKey,
                            warehouseKey, invAddItemModel.getInvSaleLocation().getLocationKey(),
                            updatedQtyLocation);

                    //refund location
                    if (invAddItemModel.getInvRefundLocation() != null) {

                        //add quantity in refund location
                        if (invAddItemModel.getExchangeSerialBatchNum() != null) {
                            // The returned batch is added back at the refund location, which is
                            // the reverse of the sale move. Example: available 4, released 6 and
                            // quantity 2 give available 6 and released 4. If that batch has no row
                            // at the refund location, updateQtyForInvBatchLocation inserts one.
                            double exchangeAvailableQuantityB = getAvailableQtyForItemBatchLocation(productKey,
                                    warehouseKey, invAddItemModel.getExchangeSerialBatchNum(), invAddItemModel.getInvRefundLocation().getLocationKey());
                            double exchangeUpdatedQtyB = getReleasedQtyForItemBatchLocation(productKey,
                                    warehouseKey, invAddItemModel.getExchangeSerialBatchNum(), invAddItemModel.getInvRefundLocation().getLocationKey());

                            if (invAddItemModel.getInvUOM() != null) {
                                exchangeAvailableQuantityB = exchangeAvailableQuantityB
                                        + invAddItemModel.getUomQuantity();
                                exchangeUpdatedQtyB = exchangeUpdatedQtyB - invAddItemModel.getUomQuantity();
                            } else {
                                exchangeAvailableQuantityB = exchangeAvailableQuantityB
                                        + invAddItemModel.getTotalQuantity();
                                exchangeUpdatedQtyB = exchangeUpdatedQtyB - invAddItemModel.getTotalQuantity();
                            }

                            // The incoming side reaches 0 only when available was negative before
                            // the addition, for example -2 plus 2.
                            if (exchangeAvailableQuantityB == 0) {
                                updateQtyForInvBatchLocation(warehouseKey, productKey,
                                        invAddItemModel.getInvRefundLocation().getLocationKey(),
                                        invAddItemModel.getExchangeSerialBatchNum(),
                                        exchangeAvailableQuantityB,
                                        exchangeUpdatedQtyB, ""
                                                + IvendEnums.BatchLocationStatus.NotAvailable
                                                .getValue());
                            } else {
                                updateQtyForInvBatchLocation(warehouseKey, productKey,
                                        invAddItemModel.getInvRefundLocation().getLocationKey(),
                                        invAddItemModel.getExchangeSerialBatchNum(),
                                        exchangeAvailableQuantityB,
                                        exchangeUpdatedQtyB, ""
                                                + IvendEnums.BatchLocationStatus.Available
                                                .getValue());
                            }
                        }

                        // The refund location total rises even when no exchange batch number is
                        // given, because this step sits outside that null check.
                        double exchangeAvailableQuantityLoc = getAvailableQtyForInvInventoryItemLocation(
                                productKey, warehouseKey, invAddItemModel
                                        .getInvRefundLocation().getLocationKey());
                        double exchangeUpdatedQtyLocation = invAddItemModel.getInvUOM() != null ? exchangeAvailableQuantityLoc
                                + invAddItemModel.getUomQuantity() : exchangeAvailableQuantityLoc
                                + invAddItemModel.getTotalQuantity();

                        updateQtyForInvInventoryItemLocation(productKey,
                                warehouseKey, invAddItemModel.getInvRefundLocation().getLocationKey(),
                                exchangeUpdatedQtyLocation);
                    }

                    //in item
                    double availableQuantityBt = getAvailableQtyForItemBatch(
                            productKey, warehouseKey,
                            invAddItemModel.getInvBatchLocation().getBatchNumber());
                    // Warehouse-level batch rows follow. The sold batch loses the quantity from
                    // available and gains it in released, whether or not a refund location was
                    // set.
                    double updatedQtyBt = getReleasedQtyForItemBatch(productKey,
                            warehouseKey, invAddItemModel.getInvBatchLocation().getBatchNumber());

                    if (invAddItemModel.getInvUOM() != null) {
                        availableQuantityBt = availableQuantityBt
                                - invAddItemModel.getUomQuantity();
                        updatedQtyBt = updatedQtyBt
                                + invAddItemModel.getUomQuantity();
                    } else {
                        availableQuantityBt = availableQuantityBt
                                - invAddItemModel.getTotalQuantity();
                        updatedQtyBt = updatedQtyBt
                                + invAddItemModel.getTotalQuantity();
                    }

                    if (availableQuantityBt == 0) {
                        updateQtyForInvBatch(productKey, warehouseKey,
                                invAddItemModel.getInvBatchLocation().getBatchNumber(),
                                availableQuantityBt, updatedQtyBt, ""
                                        + IvendEnums.BatchLocationStatus.NotAvailable
                                        .getValue());
                    } else {
                        updateQtyForInvBatch(productKey, warehouseKey,
                                invAddItemModel.getInvBatchLocation().getBatchNumber(),
                                availableQuantityBt, updatedQtyBt, ""
                                        + IvendEnums.BatchLocationStatus.Available
                                        .getValue());
                    }

                    // The returned batch's InvBatch row gets the reverse move only when an
                    // exchange batch number exists. A null number leaves only the outgoing side
                    // recorded at warehouse level.
                    if (invAddItemModel.getExchangeSerialBatchNum() != null) {
                        double exchangeAvailableQuantityBt = getAvailableQtyForItemBatch(
                                productKey, warehouseKey,
                                invAddItemModel.getExchangeSerialBatchNum());
                        double exchangeUpdatedQtyBt = getReleasedQtyForItemBatch(productKey,
                                warehouseKey, invAddItemModel.getExchangeSerialBatchNum());

                        if (invAddItemModel.getInvUOM() != null) {
                            exchangeAvailableQuantityBt = exchangeAvailableQuantityBt
                                    + invAddItemModel.getUomQuantity();
                            exchangeUpdatedQtyBt = exchangeUpdatedQtyBt
                                    - invAddItemModel.getUomQuantity();
                        } else {
                            exchangeAvailableQuantityBt = exchangeAvailableQuantityBt
                                    + invAddItemModel.getTotalQuantity();
                            exchangeUpdatedQtyBt = exchangeUpdatedQtyBt
                                    - invAddItemModel.getTotalQuantity();
                        }

                        if (exchangeAvailableQuantityBt == 0) {
                            updateQtyForInvBatch(productKey, warehouseKey,
                                    invAddItemModel.getExchangeSerialBatchNum(),
                                    exchangeAvailableQuantityBt, exchangeUpdatedQtyBt, ""
                                            + IvendEnums.BatchLocationStatus.NotAvailable
                                            .getValue());
                        } else {
                            updateQtyForInvBatch(productKey, warehouseKey,
                                    invAddItemModel.getExchangeSerialBatchNum(),
                                    exchangeAvailableQuantityBt, exchangeUpdatedQtyBt, ""
                                            + IvendEnums.BatchLocationStatus.Available
                                            .getValue());
                        }
                    }
                }
            } else if (invAddItemModel.getInvBatch() != null) {
                // No sale location: both batches move only at warehouse level, the selected
                // InvBatch by subtraction and the exchange batch, if given, by addition.
                double availableQuantityBt = getAvailableQtyForItemBatch(productKey,
                        warehouseKey, invAddItemModel.getInvBatch().getBatchNumber());
                double updatedQtyBt = getReleasedQtyForItemBatch(productKey,
                        warehouseKey, invAddItemModel.getInvBatch().getBatchNumber());

                if (invAddItemModel.getInvUOM() != null) {
                    availableQuantityBt = availableQuantityBt
                            - invAddItemModel.getUomQuantity();
                    updatedQtyBt = updatedQtyBt + invAddItemModel.getUomQuantity();
                } else {
                    availableQuantityBt = availableQuantityBt
                            - invAddItemModel.getTotalQuantity();
                    updatedQtyBt = updatedQtyBt + invAddItemModel.getTotalQuantity();
                }

                if (availableQuantityBt == 0) {
                    updateQtyForInvBatch(productKey, warehouseKey, invAddItemModel
                                    .getInvBatch().getBatchNumber(), availableQuantityBt,
                            updatedQtyBt, ""
                                    + IvendEnums.BatchLocationStatus.NotAvailable
                                    .getValue());
                } else {
                    updateQtyForInvBatch(productKey, warehouseKey, invAddItemModel
                                    .getInvBatch().getBatchNumber(), availableQuantityBt,
                            updatedQtyBt, ""
                                    + IvendEnums.BatchLocationStatus.Available
                                    .getValue());
                }

                // Reverse move for the returned batch. Example: available 1 and released 3 with
                // quantity 1 become 2 and 2.
                if (invAddItemModel.getExchangeSerialBatchNum() != null) {
                    double exchangeAvailableQuantityBt = getAvailableQtyForItemBatch(productKey,
                            warehouseKey, invAddItemModel.getExchangeSerialBatchNum());
                    double exchangeUpdatedQtyBt = getReleasedQtyForItemBatch(productKey,
                            warehouseKey, invAddItemModel.getExchangeSerialBatchNum());

                    if (invAddItemModel.getInvUOM() != null) {
                        exchangeAvailableQuantityBt = exchangeAvailableQuantityBt
                                + invAddItemModel.getUomQuantity();
                        exchangeUpdatedQtyBt = exchangeUpdatedQtyBt - invAddItemModel.getUomQuantity();
                    } else {
                        exchangeAvailableQuantityBt = exchangeAvailableQuantityBt
                                + invAddItemModel.getTotalQuantity();
                        exchangeUpdatedQtyBt = exchangeUpdatedQtyBt - invAddItemModel.getTotalQuantity();
                    }

                    if (exchangeAvailableQuantityBt == 0) {
                        updateQtyForInvBatch(productKey, warehouseKey, invAddItemModel
                                        .getExchangeSerialBatchNum(), exchangeAvailableQuantityBt,
                                exchangeUpdatedQtyBt, ""
                                        + IvendEnums.BatchLocationStatus.NotAvailable
                                        .getValue());
                    } else {
                        updateQtyForInvBatch(productKey, warehouseKey, invAddItemModel
                                        .getExchangeSerialBatchNum(), exchangeAvailableQuantityBt,
                                exchangeUpdatedQtyBt, ""
                                        + IvendEnums.BatchLocationStatus.Available
                                        .getValue());
                    }
                }
            }
        } else if (invAddItemModel.getInvProductData().getIsSerialTracked() == 1) {// if item is serial tracked

            // With a sale location, the sold serial is marked Sold there and that location's count
            // drops by getTotalQuantity(). The returned serial is handled below only when a refund
            // location is also set.
            if (invAddItemModel.getInvSaleLocation() != null) {

                updateQtyForInvSerial(productKey, warehouseKey,
                        invAddItemModel.getBatchSerialNumber(), invAddItemModel
                                .getInvSaleLocation().getLocationKey(),
                        IvendEnums.SerialStatus.Sold.getValue());

                double availableQuantityLoc = getAvailableQtyForInvInventoryItemLocation(
                        productKey, warehouseKey, invAddItemModel
                                .getInvSaleLocation().getLocationKey());
                double updatedQtyLocation = availableQuantityLoc
                        - invAddItemModel.getTotalQuantity();
                updateQtyForInvInventoryItemLocation(productKey,
                        warehouseKey, invAddItemModel.getInvSaleLocation().getLocationKey(),
                        updatedQtyLocation);


                // The returned serial is marked InStore at the refund location, and that
                // location's count rises by the UOM or total quantity. A refund location without a
                // sale location never reaches this block.
                if (invAddItemModel.getInvRefundLocation() != null) {
                    updateQtyForInvSerial(productKey, warehouseKey,
                            invAddItemModel.getExchangeSerialBatchNum(),
                            invAddItemModel.getInvRefundLocation().getLocationKey(),
                            IvendEnums.SerialStatus.InStore.getValue());

                    double refundAvailableQuantityLoc = getAvailableQtyForInvInventoryItemLocation(
                            productKey, warehouseKey, invAddItemModel
                                    .getInvRefundLocation().getLocationKey());
                    double updatedRefundQtyLocation = invAddItemModel.getInvUOM() != null ? refundAvailableQuantityLoc
                            + invAddItemModel.getUomQuantity() : refundAvailableQuantityLoc
                            + invAddItemModel.getTotalQuantity();
                    updateQtyForInvInventoryItemLocation(productKey,
                            warehouseKey, invAddItemModel.getInvRefundLocation().getLocationKey(),
                            updatedRefundQtyLocation);

                }
            } else {

                // Without a sale location only statuses change, and both serials are matched in
                // any location. No count is touched, even when a refund location is set.
                updateQtyForInvSerial(productKey, warehouseKey,
                        invAddItemModel.getBatchSerialNumber(), null,
                        IvendEnums.SerialStatus.Sold.getValue());

                updateQtyForInvSerial(productKey, warehouseKey,
                        invAddItemModel.getExchangeSerialBatchNum(), null,
                        IvendEnums.SerialStatus.InStore.getValue());
            }
        } else {

            // Plain items: the two location adjustments are independent, so either may run alone.
            // Example: a sale location at 12 and a refund location at 5 with quantity 1 become 11
            // and 6.
            if (invAddItemModel.getInvSaleLocation() != null) {
                double availableQuantityItemLoc = getAvailableQtyForInvInventoryItemLocation(productKey, warehouseKey,
                        invAddItemModel.getInvSaleLocation().getLocationKey());
                double updatedQtyItemLoc = invAddItemModel.getInvUOM() != null ? availableQuantityItemLoc - invAddItemModel.getUomQuantity() : availableQuantityItemLoc
                        - invAddItemModel.getTotalQuantity();
                updateQtyForInvInventoryItemLocation(productKey,
                        warehouseKey, invAddItemModel.getInvSaleLocation().getLocationKey(),
                        updatedQtyItemLoc);
            }

            if (invAddItemModel.getInvRefundLocation() != null) {
                double refundAvailableQuantityItemLoc = getAvailableQtyForInvInventoryItemLocation(productKey, warehouseKey,
                        invAddItemModel.getInvRefundLocation().getLocationKey());
                double refundUpdatedQtyItemLoc = invAddItemModel.getInvUOM() != null ? refundAvailableQuantityItemLoc + invAddItemModel.getUomQuantity() : refundAvailableQuantityItemLoc
                        + invAddItemModel.getTotalQuantity();
                updateQtyForInvInventoryItemLocation(productKey,
                        warehouseKey, invAddItemModel.getInvRefundLocation().getLocationKey(),
                        refundUpdatedQtyItemLoc);
            }
        }
    }

    /**
     * Calculate available qty for Refund Transaction in InvBatch,InvBatchLocation,InvInventoryItem and InvInventoryLocation Table
     *
     * @param productKey      is product Id
     * @param invAddItemModel is Item model
     */
    public void updateInventoryForRefund(String transactionTypecode,
                                         String productKey, AddProductItemData invAddItemModel) {
        // Only the type code Refund, compared without regard to case, does anything; any other
        // code returns without writes. Every adjustment here reverses the sale path: available
        // rises, released falls, and totals increase. A null type code throws here.
        if (transactionTypecode.equalsIgnoreCase("Refund")) {
            if (invAddItemModel.getInvProductData().getIsBatchTracked() == 1) {// if item is batch tracked
                // Unlike the sale path, the located branch requires getBatchSerialNumber() rather
                // than a selected InvBatchLocation, and it reads and writes both batch rows with
                // that same number.
                if (invAddItemModel.getInvLocationModel() != null) {
                    if (invAddItemModel.getBatchSerialNumber() != null) {
                        double availableQuantityB = getAvailableQtyForItemBatchLocation(productKey,
                                warehouseKey, invAddItemModel.getBatchSerialNumber(), invAddItemModel.getInvLocationModel().getLocationKey());
                        double updatedQtyB = getReleasedQtyForItemBatchLocation(productKey,
                                warehouseKey, invAddItemModel.getBatchSerialNumber(), invAddItemModel.getInvLocationModel().getLocationKey());

                        // Example: available 0, released 5 and a return of 2 give available 2 and
                        // released 3, stored as Available.
                        if (invAddItemModel.getInvUOM() != null) {
                            availableQuantityB += invAddItemModel.getUomQuantity();
                            updatedQtyB -= invAddItemModel.getUomQuantity();
                        } else {
                            availableQuantityB += invAddItemModel.getTotalQuantity();
                            updatedQtyB -= invAddItemModel.getTotalQuantity();
                        }

                        // Zero is reached here only when available was negative before the return,
                        // for example -2 plus 2, which is then stored as NotAvailable.
                        if (availableQuantityB == 0) {
                            updateQtyForInvBatchLocation(warehouseKey, productKey,
                                    invAddItemModel.getInvLocationModel().getLocationKey(), invAddItemModel.getBatchSerialNumber(),
                                    availableQuantityB,
                                    updatedQtyB, ""
                                            + IvendEnums.BatchLocationStatus.NotAvailable
                                            .getValue());
                        } else {
                            updateQtyForInvBatchLocation(warehouseKey, productKey,
                                    invAddItemModel.getInvLocationModel().getLocationKey(), invAddItemModel.getBatchSerialNumber(),
                                    availableQuantityB,
                                    updatedQtyB, ""
                                            + IvendEnums.BatchLocationStatus.Available
                                            .getValue());
                        }

                        // The location total rises by the returned quantity. Example: 7 plus 2
                        // gives 9.
                        double availableQuantityLoc = getAvailableQtyForInvInventoryItemLocation(
                                productKey, warehouseKey, invAddItemModel
                                        .getInvLocationModel().getLocationKey());
                        double updatedQtyLocation = invAddItemModel.getInvUOM() != null ? availableQuantityLoc
                                + invAddItemModel.getUomQuantity() : availableQuantityLoc
                                + invAddItemModel.getTotalQuantity();

                        updateQtyForInvInventoryItemLocation(productKey,
                                warehouseKey, invAddItemModel.getInvLocationModel().getLocationKey(),
                                updatedQtyLocation);
                        // The warehouse batch row gets the same reverse move, read fresh from
                        // InvBatch.
                        double availableQuantityBt = getAvailableQtyForItemBatch(
                                productKey, warehouseKey,
                                invAddItemModel.getBatchSerialNumber());
                        double updatedQtyBt = getReleasedQtyForItemBatch(productKey,
                                warehouseKey, invAddItemModel.getBatchSerialNumber());
                        if (invAddItemModel.getInvUOM() != null) {
                            availableQuantityBt += invAddItemModel.getUomQuantity();
                            updatedQtyBt -= invAddItemModel.getUomQuantity();
                        } else {
                            availableQuantityBt += invAddItemModel.getTotalQuantity();
                            updatedQtyBt -= invAddItemModel.getTotalQuantity();
                        }

                        if (availableQuantityBt == 0) {
                            updateQtyForInvBatch(productKey, warehouseKey,
                                    invAddItemModel.getBatchSerialNumber(),
                                    availableQuantityBt, updatedQtyBt, ""
                                            + IvendEnums.BatchLocationStatus.NotAvailable
                                            .getValue());
                        } else {
                            updateQtyForInvBatch(productKey, warehouseKey,
                                    invAddItemModel.getBatchSerialNumber(),
                                    availableQuantityBt, updatedQtyBt, ""
                                            + IvendEnums.BatchLocationStatus.Available
                                            .getValue());
                        }

                        // The product total rises last. Example: 40 plus a UOM quantity of 6 gives
                        // 46.
                        double availableQuantityItem = getAvailableQtyForInvInventoryItem(productKey, warehouseKey);
                        double updatedQtyItem = invAddItemModel.getInvUOM() != null ? availableQuantityItem
                                + invAddItemModel.getUomQuantity() : availableQuantityItem
                                + invAddItemModel.getTotalQuantity();

                        updateQtyForInvInventoryItem(productKey, warehouseKey,
                                updatedQtyItem);
                    }
                } else if (invAddItemModel.getInvBatch() != null) {
                    // Batch returned without a location: only InvBatch and the product total
                    // change, keyed on the selected InvBatch's number.
                    double availableQuantityBt = getAvailableQtyForItemBatch(productKey,
                            warehouseKey, invAddItemModel.getInvBatch().getBatchNumber());
                    double updatedQtyBt = getReleasedQtyForItemBatch(productKey,
                            warehouseKey, invAddItemModel.getInvBatch().getBatchNumber());

                    if (invAddItemModel.getInvUOM() != null) {
                        availableQuantityBt += invAddItemModel.getUomQuantity();
                        updatedQtyBt -= invAddItemModel.getUomQuantity();
                    } else {
                        availableQuantityBt += invAddItemModel.getTotalQuantity();
                        updatedQtyBt -= invAddItemModel.getTotalQuantity();
                    }

                    if (availableQuantityBt == 0) {
                        updateQtyForInvBatch(productKey, warehouseKey, invAddItemModel
                                        .getInvBatch().getBatchNumber(), availableQuantityBt,
                                updatedQtyBt, ""
                                        + IvendEnums.BatchLocationStatus.NotAvailable
                                        .getValue());
                    } else {
                        updateQtyForInvBatch(productKey, warehouseKey, invAddItemModel
                                        .getInvBatch().getBatchNumber(), availableQuantityBt,
                                updatedQtyBt, ""
                                        + IvendEnums.BatchLocationStatus.Available
                                        .getValue());
                    }
                    double availableQuantityItem = getAvailableQtyForInvInventoryItem(
                            productKey, warehouseKey);
                    double updatedQtyItem = invAddItemModel.getInvUOM() != null ? availableQuantityItem
                            + invAddItemModel.getUomQuantity() : availableQuantityItem
                            + invAddItemModel.getTotalQuantity();

                    updateQtyForInvInventoryItem(productKey, warehouseKey,
                            updatedQtyItem);
                }
            } else if (invAddItemModel.getInvProductData().getIsSerialTracked() == 1) {// if item is serial tracked

                // The returned unit goes back InStore. Here the location and product totals rise
                // by the UOM quantity when a UOM is set, whereas the serial sale path always uses
                // the total quantity.
                if (invAddItemModel.getInvLocationModel() != null) {
                    updateQtyForInvSerial(productKey, warehouseKey,
                            invAddItemModel.getBatchSerialNumber(), invAddItemModel
                                    .getInvLocationModel().getLocationKey(),
                            IvendEnums.SerialStatus.InStore.getValue());
                    double availableQuantityLoc = getAvailableQtyForInvInventoryItemLocation(
                            productKey, warehouseKey, invAddItemModel
                                    .getInvLocationModel().getLocationKey());
                    double updatedQtyLocation = invAddItemModel.getInvUOM() != null ? availableQuantityLoc
                            + invAddItemModel.getUomQuantity() : availableQuantityLoc
                            + invAddItemModel.getTotalQuantity();
                    updateQtyForInvInventoryItemLocation(productKey,
                            warehouseKey, invAddItemModel.getInvLocationModel().getLocationKey(),
                            updatedQtyLocation);
                } else {
                    // No location: the status is matched in any location, no location count
                    // changes, but the product total below still rises.
                    updateQtyForInvSerial(productKey, warehouseKey,
                            invAddItemModel.getBatchSerialNumber(), null,
                            IvendEnums.SerialStatus.InStore.getValue());
                }
                double availableQuantityItem = getAvailableQtyForInvInventoryItem(
                        productKey, warehouseKey);
                double updatedQtyItem = availableQuantityItem
                        + (invAddItemModel.getInvUOM() != null ? invAddItemModel.getUomQuantity() : invAddItemModel.getTotalQuantity());

                updateQtyForInvInventoryItem(productKey, warehouseKey, updatedQtyItem);
            } else {

                // Plain items: the location total rises only when a location is set, and the
                // product total always rises.
                if (invAddItemModel.getInvLocationModel() != null) {
                    double availableQuantityItemLoc = getAvailableQtyForInvInventoryItemLocation(productKey, warehouseKey,
                            invAddItemModel.getInvLocationModel().getLocationKey());
                    double updatedQtyItemLoc = invAddItemModel.getInvUOM() != null ? availableQuantityItemLoc + invAddItemModel.getUomQuantity() : availableQuantityItemLoc
                            + invAddItemModel.getTotalQuantity();
                    updateQtyForInvInventoryItemLocation(productKey,
                            warehouseKey, invAddItemModel.getInvLocationModel().getLocationKey(),
                            updatedQtyItemLoc);
                }

                // Example: available 30 and a returned total quantity of 4 give 34.
                double availableQuantityItem = getAvailableQtyForInvInventoryItem(productKey, warehouseKey); //available qty of inventory = fetch available qty
                double updatedQtyItem = invAddItemModel.getInvUOM() != null ? availableQuantityItem + invAddItemModel.getUomQuantity() : availableQuantityItem
                        + invAddItemModel.getTotalQuantity();
                updateQtyForInvInventoryItem(productKey, warehouseKey,
                        updatedQtyItem);
            }
        }
    }

    /**
     * insert GC detail in inv table and payment table
     *
     * @param productKey      is product Id
     * @param invAddItemModel is Item model
     */
    public void updateInventoryForGC(String transactionTypecode,
                                     String productKey, AddProductItemData invAddItemModel,
                                     TrxTransaction trxtransaction) {
        // Exceptions from any step are logged and swallowed here, including those from
        // getGiftCertificateKey, which has no handler of its own. This method opens no
        // transaction, so writes made before a failure stay in place unless a caller rolls them
        // back.
        try {
            // Only the Gift Certificate type code on serial-tracked products does anything; every
            // other case returns without writes.
            if (transactionTypecode.equalsIgnoreCase("Gift Certificate")) {

                if (invAddItemModel.getInvProductData().getIsSerialTracked() == 1) {// if item is Serial tracked
                    // Looked up before any write. An active certificate with this number, product
                    // and store is refreshed instead of duplicated, and a null result makes
                    // insertPmtGiftCertificate insert a new one.
                    String giftCertificateKey = getGiftCertificateKey(invAddItemModel.getBatchSerialNumber(),
                            productKey, trxtransaction.getStoreKey());

                    // This becomes the certificate's SerialNumberKey. It stays a fresh UUID unless
                    // the pre-printed case below replaces it with the selected serial's key.
                    String key = UUID.randomUUID().toString();
                    // When getGcTrxTypeInt() is 0, the card type is PrePrinted and a serial is
                    // selected, the existing InvSerial row is marked Sold in any location, or
                    // inserted if it is missing, and its key is linked to the certificate.
                    if (invAddItemModel.getGcTrxTypeInt() == 0 && invAddItemModel.getInvProductData().getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue() && invAddItemModel.getInvSerial() != null) {
                        key = invAddItemModel.getInvSerial().getSerialKey();
                        updateQtyForInvSerial(productKey, warehouseKey,
                                invAddItemModel.getBatchSerialNumber(), null,
                                IvendEnums.SerialStatus.Sold.getValue());
                    } else if (invAddItemModel.getGcTrxTypeInt() == 0 && (invAddItemModel.getInvProductData().getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue() ||
                            invAddItemModel.getInvProductData().getGiftCertificateType() == IvendEnums.GiftCertificateType.SystemGenerated.getValue())) {
                        // User-defined and system-generated cards with getGcTrxTypeInt() of 0 get
                        // a new InvSerial row marked Sold with no location. insertSerialDetail
                        // always inserts and does not check for an existing row.
                        insertSerialDetail(productKey, warehouseKey, invAddItemModel.getBatchSerialNumber(), null, IvendEnums.SerialStatus.Sold.getValue());
                    }

                    // Runs for every serial-tracked gift certificate line, including when
                    // getGcTrxTypeInt() is not 0 and no serial write happened. The line total
                    // becomes the balance amount.
                    insertPmtGiftCertificate(giftCertificateKey,
                            trxtransaction.getCustomerKey(), key,
                            invAddItemModel.getTotal(), trxtransaction.getStoreKey(),
                            invAddItemModel.getBatchSerialNumber(),
                            productKey, trxtransaction.getTransactionKey());
                }
            }
        } catch (Exception exception) {
            Mylog.e(TAG, exception.getLocalizedMessage());
        }
    }

    /**
     * Records a store credit tender as a certificate. The gift card key is used as the product key
     * for the serial row and the certificate lookup, and the tender amount becomes the balance. A
     * new InvSerial row is always inserted, marked Sold with no location. Errors are logged and
     * swallowed, with no transaction around the two writes.
     */
    public void insertStoreCreditInInvSerial(TenderDetails model,
                                             TrxTransaction trxtransaction) {
        try {
            String giftCertificateKey = getGiftCertificateKey(model.getGiftCardNum(),
                    model.getGiftCardKey(), trxtransaction.getStoreKey());

            // Stored as the certificate's SerialNumberKey by insertPmtGiftCertificate.
            String key = UUID.randomUUID().toString();
            insertSerialDetail(model.getGiftCardKey(), warehouseKey, model.getGiftCardNum(), null, IvendEnums.SerialStatus.Sold.getValue());

            insertPmtGiftCertificate(giftCertificateKey,
                    trxtransaction.getCustomerKey(), key,
                    model.getAmount(), trxtransaction.getStoreKey(),
                    model.getGiftCardNum(), model.getGiftCardKey(), trxtransaction.getTransactionKey());
        } catch (Exception exception) {
            Mylog.e(TAG, exception.getLocalizedMessage());
        }
    }

    /**
     * function to get available quantity according to productkey and
     * warehousekey from InvBatch
     *
     * @param productKey   is product key
     * @param warehouseKey is location key
     * @return available quantity
     */
    private double getAvailableQtyForItemBatch(String productKey,
                                               String warehouseKey, String BatchNumber) {
        // If several rows match, the loop keeps the last row's value. No row, or any exception,
        // gives 0, so a missing batch reads as empty stock and the caller's write then inserts it.
        Cursor cursor = null;
        double availableQuantity = 0;
        try {
            String sBatch = "SELECT AvailableQuantity FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? AND BatchNumber=?";
            cursor = db.rawQuery(sBatch, new String[]{productKey,
                    warehouseKey, BatchNumber});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        availableQuantity = cursor
                                .getDouble(cursor
                                        .getColumnIndex("AvailableQuantity"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            // Runs on both success and failure, so an exception after the query still releases the
            // cursor.
            close(cursor);
        }
        return availableQuantity;
    }

    /**
     * Delegates to DBUtil.closeDBCursor. Every reader in this class closes its cursor through here
     * except getGiftCertificateKey, which closes its own.
     */
    private void close(Cursor cursor) {
        DBUtil.closeDBCursor(cursor);

    }

    /**
     * function to get released quantity according to productkey and
     * warehousekey from InvBatch
     *
     * @param productKey   is product key
     * @param warehouseKey is location key
     * @return released quantity
     */
    private double getReleasedQtyForItemBatch(String productKey,
                                              String warehouseKey, String BatchNumber) {
        Cursor cursor = null;
        // The row is read whatever its Status. A missing row or a failed query yields 0.
        String sBatch = "SELECT ReleasedQuantity FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? AND BatchNumber=?";
        double releasedQuantity = 0;
        try {
            // Filters are bound as arguments rather than concatenated. The batch number is
            // whatever the caller passed, so the sale and refund paths can look up rows by
            // different getters for the same table.
            cursor = db.rawQuery(sBatch, new String[]{productKey,
                    warehouseKey, BatchNumber});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        releasedQuantity = cursor
                                .getDouble(cursor
                                        .getColumnIndex("ReleasedQuantity"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            close(cursor);
        }
        return releasedQuantity;
    }

    /**
     * function to get available quantity according to productkey and
     * warehousekey from InvBatchLocation
     *
     * @param productKey
     *            is product key
     * @param warehouseKey
     *            is location key
     *
     * @return available quantity
     *
     */
    private double getAvailableQtyForItemBatchLocation(String productKey,
                                                       String warehouseKey, String BatchNumber, String LocationKey) {
        // Same pattern as the InvBatch read, with LocationKey added to the filter. Example: a
        // batch with 5 available in one location and 3 in another returns 5 or 3 depending on the
        // location key passed.
        Cursor cursor = null;
        double availableQuantity = 0;
        try {
            String sBatch = "SELECT AvailableQuantity FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey = ? AND BatchNumber = ? AND LocationKey =?";
            cursor = db.rawQuery(sBatch, new String[]{productKey,
                    warehouseKey, BatchNumber, LocationKey});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        availableQuantity = cursor
                                .getDouble(cursor
                                        .getColumnIndex("AvailableQuantity"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            close(cursor);
        }
        return availableQuantity;
    }

    /**
     * function to get released quantity according to productkey and warehousekey
     * from InvBatchLocation
     *
     * @param productKey
     *            is product key
     * @param warehouseKey
     *            is location key
     *
     * @return released quantity
     *
     */
    private double getReleasedQtyForItemBatchLocation(String productKey,
                                                      String warehouseKey, String BatchNumber, String LocationKey) {
        Cursor cursor = null;
        // Same rule as the InvBatch read: the row returns its released quantity whatever its
        // Status. A missing or failing row returns 0.
        String sBatch = "SELECT ReleasedQuantity FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey = ? AND BatchNumber = ? AND LocationKey =?";
        double locekdQuantity = 0;
        try {

            // Shares the 0 default with the available read, so a batch that is new at this
            // location starts with released 0 before the caller adds the sale quantity.
            cursor = db.rawQuery(sBatch, new String[]{productKey,
                    warehouseKey, BatchNumber, LocationKey});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        locekdQuantity = cursor
                                .getDouble(cursor
                                        .getColumnIndex("ReleasedQuantity"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            close(cursor);
        }
        return locekdQuantity;
    }

    /**
     * function to update available and released quantity of batch table,
     * inserting the batch if it does not exist yet
     *
     * @param productKey
     *            is product key
     *
     * @param warehouseKey
     *            is selected warehouse key
     *
     * @param batchNumber
     *            is selected batch number
     *
     * @param availableQty
     *            is available quantity of batch table
     *
     * @param releasedQty
     *            is released quantity of batch table
     *
     * @param Status
     *            is status of batch table
     *
     */
    private void updateQtyForInvBatch(String productKey, String warehouseKey,
                                      String batchNumber, double availableQty, double releasedQty, String Status) {
        // Existence is checked first, so a batch seen for the first time is inserted with the
        // computed values instead of an update matching no row. Exceptions from the check or the
        // write are logged and not rethrown, so the caller carries on to the next table.
        try {
            boolean isBatchAvailable = IsInvBatchAvailable(productKey,
                    warehouseKey, batchNumber);

            if (isBatchAvailable) {
                ContentValues updatedContentvalues = new ContentValues();
                updatedContentvalues.put("AvailableQuantity", availableQty);
                updatedContentvalues.put("ReleasedQuantity", releasedQty);
                updatedContentvalues.put("Status", Status);
                // Writes absolute values computed by the caller from its own earlier read. Nothing
                // is incremented in SQL, so the stored result is only as current as that read.
                db.update(
                        "InvBatch",
                        updatedContentvalues,
                        "ProductKey = ? AND WarehouseKey = ? AND BatchNumber = ?",
                        new String[]{productKey, warehouseKey, batchNumber});
            } else {
                // On insert, InStockQuantity is also set to the available value and BatchKey is a
                // new UUID.
                insertInvBatchDetail(batchNumber, warehouseKey, productKey,
                        Status, availableQty, releasedQty);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        }
    }

    /**
     * function to update available and updated quantity of batch location table
     *
     * @param warehouseKey
     *            is selected warehouse key
     *
     * @param productKey
     *            is product key
     *
     * @param LocationKey
     *            is Id in table
     *
     * @param batchNumber
     *            is selected batch number
     *
     * @param availableQty
     *            is available quantity of batch table
     *
     * @param updatedQty
     *            is to update quantity in batch table
     *
     * @param Status
     *            is status of batch table
     *
     */
    private void updateQtyForInvBatchLocation(String warehouseKey,
                                              String productKey, String LocationKey, String batchNumber,
                                              double availableQty, double updatedQty, String Status) {
        try {
            // Same update-or-insert rule as updateQtyForInvBatch, with LocationKey in the filter.
            // Note that the parameter order differs: warehouseKey comes before productKey here.
            boolean isLocationAvailable = IsInvBatchLocationAvailable(productKey,
                    warehouseKey, batchNumber, LocationKey);

            if (isLocationAvailable) {
                ContentValues updatedContentvalues = new ContentValues();
                updatedContentvalues.put("AvailableQuantity", availableQty);
                updatedContentvalues.put("ReleasedQuantity", updatedQty);
                updatedContentvalues.put("Status", Status);
                // The updatedQty parameter is written to ReleasedQuantity. Example: the sale path
                // passes released 5 after moving 3 from an earlier 2.
                db.update(
                        "InvBatchLocation",
                        updatedContentvalues,
                        "ProductKey = ? AND WarehouseKey = ? AND BatchNumber = ? AND LocationKey=?",
                        new String[]{productKey, warehouseKey, batchNumber, LocationKey});
            } else {
                // A missing batch-location row is inserted with the computed counters and status,
                // with its own new keys.
                insertInvBatchLocation(batchNumber, warehouseKey, productKey,
                        LocationKey, Status, availableQty, updatedQty);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        }
    }

    /**
     * function to update status of inv Serial table
     *
     * @param warehouseKey
     *            is selected warehouse key
     *
     * @param productKey
     *            is product key
     *
     * @param LocationKey
     *            is Id in table
     *
     * @param SerialNumber
     *            is selected SerialNumber number
     *
     * @param Status is status of serial table
     *
     */
    private void updateQtyForInvSerial(String productKey, String warehouseKey,
                                       String SerialNumber, String LocationKey, int Status) {
        try {
            // Existence uses the same location rule as the update: a null or empty LocationKey
            // matches the serial anywhere in the warehouse.
            boolean isSerialAvailable = IsInvSerialAvailable(productKey,
                    warehouseKey, SerialNumber, LocationKey);

            if (isSerialAvailable) {
                ContentValues updatedContentvalues = new ContentValues();
                updatedContentvalues.put("Status", Status);
                if (LocationKey == null || LocationKey.equalsIgnoreCase("")) {
                    // Without a location, every row with this product, warehouse and serial number
                    // gets the new status, whatever its LocationKey.
                    db.update(
                            "InvSerial",
                            updatedContentvalues,
                            "ProductKey = ? AND WarehouseKey = ? AND SerialNumber = ?",
                            new String[]{productKey, warehouseKey, SerialNumber});
                } else {
                    db.update(
                            "InvSerial",
                            updatedContentvalues,
                            "ProductKey = ? AND WarehouseKey = ? AND SerialNumber = ? AND LocationKey =?",
                            new String[]{productKey, warehouseKey, SerialNumber, LocationKey});
                }

            } else {
                // A missing serial is inserted with the requested status. With a null location,
                // its LocationKey column is stored as null.
                insertSerialDetail(productKey, warehouseKey, SerialNumber, LocationKey, Status);
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        }
    }

    /**
     * function to insert the new location if it becomes available
     *
     * @param batchNumber
     *            is selected batch number
     *
     * @param warehouseKey
     *            is selected warehouse key
     *
     * @param productKey
     *            is product key
     *
     * @param locationKey
     *            is Id in table
     *
     * @param status
     *            is status of batch table
     *
     * @param availableQuantity
     *            is available quantity of batch table
     *
     * @param releasedQuantity
     *            is to update quantity in batch table
     */
    private long insertInvBatchLocation(String batchNumber,
                                        String warehouseKey, String productKey, String locationKey,
                                        String status, double availableQuantity, double releasedQuantity) {
        // Builds a complete row. BatchLocationKey and BatchKey are both new UUIDs; BatchKey is not
        // looked up from InvBatch. InStockQuantity copies the available value, and the layaway,
        // committed, order, rent, lost, return and allocated counters all start at 0.
        ContentValues insertedContentvalues = new ContentValues();

        insertedContentvalues.put("BatchLocationKey",
                UUID.randomUUID().toString());
        insertedContentvalues.put("BatchKey", UUID
                .randomUUID().toString());
        insertedContentvalues.put("BatchNumber", batchNumber);
        insertedContentvalues.put("WarehouseKey", warehouseKey);
        insertedContentvalues.put("ProductKey", productKey);
        insertedContentvalues.put("LocationKey", locationKey);
        insertedContentvalues.put("AvailableQuantity", availableQuantity);
        insertedContentvalues.put("InStockQuantity", availableQuantity);

        insertedContentvalues.put("OnLayawayQuantity", 0);
        insertedContentvalues.put("CommittedQuantity", 0);
        insertedContentvalues.put("OnOrderQuantity", 0);
        insertedContentvalues.put("OnRentQuantity", 0);
        insertedContentvalues.put("LostQuantity", 0);
        insertedContentvalues.put("InReturnQuantity", 0);

        insertedContentvalues.put("ReleasedQuantity", releasedQuantity);
        insertedContentvalues.put("Status", status);
        insertedContentvalues.put("Price", 0);
        insertedContentvalues.put("CommentKey", "");
        insertedContentvalues.put("Details", "");
        insertedContentvalues.put("IsDeleted", 0);
        // Created and Modified come from two separate getDate() calls, so they may differ if the
        // clock ticks between them.
        insertedContentvalues.put("Created",
                CommonMethods.getDate());
        insertedContentvalues.put("Modified",
                CommonMethods.getDate());
        insertedContentvalues
                .put("ModifiedBy",
                        1);
        insertedContentvalues.put("CreatedBy",
                1);

        insertedContentvalues.put("AllocatedQuantity",
                0.0);
        insertedContentvalues.put("Comments", "");
        // Returns the new row id, or -1 when SQLite rejects the insert.
        // updateQtyForInvBatchLocation ignores this value.
        return db.insert("InvBatchLocation", null,
                insertedContentvalues);
    }

    /**
     * function to check location for particular product is available or not
     *
     * @param productKey
     *            is product key
     *
     * @param warehouseKey
     *            is selected warehouse key
     *
     * @param batchNumber
     *            is selected batch number
     *
     * @param LocationKey
     *            is Id in table
     *
     * @return true if location is available
     *
     */
    private boolean IsInvBatchLocationAvailable(String productKey,
                                                String warehouseKey, String batchNumber, String LocationKey) {
        Cursor cursor = null;

        // Only presence matters, so any single column is enough. The count of matching rows
        // decides the result.
        String locationKey = "SELECT BatchNumber FROM InvBatchLocation WHERE ProductKey =? AND WarehouseKey =? AND BatchNumber =? AND LocationKey=?";

        boolean isLocationIsAvailable = false;

        try {
            cursor = db.rawQuery(locationKey, new String[]{productKey,
                    warehouseKey, batchNumber, LocationKey});

            // Any matching row counts. A query exception is logged and reads as false, which sends
            // the caller to the insert path.
            if (cursor != null && cursor.getCount() > 0) {
                isLocationIsAvailable = true;
            } else {
                isLocationIsAvailable = false;
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            close(cursor);
        }
        return isLocationIsAvailable;
    }

    /**
     * function to insert the new batch quantity in table
     *
     * @param batchnumber
     *            is selected batch number
     *
     * @param warehousekey
     *            is selected warehouse key
     *
     * @param productkey
     *            is product key
     *
     *
     * @param status
     *            is status of batch table
     *
     * @param availableqtyofbatch
     *            is available quantity of batch table
     *
     * @param lockedqty
     *            is released quantity of batch table
     */
    private long insertInvBatchDetail(String batchnumber,
                                      String warehousekey, String productkey, String status,
                                      double availableqtyofbatch, double lockedqty) {
        // InvBatch row for a first-time batch. InStockQuantity and AvailableQuantity both take the
        // available value, released takes lockedqty, and the order, layaway, allocated and
        // reserved counters start at 0.
        ContentValues insertedContentvalues = new ContentValues();
        insertedContentvalues.put(
                "BatchKey", UUID
                        .randomUUID().toString());
        insertedContentvalues.put("BatchNumber", batchnumber);
        insertedContentvalues.put("WarehouseKey", warehousekey);
        insertedContentvalues.put("ProductKey", productkey);
        insertedContentvalues.put("InStockQuantity", availableqtyofbatch);
        insertedContentvalues.put("OnOrderQuantity", 0);
        insertedContentvalues.put("AvailableQuantity", availableqtyofbatch);

        insertedContentvalues.put("OnLayawayQuantity", 0);
        insertedContentvalues.put("Status", status);
        insertedContentvalues.put("IsDeleted", 0);
        insertedContentvalues.put("Price", "0");
        insertedContentvalues.put("ReleasedQuantity", lockedqty);
        insertedContentvalues.put("CommentKey", "");

        insertedContentvalues.put("IsDeleted", 0);
        insertedContentvalues.put("Created",
                CommonMethods.getDate());
        insertedContentvalues.put("Modified",
                CommonMethods.getDate());
        insertedContentvalues
                .put("ModifiedBy",
                        1);
        insertedContentvalues.put("CreatedBy",
                1);
        insertedContentvalues.put("Details", "");
        insertedContentvalues.put("AllocatedQuantity",
                0.0);
        insertedContentvalues.put("ReservedQuantity",
                0.0);
        insertedContentvalues.put("Comments", "");
        // Returns the new row id, or -1 on rejection. updateQtyForInvBatch ignores it.
        return db.insert("InvBatch", null,
                insertedContentvalues);
    }

    /**
     * function to check batch for particular product is available or not
     *
     * @param productKey
     *            is product key
     *
     * @param warehouseKey
     *            is selected warehouse key
     *
     * @param batchNumber
     *            is selected batch number
     *
     * @return true if batch is available
     *
     */
    private boolean IsInvBatchAvailable(String productKey,
                                        String warehouseKey, String batchNumber) {
        Cursor cursor = null;

        // Presence check for the warehouse-level batch, matched on product, warehouse and batch
        // number only.
        String Q_isBatchAvailable = "SELECT BatchNumber FROM InvBatch WHERE ProductKey =? AND WarehouseKey=? AND BatchNumber=?";

        boolean isBatchlAvailable = false;

        try {
            cursor = db.rawQuery(Q_isBatchAvailable, new String[]{productKey,
                    warehouseKey, batchNumber});

            if (cursor != null && cursor.getCount() > 0) {
                // True only when the first row can be reached as well as counted. An exception
                // leaves the result false, which leads to an insert.
                if(cursor.moveToFirst())
                isBatchlAvailable = true;
            } else {
                isBatchlAvailable = false;
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            close(cursor);
        }
        return isBatchlAvailable;
    }

    /**
     * function to insert a new serial record in InvSerial
     *
     * @param productKey   is product key
     * @param warehouseKey is selected warehouse key
     * @param serialNumber is serial number
     * @param locationKey  is location key
     * @param Status       is status of serial table
     * @return row id of inserted record
     */
    private long insertSerialDetail(String productKey, String warehouseKey, String serialNumber, String locationKey, int Status) {
        // Used by the serial updater when no row matches and directly by the gift certificate and
        // store credit paths. It never checks for an existing row.
        ContentValues insertedContentvalues = new ContentValues();

        // One UUID serves as both SerialKey and OriginalSerialKey, so the new row points to itself
        // as its original.
        String serialKey = UUID.randomUUID().toString();

        insertedContentvalues.put("SerialKey", serialKey);
        insertedContentvalues.put("SerialNumber", serialNumber);
        insertedContentvalues.put("WarehouseKey", warehouseKey);
        insertedContentvalues.put("ProductKey", productKey);
        insertedContentvalues.put("Status", Status);
        insertedContentvalues.put("LocationKey", locationKey);
        insertedContentvalues.put("IsDeleted", 0);
        insertedContentvalues.put("Price", 0.0);
        // A single date string is reused for Created and Modified, so the two always match on a
        // new serial row.
        String date = CommonMethods.getDate();
        insertedContentvalues.put("LotNumber", "");
        insertedContentvalues.put("InternalSerialNumber", "");
        insertedContentvalues.put("IsDeleted", 0);
        insertedContentvalues.put("Created", date);
        insertedContentvalues.put("Modified", date);
        insertedContentvalues.put("ModifiedBy", 1);
        insertedContentvalues.put("CreatedBy", 1);
        insertedContentvalues.put("OriginalSerialKey", serialKey);
        insertedContentvalues.put("Details", "");
        insertedContentvalues.put("Comments", "");

        return db.insert("InvSerial", null,
                insertedContentvalues);
    }

    /**
     * function to get gift certificate Key availability
     *
     * @param serialNumber  is gift card number
     * @param productKey    is product key
     * @param issueStoreKey is location key
     */
    private String getGiftCertificateKey(String serialNumber,
                                         String productKey, String issueStoreKey) {

        // Only Active certificates match. The status is concatenated into the SQL as the enum's
        // integer, while the number, product and store are bound. There is no try/catch here, so
        // query errors reach the caller's handler.
        String sBatch = "SELECT GiftCertificateKey FROM PmtGiftCertificate WHERE SerialNumber =? AND ProductKey = ? AND IssueStoreKey = ? AND ";
        sBatch += "STATUS = "
                + IvendEnums.GiftCertificateStatus.Active.getValue();
        Cursor cursor = db.rawQuery(sBatch, new String[]{serialNumber,
                productKey, issueStoreKey});

        String GiftCertificateId = null;

        // Takes the first matching row's key; further matches are ignored. The result is null when
        // nothing matches.
        if (DBUtil.isCursorHaveValidData(cursor) && cursor.moveToFirst()) {
            GiftCertificateId = cursor
                    .getString(cursor
                            .getColumnIndex("GiftCertificateKey"));
        }

        // Closed directly here rather than through close(Cursor).
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return GiftCertificateId;
    }

    /**
     * function to check Serial for particular product is available or not
     *
     * @param productKey   is product key
     * @param warehouseKey is selected warehouse key
     * @param batchNumber  is selected serial number
     * @param LocationKey  is location key, ignored when empty
     * @return true if Serial is available
     */
    private boolean IsInvSerialAvailable(String productKey,
                                         String warehouseKey, String batchNumber, String LocationKey) {
        Cursor cursor = null;
        try {
            String Q_isSerialAvailable;
            // A null or empty LocationKey drops the location filter, matching the rule used by
            // updateQtyForInvSerial for its update.
            if (LocationKey != null && !LocationKey.equalsIgnoreCase("")) {

                Q_isSerialAvailable = "SELECT SerialNumber FROM InvSerial WHERE ProductKey =? AND WarehouseKey=? AND SerialNumber=? AND LocationKey =?";
                cursor = db.rawQuery(Q_isSerialAvailable, new String[]{productKey,
                        warehouseKey, batchNumber, LocationKey});
            } else {
                Q_isSerialAvailable = "SELECT SerialNumber FROM InvSerial WHERE ProductKey =? AND WarehouseKey=? AND SerialNumber=?";
                cursor = db.rawQuery(Q_isSerialAvailable, new String[]{productKey,
                        warehouseKey, batchNumber});
            }


            final boolean isSerialAvailable;
            // Any matching row counts as present, whatever its current status, so a serial already
            // marked Sold is updated rather than inserted again.
            if (cursor != null && cursor.getCount() > 0) {
                isSerialAvailable = true;
            } else {
                isSerialAvailable = false;
            }
            return isSerialAvailable;
        }catch (Exception e){
            Mylog.e(TAG,e.getLocalizedMessage());
            // A failure reads as absent, so updateQtyForInvSerial then inserts a new row.
            return false;
        }
        finally {
            close(cursor);
        }


    }




    /**
     * function to update available quantity of item table
     *
     * @param productKey   is product key
     * @param warehouseKey is selected warehouse key
     * @param availableQty is available quantity of item table
     */
    private void updateQtyForInvInventoryItem(String productKey,
                                              String warehouseKey, double availableQty) {
        // Update only: a missing row means nothing is written and no error is raised. With no
        // exception handling here, a database error propagates out of the public update method
        // that called it, after that method's earlier writes have already been made.
        ContentValues updatedContentvalues = new ContentValues();
        updatedContentvalues.put("AvailableQuantity",
                availableQty);
        db.update("InvInventoryItem",
                updatedContentvalues,
                "ProductKey = ? AND WarehouseKey = ?",
                new String[]{productKey, warehouseKey});
    }

    /**
     * function to update available quantity of inventory location table
     *
     * @param productKey   is product key
     * @param warehouseKey is selected warehouse key
     * @param locationKey  is location key
     * @param availableQty is available quantity of inventory location table
     */
    private void updateQtyForInvInventoryItemLocation(String productKey,
                                                      String warehouseKey, String locationKey, double availableQty) {
        // Update only, like the product-level writer. A missing row for this product, warehouse
        // and location is not created, and errors propagate to the caller.
        ContentValues updatedContentvalues = new ContentValues();
        updatedContentvalues.put("AvailableQuantity",
                availableQty);
        db.update("InvInventoryLocation",
                updatedContentvalues,
                "ProductKey = ? AND WarehouseKey = ? AND LocationKey =?",
                new String[]{productKey, warehouseKey, locationKey});
    }

    /**
     * function to get available quantity according to productkey and
     * warehousekey from InvInventoryItem
     *
     * @param productKey   is product key
     * @param warehouseKey is location key
     * @return available quantity
     */
    private double getAvailableQtyForInvInventoryItem(String productKey,
                                                      String warehouseKey) {
        // Starts at 0, which is returned for a missing row or a failed query. The caller then
        // subtracts or adds from 0 and writes the result with an update that finds no row.
        double availableQuantity = 0;
        Cursor cursor = null;
        try {
            String sBatch = "SELECT AvailableQuantity FROM InvInventoryItem WHERE ProductKey =? AND WarehouseKey=?";
            cursor = db.rawQuery(sBatch, new String[]{productKey,
                    warehouseKey});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // With several matching rows, the last one read wins.
                    do {
                        availableQuantity = cursor
                                .getDouble(cursor
                                        .getColumnIndex("AvailableQuantity"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            close(cursor);
        }
        return availableQuantity;
    }

    /**
     * function to get available quantity according to productkey and
     * warehousekey from InvInventoryLocation
     *
     * @param productKey   is product key
     * @param warehouseKey is location key
     * @return available quantity
     */
    private double getAvailableQtyForInvInventoryItemLocation(
            String productKey, String warehouseKey, String locationKey) {
        // Same rules as the product-level read, with the location added to the filter. No row, or
        // any error, gives 0.
        double availableQuantity = 0;
        Cursor cursor = null;
        try {
            String sBatch = "SELECT AvailableQuantity FROM InvInventoryLocation WHERE ProductKey =? AND WarehouseKey=? AND LocationKey=?";
            cursor = db.rawQuery(sBatch, new String[]{productKey,
                    warehouseKey,locationKey});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        availableQuantity = cursor
                                .getDouble(cursor
                                        .getColumnIndex("AvailableQuantity"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            close(cursor);
        }
        return availableQuantity;
    }

    /**
     * function to get Warehouse Key from RtlStore table
     *
     * @return WarehouseKey
     */
    private String getWarehouseKey() {

        // Reads RtlStore with no filter and keeps the first row's WarehouseKey. No row, or an
        // error, returns the initial empty string.
        Cursor cursor = null;
        String WarehouseKey = "";

        try {
            cursor = db.rawQuery("SELECT WarehouseKey FROM "
                    + BUSINESS_DATE_TABLE, null);

            if (cursor == null || cursor.getCount() <= 0) {
                return WarehouseKey;
            }

            // Only the first row is used, even if the table holds more than one.
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                WarehouseKey = cursor.getString(cursor
                        .getColumnIndex("WarehouseKey"));
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            close(cursor);
        }

        return WarehouseKey;
    }

    /**
     * Updates the gift certificate with the given key in PmtGiftCertificate, or
     * inserts a new one when no key is given
     *
     * @param GiftCertificateKey existing gift certificate key, may be empty
     * @param CustomerKey        customer key
     * @param serialNumberKey    serial number key
     * @return number of updated rows, or row id of the inserted record
     */
    private long insertPmtGiftCertificate(String GiftCertificateKey,
                                          String CustomerKey, String serialNumberKey, double size,
                                          String storekey, String serialnumber, String productkey, String transactionkey) {
        // Update-or-insert for PmtGiftCertificate keyed on GiftCertificateKey. The update path
        // returns the count of rows changed; the insert path returns the new row id, or -1 on
        // rejection. Both callers ignore the return value.
        long result = 0;

        String businessDate;

        businessDate = CommonMethods.getDate();

        ContentValues insertedContentvalues = new ContentValues();
        // A known key keeps the existing certificate's id. A null or empty key gets a new UUID as
        // the id of the row about to be inserted.
        if (!StringUtils.isNullOrEmpty(GiftCertificateKey)) {
            insertedContentvalues.put("GiftCertificateKey", GiftCertificateKey);
        } else {
            insertedContentvalues.put("GiftCertificateKey", UUID
                    .randomUUID().toString());
        }

        insertedContentvalues.put("CustomerKey",
                CustomerKey);
        insertedContentvalues.put("SerialNumberKey",
                serialNumberKey);

        // On the update path this replaces the stored balance with the new amount instead of
        // adding to it.
        insertedContentvalues.put("BalanceAmount", size);

        // ValidDate and IssueDate both receive the same getDate() value, as do Created and
        // Modified on insert.
        insertedContentvalues.put("ValidDate",
                businessDate);
        insertedContentvalues.put("IssueDate",
                businessDate);
        insertedContentvalues.put("IssueStoreKey",
                storekey);
        // Every write here leaves the certificate Active, which is also the only status
        // getGiftCertificateKey looks for.
        insertedContentvalues
                .put("Status",
                        IvendEnums.GiftCertificateStatus.Active.getValue());

        insertedContentvalues.put("SerialNumber",
                serialnumber);
        // Update path: only the columns put so far change, and ProductKey, TransactionKey and the
        // price columns keep their stored values.
        if (!StringUtils.isNullOrEmpty(GiftCertificateKey)) {
            return db.update("PmtGiftCertificate",
                    insertedContentvalues,
                    "GiftCertificateKey = ? ", new String[]{GiftCertificateKey});
        } else {
            // Insert path only. The certificate is one unit priced at the amount, so Price and
            // Total are both size, and TransactionGiftCertificateKey is a new UUID.
            insertedContentvalues.put("ProductKey",
                    productkey);

            insertedContentvalues.put("TransactionKey", transactionkey);
            insertedContentvalues.put("TransactionGiftCertificateKey", UUID
                    .randomUUID().toString());
            insertedContentvalues.put("Price", size);
            insertedContentvalues.put("Quantity", 1);
            insertedContentvalues.put("Total", size);
            insertedContentvalues.put("SubsidiaryKey", "");
            insertedContentvalues.put("Created", businessDate);
            insertedContentvalues.put("Modified", businessDate);
            insertedContentvalues.put("ModifiedBy", 1);
            insertedContentvalues.put("CreatedBy", 1);

            result = db.insert("PmtGiftCertificate", null,
                    insertedContentvalues);
        }
        // 0 is returned only if neither branch assigns a value, which the return inside the update
        // branch prevents.
        return result;
    }

}
