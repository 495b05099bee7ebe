package com.allaza.ivendpos.custom;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * X values are day indices 0 to 6 of the business week, which starts on the locale's first day of
 * the week (as the week range of the net sales chart does); labels are the short day names.
 */
public class WeekAxisValueFormatter implements IAxisValueFormatter {
    private BarLineChartBase<?> chart;
    private final String[] mDays = new DateFormatSymbols().getShortWeekdays();

    public WeekAxisValueFormatter(BarLineChartBase<?> barLineChartBase) {
        this.chart = barLineChartBase;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        if (index < 0 || index > 6) {
            return "";
        }
        // Calendar.SUNDAY is 1, so day numbers wrap within 1..7.
        int day = (Calendar.getInstance().getFirstDayOfWeek() - 1 + index) % 7 + 1;
        return mDays[day];
    }
}
