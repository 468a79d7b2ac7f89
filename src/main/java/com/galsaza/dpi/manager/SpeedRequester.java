/*
 * 路由器测速请求（SpeedTestActivity）
 * 1107 REQUEST_START_SPEED 开始测速
 *   params: cmdid "1107", sessionid, sourceid, deviceid (绑定的路由器), mac (路由器MAC)
 *   reply: errcode ("0" 成功), errmsg
 * 1108 REQUEST_SPEED_INFO 当前速度，开始后每3秒一次，共4次
 *   params: cmdid "1108", sessionid, sourceid, deviceid, mac, count (第几次，1..4)
 *   reply: errcode, errmsg, speed (字符串，当前下载速度 字节/秒，如 "131072")
 * errcode不为"0"时不回调页面，交给NetErrorHandler
 */
package com.galsaza.dpi.manager;

import android.content.Context;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the speed-test commands to the server for the bound router. startSpeed enqueues command
 * 1107, and each call to update enqueues command 1108 carrying the poll number. Both requests are
 * built the same way: a URL from buildCommandUrl plus a JSON body of session, source, router
 * device id and MAC read at call time, so values changed between calls take effect on the next
 * request. The same instance is the callback for every request it enqueues.
 */
public class SpeedRequester extends BaseManager implements ResponseCallback {
    private Context context;
    private JsonResultListener listener;

    public SpeedRequester(Context context, JsonResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 开始测速
     */
    public void startSpeed() {
        // A JSONException from put is only printed, so no request is enqueued and the listener
        // never hears back for that call.
        try {
            JsonRequest request = new JsonRequest(this);
            // The command id appears twice, once in the URL from buildCommandUrl and once as the
            // cmdid body field, and both must name the same command.
            request.url = BaseApplication.getInstance().buildCommandUrl("1107");
            request.type = RequestType.REQUEST_START_SPEED;
            JSONObject params = new JSONObject();
            params.put("cmdid", "1107");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac", BaseApplication.getInstance().getMac());
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询当前速度
     *
     * @param count 第几次查询
     */
    public void update(int count) {
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("1108");
            request.type = RequestType.REQUEST_SPEED_INFO;
            JSONObject params = new JSONObject();
            params.put("cmdid", "1108");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac", BaseApplication.getInstance().getMac());
            // The count is sent as a string, for example update(3) sends "3". Nothing here checks
            // the 1..4 range, so the caller's timer must keep it.
            params.put("count", String.valueOf(count));
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Replies to both commands arrive here and go to the inherited deliver with the same
        // context and listener, without being told apart in this class.
        deliver(context, response, listener);
    }
}
