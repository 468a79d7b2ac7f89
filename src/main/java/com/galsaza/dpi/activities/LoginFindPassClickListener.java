/*
 * Opens FindBackPassActivity with a bundle whose "userName" entry holds the current text of the
 * user name field, which may be empty.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;

class LoginFindPassClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginFindPassClickListener(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("userName", activity.userNameEdit.getText().toString());
        activity.navigateTo(activity, FindBackPassActivity.class, bundle);
    }
}
