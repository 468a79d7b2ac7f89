/*
 * Cancel button of the send-code dialog: closes the dialog, no code is requested.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class RegisterCloseClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterCloseClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendCodeDialog.dismiss();
    }
}
