/*
 * Shows the lay-by plans stored in the database, with the plan matching the caller's
 * "LayawayPlanKey" preselected, and returns the chosen plan. initializeUIComponents loads the
 * plans once, finds the index of the key, and gives both to the adapter. From then on the
 * adapter's position is the selection. The Clear button resets that position to -1. Leaving
 * returns the plan object at the selected position under "LayByPlanObj" with RESULT_OK, or
 * RESULT_CANCELED when nothing is selected. The lifecycle hooks use the same app-wide background
 * and login flags as the other screens.
 */
package com.allaza.ivendpos.zphoneSale;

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
import com.allaza.ivendpos.adapter.LayByPlanAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhLaybyPlanScreen extends BaseActivity implements View.OnClickListener {

    private ListView lvLayByPlan;
    private ArrayList<LayByPlan> layByPlanArray;
    private LayByPlanAdapter layByPlanAdapter;
    private Toolbar toolbar;
    private TextView title;
    private Button saveButton;
    private ImageButton backButton;


    /**
     * The plan key passed in by the caller. It is null when the extra is absent, and then no row
     * is preselected.
     */
    private String layawayPlanKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        if (getIntent() != null) {
            layawayPlanKey = getIntent().getStringExtra("LayawayPlanKey");
        }
        setContentView(R.layout.laybyplan_fragment_screen);
        // Runs after setContentView because it looks up views in that layout.
        intiToolbar();
        initializeUIComponents();
    }

    private void intiToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("SaleEdit_LaybyPlan", this, R.string.SaleEdit_LaybyPlan));
        } else {
            title.setText(getResources().getString(R.string.SaleEdit_LaybyPlan));
        }

        saveButton = (Button) findViewById(R.id.saveButton);
        // Clearing the transformation method keeps the label in the case the string has, rather
        // than any case change the theme applies.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortDisplayBold(PhLaybyPlanScreen.this, title, saveButton);
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        // The built-in title is hidden because the custom TextView shows it. Home and up are
        // disabled so that leaving goes through the back button.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        lvLayByPlan = (ListView) findViewById(R.id.lv_laybyPlan_screen);
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        // The helper is opened just for this single read and closed right after. The list is kept
        // in layByPlanArray for the whole screen.
        itemEditDBHelper.open();
        layByPlanArray = itemEditDBHelper.getLayByPlan();
        itemEditDBHelper.close();
        // -1 stands for "no selection". It stays -1 for a null key, an empty list or no match.
        int lvItemPosition = -1;
        if (layawayPlanKey != null && layByPlanArray.size() > 0) {
            for (int i = 0; i < layByPlanArray.size(); i++) {
                // The match ignores case, and the first match wins because of the break. For
                // example, a key of "abc" against plans keyed "X1" and "ABC" gives position 1.
                if (layByPlanArray.get(i).getLayawayPlanKey().equalsIgnoreCase(layawayPlanKey)) {
                    lvItemPosition = i;
                    break;
                }
            }
        }

        // The adapter receives the same list, so its positions index directly into layByPlanArray
        // when the result is built.
        layByPlanAdapter = new LayByPlanAdapter(this, layByPlanArray, lvItemPosition);
        lvLayByPlan.setAdapter(layByPlanAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
            default:
                break;
        }
    }

    private void onBackBtnClick() {
        if (layByPlanAdapter.getLvItemPosition() != -1) {
            Intent i = new Intent();
            // The position read from the adapter indexes layByPlanArray, so it is valid only while
            // the adapter shows that same list.
            i.putExtra("LayByPlanObj", layByPlanArray.get(layByPlanAdapter.getLvItemPosition()));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(Activity.RESULT_OK, i);
        } else {
            // RESULT_CANCELED lets the caller tell "no plan" apart from a selection.
            setResult(Activity.RESULT_CANCELED);
        }

        // finish() runs on both paths, and the transition override directly follows it so it
        // applies to this close.
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void onClearBtnClick() {
        // Setting -1 makes onBackBtnClick take the RESULT_CANCELED path. notifyDataSetChanged
        // redraws the rows with the reset position.
        layByPlanAdapter.setLvItemPosition(-1);
        layByPlanAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the app-wide flag while this screen is resumed. Focus gain sets it again.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set by onPause or onWindowFocusChanged when the app went to the background, so returning
        // restarts at the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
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
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same path as the toolbar back button, so it also
        // returns the selection or RESULT_CANCELED.
        onBackBtnClick();
    }
}
