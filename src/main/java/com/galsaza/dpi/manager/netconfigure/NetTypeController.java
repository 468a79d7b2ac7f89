/*
 * Reads and changes the router's WAN connection type and reports every outcome to one
 * NetTypeListener. A read starts with fetchWanConfig, whose GetWanCallback falls back to
 * requestNetType. requestNetType queues a JSON command through RequestManager, and its reply
 * returns to onResponse. The three setters post directly with the shared client and report through
 * the Set*Callback classes, which reach the package-private listener field. Reads end in
 * onNetTypeChanged and writes end in onNetTypeSet.
 */
package com.galsaza.dpi.manager.netconfigure;

import android.app.Fragment;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.callback.NetTypeListener;
import com.galsaza.dpi.manager.BaseManager;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.loopj.android.http.AsyncHttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NetTypeController extends BaseManager implements ResponseCallback {
	
	/**
	 * Client shared through RequestManager, used for the direct router calls. requestNetType goes
	 * through RequestManager's queue instead.
	 */
	private AsyncHttpClient httpClient = RequestManager.getInstance().getClient();
	
	private Context context;
	
	/**
	 * Package-private so the callback classes can report to it. It is set once, from the same
	 * constructor argument as context.
	 */
	NetTypeListener listener;
	
	/**
	 * The argument must implement NetTypeListener and be either a Fragment or a Context, otherwise
	 * a cast throws ClassCastException. For a Fragment, its activity becomes the context.
	 */
	public NetTypeController(Object context){
		if(context instanceof Fragment){
			this.context = ((Fragment)context).getActivity();
		}else{
			this.context = (Context)context;
		}
		this.listener = (NetTypeListener)context;
	}
	/**
	 * 获取路由器上网方式
	 */
	public void requestNetType(){
		try {
			// Passing this as the ResponseCallback routes the reply to onResponse, tagged with the
			// type set below.
			JsonRequest jsonRequest = new JsonRequest(this);
			jsonRequest.url = BaseApplication.getInstance().buildCommandUrl("1101");
			jsonRequest.type = RequestType.REQUEST_TYPE_NET_WORK_TYPE;
			
			JSONObject params = new JSONObject();
			params.put("cmdid", "1101");
			params.put("sessionid", BaseApplication.getInstance().getSessionId());
			params.put("sourceid", StringUtils.getSourceId(context));
			params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
			
			jsonRequest.params = params;
			RequestManager.getInstance().enqueue(jsonRequest);
		} catch (JSONException e) {
			// If building the parameters fails, nothing is queued and the error text goes out at
			// once with a null entity.
			listener.onNetTypeChanged(e.getMessage(),null);
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		// HUDs are dismissed on every reply, before the status is checked.
		HudManager.getInstance().dismissAll();
		StringResponse jsonResp = (StringResponse) response;
		// On a non-200 result the error message fills the proto slot. Because a null entity also
		// accompanies unknown protocols, a null entity alone does not mark an error.
		if (jsonResp.resultCode != HttpURLConnection.HTTP_OK) {
			listener.onNetTypeChanged(jsonResp.errorMessage,null);
		}else{
			// Only REQUEST_TYPE_NET_WORK_TYPE is handled here. Replies of any other type are
			// ignored after the HUDs close.
			switch(jsonResp.type){
			case REQUEST_TYPE_NET_WORK_TYPE:
				try {
					JSONObject json = new JSONObject(jsonResp.body);
					String errcode = json.getString("errcode");
					if(errcode.equals("0")){
						JSONObject info = json.getJSONObject("info");
						String proto = info.getString("proto");
						// Same mapping as GetWanCallback. Here a parse failure is reported rather
						// than retried, so a bad reply ends the read instead of starting another
						// request.
						switch(proto){
						case "static":
							NetTypeStaticIpEntity staticEntity = new NetTypeStaticIpEntity();
							staticEntity.setIpAddress(info.getString("ipaddr"));
							staticEntity.setDns(info.getString("dns"));
							staticEntity.setGateway(info.getString("gateway"));
							staticEntity.setNetmask(info.getString("netmask"));
							listener.onNetTypeChanged(proto, staticEntity);
							break;
						case "pppoe":
							NetTypePPPoEEntity pppoeEntity = new NetTypePPPoEEntity();
							pppoeEntity.setPassword(info.getString("password"));
							pppoeEntity.setUsername(info.getString("username"));
							listener.onNetTypeChanged(proto, pppoeEntity);
							break;
						default:
							listener.onNetTypeChanged(proto, null);
							break;
						}
					}else{
						listener.onNetTypeChanged(json.getString("errmsg"),null);
					}
				} catch (JSONException e) {
					Logger.error(this, "解析云端获取网络类型json参数失败");
					listener.onNetTypeChanged(e.getMessage(),null);
				}
				break;
			}
		}
	}
	/**
	 * Sends both values as form parameters; SetPppoeCallback reports the router's result.
	 */
	public void setPppoe(String username, String password) {
		RequestParams params = new RequestParams ( ) ;
		params.put( "username", username);
		params.put( "password", password);
		httpClient.post("http://router.example/cgi-bin/luci/;stok=123/wan/setPPPoe", params, new SetPppoeCallback(this));
	}
	/**
	 * Sends four form parameters; SetStaticIpCallback reports the result through onNetTypeSet.
	 */
	public void setStaticIp(String ip,String mask,String dns,String gateway) {
		RequestParams params = new RequestParams ( ) ;
		params.put( "ipaddr", ip);
		params.put( "netmask", mask);
		params.put( "dns", dns);
		params.put( "gateway", gateway);
		httpClient.post("http://router.example/cgi-bin/luci/;stok=123/wan/setStatic",params,new SetStaticIpCallback(this));
		
	}
	/**
	 * 从路由器获取上网方式，失败时改为通过云端获取
	 */
	public void fetchWanConfig(){
		// First step of a read: GetWanCallback parses the reply or falls back to requestNetType.
		httpClient.get("http://router.example/cgi-bin/luci/;stok=123/wan/getWan", new GetWanCallback(this));
	}
	public void setDhcp(){
		httpClient.get("http://router.example/cgi-bin/luci/;stok=123/wan/setDhcp", new SetDhcpCallback(this));
	}
}
