package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {

    private ArrayList<CustomerAddress> customerAddressArrayList;
    private Activity context;
    private LayoutInflater mInflater;

    public AddressListAdapter(Activity context, ArrayList<CustomerAddress> customerAddressArrayList) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.customerAddressArrayList = customerAddressArrayList;
    }

    @Override
    public int getCount() {
        // One row per address. The list is kept by reference, so changes made to it by the caller
        // appear after notifyDataSetChanged.
        return customerAddressArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // No item object is returned; callers read the address from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the list position.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_item_preview_trx_selection, null);
            holder = new ViewHolder();

            holder.syncImgView = (ImageView) convertView.findViewById(R.id.syncImageView);
            holder.address1TxtView = (TextView) convertView.findViewById(R.id.tv_transactionID);
            holder.cityTxtView = (TextView) convertView.findViewById(R.id.tv_transactionType);
            holder.stateTxtView = (TextView) convertView.findViewById(R.id.tv_customerName);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.btn_del_row_transactionList);
            holder.suspendedTxtView = (TextView) convertView.findViewById(R.id.isSuspendedType);
            holder.llSectionHeader = (TextView) convertView.findViewById(R.id.list_header);
            holder.addressEditImgView = (ImageView) convertView.findViewById(R.id.quotationArrowImgView);

            CommonMethods.setFortRegular(context, holder.address1TxtView, holder.cityTxtView, holder.stateTxtView, holder.deleteBtn,
                    holder.suspendedTxtView, holder.llSectionHeader);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These visibilities are set on every bind, not only at inflation, so a recycled row
        // always ends up in the same state.
        holder.syncImgView.setVisibility(View.GONE);
        holder.llSectionHeader.setVisibility(View.GONE);
        holder.suspendedTxtView.setVisibility(View.GONE);
        holder.addressEditImgView.setVisibility(View.VISIBLE);

        // A null field still shows its caption, with nothing after the colon, for example "City:
        // ".
        if (customerAddressArrayList.get(position).getAddress1() != null)
            holder.address1TxtView.setText(getCustomTxt("Loyalty_RowAddress1",R.string.Loyalty_RowAddress1) + ": " + customerAddressArrayList.get(position).getAddress1());
        else
            holder.address1TxtView.setText(getCustomTxt("Loyalty_RowAddress1",R.string.Loyalty_RowAddress1) + ": ");
        if (customerAddressArrayList.get(position).getCity() != null)
            holder.cityTxtView.setText(getCustomTxt("Customer_City",R.string.Customer_City) + ": " + customerAddressArrayList.get(position).getCity());
        else
            holder.cityTxtView.setText(getCustomTxt("Customer_City",R.string.Customer_City) + ": ");
        // The state shows as id, a hyphen, then name. Only the id is checked for null, and a null
        // name concatenates as the text "null".
        if (customerAddressArrayList.get(position).getStateId() != null)
            holder.stateTxtView.setText(getCustomTxt("Customer_State",R.string.Customer_State) + ": " + customerAddressArrayList.get(position).getStateId() + "-" + customerAddressArrayList.get(position).getStateName());
        else
            holder.stateTxtView.setText(getCustomTxt("Customer_State",R.string.Customer_State) + ": ");

        return convertView;
    }

    private String getCustomTxt(String key,int defaultTxt) {
        // When IvendPOSApp.isCustomTextNeeded is set, the text is looked up by key through
        // getCustomLangText, with the resource id passed along. Otherwise the string resource is
        // read directly.
        return IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(key,context,defaultTxt) : context.getResources().getString(defaultTxt);
    }

    /**
     * The field names describe addresses, but they are bound to view ids from the
     * transaction-preview layout.
     */
    private static class ViewHolder {
        TextView address1TxtView, cityTxtView, stateTxtView;
        ImageView syncImgView, addressEditImgView;
        Button deleteBtn;
        TextView suspendedTxtView, llSectionHeader;
    }
}
