/*
 * Message handler that clears the static DesktopActivity.exitPending flag whenever any message
 * arrives, whatever its content.
 */
package com.galsaza.dpi.activities;

import android.os.Handler;
import android.os.Message;

class DesktopHandler extends Handler {
    final DesktopActivity  activity;

    DesktopHandler( DesktopActivity activity){
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DesktopActivity.exitPending = false;
    }
}
