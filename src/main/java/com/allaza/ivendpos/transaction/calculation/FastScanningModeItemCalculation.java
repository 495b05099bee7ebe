/*
 * Turns one scanned product into a cart line and stores it in the item map held by the IvendPOSApp
 * singleton. Each of the three public entry points loads its settings, stock and lookups into the
 * instance fields and then calls a saveData method. saveData reads those fields to choose the unit
 * of measure, quantity, price, tax and discount. It then adds the line as a new row, as an extra
 * row under a numbered key, or merges it into the row already held for the product. The
 * constructor must run first because it reads the warehouse key used by every later stock and
 * lookup query. A field set by one call stays set for the next call on the same instance unless
 * that call assigns it again.
 */
package com.allaza.ivendpos.transaction.calculation;

import android.content.Context;

import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.BaseFulfillmentPlan;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanRestSoapCall;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.TaxCodeCalLogicDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * One instance can take many scans. warehouseKey is read once in the constructor, and the other
 * fields are refilled by each entry point before saveData reads them.
 */
public class FastScanningModeItemCalculation {
    /**
     * Default tax code for the product and customer, loaded at the start of each saveData unless
     * the type is Gift Certificate. It is set to null when the line becomes tax-free, and that
     * null makes saveData record tax-free data instead of a tax amount.
     */
    private TaxCode taxCodeData;
    /**
     * When true, a repeat scan of a product that is not batch-tracked, serial-tracked or UOM-based
     * adds a separate row instead of merging into the existing one.
     */
    private boolean isAddNewRowAllowed;
    /**
     * When true, or when the product is non-stock, the default-quantity rules use a positive
     * default quantity without comparing it against availableQty.
     */
    private boolean allowNegativeInventory;
    /**
     * Read once in the constructor and used for stock, serial and batch lookups. saveData() also
     * stores it on the line.
     */
    private String warehouseKey;
    /**
     * Stock on hand at the chosen location, or warehouse-wide when there is none. It is read only
     * by the default-quantity rules for types other than Layby, Special Order, Quotation and
     * Refund.
     */
    private double availableQty;
    /**
     * The customer's tax-free flag for this transaction type. Together with an inclusive-taxed
     * product, it makes saveData strip the tax out of the price.
     */
    private boolean allowTaxFree;
    private InvProduct invProduct;
    private InvUOM invUOM;
    /**
     * Location chosen from the warehouse settings, or replaced by the location of the serial or
     * batch that was found. saveData() stores it on the line.
     */
    private InvLocationModel invLocationModel;
    /**
     * Set only by the InvProduct entry point when no location is active. It is copied to the line
     * as its batch, batch number and product detail key.
     */
    private InvBatch invBatch;
    /**
     * Set by the InvProduct entry point when a location is active. Its values override those of
     * invBatch on the line.
     */
    private InvBatchLocation invBatchLocation;
    /**
     * Serial found for the scanned code. It is applied after batch and batch location, so its
     * number and key win on the line.
     */
    private InvSerial invSerial;
    /**
     * Compared case-insensitively against names such as "Sale", "Refund", "Layby", "Special
     * Order", "Quotation", "Fulfillment" and "Gift Certificate".
     */
    private String transactionType;
    /**
     * Passed to ItemEditDiscountTaxCalculation and cast to BaseActivity for the Cayan call. It
     * must be a BaseActivity whenever the Cayan switch is on, or the cast fails.
     */
    private Context context;
    /**
     * Line attributes for the transaction type. The same list is attached to every line built by
     * this instance.
     */
    private ArrayList<AttributeList> attributeListArrayList;

    /**
     * Opens its own helper, reads the warehouse key and closes the helper. Every database helper
     * in this class is opened and closed around its own calls in the same way.
     */
    public FastScanningModeItemCalculation(Context context) {
        this.context = context;
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        warehouseKey = itemEditDBHelper.getWarehouseKey();
        itemEditDBHelper.close();
    }

    /**
     * Entry point for a bare product key. It loads the product and settings from the database,
     * picks a location for Sale, Refund and Layby, reads stock, tax-free status and attributes,
     * and then calls saveData().
     */
    public void addFastScanningProductData(String productKey, String transactionType) {
        this.transactionType = transactionType;
        ItemEditDBHelper itemEdit = new ItemEditDBHelper();
        itemEdit.open();
        // The price for a quantity of 1 is only used to load the product details. saveData()
        // prices the line again for the quantity it chooses.
        double price = itemEdit.getPriceForItem(productKey, 1);
        itemEdit.close();
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        invProduct = invProductDBHelper.getProductDetailByKey(productKey, price);
        isAddNewRowAllowed = invProductDBHelper.isAddNewRowAllowed();
        allowNegativeInventory = invProductDBHelper.isNegativeInventoryAllowed();
        invProductDBHelper.close();

        // Only these three types look up a location. For any other type, invLocationModel keeps
        // whatever value it already held.
        if (transactionType.equalsIgnoreCase("Sale") || transactionType.equalsIgnoreCase("Refund") || transactionType.equalsIgnoreCase("Layby")) {
            InvProductDBHelper productDBHelper = new InvProductDBHelper();
            productDBHelper.open();
            boolean location = productDBHelper.isLocationEnabledcfgEnterprise();
            boolean locationwarehouse = productDBHelper.isLocationEnabledWarehouse(warehouseKey);
            // A location is used only when locations are enabled both enterprise-wide and for this
            // warehouse.
            if (location && locationwarehouse) {
                boolean defaultLocationWarehouse = productDBHelper.isUseDefaultLocationWarehouse(warehouseKey);
                String locationKey = productDBHelper.getLocationKeyWarehouse(transactionType, warehouseKey, defaultLocationWarehouse);
                // A null or empty key leaves invLocationModel unchanged.
                if (locationKey != null && !locationKey.equalsIgnoreCase(""))
                    invLocationModel = productDBHelper.getInvLocationByKey(locationKey);
            }
            productDBHelper.close();
        }

        ItemEditDBHelper edit = new ItemEditDBHelper();
        edit.open();
        // Location stock is read only when the location has an id. Otherwise stock is taken across
        // the whole warehouse.
        if (invLocationModel != null && invLocationModel.getId() != null)
            availableQty = edit.getAvailableQtyForInventoryLocationItem(invProduct.getProductKey(), warehouseKey, invLocationModel.getLocationKey());
        else
            availableQty = edit.getAvailableQtyForInvInventoryItem(invProduct.getProductKey(), warehouseKey);
        edit.close();
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        // The customer key comes from the app singleton, so the tax-free result follows whichever
        // customer is currently on the transaction.
        allowTaxFree = customerFragmentDbHelper.isAllowTaxFree(this.transactionType,
                null, IvendPOSApp.getSingletonObject().getCustomerKey());
        customerFragmentDbHelper.close();
        AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper();
        helper.open();
        attributeListArrayList = helper.getLineAttributeList(transactionType);
        helper.close();
        // Must run last, because saveData reads every field assigned above.
        saveData();

    }

    /**
     * Entry point for a product that is already loaded. booleanCode is passed to the serial or
     * batch lookup to find the exact unit scanned. Unlike the product-key path, this path also
     * handles Fulfillment when choosing a location.
     */
    public void addFastScanningProductData(InvProduct invProduct, String transactionType, String booleanCode) {
        this.transactionType = transactionType;
        this.invProduct = invProduct;
        Mylog.e("FastScanning", "invProduct DefalltQty=" + invProduct.getDefaultQuantity());

        // Here allowNegativeInventory is read only inside this branch. For other types it keeps
        // its earlier value, which is false on a fresh instance.
        if (transactionType.equalsIgnoreCase("Sale") || transactionType.equalsIgnoreCase("Refund") || transactionType.equalsIgnoreCase("Fulfillment") || transactionType.equalsIgnoreCase("Layby")) {
            InvProductDBHelper productDBHelper = new InvProductDBHelper();
            productDBHelper.open();
            boolean location = productDBHelper.isLocationEnabledcfgEnterprise();
            boolean locationwarehouse = productDBHelper.isLocationEnabledWarehouse(warehouseKey);
            allowNegativeInventory = productDBHelper.isNegativeInventoryAllowed();
            if (location && locationwarehouse) {
                boolean defaultLocationWarehouse = productDBHelper.isUseDefaultLocationWarehouse(warehouseKey);
                String locationKey = productDBHelper.getLocationKeyWarehouse(transactionType, warehouseKey, defaultLocationWarehouse);
                if (locationKey != null && !locationKey.equalsIgnoreCase(""))
                    invLocationModel = productDBHelper.getInvLocationByKey(locationKey);
            }
            productDBHelper.close();
        }
        // For a Serial barcode type, the serial is searched at the active location, or without a
        // location when none is set.
        if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Serial")) {
            ItemEditDBHelper serialDbHelper = new ItemEditDBHelper();
            serialDbHelper.open();
            if (invLocationModel != null) {
                invSerial = serialDbHelper.getInvSerial(invProduct.getProductKey(), warehouseKey, transactionType, booleanCode, invLocationModel.getLocationKey());
                // When the serial found carries its own location key, the line's location switches
                // to it, so the stock read below comes from where the serial actually sits.
                if (invSerial != null && invSerial.getLocationKey() != null && !invSerial.getLocationKey().equalsIgnoreCase("")) {

                    InvProductDBHelper productDBHelper = new InvProductDBHelper();
                    productDBHelper.open();
                    invLocationModel = productDBHelper.getInvLocationByKey(invSerial.getLocationKey());
                    productDBHelper.close();
                }
            } else {
                invSerial = serialDbHelper.getInvSerial(invProduct.getProductKey(), warehouseKey, transactionType, booleanCode, null);

            }
            serialDbHelper.close();
        } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Batch")) {
            ItemEditDBHelper edit = new ItemEditDBHelper();
            edit.open();
            // This local warehouseKey hides the field and is read again from the helper, and only
            // the batch lookups in this branch use it.
            String warehouseKey = edit.getWarehouseKey();
            if (invLocationModel != null) {
                invBatchLocation = edit.getInvBatchLocation(invProduct.getProductKey(), warehouseKey, booleanCode, invLocationModel.getLocationKey());
                // As with serials, a batch location that has a location key replaces the active
                // location.
                if (invBatchLocation != null && invBatchLocation.getLocationKey() != null && !invBatchLocation.getLocationKey().equalsIgnoreCase("")) {
                    InvProductDBHelper productDBHelper = new InvProductDBHelper();
                    productDBHelper.open();
                    invLocationModel = productDBHelper.getInvLocationByKey(invBatchLocation.getLocationKey());
                    productDBHelper.close();
                }


            } else {
                // Only invBatch is assigned on this path. invBatchLocation is left as it was.
                invBatch = edit.getInvBatch(invProduct.getProductKey(), warehouseKey, booleanCode);
            }
            edit.close();

        }
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        isAddNewRowAllowed = invProductDBHelper.isAddNewRowAllowed();
        invProductDBHelper.close();
        ItemEditDBHelper edit = new ItemEditDBHelper();
        edit.open();
        // This path reads location stock whenever the location has a key, while the product-key
        // path checks the id instead.
        if (invLocationModel != null && invLocationModel.getLocationKey() != null)
            availableQty = edit.getAvailableQtyForInventoryLocationItem(invProduct.getProductKey(), warehouseKey, invLocationModel.getLocationKey());
        else
            availableQty = edit.getAvailableQtyForInvInventoryItem(invProduct.getProductKey(), warehouseKey);
        edit.close();
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        allowTaxFree = customerFragmentDbHelper.isAllowTaxFree(this.transactionType,
                null, IvendPOSApp.getSingletonObject().getCustomerKey());
        customerFragmentDbHelper.close();
        AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper();
        helper.open();
        attributeListArrayList = helper.getLineAttributeList(transactionType);
        helper.close();
        // saveData() uses the serial, batch and location values chosen above when it fills in the
        // line.
        saveData();
    }

    /**
     * Entry point for a decoded barcode. Stock is read at the barcode's location when it has a
     * key. allowTaxFree is read for the current customer, as on the other entry points.
     */
    public void addFastScanningProductData(BarcodeObjectFetchedModel barcodeObjectFetchedModel, String transactionType) {
        // Location, UOM, batch and serial come from the barcode model, and
        // saveData(BarcodeObjectFetchedModel) reads them from there instead of from the fields.
        this.transactionType = transactionType;
        invProduct = barcodeObjectFetchedModel.getInvProduct();
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        isAddNewRowAllowed = invProductDBHelper.isAddNewRowAllowed();
        // Unlike the InvProduct entry point, this one reads the negative-inventory flag for every
        // transaction type.
        allowNegativeInventory = invProductDBHelper.isNegativeInventoryAllowed();
        invProductDBHelper.close();
        ItemEditDBHelper edit = new ItemEditDBHelper();
        edit.open();
        if (barcodeObjectFetchedModel.getInvLocationModel() != null && barcodeObjectFetchedModel.getInvLocationModel().getLocationKey() != null)
            availableQty = edit.getAvailableQtyForInventoryLocationItem(invProduct.getProductKey(), warehouseKey, barcodeObjectFetchedModel.getInvLocationModel().getLocationKey());
        else
            availableQty = edit.getAvailableQtyForInvInventoryItem(invProduct.getProductKey(), warehouseKey);
        edit.close();
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        allowTaxFree = customerFragmentDbHelper.isAllowTaxFree(this.transactionType,
                null, IvendPOSApp.getSingletonObject().getCustomerKey());
        customerFragmentDbHelper.close();
        AddProductTransactionDBHelper helper = new AddProductTransactionDBHelper();
        helper.open();
        attributeListArrayList = helper.getLineAttributeList(transactionType);
        helper.close();
        // Hands the model on, so that the price and quantity embedded in the barcode take priority
        // over the defaults.
        saveData(barcodeObjectFetchedModel);
    }


    /**
     * Delegates to BaseFulfillmentPlan for the current type and product. A null result means no
     * fulfillment plan key is set on the line.
     */
    private FulfillmentPlan getFulfillmentPlan() {
        return BaseFulfillmentPlan.getFulfillmentPlan(transactionType, invProduct);
    }

    /**
     * Builds the line for the product-key and InvProduct paths. It resolves the UOM, then the
     * quantity, then the price for that quantity, then tax and discount, and finally stores the
     * line as a new, extra or merged row and notifies Cayan.
     */
    private void saveData() {
        AddProductItemData itemData;
        IvendPOSApp app = IvendPOSApp.getSingletonObject();
        LinkedHashMap<String, AddProductItemData> itemDetails = app.getItemDetails();
        double productPrice;
        boolean isTaxFree = false;
        double originalTaxRate = 0;
        double originalTax = 0;
        String taxCode = null;
        // Gift Certificate lines skip the tax code lookup. Every other type replaces taxCodeData
        // with the default for this product and customer.
        if (!transactionType.equalsIgnoreCase("Gift Certificate")) {
            TaxCodeCalLogicDBHelper taxCodeCalLogicDBHelper = new TaxCodeCalLogicDBHelper();
            taxCodeCalLogicDBHelper.open();
            taxCodeData = taxCodeCalLogicDBHelper.switchDefaultTaxCalculation(invProduct.getProductKey(),
                    IvendPOSApp.getSingletonObject().getCustomerKey());
            taxCodeCalLogicDBHelper.close();
        }
        // The map is null until the first line is added. A new map created here is stored back on
        // the singleton at the end.
        if (itemDetails == null) {
            itemDetails = new LinkedHashMap<>();
        }

        itemData = new AddProductItemData();

        // With an inventory UOM key, the UPC alternate UOM is preferred when the product has one,
        // and the base UOM for the inventory key is used otherwise. Both helpers also assign the
        // invUOM field.
        if (this.invProduct.getInventoryUOMKey() != null && !this.invProduct.getInventoryUOMKey().equalsIgnoreCase("")) {
            if (this.invProduct.getUpcAlternateUOMKey() != null && !this.invProduct.getUpcAlternateUOMKey().equals("")) {
                invUOM = getUPCAlternateUOM(this.invProduct.getUOMGroupKey(),
                        this.invProduct.getUpcAlternateUOMKey());

            } else
                invUOM = getBaseUOM(this.invProduct.getUOMGroupKey(),
                        this.invProduct.getInventoryUOMKey());


        } else {
            if (invProduct != null) {
                // Without an inventory UOM key, a UOM is looked up only when the product has a UOM
                // group. The UPC alternate UOM is again preferred, and the base UOM lookup is
                // given a null key.
                if (invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")) {
                    if (invProduct.getUpcAlternateUOMKey() != null && !invProduct.getUpcAlternateUOMKey().equals("")) {
                        invUOM = getUPCAlternateUOM(invProduct.getUOMGroupKey(),
                                invProduct.getUpcAlternateUOMKey());

                    } else {
                        invUOM = getBaseUOM(invProduct.getUOMGroupKey(), null);
                    }
                }
            }
        }
        double totalQuantity;
        double uomQuantity = 0.0;
        if (invUOM != null) {
            // When the UOM is its own base unit and there is no default quantity, both quantities
            // take the base quantity. Otherwise totalQuantity counts UOM units and uomQuantity
            // converts to base units. For example, a default of 2 with a base quantity of 12 gives
            // totalQuantity 2 and uomQuantity 24.
            if (invUOM.getBaseUOMKey().equalsIgnoreCase(invUOM.getAlternateUOMKey())) {
                if (invProduct.getDefaultQuantity() == 0.0) {
                    totalQuantity = invUOM.getBaseQuantity();
                    uomQuantity = invUOM.getBaseQuantity();
                } else {
                    totalQuantity = invProduct.getDefaultQuantity();
                    uomQuantity = invProduct.getDefaultQuantity() * invUOM.getBaseQuantity();
                }
            } else {
                totalQuantity = invProduct.getDefaultQuantity();
                uomQuantity = invProduct.getDefaultQuantity() * invUOM.getBaseQuantity();
            }
        } else {

            // Without a UOM, a Layby line always starts at 1.
            if (transactionType.equalsIgnoreCase("Layby")) {
                totalQuantity = 1.0;
            } else if (transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Quotation") || transactionType.equalsIgnoreCase("Refund")) {
                if (invProduct.getDefaultQuantity() > 0) {
                    totalQuantity = invProduct.getDefaultQuantity();
                    uomQuantity = 0.0;
                } else {
                    totalQuantity = 1.0;
                    uomQuantity = 0.0;
                }

            } else {
                // For every other type, stock is checked unless negative inventory is allowed or
                // the product is non-stock.
                Mylog.e("FastScanning", "DefaultQuantity=" + invProduct.getDefaultQuantity());
                if (invProduct.getDefaultQuantity() != 0.0) {
                    // Here the stock check is skipped, and a negative default falls back to 1.
                    if (allowNegativeInventory || invProduct.getIsNonStock() == 1) {
                        if (invProduct.getDefaultQuantity() > 0) {
                            totalQuantity = invProduct.getDefaultQuantity();
                        } else {
                            totalQuantity = 1.0;
                        }
                    } else if (availableQty > invProduct.getDefaultQuantity()) {
                        if (invProduct.getDefaultQuantity() > 0) {
                            totalQuantity = invProduct.getDefaultQuantity();
                        } else if (invProduct.getAllowFractionalQuantity() == 1 && availableQty < 1
                                && 0 < availableQty) {
                            totalQuantity = 0.1;
                        } else
                            totalQuantity = 1.0;

                    } else if ((transactionType.equalsIgnoreCase("Sale")) && invProduct.getAllowFractionalQuantity() == 1 && availableQty < 1
                            && 0 < availableQty) {
                        totalQuantity = 0.1;
                    } else {
                        totalQuantity = 1.0;
                    }
                } else if (!allowNegativeInventory && invProduct.getIsNonStock() != 1 && (transactionType.equalsIgnoreCase("Sale")) && invProduct.getAllowFractionalQuantity() == 1 && availableQty < 1
                        && 0 < availableQty) {
                    totalQuantity = 0.1;
                } else {
                    totalQuantity = 1.0;
                }

            }
        }

        // The price is looked up for the quantity just chosen, so quantity-based prices apply.
        // Zero-value products are priced at 0 on both paths.
        if (invUOM != null) {
            productPrice = getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), invUOM, totalQuantity);
        } else {
            productPrice = getPriceForItem(invProduct.getProductKey(), totalQuantity);
        }
        // Keeps the looked-up price before any tax is stripped and before rounding.
        double originalPrice = productPrice;


        //region TaxCode set

        double totalTax = 0.0;

        // Only inclusive-taxed products are stripped here. An exclusive-taxed product keeps its
        // tax code even for a tax-free customer, and its tax is computed below.
        if (allowTaxFree && this.invProduct.getIsInclusiveTaxed() == 1) {
            if (taxCodeData != null) {
                originalTaxRate = taxCodeData.getTaxRate();
                taxCode = taxCodeData.getTaxCodeKey();
                // The order matters here: tax is stripped, originalTax is computed on the price
                // without tax, then taxCodeData is cleared. getTaxInclusiveProductPrice reads
                // taxCodeData, so clearing it first would leave the price unchanged. For example,
                // 11.00 at a rate of 10 gives a net price of 10.00 and originalTax 1.00.
                productPrice = this.invProduct.getIsInclusiveTaxed() == 1 ? getTaxInclusiveProductPrice(productPrice) : productPrice;
                originalTax = (productPrice != 0 && taxCodeData.getTaxRate() != 0 && totalQuantity != 0)
                        ? productPrice * totalQuantity * taxCodeData.getTaxRate() / 100
                        : 0;
                taxCodeData = null;
            }
            // isTaxFree is set even when no tax code was found. In that case the recorded original
            // tax, rate and code stay 0, 0 and null.
            isTaxFree = true;
        }

        double discount;
        //endregion
        FulfillmentPlan fulfillmentPlan = getFulfillmentPlan();
        ItemEditDBHelper edit = new ItemEditDBHelper();
        edit.open();
        // The discount is looked up for the product, UOM and quantity. The value returned is
        // treated as a percentage.
        if (invUOM != null)
            discount = edit.getItemDiscountForNavisionERP(invUOM,
                    invProduct.getProductKey(), totalQuantity);
        else discount = edit.getItemDiscountForNavisionERP(null,
                invProduct.getProductKey(), totalQuantity);
        edit.close();
        // The same percentage is stored as the system discount percent and as the sale discount
        // amount.
        if (discount != 0) {
            itemData.setSystemDiscountType("Percent");
            itemData.setSystemDiscountPercent(discount);
            itemData.setSaleDiscountAmount(discount);
        }

        itemData.setId(invProduct.getId());
        // Only the displayed price is rounded half up to two places. The subtotal below uses the
        // unrounded productPrice.
        itemData.setProductPrice(CommonMethods.round(productPrice, 2, BigDecimal.ROUND_HALF_UP));
        itemData.setOriginalPrice(originalPrice);
        itemData.setDescription(invProduct.getDescription());
        itemData.setInvProductData(invProduct);
        itemData.setDisAllowed(false);
        itemData.setDisInPercent(false);
        itemData.setTotalQuantity(totalQuantity);
        itemData.setUomQuantity(uomQuantity);
        if (invUOM != null) {
            itemData.setInvUOM(invUOM);
        } else {
            itemData.setInvUOM(null);
        }
        // Batch, batch location and serial are applied in that order. Each later non-null value
        // overwrites the batch or serial number and the product detail key, so a serial wins over
        // a batch.
        if (invBatch != null) {
            itemData.setInvBatch(invBatch);
            itemData.setBatchSerialNumber(invBatch.getBatchNumber());
            itemData.setProductDetailKey(invBatch.getBatchKey());
        } else {
            itemData.setInvBatch(null);
        }
        if (invBatchLocation != null) {
            itemData.setInvBatchLocation(invBatchLocation);
            itemData.setBatchSerialNumber(invBatchLocation.getBatchNumber());
            itemData.setProductDetailKey(invBatchLocation.getBatchLocationKey());
        } else {
            itemData.setInvBatchLocation(null);

        }
        if (invSerial != null) {
            itemData.setInvSerial(invSerial);
            itemData.setBatchSerialNumber(invSerial.getSerialNumber());
            itemData.setProductDetailKey(invSerial.getSerialKey());
        } else {
            itemData.setInvSerial(null);
        }
        // For an inclusive-taxed line that is not tax-free, this is the gross price times
        // quantity. For example, 4.50 × 2 gives 9.00.
        double itemSubTotal = productPrice * totalQuantity;
        itemData.setItemSubTotal(itemSubTotal);
        itemData.setItemManualDiscountPercent(0.0);
        itemData.setItemManualDiscountAmt(0.0);

        // totalTax holds the discount amount here, for example 30.00 × 10 / 100 = 3.00. It is
        // overwritten below when the line is taxed.
        if (discount != 0) {

            totalTax = itemSubTotal * discount / 100;
            itemData.setTotalDiscountAmt(totalTax);
        }

        // getTrxTransaction() is used without a null check, so a transaction must exist before any
        // scan reaches this line.
        if (IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData() != null)
            itemData.setLbrUser(IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData());

        // A non-null tax code means the line is taxed. For inclusive-taxed products the net price
        // is used, so 11.00 at a rate of 10 with quantity 2 gives a net of 10.00 and a tax of
        // 2.00.
        if (taxCodeData != null) {
            itemData.setTaxCodeData(taxCodeData);
            totalTax = getTaxData(taxCodeData, invProduct.getIsInclusiveTaxed() == 1 ? getTaxInclusiveProductPrice(productPrice) : productPrice, totalQuantity);
            itemData.setItemTaxAmount(totalTax);
        } else {
            // Lines with no tax code get zero tax. The tax-free flags and original tax values are
            // stored only when the tax was stripped above.
            itemData.setItemTaxAmount(0.0);
            if (isTaxFree) {
                itemData.setIsItemTaxFree(true);
                itemData.setOriginalTaxCodeKey(taxCode);
                itemData.setOriginalTax(originalTax);
                itemData.setOriginalTaxRate(originalTaxRate);
                itemData.setIsTaxOverride(true);
            }
        }
        itemData.setInvLocationModel(invLocationModel);
        itemData.setLineAttributeList(attributeListArrayList);
        itemData.setProductKey(invProduct.getProductKey());
        itemData.setWarehouseKey(warehouseKey);
        itemData.setProductGroupKey(invProduct.getProductGroupKey());
        if (fulfillmentPlan != null) {
            itemData.setFulfillmentPlanKey(fulfillmentPlan.getFulfillmentPlanKey());
        }

        // Rows are keyed by the plain product key, and only that key is checked. Tracked or
        // UOM-based products, and products with add-new-row on, get an extra row. All other
        // products merge into the existing row.
        if (itemDetails.containsKey(invProduct.getProductKey())) {

            if (invProduct.getIsBatchTracked() == 1 || invProduct.getIsSerialTracked() == 1 || invUOM != null) {
                itemData.setTransactionItemKey(UUID.randomUUID().toString());
                // getTotalItemEdit returns the line with its totals worked out, and the image is
                // set on that returned object.
                AddProductItemData totalItemEdit = new ItemEditDiscountTaxCalculation(context).getTotalItemEdit(itemData, transactionType);
                totalItemEdit.setProductImageString(CommonMethods.getProductImageString(invProduct.getProductKey()));
                // The suffix counter lives on the singleton and is written back after use. For
                // example, a counter of 3 stores the row under "P-3" for product key P and leaves
                // the counter at 4.
                int i = IvendPOSApp.getSingletonObject().getItemIdNum();
                itemDetails.put(invProduct.getProductKey() + "-" + i, totalItemEdit);
                i = i + 1;
                IvendPOSApp.getSingletonObject().setItemIdNum(i);
                // Extra rows and merges are sent to Cayan as UPDATEITEM. Only a product's first
                // row is sent as ADDITEM.
                updateCayanLineItem(totalItemEdit, "UPDATEITEM");
            } else if (isAddNewRowAllowed) {
                itemData.setTransactionItemKey(UUID.randomUUID().toString());
                AddProductItemData totalItemEdit = new ItemEditDiscountTaxCalculation(context).getTotalItemEdit(itemData, transactionType);
                totalItemEdit.setProductImageString(CommonMethods.getProductImageString(invProduct.getProductKey()));
                int i = IvendPOSApp.getSingletonObject().getItemIdNum();
                itemDetails.put(invProduct.getProductKey() + "-" + i, totalItemEdit);
                i = i + 1;
                IvendPOSApp.getSingletonObject().setItemIdNum(i);
                updateCayanLineItem(totalItemEdit, "UPDATEITEM");
            } else {
                // In a merge the row keeps its transaction item key and image. The quantity, the
                // subtotal and the tax are summed, for example 2 + 1 = 3. Price and discount
                // inputs come from this scan, and the result replaces the row under the same key.
                itemData.setTransactionItemKey((itemDetails.get(invProduct.getProductKey())).getTransactionItemKey());
                itemData.setProductImageString(itemDetails.get(invProduct.getProductKey()).getProductImageString());
                itemData.setTotalQuantity(totalQuantity + (itemDetails.get(invProduct.getProductKey()).getTotalQuantity()));
                itemData.setItemSubTotal(itemData.getItemSubTotal() + itemDetails.get(invProduct.getProductKey()).getItemSubTotal());
                itemData.setItemTaxAmount(itemData.getItemTaxAmount() + itemDetails.get(invProduct.getProductKey()).getItemTaxAmount());

                // The merged quantity, subtotal and tax go into the totals calculation, and the
                // result replaces the existing row under the plain product key.
                AddProductItemData totalItemEdit = new ItemEditDiscountTaxCalculation(context).getTotalItemEdit(itemData, transactionType);
                itemDetails.put(invProduct.getProductKey(), totalItemEdit);
                updateCayanLineItem(totalItemEdit, "UPDATEITEM");
            }
        } else {
            // The first row for a product is stored under the plain product key, which later scans
            // check to decide whether to merge.
            itemData.setTransactionItemKey(UUID.randomUUID().toString());
            AddProductItemData totalItemEdit = new ItemEditDiscountTaxCalculation(context).getTotalItemEdit(itemData, transactionType);
            totalItemEdit.setProductImageString(CommonMethods.getProductImageString(invProduct.getProductKey()));
            itemDetails.put(invProduct.getProductKey(), totalItemEdit);
            updateCayanLineItem(totalItemEdit, "ADDITEM");
        }
        // Writing the map back matters when it was created above. Otherwise it is the same map
        // that was read.
        app.setItemDetails(itemDetails);
    }


    /**
     * Returns true exactly when a scan would merge: the plain key is present, add-new-row is off,
     * and the existing row is neither batch-tracked nor serial-tracked and has no UOM.
     */
    private boolean isItemAlreadyAdded(String productKey) {
        LinkedHashMap<String, AddProductItemData> itemMap = IvendPOSApp.getSingletonObject().getItemDetails();
        if (!CommonUtils.isMapEmptyOrNull(itemMap) && itemMap.containsKey(productKey) && !isAddNewRowAllowed) {

            AddProductItemData itemData = itemMap.get(productKey);
            if ((itemData == null || itemData.getInvProductData().getIsBatchTracked() != 1)
                    && itemData.getInvProductData().getIsSerialTracked() != 1 && itemData.getInvUOM() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the line to Cayan only when the Cayan switch is on, the Genius mini switch is off, and
     * a transaction exists. The call carries the transaction key, the line and the operation type.
     */
    private void updateCayanLineItem(AddProductItemData itemData, String operationType) {
        if (AppSharedPreferences.getBoolean("CayanPaymentSwitch") && !AppSharedPreferences.getBoolean("GeniusminiSwitch") && IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
            new CayanRestSoapCall((BaseActivity) context, IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionKey(),
                    itemData, operationType, "", "", false).execute();
        }
    }


    /**
     * Removes inclusive tax as price / (1 + rate / 100), so 11.00 at 10 gives 10.00. With no tax
     * code or a zero rate, the price comes back unchanged. It returns 0 when the product is not
     * inclusive-taxed or the price is 0.
     */
    private double getTaxInclusiveProductPrice(double price) {
        double productPrice;
        if (invProduct.getIsInclusiveTaxed() == 1 && price != 0) {
            if (taxCodeData != null && taxCodeData.getTaxRate() != 0) {
                double divideBy = (taxCodeData.getTaxRate() / 100) + 1;
                productPrice = price / divideBy;
            } else {
                productPrice = price;
            }
        } else {
            productPrice = 0;
        }
        return productPrice;
    }

    /**
     * Zero-value products are priced at 0 without a database call. Otherwise the database price
     * for the given quantity is returned.
     */
    private double getPriceForItem(String productKey, double quantity) {
        if (this.invProduct.getIsZeroValue() == 1) {
            return 0;
        } else {

            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            double priceForItem = itemEditDBHelper.getPriceForItem(productKey, quantity);
            itemEditDBHelper.close();
            return priceForItem;
        }

    }

    /**
     * Tries prices in order until one is non-zero. First comes the price for the UOM's alternate
     * unit. Then, depending on the inventory UOM key, comes the plain item price, the inventory
     * UOM price, or the base UOM price. The last fallback is the item price times the base
     * quantity. A stored price of 0 counts as missing.
     */
    private double getPriceForUOMProduct(String productKey, String productUOMKey, String uomGroupKey, InvUOM invUOM, double quantity) {
        double priceForUOMProduct;
        if (this.invProduct.getIsZeroValue() == 1) {
            priceForUOMProduct = 0;
        } else {
            ItemEditDBHelper helper = new ItemEditDBHelper();
            helper.open();
            priceForUOMProduct = helper.getPriceForUOMProduct(productKey, uomGroupKey, invUOM.getAlternateUOMKey(), quantity);
            if (priceForUOMProduct == 0) {
                if (productUOMKey != null && !productUOMKey.equalsIgnoreCase("")) {
                    if (productUOMKey.equals(invUOM.getAlternateUOMKey())) {
                        priceForUOMProduct = helper.getPriceForItem(productKey, quantity);
                    } else {
                        priceForUOMProduct = helper.getPriceForUOMProduct(productKey, uomGroupKey, productUOMKey, quantity);
                        if (priceForUOMProduct == 0) {
                            // For example, with no UOM prices, an item price of 2.00 and a base
                            // quantity of 12 give 24.00.
                            priceForUOMProduct = helper.getPriceForItem(productKey, quantity) * invUOM.getBaseQuantity();
                        }
                    }
                } else {
                    // With no inventory UOM key and a UOM that is its own base unit, the item
                    // price is scaled by the base quantity directly.
                    if (invUOM.getAlternateUOMKey().equals(invUOM.getBaseUOMKey())) {
                        priceForUOMProduct = helper.getPriceForItem(productKey, quantity) * invUOM.getBaseQuantity();
                    } else {
                        priceForUOMProduct = helper.getPriceForUOMProduct(productKey, uomGroupKey, invUOM.getBaseUOMKey(), quantity);
                        if (priceForUOMProduct == 0) {
                            priceForUOMProduct = helper.getPriceForItem(productKey, quantity) * invUOM.getBaseQuantity();
                        }
                    }
                }
            }
            helper.close();
        }
        return priceForUOMProduct;
    }

    /**
     * Returns price × quantity × rate / 100, for example 10.00 × 3 × 8 / 100 = 2.40, or 0 when
     * there is no tax code.
     */
    private double getTaxData(TaxCode taxCode, double price, double quantity) {
        double taxData = 0.0;
        if (taxCode != null) {
            taxData = (price * quantity) * taxCode.getTaxRate() / 100;
        }
        return taxData;
    }


    /**
     * Builds the line for a decoded barcode. The UOM, price, quantity, batch, serial and location
     * come from the barcode model when present, and Layby lines are forced to a quantity of 1.
     * Unlike saveData(), it does not call updateCayanLineItem or set the warehouse key on the
     * line.
     */
    private void saveData(BarcodeObjectFetchedModel barcodeObjectFetchedModel) {
        AddProductItemData itemData;
        IvendPOSApp app = IvendPOSApp.getSingletonObject();
        LinkedHashMap<String, AddProductItemData> itemDetails = app.getItemDetails();


        double productPrice;
        boolean isTaxFree = false;
        double originalTaxRate = 0;
        double originalTax = 0;
        String taxCode = null;
        if (!transactionType.equalsIgnoreCase("Gift Certificate")) {
            TaxCodeCalLogicDBHelper taxCodeCalLogicDBHelper = new TaxCodeCalLogicDBHelper();
            taxCodeCalLogicDBHelper.open();
            taxCodeData = taxCodeCalLogicDBHelper.switchDefaultTaxCalculation(invProduct.getProductKey(),
                    IvendPOSApp.getSingletonObject().getCustomerKey());
            taxCodeCalLogicDBHelper.close();
        }

        // The barcode's UOM wins. Otherwise the base UOM for the inventory key or for the group is
        // used, and the UPC alternate UOM is never tried on this path.
        if (barcodeObjectFetchedModel.getInvUOM() != null) {
            invUOM = barcodeObjectFetchedModel.getInvUOM();
        } else {
            if (invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase("")) {
                invUOM = getBaseUOM(invProduct.getUOMGroupKey(), invProduct.getInventoryUOMKey());

            } else {
                if (invProduct != null) {
                    if (invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")) {
                        invUOM = getBaseUOM(invProduct.getUOMGroupKey(), null);
                    }
                }
            }
        }
        if (itemDetails == null) {
            itemDetails = new LinkedHashMap<>();
        }
        itemData = new AddProductItemData();

        // a price embedded in the barcode is turned into a unit price
        if (barcodeObjectFetchedModel.getBarCodeElement().getPrice() != 0) {
            productPrice = barcodeObjectFetchedModel.getBarCodeElement().getPrice();
            // The divisor is the barcode quantity, then the UPC translation quantity, then the
            // default quantity. For example, 12.00 with quantity 3 gives 4.00. If all three are 0,
            // the whole price is kept.
            if (barcodeObjectFetchedModel.getBarCodeElement().getQuantity() != 0)
                productPrice = productPrice / barcodeObjectFetchedModel.getBarCodeElement().getQuantity();
            else if (barcodeObjectFetchedModel.getBarCodeElement().getUpcTranslationQty() != 0)
                productPrice = productPrice / barcodeObjectFetchedModel.getBarCodeElement().getUpcTranslationQty();
            else if (invProduct.getDefaultQuantity() != 0)
                productPrice = productPrice / invProduct.getDefaultQuantity();
        } else {
            productPrice = 0.0;
        }
        double uomQuantity = 0.0;
        double totalQuantity = 0.0;

        // The barcode quantity wins over the UPC translation quantity. With a UOM, uomQuantity
        // converts to base units, so 2 with a base quantity of 6 gives 12.
        if (barcodeObjectFetchedModel.getBarCodeElement().getQuantity() != 0) {
            if (invUOM == null) {
                totalQuantity = barcodeObjectFetchedModel.getBarCodeElement().getQuantity();
            } else {
                totalQuantity = barcodeObjectFetchedModel.getBarCodeElement().getQuantity();
                uomQuantity = barcodeObjectFetchedModel.getBarCodeElement().getQuantity() * invUOM.getBaseQuantity();
            }

        } else if (barcodeObjectFetchedModel.getBarCodeElement().getUpcTranslationQty() != 0) {
            if (invUOM == null) {
                totalQuantity = barcodeObjectFetchedModel.getBarCodeElement().getUpcTranslationQty();
            } else {
                totalQuantity = barcodeObjectFetchedModel.getBarCodeElement().getUpcTranslationQty();
                uomQuantity = barcodeObjectFetchedModel.getBarCodeElement().getUpcTranslationQty() * invUOM.getBaseQuantity();
            }
        } else {
            // Without a barcode quantity or UOM, the same default-quantity rules as saveData()
            // apply.
            if (invUOM == null) {
                if (transactionType.equalsIgnoreCase("Layby")) {
                    totalQuantity = 1.0;
                } else if (transactionType.equalsIgnoreCase("Special Order") || transactionType.equalsIgnoreCase("Quotation") || transactionType.equalsIgnoreCase("Refund")) {
                    if (invProduct.getDefaultQuantity() > 0) {
                        totalQuantity = invProduct.getDefaultQuantity();
                    } else {
                        totalQuantity = 1.0;
                    }
                } else {
                    if (invProduct.getDefaultQuantity() != 0.0) {
                        if (allowNegativeInventory || invProduct.getIsNonStock() == 1) {
                            if (invProduct.getDefaultQuantity() > 0) {
                                totalQuantity = invProduct.getDefaultQuantity();
                            } else {
                                totalQuantity = 1.0;
                            }
                        } else if (availableQty > invProduct.getDefaultQuantity()) {
                            if (invProduct.getDefaultQuantity() > 0) {
                                totalQuantity = invProduct.getDefaultQuantity();
                            } else if (invProduct.getAllowFractionalQuantity() == 1 && availableQty < 1
                                    && 0 < availableQty) {
                                totalQuantity = 0.1;
                            } else {
                                totalQuantity = 1.0;
                            }

                        } else if ((transactionType.equalsIgnoreCase("Sale")) && invProduct.getAllowFractionalQuantity() == 1 && availableQty < 1
                                && 0 < availableQty) {
                            totalQuantity = 0.1;
                        } else {
                            totalQuantity = 1.0;
                        }
                    } else if (!allowNegativeInventory && invProduct.getIsNonStock() != 1 && (transactionType.equalsIgnoreCase("Sale")) && invProduct.getAllowFractionalQuantity() == 1 && availableQty < 1
                            && 0 < availableQty) {
                        totalQuantity = 0.1;
                    } else {
                        totalQuantity = 1.0;
                    }


                }

            } else {
                // With a UOM and no default quantity, the line starts at 1 UOM unit. saveData()
                // instead uses the base quantity when the UOM is its own base unit.
                if (invProduct.getDefaultQuantity() == 0.0) {
                    totalQuantity = 1.0;
                    uomQuantity = invUOM.getBaseQuantity();
                } else {
                    totalQuantity = invProduct.getDefaultQuantity();
                    uomQuantity = invProduct.getDefaultQuantity() * invUOM.getBaseQuantity();
                }
            }
        }

        // Layby overrides every quantity chosen above, including one taken from the barcode.
        if (transactionType.equalsIgnoreCase("Layby")) {
            totalQuantity = 1.0;
            uomQuantity = 0.0;
        }


        // The database price is used only when the barcode carried no price, and it is priced for
        // the final quantity.
        if (barcodeObjectFetchedModel.getBarCodeElement().getPrice() == 0) {

            if (invUOM != null) {
                productPrice = getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), invUOM, totalQuantity);
            } else {
                productPrice = getPriceForItem(invProduct.getProductKey(), totalQuantity);
            }
        }
        double originalPrice = productPrice;

        //region TaxCode set

        double totalTax = 0.0;
        if (allowTaxFree && this.invProduct.getIsInclusiveTaxed() == 1) {
            if (taxCodeData != null) {
                originalTaxRate = taxCodeData.getTaxRate();
                taxCode = taxCodeData.getTaxCodeKey();
                // Same order as in saveData(). Strip the tax while taxCodeData is still set, record
                // the original tax on the price without tax, then clear it so the line is treated
                // as tax-free.
                productPrice = this.invProduct.getIsInclusiveTaxed() == 1 ? getTaxInclusiveProductPrice(productPrice) : productPrice;
                originalTax = (productPrice != 0 && taxCodeData.getTaxRate() != 0 && totalQuantity != 0)
                        ? productPrice * totalQuantity * taxCodeData.getTaxRate() / 100
                        : 0;
                taxCodeData = null;
            }
            isTaxFree = true;
        }
        //endregion
        double discount;
        FulfillmentPlan fulfillmentPlan = getFulfillmentPlan();

        ItemEditDBHelper edit = new ItemEditDBHelper();
        edit.open();
        if (invUOM != null)
            discount = edit.getItemDiscountForNavisionERP(invUOM,
                    invProduct.getProductKey(), totalQuantity);
        else discount = edit.getItemDiscountForNavisionERP(null,
                invProduct.getProductKey(), totalQuantity);
        edit.close();
        if (discount != 0) {
            itemData.setSystemDiscountType("Percent");
            itemData.setSystemDiscountPercent(discount);
            itemData.setSaleDiscountAmount(discount);

        }
        itemData.setId(invProduct.getId());
        itemData.setProductPrice(CommonMethods.round(productPrice, 2, BigDecimal.ROUND_HALF_UP));
        itemData.setOriginalPrice(originalPrice);
        itemData.setDescription(invProduct.getDescription());
        itemData.setInvProductData(invProduct);
        itemData.setDisAllowed(false);
        itemData.setDisInPercent(false);
        itemData.setTotalQuantity(totalQuantity);
        itemData.setUomQuantity(uomQuantity);
        if (invUOM != null) {
            itemData.setInvUOM(invUOM);
        } else {
            itemData.setInvUOM(null);
        }
        // The discount amount is price × quantity × percent / 100, the same formula saveData()
        // applies to its subtotal.
        if (discount != 0) {

            totalTax = (productPrice * totalQuantity) * discount / 100;
            itemData.setTotalDiscountAmt(totalTax);
        }

        itemData.setItemSubTotal(productPrice * totalQuantity);
        itemData.setItemManualDiscountPercent(0.0);
        itemData.setItemManualDiscountAmt(0.0);

        // As in saveData(), a current transaction must exist here.
        if (IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData() != null)
            itemData.setLbrUser(IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData());

        // Same tax rule as saveData(). A tax-free inclusive line arrives here with taxCodeData
        // already cleared.
        if (taxCodeData != null) {
            itemData.setTaxCodeData(taxCodeData);
            totalTax = getTaxData(taxCodeData, invProduct.getIsInclusiveTaxed() == 1 ? getTaxInclusiveProductPrice(productPrice) : productPrice, totalQuantity);
            itemData.setItemTaxAmount(totalTax);
        } else {
            itemData.setItemTaxAmount(0.0);
            if (isTaxFree) {
                itemData.setIsItemTaxFree(true);
                itemData.setOriginalTaxCodeKey(taxCode);
                itemData.setOriginalTax(originalTax);
                itemData.setOriginalTaxRate(originalTaxRate);
                itemData.setIsTaxOverride(true);
            }
        }

        // Batch, batch location and serial come from the barcode model, with a later one
        // overwriting the number. Unlike saveData(), no product detail key is set.
        if (barcodeObjectFetchedModel.getInBatch() != null) {
            itemData.setInvBatch(barcodeObjectFetchedModel.getInBatch());
            itemData.setBatchSerialNumber(barcodeObjectFetchedModel.getInBatch().getBatchNumber());

        }
        if (barcodeObjectFetchedModel.getInvBatchLocation() != null) {
            itemData.setInvBatchLocation(barcodeObjectFetchedModel.getInvBatchLocation());
            itemData.setBatchSerialNumber(barcodeObjectFetchedModel.getInvBatchLocation().getBatchNumber());

        }
        if (barcodeObjectFetchedModel.getInSerial() != null) {

            itemData.setInvSerial(barcodeObjectFetchedModel.getInSerial());
            itemData.setBatchSerialNumber(barcodeObjectFetchedModel.getInSerial().getSerialNumber());


        }
        // The location is taken from the barcode model, not from invLocationModel.
        itemData.setInvLocationModel(barcodeObjectFetchedModel.getInvLocationModel());
        itemData.setLineAttributeList(attributeListArrayList);
        itemData.setProductKey(invProduct.getProductKey());
        if (fulfillmentPlan != null) {
            itemData.setFulfillmentPlanKey(fulfillmentPlan.getFulfillmentPlanKey());
        }

        // The row decision is the same as in saveData(). After the totals are computed, a barcode
        // price overrides the line total.
        if (itemDetails.containsKey(invProduct.getProductKey())) {

            if (invProduct.getIsBatchTracked() == 1 || invProduct.getIsSerialTracked() == 1 || invUOM != null) {
                itemData.setTransactionItemKey(UUID.randomUUID().toString());
                AddProductItemData totalItemEdit = new ItemEditDiscountTaxCalculation(context).getTotalItemEdit(itemData, transactionType);
                totalItemEdit.setProductImageString(CommonMethods.getProductImageString(invProduct.getProductKey()));
                // For Layby with a barcode quantity, the total becomes the per-unit price, so
                // 20.00 over quantity 4 gives 5.00. Otherwise the total is the full barcode price.
                if (barcodeObjectFetchedModel.getBarCodeElement().getPrice() != 0) {
                    if (transactionType.equalsIgnoreCase("Layby")) {
                        if (barcodeObjectFetchedModel.getBarCodeElement().getQuantity() != 0) {
                            totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice() / barcodeObjectFetchedModel.getBarCodeElement().getQuantity());
                        } else {
                            totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice());

                        }
                    } else {
                        totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice());
                    }
                }
                int i = IvendPOSApp.getSingletonObject().getItemIdNum();
                itemDetails.put(invProduct.getProductKey() + "-" + i, totalItemEdit);
                i = i + 1;
                IvendPOSApp.getSingletonObject().setItemIdNum(i);


            } else if (isAddNewRowAllowed) {
                itemData.setTransactionItemKey(UUID.randomUUID().toString());
                AddProductItemData totalItemEdit = new ItemEditDiscountTaxCalculation(context).getTotalItemEdit(itemData, transactionType);
                totalItemEdit.setProductImageString(CommonMethods.getProductImageString(invProduct.getProductKey()));
                if (barcodeObjectFetchedModel.getBarCodeElement().getPrice() != 0) {
                    if (transactionType.equalsIgnoreCase("Layby")) {
                        if (barcodeObjectFetchedModel.getBarCodeElement().getQuantity() != 0) {
                            totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice() / barcodeObjectFetchedModel.getBarCodeElement().getQuantity());
                        } else {
                            totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice());

                        }
                    } else {
                        totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice());
                    }
                }
                int i = IvendPOSApp.getSingletonObject().getItemIdNum();
                itemDetails.put(invProduct.getProductKey() + "-" + i, totalItemEdit);
                i = i + 1;
                IvendPOSApp.getSingletonObject().setItemIdNum(i);


            } else {
                // The merge keeps the existing row's key and image and adds the old quantity,
                // subtotal and tax to this scan's values.
                itemData.setTransactionItemKey((itemDetails.get(invProduct.getProductKey())).getTransactionItemKey());
                itemData.setProductImageString(itemDetails.get(invProduct.getProductKey()).getProductImageString());
                itemData.setTotalQuantity(totalQuantity + (itemDetails.get(invProduct.getProductKey()).getTotalQuantity()));
                itemData.setItemSubTotal(itemData.getItemSubTotal() + itemDetails.get(invProduct.getProductKey()).getItemSubTotal());
                itemData.setItemTaxAmount(itemData.getItemTaxAmount() + itemDetails.get(invProduct.getProductKey()).getItemTaxAmount());

                AddProductItemData totalItemEdit = new ItemEditDiscountTaxCalculation(context).getTotalItemEdit(itemData, transactionType);
                // Same Layby rule as above, applied to this scan's amount before the row's earlier
                // total is added.
                if (barcodeObjectFetchedModel.getBarCodeElement().getPrice() != 0) {
                    if (transactionType.equalsIgnoreCase("Layby")) {
                        if (barcodeObjectFetchedModel.getBarCodeElement().getQuantity() != 0) {
                            totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice() / barcodeObjectFetchedModel.getBarCodeElement().getQuantity());
                        } else {
                            totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice());

                        }
                    } else {
                        totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice());
                    }
                    // This scan's amount is added to what the row held before.
                    totalItemEdit.setTotal(totalItemEdit.getTotal() + itemDetails.get(invProduct.getProductKey()).getTotal());
                }
                // Replaces the merged row under the plain product key.
                itemDetails.put(invProduct.getProductKey(), totalItemEdit);
            }


        } else {

            // The first row for this product is stored under the plain product key, with any
            // barcode price overriding its total.
            itemData.setTransactionItemKey(UUID.randomUUID().toString());
            AddProductItemData totalItemEdit = new ItemEditDiscountTaxCalculation(context).getTotalItemEdit(itemData, transactionType);
            totalItemEdit.setProductImageString(CommonMethods.getProductImageString(invProduct.getProductKey()));
            if (barcodeObjectFetchedModel.getBarCodeElement().getPrice() != 0) {
                if (transactionType.equalsIgnoreCase("Layby")) {
                    if (barcodeObjectFetchedModel.getBarCodeElement().getQuantity() != 0) {
                        totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice() / barcodeObjectFetchedModel.getBarCodeElement().getQuantity());
                    } else {
                        totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice());

                    }
                } else {
                    totalItemEdit.setTotal(barcodeObjectFetchedModel.getBarCodeElement().getPrice());
                }
            }
            itemDetails.put(invProduct.getProductKey(), totalItemEdit);

        }
        app.setItemDetails(itemDetails);
    }


    /**
     * Looks up the base UOM details for the group and key, where the key may be null. It also
     * assigns the invUOM field, so the field always matches the returned value.
     */
    private InvUOM getBaseUOM(String uomGroupKey, String baseUOMKey) {

        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        invUOM = itemEditDBHelper.getBaseUOMDetails(uomGroupKey, baseUOMKey);
        itemEditDBHelper.close();
        return invUOM;
    }

    /**
     * Looks up the UPC alternate UOM for the group. Like getBaseUOM, it also assigns the invUOM
     * field.
     */
    private InvUOM getUPCAlternateUOM(String uomGroupKey, String upcAlternateUOMKey) {
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        invUOM = itemEditDBHelper.getUPCUOMDetails(uomGroupKey, upcAlternateUOMKey);
        itemEditDBHelper.close();
        return invUOM;
    }


}
