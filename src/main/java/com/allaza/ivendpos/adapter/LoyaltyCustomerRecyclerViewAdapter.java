/*
 * Shows loyalty customers from a cursor as rows of loyalty id and full name, and routes taps by
 * device type and by the fromWhichScreen string. On tablets taps go to OnLoyaltyCustomerListener
 * callbacks. On phones they start LoyaltyCustomerEditActivity or PhLoyaltyPointInformationScreen,
 * or, from the registration screen, finish the hosting activity and return the chosen id as its
 * result. Each click handler moves the shared cursor to the bound position before reading columns,
 * and slide animations are mirrored for right-to-left layouts.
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
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.loyaltyCustomer.LoyaltyCustomerEditActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.zphoneSale.PhLoyaltyPointInformationScreen;

/**
 * This class is used to display the Loyalty Customer list.
 *
 */
public class LoyaltyCustomerRecyclerViewAdapter extends RecyclerView.Adapter<LoyaltyCustomerRecyclerViewAdapter.CustomerViewHolder> {

    private LayoutInflater mInflater;
    private Cursor mCursor;
    private Activity context;
    private OnLoyaltyCustomerListener loyaltyCustomerListener;
    /**
     * Row taps act only for "CustomerScreen" and "RegisterationScreen"; any other value leaves row
     * taps doing nothing.
     */
    private String fromWhichScreen;
    /**
     * Request code for the phone edit screen; the result comes back to the hosting activity.
     */
    private static final int PHEDIT_LOYALTY_CUSTOMER = 2;
    /**
     * Passed along only to the referral callback on tablets.
     */
    private boolean isNewCustomer;

    public LoyaltyCustomerRecyclerViewAdapter(Activity context, Cursor mCursor, OnLoyaltyCustomerListener loyaltyCustomerListener, String fromWhichScreen, boolean isNewCustomer) {
        this.context = context;
        this.mCursor = mCursor;
        this.loyaltyCustomerListener = loyaltyCustomerListener;
        this.fromWhichScreen = fromWhichScreen;
        this.isNewCustomer = isNewCustomer;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(Cursor mCursor) {
        this.mCursor = mCursor;
        notifyDataSetChanged();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.list_item_product, null);
        return new CustomerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        // Rows whose position the cursor cannot reach are left as they were.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            holder.tv_name_code.setText(mCursor.getString(mCursor.getColumnIndex("LoyaltyId")));
            // Null name parts are skipped, and each later part adds a leading space: first "Ann",
            // middle null, last "Lee" gives "Ann Lee", while a null first name with last "Lee"
            // gives " Lee".
            String fullname = "";
            if (mCursor.getString(mCursor.getColumnIndex("FirstName")) != null) {
                fullname = mCursor.getString(mCursor.getColumnIndex("FirstName"));
            }
            if (mCursor.getString(mCursor.getColumnIndex("MiddleName")) != null) {
                fullname = fullname + " " + mCursor.getString(mCursor.getColumnIndex("MiddleName"));
            }
            if (mCursor.getString(mCursor.getColumnIndex("LastName")) != null) {
                fullname = fullname + " " + mCursor.getString(mCursor.getColumnIndex("LastName"));
            }

            holder.tv_print.setText(fullname);

            // From the registration screen the edit arrow is hidden but still takes up its space.
            if (fromWhichScreen.equals("RegisterationScreen")) {
                holder.img_image_select.setVisibility(View.INVISIBLE);
            }

            holder.img_image_select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLoyaltyCardClick(position);
                }
            });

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
        if (mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Tablets pass the LoyaltyCardInformationKey to the listener; phones open the edit activity
     * for a result, flagged as an existing customer.
     */
    private void onLoyaltyCardClick(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            if (CommonMethods.isTablet(context)) {
                if (loyaltyCustomerListener != null) {
                    loyaltyCustomerListener.onEditLoyaltyCustomerClick(mCursor.getString(mCursor.getColumnIndex("LoyaltyCardInformationKey")));
                }
            } else {
                // Open the edit screen passing the LoyaltyCardInformationKey
                Intent oIntent = new Intent(context, LoyaltyCustomerEditActivity.class);
                oIntent.putExtra("IsNewLoyaltyCustomer", false);
                oIntent.putExtra("LoyaltyCardInformationKey", mCursor.getString(mCursor.getColumnIndex("LoyaltyCardInformationKey")));
                oIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivityForResult(oIntent, PHEDIT_LOYALTY_CUSTOMER);
                if (CommonMethods.isRTL(context)) {
                    // In right-to-left layouts the new screen slides in from the right; otherwise
                    // it slides in from the left.
                    context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                } else {
                    context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            }
        }
    }

    /**
     * Branches first on tablet or phone, then on the calling screen.
     */
    private void handleListItemClick(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            if (CommonMethods.isTablet(context)) {
                if (fromWhichScreen.equals("CustomerScreen")) {
                    if (loyaltyCustomerListener != null) {
                        loyaltyCustomerListener.onHandleLoyaltyCustomerListClick(mCursor.getString(mCursor.getColumnIndex("LoyaltyId")));
                    }
                } else if (fromWhichScreen.equals("RegisterationScreen")) {
                    if (loyaltyCustomerListener != null) {
                        loyaltyCustomerListener.onReferralLoyaltyCustomerReceived(mCursor.getString(mCursor.getColumnIndex("LoyaltyId")), isNewCustomer);
                        // After the referral id is handed to the listener, the top entry of the
                        // activity's fragment back stack is popped.
                        context.getFragmentManager().popBackStack();
                    }
                }
            } else {
                if (fromWhichScreen.equals("CustomerScreen")) {
                    // Open the loyalty point information screen passing the LoyaltyId
                    Intent oIntent = new Intent(context, PhLoyaltyPointInformationScreen.class);
                    oIntent.putExtra("LoyaltyId", mCursor.getString(mCursor.getColumnIndex("LoyaltyId")));
                    context.startActivity(oIntent);
                    if (CommonMethods.isRTL(context)) {
                        context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    } else {
                        context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    }
                } else if (fromWhichScreen.equals("RegisterationScreen")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("LoyaltyReferralId", mCursor.getString(mCursor.getColumnIndex("LoyaltyId")));
                    // The result is set before finish so that it reaches the calling activity.
                    context.setResult(Activity.RESULT_OK, returnIntent);
                    context.finish();
                    if (CommonMethods.isRTL(context)) {
                        // These animations are the reverse of the opening ones because this closes
                        // a screen.
                        context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    } else {
                        context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                    }
                }
            }
        }
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name_code, tv_print, tv_quantitiy;
        ImageView img_image_select;
        LinearLayout rowLayout;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            tv_name_code = (TextView) itemView.findViewById(R.id.tv_item_code);
            tv_print = (TextView) itemView.findViewById(R.id.tv_item_print);
            tv_quantitiy = (TextView) itemView.findViewById(R.id.tv_item_quantity);
            // Loyalty rows show no quantity, so the shared layout's quantity view is removed from
            // the layout.
            tv_quantitiy.setVisibility(View.GONE);
            img_image_select = (ImageView) itemView.findViewById(R.id.image_arrow);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.row_layout);

            // Regular font for id and quantity views, semi-bold for the name.
            CommonMethods.setFortRegular(context, tv_name_code, tv_quantitiy);
            CommonMethods.setFortRegularSemiBold(context, tv_print);
        }
    }
}
