/*
 * Runs 2 s after a successful unbind: takes the "unbound" HUD down and closes the screen, back to
 * the desktop, which has already been told of the release by broadcast.
 */
package com.galsaza.dpi.activities;

import android.os.Handler;
import android.os.Message;

import com.galsaza.dpi.widget.HudManager;

class RouterStateCloseHandler extends Handler {

    final RouterStateActivity activity;

    RouterStateCloseHandler(RouterStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HudManager.getInstance().dismissAll();
        activity.closeCurrentActivity();
    }
}
