/*
 * Binds a list of AttributeList entries to rows that show the attribute name, an editable value, a
 * required marker and, for valid-values attributes, a picker icon. Text the user types is written
 * straight back into the bound entry, so the caller's list always holds the current values. Rows
 * are recycled through a ViewHolder whose refPosition is reset on each bind; the text watcher and
 * click listener read it when they fire. A picker click either starts the valid-values activity
 * for a result or hands the attribute to the listener, depending on the host activity.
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
import com.allaza.ivendpos.transaction.transactionFragment.AttributeEventsListener;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneSale.PhAttributeValidValues;
import com.allaza.ivendpos.zphoneSale.PhLineAttributeScreen;

import java.util.ArrayList;

/**
 * <h1>LineAttributeAdapter
 * Shows the line attributes (name, value, mandatory marker) in a list
 * and handles the click that opens the valid values selection.
 * </h1>
 */
public class LineAttributeAdapter extends BaseAdapter {

    /**
     * Held as an Activity rather than a plain Context because the click handler calls
     * startActivityForResult and overridePendingTransition on it.
     */
    private Activity context;
    /**
     * The caller's own list; values edited in the rows are stored into its entries.
     */
    private ArrayList<AttributeList> attributeList;
    private LayoutInflater mInflater;
    /**
     * Only the three-argument constructor sets this, so it is null otherwise and the non-screen
     * click path then does nothing.
     */
    private AttributeEventsListener listener;

    private static class ViewHolder {
        private TextView attributeName;
        private EditText attributeValue;
        private ImageView attributeImgView, mandatoryImgView;
        /**
         * Index of the entry this row currently shows. It is updated on every bind so that
         * listeners created for a recycled view act on the right entry.
         */
        private int refPosition;
    }

    /**
     * @param context       Parameter of context
     * @param attributeList Parameter of Array List have Attribute List
     */


    public LineAttributeAdapter(Activity context, ArrayList<AttributeList> attributeList) {
        this.attributeList = attributeList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public LineAttributeAdapter(Activity context, ArrayList<AttributeList> attributeList, AttributeEventsListener listener) {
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
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        final ViewHolder holder;

        if (v == null) {

            v = mInflater.inflate(R.layout.attribute_list_item_layout, null);

            holder = new ViewHolder();
            //Binding the Textviews using id:ref
            holder.attributeName = (TextView) v.findViewById(R.id.saleAttributeRowItemAttr);
            holder.attributeValue = (EditText) v.findViewById(R.id.saleAttributeRowItemAttrValue);
            holder.attributeImgView = (ImageView) v.findViewById(R.id.saleAttributeRowItemImgView);
            holder.mandatoryImgView = (ImageView) v.findViewById(R.id.mandatoryImage);
            CommonMethods.setFortRegular(context, holder.attributeName, holder.attributeValue);

            // Added once per inflated view, not once per bind, so a recycled row never stacks a
            // second watcher. It finds its target entry through refPosition at the moment the text
            // changes.
            holder.attributeValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Turns an error-red value back to black as soon as its text changes.
                    holder.attributeValue.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the new text, including an empty string, into whichever entry the row
                    // is bound to at this moment.
                    attributeList.get(holder.refPosition).setValidValuesStr(s.toString());
                }

            });

            v.setTag(holder);

        } else {

            holder = (ViewHolder) v.getTag();
        }

        // Must be set before the setText calls below. setText fires the watcher, which writes into
        // attributeList at refPosition, so a stale index would copy this entry's value into the
        // previously bound entry.
        holder.refPosition = position;

        // A null or empty stored value is shown as empty text by the check that follows.
        holder.attributeName.setText(attributeList.get(holder.refPosition).getName());

        //To set the text with Default Value if exists,and Required Image

        if (attributeList.get(holder.refPosition).getValidValuesStr() != null && !attributeList.get(holder.refPosition).getValidValuesStr().equals(""))
            holder.attributeValue.setText(attributeList.get(holder.refPosition).getValidValuesStr());
        else
            holder.attributeValue.setText("");

        // The marker is shown only when the required flag is exactly 1. Otherwise it is hidden
        // with INVISIBLE, not GONE, so it keeps its space.
        if (attributeList.get(holder.refPosition).getIsRequired() == 1)
            holder.mandatoryImgView.setVisibility(View.VISIBLE);
        else
            holder.mandatoryImgView.setVisibility(View.INVISIBLE);

        // Valid-values attributes can only be set through the picker, so the field is disabled and
        // made unfocusable. The else branch turns these back on, because a recycled row may have
        // been locked by an earlier bind.
        if (attributeList.get(holder.refPosition).getValidationType() == IvendEnums.SaleAttributeValidationType.ValidValues.getValue()) {
            holder.attributeImgView.setVisibility(View.VISIBLE);
            holder.attributeValue.setEnabled(false);
            holder.attributeValue.setFocusableInTouchMode(false);
            holder.attributeValue.setFocusable(false);
            // A new listener replaces the old one on each bind, and it reads refPosition only when
            // clicked.
            holder.attributeImgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //Need to navigate to the Valid Values screen
                    if (context instanceof PhLineAttributeScreen) {
                        // Request code 101 tags the result when it comes back to the host
                        // activity. The current valid value key is added only when it is non-null
                        // and non-empty.
                        Intent intent = new Intent(context, PhAttributeValidValues.class);
                        intent.putExtra("AttributeKey", attributeList.get(holder.refPosition).getAttributeKey());
                        intent.putExtra("IsFromSaleAttribute", false);
                        if (attributeList.get(holder.refPosition).getValidValueKey() != null && !attributeList.get(holder.refPosition).getValidValueKey().equals(""))
                            intent.putExtra("ValidValueKey", attributeList.get(holder.refPosition).getValidValueKey());
                        context.startActivityForResult(intent, 101);
                        // Picks mirrored slide animations when the layout direction is
                        // right-to-left.
                        if (CommonMethods.isRTL(context))
                            context.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
                        else
                            context.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    } else {
                        if (listener != null) {
                            // Turns an empty key into null, so the listener sees a single "no
                            // value" case.
                            String validValueKey = attributeList.get(holder.refPosition).getValidValueKey() != null && !attributeList.get(holder.refPosition).getValidValueKey().equals("") ? attributeList.get(holder.refPosition).getValidValueKey() : null;
                            listener.onAttributeValidValuesRowClick(attributeList.get(holder.refPosition).getAttributeKey(), validValueKey, false);
                        }
                    }
                }
            });
        } else {
            holder.attributeImgView.setVisibility(View.INVISIBLE);
            holder.attributeValue.setEnabled(true);
            holder.attributeValue.setFocusable(true);
            holder.attributeValue.setFocusableInTouchMode(true);
        }

        // Colour is set last so it overrides the black that the watcher's beforeTextChanged
        // applied during the setText above. An entry flagged with an error therefore shows red
        // until the user edits it.
        if (attributeList.get(holder.refPosition).isHasError()) {
            holder.attributeValue.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.attributeValue.setError(null);
        } else {
            holder.attributeValue.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.attributeValue.setError(null);
        }

        return v;
    }

}
