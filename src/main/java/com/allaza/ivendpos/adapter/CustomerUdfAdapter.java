/*
 * Shows a customer's user-defined fields as rows with a label and an editable value, and writes
 * every edit straight back into the CustomerUdf objects of the list passed in. The caller
 * therefore reads the edited values from that same list, without asking the adapter. A single text
 * watcher is attached when a row view is first created; the holder's refPosition is reset on every
 * bind so that watcher always updates the entry the recycled row currently shows.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class CustomerUdfAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Shared with the caller, and changed in place by the text watcher as the user types.
     */
    private ArrayList<CustomerUdf> udfList;
    Activity context;

    public CustomerUdfAdapter(Activity context, ArrayList<CustomerUdf> udfList) {
        this.udfList = udfList;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return udfList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Holder creation and the watcher happen only for a new view; recycled views reuse
            // both through the tag.
            convertView = mInflater.inflate(R.layout.attribute_list_item_layout, null);
            holder = new ViewHolder();
            holder.attributeName = (TextView) convertView.findViewById(R.id.saleAttributeRowItemAttr);
            holder.attributeValue = (EditText) convertView.findViewById(R.id.saleAttributeRowItemAttrValue);
            holder.attributeImgView = (ImageView) convertView.findViewById(R.id.saleAttributeRowItemImgView);
            holder.mandatoryImgView = (ImageView) convertView.findViewById(R.id.mandatoryImage);
            CommonMethods.setFortRegular(context, holder.attributeName, holder.attributeValue);
            holder.attributeValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Mylog.i("udfList", s.toString());
                    // refPosition is read when the text changes, not when the watcher is made, so
                    // it follows the row the view now shows.
                    udfList.get(holder.refPosition).setFieldValue(s.toString());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (CustomerUdfAdapter.ViewHolder) convertView.getTag();
        }
        // Must be set before setText below, because setText fires afterTextChanged, which writes
        // the shown value back into udfList at refPosition.
        holder.refPosition = position;
        holder.attributeName.setText(udfList.get(holder.refPosition).getFieldName());
        holder.attributeValue.setText(udfList.get(holder.refPosition).getFieldValue());
        // Both icons are hidden for every customer field, so no field is marked mandatory here.
        holder.attributeImgView.setVisibility(View.INVISIBLE);
        holder.mandatoryImgView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        private TextView attributeName;
        private EditText attributeValue;
        private ImageView attributeImgView;
        private ImageView mandatoryImgView;
        private int refPosition;

    }
}
