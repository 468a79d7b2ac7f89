/*
 * "Back to login" button of the already-registered dialog: closes the dialog and this screen,
 * returning to LoginActivity beneath it.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class RegisterCancelClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterCancelClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorDialog.dismiss();
        activity.closeCurrentActivity();
    }
}
