package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.beans.TransactionPayment;
import com.allaza.ivendpos.beans.TransactionServerItem;
import com.allaza.ivendpos.beans.TransactionServerPaymentItems;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;
import com.allaza.ivendpos.zphoneSale.ProductItemEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sale posted to the back office is found on the phone by its document number and fetched: the
 * item selection for a refund or exchange lists its two lines, each with its open quantity. One line
 * is then refunded in part: picked, refunded, and its quantity lowered on the item edit screen. A fetched
 * tax-free line keeps the key of its tax code as the original one, a fetched order line sold in
 * a unit but without a tax code keeps its unit, and a fetched custom-tender payment keeps its
 * one attribute.
 */
@RunWith(RobolectricTestRunner.class)
public class PhServerSearchTest {

    private String trxId;

    @Before
    public void setUp() throws Exception {
        PostedSale.registerDevice();
        trxId = PostedSale.post();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-port")
    public void postedSaleIsFoundAndFetchedForRefund() throws Exception {
        Activity search = Robolectric.buildActivity(PhTransactionServerSearchScreen.class).setup().get();
        ((EditText) search.findViewById(R.id.trxIdEdTrxServerSearch)).setText(trxId);
        search.findViewById(R.id.searchBtnTrxServerSearch).performClick();
        Intent results = next(search);
        assertEquals(PhTransactionSearchResultScreen.class.getName(), results.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(PhTransactionSearchResultScreen.class, results).setup().get();
        ListView rows = list.findViewById(R.id.lv_transactionSelection);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        list.findViewById(R.id.getTrxBtn).performClick();
        Intent items = next(list);
        assertEquals(PhRefundExchangeItemSelection.class.getName(), items.getComponent().getClassName());

        Activity selection = Robolectric.buildActivity(PhRefundExchangeItemSelection.class, items).setup().get();
        ListView lines = selection.findViewById(R.id.lvProductItems);
        assertEquals(2, lines.getAdapter().getCount());
        // on a 320x470 dp phone both lines show whole between the header and the buttons
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, lines.getChildCount());
        assertTrue(lines.getChildAt(1).getBottom() <= lines.getHeight());
        // the fetched lines are stored with what is still open on them, so they can be refunded
        Object[] fetched = IvendPOSApp.getSingletonObject().getItemDetails().values().toArray();
        assertEquals(2.0, ((AddProductItemData) fetched[0]).getOpenQuantity(), 0.001);
        assertEquals(1.0, ((AddProductItemData) fetched[1]).getOpenQuantity(), 0.001);

        // the first line (2 sold) is ticked where it shows and refunded: the sale screen opens as a Refund holding only that line
        lines.getChildAt(0).findViewById(R.id.rowLayout).performClick();
        selection.findViewById(R.id.refundTrxItemSel).performClick();
        Intent refund = next(selection);
        assertEquals(PhSaleDetailScreen.class.getName(), refund.getComponent().getClassName());
        assertEquals("Refund", refund.getStringExtra("TransactionType"));
        Object[] refunded = IvendPOSApp.getSingletonObject().getItemDetails().values().toArray();
        assertEquals(1, refunded.length);
        AddProductItemData line = (AddProductItemData) refunded[0];
        assertEquals(((AddProductItemData) fetched[0]).getProductKey(), line.getProductKey());
        assertEquals(2.0, line.getTotalQuantity(), 0.001);
        assertEquals(2.0, line.getMaxValue(), 0.001);

        // on the sale screen the line is opened for edit and its refund quantity lowered to 1
        Activity sale = Robolectric.buildActivity(PhSaleDetailScreen.class, refund).setup().get();
        ListView saleLines = sale.findViewById(R.id.lvProductItems);
        assertEquals(1, saleLines.getAdapter().getCount());
        saleLines.getAdapter().getView(0, null, saleLines).findViewById(R.id.imageArrowOneTimeCustomer).performClick();
        Intent edit = next(sale);
        Activity itemEdit = Robolectric.buildActivity(ProductItemEditActivity.class, edit).setup().get();
        settle(itemEdit, false);
        itemEdit.findViewById(R.id.img_decrease).performClick();
        itemEdit.findViewById(R.id.saveButton).performClick();
        settle(itemEdit, true);
        assertEquals(true, itemEdit.isFinishing());
        line = IvendPOSApp.getSingletonObject().getItemDetails().values().iterator().next();
        assertEquals(1.0, line.getTotalQuantity(), 0.001);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-port")
    public void anOfflineSearchDoesNotShowTheLastSearchsResults() throws Exception {
        Activity search = Robolectric.buildActivity(PhTransactionServerSearchScreen.class).setup().get();
        EditText number = search.findViewById(R.id.trxIdEdTrxServerSearch);
        number.setText(trxId);
        search.findViewById(R.id.searchBtnTrxServerSearch).performClick();
        assertEquals(PhTransactionSearchResultScreen.class.getName(), next(search).getComponent().getClassName());

        // back on the search screen with the device offline, a number the device does not hold finds nothing
        shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        number.setText(trxId + "9");
        search.findViewById(R.id.searchBtnTrxServerSearch).performClick();
        Screens.awaitQueuedAsyncTasks();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** A fetched sale line that is tax free but carries tax keeps the key of its tax code as the original one. */
    @Test
    public void fetchedTaxFreeLineKeepsItsOriginalTaxCodeKey() {
        TransactionServerItem item = fetchedCoffee();
        item.setIsTaxFree("true");
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        helper.getWarehouseKey();   // as insertTransaction reads it before the lines
        helper.insertSaleItemsFromServer("F1", "Sale", trxId, new ArrayList<>(Collections.singletonList(item)), "S1");
        helper.close();
        assertEquals("1", column("SELECT OriginalTaxCodeKey FROM TrxTransactionSaleItem WHERE TransactionKey='F1'"));
    }

    /** A fetched order line sold in a unit but without a tax code keeps its unit. */
    @Test
    public void fetchedOrderLineWithoutTaxCodeKeepsItsUnit() {
        TransactionServerItem item = fetchedCoffee();
        item.setTaxCodeId("");
        item.setuOMId("EA");
        item.setuOMQuantity("2");
        item.setuOMBaseQuantity("1");
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        helper.getWarehouseKey();
        helper.insertOrderItemsFromServer("F2", "Special Order", trxId, new ArrayList<>(Collections.singletonList(item)), "S2", "open");
        helper.close();
        assertEquals("1", column("SELECT UOMGroupDetailKey FROM TrxTransactionOrder WHERE TransactionKey='F2'"));
    }

    /** A fetched custom-tender payment with a single attribute keeps that attribute. */
    @Test
    public void fetchedCustomPaymentKeepsItsOneAttribute() {
        TransactionServerPaymentItems attribute = new TransactionServerPaymentItems();
        attribute.setPaymentTypeAttributeKey("A1");
        attribute.setCustomInformation("Voucher 42");
        TransactionPayment payment = new TransactionPayment();
        payment.setTenderType(IvendEnums.TenderType.Custom.getValue());
        payment.setPaymentAttributesList(new ArrayList<>(Collections.singletonList(attribute)));
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        helper.insertIntoTrxTransactionPaymentTrxServer(new ArrayList<>(Collections.singletonList(payment)), "F3", trxId);
        helper.close();
        assertEquals("Voucher 42", column("SELECT CustomInformation FROM TrxTransactionPaymentAttribute WHERE TransactionKey='F3'"));
    }

    /** Two coffees with 10 % tax as the server hands a line back. */
    private static TransactionServerItem fetchedCoffee() {
        TransactionServerItem item = new TransactionServerItem();
        item.setProductId("COFFEE");
        item.setDescription("Coffee");
        item.setTaxCodeId("TAX10");
        item.setTaxRate("10");
        item.setTax("0.5");
        item.setPrice("2.5");
        item.setOriginalPrice("2.5");
        item.setBasePrice("2.5");
        item.setQuantity("2");
        item.setOpenQuantity("2");
        item.setFulfilledQuantity("0");
        item.setRefundedQuantity("0");
        item.setDiscountAmount("0");
        item.setDiscountPercent("0");
        item.setSaleDiscountAmount("0");
        item.setSurchargeTotal("0");
        item.setHasSerialNumber("false");
        item.setHasBatchNumber("false");
        item.setSubTotal("5");
        item.setTotalTaxableAmount("5");
        item.setTotal("5.5");
        item.setTotalBeforeSaleDiscount("5.5");
        item.setTotalPostSaleDiscount("5.5");
        return item;
    }

    private static String column(String sql) {
        File db = RuntimeEnvironment.getApplication().getDatabasePath(IvendPOSApp.getSingletonObject().getDBName());
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery(sql, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** With a custom language file, the captions of the three search fields show its texts for them. */
    @Test
    @Config(qualifiers = "w320dp-h470dp-port")
    public void searchFieldCaptionsTakeTheirCustomLanguageTexts() throws Exception {
        HashMap<String, String> texts = new HashMap<>();
        texts.put("Transaction_TransactionID", "Belegnummer");
        texts.put("Customer_CustomerCode", "Kundennummer");
        texts.put("Transaction_BusinessDate", "Geschäftstag");
        texts.put("CompleteSale_Print", "Drucken");
        texts.put("CompleteSale_EmailReceipt", "Beleg mailen");
        texts.put("Transaction_Preview", "Vorschau");
        try (AutoCloseable customTexts = Screens.customTexts(texts)) {
            Activity search = Robolectric.buildActivity(PhTransactionServerSearchScreen.class).setup().get();
            assertEquals("Belegnummer", ((TextView) search.findViewById(R.id.trxIdTrxServerSearch)).getText().toString());
            assertEquals("Kundennummer", ((TextView) search.findViewById(R.id.custIdTrxServerSearch)).getText().toString());
            assertEquals("Geschäftstag", ((TextView) search.findViewById(R.id.businessDateTrxServerSearch)).getText().toString());
        }
    }

    /** Lets the screen's background work run for a while, or until it closes when untilFinished. */
    private static void settle(Activity activity, boolean untilFinished) throws InterruptedException {
        long end = System.currentTimeMillis() + (untilFinished ? 20_000 : 1_000);
        while (!(untilFinished && activity.isFinishing()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
