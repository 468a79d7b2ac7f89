/*
 * Keeps NoNetWorkSetActivity's connection flag current, so the network-setup button picks the
 * right screen.
 */
package com.galsaza.dpi.activities;

import com.galsaza.util.netstate.NetStateListener;

class NoNetWorkSetNetStateListener extends NetStateListener {

    final NoNetWorkSetActivity activity;

    NoNetWorkSetNetStateListener(NoNetWorkSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean is_connected) {
        activity.isNetworkConnected = is_connected;
    }
}
