/* Stand-in for CoverFlow (me.crosswall.lib.coverflow, not served on Maven Central): scales, shifts and turns pages by their distance from the centre. */
package me.crosswall.lib.coverflow.core;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverTransformer implements ViewPager.PageTransformer {
    private final float scale, pagerMargin, spaceSize, rotationY;

    public CoverTransformer(float scale, float pagerMargin, float spaceSize, float rotationY) {
        this.scale = scale;
        this.pagerMargin = pagerMargin;
        this.spaceSize = spaceSize;
        this.rotationY = rotationY;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        page.setScaleX(1f - scale * distance);
        page.setScaleY(1f - scale * distance);
        page.setTranslationX(-position * (pagerMargin + spaceSize));
        page.setRotationY(rotationY * Math.max(-1f, Math.min(1f, -position)));
    }
}
