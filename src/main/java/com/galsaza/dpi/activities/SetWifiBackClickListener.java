/*
 * Back button of the Wi-Fi form: closes the screen without sending anything.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class SetWifiBackClickListener implements View.OnClickListener {
    final SetWifiActivity activity;

    SetWifiBackClickListener(SetWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeCurrentActivity();
    }
}
