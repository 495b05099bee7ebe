/*
 * Draws the analytics filter rows and handles taps on them. A row flagged isArrowNeeded hands off
 * to a between-date screen. On tablets that goes through the host activity as
 * OnAnalyticChangeListener; on phones it goes through PhChartFilterScreen. Any other tapped row
 * resets both business dates to the current business date from the database. It also stores the
 * tapped position in lvItemPosition and shared preferences, then redraws. Rows 0 and 1
 * additionally open a date picker for the from and to dates. A picked date is written to the row
 * text, to the row model and to the filter object kept in preferences by GsonUtils.
 */
package com.allaza.ivendpos.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAdapter.CxsBaseAdapter;
import com.allaza.ivendpos.beans.AnalyticFilterObj;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.transaction.analytic.AnalyticsActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneanalytic.PhAnalyticFragmentActivity;
import com.allaza.ivendpos.zphoneanalytic.PhChartFilterScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AnalyticFilterAdapter extends CxsBaseAdapter {
    private static final String TAG = AnalyticFilterAdapter.class.getName();
    Activity context;
    ArrayList<AnalyticFilterObj> filterArrayList;
    private LayoutInflater mInflater;
    private OnAnalyticChangeListener analyticChangeListener;
    /**
     * Set to true when a date is picked. Nothing in this adapter sets it back to false.
     */
    private boolean filterUpdated = false;

    public AnalyticFilterAdapter(Activity context, ArrayList<AnalyticFilterObj> filterArrayList, int lvItemPosition, String which) {
        this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.filterArrayList = filterArrayList;
        // lvItemPosition comes from CxsBaseAdapter. The caller's value marks the initially
        // selected row.
        this.lvItemPosition = lvItemPosition;
        this.context = context;

        // The listener is only cast on tablets, so on phones it stays null and the click handlers
        // cast the context to PhChartFilterScreen instead. A tablet host that does not implement
        // the interface fails here with a ClassCastException naming the activity.
        if (CommonMethods.isTablet(context)) {
            try {
                analyticChangeListener = (OnAnalyticChangeListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement OnAnalyticChangeListener");
            }
        }
    }

    @Override
    public int getCount() {
        return filterArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_analytic_filter_items, null);
            holder = new ViewHolder();

            holder.attributeName = (TextView) convertView.findViewById(R.id.saleAttributeRowItemAttr);
            holder.attributeValue = (TextView) convertView.findViewById(R.id.saleAttributeRowItemAttrValue);
            holder.attributeImgView = (ImageView) convertView.findViewById(R.id.saleAttributeRowItemImgView);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_taxCodeAdapter);
            // The layout's original arrow image is saved before any bind can swap in the calendar
            // icon, so a recycled row can get the arrow back.
            holder.arrowDrawable = holder.attributeImgView.getDrawable();
            CommonMethods.setFortRegular(context, holder.attributeName, holder.attributeValue);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.attributeName.setText(filterArrayList.get(position).getFilterName());
        holder.attributeValue.setText(filterArrayList.get(position).getFilterValue());
        // Arrow rows take priority and show the saved arrow. Otherwise rows 0 and 1 show the
        // calendar selector. Any other row hides the image with INVISIBLE, so the row keeps its
        // space.
        if (filterArrayList.get(position).isArrowNeeded()) {
            holder.attributeImgView.setVisibility(View.VISIBLE);
            holder.attributeImgView.setImageDrawable(holder.arrowDrawable);
        } else if (position == 0 || position == 1) {
            holder.attributeImgView.setVisibility(View.VISIBLE);
            holder.attributeImgView.setImageResource(R.drawable.zy_calender_selector);
        } else {
            holder.attributeImgView.setVisibility(View.INVISIBLE);
        }

        // New listeners are attached on every bind, so each one captures the position the recycled
        // view currently shows.
        holder.attributeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterArrayList.get(position).isArrowNeeded()) {
                    if (CommonMethods.isTablet(context))
                        analyticChangeListener.onBetweenDateRowClick(position);
                    else
                        ((PhChartFilterScreen) context).startBetweenDateFilterActivity(position);
                } else {
                    // The picker is shown without blocking. The business-date reset below
                    // therefore runs straight away, before any date is chosen. Rows other than 0
                    // and 1 skip the picker but still get the reset and become the selected row.
                    if (position == 0)
                        onDatePickerClick(holder, position, true);
                    else if (position == 1)
                        onDatePickerClick(holder, position, false);

                    // The helper is opened for this single read and closed right after it.
                    AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
                    dbHelper.open();
                    String curBusiDate = dbHelper.getCurrentBusinessDate();
                    dbHelper.close();
                    setBusinessDates(curBusiDate);

                    lvItemPosition = position;
                    // The preference key is used exactly as spelled here. Any reader of the saved
                    // position must use the same key.
                    AppSharedPreferences.putInt("AnalyicFilterPosition", position);
                    notifyDataSetChanged();
                }
            }
        });

        // Behaves the same as the value text's listener, so a tap anywhere on the row acts alike.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterArrayList.get(position).isArrowNeeded()) {
                    if (CommonMethods.isTablet(context))
                        analyticChangeListener.onBetweenDateRowClick(position);
                    else
                        ((PhChartFilterScreen) context).startBetweenDateFilterActivity(position);
                } else {
                    if (position == 0)
                        onDatePickerClick(holder, position, true);
                    else if (position == 1)
                        onDatePickerClick(holder, position, false);

                    AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
                    dbHelper.open();
                    String curBusiDate = dbHelper.getCurrentBusinessDate();
                    dbHelper.close();
                    setBusinessDates(curBusiDate);

                    lvItemPosition = position;
                    AppSharedPreferences.putInt("AnalyicFilterPosition", position);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Sets both ends of the range to the same date through static setters. Tablets use
     * AnalyticsActivity and phones use PhAnalyticFragmentActivity.
     */
    private void setBusinessDates(String curBusiDate) {
        if (CommonMethods.isTablet(context)) {
            AnalyticsActivity.setFromBusinessDate(curBusiDate);
            AnalyticsActivity.setToBusinessDate(curBusiDate);
        } else {
            PhAnalyticFragmentActivity.setFromBusinessDate(curBusiDate);
            PhAnalyticFragmentActivity.setToBusinessDate(curBusiDate);
        }
    }

    @Override
    public int getLvItemPosition() {
        return lvItemPosition;
    }

    private void onDatePickerClick(final ViewHolder holder, final int position, final boolean isFromDate) {
        // The picker starts at today; the code below moves it to the row's own date when that date
        // can be parsed.
        final Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerdialog = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker gives a zero-based month, hence the + 1. For example, choosing the
                // fifth day of the third month gives monthOfYear 2, so the month part is built
                // from 3.
                String date = year + "-" + CommonMethods.checkDigit(monthOfYear + 1) + "-" + CommonMethods.checkDigit(dayOfMonth);
                holder.attributeValue.setText(date);
                // The stored filter object is read, only the matching end of the range is changed,
                // and the object is saved back. The row model is updated too, so the new date
                // survives a redraw.
                AnalyticFilterValuesObj valuesObj = GsonUtils.getAnalyticFilterFromPrefs();

                if (isFromDate)
                    valuesObj.setFromDate(date);
                else
                    valuesObj.setToDate(date);

                GsonUtils.setAnalyticFilterInPrefs(valuesObj);

                filterArrayList.get(position).setFilterValue(date);
                filterUpdated = true;
            }

        }, year, month, day);

        try {
            // The row text is expected as year-month-day, and 1 is taken off the month for the
            // zero-based picker. If the text does not split into three integers, the error is
            // logged and the picker stays on today.
            String[] date = updateDate(holder).split("-");
            pickerdialog.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        pickerdialog.show();
    }

    //date shown in the row, or the current UI date when the row is empty
    private String updateDate(ViewHolder holder) {
        if (holder.attributeValue.getText().toString().trim().equals(""))
            return CommonMethods.getUIDate();
        else
            return holder.attributeValue.getText().toString().trim();
    }

    //whether a filter date was changed in the picker
    public boolean isFilterUpdated() {
        // Once a date has been picked this stays true for the life of the adapter.
        return filterUpdated;
    }

    static class ViewHolder {
        private TextView attributeName, attributeValue;
        private ImageView attributeImgView;
        private Drawable arrowDrawable;
        private LinearLayout rowLayout;
    }
}
