package com.allaza.ivendpos.utility;

import android.app.Activity;

import com.allaza.ivendpos.R;

/**
 * Class for transitions used at different places on UI
 */

public class TransitionUtils {

    /**
     * Pass these as isScrollToLeft. LEFT_TO_RIGHT slides the new screen in from the left unless
     * the layout is right-to-left.
     */
    public static final boolean LEFT_TO_RIGHT = true;
    public static final boolean RIGHT_TO_LEFT = false;

    /**
     * This method start activity using animation
     *
     * @param activity       object for Activity
     * @param isScrollToLeft true of scroll to left otherwise false
     */
    public static void startActivityTransition(Activity activity, boolean isScrollToLeft) {
        int nextActivityEnter = R.anim.start_activity_slide_in_left;
        int currentActivityExit = R.anim.start_activity_slide_out_right;

        if (isScrollToLeft) {
            /*Slide from L to R*/
            nextActivityEnter = R.anim.start_activity_slide_in_left;
            currentActivityExit = R.anim.start_activity_slide_out_right;
        } else {
            /*Slide from R to L*/
            nextActivityEnter = R.anim.start_activity_slide_in_right;
            currentActivityExit = R.anim.start_activity_slide_out_left;
        }

        // In right-to-left layouts the directions are mirrored, so each constant slides the
        // opposite way on screen.
        if (CommonMethods.isRTL()) {
            if (isScrollToLeft) {
                nextActivityEnter = R.anim.start_activity_slide_in_right;
                currentActivityExit = R.anim.start_activity_slide_out_left;
            } else {
                nextActivityEnter = R.anim.start_activity_slide_in_left;
                currentActivityExit = R.anim.start_activity_slide_out_right;
            }
        }

        // Call this right after startActivity or finish, because it applies only to the transition
        // that has just been requested.
        activity.overridePendingTransition(nextActivityEnter, currentActivityExit);
    }


}
