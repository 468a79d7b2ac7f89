/*
 * Shows the bound router's name, speed and connected devices, and runs the binding, status and
 * firmware-update flows as JSON requests whose replies all arrive in onResponse. Startup shows a
 * loading HUD and starts routerPoller, which repeats the bind check. When that check finds an
 * online router, it stops bind polling, starts device polling and an update check, and the state
 * and device-info replies fill the header and list. The router field and devices list are shared
 * with the receiver and listeners in this package. Device polling stops in onPause and resumes in
 * onResume, and onDestroy stops the pollers.
 */
package com.galsaza.dpi.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galsaza.common.ActivityNavigator;
import com.galsaza.common.LoopTimer;
import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.BindNowActivity;
import com.galsaza.dpi.activities.ConnectNowActivity;
import com.galsaza.dpi.activities.RouterStateActivity;
import com.galsaza.dpi.activities.RouterUpdateActivity;
import com.galsaza.dpi.activities.UpdateActivity;
import com.galsaza.dpi.adapter.DeviceAdapter;
import com.galsaza.dpi.entity.ConfigEntity;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.RouterUpdateEntity;
import com.galsaza.dpi.manager.LocationReporter;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;
import com.galsaza.util.netstate.NetStateMonitor;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesktopFragment extends BaseListFragment implements OnClickListener, ResponseCallback {
    private View rootView;
    SwipeMenuListView listView;
    /**
     * Rows for the adapter, each a DeviceInfoEntity. The same list object goes to DeviceAdapter
     * and is read directly by ModeChangeReceiver, DeviceClickListener and DeviceScrollListener, so
     * replies clear and refill it in place.
     */
    List devices;
    /**
     * Router entry from the bind check, kept in ConfigEntity fields whose names differ from their
     * contents. Account holds the device id, token the MAC, password the display name (later the
     * SSID), autoLogin the online flag, rememberPassword the registration flag and email the
     * version. Null means no router is known.
     */
    public ConfigEntity router = null;
    private TextView routerNameView, speedView, speedUnitView, noDeviceView;
    private Button versionButton;
    private ImageView loadingView;
    /**
     * Last update-check result, with setters reused the same way: model holds status, firmware the
     * info text, mac the name, sn the new version, osVersion the online flag and serial the device
     * id.
     */
    private RouterUpdateEntity routerUpdate;
    /**
     * This request and stateRequest are built on first use and then re-enqueued, so their
     * parameters, including session id and device id, stay the values captured the first time.
     */
    private JsonRequest routerRequest;
    private JsonRequest stateRequest;
    /**
     * Package-visible so ModeChangeReceiver can stop it. It is created by startDevicePolling and
     * restarted by refreshAll and onResume.
     */
    LoopTimer devicePoller;

    /**
     * Repeats the bind check until a reply shows the router online, unbound or missing; each of
     * those branches stops it.
     */
    private LoopTimer routerPoller;
    private float uptime;
    private DeviceAdapter deviceAdapter;
    // scroll state used by DeviceScrollListener to snap the list to whole items
    int scrollBase;
    int lastVisibleCount;
    int firstVisibleItem;
    int scrollOffset;
    int halfItemHeight;
    int selectedItem;
    /**
     * Set by a tap on the version button, so that the next update-check reply opens an update
     * screen instead of only showing the button. Reset once such a reply is handled.
     */
    private boolean updatePending;
    /**
     * Set by ModeChangeReceiver on the release broadcast. onResume then re-runs the bind check and
     * drops the router.
     */
    boolean routerReleased;
    /**
     * Registered in onCreate for the release and mode-change actions, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver releaseReceiver = new ModeChangeReceiver(this);

    public DesktopFragment() {
        super();
        this.uptime = 0.0f;
        this.devices = new ArrayList();
        this.updatePending = false;
        this.routerReleased = false;
    }

    /**
     * Takes the first entry whose devicetype is "6" as the router. It copies that entry into a new
     * ConfigEntity, mirrors device id, MAC and registration flag into BaseApplication, and saves
     * the entity as the user. If no entry matches, router keeps its earlier value, which may be
     * null. Every field is read with getString, so a missing key throws JSONException to the
     * caller.
     */
    private void parseDevices(final JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); ++i) {
            final JSONObject jsonObject = array.getJSONObject(i);
            if (jsonObject.getString("devicetype").equals("6")) {
                (this.router = new ConfigEntity()).setAccount(jsonObject.getString("deviceid"));
                this.router.setToken(jsonObject.getString("mac"));
                this.router.setPassword(jsonObject.getString("name"));
                this.router.setAutoLogin(jsonObject.getString("online").equals("1"));
                this.router.setRememberPassword(jsonObject.getString("is_register").equals("1"));
                this.router.setEmail(jsonObject.getString("version"));
                BaseApplication.getInstance().setDeviceId(this.router.getAccount());
                BaseApplication.getInstance().setMac(this.router.getToken());
                BaseApplication.getInstance().setInitialized(this.router.isRememberPassword());
                BaseApplication.getInstance().saveRouterConfig(this.router);
                // Only the first matching entry is used; later router entries are ignored.
                break;
            }
        }
    }

    /**
     * Converts density-independent pixels to whole pixels; the cast truncates. For example, at
     * density 2.0, dp(90) returns 180.
     */
    final int dp(final int n) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) n, this.getResources().getDisplayMetrics());
    }

    /**
     * Each tick of RouterPoller re-sends the bind check, using an interval value of 15000.
     */
    private void startRouterPolling() {
        (this.routerPoller = new RouterPoller(this)).setInterval(15000);
        this.routerPoller.start();
    }

    /**
     * Enqueues command 5220. The request is built only once, so every later tick re-sends the same
     * object with the session and source ids it was first given.
     */
    final void requestBindCheck() throws JSONException {
        if (this.routerRequest == null) {
            this.routerRequest = new JsonRequest(this);
            this.routerRequest.url = BaseApplication.getInstance().buildCommandUrl("5220");
            this.routerRequest.type = RequestType.REQUEST_TYPE_CHECK_BIND_ROUTER;
            final JSONObject params = new JSONObject();
            params.put("cmdid", "5220");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(this.getActivity()));
            params.put("authority", "0");
            this.routerRequest.params = params;
        }
        RequestManager.getInstance().enqueue(this.routerRequest);
    }

    /**
     * Resets the header to the no-router text and empties the list. The adapter is notified only
     * if the list has already been built.
     */
    private void showUnbound() {
        this.routerNameView.setText(R.string.str_no_bind_router);
        this.speedView.setText("");
        this.speedUnitView.setText("");
        if (this.devices != null) {
            this.devices.clear();
        }
        if (this.deviceAdapter != null) {
            this.deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and shows the loading image in its place. A device-info reply with at least
     * one terminal later hides the image and shows the list again. Needs onCreateView to have run,
     * because loadingView and listView are dereferenced.
     */
    private void clearDevices() {
        if (this.devices != null) {
            this.devices.clear();
            this.refreshList();
            this.loadingView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates the adapter over devices and installs the swipe menu and its click
     * listener. Later calls pass the same list back through setDevices. Any exception is printed
     * and swallowed, so a failed refresh leaves the list as it was.
     */
    final void refreshList() {
        try {

            if (this.deviceAdapter == null) {
                this.deviceAdapter = new DeviceAdapter(this.getActivity(), R.layout.item_new_device, this.devices);
                this.listView.setAdapter(this.deviceAdapter);
                // step 1. create a MenuCreator
                DeviceMenuCreator creator = new DeviceMenuCreator(this);
// set creator
                listView.setMenuCreator(creator);
                // step 2. listener item click event
                listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
            } else {
                this.deviceAdapter.setDevices(this.devices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new request on every call, so the device id is read from router each time. This
     * requires router to be non-null.
     */
    private void requestRouterUpdate() throws JSONException {
        final JsonRequest jsonRequest = new JsonRequest(this);
        jsonRequest.url = BaseApplication.getInstance().buildCommandUrl("5112");
        jsonRequest.type = RequestType.REQUEST_TYPE_CHECK_ROUTER_UPDATE;
        final JSONObject params = new JSONObject();
        params.put("cmdid", "5112");
        params.put("sessionid", BaseApplication.getInstance().getSessionId());
        params.put("sourceid", StringUtils.getSourceId(this.getActivity()));
        params.put("deviceid", this.router.getAccount());
        jsonRequest.params = params;
        RequestManager.getInstance().enqueue(jsonRequest);
    }


    /**
     * Creates the device poller with an interval value of 8000 and starts it.
     */
    private void startDevicePolling() {
        (this.devicePoller = new RouterStateTask(this)).setInterval(8000);
        this.devicePoller.start();
    }

    /**
     * The request object is cached, but its url and params are built on every call, so polling
     * follows the current session and router. Needs router to be non-null.
     */
    final void requestRouterState() throws JSONException {
        if (this.stateRequest == null) {
            this.stateRequest = new JsonRequest(this);
            this.stateRequest.type = RequestType.REQUEST_TYPE_ROUTER_STATE;
        }
        this.stateRequest.url = BaseApplication.getInstance().buildCommandUrl("1104");
        final JSONObject params = new JSONObject();
        params.put("cmdid", "1104");
        params.put("sessionid", BaseApplication.getInstance().getSessionId());
        params.put("sourceid", StringUtils.getSourceId(this.getActivity()));
        params.put("deviceid", this.router.getAccount());
        this.stateRequest.params = params;
        RequestManager.getInstance().enqueue(this.stateRequest);
    }

    /**
     * Built fresh on each call. Unlike the other requests, it sends no sourceid.
     */
    private void requestDeviceInfo() throws JSONException {
        final JsonRequest jsonRequest = new JsonRequest(this);
        jsonRequest.url = BaseApplication.getInstance().buildCommandUrl("1150");
        jsonRequest.type = RequestType.REQUEST_TYPE_DEVICE_INFO;
        final JSONObject params = new JSONObject();
        params.put("cmdid", "1150");
        params.put("deviceid", this.router.getAccount());
        params.put("sessionid", BaseApplication.getInstance().getSessionId());
        jsonRequest.params = params;
        RequestManager.getInstance().enqueue(jsonRequest);
    }

    /**
     * Estimates the scroll distance to item n from the first visible child. It adds how far that
     * child is scrolled off the top to n whole child heights, which assumes all rows share one
     * height. With height 100, top -30 and n = 2, it returns 30 + 200 = 230. The first call also
     * stores half the child height in halfItemHeight, the snap threshold that DeviceScrollListener
     * uses. Returns 0 when there is no list or no child.
     */
    public int scrollOffsetFor(final int n) {
        final View child;
        int scrollOffset;
        if (this.listView != null && (child = this.listView.getChildAt(0)) != null) {
            if (this.halfItemHeight == 0) {
                this.halfItemHeight = child.getHeight() / 2;
            }
            scrollOffset = -child.getTop() + child.getHeight() * n;
        } else {
            scrollOffset = 0;
        }
        return scrollOffset;
    }

    /**
     * Asks for an update check, then either creates the device poller or restarts the existing one
     * with the same interval.
     */
    public void refreshAll() {
        try {
            this.requestRouterUpdate();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (this.devicePoller == null) {
            this.startDevicePolling();
        } else {
            this.devicePoller.setInterval(8000);
            this.devicePoller.start();
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        final StringResponse stringResponse = (StringResponse) response;

        // On an HTTP failure, a state request sets the speed to 0, a device-info request is
        // ignored, and any other type shows a time-out warning.
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            if (stringResponse.type == RequestType.REQUEST_TYPE_ROUTER_STATE) {
                this.speedView.setText("0");
                this.speedUnitView.setText("");
            } else if (stringResponse.type != RequestType.REQUEST_TYPE_DEVICE_INFO && this.getActivity() != null) {
                HudManager.getInstance().showWarning(this.getActivity(), this.getResources().getString(R.string.str_time_out));
                return;
            }
        } else if (this.getActivity() != null) {
            switch (stringResponse.type) {
                default: {
                    break;
                }
                case REQUEST_TYPE_CHECK_BIND_ROUTER: {
                    try {
                        final JSONObject jsonObject = new JSONObject(stringResponse.body);
                        if (!jsonObject.getString("errcode").equals("0")) {
                            // Server error codes go to NetErrorHandler, and bind polling keeps
                            // running.
                            NetErrorHandler.handleError(jsonObject.getString("errcode"), jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", true, this.getActivity());
                        }else{
                            JSONArray array = jsonObject.getJSONArray("devices");
                            
                            // An empty device list means nothing is bound: polling stops, the
                            // header is reset, and the user is sent to binding when on Wi-Fi or to
                            // the connect screen otherwise.
                            if (array.length() == 0) {
                                HudManager.getInstance().dismissAll();
                                if (DesktopFragment.this.routerPoller != null) {
                                    DesktopFragment.this.routerPoller.stop();
                                }
                                DesktopFragment.this.showUnbound();
                                Intent intent = new Intent();
                                if(NetStateMonitor.getInstance().isWifiConnected()){
                                    intent.setClass(getActivity(), BindNowActivity.class);
                                }else{
                                    intent.setClass(getActivity(), ConnectNowActivity.class);
                                }
                                DesktopFragment.this.startActivity(intent);
                            }else{
                                DesktopFragment.this.parseDevices(array);
                            
                                // A non-empty list with no router entry, and no router from an
                                // earlier reply, gets the same handling plus an info message.
                                if (DesktopFragment.this.router == null) {
                                    HudManager.getInstance().dismissAll();
                                    if (DesktopFragment.this.routerPoller != null) {
                                        DesktopFragment.this.routerPoller.stop();
                                    }
                                    HudManager.getInstance().showInfo(getActivity(), "\u6ca1\u6709\u53d6\u5230\u8def\u7531\u5668\u8bbe\u5907\uff0c\u8fdb\u5165\u7ed1\u5b9a\u754c\u9762PromptBindRouterActivity");
                                    Intent intent = new Intent();
                                    if(NetStateMonitor.getInstance().isWifiConnected()){
                                        intent.setClass(getActivity(), BindNowActivity.class);
                                    }else{
                                        intent.setClass(getActivity(), ConnectNowActivity.class);
                                    }
                                    DesktopFragment.this.startActivity(intent);

                                }else {
                                    // Online router: show the loading state, start the update
                                    // check and device polling, then stop bind polling.
                                    if (DesktopFragment.this.router.isAutoLogin()) {
                                        DesktopFragment.this.clearDevices();
                                        DesktopFragment.this.refreshAll();
                                        DesktopFragment.this.routerPoller.stop();
                                        // Builds a year/month/day key from Calendar. The month is
                                        // zero-based, hence the + 1, and no field is zero-padded.
                                        final String string = Calendar.getInstance().get(1) + "/" + (Calendar.getInstance().get(2) + 1) + "/" + Calendar.getInstance().get(5);
                                        // When the connected network's MAC equals the router's MAC
                                        // and today's key is not stored yet, this calls reportLocation on
                                        // LocationReporter and stores the key. The block therefore
                                        // runs at most once per calendar day.
                                        if (StringUtils.getWifiMac(getActivity()).equals(DesktopFragment.this.router.getToken()) && !BaseApplication.getInstance().getDefaultPreferences().getString("reportLocationTime", "").equals(string)) {
                                            LocationReporter.getInstance(DesktopFragment.this.getActivity()).reportLocation();
                                            BaseApplication.getInstance().getDefaultPreferences().putString("reportLocationTime", string);
                                        }
                                        DesktopFragment.this.routerNameView.setText(DesktopFragment.this.router.getPassword());
                                    } else {
                                        // Offline router: updateRouterInfo shows its name and the
                                        // offline text and requests no devices.
                                        HudManager.getInstance().dismissAll();
                                        DesktopFragment.this.updateRouterInfo();
                                        return;
                                    }
                                }
                            }
                        }
                        return;
                    } catch (JSONException ex) {
                        Logger.error(this, "\u89e3\u6790\u670d\u52a1\u5668\u8fd4\u56dejson\u9519\u8bef");
                        return;
                    }
                }
                
                case REQUEST_TYPE_ROUTER_STATE: {
                    try {
                        final JSONObject jsonObject2 = new JSONObject(stringResponse.body);
                        final String errCode = jsonObject2.getString("errcode");
                        // Code 0 refreshes the header from info. The SSID replaces the stored
                        // name, and the router is marked online, so updateRouterInfo then requests
                        // the device list.
                        if (errCode.equals("0")) {
                            final JSONObject jsonObject3 = jsonObject2.getJSONObject("info");
                            final String ssid = jsonObject3.getString("ssid");
                            this.routerNameView.setText(ssid);
                            if (!this.router.getPassword().equals(ssid)) {
                                this.router.setPassword(ssid);
                            }
                            if (!this.router.isAutoLogin()) {
                                this.router.setAutoLogin(true);
                            }
                            this.uptime = Float.valueOf(jsonObject3.getString("uptime"));
                            // The same speed string is parsed twice, once to format the number and
                            // once to choose its unit.
                            this.speedView.setText(StringUtils.formatSpeed(Float.valueOf(jsonObject3.getString("speed")))+"");
                            this.speedUnitView.setText(StringUtils.getSpeedUnit(Float.valueOf(jsonObject3.getString("speed"))));
                            this.updateRouterInfo();
                        } else {
                            // Code 404 marks the router offline and hides the version button
                            // without stopping the device poller.
                            if (errCode.equals("404")) {
                                this.routerNameView.setText(this.router.getPassword());
                                this.speedView.setText(this.getActivity().getResources().getString(R.string.str_off_line));
                                this.speedUnitView.setText("");
                                this.versionButton.setVisibility(View.GONE);
                                this.router.setAutoLogin(false);
                                return;
                            }
                            Logger.error(this, "\u8bf7\u6c42\u8def\u7531\u5668\u72b6\u6001\u5931\u8d25\uff0c" + jsonObject2.getString("errmsg"));
                            NetErrorHandler.handleError(jsonObject2.getString("errcode"), jsonObject2.has("errmsg") ? jsonObject2.getString("errmsg") : "", true, this.getActivity());
                            // Any other code re-checks binding and stops device polling, leaving
                            // the next step to the bind reply.
                            this.requestBindCheck();
                            if (this.devicePoller != null) {
                                this.devicePoller.stop();
                            }
                        }
                        
                    } catch (JSONException ex2) {
                        ex2.printStackTrace();
                    }
                    break;
                }
                case REQUEST_TYPE_DEVICE_INFO: {
                    // The list is emptied before parsing, so an error code or a JSON failure
                    // leaves it empty, and the list is told so.
                    if (this.devices == null) {
                        this.devices = new ArrayList();
                    } else {
                        this.devices.clear();
                    }
                    try {
                        final JSONObject jsonObject4 = new JSONObject(stringResponse.body);
                        if (!jsonObject4.getString("errcode").equals("0")) {
                            NetErrorHandler.handleError(jsonObject4.getString("errcode"), jsonObject4.has("errmsg") ? jsonObject4.getString("errmsg") : "", true, this.getActivity());
                            this.refreshList();
                            return;
                        }
                        JSONArray array3 = jsonObject4.getJSONArray("terminal_list");

                        int size= array3.length();
                        // With no terminals, the list is hidden and the empty-state text is shown;
                        // the adapter is not refreshed on this path.
                        if (size==0) {
                            this.loadingView.setVisibility(View.GONE);
                            DesktopFragment.this.noDeviceView.setVisibility(View.VISIBLE);
                            DesktopFragment.this.listView.setVisibility(View.GONE);
                        }else{
                            this.loadingView.setVisibility(View.GONE);
                            DesktopFragment.this.noDeviceView.setVisibility(View.GONE);
                            DesktopFragment.this.listView.setVisibility(View.VISIBLE);
                            for (int j = 0; j < size; ++j) {
                                final DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
                                final JSONObject jsonObject6 = array3.getJSONObject(j);
                                // Values go into differently named setters: deviceName holds the
                                // MAC, which ModeChangeReceiver matches on, ip holds the terminal
                                // name, note the OS name, remark the hostname and mac the icon
                                // URL.
                                deviceInfoEntity.setDeviceType(Integer.valueOf(jsonObject6.getString("osid")));
                                deviceInfoEntity.setStatus(Integer.valueOf(jsonObject6.getString("online")));
                                deviceInfoEntity.setDeviceName(jsonObject6.getString("mac"));
                                deviceInfoEntity.setIp(jsonObject6.getString("ter_name"));
                                deviceInfoEntity.setNote(jsonObject6.getString("os_name"));
                                // The label falls back from terminal name to OS name to the
                                // unknown-device string.
                                if (TextUtils.isEmpty(deviceInfoEntity.getIp())) {
                                    deviceInfoEntity.setIp(TextUtils.isEmpty(deviceInfoEntity.getNote()) ? this.getResources().getString(R.string.str_unknown_device) : deviceInfoEntity.getNote());
                                }
                                deviceInfoEntity.setMode(Integer.valueOf(jsonObject6.getString("mode_type")));
                                deviceInfoEntity.setRemark(jsonObject6.getString("hostname"));
                                deviceInfoEntity.setMac(jsonObject6.has("icon_url") ? jsonObject6.getString("icon_url") : "");
                                this.devices.add(deviceInfoEntity);
                            }
                            this.refreshList();
                        }
                        
                    } catch (JSONException ex3) {
                        this.refreshList();
                        DesktopFragment.this.noDeviceView.setVisibility(View.VISIBLE);
                        HudManager.getInstance().showError(this.getActivity(), "json\u89e3\u6790\u5f02\u5e38");
                    }
                    break;
                }
                case REQUEST_TYPE_CHECK_ROUTER_UPDATE: {
                    try {
                        // Dismissed first because a tap on the version button shows a loading HUD
                        // before sending this request.
                        HudManager.getInstance().dismissAll();
                        final JSONArray array2 = new JSONObject(stringResponse.body).getJSONArray("devices");
                        // A reply with no devices hides the version button.
                        if (array2.length() == 0) {
                            this.versionButton.setVisibility(View.GONE);
                            return;
                        }
                        final JSONObject jsonObject5 = array2.getJSONObject(0);
                        final String online = jsonObject5.getString("online");
                        // An offline router returns here before updatePending is reset, so a
                        // pending tap still applies to the next update reply.
                        if (online.equals("0")) {
                            return;
                        }
                        (this.routerUpdate = new RouterUpdateEntity()).setModel(jsonObject5.getString("status"));
                        this.routerUpdate.setFirmware(jsonObject5.getString("info"));
                        this.routerUpdate.setMac(jsonObject5.getString("name"));
                        this.routerUpdate.setSn(jsonObject5.getString("newversion"));
                        this.routerUpdate.setOsVersion(online);
                        this.routerUpdate.setSerial(jsonObject5.getString("deviceid"));
                        // Status "2" or "4" opens RouterUpdateActivity with the device id and the
                        // entity as Serializable. Any other status uses UpdateActivity with the
                        // entity as Parcelable.
                        if (this.routerUpdate.getModel().equals("2") || this.routerUpdate.getModel().equals("4")) {
                            if (this.updatePending) {
                                final Bundle bundle = new Bundle();
                                bundle.putString("deviceId", this.routerUpdate.getSerial());
                                bundle.putSerializable("update", this.routerUpdate);
                                ActivityNavigator.startActivityWithExtras(this.getActivity(), RouterUpdateActivity.class, bundle);
                            } else {
                                // Without a pending tap the button is only shown; this branch also
                                // gives it the router-update label.
                                this.versionButton.setVisibility(View.VISIBLE);
                                this.versionButton.setText(R.string.str_router_update);
                            }
                        } else if (this.updatePending) {
                            final Bundle bundle2 = new Bundle();
                            bundle2.putParcelable("update", this.routerUpdate);
                            ActivityNavigator.startActivityWithExtras(this.getActivity(), UpdateActivity.class, bundle2);
                        } else {
                            this.versionButton.setVisibility(View.VISIBLE);
                        }
                        this.updatePending = false;

                        
                    } catch (JSONException ex4) {
                        Logger.error(this, "\u89e3\u6790\u8def\u7531\u5668\u7248\u672c\u670d\u52a1\u5668\u53c2\u6570\u51fa\u9519:" + ex4.getMessage());
                    }
                    break;
                }
            }
        }
    }


    /**
     * Requires a non-null router and inflated views. An online router gets a device-list request;
     * an offline one shows the offline text and stops device polling.
     */
    public void updateRouterInfo() throws JSONException {
        this.routerNameView.setText(this.router.getPassword());
        if (this.router.isAutoLogin()) {
            this.requestDeviceInfo();
        } else {
            this.speedView.setText(this.getActivity().getResources().getString(R.string.str_off_line));
            this.speedUnitView.setText("");
            if (this.devicePoller != null) {
                this.devicePoller.stop();
            }
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.router_name: {
                final Intent intent = new Intent();
                // With a known router, the state screen opens with the router as an extra.
                // Otherwise the user goes to binding on Wi-Fi, or to the connect screen off it, as
                // in the bind reply.
                if (DesktopFragment.this.router != null) {
                    intent.setClass(this.getActivity(), RouterStateActivity.class);
                    intent.putExtra("router", DesktopFragment.this.router);
                } else {
                    if(NetStateMonitor.getInstance().isWifiConnected()){
                        intent.setClass(getActivity(), BindNowActivity.class);
                    }else{
                        intent.setClass(getActivity(), ConnectNowActivity.class);
                    }
                }
                DesktopFragment.this.startActivity(intent);
                break;
            }
            case R.id.btn_version: {
                HudManager.getInstance().showLoading(this.getActivity(), this.getActivity().getString(R.string.str_check_router_version), true);
                // Set before sending so that the reply opens the update screen; that reply also
                // dismisses the loading HUD.
                DesktopFragment.this.updatePending = true;
                try {
                    DesktopFragment.this.requestRouterUpdate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Needs an attached activity for the HUD and for registering the receiver. Bind polling
        // starts here, before any view exists.
        HudManager.getInstance().showLoading(this.getActivity(), this.getResources().getString(R.string.str_is_connecting), true);
        this.startRouterPolling();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("release.router.action");
        intentFilter.addAction("mode.changed.action");
        this.getActivity().registerReceiver(DesktopFragment.this.releaseReceiver, intentFilter);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated with a null parent, so the inflater applies no parent layout parameters to the
        // root.
        this.rootView = layoutInflater.inflate(R.layout.activity_new_destop, (ViewGroup) null);
        this.listView = (SwipeMenuListView) this.rootView.findViewById(R.id.listView);
        this.routerNameView = (TextView) this.rootView.findViewById(R.id.router_name);
        this.speedView = (TextView) this.rootView.findViewById(R.id.tv_speed);
        this.speedUnitView = (TextView) this.rootView.findViewById(R.id.tv_speed_unit);
        this.noDeviceView = (TextView) this.rootView.findViewById(R.id.tv_has_no_device);
        this.versionButton = (Button) this.rootView.findViewById(R.id.btn_version);
        this.loadingView = (ImageView) this.rootView.findViewById(R.id.iv_loding);
        this.routerNameView.setOnClickListener(this);
        this.versionButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(new DeviceClickListener(this));
        this.listView.setOnScrollListener(new DeviceScrollListener(this));
        this.routerNameView.setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.routerPoller != null) {
            this.routerPoller.stop();
            this.routerPoller = null;
        }
        if (this.devicePoller != null) {
            this.devicePoller.stop();
            this.devicePoller = null;
        }
        this.getActivity().unregisterReceiver(DesktopFragment.this.releaseReceiver);
    }

    @Override
    public void onPause() {
        // Only device polling pauses here; bind polling keeps running while the fragment is
        // paused.
        super.onPause();
        if (this.devicePoller != null) {
            this.devicePoller.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // parseDevices is what fills the MAC in BaseApplication. While it is empty, the network
        // state is refreshed, and after a release broadcast the bind check runs again.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getMac())) {
            NetStateMonitor.getInstance().refresh();
            if (this.routerReleased) {
                try {
                    this.requestBindCheck();
                    this.router = null;
                    this.routerReleased = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // With a known router, this requests state and update info and, if the router is
                // online, the device list. The device poller is resumed only if it already exists
                // and the router is online.
                if (this.router != null) {
                    this.requestRouterState();
                    this.requestRouterUpdate();
                    if (this.router.isAutoLogin()) {
                        this.requestDeviceInfo();
                    }
                    if (this.devicePoller != null && this.router.isAutoLogin()) {
                        this.devicePoller.start();
                    }
                }
            } catch (JSONException ex) {
                Logger.error(this, "\u7ec4\u88c5\u83b7\u53d6\u8def\u7531\u5668\u72b6\u6001Json\u53c2\u6570\u5931\u8d25");
            }
        }
    }

}
