/*
 * Shows an X/Z report as a RecyclerView list whose entries are plain objects of four report
 * classes, each drawn with its own layout. getItemViewType picks a type constant from the entry's
 * class, and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then
 * casts the holder and the entry back and copies the entry's text into the views. Divider entries
 * and entries of any other class, including null, get the divider layout and are not bound. The
 * list is the caller's own instance and is read by position on every call.
 */
package com.allaza.ivendpos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.XZCompanyInfo;
import com.allaza.ivendpos.datamodule.XZListItem;
import com.allaza.ivendpos.datamodule.XZReportView;
import com.allaza.ivendpos.datamodule.XZSingleItem;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class XZReportRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * View type constants; getItemViewType, onCreateViewHolder and onBindViewHolder must all use
     * the same values, and -1 is left for unknown entries.
     */
    private final int XZREPORTCOMPANYINFO = 0;
    private final int XZREPORTSINGLEITEM = 1;
    private final int XZREPORTVIEW = 2;
    private final int XZREPORTLISTITEM = 3;
    private Context context;
    /**
     * Mixed list of report entries; its order is the display order, and the class of each entry
     * decides that row's layout.
     */
    private ArrayList<Object>xzReportArrayList;

    public XZReportRecyclerViewAdapter(Context context,ArrayList<Object>xzReportArrayList){
        this.context = context;
        // The reference is stored as given, so changes the caller makes to the list appear once
        // RecyclerView is notified.
        this.xzReportArrayList = xzReportArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        Mylog.i("Adapter", "getItemViewType Position="+position);
        // Classes are tested in this order and the first match wins; a null entry matches none of
        // them and falls through to -1.
        if (xzReportArrayList.get(position) instanceof XZCompanyInfo){
            return XZREPORTCOMPANYINFO;
        }else if (xzReportArrayList.get(position) instanceof XZReportView){
            return XZREPORTVIEW;
        }else if (xzReportArrayList.get(position) instanceof XZSingleItem){
            return XZREPORTSINGLEITEM;
        }else if ( xzReportArrayList.get(position) instanceof XZListItem){
            return XZREPORTLISTITEM;
        }
        // Unknown types reach the default case in onCreateViewHolder, which gives them a divider
        // row.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType){

            // Each case inflates with the parent and attachToRoot false, so the row gets the
            // parent's layout params while RecyclerView stays in charge of adding it.
            case XZREPORTCOMPANYINFO:
                View companyInfoView = layoutInflater.inflate(R.layout.xzreport_company_info_layout, parent, false);
                holder = new CompanyInfoViewHolder(companyInfoView);
                break;

            case XZREPORTSINGLEITEM:
                View singleItemDescView = layoutInflater.inflate(R.layout.xzreport_single_item_des_layout, parent, false);
                holder = new SingleItemViewHolder(singleItemDescView);
                break;

            case XZREPORTLISTITEM:
                View listItemView = layoutInflater.inflate(R.layout.xzreport_list_item_layout, parent, false);
                holder = new ListItemViewHolder(listItemView);
                break;

            // Divider entries and the default case share one layout, and both get a
            // DividerViewHolder.
            case XZREPORTVIEW:
                View dividerViewLong = layoutInflater.inflate(R.layout.xzreport_divider_view_layout, parent, false);
                holder = new DividerViewHolder(dividerViewLong);
                break;

            default:
                View dividerView = layoutInflater.inflate(R.layout.xzreport_divider_view_layout, parent, false);
                holder = new DividerViewHolder(dividerView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Mylog.i("Adapter", "onBindViewHolder Position="+position);

        // The holder's own view type is used, so each cast matches the holder created for it;
        // XZREPORTVIEW and -1 land in default, which leaves the divider as inflated.
        switch (holder.getItemViewType()){
            case XZREPORTCOMPANYINFO:
                CompanyInfoViewHolder companyInfoViewHolder = (CompanyInfoViewHolder)holder;
                configureCompanyInfoViewHolder(companyInfoViewHolder,position);
                break;

            case XZREPORTSINGLEITEM:
                SingleItemViewHolder singleItemViewHolder = (SingleItemViewHolder)holder;
                configureSingleItemViewHolder(singleItemViewHolder,position);
                break;

            case XZREPORTLISTITEM:
                ListItemViewHolder listItemViewHolder = (ListItemViewHolder)holder;
                configureListITemViewHolder(listItemViewHolder,position);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, dividers and unknown ones included, e.g. [company info, divider,
        // list item] gives 3 rows of types 0, 2 and 3.
        return xzReportArrayList.size();
    }


    private void configureCompanyInfoViewHolder(CompanyInfoViewHolder companyInfoViewHolder , int position){
        // The cast relies on the entry at this position still being the class getItemViewType saw,
        // so the list must not change at this position without notifying RecyclerView.
        XZCompanyInfo xzCompanyInfo = (XZCompanyInfo) this.xzReportArrayList.get(position);
        if (xzCompanyInfo != null){
            // Copies the six header fields into their views in the company info layout.
            companyInfoViewHolder.getCompanyName().setText(xzCompanyInfo.getCompanyName());
            companyInfoViewHolder.getStoreId().setText(xzCompanyInfo.getStoreId());
            companyInfoViewHolder.getPosId().setText(xzCompanyInfo.getPosId());
            companyInfoViewHolder.getBusinessDate().setText(xzCompanyInfo.getBusinessDate());
            companyInfoViewHolder.getCurrentDate().setText(xzCompanyInfo.getCurrentDate());
            companyInfoViewHolder.getUserId().setText(xzCompanyInfo.getUserId());
        }
    }

    private void configureSingleItemViewHolder(SingleItemViewHolder singleItemViewHolder, int position){
        // Same cast rule as the company info case; a single item fills only the headline text.
        XZSingleItem singleItem = (XZSingleItem) this.xzReportArrayList.get(position);
        if (singleItem != null){
            singleItemViewHolder.getSingleItemDescription().setText(singleItem.getItemDescription());
        }
    }

    private void configureListITemViewHolder(ListItemViewHolder listItemViewHolder,int position){
        // A list item puts its name in the left text view and its value in the right one.
        XZListItem xzListItem = (XZListItem) this.xzReportArrayList.get(position);
        if (xzListItem != null){
            listItemViewHolder.getNameTxt().setText(xzListItem.getName());
            listItemViewHolder.getValueTxt().setText(xzListItem.getValue());
        }
    }

    /**
     * Holds the six text views of the company info header, found once when the holder is created
     * so binding needs no view lookups.
     */
    class CompanyInfoViewHolder extends RecyclerView.ViewHolder{

        private TextView companyName;
        private TextView storeId;
        private TextView posId;
        private TextView businessDate;
        private TextView currentDate;
        private TextView userId;

        public CompanyInfoViewHolder(View itemView) {
            super(itemView);
            this.companyName = (TextView) itemView.findViewById(R.id.xzreport_company_name_txt);
            this.storeId = (TextView) itemView.findViewById(R.id.xzreport_store_value_txt);
            this.posId = (TextView) itemView.findViewById(R.id.xzreport_pos_value_txt);
            this.businessDate = (TextView) itemView.findViewById(R.id.xzreport_business_date_val_txt);
            this.currentDate = (TextView) itemView.findViewById(R.id.xzreport_current_date_val_txt);
            this.userId = (TextView) itemView.findViewById(R.id.xzreport_user_val_txt);
        }

        public TextView getBusinessDate() {
            return businessDate;
        }

        public void setBusinessDate(TextView businessDate) {
            this.businessDate = businessDate;
        }

        public TextView getCompanyName() {
            return companyName;
        }

        public void setCompanyName(TextView companyName) {
            this.companyName = companyName;
        }

        public TextView getStoreId() {
            return storeId;
        }

        public void setStoreId(TextView storeId) {
            this.storeId = storeId;
        }

        public TextView getPosId() {
            return posId;
        }

        public void setPosId(TextView posId) {
            this.posId = posId;
        }

        public TextView getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(TextView currentDate) {
            this.currentDate = currentDate;
        }

        public TextView getUserId() {
            return userId;
        }

        public void setUserId(TextView userId) {
            this.userId = userId;
        }
    }

    /**
     * Holds the headline text view used for single-item entries.
     */
    class SingleItemViewHolder extends RecyclerView.ViewHolder{

        private TextView singleItemDescription;
        public SingleItemViewHolder(View itemView) {
            super(itemView);
            this.singleItemDescription = (TextView) itemView.findViewById(R.id.xzreport_headline_txt);
        }

        public TextView getSingleItemDescription() {
            return singleItemDescription;
        }

        public void setSingleItemDescription(TextView singleItemDescription) {
            this.singleItemDescription = singleItemDescription;
        }
    }

    /**
     * Holds the left and right text views of a name and value row.
     */
    class ListItemViewHolder extends RecyclerView.ViewHolder{

        private TextView nameTxt;
        private TextView valueTxt;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            this.nameTxt = (TextView) itemView.findViewById(R.id.xzreport_left_item_txt);
            this.valueTxt = (TextView) itemView.findViewById(R.id.xzreport_right_item_txt);
        }

        public TextView getNameTxt() {
            return nameTxt;
        }

        public void setNameTxt(TextView nameTxt) {
            this.nameTxt = nameTxt;
        }

        public TextView getValueTxt() {
            return valueTxt;
        }

        public void setValueTxt(TextView valueTxt) {
            this.valueTxt = valueTxt;
        }
    }

    /**
     * Holds the divider layout's view; no data is bound to it.
     */
    class DividerViewHolder extends RecyclerView.ViewHolder{
        private View dividerView;
        public DividerViewHolder(View itemView) {
            super(itemView);
            this.dividerView = itemView.findViewById(R.id.xzeport_divider_view);
        }
    }
}
