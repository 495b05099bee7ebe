/*
 * Starts the IvendApiServer on a free port and points the app's preferences at it. It then
 * registers the device over HTTP, opens PhPrePrintedLoyaltyCardScreen and checks that the loaded
 * card list has three rows and that picking the second row returns its loyalty id as the activity
 * result. The whole of setUp must finish before the screen is built, because the screen takes the
 * server address and credentials from the preferences written there. tearDown stops the server
 * after each test.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: the pre-printed loyalty card screen lists the back office's free cards and
 * hands back the one picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PhPrePrintedLoyaltyCardScreenTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        // Port 0 lets the server choose any free port. The number it returns is written into
        // ServerAddress below, so the client reaches this server instance.
        int port = IvendApiServer.start(0);
        AppSharedPreferences.putBoolean("DemoMode", false);
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
        AppSharedPreferences.putBoolean("EnableSSL", false);
        AppSharedPreferences.putString("ServerAddress", "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/");
        AppSharedPreferences.putString("UDID", "CARDS");
        AppSharedPreferences.putString("ApiToken", "TOKEN");
        // A real HTTP request to the Register URL that NetworkUtils builds proves the server
        // answers before any screen opens. A code other than 200 fails the test here.
        HttpURLConnection register = (HttpURLConnection) new URL(NetworkUtils.getPostURL("Register")).openConnection();
        assertEquals(200, register.getResponseCode());
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    @Test
    public void freeCardsAreListedAndThePickedOneReturned() {
        PhPrePrintedLoyaltyCardScreen screen = Robolectric.buildActivity(PhPrePrintedLoyaltyCardScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_customer_group);
        // The adapter is only set once the card list has loaded, so the loop idles the main looper
        // up to 200 times. If the list never loads, getAdapter() on the next line returns null and
        // the test fails with a NullPointerException.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++)
            PhCustomerEditActivityTest.idle();
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the second card. Clicking its row marks it as picked, and the toolbar back
        // button then finishes the screen with RESULT_OK and that card's LoyaltyId extra.
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_surcharge).performClick();
        screen.findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("LC1000002", shadowOf(screen).getResultIntent().getStringExtra("LoyaltyId"));
    }
}
