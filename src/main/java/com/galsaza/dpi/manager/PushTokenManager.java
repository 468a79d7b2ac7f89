/*
 * Registers the device's push token with the server and retries one minute after each failed
 * attempt. registerPushToken stores the token and enqueues the request. On success, onResponse
 * saves the token in default preferences as "PushToken" and sets it as the JPush alias. An HTTP
 * failure, a non-"0" errcode or unparsable JSON instead schedules message 0 on retryHandler 60
 * seconds later. PushTokenRetryHandler then calls registerPushToken again with the stored token,
 * so the loop repeats until a success arrives.
 */
package com.galsaza.dpi.manager;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送设备标识管理器
 */
public class PushTokenManager extends BaseManager implements ResponseCallback {

    private Context context;
    /**
     * Package-visible so that PushTokenRetryHandler can resend the same value.
     */
    String pushToken;

    public PushTokenManager(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(BaseResponse response) {
        StringResponse stringResponse = (StringResponse) response;
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            // 60 * 1000 ms is one minute. No cap on the number of retries appears here.
            retryHandler.sendEmptyMessageDelayed(0, 60 * 1000);
        } else {
            switch (stringResponse.type) {
                case REQUEST_SET_PUSH_TOKEN:
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse.body);
                        String errorCode = jsonObject.getString("errcode");
                        if (!errorCode.equals("0")) {
                            String message = jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "";
                            NetErrorHandler.handleError(jsonObject.getString("errcode"), message, true, context);

                            // 出现错误，1分钟后重试
                            retryHandler.sendEmptyMessageDelayed(0, 60 * 1000);
                            return;
                        }

                        // The token is saved and the alias set only after the server confirms with
                        // errcode "0".
                        BaseApplication.getInstance().getDefaultPreferences().putString("PushToken", pushToken);
                        JPushInterface.setAliasAndTags(context, pushToken, null, null);
                    } catch (JSONException e) {
                        Logger.error(this, "解析登录返回json参数出错，请查看");
                        retryHandler.sendEmptyMessageDelayed(0, 60 * 1000);
                    }
                    break;
            }
        }
    }

    /**
     * Each failure queues its own delayed message, so several failures queue several retries.
     */
    private Handler retryHandler = new PushTokenRetryHandler(this);

    /**
     * 向服务器注册设备标识
     *
     * @param pushToken
     */
    public void registerPushToken(String pushToken) {
        // Stored before the request is built, so that both the retries and the success handling
        // use this value.
        this.pushToken = pushToken;

        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5115");
            request.type = RequestType.REQUEST_SET_PUSH_TOKEN;

            JSONObject params = new JSONObject();
            params.put("cmdid", "5115");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("devtoken", pushToken);
            params.put("ostype", "android");
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
