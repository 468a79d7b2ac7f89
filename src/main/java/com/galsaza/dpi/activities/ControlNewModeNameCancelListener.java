/*
 * Closes the activity's rename dialog without reading its text, so no name request is sent.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class ControlNewModeNameCancelListener implements View.OnClickListener {
    final ControlNewModeActivity activity;

    ControlNewModeNameCancelListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.modifyNameDialog.dismiss();
    }
}
