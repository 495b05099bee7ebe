package com.allaza.ivendpos.zphoneCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CountrySelectionAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.Country;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This activity will display the country list
 * and if a country is selected the country data and the shipping flag are passed to the previous activity/fragment.
 */
public class PhCountrySelectionScreen extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private ListView lvCountryCode;
    private EditText searchEdTxt;
    private ArrayList<Country> countryList;
    private CountrySelectionAdapter surchargeAdapter;
    private String countryKey;
    private boolean isShipping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // Extras may be missing. In that case countryKey stays null and isShipping stays false,
        // and that value is echoed back in the result.
        if (getIntent().getExtras() != null) {
            countryKey = getIntent().getExtras().getString("CountryKey");
            isShipping = getIntent().getExtras().getBoolean("IsShipping");
        }
        setContentView(R.layout.country_screen);

        intiToolBarAndNavDrawer();

        initializeUIComponents();
    }

    /**
     * Initialize Toolbar and its content and the AppBar
     */
    private void intiToolBarAndNavDrawer()
    {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if(IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_Country",this,R.string.Customer_Country));
        else
            titleToolbar.setText(getResources().getString(R.string.Customer_Country));

        saveButton = (Button) findViewById(R.id.saveButton);
        // Clears the button's text transformation so the label shows in the case it is given, not
        // forced to capitals.
        saveButton.setTransformationMethod(null);
        if(IvendPOSApp.isCustomTextNeeded)
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear",this,R.string.Common_Clear));
        else
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        // Removes any compound drawables so the toolbar button shows only its text label.
        saveButton.setCompoundDrawables(null, null, null, null);
        // set the bold display font
        CommonMethods.setFortDisplayBold(this, titleToolbar,saveButton);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The layout supplies its own title view and back button, so the action bar's title and
        // home/up affordances are turned off.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Initialize the UI components
     */
    private void initializeUIComponents() {
        lvCountryCode = (ListView) findViewById(R.id.lv_country_countryFragment);
        searchEdTxt = (EditText) findViewById(R.id.search_country);
        // Loads the full list once at start-up. This also creates surchargeAdapter, which the
        // Clear and back handlers use, so it must run before any click can arrive.
        filterSelectionQuery("");
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhCountrySelectionScreen.this);
                    // Filtering runs only on the keyboard's search action, not on each keystroke.
                    // The query is lowercased with the default locale and trimmed first.
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                onClearBtnClick();
                break;
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * On click of the 'Clear' Button
     */
    private void onClearBtnClick() {
        // -1 means no row is selected. Going back after this returns RESULT_CANCELED, which the
        // caller treats as clearing the country.
        surchargeAdapter.setLvItemPosition(-1);
        surchargeAdapter.notifyDataSetChanged();
        countryKey = null;
    }

    /**
     * Returns the selected country and the shipping flag, which is received in the intent, to the previous activity
     */
    private void onBackBtnClick() {
        // The position indexes countryList. Each search replaces both the list and the adapter
        // together, so the position always refers to the list that is currently shown.
        int position = surchargeAdapter.getLvItemPosition();
        if(position!=-1)
        {
            Intent intent = new Intent();
            intent.putExtra("IsShipping", isShipping);
            // RESULT_OK carries the Country at the selected row together with the IsShipping flag
            // that was received.
            intent.putExtra("Country", countryList.get(position));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_OK, intent);
        }
        else
        {
            // The cancel result still carries an Intent. The caller ignores results whose data is
            // null, so without this Intent a cleared selection would not reach it.
            Intent intent = new Intent();
            intent.putExtra("IsShipping", isShipping);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_CANCELED, intent);
        }
        finish();
        // The exit animation runs after finish(). Its direction is swapped for right-to-left
        // layouts, mirroring how the screen was opened.
        if (CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
    }

    /**
     * Filter and get also searched country list from the internal Database
     * @param input the String which is used for searching which is entered in the searchEdTxt field
     */
    @SuppressWarnings("unchecked")
    private void filterSelectionQuery(String input)
    {
        CustomerFragmentDbHelper taxObj = new CustomerFragmentDbHelper();
        taxObj.open();
        countryList = taxObj.getCountryNameList(input);
        taxObj.close();
        // A new adapter is built for every query, so the selection state always belongs to the
        // list last loaded from the database.
        surchargeAdapter = new CountrySelectionAdapter(this, countryList,countryKey);
        lvCountryCode.setAdapter(surchargeAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // if the activity is resumed it is assumed that the activity is not brought to back ground
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // if the app was brought to back ground the login screen is launched
        if(IvendPOSApp.checkToLaunchTaskTopActivity){
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // checking whether app is brought to back ground
        if(CommonMethods.isApplicationBroughtToBackground(this)){
            // if the app is brought to back ground then this flag mode is set to true
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // if the window has focus it is assumed that the activity is not brought to back ground
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // the window is not focused, but its not assumed that the activity is brought to back ground
            if(CommonMethods.isApplicationBroughtToBackground(this)){
                // if the app is brought to back ground then this flag mode is set to true
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the toolbar back button, so a result is
        // always set before finishing.
        onBackBtnClick();
    }

}
