package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sale posted to the back office is found on the phone by its document number, fetched, and one
 * of its two items is taken back: the refund opens on the sale screen with that item only.
 */
@RunWith(RobolectricTestRunner.class)
public class PhServerSearchRefundTest {

    private String trxId;
    static String crash = "";

    @Before
    public void setUp() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { java.io.StringWriter w = new java.io.StringWriter(); e.printStackTrace(new java.io.PrintWriter(w)); crash = w.toString(); });
        PostedSale.registerDevice();
        trxId = PostedSale.post();
        try (java.sql.Connection c = null) { }
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    @Test
    public void postedSaleIsFoundFetchedAndRefundedInPart() throws Exception {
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
        StringBuilder dbg = new StringBuilder();
        for (AddProductItemData d : IvendPOSApp.getSingletonObject().getItemDetails().values()) dbg.append(d.getDescription()).append('=').append(d.getOpenQuantity()).append(' ');
        System.out.println("DBGXML " + dbgXml());
        System.out.println("DBGOPEN " + dbg + " item0=" + ((AddProductItemData) lines.getAdapter().getItem(0)));
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.rowLayout).performClick();
        selection.findViewById(R.id.refundTrxItemSel).performClick();
        Intent refund = next(selection);
        assertEquals(PhSaleDetailScreen.class.getName(), refund.getComponent().getClassName());
        assertEquals("Refund", refund.getStringExtra("TransactionType"));
        ArrayList<AddProductItemData> refunded = new ArrayList<>(IvendPOSApp.getSingletonObject().getItemDetails().values());
        assertEquals(1, refunded.size());
        assertNotNull(refunded.get(0).getDescription());
    }

    private static String dbgXml() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.allaza.ivendpos.utility.NetworkUtils.getPostURL("X_SearchTransaction").replace("X_SearchTransaction", "X_GetTransaction") + "&TransactionKey=" + dbKey()).openConnection();
        return new String(c.getInputStream().readAllBytes()).replaceAll("<(Image|Xml)[^>]*>[^<]*</[^>]*>", "");
    }

    private static String dbKey() {
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath("iVendMobile.sqlite").getPath(), null, 0);
             android.database.Cursor c = db.rawQuery("SELECT iVendTransactionKey FROM TrxTransaction WHERE iVendTransactionKey IS NOT NULL AND iVendTransactionKey <> ''", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String threads() {
        StringBuilder b = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            if (e.getKey().getName().contains("AsyncTask")) {
                b.append("\nTHREAD ").append(e.getKey().getName());
                for (StackTraceElement el : e.getValue()) b.append("\n  ").append(el);
            }
        return b.toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** Lets the screen's background work finish and returns the screen it starts next. */
    private static Intent next(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        if (next == null)
            throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen; " + com.allaza.ivendpos.utility.AppSharedPreferences.getString("ServerErrorMessage") + threads() + crash + " dialogs " + ShadowDialog.getShownDialogs().size() + " " + texts(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1).getWindow().getDecorView()) + "; dialog: "
                    + (ShadowDialog.getLatestDialog() == null ? "none" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())));
        return next;
    }
}
