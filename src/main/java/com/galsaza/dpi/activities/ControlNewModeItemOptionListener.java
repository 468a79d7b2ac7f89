/*
 * Button handler bound to one app entry: closes the limit popup, then has blackWhiteRequest add
 * that entry's app to the device's black/white list (addAppRule).
 */
package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.dpi.entity.AppSpeedEntity;

class ControlNewModeItemOptionListener implements View.OnClickListener {
    final ControlNewModeActivity activity;
    /**
     * Fixed at construction; the click always uses this entry.
     */
    private AppSpeedEntity item;
    public ControlNewModeItemOptionListener( ControlNewModeActivity activity, AppSpeedEntity item){
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.limitPopup.dismiss();
        activity.blackWhiteRequest.addAppRule(item);
    }
}
