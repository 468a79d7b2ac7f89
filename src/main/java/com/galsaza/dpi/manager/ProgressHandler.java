/*
 * Handles update messages for an AppUpdateChecker on the handler's thread: message 1 copies
 * outer.progress into outer.progressBar, message 2 installs the downloaded APK, and any other code
 * is ignored.
 */
package com.galsaza.dpi.manager;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final AppUpdateChecker outer;

    ProgressHandler(AppUpdateChecker outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.outer.progressBar.setProgress(this.outer.progress);
                break;
            case 2:
                this.outer.installApk();
                break;
        }
    }
}
