/*
 * Binds transaction search results to list rows showing the transaction ID, the type, and the
 * customer code plus name. Labels come either from custom language text or from string resources.
 * When results are listed by customer code or name, getView recomputes separatorAtIndex from the
 * whole list on each bind. It then shows a one-letter header above each row whose first letter
 * differs from the row before. Rows searched by transaction ID show no header, and the sync icon,
 * quotation arrow, delete button and suspended label are hidden on every row.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.previewTransaction.TransactionSelectionFragment;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class TransactionSearchResultAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<SearchTransactionsModal> searchTrxResultArr;
	/**
	 * One flag per result, sized once from the list in the constructor; a row whose flag is true
	 * gets a letter header.
	 */
	private boolean[] separatorAtIndex;
	private TransactionSelectionFragment.OnTransactionSelectionListener previewRecallListener;
	private Activity context;
	/**
	 * Search mode: "TransactionId" hides headers, "CustomerName" groups by name and "CustomerCode"
	 * groups by customer ID.
	 */
	private String selectionType;

	public TransactionSearchResultAdapter(Activity context,
			ArrayList<SearchTransactionsModal> searchTrxResultArr,
			String selectionType) {
		this.context = context;
		this.selectionType = selectionType;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.searchTrxResultArr = searchTrxResultArr;
		separatorAtIndex = new boolean[searchTrxResultArr.size()];

	}

	@Override
	public int getCount() {
		return searchTrxResultArr.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.row_list_item_preview_trx_selection, null);

			holder = new ViewHolder();
			holder.syncImgView = (ImageView) convertView
					.findViewById(R.id.syncImageView);
			holder.tv_transactionID = (TextView) convertView
					.findViewById(R.id.tv_transactionID);
			holder.tv_transactionType = (TextView) convertView
					.findViewById(R.id.tv_transactionType);
			holder.tv_customerName = (TextView) convertView
					.findViewById(R.id.tv_customerName);
			holder.btn_del = (Button) convertView
					.findViewById(R.id.btn_del_row_transactionList);
			holder.tv_isSuspended= (TextView)convertView.findViewById(R.id.isSuspendedType);
			holder.llSectionHeader = (TextView) convertView
					.findViewById(R.id.list_header);
			holder.quotationImgView = (ImageView) convertView
					.findViewById(R.id.quotationArrowImgView);

			CommonMethods.setFortRegular(context, holder.tv_transactionID, holder.tv_transactionType, holder.tv_customerName, holder.tv_isSuspended, holder.llSectionHeader);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null ID shows the label with nothing after the colon, instead of the text "null" that
		// string concatenation would produce.
		if (searchTrxResultArr.get(position).getiVendTransactionId() != null)
			holder.tv_transactionID
					.setText(getCustomTxt("Transaction_TransactionID",R.string.Transaction_TransactionID)
							+ ": "
							+ searchTrxResultArr.get(position)
									.getiVendTransactionId());
		else
			holder.tv_transactionID.setText(getCustomTxt("Transaction_TransactionID",R.string.Transaction_TransactionID) + ": ");

		holder.tv_transactionType.setText(getCustomTxt("Transaction_TransactionType",R.string.Transaction_TransactionType) + ": "
				+ searchTrxResultArr.get(position).getTransactionType());
		holder.tv_customerName.setText(getCustomTxt("SaleEdit_CustomerName",R.string.SaleEdit_CustomerName) + ": "
				+ searchTrxResultArr.get(position).getCustomerId() + " "
				+ searchTrxResultArr.get(position).getCustomerName());

		// Compared without trimming, unlike the mode checks below.
		if (selectionType.equals("TransactionId")) {
			holder.llSectionHeader.setVisibility(View.GONE);
		} else {

			// Assign Separators
			assignSeparatorPositions(searchTrxResultArr);
			// The whole list is rescanned on every bind, so a row's flag depends only on the row
			// before it; the array is indexed by position and must cover it.
			if (separatorAtIndex[position]) {

				// The header letter is the first character of the trimmed value, upper-cased,
				// which is the same character used to set the flag.
				if (selectionType.trim().equals("CustomerName")) {
					holder.llSectionHeader.setText(""
							+ searchTrxResultArr.get(position)
									.getCustomerName().trim().substring(0, 1)
									.toUpperCase());
				} else {
					holder.llSectionHeader.setText(""
							+ searchTrxResultArr.get(position)
									.getCustomerId().trim().substring(0, 1)
									.toUpperCase());
				}
				holder.llSectionHeader.setVisibility(View.VISIBLE);
				holder.llSectionHeader.setFocusable(false);
				holder.llSectionHeader.setOnClickListener(null);

			} else {
				holder.llSectionHeader.setVisibility(View.GONE);
			}
		}

		// Cleared on every bind, so recycled rows never show these optional parts.
		holder.tv_isSuspended
				.setText("");
		holder.syncImgView.setVisibility(View.GONE);
		holder.quotationImgView.setVisibility(View.GONE);
		holder.btn_del.setVisibility(View.GONE);
		holder.tv_isSuspended.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * When IvendPOSApp.isCustomTextNeeded is set, passes both the key and the resource id to
	 * getCustomLangText; otherwise reads the string resource directly.
	 */
	private String getCustomTxt(String key , int resourceId){
		return IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(key, context , resourceId): context.getResources().getString(resourceId);

	}

	// Method to assign Separator positions in ArrayList
	private void assignSeparatorPositions(ArrayList<SearchTransactionsModal> customerMasters) {
		// Any mode other than these two leaves every flag at its default of false.
		if (selectionType != null && selectionType.trim().equals("CustomerCode")) {
			// Starting from '\0' always flags the first row, because trim removes that character
			// and no first letter can equal it. For example, codes "a1", "A2", "b3" give A, A, B
			// and flags true, false, true.
			char prevCharAt = '\0';
			for (int i = 0; i < customerMasters.size(); i++) {
				// Each value must be non-null and non-empty after trimming, since charAt(0) is
				// read.
				char index_char = customerMasters.get(i).getCustomerId()
						.trim().toUpperCase().charAt(0);
				separatorAtIndex[i] = (index_char != prevCharAt);
				prevCharAt = index_char;
			}
		} else if (selectionType != null && selectionType.trim().equals("CustomerName")) {
			char prevCharAt = '\0';
			for (int i = 0; i < customerMasters.size(); i++) {
				// Same scan as above, keyed on the customer name.
				char index_char = customerMasters.get(i).getCustomerName()
						.trim().toUpperCase().charAt(0);
				separatorAtIndex[i] = (index_char != prevCharAt);
				prevCharAt = index_char;
			}
		}
	}

	// static class for holding propertes of layout
	static class ViewHolder {

		/**
		 * Caches the view lookups for one inflated row; it is kept in the row's tag, so a recycled
		 * row skips findViewById.
		 */
		ImageView syncImgView;
		TextView tv_transactionID;
		TextView tv_transactionType;
		TextView tv_customerName;
		Button btn_del;
		TextView llSectionHeader;
		ImageView quotationImgView;
		TextView tv_isSuspended;
	}

}
