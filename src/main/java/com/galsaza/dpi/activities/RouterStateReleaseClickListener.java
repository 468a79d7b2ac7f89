/*
 * OK button of the unbind dialog: closes the dialog and asks the activity to release the router.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class RouterStateReleaseClickListener implements View.OnClickListener {
    final RouterStateActivity activity;

    RouterStateReleaseClickListener(RouterStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.releaseDialog.dismiss();
        activity.releaseRouter();
    }
}
