/*
 * Builds pairs of chart-pager periods (a day, a week or a month) from a "yyyy-MM-dd" date string.
 * Each method parses the string into a Calendar, moves it with Calendar arithmetic, and fills two
 * ChartPagerData items with a display title, start and end dates in the same "yyyy-MM-dd" pattern,
 * and a flag for the period kind. In every list the earlier period comes first and the period
 * holding the given date comes last. A parse failure is logged and yields an empty list.
 */
package com.allaza.ivendpos.transaction.analytic;

import com.allaza.ivendpos.datamodule.ChartPagerData;
import com.allaza.ivendpos.utility.Mylog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AnalyticUtils {
    private static final String TAG = AnalyticUtils.class.getName();

    /**
     * Returns the day before the given date and then the given date, each with its start date
     * equal to its end date.
     */
    public static ArrayList<ChartPagerData> getTodayPagerTitles(String date) {
        ArrayList<ChartPagerData> pagerTitleList = new ArrayList<>(2);

        try {

            SimpleDateFormat destinationDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The title format uses the device's default locale, so month abbreviations follow its
            // language; the parse format is pinned to English so stored dates keep a fixed
            // pattern.
            SimpleDateFormat titledateFormat = new SimpleDateFormat("MMM dd yyyy");

            Calendar tempCalendar = Calendar.getInstance();
            // A string that does not match "yyyy-MM-dd" makes parse throw here, before anything is
            // added, so the catch below returns an empty list.
            tempCalendar.setTime(destinationDateFormat.parse(date));

            //Current day Date for Today Selected
            ChartPagerData currentChartPagerData = new ChartPagerData();
            String pagerTitle = titledateFormat.format(tempCalendar.getTime());
            currentChartPagerData.setPagerTitle(pagerTitle);
            currentChartPagerData.setStartDate(destinationDateFormat.format(tempCalendar.getTime()));
            currentChartPagerData.setEndDate(destinationDateFormat.format(tempCalendar.getTime()));
            currentChartPagerData.setTodaySelected(true);


            // Previous Day for Today Selected
            tempCalendar.add(Calendar.DAY_OF_YEAR, -1);

            // The day step on DAY_OF_YEAR rolls over month and year ends, so the first of January
            // gives the last day of December in the year before.
            ChartPagerData previousChartPagerData = new ChartPagerData();
            pagerTitle = titledateFormat.format(tempCalendar.getTime());
            previousChartPagerData.setPagerTitle(pagerTitle);
            previousChartPagerData.setStartDate(destinationDateFormat.format(tempCalendar.getTime()));
            previousChartPagerData.setEndDate(destinationDateFormat.format(tempCalendar.getTime()));
            // The earlier day is flagged the same way as the given day.
            previousChartPagerData.setTodaySelected(true);

            // Adding both items only at the end is what keeps a failed parse from leaving a
            // half-filled list.
            pagerTitleList.add(previousChartPagerData);
            //Current Date added to last for select it as currently selected Item
            pagerTitleList.add(currentChartPagerData);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        return pagerTitleList;
    }

    public static ArrayList<ChartPagerData> getWeekPagerTitles(String date) {
        ArrayList<ChartPagerData> pagerTitleList = new ArrayList<>(2);

        try {

            SimpleDateFormat destinationDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat titledateFormat = new SimpleDateFormat("MMM dd");

            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTime(destinationDateFormat.parse(date));

            // DAY_OF_WEEK is set within the Calendar's current week, whose first day depends on
            // the default locale; subtracting seven days then lands on the Monday one week
            // earlier.
            tempCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            tempCalendar.add(Calendar.DAY_OF_MONTH, -7);

            String pagerTitleStartingDay = titledateFormat.format(tempCalendar.getTime());
            String firstStartDate = destinationDateFormat.format(tempCalendar.getTime());
            // Six one-day steps move from that Monday to the Sunday, giving a seven-day range that
            // includes both ends.
            for (int i = 0; i < 6; i++)
                tempCalendar.add(Calendar.DAY_OF_MONTH, 1);

            String pagerTitleLastDay = titledateFormat.format(tempCalendar.getTime());
            String lastDateOfWeek = destinationDateFormat.format(tempCalendar.getTime());

            ChartPagerData firstChartPagerData = new ChartPagerData();
            // Titles join two "MMM dd" strings with a hyphen, giving a month abbreviation and
            // two-digit day on each side.
            firstChartPagerData.setPagerTitle(pagerTitleStartingDay + "-" + pagerTitleLastDay);
            firstChartPagerData.setStartDate(firstStartDate);
            firstChartPagerData.setEndDate(lastDateOfWeek);
            firstChartPagerData.setWeekSelected(true);
            pagerTitleList.add(firstChartPagerData);


            //For Second Item of the Pager
            tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
            pagerTitleStartingDay = titledateFormat.format(tempCalendar.getTime());
            firstStartDate = destinationDateFormat.format(tempCalendar.getTime());
            for (int i = 0; i < 6; i++)
                tempCalendar.add(Calendar.DAY_OF_MONTH, 1);

            pagerTitleLastDay = titledateFormat.format(tempCalendar.getTime());
            lastDateOfWeek = destinationDateFormat.format(tempCalendar.getTime());

            ChartPagerData chartPagerData = new ChartPagerData();
            chartPagerData.setPagerTitle(pagerTitleStartingDay + "-" + pagerTitleLastDay);
            chartPagerData.setStartDate(firstStartDate);
            chartPagerData.setEndDate(lastDateOfWeek);
            chartPagerData.setWeekSelected(true);
            pagerTitleList.add(chartPagerData);


        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        return pagerTitleList;
    }

    /**
     * Returns the month before the given date's month and then that month, each spanning its first
     * to its last day.
     */
    public static ArrayList<ChartPagerData> getMonthPagerTitles(String date) {
        ArrayList<ChartPagerData> pagerTitleList = new ArrayList<>(2);

        try {

            SimpleDateFormat destinationDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat titledateFormat = new SimpleDateFormat("MMM yyyy");

            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTime(destinationDateFormat.parse(date));

            //CURRENT MONTH DATA IN CHART PAGER
            ChartPagerData firstChartPagerData = new ChartPagerData();
            // The title is formatted before the day is changed, since any day in the month gives
            // the same "MMM yyyy" text.
            String pagerTitle = titledateFormat.format(tempCalendar.getTime());
            firstChartPagerData.setPagerTitle(pagerTitle);

            // getActualMinimum of DAY_OF_MONTH is 1; the time fields are reset too, though the
            // "yyyy-MM-dd" output shows only the date.
            tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            setTimeToBeginningOfDay(tempCalendar);
            String firstDateOfMonth = destinationDateFormat.format(tempCalendar.getTime());

            // getActualMaximum follows the month and leap year, so February gives 28 or 29 and
            // other months 30 or 31.
            tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            setTimeToEndofDay(tempCalendar);
            String lastDateOfMonth = destinationDateFormat.format(tempCalendar.getTime());

            firstChartPagerData.setStartDate(firstDateOfMonth);
            firstChartPagerData.setEndDate(lastDateOfMonth);
            firstChartPagerData.setMonthSelected(true);


            //PREVIOUS MONTH DATA IN CHART PAGER
            tempCalendar.add(Calendar.MONTH, -1);
            ChartPagerData secondChartPagerData = new ChartPagerData();
            pagerTitle = titledateFormat.format(tempCalendar.getTime());

            secondChartPagerData.setPagerTitle(pagerTitle);
            tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            setTimeToBeginningOfDay(tempCalendar);
            firstDateOfMonth = destinationDateFormat.format(tempCalendar.getTime());

            tempCalendar.set(Calendar.DAY_OF_MONTH, tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            setTimeToEndofDay(tempCalendar);
            lastDateOfMonth = destinationDateFormat.format(tempCalendar.getTime());

            secondChartPagerData.setStartDate(firstDateOfMonth);
            secondChartPagerData.setEndDate(lastDateOfMonth);
            secondChartPagerData.setMonthSelected(true);



            pagerTitleList.add(secondChartPagerData);
            //Current Month is added to last for Select Current Month by default
            pagerTitleList.add(firstChartPagerData);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        return pagerTitleList;
    }

    /**
     * Clears the time of day to midnight so the Calendar points at the very start of its date.
     */
    private static void setTimeToBeginningOfDay(Calendar tempCalendar) {
        tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendar.set(Calendar.MINUTE, 0);
        tempCalendar.set(Calendar.SECOND, 0);
        tempCalendar.set(Calendar.MILLISECOND, 0);
    }
    /**
     * Sets the time to the last millisecond of the date, the inclusive end of a range.
     */
    private static void setTimeToEndofDay(Calendar tempCalendar) {
        tempCalendar.set(Calendar.HOUR_OF_DAY, 23);
        tempCalendar.set(Calendar.MINUTE, 59);
        tempCalendar.set(Calendar.SECOND, 59);
        tempCalendar.set(Calendar.MILLISECOND, 999);
    }
}
