package com.allaza.ivendpos;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app on the Robolectric host (not a test; surefire runs it only in the start
 * profile): mvn -q -Pstart test -Dmode=tablet|phone. It takes the tablet (xlarge-land) or the
 * phone (normal-port) configuration, launches the manifest's launcher activity, grants the
 * permissions it asks for, lets the splash finish, and prints the screen reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        boolean phone = "phone".equalsIgnoreCase(System.getProperty("start.mode", "tablet"));
        RuntimeEnvironment.setQualifiers(phone ? "normal-port" : "xlarge-land");
        Activity screen = Device.launchApp();
        System.out.println("\n=== iVend POS (" + (phone ? "phone" : "tablet") + ") reached: "
                + screen.getClass().getName() + " ===");
        System.out.print(Device.texts(screen.getWindow().getDecorView()));
        System.out.println("===");
    }
}
