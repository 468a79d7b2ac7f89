package com.galsaza.dpi.activities;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ControlModePopupDismissListener implements PopupWindow.OnDismissListener {

    final ControlModeActivity activity;

    ControlModePopupDismissListener(ControlModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        // The new alpha only applies once the params are handed back through setAttributes.
        activity.getWindow().setAttributes(params);
    }
}
