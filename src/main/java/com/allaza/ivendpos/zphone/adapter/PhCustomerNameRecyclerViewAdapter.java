/*
 * Shows customers from a database cursor as RecyclerView rows, tints the rows of customers that
 * have a loyalty ID, and passes clicks to a CustomerEventInterface. The constructor reads a stored
 * loyalty colour once through CustomerFragmentDbHelper. onBindViewHolder then moves the shared
 * cursor to each row's position to fill in its ID, joined name and background. The click handlers
 * move the same cursor again before reading from it, so each read relies on a fresh moveToPosition
 * and not on where binding left the cursor. setData swaps the cursor and redraws every row.
 */
package com.allaza.ivendpos.zphone.adapter;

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
import com.allaza.ivendpos.interfacePkg.CustomerEventInterface;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class PhCustomerNameRecyclerViewAdapter extends RecyclerView.Adapter<PhCustomerNameRecyclerViewAdapter.CustomerViewHolder> {
    private Cursor mCursor = null;
    private LayoutInflater mInflater;
    private Activity context;

    private CustomerEventInterface listener;
    /**
     * Background for loyalty rows; it stays white unless a valid stored colour replaces it in the
     * constructor.
     */
    private int colorCode;
    private String loyaltyCustColor;
    /**
     * Background for all other rows, set at the end of the constructor.
     */
    private int defaultColorCode;

    public PhCustomerNameRecyclerViewAdapter(Activity ctx, CustomerEventInterface lis, Cursor cursor) {

        this.context = ctx;
        this.listener = lis;
        mCursor = cursor;
        mInflater = LayoutInflater.from(context);

        colorCode =  ContextCompat.getColor(ctx, R.color.white);
        // The helper is opened only for the single colour lookup and closed right after it.
        CustomerFragmentDbHelper helper=new CustomerFragmentDbHelper();
        helper.open();

        loyaltyCustColor =helper.getLoyaltyCustomerColor() ;

        helper.close();

        // A null, empty or "-" value keeps the white default; any other value must parse as an
        // int, or parseInt throws.
        if(loyaltyCustColor != null && !loyaltyCustColor.equalsIgnoreCase("") && !loyaltyCustColor.equalsIgnoreCase("-"))
        {
                // stored value is a packed ARGB integer
                int loyaltyColor= Integer.parseInt(loyaltyCustColor);

            // Unpacks the four 8-bit channels, e.g. -16776961 (0xFF0000FF) gives alpha 255, red 0,
            // green 0, blue 255, and argb repacks them into the same int.
            int alpha = (loyaltyColor >> 24) & 0xFF;
            int red = (loyaltyColor >> 16) & 0xFF;
                int green = (loyaltyColor >> 8) & 0xFF;
                int blue = (loyaltyColor) & 0xFF;
            colorCode = Color.argb(alpha,red, green, blue);


                Mylog.e("CustomerNameAdapter","alpha="+alpha+" red="+red+" green="+green+" blue="+blue);

        }
        // Alpha 0 makes this colour fully transparent, so non-loyalty rows show whatever lies
        // behind them.
        defaultColorCode=Color.argb(0x00,0x0F,0x42,0x3F);
    }

    /**
     * Takes the new cursor without closing the old one; notifyDataSetChanged rebinds every row
     * from it.
     */
    public void setData(Cursor cursor) {
        this.mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.list_customer_analytic, null);

        CustomerViewHolder dataObjectHolder = new CustomerViewHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        // A row whose position the cursor cannot reach is left as inflated, with no text or
        // listeners set.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            holder.tv_name_code.setText(mCursor.getString(mCursor.getColumnIndex("Id")));
            // Each non-null name part is appended after a single space, e.g. FirstName "Ann",
            // MiddleName null and LastName "Lee" give "Ann Lee".
            String name="";
            if(mCursor.getString(mCursor.getColumnIndex("FirstName"))!=null)
            {
                name=mCursor.getString(mCursor.getColumnIndex("FirstName"));
            }
            if(mCursor.getString(mCursor.getColumnIndex("MiddleName"))!=null)
            {
                name= name+" "+mCursor.getString(mCursor.getColumnIndex("MiddleName"));
            }

            if(mCursor.getString(mCursor.getColumnIndex("LastName"))!=null)
            {
                name= name+" "+mCursor.getString(mCursor.getColumnIndex("LastName"));
            }

            holder.tv_print.setText(name);

            // The listener captures the position at bind time, which matches the cursor only until
            // setData brings new data and the rows are rebound.
            holder.img_image_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemEditClick(position);

                }
            });

            int hasLoyalty=mCursor.getInt(mCursor.getColumnIndex("HasLoyaltyId"));
            String Lolytyidd= mCursor.getString(mCursor.getColumnIndex("LoyaltyId"));
            Mylog.i("CustomerAdapter","HasLoyaltyId="+hasLoyalty+" LoyaltyId="+ Lolytyidd);


            // A row is tinted only when HasLoyaltyId is above zero and LoyaltyId is a non-empty
            // string.
            if (mCursor.getInt(mCursor.getColumnIndex("HasLoyaltyId")) > 0 &&
                    mCursor.getString(mCursor.getColumnIndex("LoyaltyId"))!=null &&
                    !mCursor.getString(mCursor.getColumnIndex("LoyaltyId")).
                            equalsIgnoreCase("")) {
            holder.rowLayout.setBackgroundColor(colorCode);
            }else {
                holder.rowLayout.setBackgroundColor(defaultColorCode);
            }

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleListItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor yields an empty list.
        return mCursor != null ? mCursor.getCount() : 0;
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name_code, tv_print, tv_quantitiy;
        ImageView img_image_select ;
        LinearLayout rowLayout;

        CustomerViewHolder(View itemView) {
            super(itemView);

            tv_name_code = (TextView) itemView.findViewById(R.id.tv_item_code);
            tv_print = (TextView) itemView.findViewById(R.id.tv_item_print);
                 CommonMethods.setFortRegular(context,tv_name_code);
            tv_quantitiy = (TextView) itemView.findViewById(R.id.tv_item_quantity);
            tv_quantitiy.setVisibility(View.GONE);
            img_image_select = (ImageView) itemView.findViewById(R.id.image_arrow);
            rowLayout=(LinearLayout) itemView.findViewById(R.id.row_layout);

            CommonMethods.setFortRegular(context,tv_name_code,tv_quantitiy);
            CommonMethods.setFortRegularSemiBold(context,tv_print);

                }

    }

    /**
     * Reads CustomerKey from the clicked row and hands it to the listener's edit callback.
     */
    private void onItemEditClick(int position) {

        if (mCursor != null && mCursor.moveToPosition(position)) {

           String  customerKey = mCursor.getString(mCursor.getColumnIndex("CustomerKey"));
            listener.onCustomerEdit(customerKey);

        }


    }

    /**
     * Passes the cursor itself, positioned on the clicked row, so the listener must read its
     * columns before anything else moves the cursor.
     */
    private void handleListItemClick(int position) {

        if (mCursor != null && mCursor.moveToPosition(position)) {

            listener.onCustomerItemClick(mCursor);


        }


    }


}
