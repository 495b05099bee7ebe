/*
 * Lets the user pick a gender from a list and returns the chosen string to the calling activity.
 * The incoming Gender extra becomes the adapter's starting selection. Both the toolbar back button
 * and the system back key go through onBackBtnClick, which sets RESULT_OK with the chosen string
 * or RESULT_CANCELED, finishes, and slides out in a direction that follows the layout direction.
 * The lifecycle methods set app-wide flags that decide whether the login screen is relaunched on
 * restart.
 */
package com.allaza.ivendpos.loyaltyCustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.GenderAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class PhGenderScreen extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView title;
    private GenderAdapter genderAdapter;
    private Button saveButton;
    private ImageButton backButton;

    private ListView genderListView;
    private String selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the forced direction already
        // in place.
        CommonMethods.forceRTLIfSupported(this);
        Intent intent = getIntent();
        if (intent != null) {
            selectedPosition = intent.getStringExtra("Gender");
        }
        // Reuses the layby plan screen layout, so the view IDs used below come from that layout.
        setContentView(R.layout.laybyplan_fragment_screen);
        intiToolbar();
        initializeUIComponents();
    }

    private void intiToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Loyalty_RowGender", this, R.string.Loyalty_RowGender));
        } else {
            title.setText(getResources().getString(R.string.Loyalty_RowGender));
        }
        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setVisibility(View.GONE);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        genderListView = (ListView) findViewById(R.id.lv_laybyPlan_screen);
        genderAdapter = new GenderAdapter(this, selectedPosition);
        genderListView.setAdapter(genderAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn_clear_cancel_toolbar) {
            onBackBtnClick();
        }
    }

    private void onBackBtnClick() {
        // -1 from the adapter means nothing is selected. The caller then gets RESULT_CANCELED with
        // no Gender extra.
        if (genderAdapter.getLvItemPosition() != -1) {
            Intent intent = new Intent();
            String[] gendersArray = getResources().getStringArray(R.array.genderArray);
            // The adapter position indexes the genderArray resource directly, so position 1
            // returns that array's second string, and the adapter's rows must follow the array's
            // order.
            intent.putExtra("Gender", gendersArray[genderAdapter.getLvItemPosition()]);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
        // The transition is set right after finish so it applies to this exit. RTL slides in from
        // the left and out to the right; otherwise the directions are mirrored.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {

        // The flag is set before super.onPause, so it is already true when onRestart checks it on
        // the way back and sends the user to the login screen.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flag is set to true whenever the window gains focus, while onResume clears it.
            // Which value holds depends on which of the two callbacks ran last.
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;

        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;

        }

    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the toolbar button, so a selection is
        // returned either way.
        this.onBackBtnClick();
    }
}
