/*
 * Shows TaxCode entries as single-choice rows, each with the code's id and its rate followed by a
 * percent sign. The caller's selPos seeds the inherited lvItemPosition. Tapping a row stores its
 * position there and rebinds the list so only that row shows the selected radio icon.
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
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

/**
 * Class for displaying the tax code list with the tax rate of each code.
 */
public class TaxItemAdapter extends CxsBaseAdapter {
    /**
     * Backing rows, indexed by position on every bind.
     */
    ArrayList<TaxCode> taxCodeDetails;
    TextView tvLabel;
    private LayoutInflater mInflater;
    private Activity context;

    public TaxItemAdapter(Activity context, ArrayList<TaxCode> taxCodeDetails, int selPos) {
        this.context = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.taxCodeDetails = taxCodeDetails;
        // A selPos outside the list, such as -1, leaves every row unselected.
        lvItemPosition = selPos;
    }

    @Override
    public int getCount() {
        return taxCodeDetails.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Rows are known only by position: getItem yields null and getItemId returns the index.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    static class ViewHolder {
        TextView tvTaxCode;
        TextView tvTaxCodeItemName;
        ImageView img_image_select;
        LinearLayout layout_taxCodeAdapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // View-holder pattern: the four views are looked up once per inflated row and kept in
            // the tag.
            convertView = mInflater.inflate(R.layout.listview_taxcode_items, null);
            holder = new ViewHolder();
            holder.tvTaxCode = (TextView) convertView.findViewById(R.id.tv_taxcode_price);
            holder.tvTaxCodeItemName = (TextView) convertView.findViewById(R.id.tv_taxcode_itemname);
            holder.img_image_select = (ImageView) convertView.findViewById(R.id.rd_taxcode);
            holder.layout_taxCodeAdapter = (LinearLayout) convertView.findViewById(R.id.layout_taxCodeAdapter);
            // Both text views get the font once at inflation, and recycled rows keep it.
            CommonMethods.setFortRegular(context, holder.tvTaxCode, holder.tvTaxCodeItemName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The rate is printed as given plus %, so a rate of 7.5 shows as 7.5%.
        holder.tvTaxCode
                .setText(taxCodeDetails.get(position).getTaxRate() + "%");
        holder.tvTaxCodeItemName.setText(taxCodeDetails.get(position).getId());
        // Both branches set the icon, as recycled rows may carry another row's selection.
        if (position == lvItemPosition) {

            holder.img_image_select.setImageResource(R.drawable.radio_icon_sel);
        } else {
            holder.img_image_select.setImageResource(R.drawable.radio_icon);

        }
        // Set on each bind so the captured position is the row on screen.
        holder.layout_taxCodeAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
