/*
 * Shows a list of transaction types that the user toggles as a filter, and reports the selection
 * to the hosting activity. The view is inflated once in onCreate and returned unchanged by
 * onCreateView, so the adapter and its selection outlive each teardown of the fragment's view;
 * onDestroyView detaches the view from its old parent for that reason. The selection array is held
 * by the adapter. The back button pops the fragment and passes that array to the listener. The
 * clear button zeroes the array in place and passes it at once.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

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
import com.allaza.ivendpos.adapter.TransactionTypeAdapter;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class TransactionTypeFragment extends Fragment implements
        View.OnClickListener {

    private AppCompatActivity activity;
    private ImageButton backButton;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    /**
     * Set in onAttach from the host activity; a host that does not implement
     * OnTransactionTypeListener makes attachment fail with a ClassCastException.
     */
    private OnTransactionTypeListener transactionTypeListener;
    /**
     * Starting selection from the "SelectedPosition" argument, handed to the adapter; it stays
     * null when the fragment has no arguments.
     */
    private int[] selectedPosition;
    private TransactionTypeAdapter transactionSelectionAdapter;
    private ListView lvTransactionType;
    private View viewer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            transactionTypeListener = (OnTransactionTypeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedPosition = getArguments()
                    .getIntArray("SelectedPosition");
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent so the view can be built before the fragment has a container;
        // onCreateView later returns this same instance.
        View v = inflater.inflate(R.layout.transactiontype_rightfragment,
                null, false);
        viewer = v;
        intiToolBarAndNavDrawer(v);

        lvTransactionType = (ListView) v.findViewById(R.id.lv_transactiontype);

        String[] transactionsTypeArray;
        // Custom-language labels are used when enabled, falling back to the resource array when
        // the custom lookup returns null.
        if(IvendPOSApp.isCustomTextNeeded) {
            transactionsTypeArray = IvendPOSApp.getCustomLangTransactionsTypeArray(getActivity());
            if (transactionsTypeArray == null)
                transactionsTypeArray = getActivity().getResources().getStringArray(R.array.transactionsTypeArray);
        }else
            transactionsTypeArray = getActivity().getResources().getStringArray(R.array.transactionsTypeArray);

        transactionSelectionAdapter = new TransactionTypeAdapter(getActivity(),
                transactionsTypeArray, selectedPosition);

        lvTransactionType.setAdapter(transactionSelectionAdapter);
    }

    private void intiToolBarAndNavDrawer(View v) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) v.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) v.findViewById(R.id.toolbar_title_txt);
        if(IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Transaction_TransactionType",getActivity(),R.string.Transaction_TransactionType));
        else
            titleToolbar.setText(getResources().getString(R.string.Transaction_TransactionType));

        CommonMethods.setFortDisplayBold(getActivity(),titleToolbar);
        // The saveButton id serves as a Clear button here: it gets the Clear label and no
        // drawables, and onClick routes it to onClearBtnClick.
        saveButton = (Button) v.findViewById(R.id.saveButton);
        // Removes any text transformation, so the label is shown exactly as set.
        saveButton.setTransformationMethod(null);

        if(IvendPOSApp.isCustomTextNeeded)
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        else
            saveButton.setText(getResources().getString(R.string.Common_Clear));

        saveButton.setCompoundDrawables(null,null,null,null);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) v
                .findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    public interface OnTransactionTypeListener {
        public void onTrxTypeSelectedFilter(int[] lvItemPositionSelected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
            default:
                break;

        }
    }

    private void onBackBtnClick() {
        // The back stack is popped before the listener is called. The selection is reported only
        // when the adapter returns a non-null array; otherwise the host receives no call.
        getActivity().getFragmentManager().popBackStack();

        if (transactionSelectionAdapter.getLvItemPosition()!=null) {
            transactionTypeListener
                    .onTrxTypeSelectedFilter(transactionSelectionAdapter.getLvItemPosition());
        }
    }

    private void onClearBtnClick() {
        // Sets each entry of the adapter's array to 0, gives the cleared array to the listener at
        // once and redraws the list, while the fragment stays open. When the array is null,
        // nothing happens.
        if (transactionSelectionAdapter.getLvItemPosition()!=null) {
            for(int i=0;i<transactionSelectionAdapter.getLvItemPosition().length;i++)
            {
                transactionSelectionAdapter.getLvItemPosition()[i] = 0;
            }
            transactionTypeListener
                    .onTrxTypeSelectedFilter(transactionSelectionAdapter.getLvItemPosition());
            transactionSelectionAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating a new one, so the list and its
        // adapter state carry over when the view is recreated.
        return viewer;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reused view may still be attached to its former parent. Removing it here lets the
        // next onCreateView add it to a new container without the framework rejecting a child that
        // already has a parent.
        if (viewer != null) {
            ViewGroup parentViewGroup = (ViewGroup) viewer.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(viewer);
            }
        }
    }
}
