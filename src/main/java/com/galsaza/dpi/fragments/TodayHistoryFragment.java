/*
 * Shows one day's browsing history in an expandable list, with pull-to-refresh and load-more
 * paging. Both gestures are handled by listener classes that ask WebHistoryActivity for a page,
 * passing the dayType argument and either 0 to refresh or the url id of the last loaded item to
 * continue. Each page comes back through onItemsLoaded, which uses that id to decide whether to
 * replace, append or drop the page. It also records the page size, which tells the load listener
 * whether more pages exist.
 */
package com.galsaza.dpi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.demievil.library.RefreshLayout;
import com.galsaza.dpi.R;
import com.galsaza.dpi.adapter.WebHistoryAdapter;
import com.galsaza.dpi.entity.HostEntity;

import java.util.ArrayList;
import java.util.List;

public class TodayHistoryFragment extends BaseListFragment
{

    TextView loadMoreText;
    ProgressBar loadProgress;
    private RefreshLayout refreshLayout;
    private View rootView;
    private View footerView;
    private WebHistoryAdapter historyAdapter;
    private ExpandableListView historyList;
    /**
     * Read from the fragment arguments in onCreateView and sent with every history request.
     */
    String dayType;
    /**
     * Shared with the adapter and the listeners; it is mutated in place and never reassigned.
     */
    ArrayList historyItems = new ArrayList();
    /**
     * Size of the last page received. It is -1 before any page arrives, and the load listener
     * treats that like a full page.
     */
    int lastPageSize = -1;

    public TodayHistoryFragment()
    {
    }

    /**
     * The adapter is created on the first non-empty page, so the list has no adapter until then.
     */
    private void updateAdapter()
    {
        if (historyAdapter == null)
        {
            historyAdapter = new WebHistoryAdapter(getActivity(), historyItems);
            historyList.setAdapter(historyAdapter);
        } else
        {
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // getArguments() must carry a dayType; a fragment created without arguments fails here.
        dayType = getArguments().getString("dayType");
        rootView = layoutinflater.inflate(R.layout.fragment_today, null);
        historyList = (ExpandableListView)rootView.findViewById(R.id.list_today_history);
        historyList.setGroupIndicator(null);
        refreshLayout = (RefreshLayout)rootView.findViewById(R.id.swipe_container);
        footerView = layoutinflater.inflate(R.layout.view_refresh_progress, null);
        loadMoreText = (TextView)footerView.findViewById(R.id.text_more);
        loadProgress = (ProgressBar)footerView.findViewById(R.id.load_progress_bar);
        // The footer is added here, before updateAdapter first sets an adapter.
        historyList.addFooterView(footerView);
        refreshLayout.setChildView(historyList);
        refreshLayout.setColorSchemeResources(R.color.color_bg_blue, R.color.color_green, R.color.color_red, R.color.color_connect_yellow);
        refreshLayout.setOnRefreshListener(new TodayRefreshListener(this));
        refreshLayout.setOnLoadListener(new TodayLoadMoreListener(this));
        return rootView;
    }

    /**
     * i is the url id the page was requested after, or 0 for a refresh. Example with items ending
     * at url id 57: a page requested after 57 is appended, a page with 0 replaces the list, and a
     * page with any other id is dropped apart from resetting the footer.
     */
    @Override
    public void onItemsLoaded(int i, List list)
    {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        lastPageSize = list == null ? 0 : list.size();
        // An empty page hides the footer text and returns before the adapter is touched.
        if (list == null || list.size() == 0)
        {
            loadMoreText.setVisibility(View.GONE);
            return;
        }
        if (historyItems.size() == 0)
        {
            historyItems.addAll(list);
            loadMoreText.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.GONE);
        } else
        if (i == 0)
        {
            historyItems.clear();
            historyItems.addAll(list);
            loadMoreText.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.GONE);
        } else
        if (((HostEntity)historyItems.get(historyItems.size() - 1)).getUrlId() == i)
        {
            historyItems.addAll(list);
            loadMoreText.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.GONE);
        } else
        if (i != 0)
        {
            loadMoreText.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.GONE);
        }
        // A page shorter than ten items means there is nothing more to load
        if (lastPageSize != 10 && lastPageSize >= 0)
        {
            loadMoreText.setText(R.string.str_load_end);
            loadMoreText.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.GONE);
        } else
        {
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText(R.string.str_load_more);
            loadProgress.setVisibility(View.GONE);
        }
        updateAdapter();
    }


}
