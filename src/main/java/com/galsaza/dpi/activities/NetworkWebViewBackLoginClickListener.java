/*
 * "Back to login" button of the result dialog when not logged in: closes the dialog and this page,
 * returning to MainActivity, which retries the server on resume and then leads to login.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class NetworkWebViewBackLoginClickListener implements View.OnClickListener {
    final NetworkWebViewActivity activity;

    NetworkWebViewBackLoginClickListener(NetworkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.dismiss();
        activity.closeCurrentActivity();
    }
}
