/*
 * Switches between two customer screens on a horizontal fling. A left fling on the screen named
 * "PhCustomerNameScreen" opens PhCustomerSelectionScreen, and a right fling on
 * "PhCustomerSelectionScreen" opens PhCustomerNameScreen. Each switch finishes the current
 * activity. Every fling also shows a toast.
 */
package com.allaza.ivendpos.zphone;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerNameScreen;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerSelectionScreen;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    /**
     * Distances are in pixels and the velocity is in pixels per second, which is how
     * GestureDetector reports velocityX.
     */
    private static final int SWIPE_MIN_DISTANCE = 50;
    private static final int SWIPE_MAX_OFF_PATH = 200;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private Activity activityCtx;

    private String activityName;

    public SwipeGestureDetector(Activity activity, String callActivity) {
        activityCtx=activity;
        activityName=callActivity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            Toast.makeText(activityCtx, "Gesture detected", Toast.LENGTH_SHORT).show();
            // Example: a fling from x=300 to x=200 gives diff=100, which is more than 50, so it
            // counts as a left swipe if |velocityX| exceeds 200. A vertical drift above 200
            // rejects the fling whatever its direction.
            float diffAbs = Math.abs(e1.getY() - e2.getY());
            float diff = e1.getX() - e2.getX();

            if (diffAbs > SWIPE_MAX_OFF_PATH)
                return false;

            // Left swipe
            if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onLeftSwipe();
            }
            // Right swipe
            else if (-diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                onRightSwipe();
            }
        } catch (Exception e) {
            // Any exception is logged and ignored.
            Mylog.e("Home", "Error on gestures");
        }
        // Always returns false, so the fling is never reported as consumed.
        return false;
    }

    private void onLeftSwipe() {
        // The screen is matched by the exact name given to the constructor; any other name ignores
        // the swipe.
        if(activityName.equals("PhCustomerNameScreen")) {
            startActivityWithIntent(PhCustomerSelectionScreen.class);
            activityCtx.overridePendingTransition(R.anim.start_activity_slide_out_left, R.anim.start_activity_slide_in_right);
        }
    }

    private void onRightSwipe() {
        if(activityName.equals("PhCustomerSelectionScreen")) {
            startActivityWithIntent(PhCustomerNameScreen.class);
            activityCtx.overridePendingTransition(R.anim.start_activity_slide_out_right, R.anim.start_activity_slide_in_left);
        }
    }

    private void startActivityWithIntent(Class<?> className) {
        Intent intent = new Intent(activityCtx, className);
        activityCtx.startActivity(intent);
        // Finishing keeps the screen being left out of the back stack, so the two screens replace
        // each other instead of piling up.
        activityCtx.finish();
    }
}
