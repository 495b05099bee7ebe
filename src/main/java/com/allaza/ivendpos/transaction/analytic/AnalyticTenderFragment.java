/*
 * Presents tender collection pie charts in a swipeable pager, with Today, Week and Month buttons
 * choosing the periods the pages cover, all derived from the current business date. The view,
 * toolbar and buttons are built once in onCreate, and onCreateView selects Today, which styles the
 * buttons and rebuilds the pager through startThePager. Three boolean flags record the selected
 * period, and each state-change method sets them before rebuilding because getPagerTitle reads
 * them to decide which titles to fetch. The toolbar's email button asks the chart fragment on the
 * current page to create a PDF, and the back button is forwarded to the host activity through
 * OnAnalyticChangeListener.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.ChartPagerData;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the tender collection charts for today, week and month.
 */
public class AnalyticTenderFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AnalyticDisplayFragment";
    private SampleFragmentPagerAdapter sampleFragmentPagerAdapter;
    private ViewPager viewPager;

    private Button toDayButton, weekButton, monthButton;

    private PagerSlidingTabStrip tabsStrip;

    /**
     * Business date in year-month-day form, set once in onCreate and passed to AnalyticUtils for
     * every period; it is null if the stored date could not be parsed.
     */
    private String businessDate;
    /**
     * Each state-change method leaves exactly one of these true, and onClick uses them to skip
     * rebuilding when the tapped period is already selected.
     */
    private boolean toDayButtonState, weekButtonState, monthButtonState;
    private Bitmap pieChartBitmap;

    private OnAnalyticChangeListener analyticChangeListener;

    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton, saveButton;

    /**
     * Static, so it is shared by every instance and keeps the last value read when a later
     * instance has no arguments; -1 is used when the arguments lack the key.
     */
    private static int ListPosition;
    /**
     * Root view inflated once in onCreate and returned as is by onCreateView.
     */
    private View viewer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnalyticChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_analytic_pager, null);
        // The helper is opened only for the single business date read and closed after the
        // conversions.
        AddProductTransactionDBHelper transactionDBHelper = new AddProductTransactionDBHelper();
        transactionDBHelper.open();
        businessDate = transactionDBHelper.getCurrentBusinessDate();
        // The stored date is turned into the UI form first, which convertDateTimeFormat then
        // parses as month/day/year.
        businessDate = CommonMethods.getUIDateTimeFormat(businessDate);
        //For Getting Database Date Format
        businessDate = convertDateTimeFormat(businessDate);
        Mylog.e("BUSINESSDATE", "BUSINESS_DATE - " + businessDate);
        transactionDBHelper.close();

        intiToolBarAndNavDrawer(viewer);
        toDayButton = (Button) viewer.findViewById(R.id.toDayButton);
        weekButton = (Button) viewer.findViewById(R.id.weekButton);
        monthButton = (Button) viewer.findViewById(R.id.monthButton);
        toDayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        viewPager = (ViewPager) viewer.findViewById(R.id.viewpager);
        tabsStrip = (PagerSlidingTabStrip) viewer.findViewById(R.id.tabs);
        // Reselecting the current tab only shows a toast with its index.
        tabsStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                Toast.makeText(getActivity(), "Tab reselected: " + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            ListPosition  = getArguments().getInt("ListPosition", -1);
        }
        if (CommonMethods.isTablet(getActivity()))
            ((AnalyticsActivity) getActivity()).setFilterValueObj(ListPosition);
        onToDayButtonStateChange();
        return viewer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag that sendEmail raises before creating the PDF, so coming back to this
        // fragment resets it.
        AnalyticsActivity.isToStayOnSameSceenWhenEmailing = false;

    }

    /**
     * Replaces the adapter on every call, so the pages match the period flags at that moment; the
     * tab strip is bound again so it reads titles from the new adapter.
     */
    private void startThePager() {
        //Create Pager Data
        ArrayList<ChartPagerData> chartDataArrayList = getPagerTitle();

        sampleFragmentPagerAdapter = new SampleFragmentPagerAdapter(getChildFragmentManager(), chartDataArrayList);
        viewPager.setAdapter(sampleFragmentPagerAdapter);
        tabsStrip.setViewPager(viewPager);

        // Set the page margin to 4dp
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Opens on the second page, index 1, rather than the first.
        viewPager.setCurrentItem(1);
        changeColor(ContextCompat.getColor(getActivity(), R.color.zy_pos_and_trx_bg));
    }

    private void changeColor(int newColor) {
        // Applies the given color to the tab strip background.
        tabsStrip.setBackgroundColor(newColor);

        ColorDrawable colorDrawable;
        colorDrawable = new ColorDrawable(newColor);
        ColorDrawable transparentDrawable = new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        Drawable[] ds = {colorDrawable, transparentDrawable};
        LayerDrawable ld = new LayerDrawable(ds);
    }

    // Initialisation of the tool bar
    private void intiToolBarAndNavDrawer(View analyticChartFragment) {
        // The title uses the custom language text when the app enables it, otherwise the string
        // resource. The save button gets the email icon and reaches sendEmail through onClick. On
        // tablets the back button is INVISIBLE, which keeps its layout space. The toolbar becomes
        // the support action bar with its title and home button disabled, so only the custom title
        // view shows.
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) analyticChartFragment.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) analyticChartFragment.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Analytics_TenderCollection", getActivity(), R.string.Analytics_TenderCollection));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Analytics_TenderCollection));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) analyticChartFragment.findViewById(R.id.saveButton);
        saveButton.setImageResource(R.drawable.zy_email_selector);//To Display the Email Icon
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        if (CommonMethods.isTablet(getActivity())) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Period buttons rebuild the pager only when their period is not already selected, so
        // tapping the active button does nothing.
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.toDayButton:
                if (!toDayButtonState) {
                    onToDayButtonStateChange();
                }
                break;

            case R.id.weekButton:
                if (!weekButtonState) {
                    onWeekButtonStateChange();
                }

                break;

            case R.id.monthButton:
                if (!monthButtonState) {
                    onMonthButtonStateChange();
                }
                break;
            case R.id.saveButton:
                sendEmail();
                break;
        }
    }

    private void sendEmail() {
        // The flag is raised before the PDF is made and cleared again in onResume; when the
        // adapter has no fragment for the current page, no PDF is created but the flag stays
        // raised.
        AnalyticsActivity.isToStayOnSameSceenWhenEmailing = true;
        int currentItem = viewPager.getCurrentItem();
        TenderPieChartFragment tenderPieChartFragmentPieChartFragment = sampleFragmentPagerAdapter.getFragment(currentItem);
        if (tenderPieChartFragmentPieChartFragment != null) {
            tenderPieChartFragmentPieChartFragment.createPDF();
        }

    }

    private void onBackBtnClick() {
        // Null only if onAttach never ran; otherwise the host handles back navigation.
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackButtonPressed();
        }
    }

    private void onToDayButtonStateChange() {
        // Flags are set before startThePager because getPagerTitle reads them; the selected button
        // gets blue text on white and the other two white text on dark blue.
        monthButtonState = false;
        weekButtonState = false;
        toDayButtonState = true;

        toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        toDayButton.setBackgroundResource(R.color.white);

        weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        weekButton.setBackgroundResource(R.color.dark_blue);

        monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        monthButton.setBackgroundResource(R.color.dark_blue);
        startThePager();
    }

    private void onWeekButtonStateChange() {
        // Same steps as Today, with Week as the only true flag.
        monthButtonState = false;
        weekButtonState = true;
        toDayButtonState = false;

        toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toDayButton.setBackgroundResource(R.color.dark_blue);

        weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        weekButton.setBackgroundResource(R.color.white);

        monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        monthButton.setBackgroundResource(R.color.dark_blue);

        startThePager();
    }


    private void onMonthButtonStateChange() {
        // Same steps as Today, with Month as the only true flag.
        monthButtonState = true;
        weekButtonState = false;
        toDayButtonState = false;

        toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toDayButton.setBackgroundResource(R.color.dark_blue);

        weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        weekButton.setBackgroundResource(R.color.dark_blue);

        monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        monthButton.setBackgroundResource(R.color.white);


        startThePager();
    }

    /**
     * Parses month/day/year and formats year-month-day, both with an English locale so the result
     * does not depend on the device locale. Any failure, including a null input, is logged and
     * returns null.
     */
    private String convertDateTimeFormat(String dateVal) {
        //Converts MM/dd/yyyy to yyyy-MM-dd
        String convertedDate = null;
        try {
            SimpleDateFormat inputDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date parsedDate = inputDate.parse(dateVal);
            convertedDate = dateFormat.format(parsedDate);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return convertedDate;
    }

    //Get the Pager titles for the selected period
    private ArrayList<ChartPagerData> getPagerTitle() {
        // Month is the fallback branch, used whenever neither Today nor Week is set.
        ArrayList<ChartPagerData> chartDataArrayList;
        if (toDayButtonState) {
            chartDataArrayList = AnalyticUtils.getTodayPagerTitles(businessDate);
        } else if (weekButtonState) {
            chartDataArrayList = AnalyticUtils.getWeekPagerTitles(businessDate);
        } else {
            chartDataArrayList = AnalyticUtils.getMonthPagerTitles(businessDate);
        }
        return chartDataArrayList;
    }

}
