package com.allaza.ivendpos.applicationSettings;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import ivendapi.IvendApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The set-up tests' device: the app's data folder where the DB code looks for it, the back-office
 * stand-in on loopback, and what a user reads and presses in the dialogs.
 */
public final class SetupTestDevice {
    public final int port;

    public SetupTestDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The DB code opens Environment.getDataDirectory()/data/<package>/databases.
        Device.linkDataDir(app);
        port = IvendApiServer.start(0);
        // What an earlier save of the on-premise deployment with advanced settings left.
        AppSharedPreferences.putInt("DeploymentArrayIndex", 2);
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
    }

    public String serverAddress() {
        return "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/";
    }

    /**
     * On the server settings page of the setup screen: registers the device with this token, then
     * initialises its database over the air, answering the dialogs as a user does.
     */
    public void registerAndInitialise(SetupMainActivity setup, String token) throws InterruptedException {
        for (boolean overTheAir : new boolean[]{false, true}) {
            ((EditText) setup.findViewById(R.id.server_address_ed_txt)).setText(serverAddress());
            ((EditText) setup.findViewById(R.id.api_token_ed_txt)).setText(token);
            ((SwitchCompat) setup.findViewById(R.id.initialize_over_the_air_switch)).setChecked(overTheAir);
            setup.findViewById(R.id.initialize_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (!overTheAir) {
                String registered = setup.getString(R.string.Registration_DeviceRegistration);
                waitFor(() -> dialogText().contains(registered));
            }
            press(setup.getString(R.string.Common_OK));
        }
        String complete = setup.getString(R.string.Initialization_InitialisationComplete);
        waitFor(() -> dialogText().contains(complete));
    }

    /** Registers this device's UDID with another token, as another install would. */
    public void registerElsewhere() throws Exception {
        AppSharedPreferences.putString("ServerAddress", serverAddress());
        AppSharedPreferences.putString("ApiToken", "OTHER-INSTALL");
        HttpURLConnection c = (HttpURLConnection) new URL(NetworkUtils.getPostURL("Register")).openConnection();
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** Lets the main thread and the background work run until the condition holds (60 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; last dialog: " + dialogText());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the dialog on top, or "" when none is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** Presses the shown button (or clickable text) with this text in the dialog on top. */
    public static void press(String text) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null)
            throw new AssertionError("no button " + text + " in " + dialogText());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The first column of the first row of the query on the downloaded database, or null. */
    public static String downloaded(String sql) {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("iVendMobile.sqlite");
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
