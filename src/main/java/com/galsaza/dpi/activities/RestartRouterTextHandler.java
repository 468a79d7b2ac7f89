/*
 * Shows the seconds left of the reboot wait; at 0 the screen switches to the rebooted state.
 */
package com.galsaza.dpi.activities;

import android.os.Handler;
import android.os.Message;

import com.galsaza.dpi.R;

class RestartRouterTextHandler extends Handler {

    final RestartRouterActivity activity;

    RestartRouterTextHandler(RestartRouterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.restart_count > 0) {
            activity.tv_restart_time.setText(activity.getResources().getString(R.string.str_restart_time, activity.restart_count));
        } else {
            activity.showRebootSuccess();
        }
    }
}
