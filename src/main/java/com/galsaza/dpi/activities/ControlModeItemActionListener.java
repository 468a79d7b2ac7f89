/*
 * Button handler bound to one app entry: closes the detail popup, then hands that entry to the
 * blackWhiteRequest's addAppRule.
 */
package com.galsaza.dpi.activities;

import android.view.View;

import com.galsaza.dpi.entity.AppSpeedEntity;

class ControlModeItemActionListener implements View.OnClickListener {

    final ControlModeActivity activity;
    /**
     * The entry fixed at construction; the click always acts on it.
     */
    private AppSpeedEntity item;
    public ControlModeItemActionListener( ControlModeActivity activity, AppSpeedEntity item){
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.detailPopup.dismiss();
        activity.blackWhiteRequest.addAppRule(item);

    }
}
