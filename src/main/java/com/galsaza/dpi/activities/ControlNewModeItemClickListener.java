/*
 * Opens the limit popup for a tapped row of the activity's current app list, only while the
 * activity's mode is 2.
 */
package com.galsaza.dpi.activities;

import android.view.View;
import android.widget.AdapterView;

import com.galsaza.dpi.entity.AppSpeedEntity;

class ControlNewModeItemClickListener implements AdapterView.OnItemClickListener {
    final ControlNewModeActivity activity;

    ControlNewModeItemClickListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The lock keeps the list from changing between the size check and get; an index at or
        // past the size is ignored.
        synchronized (activity.currentApps) {
            if (activity.mode == 2 && activity.currentApps != null && activity.currentApps.size() > position) {
                AppSpeedEntity item = (AppSpeedEntity) activity.currentApps.get(position);
                activity.showLimitPopup(item);
            }
        }
    }
}
