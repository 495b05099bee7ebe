/* Stand-in for CoverFlow (me.crosswall.lib.coverflow, not served on Maven Central): a frame that lets the pager's side pages show. */
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {
    private boolean overlapEnabled;

    public PagerContainer(Context context) { this(context, null); }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public void setOverlapEnabled(boolean overlapEnabled) { this.overlapEnabled = overlapEnabled; }

    public boolean isOverlapEnabled() { return overlapEnabled; }
}
