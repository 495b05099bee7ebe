/*
 * Builds the demo database, opens the fulfilment transaction list and calls its arrow handler
 * directly with a hand-made DeliveryPackageIQ. It checks that the started intent targets
 * PhFulfillmentCustDetScreen and carries the package's customer and transaction keys. That same
 * intent then launches the details screen, which shows that these extras are enough for it to
 * attach its FulfillmentCustDetFragment.
 */
package com.allaza.ivendpos.zphoneFulfillment;

import android.app.Application;
import android.content.Intent;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.transaction.fulfillment.FulfillmentCustDetFragment;
import com.allaza.ivendpos.utility.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The arrow of a fulfillment row opens the customer details of its package, handing over the
 * extras PhFulfillmentCustDetScreen reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "normal-port")
public class PhFulfillmentCustDetJoinTest {

    @Test
    public void rowArrowOpensCustomerDetailsOfThePackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        // Demo mode is on and no server is started, so the screens run on the local database only.
        AppSharedPreferences.putBoolean("DemoMode", true);

        PhFulfillmentTrxListScreen list = Robolectric.buildActivity(PhFulfillmentTrxListScreen.class,
                new Intent().putExtra("TransactionType", "FulFillment")).setup().get();
        DeliveryPackageIQ pkg = new DeliveryPackageIQ();
        pkg.setCustomerKey("C-1");
        pkg.setTransactionKey("T-1");
        // Only the two keys are set on the package. The assertions below check that the
        // transaction key comes out under the extra name TransactionId, not TransactionKey.
        list.onFulfillmentListArrowClick(pkg);

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(PhFulfillmentCustDetScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("C-1", started.getStringExtra("CustomerKey"));
        assertEquals("T-1", started.getStringExtra("TransactionId"));
        // The details screen is driven through create, start and resume instead of setup(). The
        // fragment is looked up by its simple class name as the tag, so the screen must add it
        // under exactly that tag.
        PhFulfillmentCustDetScreen details = Robolectric.buildActivity(PhFulfillmentCustDetScreen.class, started).create().start().resume().get();
        assertNotNull(details.getFragmentManager().findFragmentByTag(FulfillmentCustDetFragment.class.getSimpleName()));
    }
}
