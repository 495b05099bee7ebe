/*
 * Shows customer groups as a checklist and keeps each group's selection in its own isDefault flag,
 * 1 for checked and 0 for not. The constructor checks every group whose id is a key of
 * selectedCheckBox and clears the flag on all the others. After that, the checkbox and a tap on
 * the row both update the flag through the position stored in the checkbox tag.
 * getCustomerGroupArrayById and getCustomerGroupArrayByDes then read the flags back to report the
 * chosen groups. The selGrpData lists are held alongside and are not touched when checkboxes
 * change.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerAnalyticGroupAdapter extends CxsBaseAdapter {

    private LayoutInflater mInflater;
    private Activity context;
    private ArrayList<CusCustomerGroup> custGroupList;
    private ArrayList<String> selGrpData, selGrpDataDiscription;
    private HashMap<String, String> selectedCheckBox;


    public CustomerAnalyticGroupAdapter(Activity context, ArrayList<CusCustomerGroup> custGroupList, ArrayList<String> selGrpData, HashMap<String, String> selectedCheckBox) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.custGroupList = custGroupList;

        this.selGrpData = selGrpData;
        // Both fields point to the same list object. The two getters return that one list until
        // clearSelCheckBox gives selGrpData a new one.
        this.selGrpDataDiscription = selGrpData;
        this.selectedCheckBox = selectedCheckBox;

        // Mark groups already selected as default
        if (custGroupList.size() != 0) {
            for (int j = 0; j < custGroupList.size(); j++) {
                Mylog.e("selectedCheckBox","selectedCheckBox - "+selectedCheckBox.get(custGroupList.get(j).getId()));
                // Membership is by key only, so an id mapped to null still counts as selected.
                // Every other group is reset to 0, overwriting any earlier flag.
                if (selectedCheckBox.containsKey(custGroupList.get(j).getId())) {

                    custGroupList.get(j).setIsDefault(1);
                }else {

                    custGroupList.get(j).setIsDefault(0);
                }
            }
        }

        Mylog.i("Adapter", "Array size=" + selGrpData.size());
    }

    @Override
    public int getCount() {
        return custGroupList.size();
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
            convertView = mInflater.inflate(R.layout.list_customers_group, null);
            holder = new ViewHolder();

            holder.tv_customer_group = (TextView) convertView.findViewById(R.id.tv_customer_group);
            holder.chkBox = (CheckBox) convertView.findViewById(R.id.chkbox_customer_group);
            holder.groupRowCustomerLayout = (RelativeLayout) convertView.findViewById(R.id.layout_customer_group);

            CommonMethods.setFortRegular(context, holder.tv_customer_group);

            // Created once per inflated view. The row it acts on comes from the checkbox tag when
            // the event fires, not from the position captured here.
            holder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    custGroupList.get((Integer) buttonView.getTag()).setIsDefault(buttonView.isChecked() ? 1 : 0);
                }
            });
            // Tapping anywhere in the row flips the checkbox. setChecked also fires the listener
            // above, so the setIsDefault calls here write the same value a second time.
            holder.groupRowCustomerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int rowPosition = (Integer) holder.chkBox.getTag();
                    if (holder.chkBox.isChecked()) {
                        holder.chkBox.setChecked(false);
                        custGroupList.get(rowPosition).setIsDefault(0);
                    } else {
                        holder.chkBox.setChecked(true);
                        custGroupList.get(rowPosition).setIsDefault(1);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set before setChecked, because changing the checked state fires the listener, which
        // looks up the row by this tag. A stale tag from a recycled view would flag the wrong
        // group.
        holder.chkBox.setTag(position);
        // Any flag above 0 shows as checked, while the getters below select only flags equal to 1.
        if (custGroupList.get(position).getIsDefault() > 0) {
            holder.chkBox.setChecked(true);
        } else {
            holder.chkBox.setChecked(false);
        }
        // Falls back to the id when the description is null or empty.
        if (custGroupList.get(position).getDescription() != null && !(custGroupList.get(position).getDescription().equalsIgnoreCase(""))) {
            holder.tv_customer_group.setText(custGroupList.get(position).getDescription());
        } else {
            holder.tv_customer_group.setText(custGroupList.get(position).getId());
        }

        return convertView;
    }

    public static class ViewHolder {
        RelativeLayout groupRowCustomerLayout;
        TextView tv_customer_group;
        CheckBox chkBox;

    }

    public ArrayList<String> getSelCheckBox() {
        return selGrpData;
    }

    public ArrayList<String> getSelCheckBoxDiscription() {
        return selGrpDataDiscription;
    }

    /**
     * Replaces selGrpData with custGroupList.size() null entries; for example, three groups give
     * [null, null, null]. The isDefault flags and the list returned by getSelCheckBoxDiscription
     * are left as they were.
     */
    public void clearSelCheckBox() {
        this.selGrpData = new ArrayList<String>(custGroupList.size());
        this.selGrpData = getNullArrayList(custGroupList.size());
    }

    private ArrayList<String> getNullArrayList(int size) {
        ArrayList<String> str = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            str.add(null);
        }
        return str;
    }
    /**
     * Returns the descriptions of groups flagged exactly 1, in list order. Unlike the row text, it
     * does not fall back to the id, so a group without a description adds null or an empty string.
     */
    public ArrayList<String> getCustomerGroupArrayByDes() {
        ArrayList<String> cusGroupIds = new ArrayList<>();
        if (custGroupList.size() != 0) {
            for (int i = 0; i < custGroupList.size(); i++) {
                if (custGroupList.get(i).getIsDefault() == 1){
                    cusGroupIds.add(custGroupList.get(i).getDescription());
                }
            }
        }
        return cusGroupIds;
    }

    /**
     * Same selection as getCustomerGroupArrayByDes, but collects ids; an empty result means
     * nothing is checked.
     */
    public ArrayList<String> getCustomerGroupArrayById() {
        ArrayList<String> cusGroupIds = new ArrayList<>();
        if (custGroupList.size() != 0) {
            for (int i = 0; i < custGroupList.size(); i++) {
                if (custGroupList.get(i).getIsDefault() == 1){
                    cusGroupIds.add(custGroupList.get(i).getId());
                }
            }
        }
        return cusGroupIds;
    }
}
