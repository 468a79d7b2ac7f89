/*
 * Opens the popup for one child row by passing its OnlineAppEntity to showPopup; the adapter's
 * context is cast to AppTrackActivity on each click, so any other context throws
 * ClassCastException.
 */
package com.galsaza.dpi.adapter;

import android.view.View;

import com.galsaza.dpi.activities.AppTrackActivity;
import com.galsaza.dpi.entity.OnlineAppEntity;

class ChildClickListener implements View.OnClickListener {
    final ExpandableAppAdapter adapter;
    final OnlineAppEntity info;

    ChildClickListener(ExpandableAppAdapter adapter, OnlineAppEntity info) {
        super();
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        ((AppTrackActivity) (this.adapter.context)).showPopup(this.info);
    }
}
