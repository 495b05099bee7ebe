package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DecimalLimitsInputFilter;
import com.allaza.ivendpos.utility.InputFilterMinMax;
import com.allaza.ivendpos.utility.IvendEnums.UserDefinedFieldDataType;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerValidValuesScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * This adapter handles all UDF fields from different controls given below:
 * 1) Decimal, Int16, Int32, Int64, String, DateTime,
 * ValidValue, Image, Boolean, Currency
 */
@SuppressWarnings("deprecation")
public class UdfCustomerAdapter extends BaseAdapter {

    private final static String TAG = UdfCustomerAdapter.class.getName();
    /*
    context: Activity where the Adapter is invoked
     */
    private Activity context;
    /*
    UDF list to be shown on the Views
     */
    private ArrayList<CustomerUdf> udfList;
    /*
    Inflater to inflate the XML view
     */
    private LayoutInflater mInflater;
    /*
    holds the position on whose ValidValue icon has been
    clicked
     */
    private int udfValidValueClickPosition = -1;
    /*
    Helps to maintain a map of UdfDetails with the UDF field name as the key
     */
    private LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap;
    /*
    flag defines whether the invoking screen is Add or Edit customer
     */
    private boolean isNewCustomer;
    /*
    Instance to allow the current UdfAdapter to interact with the screen
    it is used on.
     */
    private OnCustomerSelectionListener listener;
    /*
    customerUDF: Holds the current item to be shown on the view
     */
    private CustomerUdf customerUDF;
    /*
    instance to check if the it is being called on the RHS or the
    LHS of the screen in the Phone
     */
    private boolean IsOnRightSide;

    // Constructor to initialize the Adapter with required values
    public UdfCustomerAdapter(Activity context, ArrayList<CustomerUdf> udfList,
                              LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap, OnCustomerSelectionListener listener,
                              int udfValidValueClickPosition, boolean isNewCustomer, boolean isOnRightSide) {
        this.context = context;
        this.udfList = udfList;
        // udfList must be non-null, because this log line calls size() on it and getCount returns
        // that size.
        Mylog.e("Adpter", "udfList = "+udfList.size());
        this.isNewCustomer = isNewCustomer;
        this.udfDetailListMap = udfDetailListMap;
        this.udfValidValueClickPosition = udfValidValueClickPosition;
        this.listener = listener;
        IsOnRightSide = isOnRightSide;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /*
    returns the number of list items to be shown
     */
    public int getCount() {
        // There is one row per list item. Items without a details entry still take a row, but that
        // row is set to GONE.
        return udfList.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0. Row data is read through
     * getUdfList().
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    // Viewholder to hole attributes of each list row
    private static class ViewHolder {
        private TextView udfName;
        private EditText udfValue;
        private ImageView validValueArr;
        private ImageView mandatoryImgView;
        private TextView udfValueTxt;
        private CheckBox boolCheckBox;
        private int refPosition;
        private TextView currencyTxtView;
        private TextWatcher textWatcher;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int pos, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        int udfFieldType;
        /*
        number of decimal places allowed for Decimal and Currency fields
        */
        Integer decimalPoints = 2;
        /*
        Check if the view has been inflated or not to enable performance
        improvement in Listviews
        */
        if (convertView == null) {
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            vi = mInflater.inflate(R.layout.udf_list_item_layout, null);

            holder = new ViewHolder();

            holder.udfName = (TextView) vi.findViewById(R.id.udfName);
            holder.udfValue = (EditText) vi.findViewById(R.id.udfValueEditText);
            holder.udfValueTxt = (TextView) vi.findViewById(R.id.udfValueTextValue);
            holder.currencyTxtView = (TextView) vi.findViewById(R.id.currencyTxTview);
            holder.validValueArr = (ImageView) vi.findViewById(R.id.validValueImgView);
            holder.mandatoryImgView = (ImageView) vi.findViewById(R.id.mandatoryImage);
            holder.boolCheckBox = (CheckBox) vi.findViewById(R.id.boolCheckBox);

            CommonMethods.setFortRegular(context,
                    holder.udfName, holder.udfValue,
                    holder.udfValueTxt, holder.currencyTxtView);

            vi.setTag(holder);
        } else {
            /*
            View already exists, refresh the View
             */
            holder = (ViewHolder) vi.getTag();
        }

            /*
            Holds the current list row postion for future referece
            */
        holder.refPosition = pos;
        /*
        check if there are no Customer UDF details or the current UDF has no details,
        if yes, then make this list item as GONE
        */
        if (udfDetailListMap != null && udfDetailListMap.size()>0 && udfDetailListMap.containsKey(udfList.get(holder.refPosition).getFieldName())) {

            /*
            Retrieve the current UDF object
            */
            vi.setVisibility(View.VISIBLE);
            customerUDF = udfList.get(holder.refPosition);

            if (customerUDF != null) {
                if (holder.textWatcher != null) {
                    holder.udfValue.removeTextChangedListener(holder.textWatcher);
                }

                // This listener is attached before setChecked further down, so any change in
                // checked state during binding writes "true" or "false" into this row. It reads
                // holder.refPosition when it fires, so a recycled view writes to the row it
                // currently shows, not the row it was built for.
                holder.boolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        udfList.get(holder.refPosition).setFieldValue(isChecked + "");
                    }
                });
                /*
                set the UDF name
                */
                if (udfDetailListMap.get(customerUDF.getFieldName())
                        .getDescription() != null
                        && !udfDetailListMap.get(customerUDF.getFieldName())
                        .getDescription().equalsIgnoreCase(""))
                    holder.udfName.setText(udfDetailListMap.get(
                            customerUDF.getFieldName()).getDescription());
                else
                    holder.udfName.setText(udfDetailListMap.get(
                            customerUDF.getFieldName()).getFieldName());


                int udfFieldLength = udfDetailListMap
                        .get(customerUDF.getFieldName()).getDataLength();

                boolean isMandatory = udfDetailListMap
                        .get(customerUDF.getFieldName()).isMandatory();
                /*
                get the Type of the UDF to be shown on the screen
                 */
                udfFieldType = udfDetailListMap
                        .get(customerUDF.getFieldName()).getDataType();
                Mylog.e("udfFieldType", "udfFieldType: "+udfFieldType+"Position: "+holder.refPosition);
                /*
                 * set the UDF values
                 */
                if (udfFieldType != UserDefinedFieldDataType.ValidValues.getValue()) {
                    if (udfFieldType == UserDefinedFieldDataType.Boolean.getValue()) {
                        // A missing or empty value shows unchecked. Otherwise Boolean.parseBoolean
                        // is used, so any text other than "true" (in any case) shows unchecked.
                        if (customerUDF.getFieldValue() != null && !customerUDF.getFieldValue().equals("")) {
                            holder.boolCheckBox.setChecked(Boolean
                                    .parseBoolean(customerUDF.getFieldValue()));
                        } else {
                            holder.boolCheckBox.setChecked(false);
                        }
                    } else if (udfFieldType == UserDefinedFieldDataType.DateTime.getValue()) {
                        Mylog.e("UdfCustomerAdapter", "DateTime="+customerUDF.getFieldValue());
                        holder.udfValueTxt.setText("");
                        if (customerUDF.getFieldValue() != null && !customerUDF.getFieldValue().equals("")) {
                            Mylog.e("UdfCustomerAdapter", "isDateVisible() ="+isDateVisible());
                            // isDateVisible reads the customerUDF field, so it relies on the
                            // assignment for this row above. The null and empty checks around it
                            // keep its equals calls from being made on a missing value.
                            if (isDateVisible()) {
                                String dob = customerUDF.getFieldValue();
                                Mylog.e("UdfCustomerAdapter", "DateTime1="+customerUDF.getFieldValue());
                                // A value such as "yyyy-MM-ddTHH:mm:ss.SSS" is cut at "T", so only
                                // "yyyy-MM-dd" is checked. A value not in that form is shown as it
                                // is.
                                if (dob.contains("T")) {
                                    dob = dob.split("T")[0];
                                }
                                boolean isDateFound = CommonMethods.isDateFormatValid("yyyy-MM-dd", dob);

                                // if the date has the format yyyy-MM-dd, show it in the UI date format
                                if (isDateFound) {
                                    dob = CommonMethods.getUIDateTimeFormat(dob);
                                    holder.udfValueTxt.setText(dob);
                                } else {
                                    holder.udfValueTxt.setText(dob);
                                }
                            }
                        }

                    } else {
                        holder.udfValue
                                .setText(customerUDF.getFieldValue());
                    }

                } else {
                    holder.udfValue.setVisibility(View.GONE);
                    holder.udfValueTxt.setVisibility(View.VISIBLE);
                    holder.udfValueTxt.setText(customerUDF.getFieldValue());
                }
                holder.currencyTxtView.setVisibility(View.GONE);
                // Display-only fields are disabled, and TYPE_NULL keeps the soft keyboard from
                // opening. The valid value arrow is hidden, so the choice screen cannot be opened
                // from this row.
                if (udfDetailListMap.get(customerUDF.getFieldName()).isDisplayOnly()) {
                    // set it to not editable
                    holder.udfValue.setEnabled(false);
                    holder.udfValue.setInputType(InputType.TYPE_NULL);
                    holder.validValueArr.setVisibility(View.INVISIBLE);
                    holder.udfValue.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
                } else {
                    holder.udfValue.setEnabled(true);
                    holder.udfValue.setFocusable(true);
                    holder.udfValue.setFocusableInTouchMode(true);
                    holder.udfValue.setVisibility(View.VISIBLE);
                    holder.udfValueTxt.setVisibility(View.GONE);

                    // Each branch sets the controls, input type and filters its data type uses.
                    // Any exception is logged, and the row keeps whatever state it already had.
                    try {
                        if(udfFieldType == UserDefinedFieldDataType.Decimal.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            holder.udfValue.setInputType(InputType.TYPE_CLASS_NUMBER
                                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            // setFilters replaces any filters left from a previous row. Decimal
                            // and Currency both pass 11 and decimalPoints (2) to
                            // DecimalLimitsInputFilter.
                            holder.udfValue.setFilters(new InputFilter[]{new DecimalLimitsInputFilter(11, decimalPoints)});
                        } else if(udfFieldType == UserDefinedFieldDataType.Int16.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            holder.udfValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                            // The bounds are 0 to 32767. TYPE_CLASS_NUMBER without the signed flag
                            // gives a keyboard with no minus sign.
                            holder.udfValue.setFilters(new InputFilter[] { new InputFilterMinMax(0, Short.MAX_VALUE) });
                        } else if(udfFieldType == UserDefinedFieldDataType.Int32.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            holder.udfValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                            // The bounds are 0 to 2147483647.
                            holder.udfValue.setFilters(new InputFilter[] { new InputFilterMinMax(0, Integer.MAX_VALUE) });
                        } else if(udfFieldType == UserDefinedFieldDataType.Int64.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            holder.udfValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                            holder.udfValue.setEnabled(true);
                            // The bounds are 0 to Long.MAX_VALUE, passed as long values.
                            holder.udfValue.setFilters(new InputFilter[] { new InputFilterMinMax(0L, Long.MAX_VALUE) });
                        } else if(udfFieldType == UserDefinedFieldDataType.String.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            holder.udfValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                            // The limit is the dataLength from this field's details entry.
                            setMaxLengthToEditText(udfFieldLength,holder.udfValue);
                        } else if(udfFieldType == UserDefinedFieldDataType.Currency.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            // Currency rows show the app's currency symbol beside the amount.
                            holder.currencyTxtView.setVisibility(View.VISIBLE);
                            holder.currencyTxtView.setText(IvendPOSApp.getSingletonObject()
                                                    .getCurrencySymbol());
                            holder.udfValue.setInputType(InputType.TYPE_CLASS_NUMBER
                                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            holder.udfValue.setFilters(new InputFilter[]{new DecimalLimitsInputFilter(11, decimalPoints)});
                        } else if(udfFieldType == UserDefinedFieldDataType.DateTime.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            holder.udfValue.setVisibility(View.GONE);
                            holder.udfValueTxt.setVisibility(View.VISIBLE);
                            // The date is picked in a dialog, not typed. refPosition is read when
                            // the click happens, so the dialog targets the row currently shown.
                            holder.udfValueTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDatePickerDialog(holder.udfValueTxt, holder.refPosition);
                                }
                            });
                        } else if(udfFieldType == UserDefinedFieldDataType.ValidValues.getValue()) {
                            holder.udfValue.setVisibility(View.GONE);
                            holder.udfValueTxt.setVisibility(View.VISIBLE);
                            Mylog.i("CustomerAddNewFrg","Value="+customerUDF.getFieldValue());
                            holder.udfValueTxt.setText(customerUDF.getFieldValue());
                            holder.udfValue.setFocusable(false);
                            holder.validValueArr.setVisibility(View.VISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            holder.udfValue.setFocusableInTouchMode(false);
                            // Tapping either the value text or the arrow opens the valid value
                            // choice. The trimmed shown text is passed as the typed value.
                            holder.udfValueTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onValidValueRowClick(holder.refPosition,holder.udfValueTxt.getText().toString().trim());
                                }
                            });

                            holder.validValueArr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onValidValueRowClick(holder.refPosition,holder.udfValueTxt.getText().toString().trim());
                                }
                            });
                        } else if(udfFieldType == UserDefinedFieldDataType.Boolean.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.VISIBLE);
                            holder.udfValue.setVisibility(View.GONE);
                            holder.udfValueTxt.setVisibility(View.VISIBLE);
    
                        } else if(udfFieldType == UserDefinedFieldDataType.Image.getValue()) {
                            holder.validValueArr.setVisibility(View.INVISIBLE);
                            holder.boolCheckBox.setVisibility(View.INVISIBLE);
                            holder.udfValue.setVisibility(View.GONE);
                            holder.udfValueTxt.setVisibility(View.VISIBLE);
                            holder.udfValue.setEnabled(false);
                            holder.udfValueTxt.setEnabled(false);
                        }
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                    }
                }

                Mylog.i("TAG", "IsMandatory=" + isMandatory);
                /*
                 show the mandatory icon if the Field is mandatory
                 */
                if (isMandatory) {
                    /*
                     if the field is mandatory, then make the mandatory icon Visible
                     */
                    holder.mandatoryImgView.setVisibility(View.VISIBLE);
                } else {
                    /*
                     if the field is not mandatory, then make the mandatory icon INVISIBLE
                     */
                    holder.mandatoryImgView.setVisibility(View.INVISIBLE);
                }


                /*
                add a text change listener so that the entered value is set
                to the respective udf after text change
                 */
                holder.textWatcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {


                    }

                    // Any edit turns the text back to black, removing the red used for a row with
                    // an error.
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                        holder.udfValue.setTextColor(context
                                .getResources().getColor(R.color.black));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text and every ValidValues row store "" in the list item.
                        // ValidValues rows show their value in the TextView, not in this EditText.
                        if (s.toString() != null && !s.toString().equalsIgnoreCase("")
                                && udfFieldType != UserDefinedFieldDataType.ValidValues.getValue()) {
                            udfList.get(holder.refPosition)
                                    .setFieldValue(s.toString());
                            Mylog.e("udfFieldType", "udfFieldType: "+udfFieldType);
                            Mylog.e("afterTextChanged", "AfterChange: "+udfList.get(holder.refPosition)
                            .getFieldValue());
                        } else {
                            udfList.get(holder.refPosition)
                                    .setFieldValue("");
                        }
                        /*
                            check if the UDF is mandatory, if its mandatory and the user has not entered
                            a value, then set isMandatory to be true so that the user
                            can be shown a error message for this UDF field
                        */
                            boolean isUserDefinedFieldMandatory = udfDetailListMap
                                    .get(udfList.get(holder.refPosition)
                                            .getFieldName()).isMandatory();

                            // The details entry's isMandatory is the rule. setMandatory on the
                            // list item records whether a required field is currently empty. A
                            // field that is not required is always set to false.
                            if (isUserDefinedFieldMandatory) {
                                if (s.toString() != null && !s.toString().equalsIgnoreCase("")) {
                                    udfList.get(holder.refPosition)
                                            .setMandatory(false);
                                } else {
                                    udfList.get(holder.refPosition)
                                            .setMandatory(true);
                                }
                            } else {
                                udfList.get(holder.refPosition)
                                        .setMandatory(false);
                            }

                    }
                };
                holder.udfValue.addTextChangedListener(holder.textWatcher);
            }
        } else {
            /*
            If the UDF has no details, then hide the parent view of the UDF
            which is composed of UdfString, UdfValue, validValueImageview,
            mandatoryImageview and checkbox
             */

            /*
            set the parent view to be gone so that the space used
            by it gets reclaimed
             */
            customerUDF = udfList.get(holder.refPosition);
            vi.setVisibility(View.GONE);
        }

        /*
        Check if there is an Error, if yes, then show the value in red
         */
        if (customerUDF != null && customerUDF.isHasError()) {
            // Rows with an error show red text. setError(null) in both branches clears any error
            // popup left on a recycled EditText.
            holder.udfValue.setTextColor(context.getResources().getColor(R.color.red));
            holder.udfValue.setError(null);
        } else {
            holder.udfValue.setTextColor(context.getResources().getColor(R.color.black));
            holder.udfValue.setError(null);
        }

        return vi;

    }

    /*
    gets invoked when a ValidValue is clicked. It invokes another screen
    to show the valid list corresponding to a UDF.
     */
    private void onValidValueRowClick(int position, String typedString) {
        // The position is saved in both branches, so getClickedPosition can tell the caller which
        // row the chosen value belongs to. With a listener, a stored valid value key is sent in
        // preference to the shown text.
        if (listener != null) {
            this.udfValidValueClickPosition = position;
            //invoke the interface method

            String userDefinedValidValueKey = udfList.get(
                    udfValidValueClickPosition).getUserDefinedValidValueKey();

            if (userDefinedValidValueKey != null && !userDefinedValidValueKey.equals("")) {
                // a valid value key is already set for this UDF
                Mylog.i("CustomerAddNewFrg", "UDF ValidValueKey=" + udfList.get(
                        udfValidValueClickPosition).getUserDefinedValidValueKey());
                listener.OnCustomerValidValueClicked(udfDetailListMap.get(
                        udfList.get(udfValidValueClickPosition).getFieldName())
                        .getUserDefinedDetailKey(), udfList.get(
                        udfValidValueClickPosition)
                        .getUserDefinedValidValueKey(), isNewCustomer, IsOnRightSide);
            } else {
                listener.OnCustomerValidValueClicked(udfDetailListMap.get(
                        udfList.get(udfValidValueClickPosition).getFieldName())
                        .getUserDefinedDetailKey(), typedString, isNewCustomer, IsOnRightSide);
            }

        } else {
            // Without a listener, the valid value screen is opened directly with request code 1,
            // so the result returns to the Activity's onActivityResult.
            this.udfValidValueClickPosition = position;

            // retrieve the UserDefinedValuesKey

            String userDefinedValidValueKey = udfList.get(
                    udfValidValueClickPosition).getUserDefinedValidValueKey();


            // open the ValidValue screen with the necessary arguments
            Intent validValuesIntent = new Intent(context,
                    PhCustomerValidValuesScreen.class);
            // send the user defined detailkey
            validValuesIntent
                    .putExtra(
                            "UserDefinedDetailKey",
                            udfDetailListMap
                                    .get(udfList.get(udfValidValueClickPosition)
                                            .getFieldName())
                                    .getUserDefinedDetailKey());

            // send the user defined valid value key
            // send the user defined valueKey only it is not null or empty
            if (userDefinedValidValueKey != null
                    && !userDefinedValidValueKey.equals("")) {
                // The key extra is only added when it is non-empty, so the valid value screen
                // finds it absent rather than empty.
                validValuesIntent
                        .putExtra(
                                "UserDefinedValidValueKey",
                                udfList.get(udfValidValueClickPosition)
                                        .getUserDefinedValidValueKey());
            }

            // invoke the screen
            context.startActivityForResult(validValuesIntent, 1);
            // set the animation
            if (CommonMethods.isRTL(context)) {
                // The slide direction is mirrored for right-to-left layouts.
                context.overridePendingTransition(
                        R.anim.start_activity_slide_in_right,
                        R.anim.start_activity_slide_out_left);
            } else {
                context.overridePendingTransition(
                        R.anim.start_activity_slide_in_left,
                        R.anim.start_activity_slide_out_right);
            }
        }
    }

    // sets the maximum length of the given edit text
    public void setMaxLengthToEditText(int maxLenth, EditText editText) {

        // setFilters replaces every filter on the EditText, so only the length limit is left. A
        // limit of 0 blocks all typing.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenth)});

    }
    /*
    Shows a Popup for the user to select a date
     */
    private void showDatePickerDialog(final TextView valueEdTxt, final int position) {
        // The picker starts at the current date unless the field text gives another one.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(context, R.style.DialogTheme,

                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        // DatePicker months are zero-based (January is 0), so month + 1 is shown.
                        // The text is month/day/year, the order the parsing in this method
                        // expects. The list item keeps the result of getServerDateTimeFormat, not
                        // the shown text.
                        String pickerDate = CommonMethods.checkDigit(month + 1)
                                + "/" + CommonMethods.checkDigit(day) + "/" + year;

                        // set the date to edite text
                        valueEdTxt.setText(pickerDate);
                        Mylog.i("UDFAdapter","DOB POS="+pickerDate);
                        udfList.get(position)
                                .setFieldValue(CommonMethods.getServerDateTimeFormat(pickerDate));

                    }
                }, year, month, day);

        String date = "";
        try {
            // An empty field starts the picker from CommonMethods.getUIDate(); otherwise it starts
            // from the date already shown.
            if (valueEdTxt.getText().toString().trim().equals("")) {
                date = CommonMethods.getUIDate();
            } else {
                date = valueEdTxt.getText().toString().trim();
            }

            if(!date.equalsIgnoreCase("")) {
                // Text such as "MM/dd/yyyy" splits into [month, day, year], so index 2 is the year
                // and index 0 is shifted back to a zero-based month. A value that does not split
                // into three numbers throws and is logged, and the dialog keeps the current date
                // from the Calendar above.
                String[] arrDatePart = date.split("/");
                if (arrDatePart != null && date.length() > 2)
                    dialog.updateDate(Integer.parseInt(arrDatePart[2]),
                            Integer.parseInt(arrDatePart[0]) - 1,
                            Integer.parseInt(arrDatePart[1]));
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());

        }
        // The dialog is shown even when the date could not be parsed.
        dialog.show();

    }
    /**
     * Returns the position of the row whose valid value was last clicked.
     *
     * @return the clicked position
     */
    public int getClickedPosition() {
        // This starts at the position passed to the constructor and changes only when a valid
        // value row is clicked.
        return udfValidValueClickPosition;
    }

    /**
     * This is the same list the rows write into, so it holds the latest edits.
     */
    public ArrayList<CustomerUdf> getUdfList() {
        return this.udfList;
    }

    /***
     * @return false if the date value of the current UDF is a default (year 0001) date, true otherwise.
     */
    private boolean isDateVisible() {
        // Callers only reach this with a non-null, non-empty value. Any value containing "0001"
        // counts as the default date, so the last check also covers the three exact matches above
        // it. Such a value is not written to the date text.
        if (customerUDF.getFieldValue().equals("0001-01-01T00:00:00.000")) {
            return false;
        }
        if (customerUDF.getFieldValue().equals("0001-01-01")) {
            return false;
        }
        if (customerUDF.getFieldValue().equals("01/01/0001")) {
            return false;
        }
        if (customerUDF.getFieldValue().contains("0001")) {
            return false;
        }
        return true;
    }
}
