/*
 * Cancel button of the "connected to the router" dialog: closes the dialog.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class ReCheckRouterCloseClickListener implements View.OnClickListener {
    final ReCheckRouterActivity activity;

    ReCheckRouterCloseClickListener(ReCheckRouterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
