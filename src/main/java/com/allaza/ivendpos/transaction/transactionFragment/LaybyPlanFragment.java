/*
 * Shows the layby plans stored in the database, marks the one whose key came in the arguments, and
 * returns the user's choice to the host activity. Plans are loaded once in onCreate, so
 * onCreateView can search them for the preselected key before handing the list and the index to
 * LayByPlanAdapter. The Clear button only resets the adapter's selection. The back button reads
 * that selection and sends either the chosen LayByPlan or null through OnTransactionDataListener,
 * then pops the fragment.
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
import com.allaza.ivendpos.adapter.LayByPlanAdapter;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class LaybyPlanFragment extends Fragment implements View.OnClickListener
{
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;

    private OnTransactionDataListener onTrxDataListener;

    private ListView lvLayByPlan;

    /**
     * Filled in onCreate from ItemEditDBHelper. The adapter's positions index this list, so a
     * selected position maps straight to an element here.
     */
    private ArrayList<LayByPlan> layByPlanArray;
    /**
     * Key of the plan already chosen, from the "LayawayPlanKey" argument; it is null when absent,
     * which leaves nothing preselected.
     */
    private String layawayPlanKey;

    private LayByPlanAdapter layByPlanAdapter;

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

        // The helper is opened only for this read and closed right after; the returned list is
        // kept for the life of the fragment.
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        layByPlanArray = itemEditDBHelper.getLayByPlan();
        itemEditDBHelper.close();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View viewer = inflater.inflate(R.layout.laybyplan_fragment_screen, container, false);

        // -1 tells the adapter that no row is selected.
        int selectedItem = -1;

        if (getArguments() != null)
        {
            layawayPlanKey = getArguments().getString("LayawayPlanKey");
        }

        lvLayByPlan = (ListView) viewer.findViewById(R.id.lv_laybyPlan_screen);

        // Skipped when no key was passed or no plans exist. Otherwise the key match ignores case
        // and the first match wins: key "abc" against plan keys ["X", "ABC"] gives selectedItem 1.
        if (layawayPlanKey != null && layByPlanArray.size() != 0)
        {
            for (int i = 0; i < layByPlanArray.size(); i ++)
            {
                if (layByPlanArray.get(i).getLayawayPlanKey().equalsIgnoreCase(layawayPlanKey))
                {
                    selectedItem = i;

                    break;
                }
            }
        }

        intiToolBarAndNavDrawer(viewer);

        layByPlanAdapter = new LayByPlanAdapter(getActivity(), layByPlanArray, selectedItem);
        lvLayByPlan.setAdapter(layByPlanAdapter);

        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view)
    {
        activity = (AppCompatActivity) getActivity();

        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
        {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("SaleEdit_LaybyPlan",
                    getActivity(), R.string.SaleEdit_LaybyPlan));
        }
        else
        {
            titleToolbar.setText(getResources().getString(R.string.SaleEdit_LaybyPlan));
        }

        saveButton = (Button) view.findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded)
        {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear",
                    getActivity(), R.string.Common_Clear));
        }
        else
        {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);

        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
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
                onClearBtnClick();

                break;
        }
    }

    private void onClearBtnClick()
    {
        // Setting the position to -1 and refreshing removes the marked row. Nothing is reported
        // until back is pressed, so a cleared selection reaches the listener as null.
        layByPlanAdapter.setLvItemPosition(-1);
        layByPlanAdapter.notifyDataSetChanged();
    }

    private void onBackBtnClick()
    {
        // A position other than -1 indexes layByPlanArray directly; -1 sends null instead of a
        // plan.
        int lvItemPosition = layByPlanAdapter.getLvItemPosition();

        // Both the report and the pop sit inside the listener check, so the screen closes only
        // when a listener was attached.
        if (onTrxDataListener != null)
        {
            if (lvItemPosition != -1)
            {
                onTrxDataListener.OnLaybyPlanDataReceived(layByPlanArray.get(lvItemPosition));
                getActivity().getFragmentManager().popBackStack();
            }
            else
            {
                onTrxDataListener.OnLaybyPlanDataReceived(null);
                getActivity().getFragmentManager().popBackStack();
            }
        }
    }
}
