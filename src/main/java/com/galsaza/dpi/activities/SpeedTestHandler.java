package com.galsaza.dpi.activities;

import android.os.Handler;
import android.os.Message;

class SpeedTestHandler extends Handler {

    final SpeedTestActivity activity;

    SpeedTestHandler(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.speedTestManager.update(activity.sampleCount);
    }
}
