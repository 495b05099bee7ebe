/*
 * Shows a list of sale attributes, one editable row each, and writes what the user types back into
 * the attribute items it was given. Each row shows the attribute name, its current value, a marker
 * when the attribute is required, and red text when the item is flagged with an error. Attributes
 * with the ValidValues, Customer or Product validation type cannot be typed into; their row shows
 * an image that opens a picker. On a PhSaleAttributeScreen host the picker is started as an
 * activity for a result, and on any other host the click goes to the SaleAttributeEventsListener.
 * Rows are recycled through a ViewHolder whose refPosition tracks the item the row currently
 * shows.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.transaction.transactionFragment.SaleAttributeEventsListener;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneSale.PhAttributeValidValues;
import com.allaza.ivendpos.zphoneSale.PhSaleAttributeScreen;
import com.allaza.ivendpos.zphoneanalytic.PhCustomerChooseFilterScreen;
import com.allaza.ivendpos.zphoneanalytic.PhProductChooseScreen;

import java.util.ArrayList;

public class SaleAttributeAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Stored by reference, not copied, and afterTextChanged calls setValidValuesStr on these
     * items, so the caller's list holds the edited values.
     */
    private ArrayList<AttributeList> attributeList;
    /**
     * Stays null when the two-argument constructor is used; picker clicks on a host other than
     * PhSaleAttributeScreen then do nothing.
     */
    private SaleAttributeEventsListener listener;

    public SaleAttributeAdapter(Activity context, ArrayList<AttributeList> attributeList) {
        this.attributeList = attributeList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SaleAttributeAdapter(Activity context, ArrayList<AttributeList> attributeList, SaleAttributeEventsListener listener) {
        this.attributeList = attributeList;
        this.listener = listener;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return attributeList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views and the TextWatcher are set up only when a new row is inflated; recycled rows
        // reuse the holder stored as the view's tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.attribute_list_item_layout, null);
            holder = new ViewHolder();
            holder.attributeName = (TextView) view.findViewById(R.id.saleAttributeRowItemAttr);
            holder.attributeValue = (EditText) view.findViewById(R.id.saleAttributeRowItemAttrValue);
            holder.attributeImgView = (ImageView) view.findViewById(R.id.saleAttributeRowItemImgView);
            holder.mandatoryImgView = (ImageView) view.findViewById(R.id.mandatoryImage);
            CommonMethods.setFortRegular(context, holder.attributeName, holder.attributeValue);
            // Only one watcher is added per row view, and it reads holder.refPosition when the
            // text changes, not when it was created, so a recycled row writes into whichever item
            // it is showing now.
            holder.attributeValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Any change turns the text black, so a red error color goes away as soon as
                    // the user edits; during binding the color is set again at the end of getView.
                    holder.attributeValue.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // setText during binding also fires this, so the shown value is written back
                    // into the item being bound.
                    attributeList.get(holder.refPosition).setValidValuesStr(editable.toString());
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Must be set before the setText calls below, otherwise the watcher fired by setText would
        // write this row's text into the item the recycled view showed before.
        holder.refPosition = position;
        holder.attributeName.setText(attributeList.get(position).getName());
        // Null and empty both display as "", and because setText fires the watcher, a null value
        // in the item becomes "" after the row is bound.
        if (attributeList.get(holder.refPosition).getValidValuesStr() != null && !attributeList.get(holder.refPosition).getValidValuesStr().equals(""))
            holder.attributeValue.setText(attributeList.get(holder.refPosition).getValidValuesStr());
        else
            holder.attributeValue.setText("");
        // Only the value 1 counts as required; INVISIBLE hides the marker but keeps its layout
        // space.
        if (attributeList.get(holder.refPosition).getIsRequired() == 1)
            holder.mandatoryImgView.setVisibility(View.VISIBLE);
        else
            holder.mandatoryImgView.setVisibility(View.INVISIBLE);
        // The three picker types follow one pattern: the value field is disabled and unfocusable
        // so only the picker can set it, the image is shown, and the click listener is replaced on
        // every bind so it reads the row's current refPosition.
        if (attributeList.get(holder.refPosition).getValidationType() == IvendEnums.SaleAttributeValidationType.ValidValues.getValue()) {
            holder.attributeImgView.setVisibility(View.VISIBLE);
            holder.attributeValue.setEnabled(false);
            holder.attributeValue.setFocusableInTouchMode(false);
            holder.attributeValue.setFocusable(false);
            holder.attributeImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host tells the pickers apart by request code: 101 for valid values, 102
                    // for customer and 103 for product, each sent along with the attribute key.
                    if (context instanceof PhSaleAttributeScreen) {
                        Intent intent = new Intent(context, PhAttributeValidValues.class);
                        intent.putExtra("IsFromSaleAttribute", true);
                        intent.putExtra("AttributeKey", attributeList.get(holder.refPosition).getAttributeKey());
                        // The ValidValueKey extra is only added when the key is non-empty; the
                        // listener path below passes null in the same case.
                        if (attributeList.get(holder.refPosition).getValidValueKey() != null && !attributeList.get(holder.refPosition).getValidValueKey().equals(""))
                            intent.putExtra("ValidValueKey", attributeList.get(holder.refPosition).getValidValueKey());
                        context.startActivityForResult(intent, 101);
                        // The pair of slide animations is chosen by layout direction, the same way
                        // in all three pickers.
                        if (CommonMethods.isRTL(context)) {
                            context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                        } else {
                            context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                        }
                    } else {
                        if (listener != null) {
                            String strValidValueKey = null;
                            if (attributeList.get(holder.refPosition).getValidValueKey() != null && !attributeList.get(holder.refPosition).getValidValueKey().equals("")) {
                                strValidValueKey = attributeList.get(holder.refPosition).getValidValueKey();
                            }
                            listener.onAttributeValidValuesRowClick(attributeList.get(holder.refPosition).getAttributeKey(), strValidValueKey, true);
                        }
                    }
                }
            });
        } else {
            // The value already in the field is passed to the customer picker as CustomerId.
            if (attributeList.get(holder.refPosition).getValidationType() == IvendEnums.SaleAttributeValidationType.Customer.getValue()) {
                holder.attributeImgView.setVisibility(View.VISIBLE);
                holder.attributeValue.setEnabled(false);
                holder.attributeValue.setFocusableInTouchMode(false);
                holder.attributeValue.setFocusable(false);
                holder.attributeImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof PhSaleAttributeScreen) {
                            Intent intent = new Intent(context, PhCustomerChooseFilterScreen.class);
                            // Passes the current value and attribute key to the picker.
                            intent.putExtra("CustomerId", attributeList.get(holder.refPosition).getValidValuesStr());
                            intent.putExtra("AttributeKey", attributeList.get(holder.refPosition).getAttributeKey());
                            context.startActivityForResult(intent, 102);
                            if (CommonMethods.isRTL(context)) {
                                context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                            } else {
                                context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                            }
                        } else {
                            if (listener != null)
                                listener.onCustomerChooseClick(attributeList.get(holder.refPosition).getValidValuesStr(), attributeList.get(holder.refPosition).getAttributeKey());
                        }
                    }
                });
            } else {
                // The value already in the field is passed to the product picker as ProductId.
                if (attributeList.get(holder.refPosition).getValidationType() == IvendEnums.SaleAttributeValidationType.Product.getValue()) {
                    holder.attributeImgView.setVisibility(View.VISIBLE);
                    holder.attributeValue.setEnabled(false);
                    holder.attributeValue.setFocusableInTouchMode(false);
                    holder.attributeValue.setFocusable(false);
                    holder.attributeImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (context instanceof PhSaleAttributeScreen) {
                                Intent intent = new Intent(context, PhProductChooseScreen.class);
                                intent.putExtra("ProductId", attributeList.get(holder.refPosition).getValidValuesStr());
                                intent.putExtra("AttributeKey", attributeList.get(holder.refPosition).getAttributeKey());
                                context.startActivityForResult(intent, 103);
                                if (CommonMethods.isRTL(context)) {
                                    context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                                } else {
                                    context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                                }
                            } else {
                                if (listener != null)
                                    listener.onProductChooseClick(attributeList.get(holder.refPosition).getValidValuesStr(), attributeList.get(holder.refPosition).getAttributeKey());
                            }
                        }
                    });
                } else {
                    // Editing is switched back on because a recycled view may come from a picker
                    // row that turned it off.
                    holder.attributeImgView.setVisibility(View.INVISIBLE);
                    holder.attributeValue.setEnabled(true);
                    holder.attributeValue.setFocusable(true);
                    holder.attributeValue.setFocusableInTouchMode(true);

                }
            }
        }
        // Applied after setText so the black set by the watcher during binding does not hide the
        // error color; setError(null) in both branches clears any error popup left on a recycled
        // field.
        if (attributeList.get(holder.refPosition).isHasError()) {
            holder.attributeValue.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.attributeValue.setError(null);
        } else {
            holder.attributeValue.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.attributeValue.setError(null);
        }
        return view;
    }

    /**
     * Holds one row's views plus the index of the item the row currently shows.
     */
    private static class ViewHolder {
        private TextView attributeName;
        private EditText attributeValue;
        private ImageView attributeImgView;
        private ImageView mandatoryImgView;
        /**
         * Updated on every bind; read by the watcher and the click listeners.
         */
        private int refPosition;
    }
}
