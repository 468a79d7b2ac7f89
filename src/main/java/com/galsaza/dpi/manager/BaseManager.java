/*
 * Gives manager classes one shared way to turn a server reply into UI feedback: dismiss the HUD,
 * warn on HTTP failure, pass error codes to NetErrorHandler, and hand successful JSON and its
 * request type to a JsonResultListener.
 */
package com.galsaza.dpi.manager;

import android.content.Context;

import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonResultListener;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseManager {

    /**
     * 把回复交给页面：网络错误提示超时，errcode 不为 "0" 提示服务器的 errmsg，成功的回复交给 listener
     */
    protected void deliver(Context context, BaseResponse response, JsonResultListener listener) {
        // Dismissed first, so the HUD clears on every path, including the early returns.
        HudManager.getInstance().dismissAll();
        StringResponse stringResponse = (StringResponse) response;
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            Logger.error(this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
            HudManager.getInstance().showWarning(context, context.getResources().getString(R.string.str_time_out));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(stringResponse.body);
            if (!jsonObject.getString("errcode").equals("0")) {
                // A missing errmsg is passed as an empty string.
                NetErrorHandler.handleError(jsonObject.getString("errcode"), jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "", true, context);
                return;
            }
            // A null listener lets a caller send a request and ignore success.
            if (listener != null) {
                listener.onJsonResult(jsonObject, stringResponse.type);
            }
        } catch (JSONException e) {
            // A malformed body or a missing errcode is only printed. The page gets neither a
            // callback nor a warning.
            e.printStackTrace();
        }
    }
}
