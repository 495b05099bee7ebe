/*
 * Lists stored transactions on a phone screen, lets the user search and filter them by type, and
 * acts on the tapped row by printing a duplicate receipt, emailing a PDF of it, or reopening it in
 * another screen. Rows come from TransactionDBHelper through populateDatabase, using a WHERE
 * clause built by setFilter and filterSelectionQuery. Each reload is then bound by
 * callFilterAdapter, which also clears the selected row. A row tap records listSelectedPosition
 * and enables the action buttons according to security rights, while left and right flings show or
 * hide a delete button on suspended rows and record it in the static swipedPosition. Recall loads
 * the transaction header and item lists onto the IvendPOSApp singleton before it starts the next
 * screen. The lifecycle methods open and close the mPOP connection and set the app-wide flags that
 * decide whether the login screen is shown again on return.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.CommonPrinterClasses.Main;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.PreviewTransactionSelectionAdapter;
import com.allaza.ivendpos.appBase.Utils.AppUtils;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.cloudPrint.CloudPrintAsyncTask;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.PreviewTransactionItemDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.pdfGenerator.GeneratePDFAsyncTask;
import com.allaza.ivendpos.pdfGenerator.GenericPrintActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneFulfillment.PhFulfillmentDeliveryDetailsScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Implements the cloud-print and PDF-email callbacks itself, so the async tasks it starts with
 * this activity as listener report back here rather than to a separate object.
 */
public class PhPreViewTransactionSelScreen extends BaseActivity implements View.OnClickListener, CloudPrintAsyncTask.CloudPrintResultsListener, GeneratePDFAsyncTask.SendEmailListener {

    private ListView lvTransaction;
    /**
     * Rows currently shown. populateDatabase replaces the reference on every query, so
     * listSelectedPosition and mPosition always index into whichever list was loaded last.
     */
    private ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetailList;
    private EditText etSearch;

    private Button tvPrintReceipt, tvEmailReceipt, tvPreviewRecall;
    /**
     * One slot per item of R.array.transactionsTypeArray: 1 when that type is ticked in the filter
     * screen, 0 otherwise. Index i matches case i in setFilter, so index 9 filters suspended rows
     * and index 10 in-progress rows.
     */
    private int[] selectedPosition;
    /**
     * SQL fragment of OR-joined conditions built by setFilter from the ticked types. Null or blank
     * means no type filter; filterSelectionQuery wraps it in parentheses before ANDing it with the
     * search condition.
     */
    private String filterItemName;

    /**
     * Minimum horizontal travel in pixels for a fling to count as a swipe, converted from 120 dp
     * in initializeUIComponents.
     */
    private int REL_SWIPE_MIN_DISTANCE;

    /**
     * Largest vertical drift in pixels (from 250 dp) a swipe may have; a fling that moves further
     * up or down is ignored.
     */
    private int REL_SWIPE_MAX_OFF_PATH;

    /**
     * Minimum horizontal fling speed (from 200 dp) a swipe must exceed, compared against the
     * velocity GestureDetector reports in pixels per second.
     */
    private int REL_SWIPE_THRESHOLD_VELOCITY;

    private PreviewTransactionSelectionAdapter transactionAdapter;

    /**
     * Request code for the type filter screen; onActivityResult matches it to read back the
     * SelectedFilter array.
     */
    private static final int PHPRETRXTYPE_SCREEN_REQUEST = 1;

    /**
     * Adapter position of the suspended row whose delete button a left swipe revealed, or -101
     * when there is none. It is static, so it outlives this instance, which is why onCreate resets
     * it.
     */
    private static int swipedPosition = -101;

    /**
     * -1 until a row is tapped, and again whenever the list is rebuilt. Print, email and recall do
     * nothing while it is -1.
     */
    private int listSelectedPosition = -1;

    /**
     * Set when the email button is pressed so that onPause and onWindowFocusChanged do not mark
     * the app as sent to the background while the email flow covers this screen; onResume clears
     * it.
     */
    private boolean isToStayOnSameSceenWhenEmailing;
    /**
     * Adapter position under the start point of the last fling, as returned by
     * ListView.pointToPosition; it is -1 (INVALID_POSITION) when the touch did not start on a row.
     */
    private int mPosition = 0;

    private SharedPreferences prefs;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton, saveButton;
    /**
     * Read once in initializeUIComponents. When false, suspended rows keep the print button
     * disabled, and onPrintBtnClick skips them.
     */
    private boolean isPrintAllowOnSuspendedTrx;
    private static final String TAG = PhPreViewTransactionSelScreen.class.getName();
    /**
     * Created and connected in onResume only when the IsmPOPActive preference is true, and
     * disconnected in onPause. Print mode 5 passes it to Main, and it stays null until an onResume
     * runs with that preference on.
     */
    private Mpop mPop;

    /**
     * Exposes the adapter position of the row whose delete button is out, with -101 meaning no
     * row.
     */
    public static int getSwipedPosition() {
        return swipedPosition;
    }

    /**
     * Puts the shared swiped-row marker back to its -101 "none" value.
     */
    public static void resetSwipedPosition() {
        swipedPosition = -101;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // swipedPosition is static, so a value left behind by an earlier instance of this screen
        // would otherwise mark a row here as swiped.
        swipedPosition = -101;
        CommonMethods.forceRTLIfSupported(this);
        // The layout must be set before initializeUIComponents and the toolbar setup look up their
        // views by id.
        setContentView(R.layout.activity_transaction_selection);
        initializeUIComponents();
        intiToolBarAndNavDrawer();
    }

    /**
     * Sets the toolbar title and reuses the toolbar's save button as the filter button. It also
     * turns off the action bar's own title and home-up, so only the custom title view and the back
     * button show.
     */
    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        // When custom text is enabled, the title is looked up by key through IvendPOSApp;
        // otherwise the plain string resource is used.
        if (IvendPOSApp.isCustomTextNeeded) {
            String headerStr = IvendPOSApp.getCustomLangText("Transaction_TransactionSelection", this, R.string.Transaction_TransactionSelection);
            titleToolbar.setText(headerStr);
        } else
            titleToolbar.setText(getResources().getString(R.string.Transaction_TransactionSelection));

        CommonMethods.setFortDisplayBold(this, titleToolbar);
        // The save button gets the filter icon and reaches onFilterBtnClick through onClick.
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setImageResource(R.drawable.zy_filter_icon_selector);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Builds the screen state in a fixed order. Preferences come first because the click and
     * gesture listeners read them, then the views, then the initial unfiltered query, then the
     * adapter over that list.
     */
    private void initializeUIComponents() {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        findViewId();

        // Initial load with the pattern "%%", which matches every non-null iVendTransactionId; the
        // IS NULL branch keeps rows that have no id.
        populateDatabase(" WHERE iVendTransactionId Like ? OR  iVendTransactionId IS NULL order by iVendTransactionId", new String[]{"%%"});

        String[] transactionType = getResources().getStringArray(R.array.transactionsTypeArray);
        // selectedPosition gets one zeroed slot per transaction type, so the first visit to the
        // filter screen shows nothing ticked.
        selectedPosition = new int[transactionType.length];
        for (int i = 0; i < transactionType.length; i++) {
            try {
                selectedPosition[i] = 0;
            } catch (NumberFormatException ex) {
            }
        }
        // "TrxId" is the same status string that callFilterAdapter passes after every later query.
        transactionAdapter = new PreviewTransactionSelectionAdapter(PhPreViewTransactionSelScreen.this, previewTransactionItemDetailList, "TrxId");

        lvTransaction.setAdapter(transactionAdapter);

        // All three action buttons start disabled, with greyed text and icons. Only a row tap in
        // OnItemClickListenerListViewItem enables them, subject to security rights.
        tvEmailReceipt.setEnabled(false);
        tvEmailReceipt.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        tvEmailReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_email_receipt_preview_sel), null, null);
        tvEmailReceipt.setOnClickListener(this);

        tvPrintReceipt.setEnabled(false);
        tvPrintReceipt.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_print_preview_sel), null, null);
        tvPrintReceipt.setOnClickListener(this);

        tvPreviewRecall.setEnabled(false);
        tvPreviewRecall.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        tvPreviewRecall.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_recall_preview_sel), null, null);
        tvPreviewRecall.setOnClickListener(this);

        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        // The suspended-print setting is read once here and is not refreshed while the screen
        // lives.
        isPrintAllowOnSuspendedTrx = invProductDBHelper.isAllowPrintSuspendedTrx();
        invProductDBHelper.close();

        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }

        //set Listener on item List
        lvTransaction.setOnItemClickListener(new OnItemClickListenerListViewItem());

        // A search runs only on the keyboard's search action. The text is lowercased and trimmed,
        // so input of "  ABC " queries with "%abc%", and blank input reloads the whole list under
        // the current type filter.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhPreViewTransactionSelScreen.this);
                    String searchKey = v.getText().toString().toLowerCase(Locale.getDefault()).trim();
                    filterSelectionQuery(searchKey);
                    return true;
                }
                return false;
            }
        });

        // Converts the dp thresholds to pixels as dp * densityDpi / 160, rounded by adding 0.5
        // before truncating. At 240 dpi a swipe must travel more than 180 px, drift at most 375 px
        // vertically and move faster than 300 px per second.
        final DisplayMetrics densityMetrics = getResources().getDisplayMetrics();
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * densityMetrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * densityMetrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * densityMetrics.densityDpi / 160.0f + 0.5);

        final GestureDetector gestureDetector = new GestureDetector(this,
                new MyGestureDetector());

        // Every touch on the list is fed to the detector. Because onFling returns false, the
        // listener does not consume a fling, so the ListView still receives it.
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        lvTransaction.setOnTouchListener(gestureListener);
    }

    /**
     * Handles horizontal swipes on rows. A left swipe reveals the delete button on a suspended row
     * in place of its type label when security allows; a second left swipe, or any right swipe,
     * hides it again.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Index of the row showing its delete button, counted among the list's currently attached
         * child views rather than as an adapter position; -1 when no button is shown.
         */
        int visibleChildPosition = -1;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Without both events there is no start point to locate the row, so the fling is
            // ignored.
            if (lvTransaction == null || e1 == null || e2 == null)
                return false;
            // The row is taken from where the finger went down, not where it lifted.
            mPosition = lvTransaction.pointToPosition((int) e1.getX(), (int) e1.getY());

            Mylog.i("PreviewTrx", "Position Fling=" + mPosition);
            try {
                // A vertical drift larger than REL_SWIPE_MAX_OFF_PATH is treated as scrolling, not
                // as a swipe.
                if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
                    return false;
                // Left swipe: start x minus end x must exceed the minimum distance, and the
                // horizontal speed must exceed the threshold.
                if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

                    if (lvTransaction != null && mPosition >= 0) {

                        // A delete button is already out, so this swipe only hides it, whichever
                        // row was swiped.
                        if (visibleChildPosition != -1) {
                            View view = lvTransaction.getChildAt(visibleChildPosition);
                            if (view != null) {
                                Button btnDel = (Button) view.findViewById(R.id.btn_del_row_transactionList);
                                TextView tvType = (TextView) view.findViewById(R.id.isSuspendedType);
                                btnDel.setVisibility(View.GONE);
                                tvType.setVisibility(View.VISIBLE);
                            }
                            visibleChildPosition = -1;
                        } else {
                            // ListView keeps child views only for visible rows, so the adapter
                            // position is shifted by the first visible position. For example,
                            // position 12 with row 9 at the top is child 3.
                            visibleChildPosition = mPosition - lvTransaction.getFirstVisiblePosition();
                            Mylog.i("PreviewTrx", "visibleChildPosition=" + visibleChildPosition + "mPosition=" + mPosition);
                            View view = lvTransaction.getChildAt(visibleChildPosition);
                            if (view != null) {
                                // Delete is offered in demo mode, when no rights map is loaded,
                                // when the map has no "1250" entry, or when that entry's access
                                // level is 4; any other level falls to the else branch.
                                if (prefs.getBoolean("DemoMode", false) || (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null) ||
                                        (!IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1250") || (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1250") &&
                                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1250").getAccessLevel() == 4))) {
                                    // Only rows with IsSuspended 1 get the delete button.
                                    // swipedPosition records the adapter position, and
                                    // notifyDataSetChanged redraws the rows.
                                    if (previewTransactionItemDetailList.get(mPosition).getIsSuspended() == 1) {
                                        Button btnDel = (Button) view.findViewById(R.id.btn_del_row_transactionList);
                                        TextView tvType = (TextView) view.findViewById(R.id.isSuspendedType);
                                        btnDel.setVisibility(View.VISIBLE);
                                        tvType.setVisibility(View.GONE);
                                        swipedPosition = mPosition;
                                        transactionAdapter.notifyDataSetChanged();
                                    } else {
                                        // Non-suspended row: nothing is revealed, and both
                                        // trackers return to their "none" values, so the next left
                                        // swipe starts fresh.
                                        Button btnDel = (Button) view.findViewById(R.id.btn_del_row_transactionList);
                                        TextView tvType = (TextView) view.findViewById(R.id.isSuspendedType);
                                        btnDel.setVisibility(View.GONE);
                                        tvType.setVisibility(View.VISIBLE);
                                        swipedPosition = -101;
                                        visibleChildPosition = -1;
                                    }
                                } else {
                                    // Without the right, tracking resets and the row keeps its
                                    // type label.
                                    visibleChildPosition = -1;
                                    Button btnDel = (Button) view.findViewById(R.id.btn_del_row_transactionList);
                                    TextView tvType = (TextView) view.findViewById(R.id.isSuspendedType);
                                    btnDel.setVisibility(View.GONE);
                                    tvType.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                    // A right swipe always clears swipedPosition first. It then hides the button
                    // on the tracked child if one is out, or otherwise puts the swiped row itself
                    // back to showing its type label.
                    swipedPosition = -101;
                    if (lvTransaction != null && mPosition >= 0) {
                        if (visibleChildPosition != -1) {
                            View view = lvTransaction.getChildAt(visibleChildPosition);
                            if (view != null) {
                                Button btnDel = (Button) view.findViewById(R.id.btn_del_row_transactionList);
                                TextView tvType = (TextView) view.findViewById(R.id.isSuspendedType);
                                btnDel.setVisibility(View.GONE);
                                tvType.setVisibility(View.VISIBLE);
                                visibleChildPosition = -1;
                            }
                        } else {
                            View view = lvTransaction.getChildAt(mPosition - lvTransaction.getFirstVisiblePosition());
                            if (view != null) {
                                Button btnDel = (Button) view.findViewById(R.id.btn_del_row_transactionList);
                                TextView tvType = (TextView) view.findViewById(R.id.isSuspendedType);
                                btnDel.setVisibility(View.GONE);
                                tvType.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the list access or view lookups is only logged, and the fling
                // still returns false.
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            return false;
        }
    }

    private void findViewId() {
        lvTransaction = (ListView) findViewById(R.id.lv_transactionSelection);
        tvEmailReceipt = (Button) findViewById(R.id.tv_email_receipt);
        tvPrintReceipt = (Button) findViewById(R.id.tv_print_receipt);
        tvPreviewRecall = (Button) findViewById(R.id.tv_preview_call);
        etSearch = (EditText) findViewById(R.id.et_search_transactionSelection);
        CommonMethods.setFortRegular(this, tvEmailReceipt, tvPrintReceipt, tvPreviewRecall, etSearch);
    }

    @Override
    public void onClick(View v) {
        // Single click dispatcher for the toolbar and action buttons; ids not listed here are
        // ignored.
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onFilterBtnClick();
                break;
            case R.id.tv_email_receipt:
                onEmailBtnClick();
                break;
            case R.id.tv_preview_call:
                onPreviewRecallBtnClick();
                break;
            case R.id.tv_print_receipt:
                onPrintBtnClick();
                break;
        }
    }

    /**
     * Both the toolbar back button and the system back key land here, so leaving by back goes
     * through AppUtils.voidCurrentTransaction instead of a plain finish.
     */
    private void onBackBtnClick() {
        AppUtils.voidCurrentTransaction(this);
    }

    private void onFilterBtnClick() {
        // The search box is cleared because setFilter reloads with an empty search when the filter
        // screen returns.
        etSearch.setText("");
        Intent intent = new Intent(this,
                PhPreviewTransactionType.class);
        // The current selection is passed so the filter screen starts from the ticked types; it
        // comes back under the same SelectedFilter key.
        intent.putExtra("SelectedFilter", selectedPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PHPRETRXTYPE_SCREEN_REQUEST);
        // Slide direction follows layout direction, so the animation matches right-to-left
        // locales; the same choice is repeated at every screen change below.
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Builds a duplicate-receipt PDF of the selected transaction in the background. This activity
     * is passed as the task's SendEmailListener, so sendMail receives the address and file to
     * send.
     */
    private void onEmailBtnClick() {
        if (listSelectedPosition != -1 && previewTransactionItemDetailList != null && previewTransactionItemDetailList.size() > 0) {
            PreviewTransactionItemDetails itemDetails = previewTransactionItemDetailList.get(listSelectedPosition);
            Mylog.i("PrevTrx", "IsSuspended=" + itemDetails.getIsSuspended());
            GeneratePDFAsyncTask mGeneratePDFAsyncTask = new GeneratePDFAsyncTask(PhPreViewTransactionSelScreen.this, this,
                    itemDetails.getTransactionKey(), getResources().getString(R.string.receipt_type_dup_pdf));
            mGeneratePDFAsyncTask.execute("GeneratePDFAsyncTask");
        }
        // Keeps the lifecycle hooks from flagging a background transition while the email flow is
        // in front.
        isToStayOnSameSceenWhenEmailing = true;
    }

    /**
     * Recalls the selected transaction. It loads the header and item lists, stores the lists on
     * the IvendPOSApp singleton for the next screen, and picks the destination from the suspended,
     * completed and in-progress flags.
     */
    private void onPreviewRecallBtnClick() {
        if (listSelectedPosition != -1 && previewTransactionItemDetailList != null && previewTransactionItemDetailList.size() > 0) {
            String transactionId = previewTransactionItemDetailList.get(listSelectedPosition).getTransactionKey();
            String transactionType = previewTransactionItemDetailList.get(listSelectedPosition).getTransactionType();
            int isSuspended = previewTransactionItemDetailList.get(listSelectedPosition).getIsSuspended();
            previewTransactionItemDetailList.get(listSelectedPosition).getTransactionCustomerName();
            int isTrxInProgress = previewTransactionItemDetailList.get(listSelectedPosition).getIsTrxInProgress();
            TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
            transactionDBHelper.open();
            // The header is read through the same helper connection, before that connection is
            // closed below.
            TrxTransaction trxTransaction = transactionDBHelper.getTransactionDetails(transactionId);
            // holds the sale, order, layby or quotation items, whichever matches the type
            LinkedHashMap itemDetailsList = null;
            LinkedHashMap<String, DeliveryPackageIQ> deliveryItemList;
            LinkedHashMap<String, CouponIssued> couponItemList;
            // Type strings are compared case-insensitively. Each branch fills only the list that
            // matches the type and leaves the others null; any unlisted type, such as Refund,
            // loads sale items.
            if (transactionType.equalsIgnoreCase("Special Order")) {
                itemDetailsList = transactionDBHelper.getTrxTransactionOrderItem(transactionId, false);
                deliveryItemList = null;
                couponItemList = null;
            } else if (transactionType.equalsIgnoreCase("Layby")) {
                itemDetailsList = transactionDBHelper.getTrxTransactionLayawayItem(transactionId);
                deliveryItemList = null;
                couponItemList = null;
            } else if (transactionType.equalsIgnoreCase("Quotation")) {
                itemDetailsList = transactionDBHelper.getTrxTransactionQuotationItem(transactionId);
                deliveryItemList = null;
                couponItemList = null;
            } else if (transactionType.equalsIgnoreCase("Delivery")) {
                // Delivery packages are read with the in-progress flag passed along, so the query
                // depends on whether the transaction is still open.
                deliveryItemList = transactionDBHelper.getDeliveredDeliveryPackage(transactionId, isTrxInProgress);
                couponItemList = null;
            } else if (transactionType.equalsIgnoreCase("Coupon Issue")) {
                couponItemList = transactionDBHelper.getTrxTransactionCoupon(transactionId);
                deliveryItemList = null;
            } else {
                itemDetailsList = transactionDBHelper.getSaleItems(transactionId, false);
                Mylog.i("PreviewSel", "TrxTransactionSalesItem size=" + itemDetailsList.size());
                deliveryItemList = null;
                couponItemList = null;
            }

            // All three singleton slots are written on every recall, so lists from an earlier
            // recall are replaced, with null where this type has none.
            IvendPOSApp.getSingletonObject().setItemDetails(itemDetailsList);
            IvendPOSApp.getSingletonObject().setFulfillmentDet(deliveryItemList);
            IvendPOSApp.getSingletonObject().setCouponIssueDet(couponItemList);
            transactionDBHelper.close();
            // In effect, an in-progress row always goes to previewRecallInProgressTransaction.
            // Otherwise, a row that is both suspended and completed goes through previewRecall,
            // and every other row goes through previewRecallNonSuspendedTransaction. For example,
            // IsSuspended 1 with IsCompleted 0 and not in progress takes the non-suspended path.
            if (isSuspended == 1 && trxTransaction.getIsCompleted() == 1) {
                if (isTrxInProgress == 1) {
                    previewRecallInProgressTransaction(trxTransaction, transactionType);
                } else {
                    previewRecall(trxTransaction, transactionType);
                }
            } else {
                if (isTrxInProgress == 1) {
                    previewRecallInProgressTransaction(trxTransaction, transactionType);
                } else {
                    previewRecallNonSuspendedTransaction(trxTransaction, transactionType);
                }
            }
        }
    }

    /**
     * Opens a preview without reopening the transaction: Delivery rows go to the fulfilment
     * preview, ARPayment rows to the AR payment preview, and all others to PhPreviewRecallScreen.
     * This screen is not finished, so back returns to the list.
     */
    private void previewRecallNonSuspendedTransaction(TrxTransaction trxTransaction, String transactionType) {
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        // User, POS and customer id are all read before the helper is closed; customerId is used
        // only by the ARPayment branch.
        String userName = addProductTransactionDBHelper.getUserName();
        String pos = addProductTransactionDBHelper.getPOS();
        String customerId = addProductTransactionDBHelper.getCustomerIdByKey(trxTransaction.getCustomerKey());
        addProductTransactionDBHelper.close();
        // The business date is formatted for display once and passed to whichever screen opens.
        String _date = CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate());
        // The header goes onto the singleton before any of the three screens starts.
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        if (transactionType.equalsIgnoreCase("Delivery")) {
            final Intent intent = new Intent(this, PhFulfillmentPreviewRecall.class);
            // Delivery rows are passed on with the type "FulFillment", not "Delivery".
            intent.putExtra("TransactionType", "FulFillment");
            intent.putExtra("BusinessDate", _date);
            intent.putExtra("POSCode", pos);
            intent.putExtra("UserName", userName);
            intent.putExtra("TotalAmount", trxTransaction.getTotalAmt());
            IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else if (transactionType.equalsIgnoreCase("ARPayment")) {
            final Intent intent = new Intent(this, PhARPaymentPreviewScreen.class);
            intent.putExtra("TransactionId", trxTransaction.getTransactionKey());
            intent.putExtra("TransactionType", transactionType);
            intent.putExtra("BusinessDate", _date);
            intent.putExtra("POSCode", pos);
            intent.putExtra("UserName", userName);
            // The customer line is built as the customer id, " : ", then the customer name.
            intent.putExtra("CustomerStr", customerId + " : " + trxTransaction.getCustomerName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            final Intent intent = new Intent(this, PhPreviewRecallScreen.class);
            intent.putExtra("TransactionType", transactionType);
            intent.putExtra("BusinessDate", _date);
            intent.putExtra("POSCode", pos);
            intent.putExtra("UserName", userName);
            intent.putExtra("TotalAmount", trxTransaction.getTotalAmt());
            intent.putExtra("TotalTax", trxTransaction.getTotalTax());
            intent.putExtra("TotalDiscount", trxTransaction.getDiscountAmt());
            // The customer key goes on the singleton, not on the intent, before the preview
            // starts.
            IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Prepares a suspended, completed transaction for PhSaleDetailScreen. Its iVend key is copied
     * into the suspended-transaction key, and the type is set to one of the listed names, with
     * unlisted types such as Delivery or ARPayment becoming Sale.
     */
    private void previewRecall(TrxTransaction trxTransaction, String transactionType) {
        trxTransaction.setSuspendedTransactionKey(trxTransaction.getiVendTransactionKey());
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        if (transactionType.equalsIgnoreCase("Special Order")) {
            trxTransaction.setTrxType("Special Order");
            startTrxActivity("Special Order", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Layby")) {
            trxTransaction.setTrxType("Layby");
            startTrxActivity("Layby", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
            trxTransaction.setTrxType("Gift Certificate");
            startTrxActivity("Gift Certificate", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Refund")) {
            trxTransaction.setTrxType("Refund");
            startTrxActivity("Refund", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Quotation")) {
            trxTransaction.setTrxType("Quotation");
            startTrxActivity("Quotation", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Coupon Issue")) {
            trxTransaction.setTrxType("Coupon Issue");
            startTrxActivity("Coupon Issue", trxTransaction);
        } else {
            trxTransaction.setTrxType("Sale");
            startTrxActivity("Sale", trxTransaction);
        }
    }

    /**
     * Reopens an in-progress transaction. Its recorded payments are loaded onto the singleton as a
     * SparseArray keyed 0, 1, 2… in list order, then the type is mapped, with Delivery becoming
     * "FulFillment" and unlisted types such as Quotation or Coupon Issue becoming Sale.
     */
    private void previewRecallInProgressTransaction(TrxTransaction trxTransaction, String transactionType) {
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        ArrayList trxTransactionPayment = transactionDBHelper.getPaymentDetailsForTransaction(trxTransaction.getTransactionKey());
        transactionDBHelper.close();

        // With no payments, the singleton's payment details are left as they were and are not
        // cleared.
        if (trxTransactionPayment != null && trxTransactionPayment.size() > 0) {
            SparseArray paymentInfo = new SparseArray();
            for (int i = 0; i < trxTransactionPayment.size(); i++) {
                paymentInfo.put(i, trxTransactionPayment.get(i));
            }
            IvendPOSApp.getSingletonObject().setPaymentDetails(paymentInfo);
        }

        if (transactionType.equalsIgnoreCase("Special Order")) {
            trxTransaction.setTrxType("Special Order");
            startTrxInProgressActivity("Special Order", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Layby")) {
            trxTransaction.setTrxType("Layby");
            startTrxInProgressActivity("Layby", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
            trxTransaction.setTrxType("Gift Certificate");
            startTrxInProgressActivity("Gift Certificate", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Refund")) {
            trxTransaction.setTrxType("Refund");
            startTrxInProgressActivity("Refund", trxTransaction);
        } else if (transactionType.equalsIgnoreCase("Delivery")) {
            trxTransaction.setTrxType("FulFillment");
            startTrxInProgressActivity("FulFillment", trxTransaction);
        } else {
            trxTransaction.setTrxType("Sale");
            startTrxInProgressActivity("Sale", trxTransaction);
        }
    }

    /**
     * Launcher for in-progress transactions: FulFillment opens the fulfilment delivery details
     * screen and every other type opens PhSaleDetailScreen, with the same extras either way.
     */
    private void startTrxInProgressActivity(String trxType, TrxTransaction trxTransaction) {
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String userName = addProductTransactionDBHelper.getUserName();
        String pos = addProductTransactionDBHelper.getPOS();
        addProductTransactionDBHelper.close();
        String _date = CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate());

        final Intent intent;
        if (trxType.equalsIgnoreCase("FulFillment")) {
            intent = new Intent(this, PhFulfillmentDeliveryDetailsScreen.class);
        } else {
            intent = new Intent(this, PhSaleDetailScreen.class);
        }
        // setFlags replaces any flags and addFlags below adds to them, so the intent carries both
        // CLEAR_TOP and NO_ANIMATION. CLEAR_TOP brings an existing instance of the target forward
        // and drops the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PreviousActivity", "PreviewTransaction");
        intent.putExtra("TransactionType", trxType);
        intent.putExtra("BusinessDate", _date);
        intent.putExtra("POSCode", pos);
        intent.putExtra("IsSuspended", trxTransaction.getIsSuspended());
        intent.putExtra("UserName", userName);
        // The customer key travels on the singleton rather than as an extra, so it must be set
        // before startActivity.
        IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
        intent.putExtra("TransactionID", trxTransaction.getTransactionKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        // This list is finished after the launch, so backing out of the opened screen does not
        // come back to this instance.
        finish();
    }

    /**
     * Same launch as startTrxInProgressActivity, but always to PhSaleDetailScreen; previewRecall
     * uses it for suspended, completed transactions.
     */
    private void startTrxActivity(String trxType, TrxTransaction trxTransaction) {
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String userName = addProductTransactionDBHelper.getUserName();
        String pos = addProductTransactionDBHelper.getPOS();
        addProductTransactionDBHelper.close();
        String _date = CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate());
        final Intent intent = new Intent(this, PhSaleDetailScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PreviousActivity", "PreviewTransaction");
        intent.putExtra("TransactionType", trxType);
        intent.putExtra("BusinessDate", _date);
        intent.putExtra("POSCode", pos);
        intent.putExtra("IsSuspended", trxTransaction.getIsSuspended());
        intent.putExtra("UserName", userName);
        IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
        intent.putExtra("TransactionID", trxTransaction.getTransactionKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        finish();
    }

    /**
     * Prints a duplicate receipt of the selected row through the output chosen by the PrinterMode
     * preference, read again for each branch test.
     */
    private void onPrintBtnClick() {
        if (listSelectedPosition != -1 && previewTransactionItemDetailList != null && previewTransactionItemDetailList.size() > 0) {

            String transactionId = previewTransactionItemDetailList.get(listSelectedPosition).getTransactionKey();
            String transactionType = previewTransactionItemDetailList.get(listSelectedPosition).getTransactionType();
            int isSuspended = previewTransactionItemDetailList.get(listSelectedPosition).getIsSuspended();
            Mylog.i("PreviewTrx", "Printer Mode=" + prefs.getInt("PrinterMode", -1));

            // Rows with IsSuspended 1 print only when suspended printing is allowed, and values
            // other than -1, 0 and 1 print nothing. For example, IsSuspended 1 with the setting
            // off returns silently, while IsSuspended 0 always reaches the mode checks.
            if ((isSuspended == 1 && isPrintAllowOnSuspendedTrx == true) || isSuspended == -1 || isSuspended == 0) {
                // Mode 1 runs CloudPrintAsyncTask, which reports back through cloudPrintFinished.
                // Any mode not listed, including the -1 default when the preference is missing,
                // ends in the printer-not-connected alert at the bottom.
                if (prefs.getInt("PrinterMode", -1) == 1) {
                    CloudPrintAsyncTask mCloudPrintAsyncTask = new CloudPrintAsyncTask(PhPreViewTransactionSelScreen.this, this, transactionId, getResources().getString(R.string.receipt_type_dup_pdf));
                    mCloudPrintAsyncTask.execute(new String[]{});

                    if (CommonMethods.isRTL(this))
                        overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    else
                        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else if (prefs.getInt("PrinterMode", -1) == 2) {
                    // Mode 2 needs a Bluetooth adapter that is present and switched on, plus a
                    // saved BT:PortName; without a port name nothing happens and no alert is
                    // shown.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                    if (mBluetoothAdapter == null) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.Bluetooth_DoesNotSupportError, "Bluetooth_DoesNotSupportError", null);
                    } else if (!mBluetoothAdapter.isEnabled()) {

                        CommonMethods.showAlertForBluetooth(this, R.string.Bluetooth_PermissionAlertTitle, "Bluetooth_PermissionAlertTitle",
                                R.string.Bluetooth_PermissionRequestMessage, "Bluetooth_PermissionRequestMessage");
                    } else {
                        String mPortName = prefs.getString("BT:PortName", null);
                        if (mPortName != null && transactionId != null && transactionType != null) {
                            try {
                                Main.createMain(this, PhPreViewTransactionSelScreen.this, transactionId, transactionType)
                                        .PrintCustomerReceipt("mini", transactionId, getResources().getString(R.string.receipt_type_dup_pdf));
                            } catch (Exception e) {
                                Mylog.e(TAG, e.getLocalizedMessage());
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
                            }
                        }
                    }

                } else if (prefs.getInt("PrinterMode", -1) == 3) {
                    // Mode 3 prints through Main without any Bluetooth checks, and a failure shows
                    // the Wifi_Printer_Error alert.
                    try {
                        Main.createMain(this, PhPreViewTransactionSelScreen.this, transactionId, transactionType)
                                .PrintCustomerReceipt("mini", transactionId, getResources().getString(R.string.receipt_type_dup_pdf));
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
                    }
                } else if (prefs.getInt("PrinterMode", -1) == 5) {
                    // Mode 5 runs the same Bluetooth checks as mode 2, with no port-name check,
                    // and prints through the mPOP method, passing the mPop set up in onResume.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.Bluetooth_DoesNotSupportError, "Bluetooth_DoesNotSupportError", null);
                    } else if (!mBluetoothAdapter.isEnabled()) {
                        CommonMethods.showAlertForBluetooth(this, R.string.Bluetooth_PermissionAlertTitle, "Bluetooth_PermissionAlertTitle",
                                R.string.Bluetooth_PermissionRequestMessage, "Bluetooth_PermissionRequestMessage");
                    } else {
                        try {
                            Mylog.e("Main", "called");
                            Main.createMain(this, PhPreViewTransactionSelScreen.this, transactionId,
                                    transactionType).PrintCustomerReceiptForMpop("mini", transactionId,
                                    getResources().getString(R.string.receipt_type_dup_pdf), mPop);
                        } catch (Exception e) {
                            Mylog.e(TAG, e.getLocalizedMessage());
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
                        }
                    }
                } else if (prefs.getInt("PrinterMode", -1) == 6) {
                    // Mode 6 hands off to GenericPrintActivity, giving the receipt type as the
                    // literal "Duplicate Receipt" rather than the string resource the other modes
                    // use.
                    Intent intent = new Intent(this, GenericPrintActivity.class);
                    intent.putExtra("TransactionId", transactionId);
                    intent.putExtra("TransactionType", transactionType);
                    intent.putExtra("ReceiptType", "Duplicate Receipt");
                    startActivity(intent);
                    if (CommonMethods.isRTL(this))
                        overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    else
                        overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else if (prefs.getInt("PrinterMode", -1) == 7) {
                    // Mode 7 builds Main through its constructor instead of createMain, and shows
                    // its failure alert through CommonMethods.
                    try {
                        new Main(PhPreViewTransactionSelScreen.this, transactionId, transactionType)
                                .PrintCustomerReceipt("mini", transactionId, getResources().getString(R.string.receipt_type_dup_pdf));
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                        CommonMethods.showAlert(this, R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Wifi_Printer_Error, "Wifi_Printer_Error", null);
                    }

                } else
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
            }
        }
    }

    /**
     * Reruns the list query with the given WHERE and ORDER text and bind values, and replaces the
     * backing list. A caller must then run callFilterAdapter so the list view shows the new rows.
     */
    private void populateDatabase(String whereClause, String[] substring) {
        if (previewTransactionItemDetailList != null)
            previewTransactionItemDetailList.clear();

        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        previewTransactionItemDetailList = transactionDBHelper.getPrevTrxItemDetails(whereClause, substring);
        transactionDBHelper.close();
    }

    /**
     * Applies the type filter returned by the filter screen. It copies the flags into
     * selectedPosition, builds filterItemName as an OR of one condition per ticked index, and
     * reloads with an empty search.
     */
    public void setFilter(int[] selFilter) {
        if (selFilter != null) {
            // Copies selectedPosition.length entries, so selFilter must be at least that long.
            for (int i = 0; i < selectedPosition.length; i++) {
                selectedPosition[i] = selFilter[i];
            }
        }

        if (selFilter != null) {
            StringBuilder sbr = new StringBuilder();
            for (int i = 0; i < selFilter.length; i++) {
                // Only flags equal to 1 add a condition, each followed by " OR". Index 6 contains
                // its own OR, which still works because filterSelectionQuery wraps the whole
                // fragment in parentheses.
                if (selFilter[i] == 1) {
                    switch (i) {
                        case 0:
                            sbr.append(" Type = 'Sale' ");
                            break;
                        case 1:
                            sbr.append(" Type = 'Refund' ");
                            break;
                        case 2:
                            sbr.append(" Type = 'Special Order' ");
                            break;
                        case 3:
                            sbr.append(" Type = 'Layby' ");
                            break;
                        case 4:
                            sbr.append(" Type = 'Gift Certificate' ");
                            break;
                        case 5:
                            sbr.append(" Type = 'Coupon Issue' ");
                            break;
                        case 6:
                            sbr.append(" Type = 'Delivery' OR Type = 'FulFillment'");
                            break;
                        case 7:
                            sbr.append(" Type = 'Quotation' ");
                            break;
                        case 8:
                            sbr.append(" Type = 'Exchange' ");
                            break;
                        case 9:
                            sbr.append(" IsSuspended = '1' ");
                            break;
                        case 10:
                            sbr.append(" IsTrxInProgress = '1' ");
                            break;
                    }
                    sbr.append(" OR");
                }
            }

            // Example: ticking indexes 0 and 7 gives " Type = 'Sale'  OR Type = 'Quotation'  OR",
            // and cutting the last two characters leaves the two conditions joined by one OR. With
            // nothing ticked, the builder stays empty and filterItemName becomes "", meaning no
            // type filter.
            if (sbr.length() > 3) {
                // drop the trailing "OR"
                sbr.trimToSize();
                sbr.delete(sbr.length() - 2, sbr.length());
            }
            filterItemName = sbr.toString();
            filterSelectionQuery("");
        } else {
            // A null result changes neither selectedPosition nor filterItemName, so the reload
            // below reapplies whatever type filter was set before.
            populateDatabase("", null);
            filterSelectionQuery("");
        }
    }

    /**
     * Binds a new adapter for the given rows and forgets the selected row, because positions from
     * the old list no longer apply. The buttons keep their enabled state, so the -1 checks in the
     * handlers are what stop them acting.
     */
    private void callFilterAdapter(ArrayList<PreviewTransactionItemDetails> alItemsDetails, String status) {
        transactionAdapter = new PreviewTransactionSelectionAdapter(PhPreViewTransactionSelScreen.this, alItemsDetails, status);
        listSelectedPosition = -1;
        lvTransaction.setAdapter(transactionAdapter);
    }

    /**
     * Builds the WHERE clause from the search text and the type filter, reloads, and rebinds the
     * list.
     */
    private void filterSelectionQuery(String searchStr) {
        // Empty search: the pattern is "%%" and rows with a null iVendTransactionId are kept too.
        // With a type filter the clause becomes "WHERE (types) and (id Like ? OR id IS NULL)".
        if (searchStr.equals("")) {
            if (filterItemName != null && !filterItemName.trim().equals("")) {
                populateDatabase(" WHERE (" + filterItemName + " ) and (iVendTransactionId Like ? OR  " +
                        "iVendTransactionId IS NULL)  order by iVendTransactionId", new String[]{"%" + searchStr + "%"});
            } else {
                populateDatabase(" WHERE iVendTransactionId Like ? OR  iVendTransactionId IS NULL order by iVendTransactionId", new String[]{"%" + searchStr + "%"});
            }
            callFilterAdapter(previewTransactionItemDetailList, "TrxId");
        } else {
            // Non-empty search: the same "%text%" pattern is bound once per column, so "abc"
            // matches rows whose transaction id, transaction key, customer name or customer id
            // contains it; the IS NULL clause is not used here.
            String whereClause = "";
            whereClause += "iVendTransactionId" + " Like ? OR ";
            whereClause += "t.TransactionKey" + " Like ? OR ";
            whereClause += "TransactionCustomerName" + " like ? OR ";
            whereClause += "CustomerId" + " like ?";

            // The four-element argument array must stay in step with the four ? placeholders in
            // whereClause.
            if (filterItemName != null && !filterItemName.trim().equals("")) {
                populateDatabase(" WHERE (" + filterItemName + ") and (" +
                        whereClause + ")  order by iVendTransactionId",
                        new String[]{"%" + searchStr + "%", "%" + searchStr + "%", "%" + searchStr + "%", "%" + searchStr + "%"});
            } else {
                populateDatabase(" WHERE " + whereClause + " order by iVendTransactionId",
                        new String[]{"%" + searchStr + "%", "%" + searchStr + "%", "%" + searchStr + "%", "%" + searchStr + "%"});
            }
            callFilterAdapter(previewTransactionItemDetailList, "TrxId");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHPRETRXTYPE_SCREEN_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The returned array becomes selectedPosition itself, so it is also what the
                    // filter screen receives next time.
                    selectedPosition = data.getIntArrayExtra("SelectedFilter");
                    setFilter(selectedPosition);
                }
                break;
            // Request 1111 returns a TransactionId, and each row with that key gets quotation
            // status 3.
            case 1111:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        final String trxKey = data.getStringExtra("TransactionId");
                        // Every matching row is updated. Removing and re-adding at the same index
                        // keeps the list order and size, and the adapter redraws after each
                        // change.
                        if (previewTransactionItemDetailList != null && previewTransactionItemDetailList.size() > 0) {
                            for (int i = 0; i < previewTransactionItemDetailList.size(); i++) {
                                if (previewTransactionItemDetailList.get(i).getTransactionKey().equals(trxKey)) {
                                    PreviewTransactionItemDetails itemDetails = previewTransactionItemDetailList.get(i);
                                    itemDetails.setQuotationStatus(3);
                                    previewTransactionItemDetailList.remove(i);

                                    previewTransactionItemDetailList.add(i, itemDetails);
                                    transactionAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Replaces the button texts and the search hint with custom language text; called only when
     * IvendPOSApp.isCustomTextNeeded is set.
     */
    private void setCustomText() {
        IvendPOSApp.setCustomLangText("CompleteSale_Print", tvPrintReceipt);
        IvendPOSApp.setCustomLangText("CompleteSale_EmailReceipt", tvEmailReceipt);
        IvendPOSApp.setCustomLangText("Transaction_Preview", tvPreviewRecall);
        IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Mpop is created and connected each time the screen comes to the front with the
        // preference on; onPause disconnects it, so the link lasts only while this screen is in
        // front.
        if (prefs.getBoolean("IsmPOPActive", false)) {
            mPop = new Mpop(this);
            mPop.setUpMpop();
            mPop.connectingDevice();
        }
        // The email flag is cleared because the screen is in front again.
        isToStayOnSameSceenWhenEmailing = false;
        // Cleared here and set again by onWindowFocusChanged once the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // A flag raised by onPause or onWindowFocusChanged when the app went to the background
        // sends the user to the login screen on return.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The mPOP link opened in onResume is closed on every pause.
        if (mPop != null)
            mPop.disconnectMpop();
        // Marks that the app went to the background, so onRestart relaunches login, unless an
        // email was started, which sets the flag back to false.
        if (CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        if (isToStayOnSameSceenWhenEmailing) {
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
        super.onPause();


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus sets the new-version flag that onResume cleared; losing focus applies the
        // same background check as onPause.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this))
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            if (isToStayOnSameSceenWhenEmailing) {
                IvendPOSApp.checkToLaunchTaskTopActivity = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the toolbar back button.
        onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the tapped row and enables each action button from its own security right: print
     * "1248", email "1249", recall "1251". Each passes in demo mode, with no rights map, with no
     * entry for its key, or with access level 4.
     */
    private class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            listSelectedPosition = (position);
            // setColor receives the adapter position so the adapter can highlight the tapped row.
            transactionAdapter.setColor(position);

            if (prefs.getBoolean("DemoMode", false) || ((IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null) ||
                    (!IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1248") || (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1248") &&
                            IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1248").getAccessLevel() == 4)))) {
                // Even with the right, a suspended row keeps print disabled unless suspended
                // printing is allowed, the same rule onPrintBtnClick applies.
                if (previewTransactionItemDetailList.get(listSelectedPosition).getIsSuspended() == 1 && isPrintAllowOnSuspendedTrx == false) {
                    tvPrintReceipt.setEnabled(false);
                    tvPrintReceipt.setTextColor(ContextCompat.getColor(PhPreViewTransactionSelScreen.this, R.color.blackish));
                    tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhPreViewTransactionSelScreen.this, R.drawable.zy_print_preview_sel), null, null);
                } else {
                    tvPrintReceipt.setEnabled(true);
                    tvPrintReceipt.setTextColor(CommonMethods.getTextColorList(PhPreViewTransactionSelScreen.this));
                    tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhPreViewTransactionSelScreen.this, R.drawable.print_receipt_btn_selector), null, null);
                }
            } else {
                tvPrintReceipt.setEnabled(false);
                tvPrintReceipt.setTextColor(ContextCompat.getColor(PhPreViewTransactionSelScreen.this, R.color.blackish));
                tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhPreViewTransactionSelScreen.this, R.drawable.zy_print_preview_sel), null, null);
            }

            if (prefs.getBoolean("DemoMode", false) || ((IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null) ||
                    (!IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1249") || (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1249") &&
                            IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1249").getAccessLevel() == 4)))) {
                tvEmailReceipt.setEnabled(true);
                tvEmailReceipt.setTextColor(CommonMethods.getTextColorList(PhPreViewTransactionSelScreen.this));
                tvEmailReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhPreViewTransactionSelScreen.this, R.drawable.email_receipt_btn_selector), null, null);
            } else {
                tvEmailReceipt.setEnabled(false);
                tvEmailReceipt.setTextColor(ContextCompat.getColor(PhPreViewTransactionSelScreen.this, R.color.blackish));
                tvEmailReceipt.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhPreViewTransactionSelScreen.this, R.drawable.zy_email_receipt_preview_sel), null, null);
            }

            if (prefs.getBoolean("DemoMode", false) || ((IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null) ||
                    (!IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1251") || (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1251") &&
                            IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1251").getAccessLevel() == 4)))) {
                tvPreviewRecall.setEnabled(true);
                tvPreviewRecall.setTextColor(CommonMethods.getTextColorList(PhPreViewTransactionSelScreen.this));
                tvPreviewRecall.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhPreViewTransactionSelScreen.this, R.drawable.preview_recall_btn_selector), null, null);
            } else {
                tvPreviewRecall.setEnabled(false);
                tvPreviewRecall.setTextColor(ContextCompat.getColor(PhPreViewTransactionSelScreen.this, R.color.blackish));
                tvPreviewRecall.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhPreViewTransactionSelScreen.this, R.drawable.zy_recall_preview_sel), null, null);
            }
        }
    }


    /**
     * Receives the file path from the cloud print job started by print mode 1 in onPrintBtnClick.
     */
    @Override
    public void cloudPrintFinished(String filePath) {
        EmailUtils.startNewActivity(this, filePath);
    }

    /**
     * Called by GeneratePDFAsyncTask after onEmailBtnClick, with the destination address and the
     * path of the generated PDF.
     */
    @Override
    public void sendMail(String toEmail, String filePath) {
        EmailUtils.sendEmail(this, toEmail, filePath);
    }
}
