/* Stand-in for support-v13 (com.android.support:support-v13, not served): FragmentStatePagerAdapter over
   framework fragments (android.app.Fragment), one fragment per page, removed when its page leaves. */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
        Fragment fragment = getItem(position);
        curTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) curTransaction = fragmentManager.beginTransaction();
        // Unlike the support library, which saves the fragment's state with
        // saveFragmentInstanceState before removing it, this stub keeps no state for a page that
        // returns.
        curTransaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
