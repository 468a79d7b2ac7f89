/*
 * Applies a DHCP switch change: stores it as "1" or "0" text, passes it to the router object and
 * enables the start and end address fields only when DHCP is on.
 */
package com.galsaza.dpi.activities;

import android.widget.CompoundButton;

class LanSetDhcpCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LanSetActivity activity;

    LanSetDhcpCheckListener( LanSetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.dhcpSwitchValue = isChecked ? "1":"0";

        activity.router.setEnabled(isChecked);

        activity.startAddressEdit.setEnabled(isChecked);
        activity.endAddressEdit.setEnabled(isChecked);
    }
}
