/*
 * Lists inventory locations for a product and transaction type, and returns the one the user picks
 * to the host activity. onCreate reads the current location key, transaction type, source, product
 * key and assembly flag from the arguments. onCreateView then loads the locations for the current
 * warehouse, marks the matching row and builds LocationSelAdapter. Only the toolbar back button is
 * handled. It sends the selected InvLocationModel and the source string through
 * OnTransactionDataListener, then pops the fragment.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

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
import com.allaza.ivendpos.adapter.LocationSelAdapter;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class LocationSelScreen extends Fragment implements View.OnClickListener
{
    private View viewer;

    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;

    private OnTransactionDataListener onTrxDataListener;

    private ListView lvSalesPerson;
    private ArrayList<InvLocationModel> invLocationArrayList;
    private String invLocationKey;

    /**
     * source plays no part in the query; it is passed back unchanged with the chosen location.
     */
    private String source, trxType;
    private String productKey;
    private boolean isAssemblyItem;
    private LocationSelAdapter locationSelAdapter;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            onTrxDataListener = (OnTransactionDataListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() +" must implement OnTransactionDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            invLocationKey = getArguments().getString("InvLocationKey");
            trxType = getArguments().getString("TrxType");
            source = getArguments().getString("Source");
            productKey = getArguments().getString("ProductKey");
            // getBoolean gives false when the key is absent, so a missing flag means the item is
            // not treated as an assembly item.
            isAssemblyItem = getArguments().getBoolean(("IsAssemblyItem"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        viewer = inflater.inflate(R.layout.sales_person, container, false);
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
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Location",
                    getActivity(), R.string.ItemEdit_Location));
        }
        else
        {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_Location));
        }

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        saveButton = (Button) view.findViewById(R.id.saveButton);
        // The text button is hidden and onClick has no case for it, so a selection is committed
        // only through the back button.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents()
    {
        lvSalesPerson = (ListView) viewer.findViewById(R.id.lv_sales_personItem_salesEditScreen);

        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        // The warehouse key is read through the same open helper, and the location query filters
        // on it together with trxType, productKey and isAssemblyItem.
        String warehouseKey = itemEditDBHelper.getWarehouseKey();
        invLocationArrayList = itemEditDBHelper.getInvLocationByType(trxType, productKey,
                warehouseKey, isAssemblyItem);
        itemEditDBHelper.close();

        int selectedItem = -1;

        // The first location whose key equals invLocationKey, ignoring case, becomes the
        // preselected row. A null key matches nothing, because equalsIgnoreCase returns false for
        // null, so the index stays -1. For example, key "loc2" against ["LOC1", "LOC2"] gives 1.
        if (invLocationArrayList != null && invLocationArrayList.size() != 0)
        {
            for (int i = 0; i < invLocationArrayList.size(); i ++)
            {
                if (invLocationArrayList.get(i).getLocationKey().equalsIgnoreCase(invLocationKey))
                {
                    selectedItem = i;

                    break;
                }
            }
        }

        locationSelAdapter = new LocationSelAdapter(getActivity(), invLocationArrayList, selectedItem,
                trxType, productKey);
        lvSalesPerson.setAdapter(locationSelAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
        }
    }

    private void onBackBtnClick()
    {
        // -1 means no row is selected; in that case nothing is reported and the screen just
        // closes.
        int lvItemPosition = locationSelAdapter.getLvItemPosition();

        // The pop also sits inside this check, so the screen closes only when a listener was
        // attached.
        if (onTrxDataListener != null)
        {
            if (lvItemPosition != -1)
            {
                onTrxDataListener.onLocationReceived(invLocationArrayList.get(lvItemPosition), source);
            }

            getActivity().getFragmentManager().popBackStack();
        }
    }
}
