/*
 * Shows StateList entries as single-choice rows labelled with the id, plus a hyphen and the
 * description when there is one. The constructor preselects the row whose state key matches
 * selStateKey, ignoring case, by setting the inherited lvItemPosition. Tapping a row moves that
 * selection and rebinds every row so the selected radio icon follows.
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
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

/**
 * For displaying the list of states to select from.
 */
public class StateListAdapter extends CxsBaseAdapter {
    /**
     * Read on every getCount and getView call; positions index straight into it.
     */
    private ArrayList<StateList> stateList;

    private Activity context;
    private LayoutInflater mInflater;

    public StateListAdapter(Activity context, ArrayList<StateList> stateList, String selStateKey) {

        this.context = context;
        this.stateList = stateList;
        // A null or empty key clears the selection with -1. With keys [CA, NY] and "ny", the loop
        // stops at 1. A key that matches nothing leaves lvItemPosition as it was.
        if (selStateKey != null && !selStateKey.equals("")) {
            int i = 0;
            while (i < this.stateList.size()) {
                if (stateList.get(i).getStateKey()
                        .equalsIgnoreCase(selStateKey)) {
                    lvItemPosition = i;
                    break;
                }
                i++;
            }
        } else {
            lvItemPosition = -1;
        }
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stateList.size();
    }

    public static class ViewHolder {
        TextView stateCountryTxtView;
        ImageView radioBtnRow;
        LinearLayout stateCountryRowLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_state_country_list, null);
            holder = new ViewHolder();
            holder.stateCountryTxtView =
                    (TextView) convertView.findViewById(R.id.stateCountryTxtview);
            holder.radioBtnRow = (ImageView) convertView.findViewById(R.id.rdBtnRow);
            holder.stateCountryRowLayout = (LinearLayout) convertView.findViewById(R.id.layoutStateCountryRowList);
            // The font helper runs once per inflated row, and recycled rows keep it.
            CommonMethods.setFortRegular(context, holder.stateCountryTxtView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, id CA and description California give CA-California; a null or empty
        // description leaves just CA.
        String stateCountryName =stateList.get(position).getId();
        if(stateList.get(position).getDescription()!=null && !stateList.get(position).getDescription().equalsIgnoreCase("") )
            stateCountryName = stateCountryName+"-"+stateList.get(position).getDescription();

        holder.stateCountryTxtView.setText(stateCountryName);
        // Both branches set the icon because a recycled row may still show another row's
        // selection.
        if (position == lvItemPosition) {

            holder.radioBtnRow.setImageResource(R.drawable.radio_icon_sel);
        } else {
            holder.radioBtnRow.setImageResource(R.drawable.radio_icon);
        }
        // Set on every bind so the captured position is the row now shown.
        holder.stateCountryRowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Rows are known only by position: getItem yields null and getItemId returns the index.
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
}
