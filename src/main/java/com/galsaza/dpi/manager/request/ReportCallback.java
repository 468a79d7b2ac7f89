/*
 * Receives the outcome of the load-balancing lookup that JsonResponseHandler starts after a
 * failure; only a success acts, storing the new server address and port in BaseApplication.
 */
package com.galsaza.dpi.manager.request;

import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.manager.LoadBalanceCallback;

class ReportCallback implements LoadBalanceCallback {

    final JsonResponseHandler handler;

    ReportCallback(JsonResponseHandler handler){
        this.handler = handler;
    }

    @Override
    public void onLoadBalanceSuccess(String url, String port) {
        BaseApplication.getInstance().setServerAddress(url,port);
    }

    @Override
    public void onServerError() {

    }

    @Override
    public void onNetworkFailed() {

    }
}
