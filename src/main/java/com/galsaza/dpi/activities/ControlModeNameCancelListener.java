/*
 * Closes the activity's rename dialog without reading its input, so no name request is sent.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class ControlModeNameCancelListener implements View.OnClickListener {
    final ControlModeActivity activity;

    ControlModeNameCancelListener( ControlModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.modifyNameDialog.dismiss();
    }
}
