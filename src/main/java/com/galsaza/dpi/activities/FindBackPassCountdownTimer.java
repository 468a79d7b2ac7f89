/*
 * Drives the get-code button during a countdown: each tick shows the seconds left and keeps the
 * button gray and unclickable, and finishing hands back to resetGetCodeButton.
 */
package com.galsaza.dpi.activities;

import com.galsaza.dpi.R;
import com.galsaza.util.CountDownHelper;

class FindBackPassCountdownTimer extends CountDownHelper {
    final FindBackPassActivity activity;

    FindBackPassCountdownTimer( FindBackPassActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.resetGetCodeButton();
    }

    @Override
    public void onTick(int remaining, int total) {
        // With remaining = 60 the label reads "(60s)" followed by the get-code text.
        activity.getCodeButton.setText("(" + remaining + "s)" + activity.getResources().getString(R.string.str_get_code));
        activity.getCodeButton.setClickable(false);
        activity.getCodeButton.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));
    }
}
