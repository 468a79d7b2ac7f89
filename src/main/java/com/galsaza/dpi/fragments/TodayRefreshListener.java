/*
 * Pull-to-refresh handler for TodayHistoryFragment. It asks WebHistoryActivity for the first page
 * with id 0, which onItemsLoaded treats as replacing the list.
 */
package com.galsaza.dpi.fragments;

import com.galsaza.dpi.activities.WebHistoryActivity;

class TodayRefreshListener
    implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
{

    final TodayHistoryFragment fragment;

    TodayRefreshListener(TodayHistoryFragment todayhistoryfragment)
    {
        fragment = todayhistoryfragment;
    }

    @Override
    public void onRefresh()
    {
        ((WebHistoryActivity)fragment.getActivity()).requestUrlHistory(0, fragment.dayType);
    }
}
