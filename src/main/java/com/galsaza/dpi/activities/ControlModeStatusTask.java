package com.galsaza.dpi.activities;

import com.galsaza.common.LoopTimer;
import com.galsaza.util.Logger;

import org.json.JSONException;

class ControlModeStatusTask extends LoopTimer {

    final ControlModeActivity activity;

    ControlModeStatusTask(ControlModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick() {
        try {
            activity.requestCurrentApps();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(this, "组装获取路由器状态Json参数失败");
        }
    }
}
