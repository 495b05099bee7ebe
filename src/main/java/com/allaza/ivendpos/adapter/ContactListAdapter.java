/*
 * Shows customer contacts as rows that reuse a transaction-list row layout. The views whose ids
 * name transaction fields carry the contact's first name, last name and first phone number.
 * getView binds each row by position from customerContactArrayList, hides the sync icon, section
 * header and suspended label, and shows the edit arrow. Every label comes from getCustomTxt, which
 * picks custom-language text or the string resource depending on a global IvendPOSApp flag. The
 * adapter holds no selection state.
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
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity context;
    private ArrayList<CustomerContact> customerContactArrayList;

    /**
     * The inflater is taken from the activity. The activity is also kept for the setFortRegular
     * call and the string lookups in getView.
     */
    public ContactListAdapter(Activity activity, ArrayList<CustomerContact> customerContactArrayList) {
        this.context = activity;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.customerContactArrayList = customerContactArrayList;

    }

    @Override
    public int getCount() {
        return customerContactArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are found once per inflated row and cached as the view's tag. Recycled rows
        // fetch the same holder and skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_item_preview_trx_selection, null);
            holder = new ViewHolder();
            holder.syncImgView = (ImageView) convertView.findViewById(R.id.syncImageView);
            holder.firstNameTxtView = (TextView) convertView.findViewById(R.id.tv_transactionID);
            holder.lastNameTxtView = (TextView) convertView.findViewById(R.id.tv_transactionType);
            holder.phone1TxtView = (TextView) convertView.findViewById(R.id.tv_customerName);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.btn_del_row_transactionList);
            holder.suspendedTxtView = (TextView) convertView.findViewById(R.id.isSuspendedType);
            holder.llSectionHeader = (TextView) convertView.findViewById(R.id.list_header);
            holder.contactEditImgView = (ImageView) convertView.findViewById(R.id.quotationArrowImgView);
            holder.deleteTrashIcon = (ImageView) convertView.findViewById(R.id.deleteTrashIcon);
            CommonMethods.setFortRegular(context, holder.firstNameTxtView, holder.lastNameTxtView, holder.phone1TxtView, holder.suspendedTxtView, holder.llSectionHeader);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind, not only at inflation. Each row then shows only the
        // three text lines and the edit arrow, whatever state the recycled view had.
        holder.syncImgView.setVisibility(View.GONE);
        holder.llSectionHeader.setVisibility(View.GONE);
        holder.suspendedTxtView.setVisibility(View.GONE);
        holder.contactEditImgView.setVisibility(View.VISIBLE);
        // Each line reads "label: value". A null value leaves just the label and separator: a
        // contact without a last name shows the last-name label followed by ": ". The else branch
        // also overwrites text left by a recycled row.
        if (customerContactArrayList.get(position).getFirstName() != null)
            holder.firstNameTxtView.setText(getCustomTxt("Customer_FirstName", R.string.Customer_FirstName) + ": " + customerContactArrayList.get(position).getFirstName());
        else
            holder.firstNameTxtView.setText(getCustomTxt("Customer_FirstName", R.string.Customer_FirstName) + ": ");
        if (customerContactArrayList.get(position).getLastName() != null)
            holder.lastNameTxtView.setText(getCustomTxt("Customer_LastName", R.string.Customer_LastName) + ": " + customerContactArrayList.get(position).getLastName());
        else
            holder.lastNameTxtView.setText(getCustomTxt("Customer_LastName", R.string.Customer_LastName) + ": ");

        if (customerContactArrayList.get(position).getPhoneNumber1() != null)
            holder.phone1TxtView.setText(getCustomTxt("Customer_ContactPhoneNumber1", R.string.Customer_ContactPhoneNumber1) + ": " + customerContactArrayList.get(position).getPhoneNumber1());
        else
            holder.phone1TxtView.setText(getCustomTxt("Customer_ContactPhoneNumber1", R.string.Customer_ContactPhoneNumber1) + ": ");

        return convertView;
    }

    public static class ViewHolder {
        ImageView syncImgView;
        TextView firstNameTxtView;
        TextView llSectionHeader;
        TextView lastNameTxtView;
        TextView phone1TxtView;
        Button deleteBtn;
        TextView suspendedTxtView;
        ImageView contactEditImgView, deleteTrashIcon;
    }

    /**
     * When isCustomTextNeeded is set, returns IvendPOSApp.getCustomLangText for the key, with the
     * resource id passed along. Otherwise it returns the plain string resource. The flag is read
     * on each call, so rows bound after it changes use the new source.
     */
    private String getCustomTxt(String key, int resourceId) {
        return IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(key, context, resourceId) : context.getResources().getString(resourceId);
    }

}
