/*
 * Click listener bound to an AppTrackActivity; its onClick body is empty, so a click changes
 * nothing on screen or in the activity.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class AppTrackCancelClickListener implements View.OnClickListener {

    final AppTrackActivity activity;

    AppTrackCancelClickListener(AppTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
