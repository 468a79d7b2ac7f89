/*
 * Lists flow statistics for the device held by the host TerminalStatActivity. Argument type "1"
 * shows per-app flow with AppFlowAdapter; any other value shows per-terminal flow with
 * TerminalFlowAdapter. onCreateView binds the views, picks the title and starts one request
 * through AppStatusRequester, which is given an AppStatResponseCallback holding this fragment, and
 * showData fills the list.
 */
package com.galsaza.dpi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.TerminalStatActivity;
import com.galsaza.dpi.adapter.AppFlowAdapter;
import com.galsaza.dpi.adapter.TerminalFlowAdapter;
import com.galsaza.dpi.manager.AppStatusRequester;
import com.galsaza.dpi.widget.HudManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TerminalAppFragment extends BaseListFragment {
    View rootView;
    private TextView titleView;
    AppStatusRequester statusRequester;
    TextView emptyView;
    ListView listView;
    private BaseAdapter adapter;
    List items = new ArrayList();
    String type;

    private void loadData() {
        try {
            HudManager.getInstance().showLoading(getActivity(),
                    "", true);
            // The loading HUD is shown before the request; a JSONException while building the
            // request is only printed.
            statusRequester.request(type, new AppStatResponseCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The adapter is created on the first call, with its class fixed by type, and later calls swap
     * new items into it; type must not change between calls, or the cast fails. The list is made
     * visible and the empty view hidden even when the list is empty.
     */
    final void showData(List list) {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (adapter == null) {
            if (type.equals("1")) {
                adapter = new AppFlowAdapter(getActivity(), list);
            } else {
                adapter = new TerminalFlowAdapter(getActivity(), list);
            }
            listView.setAdapter(adapter);
        } else {
            if (type.equals("1")) {
                ((AppFlowAdapter) adapter).setItems(list);
            } else {
                ((TerminalFlowAdapter) adapter).setItems(list);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stat_terminal_app,
                container, false);
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_data);
        listView = (ListView) rootView.findViewById(R.id.lv_app_flow_list);
        titleView = (TextView) rootView.findViewById(R.id.tv_ter_title);
        // The host must be a TerminalStatActivity with a device set.
        statusRequester = new AppStatusRequester(
                ((TerminalStatActivity) getActivity()).device.getDeviceName());
        // The arguments must carry type; a missing bundle or key fails at equals.
        type = getArguments().getString("type");
        if (type.equals("1")) {
            titleView.setText(R.string.str_app_ter_title);
        } else {
            titleView.setText(R.string.str_flow_ter_title);
        }
        loadData();
        return rootView;
    }

}
