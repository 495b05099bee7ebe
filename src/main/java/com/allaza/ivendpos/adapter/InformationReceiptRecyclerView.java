/*
 * Renders a receipt as a RecyclerView of mixed rows, where each ReceiptBaseItem's getType picks
 * the row layout. getItemViewType passes that type to RecyclerView, and onCreateViewHolder
 * inflates the matching layout and view holder. onBindViewHolder fills only the single-line,
 * two-column and product rows from the item at that position. Divider and blank-line rows carry no
 * data and are shown as inflated. Each item's type must match its class, because the configure
 * methods cast the list entry to the class for that row type.
 */
package com.allaza.ivendpos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.ReceiptBaseItem;
import com.allaza.ivendpos.datamodule.ReceiptDoubleLineItem;
import com.allaza.ivendpos.datamodule.ReceiptProduct;
import com.allaza.ivendpos.datamodule.ReceiptSingleItem;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class InformationReceiptRecyclerView extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These five values must equal the numbers returned by the items' getType, since
     * onCreateViewHolder and onBindViewHolder switch on them.
     */
    private final int RECEIPT_SINGLE_ITEM = 0;
    private final int RECEIPT_DOUBLE_ITEM = 1;
    private final int RECEIPT_PRODUCT_ITEM = 2;
    private final int RECEIPT_VIEW = 3;
    private final int RECEIPT_NEW_LINE = 4;

    private ArrayList<ReceiptBaseItem> receiptArrayList;
    private Context context;

    public InformationReceiptRecyclerView(Context context,
            ArrayList<ReceiptBaseItem> receiptArrayList) {
        this.context = context;
        this.receiptArrayList = receiptArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        Mylog.i("Adapter", "getItemViewType Position=" + position);
        // The returned number becomes the viewType passed to onCreateViewHolder and the value read
        // back from the holder during binding.
        return receiptArrayList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {

        RecyclerView.ViewHolder holder = null;
        View v = null;
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

        case RECEIPT_SINGLE_ITEM:
            v = inflater.inflate(R.layout.receipt_row_item, parent, false);
            holder = new SingleItemViewHolder(v);
            break;
        case RECEIPT_DOUBLE_ITEM:
            v = inflater.inflate(R.layout.receipt_double_line_item_layout,
                    parent, false);
            holder = new ReceiptDoubleLineItemViewHolder(v);
            break;
        case RECEIPT_PRODUCT_ITEM:
            v = inflater.inflate(R.layout.receipt_product_line_item, parent,
                    false);
            holder = new ReceiptProductViewHolder(v);
            break;
        case RECEIPT_VIEW:
            v = inflater
                    .inflate(R.layout.xzreport_divider_view_layout, parent, false);
            holder = new DividerViewHolder(v);
            break;
        case RECEIPT_NEW_LINE:
            v = inflater.inflate(R.layout.receipt_new_line_layout, parent,
                    false);
            holder = new ReceiptSpaceViewHolder(v);
            break;
        // Any type outside 0 to 4 gets the blank-line layout, so an unknown item shows as empty
        // space rather than failing.
        default:
            v = inflater.inflate(R.layout.receipt_new_line_layout, parent,
                    false);
            holder = new ReceiptSpaceViewHolder(v);
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
            int position) {

        Mylog.i("Adapter", "onBindViewHolder Position=" + position);
        // Switches on the holder's own view type, which matches the holder class made in
        // onCreateViewHolder, so each cast below holds.
        switch (viewHolder.getItemViewType()) {

        case RECEIPT_SINGLE_ITEM:
            configureSingleItemViewHolder((SingleItemViewHolder) viewHolder,
                    position);
            break;
        case RECEIPT_DOUBLE_ITEM:
            configureDoubleItemViewHolder(
                    (ReceiptDoubleLineItemViewHolder) viewHolder, position);
            break;
        case RECEIPT_PRODUCT_ITEM:
            configureReceiptProductViewHolder(
                    (ReceiptProductViewHolder) viewHolder, position);
            break;

        // Divider, blank-line and unknown rows need no binding.
        default:
            break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the list, so after the list changes the adapter has to be
        // notified before RecyclerView redraws the rows.
        return receiptArrayList.size();
    }

    private void configureReceiptProductViewHolder(
            ReceiptProductViewHolder viewHolder, int position) {

        // The cast assumes an item of type 2 is a ReceiptProduct; any other class here throws
        // ClassCastException.
        ReceiptProduct productObject = (ReceiptProduct) receiptArrayList
                .get(position);
        if (productObject != null) {
            viewHolder.getBasePrice().setText(productObject.getBasePrice());
            viewHolder.getDiscount().setText(productObject.getDiscount());
            viewHolder.getSurcharge().setText(productObject.getSurcharge());
            // The total column shows the item's subtotal.
            viewHolder.getTotal().setText(productObject.getSubTotal());
        }

    }

    private void configureSingleItemViewHolder(SingleItemViewHolder holder,
            int position) {
        ReceiptSingleItem receiptObject = (ReceiptSingleItem) receiptArrayList
                .get(position);

        if (receiptObject != null) {
            holder.getSingleItemDescription().setText(receiptObject.getData());
            // Alignment 0 left-aligns and 1 centres the row's content; any other value leaves the
            // layout's current gravity as it is.
            if (receiptObject.getAlignment() == 0)
                holder.getRootLayout().setGravity(Gravity.LEFT);
            else if (receiptObject.getAlignment() == 1)
                holder.getRootLayout().setGravity(Gravity.CENTER);
        }
    }

    private void configureDoubleItemViewHolder(
            ReceiptDoubleLineItemViewHolder holder, int position) {

        ReceiptDoubleLineItem receiptObject = (ReceiptDoubleLineItem) receiptArrayList
                .get(position);
        if (receiptObject != null) {
            // The name fills the left text and the value the right.
            holder.getNameTxt().setText(receiptObject.getName());
            holder.getValueTxt().setText(receiptObject.getValue());
        }

    }

    /**
     * Holds the text and root layout of a single-line row; the root layout is kept so its gravity
     * can follow the item's alignment.
     */
    class SingleItemViewHolder extends RecyclerView.ViewHolder {

        private TextView singleItemDescription;
        private RelativeLayout rootLayout;

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        /**
         * These setters let a caller swap the views the binder writes to; the constructor fills
         * them from the inflated row.
         */
        public void setRootLayout(RelativeLayout rootLayout) {
            this.rootLayout = rootLayout;
        }

        public SingleItemViewHolder(View itemView) {
            super(itemView);
            singleItemDescription = (TextView) itemView
                    .findViewById(R.id.logListItemText);
            rootLayout = (RelativeLayout) itemView
                    .findViewById(R.id.receipt_root_layout);
        }

        public TextView getSingleItemDescription() {
            return singleItemDescription;
        }

        public void setSingleItemDescription(TextView singleItemDescription) {
            this.singleItemDescription = singleItemDescription;
        }

    }

    /**
     * Holds the left name and right value text of a two-column row, looked up once when the holder
     * is created.
     */
    class ReceiptDoubleLineItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTxt, valueTxt;

        public ReceiptDoubleLineItemViewHolder(View itemView) {
            super(itemView);

            nameTxt = (TextView) itemView
                    .findViewById(R.id.logListItemTextLeft);
            valueTxt = (TextView) itemView
                    .findViewById(R.id.logListItemTextRight);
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
     * Holds the four price columns of a product row, looked up once when the holder is created.
     */
    class ReceiptProductViewHolder extends RecyclerView.ViewHolder {

        private TextView basePrice, discount, surcharge, total;

        public TextView getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(TextView basePrice) {
            this.basePrice = basePrice;
        }

        public TextView getDiscount() {
            return discount;
        }

        public void setDiscount(TextView discount) {
            this.discount = discount;
        }

        public TextView getSurcharge() {
            return surcharge;
        }

        public void setSurcharge(TextView surcharge) {
            this.surcharge = surcharge;
        }

        public TextView getTotal() {
            return total;
        }

        public void setTotal(TextView total) {
            this.total = total;
        }

        public ReceiptProductViewHolder(View itemView) {
            super(itemView);

            basePrice = (TextView) itemView
                    .findViewById(R.id.logListItemTextBasePrice);
            discount = (TextView) itemView
                    .findViewById(R.id.logListItemTextDiscount);
            surcharge = (TextView) itemView
                    .findViewById(R.id.logListItemTextSurcharge);
            total = (TextView) itemView
                    .findViewById(R.id.logListItemTextTotal);

        }

    }

    /**
     * Holds the blank-line view of a spacer row; nothing is bound to it.
     */
    class ReceiptSpaceViewHolder extends RecyclerView.ViewHolder {

        private View spaceView;

        public ReceiptSpaceViewHolder(View itemView) {
            super(itemView);

            spaceView = itemView
                    .findViewById(R.id.receipt_new_line_view);
        }

    }

    /**
     * Holds the divider image of a separator row; nothing is bound to it.
     */
    class DividerViewHolder extends RecyclerView.ViewHolder {
        private ImageView dividerView;

        public DividerViewHolder(View itemView) {
            super(itemView);

            dividerView = (ImageView) itemView
                    .findViewById(R.id.xzeport_divider_view);
        }

    }
}
