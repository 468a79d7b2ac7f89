/*
 * Back button of the upgrade screen: closes it; the upgrade itself goes on.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class RouterUpdateBackClickListener implements View.OnClickListener {
    final RouterUpdateActivity activity;

    RouterUpdateBackClickListener(RouterUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeCurrentActivity();
    }
}
