package com.galsaza.dpi.activities;

import android.view.View;

class TerminalStatOtherClickListener implements View.OnClickListener {

    final TerminalStatActivity activity;

    TerminalStatOtherClickListener(TerminalStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
