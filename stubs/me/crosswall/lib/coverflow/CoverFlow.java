/* Stand-in for CoverFlow (me.crosswall.lib.coverflow, not served on Maven Central): the builder sets a cover-flow page transformer on the pager. */
package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;

import me.crosswall.lib.coverflow.core.CoverTransformer;

public class CoverFlow {
    public static class Builder {
        private ViewPager pager;
        private float scale, pagerMargin, spaceSize, rotationY;

        public Builder with(ViewPager pager) { this.pager = pager; return this; }
        public Builder scale(float scale) { this.scale = scale; return this; }
        public Builder pagerMargin(float pagerMargin) { this.pagerMargin = pagerMargin; return this; }
        public Builder spaceSize(float spaceSize) { this.spaceSize = spaceSize; return this; }
        public Builder rotationY(float rotationY) { this.rotationY = rotationY; return this; }

        public CoverFlow build() {
            if (pager != null) {
                pager.setPageTransformer(false, new CoverTransformer(scale, pagerMargin, spaceSize, rotationY));
            }
            return new CoverFlow();
        }
    }
}
