/*
 * Shows the surcharges passed in by the launching intent as a list, lets the user add one through
 * PhSurchargeScreen, and returns the list as the activity result on leaving. onCreate reads the
 * extras, then initToolbar and initializeUIComponents wire up the views. The add button starts
 * PhSurchargeScreen for a result, and onActivityResult appends the returned surcharge to the list
 * and refreshes the adapter. A fling on the list shows or hides a delete button on a row. The
 * lifecycle overrides keep two static IvendPOSApp flags that decide whether the login screen is
 * launched when the app comes back.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TransactionSurchargeAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class TransactionSurchargeList extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TransactionSurchargeList.class.getName();

    /**
     * Read from the "IsFromSalesEdit" extra and forwarded unchanged to PhSurchargeScreen under the
     * "IsFromSale" key.
     */
    private boolean isFromSalesEdit = false;

    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView titleToolbar;

    private Button addSurchargeBtn;

    private ListView surchargeListView;
    private TransactionSurchargeAdapter transactionSurchargeAdapter;
    /**
     * Null when the launching intent has no "SurchargeArrayList"; in that case no adapter exists
     * until the first surcharge is added in onActivityResult.
     */
    private ArrayList<TrxTransactionSurcharge> trxTransactionSurchargeArrayList;

    /**
     * Request code that onActivityResult checks to pick out the new-surcharge result from any
     * other result.
     */
    private static final int PHNEWSURCHARGE_SCREEN_REQUEST = 5;

    /**
     * Taken from the "ExtendedPrice" extra, or 0 when it is absent, and only passed on to
     * PhSurchargeScreen.
     */
    private double extendedPrice;

    /**
     * Adapter position of the row where a fling started, or -1 (ListView.INVALID_POSITION) when
     * the start point is not over a row.
     */
    private int mPosition = 0;
    /**
     * Swipe limits in pixels, derived from fixed dp values in initializeUIComponents so that the
     * gesture distance scales with screen density.
     */
    private int REL_SWIPE_MIN_DISTANCE;
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonMethods.forceRTLIfSupported(this);

        // Without an intent the fields keep their defaults: not from sales edit, no list, and a
        // price of 0.
        if (getIntent() != null) {
            isFromSalesEdit = getIntent().getBooleanExtra("IsFromSalesEdit", false);

            trxTransactionSurchargeArrayList = getIntent().getParcelableArrayListExtra("SurchargeArrayList");
            extendedPrice = getIntent().getDoubleExtra("ExtendedPrice", 0);
        }

        setContentView(R.layout.surcharge_list_layout);

        // The layout must be set before these two calls, because both look up views by id.
        initToolbar();

        initializeUIComponents();

    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);

        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        // When custom text is enabled the label comes from IvendPOSApp.getCustomLangText for the
        // given key, otherwise straight from resources; the add button below follows the same
        // pattern.
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Surcharge",
                    this, R.string.ItemEdit_Surcharge));
        } else {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_Surcharge));
        }

        addSurchargeBtn = (Button) findViewById(R.id.saveButton);
        if (IvendPOSApp.isCustomTextNeeded) {
            addSurchargeBtn.setText(IvendPOSApp.getCustomLangText("ItemEdit_SurchargeListAddSur",
                    this, R.string.ItemEdit_SurchargeListAddSur));
        } else {
            addSurchargeBtn.setText(getResources().getString(R.string.ItemEdit_SurchargeListAddSur));
        }
        CommonMethods.setFortDisplayBold(this, titleToolbar, addSurchargeBtn);
        // Clearing the transformation method stops the button from showing its label in all caps,
        // so the text appears as supplied.
        addSurchargeBtn.setTransformationMethod(null);
        addSurchargeBtn.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // setSupportActionBar must run before getSupportActionBar, which returns null until a
        // toolbar is installed; the title and home options are turned off because the layout's own
        // title view and back button take their place.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        surchargeListView = (ListView) findViewById(R.id.surchargeListView);

        // When no adapter is created here the ListView stays empty; onActivityResult creates the
        // adapter when the first surcharge arrives.
        if (trxTransactionSurchargeArrayList != null) {
            transactionSurchargeAdapter = new TransactionSurchargeAdapter(this,
                    trxTransactionSurchargeArrayList);
            surchargeListView.setAdapter(transactionSurchargeAdapter);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels as dp * densityDpi / 160, rounded by adding 0.5 before truncating;
        // at densityDpi 320 this gives a 240 px minimum distance, 500 px maximum vertical drift
        // and 400 px/s minimum velocity, and at 160 the raw 120, 250 and 200.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

        final GestureDetector gestureDetector = new GestureDetector(this, new MyGestureDetector());

        // Every touch on the list goes first to the gesture detector and its result is returned;
        // because the listener overrides below return false, the ListView normally still gets the
        // event for scrolling and item clicks.
        View.OnTouchListener mSwipeTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event != null) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        };
        surchargeListView.setOnTouchListener(mSwipeTouchListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                addSurchargeBtnClick();
                break;
        }
    }

    /**
     * When an adapter exists, its current list is returned with RESULT_OK under
     * "SurchargeArrayList"; with no adapter no result is set, so the caller sees the default
     * cancelled result. The transition after finish slides in the direction that matches the
     * layout direction.
     */
    private void onBackBtnClick() {
        if (transactionSurchargeAdapter != null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("SurchargeArrayList",
                    transactionSurchargeAdapter.getTrxTransactionSurchargeArrayList());
            setResult(RESULT_OK, intent);
        }
        finish();
        if (CommonMethods.isRTL(TransactionSurchargeList.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * The new screen reports back through onActivityResult with PHNEWSURCHARGE_SCREEN_REQUEST; the
     * slide directions here are the mirror of those in onBackBtnClick.
     */
    private void addSurchargeBtnClick() {
        Intent intent = new Intent(TransactionSurchargeList.this, PhSurchargeScreen.class);
        intent.putExtra("IsFromSale", isFromSalesEdit);
        intent.putExtra("ExtendedPrice", extendedPrice);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHNEWSURCHARGE_SCREEN_REQUEST);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled results and results without data are ignored, as
        // is a result that lacks a "SurchargeObj" parcelable.
        if (requestCode == PHNEWSURCHARGE_SCREEN_REQUEST && resultCode == RESULT_OK && data != null) {
            TrxTransactionSurcharge trxTransactionSurcharge = data.getParcelableExtra("SurchargeObj");
            if (trxTransactionSurcharge != null) {
                // A non-null list always has an adapter here, because initializeUIComponents and
                // the branch below create both together, so appending and notifying is enough.
                if (trxTransactionSurchargeArrayList != null) {
                    trxTransactionSurchargeArrayList.add(trxTransactionSurcharge);
                    transactionSurchargeAdapter.notifyDataSetChanged();
                } else {
                    trxTransactionSurchargeArrayList = new ArrayList<>();
                    trxTransactionSurchargeArrayList.add(trxTransactionSurcharge);

                    transactionSurchargeAdapter = new TransactionSurchargeAdapter(this,
                            trxTransactionSurchargeArrayList);
                    surchargeListView.setAdapter(transactionSurchargeAdapter);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume and set again once the window gains focus in
        // onWindowFocusChanged.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or onWindowFocusChanged when the app went to the background; coming back
        // then goes through CommonMethods.launchLoginScreenOnRestart.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Marks that the app was sent to the background so that onRestart can act on it.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus runs the same background check as onPause.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Child index of the row whose delete button is shown, counted from the first visible row
         * rather than as an adapter position, or -1 when no button is tracked.
         */
        int visibleChildPosition = -1;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false leaves taps to the ListView's own click handling.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            return super.onScroll(e1, e2, dx, dy);
        }

        /**
         * A fling counts only if its vertical drift stays within REL_SWIPE_MAX_OFF_PATH and it
         * covers more than REL_SWIPE_MIN_DISTANCE horizontally, faster than
         * REL_SWIPE_THRESHOLD_VELOCITY; the method returns false in every case so the list keeps
         * handling the gesture.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            ListView lv = surchargeListView;
            if (lv != null && e1 != null && e2 != null) {
                // pointToPosition uses the fling's start point, so the row touched first decides
                // which row is affected.
                mPosition = lv.pointToPosition((int) e1.getX(), (int) e1.getY());
                try {
                    if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
                        return false;
                    }
                    // Leftward fling: if a button is already showing it is hidden and no other is
                    // shown, otherwise the flung row's button is shown. At densityDpi 320, a fling
                    // from x 600 to x 300 at 800 px/s passes the 240 px and 400 px/s limits.
                    if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

                        if (surchargeListView != null) {
                            if (mPosition >= 0) {
                                if (visibleChildPosition != -1) {
                                    View v = lv.getChildAt(visibleChildPosition);
                                    if (v != null) {
                                        Button btnToDel = (Button) v.findViewById(R.id.btnToDel);
                                        btnToDel.setVisibility(View.GONE);
                                    }
                                    visibleChildPosition = -1;
                                } else {
                                    // getChildAt takes an index among the attached children, so
                                    // the adapter position is shifted by the first visible
                                    // position; for example, row 12 with row 10 at the top is
                                    // child 2.
                                    int pos = mPosition - lv.getFirstVisiblePosition();
                                    visibleChildPosition = pos;
                                    View v = lv.getChildAt(pos);
                                    if (v != null) {
                                        Button btnToDel = (Button) v.findViewById(R.id.btnToDel);
                                        btnToDel.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                        // Rightward fling only hides a button: the tracked one if one is showing,
                        // otherwise the button on the flung row.
                        if (surchargeListView != null) {
                            if (mPosition >= 0) {
                                if (visibleChildPosition != -1) {
                                    View v = lv.getChildAt(visibleChildPosition);
                                    if (v != null) {
                                        Button btnToDel = (Button) v.findViewById(R.id.btnToDel);
                                        btnToDel.setVisibility(View.GONE);
                                        visibleChildPosition = -1;
                                    }
                                } else {
                                    int pos = mPosition - lv.getFirstVisiblePosition();
                                    View v = lv.getChildAt(pos);
                                    if (v != null) {
                                        Button btnToDel = (Button) v.findViewById(R.id.btnToDel);
                                        btnToDel.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while toggling the button is logged and swallowed, and the
                    // fling is still reported as unhandled.
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }
            return false;
        }
    }
}
