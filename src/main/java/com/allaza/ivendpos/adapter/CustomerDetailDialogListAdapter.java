/*
 * Shows a customer's details as label/value rows in a dialog list. The constructor snapshots the
 * map's keys in iteration order and builds a fixed list of eleven resource names. Row i pairs the
 * i-th label with the value under the i-th key, so the map's insertion order must match the label
 * order. Labels are resolved to localized strings by name, and the app-wide custom-text setter may
 * then override them. Values longer than 18 characters are drawn smaller.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CustomerDetailDialogListAdapter extends BaseAdapter {

	
	/**
	 * A LinkedHashMap keeps insertion order, which is what lets keySetArr line up with the label
	 * list by index.
	 */
	LinkedHashMap<String, String> customerDetailMap;
	
	private LayoutInflater mInflater;

	ArrayList<String> keySetArr;
	ArrayList<String> requiredLocaleStringsList;
	Activity context;
	public CustomerDetailDialogListAdapter(Activity context,
			LinkedHashMap<String, String> customerDetailMap) {
		super();
		this.context = context;
		this.customerDetailMap = customerDetailMap;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requiredLocaleStringsList = arrayForRequiredLocaleStrings();
		// Keys are read once here; row lookups use this snapshot rather than the live map.
		keySetArr = new ArrayList<String>(customerDetailMap.keySet());
	}

	public static class ViewHolder {
		TextView tvSurchargeData;
		TextView amountDataRow;
		RelativeLayout layout_surcharge;
	}

	@Override
	public int getCount() {
		return customerDetailMap.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.row_list_customer_detail, null);
			holder = new ViewHolder();
			holder.tvSurchargeData = (TextView) convertView
					.findViewById(R.id.tv_surchargeData_row);
			holder.amountDataRow = (TextView) convertView
					.findViewById(R.id.surchargeAmountRow);
			holder.layout_surcharge = (RelativeLayout) convertView
					.findViewById(R.id.layout_surcharge);
			CommonMethods.setFortRegular(context,holder.tvSurchargeData,holder.amountDataRow);
			holder.tvSurchargeData.setTag(holder.tvSurchargeData);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Label and value are set on every bind, since a recycled row still shows its previous
		// pair.
		holder.tvSurchargeData.setText(getStringResourceByName(requiredLocaleStringsList.get(position)));
		setTextViewText(holder.amountDataRow, customerDetailMap.get(keySetArr.get(position)));

		// This runs after the resource text is set, so setCustomLangText receives the resource
		// name and can replace that label.
		if (IvendPOSApp.isCustomTextNeeded) {
			Mylog.e("Language", "" + requiredLocaleStringsList.get(position));
			IvendPOSApp.setCustomLangText(requiredLocaleStringsList.get(position), holder.tvSurchargeData);
		}
		return convertView;
	}


	/**
	 * The order of these names is the display order of the labels and must match the key order of
	 * the map given to the constructor.
	 */
	private ArrayList<String> arrayForRequiredLocaleStrings(){

		ArrayList<String> requiredLocaleStringsList = new ArrayList<String>();
		requiredLocaleStringsList.add("Customer_Code");
		requiredLocaleStringsList.add("Customer_FirstName");
		requiredLocaleStringsList.add("Customer_LastName");
		requiredLocaleStringsList.add("Customer_CustomerGroup");
		requiredLocaleStringsList.add("Customer_CompanyType");
		requiredLocaleStringsList.add("Customer_Discount");
		requiredLocaleStringsList.add("Customer_PhoneNumber");
		requiredLocaleStringsList.add("Customer_MobileNumber");
		requiredLocaleStringsList.add("Customer_Email");
		requiredLocaleStringsList.add("Tax_Number_Txt");
		requiredLocaleStringsList.add("Customer_ElectronicId");
		return requiredLocaleStringsList;
	}

	/**
	 * Looks up a string resource by name in this app's package. getIdentifier returns 0 when no
	 * such resource exists, and then the raw name is shown, e.g. a missing "Customer_Email"
	 * appears as "Customer_Email".
	 */
	private String getStringResourceByName(String aString) {
		String packageName = context.getPackageName();
		int resId = context.getResources()
				.getIdentifier(aString, "string", packageName);
		if (resId == 0) {
			return aString;
		} else {
			return context.getString(resId);
		}
	}

	/**
	 * A null or empty value clears the view's text. Values longer than 18
	 * characters are drawn at 70% size, so a 19-character email shrinks while an 18-character one
	 * does not.
	 */
	private void setTextViewText(TextView tv, String text) {
		if (text != null && !text.equalsIgnoreCase("")) {
			if (text.length() > 18) {
				SpannableString spanString = new SpannableString(text);
				spanString.setSpan(new RelativeSizeSpan((float) 0.7), 0,
						text.length(), 0);
				tv.setText(spanString);
			} else {
				tv.setText(text);
			}
		} else {
			tv.setText("");
		}
	}
}
