package com.galsaza.dpi.activities;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ControlModeRefreshListener implements PopupWindow.OnDismissListener {

    final ControlModeActivity activity;

    ControlModeRefreshListener(ControlModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        // The timer starts only after the window is restored, and every dismissal calls start
        // again.
        activity.refreshTimer.start();
    }
}
