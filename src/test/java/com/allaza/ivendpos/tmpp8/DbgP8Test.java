package com.allaza.ivendpos.tmpp8;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.allaza.ivendpos.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DbgP8Test {
    @Test
    @Config(qualifiers = "xlarge-land")
    public void dbg() throws Exception {
        com.allaza.ivendpos.pdfGenerator.CompletedSale.create();
        org.robolectric.android.controller.ActivityController<com.allaza.ivendpos.transaction.analytic.AnalyticsActivity> c = org.robolectric.Robolectric.buildActivity(com.allaza.ivendpos.transaction.analytic.AnalyticsActivity.class);
        try { c.create(); } catch (Throwable t) { t.printStackTrace(System.out); }
        dump(c.get().getWindow().getDecorView(), "");
    }
    static void dump(View v, String ind) {
        System.out.println("DBG " + ind + v.getClass().getName() + " " + (v.getId() > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(v.getId()) : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
