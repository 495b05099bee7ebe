/*
 * Drives the phone configuration screen through its decimal-format picker and checks that
 * CommonMethods.getDoubleFormat switches from two to three decimals once the pick is saved. The
 * configuration screen starts the picker for a result, the test clicks a row there, and the
 * picker's result intent is handed back by hand before Save is pressed.
 */
package com.allaza.ivendpos.zphone;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.CommonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: a decimal format picked in the configuration tab is saved and then used for
 * every amount the app formats.
 */
@RunWith(RobolectricTestRunner.class)
public class PhConfigurationActivityTest {

    @Test
    public void pickedDecimalFormatIsUsedForAmounts() {
        // Checking the two-decimal output first shows that the later "1.500" comes from the saved
        // pick and not from a default.
        assertEquals("1.50", CommonMethods.getDoubleFormat(1.5));
        PhConfigurationActivity config = Robolectric.setupActivity(PhConfigurationActivity.class);
        config.findViewById(R.id.config_decimal_format_layout).performClick();
        // The captured request is reused in receiveResult, so the answer reaches the same request
        // the screen made.
        ShadowActivity.IntentForResult pick = shadowOf(config).getNextStartedActivityForResult();

        PhDecimalFormatSelActivity formats = Robolectric.buildActivity(PhDecimalFormatSelActivity.class, pick.intent).setup().get();
        ListView list = formats.findViewById(R.id.lv_language);
        // The row at index 1 is the one the next assertion expects to carry "3 Decimal Format".
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_language).performClick();
        formats.findViewById(R.id.backButton).performClick();
        Intent picked = shadowOf(formats).getResultIntent();
        assertEquals("3 Decimal Format", picked.getStringExtra("DecimalFormat"));

        // Robolectric does not pass the picker's result back by itself; without this call the
        // configuration screen would never see the pick.
        shadowOf(config).receiveResult(pick.intent, shadowOf(formats).getResultCode(), picked);
        config.findViewById(R.id.saveButton).performClick();
        // Runs the work the save queued on the main looper before the formatter is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.500", CommonMethods.getDoubleFormat(1.5));
    }
}
