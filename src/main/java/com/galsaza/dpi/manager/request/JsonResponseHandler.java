package com.galsaza.dpi.manager.request;

import android.text.TextUtils;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.manager.AppActivityManager;
import com.galsaza.dpi.manager.CloudEndpointLoader;
import com.galsaza.util.DebugLog;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetTypeUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseHandler extends com.c.a.a.g {

    final RequestManager manager;
    final StringResponse response;


    JsonResponseHandler(RequestManager manager, StringResponse response) {
        this.manager = manager;
        this.response = response;
    }


    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
        JSONObject jsonObject = null;
        manager.responded = true;
        String s = StringUtils.decode(StringUtils.fromBytes(responseBody));

        try {
            jsonObject = new JSONObject(s);
            try {
                DebugLog.write("DPI",jsonObject.getString("transid")+"成功收到回复");
            } catch (JSONException e) {
                e.printStackTrace();
            }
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



        response.body = s;
        response.resultCode = 200;
        response.callback.onResponse(response);

    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        if (statusCode != 200 && NetTypeUtil.isNetworkAvailable(AppActivityManager.getInstance().getTopActivity()) && this.manager.responded){
            final CloudEndpointLoader networkHelper = new CloudEndpointLoader(new ReportCallback(this));
            try {

                networkHelper.requestLoadBalancing("0001", StringUtils.getDeviceId(AppActivityManager.getInstance().getTopActivity()));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        response.errorMessage = error.getMessage();
        response.resultCode = statusCode;
        response.callback.onResponse(response);
        JSONObject jsonObject = null;

        String s = StringUtils.decode(StringUtils.fromBytes(responseBody));
        if (!TextUtils.isEmpty(s)){
            try {
                jsonObject = new JSONObject(s);
                try {
                    DebugLog.write("DPI",jsonObject.getString("transid")+"失败收到回复,失败验证码"+jsonObject.getString("errcode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Logger.log(this, "网络请求错误，错误信息：" + response.errorMessage);
            DebugLog.write("DPI", "网络请求错误，错误信息：" + "response.errorMessage===" + response.errorMessage + "*****" + "response.resultCode===" + response.resultCode);
        }
    }
}
