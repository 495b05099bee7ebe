/*
 * Lets the user pick a state of one country from a searchable list and returns the pick to the
 * screen that launched it. onCreate reads the country key, current state key and shipping flag
 * from the intent, then builds the toolbar and the list. filterSelectionQuery loads matching
 * states from the database and swaps in a new adapter that tracks the selected row. Leaving by the
 * toolbar back button or the system back key returns RESULT_OK with the selected StateList if a
 * row is selected, else RESULT_CANCELED, and both carry the shipping flag. Lifecycle callbacks set
 * shared IvendPOSApp flags used to decide whether to show the login screen after the app returns
 * from the background.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.app.Activity;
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
import com.allaza.ivendpos.adapter.StateListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.Locale;

public class PhStateSelectionScreen extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    private Button saveButton;
    private ListView lvState;
    private EditText searchEdTxt;
    /**
     * Replaced on every search; its indices match adapter positions, so onBackBtnClick can index
     * it with the adapter's selected position.
     */
    private ArrayList<StateList> stateList;
    private StateListAdapter surchargeAdapter;

    /**
     * Handed to every new adapter built by filterSelectionQuery.
     */
    private String stateKey;
    private String countryKey;
    /**
     * Stays false when the intent has no extras, and is echoed back in both result paths.
     */
    private boolean isShipping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(PhStateSelectionScreen.this);
        Bundle mainBundle = getIntent().getExtras();
        // Without extras, both keys stay null and are still passed on to the database query and
        // the adapter.
        if (mainBundle != null) {
            stateKey = mainBundle.getString("StateKey");
            countryKey = mainBundle.getString("CountryKey");
            isShipping = mainBundle.getBoolean("IsShipping");
        }
        // Must come before the init methods, which look up views from this layout.
        setContentView(R.layout.state_fragment_layout);

        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_State", this, R.string.Customer_State));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Customer_State));
        }
        saveButton = (Button) findViewById(R.id.saveButton);
        // A null transformation shows the label exactly as set instead of the button's default
        // transformed text.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));

        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        // The save button serves as the Clear button, so its icons are removed.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(this, titleToolbar, saveButton);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        lvState = (ListView) findViewById(R.id.lv_state_stateFragment);
        searchEdTxt = (EditText) findViewById(R.id.search_state);

        // An empty query loads the full state list for the country when the screen opens.
        filterSelectionQuery("");

        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhStateSelectionScreen.this);
                    // The query is trimmed and lowercased in the default locale; for example, "
                    // Tex " becomes "tex".
                    String searchQuery = textView.getText().toString().toLowerCase(Locale.getDefault()).trim();
                    filterSelectionQuery(searchQuery);
                    return true;
                }
                // Returning false leaves editor actions other than search to default handling.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }


    private void onClearBtnClick() {
        // -1 is the "no selection" value that onBackBtnClick checks for.
        surchargeAdapter.setLvItemPosition(-1);
        surchargeAdapter.notifyDataSetChanged();
    }

    private void onBackBtnClick() {
        // The position refers to the adapter currently on the list, which is the one built by the
        // latest search.
        int lvItemPosition = surchargeAdapter.getLvItemPosition();
        if (lvItemPosition != -1) {
            Intent intent = new Intent();
            intent.putExtra("IsShipping", isShipping);
            intent.putExtra("State", stateList.get(lvItemPosition));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("IsShipping", isShipping);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(Activity.RESULT_CANCELED, intent);
        }
        // The transition override follows finish so that it animates the closing. Its slide
        // direction is mirrored for right-to-left layouts.
        finish();
        if (CommonMethods.isRTL(PhStateSelectionScreen.this)) {
            this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void filterSelectionQuery(String searchQuery) {
        CustomerFragmentDbHelper db;
        db = new CustomerFragmentDbHelper();
        // The helper is opened only for the single query and closed right after.
        db.open();
        stateList = db.getStateList(countryKey, searchQuery);
        db.close();
        // Each query builds a fresh adapter, so the previous adapter's selected position is
        // discarded.
        surchargeAdapter = new StateListAdapter(PhStateSelectionScreen.this, stateList, stateKey);
        lvState.setAdapter(surchargeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turned off while resumed, and turned back on in onWindowFocusChanged when the window
        // gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set in onPause or on focus loss when the app went to the background.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // Checked before super.onPause so the background state is recorded while this activity is
        // still the one pausing.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same result path, so a selection is returned
        // either way.
        onBackBtnClick();
    }
}
