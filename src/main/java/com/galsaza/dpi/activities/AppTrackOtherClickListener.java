package com.galsaza.dpi.activities;

import android.view.View;

class AppTrackOtherClickListener implements View.OnClickListener {

    final AppTrackActivity activity;

    AppTrackOtherClickListener(AppTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
