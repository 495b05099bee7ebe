/*
 * Shows net quantity sold analytics as a swipeable pager of chart pages, with Today, Week and
 * Month buttons choosing the period. onCreate reads the current business date from the transaction
 * database, reshapes it to yyyy-MM-dd, inflates the whole layout early and wires the toolbar and
 * buttons, so onCreateView only selects Today and returns the prebuilt view. Each period button
 * sets the three state flags, restyles the buttons and replaces the pager adapter, which reads
 * those flags and the business date when it builds each NetQtySoldFragment page. The email button
 * asks the adapter for the visible page and has that page create and send a PDF.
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
import java.util.Locale;

public class AnalyticNetQtySoldFragment extends android.app.Fragment implements View.OnClickListener {

    /**
     * Tag used when logging date conversion failures.
     */
    private static final String TAG = AnalyticNetQtySoldFragment.class.getName();
    //Defining Context and Other UI Components
    private ImageButton ivFilter;
    /**
     * Root view, inflated in onCreate with no parent; onCreateView returns this same instance, so
     * every view lookup in this class goes through it.
     */
    private View viewer;
    private ImageButton backButton;
    private Button toDayButton, weekButton, monthButton;
    /**
     * After any of the three state change methods runs, exactly one period flag is true;
     * getPagerTitle and the adapter's getItem test today first, then week, and fall through to
     * month.
     */
    private boolean weekButtonState, monthButtonState;
    /**
     * Starts true so Today is the period before any button press.
     */
    private boolean toDayButtonState = true;
    private Toolbar toolbar;
    private TextView title;
    private OnAnalyticChangeListener analyticChangeListener;
    //AppCompatActivity
    private AppCompatActivity activity;
    private PagerSlidingTabStrip tabsStrip;
    private ViewPager viewPager;
    private NetQtySoldPagerAdapter netQtySoldPagerAdapter;
    /**
     * Business date as yyyy-MM-dd, or null if conversion failed; it is passed to AnalyticUtils and
     * into every page's arguments.
     */
    private String businessDate;

    /**
     * The host activity must implement OnAnalyticChangeListener; otherwise the cast fails and a
     * ClassCastException naming the activity is thrown, so the fragment never attaches without a
     * listener for the back button.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runtime Error Handling.
        try {
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnalyticChangeListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here rather than in onCreateView lets initializeUIComponents find the buttons
        // and pager before the first view request; getActivity is already set at this point
        // because onAttach has run.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.analytic_net_qty_sold_layout, null, false);
        AddProductTransactionDBHelper databaseHelper = new AddProductTransactionDBHelper();
        databaseHelper.open();
        // The stored date is reformatted by CommonMethods.getUIDateTimeFormat, whose output must
        // match MM/dd/yyyy for convertDateTimeFormat to parse it; any other shape leaves
        // businessDate null. The helper is closed only after the read.
        businessDate = databaseHelper.getCurrentBusinessDate();
        businessDate = CommonMethods.getUIDateTimeFormat(businessDate);
        businessDate = convertDateTimeFormat(businessDate);
        databaseHelper.close();
        // Toolbar setup needs the inflated viewer, and initializeUIComponents must run before
        // onCreateView because the Today handler touches the buttons, pager and tab strip.
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }

    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) view.findViewById(R.id.toolbar_title_txt);

        // With custom text enabled, the title comes from IvendPOSApp under the key
        // "Analytics_NetQuantitySold", with the string resource passed along; otherwise the
        // resource alone is used.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Analytics_NetQuantitySold", getActivity(), R.string.Analytics_NetQuantitySold));
        } else {
            title.setText(getResources().getString(R.string.Analytics_NetQuantitySold));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);
        // The toolbar's saveButton view is reused as the email button: its icon is swapped and its
        // click reaches sendEmail through onClick.
        ivFilter = (ImageButton) view.findViewById(R.id.saveButton);
        ivFilter.setImageResource(R.drawable.zy_email_selector);
        ivFilter.setOnClickListener(AnalyticNetQtySoldFragment.this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        // On tablets the back button is INVISIBLE, so it still takes its space in the toolbar but
        // is hidden; on phones it shows and forwards to the listener.
        if (CommonMethods.isTablet(getActivity()))
            backButton.setVisibility(View.INVISIBLE);
        else
            backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // The toolbar becomes the action bar with its own title and home button turned off,
        // leaving the title TextView set above as the only title.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        toDayButton = (Button) viewer.findViewById(R.id.toDayButton);
        weekButton = (Button) viewer.findViewById(R.id.weekButton);
        monthButton = (Button) viewer.findViewById(R.id.monthButton);
        viewPager = (ViewPager) viewer.findViewById(R.id.viewpager);
        tabsStrip = (PagerSlidingTabStrip) viewer.findViewById(R.id.tabs);
        // Reselecting the current tab only shows a short toast with its position.
        tabsStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                Toast.makeText(getActivity(), "Tab reselected: " + position, Toast.LENGTH_SHORT).show();
            }
        });

        //set on click for button
        toDayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view creation resets the period to Today and rebuilds the adapter, so a recreated
        // view starts on Today even if Week or Month was chosen before.
        onToDayButtonStateChange();
        return viewer;
    }

    @Override
    public void onClick(View view) {
        // saveButton sends email, backButton notifies the host, and the three period buttons
        // switch the pager; other ids are ignored.
        switch (view.getId()) {
            //ivFilter
            case R.id.saveButton:
                sendEmail();
                break;
            case R.id.backButton:
                onBackBtnClick();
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
            default:
                break;
        }
    }

    private void sendEmail() {
        // The cast to NetQtySoldPagerAdapter holds because the three state change methods are the
        // only places that set the pager's adapter.
        int position = viewPager.getCurrentItem();
        // This can be null when the visible page was not instantiated by the current adapter
        // instance, and then no PDF is sent.
        NetQtySoldFragment netQtySoldFragment = ((AnalyticNetQtySoldFragment.NetQtySoldPagerAdapter) viewPager.getAdapter())
                .getFragment(position);
        if (netQtySoldFragment != null)
            netQtySoldFragment.createAndSendPDF();
    }
    private void onBackBtnClick() {
        // Forwards the back press to the host activity captured in onAttach.
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackButtonPressed();
        }
    }

    /**
     * One page per ChartPagerData entry, which supplies the tab title and the page's start and end
     * date; a new instance is made on every period switch, so its cache of live pages starts
     * empty.
     */
    class NetQtySoldPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<ChartPagerData> titleArrayList;
        /**
         * Live pages keyed by pager position, filled by instantiateItem and read by getFragment.
         */
        private SparseArray<NetQtySoldFragment> fragmentArrList = new SparseArray<>();

        NetQtySoldPagerAdapter(FragmentManager fragmentManager, ArrayList<ChartPagerData> arrList) {
            super(fragmentManager);
            titleArrayList = arrList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArrayList.get(position).getPagerTitle();
        }

        @Override
        public int getCount() {
            return titleArrayList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its date range, a TabSelected code (0 today, 1 week, 2 month) read
            // from the outer flags when the page is built, the business date, and a flag marking
            // that it was opened from this screen.
            NetQtySoldFragment netQtyLineChart = new NetQtySoldFragment();
            Bundle args = new Bundle();
            args.putString("StartDate", titleArrayList.get(position).getStartDate());
            args.putString("EndDate", titleArrayList.get(position).getEndDate());
            if (toDayButtonState)
                args.putInt("TabSelected", 0);
            else if (weekButtonState)
                args.putInt("TabSelected", 1);
            else
                args.putInt("TabSelected", 2);
            args.putString("BusinessDate", businessDate);
            args.putBoolean("IsFromNetQtySoldFragment", true);
            netQtyLineChart.setArguments(args);
            return netQtyLineChart;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Pages built here or restored by the pager are tracked, keyed by pager position, so
            // getFragment can hand the live page to sendEmail.
            if (item instanceof NetQtySoldFragment) {
                fragmentArrList.put(position, (NetQtySoldFragment) item);
            }
            return item;
        }

        /**
         * Returns null when nothing is cached yet or when no page was instantiated at that key,
         * since SparseArray.get yields null for absent keys.
         */
        public NetQtySoldFragment getFragment(int key) {
            if (null != fragmentArrList && fragmentArrList.size() > 0)
                return fragmentArrList.get(key);
            else
                return null;
        }
    }

    /**
     * On screen only the tab strip background changes; all three period handlers pass the same
     * color.
     */
    private void changeColor(int newColor) {
        tabsStrip.setBackgroundColor(newColor);
        ColorDrawable replaceDrawable = new ColorDrawable(newColor);
        ColorDrawable shadowDrawable = new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        new LayerDrawable(new Drawable[]{replaceDrawable, shadowDrawable});
    }

    private void onToDayButtonStateChange() {
        // Clearing week and month and setting today keeps exactly one flag true, which
        // getPagerTitle relies on to pick the today titles.
        monthButtonState = weekButtonState = false;
        toDayButtonState = true;
        toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        toDayButton.setBackgroundResource(R.color.white);
        weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        weekButton.setBackgroundResource(R.color.dark_blue);
        monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        monthButton.setBackgroundResource(R.color.dark_blue);
        ArrayList<ChartPagerData> arrayList = getPagerTitle();
        // The adapter uses the child fragment manager because the pages are nested in this
        // fragment; setting it replaces the previous pages, and the tab strip must be rebound to
        // pick up the new titles.
        netQtySoldPagerAdapter = new NetQtySoldPagerAdapter(getChildFragmentManager(), arrayList);
        viewPager.setAdapter(netQtySoldPagerAdapter);
        tabsStrip.setViewPager(viewPager);
        // 4dp is converted to pixels for the current screen and truncated by the cast, so at
        // density 1.5 the margin is 6 px and at 2.75 it is 11 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Opens on the second entry of the list from AnalyticUtils rather than the first.
        viewPager.setCurrentItem(1);
        changeColor(ContextCompat.getColor(getActivity(), R.color.zy_pos_and_trx_bg));
    }

    /**
     * Same steps as the Today handler with only the week flag set and the week button highlighted,
     * so new pages get week titles and TabSelected 1.
     */
    private void onWeekButtonStateChange() {
        monthButtonState = false;
        weekButtonState = true;
        toDayButtonState = false;
        toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toDayButton.setBackgroundResource(R.color.dark_blue);
        weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        weekButton.setBackgroundResource(R.color.white);
        monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        monthButton.setBackgroundResource(R.color.dark_blue);
        ArrayList<ChartPagerData> arrayList = getPagerTitle();
        netQtySoldPagerAdapter = new NetQtySoldPagerAdapter(getChildFragmentManager(), arrayList);
        viewPager.setAdapter(netQtySoldPagerAdapter);
        tabsStrip.setViewPager(viewPager);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setCurrentItem(1);
        changeColor(ContextCompat.getColor(getActivity(), R.color.zy_pos_and_trx_bg));
    }

    /**
     * With today and week both false, getPagerTitle and getItem fall through to month, giving
     * month titles and TabSelected 2.
     */
    private void onMonthButtonStateChange() {
        monthButtonState = true;
        weekButtonState = false;
        toDayButtonState = false;
        toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toDayButton.setBackgroundResource(R.color.dark_blue);
        weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        weekButton.setBackgroundResource(R.color.dark_blue);
        monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        monthButton.setBackgroundResource(R.color.white);
        ArrayList<ChartPagerData> arrayList = getPagerTitle();
        netQtySoldPagerAdapter = new NetQtySoldPagerAdapter(getChildFragmentManager(), arrayList);
        viewPager.setAdapter(netQtySoldPagerAdapter);
        tabsStrip.setViewPager(viewPager);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setCurrentItem(1);
        changeColor(ContextCompat.getColor(getActivity(), R.color.zy_pos_and_trx_bg));
    }

    private ArrayList<ChartPagerData> getPagerTitle() {
        // Picks the title list from the flags in the order today, week, month, always from the
        // same business date.
        return toDayButtonState ? AnalyticUtils.getTodayPagerTitles(businessDate) : weekButtonState ? AnalyticUtils.getWeekPagerTitles(businessDate) : AnalyticUtils.getMonthPagerTitles(businessDate);
    }

    /**
     * Parses MM/dd/yyyy with the English locale and writes yyyy-MM-dd, so the year moves to the
     * front and slashes become dashes; a parse failure is logged and null is returned.
     */
    private String convertDateTimeFormat(String strDate) {
        //Date format string
        String SERVER_DATE_FORMATE = "yyyy-MM-dd";
        String UI_DATE_FORMATE = "MM/dd/yyyy";
        String strConvertedDate = null;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(UI_DATE_FORMATE, Locale.ENGLISH);
            SimpleDateFormat sdf1 = new SimpleDateFormat(SERVER_DATE_FORMATE,Locale.ENGLISH);
            strConvertedDate = sdf1.format(sdf.parse(strDate));
        }catch(Exception ex){
            Mylog.e(TAG,ex.getLocalizedMessage());
        }
        return strConvertedDate;
    }

}
