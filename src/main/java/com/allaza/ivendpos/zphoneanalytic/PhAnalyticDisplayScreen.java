/*
 * Hosts the analytic display fragment for one row of the analytics list and relays its callbacks.
 * onCreate passes the row position received at launch into a new AnalyticDisplayFragment and
 * places it in the frame. The filter button opens PhChartFilterScreen for a result; when the
 * result is OK with FILTER_UPDATED set, the fragment's web view is refreshed. Emailing runs
 * through SendEmailAsyncTask and raises a flag that stops the login check on return while the mail
 * app is in front. The other lifecycle callbacks keep the shared IvendPOSApp flags the same way
 * the between-date screen does.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.analytic.AnalyticDisplayFragment;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhAnalyticDisplayScreen extends BaseActivity implements OnAnalyticChangeListener {
    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    public static final int FILTER_SCREEN_REQUEST = 1;

    /**
     * Set by sendEmail and cleared in onResume. While it is true, onPause and focus loss reset
     * checkToLaunchTaskTopActivity, so opening the mail app does not send the user to login on
     * return.
     */
    private boolean isToStayOnSameScreenWhenEmailing;

    /**
     * Row position from the "ListRowPosition" extra, or -1 when it is absent; forwarded to the
     * fragment and to the filter screen.
     */
    private int listRowPosition;
    private AnalyticDisplayFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_activity_layout);

        if (getIntent() != null)
            listRowPosition = getIntent().getIntExtra("ListRowPosition", -1);

        // Kept in a field so that onActivityResult can refresh it.
        fragment = new AnalyticDisplayFragment();
        if (getIntent() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("ListPosition", listRowPosition);
            fragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The replace is added to the back stack, but onBackPressed is overridden, so system back
        // finishes the activity instead of popping the fragment.
        fragmentTransaction.replace(R.id.fragment_frame, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_SCREEN_REQUEST && resultCode == Activity.RESULT_OK) {
            // Only a reported change triggers the refresh; an OK result without FILTER_UPDATED
            // leaves the fragment as it is.
            boolean isFilterUpdated = data.getBooleanExtra("FILTER_UPDATED", false);
            if (isFilterUpdated) {
                if (fragment != null)
                    fragment.refreshWebView();
            }
        }
    }

    private void onBackBtnClick() {
        // Returns RESULT_CANCELED, then picks the exit animation by layout direction, the reverse
        // of the one used when opening the filter screen.
        setResult(Activity.RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(PhAnalyticDisplayScreen.this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isToStayOnSameScreenWhenEmailing = false;
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhAnalyticDisplayScreen.this);
        }
    }

    @Override
    protected void onPause() {
        if (CommonMethods.isApplicationBroughtToBackground(PhAnalyticDisplayScreen.this))
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        // This check comes after the background check, so an email in progress overrides it.
        if (isToStayOnSameScreenWhenEmailing)
            IvendPOSApp.checkToLaunchTaskTopActivity = false;
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            // Same ordering as onPause: the email flag is applied last so it wins over the
            // background check.
            if (CommonMethods.isApplicationBroughtToBackground(PhAnalyticDisplayScreen.this))
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            if (isToStayOnSameScreenWhenEmailing)
                IvendPOSApp.checkToLaunchTaskTopActivity = false;
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFilterButtonClick(int listRowPosition, String whichFragment) {
        Intent intent = new Intent(PhAnalyticDisplayScreen.this, PhChartFilterScreen.class);
        intent.putExtra("FilterNamePosition", this.listRowPosition);
        intent.putExtra("whichFragment", "PhAnalyticDisplayScreen");
        startActivityForResult(intent, FILTER_SCREEN_REQUEST);
        if (CommonMethods.isRTL(PhAnalyticDisplayScreen.this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    /**
     * Callbacks with empty bodies are events this screen does not act on; implementing
     * OnAnalyticChangeListener requires them.
     */
    @Override
    public void onAttributeCustomerReceived(String customerFrom, String customerTo, String customerGroup) {
    }

    @Override
    public void sendEmail(String filePath, String fileFormat) {
        // The flag is raised before the task starts, so the pause caused by leaving for the mail
        // app already sees it.
        isToStayOnSameScreenWhenEmailing = true;
        SendEmailAsyncTask sendEmailAsyncTask = new SendEmailAsyncTask(this, this, filePath, fileFormat);
        sendEmailAsyncTask.execute();
    }

    @Override
    public void onListRowClick(int position) {
    }

    @Override
    public void onBackToFilterScreen(int whichFilterClicked, String from, ArrayList<String> selectedGroup, ArrayList<String> selectedId, String selectedGroupName) {
    }

    @Override
    public void onFilterScreenBackClick(String analyticFilterValueObject, boolean isAnalyticFilterChanged) {
    }

    @Override
    public void onBetweenDateRowClick(int position) {
    }

    @Override
    public void onBackButtonPressed() {
        // The fragment's back button ends the activity the same way system back does.
        onBackBtnClick();
    }

    @Override
    public void onAttributeProductReceived(String attrSearchType, String attrId, String attrValue) {
    }
}
