/*
 * "Cancel" button of the delete dialog: closes the dialog and forgets the rule chosen for deletion.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class OnlineTimeAddCancelClickListener implements View.OnClickListener {
    final OnlineTimeAddActivity activity;

    OnlineTimeAddCancelClickListener(OnlineTimeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDialog.dismiss();
        activity.pendingDeleteTime = null;
    }
}
