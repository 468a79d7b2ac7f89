package com.galsaza.dpi.activities;

import android.view.View;

class AddKeywordsClearClickListener implements View.OnClickListener {

    final AddKeywordsActivity activity;

    AddKeywordsClearClickListener(AddKeywordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.keywordsInput.setText("");
    }
}
