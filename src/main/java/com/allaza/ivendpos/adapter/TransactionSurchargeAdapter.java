/*
 * Shows a transaction's surcharges as list rows with an ID, a description, and either a currency
 * amount or a percentage, and lets the user delete one from its row. The adapter keeps the list it
 * is given and deletes from it in place, so the caller and getTrxTransactionSurchargeArrayList see
 * the shortened list. Each delete handler removes the entry at its row's position and calls
 * notifyDataSetChanged, which rebinds the rows with listeners for their new positions.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;

public class TransactionSurchargeAdapter extends CxsBaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The same list object the caller passed in; deletions edit it directly.
     */
    private ArrayList<TrxTransactionSurcharge> trxTransactionSurchargeArrayList;
    private Activity context;


    public TransactionSurchargeAdapter(Activity context,ArrayList<TrxTransactionSurcharge> trxTransactionSurchargeArrayList) {
        this.context=context;
       this.trxTransactionSurchargeArrayList=trxTransactionSurchargeArrayList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Returns the live list, including any deletions made from the rows.
     */
    public ArrayList<TrxTransactionSurcharge> getTrxTransactionSurchargeArrayList() {
        return trxTransactionSurchargeArrayList;
    }

    /**
     * The number of items in the list is the number of surcharges.
     * 
     * @see android.widget.ListAdapter#getCount()
     */

    @Override
    public int getCount() {
        return trxTransactionSurchargeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up through getItem; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Make a view to hold each row.
     * 
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.surcharge_list_row_item, null);
            holder = new ViewHolder();

           holder.surchargeIdTxtview = (TextView) convertView.findViewById((R.id.surchargeIdTxtView));
            holder.surchargeDesTxtview = (TextView) convertView.findViewById(R.id.surchargeDesTxtView);
            holder.surchargeTxtview = (TextView) convertView.findViewById(R.id.surchargeTxtView);
            holder.deleteBtn = (Button) convertView.findViewById((R.id.btnToDel));
            holder.trashBtn = (ImageView) convertView.findViewById(R.id.deleteTrashIcon);
            
            CommonMethods.setFortRegular(context,holder.surchargeIdTxtview, holder.surchargeDesTxtview, holder.surchargeTxtview, holder.deleteBtn);
            // Storing the holder in the tag lets a recycled row skip the lookups.
            convertView.setTag(holder);
          
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position indexes the list directly, so it must be below the list's current size.
        holder.surchargeIdTxtview.setText(getCustomTxt("ItemEdit_SurchargeIdListView",R.string.ItemEdit_SurchargeIdListView) + ": "+ trxTransactionSurchargeArrayList.get(position).getSurchargeId());

        // A null or empty description still shows the label followed by ": ".
        if(trxTransactionSurchargeArrayList.get(position).getSurchargeDescription()!=null
                && !trxTransactionSurchargeArrayList.get(position).getSurchargeDescription().equalsIgnoreCase(""))
            holder.surchargeDesTxtview.setText(getCustomTxt("ItemEdit_SurchargeDesListView",R.string.ItemEdit_SurchargeDesListView)+ ": "+ trxTransactionSurchargeArrayList.get(position).getSurchargeDescription());
        else
            holder.surchargeDesTxtview.setText(getCustomTxt("ItemEdit_SurchargeDesListView",R.string.ItemEdit_SurchargeDesListView) + ": ");

        // The amount type picks the format. A match with the Amount value prints the currency
        // symbol before the formatted amount; any other value prints the formatted percent with a
        // trailing "%". Only one of the two figures is shown.
        if(trxTransactionSurchargeArrayList.get(position).getAmountType() == IvendEnums.AmountType.Amount.getValue()){
            holder.surchargeTxtview.setText(getCustomTxt("ItemEdit_SurchargeListView",R.string.ItemEdit_SurchargeListView) + ": "+ IvendPOSApp.getSingletonObject().getCurrencySymbol()+CommonMethods.getDoubleFormat(trxTransactionSurchargeArrayList.get(position).getAmount()));
        }else {
            holder.surchargeTxtview.setText(getCustomTxt("ItemEdit_SurchargeListView",R.string.ItemEdit_SurchargeListView) + ": "+ CommonMethods.getDoubleFormat(trxTransactionSurchargeArrayList.get(position).getAmountPercent())+"%");
        }

        // Listeners are reset on every bind so each captures this row's current position. For
        // example, with three surcharges, tapping row 1 removes index 1, the list drops to two,
        // and the rebind gives the former row 2 position 1.
        holder.trashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            	
                // The row view is reused after the rebind, so its delete button is hidden before
                // the entry is removed.
                holder.deleteBtn.setVisibility(View.GONE);
                trxTransactionSurchargeArrayList.remove(position);
                notifyDataSetChanged();

            }
        });

        // Does the same removal as the trash icon, triggered from the delete button.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                holder.deleteBtn.setVisibility(View.GONE);
                trxTransactionSurchargeArrayList.remove(position);
                notifyDataSetChanged();
                
            }
        });

        return convertView;
    }

    private String getCustomTxt(String key , int resourceId){
        // Uses custom language text by key when IvendPOSApp.isCustomTextNeeded is set, otherwise
        // the string resource.
        return IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(key, context, resourceId): context.getResources().getString(resourceId);

    }



    static class ViewHolder {
        TextView surchargeIdTxtview;
        TextView surchargeDesTxtview;
        TextView surchargeTxtview;
        /**
         * Private members stay reachable from the adapter because it encloses this class.
         */
        private  Button deleteBtn;
        private ImageView trashBtn;

    }

}
