/*
 * Snaps the device list to a row boundary when scrolling stops, using scroll state kept in
 * DesktopFragment fields.
 */
package com.galsaza.dpi.fragments;

import android.widget.AbsListView;

class DeviceScrollListener implements android.widget.AbsListView.OnScrollListener {
final DesktopFragment fragment;

DeviceScrollListener(DesktopFragment desktopfragment) {
    fragment = desktopfragment;
}

@Override
public void onScroll(AbsListView abslistview, int firstVisible, int visibleCount, int totalCount)
{
    // The first non-zero visible count becomes the baseline. Later counts that differ from it
    // trigger snapping.
    if(fragment.scrollBase == 0 && visibleCount != 0)
        fragment.scrollBase = visibleCount;
    fragment.lastVisibleCount = visibleCount;
    fragment.firstVisibleItem = firstVisible;
}

// when scrolling stops, snap the list to the nearest whole item
@Override
public void onScrollStateChanged(AbsListView abslistview, int scrollState)
{
    // An empty list is never snapped.
    if(scrollState == SCROLL_STATE_IDLE && fragment.devices != null && fragment.devices.size() != 0)
    {
        if(fragment.lastVisibleCount != fragment.scrollBase)
        {
            if(fragment.scrollOffset < fragment.scrollOffsetFor(fragment.firstVisibleItem))
            {
                // The distance is compared with halfItemHeight, half a row. For example, with rows 100
                // high, a stored offset that is more than 50 below the estimate moves one row
                // down.
                if(fragment.scrollOffsetFor(fragment.firstVisibleItem) - fragment.scrollOffset > fragment.halfItemHeight)
                {
                    fragment.firstVisibleItem = fragment.firstVisibleItem + 1;
                    fragment.listView.setSelection(fragment.firstVisibleItem);
                } else
                {
                    fragment.listView.setSelection(fragment.firstVisibleItem);
                }
            } else
            if(fragment.scrollOffset > fragment.scrollOffsetFor(fragment.firstVisibleItem))
            {
                if(fragment.scrollOffset - fragment.scrollOffsetFor(fragment.firstVisibleItem) > fragment.halfItemHeight)
                {
                    fragment.listView.setSelection(fragment.firstVisibleItem);
                } else
                {
                    fragment.firstVisibleItem = fragment.firstVisibleItem + 1;
                    fragment.listView.setSelection(fragment.firstVisibleItem);
                }
            }
        }
        fragment.selectedItem = fragment.firstVisibleItem;
        // Stores the offset of the snapped row in whole rows, because halfItemHeight is half a row;
        // with halfItemHeight 50 and row 3, it stores 300.
        fragment.scrollOffset = fragment.firstVisibleItem * fragment.halfItemHeight * 2;
    }
}
}
