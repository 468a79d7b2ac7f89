/*
 * Cancel button of the unbind dialog: closes the dialog, the router stays bound.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class RouterStateCloseClickListener implements View.OnClickListener {
    final RouterStateActivity activity;

    RouterStateCloseClickListener(RouterStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.releaseDialog.dismiss();
    }
}
