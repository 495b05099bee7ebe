package com.allaza.ivendpos;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Robolectric host does for the start and the tests as a device would: starts the
 * manifest's launcher activity, answers its permission requests the way a user who allows them
 * does, lets its work finish, and reads the texts shown on a screen.
 */
public final class Device {
    private Device() {
    }

    /**
     * On a device Environment.getDataDirectory() + "/data/" + package is the app's own data
     * folder, where both the file-based DB code (CopyDBAdapter, DBAdapter) and SQLiteOpenHelper
     * find the databases. Here Environment reads ANDROID_DATA (set by surefire to a folder of the
     * build) and the app folder is Robolectric's temporary one, so the first is linked to the
     * second.
     */
    public static void linkDataDir(Application app) throws Exception {
        File link = new File(Environment.getDataDirectory(), "data/" + app.getPackageName());
        File dataDir = app.getDataDir();
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), dataDir.toPath());
        // FileProvider keeps the roots it resolved in a static map; each test has other storage
        // folders, as a fresh start of the app would.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Launches the launcher activity, grants each permission group it asks for and waits until it
     * starts the next screen; returns that screen, created and resumed.
     */
    static Activity launchApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        linkDataDir(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        int answered = 0;
        Intent next = null;
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            // Permission requests reach the system as started intents without a component.
            while ((next = shadow.getNextStartedActivity()) != null && next.getComponent() == null) {
            }
            if (next != null)
                break;
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request.requestCode != answered) {
                answered = request.requestCode;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (next == null)
            throw new IllegalStateException(splash.getClass().getName() + " opened no screen");
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /**
     * The texts of the shown TextViews, EditTexts and Buttons under root, one per line, with the
     * hints of empty fields.
     */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv.getHint() != null)
                text = "(" + tv.getHint() + ")";
            if (!text.isEmpty() || view instanceof EditText)
                out.append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
