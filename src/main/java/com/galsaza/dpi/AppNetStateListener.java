/*
 * Forwards network connect and disconnect events to the BaseApplication it was built with, after
 * the NetStateListener superclass handles each event first; the connection type is passed through
 * unchanged.
 */
package com.galsaza.dpi;

import com.galsaza.util.netstate.NetStateListener;
import com.galsaza.util.netstate.NetType;

/**
 * 网络状态改变监听
 */
class AppNetStateListener extends NetStateListener {

    final BaseApplication app;

    AppNetStateListener(BaseApplication app) {
        this.app = app;
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        app.onNetworkDisconnected();
    }

    @Override
    public void onNetworkConnected(NetType type) {
        super.onNetworkConnected(type);
        app.onNetworkConnected(type);

    }
}
