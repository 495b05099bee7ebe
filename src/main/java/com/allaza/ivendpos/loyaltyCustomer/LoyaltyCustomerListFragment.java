/*
 * Shows loyalty card records in a searchable list and lets the host register a new loyalty
 * customer. onCreate reads the arguments and builds a LoaderHandler whose cursors arrive in
 * updateData and become a fresh adapter. It then sets up the toolbar and register button and
 * starts the first load; onCreateView only returns the view already inflated there. Searching
 * restarts the same loader with a LIKE filter over six columns. When fromWhichScreen is
 * RegisterationScreen, the list acts as a referral picker, hiding the register button and
 * reporting an empty referral on back; otherwise back and register go straight to the host
 * listener.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LoyaltyCustomerRecyclerViewAdapter;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.base.BaseLoader.LoaderHandler;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnLoyaltyCustomerListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.ThreadUtils;

import java.util.Locale;

public class LoyaltyCustomerListFragment extends BaseFragment implements View.OnClickListener {

    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private RecyclerView recyclerView;
    private EditText searchEd;
    private ImageButton backButton;
    private LoaderHandler loaderHandler;
    private LoyaltyCustomerRecyclerViewAdapter loyaltyCustomerRecyclerViewAdapter;
    private OnLoyaltyCustomerListener loyaltyListener;
    private View viewer;
    private Button saveButton;
    private String fromWhichScreen;
    private boolean IsNewCustomer;
    private String loyaltyProgramKey;
    private static final String TAG = "LoyaltyCustomerListFragment";



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnLoyaltyCustomerListener; the cast fails at attach
            // time with a message naming the activity, and the button handlers and adapter use
            // this reference.
            loyaltyListener = (OnLoyaltyCustomerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnLoyaltyCustomerListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole view is inflated here rather than in onCreateView, so every view lookup below
        // can run inside onCreate.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.loyalty_customers_fragment_screen, null);

        // Arguments must be read before intiToolBarAndNavDrawer, which uses fromWhichScreen to set
        // up the button, and the loader handler must exist before initializeUIComponents starts a
        // load on it. With no arguments, the mode string and program key stay null and
        // IsNewCustomer false, which is the normal non-referral mode.
        if(getArguments() != null){
            fromWhichScreen = getArguments().getString("fromWhichScreen");
            IsNewCustomer = getArguments().getBoolean("IsNewCustomer");
            loyaltyProgramKey = getArguments().getString("LoyaltyProgramKey");
        }
        Mylog.i("Loyalty", "fromWhichScreen=" + fromWhichScreen);


        //init loader
        loaderHandler = new LoaderHandler(new LoaderHandler.LoaderCursorListener() {
            @Override
            public void resetCursor() {
                // On a loader reset the adapter's data is cleared; the adapter is null until the
                // first cursor arrives, hence the check.
                if (loyaltyCustomerRecyclerViewAdapter != null) {
                    loyaltyCustomerRecyclerViewAdapter.setData(null);
                }
            }
            @Override
            public IDBHelper getDBHelper() {
                return new CustomerFragmentDbHelper();
            }
            @Override
            public Context getAppActivity() {
                return getActivity();
            }
            @Override
            public void setItemsData(Cursor cursor) {
                // Every finished load lands here and replaces the adapter.
                updateData(cursor);

            }
        });
        //init tool bar & navigation drawer
        intiToolBarAndNavDrawer(viewer);
        //initializing UI components
        initializeUIComponents();
        //set custom text
        if(IvendPOSApp.isCustomTextNeeded){
            setCustomText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; the inflater and container given here are not used.
        return viewer;
    }


    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        //initializing the toolbar
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        //see if custom text is needed
        if (IvendPOSApp.isCustomTextNeeded) {
            //set custom text
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_Customer", getActivity(), R.string.Customer_Customer));
        }else {
            titleToolbar.setText(getResources().getString(R.string.Customer_Customer));
        }
        //setting  bold to the toolbar title
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        //for register button
        saveButton = (Button)view.findViewById(R.id.saveButton);
        //see if custom text is needed
        if (IvendPOSApp.isCustomTextNeeded) {
            //set custom text
            saveButton.setText(IvendPOSApp.getCustomLangText("Setup_Register", getActivity(), R.string.Setup_Register));
        }else {
            saveButton.setText(getResources().getString(R.string.Setup_Register));
        }

        // In referral mode the register button is hidden with INVISIBLE, which keeps its space in
        // the layout. Otherwise it depends on the count of loyalty card registration methods read
        // from the database with a helper opened and closed around that one query. Above zero the
        // button is shown; at zero it is disabled and restyled with the add icon and blackish
        // text.
        if (fromWhichScreen != null  && fromWhichScreen.equals("RegisterationScreen")){
            saveButton.setVisibility(View.INVISIBLE);
        }else {
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            int count = customerFragmentDbHelper.getLoyaltyCardRegistrationMethodCount();
            customerFragmentDbHelper.close();

            if (count > 0) {
                saveButton.setVisibility(View.VISIBLE);
            }else {
                saveButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.add_icon_sel), null, null);
                saveButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.blackish));

                saveButton.setEnabled(false);
            }
        }
        //clear the transformation method so the text is not forced into caps
        saveButton.setTransformationMethod(null);
        saveButton.setOnClickListener(this);

        //initializing the back button
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        //set toolbar as the action bar
        activity.setSupportActionBar(toolbar);
        // The toolbar becomes the support action bar with its default title and home/up
        // affordances turned off; the layout's own title text and back button are used instead.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * this method used to initialize UI Components
     */
    private void initializeUIComponents() {
        recyclerView = (RecyclerView) viewer.findViewById(R.id.listView_Customers_Name_Fragment);
        searchEd = (EditText) viewer.findViewById(R.id.et_search_customer_Fragment);
        CommonMethods.setFortRegular(getActivity(),searchEd);
        //filter query
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the filter, after lowercasing with the
                // default locale and trimming; other actions return false and fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });

        // The first load sends only the program key and function name, with no selection; later
        // searches restart the same loader id 0 with a filter.
        Bundle bundle = new Bundle();
        bundle.putString("LoyaltyProgramKey",loyaltyProgramKey);
        bundle.putString("functionName","getLoyaltyCardInformationDetails");
        loaderHandler.initLoader(activity, 0, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onRegisterLoyaltyCustomerClick();
                break;
        }
    }

    private void onRegisterLoyaltyCustomerClick() {
        if(loyaltyListener != null){
            // Clickable is turned off to stop repeated taps while the host handles registration,
            // and onResume turns it back on when the fragment is shown again.
            saveButton.setClickable(false);
            ThreadUtils.startThread(800);
            loyaltyListener.onRegisterLoyaltyCustomerClick();
        }
    }

    private void onBackBtnClick() {

        // In referral mode, back reports an empty referral id with IsNewCustomer to the host and
        // then pops the activity's fragment back stack; both steps are skipped when there is no
        // listener.
        if (fromWhichScreen != null  && fromWhichScreen.equals("RegisterationScreen")){

            if(loyaltyListener != null){
                loyaltyListener.onReferralLoyaltyCustomerReceived("",IsNewCustomer);
                getActivity().getFragmentManager().popBackStack();
            }
        }else {
            if(loyaltyListener != null){
                loyaltyListener.onBackBtnClick();
            }
        }
    }


    /**
     * this method used to filter query
     *
     * @param query
     */
    private void filterSelectionQuery(String query) {
        // An empty query reloads with no filter, ordered by LoyaltyId. Otherwise the same term
        // fills all six placeholders wrapped in % for a contains match. For example, searching ann
        // gives six copies of %ann%, matching ann anywhere in LoyaltyId, any name part or either
        // phone field.
        if (query.equals("")) {
            populateCustomerAdapterDetail("", "LoyaltyId", null);
        } else {
            String selection = "(" +"LoyaltyId" + " like ?" + " OR " +
                    "FirstName" + " like ?" + " OR " +
                    "MiddleName" + " like ?" + " OR " +
                    "LastName" + " like ?" + " OR " +
                    "PhoneNumber" + " like ?" + " OR " +
                    "MobilePhone" + " like ?" + ")";
            populateCustomerAdapterDetail(selection, "LoyaltyId", new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%", "%" + query + "%"});
        }
    }

    /**
     * this method used to populate customer adapter detail
     *
     * @param selection
     * @param orderBy
     * @param selectionArgs
     */
    public void populateCustomerAdapterDetail(String selection, String orderBy, String[] selectionArgs) {
        // The bundle is rebuilt in full on each call, so the program key and function name travel
        // with every filter; in the unfiltered case SelectionArgs is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("Selection", selection);
        bundle.putString("OrderBy",orderBy);
        bundle.putStringArray("SelectionArgs",selectionArgs);
        bundle.putString("LoyaltyProgramKey",loyaltyProgramKey);
        bundle.putString("functionName","getLoyaltyCardInformationDetails");
        loaderHandler.restartLoader(activity, 0, bundle);
    }


    private void setCustomText() {
        IvendPOSApp.setCustomLangEdText("Common_Search",searchEd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the register button that onRegisterLoyaltyCustomerClick made unclickable.
        saveButton.setClickable(true);
    }

    /**
     * this method used to notify customer list
     */
    public void notifyCustomerList() {
        // Re-runs the current search with the box text trimmed but not lowercased, unlike the
        // search action; an empty box lists everything.
        String query = searchEd.getText().toString().trim();
        filterSelectionQuery(query);
    }

    /**
     * This callback method is called when loader finishes
     *
     * @param cursor
     */
    private void updateData(Cursor cursor) {
        // A new adapter and layout manager are set on each load instead of swapping the cursor;
        // the adapter also receives the listener, fromWhichScreen and IsNewCustomer.
        loyaltyCustomerRecyclerViewAdapter = new LoyaltyCustomerRecyclerViewAdapter(getActivity(),cursor,loyaltyListener,fromWhichScreen,IsNewCustomer);
        recyclerView.setAdapter(loyaltyCustomerRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onStop() {
        //stop the loader before moving to another fragment
        loaderHandler.clearLoader();
        super.onStop();
    }
}
