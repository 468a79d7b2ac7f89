/*
 * Stand-in for SwipeMenuListView's BaseSwipListAdapter as the app extends it (the library is not
 * served): a BaseAdapter that says per row whether its swipe menu may open.
 */
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
