/*
 * Periodic timer task that asks NetworkWebViewActivity to run its network check on every tick; a
 * JSON build failure is logged and does not escape the tick.
 */
package com.galsaza.dpi.activities;

import com.galsaza.common.LoopTimer;
import com.galsaza.util.Logger;

import org.json.JSONException;

class NetworkWebViewStatusTask extends LoopTimer {
    final NetworkWebViewActivity activity;

    NetworkWebViewStatusTask(NetworkWebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTick() {
        try {
            activity.requestNetworkCheck();
        } catch (JSONException e) {
            Logger.error(this, "组装获取路由器状态Json参数失败");
        }
    }
}
