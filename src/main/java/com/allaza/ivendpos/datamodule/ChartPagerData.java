/*
 * Holds a chart page's title, start and end date strings, and three selection flags for today,
 * week and month, and moves them between Android components as a Parcelable. The booleans go into
 * the parcel as single bytes, 1 for true and 0 for false, and any nonzero byte reads back as true.
 * Nothing here keeps the three flags mutually exclusive, because each setter changes only its own
 * flag.
 */
package com.allaza.ivendpos.datamodule;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartPagerData implements Parcelable {

    private String pagerTitle;
    /**
     * The dates are plain Strings; no format is parsed or checked here.
     */
    private String startDate;
    private String endDate;
    private boolean isTodaySelected;
    private boolean isWeekSelected;
    private boolean isMonthSelected;

    public ChartPagerData(Parcel parcel) {
        readFromParcel(parcel);
    }

    public ChartPagerData() {

    }

    public boolean isWeekSelected() {
        return isWeekSelected;
    }

    public void setWeekSelected(boolean weekSelected) {
        isWeekSelected = weekSelected;
    }

    public String getPagerTitle() {
        return pagerTitle;
    }

    public void setPagerTitle(String pagerTitle) {
        this.pagerTitle = pagerTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isTodaySelected() {
        return isTodaySelected;
    }

    public void setTodaySelected(boolean todaySelected) {
        isTodaySelected = todaySelected;
    }

    public boolean isMonthSelected() {
        return isMonthSelected;
    }

    public void setMonthSelected(boolean monthSelected) {
        isMonthSelected = monthSelected;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pagerTitle);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        // One byte per flag, written in the order today, week, month; readFromParcel must read the
        // three bytes in that same order.
        dest.writeByte((byte) (isTodaySelected ? 1 : 0));
        dest.writeByte((byte) (isWeekSelected ? 1 : 0));
        dest.writeByte((byte) (isMonthSelected ? 1 : 0));

    }

    /**
     * Public, so it can also be called on an existing instance; doing so overwrites all six fields
     * from the Parcel's current position, in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel in) {
        this.pagerTitle = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.isTodaySelected = in.readByte() != 0;
        this.isWeekSelected = in.readByte() != 0;
        this.isMonthSelected = in.readByte() != 0;
    }

    /**
     * Android unparcels through this CREATOR; newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<ChartPagerData> CREATOR = new Parcelable.Creator<ChartPagerData>() {
        public ChartPagerData createFromParcel(Parcel source) {
            return new ChartPagerData(source);
        }

        public ChartPagerData[] newArray(int size) {
            return new ChartPagerData[size];
        }
    };
}
