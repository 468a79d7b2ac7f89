package com.galsaza.dpi.activities;

import android.view.View;

class WebHistoryClickListener implements View.OnClickListener {

    final WebHistoryActivity activity;

    WebHistoryClickListener(WebHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeCurrentActivity();
    }
}
