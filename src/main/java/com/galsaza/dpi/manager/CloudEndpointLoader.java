/*
 * Asks a fixed load-balancing endpoint for the server address and port to use, and reports the
 * outcome through a LoadBalanceCallback. requestLoadBalancing starts a background ping and
 * enqueues the request, and onResponse then picks between success, server error and network
 * failure. The static reachable flag, written by PingTask, decides whether a failed HTTP call
 * counts as a server error or a network failure.
 */
package com.galsaza.dpi.manager;

import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.util.Logger;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudEndpointLoader implements ResponseCallback {

    private JsonRequest request = null;
    private LoadBalanceCallback listener;
    /**
     * Shared by all instances and written from the ping's background thread. It holds the result
     * of the most recently finished ping, and is false before any ping has ended.
     */
    static boolean reachable = false;

    public CloudEndpointLoader(LoadBalanceCallback listener){
        this.listener = listener;
    }


    public void checkNetworkReachable(){
        PingTask task = new PingTask(this);
        task.execute();
    }

    @Override
    public void onResponse(BaseResponse response) {
        final StringResponse stringResponse = (StringResponse) response;

        switch (stringResponse.type) {
            case REQUEST_TYPE_LOAD_BALANCING:
                try {
                    if(stringResponse.resultCode != HttpURLConnection.HTTP_OK){
                        // Example: HTTP 503 after a successful ping gives onServerError, while the
                        // same status with no successful ping yet gives onNetworkFailed.
                        if(reachable){
                            this.listener.onServerError();
                        }else{
                            this.listener.onNetworkFailed();
                        }
                        break;
                    }
                    JSONObject newJObj = new JSONObject(stringResponse.body);
                    if (newJObj.getString("errcode").equals("0")) {
                        // A reply such as {"errcode":"0","outer_ip":...,"port":...} is passed on
                        // as domain and port strings. The return skips the error reporting below.
                        this.listener.onLoadBalanceSuccess(newJObj.getString("outer_ip"), newJObj.getString("port"));
                        return;
                    }
                    Logger.error(this,newJObj.getString("errmsg"));
                    this.listener.onServerError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.listener.onServerError();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 向服务器请求负载均衡，获取实际有用地址。
     * @param cmdId
     * @param sourceId
     * @throws JSONException
     */
    public void requestLoadBalancing(String cmdId, String sourceId) throws JSONException {

        // The ping runs alongside the request and is not awaited, so its result may arrive after
        // the response does.
        checkNetworkReachable();

        // The request, with its cmdid and sourceid, is fixed on the first call, and later
        // arguments are ignored.
        if (request == null) {
            request = new JsonRequest(this);
            request.url = "https://api.example:8089/cmdid=0001";
            request.type = RequestType.REQUEST_TYPE_LOAD_BALANCING;
            JSONObject params = new JSONObject();
            params.put("cmdid", cmdId);
            params.put("sourceid", sourceId);
            request.params = params;
        }

        RequestManager.getInstance().enqueue(request);
    }
}
