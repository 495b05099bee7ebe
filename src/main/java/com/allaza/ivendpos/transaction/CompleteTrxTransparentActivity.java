/*
 * Hosts the in-progress transaction screen as an activity that splits its width between two panes
 * and places a RightFragmentTrxInProgress in the right pane. The previous-activity name and
 * business date from the launching intent are handed to that fragment as arguments. The back key
 * is ignored, so it cannot leave this screen.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.CommonMethods;

public class CompleteTrxTransparentActivity extends Activity {
    private View mLayout, leftFragment, rightFragment;
    private String previousActivityStr, businessDateStr;

    /**
     * Oncreate method to set the transparent activity layout
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(CompleteTrxTransparentActivity.this);
        setContentView(R.layout.activity_trx_in_progress_layout);
        mLayout = findViewById(R.id.l1);
        leftFragment = findViewById(R.id.leftFragmentTrxInProgress);
        rightFragment = findViewById(R.id.rightFragmentTrxInProgress);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Integer division splits the width 37/63. At 1280 pixels the panes get 473 and 806, and
        // rounding down can leave a pixel unused.
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(width * 37 / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(width * 63 / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        leftFragment.setLayoutParams(param1);
        rightFragment.setLayoutParams(param2);
        // Extras missing from the intent leave these strings null, and they are passed on to the
        // fragment as they are.
        if (getIntent() != null) {
            previousActivityStr = getIntent().getStringExtra("PreviousActivity");
            businessDateStr = getIntent().getStringExtra("BusinessDate");
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Replacing with a fixed tag keeps a single fragment in the pane that can be found by that
        // tag.
        fragmentTransaction.replace(R.id.rightFragmentTrxInProgress, getRightFragmentTrxInProgress(), "RightFragmentTrxInProgress");
        fragmentTransaction.commit();
    }

    /**
     * To set arguments to fragment
     *
     * @return fragment
     */
    private RightFragmentTrxInProgress getRightFragmentTrxInProgress() {
        // Arguments set through setArguments are kept by the framework when the fragment is
        // recreated, unlike constructor parameters.
        RightFragmentTrxInProgress rghtFragmentTrxInProgress = new RightFragmentTrxInProgress();
        Bundle args = new Bundle();
        args.putString("PreviousActivity", previousActivityStr);
        args.putString("BusinessDate", businessDateStr);
        rghtFragmentTrxInProgress.setArguments(args);
        return rghtFragmentTrxInProgress;
    }

    /**
     * Back press is ignored
     */
    @Override
    public void onBackPressed() {

    }
}
