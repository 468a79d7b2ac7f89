/*
 * Shows and changes the push-notification switch for the device passed in the launching intent. On
 * creation it asks the server for the current state with command 5308. The reply stores the
 * returned pushon value in pushStatus and redraws the toggle from it. Tapping the toggle copies
 * its new checked state into pushStatus as "1" or "0" and sends it with command 5307. A successful
 * reply triggers a fresh query, so the toggle ends up matching what the server reports. Both
 * requests come back through onResponse, which tells them apart by request type.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettingActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback {
    private TextView titleView;
    private ToggleButton pushSwitch;
    private RelativeLayout chargedLayout;
    private DeviceInfoEntity device;

    /**
     * Push state as the server's string flag. It is only a default before the first query reply,
     * because refreshSwitch is called only after a successful status reply.
     */
    private String pushStatus = "0";

    /**
     * Builds the status query from the current session id and source id and queues it; the reply
     * arrives later in onResponse under REQUEST_PUSH_SWITCH_STATUS. If building the JSON fails,
     * the error is only printed, no request is sent and the toggle keeps its current state.
     */
    private void queryPushStatus() {
        try {
            JsonRequest request = new JsonRequest(this);
            // The same command id goes both into the URL built by the application and into the
            // cmdid field of the body.
            request.url = BaseApplication.getInstance().buildCommandUrl("5308");
            request.type = RequestType.REQUEST_PUSH_SWITCH_STATUS;
            JSONObject obj = new JSONObject();
            obj.put("cmdid", "5308");
            obj.put("sessionid", getBaseApplication().getSessionId());
            obj.put("sourceid", StringUtils.getSourceId(this));
            request.params = obj;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends pushStatus as the pushon field, so the caller must set pushStatus first, as onClick
     * does. The loading HUD is shown after queueing and is dismissed in the
     * REQUEST_SET_PUSH_STATUS branch of onResponse.
     */
    private void updatePushStatus() {
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5307");
            request.type = RequestType.REQUEST_SET_PUSH_STATUS;
            JSONObject obj = new JSONObject();
            obj.put("cmdid", "5307");
            obj.put("sessionid", getBaseApplication().getSessionId());
            obj.put("sourceid", StringUtils.getSourceId(this));
            obj.put("pushon", pushStatus);

            request.params = obj;
            RequestManager.getInstance().enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_set_push), true);
    }


    /**
     * Only the exact string "1" checks the toggle; "0" or any other value leaves it unchecked.
     */
    private void refreshSwitch() {
        if (pushStatus.equals("1")) {
            pushSwitch.setChecked(true);
        } else {
            pushSwitch.setChecked(false);
        }
    }

    /**
     * A non-200 result logs the error text and shows a timeout warning without touching
     * pushStatus. For a 200 result the body is parsed as JSON, and errcode "0" means success. Any
     * other errcode goes to NetErrorHandler with errmsg, or with an empty string when errmsg is
     * absent. Parse failures are caught and printed, leaving the UI as it was; these include a
     * missing errcode or pushon field.
     */
    @Override
    public void onResponse(BaseResponse response) {
        StringResponse stringResponse = (StringResponse) response;

        if (stringResponse.resultCode != 200) {
            Logger.showMessage(this,
                    "网络请求错误，错误信息：" + stringResponse.errorMessage);
            HudManager.getInstance().showWarning(this,
                    getResources().getString(R.string.str_time_out));
        } else {
            try {
                JSONObject jsonObj;
                switch (stringResponse.type) {
                    case REQUEST_PUSH_SWITCH_STATUS:
                        jsonObj = new JSONObject(stringResponse.body);
                        if (!jsonObj.getString("errcode").equals("0")) {
                            // 错误信息代码显示及确认
                            NetErrorHandler.handleError(
                                    jsonObj.getString("errcode"),
                                    jsonObj.has("errmsg") ? jsonObj
                                            .getString("errmsg") : "", true, this);

                        } else {

                            // Example: the body {"errcode":"0","pushon":"1"} sets pushStatus to
                            // "1" and checks the toggle.
                            pushStatus = jsonObj.getString("pushon");
                            refreshSwitch();
                        }
                        break;
                    case REQUEST_SET_PUSH_STATUS:
                        // Dismissed before parsing, so the loading HUD from updatePushStatus goes
                        // away on the error path, the success path and a parse failure.
                        HudManager.getInstance().dismissAll();
                        jsonObj = new JSONObject(stringResponse.body);
                        // On failure the server's errmsg is appended to the local failure text
                        // before being handed to NetErrorHandler.
                        if (!jsonObj.getString("errcode").equals("0")) {
                            // 错误信息代码显示及确认
                            NetErrorHandler.handleError(
                                    jsonObj.getString("errcode"),
                                    getResources().getString(R.string.str_set_push_failed) +
                                            (jsonObj.has("errmsg") ? jsonObj
                                                    .getString("errmsg") : ""), true, this); // 设置推送状态失败，
                        } else {
                            HudManager.getInstance().showSuccess(this, getResources().getString(pushStatus.equals("1") ? R.string.str_set_push_success_on : R.string.str_set_push_success_off));
                            // 从服务器读取当前状态，以确保状态正确
                            queryPushStatus();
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


    @Override
    protected void initViews() {
        // backButton is inherited from BaseActivity and bound here. initData dereferences all of
        // these fields, so it has to run after this method.
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        pushSwitch = (ToggleButton) findViewById(R.id.tb_switch);
        chargedLayout = (RelativeLayout) findViewById(R.id.ll_charged);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        chargedLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.ll_charged:
                Bundle deviceBundle = new Bundle();
                // Forwards the device received in the intent unchanged; getSerializableExtra gives
                // null if the intent had no "device" extra.
                deviceBundle.putSerializable("device", device);
                navigateTo(this, DeleteKeywordsActivity.class, deviceBundle);
                break;

            case R.id.tb_switch:
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked is the state the user asked for. For example, tapping an unchecked
                // switch sends pushon "1".
                if (pushSwitch.isChecked()) {
                    pushStatus = "1";
                } else {
                    pushStatus = "0";
                }
                updatePushStatus();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
        // titleView is assigned only in initViews, so that method must already have run by this
        // point or this line throws.
        titleView.setText(getResources().getString(R.string.str_push_setting));
        // The toggle reflects the server state only once this query's reply has arrived.
        queryPushStatus();

    }
}
