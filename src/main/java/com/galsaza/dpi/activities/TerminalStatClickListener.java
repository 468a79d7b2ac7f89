package com.galsaza.dpi.activities;

import android.view.View;

class TerminalStatClickListener implements View.OnClickListener {

    final TerminalStatActivity activity;

    TerminalStatClickListener(TerminalStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
