package com.galsaza.dpi.activities;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ControlModeDismissListener2 implements PopupWindow.OnDismissListener {

    final ControlModeActivity activity;

    ControlModeDismissListener2(ControlModeActivity activity) {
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
