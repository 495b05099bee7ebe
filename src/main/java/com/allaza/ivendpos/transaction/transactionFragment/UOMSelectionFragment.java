/*
 * Lets the user pick a unit of measure from database rows selected by the given UOM key and
 * inventory UOM key, with the row whose alternate UOM key matches the argument pre-selected.
 * onCreateView reads the arguments, runs the query, finds the starting row, sets up the toolbar
 * and attaches the adapter with that row. The toolbar back button sends the adapter's selected
 * InvUOM to the transaction listener and pops the back stack. The cancel-labelled button pops
 * without reporting anything.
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
import com.allaza.ivendpos.adapter.UOMSelectionAdapter;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class UOMSelectionFragment extends Fragment implements View.OnClickListener {
    private static final  String TAG = UOMSelectionFragment.class.getName();
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private ListView uomSelectionListView;
    /**
     * These keys come from the fragment arguments and stay null when there are none.
     */
    private String uomKey;
    private String alternateUOMKey;
    private String inventoryUOMKey;
    private ArrayList<InvUOM>uomSelectionDetails;
    private UOMSelectionAdapter uomSelectionAdapter;
    /**
     * Stays null if the host does not implement the interface; onBackBtnClick then just closes the
     * fragment.
     */
    private OnTransactionDataListener onTrxDataListener;
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // A failed cast is logged instead of thrown, so the fragment still works without a
            // listener.
            onTrxDataListener = (OnTransactionDataListener) activity;
        }catch (ClassCastException e){
            Mylog.e(TAG,e.getLocalizedMessage());
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uom_selection_layout, container, false);
        if(getArguments() != null){
            uomKey = getArguments().getString("UOMKey");
            alternateUOMKey = getArguments().getString("AlternateUOMKey");
            inventoryUOMKey = getArguments().getString("InventoryUOMKey");
        }
        ItemEditDBHelper dbHelper = new ItemEditDBHelper();
        dbHelper.open();
        // Only uomKey and inventoryUOMKey select the rows; alternateUOMKey is used below only to
        // choose the starting row.
        uomSelectionDetails = dbHelper.getUOMDetails(uomKey, inventoryUOMKey);
        dbHelper.close();
        // -1 means no row is pre-selected, and a null or empty result skips the search. The match
        // ignores case and the first hit wins; for example, an alternate key "box" against rows
        // whose second entry holds "BOX" gives pos 1.
        int pos = -1;
        if (uomSelectionDetails !=null && uomSelectionDetails.size( )>0){
            for (int i = 0; i < uomSelectionDetails.size(); i++) {
                if(uomSelectionDetails.get(i).getAlternateUOMKey().equalsIgnoreCase(alternateUOMKey)){
                    pos = i;
                    break;
                }
            }
        }
        intiToolBarAndNavDrawer(view);
        uomSelectionListView = view.findViewById(R.id.lv_UOMSelection);
        uomSelectionAdapter = new UOMSelectionAdapter(getActivity(),uomSelectionDetails,pos);
        uomSelectionListView.setAdapter(uomSelectionAdapter);
        return view;
    }
    private void intiToolBarAndNavDrawer(View v){
        activity = (AppCompatActivity) getActivity();
        toolbar = v.findViewById(R.id.customer_edit_toolbar);

        titleToolbar= v.findViewById(R.id.toolbar_title_txt);

        if(IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("UOMSelection",getActivity(),R.string.UOMSelection) );
        else
        titleToolbar.setText(getResources().getString(R.string.UOMSelection));

        saveButton = v.findViewById(R.id.saveButton);

        // Removing the transformation method keeps the label from being shown in all caps by
        // default.
        saveButton.setTransformationMethod(null);
        if(IvendPOSApp.isCustomTextNeeded)
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel",getActivity(),R.string.Common_Cancel));
        else
            saveButton.setText(getResources().getString(R.string.Common_Cancel));


        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);

        // Clears any compound drawables so only the text label appears on the button.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        backButton= toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The layout's toolbar becomes the activity's action bar; its built-in title and home
        // button are turned off because the title TextView is used in their place.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onCancelBtnClick();
                break;
            default:
                break;
        }
    }
    private void onCancelBtnClick(){
        getActivity().getFragmentManager().popBackStack();
    }
    private void onBackBtnClick(){
        if (onTrxDataListener != null){
            // The adapter's position is used as an index into uomSelectionDetails, so it has to
            // follow the same order as the list given to the adapter; -1 means nothing was picked,
            // and then nothing is reported.
            if (uomSelectionAdapter.getLvItemPosition() != -1){
                InvUOM invUOM = uomSelectionDetails.get(uomSelectionAdapter.getLvItemPosition());
                // The constant 1 is passed through as it stands together with the chosen unit.
                onTrxDataListener.onUOMDataReceived(1,invUOM);
            }
        }
        // The back stack is popped whether or not a unit was reported.
        getActivity().getFragmentManager().popBackStack();
    }
}
