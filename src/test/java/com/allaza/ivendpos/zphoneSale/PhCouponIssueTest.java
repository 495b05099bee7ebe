/*
 * Registers the device with the IvendApiServer, opens the cart in Coupon Issue mode and drives the
 * coupon list and coupon add screens from the intents the cart starts. The first test issues one
 * coupon and pays, then waits until the server has stored a transaction whose XML lists that
 * coupon. The second test fills the IvendPOSApp singleton's coupon-issue map with two entries of
 * the same coupon, edits the second through its key and checks that the first keeps its quantity.
 * tearDown closes all screens and stops the server.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.PostedSale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Iterator;
import java.util.LinkedHashMap;

import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: in the Coupon Issue mode a coupon of the list is issued and the coupon-issue
 * transaction reaches the back-office stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PhCouponIssueTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    public void couponIsIssuedAndPosted() throws Exception {
        PostedSale.registerDevice();
        PhSaleDetailScreen cart = PhSaleDetailScreenTest.openCart("Coupon Issue");
        cart.findViewById(R.id.addNewProduct).performClick();
        PhCouponListSelectionScreen list = Robolectric.buildActivity(PhCouponListSelectionScreen.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        ListView coupons = list.findViewById(R.id.lv_customer_group);
        // Two coupons are listed, and item 0 is picked.
        assertEquals(2, coupons.getAdapter().getCount());
        coupons.performItemClick(null, 0, 0);
        // The list starts the add screen for a result. The test builds that screen from the
        // started intent, and saving it adds the coupon to the cart.
        Intent toEdit = shadowOf(list).getNextStartedActivityForResult().intent;
        PhCouponAddProductScreen edit = Robolectric.buildActivity(PhCouponAddProductScreen.class, toEdit).setup().get();
        edit.findViewById(R.id.saveButton).performClick();

        // Tapping the total area starts payment and posting. waitFor polls until a posted XML
        // contains SAVE5 after a CouponIssueList element.
        cart.findViewById(R.id.ll_TotalAmt).performClick();
        waitFor(() -> IvendApiServer.value("SELECT TransactionId FROM StubTransaction WHERE Xml LIKE '%<CouponIssueList>%SAVE5%'") != null);
    }

    /** The same coupon issued twice gives two entries; editing the second leaves the first as it was. */
    @Test
    public void editingTheSecondEntryKeepsTheFirst() throws Exception {
        PostedSale.registerDevice();
        PhSaleDetailScreenTest.openCart("Coupon Issue");
        // Clearing the map first means only the two saves below are counted.
        IvendPOSApp.getSingletonObject().setCouponIssueDet(null);
        for (int i = 0; i < 2; i++) {
            // Each add screen built without extras and saved adds a new entry, so the same coupon
            // ends up under two keys.
            Robolectric.buildActivity(PhCouponAddProductScreen.class).setup().get().findViewById(R.id.saveButton).performClick();
        }
        LinkedHashMap<String, CouponIssued> issued = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        assertEquals(2, issued.size());
        // A LinkedHashMap iterates in insertion order, so the first key is the first save.
        Iterator<String> keys = issued.keySet().iterator();
        String first = keys.next();
        String second = keys.next();
        Intent toEdit = new Intent(RuntimeEnvironment.getApplication(), PhCouponAddProductScreen.class)
                .putExtra("IsFromEdit", true).putExtra("PositionSelString", second);
        PhCouponAddProductScreen edit = Robolectric.buildActivity(PhCouponAddProductScreen.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.itemQtyValCouponEdTxt)).setText("3");
        edit.findViewById(R.id.saveButton).performClick();
        // The first entry still holding quantity 1 shows that the edit changed only the second
        // entry, now 3.
        assertEquals(1, issued.get(first).getQuantity());
        assertEquals(3, issued.get(second).getQuantity());
    }
}
