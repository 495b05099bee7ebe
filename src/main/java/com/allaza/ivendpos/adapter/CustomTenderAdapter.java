/*
 * Builds an editable form for a custom payment tender, with one row per PaymentTypeAttribute, and
 * writes each edit straight back into that attribute. Views are recycled through ViewHolder. The
 * checkbox and text listeners are attached once, when a row is inflated, and they read
 * holder.refPosition only when they fire. getView updates refPosition on every bind, so a recycled
 * view writes to the attribute it currently shows. The attribute's type picks the widget: Boolean
 * uses the checkbox, DateTime opens showDatePickerDialog, and String and Numeric set the keyboard
 * type. editTextValue and defaultValue both track what the user entered, and getView reads
 * defaultValue back whenever the row is redrawn.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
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
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomTenderAdapter extends BaseAdapter {
    private static final String TAG = CustomTenderAdapter.class.getName();
    /**
     * Holds the last date picked in showDatePickerDialog, as MM/dd/yyyy. The starting value is
     * replaced on the first pick, and the picker never reads this field back.
     */
    String dateOfBirth = "01/01/1950 12:00:00 AM";
    private LayoutInflater mInflater;
    private Activity context;
    private ArrayList<PaymentTypeAttribute> customTenderAttrList;
    /**
     * Scratch value reused by every getView call: the current row's IsRequired string, parsed as
     * an int.
     */
    private int isRequired;
    String currencySymbol= "";

    public CustomTenderAdapter(Activity context, ArrayList<PaymentTypeAttribute> customTenderAttrList, String currencySymbol) {
        this.context = context;
        this.customTenderAttrList = customTenderAttrList;
        this.currencySymbol = currencySymbol;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return customTenderAttrList.size();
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
    public View getView(final int refPosition, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_tender_row_layout, null);
            holder = new ViewHolder();
            holder.labelTxtView = (TextView) convertView.findViewById(R.id.payAmtTxtCustomTender);
            holder.valueEdTxt = (EditText) convertView.findViewById(R.id.payAmtEdTxtCustomTender);
            holder.mandatoryImgView = (ImageView) convertView.findViewById(R.id.mandatoryImage);
            holder.booleanValue = (CheckBox) convertView.findViewById(R.id.switchCustomTender);

            CommonMethods.setFortRegular(context, holder.labelTxtView, holder.valueEdTxt);
            // The listeners below are created once per inflated view, so they must not capture the
            // bind-time position. Reading capturedHolder.refPosition when an event fires makes
            // them follow whichever row the view is bound to at that moment.
            final ViewHolder capturedHolder = holder;
            holder.booleanValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Both fields are written because getView rebuilds the checkbox from
                        // defaultValue. Updating only editTextValue would let a row scrolled away
                        // and back return in its old state.
                        customTenderAttrList.get(capturedHolder.refPosition).setEditTextValue("true");
                        customTenderAttrList.get(capturedHolder.refPosition).setDefaultValue("true");
                    } else {
                        customTenderAttrList.get(capturedHolder.refPosition).setEditTextValue("false");
                        customTenderAttrList.get(capturedHolder.refPosition).setDefaultValue("false");
                    }
                }
            });
            holder.valueEdTxt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    Mylog.i("CustomTender", "afterTextChanged=" + s.toString());
                    // This also fires for the setText calls in getView. Those calls just store the
                    // shown value back into the row being bound, because refPosition is already
                    // updated by then.
                    customTenderAttrList.get(capturedHolder.refPosition).setEditTextValue(s.toString());
                    customTenderAttrList.get(capturedHolder.refPosition).setDefaultValue(s.toString());

                }
            });
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        // Must happen before any setText or setChecked below. Those calls trigger the listeners,
        // and a stale refPosition would write this row's values into the attribute the view showed
        // before.
        holder.refPosition = refPosition;
        // IsRequired is held as a string, so a null or non-numeric value makes parseInt throw
        // NumberFormatException out of getView. Only 1 shows the marker, and INVISIBLE, unlike
        // GONE, keeps the marker's space in the layout.
        isRequired = Integer.parseInt(customTenderAttrList.get(holder.refPosition)
                .getIsRequired());

        if (isRequired == 1) {
            holder.mandatoryImgView.setVisibility(View.VISIBLE);
        } else {
            holder.mandatoryImgView.setVisibility(View.INVISIBLE);
        }
        holder.labelTxtView.setText(customTenderAttrList.get(holder.refPosition)
                .getId());

        if (customTenderAttrList.get(holder.refPosition).getType() == IvendEnums.PaymentTypeAttributeType.Boolean
                .getValue()) {
            holder.booleanValue.setVisibility(View.VISIBLE);

            // An empty or missing default leaves the box unchecked, and "False" in any case also
            // unchecks it. Any other text, for example "yes", checks it. The stored value becomes
            // "true" or "false". When the checked state actually changes, the listener also writes
            // that word into defaultValue.
            if (customTenderAttrList.get(holder.refPosition).getDefaultValue() != null && !customTenderAttrList.get(holder.refPosition).getDefaultValue().equalsIgnoreCase("")) {

                if (customTenderAttrList.get(holder.refPosition).getDefaultValue().equalsIgnoreCase("False")) {
                    holder.booleanValue.setChecked(false);
                    customTenderAttrList.get(holder.refPosition).setEditTextValue("false");
                } else {

                    holder.booleanValue.setChecked(true);
                    customTenderAttrList.get(holder.refPosition).setEditTextValue("true");
                }
            } else {
                holder.booleanValue.setChecked(false);
                customTenderAttrList.get(holder.refPosition).setEditTextValue("false");
            }


        } else {
            holder.booleanValue.setVisibility(View.GONE);
            // Non-Boolean rows take their text from defaultValue, and a null default clears the
            // field.
            holder.valueEdTxt.setText(customTenderAttrList.get(holder.refPosition).getDefaultValue());
        }
        Mylog.i("CustomTender", "Type-" + customTenderAttrList.get(holder.refPosition).getType());
        Mylog.i("CustomTender", "RefPosition="
                + holder.refPosition + " IsMAsked="
                + customTenderAttrList.get(holder.refPosition).getIsMasked());
        // Resets what DateTime and Boolean rows switch off, because a recycled view may have shown
        // one of those types before.
        holder.valueEdTxt.setEnabled(true);
        holder.valueEdTxt.setFocusable(true);
        holder.valueEdTxt.setFocusableInTouchMode(true);
        holder.valueEdTxt.setOnClickListener(null);
        // Only the text before the first space is shown, so the time part is dropped. A null
        // default shows an empty field.
        if (customTenderAttrList.get(holder.refPosition).getType() == IvendEnums.PaymentTypeAttributeType.DateTime
                .getValue()) {

            String defaultDate = customTenderAttrList.get(holder.refPosition).getDefaultValue();
            holder.valueEdTxt.setText(defaultDate != null ? defaultDate.split(" ")[0] : "");

            // Focus is turned off so a tap does not open a keyboard; the click listener below
            // opens the date picker instead.
            holder.valueEdTxt.setInputType(InputType.TYPE_CLASS_DATETIME);
            holder.valueEdTxt.setFocusable(false);
            holder.valueEdTxt.setFocusableInTouchMode(false);
            final ViewHolder capturedHolder = holder;
            holder.valueEdTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Minimum and maximum are cut at "T" to keep only the date part, matching the
                    // yyyy-MM-dd parser in showDatePickerDialog. A value without "T" is passed
                    // whole.
                    showDatePickerDialog(capturedHolder.valueEdTxt, customTenderAttrList
                            .get(capturedHolder.refPosition).getMinimumDate().split("T")[0],customTenderAttrList
                            .get(capturedHolder.refPosition).getMaximumDate().split("T")[0]);
                }
            });
        } else if (customTenderAttrList.get(holder.refPosition).getType() == IvendEnums.PaymentTypeAttributeType.String
                .getValue()) {
            Mylog.i("CustomTender", "RefPosition="
                    + holder.refPosition + " ISMasked ="
                    + customTenderAttrList.get(holder.refPosition).getIsMasked());
            // Only an IsMasked value of 1 hides the characters with the password transformation.
            // Any other value gets a plain text input without suggestions.
            if (customTenderAttrList.get(holder.refPosition).getIsMasked() == 1) {

                holder.valueEdTxt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                holder.valueEdTxt
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
            } else {
                holder.valueEdTxt.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        } else if (customTenderAttrList.get(holder.refPosition).getType() == IvendEnums.PaymentTypeAttributeType.Numeric
                .getValue()) {
            // Numeric rows accept digits with a decimal point.
            holder.valueEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (customTenderAttrList.get(holder.refPosition).getType() == IvendEnums.PaymentTypeAttributeType.Boolean
                .getValue()) {
            // Boolean rows are edited through the checkbox only, so the text field is disabled and
            // gets no keyboard.
            holder.valueEdTxt.setInputType(InputType.TYPE_NULL);
            holder.valueEdTxt.setEnabled(false);
        }

        return convertView;
    }

    /**
     * Per-row views, looked up once at inflation. refPosition is the list index the view is
     * currently bound to, and the listeners read it when they fire.
     */
    static class ViewHolder {
        TextView labelTxtView;
        EditText valueEdTxt;
        CheckBox booleanValue;
        ImageView mandatoryImgView;
        int refPosition;
    }

    /**
     * Opens a date picker limited to minimumDate..maximumDate (both yyyy-MM-dd). It starts on the
     * date already in valueEdTxt, or on CommonMethods.getUIDate() when the field is empty. Any
     * exception, such as field text that isn't MM/dd/yyyy, is logged and the dialog is not shown.
     */
    private void showDatePickerDialog(final EditText valueEdTxt,String minimumDate,String maximumDate) {
        try {
            final Calendar c = Calendar.getInstance(Locale.ENGLISH);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months start at 0, so monthOfYear + 1 gives the calendar month;
                    // for example, 0 becomes 1. The month and day each go through
                    // CommonMethods.checkDigit. Setting the text fires the row's TextWatcher,
                    // which stores the date in the attribute.
                    dateOfBirth = CommonMethods.checkDigit(monthOfYear + 1) + "/" + CommonMethods.checkDigit(dayOfMonth) + "/" + year;
                    valueEdTxt.setText(dateOfBirth);

                }
            }, year, month, day);
            String dateStr = valueEdTxt.getText().toString().trim().equals("") ? CommonMethods.getUIDate() : valueEdTxt.getText().toString().trim();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date d = null, d1 = null;
            // Both dates are parsed in one try block. If minimumDate fails, maximumDate is never
            // parsed, and both bounds fall back to 0 below.
            try {
                d = sdf.parse(minimumDate);
                d1 = sdf.parse(maximumDate);
            } catch (ParseException e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            // A missing bound becomes 0 milliseconds, the epoch, rather than leaving the picker
            // unbounded.
            long milliMinDate = d != null ? d.getTime() : 0;
            long milliMaxDate = d1 != null ? d1.getTime() : 0;
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setCalendarViewShown(false);
            datePicker.setMinDate(milliMinDate);
            datePicker.setMaxDate(milliMaxDate);
            // dateStr is in MM/dd/yyyy form
            String[] str = dateStr.split("/");
            // The parts are [month, day, year], and the month is lowered by one for the zero-based
            // picker. Fewer than three parts, or a part that isn't a number, throws before show()
            // is reached.
            datePicker.updateDate(Integer.parseInt(str[2]),
                    Integer.parseInt(str[0]) - 1,
                    Integer.parseInt(str[1]));

            datePickerDialog.show();

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

}
