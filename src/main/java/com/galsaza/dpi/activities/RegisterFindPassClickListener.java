/*
 * "Forgot password" button of the already-registered dialog: closes the dialog and opens
 * FindBackPassActivity with the phone as "userName", in place of this screen.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;

class RegisterFindPassClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterFindPassClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("userName", activity.phone);
        activity.navigateTo(activity, FindBackPassActivity.class, bundle);
        activity.closeCurrentActivity();
    }
}
