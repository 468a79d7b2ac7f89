/*
 * Click handler that closes the activity's confirm dialog and then finishes AddKeywordsActivity,
 * leaving that screen.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class AddKeywordsCancelClickListener implements View.OnClickListener {

    final AddKeywordsActivity activity;

    AddKeywordsCancelClickListener(AddKeywordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it is not left attached to a closing activity.
        activity.confirmDialog.dismiss();
        activity.finish();
    }
}
