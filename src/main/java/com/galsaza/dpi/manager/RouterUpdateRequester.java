/*
 * 路由器固件升级请求（RouterUpdateActivity）
 * 5116 REQUEST_TYPE_ROUTER_UPDATE_PROGRESS 升级进度，每3秒轮询
 *   params: cmdid "5116", sessionid, sourceid, deviceid (绑定的路由器), mac (路由器MAC)
 *   reply: errcode ("0" 成功), errmsg, devices[] (同5112) 只读 devices[0].status:
 *          "2" 下载中, "4" 安装中, "3" 升级成功, "-1" 未知错误, "-2" 下载失败, "-3" 校验失败;
 *          devices为空也当作升级成功
 *          下载中时另带 info {verloaded_size 已下载字节, versize 总字节(不为0), rate 字节/秒}（都是字符串），
 *          有info时再按 REQUEST_ROUTER_DOWNLOAD_INFO 交给页面显示下载进度
 * 5114 REQUEST_TYPE_UPDATE_ROUTER 重新升级（同UpdateActivity）
 *   params: cmdid "5114", sessionid, sourceid, devices [{deviceid}]
 *   reply: errcode, errmsg
 * 5117 REQUEST_CANCEL_DOWNLOAD 取消下载
 *   params: cmdid "5117", sessionid, sourceid, deviceid, mac
 *   reply: errcode, errmsg
 * errcode不为"0"时不回调页面，交给NetErrorHandler
 */
package com.galsaza.dpi.manager;

import android.content.Context;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonRefreshListener;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the 5116 progress poll, the 5114 retry and the 5117 cancel, and sorts all three replies in
 * onResponse by request type.
 */
public class RouterUpdateRequester extends BaseManager implements ResponseCallback {
    private Context context;
    /**
     * May be null; then replies are still checked for errors but not passed on.
     */
    private JsonRefreshListener listener;

    public RouterUpdateRequester(Context context, JsonRefreshListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 查询路由器升级进度
     */
    public void requestUpdateProgress() {
        // Called repeatedly while the page polls; each call enqueues one independent request.
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5116");
            request.type = RequestType.REQUEST_TYPE_ROUTER_UPDATE_PROGRESS;
            JSONObject params = new JSONObject();
            params.put("cmdid", "5116");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            // Both the router's device id and its MAC come from the application state.
            params.put("mac", BaseApplication.getInstance().getMac());
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求路由器进入升级模式
     */
    public void requestUpdateRouter() {
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5114");
            request.type = RequestType.REQUEST_TYPE_UPDATE_ROUTER;
            JSONObject params = new JSONObject();
            params.put("cmdid", "5114");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            // Unlike 5116 and 5117, 5114 sends no top-level deviceid or mac: the router goes in a
            // one-element devices array, e.g. devices [{"deviceid": id}].
            JSONObject device = new JSONObject();
            device.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            JSONArray devices = new JSONArray();
            devices.put(device);
            params.put("devices", devices);
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消固件下载
     */
    public void cancelDownload() {
        // Uses the same deviceid and mac fields as the progress poll, under cmdid 5117.
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5117");
            request.type = RequestType.REQUEST_CANCEL_DOWNLOAD;
            JSONObject params = new JSONObject();
            params.put("cmdid", "5117");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac", BaseApplication.getInstance().getMac());
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            // A failed build enqueues nothing and no reply follows.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        // All three requests share this callback; the response type tells them apart.
        StringResponse stringResponse = (StringResponse) response;
        // 轮询进度时没有加载框，只有重新升级和取消下载需要关闭
        if (stringResponse.type != RequestType.REQUEST_TYPE_ROUTER_UPDATE_PROGRESS) {
            // Done before the HTTP check, so the HUD goes away on success and on failure alike.
            HudManager.getInstance().dismissAll();
        }
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            Logger.error(this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
            if (stringResponse.type != RequestType.REQUEST_TYPE_ROUTER_UPDATE_PROGRESS) {
                // A timeout warning appears only for the user-started retry and cancel; a failed
                // poll is only logged.
                HudManager.getInstance().showWarning(context, context.getResources().getString(R.string.str_time_out));
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(stringResponse.body);
            if (!jsonObject.getString("errcode").equals("0")) {
                // A non-zero errcode goes to NetErrorHandler with an empty message when errmsg is
                // absent, and the listener is not called.
                NetErrorHandler.handleError(jsonObject.getString("errcode"), jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", true, context);
                return;
            }
            if (listener != null) {
                // The listener first gets the full JSON under the original request type.
                listener.onJsonResult(jsonObject, stringResponse.type);
                // 下载中的进度回复带有下载信息
                if (stringResponse.type == RequestType.REQUEST_TYPE_ROUTER_UPDATE_PROGRESS && jsonObject.has("info")) {
                    // The same JSON object is delivered a second time under
                    // REQUEST_ROUTER_DOWNLOAD_INFO, e.g. a poll reply with devices[0].status "2"
                    // and an info object yields two calls, one without info yields one.
                    listener.onJsonResult(jsonObject, RequestType.REQUEST_ROUTER_DOWNLOAD_INFO);
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON or lacks errcode is only printed; the listener is not
            // called, and any HUD was already dismissed above.
            e.printStackTrace();
        }
    }
}
