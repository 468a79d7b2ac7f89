/*
 * Counts the reboot wait down in the background: once a second restart_count drops by one and
 * the activity's handler is told, until it reaches 0 or the task is cancelled.
 */
package com.galsaza.dpi.activities;

import android.os.AsyncTask;
import android.os.SystemClock;

class RebootTask extends AsyncTask<Void, Void, Void> {

    final RestartRouterActivity activity;

    RebootTask(RestartRouterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (activity.restart_count > 0 && !isCancelled()) {
            SystemClock.sleep(1000);
            activity.restart_count--;
            activity.handler.sendEmptyMessage(0);
        }
        return null;
    }
}
