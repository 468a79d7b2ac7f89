package com.galsaza.dpi.activities;

import android.view.View;

class AddKeywordsSaveClickListener implements View.OnClickListener {

    final AddKeywordsActivity activity;

    AddKeywordsSaveClickListener(AddKeywordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.finish();
    }
}
