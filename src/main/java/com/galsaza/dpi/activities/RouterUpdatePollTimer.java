/*
 * Polling timer of the upgrade screen: every tick asks for the upgrade progress; a JSON build
 * failure is logged and does not escape the tick.
 */
package com.galsaza.dpi.activities;

import com.galsaza.common.LoopTimer;
import com.galsaza.util.Logger;

import org.json.JSONException;

class RouterUpdatePollTimer extends LoopTimer {

    final RouterUpdateActivity activity;

    RouterUpdatePollTimer(RouterUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick() {
        try {
            activity.requestUpdateProgress();
        } catch (JSONException e) {
            Logger.error(this, "组装获取路由器升级进度Json参数失败");
        }
    }
}
