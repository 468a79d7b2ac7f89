/*
 * Receives the result of a JPush alias-and-tags call and logs success or failure. On timeout code
 * 6002 it schedules a retry through the owner's alias handler, but only while the network is
 * available.
 */
package com.galsaza.dpi.manager;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.galsaza.dpi.BaseApplication;
import com.galsaza.util.netstate.NetTypeUtil;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {
    final LoginManager owner;
    AliasResultCallback(LoginManager manager){
        owner = manager;
    }
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i("JPush", logs);
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i("JPush", logs);
                if (NetTypeUtil.isNetworkAvailable(BaseApplication.getInstance().getBaseContext())) {
                    // Message what 0 carries the alias as obj, which AliasHandler casts back to
                    // String, and 1000 * 60 ms is the 60 s delay. The retry reports here again, so
                    // repeated timeouts keep rescheduling for as long as the network stays
                    // available.
                    owner.aliasHandler.sendMessageDelayed(owner.aliasHandler.obtainMessage(0, alias), 1000 * 60);
                } else {
                    Log.i("JPush", "No network");
                }
                break;

            default:
                logs = "Failed with errorCode = " + code;
                Log.e("JPush", logs);
        }
    }
}
