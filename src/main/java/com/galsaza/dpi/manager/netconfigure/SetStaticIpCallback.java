/*
 * Handles the reply to setStaticIp and relays the router's errcode and errmsg through
 * onNetTypeSet. Local failures, whether parsing or HTTP, use code "-1" with the exception message.
 */
package com.galsaza.dpi.manager.netconfigure;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsaza.common.StringUtils;
import com.galsaza.util.Logger;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SetStaticIpCallback extends AsyncHttpResponseHandler{
	final NetTypeController controller;
	
	SetStaticIpCallback(NetTypeController controller){
		this.controller = controller;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {		
		try {
			JSONObject json = new JSONObject(StringUtils.bytesToString(responseBody));
			// Both keys must be present. Otherwise the catch reports "-1" even when the router
			// accepted the change.
			controller.listener.onNetTypeSet(json.getString("errcode"), 
					json.getString("errmsg"));
		} catch (JSONException e) {
			Logger.error(this, "解析静态ip上网返回参数失败");
			controller.listener.onNetTypeSet("-1", e.getMessage());
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Logger.error(this, error.getMessage());
		controller.listener.onNetTypeSet("-1", error.getMessage());
	}
}
