/*
 * Same steps as the other toggle handler: on a switch change it shows a loading indicator with the
 * DHCP setting text, stores isChecked in limitEnabled and requests that state through
 * limitManager.
 */
package com.galsaza.dpi.activities;

import android.widget.CompoundButton;

import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;

class ControlNewModeDhcpSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ControlNewModeActivity activity;

    ControlNewModeDhcpSwitchListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        HudManager.getInstance().showLoading(activity, activity.getResources().getString(R.string.str_dhcp_setting), true);
        activity.limitEnabled = isChecked;
        activity.limitManager.setDeviceLimit(isChecked);

    }
}
