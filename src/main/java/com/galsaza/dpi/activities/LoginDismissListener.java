/*
 * Closes the login screen's confirm dialog, which the login button uses to show input errors.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class LoginDismissListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginDismissListener( LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
