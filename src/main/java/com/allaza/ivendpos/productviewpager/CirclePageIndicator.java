/*
 * Custom view that paints a row of light dots, one per page of a bound ViewPager, and a dark dot
 * at the current position. It registers itself as the pager's page-change listener. Scroll and
 * selection callbacks update mCurrentPage and mPageOffset, request a redraw and are passed on to
 * an optional second listener. A pager must be bound before setCurrentItem is called, or that call
 * throws.
 */
package com.allaza.ivendpos.productviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the bound ViewPager and fills the circle of the current page.
 * With snap on, the fill jumps page by page instead of following the scroll.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;
    private boolean mSnap;
    private final float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels: at density 2.0 this gives 8 px, and the dot spacing of three
        // radii is then 24 px.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        pageFill.setColor(Color.LTGRAY);
        fill.setColor(Color.DKGRAY);
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) return;
        float step = mRadius * 3;
        // Centres the row by placing the first dot so that count-1 gaps of step span the middle of
        // the view. For example, width 200 with step 24 and count 3 gives left = (200 - 48) / 2 =
        // 76, so the dots sit at 76, 100 and 124.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, pageFill);
        }
        // Without snap, the filled dot slides by the scroll fraction: page 1 at offset 0.5 draws
        // at left + 1.5 * step. With snap, it stays on whole pages.
        float position = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
        canvas.drawCircle(left + position * step, cy, mRadius, fill);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again returns early, so this listener is not registered twice.
        if (mViewPager == viewPager) return;
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        // A pager without an adapter is rejected, because onDraw takes the dot count from the
        // adapter.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) throw new IllegalStateException("ViewPager has not been bound.");
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With snap on, mCurrentPage follows scroll callbacks only once the scroll settles at
        // offset 0; onPageSelected still updates it directly.
        if (!mSnap || positionOffset == 0) mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
