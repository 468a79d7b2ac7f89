/*
 * Stores the start picker's time in the activity as zero-padded HH:MM.
 */
package com.galsaza.dpi.activities;

import android.widget.TimePicker;

class OnlineTimeSettingStartTimeListener implements TimePicker.OnTimeChangedListener {
    final OnlineTimeSettingActivity activity;

    OnlineTimeSettingStartTimeListener(OnlineTimeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        activity.startTime = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
    }
}
