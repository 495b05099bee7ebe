/*
 * Lets the user pick a gift certificate transaction type from a list and hands the chosen list
 * position back to the host activity. The arguments supply the current type, which seeds the
 * adapter's selection, and a refundable flag that gates position 2. The toolbar back button
 * commits the choice through OnTransactionDataListener and pops the fragment. The text button,
 * labelled Cancel, pops without reporting anything. onCreateView reads the arguments before
 * building the adapter because the adapter needs gcTrxType.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

import android.app.Activity;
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
import com.allaza.ivendpos.adapter.GCTrxTypeSelectionAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class GCTypeSelectionFragment extends BaseFragment implements View.OnClickListener
{
    private View viewer;

    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;

    private OnTransactionDataListener onTrxDataListener;
    private GCTrxTypeSelectionAdapter gcTrxTypeSelectionAdapter;

    /**
     * Current type from the "GCTrxType" argument, passed to the adapter so the list opens with it
     * marked; stays 0 when no arguments are given.
     */
    private int gcTrxType;
    /**
     * Set from the "IsRefundable" argument. Only the value 1 allows position 2, so any other
     * value, including the default 0 when the argument is absent, blocks it.
     */
    private int isRefundable;

    private ListView gcTypeListView;


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // The host activity must implement the callback. A failed cast is rethrown with a
            // message naming the activity, so a wrong host fails at attach time rather than on the
            // first click.
            onTrxDataListener = (OnTransactionDataListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() +" must implement OnTransactionDataListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Arguments are read before initializeUIComponents runs, because the adapter built there
        // takes gcTrxType.
        if (getArguments() != null)
        {
            gcTrxType = getArguments().getInt("GCTrxType");
            isRefundable = getArguments().getInt("IsRefundable");
        }

        viewer = inflater.inflate(R.layout.gift_certificate_trx_type, container, false);
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view)
    {
        activity = (AppCompatActivity) getActivity();

        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
        {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_GCType",
                    getActivity(), R.string.ItemEdit_GCType));
        }
        else
        {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_GCType));
        }

        saveButton = (Button) view.findViewById(R.id.saveButton);
        // Clearing the transformation method shows the label in the case the text is given rather
        // than any all-caps styling from the button theme.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded)
        {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel",
                    getActivity(), R.string.Common_Cancel));
        }
        else
        {
            saveButton.setText(getResources().getString(R.string.Common_Cancel));
        }

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);

        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The inflated toolbar becomes the activity's action bar with its title and home/up
        // hidden, so only the layout's own title and buttons show.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents()
    {
        gcTypeListView = (ListView) viewer.findViewById(R.id.gcTrxTypeListView);
        gcTrxTypeSelectionAdapter = new GCTrxTypeSelectionAdapter(getActivity(), gcTrxType);
        gcTypeListView.setAdapter(gcTrxTypeSelectionAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();

                break;

            case R.id.saveButton:
                onCancelBtnClick();

                break;
        }
    }

    private void onCancelBtnClick()
    {
        // Closes the screen without reporting the selection.
        getActivity().getFragmentManager().popBackStack();
    }

    private void onBackBtnClick()
    {
        // -1 means no row is selected; any other value is the list position reported as the type.
        int lvItemPosition = gcTrxTypeSelectionAdapter.getLvItemPosition();

        if (lvItemPosition != -1)
        {
            if (lvItemPosition == 2)    // Item Cashback option is selected
            {
                // Position 2 needs isRefundable == 1. Otherwise an alert is shown and the fragment
                // stays open so another row can be picked. Other positions are reported and closed
                // at once, so a selected position 0 is sent as 0.
                if (isRefundable == 1)
                {
                    if (onTrxDataListener != null)
                    {
                        onTrxDataListener.onGCTrxTypeReceived(lvItemPosition);
                    }

                    getActivity().getFragmentManager().popBackStack();
                }
                else
                {
                    showAlert(R.string.Alert_Dialog_Title_Txt,
                            "Alert_Dialog_Title_Txt", R.string.ItemEdit_CashbackError,
                            "ItemEdit_CashbackError", null);
                }
            }
            else
            {
                if (onTrxDataListener != null)
                {
                    onTrxDataListener.onGCTrxTypeReceived(lvItemPosition);
                }

                getActivity().getFragmentManager().popBackStack();
            }
        }
        else
        {
            // With no selection the screen closes without calling the listener.
            getActivity().getFragmentManager().popBackStack();
        }
    }
}
