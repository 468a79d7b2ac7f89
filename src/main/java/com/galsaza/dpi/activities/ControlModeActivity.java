/*
 * Shows one terminal's details and lets the user switch its mode, rename it, change its portrait
 * image and browse its current apps. The DeviceInfoEntity comes from the launching Intent under
 * "device". Every server call builds a JsonRequest holding a cmdid, the session and device ids,
 * and terminal.getDeviceName() as "mac", then enqueues it on RequestManager. Answers return
 * through onResponse, which dispatches on the request type. Mode changes are optimistic: mode is
 * set at once, and savedMode keeps the last confirmed value to roll back to. A portrait change
 * runs from a picked-photo result (code 100) through a square crop (code 101) to an upload, while
 * a LoopTimer started in onCreate follows the activity's pause, resume and destroy.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsaza.common.LoopTimer;
import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.adapter.CurrentAppAdapter;
import com.galsaza.dpi.adapter.ModeApplyAdapter;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.entity.AppSpeedEntity;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.MenuItemEntity;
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
import com.galsaza.dpi.widget.MyGridView;
import com.galsaza.dpi.widget.PortraitMenuPopup;
import com.galsaza.util.DecimalFormatUtil;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the mode buttons, portrait, unfold arrow and back button. It
 * also receives RequestManager answers through ResponseCallback and BlackWhiteRequest results
 * through JsonResultListener.
 */
public class ControlModeActivity extends BaseActivity implements View.OnClickListener, JsonResultListener, ResponseCallback {
    /**
     * Started in onCreate with a 10 second interval, stopped when the app detail popup opens, and
     * stopped and cleared in onDestroy.
     */
    LoopTimer refreshTimer;
    /**
     * Values are stored under odd setters: the getIp slot holds the display name, getDeviceName is
     * sent as the "mac" parameter, and getMac holds the portrait URL.
     */
    DeviceInfoEntity terminal;
    BlackWhiteRequest blackWhiteRequest;

    /**
     * Holds every app parsed from the last current-apps answer. It is cleared and refilled in
     * place rather than replaced.
     */
    List currentApps;
    /**
     * The list handed to appGridAdapter, so it must keep the same instance. fillAppList clears and
     * refills it so that notifyDataSetChanged sees the new rows.
     */
    private List visibleApps;
    /**
     * Flipped by the unfold arrow. When true, fillAppList shows all apps instead of the first
     * gridview_num of them.
     */
    private boolean appsExpanded = false;

    private CurrentAppAdapter appGridAdapter;
    private ImageView unfoldView;

    private TextView titleView;
    private ImageView portraitView;

    private MyGridView modeAppGridView;
    ModeApplyAdapter modeAppAdapter;
    private List controlModeItems;
    private List freeModeItems;
    private RadioButton freeModeButton;
    private RadioButton controlModeButton;

    private RadioButton tracelessModeButton;
    private LinearLayout currentApplyLayout;
    private ImageView tracelessImage;
    private TextView onlineTimeView;
    private TextView beginTimeView;
    private TextView toView;
    private TextView endTimeView;
    private MyGridView appGridView;
    private TextView noApplyView;
    private TextView macView;
    private TextView currentHintView;
    MessageDialog modifyNameDialog;
    PortraitMenuPopup portraitPopup;
    AppLimitPopup detailPopup;
    /**
     * 0 selects traceless mode, 1 free mode and 2 control mode, as refreshModeSelection and
     * onClick use them. It holds the value just requested, which may not be confirmed yet.
     */
    int mode = 1;

    /**
     * The last mode the server accepted, or the one read from the terminal in onCreate. onResponse
     * restores mode from it when a set-mode request fails.
     */
    private int savedMode;
    /**
     * The name typed in the rename dialog and sent as "ter_name". After a successful rename it
     * becomes the terminal's display name and is then reset to empty.
     */
    String pendingDeviceName = "";

    private View.OnClickListener popupListener = new ControlModeEditClickListener(this);

    /**
     * Handles the crop result with request code 101. Because startCrop asks for return-data, the
     * cropped image arrives as a Bitmap in the extras under "data". Without that image nothing is
     * uploaded.
     */
    private void handleCropResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null && bundle.getParcelable("data") != null) {
            Bitmap bmp = bundle.getParcelable("data");
            uploadHeadPhoto(bmp);
        }
    }


    /**
     * Shows a loading HUD, then sends the bitmap encoded by DecimalFormatUtil.bitmapToString as
     * "icon" with extension "png". The HUD is dismissed when onResponse handles
     * REQUEST_UPLOAD_HEAD_PHOTO.
     */
    private void uploadHeadPhoto(Bitmap bm) {

        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_upload_head_photo), true);
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5324");
            request.type = RequestType.REQUEST_UPLOAD_HEAD_PHOTO;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmdid", "5324");
            jsonObject.put("sessionid", getBaseApplication().getSessionId());
            jsonObject.put("sourceid", StringUtils.getSourceId(this));
            jsonObject.put("deviceid", getBaseApplication().getRouterDeviceId());
            jsonObject.put("mac", terminal.getDeviceName());
            jsonObject.put("icon", DecimalFormatUtil.bitmapToString(bm));
            jsonObject.put("ext", "png");
            request.params = jsonObject;
            RequestManager.getInstance().enqueue(request);
            // Recycled only after its encoded form is already in the JSON object, so the bitmap is
            // not read again once the request is queued.
            bm.recycle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a crop with a 1:1 aspect and an output of px by px. For example, the 320 passed
     * from onActivityResult yields a 320x320 image returned inline, which arrives back in
     * onActivityResult under request code 101.
     */
    private void startCrop(Uri uri, int px) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", px);
        intent.putExtra("outputY", px);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 101);
    }

    /**
     * Reuses one AppLimitPopup across taps: the first tap creates it, and later taps rebind it to
     * the new app with a fresh action listener. The periodic timer is stopped before the popup
     * opens.
     */
    void showDetailPopup(AppSpeedEntity appInfo) {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
        if (detailPopup == null) {
            detailPopup = new AppLimitPopup(this, new ControlModeItemActionListener(this, appInfo), appInfo);
        } else {
            detailPopup.bind(appInfo, new ControlModeItemActionListener(this, appInfo));
        }
        if (!detailPopup.isShowing()) {
            // The window is dimmed to half alpha only when the popup is newly shown, so repeated
            // calls while it is open do not touch the window again.
            detailPopup.showAtLocation((View) findViewById(R.id.sv_apply), Gravity.BOTTOM, 0, 0);
            //设置屏幕透明度
            WindowManager.LayoutParams lp = ControlModeActivity.this.getWindow().getAttributes();
            lp.alpha = 0.5f;
            ControlModeActivity.this.getWindow().setAttributes(lp);
        }
        // The dismiss listener is set on every call, including when the popup was already showing.
        detailPopup.setOnDismissListener(new ControlModeRefreshListener(this));
    }

    /**
     * Rebuilds currentApps from the "cur_apps" array. A null or empty array leaves the list empty,
     * which fillAppList then shows as the "none" text, and entries for which
     * AppSpeedEntity.fromJson returns null are skipped.
     */
    private void parseCurrentApps(JSONArray jsonArray) throws JSONException {
        if (currentApps == null) {
            currentApps = new ArrayList();
        } else {
            currentApps.clear();
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cur = jsonArray.getJSONObject(i);
                AppSpeedEntity app = AppSpeedEntity.fromJson(cur);
                if (app != null) {
                    currentApps.add(app);
                }
            }
        }
    }

    /**
     * Copies the "terminal" object into the entity, creating one if none came with the Intent. A
     * missing key gives "" for text fields and 0 for numbers. "firsttime" and "osid" arrive as
     * strings and are parsed to Long and Integer.
     */
    private void parseTerminalInfo(JSONObject jsonObject) {
        try {
            if (terminal == null) {
                terminal = new DeviceInfoEntity();
            }
            // ter_name fills the getIp slot (used as the display title), mac the device name slot
            // that requests send as the terminal's address, and "ip" goes to the extra field.
            terminal.setIp(jsonObject.has("ter_name") ? jsonObject.getString("ter_name") : "");
            terminal.setExtra(jsonObject.has("ip") ? jsonObject.getString("ip") : "");
            terminal.setDeviceName(jsonObject.has("mac") ? jsonObject.getString("mac") : "");
            terminal.setLastSeen(jsonObject.has("firsttime") ? Long.valueOf(jsonObject.getString("firsttime")) : 0);
            terminal.setDeviceType(jsonObject.has("osid") ? Integer.valueOf(jsonObject.getString("osid")) : 0);
            terminal.setRemark(jsonObject.has("hostname") ? jsonObject.getString("hostname") : "");
            terminal.setSummary(jsonObject.has("os_version") ? jsonObject.getString("os_version") : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the two menu lists shown in modeAppGridView. Control mode gets five entries:
     * statistics, track, app control, web history and time control. Free mode reuses three of the
     * same MenuItemEntity instances: statistics, track and web history. Both lists are cleared in
     * place, so an adapter that already holds them stays valid.
     */
    private void buildModeItems() {
        //控制模式内容
        MenuItemEntity statItem = new MenuItemEntity(getResources().getString(R.string.str_apply_statistics), R.drawable.check_apply_statistics, TerminalStatActivity.class);
        MenuItemEntity trackItem = new MenuItemEntity(getResources().getString(R.string.str_apply_track), R.drawable.check_apply_track, AppTrackActivity.class);
        MenuItemEntity controlItem = new MenuItemEntity(getResources().getString(R.string.str_apply_control), R.drawable.check_apply_control, SelectAddApplyActivity.class);
        MenuItemEntity historyItem = new MenuItemEntity(getResources().getString(R.string.str_web_history), R.drawable.check_web_history, WebHistoryActivity.class);
        MenuItemEntity timeItem = new MenuItemEntity(getResources().getString(R.string.str_time_control), R.drawable.check_time_control, OnlineTimeAddActivity.class);

        if (controlModeItems == null) {
            controlModeItems = new ArrayList();
        } else {
            controlModeItems.clear();
        }
        controlModeItems.add(statItem);
        controlModeItems.add(trackItem);
        controlModeItems.add(controlItem);
        controlModeItems.add(historyItem);
        controlModeItems.add(timeItem);

        //自由模式内容
        if (freeModeItems == null) {
            freeModeItems = new ArrayList();
        } else {
            freeModeItems.clear();
        }
        freeModeItems.add(statItem);
        freeModeItems.add(trackItem);
        freeModeItems.add(historyItem);

    }

    // 显示头像修改弹出窗口
    private void showPortraitPopup() {
        // Toggles the portrait menu: a tap while it is open dismisses it, otherwise it opens at
        // the bottom and dims the window to half alpha. Its items are handled by popupListener.
        if (portraitPopup == null) {
            portraitPopup = new PortraitMenuPopup(this, popupListener);
        }

        if (portraitPopup.isShowing()) {
            portraitPopup.dismiss();
        } else {
            portraitPopup.showAtLocation((View) findViewById(R.id.sv_apply), Gravity.BOTTOM, 0, 0);
            //设置屏幕透明度
            WindowManager.LayoutParams lp = ControlModeActivity.this.getWindow().getAttributes();
            lp.alpha = 0.5f;
            ControlModeActivity.this.getWindow().setAttributes(lp);
        }
        portraitPopup.setOnDismissListener(new ControlModePopupDismissListener(this));

    }

    /**
     * Sends the current value of mode, which onClick sets just before the call. The loading HUD
     * stays up until onResponse handles REQUEST_TYPE_SET_MODE or reports the failure.
     */
    private void requestSetMode() throws JSONException {
        HudManager.getInstance().showLoading(this, "修改模式中", true);
        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl("2403");
        request.type = RequestType.REQUEST_TYPE_SET_MODE;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmdid", "2403");
        jsonObject.put("sessionid", getBaseApplication().getSessionId());
        jsonObject.put("deviceid", getBaseApplication().getRouterDeviceId());
        jsonObject.put("mac", terminal.getDeviceName());
        jsonObject.put("mode", mode);
        request.params = jsonObject;
        RequestManager.getInstance().enqueue(request);
    }


    /**
     * Asks for the terminal's current apps. The answer is parsed from "cur_apps" in onResponse and
     * then drawn by refreshAppGrid.
     */
    final void requestCurrentApps() throws JSONException {
        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl("1151");
        request.type = RequestType.REQUEST_TYPE_CURRENT_APPS;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmdid", "1151");
        jsonObject.put("sessionid", getBaseApplication().getSessionId());
        jsonObject.put("sourceid", StringUtils.getSourceId(this));
        jsonObject.put("deviceid", getBaseApplication().getRouterDeviceId());
        jsonObject.put("mac", terminal.getDeviceName());
        request.params = jsonObject;
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * Sends pendingDeviceName as the new "ter_name". The callers set it before this runs, and
     * onResponse applies it to the title only after the server returns errcode "0".
     */
    final void requestSetDeviceName() throws JSONException {
        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl("5315");
        request.type = RequestType.REQUEST_TYPE_SET_DEVICE_NAME;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmdid", "5315");
        jsonObject.put("sessionid", getBaseApplication().getSessionId());
        jsonObject.put("sourceid", StringUtils.getSourceId(this));
        jsonObject.put("deviceid", getBaseApplication().getRouterDeviceId());
        jsonObject.put("mac", terminal.getDeviceName());
        jsonObject.put("ter_name", pendingDeviceName);
        request.params = jsonObject;
        RequestManager.getInstance().enqueue(request);
    }


    /**
     * Needs terminal to be non-null, since it reads it without a check. The title prefers the
     * getIp slot and falls back to the device name when that is empty. The portrait URL kept in
     * getMac is passed to ImageLoader.displayImage only when non-empty, so an empty URL leaves portraitView as
     * laid out.
     */
    private void bindTerminalInfo() {
        titleView.setText(TextUtils.isEmpty(terminal.getIp()) ? terminal.getDeviceName() : terminal.getIp());
        macView.setText("MAC地址："+terminal.getDeviceName());
        if (!TextUtils.isEmpty(terminal.getMac())) {
            ImageLoader.getInstance().displayImage(terminal.getMac(), portraitView, BaseApplication.getInstance().
                    getDefaultAppIconOptions());
        }
    }

    /**
     * Shows the current-apps panel and hides the traceless image, the same state used by free and
     * control mode.
     */
    private void showCurrentApplyPanel() {
        currentApplyLayout.setVisibility(View.VISIBLE);
        tracelessImage.setVisibility(View.GONE);

    }

    /**
     * The dialog and its two listeners are built once and reused. Each showing refills the content
     * with the current display name from the getIp slot.
     */
    final void showModifyNameDialog() {
        if (modifyNameDialog == null)
            modifyNameDialog = new MessageDialog(this).builder().setCancelable(true).enableInput()
                    .setTitle(getResources().getString(R.string.str_modify_device_name))
                    .setPositiveButton(getResources().getString(R.string.str_modify), new ControlModeNameSaveListener(this))
                    .setNegativeButton(getResources().getString(R.string.str_cancel), new ControlModeNameCancelListener(this));

        modifyNameDialog.setInputText(terminal.getIp());
        modifyNameDialog.show();
    }

    private void onDetailsLoaded() {

    }

    /**
     * Picks which apps the grid shows. With n from R.integer.gridview_num, folded mode shows the
     * first n apps and an unfold arrow. Expanded mode shows all apps with a shrink arrow. When n
     * or fewer apps exist, all are shown and the arrow is hidden. Example with n = 4: 6 apps
     * folded shows 4 plus the unfold icon, 6 apps expanded shows 6 plus the shrink icon, and 3
     * apps shows 3 with no arrow in either state.
     */
    private void fillAppList() {
        if (visibleApps == null) {
            visibleApps = new ArrayList();
        } else {
            visibleApps.clear();
        }
        if (currentApps != null && currentApps.size() > 0) {
            noApplyView.setVisibility(View.GONE);
            currentHintView.setVisibility(View.VISIBLE);
            int n = getResources().getInteger(R.integer.gridview_num);
            // Folded and longer than one row: only here is the list cut at n.
            if (currentApps.size() > n && !appsExpanded) {
                unfoldView.setVisibility(View.VISIBLE);
                for (int i = 0; i < n; i++) {
                    visibleApps.add(currentApps.get(i));
                }
                unfoldView.setImageResource(R.mipmap.icon_unfold);
            } else {
                for (int i = 0; i < currentApps.size(); i++) {
                    visibleApps.add(currentApps.get(i));
                }
                // The arrow stays visible while expanded only if there is something to fold back.
                // Otherwise it is hidden, just as in the folded short case.
                if (appsExpanded) {
                    if (currentApps.size() > n){
                        unfoldView.setVisibility(View.VISIBLE);
                        unfoldView.setImageResource(R.mipmap.icon_shrink);
                    }else {
                        unfoldView.setVisibility(View.GONE);
                    }
                } else {
                    unfoldView.setVisibility(View.GONE);
                }


            }
        } else {

            // An empty or missing list hides the arrow and hint and shows the "none" text instead.
            unfoldView.setVisibility(View.GONE);
            noApplyView.setVisibility(View.VISIBLE);
            currentHintView.setVisibility(View.GONE);
        }
    }


    /**
     * Fills visibleApps first so that the adapter, created on the first call, starts with the
     * right rows. Later calls only notify it, which works because visibleApps is the same list
     * instance.
     */
    private void refreshAppGrid() {
        fillAppList();
        if (appGridAdapter == null) {
            appGridAdapter = new CurrentAppAdapter(this, visibleApps);
            appGridView.setAdapter(appGridAdapter);
        } else {
            appGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any transport result other than 200 counts as a failure. For a set-mode request the mode is
     * rolled back to savedMode and the buttons are redrawn, while every other type just shows a
     * timeout warning. On 200, each body must carry errcode "0"; any other value goes to
     * NetErrorHandler and stops further handling of that answer.
     */
    @Override
    public void onResponse(BaseResponse response) {
        StringResponse sr = (StringResponse) response;

        if (sr.resultCode != 200) {
            if (sr.type == RequestType.REQUEST_TYPE_SET_MODE) {
                HudManager.getInstance().showError(this, getResources().getString(R.string.str_mode_set_failed));
                // Without this rollback the checked radio button would keep showing a mode the
                // server never accepted.
                mode = savedMode;
                terminal.setMode(mode);
                refreshModeSelection();
            } else {
                HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_time_out));
            }
            Logger.error(this, "网络请求错误，错误信息：" + sr.errorMessage);

        } else {
            try {
                switch (sr.type) {

                    case REQUEST_TYPE_CURRENT_APPS: {
                        JSONObject root = new JSONObject(sr.body);
                        if (!root.getString("errcode").equals("0")) {
                            NetErrorHandler.handleError(root.getString("errcode"), root.has("errmsg") ? root.getString("errmsg") : "", true, this);
                            return;
                        }
                        JSONArray jsonArray = root.getJSONArray("cur_apps");
                        parseCurrentApps(jsonArray);
                        refreshAppGrid();
                        break;
                    }

                    case REQUEST_TYPE_DETAILS_DEVICE: {
                        JSONObject root = new JSONObject(sr.body);
                        if (!root.getString("errcode").equals("0")) {
                            NetErrorHandler.handleError(root.getString("errcode"), root.has("errmsg") ? root.getString("errmsg") : "", true, this);
                            return;
                        }
                        JSONObject jsonObject = root.getJSONObject("terminal");
                        parseTerminalInfo(jsonObject);
                        onDetailsLoaded();
                        break;
                    }
                    case REQUEST_TYPE_SET_DEVICE_NAME:
                        // The HUD is dismissed before the body is parsed, so it also closes when
                        // errcode is non-zero.
                        HudManager.getInstance().dismissAll();
                        JSONObject root = new JSONObject(sr.body);
                        if (!root.getString("errcode").equals("0")) {
                            NetErrorHandler.handleError(root.getString("errcode"), root.has("errmsg") ? root.getString("errmsg") : "", true, this);
                            return;
                        }
                        HudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_modify_success));
                        // Only now is the new name stored and shown, and pendingDeviceName is
                        // emptied for the next rename.
                        terminal.setIp(pendingDeviceName);
                        titleView.setText(terminal.getIp());
                        pendingDeviceName = "";
                        break;

                    case REQUEST_UPLOAD_HEAD_PHOTO:
                        HudManager.getInstance().dismissAll();
                        JSONObject rep = new JSONObject(sr.body);
                        if (!rep.getString("errcode").equals("0")) {
                            NetErrorHandler.handleError(rep.getString("errcode"), rep.has("errmsg") ? rep.getString("errmsg") : "", true, this);
                            return;
                        }
                        HudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_upload_head_photo_success));
                        // The returned icon_url is kept in the entity's mac slot, which
                        // bindTerminalInfo reads for the portrait.
                        terminal.setMac(rep.getString("icon_url"));
                        ImageLoader.getInstance().displayImage(rep.getString("icon_url"), portraitView, BaseApplication.getInstance().
                                getDefaultAppIconOptions());

                        break;
                    case REQUEST_TYPE_SET_MODE:
                        HudManager.getInstance().dismissAll();
                        JSONObject jsonObj = new JSONObject(sr.body);
                        // A non-zero errcode restores the old mode, while errcode "0" makes the
                        // requested mode the new savedMode. In both cases the entity and the
                        // buttons are then synced to whatever mode ends up being.
                        if (!jsonObj.getString("errcode").equals("0")) {
                            NetErrorHandler.handleError(jsonObj.getString("errcode"), jsonObj.has("errmsg") ? jsonObj.getString("errmsg") : "", true, this);
                            mode = savedMode;
                        } else {
                            savedMode = mode;
                            HudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_mode_set_success));
                        }
                        terminal.setMode(mode);
                        refreshModeSelection();

                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives results from blackWhiteRequest, which is given this activity as a callback. Only
     * REQUEST_TYPE_SET_BLACK_WHITE is acted on, with a success toast, and other types are ignored.
     */
    @Override
    public void onJsonResult(JSONObject response, RequestType type) {
        switch (type) {
            case REQUEST_TYPE_SET_BLACK_WHITE:
                HudManager.getInstance().showSuccess(this, getString(R.string.str_add_success));
                break;
        }
    }

    /**
     * Looks up every view used by the activity. backButton is a field inherited from BaseActivity.
     * The panel ends up in the same state free and control mode use.
     */
    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        portraitView = (ImageView) findViewById(R.id.image_portrait_mode);
        unfoldView = (ImageView) findViewById(R.id.image_unfold);
        appGridView = (MyGridView) findViewById(R.id.app_gridview);
        freeModeButton = (RadioButton) findViewById(R.id.btn_free_mode);
        controlModeButton = (RadioButton) findViewById(R.id.btn_control_mode);

        tracelessModeButton =  (RadioButton) findViewById(R.id.btn_traceless_mode);
        modeAppGridView = (MyGridView) findViewById(R.id.mode_apply_gridview);
        currentApplyLayout = (LinearLayout) findViewById(R.id.ll_current_apply);
        tracelessImage = (ImageView) findViewById(R.id.image_traceless);
        onlineTimeView = (TextView) findViewById(R.id.tv_online_time);
        beginTimeView = (TextView) findViewById(R.id.tv_begin_time);
        toView = (TextView) findViewById(R.id.tv_to);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        noApplyView = (TextView) findViewById(R.id.tv_none_apply);
        macView = (TextView) findViewById(R.id.tv_mac);
        currentHintView = (TextView) findViewById(R.id.tv_current_hint);
        showCurrentApplyPanel();
    }

    /**
     * Wires the click handling. Grid item taps go to ControlModeItemClickListener, and every other
     * view goes to onClick.
     */
    @Override
    protected void initData() {

        tracelessModeButton.setOnClickListener(this);
        controlModeButton.setOnClickListener(this);
        freeModeButton.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        unfoldView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        appGridView.setOnItemClickListener(new ControlModeItemClickListener(this));
    }

    /**
     * Syncs the mode grid and radio buttons with mode. Mode 2 swaps in the five control items and
     * mode 1 the three free items, reusing the adapter when one exists. Mode 0 leaves the grid's
     * items as they are and only switches the panel to the traceless image. Any other value
     * changes nothing.
     */
    public void refreshModeSelection(){
        if (mode == 2){
            if (modeAppAdapter != null) {
                modeAppAdapter.setItems(controlModeItems);

            }else {
                modeAppAdapter = new ModeApplyAdapter(controlModeItems, this, modeAppGridView);
                modeAppGridView.setAdapter(modeAppAdapter);
            }

            showControlModeView();
            controlModeButton.setChecked(true);
        }else if (mode == 1){
            if (modeAppAdapter != null) {
                modeAppAdapter.setItems(freeModeItems);
            }else{
                modeAppAdapter = new ModeApplyAdapter(freeModeItems, this, modeAppGridView);
                modeAppGridView.setAdapter(modeAppAdapter);
            }

            showFreeModeView();
            freeModeButton.setChecked(true);
        }else if (mode == 0){
            showTracelessModeView();
            tracelessModeButton.setChecked(true);
        }
    }

    /**
     * Blanks the online-time labels with str_empty and shows the current-apps panel.
     */
    public void showControlModeView() {
        onlineTimeView.setText(getResources().getString(R.string.str_empty));
        beginTimeView.setText(getResources().getString(R.string.str_empty));
        toView.setText(getResources().getString(R.string.str_empty));
        endTimeView.setText(getResources().getString(R.string.str_empty));

        currentApplyLayout.setVisibility(View.VISIBLE);
        tracelessImage.setVisibility(View.GONE);

    }

    /**
     * Shows the same view state as control mode. The two modes differ only in the menu items
     * refreshModeSelection puts in the grid.
     */
    public void showFreeModeView() {
        onlineTimeView.setText(getResources().getString(R.string.str_empty));
        beginTimeView.setText(getResources().getString(R.string.str_empty));
        toView.setText(getResources().getString(R.string.str_empty));
        endTimeView.setText(getResources().getString(R.string.str_empty));
        currentApplyLayout.setVisibility(View.VISIBLE);
        tracelessImage.setVisibility(View.GONE);


    }

    /**
     * Hides the current-apps panel in favour of the traceless image and blanks the time labels.
     */
    public void showTracelessModeView() {
        currentApplyLayout.setVisibility(View.GONE);
        tracelessImage.setVisibility(View.VISIBLE);
        onlineTimeView.setText(getResources().getString(R.string.str_empty));
        beginTimeView.setText(getResources().getString(R.string.str_empty));
        toView.setText(getResources().getString(R.string.str_empty));
        endTimeView.setText(getResources().getString(R.string.str_empty));

    }

    /**
     * Only RESULT_OK results are handled, so a cancelled pick or crop does nothing. Code 100 takes
     * the first path in "SELECTED_PHOTOS" and crops it to 320 px if the file exists. Code 101
     * hands the crop result on for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // picked photo: crop it first
                case 100:
                    if (data != null) {
                        ArrayList<String> result = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        File f = new File(result.get(0));
                        if (f.exists()) {
                            startCrop(Uri.fromFile(f), 320);
                        }
                    }
                    break;
                // cropped photo: upload it
                case 101:
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
            }
        }
    }

    /**
     * A mode button only acts when it differs from the current mode, so tapping the selected mode
     * sends nothing. Otherwise mode changes at once and the request follows. The unfold arrow
     * flips appsExpanded and redraws the app grid.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
            case R.id.image_portrait_mode:
                showPortraitPopup();
                break;
            case R.id.btn_free_mode:
                if (mode != 1){
                    // The button is checked before the server answers. onResponse unchecks it
                    // again by restoring savedMode if the change fails.
                    freeModeButton.setChecked(true);
                    mode = 1;
                    try {
                        requestSetMode();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.btn_control_mode:
                if (mode != 2){
                    controlModeButton.setChecked(true);
                    mode = 2;
                    try {
                        requestSetMode();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.btn_traceless_mode:
                if (mode != 0){
                    tracelessModeButton.setChecked(true);
                    mode = 0;
                    try {
                        requestSetMode();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.image_unfold:
                appsExpanded = !appsExpanded;
                refreshAppGrid();
                break;
        }
    }

    /**
     * Order matters here. terminal must be read from the Intent before bindTerminalInfo and
     * getMode, and buildModeItems must run before the adapter is created. refreshModeSelection
     * then reuses that adapter and only swaps in the list for the terminal's mode. mode and
     * savedMode start equal, so the first failure rolls back to the starting mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_mode);
        terminal = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
        HudManager.getInstance().showLoading(this, "加载中……", true);
        HudManager.getInstance().dismissAll();
        bindTerminalInfo();
        refreshTimer = new ControlModeStatusTask(this);
        refreshTimer.setInterval(10000);
        refreshTimer.start();
        buildModeItems();
        modeAppAdapter = new ModeApplyAdapter(controlModeItems, this, modeAppGridView);
        modeAppGridView.setAdapter(modeAppAdapter);
        modeAppGridView.setOnItemClickListener(new ControlModeMenuItemClickListener(this));
        mode = terminal.getMode();
        savedMode = mode;
        refreshModeSelection();
        blackWhiteRequest = new BlackWhiteRequest(this, this, terminal);
    }

    /**
     * Stops the timer and drops the reference so that onPause or onResume running later finds null
     * and does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    /**
     * Pauses the timer while the activity is not in the foreground. The null check covers the case
     * where onDestroy has already cleared the field.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The open detail popup has stopped the timer; closing it starts the timer again, so
        // the pause below has a running timer to pause.
        if (detailPopup != null && detailPopup.isShowing()) {
            detailPopup.dismiss();
        }
        if (refreshTimer != null) {
            refreshTimer.pause();
        }
    }

    /**
     * Resumes the timer paused in onPause. The timer is created in onCreate before this first
     * runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (refreshTimer != null) {
            refreshTimer.resume();
        }
    }
}
