/*
 * On popup dismissal, restores the window's alpha to fully opaque and then restarts the activity's
 * refresh timer.
 */
package com.galsaza.dpi.activities;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ControlNewModePopupRefreshListener implements PopupWindow.OnDismissListener {
    final ControlNewModeActivity activity;

    ControlNewModePopupRefreshListener( ControlNewModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        // Restarting here ties resumed refreshing to the popup closing.
        activity.refreshTimer.start();
    }
}
