/*
 * A CardView whose height follows its measured width at a fixed ratio of 1.2. The one- and
 * two-argument constructors chain down to the three-argument one, passing null attributes and a
 * default style of 0.
 */
package com.allaza.ivendpos.productviewpager;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AspectRatioCardView extends CardView {
    private float ratio = 1.2f;

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AspectRatioCardView(Context context) {
        this(context, null);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first to get the width. The height is then replaced with width
        // times ratio, truncated to int; for example, a 250 px width gives a 300 px height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (ratio > 0) {
            int measuredHeight = (int) (getMeasuredWidth() * ratio);
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The computed height is also written into the layout params so the parent lays the
            // card out at that height.
            layoutParams.height = measuredHeight;
            setLayoutParams(layoutParams);
        }

    }
}
