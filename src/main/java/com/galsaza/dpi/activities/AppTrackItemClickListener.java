package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.dpi.entity.OnlineAppEntity;

class AppTrackItemClickListener implements View.OnClickListener {

    final AppTrackActivity activity;

    /**
     * The entity is fixed at construction, so a given listener always selects the same item.
     */
    private OnlineAppEntity item;

    public AppTrackItemClickListener(AppTrackActivity activity, OnlineAppEntity entity) {
        this.activity = activity;
        item = entity;
    }

    @Override
    public void onClick(View v) {
        activity.popup.dismiss();

        activity.blackWhiteRequest.addAppRule(item);
    }
}
