/*
 * Turns the outcome of one JSON post into a call on the request's ResponseCallback, through the
 * StringResponse that RequestManager pre-filled with callback, tag and type. A success marks the
 * manager as having had a reply, decodes the body and checks its errcode before passing the text
 * on. A failure may first start a load-balancing lookup whose result ReportCallback stores, then
 * passes on the status and error message. A new handler is built for each request, so each
 * response object serves one call.
 */
package com.galsaza.dpi.manager.request;

import android.text.TextUtils;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.manager.AppActivityManager;
import com.galsaza.dpi.manager.CloudEndpointLoader;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetTypeUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.HttpURLConnection;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseHandler extends AsyncHttpResponseHandler {

    final RequestManager manager;
    final StringResponse response;


    JsonResponseHandler(RequestManager manager, StringResponse response) {
        this.manager = manager;
        this.response = response;
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONObject jsonObject = null;
        manager.responded = true;
        // The body is decoded before parsing, and the decoded text, not the raw bytes, is what
        // reaches the callback.
        String s = StringUtils.decode(StringUtils.bytesToString(responseBody));

        try {
            jsonObject = new JSONObject(s);
            try {
                Logger.log("DPI",jsonObject.getString("transid")+"成功收到回复");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An errcode equal to the string "200" shows the logout dialog with errmsg and
            // returns, so the callback is not called for that reply.
            String errcode = jsonObject.getString("errcode");
            if (errcode.equals("200")){
                AppActivityManager.getInstance().showLogoutDialog(false,jsonObject.getString("errmsg"));
               return;
            }else{
                Logger.log("Json",jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Also reached when the body is not JSON or lacks errcode, since both JSONExceptions are
        // caught above; the callback still gets the decoded text with result 200.
        response.body = s;
        response.resultCode = HttpURLConnection.HTTP_OK;
        response.callback.onResponse(response);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        // A load-balancing lookup starts only for a non-200 status, with a network available, and
        // after at least one success has set responded, which stays true because nothing shown
        // resets it.
        if (statusCode != HttpURLConnection.HTTP_OK && NetTypeUtil.isNetworkAvailable(AppActivityManager.getInstance().getTopActivity()) && this.manager.responded){
            final CloudEndpointLoader networkHelper = new CloudEndpointLoader(new ReportCallback(this));
            try {

                networkHelper.requestLoadBalancing("0001", StringUtils.getSourceId(AppActivityManager.getInstance().getTopActivity()));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        // The callback runs before the failure body is parsed, so the parse below only logs.
        response.errorMessage = error.getMessage();
        response.resultCode = statusCode;
        response.callback.onResponse(response);
        JSONObject jsonObject = null;

        String s = StringUtils.decode(StringUtils.bytesToString(responseBody));
        // With an empty decoded body, only the error message and status are logged.
        if (!TextUtils.isEmpty(s)){
            try {
                jsonObject = new JSONObject(s);
                try {
                    Logger.log("DPI",jsonObject.getString("transid")+"失败收到回复,失败验证码"+jsonObject.getString("errcode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Logger.log(this, "网络请求错误，错误信息：" + response.errorMessage);
            Logger.log("DPI", "网络请求错误，错误信息：" + "response.errorMessage===" + response.errorMessage + "*****" + "response.resultCode===" + response.resultCode);
        }
    }
}
