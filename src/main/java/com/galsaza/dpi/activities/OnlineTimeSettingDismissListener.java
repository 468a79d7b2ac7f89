/*
 * Closes the rule screen once the "set successfully" HUD goes away; OnlineTimeAddActivity then
 * reloads the rules in onResume.
 */
package com.galsaza.dpi.activities;

import android.content.DialogInterface;

class OnlineTimeSettingDismissListener implements DialogInterface.OnDismissListener {
    final OnlineTimeSettingActivity activity;

    OnlineTimeSettingDismissListener(OnlineTimeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
