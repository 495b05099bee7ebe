/*
 * Checks which fulfillment plan BaseFulfillmentPlan.getFulfillmentPlan returns for a product under
 * different transaction types. The check runs against a demo database that is copied fresh before
 * each test. setUp adds two plans, FP1 (Id HOME) and FP2 (Id PICKUP), and makes FP2 the sale plan
 * of product group '1'. The product helper then builds a product in that group, with or without a
 * sale plan key of its own.
 */
package com.allaza.ivendpos.autoFulfillment;

import android.app.Application;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.autoFulfillment.FulfillmentPlan.BaseFulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.dbhelper.DBAdapter;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The fulfillment plan a sale line gets automatically: the product's own plan, else its product
 * group's; none for a type without plans or a layby without a layby plan.
 */
@RunWith(RobolectricTestRunner.class)
public class FulfillmentPlanTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The order matters: link the data directory, copy the bundled database, then switch on
        // demo mode before DBUtils.createDB opens it for the inserts.
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        DBAdapter adapter = DBUtils.createDB();
        adapter.getWritableDatabase().execSQL("INSERT INTO FulFulfillmentPlan (FulfillmentPlanKey, Id, Description,"
                + " InventoryAllocationMethod, IsDeleted) VALUES ('FP1', 'HOME', 'Home delivery', 0, 0),"
                + " ('FP2', 'PICKUP', 'Store pickup', 0, 0)");
        // FP2 becomes the group's sale plan. This is the fallback the second assertion expects
        // when a product has no key of its own.
        adapter.getWritableDatabase().execSQL("UPDATE InvProductGroup SET FulfillmentPlanSaleKey = 'FP2' WHERE ProductGroupKey = '1'");
        adapter.close();
        // Each test starts with an empty TrxTransaction on the app singleton, so no transaction
        // from an earlier test carries over.
        IvendPOSApp.getSingletonObject().setTrxTransaction(new TrxTransaction());
    }

    /**
     * Every product made here is in group '1'. A null key therefore exercises the group fallback,
     * and FP1 exercises the product's own plan.
     */
    private static InvProduct product(String saleFulfillmentPlanKey) {
        InvProduct product = new InvProduct();
        product.setProductGroupKey("1");
        product.setFulfillmentPlanSaleKey(saleFulfillmentPlanKey);
        return product;
    }

    @Test
    public void salePlanComesFromProductThenGroup() {
        // FP1 resolves to HOME even though the group names FP2, so the product's own key takes
        // precedence.
        assertEquals("HOME", BaseFulfillmentPlan.getFulfillmentPlan("Sale", product("FP1")).getId());
        assertEquals("PICKUP", BaseFulfillmentPlan.getFulfillmentPlan("Sale", product(null)).getId());
        // The same product, with FP1 set, gets no plan for a Refund.
        assertNull(BaseFulfillmentPlan.getFulfillmentPlan("Refund", product("FP1")));
        // It also gets no plan for a Layby, since only its sale plan key is set.
        assertNull(BaseFulfillmentPlan.getFulfillmentPlan("Layby", product("FP1")));
    }
}
