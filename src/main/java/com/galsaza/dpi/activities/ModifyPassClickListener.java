/*
 * Any click on the view it is attached to calls the activity's confirmModified.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class ModifyPassClickListener implements View.OnClickListener {
    final ModifyPassActivity activity;

    ModifyPassClickListener( ModifyPassActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmModified();
    }
}
