/*
 * Stand-in for SwipeMenuListView's SwipeMenu as the app calls it under its obfuscated name
 * com.baoyz.swipemenulistview.b: the buttons of one row's menu, in order.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b {

    final Context context;
    final List<e> items = new ArrayList<e>();

    b(Context context) {
        this.context = context;
    }

    /** addMenuItem */
    public void a(e item) {
        items.add(item);
    }
}
