/*
 * Moves the download bar toward the latest percentage one step per message: baseProgress goes up
 * by one and progressDelta down by one, and the message is posted again until the difference is
 * used up. A percentage below the bar (a new download) is shown at once.
 */
package com.galsaza.dpi.activities;

import android.os.Handler;
import android.os.Message;

class RouterUpdateProgressHandler extends Handler {

    final RouterUpdateActivity activity;

    RouterUpdateProgressHandler(RouterUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDelta > 0) {
            activity.baseProgress++;
            activity.progressDelta--;
            activity.downloadProgress.setProgress(activity.baseProgress);
            // One chain at a time, even when a new reply posts its own first message.
            removeMessages(0);
            if (activity.progressDelta > 0) {
                sendEmptyMessageDelayed(0, 20);
            }
        } else if (activity.progressDelta < 0) {
            activity.baseProgress += activity.progressDelta;
            activity.progressDelta = 0;
            activity.downloadProgress.setProgress(activity.baseProgress);
        }
    }
}
