/*
 * Adapter base that keeps one list item position, set to -1 until a caller stores another through
 * the setter.
 */
package com.allaza.ivendpos.base.BaseAdapter;

import android.widget.BaseAdapter;

public abstract class CxsBaseAdapter extends BaseAdapter {
    protected int lvItemPosition = -1;

    public int getLvItemPosition() {
        return lvItemPosition;
    }

    public void setLvItemPosition(int lvItemPosition) {
        this.lvItemPosition = lvItemPosition;
    }

}
