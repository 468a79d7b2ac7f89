/*
 * Reads and sets the router's Wi-Fi name and password through server commands and reports results
 * to the hosting Context, which must implement InfoListener. requestWifiInfo and
 * submitWifiSettings build requests carrying session, source and device ids and enqueue them with
 * this object as the callback. onResponse switches on the request type. A fetch reply yields ssid,
 * key and errcode through onInfo, and a submit reply yields errcode through onWifiSubmitted. When
 * a reply cannot be parsed, "-1" is reported in place of the code.
 */
package com.galsaza.dpi.manager;

import android.content.Context;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.InfoListener;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.loopj.android.http.AsyncHttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约定指令映射
 * 请求或接收消息 消息指令ID
 * ---------------------------------------
 * 请求WiFi信息 1103
 * 设置WiFi信息 2200
 * ---------------------------------------
 */
public class WifiConfigManager extends BaseManager implements ResponseCallback {

    private InfoListener callback;
    private Context context;

    private AsyncHttpClient requestSender;

    public WifiConfigManager(Context context) {
        this.context = context;
        // Throws ClassCastException if the context does not implement InfoListener.
        this.callback = (InfoListener) context;
        requestSender = RequestManager.getInstance().getClient();
    }

    /**
     * 请求WIFI信息
     *
     * @throws JSONException
     */
    public void requestWifiInfo() throws JSONException {
        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl("1103");
        request.type = RequestType.REQUEST_TYPE_REQUEST_WIFI_INFO;

        JSONObject params = new JSONObject();
        params.put("cmdid", "1103");
        params.put("sessionid", BaseApplication.getInstance().getSessionId());
        params.put("sourceid", StringUtils.getSourceId(context));
        params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
        request.params = params;

        RequestManager.getInstance().enqueue(request);
    }

    @Override
    public void onResponse(BaseResponse response) {
        StringResponse stringResponse = (StringResponse) response;
        // An HTTP failure only shows the timeout warning, and neither callback fires.
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            Logger.error(this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
            HudManager.getInstance().showWarning(context, context.getResources().getString(R.string.str_time_out));
        } else {
            switch (stringResponse.type) {
                case REQUEST_TYPE_REQUEST_WIFI_INFO:
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse.body);
                        // The errcode is not checked here; it goes straight to the listener. The
                        // key is read only when encryption is not "none", so an open network
                        // reports "". A missing info, ssid, key or errcode falls into the catch
                        // and reports ("", "", "-1").
                        JSONObject infoJObject = jsonObject.getJSONObject("info");
                        String key = "";
                        if (!infoJObject.getString("encryption").equals("none")) {
                            key = infoJObject.getString("key");
                        }
                        callback.onInfo(infoJObject.getString("ssid"), key, jsonObject.getString("errcode"));
                    } catch (JSONException e) {
                        Logger.error(this, "解析云端wifi信息json出错");
                        callback.onInfo("", "", "-1");
                    }
                    break;
                case REQUEST_TYPE_SUBMIT_WIFI_SETTING:
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse.body);
                        // The errcode is passed to the listener without checking. A body that
                        // cannot be parsed reports "-1".
                        callback.onWifiSubmitted(jsonObject.getString("errcode"));
                    } catch (JSONException e) {
                        Logger.error(this, "解析云端wifi设置信息json出错");
                        callback.onWifiSubmitted("-1");
                    }
                    break;
            }
        }
    }

    /**
     * 提交WiFi信息至设备
     *
     * @param ssid
     * @param key
     */
    public void submitWifiSettings(String ssid, String key) throws JSONException {
        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl("2200");
        request.type = RequestType.REQUEST_TYPE_SUBMIT_WIFI_SETTING;

        JSONObject params = new JSONObject();
        params.put("cmdid", "2200");
        params.put("sessionid", BaseApplication.getInstance().getSessionId());
        params.put("sourceid", StringUtils.getSourceId(context));
        params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
        // Every submit sends this fixed encryption value, whatever was read earlier.
        params.put("encryption", "psk-mixed+ccmp");
        params.put("ssid", ssid);
        params.put("key", key);
        request.params = params;

        RequestManager.getInstance().enqueue(request);
    }
}
