/*
 * Lists the RtlPOS records read from the database and lets the user pick one, then returns it to
 * the caller. initializeUIComponents loads the list through ItemEditDBHelper and preselects the
 * record whose id matches the SelPOSId preference. The adapter holds the chosen position, which
 * the clear button resets to -1. Leaving by the toolbar or system back sets RESULT_OK with the
 * selected RtlPOS under "RtlPOSObj", or RESULT_CANCELED when nothing is selected. Lifecycle hooks
 * update IvendPOSApp flags so the login screen is relaunched on restart after the app has gone to
 * the background.
 */
package com.allaza.ivendpos.zphone;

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
import com.allaza.ivendpos.adapter.RtlPOSSelAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.RtlPOS;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhPOSSelectionScreen extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    private Button saveButton;
    private ListView lvRtlPOSSelection;
    private RtlPOSSelAdapter rtlPOsAdapter;
    private ArrayList<RtlPOS> rtlPOSArray;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.sales_person);

        intiToolBarAndNavDrawer();
        initializeUIComponents();

    }

    /**
     * This method is mainly used for initialization of the Toolbar and its buttons.
     */
    private void intiToolBarAndNavDrawer()
    {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded){
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Setup_POSTitle", this, R.string.Setup_POSTitle));
        }else{
            titleToolbar.setText(getResources().getString(R.string.Setup_POSTitle));
        }

        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded){
            // Here the toolbar action button serves as a clear-selection button.
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
        }else{
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }

        CommonMethods.setFortDisplayBold(this, titleToolbar, saveButton);
        saveButton.setCompoundDrawables(null, null ,null,null);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);


    }

    private void initializeUIComponents()
    {
        lvRtlPOSSelection = (ListView) findViewById(R.id.lv_sales_personItem_salesEditScreen);
        // The helper is opened only for this query and closed right after, before the adapter is
        // built.
        ItemEditDBHelper mItemEditDBHelper = new ItemEditDBHelper();
        mItemEditDBHelper.open();
        rtlPOSArray = mItemEditDBHelper.getRtlPOsList();
        mItemEditDBHelper.close();
        String posId=AppSharedPreferences.getString("SelPOSId","");
        // Stays -1 when the saved id is null, the list is empty or no id matches. For example, ids
        // "P1", "P2", "P3" with a saved "p2" give index 1, because the match ignores case and
        // stops at the first hit.
        int selectedIndedex=-1;
        if(posId!=null&&rtlPOSArray.size()!=0)
            for(int i=0;i<rtlPOSArray.size();i++){
                if(rtlPOSArray.get(i).getPosId().equalsIgnoreCase(posId)){
                    selectedIndedex=i;
                    break;
                }
            }
        rtlPOsAdapter = new RtlPOSSelAdapter(this, rtlPOSArray,selectedIndedex);
        lvRtlPOSSelection.setAdapter(rtlPOsAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.saveButton:
                onClearBtnClick();
                break;
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;

        }
    }

    private void onClearBtnClick()
    {
        // A position of -1 means no selection, so onBackBtnClick will then return RESULT_CANCELED.
        rtlPOsAdapter.setLvItemPosition(-1);
        rtlPOsAdapter.notifyDataSetChanged();
    }

    private void onBackBtnClick() {

        // The adapter position indexes rtlPOSArray, the same list that was handed to the adapter.
        if(rtlPOsAdapter.getLvItemPosition()!=-1) {
            Intent i = new Intent();
            i.putExtra("RtlPOSObj", rtlPOSArray.get(rtlPOsAdapter.getLvItemPosition()));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(Activity.RESULT_OK, i);
        }else{
            setResult(Activity.RESULT_CANCELED);
        }

        finish();

        if (CommonMethods.isRTL(this)){
            this.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }else{
            this.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }
    // lifecycle overrides that track when the login screen has to be relaunched

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on resume and set true again once the window gains focus in onWindowFocusChanged.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(IvendPOSApp.checkToLaunchTaskTopActivity) {
            // The flag is set by onPause or onWindowFocusChanged when the app has gone to the
            // background.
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

    // on back press click event
    @Override
    public void onBackPressed() {
        // Routes system back through onBackBtnClick so a result is always set before the activity
        // finishes.
        onBackBtnClick();
    }
}
