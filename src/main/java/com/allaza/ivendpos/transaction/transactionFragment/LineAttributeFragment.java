/*
 * Edits the line attributes of a transaction and, once they pass validation, returns the edited
 * list to the host activity. The list comes from the "AttributeList" argument, or from the
 * database for the "TrxType" argument when that list is missing or empty. LineAttributeAdapter
 * works on this same list object. The view is built in onCreate and only returned from
 * onCreateView. While the screen is open, the host can push a chosen valid value in through
 * updateAttributeValidValues. Saving runs AttributeValidation over the list and either shows its
 * message or reports the list and pops the fragment.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LineAttributeAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class LineAttributeFragment extends BaseFragment implements View.OnClickListener
{
    private View viewer;

    private Toolbar toolbar;
    private ImageButton saveButton;
    private ImageButton backButton;
    private TextView titleToolbar;
    private AppCompatActivity activity;

    /**
     * Host callback handed to the adapter, so row events go to the activity rather than to this
     * fragment.
     */
    private AttributeEventsListener listener;
    private OnTransactionDataListener transactionDataListener;

    private ArrayList<AttributeList> attrList;
    private String trxType;

    private LineAttributeAdapter attributeAdapter;

    private ListView lineAttrListView;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // Each interface is cast separately, and each failed cast is rethrown with its own
            // message.
            listener = (AttributeEventsListener)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPurchaseItemListener");
        }

        try
        {
            transactionDataListener = (OnTransactionDataListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTransactionDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            // trxType must be set before initializeUIComponents runs, because that step may query
            // the database with it.
            trxType = getArguments().getString("TrxType");
            attrList = getArguments().getParcelableArrayList("AttributeList");

        }

        // The view is inflated here with no parent, not in onCreateView. Each onCreateView call on
        // this instance therefore returns the same view and adapter.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.attribute_layout, null);
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view)
    {
        activity = (AppCompatActivity) getActivity();

        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
        {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("LineAttribute_Title",
                    getActivity(), R.string.LineAttribute_Title));
        }
        else
        {
            titleToolbar.setText(getResources().getString(R.string.LineAttribute_Title));
        }

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents()
    {
        lineAttrListView = (ListView)viewer.findViewById(R.id.saleAttributeListView);

        // A null or empty argument list falls back to the stored attributes for trxType.
        if (attrList == null || attrList.size() <=  0)
        {
            attrList = getLineAttributeList();
        }

        attributeAdapter = new LineAttributeAdapter(getActivity(), attrList, listener);
        lineAttrListView.setAdapter(attributeAdapter);

    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.saveButton:
                onSaveBtnClick();
                break;

            case R.id.backButton:
                onCancelBtnClick();
                break;
        }
    }

    private void onCancelBtnClick()
    {
        getActivity().getFragmentManager().popBackStack();
    }

    private void onSaveBtnClick()
    {
        // A non-null result is the message to show; null means the list passed the check.
        String errorMsg = AttributeValidation.checkToFindRequiredFieldStatus
                (attrList);

        if (errorMsg != null)
        {
            // A new adapter over the same list makes every row redraw with the current values
            // before the alert appears.
            attributeAdapter = new LineAttributeAdapter(getActivity(), attrList, listener);
            lineAttrListView.setAdapter(attributeAdapter);

            showAlert(errorMsg);
        }
        else
        {
            if (transactionDataListener != null)
            {
                // The list sent is the same object the rows edited, so the receiver gets the
                // user's changes.
                transactionDataListener.onLineAttributeDataReceived(attrList);
            }

            getActivity().getFragmentManager().popBackStack();
        }
    }

    private ArrayList<AttributeList> getLineAttributeList()
    {
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        ArrayList<AttributeList> attrList = dbHelper.getLineAttributeList(trxType);
        dbHelper.close();

        return attrList;
    }

    /**
     * Called from outside to set the chosen valid value on the attribute whose key matches
     * attributeKey, ignoring case; only the first match changes. For example, attributeKey "COLOR"
     * updates an entry keyed "color". The adapter is refreshed even when no key matches, and
     * nothing happens on a null or empty list.
     */
    public void updateAttributeValidValues(String validValueKey, String validValuesStr,
                                            String attributeKey)
    {
        if (attrList != null && attrList.size() > 0)
        {
            for (int i = 0; i < attrList.size(); i ++)
            {
                if (attrList.get(i).getAttributeKey().equalsIgnoreCase(attributeKey))
                {
                    attrList.get(i).setValidValueKey(validValueKey);
                    attrList.get(i).setValidValuesStr(validValuesStr);

                    break;
                }
            }

            if (attributeAdapter != null)
            {
                attributeAdapter.notifyDataSetChanged();
            }
        }
    }
}
