/*
 * Forwards a tap on a row's modify text to OnlineTimeAddActivity.openTimeSetting with the
 * TimePolicyEntity captured at bind time. The adapter's context must be that activity.
 */
package com.galsaza.dpi.adapter;

import android.view.View;

import com.galsaza.dpi.activities.OnlineTimeAddActivity;
import com.galsaza.dpi.entity.TimePolicyEntity;

class ModifyClickListener implements View.OnClickListener {
    final OnlineTimeAdapter adapter;
    TimePolicyEntity entry;

    public ModifyClickListener(OnlineTimeAdapter adapter, TimePolicyEntity item) {
        this.adapter = adapter;
        this.entry = item;
    }

    @Override
    public void onClick(View v) {
        ((OnlineTimeAddActivity) adapter.context).openTimeSetting(entry);
    }
}
