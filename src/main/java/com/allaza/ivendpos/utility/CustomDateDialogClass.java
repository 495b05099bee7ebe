/*
 * Shows a month-and-year picker dialog and hands the chosen values to a
 * DatePickerDialog.OnDateSetListener. onCreate inflates the layout, finds two NumberPickers,
 * recolors them through reflection with setNumberPickerTextColor, and seeds them from the current
 * Calendar. onClick reads both pickers when OK is tapped and dismisses on every click. The pickers
 * exist only after onCreate has run, which Dialog does when the dialog is first shown, so onClick
 * can only work from then on.
 */
package com.allaza.ivendpos.utility;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.allaza.ivendpos.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class CustomDateDialogClass extends Dialog implements
        android.view.View.OnClickListener {

    private Activity activity;
    private DatePickerDialog.OnDateSetListener listener;
    private NumberPicker monthPicker, yearPicker;
    private TextView ok, cancel;
    /**
     * Upper bound of the year picker; the lower bound is set to the current year in onCreate, so
     * past years cannot be picked.
     */
    private static final int MAX_YEAR = 2099;

    public CustomDateDialogClass(Activity activity,
                                 DatePickerDialog.OnDateSetListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_picker_dialog);
        Calendar cal = Calendar.getInstance();

        monthPicker = (NumberPicker) findViewById(R.id.picker_month);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker = (NumberPicker) findViewById(R.id.picker_year);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        setNumberPickerTextColor(monthPicker, R.color.blue);
        setNumberPickerTextColor(yearPicker, R.color.blue);

        cancel = (TextView) findViewById(R.id.cancel_button);
        ok = (TextView) findViewById(R.id.ok_button);

        TextView months = (TextView) findViewById(R.id.monthsText);
        TextView years = (TextView) findViewById(R.id.yearsText);
        CommonMethods.setFortRegular(activity, cancel, ok, months, years);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so adding 1 maps it onto the 1–12 range set above; March,
        // stored as 2, shows as 3.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

        int year = cal.get(Calendar.YEAR);
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(year);


        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // Sends no DatePicker view, the picked year, the month as shown (1–12 rather than
                // Calendar's 0–11) and a fixed day of 0.
                listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                break;
            case R.id.cancel_button:
                dismiss();
                break;

        }

        // Runs for every id after the switch, so tapping OK also closes the dialog.
        dismiss();

    }

    /**
     * Recolors a NumberPicker through its private fields via reflection. Children are visited in
     * order: an EditText child first tries the selector-wheel paint, and when that is skipped or
     * throws, the selection divider is tried. The first success returns true, so one call makes at
     * most one of the two changes; false means there were no children or every attempt threw.
     */
    public boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // getDeclaredField searches only the exact runtime class, so a NumberPicker
                    // subclass or a platform without this private field throws
                    // NoSuchFieldException, which is logged before the divider attempt.
                    Field selectorWheelPaintField = numberPicker
                            .getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);

                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(ContextCompat.getColor(activity, R.color.blue));
                    ((EditText) child).setTextColor(ContextCompat.getColor(activity, R.color.blue));
                    child.setEnabled(false);
                    ((EditText) child).setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL);

                    numberPicker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    Mylog.w("setNPTextColor", e.getLocalizedMessage());
                } catch (IllegalAccessException e) {
                    Mylog.w("setNPTextColor", e.getLocalizedMessage());
                } catch (IllegalArgumentException e) {
                    Mylog.w("setNPTextColor", e.getLocalizedMessage());
                }
            }


            // Set divider color

            try {
                // Also reached for non-EditText children; a solid ColorDrawable replaces the
                // divider drawn around the selected value.
                Field dividerField = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                dividerField.setAccessible(true);
                dividerField.set(numberPicker, new ColorDrawable(ContextCompat.getColor(activity, R.color.blue)));
                child.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue));
                numberPicker.invalidate();
                return true;
            } catch (NoSuchFieldException e) {
                Mylog.w("setNPTextColor", e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Mylog.w("setNPTextColor", e.getLocalizedMessage());
            } catch (IllegalArgumentException e) {
                Mylog.w("setNPTextColor", e.getLocalizedMessage());
            }

        }
        return false;

    }


}
