/*
 * "Keep setting" button of the result dialog when binding: closes the dialog and stays on the page.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class NetworkWebViewCancelClickListener implements View.OnClickListener {
    final NetworkWebViewActivity activity;

    NetworkWebViewCancelClickListener(NetworkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.dismiss();
    }
}
