/*
 * Lists customers from a database Cursor for single-choice selection, marking the chosen row with
 * a radio icon and giving loyalty customers a coloured background. The selection is a row
 * position, lvItemPosition, which starts at -1. The first bound row whose Id matches customerId
 * sets it, and later taps replace it. onBindViewHolder, getCustomerCodeId and getCustomerName all
 * move the one shared cursor before reading, so each read depends on the moveToPosition just
 * before it. The loyalty colour is read once from CustomerFragmentDbHelper in the constructor.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class CustomerAnalyticRecyclerViewAdapter extends RecyclerView.Adapter<CustomerAnalyticRecyclerViewAdapter.CustomerViewHolder> {

    private LayoutInflater mInflater;
    private Activity context;
    private Cursor mCursor;
    private String customerId;
    private int lvItemPosition = -1;
    private boolean firstTime = true;
    private String loyaltyCustColor;
    private int colorCode;
    private int defaultColorCode;

    public CustomerAnalyticRecyclerViewAdapter(Activity context, Cursor mCursor, String customerId) {
        this.context = context;
        this.mCursor = mCursor;
        this.customerId = customerId;
        mInflater = LayoutInflater.from(context);
        // White is kept unless a loyalty colour is configured; an empty value or "-" counts as
        // none.
        colorCode = ContextCompat.getColor(context, R.color.white);
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        loyaltyCustColor = customerFragmentDbHelper.getLoyaltyCustomerColor();
        customerFragmentDbHelper.close();
        if (loyaltyCustColor != null && !loyaltyCustColor.equalsIgnoreCase("") && !loyaltyCustColor.equalsIgnoreCase("-")) {
            // The stored colour is a signed decimal ARGB int. For example, -16776961 is
            // 0xFF0000FF, giving alpha 255, red 0, green 0, blue 255, and Color.argb puts the same
            // int back together. A non-numeric value makes parseInt throw from the constructor.
            Integer color = Integer.parseInt(loyaltyCustColor);
            int alpha = (color >> 24) & 0xFF;
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;
            colorCode = Color.argb(alpha, red, green, blue);//alpha,red,green,blue
            Mylog.e("CustomerNameAdapter", "alpha=" + alpha + " red=" + red + " green=" + green + " blue=" + blue);
        }
        // Parsing "0" gives all four channels 0, so non-loyalty rows get a fully transparent
        // background.
        Integer color = Integer.parseInt("0");
        int alpha = (color >> 24) & 0xFF;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        defaultColorCode = Color.argb(alpha, red, green, blue);//alpha,red,green,blue
    }

    /**
     * -1 until a row is preselected or tapped.
     */
    public int getLvItemPosition() {
        return lvItemPosition;
    }

    /**
     * lvItemPosition is kept as an index, so after the swap the row at the same position in the
     * new cursor shows as selected. firstTime is not reset, so customerId is not looked up again.
     */
    public void setData(Cursor mCursor) {
        this.mCursor = mCursor;
        notifyDataSetChanged();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_product, null);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomerViewHolder viewHolder, final int position) {
        // A position the cursor cannot reach leaves the row's views unbound.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            // Only the first match ever sets the selection, so rebinding the customer's row later
            // does not undo a tap on another row. The comparison ignores case. Until that row is
            // bound, lvItemPosition stays -1.
            if (firstTime && mCursor.getString(mCursor.getColumnIndex("Id")).equalsIgnoreCase(customerId)) {
                firstTime = false;
                lvItemPosition = position;
            }
            viewHolder.tv_name_code.setText(mCursor.getString(mCursor.getColumnIndex("Id")));
            // Spaces are added before the middle and last names only when those are present. For
            // example, "A", null, "B" gives "A B", and a missing first name leaves a leading
            // space.
            String fullName = "";
            if (mCursor.getString(mCursor.getColumnIndex("FirstName")) != null) {
                fullName += mCursor.getString(mCursor.getColumnIndex("FirstName"));
            }
            if (mCursor.getString(mCursor.getColumnIndex("MiddleName")) != null) {
                fullName += " " + mCursor.getString(mCursor.getColumnIndex("MiddleName"));
            }
            if (mCursor.getString(mCursor.getColumnIndex("LastName")) != null) {
                fullName += " " + mCursor.getString(mCursor.getColumnIndex("LastName"));
            }
            viewHolder.tv_print.setText(fullName);
            if (position == lvItemPosition) {
                viewHolder.img_image_select.setImageResource(R.drawable.radio_icon_sel);
            } else {
                viewHolder.img_image_select.setImageResource(R.drawable.radio_icon);
            }
            // A row counts as a loyalty customer only when HasLoyaltyId is above 0 and LoyaltyId
            // is non-empty. The else branch also replaces colour left on a recycled view.
            if (mCursor.getInt(mCursor.getColumnIndex("HasLoyaltyId")) > 0 && mCursor.getString(mCursor.getColumnIndex("LoyaltyId")) != null && !mCursor.getString(mCursor.getColumnIndex("LoyaltyId")).equalsIgnoreCase("")) {
                viewHolder.rowLayout.setBackgroundColor(colorCode);
            } else {
                viewHolder.rowLayout.setBackgroundColor(defaultColorCode);
            }
            viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws every row so the previous row's radio icon is reset along with the
                    // new one.
                    lvItemPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Returns the Id at the selected position, or an empty string when nothing is selected or
     * there is no cursor.
     */
    public String getCustomerCodeId() {
        String codeId = "";
        if (mCursor != null && mCursor.moveToPosition(lvItemPosition)) {
            codeId = mCursor.getString(mCursor.getColumnIndex("Id"));
        }
        return codeId;
    }


    /**
     * Joins first and last name with one space, leaving out the middle name shown in the list.
     * With no last name it returns the first name, which may be null.
     */
    public String getCustomerName() {
        String name = "";
        if (mCursor != null && mCursor.moveToPosition(lvItemPosition)) {
            String firstname = mCursor.getString(mCursor.getColumnIndex("FirstName"));
            String lastname = mCursor.getString(mCursor.getColumnIndex("LastName"));
            if (lastname != null && !lastname.equalsIgnoreCase("")) {
                name = firstname != null ? firstname + " " + lastname : lastname;
            } else {
                name = firstname;
            }
        }
        return name;
    }

    /**
     * Reuses the product list row layout for customers, hiding the quantity view.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name_code, tv_print, tv_quantitiy;
        ImageView img_image_select;
        LinearLayout rowLayout;

        CustomerViewHolder(View itemView) {
            super(itemView);
            tv_name_code = (TextView) itemView.findViewById(R.id.tv_item_code);
            tv_print = (TextView) itemView.findViewById(R.id.tv_item_print);
            CommonMethods.setFortRegular(context, tv_name_code);
            tv_quantitiy = (TextView) itemView.findViewById(R.id.tv_item_quantity);
            tv_quantitiy.setVisibility(View.GONE);
            img_image_select = (ImageView) itemView.findViewById(R.id.image_arrow);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.row_layout);
            CommonMethods.setFortRegular(context, tv_name_code, tv_quantitiy);
            CommonMethods.setFortRegularSemiBold(context, tv_print);
        }
    }
}
