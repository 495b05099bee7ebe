/*
 * Shows a searchable, filterable list of stored transactions and lets the user email, print or
 * preview/recall the tapped one, or swipe a suspended row to reveal a delete button. The view is
 * inflated and wired during onCreate. Rows come from TransactionDBHelper through populateDatabase,
 * which each search or filter change reruns with a rebuilt WHERE clause before a new adapter is
 * set. The tapped row index in listSelectedPosition is shared by the three action buttons, whose
 * enabled state follows per-right checks in the security rights map. Actions for the filter
 * button, back, email, print and preview/recall are handed to the host activity through
 * OnTransactionSelectionListener, whose implementation is checked in onAttach.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.PreviewTransactionSelectionAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.PreviewTransactionItemDetails;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.Locale;

public class TransactionSelectionFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = TransactionSelectionFragment.class.getName();

    /**
     * Replaced by a new instance on every query in callFilterAdapter, so code that notifies it
     * must read the field at call time rather than keep an earlier reference.
     */
    private PreviewTransactionSelectionAdapter transactionAdapter;

    /**
     * Root view built once in onCreate with no parent; onCreateView only returns it, so every
     * findViewById lookup here runs before the fragment's view is attached.
     */
    private View viewer;
    private ListView lvTransaction;
    /**
     * Actions for the selected row; all start disabled and are enabled on a row tap according to
     * each one's security right.
     */
    private Button tvEmailReceipt, tvPrintReceipt, tvPreviewRecall;
    private EditText etSearch;

    /**
     * listSelectedPosition is the tapped row index, -1 when none is selected, and every query
     * resets it to -1; mPosition holds the list position under the start point of the latest
     * fling.
     */
    private int listSelectedPosition = -1, mPosition = 0;
    /**
     * One flag per entry of the transaction type array, 1 meaning that type is selected; setFilter
     * copies the host's flags into it and the filter button passes it back to the host.
     */
    private int[] selectedPosition;
    private ImageButton saveButton;

    /**
     * Static so it can be read through getSwipedPosition without a fragment reference; -101 means
     * no row shows its delete button, otherwise it is the list position of the suspended row
     * opened by a right-to-left swipe.
     */
    private static int swipedPosition = -101;

    private ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetailList;
    private OnTransactionSelectionListener onFilterListener;
    /**
     * Loaded from InvProductDBHelper during setup; when false, rows with IsSuspended 1 keep the
     * print button disabled and onPrintBtnClick skips them.
     */
    private boolean isPrintAllowOnSuspendedTrx;
    /**
     * SQL condition over Type, IsSuspended and IsTrxInProgress built by setFilter; null or blank
     * means no type restriction, otherwise filterSelectionQuery pastes it into the WHERE clause.
     */
    private String filterItemName;


    //region ----- swiped position accessors -----
    public static int getSwipedPosition() {
        return swipedPosition;
    }

    public static void resetSwipedPosition() {
        swipedPosition = -101;
    }
    //endregion

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement the listener; otherwise attaching fails at once
            // with a ClassCastException rather than on the first callback.
            onFilterListener = (OnTransactionSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTransactionSelecctionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset because the field is static and would otherwise keep a row index left by an
        // earlier instance of this screen.
        swipedPosition = -101;
        // Inflated here rather than in onCreateView so initializeUIComponents can find and wire
        // views during onCreate; onCreateView hands back this same view.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_transaction_selection, null, false);

        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    /**
     * Uses the layout's toolbar as the support action bar with the built-in title and home button
     * turned off, so only the layout's own title text, filter button and back button show; both
     * buttons route to onClick.
     */
    private void intiToolBarAndNavDrawer(View viewer) {
        AppCompatActivity choseDateActivity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        TextView tvTitle = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            tvTitle.setText(IvendPOSApp.getCustomLangText("Transaction_TransactionSelection", getActivity(), R.string.Transaction_TransactionSelection));
        } else {
            tvTitle.setText(getResources().getString(R.string.Transaction_TransactionSelection));
        }

        CommonMethods.setFortDisplayBold(getActivity(), tvTitle);

        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        // The toolbar's save button is reused as the filter button with a filter icon; onClick
        // dispatches it to onFilterBtnClick.
        saveButton.setImageResource(R.drawable.zy_filter_icon_selector);
        saveButton.setOnClickListener(this);

        ImageButton ibtnBack = (ImageButton) toolbar.findViewById(R.id.backButton);
        ibtnBack.setOnClickListener(this);

        choseDateActivity.setSupportActionBar(toolbar);
        choseDateActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        choseDateActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        choseDateActivity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Builds the initial list, the filter flags, the search box, the action buttons, row taps and
     * swipe handling. findViewId must run first because everything below uses its fields, and
     * populateDatabase must run before the adapter is created because the adapter is given the
     * resulting list.
     */
    private void initializeUIComponents() {
        findViewId();
        String whereCondition = " WHERE iVendTransactionId Like ? OR  iVendTransactionId IS NULL order by iVendTransactionId";
        // The bound pattern is "%%", and LIKE '%%' matches any non-null id; with the IS NULL
        // branch this loads every transaction ordered by iVendTransactionId.
        populateDatabase(whereCondition, new String[]{"%" + "%"});

        String[] selection = getActivity().getResources().getStringArray(R.array.transactionsTypeArray);
        // Sized from the type array so setFilter can copy one flag per type; every flag starts at
        // 0, meaning no type chosen.
        selectedPosition = new int[selection.length];

        for (int i = 0; i < selection.length; i++) {
            try {
                selectedPosition[i] = 0;
            } catch (NumberFormatException ignored) {
            }
        }

        // Searches only on the keyboard's search action; the text is lowercased with the default
        // locale and trimmed before filterSelectionQuery binds it into the LIKE patterns.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    handled = true;
                }
                return handled;
            }
        });

        transactionAdapter = new PreviewTransactionSelectionAdapter((BaseActivity) getActivity(), previewTransactionItemDetailList, "TrxId", onFilterListener);
        lvTransaction.setAdapter(transactionAdapter);

        // No row is selected yet, so all three action buttons start disabled with blackish text
        // and the preview icons.
        tvEmailReceipt.setEnabled(false);
        tvEmailReceipt.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        Drawable buttonDrawable1 = ContextCompat.getDrawable(getActivity(), R.drawable.zy_email_receipt_preview_sel);
        tvEmailReceipt.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable1, null, null);

        tvPrintReceipt.setEnabled(false);
        tvPrintReceipt.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        Drawable buttonDrawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.zy_print_preview_sel);
        tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable2, null, null);

        tvPreviewRecall.setEnabled(false);
        tvPreviewRecall.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        Drawable buttonDrawable3 = ContextCompat.getDrawable(getActivity(), R.drawable.zy_recall_preview_sel);
        tvPreviewRecall.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable3, null, null);


        tvPreviewRecall.setOnClickListener(this);
        tvEmailReceipt.setOnClickListener(this);
        tvPrintReceipt.setOnClickListener(this);

        lvTransaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index drives every action button handler, and setColor receives it so
                // the adapter can mark that row.
                listSelectedPosition = position;
                transactionAdapter.setColor(position);
                // Each action button is enabled when demo mode is on, when no rights map is
                // loaded, when the map lacks that right's key, or when its access level is 4;
                // print uses key 1248, email 1249 and preview/recall 1251.
                if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null || !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1248") || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1248").getAccessLevel() == 4) {
                    // Even with the print right, a suspended row (IsSuspended 1) keeps print
                    // disabled unless printing suspended transactions is allowed.
                    if (previewTransactionItemDetailList.get(listSelectedPosition).getIsSuspended() == 1 && !isPrintAllowOnSuspendedTrx) {
                        tvPrintReceipt.setEnabled(false);
                        tvPrintReceipt.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                        Drawable buttonDrawable1 = ContextCompat.getDrawable(getActivity(), R.drawable.zy_print_preview_sel);
                        tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable1, null, null);
                    } else {
                        // Enabled buttons get the shared text color list and their selector icons;
                        // disabled ones get blackish text and the preview icons.
                        tvPrintReceipt.setEnabled(true);
                        tvPrintReceipt.setTextColor(CommonMethods.getTextColorList(getActivity()));
                        Drawable buttonDrawable1 = ContextCompat.getDrawable(getActivity(), R.drawable.print_receipt_btn_selector);
                        tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable1, null, null);
                    }
                } else {
                    tvPrintReceipt.setEnabled(false);
                    tvPrintReceipt.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                    Drawable buttonDrawable1 = ContextCompat.getDrawable(getActivity(), R.drawable.zy_print_preview_sel);
                    tvPrintReceipt.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable1, null, null);

                }

                if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null || !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1249") || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1249").getAccessLevel() == 4) {
                    tvEmailReceipt.setEnabled(true);
                    tvEmailReceipt.setTextColor(CommonMethods.getTextColorList(getActivity()));
                    Drawable buttonDrawable3 = ContextCompat.getDrawable(getActivity(), R.drawable.email_receipt_btn_selector);
                    tvEmailReceipt.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable3, null, null);
                } else {
                    tvEmailReceipt.setEnabled(false);
                    tvEmailReceipt.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                    Drawable buttonDrawable3 = ContextCompat.getDrawable(getActivity(), R.drawable.zy_email_receipt_preview_sel);
                    tvEmailReceipt.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable3, null, null);
                }

                if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null || !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1251") || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1251").getAccessLevel() == 4) {
                    tvPreviewRecall.setEnabled(true);
                    tvPreviewRecall.setTextColor(CommonMethods.getTextColorList(getActivity()));
                    Drawable buttonDrawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.preview_recall_btn_selector);
                    tvPreviewRecall.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable2, null, null);
                } else {
                    tvPreviewRecall.setEnabled(false);
                    tvPreviewRecall.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
                    Drawable buttonDrawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.zy_recall_preview_sel);
                    tvPreviewRecall.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable2, null, null);
                }
            }
        });

        // Read once during setup with the helper closed right after, so a change to this setting
        // is seen only when the fragment is created again.
        InvProductDBHelper invDb = new InvProductDBHelper();
        invDb.open();
        isPrintAllowOnSuspendedTrx = invDb.isAllowPrintSuspendedTrx();
        invDb.close();
        //to provide swipe to delete functionality
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels with 160 dpi as the baseline, rounding by adding 0.5: on a 320 dpi
        // screen the minimum swipe is 120*2+0.5, so 240 px, the allowed vertical drift 500 px and
        // the minimum speed 400 px per second.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());
        // Returns what the gesture detector reports; onFling returns false on every path, so
        // flings never consume the event and the ListView still scrolls and receives taps.
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        };
        lvTransaction.setOnTouchListener(gestureListener);
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomTxt();
        }
    }

    /**
     * Looks up the list, the action buttons and the search box in the inflated root and applies
     * the regular font to them; must run before any of those fields are used.
     */
    private void findViewId() {
        lvTransaction = (ListView) viewer.findViewById(R.id.lv_transactionSelection);
        tvEmailReceipt = (Button) viewer.findViewById(R.id.tv_email_receipt);
        tvPrintReceipt = (Button) viewer.findViewById(R.id.tv_print_receipt);
        tvPreviewRecall = (Button) viewer.findViewById(R.id.tv_preview_call);

        etSearch = (EditText) viewer.findViewById(R.id.et_search_transactionSelection);
        CommonMethods.setFortRegular(getActivity(), tvEmailReceipt, tvPrintReceipt, tvPreviewRecall, etSearch);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the filter button clickable again after onFilterBtnClick disabled it, each time
        // the view is requested.
        saveButton.setClickable(true);
        return viewer;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_email_receipt:
                onEmailBtnClick();
                break;

            case R.id.tv_print_receipt:
                onPrintBtnClick();
                break;

            case R.id.tv_preview_call:
                onPreviewRecallBtnClick();
                break;
            case R.id.saveButton:
                onFilterBtnClick();
                break;

            case R.id.backButton:
                onBackBtnClick();
                break;

            default:
                break;
        }
    }

    private void onEmailBtnClick() {
        // Does nothing until a row has been tapped; the size check also guards against an empty
        // result from the latest query.
        if (listSelectedPosition != -1 && previewTransactionItemDetailList != null && previewTransactionItemDetailList.size() > 0) {
            PreviewTransactionItemDetails item = previewTransactionItemDetailList.get(listSelectedPosition);
            if (onFilterListener != null) {
                onFilterListener.emailReceipt(item.getTransactionKey());
            }
        }
    }

    /**
     * Chooses by IsSuspended: 1 prints only when printing suspended transactions is allowed, -1
     * and 0 always print, and any other value prints nothing.
     */
    private void onPrintBtnClick() {
        if (listSelectedPosition != -1 && previewTransactionItemDetailList != null && previewTransactionItemDetailList.size() > 0) {
            if (onFilterListener != null) {
                if (previewTransactionItemDetailList.get(listSelectedPosition).getIsSuspended() == 1) {
                    // suspended transactions print only when the setting allows it
                    if (isPrintAllowOnSuspendedTrx) {
                        onFilterListener.printReceipt(previewTransactionItemDetailList.get(listSelectedPosition).getTransactionKey(), previewTransactionItemDetailList.get(listSelectedPosition).getTransactionType());

                    }
                } else if (previewTransactionItemDetailList.get(listSelectedPosition).getIsSuspended() == -1) {
                    onFilterListener.printReceipt(previewTransactionItemDetailList.get(listSelectedPosition).getTransactionKey(), previewTransactionItemDetailList.get(listSelectedPosition).getTransactionType());

                } else if (previewTransactionItemDetailList.get(listSelectedPosition).getIsSuspended() == 0) {
                    onFilterListener.printReceipt(previewTransactionItemDetailList.get(listSelectedPosition).getTransactionKey(), previewTransactionItemDetailList.get(listSelectedPosition).getTransactionType());
                }
            }
        }
    }

    private void onPreviewRecallBtnClick() {
        if (listSelectedPosition != -1 && previewTransactionItemDetailList != null && previewTransactionItemDetailList.size() > 0) {
            if (onFilterListener != null) {
                PreviewTransactionItemDetails item = previewTransactionItemDetailList.get(listSelectedPosition);
                // Passes the selected row's key, type, suspended flag and customer name to the
                // host, which decides what to open.
                onFilterListener.previewRecall(item.getTransactionKey(), item.getTransactionType(), item.getIsSuspended(), item.getTransactionCustomerName());
            }
        }
    }

    private void onBackBtnClick() {
        if (onFilterListener != null) {
            // The fragment's name tells the host which screen the back press came from.
            onFilterListener.onBackButtonClick("TransactionSelectionFragment");
        }
    }

    private void onFilterBtnClick() {
        // Empties the search box; setFilter always reloads with empty search text.
        etSearch.setText("");
        saveButton.setClickable(false);
        ThreadUtils.startThread(2000);
        // Hands the current flags array itself to the host.
        onFilterListener.onFilterClicked(selectedPosition);
    }

    /**
     * Empties the previous list, then replaces the field with the list the helper returns for the
     * given WHERE text and LIKE arguments, opening and closing the helper around the single read.
     * Callers then build an adapter from the field.
     */
    private void populateDatabase(String sqlQuery, String[] selectionArgs) {
        if (previewTransactionItemDetailList != null) {
            previewTransactionItemDetailList.clear();
        }
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        previewTransactionItemDetailList = transactionDBHelper.getPrevTrxItemDetails(sqlQuery, selectionArgs);
        transactionDBHelper.close();
    }

    /**
     * Copies the host's flags, rebuilds filterItemName by ORing one condition per index set to 1,
     * and reloads with empty search text. The array must be at least as long as the type array or
     * the copy loop throws. A null array skips both the copy and the rebuild, leaving
     * filterItemName as it was.
     */
    public void setFilter(int[] filterSelected) {
        for (int i = 0; filterSelected != null && i < selectedPosition.length; i++) {
            selectedPosition[i] = filterSelected[i];
        }

        if (filterSelected != null) {
            String[] selection = new String[getResources().getStringArray(R.array.transactionsTypeArray).length];

            selection = getResources().getStringArray(R.array.transactionsTypeArray);

            if (IvendPOSApp.isCustomTextNeeded) {
                if (IvendPOSApp.getCustomLangTransactionsTypeArray(getActivity()) == null)
                    selection = getResources().getStringArray(R.array.transactionsTypeArray);
            } else {
                selection = getResources().getStringArray(R.array.transactionsTypeArray);
            }

            // Index order follows the case labels, 0 for Sale through 10 for in-progress; for
            // flags {1,1,0,...} the builder becomes " Type = 'Sale'  OR Type = 'Refund'  OR".
            StringBuilder filterSelection = new StringBuilder();
            for (int i = 0; i < filterSelected.length; i++) {
                if (filterSelected[i] == 1) {
                    switch (i) {
                        case 0:  //Sale selected
                            filterSelection.append(" Type = 'Sale' ");
                            break;

                        case 1: //refund selected
                            filterSelection.append(" Type = 'Refund' ");
                            break;

                        case 2: //special order selected
                            filterSelection.append(" Type = 'Special Order' ");
                            break;

                        case 3: //layby selected
                            filterSelection.append(" Type = 'Layby' ");
                            break;

                        case 4: //Gift Certificate
                            filterSelection.append(" Type = 'Gift Certificate' ");
                            break;

                        case 5: //Coupon
                            filterSelection.append(" Type = 'Coupon Issue' ");
                            break;

                        case 6: //Delivery
                            filterSelection.append(" Type = 'Delivery' OR Type = 'FulFillment'");
                            break;

                        case 7: //Quotation
                            filterSelection.append(" Type = 'Quotation' ");
                            break;
                        case 8: // Exchange
                            filterSelection.append(" Type = 'Exchange' ");
                            break;

                        case 9: // Suspended transaction
                            filterSelection.append(" IsSuspended = '1' ");
                            break;

                        case 10: // TrxInprogess
                            filterSelection.append(" IsTrxInProgress = '1' ");
                            break;
                    }
                    filterSelection.append(" OR");
                }
            }

            // drop the trailing "OR"
            if (filterSelection.length() > 3) {
                filterSelection.trimToSize();
                // Deletes the last two characters, the final OR, so the example ends with
                // "'Refund'  ". With no flag set the builder stays empty, filterItemName becomes
                // blank and no type condition is applied.
                filterSelection.delete(filterSelection.length() - 2, filterSelection.length());
            }
            filterItemName = filterSelection.toString();

            filterSelectionQuery("");

        } else {
            // With no flags the list is read with an empty WHERE text and no arguments, then read
            // again by filterSelectionQuery using whatever clause filterItemName still holds.
            populateDatabase("", null);
            filterSelectionQuery("");
        }
    }

    private void callFilterAdapter(ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetails, String flag) {
        // Cleared because the old index refers to rows of the previous result; the action handlers
        // ignore clicks until a row is tapped again.
        listSelectedPosition = -1;
        transactionAdapter = new PreviewTransactionSelectionAdapter((BaseActivity) getActivity(), previewTransactionItemDetails, flag, onFilterListener);
        lvTransaction.setAdapter(transactionAdapter);
    }

    // to perform action on text typed into search box
    private void filterSelectionQuery(String charText) {
        // Empty text loads every id, restricted by the type clause when one is set; that clause is
        // wrapped in parentheses so its ORs do not combine with the id condition.
        if (charText.equals("")) {
            if (filterItemName != null && !filterItemName.trim().equals("")) {
                String searchByfilter = "iVendTransactionId Like ? OR  iVendTransactionId IS NULL";
                populateDatabase(" WHERE (" + filterItemName + " ) and (" + searchByfilter + ")  order by iVendTransactionId", new String[]{"%" + charText + "%"});
            } else {
                String whereCondition = " WHERE iVendTransactionId Like ? OR  iVendTransactionId IS NULL order by iVendTransactionId";
                populateDatabase(whereCondition, new String[]{"%" + charText + "%"});
            }
            callFilterAdapter(previewTransactionItemDetailList, "TrxId");
        } else {
            // Non-empty text matches as a substring on the transaction id, the transaction key,
            // the customer name and the customer id; each of the four placeholders gets the same
            // pattern, so "abc" is bound as "%abc%" four times.
            String searchByfilter = "";
            searchByfilter += "iVendTransactionId Like ? OR ";
            searchByfilter += "t.TransactionKey Like ? OR ";
            searchByfilter += "TransactionCustomerName like ? OR ";
            searchByfilter += "CustomerId like ?";

            if (filterItemName != null && !filterItemName.trim().equals("")) {
                populateDatabase(" WHERE (" + filterItemName + ") and (" + searchByfilter + ")  order by iVendTransactionId", new String[]{"%" + charText + "%", "%" + charText + "%", "%" + charText + "%", "%" + charText + "%"});
            } else {
                populateDatabase(" WHERE " + searchByfilter + " order by iVendTransactionId", new String[]{"%" + charText + "%", "%" + charText + "%", "%" + charText + "%", "%" + charText + "%"});
            }

            callFilterAdapter(previewTransactionItemDetailList, "TrxId");
        }
    }

    /**
     * to set custom text
     */
    private void setCustomTxt() {
        // Replaces the button labels and the search hint with custom language strings; called only
        // when custom text is enabled.
        IvendPOSApp.setCustomLangText("CompleteSale_Print", tvPrintReceipt);
        IvendPOSApp.setCustomLangText("CompleteSale_EmailReceipt", tvEmailReceipt);
        IvendPOSApp.setCustomLangText("Transaction_Preview", tvPreviewRecall);
        IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);
    }

    /**
     * Sets quotation status 3 on every row whose key equals the given one, puts the same object
     * back at its index and notifies the current adapter; does nothing when the list is null or
     * empty.
     */
    public void updateTransactionList(String transactionKey) {
        if (previewTransactionItemDetailList != null && previewTransactionItemDetailList.size() > 0) {
            for (int i = 0; i < previewTransactionItemDetailList.size(); i++) {
                if (previewTransactionItemDetailList.get(i).getTransactionKey().equals(transactionKey)) {
                    PreviewTransactionItemDetails previewTransactionItemDetails = previewTransactionItemDetailList.get(i);
                    previewTransactionItemDetails.setQuotationStatus(3);
                    previewTransactionItemDetailList.remove(i);
                    previewTransactionItemDetailList.add(i, previewTransactionItemDetails);
                    transactionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //region ----- to perform gesture on transaction listView -----
    private int REL_SWIPE_MIN_DISTANCE;
    /**
     * Swipe thresholds in pixels, computed from screen density in initializeUIComponents before
     * the detector is created.
     */
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;

    /**
     * Turns horizontal flings on the list into showing or hiding a row's delete button; only one
     * row is open at a time, tracked by visibleChildPosition, because a row opens only when none
     * is open.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Index among the list's child views on screen, not the adapter position, of the row whose
         * delete button is shown; -1 when none is open.
         */
        int visibleChildPosition = -1;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            final ListView myListView = lvTransaction;
            if (myListView == null || e1 == null || e2 == null) {
                return false;
            }
            View visibleView = null;
            // Uses the fling's start point, so the row is the one the finger first touched;
            // pointToPosition gives a negative value when the point is over no row.
            mPosition = myListView.pointToPosition((int) e1.getX(), (int) e1.getY());

            try {
                // Flings drifting vertically more than the allowed path count as scrolling and are
                // ignored.
                if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
                    return false;

                // right to left swipe
                if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {


                    if (myListView == null || mPosition < 0)
                        return false;
                    // A right-to-left fling while a row is open only closes that row; another
                    // fling is needed to open a different one.
                    if (visibleChildPosition != -1) { /* there is one open, need to close it */
                        visibleView = myListView.getChildAt(visibleChildPosition);
                        if (visibleView != null) {
                            Button deleteBtn = (Button) visibleView.findViewById(R.id.btn_del_row_transactionList);
                            TextView suspendedText = (TextView) visibleView.findViewById(R.id.isSuspendedType);
                            deleteBtn.setVisibility(View.GONE);
                            suspendedText.setVisibility(View.VISIBLE);
                        }
                        visibleChildPosition = -1; /* no more open */
                        return false;
                    } else {
                        /* this is the one to open */
                        visibleChildPosition = mPosition - myListView.getFirstVisiblePosition();
                        visibleView = myListView.getChildAt(visibleChildPosition);
                        if (visibleView != null) {
                            //Check for security rights for delete
                            if (AppSharedPreferences.getBoolean("DemoMode", false) || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() == null || !IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1250") || IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1250").getAccessLevel() == 4) {
                                Button deleteBtn = (Button) visibleView.findViewById(R.id.btn_del_row_transactionList);
                                TextView suspendedText = (TextView) visibleView.findViewById(R.id.isSuspendedType);
                                if (previewTransactionItemDetailList.get(mPosition).getIsSuspended() == 1) { /* only for suspended transaction */
                                    deleteBtn.setVisibility(View.VISIBLE);
                                    suspendedText.setVisibility(View.GONE);
                                    // Stored before notifying, so anything reading
                                    // getSwipedPosition during the refresh sees the new row.
                                    swipedPosition = mPosition;
                                    transactionAdapter.notifyDataSetChanged();
                                } else {
                                    // A non-suspended row stays closed and the open marker is
                                    // cleared, so the next fling is treated as an opening swipe.
                                    deleteBtn.setVisibility(View.GONE);
                                    suspendedText.setVisibility(View.VISIBLE);
                                    swipedPosition = -101;
                                    visibleChildPosition = -1;
                                }
                            } else {
                                visibleChildPosition = -1;
                                Button deleteBtn = (Button) visibleView.findViewById(R.id.btn_del_row_transactionList);
                                TextView suspendedText = (TextView) visibleView.findViewById(R.id.isSuspendedType);
                                deleteBtn.setVisibility(View.GONE);
                                suspendedText.setVisibility(View.VISIBLE);
                            }
                        }
                        return false;
                    }
                } else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
                    // A left-to-right fling clears the swiped marker first, then hides the delete
                    // button on the open row or, with none open, on the row under the start point.
                    swipedPosition = -101;
                    if (myListView == null || mPosition < 0)
                        return false;
                    if (visibleChildPosition != -1) { /* there is one open, need to close it */
                        visibleView = myListView.getChildAt(visibleChildPosition);
                        if (visibleView == null) return false;
                        Button deleteBtn = (Button) visibleView.findViewById(R.id.btn_del_row_transactionList);
                        TextView suspendedText = (TextView) visibleView.findViewById(R.id.isSuspendedType);
                        deleteBtn.setVisibility(View.GONE);
                        suspendedText.setVisibility(View.VISIBLE);
                        visibleChildPosition = -1; /* no more open */
                    } else {
                        visibleView = myListView.getChildAt(mPosition - myListView.getFirstVisiblePosition());
                        if (visibleView == null) return false;
                        Button deleteBtn = (Button) visibleView.findViewById(R.id.btn_del_row_transactionList);
                        TextView suspendedText = (TextView) visibleView.findViewById(R.id.isSuspendedType);
                        deleteBtn.setVisibility(View.GONE);
                        suspendedText.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
                // Any exception while handling the fling is logged and the gesture is reported as
                // unhandled.
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            return false;
        }
    }
    //endregion

    public interface OnTransactionSelectionListener {
        /**
         * Implemented by the host activity; the fragment calls these for the filter button, back,
         * preview/recall, email and print, passing values from the selected row.
         */
        void onFilterClicked(int[] selectedPosition);

        void onBackButtonClick(String calledFromFragment);

        void previewRecall(String transactionKey, String transactionType, int is_suspended, String transactionCustomerName);

        void emailReceipt(String transactionKey);

        void printReceipt(String transactionKey, String transactionType);

        void quotationArrowClicked(String transactionKey, String transaction_type);
    }
}
