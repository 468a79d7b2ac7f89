/*
 * "Continue bind" button of the result dialog: closes the dialog and this page, so the
 * BindSetNetActivity beneath checks the network again on resume and goes on binding.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class NetworkWebViewConfirmClickListener implements View.OnClickListener {
    final NetworkWebViewActivity activity;

    NetworkWebViewConfirmClickListener(NetworkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.dismiss();
        activity.closeCurrentActivity();
    }
}
