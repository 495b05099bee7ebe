/*
 * Shows a searchable list of loyalty card holders for one loyalty program, loaded through loader 0
 * with the function name getLoyaltyCardInformationDetails and displayed in a RecyclerView. While
 * building the toolbar, onCreate sets the state of the register button. The button is hidden when
 * the caller is the registration screen. For other callers it is shown when the database reports
 * at least one loyalty card registration method, and disabled otherwise. Searches and RESULT_OK
 * returns from the registration screen rebuild the selection and restart the same loader, and the
 * overridden updateData binds each Cursor to a new adapter. The lifecycle methods share flags on
 * IvendPOSApp that onRestart reads to send the user to the login screen.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LoyaltyCustomerRecyclerViewAdapter;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderActivity;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.Locale;

public class PhLoyaltyCustomerListScreen extends BaseLoaderActivity implements View.OnClickListener {

    /**
     * Caller tag from the intent extras, null when there are no extras; it decides whether the
     * register button is hidden and is passed to the adapter.
     */
    private String fromWhichScreen=null;
    /**
     * Program key from the extras; it goes into every loader bundle, as null if the caller gave
     * none.
     */
    private String loyaltyProgramKey;
    /**
     * Request code for the registration screen; a RESULT_OK return from it reruns the current
     * search.
     */
    private static final int PHREGISTER_LOYALTY_CUSTOMER = 1;
    private static final int PHEDIT_LOYALTY_CUSTOMER = 2;
    private RecyclerView recyclerView;
    private EditText searchEd;
    private LoyaltyCustomerRecyclerViewAdapter loyaltyCustomerRecyclerViewAdapter;
    private Button saveButton;
    private TextView titleToolbar;
    private ImageButton backButton;
    private Toolbar toolbar;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(PhLoyaltyCustomerListScreen.this);
        setContentView(R.layout.loyalty_customers_fragment_screen);

        // Extras must be read first, because the toolbar checks fromWhichScreen and the first
        // loader bundle carries loyaltyProgramKey.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromWhichScreen = extras.getString("fromWhichScreen");
            loyaltyProgramKey = extras.getString("LoyaltyProgramKey");
        }
        intiToolBarAndNavDrawer();
        initializeUIComponents();

        // Runs after initializeUIComponents because setCustomText needs searchEd to be assigned.
        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_Customer", this, R.string.Customer_Customer));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Customer_Customer));
        }
        CommonMethods.setFortDisplayBold(this, titleToolbar);
        saveButton = (Button) findViewById(R.id.saveButton);

        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Setup_Register", PhLoyaltyCustomerListScreen.this, R.string.Setup_Register));
        } else {
            saveButton.setText(getResources().getString(R.string.Setup_Register));
        }
        // Only the registration screen caller hides the button; every other caller, a null one
        // included, goes through the database check below.
        if (fromWhichScreen != null && fromWhichScreen.equals("RegisterationScreen")){
            saveButton.setVisibility(View.INVISIBLE);
        }else {
            // The helper is opened, read once and closed here in onCreate, before the rest of the
            // toolbar is built.
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper<>();
            customerFragmentDbHelper.open();
            int loyaltyCardRegistrationMethodCount = customerFragmentDbHelper.getLoyaltyCardRegistrationMethodCount();
            customerFragmentDbHelper.close();
            // With a count of 0 the button is not hidden. It is disabled and shows the add icon
            // above its text in the blackish color.
            if (loyaltyCardRegistrationMethodCount > 0) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setCompoundDrawablesWithIntrinsicBounds(null,
                        ContextCompat.getDrawable(this, R.drawable.add_icon_sel), null, null);
                saveButton.setTextColor(ContextCompat.getColor(this,R.color.blackish));
                saveButton.setEnabled(false);
            }
        }
        // A null transformation shows the label exactly as set, not in a transformed form such as
        // all caps.
        saveButton.setTransformationMethod(null);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The custom toolbar becomes the action bar with its title and home button turned off,
        // because the title TextView and back button above take their place.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {

        recyclerView = (RecyclerView) findViewById(R.id.listView_Customers_Name_Fragment);

        searchEd = (EditText) findViewById(R.id.et_search_customer_Fragment);
        CommonMethods.setFortRegular(PhLoyaltyCustomerListScreen.this, searchEd);
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query, and other actions return false
                // for default handling. The text is lowercased and trimmed, so " Ann " becomes
                // "ann".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhLoyaltyCustomerListScreen.this);
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });
        // The first load has no Selection, OrderBy or SelectionArgs keys; later queries build
        // their bundle in populateCustomerAdapterDetail.
        Bundle bundle = new Bundle();
        bundle.putString("LoyaltyProgramKey", loyaltyProgramKey);
        bundle.putString("functionName", "getLoyaltyCardInformationDetails");
        initLoader(0, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn_clear_cancel_toolbar :
                onBackBtnClick();
                break;

            case  R.id.saveButton:
                onRegisterLoyaltyCustomerClick();
                break;
        }
    }

    private void onRegisterLoyaltyCustomerClick() {
        Intent loyaltyIntent = new Intent(PhLoyaltyCustomerListScreen.this,LoyaltyCustomerEditActivity.class);
        loyaltyIntent.putExtra("IsNewLoyaltyCustomer",true);
        loyaltyIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(loyaltyIntent,PHREGISTER_LOYALTY_CUSTOMER);
        // The slide direction is mirrored for right-to-left layouts and is the reverse of the one
        // used on exit.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    private void onBackBtnClick() {
        // The caller always gets RESULT_CANCELED from this exit; overridePendingTransition follows
        // finish directly so the slide applies to this exit.
        setResult(RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Turns the search text into a selection and its arguments. Results are sorted by LoyaltyId
     * whether or not there is text. Empty text means no filter and a null argument array. For
     * "ann", selectionArgs is "%ann%" six times, one for each ? placeholder, so a row matches if
     * LoyaltyId, any name part or either phone column contains "ann".
     */
    private void filterSelectionQuery(String filterText) {
        String searchSelection = "";
        String sortingOrder = "";
        String[] selectionArgs = null;
        if (filterText.equals("")) {
            searchSelection = "";
            sortingOrder = "LoyaltyId";
        } else {
            searchSelection = "(" + "LoyaltyId" +" like ? OR "  + "FirstName"  + " like ? OR " + "MiddleName" +" like ? OR " +  "LastName"  +" like ? OR " +  "PhoneNumber" + " like ? OR " + "MobilePhone" + " like ?)";
            sortingOrder = "LoyaltyId";
            // The six entries must match the six ? placeholders above; adding a column needs one
            // more entry here.
            selectionArgs = new String[]{"%" + filterText + "%", "%" + filterText + "%", "%" + filterText + "%", "%" + filterText + "%", "%" + filterText + "%","%" + filterText + "%"};
        }
        populateCustomerAdapterDetail(searchSelection, sortingOrder, selectionArgs);
    }

    /**
     * Uses loader id 0, the same as initLoader, and puts the function name and program key in
     * again because this bundle replaces the first; a null selectionArgs is stored as it is.
     */
    public void populateCustomerAdapterDetail(String selectionText, String orderByText, String[] selectionArgs) {
        Bundle bundle = new Bundle();
        bundle.putString("Selection", selectionText);
        bundle.putString("OrderBy", orderByText);
        bundle.putString("functionName", "getLoyaltyCardInformationDetails");
        bundle.putString("LoyaltyProgramKey", loyaltyProgramKey);
        bundle.putStringArray("SelectionArgs", selectionArgs);
        restartLoader(0, bundle);
    }

    private void setCustomText() {
        IvendPOSApp.setCustomLangEdText("Common_Search", searchEd);
    }

    /**
     * Either request code with RESULT_OK reruns the text currently in the search box, so the
     * refreshed list keeps the user's filter; other results change nothing.
     */
    @Override
    protected void onActivityResult(int rq, int rs, Intent it) {
        super.onActivityResult(rq, rs, it);
        if ((rq == PHREGISTER_LOYALTY_CUSTOMER && rs == Activity.RESULT_OK)||
                (rq == PHEDIT_LOYALTY_CUSTOMER && rs == Activity.RESULT_OK)) {
            filterSelectionQuery(searchEd.getText().toString().toLowerCase(Locale.getDefault()).trim());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume; onWindowFocusChanged sets it again when the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or onWindowFocusChanged when the app went to the background, so coming
        // back goes through the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Checked before super.onPause so the background state is recorded while this activity is
        // still pausing.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // Losing focus while the app goes to the background sets the same flag that onPause
            // sets.
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected IDBHelper getIDBHelper() {
        // Each call returns a new helper instance, separate from the one opened and closed in the
        // toolbar setup.
        return new CustomerFragmentDbHelper<>();
    }

    @Override
    protected void resetAdapter() {
        // The adapter stays null until the first updateData, so before then there is nothing to
        // clear.
        if (loyaltyCustomerRecyclerViewAdapter != null) {
            loyaltyCustomerRecyclerViewAdapter.setData(null);
        }
    }

    @Override
    protected void updateData(Cursor data) {
        // Each result builds a new adapter around the cursor instead of updating the old one, and
        // a new LinearLayoutManager is set with it each time.
        loyaltyCustomerRecyclerViewAdapter = new LoyaltyCustomerRecyclerViewAdapter(this, data, null,fromWhichScreen,false);
        recyclerView.setAdapter(loyaltyCustomerRecyclerViewAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }
}
