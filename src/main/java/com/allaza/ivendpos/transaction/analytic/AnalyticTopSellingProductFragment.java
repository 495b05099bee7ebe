/*
 * Presents top selling product lists in a swipeable pager of NetQtySoldFragment pages, with Today,
 * Week and Month buttons choosing the periods the pages cover, all derived from the current
 * business date. onCreate inflates the view, converts the business date and wires the toolbar and
 * buttons, and onCreateView then selects Today. Each state-change method sets the three period
 * flags, fetches titles through getPagerTitle and installs a new NetQtySoldPagerAdapter, whose
 * getItem gives each page its start and end dates, a period index and the business date. The email
 * button asks the page on screen to create and send a PDF, and the back button is forwarded to the
 * host activity.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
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
 * Shows the top selling products for today, week and month.
 */
public class AnalyticTopSellingProductFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = AnalyticTopSellingProductFragment.class.getName();
    /**
     * The toolbar's save button, showing the email icon and handled by sendEmail.
     */
    private ImageButton ivFilter;

    /**
     * Business date in year-month-day form, set once in onCreate and passed to AnalyticUtils and
     * to every page; null if the stored date could not be parsed.
     */
    private String businessDate;

    private Button toDayButton, weekButton, monthButton;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabsStrip;

    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView title;
    private ImageButton backButton;
    private View viewer;
    /**
     * Today starts selected; the state-change methods keep exactly one flag true, and
     * NetQtySoldPagerAdapter.getItem reads them each time it builds a page.
     */
    private boolean toDayButtonState = true, weekButtonState, monthButtonState;
    /**
     * Replaced on every period change; sendEmail reads the adapter back from the ViewPager instead
     * of this field.
     */
    private NetQtySoldPagerAdapter netQtySoldPagerAdapter;

    private OnAnalyticChangeListener analyticChangeListener;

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
        // Builds the whole UI here, inflating without attaching to a parent, so onCreateView only
        // has to choose the initial period.
        super.onCreate(savedInstanceState);
        viewer = getActivity().getLayoutInflater().inflate(R.layout.analytic_net_qty_sold_layout, null, false);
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
        transactionDBHelper.close();

        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }

    // Initialisation of the tool bar
    private void intiToolBarAndNavDrawer(View viewer) {
        // The title uses the custom language text when the app enables it, otherwise the string
        // resource. On tablets the back button is INVISIBLE, which keeps its layout space. The
        // toolbar becomes the support action bar with title and home disabled, so only the custom
        // title view shows.
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Analytics_TopSellingProducts", getActivity(), R.string.Analytics_TopSellingProducts));

        } else {
            title.setText(getResources().getString(R.string.Analytics_TopSellingProducts));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);
        ivFilter = (ImageButton) viewer.findViewById(R.id.saveButton);
        ivFilter.setImageResource(R.drawable.zy_email_selector);//To Display the Email Icon
        ivFilter.setOnClickListener(this);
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

    private void initializeUIComponents() {
        // Must run after inflation and before onCreateView, because the state-change methods use
        // these buttons, the pager and the tab strip.
        toDayButton = (Button) viewer.findViewById(R.id.toDayButton);
        weekButton = (Button) viewer.findViewById(R.id.weekButton);
        monthButton = (Button) viewer.findViewById(R.id.monthButton);
        viewPager = (ViewPager) viewer.findViewById(R.id.viewpager);
        tabsStrip = (PagerSlidingTabStrip) viewer.findViewById(R.id.tabs);

        tabsStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                // Reselecting the current tab only shows a toast with its index.
                Toast.makeText(getActivity(), "Tab reselected: " + position, Toast.LENGTH_SHORT).show();
            }
        });

        toDayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the first pager with Today selected and returns the view made in onCreate; no
        // arguments are read.
        onToDayButtonStateChange();
        return viewer;
    }

    @Override
    public void onClick(View v) {
        // Period buttons rebuild the pager on every tap, including a tap on the period already
        // selected, which installs a new adapter and returns to page index 1.
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                sendEmail();
                break;

            case R.id.toDayButton:
                onToDayButtonStateChange();
                break;

            case R.id.weekButton:
                onWeekButtonStateChange();

                break;

            case R.id.monthButton:
                onMonthButtonStateChange();
                break;
        }
    }

    private void sendEmail() {
        // Asks the adapter on the pager for the page at the current index; that adapter is the one
        // installed by the last state-change method.
        int currentItem = viewPager.getCurrentItem();
        NetQtySoldPagerAdapter netQtySoldPagerAdapter = (NetQtySoldPagerAdapter) viewPager.getAdapter();
        // Null when the page at this position was never instantiated; in that case
        // nothing is sent.
        NetQtySoldFragment netQtySoldFragment = netQtySoldPagerAdapter.getFragment(currentItem);
        if (netQtySoldFragment != null) {
            netQtySoldFragment.createAndSendPDF();
        }
    }

    private void onBackBtnClick() {
        // Null only if onAttach never ran; otherwise the host handles back navigation.
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackButtonPressed();
        }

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

    private void onToDayButtonStateChange() {
        // Flags are set before getPagerTitle and before the adapter creates pages, because both
        // read them; the selected button gets blue text on white and the others white text on dark
        // blue.
        monthButtonState = false;
        weekButtonState = false;
        toDayButtonState = true;
        toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        toDayButton.setBackgroundResource(R.color.white);

        weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        weekButton.setBackgroundResource(R.color.dark_blue);

        monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        monthButton.setBackgroundResource(R.color.dark_blue);

        //Create Pager Data
        ArrayList<ChartPagerData> chartDataArrayList = getPagerTitle();

        // A fresh adapter per period change, created on this fragment's child FragmentManager.
        netQtySoldPagerAdapter = new NetQtySoldPagerAdapter(getChildFragmentManager(), chartDataArrayList);
        viewPager.setAdapter(netQtySoldPagerAdapter);
        tabsStrip.setViewPager(viewPager);

        // Set the page margin to 4dp
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Opens on the second page, index 1, rather than the first.
        viewPager.setCurrentItem(1);
        changeColor(ContextCompat.getColor(getActivity(), R.color.zy_pos_and_trx_bg));
    }

    private void onWeekButtonStateChange() {
        // Same steps as Today with Week as the only true flag; the pager rebuild is written out in
        // each of the three methods, so a change to it must be made in all three.
        monthButtonState = false;
        weekButtonState = true;
        toDayButtonState = false;

        toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toDayButton.setBackgroundResource(R.color.dark_blue);

        weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        weekButton.setBackgroundResource(R.color.white);

        monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        monthButton.setBackgroundResource(R.color.dark_blue);

        //Create Pager Data
        ArrayList<ChartPagerData> chartDataArrayList = getPagerTitle();

        netQtySoldPagerAdapter = new NetQtySoldPagerAdapter(getChildFragmentManager(), chartDataArrayList);
        viewPager.setAdapter(netQtySoldPagerAdapter);
        tabsStrip.setViewPager(viewPager);

        // Set the page margin to 4dp
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setCurrentItem(1);
        changeColor(ContextCompat.getColor(getActivity(), R.color.zy_pos_and_trx_bg));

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

        //Create Pager Data
        ArrayList<ChartPagerData> chartDataArrayList = getPagerTitle();

        netQtySoldPagerAdapter = new NetQtySoldPagerAdapter(getChildFragmentManager(), chartDataArrayList);
        viewPager.setAdapter(netQtySoldPagerAdapter);
        tabsStrip.setViewPager(viewPager);

        // Set the page margin to 4dp
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setCurrentItem(1);
        changeColor(ContextCompat.getColor(getActivity(), R.color.zy_pos_and_trx_bg));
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

    /**
     * Parses month/day/year and formats year-month-day with an English locale, so the result does
     * not depend on the device locale. Any failure, including a null input, is logged and returns
     * null.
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

    /**
     * A FragmentStatePagerAdapter over one ChartPagerData per page: titles and count come from the
     * list, and each page is built from its entry's dates. The SparseArray lets sendEmail find the
     * page on screen, since getItem always builds a new fragment rather than returning the shown
     * one.
     */
    class NetQtySoldPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<ChartPagerData> titleArrayList;
        /**
         * Records fragments built or restored through instantiateItem, keyed by position. Entries
         * are replaced but never removed.
         */
        private SparseArray<NetQtySoldFragment> fragmentArrList = new SparseArray<>();

        NetQtySoldPagerAdapter(FragmentManager fm, ArrayList<ChartPagerData> chartDataArrayList) {
            super(fm);
            this.titleArrayList = chartDataArrayList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab strip reads these titles when it is bound to the pager.
            return titleArrayList.get(position).getPagerTitle();
        }

        @Override
        public int getCount() {
            return titleArrayList.size();
        }

        @Override
        public Fragment getItem(int position) {
            NetQtySoldFragment netQtySoldFragment = new NetQtySoldFragment();
            Bundle bundle = new Bundle();
            bundle.putString("StartDate", titleArrayList.get(position).getStartDate());
            bundle.putString("EndDate", titleArrayList.get(position).getEndDate());
            if (toDayButtonState) {
                bundle.putInt("TabSelected", 0);
            } else if (weekButtonState) {
                bundle.putInt("TabSelected", 1);
            } else {
                bundle.putInt("TabSelected", 2);
            }
            bundle.putString("BusinessDate", businessDate);
            // Pages built here are always marked false.
            bundle.putBoolean("IsFromNetQtySoldFragment", false);
            netQtySoldFragment.setArguments(bundle);
            return netQtySoldFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns either a page it already holds or a new one from getItem;
            // only NetQtySoldFragment pages are recorded.
            Object item = super.instantiateItem(container, position);
            // A later page for the same position overwrites the earlier entry, so getFragment
            // returns the newest one.
            if (item instanceof NetQtySoldFragment) {
                fragmentArrList.put(position, (NetQtySoldFragment) item);
            }
            return item;
        }

        public NetQtySoldFragment getFragment(int position) {
            // Returns null when no page has been recorded yet or none is recorded for this
            // position.
            if (fragmentArrList != null && fragmentArrList.size() > 0) {
                return fragmentArrList.get(position);
            }
            return null;
        }
    }


}
