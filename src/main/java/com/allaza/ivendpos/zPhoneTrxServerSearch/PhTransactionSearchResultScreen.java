/*
 * Shows a list of transactions handed over through a static field on IvendPOSApp, lets the user
 * filter it by text, and opens the selected transaction in PhRefundExchangeItemSelection. The full
 * list lives in searchTrxResultArr and a filtered subset in searchCloneList. isSortedList records
 * which of the two the list view is bound to, and listSelectedPosition indexes into that same
 * list. The Get Transaction button either starts GetTransactionServerTask, whose result returns
 * through resultListener, or loads the transaction from the local database, stores it on the app
 * singleton and starts the next screen. Lifecycle callbacks set flags on IvendPOSApp that decide
 * whether the login screen is relaunched after the app returns from the background.
 */
package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TransactionSearchResultAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class PhTransactionSearchResultScreen extends BaseActivity implements View.OnClickListener {
    private ListView lvTransaction;
    private Button getTrxBtn;
    private TransactionSearchResultAdapter transactionSearchResultAdapter;
    private LinearLayout bottomLinLayout, bottomLinLayoutGetTrx;
    private EditText etSearch;
    /**
     * searchTrxResultArr is the full list taken from IvendPOSApp; searchCloneList is rebuilt on
     * each non-empty search and shares its row objects with the full list.
     */
    private ArrayList<SearchTransactionsModal> searchTrxResultArr, searchCloneList;
    /**
     * -1 means no row is selected; any other value is a position in the list currently bound to
     * the adapter, so it is reset whenever the adapter is replaced.
     */
    private int listSelectedPosition = -1;
    /**
     * True while the adapter shows searchCloneList (non-empty query) and false while it shows
     * searchTrxResultArr, so a selected position is read from the right list.
     */
    private boolean isSortedList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // The shared list is taken over and the static reference cleared, so it is consumed only
        // once. If it is null or empty, searchTrxResultArr stays null, getSearchedList does
        // nothing and the list view stays empty.
        if (IvendPOSApp.searchTrxServerList != null && IvendPOSApp.searchTrxServerList.size() > 0) {
            searchTrxResultArr = IvendPOSApp.searchTrxServerList;
            IvendPOSApp.searchTrxServerList = null;
            Mylog.e("SIZE", "SIZE - " + searchTrxResultArr.size());
            // Descending by iVendTransactionId; getSearchedList sorts again with the same key when
            // it first binds the list.
            Collections.sort(searchTrxResultArr, new ListComparator("TransactionId"));
        }
        // The layout must be set before initializeUIComponents, because the view lookups it makes
        // would otherwise return null.
        setContentView(R.layout.activity_transaction_selection);
        initializeUIComponents();
        intiToolBarAndNavDrawer();
    }

    private void intiToolBarAndNavDrawer() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.customer_edit_toolbar);
        TextView titleText = (TextView)findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleText.setText(IvendPOSApp.getCustomLangText("Transaction_TransactionSelection", PhTransactionSearchResultScreen.this, R.string.Transaction_TransactionSelection));
        } else {
            titleText.setText(getResources().getString(R.string.Transaction_TransactionSelection));
        }
        CommonMethods.setFortDisplayBold(this, titleText);

        ImageButton saveButton = (ImageButton)findViewById(R.id.saveButton);
        // The button is hidden, and onClick has no case for its id, so a click on it would fall to
        // the default branch and do nothing.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);

        final ImageButton backBtn = (ImageButton)toolbar.findViewById(R.id.backButton);
        backBtn.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        findViewById();
        // An empty query binds the full, sorted list.
        filterSelectionQuery("");
        bottomLinLayoutGetTrx.setVisibility(View.VISIBLE);
        getTrxBtn.setVisibility(View.VISIBLE);
        // The button stays disabled with the inactive icon until OnItemClickListenerListViewItem
        // enables it on a row tap.
        getTrxBtn.setEnabled(false);
        getTrxBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.zy_get_transaction_sel), null, null);
        getTrxBtn.setTextColor(ContextCompat.getColor(this, R.color.blackish));
        bottomLinLayout.setVisibility(View.GONE);
        // Single choice mode lets the selector keep exactly one tapped row highlighted.
        lvTransaction.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvTransaction.setSelector(R.color.list_selector_color);
        getTrxBtn.setOnClickListener(this);
        lvTransaction.setOnItemClickListener(new OnItemClickListenerListViewItem());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhTransactionSearchResultScreen.this);
                    // Matching in getSearchedList is case-insensitive anyway, so trimming is what
                    // changes the result here: a query of only spaces becomes "" and shows the
                    // full list again. Returning true consumes the search action, and other
                    // actions get default handling.
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });

        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    /**
     * This no-argument private method overloads Activity.findViewById(int); the calls inside pass
     * an id, so they resolve to the framework method rather than recursing.
     */
    private void findViewById() {
        lvTransaction = (ListView) findViewById(R.id.lv_transactionSelection);
        getTrxBtn = (Button) findViewById(R.id.getTrxBtn);
        etSearch = (EditText) findViewById(R.id.et_search_transactionSelection);
        bottomLinLayout = (LinearLayout) findViewById(R.id.bottmLinearLayout);
        bottomLinLayoutGetTrx = (LinearLayout) findViewById(R.id.bottmLinearLayoutGetTrx);
        CommonMethods.setFortRegular(PhTransactionSearchResultScreen.this, getTrxBtn, etSearch);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.getTrxBtn:
                onGetTrxTransactionBtnClick();
                break;
            default:
                break;
        }
    }

    private void onBackBtnClick() {
        // The slide directions are mirrored for right-to-left layouts, and they are the reverse of
        // those used when opening the next screen in startTrxActivity.
        finish();
        if(CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
        }

    }

    private void onGetTrxTransactionBtnClick() {
        // Nothing happens without a selection; the button is also disabled in that state.
        if (listSelectedPosition != -1) {
            SearchTransactionsModal searchTrxDetails;
            // Reads from the list the adapter is bound to, so the position maps to the row the
            // user actually tapped.
            if (isSortedList) {
                searchTrxDetails = searchCloneList.get(listSelectedPosition);
            } else {
                searchTrxDetails =  searchTrxResultArr.get(listSelectedPosition);
            }
            // A value of 1 fetches the transaction remotely using the iVend key, type and id; any
            // other value loads it from the local database by getTransactionKey.
            if(searchTrxDetails.getIsTrxFromServer() == 1) {
                new GetTransactionServerTask(PhTransactionSearchResultScreen.this, resultListener, searchTrxDetails.getiVendTransactionKey(),searchTrxDetails.getTransactionType(), searchTrxDetails.getiVendTransactionId()).execute();
            } else {
                String trxKey = searchTrxDetails.getTransactionKey();
                initiateLocalTransaction(searchTrxDetails, trxKey);
            }
        }
    }

    /**
     * Loads the transaction header and its item map from the local database and stores them and
     * the customer key on the app singleton. It closes the helper before starting the next screen,
     * which reads this data from the singleton. A type of "Special Order", matched
     * case-insensitively, reads order items; every other type reads sale items.
     */
    private void initiateLocalTransaction(SearchTransactionsModal searchTrxDetails, String trxKey) {
        String transactionType = searchTrxDetails.getTransactionType();
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        TrxTransaction trxTransaction = transactionDBHelper.getTransactionDetails(trxKey);
        LinkedHashMap<String, AddProductItemData> trxProductItemData;
        if (transactionType.equalsIgnoreCase("Special Order")) {
            trxProductItemData = transactionDBHelper.getTrxTransactionOrderItem(trxKey, true);
        } else {
            trxProductItemData = transactionDBHelper.getSaleItems(trxKey, true);
        }
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        IvendPOSApp.getSingletonObject().setItemDetails(trxProductItemData);
        IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
        transactionDBHelper.close();
        startTrxActivity(transactionType, trxTransaction);
    }

    /**
     * Opens AddProductTransactionDBHelper only to read the user name and the POS code for the
     * transaction's POS key, and closes it before the intent is built.
     */
    private void startTrxActivity(String transactionType,TrxTransaction trxTransaction) {
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String userName = addProductTransactionDBHelper.getUserName();
        String posCode = addProductTransactionDBHelper.getPOSIdByKey(trxTransaction.getPOSKey());
        addProductTransactionDBHelper.close();
        String BusinessDateForUI = CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate());
        Intent intent = new Intent(PhTransactionSearchResultScreen.this, PhRefundExchangeItemSelection.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if PhRefundExchangeItemSelection is already in the task,
        // the activities above it are cleared rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PreviousActivity", "TransactionServerSearch");
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("BusinessDate", BusinessDateForUI);
        intent.putExtra("POSCode", posCode);
        intent.putExtra("IsSuspended",trxTransaction.getIsSuspended());
        intent.putExtra("UserName", userName);
        intent.putExtra("TransactionID",trxTransaction.getTransactionKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        if(CommonMethods.isRTL(this)){
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
        }

    }

    private void filterSelectionQuery(String matchPatternString) {
        Mylog.e("SEARCH", "matchPatternString : " + matchPatternString);
        getSearchedList(matchPatternString, "TransactionId");
    }


    /**
     * Rebuilds the adapter for a query, and resets the selection and disables the button first,
     * since old positions no longer match the new list. Pattern.quote makes the query literal, so
     * "1.5" matches only the text "1.5", and CASE_INSENSITIVE lets "ab" match a customer name
     * "Abby". searchOn picks the sort key; this class only passes "TransactionId".
     */
    private void getSearchedList(String matchPatternString, String searchOn) {
        if (searchTrxResultArr != null && searchTrxResultArr.size() > 0) {
            SearchTransactionsModal searchTrxDetails;
            Mylog.e("MATCH", "searchTrxResultArr : " + searchTrxResultArr.size() + "searchString : " + matchPatternString);
            listSelectedPosition = -1;
            getTrxBtn.setEnabled(false);
            if (matchPatternString != null && !matchPatternString.equals("")) {

                searchCloneList = new ArrayList<>();
                for (int i = 0; i < searchTrxResultArr.size(); i++) {

                    searchTrxDetails = searchTrxResultArr.get(i);
                    boolean isCustomerCodeMatched = false;
                    boolean isCustomerNameMatched = false;
                    boolean isTransactionIdMatched = false;

                    String customerId = searchTrxDetails.getCustomerId();
                    String customerName = searchTrxDetails.getCustomerName();
                    String trxId = searchTrxDetails.getTransactionKey();

                    // A null field counts as no match instead of being searched.
                    if (customerId != null) {
                        isCustomerCodeMatched = Pattern.compile(Pattern.quote(matchPatternString), Pattern.CASE_INSENSITIVE).matcher(customerId).find();
                    }
                    if (customerName != null) {
                        isCustomerNameMatched = Pattern.compile(Pattern.quote(matchPatternString), Pattern.CASE_INSENSITIVE).matcher(customerName).find();
                    }
                    if (trxId != null) {
                        isTransactionIdMatched = Pattern.compile(Pattern.quote(matchPatternString), Pattern.CASE_INSENSITIVE).matcher(trxId).find();
                    }
                    Mylog.e("", "isCustomerCodeMatched - " + isCustomerCodeMatched+"isCustomerNameMatched - " + isCustomerNameMatched+"isTransactionIdMatched - " + isTransactionIdMatched);

                    // A row is kept if any of the customer id, customer name or transaction key
                    // contains the query; a query with no matches binds an empty list.
                    if (isCustomerCodeMatched || isCustomerNameMatched || isTransactionIdMatched) {
                        searchCloneList.add(searchTrxDetails);
                    }
                }
                if (searchCloneList != null) {
                    isSortedList = true;
                    Collections.sort(searchCloneList, new ListComparator(searchOn));
                    transactionSearchResultAdapter = new TransactionSearchResultAdapter(PhTransactionSearchResultScreen.this, searchCloneList, "TrxId");
                    lvTransaction.setAdapter(transactionSearchResultAdapter);
                }
            } else {
                isSortedList = false;
                // This sorts the full list in place, so its new order persists for later
                // selections and searches.
                Collections.sort(searchTrxResultArr, new ListComparator(searchOn));
                transactionSearchResultAdapter = new TransactionSearchResultAdapter(PhTransactionSearchResultScreen.this, searchTrxResultArr, "TrxId");
                lvTransaction.setAdapter(transactionSearchResultAdapter);
            }
        }
    }



    private void setCustomText() {
        // Overrides the button and search hint texts with custom language strings when custom text
        // is enabled.
        IvendPOSApp.setCustomLangText("TransactionServer_GetTransaction", getTrxBtn);
        IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);

    }

    /**
     * Results from launched activities are ignored, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag is cleared while the activity is resumed and set again in onWindowFocusChanged
        // when the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or onWindowFocusChanged when the app went to the background; on return,
        // the login screen launch is delegated to CommonMethods.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }
    @Override
    protected void onPause() {
        // Checked before super.onPause so that the flag is already set when onRestart runs after
        // the app comes back.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same path as the toolbar button, so both finish
        // with the same transition.
        onBackBtnClick();
    }


    // Sorts in descending order of the chosen field
    private class ListComparator implements Comparator<SearchTransactionsModal> {
        /**
         * Any key other than the three handled leaves both strings "", every comparison returns 0,
         * and the stable Collections.sort keeps the existing order.
         */
        private String searchBasedOn = "";

        public ListComparator(String searchBasedOn) {
            this.searchBasedOn = searchBasedOn;
            Mylog.i("TransactionServer", "searchBasedOn ListComparator=" + searchBasedOn);
        }

        @Override
        public int compare(SearchTransactionsModal lhs, SearchTransactionsModal rhs) {
            String r1ItemName = "";
            String r2ItemName = "";

            // The customer code and name branches are reached only with those keys; this class
            // sorts only by "TransactionId".
            if (searchBasedOn.equals("CustomerCode")) {
                r1ItemName = lhs.getCustomerId().toUpperCase();
                r2ItemName = rhs.getCustomerId().toUpperCase();
            } else if (searchBasedOn.equals("CustomerName")) {
                r1ItemName = lhs.getCustomerName().toUpperCase();
                r2ItemName = rhs.getCustomerName().toUpperCase();
            } else if (searchBasedOn.equals("TransactionId")) {
                // A null id is keyed as "".
                if (lhs.getiVendTransactionId() != null)
                    r1ItemName = lhs.getiVendTransactionId().toUpperCase();
                if (rhs.getiVendTransactionId() != null)
                    r2ItemName = rhs.getiVendTransactionId().toUpperCase();
            }
            // Comparison is lexicographic, not numeric: for "T10" and "T9", '9' > '1', so "T9" is
            // placed before "T10". Null ids, keyed as "", sort after all others.
            return r2ItemName.compareTo(r1ItemName);
        }
    }

    /**
     * Records the tapped row and switches the button to its enabled color and icon.
     */
    private class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position refers to whichever list the current adapter holds;
            // onGetTrxTransactionBtnClick uses isSortedList to pick that list.
            listSelectedPosition = position;
            getTrxBtn.setEnabled(true);
            getTrxBtn.setTextColor(CommonMethods.getTextColorList(PhTransactionSearchResultScreen.this));
            getTrxBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(PhTransactionSearchResultScreen.this, R.drawable.get_transaction_icon_selector), null, null);
        }
    }

    /**
     * Receives the result string from GetTransactionServerTask and passes it to
     * TransactionServerUtils together with the transaction currently held on the app singleton.
     */
    GetTransactionServerTask.ResultsListener resultListener = new GetTransactionServerTask.ResultsListener() {
        @Override
        public void updateUI(String result) {
            TransactionServerUtils.updateUI(PhTransactionSearchResultScreen.this, result, IvendPOSApp.getSingletonObject().getTrxTransaction());
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
