/*
 * Handles taps on swipe-menu items by doing nothing.
 */
package com.galsaza.dpi.fragments;

class SwipeMenuItemClickListener implements com.baoyz.swipemenulistview.i {
final DesktopFragment fragment;

SwipeMenuItemClickListener(DesktopFragment desktopfragment) {
    fragment = desktopfragment;
}

@Override
public boolean a(int i, com.baoyz.swipemenulistview.b menuitem, int j)
{
    // Returns false for every position and index.
    return false;
}
}
