/*
 * Stand-in for SwipeMenuListView.OnMenuItemClickListener as the app implements it under its
 * obfuscated name com.baoyz.swipemenulistview.i.
 */
package com.baoyz.swipemenulistview;

public interface i {

    /**
     * onMenuItemClick: the row's position, its menu and the index of the button in it. Returning
     * false closes the menu.
     */
    boolean a(int position, b menu, int index);
}
