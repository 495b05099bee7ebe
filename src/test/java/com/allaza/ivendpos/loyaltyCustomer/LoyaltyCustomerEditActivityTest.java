/*
 * Drives the phone loyalty screens under Robolectric against a local test API server. setUp copies
 * the demo database to the live database file, starts the server on a free port, points the
 * settings at it and registers the device. Helper methods run the main looper, collect the text on
 * screen, find form rows in the recycler by their label, and read the live database read-only.
 * Each test opens enrolment, picks the only program, fills in fields and saves, then waits for the
 * alert text. Two tests run the sync screen before editing, one in the loyalty form and one in the
 * customer form.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.zphone.PhSychronizationScreen;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: a new loyalty customer is enrolled on the server's loyalty-card program and
 * kept with the card the server issued, and edited once the sync has brought its customer; one
 * without a first name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyCustomerEditActivityTest {

    /**
     * This is the live database file. local() reads it to check what the screens and the sync
     * wrote.
     */
    private File db;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        // A live device registered with the back office, on the database it downloaded (here the
        // demo one), whose back office runs a loyalty-card program with generated card numbers.
        File demo = app.getDatabasePath("iVendMobileDemo.sqlite");
        db = new File(demo.getParentFile(), "iVendMobile.sqlite");
        // REPLACE_EXISTING overwrites the copy left by an earlier test, so each test starts from
        // demo data.
        Files.copy(demo.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the server pick a free port, which is then built into the server address.
        int port = IvendApiServer.start(0);
        AppSharedPreferences.putBoolean("DemoMode", false);
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
        // SSL is turned off to match the plain http address set just below.
        AppSharedPreferences.putBoolean("EnableSSL", false);
        AppSharedPreferences.putString("ServerAddress", "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/");
        AppSharedPreferences.putString("UDID", "LOYALTY");
        AppSharedPreferences.putString("ApiToken", "TOKEN");
        HttpURLConnection register = (HttpURLConnection) new URL(NetworkUtils.getPostURL("Register")).openConnection();
        // Registration has to answer 200 before any test runs. getResponseCode sends the request
        // and waits for the reply.
        assertEquals(200, register.getResponseCode());
    }

    @After
    public void tearDown() {
        // The server is stopped after each test; setUp starts a new one.
        IvendApiServer.stop();
    }

    /**
     * Runs ten rounds of pending main-looper tasks, with a 20 ms sleep after each, giving
     * background work about 200 ms to post its results. An interrupt ends the wait early.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by a newline.
     * EditText is a TextView, so typed input is included.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /**
     * Scrolls to each position and forces a 480 by 800 measure and layout so that the holder at
     * that position gets bound. It then compares that holder's field label with the given label,
     * and throws an AssertionError when no row matches.
     */
    private static View row(Activity screen, String label) {
        RecyclerView list = screen.findViewById(R.id.product_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && label.equals(((TextView) holder.itemView.findViewById(R.id.field_name_txt)).getText().toString()))
                return holder.itemView;
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Opens the file read-only on each call, and try-with-resources closes both the cursor and the
     * database. It returns the first column of the first row, or null when there are no rows.
     */
    private String local(String sql, String... args) {
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The enrolment screen with the loyalty-card program picked on the program screen. */
    private static LoyaltyCustomerEditActivity enrolmentWithProgram() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoyaltyCustomerEditActivity.class)
                .putExtra("IsNewLoyaltyCustomer", true);
        LoyaltyCustomerEditActivity screen = Robolectric.buildActivity(LoyaltyCustomerEditActivity.class, intent).setup().get();
        idle();
        // The arrow on the Program row starts the program chooser for a result, and the test
        // builds that chooser from the captured intent.
        row(screen, "Program").findViewById(R.id.nav_arrow_view).performClick();
        Intent toPrograms = shadowOf(screen).getNextStartedActivityForResult().intent;
        PhLoyaltyProgramChooseScreen programs = Robolectric.buildActivity(PhLoyaltyProgramChooseScreen.class, toPrograms).setup().get();
        idle();
        ListView list = programs.findViewById(R.id.listView_Customers_Name_Fragment);
        // Exactly one program must be offered, because the test always picks the first one.
        assertEquals(1, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.row_layout).performClick();
        programs.findViewById(R.id.backButton).performClick();
        // The chooser's result intent is handed back to the enrolment screen by hand, as if the
        // chooser had finished with RESULT_OK.
        shadowOf(screen).receiveResult(toPrograms, Activity.RESULT_OK, shadowOf(programs).getResultIntent());
        idle();
        return screen;
    }

    /** Saves the screen and returns the alert that shows the text (or the last one shown). */
    private static String save(Activity screen, String expected) {
        screen.findViewById(R.id.saveButton).performClick();
        // Waits for up to 100 idle rounds until the expected text shows in the latest dialog, or
        // on the screen when no dialog has opened yet.
        for (int i = 0; i < 100 && !texts(ShadowDialog.getLatestDialog() == null ? screen.getWindow().getDecorView()
                : ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expected); i++)
            idle();
        // Returns the latest dialog's text whether or not it matched, so a failing assertion shows
        // what was actually displayed.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void loyaltyCustomerIsEnrolled() {
        LoyaltyCustomerEditActivity screen = enrolmentWithProgram();
        ((EditText) row(screen, "First Name").findViewById(R.id.field_edit_txt)).setText("Cara");
        String alert = save(screen, "is activated");
        assertTrue(alert, alert.contains("is activated"));
        // The card number comes from the server, so the test reads it from the saved card row by
        // first name.
        String loyaltyId = local("SELECT LoyaltyId FROM LoyLoyaltyCardInformation WHERE FirstName=?", "Cara");
        assertNotNull(loyaltyId);
        // The activation alert must include that same card number.
        assertTrue(alert, alert.contains(loyaltyId));
    }

    @Test
    public void loyaltyCustomerEnrolledIsEditedAfterTheSync() {
        LoyaltyCustomerEditActivity screen = enrolmentWithProgram();
        ((EditText) row(screen, "First Name").findViewById(R.id.field_edit_txt)).setText("Cara");
        save(screen, "is activated");
        String loyaltyId = local("SELECT LoyaltyId FROM LoyLoyaltyCardInformation WHERE FirstName=?", "Cara");
        // The customer that the server made for the card comes to the device with the next sync.
        synchronize();
        assertEquals("Cara", local("SELECT FirstName FROM CusCustomer WHERE LoyalityId=?", loyaltyId));
        // The synced card keeps its link to that customer.
        assertEquals(local("SELECT CustomerKey FROM CusCustomer WHERE LoyalityId=?", loyaltyId),
                local("SELECT CustomerKey FROM LoyLoyaltyCardInformation WHERE LoyaltyId=? AND CustomerKey<>''", loyaltyId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoyaltyCustomerEditActivity.class).putExtra("IsNewLoyaltyCustomer", false)
                .putExtra("LoyaltyCardInformationKey", local("SELECT LoyaltyCardInformationKey FROM LoyLoyaltyCardInformation WHERE LoyaltyId=?", loyaltyId));
        LoyaltyCustomerEditActivity edit = Robolectric.buildActivity(LoyaltyCustomerEditActivity.class, intent).setup().get();
        idle();
        ((EditText) row(edit, "Last Name").findViewById(R.id.field_edit_txt)).setText("Jones");
        String alert = save(edit, "is updated");
        // The whole update message, including the card number, is checked.
        assertTrue(alert, alert.contains("Loyalty card " + loyaltyId + " is updated."));
        // The last name edited on the loyalty screen reaches the customer row linked by
        // LoyalityId.
        assertEquals("Jones", local("SELECT LastName FROM CusCustomer WHERE LoyalityId=?", loyaltyId));
    }

    @Test
    public void loyaltyCustomerIsEditedInTheCustomerFormAfterTheSync() {
        LoyaltyCustomerEditActivity screen = enrolmentWithProgram();
        ((EditText) row(screen, "First Name").findViewById(R.id.field_edit_txt)).setText("Dora");
        save(screen, "is activated");
        synchronize();
        // The customer key exists only after the sync brings the customer that the server created.
        String key = local("SELECT CustomerKey FROM CusCustomer WHERE FirstName=?", "Dora");
        // Customers -> that customer -> arrow: the customer form, which saves the customer's account row too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhCustomerEditActivity.class)
                .putExtra("PreviousScreen", "Customer").putExtra("IsNewCustomer", false).putExtra("CustomerKey", key);
        PhCustomerEditActivity edit = Robolectric.buildActivity(PhCustomerEditActivity.class, intent).setup().get();
        idle();
        ((EditText) row(edit, "Phone Number").findViewById(R.id.field_edit_txt)).setText("555-0142");
        edit.findViewById(R.id.saveButton).performClick();
        // A successful save finishes the form. The test waits up to 100 idle rounds for that, then
        // checks that it happened.
        for (int i = 0; i < 100 && !edit.isFinishing(); i++)
            idle();
        assertTrue(edit.isFinishing());
        // The phone number entered on the form is stored in the PhoneNumber column of the customer
        // row.
        assertEquals("555-0142", local("SELECT PhoneNumber FROM CusCustomer WHERE CustomerKey=?", key));
    }

    /** Synchronize on the sync screen, until its progress is gone. */
    private static void synchronize() {
        // InitializeDone is set before the sync screen opens.
        AppSharedPreferences.putBoolean("InitializeDone", true);
        PhSychronizationScreen sync = Robolectric.setupActivity(PhSychronizationScreen.class);
        sync.findViewById(R.id.synchronizeBtn).performClick();
        // Waits up to 500 idle rounds, roughly 100 seconds, for the sync progress view to become
        // GONE.
        for (int i = 0; i < 500 && sync.findViewById(R.id.progressSync).getVisibility() != View.GONE; i++)
            idle();
    }

    @Test
    public void loyaltyCustomerWithoutFirstNameIsRefused() {
        LoyaltyCustomerEditActivity screen = enrolmentWithProgram();
        // No first name is entered, so saving should show a refusal at once; one idle round is
        // enough before reading the dialog.
        screen.findViewById(R.id.saveButton).performClick();
        idle();
        String alert = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(alert, alert.contains("Please enter the first name."));
    }
}
