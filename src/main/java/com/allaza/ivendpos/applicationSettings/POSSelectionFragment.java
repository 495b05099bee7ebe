/*
 * Lists retail POS records read from the database and lets the user pick one, starting with the
 * entry whose id matches the saved SelPOSId highlighted. The toolbar's text button clears the
 * selection. The back button both confirms and leaves: if a row is selected, its RtlPOS goes to
 * the host's POSelctionListener before the fragment pops itself. With nothing selected, Back only
 * pops, so the host is not told about a cleared selection.
 */
package com.allaza.ivendpos.applicationSettings;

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
import com.allaza.ivendpos.adapter.RtlPOSSelAdapter;
import com.allaza.ivendpos.datamodule.RtlPOS;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class POSSelectionFragment extends Fragment implements View.OnClickListener {

	private ImageButton backButton;
	private Button saveButton;
	private View viewer;
	private Toolbar toolbar;
	private TextView titleToolbar;
	private ListView lvRtlPOSSelection;
	private RtlPOSSelAdapter rtlPOsAdapter;
	private AppCompatActivity activity;
	private POSelctionListener poSelctionListener;
	private ArrayList<RtlPOS> rtlPOSArray;

	public POSSelectionFragment() {

	}

	/**
	 * Host callback cast in onAttach; called only from onBackBtnClick, and only when a row is
	 * selected.
	 */
	public interface POSelctionListener {
		void onPOSelBackPressed(RtlPOS rtlPOS);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented the
		// callback interface.
		// If not, it throws an exception
		try {
			poSelctionListener = (POSelctionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTransactionDataListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewer = inflater.inflate(R.layout.sales_person, container, false);
		intiToolBarAndNavDrawer(viewer);
		initializeUIComponents();
		return viewer;
	}

	private void intiToolBarAndNavDrawer(View viewer) {
		activity = (AppCompatActivity) getActivity();
		toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
		titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);

		if (IvendPOSApp.isCustomTextNeeded) {
			titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_SalesPerson", getActivity(), R.string.ItemEdit_SalesPerson));
		} else {
			titleToolbar.setText(getResources().getString(R.string.ItemEdit_SalesPerson));
		}

		saveButton = (Button) viewer.findViewById(R.id.saveButton);
		// Clearing the transformation method shows the label exactly as set instead of transformed
		// by the theme.
		saveButton.setTransformationMethod(null);
		if (IvendPOSApp.isCustomTextNeeded) {
			saveButton.setText(IvendPOSApp.getCustomLangText("Setup_POSTitle", getActivity(), R.string.Setup_POSTitle));
		} else {
			saveButton.setText(getResources().getString(R.string.Setup_POSTitle));
		}
		CommonMethods.setFortDisplayBold(getActivity(), titleToolbar,saveButton);


		// All compound drawables are removed so the button shows text only.
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setOnClickListener(this);

		backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
		backButton.setOnClickListener(this);

		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setHomeButtonEnabled(false);
	}

	private void initializeUIComponents() {

		lvRtlPOSSelection = (ListView) viewer.findViewById(R.id.lv_sales_personItem_salesEditScreen);
		ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
		// The helper is opened and closed around one query, so the list is read once each time the
		// view is created.
		itemEditDBHelper.open();
		rtlPOSArray = itemEditDBHelper.getRtlPOsList();
		itemEditDBHelper.close();

		// -1 means no selection, the same value the clear button gives the adapter.
		int position= -1;
		String selPOSId = AppSharedPreferences.getString("SelPOSId", "");
		// Ids are compared ignoring case and the first match wins; a saved "pos1" selects a record
		// whose id is "POS1".
		if ((selPOSId != null) && (rtlPOSArray.size() != 0)){
			for(int i=0;i<rtlPOSArray.size();i++){
				if (rtlPOSArray.get(i).getPosId().equalsIgnoreCase(selPOSId)){
					position = i;
					break;
				}
			}
		}

		rtlPOsAdapter = new RtlPOSSelAdapter(getActivity(), rtlPOSArray,position);
		lvRtlPOSSelection.setAdapter(rtlPOsAdapter);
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
		}

	}

	private void onClearBtnClick() {
		// Only the adapter's highlighted position changes; SelPOSId in preferences is untouched,
		// and leaving afterwards skips the listener.
		rtlPOsAdapter.setLvItemPosition(-1);
		rtlPOsAdapter.notifyDataSetChanged();

	}

	private void onBackBtnClick() {
		// The adapter's position reflects the user's latest tap, or -1 after a clear or when no
		// saved id matched.
		int position = rtlPOsAdapter.getLvItemPosition();
		if (position != -1) {
			if (poSelctionListener != null) {
				poSelctionListener.onPOSelBackPressed(rtlPOSArray.get(position));
				getActivity().getFragmentManager().popBackStack();
				return;
			}
		}
		getActivity().getFragmentManager().popBackStack();

	}
}
