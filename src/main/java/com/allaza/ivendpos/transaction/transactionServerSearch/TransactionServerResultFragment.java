package com.allaza.ivendpos.transaction.transactionServerSearch;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.interfacePkg.TransactionSearchListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * File Name:         Ivend Remote Transactions Search Result
 * <p/>
 * File description : contains logic which performs transaction search data selection and shown as list in adapter
 */

public class TransactionServerResultFragment extends Fragment implements View.OnClickListener {

    private ListView lvTransaction;//listView to show transaction list
    private Button getTrxBtn;//getTransaction button
    private EditText etSearch;//EditText filter list based on searched string
    private ArrayList<SearchTransactionsModal> searchTrxResultArr;
    private ArrayList<SearchTransactionsModal> searchCloneList;
    private LinearLayout bottomLinLayout, bottomLinLayoutGetTrx;//Bottom layout which shows 'Get Transaction' Button
    private TransactionSearchResultAdapter transactionSearchResultAdapter;
    /**
     * -1 means nothing selected. It is set by OnItemClickListenerListViewItem and cleared when the
     * list is refiltered.
     */
    private int listSelectedPosition = -1;//stores selected item position in list
    /**
     * True while the adapter is bound to searchCloneList, false while it is bound to the full
     * searchTrxResultArr.
     */
    private boolean isSortedList;//true if user search from search
    private TransactionSearchListener trxSearchListener;//Interface to handle action done in this class in the host activity
    private ImageButton backButton, saveButton;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private AppCompatActivity activity;
    private View viewer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement TransactionSearchListener. Otherwise attaching
            // fails straight away with a ClassCastException naming the activity.
            trxSearchListener = (TransactionSearchListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement TransactionSearchListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (IvendPOSApp.searchTrxServerList != null && IvendPOSApp.searchTrxServerList.size() > 0) {
            // This is the same list object, not a copy, so the sort in getSearchedList reorders it
            // in place.
            searchTrxResultArr = IvendPOSApp.searchTrxServerList;
            // Takes over the shared list and clears the static field, so the list is used only
            // once. A later onCreate finds null, searchTrxResultArr stays null, and
            // getSearchedList shows nothing.
            IvendPOSApp.searchTrxServerList = null;
            Mylog.e("SIZE", "SIZE - " + searchTrxResultArr.size());
        }

        // Inflated once here, before onCreateView, so initializeUIComponents and the toolbar setup
        // can find views in onCreate. onCreateView hands back this same instance.
        viewer = getActivity().
                getLayoutInflater().
                inflate(R.layout.activity_transaction_selection, null, false);

        //Initialization of UI components
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }


    /*Method used to create view object*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Purpose :This method is used to show the toolbar
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Transaction_TransactionSelection", getActivity(), R.string.Transaction_TransactionSelection));
        else
            titleToolbar.setText(getResources().getString(R.string.Transaction_TransactionSelection));

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        // The save button is hidden on this screen but still gets the shared listener. onClick
        // ignores its id.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        // The back button is looked up inside the toolbar, so it must be part of the toolbar
        // layout.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Disable the Up button
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title and Up/home buttons are turned off so that only the custom title text and back
        // button show.
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    /*Method used to initialize necessary data objects*/
    private void initializeUIComponents() {
        //To get reference to all UI views
        findViewById();

        //Show all transaction if searched string is empty
        filterSelectionQuery("");
        //Show 'get transaction' button layout
        bottomLinLayoutGetTrx.setVisibility(View.VISIBLE);
        getTrxBtn.setVisibility(View.VISIBLE);
        //Disable 'Get Transaction Button Initially'
        getTrxBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_get_transaction_sel), null, null);
        // Stays disabled, with the plain icon and colour, until OnItemClickListenerListViewItem
        // enables it on the first row click.
        getTrxBtn.setEnabled(false);
        getTrxBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

        //Hiding the other bottom layout
        bottomLinLayout.setVisibility(View.GONE);
        //Setting 'ListView' choice mode
        lvTransaction.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvTransaction.setSelector(R.color.list_selector_color);

        getTrxBtn.setOnClickListener(this);
        //To add listener that stores the selected item and enables 'Get Transaction' button
        lvTransaction.setOnItemClickListener(new OnItemClickListenerListViewItem());

        //EditText - Use to filer data
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    // Trimming turns an all-blank entry into "", which shows the full list again.
                    // The lowercasing does not affect matching, which is case-insensitive.
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });

        // Custom language text is applied after the listeners are set, and it overrides the button
        // label and search hint.
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    /*To find reference to all UI views*/
    private void findViewById() {
        lvTransaction = (ListView) viewer.findViewById(R.id.lv_transactionSelection);
        getTrxBtn = (Button) viewer.findViewById(R.id.getTrxBtn);
        etSearch = (EditText) viewer.findViewById(R.id.et_search_transactionSelection);
        bottomLinLayout = (LinearLayout) viewer.findViewById(R.id.bottmLinearLayout);
        bottomLinLayoutGetTrx = (LinearLayout) viewer.findViewById(R.id.bottmLinearLayoutGetTrx);

        CommonMethods.setFortRegular(getActivity(), getTrxBtn, etSearch);
    }

    /*Click listener for all button views*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getTrxBtn:
                onGetTrxTransactionBtnClick();
                break;

            case R.id.backButton:
                onBackBtnClick();
                break;

        }
    }

    private void onBackBtnClick() {
        if (trxSearchListener != null) {
            // Back does not pop the fragment here. It is passed to the host as a filter-button
            // action.
            trxSearchListener.onFilterBtnClick();
        }
    }

    /**
     * To handle "Get Transaction Button" click
     */
    private void onGetTrxTransactionBtnClick() {
        SearchTransactionsModal currentSearchTrxBean = null;

        // A value of -1 means no row has been clicked since the list was last shown.
        if (listSelectedPosition != -1) {
            // listSelectedPosition indexes whichever list the adapter currently shows.
            // isSortedList picks that list, so both must stay in step with the adapter set in
            // getSearchedList.
            if (isSortedList)
                currentSearchTrxBean = searchCloneList.get(listSelectedPosition);
            else
                currentSearchTrxBean = searchTrxResultArr.get(listSelectedPosition);

            if (trxSearchListener != null)
                trxSearchListener.onGetTrxBtnClick(currentSearchTrxBean);
        }
    }


    /**
     * To filter transaction data
     */
    private void filterSelectionQuery(String matchPatternString) {
        Mylog.e("SEARCH", "matchPatternString : " + matchPatternString);
        listSelectedPosition = -1;
        // Results are always ordered by transaction id, whatever the query.
        getSearchedList(matchPatternString, "TransactionId");
    }

    /**
     * To search transaction list
     *
     * @param sortBastedOn field the resulting list is sorted by
     */
    private void getSearchedList(String matchPatternString, String sortBastedOn) {
        // With no data, the list view keeps no adapter and the search has no effect.
        if (searchTrxResultArr != null && searchTrxResultArr.size() > 0) {
            Mylog.e("MATCH", "searchTrxResultArr : " + searchTrxResultArr.size() + "searchString : " + matchPatternString);

            // An empty query sorts and shows the whole list, not a filtered copy.
            if (matchPatternString == null || matchPatternString.equals("")) {//Taken whole list for Sorting
                isSortedList = false;
                Collections.sort(searchTrxResultArr, new ListComparator(sortBastedOn));
                transactionSearchResultAdapter = new TransactionSearchResultAdapter(getActivity(), searchTrxResultArr, "TrxId");
                lvTransaction.setAdapter(transactionSearchResultAdapter);
            } else {
                searchCloneList = new ArrayList<>();
                for (SearchTransactionsModal pModal : searchTrxResultArr) {
                    String customerId = pModal.getCustomerId();
                    String desc = pModal.getCustomerName();
                    String trxId = pModal.getiVendTransactionId();

                    boolean ifCustomerCode = false, isCustomerName = false, isTrxId = false;
                    if (customerId != null)
                        ifCustomerCode = Pattern.compile(Pattern.quote(matchPatternString), Pattern.CASE_INSENSITIVE).matcher(customerId).find();
                    if (desc != null)
                        isCustomerName = Pattern.compile(Pattern.quote(matchPatternString), Pattern.CASE_INSENSITIVE).matcher(desc).find();
                    if (trxId != null)
                        isTrxId = Pattern.compile(Pattern.quote(matchPatternString), Pattern.CASE_INSENSITIVE).matcher(trxId).find();

                    Mylog.e("", "isCustomerCodeMatched - " + ifCustomerCode + "isCustomerNameMatched - " + isCustomerName + "isTransactionIdMatched - " + isTrxId);
                    // A row is kept if the query occurs in any one of customer id, customer name
                    // or transaction id. Null fields never match.
                    if (ifCustomerCode || isCustomerName || isTrxId)
                        searchCloneList.add(pModal);
                }
                if (searchCloneList != null) {
                    // This also runs when nothing matched, so the adapter is replaced with an
                    // empty list.
                    isSortedList = true;
                    Collections.sort(searchCloneList, new ListComparator(sortBastedOn));
                    transactionSearchResultAdapter = new TransactionSearchResultAdapter(getActivity(), searchCloneList, "TrxId");
                    lvTransaction.setAdapter(transactionSearchResultAdapter);
                }
            }
        }
    }

    /*Class used to sort Transaction-Data list according to customer CODE/NAME or transaction id*/
    private class ListComparator implements Comparator<SearchTransactionsModal> {
        private String searchBasedOn;

        public ListComparator(String sortBastedOn) {
            searchBasedOn = sortBastedOn;
            Mylog.i("TransactionServer", "searchBasedOn ListComparator=" + searchBasedOn);
        }

        @Override
        public int compare(SearchTransactionsModal obj1, SearchTransactionsModal obj2) {

            String first = "";
            String second = "";
            if (searchBasedOn.equals("CustomerCode")) {
                first = obj1.getCustomerId().toUpperCase();
                second = obj2.getCustomerId().toUpperCase();
            } else if (searchBasedOn.equals("CustomerName")) {
                first = obj1.getCustomerName().toUpperCase();
                second = obj2.getCustomerName().toUpperCase();
            } else if (searchBasedOn.equals("TransactionId")) {
                if (obj1.getiVendTransactionId() != null)
                    first = obj1.getiVendTransactionId().toUpperCase();
                if (obj2.getiVendTransactionId() != null)
                    second = obj2.getiVendTransactionId().toUpperCase();
            }

            // Arguments are reversed, so lists sort in descending order: "T10" comes before "T09".
            // For TransactionId, a null id is keyed as "".
            return second.compareTo(first);

        }
    }

    /**
     * To handle list item click in 'Transaction Look Up'
     */
    private class OnItemClickListenerListViewItem implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
            listSelectedPosition = pos;

            // Enabling here pairs with listSelectedPosition now being a valid row, which
            // onGetTrxTransactionBtnClick relies on.
            getTrxBtn.setEnabled(true);
            getTrxBtn.setTextColor(CommonMethods.getTextColorList(getActivity()));
            getTrxBtn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.get_transaction_icon_selector), null, null);

        }
    }


    /**
     * Custom Title Text Code
     */
    private void setCustomText() {
        //GetTransaction Button
        IvendPOSApp.setCustomLangText("TransactionServer_GetTransaction", getTrxBtn);
        IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);
    }

}
