/*
 * Binds each user-defined field in a list to a read-only ListView row. Each field's definition is
 * looked up by field name in a map, and that definition sets the row's label and how its value is
 * shown. getView inflates or recycles a row, resets every optional widget, then fills the row by
 * data type: plain text, a disabled checkbox, a trimmed date, a formatted decimal, or a value with
 * the currency symbol. Rows whose field name has no entry in the map are hidden. The row being
 * bound is kept in a field that isDateVisible reads, so that helper only works during getView.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UdfProductAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Holds the entry bound by the latest getView call; isDateVisible reads it instead of taking a
     * parameter, and the error colouring at the end of getView reads it after either branch has
     * set it.
     */
    private CustomerUdf customerUDF;
    private final static String TAG = UdfProductAdapter.class.getName();

    private ArrayList<CustomerUdf> udfList;
    /**
     * Field definitions keyed by field name; when the map is null or empty, every row is hidden.
     */
    private LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap;

    public UdfProductAdapter(Activity context,
                             ArrayList<CustomerUdf> udfList,
                             LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap) {

        this.context = context;
        this.udfList = udfList;
        this.udfDetailListMap = udfDetailListMap;

        mInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // One row per list entry, including entries that end up hidden because their field has no
        // definition.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row looks up its child views once and keeps them in a ViewHolder tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.udf_list_item_layout, null);
            holder = new ViewHolder();

            holder.udfName = (TextView) convertView.findViewById(R.id.udfName);
            holder.udfValue = (EditText) convertView.findViewById(R.id.udfValueEditText);
            holder.udfValueTxt = (TextView) convertView.findViewById(R.id.udfValueTextValue);
            holder.currencyTxtView = (TextView) convertView.findViewById(R.id.currencyTxTview);

            holder.validValueArr = (ImageView) convertView.findViewById(R.id.validValueImgView);
            holder.mandatoryImgView = (ImageView) convertView.findViewById(R.id.mandatoryImage);
            holder.boolCheckBox = (CheckBox) convertView.findViewById(R.id.boolCheckBox);

            CommonMethods.setFortRegular(context, holder.udfName, holder.udfValue, holder.udfValueTxt, holder.currencyTxtView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.refPosition = position;

        // Only fields with a definition in the map are shown, and the entry's field name must
        // equal a map key exactly because containsKey is used.
        if (udfDetailListMap != null
                && udfDetailListMap.size() > 0
                && udfDetailListMap.containsKey(udfList.get(holder.refPosition).getFieldName())) {

            customerUDF = udfList.get(holder.refPosition);
            convertView.setVisibility(View.VISIBLE);
            if (customerUDF != null) {

                // The label prefers the definition's description; a null or empty description
                // falls back to the definition's field name.
                if (udfDetailListMap.get(customerUDF.getFieldName()).getDescription() != null
                        && !udfDetailListMap.get(customerUDF.getFieldName()).getDescription().equalsIgnoreCase("")) {

                    holder.udfName.setText(udfDetailListMap.get(customerUDF.getFieldName()).getDescription());
                } else {
                    holder.udfName.setText(udfDetailListMap.get(customerUDF.getFieldName()).getFieldName());
                }

                int udfFieldType = udfDetailListMap.get(customerUDF.getFieldName()).getDataType();
                Mylog.e("udfFieldType", "udfFieldType: " + udfFieldType + "Position: " + holder.refPosition);

                // A recycled row may still show another type's checkbox or currency symbol, so
                // every optional widget is reset here before the type branch turns on what it
                // needs.
                holder.udfValueTxt.setVisibility(View.VISIBLE);
                holder.currencyTxtView.setVisibility(View.GONE);
                holder.boolCheckBox.setVisibility(View.GONE);
                holder.validValueArr.setVisibility(View.INVISIBLE);
                holder.udfValue.setVisibility(View.GONE);
                holder.mandatoryImgView.setVisibility(View.INVISIBLE);

                if (udfFieldType == IvendEnums.UserDefinedFieldDataType.ValidValues.getValue()) {
                    holder.udfValueTxt.setText(customerUDF.getFieldValue());

                } else if (udfFieldType == IvendEnums.UserDefinedFieldDataType.Boolean.getValue()) {
                    holder.boolCheckBox.setVisibility(View.VISIBLE);
                    if (customerUDF.getFieldValue() != null && !customerUDF.getFieldValue().equals("")) {
                        holder.boolCheckBox.setChecked(Boolean.parseBoolean(customerUDF.getFieldValue()));
                    } else {
                        holder.boolCheckBox.setChecked(false);
                    }
                    // The checkbox is disabled so it only displays the value; Boolean.parseBoolean
                    // gives true only for "true" in any letter case, so any other text shows
                    // unchecked.
                    holder.boolCheckBox.setEnabled(false);

                } else if (udfFieldType == IvendEnums.UserDefinedFieldDataType.DateTime.getValue()) {
                    Mylog.e("UdfCustomerAdapter", "DateTime="+ customerUDF.getFieldValue());
                    // isDateVisible runs after the null and empty checks because it calls methods
                    // on the value directly.
                    if (customerUDF.getFieldValue() != null && !customerUDF.getFieldValue().equals("") && isDateVisible()) {
                        String udfValue = customerUDF.getFieldValue();
                        // 0001-01-01T00:00:00.000
                        if (udfValue.contains("T")) {
                            // Keeps only the part before the first uppercase "T", e.g.
                            // "2020-05-01T00:00:00.000" becomes "2020-05-01".
                            udfValue = udfValue.split("T")[0];
                        }
                        if (udfValue.contains("12:00:00:000AM")) {
                            udfValue = udfValue.replace("12:00:00:000AM", "");
                        }

                        // Removes a midnight time suffix, e.g. "5/1/2020 12:00:00 AM" becomes
                        // "5/1/2020 " with the space left in place.
                        if (udfValue.contains("12:00:00 AM")) {
                            udfValue = udfValue.replace("12:00:00 AM", "");
                        }

                        holder.udfValueTxt.setText(udfValue);
                    } else {
                        holder.udfValueTxt.setText("");
                    }

                } else if (udfFieldType == IvendEnums.UserDefinedFieldDataType.Decimal.getValue()) {
                    try
                    {
                        // A null or non-numeric value throws inside the parse; it is logged and
                        // the text is cleared.
                        holder.udfValueTxt.setText(CommonMethods.getDoubleFormat(Double.parseDouble(customerUDF.getFieldValue())));
                    }catch (Exception exception){
                        Mylog.e(TAG,exception.getLocalizedMessage());
                        holder.udfValueTxt.setText("");
                    }

                } else if (udfFieldType == IvendEnums.UserDefinedFieldDataType.Currency.getValue()) {
                    holder.currencyTxtView.setVisibility(View.VISIBLE);
                    // The currency symbol comes from the app-wide singleton and is shown in its
                    // own view beside the stored value, which is not reformatted.
                    holder.currencyTxtView.setText(IvendPOSApp.getSingletonObject().getCurrencySymbol());
                    holder.udfValueTxt.setText(customerUDF.getFieldValue());

                } else {
                    holder.udfValueTxt.setText(customerUDF.getFieldValue());
                }
            }
        } else {
            // Set even for hidden rows so the colouring below sees the current entry rather than
            // one left from an earlier call.
            customerUDF = udfList.get(holder.refPosition);
            convertView.setVisibility(View.GONE);
        }

        // The value field's colour follows the entry's error flag, and setError(null) clears any
        // error popup left on a recycled row.
        if (customerUDF != null &&  customerUDF.isHasError()){
            holder.udfValue.setTextColor(context.getResources().getColor(R.color.red));
            holder.udfValue.setError(null);
        }else {
            holder.udfValue.setTextColor(context.getResources().getColor(R.color.black));
            holder.udfValue.setError(null);
        }
        return convertView;
    }

    /**
     *To make sure not to set default values
     */
    private boolean isDateVisible(){
        // Reads customerUDF, so it must run after getView assigns it. The three exact default
        // forms are checked first; after that, any value containing "0001" anywhere is treated as
        // a default, e.g. "0001-01-01 12:00:00" also hides the date.
        if (customerUDF.getFieldValue().equals("0001-01-01T00:00:00.000")){
            return false;
        }else if (customerUDF.getFieldValue().equals("0001-01-01")){
            return false;
        }else if (customerUDF.getFieldValue().equals("01/01/0001")){
            return false;
        }else return !customerUDF.getFieldValue().contains("0001");
    }

    /**
     * Caches a row's child views; refPosition records the list index last bound to that row.
     */
    private static class ViewHolder {
        private TextView udfName , udfValueTxt,currencyTxtView;
        private EditText udfValue;
        private ImageView validValueArr,mandatoryImgView;
        private int refPosition;
        private CheckBox boolCheckBox;
    }
}
