/*
 * Click handler for the logout dialog's button. It returns the app to the login screen through the
 * AppActivityManager given at construction.
 */
package com.galsaza.dpi.manager;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    LogoutClickListener(AppActivityManager manager) {
        this.appActivityManager = manager;
    }

    private final AppActivityManager appActivityManager;

    public void onClick(View v) {
        appActivityManager.logoutToLogin();
    }
}
