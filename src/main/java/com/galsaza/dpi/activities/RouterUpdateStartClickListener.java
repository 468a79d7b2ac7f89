/*
 * Retry button: asks the router to start the upgrade again; a JSON build failure is only logged.
 */
package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.util.Logger;

import org.json.JSONException;

class RouterUpdateStartClickListener implements View.OnClickListener {
    final RouterUpdateActivity activity;

    RouterUpdateStartClickListener(RouterUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.requestUpdate();
        } catch (JSONException e) {
            Logger.error(this, "组装路由器升级Json参数失败");
        }
    }
}
