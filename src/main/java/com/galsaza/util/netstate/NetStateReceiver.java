/*
 * Forwards connectivity-change broadcasts to the monitor that created it.
 */
package com.galsaza.util.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 接收系统的网络变化广播，交给NetStateMonitor处理
 */
class NetStateReceiver extends BroadcastReceiver {

    final NetStateMonitor monitor;

    NetStateReceiver(NetStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // isInitialStickyBroadcast is true for the sticky broadcast replayed at registration.
            // Passing it on forces listeners to hear the starting state.
            monitor.refresh(isInitialStickyBroadcast());
        }
    }
}
