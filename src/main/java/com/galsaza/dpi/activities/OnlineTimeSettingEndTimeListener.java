/*
 * Stores the end picker's time in the activity as zero-padded HH:MM.
 */
package com.galsaza.dpi.activities;

import android.widget.TimePicker;

class OnlineTimeSettingEndTimeListener implements TimePicker.OnTimeChangedListener {
    final OnlineTimeSettingActivity activity;

    OnlineTimeSettingEndTimeListener(OnlineTimeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        activity.endTime = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
    }
}
