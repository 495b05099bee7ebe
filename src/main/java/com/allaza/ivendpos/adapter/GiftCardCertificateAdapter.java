/*
 * Shows gift card certificates as a single-choice list of rows, each with the certificate's
 * description and a radio icon. getView inflates or reuses a row through ViewHolder, fills the
 * text, and marks as selected the row whose index equals lvItemPosition, a field inherited from
 * CxsBaseAdapter. Tapping a row stores its index there and calls notifyDataSetChanged. Every
 * visible row is then rebound, and only the tapped one shows the selected icon.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class GiftCardCertificateAdapter extends CxsBaseAdapter {

	private Activity context;
	private LayoutInflater mInflater;
	private ArrayList<GiftCardCertificate> giftCardDetails;

	public GiftCardCertificateAdapter(Activity context,
			ArrayList<GiftCardCertificate> giftCardDetails) {
		this.context = context;
		this.giftCardDetails = giftCardDetails;
		// The inflater is fetched once here and reused by every getView call.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return giftCardDetails.size();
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
			convertView = mInflater.inflate(R.layout.row_list_surcharge, null);
			holder = new ViewHolder();
			holder.tvSurchargeData = (TextView) convertView
					.findViewById(R.id.tv_surchargeData_row);
			holder.imgtglBtn = (ImageView) convertView
					.findViewById(R.id.tgl_surcharge_row);
			holder.layout_surcharge = (RelativeLayout) convertView
					.findViewById(R.id.layout_surcharge);

			CommonMethods.setFortRegular(context, holder.tvSurchargeData);

			// Captures the position the row is first inflated for; the listener set further down
			// replaces it on each bind.
			holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					lvItemPosition = position;
					notifyDataSetChanged();
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tvSurchargeData.setText(giftCardDetails.get(position)
				.getDescription());

		// Example: after row 2 is tapped, lvItemPosition is 2, so row 2 gets radio_icon_sel and
		// rows 0, 1 and 3 get radio_icon.
		if (position == lvItemPosition)
			holder.imgtglBtn.setImageResource(R.drawable.radio_icon_sel);
		else
			holder.imgtglBtn.setImageResource(R.drawable.radio_icon);

		CommonMethods.setFortRegular(context, holder.tvSurchargeData);
		// Reassigning the listener on every bind makes a recycled row report its current position
		// instead of the one it was inflated for.
		holder.layout_surcharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				lvItemPosition = position;
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		RelativeLayout layout_surcharge;
		TextView tvSurchargeData;
		ImageView imgtglBtn;
	}
}
