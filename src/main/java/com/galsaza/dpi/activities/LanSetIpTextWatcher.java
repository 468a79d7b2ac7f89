/*
 * Keeps the two gateway prefix labels in step with the router IP field, recomputing the prefix
 * after every edit.
 */
package com.galsaza.dpi.activities;

import android.text.Editable;
import android.text.TextWatcher;

class LanSetIpTextWatcher implements TextWatcher {

    final LanSetActivity  activity;

    LanSetIpTextWatcher(LanSetActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String routerIPStr = activity.ipEdit.getText().toString();
        String[] ipPart = routerIPStr.split("\\.");
        // Only input with exactly two dot-separated parts updates the prefix: "5.1" gives
        // "192.168.5."; other input keeps the previous prefix, which is still written to both
        // labels.
        if (ipPart != null && ipPart.length == 2) {
            activity.gatewayPrefix = "192.168." + ipPart[0] + ".";
        }
        activity.endGatewayText.setText(activity.gatewayPrefix);
        activity.startGatewayText.setText(activity.gatewayPrefix);
    }
}
