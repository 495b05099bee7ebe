/*
 * Binds rows of a product cursor into RecyclerView rows that show code, description, selected and
 * available quantity and unit price, and it passes taps on to a ProductListEventInterface. The
 * constructor reads the item-taken quantity map and the currency symbol from the IvendPOSApp
 * singleton, and it loads a matrix child item colour from the database once. onBindViewHolder
 * moves the shared cursor to each position and fills the holder through updateItemUI,
 * getQtyTxtViewTxt and getPriceTxtViewTxt. Its listeners move the cursor again when tapped.
 * setItemTakenQtyArray re-reads the singleton's map, so a caller that replaces that map calls it
 * before notifyList to make rebinding show the new quantities.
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
import com.allaza.ivendpos.interfacePkg.ProductListEventInterface;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.HashMap;

/**
 * This class is used to display the product line item list.
 *
 */
public class LineItemRecyclerViewAdapter extends RecyclerView.Adapter<LineItemRecyclerViewAdapter.CustomerViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Single cursor shared by binding and every click handler; each reader moves it to its
     * position before reading columns, because any other read may have left it elsewhere.
     */
    private Cursor mCursor = null;
    private Activity context;
    private ProductListEventInterface productListEventInterface;
    /**
     * One timestamp for the whole list, so the debounce spans all rows; since it starts at
     * construction, a tap within 300 ms of creating the adapter is dropped.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 300;
    /**
     * Starts as the white colour resource and is replaced only when the database holds a usable
     * matrix child colour.
     */
    private int colorCode;
    private int defaultColorCode;
    private String currencySymbol;
    private String trxType, productMatrixChildItemColor;
    /**
     * Maps ProductKey to the quantity already taken; when null every row shows a selected quantity
     * of 0.
     */
    private HashMap<String, Double> itemTakenQty;

    public LineItemRecyclerViewAdapter(Activity context, Cursor mCursor, String trxType, ProductListEventInterface productListEventInterface) {
        this.context = context;
        this.mCursor = mCursor;
        this.productListEventInterface = productListEventInterface;
        this.trxType = trxType;
        mInflater = LayoutInflater.from(context);
        colorCode = ContextCompat.getColor(context, R.color.white);

        //Get Item Taken Qty from Singleton class
        itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();

        // Get Color Code from Database
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        // The helper is opened just for this one read and closed straight after.
        invProductDBHelper.open();
        productMatrixChildItemColor = invProductDBHelper.getProductMatrixChildItemColor();
        invProductDBHelper.close();
        // Null, empty and "-" all mean no colour is stored, so colorCode keeps the white default.
        if (productMatrixChildItemColor != null && !productMatrixChildItemColor.equalsIgnoreCase("")
                && !productMatrixChildItemColor.equalsIgnoreCase("-")) {

            // The stored text is a signed decimal int holding packed ARGB; for example 0xFF0000FF
            // splits into alpha 255, red 0, green 0, blue 255, and Color.argb packs those back
            // into the same value.
            int rgbColor = Integer.parseInt(productMatrixChildItemColor);
            int alpha = (rgbColor >> 24) & 0xFF;
            int red = (rgbColor >> 16) & 0xFF;
            int green = (rgbColor >> 8) & 0xFF;
            int blue = (rgbColor) & 0xFF;

            colorCode = Color.argb(alpha, red, green, blue);
        }

        // Alpha 0 makes this fully transparent whatever the RGB parts are.
        defaultColorCode = Color.argb(0, 15, 66, 63);
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
    }

    /**
     * Swaps in a new cursor and rebinds every row; getItemCount follows the new cursor's count.
     */
    public void setData(Cursor mCursor) {
        this.mCursor = mCursor;
        notifyDataSetChanged();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the layout_ attributes on the layout's root are not
        // applied.
        View itemView = mInflater.inflate(R.layout.list_item_product, null);
        return new CustomerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        // If moveToPosition fails the holder keeps whatever it showed before.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            holder.productCode.setText(mCursor.getString(mCursor.getColumnIndex("Id")));
            holder.productDescription.setText(mCursor.getString(mCursor.getColumnIndex("Description")));

            // All three branches set the selected quantity text, show availableQty and then call
            // updateItemUI, which may hide it again for gift certificates; a key mapped to 2.0
            // shows "<label>: 2".
            if (itemTakenQty != null) {
                if (itemTakenQty.containsKey(mCursor.getString(mCursor.getColumnIndex("ProductKey")))) {
                    double selectedQty = itemTakenQty.get(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
                    String qtyTxtViewStr = getQtyTxtViewTxt(selectedQty, "selectedQty");

                    holder.productQuantity.setText(qtyTxtViewStr);
                    holder.availableQty.setVisibility(View.VISIBLE);
                    updateItemUI(holder);
                } else {
                    String qtyTxtViewStr = getQtyTxtViewTxt(0, "selectedQty");
                    holder.productQuantity.setText(qtyTxtViewStr);
                    holder.availableQty.setVisibility(View.VISIBLE);
                    updateItemUI(holder);
                }
            } else {
                String qtyTxtViewStr = getQtyTxtViewTxt(0, "selectedQty");
                holder.productQuantity.setText(qtyTxtViewStr);
                holder.availableQty.setVisibility(View.VISIBLE);
                updateItemUI(holder);
            }

            // Gift certificates show BasePrice, every other transaction type shows Price.
            String priceTxtViewStr = "";
            //Set Base Price to Gift Certificate
            if (trxType.equalsIgnoreCase("Gift Certificate")) {
                priceTxtViewStr = getPriceTxtViewTxt(mCursor.getDouble(mCursor.getColumnIndex("BasePrice")));
            } else {
                priceTxtViewStr = getPriceTxtViewTxt(mCursor.getDouble(mCursor.getColumnIndex("Price")));
            }

            holder.productPrice.setText(priceTxtViewStr);
            holder.imgNextArrow.setImageResource(R.drawable.zy_chevron_blue);

            // The handler keeps the bound position and looks up the ProductKey again when tapped.
            holder.imgNextArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemViewClick(position);
                }
            });
            //Set Item Selection Color to Matrix child Item
            if (mCursor.getInt(mCursor.getColumnIndex("IsMatrixChildItem")) == 1) {
                // A colour equal to -1 (0xFFFFFFFF, opaque white) is treated like no colour, so
                // matrix child rows then use the transparent default.
                if (colorCode != -1) {
                    holder.rowLayout.setBackgroundColor(colorCode);
                } else {
                    holder.rowLayout.setBackgroundColor(defaultColorCode);
                }
            } else {
                holder.rowLayout.setBackgroundColor(defaultColorCode);
            }

            // Set CustomerViewHolder Click Listener
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce: if the last accepted tap was at 1000 ms, a tap at 1200 ms (200 <
                    // 300) is ignored and leaves the stamp alone, while one at 1350 ms is accepted
                    // and becomes the new stamp.
                    long currentClickTime = System.currentTimeMillis();
                    long lastClickTime = mLastClickTime;
                    long elapsedTimeafterLastClick = currentClickTime - lastClickTime;
                    if (elapsedTimeafterLastClick < CLICK_TIME_INTERVAL) {
                        return;
                    }
                    mLastClickTime = currentClickTime;
                    onItemClick(position);
                }
            });

            // Long Press Click Listener on customerViewHolder
            holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    onItemLongClick(position);
                    return true;
                }
            });
        }
    }

    //Update Item UI Item depending on the type of transaction
    private void updateItemUI(CustomerViewHolder holder) {
        // INVISIBLE hides the available quantity for gift certificates but keeps its space in the
        // row.
        if (trxType.equalsIgnoreCase("Gift Certificate")) {
            holder.availableQty.setVisibility(View.INVISIBLE);
        } else {
            // A zero AvailableQuantity takes the else branch, which formats 0 the same way the
            // first branch would.
            if (mCursor.getDouble(mCursor.getColumnIndex("AvailableQuantity")) != 0) {
                String qtyTxtViewStr = getQtyTxtViewTxt(mCursor.getDouble(mCursor.getColumnIndex("AvailableQuantity")), "AvailQty");
                holder.availableQty.setText(qtyTxtViewStr);
            } else {
                String qtyTxtViewStr = getQtyTxtViewTxt(0, "AvailQty");
                holder.availableQty.setText(qtyTxtViewStr);
            }
        }
    }

    //Get text to display in Qty Text view depending on the type of quantity (AvailableQuantity or SelectedQuantity)
    private String getQtyTxtViewTxt(double qty, String type) {
        // The label comes from resources first and is replaced by the custom language text when
        // IvendPOSApp.isCustomTextNeeded is set; the type string "AvailQty" picks the available
        // label and any other value picks the selected label.
        String qtyTxtViewStr = context.getResources().getString(R.string.TransactionItem_Selected_Qty);
        if (type.equals("AvailQty")) {
            qtyTxtViewStr = context.getResources().getString(R.string.TransactionItem_Avail_Qty);
        }

        if (IvendPOSApp.isCustomTextNeeded) {
            if (type.equals("AvailQty")) {
                qtyTxtViewStr = IvendPOSApp.getCustomLangText("TransactionItem_Avail_Qty", context, R.string.TransactionItem_Avail_Qty);
            } else {
                qtyTxtViewStr = IvendPOSApp.getCustomLangText("TransactionItem_Selected_Qty", context, R.string.TransactionItem_Selected_Qty);
            }
        }

        if (type.equals("AvailQty")) {
            qtyTxtViewStr = qtyTxtViewStr + ": " + CommonMethods.getDoubleFormat(qty);
        } else {
            // Whole selected quantities print without decimals: 3.0 gives "<label>: 3", while 2.5
            // gives "<label>: 2.5"; available quantities always go through
            // CommonMethods.getDoubleFormat instead.
            if ((qty % 1) == 0) {
                qtyTxtViewStr = qtyTxtViewStr + ": " + (int) qty;
            } else {
                qtyTxtViewStr = qtyTxtViewStr + ": " + qty;
            }
        }
        return qtyTxtViewStr;
    }

    //Get text to display in Price Text view
    private String getPriceTxtViewTxt(double price) {

        String priceTxtViewStr = context.getResources().getString(R.string.ItemEdit_UnitPrice);

        if (IvendPOSApp.isCustomTextNeeded) {
            // The custom key is TransactionItem_Unit_Price, with ItemEdit_UnitPrice as the
            // resource it falls back to.
            priceTxtViewStr = IvendPOSApp.getCustomLangText("TransactionItem_Unit_Price", context, R.string.ItemEdit_UnitPrice);
        }

        // The currency symbol goes straight before the formatted number, with no space, e.g.
        // "<label>: $" followed by the formatted price.
        priceTxtViewStr = priceTxtViewStr + ": " + currencySymbol + CommonMethods.getDoubleFormat(price);
        return priceTxtViewStr;
    }

    @Override
    public int getItemCount() {
        // With no cursor the list is empty.
        if (mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    // Click Listener for CustomerViewHolder
    private void onItemClick(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            if (productListEventInterface != null) {
                // The listener receives only the ProductKey of the tapped row.
                productListEventInterface.onProductClick(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
            }
        }
    }

    // Click Listener for the arrow image
    private void onItemViewClick(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            if (productListEventInterface != null) {
                productListEventInterface.onProductViewClick(mCursor.getString(mCursor.getColumnIndex("ProductKey")));
            }
        }
    }

    // Long Press Click Listener for CustomerViewHolder
    private void onItemLongClick(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            if (productListEventInterface != null) {
                // The cursor itself is handed over, positioned on the pressed row; the next bind
                // or click moves it.
                productListEventInterface.onProductLongClick(mCursor);
            }
        }
    }

    //Set Item Taken Qty when changing product Item Taken Qty from  Singleton class
    public void setItemTakenQtyArray() {
        itemTakenQty = IvendPOSApp.getSingletonObject().getItemTakenHashMap();
    }

    //Notify Adapter to Update List
    public void notifyList() {
        // Rebinds every row, so fresh quantities from setItemTakenQtyArray become visible.
        this.notifyDataSetChanged();
    }

    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView productCode, productDescription, productQuantity, productPrice, availableQty;
        ImageView imgNextArrow;
        LinearLayout linearLayout, rowLayout;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            productCode = (TextView) itemView.findViewById(R.id.tv_item_code);
            productDescription = (TextView) itemView.findViewById(R.id.tv_item_print);
            productQuantity = (TextView) itemView.findViewById(R.id.tv_item_quantity);
            availableQty = (TextView) itemView.findViewById(R.id.availableQty);
            productPrice = (TextView) itemView.findViewById(R.id.productPrice);
            imgNextArrow = (ImageView) itemView.findViewById(R.id.image_arrow);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.rightLenearLayout);
            // The right-hand section of the shared row layout is forced visible for this list.
            linearLayout.setVisibility(View.VISIBLE);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.row_layout);

            // Regular font on code, quantities and price; semi-bold on the description.
            CommonMethods.setFortRegular(context, productCode, productQuantity, availableQty, productPrice);
            CommonMethods.setFortRegularSemiBold(context, productDescription);
        }
    }
}
