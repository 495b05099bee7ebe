/*
 * Shows the payment exchange rates read from the database as a selectable list and reports the
 * chosen rate back to the host activity. The row whose key equals the ExchangeRateKey argument
 * starts selected. The adapter holds the selected row index, with -1 meaning no row. The toolbar's
 * text button clears the selection, and the back button passes the selected rate's key, currency
 * id, currency key and buy rate to onForeignExchangeSelection. The host activity must implement
 * onForeignExchangeSelectionListener.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ForeignCrSelectionAdapter;
import com.allaza.ivendpos.datamodule.ExchangeRate;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

/**
 * This is the details for currency selection
 */
public class ForeignExchangeSelectionScreen extends Fragment
        implements View.OnClickListener {
    /**
     * Host activity, cast in onAttach; the back button hands it the result.
     */
    private onForeignExchangeSelectionListener listener;
    //UI
    private View viewer;
    private ImageButton backButton;
    private ListView listViewForeignCrSel;
    private Button saveButton;
    private ForeignCrSelectionAdapter curencySelAdapter;
    /**
     * Loaded each time onCreateView runs; the adapter's selected index points into this list, so
     * onBackBtnClick reads the chosen rate from it.
     */
    private ArrayList<ExchangeRate> exchangeRateDet;
    private Toolbar toolbar;
    private TextView titleToolbar;
    /**
     * Key of the rate to preselect, taken from the fragment arguments; stays null when there are
     * no arguments.
     */
    private String exchangeRateKey;
    private AppCompatActivity activity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with the activity named in the message, when the host does not
            // implement the callback.
            listener = (onForeignExchangeSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onForeignExchangeSelectionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        if (getArguments() != null) {
            exchangeRateKey = getArguments().getString("ExchangeRateKey");
        }

        viewer = getActivity().getLayoutInflater()
                .inflate(R.layout.foreign_currency_sel_layout, null);


        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);

        return viewer;
    }

    private void initializeUIComponents() {


        listViewForeignCrSel = (ListView) viewer
                .findViewById(R.id.listViewForeignCrSel);

        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        exchangeRateDet = dbHelper.getPmtExchangeRateDetails();
        dbHelper.close();
        // Index of the preselected row; it stays -1 when the list is empty or no row's key equals
        // exchangeRateKey (a null key never matches), so nothing starts selected.
        int pos = -1;
        if (exchangeRateDet != null && exchangeRateDet.size() > 0) {
            for (int i = 0; i < exchangeRateDet.size(); i++) {
                ExchangeRate exchRate = exchangeRateDet.get(i);
                if (exchRate.getExchangeRateKey().equals(exchangeRateKey)) {
                    pos = i;
                    // Only the first matching row is used.
                    break;
                }

            }
        }


        curencySelAdapter = new ForeignCrSelectionAdapter(getActivity(),
                exchangeRateDet, pos);

        listViewForeignCrSel.setAdapter(curencySelAdapter);

        if (IvendPOSApp.isCustomTextNeeded)
            setCustomText();


    }


    private void intiToolBarAndNavDrawer(View viewer) {
        activity = (AppCompatActivity) getActivity();

        //init Toolbar
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText(
                    "Payment_ForeignCurrencyType", getActivity(),
                    R.string.Payment_ForeignCurrencyType));
        else
            titleToolbar.setText(getResources().getString(
                    R.string.Payment_ForeignCurrencyType));

        saveButton = (Button) viewer.findViewById(R.id.saveButton);

        // Clearing the transformation method shows the label as set, without the button default
        // such as all caps.
        saveButton.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded)
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear",
                    getActivity(), R.string.Common_Clear));
        else
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        // Removes any compound drawables so the button shows text only.
        saveButton.setCompoundDrawables(null, null, null, null);
        backButton = (ImageButton) toolbar
                .findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        // The layout supplies its own title and back button, so the action bar's home, up and
        // title are all turned off.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.back_btn_clear_cancel_toolbar:
            onBackBtnClick();
            break;

        // The button with id saveButton is labelled Clear, so it goes to the clear handler.
        case R.id.saveButton:
            onClearBtnClick();
            break;


        }
    }

    private void onClearBtnClick() {
        // -1 is the no-selection index that onBackBtnClick tests for; notifyDataSetChanged makes
        // the list redraw with the cleared selection.
        curencySelAdapter.setLvItemPosition(-1);
        curencySelAdapter.notifyDataSetChanged();
    }

    public interface onForeignExchangeSelectionListener {
        /**
         * A call with null strings and a 0 buy rate means that no currency was chosen.
         */
        void onForeignExchangeSelection(String exchangeRateKey, String currencyId,
                                        String currencyKey, double buyRate);
    }

    private void onBackBtnClick() {
        int selectedItemPos = curencySelAdapter.getLvItemPosition();

        // With a selection, the listener gets that row's values and this method does not pop the
        // fragment. For example, selecting row 2 passes the values of exchangeRateDet.get(2).
        // Without a selection, the back stack is popped first and the listener then receives nulls
        // and 0.
        if (listener != null && selectedItemPos != -1) {
            ExchangeRate selectedRate = exchangeRateDet.get(selectedItemPos);

            listener.onForeignExchangeSelection(selectedRate.getExchangeRateKey(),
                    selectedRate.getCurrencyId(), selectedRate.getCurrencyKey(),
                    selectedRate.getBuyRate());
        } else {
            getActivity().getFragmentManager().popBackStack();
            listener.onForeignExchangeSelection(null, null, null, 0);
        }

        Mylog.e("Foreign", "onBackBtnClick");

    }

    private void setCustomText() {
        TextView titleForeignCrSel = (TextView) viewer
                .findViewById(R.id.titleForeignCrSel);
        // Replaces the list heading with the custom language text for the same key as the toolbar
        // title.
        IvendPOSApp.setCustomLangText("Payment_ForeignCurrencyType",
                titleForeignCrSel);

    }

}
