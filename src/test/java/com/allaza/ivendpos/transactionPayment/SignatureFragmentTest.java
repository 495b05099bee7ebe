/*
 * Posts a cash sale and reads the server key the device stored for it, then opens
 * SignatureFragment over the tablet payment screen, draws one stroke and saves it. The saved PNG
 * is named after the sale's local key in a SignatureImage folder under the app's external files.
 * The test uploads the image twice through CommonWebServiceCall, first under a key the server does
 * not know and then under the real server key, and checks after each upload whether the file is
 * still there.
 */
package com.allaza.ivendpos.transactionPayment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonWebServiceCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card holder's signature: signed on the payment screen, kept as the sale's image,
 * and uploaded with SaveTransactionSignature once the sale is posted; the server's "Success"
 * removes the local image, a refusal keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureFragmentTest {

    /**
     * Runs after every test so open screens and the server do not carry into the next test.
     */
    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void signatureIsCapturedAndUploaded() throws Exception {
        PostedSale.registerDevice();
        // post runs the posting task synchronously, so the server key is already in the database
        // when it is read below.
        PostedSale.post();
        TrxTransaction trx = IvendPOSApp.getSingletonObject().getTrxTransaction();
        String serverKey;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT iVendTransactionKey FROM TrxTransaction WHERE TransactionKey = ?", new String[]{trx.getTransactionKey()})) {
            c.moveToFirst();
            serverKey = c.getString(0);
        }
        TransactionActivity activity = PostedSale.paymentScreen(trx);
        SignatureFragment signature = new SignatureFragment();
        Bundle args = new Bundle();
        args.putString("TransactionID", trx.getTransactionKey());
        signature.setArguments(args);
        // The fragment is placed in right_fragment on the back stack. Idling applies the commit so
        // getView is not null below.
        activity.getFragmentManager().beginTransaction().replace(R.id.right_fragment, signature, "SignatureFragment").addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) signature.getView();
        // The pad and the save control are reached by child position, not by id. The pad's first
        // child takes the touches, and the root's third child is clicked to save, so a change in
        // layout order breaks these lines.
        ViewGroup pad = (ViewGroup) root.getChildAt(0);
        // A down, move and up sequence draws a single stroke from (10,10) through (60,40) to
        // (90,20).
        pad.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
        root.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File image = new File(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "SignatureImage"), trx.getTransactionKey() + ".png");
        assertTrue(image.exists());
        // A transaction the server does not know: refused, the image stays.
        CommonWebServiceCall.postSignatureImageToServer("UNKNOWN", image.getPath());
        assertTrue(image.exists());
        // Under the real server key the upload is accepted and the local image is deleted.
        CommonWebServiceCall.postSignatureImageToServer(serverKey, image.getPath());
        assertFalse(image.exists());
    }
}
