/*
 * Reacts to the limit switch being toggled: shows a loading indicator with the str_dhcp_setting text,
 * records the new state in limitEnabled and asks limitManager to apply it.
 */
package com.galsaza.dpi.activities;

import android.widget.CompoundButton;

import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;

class ControlNewModeLimitListener implements CompoundButton.OnCheckedChangeListener {
    final ControlNewModeActivity activity;

    ControlNewModeLimitListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HudManager.getInstance().showLoading(activity, activity.getResources().getString(R.string.str_dhcp_setting), true);
        // The flag holds the requested state before any reply arrives.
        activity.limitEnabled = isChecked;
        activity.limitManager.setDeviceLimit(isChecked);
    }
}
