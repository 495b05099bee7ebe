/*
 * Turns an x-axis value, read as a day count where 1 is the first of January 2016, into a text
 * label. Each call reads the chart's visible x range: above 180 it returns a month and year such
 * as "Feb 2016", otherwise a day label such as "14th Feb". determineYear buckets the count into a
 * year, and determineMonth adds month lengths from getDaysForMonth until they reach the count.
 * determineDayOfMonth subtracts the lengths of all earlier months. In day labels, the month name
 * is replaced by the month of businessDate whenever that string parses as yyyy-MM-dd.
 */
package com.allaza.ivendpos.custom;

import com.allaza.ivendpos.utility.Mylog;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayAxisValueFormatter implements IAxisValueFormatter {
    private static final String TAG = DayAxisValueFormatter.class.getName();
    private BarLineChartBase<?> chart;
    protected String[] mMonths = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    private String businessDate;
    private final SimpleDateFormat filterDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DayAxisValueFormatter(BarLineChartBase<?> barLineChartBase, String businessDate) {
        this.chart = barLineChartBase;
        this.businessDate = businessDate;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        int days = (int) value;
        int year = determineYear(days);

        int month = determineMonth(days);
        // determineMonth wraps at 12 and never returns below 0, so the modulo only guards the
        // array index.
        String monthName = mMonths[month % mMonths.length];
        String yearName = String.valueOf(year);

        if (chart.getVisibleXRange()>180) {

            return monthName +" " + yearName;

        } else {

            Mylog.e("dayOfMonthAft", "days - " + days + "month - " + month + "year - " + year);

            // determineMonth gives only the month within a year, so adding twelve per year since
            // 2016 rebuilds an absolute month count. Example: value 45 gives year 2016 and month
            // 1, and subtracting January's 31 days leaves 14, shown as "14th".
            int dayOfMonth = determineDayOfMonth(days, month + ((year - 2016) * 12));
            Mylog.e("dayOfMonthBef", "dayOfMonth - " + dayOfMonth);

            String suffix = "";
            switch (dayOfMonth) {
                case 1:
                case 21:
                case 31:
                    suffix = "st";
                    break;
                case 2:
                case 22:
                    suffix = "nd";
                    break;
                case 3:
                case 23:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }

            // the month shown is taken from the business date when it can be parsed
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(filterDateFormat.parse(businessDate));
                monthName = mMonths[cal.get(Calendar.MONTH)];
            } catch (Exception e) {
                Mylog.e(TAG,e.getLocalizedMessage());
            }

            // A value of 0 gives month 0 and day 0, so that point on the axis gets an empty label.
            return (dayOfMonth == 0) ? "" : dayOfMonth + suffix + " " + monthName;
        }
    }

    private int getDaysForMonth(int month, int year) {

        // month is 0-based

        if (month == 1) {
            boolean is29Feb = false;

            int yearmod400 = year % 400;
            if (yearmod400 < 0) {
                yearmod400 = -yearmod400;
            }

            // A year divisible by four is a leap year, except century years not divisible by 400,
            // which are caught through the remainders 100, 200 and 300. So 2016 gets a 29-day
            // February and 2100 does not.
            is29Feb = year % 4 == 0;

            switch (yearmod400) {
                case 100:
                case 200:
                case 300:
                    is29Feb = false;
            }

            return is29Feb ? 29 : 28;
        }

        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        else
            return 31;
    }

    private int determineMonth(int dayOfYear) {

        int month = -1;
        int days = 0;

        while (days < dayOfYear) {
            month = month + 1;

            if (month >= 12)
                month = 0;

            int year = determineYear(days);
            days += getDaysForMonth(month, year);
        }

        return Math.max(month, 0);
    }

    private int determineDayOfMonth(int days, int month) {

        int count = 0;
        int daysForMonths = 0;

        while (count < month) {

            int year = determineYear(daysForMonths);
            daysForMonths += getDaysForMonth(count % 12, year);
            count++;
        }

        return days - daysForMonths;
    }

    /**
     * Every count above 1461 is reported as 2020.
     */
    private int determineYear(int days) {

        // The limits are running day totals: 366 for leap-year 2016, then 365 more for each year
        // after, with each limit itself still counting as the earlier year.
        if (days <= 366)
            return 2016;
        else if (days <= 731)
            return 2017;
        else if (days <= 1096)
            return 2018;
        else if (days <= 1461)
            return 2019;
        else
            return 2020;
    }
}
