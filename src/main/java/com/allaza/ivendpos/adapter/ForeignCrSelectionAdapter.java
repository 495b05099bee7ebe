/*
 * Presents exchange rates as single-choice rows, reusing the tax-code row layout. Each row shows
 * the currency id and the buy rate after rounding through CommonMethods.round. The radio icon is
 * filled only on the row at lvItemPosition. The constructor seeds that index, and a tap on a row
 * overwrites it and calls notifyDataSetChanged to redraw. The ExchangeRate list is held by
 * reference and read again on every bind.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.ExchangeRate;
import com.allaza.ivendpos.utility.CommonMethods;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ForeignCrSelectionAdapter extends CxsBaseAdapter {

    private LayoutInflater mInflater;
    Activity context;
    private ArrayList<ExchangeRate> exchangeRateDet;

    public ForeignCrSelectionAdapter(Activity context, ArrayList<ExchangeRate> exchangeRateDet, int lvItemPosition) {

        this.context = context;
        this.exchangeRateDet = exchangeRateDet;
        this.lvItemPosition = lvItemPosition;
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return exchangeRateDet.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder vieHolder;
        // With no recycled view, the row is inflated and its four views are cached in the holder
        // tag. A recycled row reuses them.
        if (view == null) {
            view = mInflater.inflate(R.layout.listview_taxcode_items, null);
            vieHolder = new ViewHolder();
            vieHolder.currencyIdTxtView = (TextView) view.findViewById(R.id.tv_taxcode_itemname);
            vieHolder.buyRateTxtView = (TextView) view.findViewById(R.id.tv_taxcode_price);
            vieHolder.imgRadioBtn = (ImageView) view.findViewById(R.id.rd_taxcode);
            vieHolder.rowLayout = (LinearLayout) view.findViewById(R.id.layout_taxCodeAdapter);
            CommonMethods.setFortRegular(context, vieHolder.currencyIdTxtView, vieHolder.buyRateTxtView);
            view.setTag(vieHolder);

        } else {

            vieHolder = (ViewHolder) view.getTag();
        }
        vieHolder.currencyIdTxtView.setText(exchangeRateDet.get(position).getCurrencyId());
        // The buy rate is passed to CommonMethods.round with scale 2 and BigDecimal.ROUND_HALF_UP
        // before it is shown.
        double buyRate=exchangeRateDet.get(position).getBuyRate();
        buyRate=CommonMethods.round(buyRate,2, BigDecimal.ROUND_HALF_UP);
        // String.valueOf on a double prints the shortest form, so 1.5 shows as "1.5", not "1.50".
        // Values of 10 million or more switch to E notation.
        vieHolder.buyRateTxtView.setText(String.valueOf(buyRate));

        // The selected icon goes only to the row at lvItemPosition. Every other row gets the plain
        // icon, so a recycled row never keeps a stale mark.
        if (position == lvItemPosition) {
            vieHolder.imgRadioBtn.setImageResource(R.drawable.radio_icon_sel);
        } else {
            vieHolder.imgRadioBtn.setImageResource(R.drawable.radio_icon);
        }
        // Attached on each bind so that a tap records this row's current position before the
        // redraw.
        vieHolder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lvItemPosition = position;
                notifyDataSetChanged();
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView currencyIdTxtView;
        TextView buyRateTxtView;
        ImageView imgRadioBtn;
        LinearLayout rowLayout;
    }

}
