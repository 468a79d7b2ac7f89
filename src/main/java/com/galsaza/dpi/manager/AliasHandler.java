/*
 * Re-issues a JPush alias registration whenever a message arrives. It takes the alias from the
 * message object and reports through the owning LoginManager's callback.
 */
package com.galsaza.dpi.manager;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.galsaza.dpi.BaseApplication;

class AliasHandler extends Handler {
    final LoginManager owner;
    AliasHandler(LoginManager manager){
        owner = manager;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        JPushInterface.setAliasAndTags(BaseApplication.getInstance().getBaseContext(), (String) msg.obj, null, owner.tagAliasCallback);
    }
}
