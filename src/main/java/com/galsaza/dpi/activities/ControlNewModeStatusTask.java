/*
 * Periodic timer task that asks ControlNewModeActivity for the current app list on each tick.
 */
package com.galsaza.dpi.activities;

import com.galsaza.common.LoopTimer;
import com.galsaza.util.Logger;

import org.json.JSONException;

class ControlNewModeStatusTask extends LoopTimer {
    final ControlNewModeActivity activity;

    ControlNewModeStatusTask(ControlNewModeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onTick() {
        // A JSON build failure is printed and logged rather than thrown, so the tick returns
        // normally.
        try {
            activity.requestCurrentApps();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(this, "组装获取路由器状态Json参数失败");
        }
    }
}
