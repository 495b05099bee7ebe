package com.allaza.ivendpos.utility;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils{

    private static final String TAG = "DateUtils";

    /**
     * Set current date at MaxDate of DatePickerDialog
     * @param receiptDatePickerDialog datePicker whose Max Date set to current date
     */
    public static void setMaxDate(DatePickerDialog receiptDatePickerDialog,String date) {
        if(date != null && date.equals(""))
            date = CommonMethods.getUIDate();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date dateC = null;
        try {
            dateC = sdf.parse(CommonMethods.getUIDate());
        } catch (ParseException parseEx) {
            Mylog.e(TAG, "Exception = " + parseEx.getMessage());
        }
        DatePicker receiptDate = receiptDatePickerDialog.getDatePicker();
        if(dateC != null)
            receiptDate.setMaxDate(dateC.getTime());
        if(date!= null) {
            String[] array = date.split("/");
            receiptDate.updateDate(Integer.parseInt(array[2]), Integer.parseInt(array[0]) - 1, Integer.parseInt(array[1]));
        }
        receiptDatePickerDialog.show();
    }

    /**
     * Format date for server date format which is "yyyy-MM-dd"
     * @param strDate Date String which you want to convert it into server supported format
     * @return It will return String in server supported date format
     */
    public static String timeFormatAsServer(String strDate)
    {
        try{
            String requiredPattern = "yyyy-MM-dd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            DateFormat newDateFormat = new SimpleDateFormat(requiredPattern, Locale.ENGLISH);
            return newDateFormat.format(simpleDateFormat.parse(strDate));
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
            return null;
        }
    }
}
