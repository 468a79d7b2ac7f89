/*
 * Handler whose only job is to clear BaseActivity.sessionValid when the delayed message posted in
 * onStop arrives; the message's content is ignored.
 */
package com.galsaza.dpi;

import android.os.Handler;
import android.os.Message;

/**
 * 超时处理类
 */
class IdleTimeoutHandler extends Handler {

    final BaseActivity activity;

    IdleTimeoutHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseActivity.sessionValid = false;
    }

}
