/*
 * Robolectric tests of the sale calculation classes, run on items and surcharges built by hand and
 * on the demo database that setUp puts in place. The cart and the current transaction live on the
 * IvendPOSApp singleton, so the tests set the transaction and the item map there before they build
 * SalesEditCalculation or FastScanningModeItemCalculation, and the scan tests read the merged line
 * back from it. Some tests change rows of iVendMobileDemo.sqlite directly (a product's unit of
 * measure, the POS retail profile, a customer's tax-free flag) before the calculation runs.
 * Expected totals are worked out in the comments beside each assertion.
 */
package com.allaza.ivendpos.transaction.calculation;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.barcodemask.BarCodeElementModal;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.ProductBottomUICalData;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.IvendEnums;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules a sale total rests on: line totals with tax exclusive and inclusive prices, item and
 * sale discounts, and surcharges (taxable ones take the demo DB's 10% tax code).
 */
@RunWith(RobolectricTestRunner.class)
public class SaleCalculationTest {

    /**
     * Robolectric's application, given to every calculation class and used to find the demo
     * database's path.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's data folder as DBAdapter finds it on a device (see Device.linkDataDir).
        Device.linkDataDir(app);
        // Puts the demo database in place; the taxable surcharge reads tax code 1 from it, and the
        // scan tests read products from it.
        new CopyDBAdapter(app).createDataBase(false);
        // The tests below change iVendMobileDemo.sqlite and expect the calculations to see those
        // changes.
        AppSharedPreferences.putBoolean("DemoMode", true);
    }

    private static AddProductItemData item(double price, double quantity, boolean inclusive, double taxRate,
                                           double manualDiscount, double systemPercent) {
        InvProduct product = new InvProduct();
        // The product's inclusive flag is 1 or 0; the rate sits on a tax code of its own, not
        // looked up in the database.
        product.setIsInclusiveTaxed(inclusive ? 1 : 0);
        // Item and sale discounts are both allowed, so the manual, system and sale discounts in
        // the tests all apply.
        product.setDiscountsAllowed(1);
        product.setSaleDiscountsAllowed(1);
        TaxCode taxCode = new TaxCode();
        taxCode.setTaxRate(taxRate);
        AddProductItemData item = new AddProductItemData();
        item.setInvProductData(product);
        item.setTaxCodeData(taxCode);
        // The price is per unit; the line total starts from price times quantity, as in 2 x 100 =
        // 200.
        item.setProductPrice(price);
        item.setTotalQuantity(quantity);
        item.setItemManualDiscountAmt(manualDiscount);
        item.setSystemDiscountPercent(systemPercent);
        return item;
    }

    private static TrxTransactionSurcharge surcharge(int amountType, double value, boolean taxable) {
        TrxTransactionSurcharge surcharge = new TrxTransactionSurcharge();
        surcharge.setAmountType(amountType);
        // A percent surcharge carries its value as a percent, any other type as a fixed amount.
        if (amountType == IvendEnums.AmountType.Percent.getValue()) surcharge.setAmountPercent(value);
        else surcharge.setAmount(value);
        surcharge.setIsTaxable(taxable ? 1 : 0);
        // Every surcharge points at tax code 1, which only matters when it is taxable.
        surcharge.setTaxCodeKey("1");
        return surcharge;
    }

    @Test
    public void itemTotalTakesDiscountsThenTax() {
        ItemEditDiscountTaxCalculation calculation = new ItemEditDiscountTaxCalculation(app);
        // Exclusive: 2 x 100 - 20 manual - 5% of 200 = 170, plus 10% tax = 187.
        assertEquals(187.0, calculation.getTotalItemEdit(item(100, 2, false, 10, 20, 5), null).getTotal(), 1e-9);
        // Inclusive: 110 holds 10% tax, so the net is 100 and the total is back at 110.
        assertEquals(110.0, calculation.getTotalItemEdit(item(110, 1, true, 10, 0, 0), null).getTotal(), 1e-9);
        // Inclusive with a discount: 100 - 10 = 90 net, 99 with tax.
        assertEquals(99.0, calculation.getTotalItemEdit(item(110, 1, true, 10, 10, 0), null).getTotal(), 1e-9);
        // No tax rate: the net total; a manual discount beyond the price skips the system percent.
        assertEquals(-5.0, calculation.getTotalItemEdit(item(10, 1, false, 0, 15, 10), null).getTotal(), 1e-9);
        // A line without a product fails and is set to 0.
        AddProductItemData broken = item(10, 1, false, 0, 0, 0);
        // The product is taken away after the line is built, so only the missing product differs
        // from a line that works.
        broken.setInvProductData(null);
        assertEquals(0.0, calculation.getTotalItemEdit(broken, null).getTotal(), 1e-9);
    }

    @Test
    public void saleTotalAppliesSaleDiscountBeforeTax() {
        // The sale total reads the current transaction from the singleton, so it must be set
        // before the calculation.
        TrxTransaction transaction = new TrxTransaction();
        transaction.setTrxType("Sale");
        IvendPOSApp.getSingletonObject().setTrxTransaction(transaction);
        LinkedHashMap<String, AddProductItemData> cart = new LinkedHashMap<>();
        // An exclusive 100 and an inclusive 110, both at 10%, each come to a net of 100.
        cart.put("1", item(100, 1, false, 10, 0, 0));
        cart.put("2", item(110, 1, true, 10, 0, 0));
        IvendPOSApp.getSingletonObject().setItemDetails(cart);

        ProductBottomUICalData totals = new SalesEditCalculation(app).getBottomUICal("Sale", null);
        // 100 + 10 tax plus 110 makes 220.
        assertEquals(220.0, totals.getTotalAmt(), 1e-9);
        // The subtotal is the net of both lines, 100 + 100.
        assertEquals(200.0, totals.getSubTotal(), 1e-9);

        // A 10% sale discount: each net line 100 -> 90, 99 with tax.
        transaction.setDisAllowed(true);
        // With percent mode on, the discount percent below is used rather than an amount.
        transaction.setDisOnPercent(true);
        transaction.setDiscountPercent(10);
        // 90 + 9 tax per line, twice, gives 198.
        assertEquals(198.0, new SalesEditCalculation(app).getBottomUICal("Sale", null).getTotalAmt(), 1e-9);

        // A fixed sale discount of 20 is shared in proportion to the lines' net amounts.
        transaction.setDisOnPercent(false);
        // Both nets are 100, so each line takes 10 of the 20: 90 net and 99 with tax, 198 in all,
        // the same as the 10% case.
        transaction.setDiscountAmt(20);
        assertEquals(198.0, new SalesEditCalculation(app).getBottomUICal("Sale", null).getTotalAmt(), 1e-9);

        // An empty cart has no totals.
        IvendPOSApp.getSingletonObject().setItemDetails(new LinkedHashMap<String, AddProductItemData>());
        // With no lines there are no totals: null, not a zero object.
        assertNull(new SalesEditCalculation(app).getBottomUICal("Sale", null));
    }

    @Test
    public void surchargesByPercentAmountTaxAndRefund() {
        ItemEditSurchargeCalculation calculation = new ItemEditSurchargeCalculation(app);
        // 10% of the base 50 is 5.
        assertEquals(5.0, calculation.getSurchargeTotalVal(surcharge(IvendEnums.AmountType.Percent.getValue(), 10, false), 50), 1e-9);
        // A fixed amount ignores the base.
        assertEquals(3.0, calculation.getSurchargeTotalVal(surcharge(IvendEnums.AmountType.Amount.getValue(), 3, false), 50), 1e-9);
        // Taxable: the demo tax code 1 adds 10%.
        assertEquals(5.5, calculation.getSurchargeTotalVal(surcharge(IvendEnums.AmountType.Percent.getValue(), 10, true), 50), 1e-9);
        // An unknown amount type gives nothing.
        assertEquals(0.0, calculation.getSurchargeTotalVal(surcharge(7, 10, false), 50), 1e-9);

        ArrayList<TrxTransactionSurcharge> surcharges = new ArrayList<>(Arrays.asList(
                surcharge(IvendEnums.AmountType.Percent.getValue(), 10, false),
                surcharge(IvendEnums.AmountType.Amount.getValue(), 3, false)));
        // Price 25 x 2 = 50: 10% is 5 and the fixed 3 adds, 8 in all; a refund takes them back.
        assertEquals(8.0, calculation.getTotalSurcharge(surcharges, 25, 2, "Sale", null, false), 1e-9);
        // New surcharge objects, so the refund case starts from the same inputs as the sale case.
        surcharges = new ArrayList<>(Arrays.asList(
                surcharge(IvendEnums.AmountType.Percent.getValue(), 10, false),
                surcharge(IvendEnums.AmountType.Amount.getValue(), 3, false)));
        // The same 8 with its sign turned for a refund.
        assertEquals(-8.0, calculation.getTotalSurcharge(surcharges, 25, 2, "Refund", null, false), 1e-9);
        // No surcharge list gives 0.
        assertEquals(0.0, calculation.getTotalSurcharge(null, 25, 2, "Sale", null, false), 1e-9);
    }

    @Test
    public void exchangeTotalCountsEveryLinesSurchargeAndKeepsTheFixedSaleSurcharge() {
        TrxTransaction transaction = new TrxTransaction();
        transaction.setTrxType("Exchange");
        // A fixed surcharge of 5 on the whole exchange, marked as new.
        TrxTransactionSurcharge delivery = surcharge(IvendEnums.AmountType.Amount.getValue(), 5, false);
        delivery.setIsNewSurcharge(1);
        transaction.setTransactionSurchargeArr(new ArrayList<>(Arrays.asList(delivery)));
        IvendPOSApp.getSingletonObject().setTrxTransaction(transaction);
        LinkedHashMap<String, AddProductItemData> cart = new LinkedHashMap<>();
        // Two lines of 100 at 10% tax, each with its own new fixed surcharge of 3.
        for (String key : new String[]{"1", "2"}) {
            AddProductItemData line = item(100, 1, false, 10, 0, 0);
            TrxTransactionSurcharge fee = surcharge(IvendEnums.AmountType.Amount.getValue(), 3, false);
            fee.setIsNewSurcharge(1);
            line.setTransactionSurchargeArrayList(new ArrayList<>(Arrays.asList(fee)));
            cart.put(key, line);
        }
        IvendPOSApp.getSingletonObject().setItemDetails(cart);

        // Exchange lines add only their surcharges, 3 + 3, and the sale's fixed 5 comes on top.
        assertEquals(11.0, new SalesEditCalculation(app).getBottomUICalExchangeFul("Exchange", null).getTotalAmt(), 1e-9);
        // The sale surcharge keeps its fixed 5 as its total.
        assertEquals(5.0, transaction.getTransactionSurchargeArr().get(0).getTotal(), 1e-9);
    }

    @Test
    public void taxFreeSaleOfAnInclusiveProductKeepsTheTaxTakenOff() {
        taxFreeCustomerSale();

        // Adds the T-shirt by product key 3 to the empty cart set up above.
        new FastScanningModeItemCalculation(app).addFastScanningProductData("3", "Sale");

        // The T-shirt's 15.00 holds 10% tax: it is sold at 13.64, and the 1.36 taken off is kept.
        AddProductItemData line = IvendPOSApp.getSingletonObject().getItemDetails().get("3");
        // 15 / 1.1 = 13.636..., within 0.005 of the price, so a price rounded to cents passes.
        assertEquals(15.0 / 1.1, line.getProductPrice(), 0.005);
        // 15 - 13.636 = 1.364, the tax taken off.
        assertEquals(15.0 - 15.0 / 1.1, line.getOriginalTax(), 0.005);
    }

    @Test
    public void taxFreeCustomerScanningABarcodeGetsTheTaxTakenOff() {
        taxFreeCustomerSale();
        // The T-shirt, as a barcode with no price or quantity in it decodes.
        InvProductDBHelper products = new InvProductDBHelper();
        products.open();
        BarcodeObjectFetchedModel scanned = new BarcodeObjectFetchedModel();
        // The product is read from the demo database at a price of 15.0.
        scanned.setInvProduct(products.getProductDetailByKey("3", 15.0));
        products.close();
        scanned.setBarCodeElement(new BarCodeElementModal());
        new FastScanningModeItemCalculation(app).addFastScanningProductData(scanned, "Sale");
        // The barcode path gives the same price without tax as the key path.
        assertEquals(15.0 / 1.1, IvendPOSApp.getSingletonObject().getItemDetails().get("3").getProductPrice(), 0.005);
    }

    /** Two scans of a barcode with the coffee's price in it (3.00, then 4.00), merged on one line, keep both amounts. */
    @Test
    public void twoPriceBarcodeScansOnOneLineKeepBothAmounts() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("iVendMobileDemo.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE)) {
            // Clears the coffee's unit of measure group and inventory unit.
            db.execSQL("UPDATE InvProduct SET UOMGroupKey = '', InventoryUOMKey = '' WHERE ProductKey = '1'");
        }
        TrxTransaction transaction = new TrxTransaction();
        transaction.setTrxType("Sale");
        IvendPOSApp.getSingletonObject().setTrxTransaction(transaction);
        IvendPOSApp.getSingletonObject().setItemDetails(new LinkedHashMap<String, AddProductItemData>());
        // Customer key 1 is not the one made tax free in taxFreeCustomerSale.
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        for (String price : new String[]{"3.00", "4.00"}) {
            InvProductDBHelper products = new InvProductDBHelper();
            products.open();
            BarcodeObjectFetchedModel scanned = new BarcodeObjectFetchedModel();
            // The product is read at 2.50, but each scan carries its own price.
            scanned.setInvProduct(products.getProductDetailByKey("1", 2.5));
            products.close();
            scanned.setBarCodeElement(new BarCodeElementModal());
            // The price taken from the barcode, 3.00 on the first scan and 4.00 on the second.
            scanned.getBarCodeElement().setPrice(price);
            new FastScanningModeItemCalculation(app).addFastScanningProductData(scanned, "Sale");
        }
        AddProductItemData line = IvendPOSApp.getSingletonObject().getItemDetails().get("1");
        // Both scans land on the one line for product key 1.
        assertEquals(2.0, line.getTotalQuantity(), 1e-9);
        // 3.00 + 4.00 = 7.00; a line priced at one of the two amounts would give 6.00 or 8.00.
        assertEquals(7.0, line.getTotal(), 1e-9);
    }

    /** Two scans of the coffee (2.50, 10% tax) merged on one line keep the subtotal and tax of both. */
    @Test
    public void twoScansOnOneLineKeepBothSubtotalsAndTaxes() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("iVendMobileDemo.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE InvProduct SET UOMGroupKey = '', InventoryUOMKey = '' WHERE ProductKey = '1'");
        }
        TrxTransaction transaction = new TrxTransaction();
        transaction.setTrxType("Sale");
        IvendPOSApp.getSingletonObject().setTrxTransaction(transaction);
        IvendPOSApp.getSingletonObject().setItemDetails(new LinkedHashMap<String, AddProductItemData>());
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        // Two scans by product key, each at the coffee's 2.50.
        new FastScanningModeItemCalculation(app).addFastScanningProductData("1", "Sale");
        new FastScanningModeItemCalculation(app).addFastScanningProductData("1", "Sale");
        AddProductItemData line = IvendPOSApp.getSingletonObject().getItemDetails().get("1");
        assertEquals(2.0, line.getTotalQuantity(), 1e-9);
        // 2 x 2.50 = 5.00.
        assertEquals(5.0, line.getItemSubTotal(), 1e-9);
        // 10% of 5.00 is 0.50.
        assertEquals(0.5, line.getItemTaxAmount(), 1e-9);
    }

    /** An empty sale for customer C0001, who is tax free, on a POS whose retail profile allows tax-free sales. */
    private void taxFreeCustomerSale() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("iVendMobileDemo.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE)) {
            // Every POS row is pointed at retail profile 7.
            db.execSQL("UPDATE RtlPOS SET RetailProfileKey = '7'");
            // The profile's XML is bound as a parameter, not written into the SQL text.
            db.execSQL("INSERT INTO RtlRetailProfile (RetailProfileKey, ProfileData) VALUES ('7', ?)",
                    new Object[]{"<RetailProfile><AllowTaxFree>true</AllowTaxFree></RetailProfile>"});
            // Customer key 2 is the one made tax free, and it is the key set on the singleton
            // below.
            db.execSQL("UPDATE CusCustomer SET IsTaxFree = 1 WHERE CustomerKey = '2'");
        }
        TrxTransaction transaction = new TrxTransaction();
        transaction.setTrxType("Sale");
        IvendPOSApp.getSingletonObject().setTrxTransaction(transaction);
        IvendPOSApp.getSingletonObject().setItemDetails(new LinkedHashMap<String, AddProductItemData>());
        IvendPOSApp.getSingletonObject().setCustomerKey("2");
    }
}
