package com.allaza.ivendpos.constants;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/*
Custom scrollview class that can block scrolling and touch events of the views placed inside the scroll view
* */
public class LockableScrollView extends ScrollView
{
    Context context;
    /**
     * Starts true, so the view behaves as a plain ScrollView until setIsScrollable(false) is
     * called.
     */
    private boolean mScrollable = true;

    public LockableScrollView(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        context = ctx;

    }

    public boolean getIsScrollable() {
        return mScrollable;
    }
    public void setIsScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, DOWN and MOVE return false, which ends this view's handling of the gesture;
        // other actions still reach the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if (mScrollable) return super.onTouchEvent(ev);
                // only continue to handle the touch event if scrolling enabled
                return mScrollable; // mScrollable is always false at this point
            case MotionEvent.ACTION_MOVE:
                // only continue to handle the touch event if scrolling enabled
                if (!mScrollable) return mScrollable; // mScrollable is always false at this point
                super.onTouchEvent(ev);
                // falls through
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every path returns false, so the parent never claims a gesture from its children;
        // locking only stops the calls into onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                if(mScrollable)
                    super.onTouchEvent(ev);
                // Disallow ScrollView to intercept touch events.
                return false;

            case MotionEvent.ACTION_MOVE:
                // Disallow ScrollView to intercept touch events.
                if(!mScrollable)
                    return false;
                super.onTouchEvent(ev);
        }
        return false;
    }
}
