/*
 * 终端上网时间规则请求（OnlineTimeAddActivity、OnlineTimeSettingActivity）
 * 1152 REQUEST_ONLINE_TIME_INFO 查询终端的上网时间规则
 *   params: cmdid "1152", sessionid, sourceid, deviceid (绑定的路由器), mac (终端MAC)
 *   reply: errcode ("0" 成功), errmsg, time_regular[] {timeid, timestart "HH:MM", timestop "HH:MM",
 *          weekdays 如 "1,3,5"（1=周一 … 7=周日）}，页面最多显示3条
 * 2405 REQUEST_SET_ONLINE_TIME 添加、修改、删除一条规则
 *   params: cmdid "2405", sessionid, sourceid, deviceid, mac, timeid, timestart, timestop, weekdays
 *           timeid为空：添加；timeid不为空且weekdays为空（timestart、timestop也为空）：删除该规则；
 *           否则修改该规则
 *   reply: errcode, errmsg
 * errcode不为"0"时不回调页面，交给NetErrorHandler
 */
package com.galsaza.dpi.manager;

import android.content.Context;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.TimePolicyEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the 1152 query and 2405 change requests for one terminal and routes both replies back
 * through onResponse.
 */
public class OnlineTimeRequester extends BaseManager implements ResponseCallback {
    private Context context;
    private JsonResultListener listener;
    /**
     * The terminal whose getDeviceName() value is sent as the mac parameter of every request.
     */
    private DeviceInfoEntity deviceInfo;

    /**
     * The three values are fixed for the requester's life; every request reuses them.
     */
    public OnlineTimeRequester(Context context, JsonResultListener listener, DeviceInfoEntity deviceInfo) {
        this.context = context;
        this.listener = listener;
        this.deviceInfo = deviceInfo;
    }

    /**
     * 查询上网时间规则
     */
    public void requestOnlineTime() {
        try {
            // This object is the callback, so the reply arrives at onResponse below.
            JsonRequest request = new JsonRequest(this);
            // The command id appears in both the URL and cmdid; the two have to match.
            request.url = BaseApplication.getInstance().buildCommandUrl("1152");
            request.type = RequestType.REQUEST_ONLINE_TIME_INFO;
            JSONObject params = new JSONObject();
            params.put("cmdid", "1152");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac", deviceInfo.getDeviceName());
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            // On a build failure nothing is enqueued and the listener is never called.
            e.printStackTrace();
        }
    }

    /**
     * 设置上网时间规则（无timeid为添加，只有timeid为删除）
     */
    public void setOnlineTime(TimePolicyEntity onlineTime) {
        // Each call sends one rule; the entity is only read, never stored, so the caller can reuse
        // it.
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("2405");
            request.type = RequestType.REQUEST_SET_ONLINE_TIME;
            JSONObject params = new JSONObject();
            params.put("cmdid", "2405");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac", deviceInfo.getDeviceName());
            // Null fields become empty strings, which is how the server tells the actions apart:
            // no timeId gives timeid "" and adds a rule; a policy with only timeId "7" set sends
            // empty timestart, timestop and weekdays and deletes rule 7; anything else modifies
            // it.
            params.put("timeid", onlineTime.getTimeId() == null ? "" : onlineTime.getTimeId());
            params.put("timestart", onlineTime.getTimeStart() == null ? "" : onlineTime.getTimeStart());
            params.put("timestop", onlineTime.getTimeStop() == null ? "" : onlineTime.getTimeStop());
            params.put("weekdays", onlineTime.getWeekdays() == null ? "" : onlineTime.getWeekdays());
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            // As in the query, a failed build sends nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Both request types land here; the inherited deliver helper gets the context and listener
        // to handle the reply.
        deliver(context, response, listener);
    }
}
