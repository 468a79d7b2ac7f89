/*
 * Sends a command 2401 request that adds an app rule for one device and hands a successful JSON
 * reply to a listener. addAppRule builds the request and its parameter object once. On every call
 * it then overwrites the app id and action and enqueues the request through the shared
 * RequestManager, with this object as the response callback. onResponse shows a timeout warning
 * for non-200 results, forwards replies whose errcode is "0", and passes other error codes to
 * NetErrorHandler.
 */
package com.galsaza.dpi.manager;

import android.content.Context;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.entity.AppEntity;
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

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackWhiteRequest extends BaseManager implements ResponseCallback {
    private JsonResultListener listener;
    private DeviceInfoEntity deviceInfo;
    private Context context;
    /**
     * Created on the first addAppRule call and reused afterwards, so the same request object is
     * enqueued each time.
     */
    private JsonRequest request;
    /**
     * Built once with the session, source, router and device fields, which keep the values read on
     * the first call for the life of this instance.
     */
    private JSONObject params;

    public BlackWhiteRequest(Context context,JsonResultListener listener,DeviceInfoEntity deviceInfo){
        this.context=context;
        this.listener=listener;
        this.deviceInfo=deviceInfo;
    }

    @Override
    public void onResponse(BaseResponse response) {
        final StringResponse stringResponse = (StringResponse) response;
        // Any non-200 status gets only a warning and a log line, and the listener is not called.
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            HudManager.getInstance().showWarning(context, context.getResources().getString(R.string.str_time_out));
            Logger.error(this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
        } else {
            try {
                JSONObject newJObj;
                switch (stringResponse.type) {
                    case REQUEST_TYPE_SET_BLACK_WHITE://设置黑白名单
                        HudManager.getInstance().dismissAll();
                        newJObj =new JSONObject(stringResponse.body);
                        // errcode is compared as a string, so a reply of {"errcode":"0"} reaches
                        // the listener. A reply without errcode throws JSONException, which is
                        // only printed.
                        if(newJObj.getString("errcode").equals("0")){
                            if (listener != null) {
                                listener.onJsonResult(newJObj,stringResponse.type);
                            }
                        }else{
                            // errmsg is optional here; when it is absent, an empty message is
                            // passed along with the code.
                            NetErrorHandler.handleError(newJObj.getString("errcode"),newJObj.has("errmsg")?newJObj.getString("errmsg"):"",true,context);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 创建访问黑白名单请求
     *
     * @param appEntity
     */
    public void addAppRule(AppEntity appEntity) {
        try {
            if(request==null) {
                request = new JsonRequest(this);
                request.url = BaseApplication.getInstance().buildCommandUrl("2401");
                request.type = RequestType.REQUEST_TYPE_SET_BLACK_WHITE;
            }
            if(params==null) {
                params = new JSONObject();
                params.put("cmdid", "2401");
                params.put("sessionid", BaseApplication.getInstance().getSessionId());
                params.put("sourceid", StringUtils.getSourceId(context));
                params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
                // The device's name value is what gets sent as the mac field.
                params.put("mac",deviceInfo.getDeviceName());
            }
            // These two keys are rewritten on each call, so a second call for another app replaces
            // the first app_id in the shared params object.
            params.put("app_id",appEntity.getAppId());
            params.put("action","add");
            request.params=params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
