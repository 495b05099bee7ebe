/*
 * Shows a list of labels, each with a checkbox, and records which rows are ticked in an int array
 * shared with the caller. The array has one slot per row, 1 for ticked and 0 for not. Tapping a
 * row's container toggles its checkbox, and the checkbox listener writes the new state into the
 * array. getView reads the array back, so recycled rows show the stored state.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.CommonMethods;

public class TransactionTypeAdapter extends BaseAdapter {

	private Activity context;
    private String countryList[];
	private LayoutInflater mInflater;
	/**
	 * Must hold at least as many slots as there are labels, since getView indexes it by row
	 * position. The caller keeps the same array and reads the selections through
	 * getLvItemPosition.
	 */
	private int [] lvItemPosition;
    public int[] getLvItemPosition() {
        return lvItemPosition;
    }

    public TransactionTypeAdapter(Activity context, String[] countryList,int[] lvItemPosition) {
		this.context = context;
		this.countryList = countryList;
        this.lvItemPosition = lvItemPosition;
		mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return countryList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_list_adapter_transaction_type_adapter, null);
			holder = new ViewHolder();
			holder.tvSurchargeData =(TextView)convertView.findViewById(R.id.tv_surchargeData_row);
			holder.chkboxPreviewTrx =(CheckBox)convertView.findViewById(R.id.chkboxPreviewTrx);
			holder.layout_surcharge =(RelativeLayout)convertView.findViewById(R.id.layout_surcharge);
			CommonMethods.setFortRegular(context, holder.tvSurchargeData);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Flipping the checkbox here fires its change listener, so a tap on the row updates the
		// array as well. For example, tapping unticked row 2 ends with lvItemPosition[2] = 1.
		holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.chkboxPreviewTrx.isChecked()){
					holder.chkboxPreviewTrx.setChecked(false);
				}else {
					holder.chkboxPreviewTrx.setChecked(true);
				}

				}
		});

        holder.chkboxPreviewTrx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lvItemPosition[position] = 1;
                }else {
                    lvItemPosition[position] = 0;
                }
            }
        });
        // This position's listener is already attached at this point. Restoring the state
        // therefore writes only to this row's slot, and the old listener of a recycled view, still
        // bound to its previous position, cannot overwrite that other row's entry.
        if (lvItemPosition[position] == 1 ){
            holder.chkboxPreviewTrx.setChecked(true);
        }else {
            holder.chkboxPreviewTrx.setChecked(false);
        }
            holder.tvSurchargeData.setText(countryList[position]);
		return convertView;	
	}

	public static class ViewHolder {
		TextView tvSurchargeData;
		CheckBox chkboxPreviewTrx;
		RelativeLayout layout_surcharge;
	}

}
