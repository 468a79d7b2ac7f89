/*
 * Connect button: opens the system Wi-Fi settings so the user can join the router.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class ReCheckRouterRetryClickListener implements View.OnClickListener {
    final ReCheckRouterActivity activity;

    ReCheckRouterRetryClickListener(ReCheckRouterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //打开系统WiFi设置，连接路由器
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
    }
}
