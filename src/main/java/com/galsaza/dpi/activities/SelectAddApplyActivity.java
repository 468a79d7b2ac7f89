/*
 * Manages which apps are on a device's black or white list. It loads the current list (command
 * 1154), searches apps by keyword (5320), and adds or removes one app at a time (2401). All three
 * requests are queued through RequestManager and answered in onResponse, which branches on the
 * RequestType stored in each request. The loaded list is kept both in selectedApps and, keyed by
 * app id, in selectedAppMap, which marks matching search results as selected. showingSearchResults is
 * true while search results are on screen and false while the list is shown. Back navigation uses
 * it to leave search by requesting the list again.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.adapter.AddApplyAdapter;
import com.galsaza.dpi.entity.AppPercentEntity;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  类描述：添加到摸一个黑名单或白名单的应用
 */
public class SelectAddApplyActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
    private TextView titleText;
    private TextView actionText;
    private EditText searchInput;
    ImageView clearIcon;
    private ListView appList;
    private LinearLayout emptyLayout;

    /**
     * 设备的基本信息
     */
    private DeviceInfoEntity device;

    /**
     * 应用的列表
     */
    private AddApplyAdapter adapter;

    /**
     * 已经被选中的应用集合
     */
    private ArrayList selectedApps = new ArrayList<>();

    /**
     * 显示在屏幕列表中的应用
     */
    private ArrayList displayedApps = new ArrayList<>();

    /**
     * 选中应用的键值对,便于操作
     */
    private Map selectedAppMap = new HashMap<>();

    /**
     * 是否已经显示了已经选中的应用
     */
    private boolean showingSearchResults = false;

    /**
     * 选择的应用
     */
    private AppPercentEntity selectedApp;
    /**
     * 搜索时的请求头
     */
    private JsonRequest searchRequest;

    /**
     * 搜索所需要的参数
     */
    private JSONObject searchParams;

    /**
     * 设置黑白名单的请求头
     */
    private JsonRequest setRequest;

    /**
     * 设置黑白名单所需要的参数
     */
    private JSONObject setParams;

    /**
     * 请求列表的请求头
     */
    private JsonRequest listRequest;

    /**
     * 请求列表所需要的参数
     */
    private JSONObject listParams;


    /**
     * 搜索应用列表
     */
    private void refreshDisplayedApps(JSONArray apps) throws JSONException {
        // Rebuilds displayedApps from a search reply. Entries for which fromJson returns null are
        // skipped, and an app is marked selected only if its id is in selectedAppMap. Example:
        // with ids A and B loaded, results A and C show A ticked and C not. A null or empty array
        // leaves the list empty.
        displayedApps.clear();
        /**
         * 将应用填入数组中
         */
        if (apps != null && apps.length() > 0) {
            AppPercentEntity app;
            for (int i = 0; i < apps.length(); i++) {
                app = AppPercentEntity.fromJson(apps.getJSONObject(i));
                if (app == null) {
                    continue;
                }
                //如果已经被选中
                if (selectedAppMap.containsKey(app.getAppId())) {
                    app.setSelected(true);
                } else {
                    app.setSelected(false);
                }
                displayedApps.add(app);
            }
        }
    }

    /**
     * 搜索应用列表
     *
     * @param key
     */
    void searchApps(String key) {
        //应用名称
        key = TextUtils.isEmpty(key) ? "" : key;
        // A null key is sent as an empty key_word. The request and its params are created once and
        // reused; only key_word changes between searches, so sessionid and sourceid keep the
        // values read on the first search.
        try {
            if (searchRequest == null) {
                searchRequest = new JsonRequest(this);
                searchRequest.url = BaseApplication.getInstance().buildCommandUrl("5320");
                searchRequest.type = RequestType.REQUEST_TYPE_SEARCH_APP;
            }

            if (searchParams == null) {
                searchParams = new JSONObject();
                searchParams.put("cmdid", "5320");
                searchParams.put("sessionid", getBaseApplication().getSessionId());
                //请求源的ID
                searchParams.put("sourceid", StringUtils.getSourceId(SelectAddApplyActivity.this));
            }

            //设置关键词
            searchParams.put("key_word", key);
            searchRequest.params = searchParams;
            //请求添加到请求队列
            RequestManager.getInstance().enqueue(searchRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载已选中的应用
     */
    private void loadSelectedApps(JSONArray apps) throws JSONException {
        // Replaces both forms of the list, keeping selectedApps and selectedAppMap in step, and
        // marks every loaded app selected. When the array is null or empty, the empty layout is
        // shown instead of the list.
        selectedAppMap.clear();
        selectedApps.clear();
        //应用列表数组不为空
        if (apps != null && apps.length() > 0) {
            AppPercentEntity app;
            for (int i = 0; i < apps.length(); i++) {
                app = AppPercentEntity.fromJson(apps.getJSONObject(i));
                if (app == null) {
                    continue;
                }
                /**
                 * 该条目已经选中
                 */
                app.setSelected(true);
                selectedApps.add(app);
                /**
                 * 将应用添加到应用表中
                 */
                selectedAppMap.put(app.getAppId(), app);
            }
            /**
             * 表示不为空
             */
            emptyLayout.setVisibility(View.GONE);
            appList.setVisibility(View.VISIBLE);
        } else {
            /**
             * 表示为空
             */
            emptyLayout.setVisibility(View.VISIBLE);
            appList.setVisibility(View.GONE);
        }
    }

    /**
     * 请求黑白名单
     */
    private void requestBlackWhiteList() {
        //显示加载动画
        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_loading_data), true);
        // Like the search request, this request and its params are built once. sessionid, deviceid
        // and mac are read only the first time, so later reloads resend those values.
        try {
            if (listRequest == null) {
                listRequest = new JsonRequest(this);
                listRequest.url = BaseApplication.getInstance().buildCommandUrl("1154");
                listRequest.type = RequestType.REQUEST_TYPE_BLACK_WHITE_NAME;
            }

            if (listParams == null) {
                listParams = new JSONObject();
                listParams.put("cmdid", "1154");
                listParams.put("sessionid", getBaseApplication().getSessionId());
                listParams.put("sourceid", StringUtils.getSourceId(SelectAddApplyActivity.this));
                listParams.put("deviceid", getBaseApplication().getRouterDeviceId());
                // The device's name is sent as mac; device comes from the launching intent.
                listParams.put("mac", device.getDeviceName());
            }

            listRequest.params = listParams;
            //将请求添加到请求队列中
            RequestManager.getInstance().enqueue(listRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示搜索结果
     */
    private void showSearchResults() {
        // The list view is shown even for an empty result. showingSearchResults is set before the
        // adapter gets it, so the adapter always receives true here.
        emptyLayout.setVisibility(View.GONE);
        appList.setVisibility(View.VISIBLE);
        //显示选中的应用
        showingSearchResults = true;
        // The adapter is created once for the ListView and later swapped between displayedApps and
        // selectedApps with setItems.
        if (adapter == null) {
            adapter = new AddApplyAdapter(this, displayedApps, showingSearchResults);
            //为应用列表赋予适配器
            appList.setAdapter(adapter);
        } else {
            adapter.setItems(displayedApps, showingSearchResults);
        }
    }

    /**
     * 显示选择的结果列表
     */
    private void showSelectedList() {
        // The adapter receives showingSearchResults before it is cleared, so it gets the flag's value
        // at the time of the call; the flag is false afterwards.
        if (adapter == null) {
            adapter = new AddApplyAdapter(this, selectedApps, showingSearchResults);
            appList.setAdapter(adapter);
        } else {
            adapter.setItems(selectedApps, showingSearchResults);
        }
        showingSearchResults = false;
    }

    /**
     * 添加成功后刷新应用
     */
    private void updateAfterToggle() {
        //已经选中的数组是否包含该应用
        boolean containsApp = false;
        /**
         * 翻转是否选中属性
         */
        selectedApp.setSelected(!selectedApp.isSelected());
        /**
         * 如果包含该应用
         */
        for (int i = 0; i < selectedApps.size(); i++) {
            // Matches by app id rather than by object, since search results are fresh instances
            // from fromJson. Removing the match ends the loop at once.
            if (((AppPercentEntity) selectedApps.get(i)).getAppId().equals(selectedApp.getAppId())) {
                containsApp = true;
                selectedApps.remove(i);
                selectedAppMap.remove(selectedApp.getAppId());
                break;
            }
        }
        /**
         * 如果没有包含该应用,则将该应用追加到应用最后面新添加的应用从属于最后面
         */
        if (!containsApp) {
            // New apps go to the end of the list, and selectedAppMap follows selectedApps so the
            // next search marks the app as listed.
            selectedApps.add(selectedApp);
            selectedAppMap.put(selectedApp.getAppId(), selectedApp);
        }
        //重新刷新下列表
        if (showingSearchResults) {
            // In search mode the search results are redrawn with the flipped mark; otherwise the
            // list is redrawn from selectedApps.
            adapter.setItems(this.displayedApps, showingSearchResults);
        } else {
            showSelectedList();
        }
    }

    /**
     * 设置黑白名单
     */
    public void setBlackWhite(AppPercentEntity app) {
        //显示请求加载框
        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);
        // Only the last app passed is remembered, and the reply is applied to whichever app is
        // held here.
        selectedApp = app;
        try {
            // The request and base params are built once; app_id and action are overwritten on
            // every call.
            if (setRequest == null) {
                /**
                 * 初始化黑白名单请求对象
                 */
                setRequest = new JsonRequest(this);
                setRequest.url = BaseApplication.getInstance().buildCommandUrl("2401");
                setRequest.type = RequestType.REQUEST_TYPE_SET_BLACK_WHITE;
            }

            if (setParams == null) {
                setParams = new JSONObject();
                //命令ID
                setParams.put("cmdid", "2401");
                //SESSION_ID
                setParams.put("sessionid", getBaseApplication().getSessionId());
                //源ID
                setParams.put("sourceid", StringUtils.getSourceId(SelectAddApplyActivity.this));
                //设备ID
                setParams.put("deviceid", getBaseApplication().getRouterDeviceId());
                //设备MAC
                setParams.put("mac", device.getDeviceName());
            }

            // The action follows the app's current mark: a selected app is sent as "del", an
            // unselected one as "add". The mark itself flips only after a successful reply, in
            // updateAfterToggle.
            setParams.put("app_id", app.getAppId());
            //添加或删除黑白名单的动作
            setParams.put("action", app
                    .isSelected() ? "del" : "add");
            /**
             * 将黑白名单请求添加到请求队列中
             */
            setRequest.params = setParams;
            RequestManager.getInstance().enqueue(setRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        JSONObject jsonResponse;
        // All HUDs are dismissed first, so the loading dialog from any of the three requests
        // closes whatever the outcome.
        HudManager.getInstance().dismissAll();
        StringResponse stringResponse = (StringResponse) response;
        //服务器返回错误码，网络异常
        if (stringResponse.resultCode != 200) {
            Logger.error(this,
                    "网络请求错误，错误信息：" + stringResponse.errorMessage);
            HudManager.getInstance().showWarning(this,
                    getResources().getString(R.string.str_time_out));
            return;
        }
        try {
            switch (stringResponse.type) {
                case REQUEST_TYPE_BLACK_WHITE_NAME://查询列表
                    jsonResponse = new JSONObject(stringResponse.body);
                    // Each reply body is JSON in which errcode "0" means success. Other codes go
                    // to NetErrorHandler with errmsg when present, or an empty string.
                    if (jsonResponse.getString("errcode").equals("0")) {
                        //加载选中的应用
                        loadSelectedApps(jsonResponse.getJSONArray("apps"));
                        // The list is redrawn only in list mode; while search results are showing,
                        // this reply refreshes the data but not the screen.
                        if (!showingSearchResults) {
                            //显示选中应用列表
                            showSelectedList();
                        }
                    } else {

                        /**
                         * 处理服务器端返回的错误码
                         */
                        NetErrorHandler.handleError(jsonResponse.getString("errcode"), jsonResponse.has("errmsg") ? jsonResponse.getString("errmsg") : "", true, this);
                    }
                    break;
                case REQUEST_TYPE_SET_BLACK_WHITE://设置黑白名单
                    jsonResponse = new JSONObject(stringResponse.body);
                    // selectedApp has not flipped yet at this point. On failure, a selected app
                    // therefore reports a release failure and an unselected one an add failure,
                    // and errmsg is appended only in the add case.
                    if (jsonResponse.getString("errcode").equals("0")) {
                        //添加或删除黑白名单成功
                        updateAfterToggle();
                    } else {
                        /**
                         * 显示错误的信息
                         */
                        NetErrorHandler.handleError(jsonResponse.getString("errcode"), selectedApp.isSelected() ? getString(R.string.str_release_failed) : (getString(R.string.str_add_failed) + (jsonResponse.has("errmsg") ? jsonResponse.getString("errmsg") : "")), true, this);
                    }
                    break;
                case REQUEST_TYPE_SEARCH_APP://搜索应用
                    jsonResponse = new JSONObject( stringResponse.body);
                    if (jsonResponse.getString("errcode").equals("0")) {
                        //从结果中刷新本地应用列表
                        refreshDisplayedApps( jsonResponse.getJSONArray("apps"));
                        showSearchResults();
                    } else {
                        //显示错误信息
                        NetErrorHandler.handleError(jsonResponse.getString("errcode"), jsonResponse.has("errmsg") ? jsonResponse.getString("errmsg") : "", false, this);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while parsing, including a body that is not JSON, is only printed, and
            // the screen keeps its state.
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        actionText = (TextView) findViewById(R.id.tv_btn);
        appList = (ListView) findViewById(R.id.list_apply);
        searchInput = (EditText) findViewById(R.id.et_select);
        emptyLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        // Tapping the search box and typing are handled apart: onClick searches only when the box
        // is empty, and text changes go to SearchTextWatcher.
        searchInput.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onBackPressed() {
        // From search results, back reloads the list instead of leaving. The flag is cleared right
        // after queueing, so a list reply that arrives later redraws the list.
        if (showingSearchResults) {
            //重新请求列表
            requestBlackWhiteList();
            showingSearchResults = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_select://搜索输入框点击事件
                //应用名称为空就搜索
                if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    searchApps(searchInput.getText().toString().trim());
                }
                break;
            case R.id.iv_clear://清除搜索框
                searchInput.setText("");
                break;
            case R.id.btn_back: //返回按钮
                // Same rule as onBackPressed: from search results go back to the list, otherwise
                // close the screen.
                if (showingSearchResults) {
                    requestBlackWhiteList();
                    showingSearchResults = false;
                } else {
                    closeCurrentActivity();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recommended_apply);
        //设备信息
        device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");

        // A missing device extra only leaves the title unset here; the list request that follows
        // reads device for mac.
        if (device != null) {
            titleText.setText(device.getIp());
        }
        //请求黑白名单列表
        requestBlackWhiteList();
    }

}
