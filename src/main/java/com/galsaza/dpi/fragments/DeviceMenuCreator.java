/*
 * Supplies the swipe menu for each device row: one item with the activity as context.
 */
package com.galsaza.dpi.fragments;

import android.graphics.Color;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.galsaza.dpi.R;

class DeviceMenuCreator implements SwipeMenuCreator {

    final DesktopFragment fragment;

    DeviceMenuCreator(DesktopFragment desktopfragment) {
        fragment = desktopfragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                fragment.getActivity());
        // Passes the color resource, a width of dp(90), the title text, 18 and white, then adds
        // the item to the menu.
        deleteItem.setBackground(R.color.color_extra);
        deleteItem.setWidth(fragment.dp(90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
