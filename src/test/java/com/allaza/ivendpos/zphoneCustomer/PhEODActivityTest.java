package com.allaza.ivendpos.zphoneCustomer;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.serverToDeviceSync.SyncDevice;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * End of day on the phone, on a device initialised from the back office as shipped: the server
 * closes the day and the device moves to the next business date, as does a device initialised
 * again, whose document numbers go on from the last one posted.
 */
@RunWith(RobolectricTestRunner.class)
public class PhEODActivityTest {

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    @Test
    public void eodMovesBusinessDateOnDeviceAndServer() throws Exception {
        SyncDevice device = new SyncDevice();
        device.registerAndInitialise();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        AppSharedPreferences.putString("LoginUserKey", "1");
        assertEquals("D00001", PostedSale.post());
        String firstSale = IvendApiServer.value("SELECT Xml FROM StubTransaction WHERE TransactionId = 'D00001'");

        Activity eod = Robolectric.buildActivity(PhEODActivity.class).setup().get();
        assertEquals("01-Jan-2026", ((TextView) eod.findViewById(R.id.current_b_date_eod_value)).getText().toString());
        assertEquals("02-Jan-2026", ((TextView) eod.findViewById(R.id.next_b_date_eod_values)).getText().toString());

        eod.findViewById(R.id.start_btn_eod).performClick();
        long end = System.currentTimeMillis() + 20_000;
        while (!(ShadowDialog.getLatestDialog() instanceof com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull("no success message", ShadowDialog.getLatestDialog().findViewById(R.id.single_ok_button));
        ShadowDialog.getLatestDialog().findViewById(R.id.single_ok_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(eod).getResultCode());
        assertEquals("02-Jan-2026", shadowOf(eod).getResultIntent().getStringExtra("BusinessDate"));
        try (android.database.Cursor c = db.rawQuery("SELECT BusinessDate FROM RtlStore", null)) {
            c.moveToFirst();
            assertEquals("2026-01-02T00:00:00", c.getString(0));
        }
        db.close();

        // The server's day moved too: closing the same day again is refused.
        HttpURLConnection again = (HttpURLConnection) new URL(NetworkUtils.getPostURL("X_EOD")
                + "&nextBusinessDate=2026-01-02&userId=admin").openConnection();
        again.setRequestMethod("POST");
        assertEquals(400, again.getResponseCode());
        try (InputStream in = again.getErrorStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("after 2026-01-02"));
        }

        // A device initialised again is made from the server's store row, which carries the new day.
        device.initialise();
        eod = Robolectric.buildActivity(PhEODActivity.class).setup().get();
        assertEquals("02-Jan-2026", ((TextView) eod.findViewById(R.id.current_b_date_eod_value)).getText().toString());
        // It takes the next number of its series, which the posted sale kept at the server; the first sale stays as posted.
        assertEquals("D00002", PostedSale.post());
        assertEquals(firstSale, IvendApiServer.value("SELECT Xml FROM StubTransaction WHERE TransactionId = 'D00001'"));
        assertEquals("2", IvendApiServer.value("SELECT COUNT(*) FROM StubTransaction"));
    }
}
