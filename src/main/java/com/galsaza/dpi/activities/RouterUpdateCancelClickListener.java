/*
 * Cancel icon beside the download bar: asks the activity to cancel the firmware download.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class RouterUpdateCancelClickListener implements View.OnClickListener {
    final RouterUpdateActivity activity;

    RouterUpdateCancelClickListener(RouterUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDownload();
    }
}
