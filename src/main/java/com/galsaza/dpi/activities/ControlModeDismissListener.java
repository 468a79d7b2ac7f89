/*
 * Closes the activity's rename dialog without reading its input, so no name request is sent.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class ControlModeDismissListener implements View.OnClickListener {
    final ControlModeActivity activity;

    ControlModeDismissListener( ControlModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.modifyNameDialog.dismiss();
    }
}
