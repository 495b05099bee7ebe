package com.allaza.ivendpos.zphoneSale;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class P4SmokeTmpTest {
    @Test
    public void smoke() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        java.io.File link = new java.io.File(android.os.Environment.getDataDirectory(), "data/" + app.getPackageName());
        link.getParentFile().mkdirs();
        java.nio.file.Files.deleteIfExists(link.toPath());
        java.nio.file.Files.createSymbolicLink(link.toPath(), app.getDataDir().toPath());
        new com.allaza.ivendpos.dbhelper.CopyDBAdapter(app).createDataBase(false);
        com.allaza.ivendpos.utility.AppSharedPreferences.putBoolean("DemoMode", true);
        Class<?>[] cs = {PhAttributeValidValues.class, PhBatchSerialScreen.class, PhCouponAddProductScreen.class, PhCouponListSelectionScreen.class,
                PhDeliveryLocationWarehouseScreen.class, PhDialogForProductInfoActivity.class, PhGCTypeSelectionScreen.class, PhLaybyPlanScreen.class,
                PhLineAttributeScreen.class, PhLocationSelScreen.class, PhLoyaltyPointInformationScreen.class, PhProductCategoryScreen.class,
                PhProductInventoryViewScreen.class, PhProductUDFScreen.class, PhProductViewActivity.class, PhSalesPersonScreen.class,
                PhSurchargeScreen.class, PhTaxCodeScreen.class, PhUOMSelectionScreen.class, TransactionSurchargeList.class,
                com.allaza.ivendpos.transaction.DialogForProductInfoActivity.class};
        for (Class<?> c : cs) {
            try {
                Robolectric.buildActivity((Class<? extends Activity>) c, new Intent()).setup();
                System.out.println("SMOKE OK " + c.getSimpleName());
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.allaza")) { at = e; break; }
                System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + r + " at " + at);
            }
        }
    }
}
