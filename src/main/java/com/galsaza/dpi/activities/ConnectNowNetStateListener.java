package com.galsaza.dpi.activities;

import com.galsaza.util.netstate.NetStateListener;

class ConnectNowNetStateListener extends NetStateListener {

    final ConnectNowActivity activity;

    ConnectNowNetStateListener(ConnectNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean connected) {
        if (connected) {
            activity.checkNetwork();
        }
    }
}
