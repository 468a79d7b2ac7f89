package com.galsaza.dpi.activities;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ConnectNowResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final ConnectNowActivity activity;

    ConnectNowResponseHandler(ConnectNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = StringUtils.bytesToString(responseBody);
        // The hud is dismissed before parsing, so it is gone whichever branch runs.
        HudManager.getInstance().dismissAll();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("errcode").equals("0")) {
                activity.navigateTo(activity, BindNowActivity.class);
                activity.closeCurrentActivity();
            } else {
                activity.navigateTo(activity, BindSetNetActivity.class);
                activity.closeCurrentActivity();
            }
        } catch (JSONException e) {
            Logger.error(this, "解析服务器返回参数出错");
            activity.navigateTo(activity, BindSetNetActivity.class);
            activity.closeCurrentActivity();
        }
    }

    /**
     * On failure, the status code and error are not inspected, and the flow goes straight to
     * network setup.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.navigateTo(activity, BindSetNetActivity.class);
        activity.closeCurrentActivity();
    }
}
