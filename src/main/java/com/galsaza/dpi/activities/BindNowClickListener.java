package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.dpi.widget.HudManager;

import org.json.JSONException;

class BindNowClickListener implements View.OnClickListener {

    final BindNowActivity activity;

    BindNowClickListener(BindNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            // The hud is raised before bindRouter runs, so it is already visible while the binding
            // is in progress.
            HudManager.getInstance().showLoading(activity, "等待绑定", true);
            activity.bindRouter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
