/*
 * Cancel button of the call dialog: closes the dialog without calling.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class AboutUsCloseClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsCloseClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callDialog.dismiss();
    }
}
