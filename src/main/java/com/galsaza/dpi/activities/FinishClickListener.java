/*
 * Closes the AboutUsActivity supplied at construction whenever the view it is attached to is
 * clicked.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    FinishClickListener(AboutUsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
