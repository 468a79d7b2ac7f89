/*
 * Loads a device's app rule list and mode, shows which of two modes is active, and forwards that
 * state to the editing screen. onCreate reads the DeviceInfoEntity from the intent, shows its IP
 * as the title and calls loadDeviceRules, which sends command 1154 for that device. onResponse
 * reads the mode and the apps array from the reply, updates the two mode indicators and fills
 * exitAppList. Tapping a mode row changes modeType locally. The configure row passes modeType, the
 * device and exitAppList on to SelectAddApplyActivity.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑白名单管理
 */
public class BlackAndWhiteActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {


    private TextView titleText;
    private TextView chargedText;
    private TextView dischargedText;
    private LinearLayout chargedLayout;
    private LinearLayout dischargedLayout;
    private RelativeLayout configureLayout;
    //黑白名单类型
    private int modeType;
    /**
     * Comes from the "device" extra; the title is set only when it is present, and its
     * getDeviceName value is what the request sends as mac.
     */
    private DeviceInfoEntity device;
    //请求
    private JsonRequest request;
    /**
     * request and requestBody are built on the first loadDeviceRules call and reused afterwards,
     * so sessionid and the other fields captured then are not rebuilt later.
     */
    private JSONObject requestBody;

    /**
     * 黑白名单应用
     */
    private ArrayList exitAppList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_white_list);

        // The cast expects a DeviceInfoEntity stored with putSerializable, the same way this
        // activity forwards it in onClick.
        device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
        if (device != null) {
            // titleText is used here, so initViews must already have assigned it by the time
            // setContentView returns.
            titleText.setText(device.getIp());
        }

        // The rules are fetched once, when the screen is created for a device; this load is the
        // only thing that fills exitAppList.
        if (device != null) {
            loadDeviceRules();
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        chargedText = (TextView) findViewById(R.id.tv_select_charged);
        dischargedText = (TextView) findViewById(R.id.tv_select_discharged);
        chargedLayout = (LinearLayout) findViewById(R.id.ll_charged);
        dischargedLayout = (LinearLayout) findViewById(R.id.ll_discharged);
        configureLayout = (RelativeLayout) findViewById(R.id.layout_configure);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        chargedLayout.setOnClickListener(this);
        dischargedLayout.setOnClickListener(this);
        configureLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
            case R.id.ll_charged:
                // Tapping a row only changes modeType and the indicators, e.g. ll_charged sets 1
                // and shows chargedText; nothing is sent to the server until the configure screen
                // takes over.
                modeType = 1;
                updateModeView();
                break;
            case R.id.ll_discharged:
                modeType = 0;
                updateModeView();
                break;
            case R.id.layout_configure:
                bundle = new Bundle();
                // modeType stays 0 until a row is tapped or the reply sets it, so opening the
                // configure screen before the reply arrives passes 0 and an empty list.
                bundle.putInt("modeType", modeType);
                bundle.putSerializable("device", device);
                bundle.putSerializable("exitAppList", exitAppList);
                navigateTo(BlackAndWhiteActivity.this, SelectAddApplyActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 请求黑白名单数据
     */
    private void loadDeviceRules() {
        // The loading HUD is dismissed at the top of onResponse, whatever the outcome.
        HudManager.getInstance().showLoading(BlackAndWhiteActivity.this, getResources().getString(R.string.str_loading_data), true);

        try {
            // Built only when null, so repeat calls reuse the same request object and body.
            if (request == null) {
                request = new JsonRequest(this);
                request.url = BaseApplication.getInstance().buildCommandUrl("1154");
                request.type = RequestType.REQUEST_TYPE_BLACK_WHITE_NAME;
            }
            if (requestBody == null) {
                requestBody = new JSONObject();
                requestBody.put("cmdid", "1154");
                requestBody.put("sessionid", getBaseApplication().getSessionId());
                requestBody.put("sourceid", StringUtils.getSourceId(this));
                requestBody.put("deviceid", getBaseApplication().getRouterDeviceId());
                // The "mac" key carries the device's getDeviceName value.
                requestBody.put("mac", device.getDeviceName());
            }
            request.params = requestBody;

            RequestManager.getInstance().enqueue(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新视图
     */
    private void updateModeView() {


        // Only 0 and 1 change the indicators; any other value, e.g. 2 from the server, leaves both
        // views as they were.
        switch (modeType) {
            case 0:
                chargedText.setVisibility(View.GONE);
                dischargedText.setVisibility(View.VISIBLE);
                break;
            case 1:
                chargedText.setVisibility(View.VISIBLE);
                dischargedText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResponse(BaseResponse response) {
        HudManager.getInstance().dismissAll();

        StringResponse stringResponse = (StringResponse) response;

        // A non-200 reply shows both a toast with errorMessage and a timeout warning HUD, and
        // leaves modeType and exitAppList unchanged.
        if (stringResponse.resultCode != 200) {
            //网络错误
            Logger.showMessage(this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
            HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_time_out));
        } else {
            try {
                switch (stringResponse.type) {
                    case REQUEST_TYPE_BLACK_WHITE_NAME:
                        JSONObject object = new JSONObject(stringResponse.body);
                        String errcode = object.getString("errcode");

                        // Any errcode other than "0" goes to NetErrorHandler with errmsg, or an
                        // empty message when errmsg is absent.
                        if (!errcode.equals("0")) {
                            //服务器错误
                            String errMsg = "";
                            if (object.has("errmsg"))
                                errMsg = object.getString("errmsg");

                            NetErrorHandler.handleError(object.getString("errcode"), errMsg, true, this);
                        } else {
                            JSONArray jsonArray = object.getJSONArray("apps");
                            // mod arrives as a string, e.g. "1", parsed to 1. A non-numeric value
                            // throws NumberFormatException after apps has been read but before the
                            // views or list change.
                            modeType = Integer.valueOf(object.getString("mod"));

                            updateModeView();
                            addAppRules(jsonArray);

                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 添加黑白名单应用
     */
    private void addAppRules(JSONArray jsonArray) throws JSONException {
        // A null or empty array adds nothing. Each element goes through AppPercentEntity.fromJson,
        // and null results are skipped; the rest are marked selected before being added.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AppPercentEntity appEntity = AppPercentEntity.fromJson(jsonObject);
                if (appEntity != null) {
                    appEntity.setSelected(true);
                    // Entries are appended and never cleared; the list holds a single load's apps
                    // because loadDeviceRules runs once per instance.
                    exitAppList.add(appEntity);
                }
            }
        }
    }


}
