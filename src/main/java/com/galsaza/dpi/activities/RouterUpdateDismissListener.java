/*
 * Closes the upgrade screen once the "cancelled" HUD goes away.
 */
package com.galsaza.dpi.activities;

import android.content.DialogInterface;

class RouterUpdateDismissListener implements DialogInterface.OnDismissListener {
    final RouterUpdateActivity activity;

    RouterUpdateDismissListener(RouterUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
