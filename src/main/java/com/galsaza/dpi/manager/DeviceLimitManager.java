/*
 * Reads and changes the access-limit state of one device on the router through two commands: 1158
 * reads the state and 2406 sets it to forbid or allow. Each call builds a fresh request carrying
 * the session id, source id, router device id and the device's name as mac. It then enqueues that
 * request with this object as callback. onResponse tells the two replies apart by request type. A
 * read reply is forwarded only when errcode is "0", while a set reply is forwarded whatever its
 * errcode, after any HUD is closed.
 */
package com.galsaza.dpi.manager;

import android.content.Context;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonResultListener;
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

public class DeviceLimitManager extends BaseManager implements ResponseCallback {
    private JsonResultListener listener;
    private DeviceInfoEntity deviceInfo;
    private Context context;

    public DeviceLimitManager(Context context,JsonResultListener listener,DeviceInfoEntity deviceInfo){
        this.context=context;
        this.listener=listener;
        this.deviceInfo=deviceInfo;
    }

    /**
     * 设备限制状态请求
     */
    public void requestDeviceLimitInfo(){
        try {
            // A new request and params object is built per call, so overlapping reads and writes
            // share no parameters.
            JsonRequest request=new JsonRequest(this);
            request.url= BaseApplication.getInstance().buildCommandUrl("1158");
            request.type=RequestType.REQUEST_LIMIT_DEVICE_INFO;
            JSONObject params=new JSONObject();
            params.put("cmdid","1158");
            params.put("sessionid",BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid",BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac",deviceInfo.getDeviceName());
            // The device's status at the time of the call is sent as online.
            params.put("online",deviceInfo.getStatus());
            request.params=params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponse(BaseResponse response) {
        final StringResponse stringResponse = (StringResponse) response;
        // A non-200 status shows a timeout warning for both request types and leaves the listener
        // uncalled. Only the set branch below dismisses the HUD.
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            HudManager.getInstance().showWarning(context, context.getResources().getString(R.string.str_time_out));
            Logger.error(this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
        } else {
            try {
                JSONObject newJObj;
                switch (stringResponse.type) {
                    case REQUEST_LIMIT_DEVICE_INFO:
                        newJObj =new JSONObject(stringResponse.body);
                        // Only a string errcode of "0" forwards the read result. A reply without
                        // errcode throws and ends in the catch.
                        if(newJObj.getString("errcode").equals("0")){
                            if (listener != null) {
                                listener.onJsonResult(newJObj,stringResponse.type);
                            }
                        }else{
                            // errmsg is optional; when it is missing, an empty message goes to the
                            // error handler with the code.
                            NetErrorHandler.handleError(newJObj.getString("errcode"),newJObj.has("errmsg")?newJObj.getString("errmsg"):"",true,context);
                        }
                        break;
                    case REQUEST_SET_DEVIE_LIMIT:
                        HudManager.getInstance().dismissAll();
                        newJObj =new JSONObject(stringResponse.body);
                        // There is no errcode check on this branch, so the listener receives the
                        // raw reply and must inspect errcode itself.
                        if (listener != null) {
                            listener.onJsonResult(newJObj,stringResponse.type);
                        }
                        break;
                }
            } catch (JSONException e) {
                // A body that is not valid JSON ends here with only a stack trace, and the
                // listener is not told.
                e.printStackTrace();
            }
        }

    }
    /**
     * 设置设备限制功能状态
     */
    public void setDeviceLimit(boolean isForbid){
        try {
            JsonRequest request=new JsonRequest(this);
            request.url= BaseApplication.getInstance().buildCommandUrl("2406");
            request.type=RequestType.REQUEST_SET_DEVIE_LIMIT;
            JSONObject params=new JSONObject();
            params.put("cmdid","2406");
            params.put("sessionid",BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid",BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac",deviceInfo.getDeviceName());
            // true maps to "forbid" and false maps to "allow".
            params.put("state",isForbid?"forbid":"allow");
            request.params=params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
