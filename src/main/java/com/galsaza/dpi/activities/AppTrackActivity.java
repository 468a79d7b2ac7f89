/*
 * Shows which apps a device used over a day, week or month, grouped by time text in an expandable
 * list. A period button sets period and calls reloadTracks, which queues command 5321 through
 * RequestManager. onResponse parses app_tracks into OnlineAppEntity objects, sorts them with
 * AppTrackTimeComparator and buckets them by getTimeText into a TreeMap ordered by NameComparator.
 * refreshList then hands that map to ExpandableAppAdapter. For devices whose mode is 2, showPopup
 * opens an AppLimitPopup for one app, and set-black-white results arrive in onJsonResult.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galsaza.common.ScreenshotHelper;
import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.adapter.ExpandableAppAdapter;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.OnlineAppEntity;
import com.galsaza.dpi.manager.BlackWhiteRequest;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.AppLimitPopup;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app track activity.
 */
public class AppTrackActivity extends BaseActivity implements View.OnClickListener, JsonResultListener,
        ResponseCallback {

    private TextView titleView;
    private ImageView shareView;
    private RadioButton monthButton, weekButton, dayButton;
    // Period of the shown tracks: "0" day, "1" week, "2" month.
    private String period = "0";
    private DeviceInfoEntity device;
    private ExpandableListView trackList;
    /**
     * Copied from device.getMode() in onCreate. showPopup acts only when it is 2.
     */
    private int deviceMode;

    AppLimitPopup popup;
    /**
     * The last screenshot taken by the share icon; AppTrackShareClickListener shares it.
     */
    File screenshot;

    /**
     * The app list of current selected period.
     */
    private List tracks;
    /**
     * The tracks grouped by their time text.
     */
    private Map groupedTracks;

    /**
     * The adapter of the track list.
     */
    private ExpandableAppAdapter trackAdapter;

    /**
     * Built on the first request and reused afterwards. Only its params change between periods.
     */
    private JsonRequest request;

    /**
     * The session, source, device and mac fields are filled on first use only. Later calls
     * overwrite just type.
     */
    private JSONObject requestParams;

    BlackWhiteRequest blackWhiteRequest;

    /**
     * Parse raw json data to OnlineAppEntity entities.
     *
     * @param appTracks The raw tracks data.
     */
    private void parseTracks(JSONArray appTracks) {

        // The same list object is reused, and earlier contents are dropped before parsing.
        if (tracks == null) {
            tracks = new ArrayList<>();
        } else {
            tracks.clear();
        }
        try {
            // A null or empty array leaves tracks empty, which later makes refreshList show the
            // no-data message.
            if (appTracks != null && appTracks.length() > 0) {
                for (int i = 0; i < appTracks.length(); i++) {
                    JSONObject item = appTracks.getJSONObject(i);

                    OnlineAppEntity entity = OnlineAppEntity.fromJson(item);
                    // Entries for which fromJson returns null are skipped.
                    if (entity != null) {
                        tracks.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The comparator must exist before groupTracksByApp sorts with it.
        if (comparator == null) {
            comparator = new AppTrackTimeComparator(this);
        }
        groupTracksByApp();
    }

    private void requestAppTracks(String period) throws JSONException {
        HudManager.getInstance().showLoading(this, "", true);

        if (request == null) {
            request = new JsonRequest(this);
            // The URL and the cmdid parameter both name command 5321.
            request.url = BaseApplication.getInstance().buildCommandUrl("5321");
            request.type = RequestType.REQUEST_TYPE_APPS_TRACK;
        }

        if (requestParams == null) {
            requestParams = new JSONObject();
            requestParams.put("cmdid", "5321");
            requestParams.put("sessionid", getBaseApplication().getSessionId());
            requestParams.put("sourceid", StringUtils.getSourceId(this));
            requestParams.put("deviceid", getBaseApplication().getRouterDeviceId());
            // The device name is sent under the mac key.
            requestParams.put("mac", device.getDeviceName());
        }
        // type carries the period in the same 0, 1, 2 coding as the period field.
        requestParams.put("type", period);

        request.params = requestParams;

        RequestManager.getInstance().enqueue(request);
    }

    private void reloadTracks() {
        try {
            requestAppTracks(period);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshList() {
        // An empty result still falls through, so an existing adapter is refreshed to show no
        // rows.
        if (groupedTracks.size() == 0) {

            HudManager.getInstance().showInfo(this,
                    getResources().getString(R.string.str_no_data));

        }
        // The adapter is created only for the first non-empty result. Until then no adapter exists
        // and the method returns below.
        if (trackAdapter == null && groupedTracks.size() != 0) {
            trackAdapter = new ExpandableAppAdapter(this, groupedTracks);
            trackList.setAdapter(trackAdapter);
        } else if (trackAdapter != null) {
            trackAdapter.refreshData(groupedTracks);
        }
        // Without an adapter there are no groups to expand or collapse.
        if (trackAdapter == null) {
            return;
        }
        // In the day view the first group is expanded. In week and month views every group is
        // collapsed, including any the user had opened.
        if(period.equals("0")){
            trackList.expandGroup(0);
        } else {
            for (int i = 0; i < trackAdapter.getGroupCount(); i++) {
                trackList.collapseGroup(i);
            }
        }

    }

    private void groupTracksByApp() {

        // Sorting before bucketing keeps each group's list in comparator order, because items are
        // appended in sorted sequence.
        Collections.sort(tracks,comparator);

        if (groupedTracks == null) {
            groupedTracks = new HashMap();
        } else {
            groupedTracks.clear();
        }
        for (int i = 0; i < tracks.size(); i++) {
            OnlineAppEntity entity = (OnlineAppEntity) tracks.get(i);
            String timeText = entity.getTimeText();
            // For example, three tracks whose time texts are A, B, A give two groups: A holds the
            // first and third track, and B holds the second.
            if (!groupedTracks.containsKey(timeText) || groupedTracks.get(timeText) == null) {
                groupedTracks.put(timeText, new ArrayList());
            }
            ((List) groupedTracks.get(timeText)).add(tracks.get(i));
        }
        // Guarded because sortByKey returns null for an empty map, which would break the size
        // checks in refreshList.
        if (groupedTracks != null && !groupedTracks.isEmpty()) {
            // The HashMap is replaced by a TreeMap, so groups come out in NameComparator order
            // rather than hash order.
            groupedTracks = sortByKey(groupedTracks);
        }
    }


    private AppTrackTimeComparator comparator;

    /**
     * Copies every entry into a TreeMap keyed by NameComparator. It returns null, not an empty
     * map, when the input is null or empty.
     */
    public Map sortByKey(Map map) {
        Map sortedMap = null;
        if (map != null && !map.isEmpty()) {
            sortedMap = new TreeMap(new NameComparator(this));
            sortedMap.putAll(map);
        }
        return sortedMap;
    }

    public void showPopup(OnlineAppEntity entity) {
        // Does nothing unless the device mode is 2 and tracks have been loaded.
        if (deviceMode != 2 || tracks == null) {
        } else {
            // A single popup is kept and rebound to each newly tapped entity with a fresh
            // AppTrackItemClickListener.
            if (popup == null) {
                popup = new AppLimitPopup(this,
                        new AppTrackItemClickListener(this, entity), entity);
            } else {
                popup.bind(entity, new AppTrackItemClickListener(this, entity));
            }
            if (!popup.isShowing()) {
                popup.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
                // Dims the whole activity window to half opacity while the popup is up.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
            }
            // The dismiss listener is set on every call, even when the popup was already showing.
            popup.setOnDismissListener(new AppTrackDismissListener(this));
        }
    }

    @Override
    public void onResponse(BaseResponse result) {
        StringResponse response = (StringResponse) result;
        // Handle network error.
        if (response.resultCode != 200) {
            Logger.error(this, "网络请求错误，错误信息：" + response.errorMessage);
            HudManager.getInstance().showWarning(this,
                    getResources().getString(R.string.str_time_out));
            return;
        }
        try {
            switch (response.type) {
                case REQUEST_TYPE_APPS_TRACK: // Refreshs tracks data.
                    HudManager.getInstance().dismissAll();

                    JSONObject trackJson = new JSONObject(response.body);
                    // errcode is compared as a string. Any value other than "0" goes to
                    // NetErrorHandler with errmsg, or an empty string when errmsg is absent.
                    if (trackJson.getString("errcode").equals("0")) {

                        parseTracks(
                                trackJson.getJSONArray("app_tracks")
                        );
                        refreshList();
                    } else {
                        NetErrorHandler.handleError(trackJson.getString("errcode"),
                                (trackJson.has("errmsg") ?
                                        trackJson.getString("errmsg") : ""),
                                true,
                                this);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJsonResult(JSONObject object, RequestType type) {
        switch (type) {
            // Only the set-black-white result is handled; other types are ignored.
            case REQUEST_TYPE_SET_BLACK_WHITE:
                HudManager.getInstance().showSuccess(this, getString(R.string.str_add_success));
                break;
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        shareView = (ImageView) findViewById(R.id.image_share);
        monthButton = (RadioButton) findViewById(R.id.bt_month);
        weekButton = (RadioButton) findViewById(R.id.bt_week);
        dayButton = (RadioButton) findViewById(R.id.bt_day);
        trackList = (ExpandableListView) findViewById(R.id.elv_track);
        // Removes the default expand and collapse indicator from group rows.
        trackList.setGroupIndicator(null);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
            case R.id.image_share:
                // Takes the screenshot before the dialog is built. A new dialog is created on
                // every share tap rather than kept in a field.
                screenshot = ScreenshotHelper.takeScreenshot(this);
                new MessageDialog(this)
                        .builder()
                        .setMessage(getResources().getString(R.string.str_screenshot_success))
                        .setPositiveButton(getResources().getString(R.string.str_sure_no_space),
                                new AppTrackShareClickListener(this))
                        .setNegativeButton(getResources().getString(R.string.str_cancel),
                                new AppTrackCancelClickListener(this))
                        .show();
                break;
            case R.id.bt_month:
                period = "2";
                reloadTracks();
                break;
            case R.id.bt_week:
                period = "1";
                reloadTracks();
                break;
            case R.id.bt_day:
                period = "0";
                reloadTracks();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_track);
        device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
        // Runs before deviceMode, the title and blackWhiteRequest are set. requestAppTracks reads
        // device, so device must be assigned first.
        reloadTracks();
        // The title is formatted with the device's IP.
        String title = getResources().getString(R.string.str_app_track, device.getIp());
        titleView.setText(title);
        deviceMode = device.getMode();
        blackWhiteRequest = new BlackWhiteRequest(this, this, device);
    }
}
