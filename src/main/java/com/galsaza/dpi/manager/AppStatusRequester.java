/*
 * 应用统计请求（TerminalAppFragment）
 * 5301 REQUEST_APP_STATUS
 *   params: cmdid "5301", sessionid, sourceid, deviceid (绑定的路由器), mac (终端MAC),
 *           type ("1" 热门应用排行，其他为应用流量排行)
 *   reply (AppStatResponseCallback): errcode ("0" 成功), errmsg,
 *           apps_stat[] {app_id (int), app_name, hot_point (int), bytes_all (long), extra, icon_url}
 *           按排名排序，最多取前10项画图
 */
package com.galsaza.dpi.manager;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the terminal MAC for one screen and builds 5301 requests from it; this class is not itself
 * the reply callback.
 */
public class AppStatusRequester extends BaseManager {
    private String mac;

    public AppStatusRequester(String mac) {
        this.mac = mac;
    }

    /**
     * 请求终端的应用统计，回复交给callback处理
     *
     * @param type "1" 热门应用，其他为流量统计
     */
    public void request(String type, ResponseCallback callback) throws JSONException {
        // The caller's callback goes into the request, so the reply goes straight to it and never
        // passes through this class.
        JsonRequest request = new JsonRequest(callback);
        // The URL and the cmdid field both carry "5301" and have to be changed together.
        request.url = BaseApplication.getInstance().buildCommandUrl("5301");
        request.type = RequestType.REQUEST_APP_STATUS;
        JSONObject params = new JSONObject();
        params.put("cmdid", "5301");
        params.put("sessionid", BaseApplication.getInstance().getSessionId());
        params.put("sourceid", StringUtils.getSourceId(BaseApplication.getInstance()));
        params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
        params.put("mac", mac);
        params.put("type", type);
        request.params = params;
        // Enqueueing returns at once; a JSONException from building the params reaches the caller,
        // since nothing here catches it.
        RequestManager.getInstance().enqueue(request);
    }
}
