/*
 * OK button of the "connected to the router" dialog: closes the dialog, opens the router's setup
 * page and closes this screen.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class ReCheckRouterOpenWebClickListener implements View.OnClickListener {
    final ReCheckRouterActivity activity;

    ReCheckRouterOpenWebClickListener(ReCheckRouterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.navigateTo(activity, NetworkWebViewActivity.class);
        activity.closeCurrentActivity();
    }
}
