/*
 * Lists countries as single-choice rows, each with a description and a radio icon. The constructor
 * marks the preselected row by matching a country key against the list and stores its index in the
 * base class field lvItemPosition. Tapping a row stores that row's position there and calls
 * notifyDataSetChanged. getView then redraws the icons with only that row selected.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class CountrySelectionAdapter extends CxsBaseAdapter {
    private LayoutInflater mInflater;
    private Activity context;
    private ArrayList<Country> countryList;

    public CountrySelectionAdapter(Activity context, ArrayList<Country> countryList, String countryKey) {
        this.context = context;
        this.countryList = countryList;
        // A null or empty key selects no row, since -1 matches no position. Otherwise the first
        // case-insensitive key match wins: keys A, B, C with countryKey "b" give index 1. If
        // nothing matches, lvItemPosition keeps the value it already had.
        if (countryKey == null || countryKey.equals("")) {
            lvItemPosition = -1;
        } else {
            for (int i = 0; i < this.countryList.size(); i++) {
                if (countryList.get(i).getCountryKey().equalsIgnoreCase(countryKey)) {
                    lvItemPosition = i;
                    break;
                }
            }
        }
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return countryList.size();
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
            convertView = mInflater.inflate(R.layout.row_state_country_list, null);
            holder = new ViewHolder();
            holder.stateCountryTxtView = (TextView) convertView.findViewById(R.id.stateCountryTxtview);
            holder.radioBtnRow = (ImageView) convertView.findViewById(R.id.rdBtnRow);
            holder.stateCountryRowLayout = (LinearLayout) convertView.findViewById(R.id.layoutStateCountryRowList);
            CommonMethods.setFortRegular(context, holder.stateCountryTxtView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty description sets null text, which a TextView shows as empty, so a
        // recycled row never keeps another country's label.
        String descVal = null;
        if (countryList.get(position).getDescription() != null && !countryList.get(position).getDescription().equalsIgnoreCase(""))
            descVal = countryList.get(position).getDescription();

        holder.stateCountryTxtView.setText(descVal);

        if (position == lvItemPosition) {
            holder.radioBtnRow.setImageResource(R.drawable.radio_icon_sel);
        } else {
            holder.radioBtnRow.setImageResource(R.drawable.radio_icon);
        }

        // Rebuilt on each bind so the click uses this call's position rather than the one the
        // recycled view was first shown for.
        holder.stateCountryRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        TextView stateCountryTxtView;
        ImageView radioBtnRow;
        LinearLayout stateCountryRowLayout;
    }
}
