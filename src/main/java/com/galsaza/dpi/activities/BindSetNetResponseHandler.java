package com.galsaza.dpi.activities;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BindSetNetResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final BindSetNetActivity activity;

    BindSetNetResponseHandler(BindSetNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        HudManager.getInstance().dismissAll();
        String response = StringUtils.bytesToString(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If the errcode key is missing, getString also throws a JSONException, which lands in
            // the catch below.
            if (jsonObject.getString("errcode").equals("0")) {
                activity.navigateTo(activity, BindNowActivity.class);
                // Navigation starts before the close, so this activity is replaced rather than
                // left behind.
                activity.closeCurrentActivity();
            } else {
                HudManager.getInstance().showError(activity, activity.getResources().getString(R.string.str_bind_set_net_line1));
            }
        } catch (JSONException e) {
            Logger.error(this, "解析服务器返回参数出错");
            HudManager.getInstance().showError(activity, activity.getResources().getString(R.string.str_bind_set_net_line1));
        }
    }

    /**
     * The failure callback ignores the status and the error and shows the same message as a bad
     * errcode, keeping this activity open.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        HudManager.getInstance().showError(activity, activity.getResources().getString(R.string.str_bind_set_net_line1));
    }
}
