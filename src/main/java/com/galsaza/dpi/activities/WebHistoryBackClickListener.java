/*
 * Back button of the web history screen: a tap closes the screen through closeCurrentActivity and
 * sends nothing.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class WebHistoryBackClickListener implements View.OnClickListener {

    final WebHistoryActivity activity;

    WebHistoryBackClickListener(WebHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeCurrentActivity();
    }
}
