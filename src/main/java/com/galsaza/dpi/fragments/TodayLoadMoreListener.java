/*
 * Load-more handler registered on TodayHistoryFragment's refresh layout. When the last page was
 * full, or no page has arrived yet, it swaps the footer text for the progress bar and asks
 * WebHistoryActivity for the page after the last item's url id.
 */
package com.galsaza.dpi.fragments;

import android.view.View;

import com.demievil.library.RefreshLayout;
import com.galsaza.dpi.activities.WebHistoryActivity;
import com.galsaza.dpi.entity.HostEntity;

class TodayLoadMoreListener
    implements RefreshLayout.OnLoadListener
{

    final TodayHistoryFragment fragment;

    TodayLoadMoreListener(TodayHistoryFragment todayhistoryfragment)
    {
        fragment = todayhistoryfragment;
    }

    @Override
    public void onLoad()
    {
        if (fragment.lastPageSize == 10 || fragment.lastPageSize < 0)
        {
            fragment.loadMoreText.setVisibility(View.GONE);
            fragment.loadProgress.setVisibility(View.VISIBLE);
            ((WebHistoryActivity)fragment.getActivity()).requestUrlHistory(fragment.historyItems.isEmpty() ? 0 : ((HostEntity)fragment.historyItems.get(fragment.historyItems.size() - 1)).getUrlId(), fragment.dayType);
        }
    }
}
