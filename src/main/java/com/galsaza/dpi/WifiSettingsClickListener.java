/*
 * Closes MainActivity's error dialog, opens the system Wi-Fi settings screen, then sets the
 * activity's needsRefresh flag.
 */
package com.galsaza.dpi;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 跳转到wifi设置页面
 */
class WifiSettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    WifiSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.errorDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
        activity.needsRefresh = true;
    }
}
