/*
 * Once the phone is connected again, offers to open the router's setup page.
 */
package com.galsaza.dpi.activities;

import com.galsaza.util.netstate.NetStateListener;

class ReCheckRouterNetStateListener extends NetStateListener {

    final ReCheckRouterActivity activity;

    ReCheckRouterNetStateListener(ReCheckRouterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean is_connected) {
        if (is_connected) {
            activity.showRouterDialog();
        }
    }
}
