/*
 * Lists special orders that can be cancelled and lets the user filter them by a search term. In
 * onCreate the whole view is inflated, the toolbar is set up and the full list is loaded from
 * OrderCancellationDbHelper. onCreateView then returns that prebuilt view. Pressing search on the
 * keyboard reruns the query with a LIKE filter and replaces the list adapter. The back button is
 * reported to the host activity, which must implement OrderCancellationFragmentListener.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.SpecialOrderCancellationAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.TrxSpecialOrderCancellation;
import com.allaza.ivendpos.dbhelper.OrderCancellationDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.Locale;
import java.util.Vector;

public class OrderCancellationFragment extends BaseFragment {

    private static final String TAG = OrderCancellationFragment.class.getName();
    private View viewer;
    private ListView lvOrderCancellation;
    private EditText etSearch;
    private SpecialOrderCancellationAdapter adapter;
    /**
     * Result of the most recent query; each populateDatabase call replaces it with a new
     * collection, and a new adapter is then built around it.
     */
    private Vector<TrxSpecialOrderCancellation> specialOrderCancellation;
    /**
     * toolbar item
     */
    private Toolbar toolbar;
    private ImageButton backButton, saveButton;
    private TextView titleToolbar;
    private AppCompatActivity activity;
    private String currentBusinessDate;
    /**
     * The host activity, set in onAttach; it receives back-button clicks.
     */
    private OrderCancellationFragmentListener orderCancellationListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement the listener interface, the cast fails and a
            // new ClassCastException is thrown with an explanatory message, so attaching fails
            // immediately.
            orderCancellationListener = (OrderCancellationFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTransactionSelecctionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            currentBusinessDate = getArguments().getString("CurrentBusinessDate");
            // The raw argument is converted with FetchTransactionSaleData.getBusinessDateFormat
            // before it is stored.
            currentBusinessDate = new FetchTransactionSaleData(getActivity()).getBusinessDateFormat(currentBusinessDate);
        }
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_order_cancellation, null, false);
        intiToolBarAndNavDrawer(viewer);
        lvOrderCancellation = (ListView) viewer.findViewById(R.id.lv_orderCancellation);
        etSearch = (EditText) viewer.findViewById(R.id.et_search_orderCancellation);
        CommonMethods.setFortRegular(getActivity(), etSearch);
        lvOrderCancellation.setFastScrollEnabled(true);
        // The initial load passes no extra condition and no bind arguments, and is ordered by
        // transaction key.
        populateDatabase("", "TrxTransactionOrder .TransactionKey", null);
        adapter = new SpecialOrderCancellationAdapter((BaseActivity) getActivity(),
                specialOrderCancellation);
        lvOrderCancellation.setAdapter(adapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other editor
                // action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    // The term is lowercased with the default locale and trimmed; for example, "
                    // ABC " becomes "abc".
                    String textSearchString = v.getText().toString().toLowerCase(Locale.getDefault()).trim();
                    filterSelectionQuery(textSearchString);
                    return true;
                }
                return false;
            }
        });

        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomTxt();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view
                .findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Transaction_OrderCancellation", getActivity(), R.string.Transaction_OrderCancellation));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Transaction_OrderCancellation));
        }


        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) view.findViewById(R.id.saveButton);

        // This screen has nothing to save, so the toolbar's save button is hidden but keeps its
        // place in the layout.
        saveButton.setVisibility(View.INVISIBLE);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private void onBackBtnClick() {
        if (orderCancellationListener != null) {
            // The fragment's name is passed so the host can tell which screen's back button was
            // pressed.
            orderCancellationListener.onBackButtonClick("OrderCancellationFragment");
        }
    }

    private void filterSelectionQuery(String filterQuery) {
        // Four LIKE placeholders compare the term against the transaction key, the iVend
        // transaction id, the customer name and the customer id. The clause begins with " AND" and
        // is passed as the query argument, whereas the initial load passes an empty string.
        String whereQuery = " AND (TrxTransactionOrder.TransactionKey like ?"
                +" OR TrxTransaction.iVendTransactionId like ?"
                +" OR TrxTransaction.TransactionCustomerName like ?"
                +" OR TrxTransaction.CustomerId like ?)";
        // Each placeholder gets the term wrapped in %, so "abc" becomes "%abc%" and matches
        // anywhere in the column; an empty term gives "%%".
        populateDatabase(whereQuery, "TrxTransactionOrder .TransactionKey", new String[]{"%"+filterQuery+"%", "%"+filterQuery+"%", "%"+filterQuery+"%", "%"+filterQuery+"%"});
        // A fresh adapter is attached instead of notifying the old one, because populateDatabase
        // replaces the collection the old adapter holds.
        adapter = new SpecialOrderCancellationAdapter((BaseActivity) getActivity(),
                specialOrderCancellation);
        lvOrderCancellation.setAdapter(adapter);
    }
    /**
     * Opens the helper just for this query, stores the result in specialOrderCancellation, and
     * closes the helper again.
     */
    private void populateDatabase(String query, String orderBy, String[] filterQuery) {
        OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
        orderCancellationDbHelper.open();
        specialOrderCancellation = orderCancellationDbHelper.getProductOrderDetailsForCancellation(query, orderBy, filterQuery);
        orderCancellationDbHelper.close();
    }

    private void setCustomTxt() {
        IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);

    }
    public interface OrderCancellationFragmentListener {
        void onBackButtonClick(String string);
    }

}
