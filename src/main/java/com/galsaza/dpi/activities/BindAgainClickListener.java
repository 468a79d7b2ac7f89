package com.galsaza.dpi.activities;

import android.view.View;

import org.json.JSONException;

class BindAgainClickListener implements View.OnClickListener {

    final BindAgainActivity activity;

    BindAgainClickListener(BindAgainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.bindRouter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
