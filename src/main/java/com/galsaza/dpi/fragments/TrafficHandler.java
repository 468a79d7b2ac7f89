/*
 * Drives a simulated speed display for SpeedTestFragment. Each message picks a random speed within
 * 1 MiB of the fragment's speed, shows it, and moves the pointer by up to 300 degrees on a 40 MiB
 * scale.
 */
package com.galsaza.dpi.fragments;

import android.os.Handler;
import android.os.Message;

import com.galsaza.common.DataSizeFormatter;

class TrafficHandler extends Handler {
    final SpeedTestFragment fragment;

    TrafficHandler(SpeedTestFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        double speed;
        if (this.fragment.speed == 0) {
            speed = Math.random() * 1024 * 1024;
        } else {
            speed = Math.max(0, this.fragment.speed + (Math.random() - Math.random()) * 1024 * 1024);
        }
        float targetAngle;
        if (speed >= (40 * 1024 * 1024)) {
            targetAngle = this.fragment.pointerAngle + 300.0f;
        } else {
            // For example, 10 MiB gives pointerAngle plus 75. The handler reposts itself every
            // second while testing is false.
            targetAngle = (float) (((double) this.fragment.pointerAngle) + (300.0d * speed / ((double) (40 * 1024 * 1024))));
        }
        this.fragment.updateSpeedText(DataSizeFormatter.toDataSize((long) speed));
        this.fragment.animatePointer(1000, targetAngle);
        if (!this.fragment.testing) {
            this.fragment.handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
