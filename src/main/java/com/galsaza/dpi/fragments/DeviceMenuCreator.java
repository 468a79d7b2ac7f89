/*
 * Supplies the swipe menu for each device row: one item with the activity as context.
 */
package com.galsaza.dpi.fragments;

import com.galsaza.dpi.R;

class DeviceMenuCreator implements com.baoyz.swipemenulistview.d {

    final DesktopFragment fragment;

    DeviceMenuCreator(DesktopFragment desktopfragment) {
        fragment = desktopfragment;
    }

    @Override
    public void a(com.baoyz.swipemenulistview.b menu) {
        // create "delete" item
        com.baoyz.swipemenulistview.e deleteItem = new com.baoyz.swipemenulistview.e(
                fragment.getActivity());
        // Passes the color resource, a width of dp(90), the title text, 18 and -1, then adds the
        // item to the menu.
        deleteItem.c(R.color.color_extra);
        deleteItem.d(fragment.dp(90));
        deleteItem.a("删除");
        deleteItem.a(18);
        deleteItem.b(-1);
        menu.a(deleteItem);
    }
}
