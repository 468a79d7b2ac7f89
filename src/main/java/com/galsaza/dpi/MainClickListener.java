/*
 * Click handler that only dismisses MainActivity's error dialog, reaching it through the
 * activity's field.
 */
package com.galsaza.dpi;

import android.view.View;

class MainClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.errorDialog.dismiss();
    }
}
