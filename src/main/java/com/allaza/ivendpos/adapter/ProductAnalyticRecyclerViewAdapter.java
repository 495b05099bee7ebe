/*
 * Shows products from a database cursor as a single-choice list marked by a radio icon, and tints
 * rows flagged as matrix child items. The constructor reads the child-item colour once through
 * InvProductDBHelper. Binding preselects the first row whose Id matches the product id passed in,
 * and a row tap moves the selection and redraws every row. The selected position is read back
 * through getLvItemPosition. The code and description getters read the same cursor by position and
 * move it as they go.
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
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.utility.CommonMethods;

public class ProductAnalyticRecyclerViewAdapter
        extends RecyclerView.Adapter<ProductAnalyticRecyclerViewAdapter.CustomerViewHolder> {

    private LayoutInflater mInflater;
    private Cursor mCursor;
    private String productId;
    private Activity context;
    /**
     * Selected row; it stays -1 until the preselected row has been bound or a row is tapped, so
     * callers reading it earlier get -1.
     */
    private int lvItemPosition = -1;
    /**
     * Lets the id match preselect only once, so rebinding the matching row after a tap does not
     * take the selection back.
     */
    private boolean firstTime = true;
    private String productMatrixChildItemColor;
    private int colorCode;
    private int defaultColorCode;

    public int getLvItemPosition() {
        return lvItemPosition;
    }

    public ProductAnalyticRecyclerViewAdapter(Activity contextName, Cursor cursor, String accountNumber) {
        mCursor = cursor;
        context = contextName;
        productId = accountNumber;
        mInflater = LayoutInflater.from(context);
        // White stays in place when no child-item colour is stored, or when the stored value is
        // empty or "-".
        colorCode = ContextCompat.getColor(context, R.color.white);
        InvProductDBHelper mInvProductDBHelper = new InvProductDBHelper();
        mInvProductDBHelper.open();
        productMatrixChildItemColor = mInvProductDBHelper.getProductMatrixChildItemColor();
        mInvProductDBHelper.close();

        if (productMatrixChildItemColor != null && !productMatrixChildItemColor.equalsIgnoreCase("") && !productMatrixChildItemColor.equalsIgnoreCase("-")) {
            int selectedProductItemBackgroundColor = Integer.parseInt(productMatrixChildItemColor);
            // The stored value is a decimal ARGB int; splitting it into four bytes and passing
            // them to Color.argb rebuilds the same int, e.g. -16777216 (0xFF000000) stays opaque
            // black.
            colorCode = Color.argb((selectedProductItemBackgroundColor >> 24) & 0xff,
                    (selectedProductItemBackgroundColor >> 16) & 0xff,
                    (selectedProductItemBackgroundColor >> 8) & 0xff,
                    selectedProductItemBackgroundColor & 0xff);

        }
        // Zero splits into alpha 0, so rows without a child-item tint get a fully transparent
        // background.
        String value = "0";
        int selectedProductItemBackgroundColor = Integer.parseInt(value);

        defaultColorCode = Color.argb((selectedProductItemBackgroundColor >> 24) & 0xff,
                (selectedProductItemBackgroundColor >> 16) & 0xff,
                (selectedProductItemBackgroundColor >> 8) & 0xff,
                selectedProductItemBackgroundColor & 0xff);
    }

    public void setData(Cursor cursor) {
        this.mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_analytic_product, null);
        return new CustomerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {

        // The cursor is shared with the getters below, so it is repositioned on every bind; a
        // position the cursor cannot reach binds nothing and leaves the recycled row as it was.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            // The Id comparison ignores case.
            if (firstTime && mCursor.getString(mCursor.getColumnIndex("Id")).equalsIgnoreCase(productId)) {
                firstTime = false;
                lvItemPosition = position;
            }
            holder.productCode.setText(mCursor.getString(mCursor.getColumnIndex("Id")));
            holder.productDescription.setText(mCursor.getString(mCursor.getColumnIndex("Description")));
            holder.llSectionHeader.setFocusable(false);
            holder.llSectionHeader.setOnClickListener(null);
            // The icon is set on every bind because a recycled holder may still show another row's
            // selected state.
            if (position == lvItemPosition) {
                holder.imgRadioButton.setImageResource(R.drawable.radio_icon_sel);
            } else {
                holder.imgRadioButton.setImageResource(R.drawable.radio_icon);
            }

            // Only rows whose IsMatrixChildItem column is 1 get colorCode; a colorCode of -1,
            // which is 0xFFFFFFFF, also falls back to the transparent default.
            if (mCursor.getInt(mCursor.getColumnIndex("IsMatrixChildItem")) == 1) {
                if (colorCode != -1) {
                    holder.rowLayout.setBackgroundColor(colorCode);
                } else {
                    holder.rowLayout.setBackgroundColor(defaultColorCode);
                }
            } else {
                holder.rowLayout.setBackgroundColor(defaultColorCode);
            }

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // all rows, so the previously selected row loses its selected icon.
                    lvItemPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as zero rows.
        if (mCursor != null)
            return mCursor.getCount();
        return 0;
    }

    /**
     * Inner rather than static because fonts are applied with the adapter's activity, once per
     * holder instead of on each bind.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView productCode, productDescription, productQuantity;
        LinearLayout rowLayout;
        TextView llSectionHeader;
        ImageView imgRadioButton;

        CustomerViewHolder(View convertView) {
            super(convertView);
            productCode = (TextView) (itemView.findViewById(R.id.tv_item_code));
            productDescription = (TextView) (itemView.findViewById(R.id.tv_item_print));
            productQuantity = (TextView) (itemView.findViewById(R.id.tv_item_quantity));
            imgRadioButton = (ImageView) (itemView.findViewById(R.id.image_arrow));
            rowLayout = (LinearLayout) (itemView.findViewById(R.id.row_layout));
            llSectionHeader = (TextView) (itemView.findViewById(R.id.list_header));
            CommonMethods.setFortRegular(context, productCode, productQuantity);
            CommonMethods.setFortRegularSemiBold(context, productDescription);
        }
    }

    /**
     * Returns an empty string for a null cursor or for a position it cannot move to; moving the
     * cursor here does not disturb binding, which repositions it each time.
     */
    public String getProductCodeId(int position) {
        String productCodeId = "";
        if (mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                productCodeId = mCursor.getString(mCursor.getColumnIndex("Id"));
            }
        }
        return productCodeId;
    }

    public String getProductDescription(int position) {
        String productDescription = "";
        if (mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                productDescription = mCursor.getString(mCursor.getColumnIndex("Description"));
            }
        }
        return productDescription;
    }
}
