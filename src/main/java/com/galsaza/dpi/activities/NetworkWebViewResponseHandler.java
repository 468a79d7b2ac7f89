/*
 * Reply to the router's periodic network check. errcode "0" means the Internet link now works:
 * the check timer is stopped and the success dialog shown. Any other reply, a parse error or a
 * failed request leaves the timer running, so the next tick checks again.
 */
package com.galsaza.dpi.activities;

import com.galsaza.common.StringUtils;
import com.galsaza.util.Logger;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NetworkWebViewResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final NetworkWebViewActivity activity;

    NetworkWebViewResponseHandler(NetworkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = StringUtils.bytesToString(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("errcode").equals("0")) {
                if (activity.networkChecker != null) {
                    activity.networkChecker.stop();
                }
                activity.showResultDialog();
            }
        } catch (JSONException e) {
            Logger.error(this, "解析服务器返回参数出错");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
