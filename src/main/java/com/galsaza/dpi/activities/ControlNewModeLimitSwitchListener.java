/*
 * Same steps as the other toggle handler: on a switch change it shows a loading indicator with the
 * str_dhcp_setting text, stores isChecked in limitEnabled and requests that state through
 * limitManager.
 */
package com.galsaza.dpi.activities;

import android.widget.CompoundButton;

import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;

class ControlNewModeLimitSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ControlNewModeActivity activity;

    ControlNewModeLimitSwitchListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        HudManager.getInstance().showLoading(activity, activity.getResources().getString(R.string.str_dhcp_setting), true);
        activity.limitEnabled = isChecked;
        activity.limitManager.setDeviceLimit(isChecked);

    }
}
