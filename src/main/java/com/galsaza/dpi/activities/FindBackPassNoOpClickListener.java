/*
 * Click handler that does nothing, so setting it on a view consumes its clicks with no effect.
 */
package com.galsaza.dpi.activities;

import android.view.View;

class FindBackPassNoOpClickListener implements View.OnClickListener {
    final FindBackPassActivity activity;

    FindBackPassNoOpClickListener( FindBackPassActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // DO NOTHING
    }
}
