/*
 * Lists the online-time rules of one device and lets the user add, edit or delete them. The device
 * comes from the intent, and every onResume asks OnlineTimeRequester for its rules. onJsonResult
 * parses the time_regular array into onlineTimeList, rebinds the adapter and shows the add button
 * only while fewer than three rules exist. Delete goes through a cached confirmation dialog that
 * stores the chosen rule in pendingDeleteTime, and the rule is removed locally by id when the set
 * reply arrives. Add and edit both open OnlineTimeSettingActivity, and returning from it triggers
 * the reload in onResume.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.adapter.OnlineTimeAdapter;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.TimePolicyEntity;
import com.galsaza.dpi.manager.OnlineTimeRequester;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTimeAddActivity extends BaseActivity
        implements View.OnClickListener, JsonResultListener {
    private ListView timeListView;
    private Button addButton;
    private TextView titleView;
    private OnlineTimeAdapter listAdapter;
    OnlineTimeRequester onlineTimeManager;
    private DeviceInfoEntity device;
    /**
     * Raw list of TimePolicyEntity items; it stays null until the first non-empty response.
     */
    private List onlineTimeList;
    MessageDialog deleteDialog;
    /**
     * Rule awaiting deletion: set when the dialog opens and cleared once the set reply has been
     * applied.
     */
    TimePolicyEntity pendingDeleteTime;

    private void parseTimeList(JSONArray jsonArray) throws JSONException {
        // A null or empty array returns early, so the earlier entries stay in the list and on
        // screen instead of being cleared.
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        if (onlineTimeList == null) {
            onlineTimeList = new ArrayList();
        } else {
            onlineTimeList.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Null entries are skipped, so the list can be shorter than the array.
            if (jsonArray.getJSONObject(i) != null) {
                onlineTimeList.add(TimePolicyEntity.fromJson(jsonArray.getJSONObject(i)));
            }
        }
    }

    private void showDeleteDialog(TimePolicyEntity time) {
        pendingDeleteTime = time;
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(this)
                    .builder().setCancelable(true)
                    .setMessage(getResources().getString(R.string.str_sure_to_delete))
                    .setPositiveButton(getResources().getString(R.string.str_delete),
                            new OnlineTimeAddDeleteClickListener(this))
                    .setNegativeButton(getResources().getString(R.string.str_cancel),
                            new OnlineTimeAddCancelClickListener(this));
        }
        deleteDialog.show();
    }

    private void updateAddButton() {
        // Hidden once three or more rules exist: with 2 rules the button shows, and with 3 it is
        // gone.
        if (onlineTimeList != null && onlineTimeList.size() > 2) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    private void refreshTimeList() {
        if (onlineTimeList != null) {
            // The adapter is created once for the first list; later refreshes pass the list to
            // setItems instead of resetting the ListView.
            if (listAdapter == null) {
                listAdapter = new OnlineTimeAdapter(this, onlineTimeList);
                timeListView.setAdapter(listAdapter);
            } else {
                listAdapter.setItems(onlineTimeList);
            }
        }
    }

    public void openTimeSetting(TimePolicyEntity time) {
        Bundle params = new Bundle();
        params.putSerializable("onlinetime", time);
        params.putSerializable("device", device);
        navigateTo(this, OnlineTimeSettingActivity.class, params);
    }

    @Override
    public void onJsonResult(JSONObject result, RequestType type) {
        try {
            switch (type) {
                case REQUEST_ONLINE_TIME_INFO:
                    JSONArray jsonArray = result.getJSONArray("time_regular");
                    parseTimeList(jsonArray);
                    refreshTimeList();
                    updateAddButton();
                    break;
                case REQUEST_SET_ONLINE_TIME:
                    HudManager.getInstance().showSuccess(this,
                            getResources().getString(R.string.str_delete_success));
                    // The success HUD is shown even when no delete is pending. When one is
                    // pending, only the first rule with a matching id is removed.
                    if (pendingDeleteTime != null) {
                        for (int i = 0; i < onlineTimeList.size(); i++) {
                            TimePolicyEntity time = (TimePolicyEntity) onlineTimeList.get(i);
                            // Calls equals on the pending rule's id, so that id must be non-null.
                            if (pendingDeleteTime.getTimeId().equals(time.getTimeId())) {
                                onlineTimeList.remove(i);
                                break;
                            }
                        }
                        pendingDeleteTime = null;
                        refreshTimeList();
                        updateAddButton();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onDeleteClick(TimePolicyEntity time) {
        showDeleteDialog(time);
    }

    @Override
    protected void initViews() {
        timeListView = (ListView) findViewById(R.id.lv_online_time);
        addButton = (Button) findViewById(R.id.btn_add_online_time);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
            case R.id.btn_add_online_time:
                Bundle params = new Bundle();
                params.putSerializable("device", device);
                navigateTo(this, OnlineTimeSettingActivity.class, params);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_time_add);
        device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
        onlineTimeManager = new OnlineTimeRequester(this, this, device);

        titleView.setText(
                getResources().getString(R.string.str_online_time_list, device.getIp()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after the user returns from adding or
        // editing a rule.
        if (device != null) {
            HudManager.getInstance().showLoading(this, "", true);
            onlineTimeManager.requestOnlineTime();
        }
    }
}
