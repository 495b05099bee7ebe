/*
 * Shows language names as a single-choice list with a radio icon per row. The initial selection
 * comes from the constructor. Tapping a row stores its index in lvItemPosition and calls
 * notifyDataSetChanged, so all rows redraw with only that index marked.
 * getSelectedItemPositionList returns the index for the caller to read.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater mInflater;
	private ArrayList<String> arr_data;
	/**
	 * Index of the selected row; an index outside the list, such as -1, leaves every row
	 * unselected.
	 */
	private int lvItemPosition;

	public LanguageAdapter(Activity context,
			ArrayList<String> arr_data, int lvItemPosition) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arr_data = arr_data;
		this.lvItemPosition = lvItemPosition;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arr_data.size();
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

		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_message_view_row, null);

			holder = new ViewHolder();

			holder.tv_language = (TextView) convertView
					.findViewById(R.id.tv_language);

			holder.cb_language_select = (ImageView) convertView
					.findViewById(R.id.img_check);
			holder.layout_language = (RelativeLayout) convertView
					.findViewById(R.id.layout_language);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv_language.setText(arr_data.get(position));
		// The font is applied on every bind, including reused rows.
		CommonMethods.setFortRegular(context, holder.tv_language);

		if (position == lvItemPosition)
			holder.cb_language_select.setImageResource(R.drawable.radio_icon_sel);
		else
			holder.cb_language_select.setImageResource(R.drawable.radio_icon);

		// Set on each bind, so a recycled row's listener always carries its current position.
		holder.layout_language.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lvItemPosition=position;
				notifyDataSetChanged();
			}
		});
		
		
		return convertView;
	}

	/**
	 * Reflects the last tapped row, or the constructor's value if no row was tapped.
	 */
	public int getSelectedItemPositionList() {
		return lvItemPosition;
	}

	private static class ViewHolder {
		RelativeLayout layout_language;
		ImageView cb_language_select;
		TextView tv_language;
	}

}
