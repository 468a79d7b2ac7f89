package com.galsaza.util.netstate;

/**
 * 网络状态改变监听，注册到NetStateMonitor；子类只重写需要的方法
 */
public abstract class NetStateListener {

    /**
     * 网络已连接
     */
    public void onNetworkConnected(NetType type) {
    }

    /**
     * 网络已断开
     */
    public void onNetworkDisconnected() {
    }

    /**
     * 连接状态改变
     */
    public void onStateChanged(boolean connected) {
    }
}
