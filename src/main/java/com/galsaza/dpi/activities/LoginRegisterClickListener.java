/*
 * Opens RegisterActivity through the activity's navigateTo helper, with no bundle.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateTo(activity, RegisterActivity.class);
    }
}
