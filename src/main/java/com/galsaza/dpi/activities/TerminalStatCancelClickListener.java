/*
 * Cancel-button listener bound to a TerminalStatActivity; its onClick body is empty, so a tap
 * changes no state.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class TerminalStatCancelClickListener implements View.OnClickListener {

    final TerminalStatActivity activity;

    TerminalStatCancelClickListener(TerminalStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
