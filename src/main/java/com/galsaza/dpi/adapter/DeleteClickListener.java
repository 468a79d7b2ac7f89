/*
 * Forwards a tap on a row's delete text to the OnlineTimeAddActivity behind the adapter. It passes
 * the TimePolicyEntity that was captured when the row was bound.
 */
package com.galsaza.dpi.adapter;

import android.view.View;

import com.galsaza.dpi.activities.OnlineTimeAddActivity;
import com.galsaza.dpi.entity.TimePolicyEntity;

class DeleteClickListener implements View.OnClickListener {
    final OnlineTimeAdapter adapter;
    TimePolicyEntity entry;

    public DeleteClickListener(OnlineTimeAdapter adapter, TimePolicyEntity item) {
        this.adapter = adapter;
        this.entry = item;
    }

    @Override
    public void onClick(View v) {
        ((OnlineTimeAddActivity) adapter.context).onDeleteClick(entry);
    }
}
