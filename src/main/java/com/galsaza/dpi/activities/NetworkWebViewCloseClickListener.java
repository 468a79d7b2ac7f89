/*
 * "Keep setting" button of the result dialog when not logged in: closes the dialog and stays on
 * the page.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class NetworkWebViewCloseClickListener implements View.OnClickListener {
    final NetworkWebViewActivity activity;

    NetworkWebViewCloseClickListener(NetworkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.dismiss();
    }
}
