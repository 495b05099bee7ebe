/*
 * Binds a list of transaction-mode labels to RecyclerView rows and pairs each row position with a
 * fixed icon from an eleven-entry table. When demo mode is on and a security rights map is
 * available, a position whose mapped right has an access level other than 4 gets the matching icon
 * from a parallel disabled table instead. The label list sets the row count, but the icon tables
 * are indexed by the same position. Row order must therefore follow the icon order filled in by
 * the constructor.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;

import java.util.ArrayList;

public  class TrxModeRecyclerAdapter extends RecyclerView.Adapter<TrxModeRecyclerAdapter.MyViewHolder> {

    private ArrayList<String> dataSet;
    /**
     * Holds the enabled icons by row position. It has 11 entries, so a label at position 11 or
     * later would index past its end.
     */
    private int[] drawableIds;
    /**
     * Holds the disabled icons, aligned slot for slot with drawableIds, so one position picks both
     * variants.
     */
    private int[] drawableIdsDisable;

    /**
     * Caches the row's label and icon views, found once when the holder is created, so binding
     * does not search the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView textViewName;
        ImageView trxIconImgView;
        ImageView trxArrowImgView;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.trxArrowImgView = (ImageView) itemView.findViewById(R.id.trxArrowImgView);
            this.textViewName = (TextView) itemView.findViewById(R.id.tv_customer_selected_item);
            this.trxIconImgView = (ImageView) itemView.findViewById(R.id.trxIconImgView);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Fills both icon tables in matching order. The data list is stored as given, not copied.
     */
    public TrxModeRecyclerAdapter(Activity activity, ArrayList<String> data) {
        this.drawableIds = new int[11];
        this.drawableIdsDisable = new int[11];
        this.dataSet = data;
        this.drawableIds[0] = R.drawable.zy_sale;
        this.drawableIds[1] = R.drawable.zy_refund;
        this.drawableIds[2] = R.drawable.zy_special_order;
        this.drawableIds[3] = R.drawable.zy_special_order_cancellation;
        this.drawableIds[4] = R.drawable.zy_layby;
        this.drawableIds[5] = R.drawable.zy_gift_certificate;
        this.drawableIds[6] = R.drawable.zy_coupons_issue;
        this.drawableIds[7] = R.drawable.zy_fulfilment;
        this.drawableIds[8] = R.drawable.zy_fulfilment_list;
        this.drawableIds[9] = R.drawable.zy_quotation;
        this.drawableIds[10] = R.drawable.zy_loyalty;


        this.drawableIdsDisable[0] = R.drawable.zy_sale_dis;
        this.drawableIdsDisable[1] = R.drawable.zy_refund_dis;
        this.drawableIdsDisable[2] = R.drawable.zy_special_order_dis;
        this.drawableIdsDisable[3] = R.drawable.zy_special_order_cancellation_dis;
        this.drawableIdsDisable[4] = R.drawable.zy_layby_dis;
        this.drawableIdsDisable[5] = R.drawable.zy_gift_certificate_dis;
        this.drawableIdsDisable[6] = R.drawable.zy_coupons_issue_dis;
        this.drawableIdsDisable[7] = R.drawable.zy_fulfilment_dis;
        this.drawableIdsDisable[8] = R.drawable.zy_fulfilment_list_dis;
        this.drawableIdsDisable[9] = R.drawable.zy_quotation_dis;
        this.drawableIdsDisable[10] = R.drawable.zy_loyalty_dis;

    }

    @Override
    public TrxModeRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // The layout is inflated against the parent with attachToRoot false, so its layout params
       // apply while RecyclerView adds the view itself.
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zy_list_trx_selection, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TrxModeRecyclerAdapter.MyViewHolder holder, final int position) {

        TextView textViewName = holder.textViewName;
        ImageView trxIconImgView = holder.trxIconImgView;

        textViewName.setText(dataSet.get(position));
        // The enabled icon is set on every bind. A recycled holder that last showed a disabled
        // icon is therefore reset before the demo-mode check below runs.
        trxIconImgView.setImageResource(drawableIds[position]);

        // Outside demo mode, or when the flag is unset and the false default applies, every row
        // keeps its enabled icon.
        if(AppSharedPreferences.getBoolean("DemoMode", false)){
            // A null rights map skips the check and leaves every icon enabled.
            if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap()!=null){
                // In demo mode, show the disabled icon for modes whose right has an access level other than 4
                if ((position==0 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1234") &&
                        IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                get("1234").getAccessLevel()!=4) ||
                        (position==1 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1235") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1235").getAccessLevel()!=4) ||
                        (position==2 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1236") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1236").getAccessLevel()!=4) ||
                        (position==3 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1237") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1237").getAccessLevel()!=4) ||
                        (position==4 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1238") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1238").getAccessLevel()!=4) ||
                        (position==5 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1239") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1239").getAccessLevel()!=4) ||
                        (position==6 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1294") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1294").getAccessLevel()!=4) ||
                        (position==7 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1295") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1295").getAccessLevel()!=4) ||
                        (position==9 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1296") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1296").getAccessLevel()!=4) ||
                        (position==10 && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1297") &&
                                IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().
                                        get("1297").getAccessLevel()!=4)){
                    // Reached only for positions 0 to 7, 9 and 10 whose right key is present with
                    // a level other than 4. Position 8 has no check, and a missing key leaves the
                    // enabled icon. For example, position 1 with right "1235" at level 2 shows
                    // drawableIdsDisable[1].
                    trxIconImgView.setImageResource(drawableIdsDisable[position]);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the labels, not the icon tables, so it must not exceed 11.
        return dataSet.size();
    }
}
