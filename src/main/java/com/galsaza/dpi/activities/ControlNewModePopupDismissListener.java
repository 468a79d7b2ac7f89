/*
 * When a popup closes, restores the activity window's alpha to 1.0, fully opaque, by reading the
 * window attributes, changing alpha and writing them back.
 */
package com.galsaza.dpi.activities;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ControlNewModePopupDismissListener implements PopupWindow.OnDismissListener {
    final ControlNewModeActivity activity;

    ControlNewModePopupDismissListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }
}
