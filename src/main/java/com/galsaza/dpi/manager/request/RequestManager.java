/*
 * Singleton that sends the app's HTTP requests through one shared AsyncHttpClient. enqueue takes a
 * BaseRequest and dispatches it by subclass: a JsonRequest gets common fields added and is posted
 * as a JSON body with a JsonResponseHandler, while a ParamsRequest is posted as form data with a
 * StringResponseHandler. Each send copies the request's callback, tag and type into a new
 * StringResponse that the handler fills and hands back. JSON posts pass the context given to
 * setContext, which is null until it is called. As a LoadBalanceCallback, the manager stores any
 * server address it receives in BaseApplication.
 */
package com.galsaza.dpi.manager.request;

import android.content.Context;

import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.manager.BaseManager;
import com.galsaza.dpi.manager.CloudEndpointLoader;
import com.galsaza.dpi.manager.LoadBalanceCallback;
import com.galsaza.util.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Vector;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯管理器
 */
public class RequestManager extends BaseManager implements LoadBalanceCallback {

    private static RequestManager instance = null;
    private Context context;
    /**
     * Holds requests between enqueue and dispatch; the synchronized methods guard it with this
     * object's monitor.
     */
    private Vector pending = new Vector();
    /**
     * Static, so every call to getClient shares one client and its settings.
     */
    private static AsyncHttpClient client;
    /**
     * Set true by JsonResponseHandler on a success and read on failure to decide whether to ask
     * for load balancing.
     */
    boolean responded = false;
    private CloudEndpointLoader networkHelper = new CloudEndpointLoader(this);
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestManager() {

    }

    /**
     * 设置 context
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onServerError() {

    }

    @Override
    public void onNetworkFailed() {


    }

    /**
     * 增加到消息队列
     * @param request
     */
    public synchronized void enqueue(BaseRequest request) {
        // The request is added and one item is taken back out at once, so each call sends at most
        // one request; an item of any other BaseRequest subclass is not sent.
        pending.add(request);
        if (hasPending()) {
            BaseRequest item = pollPending();
            if (item instanceof JsonRequest) { // json提交
                try {
                    sendJsonRequest(item);
                } catch (UnsupportedEncodingException e) {
                    Logger.log(this, "StringEntity未知错误");
                }
            } else if (item instanceof ParamsRequest) { // form表单提交
                sendFormRequest((ParamsRequest) item);
            }
        }
    }

    /**
     * 组装http公共参数
     * @param jsonObject
     * @return
     */
    private JSONObject addCommonParams(JSONObject jsonObject) {
        // Writes the common fields into the given object in place and returns it; a JSONException
        // stops the remaining puts, but the request is still counted and the object is returned as
        // it stands.
        try {
            jsonObject.put("transid", BaseApplication.getInstance().generateTransId());
            jsonObject.put("cmdtype", "1");
            jsonObject.put("isencrypted", "0");
            jsonObject.put("placecode", "00");
            jsonObject.put("authid", BaseApplication.getInstance().getAuthUserId());
            jsonObject.put("appid", "2");
            Logger.log("transid", jsonObject.getString("transid"));
        }catch (JSONException e){
            Logger.log(this, "组装http公共参数JSONObject出错");
        }
        BaseApplication.getInstance().countRequest();
        return jsonObject;
    }

    /**
     * 提交json参数的请求
     * @param request
     * @throws UnsupportedEncodingException
     */
    private synchronized void sendJsonRequest(BaseRequest request) throws UnsupportedEncodingException {

        StringResponse response = new StringResponse();
        JsonRequest jsonRequest = null;
        StringEntity stringEntity = null;
        if (request instanceof JsonRequest){
            jsonRequest = (JsonRequest)request;
            // A request without params is sent with only the common fields.
            if (jsonRequest.params == null) {
                jsonRequest.params = new JSONObject();
            }
            jsonRequest.params = addCommonParams(jsonRequest.params);

            stringEntity = new StringEntity(jsonRequest.params.toString(), "utf-8");
                try {
                    Logger.log("DPI",jsonRequest.params.getString("transid")+"发送");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }
        // enqueue only calls this with a JsonRequest, so the entity has been set by this point.
        assert stringEntity != null;
        stringEntity.setContentType("application/json; charset=UTF-8");
        stringEntity.setContentEncoding("UTF-8");
        // The response carries the callback, tag and type so the caller can tell which request it
        // answers.
        response.callback = request.callback;
        response.tag = request.tag;
        response.type = request.type;
        // Posts with the stored context and the JSON entity, using a new handler for each request.
        getClient().post(this.context,request.url, stringEntity, "application/json",new JsonResponseHandler(this, response));
    }

    /**
     * Builds the SSL factory from a freshly loaded empty keystore; each listed exception is logged
     * and leaves the result null, which getClient passes to the client unchanged.
     */
    private SSLSocketFactory createSslFactory() {
        MySSLSocketFactory sf = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            sf = new MySSLSocketFactory(trustStore);

            sf.setHostnameVerifier(MySSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (KeyStoreException e) {
            Logger.log(this, "keystore异常");
        } catch (CertificateException e) {
            Logger.log(this, "key信任异常");
        } catch (NoSuchAlgorithmException e) {
            Logger.log(this, "找不到算法");
        } catch (IOException e) {
            Logger.log(this, "IO异常");
        } catch (KeyManagementException e) {
            Logger.log(this, "key异常");
        } catch (UnrecoverableKeyException e) {
            Logger.log(this, "找不到key");
        }

        return sf;
    }

    /**
     * 提交表单形式的请求
     * @param request
     */
    private synchronized void sendFormRequest(ParamsRequest request) {
        // Same response setup as the JSON path, but the entity is posted unchanged, and its
        // handler passes the body on without decoding or errcode checks.
        StringResponse response = new StringResponse();
        response.callback = request.callback;
        response.tag = request.tag;
        response.type = request.type;
        getClient().post(request.url, request.entity, new StringResponseHandler(this, response));
    }

    private synchronized boolean hasPending() {
        return pending.size() > 0;
    }

    private synchronized BaseRequest pollPending() {
        BaseRequest result = null;
        // Returns null when the queue is empty.
        if (pending.size() > 0) {
            result = (BaseRequest) pending.lastElement();
            pending.remove(0);
        }
        return result;
    }

    @Override
    public void onLoadBalanceSuccess(String url,String port) {
        // Saves the address and port from a load-balancing reply in BaseApplication.
        BaseApplication.getInstance().setServerAddress(url,port);
    }
    /**
     * Builds the shared client on the first call, with at most 10 connections, 15000 ms connect
     * and response timeouts, the factory from createSslFactory and a Connection: close header on
     * every request.
     */
    public AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient() {
                // 每个请求用自己的 context，共享的 context 只作后备，避免并发请求读到别的请求已释放的连接
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            };

            client.setMaxConnections(10);

            client.setConnectTimeout(15 * 1000);
            client.setResponseTimeout(15 * 1000);
            client.setSSLSocketFactory(createSslFactory());
            // Asks the server to close each connection after its response.
            client.addHeader("Connection", "close");
        }
        return client;
    }

}
