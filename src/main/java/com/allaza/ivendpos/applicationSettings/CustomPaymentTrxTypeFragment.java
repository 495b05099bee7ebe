/*
 * Shows a settings screen where four custom payment transaction types (sale, sale reversal,
 * refund, refund reversal) can each be switched on or off. When the view is created, the current
 * flags are read from AppSharedPreferences into an ordered map, and the inner adapter turns that
 * map into one switch row per entry. Toggling a switch updates only the map; nothing is stored
 * until the save button writes the map back under the preference keys and asks the host to go
 * back. The back button leaves without writing anything. The host activity must implement
 * CPTrxTypeListener, or attaching fails.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CustomPaymentTrxTypeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onAttach; both the save and the back paths call it to leave this
     * screen.
     */
    private CPTrxTypeListener cpTrxTypeListener;
    private View viewer;
    /**
     * Maps each display label to its enabled flag, and insertion order fixes the row order. The
     * adapter reads and writes it through the switches, and save reads it.
     */
    private LinkedHashMap<String, Boolean> cpTypeMap;


    /**
     * Callback the host implements to close this screen; it is called after a back press and after
     * a save.
     */
    public interface CPTrxTypeListener {
        public void onBackBtnClick();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface makes this cast fail, and the exception
            // is rethrown naming the interface, so the setup error surfaces at attach time.
            cpTrxTypeListener = (CPTrxTypeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CPTrxTypeListener");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer = inflater.inflate(R.layout.payment_trx_type_screen, container, false);
        // The toolbar and list setup both look up views in viewer, so the layout must be inflated
        // before either runs.
        initToolbar();
        initializeUI();
        return viewer;
    }

    private void initializeUI() {
        RecyclerView recyclerView = (RecyclerView) viewer.findViewById(R.id.cp_trx_recycler_view);
        // The map is rebuilt on every view creation, so unsaved toggles are lost if the view is
        // recreated. Labels differ from preference keys, e.g. the label "Sale Reversal" is read
        // from key "SaleReversal".
        cpTypeMap = new LinkedHashMap<>();
        cpTypeMap.put("Sale", AppSharedPreferences.getBoolean("Sale"));
        cpTypeMap.put("Sale Reversal", AppSharedPreferences.getBoolean("SaleReversal"));
        cpTypeMap.put("Refund", AppSharedPreferences.getBoolean("Refund"));
        cpTypeMap.put("Refund Reversal", AppSharedPreferences.getBoolean("RefundReversal"));
        // The adapter must be built after the map is filled, because its constructor snapshots the
        // keys.
        CPTrxTypeAdapter cpTrxAdapter = new CPTrxTypeAdapter();
        recyclerView.setAdapter(cpTrxAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    private void initToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        TextView title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        title.setText(AndroidUtils.getCustomString("CustomPayment_ChooseTrxType", R.string.CustomPayment_ChooseTrxType));
        CommonMethods.setFortDisplayBold(getActivity(), title);
        ImageButton saveBtn = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveBtn.setOnClickListener(this);
        ImageButton backBtn = (ImageButton) toolbar.findViewById(R.id.backButton);
        backBtn.setOnClickListener(this);
        // The toolbar becomes the support action bar with its built-in title and home/up buttons
        // turned off, so only the custom title view and buttons show.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.backButton:
                onBackButtonClick();
                break;
            case R.id.saveButton:
                onSaveButtonClick();
                break;
        }

    }

    /**
     * Leaves without saving, so the toggled values exist only in the map that is then discarded.
     */
    private void onBackButtonClick() {
        if (cpTrxTypeListener != null) {
            cpTrxTypeListener.onBackBtnClick();
        }
    }

    /**
     * Copies each map entry back to its preference key, then reuses the back callback to close the
     * screen.
     */
    private void onSaveButtonClick() {
        AppSharedPreferences.putBoolean("Sale", cpTypeMap.get("Sale"));
        AppSharedPreferences.putBoolean("SaleReversal", cpTypeMap.get("Sale Reversal"));
        AppSharedPreferences.putBoolean("Refund", cpTypeMap.get("Refund"));
        AppSharedPreferences.putBoolean("RefundReversal", cpTypeMap.get("Refund Reversal"));
        if (cpTrxTypeListener != null)
            cpTrxTypeListener.onBackBtnClick();
    }


    /**
     * Holds one row's label and switch, looked up once when the row is inflated.
     */
    private class PaymentHistoryHolder extends RecyclerView.ViewHolder {
        TextView trxTypeTxt;
        SwitchCompat trxTypeSwitch;

        PaymentHistoryHolder(View itemView) {
            super(itemView);
            trxTypeTxt = (TextView) itemView.findViewById(R.id.cp_type_item_txt);
            trxTypeSwitch = (SwitchCompat) itemView.findViewById(R.id.cp_type_item_switch);
        }
    }

    /**
     * Produces one switch row per map key.
     */
    private class CPTrxTypeAdapter extends RecyclerView.Adapter<PaymentHistoryHolder> {
        private ArrayList<String> trxTypeArray;

        public CPTrxTypeAdapter() {
            // Keys are copied in insertion order, so positions 0 to 3 map to Sale, Sale Reversal,
            // Refund and Refund Reversal.
            trxTypeArray = new ArrayList<String>(cpTypeMap.keySet());
        }


        @Override
        public PaymentHistoryHolder onCreateViewHolder(ViewGroup parent, int viewTypee) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_recycler_list_item, parent, false);
            PaymentHistoryHolder paymentHistoryHolder = new PaymentHistoryHolder(view);
            return paymentHistoryHolder;
        }

        @Override
        public void onBindViewHolder(PaymentHistoryHolder holder, final int position) {
            holder.trxTypeTxt.setText(trxTypeArray.get(position));
            // The switch state comes from the map, not from preferences, so rows that are redrawn
            // keep the pending toggles.
            holder.trxTypeSwitch.setChecked(cpTypeMap.get(trxTypeArray.get(position)));
            // Writes each toggle into the map under this row's label; only onSaveButtonClick
            // persists it.
            holder.trxTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cpTypeMap.put(trxTypeArray.get(position), isChecked);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Always four rows, one per map entry.
            return trxTypeArray.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {

            super.onAttachedToRecyclerView(recyclerView);
        }

    }
}
