/*
 * Lets the user pick a from and a to business date through two tappable text fields, each of which
 * opens a date picker. On creation both fields are filled with the current business date from the
 * transaction database, changed from month/day/year to year-month-day. Tapping a field seeds a
 * DatePickerDialog from that field's text and writes the chosen date back in year-month-day form.
 * Leaving by the back button or system back returns RESULT_OK with the list position received at
 * launch. The lifecycle callbacks keep the shared IvendPOSApp flags that decide whether the login
 * screen is shown after the app returns from the background.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PhAnalyticBetweenDateScreen extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PhAnalyticBetweenDateScreen.class.getName();

    /**
     * Read from the launch extras under the key "ListPoistion" and stays 0 when there are no
     * extras; it is sent back unchanged as the "position" result extra.
     */
    private int listPosition;

    private Button backBtn;
    private TextView frmBDateEdTxt, toBDateEdTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listPosition = extras.getInt("ListPoistion");
        }

        // The layout is set before initializeUIComponents because the view lookups there need it.
        setContentView(R.layout.analytic_between_date_layout);
        initializeUIComponents();
    }

    private void initializeUIComponents() {
        backBtn = (Button) findViewById(R.id.backBtnTrxServerSearch);
        frmBDateEdTxt = (TextView) findViewById(R.id.frmBDateEdTrxServerSearch);
        toBDateEdTxt = (TextView) findViewById(R.id.toBDateEdTrxServerSearch);

        // Custom labels are applied before the listeners are set; only the back button text is
        // replaced.
        if (IvendPOSApp.isCustomTextNeeded) setCustomText();

        frmBDateEdTxt.setOnClickListener(this);
        toBDateEdTxt.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // The helper is opened for the single business date query and closed right after. With no
        // stored business date the fields keep their layout text.
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        String businessDate = dbHelper.getCurrentBusinessDate();
        dbHelper.close();

        if (businessDate != null) {
            // The stored date goes through the UI date-time formatter and then
            // convertDateTimeFormat, so both fields show year-month-day; if parsing fails both
            // fields receive null.
            String bDate = convertDateTimeFormat(CommonMethods.getUIDateTimeFormat(businessDate));
            frmBDateEdTxt.setText(bDate);
            toBDateEdTxt.setText(bDate);
        }
    }

    /**
     * Parses the leading month/day/year part of the input and formats it as year-month-day, both
     * in English locale. Text after the date is ignored because DateFormat.parse(String) need not
     * consume the whole string. On a parse failure the message is logged and null is returned.
     */
    private String convertDateTimeFormat(String date) {
        String formattedDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            java.util.Date d = sdf.parse(date);
            formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(d);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return formattedDate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtnTrxServerSearch) {
            onBackBtnClick();
        } else if (id == R.id.frmBDateEdTrxServerSearch) {
            onDatePickerClick(true);
        } else if (id == R.id.toBDateEdTrxServerSearch) {
            onDatePickerClick(false);
        }
    }

    /**
     * The result is set before finish() so the caller receives it. The slide animations are then
     * chosen by layout direction, and right-to-left layouts slide in from the left.
     */
    private void onBackBtnClick() {
        Intent intent = new Intent();
        intent.putExtra("position", listPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
        if (CommonMethods.isRTL(PhAnalyticBetweenDateScreen.this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }


    /**
     * The dialog is built on today's date first, then moved to the date already in the chosen
     * field. An empty field falls back to the UI date from CommonMethods.
     */
    private void onDatePickerClick(final boolean fromBDate) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero based, so one is added. Month and day go through
                        // checkDigit, giving the same year-month-day form that
                        // convertDateTimeFormat produces and that the parser below reads.
                        String selectedDate = year
                                + "-"
                                + CommonMethods.checkDigit(monthOfYear + 1)
                                + "-"
                                + CommonMethods.checkDigit(dayOfMonth);
                        //setDate
                        if (fromBDate)
                            frmBDateEdTxt.setText(selectedDate);
                        else
                            toBDateEdTxt.setText(selectedDate);
                    }
                }, mYear, mMonth, mDay);
        final String date;
        try {
            if (fromBDate) {
                date = frmBDateEdTxt.getText().toString().trim().equals("") ? CommonMethods.getUIDate() : frmBDateEdTxt.getText().toString().trim();
            } else {
                date = toBDateEdTxt.getText().toString().trim().equals("") ? CommonMethods.getUIDate() : toBDateEdTxt.getText().toString().trim();
            }

            // The field text is read as month/day/year, or as year-month-day when it has no "/".
            // If it doesn't split into three numeric parts, the exception is logged and the
            // dialog opens on today instead.
            String[] dateArr = date.split("/");
            if (dateArr.length < 3) {
                String[] isoArr = date.split("-");
                // Reordering year, month, day into month, day, year lets the index reads below
                // serve both text forms. Text with neither separator leaves a one-element array,
                // so isoArr[1] throws and the catch keeps today's date.
                dateArr = new String[]{isoArr[1], isoArr[2], isoArr[0]};
            }
            int year = Integer.parseInt(dateArr[2]);
            // DatePickerDialog months are zero based, so a field month of 1 becomes 0.
            int month = Integer.parseInt(dateArr[0]) - 1;
            int day = Integer.parseInt(dateArr[1]);
            datePickerDialog.updateDate(year, month, day);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        datePickerDialog.show();
    }

    private void setCustomText() {
        IvendPOSApp.setCustomLangText("Common_Back", backBtn);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume; onWindowFocusChanged sets it again when the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or by focus loss when the app went to the background; in that case the
        // login screen is launched instead of resuming here.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhAnalyticBetweenDateScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // Checked before super.onPause() so the flag is already set when onRestart later reads it.
        if (CommonMethods.isApplicationBroughtToBackground(PhAnalyticBetweenDateScreen.this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // Losing focus while the app goes to the background is treated like a pause, so the
            // return also triggers the login check.
            if (CommonMethods.isApplicationBroughtToBackground(PhAnalyticBetweenDateScreen.this))
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same path, so it also returns RESULT_OK with the position.
        onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
