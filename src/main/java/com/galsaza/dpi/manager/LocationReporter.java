/*
 * 路由器位置上报（DesktopFragment）：手机连在已绑定路由器的WiFi上时（每天一次），把手机最近一次的定位
 * 当作路由器所在位置上报给服务器（reportLocation()，当天的这次上报到此为止）。没有可用的定位时不上报。
 * 5040 REQUEST_TYPE_REPORT_LOCATION
 *   params: cmdid "5040", sessionid, sourceid, deviceid (绑定的路由器), mac (路由器MAC),
 *           longitude, latitude (字符串，度)
 *   reply: errcode ("0" 成功), errmsg；页面不读回复
 */
package com.galsaza.dpi.manager;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationReporter extends BaseManager implements ResponseCallback {
    /**
     * Single shared instance, created on the first getInstance call and never cleared here.
     */
    private static LocationReporter instance;
    private Context context;

    private LocationReporter(Context context) {
        this.context = context;
    }

    public static LocationReporter getInstance(Activity activity) {
        if (instance == null) {
            // The application context is kept, so the static instance holds no reference to the
            // calling Activity; later calls ignore their argument.
            instance = new LocationReporter(activity.getApplicationContext());
        }
        return instance;
    }

    /**
     * 取最近一次定位上报，当天的位置上报到此结束
     */
    public void reportLocation() {
        Location location = getLastLocation();
        // No fix from any enabled provider, or no location permission, ends here without a
        // request.
        if (location == null) {
            Logger.error(this, "没有取到定位，不上报位置");
            return;
        }
        try {
            // Passing this makes onResponse below the handler of the reply.
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5040");
            request.type = RequestType.REQUEST_TYPE_REPORT_LOCATION;
            JSONObject params = new JSONObject();
            params.put("cmdid", "5040");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac", BaseApplication.getInstance().getMac());
            // Coordinates go as decimal strings in degrees, e.g. a longitude of 116.4 is sent as
            // "116.4".
            params.put("longitude", String.valueOf(location.getLongitude()));
            params.put("latitude", String.valueOf(location.getLatitude()));
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            // A build failure only prints the stack trace; nothing has been enqueued then.
            e.printStackTrace();
        }
    }

    /**
     * 各个可用定位方式中最新的一次定位
     */
    private Location getLastLocation() {
        Location best = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked; the raw List holds provider names, hence the
            // String cast below.
            List providers = locationManager.getProviders(true);
            for (int i = 0; i < providers.size(); i++) {
                Location location = locationManager.getLastKnownLocation((String) providers.get(i));
                // Keeps the fix with the largest getTime, e.g. a gps fix at 1000 ms and a network
                // fix at 2000 ms yield the network one; null fixes are skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
            Logger.error(this, "没有定位权限：" + e.getMessage());
        }
        // Null when no provider had a fix or the permission check failed.
        return best;
    }

    @Override
    public void onResponse(BaseResponse response) {
        StringResponse stringResponse = (StringResponse) response;
        // A transport failure is only logged here.
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            Logger.error(this, "位置上报失败，错误信息：" + stringResponse.errorMessage);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(stringResponse.body);
            // A missing errcode throws and lands in the catch; a non-zero one goes to
            // NetErrorHandler, with an empty message when errmsg is absent. Success needs no
            // further work.
            if (!jsonObject.getString("errcode").equals("0")) {
                NetErrorHandler.handleError(jsonObject.getString("errcode"), jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", false, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
