/*
 * Shows referee loyalty customers from a database cursor as a RecyclerView list, with each row
 * showing the customer's Id and full name. When a row is tapped, the LoyaltyId from that cursor
 * row is returned to the caller. On a tablet it goes through OnCustomerDataListener and the
 * fragment back stack is popped. On other devices it is sent as an activity result and the
 * activity finishes with a slide animation that follows the layout direction. The cursor is read
 * again at each bind and each click, so it must stay open while the list is shown.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.utility.CommonMethods;

public class RefereeLoyaltyCustomerRecViewAdapter extends RecyclerView.Adapter<RefereeLoyaltyCustomerRecViewAdapter.CustomerViewHolder>{
    private Activity context;
    /**
     * A null cursor makes the list empty: getItemCount returns 0, and both binding and clicks skip
     * their work.
     */
    private Cursor mCursor = null;
    private LayoutInflater mInflater;
    private OnCustomerDataListener customerDataListener;
    /**
     * Compared against "CustomerScreen" during binding to decide whether the row arrow is hidden.
     */
    private String fromWhichScreen;
    /**
     * Not used for display; it is only handed back unchanged to onReferralLoyaltyCustomerReceived
     * on tablets.
     */
    private boolean isNewCustomer;

    public RefereeLoyaltyCustomerRecViewAdapter(Activity context, Cursor cursor,  OnCustomerDataListener customerDataListener, String fromWhichScreen, boolean isNewCustomer){
        this.context = context;
        this.mCursor = cursor;
        this.customerDataListener = customerDataListener;
        this.fromWhichScreen = fromWhichScreen;
        this.isNewCustomer = isNewCustomer;
        mInflater  = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new cursor and redraws every row. The previous cursor is not closed here, so it
     * stays the responsibility of whoever supplied it.
     */
    public void setData(Cursor itemData){
        this.mCursor = itemData;
        notifyDataSetChanged();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewInstance = mInflater.inflate(R.layout.list_item_product, null);
        return new CustomerViewHolder(viewInstance);
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name_code,tv_print,tv_quantitiy;
        ImageView img_image_select;
        LinearLayout rowLayout;

        CustomerViewHolder(View v) {
            super(v);

            tv_name_code = (TextView)v.findViewById(R.id.tv_item_code);
            tv_print = (TextView)v.findViewById(R.id.tv_item_print);
            tv_quantitiy = (TextView)v.findViewById(R.id.tv_item_quantity);

            img_image_select = (ImageView)v.findViewById(R.id.image_arrow);
            rowLayout = (LinearLayout)v.findViewById(R.id.row_layout);
            // The shared product row layout has a quantity field that this list hides, so only the
            // Id and the name show.
            tv_quantitiy.setVisibility(View.GONE);

            CommonMethods.setFortRegular(context,tv_name_code,tv_quantitiy);
            CommonMethods.setFortRegularSemiBold(context,tv_print);

        }
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        // If moveToPosition fails, the holder is left exactly as it was bound last time.
        if(mCursor != null && mCursor.moveToPosition(position)){
            holder.tv_name_code.setText(mCursor.getString(mCursor.getColumnIndex("Id")));

            // The name joins the non-null parts, each added after a single space: FirstName "Ann",
            // MiddleName null, LastName "Lee" gives "Ann Lee".
            String name = "";

            if(mCursor.getString(mCursor.getColumnIndex("FirstName")) !=null){
               name = mCursor.getString(mCursor.getColumnIndex("FirstName"));
            }

            if(mCursor.getString(mCursor.getColumnIndex("MiddleName")) != null){
                name = name + " " + mCursor.getString(mCursor.getColumnIndex("MiddleName"));
            }
            if(mCursor.getString(mCursor.getColumnIndex("LastName")) != null){
                name = name + " " + mCursor.getString(mCursor.getColumnIndex("LastName"));
            }
            holder.tv_print.setText(name);

            if(fromWhichScreen.equals("CustomerScreen")){
                holder.img_image_select.setVisibility(View.INVISIBLE);
            }

            // The position is captured at bind time, and the click moves the cursor back to that
            // row before reading LoyaltyId.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleListItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(mCursor !=null){
            return mCursor.getCount();
        }
        return  0;
    }

    /**
     * Reads the LoyaltyId of the tapped row and chooses how to return it by device type, using
     * CommonMethods.isTablet.
     */
    private void handleListItemClick(int position) {

        if(mCursor != null && mCursor.moveToPosition(position)){
            if(CommonMethods.isTablet(context)){
                if(customerDataListener !=null){
                    customerDataListener.onReferralLoyaltyCustomerReceived(mCursor.getString(mCursor.getColumnIndex("LoyaltyId")),isNewCustomer);
                    // This runs only when a listener is set, so on a tablet with no listener the
                    // tap has no effect.
                    context.getFragmentManager().popBackStack();
                }
            }else{
                Intent dataIntent = new Intent();
                dataIntent.putExtra("LoyaltyReferralId",mCursor.getString(mCursor.getColumnIndex("LoyaltyId")));
                // The result must be set before finish() so that the calling activity receives
                // LoyaltyReferralId with RESULT_OK.
                context.setResult(context.RESULT_OK,dataIntent);
                context.finish();
                // The pair of slide animations is mirrored for right-to-left layouts, so the
                // screen leaves toward the reading start.
                if (CommonMethods.isRTL(context)) {
                    context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                } else {
                    context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                }
             }
        }
    }
}
