/*
 * Sends the push-token registration again whenever any message arrives, using the token last
 * stored on the manager.
 */
package com.galsaza.dpi.manager;

import android.os.Handler;
import android.os.Message;

class PushTokenRetryHandler extends Handler {
    final PushTokenManager outer;

    PushTokenRetryHandler(PushTokenManager outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.outer.registerPushToken(this.outer.pushToken);
    }
}
