/*
 * Reports onStatusChanged(false, null) to the update checker's listener each time its update
 * dialog is dismissed, whatever the reason.
 */
package com.galsaza.dpi.manager;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnDismissListener {
    final AppUpdateChecker outer;

    UpdateDismissListener(AppUpdateChecker outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        outer.callback.onStatusChanged(false, null);
    }
}
