/*
 * Handles taps on swipe-menu items by doing nothing.
 */
package com.galsaza.dpi.fragments;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
final DesktopFragment fragment;

SwipeMenuItemClickListener(DesktopFragment desktopfragment) {
    fragment = desktopfragment;
}

@Override
public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
{
    // Returns false for every position and index.
    return false;
}
}
