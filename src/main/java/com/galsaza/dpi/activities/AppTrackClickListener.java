package com.galsaza.dpi.activities;

import android.view.View;

class AppTrackClickListener implements View.OnClickListener {

    final AppTrackActivity activity;

    AppTrackClickListener(AppTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
