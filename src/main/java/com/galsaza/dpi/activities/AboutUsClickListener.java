/*
 * Any click on the view it is set on opens the activity's call dialog.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsClickListener( AboutUsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showCallDialog();
    }
}
