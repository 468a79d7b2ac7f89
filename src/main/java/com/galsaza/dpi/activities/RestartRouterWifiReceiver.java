/*
 * Follows the Wi-Fi link while the router reboots: once the link has dropped and comes back, the
 * reboot is over, so the countdown is stopped, the rebooted state shown and this receiver
 * unregistered. The state delivered at registration (the sticky broadcast, still connected) only
 * sets the starting point.
 */
package com.galsaza.dpi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

class RestartRouterWifiReceiver extends BroadcastReceiver {

    final RestartRouterActivity activity;

    /**
     * Set when the Wi-Fi link is seen down after the reboot request.
     */
    private boolean disconnected = false;

    RestartRouterWifiReceiver(RestartRouterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null) {
            return;
        }
        if (!info.isConnected()) {
            disconnected = true;
        } else if (disconnected) {
            if (activity.rebootTask != null) {
                activity.rebootTask.cancel(true);
            }
            activity.restart_count = 0;
            activity.showRebootSuccess();
            activity.unregisterReceiver(this);
            activity.wifiRegistered = false;
        }
    }
}
