/*
 * Stand-in for SwipeMenuListView's BaseSwipListAdapter as the app extends it under its obfuscated
 * name com.baoyz.swipemenulistview.a_2 (the library is not served): a BaseAdapter that says per
 * row whether its swipe menu may open.
 */
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class a_2 extends BaseAdapter {

    /** getSwipEnableByPosition */
    public boolean a(int position) {
        return true;
    }
}
