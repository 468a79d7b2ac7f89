package com.galsaza.dpi.activities;

import android.view.WindowManager;
import android.widget.PopupWindow;

class AppTrackDismissListener implements PopupWindow.OnDismissListener {

    final AppTrackActivity activity;

    AppTrackDismissListener(AppTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        // The alpha change takes effect only once the params are passed back through
        // setAttributes.
        activity.getWindow().setAttributes(params);
    }
}
