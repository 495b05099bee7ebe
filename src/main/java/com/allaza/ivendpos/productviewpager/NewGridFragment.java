/*
 * Hosts one page of the product grid: it inflates a GridView and binds it to a NewGridPagerAdapter
 * built from the page's items, the transaction type and the add-product listener. Items and type
 * are also saved as arguments. That lets a fragment recreated through the empty constructor
 * rebuild the adapter, with the host activity as its listener.
 */
package com.allaza.ivendpos.productviewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.ShowUIAlertListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class NewGridFragment extends Fragment
{
	private GridView mGridView;
	private NewGridPagerAdapter mGridAdapter;
	ArrayList<CfgCustomTransactionInfoGridDetail> gridItems;
	private String trxType;
	private OnAddProductScreenListener onAddProductScreenListener;

	/**
	 * The framework recreates fragments through this no-argument constructor. After such a
	 * recreation, the grid items and transaction type come back from the arguments in
	 * onActivityCreated, and the listener is the host activity.
	 */
	public NewGridFragment()

	{
	}

	/**
	 * The arguments keep items and type for recreation; the listener cannot go in the bundle, so
	 * it lives only in the field.
	 */
	public NewGridFragment(
			ArrayList<CfgCustomTransactionInfoGridDetail> gridItems,
			String trxType, OnAddProductScreenListener onAddProductScreenListener) {
		this.gridItems = gridItems;
		this.trxType = trxType;
		this.onAddProductScreenListener = onAddProductScreenListener;
		Bundle args = new Bundle();
		args.putParcelableArrayList("GridItems", gridItems);
		args.putString("TransactionType", trxType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.demo_pager_grid, container, false);
		// Kept for onActivityCreated, which sets the adapter once the activity exists.
		mGridView = (GridView) view.findViewById(R.id.gridView);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getActivity() != null) {

			// Griditems is null only after the empty constructor. The cast throws
			// ClassCastException if the host activity does not implement the listener.
			if (gridItems == null && getArguments() != null) {
				gridItems = getArguments().getParcelableArrayList("GridItems");
				trxType = getArguments().getString("TransactionType");
				onAddProductScreenListener = (OnAddProductScreenListener) getActivity();
			}

			// The host has to be a BaseActivity. Alerts go through CommonMethods.showAlert with
			// the activity attached at the time of the alert.
			mGridAdapter = new NewGridPagerAdapter((BaseActivity) getActivity(), new ShowUIAlertListener() {

						@Override
						public void showAlertInUi(int title, final String titleConstant,final int message, final String messageConstant,String nullText) {
							
							CommonMethods.showAlert(NewGridFragment.this.getActivity(), 
									title, titleConstant, message, messageConstant, nullText);
						}
					}, gridItems, trxType,onAddProductScreenListener);

			if (mGridView != null) {

				mGridView.setAdapter(mGridAdapter);

			}
		}

	}

	/**
	 * Null until onActivityCreated has run with an attached activity.
	 */
	public NewGridPagerAdapter getGridAdapter() {
		return mGridAdapter;
	}

}
