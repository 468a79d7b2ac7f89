/*
 * Opens the detail popup for a tapped row of the activity's current app list, but only while the
 * activity's mode is 2.
 */
package com.galsaza.dpi.activities;

import android.view.View;
import android.widget.AdapterView;

import com.galsaza.dpi.entity.AppSpeedEntity;

class ControlModeItemClickListener implements AdapterView.OnItemClickListener {
    final ControlModeActivity activity;

    ControlModeItemClickListener( ControlModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Locking the list keeps it from changing between the size check and get; a row index at
        // or past the size is ignored.
        synchronized (activity.currentApps) {
            if (activity.mode == 2 && activity.currentApps != null && activity.currentApps.size() > position) {
                AppSpeedEntity item = (AppSpeedEntity) activity.currentApps.get(position);
                activity.showDetailPopup(item);
            }
        }
    }
}
