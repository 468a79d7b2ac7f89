/*
 * Closes the activity's rename dialog without reading its text, so no name request is sent.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class ControlNewModeDismissListener implements View.OnClickListener {
    final ControlNewModeActivity activity;

    ControlNewModeDismissListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.modifyNameDialog.dismiss();
    }
}
