/*
 * Parses the router's getWan reply into a WAN type and, where one applies, a settings entity, and
 * passes both to the controller's listener through onNetTypeChanged. An HTTP failure or a reply
 * that cannot be parsed falls back to controller.requestNetType(), the queued command path.
 */
package com.galsaza.dpi.manager.netconfigure;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsaza.common.StringUtils;
import com.galsaza.util.Logger;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GetWanCallback extends AsyncHttpResponseHandler{
	final NetTypeController controller;
	
	GetWanCallback(NetTypeController controller){
		this.controller = controller;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject json = new JSONObject(StringUtils.bytesToString(responseBody));
			String errcode = json.getString("errcode");
			// Android's getString coerces values, so a numeric errcode 0 also matches "0". Any
			// other code sends errmsg in the proto slot with a null entity.
			if(errcode.equals("0")){
				JSONObject info = json.getJSONObject("info");
				String proto = info.getString("proto");
				// A missing key throws JSONException and triggers the fallback. For example,
				// {"errcode":"0","info":{"proto":"dhcp"}} falls to default and reports ("dhcp",
				// null).
				switch(proto){
				case "static":
					NetTypeStaticIpEntity staticEntity = new NetTypeStaticIpEntity();
					staticEntity.setIpAddress(info.getString("ipaddr"));
					staticEntity.setDns(info.getString("dns"));
					staticEntity.setGateway(info.getString("gateway"));
					staticEntity.setNetmask(info.getString("netmask"));
					controller.listener.onNetTypeChanged(proto, staticEntity);
					break;
				case "pppoe":
					NetTypePPPoEEntity pppoeEntity = new NetTypePPPoEEntity();
					pppoeEntity.setPassword(info.getString("password"));
					pppoeEntity.setUsername(info.getString("username"));
					controller.listener.onNetTypeChanged(proto, pppoeEntity);
					break;
				default:
					controller.listener.onNetTypeChanged(proto, null);
					break;
				}
			}else{
				controller.listener.onNetTypeChanged(json.getString("errmsg"),null);
			}
		} catch (JSONException e) {
			Logger.error(this, "解析网络类型参数失败");
			controller.requestNetType();
		}
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		controller.requestNetType();
	}
}
