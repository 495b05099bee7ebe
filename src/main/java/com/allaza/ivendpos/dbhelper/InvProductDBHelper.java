/*
 * Reads products, stock, costs, coupons, button-panel entries, delivery packages and enterprise,
 * warehouse and retail-profile settings from the local SQLite database for the sale screens, and
 * writes server transaction ids back to delivery packages. The product list starts in getItems,
 * which appends a WHERE clause to PRODUCT_LIST_QUERY and wraps the cursor in a ListCursor;
 * getAllProductsForTransactionType turns that cursor into InvProduct objects. The other lookups
 * run single queries through the inherited queryString and queryFlag helpers, or build beans from
 * cursors that they close in finally blocks. All queries share the inherited db connection, so
 * open or openDB must run first. Because closeDB does nothing, the connection opened for a list
 * cursor is closed through that cursor's close callback.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;

import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.beans.TransactionIdResponse;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.DiscountAllowed;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.RetailProfileSettings;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product lookups for the sale screens: product details, images, stock, costs, locations,
 * coupons, button panel, delivery packages, and the enterprise and retail-profile switches the
 * item screens obey. Shares the sale lookups of {@link AddProductTransactionDBHelper}. As an
 * {@link IDBHelper} it feeds the product list loaders.
 */
public class InvProductDBHelper extends AddProductTransactionDBHelper implements IDBHelper {

    /**
     * Tag under which every caught exception of this helper is logged through Mylog.
     */
    private static final String TAG = "InvProductDBHelper";

    /**
     * Product columns of the list cursors: the store warehouse price (the base price when none is
     * set) and the available quantity.
     */
    private static final String PRODUCT_LIST_QUERY = "SELECT T1.ProductKey AS _id, T1.ProductKey, T1.Id, T1.Description,"
            + " T1.UPC, T1.ProductGroupKey, T1.BasePrice, T1.AllowFractionalQuantity, T1.IsMatrixChildItem,"
            + " CASE WHEN IFNULL(I.Price, 0) > 0 THEN I.Price ELSE T1.BasePrice END AS Price,"
            + " IFNULL(I.AvailableQuantity, 0) AS AvailableQuantity FROM InvProduct T1"
            + " LEFT OUTER JOIN InvInventoryItem I ON I.ProductKey = T1.ProductKey"
            + " AND I.WarehouseKey = (SELECT WarehouseKey FROM RtlStore)";

    /**
     * Returns this instead of the base type, so a caller can chain new InvProductDBHelper().open()
     * straight into the lookups below.
     */
    @Override
    public InvProductDBHelper open() throws SQLException {
        super.open();
        return this;
    }

    /** The connection is closed with the cursor of getItems (ListCursor), or by getItems when it fails. */
    @Override
    public void closeDB() {
    }

    /**
     * Loader entry point: a SQLException from open is only logged, and the helper is still
     * returned, so the caller gets no signal that the connection failed.
     */
    @Override
    public IDBHelper openDB() {
        try {
            open();
        } catch (SQLException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return this;
    }

    /**
     * Cursor of the product list loaders. Args: functionName (getAllProductsForTransactionTypeCursor
     * or getAnalyticProductList), TrxType, Selection, SelectionArgs and OrderBy.
     */
    @Override
    public Cursor getItems(Bundle args) {
        // Selection and OrderBy use the bare product column names and are qualified below before
        // they are spliced into the SQL text; SelectionArgs bind only to the ? placeholders of
        // Selection.
        String selection = args.getString("Selection");
        String orderBy = args.getString("OrderBy");
        // Every list leaves out deleted products and matrix parent items; matrix children stay in,
        // and the query carries their IsMatrixChildItem flag.
        String where = "T1.IsDeleted=0 AND T1.IsMatrixItem=0";
        // Only this functionName adds the transaction-type filter; getAnalyticProductList and any
        // other name list all live, non-matrix products.
        if ("getAllProductsForTransactionTypeCursor".equals(args.getString("functionName"))) {
            where += " AND " + getTransactionTypeCondition(args.getString("TrxType"));
        }
        if (selection != null && !selection.equals("")) {
            where += " AND " + qualifyProductColumns(selection);
        }
        try {
            // The LEFT OUTER JOIN keeps products with no inventory row in the store warehouse,
            // which then show BasePrice and quantity 0. ProductKey is aliased as _id, the column
            // Android cursor adapters expect. The ListCursor gets this::close, so closing the
            // cursor closes the connection. For example, OrderBy "Description LIMIT 0,50" becomes
            // "T1.Description LIMIT 0,50", and an empty OrderBy gives "T1.Id".
            return new ListCursor(db.rawQuery(PRODUCT_LIST_QUERY + " WHERE " + where + " ORDER BY "
                    + (orderBy == null || orderBy.equals("") ? "T1.Id" : qualifyProductColumns(orderBy)),
                    args.getStringArray("SelectionArgs")), this::close);
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
            // On failure no cursor exists to run the close callback, so the connection is closed
            // here and null is returned; callers must check for null.
            close();
            return null;
        }
    }

    /**
     * The filters name the bare product columns (Id, Description, UPC, ProductGroupKey); they are
     * qualified with the product alias, since the inventory table has columns of its own.
     */
    private static String qualifyProductColumns(String clause) {
        // The lookbehind skips names already after a dot or inside a longer word, and \b stops
        // prefixes. For example, "Description LIKE ? AND UPC=?" becomes "T1.Description LIKE ? AND
        // T1.UPC=?", while "T1.Id", "ProductId" and "Identifier" stay as they are. ProductKey,
        // Price and the other columns are not rewritten.
        return clause.replaceAll("(?<![.\\w])(Id|Description|UPC|ProductGroupKey)\\b", "T1.$1");
    }

    /**
     * Which products a transaction type may take.
     */
    private static String getTransactionTypeCondition(String trxType) {
        // A null type, and any type not listed below (including "Sale"), falls back to saleable
        // products. The switch lower-cases the type, so "Refund" and "REFUND" match the same case.
        if (trxType == null) return "T1.IsSaleable=1";
        switch (trxType.toLowerCase()) {
            case "refund":
                return "T1.IsRefundable=1";
            case "exchange":
                return "T1.IsExchangable=1";
            case "layby":
                // Layby and order/quotation exclude gift certificates, while the gift certificate
                // type takes only certificates that are not store credit.
                return "T1.CanLayaway=1 AND T1.IsGiftCertificate=0";
            case "quotation":
            case "order":
                return "T1.CanOrder=1 AND T1.IsGiftCertificate=0";
            case "gift certificate":
                return "T1.IsGiftCertificate=1 AND T1.IsStoreCredit=0";
            default:
                return "T1.IsSaleable=1";
        }
    }

    /**
     * Page of products for the transaction type; offset is the LIMIT clause ("0,10000").
     */
    public ArrayList<InvProduct> getAllProductsForTransactionType(String trxType, String selection,
                                                                 String orderBy, String offset, String[] selArgs) {
        ArrayList<InvProduct> products = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("functionName", "getAllProductsForTransactionTypeCursor");
        args.putString("TrxType", trxType);
        args.putString("Selection", selection);
        // The LIMIT text rides at the end of OrderBy, after an Id default, because getItems
        // appends OrderBy last. For example, orderBy null and offset "0,10000" give "Id LIMIT
        // 0,10000", which getItems turns into "T1.Id LIMIT 0,10000". A null offset adds no limit.
        args.putString("OrderBy", (orderBy == null || orderBy.equals("") ? "Id" : orderBy)
                + (offset == null ? "" : " LIMIT " + offset));
        args.putStringArray("SelectionArgs", selArgs);
        Cursor cursor = getItems(args);
        try {
            // A null cursor, meaning getItems failed, and an empty result both give an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    InvProduct product = new InvProduct();
                    // Only the list columns of PRODUCT_LIST_QUERY are mapped. Price here is the
                    // warehouse price or BasePrice, and the other InvProduct fields stay at their
                    // defaults.
                    product.setProductKey(columnString(cursor, "ProductKey"));
                    product.setId(columnString(cursor, "Id"));
                    product.setDescription(columnString(cursor, "Description"));
                    product.setuPC(columnString(cursor, "UPC"));
                    product.setProductGroupKey(columnString(cursor, "ProductGroupKey"));
                    product.setBasePrice(columnDouble(cursor, "BasePrice"));
                    product.setPrice(columnDouble(cursor, "Price"));
                    product.setAvailableQuantity(columnDouble(cursor, "AvailableQuantity"));
                    product.setAllowFractionalQuantity(columnInt(cursor, "AllowFractionalQuantity"));
                    product.setIsMatrixChildItem(columnInt(cursor, "IsMatrixChildItem"));
                    products.add(product);
                } while (cursor.moveToNext());
            }
        } finally {
            // Runs even if a mapping call throws; for this ListCursor, closing is what triggers
            // the connection close set up in getItems.
            close(cursor);
        }
        return products;
    }

    /**
     * The product with the given price and the quantity available in the store warehouse, or null.
     */
    public InvProduct getProductDetailByKey(String productKey, double price) {
        Cursor cursor = null;
        try {
            // Reads the full InvProduct row, unlike the list query, so every flag the sale line
            // needs is filled in. Some column names differ from their setter names
            // (BarCodeMaskKey, IsExchangable) and must match the table as written.
            cursor = db.rawQuery("SELECT * FROM InvProduct WHERE ProductKey=?", new String[]{productKey});
            if (cursor != null && cursor.moveToFirst()) {
                InvProduct product = new InvProduct();
                product.setProductKey(columnString(cursor, "ProductKey"));
                product.setId(columnString(cursor, "Id"));
                product.setDescription(columnString(cursor, "Description"));
                product.setuPC(columnString(cursor, "UPC"));
                product.setProductGroupKey(columnString(cursor, "ProductGroupKey"));
                product.setSalesTaxCodeKey(columnString(cursor, "SalesTaxCodeKey"));
                product.setPurchaseTaxCodeKey(columnString(cursor, "PurchaseTaxCodeKey"));
                product.setManufacturerKey(columnString(cursor, "ManufacturerKey"));
                product.setProductClassKey(columnString(cursor, "ProductClassKey"));
                product.setUOMGroupKey(columnString(cursor, "UOMGroupKey"));
                product.setInventoryUOMKey(columnString(cursor, "InventoryUOMKey"));
                product.setBarcodeMaskKey(columnString(cursor, "BarCodeMaskKey"));
                product.setProductDiscountGroupKey(columnString(cursor, "ProductDiscountGroupKey"));
                product.setFulfillmentPlanSaleKey(columnString(cursor, "FulfillmentPlanSaleKey"));
                product.setFulfillmentPlanSOKey(columnString(cursor, "FulfillmentPlanSOKey"));
                product.setFulfillmentPlanLayawayKey(columnString(cursor, "FulfillmentPlanLayawayKey"));
                product.setAccountingID(columnString(cursor, "AccountingID"));
                product.setLeadTime(columnString(cursor, "LeadTime"));
                product.setRequireAgeVerification(columnString(cursor, "RequireAgeVerification"));
                product.setMinAge(columnString(cursor, "MinAge"));
                product.setCostingMethod(columnInt(cursor, "CostingMethod"));
                product.setCostingSubMethod(columnInt(cursor, "CostingSubMethod"));
                product.setIsMatrixItem(columnInt(cursor, "IsMatrixItem"));
                product.setIsMatrixChildItem(columnInt(cursor, "IsMatrixChildItem"));
                product.setReturnDays(columnInt(cursor, "ReturnDays"));
                product.setAllowFractionalQuantity(columnInt(cursor, "AllowFractionalQuantity"));
                product.setIsSerialTracked(columnInt(cursor, "IsSerialTracked"));
                product.setIsBatchTracked(columnInt(cursor, "IsBatchTracked"));
                product.setIsExchangeable(columnInt(cursor, "IsExchangable"));
                product.setIsRefundable(columnInt(cursor, "IsRefundable"));
                product.setIsNonStock(columnInt(cursor, "IsNonStock"));
                product.setIsSaleable(columnInt(cursor, "IsSaleable"));
                product.setIsWeighed(columnInt(cursor, "IsWeighed"));
                product.setIsKit(columnInt(cursor, "IsKit"));
                product.setIsAssembly(columnInt(cursor, "IsAssembly"));
                product.setIsOnHold(columnInt(cursor, "IsOnHold"));
                product.setIsTaxExempt(columnInt(cursor, "IsTaxExempt"));
                product.setIsOpenPrice(columnInt(cursor, "IsOpenPrice"));
                product.setIsOpenDescription(columnInt(cursor, "IsOpenDescription"));
                product.setIsInclusiveTaxed(columnInt(cursor, "IsInclusiveTaxed"));
                product.setDefaultQuantity(columnDouble(cursor, "DefaultQuantity"));
                product.setBasePrice(columnDouble(cursor, "BasePrice"));
                product.setIsGiftCertificate(columnInt(cursor, "IsGiftCertificate"));
                product.setIsZeroValue(columnInt(cursor, "IsZeroValue"));
                product.setIsDeleted(columnInt(cursor, "IsDeleted"));
                product.setGiftCertificateType(columnInt(cursor, "GiftCertificateType"));
                product.setPriceOverrideAllowed(columnInt(cursor, "PriceOverrideAllowed"));
                product.setMaximumOpenPrice(columnDouble(cursor, "MaximumOpenPrice"));
                product.setCanSellExpiredItem(columnInt(cursor, "CanSellExpiredItem"));
                product.setCanRefundExpiredItem(columnInt(cursor, "CanRefundExpiredItem"));
                product.setHasImage(columnInt(cursor, "HasImage"));
                product.setIsStoreCredit(columnInt(cursor, "IsStoreCredit"));
                product.setSaleDiscountsAllowed(columnInt(cursor, "SaleDiscountsAllowed"));
                product.setIgnoreDiscountItemsForSaleDiscount(columnInt(cursor, "IgnoreDiscountItemsForSaleDiscount"));
                product.setDiscountsAllowed(columnInt(cursor, "DiscountsAllowed"));
                product.setCanLayaway(columnInt(cursor, "CanLayaway"));
                product.setCanOrder(columnInt(cursor, "CanOrder"));
                product.setAllowZeroPrice(columnInt(cursor, "AllowZeroPrice"));
                // The price comes from the caller, not from this row. The stock comes from the
                // two-argument inherited overload for the current warehouse, which is one more
                // query per call.
                product.setPrice(price);
                product.setAvailableQuantity(getAvailableQtyForInvInventoryItem(productKey, getWarehouseKey()));
                return product;
            }
        } catch (Exception e) {
            // A failure is logged and ends as null, the same as an unknown key.
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return null;
    }

    /**
     * Available quantity in the warehouse as display text; gift certificates and non-stock
     * products carry no stock, so they give "".
     */
    public String getAvailableQtyForInvInventoryItem(String productKey, String warehouseKey, String trxType) {
        // Gift certificates and non-stock products stop here before any stock query.
        if (queryFlag("SELECT CASE WHEN IsGiftCertificate=1 OR IsNonStock=1 THEN 1 ELSE 0 END FROM InvProduct"
                + " WHERE ProductKey=?", productKey)) {
            return "";
        }
        double quantity = getAvailableQtyForInvInventoryItem(productKey, warehouseKey);
        // Whole quantities lose the ".0": 5.0 gives "5", while 2.5 gives "2.5".
        return quantity == Math.floor(quantity) ? String.valueOf((long) quantity) : String.valueOf(quantity);
    }

    /**
     * The image column is read back as text, in whatever form it was stored; a product without a
     * row gives whatever queryString returns for no row.
     */
    public String getProductImageString(String productKey) {
        return queryString("SELECT ImageData FROM InvProductImages WHERE ProductKey=?", productKey);
    }

    public String getProductIdByKey(String productKey) {
        return queryString("SELECT Id FROM InvProduct WHERE ProductKey=?", productKey);
    }

    /**
     * Reverse of getProductIdByKey: maps the product code a user types or scans to the key that
     * other lookups take.
     */
    public String getProductKeyById(String productId) {
        return queryString("SELECT ProductKey FROM InvProduct WHERE Id=?", productId);
    }

    public String getManufacturerIdByKey(String manufacturerKey) {
        return queryString("SELECT Id FROM InvManufacturer WHERE ManufacturerKey=?", manufacturerKey);
    }

    public String getProductDiscountGroupIdByKey(String productDiscountGroupKey) {
        return queryString("SELECT Id FROM PrcProductDiscountGroup WHERE ProductDiscountGroupKey=?", productDiscountGroupKey);
    }

    public String getProductDesFromProductGroupTable(String productGroupKey) {
        return queryString("SELECT Description FROM InvProductGroup WHERE ProductGroupKey=?", productGroupKey);
    }

    /**
     * The cost the cost protection compares a price with: the warehouse average cost, or the
     * latest standard cost (per product, or per product and warehouse). 0 when costing is off.
     */
    public double getProductCost(int costingMethod, int costingSubMethod, String productKey, String warehouseKey) {
        String cost = null;
        // Average cost is per product and warehouse, taken from the inventory row. Standard cost
        // comes from InvProductCost, sorted newest EffectiveDate first, and is either
        // warehouse-specific or product-wide depending on the sub-method.
        if (costingMethod == IvendEnums.CostingMethod.AverageCost.getValue()) {
            cost = queryString("SELECT AverageCost FROM InvInventoryItem WHERE ProductKey=? AND WarehouseKey=?",
                    productKey, warehouseKey);
        } else if (costingMethod == IvendEnums.CostingMethod.StandardCost.getValue()) {
            if (costingSubMethod == IvendEnums.CostingSubMethod.PerProductWarehouse.getValue()) {
                cost = queryString("SELECT Cost FROM InvProductCost WHERE ProductKey=? AND WarehouseKey=? AND IsDeleted=0"
                        + " ORDER BY EffectiveDate DESC", productKey, warehouseKey);
            } else {
                cost = queryString("SELECT Cost FROM InvProductCost WHERE ProductKey=? AND IsDeleted=0"
                        + " ORDER BY EffectiveDate DESC", productKey);
            }
        }
        try {
            // A null cost means no row was found or the costing method is neither average nor
            // standard; both give 0, as does text that is not a number.
            return cost == null ? 0 : Double.parseDouble(cost);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The product's user defined fields (extra InvProduct columns) with their values.
     */
    public ArrayList<CustomerUdf> getProductUdfList(String productKey) {
        ArrayList<CustomerUdf> udfList = new ArrayList<>();
        Cursor fields = null;
        Cursor product = null;
        try {
            // The product row and the field definitions are read separately. Each field name below
            // then picks its value from the product row's same-named column.
            product = db.rawQuery("SELECT * FROM InvProduct WHERE ProductKey=?", new String[]{productKey});
            fields = db.rawQuery("SELECT D.UserDefinedFieldDetailKey, D.FieldName, D.IsMandatory"
                    + " FROM CfgUserDefinedFieldDetail D INNER JOIN CfgUserDefinedTable T"
                    + " ON T.UserDefinedTableKey = D.UserDefinedTableKey WHERE T.TableName=?", new String[]{"InvProduct"});
            // Both cursors must have a row: an unknown product, or no fields defined for
            // InvProduct, gives an empty list.
            if (product != null && product.moveToFirst() && fields != null && fields.moveToFirst()) {
                do {
                    CustomerUdf udf = new CustomerUdf();
                    udf.setUserDefinedDetailKey(fields.getString(0));
                    udf.setFieldName(fields.getString(1));
                    // IsMandatory is stored as an integer, and only 1 counts as mandatory.
                    udf.setMandatory(fields.getInt(2) == 1);
                    udf.setFieldValue(columnString(product, fields.getString(1)));
                    udfList.add(udf);
                } while (fields.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(fields);
            close(product);
        }
        return udfList;
    }

    /**
     * Products of this POS's button panel (the retail profile's ButtonPanelKey, else the default grid), in
     * sequence.
     */
    public ArrayList<CfgCustomTransactionInfoGridDetail> getButtonPanelProduct(String trxType) {
        ArrayList<CfgCustomTransactionInfoGridDetail> buttons = new ArrayList<>();
        RetailProfileSettings settings = getRetailProfileSettings();
        // A missing retail profile is treated like a profile with no panel, so the default grid is
        // used.
        String panelKey = settings == null ? null : settings.getButtonPanelKey();
        if (panelKey == null) {
            // No panel named by a retail profile: the grid marked as the default one.
            panelKey = queryString("SELECT CustomTransactionInfoGridKey FROM CfgCustomTransactionInfoGrid"
                    + " WHERE IsDefault=1 AND IsDeleted=0");
        }
        // No profile panel and no default grid: the sale screen gets no buttons.
        if (panelKey == null) {
            return buttons;
        }
        Cursor cursor = null;
        try {
            // Deleted buttons, deleted products and products the transaction type may not take
            // (same rule as the list) are dropped. Sequence is cast to an integer, so "10" sorts
            // after "9" rather than before "2".
            cursor = db.rawQuery("SELECT D.*, T1.Id AS ProductId, T1.Description AS ProductDescription,"
                    + " T1.AllowFractionalQuantity, T1.IsSerialTracked, T1.IsBatchTracked, T1.BasePrice"
                    + " FROM CfgCustomTransactionInfoGridDetail D INNER JOIN InvProduct T1 ON T1.ProductKey = D.ProductKey"
                    + " WHERE D.CustomTransactionInfoGridKey=? AND D.IsDeleted=0 AND T1.IsDeleted=0 AND "
                    + getTransactionTypeCondition(trxType) + " ORDER BY CAST(D.Sequence AS INTEGER)", new String[]{panelKey});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CfgCustomTransactionInfoGridDetail button = new CfgCustomTransactionInfoGridDetail();
                    button.setCustomTransactionInfoGridDetailId(columnString(cursor, "CustomTransactionInfoGridDetailKey"));
                    button.setCaptionType(columnInt(cursor, "CaptionType"));
                    button.setCaption(columnString(cursor, "Caption"));
                    button.setProductKey(columnString(cursor, "ProductKey"));
                    button.setProductId(columnString(cursor, "ProductId"));
                    button.setDescription(columnString(cursor, "ProductDescription"));
                    button.setQuantitym(columnString(cursor, "Quantity"));
                    button.setQuickButtonType(columnInt(cursor, "QuickButtonType"));
                    button.setQuickButtonGroup(columnString(cursor, "QuickButtonGroup"));
                    button.setQuickButtonColor(columnString(cursor, "QuickButtonColor"));
                    button.setHeaderId(columnString(cursor, "HeaderKey"));
                    button.setIsEnabled(columnInt(cursor, "IsEnabled"));
                    button.setAllowFractionalQuantityAllowed(columnInt(cursor, "AllowFractionalQuantity"));
                    button.setIsSerialTracked(columnInt(cursor, "IsSerialTracked"));
                    button.setIsBatchTracked(columnInt(cursor, "IsBatchTracked"));
                    // Each button's price comes from the inherited getPriceForItem with 1.0, which
                    // adds one lookup per button row.
                    button.setPrice(getPriceForItem(button.getProductKey(), 1.0));
                    buttons.add(button);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return buttons;
    }

    /**
     * Coupons matching the where clause (which may end in ORDER BY); limit 0 means all.
     */
    public ArrayList<CouponIssued> getCouponIssueList(String where, String[] whereArgs, int limit) {
        ArrayList<CouponIssued> coupons = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The where text is spliced into the SQL unchanged, and the limit goes after it, so a
            // where ending in "ORDER BY EndDate" with limit 5 gives "... ORDER BY EndDate LIMIT
            // 5". A limit of 0 or less adds nothing.
            cursor = db.rawQuery("SELECT * FROM ProCoupon WHERE " + where + (limit > 0 ? " LIMIT " + limit : ""), whereArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CouponIssued coupon = new CouponIssued();
                    coupon.setCouponKey(columnString(cursor, "CouponKey"));
                    coupon.setId(columnString(cursor, "Id"));
                    coupon.setDescription(columnString(cursor, "Description"));
                    coupon.setStartDate(columnString(cursor, "StartDate"));
                    coupon.setEndDate(columnString(cursor, "EndDate"));
                    coupon.setTriggerMultiple(columnInt(cursor, "TriggerMultiple"));
                    coupon.setDiscountType(columnString(cursor, "DiscountType"));
                    coupon.setDiscountValue(columnDouble(cursor, "DiscountValue"));
                    coupon.setTriggerQuantity(columnDouble(cursor, "TriggerQuantity"));
                    coupon.setApplicableQuantity(columnDouble(cursor, "ApplicableQuantity"));
                    coupon.setMultiplyValue(columnDouble(cursor, "MultiplyValue"));
                    coupon.setMinimumOrderValue(columnDouble(cursor, "MinimumOrderValue"));
                    coupon.setRedemptionNumberPerStore(columnInt(cursor, "RedemptionNumberPerStore"));
                    coupon.setRedemptionOncePerCustomer(columnInt(cursor, "RedemptionOncePerCustomer"));
                    coupon.setUPCCode(columnString(cursor, "UPCCode"));
                    coupon.setCanIssueAtPOS(columnString(cursor, "CanIssueAtPOS"));
                    coupon.setCanPrintAtPOS(columnString(cursor, "CanPrintAtPOS"));
                    // The serial flag becomes a boolean only when the column holds 1; any other
                    // value is false.
                    coupon.setSerialControlled(columnInt(cursor, "IsSerialControlled") == 1);
                    coupon.setSerialOption(columnInt(cursor, "SerialOption"));
                    coupons.add(coupon);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return coupons;
    }

    /* ---------------- enterprise, warehouse and retail profile switches ---------------- */

    public boolean isNegativeInventoryAllowed() {
        // The enterprise switches read CfgEnterprise through queryFlag, one query per call with no
        // caching, so a change to the settings table is seen on the next call.
        return queryFlag("SELECT AllowNegativeInventory FROM CfgEnterprise");
    }

    public boolean checkCustomerCreditLimit() {
        return queryFlag("SELECT CheckCustomerCreditLimit FROM CfgEnterprise");
    }

    public boolean isLocationEnabledcfgEnterprise() {
        return queryFlag("SELECT EnableLocation FROM CfgEnterprise");
    }

    public boolean isLocationEnabledWarehouse(String warehouseKey) {
        // Warehouse switches are per warehouse key and are evaluated the same way as the
        // enterprise ones.
        return queryFlag("SELECT IsLocationEnabled FROM InvWarehouse WHERE WarehouseKey=?", warehouseKey);
    }

    public boolean isUseDefaultLocationWarehouse(String warehouseKey) {
        return queryFlag("SELECT UseDefaultLocation FROM InvWarehouse WHERE WarehouseKey=?", warehouseKey);
    }

    /**
     * The warehouse's default location, or the location it sets for the transaction type
     * (sale, refund or fulfilment).
     */
    public String getLocationKeyWarehouse(String trxType, String warehouseKey, boolean useDefaultLocation) {
        String column = "SalesLocationKey";
        // The default location wins over any type-specific column. Otherwise "Refund" reads
        // RefundLocationKey, "Fulfillment" or "Delivery" reads FulfilmentLocationKey, and every
        // other type, null included, reads SalesLocationKey.
        if (useDefaultLocation) {
            column = "DefaultLocationKey";
        } else if ("Refund".equalsIgnoreCase(trxType)) {
            column = "RefundLocationKey";
        } else if ("Fulfillment".equalsIgnoreCase(trxType) || "Delivery".equalsIgnoreCase(trxType)) {
            column = "FulfilmentLocationKey";
        }
        // Only one of the four fixed column names above can reach the SQL; the warehouse key is
        // bound as an argument.
        return queryString("SELECT " + column + " FROM InvWarehouse WHERE WarehouseKey=?", warehouseKey);
    }

    /**
     * Keys CanDeliverFromGeneralWarehouse and UseInterstoreTransaction, 1 or 0.
     */
    public HashMap<String, Integer> getDeliveryCheckFromEnterprise() {
        HashMap<String, Integer> checks = new HashMap<>();
        // Two separate queries, each stored as 1 or 0 so that callers can compare integers.
        checks.put("CanDeliverFromGeneralWarehouse", queryFlag("SELECT CanDeliverFromGeneralWarehouse FROM CfgEnterprise") ? 1 : 0);
        checks.put("UseInterstoreTransaction", queryFlag("SELECT UseInterstoreTransaction FROM CfgEnterprise") ? 1 : 0);
        return checks;
    }

    public int isCustomerTaxExempt(String customerKey) {
        // Converts the boolean flag into 1 or 0 for callers that expect an int.
        return queryFlag("SELECT IsTaxExempt FROM CusCustomer WHERE CustomerKey=?", customerKey) ? 1 : 0;
    }

    /**
     * Profile values are stored as text: "true" in any case and "1" count as on. For example,
     * "True" is on, while "yes", "0" and null are off.
     */
    private static boolean isTrue(String profileValue) {
        return profileValue != null && (profileValue.equalsIgnoreCase("true") || profileValue.equals("1"));
    }

    /**
     * Null, empty or non-numeric text gives 0, which the discount limits read as no limit.
     */
    private static double toDouble(String profileValue) {
        try {
            return profileValue == null || profileValue.equals("") ? 0 : Double.parseDouble(profileValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Each profile switch fetches the settings again, and a missing retail profile turns the
     * switch off rather than failing.
     */
    public boolean isSalesPersonMandatoryPerTrxItem() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings != null && isTrue(settings.getMandatorySalesPersonPerTransactionLineItem());
    }

    public boolean isSalesPersonWarnMsgPerTrxItem() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings != null && isTrue(settings.getWarnIfTransactionLineItemHasNoSalesPerson());
    }

    /**
     * Whether every scan of a product adds a new line instead of raising the quantity.
     */
    public boolean isAddNewRowAllowed() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings != null && isTrue(settings.getCreateNewRowForEveryScan());
    }

    public boolean isAllowPrintSuspendedTrx() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings != null && isTrue(settings.getPrintSuspendedTransaction());
    }

    public boolean isManagerCostOverrideEnabled() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings != null && isTrue(settings.getCostProtectionOverride());
    }

    public boolean isAllowTaxFree() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings != null && isTrue(settings.isAllowTaxFree());
    }

    public boolean isCashierAsSalesperson() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings != null && isTrue(settings.getAutoAddCashierAsSalesPerson());
    }

    /**
     * Unlike the boolean switches, this returns null when no profile exists, so callers must
     * supply their own colour.
     */
    public String getProductMatrixChildItemColor() {
        RetailProfileSettings settings = getRetailProfileSettings();
        return settings == null ? null : settings.getProductMatrixChildItemColor();
    }

    /**
     * The retail profile's discount limits; 0 means no limit.
     */
    public DiscountAllowed getMaxMinDiscountValues() {
        RetailProfileSettings settings = getRetailProfileSettings();
        if (settings == null) {
            // Without a profile the result is null, not a DiscountAllowed of zeros, so callers
            // must check for null before reading the limits.
            return null;
        }
        DiscountAllowed discountAllowed = new DiscountAllowed();
        // Each limit is parsed on its own: for example, "15.5" gives 15.5, while "" or "abc" gives
        // 0.
        discountAllowed.setMaxDiscountPerLine(toDouble(settings.getMaxLineItemDiscountPercentAllowed()));
        discountAllowed.setMaxDiscountAmtLine(toDouble(settings.getMaxLineItemDiscountAmountAllowed()));
        discountAllowed.setMaxDiscountPerSale(toDouble(settings.getMaxSaleDiscountPercentAllowed()));
        discountAllowed.setMaxDiscountAmtSale(toDouble(settings.getMaxSaleDiscountAmountAllowed()));
        return discountAllowed;
    }

    /* ---------------- delivery packages ---------------- */

    /**
     * Delivery packages with their customer's Id and name.
     */
    public ArrayList<DeliveryPackageIQ> getDeliveryPackageList(String where, String[] whereArgs, String orderBy) {
        ArrayList<DeliveryPackageIQ> packages = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The customer columns come from subqueries, so the callers' bare package columns
            // (IsDeleted, Status ...) stay unambiguous.
            cursor = db.rawQuery("SELECT * FROM (SELECT A.*, B.Id AS CustomerId, B.FirstName AS FirstName,"
                    + " B.LastName AS LastName FROM TrxDeliveryPackage AS A LEFT OUTER JOIN CusCustomer AS B"
                    + " ON A.CustomerKey = B.CustomerKey) WHERE " + where + (orderBy == null ? "" : " ORDER BY " + orderBy), whereArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DeliveryPackageIQ deliveryPackage = new DeliveryPackageIQ();
                    deliveryPackage.setDeliveryPackageKey(columnString(cursor, "DeliveryPackageKey"));
                    deliveryPackage.setDeliveryPackageId(columnString(cursor, "DeliveryPackageId"));
                    deliveryPackage.setTransactionKey(columnString(cursor, "TransactionKey"));
                    deliveryPackage.setPosKey(columnString(cursor, "POSKey"));
                    deliveryPackage.setCustomerKey(columnString(cursor, "CustomerKey"));
                    deliveryPackage.setPackageAmount(columnString(cursor, "PackageAmount"));
                    deliveryPackage.setDeliveryDate(columnString(cursor, "DeliveryDate"));
                    deliveryPackage.setStatus(columnString(cursor, "Status"));
                    deliveryPackage.setCustomerId(columnString(cursor, "CustomerId"));
                    String lastName = columnString(cursor, "LastName");
                    String firstName = columnString(cursor, "FirstName");
                    // Joins the first and last names with one space and trims: "Ann" and "Lee"
                    // give "Ann Lee", a null first name with "Lee" gives "Lee", "Ann" with no last
                    // name gives "Ann", and two nulls give "".
                    deliveryPackage.setCustomerName(((firstName == null ? "" : firstName)
                            + (lastName == null || lastName.equals("") ? "" : " " + lastName)).trim());
                    deliveryPackage.setTransactionId(columnString(cursor, "TransactionId"));
                    packages.add(deliveryPackage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return packages;
    }

    public ArrayList<DeliveryPackageIQ> getDeliveryPackageListbyTransactionKey(String selection, String[] selectionArgs) {
        // Same package list, but in the database's own order because no ORDER BY is added.
        return getDeliveryPackageList(selection, selectionArgs, null);
    }

    /**
     * Packages not yet delivered (status 2 is delivered).
     */
    public ArrayList<DeliveryPackageIQ> getAllDeliveryPackages(String orderBy) {
        // Deleted packages and those with status 2 are left out.
        return getDeliveryPackageList("IsDeleted=0 AND Status<>2", null, orderBy);
    }

    /**
     * Packages not yet delivered whose package id, customer id or customer name holds the text.
     */
    public ArrayList<DeliveryPackageIQ> getFilteredDeliveryPackages(String text) {
        // The text is wrapped in % so it can match anywhere, and % or _ typed by the user act as
        // LIKE wildcards too.
        String like = "%" + text + "%";
        // The name test builds "first last" the same way the list shows it, so a search for "Ann
        // Lee" matches across both names. Results are ordered by TransactionKey.
        return getDeliveryPackageList("IsDeleted=0 AND Status<>2 AND (DeliveryPackageId LIKE ? OR CustomerId LIKE ?"
                + " OR (IFNULL(FirstName, '') || ' ' || IFNULL(LastName, '')) LIKE ?)",
                new String[]{like, like, like}, "TransactionKey");
    }

    /**
     * Keys of the transactions whose delivery packages still lack the server transaction id.
     */
    public ArrayList<String> getDeliveryTrxKeyArray() {
        ArrayList<String> keys = new ArrayList<>();
        Cursor cursor = null;
        try {
            // DISTINCT returns a transaction once even if it has several packages. IFNULL treats a
            // null id the same as an empty one and skips packages with no transaction key.
            cursor = db.rawQuery("SELECT DISTINCT TransactionKey FROM TrxDeliveryPackage"
                    + " WHERE IFNULL(TransactionId, '') = '' AND IFNULL(TransactionKey, '') <> ''", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    keys.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        } finally {
            close(cursor);
        }
        return keys;
    }

    /**
     * Stores the server transaction ids the packages' transactions got.
     */
    public void updateDeliveryPackageWithTransaction(ArrayList<TransactionIdResponse> transactionIds) {
        try {
            // Each response updates every package of its transaction. An exception, including one
            // from a null list, ends the loop and is only logged, so later responses are not
            // written.
            for (TransactionIdResponse response : transactionIds) {
                ContentValues values = new ContentValues();
                values.put("TransactionId", response.getTransactionId());
                db.update("TrxDeliveryPackage", values, "TransactionKey=?", new String[]{response.getTransactionKey()});
            }
        } catch (Exception e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        }
    }
}
