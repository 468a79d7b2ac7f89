/*
 * Singleton that keeps the last seen network type and passes changes on to its registered
 * listeners. init() caches the current type and registers one receiver on the application context.
 * The receiver then drives refresh(boolean). The listener list has its own lock and is copied
 * before any callback runs. isConnected, isWifiConnected and getRouterName query the system
 * directly instead of using the cache.
 */
package com.galsaza.util.netstate;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galsaza.dpi.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监测
 * <p>
 * init() registers a CONNECTIVITY_ACTION receiver on the application context. Each broadcast (and
 * each refresh()) re-reads the connection from ConnectivityManager; when the connected state or the
 * network type changed, every listener gets onStateChanged(connected) and then
 * onNetworkConnected(type) or onNetworkDisconnected(). The sticky broadcast delivered when the
 * receiver is registered tells them the state the app starts in, though it did not change.
 */
public class NetStateMonitor {

    private static NetStateMonitor instance;

    private final List<NetStateListener> listeners = new ArrayList<NetStateListener>();
    private NetStateReceiver receiver;
    private Context receiverContext;
    /**
     * Last reported type. It stays null until init() fills it, so a refresh() before init() always
     * notifies.
     */
    private NetType netType;

    private NetStateMonitor() {
    }

    public static synchronized NetStateMonitor getInstance() {
        if (instance == null) {
            instance = new NetStateMonitor();
        }
        return instance;
    }

    /**
     * 开始监听网络变化（在Application中调用）
     */
    public static void init() {
        NetStateMonitor monitor = getInstance();
        Context context = getContext();
        // 已在当前Application上注册过则不再重复注册
        if (monitor.receiver == null || monitor.receiverContext != context) {
            // The type is cached before the receiver is registered, so the sticky broadcast
            // replays the same type. It is reported only because the receiver passes always=true
            // for it.
            monitor.netType = NetTypeUtil.getNetType(context);
            monitor.receiver = new NetStateReceiver(monitor);
            monitor.receiverContext = context;
            context.registerReceiver(monitor.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private static Context getContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }

    public void addListener(NetStateListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so each listener is called once per
            // change.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NetStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 是否有网络连接
     */
    public boolean isConnected() {
        // Reads the live type rather than the cached netType, so it works even before init().
        return NetTypeUtil.getNetType(getContext()) != NetType.none;
    }

    /**
     * 是否连接的是WiFi
     */
    public boolean isWifiConnected() {
        return NetTypeUtil.getNetType(getContext()) == NetType.wifi;
    }

    /**
     * 当前连接的WiFi名称（系统返回的SSID，通常带引号）
     */
    public String getRouterName() {
        WifiManager wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // A missing WifiManager, connection info or SSID all give this placeholder.
        return ssid == null ? "<unknown ssid>" : ssid;
    }

    /**
     * 重新读取网络状态，有变化时通知监听者
     */
    public void refresh() {
        refresh(false);
    }

    /**
     * always为true时即使没有变化也通知监听者（注册接收器时收到的粘性广播，即启动时的网络状态）
     */
    void refresh(boolean always) {
        NetType type = NetTypeUtil.getNetType(getContext());
        // Example: moving from wifi to mobile changes the type while connected stays true, so
        // listeners still get onStateChanged(true) and then onNetworkConnected(mobile).
        if (type == netType && !always) {
            return;
        }
        netType = type;
        notifyListeners(type);
    }

    private void notifyListeners(NetType type) {
        List<NetStateListener> copy;
        synchronized (listeners) {
            // The copy is taken under the lock, so a callback can add or remove listeners without
            // a ConcurrentModificationException. The lock is also not held while callbacks run.
            copy = new ArrayList<NetStateListener>(listeners);
        }
        boolean connected = type != NetType.none;
        for (NetStateListener listener : copy) {
            listener.onStateChanged(connected);
            if (connected) {
                listener.onNetworkConnected(type);
            } else {
                listener.onNetworkDisconnected();
            }
        }
    }
}
