/*
 * Lists loyalty programs as rows showing the id and description, the registration method and the
 * card management, with a radio icon marking one chosen row. lvItemPosition holds the choice. A
 * row tap stores its position and calls notifyDataSetChanged, so every visible row redraws its
 * icon, and the caller reads the choice through getSelelctedListPosition. Rows are recycled with a
 * ViewHolder kept in each row's tag.
 */
package com.allaza.ivendpos.zphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.LoyaltySetupIQ;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

/**
 * Adapter for list view of loyalty program
 */
public class PhLoyaltyProgramAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Activity context;
	/**
	 * Position of the chosen row, starting from the constructor argument; a value outside the list
	 * marks no row.
	 */
	private int lvItemPosition;
	private ArrayList<LoyaltySetupIQ> loyaltySetupArrayList;

	public PhLoyaltyProgramAdapter(Activity context, ArrayList<LoyaltySetupIQ> loyaltySetupArrayList, int lvIttenPosition){
		this.context=context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.loyaltySetupArrayList = loyaltySetupArrayList;
		this.lvItemPosition=lvIttenPosition;
	}

	@Override
	public int getCount() {
		return loyaltySetupArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row=convertView;
		ViewHolder holder=null;
		// Views are looked up once per inflated row and cached in the holder; recycled rows take
		// the holder back from the tag.
		if(row==null){
			row=mInflater.inflate(R.layout.list_customer_analytic, null);
			holder=new ViewHolder();
			holder.programIdTxt=(TextView) row.findViewById(R.id.tv_item_code);
			holder.registrationMethodTxt=(TextView) row.findViewById(R.id.tv_item_print);
			holder.cardManagementTxt=(TextView) row.findViewById(R.id.tv_item_quantity);
			holder.arrowImageView=(ImageView) row.findViewById(R.id.image_arrow);
			// The shared row layout's arrow is hidden and its check image shown, which this list
			// uses as the radio icon.
			holder.arrowImageView.setVisibility(View.GONE);
			holder.loyaltyImgView=(ImageView) row.findViewById(R.id.loyalty_check_box);
			holder.loyaltyImgView.setVisibility(View.VISIBLE);
			holder.rowLayout=(LinearLayout) row.findViewById(R.id.row_layout);
			CommonMethods.setFortRegular(context, holder.registrationMethodTxt, holder.cardManagementTxt);
			CommonMethods.setFortRegularSemiBold(context, holder.programIdTxt);
			row.setTag(holder);
		}else{
			holder=(ViewHolder) row.getTag();
		}

		// Each bind sets the icon one way or the other, since a recycled row may carry the other
		// state.
		if(position==lvItemPosition){
			holder.loyaltyImgView.setImageResource(R.drawable.radio_icon_sel);
		}else{
			holder.loyaltyImgView.setImageResource(R.drawable.radio_icon);
		}

		LoyaltySetupIQ mloyaltySetupIQ = loyaltySetupArrayList.get(position);
		Mylog.e("LOYALTY"," RegM :"+mloyaltySetupIQ.getRegistrationMethod()+"----"+mloyaltySetupIQ.getCardManagement());
		holder.programIdTxt.setText(mloyaltySetupIQ.getId()+"-"+mloyaltySetupIQ.getDescription());
		// Stored values are ordinals into the enums, so a stored 0 shows the first constant's
		// name.
		holder.registrationMethodTxt.setText(IvendEnums.LoyaltyRegistrationMethod.byOrdinal(mloyaltySetupIQ.getRegistrationMethod()).toString());
		holder.cardManagementTxt.setText(IvendEnums.LoyaltyCardManagement.byOrdinal(mloyaltySetupIQ.getCardManagement()).toString());

		// The listener is replaced on each bind so it captures this row's current position.
		holder.rowLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lvItemPosition=position;
				notifyDataSetChanged();
			}
		});

		return row;
	}

	static class ViewHolder{
		TextView programIdTxt,registrationMethodTxt,cardManagementTxt;
		ImageView arrowImageView,loyaltyImgView;
		LinearLayout rowLayout;
	}

	/**
	 * Index of the chosen row, read by the caller after the user picks one.
	 */
	public int getSelelctedListPosition(){
		return lvItemPosition;
	}

}
